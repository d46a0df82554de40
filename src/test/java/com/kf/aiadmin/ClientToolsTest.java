/*
 * Each test serves a small resource pack from a loopback HTTP server, drives the console with
 * typed requests, and checks the printed screen text and the "resource packs:" state lines.
 * servePack builds a one-entry zip in memory, binds port 0 so the system picks a free port, and
 * records the base URL that the tests append paths to. stopServing shuts the server after each
 * test so the next test binds a new one. The shader test runs the game twice in the same folder,
 * once with the --iris option and once without.
 */
package com.kf.aiadmin;

import static com.kf.aiadmin.ExampleGameRun.assertHas;
import static com.kf.aiadmin.ExampleGameRun.lines;
import static com.kf.aiadmin.ExampleGameRun.play;
import static com.kf.aiadmin.ExampleGameRun.request;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 11: resource packs and shaders typed in the console. */
class ClientToolsTest {
    @TempDir
    Path dir;
    private HttpServer packs;
    private String base;

    @BeforeEach
    void servePack() throws Exception {
        // The zip stays in memory so that its exact size can be sent as the response length before
        // the body is written.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pack.mcmeta"));
            // Closing the ZipOutputStream at the end of the try block writes the zip's directory,
            // so zip.size() is final before any request reads it.
            out.write("{\"pack\": {\"pack_format\": 15, \"description\": \"test\"}}".getBytes(StandardCharsets.UTF_8));
        }
        // Port 0 lets the system choose a free port, and a backlog of 0 leaves the queue length to
        // the system default.
        packs = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only "/pack.zip" has a handler, so a request for "/missing.zip" matches no context and
        // gets the server's 404, which failedDownloadsAreReported expects.
        packs.createContext("/pack.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.size());
            try (OutputStream body = exchange.getResponseBody()) {
                zip.writeTo(body);
            }
        });
        packs.start();
        // The port is read back from the bound address because port 0 was requested.
        base = "http://127.0.0.1:" + packs.getAddress().getPort();
    }

    @AfterEach
    void stopServing() {
        packs.stop(0);
    }

    @Test
    void packsAreAddedListedRemovedClearedAndReloaded() throws Exception {
        // Each "pack add" is followed by a one-second wait so that the download finishes before
        // the next "state" prints the selected packs.
        String out = play(dir, lines("/aiadmin interact",
                request("pack add " + base + "/pack.zip"), "wait 1000", "state", request("pack list"), "screen",
                request("pack remove aiadmin"), "state", "screen",
                request("resourcepack add " + base + "/pack.zip"), "wait 1000", "state",
                request("pack clear"), "state", "screen", request("pack reload"), "screen"));

        // Four "state" lines come from this session, in order: after the add, after the remove,
        // after the second add through the "resourcepack" alias, and after the clear.
        List<String> selected = out.lines().filter(line -> line.startsWith("resource packs:")).toList();
        assertEquals(4, selected.size(), out);
        // The game names a pack in resourcepacks/ "file/" and its file name.
        assertTrue(selected.get(0).matches("resource packs: \\[file/aiadmin_pack_\\d+\\.zip]"), out);
        assertEquals("resource packs: []", selected.get(1));
        assertTrue(selected.get(2).matches("resource packs: \\[file/aiadmin_pack_\\d+\\.zip]"), out);
        assertEquals("resource packs: []", selected.get(3));
        // This cuts the file name out of the first state line; for example "resource packs:
        // [file/aiadmin_pack_12.zip]" yields "aiadmin_pack_12.zip", the text after the first '/'
        // minus the closing bracket.
        String pack = selected.get(0).substring(selected.get(0).indexOf('/') + 1, selected.get(0).length() - 1);
        assertTrue(Files.exists(dir.resolve("resourcepacks").resolve(pack)));
        // In the pack list the display name is the file name without ".zip", followed by its full
        // "file/" id in brackets.
        assertHas(out, "Downloaded and enabled resource pack 'file/" + pack + "'.", "Resource packs (selected 1):",
                "- " + pack.replace(".zip", "") + " (file/" + pack + ")", "Removed resource pack(s) matching 'aiadmin'.",
                "Removed all AI Admin resource packs.", "Resource packs reloaded.");
    }

    @Test
    void failedDownloadsAreReported() throws Exception {
        // Two failures are covered here: a 404 from the local server, and a string that is not a
        // URL at all.
        String out = play(dir, lines("/aiadmin interact", request("pack add " + base + "/missing.zip"), "wait 1000",
                request("pack add notaurl"), "wait 300", "screen", "state"));

        assertTrue(out.contains("(Download failed: HTTP 404)"), out);
        assertTrue(out.contains("(Failed to download pack: "), out);
        assertTrue(out.contains("resource packs: []"), out);
    }

    @Test
    void shadersGoThroughIrisWhenItIsInstalled() throws Exception {
        // The "--iris" option is passed to play ahead of the folder's own arguments, so only this
        // run has the shader mod present.
        String iris = play(dir, List.of("--iris"), lines("/aiadmin interact", request("shader BSL"), "state",
                "screen", request("shader off"), "state"));
        assertTrue(iris.contains("Shader pack set to 'BSL'.") && iris.contains("shader pack: BSL"), iris);
        assertTrue(iris.contains("shader pack: off"), iris);

        // Without the option the same request is refused, and the state line reports that the
        // shader mod is missing instead of naming a pack.
        String none = play(dir, lines("/aiadmin interact", request("shader BSL"), "screen", "state"));
        assertTrue(none.contains("(Shaders are only available if Iris (or OptiFine) is installed."), none);
        assertTrue(none.contains("shader pack: (Iris not installed)"), none);
    }
}
