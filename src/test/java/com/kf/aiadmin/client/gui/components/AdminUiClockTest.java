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
        Thread.sleep(60L);
        float halfway = AdminUiClock.closeProgress(200L);
        assertTrue(AdminUiClock.isClosing() && halfway > 0f && halfway < 1f, String.valueOf(halfway));
        AdminUiClock.markCloseStart();
        assertTrue(AdminUiClock.closeProgress(200L) >= halfway);
        Thread.sleep(160L);
        assertEquals(1f, AdminUiClock.closeProgress(200L));

        AdminUiClock.markOpen();
        assertFalse(AdminUiClock.isClosing());
        assertEquals(0f, AdminUiClock.closeProgress(200L));
        assertTrue(AdminAnim.now() - AdminUiClock.openMs() < 50L);
    }
}
