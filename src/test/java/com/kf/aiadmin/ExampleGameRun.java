package com.kf.aiadmin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.kf.aiadmin.example.ExampleGame;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Plays the example game in this JVM, a fresh start each time, and returns what it printed. */
public final class ExampleGameRun {
    // Where the console's and the settings screen's controls sit in the 640x360 window.
    public static final String GEAR = "click 509 42";
    public static final String TRASH = "click 531 42";
    public static final String CLOSE = "click 553 42";
    public static final String INPUT = "click 200 304";
    public static final String SEND = "click 530 304";
    public static final String BACK = "click 538 70";
    public static final String PREV_PROVIDER = "click 104 104";
    public static final String NEXT_PROVIDER = "click 536 104";
    public static final String CYCLE = "click 518 130";
    public static final String KEY_FIELD = "click 300 156";
    public static final String MASK = "click 533 156";
    public static final String ENDPOINT_FIELD = "click 300 182";
    public static final String TEST_AI = "click 300 237";
    public static final String SAVE = "click 300 265";

    private ExampleGameRun() {
    }

    /** The lines that type a request into the open console and send it with Enter. */
    public static String[] request(String text) {
        return new String[] {"type " + text, "key ENTER"};
    }

    /** Writes the server's stored AI settings, as a save from the settings screen would. */
    public static void storeSettings(Path folder, String provider, String key, String baseUrl) throws Exception {
        Files.createDirectories(folder.resolve("config"));
        Files.writeString(folder.resolve("config/ai_admin.json"), "{\"provider\": \"" + provider
                + "\", \"apiKey\": \"" + key + "\", \"baseUrl\": \"" + baseUrl + "\", \"model\": \"\", "
                + "\"systemPrompt\": \"\"}");
    }

    /** Joins line groups into one session. */
    public static String[] lines(Object... parts) {
        List<String> all = new ArrayList<>();
        for (Object part : parts) {
            if (part instanceof String[] group) {
                all.addAll(List.of(group));
            } else {
                all.add((String) part);
            }
        }
        return all.toArray(String[]::new);
    }

    /** Fails unless the game printed every part. */
    public static void assertHas(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), part + " missing in\n" + out);
        }
    }

    public static String play(Path folder, String... lines) throws Exception {
        return play(folder, List.of(), lines);
    }

    public static String play(Path folder, List<String> options, String... lines) throws Exception {
        List<String> args = new ArrayList<>(List.of("--dir", folder.toString()));
        args.addAll(options);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        ExampleGame.launch(args.toArray(String[]::new),
                new BufferedReader(new StringReader(String.join("\n", lines))),
                new PrintStream(printed, true, StandardCharsets.UTF_8));
        return printed.toString(StandardCharsets.UTF_8);
    }
}
