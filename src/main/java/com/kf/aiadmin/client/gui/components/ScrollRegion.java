package com.kf.aiadmin.client.gui.components;

import net.minecraft.class_332;

/**
 * A custom smooth-scrolling viewport for the chat transcript.
 *
 * <p>Holds a target scroll offset that the caller animates toward via {@link #update()} so the
 * transcript glides instead of snapping. Supports sticky-bottom (auto-follow while the user is
 * at the end), a thin custom scrollbar, and click-drag scrolling on that bar.</p>
 */
public final class ScrollRegion {

    // viewport (screen-space)
    public int x, y, w, h;

    // content metrics
    public int contentH;

    // scroll state (pixels, 0 .. maxScroll())
    public double scroll;    // current (animated)
    /**
     * Wheel and drag set target; update() eases scroll toward it.
     */
    public double target;

    // auto-follow
    public boolean stickyBottom = true;

    // drag
    private boolean dragging = false;
    private double dragGrabOffset;

    /**
     * The first update measures from construction, but the per-frame clamp caps that step at 0.1
     * s.
     */
    private long lastMs = AdminAnim.now();

    private static final int BAR_W = 3;

    public void setViewport(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public void setContentH(int contentH) {
        this.contentH = Math.max(contentH, 0);
    }

    public double maxScroll() {
        // This is 0 when the content fits, so clamps pin the offset to the top.
        return Math.max(0, contentH - h);
    }

    public boolean scrollable() {
        return contentH > h;
    }

    /** Applies a wheel delta (positive = scroll up). */
    public void wheel(double deltaY) {
        stickyBottom = false;
        // 26 px per wheel unit. Landing within half a pixel of the end turns auto-follow back on.
        target = clamp(target - deltaY * 26, 0, maxScroll());
        if (target >= maxScroll() - 0.5) {
            stickyBottom = true;
        }
    }

    /** Advances the smooth scroll toward target. Call once per frame. */
    public void update() {
        long now = AdminAnim.now();
        if (stickyBottom) {
            target = maxScroll();
        }
        // The frame delta is clamped to 1–100 ms so a stall cannot jump. The exponential factor
        // keeps the ease rate independent of frame rate: at 16 ms, k ≈ 0.226.
        double dtSec = Math.min(0.1, Math.max(0.001, (now - lastMs) / 1000.0));
        double k = 1.0 - Math.exp(-dtSec * 16.0);
        scroll += (target - scroll) * k;
        // Snaps once within 0.4 px so the easing tail ends.
        if (Math.abs(target - scroll) < 0.4) {
            scroll = target;
        }
        lastMs = now;
    }

    /** Snap instantly to the bottom and re-enable auto-follow. */
    public void forceBottom() {
        stickyBottom = true;
        target = maxScroll();
        scroll = target;
    }

    /** Renders the thin custom scrollbar on the right edge of the viewport. */
    public void renderScrollbar(class_332 gfx, float alphaMul) {
        if (!scrollable()) {
            return;
        }
        int bx = x + w - BAR_W - 1;
        // track
        gfx.method_25294(bx, y + 1, bx + BAR_W, y + h - 1, AdminTheme.alpha(0xFF10151D, alphaMul));
        int barH = h - 2;
        // The thumb is proportional to h / contentH, with a minimum of 14 px. For example, h 200
        // and contentH 800 give 49. The scrollable() check keeps maxScroll() above zero for the
        // division.
        int thumbH = Math.max(14, (int) ((float) h / contentH * barH));
        int usable = Math.max(1, barH - thumbH);
        int thumbY = y + 1 + (int) (scroll / maxScroll() * usable);
        int color = dragging ? AdminTheme.ACCENT : AdminTheme.BORDER_HI;
        gfx.method_25294(bx, thumbY, bx + BAR_W, thumbY + thumbH, AdminTheme.alpha(color, alphaMul));
    }

    /** @return true if the click grabbed the scrollbar (so the caller should consume the event). */
    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0 || !scrollable()) {
            return false;
        }
        int bx = x + w - BAR_W - 1;
        // The hit zone extends 2 px past the bar on each side over the full height, so clicking
        // the track also starts a drag.
        if (mx >= bx - 2 && mx <= bx + BAR_W + 2 && my >= y && my <= y + h) {
            dragging = true;
            int barH = h - 2;
            int thumbH = Math.max(14, (int) ((float) h / contentH * barH));
            int thumbY = y + 1 + (int) (scroll / maxScroll() * Math.max(1, barH - thumbH));
            // Remembers where inside the thumb it was grabbed, so the thumb stays at that point
            // under the cursor.
            dragGrabOffset = my - thumbY;
            return true;
        }
        return false;
    }

    /** @return true if dragging consumed the movement. */
    public boolean mouseDragged(double mx, double my) {
        if (dragging && scrollable()) {
            int barH = h - 2;
            int thumbH = Math.max(14, (int) ((float) h / contentH * barH));
            int usable = Math.max(1, barH - thumbH);
            double desiredTop = my - dragGrabOffset - (y + 1);
            // Dragging sets scroll directly without easing. Reaching the end does not restore
            // auto-follow; only wheel() and forceBottom() do.
            stickyBottom = false;
            target = clamp((desiredTop / usable) * maxScroll(), 0, maxScroll());
            scroll = target;
            return true;
        }
        return false;
    }

    public boolean mouseReleased(double mx, double my, int button) {
        if (button == 0 && dragging) {
            dragging = false;
            return true;
        }
        return false;
    }

    public boolean isDragging() {
        return dragging;
    }

    private static double clamp(double v, double lo, double hi) {
        return v < lo ? lo : (Math.min(v, hi));
    }
}
