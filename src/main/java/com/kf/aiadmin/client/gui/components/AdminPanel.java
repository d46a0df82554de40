/*
 * Static draw routines that fill or outline rectangles in AdminTheme colors. Every color's alpha
 * is scaled by the caller's alpha, so a whole panel can fade as one. window paints its layers in a
 * fixed order (shadow, body, border, top edge), and each later layer covers the earlier ones.
 */
package com.kf.aiadmin.client.gui.components;

import net.minecraft.class_332;

/** Zeichenhilfen fuer Flaechen der Admin-GUI. */
public final class AdminPanel {

    private AdminPanel() {
    }

    /** Fensterflaeche mit Schatten, Rahmen und heller Oberkante. */
    public static void window(class_332 graphics, int x, int y, int w, int h, float alpha) {
        // The shadow starts 2 px right of and 3 px below the body and extends 3 px past its right
        // and bottom edges, so it shows as a strip below and to the right.
        graphics.method_25294(x + 2, y + 3, x + w + 3, y + h + 3, AdminTheme.alpha(AdminTheme.SHADOW, alpha));
        graphics.method_25294(x, y, x + w, y + h, AdminTheme.alpha(AdminTheme.WINDOW, alpha));
        // The outline sits one pixel outside the body on every side.
        graphics.method_49601(x - 1, y - 1, w + 2, h + 2, AdminTheme.alpha(AdminTheme.BORDER, alpha));
        // The highlight covers the body's first row, inset one pixel at each end.
        graphics.method_25294(x + 1, y, x + w - 1, y + 1, AdminTheme.alpha(AdminTheme.TOP_EDGE, alpha));
    }

    /** Kopfleiste mit Trennlinie und kurzem Akzentstrich links. */
    public static void header(class_332 graphics, int x, int y, int w, int h, float alpha) {
        graphics.method_25294(x, y, x + w, y + h, AdminTheme.alpha(AdminTheme.WINDOW_HEADER, alpha));
        graphics.method_25294(x, y + h - 1, x + w, y + h, AdminTheme.alpha(AdminTheme.SEPARATOR, alpha));
        // The accent strip lies in the row just above the separator; it is 44 px wide, or the full
        // width when the header is narrower.
        graphics.method_25294(x, y + h - 2, x + Math.min(w, 44), y + h - 1, AdminTheme.alpha(AdminTheme.ACCENT_SOFT, alpha));
    }

    /** Abschnittsflaeche mit Rahmen. */
    public static void section(class_332 graphics, int x, int y, int w, int h, float alpha) {
        graphics.method_25294(x, y, x + w, y + h, AdminTheme.alpha(AdminTheme.CONVERSATION, alpha));
        graphics.method_49601(x, y, w, h, AdminTheme.alpha(AdminTheme.SEPARATOR, alpha));
    }

    /** Waagerechte Trennlinie. */
    public static void separator(class_332 graphics, int x1, int x2, int y, float alpha) {
        graphics.method_25294(x1, y, x2, y + 1, AdminTheme.alpha(AdminTheme.SEPARATOR, alpha));
    }

    /** Kurzer Akzentstrich, z. B. unter einem Titel. */
    public static void titleAccent(class_332 graphics, int x, int y, float alpha) {
        graphics.method_25294(x, y, x + 26, y + 1, AdminTheme.alpha(AdminTheme.ACCENT, alpha));
    }
}
