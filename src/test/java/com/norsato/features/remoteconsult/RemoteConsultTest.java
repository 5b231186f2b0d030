/*
 * Tests the screen for continuing with the same doctor after a consult has ended. A helper builds
 * the launch intent the way the rating screen does, carrying a consult status. The first test
 * needs a signed-in patient with an ended consult, because the status is built from that consult.
 * It checks the doctor's details on screen, that confirm leads to the consult detail form and that
 * the new-doctor link leads to doctor selection. The second test shows that confirm still opens
 * the consult form when the screen gets no extras at all.
 */
package com.norsato.features.remoteconsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norsato.R;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.features.PatientTestBase;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.consult.consultdetail.ConsultDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Continue with the same doctor, opened as the rating screen opens it after a closed consult. */
public class RemoteConsultTest extends PatientTestBase {

    /**
     * The status is passed twice: its id and status code go in as plain extras, and the whole
     * object goes in as a parcelable under "consultStatus", so the screen can read either form.
     */
    private static Activity open(ConsultStatus status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteConsultActivity.class);
        intent.putExtra("clickFrom", "Remote Consult");
        intent.putExtra("consultId", status.getConsultId());
        intent.putExtra("status", status.getConsultStatus());
        Bundle bundle = new Bundle();
        bundle.putParcelable("consultStatus", status);
        intent.putExtras(bundle);
        return start(RemoteConsultActivity.class, intent);
    }

    @Test
    public void showsTheDoctorAndLeadsToANewConsultOrAnotherDoctor() {
        String email = newPatient();
        signIn(email, PASSWORD);
        ConsultStatus status = consultStatus(endedConsult(email));
        Activity screen = open(status);
        assertTrue(shows(screen, "Dr. Asha Rao"));
        assertTrue(shows(screen, "MBBS, MD (Dermatology) , 2008"));
        assertTrue(shows(screen, "15 years"));
        assertTrue(shows(screen, "KMC-44521"));

        // Confirm must start ConsultDetailActivity and forward both the "Remote Consult" origin
        // and the parcelable status.
        screen.findViewById(R.id.btnConfirm).performClick();
        Intent next = nextStarted();
        assertEquals(ConsultDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Remote Consult", next.getStringExtra("clickFrom"));
        assertNotNull(next.getParcelableExtra("consultStatus"));

        // A second launch with the same status is used because the first screen has already moved
        // on. The "new doctor" link must lead to doctor selection instead.
        open(status).findViewById(R.id.txtNewDoc).performClick();
        assertEquals(ConsultDoctorActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void confirmWithoutAConsultStillOpensTheConsultForm() {
        signIn(newPatient(), PASSWORD);
        // The screen is started with no intent extras, so it has no consult id and no status.
        start(RemoteConsultActivity.class).findViewById(R.id.btnConfirm).performClick();
        assertEquals(ConsultDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
