// Stand-in for the AI providers' HTTP APIs (Gemini generateContent and the OpenAI-compatible chat
// completions) on loopback. It is no model: it echoes the operator's request and puts a "!" action
// the request holds on a line of its own, so the mod's dispatch runs it.
// Start: AiProviderServer <port>; it prints a line per request.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class AiProviderServer {
    private final HttpServer http;
    private final PrintStream log;

    private AiProviderServer(HttpServer http, PrintStream log) {
        this.http = http;
        this.log = log;
    }

    public static void main(String[] args) throws IOException {
        AiProviderServer server = start(Integer.parseInt(args[0]), System.out);
        System.out.println("Stand-in AI provider on http://127.0.0.1:" + server.port()
                + " (Gemini: /v1beta, OpenAI-compatible: /v1)");
    }

    /** Serves on 127.0.0.1 at the port (0 for any free one). */
    public static AiProviderServer start(int port, PrintStream log) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AiProviderServer server = new AiProviderServer(http, log);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean gemini = path.endsWith(":generateContent");
        if (!gemini && !path.endsWith("/chat/completions")) {
            reply(exchange, 404, error(404, "No such API: " + path));
            return;
        }
        // Only the header is read, and any non-blank value passes. The real Gemini API also
        // accepts the key as a key query parameter, and both real services reject keys they did
        // not issue.
        String key = gemini ? exchange.getRequestHeaders().getFirst("x-goog-api-key")
                : exchange.getRequestHeaders().getFirst("Authorization");
        if (key == null || key.isBlank() || key.equals("Bearer") || key.equals("Bearer ")) {
            reply(exchange, 401, error(401, "API key missing or invalid"));
            return;
        }
        JsonObject body;
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = JsonParser.parseReader(in).getAsJsonObject();
        } catch (RuntimeException e) {
            reply(exchange, 400, error(400, "Body is not a JSON object"));
            return;
        }
        String model = gemini ? path.substring(path.indexOf("/models/") + 8, path.lastIndexOf(':'))
                : body.get("model").getAsString();
        String message = gemini ? lastGeminiText(body) : lastUserContent(body);
        String request = requestOf(message);
        log.println("[ai] " + (gemini ? "gemini" : "openai") + " " + model + ": " + request);
        String answer = answer(request);
        reply(exchange, 200, gemini ? geminiReply(answer) : openAiReply(answer));
    }

    /** The text after "asks: " on the prompt's first line, else the whole message. */
    static String requestOf(String message) {
        String first = message.lines().findFirst().orElse("");
        int asks = first.indexOf("asks: ");
        return asks >= 0 ? first.substring(asks + "asks: ".length()) : message;
    }

    /** Echoes the request; the part from a '!' on goes on a line of its own. */
    static String answer(String request) {
        int bang = request.indexOf('!');
        return "You asked: " + request + (bang >= 0 ? "\n" + request.substring(bang) : "");
    }

    private static String lastGeminiText(JsonObject body) {
        JsonArray contents = body.getAsJsonArray("contents");
        StringBuilder text = new StringBuilder();
        for (JsonElement part : contents.get(contents.size() - 1).getAsJsonObject().getAsJsonArray("parts")) {
            text.append(part.getAsJsonObject().get("text").getAsString());
        }
        return text.toString();
    }

    private static String lastUserContent(JsonObject body) {
        String content = "";
        for (JsonElement message : body.getAsJsonArray("messages")) {
            if ("user".equals(message.getAsJsonObject().get("role").getAsString())) {
                content = message.getAsJsonObject().get("content").getAsString();
            }
        }
        return content;
    }

    /**
     * Holds only candidates[0].content. A real Gemini response also carries a finishReason, safety
     * ratings and usageMetadata.
     */
    private static JsonObject geminiReply(String answer) {
        JsonObject part = new JsonObject();
        part.addProperty("text", answer);
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject content = new JsonObject();
        content.addProperty("role", "model");
        content.add("parts", parts);
        JsonObject candidate = new JsonObject();
        candidate.add("content", content);
        JsonArray candidates = new JsonArray();
        candidates.add(candidate);
        JsonObject reply = new JsonObject();
        reply.add("candidates", candidates);
        return reply;
    }

    /**
     * Holds only choices[0].message. A real chat completions response also carries id, object,
     * created, model, finish_reason and usage.
     */
    private static JsonObject openAiReply(String answer) {
        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", answer);
        JsonObject choice = new JsonObject();
        choice.add("message", message);
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject reply = new JsonObject();
        reply.add("choices", choices);
        return reply;
    }

    /**
     * Both APIs get the same error shape here. Real Gemini errors also carry a status string, and
     * OpenAI errors carry message, type, param and code.
     */
    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
