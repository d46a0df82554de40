/*
 * Drives AdminUiClock's static state through open, close and reopen, checking closeProgress at
 * each stage.
 */
package com.kf.aiadmin.client.gui.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AdminUiClockTest {

    @Test
    void closeRunsFromZeroToOneKeepsItsStartAndEndsWhenAScreenOpens() throws Exception {
        AdminUiClock.markOpen();
        assertFalse(AdminUiClock.isClosing());
        assertEquals(0f, AdminUiClock.closeProgress(100L));

        AdminUiClock.markCloseStart();
        // The 60 ms sleep makes progress measurable: about 0.006 of a 10-second close.
        Thread.sleep(60L);
        float early = AdminUiClock.closeProgress(10_000L);
        assertTrue(AdminUiClock.isClosing() && early > 0f && early < 1f, String.valueOf(early));
        // A second markCloseStart must not restart the close, so progress cannot drop.
        AdminUiClock.markCloseStart();
        assertTrue(AdminUiClock.closeProgress(10_000L) >= early);
        // About 60 ms have already passed, so a 50 ms close is over and progress clamps to 1.
        assertEquals(1f, AdminUiClock.closeProgress(50L));

        AdminUiClock.markOpen();
        assertFalse(AdminUiClock.isClosing());
        assertEquals(0f, AdminUiClock.closeProgress(200L));
        assertTrue(AdminAnim.now() - AdminUiClock.openMs() < 1000L);
    }
}
