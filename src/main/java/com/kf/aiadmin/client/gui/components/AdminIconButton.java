/*
 * Square variant that keeps AdminButton's fade-in, hover and press timing but replaces the drawing
 * with a plain frame and a centered 8x8 icon. It has no label text, no subtitle and no accent
 * color.
 */
package com.kf.aiadmin.client.gui.components;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/** Quadratischer Knopf, der nur ein Icon zeigt. */
public class AdminIconButton extends AdminButton {

    public AdminIconButton(int x, int y, int size, String[] icon, class_4185.class_4241 onPress) {
        super(x, y, size, size, icon, "", null, onPress);
    }

    /**
     * The label is passed on as the message, but render below never draws it.
     */
    public AdminIconButton(int x, int y, int size, String[] icon, String label, class_4185.class_4241 onPress) {
        super(x, y, size, size, icon, label, null, onPress);
        method_25355(class_2561.method_43470(label));
    }

    @Override
    public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        long now = AdminAnim.now();
        // Uses the same 60 ms cap, 190 ms fade and 110 ms hover constant as AdminButton, so
        // changing the timing means changing both render methods.
        float dt = Math.min(60f, now - lastMs);
        lastMs = now;

        float appear = AdminAnim.easeOutCubic(AdminAnim.progress(AdminUiClock.openMs() + appearDelayMs, 190L, now));
        float hoverTarget = this.method_25367() && this.field_22763 ? 1f : 0f;
        this.hoverT = AdminAnim.approach(this.hoverT, hoverTarget, dt / 110f);
        if (pressStartMs >= 0L) {
            pressT = Math.max(0f, 1f - (now - pressStartMs) / 150f);
            if (pressT <= 0f) {
                pressStartMs = -1L;
            }
        }
        float alpha = appear * (this.field_22763 ? 1f : 0.45f);

        int bg = AdminTheme.lerpColor(0xFF131A24, 0xFF1D2836, hoverT);
        // The border only brightens on hover when field_22763 is true; otherwise both ends of the
        // blend are BORDER.
        int border = AdminTheme.lerpColor(AdminTheme.BORDER, this.field_22763 ? AdminTheme.BORDER_HI : AdminTheme.BORDER, hoverT);
        int iconColor = AdminTheme.lerpColor(AdminTheme.TEXT_DIM, AdminTheme.TEXT, hoverT);
        int yOff = Math.round(hoverT) - (pressT > 0.35f ? 1 : 0);

        // Centers the 8 px icon; for example, size 20 places it 6 px in from each edge.
        int iconX = this.method_46426() + (this.field_22758 - 8) / 2;
        int iconY = this.method_46427() + (this.field_22759 - 8) / 2 + yOff;
        graphics.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, AdminTheme.alpha(bg, alpha));
        graphics.method_49601(this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, AdminTheme.alpha(border, alpha));
        AdminIcons.draw(graphics, icon, iconX, iconY, 1, AdminTheme.alpha(iconColor, alpha));
    }
}
