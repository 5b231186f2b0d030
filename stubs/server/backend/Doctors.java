// Part of the backend stand-in (server B): doctors (lists, detail, profile, leave, weekly hours, response time, testimonials, master terms, clinics).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static backend.Shapes.message;
import static backend.Shapes.obj;
import static backend.Shapes.str;

/**
 * Serves doctor calls from the in-memory Store, where a doctor is a users row whose roleId is "5".
 * register first seeds data (a second doctor if that email is absent, weekday schedule rows for
 * doctors without any, a default responseTime, and prescription terms when masters is empty) and
 * then maps API names to handlers. Profile and leave edits go through self, which requires a
 * doctor caller matching any given id. card builds the doctor view that the list, detail and
 * patient handlers return, and response time is a running average in minutes, counted once per
 * consult.
 */
final class Doctors {
    private Doctors() {
    }

    static final DateTimeFormatter AMPM = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    static void register(BackendServer server) {
        Store s = server.store;
        seed(s);
        server.api("getAllDoctorsList", call -> list(s, call));
        server.api("getDoctor", call -> {
            JsonObject d = doctor(s, call.get("doctorId"));
            if (d == null) throw new Reply.Status(404, "No such doctor");
            return card(s, d, call.user);
        });
        server.api("getDoctorProfile", call -> {
            JsonObject u = call.requireUser();
            JsonObject d = doctor(s, call.get("doctorId").isEmpty() ? str(u, "id") : call.get("doctorId"));
            if (d == null || d != u) throw new Reply.Status(401, "Unauthorized");
            return obj("doctorId", d.get("id"), "userName", str(d, "userName"), "email", str(d, "email"), "password", null,
                    "qualification", str(d, "qualification"), "specialization", str(d, "specialization"),
                    "specializationType", str(d, "specializationType"), "clinicType", str(d, "clinicType"),
                    "officeAddress", str(d, "officeAddress"), "contactNumber", str(d, "phoneNumber"), "details", str(d, "details"),
                    "consultationFee", str(d, "consultationFee"), "medicalCouncilId", str(d, "medicalCouncilId"),
                    "userImage", str(d, "profileImage"), "onVacation", str(d, "onVacationEndDate").compareTo(LocalDate.now().toString()) >= 0,
                    "onVacationStartDate", str(d, "onVacationStartDate"), "onVacationEndDate", str(d, "onVacationEndDate"));
        });
        server.api("updateDoctorProfile", call -> {
            JsonObject d = self(s, call, call.get("doctorId"));
            for (String f : new String[]{"userName", "qualification", "officeAddress", "details", "medicalCouncilId"})
                if (!call.get(f).isEmpty()) d.addProperty(f, call.get(f));
            // The profile screen edits the name without the title that doctors' names carry ("Dr. "); the title stays.
            String name = call.get("userName").trim();
            if (!name.isEmpty()) d.addProperty("userName", name.matches("(?i)dr\\..*") ? name : "Dr. " + name);
            if (call.get("consultationFee").matches("\\d+(\\.\\d+)?")) d.addProperty("consultationFee", call.get("consultationFee"));
            if (!call.get("contactNumber").isEmpty()) d.addProperty("phoneNumber", call.get("contactNumber"));
            if (!call.get("password").isEmpty()) {
                if (call.get("password").length() < 6) return message(400, "A password needs at least 6 characters");
                d.addProperty("password", call.get("password"));
            }
            if (call.get("onVacation").equalsIgnoreCase("true")) {
                String from = isoDate(call.get("onVacationStartDate")), to = isoDate(call.get("onVacationEndDate"));
                if (from == null || to == null || to.compareTo(from) < 0) return message(400, "Please give the leave dates");
                d.addProperty("onVacationStartDate", from);
                d.addProperty("onVacationEndDate", to);
            } else if (call.get("onVacation").equalsIgnoreCase("false")) {
                d.addProperty("onVacationStartDate", "");
                d.addProperty("onVacationEndDate", "");
            }
            byte[] file = call.files.get("file");
            if (file != null && file.length > 0) d.addProperty("profileImage", Misc.saveMedia(s, file));
            return message(200, "Profile updated");
        });
        server.api("updateDoctorVacationDetails", call -> {
            JsonObject d = self(s, call, call.get("doctorId"));
            if (!call.get("onVacation").equalsIgnoreCase("false")) return message(400, "Set the leave dates in the profile");
            d.addProperty("onVacationStartDate", "");
            d.addProperty("onVacationEndDate", "");
            return message(200, "Your leave was cancelled");
        });
        server.api("getDoctorResponseTime", call -> {
            JsonObject c = Consults.consult(s, call.get("consultId"));
            if (c == null) return Reply.fail("204", "No such consult");
            JsonObject d = s.byId("users", str(c, "doctorId"));
            return obj("responseCode", "200", "response", obj("doctorResponseTime", str(d, "responseTime"),
                    "responseUpdated", str(c, "responseUpdated").isEmpty() ? "0" : str(c, "responseUpdated")));
        });
        server.api("updateDoctorResponseTime", call -> {
            JsonObject u = call.requireUser();
            JsonObject c = Consults.consult(s, call.get("consultId"));
            if (c == null || !str(c, "doctorId").equals(str(u, "id"))) return Shapes.failDesc("204", "No such consult of yours");
            long at = millis(call.get("doctorResponseTime"));
            if (str(c, "responseUpdated").isEmpty() || str(c, "responseUpdated").equals("0")) {
                long took = Math.max(0, at - c.get("updatedOn").getAsLong()) / 60000;
                int n = Shapes.num(u, "responseCount");
                long avg = (Shapes.num(u, "responseTime") * (long) n + took) / (n + 1);
                u.addProperty("responseTime", String.valueOf(avg));
                u.addProperty("responseCount", n + 1);
                c.addProperty("responseUpdated", "1");
            }
            return Shapes.okDesc("Response time is " + str(u, "responseTime") + " minutes");
        });
        server.api("testimonials", call -> {
            JsonObject d = s.first("users", r -> str(r, "roleId").equals("5") && str(r, "email").equalsIgnoreCase(call.get("doctorEmail")));
            if (d == null) return Reply.fail("204", "No such doctor");
            List<JsonObject> rated = s.select("ratings", r -> str(r, "doctorId").equals(str(d, "id")));
            rated.sort(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject r : Shapes.page(rated, Math.max(1, call.getInt("pageNo", 1)), 1, 5)) {
                JsonObject p = s.byId("users", str(r, "patientId"));
                list.add(obj("commentBy", p == null ? "" : str(p, "userName"), "location", p == null ? "" : str(p, "residentCity"),
                        "rating", str(r, "stars"), "outOfRating", "5", "commentDate", LocalDate.ofEpochDay(r.get("time").getAsLong() / 86400000L).toString(),
                        "comment", str(r, "comment")));
            }
            return Reply.ok(obj("totalCount", rated.size(), "testimonials", list));
        });
        server.api("getDoctorMaster", call -> {
            String type = call.get("type"), value = call.get("value").trim().toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonObject m : s.select("masters", r -> str(r, "type").equals(type) && str(r, "name").toLowerCase().contains(value)))
                out.add(str(m, "name"));
            return out.size() == 0 ? Reply.fail("204", "No match") : Reply.ok(out);
        });
        server.api("getDoctorClinic", call -> {
            JsonObject d = s.first("users", r -> str(r, "roleId").equals("5") && str(r, "email").equalsIgnoreCase(call.get("email")));
            if (d == null) return Reply.fail("204", "No such doctor");
            JsonArray out = new JsonArray();
            for (JsonObject c : Accounts.clinicsOf(s, d))
                out.add(obj("clinicId", str(c, "id"), "clinicName", str(c, "name"), "doctorId", str(d, "id")));
            return Reply.ok(out);
        });
        server.api("getDoctorListByPatientId", call -> {
            JsonObject u = call.requireUser();
            List<String> ids = new ArrayList<>();
            for (JsonObject c : s.select("consults", r -> str(r, "patientId").equals(str(u, "id"))))
                if (!ids.contains(str(c, "doctorId"))) ids.add(str(c, "doctorId"));
            JsonArray out = new JsonArray();
            for (String id : ids) out.add(card(s, doctor(s, id), u));
            return obj("response", out);
        });
    }

    /** A second doctor, the weekly hours of both, and the terms the prescription screens suggest. */
    private static void seed(Store s) {
        if (s.first("users", r -> str(r, "email").equals("vikram.doctor@example.com")) == null)
            s.insert("users", obj("uuid", "d0c70123-0000-4000-8000-000000000123", "email", "vikram.doctor@example.com", "password", "doctor123",
                    "fName", "Vikram", "lName", "Mehta", "userName", "Dr. Vikram Mehta", "phoneNumber", "9000000123", "gender", "Male", "age", 48,
                    "roleId", 5, "scid", 1, "clinics", Shapes.array(List.of(Shapes.json(1), Shapes.json(2))), "uniqueCode", "VIKR123",
                    "loginType", "normal", "registrationDate", Shapes.now(), "profileImage", Seed.media("doctor123.png"),
                    "specialization", "Cosmetologist", "specializationType", "1", "clinicType", "1", "experience", "20",
                    "qualification", "MBBS, DVD", "consultationFee", "800", "details", "Acne, scars and laser care.",
                    "officeAddress", "4 Hill Road, Mumbai", "medicalCouncilId", "MMC-10233", "city", "Mumbai"));
        for (JsonObject d : s.select("users", r -> str(r, "roleId").equals("5"))) {
            if (s.first("schedules", r -> str(r, "doctorId").equals(str(d, "id"))) != null) continue;
            boolean first = str(d, "id").equals(String.valueOf(Seed.DOCTOR_ID));
            for (DayOfWeek day : DayOfWeek.values()) {
                if (day == DayOfWeek.SUNDAY || (!first && day == DayOfWeek.SATURDAY)) continue;
                if (first) {
                    s.insert("schedules", obj("doctorId", d.get("id"), "day", day.toString(), "shift", "Morning", "from", "10:00", "to", "13:00", "duration", 15));
                    s.insert("schedules", obj("doctorId", d.get("id"), "day", day.toString(), "shift", "Evening", "from", "17:00", "to", "19:00", "duration", 15));
                } else {
                    s.insert("schedules", obj("doctorId", d.get("id"), "day", day.toString(), "shift", "Afternoon", "from", "14:00", "to", "17:00", "duration", 20));
                }
            }
            if (!d.has("responseTime")) d.addProperty("responseTime", "30");
        }
        if (s.first("masters", r -> true) == null) {
            String[][] terms = {
                    {"diagnosis", "Acne vulgaris", "Melasma", "Contact dermatitis", "Atopic eczema", "Seborrheic dermatitis", "Rosacea", "Tinea corporis", "Post-inflammatory hyperpigmentation"},
                    {"life_advise", "Use a broad-spectrum sunscreen every morning", "Wash the face twice a day with a mild cleanser", "Do not pick or squeeze pimples",
                            "Drink eight glasses of water a day", "Sleep seven to eight hours", "Avoid hot showers"},
                    {"medicine", "Adapalene 0.1% gel", "Clindamycin 1% gel", "Benzoyl peroxide 2.5% gel", "Hydroquinone 2% cream", "Mometasone 0.1% cream",
                            "Doxycycline 100 mg", "Cetirizine 10 mg", "Ketoconazole 2% cream", "Complete blood count"},
                    {"apply_method", "Apply a thin layer on the affected area", "Take with water", "Apply on the whole face", "Massage gently until absorbed"},
                    {"time_period", "1 week", "2 weeks", "1 month", "3 months"}};
            for (String[] t : terms)
                for (int i = 1; i < t.length; i++) s.insert("masters", obj("type", t[0], "name", t[i], "presType", presType(t[i])));
        }
    }

    private static String presType(String name) {
        String n = name.toLowerCase();
        if (n.contains("count") || n.contains("test")) return "labtest";
        if (n.contains("cream") || n.contains("gel") || n.contains("lotion")) return "external";
        return n.contains(" mg") ? "drug" : "other";
    }

    // ---- shared helpers

    /** A user row that is a doctor, or null. */
    static JsonObject doctor(Store s, String id) {
        JsonObject d = s.byId("users", id == null ? "" : id.trim());
        return d != null && str(d, "roleId").equals("5") ? d : null;
    }

    /** The calling doctor, who must be the one the call names. */
    static JsonObject self(Store s, Call call, String doctorId) {
        JsonObject u = call.requireUser();
        if (!str(u, "roleId").equals("5") || (!doctorId.isEmpty() && !doctorId.equals(str(u, "id"))))
            throw new Reply.Status(401, "Unauthorized");
        return u;
    }

    static ZoneId zone(Call call) {
        try {
            return ZoneId.of(call.get("tZ"));
        } catch (Exception e) {
            return ZoneId.systemDefault();
        }
    }

    static long millis(String value) {
        try {
            long v = Long.parseLong(value.trim());
            return v < 100_000_000_000L ? v * 1000 : v;
        } catch (NumberFormatException e) {
            return Shapes.now();
        }
    }

    /** yyyy-MM-dd from yyyy-MM-dd or dd/MM/yyyy, or null. */
    static String isoDate(String text) {
        try {
            if (text.matches("\\d{4}-\\d{2}-\\d{2}")) return LocalDate.parse(text).toString();
            if (text.matches("\\d{1,2}/\\d{1,2}/\\d{4}")) return LocalDate.parse(text, DateTimeFormatter.ofPattern("d/M/yyyy")).toString();
        } catch (Exception ignored) {
        }
        return null;
    }

    static boolean onVacation(JsonObject d, LocalDate day) {
        String from = str(d, "onVacationStartDate"), to = str(d, "onVacationEndDate");
        return !from.isEmpty() && !to.isEmpty() && day.toString().compareTo(from) >= 0 && day.toString().compareTo(to) <= 0;
    }

    static String name(JsonObject u) {
        if (u == null) return "";
        String n = str(u, "userName");
        return n.isEmpty() ? (str(u, "fName") + " " + str(u, "lName")).trim() : n;
    }

    /** The doctor's hours on a weekday: rows of the "schedules" table. */
    static List<JsonObject> hours(Store s, String doctorId, DayOfWeek day) {
        List<JsonObject> rows = s.select("schedules", r -> str(r, "doctorId").equals(doctorId) && str(r, "day").equals(day.toString()));
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "from")));
        return rows;
    }

    /** A doctor as DoctorListModel reads it; the caller's booked appointments with the doctor are included. */
    static JsonObject card(Store s, JsonObject d, JsonObject caller) {
        JsonObject clinic = s.byId("clinics", str(d, "scid"));
        JsonObject c = Clinics.doctorCard(s, d, clinic == null ? new JsonObject() : clinic);
        c.addProperty("onVacation", onVacation(d, LocalDate.now()));
        c.addProperty("onVacationStartDate", str(d, "onVacationStartDate"));
        c.addProperty("onVacationEndDate", str(d, "onVacationEndDate"));
        c.addProperty("residency", str(d, "city"));
        c.addProperty("district", str(d, "city"));
        c.addProperty("password", (String) null);
        JsonObject slots = new JsonObject();
        for (DayOfWeek day : DayOfWeek.values()) {
            JsonArray times = new JsonArray();
            for (JsonObject h : hours(s, str(d, "id"), day))
                times.add(LocalTime.parse(str(h, "from")).format(AMPM) + " - " + LocalTime.parse(str(h, "to")).format(AMPM));
            slots.add(day.getDisplayName(TextStyle.FULL, Locale.ENGLISH), times);
        }
        c.add("doctorSlots", slots);
        JsonArray gallery = new JsonArray();
        for (JsonObject g : s.select("media", r -> str(r, "doctorId").equals(str(d, "id"))))
            gallery.add(obj("id", str(g, "id"), "image", Seed.BASE + "media?id=" + str(g, "id")));
        c.add("galaryImages", gallery);
        JsonArray booked = new JsonArray();
        if (caller != null)
            for (JsonObject a : Appointments.upcoming(s, r -> str(r, "doctorId").equals(str(d, "id")) && str(r, "userId").equals(str(caller, "id"))))
                booked.add(obj("id", a.get("id"), "pId", a.get("pId"), "patientId", a.get("patientId"), "title", Appointments.purpose(Shapes.num(a, "pId")),
                        "date", str(a, "date"), "time", str(a, "time"), "ctype", str(a, "ctype"), "onlineConsult", str(a, "onlineConsult"), "status", a.get("status")));
        c.add("appointmentList", booked);
        JsonObject coupon = s.first("coupons", r -> str(r, "doctorId").equals(str(d, "id")) && Payments.valid(r, caller));
        c.add("coupon", coupon == null ? null : obj("code", str(coupon, "couponCode")));
        return c;
    }

    /** getAllDoctorsList: the doctors of a clinic, nearest city first when a position is given; 10 a page. */
    private static JsonObject list(Store s, Call call) {
        String target = call.get("tScid").matches("\\d+") ? call.get("tScid") : Shapes.scid(call);
        JsonObject clinic = s.byId("clinics", target);
        if (clinic == null) return Reply.fail("204", "No such clinic");
        List<JsonObject> doctors = s.select("users", u -> str(u, "roleId").equals("5") && Clinics.inClinic(u, clinic));
        String city = call.user == null ? "" : str(call.user, "residentCity");
        doctors.sort(Comparator.comparing((JsonObject d) -> !str(d, "city").equalsIgnoreCase(city)).thenComparing(d -> str(d, "id")));
        int size = Math.max(1, call.getInt("nor", 10));
        JsonArray out = new JsonArray();
        for (JsonObject d : Shapes.page(doctors, Math.max(1, call.getInt("pageNo", 1)), 1, size)) {
            JsonObject c = card(s, d, call.user);
            c.addProperty("scid", str(clinic, "id"));
            c.addProperty("clinicName", str(clinic, "name"));
            c.addProperty("clinicNumber", str(clinic, "phoneNumber"));
            out.add(c);
        }
        return Reply.ok(obj("doctors", out, "totalCount", doctors.size()));
    }

    static JsonArray strings(JsonElement e) {
        JsonArray out = new JsonArray();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonPrimitive()) {
            String t = e.getAsString().trim();
            if (t.startsWith("[")) return strings(com.google.gson.JsonParser.parseString(t));
            if (!t.isEmpty()) out.add(t);
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString());
        } else if (e.isJsonObject()) {
            for (var x : e.getAsJsonObject().entrySet()) if (x.getValue().isJsonPrimitive()) out.add(x.getValue().getAsString());
        }
        return out;
    }
}
