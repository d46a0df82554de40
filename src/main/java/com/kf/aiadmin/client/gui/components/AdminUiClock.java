package com.kf.aiadmin.client.gui.components;

/**
 * Gemeinsame Oeffnen- und Schliessen-Zeiten beider Admin-Bildschirme. Alle Zeiten kommen aus
 * {@link AdminAnim#now()}.
 */
public final class AdminUiClock {

    private static long openMs = AdminAnim.now();
    /** -1, solange kein Schliessen laeuft. */
    private static long closeStartMs = -1L;

    private AdminUiClock() {
    }

    /** Merkt den Zeitpunkt des Oeffnens; ein frueher begonnenes Schliessen endet damit. */
    public static void markOpen() {
        openMs = AdminAnim.now();
        closeStartMs = -1L;
    }

    /** Zeitpunkt des letzten Oeffnens. */
    public static long openMs() {
        return openMs;
    }

    /** Beginnt das Schliessen; ein schon laufendes Schliessen behaelt seinen Start. */
    public static void markCloseStart() {
        if (closeStartMs < 0L) {
            closeStartMs = AdminAnim.now();
        }
    }

    /** Ob gerade geschlossen wird. */
    public static boolean isClosing() {
        return closeStartMs >= 0L;
    }

    /** Fortschritt des Schliessens 0..1 ueber die Dauer; 0, solange nicht geschlossen wird. */
    public static float closeProgress(long durationMs) {
        return isClosing() ? AdminAnim.progress(closeStartMs, durationMs, AdminAnim.now()) : 0f;
    }
}
