/*
 * Robolectric tests of entering a clinic code and of the clinic's splash. An empty code only
 * raises a toast. A known code stores the clinic's id, name and permissions in the preferences and
 * starts the splash. The splash shows the clinic name, then starts the intro, or home for a
 * signed-in patient. The last test checks that leaving the splash with back stops it from opening
 * anything later.
 */
package com.norsato.features.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.intro.AppIntro;
import com.norsato.features.login.AccountTestBase;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Enter a clinic ID, then the clinic's splash routes the user. */
public class ClinicTest extends AccountTestBase {

    @Test
    public void clinicCodeStoresTheClinicAndItsSplashOpensTheIntro() throws Exception {
        ClinicActivity screen = start(ClinicActivity.class, intent(ClinicActivity.class)
                .putExtra("email", "").putExtra("clickFrom", Constants.STR_LOGIN).putExtra("password", ""));
        tap(screen, R.id.btnGo);
        assertEquals(screen.getString(R.string.str_clinic_error_msg), ShadowToast.getTextOfLatestToast());
        // NSKIN2 is the seeded code whose clinic has id 2 and the name City Derma Care, as the
        // assertions below read back.
        type(screen, R.id.edtClinicId, "NSKIN2");
        tap(screen, R.id.btnGo);

        ClinicSplash splash = startNext(ClinicSplash.class);
        assertEquals("2", prefs().getString("scid", ""));
        assertEquals("City Derma Care", prefs().getString("clinicNameNew", ""));
        // The permissions are stored as JSON array text, and the clinic must grant at least one.
        assertTrue(new JSONArray(prefs().getString("clinicPermissions", "")).length() > 0);
        assertTrue(shows(splash, "City Derma Care"));
        assertEquals(AppIntro.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void clinicSplashOpensHomeForASignedInPatient() {
        signIn("patient@example.com", "patient123", "patient");
        // Only the name is written here; the signed-in session is what sends the splash to home
        // instead of the intro.
        prefs().edit().putString("clinicname", "Norsato Skin Clinic").commit();
        ClinicSplash splash = start(ClinicSplash.class);
        assertTrue(shows(splash, "Norsato Skin Clinic"));
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void clinicSplashLeftWithBackOpensNothingLater() {
        ActivityController<ClinicSplash> splash = launch(ClinicSplash.class, intent(ClinicSplash.class));
        splash.get().onBackPressed();
        // as the system does with a screen that finished
        splash.pause().stop().destroy();
        // Idling 2500 ms runs any delayed start the splash posted. nextStarted returning null
        // shows none fired after back.
        idle(2500);
        assertNull(nextStarted());
    }
}
