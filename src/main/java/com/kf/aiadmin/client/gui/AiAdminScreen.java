/*
 * Lays out and draws a floating admin console, then routes what the user types or clicks either to
 * client-side pack and shader tools or to the server. Setup computes every rectangle from the
 * screen size and rebuilds the widgets, and each frame draws the shell, header, conversation,
 * widgets, footer and tooltips in that order. Messages, status and input history live in the
 * static AiAdminConversation, so they outlive the screen, and the static version stamp and history
 * cursor persist as well. Closing is two-step: requestClose only stamps AdminUiClock, and the
 * render pass dismisses the screen once the 150 ms close progress reaches 1.
 */
package com.kf.aiadmin.client.gui;

import com.kf.aiadmin.admin.AiAdminExecutor;
import com.kf.aiadmin.client.AiAdminClient;
import com.kf.aiadmin.client.AiAdminClientTools;
import com.kf.aiadmin.client.AiAdminConversation;
import com.kf.aiadmin.client.gui.components.AdminActionButton;
import com.kf.aiadmin.client.gui.components.AdminAnim;
import com.kf.aiadmin.client.gui.components.AdminButton;
import com.kf.aiadmin.client.gui.components.AdminIconButton;
import com.kf.aiadmin.client.gui.components.AdminIcons;
import com.kf.aiadmin.client.gui.components.AdminPanel;
import com.kf.aiadmin.client.gui.components.AdminTextField;
import com.kf.aiadmin.client.gui.components.AdminTheme;
import com.kf.aiadmin.client.gui.components.AdminTooltip;
import com.kf.aiadmin.client.gui.components.AdminUiClock;
import com.kf.aiadmin.client.gui.components.ChatMessage;
import com.kf.aiadmin.client.gui.components.ChatMessageRenderer;
import com.kf.aiadmin.client.gui.components.ScrollRegion;
import com.kf.aiadmin.network.AiAdminNetwork;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * AI ADMINISTRATOR console GUI.
 *
 * Panel layout (fixed pixel geometry, semi-transparent dark floating panel)
 * ------------------------------------------------------------------------
 *   +--------------------------------------------------+
 *   | avatar   AI ADMINISTRATOR              ⚙  🗑  ✖  |  header
 *   +--------------------------------------------------+
 *   |                                                  |
 *   |   conversation (user/ai/system messages,         |  conversation
 *   |                  pipeline lines, thinking)       |  scrollable
 *   |                                                  |
 *   +--------------------------------------------------+
 *   |  quick actions  (grid of action tiles)           |  quick actions panel
 *   +--------------------------------------------------+
 *   | [ type your request here...            ] [ SEND ]|  input
 *   +--------------------------------------------------+
 *   |  STATE: ...                     [J] INTERACT ---|  footer
 *   +--------------------------------------------------+
 *
 * Server-authoritative: typed commands are sent to the SERVER
 * ({@link AiAdminNetwork#sendCommandRequest}); only pack/resourcepack/shader
 * commands are handled on the client.
 */
public class AiAdminScreen extends class_437 {

    // --- geometry ---------------------------------------------------------
    private int panelX, panelY, panelW, panelH;
    /**
     * Fixed at 44 px during setup; the avatar, title lines and icon buttons are all centred or
     * offset within it.
     */
    private int headerH;

    /**
     * Conversation viewport, inset 8 px from the panel sides and starting 6 px below the header;
     * it is also the scroll region's viewport and the wheel and click hit area.
     */
    private int convX, convY, convW, convH;
    /**
     * quickY is derived from inputY, so the tile grid always ends where the input row begins.
     */
    private int quickY, quickH;
    /**
     * The text field is drawn inputH - 6 px tall, and the send button is centred inside that
     * height.
     */
    private int inputY, inputH = 26;
    /**
     * Reserved at the panel bottom; the footer text sits 4 px into it and its separator 3 px above
     * it.
     */
    private int footerH = 16;

    // --- widgets ----------------------------------------------------------
    private AdminTextField input;
    private AdminButton sendButton;
    private AdminIconButton settingsButton;
    private AdminIconButton clearButton;
    private AdminIconButton closeButton;

    /**
     * Cleared and refilled on each setup so a re-layout does not stack duplicate tiles; also
     * walked for tooltip hit tests.
     */
    private final List<AdminActionButton> quickButtons = new ArrayList<>();

    private final ScrollRegion scroll = new ScrollRegion();
    /**
     * Static, so the value survives reopening; a differing conversation version triggers a
     * content-height recompute in renderConversation.
     */
    private static long lastSeenVersion = -1L;

    private static final int MIN_CONV_LINES = 4;
    /**
     * Length of the close fade, used both to end the screen and to scale alpha while closing.
     */
    private static final long CLOSE_ANIM_MS = 150L;

    // --- command history (shared across open/close) ----------------------
    private static final ArrayDeque<String> HISTORY = new ArrayDeque<>();
    /**
     * -1 means the user is editing their own draft rather than browsing history; it is reset after
     * every successful send.
     */
    private static int historyIndex = -1;
    /**
     * Text that was in the field when Up first started navigation, restored when the cursor walks
     * past the newest entry.
     */
    private static String historyDraft = null;

    /**
     * Only the title is set here; widgets and geometry depend on the screen size and are built in
     * the setup method.
     */
    public AiAdminScreen() {
        super(class_2561.method_43470("AI Admin Companion"));
    }

    /**
     * Recomputes all geometry from field_22789/field_22790 and re-creates every widget, so it can
     * run again after a resize without leftover state.
     */
    @Override
    protected void method_25426() {
        // Stamps the open time that the render pass eases over 230 ms for the slide-in and fade.
        AdminUiClock.markOpen();
        AiAdminAvatarTexture.ensureLoaded();
        AiAdminConversation.ensureWelcome();

        // ---- panel geometry ----
        panelW = Math.min(500, field_22789 - 16);
        // Each dimension leaves a small margin; for example an 854x480 screen gives a 500x320
        // panel.
        panelH = Math.min(320, field_22790 - 12);
        // On narrow screens the margin shrinks instead: a width of 280 first gives 264, which is
        // under 300, so the width becomes max(220, 272) = 272.
        if (panelW < 300) panelW = Math.max(220, field_22789 - 8);
        panelX = (field_22789 - panelW) / 2;
        panelY = (field_22790 - panelH) / 2;

        // Everything below is placed relative to panelY and panelH, bottom-up from the footer.
        headerH = 44;

        // quick action grid sizing
        boolean narrow = panelW < 380;
        // The eight tiles are laid out as 2 rows of 4 or, under 380 px, 4 rows of 2.
        int rows = narrow ? 4 : 2;
        int cols = narrow ? 2 : 4;
        int tileH = 30;
        int gap = 4;
        // Includes inter-row gaps plus 12 px padding: wide gives 2*30 + 4 + 12 = 76, narrow gives
        // 4*30 + 12 + 12 = 144.
        quickH = rows * tileH + (rows - 1) * gap + 12;

        // Leaves the footer plus a 4 px gap below the input row; with panelY 80 and panelH 320
        // this is 80 + 320 - 16 - 26 - 4 = 354.
        inputY = panelY + panelH - footerH - inputH - 4;
        quickY = inputY - quickH;

        convX = panelX + 8;
        convY = panelY + headerH + 6;
        convW = panelW - 16;
        // Continuing that example with a wide grid: quickY = 354 - 76 = 278, convY = 130, so convH
        // = 278 - 130 - 6 = 142; 40 px is the floor.
        convH = Math.max(40, quickY - convY - 6);

        // ---- header controls (settings, clear, close) ----
        String me = field_22787 != null && field_22787.field_1724 != null
                ? field_22787.field_1724.method_7334().getName() : "Player";
        // The player name, or "Player" without a client player, is baked into quick-action
        // templates; icons are 18 px squares centred in the header.
        int iconSize = 18;
        int iconY = panelY + (headerH - iconSize) / 2;
        // x of the rightmost icon; the others step left by iconSize + 4.
        int right = panelX + panelW - 8 - iconSize;

        closeButton = new AdminIconButton(right, iconY, iconSize, AdminIcons.CLOSE,
                "Close", b -> requestClose());
        // Delays of 40, 50 and 60 ms make settings, clear and close appear left to right.
        closeButton.appearDelay(60L).tooltip("Close console (Esc)");

        clearButton = new AdminIconButton(right - (iconSize + 4), iconY, iconSize,
                AdminIcons.TRASH, "Clear", b -> {
                    AiAdminConversation.clear();
                    // After clearing, the view is pinned back to the bottom so it does not keep a
                    // stale offset.
                    scroll.forceBottom();
                });
        clearButton.appearDelay(50L).tooltip("Clear conversation history");

        settingsButton = new AdminIconButton(right - 2 * (iconSize + 4), iconY, iconSize,
                AdminIcons.SETTINGS, "Settings", b -> AiAdminClient.openSettings());
        settingsButton.appearDelay(40L).tooltip("AI settings", "Providers, model, API key");

        // Registration makes the base screen draw these and dispatch input to them.
        method_37063(settingsButton);
        method_37063(clearButton);
        method_37063(closeButton);

        // ---- quick actions ----
        quickButtons.clear();
        // Columns are title, subtitle, command template and mode; "fill" puts the template into
        // the input for editing, "send" submits it at once.
        String[][] actions = {
                {"GIVE ITEM", "Add items", "give " + me + " minecraft:diamond 64", "fill"},
                {"TELEPORT", "Move a player", "teleport " + me + " 0 80 0", "fill"},
                {"GAME MODE", "Survival/creative", "gamemode " + me + " creative", "fill"},
                {"KICK", "Remove a player", "kick " + me + " reason", "fill"},
                {"BIOME INFO", "Current biome", "biome", "send"},
                {"LOCATION", "Coordinates", "where", "send"},
                {"MOD LIST", "Installed mods", "modlist", "send"},
                {"HELP", "All capabilities", "help", "send"},
        };
        // Matched to actions by index, so both arrays must keep the same order and length.
        String[][] glyphs = {AdminIcons.GIVE, AdminIcons.TELEPORT, AdminIcons.GAMEMODE, AdminIcons.KICK,
                AdminIcons.BIOME, AdminIcons.LOCATION, AdminIcons.MODS, AdminIcons.HELP};
        // Splits the inner width into equal columns: 500 px wide with 4 columns gives (500 - 16 -
        // 12) / 4 = 118 px.
        int tileW = (panelW - 16 - (cols - 1) * gap) / cols;
        for (int i = 0; i < actions.length; i++) {
            // Row-major placement: tile 5 lands in column 1, row 1 on the wide grid.
            int col = i % cols;
            int row = i / cols;
            int bx = panelX + 8 + col * (tileW + gap);
            int by = quickY + 8 + row * (tileH + gap);
            // Copied into final locals so each click callback keeps its own template.
            final String template = actions[i][2];
            final boolean autoSend = actions[i][3].equals("send");
            AdminActionButton b = AdminActionButton.of(bx, by, tileW, tileH,
                    glyphs[i], actions[i][0], actions[i][1],
                    btn -> {
                        if (autoSend) {
                            submitCommand(template);
                        } else {
                            // Focusing the field lets the user edit the pre-filled command and
                            // press Enter.
                            input.method_1852(template);
                            input.method_25365(true);
                        }
                    });
            // Each tile's appear delay grows with its index.
            b.appearDelay(AdminButton.stagger(i, 70L));
            b.tooltip(actions[i][0],
                    autoSend ? "Runs: " + template : "Fills input: " + template);
            quickButtons.add(b);
            method_37063(b);
        }

        // ---- input + send ----
        int sendW = 64;
        // Shares the row with the send button: panelW minus side insets, the 64 px button and a 6
        // px gap.
        input = new AdminTextField(field_22793, panelX + 8, inputY,
                panelW - 16 - sendW - 6, inputH - 6, "Type a request...");
        // Caps the request at 512 characters.
        input.method_1880(512);
        // The field starts focused so typing and Enter work right away.
        input.method_25365(true);
        method_37063(input);

        // With inputH 26 the offset is (26 - 6 - 20) / 2 = 0, so the button top aligns with
        // inputY.
        sendButton = new AdminButton(panelX + panelW - 8 - sendW, inputY + (inputH - 6 - 20) / 2,
                sendW, 20, AdminIcons.SEND, "SEND", null, b -> trySend());
        sendButton.appearDelay(120L);
        sendButton.tooltip("Send request (Enter)");
        method_37063(sendButton);

        // ---- scroll region ----
        scroll.setViewport(convX, convY, convW, convH);
        // The content height must be set before forcing the bottom, or the bottom offset would be
        // computed against a stale height.
        scroll.setContentH(computeContentHeight());
        scroll.forceBottom();
    }

    // =====================================================================
    // RENDERING
    // =====================================================================

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // One timestamp per frame keeps every animation on the same clock.
        long now = AdminAnim.now();
        // Runs every frame while the screen is open.
        AiAdminConversation.tickAutoRevert();

        // close animation progress
        if (AdminUiClock.isClosing()) {
            // Once the close fade completes the screen is dismissed and nothing more is drawn this
            // frame.
            float t = AdminUiClock.closeProgress(CLOSE_ANIM_MS);
            if (t >= 1f) {
                field_22787.method_1507(null);
                return;
            }
        }

        super.method_25420(g);

        // open/close envelope: slide + fade
        float openT = AdminAnim.easeOutCubic(AdminAnim.progress(AdminUiClock.openMs(),
                230L, now));
        // Opening and closing factors multiply into one alpha; halfway through opening, openT 0.5
        // also slides the panel 5 px down.
        float closeT = 1f - AdminUiClock.closeProgress(CLOSE_ANIM_MS);
        float globalAlpha = openT * closeT;
        float slide = (1f - openT) * 10f;
        int py = panelY + Math.round(slide);

        // panel shell
        AdminPanel.window(g, panelX, py, panelW, panelH, globalAlpha);
        AdminPanel.header(g, panelX, py, panelW, headerH, globalAlpha);
        renderHeader(g, py, mouseX, mouseY, now, globalAlpha);

        // conversation area
        AdminPanel.section(g, convX, convY, convW, convH, globalAlpha);
        renderConversation(g, now, globalAlpha);

        // quick actions panel (tiles rendered as widgets via super)
        super.method_25394(g, mouseX, mouseY, partialTick);

        // footer
        renderFooter(g, py, now, globalAlpha);

        // tooltips (on top)
        renderTooltips(g, mouseX, mouseY, globalAlpha);
    }

    private void renderHeader(class_332 g, int py, int mouseX, int mouseY, long now, float alpha) {
        // avatar
        int ax = panelX + 10;
        // Centres the 30 px avatar in the 44 px header, 7 px from its top.
        int ay = py + (headerH - 30) / 2;
        // status-tinted ring around the avatar
        AiAdminConversation.UiStatus st = AiAdminConversation.status();
        // These three states are the ones the header animates.
        boolean active = st == AiAdminConversation.UiStatus.THINKING
                || st == AiAdminConversation.UiStatus.EXECUTING
                || st == AiAdminConversation.UiStatus.VALIDATING;
        // One pulse cycle lasts 1000 ms.
        float pulse = active ? AdminAnim.pulse(now, 1000L) : 0f;
        int ringColor = statusColor(st);
        // For a pulse in 0..1 the ring alpha spans 150 to 250; idle states use full 255.
        int ringAlpha = active ? (int) (150 + 100 * pulse) : 255;
        // Draws the 64x64 avatar texture scaled into a 30x30 box.
        g.method_25293(AiAdminAvatarTexture.AVATAR, ax, ay, 30, 30, 0.0F, 0.0F, 64, 64, 64, 64);
        // The outline sits 1 px outside the avatar on every side.
        g.method_49601(ax - 1, ay - 1, 32, 32, AdminTheme.alpha(ringColor, alpha * ringAlpha / 255f));

        int textX = ax + 30 + 10;
        // Split title on a style change so both parts are drawn explicitly.
        String part1 = "AI ";
        String part2 = "ADMINISTRATOR";
        // The second part starts at the measured width of the first, so the two read as one title.
        g.method_51433(field_22793, part1, textX, py + 9, AdminTheme.alpha(AdminTheme.ACCENT, alpha), false);
        g.method_51433(field_22793, part2, textX + field_22793.method_1727(part1), py + 9,
                AdminTheme.alpha(AdminTheme.TEXT, alpha), false);
        g.method_51433(field_22793, "SERVER MANAGEMENT CONSOLE", textX, py + 20,
                AdminTheme.alpha(AdminTheme.TEXT_FAINT, alpha), false);
        AdminPanel.titleAccent(g, textX, py + 31, alpha);

        // status dot + label at right
        int statusRight = panelX + panelW - 8 - 66 - 10;
        String label = statusLabel(st);
        int labelW = field_22793.method_1727(label);
        // status dot
        int dotX = statusRight - labelW - 10;
        int dotY = py + headerH / 2 - 1;
        // Active states pulse the dot between alpha 170 and 250 for a pulse in 0..1.
        int dotColor = AdminTheme.alpha(ringColor, alpha * (active ? (int) (170 + 80 * pulse) : 255) / 255f);
        g.method_25294(dotX, dotY, dotX + 4, dotY + 4, dotColor);
        if (active) {
            // Faint halo drawn only while a request is active.
            g.method_49601(dotX - 1, dotY - 1, 6, 6, AdminTheme.alpha(ringColor, alpha * 0.35f));
        }
        // status label
        g.method_51433(field_22793, label, statusRight - labelW, py + headerH / 2 - 4,
                AdminTheme.alpha(AdminTheme.TEXT_DIM, alpha), false);
    }

    private void renderConversation(class_332 g, long now, float alpha) {
        // Advances the scroll animation before content is laid out.
        scroll.update();
        // content height updates when new messages arrive
        if (AiAdminConversation.version() != lastSeenVersion) {
            lastSeenVersion = AiAdminConversation.version();
            scroll.setContentH(computeContentHeight());
            // Only follows new messages when the user has not scrolled away from the bottom.
            if (scroll.stickyBottom) scroll.forceBottom();
        }

        // Clips message drawing to the viewport inset by 1 px so partly visible messages do not
        // spill over the frame.
        g.method_44379(convX + 1, convY + 1, convX + convW - 1, convY + convH - 1);
        int contentX = convX + 5;
        // Must equal the width computeContentHeight measures with, or scroll limits drift from
        // what is drawn.
        int contentW = convW - 14;
        // Content starts 3 px below the viewport top and moves up as the scroll offset grows.
        int y = convY + 3 - (int) scroll.scroll;

        List<ChatMessage> msgs = AiAdminConversation.messages();
        for (ChatMessage m : msgs) {
            // Each message is followed by the 8 px gap that computeContentHeight counts.
            int h = ChatMessageRenderer.height(m, field_22793, contentW) + ChatMessageRenderer.GAP;
            // cull off-screen to save fps
            if (y + h < convY || y > convY + convH) {
                y += h;
                continue;
            }
            ChatMessageRenderer.render(g, m, field_22793, contentX, y, contentW, now, alpha);
            y += h;
        }
        // thinking indicator (transient)
        if (AiAdminConversation.isAwaitingAi()) {
            ChatMessageRenderer.renderThinking(g, field_22793, contentX, y, contentW,
                    AiAdminConversation.awaitingSinceMs(), now, alpha);
            // Reserves THINKING_H + GAP px below the last message for the indicator; this runs
            // every frame while waiting.
            scroll.setContentH(computeContentHeight() + ChatMessageRenderer.THINKING_H + ChatMessageRenderer.GAP);
        }
        // The clip is lifted before the scrollbar is drawn.
        g.method_44380();
        scroll.renderScrollbar(g, alpha);
    }

    private void renderFooter(class_332 g, int py, long now, float alpha) {
        // Uses the slid panel top, so the footer moves with the open animation.
        int fy = py + panelH - footerH;
        AdminPanel.separator(g, panelX + 6, panelX + panelW - 6, fy - 3, alpha);
        String state = AiAdminConversation.pipelineStage();
        String detail = AiAdminConversation.pipelineDetail();
        String left = "STATE: " + state;
        // The detail is appended only if the combined text stays under half the panel width, e.g.
        // under 250 px on a 500 px panel.
        if (!detail.isEmpty() && field_22793.method_1727(left + "  " + detail) < panelW / 2) {
            left = left + "  " + detail;
        }
        boolean active = AiAdminConversation.status() == AiAdminConversation.UiStatus.VALIDATING
                || AiAdminConversation.status() == AiAdminConversation.UiStatus.THINKING
                || AiAdminConversation.status() == AiAdminConversation.UiStatus.EXECUTING;
        // Active pipeline states draw the left text in the warning colour.
        int leftColor = active ? AdminTheme.WARN : AdminTheme.TEXT_FAINT;
        g.method_51433(field_22793, left, panelX + 8, fy + 4, AdminTheme.alpha(leftColor, alpha), false);

        String right = keybindHint() + " / AIADMIN INTERACT - OP-2 REQUIRED - SERVER AUTHORITATIVE";
        int rw = field_22793.method_1727(right);
        // When both texts plus 20 px spacing exceed the panel width, the right side drops to the
        // short form.
        if (rw + field_22793.method_1727(left) + 20 > panelW) {
            right = keybindHint() + " / AIADMIN INTERACT";
            rw = field_22793.method_1727(right);
        }
        g.method_51433(field_22793, right, panelX + panelW - 8 - rw, fy + 4,
                AdminTheme.alpha(AdminTheme.TEXT_FAINT, alpha), false);
    }

    private String keybindHint() {
        String kb = AiAdminClient.keybindName();
        // Falls back to "TOGGLE" when no key name is available.
        return kb.isEmpty() ? "TOGGLE" : kb.toUpperCase(Locale.ROOT);
    }

    private void renderTooltips(class_332 g, int mouseX, int mouseY, float alpha) {
        // No tooltips while the close fade runs.
        if (AdminUiClock.isClosing()) return;
        // quick action tooltips + icon button tooltips
        if (sendButton != null && sendButton.hasTooltip() && sendButton.contains(mouseX, mouseY)) {
            AdminTooltip.render(g, field_22793, sendButton.tooltipLines(), mouseX, mouseY, field_22789, field_22790, alpha);
        }
        // The first tile under the mouse wins, and returning here skips the header icon checks.
        for (AdminActionButton b : quickButtons) {
            if (b.hasTooltip() && b.contains(mouseX, mouseY)) {
                AdminTooltip.render(g, field_22793, b.tooltipLines(), mouseX, mouseY, field_22789, field_22790, alpha);
                return;
            }
        }
        if (settingsButton != null && settingsButton.contains(mouseX, mouseY)) {
            AdminTooltip.render(g, field_22793, settingsButton.tooltipLines(), mouseX, mouseY, field_22789, field_22790, alpha);
        } else if (clearButton != null && clearButton.contains(mouseX, mouseY)) {
            AdminTooltip.render(g, field_22793, clearButton.tooltipLines(), mouseX, mouseY, field_22789, field_22790, alpha);
        } else if (closeButton != null && closeButton.contains(mouseX, mouseY)) {
            AdminTooltip.render(g, field_22793, closeButton.tooltipLines(), mouseX, mouseY, field_22789, field_22790, alpha);
        }
    }

    /**
     * Sums each message's height plus GAP, then subtracts 8 for the trailing gap: messages of 20
     * and 30 px give 20 + 8 + 30 + 8 - 8 = 58, and an empty list clamps to 0.
     */
    private int computeContentHeight() {
        int contentW = convW - 14;
        int total = 0;
        for (ChatMessage m : AiAdminConversation.messages()) {
            total += ChatMessageRenderer.height(m, field_22793, contentW) + ChatMessageRenderer.GAP;
        }
        return Math.max(0, total - 8);
    }

    /**
     * The switch has no default, so it must list every UiStatus constant to compile; READY and
     * OFFLINE share the success colour.
     */
    private int statusColor(AiAdminConversation.UiStatus s) {
        return switch (s) {
            case READY -> AdminTheme.SUCCESS;
            case OFFLINE -> AdminTheme.SUCCESS;
            case VALIDATING -> AdminTheme.WARN;
            case THINKING -> AdminTheme.ACCENT;
            case EXECUTING -> AdminTheme.WARN;
            case SUCCESS -> AdminTheme.SUCCESS;
            case ERROR -> AdminTheme.ERROR;
        };
    }

    /**
     * Labels match the constant names; this switch must also cover every constant.
     */
    private String statusLabel(AiAdminConversation.UiStatus s) {
        return switch (s) {
            case READY -> "READY";
            case OFFLINE -> "OFFLINE";
            case VALIDATING -> "VALIDATING";
            case THINKING -> "THINKING";
            case EXECUTING -> "EXECUTING";
            case SUCCESS -> "SUCCESS";
            case ERROR -> "ERROR";
        };
    }

    // =====================================================================
    // ACTIONS
    // =====================================================================

    private void trySend() {
        String text = input.method_1882();
        // Whitespace-only input is ignored and left in the field.
        if (text == null || text.trim().isEmpty()) return;
        // While a request is pending, a notice is posted and the typed text stays in the field for
        // a later retry.
        if (AiAdminConversation.isAwaitingAi()
                || AiAdminConversation.status() == AiAdminConversation.UiStatus.VALIDATING
                || AiAdminConversation.status() == AiAdminConversation.UiStatus.EXECUTING) {
            AiAdminConversation.addSystem("A request is already in flight - the server will report its result here.");
            return;
        }
        // Only after submitting is the field cleared.
        submitCommand(text.trim());
        input.method_1852("");
        // The next Up starts again from the newest entry.
        historyIndex = -1;
    }

    /** Routes local commands on the client, otherwise sends to the server. */
    private void submitCommand(String prompt) {
        // Quick-action tiles reach here directly, without trySend's in-flight check.
        if (prompt == null || prompt.isBlank()) return;
        String trimmed = prompt.trim();
        // Quick-action chips show what ran, as typed requests do.
        AiAdminConversation.addUser(trimmed);
        // --- client-only commands (server can't touch game files) ---
        String low = trimmed.toLowerCase(Locale.ROOT);
        // "pack" must be followed by a space or tab or stand alone, so "packet" goes to the
        // server; "resourcepack" and "shader" match as plain prefixes.
        if (low.startsWith("pack ") || low.startsWith("pack\t") || low.equals("pack")
                || low.startsWith("resourcepack") || low.startsWith("shader")) {
            // Checked shader, then resourcepack, then pack; "Shader off" yields cmd "shader".
            String cmd = low.startsWith("shader") ? "shader"
                       : (low.startsWith("resourcepack") ? "resourcepack" : "pack");
            // The argument is cut from the trimmed original rather than the lowercased copy, so
            // its casing survives: "Shader Off" gives "Off".
            String arg = trimmed.substring(cmd.length()).trim();
            AiAdminConversation.onStatusUpdate(AiAdminNetwork.STAGE_EXECUTING, "Client-side tool: " + cmd);
            // The result is posted back through execute rather than applied inside the tool's
            // callback, and ends the EXECUTING stage as a server result would.
            AiAdminClientTools.handle(cmd, arg, r -> field_22787.execute(() -> {
                AiAdminConversation.onResponse(r);
                // The result line decides whether the stage ends as failed or complete.
                AiAdminConversation.onStatusUpdate(AiAdminNetwork.STAGE_RESULT, AiAdminExecutor.isErrorLine(r) ? "Execution failed" : "Execution complete");
            }));
            return;
        }
        // Everything not handled above goes to the server.
        AiAdminNetwork.sendCommandRequest(trimmed);
    }

    /**
     * Escape starts the animated close before anything else, even while typing.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            requestClose();
            return true;
        }
        // Enter and the arrow keys are only captured while the text field has focus; otherwise
        // default handling applies.
        if (input != null && input.method_25370()) {
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                trySend();
                return true;
            }
            // Command history recall: Up / Down.
            if (keyCode == GLFW.GLFW_KEY_DOWN) {
                recallHistory(+1);
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_UP) {
                recallHistory(-1);
                return true;
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Steps through AiAdminConversation's input history. With entries [a, b, c], Up from -1
     * stashes the draft and shows c, Up again shows b, Down twice goes past c to -1 and restores
     * the draft. Down while not browsing moves to index 0, the oldest entry.
     */
    private void recallHistory(int direction) {
        List<String> entries = AiAdminConversation.inputHistorySnapshot();
        if (entries.isEmpty()) return;
        if (historyIndex == -1 && direction < 0) {
            // starting navigation: stash current draft
            historyIndex = entries.size() - 1;
            historyDraft = input.method_1882();
        } else {
            historyIndex += direction < 0 ? -1 : 1;
            // Stepping past the newest entry returns to the draft.
            if (historyIndex >= entries.size()) { historyIndex = -1; }   // past end -> back to draft
            if (historyIndex < -1) { historyIndex = -1; }
        }
        if (historyIndex >= 0) {
            input.method_1852(entries.get(historyIndex));
        } else if (historyDraft != null) {
            input.method_1852(historyDraft);
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // Wheel events over the conversation scroll it and are not passed on.
        if (mouseX >= convX && mouseX <= convX + convW && mouseY >= convY && mouseY <= convY + convH) {
            scroll.wheel(delta);
            return true;
        }
        return super.method_25401(mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The scroll region gets first claim on clicks, e.g. for its scrollbar.
        if (scroll.mouseClicked(mouseX, mouseY, button)) return true;
        // Clicking anywhere outside the conversation first takes focus off the input.
        if (mouseX < convX || mouseX > convX + convW || mouseY < convY || mouseY > convY + convH) {
            if (input != null) input.method_25365(false);
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {
        // Drags are offered to the scroll region first.
        if (scroll.mouseDragged(mouseX, mouseY)) return true;
        return super.method_25403(mouseX, mouseY, button, dx, dy);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Releases go to the scroll region first.
        if (scroll.mouseReleased(mouseX, mouseY, button)) return true;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public void method_25393() {
        // Ticks the text field each tick after the base screen.
        super.method_25393();
        if (input != null) input.method_1865();
    }

    /**
     * Only stamps the close start; the render pass fades out and dismisses the screen after
     * CLOSE_ANIM_MS.
     */
    private void requestClose() {
        AdminUiClock.markCloseStart();
    }

    /**
     * Escape never reaches this, because the key handler returns first and starts the animation.
     */
    @Override
    public void method_25419() {
        // Animation handles the actual close; allow instant close via normal path.
        field_22787.method_1507(null);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
