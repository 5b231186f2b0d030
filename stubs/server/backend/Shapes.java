// Part of the backend stand-in (server A): small helpers that build the answer shapes the app's models parse.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.List;

final class Shapes {
    private Shapes() {
    }

    /** A JSON object from key/value pairs (values: JsonElement, String, Number, Boolean or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return com.google.gson.JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** {"success":"true","responseCode":"200","response":{"description":text}} (SocialIdModel, RegisterOtpModel...). */
    static JsonObject okDesc(String text) {
        JsonObject o = Reply.ok(obj("description", text));
        o.addProperty("description", text);
        return o;
    }

    /** A refusal whose "response" still carries the description, as the callers read response.getDescription(). */
    static JsonObject failDesc(String code, String text) {
        JsonObject o = Reply.fail(code, text);
        o.add("response", obj("description", text));
        return o;
    }

    /** The UploadImage shape: {"responseCode":code,"response":"text"} (plus success). */
    static JsonObject message(int code, String text) {
        return obj("success", code == 200 ? "true" : "false", "responseCode", String.valueOf(code), "response", text);
    }

    /** A page of rows: page counts from first (0 or 1), size rows a page. */
    static <T> List<T> page(List<T> rows, int page, int first, int size) {
        int from = Math.max(0, (page - first) * size);
        return from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    static String str(JsonObject row, String field) {
        return Store.str(row, field);
    }

    static int num(JsonObject row, String field) {
        try {
            return Integer.parseInt(str(row, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** The clinic a call is about: its scid parameter, else the caller's clinic, else "1". */
    static String scid(Call call) {
        String s = call.get("scid").trim();
        if (s.matches("\\d+")) return s;
        if (call.user != null && !str(call.user, "scid").isEmpty()) return str(call.user, "scid");
        return Seed.CLINIC_ID;
    }
}
