// Part of the backend stand-in (server B): online consults and their chat side (start, status, concern and photos, memo, free consult, close, rating, chat pictures and pushes).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static backend.Shapes.failDesc;
import static backend.Shapes.message;
import static backend.Shapes.obj;
import static backend.Shapes.str;

final class Consults {
    private Consults() {
    }

    /** Status: 1 started (paid or free), 2 concern sent and chatting, 3 closed. A consult lasts a week. */
    static final long LENGTH = 7L * 24 * 3600 * 1000;
    private static final String[] ISSUES = {"Whitening and spots", "Moisturizing", "Oil and pores", "Anti-aging", "Sensitive skin", "Others", "Hair fall"};

    static void register(BackendServer server) {
        Store s = server.store;
        server.api("getIssueType", call -> {
            JsonArray out = new JsonArray();
            for (int i = 0; i < ISSUES.length; i++) out.add(obj("id", i + 1, "issueType", ISSUES[i]));
            return out;
        });
        server.api("getconsultionstatus", call -> {
            JsonObject u = call.requireUser();
            JsonObject d = Doctors.doctor(s, call.get("doctorId"));
            if (d == null) return failDesc("204", "No such doctor");
            JsonObject c = latest(s, str(u, "id"), str(d, "id"));
            if (c == null) return obj("success", "true", "responseCode", "1001", "response", obj("description", "No consult with this doctor yet"));
            return Reply.ok(pojo(c, "Consult " + str(c, "id")));
        });
        server.api("startconsultion", call -> start(s, call));
        server.api("startFreeConsultion", call -> {
            JsonObject d = Doctors.self(s, call, call.get("doctorId"));
            JsonObject p = s.byId("users", call.get("patientId"));
            if (p == null || !Patients.isPatientOf(s, p, d)) return obj("success", "false", "response", obj("description", "No such patient"));
            if (open(s, str(p, "id"), null) != null)
                return obj("success", "false", "response", obj("description", "This patient already has an open consult"));
            JsonObject c = create(s, p, d, "1", 0, true);
            Patients.link(s, str(d, "id"), str(p, "id")).addProperty("priorityId", 2);
            return obj("success", "true", "response", obj("edate", c.get("endTime").getAsLong() / 1000, "description", "A free consult was started"));
        });
        server.api("updateconsultionnf", call -> {
            JsonObject u = call.requireUser();
            JsonObject c = consult(s, call.get("consultId"));
            if (c == null || !str(c, "patientId").equals(str(u, "id"))) return failDesc("204", "No such consult");
            if (Shapes.num(c, "status") == 3) return failDesc("409", "This consult is closed");
            if (!call.get("category").isEmpty()) c.addProperty("category", call.get("category"));
            for (int i = 0; i < ISSUES.length; i++) if (ISSUES[i].equalsIgnoreCase(str(c, "category"))) c.addProperty("issueId", i + 1);
            if (call.json.has("prequestion")) c.add("prequestion", call.json.get("prequestion").isJsonArray() ? call.json.get("prequestion") : new JsonArray());
            if (call.json.has("images") && call.json.get("images").isJsonArray()) c.add("images", call.json.get("images"));
            c.addProperty("symptoms", call.get("symptoms"));
            c.addProperty("concern", call.get("concern"));
            c.addProperty("status", "2");
            c.addProperty("updatedOn", Shapes.now());
            if (c.get("prequestion") != null && c.get("prequestion").isJsonArray())
                for (JsonElement q : c.getAsJsonArray("prequestion")) answer(s, u, q.getAsJsonObject());
            return Reply.ok(pojo(c, "Your concern was sent to the doctor"));
        });
        server.api("consult", call -> status(s, call));
        server.api("startDoctorMemo", call -> {
            JsonObject d = Doctors.self(s, call, call.get("doctorId"));
            JsonObject p = s.byId("users", call.get("patientId"));
            if (p == null || !Patients.isPatientOf(s, p, d)) return failDesc("204", "No such patient");
            JsonObject c = create(s, p, d, "3", 0, true);
            c.addProperty("recordType", "memo");
            c.addProperty("endTime", Shapes.now());
            return Reply.ok(pojo(c, "A memo was opened"));
        });
        server.api("saveRDQuestionResponse", call -> {
            JsonObject u = call.requireUser();
            JsonObject last = null;
            for (JsonElement e : call.jsonArray) if (e.isJsonObject()) last = answer(s, u, e.getAsJsonObject());
            if (last == null && call.json.has("questionId")) last = answer(s, u, call.json);
            if (last == null) throw new Reply.Status(400, "No answers were sent");
            return obj("answer", str(last, "answer"), "id", last.get("id"), "masterQuestionId", 1, "optionId", Shapes.num(last, "optionId"),
                    "optionType", 0, "questionId", Shapes.num(last, "questionId"), "rdServeyStatus", true,
                    "subOptionId", Shapes.num(last, "subOptionId"), "userId", u.get("id"));
        });
        server.api("addIssue", call -> {
            JsonObject u = call.requireUser();
            JsonObject d = Doctors.doctor(s, call.get("doctorId"));
            if (d == null) return message(204, "No such doctor");
            if (call.fileList.isEmpty()) return message(400, "Please add the photos");
            JsonArray images = new JsonArray();
            for (byte[] f : call.fileList) images.add(obj("path", Misc.saveMedia(s, f), "date", String.valueOf(Shapes.now())));
            JsonObject issue = s.insert("issues", obj("userId", u.get("id"), "doctorId", d.get("id"), "description", call.get("description"),
                    "images", images, "time", Shapes.now()));
            for (String f : new String[]{"hasAntiAgingIssue", "hasMoisturingIssue", "hasOilIssue", "hasOtherIssue", "hasSensitiveSkinIssue",
                    "hasWhiteningIssue", "hasHairfallIssue"})
                issue.addProperty(f, call.get(f).equals("1") || call.get(f).equalsIgnoreCase("true"));
            JsonObject c = open(s, str(u, "id"), str(d, "id"));
            if (c != null) {
                if (!c.has("images")) c.add("images", new JsonArray());
                c.getAsJsonArray("images").addAll(images);
            }
            return message(200, "Your photos were sent");
        });
        server.api("firebaseImageUpload", call -> {
            JsonObject u = call.requireUser();
            byte[] f = call.files.get("file");
            if (f == null || f.length == 0) throw new Reply.Status(400, "No picture");
            String url = Misc.saveMedia(s, f), date = call.get("time").isEmpty() ? String.valueOf(Shapes.now()) : call.get("time");
            JsonObject c = consult(s, call.get("consultId"));
            if (c != null && (str(c, "patientId").equals(str(u, "id")) || str(c, "doctorId").equals(str(u, "id")))) {
                if (!c.has("chatImages")) c.add("chatImages", new JsonArray());
                c.getAsJsonArray("chatImages").add(obj("path", url, "date", date, "by", u.get("id")));
            }
            return obj("imagePath", url, "response", obj("path", url, "date", date));
        });
        server.api("disconnectChat", call -> {
            JsonObject d = Doctors.self(s, call, call.get("doctorId"));
            JsonObject c = open(s, call.get("patientId"), str(d, "id"));
            Patients.link(s, str(d, "id"), call.get("patientId")).addProperty("chatActive", "0");
            if (c == null) return message(204, "No open consult with this patient");
            close(c);
            return message(200, "The chat was closed");
        });
        server.path("doctor/stopConsult", call -> {
            JsonObject d = Doctors.self(s, call, "");
            JsonObject c = open(s, call.get("clientId"), str(d, "id"));
            if (c == null) return message(204, "No open consult with this patient");
            close(c);
            Patients.link(s, str(d, "id"), call.get("clientId")).addProperty("priorityId", 3);
            return message(200, "The consult was closed");
        });
        server.api("sendNotification", call -> {
            JsonObject u = call.requireUser();
            JsonObject to = s.first("users", r -> str(r, "uuid").equals(call.get("uuid")));
            if (to == null) return message(204, "No such user");
            s.insert("pushes", obj("from", u.get("id"), "to", to.get("id"), "token", str(to, "deviceToken"), "body", call.get("messageBody"), "time", Shapes.now()));
            if (str(to, "roleId").equals("5")) {
                JsonObject c = open(s, str(u, "id"), str(to, "id"));
                if (c != null) Patients.link(s, str(to, "id"), str(u, "id")).addProperty("readStatus", false);
            }
            return message(200, str(to, "deviceToken").isEmpty() ? "Saved; the user has no device registered" : "Sent");
        });
        server.api("updatechattime", call -> {
            JsonObject u = call.requireUser();
            JsonObject c = consult(s, call.get("cid"));
            if (c == null || !(str(c, "doctorId").equals(str(u, "id")) || str(c, "patientId").equals(str(u, "id"))))
                return obj("success", "false", "time", "", "pos", "");
            c.addProperty("chatTime", Doctors.millis(call.get("time")));
            if (str(c, "doctorId").equals(str(u, "id"))) Patients.link(s, str(u, "id"), str(c, "patientId")).addProperty("readStatus", true);
            return obj("success", "true", "time", call.get("time"), "pos", "");
        });
        server.api("addRatingDetails", call -> {
            JsonObject u = call.requireUser();
            if (!call.get("patientId").isEmpty() && !call.get("patientId").equals(str(u, "id"))) return message(401, "Not your consult");
            JsonObject d = Doctors.doctor(s, call.get("doctorId"));
            int stars = call.getInt("starRatingCount", 0);
            if (d == null) return message(204, "No such doctor");
            if (stars < 1 || stars > 5) return message(400, "Give one to five stars");
            JsonObject c = consult(s, call.get("consultId"));
            if (c != null && !str(c, "patientId").equals(str(u, "id"))) return message(401, "Not your consult");
            JsonObject a = c != null ? null : s.select("appointments", r -> str(r, "patientId").equals(str(u, "id")) && str(r, "doctorId").equals(str(d, "id"))
                    && s.first("ratings", x -> str(x, "appointmentId").equals(str(r, "id"))) == null).stream()
                    .max(Comparator.comparing(r -> str(r, "date") + str(r, "time"))).orElse(null);
            if (c != null && s.first("ratings", r -> str(r, "consultId").equals(str(c, "id"))) != null) return message(409, "You already rated this consult");
            s.insert("ratings", obj("patientId", u.get("id"), "doctorId", d.get("id"), "consultId", c == null ? "" : str(c, "id"),
                    "appointmentId", a == null ? "" : str(a, "id"), "stars", stars, "comment", call.get("patientComments"), "time", Shapes.now()));
            return message(200, "Thank you for your feedback");
        });
        server.api("getFeedbackStatus", call -> {
            JsonObject u = call.requireUser();
            JsonObject c = call.getInt("consultId", 0) > 0 ? consult(s, call.get("consultId")) : latest(s, str(u, "id"), call.get("doctorId"));
            if (c == null) return obj("status", true);
            return obj("status", s.first("ratings", r -> str(r, "consultId").equals(str(c, "id"))) != null);
        });
    }

    // ---- shared

    static JsonObject consult(Store s, String id) {
        JsonObject c = id == null || id.isEmpty() ? null : s.byId("consults", id.trim());
        if (c != null && Shapes.num(c, "status") != 3 && c.get("endTime").getAsLong() < Shapes.now()) close(c);
        return c;
    }

    /** The newest consult (or memo) of a patient with a doctor (any doctor when doctorId is null). */
    static JsonObject latest(Store s, String patientId, String doctorId) {
        List<JsonObject> rows = s.select("consults", c -> str(c, "patientId").equals(patientId)
                && (doctorId == null || str(c, "doctorId").equals(doctorId)) && !str(c, "recordType").equals("memo"));
        rows.sort(Comparator.comparingLong((JsonObject c) -> c.get("startTime").getAsLong()).thenComparing(c -> c.get("id").getAsInt()));
        return rows.isEmpty() ? null : consult(s, str(rows.get(rows.size() - 1), "id"));
    }

    /** The patient's consult that is still open (status 1 or 2). */
    static JsonObject open(Store s, String patientId, String doctorId) {
        JsonObject c = latest(s, patientId, doctorId);
        return c != null && Shapes.num(c, "status") != 3 ? c : null;
    }

    private static void close(JsonObject c) {
        c.addProperty("status", "3");
        c.addProperty("endTime", Math.min(c.get("endTime").getAsLong(), Shapes.now()));
        c.addProperty("updatedOn", Shapes.now());
    }

    private static JsonObject create(Store s, JsonObject p, JsonObject d, String status, double amount, boolean free) {
        long now = Shapes.now();
        JsonObject c = s.insert("consults", obj("patientId", p.get("id"), "doctorId", d.get("id"), "scid", str(d, "scid"), "status", status,
                "serviceType", "chat", "startTime", now, "endTime", now + LENGTH, "updatedOn", now, "amount", amount, "free", free,
                "recordType", "consult", "category", "", "symptoms", "", "images", new JsonArray(), "prequestion", new JsonArray(),
                "diagnoseStatus", "0", "memoImages", new JsonArray(), "presImages", new JsonArray(), "memoDesc", ""));
        p.add("consultingDoctor", d.get("id"));
        return c;
    }

    private static JsonObject pojo(JsonObject c, String text) {
        return obj("consultStatus", str(c, "status"), "consultId", str(c, "id"), "status", str(c, "status"), "description", text);
    }

    /** Keeps a pre-consult answer where getQuestionsByTypeInJson reads it ("rdAnswers"). */
    private static JsonObject answer(Store s, JsonObject u, JsonObject q) {
        String qid = str(q, "questionId");
        if (qid.isEmpty()) return null;
        int option = q.has("selectedOptionId") ? Shapes.num(q, "selectedOptionId") : Shapes.num(q, "optionId");
        int sub = q.has("selectedSubOptionId") ? Shapes.num(q, "selectedSubOptionId") : Shapes.num(q, "subOptionId");
        String text = q.has("selectedText") ? str(q, "selectedText") : str(q, "answer");
        s.delete("rdAnswers", r -> str(r, "userId").equals(str(u, "id")) && str(r, "questionId").equals(qid));
        return s.insert("rdAnswers", obj("userId", u.get("id"), "questionId", qid, "optionId", option, "subOptionId", sub, "answer", text));
    }

    /** startconsultion: a consult starts only when nothing is left to pay (the payment gateway is not rebuilt, so no order is ever paid). */
    private static JsonObject start(Store s, Call call) {
        JsonObject u = call.requireUser();
        JsonObject d = Doctors.doctor(s, call.get("doctorId"));
        if (d == null) return failDesc("204", "No such doctor");
        if (Doctors.onVacation(d, java.time.LocalDate.now())) return failDesc("204", Doctors.name(d) + " is on leave");
        JsonObject running = open(s, str(u, "id"), str(d, "id"));
        if (running != null) return Reply.ok(pojo(running, "Your consult with " + Doctors.name(d) + " is already open"));
        JsonElement ap = call.json.get("appointment");
        if (ap != null && ap.isJsonObject()) {
            JsonObject o = ap.getAsJsonObject();
            boolean free;
            try {
                free = Appointments.freeSlots(s, d, java.time.LocalDate.parse(str(o, "date")), Doctors.zone(call), 1)
                        .contains(java.time.LocalTime.parse(str(o, "time")));
            } catch (Exception e) {
                free = false;
            }
            if (!free) return failDesc("409", "The chosen time is not free any more, please pick another");
        }
        double price = Payments.price(d, call.get("callType"));
        JsonObject tx = Payments.transaction(s, u, call.get("walletTranId"));
        double due = Payments.due(s, u, tx, price);
        JsonObject order = s.first("orders", r -> str(r, "orderId").equals(call.get("transactionId")) && str(r, "userId").equals(str(u, "id")));
        if (due > 0 && (order == null || !str(order, "status").equals("paid")))
            return failDesc("402", "Payment of " + Math.round(due) + " was not received, so the consult was not started");
        Payments.settle(s, u, tx);
        JsonObject c = create(s, u, d, "1", due, price <= 0 || due <= 0);
        c.addProperty("serviceType", call.get("callType").equals("2") ? "video" : call.get("callType").equals("1") ? "audio" : "chat");
        Patients.link(s, str(d, "id"), str(u, "id")).addProperty("priorityId", 1);
        if (ap != null && ap.isJsonObject()) {
            JsonObject o = ap.getAsJsonObject();
            s.insert("appointments", obj("userId", u.get("id"), "patientId", Shapes.num(o, "uId") > 0 ? o.get("uId") : u.get("id"),
                    "doctorId", d.get("id"), "scid", str(o, "bId").isEmpty() ? str(d, "scid") : str(o, "bId"), "pId", Shapes.num(o, "pId"),
                    "desc", str(o, "desc"), "date", str(o, "date"), "time", str(o, "time"), "duration", Shapes.num(o, "duration"),
                    "onlineConsult", "1", "status", Appointments.BOOKED, "ctype", "paid", "isNew", "0", "consultId", c.get("id"),
                    "bookedBy", u.get("id"), "createdOn", Shapes.now()));
        }
        return Reply.ok(pojo(c, "Your consult with " + Doctors.name(d) + " has started"));
    }

    /** api=consult: the caller's current consult (patient), or the one the doctor names, as ConsultStatus / ConsultingModel read it. */
    private static JsonObject status(Store s, Call call) {
        JsonObject u = call.requireUser();
        boolean doctor = str(u, "roleId").equals("5");
        JsonObject c = call.getInt("consultId", 0) > 0 ? consult(s, call.get("consultId"))
                : doctor ? latest(s, call.get("patientId"), str(u, "id")) : latest(s, str(u, "id"), null);
        if (c != null && !(str(c, "patientId").equals(str(u, "id")) || str(c, "doctorId").equals(str(u, "id")))) c = null;
        JsonObject p = c == null ? u : s.byId("users", str(c, "patientId"));
        JsonObject d = c == null ? Doctors.doctor(s, str(u, "consultingDoctor")) : s.byId("users", str(c, "doctorId"));
        boolean open = c != null && Shapes.num(c, "status") != 3;
        JsonObject previous = null;
        if (c != null)
            for (JsonObject x : s.select("consults", r -> str(r, "patientId").equals(str(p, "id")) && Shapes.num(r, "status") == 3))
                if (previous == null || x.get("endTime").getAsLong() > previous.get("endTime").getAsLong()) previous = x;
        JsonObject o = obj("experience", str(d, "experience"), "consultingDoctor", d == null ? null : d.get("id"),
                "issueId", c == null ? null : Shapes.num(c, "issueId"), "consulting", open, "chatting", open && str(c, "status").equals("2"),
                "consultId", c == null ? null : c.get("id"), "consultStatus", c == null ? null : str(c, "status"),
                "edate", c == null ? "" : String.valueOf(c.get("endTime").getAsLong() / 1000), "patientId", p.get("id"), "userId", p.get("id"),
                "uuid", str(p, "uuid"));
        if (c != null) {
            o.add("consultDetails", obj("currentConsultStartTime", c.get("startTime"), "currentConsultEndTime", c.get("endTime"),
                    "currentConsultServiceType", Patients.serviceType(c), "lastConsultStartTime", previous == null ? null : previous.get("startTime"),
                    "lastConsultEndTime", previous == null ? null : previous.get("endTime"), "lastConsultServiceType", previous == null ? "" : Patients.kind(previous)));
        }
        if (d != null) {
            o.add("doctor", obj("userId", d.get("id"), "uuid", str(d, "uuid"), "userName", Doctors.name(d), "profileImage", str(d, "profileImage"),
                    "consultationFee", str(d, "consultationFee"), "consultEndDate", c == null ? "" : String.valueOf(c.get("endTime").getAsLong() / 1000),
                    "consulting", open));
            o.add("doctorDetails", obj("doctorId", d.get("id"), "details", str(d, "details"), "officeAddress", str(d, "officeAddress"),
                    "residency", str(d, "city"), "qualification", str(d, "qualification"), "yearOfPassing", str(d, "yearOfPassing"), "userImage", str(d, "profileImage"),
                    "userName", Doctors.name(d), "email", str(d, "email"), "uuid", str(d, "uuid"), "medicalCouncilId", str(d, "medicalCouncilId"),
                    "consultationFee", str(d, "consultationFee"), "onVacation", Doctors.onVacation(d, java.time.LocalDate.now()),
                    "onVacationStartDate", str(d, "onVacationStartDate"), "onVacationEndDate", str(d, "onVacationEndDate"), "role_id", 5,
                    "contactNumber", str(d, "phoneNumber"), "specialization", str(d, "specialization"), "experience", str(d, "experience"),
                    "clinicType", str(d, "clinicType"), "specializationType", str(d, "specializationType")));
        }
        return o;
    }
}
