// Part of the backend stand-in (server B): medical records (consult timeline, memos and their pictures, diagnosis and prescription, prescription photos and PDF, diagnose reminders, brand and product search).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Shapes.obj;
import static backend.Shapes.str;

final class Medical {
    private Medical() {
    }

    private static final String[] TARGETS = {"Acne care", "Pigmentation", "Anti-aging", "Hair care", "Sensitive skin", "Laser follow-up"};
    private static final String[] BRANDS = {"Cetaphil", "La Roche-Posay", "Bioderma", "Neutrogena", "CeraVe", "Minimalist", "Sebamed"};
    private static final String[] PRODUCT_KINDS = {"Gentle cleanser", "Moisturising cream", "Sunscreen SPF 50", "Niacinamide serum", "Night repair cream"};

    static void register(BackendServer server) {
        Store s = server.store;
        server.path("consultPdf", call -> {
            JsonObject c = Consults.consult(s, call.get("consultId"));
            if (c == null) throw new Reply.Status(404, "No such consult");
            return pdf(s, c);
        });
        server.api("getconsultion", call -> {
            JsonObject u = call.requireUser();
            JsonObject p = s.byId("users", call.get("patientId")), d = Doctors.doctor(s, call.get("doctorId"));
            if (p == null || d == null || (u != p && u != d)) return obj("success", "false", "responseCode", "401", "response", obj("description", "Unauthorized"));
            List<JsonObject> rows = s.select("consults", c -> str(c, "patientId").equals(str(p, "id")) && str(c, "doctorId").equals(str(d, "id")));
            rows.sort(Comparator.comparingLong((JsonObject c) -> c.get("startTime").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject c : Shapes.page(rows, Math.max(1, call.getInt("pageNo", 1)), 1, 5)) list.add(row(s, Consults.consult(s, str(c, "id"))));
            if (rows.isEmpty()) return obj("success", "false", "responseCode", "204", "response", obj("description", "No records yet"));
            return obj("success", "true", "responseCode", "200", "response", obj("totalCount", rows.size(), "consults", list));
        });
        server.api("getMedicalRecord", call -> {
            JsonObject c = mine(s, call, call.get("consultId"));
            JsonObject r = record(c);
            return obj("success", "true", "responseCode", "200", "response", obj("diagnose", r.get("diagnose"), "lifeAdvice", r.get("lifeAdvice"),
                    "prescription", r.get("prescription")));
        });
        server.api("addMedicalRecord", call -> {
            JsonObject d = Doctors.self(s, call, "");
            JsonObject c = Consults.consult(s, call.get("consultId"));
            if (c == null || !str(c, "doctorId").equals(str(d, "id"))) return obj("responseCode", "204", "response", "No such consult");
            JsonObject r = record(c);
            r.add("diagnose", keys(call.json, "diagnosis", r.get("diagnose")));
            r.add("lifeAdvice", keys(call.json, "life_advise", r.get("lifeAdvice")));
            r.add("prescription", keys(call.json, "prescription", r.get("prescription")));
            learn(s, call.json, "diagnosis", "diagnosis");
            learn(s, call.json, "life_advise", "life_advise");
            if (call.json.has("prescription") && call.json.get("prescription").isJsonObject()) {
                JsonObject pr = call.json.getAsJsonObject("prescription");
                for (String t : new String[]{"medicine", "apply_method", "time_period"})
                    for (JsonElement e : Doctors.strings(pr.get(t))) addTerm(s, t, e.getAsString());
            }
            c.addProperty("diagnoseStatus", "1");
            c.addProperty("diagnoseDate", Shapes.now());
            c.addProperty("updatedOn", Shapes.now());
            return obj("success", "true", "responseCode", "200", "response", obj("description", "The record was saved"));
        });
        server.api("doctorConsultPdf", call -> {
            JsonObject c = mine(s, call, call.get("consultId"));
            return obj("success", "true", "responseCode", "200", "response", obj("description", pdfUrl(c)));
        });
        server.api("updateMemoDesc", call -> {
            JsonObject c = doctorsOwn(s, call, call.get("consultId"));
            c.addProperty("memoDesc", call.get("memo_desc"));
            c.addProperty("memoDate", Shapes.now());
            return obj("success", "true", "responseCode", "200", "response", obj("description", "The memo was saved"));
        });
        server.api("memoImageUpload", call -> {
            JsonObject c = doctorsOwn(s, call, call.get("consultId"));
            byte[] f = call.files.get("file");
            if (f == null || f.length == 0) return obj("responseCode", "400", "response", "No picture");
            JsonObject img = image(s, f);
            c.getAsJsonArray("memoImages").add(img);
            c.addProperty("memoDate", Shapes.now());
            return obj("success", "true", "responseCode", "200", "response", img);
        });
        server.api("delMemoImage", call -> {
            JsonObject c = doctorsOwn(s, call, call.get("consultId"));
            JsonArray images = c.getAsJsonArray("memoImages");
            for (int i = 0; i < images.size(); i++)
                if (str(images.get(i).getAsJsonObject(), "id").equals(call.get("imageId"))) {
                    images.remove(i);
                    return obj("success", "true", "responseCode", "200", "response", obj("description", "The picture was deleted"));
                }
            return obj("success", "false", "responseCode", "204", "response", obj("description", "No such picture"));
        });
        server.api("updateMedicalRecordCategory", call -> {
            JsonObject c = doctorsOwn(s, call, call.get("consultId"));
            if (call.get("category").trim().isEmpty()) return obj("responseCode", "400");
            c.addProperty("category", call.get("category").trim());
            return obj("responseCode", "200");
        });
        server.api("updatePrescriptionImage", call -> {
            JsonObject c = doctorsOwn(s, call, call.get("consultId"));
            if (call.fileList.isEmpty()) return obj("responseCode", "400", "response", "No picture");
            for (byte[] f : call.fileList) c.getAsJsonArray("presImages").add(image(s, f));
            c.addProperty("diagnoseStatus", "1");
            c.addProperty("diagnoseDate", Shapes.now());
            return obj("success", "true", "responseCode", "200", "response", obj("description", call.fileList.size() + " pictures saved"));
        });
        server.api("getPrescriptionImages", call -> {
            JsonObject d = Doctors.self(s, call, "");
            JsonArray out = new JsonArray();
            for (JsonObject c : s.select("consults", r -> str(r, "doctorId").equals(str(d, "id"))
                    && (call.get("consultId").isEmpty() || str(r, "id").equals(call.get("consultId")))))
                for (JsonElement e : c.getAsJsonArray("presImages")) out.add(e);
            return obj("success", "true", "responseCode", "200", "response", out);
        });
        server.api("getConsultInfoById", call -> {
            JsonObject c = mine(s, call, call.get("consultId"));
            return obj("success", "true", "response", obj("id", str(c, "id"), "prescriptionImage", c.get("presImages")));
        });
        server.api("getPrescriptionMaster", call -> {
            JsonObject d = Doctors.self(s, call, "");
            String med = call.get("medicine").trim().toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonObject c : s.select("consults", r -> str(r, "doctorId").equals(str(d, "id"))))
                for (JsonElement e : record(c).getAsJsonArray("prescription"))
                    if (!med.isEmpty() && e.getAsString().toLowerCase().startsWith(med) && !out.contains(e)) out.add(e);
            return out.size() == 0 ? obj("responseCode", "204", "response", "No earlier prescription") : obj("responseCode", "200", "response", out);
        });
        server.api("getPrescriptionType", call -> {
            String v = call.get("value").trim();
            JsonObject m = s.first("masters", r -> str(r, "type").equals("medicine") && str(r, "name").equalsIgnoreCase(v));
            String type = m != null ? str(m, "presType") : v.toLowerCase().matches(".*\\b(cream|gel|lotion|ointment)\\b.*") ? "external"
                    : v.toLowerCase().matches(".*\\b(test|count|profile)\\b.*") ? "labtest" : v.toLowerCase().matches(".*\\d+ ?mg.*") ? "drug" : "other";
            return obj("responseCode", "2460", "response", obj("presType", type, "name", v));
        });
        server.api("getDiagnoseReminder", call -> {
            JsonObject d = Doctors.self(s, call, "");
            JsonObject p = s.byId("users", call.get("patientId"));
            if (p == null || !Patients.isPatientOf(s, p, d)) return obj("success", "false", "responseCode", "204", "response", null);
            return obj("success", "true", "responseCode", "200", "response", diagnoseInfo(s, d, p));
        });
        server.api("updateDiagnoseReminder", call -> {
            JsonObject d = Doctors.self(s, call, "");
            JsonObject p = s.byId("users", call.get("patientId"));
            if (p == null || !Patients.isPatientOf(s, p, d)) return Shapes.failDesc("204", "No such patient");
            JsonObject l = Patients.link(s, str(d, "id"), str(p, "id"));
            JsonArray reminders = new JsonArray();
            if (call.json.has("reminders") && call.json.get("reminders").isJsonArray())
                for (JsonElement e : call.json.getAsJsonArray("reminders"))
                    if (e.isJsonObject() && !str(e.getAsJsonObject(), "date").isEmpty())
                        reminders.add(obj("date", str(e.getAsJsonObject(), "date"), "remark", str(e.getAsJsonObject(), "remark")));
            l.add("reminders", reminders);
            if (!call.get("dob").isEmpty()) p.addProperty("dateOfBirth", call.get("dob"));
            l.addProperty("membership", call.get("membership").equals("1") ? "1" : "0");
            l.addProperty("expiry", call.get("membership").equals("1") ? call.get("expiry") : "");
            l.add("category", Doctors.strings(call.json.get("category")));
            return Shapes.okDesc("Saved");
        });
        server.api("searchDiagnoseReminder", call -> {
            JsonObject d = Doctors.self(s, call, "");
            String key = call.get("searchText").trim().toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonObject l : s.select("links", r -> str(r, "doctorId").equals(str(d, "id")) && r.has("reminders")))
                for (JsonElement e : l.getAsJsonArray("reminders")) {
                    JsonElement remark = e.getAsJsonObject().get("remark");
                    if (remark != null && !remark.getAsString().isEmpty() && remark.getAsString().toLowerCase().contains(key) && !out.contains(remark)) out.add(remark);
                }
            return out.size() == 0 ? obj("responseCode", "204", "response", "No match") : obj("responseCode", "200", "response", out);
        });
        server.api("getBrands", call -> names(call, BRANDS, new String[]{""}));
        server.api("getProducts", call -> names(call, BRANDS, PRODUCT_KINDS));
    }

    /** Brand names, or brand-and-kind product names, that contain the search keyword. */
    private static JsonObject names(Call call, String[] first, String[] second) {
        call.requireUser();
        String key = call.get("searchKeyword").trim().toLowerCase();
        JsonArray out = new JsonArray();
        for (String a : first)
            for (String b : second) {
                String n = (a + " " + b).trim();
                if (!key.isEmpty() && n.toLowerCase().contains(key)) out.add(obj("name", n));
            }
        return out.size() == 0 ? obj("responseCode", "204", "response", "No match") : obj("responseCode", "200", "response", out);
    }

    private static JsonObject image(Store s, byte[] f) {
        String url = Misc.saveMedia(s, f);
        return obj("id", url.substring(url.lastIndexOf('=') + 1), "path", url, "date", String.valueOf(Shapes.now()));
    }

    /** A consult the caller takes part in (patient or doctor). */
    private static JsonObject mine(Store s, Call call, String id) {
        JsonObject u = call.requireUser();
        JsonObject c = Consults.consult(s, id);
        if (c == null) throw new Reply.Status(404, "No such consult");
        if (!str(c, "patientId").equals(str(u, "id")) && !str(c, "doctorId").equals(str(u, "id"))) throw new Reply.Status(401, "Unauthorized");
        return c;
    }

    /** A consult of the calling doctor. */
    private static JsonObject doctorsOwn(Store s, Call call, String id) {
        JsonObject d = Doctors.self(s, call, "");
        JsonObject c = Consults.consult(s, id);
        if (c == null) throw new Reply.Status(404, "No such consult");
        if (!str(c, "doctorId").equals(str(d, "id"))) throw new Reply.Status(401, "Unauthorized");
        return c;
    }

    private static JsonObject record(JsonObject c) {
        if (!c.has("record")) c.add("record", obj("diagnose", new JsonArray(), "lifeAdvice", new JsonArray(), "prescription", new JsonArray()));
        return c.getAsJsonObject("record");
    }

    /** The "keys" of one part of addMedicalRecord, in index order (the part left as it was when absent). */
    private static JsonArray keys(JsonObject body, String part, JsonElement old) {
        if (!body.has(part) || !body.get(part).isJsonObject()) return old.getAsJsonArray();
        JsonObject k = body.getAsJsonObject(part).has("keys") && body.getAsJsonObject(part).get("keys").isJsonObject()
                ? body.getAsJsonObject(part).getAsJsonObject("keys") : new JsonObject();
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(k.entrySet());
        entries.sort(Comparator.comparingInt(e -> e.getKey().matches("\\d+") ? Integer.parseInt(e.getKey()) : 0));
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : entries) if (!e.getValue().getAsString().trim().isEmpty()) out.add(e.getValue().getAsString().trim());
        return out;
    }

    private static void learn(Store s, JsonObject body, String part, String type) {
        if (body.has(part) && body.get(part).isJsonObject())
            for (JsonElement e : keys(body, part, new JsonArray())) addTerm(s, type, e.getAsString());
    }

    private static void addTerm(Store s, String type, String name) {
        String n = name.trim();
        if (!n.isEmpty() && s.first("masters", r -> str(r, "type").equals(type) && str(r, "name").equalsIgnoreCase(n)) == null)
            s.insert("masters", obj("type", type, "name", n, "presType", "other"));
    }

    /** The diagnose info and target categories a doctor keeps for a patient (DiagnoseInfoModel.response). */
    static JsonObject diagnoseInfo(Store s, JsonObject d, JsonObject p) {
        JsonObject l = s.first("links", r -> str(r, "doctorId").equals(str(d, "id")) && str(r, "patientId").equals(str(p, "id")));
        JsonArray chosen = l != null && l.has("category") ? l.getAsJsonArray("category") : new JsonArray();
        JsonArray categories = new JsonArray();
        for (int i = 0; i < TARGETS.length; i++)
            categories.add(obj("numId", i + 1, "category", TARGETS[i], "isSelected", chosen.contains(Shapes.json(String.valueOf(i + 1))) ? "1" : "0"));
        return obj("diagnoseInfo", obj("doctorId", str(d, "id"), "reminders", l != null && l.has("reminders") ? l.get("reminders") : new JsonArray(),
                "dob", str(p, "dateOfBirth"), "membership", l == null ? "0" : str(l, "membership").isEmpty() ? "0" : str(l, "membership"),
                "expiry", l == null ? "" : str(l, "expiry")), "category", categories);
    }

    /** One consult or memo as Medical.Consult reads it. */
    private static JsonObject row(Store s, JsonObject c) {
        JsonArray images = c.getAsJsonArray("images");
        String imageDate = "";
        for (JsonElement e : images) if (e.isJsonObject() && str(e.getAsJsonObject(), "date").compareTo(imageDate) > 0) imageDate = str(e.getAsJsonObject(), "date");
        if (images.size() > 0 && (imageDate.isEmpty() || imageDate.equals("0"))) imageDate = str(c, "updatedOn");
        return obj("memo_images", c.get("memoImages"), "memo_desc", str(c, "memoDesc"), "record_type", str(c, "recordType"),
                "pres_img", c.getAsJsonArray("presImages").size() > 0 ? "1" : "0", "prescriptionImage", c.get("presImages"), "cPdf", pdfUrl(c),
                "consultId", str(c, "id"), "category", str(c, "category"), "prequestion", c.get("prequestion"), "symptoms", str(c, "symptoms"),
                "images", images, "diagnose_status", str(c, "diagnoseStatus"), "diagnose_date", str(c, "diagnoseDate"),
                "date", str(c, "startTime"), "memo_date", str(c, "memoDate"), "image_date", imageDate);
    }

    /** Where the record's PDF is made (the part after the last "/" is the file name the app saves it as). */
    private static String pdfUrl(JsonObject c) {
        return Seed.BASE + "consultPdf?consultId=" + str(c, "id") + "&file=/" + str(c, "id") + ".pdf";
    }

    static byte[] pdf(Store s, JsonObject c) {
        JsonObject p = s.byId("users", str(c, "patientId")), d = s.byId("users", str(c, "doctorId"));
        JsonObject clinic = s.byId("clinics", str(c, "scid"));
        JsonObject r = record(c);
        List<String> lines = new ArrayList<>();
        lines.add(str(clinic, "name").isEmpty() ? "Consult record" : str(clinic, "name"));
        lines.add("Prescription - consult " + str(c, "id"));
        lines.add("Date: " + Instant.ofEpochMilli(c.get("startTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate());
        lines.add("Doctor: " + Doctors.name(d) + " (" + str(d, "qualification") + ")");
        lines.add("Patient: " + Doctors.name(p) + (p != null && p.has("age") ? ", " + str(p, "age") + " years" : "") + (str(p, "gender").isEmpty() ? "" : ", " + str(p, "gender")));
        if (!str(c, "category").isEmpty()) lines.add("Concern: " + str(c, "category"));
        if (!str(c, "symptoms").isEmpty()) lines.add("Symptoms: " + str(c, "symptoms"));
        section(lines, "Diagnosis", r.getAsJsonArray("diagnose"));
        section(lines, "Prescription", r.getAsJsonArray("prescription"));
        section(lines, "Life advice", r.getAsJsonArray("lifeAdvice"));
        if (!str(c, "memoDesc").isEmpty()) section(lines, "Memo", Shapes.array(List.of(Shapes.json(str(c, "memoDesc")))));
        if (c.getAsJsonArray("presImages").size() > 0) lines.add(c.getAsJsonArray("presImages").size() + " prescription photo(s) are kept with this record.");
        return pdf(lines);
    }

    private static void section(List<String> lines, String title, JsonArray items) {
        lines.add("");
        lines.add(title + ":");
        if (items.size() == 0) lines.add("  -");
        for (int i = 0; i < items.size(); i++) lines.add("  " + (i + 1) + ". " + items.get(i).getAsString().replaceAll("\\s*\\|\\s*", " | "));
    }

    /** A plain PDF 1.4 file: the lines (wrapped at 90 characters) in Helvetica, 48 lines a page. */
    static byte[] pdf(List<String> given) {
        List<String> lines = new ArrayList<>();
        for (String line : given) {
            String rest = line;
            while (rest.length() > 90) {
                int cut = rest.lastIndexOf(' ', 90);
                if (cut < 20) cut = 90;
                lines.add(rest.substring(0, cut));
                rest = "     " + rest.substring(cut).trim();
            }
            lines.add(rest);
        }
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        StringBuilder kids = new StringBuilder();
        int pages = Math.max(1, (lines.size() + 47) / 48);
        for (int pg = 0; pg < pages; pg++) {
            StringBuilder text = new StringBuilder("BT /F1 11 Tf 14 TL 50 800 Td\n");
            for (int i = pg * 48; i < Math.min(lines.size(), pg * 48 + 48); i++) {
                String t = lines.get(i).replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
                text.append(i == pg * 48 && pg == 0 ? "/F1 14 Tf " : "").append('(').append(t).append(") '\n").append(i == pg * 48 && pg == 0 ? "/F1 11 Tf\n" : "");
            }
            text.append("ET");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
            int contentId = objects.size();
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + contentId + " 0 R >>");
            kids.append(objects.size()).append(" 0 R ");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder body = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(body.length());
            body.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = body.length();
        body.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) body.append(String.format("%010d 00000 n \n", o));
        body.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.writeBytes(body.toString().getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }
}
