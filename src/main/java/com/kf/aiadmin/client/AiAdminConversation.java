/*
 * Keeps the console's chat entries, input history and status in static fields shared across the
 * client. It is fed by UI calls and by server messages that AiAdminClient forwards. Server
 * handlers set the status and pipeline labels and append chat entries, and each change to messages
 * or pipeline state raises version. A screen can therefore compare version with the value it last
 * drew and rebuild only when they differ. tickAutoRevert must be called periodically to bring
 * SUCCESS or ERROR back to READY.
 */
package com.kf.aiadmin.client;

import com.kf.aiadmin.admin.AiAdminExecutor;
import com.kf.aiadmin.client.gui.components.AdminAnim;
import com.kf.aiadmin.client.gui.components.ChatMessage;
import com.kf.aiadmin.network.AiAdminNetwork;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Client-side conversation/state model for the AI Administrator console.
 *
 * Messages are ordered oldest-to-newest. A monotonically increasing
 * {@link #version} lets the UI rebuild its row list only when something changes.
 */
public final class AiAdminConversation {

    /**
     * Coarse status shown by the UI. Of these values, only SUCCESS and ERROR go back to READY on
     * their own, through tickAutoRevert.
     */
    public enum UiStatus {
        OFFLINE, READY, VALIDATING, THINKING, EXECUTING, SUCCESS, ERROR
    }

    /**
     * Chat entries in arrival order; only clear() removes them.
     */
    private static final List<ChatMessage> MESSAGES = new ArrayList<>();
    /**
     * Distinct user inputs, oldest first, capped at MAX_HISTORY (40).
     */
    private static final ArrayDeque<String> INPUT_HISTORY = new ArrayDeque<>();
    private static final int MAX_HISTORY = 40;

    /**
     * Change counter. Adding a message through the three-argument add raises it by two, so only
     * whether it changed carries meaning, not by how much.
     */
    private static long version;

    public static long version() {
        return version;
    }

    /**
     * Returns the live list, not a snapshot, so callers see later additions.
     */
    public static List<ChatMessage> messages() {
        return MESSAGES;
    }

    // ---- status / pipeline ------------------------------------------------

    private static UiStatus status = UiStatus.READY;
    /**
     * Time of the last status change. tickAutoRevert measures its 2600 ms delay from this value.
     */
    private static long statusSetMs = AdminAnim.now();
    private static String statusDetail = "";
    private static String pipelineStage = "READY";
    private static String pipelineDetail = "";
    /**
     * Set only when the THINKING stage arrives. It is cleared by replies, action results,
     * EXECUTING, DENIED, RESULT and clear(); awaitingSinceMs records when it was set.
     */
    private static boolean awaitingAi;
    private static long awaitingSinceMs;

    public static UiStatus status() {
        return status;
    }

    public static long statusSetMs() {
        return statusSetMs;
    }

    public static String statusDetail() {
        return statusDetail;
    }

    public static String pipelineStage() {
        return pipelineStage;
    }

    public static String pipelineDetail() {
        return pipelineDetail;
    }

    public static boolean isAwaitingAi() {
        return awaitingAi;
    }

    public static long awaitingSinceMs() {
        return awaitingSinceMs;
    }

    /**
     * Returns a copy, so callers can iterate while new input is being recorded.
     */
    public static List<String> inputHistorySnapshot() {
        return new ArrayList<>(INPUT_HISTORY);
    }

    // ---- welcome ----------------------------------------------------------

    private static boolean welcomed;

    /**
     * The welcomed flag keeps the greeting from being added twice; clear() resets it so the
     * greeting appears again.
     */
    public static void ensureWelcome() {
        if (welcomed) return;
        welcomed = true;
        addSystem("AI Administrator console v2.0"
                + " - server-authoritative, all actions are validated by the server.");
        add(ChatMessage.Kind.AI, "AI ADMINISTRATOR",
                "Hello Operator. I can run admin actions, look up server state and answer questions. "
                        + "Type a request below, use a quick action, or type 'help' to see everything I understand.");
        setStatus(UiStatus.READY, "");
    }

    // ---- building ---------------------------------------------------------

    public static void addUser(String text) {
        add(ChatMessage.Kind.USER, "YOU", text);
        // Blank text still appears as a chat entry but is not recorded in history.
        if (text != null && !text.isBlank()) {
            // Removing an equal earlier entry moves a repeat to the newest end, so history [a, b]
            // plus a gives [b, a]. The oldest entries are then dropped until at most 40 remain.
            INPUT_HISTORY.remove(text);
            INPUT_HISTORY.addLast(text);
            while (INPUT_HISTORY.size() > MAX_HISTORY) {
                INPUT_HISTORY.removeFirst();
            }
        }
    }

    public static void addSystem(String text) {
        add(ChatMessage.Kind.SYSTEM, "SYSTEM", text);
    }

    public static void addError(String title, String text) {
        // Given "ACCESS DENIED" and "Operator permission required.", the body is "ACCESS DENIED -
        // Operator permission required."; a null or empty text leaves just the title.
        String body = (text != null && !text.isEmpty()) ? title + " - " + text : title;
        add(ChatMessage.Kind.ERROR, title, body);
    }

    /** A plain AI conversational reply (the AI's answer text). */
    public static void onResponse(String message) {
        // Any reply ends the waiting state, even a blank one that adds no message.
        awaitingAi = false;
        if (message == null || message.isBlank()) {
            return;
        }
        add(ChatMessage.Kind.AI, "AI ADMINISTRATOR", message.trim());
    }

    /** Pipeline progress update from the server. */
    public static void onStatusUpdate(byte stage, String detail) {
        // Each stage maps to a pipeline label below. Unknown codes change nothing but still
        // bump version.
        switch (stage) {
            // RECEIVED clears the pipeline detail but still passes the server detail to the
            // status.
            case AiAdminNetwork.STAGE_RECEIVED -> { pipelineStage = "REQUEST SENT"; pipelineDetail = ""; setStatus(UiStatus.VALIDATING, detail);
                add(ChatMessage.Kind.STATUS, "", "Request received by server"); }
            case AiAdminNetwork.STAGE_VALIDATING -> { pipelineStage = "VALIDATING"; pipelineDetail = detail; setStatus(UiStatus.VALIDATING, detail);
                add(ChatMessage.Kind.STATUS, "", detail.isEmpty() ? "Validating permissions" : detail); }
            // AUTHORIZED changes only the pipeline labels and the chat; the status stays as it
            // was.
            case AiAdminNetwork.STAGE_AUTHORIZED -> { pipelineStage = "AUTHORIZED"; pipelineDetail = detail;
                add(ChatMessage.Kind.STATUS, "", detail.isEmpty() ? "Authorized" : "Authorized - " + detail); }
            case AiAdminNetwork.STAGE_DENIED -> { pipelineStage = "DENIED"; pipelineDetail = detail; awaitingAi = false;
                setStatus(UiStatus.ERROR, detail);
                addError("ACCESS DENIED", detail.isEmpty() ? "Operator permission required." : detail);
                scheduleAutoRevert(); }
            // THINKING adds no chat entry; it starts the waiting timer instead.
            case AiAdminNetwork.STAGE_THINKING -> { pipelineStage = "AI THINKING"; pipelineDetail = detail; setStatus(UiStatus.THINKING, detail); awaitingAi = true; awaitingSinceMs = AdminAnim.now(); }
            case AiAdminNetwork.STAGE_EXECUTING -> { pipelineStage = "EXECUTING"; pipelineDetail = detail; setStatus(UiStatus.EXECUTING, detail); awaitingAi = false;
                add(ChatMessage.Kind.STATUS, "", detail.isEmpty() ? "Executing action" : "Executing - " + detail); }
            // The text "fail" anywhere in the detail, in any case, marks failure: "Failed to kick"
            // gives ERROR, "Kicked player" gives SUCCESS, and a null detail counts as success.
            case AiAdminNetwork.STAGE_RESULT -> { pipelineStage = "RESULT"; pipelineDetail = detail; boolean failed = detail != null && detail.toLowerCase().contains("fail");
                setStatus(failed ? UiStatus.ERROR : UiStatus.SUCCESS, detail); awaitingAi = false; scheduleAutoRevert(); }
            default -> { /* no-op */ }
        }
        // Bumped after every stage, because several cases change only labels and add no message.
        version++;
    }

    /** Structured action result from the server. */
    public static void onActionResult(String actionType, String target, String summary,
                                      byte severity, String lines) {
        awaitingAi = false;
        // String.split drops trailing empty pieces, so "a\nb\n" yields two lines; null or empty
        // input gives an empty list.
        List<String> lineList = new ArrayList<>();
        if (lines != null && !lines.isEmpty()) {
            Collections.addAll(lineList, lines.split("\n"));
        }
        add(new ChatMessage(ChatMessage.Kind.ACTION, "ACTION", summary,
                actionType, target, summary, severity, lineList));
        // An error severity maps to ERROR and a success to SUCCESS. Anything else maps to
        // EXECUTING, which tickAutoRevert never reverts.
        setStatus(severity == AiAdminExecutor.SEVERITY_ERROR ? UiStatus.ERROR
                : (severity == AiAdminExecutor.SEVERITY_SUCCESS ? UiStatus.SUCCESS : UiStatus.EXECUTING), summary);
        scheduleAutoRevert();
    }

    /**
     * Empties the chat and resets the pipeline labels. It then re-adds the welcome, which also
     * sets the status to READY; the input history is kept.
     */
    public static void clear() {
        MESSAGES.clear();
        version++;
        welcomed = false;
        awaitingAi = false;
        pipelineStage = "READY";
        pipelineDetail = "";
        ensureWelcome();
        version++;
    }

    // ---- status revert ----------------------------------------------------

    private static void scheduleAutoRevert() {
        // status becomes READY after a short delay; handled by tickAutoRevert().
    }

    public static void tickAutoRevert() {
        // The check is strictly greater than 2600 ms: a status set at 1000 ms reverts on a tick at
        // 3601 ms but not on one at 3600 ms.
        if ((status == UiStatus.SUCCESS || status == UiStatus.ERROR)
                && AdminAnim.now() - statusSetMs > 2600) {
            status = UiStatus.READY;
            statusSetMs = AdminAnim.now();
            statusDetail = "";
            pipelineStage = "READY";
            pipelineDetail = "";
            version++;
        }
    }

    /**
     * Does not bump version. Each caller either adds a message or bumps the counter itself.
     */
    private static void setStatus(UiStatus newStatus, String detail) {
        status = newStatus;
        statusSetMs = AdminAnim.now();
        statusDetail = detail == null ? "" : detail;
    }

    /**
     * Wraps the text in a plain message and bumps version again, on top of the bump in the
     * one-argument overload.
     */
    private static void add(ChatMessage.Kind kind, String sender, String text) {
        add(new ChatMessage(kind, sender, text));
        version++;
    }

    private static void add(ChatMessage message) {
        MESSAGES.add(message);
        version++;
    }

    private AiAdminConversation() {
    }
}
