// Part of the backend stand-in (server A): app version, pictures (uploaded and placeholder) and the Twilio access-token addresses.
package backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import static backend.Shapes.obj;
import static backend.Shapes.str;

final class Misc {
    private Misc() {
    }

    static void register(BackendServer server) {
        Store s = server.store;
        server.api("getAppVersion", call -> {
            List<JsonObject> versions = s.select("appVersions", r -> true);
            if (versions.isEmpty()) return Reply.fail("204", "No version published");
            JsonObject v = versions.get(versions.size() - 1);
            return Reply.ok(obj("message", str(v, "message"), "version", str(v, "version"), "forceUpdate", str(v, "forceUpdate"),
                    "fileSize", str(v, "fileSize"), "isLinux", v.get("isLinux")));
        });
        // Video thumbnails (the app's youtubeImageURL setting): youtube/vi/<video id>/0.jpg.
        server.path("youtube", call -> placeholder(call.path));
        server.path("media", call -> {
            if (!call.get("id").isEmpty()) {
                JsonObject m = s.byId("media", call.get("id"));
                if (m == null) throw new Reply.Status(404, "No such picture");
                return Base64.getDecoder().decode(str(m, "data"));
            }
            if (call.get("name").isEmpty()) throw new Reply.Status(400, "id or name is required");
            return placeholder(call.get("name"));
        });
        server.path("privacy-policy.html", call -> page("Privacy policy", "We keep your data on this clinic's server only and share it with no one."));
        server.path("terms.html", call -> page("Terms of service", "Use the app for personal skin care. Advice in the app does not replace a visit to a doctor."));
        server.path("share/", call -> {
            JsonObject u = s.first("users", r -> !call.get("ref").isEmpty() && str(r, "uniqueCode").equalsIgnoreCase(call.get("ref"))
                    || !call.get("friend").isEmpty() && str(r, "id").equals(call.get("friend")));
            if (u == null) throw new Reply.Status(404, "Unknown invitation");
            return page("You are invited", str(u, "userName") + " invites you. Install the app and sign up with the referral code "
                    + str(u, "uniqueCode") + ".");
        });
        server.path("twilio/videoToken", call -> token(s, call, "video"));
        server.path("twilio/voiceToken", call -> token(s, call, "voice"));
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    /** Keeps an uploaded picture and answers the address it is served at. */
    static String saveMedia(Store s, byte[] bytes) {
        JsonObject m = s.insert("media", obj("data", Base64.getEncoder().encodeToString(bytes), "time", Shapes.now()));
        return Seed.BASE + "media?id=" + str(m, "id");
    }

    /** A small one-colour picture whose colour comes from its name. */
    private static byte[] placeholder(String name) throws java.io.IOException {
        // YouTube's vi/<id>/0.jpg gives a JPEG frame of that video, while this gives the same
        // 64×64 one-colour PNG for any name, with the colour taken from the name's hash.
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.35f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** An access token for the calling stand-in: an unsigned JWT naming the user, the grant and the expiry. */
    private static String token(Store s, Call call, String grant) {
        String identity = call.get("identity");
        JsonObject u = s.first("users", r -> str(r, "uuid").equals(identity));
        if (u == null) throw new Reply.Status(404, "Unknown identity");
        long now = Shapes.now() / 1000;
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(BackendServer.GSON.toJson(obj("sub", identity, "grants", obj(grant, obj("identity", identity)),
                "iat", now, "exp", now + 3600, "jti", identity + "-" + now)).getBytes(StandardCharsets.UTF_8));
        return header + "." + body + ".";
    }
}
