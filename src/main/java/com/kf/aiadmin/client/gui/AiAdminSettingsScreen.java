package com.kf.aiadmin.client.gui;

import com.kf.aiadmin.admin.AiProvider;
import com.kf.aiadmin.client.AiAdminClient;
import com.kf.aiadmin.client.gui.components.AdminAnim;
import com.kf.aiadmin.client.gui.components.AdminButton;
import com.kf.aiadmin.client.gui.components.AdminIconButton;
import com.kf.aiadmin.client.gui.components.AdminIcons;
import com.kf.aiadmin.client.gui.components.AdminPanel;
import com.kf.aiadmin.client.gui.components.AdminTextField;
import com.kf.aiadmin.client.gui.components.AdminTheme;
import com.kf.aiadmin.client.gui.components.AdminTooltip;
import com.kf.aiadmin.client.gui.components.AdminUiClock;
import com.kf.aiadmin.client.gui.components.ScrollRegion;
import com.kf.aiadmin.network.AiAdminNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * AI provider / key / model / base-URL / system-prompt settings screen.
 *
 * <h2>Scroll layout</h2>
 * The setting rows (provider picker, model, API key, base URL, system prompt,
 * test + save buttons) live inside a {@link ScrollRegion}. The header
 * (title + {@code X}) and the footer (status line) stay fixed.
 *
 * <h2>Widget position translation</h2>
 * Widgets store their own absolute position and are drawn by the Screen, so we
 * keep a {@link PositionedWidget} record for every widget that should scroll:
 * {@code (widget, baseY)}. Each frame, {@link #applyScrollToWidgets()} moves all
 * recorded widgets to {@code baseY - round(scroll)}. Widgets that should not
 * scroll (the close X) are left untouched.
 *
 * <h2>Test button</h2>
 * When neither the key field nor the server config holds a key, the client does
 * not send a test request and shows "Enter and save an API key first, then test."
 * instead.
 */
public class AiAdminSettingsScreen extends class_437 {
    /** Duration of the close animation. */
    private static final long CLOSE_ANIM_MS = 140L;
    /** Width reserved for the row label column on the left. */
    private static final int LABEL_W = 92;

    /**
     * IDLE -> TESTING -> SUCCESS/FAILED -> IDLE after 4 s. FAILED is also entered directly when no
     * key exists anywhere.
     */
    private enum TestState {IDLE, TESTING, SUCCESS, FAILED}

    private int panelX, panelY, panelW, panelH;
    private int headerH = 32;
    private int footerH = 18;

    /**
     * Local geometry mirror used by both
     * {@link #applyScrollToWidgets()} and {@link #renderRowLabels} so the row
     * Y-coordinates a label sits next to are always the same ones the matching
     * widget was registered at.
     */
    private int contentX, contentY, contentW, rowsH;

    // ---- cached server data ----
    private AiProvider provider = AiProvider.GEMINI;
    private boolean hasApiKey;
    private boolean loadedFromServer;

    // ---- transient state ----
    private String testStatus = "";
    private TestState testState = TestState.IDLE;
    private long testFinishedAt;

    // ---- widgets ----
    private AdminTextField modelBox;
    private AdminTextField keyBox;
    private AdminTextField baseUrlBox;
    private AdminTextField systemPromptBox;
    private AdminButton providerPrev;
    private AdminButton providerNext;
    private AdminButton modelCycle;
    private AdminButton testButton;
    private AdminButton saveButton;
    private AdminIconButton backButton;
    private AdminIconButton maskToggle;
    /**
     * Starts true to match the maskInput call in buildRows. The toggle keeps the flag and the box
     * in step.
     */
    private boolean maskKey = true;

    private final ScrollRegion scroll = new ScrollRegion();

    /** Pair of (widget, baseY) recorded for widgets that should scroll with the content. */
    private static final class PositionedWidget {
        final class_339 widget;
        final int baseY;

        PositionedWidget(class_339 widget, int baseY) {
            this.widget = widget;
            this.baseY = baseY;
        }
    }

    private final List<PositionedWidget> positionedWidgets = new ArrayList<>();

    /** Last scroll offset we layed widgets out at; re-applied only on scroll change. */
    private int appliedScrollOffset = Integer.MIN_VALUE;

    public AiAdminSettingsScreen() {
        super(class_2561.method_43470("AI Admin - Settings"));
    }

    @Override
    protected void method_25426() {
        AdminUiClock.markOpen();
        // Resetting to MIN_VALUE forces the first applyScrollToWidgets call to reposition
        // everything. Widgets were just rebuilt at base Y, and a real offset of 0 would otherwise
        // match a stale stored 0 and be skipped.
        appliedScrollOffset = Integer.MIN_VALUE;
        // This runs again on every resize. Without the clear, widgets from the previous layout
        // would stay registered and keep being moved.
        positionedWidgets.clear();

        // Example: on a 400 px wide window, panelW = 384 and panelX = 8. On wide windows it caps
        // at 470 and is centred.
        panelW = Math.min(470, this.field_22789 - 16);
        panelH = Math.min(252, this.field_22790 - 12);
        panelX = (this.field_22789 - panelW) / 2;
        panelY = (this.field_22790 - panelH) / 2;

        contentX = panelX + 10;
        contentY = panelY + headerH + 8;
        contentW = panelW - 20;

        // Right-aligned with an 8 px inset and centred in the 32 px header: (32 - 18) / 2 = 7.
        backButton = new AdminIconButton(panelX + panelW - 8 - 18, panelY + (headerH - 18) / 2, 18,
                AdminIcons.CLOSE, "Back", b -> AiAdminClient.openGui());
        backButton.appearDelay(30L).tooltip("Back to console (Esc)");
        method_37063(backButton);

        // A resize runs this again: what the fields held, loaded from the server or typed, and the
        // key masking carry over to the rebuilt fields.
        String[] kept = modelBox == null ? null : new String[] {modelBox.method_1882(), keyBox.method_1882(),
                baseUrlBox.method_1882(), systemPromptBox.method_1882()};
        buildRows();
        if (kept != null) {
            modelBox.method_1852(kept[0]);
            keyBox.method_1852(kept[1]);
            baseUrlBox.method_1852(kept[2]);
            systemPromptBox.method_1852(kept[3]);
            if (!maskKey) keyBox.method_1854(null);
        }

        // The scroll-aware widgets created in buildRows; their base Y values were
        // recorded there via register(...).
        method_37063(providerPrev);
        method_37063(providerNext);
        method_37063(modelBox);
        method_37063(modelCycle);
        method_37063(keyBox);
        method_37063(maskToggle);
        method_37063(baseUrlBox);
        method_37063(systemPromptBox);
        method_37063(testButton);
        method_37063(saveButton);

        // Scroll viewport sits just below the header and spans the full panel
        // width minus a small horizontal inset. Its height is the room between
        // header and footer so tall content scrolls instead of clipping.
        int viewH = Math.max(40, panelH - headerH - footerH - 14);
        scroll.setViewport(panelX + 4, contentY, panelW - 8, viewH);
        scroll.setContentH(rowsH);
        scroll.forceBottom();
        // Whatever forceBottom leaves behind, these three assignments reset the offset to 0 and
        // turn bottom-sticking off, so the screen always opens at the first row.
        scroll.target = 0;
        scroll.scroll = 0;
        scroll.stickyBottom = false;
    }

    /**
     * Build all setting rows at absolute, un-scrolled coordinates and register
     * them with the scroll layout. {@code rowsH} ends up as the total row height.
     */
    private void buildRows() {
        // Fields start after the 92 px label column and take the rest of the content width.
        int fieldX = contentX + LABEL_W;
        int fieldW = contentW - LABEL_W;
        int y = contentY;

        // provider picker: "<" | info | ">"
        int arrowW = 18;
        providerPrev = new AdminButton(contentX, y, arrowW, 20, null, "<", null, b -> cycleProvider(-1));
        providerPrev.tooltip("Previous provider");
        providerNext = new AdminButton(contentX + contentW - arrowW, y, arrowW, 20, null, ">", null, b -> cycleProvider(1));
        providerNext.tooltip("Next provider");
        register(providerPrev, y);
        register(providerNext, y);
        y += 26;

        // modelBox leaves room for a 54 px CYCLE button to the right.
        modelBox = new AdminTextField(this.field_22793, fieldX, y, fieldW - 54 - 6, 20, "model id, e.g. gemini-2.5-flash");
        modelBox.method_1880(128);
        modelCycle = new AdminButton(contentX + contentW - 54, y, 54, 20, null, "CYCLE", null, b -> cycleModel());
        modelCycle.tooltip("Cycle presets", "for the selected provider");
        register(modelBox, y);
        register(modelCycle, y);
        y += 26;

        // Same pattern: 22 px for the mask toggle plus a 6 px gap.
        keyBox = new AdminTextField(this.field_22793, fieldX, y, fieldW - 22 - 6, 20, "");
        keyBox.method_1880(256);
        keyBox.maskInput();
        maskToggle = new AdminIconButton(contentX + contentW - 22, y, 20, AdminIcons.KEY, "Key", b -> toggleKeyMask());
        maskToggle.tooltip("Toggle masking", "The full key is never displayed");
        register(keyBox, y);
        register(maskToggle, y);
        y += 26;

        baseUrlBox = new AdminTextField(this.field_22793, fieldX, y, fieldW, 20, "https://api.example.com/v1");
        baseUrlBox.method_1880(512);
        register(baseUrlBox, y);
        y += 26;

        systemPromptBox = new AdminTextField(this.field_22793, fieldX, y, fieldW, 20, "custom system prompt (optional)");
        systemPromptBox.method_1880(1024);
        register(systemPromptBox, y);
        y += 28;

        testButton = new AdminButton(contentX, y, contentW, 22, AdminIcons.GLOBE, "TEST AI", null, b -> test());
        testButton.accent(AdminTheme.ACCENT);
        testButton.tooltip("Saves current fields, then asks the AI to reply",
                "Status is shown below - secrets are never displayed");
        register(testButton, y);
        y += 28;

        saveButton = new AdminButton(contentX, y, contentW, 22, AdminIcons.CHECK, "SAVE SETTINGS", null, b -> save());
        saveButton.accent(AdminTheme.SUCCESS);
        saveButton.tooltip("Store settings server-side", "Leave the key blank to keep the saved one");
        register(saveButton, y);
        y += 26;

        // Total is 26*4 + 28 + 28 + 26 = 186 px. With the full 252 px panel the viewport is 188
        // px, so everything fits and scrolling only matters on smaller windows.
        rowsH = y - contentY;
    }

    /** Record the (widget, baseY) pair for later scroll placement. */
    private void register(class_339 widget, int baseY) {
        positionedWidgets.add(new PositionedWidget(widget, baseY));
    }

    /**
     * Reposition every registered widget by the current scroll offset. Called
     * from {@link #method_25394}. Only re-applies when the rounded offset
     * changed so a settled scroll does no per-frame repositioning. Only widgets
     * wholly inside the viewport stay visible, so none is drawn or clicked over
     * the header or footer.
     */
    private void applyScrollToWidgets() {
        // Rounding keeps widget and label positions on whole pixels. For example, scroll 12.6
        // gives offset -13, so a widget registered at baseY 100 is placed at 87.
        int scrollInt = (int) Math.round(scroll.scroll);
        int offset = -scrollInt;
        if (offset == appliedScrollOffset) return;
        for (PositionedWidget pw : positionedWidgets) {
            pw.widget.method_46419(pw.baseY + offset);
            pw.widget.field_22764 = pw.widget.method_46427() >= scroll.y
                    && pw.widget.method_46427() + pw.widget.method_25364() <= scroll.y + scroll.h;
        }
        appliedScrollOffset = offset;
    }

    private void toggleKeyMask() {
        maskKey = !maskKey;
        if (maskKey) {
            keyBox.maskInput();
            maskToggle.tooltip("Toggle masking", "The full key is never displayed");
        } else {
            keyBox.method_1854(null);
            maskToggle.tooltip("Show as typed");
        }
    }

    private void cycleProvider(int dir) {
        // dir 0 counts as forward.
        provider = dir >= 0 ? AiProvider.next(provider) : AiProvider.prev(provider);
        // selecting a fresh provider resets the model + base URL to that
        // provider's defaults so a stale value from the previous provider never
        // silently lingers in the boxes.
        modelBox.method_1852(provider.defaultModel());
        // Overwrites any edits the user made in the model and URL boxes.
        baseUrlBox.method_1852(provider.baseUrl());
    }

    private void cycleModel() {
        // The next preset is chosen from whatever is currently typed in the box.
        modelBox.method_1852(AiProvider.nextModel(provider, modelBox.method_1882()));
    }

    /** Apply server-supplied data to the widgets. */
    private void applyFromServer(String providerId, String model, String baseUrl, String systemPrompt, boolean hasKey) {
        // A null or empty id keeps the provider already selected. The other null fields then fall
        // back to that provider's defaults.
        if (providerId != null && !providerId.isEmpty()) provider = AiProvider.byId(providerId);
        modelBox.method_1852(model == null ? provider.defaultModel() : model);
        baseUrlBox.method_1852(baseUrl == null ? provider.baseUrl() : baseUrl);
        systemPromptBox.method_1852(systemPrompt == null ? "" : systemPrompt);
        // only a has-key flag comes from the server; the box always starts blank - leave blank to keep stored key
        keyBox.method_1852("");
        hasApiKey = hasKey;
        // while a test is running, report the data as the result of the save
        boolean justSaved = testState == TestState.TESTING;
        testStatus = justSaved ? "Settings saved. Leave the key blank to keep the saved one."
                : "Loaded settings. Leave the key blank to keep the saved one.";
        loadedFromServer = true;
    }

    private void save() {
        // The key box is sent exactly as typed, including blank.
        AiAdminNetwork.saveSettings(provider.id(), modelBox.method_1882(), baseUrlBox.method_1882(), systemPromptBox.method_1882(), keyBox.method_1882());
        testStatus = "Saving settings...";
    }

    /**
     * Save the current fields and send a TestAi request. The client refuses only
     * when the key box is blank AND there is no stored key.
     */
    private void test() {
        // A blank (or null) key box with a stored key means the server's saved key is used. A
        // blank box with no stored key is the only case refused locally.
        boolean usingSavedKey = hasApiKey && (keyBox.method_1882() == null || keyBox.method_1882().isBlank());
        boolean noKeyAnywhere = !hasApiKey && (keyBox.method_1882() == null || keyBox.method_1882().isBlank());
        if (noKeyAnywhere) {
            // surface a clear "no key" hint instead of sending a request
            testState = TestState.FAILED;
            testFinishedAt = AdminAnim.now();
            testStatus = "Enter and save an API key first, then test.";
            return;
        }
        // Persist the current fields (provider / model / url / prompt / key) first
        // so the test runs with the user's current choices.
        AiAdminNetwork.saveSettings(provider.id(), modelBox.method_1882(), baseUrlBox.method_1882(), systemPromptBox.method_1882(), keyBox.method_1882());
        AiAdminNetwork.testAi();
        testState = TestState.TESTING;
        testStatus = usingSavedKey ? "Testing (using saved key)..." : "Testing...";
        // Disabled until a result arrives. onTestResult and the 4 s reset below are the two places
        // that re-enable it.
        testButton.field_22763 = false;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        long now = AdminAnim.now();
        // Escape only marks the close start. The screen is actually dismissed here, once the 140
        // ms fade has fully run.
        if (AdminUiClock.isClosing() && AdminUiClock.closeProgress(CLOSE_ANIM_MS) >= 1f) {
            this.field_22787.method_1507(null);
            return;
        }

        super.method_25420(g);
        // openT goes from 0 to 1 over 200 ms. The panel starts 8 px low and eases up, for example
        // 4 px low at openT 0.5.
        float openT = AdminAnim.easeOutCubic(AdminAnim.progress(AdminUiClock.openMs(), 200L, now));
        float closeT = 1f - AdminUiClock.closeProgress(CLOSE_ANIM_MS);
        float alpha = openT * closeT;
        int py = panelY + Math.round((1f - openT) * 8f);

        // ---- panel chrome ----
        AdminPanel.window(g, panelX, py, panelW, panelH, alpha);
        AdminPanel.header(g, panelX, py, panelW, headerH, alpha);
        String title = "AI SETTINGS";
        g.method_51433(this.field_22793, title, panelX + 10, py + 6, AdminTheme.alpha(AdminTheme.TEXT, alpha), false);
        AdminPanel.titleAccent(g, panelX + 10, py + 17, alpha);
        String subtitle = (hasApiKey ? "KEY CONFIGURED" : "NO KEY") + " - " + provider.displayName().toUpperCase();
        g.method_51433(this.field_22793, subtitle, panelX + 10 + this.field_22793.method_1727(title) + 12, py + 6, AdminTheme.alpha(AdminTheme.TEXT_FAINT, alpha), false);

        // ---- scroll region: advance + translate widgets + scissor region ----
        scroll.setViewport(panelX + 4, contentY, panelW - 8, Math.max(40, panelH - headerH - footerH - 14));
        scroll.update();
        applyScrollToWidgets();

        // Same formula as in method_25426, e.g. 252 - 32 - 18 - 14 = 188. The 40 px floor keeps
        // the clip area usable on very short windows.
        int viewH = Math.max(40, panelH - headerH - footerH - 14);
        // The clip follows the animated py, so labels slide in with the panel during the open
        // animation.
        int clipTop = py + headerH + 4;
        int clipBot = clipTop + viewH;
        g.method_44379(panelX + 4, clipTop, panelX + panelW - 4, clipBot);
        renderRowLabels(g, py, alpha);
        g.method_44380();

        // Widgets are drawn by the Screen after the scroll translation above has
        // been applied; the close X and the footer status text are not scrolled.
        super.method_25394(g, mouseX, mouseY, partialTick);

        // ================= footer status (outside the scroll region) =============
        int fy = py + panelH - footerH;
        AdminPanel.separator(g, panelX + 6, panelX + panelW - 6, fy - 3, alpha);
        int statusColor = switch (testState) {
            case SUCCESS -> AdminTheme.SUCCESS;
            case FAILED -> AdminTheme.ERROR;
            case TESTING -> AdminTheme.WARN;
            default -> AdminTheme.TEXT_DIM;
        };
        // With no status set yet, the footer shows a fixed reminder instead.
        String statusText = testStatus.isEmpty() ? "Server stores the config - the API key is never sent back to the client." : testStatus;
        g.method_51433(this.field_22793, statusText, panelX + 8, fy + 5, AdminTheme.alpha(statusColor, alpha), false);

        // ---- test/save status flair on the TEST button ----
        // The button is drawn by the Screen above; the label swap + animated dots
        // are layered on top at the button's current (scrolled) Y.
        if (testState == TestState.TESTING) {
            testButton.method_25355(class_2561.method_43470("TESTING..."));
            for (int i = 0; i < 3; i++) {
                float ph = AdminAnim.dotPhase(now, 900L, i, 3);
                int dc = AdminTheme.lerpColor(AdminTheme.TEXT_FAINT, AdminTheme.ACCENT, ph);
                // Dots start 16 px past the label width and are spaced 7 px apart. They use the
                // button's current, scrolled position.
                int tx = testButton.method_46426() + this.field_22793.method_1727("TESTING...") + 16 + i * 7;
                // Each dot is lifted by up to 2 px according to its phase, giving a wave across
                // the three.
                int ty = testButton.method_46427() + testButton.method_25364() / 2 - 1 - Math.round(ph * 2f);
                g.method_25294(tx, ty, tx + 3, ty + 3, AdminTheme.alpha(dc, alpha));
            }
        } else if (testState == TestState.SUCCESS) {
            testButton.method_25355(class_2561.method_43470("CONNECTION SUCCESS"));
        } else if (testState == TestState.FAILED) {
            testButton.method_25355(class_2561.method_43470("CONNECTION FAILED"));
        }
        // SUCCESS and FAILED labels stay for 4 s after testFinishedAt, then the button returns to
        // IDLE with its normal label and enabled.
        if ((testState == TestState.SUCCESS || testState == TestState.FAILED) && now - testFinishedAt > 4000L) {
            testState = TestState.IDLE;
            testButton.field_22763 = true;
            testButton.method_25355(class_2561.method_43470("TEST AI"));
        }

        // tooltips drawn last so they overlay everything else.
        if (backButton != null && backButton.contains(mouseX, mouseY)) {
            AdminTooltip.render(g, this.field_22793, backButton.tooltipLines(), mouseX, mouseY, this.field_22789, this.field_22790, alpha);
        } else if (testButton != null && testButton.contains(mouseX, mouseY)) {
            AdminTooltip.render(g, this.field_22793, testButton.tooltipLines(), mouseX, mouseY, this.field_22789, this.field_22790, alpha);
        } else if (saveButton != null && saveButton.contains(mouseX, mouseY)) {
            AdminTooltip.render(g, this.field_22793, saveButton.tooltipLines(), mouseX, mouseY, this.field_22789, this.field_22790, alpha);
        } else if (maskToggle != null && maskToggle.contains(mouseX, mouseY)) {
            AdminTooltip.render(g, this.field_22793, maskToggle.tooltipLines(), mouseX, mouseY, this.field_22789, this.field_22790, alpha);
        }
    }

    /** Draw field labels just to the left of each field row. */
    private void renderRowLabels(class_332 g, int py, float alpha) {
        // Project each row's Y through the same scroll offset the widgets got,
        // so the label sits next to its row at every scroll position.
        int scrollInt = (int) Math.round(scroll.scroll);
        // This must be the same rounding as applyScrollToWidgets, or labels drift a pixel off
        // their widgets at fractional scroll values.
        int offset = -scrollInt;

        // provider picker
        int y = contentY;
        int ty = y + offset;
        g.method_51433(this.field_22793, "AI PROVIDER", contentX, ty + 6, AdminTheme.alpha(AdminTheme.TEXT_FAINT, alpha), false);
        // The info box sits between the 18 px arrows, with a 6 px gap on each side (24 = 18 + 6).
        int providerInfoX = contentX + 24;
        int providerInfoW = contentW - 24 - 24;
        g.method_25294(providerInfoX, ty, providerInfoX + providerInfoW, ty + 20, AdminTheme.alpha(AdminTheme.FIELD_BG, alpha));
        g.method_49601(providerInfoX, ty, providerInfoW, 20, AdminTheme.alpha(AdminTheme.BORDER, alpha));
        String pl = provider.displayName();
        int plW = this.field_22793.method_1727(pl);
        int plX = providerInfoX + (providerInfoW - plW) / 2;
        g.method_51433(this.field_22793, pl, plX, ty + 6, AdminTheme.alpha(AdminTheme.TEXT, alpha), false);
        y += 26;

        // model
        ty = y + offset;
        g.method_51433(this.field_22793, "MODEL", contentX, ty + 6, AdminTheme.alpha(AdminTheme.TEXT_FAINT, alpha), false);
        y += 26;
        ty = y + offset;
        g.method_51433(this.field_22793, "API KEY", contentX, ty + 6, AdminTheme.alpha(AdminTheme.TEXT_FAINT, alpha), false);
        y += 26;
        ty = y + offset;
        g.method_51433(this.field_22793, "API ENDPOINT", contentX, ty + 6, AdminTheme.alpha(AdminTheme.TEXT_FAINT, alpha), false);
        y += 26;
        ty = y + offset;
        g.method_51433(this.field_22793, "SYSTEM PROMPT", contentX, ty + 6, AdminTheme.alpha(AdminTheme.TEXT_FAINT, alpha), false);
    }

    /** Entry point for settings data received from the server. */
    public void onSettingsData(String providerId, String model, String baseUrl, String systemPrompt, boolean hasKey) {
        applyFromServer(providerId, model, baseUrl, systemPrompt, hasKey);
    }

    public void onTestResult(String message) {
        String msg = message == null || message.isEmpty() ? "(No response)" : message;
        // Any message starting with "(" counts as an error, including the "(No response)"
        // substitute above. The checks are case-sensitive, so "ERROR" alone does not mark a
        // failure.
        boolean looksError = msg.startsWith("(") || msg.contains("error") || msg.contains("Error") || msg.contains("No API key");
        // Success needs "OK" somewhere and none of the error markers. Anything else, including an
        // unrecognised reply, ends as FAILED.
        boolean success = !looksError && msg.contains("OK");
        testState = success ? TestState.SUCCESS : TestState.FAILED;
        testFinishedAt = AdminAnim.now();
        testStatus = summarize(msg);
        testButton.field_22763 = true;
    }

    /** Single-line the status string so a multi-line error never garbles the footer. */
    private static String summarize(String msg) {
        // Only "\n" is flattened here.
        String flat = msg.replace("\n", " ").trim();
        // Keeps the footer to one line: at most 110 characters plus "...", so 113 in total.
        if (flat.length() > 110) flat = flat.substring(0, 110) + "...";
        return flat;
    }

    // ---- scroll-region input routing ------------------------------------------

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollY) {
        // Only consume the wheel when the cursor sits inside the panel body.
        // The footer / header still pass through to vanilla.
        if (mouseX >= panelX && mouseX <= panelX + panelW
                && mouseY >= panelY + headerH && mouseY <= panelY + panelH - footerH) {
            scroll.wheel(scrollY);
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollY);
    }

    // Mouse input is offered to the scroll region (scrollbar) before the widgets;
    // if it does not take it, it falls through to the Screen.
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // The scroll region (scrollbar) sees drags, clicks and releases before the widgets do.
        if (scroll.mouseDragged(mouseX, mouseY)) return true;
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (scroll.mouseClicked(mouseX, mouseY, button)) return true;
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (scroll.mouseReleased(mouseX, mouseY, button)) return true;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public void method_25393() {
        // The null guards let a tick arrive before the widgets have been built.
        super.method_25393();
        // Forward tick to the text fields.
        if (modelBox != null) modelBox.method_1865();
        if (keyBox != null) keyBox.method_1865();
        if (baseUrlBox != null) baseUrlBox.method_1865();
        if (systemPromptBox != null) systemPromptBox.method_1865();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape starts the close animation instead of closing at once
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            AdminUiClock.markCloseStart();
            return true;
        }
        // Forward other keys to super so a focused text field receives them.
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        // This path closes at once, without the fade.
        this.field_22787.method_1507(null);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game from pausing while this screen is open.
        return false;
    }
}
