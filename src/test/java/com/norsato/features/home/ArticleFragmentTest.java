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

/** The article page of the bottom bar (J5): category chips, paging to the end, opening an article. */
@Config(qualifiers = "w411dp-h891dp") // a phone on which a whole article card fits the list
public class ArticleFragmentTest extends HomeTestBase {

    private static String title(View item) {
        return ((TextView) item.findViewById(R.id.textheading)).getText().toString();
    }

    @Test
    public void browseFilterPageAndOpenArticles() {
        HomeActivity home = openHome();
        tap(home.findViewById(R.id.mirror_btn));
        RecyclerView list = home.findViewById(R.id.recycler_view2);
        waitFor("the articles", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertTrue(shows(home, "Articles"));

        // scrolling to the end asks for the next page, which is empty
        list.scrollToPosition(5);
        idle(100);
        list.scrollBy(0, 10);
        waitFor("the end of the list", () -> "No more articles".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView chips = home.findViewById(R.id.category_recycler_view2);
        tap(item(chips, 2));
        waitFor("the nutrition articles", () -> list.getAdapter().getItemCount() == 1);
        View article = item(list, 0);
        assertEquals("Foods that help your skin glow", title(article));

        tap(article.findViewById(R.id.cart_root));
        waitFor("the article", () -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlogDetailFragment);
        waitFor("its text", () -> shows(home, "Foods that help your skin glow"));
    }
}
