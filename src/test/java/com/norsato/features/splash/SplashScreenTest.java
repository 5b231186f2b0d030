/*
 * Checks the splash screen's two exits. With a signed-in user and the clinic-app flag in
 * preferences, it must forward to the clinic splash. If back is pressed before it moves on, no
 * screen may be started even after time has passed.
 */
package com.norsato.features.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.norsato.features.clinic.ClinicSplash;
import com.norsato.features.login.AccountTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A signed-in user of the clinic app starts at the clinic's splash (the fresh start is StartTest's). */
public class SplashScreenTest extends AccountTestBase {

    @Test
    public void clinicAppUserStartsAtTheClinicSplash() {
        signIn("patient@example.com", "patient123", "patient");
        // commit writes synchronously, so the flag and "scid" are already stored when the splash
        // reads them at start.
        prefs().edit().putBoolean("IS_CLINIC_APP", true).putString("scid", "2").commit();
        start(SplashScreen.class);
        assertEquals(ClinicSplash.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void backDuringTheWaitOpensNoScreen() {
        ActivityController<SplashScreen> splash = launch(SplashScreen.class, new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Lets 3000 ms of main-looper time pass, so a navigation timed within that span would
        // already have been started before the null check.
        idle(3000);
        assertNull(nextStarted());
    }
}
