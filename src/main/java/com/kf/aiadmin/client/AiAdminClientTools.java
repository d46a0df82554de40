/*
 * Runs console tools on the client. A "shader" prefix, matched in any case, switches Iris shader
 * packs through reflection; every other prefix is handled as a resource-pack command. Pack
 * subcommands other than add run synchronously on the caller's thread. Add downloads a zip on a
 * daemon thread, writes it under the game directory's resourcepacks folder, then runs the enabling
 * step on the client executor and blocks until it finishes. Every path reports exactly one result
 * string through the callback, and error results are wrapped in parentheses.
 */
package com.kf.aiadmin.client;

import com.kf.aiadmin.AiAdminMod;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.class_310;
import net.minecraft.class_3283;
import net.minecraft.class_3288;

/**
 * Client-side execution of tools the server cannot perform directly
 * (network downloads, resource packs, shaders).
 *
 * <p>Resource packs can be downloaded from a zip URL and enabled. Shaders are
 * only meaningful when an Iris shader mod is present; without one the request
 * is reported as unavailable. Pack downloads run off the calling thread; the
 * downloaded pack is enabled on the client thread.</p>
 */
public final class AiAdminClientTools {

    /**
     * One client is shared by all downloads. Connecting times out after 10 seconds and normal
     * redirects are followed; the 60-second request timeout is set per request in
     * downloadAndEnable.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    private AiAdminClientTools() {
    }

    /**
     * Executes a client-side tool. Calls {@code callback} with a short result
     * message (success sentence or a parenthesized error).
     */
    public static void handle(String prefix, String args, Consumer<String> callback) {
        // The shader branch returns its message synchronously on the caller's thread.
        if ("shader".equalsIgnoreCase(prefix)) {
            callback.accept(handleShader(args));
            return;
        }
        // Everything else treated as a pack command.
        handlePack(prefix, args, callback);
    }

    // ---- resource packs ---------------------------------------------------

    private static void handlePack(String prefix, String args, Consumer<String> callback) {
        // A null args is treated as empty, so a bare prefix gets the usage line instead of
        // throwing.
        String trimmed = args == null ? "" : args.trim();
        if (trimmed.isEmpty()) {
            callback.accept("Usage: " + prefix + " add <url> | list | remove <name> | clear | reload");
            return;
        }

        // Subcommands are matched on the lowercased copy, while the trimmed original keeps its
        // case so the add URL is passed on unchanged.
        String lower = trimmed.toLowerCase(Locale.ROOT);

        // pack add <url>  -> download + enable
        if (lower.startsWith("add ") || lower.equals("add")) {
            // The offset skips "add" or "add " in the original text. For "Add  Pack.zip" the url
            // is "Pack.zip"; a bare "add" yields an empty url and the usage reply.
            String url = trimmed.substring(lower.equals("add") ? 3 : 4).trim();
            if (url.isEmpty()) {
                callback.accept("Usage: " + prefix + " add <url>  (must point to a .zip resource pack)");
                return;
            }
            // Download on a background daemon thread.
            Thread worker = new Thread(() -> callback.accept(downloadAndEnable(url)), "AiAdmin-Pack");
            // As a daemon, the worker does not keep the JVM alive if the game exits mid-download.
            worker.setDaemon(true);
            worker.start();
            return;
        }

        // Other pack commands are handled synchronously.
        callback.accept(packCommand(lower, trimmed));
    }

    /**
     * Reads the whole body into memory, writes it as a zip, then enables it on the client executor
     * and returns that step's message via join. Any exception is logged and turned into a
     * parenthesized message, including a malformed URL rejected by URI.create, an I/O error or an
     * interrupted send.
     */
    private static String downloadAndEnable(String url) {
        try {
            class_310 mc = class_310.method_1551();
            Path rpDir = mc.field_1697.toPath().resolve("resourcepacks");
            Files.createDirectories(rpDir);
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(60))
                    .header("User-Agent", "AIAdminCompanion/2.0 (Minecraft 1.20.1)")
                    .GET()
                    .build();
            HttpResponse<byte[]> response = HTTP.send(request, HttpResponse.BodyHandlers.ofByteArray());
            // Only 2xx counts as success. A 404 returns "(Download failed: HTTP 404)" and writes
            // no file.
            if (response.statusCode() < 200 || response.statusCode() >= 300) {
                return "(Download failed: HTTP " + response.statusCode() + ")";
            }
            // The name uses the clock in milliseconds modulo 100000, so a time ending in 12345
            // gives aiadmin_pack_12345.zip. The aiadmin_ prefix is what clear later matches, and
            // an existing file with the same name is overwritten because of TRUNCATE_EXISTING.
            String name = "aiadmin_pack_" + (System.currentTimeMillis() % 100_000);
            Files.write(rpDir.resolve(name + ".zip"), response.body(),
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
            // The pack repository and the resource reload belong to the client thread.
            return CompletableFuture.supplyAsync(() -> applyPack(name), mc).join();
        } catch (Exception e) {
            AiAdminMod.LOGGER.warn("[{}] pack download failed", AiAdminMod.MOD_ID, e);
            // A null exception message falls back to toString, so the reply still names the
            // exception type.
            return "(Failed to download pack: " + (e.getMessage() == null ? e.toString() : e.getMessage()) + ")";
        }
    }

    /**
     * Runs on the client executor. It picks the repository id that belongs to the written file,
     * asks the repository to enable it, and reloads only when that call reports success.
     */
    private static String applyPack(String name) {
        try {
            class_310 mc = class_310.method_1551();
            class_3283 repo = mc.method_1520();
            repo.method_14445();
            // Find the pack id matching the file we wrote.
            String chosen = name;
            for (class_3288 p : repo.method_14441()) {
                String id = p.method_14463();
                // The first id that equals the name, equals it plus ".zip", or is the file pack id
                // "file/<name>.zip" is taken. If none matches, the bare name is tried.
                if (id.equals(name) || id.equals(name + ".zip") || id.equals("file/" + name + ".zip")) {
                    chosen = id;
                    break;
                }
            }
            // A false result leaves the selection as it was, skips the reload and returns the
            // parenthesized hint.
            if (repo.method_49427(chosen)) {
                mc.method_1521();
                return "Downloaded and enabled resource pack '" + chosen + "'.";
            }
            return "(Could not enable the resource pack. Make sure the URL points to a valid .zip pack.)";
        } catch (Exception e) {
            return "(Failed to apply pack: " + e.getMessage() + ")";
        }
    }

    /**
     * Checks list, remove, clear and reload in that order by prefix of the lowercased text;
     * anything else gets the usage line. Because matching uses startsWith, "listall" counts as
     * list, while "remove" with no following space falls through to the unknown-command reply.
     */
    private static String packCommand(String lower, String trimmed) {
        class_310 mc = class_310.method_1551();
        class_3283 repo = mc.method_1520();
        try {
            if (lower.startsWith("list")) {
                repo.method_14445();
                // Only selected packs are listed, each as its display name and id. An empty
                // selection adds "(none selected)" under the header.
                StringBuilder sb = new StringBuilder("Resource packs (selected " + repo.method_14444().size() + "):");
                for (class_3288 p : repo.method_14444()) {
                    sb.append("\n - ").append(p.method_14457().getString()).append(" (").append(p.method_14463()).append(")");
                }
                if (repo.method_14444().isEmpty()) {
                    sb.append("\n(none selected)");
                }
                return sb.toString();
            }
            if (lower.startsWith("remove ")) {
                // Seven characters skip "remove ". The rest is lowercased, so matching ignores
                // case, and an empty needle would match every id.
                String needle = trimmed.substring(7).trim().toLowerCase(Locale.ROOT);
                ArrayList<String> selected = new ArrayList<>(repo.method_29210());
                // Every selected id containing the needle anywhere is dropped: needle "pack"
                // removes both "file/aiadmin_pack_1.zip" and "my_pack". The repository only
                // changes when the filtered copy is passed back below.
                boolean removed = selected.removeIf(id -> id.toLowerCase(Locale.ROOT).contains(needle));
                if (removed) {
                    repo.method_14447(selected);
                    mc.method_1521();
                    return "Removed resource pack(s) matching '" + needle + "'.";
                }
                return "(No selected pack matches '" + needle + "'.)";
            }
            if (lower.startsWith("clear")) {
                ArrayList<String> selected = new ArrayList<>(repo.method_29210());
                // Comparing sizes tells whether anything was dropped. If the size is unchanged,
                // nothing is written back and no reload happens.
                int before = selected.size();
                // Only ids starting with "aiadmin_" or "file/aiadmin_" are dropped; other selected
                // packs stay.
                selected.removeIf(id -> id.startsWith("file/aiadmin_") || id.startsWith("aiadmin_"));
                if (selected.size() == before) {
                    return "(No AI Admin resource packs to remove.)";
                }
                repo.method_14447(selected);
                mc.method_1521();
                return "Removed all AI Admin resource packs.";
            }
            if (lower.startsWith("reload")) {
                repo.method_14445();
                mc.method_1521();
                return "Resource packs reloaded.";
            }
            return "Unknown pack command. Usage: pack add <url> | list | remove <name> | clear | reload";
        } catch (Exception e) {
            return "(Failed to manage resource packs: " + e.getMessage() + ")";
        }
    }

    // ---- shaders ----------------------------------------------------------

    private static String handleShader(String args) {
        // Null args counts as empty, which later means turning shaders off.
        String trimmed = args == null ? "" : args.trim();
        // Presence is checked first, so without Iris the reply is the same whatever the arguments
        // are.
        if (!isIrisPresent()) {
            return "(Shaders are only available if Iris (or OptiFine) is installed. "
                    + "This mod cannot add shaders on its own.)";
        }
        try {
            // Iris API: IrisApi.getInstance().getConfigurator().setShaderPack(name)
            Class<?> irisApiClass = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = irisApiClass.getMethod("getInstance").invoke(null);
            Object configurator = instance.getClass().getMethod("getConfigurator").invoke(instance);

            // Blank args, "off" and "none" in any case all become "off". Any other text is passed
            // as the pack name, so "MyPack" gives "Shader pack set to 'MyPack'".
            String value = trimmed.isEmpty() ? "off" : trimmed;
            // Allow clearing shaders.
            if ("off".equalsIgnoreCase(value) || "none".equalsIgnoreCase(value)) {
                value = "off";
            }
            // Reflection keeps Iris optional at compile time. A missing method, or an exception
            // thrown inside setShaderPack, ends up in the catch below.
            configurator.getClass().getMethod("setShaderPack", String.class).invoke(configurator, value);

            if ("off".equals(value)) {
                return "Shaders turned off.";
            }
            return "Shader pack set to '" + value + "'. Applying (may take a moment)...";
        } catch (Exception e) {
            return "(Could not set shader: " + (e.getMessage() == null ? e.toString() : e.getMessage()) + ")";
        }
    }

    /**
     * Catching Throwable means linkage errors while loading the class also count as absent, not
     * only ClassNotFoundException.
     */
    private static boolean isIrisPresent() {
        try {
            Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
