// Part of the backend stand-in (server A): the water-drinking survey (daily target, reminders) and the glasses drunk, with day/week/month charts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

import static backend.Shapes.obj;
import static backend.Shapes.okDesc;
import static backend.Shapes.str;

final class Water {
    private Water() {
    }

    private static final int PAGE = 7;

    static void register(BackendServer server) {
        Store s = server.store;
        server.api("getWaterDrinkingSurvey", call -> {
            JsonObject u = call.requireUser();
            JsonObject row = s.first("waterSurveys", r -> str(r, "userId").equals(Accounts.userId(u)));
            if (row == null) return Reply.ok(obj("questionAnswers", new JsonArray()));
            return Reply.ok(obj("questionAnswers", row.get("questionAnswers"), "requiredWater", row.get("requiredWater"),
                    "reminderInfo", row.get("reminderInfo"), "uniqueCode", str(u, "uniqueCode"),
                    "createdOn", date(row.get("createdOn").getAsLong()), "id", str(row, "id"), "tZ", str(row, "tZ")));
        });
        server.api("addWaterDrinkingSurvey", call -> {
            JsonObject u = call.requireUser();
            if (!call.json.has("questionAnswers") || !call.json.has("requiredWater")) return Shapes.failDesc("400", "Answers and a target are required");
            JsonObject row = s.first("waterSurveys", r -> str(r, "userId").equals(Accounts.userId(u)));
            if (row == null) row = s.insert("waterSurveys", obj("userId", u.get("id"), "createdOn", Shapes.now()));
            for (String f : new String[]{"questionAnswers", "requiredWater", "reminderInfo", "tZ"})
                if (call.json.has(f)) row.add(f, call.json.get(f));
            return okDesc("Your water plan was saved");
        });
        server.api("addWaterDrinkingChart", call -> {
            JsonObject u = call.requireUser();
            int glasses = call.getInt("glass", 0);
            if (glasses <= 0) return Shapes.failDesc("400", "Number of glasses is required");
            ZoneId zone = zone(call.get("tZ"));
            long at = seconds(call.get("datetime"));
            if (call.get("type").equals("0")) {
                LocalDate day = LocalDate.ofInstant(Instant.ofEpochSecond(at), zone);
                List<JsonObject> today = s.select("waterGlasses", r -> str(r, "userId").equals(Accounts.userId(u))
                        && LocalDate.ofInstant(Instant.ofEpochSecond(r.get("time").getAsLong()), zone).equals(day));
                int left = glasses;
                for (int i = today.size() - 1; i >= 0 && left > 0; i--) {
                    JsonObject r = today.get(i);
                    int take = Math.min(left, Shapes.num(r, "glass"));
                    left -= take;
                    if (take == Shapes.num(r, "glass")) s.delete("waterGlasses", x -> x == r);
                    else r.addProperty("glass", Shapes.num(r, "glass") - take);
                }
                if (left == glasses) return Shapes.failDesc("204", "Nothing to remove today");
                return okDesc("Removed");
            }
            s.insert("waterGlasses", obj("userId", u.get("id"), "glass", glasses, "time", at));
            return okDesc("Added");
        });
        server.api("getWaterDrinkingChart", call -> chart(s, call));
    }

    /** A date as the app's empty CreatedOn objects accept it. */
    static JsonObject date(long millis) {
        return obj("sec", millis / 1000, "usec", 0);
    }

    private static ZoneId zone(String id) {
        try {
            return ZoneId.of(id);
        } catch (Exception e) {
            return ZoneId.systemDefault();
        }
    }

    private static long seconds(String value) {
        try {
            long v = Long.parseLong(value.trim());
            return v > 100_000_000_000L ? v / 1000 : v;
        } catch (NumberFormatException e) {
            return System.currentTimeMillis() / 1000;
        }
    }

    /** Pages of 7 days, weeks or months, the newest first; each holds the glasses of its parts. */
    private static JsonObject chart(Store s, Call call) {
        JsonObject u = call.requireUser();
        ZoneId zone = zone(call.get("tZ"));
        String type = call.get("type");
        int page = Math.max(1, call.getInt("page", 1));
        LocalDate today = LocalDate.ofInstant(Instant.ofEpochSecond(seconds(call.get("date"))), zone);
        List<JsonObject> rows = s.select("waterGlasses", r -> str(r, "userId").equals(Accounts.userId(u)));
        LocalDate first = today;
        for (JsonObject r : rows) {
            LocalDate d = LocalDate.ofInstant(Instant.ofEpochSecond(r.get("time").getAsLong()), zone);
            if (d.isBefore(first)) first = d;
        }
        long units = type.equals("weekly") ? java.time.temporal.ChronoUnit.WEEKS.between(first.with(DayOfWeek.MONDAY), today.with(DayOfWeek.MONDAY))
                : type.equals("monthly") ? java.time.temporal.ChronoUnit.MONTHS.between(first.withDayOfMonth(1), today.withDayOfMonth(1))
                : java.time.temporal.ChronoUnit.DAYS.between(first, today);
        int totalPages = (int) (units / PAGE) + 1;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE; i < page * PAGE && i <= units; i++) {
            JsonArray glass = new JsonArray();
            if (type.equals("weekly")) {
                LocalDate monday = today.with(DayOfWeek.MONDAY).minusWeeks(i);
                for (int d = 0; d < 7; d++) {
                    LocalDate day = monday.plusDays(d);
                    glass.add(obj("value", String.valueOf(total(rows, zone, day)), "time", "", "day",
                            day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH)));
                }
            } else if (type.equals("monthly")) {
                LocalDate start = today.withDayOfMonth(1).minusMonths(i);
                for (LocalDate day = start; day.getMonth() == start.getMonth(); day = day.plusDays(1))
                    glass.add(obj("value", String.valueOf(total(rows, zone, day)), "time", "", "day", String.valueOf(day.getDayOfMonth())));
            } else {
                LocalDate day = today.minusDays(i);
                for (JsonObject r : rows) {
                    ZonedDateTime t = Instant.ofEpochSecond(r.get("time").getAsLong()).atZone(zone);
                    if (t.toLocalDate().equals(day))
                        glass.add(obj("value", str(r, "glass"), "time", String.format("%02d:%02d", t.getHour(), t.getMinute()),
                                "day", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH)));
                }
            }
            data.add(obj("glass", glass));
        }
        return Reply.ok(obj("totalPages", totalPages, "chartData", data));
    }

    private static int total(List<JsonObject> rows, ZoneId zone, LocalDate day) {
        int n = 0;
        for (JsonObject r : rows)
            if (LocalDate.ofInstant(Instant.ofEpochSecond(r.get("time").getAsLong()), zone).equals(day)) n += Shapes.num(r, "glass");
        return n;
    }
}
