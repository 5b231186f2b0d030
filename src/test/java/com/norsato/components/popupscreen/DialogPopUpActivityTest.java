package com.norsato.components.popupscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norsato.AppTestBase;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.features.enhancementfeature.EnhancementActivity;
import com.norsato.features.enhancementfeature.receiver.NotificationReceiver;
import com.norsato.features.enhancementfeature.work.MyWorker;
import com.norsato.features.home.HomeActivity;

import androidx.work.WorkManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The plan alarm popup, opened from the plan notification (HomeActivity, from "enhancement_plan") that the alarm posts. */
public class DialogPopUpActivityTest extends AppTestBase {

    private static Intent popupFromNotification() throws Exception {
        EnhancementPlans plan = new EnhancementPlans();
        plan.setPlans("Night cream");
        plan.setPeriod(7);
        int id = (int) (long) db(d -> d.insertPlan(plan));
        // The plan alarm while the app is in the background (nothing in the app schedules it, so it is delivered
        // here by hand): for a signed-out user nothing comes of it, for the patient MyWorker posts the plan notification.
        Context app = RuntimeEnvironment.getApplication();
        Intent alarm = new Intent(app, NotificationReceiver.class).putExtra("id", id);
        new NotificationReceiver().onReceive(app, alarm);
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get().isEmpty());
        signIn("patient@example.com", "patient123", "patient");
        new NotificationReceiver().onReceive(app, alarm);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the plan notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Intent opened = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        start(HomeActivity.class, opened);
        // The home feed opens it once the articles have loaded.
        Intent popup = nextOf(DialogPopUpActivity.class);
        assertEquals(id, popup.getIntExtra("id", -1));
        return popup;
    }

    @Test
    public void gotItClosesThePopupAndGoToAppOpensThePlans() throws Exception {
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
