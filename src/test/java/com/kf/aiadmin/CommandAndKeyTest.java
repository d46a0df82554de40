/*
 * Runs the command and the K key as an operator, which is play's default, and with "--op 0" as a
 * plain player, then checks the chat lines, the open screen and the request path. The chat helper
 * keeps only the lines that start with "[chat]", so its results can be compared as exact lists in
 * printed order.
 */
package com.kf.aiadmin;

import static com.kf.aiadmin.ExampleGameRun.lines;
import static com.kf.aiadmin.ExampleGameRun.play;
import static com.kf.aiadmin.ExampleGameRun.request;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 3, 4, 5 and 12: the command, the key, and what a non-operator gets. */
class CommandAndKeyTest {
    /**
     * These options are passed to play to start the player at operator level 0.
     */
    private static final List<String> PLAIN_PLAYER = List.of("--op", "0");

    @Test
    void helpGivesTwoLinesToOperatorsAndIsUnknownToOthers(@TempDir Path dir) throws Exception {
        String operator = play(dir, "/aiadmin help");
        assertEquals(List.of("[chat] Commands: give, gamemode, teleport, kick, biome, modlist, help",
                "[chat] Type /aiadmin interact for the AI dialogue GUI."), chat(operator));

        // The bare "/aiadmin" and "/aiadmin help" get the same generic reply, so a non-operator
        // cannot tell that the command exists.
        String player = play(dir, PLAIN_PLAYER, "/aiadmin help", "/aiadmin");
        assertEquals(List.of("[chat] Unknown or incomplete command", "[chat] Unknown or incomplete command"),
                chat(player));
    }

    @Test
    void interactOpensTheConsole(@TempDir Path dir) throws Exception {
        String out = play(dir, "screen", "/aiadmin interact", "screen");

        // The newlines tie the three outputs together in order: no screen before the command, then
        // the chat line, then the console.
        assertTrue(out.contains("screen: none\n[chat] Opening AI Admin Companion...\nscreen: AiAdminScreen"), out);
    }

    @Test
    void keyKOpensTheConsoleForOperatorsOnly(@TempDir Path dir) throws Exception {
        assertTrue(play(dir, "key K", "screen").contains("screen: AiAdminScreen"));
        // The wait gives the key time to take effect, so "screen: none" shows that the key was
        // refused rather than not yet handled.
        assertTrue(play(dir, PLAIN_PLAYER, "key K", "wait 100", "screen").contains("screen: none"));
    }

    @Test
    void requestOfAPlayerWhoLostOperatorIsDenied(@TempDir Path dir) throws Exception {
        // "op 0" is run after the console is already open, so the request still reaches the
        // server, and the denial there is what gets checked.
        String out = play(dir, lines("/aiadmin interact", "op 0", request("kick Alex"), "screen", "state"));

        assertTrue(out.contains("ACCESS DENIED - Operator permission required."), out);
        assertFalse(out.contains("kicked"), out);
    }

    private static List<String> chat(String out) {
        return out.lines().filter(line -> line.startsWith("[chat]")).toList();
    }
}
