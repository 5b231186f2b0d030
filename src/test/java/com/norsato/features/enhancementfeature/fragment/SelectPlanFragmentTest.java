/*
 * Starts the plan screen without extras, as the measure screens do, for a patient with no plan
 * yet. The first test checks the eight plans on offer and checks the second one. It then goes on
 * to the detail screen, joins, and expects the stored plans to hold id 2 and the plans fragment to
 * follow. The second test waits for the last plan's products and checks they differ from the plan
 * before it. Fragment lookup and row waits come from the home plan test's helpers.
 */
package com.norsato.features.enhancementfeature.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;

import com.norsato.AppTestBase;
import com.norsato.R;
import com.norsato.features.enhancementfeature.EnhancementActivity;
import com.norsato.features.enhancementfeature.adapter.PlanListAdapter;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** Plans from the measure screens' "plan" buttons, in their own screen: choose, join, then the plans. */
public class SelectPlanFragmentTest extends AppTestBase {

    @Test
    public void withNoPlanYetTheScreenOffersThePlansAndJoinsOne() {
        signIn("patient@example.com", "patient123", "patient");
        EnhancementActivity screen = start(EnhancementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnhancementActivity.class));   // as the measure screens start it
        waitFor("the plan choice", () -> PlanDetailFragmentTest.frag(screen, SelectPlanFragment.class) != null);
        idle(300);
        SelectPlanFragment choice = PlanDetailFragmentTest.frag(screen, SelectPlanFragment.class);
        assertEquals(8, choice.enhancement_recycler_view.getAdapter().getItemCount());
        ((CompoundButton) PlanDetailFragmentTest.row(choice.enhancement_recycler_view, 1).findViewById(R.id.plan_checkbox)).setChecked(true);
        choice.startplanning.performClick();
        idle(300);
        PlanDetailFragment detail = PlanDetailFragmentTest.frag(screen, PlanDetailFragment.class);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        detail.joinnow.performClick();
        // A one-slot array carries the loaded list out of the wait lambda.
        List<EnhancementPlans>[] saved = new List[1];
        waitFor("the plan to be saved", () -> !(saved[0] = db(d -> d.getAll())).isEmpty());
        // The stored plans text is JSON, so the chosen plan shows up as an id of 2 inside it.
        assertTrue(saved[0].get(0).getPlans().contains("\"id\":2,"));
        waitFor("the plans", () -> PlanDetailFragmentTest.frag(screen, EnhancementAddPlanFragment.class) != null);
    }

    @Test
    public void theAcnePlanGetsItsOwnProducts() {
        signIn("patient@example.com", "patient123", "patient");
        EnhancementActivity screen = start(EnhancementActivity.class, new Intent(RuntimeEnvironment.getApplication(), EnhancementActivity.class));
        waitFor("the plan choice", () -> PlanDetailFragmentTest.frag(screen, SelectPlanFragment.class) != null);
        // Cast to PlanListAdapter to read the rows' data rather than their views.
        PlanListAdapter plans = (PlanListAdapter) PlanDetailFragmentTest.frag(screen, SelectPlanFragment.class).enhancement_recycler_view.getAdapter();
        waitFor("the products", () -> !plans.getAllData().get(7).getProducts().isEmpty());   // the last row, acne
        assertEquals(screen.getString(R.string.str_acne), plans.getAllData().get(7).getName());
        assertFalse(plans.getAllData().get(7).getProducts().equals(plans.getAllData().get(6).getProducts()));   // not smoothness's
    }
}
