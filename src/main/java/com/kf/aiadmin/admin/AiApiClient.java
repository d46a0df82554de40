package com.kf.aiadmin.admin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

/**
 * Sends prompts to the operator's chosen AI provider (Gemini or an OpenAI-compatible chat
 * completions API) off the server thread.
 *
 * <p>The futures never complete exceptionally: a failure becomes a one-line message in
 * parentheses, which {@link AiAdminExecutor#isErrorLine} and the settings screen read as an
 * error.</p>
 */
public final class AiApiClient {
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();
    private static final String DEFAULT_SYSTEM_PROMPT = "You are the AI administrator of a Minecraft server. "
            + "Answer the operator briefly and plainly.";
    private static final String TEST_PROMPT = "Reply with the single word OK.";

    private AiApiClient() {
    }

    /** True once an API key is stored. */
    public static boolean isConfigured(AiSettings settings) {
        return settings != null && settings.hasApiKey();
    }

    /** The reply's text (null when the answer holds none), or a failure line. */
    public static CompletableFuture<String> chat(String prompt, AiSettings settings) {
        return send(prompt, settings).thenApply(reply -> reply.failure != null ? reply.failure : reply.text);
    }

    /** A tiny ping: a line holding OK when the provider answered, or the failure line. */
    public static CompletableFuture<String> test(AiSettings settings) {
        return send(TEST_PROMPT, settings).thenApply(reply -> reply.failure != null ? reply.failure
                : "OK - " + settings.providerEnum().displayName() + " answered: "
                        + (reply.text == null ? "(no text)" : oneLine(reply.text)));
    }

    private static CompletableFuture<Reply> send(String prompt, AiSettings settings) {
        AiProvider provider = settings.providerEnum();
        String base = isBlank(settings.baseUrl()) ? provider.baseUrl() : settings.baseUrl().trim();
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String model = isBlank(settings.model()) ? provider.defaultModel() : settings.model().trim();
        String system = isBlank(settings.systemPrompt()) ? DEFAULT_SYSTEM_PROMPT : settings.systemPrompt();

        HttpRequest request;
        try {
            request = provider == AiProvider.GEMINI
                    ? geminiRequest(base, model, settings.apiKey(), system, prompt)
                    : openAiRequest(base, model, settings.apiKey(), system, prompt);
        } catch (IllegalArgumentException e) {
            return CompletableFuture.completedFuture(Reply.failed("(The AI endpoint is not a valid URL: " + base + ")"));
        }
        return HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> read(provider, response))
                .exceptionally(e -> Reply.failed("(The AI could not be reached: " + describe(e) + ")"));
    }

    private static HttpRequest geminiRequest(String base, String model, String key, String system, String prompt) {
        JsonObject body = new JsonObject();
        body.add("systemInstruction", parts(system));
        JsonObject user = parts(prompt);
        user.addProperty("role", "user");
        JsonArray contents = new JsonArray();
        contents.add(user);
        body.add("contents", contents);
        return post(base + "/models/" + model + ":generateContent", "x-goog-api-key", key, body);
    }

    private static JsonObject parts(String text) {
        JsonObject part = new JsonObject();
        part.addProperty("text", text);
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject content = new JsonObject();
        content.add("parts", parts);
        return content;
    }

    private static HttpRequest openAiRequest(String base, String model, String key, String system, String prompt) {
        JsonArray messages = new JsonArray();
        messages.add(message("system", system));
        messages.add(message("user", prompt));
        JsonObject body = new JsonObject();
        body.addProperty("model", model);
        body.add("messages", messages);
        return post(base + "/chat/completions", "Authorization", "Bearer " + key, body);
    }

    /** A JSON POST that carries the key in the provider's own header. */
    private static HttpRequest post(String url, String keyHeader, String keyValue, JsonObject body) {
        return HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(60))
                .header("Content-Type", "application/json")
                .header(keyHeader, keyValue)
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                .build();
    }

    private static JsonObject message(String role, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("role", role);
        message.addProperty("content", content);
        return message;
    }

    private static Reply read(AiProvider provider, HttpResponse<String> response) {
        if (response.statusCode() < 200 || response.statusCode() >= 300) {
            return Reply.failed("(The AI request failed: HTTP " + response.statusCode() + errorOf(response.body()) + ")");
        }
        try {
            JsonObject root = JsonParser.parseString(response.body()).getAsJsonObject();
            return new Reply(provider == AiProvider.GEMINI ? geminiText(root) : openAiText(root), null);
        } catch (RuntimeException e) {
            return Reply.failed("(The AI sent an unreadable reply: " + describe(e) + ")");
        }
    }

    /** candidates[0].content.parts[*].text, joined; null when there is none. */
    private static String geminiText(JsonObject root) {
        JsonArray candidates = root.getAsJsonArray("candidates");
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }
        JsonObject content = candidates.get(0).getAsJsonObject().getAsJsonObject("content");
        if (content == null || content.getAsJsonArray("parts") == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (JsonElement part : content.getAsJsonArray("parts")) {
            JsonElement piece = part.getAsJsonObject().get("text");
            if (piece != null && !piece.isJsonNull()) {
                text.append(piece.getAsString());
            }
        }
        return text.length() == 0 ? null : text.toString();
    }

    /** choices[0].message.content; null when there is none. */
    private static String openAiText(JsonObject root) {
        JsonArray choices = root.getAsJsonArray("choices");
        if (choices == null || choices.isEmpty()) {
            return null;
        }
        JsonObject message = choices.get(0).getAsJsonObject().getAsJsonObject("message");
        JsonElement content = message == null ? null : message.get("content");
        return content == null || content.isJsonNull() ? null : content.getAsString();
    }

    /** " - <error.message>" from an error body, or a short piece of the body itself. */
    private static String errorOf(String body) {
        if (isBlank(body)) {
            return "";
        }
        try {
            return " - " + oneLine(JsonParser.parseString(body).getAsJsonObject()
                    .getAsJsonObject("error").get("message").getAsString());
        } catch (RuntimeException e) {
            String flat = oneLine(body);
            return " - " + (flat.length() > 200 ? flat.substring(0, 200) + "..." : flat);
        }
    }

    private static String describe(Throwable e) {
        Throwable cause = e instanceof CompletionException && e.getCause() != null ? e.getCause() : e;
        return oneLine(cause.getMessage() == null ? cause.toString() : cause.getMessage());
    }

    private static String oneLine(String text) {
        return text.replaceAll("\\s*\\R\\s*", " ").trim();
    }

    private static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }

    /** Either the reply's text or a failure line. */
    private record Reply(String text, String failure) {
        static Reply failed(String failure) {
            return new Reply(null, failure);
        }
    }
}
