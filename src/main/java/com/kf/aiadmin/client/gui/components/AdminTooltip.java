/*
 * Sizes a box around the given lines and places it near the mouse while keeping it inside the
 * screen. It then draws the shadow, fill, border, left accent and text, in that order. Null or
 * empty input draws nothing.
 */
package com.kf.aiadmin.client.gui.components;

import java.util.List;

import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Eigener Tooltip: Schatten, Hintergrund, Rahmen und Akzentkante links; die erste Zeile wird
 * hervorgehoben.
 */
public final class AdminTooltip {

    private AdminTooltip() {
    }

    public static void render(class_332 graphics, class_327 font, List<String> lines,
                              int mouseX, int mouseY, int screenW, int screenH, float alpha) {
        if (lines == null || lines.isEmpty()) {
            return;
        }
        int textW = 0;
        for (String line : lines) {
            textW = Math.max(textW, font.method_1727(line));
        }
        int padX = 6;
        int padY = 4;
        int lineH = 10;
        // Example: a widest line of 60 px and 3 lines give a 72 x 38 box.
        int boxW = textW + padX * 2;
        int boxH = lines.size() * lineH + padY * 2;

        // The preferred place is right of and above the cursor; the box flips left if it would
        // cross the right margin, and below if it would cross the top.
        int x = mouseX + 10;
        int y = mouseY - boxH - 6;
        if (x + boxW > screenW - 2) {
            x = mouseX - boxW - 8;
        }
        if (y < 2) {
            y = mouseY + 14;
        }
        // The final clamp keeps the bottom edge 2 px inside the screen, which can move the box
        // back over the cursor.
        if (y + boxH > screenH - 2) {
            y = screenH - boxH - 2;
        }

        // Input alpha 1 becomes 0.96, so even a fully shown tooltip stays slightly translucent.
        float a = Math.min(1f, alpha * 0.96f);
        graphics.method_25294(x + 1, y + 2, x + boxW + 2, y + boxH + 3, AdminTheme.alpha(AdminTheme.SHADOW, a * 0.6f));
        graphics.method_25294(x, y, x + boxW, y + boxH, AdminTheme.alpha(0xF30D1218, a));
        graphics.method_49601(x, y, boxW, boxH, AdminTheme.alpha(AdminTheme.BORDER_HI, a));
        graphics.method_25294(x, y, x + 1, y + boxH, AdminTheme.alpha(AdminTheme.ACCENT, a));

        int ty = y + padY;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Only the first line uses full TEXT color; every later line is dimmed.
            int color = (i == 0) ? AdminTheme.TEXT : AdminTheme.TEXT_DIM;
            graphics.method_51433(font, line, x + padX, ty, AdminTheme.alpha(color, a), false);
            ty += lineH;
        }
    }
}
