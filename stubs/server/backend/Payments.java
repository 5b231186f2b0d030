// Part of the backend stand-in (server B): prices, coupons, wallet points and payment orders. The payment gateway is not rebuilt: orders stay unpaid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.LocalDate;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;

import static backend.Shapes.failDesc;
import static backend.Shapes.message;
import static backend.Shapes.obj;
import static backend.Shapes.str;

final class Payments {
    private Payments() {
    }

    private static final int MAX_POINTS = 100;
    private static final KeyPair GATEWAY_KEY = rsaKey();

    static void register(BackendServer server) {
        Store s = server.store;
        if (s.first("coupons", r -> true) == null) {
            coupon(s, "WELCOME10", "Welcome offer", 10, 200, 1, "remote_diagnosis", "", 90);
            coupon(s, "ASHA20", "20% off with Dr. Asha Rao", 20, 300, 2, "remote_diagnosis", String.valueOf(Seed.DOCTOR_ID), 60);
        }
        server.api("get_coupon_list", call -> {
            JsonObject u = call.requireUser();
            JsonArray out = new JsonArray();
            for (JsonObject c : s.select("coupons", r -> valid(r, u))) {
                int used = uses(s, u, str(c, "couponCode"));
                if (used >= Shapes.num(c, "noUses")) continue;
                JsonObject o = c.deepCopy();
                o.addProperty("couponUsed", used);
                o.add("expiryDate", Water.date(LocalDate.parse(str(c, "edate")).toEpochDay() * 86400000L));
                o.add("createDate", Water.date(c.get("created").getAsLong()));
                o.add("updateDate", Water.date(c.get("created").getAsLong()));
                o.remove("created");
                out.add(o);
            }
            return obj("success", out.size() > 0 ? "true" : "false", "response", out);
        });
        server.api("applyPromoCode", call -> {
            JsonObject u = call.requireUser();
            JsonObject c = check(s, u, call.get("coupon"), call.get("serviceType"), call.get("campaignId"));
            if (c.has("error")) return failDesc("204", str(c, "error"));
            return Reply.ok(obj("description", "Coupon " + str(c, "couponCode") + " gives " + str(c, "amount") + "% off",
                    "discount", str(c, "amount"), "promocode", str(c, "couponCode")));
        });
        server.api("makePayment", call -> {
            JsonObject u = call.requireUser();
            int points = call.getInt("points", 0);
            if (points < 0 || points > Math.min(MAX_POINTS, Shapes.num(u, "points"))) return failDesc("400", "You do not have that many points");
            JsonObject c = null;
            if (!call.get("coupon").isEmpty()) {
                c = check(s, u, call.get("coupon"), call.get("serviceType"), call.get("campaignId"));
                if (c.has("error")) return failDesc("204", str(c, "error"));
            }
            if (points == 0 && c == null) return failDesc("400", "Nothing to apply: give points or a coupon");
            JsonObject tx = s.insert("transactions", obj("userId", u.get("id"), "points", points, "coupon", c == null ? "" : str(c, "couponCode"),
                    "discount", c == null ? 0 : Shapes.num(c, "amount"), "maxDiscount", c == null ? 0 : Shapes.num(c, "maxDiscount"),
                    "serviceType", call.get("serviceType"), "campaignId", call.get("campaignId"), "status", "reserved", "time", Shapes.now()));
            return Reply.ok(obj("description", "Points and coupon reserved", "tempTid", tx.get("id")));
        });
        server.api("verifyofflineCoupon", call -> {
            JsonObject u = call.requireUser();
            JsonObject n = s.byId("notices", call.get("campaignId"));
            if (n == null || str(n, "couponCode").isEmpty() && !str(n, "incentive_type").equals("clinic_gift"))
                return obj("success", "false", "response", obj("description", "This campaign has no voucher"));
            if (str(u, "socialId").isEmpty() && !str(n, "password").isEmpty())
                return obj("success", "false", "response", obj("description", "Please enter the clinic password"));
            if (str(n, "type").equals("special_package")
                    && s.first("packagePurchases", r -> str(r, "userId").equals(str(u, "id")) && str(r, "blogId").equals(str(n, "id"))) == null)
                return obj("success", "false", "response", obj("description", "Buy the package first"));
            JsonObject join = s.first("campaignJoins", r -> str(r, "userId").equals(str(u, "id")) && str(r, "noticeId").equals(str(n, "id")));
            if (join != null && join.has("redeemed")) return obj("success", "false", "response", obj("description", "You already redeemed this voucher"));
            if (join == null) join = s.insert("campaignJoins", obj("userId", u.get("id"), "noticeId", n.get("id"), "time", Shapes.now()));
            join.addProperty("redeemed", true);
            return obj("success", "true", "response", obj("couponCode", str(n, "couponCode"), "title", str(n, "title"), "scid", Shapes.num(n, "scid"),
                    "status", "redeemed", "description", "Your voucher for " + str(n, "title") + " is redeemed"));
        });
        BackendServer.Handler details = call -> {
            JsonObject u = call.requireUser();
            JsonObject o = s.insert("orders", obj("orderId", String.valueOf(1_000_000 + s.select("orders", r -> true).size() + 1),
                    "userId", u.get("id"), "status", "unpaid", "time", Shapes.now()));
            return obj("accessCode", "LOCAL-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase(), "merchantId", "LOCALMERCHANT",
                    "orderId", str(o, "orderId"), "redirectUrl", "paymentDetails/addPaymentDetails", "cancelUrl", "paymentDetails/addPaymentDetails",
                    "rsaUrl", "GetRSA.jsp");
        };
        server.path("paymentDetailsController/getPaymentRequestDetails", details);
        server.path("getPaymentRequestDetails", details);
        // The gateway's key for an unpaid order: the app encrypts the amount with it for the transaction page.
        server.path("GetRSA.jsp", call -> s.first("orders", r -> str(r, "orderId").equals(call.get("order_id")) && str(r, "status").equals("unpaid")) == null
                ? "!ERROR!No unpaid order " + call.get("order_id") : Base64.getEncoder().encodeToString(GATEWAY_KEY.getPublic().getEncoded()));
        // The gateway's transaction page (WebViewPresenter posts the payment form here): no gateway runs here, so the order stays
        // unpaid and the page sends the browser back to the cancel address with the status "Aborted".
        server.path("transaction/initTrans", call -> {
            String orderId = call.get("order_id").isEmpty() ? call.get("MerchantOrderNo") : call.get("order_id");
            JsonObject o = s.first("orders", r -> str(r, "orderId").equals(orderId));
            if (o != null) {
                o.addProperty("gatewayTry", Shapes.now());
                o.addProperty("gatewayRequest", decrypt(call.get("enc_val")));
            }
            String text = "Aborted: the payment gateway is not available here; order " + orderId + " stays unpaid.";
            String back = call.get("cancel_url");
            if (back.isEmpty()) return "<html><body><p>" + text + "</p></body></html>";
            return "<html><body onload=\"document.forms[0].submit()\"><p>" + text + "</p><form method=\"post\" action=\"" + back.replace("\"", "")
                    + "\"><input type=\"hidden\" name=\"order_id\" value=\"" + orderId.replace("\"", "") + "\"/>"
                    + "<input type=\"hidden\" name=\"order_status\" value=\"Aborted\"/></form></body></html>";
        });
        server.path("paymentDetails/addPaymentDetails", call -> {
            JsonObject o = s.first("orders", r -> str(r, "orderId").equals(call.get("order_id")) || str(r, "orderId").equals(call.get("orderId")));
            if (o == null) return message(204, "No such order");
            o.addProperty("gatewayReply", call.params.toString());
            return message(402, "Order " + str(o, "orderId") + (call.get("order_status").isEmpty() ? "" : " " + call.get("order_status"))
                    + " is unpaid: the payment gateway is not available here");
        });
    }

    private static void coupon(Store s, String code, String title, int percent, int max, int uses, String on, String doctorId, int days) {
        s.insert("coupons", obj("couponCode", code, "title", title, "amount", String.valueOf(percent), "maxDiscount", String.valueOf(max),
                "noUses", String.valueOf(uses), "applyon", on, "scid", 1, "products", new JsonArray(), "cdata", new JsonArray(), "minPrice", 0,
                "couponType", "percent", "description", percent + "% off, up to " + max, "tZ", "Asia/Kolkata", "num_id", s.select("coupons", r -> true).size() + 1,
                "status", "1", "edate", LocalDate.now().plusDays(days).toString(), "doctorId", doctorId, "created", Shapes.now()));
    }

    static boolean valid(JsonObject c, JsonObject u) {
        return str(c, "status").equals("1") && str(c, "edate").compareTo(LocalDate.now().toString()) >= 0;
    }

    private static int uses(Store s, JsonObject u, String code) {
        return s.select("transactions", r -> str(r, "userId").equals(str(u, "id")) && str(r, "coupon").equalsIgnoreCase(code) && str(r, "status").equals("used")).size();
    }

    /** The coupon a code names for a service, or {"error": why}. A special package's own code gives its discount. */
    private static JsonObject check(Store s, JsonObject u, String code, String service, String campaignId) {
        String key = code == null ? "" : code.trim();
        if (key.isEmpty()) return obj("error", "Please enter a coupon code");
        if (service.equals("special_package")) {
            JsonObject n = s.byId("notices", campaignId);
            if (n == null || !str(n, "type").equals("special_package")) return obj("error", "No such package");
            if (!str(n, "couponCode").equalsIgnoreCase(key)) return obj("error", "This coupon is not valid for the package");
            return obj("couponCode", str(n, "couponCode"), "amount", str(n, "discountPercent"), "maxDiscount", str(n, "listPrice"));
        }
        JsonObject c = s.first("coupons", r -> str(r, "couponCode").equalsIgnoreCase(key));
        if (c == null) return obj("error", "Not a valid coupon");
        if (!valid(c, u)) return obj("error", "This coupon has expired");
        if (!service.isEmpty() && !str(c, "applyon").equals(service)) return obj("error", "This coupon is not for this service");
        if (uses(s, u, str(c, "couponCode")) >= Shapes.num(c, "noUses")) return obj("error", "You already used this coupon");
        return c;
    }

    private static KeyPair rsaKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the app encrypted with the gateway's key (amount and currency), or "" when it does not decrypt. */
    private static String decrypt(String encVal) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, GATEWAY_KEY.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encVal)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** A consult's price: the doctor's fee, video 100 more. */
    static double price(JsonObject d, String callType) {
        double fee;
        try {
            fee = Double.parseDouble(str(d, "consultationFee"));
        } catch (NumberFormatException e) {
            fee = 0;
        }
        return fee + ("2".equals(callType) ? 100 : 0);
    }

    /** The reserved points-and-coupon transaction a walletTranId names, or null. */
    static JsonObject transaction(Store s, JsonObject u, String id) {
        JsonObject tx = s.byId("transactions", id);
        return tx != null && str(tx, "userId").equals(str(u, "id")) && str(tx, "status").equals("reserved") ? tx : null;
    }

    /** What is left to pay after the transaction's coupon and points. */
    static double due(Store s, JsonObject u, JsonObject tx, double price) {
        if (tx == null) return price;
        double off = Math.min(price * Shapes.num(tx, "discount") / 100.0, Shapes.num(tx, "maxDiscount") > 0 ? Shapes.num(tx, "maxDiscount") : price);
        return Math.max(0, price - off - Shapes.num(tx, "points"));
    }

    /** Uses the transaction: its points leave the wallet and its coupon counts as used. */
    static void settle(Store s, JsonObject u, JsonObject tx) {
        if (tx == null) return;
        tx.addProperty("status", "used");
        u.addProperty("points", Math.max(0, Shapes.num(u, "points") - Shapes.num(tx, "points")));
    }
}
