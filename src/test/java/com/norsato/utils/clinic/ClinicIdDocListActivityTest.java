/*
 * Opens ClinicIdDocListActivity as the login screen does after a patient signs in, passing the
 * Response captured from EventBus, and drives its clinic lookup. One test finds a clinic by name
 * and follows Go to the profile questions and their result; the other submits an unknown code.
 */
package com.norsato.utils.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.norsato.AppTestBase;
import com.norsato.R;
import com.norsato.components.model.login.Response;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.login.createaccount.SignUpQueActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The clinic-code screen as the login screen opens it for a signed-in patient ("Login Alert"). */
public class ClinicIdDocListActivityTest extends AppTestBase {

    /** Keeps the login answer that the app posts, as the login screen does. */
    public static class LoginData {
        /**
         * Stays null if signIn posts no Response.
         */
        Response response;

        @Subscribe
        public void onEvent(Response response) {
            this.response = response;
        }
    }

    /**
     * The collector is registered only around signIn and removed in finally, so a failing sign-in
     * leaves no subscriber on the default bus for later tests.
     */
    private static ClinicIdDocListActivity openAfterLogin() {
        LoginData login = new LoginData();
        EventBus.getDefault().register(login);
        try {
            signIn("patient@example.com", "patient123");
        } finally {
            EventBus.getDefault().unregister(login);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClinicIdDocListActivity.class);
        // Extras as the login path sends them: the "Login Alert" origin, an existing user "1", and
        // the social-login flag off.
        intent.putExtra("clickFrom", "Login Alert");
        intent.putExtra("email", "patient@example.com");
        intent.putExtra("userExist", "1");
        intent.putExtra("IS_FACEBOOK_LOGIN", false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("LOGIN DATA", login.response);
        intent.putExtras(bundle);
        return start(ClinicIdDocListActivity.class, intent);
    }

    @Test
    public void aCodeFoundByNameAttachesTheAccountToTheClinic() {
        ClinicIdDocListActivity screen = openAfterLogin();
        tap(screen, R.id.dummy_input_view);
        type(screen, R.id.edtClinicId_new, "norsato");
        // A name is typed, not a code; the list must narrow to exactly one clinic, and the idle
        // lets its row be laid out before it is tapped.
        waitFor("the clinic list", () -> screen.clinic_list_new.getAdapter() != null && screen.clinic_list_new.getAdapter().getItemCount() == 1);
        idle(100);
        tap(screen, "Norsato Skin Clinic");
        // Picking the row fills the code field with the clinic's code, not its name.
        assertEquals("NORSATO1", screen.edtClinicId.getText().toString());

        tap(screen, R.id.btnGo);
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // The one-element array carries the result out of the lambda, which can only capture
        // effectively final locals.
        waitFor("the profile questions", () -> (next[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        SharedPreferences prefs = SecurePreferencesManager.getInstance().getSecurePreferences();
        // The code, the name and the clinic's permissions JSON are saved before the questions
        // screen opens.
        assertEquals("NORSATO1", prefs.getString("ccode", ""));
        assertEquals("Norsato Skin Clinic", prefs.getString("clinicname", ""));
        assertTrue(prefs.getString("clinicPermissions", "").contains("\"optionValue\":\"Blog\""));
        assertEquals(SignUpQueActivity.class.getName(), next[0].intent.getComponent().getClassName());

        // The questions answered, the clinic is the account's clinic and the screen closes.
        shadowOf(screen).receiveResult(next[0].intent, Activity.RESULT_OK, new Intent());
        idle(100);
        // IS_CLINIC_APP is set and the screen finishes only after the questions return RESULT_OK.
        assertTrue(prefs.getBoolean("IS_CLINIC_APP", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownCodeIsRefused() {
        ClinicIdDocListActivity screen = openAfterLogin();
        // The code is set directly and Go clicked, without any pick from the list.
        screen.edtClinicId.setText("NOSUCH9");
        screen.btnGo.performClick();
        waitFor("the answer", () -> ShadowToast.getLatestToast() != null);
        // A refused code shows a toast, saves no ccode and leaves the screen open.
        assertEquals(screen.getString(R.string.str_enter_valid_clinic_id), ShadowToast.getTextOfLatestToast());
        assertEquals("", SecurePreferencesManager.getInstance().getSecurePreferences().getString("ccode", ""));
        assertFalse(screen.isFinishing());
    }
}
