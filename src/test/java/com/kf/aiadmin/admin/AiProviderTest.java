/*
 * Tests AiProvider. next and prev wrap between GEMINI and OPENAI, byId ignores case and defaults
 * to GEMINI, and nextModel steps through the presets.
 */
package com.kf.aiadmin.admin;

import static com.kf.aiadmin.admin.AiProvider.GEMINI;
import static com.kf.aiadmin.admin.AiProvider.OPENAI;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AiProviderTest {

    @Test
    void nextAndPrevWrapAround() {
        assertEquals(OPENAI, AiProvider.next(GEMINI));
        assertEquals(GEMINI, AiProvider.next(OPENAI));
        assertEquals(OPENAI, AiProvider.prev(GEMINI));
        assertEquals(GEMINI, AiProvider.prev(OPENAI));
    }

    @Test
    void byIdIgnoresCaseAndFallsBackToGemini() {
        assertEquals(OPENAI, AiProvider.byId("OpenAI"));
        assertEquals(GEMINI, AiProvider.byId("claude"));
        assertEquals(GEMINI, AiProvider.byId(null));
        // An AiSettings with a null provider also resolves to GEMINI.
        assertEquals(GEMINI, new AiSettings(null, "", "", "", "").providerEnum());
    }

    @Test
    void nextModelStepsThroughThePresetsAndStartsFromTheFirst() {
        // The current model is trimmed before lookup, so the padded flash name still steps to pro.
        assertEquals("gemini-2.5-pro", AiProvider.nextModel(GEMINI, " gemini-2.5-flash "));
        assertEquals("gemini-2.5-flash", AiProvider.nextModel(GEMINI, "gemini-2.0-flash"));
        // A model outside the presets, like null, restarts at the provider's first preset.
        assertEquals("gemini-2.5-flash", AiProvider.nextModel(GEMINI, "my-own-model"));
        assertEquals("gpt-4o-mini", AiProvider.nextModel(OPENAI, null));
    }
}
