/*
 * Draws chat transcript messages as labelled bubbles, system lines, one-line status notes and
 * action cards, plus a separate animated "thinking" indicator. render always calls layout first,
 * which wraps the message text and action lines for the current width and stores them, with the
 * computed height, on the ChatMessage. The per-kind renderers then read those cached lists and
 * cachedHeight instead of measuring again. Every draw method returns the height it used, including
 * the gap below, so the caller can stack messages by adding the returned values.
 */
package com.kf.aiadmin.client.gui.components;

import com.kf.aiadmin.client.gui.AiAdminAvatarTexture;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/**
 * Static, self-contained renderer for {@link ChatMessage} blocks.
 *
 * <p>Layout is width-dependent, so wrapping/height are (re)computed lazily per message inside
 * {@link #layout}. Everything draws with {@link class_332} using {@link AdminTheme#alpha} for fading.</p>
 *
 * <p>Rendering returns the consumed height so the caller can stack messages. An opening
 * "reveal" slide/fade is driven by {@code message.time} vs {@code now}.</p>
 */
public final class ChatMessageRenderer {

    /**
     * Vertical step for each wrapped line; the height formulas in computeHeight and the y advances
     * in the renderers both depend on it.
     */
    public static final int LINE_H = 10;
    public static final int LABEL_H = 11;   // role label line
    public static final int BUBBLE_PAD_X = 6;
    public static final int BUBBLE_PAD_Y = 4;
    public static final int GAP = 8;        // space below each message
    public static final int THINKING_H = 26;

    private static final byte SEV_INFO = 0, SEV_SUCCESS = 1, SEV_ERROR = 2;

    private ChatMessageRenderer() {
    }

    // ---------------------------------------------------------------- layout / wrapping

    private static void layout(ChatMessage m, class_327 font, int contentW) {
        // The cache is keyed only on width, so a message whose text or action lines change keeps
        // its old wrapping until layoutWidth is reset.
        if (m.layoutWidth == contentW) {
            return;
        }
        // Leaves 22px of the content width for bubble padding and border, with a 24px floor;
        // contentW 200 gives 178, contentW 40 gives 24.
        int bodyW = Math.max(24, contentW - 10 - 12);

        // main body
        if (m.text != null && !m.text.isEmpty()) {
            m.wrappedBody = new ArrayList<>(font.method_1728(class_2561.method_43470(m.text), bodyW));
        } else {
            m.wrappedBody = new ArrayList<>();
        }

        // action detail lines
        m.wrappedActionLines.clear();
        for (String line : m.actionLines) {
            if (line == null || line.isEmpty()) {
                continue;
            }
            // Detail lines wrap 10px narrower than the body to leave room for their bullet indent;
            // bubbleWidth adds the same 10 back. Example: bodyW 178 wraps them at 168.
            List<class_5481> wrapped = font.method_1728(class_2561.method_43470(line), Math.max(24, bodyW - 10));
            m.wrappedActionLines.addAll(wrapped);
        }

        m.layoutWidth = contentW;
        // computeHeight reads only the freshly built wrapped lists, so it must run after they are
        // filled.
        m.cachedHeight = computeHeight(m, font, contentW);
    }

    private static int computeHeight(ChatMessage m, class_327 font, int contentW) {
        switch (m.kind) {
            case USER:
            case AI:
            case SUCCESS:
            case ERROR: {
                // An empty body still counts as one line. Example: 3 lines give 11 + 30 + 8 - 2 =
                // 47.
                int lines = Math.max(1, m.wrappedBody.size());
                return LABEL_H + lines * LINE_H + BUBBLE_PAD_Y * 2 - 2;
            }
            case SYSTEM: {
                int lines = Math.max(1, m.wrappedBody.size());
                // No bubble padding here; 2 lines give 22.
                return lines * LINE_H + 2;
            }
            case STATUS:
                return LABEL_H;
            case ACTION: {
                // Example with a two-line body, a target and 3 detail lines: 4 + 13 + 22 + 10 + 30
                // + 13 + 2 + 2 = 96.
                int h = 4;                       // top pad
                h += LINE_H + 3;                 // header
                if (m.actionSummary != null && !m.actionSummary.isEmpty()) {
                    // The summary block's line count comes from wrappedBody, the wrapped m.text;
                    // actionSummary only decides whether the block is present.
                    h += Math.max(1, m.wrappedBody.size()) * LINE_H + 2;
                }
                if (m.actionTarget != null && !m.actionTarget.isEmpty()) {
                    h += LINE_H;
                }
                h += m.wrappedActionLines.size() * LINE_H;
                h += LINE_H + 3;                 // outcome row
                h += 2;
                return h + 2;
            }
            default:
                return LINE_H;
        }
    }

    /** Height of a message (forces layout). */
    public static int height(ChatMessage m, class_327 font, int contentW) {
        // Cheap when the width has not changed, since layout then returns at once.
        layout(m, font, contentW);
        return m.cachedHeight;
    }

    // ---------------------------------------------------------------- drawing

    /**
     * Renders one message at {@code (x, y)} within a content width of {@code contentW}.
     *
     * @return the height consumed (for stacking), including the trailing gap.
     */
    public static int render(class_332 gfx, ChatMessage m, class_327 font, int x, int y, int contentW,
                             long now, float appearAlphaMul) {
        // Must come first because every per-kind renderer reads cachedHeight and the wrapped
        // lists.
        layout(m, font, contentW);

        // Eased 0-to-1 progress over 170 ms after m.time. The message starts 5px low and rises as
        // it fades in: appear 0.5 gives slide 2.5 and dy 3. The returned height ignores dy, so
        // stacking does not shift.
        float appear = AdminAnim.easeOutCubic(AdminAnim.progress(m.time, 170, now));
        float a = appear * appearAlphaMul;
        float slide = (1f - appear) * 5f;
        int dy = Math.round(slide);
        int yy = y + dy;

        switch (m.kind) {
            case USER:
                return renderUser(gfx, m, font, x, yy, contentW, a);
            case AI:
                return renderAi(gfx, m, font, x, yy, contentW, a);
            case SUCCESS:
            case ERROR:
                return renderOutcome(gfx, m, font, x, yy, contentW, a);
            case SYSTEM:
                return renderSystem(gfx, m, font, x, yy, contentW, a);
            case STATUS:
                // Status gets the raw multiplier because renderStatus applies its own fade, and it
                // returns LABEL_H + GAP - 2 = 17 rather than cachedHeight + GAP.
                return renderStatus(gfx, m, font, x, yy, contentW, now, appearAlphaMul) + GAP - 2;
            case ACTION:
                return renderAction(gfx, m, font, x, yy, contentW, now, a);
            default:
                return LINE_H + GAP;
        }
    }

    // ---------------------------------------------------------------- per-kind renderers

    private static int renderUser(class_332 gfx, ChatMessage m, class_327 font, int x, int y, int contentW, float a) {
        String label = "YOU";
        // Right-aligns the label by subtracting its pixel width from the right edge.
        gfx.method_51433(font, label, x + contentW - font.method_1727(label), y, AdminTheme.alpha(AdminTheme.TEXT_FAINT, a), false);
        int yy = y + LABEL_H;

        // Same formula as computeHeight without LABEL_H, so the bubble bottom lands exactly at
        // cachedHeight.
        int bodyH = Math.max(1, m.wrappedBody.size()) * LINE_H + BUBBLE_PAD_Y * 2 - 2;
        // Shrinks to the widest line plus 12px of padding, capped at contentW - 10; a widest line
        // of 80 gives 92. bx then anchors the bubble to the right edge.
        int bubbleW = Math.min(contentW - 10, bubbleWidth(m, font) + BUBBLE_PAD_X * 2);
        int bx = x + contentW - bubbleW;
        gfx.method_25294(bx, yy, bx + bubbleW, yy + bodyH, AdminTheme.alpha(AdminTheme.BUBBLE_USER, a));
        gfx.method_49601(bx, yy, bubbleW, bodyH, AdminTheme.alpha(0xFF2C4660, a));

        // Text starts 3px below the bubble top.
        int ty = yy + BUBBLE_PAD_Y - 1;
        if (m.wrappedBody.isEmpty()) {
            gfx.method_51433(font, " ", bx + BUBBLE_PAD_X, ty, AdminTheme.alpha(AdminTheme.TEXT, a), false);
        }
        for (class_5481 ln : m.wrappedBody) {
            gfx.method_51430(font, ln, bx + BUBBLE_PAD_X, ty, AdminTheme.alpha(AdminTheme.TEXT, a), false);
            ty += LINE_H;
        }
        return m.cachedHeight + GAP;
    }

    private static int renderAi(class_332 gfx, ChatMessage m, class_327 font, int x, int y, int contentW, float a) {
        // The label starts at x + 14 to clear the 10px avatar and its 1px outer border.
        drawAvatarChip(gfx, x, y, a);
        gfx.method_51433(font, "AI ADMINISTRATOR", x + 14, y + 1, AdminTheme.alpha(AdminTheme.ACCENT, a), false);
        int yy = y + LABEL_H;

        int bodyH = Math.max(1, m.wrappedBody.size()) * LINE_H + BUBBLE_PAD_Y * 2 - 2;
        int bubbleW = Math.min(contentW - 10, bubbleWidth(m, font) + BUBBLE_PAD_X * 2);
        gfx.method_25294(x, yy, x + bubbleW, yy + bodyH, AdminTheme.alpha(AdminTheme.BUBBLE_AI, a));
        gfx.method_49601(x, yy, bubbleW, bodyH, AdminTheme.alpha(AdminTheme.BORDER, a));
        // accent left rail
        gfx.method_25294(x, yy, x + 1, yy + bodyH, AdminTheme.alpha(AdminTheme.ACCENT_SOFT, a));

        int ty = yy + BUBBLE_PAD_Y - 1;
        if (m.wrappedBody.isEmpty()) {
            gfx.method_51433(font, " ", x + BUBBLE_PAD_X, ty, AdminTheme.alpha(AdminTheme.TEXT, a), false);
        }
        for (class_5481 ln : m.wrappedBody) {
            gfx.method_51430(font, ln, x + BUBBLE_PAD_X, ty, AdminTheme.alpha(AdminTheme.TEXT, a), false);
            ty += LINE_H;
        }
        return m.cachedHeight + GAP;
    }

    private static int renderSystem(class_332 gfx, ChatMessage m, class_327 font, int x, int y, int contentW, float a) {
        gfx.method_51433(font, "SYSTEM", x, y, AdminTheme.alpha(AdminTheme.TEXT_FAINT, a), false);
        int yy = y + LINE_H;
        for (class_5481 ln : m.wrappedBody) {
            // Body lines sit one LINE_H below the label, indented 2px and dimmed.
            gfx.method_51430(font, ln, x + 2, yy, AdminTheme.alpha(AdminTheme.TEXT_DIM, a), false);
            yy += LINE_H;
        }
        return m.cachedHeight + GAP;
    }

    private static int renderOutcome(class_332 gfx, ChatMessage m, class_327 font, int x, int y, int contentW, float a) {
        // Only SUCCESS and ERROR reach here, so anything that is not ERROR is treated as success.
        boolean err = m.kind == ChatMessage.Kind.ERROR;
        int color = err ? AdminTheme.ERROR : AdminTheme.SUCCESS;
        String label = err ? "ERROR" : "SUCCESS";

        AdminIcons.draw(gfx, err ? AdminIcons.CROSS : AdminIcons.CHECK, x, y + 1, 1, AdminTheme.alpha(color, a));
        gfx.method_51433(font, label, x + 12, y + 1, AdminTheme.alpha(color, a), false);
        int yy = y + LABEL_H;

        int bodyH = Math.max(1, m.wrappedBody.size()) * LINE_H + BUBBLE_PAD_Y * 2 - 2;
        int bubbleW = Math.min(contentW - 10, bubbleWidth(m, font) + BUBBLE_PAD_X * 2);
        gfx.method_25294(x, yy, x + bubbleW, yy + bodyH, AdminTheme.alpha(AdminTheme.BUBBLE_AI, a));
        gfx.method_49601(x, yy, bubbleW, bodyH, AdminTheme.alpha(AdminTheme.BORDER, a));
        // A 1px rail in the outcome colour is drawn over the left border.
        gfx.method_25294(x, yy, x + 1, yy + bodyH, AdminTheme.alpha(color, a));

        int ty = yy + BUBBLE_PAD_Y - 1;
        for (class_5481 ln : m.wrappedBody) {
            // Error text keeps full brightness while success text is dimmed.
            gfx.method_51430(font, ln, x + BUBBLE_PAD_X, ty, AdminTheme.alpha(err ? AdminTheme.TEXT : AdminTheme.TEXT_DIM, a), false);
            ty += LINE_H;
        }
        return m.cachedHeight + GAP;
    }

    private static int renderStatus(class_332 gfx, ChatMessage m, class_327 font, int x, int y, int contentW,
                                    long now, float a) {
        long age = now - m.time;
        // A linear fade over 120 ms, unlike the eased reveal elsewhere; age 60 gives 0.5. After 6
        // seconds the line stays at 55% opacity.
        float appear = Math.min(1f, age / 120f) * a;
        float fade = age > 6000 ? 0.55f : 1f;
        gfx.method_51433(font, ">", x, y, AdminTheme.alpha(AdminTheme.ACCENT, appear * 0.8f * fade), false);
        // The text is drawn unwrapped, which is why the status height is a fixed LABEL_H.
        gfx.method_51433(font, m.text, x + 9, y, AdminTheme.alpha(AdminTheme.TEXT_FAINT, appear * fade), false);
        return LABEL_H;
    }

    /** Action card: header, summary, target, detail bullets and outcome row. */
    private static int renderAction(class_332 gfx, ChatMessage m, class_327 font, int x, int y, int contentW,
                                    long now, float a) {
        // Any severity but SEV_ERROR and SEV_SUCCESS gets the amber colour and the plain ACTION
        // header.
        boolean err = m.severity == SEV_ERROR;
        boolean ok = m.severity == SEV_SUCCESS;
        int color = err ? AdminTheme.ERROR : (ok ? AdminTheme.SUCCESS : AdminTheme.WARN);

        // At least 150px wide and 24px wider than the widest content, capped at contentW - 4; a
        // widest line of 100 gives 124, raised to 150.
        int cardW = Math.min(contentW - 4, Math.max(150, bubbleWidth(m, font) + BUBBLE_PAD_X * 4));
        String header = err ? "ACTION FAILED" : (ok ? "ACTION EXECUTED" : "ACTION");

        // header background, card border and state-coloured rail
        gfx.method_25294(x, y, x + cardW, y + 4 + LINE_H + 1, AdminTheme.alpha(color, a * 0.22f));
        // The border and rail span cachedHeight, so the card outline fits only if computeHeight
        // matches the rows drawn below.
        gfx.method_49601(x, y, cardW, m.cachedHeight, AdminTheme.alpha(AdminTheme.BORDER, a));
        gfx.method_25294(x, y, x + 1, y + m.cachedHeight, AdminTheme.alpha(color, a));

        // header row
        AdminIcons.draw(gfx, err ? AdminIcons.CROSS : (ok ? AdminIcons.CHECK : AdminIcons.GIVE), x + 5, y + 4, 1,
                AdminTheme.alpha(color, a));
        gfx.method_51433(font, header, x + 17, y + 4, AdminTheme.alpha(color, a), false);

        // Mirrors computeHeight's 4px top pad plus the header's LINE_H + 3.
        int yy = y + 4 + LINE_H + 3;

        // summary lines
        if (m.actionSummary != null && !m.actionSummary.isEmpty()) {
            for (class_5481 ln : m.wrappedBody) {
                gfx.method_51430(font, ln, x + BUBBLE_PAD_X + 1, yy, AdminTheme.alpha(AdminTheme.TEXT, a), false);
                yy += LINE_H;
            }
            yy += 2;
        }
        if (m.actionTarget != null && !m.actionTarget.isEmpty()) {
            gfx.method_51433(font, "TARGET", x + BUBBLE_PAD_X + 1, yy, AdminTheme.alpha(AdminTheme.TEXT_FAINT, a), false);
            // The value sits 46px past the label; bubbleWidth reserves 52 for the row, which is
            // this 46 plus the 6px pad.
            gfx.method_51433(font, m.actionTarget, x + BUBBLE_PAD_X + 46, yy, AdminTheme.alpha(AdminTheme.TEXT_DIM, a), false);
            yy += LINE_H;
        }
        // detail bullets
        for (class_5481 ln : m.wrappedActionLines) {
            // A 2x2 bullet in the state colour, 3px below the line top.
            gfx.method_25294(x + BUBBLE_PAD_X + 1, yy + 3, x + BUBBLE_PAD_X + 3, yy + 5, AdminTheme.alpha(color, a));
            gfx.method_51430(font, ln, x + BUBBLE_PAD_X + 8, yy, AdminTheme.alpha(AdminTheme.TEXT_DIM, a), false);
            yy += LINE_H;
        }

        // outcome row
        yy += 1;
        gfx.method_25294(x + BUBBLE_PAD_X + 1, yy + 3, x + BUBBLE_PAD_X + 3, yy + 5, AdminTheme.alpha(color, a));
        // Every severity other than error, including the amber default, reads as authorized.
        String outcome = err ? "DENIED / FAILED" : "AUTHORIZED - EXECUTED";
        gfx.method_51433(font, outcome, x + BUBBLE_PAD_X + 8, yy, AdminTheme.alpha(color, a), false);

        // The 1px shift above is absorbed by the outcome row's LINE_H + 3 in computeHeight.
        return m.cachedHeight + GAP;
    }

    /** Width (px) of the widest wrapped body line, indented action line or target row of a message. */
    private static int bubbleWidth(ChatMessage m, class_327 font) {
        // Stays 0 when there is no content, so bubbles collapse to the 12px of padding.
        int w = 0;
        for (class_5481 ln : m.wrappedBody) {
            w = Math.max(w, font.method_30880(ln));
        }
        for (class_5481 ln : m.wrappedActionLines) {
            w = Math.max(w, font.method_30880(ln) + 10);
        }
        if (m.actionTarget != null && !m.actionTarget.isEmpty()) {
            w = Math.max(w, 52 + font.method_1727(m.actionTarget));
        }
        return w;
    }

    private static void drawAvatarChip(class_332 gfx, int x, int y, float a) {
        // Scales the full 64x64 texture down to 10x10.
        gfx.method_25293(AiAdminAvatarTexture.AVATAR, x, y, 10, 10, 0f, 0f, 64, 64, 64, 64);
        // The border sits 1px outside the avatar on every side.
        gfx.method_49601(x - 1, y - 1, 12, 12, AdminTheme.alpha(AdminTheme.BORDER_HI, a));
    }

    // ---------------------------------------------------------------- thinking indicator

    /**
     * Animated "Thinking" indicator with three pulsing dots.
     */
    public static int renderThinking(class_332 gfx, class_327 font, int x, int y, int contentW,
                                     long since, long now, float alphaMul) {
        // Uses its own 140 ms reveal, counted from when thinking began.
        float appear = AdminAnim.easeOutCubic(AdminAnim.progress(since, 140, now));
        float a = appear * alphaMul;
        drawAvatarChip(gfx, x, y, a);
        gfx.method_51433(font, "AI ADMINISTRATOR", x + 14, y + 1, AdminTheme.alpha(AdminTheme.ACCENT, a), false);
        gfx.method_51433(font, "Thinking", x + 14, y + LABEL_H, AdminTheme.alpha(AdminTheme.TEXT_DIM, a), false);

        // three pulsing dots
        for (int i = 0; i < 3; i++) {
            // Each dot gets a phase from its index; p both blends its colour from faint toward
            // accent and lifts it by round(p*2) pixels.
            float p = AdminAnim.dotPhase(now, 900, i, 3);
            int c = AdminTheme.lerpColor(AdminTheme.TEXT_FAINT, AdminTheme.ACCENT, p);
            // Dots are 3px squares that start 8px after the "Thinking" text, spaced 7px apart.
            int dx = x + 14 + font.method_1727("Thinking") + 8 + i * 7;
            int dy = y + LABEL_H + 3;
            gfx.method_25294(dx, dy - Math.round(p * 2), dx + 3, dy + 3 - Math.round(p * 2),
                    AdminTheme.alpha(c, a));
        }
        // A fixed height regardless of width: 26 + 8 = 34.
        return THINKING_H + GAP;
    }
}
