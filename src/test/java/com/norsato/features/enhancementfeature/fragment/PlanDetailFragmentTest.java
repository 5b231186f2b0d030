/*
 * Walks a patient through beauty plans from the home screen, using a stored quick measure for
 * today's scores on the plan list. The test checks a product's shop event and joins the first plan
 * with a period, two reminders and a note. It then reads the saved plan from the database and the
 * alarms from the shadow alarm manager, and adds a product to the cart. Finally it delivers the
 * first alarm to its receiver and feeds the notification's intent back into the home activity. The
 * static helpers are shared with the other plan tests.
 */
package com.norsato.features.enhancementfeature.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.AppTestBase;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.fragment.QMAlarmBottomSheetDialog;
import com.norsato.stepper.controller.StepperDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Beauty plans in the home screen: browse, join with two reminders, cart, the reminder firing. */
public class PlanDetailFragmentTest extends AppTestBase {

    /** Signs in and opens the home that the login leads to. */
    private static ActivityController<HomeActivity> openHome() {
        signIn("patient@example.com", "patient123", "patient");
        // The controller is kept, not only the activity, so the notification's intent can later be
        // delivered with newIntent.
        ActivityController<HomeActivity> home = launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        idle(500);
        return home;
    }

    /** The newest fragment of this type in the activity, or null. */
    static <T> T frag(FragmentActivity a, Class<T> type) {
        List<Fragment> list = a.getSupportFragmentManager().getFragments();
        // Scans from the end of the manager's list so the most recently added fragment of the type
        // wins.
        for (int i = list.size() - 1; i >= 0; i--) if (type.isInstance(list.get(i))) return type.cast(list.get(i));
        return null;
    }

    static View row(RecyclerView list, int position) {
        // A holder exists only once the row is laid out, so this waits for it instead of failing
        // on an unbound position.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Turns the time wheels of the reminder sheet as a finger would, then taps Set. */
    static void pickTime(FragmentActivity a, int hour, int minute, int ampm) throws Exception {
        idle(200);
        QMAlarmBottomSheetDialog sheet = frag(a, QMAlarmBottomSheetDialog.class);
        ViewGroup picker = sheet.getDialog().findViewById(R.id.timepicker);
        // setValueInternal with true makes the wheel notify its value-change listener, which a
        // plain setValue does not; the method is private, hence the reflection.
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        int[] values = {hour, minute, ampm};
        // Assumes the picker's first three children are the hour, minute and AM/PM wheels, in that
        // order.
        for (int i = 0; i < 3; i++) turn.invoke(picker.getChildAt(i), values[i], true);
        sheet.getDialog().findViewById(R.id.set_btn).performClick();
        idle(200);
    }

    /** Delivers a broadcast to the manifest receivers it names or matches, as the system does (Robolectric delivers only to registered ones). */
    public static void deliver(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> names = new java.util.ArrayList<>();
        // An explicit component names its receiver directly; otherwise every manifest receiver
        // whose filter matches the intent is used.
        if (intent.getComponent() != null) names.add(intent.getComponent().getClassName());
        else for (android.content.pm.ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0)) names.add(r.activityInfo.name);
        if (names.isEmpty()) throw new AssertionError("no receiver for " + intent);
        for (String name : names)
            ((android.content.BroadcastReceiver) Class.forName(name).getConstructor().newInstance()).onReceive(app, intent);
    }

    /**
     * Returns today's time at this hour and minute, or the same time tomorrow if it has already
     * passed; at 22:00, next(21, 15) gives tomorrow at 21:15.
     */
    public static long next(int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Only a time strictly before now moves to the next day.
        if (c.getTimeInMillis() < System.currentTimeMillis()) c.add(Calendar.DATE, 1);
        return c.getTimeInMillis();
    }

    @Test
    public void joinAPlanWithTwoRemindersAddItsProductsAndGetReminded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        QuickMeasureRetroModel qm = new QuickMeasureRetroModel();   // what today's quick measure stores
        qm.setDate(today);
        // A score of 72.9 is shown as 72 on the first row, cut rather than rounded.
        qm.setDarkcircle(72.9);
        qm.setPt(40);
        db(d -> d.insertQuickMeasure(qm));
        ActivityController<HomeActivity> controller = openHome();
        HomeActivity home = controller.get();

        // The home card opens the plans with today's scores and each plan's products
        home.findViewById(R.id.cardYourBeautyPlan).performClick();
        idle(300);
        // The plan list is read from the fragment's public field once the card has opened it.
        EnhancementAddPlanFragment plans = frag(home, EnhancementAddPlanFragment.class);
        RecyclerView offered = plans.enhancement_recycler_view;
        waitFor("the 8 plans", () -> offered.getAdapter() != null && offered.getAdapter().getItemCount() == 8);
        waitFor("the products", () -> shows(home, "Hydrating night cream"));
        View darkCircle = row(offered, 0);
        assertEquals("Dark Circle", ((TextView) darkCircle.findViewById(R.id.plan_name)).getText().toString());
        waitFor("today's score", () -> "72".contentEquals(((TextView) row(offered, 0).findViewById(R.id.score_value)).getText()));
        assertEquals("40", ((TextView) row(offered, 1).findViewById(R.id.score_value)).getText().toString());
        // The third plan has no stored score and shows NA.
        assertEquals("NA", ((TextView) row(offered, 2).findViewById(R.id.score_value)).getText().toString());
        // Join stays disabled until a plan is checked.
        assertTrue(!plans.addplan.isEnabled());

        // A plan's product opens its detail in the React shop (no JS runs here: the event is what it gets)
        int creamId = backend.store.first("products", r -> r.get("title").getAsString().equals("Hydrating night cream")).get("id").getAsInt();
        RecyclerView darkCircleProducts = row(offered, 0).findViewById(R.id.ecom_prodcuts_view);
        row(darkCircleProducts, 0).findViewById(R.id.main_lay_con).performClick();
        // The event must carry the detail screen name, this cream's id and nav=3.
        assertTrue(ShadowLog.getLogsForTag("ReactNative").stream().anyMatch(l -> l.msg.contains("emit[Menuclick, {")
                && l.msg.contains("name=detail") && l.msg.contains("id=" + creamId) && l.msg.contains("nav=3")));

        // Pick the plan, set the period, two reminders and a note, join
        ((CompoundButton) row(offered, 0).findViewById(R.id.plan_checkbox)).setChecked(true);
        assertTrue(plans.addplan.isEnabled());
        plans.addplan.performClick();
        idle(300);
        PlanDetailFragment detail = frag(home, PlanDetailFragment.class);
        Intent walkthrough = nextStarted();   // the battery walkthrough comes first while it was never done
        assertEquals(StepperDialog.class.getName(), walkthrough.getComponent().getClassName());
        assertEquals("enhance", walkthrough.getStringExtra("from"));
        // The second period row is what the plan stores as period 2.
        row(detail.selectperiod, 1).findViewById(R.id.main_lay).performClick();
        detail.timer_btn.performClick();
        // The third wheel takes Calendar.AM or Calendar.PM, which are 0 and 1.
        pickTime(home, 8, 30, Calendar.AM);
        detail.timer_btn2.performClick();
        pickTime(home, 9, 15, Calendar.PM);
        assertEquals("08 : 30 AM", detail.alaram_txt.getText().toString());
        assertEquals("09 : 15 PM", detail.alaram_txt2.getText().toString());
        detail.textArea_information.setText("after cleansing");
        waitFor("the products to adopt", () -> detail.enhancementproduct.getAdapter() != null);
        // Allows exact alarms in the shadow so joining can schedule both reminders.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        detail.joinnow.performClick();

        // A one-slot array lets the wait lambda hand the loaded list back out, since a local it
        // captures must be effectively final.
        List<EnhancementPlans>[] saved = new List[1];
        // The assignment inside the wait keeps the last list read, which is non-empty once the
        // wait ends.
        waitFor("the plan to be saved", () -> !(saved[0] = db(d -> d.getAll())).isEmpty());
        EnhancementPlans plan = saved[0].get(0);
        assertEquals(Integer.valueOf(2), plan.getPeriod());
        assertEquals("after cleansing", plan.getNote());
        assertEquals(today, plan.getDate());
        assertTrue(plan.getPlans().contains("Dark Circle"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        waitFor("two reminders", () -> alarms.getScheduledAlarms().size() == 2);
        // Both lists are sorted so the check does not depend on the order the alarms were
        // scheduled in; 9:15 PM is expected at 21:15.
        long[] at = {alarms.getScheduledAlarms().get(0).getTriggerAtMs(), alarms.getScheduledAlarms().get(1).getTriggerAtMs()};
        java.util.Arrays.sort(at);
        long[] want = {next(8, 30), next(21, 15)};
        java.util.Arrays.sort(want);
        assertEquals(want[0], at[0]);
        assertEquals(want[1], at[1]);

        // Back on the plans, the new plan is listed and its products are offered for the cart
        waitFor("the product sheet", () -> frag(home, ProductsBottomSheetDialog.class) != null);
        // After joining, the detail fragment is gone and the product sheet is up.
        assertEquals(null, frag(home, PlanDetailFragment.class));
        ProductsBottomSheetDialog sheet = frag(home, ProductsBottomSheetDialog.class);
        RecyclerView products = sheet.getDialog().findViewById(R.id.enhancementproduct_new);
        ((CompoundButton) row(products, 0).findViewById(R.id.radio_btn_check2)).setChecked(true);
        sheet.getDialog().findViewById(R.id.add_tocart_btn).performClick();
        waitFor("the cart", () -> !backend.store.select("cart", r -> r.get("userId").getAsInt() == 122).isEmpty());
        assertTrue(plans.top_plan_view.isShown());
        assertEquals(1, plans.recyclerview.getAdapter().getItemCount());

        // The reminder fires: a notification that opens the plan, and the next reminder is set
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        deliver(shadowOf(first.operation).getSavedIntent());
        idle(300);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        android.app.Notification reminder = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Dark Circle", shadowOf(reminder).getContentText().toString());
        // The fired trigger time is still among the scheduled alarms, and the total stays two.
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(a -> a.getTriggerAtMs() == first.getTriggerAtMs()));
        assertEquals("the two reminders are replaced, not doubled", 2, alarms.getScheduledAlarms().size());
        // a tap on it brings the home back with that plan alone (the open plans screen turns to it)
        controller.newIntent(shadowOf(reminder.contentIntent).getSavedIntent());
        idle(500);
        EnhancementAddPlanFragment reminded = frag(home, EnhancementAddPlanFragment.class);
        waitFor("the reminded plan", () -> reminded.recyclerview.getAdapter() != null);
        assertEquals("after cleansing", reminded.textArea_information.getText().toString());
        // With the reminded plan shown alone, neither the join button nor the lower plan list is
        // visible.
        waitFor("the plan alone", () -> !reminded.addplan.isShown() && !reminded.bottom_plan_view.isShown());
    }
}
