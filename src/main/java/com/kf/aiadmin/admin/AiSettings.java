package com.kf.aiadmin.admin;

/**
 * The AI settings the server stores. The API key stays on the server; clients only learn whether
 * one is set.
 */
public record AiSettings(String provider, String apiKey, String baseUrl, String model, String systemPrompt) {

    /** The provider named by {@link #provider()}; an unknown or missing id gives Gemini. */
    public AiProvider providerEnum() {
        return AiProvider.byId(provider);
    }

    public boolean hasApiKey() {
        return apiKey != null && !apiKey.isBlank();
    }
}
