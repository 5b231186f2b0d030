/*
 * Robolectric test of an article's comments, driven from the signed-in patient's home feed. It
 * finds an article card on screen and matches its heading to a blog in the backend store to count
 * that blog's comments. It then opens the article and its comment fragment in home's container and
 * checks the list shows that count. An empty message only raises a toast; a real one must add one
 * row both to the list and to the store.
 */
package com.norsato.features.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norsato.AppTestBase;
import com.norsato.R;
import com.norsato.features.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** An article's comments are read and a new one is posted, from the comment button of an article opened on home. */
public class CommentTest extends AppTestBase {

    @Test
    public void commentsAreReadAndPosted() {
        signIn("patient@example.com", "patient123");
        HomeActivity home = start(HomeActivity.class);
        RecyclerView articles = home.findViewById(R.id.recycler_view);
        waitFor("the articles", () -> articles.getAdapter() != null && articles.getAdapter().getItemCount() > 1);
        // Scrolling brings later cards into layout, since only laid-out children are searched
        // below.
        articles.scrollToPosition(1);
        View[] card = new View[1];
        waitFor("an article", () -> {
            for (int i = 0; i < articles.getChildCount(); i++)
                if (articles.getChildAt(i).findViewById(R.id.comment) != null && articles.getChildAt(i).findViewById(R.id.llWeather) == null)
                    return (card[0] = articles.getChildAt(i)) != null;
            return false;
        });
        String title = ((android.widget.TextView) card[0].findViewById(R.id.textheading)).getText().toString();
        // A blog's heading may come from its title or its blogTitle field, so both are compared,
        // and a missing field reads as empty text.
        JsonObject blog = backend.store.first("blogs", b -> title.equals(b.get("title") == null ? "" : b.get("title").getAsString())
                || title.equals(b.get("blogTitle") == null ? "" : b.get("blogTitle").getAsString()));
        assertNotNull(title, blog);
        String blogId = blog.get("id").getAsString();
        // This count before posting checks the list shown and, later, that exactly one comment was
        // added.
        int before = backend.store.select("comments", c -> c.get("blogId").getAsString().equals(blogId)).size();

        card[0].findViewById(R.id.cart_root).performClick();
        waitFor("the article", () -> home.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.comment_btn) != null);
        home.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.comment_btn).performClick();
        // Gives the fragment transaction started by the comment button time to run before the top
        // fragment is read.
        idle(100);
        Fragment top = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(top instanceof CommentFragment);
        RecyclerView list = top.getView().findViewById(R.id.recyclerview);
        waitFor("the comments", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == before);

        top.getView().findViewById(R.id.btnMessage).performClick();
        assertEquals(home.getString(R.string.str_plz_enter_msg), ShadowToast.getTextOfLatestToast());
        ((EditText) top.getView().findViewById(R.id.edtSendMessage)).setText("Very helpful, thank you");
        top.getView().findViewById(R.id.btnMessage).performClick();
        waitFor("the new comment", () -> list.getAdapter().getItemCount() == before + 1);
        List<JsonObject> comments = backend.store.select("comments", c -> c.get("blogId").getAsString().equals(blogId));
        assertEquals(before + 1, comments.size());
        // The new comment is expected as the last of that blog's comments in the store.
        assertEquals("Very helpful, thank you", comments.get(comments.size() - 1).get("comment").getAsString());
    }
}
