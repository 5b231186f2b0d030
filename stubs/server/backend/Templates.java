// Part of the backend stand-in (server B): a doctor's templates of life advice and prescriptions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.Shapes.obj;
import static backend.Shapes.str;

final class Templates {
    private Templates() {
    }

    static void register(BackendServer server) {
        Store s = server.store;
        server.api("addDoctorTemplate", call -> {
            JsonObject d = Doctors.self(s, call, call.get("doctorId"));
            String name = call.get("name").trim(), type = call.get("type");
            if (name.isEmpty() || type.isEmpty()) return obj("responseCode", "400", "response", "A type and a name are required");
            if (s.first("templates", r -> str(r, "doctorId").equals(str(d, "id")) && str(r, "type").equals(type) && str(r, "name").equalsIgnoreCase(name)) != null)
                return obj("responseCode", "409", "response", "A template of this name exists");
            JsonObject t = s.insert("templates", obj("doctorId", d.get("id"), "type", type, "name", name, "data", Doctors.strings(call.json.get("data"))));
            return obj("responseCode", "200", "response", obj("doctorTempId", str(t, "id")));
        });
        server.api("getDoctorTemplate", call -> {
            JsonObject d = Doctors.self(s, call, call.get("doctorId"));
            JsonArray out = new JsonArray();
            for (JsonObject t : s.select("templates", r -> str(r, "doctorId").equals(str(d, "id")) && (call.get("type").isEmpty() || str(r, "type").equals(call.get("type")))))
                out.add(obj("doctorTempId", str(t, "id"), "type", str(t, "type"), "name", str(t, "name"), "data", t.get("data")));
            return obj("responseCode", out.size() == 0 ? "204" : "200", "response", out);
        });
        server.api("editDoctorTemplate", call -> {
            JsonObject t = own(s, call);
            if (t == null) return obj("responseCode", "204", "response", "No such template");
            if (!call.get("name").trim().isEmpty()) t.addProperty("name", call.get("name").trim());
            if (call.json.has("data")) t.add("data", Doctors.strings(call.json.get("data")));
            return obj("responseCode", "200", "response", obj("doctorTempId", str(t, "id")));
        });
        server.api("deleteDoctorTemplate", call -> {
            JsonObject t = own(s, call);
            if (t == null) return obj("responseCode", "204", "response", "No such template");
            s.delete("templates", r -> r == t);
            return obj("responseCode", "200", "response", "Deleted");
        });
    }

    private static JsonObject own(Store s, Call call) {
        JsonObject d = Doctors.self(s, call, call.get("doctorId"));
        JsonObject t = s.byId("templates", call.get("doctorTempId"));
        return t != null && str(t, "doctorId").equals(str(d, "id")) ? t : null;
    }
}
