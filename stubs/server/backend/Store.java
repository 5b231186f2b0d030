// Part of the backend stand-in: its store, tables of JSON rows kept in memory, each row with an "id".
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    /** Adds a row, giving it the next id of its table unless it has one. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            int id = ids.merge(table, 1, Integer::sum);
            row.addProperty("id", id);
        } else {
            ids.merge(table, row.get("id").getAsInt(), Math::max);
        }
        rows(table).add(row);
        return row;
    }

    public synchronized List<JsonObject> select(String table, Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(table)) if (where.test(row)) out.add(row);
        return out;
    }

    public synchronized JsonObject first(String table, Predicate<JsonObject> where) {
        for (JsonObject row : rows(table)) if (where.test(row)) return row;
        return null;
    }

    public synchronized JsonObject byId(String table, String id) {
        return first(table, r -> r.has("id") && r.get("id").getAsString().equals(id));
    }

    public synchronized int delete(String table, Predicate<JsonObject> where) {
        List<JsonObject> rows = rows(table);
        int before = rows.size();
        rows.removeIf(where);
        return before - rows.size();
    }

    /** A new session token for the user. */
    public synchronized String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsString());
        return token;
    }

    /** Ends the session of a token. */
    public synchronized void logout(String token) {
        tokens.remove(token);
    }

    public synchronized JsonObject userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : byId("users", id);
    }

    private List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** The string value of a field, or "" when absent or null. */
    public static String str(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? "" : row.get(field).getAsString();
    }
}
