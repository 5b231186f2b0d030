// Part of the backend stand-in (server B): clinic appointments (free days and slots, booking, changing, cancelling, lists) and the doctor's day book.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static backend.Shapes.failDesc;
import static backend.Shapes.obj;
import static backend.Shapes.okDesc;
import static backend.Shapes.str;

final class Appointments {
    private Appointments() {
    }

    static final int BOOKED = 1, CANCELLED = 2, DONE = 5;
    private static final String[] PURPOSES = {"Whitening and spots", "Moisturizing", "Oil, pores and acne", "Hair fall", "Anti-aging",
            "Sensitive skin", "Others"};

    static void register(BackendServer server) {
        Store s = server.store;
        server.api("getDoctorAvailability", call -> {
            call.requireUser();
            JsonObject d = Doctors.doctor(s, call.get("doctorId"));
            if (d == null) return Reply.fail("204", "No such doctor");
            ZoneId zone = Doctors.zone(call);
            LocalDate today = LocalDate.now(zone), from, to;
            try {
                from = LocalDate.parse(call.get("fromDate"));
                to = LocalDate.parse(call.get("toDate"));
            } catch (Exception e) {
                return Reply.fail("400", "fromDate and toDate (yyyy-MM-dd) are required");
            }
            JsonArray days = new JsonArray();
            for (LocalDate day = from; !day.isAfter(to) && days.size() < 62; day = day.plusDays(1)) {
                int status;
                if (day.isBefore(today) || day.isAfter(today.plusDays(30))) status = 5;
                else if (Doctors.onVacation(d, day)) status = 3;
                else if (Doctors.hours(s, str(d, "id"), day.getDayOfWeek()).isEmpty()) status = 2;
                else status = freeSlots(s, d, day, zone, 1).isEmpty() ? 0 : 1;
                days.add(obj("date", day.toString(), "day", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH), "status", status));
            }
            return Reply.ok(obj("availibilty", days));
        });
        server.api("getAvailableSlot", call -> {
            call.requireUser();
            JsonObject d = Doctors.doctor(s, call.get("doctorId"));
            if (d == null) return Reply.fail("204", "No such doctor");
            LocalDate day;
            try {
                day = LocalDate.parse(call.get("date"));
            } catch (Exception e) {
                return Reply.fail("400", "A date (yyyy-MM-dd) is required");
            }
            ZoneId zone = Doctors.zone(call);
            List<JsonObject> hours = Doctors.hours(s, str(d, "id"), day.getDayOfWeek());
            if (Doctors.onVacation(d, day)) return failDesc("204", "The doctor is on leave on this day");
            if (hours.isEmpty()) return failDesc("204", "The doctor does not see patients on this day");
            List<LocalTime> free = freeSlots(s, d, day, zone, 1);
            JsonArray shifts = new JsonArray();
            int duration = 15;
            for (JsonObject h : hours) {
                LocalTime a = LocalTime.parse(str(h, "from")), b = LocalTime.parse(str(h, "to"));
                duration = Shapes.num(h, "duration");
                JsonArray slots = new JsonArray();
                for (LocalTime t : free) if (!t.isBefore(a) && t.isBefore(b)) slots.add(t.format(Doctors.AMPM));
                shifts.add(obj("date", day.toString(), "day", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH), "shift", str(h, "shift"),
                        "durationFrom", a.format(Doctors.AMPM), "durationTo", b.format(Doctors.AMPM), "status", slots.size() > 0 ? 1 : 0, "slots", slots));
            }
            return Reply.ok(obj("availibilty", shifts, "duration", duration, "date", day.toString()));
        });
        server.api("manageAppointment", call -> book(s, call, call.requireUser(), false));
        server.api("submitAppointment", call -> {
            JsonObject doctor = Doctors.self(s, call, call.get("eId"));
            JsonObject r = book(s, call, doctor, true);
            JsonObject msg = obj("msg", str(r.getAsJsonObject("response"), "description"));
            return obj("success", str(r, "success"), "response", obj("description", msg));
        });
        server.api("getUserAppointments", call -> history(s, call, call.requireUser()));
        server.api("cancelappointment", call -> {
            JsonObject u = call.requireUser();
            JsonObject a = s.byId("appointments", call.get("apptId"));
            if (a == null || !(str(a, "userId").equals(str(u, "id")) || str(a, "doctorId").equals(str(u, "id"))))
                return failDesc("204", "No such appointment");
            if (Shapes.num(a, "status") != BOOKED) return failDesc("409", "This appointment is no longer booked");
            a.addProperty("status", CANCELLED);
            a.addProperty("cancelledBy", str(u, "id"));
            return okDesc("Your appointment on " + str(a, "date") + " at " + str(a, "time") + " was cancelled");
        });
        server.api("getDoctorAppointmentByDate", call -> dayBook(s, call));
        server.api("getDoctorAppointmentByDatetime", call -> {
            JsonObject d = Doctors.self(s, call, "");
            int minutes = call.getInt("imin", 0);
            LocalTime from, to;
            try {
                from = LocalTime.parse(call.get("stime"));
                to = LocalTime.parse(call.get("etime"));
            } catch (Exception e) {
                return obj("success", "false", "data", "Start and end times (HH:mm) are required");
            }
            if (minutes <= 0) return obj("success", "false", "data", "Postpone by at least a few minutes");
            String cid = call.get("cid");
            List<JsonObject> moved = s.select("appointments", a -> str(a, "doctorId").equals(str(d, "id")) && str(a, "date").equals(call.get("date"))
                    && Shapes.num(a, "status") == BOOKED && (cid.isEmpty() || str(a, "scid").equals(cid))
                    && !LocalTime.parse(str(a, "time")).isBefore(from) && !LocalTime.parse(str(a, "time")).isAfter(to));
            if (moved.isEmpty()) return obj("success", "false", "data", "No appointments in this time");
            for (JsonObject a : moved) {
                LocalDateTime at = LocalDateTime.of(LocalDate.parse(str(a, "date")), LocalTime.parse(str(a, "time"))).plusMinutes(minutes);
                a.addProperty("date", at.toLocalDate().toString());
                a.addProperty("time", at.toLocalTime().toString());
            }
            return obj("success", "true", "data", moved.size() + " appointments were postponed by " + minutes + " minutes");
        });
        server.api("getConsultationate", call -> {
            JsonObject d = Doctors.self(s, call, call.get("doctor_id"));
            JsonObject a = s.byId("appointments", call.get("id"));
            JsonObject p = s.byId("users", a == null ? call.get("patientId") : str(a, "patientId"));
            if (p == null || (a != null && !str(a, "doctorId").equals(str(d, "id")))) return obj("success", "false", "data", null);
            return obj("success", "true", "data", Patients.card(s, p, d));
        });
        server.api("managePatient", call -> {
            JsonObject u = call.requireUser();
            String fName = call.get("fName").trim(), lName = call.get("lName").trim(), phone = call.get("phone_number").trim();
            if (fName.isEmpty()) return failDesc("400", "A first name is required");
            JsonObject r = s.byId("users", call.get("id"));
            if (r != null && !"0".equals(call.get("id"))) {
                if (!str(r, "parentUserId").equals(str(u, "id"))) return failDesc("204", "No such family member");
            } else {
                if (s.select("users", x -> str(x, "parentUserId").equals(str(u, "id"))).size() >= 4)
                    return failDesc("409", "You can add up to four family members");
                r = s.insert("users", obj("roleId", 4, "parentUserId", u.get("id"), "uuid", java.util.UUID.randomUUID().toString(),
                        "registrationDate", Shapes.now(), "clinics", u.get("clinics"), "scid", u.get("scid")));
            }
            r.addProperty("fName", fName);
            r.addProperty("lName", lName);
            r.addProperty("userName", (fName + " " + lName).trim());
            r.addProperty("phoneNumber", phone);
            return okDesc(str(r, "id"));
        });
        server.api("searchUsers", call -> {
            JsonObject d = Doctors.self(s, call, "");
            String v = call.get("value").trim().toLowerCase();
            boolean byPhone = call.get("elementId").equals("mobileNumberSearch");
            JsonArray out = new JsonArray();
            if (v.length() >= 2)
                for (JsonObject p : s.select("users", r -> str(r, "roleId").equals("4") && (byPhone ? str(r, "phoneNumber").contains(v)
                        : Doctors.name(r).toLowerCase().contains(v))))
                    if (Patients.isPatientOf(s, p, d) || byPhone)
                        out.add(obj("numId", str(p, "id"), "name", Doctors.name(p), "phoneNumber", str(p, "phoneNumber")));
            return out.size() == 0 ? obj("success", "false", "response", out) : obj("success", "true", "response", out);
        });
    }

    static String purpose(int pId) {
        return pId >= 1 && pId <= PURPOSES.length ? PURPOSES[pId - 1] : "";
    }

    /** The free start times of a doctor on a day: the weekly hours in steps, minus past times and slots holding capacity bookings. */
    static List<LocalTime> freeSlots(Store s, JsonObject d, LocalDate day, ZoneId zone, int capacity) {
        List<LocalTime> out = new ArrayList<>();
        if (Doctors.onVacation(d, day)) return out;
        LocalDateTime now = LocalDateTime.now(zone);
        for (JsonObject h : Doctors.hours(s, str(d, "id"), day.getDayOfWeek())) {
            LocalTime b = LocalTime.parse(str(h, "to"));
            for (LocalTime t = LocalTime.parse(str(h, "from")); t.isBefore(b); t = t.plusMinutes(Math.max(5, Shapes.num(h, "duration")))) {
                if (!LocalDateTime.of(day, t).isAfter(now)) continue;
                String at = t.toString();
                if (booked(s, str(d, "id"), day.toString(), at, null) < capacity) out.add(t);
            }
        }
        return out;
    }

    private static int booked(Store s, String doctorId, String date, String time, String except) {
        return s.select("appointments", a -> str(a, "doctorId").equals(doctorId) && str(a, "date").equals(date) && str(a, "time").equals(time)
                && Shapes.num(a, "status") == BOOKED && !str(a, "id").equals(except)).size();
    }

    /** The booked appointments (status 1, not yet past) that match. */
    static List<JsonObject> upcoming(Store s, Predicate<JsonObject> where) {
        String today = LocalDate.now().toString();
        return s.select("appointments", a -> where.test(a) && Shapes.num(a, "status") == BOOKED && str(a, "date").compareTo(today) >= 0);
    }

    /** manageAppointment (patient: new or change) and submitAppointment (doctor books a patient). */
    private static JsonObject book(Store s, Call call, JsonObject caller, boolean byDoctor) {
        JsonObject d = Doctors.doctor(s, call.get("eId"));
        if (d == null) return failDesc("204", "No such doctor");
        ZoneId zone = Doctors.zone(call);
        LocalDate day;
        LocalTime time;
        try {
            day = LocalDate.parse(call.get("date"));
            time = LocalTime.parse(call.get("time").length() == 4 ? "0" + call.get("time") : call.get("time"));
        } catch (Exception e) {
            return failDesc("400", "A date (yyyy-MM-dd) and time (HH:mm) are required");
        }
        JsonObject existing = call.getInt("id", 0) > 0 ? s.byId("appointments", call.get("id")) : null;
        if (call.getInt("id", 0) > 0 && (existing == null || !str(existing, "userId").equals(str(caller, "id"))))
            return failDesc("204", "No such appointment");
        if (existing != null && Shapes.num(existing, "status") != BOOKED) return failDesc("409", "This appointment is no longer booked");
        if (!LocalDateTime.of(day, time).isAfter(LocalDateTime.now(zone))) return failDesc("400", "This time has passed");
        if (Doctors.onVacation(d, day)) return failDesc("204", "The doctor is on leave on this day");
        boolean inHours = false;
        for (JsonObject h : Doctors.hours(s, str(d, "id"), day.getDayOfWeek()))
            inHours |= !time.isBefore(LocalTime.parse(str(h, "from"))) && time.isBefore(LocalTime.parse(str(h, "to")));
        if (!inHours) return failDesc("204", "The doctor does not see patients at this time");
        if (booked(s, str(d, "id"), day.toString(), time.toString(), existing == null ? null : str(existing, "id")) >= (byDoctor ? 2 : 1))
            return failDesc("409", "This slot is already booked, please pick another");
        if (existing != null) {
            existing.addProperty("date", day.toString());
            existing.addProperty("time", time.toString());
            return okDesc("Your appointment was moved to " + day + " at " + time.format(Doctors.AMPM));
        }
        JsonObject patient;
        if (byDoctor) {
            patient = s.byId("users", call.get("uId"));
            String phone = call.get("phone_number").trim();
            if (patient == null && !phone.isEmpty()) patient = s.first("users", r -> str(r, "phoneNumber").equals(phone) && str(r, "roleId").equals("4"));
            if (patient == null) {
                if (call.get("fName").trim().isEmpty()) return failDesc("400", "The patient's name is required");
                patient = s.insert("users", obj("roleId", 4, "fName", call.get("fName").trim(), "lName", "", "userName", call.get("fName").trim(),
                        "phoneNumber", phone, "uuid", java.util.UUID.randomUUID().toString(), "registrationDate", Shapes.now(),
                        "clinics", d.get("clinics"), "scid", d.get("scid"), "addedByDoctor", d.get("id")));
            }
        } else {
            patient = call.getInt("uId", 0) > 0 ? s.byId("users", call.get("uId")) : caller;
            if (patient == null || (patient != caller && !str(patient, "parentUserId").equals(str(caller, "id"))))
                return failDesc("204", "No such family member");
        }
        JsonObject p = patient;
        boolean isNew = s.first("appointments", a -> str(a, "patientId").equals(str(p, "id")) && str(a, "doctorId").equals(str(d, "id"))) == null;
        String scid = call.get("bId").matches("\\d+") ? call.get("bId") : str(d, "scid");
        JsonObject a = s.insert("appointments", obj("userId", byDoctor ? patient.get("id") : caller.get("id"), "patientId", patient.get("id"),
                "doctorId", d.get("id"), "scid", scid, "pId", call.getInt("pId", 7), "desc", call.get("desc"), "date", day.toString(),
                "time", time.toString(), "duration", call.getInt("duration", 15), "onlineConsult", call.get("onlineConsult").equals("1") ? "1" : "0",
                "status", BOOKED, "ctype", "paid", "isNew", isNew ? "1" : "0", "bookedBy", caller.get("id"), "createdOn", Shapes.now()));
        if (!byDoctor && !caller.has("consultingDoctor")) caller.add("consultingDoctor", d.get("id"));
        return okDesc("Appointment " + str(a, "id") + " is booked with " + Doctors.name(d) + " on " + day + " at " + time.format(Doctors.AMPM));
    }

    /** An appointment row as AppointHistoryModel.Response reads it; a booked one whose time has passed is reported done. */
    static JsonObject row(Store s, JsonObject a) {
        JsonObject d = s.byId("users", str(a, "doctorId")), p = s.byId("users", str(a, "patientId"));
        JsonObject c = s.byId("clinics", str(a, "scid"));
        JsonObject consult = Consults.consult(s, str(a, "consultId"));
        int status = Shapes.num(a, "status");
        if (status == BOOKED && str(a, "date").compareTo(LocalDate.now().toString()) < 0) status = DONE;
        boolean rated = s.first("ratings", r -> str(r, "appointmentId").equals(str(a, "id"))
                || (consult != null && str(r, "consultId").equals(str(consult, "id")))) != null;
        return obj("for", str(a, "userId").equals(str(a, "patientId")) ? "self" : "other", "id", a.get("id"), "pId", a.get("pId"),
                "patientId", a.get("patientId"), "patientName", Doctors.name(p), "doctorId", a.get("doctorId"), "doctorName", Doctors.name(d),
                "doctorImage", str(d, "profileImage"), "specialization", str(d, "specialization"), "clinicNumber", str(c, "phoneNumber"),
                "consultId", consult == null ? null : consult.get("id"), "date", str(a, "date"), "time", str(a, "time"), "ctype", str(a, "ctype"),
                "onlineConsult", str(a, "onlineConsult"), "status", status, "cnstatus", consult == null ? "" : str(consult, "status"),
                "feedbackstatus", rated ? "1" : "0", "edate", consult == null ? "" : String.valueOf(consult.get("endTime").getAsLong() / 1000),
                "duration", Shapes.num(a, "duration"), "description", Appointments.purpose(Shapes.num(a, "pId")));
    }

    private static JsonObject history(Store s, Call call, JsonObject u) {
        String type = call.get("type"), today = LocalDate.now(Doctors.zone(call)).toString();
        List<JsonObject> rows = s.select("appointments", a -> str(a, "userId").equals(str(u, "id")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) {
            JsonObject r = row(s, a);
            int status = Shapes.num(r, "status");
            boolean ok = switch (type) {
                case "upcomming" -> str(a, "date").compareTo(today) >= 0 && (status == BOOKED || status == CANCELLED);
                case "previous" -> str(a, "date").compareTo(today) < 0 || status == DONE;
                case "current" -> str(a, "onlineConsult").equals("1") && (str(r, "cnstatus").equals("1") || str(r, "cnstatus").equals("2"));
                default -> true;
            };
            if (ok) out.add(r);
        }
        Comparator<JsonObject> byTime = Comparator.comparing((JsonObject r) -> str(r, "date") + " " + str(r, "time"));
        out.sort(type.equals("previous") ? byTime.reversed() : byTime);
        int index = Math.max(0, call.getInt("index", 0)), nor = Math.max(1, call.getInt("nor", 10));
        JsonArray page = new JsonArray();
        for (int i = index; i < Math.min(out.size(), index + nor); i++) page.add(out.get(i));
        return obj("success", "true", "response", page);
    }

    /** getDoctorAppointmentByDate: the doctor's slots of a day, each with its bookings. */
    private static JsonObject dayBook(Store s, Call call) {
        JsonObject u = Doctors.self(s, call, "");
        JsonObject d = call.getInt("docId", 0) > 0 ? Doctors.doctor(s, call.get("docId")) : u;
        if (d == null) return obj("success", "false", "data", new JsonArray());
        ZoneId zone = Doctors.zone(call);
        LocalDate day;
        try {
            day = LocalDate.parse(call.get("date"));
        } catch (Exception e) {
            return obj("success", "false", "data", new JsonArray());
        }
        String cid = call.get("cid");
        List<JsonObject> bookings = s.select("appointments", a -> str(a, "doctorId").equals(str(d, "id")) && str(a, "date").equals(day.toString())
                && Shapes.num(a, "status") == BOOKED && (cid.isEmpty() || str(a, "scid").equals(cid)));
        List<LocalTime> times = new ArrayList<>();
        List<LocalTime> open = new ArrayList<>();
        for (JsonObject h : Doctors.hours(s, str(d, "id"), day.getDayOfWeek())) {
            LocalTime b = LocalTime.parse(str(h, "to"));
            for (LocalTime t = LocalTime.parse(str(h, "from")); t.isBefore(b); t = t.plusMinutes(Math.max(5, Shapes.num(h, "duration")))) {
                times.add(t);
                if (!Doctors.onVacation(d, day)) open.add(t);
            }
        }
        for (JsonObject a : bookings) if (!times.contains(LocalTime.parse(str(a, "time")))) times.add(LocalTime.parse(str(a, "time")));
        if (times.isEmpty()) return obj("success", "false", "data", new JsonArray());
        times.sort(Comparator.naturalOrder());
        JsonArray data = new JsonArray();
        for (LocalTime t : times) {
            JsonArray appoint = new JsonArray();
            for (JsonObject a : bookings) {
                if (!LocalTime.parse(str(a, "time")).equals(t)) continue;
                JsonObject p = s.byId("users", str(a, "patientId"));
                JsonObject c = s.byId("clinics", str(a, "scid"));
                appoint.add(obj("id", str(a, "id"), "patientId", str(a, "patientId"), "doctorId", a.get("doctorId"), "date", str(a, "date"),
                        "title", Doctors.name(p), "purpose", purpose(Shapes.num(a, "pId")), "addNotes", str(a, "desc"), "sName", str(c, "name"),
                        "isNew", str(a, "isNew"), "online", str(a, "onlineConsult")));
            }
            data.add(obj("appoint", appoint, "time", LocalDateTime.of(day, t).atZone(zone).toEpochSecond(),
                    "starttime", day + " " + t, "avbl", open.contains(t) ? "1" : "0"));
        }
        return obj("success", "true", "data", data);
    }
}
