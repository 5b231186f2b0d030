package com.norsato.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.AppTestBase;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.features.intro.AppIntro;
import com.norsato.features.login.createaccount.ClinicInfoActivity;
import com.norsato.features.login.createaccount.CreateAccountActivity;
import com.norsato.features.login.createaccount.SignUpQueActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Steps of the account screens: the next screen the app opens, typing, tapping, and the sign-up from the intro. */
public abstract class AccountTestBase extends AppTestBase {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts an activity as the system does and keeps it, to be destroyed after the test. */
    protected static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return launch(cls, intent).get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, intent(cls));
    }

    /** Presenters of screens that earlier tests left open are still on the app-wide event bus: a device would have closed them. */
    @Before
    public void dropEarlierScreens() throws Exception {
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet()))
            if (subscriber instanceof BasePresenter) EventBus.getDefault().unregister(subscriber);
    }

    /** Screens of a test stay registered on the app-wide event bus until destroyed, and would catch the next test's events. */
    @After
    public void destroyScreens() {
        for (int i = started.size() - 1; i >= 0; i--) started.get(i).pause().stop().destroy();
        started.clear();
    }

    /** The next activity the app opens (permission requests are skipped); fails when none comes. */
    protected static Intent nextScreen() {
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> {
            for (Intent i; (i = nextStarted()) != null; )
                if (i.getComponent() != null) return (next[0] = i) != null;
            return false;
        });
        return next[0];
    }

    /** Starts the next screen the app opens, checking that it is of this class. */
    protected static <T extends Activity> T startNext(Class<T> cls) {
        Intent next = nextScreen();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        assertTrue(activity.findViewById(id).isShown());
        activity.findViewById(id).performClick();
    }

    /** Taps the first item of a list. */
    protected static void tapFirst(Activity activity, int listId, int itemId) {
        RecyclerView list = activity.findViewById(listId);
        waitFor("the list", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(itemId).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static SharedPreferences prefs() {
        return SecurePreferencesManager.getInstance().getSecurePreferences();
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
