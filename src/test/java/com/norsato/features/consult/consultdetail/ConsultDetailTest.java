/*
 * Robolectric tests of the doctor-profile screen, each opened with a DoctorListModel parsed from
 * lenient JSON and passed as a Serializable under "docDetail". They check what the profile shows
 * once the backend data has loaded. They check that the booking buttons divert to mobile
 * verification while the stored user's phone is unverified. They check that the consult tiles lead
 * to the payment screen with a call type. Each test signs in the patient first and works against
 * the shared fake backend of ConsultTestBase.
 */
package com.norsato.features.consult.consultdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.features.appointment.BookClinicAppointment;
import com.norsato.features.consult.ConsultTestBase;
import com.norsato.features.consult.consultdetail.payment.ConsultPaymentActivity;
import com.norsato.features.verify.MobVerification;
import com.norsato.utils.session.MobileNumSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The doctor's profile and the mobile number check before booking. */
public class ConsultDetailTest extends ConsultTestBase {

    /**
     * Runs before each test so every screen opened below finds a signed-in patient session.
     */
    @Before
    public void patient() {
        signIn("patient@example.com", "patient123");
    }

    private ConsultDetailActivity open() {
        // The default fee of 500 is what the profile test later expects to see as "Rs 500
        // onwards".
        return open("500");
    }

    /** As a row of the doctor list opens it: the row's doctor (with this fee) under "docDetail". */
    private ConsultDetailActivity open(String fee) {
        // Gson's lenient parsing accepts the unquoted keys and single quotes, and the fee is
        // spliced in as a string, so a value such as "499.5" reaches the screen unchanged.
        DoctorListModel doctor = new Gson().fromJson("{doctorId:121,userName:'Dr. Asha Rao',email:'doctor@example.com',"
                + "uuid:'d0c70121-0000-4000-8000-000000000121',consultationFee:'" + fee + "',experience:'15',specialization:'Dermatologist',"
                + "clinicType:'1',specializationType:'1',officeAddress:'12 MG Road, Bengaluru',medicalCouncilId:'KMC-44521'}", DoctorListModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultDetailActivity.class);
        // The cast selects the String overload of putExtra, so the "clickFrom" key is present with
        // a null value rather than absent.
        intent.putExtra("clickFrom", (String) null);
        Bundle bundle = new Bundle();
        bundle.putSerializable("docDetail", doctor);
        intent.putExtras(bundle);
        ConsultDetailActivity detail = start(ConsultDetailActivity.class, intent);
        // The clinic name is not in the doctor JSON, so seeing it means the screen has finished
        // loading from the backend; returning earlier would let the assertions race that load.
        waitFor("the clinic of the doctor", () -> shows(detail, "Norsato Skin Clinic"));
        return detail;
    }

    @Test
    public void profileShowsTheDoctorFeesAndClinic() {
        ConsultDetailActivity detail = open();
        assertTrue(texts(detail), shows(detail, "Dr. Asha Rao") && shows(detail, "15 years") && shows(detail, "Rs 500 onwards"));
        assertEquals("600", text(detail, R.id.txtVideoPriceValue));
        // Opening the profile leaves "1" under "ascid" in the preferences that prefs() reads.
        assertEquals("1", prefs().getString("ascid", ""));
    }

    @Test
    public void bookingGoesOnOnlyWithAVerifiedMobileNumber() {
        // The first tap happens while the stored user is unverified, so online booking must go to
        // MobVerification with "OnlineAppointment". The flag is then flipped on the same store
        // object, so the clinic booking tap must reach BookClinicAppointment and mark the
        // session's mobile status as yes.
        backend.store.byId("users", PATIENT).addProperty("phoneVerified", false);
        ConsultDetailActivity detail = open();
        tap(detail, R.id.btnBookOnlineConsult);
        assertEquals("OnlineAppointment", nextOf(MobVerification.class).getStringExtra("clickFrom"));
        backend.store.byId("users", PATIENT).addProperty("phoneVerified", true);
        tap(detail, R.id.btnBookAppointment);
        Intent book = nextOf(BookClinicAppointment.class);
        assertEquals("OfflineAppointment", book.getStringExtra("clickFrom"));
        // The contact number is not part of the doctor JSON above, so it comes from the data the
        // screen loaded from the backend.
        assertEquals("+91 80 4000 1000", book.getStringExtra("ContactNumber"));
        assertEquals(Constants.STR_YES, MobileNumSession.getMobileNumStatus(detail));
    }

    @Test
    public void aFeeThatIsNotWholeStillLeadsToPayment() {
        // A fractional fee must not stop navigation: relMainVideo leads to payment for video with
        // text, and btnProceed to payment for audio with text.
        ConsultDetailActivity detail = open("499.5");
        tap(detail, R.id.relMainVideo);
        assertEquals("Video + Text", nextOf(ConsultPaymentActivity.class).getStringExtra("callType"));
        tap(detail, R.id.btnProceed);
        assertEquals("Audio + Text", nextOf(ConsultPaymentActivity.class).getStringExtra("callType"));
    }
}
