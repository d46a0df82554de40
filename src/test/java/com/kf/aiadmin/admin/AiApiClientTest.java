/*
 * Points AiApiClient at local endpoints that refuse connections, reject the key, or answer 200
 * with textless or non-JSON bodies, and checks what each returned future holds. Every server binds
 * loopback on a system-picked port and is stopped in a finally block.
 */
package com.kf.aiadmin.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import standin.AiProviderServer;

/** The AI client's answers on failure: always a line, never an exception. */
class AiApiClientTest {

    /**
     * Waits at most 20 seconds on the future; only the provider, key and base URL vary between
     * calls.
     */
    private static String chat(String provider, String key, String baseUrl) throws Exception {
        return AiApiClient.chat("hello", new AiSettings(provider, key, baseUrl, "", "")).get(20, TimeUnit.SECONDS);
    }

    /** Serves one fixed answer at every path. */
    private static HttpServer answering(int status, String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress;
        // backlog 0 means the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            // The declared length matches the bytes written, and closing the stream ends the
            // exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        return http;
    }

    @Test
    void refusedConnectionIsAnErrorLine() throws Exception {
        int port;
        // Closing the socket at once leaves a port that nothing listens on, so the client's
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        String reply = chat("gemini", "k", "http://127.0.0.1:" + port);

        assertTrue(reply.startsWith("(The AI could not be reached: ") && AiAdminExecutor.isErrorLine(reply), reply);
    }

    @Test
    void refusedKeyGivesTheStatusAndTheProvidersMessage() throws Exception {
        AiProviderServer ai = AiProviderServer.start(0, new PrintStream(OutputStream.nullOutputStream()));
        try {
            String base = "http://127.0.0.1:" + ai.port() + "/v1";
            // An empty key gets HTTP 401, reported together with the server's message in one
            // parenthesised line.
            assertEquals("(The AI request failed: HTTP 401 - API key missing or invalid)", chat("openai", "", base));
            String test = AiApiClient.test(new AiSettings("openai", "", base, "", "")).get(20, TimeUnit.SECONDS);
            // The connection test must report that failure too, not an OK.
            assertTrue(AiAdminExecutor.isErrorLine(test) && !test.contains("OK"), test);
        } finally {
            ai.stop();
        }
    }

    @Test
    void answersWithoutTextGiveNullAndUnreadableOnesAnErrorLine() throws Exception {
        // Two well-formed JSON replies carrying no text, and one body that is not JSON at all.
        HttpServer empty = answering(200, "{\"candidates\": []}");
        HttpServer noContent = answering(200, "{\"choices\": [{\"message\": {\"content\": null}}]}");
        HttpServer garbage = answering(200, "<html>maintenance</html>");
        try {
            assertNull(chat("gemini", "k", "http://127.0.0.1:" + empty.getAddress().getPort()));
            assertNull(chat("openai", "k", "http://127.0.0.1:" + noContent.getAddress().getPort()));
            String reply = chat("gemini", "k", "http://127.0.0.1:" + garbage.getAddress().getPort());
            assertTrue(reply.startsWith("(The AI sent an unreadable reply: ") && AiAdminExecutor.isErrorLine(reply), reply);
        } finally {
            empty.stop(0);
            noContent.stop(0);
            garbage.stop(0);
        }
    }
}
