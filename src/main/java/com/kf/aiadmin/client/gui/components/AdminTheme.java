/*
 * Shared ARGB color constants plus three stateless helpers that the other components use for
 * fading and blending. alpha scales only the top byte. lerpColor blends all four channels. shade
 * scales the three color channels and leaves alpha untouched.
 */
package com.kf.aiadmin.client.gui.components;

/**
 * Gemeinsame Farben der Admin-GUI im Format {@code 0xAARRGGBB}; {@link #alpha} skaliert den
 * Alpha-Kanal, etwa fuer Einblend-Animationen.
 */
public final class AdminTheme {

    private AdminTheme() {
    }

    // --- Flaechen ------------------------------------------------------------
    public static final int WINDOW = 0xF20E1218;
    public static final int WINDOW_HEADER = 0xF60A0E14;
    public static final int CONVERSATION = 0xE6080C11;
    public static final int PANEL = 0xF0111620;
    public static final int FIELD_BG = 0xFF0B0F15;
    public static final int BUBBLE_USER = 0xF01C2C3E;
    public static final int BUBBLE_AI = 0xF0141B24;
    public static final int CARD_HEADER = 0xF0131A26;
    public static final int SHADOW = 0x55000000;

    // --- Raender -------------------------------------------------------------
    public static final int BORDER = 0xFF202C3A;
    public static final int BORDER_HI = 0xFF3B536B;
    public static final int TOP_EDGE = 0xFF3A4E63;
    public static final int SEPARATOR = 0xFF1B2532;

    // --- Text ----------------------------------------------------------------
    public static final int TEXT = 0xFFE8EEF5;
    public static final int TEXT_DIM = 0xFF8A98A8;
    public static final int TEXT_FAINT = 0xFF5A6878;

    // --- Akzent --------------------------------------------------------------
    public static final int ACCENT = 0xFF3F9BF0;
    /**
     * Same RGB as ACCENT, with alpha 0x80, about half opacity.
     */
    public static final int ACCENT_SOFT = 0x803F9BF0;

    // --- Status --------------------------------------------------------------
    public static final int SUCCESS = 0xFF53C463;
    public static final int ERROR = 0xFFE2574C;
    public static final int WARN = 0xFFE0A24A;
    public static final int NEUTRAL = 0xFF7C8B9C;

    /** Skaliert den Alpha-Kanal von {@code color} mit {@code factor}, begrenzt auf 0..255. */
    public static int alpha(int color, float factor) {
        int a = (color >>> 24) & 0xFF;
        // Truncates toward zero; for example, alpha 0xF2 (242) with factor 0.5 gives 121. The
        // clamps below cover factors under 0 or over 1.
        int na = (int) (a * factor);
        if (na < 0) {
            na = 0;
        }
        if (na > 255) {
            na = 255;
        }
        // The RGB bits pass through unchanged.
        return (na << 24) | (color & 0xFFFFFF);
    }

    /**
     * Lineare Mischung zweier Farben je Kanal (inklusive Alpha) mit {@code t} in {@code 0..1}.
     */
    public static int lerpColor(int from, int to, float t) {
        // The endpoints return the inputs unchanged, so a t outside 0..1 acts as clamped.
        if (t <= 0f) {
            return from;
        }
        if (t >= 1f) {
            return to;
        }
        int fa = (from >>> 24) & 0xFF;
        int fr = (from >>> 16) & 0xFF;
        int fg = (from >>> 8) & 0xFF;
        int fb = from & 0xFF;
        int ta = (to >>> 24) & 0xFF;
        int tr = (to >>> 16) & 0xFF;
        int tg = (to >>> 8) & 0xFF;
        int tb = to & 0xFF;
        // Each channel truncates; for example, blending 0x20 (32) toward 0x3B (59) at t = 0.5
        // gives 32 + 13.5 = 45.5, stored as 45.
        int a = (int) (fa + (ta - fa) * t);
        int r = (int) (fr + (tr - fr) * t);
        int g = (int) (fg + (tg - fg) * t);
        int b = (int) (fb + (tb - fb) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Hellt bzw. dunkelt die RGB-Kanaele mit {@code factor} ab; Alpha bleibt. */
    public static int shade(int color, float factor) {
        int a = (color >>> 24) & 0xFF;
        // Factors above 1 brighten and are capped at 255 per channel; for example, BORDER's red
        // 0x20 (32) at 0.85 becomes 27.
        int r = Math.min(255, (int) (((color >>> 16) & 0xFF) * factor));
        int g = Math.min(255, (int) (((color >>> 8) & 0xFF) * factor));
        int b = Math.min(255, (int) ((color & 0xFF) * factor));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
