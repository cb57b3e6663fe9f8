/*
 * Checks that each disable channel turns off only its own feature, that the shared channel turns
 * off both and that an unknown channel turns off none. Each check ends with a disconnect, which
 * clears both flags.
 */
package com.talrora.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class ServerOptOutTest {
    static void assertTurnsOff(String channel, boolean crystal, boolean anchor) {
        ServerOptOut.disable(channel);
        assertEquals(crystal, ServerOptOut.isCrystalDisabled(), channel);
        assertEquals(anchor, ServerOptOut.isAnchorDisabled(), channel);

        // The disconnect also leaves a clean state for the next channel, so the four checks do not
        // affect each other.
        ServerOptOut.onDisconnect();
        assertFalse(ServerOptOut.isCrystalDisabled() || ServerOptOut.isAnchorDisabled());
    }

    @Test
    void eachChannelTurnsOffItsFeaturesUntilDisconnect() {
        assertTurnsOff("talrora-crystal:disable", true, false);
        assertTurnsOff("talrora-anchor:disable", false, true);
        assertTurnsOff("talrora:disable", true, true);
        assertTurnsOff("other:disable", false, false);
    }
}
