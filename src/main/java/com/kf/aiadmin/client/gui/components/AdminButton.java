/*
 * Draws a clickable button that fades in after the screen opens and blends its background, border,
 * icon and text colors between idle and hover values. Each render call measures the time since the
 * previous call, eases hoverT toward 0 or 1, and decays pressT. It then uses both values for the
 * colors and for a one-pixel vertical nudge. The fade-in is timed from AdminUiClock.openMs() plus
 * the per-button delay, so stagger gives a row of buttons a cascading entrance. Tooltip lines are
 * only stored and exposed here, never drawn.
 */
package com.kf.aiadmin.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1144;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Knopf mit Einblend-, Hover- und Druck-Animation, optionalem Icon und Untertitel.
 */
public class AdminButton extends class_4185 {

    protected final class_327 font;
    protected final String label;
    protected final String subtitle;
    protected final String[] icon;
    /**
     * Holds only non-null, non-empty lines. tooltip() replaces the contents, and tooltipLines()
     * returns this live list, not a copy.
     */
    protected final List<String> tooltipLines = new ArrayList<>();

    protected int accentColor = AdminTheme.ACCENT;
    /**
     * Hover blend in 0..1, moved toward its target on each frame by AdminAnim.approach.
     */
    protected float hoverT;
    /**
     * Press blend: 1 right after a press, then falling linearly to 0 over 150 ms.
     */
    protected float pressT;
    protected long appearDelayMs;
    /**
     * Time of the previous render, used for the frame delta; it is seeded in the constructor so
     * the first frame does not see a huge delta.
     */
    protected long lastMs;
    /**
     * -1 means no press animation is running.
     */
    protected long pressStartMs = -1L;

    public AdminButton(int x, int y, int w, int h, String[] icon, String label, String subtitle, class_4185.class_4241 onPress) {
        // A null label becomes an empty string in both the superclass message and the label field.
        super(x, y, w, h, class_2561.method_43470(label == null ? "" : label), onPress, class_4185.field_40754);
        this.font = class_310.method_1551().field_1772;
        this.icon = icon;
        this.label = label == null ? "" : label;
        this.subtitle = subtitle;
        this.lastMs = AdminAnim.now();
    }

    /** Setzt die Tooltip-Zeilen; null- und leere Zeilen werden uebersprungen. */
    public AdminButton tooltip(String... lines) {
        tooltipLines.clear();
        for (String line : lines) {
            if (line != null && !line.isEmpty()) {
                tooltipLines.add(line);
            }
        }
        return this;
    }

    /** Akzentfarbe fuer Rahmen und Icon beim Hovern. */
    public AdminButton accent(int color) {
        this.accentColor = color;
        return this;
    }

    /** Verzoegerung der Einblend-Animation ab dem Oeffnen. */
    public AdminButton appearDelay(long delayMs) {
        this.appearDelayMs = delayMs;
        return this;
    }

    public boolean hasTooltip() {
        return !tooltipLines.isEmpty();
    }

    public List<String> tooltipLines() {
        return tooltipLines;
    }

    @Override
    public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        long now = AdminAnim.now();
        // Frame delta is capped at 60 ms, so after a long pause approach gets 60/110 ≈ 0.55 and
        // closes about 92% of the gap instead of jumping.
        float dt = Math.min(60f, now - lastMs);
        lastMs = now;

        // Fades in over 190 ms, starting appearDelayMs after the open time; before that start,
        // progress is 0 and the button is fully transparent.
        float appear = AdminAnim.easeOutCubic(AdminAnim.progress(AdminUiClock.openMs() + appearDelayMs, 190L, now));
        float hoverTarget = this.method_25367() && this.field_22763 ? 1f : 0f;
        // At a steady 16 ms frame the fraction is 16/110 ≈ 0.145, so each frame closes about 49%
        // of the remaining gap (1 - e^-0.67).
        this.hoverT = AdminAnim.approach(this.hoverT, hoverTarget, dt / 110f);
        if (pressStartMs >= 0L) {
            // Example: 75 ms after the press pressT is 0.5; at 150 ms it reaches 0 and the
            // animation is switched off.
            pressT = Math.max(0f, 1f - (now - pressStartMs) / 150f);
            if (pressT <= 0f) {
                pressStartMs = -1L;
            }
        }
        float enabled = this.field_22763 ? 1f : 0.45f;
        float alpha = appear * enabled;

        int baseBg = this.field_22763 ? 0xFF161D28 : 0xFF10151D;
        int hoverBg = this.field_22763 ? 0xFF1E2937 : baseBg;
        int bg = AdminTheme.lerpColor(baseBg, hoverBg, hoverT);
        int border = AdminTheme.lerpColor(AdminTheme.BORDER,
                this.field_22763 ? AdminTheme.lerpColor(AdminTheme.BORDER_HI, accentColor, 0.45f) : AdminTheme.BORDER, hoverT);
        int textColor = AdminTheme.lerpColor(AdminTheme.TEXT_DIM, AdminTheme.TEXT, hoverT);

        // Once hoverT rounds to 1 (past 0.5) the content moves down one pixel. While pressT is
        // above 0.35, roughly the first 97 ms of a press, it moves up one pixel, so a hovered
        // press nets zero offset.
        int yOff = Math.round(hoverT) - (pressT > 0.35f ? 1 : 0);

        // Hintergrund + Rahmen
        graphics.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, AdminTheme.alpha(bg, alpha));
        graphics.method_49601(this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, AdminTheme.alpha(border, alpha));

        int textLeft = this.method_46426() + 7;
        if (icon != null) {
            int iconColor = AdminTheme.lerpColor(AdminTheme.TEXT_DIM, accentColor, hoverT);
            int iconX = this.method_46426() + 6;
            int contentH = subtitle != null ? 19 : 8;
            int iconY = this.method_46427() + (this.field_22759 - 8) / 2 + yOff;
            if (subtitle != null) {
                // With a subtitle, the icon is centered on the 19 px two-line block and shifted
                // one pixel lower; for example, height 30 gives iconY = y + 5 + yOff + 1.
                iconY = this.method_46427() + (this.field_22759 - contentH) / 2 + yOff + 1;
            }
            AdminIcons.draw(graphics, icon, iconX, iconY, 1, AdminTheme.alpha(iconColor, alpha));
            // Text starts after the 8 px icon plus a 6 px gap.
            textLeft = iconX + 14;
        }

        if (subtitle != null) {
            int blockH = 19;
            int blockY = this.method_46427() + (this.field_22759 - blockH) / 2 + yOff;
            graphics.method_51433(font, this.label, textLeft, blockY, AdminTheme.alpha(textColor, alpha), false);
            graphics.method_51433(font, this.subtitle, textLeft, blockY + 10, AdminTheme.alpha(AdminTheme.TEXT_FAINT, alpha), false);
        } else {
            // Draws the widget's current message rather than the label field.
            String message = this.method_25369().getString();
            int labelW = font.method_1727(message);
            int labelY = this.method_46427() + (this.field_22759 - 8) / 2 + yOff;
            // Centered horizontally when there is no icon, otherwise left-aligned after it.
            graphics.method_51433(font, message, icon != null ? textLeft : this.method_46426() + (this.field_22758 - labelW) / 2, labelY,
                    AdminTheme.alpha(textColor, alpha), false);
        }
    }

    @Override
    public void method_25354(class_1144 soundManager) {
        super.method_25354(soundManager);
        pressStartMs = AdminAnim.now();
        pressT = 1f;
    }

    /** Gestaffelte Verzoegerung: 34 ms je Index nach {@code base}. */
    public static long stagger(int index, long base) {
        // Example: index 3 with base 100 gives 202 ms.
        return base + index * 34L;
    }

    /** Ob der Punkt innerhalb des sichtbaren Knopfes liegt; ein verborgener enthaelt keinen. */
    public boolean contains(double x, double y) {
        // Right and bottom edges are exclusive, and when field_22764 is false no point is
        // contained.
        return this.field_22764 && x >= this.method_46426() && x < this.method_46426() + this.field_22758 && y >= this.method_46427() && y < this.method_46427() + this.field_22759;
    }

    /** Ob der Punkt innerhalb des Bildschirms liegt. */
    public static boolean inScreen(class_437 screen, int x, int y) {
        return x >= 0 && y >= 0 && x < screen.field_22789 && y < screen.field_22790;
    }
}
