/*
 * Starts the game with an empty folder and checks that a default config file is written and that
 * both the command and the K key work. Together these show the entrypoints were registered. A
 * second pair of runs saves a key through the settings screen and then reopens it on a new start.
 * The reopened screen must report the stored provider and its presets without ever showing the
 * key.
 */
package com.kf.aiadmin;

import static com.kf.aiadmin.ExampleGameRun.GEAR;
import static com.kf.aiadmin.ExampleGameRun.KEY_FIELD;
import static com.kf.aiadmin.ExampleGameRun.NEXT_PROVIDER;
import static com.kf.aiadmin.ExampleGameRun.SAVE;
import static com.kf.aiadmin.ExampleGameRun.play;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 and 2: the mod starts from fabric.mod.json, and its settings outlive a restart. */
class GameLoadingTest {

    @Test
    void modStartsFromItsEntrypoints(@TempDir Path dir) throws Exception {
        String out = play(dir, "/aiadmin help", "key K", "screen");

        String config = Files.readString(dir.resolve("config/ai_admin.json"));
        // On a first start the provider defaults to gemini and the key is empty.
        assertTrue(config.contains("\"provider\": \"gemini\"") && config.contains("\"apiKey\": \"\""), config);
        assertTrue(out.contains("[chat] Commands: give, gamemode"), out);
        assertTrue(out.contains("screen: AiAdminScreen"), out);
    }

    @Test
    void savedSettingsAreReadBackOnTheNextStart(@TempDir Path dir) throws Exception {
        // NEXT_PROVIDER moves away from the default provider before the typed key is saved.
        play(dir, "/aiadmin interact", GEAR, NEXT_PROVIDER, KEY_FIELD, "type sk-saved", SAVE);

        String out = play(dir, "/aiadmin interact", GEAR, "screen");
        assertTrue(out.contains("KEY CONFIGURED - OPENAI-COMPATIBLE"), out);
        assertTrue(out.contains("gpt-4o-mini") && out.contains("https://api.openai.com/v1"), out);
        // After a restart only the configured status is shown; the saved key text never appears.
        assertFalse(out.contains("sk-saved"), out);
    }
}
