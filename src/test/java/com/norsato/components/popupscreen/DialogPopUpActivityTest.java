package com.norsato.components.popupscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norsato.AppTestBase;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.enhancementfeature.EnhancementActivity;
import com.norsato.features.enhancementfeature.receiver.NotificationReceiver;
import com.norsato.features.home.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The plan alarm popup, opened from the plan notification (HomeActivity, from "enhancement_plan") that the alarm posts. */
public class DialogPopUpActivityTest extends AppTestBase {

    private static Intent popupFromNotification() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        signIn("patient@example.com", "patient123");
        SecurePreferencesManager.getInstance().putString("LOGIN_BY", "patient");
        EnhancementPlans plan = new EnhancementPlans();
        plan.setPlans("Night cream");
        plan.setPeriod(7);
        long[] id = new long[1];
        // Room refuses the main thread, as the plan screens do it on a worker.
        Thread worker = new Thread(() -> id[0] = AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getDatabaseInterface().insertPlan(plan));
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The plan alarm while the app is in the background (nothing in the app schedules it, so it
        // is delivered here by hand): MyWorker posts the plan notification.
        Context app = RuntimeEnvironment.getApplication();
        new NotificationReceiver().onReceive(app, new Intent(app, NotificationReceiver.class).putExtra("id", (int) id[0]));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the plan notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Intent opened = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        start(HomeActivity.class, opened);
        Intent[] popup = new Intent[1];
        // The home feed opens it once the articles have loaded.
        waitFor("the popup", () -> {
            for (Intent next = nextStarted(); next != null && popup[0] == null; next = nextStarted())
                if (next.getComponent() != null && DialogPopUpActivity.class.getName().equals(next.getComponent().getClassName()))
                    popup[0] = next;
            return popup[0] != null;
        });
        assertEquals((int) id[0], popup[0].getIntExtra("id", -1));
        return popup[0];
    }

    @Test
    public void gotItClosesThePopupAndGoToAppOpensThePlans() {
        Intent intent = popupFromNotification();
        NotificationReceiver.isFirstTime = true;
        DialogPopUpActivity popup = start(DialogPopUpActivity.class, intent);
        assertTrue(shows(popup, "Got it"));
        popup.gotit.performClick();
        assertTrue(popup.isFinishing());
        assertFalse(NotificationReceiver.isFirstTime);

        popup = start(DialogPopUpActivity.class, intent);
        popup.gotoapp.performClick();
        Intent next = nextStarted();
        assertEquals(EnhancementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Home", next.getStringExtra("clickFrom"));
        assertTrue(popup.isFinishing());
    }
}
