// Part of the backend stand-in (server A): sign-in, sign-up, sessions, one-time codes and passwords.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static backend.Shapes.failDesc;
import static backend.Shapes.message;
import static backend.Shapes.obj;
import static backend.Shapes.okDesc;
import static backend.Shapes.str;

final class Accounts {
    private Accounts() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long OTP_LIFE = 10 * 60 * 1000L;

    static void register(BackendServer server) {
        Store s = server.store;
        server.api("userLogin", call -> login(s, call.get("username"), call.get("password"), call.get("devicetoken")));
        server.api("isUserExists", call -> {
            JsonObject u = findUser(s, call.get("username"));
            if (u == null || !passwordMatches(u, call.get("password"))) return obj("description", "Invalid email or password");
            return session(s, touch(u, call.get("devicetoken")));
        });
        server.api("updateScid", call -> updateScid(s, call));
        server.api("updateSocialScid", call -> updateScid(s, call));
        server.api("socialLogin", call -> socialLogin(s, call));
        server.api("clinicSocialLogin", call -> socialLogin(s, call));
        server.api("registerUser", call -> signUp(s, call, call.get("email"), call.get("password")));
        server.api("signUpUser", call -> signUp(s, call, call.get("email"), call.get("password")));
        server.api("clinicSocialRegister", call -> signUp(s, call, call.get("email"), call.get("password")));
        server.api("doesEmailExists", call -> doesEmailExist(s, call.get("email")));
        server.api("doesUserExists", call -> doesUserExist(s, call));
        server.api("verifyUser", call -> verifyUser(s, call));
        server.api("forgotPassword", call -> forgotPassword(s, call));
        server.api("logout", call -> logout(s, call));
        server.api("refreshToken", call -> refreshToken(s, call));
        server.api("getJavaAuthToken", call -> obj("success", "true", "responseCode", 200,
                "response", obj("accessToken", s.login(call.requireUser()))));
        server.api("updateDeviceToken", call -> {
            call.requireUser().addProperty("deviceToken", call.get("devicetoken"));
            call.user.addProperty("deviceType", call.get("devicetype"));
            return obj("success", "true", "responseCode", "200");
        });
        server.api("getUserBySocialId", call -> userBySocialId(s, call));
        server.api("getClinicPermissionBySocialId", call -> {
            JsonObject u = bySocialId(s, call.get("socialId"));
            if (u == null) return Reply.fail("204", "No account for this sign-in");
            JsonObject last = lastClinicInfo(s, u);
            if (last != null) last.add("consultingDoctor", last.get("consulting_doctor"));
            return Reply.ok(obj("lastClinicInfo", last));
        });
        server.api("sendRegisterOtp", call -> sendOtp(s, call, "register"));
        server.api("verifyRegistrationOtp", call -> verifyOtp(s, call, "register"));
        server.api("sendOtp", call -> sendOtp(s, call, "mobile"));
        server.api("verifyMobileOtp", call -> verifyOtp(s, call, "mobile"));
        server.api("sendOtpOnMail", call -> {
            String email = call.get("email").isEmpty() && call.user != null ? str(call.user, "email") : call.get("email");
            if (email.isEmpty() || call.get("otp").isEmpty()) return message(400, "Email and code are required");
            s.insert("otps", obj("target", email, "code", call.get("otp"), "purpose", "mobile", "userId", userId(call.user),
                    "time", Shapes.now(), "used", false));
            outbox(s, "email", email, "Your verification code is " + call.get("otp"));
            return message(200, "The code was sent to " + email);
        });
        server.api("isPhoneNumberExists", call -> phoneCheck(s, call.get("phoneNumber"), call.user));
        server.api("verifyPhoneNumber", call -> {
            JsonObject u = call.requireUser();
            boolean verified = u.has("phoneVerified") && u.get("phoneVerified").getAsBoolean() && !str(u, "phoneNumber").isEmpty();
            return obj("success", "true", "responseCode", "200", "response", obj("isExists", verified ? "1" : "0",
                    "message", verified ? "Your mobile number is verified" : "Please verify your mobile number"));
        });
        server.api("updatePhoneNumber", call -> updatePhone(s, call));
        server.api("verifyPassword", call -> Content.joinCampaign(s, call, "password"));
        server.api("changePassword", call -> {
            JsonObject u = call.requireUser();
            if (!call.get("uniqueCode").isEmpty() && !call.get("uniqueCode").equals(str(u, "uniqueCode")))
                return failDesc("204", "This account does not match");
            if (!passwordMatches(u, call.get("oldPass"))) return failDesc("204", "The old password is wrong");
            if (call.get("newPass").length() < 6) return failDesc("400", "The new password needs at least 6 characters");
            u.addProperty("password", call.get("newPass"));
            return okDesc("Password changed");
        });
        server.path("api/send_http.php", call -> {
            if (call.get("mobiles").isEmpty() || call.get("message").isEmpty()) throw new Reply.Status(400, "mobiles and message are required");
            JsonObject row = outbox(s, "sms", call.get("mobiles"), call.get("message"));
            return BackendServer.GSON.toJson("msg" + str(row, "id"));
        });
        server.path("sms/outbox", call -> s.select("outbox", r -> call.get("to").isEmpty() || str(r, "to").equals(call.get("to"))));
    }

    // ---- users and sessions

    static JsonObject findUser(Store s, String login) {
        String key = login == null ? "" : login.trim();
        if (key.isEmpty()) return null;
        return s.first("users", u -> str(u, "email").equalsIgnoreCase(key) || str(u, "phoneNumber").equals(key));
    }

    static JsonObject bySocialId(Store s, String socialId) {
        return socialId == null || socialId.isEmpty() ? null : s.first("users", u -> str(u, "socialId").equals(socialId));
    }

    static String userId(JsonObject user) {
        return user == null ? "" : str(user, "id");
    }

    private static boolean passwordMatches(JsonObject u, String password) {
        return !str(u, "password").isEmpty() && str(u, "password").equals(password);
    }

    private static JsonObject touch(JsonObject u, String deviceToken) {
        u.addProperty("loginTime", Shapes.now());
        if (deviceToken != null && !deviceToken.isEmpty()) u.addProperty("deviceToken", deviceToken);
        return u;
    }

    static JsonObject clinicInfo(JsonObject clinic) {
        return obj("scid", clinic.get("id"), "ccode", str(clinic, "ccode"), "name", str(clinic, "name"), "imageUrl", str(clinic, "image"));
    }

    static List<JsonObject> clinicsOf(Store s, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        if (u.has("clinics"))
            for (JsonElement id : u.getAsJsonArray("clinics")) {
                JsonObject c = s.byId("clinics", id.getAsString());
                if (c != null) out.add(c);
            }
        return out;
    }

    static void joinClinic(JsonObject u, JsonObject clinic) {
        if (!u.has("clinics")) u.add("clinics", new JsonArray());
        JsonArray clinics = u.getAsJsonArray("clinics");
        if (!clinics.contains(clinic.get("id"))) clinics.add(clinic.get("id"));
        u.add("scid", clinic.get("id"));
    }

    private static JsonObject lastClinicInfo(Store s, JsonObject u) {
        JsonObject c = s.byId("clinics", str(u, "scid"));
        if (c == null) return null;
        return obj("clinicId", c.get("id"), "clinicCode", str(c, "ccode"),
                "consulting_doctor", u.has("consultingDoctor") ? u.get("consultingDoctor") : Shapes.json(0));
    }

    /** The user as the app's login.User reads it. */
    static JsonObject userJson(Store s, JsonObject u) {
        JsonObject j = obj("userId", u.get("id"), "uuid", str(u, "uuid"), "email", str(u, "email"), "fName", str(u, "fName"),
                "lName", str(u, "lName"), "userName", str(u, "userName"), "role", role(u));
        for (String f : new String[]{"phoneNumber", "gender", "age", "dateOfBirth", "colorType", "livingEnvironment", "residentCity",
                "allergic", "allergicDetails", "profileImage", "uniqueCode", "specialization", "specializationType", "clinicType",
                "registrationDate", "loginTime", "consultingDoctor", "skinType", "parentUserId"})
            if (u.has(f) && !u.get(f).isJsonNull()) j.add(f, u.get(f));
        JsonArray reg = new JsonArray(), all = new JsonArray();
        for (JsonObject c : clinicsOf(s, u)) {
            reg.add(clinicInfo(c));
            // A doctor's own id; a patient's consulting doctor (0 when none).
            JsonElement doctor = u.has("consultingDoctor") ? u.get("consultingDoctor") : Shapes.json(0);
            all.add(obj("clinicId", c.get("id"), "clinicCode", str(c, "ccode"),
                    "doctorId", str(u, "roleId").equals("5") ? u.get("id") : doctor, "consulting_doctor", doctor));
        }
        j.add("regClinic", reg);
        j.add("allclinic", all);
        JsonObject current = s.byId("clinics", str(u, "scid"));
        if (current != null) {
            j.addProperty("clinicId", str(current, "id"));
            j.addProperty("clinicName", str(current, "name"));
            j.add("lastClinicInfo", lastClinicInfo(s, u));
        }
        j.add("quesData", Profiles.quesData(s, u));
        j.addProperty("fbuser", !str(u, "socialId").isEmpty());
        j.addProperty("serveryDone", Surveys.surveyDone(s, u) ? 1 : 0);
        return j;
    }

    static JsonObject role(JsonObject u) {
        boolean doctor = str(u, "roleId").equals("5");
        return obj("roleId", doctor ? 5 : 4, "name", doctor ? "DOCTOR" : "END_USER");
    }

    /** The login.Response: a new session for the user. */
    static JsonObject session(Store s, JsonObject u) {
        String refresh = UUID.randomUUID().toString().replace("-", "");
        s.insert("refreshTokens", obj("token", refresh, "userId", u.get("id")));
        JsonArray info = new JsonArray();
        for (JsonObject c : clinicsOf(s, u)) info.add(clinicInfo(c));
        return obj("accessToken", s.login(u), "refresh_token", refresh, "user", userJson(s, u), "clinicInfo", info);
    }

    private static JsonObject login(Store s, String username, String password, String deviceToken) {
        JsonObject u = findUser(s, username);
        if (u == null || !passwordMatches(u, password)) return failDesc("204", "Invalid email or password");
        return Reply.ok(session(s, touch(u, deviceToken)));
    }

    private static JsonObject updateScid(Store s, Call call) {
        JsonObject u = call.user;
        if (u == null || !userId(u).equals(call.get("userId").trim())) return failDesc("204", "Please sign in again");
        JsonObject clinic = s.byId("clinics", call.get("scid"));
        if (clinic == null) return failDesc("204", "No such clinic");
        joinClinic(u, clinic);
        if (!call.get("campaignId").isEmpty()) u.addProperty("campaignId", call.get("campaignId"));
        return Reply.ok(session(s, touch(u, call.get("devicetoken"))));
    }

    private static JsonObject socialLogin(Store s, Call call) {
        String socialId = call.get("socialId"), email = call.get("email").trim();
        if (socialId.isEmpty()) return failDesc("400", "A social id is required");
        JsonObject u = bySocialId(s, socialId);
        if (u == null && !email.isEmpty()) {
            u = findUser(s, email);
            if (u != null) u.addProperty("socialId", socialId);
        }
        if (u == null) {
            String[] name = call.get("userName").trim().split("\\s+", 2);
            u = newUser(s, email, "", name[0], name.length > 1 ? name[1] : "", call.get("userName"));
            u.addProperty("socialId", socialId);
            u.addProperty("loginType", call.get("loginType").isEmpty() ? "facebook" : call.get("loginType").toLowerCase());
            referral(s, u, call.get("referralCode"));
        }
        byte[] file = call.files.get("file");
        if (file != null && file.length > 0) u.addProperty("profileImage", Misc.saveMedia(s, file));
        JsonObject clinic = s.byId("clinics", call.get("scid"));
        if (clinic != null) joinClinic(u, clinic);
        return Reply.ok(session(s, touch(u, call.get("deviceToken"))));
    }

    private static JsonObject newUser(Store s, String email, String password, String fName, String lName, String userName) {
        JsonObject u = obj("uuid", UUID.randomUUID().toString(), "email", email, "password", password, "fName", fName, "lName", lName,
                "userName", userName.isEmpty() ? (fName + " " + lName).trim() : userName, "roleId", 4, "loginType", "normal",
                "registrationDate", Shapes.now(), "clinics", new JsonArray(), "points", 0);
        s.insert("users", u);
        u.addProperty("uniqueCode", (fName.replaceAll("[^A-Za-z]", "") + "USER").substring(0, 4).toUpperCase() + str(u, "id"));
        JsonObject clinic = s.byId("clinics", Seed.CLINIC_ID);
        if (clinic != null) joinClinic(u, clinic);
        return u;
    }

    /** registerUser, signUpUser and clinicSocialRegister: an existing email is refused with HTTP 406. */
    private static JsonObject signUp(Store s, Call call, String email, String password) {
        email = email.trim();
        String socialId = call.get("socialId");
        if (email.isEmpty()) return failDesc("400", "An email is required");
        if (findUser(s, email) != null || bySocialId(s, socialId) != null) throw new Reply.Status(406, "This email is already registered");
        if (socialId.isEmpty() && password.length() < 6) return failDesc("400", "A password of at least 6 characters is required");
        String fName = call.get("fName"), lName = call.get("lName"), userName = call.get("userName");
        if (fName.isEmpty() && !userName.isEmpty()) {
            String[] name = userName.trim().split("\\s+", 2);
            fName = name[0];
            lName = name.length > 1 ? name[1] : "";
        }
        JsonObject u = newUser(s, email, password, fName, lName, userName.isEmpty() ? (fName + " " + lName).trim() : userName);
        if (!socialId.isEmpty()) {
            u.addProperty("socialId", socialId);
            u.addProperty("loginType", call.get("loginType").isEmpty() ? "facebook" : call.get("loginType").toLowerCase());
        }
        String age = call.get("age"), dob = call.get("dob").isEmpty() ? call.get("dateOfBirth") : call.get("dob");
        if (age.matches("\\d{1,4}")) {
            int n = Integer.parseInt(age), year = java.time.Year.now().getValue();
            u.addProperty("age", n > 1900 ? year - n : n);
            if (n > 1900 && dob.isEmpty()) dob = age;
        }
        if (!dob.isEmpty()) u.addProperty("dateOfBirth", dob);
        for (String f : new String[]{"gender", "livingEnvironment", "residentCity", "allergicDetails", "modelNumber"})
            if (!call.get(f).isEmpty()) u.addProperty(f, call.get(f));
        if (!call.get("allergic").isEmpty()) u.addProperty("allergic", call.get("allergic").equalsIgnoreCase("true") || call.get("allergic").equals("1"));
        if (call.get("colorType").matches("\\d+")) u.addProperty("colorType", Integer.parseInt(call.get("colorType")));
        JsonObject pending = s.first("pendingSignups", p -> str(p, "email").equalsIgnoreCase(str(u, "email")));
        String phone = call.get("phoneNumber");
        if (phone.isEmpty() && pending != null) phone = str(pending, "phoneNumber");
        if (!phone.isEmpty()) {
            String p = phone;
            u.addProperty("phoneNumber", p);
            u.addProperty("phoneVerified", s.first("pendingSignups", r -> str(r, "phoneNumber").equals(p) && r.has("verified")) != null);
        }
        String referral = !call.get("referralCode").isEmpty() ? call.get("referralCode") : pending != null ? str(pending, "referralCode") : "";
        referral(s, u, referral);
        String ccode = call.get("ccode");
        JsonObject clinic = s.first("clinics", c -> str(c, "ccode").equalsIgnoreCase(ccode) || str(c, "id").equals(ccode));
        if (clinic == null) clinic = s.byId("clinics", call.get("scid"));
        if (clinic != null) joinClinic(u, clinic);
        byte[] file = call.files.get("file");
        if (file != null && file.length > 0) u.addProperty("profileImage", Misc.saveMedia(s, file));
        return Reply.ok(session(s, touch(u, call.get("devicetoken"))));
    }

    /** Links a new user to the one whose referral code they gave; both get points. */
    static boolean referral(Store s, JsonObject u, String code) {
        if (code == null || code.isEmpty() || u.has("referredBy")) return false;
        JsonObject referrer = s.first("users", r -> str(r, "uniqueCode").equalsIgnoreCase(code.trim()) && r != u);
        if (referrer == null) return false;
        u.add("referredBy", referrer.get("id"));
        u.addProperty("points", Shapes.num(u, "points") + 50);
        referrer.addProperty("points", Shapes.num(referrer, "points") + 50);
        return true;
    }

    private static JsonObject doesEmailExist(Store s, String email) {
        JsonObject u = findUser(s, email);
        if (u == null) return Reply.ok(obj("isExists", "0", "loginType", "", "message", "No account with this email", "clinicInfo", new JsonArray()));
        String type = str(u, "loginType");
        String message = type.equals("facebook") || type.equals("google")
                ? "This account uses " + type + " sign-in. Please continue with " + type + "." : "Account found";
        JsonArray info = new JsonArray();
        for (JsonObject c : clinicsOf(s, u)) info.add(clinicInfo(c));
        return Reply.ok(obj("isExists", "1", "loginType", type, "message", message, "clinicInfo", info, "role", role(u)));
    }

    /** doesUserExists: may this email and phone start a sign-up? Stores them for the steps that follow. */
    private static JsonObject doesUserExist(Store s, Call call) {
        String email = call.get("email").trim(), phone = call.get("phoneNumber").trim(), code = call.get("referralCode").trim();
        if (email.isEmpty() || phone.isEmpty()) return message(400, "Email and mobile number are required");
        if (findUser(s, email) != null) return message(409, "This email is already registered");
        if (findUser(s, phone) != null) return message(409, "This mobile number is already registered");
        if (!code.isEmpty() && s.first("users", r -> str(r, "uniqueCode").equalsIgnoreCase(code)) == null)
            return message(205, "Not a valid referral code");
        s.delete("pendingSignups", p -> str(p, "email").equalsIgnoreCase(email));
        s.insert("pendingSignups", obj("email", email, "phoneNumber", phone, "referralCode", code, "time", Shapes.now()));
        return message(200, "You can continue");
    }

    private static JsonObject verifyUser(Store s, Call call) {
        String email = call.get("email").trim(), phone = call.get("phoneNumber").trim();
        JsonObject p = s.first("pendingSignups", r -> str(r, "email").equalsIgnoreCase(email) && str(r, "phoneNumber").equals(phone));
        if (p == null) return message(204, "Please start the sign-up again");
        if (!p.has("verified")) return message(401, "Please verify your mobile number first");
        return message(200, "Verified");
    }

    private static JsonObject forgotPassword(Store s, Call call) {
        String key = call.get("email").isEmpty() ? call.get("mobile") : call.get("email");
        JsonObject u = findUser(s, key);
        if (u == null) return message(204, "No account found for " + key);
        if (!str(u, "socialId").isEmpty() && str(u, "password").isEmpty())
            return message(204, "This account uses " + str(u, "loginType") + " sign-in and has no password");
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        s.insert("passwordResets", obj("userId", u.get("id"), "code", code, "time", Shapes.now()));
        boolean byMail = !call.get("email").isEmpty();
        outbox(s, byMail ? "email" : "sms", byMail ? str(u, "email") : str(u, "phoneNumber"),
                "Reset your password with this code: " + code);
        return message(200, "We have sent password reset instructions to " + key);
    }

    private static JsonObject logout(Store s, Call call) {
        JsonObject u = call.requireUser();
        boolean delete = call.get("isDelete").equals("1");
        if (delete && !call.get("uniqueCode").isEmpty() && !call.get("uniqueCode").equals(str(u, "uniqueCode")))
            return message(204, "This account does not match");
        s.logout(call.token);
        u.remove("deviceToken");
        if (delete) {
            String id = userId(u);
            s.delete("users", r -> userId(r).equals(id));
            s.delete("refreshTokens", r -> str(r, "userId").equals(id));
            return message(200, "Your account was deleted");
        }
        return message(200, "Logged out");
    }

    private static JsonObject refreshToken(Store s, Call call) {
        String token = call.get("refresh_token").isEmpty() ? call.token : call.get("refresh_token");
        JsonObject row = token == null ? null : s.first("refreshTokens", r -> str(r, "token").equals(token));
        JsonObject u = row == null ? null : s.byId("users", str(row, "userId"));
        if (u == null) throw new Reply.Status(401, "Unknown refresh token");
        s.delete("refreshTokens", r -> r == row);
        return Reply.ok(session(s, u));
    }

    private static JsonObject userBySocialId(Store s, Call call) {
        JsonObject u = bySocialId(s, call.get("socialId"));
        if (u != null) return okDesc(str(u, "email"));
        JsonObject byMail = findUser(s, call.get("email"));
        if (byMail != null && str(byMail, "socialId").isEmpty()) return failDesc("1003", "This email is already registered");
        return failDesc("204", "No account for this sign-in");
    }

    // ---- one-time codes

    static JsonObject outbox(Store s, String channel, String to, String text) {
        return s.insert("outbox", obj("channel", channel, "to", to, "text", text, "time", Shapes.now()));
    }

    private static JsonObject sendOtp(Store s, Call call, String purpose) {
        String phone = call.get("phone_number").isEmpty() ? call.get("phoneNumber") : call.get("phone_number");
        phone = phone.trim();
        if (!phone.matches("\\+?\\d{6,15}")) return failDesc("400", "Please enter a valid mobile number");
        JsonObject owner = findUser(s, phone);
        if (owner != null && (call.user == null || owner != call.user))
            return failDesc("409", "This mobile number is already registered");
        String code = String.format("%04d", RANDOM.nextInt(10000));
        s.insert("otps", obj("target", phone, "code", code, "purpose", purpose, "userId", userId(call.user), "time", Shapes.now(), "used", false));
        outbox(s, "sms", phone, "Your verification code is " + code + ". It is valid for 10 minutes.");
        return okDesc("A code was sent to " + phone);
    }

    private static JsonObject verifyOtp(Store s, Call call, String purpose) {
        String phone = call.get("phone_number").isEmpty() ? call.get("phoneNumber") : call.get("phone_number");
        String code = call.get("otp").trim(), me = userId(call.user);
        long fresh = Shapes.now() - OTP_LIFE;
        JsonObject otp = s.first("otps", o -> str(o, "purpose").equals(purpose) && !o.get("used").getAsBoolean()
                && str(o, "code").equals(code) && o.get("time").getAsLong() >= fresh
                && (phone.isEmpty() || str(o, "target").equals(phone.trim()))
                && (me.isEmpty() || str(o, "userId").isEmpty() || str(o, "userId").equals(me)));
        if (otp == null || code.isEmpty()) return failDesc("204", "The code is wrong or has expired");
        otp.addProperty("used", true);
        String target = str(otp, "target");
        JsonObject p = s.first("pendingSignups", r -> str(r, "phoneNumber").equals(target));
        if (p == null) p = s.insert("pendingSignups", obj("email", "", "phoneNumber", target, "referralCode", "", "time", Shapes.now()));
        p.addProperty("verified", true);
        if (call.user != null && target.equals(str(call.user, "phoneNumber"))) call.user.addProperty("phoneVerified", true);
        return okDesc("Your mobile number is verified");
    }

    private static JsonObject phoneCheck(Store s, String phone, JsonObject me) {
        JsonObject owner = findUser(s, phone);
        boolean taken = owner != null && owner != me;
        return obj("success", "true", "responseCode", "200", "response", obj("isExists", taken ? "1" : "0",
                "message", taken ? "This mobile number is registered with another account" : "You can use this number"));
    }

    private static JsonObject updatePhone(Store s, Call call) {
        JsonObject u = call.requireUser();
        String phone = call.get("phoneNumber").trim();
        JsonObject owner = findUser(s, phone);
        if (owner != null && owner != u)
            return obj("success", "false", "responseCode", "409", "response", obj("isExists", "1", "message", "This number belongs to another account"));
        JsonObject p = s.first("pendingSignups", r -> str(r, "phoneNumber").equals(phone) && r.has("verified"));
        if (p == null) return obj("success", "false", "responseCode", "401", "response", obj("isExists", "0", "message", "Please verify this number first"));
        u.addProperty("phoneNumber", phone);
        u.addProperty("phoneVerified", true);
        return obj("success", "true", "responseCode", "200", "response", obj("isExists", "1", "message", "Your mobile number was updated"));
    }
}
