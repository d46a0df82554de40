/*
 * Drives the settings screen through the fixed click positions in ExampleGameRun. It checks the
 * dumped screen text, the config file and, in one test, a local AI provider server's request log.
 * Output is split on "screen: ", so each array index after 0 is one dump in session order. The
 * field constants carry the draw position, which ties a value to the field it appears in. Several
 * tests write the stored settings first with storeSettings, pointed at an endpoint on port 9 that
 * is not served.
 */
package com.kf.aiadmin;

import static com.kf.aiadmin.ExampleGameRun.BACK;
import static com.kf.aiadmin.ExampleGameRun.CYCLE;
import static com.kf.aiadmin.ExampleGameRun.ENDPOINT_FIELD;
import static com.kf.aiadmin.ExampleGameRun.GEAR;
import static com.kf.aiadmin.ExampleGameRun.KEY_FIELD;
import static com.kf.aiadmin.ExampleGameRun.MASK;
import static com.kf.aiadmin.ExampleGameRun.NEXT_PROVIDER;
import static com.kf.aiadmin.ExampleGameRun.PREV_PROVIDER;
import static com.kf.aiadmin.ExampleGameRun.SAVE;
import static com.kf.aiadmin.ExampleGameRun.TEST_AI;
import static com.kf.aiadmin.ExampleGameRun.play;
import static com.kf.aiadmin.ExampleGameRun.storeSettings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.AiProviderServer;

/** Jobs 13 to 16: the settings screen. */
class SettingsScreenTest {
    // Where the model, key and endpoint fields draw their text.
    private static final String MODEL = "191,126 ";
    /**
     * The key field draws its text here, so the prefix tells the key apart from the same text
     * drawn elsewhere.
     */
    private static final String KEY = "191,152 ";
    private static final String ENDPOINT = "191,178 ";

    @TempDir
    Path dir;

    @Test
    void showsTheStoredSettingsButNeverTheKeyAndBackAndEscapeLeave() throws Exception {
        storeSettings(dir, "openai", "sk-secret-123", "http://127.0.0.1:9/v1");
        // BACK returns to the console. ESCAPE from the settings screen closes everything, and the
        // 300 ms wait lets the fade finish.
        String out = play(dir, "/aiadmin interact", GEAR, "screen", BACK, "screen", GEAR, "key ESCAPE", "wait 300", "screen");

        assertTrue(out.contains("screen: AiAdminSettingsScreen\n"), out);
        assertTrue(out.contains("KEY CONFIGURED - OPENAI-COMPATIBLE") && out.contains(ENDPOINT + "http://127.0.0.1:9/v1"), out);
        assertFalse(out.contains("sk-secret"), out);
        // Only three dumps are expected: the settings screen, the console after BACK, and nothing
        // after ESCAPE.
        assertEquals(List.of("screen: AiAdminSettingsScreen", "screen: AiAdminScreen", "screen: none"),
                out.lines().filter(line -> line.startsWith("screen:")).toList());
    }

    @Test
    void arrowsCycleProvidersCycleStepsPresetsAndTheKeyIconTogglesMasking() throws Exception {
        String out = play(dir, "/aiadmin interact", GEAR, NEXT_PROVIDER, "screen", PREV_PROVIDER, CYCLE, "screen",
                KEY_FIELD, "type abc", "screen", MASK, "screen");

        // screens[0] is the text printed before the first dump, so screens[1] is the first dump.
        String[] screens = out.split("screen: ");
        assertTrue(screens[1].contains("OpenAI-compatible") && screens[1].contains(MODEL + "gpt-4o-mini")
                && screens[1].contains(ENDPOINT + "https://api.openai.com/v1"), screens[1]);
        // After PREV_PROVIDER returns to the default provider, CYCLE steps its model preset to the
        // next one, and the endpoint shown is that provider's preset.
        assertTrue(screens[2].contains("Google Gemini") && screens[2].contains(MODEL + "gemini-2.5-pro")
                && screens[2].contains(ENDPOINT + "https://generativelanguage.googleapis.com/v1beta"), screens[2]);
        // The typed key is drawn as "***" until MASK toggles masking off; the next dump then shows
        // "abc".
        assertTrue(screens[3].contains(KEY + "***") && !screens[3].contains("abc"), screens[3]);
        assertTrue(screens[4].contains(KEY + "abc"), screens[4]);
    }

    @Test
    void saveStoresTheFieldsAndABlankKeyKeepsTheStoredOne() throws Exception {
        String out = play(dir, "/aiadmin interact", GEAR, KEY_FIELD, "type sk-one", SAVE, "screen");
        assertTrue(out.contains("KEY CONFIGURED - GOOGLE GEMINI"), out);
        assertTrue(Files.readString(dir.resolve("config/ai_admin.json")).contains("\"apiKey\": \"sk-one\""));

        // This second run types no key, so saving with the other provider keeps the stored key.
        out = play(dir, "/aiadmin interact", GEAR, NEXT_PROVIDER, SAVE, "screen");
        String config = Files.readString(dir.resolve("config/ai_admin.json"));
        assertTrue(config.contains("\"provider\": \"openai\"") && config.contains("\"apiKey\": \"sk-one\""), config);
        assertTrue(out.contains("KEY CONFIGURED - OPENAI-COMPATIBLE"), out);
    }

    /**
     * In the first run the 640x220 window puts the key field at y=108. The click at y=215 falls on
     * the footer, and after scrolling the save button sits at y=175. In the second run the stored
     * settings are loaded, the prompt is typed at y=208, and a resize comes before the save at
     * y=255.
     */
    @Test
    void aResizeKeepsTheFieldsAndAShortWindowShowsAndClicksOnlyTheRowsInView() throws Exception {
        // 640x220: SAVE SETTINGS lies below the view, over the footer, until the rows are scrolled.
        String out = play(dir, "/aiadmin interact", GEAR, "resize 640 220", "click 300 108", "type sk-short",
                "click 300 215", "wait 100", "screen", "scroll 300 100 -2", "wait 600", "click 300 175", "wait 100", "screen");
        String[] screens = out.split("screen: ");
        // The first click near the bottom saves nothing, because the save button is out of view.
        assertTrue(screens[1].contains("NO KEY") && !screens[1].contains("SAVE SETTINGS"), screens[1]);
        assertTrue(screens[2].contains("KEY CONFIGURED"), screens[2]);

        storeSettings(dir, "openai", "sk-secret-123", "http://127.0.0.1:9/v1");
        out = play(dir, "/aiadmin interact", GEAR, "click 300 208", "type be brief", "resize 600 340", "screen",
                "click 300 255", "wait 100");
        // After the resize the endpoint field draws at a new position, so only the value with its
        // leading space is matched.
        assertTrue(out.contains(" http://127.0.0.1:9/v1"), out);
        String config = Files.readString(dir.resolve("config/ai_admin.json"));
        // Both the loaded endpoint and the prompt typed before the resize reach the saved file.
        assertTrue(config.contains("\"baseUrl\": \"http://127.0.0.1:9/v1\"") && config.contains("\"systemPrompt\": \"be brief\""), config);
    }

    @Test
    void testAiWithNoKeyAnywhereIsRefusedLocally() throws Exception {
        // No key is stored or typed, so the test is refused without any network call.
        String out = play(dir, "/aiadmin interact", GEAR, TEST_AI, "wait 100", "screen");

        assertTrue(out.contains("CONNECTION FAILED") && out.contains("Enter and save an API key first, then test."), out);
    }

    @Test
    void testAiReachesEachProvider() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The provider server takes port 0 and writes one "[ai]" line per request it receives into
        // the log.
        AiProviderServer ai = AiProviderServer.start(0, new PrintStream(log, true));
        try {
            String url = "http://127.0.0.1:" + ai.port();
            // "BACKSPACE 60" clears the preset endpoint before the local URL is typed. The first
            // test uses the default provider's path, and the second uses the next provider's path.
            String out = play(dir, "/aiadmin interact", GEAR, KEY_FIELD, "type sk-test",
                    ENDPOINT_FIELD, "key BACKSPACE 60", "type " + url + "/v1beta", TEST_AI, "wait 1000", "screen",
                    NEXT_PROVIDER, ENDPOINT_FIELD, "key BACKSPACE 60", "type " + url + "/v1", TEST_AI, "wait 1000", "screen");

            String[] screens = out.split("screen: ");
            assertTrue(screens[1].contains("CONNECTION SUCCESS")
                    && screens[1].contains("OK - Google Gemini answered: You asked: Reply with the single word OK."), out);
            assertTrue(screens[2].contains("CONNECTION SUCCESS") && screens[2].contains("OK - OpenAI-compatible answered"), out);
            // The log confirms that each provider was called with its default model and the fixed
            // test prompt.
            assertTrue(log.toString().contains("[ai] gemini gemini-2.5-flash: Reply with the single word OK.")
                    && log.toString().contains("[ai] openai gpt-4o-mini: Reply with the single word OK."), log.toString());
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave the port
            // bound.
            ai.stop();
        }
    }

    @Test
    void aNonOperatorGetsNothingBack() throws Exception {
        storeSettings(dir, "gemini", "sk-test", "http://127.0.0.1:9/v1beta");
        // The level drops to 0 after the settings screen opens. The save and the test both still
        // reach the server, which answers neither: "Testing..." is shown with no result, and the
        // file keeps the stored key.
        String out = play(dir, "/aiadmin interact", GEAR, "op 0", KEY_FIELD, "type sk-other", SAVE, TEST_AI,
                "wait 300", "screen");

        assertTrue(out.contains("Testing..."), out);
        assertFalse(out.contains("CONNECTION"), out);
        assertTrue(Files.readString(dir.resolve("config/ai_admin.json")).contains("sk-test"));
    }
}
