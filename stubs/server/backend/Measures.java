// Part of the backend stand-in (server B): skin measurements (quick measure worked out from the face photo, precise measure of one area, history by dates, weeks and months), health check-ups and skin reports.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static backend.Shapes.message;
import static backend.Shapes.obj;
import static backend.Shapes.str;

final class Measures {
    private Measures() {
    }

    static final String[] SCORES = {"w1", "w2", "w3", "wt", "fwt", "sp1", "sp4", "spt", "p1", "p4", "pt", "smoothness", "uniformity", "darkcircle", "redness", "acne", "skinAge"};
    static final String[] PATHS = {"area1ImagePath", "area2ImagePath", "area3ImagePath", "area4ImagePath", "w1ProcessedPath", "w2ProcessedPath", "w3ProcessedPath",
            "fw1ProcessedPath", "fw2ProcessedPath", "fw3ProcessedPath", "p1ProcessedPath", "p4ProcessedPath", "spColor1ProcessedPath", "spColor4ProcessedPath",
            "outputU4ProcessedPath", "outputRedProcessedPath", "outputAcneProcessedPath"};
    private static final String[] REPORT_CATEGORIES = {"Cleanser", "Toner", "Moisturiser", "Sunscreen", "Serum", "Night cream"};

    static void register(BackendServer server) {
        Store s = server.store;
        server.path("Lib/quickMeasureForPHP", call -> {
            JsonObject u = call.requireUser();
            BufferedImage img = image(call.files.get("files"));
            JsonObject r = quick(s, img, call.get("height"));
            long now = Shapes.now();
            r.addProperty("userId", u.get("id").getAsInt());
            r.addProperty("processDate", now);
            r.addProperty("processDateTimeStamp", now / 1000.0);
            r.addProperty("processDateString", Instant.ofEpochMilli(now).atOffset(ZoneOffset.ofTotalSeconds(call.getInt("current_time_zone_off_set", 0)))
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            r.addProperty("flashStatus", false);
            JsonObject saved = s.insert("qmAnalyses", r.deepCopy());
            saved.addProperty("friend", call.get("isFriendMeasure").equals("1"));
            r.add("id", saved.get("id"));
            return r;
        });
        server.api("uploadQMZip", call -> {
            JsonObject u = call.requireUser();
            if (call.fileList.isEmpty()) return message(400, "No files");
            for (byte[] f : call.fileList) s.insert("qmUploads", obj("userId", u.get("id"), "url", Misc.saveMedia(s, f), "time", Shapes.now()));
            return message(200, call.fileList.size() + " files kept");
        });
        server.api("saveQuickMeasure", call -> {
            JsonObject u = call.requireUser();
            if (!call.json.has("wt") || !call.json.has("pt")) throw new Reply.Status(400, "Scores are required");
            JsonObject row = obj("userId", u.get("id"));
            for (String k : SCORES) row.addProperty(k, call.json.has(k) && !call.json.get(k).isJsonNull() ? call.json.get(k).getAsDouble() : 0);
            for (String k : PATHS) row.addProperty(k, str(call.json, k));
            for (String k : new String[]{"rect1", "rect2", "rect3", "rect4", "rect5"})
                if (call.json.has(k) && call.json.get(k).isJsonObject()) row.add(k, call.json.get(k));
            long at = call.json.has("processDate") ? call.json.get("processDate").getAsLong() : Shapes.now();
            String date = str(call.json, "date").matches("\\d{4}-\\d{2}-\\d{2}") ? str(call.json, "date") : LocalDate.now().toString();
            row.addProperty("processDate", date);
            row.addProperty("processDateTimeStamp", at / 1000);
            row.addProperty("processDateString", str(call.json, "processDateString"));
            row.addProperty("flashStatus", call.json.has("flashStatus") && call.json.get("flashStatus").getAsBoolean());
            row.addProperty("time", Shapes.now());
            return obj("id", s.insert("quickMeasures", row).get("id").getAsInt());
        });
        server.api("getQMDetailsByDates", call -> series(s, call, "day"));
        server.api("getQMDetailsByWeek", call -> series(s, call, "week"));
        server.api("getQMDetailsByMonth", call -> series(s, call, "month"));
        server.api("getMeasureData", call -> {
            JsonObject u = call.requireUser();
            String from = call.get("sdate").matches("\\d{4}-\\d{2}-\\d{2}.*") ? call.get("sdate").substring(0, 10) : "";
            List<JsonObject> rows = s.select("quickMeasures", r -> str(r, "userId").equals(str(u, "id")) && str(r, "processDate").compareTo(from) >= 0);
            rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed());
            int index = Math.max(0, call.getInt("index", 0)), nor = Math.max(1, call.getInt("nor", 10));
            JsonArray out = new JsonArray();
            for (int i = index; i < Math.min(rows.size(), index + nor); i++) out.add(recordJson(rows.get(i), u));
            return obj("success", out.size() > 0 ? "true" : "false", "response", out);
        });
        server.path("Lib/preciseMeasure", call -> {
            JsonObject u = call.requireUser();
            BufferedImage img = image(call.files.get("files"));
            JsonObject r = precise(s, img, call.getInt("category", 0));
            long now = Shapes.now();
            r.addProperty("categoryName", call.get("categoryName"));
            r.addProperty("category", call.getInt("category", 0));
            r.addProperty("area", call.getInt("area", 0));
            r.addProperty("userId", u.get("id").getAsInt());
            r.addProperty("processDate", now);
            r.addProperty("processDateString", LocalDate.now().toString());
            r.addProperty("flashStatus", false);
            JsonObject row = r.deepCopy();
            row.addProperty("processDate", LocalDate.now().toString());
            row.addProperty("processDateTimeStamp", now / 1000);
            r.add("id", s.insert("preciseMeasures", row).get("id"));
            return r;
        });
        BackendServer.Handler byDates = call -> preciseSeries(s, call, "day");
        server.path("Lib/getPreciseMeasureDetailsByDates", byDates);
        server.api("getPreciseMeasureDetailsByDates", call -> {
            JsonArray all = preciseSeries(s, call, "day");
            if (all.size() == 0) throw new Reply.Status(404, "No precise measure yet");
            return all.get(all.size() - 1);
        });
        server.path("Lib/getPMDetailsByWeek", call -> preciseSeries(s, call, "week"));
        server.path("Lib/getPMDetailsByMonth", call -> preciseSeries(s, call, "month"));
        server.api("getCategory", call -> {
            JsonArray out = new JsonArray();
            for (String c : REPORT_CATEGORIES) out.add(obj("name", c, "type", "product", "title", c, "data", null, "datetime", ""));
            return obj("success", "true", "responseCode", "200", "response", out);
        });
        server.api("getPatientHealthCheckup", call -> {
            JsonObject u = call.requireUser();
            JsonObject h = s.first("healthCheckups", r -> str(r, "patientId").equals(str(u, "id")) && str(r, "status").equals("1"));
            if (h == null) return Reply.fail("204", "No health check-up is open");
            return Reply.ok(obj("healthCheckUpId", str(h, "id")));
        });
        server.api("startHealthCheckup", call -> {
            JsonObject u = call.requireUser();
            JsonObject d = Doctors.doctor(s, call.get("doctorId").isEmpty() ? String.valueOf(Seed.DOCTOR_ID) : call.get("doctorId"));
            if (d == null) return Reply.fail("204", "No such doctor");
            JsonObject h = s.first("healthCheckups", r -> str(r, "patientId").equals(str(u, "id")) && str(r, "status").equals("1"));
            if (h == null) h = s.insert("healthCheckups", obj("patientId", u.get("id"), "doctorId", d.get("id"), "status", "1", "time", Shapes.now()));
            return Reply.ok(obj("healthCheckupId", str(h, "id"), "status", str(h, "status")));
        });
        server.api("getPreviousReport", call -> {
            JsonObject u = call.requireUser();
            JsonArray out = new JsonArray();
            for (JsonObject h : s.select("healthCheckups", r -> str(r, "patientId").equals(str(u, "id"))))
                out.add(obj("name", Doctors.name(s.byId("users", str(h, "doctorId"))), "type", "health_checkup", "data", str(h, "status"),
                        "title", "Health check-up " + str(h, "id"), "datetime", DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", java.util.Locale.ENGLISH)
                                .format(Instant.ofEpochMilli(h.get("time").getAsLong()).atZone(ZoneId.systemDefault()))));
            if (out.size() == 0) return Reply.fail("204", "No reports yet");
            return Reply.ok(out);
        });
    }

    // ---- history

    /** The user a measure history is asked for: the caller, or a patient of the calling doctor. */
    private static JsonObject subject(Store s, Call call, String userId) {
        JsonObject u = call.requireUser();
        JsonObject p = userId.isEmpty() ? u : s.byId("users", userId);
        if (p == null || (p != u && !(str(u, "roleId").equals("5") && Patients.isPatientOf(s, p, u)))) throw new Reply.Status(401, "Unauthorized");
        return p;
    }

    private static LocalDate day(String iso) {
        try {
            return LocalDate.parse(iso.substring(0, 10));
        } catch (Exception e) {
            return LocalDate.now();
        }
    }

    /** Seven points, newest last: the last measured days, weeks or months up to the start date (page 0 the newest seven). Weeks and months are means. */
    private static JsonArray series(Store s, Call call, String unit) {
        JsonObject p = subject(s, call, call.get("userId"));
        LocalDate until = day(call.get("startDate").isEmpty() ? LocalDate.now().toString() : call.get("startDate"));
        List<JsonObject> rows = s.select("quickMeasures", r -> str(r, "userId").equals(str(p, "id")) && !day(str(r, "processDate")).isAfter(until));
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()));
        Function<JsonObject, LocalDate> key = r -> bucket(day(str(r, "processDate")), unit);
        Map<LocalDate, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject r : rows) groups.computeIfAbsent(key.apply(r), k -> new ArrayList<>()).add(r);
        List<LocalDate> keys = new ArrayList<>(groups.keySet());
        keys.sort(Comparator.naturalOrder());
        int page = Math.max(0, call.getInt("page", 0)), end = keys.size() - page * 7;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, end - 7); i < end; i++) {
            List<JsonObject> g = groups.get(keys.get(i));
            JsonObject last = g.get(g.size() - 1);
            JsonObject o = quickJson(last);
            if (!unit.equals("day")) for (String k : SCORES) o.addProperty(k, round(g.stream().mapToDouble(r -> r.get(k).getAsDouble()).average().orElse(0)));
            o.addProperty("processDate", keys.get(i).toString());
            out.add(o);
        }
        return out;
    }

    private static LocalDate bucket(LocalDate d, String unit) {
        return unit.equals("week") ? d.with(DayOfWeek.MONDAY) : unit.equals("month") ? d.withDayOfMonth(1) : d;
    }

    /** Precise results of a user: /p/e/c/a (patient, end date, category, area) by days; /p/e by weeks; /p by months (means). */
    private static JsonArray preciseSeries(Store s, Call call, String unit) {
        String[] seg = call.path.split("/");
        String userId = seg.length > 2 ? seg[2] : call.get("userId");
        JsonObject p = subject(s, call, userId);
        LocalDate until = seg.length > 3 ? day(seg[3]) : LocalDate.now();
        String category = seg.length > 4 ? seg[4] : "", area = seg.length > 5 ? seg[5] : "";
        List<JsonObject> rows = s.select("preciseMeasures", r -> str(r, "userId").equals(str(p, "id")) && !day(str(r, "processDate")).isAfter(until)
                && (category.isEmpty() || str(r, "category").equals(category)) && (area.isEmpty() || str(r, "area").equals(area)));
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "processDate")));
        for (JsonObject r : rows)
            groups.computeIfAbsent(bucket(day(str(r, "processDate")), unit) + "/" + str(r, "category") + "/" + str(r, "area"), k -> new ArrayList<>()).add(r);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
            List<JsonObject> g = e.getValue();
            JsonObject o = preciseJson(g.get(g.size() - 1));
            for (String k : new String[]{"scoreFw", "scorePore", "skinBrightness", "melanin", "rgb0", "rgb1", "rgb2"})
                o.addProperty(k, round(g.stream().mapToDouble(r -> r.get(k).getAsDouble()).average().orElse(0)));
            o.addProperty("processDate", e.getKey().substring(0, 10));
            out.add(o);
        }
        return out;
    }

    /** A saved quick measure as QuickMeasureModel / PatientDetailListModel.AllQuick read it. */
    static JsonObject quickJson(JsonObject r) {
        JsonObject o = obj("id", r.get("id"), "userId", r.get("userId"), "processDate", str(r, "processDate"),
                "processDateString", str(r, "processDateString"), "processDateTimeStamp", r.get("processDateTimeStamp"), "flashStatus", r.get("flashStatus"));
        for (String k : SCORES) o.add(k, r.get(k));
        for (String k : PATHS) o.addProperty(k, str(r, k));
        for (String k : new String[]{"w1MaskPath", "w2MaskPath", "w3MaskPath", "fw1MaskPath", "fw2MaskPath", "fw3MaskPath"}) o.add(k, null);
        return o;
    }

    static JsonObject preciseJson(JsonObject r) {
        JsonObject o = r.deepCopy();
        if (!o.has("maskPath")) o.add("maskPath", null);
        return o;
    }

    /** A saved quick measure as MeasureRecordModel.Response reads it (fwt and rects as whole numbers). */
    private static JsonObject recordJson(JsonObject r, JsonObject u) {
        JsonObject o = quickJson(r);
        o.addProperty("id", str(r, "id"));
        o.addProperty("fwt", (int) Math.round(r.get("fwt").getAsDouble()));
        o.addProperty("date", str(r, "processDate"));
        o.add("processDateString", obj("date", str(r, "processDateString"), "timezone_type", 3, "timezone", ZoneId.systemDefault().getId()));
        for (String k : new String[]{"rect1", "rect2", "rect3", "rect4"}) {
            JsonObject rect = r.has(k) ? r.getAsJsonObject(k) : new JsonObject();
            o.add(k, obj("x", Shapes.num(rect, "x"), "y", Shapes.num(rect, "y"), "width", Shapes.num(rect, "width"), "height", Shapes.num(rect, "height")));
        }
        o.addProperty("num_id", r.get("id").getAsInt());
        o.addProperty("java_id", r.get("id").getAsInt());
        o.add("java_userId", u.get("id"));
        o.addProperty("qmD", str(r, "processDate"));
        JsonObject survey = u.has("skinProfile") ? u.getAsJsonObject("skinProfile") : new JsonObject();
        // qm2-qm5 (sleep, diet, exercise, menstrual): the app sends no answers to them, so they stay empty.
        o.add("quesData", obj("qm1", obj("optionValue", str(survey, "skinType")), "qmnote", obj("value", "")));
        return o;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- image analysis

    private static BufferedImage image(byte[] bytes) throws java.io.IOException {
        if (bytes == null || bytes.length == 0) throw new Reply.Status(400, "No picture was sent");
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
        if (img == null) throw new Reply.Status(400, "The picture could not be read");
        int w = Math.min(256, img.getWidth()), h = Math.max(1, img.getHeight() * w / img.getWidth());
        BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        small.getGraphics().drawImage(img, 0, 0, w, h, null);
        return small;
    }

    /** Pixel planes and the smoothed luminance a measure works on. */
    private static final class Planes {
        final int w, h;
        final double[][] r, g, b, l, blur2, blur8;
        double redMean;

        Planes(BufferedImage img) {
            w = img.getWidth();
            h = img.getHeight();
            r = new double[h][w];
            g = new double[h][w];
            b = new double[h][w];
            l = new double[h][w];
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    int p = img.getRGB(x, y);
                    r[y][x] = (p >> 16) & 255;
                    g[y][x] = (p >> 8) & 255;
                    b[y][x] = p & 255;
                    l[y][x] = 0.299 * r[y][x] + 0.587 * g[y][x] + 0.114 * b[y][x];
                }
            blur2 = blur(l, 2);
            blur8 = blur(l, 8);
            double sum = 0;
            int n = 0;
            for (int y = (int) (FACE[0] * h); y < (int) (FACE[1] * h); y++)
                for (int x = (int) (FACE[2] * w); x < (int) (FACE[3] * w); x++, n++) sum += red(y, x);
            redMean = n == 0 ? 0 : sum / n;
        }

        double red(int y, int x) {
            return r[y][x] - (g[y][x] + b[y][x]) / 2;
        }
    }

    private static double[][] blur(double[][] a, int rad) {
        int h = a.length, w = a[0].length;
        double[][] sum = new double[h + 1][w + 1], out = new double[h][w];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) sum[y + 1][x + 1] = a[y][x] + sum[y][x + 1] + sum[y + 1][x] - sum[y][x];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int y0 = Math.max(0, y - rad), y1 = Math.min(h, y + rad + 1), x0 = Math.max(0, x - rad), x1 = Math.min(w, x + rad + 1);
                out[y][x] = (sum[y1][x1] - sum[y0][x1] - sum[y1][x0] + sum[y0][x0]) / ((y1 - y0) * (x1 - x0));
            }
        return out;
    }

    /** A face region as fractions of the picture: top, bottom, left, right. */
    private static final double[] FOREHEAD = {0.05, 0.30, 0.20, 0.80}, EYES = {0.30, 0.45, 0.10, 0.90}, CHEEKS = {0.45, 0.72, 0.10, 0.90},
            NOSE = {0.40, 0.70, 0.35, 0.65}, MOUTH = {0.70, 0.92, 0.25, 0.75}, UNDER_EYE = {0.38, 0.46, 0.15, 0.85}, FACE = {0.05, 0.92, 0.10, 0.90};

    private interface Test {
        boolean at(Planes p, int y, int x);
    }

    /** The share of a region's pixels that pass a test; the passing pixels are marked on the mask. */
    private static double share(Planes p, double[] reg, Test t, BufferedImage mask, int argb) {
        int n = 0, hit = 0;
        for (int y = Math.max(1, (int) (reg[0] * p.h)); y < Math.min(p.h - 1, (int) (reg[1] * p.h)); y++)
            for (int x = Math.max(1, (int) (reg[2] * p.w)); x < Math.min(p.w - 1, (int) (reg[3] * p.w)); x++) {
                n++;
                if (t.at(p, y, x)) {
                    hit++;
                    if (mask != null) mask.setRGB(x, y, argb);
                }
            }
        return n == 0 ? 0 : (double) hit / n;
    }

    private static double mean(Planes p, double[] reg, double[][] plane) {
        double sum = 0;
        int n = 0;
        for (int y = (int) (reg[0] * p.h); y < Math.min(p.h, (int) (reg[1] * p.h)); y++)
            for (int x = (int) (reg[2] * p.w); x < Math.min(p.w, (int) (reg[3] * p.w)); x++) {
                sum += plane[y][x];
                n++;
            }
        return n == 0 ? 0 : sum / n;
    }

    private static double score(double bad) {
        return round(Math.max(0, Math.min(10, 10 - bad)));
    }

    private static final Test WRINKLE = (p, y, x) -> {
        double gy = Math.abs(p.blur2[y + 1][x] - p.blur2[y - 1][x]), gx = Math.abs(p.blur2[y][x + 1] - p.blur2[y][x - 1]);
        return gy > 6 && gy > 2 * gx && p.l[y][x] < p.blur8[y][x];
    };
    private static final Test FINE = (p, y, x) -> Math.abs(p.l[y + 1][x] - p.l[y - 1][x]) > 8 && p.l[y][x] < p.blur2[y][x] - 2;
    private static final Test PORE = (p, y, x) -> p.l[y][x] < p.blur2[y][x] - 5 && p.l[y][x] >= p.blur8[y][x] - 14;
    private static final Test SPOT = (p, y, x) -> p.blur2[y][x] < p.blur8[y][x] - 10;
    private static final Test RED = (p, y, x) -> p.red(y, x) > p.redMean + 20;
    private static final Test ACNE = (p, y, x) -> p.red(y, x) > p.redMean + 35 && p.l[y][x] < p.blur8[y][x] - 4;

    /** Works out the quick-measure scores (0 best worst to 10 best) and masks from a face picture. */
    private static JsonObject quick(Store s, BufferedImage img, String rects) throws java.io.IOException {
        Planes p = new Planes(img);
        BufferedImage[] masks = new BufferedImage[10];
        for (int i = 0; i < masks.length; i++) masks[i] = new BufferedImage(p.w, p.h, BufferedImage.TYPE_INT_ARGB);
        int mark = 0xC0FF3060;
        JsonObject r = new JsonObject();
        r.addProperty("w1", score(share(p, FOREHEAD, WRINKLE, masks[0], mark) * 60));
        r.addProperty("w2", score(share(p, EYES, WRINKLE, masks[1], mark) * 60));
        r.addProperty("w3", score(share(p, MOUTH, WRINKLE, masks[2], mark) * 60));
        r.addProperty("wt", round((r.get("w1").getAsDouble() + r.get("w2").getAsDouble() + r.get("w3").getAsDouble()) / 3));
        r.addProperty("fwt", score(share(p, FACE, FINE, null, 0) * 40));
        r.addProperty("p1", score(share(p, FOREHEAD, PORE, masks[3], 0xC0F0A000) * 40));
        r.addProperty("p4", score(share(p, NOSE, PORE, masks[4], 0xC0F0A000) * 40));
        r.addProperty("pt", round((r.get("p1").getAsDouble() + r.get("p4").getAsDouble()) / 2));
        r.addProperty("sp1", score(share(p, FOREHEAD, SPOT, masks[5], 0xC0804020) * 50));
        r.addProperty("sp4", score(share(p, CHEEKS, SPOT, masks[6], 0xC0804020) * 50));
        r.addProperty("spt", round((r.get("sp1").getAsDouble() + r.get("sp4").getAsDouble()) / 2));
        double sd = 0, m = mean(p, CHEEKS, p.blur2);
        int n = 0;
        for (int y = (int) (CHEEKS[0] * p.h); y < (int) (CHEEKS[1] * p.h); y++)
            for (int x = (int) (CHEEKS[2] * p.w); x < (int) (CHEEKS[3] * p.w); x++) {
                sd += (p.blur2[y][x] - m) * (p.blur2[y][x] - m);
                if (Math.abs(p.blur2[y][x] - m) > 18) masks[7].setRGB(x, y, 0xC04080FF);
                n++;
            }
        r.addProperty("uniformity", score(Math.sqrt(sd / Math.max(1, n)) / 4));
        double rough = 0;
        n = 0;
        for (int y = (int) (FACE[0] * p.h); y < (int) (FACE[1] * p.h); y++)
            for (int x = (int) (FACE[2] * p.w); x < (int) (FACE[3] * p.w); x++, n++) rough += Math.abs(p.l[y][x] - p.blur2[y][x]);
        r.addProperty("smoothness", score(rough / Math.max(1, n) / 1.5));
        r.addProperty("darkcircle", score((mean(p, CHEEKS, p.l) - mean(p, UNDER_EYE, p.l)) / 3));
        r.addProperty("redness", score(share(p, FACE, RED, masks[8], 0xC0FF0000) * 80));
        r.addProperty("acne", score(share(p, FACE, ACNE, masks[9], 0xC0FF00FF) * 250));
        double good = 0;
        for (String k : new String[]{"wt", "pt", "spt", "uniformity", "smoothness"}) good += r.get(k).getAsDouble();
        r.addProperty("skinAge", round((6.5 - good / 5) * 2));
        String[] maskFields = {"w1ProcessedPath", "w2ProcessedPath", "w3ProcessedPath", "p1ProcessedPath", "p4ProcessedPath", "spColor1ProcessedPath",
                "spColor4ProcessedPath", "outputU4ProcessedPath", "outputRedProcessedPath", "outputAcneProcessedPath"};
        int[] maskArea = {1, 2, 3, 1, 4, 5, 4, 4, 5, 5};
        for (int i = 0; i < masks.length; i++) r.addProperty(maskFields[i], Misc.saveMedia(s, png(areaMask(masks[i], rects, maskArea[i]))));
        r.add("fw1ProcessedPath", r.get("w1ProcessedPath"));
        r.add("fw2ProcessedPath", r.get("w2ProcessedPath"));
        r.add("fw3ProcessedPath", r.get("w3ProcessedPath"));
        double[][] areas = {FOREHEAD, CHEEKS, EYES, NOSE};
        for (int i = 0; i < 4; i++) {
            double[] a = areas[i];
            int x0 = (int) (a[2] * p.w), y0 = (int) (a[0] * p.h);
            BufferedImage crop = img.getSubimage(x0, y0, Math.max(1, (int) (a[3] * p.w) - x0), Math.max(1, (int) (a[1] * p.h) - y0));
            r.addProperty("area" + (i + 1) + "ImagePath", Misc.saveMedia(s, png(crop)));
        }
        return r;
    }

    /** Precise measure of one area: texture (0), pores (1) or skin colour (2), with the marked picture. */
    private static JsonObject precise(Store s, BufferedImage img, int category) throws java.io.IOException {
        Planes p = new Planes(img);
        BufferedImage mask = new BufferedImage(p.w, p.h, BufferedImage.TYPE_INT_ARGB);
        double[] all = {0, 1, 0, 1};
        double fw = score(share(p, all, FINE, category == 0 ? mask : null, 0xC0FF3060) * 40);
        double pore = score(share(p, all, PORE, category == 1 ? mask : null, 0xC0F0A000) * 40);
        double r = mean(p, all, p.r), g = mean(p, all, p.g), b = mean(p, all, p.b), l = mean(p, all, p.l);
        double melanin = round(100 * Math.log10(Math.max(1, 255 / Math.max(1, r))) / Math.log10(255));
        JsonObject o = obj("scoreFw", fw, "scorePore", pore, "skinBrightness", round(l / 25.5), "melanin", melanin,
                "rgb0", round(r), "rgb1", round(g), "rgb2", round(b));
        o.addProperty("originalImagePath", Misc.saveMedia(s, png(img)));
        o.addProperty("processedImagePath", Misc.saveMedia(s, png(mask)));
        o.add("maskPath", null);
        return o;
    }

    /**
     * The part of a whole-face mask that lies over area n (1-5), at that area's size in the photo. The app sends the five
     * area rectangles (x, y, width, height in photo pixels; area 5 is the whole face that was uploaded) as the first 20
     * numbers of "height"; without them the mask stays whole.
     */
    private static BufferedImage areaMask(BufferedImage mask, String rects, int n) {
        String[] v = rects == null ? new String[0] : rects.split(",");
        if (v.length < 20) return mask;
        int[] r = new int[20];
        try {
            for (int i = 0; i < 20; i++) r[i] = Integer.parseInt(v[i].trim());
        } catch (NumberFormatException e) {
            return mask;
        }
        int o = (n - 1) * 4, fx = r[16], fy = r[17], fw = r[18];
        if (fw <= 0 || r[o + 2] <= 0 || r[o + 3] <= 0) return mask;
        double scale = (double) mask.getWidth() / fw;
        BufferedImage out = new BufferedImage(r[o + 2], r[o + 3], BufferedImage.TYPE_INT_ARGB);
        int sx = (int) ((r[o] - fx) * scale), sy = (int) ((r[o + 1] - fy) * scale);
        out.getGraphics().drawImage(mask, 0, 0, out.getWidth(), out.getHeight(), sx, sy,
                sx + Math.max(1, (int) (r[o + 2] * scale)), sy + Math.max(1, (int) (r[o + 3] * scale)), null);
        return out;
    }

    private static byte[] png(BufferedImage img) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
