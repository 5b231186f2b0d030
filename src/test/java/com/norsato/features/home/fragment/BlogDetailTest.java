/*
 * Opens an article from the home feed's recommended list and checks its detail screen against the
 * in-memory backend store. openArticle remembers the tapped card's title and looks up the blog id
 * by that title. The tests then use that id to find rows that user "122" adds to likes, shortlists
 * and follows. The article's author is user "121".
 */
package com.norsato.features.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.features.consult.consultdetail.ConsultDetailActivity;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.HomeTestBase;

import org.junit.Test;

import backend.Store;

/** An article opened from the home feed: like, save, follow the author, share. */
public class BlogDetailTest extends HomeTestBase {

    /**
     * True when the table holds a row whose given field equals the value and whose userId is
     * "122", so only that user's own actions count.
     */
    private static boolean mine(String table, String field, String value) {
        return backend.store.first(table, r -> Store.str(r, field).equals(value) && Store.str(r, "userId").equals("122")) != null;
    }

    /** The article opened, and its id. */
    private String title, blogId;

    private HomeActivity openArticle(int position) {
        HomeActivity home = openHome();
        RecyclerView rec = home.findViewById(R.id.rec_articles_recycler_view);
        View card = item(rec, position);
        title = ((TextView) card.findViewById(R.id.textheading)).getText().toString();
        // The id comes from the first blog row whose blogTitle equals the card's heading, so two
        // blogs with the same title would resolve to the first one.
        blogId = Store.str(backend.store.first("blogs", b -> Store.str(b, "blogTitle").equals(title)), "id");
        tap(card.findViewById(R.id.cart_root));
        // Accepts either Follow or Unfollow, so the wait passes whatever follow state the author
        // starts in; it only needs the detail fragment to have bound its author row.
        waitFor("the article", () -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlogDetailFragment
                && (shows(home, "Unfollow") || shows(home, "Follow")));
        return home;
    }

    @Test
    public void likeSaveAndFollowTheAuthorOfAnArticle() {
        HomeActivity home = openArticle(2);
        assertTrue(shows(home, title));
        assertTrue(shows(home, Store.str(backend.store.byId("users", "121"), "userName")));

        tap(home.findViewById(R.id.like_btn));
        waitFor("the like", () -> mine("likes", "blogId", blogId));
        tap(home.findViewById(R.id.fav_btn));
        waitFor("the save", () -> mine("shortlists", "blogId", blogId));
        tap(home, "Follow");
        waitFor("the follow", () -> shows(home, "Unfollow"));
        assertTrue(mine("follows", "authorId", "121"));
        tap(home, "Unfollow");
        waitFor("the unfollow", () -> shows(home, "Follow"));
        // After unfollowing, no follows row of user 122 may remain at all, not just none for
        // author 121.
        assertNull(backend.store.first("follows", r -> Store.str(r, "userId").equals("122")));
    }

    @Test
    public void shareAnArticleOpenItsAuthorAndItsAction() {
        HomeActivity home = openArticle(0);
        while (nextStarted() != null) ;
        tap(home.findViewById(R.id.share_btn));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with the getBlog query carrying this article's id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("api=getBlog&blogId=" + blogId));
        tap(home.findViewById(R.id.txtDetail));
        assertEquals("blogDetail", nextOf(ConsultDetailActivity.class).getStringExtra("clickFrom"));
        // Opening the author stores the author's id, "121", under DOCTOR_ID.
        assertEquals("121", prefs().getString("DOCTOR_ID", ""));
        // the article's action: water tracking (the step tutorial comes first)
        tap(home, "Track water");
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals("water", next.getStringExtra("from"));
    }
}
