package com.kf.aiadmin;

import static com.kf.aiadmin.ExampleGameRun.lines;
import static com.kf.aiadmin.ExampleGameRun.play;
import static com.kf.aiadmin.ExampleGameRun.request;
import static com.kf.aiadmin.ExampleGameRun.storeSettings;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.AiProviderServer;

/** Job 17: with a key saved, requests go to the chosen provider and its '!' lines run. */
class AiModeTest {
    @TempDir
    Path dir;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private AiProviderServer ai;

    @BeforeEach
    void startProvider() throws Exception {
        ai = AiProviderServer.start(0, new PrintStream(log, true));
    }

    @AfterEach
    void stopProvider() {
        ai.stop();
    }

    @Test
    void geminiAnswersAndItsActionLinesRun() throws Exception {
        storeSettings(dir, "gemini", "sk-test", "http://127.0.0.1:" + ai.port() + "/v1beta");
        String out = play(dir, lines("/aiadmin interact", request("what is up"), "wait 1000", "screen",
                request("please !build tower 3"), "wait 1000", "screen", "state"));

        String[] screens = out.split("screen: ");
        assertTrue(screens[1].contains("AI ADMINISTRATOR") && screens[1].contains("You asked: what is up"), out);
        assertTrue(screens[2].contains("BUILD STRUCTURE - tower 3") && screens[2].contains("STATE: RESULT  Pipeline complete"), out);
        assertTrue(out.contains("blocks: {minecraft:stone=49}"), out);
        assertTrue(log.toString().contains("[ai] gemini gemini-2.5-flash: what is up"), log.toString());
    }

    @Test
    void openAiCompatibleProviderAnswersAtTheEndpointSet() throws Exception {
        storeSettings(dir, "openai", "sk-test", "http://127.0.0.1:" + ai.port() + "/v1");
        String out = play(dir, lines("/aiadmin interact", request("!spawn zombie 2"), "wait 1000", "screen", "state"));

        assertTrue(out.contains("You asked: !spawn zombie 2") && out.contains("entities: {minecraft:zombie=2}"), out);
        assertTrue(log.toString().contains("[ai] openai gpt-4o-mini: !spawn zombie 2"), log.toString());
    }

    @Test
    void aFailedCallIsReportedAndTheConsoleLeavesThinking() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        storeSettings(dir, "gemini", "sk-test", "http://127.0.0.1:" + closedPort + "/v1beta");
        String out = play(dir, lines("/aiadmin interact", request("what is up"), "wait 1000", "screen"));

        assertTrue(out.contains("(The AI could not be reached: "), out);
        assertTrue(out.contains("STATE: RESULT") && !out.contains("THINKING"), out);
    }
}
