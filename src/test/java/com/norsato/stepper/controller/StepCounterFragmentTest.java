/*
 * Tests the step counter screen together with the background service that counts steps.
 * freshProcess resets the service's static counters and the step database through reflection
 * before each test, so nothing carries over from a previous test. stepPhone gives the device a
 * step-counter sensor and the needed permissions, and walk delivers a total-since-boot reading to
 * the registered listeners. The main test starts StepperActivity and runs the service it started.
 * It then walks and checks the ongoing notification, the count on screen, a single upload past
 * 4000 steps, and the day and week views. The other tests cover the comparison with yesterday, the
 * chart surviving recreation, and a signed-out user being sent to login with no service started.
 */
package com.norsato.stepper.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.fragment.app.Fragment;

import com.norsato.AppTestBase;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.login.LoginActivity;
import com.norsato.stepper.helper.Database;
import com.norsato.stepper.helper.SkinSensorListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;

/** The step counter: today's steps, kcal and km with the charts and the plant, counted in the background by the step service. */
public class StepCounterFragmentTest extends AppTestBase {
    /**
     * Set by stepPhone, which GardenActivityTest also calls. walk uses it, so stepPhone must run
     * first.
     */
    static Sensor counter;

    /** A new process on a device: the step store and the service's counters start empty. */
    @Before
    public void freshProcess() throws Exception {
        // Each row names a class, one of its static fields and its starting value. The step
        // counters start at Integer.MIN_VALUE, the total as the string "0" and the database
        // instance as null.
        Object[][] statics = {{Database.class, "instance", null}, {SkinSensorListener.class, "steps", Integer.MIN_VALUE},
                {SkinSensorListener.class, "lastSaveSteps", Integer.MIN_VALUE}, {SkinSensorListener.class, "totalSteps", "0"}};
        for (Object[] s : statics) {
            Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            f.setAccessible(true);
            // The receiver is null because every field listed is static.
            f.set(null, s[2]);
        }
    }

    /** A phone with a step counter, the permissions granted and the battery walkthrough done twice. */
    static void stepPhone() {
        Context app = RuntimeEnvironment.getApplication();
        // The storage permissions granted here are the ones the restore test later takes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACTIVITY_RECOGNITION);
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(counter);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        SecurePreferencesManager.getInstance().putInt("STR_STEP_TUT_COUNT", 2);
    }

    /** The hardware counter reports its total since boot. */
    static void walk(float totalSinceBoot) {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The value is the counter's total since boot, not a step delta. The idle lets the
        // service's handling and the screen's update run before the checks.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{totalSinceBoot}).setTimestamp(1).build());
        idle(100);
    }

    @Test
    public void stepsAreCountedInTheBackgroundUploadedAndCharted() {
        signIn("patient@example.com", "patient123", "patient");
        stepPhone();
        Context app = RuntimeEnvironment.getApplication();
        StepperActivity screen = start(StepperActivity.class, new Intent(app, StepperActivity.class));  // as the home's step actions start it
        StepCounterFragment counterScreen = screen.stepCounterFragment;
        waitFor("today's chart", () -> counterScreen.chartDataStepper != null);
        assertEquals("Today", counterScreen.txtToday.getText().toString());
        assertEquals("0", counterScreen.txtSteps.getText().toString());
        // With no steps yet, 4000 are still needed for the first growth.
        assertEquals("4000 to reach 4000 steps to get 1 more growths.", counterScreen.txtCongratText.getText().toString());

        // The screen started the step service, which counts with the sensor and keeps a notification
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SkinSensorListener.class.getName(), service.getComponent().getClassName());
        // Builds the service from the exact intent the screen started and runs its start command,
        // so it is listening to the sensor before walk sends anything.
        SkinSensorListener listener = Robolectric.buildService(SkinSensorListener.class, service).create().startCommand(0, 1).get();
        walk(1000);   // the first reading of the day is today's zero
        // With 1000 as today's zero, 5500 since boot means 4500 steps today. They show with a
        // grouping comma as "4,500" in the notification and on screen.
        walk(5500);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ongoing = shadowOf(nm).getNotification(SkinSensorListener.NOTIFICATION_ID);
        assertEquals("4,500 steps", shadowOf(ongoing).getContentTitle().toString());
        assertEquals("Notification_stepper", ongoing.getChannelId());
        // The notification must carry FLAG_ONGOING_EVENT, and tapping it must open StepperActivity
        // with FromNotification set.
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(StepperActivity.class.getName(), shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(ongoing.contentIntent).getSavedIntent().getBooleanExtra("FromNotification", false));
        assertEquals("4,500", counterScreen.txtSteps.getText().toString());
        // past 4000 steps the day's steps go up once
        waitFor("the upload", () -> backend.store.select("steps", r -> r.get("userId").getAsInt() == 122).size() == 1);
        assertEquals(4500, backend.store.first("steps", r -> r.get("userId").getAsInt() == 122).get("step").getAsInt());
        // The default of true in the read means a missing key also fails, so "SetStepsFour" must
        // be stored as false after the upload.
        assertFalse(SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("SetStepsFour", true));
        // 6000 since boot is 5000 steps today, yet the backend must still hold one row: the day's
        // upload past 4000 happens only once.
        walk(6000);
        assertEquals(1, backend.store.select("steps", r -> r.get("userId").getAsInt() == 122).size());

        // The day view shows the growth reached, the week its daily average
        counterScreen.txtDay.performClick();
        waitFor("the day's totals", () -> counterScreen.totalSteps == 4500);
        // 4500 steps give 1 growth at the 4000 mark, and the text counts the 3500 steps still
        // needed to reach 8000.
        assertTrue(counterScreen.txtCongratText.getText().toString().startsWith("Congratulations! You have achieved 1 growth today. 3500 to reach"));
        assertEquals("1", counterScreen.txtGrowthGray.getText().toString());
        counterScreen.txtWeek.performClick();
        // The week view averages 4500 steps over 7 days with integer division, giving 642.
        waitFor("the week", () -> counterScreen.chartTypeWeek == Boolean.TRUE && counterScreen.currentDivided == 4500 / 7);
        assertEquals("More steps than last week", counterScreen.txtCurrentHeader.getText().toString());
        screen.chkStepsKm.setChecked(true);
        // With the km box checked, the progress text must still show the week's average of 642.
        assertEquals(String.valueOf(4500 / 7), counterScreen.txtTodayProgress.getText().toString());
    }

    @Test
    public void theDayIsComparedWithYesterday() {
        signIn("patient@example.com", "patient123", "patient");
        stepPhone();
        // The step store is shared by every test, so it is emptied first. Then a single 3000-step
        // row is added for user 122, dated one day back.
        backend.store.delete("steps", r -> true);   // a walk yesterday, none yet today
        backend.store.insert("steps", GardenActivityTest.uploaded(122, 24 * 3600, 3000));
        StepperActivity screen = start(StepperActivity.class, new Intent(RuntimeEnvironment.getApplication(), StepperActivity.class));
        StepCounterFragment counterScreen = screen.stepCounterFragment;
        waitFor("today's chart", () -> counterScreen.chartDataStepper != null);
        // Yesterday's 3000 steps against none today must give the "Fewer" header.
        assertEquals("Fewer steps than yesterday", counterScreen.txtCurrentHeader.getText().toString());
        backend.store.delete("steps", r -> true);   // the other cases start with no walks
    }

    @Test
    public void aRestoredScreenStillChartsTheDaysWalk() {
        signIn("patient@example.com", "patient123", "patient");
        stepPhone();
        backend.store.delete("steps", r -> true);
        // A row dated now falls on today's chart. Its top bar is recorded so it can be compared
        // after the restore.
        backend.store.insert("steps", GardenActivityTest.uploaded(122, 0, 3000));   // a walk just now
        ActivityController<StepperActivity> screen = launch(StepperActivity.class, new Intent(RuntimeEnvironment.getApplication(), StepperActivity.class));
        waitFor("the walk on today's chart", () -> highestBar(screen.get()) > 0);
        float walked = highestBar(screen.get());
        // Taking a permission back in the settings ends the app; Android then restores the screen with its chart
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.recreate();
        // The restored fragment is found by its tag in the new activity's fragment manager, and
        // its chart must show the same top bar.
        StepCounterFragment restored = (StepCounterFragment) screen.get().getSupportFragmentManager().findFragmentByTag("StepCounterFragment");
        waitFor("the restored screen's chart", () -> restored.chartDataStepper != null);
        // A delta of 0 makes the comparison exact.
        assertEquals(walked, highestBar(screen.get()), 0);
        backend.store.delete("steps", r -> true);
    }

    /** The highest bar of the chart page on screen, or -1 when none is shown. */
    static float highestBar(StepperActivity screen) {
        // Only a visible ChartPagerFragment whose chart has data counts, and the first such page
        // wins. -1 keeps the callers' "> 0" wait polling while no chart is shown.
        for (Fragment page : screen.getSupportFragmentManager().getFragments())
            if (page instanceof ChartPagerFragment && page.isVisible() && ((ChartPagerFragment) page).chart.getData() != null)
                return ((ChartPagerFragment) page).chart.getData().getDataSetByIndex(0).getYMax();
        return -1;
    }

    @Test
    public void aSignedOutUserIsSentToLoginAndNoStepsAreCounted() {
        // No sign-in happens here, so the user is signed out.
        splashDone();
        // The sensor is installed anyway, so an absent service can only be due to being signed
        // out.
        stepPhone();
        start(StepperActivity.class, new Intent(RuntimeEnvironment.getApplication(), StepperActivity.class));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // No step service may have been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
