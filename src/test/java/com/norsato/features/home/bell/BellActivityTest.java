/*
 * Exercises the notification centre reached from the home's bell. It covers listing and
 * swipe-deleting a notice, redeeming a gift with its password, and joining an offer. It also
 * covers the Follow tab and its dot, liking a followed author's post, a post whose water action
 * finds no home to open in, and the Appointment tab. Tests that need a given state first reset or
 * seed backend.store (campaignJoins, follows, likes) and only then open the bell, so the screen
 * loads those rows. Rows are found by their title through titled(), which lays out each list
 * position in turn.
 */
package com.norsato.features.home.bell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.HomeTestBase;
import com.norsato.features.home.fragment.BlogDetailFragment;
import com.norsato.features.home.water.WaterTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The notification centre opened from the bell of the home, and the notices it opens. */
public class BellActivityTest extends HomeTestBase {

    /**
     * Opens the home, taps the bell and starts the intent that tap produced; the gift notice
     * showing marks the list as loaded.
     */
    private BellActivity openBell() {
        HomeActivity home = openHome();
        tap(home.findViewById(R.id.ic_notifications));
        BellActivity activity = start(BellActivity.class, nextOf(BellActivity.class));
        waitFor("the notices", () -> shows(activity, "Clinic gift for members"));
        return activity;
    }

    /** The row of the list whose title view (titleId) shows this title. */
    private static View titled(RecyclerView list, int titleId, String title) {
        // Scans every adapter position through item(), which scrolls each one into view, and
        // returns the first row whose title matches; it throws AssertionError when none does.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = item(list, i);
            if (title.contentEquals(((TextView) item.findViewById(titleId)).getText())) return item;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void listNoticesAndDeleteOne() {
        BellActivity bell = openBell();
        RecyclerView list = bell.findViewById(R.id.recyclerView);
        // The count is taken before deleting, and the delete counts as done when it drops by
        // exactly one.
        int count = list.getAdapter().getItemCount();
        View welcome = titled(list, R.id.txtTitle, "Welcome to Norsato Skin Clinic");
        ((SwipeLayout) welcome.findViewById(R.id.swipe)).open(SwipeLayout.DragEdge.Left);
        tap(welcome.findViewById(R.id.tvdelete));
        waitFor("the delete", () -> list.getAdapter().getItemCount() == count - 1);
        // The delete must leave a hiddenNotices row for user 122.
        assertNotNull(backend.store.first("hiddenNotices", r -> Store.str(r, "userId").equals("122")));
    }

    @Test
    public void redeemAClinicGiftWithItsPassword() {
        // Clearing this user's campaignJoins means no earlier join exists when the gift notice
        // opens.
        backend.store.delete("campaignJoins", r -> Store.str(r, "userId").equals("122"));
        BellActivity bell = openBell();
        RecyclerView list = bell.findViewById(R.id.recyclerView);
        tap(titled(list, R.id.txtTitle, "Clinic gift for members").findViewById(R.id.relNotificationItem));
        waitFor("the notice", () -> bell.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlogDetailFragment
                && shows(bell, "Get Award"));
        tap(bell, "Get Award");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.edtPassword);
        password.setText("wrong");
        tap(dialog.findViewById(R.id.btnOk));
        // A wrong password gives a toast and leaves Get Award on the page, so the second try
        // reuses the same button.
        waitFor("the refusal", () -> "The password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(bell, "Get Award"));

        tap(bell, "Get Award");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtPassword)).setText("GIFT2024");
        tap(dialog.findViewById(R.id.btnOk));
        // The right password turns the button into Award Received and marks the user's join row
        // with redeemed.
        waitFor("the award", () -> shows(bell, "Award Received"));
        assertNotNull(backend.store.first("campaignJoins", r -> Store.str(r, "userId").equals("122") && r.has("redeemed")));
    }

    @Test
    public void followedAuthorsPostsLightTheBellUntilRead() {
        // A follow of author 121 with seen 0 is seeded before opening; the asserts below expect it
        // to set FOLLOW_DOT and show the dot.
        backend.store.insert("follows", com.google.gson.JsonParser.parseString("{\"userId\":122,\"authorId\":121,\"seen\":0}").getAsJsonObject());
        BellActivity bell = openBell();
        assertTrue(prefs().getBoolean("FOLLOW_DOT", false));
        assertEquals(View.VISIBLE, bell.follow_dot.getVisibility());
        tap(bell, "Follow");
        RecyclerView list = bell.findViewById(R.id.noti_recycler_view);
        // The tab shows at most ten posts: the expected count is the smaller of 10 and author
        // 121's blogs in the store.
        waitFor("the followed posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount()
                == Math.min(10, backend.store.select("blogs", b -> Store.str(b, "blogAuthorId").equals("121")).size()));
        // Opening the tab clears FOLLOW_DOT and makes the dot INVISIBLE; the default true means a
        // missing key would fail.
        assertFalse(prefs().getBoolean("FOLLOW_DOT", true));
        assertEquals(View.INVISIBLE, bell.follow_dot.getVisibility());
    }

    /** The Follow tab's list once the followed author's posts are shown. */
    private static RecyclerView followedPosts(BellActivity bell) {
        tap(bell, "Follow");
        RecyclerView list = bell.findViewById(R.id.noti_recycler_view);
        // Any non-empty list is accepted here, unlike the exact count checked above.
        waitFor("the followed posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void trackWaterFromAFollowedPostStaysOnThePost() {
        backend.store.insert("follows", com.google.gson.JsonParser.parseString("{\"userId\":122,\"authorId\":121,\"seen\":0}").getAsJsonObject());
        // WaterTest.savedPlan stores a water plan before the bell opens.
        WaterTest.savedPlan();
        SecurePreferencesManager.getInstance().putInt("STR_STEP_TUT_COUNT", 1);
        BellActivity bell = openBell();
        tap(titled(followedPosts(bell), R.id.textheading, "Five habits for healthy skin").findViewById(R.id.cart_root));
        waitFor("the post", () -> bell.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlogDetailFragment
                && shows(bell, "Track water"));
        // with a saved plan the post opens the water intro, but the water pages need the home as their host: the Bell opens none
        tap(bell, "Track water");
        idle(1000);
        // After a second of idling the container must still hold the post.
        assertTrue(bell.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlogDetailFragment);
    }

    @Test
    public void likeAFollowedPostThatOthersLiked() {
        backend.store.insert("follows", com.google.gson.JsonParser.parseString("{\"userId\":122,\"authorId\":121,\"seen\":0}").getAsJsonObject());
        String blogId = Store.str(backend.store.first("blogs", b -> Store.str(b, "blogTitle").equals("Sleep and your skin")), "id");
        // Users 201 to 203 like the post beforehand, so the row starts at 3 and this patient's
        // like must take it to 4.
        for (int user = 201; user <= 203; user++)
            backend.store.insert("likes", com.google.gson.JsonParser.parseString("{\"blogId\":" + blogId + ",\"userId\":" + user + "}").getAsJsonObject());
        BellActivity bell = openBell();
        View row = titled(followedPosts(bell), R.id.textheading, "Sleep and your skin");
        assertEquals("3", ((TextView) row.findViewById(R.id.text_like)).getText().toString());
        tap(row.findViewById(R.id.like));
        // The stored like of user 122 is awaited, then the count is read again from the same row
        // view after idling.
        waitFor("the like", () -> backend.store.first("likes", r -> Store.str(r, "blogId").equals(blogId) && Store.str(r, "userId").equals("122")) != null);
        idle(300);
        assertEquals("4", ((TextView) row.findViewById(R.id.text_like)).getText().toString());
    }

    @Test
    public void joinTheSpecialPackageOffer() {
        // Clearing this user's campaignJoins lets the Join button start out enabled.
        backend.store.delete("campaignJoins", r -> Store.str(r, "userId").equals("122"));
        BellActivity bell = openBell();
        RecyclerView list = bell.findViewById(R.id.recyclerView);
        tap(titled(list, R.id.txtTitle, "Monsoon skin check-up package").findViewById(R.id.relNotificationItem));
        waitFor("the offer", () -> shows(bell, "Join"));
        tap(bell, "Join");
        waitFor("the joining", () -> "You joined Monsoon skin check-up package".equals(ShadowToast.getTextOfLatestToast()));
        // After joining, the button is disabled and the join row carries noticeId 2.
        assertFalse(bell.findViewById(R.id.btnJoin).isEnabled());
        assertNotNull(backend.store.first("campaignJoins", r -> Store.str(r, "userId").equals("122") && Store.str(r, "noticeId").equals("2")));
    }

    @Test
    public void theAppointmentTabFollowsANewConsultation() {
        // CONSULT_DOT is set before opening, which makes the Appointment tab's dot visible.
        SecurePreferencesManager.getInstance().putBoolean("CONSULT_DOT", true);
        BellActivity bell = openBell();
        assertEquals(View.VISIBLE, bell.consult_dot.getVisibility());
        tap(bell, "Appointment");
        // no consultation running: the doctors to consult
        nextOf(ConsultDoctorActivity.class);
        // With no consultation running, isconsulting reads false; the default true means a missing
        // key would fail too.
        assertFalse(prefs().getBoolean("isconsulting", true));
    }
}
