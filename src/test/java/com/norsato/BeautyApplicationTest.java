/*
 * Checks that the running application is the one its static accessor returns, and that it starts
 * its network-facing services only after the stored permission flag is set and initApp runs again.
 * It then signs the patient in and asks the application to fetch the missing auth token. The token
 * must be reported through the callback and stored in preferences, where the backend resolves it
 * to user 122.
 */
package com.norsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import androidx.work.WorkManager;

import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The application's start and the app-wide services it offers. */
public class BeautyApplicationTest extends AppTestBase {

    private static BeautyApplication app() {
        return (BeautyApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void theStartStartsTheServicesOnceAllowed() {
        assertSame(app(), BeautyApplication.getInstance());
        assertNotNull(WorkManager.getInstance(app()));
        // A fresh install starts no network managers until the splash has stored the permission.
        assertNull(app().mFirebaseAnalytics);

        // The flag has to be stored before initApp is called, because the assertions above show
        // that starting without it leaves the analytics field null.
        SecurePreferencesManager.getInstance().putBoolean("isPermissionAlllowed", true);
        app().initApp();
        assertNotNull(app().mFirebaseAnalytics);
        assertNotNull(OAuthManager.getInstance().apiInterface);
    }

    @Test
    public void theJavaAuthTokenIsFetchedAndStored() {
        signIn("patient@example.com", "patient123");
        // A one-element array lets the anonymous callback hand its result out. Success and error
        // both fill it, so the wait ends either way, and the equality check then tells a reported
        // action apart from an error message.
        String[] answer = new String[1];
        app().getJavaTokenIfMissed(new ApiCallback() {
            @Override
            public void onCallback(String action, Object data) {
                answer[0] = action;
            }

            @Override
            public void onError(String message) {
                answer[0] = message;
            }
        });
        waitFor("the token", () -> answer[0] != null);
        assertEquals("javaAuthToken", answer[0]);
        String token = prefs().getString("java_auth_access_token", "");
        // The stored token must resolve, in the backend's own store, to the signed-in patient with
        // id 122.
        assertEquals("122", backend.store.userByToken(token).get("id").getAsString());
    }
}
