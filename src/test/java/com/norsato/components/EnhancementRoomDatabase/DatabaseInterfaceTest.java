package com.norsato.components.EnhancementRoomDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norsato.AppTestBase;
import com.norsato.features.home.water.WaterReminder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The local records (NorsaTo.db) through the checked-in Room implementation, called as the screens call it. */
public class DatabaseInterfaceTest extends AppTestBase {

    /** Room refuses the main thread; the app reads and writes on workers. */
    private static void onWorker(Runnable work) throws Exception {
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        worker.start();
        worker.join();
        if (failure[0] instanceof AssertionError) throw (AssertionError) failure[0];
        if (failure[0] != null) throw new Exception(failure[0]);
    }

    private static DatabaseInterface db() {
        return AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getDatabaseInterface();
    }

    @Test
    public void aSavedPlanIsFoundByItsIdUntilDeleted() throws Exception {
        onWorker(() -> {
            EnhancementPlans plan = new EnhancementPlans();
            plan.setPlans("[{\"name\":\"Sunscreen\"}]");
            plan.setPeriod(14);
            plan.setAdopt(true);
            plan.setNote("mornings");
            int id = (int) db().insertPlan(plan);
            EnhancementPlans saved = db().getPlanOnBasisOfId(id);
            assertEquals("[{\"name\":\"Sunscreen\"}]", saved.getPlans());
            assertEquals(Integer.valueOf(14), saved.getPeriod());
            assertTrue(saved.getAdopt());
            assertTrue(db().getAll().stream().anyMatch(p -> p.getId() == id));
            assertEquals(1, db().deleteByUserId(id));
            assertNull(db().getPlanOnBasisOfId(id));
        });
    }

    @Test
    public void aWaterReminderRingsOnceAndMovesToTheNextDay() throws Exception {
        onWorker(() -> {
            // The water settings replace all reminders when they are saved again.
            db().deleteByReminderDate();
            WaterReminder reminder = new WaterReminder();
            reminder.setPlanname("auto");
            reminder.setStartdate("17/12/2026");
            reminder.setEnddate("17/12/2026");
            reminder.setAlarmtime("1797500000000");
            reminder.setAlarmring(false);
            int id = (int) db().insertReminder(reminder);
            assertEquals(1, db().getAllReminder().size());

            // WaterWorker marks the reminder as rung, WaterNotificationReceiver moves it on.
            assertEquals(1, db().updateByReminderId(id, true));
            assertTrue(db().getReminderBasisOfId(id).getAlarmring());
            assertEquals(1, db().updateReminderForNextDay(id, "18/12/2026", false));
            WaterReminder next = db().getReminderBasisOfId(id);
            assertEquals("18/12/2026", next.getStartdate());
            assertFalse(next.getAlarmring());
            assertEquals(1, db().deleteByReminderDate());
            assertTrue(db().getAllReminder().isEmpty());
        });
    }
}
