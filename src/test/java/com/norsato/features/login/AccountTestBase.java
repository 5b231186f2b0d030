package com.norsato.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.AppTestBase;
import com.norsato.R;
import com.norsato.features.intro.AppIntro;
import com.norsato.features.login.createaccount.ClinicInfoActivity;
import com.norsato.features.login.createaccount.CreateAccountActivity;
import com.norsato.features.login.createaccount.SignUpQueActivity;

import org.robolectric.RuntimeEnvironment;

/** Steps of the account screens: the next screen the app opens, lists, and the sign-up from the intro. */
public abstract class AccountTestBase extends AppTestBase {

    /** Starts the next screen the app opens, checking that it is of this class. */
    protected static <T extends Activity> T startNext(Class<T> cls) {
        Intent next = nextScreen();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Taps the first item of a list. */
    protected static void tapFirst(Activity activity, int listId, int itemId) {
        RecyclerView list = activity.findViewById(listId);
        waitFor("the list", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(itemId).performClick();
    }

    /** The login screen as the intro opens it, in log-in ("login") or sign-up ("signup") mode. */
    protected static LoginActivity openLogin(String mode) {
        AppIntro intro = start(AppIntro.class);
        tap(intro, "login".equals(mode) ? R.id.login_lay : R.id.signup_lay);
        return startNext(LoginActivity.class);
    }

    /**
     * Signs up through the screens: intro, sign-up, profile form, clinic, purpose; gives the screen opened at the end.
     */
    protected static Intent signUp(String email, String password, String firstName) {
        LoginActivity login = openLogin("signup");
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        type(login, R.id.conEdtPassword, password);
        tap(login, R.id.btnLogin);
        CreateAccountActivity form = startNext(CreateAccountActivity.class);
        type(form, R.id.edtFirstName, firstName);
        type(form, R.id.edtLastName, "Rao");
        tap(form, R.id.btnFemale);
        type(form, R.id.edtDob, "1994");
        tap(form, R.id.btnNext);
        ClinicInfoActivity clinics = startNext(ClinicInfoActivity.class);
        assertTrue(shows(clinics, "Norsato Skin Clinic"));
        tapFirst(clinics, R.id.clinic_list_view, R.id.main_lay);
        SignUpQueActivity purpose = startNext(SignUpQueActivity.class);
        tapFirst(purpose, R.id.list_view_que_second, R.id.main_lay);
        tap(purpose, R.id.sub_btn);
        return nextScreen();
    }

    protected static String unique(String prefix) {
        return prefix + String.format("%08d", System.nanoTime() % 100000000);
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }
}
