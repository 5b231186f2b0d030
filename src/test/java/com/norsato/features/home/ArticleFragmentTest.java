/*
 * Walks the article tab of the home. The mirror button opens it, and the list is scrolled to its
 * end until the app reports that no pages remain. A category chip then narrows the list, and
 * tapping the first card opens its detail. The card's title is looked up in backend.store to
 * confirm its category. The detail is accepted only when BlogDetailFragment holds the container
 * and shows that same title.
 */
package com.norsato.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.features.home.fragment.BlogDetailFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The article page of the bottom bar: category chips, paging to the end, opening an article. */
@Config(qualifiers = "w411dp-h891dp") // a phone on which a whole article card fits the list
public class ArticleFragmentTest extends HomeTestBase {

    /**
     * Reads a card's heading, used both to find the blog in the store and to check the detail
     * page.
     */
    private static String title(View item) {
        return ((TextView) item.findViewById(R.id.textheading)).getText().toString();
    }

    @Test
    public void browseFilterPageAndOpenArticles() {
        HomeActivity home = openHome();
        tap(home.findViewById(R.id.mirror_btn));
        RecyclerView list = home.findViewById(R.id.recycler_view2);
        waitFor("the articles", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(shows(home, "Articles"));

        // scrolling to the end asks for the next pages until one comes back empty
        for (int i = 0; i < 5 && !"No more articles".equals(ShadowToast.getTextOfLatestToast()); i++) {
            // At most five rounds: jump to the last item, then nudge 10 px so a scroll happens at
            // the end; the loop stops early once the toast appears.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle(100);
            list.scrollBy(0, 10);
            idle(500);
        }
        assertEquals("No more articles", ShadowToast.getTextOfLatestToast());

        // The unfiltered count after paging is kept; the filter counts as applied once the item
        // count differs from it.
        int all = list.getAdapter().getItemCount();
        tap(home.findViewById(R.id.category_recycler_view2), "Nutrition");
        waitFor("the nutrition articles", () -> list.getAdapter().getItemCount() != all);
        View article = item(list, 0);
        String title = title(article);
        // The first card after filtering must be a blog whose categoryName in the store is
        // Nutrition.
        assertEquals("Nutrition", Store.str(backend.store.first("blogs", b -> Store.str(b, "blogTitle").equals(title)), "categoryName"));

        tap(article.findViewById(R.id.cart_root));
        waitFor("the article", () -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlogDetailFragment
                && shows(home, title));
    }
}
