package com.kf.aiadmin.client.gui.components;

import net.minecraft.class_156;

/**
 * Animations-Hilfen der Admin-GUI. Alle Zeiten sind Millisekunden aus der Echtzeit-Uhr.
 */
public final class AdminAnim {

    private AdminAnim() {
    }

    /**
     * Every animation here compares timestamps from this same clock, so all start times must come
     * from now().
     */
    public static long now() {
        return class_156.method_658();
    }

    public static float clamp01(float v) {
        return v < 0f ? 0f : Math.min(v, 1f);
    }

    /** Linearer Fortschritt 0..1 ab Start ueber die Dauer. */
    public static float progress(long startMs, long durationMs, long now) {
        // A zero or negative duration counts as already finished, which also avoids dividing by
        // zero.
        if (durationMs <= 0) {
            return 1f;
        }
        return clamp01((float) (now - startMs) / durationMs);
    }

    /** Ease-out (kubisch). */
    public static float easeOutCubic(float t) {
        t = clamp01(t);
        float u = 1f - t;
        return 1f - u * u * u;
    }

    /** Ease-in-out (quadratisch). */
    public static float easeInOutQuad(float t) {
        t = clamp01(t);
        return t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
    }

    /**
     * Exponentielle Annaeherung an {@code target}; {@code delta01} ist der vergangene Zeitanteil,
     * ab 1 wird {@code target} direkt erreicht.
     */
    public static float approach(float current, float target, float delta01) {
        if (delta01 <= 0f) {
            return current;
        }
        if (delta01 >= 1f) {
            return target;
        }
        // 4.6 makes k about 0.99 at delta01 = 1, which is why 1 and above jump straight to target.
        // For delta01 = 0.5, k is about 0.90.
        float k = 1f - (float) Math.exp(-delta01 * 4.6d);
        return current + (target - current) * k;
    }

    /** Sinus-Puls 0..1 mit der Periode {@code periodMs}. */
    public static float pulse(long now, long periodMs) {
        if (periodMs <= 0) {
            return 0.5f;
        }
        // The modulo keeps the phase in one period. For example, now % 1000 = 250 with a period of
        // 1000 gives a quarter turn and the peak value 1.0.
        double phase = (double) (now % periodMs) / periodMs * Math.PI * 2d;
        return (float) (0.5d + 0.5d * Math.sin(phase));
    }

    /** Phasenversetzter Puls 0..1 fuer den Punkt {@code index} von {@code count}. */
    public static float dotPhase(long now, long periodMs, int index, int count) {
        if (periodMs <= 0) {
            return 0.5f;
        }
        // Index/count spreads the dots evenly over one period. The final % 1 wraps the sum back
        // into 0..1.
        double phase = ((double) (now % periodMs) / periodMs + (double) index / count) % 1d;
        return (float) (0.5d + 0.5d * Math.sin(phase * Math.PI * 2d));
    }
}
