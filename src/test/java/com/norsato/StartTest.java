package com.norsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norsato.features.intro.AppIntro;
import com.norsato.features.splash.SplashScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start chain: the launcher of the manifest is the splash, which leads a fresh install to the intro. */
public class StartTest extends AppTestBase {

    @Test
    public void freshInstallGoesFromSplashToIntro() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        start(SplashScreen.class, launch);
        Intent[] next = new Intent[1];
        waitFor("the splash to move on", () -> (next[0] = nextStarted()) != null);
        assertEquals(AppIntro.class.getName(), next[0].getComponent().getClassName());
        Activity intro = start(AppIntro.class, next[0]);
        assertTrue(shows(intro, "Log in"));
    }
}
