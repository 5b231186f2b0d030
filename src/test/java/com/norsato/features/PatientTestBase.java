package com.norsato.features;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norsato.AppTestBase;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.profile.ProfileFragment;
import com.norsato.utils.manager.OAuthManager;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Helpers of the account part's tests: a patient of their own for each test, the profile tab, blocking API calls. */
public abstract class PatientTestBase extends AppTestBase {
    protected static final String PASSWORD = "patient123";

    /** A new patient of clinic 1 (a copy of the seeded one under a new id, e-mail and uuid); returns the e-mail. */
    protected static String newPatient() {
        JsonObject u = backend.store.byId("users", "122").deepCopy();
        String tag = UUID.randomUUID().toString().substring(0, 8);
        u.remove("id");
        u.remove("skinProfile");
        u.remove("deviceToken");
        u.addProperty("email", "p" + tag + "@example.com");
        u.addProperty("uuid", UUID.randomUUID().toString());
        u.addProperty("uniqueCode", "P" + tag.toUpperCase());
        u.addProperty("phoneNumber", "9" + Math.abs(tag.hashCode() % 1_000_000_000L));
        u.addProperty("password", PASSWORD);
        backend.store.insert("users", u);
        return u.get("email").getAsString();
    }

    protected static JsonObject user(String email) {
        return backend.store.first("users", r -> r.get("email").getAsString().equalsIgnoreCase(email));
    }

    /** A chat consult of the patient with the seeded doctor (121) that ended a minute ago; returns its id. */
    protected static int endedConsult(String email) {
        long now = System.currentTimeMillis();
        JsonObject c = new JsonObject();
        c.add("patientId", user(email).get("id"));
        c.addProperty("doctorId", 121);
        c.addProperty("scid", "1");
        c.addProperty("status", "3");
        c.addProperty("serviceType", "chat");
        c.addProperty("startTime", now - 3_600_000);
        c.addProperty("endTime", now - 60_000);
        c.addProperty("updatedOn", now - 60_000);
        return backend.store.insert("consults", c).get("id").getAsInt();
    }

    /** The consult's status as the app asks for it (api "consult"). */
    protected static ConsultStatus consultStatus(int consultId) {
        return await(OAuthManager.getInstance().getApiService().getConsultStatus("1", RequestBody.create(
                MediaType.parse("application/json"), "{\"consultId\":" + consultId + ",\"doctorId\":121}")));
    }

    /** Signs in as the login screen does (it also stores LOGIN_BY) and starts the patient's home as the splash does. */
    protected static HomeActivity home(String email) {
        signIn(email, PASSWORD, "patient");
        HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        idle(500);
        while (nextStarted() != null) ;
        return home;
    }

    /** The profile tab, opened by its icon in the home screen's bar, once its data is shown. */
    protected static HomeActivity openProfile(String email) {
        HomeActivity home = home(email);
        home.ic_user.performClick();
        waitFor("the profile", () -> home.getVisibleFragment() instanceof ProfileFragment
                && ((android.widget.TextView) home.getVisibleFragment().getView().findViewById(com.norsato.R.id.txtValueUniCode)).length() > 0);
        return home;
    }

    /** The value of an API call of the app, waited for on the main looper. */
    protected static <T> T await(Single<T> call) {
        Object[] result = new Object[1];
        call.subscribe(v -> result[0] = v, e -> result[0] = e);
        waitFor("the answer", () -> result[0] != null);
        if (result[0] instanceof Throwable) throw new AssertionError((Throwable) result[0]);
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    /** Ticks the option of the given index in every row of a question list, as a user scrolling through it would. */
    protected static void answerEach(RecyclerView list, int option) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(50);
            RadioGroup group = radioGroup(list.findViewHolderForAdapterPosition(i).itemView);
            ((RadioButton) group.getChildAt(option)).performClick();
        }
    }

    private static RadioGroup radioGroup(View view) {
        if (view instanceof RadioGroup) return (RadioGroup) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioGroup found = radioGroup(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
