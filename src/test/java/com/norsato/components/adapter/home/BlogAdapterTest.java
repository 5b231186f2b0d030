/*
 * Drives a patient's home feed under Robolectric to check that an article card stays shut while
 * the stored clinic permissions lack articles, and opens once a silent push delivers a fuller
 * list. The test adds a consult-only copy of clinic 2 to the fake backend and stores it under the
 * secure-preference keys "scid" and "clinicPermissions". It then hands control to openArticles,
 * which starts HomeActivity, waits for the feed, and taps the first article card once before the
 * push and once after it. Comparing toast counts across the second tap shows that no toast at all
 * appeared.
 */
package com.norsato.components.adapter.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norsato.AppTestBase;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.fragment.BlogDetailFragment;
import com.norsato.features.notification.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The home feed's clinic gate: in a clinic other than 1, an article opens only if the clinic offers articles (a silent push updates what it offers). */
public class BlogAdapterTest extends AppTestBase {

    /** Stores a clinic's permissions as the clinic-code screen does after getCompanyData. */
    private static void attachTo(String scid, JsonArray permissions) {
        SecurePreferencesManager.getInstance().putString("scid", scid);
        SecurePreferencesManager.getInstance().putString("clinicPermissions", permissions.toString());
    }

    /** The article list of the home fragment. */
    private static RecyclerView feed(View view) {
        // Searches depth-first and returns the first WrapRecyclerView in child order, or null when
        // the tree has none.
        if (view instanceof com.kevin.wraprecyclerview.WrapRecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = feed(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Only rows the RecyclerView has laid out are its children, so an article that is off-screen
     * is not seen and the AssertionError is thrown.
     */
    private static View card(RecyclerView feed, int index) {
        for (int i = 0, cards = 0; i < feed.getChildCount(); i++) {
            View row = feed.getChildAt(i);
            // Rows with other ids are skipped, and the post-increment compares before counting:
            // for index 1, the first article row tests 0 == 1, then the second tests 1 == 1 and is
            // returned.
            if (row.getId() == R.id.blog_main_view && cards++ == index) return row.findViewById(R.id.cart_root);
        }
        throw new AssertionError("no article " + index);
    }

    @Test
    public void anArticleOpensOnlyInAClinicThatOffersArticles() {
        signIn("patient@example.com", "patient123", "patient");
        // A clinic that offers consultations only; the home screen loads its permissions.
        JsonObject clinic = backend.store.byId("clinics", "2").deepCopy();
        clinic.addProperty("id", 9);
        JsonArray consultOnly = new JsonArray();
        // If no permission has optionValue "Consultation", consultOnly is empty and clinic 9
        // offers nothing at all.
        for (com.google.gson.JsonElement p : clinic.getAsJsonArray("permissions"))
            if ("Consultation".equals(((JsonObject) p).get("optionValue").getAsString())) consultOnly.add(p);
        clinic.add("permissions", consultOnly);
        backend.store.insert("clinics", clinic);
        // The "9" string must match the id given to the inserted copy.
        attachTo("9", consultOnly);
        openArticles();
    }

    private static void openArticles() {
        HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        RecyclerView[] list = new RecyclerView[1];
        // The one-element array lets the lambda keep the list it found. Waiting for more than two
        // items gives the feed content beyond its first rows.
        waitFor("the articles", () -> (list[0] = feed(home.getWindow().getDecorView())) != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 2);
        RecyclerView feed = list[0];
        // Scrolling to the last position and idling lets the list lay out its rows before card
        // looks among the attached children.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        idle(200);

        card(feed, 0).performClick();
        // Before the push, the tap only shows the feature-availability toast and leaves
        // HomeFragment in the container.
        assertEquals(home.getString(R.string.str_feature_avalibilty), ShadowToast.getTextOfLatestToast());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof com.norsato.features.home.fragment.HomeFragment);

        // The clinic now offers articles too, and a silent push brings its permissions (push data values are strings).
        Map<String, String> push = new HashMap<>();
        push.put("type", "silentPush");
        push.put("aType", "silentPush");
        // These are clinic 2's unfiltered permissions, Consultation and articles alike, sent as a
        // JSON string because push data values are strings.
        push.put("clinicPermissions", backend.store.byId("clinics", "2").getAsJsonArray("permissions").toString());
        // The service is created and handed the message directly, as the push service would
        // deliver it.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        idle(1000);
        // Holding the count lets the next assertion prove that the tap showed no toast at all, not
        // just a different one.
        int toasts = ShadowToast.shownToastCount();
        card(feed, 0).performClick();
        idle(300);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // An article opens in place; a video article opens the video app.
        Intent video = nextStarted();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlogDetailFragment
                || video != null && "vnd.youtube".equals(video.getData().getScheme()));
    }
}
