package com.norsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norsato.features.intro.AppIntro;
import com.norsato.features.splash.SplashScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start chain: the launcher of the manifest is the splash, which leads a fresh install to the intro. */
public class StartTest extends AppTestBase {

    @Test
    public void freshInstallGoesFromSplashToIntro() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        start(SplashScreen.class, launch);
        // the permission gate asks for nothing (the app needs no permission up front) and lets the user through
        assertTrue(prefs().getBoolean("isPermissionAlllowed", false));
        assertNull(ShadowDialog.getLatestDialog());
        Intent next = nextScreen();
        assertEquals(AppIntro.class.getName(), next.getComponent().getClassName());
        Activity intro = start(AppIntro.class, next);
        assertTrue(shows(intro, "Log in"));
    }
}
