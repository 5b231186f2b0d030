package com.norsato.features.enhancementfeature.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.norsato.AppTestBase;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.enhancementfeature.fragment.PlanDetailFragmentTest;
import com.norsato.stepper.controller.StepCounterFragmentTest;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.norsato.features.enhancementfeature.work.MyWorker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** A plan broadcast while the app is in the background is handed to MyWorker (nothing in the app sends it); signed-out users get nothing. */
public class NotificationReceiverTest extends AppTestBase {

    @Before
    public void freshDatabase() throws Exception {
        Field f = AppDataBase.class.getDeclaredField("mAppDatabase");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void aBackgroundPlanBroadcastGoesToTheWorkerForPatientsOnly() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        EnhancementPlans plan = new EnhancementPlans();
        plan.setPlans("{\"id\":3,\"data\":[]}");
        plan.setPeriod(1);
        plan.setDate("2026-01-01");
        int id = (int) (long) PlanDetailFragmentTest.db(d -> d.insertPlan(plan));
        Intent broadcast = new Intent(app, NotificationReceiver.class).putExtra("id", id);

        PlanDetailFragmentTest.deliver(broadcast);   // signed out: nothing
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get().isEmpty());

        StepCounterFragmentTest.signInAsPatient();
        PlanDetailFragmentTest.deliver(broadcast);
        // WorkManager runs no worker here (its scheduler takes Robolectric's process for a secondary one): the work waits
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertTrue(NotificationReceiver.isFirstTime);
    }
}
