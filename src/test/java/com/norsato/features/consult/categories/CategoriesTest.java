/*
 * Robolectric test of the skin-concern screen, started with an appointment as a JSON extra. Next
 * stays disabled until a concern is chosen, and a second tap on the same concern takes the choice
 * back. Next then passes the appointment text, the origin "Categories" and the concern list to the
 * prequestion screen, with only the last choice marked selected.
 */
package com.norsato.features.consult.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norsato.R;
import com.norsato.components.model.categories.CategoriesModel;
import com.norsato.features.consult.ConsultTestBase;
import com.norsato.features.consult.prequestion.PrequestionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Choosing the one skin concern of the consult. */
public class CategoriesTest extends ConsultTestBase {

    @Test
    public void oneConcernIsChosenAndPassedOn() {
        signIn("patient@example.com", "patient123");
        // as the concern step of the payment screen opens it (face and skin), with the booked appointment
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoriesActivityUpdate.class);
        // The appointment travels as JSON text and must reach the next screen character for
        // character unchanged.
        intent.putExtra("object", "{\"date\":\"2030-01-07\",\"time\":\"10:00\"}");
        CategoriesActivityUpdate concern = start(CategoriesActivityUpdate.class, intent);
        waitFor("the concerns", () -> shows(concern, "Moisturizing"));
        assertFalse(concern.findViewById(R.id.btnNext).isEnabled());
        tap(concern, R.id.imgMoistur);
        assertTrue(concern.findViewById(R.id.btnNext).isEnabled());
        tap(concern, R.id.imgMoistur);
        assertFalse("a second tap takes the choice back", concern.findViewById(R.id.btnNext).isEnabled());
        // Hair fall, chosen after moisturizing was taken back, is the only choice the final list
        // check expects.
        tap(concern, R.id.imgHf);
        tap(concern, R.id.btnNext);
        Intent next = nextOf(PrequestionActivity.class);
        assertEquals("Categories", next.getStringExtra("From"));
        assertEquals("{\"date\":\"2030-01-07\",\"time\":\"10:00\"}", next.getStringExtra("object"));
        List<String> chosen = new ArrayList<>();
        // The whole concern list is passed on, so the chosen issue types are collected from items
        // whose selected flag is set.
        for (CategoriesModel c : (ArrayList<CategoriesModel>) next.getSerializableExtra("list")) if (c.isSelected()) chosen.add(c.getIssueType());
        assertEquals(List.of("Hair fall"), chosen);
    }
}
