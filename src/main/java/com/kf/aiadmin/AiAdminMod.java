/*
 * Runs the shared startup: it logs a banner, initializes config and then networking, and hooks
 * command registration into the Architectury event.
 */
package com.kf.aiadmin;

import com.kf.aiadmin.admin.AiAdminConfig;
import com.kf.aiadmin.command.AiAdminCommand;
import com.kf.aiadmin.network.AiAdminNetwork;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AI Admin Companion - common (shared) entrypoint.
 *
 * <p>Initialization is performed here via Architectury events so it stays
 * loader-agnostic.</p>
 */
public final class AiAdminMod {

    public static final String MOD_ID = "ai_admin";
    public static final String MOD_NAME = "AI Admin Companion";
    public static final String MOD_AUTHOR = "ExampleDev";
    public static final String MOD_VERSION = "2.0.0";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private AiAdminMod() {
        // utility
    }

    /**
     * Performs the architecture-neutral initialization.
     */
    public static void init() {
        LOGGER.info("[{}] Initializing {} by {} v{}", MOD_ID, MOD_NAME, MOD_AUTHOR, MOD_VERSION);

        AiAdminConfig.init();
        AiAdminNetwork.init();

        // The lambda runs only when the event fires. Commands are added then, not while init
        // executes; init itself only registers the callback.
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) ->
                AiAdminCommand.register(dispatcher, registry, selection));

        LOGGER.info("[{}] Registration complete.", MOD_ID);
    }
}
