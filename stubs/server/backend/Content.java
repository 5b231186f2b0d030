// Part of the backend stand-in (server A): articles (categories, likes, saves, comments, authors to follow), notices and campaigns, tips, horoscopes, weather, special packages, wishlist.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.Shapes.failDesc;
import static backend.Shapes.message;
import static backend.Shapes.obj;
import static backend.Shapes.okDesc;
import static backend.Shapes.str;

final class Content {
    private Content() {
    }

    static void register(BackendServer server) {
        Store s = server.store;
        server.api("getAllCategories", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : s.select("categories", r -> true)) out.add(obj("categoryName", str(c, "categoryName")));
            return out;
        });
        server.api("getBlogsByCategory", call -> {
            String cat = call.get("categories");
            List<JsonObject> rows = blogs(s, Shapes.scid(call), b -> cat.isEmpty() || cat.equalsIgnoreCase("all") || str(b, "categoryName").equalsIgnoreCase(cat));
            if (call.params.containsKey("popularBlogs")) rows.sort(Comparator.comparingInt((JsonObject b) -> Shapes.num(b, "viewCount")).reversed());
            return list(s, Shapes.page(rows, call.getInt("pageNo", 0), 0, Math.max(1, call.getInt("noOfBlogs", 10))), call.user);
        });
        server.api("getBlog", call -> {
            JsonObject b = s.byId("blogs", call.get("blogId"));
            if (b == null) throw new Reply.Status(404, "No such article");
            b.addProperty("viewCount", Shapes.num(b, "viewCount") + 1);
            return detail(s, b, call.user);
        });
        server.api("getRecommendedArticles", call -> {
            List<JsonObject> rows = blogs(s, Shapes.scid(call), b -> b.has("recommended") && b.get("recommended").getAsBoolean());
            return Reply.ok(list(s, rows, call.user));
        });
        server.api("getShortlistedBlog", call -> {
            JsonObject u = call.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : s.select("shortlists", r -> str(r, "userId").equals(Accounts.userId(u)))) {
                JsonObject b = s.byId("blogs", str(r, "blogId"));
                if (b != null) rows.add(b);
            }
            return list(s, rows, u);
        });
        server.api("likeandcomment", call -> likeOrSave(s, call));
        server.api("getAllBlogComments", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : s.select("comments", r -> str(r, "blogId").equals(call.get("blogId")))) out.add(comment(s, c));
            return out;
        });
        server.api("addComment", call -> {
            JsonObject u = call.requireUser();
            JsonObject b = s.byId("blogs", call.get("blogId"));
            if (b == null) throw new Reply.Status(404, "No such article");
            if (call.get("comment").trim().isEmpty()) throw new Reply.Status(400, "The comment is empty");
            return comment(s, s.insert("comments", obj("blogId", b.get("id"), "userId", u.get("id"), "comment", call.get("comment").trim(), "time", Shapes.now())));
        });
        server.api("follow", call -> {
            JsonObject u = call.requireUser();
            JsonObject author = s.byId("users", call.get("authorId"));
            if (author == null) return message(204, "No such author");
            String me = Accounts.userId(u), them = Accounts.userId(author);
            s.delete("follows", r -> str(r, "userId").equals(me) && str(r, "authorId").equals(them));
            if (call.get("is_follow").equals("1") || call.get("is_follow").equals("true")) {
                s.insert("follows", obj("userId", u.get("id"), "authorId", author.get("id"), "seen", Shapes.now()));
                return message(200, "You follow " + str(author, "userName"));
            }
            return message(200, "You no longer follow " + str(author, "userName"));
        });
        server.api("getAllFollowedBlogs", call -> {
            JsonObject u = call.requireUser();
            List<JsonObject> rows = blogs(s, Shapes.scid(call), b -> follows(s, u, str(b, "blogAuthorId")) != null);
            return list(s, Shapes.page(rows, call.getInt("pageNo", 1), 1, 10), u);
        });
        server.api("getBlogFollowStatus", call -> {
            JsonObject u = call.requireUser();
            List<JsonObject> follows = s.select("follows", r -> str(r, "userId").equals(Accounts.userId(u)));
            if (call.get("status").equals("0")) {
                for (JsonObject f : follows) f.addProperty("seen", Shapes.now());
                return message(200, "0");
            }
            boolean fresh = false;
            for (JsonObject f : follows)
                for (JsonObject b : s.select("blogs", b -> str(b, "blogAuthorId").equals(str(f, "authorId"))))
                    fresh |= b.get("blogTime").getAsLong() > f.get("seen").getAsLong();
            return message(200, fresh ? "1" : "0");
        });
        server.api("getNoticeList", call -> {
            JsonObject u = call.requireUser();
            List<JsonObject> rows = notices(s, u, Shapes.scid(call));
            JsonArray out = new JsonArray();
            for (JsonObject n : Shapes.page(rows, call.getInt("pageNo", 1), 1, 10)) out.add(notice(s, n, u, false));
            return out;
        });
        server.api("getNoticeDetailsById", call -> {
            JsonObject u = call.requireUser();
            String id = call.get("noticeId").isEmpty() ? call.get("blogId") : call.get("noticeId");
            JsonObject n = s.byId("notices", id);
            if (n == null) throw new Reply.Status(404, "No such notice");
            if (s.first("noticeReads", r -> str(r, "userId").equals(Accounts.userId(u)) && str(r, "noticeId").equals(id)) == null)
                s.insert("noticeReads", obj("userId", u.get("id"), "noticeId", n.get("id")));
            return notice(s, n, u, true);
        });
        server.api("disAllowNotice", call -> {
            JsonObject u = call.requireUser();
            JsonObject n = s.byId("notices", call.get("campaignId"));
            if (n == null) return failDesc("204", "No such notice");
            s.insert("hiddenNotices", obj("userId", u.get("id"), "noticeId", n.get("id")));
            return okDesc("The notice was removed");
        });
        server.api("getWelcomeNotification", call -> {
            JsonObject u = call.requireUser();
            if (s.first("notices", n -> str(n, "userId").equals(Accounts.userId(u)) && str(n, "kind").equals("welcome")) != null)
                return message(200, "Welcome already sent");
            s.insert("notices", obj("type", "notice", "kind", "welcome", "userId", u.get("id"), "scid", Shapes.num(u, "scid"),
                    "title", "Welcome, " + str(u, "fName") + "!", "desc", "<p>Thank you for joining. Explore articles, measure your skin and book a doctor.</p>",
                    "image", Seed.media("welcome.png"), "time", Shapes.now(), "campaignId", "", "actionText", "", "incentive_type", "sb_points"));
            return message(200, "Welcome sent");
        });
        server.api("campaignParticipate", call -> joinCampaign(s, call, "join"));
        server.api("shareCampaign", call -> joinCampaign(s, call, "share"));
        server.api("getBeautyTips", call -> {
            List<JsonObject> tips = s.select("beautyTips", r -> true);
            if (tips.isEmpty()) return Reply.fail("204", "No tip today");
            JsonObject t = tips.get(LocalDate.now().getDayOfYear() % tips.size());
            return Reply.ok(obj("title", str(t, "title"), "image", str(t, "image"), "description", str(t, "description"),
                    "actionText", str(t, "actionText"), "actionType", str(t, "actionType")));
        });
        server.api("getHoroscopeByName", call -> {
            String name = call.get("horoscopeName").trim().toLowerCase();
            JsonObject h = s.first("horoscopes", r -> !name.isEmpty() && name.startsWith(str(r, "name")));
            if (h == null) throw new Reply.Status(404, "No horoscope for " + name);
            return obj("horoscopeContent", str(h, "text"));
        });
        server.api("getWeather", call -> weather(call));
        server.api("getBlogRecommendedProducts", call -> {
            JsonObject b = s.byId("blogs", call.get("blogId"));
            int size = Math.max(1, call.getInt("size", 3));
            JsonArray out = new JsonArray();
            for (JsonObject p : s.select("products", p -> b == null || str(p, "ctg").equalsIgnoreCase(str(b, "categoryName"))))
                if (out.size() < size) out.add(product(s, p, call.user));
            return Reply.ok(out);
        });
        server.api("addAndDeleteWishlist", call -> {
            JsonObject u = call.requireUser();
            JsonObject p = s.byId("products", call.get("pId"));
            if (p == null) return failDesc("204", "No such product");
            String me = Accounts.userId(u);
            s.delete("wishlist", r -> str(r, "userId").equals(me) && str(r, "productId").equals(str(p, "id")));
            if (call.get("action").equals("1")) {
                s.insert("wishlist", obj("userId", u.get("id"), "productId", p.get("id")));
                return okDesc("Added to your wishlist");
            }
            return okDesc("Removed from your wishlist");
        });
        server.api("getSpecialPackageList", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject n : s.select("notices", r -> str(r, "type").equals("special_package") && visible(r, Shapes.scid(call))))
                out.add(obj("blogId", n.get("id"), "title", str(n, "title"), "listPrice", str(n, "listPrice"), "sellingPrice", str(n, "sellingPrice"),
                        "discountPercent", str(n, "discountPercent"), "doctor", doctor(s, n)));
            return out;
        });
        server.api("getSpecialPackageDetail", call -> {
            JsonObject n = s.byId("notices", call.get("blogId"));
            if (n == null || !str(n, "type").equals("special_package")) throw new Reply.Status(404, "No such package");
            String me = Accounts.userId(call.user);
            boolean bought = s.first("packagePurchases", r -> str(r, "userId").equals(me) && str(r, "blogId").equals(str(n, "id"))) != null;
            return obj("blogId", n.get("id"), "type", "special_package", "title", str(n, "title"), "blogDesc", str(n, "desc"),
                    "multiPackageContent", str(n, "desc"), "blogImagePath", str(n, "image"), "blogImageSitePath", str(n, "image"),
                    "listPrice", str(n, "listPrice"), "sellingPrice", str(n, "sellingPrice"),
                    "startDate", java.time.Instant.ofEpochMilli(n.get("time").getAsLong()).atZone(ZoneOffset.UTC).toLocalDate().toString(),
                    "purchasestatus", bought ? "1" : "0", "leftUsage", bought ? "0" : "1", "actionText", bought ? "Purchased" : "Buy",
                    "coupon", obj("code", str(n, "couponCode")), "doctor", doctor(s, n));
        });
    }

    // ---- articles

    private static boolean visible(JsonObject row, String scid) {
        String at = str(row, "scid");
        return at.isEmpty() || at.equals(Seed.CLINIC_ID) || at.equals(scid);
    }

    private static List<JsonObject> blogs(Store s, String scid, java.util.function.Predicate<JsonObject> where) {
        List<JsonObject> rows = s.select("blogs", b -> visible(b, scid) && where.test(b));
        rows.sort(Comparator.comparingLong((JsonObject b) -> b.get("blogTime").getAsLong()).reversed());
        return rows;
    }

    private static JsonObject follows(Store s, JsonObject u, String authorId) {
        return u == null ? null : s.first("follows", r -> str(r, "userId").equals(Accounts.userId(u)) && str(r, "authorId").equals(authorId));
    }

    private static int count(Store s, String table, String blogId) {
        return s.select(table, r -> str(r, "blogId").equals(blogId)).size();
    }

    private static boolean mine(Store s, String table, String blogId, JsonObject u) {
        return u != null && s.first(table, r -> str(r, "blogId").equals(blogId) && str(r, "userId").equals(Accounts.userId(u))) != null;
    }

    private static JsonArray list(Store s, List<JsonObject> rows, JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject b : rows) out.add(blog(s, b, u));
        return out;
    }

    /** An article as BlogRetroModel reads it. */
    static JsonObject blog(Store s, JsonObject b, JsonObject u) {
        String id = str(b, "id");
        JsonObject author = s.byId("users", str(b, "blogAuthorId"));
        int likes = count(s, "likes", id), saves = count(s, "shortlists", id), comments = count(s, "comments", id);
        boolean liked = mine(s, "likes", id, u), saved = mine(s, "shortlists", id, u);
        return obj("blogId", b.get("id"), "userId", b.get("blogAuthorId"), "type", "blog", "blogTitle", str(b, "blogTitle"),
                "blogTime", b.get("blogTime"), "blogDesc", str(b, "blogDesc"), "blogImagePath", str(b, "blogImagePath"),
                "blogImageSitePath", str(b, "blogImagePath"), "detailImagePath", str(b, "blogImagePath"),
                "blogVideoPath", b.has("blogVideoPath") ? str(b, "blogVideoPath") : null, "youtubeUrl", str(b, "youtubeUrl"),
                "isPublic", 1, "isBlog", 1, "isQuestion", 0, "isFAQ", 0, "blogCategory", str(b, "categoryName"),
                "summary", obj("blogId", b.get("id"), "likes", likes, "comments", comments, "isShortlisted", saved ? 1 : 0,
                        "likedByTokenUser", liked ? 1 : 0, "shortlistedByTokenUser", saved ? 1 : 0, "shortlistCount", saves),
                "bloggerRole", 5, "blogAuthorId", b.get("blogAuthorId"), "blogAuthorName", str(author, "userName"),
                "blogAuthorImage", str(author, "profileImage"), "blogAuthorRole", author == null ? 5 : Shapes.num(author, "roleId"),
                "blogAuthorFollowed", follows(s, u, str(b, "blogAuthorId")) != null, "commentCount", comments, "likeCount", likes,
                "viewCount", str(b, "viewCount"), "actionType", str(b, "actionType"), "actionText", str(b, "actionText"),
                "actionBtnRequired", str(b, "actionBtnRequired"), "userName", str(author, "userName"), "userEmail", str(author, "email"),
                "userImage", str(author, "profileImage"), "about", str(author, "details"));
    }

    /** An article as BlogDetailRetroModel reads it: the list fields plus its comments. */
    private static JsonObject detail(Store s, JsonObject b, JsonObject u) {
        JsonObject d = blog(s, b, u);
        JsonArray meter = new JsonArray();
        for (JsonObject c : s.select("comments", r -> str(r, "blogId").equals(str(b, "id")))) meter.add(comment(s, c));
        d.add("blogSocialMeter", meter);
        d.addProperty("author", u != null && Accounts.userId(u).equals(str(b, "blogAuthorId")));
        d.addProperty("shareLink", Seed.BASE + "apilanding.php?api=getBlog&blogId=" + str(b, "id"));
        d.add("doctor", doctorCard(s, s.byId("users", str(b, "blogAuthorId"))));
        return d;
    }

    private static JsonObject comment(Store s, JsonObject c) {
        JsonObject u = s.byId("users", str(c, "userId"));
        return obj("id", c.get("id"), "blogId", c.get("blogId"), "userId", c.get("userId"), "doesLike", 0, "comment", str(c, "comment"),
                "isShortlisted", 0, "userImagePath", str(u, "profileImage"), "userName", u == null ? "" : str(u, "userName"),
                "commentTime", c.get("time"), "commentCount", 0, "doesLikeComment", false, "childComments", new JsonArray());
    }

    /** likeandcomment: doesLike and isShortlisted are "1" (set), "0" (clear) or "-1" (leave). */
    private static JsonObject likeOrSave(Store s, Call call) {
        JsonObject u = call.requireUser();
        JsonObject b = s.byId("blogs", call.get("blogId"));
        if (b == null) return failDesc("204", "No such article");
        set(s, "likes", b, u, call.get("doesLike"));
        set(s, "shortlists", b, u, call.get("isShortlisted"));
        if (!call.get("comment").trim().isEmpty())
            s.insert("comments", obj("blogId", b.get("id"), "userId", u.get("id"), "comment", call.get("comment").trim(), "time", Shapes.now()));
        return Reply.ok(blog(s, b, u).get("summary"));
    }

    private static void set(Store s, String table, JsonObject b, JsonObject u, String flag) {
        String blogId = str(b, "id"), me = Accounts.userId(u);
        if (flag.equals("1") && !mine(s, table, blogId, u)) s.insert(table, obj("blogId", b.get("id"), "userId", u.get("id"), "time", Shapes.now()));
        if (flag.equals("0")) s.delete(table, r -> str(r, "blogId").equals(blogId) && str(r, "userId").equals(me));
    }

    // ---- notices and campaigns

    private static List<JsonObject> notices(Store s, JsonObject u, String scid) {
        String me = Accounts.userId(u);
        List<JsonObject> rows = s.select("notices", n -> (str(n, "userId").isEmpty() ? visible(n, scid) : str(n, "userId").equals(me))
                && s.first("hiddenNotices", h -> str(h, "userId").equals(me) && str(h, "noticeId").equals(str(n, "id"))) == null);
        rows.sort(Comparator.comparingLong((JsonObject n) -> n.get("time").getAsLong()).reversed());
        return rows;
    }

    private static JsonObject joined(Store s, JsonObject u, String noticeId) {
        return s.first("campaignJoins", r -> str(r, "userId").equals(Accounts.userId(u)) && str(r, "noticeId").equals(noticeId));
    }

    /** A notice as BlogRetroModel (list) or BlogDetailRetroModel (detail) reads it. */
    private static JsonObject notice(Store s, JsonObject n, JsonObject u, boolean detail) {
        String id = str(n, "id");
        JsonObject join = joined(s, u, id);
        boolean read = s.first("noticeReads", r -> str(r, "userId").equals(Accounts.userId(u)) && str(r, "noticeId").equals(id)) != null;
        JsonObject o = obj("blogId", n.get("id"), "noticeId", n.get("id"), "type", str(n, "type"), "blogTitle", str(n, "title"),
                "blogDesc", str(n, "desc"), "blogImagePath", str(n, "image"), "blogImageSitePath", str(n, "image"), "detailImagePath", str(n, "image"),
                "blogTime", n.get("time"), "isPublic", 1, "isBlog", 0, "isQuestion", 0, "isFAQ", 0, "actionText", str(n, "actionText"),
                "actionType", str(n, "type"), "actionBtnRequired", str(n, "actionText").isEmpty() ? "0" : "1",
                "incentive_type", str(n, "incentive_type"), "campaignJoin", join != null ? "1" : "0",
                "redeemed", join != null && join.has("redeemed") ? "1" : "0", "readStatus", read ? "1" : "0",
                "summary", obj("blogId", n.get("id"), "likes", 0, "comments", 0, "isShortlisted", 0, "likedByTokenUser", 0,
                        "shortlistedByTokenUser", 0, "shortlistCount", 0), "commentCount", 0, "likeCount", 0);
        if (detail) {
            o.add("blogSocialMeter", new JsonArray());
            o.addProperty("membership", "0");
            o.addProperty("couponC", str(n, "couponCode"));
            o.add("doctor", doctor(s, n));
            o.addProperty("consultId", 0);
            o.addProperty("author", false);
            o.addProperty("blogAuthorFollowed", false);
        }
        return o;
    }

    private static JsonObject doctor(Store s, JsonObject n) {
        return doctorCard(s, s.byId("users", str(n, "doctorId")));
    }

    private static JsonObject doctorCard(Store s, JsonObject d) {
        if (d == null) return null;
        return obj("id", d.get("id"), "name", str(d, "userName"), "image", str(d, "profileImage"), "city", str(d, "city"), "rating", "4.8");
    }

    /** campaignParticipate, shareCampaign and verifyPassword (the clinic gift's password) on a notice. */
    static JsonObject joinCampaign(Store s, Call call, String kind) {
        JsonObject u = call.requireUser();
        JsonObject n = s.byId("notices", call.get("campaignId"));
        if (n == null) return failDesc("204", "No such campaign");
        JsonObject join = joined(s, u, str(n, "id"));
        if (kind.equals("share")) {
            s.insert("campaignShares", obj("userId", u.get("id"), "noticeId", n.get("id"), "time", Shapes.now()));
            return okDesc("Thank you for sharing");
        }
        if (kind.equals("password")) {
            if (!str(n, "password").equals(call.get("password"))) return failDesc("401", "The password is wrong");
            if (join != null && join.has("redeemed")) return failDesc("409", "You already got this award");
            if (join == null) join = s.insert("campaignJoins", obj("userId", u.get("id"), "noticeId", n.get("id"), "time", Shapes.now()));
            join.addProperty("redeemed", true);
            return okDesc("Your award is ready");
        }
        if (join != null) return failDesc("409", "You already joined");
        s.insert("campaignJoins", obj("userId", u.get("id"), "noticeId", n.get("id"), "time", Shapes.now()));
        if (str(n, "incentive_type").equals("sb_points")) u.addProperty("points", Shapes.num(u, "points") + 10);
        return okDesc("You joined " + str(n, "title"));
    }

    // ---- products

    private static JsonObject product(Store s, JsonObject p, JsonObject u) {
        String me = Accounts.userId(u);
        boolean wished = s.first("wishlist", r -> str(r, "userId").equals(me) && str(r, "productId").equals(str(p, "id"))) != null;
        int mrp = Shapes.num(p, "mrp"), sel = Shapes.num(p, "selpr");
        return obj("id", p.get("id"), "pId", p.get("id"), "ctg", str(p, "ctg"), "ctgId", p.get("ctgId"), "title", str(p, "title"),
                "mrp", str(p, "mrp"), "selpr", str(p, "selpr"), "dis", mrp == 0 ? "0" : String.valueOf((mrp - sel) * 100 / mrp),
                "cart", 0, "rating", str(p, "rating"), "wlst", wished ? 1 : 0, "img", str(p, "img"));
    }

    // ---- weather: sunrise and sunset worked out from the position (NOAA's sunrise equation), in epoch seconds

    private static JsonObject weather(Call call) {
        double lat, lng;
        try {
            lat = Double.parseDouble(call.get("lat"));
            lng = Double.parseDouble(call.get("lng"));
        } catch (NumberFormatException e) {
            throw new Reply.Status(400, "lat and lng are required");
        }
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        double n = today.toEpochDay() - 10957 + 0.0008;
        double jStar = n - lng / 360.0;
        double m = Math.toRadians((357.5291 + 0.98560028 * jStar) % 360);
        double c = 1.9148 * Math.sin(m) + 0.02 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m);
        double lambda = Math.toRadians((Math.toDegrees(m) + c + 180 + 102.9372) % 360);
        double transit = 2451545.0 + jStar + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * lambda);
        double decl = Math.asin(Math.sin(lambda) * Math.sin(Math.toRadians(23.44)));
        double cosW = (Math.sin(Math.toRadians(-0.833)) - Math.sin(Math.toRadians(lat)) * Math.sin(decl))
                / (Math.cos(Math.toRadians(lat)) * Math.cos(decl));
        double w = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosW))));
        long rise = Math.round((transit - w / 360.0 - 2440587.5) * 86400), set = Math.round((transit + w / 360.0 - 2440587.5) * 86400);
        return obj("sunrise", rise, "sunset", set);
    }
}
