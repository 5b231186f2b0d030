/*
 * Covers the patient home screen as HomeTestBase opens it. It checks the greeting and feed, and
 * the clinic appointment setting that BeautyApplication keeps in a static field. It also checks
 * where the consult button and the Try today card lead under two clinics, the upload of the app's
 * log, and the routes that onNewIntent takes for its from extra. The opaque pages pushed over the
 * feed and logging out on the large-screen clinic layout are covered too. Several checks read
 * static members of HomeActivity and BeautyApplication rather than views.
 */
package com.norsato.features.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.FindDoctorActivity;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.home.bell.BellActivity;
import com.norsato.features.home.fragment.BlogDetailFragment;
import com.norsato.features.home.fragment.HomeFragment;
import com.norsato.features.home.water.WaterSummaryFragment;
import com.norsato.features.login.LoginActivity;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.utils.manager.StorageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Store;

/** The patient's home shell, the upload of the app's log, and its routes to consultation. */
public class HomeActivityTest extends HomeTestBase {

    @Test
    public void homeShowsGreetingFeedAndStoreView() {
        HomeActivity home = openHome();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        // The greeting is built from fName of user 122 in the store.
        assertTrue(shows(home, "Hi, " + Store.str(backend.store.byId("users", "122"), "fName")));
        assertTrue(shows(home, "Five habits for healthy skin"));
        // A single child in the static reactContainer shows the store view was attached once.
        assertEquals(1, HomeActivity.reactContainer.getChildCount());
        // clinic 1 offers both outdoor and remote appointments, in the Indian build: setting 6
        waitFor("the clinic setting", () -> BeautyApplication.clinicAppointmentSettingStatus == 6);
    }

    @Test
    public void theHomeSendsTheAppsLogOnceLargeEnough() {
        // a new process, which asks the server for the app version and the log size again
        HomeActivity.checkAppVersion = false;
        signIn("patient@example.com", "patient123", "patient");
        // The log file comes from StorageManager so its length can be watched between opens.
        File log = StorageManager.getInstance().getLogsFile();
        // the user opens the home again until the app's log lines reach the size the server asks for (5 KB)
        for (int opens = 0; opens < 5 && log.length() < 5 * 1024; opens++) {
            start(HomeActivity.class);
            idle(1000);
        }
        // One more start after the file is large enough: the open expected to send it.
        start(HomeActivity.class);
        waitFor("the upload", () -> backend.store.first("logs", r -> Store.str(r, "userId").equals("122")) != null);
        // The uploaded text must contain the presenter's own line about the size check, showing
        // the log file itself was sent.
        assertTrue(Store.str(backend.store.first("logs", r -> true), "text").contains("HomePresenter Log file size : true"));
    }

    @Test
    public void consultButtonFollowsTheClinicSetting() {
        HomeActivity home = openHome();
        waitFor("the clinic setting", () -> BeautyApplication.clinicAppointmentSettingStatus == 6);
        tap(home.findViewById(R.id.compare_btn));
        // Under setting 6 the consult button leads to ConsultDoctorActivity; under clinic 2's
        // setting it leads to FindDoctorActivity instead, as tested below.
        nextOf(ConsultDoctorActivity.class);
    }

    @Test
    public void tryTodayAsksForTheCameraAndOffersTheMeasure() {
        HomeActivity home = openHome();
        tap(home, "Try today");
        // Try today without the camera must request only CAMERA, with request code 772.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(772, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // the user allows the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant alone is not delivered to the activity here, so the result is passed in by
        // hand with the same code and a granted result.
        home.onRequestPermissionsResult(772, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(300);
        // The granted permission leads to a dialog whose self_qm_btn starts the measure screen
        // with from set to Self.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.self_qm_btn));
        Intent measure = nextOf(MeasureActivity.class);
        assertEquals("Self", measure.getStringExtra("from"));
    }

    @Test
    public void anotherClinicsSettingAndPermissions() {
        // Storing scid 2 before openHome selects clinic 2, whose setting arrives as 2 instead of
        // 6.
        SecurePreferencesManager.getInstance().putString("scid", "2");
        HomeActivity home = openHome();
        waitFor("the clinic setting", () -> BeautyApplication.clinicAppointmentSettingStatus == 2);
        tap(home.findViewById(R.id.compare_btn));
        Intent search = nextOf(FindDoctorActivity.class);
        // cdata is JSON text; only the "outA":"1" pair inside it is checked.
        assertTrue(search.getStringExtra("cdata").contains("\"outA\":\"1\""));
        // clinic 2 does not offer the skin measure
        tap(home, "Try today");
        assertEquals("This feature is not available for your clinic", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushesAndAlarmsReopenTheHomeWhereTheyPoint() {
        HomeActivity home = openHome();
        Intent reopen = new Intent(home, HomeActivity.class);
        // Each from value routes differently: notice starts BellActivity, and clickNotification
        // swaps the container to WaterSummaryFragment.
        home.onNewIntent(new Intent(reopen).putExtra("from", "notice"));
        nextOf(BellActivity.class);
        home.onNewIntent(new Intent(reopen).putExtra("from", "clickNotification"));
        waitFor("today's water", () -> container(home) instanceof WaterSummaryFragment);

        // back from the measure screen: the top bar comes back and the screen above the home closes
        home.onBackPressed();
        // Opening an article card hides the top bar, which gives the Measure route something to
        // restore.
        tap(item(home.findViewById(R.id.rec_articles_recycler_view), 0).findViewById(R.id.cart_root));
        waitFor("an article without the top bar", () -> container(home) instanceof BlogDetailFragment && !HomeActivity.toolbar.isShown());
        home.onNewIntent(new Intent(reopen).putExtra("from", "Measure"));
        idle(300);
        assertTrue(HomeActivity.toolbar.isShown());
        assertTrue(container(home) instanceof HomeFragment);
    }

    /** Screens that the bar and the home cards push over the feed hide it: their pages are opaque. */
    @Test
    public void screensPushedOverTheFeedHideIt() {
        HomeActivity home = openHome();
        // For each button, the pushed page's background must be a ColorDrawable with alpha 255;
        // back and a short idle return to the feed before the next button.
        for (int button : new int[]{R.id.mirror_btn, R.id.cardStepper, R.id.cardYourBeautyPlan}) {
            tap(home.findViewById(button));
            waitFor("the pushed screen", () -> !(container(home) instanceof HomeFragment));
            Drawable page = ((Fragment) container(home)).getView().getBackground();
            assertTrue(page instanceof ColorDrawable && ((ColorDrawable) page).getAlpha() == 255);
            home.onBackPressed();
            idle(300);
        }
    }

    @Test
    @Config(qualifiers = "large")
    public void aClinicTabletShowsTheClinicAndLogsOut() {
        signIn("patient@example.com", "patient123");
        SecurePreferencesManager.getInstance().putString("clinicname", "Norsato Skin Clinic");
        // The access token is read before logging out so that the store can be checked for it
        // afterwards.
        String token = prefs().getString("acc_token", "");
        HomeActivity home = start(HomeActivity.class);
        // On the large layout the container holds TabletFragment, showing the name stored under
        // clinicname.
        waitFor("the clinic page", () -> container(home) instanceof TabletFragment && shows(home, "Norsato Skin Clinic"));
        tap(home.findViewById(R.id.btnMore));
        // Log Out is picked from the popup and confirmed in the alert; afterwards LoginActivity
        // starts, the store no longer resolves the old token, and IS_LOGGEDIN is false.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Log Out");
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.callAccept));
        nextOf(LoginActivity.class);
        assertNull(backend.store.userByToken(token));
        assertFalse(prefs().getBoolean("IS_LOGGEDIN", false));
    }
}
