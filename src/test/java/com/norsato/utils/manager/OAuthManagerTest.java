/*
 * Tests two account calls of CommunicationManager against the test backend. The user check must
 * leave the user id and role in the preferences. The sign-up with a picture must add a user record
 * and mark the session logged in. A second sign-up with the same email must be refused. Both tests
 * go through run, which turns each outcome into null or an error message that the test compares;
 * backend, prefs, splashDone and waitFor are inherited.
 */
package com.norsato.utils.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norsato.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.Completable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Account calls of CommunicationManager that no screen of this build makes: the user check and the sign-up with a picture. */
public class OAuthManagerTest extends AppTestBase {

    /** Runs the call after the splash, as the screens make it, and returns its error message, or null when it completed. */
    private static String run(Completable call) {
        splashDone();
        // One-element arrays let the lambdas record the outcome and the looper they ran on, since
        // locals captured by a lambda must be effectively final.
        Object[] result = new Object[1];
        Looper[] thread = new Looper[1];
        call.subscribe(() -> {
            thread[0] = Looper.myLooper();
            result[0] = "done";
        }, e -> {
            thread[0] = Looper.myLooper();
            result[0] = e;
        });
        // Waits until either callback has stored something; the string "done" marks completion so
        // that null can still mean no answer yet.
        waitFor("the answer", () -> result[0] != null);
        assertSame("answers come on the main thread", Looper.getMainLooper(), thread[0]);
        // String.valueOf turns an error with no message into the text "null", which still differs
        // from the null that means success.
        return result[0] instanceof Throwable ? String.valueOf(((Throwable) result[0]).getMessage()) : null;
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
        // Upper-casing lets the stored role match whatever case it was saved in.
        assertEquals("DOCTOR", prefs().getString("ROLE", "").toUpperCase());
    }

    @Test
    public void createAccountRegistersWithThePictureAndRefusesATakenEmail() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A time-based email differs from any earlier one, so only the second call below finds it
        // taken.
        String email = "new" + System.nanoTime() + "@example.com";
        // Arguments in the order CreateAccountModel passes them.
        assertEquals(null, run(CommunicationManager.getInstance().createAccountCompletable(email, "secret1", "Female",
                "Ann Lee", "1990", "Pune", "Urban", "No", "", picture.getPath(), 2, "9800000001", "")));
        JsonObject user = backend.store.first("users", u -> email.equals(u.get("email").getAsString()));
        // The full name "Ann Lee" is expected to be stored with "Ann" as the first name.
        assertEquals("Ann", user.get("fName").getAsString());
        assertEquals("Pune", user.get("residentCity").getAsString());
        assertTrue(user.has("profileImage"));
        assertEquals(email, prefs().getString("email", ""));
        assertTrue(prefs().getBoolean("IS_LOGGEDIN", false));

        // The same email again, this time with no picture path, must fail with exactly this
        // message.
        assertEquals("Token created Failed 406", run(CommunicationManager.getInstance().createAccountCompletable(email, "secret1",
                "Female", "Ann Lee", "1990", "Pune", "Urban", "No", "", null, 2, "9800000001", "")));
    }
}
