// Part of the backend stand-in (server A): the step counter's own apilanding.php calls (steps, charts, garden growth, friends).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Shapes.obj;
import static backend.Shapes.str;

final class Steps {
    private Steps() {
    }

    private static final int PAGE = 7, GROWTH_PER_TREE = 7;

    static void register(BackendServer server) {
        Store s = server.store;
        server.api("addStepCallorie", call -> {
            JsonObject u = call.requireUser();
            JsonElement list = call.json.get("stepCounter");
            if (list != null && list.isJsonPrimitive()) list = com.google.gson.JsonParser.parseString(list.getAsString());
            if (list == null || !list.isJsonArray()) return Reply.fail("400", "stepCounter is required");
            int saved = 0;
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                int steps = Shapes.num(r, "step");
                if (steps <= 0) continue;
                s.insert("steps", obj("userId", u.get("id"), "time", seconds(str(r, "endtime")), "step", steps,
                        "callories", number(str(r, "callories")), "distance", number(str(r, "distance"))));
                saved++;
            }
            return Reply.ok(obj("saved", saved));
        });
        server.api("getDataCharts", call -> charts(s, call));
        server.api("gardenInfo", call -> {
            JsonObject u = call.requireUser();
            int growth = growth(s, u, zone(call.get("tZ")));
            return Reply.ok(obj("totalTree", String.valueOf(growth / GROWTH_PER_TREE), "currentGrowth", String.valueOf(growth % GROWTH_PER_TREE)));
        });
        server.api("addFriend", call -> {
            JsonObject u = call.requireUser();
            String ref = call.get("friendId").trim();
            JsonObject f = s.first("users", r -> !ref.isEmpty() && (str(r, "id").equals(ref) || str(r, "uniqueCode").equalsIgnoreCase(ref) || str(r, "uuid").equals(ref)));
            if (f == null || f == u) return Reply.fail("204", "No such friend");
            if (friends(s, u, f)) return Reply.fail("409", "You are already friends");
            s.insert("friends", obj("userId", u.get("id"), "friendId", f.get("id")));
            return Reply.ok(obj("friendId", f.get("id"), "name", str(f, "userName")));
        });
        server.api("getFriendStepList", call -> {
            JsonObject u = call.requireUser();
            ZoneId zone = zone(call.get("tZ"));
            JsonArray out = new JsonArray();
            for (JsonObject f : s.select("users", r -> r != u && friends(s, u, r))) {
                int total = 0;
                for (JsonObject r : s.select("steps", r -> str(r, "userId").equals(str(f, "id")))) total += Shapes.num(r, "step");
                out.add(obj("userId", str(f, "id"), "name", str(f, "userName"), "totalSteps", String.valueOf(total),
                        "totalTree", String.valueOf(growth(s, f, zone) / GROWTH_PER_TREE)));
            }
            return Reply.ok(out);
        });
    }

    private static boolean friends(Store s, JsonObject a, JsonObject b) {
        String x = str(a, "id"), y = str(b, "id");
        return s.first("friends", r -> str(r, "userId").equals(x) && str(r, "friendId").equals(y)
                || str(r, "userId").equals(y) && str(r, "friendId").equals(x)) != null;
    }

    private static ZoneId zone(String id) {
        try {
            return ZoneId.of(id);
        } catch (Exception e) {
            return ZoneId.systemDefault();
        }
    }

    private static long seconds(String v) {
        try {
            long t = Long.parseLong(v.trim());
            return t > 100_000_000_000L ? t / 1000 : t;
        } catch (NumberFormatException e) {
            return System.currentTimeMillis() / 1000;
        }
    }

    private static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static LocalDate day(JsonObject r, ZoneId zone) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(r.get("time").getAsLong()), zone);
    }

    /** Growth points: 1 for a day of 4000 steps, 3 for a day of 8000; every 7 points grow a tree. */
    private static int growth(Store s, JsonObject u, ZoneId zone) {
        Map<LocalDate, Integer> perDay = new HashMap<>();
        for (JsonObject r : s.select("steps", r -> str(r, "userId").equals(str(u, "id")))) perDay.merge(day(r, zone), Shapes.num(r, "step"), Integer::sum);
        int g = 0;
        for (int steps : perDay.values()) g += steps >= 8000 ? 3 : steps >= 4000 ? 1 : 0;
        return g;
    }

    /** Pages of 7 days, weeks or months (newest first) with today's totals in the header. */
    private static JsonObject charts(Store s, Call call) {
        JsonObject u = call.requireUser();
        ZoneId zone = zone(call.get("tZ"));
        String type = call.get("type");
        int page = Math.max(1, call.getInt("page", 1));
        LocalDate today = LocalDate.ofInstant(Instant.ofEpochSecond(seconds(call.get("date"))), zone);
        List<JsonObject> rows = s.select("steps", r -> str(r, "userId").equals(str(u, "id")));
        LocalDate first = today;
        for (JsonObject r : rows) if (day(r, zone).isBefore(first)) first = day(r, zone);
        long units = type.equals("weekly") ? ChronoUnit.WEEKS.between(first.with(DayOfWeek.MONDAY), today.with(DayOfWeek.MONDAY))
                : type.equals("monthly") ? ChronoUnit.MONTHS.between(first.withDayOfMonth(1), today.withDayOfMonth(1))
                : ChronoUnit.DAYS.between(first, today);
        JsonArray infos = new JsonArray();
        for (int i = (page - 1) * PAGE; i < page * PAGE && i <= units; i++) {
            JsonArray step = new JsonArray(), cal = new JsonArray(), dist = new JsonArray();
            LocalDate start, end;
            if (type.equals("weekly") || type.equals("monthly")) {
                start = type.equals("weekly") ? today.with(DayOfWeek.MONDAY).minusWeeks(i) : today.withDayOfMonth(1).minusMonths(i);
                end = type.equals("weekly") ? start.plusDays(6) : start.plusMonths(1).minusDays(1);
                for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
                    double[] t = totals(rows, zone, d);
                    String dayName = d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
                    step.add(obj("date", d.toString(), "day", dayName, "value", String.valueOf((int) t[0])));
                    cal.add(obj("date", d.toString(), "day", dayName, "value", String.valueOf(Math.round(t[1]))));
                    dist.add(obj("date", d.toString(), "day", dayName, "value", String.valueOf(Math.round(t[2]))));
                }
            } else {
                start = end = today.minusDays(i);
                for (JsonObject r : rows) {
                    if (!day(r, zone).equals(start)) continue;
                    ZonedDateTime t = Instant.ofEpochSecond(r.get("time").getAsLong()).atZone(zone);
                    String hm = String.format("%02d:%02d", t.getHour(), t.getMinute());
                    step.add(obj("endTime", hm, "value", str(r, "step")));
                    cal.add(obj("endTime", hm, "value", String.valueOf(Math.round(r.get("callories").getAsDouble()))));
                    dist.add(obj("endTime", hm, "value", String.valueOf(Math.round(r.get("distance").getAsDouble()))));
                }
            }
            infos.add(obj("startDate", start.toString(), "endDate", end.toString(), "step", step, "callories", cal, "distance", dist));
        }
        double[] t = totals(rows, zone, today);
        int growth = growth(s, u, zone);
        JsonObject header = obj("date", today.toString(), "totalStep", String.valueOf((int) t[0]), "totalCallorie", String.valueOf(Math.round(t[1])),
                "totaldistance", String.valueOf(Math.round(t[2])), "currentGrowth", String.valueOf(growth % GROWTH_PER_TREE), "requiredGrowth", String.valueOf(GROWTH_PER_TREE));
        return Reply.ok(obj("headerInfo", header, "chartData", obj("chartsInfo", infos, "totalCount", String.valueOf(units + 1),
                "totalPages", String.valueOf(units / PAGE + 1))));
    }

    private static double[] totals(List<JsonObject> rows, ZoneId zone, LocalDate d) {
        double[] t = new double[3];
        for (JsonObject r : rows)
            if (day(r, zone).equals(d)) {
                t[0] += Shapes.num(r, "step");
                t[1] += r.get("callories").getAsDouble();
                t[2] += r.get("distance").getAsDouble();
            }
        return t;
    }
}
