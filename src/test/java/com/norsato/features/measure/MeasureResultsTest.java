/*
 * Drives the app under Robolectric from the home screen after a quick measure of the patient's own
 * face, then follows each path from the result: the data screen with its scores and trend charts,
 * the paged record list, the date comparison and its zoom, and the reminder screen.
 * QMAlarmReceiver turns the reminder settings saved in secure preferences into alarm manager
 * alarms. Tests share the signed-in patient 122 and the backend store set up by MeasureTestBase.
 * They check what the screens show against the local database or the store, and check scheduled
 * alarms and notifications through the alarm and notification shadows.
 */
package com.norsato.features.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.google.gson.Gson;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.adapter.QMAlarmTypeAdapter;
import com.norsato.features.measure.fragment.FullFaceAnalysisFragment;
import com.norsato.features.measure.fragment.MeasureRecordFragment;
import com.norsato.features.measure.fragment.QMAlarmFragment;
import com.norsato.features.measure.fragment.QMAlarmFragmentPresenter;
import com.norsato.features.measure.fragment.QMFaceAnalysisFragment;
import com.norsato.features.measure.fragment.ZoomFaceFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/** After a quick measure, its data screen and trends, the records (a tapped one opens), the date comparison and the reminder. */
public class MeasureResultsTest extends MeasureTestBase {

    /**
     * Runs one quick measure from home's Try today sheet with the self button, drives the camera
     * activity that launch starts until it finishes, and returns the home activity that stays
     * underneath, now holding today's record.
     */
    private HomeActivity measured() {
        HomeActivity home = home();
        tryToday(home, R.id.self_qm_btn);
        measureFace(start(MeasureActivity.class, nextStarted()));
        return home;
    }

    /**
     * Depth-first search for the first LineChart that already has data; a chart whose data is
     * still null is passed over, so callers can poll it until a chart is filled, and it returns
     * null when none is found yet.
     */
    private static LineChart chart(View view) {
        if (view instanceof LineChart && ((LineChart) view).getData() != null) return (LineChart) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LineChart found = chart(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void dataViewShowsTheScoresAndTheTrends() {
        String today = LocalDate.now().toString();
        HomeActivity home = measured();
        // Reads today's quick measure back from the local database, so the expected pore text is
        // built from the same value the screen formats.
        QuickMeasureRetroModel stored = db(d -> d.getQuickMeasureData(today));
        waitFor("the measure on home", () -> home.findViewById(R.id.imgCompareHome).isShown());
        home.findViewById(R.id.imgCompareHome).performClick();
        Intent intent = nextStarted();
        assertEquals(QuickMeasureAnalysisActivity.class.getName(), intent.getComponent().getClassName());
        // The launch from home's compare image must carry "cm" in its "from" extra.
        assertEquals("cm", intent.getStringExtra("from"));
        QuickMeasureAnalysisActivity data = start(QuickMeasureAnalysisActivity.class, intent);
        // Formats as the screen does, with at most one decimal: a stored 42.36 gives "Pore 42.4"
        // and 42.0 gives "Pore 42", so the match is exact.
        String pore = "Pore " + new DecimalFormat("##.#").format(stored.getPt());
        waitFor("the scores", () -> shows(data, pore));

        data.overallButton.performClick();
        // Lets the fragment transaction started by the tap run before the container is read.
        idle(200);
        Fragment trends = data.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(trends instanceof FullFaceAnalysisFragment);
        // The charts get their data after the fragment appears, so the test polls through chart()
        // until one is filled before counting its entries.
        waitFor("the trend charts", () -> chart(trends.getView()) != null);
        assertTrue(chart(trends.getView()).getData().getEntryCount() > 0);
    }

    @Test
    public void aReminderAtTwelveAmIsSetForTheChosenDay() {
        // Saves reminder settings as the alarm screen stores them: switched on, type 0, the one
        // selected day with id 4, at hour 12, minute 0, with AM/PM flag 0.
        SecurePreferencesManager.getInstance().getSecurePreferences().edit().putString("QM_ALARM_DATA", "{\"isOnOff\":true,\"alarmType\":0,"
                + "\"alarmList\":[{\"id\":4,\"data\":\"W\",\"isSelected\":true}],\"alarmTime\":{\"hourM\":12,\"minuteM\":0,\"ampmM\":0}}").commit();
        // Without this permission the app asks for exact alarms instead of scheduling, as the
        // records test shows.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // A boot broadcast makes the receiver rebuild the alarm from the saved settings alone,
        // with no screen open.
        new QMAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().triggerAtTime);
        // Day id 4 equals Calendar.WEDNESDAY, and 12 AM must come out as hour 0, not as noon.
        assertEquals("Wednesday", java.util.Calendar.WEDNESDAY, at.get(java.util.Calendar.DAY_OF_WEEK));
        assertEquals("midnight", 0, at.get(java.util.Calendar.HOUR_OF_DAY));
    }

    @Test
    public void recordsGoOnWhereTheFirstPageEnds() {
        String today = LocalDate.now().toString();
        HomeActivity home = measured();
        // Today's row for patient 122, stored on the server by the measure above.
        JsonObject row = backend.store.first("quickMeasures", r -> r.get("userId").getAsInt() == 122 && today.equals(r.get("processDate").getAsString()));
        // Eleven copies, each with its id removed before the insert, so together with the original
        // there are more of today's records than one first page of ten holds.
        for (int i = 0; i < 11; i++) {
            JsonObject copy = row.deepCopy();
            copy.remove("id");
            backend.store.insert("quickMeasures", copy);
        }
        // Counts every matching row, including any left from earlier runs, so the final check does
        // not rest on a fixed twelve.
        int mine = backend.store.select("quickMeasures", r -> r.get("userId").getAsInt() == 122 && today.equals(r.get("processDate").getAsString())).size();
        home.findViewById(R.id.cardStepper).performClick();
        idle(100);
        RecyclerView list = (RecyclerView) view(home.getSupportFragmentManager().findFragmentById(R.id.container), R.id.recyclerviewContact);
        // Exactly ten items shows the list loaded only its first page.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Scrolling to the last item of that page makes the list load the next one.
        list.scrollToPosition(9);
        // An exact count fails both when a page is missing and when rows are added twice.
        waitFor("each record once", () -> list.getAdapter().getItemCount() == mine);
    }

    @Test
    public void recordsCompareDatesAndSetTheReminder() {
        String today = LocalDate.now().toString();
        HomeActivity home = measured();
        home.findViewById(R.id.cardStepper).performClick();
        idle(100);
        MeasureRecordFragment records = (MeasureRecordFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = (RecyclerView) view(records, R.id.recyclerviewContact);
        waitFor("the records", () -> list.getAdapter() != null && list.getChildCount() > 0);
        assertNotNull(find(list, today));
        // The newest record's third column must stay empty.
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.third_txt)).getText().toString());
        // Tapping today's record opens the React Native view, whose log line must name the qm
        // screen and list today's local midnight in epoch milliseconds as its only date.
        tap(list, today);
        // Start of today in the device's zone: with UTC this is the epoch milliseconds at 00:00 of
        // today's date.
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        waitFor("the record in the React view", () -> ShadowLog.getLogsForTag("ReactNative").stream()
                .anyMatch(l -> l.msg.contains("name=qm") && l.msg.contains("qmDateArray=[" + midnight + "]")));

        view(records, R.id.buttonCompare).performClick();
        waitFor("the comparison", () -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof QMFaceAnalysisFragment);
        QMFaceAnalysisFragment compare = (QMFaceAnalysisFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor("the compared dates", () -> find(compare.getView(), today) != null);
        TextView score = (TextView) view(compare, R.id.score_txt);
        waitFor("the compared scores", () -> score.getText().length() > 0);
        idle(1000);
        // Going back must restore the records fragment, whose views the reminder steps below still
        // use through the records reference.
        home.onBackPressed();
        idle(100);

        view(records, R.id.qm_alarm_btn).performClick();
        idle(100);
        QMAlarmFragment alarm = (QMAlarmFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView days = (RecyclerView) view(alarm, R.id.alarm_type_recyerview);
        // Seven rows, one per weekday.
        waitFor("the days", () -> days.getChildCount() == 7);
        days.getChildAt(1).findViewById(R.id.main_lay).performClick();
        view(alarm, R.id.biweekly_radio).performClick();
        view(alarm, R.id.submit_btn).performClick();
        Intent settings;
        // Skips other started intents until the system screen requesting exact alarm permission;
        // settings ends null if none was started.
        do settings = nextStarted(); while (settings != null && !Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM.equals(settings.getAction()));
        assertNotNull("exact alarms are asked for first: " + ShadowToast.getTextOfLatestToast(), settings);
        // Until the permission is granted, the submit saves nothing.
        assertEquals("", SecurePreferencesManager.getInstance().getSecurePreferences().getString("QM_ALARM_DATA", ""));
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        view(alarm, R.id.submit_btn).performClick();
        String saved = SecurePreferencesManager.getInstance().getSecurePreferences().getString("QM_ALARM_DATA", "");
        // The biweekly choice is saved as alarmType 1.
        assertTrue(saved, saved.contains("\"isOnOff\":true") && saved.contains("\"alarmType\":1"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull("a weekly alarm clock", next);
        assertTrue(next.triggerAtTime > System.currentTimeMillis());

        // The intent the alarm will deliver carries the receiver's "from" marker, checked next.
        Intent fire = shadowOf(next.operation).getSavedIntent();
        assertEquals("QM_ALARM_RECIVER", fire.getStringExtra("from"));
        // Clearing first means any alarm found after onReceive was set by that call.
        alarms.getScheduledAlarms().clear();
        new QMAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), fire);
        assertEquals("the reminder is shown", 1, shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        ShadowAlarmManager.ScheduledAlarm later = alarms.getNextScheduledAlarm();
        assertNotNull("the next one is set", later);
        // A weekly reminder would be at most about seven days away, so more than eight days ahead
        // (691,200,000 ms, kept in long) shows the two-week step.
        assertTrue("two weeks on", later.triggerAtTime > System.currentTimeMillis() + 8 * 24 * 3600 * 1000L);
        // That one sets the one after, and so do the alarms set again at a restart (which drops the alarms and their intents).
        Intent again = shadowOf(later.operation).getSavedIntent();
        // Same clearing, so the alarm checked next comes from this second firing.
        alarms.getScheduledAlarms().clear();
        new QMAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), again);
        assertNotNull("the one after is set", alarms.getNextScheduledAlarm());
        alarms.getScheduledAlarms().clear();
        // Dropping the pending intent shadows loses their saved intents, as a restart does, so the
        // boot path must build new ones.
        ShadowPendingIntent.reset();
        new QMAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot-built intent must in turn keep the chain going when it fires.
        Intent afterBoot = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        alarms.getScheduledAlarms().clear();
        new QMAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), afterBoot);
        assertNotNull("the next one after a restart is set", alarms.getNextScheduledAlarm());
    }

    /**
     * Trigger times of only the reminder alarms, recognised by the "from" extra of each alarm's
     * intent, as Calendars so tests can read weekday and hour.
     */
    private static List<Calendar> reminders(AlarmManager manager) {
        return shadowOf(manager).getScheduledAlarms().stream()
                .filter(a -> "QM_ALARM_RECIVER".equals(shadowOf(a.operation).getSavedIntent().getStringExtra("from")))
                .map(a -> { Calendar at = Calendar.getInstance(); at.setTimeInMillis(a.triggerAtTime); return at; })
                .collect(Collectors.toList());
    }

    @Test
    public void savingTheReminderAgainKeepsOnlyTheChosenDayAtItsTime() {
        // a reminder kept for Mondays at 12 AM
        ArrayList<QMAlarmTypeAdapter.AlarmObj> days = new ArrayList<>();
        // Ids go Monday=2 to Saturday=7, then Sunday=1, matching Calendar's constants, so row 0 is
        // Monday and only Monday is selected.
        for (int id : new int[]{2, 3, 4, 5, 6, 7, 1}) days.add(new QMAlarmTypeAdapter.AlarmObj(id, "day " + id, id == Calendar.MONDAY));
        SecurePreferencesManager.getInstance().putString("QM_ALARM_DATA", new Gson().toJson(new QMAlarmFragmentPresenter.QMAlarmModel(
                true, 0, days, new QMAlarmFragmentPresenter.QMAlarmTimeModel(12, 0, Calendar.AM))));
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        HomeActivity home = home();
        home.findViewById(R.id.cardStepper).performClick();
        idle(100);
        Fragment records = home.getSupportFragmentManager().findFragmentById(R.id.container);
        view(records, R.id.qm_alarm_btn).performClick();
        idle(100);
        QMAlarmFragment alarm = (QMAlarmFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = (RecyclerView) view(alarm, R.id.alarm_type_recyerview);
        waitFor("the days", () -> list.getChildCount() == 7);
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);

        // Saving unchanged settings must schedule exactly one reminder, Monday at hour 0.
        view(alarm, R.id.submit_btn).performClick();
        assertEquals(1, reminders(manager).size());
        assertEquals("on Monday", Calendar.MONDAY, reminders(manager).get(0).get(Calendar.DAY_OF_WEEK));
        assertEquals("at midnight", 0, reminders(manager).get(0).get(Calendar.HOUR_OF_DAY));

        // Row 0 (Monday) is tapped off and row 1 (Tuesday) tapped on, in the order built above.
        list.getChildAt(0).findViewById(R.id.main_lay).performClick();
        list.getChildAt(1).findViewById(R.id.main_lay).performClick();
        view(alarm, R.id.submit_btn).performClick();
        // A single reminder, not two, shows the Monday alarm was cancelled when the settings were
        // saved again.
        assertEquals("Monday's is gone", 1, reminders(manager).size());
        assertEquals("on Tuesday", Calendar.TUESDAY, reminders(manager).get(0).get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void theComparisonAndItsZoomCanBeLeftAtOnce() {
        HomeActivity home = measured();
        home.findViewById(R.id.cardStepper).performClick();
        idle(100);
        Fragment records = home.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = (RecyclerView) view(records, R.id.recyclerviewContact);
        waitFor("the records", () -> list.getAdapter() != null && list.getChildCount() > 0);
        view(records, R.id.buttonCompare).performClick();
        waitFor("the comparison", () -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof QMFaceAnalysisFragment);
        home.onBackPressed();
        idle(200);
        // Back must return to the very same records instance, not a new one.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) == records);

        view(records, R.id.buttonCompare).performClick();
        waitFor("the comparison", () -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof QMFaceAnalysisFragment);
        Fragment compare = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits until the comparison has loaded today's date before opening the zoom.
        waitFor("the compared dates", () -> find(compare.getView(), LocalDate.now().toString()) != null);
        view(compare, R.id.zoom_btn_icon).performClick();
        // Only 20 ms of looper time, about one 16 ms frame, so the zoom must already have replaced
        // the comparison by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ZoomFaceFragment);
        home.onBackPressed();
        idle(200);
        // One back press leaves the zoom and shows the same comparison instance again.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) == compare);
    }
}
