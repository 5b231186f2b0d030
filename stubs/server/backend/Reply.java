// Part of the backend stand-in: the envelopes its answers use.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Reply {
    private Reply() {
    }

    /** An answer that ends the call with an HTTP status. */
    public static final class Status extends RuntimeException {
        final int status;

        public Status(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** {"success":"true","responseCode":"200","response":...} */
    public static JsonObject ok(Object response) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        o.addProperty("responseCode", "200");
        o.add("response", response instanceof JsonElement ? (JsonElement) response : BackendServer.GSON.toJsonTree(response));
        return o;
    }

    /** {"success":"false","responseCode":code,"response":null,"description":message} */
    public static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "false");
        o.addProperty("responseCode", code);
        o.add("response", null);
        o.addProperty("description", message);
        return o;
    }
}
