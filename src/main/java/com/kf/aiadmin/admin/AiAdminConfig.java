package com.kf.aiadmin.admin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.kf.aiadmin.AiAdminMod;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Server-side store of the {@link AiSettings}, kept as JSON in the game's config folder.
 */
public final class AiAdminConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static AiSettings current = new AiSettings(AiProvider.GEMINI.id(), "",
            AiProvider.GEMINI.baseUrl(), AiProvider.GEMINI.defaultModel(), "");

    private AiAdminConfig() {
    }

    /** Reads the stored settings; a missing file is written with the defaults. */
    public static void init() {
        Path file = file();
        if (!Files.exists(file)) {
            save(current);
            return;
        }
        // An unreadable file is left as it is for the operator to fix; the defaults apply meanwhile.
        try (Reader in = Files.newBufferedReader(file)) {
            AiSettings read = GSON.fromJson(in, AiSettings.class);
            if (read != null) {
                current = read;
            }
        } catch (IOException | JsonParseException e) {
            AiAdminMod.LOGGER.warn("[{}] Could not read {}", AiAdminMod.MOD_ID, file, e);
        }
    }

    public static AiSettings get() {
        return current;
    }

    /** Makes the settings current and writes them to the config file. */
    public static void save(AiSettings settings) {
        current = settings;
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            try (Writer out = Files.newBufferedWriter(file)) {
                GSON.toJson(settings, out);
            }
        } catch (IOException e) {
            AiAdminMod.LOGGER.warn("[{}] Could not write {}", AiAdminMod.MOD_ID, file, e);
        }
    }

    private static Path file() {
        return Platform.getConfigFolder().resolve(AiAdminMod.MOD_ID + ".json");
    }
}
