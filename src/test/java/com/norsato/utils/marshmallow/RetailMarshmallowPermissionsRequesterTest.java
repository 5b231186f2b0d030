package com.norsato.utils.marshmallow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norsato.AppTestBase;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.splash.SplashScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The splash screen's permission gate: the app asks for no runtime permission up front, so it lets the user through. */
public class RetailMarshmallowPermissionsRequesterTest extends AppTestBase {

    @Test
    public void theSplashStoresThePermissionAndMovesOnWithoutAsking() {
        assertFalse(SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isPermissionAlllowed", false));
        start(SplashScreen.class);
        assertTrue(SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isPermissionAlllowed", false));
        assertNull(ShadowDialog.getLatestDialog());
        waitFor("the next screen", () -> nextStarted() != null);
    }
}
