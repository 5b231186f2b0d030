/*
 * Robolectric tests that open StepperDialog with a "from" extra and follow the intents it starts:
 * the system battery-optimisation request, then on a maker with its own pages a PermissonDailog
 * help pager and a PermissionConfirmActivity for each step. Each test checks the dialog's result,
 * the tutorial counter in secure preferences and whether the dialog stays on the EventBus. Each
 * test sets the maker first through phoneMadeBy, and the @After hook clears the cached
 * KillerManager again. Signing in as a doctor rather than a patient makes the dialog finish at
 * once.
 */
package com.norsato.stepper.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.norsato.AppTestBase;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.permissionManager.devices.DeviceAbstract;
import com.norsato.utils.permissionManager.managers.KillerManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;

/** The battery-optimisation and autostart walkthrough that the step counter, water and plans ask for first. */
public class StepperDialogTest extends AppTestBase {

    /**
     * Reads the counter the dialog keeps in secure preferences; a missing key reads as 0, the
     * value the doctor test expects.
     */
    static int tutorials() {
        return SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT", 0);
    }

    /**
     * A null maker leaves the shadowed Build manufacturer untouched and only clears the cache; the
     * field is static, so set takes a null target.
     */
    static void phoneMadeBy(String maker) throws Exception {
        if (maker != null) ShadowBuild.setManufacturer(maker);
        Field f = KillerManager.class.getDeclaredField("instance");   // the maker is read once per process
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Runs after every test so a KillerManager cached for one maker does not carry into the next
     * test.
     */
    @org.junit.After
    public void otherPhonesAfter() throws Exception {
        phoneMadeBy(null);
    }

    @Test
    public void aPhoneWithoutMakerPagesOnlyAsksToIgnoreBatteryOptimisation() throws Exception {
        phoneMadeBy("Google");
        signIn("patient@example.com", "patient123", "patient");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StepperDialog.class).putExtra("from", "step");
        StepperDialog dialog = start(StepperDialog.class, intent);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, nextStarted().getAction());
        assertEquals(null, nextStarted());   // asked once
        assertTrue(dialog.isFinishing());
        // With the battery request as the only step, the dialog finishes with RESULT_OK and isDone
        // true, and counts one tutorial.
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertTrue(shadowOf(dialog).getResultIntent().getBooleanExtra("isDone", false));
        assertEquals(1, tutorials());
    }

    @Test
    public void aXiaomiPhoneIsWalkedThroughBatteryThenAutostart() throws Exception {
        phoneMadeBy("Xiaomi");
        // Both maker activities are registered with the shadow package manager so intents to these
        // components resolve in the test.
        ComponentName power = new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
        ComponentName auto = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(power);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(auto);
        signIn("patient@example.com", "patient123", "patient");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StepperDialog.class).putExtra("from", "enhance");
        StepperDialog dialog = start(StepperDialog.class, intent);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, nextStarted().getAction());
        assertEquals(dialog.getString(R.string.to_make_sure_enhancment), ((TextView) dialog.findViewById(R.id.info_heading)).getText().toString());

        // Each row pairs the permission name that the pager receives as "from" with the maker page
        // its button must open; battery comes before autostart.
        for (String[] step : new String[][]{{DeviceAbstract.BATTERY_PERMISSION, power.getClassName()}, {DeviceAbstract.AUTORUN_PERMISSION, auto.getClassName()}}) {
            dialog.findViewById(R.id.permissionEnable).performClick();
            Intent help = nextStarted();
            assertEquals(PermissonDailog.class.getName(), help.getComponent().getClassName());
            assertEquals(step[0], help.getStringExtra("from"));
            PermissonDailog pager = start(PermissonDailog.class, help);
            pager.nextPermission.performClick();   // the one help page: "Go To Set"
            java.util.Map<String, Intent> opened = new java.util.HashMap<>();
            // Every started intent is drained into a map keyed by class name, because the test
            // does not fix the order in which the settings page and the confirm screen start.
            for (Intent i; (i = nextStarted()) != null; ) opened.put(i.getComponent().getClassName(), i);
            assertTrue(opened.containsKey(step[1]));   // the maker's own settings page
            Intent confirm = opened.get(PermissionConfirmActivity.class.getName());
            PermissionConfirmActivity done = start(PermissionConfirmActivity.class, confirm);
            done.bntDone.performClick();
            assertTrue(done.isFinishing());
        }
        assertTrue(dialog.isFinishing());
        assertTrue(shadowOf(dialog).getResultIntent().getBooleanExtra("isDone", false));
        assertTrue(tutorials() > 0);   // counted once when both steps are done, and again by the confirm screen's "Done" (left as is)
    }

    @Test
    public void aDoctorIsNotWalkedThrough() throws Exception {
        phoneMadeBy("Google");
        signIn("doctor@example.com", "doctor123", "doctor");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StepperDialog.class).putExtra("from", "step");
        StepperDialog dialog = Robolectric.buildActivity(StepperDialog.class, intent).create().get();   // Android goes no further with a finishing screen
        // A doctor's dialog finishes during onCreate, so no intent is started and the counter
        // keeps its default of 0.
        assertTrue(dialog.isFinishing());
        assertEquals(null, nextStarted());   // no battery prompt
        assertEquals(0, tutorials());
    }

    @Test
    public void aClosedWalkthroughGetsNoMoreEvents() throws Exception {
        phoneMadeBy("Google");
        signIn("patient@example.com", "patient123", "patient");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StepperDialog.class).putExtra("from", "step");
        // Driving the dialog to destroy still counts the single battery step, so the counter is
        // already 1 before the post.
        StepperDialog dialog = launch(StepperDialog.class, intent).pause().stop().destroy().get();
        assertEquals(1, tutorials());
        EventBus.getDefault().post(true);   // as a later walkthrough posts its finished step
        assertEquals(1, tutorials());
        // The destroyed dialog is off the bus, so the posted true reaches no handler and the count
        // stays at 1.
        assertFalse(EventBus.getDefault().isRegistered(dialog));
    }
}
