package com.norsato.features.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.HomeTestBase;

import org.junit.Test;

import backend.Store;

/** The home feed (J2): recommended articles, category chips, the article list, likes. */
public class HomeFeedTest extends HomeTestBase {

    private static String title(View item) {
        return ((TextView) item.findViewById(R.id.textheading)).getText().toString();
    }

    @Test
    public void likeAnArticleAndFilterTheListByCategory() {
        HomeActivity home = openHome();
        RecyclerView rec = home.findViewById(R.id.rec_articles_recycler_view);
        View card = item(rec, 1);
        assertEquals("Choosing a sunscreen", title(card));
        TextView likes = card.findViewById(R.id.text_like);
        int before = Integer.parseInt(likes.getText().toString());
        tap(card.findViewById(R.id.like));
        waitFor("the like", () -> likes.getText().toString().equals(String.valueOf(before + 1)));
        assertNotNull(backend.store.first("shortlists", r -> Store.str(r, "blogId").equals("2") && Store.str(r, "userId").equals("122")));

        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals(1 + 6, list.getAdapter().getItemCount());
        tap(home, "Hair Care");
        waitFor("the hair care articles", () -> list.getAdapter().getItemCount() == 1 + 1);
        assertEquals("Why hair falls in monsoon", title(item(list, 1)));
        assertEquals("Hair Care", ((TextView) item(list, 0).findViewById(R.id.txtSelect)).getText().toString());
    }
}
