// Part of the backend stand-in (server B): the doctor's patients (contacts by priority, chat lists, priority and chat status, profile info, measure history).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Shapes.obj;
import static backend.Shapes.str;

final class Patients {
    private Patients() {
    }

    private static final String[] LEVELS = {"", "High", "Medium", "Low", "None"};
    private static final int PAGE = 10;

    static void register(BackendServer server) {
        Store s = server.store;
        server.api("getAllContactList", call -> contacts(s, call, false));
        server.api("getChatListUser", call -> contacts(s, call, true));
        server.api("getPatientListByPriority", call -> {
            JsonObject d = Doctors.self(s, call, "");
            List<JsonObject> all = filtered(s, call, d, false, call.get("priorityId"));
            JsonArray out = new JsonArray();
            for (JsonObject p : Shapes.page(all, Math.max(1, call.getInt("pageNo", 1)), 1, PAGE)) out.add(card(s, p, d));
            return obj("totalCount", all.size(), "patients", out);
        });
        server.api("getChattingPatientListByPriority", call -> {
            JsonObject d = Doctors.self(s, call, "");
            JsonArray out = new JsonArray();
            for (JsonObject p : filtered(s, call, d, true, call.get("priorityId"))) out.add(card(s, p, d));
            return out;
        });
        server.api("getPatientsChatList", call -> {
            JsonObject d = Doctors.self(s, call, "");
            List<JsonObject> all = filtered(s, call, d, true, "4");
            JsonArray out = new JsonArray();
            for (JsonObject p : Shapes.page(all, Math.max(1, call.getInt("pageNo", 1)), 1, PAGE)) out.add(card(s, p, d));
            return obj("totalCount", all.size(), "patients", out);
        });
        server.api("updatePatientPriority", call -> {
            JsonObject d = Doctors.self(s, call, "");
            String[] parts = call.get("scid").split("/");
            String patientId = parts.length >= 3 ? parts[1] : call.get("patientId");
            int priority = parts.length >= 3 ? parse(parts[2]) : call.getInt("priorityId", 0);
            JsonObject p = s.byId("users", patientId);
            if (p == null || !isPatientOf(s, p, d)) return obj("responseCode", 204, "response", "No such patient");
            if (priority < 1 || priority > 4) return obj("responseCode", 400, "response", "Priority must be 1 to 4");
            link(s, str(d, "id"), patientId).addProperty("priorityId", priority);
            return obj("responseCode", 200, "response", "Priority set to " + LEVELS[priority]);
        });
        server.api("updateDoctorPatientChatStatus", call -> {
            JsonObject u = call.requireUser();
            String[] parts = call.get("scid").split("/");
            if (parts.length < 3) return obj("responseCode", 400, "response", "scid/patientId/doctorId is required");
            if (!parts[1].equals(str(u, "id")) && !parts[2].equals(str(u, "id"))) throw new Reply.Status(401, "Unauthorized");
            JsonObject c = Consults.open(s, parts[1], parts[2]);
            if (c == null) return obj("responseCode", 204, "response", "No open consult");
            JsonObject l = link(s, parts[2], parts[1]);
            l.addProperty("chatActive", "1");
            l.addProperty("readStatus", false);
            return obj("responseCode", 200, "response", "Chat is active");
        });
        server.api("getUserProfileInfo", call -> {
            JsonObject u = call.requireUser();
            JsonObject p = s.byId("users", call.get("patientId")), d = Doctors.doctor(s, call.get("doctorId"));
            if (d == null && str(u, "roleId").equals("5")) d = u;
            if (p == null || d == null || (u != p && u != d) || !isPatientOf(s, p, d)) return obj("success", "false", "response", null);
            JsonObject card = card(s, p, d), info = Medical.diagnoseInfo(s, d, p);
            JsonObject c = Consults.latest(s, str(p, "id"), str(d, "id"));
            JsonObject skin = card.get("skinProfile").isJsonObject() ? card.getAsJsonObject("skinProfile") : new JsonObject();
            return obj("success", "true", "response", obj("uuid", str(p, "uuid"), "livingEnvironment", str(p, "livingEnvironment"),
                    "profileImage", str(p, "profileImage"), "userName", Doctors.name(p), "phone_number", str(p, "phoneNumber"),
                    "consultDetails", card.get("consultDetails"), "userId", p.get("id"), "skinSesitivityType", str(skin, "skinSesitivityType"),
                    "skinType", str(skin, "skinType"), "gender", str(p, "gender"), "age", p.has("age") ? p.get("age") : null,
                    "dob", str(p, "dateOfBirth"), "priorityId", priority(s, d, p), "residentCity", str(p, "residentCity"),
                    "allergicDetails", str(p, "allergicDetails"), "consultingDoctor", d.get("id"), "deviceType", str(p, "deviceType"),
                    "diagnoseInfo", info.get("diagnoseInfo"), "category", info.get("category"), "chatActive", card.get("chatActive"),
                    "currentConsultEndTime", c == null ? null : c.get("endTime"), "currentConsultServiceType", serviceType(c),
                    "consultId", c == null ? null : c.get("id"), "readStatus", card.get("readStatus"), "doctorUUID", str(d, "uuid")));
        });
        server.path("imageProcess/getAllMeasureDataAsList", call -> {
            JsonObject u = call.requireUser();
            JsonObject p = s.byId("users", call.get("userId"));
            if (p == null || (u != p && !(str(u, "roleId").equals("5") && isPatientOf(s, p, u)))) throw new Reply.Status(401, "Unauthorized");
            Map<String, JsonObject> byDate = new LinkedHashMap<>();
            List<JsonObject> quick = s.select("quickMeasures", r -> str(r, "userId").equals(str(p, "id")));
            quick.sort(Comparator.comparing((JsonObject r) -> str(r, "processDate")).reversed());
            for (JsonObject q : quick) group(byDate, str(q, "processDate")).getAsJsonArray("allQuick").add(Measures.quickJson(q));
            for (JsonObject q : s.select("preciseMeasures", r -> str(r, "userId").equals(str(p, "id"))))
                group(byDate, str(q, "processDate")).getAsJsonArray("allPrecise").add(Measures.preciseJson(q));
            JsonArray out = new JsonArray();
            byDate.values().forEach(out::add);
            return out;
        });
    }

    private static JsonObject group(Map<String, JsonObject> byDate, String date) {
        return byDate.computeIfAbsent(date, k -> obj("processDate", k, "allQuick", new JsonArray(), "allPrecise", new JsonArray()));
    }

    private static int parse(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The doctor/patient row that keeps the priority and chat state. */
    static JsonObject link(Store s, String doctorId, String patientId) {
        JsonObject l = s.first("links", r -> str(r, "doctorId").equals(doctorId) && str(r, "patientId").equals(patientId));
        return l != null ? l : s.insert("links", obj("doctorId", doctorId, "patientId", patientId));
    }

    /** A patient is the doctor's when linked to them, or when they consulted or booked them. */
    static boolean isPatientOf(Store s, JsonObject p, JsonObject d) {
        String pid = str(p, "id"), did = str(d, "id");
        return str(p, "consultingDoctor").equals(did) || str(p, "addedByDoctor").equals(did)
                || s.first("consults", c -> str(c, "patientId").equals(pid) && str(c, "doctorId").equals(did)) != null
                || s.first("appointments", a -> str(a, "patientId").equals(pid) && str(a, "doctorId").equals(did)) != null
                || s.first("links", l -> str(l, "patientId").equals(pid) && str(l, "doctorId").equals(did)) != null;
    }

    /** 1 high, 2 medium, 3 low, 4 none: the priority the doctor set, else 3 for a consulted patient and 4 for the others. */
    static int priority(Store s, JsonObject d, JsonObject p) {
        JsonObject l = s.first("links", r -> str(r, "doctorId").equals(str(d, "id")) && str(r, "patientId").equals(str(p, "id")));
        if (l != null && Shapes.num(l, "priorityId") > 0) return Shapes.num(l, "priorityId");
        return Consults.latest(s, str(p, "id"), str(d, "id")) != null ? 3 : 4;
    }

    private static List<JsonObject> filtered(Store s, Call call, JsonObject d, boolean chatOnly, String priorityId) {
        String key = call.get("searchKeyword").trim().toLowerCase(), clinic = call.get("filterScid");
        int wanted = parse(priorityId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.select("users", r -> str(r, "roleId").equals("4"))) {
            if (!isPatientOf(s, p, d)) continue;
            if (chatOnly && Consults.latest(s, str(p, "id"), str(d, "id")) == null) continue;
            if (!key.isEmpty() && !Doctors.name(p).toLowerCase().contains(key) && !str(p, "phoneNumber").contains(key)) continue;
            if (clinic.matches("\\d+") && !Clinics.inClinic(p, s.byId("clinics", clinic) == null ? new JsonObject() : s.byId("clinics", clinic))) continue;
            if (wanted >= 1 && wanted <= 3 && priority(s, d, p) != wanted) continue;
            out.add(p);
        }
        out.sort(Comparator.comparingLong((JsonObject p) -> -lastActivity(s, d, p)).thenComparing(p -> Doctors.name(p)));
        return out;
    }

    private static long lastActivity(Store s, JsonObject d, JsonObject p) {
        JsonObject c = Consults.latest(s, str(p, "id"), str(d, "id"));
        if (c == null) return 0;
        return Math.max(c.get("updatedOn").getAsLong(), c.has("chatTime") ? c.get("chatTime").getAsLong() : 0);
    }

    /** getAllContactList and getChatListUser: the AllContactListModel shape, 10 a page. */
    private static JsonObject contacts(Store s, Call call, boolean chatOnly) {
        JsonObject d = Doctors.self(s, call, "");
        String priorityId = chatOnly && call.get("priorityId").isEmpty() ? "4" : call.get("priorityId");
        List<JsonObject> all = filtered(s, call, d, chatOnly, priorityId.isEmpty() ? "4" : priorityId);
        int page = Math.max(1, call.getInt("pageNo", 1));
        List<JsonObject> rows = Shapes.page(all, page, 1, PAGE);
        JsonArray data = new JsonArray();
        for (JsonObject p : rows) {
            JsonObject c = Consults.latest(s, str(p, "id"), str(d, "id"));
            JsonObject l = link(s, str(d, "id"), str(p, "id"));
            data.add(obj("uuid", str(p, "uuid"), "chtime", c != null && c.has("chatTime") ? str(c, "chatTime") : "", "doctorUUID", str(d, "uuid"),
                    "priorityId", priority(s, d, p), "name", Doctors.name(p), "profileImage", str(p, "profileImage"), "consultingDoctor", d.get("id"),
                    "currentConsultServiceType", serviceType(c), "consultId", c == null ? 0 : c.get("id"),
                    "consultEndDate", c == null ? 0 : c.get("endTime").getAsLong() / 1000, "readStatus", !l.has("readStatus") || l.get("readStatus").getAsBoolean(),
                    "lasttime", c == null ? "" : String.valueOf(lastActivity(s, d, p)), "lastmsg", c == null ? "" : str(c, "symptoms"), "userId", p.get("id")));
        }
        if (rows.isEmpty() && page > 1) return obj("success", "false", "data", data, "errorCode", 204);
        return obj("success", "true", "data", data, "errorCode", 0);
    }

    /** The kind of a consult as the doctor's app reads it: "free" or "paid". */
    static String kind(JsonObject c) {
        return c.has("free") && c.get("free").getAsBoolean() ? "free" : "paid";
    }

    /** The kind of the consult while it is open, else "". */
    static String serviceType(JsonObject c) {
        return c == null || Shapes.num(c, "status") == 3 ? "" : kind(c);
    }

    /** A patient as PatientListPriority / ChatUsers read it, seen by a doctor. */
    static JsonObject card(Store s, JsonObject p, JsonObject d) {
        JsonObject c = Consults.latest(s, str(p, "id"), str(d, "id"));
        JsonObject previous = null;
        for (JsonObject x : s.select("consults", r -> str(r, "patientId").equals(str(p, "id")) && str(r, "doctorId").equals(str(d, "id"))))
            if (x != c && Shapes.num(x, "status") == 3 && (previous == null || x.get("endTime").getAsLong() > previous.get("endTime").getAsLong())) previous = x;
        JsonObject l = s.first("links", r -> str(r, "doctorId").equals(str(d, "id")) && str(r, "patientId").equals(str(p, "id")));
        int priority = priority(s, d, p);
        boolean active = c != null && (str(c, "status").equals("1") || str(c, "status").equals("2"));
        return obj("userId", p.get("id"), "consultId", c == null ? "" : str(c, "id"), "consultingDoctor", d.get("id"),
                "previousConsultingDoctor", d.get("id"), "userName", Doctors.name(p), "uuid", str(p, "uuid"), "doctorUUID", str(d, "uuid"),
                "profileImage", str(p, "profileImage"), "gender", str(p, "gender"), "age", p.has("age") ? p.get("age") : null,
                "dob", str(p, "dateOfBirth"), "dateOfBirth", str(p, "dateOfBirth"), "contactNumber", str(p, "phoneNumber"),
                "phone_number", str(p, "phoneNumber"), "residentCity", str(p, "residentCity"), "livingEnvironment", str(p, "livingEnvironment"),
                "allergic", p.has("allergic") && p.get("allergic").getAsBoolean(), "allergicDetails", str(p, "allergicDetails"),
                "chatActive", l != null && str(l, "chatActive").equals("1") && active ? "active" : "inactive", "deviceType", str(p, "deviceType"),
                "skinProfile", Surveys.skinProfile(s, p),
                "consultDetails", obj("currentConsultStartTime", active ? c.get("startTime") : null, "currentConsultEndTime", active ? c.get("endTime") : null,
                        "currentConsultServiceType", serviceType(c), "lastConsultStartTime", previous == null ? null : previous.get("startTime"),
                        "lastConsultEndTime", previous == null ? null : previous.get("endTime"), "lastConsultServiceType", previous == null ? "" : kind(previous)),
                "priority", obj("priorityId", priority, "priorityLevel", LEVELS[priority]),
                "readStatus", l == null || !l.has("readStatus") || l.get("readStatus").getAsBoolean());
    }
}
