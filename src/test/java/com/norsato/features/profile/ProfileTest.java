/*
 * Opens the profile tab of HomeActivity for a new patient and checks the shown account fields, an
 * age computed from a birth date, logout, the help list, the about page and saved articles.
 * Account data comes from the test backend's user record through user(email). Saved articles are
 * inserted straight into its shortlists table before the screens load. The text helper reads views
 * from whichever fragment is visible, so each check must run after the matching fragment is shown.
 */
package com.norsato.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.PatientTestBase;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.login.LoginActivity;
import com.norsato.features.profile.editprofile.HelpFragment;
import com.norsato.features.profile.savedarticles.ArticlesActivity;
import com.norsato.features.profile.savedarticles.fragment.ArticlesFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

/** View my profile, log out, help, about us, saved articles: all from the profile tab of home. */
public class ProfileTest extends PatientTestBase {

    private static String text(HomeActivity home, int id) {
        // Looks the id up in the visible fragment's view, not the whole activity, so a field with
        // the same id in another fragment is not read.
        return ((TextView) home.getVisibleFragment().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheAccount() {
        String email = newPatient();
        HomeActivity home = openProfile(email);
        JsonObject u = user(email);
        assertEquals("Priya Shah", text(home, R.id.txtProfileName));
        assertEquals(email, text(home, R.id.txtEmailValue));
        assertEquals(u.get("uniqueCode").getAsString(), text(home, R.id.txtValueUniCode));
        // a patient without a skin profile still gets the rest of the page
        assertEquals("Female", text(home, R.id.txtGender));
        assertEquals(u.get("phoneNumber").getAsString(), text(home, R.id.txtPhoneValue));
        // Points are read inside a waited lambda, so a value that is filled in after the other
        // fields still passes.
        waitFor("points", () -> text(home, R.id.sb_points).equals("120"));
    }

    @Test
    public void theAgeCountsABirthdayOfALeapYearOnTheDay() {
        String email = newPatient();
        Calendar today = Calendar.getInstance();
        // Subtracting the remainder mod 4 gives a year divisible by 4 at least 30 years back. For
        // example, if the current year minus 30 leaves remainder 3, the year is 33 years back and
        // the expected age is 33.
        int year = today.get(Calendar.YEAR) - 30 - (today.get(Calendar.YEAR) - 30) % 4;
        // Removing age makes the screen work the age out from dateOfBirth. The birth date uses
        // today's month and day, so the birthday falls on the test day.
        user(email).remove("age");
        // Calendar months start at 0, hence the +1. Locale.US keeps the digits ASCII for the
        // backend's date format.
        user(email).addProperty("dateOfBirth", String.format(Locale.US, "%d-%02d-%02d", year, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)));
        HomeActivity home = openProfile(email);
        waitFor("the age", () -> text(home, R.id.txtDob).startsWith("Age: "));
        assertEquals("Age: " + (today.get(Calendar.YEAR) - year), text(home, R.id.txtDob));
    }

    @Test
    public void logOutEndsTheSession() {
        String email = newPatient();
        HomeActivity home = openProfile(email);
        // The token is read before logout so the backend can be checked for it afterwards.
        String token = SecurePreferencesManager.getInstance().getSecurePreferences().getString("acc_token", "");
        home.findViewById(R.id.relLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // callAccept confirms the logout dialog. After it, LoginActivity must be the next screen
        // and home must be finishing.
        dialog.findViewById(R.id.callAccept).performClick();
        Intent next = nextScreen();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_LOGGEDIN", false));
        assertNull(backend.store.userByToken(token));
        // Logout also clears the deviceToken from the backend user, not only the local session.
        assertFalse(user(email).has("deviceToken"));
    }

    @Test
    public void helpListsTheQuestionsAndOpensAnAnswer() {
        HomeActivity home = openProfile(newPatient());
        home.findViewById(R.id.help_center).performClick();
        waitFor("the questions", () -> home.getVisibleFragment() instanceof HelpFragment
                && ((RecyclerView) home.findViewById(R.id.help_listview)).getAdapter() != null);
        idle(100);
        TextView question = find(home.findViewById(R.id.help_listview), "How do I change my password?");
        // The answer is found in the tapped question's parent row, so the check covers that same
        // row.
        View row = (View) question.getParent();
        TextView answer = row.findViewById(R.id.answer_txt);
        assertFalse(answer.isShown());
        question.performClick();
        assertTrue(answer.isShown());
        assertEquals("Open Profile, Edit profile, then Change password.", answer.getText().toString());
    }

    @Test
    public void aboutUsShowsTheClinicText() {
        HomeActivity home = openProfile(newPatient());
        home.findViewById(R.id.rel_AboutUs).performClick();
        WebView[] page = new WebView[1];
        // The one-element array lets the lambda hand back the WebView it found, since a local
        // variable captured by a lambda must be effectively final.
        waitFor("the about page", () -> (page[0] = home.findViewById(R.id.about_webview)) != null
                && Shadows.shadowOf(page[0]).getLastLoadData() != null);
        // The last loaded data is decoded as Base64 before the clinic text is searched for.
        assertTrue(new String(Base64.decode(Shadows.shadowOf(page[0]).getLastLoadData().data, Base64.DEFAULT)).contains("Dermatology, skin care and beauty advice"));
        assertTrue(shows(home, "App Version: 1.0"));
    }

    /** A new patient who has saved (shortlisted) "Choosing a sunscreen"; returns the e-mail. */
    private static String patientWithASavedArticle() {
        String email = newPatient();
        JsonObject saved = new JsonObject();
        // The article id is taken from the seeded blogs table by title. If no blog matches, first
        // yields nothing and get() fails.
        saved.add("blogId", backend.store.first("blogs", b -> b.get("blogTitle").getAsString().equals("Choosing a sunscreen")).get("id"));
        saved.add("userId", user(email).get("id"));
        backend.store.insert("shortlists", saved);
        return email;
    }

    @Test
    public void savedArticlesAreListedAndRemoved() {
        String email = patientWithASavedArticle();
        HomeActivity home = openProfile(email);
        home.findViewById(R.id.rel_SaveArticles).performClick();
        waitFor("the saved article", () -> home.getVisibleFragment() instanceof ArticlesFragment
                && find(home.getVisibleFragment().getView(), "Choosing a sunscreen") != null);
        assertFalse(shows(home, "No saved articles"));
        home.getVisibleFragment().getView().findViewById(R.id.delete).performClick();
        // The removal is confirmed in the backend's shortlists table first, then through the
        // empty-list text on screen.
        waitFor("the removal", () -> backend.store.select("shortlists", r -> r.get("userId").equals(user(email).get("id"))).isEmpty());
        waitFor("the empty list", () -> shows(home, "No saved articles"));
    }

    @Test
    public void theSavedArticlesScreenListsTheSavedArticle() {
        // ArticlesActivity is started directly after signIn, without going through home, to check
        // that screen on its own.
        signIn(patientWithASavedArticle(), PASSWORD, "patient");
        ArticlesActivity articles = start(ArticlesActivity.class);
        waitFor("the saved article", () -> find(articles.findViewById(R.id.recycler_view2), "Choosing a sunscreen") != null);
        assertFalse(shows(articles, "No saved articles"));
    }
}
