// Part of the backend stand-in (server B): beauty plans' products, the shop cart and special package purchases.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.Shapes.failDesc;
import static backend.Shapes.obj;
import static backend.Shapes.str;

final class Plans {
    private Plans() {
    }

    /** Plan ids 1..8 (dark circle, pore, wrinkle, uniformity, acne, spot, smoothness, redness) and words of the products that suit them. */
    private static final String[][] PLAN_WORDS = {{"night cream", "vitamin c"}, {"cleanser", "sunscreen"}, {"night cream", "sunscreen"},
            {"vitamin c", "sunscreen"}, {"cleanser"}, {"sunscreen", "vitamin c"}, {"night cream", "cleanser"}, {"cleanser", "night cream"}};

    static void register(BackendServer server) {
        Store s = server.store;
        if (s.first("planProducts", r -> true) == null)
            for (int i = 0; i < PLAN_WORDS.length; i++)
                for (String w : PLAN_WORDS[i])
                    for (JsonObject p : s.select("products", r -> str(r, "title").toLowerCase().contains(w)))
                        s.insert("planProducts", obj("planId", i + 1, "productId", p.get("id")));
        server.api("getEnhanceProductByCategory", call -> {
            JsonObject u = call.requireUser();
            JsonObject out = new JsonObject();
            for (String id : call.get("id").split("\\|")) {
                if (!id.trim().matches("[1-8]")) continue;
                JsonArray list = new JsonArray();
                for (JsonObject link : s.select("planProducts", r -> str(r, "planId").equals(id.trim()))) {
                    JsonObject p = s.byId("products", str(link, "productId"));
                    if (p != null) list.add(product(s, p, u));
                }
                out.add(id.trim(), list);
            }
            if (out.size() == 0) return failDesc("400", "Plan ids (1 to 8, joined by |) are required");
            return Reply.ok(out);
        });
        server.api("addMultiProductsToCart", call -> {
            JsonObject u = call.requireUser();
            int added = 0;
            for (String id : call.get("id").split("\\|")) {
                JsonObject p = s.byId("products", id.trim());
                if (p == null) continue;
                JsonObject line = s.first("cart", r -> str(r, "userId").equals(str(u, "id")) && str(r, "productId").equals(str(p, "id")));
                if (line == null) s.insert("cart", obj("userId", u.get("id"), "productId", p.get("id"), "quantity", 1));
                else line.addProperty("quantity", Shapes.num(line, "quantity") + 1);
                added++;
            }
            if (added == 0) return failDesc("204", "No such products");
            int items = 0;
            for (JsonObject l : s.select("cart", r -> str(r, "userId").equals(str(u, "id")))) items += Shapes.num(l, "quantity");
            return Reply.ok(obj("description", added + " products added to your cart", "cartCount", items));
        });
        server.api("purchaseSpecialPackage", call -> {
            JsonObject u = call.requireUser();
            JsonObject n = s.byId("notices", call.get("campaignId"));
            if (n == null || !str(n, "type").equals("special_package")) return failDesc("204", "No such package");
            if (s.first("packagePurchases", r -> str(r, "userId").equals(str(u, "id")) && str(r, "blogId").equals(str(n, "id"))) != null)
                return failDesc("409", "You already bought this package");
            double price = Shapes.num(n, "sellingPrice");
            JsonObject tx = Payments.transaction(s, u, call.get("walletTranId"));
            double due = Payments.due(s, u, tx, price);
            JsonObject order = s.first("orders", r -> str(r, "orderId").equals(call.get("transactionId")) && str(r, "userId").equals(str(u, "id")));
            if (due > 0 && (order == null || !str(order, "status").equals("paid")))
                return failDesc("402", "Payment of " + Math.round(due) + " was not received, so the package was not bought");
            Payments.settle(s, u, tx);
            s.insert("packagePurchases", obj("userId", u.get("id"), "blogId", n.get("id"), "amount", due, "time", Shapes.now()));
            return Reply.ok(obj("description", "You bought " + str(n, "title")));
        });
    }

    /** A product as ProductObj reads it, with the caller's cart quantity and wishlist mark. */
    private static JsonObject product(Store s, JsonObject p, JsonObject u) {
        JsonObject line = s.first("cart", r -> str(r, "userId").equals(str(u, "id")) && str(r, "productId").equals(str(p, "id")));
        boolean wished = s.first("wishlist", r -> str(r, "userId").equals(str(u, "id")) && str(r, "productId").equals(str(p, "id"))) != null;
        int mrp = Shapes.num(p, "mrp"), sel = Shapes.num(p, "selpr");
        return obj("ctg", str(p, "ctg"), "ctgId", p.get("ctgId"), "pId", p.get("id"), "title", str(p, "title"), "mrp", mrp, "selpr", sel,
                "dis", mrp == 0 ? "0" : String.valueOf((mrp - sel) * 100 / mrp), "cart", line == null ? 0 : Shapes.num(line, "quantity"),
                "rating", str(p, "rating"), "wlst", wished ? 1 : 0, "img", str(p, "img"));
    }
}
