// Part of the backend stand-in: one request, read into its query, body fields, uploaded files and caller.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {
    public String api;
    public String path;
    public String method;
    /** Query parameters, form fields and multipart text parts. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** A JSON body, or an empty object. */
    public JsonObject json = new JsonObject();
    /** A JSON array body, or an empty array. */
    public com.google.gson.JsonArray jsonArray = new com.google.gson.JsonArray();
    /** Uploaded files by part name (the last one of a name wins; see fileList for all). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final java.util.List<byte[]> fileList = new java.util.ArrayList<>();
    /** The signed-in user that the Authorization header names, or null. */
    public JsonObject user;
    /** The bearer token the request carries, or null. */
    public String token;

    static Call read(HttpExchange exchange, Store store) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        String raw = exchange.getRequestURI().getRawPath();
        call.path = raw.startsWith("/") ? raw.substring(1) : raw;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) form(query, call.params);
        call.api = call.params.get("api");
        if (call.api != null && call.api.contains("&")) call.api = call.api.substring(0, call.api.indexOf('&'));
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), call);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonElement element = JsonParser.parseString(text);
                call.json = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : call.json.entrySet())
                    if (e.getValue().isJsonPrimitive()) call.params.putIfAbsent(e.getKey(), e.getValue().getAsString());
            } else if (text.startsWith("[")) {
                call.jsonArray = JsonParser.parseString(text).getAsJsonArray();
            } else if (text.contains("=")) {
                form(text, call.params);
            }
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null) call.token = auth.replaceFirst("(?i)^bearer\\s+", "").trim();
        if (call.token != null) call.user = store.userByToken(call.token);
        return call;
    }

    /** A parameter from the query, form, multipart text or JSON body ("" when absent). */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int getInt(String name, int otherwise) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The caller, or a 401 answer when the request carries no valid token. */
    public JsonObject requireUser() {
        if (user == null) throw new Reply.Status(401, "Unauthorized");
        return user;
    }

    private static void form(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Call call) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                call.files.put(name.group(1), bytes);
                call.fileList.add(bytes);
            } else {
                call.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
