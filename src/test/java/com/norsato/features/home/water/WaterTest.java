/*
 * Tests the water drinking feature opened from the home screen: setting the target and reminders,
 * logging glasses and other drinks, leaving the tutorial and a reminder going off. The @Before
 * method clears user 122's surveys and glasses, so each test starts with no plan. savedPlan
 * inserts a fixed plan for tests that go straight to the summary. Glasses are counted from the
 * store's waterGlasses rows, reminders are read through db, and alarms and notifications are read
 * through Robolectric shadows.
 */
package com.norsato.features.home.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.HomeTestBase;
import com.norsato.stepper.controller.StepperDialog;
import com.norsato.utils.util.Utilities;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import backend.Store;

/** The water target and reminders, logging glasses and the reminder notification. */
public class WaterTest extends HomeTestBase {

    @Before
    public void noWaterYet() {
        // Removes every survey and glass row of user 122, so a plan or count left by another test
        // cannot leak in.
        backend.store.delete("waterSurveys", r -> Store.str(r, "userId").equals("122"));
        backend.store.delete("waterGlasses", r -> Store.str(r, "userId").equals("122"));
        SecurePreferencesManager.getInstance().putInt("STR_STEP_TUT_COUNT", 1);
    }

    private static JsonObject survey() {
        // Returns the first survey row of user 122; assertions read its requiredWater.
        return backend.store.first("waterSurveys", r -> Store.str(r, "userId").equals("122"));
    }


    @Test
    public void setTheDailyTargetAndReminders() {
        HomeActivity home = openHome();
        tap(home.findViewById(R.id.water_view_btn));
        waitFor("the water intro", () -> container(home) instanceof WaterIntroFragment);
        tap(home.findViewById(R.id.btnContinue));
        waitFor("the water settings", () -> container(home) instanceof WaterSettingFragment);

        tap(home.findViewById(R.id.radioFemale));
        ((EditText) home.findViewById(R.id.edtWeight)).setText("60");
        tap(home.findViewById(R.id.radioFrequently));
        ((EditText) home.findViewById(R.id.edtGlassSize)).setText("300");
        tap(home, "Calculate");
        // 60 kg x 30 ml + 500 ml outdoors = 2300 ml, in 300 ml glasses: 7.67, rounded to 8
        assertTrue(shows(home, "2300 ml"));
        // The leading space is part of the shown text and must match exactly.
        assertTrue(shows(home, " 8 Glasses"));

        // exact alarms need the user's leave first
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        tap(home, "Done");
        // With exact alarms not allowed, Done opens the system request screen instead of saving;
        // the second Done, after allowing, goes through.
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, settings.getAction());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        tap(home, "Done");
        waitFor("the summary", () -> container(home) instanceof WaterSummaryFragment);
        // The stored survey keeps the target as strings: "2300" ml and "8" glasses.
        assertEquals("2300", survey().getAsJsonObject("requiredWater").get("ml").getAsString());
        assertEquals("8", survey().getAsJsonObject("requiredWater").get("glass").getAsString());
        assertEquals("Female", prefs().getString("USER_GENDER", ""));
        // four reminders from 9:00 to 21:00, each with its alarm
        assertEquals(4, db(d -> d.getAllReminder()).size());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // One scheduled alarm per reminder, so four in all.
        assertEquals(4, shadowOf(alarms).getScheduledAlarms().size());
    }

    /** A water plan as the settings screen saves it: 2000 ml in 8 glasses of 250 ml, reminders off. */
    public static void savedPlan() {
        // Stores userId as a number, as the settings screen saves it; reminder "0" means reminders
        // are off.
        backend.store.insert("waterSurveys", com.google.gson.JsonParser.parseString("{\"userId\":122,\"createdOn\":0,"
                + "\"questionAnswers\":[{\"question\":\"Gender\",\"answer\":\"Female\"},{\"question\":\"Weight\",\"answer\":\"50\"},"
                + "{\"question\":\"Environment\",\"answer\":\"Frequently outdoors\"},{\"question\":\"Glass\",\"answer\":\"250\"}],"
                + "\"requiredWater\":{\"ml\":\"2000\",\"glass\":\"8\"},"
                + "\"reminderInfo\":{\"reminder\":\"0\",\"from\":\"09:00 am\",\"to\":\"09:00 pm\",\"remindMe\":\"4 times\"}}").getAsJsonObject());
    }

    private static int glassesToday() {
        // Sums the glass field over every row of user 122, not only today's; the clearing in
        // @Before is what makes this a daily count.
        return backend.store.select("waterGlasses", r -> Store.str(r, "userId").equals("122")).stream()
                .mapToInt(r -> r.get("glass").getAsInt()).sum();
    }

    @Test
    public void logGlassesAndOtherDrinks() {
        savedPlan();
        // Sets the water tutorial counter to 2 before the summary opens.
        SecurePreferencesManager.getInstance().putInt("STR_WATER_TUT_COUNT", 2);
        HomeActivity home = openHome();
        tap(home.findViewById(R.id.water_view_btn));
        waitFor("the water summary", () -> container(home) instanceof WaterSummaryFragment && shows(home, "2000ml"));
        TextView drunk = home.findViewById(R.id.txtNoofGlass);
        TextView left = home.findViewById(R.id.txtNoGlass);
        // With no glasses drunk, the glasses left equal the plan's 8.
        waitFor("today's count", () -> "8".equals(left.getText().toString()));
        assertTrue(shows(home, "/ 8"));

        tap(home.findViewById(R.id.btnPlus));
        // One tap on plus must move both the shown count and the stored sum to 1, and the glasses
        // left to 7.
        waitFor("a glass", () -> "1".equals(drunk.getText().toString()) && glassesToday() == 1);
        assertEquals("7", left.getText().toString());
        tap(home.findViewById(R.id.btnMinus));
        waitFor("the glass taken back", () -> "0".equals(drunk.getText().toString()) && glassesToday() == 0);

        // a 250 ml cup of tea is 245 ml of water: 98 % of a glass counts as one
        tap(home, "Other drinks");
        // Starts OtherDrinksActivity from the intent the summary fired.
        OtherDrinksActivity drinks = start(OtherDrinksActivity.class, nextOf(OtherDrinksActivity.class));
        tap(item(drinks.findViewById(R.id.listSelectDrinks), 0).findViewById(R.id.imgDrink));
        // The first drink with the second quantity is the 250 ml cup of tea.
        tap(item(drinks.findViewById(R.id.listSelectQuantity), 1).findViewById(R.id.imgDrink));
        tap(drinks.findViewById(R.id.btnAdd));
        waitFor("the tea", () -> glassesToday() == 1 && "1".equals(drunk.getText().toString()));
        // The flag records that a fraction of a glass was counted as a whole one.
        assertTrue(prefs().getBoolean("OTHER_DRINK_APPROX", false));

        // the history by week and by month opens on this week and this month
        ViewPager chart = home.findViewById(R.id.viewWaterPager);
        for (String period : new String[]{"Week", "Month"}) {
            tap(home, period);
            // The pager must rest on its last page; for example, with 5 pages the current item is
            // 4.
            waitFor("the " + period + " chart", () -> chart.getAdapter() != null && chart.getAdapter().getCount() > 0
                    && ((WaterChartPagerAdapter) chart.getAdapter()).getCount() - 1 == chart.getCurrentItem());
        }
    }

    @Test
    public void backOutOfTheTutorialLeavesTheSummary() {
        savedPlan();
        SecurePreferencesManager.getInstance().putInt("STR_WATER_TUT_COUNT", 2);
        // With the step tutorial counter at 0, the summary starts the StepperDialog tutorial.
        SecurePreferencesManager.getInstance().putInt("STR_STEP_TUT_COUNT", 0);
        HomeActivity home = openHome();
        tap(home.findViewById(R.id.water_view_btn));
        waitFor("the water summary", () -> container(home) instanceof WaterSummaryFragment && shows(home, "2000ml"));
        // the summary starts the tutorial; back in it finishes before a result is set: cancelled, no intent
        Intent tutorial = nextOf(StepperDialog.class);
        // Back gives RESULT_CANCELED with no data, and the summary must handle that null intent.
        shadowOf(home).receiveResult(tutorial, Activity.RESULT_CANCELED, null);
        idle(100);
        assertTrue(container(home) instanceof WaterSummaryFragment);
        assertTrue(shows(home, "2000ml"));
    }

    @Test
    public void aReminderRingsAndOpensTodaysSummary() throws Exception {
        savedPlan();
        Context app = RuntimeEnvironment.getApplication();
        // The alarm time is one hour ahead: 3,600,000 ms.
        long time = System.currentTimeMillis() + 3600_000L;
        WaterReminder reminder = new WaterReminder();
        reminder.setPlanname("Water drinking");
        reminder.setStartdate(Utilities.converteTimestamp(System.currentTimeMillis()));
        reminder.setEnddate(reminder.getStartdate());
        reminder.setAlarmtime(String.valueOf(time));
        reminder.setAlarmringtone("wakeup");
        // The ringtone URI points at the app's raw wakeup resource.
        reminder.setAlarmringtoneuri("android.resource://" + app.getPackageName() + "/" + R.raw.wakeup);
        reminder.setAlarmring(false);
        // insertReminder returns a long row id; it is narrowed to int for the receiver's "id"
        // extra.
        int id = (int) (long) db(d -> d.insertReminder(reminder));

        // the alarm the settings screen set goes off: the system hands its intent to the receiver
        new WaterNotificationReceiver().onReceive(app, new Intent(app, WaterNotificationReceiver.class)
                .putExtra("id", id).putExtra("time", String.valueOf(time)));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the reminder", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        // tomorrow's alarm for the same reminder
        String tomorrow = new SimpleDateFormat("dd/MM/yyyy").format(time + 86_400_000L);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        waitFor("the next day's alarm", () -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        // The receiver schedules the next alarm exactly one day after this one.
        assertEquals(time + 86_400_000L, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        // The stored reminder's start date moves to the next day.
        assertEquals(tomorrow, db(d -> d.getAllReminder()).get(0).getStartdate());

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        // The notification's content intent marks its origin as clickNotification.
        assertEquals("clickNotification", open.getStringExtra("from"));
        // Signs in first, so the home activity started from the notification opens for a signed-in
        // user.
        signIn("patient@example.com", "patient123");
        HomeActivity home = start(HomeActivity.class, open);
        waitFor("today's summary", () -> container(home) instanceof WaterSummaryFragment && shows(home, "2000ml"));
    }
}
