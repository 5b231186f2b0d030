/*
 * Opens a recommended article from the home screen and checks the product rows under it. The first
 * test matches the first row to its store product by name and checks the selling price, the struck
 * price, the whole-number discount and the heart. It then taps the heart until the wishlist holds
 * the product, and taps the row to find the shop's open event in the log. The second test blanks
 * one product's title in the store and checks that its row reads NA but still shows its price.
 */
package com.norsato.features.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.HomeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import backend.Store;

/** The products recommended under an article, with their prices, discount and wishlist heart. */
public class ProductRowTest extends HomeTestBase {

    /** The recommended article with this title, opened from home; its product rows once loaded. */
    private RecyclerView productsOf(String title) {
        HomeActivity home = openHome();
        RecyclerView articles = home.findViewById(R.id.rec_articles_recycler_view);
        View card = null;
        // There is no upper bound: the loop stops only at a card whose heading equals the title,
        // so the title must be among the articles.
        for (int i = 0; card == null; i++) {
            View item = item(articles, i);
            if (title.contentEquals(((TextView) item.findViewById(R.id.textheading)).getText())) card = item;
        }
        tap(card.findViewById(R.id.cart_root));
        // The product list may not be in the layout yet after the tap, hence the null check before
        // counting its children.
        waitFor("the products", () -> home.findViewById(R.id.recyclerViewProduct) != null
                && ((RecyclerView) home.findViewById(R.id.recyclerViewProduct)).getChildCount() > 0);
        return home.findViewById(R.id.recyclerViewProduct);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int heart(View row) {
        // Compares hearts by the drawable resource the bitmap was created from, read through
        // Robolectric's bitmap shadow.
        return shadowOf(((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgHeart)).getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void productsShowTheirPricesAndGoToTheWishlist() {
        RecyclerView products = productsOf("Choosing a sunscreen");
        assertEquals("the article's category", 3, products.getAdapter().getItemCount());
        View row = products.getChildAt(0);
        JsonObject product = backend.store.first("products", p -> Store.str(p, "title").equals(text(row, R.id.txtProductName)));
        assertNotNull(product);
        String rs = row.getContext().getString(R.string.str_rs);
        assertEquals(rs + product.get("selpr").getAsString() + " /-", text(row, R.id.txtPriceValue));
        assertEquals(rs + product.get("mrp").getAsString() + " /-", text(row, R.id.txtPriceActual));
        int mrp = product.get("mrp").getAsInt(), selpr = product.get("selpr").getAsInt();
        // The discount is an integer and truncated: an mrp of 500 with a selling price of 399
        // gives 101 * 100 / 500 = 20, shown as 20%.
        assertEquals((mrp - selpr) * 100 / mrp + "%", text(row, R.id.txtDisValue));
        assertEquals(R.drawable.heart_outline, heart(row));

        tap(row.findViewById(R.id.imgHeart));
        waitFor("the wishlist", () -> backend.store.first("wishlist", w -> Store.str(w, "productId").equals(Store.str(product, "id"))) != null);
        // The first child is looked up again instead of reusing row, since the list may rebind its
        // views after the wishlist change.
        waitFor("the full heart", () -> heart(products.getChildAt(0)) == R.drawable.heart);
        tap(products.getChildAt(0).findViewById(R.id.relMain));
        assertTrue("the store opens the product", ShadowLog.getLogsForTag("ReactNative").stream()
                .anyMatch(l -> l.msg.contains("emit[Menuclick") && l.msg.contains("name=detail") && l.msg.contains("id=" + Store.str(product, "id"))));
    }

    @Test
    public void aProductWithoutATitleStillShowsItsPrice() {
        JsonObject untitled = backend.store.first("products", p -> Store.str(p, "title").equals("Gentle foaming cleanser"));
        untitled.addProperty("title", "");
        try {
            RecyclerView products = productsOf("Choosing a sunscreen");
            View row = null;
            for (int i = 0; row == null; i++) if ("NA".contentEquals(((TextView) products.getChildAt(i).findViewById(R.id.txtProductName)).getText())) row = products.getChildAt(i);
            assertEquals(row.getContext().getString(R.string.str_rs) + "399 /-", text(row, R.id.txtPriceValue));
        } finally {
            // Restored in finally so the blank title does not outlast this test even when an
            // assertion fails.
            untitled.addProperty("title", "Gentle foaming cleanser");
        }
    }
}
