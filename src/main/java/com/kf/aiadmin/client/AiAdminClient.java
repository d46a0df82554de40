package com.kf.aiadmin.client;

import com.kf.aiadmin.client.gui.AiAdminScreen;
import com.kf.aiadmin.client.gui.AiAdminSettingsScreen;
import com.kf.aiadmin.network.AiAdminNetwork;

import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import net.minecraft.class_304;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side bootstrap for the admin console.
 *
 * <p>The admin console is opened with a dedicated keybind (default {@code K}).
 * Pressing it sends a GUI request to the server. Server responses are
 * consumed here and forwarded to the conversation model or settings screen.</p>
 */
public final class AiAdminClient {

    private static class_304 interactKey;
    private static AiAdminScreen screen;
    private static AiAdminSettingsScreen settingsScreen;
    /** Human-readable name of the keybind, shown as a hint. */
    private static String keybindName = "K";

    private AiAdminClient() {
        // bootstrap
    }

    public static void init() {
        // Default key "K" -- opens the AI Admin console.
        interactKey = new class_304("key.aiadmin.interact", GLFW.GLFW_KEY_K, "key.category.aiadmin");
        KeyMappingRegistry.register(interactKey);

        // Registered after interactKey is assigned, so tick never sees a null key.
        ClientTickEvent.CLIENT_POST.register(AiAdminClient::tick);

        // Cache the human-readable key name; keep the default if it cannot be resolved.
        try {
            // The fallback "K" matches GLFW_KEY_K above, so the hint stays correct if resolving
            // fails.
            keybindName = interactKey.method_16007().getString();
        } catch (Throwable ignored) {
        }
    }

    private static void tick(class_310 client) {
        // Drain the keypress; each press sends a GUI request to the server.
        while (interactKey.method_1436()) {
            AiAdminNetwork.requestGui();
        }
    }

    /** Human-readable name of the GUI keybind. */
    public static String keybindName() {
        return keybindName;
    }

    /** Opens (or re-opens) the admin console screen. */
    public static void openGui() {
        // Only one of screen and settingsScreen is kept at a time, so settings replies arriving
        // after this are dropped.
        settingsScreen = null;
        screen = new AiAdminScreen();
        class_310.method_1551().method_1507(screen);
    }

    /** Open the server settings screen. */
    public static void openSettings() {
        screen = null;
        settingsScreen = new AiAdminSettingsScreen();
        class_310.method_1551().method_1507(settingsScreen);
        // The stored settings arrive through onSettingsData.
        AiAdminNetwork.requestSettings();
    }

    public static boolean isMainScreenOpen() {
        // Closing the console leaves screen set, so this also checks that it is still the current
        // screen.
        return screen != null && class_310.method_1551().field_1755 == screen;
    }

    // ---- S2C message handlers (client side) -------------------------------

    public static void onResponse(String message) {
        AiAdminConversation.onResponse(message);
    }

    public static void onStatusUpdate(byte stage, String detail) {
        AiAdminConversation.onStatusUpdate(stage, detail);
    }

    public static void onActionResult(String actionType, String target, String summary,
                                      byte severity, String lines) {
        AiAdminConversation.onActionResult(actionType, target, summary, severity, lines);
    }

    public static void onSettingsData(String provider, String model, String baseUrl,
                                      String systemPrompt, boolean hasApiKey) {
        // Replies that arrive when the settings screen is not the last one opened are discarded.
        if (settingsScreen != null) {
            settingsScreen.onSettingsData(provider, model, baseUrl, systemPrompt, hasApiKey);
        }
    }

    public static void onTestResult(String message) {
        if (settingsScreen != null) {
            settingsScreen.onTestResult(message);
        }
    }
}
