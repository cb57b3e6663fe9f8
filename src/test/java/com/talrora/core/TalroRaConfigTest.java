/*
 * Checks how TalroRaConfig reads talrora.json: a missing file is written with the defaults, a
 * missing section is filled with its defaults, and a malformed file gives the defaults while
 * staying unchanged. Values change only on reload.
 */
package com.talrora.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TalroRaConfigTest {
    /**
     * JUnit gives each test a fresh empty directory, so no file is left over from another test.
     */
    @TempDir
    Path configDir;
    Path file;

    @BeforeEach
    void useTempConfigDir() {
        // Points the config lookup at the temporary directory before any reload in the test.
        System.setProperty("fabric.configDir", configDir.toString());
        file = configDir.resolve("talrora.json");
    }

    @Test
    void missingFileIsWrittenWithTheDefaults() throws Exception {
        TalroRaConfig.reload();

        // Compared as parsed JSON, so indentation and key order in the written file do not matter.
        assertEquals(JsonParser.parseString("{\"crystal\": {\"enabled\": true, \"clientSideExplosion\": false, \"debug\": false},"
                + " \"anchor\": {\"enabled\": true, \"clientSideExplosion\": true, \"debug\": false}}"), JsonParser.parseString(Files.readString(file)));
        assertTrue(TalroRaConfig.crystalEnabled());
        assertFalse(TalroRaConfig.crystalClientSideExplosion());
        assertTrue(TalroRaConfig.anchorClientSideExplosion());
    }

    @Test
    void missingVariantIsBackfilledWithItsDefaults() throws Exception {
        // Only crystal is given and it lacks clientSideExplosion, so the anchor values here all
        // come from the defaults.
        Files.writeString(file, "{\"crystal\": {\"enabled\": false, \"debug\": true}}");
        TalroRaConfig.reload();

        assertFalse(TalroRaConfig.crystalEnabled());
        assertTrue(TalroRaConfig.crystalDebug());
        assertTrue(TalroRaConfig.anchorEnabled());
        assertTrue(TalroRaConfig.anchorClientSideExplosion());
        assertFalse(TalroRaConfig.anchorDebug());
    }

    @Test
    void malformedFileGivesTheDefaultsAndStaysAsItIs() throws Exception {
        Files.writeString(file, "{\"crystal\": [not json");
        // Parsing fails, and the file is left as written rather than replaced with the defaults.
        TalroRaConfig.reload();

        assertTrue(TalroRaConfig.crystalEnabled());
        assertTrue(TalroRaConfig.anchorClientSideExplosion());
        assertEquals("{\"crystal\": [not json", Files.readString(file));
    }

    @Test
    void reloadReadsTheFileAgain() throws Exception {
        Files.writeString(file, "{\"anchor\": {\"enabled\": true, \"debug\": false}}");
        TalroRaConfig.reload();
        Files.writeString(file, "{\"anchor\": {\"enabled\": true, \"debug\": true}}");
        // Changing the file does nothing until the next reload, so the value read at the first
        // reload is still held.
        assertFalse(TalroRaConfig.anchorDebug());

        TalroRaConfig.reload();
        assertTrue(TalroRaConfig.anchorDebug());
    }
}
