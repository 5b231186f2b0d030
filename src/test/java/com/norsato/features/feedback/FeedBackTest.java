/*
 * Drives the feedback screen against the fake backend. A new patient with an ended consult opens
 * the screen with the loose extras and the whole parcelled status that the chat screen supplies. A
 * submit with no rating is refused; stars and a comment are then submitted. The stored rating
 * record is read back from backend.store, and the test checks that the screen hands off to the
 * remote consult screen and finishes.
 */
package com.norsato.features.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.PatientTestBase;
import com.norsato.features.remoteconsult.RemoteConsultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rating the doctor after a consult has closed, started as the consult chat starts it. */
public class FeedBackTest extends PatientTestBase {

    @Test
    public void ratingIsStoredAndTheSameDoctorIsOffered() {
        String email = newPatient();
        signIn(email, PASSWORD);
        int consultId = endedConsult(email);
        // The status supplies every extra below and is also parcelled whole under consultStatus,
        // so the screen gets the doctor both as separate strings and inside the status.
        ConsultStatus status = consultStatus(consultId);
        // what ChatFragmentPresnter passes (the chat screen has stored the consult's doctor as DOCTOR_ID)
        SecurePreferencesManager.getInstance().putString("DOCTOR_ID", "121");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class);
        intent.putExtra("doctorName", status.getDoctor().getUserName());
        intent.putExtra("consultId", status.getConsultId());
        intent.putExtra("status", status.getConsultStatus());
        intent.putExtra("doctorImage", status.getDoctor().getProfileImage());
        Bundle bundle = new Bundle();
        bundle.putParcelable("consultStatus", status);
        intent.putExtras(bundle);
        // The doctor's name must already be on screen once it has started, taken from what the
        // intent carries.
        Activity screen = start(FeedBackActivity.class, intent);
        assertTrue(shows(screen, "Dr. Asha Rao"));

        // Submit with no stars set must stop at the toast below.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please give a rating first", ShadowToast.getTextOfLatestToast());

        ((RatingBar) screen.findViewById(R.id.myRatingBar)).setRating(4);
        ((TextView) screen.findViewById(R.id.edtFeedback)).setText("Very helpful");
        screen.findViewById(R.id.btnSubmit).performClick();
        // The one submit both saves the rating and starts the next screen, whose intent is checked
        // at the end.
        Intent next = nextScreen();
        // consultId is compared as a string, so the record matches whether the store kept the id
        // as text or a number.
        JsonObject rating = backend.store.first("ratings", r -> r.get("consultId").getAsString().equals(String.valueOf(consultId)));
        assertEquals(4, rating.get("stars").getAsInt());
        assertEquals("Very helpful", rating.get("comment").getAsString());
        // 121 is the value put under DOCTOR_ID above, which ties the saved doctor to that
        // preference.
        assertEquals(121, rating.get("doctorId").getAsInt());
        assertEquals(RemoteConsultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Remote Consult", next.getStringExtra("clickFrom"));
        // The screen must also be finishing, so back does not return to the submitted form.
        assertTrue(screen.isFinishing());
    }
}
