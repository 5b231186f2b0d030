// Part of the backend stand-in (server A): clinics (codes, permissions, lists, settings, about, banners) and linking a doctor.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Shapes.obj;
import static backend.Shapes.str;

final class Clinics {
    private Clinics() {
    }

    static void register(BackendServer server) {
        Store s = server.store;
        server.api("getCompanyData", call -> {
            String code = call.get("ccode").trim();
            JsonObject c = s.first("clinics", r -> str(r, "ccode").equalsIgnoreCase(code));
            if (c == null) return obj("description", "No clinic has the code " + code);
            JsonArray doctors = new JsonArray();
            for (JsonObject d : s.select("users", u -> str(u, "roleId").equals("5") && inClinic(u, c))) doctors.add(doctorCard(s, d, c));
            return obj("scid", c.get("id"), "campaignId", str(c, "campaignId"), "name", str(c, "name"), "phoneNumber", str(c, "phoneNumber"),
                    "image", str(c, "image"), "clinicPermissions", c.get("permissions"), "doctorList", doctors);
        });
        server.api("getClinicInfoByNameAndCode", call -> {
            String key = call.get("search_key").trim().toLowerCase();
            JsonArray found = new JsonArray();
            if (!key.isEmpty())
                for (JsonObject c : s.select("clinics", r -> str(r, "name").toLowerCase().contains(key) || str(r, "ccode").toLowerCase().startsWith(key)))
                    found.add(obj("ccode", str(c, "ccode"), "name", str(c, "name")));
            return Reply.ok(found);
        });
        server.api("getClinicPermissionByScid", call -> {
            JsonObject c = s.byId("clinics", Shapes.scid(call));
            if (c == null) return Reply.fail("204", "No such clinic");
            return Reply.ok(obj("clinicPermissions", c.get("permissions")));
        });
        server.api("getClinicList", call -> {
            List<JsonObject> all = s.select("clinics", r -> true);
            int index = Math.max(0, call.getInt("index", 0)), nor = Math.max(1, call.getInt("nor", 10));
            JsonArray out = new JsonArray();
            for (JsonObject c : all.subList(Math.min(index, all.size()), Math.min(all.size(), index + nor)))
                out.add(obj("scid", c.get("id"), "name", str(c, "name"), "address", str(c, "address"), "cimage", str(c, "image")));
            return Reply.ok(out);
        });
        server.api("patientLinkDoctor", call -> {
            JsonObject u = call.requireUser();
            JsonObject d = s.byId("users", call.get("doctorId"));
            if (d == null || !str(d, "roleId").equals("5")) return Reply.fail("204", "No such doctor");
            JsonObject c = s.byId("clinics", Shapes.scid(call));
            if (c != null && !inClinic(d, c)) return Reply.fail("204", "This doctor does not work at this clinic");
            u.add("consultingDoctor", d.get("id"));
            return Reply.ok(obj("description", "Linked to " + str(d, "userName")));
        });
        server.api("getClinicAppointmentSetting", call -> {
            JsonObject c = s.byId("clinics", Shapes.scid(call));
            if (c == null) return Reply.fail("204", "No such clinic");
            JsonArray info = new JsonArray();
            info.add(obj("name", str(c, "name"), "phoneNumber", str(c, "phoneNumber")));
            for (JsonObject d : s.select("users", u -> str(u, "roleId").equals("5") && inClinic(u, c)))
                info.add(obj("name", str(d, "userName"), "phoneNumber", str(d, "phoneNumber")));
            return Reply.ok(obj("outA", str(c, "outA"), "remA", str(c, "remA"), "cInfo", info, "fBook", str(c, "fBook"), "insta", str(c, "insta")));
        });
        server.api("getAboutUsByScid", call -> {
            JsonObject c = s.byId("clinics", Shapes.scid(call));
            if (c == null || str(c, "about").isEmpty()) return Shapes.failDesc("204", "No information yet");
            return Reply.ok(obj("about", str(c, "about"), "name", str(c, "name")));
        });
        server.api("getHomeScreenBannerByScid", call -> {
            JsonObject c = s.byId("clinics", Shapes.scid(call));
            if (c == null || !c.has("banners") || c.getAsJsonArray("banners").size() == 0) return Shapes.failDesc("204", "No banners");
            return Reply.ok(obj("ban", c.get("banners")));
        });
    }

    static boolean inClinic(JsonObject user, JsonObject clinic) {
        if (!user.has("clinics")) return false;
        for (JsonElement id : user.getAsJsonArray("clinics")) if (id.getAsString().equals(str(clinic, "id"))) return true;
        return false;
    }

    /** A doctor as the app's DoctorListModel reads it (clinic list of getCompanyData). */
    static JsonObject doctorCard(Store s, JsonObject d, JsonObject clinic) {
        return obj("doctorId", d.get("id"), "userName", str(d, "userName"), "email", str(d, "email"), "uuid", str(d, "uuid"),
                "userImage", str(d, "profileImage"), "experience", str(d, "experience"), "details", str(d, "details"),
                "qualification", str(d, "qualification"), "officeAddress", str(d, "officeAddress"), "medicalCouncilId", str(d, "medicalCouncilId"),
                "scid", str(clinic, "id"), "consultationFee", str(d, "consultationFee"), "onVacation", d.has("onVacation") && d.get("onVacation").getAsBoolean(),
                "role_id", 5, "blogAuthorRole", 5, "contactNumber", str(d, "phoneNumber"), "specialization", str(d, "specialization"),
                "specializationType", str(d, "specializationType"), "clinicName", str(clinic, "name"), "clinicType", str(d, "clinicType"),
                "clinicNumber", str(clinic, "phoneNumber"), "city", str(d, "city"), "galaryImages", new JsonArray(), "appointmentList", new JsonArray());
    }
}
