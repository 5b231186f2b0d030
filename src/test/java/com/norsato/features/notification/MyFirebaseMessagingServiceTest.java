/*
 * Feeds Firebase RemoteMessage data maps straight into
 * MyFirebaseMessagingService.onMessageReceived and onNewToken, then checks the side effects. These
 * are notifications posted through NotificationManager, the next started activity, values in the
 * secure preferences, and records on the test backend. Most cases sign a patient in first, because
 * outcomes such as opening the call screen hinge on the IS_LOGGEDIN flag. push builds the fields
 * every payload shares, and ring layers the video-call fields on top.
 */
package com.norsato.features.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.PatientTestBase;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.intro.AppIntro;
import com.norsato.features.login.LoginActivity;
import com.norsato.features.splash.SplashScreen;
import com.norsato.features.voicecall.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Pushes handed to the app's messaging service as Firebase hands them over (data payload, strings only). */
public class MyFirebaseMessagingServiceTest extends PatientTestBase {

    /** What the patient's device gets when the doctor's app sends a push (DoctorChatFragmentPresnter, VideoActivity). */
    static Map<String, String> push(String type, String aType, String... pairs) {
        // Every push carries the sender's name, uuid, doctorId and consultId. Extra pairs are
        // written afterwards, so a pair with one of these keys overwrites the default.
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("aType", aType);
        data.put("uName", "Dr. Asha Rao");
        data.put("uuid", "d0c70121-0000-4000-8000-000000000121");
        data.put("doctorId", "121");
        data.put("consultId", "7");
        // pairs is read two at a time, key then value. For example ("action","msg","msg","text")
        // puts action=msg and msg=text. An odd count would throw ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        return data;
    }

    /**
     * The send time goes in as milliseconds in a string, so a test can make a ring look old by
     * passing a past time. rId is the value the call screen later gets as roomId.
     */
    static Map<String, String> ring(long sentAt) {
        return push("custom", "video", "action", "ring", "uId", "d0c70121-0000-4000-8000-000000000121", "rId", "room-7",
                "time", String.valueOf(sentAt));
    }

    private static MyFirebaseMessagingService signedInService() {
        // The patient is signed in before the service is set up, so the pushes below arrive for a
        // logged-in patient.
        signIn(newPatient(), PASSWORD, "patient");
        return Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    @Test
    public void chatPushIsNotifiedAndOpensHome() {
        MyFirebaseMessagingService service = signedInService();
        service.onMessageReceived(new RemoteMessage(push("normal", "chat", "action", "msg", "msg", "How is the rash today?")));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New Message", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("How is the rash today?", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("chat", open.getStringExtra("from"));
        // consultId arrives as the string "7" in the push, but the tap intent must carry it as an
        // int. getIntExtra returns the default 0 if the extra is missing or stored with another
        // type.
        assertEquals(7, open.getIntExtra("consultId", 0));
        // The default here is false, so only a value the service wrote can pass.
        assertTrue(SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("CONSULT_DOT", false));
    }

    @Test
    public void ringOpensTheCallScreenUnlessStaleOrSignedOut() {
        MyFirebaseMessagingService service = signedInService();
        // A ring sent 120000 ms (two minutes) earlier must start nothing, while one stamped now
        // starts VideoActivity. This pins the freshness cut-off somewhere between zero and two
        // minutes.
        service.onMessageReceived(new RemoteMessage(ring(System.currentTimeMillis() - 120_000)));
        assertNull(nextStarted());

        service.onMessageReceived(new RemoteMessage(ring(System.currentTimeMillis())));
        Intent call = nextStarted();
        assertEquals(VideoActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("ring", call.getStringExtra("action"));
        assertEquals("Dr. Asha Rao", call.getStringExtra("dname"));
        assertEquals("room-7", call.getStringExtra("roomId"));
        assertEquals(121, call.getIntExtra("doctorId", 0));

        // Only IS_LOGGEDIN is cleared, with the same service instance, so the sign-in check must
        // be made for each incoming message.
        SecurePreferencesManager.getInstance().putBoolean("IS_LOGGEDIN", false);
        service.onMessageReceived(new RemoteMessage(ring(System.currentTimeMillis())));
        assertNull(nextStarted());
    }

    @Test
    public void ringInTheBackgroundRingsOnTheVideoChannel() {
        MyFirebaseMessagingService service = signedInService();
        service.onMessageReceived(new RemoteMessage(ring(System.currentTimeMillis())));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("vdefault", shadowOf(manager).getAllNotifications().get(0).getChannelId());
    }

    @Test
    public void logoutPushEndsTheSessionSoTheNextStartIsNotHome() {
        MyFirebaseMessagingService service = signedInService();
        // The token is stored first so the later assertion can show that the logout push clears
        // IS_LOGGEDIN but keeps devicetoken.
        service.onNewToken("token-of-this-install");
        // the push this device gets, with the app in the background, when the account signs in on another device
        service.onMessageReceived(new RemoteMessage(push("silentPush", "logout")));
        assertFalse(SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_LOGGEDIN", false));
        assertEquals("token-of-this-install", SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", ""));
        // With the session gone, starting the splash screen must lead to AppIntro rather than to
        // home.
        start(SplashScreen.class);
        assertEquals(AppIntro.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void logoutPushWithHomeShownLogsOutOnTheServerAndOpensTheLogin() {
        String email = newPatient();
        home(email);
        String token = prefs().getString("acc_token", "");
        // The access token is confirmed on the backend before the push, so its absence afterwards
        // shows that the logout reached the server.
        assertNotNull(backend.store.userByToken(token));
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push("silentPush", "logout")));
        nextOf(LoginActivity.class);
        assertNull(backend.store.userByToken(token));
        assertFalse(prefs().getBoolean("IS_LOGGEDIN", false));
    }

    @Test
    public void logPushWithHomeShownStoresTheDeviceLog() {
        String email = newPatient();
        home(email);
        String userId = user(email).get("id").getAsString();
        // No log row exists for this user before the push, so a row found afterwards comes from
        // this push. Its text must mention HomePresenter.
        assertNull(backend.store.first("logs", r -> Store.str(r, "userId").equals(userId)));
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push("silentPush", "silentPushLog")));
        waitFor("the upload", () -> backend.store.first("logs", r -> Store.str(r, "userId").equals(userId)) != null);
        assertTrue(Store.str(backend.store.first("logs", r -> Store.str(r, "userId").equals(userId)), "text").contains("HomePresenter"));
    }

    @Test
    public void newTokenIsSentToTheServer() {
        String email = newPatient();
        signIn(email, PASSWORD);
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-of-this-install");
        assertEquals("token-of-this-install", SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", ""));
        // The local copy is asserted at once, while the server copy is read inside a waited lambda
        // so a later update still passes.
        waitFor("the server", () -> "token-of-this-install".equals(user(email).get("deviceToken").getAsString()));
    }
}
