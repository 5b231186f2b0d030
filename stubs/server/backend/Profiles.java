// Part of the backend stand-in (server A): the user's profile, profile questions, relatives, settings, points, logs and FAQ.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;

import static backend.Shapes.message;
import static backend.Shapes.obj;
import static backend.Shapes.okDesc;
import static backend.Shapes.str;

final class Profiles {
    private Profiles() {
    }

    static void register(BackendServer server) {
        Store s = server.store;
        server.api("getUserProfile", call -> profile(s, call.requireUser()));
        server.api("updateUser", call -> updateUser(s, call));
        server.api("updateAgeAndGender", call -> {
            JsonObject u = call.requireUser();
            if (!call.get("userId").isEmpty() && !call.get("userId").equals(Accounts.userId(u))) return message(401, "Not your profile");
            if (call.get("age").matches("\\d{1,3}")) u.addProperty("age", Integer.parseInt(call.get("age")));
            if (!call.get("gender").isEmpty()) u.addProperty("gender", call.get("gender"));
            return message(200, "Profile updated");
        });
        server.api("getProfileQuestions", call -> {
            JsonObject u = call.requireUser();
            JsonArray data = new JsonArray();
            for (JsonObject q : s.select("profileQuestions", r -> true)) {
                Set<String> chosen = chosen(u, str(q, "id"));
                JsonArray options = new JsonArray();
                for (JsonElement o : q.getAsJsonArray("options")) {
                    JsonObject option = o.getAsJsonObject().deepCopy();
                    option.addProperty("selected", chosen.contains(str(option, "optionId")) ? "1" : "0");
                    options.add(option);
                }
                data.add(obj("questionId", str(q, "id"), "question", str(q, "question"), "options", options));
            }
            return Reply.ok(obj("data", data));
        });
        server.api("updateProfileQuestions", call -> {
            JsonObject u = call.requireUser();
            JsonElement ques = call.json.get("quesData");
            if (ques != null && ques.isJsonPrimitive()) ques = JsonParser.parseString(ques.getAsString());
            if (ques == null || !ques.isJsonArray()) return Shapes.failDesc("400", "No answers were sent");
            JsonObject answers = new JsonObject();
            for (JsonElement d : ques.getAsJsonArray()) {
                JsonObject datum = d.getAsJsonObject();
                JsonArray picked = new JsonArray();
                if (datum.has("options"))
                    for (JsonElement o : datum.getAsJsonArray("options"))
                        if (str(o.getAsJsonObject(), "selected").equals("1")) picked.add(str(o.getAsJsonObject(), "optionId"));
                answers.add(str(datum, "questionId"), picked);
            }
            u.add("profileAnswers", answers);
            return okDesc("Your answers were saved");
        });
        server.api("getRelativeUsers", call -> {
            String me = Accounts.userId(call.requireUser());
            JsonArray list = new JsonArray();
            for (JsonObject r : s.select("users", r -> str(r, "parentUserId").equals(me)))
                list.add(obj("userId", r.get("id"), "name", (str(r, "fName") + " " + str(r, "lName")).trim(), "phoneNumber", str(r, "phoneNumber")));
            return Reply.ok(list);
        });
        server.api("deleteRelativeUser", call -> {
            String me = Accounts.userId(call.requireUser()), id = call.get("id");
            int n = s.delete("users", r -> str(r, "id").equals(id) && str(r, "parentUserId").equals(me));
            return n == 0 ? Shapes.failDesc("204", "No such family member") : okDesc("Removed");
        });
        server.api("saveUserSettings", call -> {
            JsonObject u = call.requireUser();
            JsonObject row = s.first("userSettings", r -> str(r, "userId").equals(Accounts.userId(u)));
            if (row == null) row = s.insert("userSettings", obj("userId", u.get("id"), "createdOn", Shapes.now()));
            row.addProperty("soth", call.get("soth"));
            row.addProperty("view", call.get("view"));
            row.addProperty("ccode", call.get("ccode"));
            row.addProperty("scid", Shapes.scid(call));
            row.addProperty("updatedOn", Shapes.now());
            return okDesc("Settings saved");
        });
        server.api("getSavedUserSettings", call -> {
            JsonObject u = call.requireUser();
            JsonObject row = s.first("userSettings", r -> str(r, "userId").equals(Accounts.userId(u)));
            if (row == null) return Reply.fail("204", "No settings saved yet");
            return Reply.ok(obj("id", str(row, "id"), "soth", str(row, "soth"), "view", str(row, "view"), "ccode", str(row, "ccode"),
                    "scid", str(row, "scid"), "uniqueCode", str(u, "uniqueCode"),
                    "createdOn", Water.date(row.get("createdOn").getAsLong()), "updatedOn", Water.date(row.get("updatedOn").getAsLong())));
        });
        server.api("getUseractive", call -> {
            call.requireUser();
            JsonObject other = s.byId("users", call.get("inid"));
            if (other == null) return Shapes.failDesc("204", "No such user");
            return okDesc(str(other, "deviceToken").isEmpty() ? "inactive" : "active");
        });
        server.api("addUserReferralCode", call -> {
            JsonObject u = call.requireUser();
            String code = call.get("referralCode").trim();
            if (code.equalsIgnoreCase(str(u, "uniqueCode"))) return Shapes.failDesc("400", "You cannot use your own code");
            if (u.has("referredBy")) return Shapes.failDesc("409", "A referral code was already added");
            return Accounts.referral(s, u, code) ? okDesc("Referral code added") : Shapes.failDesc("205", "Not a valid referral code");
        });
        server.api("getPatientPointDetails", call -> {
            JsonObject u = call.requireUser();
            return Reply.ok(obj("phoneNumber", str(u, "phoneNumber"), "email", str(u, "email"), "userPoints", Shapes.num(u, "points"),
                    "maxUse ", "100", "maxUse", "100", "onePointValue", "1"));
        });
        server.api("uploadLogs", call -> {
            JsonObject u = call.requireUser();
            byte[] file = call.files.get("file");
            if (file == null) return message(400, "No log file");
            s.insert("logs", obj("userId", u.get("id"), "size", file.length, "text", new String(file, java.nio.charset.StandardCharsets.UTF_8), "time", Shapes.now()));
            return message(200, "Log uploaded");
        });
        server.api("getFaqData", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : s.select("faqs", r -> true)) list.add(obj("question", str(f, "question"), "ans", str(f, "ans")));
            return Reply.ok(list);
        });
    }

    private static Set<String> chosen(JsonObject u, String questionId) {
        Set<String> out = new HashSet<>();
        if (u.has("profileAnswers") && u.getAsJsonObject("profileAnswers").has(questionId))
            for (JsonElement e : u.getAsJsonObject("profileAnswers").getAsJsonArray(questionId)) out.add(e.getAsString());
        return out;
    }

    /** The user's answers to the profile questions, as login.User/ProfileData quesData reads them. */
    static JsonArray quesData(Store s, JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject q : s.select("profileQuestions", r -> true)) {
            Set<String> chosen = chosen(u, str(q, "id"));
            JsonArray options = new JsonArray();
            for (JsonElement o : q.getAsJsonArray("options"))
                options.add(obj("optionValue", str(o.getAsJsonObject(), "optionValue"),
                        "selected", chosen.contains(str(o.getAsJsonObject(), "optionId")) ? "1" : "0"));
            out.add(obj("options", options));
        }
        return out;
    }

    private static JsonObject profile(Store s, JsonObject u) {
        JsonObject p = obj("userId", u.get("id"), "fName", str(u, "fName"), "lName", str(u, "lName"), "userName", str(u, "userName"),
                "email", str(u, "email"), "uniqueCode", str(u, "uniqueCode"), "membership", u.has("membership") ? str(u, "membership") : "0",
                "gender", str(u, "gender"), "dateOfBirth", birthDate(u), "dob", birthDate(u),
                "phoneNumber", str(u, "phoneNumber"), "profileImage", str(u, "profileImage"), "residentCity", str(u, "residentCity"),
                "livingEnvironment", str(u, "livingEnvironment"), "allergicDetails", str(u, "allergicDetails"),
                "allergic", u.has("allergic") && u.get("allergic").getAsBoolean(), "quesData", quesData(s, u));
        if (u.has("age")) p.add("age", u.get("age"));
        if (u.has("colorType")) p.add("colorType", u.get("colorType"));
        JsonObject skin = Surveys.skinProfile(s, u);
        if (skin != null) p.add("skinProfile", skin);
        return p;
    }

    /** The birth date as yyyy-MM-dd (a stored birth year alone counts from 1 January). */
    private static String birthDate(JsonObject u) {
        String dob = str(u, "dateOfBirth");
        return dob.matches("\\d{4}") ? dob + "-01-01" : dob;
    }

    /** updateUser and its variants: only the fields a call sends change. */
    private static JsonObject updateUser(Store s, Call call) {
        JsonObject u = call.requireUser();
        if (!call.get("userId").isEmpty() && !call.get("userId").equals(Accounts.userId(u))) return message(401, "Not your profile");
        for (String f : new String[]{"gender", "livingEnvironment", "residentCity", "allergicDetails", "fName", "lName", "userName"})
            if (!call.get(f).isEmpty()) u.addProperty(f, call.get(f));
        if (!call.get("fName").isEmpty() || !call.get("lName").isEmpty()) u.addProperty("userName", (str(u, "fName") + " " + str(u, "lName")).trim());
        if (!call.get("allergic").isEmpty()) u.addProperty("allergic", call.get("allergic").equalsIgnoreCase("true") || call.get("allergic").equals("1"));
        if (call.get("colorType").matches("\\d+")) u.addProperty("colorType", Integer.parseInt(call.get("colorType")));
        String age = call.get("age").trim();
        if (age.matches("\\d{4}") && Integer.parseInt(age) > 1900) {
            u.addProperty("dateOfBirth", age);
            u.addProperty("age", java.time.Year.now().getValue() - Integer.parseInt(age));
        } else if (age.matches("\\d{1,3}")) {
            if (!age.equals(str(u, "age"))) u.addProperty("dateOfBirth", String.valueOf(java.time.Year.now().getValue() - Integer.parseInt(age)));
            u.addProperty("age", Integer.parseInt(age));
        } else if (age.matches("\\d{1,4}[-/]\\d{1,2}[-/]\\d{1,4}")) {
            u.addProperty("dateOfBirth", age);
        }
        String password = call.get("password");
        if (!password.isEmpty()) {
            if (password.length() < 6) return message(400, "A password needs at least 6 characters");
            u.addProperty("password", password);
        }
        byte[] file = call.files.get("file");
        if (file != null && file.length > 0) u.addProperty("profileImage", Misc.saveMedia(s, file));
        return message(200, "Profile updated");
    }
}
