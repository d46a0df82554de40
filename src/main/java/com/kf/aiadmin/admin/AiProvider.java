package com.kf.aiadmin.admin;

import java.util.List;

/**
 * The AI providers an operator can choose in the settings screen, each with its public API root
 * and a few model presets (the first is the default).
 */
public enum AiProvider {
    GEMINI("gemini", "Google Gemini", "https://generativelanguage.googleapis.com/v1beta",
            List.of("gemini-2.5-flash", "gemini-2.5-pro", "gemini-2.0-flash")),
    OPENAI("openai", "OpenAI-compatible", "https://api.openai.com/v1",
            List.of("gpt-4o-mini", "gpt-4o", "gpt-4.1-mini"));

    private final String id;
    private final String displayName;
    private final String baseUrl;
    private final List<String> models;

    AiProvider(String id, String displayName, String baseUrl, List<String> models) {
        this.id = id;
        this.displayName = displayName;
        this.baseUrl = baseUrl;
        this.models = models;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public String defaultModel() {
        return models.get(0);
    }

    public static AiProvider next(AiProvider provider) {
        return values()[(provider.ordinal() + 1) % values().length];
    }

    public static AiProvider prev(AiProvider provider) {
        return values()[(provider.ordinal() + values().length - 1) % values().length];
    }

    /** The provider with that id, ignoring case; Gemini for an unknown or missing id. */
    public static AiProvider byId(String id) {
        for (AiProvider provider : values()) {
            if (provider.id.equalsIgnoreCase(id)) {
                return provider;
            }
        }
        return GEMINI;
    }

    /** The preset after the typed model; the first preset when the typed one is none of them. */
    public static String nextModel(AiProvider provider, String typed) {
        int index = provider.models.indexOf(typed == null ? "" : typed.trim());
        return provider.models.get((index + 1) % provider.models.size());
    }
}
