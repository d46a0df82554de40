/*
 * Text input that draws its own background, border and bottom accent line, then lets the
 * superclass render on top. On each frame it eases a focus factor toward 1 while both method_25370
 * and method_37303 are true. That factor blends the border toward ACCENT and fades in the
 * underline. maskInput installs a formatter that shows one '*' for each character of the text.
 */
package com.kf.aiadmin.client.gui.components;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_5481;

/** Eingabefeld ohne Standardrahmen, mit eigenem Hintergrund, Rahmen und Fokus-Linie. */
public class AdminTextField extends class_342 {

    private float focusT;
    private long lastMs;

    /** Wenn gesetzt, wird die Eingabe als Sternchen angezeigt. */
    private boolean maskInput = false;

    public AdminTextField(class_327 font, int x, int y, int w, int h, String placeholder) {
        super(font, x, y, w, h, class_2561.method_43470(placeholder));
        this.method_1858(false);
        this.method_47404(class_2561.method_43470(placeholder));
        this.lastMs = AdminAnim.now();
    }

    /** Zeigt die Eingabe ab jetzt als Sternchen an. */
    public AdminTextField maskInput() {
        this.maskInput = true;
        // The formatter returns the empty sequence for null or empty text; otherwise it returns a
        // run of stars of the same length in the default style.
        this.method_1854((text, pos) -> {
            if (text == null || text.isEmpty()) {
                return class_5481.field_26385;
            }
            StringBuilder stars = new StringBuilder(text.length());
            for (int i = 0; i < text.length(); i++) {
                stars.append('*');
            }
            return class_5481.method_30747(stars.toString(), class_2583.field_24360);
        });
        return this;
    }

    @Override
    public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        long now = AdminAnim.now();
        // Uses the same 60 ms cap as the buttons; the divisor 130 makes the focus fade slightly
        // slower than the buttons' hover fade.
        float dt = Math.min(60f, now - lastMs);
        lastMs = now;
        float focusTarget = this.method_25370() && this.method_37303() ? 1f : 0f;
        this.focusT = AdminAnim.approach(this.focusT, focusTarget, dt / 130f);

        int bg = AdminTheme.FIELD_BG;
        int border = AdminTheme.lerpColor(AdminTheme.BORDER, this.method_37303() ? AdminTheme.ACCENT : AdminTheme.BORDER, focusT);
        // When method_37303 is false, the focus blend is discarded and the border becomes BORDER
        // darkened to 85%.
        if (!this.method_37303()) {
            border = AdminTheme.shade(AdminTheme.BORDER, 0.85f);
        }

        graphics.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, bg);
        graphics.method_49601(this.method_46426(), this.method_46427(), this.field_22758, this.field_22759, border);
        // Akzentlinie an der Unterkante, solange der Fokus einblendet
        if (focusT > 0.04f) {
            graphics.method_25294(this.method_46426() + 1, this.method_46427() + this.field_22759 - 1,
                    this.method_46426() + this.field_22758 - 1, this.method_46427() + this.field_22759,
                    AdminTheme.alpha(AdminTheme.ACCENT, focusT));
        }

        // Called last so the superclass's drawing sits above the custom background and border.
        super.method_48579(graphics, mouseX, mouseY, partialTick);
    }

    public void setDimmed(boolean dimmed) {
        // Changes only the text color; the background and border are unaffected.
        this.method_1868(dimmed ? AdminTheme.TEXT_DIM : AdminTheme.TEXT);
    }

    /** Ob die Eingabe maskiert angezeigt wird. */
    public boolean isMasked() {
        return maskInput;
    }
}
