/*
 * Drives the home feed through HomeTestBase helpers against backend.store. Each test opens the
 * home activity, taps views or labelled text, then waits until the screen or the store reaches the
 * expected state. Titles read from cards are mapped back to blog rows by exact title match, which
 * ties each assertion to a store row. The tests cover likes, category filtering, the referral
 * prompt, daily tips, horoscopes, referral sharing, a logout push and the beauty plan card.
 */
package com.norsato.features.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.enhancementfeature.fragment.EnhancementAddPlanFragment;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.login.LoginActivity;
import com.norsato.stepper.controller.StepperActivity;
import com.norsato.features.home.HomeTestBase;
import com.norsato.features.home.water.WaterIntroFragment;
import com.norsato.features.home.water.WaterSummaryFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The home feed: recommended articles, category chips, the article list, likes. */
public class HomeFeedTest extends HomeTestBase {

    /**
     * Reads a card's heading; the other tests use it as the key for looking up blog rows.
     */
    private static String title(View item) {
        return ((TextView) item.findViewById(R.id.textheading)).getText().toString();
    }

    @Test
    public void likeAnArticleAndFilterTheListByCategory() {
        HomeActivity home = openHome();
        RecyclerView rec = home.findViewById(R.id.rec_articles_recycler_view);
        View card = item(rec, 1);
        String liked = title(card);
        String blogId = Store.str(backend.store.first("blogs", b -> Store.str(b, "blogTitle").equals(liked)), "id");
        TextView likes = card.findViewById(R.id.text_like);
        int before = Integer.parseInt(likes.getText().toString());
        tap(card.findViewById(R.id.like));
        // Waits for the exact next number; for example, a count of 12 must read "13".
        waitFor("the like", () -> likes.getText().toString().equals(String.valueOf(before + 1)));
        // A like on a recommended card is stored as a shortlists row for user 122.
        assertNotNull(backend.store.first("shortlists", r -> Store.str(r, "blogId").equals(blogId) && Store.str(r, "userId").equals("122")));

        // a like on a card of the article list counts from that card, not the one liked before
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The TextView is kept, so the wait below rereads the same view after the tap.
        TextView next = item(list, 3).findViewById(R.id.text_like);
        int count = Integer.parseInt(next.getText().toString());
        tap(item(list, 3).findViewById(R.id.like));
        waitFor("the second like", () -> next.getText().toString().equals(String.valueOf(count + 1)));

        item(list, 0);
        int all = list.getAdapter().getItemCount();
        tap(home, "Hair Care");
        // Waits only for the count to change, since the number of hair care articles comes from
        // the store.
        waitFor("the hair care articles", () -> list.getAdapter().getItemCount() != all);
        // every article listed now is a hair care one
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            String title = title(item(list, i));
            // The title is the failure message, so a wrong row names its article.
            assertEquals(title, "Hair Care", Store.str(backend.store.first("blogs", b -> Store.str(b, "blogTitle").equals(title)), "categoryName"));
        }
        assertEquals("Hair Care", ((TextView) item(list, 0).findViewById(R.id.txtSelect)).getText().toString());
    }

    @Test
    public void firstLaunchAsksForAFriendsReferralCode() {
        // With no referredBy on user 122, the home screen asks for a referral code when it opens.
        backend.store.byId("users", "122").remove("referredBy");
        HomeActivity home = openHome();
        AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
        EditText code = promo.findViewById(R.id.edtClinicId_new);
        // The user's own code is refused with a toast.
        code.setText("PRIYA122");
        tap(promo.findViewById(R.id.btnGo));
        waitFor("the refusal", () -> "You cannot use your own code".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("asha121");
        // The field upper-cases what is typed, so "asha121" reads "ASHA121".
        assertEquals("ASHA121", code.getText().toString());
        tap(promo.findViewById(R.id.btnGo));
        waitFor("the code", () -> "Submitted successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The accepted code links user 122 to user 121.
        assertEquals("121", Store.str(backend.store.byId("users", "122"), "referredBy"));
    }

    @Test
    public void dailyTipLeadsToItsAction() {
        SecurePreferencesManager.getInstance().putInt("STR_STEP_TUT_COUNT", 1);
        HomeActivity home = openHome();
        String title = ((TextView) home.findViewById(R.id.daily_tips_txt)).getText().toString();
        // The tip's actionType decides which of the three branches below is checked.
        String action = Store.str(backend.store.first("beautyTips", r -> Store.str(r, "title").equals(title)), "actionType");
        tap(home.findViewById(R.id.daily_tip_view));
        waitFor("the tip", () -> container(home) instanceof BeautyTipsFragment && shows(home, title));
        tap(home, "Go");
        if (action.equals("water_drinking")) {
            waitFor("the water pages", () -> container(home) instanceof WaterIntroFragment || container(home) instanceof WaterSummaryFragment);
        } else if (action.equals("consultation")) {
            nextOf(ConsultDoctorActivity.class);
        } else {
            assertEquals("step_counter", action);
            // Either a permission request or a started StepperActivity passes, whichever the step
            // counter path takes in this environment.
            assertTrue(shadowOf(home).getLastRequestedPermission() != null || StepperActivity.class.getName().equals(nextScreen().getComponent().getClassName()));
        }
    }

    @Test
    public void readTheHoroscopeOfASign() {
        HomeActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        RecyclerView signs = item(list, 1).findViewById(R.id.astrology_recycler_view);
        // Taps the sign at position 4 of the horoscope strip inside the feed's second row.
        tap(item(signs, 4));
        waitFor("the horoscope", () -> container(home) instanceof AstroDetailFragment
                && shows(home, "A radiant day. Keep your skin routine simple and drink enough water."));
    }

    @Test
    public void referAFriend() {
        HomeActivity home = openHome();
        tap(home.findViewById(R.id.friend_view_btn));
        waitFor("the referral page", () -> container(home) instanceof FriendReferralFragment);
        tap(home, "Refer now");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must carry the user's own code.
        assertTrue(text, text.contains("PRIYA122"));
    }

    @Test
    public void aLogoutPushSignsThisDeviceOut() {
        HomeActivity home = openHome();
        String token = prefs().getString("acc_token", "");
        // what the push service posts when the same account signs in on another device
        EventBus.getDefault().post("logout");
        nextOf(LoginActivity.class);
        // The old access token no longer resolves to a user on the backend.
        assertNull(backend.store.userByToken(token));
        assertFalse(prefs().getBoolean("IS_LOGGEDIN", false));
        // The home activity finishes after starting LoginActivity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theBeautyPlanCardOpensThePlans() {
        HomeActivity home = openHome();
        tap(home, "My beauty plan");
        waitFor("the plans", () -> container(home) instanceof EnhancementAddPlanFragment);
    }
}
