/*
 * Drives the console screen with clicks, keys and screenshots at fixed window positions, then
 * checks the dumped screen text, the input line and the pixels. The input's text is found through
 * the INPUT_TEXT prefix, which ties it to where the text is drawn. One test points the stored AI
 * settings at a socket that never answers, so that the first request stays pending.
 */
package com.kf.aiadmin;

import static com.kf.aiadmin.ExampleGameRun.CLOSE;
import static com.kf.aiadmin.ExampleGameRun.TRASH;
import static com.kf.aiadmin.ExampleGameRun.assertHas;
import static com.kf.aiadmin.ExampleGameRun.lines;
import static com.kf.aiadmin.ExampleGameRun.play;
import static com.kf.aiadmin.ExampleGameRun.request;
import static com.kf.aiadmin.ExampleGameRun.storeSettings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6, 8, 9 and 10: the console screen. */
class ConsoleScreenTest {
    /** The input's text is drawn here. */
    private static final String INPUT_TEXT = "82,300 ";

    @Test
    void consoleOpensWithAllItsParts(@TempDir Path dir) throws Exception {
        Path first = dir.resolve("first.png");
        Path shot = dir.resolve("console.png");
        // The first shot is taken at once and the second after a 300 ms wait, so the two frames
        // can be compared for the fade-in.
        String out = play(dir, "/aiadmin interact", "shot " + first, "wait 300", "screen", "shot " + shot);

        assertHas(out, "ADMINISTRATOR", "SERVER MANAGEMENT CONSOLE", "AI Administrator console v2.0",
                "Hello Operator.", "GIVE ITEM", "TELEPORT", "GAME MODE", "KICK", "BIOME INFO", "LOCATION",
                "MOD LIST", "HELP", "SEND", "STATE: READY", "K / AIADMIN INTERACT");
        // The avatar texture is loaded, so no missing-texture colour where the avatar is drawn.
        BufferedImage frame = ImageIO.read(shot.toFile());
        assertNotEquals(0xFFF800F8, frame.getRGB(95, 42));
        // It fades in: the panel's header is still see-through in the first frame.
        int opening = ImageIO.read(first.toFile()).getRGB(300, 25) >>> 24;
        // ">>> 24" takes the unsigned alpha byte; for example 0x80FFFFFF >>> 24 gives 128, so a
        // lower value in the first frame means the header was more transparent.
        assertTrue(opening < (frame.getRGB(300, 25) >>> 24), opening + " vs " + (frame.getRGB(300, 25) >>> 24));
    }

    @Test
    void sendTilesRunAtOnceAndFillTilesOnlyFillTheInput(@TempDir Path dir) throws Exception {
        // The first click hits a send tile that runs a location query at once. The second click
        // hits the give tile, which only fills the input.
        String out = play(dir, "/aiadmin interact", "click 259 275", "screen", "click 137 241", "screen", "state");

        // Everything before the last screen dump includes the first dump, so the location card
        // must already appear right after the first click.
        String location = out.substring(0, out.lastIndexOf("screen:"));
        assertTrue(location.contains("LOCATION QUERY") && location.contains("Position: X=10, Y=64, Z=10"), out);
        assertTrue(out.contains(INPUT_TEXT + "give Steve minecraft:diamond 64"), out);
        // "item " would appear in the state output only if the give had actually run.
        assertFalse(out.contains("item "), out);
    }

    @Test
    void upAndDownWalkTheEarlierInputsBackToTheDraft(@TempDir Path dir) throws Exception {
        // Two requests are sent before "draft" is typed, so the history holds "where" and then
        // "biome" when UP is pressed.
        String out = play(dir, lines("/aiadmin interact", request("where"), request("biome"), "type draft",
                "key UP", "screen", "key UP", "screen", "key DOWN", "key DOWN", "screen"));

        // Each screen dump draws the input on one line, indented two spaces: "biome" after the
        // first UP, "where" after the second, and the unsent draft again after two DOWNs.
        List<String> inputs = out.lines().filter(line -> line.startsWith("  " + INPUT_TEXT)).toList();
        assertEquals(List.of("  " + INPUT_TEXT + "biome", "  " + INPUT_TEXT + "where", "  " + INPUT_TEXT + "draft"),
                inputs);
    }

    @Test
    void secondRequestWhileOneIsInFlightIsRefused(@TempDir Path dir) throws Exception {
        // The socket accepts connections but never replies, so the first request to it stays in
        // flight; port 0 picks a free port.
        try (ServerSocket silentAi = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            storeSettings(dir, "openai", "sk-test", "http://127.0.0.1:" + silentAi.getLocalPort() + "/v1");
            String out = play(dir, lines("/aiadmin interact", request("where"), request("biome"), "wait 300", "screen"));

            assertTrue(out.contains("A request is already in flight"), out);
            // The refused request's text is left in the input rather than being cleared.
            assertTrue(out.contains(INPUT_TEXT + "biome"), out);
        }
    }

    @Test
    void trashClearsAndCloseIconAndEscapeFadeOut(@TempDir Path dir) throws Exception {
        // K is pressed while the console is open, and ESCAPE then closes it with the same fade as
        // the close icon.
        String out = play(dir, lines("/aiadmin interact", request("where"), TRASH, "screen",
                CLOSE, "screen", "wait 300", "screen", "key K", "key ESCAPE", "wait 300", "screen"));

        // This takes the text between the first and second "screen:" markers, which is the dump
        // taken right after the trash click.
        String cleared = out.substring(out.indexOf("screen:"), out.indexOf("screen:", out.indexOf("screen:") + 1));
        assertTrue(cleared.contains("Hello Operator.") && !cleared.contains("LOCATION QUERY"), cleared);
        // Still fading right after the close icon; gone once the fade has run.
        assertEquals(List.of("screen: AiAdminScreen", "screen: AiAdminScreen", "screen: none", "screen: none"),
                out.lines().filter(line -> line.startsWith("screen:")).toList());
    }
}
