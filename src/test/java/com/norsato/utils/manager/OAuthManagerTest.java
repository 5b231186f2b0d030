package com.norsato.utils.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norsato.AppTestBase;
import com.norsato.BeautyApplication;
import com.norsato.components.securepreferences.SecurePreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.Completable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The account calls of OAuthManager through CommunicationManager, as the login and sign-up models make them. */
public class OAuthManagerTest extends AppTestBase {

    /** The account a test creates, removed from the backend afterwards. */
    private String email;

    @After
    public void removeTheCreatedAccount() {
        if (email != null) backend.store.delete("users", u -> email.equals(u.get("email").getAsString()));
    }

    @Before
    public void managers() {
        SecurePreferencesManager.getInstance().putBoolean("isPermissionAlllowed", true);
        ((BeautyApplication) RuntimeEnvironment.getApplication()).permissionProcess();
    }

    /** Runs the call and returns its error message, or null when it completed. */
    private static String run(Completable call) {
        Object[] result = new Object[1];
        Looper[] thread = new Looper[1];
        call.subscribe(() -> {
            thread[0] = Looper.myLooper();
            result[0] = "done";
        }, e -> {
            thread[0] = Looper.myLooper();
            result[0] = e;
        });
        waitFor("the answer", () -> result[0] != null);
        assertSame("answers come on the main thread", Looper.getMainLooper(), thread[0]);
        return result[0] instanceof Throwable ? String.valueOf(((Throwable) result[0]).getMessage()) : null;
    }

    private static SharedPreferences prefs() {
        return SecurePreferencesManager.getInstance().getSecurePreferences();
    }

    @Test
    public void loginStoresTheSession() {
        assertEquals(null, run(CommunicationManager.getInstance().loginCompletable("patient@example.com", "patient123")));
        assertTrue(prefs().getBoolean("IS_LOGGEDIN", false));
        assertEquals("122", prefs().getString("USER_ID", ""));
        assertEquals("4", prefs().getString("USER_ROLE_ID", ""));
        assertEquals("patient@example.com", prefs().getString("email", ""));
        assertEquals("normal", prefs().getString("LOGIN_TYPE", ""));
        assertNotNull(backend.store.userByToken(prefs().getString("acc_token", "")));
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnUnknownUser() {
        assertEquals("204", run(CommunicationManager.getInstance().loginCompletable("patient@example.com", "wrong-pass")));
        assertEquals("204", run(CommunicationManager.getInstance().loginCompletable("nobody@example.com", "patient123")));
        assertFalse(prefs().getBoolean("IS_LOGGEDIN", false));
        assertEquals("", prefs().getString("acc_token", ""));
    }

    @Test
    public void userExistsStoresTheSession() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("username", "doctor@example.com");
        body.addProperty("password", "doctor123");
        body.addProperty("devicetype", "android");
        assertEquals(null, run(CommunicationManager.getInstance().userExistCompletable(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))));
        assertEquals("121", prefs().getString("USER_ID", ""));
        assertEquals("DOCTOR", prefs().getString("ROLE", "").toUpperCase());
    }

    @Test
    public void createAccountRegistersWithThePictureAndRefusesATakenEmail() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        email = "new" + System.nanoTime() + "@example.com";
        // Arguments in the order CreateAccountModel passes them.
        assertEquals(null, run(CommunicationManager.getInstance().createAccountCompletable(email, "secret1", "Female",
                "Ann Lee", "1990", "Pune", "Urban", "No", "", picture.getPath(), 2, "9800000001", "")));
        JsonObject user = backend.store.first("users", u -> email.equals(u.get("email").getAsString()));
        assertEquals("Ann", user.get("fName").getAsString());
        assertEquals("Pune", user.get("residentCity").getAsString());
        assertTrue(user.has("profileImage"));
        assertEquals(email, prefs().getString("email", ""));
        assertTrue(prefs().getBoolean("IS_LOGGEDIN", false));

        assertEquals("Token created Failed 406", run(CommunicationManager.getInstance().createAccountCompletable(email, "secret1",
                "Female", "Ann Lee", "1990", "Pune", "Urban", "No", "", null, 2, "9800000001", "")));
    }

    @Test
    public void signUpSendsTheFormAsJson() {
        email = "form" + System.nanoTime() + "@example.com";
        assertEquals(null, run(CommunicationManager.getInstance().signUpUserCompletable("NORSATO1", "Bea", "Ray",
                "01-02-1995", "29", "secret1", "Female", email, email, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "")));
        JsonObject user = backend.store.first("users", u -> email.equals(u.get("email").getAsString()));
        assertEquals("Ray", user.get("lName").getAsString());
        assertEquals(email, prefs().getString("email", ""));
    }
}
