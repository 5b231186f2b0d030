/*
 * Stores joined plans straight in the database and delivers a boot broadcast to the manifest
 * receivers. It then compares the trigger times scheduled with the next occurrences of the
 * expected hours. A continuous plan started 400 days ago keeps its reminders, a weekly plan
 * started 10 days ago loses them, and a monthly one started 10 days ago keeps them. The second
 * test stores two continuous plans and checks that all four reminders are set.
 */
package com.norsato.features.enhancementfeature.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.norsato.AppTestBase;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.components.constants.Constants;
import com.norsato.features.enhancementfeature.fragment.PlanDetailFragmentTest;
import com.norsato.features.measure.fragment.QMAlarmFragmentPresenter.QMAlarmTimeModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/** After a restart the plans' reminders come back, except for plans whose period is over; 12 o'clock means noon or midnight. */
public class PlanAlarmReceiverTest extends AppTestBase {

    private static void plan(int period, int daysAgo, QMAlarmTimeModel first, QMAlarmTimeModel second) {
        Calendar start = Calendar.getInstance();
        // Back-dates the start by daysAgo days; the date is saved as yyyy-MM-dd below.
        start.add(Calendar.DATE, -daysAgo);
        EnhancementPlans p = new EnhancementPlans();   // as the plan screen stores a joined plan
        p.setPlans("{\"id\":1,\"data\":[{\"id\":1,\"name\":\"Dark Circle\"}]}");
        p.setPeriod(period);
        // Both reminder times are stored as the Gson JSON of the time model.
        p.setAlarmTime(new Gson().toJson(first));
        p.setAlarmTime2(new Gson().toJson(second));
        p.setAdopt(false);
        p.setNote("");
        p.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(start.getTime()));
        db(d -> d.insertPlan(p));
    }

    /** Restarts the device and returns the trigger times set again, once at least this many are. */
    private static Set<Long> restart(int atLeast) throws Exception {
        PlanDetailFragmentTest.deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Waits until at least this many alarms are set, then idles a little more so later ones
        // can still arrive before reading.
        waitFor("the restored reminders", () -> alarms.getScheduledAlarms().size() >= atLeast);
        idle(200);
        // A sorted set of trigger times: order does not matter and equal times collapse into one,
        // so the count is checked separately where it matters.
        return alarms.getScheduledAlarms().stream().map(ShadowAlarmManager.ScheduledAlarm::getTriggerAtMs).collect(Collectors.toCollection(TreeSet::new));
    }

    /** The next trigger times of these hours and minutes. */
    private static Set<Long> at(int[][] times) {
        Set<Long> want = new TreeSet<>();
        for (int[] t : times) want.add(PlanDetailFragmentTest.next(t[0], t[1]));
        return want;
    }

    @Test
    public void restartRestoresTheRemindersOfRunningPlansOnly() throws Exception {
        // 12 PM must come back as 12:00 and 12 AM as 0:00.
        plan(Constants.EnhenceAlarm.Peroid_Continue, 400, new QMAlarmTimeModel(12, 0, Calendar.PM), new QMAlarmTimeModel(12, 0, Calendar.AM));
        // Ten days into a weekly plan its period is over, so these two times are absent from the
        // expected set.
        plan(Constants.EnhenceAlarm.Peroid_Week, 10, new QMAlarmTimeModel(7, 5, Calendar.AM), new QMAlarmTimeModel(7, 5, Calendar.PM));
        // 10:20 PM is expected as 22:20.
        plan(Constants.EnhenceAlarm.Peroid_Month, 10, new QMAlarmTimeModel(6, 45, Calendar.AM), new QMAlarmTimeModel(10, 20, Calendar.PM));

        assertEquals(at(new int[][]{{12, 0}, {0, 0}, {6, 45}, {22, 20}}), restart(4));
    }

    @Test
    public void restartKeepsBothRemindersOfPlansStoredOneAfterTheOther() throws Exception {
        plan(Constants.EnhenceAlarm.Peroid_Continue, 3, new QMAlarmTimeModel(8, 30, Calendar.AM), new QMAlarmTimeModel(9, 15, Calendar.PM));
        plan(Constants.EnhenceAlarm.Peroid_Continue, 1, new QMAlarmTimeModel(7, 0, Calendar.AM), new QMAlarmTimeModel(10, 40, Calendar.PM));

        // the second reminder of the first plan and the first reminder of the next one are both kept
        assertEquals(at(new int[][]{{8, 30}, {21, 15}, {7, 0}, {22, 40}}), restart(3));
        // The set above counts equal times once, so the raw alarm count must also be four.
        assertEquals(4, shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }
}
