/*
 * Defines the channel ids and stage codes shared by client and server, registers a receiver for
 * each channel, and supplies send helpers for both directions. The client GUI calls the
 * client-only senders. Server receivers drop anything outside the server environment or not from a
 * server player, and check PermissionHelper before acting. A command request is either executed
 * directly by AiAdminExecutor or sent as a prompt to AiApiClient, whose reply is split into '!'
 * actions and prose. Every reader must take fields in the same order and with the same length
 * limits as the matching writer.
 */
package com.kf.aiadmin.network;

import com.kf.aiadmin.AiAdminMod;
import com.kf.aiadmin.admin.AiAdminConfig;
import com.kf.aiadmin.admin.AiAdminExecutor;
import com.kf.aiadmin.admin.AiAdminRequest;
import com.kf.aiadmin.admin.AiApiClient;
import com.kf.aiadmin.admin.AiSettings;
import com.kf.aiadmin.admin.PermissionHelper;
import com.kf.aiadmin.client.AiAdminClient;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Networking for the AI Admin Companion.
 *
 * <ul>
 *   <li>{@code ai_admin:open_gui}      - S2C: server tells the client to open the GUI.</li>
 *   <li>{@code ai_admin:request_gui}   - C2S: client asks the server to open the GUI.</li>
 *   <li>{@code ai_admin:command_request} - C2S: free-form admin request for the AI.</li>
 *   <li>{@code ai_admin:command_response} - S2C: human-readable result string.</li>
 *   <li>{@code ai_admin:get_settings}   - C2S: client asks for the current AI config.</li>
 *   <li>{@code ai_admin:settings_data}  - S2C: the current AI config (key never echoed).</li>
 *   <li>{@code ai_admin:save_settings}  - C2S: save provider/key/model/base URL/prompt.</li>
 *   <li>{@code ai_admin:test_ai}        - C2S: send a tiny test ping to the AI.</li>
 *   <li>{@code ai_admin:test_result}    - S2C: plain-text result of the test ping.</li>
 *   <li>{@code ai_admin:status_update}  - S2C: pipeline stage and detail text.</li>
 *   <li>{@code ai_admin:action_result}  - S2C: outcome of one executed action.</li>
 * </ul>
 */
public final class AiAdminNetwork {
    private AiAdminNetwork() {}

    /**
     * Each id is used both by the sender and by the registered receiver, so both must name the
     * same constant.
     */
    public static final class_2960 OPEN_GUI = new class_2960("ai_admin", "open_gui");
    public static final class_2960 REQUEST_GUI = new class_2960("ai_admin", "request_gui");
    public static final class_2960 COMMAND_REQUEST = new class_2960("ai_admin", "command_request");
    public static final class_2960 COMMAND_RESPONSE = new class_2960("ai_admin", "command_response");

    public static final class_2960 GET_SETTINGS = new class_2960("ai_admin", "get_settings");
    public static final class_2960 SETTINGS_DATA = new class_2960("ai_admin", "settings_data");
    public static final class_2960 SAVE_SETTINGS = new class_2960("ai_admin", "save_settings");
    public static final class_2960 TEST_AI = new class_2960("ai_admin", "test_ai");
    public static final class_2960 TEST_RESULT = new class_2960("ai_admin", "test_result");
    public static final class_2960 STATUS_UPDATE = new class_2960("ai_admin", "status_update");
    public static final class_2960 ACTION_RESULT = new class_2960("ai_admin", "action_result");

    /** Pipeline stages reported to the client while a command is processed. */
    public static final byte STAGE_RECEIVED = 0;
    /**
     * handleCommandRequest sends RECEIVED, then either DENIED and stops, or VALIDATING,
     * AUTHORIZED, EXECUTING (direct mode) or THINKING and one EXECUTING per AI action, and RESULT
     * last; the client gets the raw byte, so these values must stay in step with it.
     */
    public static final byte STAGE_VALIDATING = 1;
    public static final byte STAGE_AUTHORIZED = 2;
    public static final byte STAGE_DENIED = 3;
    public static final byte STAGE_THINKING = 4;
    public static final byte STAGE_EXECUTING = 5;
    public static final byte STAGE_RESULT = 6;

    /** Registers all client-bound and server-bound packet receivers. */
    public static void init() {
        // Client receivers: only act in the client environment.
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, OPEN_GUI, (buf, context) -> {
            // The environment check keeps client receivers inert if the packet is handled on a
            // server side.
            if (context.getEnvironment() == Env.CLIENT) {
                context.queue(() -> AiAdminClient.openGui());
            }
        });
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, COMMAND_RESPONSE, (buf, context) -> {
            if (context.getEnvironment() == Env.CLIENT) {
                // The string is read from the buffer in the handler, and only the AiAdminClient
                // call is queued; the 65535 limit matches sendResponse.
                String message = buf.method_10800(65535);
                context.queue(() -> AiAdminClient.onResponse(message));
            }
        });
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, SETTINGS_DATA, (buf, context) -> {
            if (context.getEnvironment() == Env.CLIENT) {
                // Order and limits mirror sendSettings: provider, model, base URL and system
                // prompt, then a flag saying whether a key is stored.
                String provider = buf.method_10800(256);
                String model = buf.method_10800(256);
                String baseUrl = buf.method_10800(512);
                String systemPrompt = buf.method_10800(2048);
                boolean hasApiKey = buf.readBoolean();
                context.queue(() -> AiAdminClient.onSettingsData(provider, model, baseUrl, systemPrompt, hasApiKey));
            }
        });
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, TEST_RESULT, (buf, context) -> {
            if (context.getEnvironment() == Env.CLIENT) {
                String message = buf.method_10800(65535);
                context.queue(() -> AiAdminClient.onTestResult(message));
            }
        });
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, STATUS_UPDATE, (buf, context) -> {
            if (context.getEnvironment() == Env.CLIENT) {
                // The stage byte comes first, then the detail capped at 512, as sendStatus writes
                // them.
                byte stage = buf.readByte();
                String detail = buf.method_10800(512);
                context.queue(() -> AiAdminClient.onStatusUpdate(stage, detail));
            }
        });
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, ACTION_RESULT, (buf, context) -> {
            if (context.getEnvironment() == Env.CLIENT) {
                // Mirrors sendActionResult: type (64), target (256), summary (512), severity byte,
                // then every result line as one newline-joined string (32768).
                String actionType = buf.method_10800(64);
                String target = buf.method_10800(256);
                String summary = buf.method_10800(512);
                byte severity = buf.readByte();
                String lines = buf.method_10800(32768);
                context.queue(() -> AiAdminClient.onActionResult(actionType, target, summary, severity, lines));
            }
        });

        // Server receivers: only act in the server environment for server players.
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, REQUEST_GUI, (buf, context) -> {
            // Binds the sender as a server player through the pattern variable, or drops the
            // packet.
            if (context.getEnvironment() != Env.SERVER) return;
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            // Only a real operator may open the admin GUI.
            if (PermissionHelper.hasPermission(player)) {
                openGuiForPlayer(player);
            }
        });
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, COMMAND_REQUEST, (buf, context) -> {
            if (context.getEnvironment() != Env.SERVER) return;
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            // There is no permission check here, because handleCommandRequest checks it itself and
            // reports STAGE_DENIED to the client. The request is read before queuing, and handled on
            // the server thread, where the world may be read and changed.
            String input = buf.method_10800(512);
            // The 512 limit on the read above matches sendCommandRequest.
            context.queue(() -> handleCommandRequest(player, input));
        });
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, GET_SETTINGS, (buf, context) -> {
            if (context.getEnvironment() != Env.SERVER) return;
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            // Unauthorized settings requests get no reply at all, whereas command requests are
            // answered with STAGE_DENIED.
            if (PermissionHelper.hasPermission(player)) {
                sendSettings(player);
            }
        });
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, SAVE_SETTINGS, (buf, context) -> {
            if (context.getEnvironment() != Env.SERVER) return;
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            if (PermissionHelper.hasPermission(player)) {
                // The payload is consumed inside handleSaveSettings, which must read fields in the
                // order saveSettings wrote them.
                handleSaveSettings(player, buf);
            }
        });
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, TEST_AI, (buf, context) -> {
            if (context.getEnvironment() != Env.SERVER) return;
            if (!(context.getPlayer() instanceof class_3222 player)) return;
            if (PermissionHelper.hasPermission(player)) {
                handleTestAi(player);
            }
        });
    }

    /** Server-only: ask the given player's client to open the GUI. */
    public static void openGuiForPlayer(class_3222 player) {
        // OPEN_GUI has an empty payload; both the interact subcommand and the REQUEST_GUI receiver
        // end here.
        NetworkManager.sendToPlayer(player, OPEN_GUI, new class_2540(Unpooled.buffer()));
    }

    /** Client-only: request the server to open the GUI. */
    public static void requestGui() {
        // The server replies with OPEN_GUI only if the sender passes the permission check.
        NetworkManager.sendToServer(REQUEST_GUI, new class_2540(Unpooled.buffer()));
    }

    /** Client-only: send a free-form admin request to the server. */
    public static void sendCommandRequest(String input) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        // Null becomes an empty string, so the server always gets a string to trim.
        buf.method_10788(input == null ? "" : input, 512);
        NetworkManager.sendToServer(COMMAND_REQUEST, buf);
    }

    /** Client-only: ask the server for its current AI config. */
    public static void requestSettings() {
        NetworkManager.sendToServer(GET_SETTINGS, new class_2540(Unpooled.buffer()));
    }

    /** Client-only: save the AI config to the server. */
    public static void saveSettings(String provider, String model, String baseUrl,
                                    String systemPrompt, String apiKey) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        // Order and limits must match handleSaveSettings; an empty key tells the server to keep
        // the key it has stored.
        buf.method_10788(provider == null ? "" : provider, 256);
        buf.method_10788(model == null ? "" : model, 256);
        buf.method_10788(baseUrl == null ? "" : baseUrl, 512);
        buf.method_10788(systemPrompt == null ? "" : systemPrompt, 2048);
        buf.method_10788(apiKey == null ? "" : apiKey, 512);
        NetworkManager.sendToServer(SAVE_SETTINGS, buf);
    }

    /** Client-only: ask the server to send a test ping to the AI. */
    public static void testAi() {
        // The answer comes back later as TEST_RESULT.
        NetworkManager.sendToServer(TEST_AI, new class_2540(Unpooled.buffer()));
    }

    // ========================================================================
    // Server-side handlers
    // ========================================================================

    private static void handleCommandRequest(class_3222 player, String text) {
        // RECEIVED goes out before the permission check, so a denied request still shows two
        // stages.
        sendStatus(player, STAGE_RECEIVED, "");
        // Re-check authorization on the server: never trust the client.
        if (!PermissionHelper.hasPermission(player)) {
            sendStatus(player, STAGE_DENIED, "Operator permission required.");
            return;
        }
        // Trimmed once, so direct parsing and the AI prompt see the same text; for example '  kick
        // Steve ' becomes 'kick Steve'.
        String input = text.trim();
        sendStatus(player, STAGE_VALIDATING, "Checking operator permissions");
        AiSettings settings = AiAdminConfig.get();

        // A false result runs one parsed action locally with no network call; a true result sends
        // the request to the AI.
        if (!AiApiClient.isConfigured(settings)) {
            // AI not configured: run the request through the built-in executor directly.
            sendStatus(player, STAGE_AUTHORIZED, "Direct command mode");
            AiAdminRequest request = AiAdminRequest.parse(input);
            sendStatus(player, STAGE_EXECUTING, AiAdminExecutor.actionSummary(request));
            // severityOf reduces the result lines to one byte, which picks the final stage text
            // and is sent along with the lines.
            List<String> lines = AiAdminExecutor.execute(player, request);
            // An error severity gives the final detail "Execution failed", and any other value
            // gives "Execution complete".
            byte severity = AiAdminExecutor.severityOf(lines);
            sendActionResult(player, request.type(), AiAdminExecutor.actionTarget(request),
                    AiAdminExecutor.actionSummary(request), severity, lines);
            sendStatus(player, STAGE_RESULT, severity == AiAdminExecutor.SEVERITY_ERROR
                    ? "Execution failed" : "Execution complete");
            return;
        }

        // Configured: forward the request (with a short server-state snapshot)
        // to the operator's chosen AI, then hop back onto the server thread
        // to interpret the reply.
        sendStatus(player, STAGE_AUTHORIZED, settings.providerEnum().displayName());
        // AUTHORIZED names the provider and THINKING covers the wait; the RESULT stage for this
        // path is sent by dispatchAiReply, not here.
        sendStatus(player, STAGE_THINKING,
                settings.providerEnum().displayName() + " is processing your request");
        // The prompt reads player and server state now, before the asynchronous call starts.
        String prompt = buildPrompt(player, input);
        // This method returns before the reply arrives, so until dispatchAiReply runs, the
        // client's last stage is THINKING.
        AiApiClient.chat(prompt, settings).thenAccept(reply ->
                player.field_13995.execute(() -> dispatchAiReply(player, reply))
        );
    }

    /** Builds the per-request prompt, embedding operator + live server state. */
    private static String buildPrompt(class_3222 player, String input) {
        // Position uses %.0f, so 12.6, 64.0 and -3.2 become X=13, Y=64, Z=-3.
        String name = player.method_7334().getName();
        int online = player.field_13995.method_3760().method_14571().size();
        String motd = player.field_13995.method_3818();
        String position = String.format("X=%.0f, Y=%.0f, Z=%.0f",
                player.method_23317(), player.method_23318(), player.method_23321());
        String dimension = player.method_37908().method_27983().method_29177().toString();
        // Names are joined with ', ' and no leading separator, e.g. 'Alex, Steve'; an empty list
        // prints '(none)' below.
        StringBuilder players = new StringBuilder();
        for (class_3222 p : player.field_13995.method_3760().method_14571()) {
            if (players.length() > 0) players.append(", ");
            players.append(p.method_7334().getName());
        }
        // The closing instructions set the '!'-prefixed line format that dispatchAiReply parses,
        // so a change to either side must be made in both.
        return name + " (server operator) asks: " + input
                + "\n---\nOperator location: " + position + " | Dimension: " + dimension
                + "\nPlayers online (" + online + "): "
                + (players.length() == 0 ? "(none)" : players)
                + "\nServer state: MOTD: " + motd
                + "\nIf you are asked to perform an admin action, to teleport someone or to place "
                + "blocks/build, reply with the exact command line(s) below, each prefixed with '!', "
                + "one per line. Use !teleport <name> <x> <y> <z> with concrete coordinates (e.g. the "
                + "operator's own position or the position of another online player) and "
                + "!build <wall|floor|cube|tower|house|pyramid> [size] to create structures. "
                + "Use !spawn <entity_id> [count] to spawn entities.";
    }

    /** Runs on the server thread: lines starting with '!' become executed actions. */
    private static void dispatchAiReply(class_3222 player, String reply) {
        // prose collects non-action lines for a single COMMAND_RESPONSE; actionCount chooses the
        // final stage text.
        StringBuilder prose = new StringBuilder();
        int actionCount = 0;
        if (reply != null) {
            // Splits on LF or CRLF; each line is trimmed, and blank lines are skipped.
            for (String line : reply.split("\\r?\\n")) {
                String trimmed = line.trim();
                if (trimmed.isEmpty()) continue;
                if (trimmed.startsWith("!")) {
                    // The '!' and any spaces after it are removed first, so '! teleport Steve 0 64
                    // 0' parses as 'teleport Steve 0 64 0'.
                    AiAdminRequest request = AiAdminRequest.parse(trimmed.substring(1).trim());
                    // A '!' line that parses as unknown is not executed; it falls through and is
                    // kept as prose, '!' included.
                    if (!request.is("unknown")) {
                        sendStatus(player, STAGE_EXECUTING, AiAdminExecutor.actionSummary(request));
                        List<String> result = AiAdminExecutor.execute(player, request);
                        byte severity = AiAdminExecutor.severityOf(result);
                        sendActionResult(player, request.type(), AiAdminExecutor.actionTarget(request),
                                AiAdminExecutor.actionSummary(request), severity, result);
                        actionCount++;
                        continue;
                    }
                }
                // For example, 'Sure.\n\n!teleport Steve 0 64 0' gives prose 'Sure.\n' plus one
                // executed action, if teleport parses.
                prose.append(trimmed).append('\n');
            }
        }
        // A null or all-blank reply becomes a placeholder message, so the client still sees an
        // answer; a reply made only of actions sends no response text.
        if (prose.length() == 0 && actionCount == 0) {
            prose.append("(The AI gave no reply.)\n");
        }
        if (prose.length() > 0) {
            sendResponse(player, prose.toString());
        }
        // RESULT is sent after every action result and the response.
        sendStatus(player, STAGE_RESULT, actionCount > 0 ? "Pipeline complete" : "Reply received");
    }

    private static void handleSaveSettings(class_3222 player, class_2540 buf) {
        String provider = buf.method_10800(256);
        String model = buf.method_10800(256);
        String baseUrl = buf.method_10800(512);
        String systemPrompt = buf.method_10800(2048);
        String apiKey = buf.method_10800(512);

        AiSettings old = AiAdminConfig.get();
        // The client never receives the stored key, so a blank field keeps the current key; this
        // path cannot clear a stored key.
        if (apiKey == null || apiKey.isBlank()) apiKey = old.apiKey();

        // Arguments follow the AiSettings order (provider, apiKey, baseUrl, model, systemPrompt),
        // not the wire order.
        AiSettings updated = new AiSettings(provider, apiKey, baseUrl, model, systemPrompt);
        AiAdminConfig.save(updated);
        AiAdminMod.LOGGER.info("[{}] AI settings updated by {}",
                AiAdminMod.MOD_ID, player.method_7334().getName());
        // Echoing the saved settings lets the client refresh its form.
        sendSettings(player);
    }

    private static void handleTestAi(class_3222 player) {
        AiSettings settings = AiAdminConfig.get();
        // When AI is not configured, no request is made, and the hint is returned at once.
        if (!AiApiClient.isConfigured(settings)) {
            sendTestResult(player, "No API key configured yet - open AI Settings and enter your key.");
            return;
        }
        // Send the result back on the server thread so packet sending stays correct.
        AiApiClient.test(settings).thenAccept(reply ->
                player.field_13995.execute(() ->
                        sendTestResult(player, reply)
                )
        );
    }

    private static void sendSettings(class_3222 player) {
        AiSettings settings = AiAdminConfig.get();
        class_2540 buf = new class_2540(Unpooled.buffer());
        // Null fields go out as empty strings, within the limits read by the SETTINGS_DATA
        // receiver.
        buf.method_10788(settings.provider() == null ? "" : settings.provider(), 256);
        buf.method_10788(settings.model() == null ? "" : settings.model(), 256);
        buf.method_10788(settings.baseUrl() == null ? "" : settings.baseUrl(), 512);
        buf.method_10788(settings.systemPrompt() == null ? "" : settings.systemPrompt(), 2048);
        buf.writeBoolean(settings.hasApiKey());
        NetworkManager.sendToPlayer(player, SETTINGS_DATA, buf);
    }

    /**
     * Each line gets a trailing newline, so [a, b] becomes 'a\nb\n' and an empty list gives an
     * empty string.
     */
    private static String join(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    // ========================================================================
    // Server -> client senders
    // ========================================================================

    public static void sendResponse(class_3222 player, String message) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        // The 65535 limit matches the COMMAND_RESPONSE receiver.
        buf.method_10788(message, 65535);
        NetworkManager.sendToPlayer(player, COMMAND_RESPONSE, buf);
    }

    public static void sendTestResult(class_3222 player, String message) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        // The 65535 limit matches the TEST_RESULT receiver.
        buf.method_10788(message, 65535);
        NetworkManager.sendToPlayer(player, TEST_RESULT, buf);
    }

    public static void sendStatus(class_3222 player, byte stage, String detail) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        // The stage byte is written before the detail, the order the STATUS_UPDATE receiver reads
        // them in.
        buf.writeByte(stage);
        buf.method_10788(detail == null ? "" : detail, 512);
        NetworkManager.sendToPlayer(player, STATUS_UPDATE, buf);
    }

    public static void sendActionResult(class_3222 player, String actionType, String target,
                                        String summary, byte severity, List<String> lines) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10788(actionType == null ? "" : actionType, 64);
        buf.method_10788(target == null ? "" : target, 256);
        buf.method_10788(summary == null ? "" : summary, 512);
        buf.writeByte(severity);
        // All lines are sent as one joined string under the 32768 limit that the ACTION_RESULT
        // receiver reads.
        buf.method_10788(join(lines), 32768);
        NetworkManager.sendToPlayer(player, ACTION_RESULT, buf);
    }
}
