package com.norsato.features.consult.consultdetail.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static backend.Store.str;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.consult.ConsultTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J8 paying for an online consult (a coupon that covers it all is the way a consult starts here) and J9 the gateway checkout, which stays unpaid. */
public class ConsultPaymentTest extends ConsultTestBase {

    @Before
    public void patientWithChosenDoctor() {
        signIn("patient@example.com", "patient123");
        SecurePreferencesManager.getInstance().putString("DOCTOR_ID", DOCTOR);
    }

    /** As the doctor's profile opens it for a text and audio consult ("Proceed"). */
    private static ConsultPaymentActivity open() {
        DoctorListModel doctor = new Gson().fromJson("{doctorId:121,userName:'Dr. Asha Rao',consultationFee:'500',experience:'15',"
                + "specialization:'Dermatologist',clinicType:'1',specializationType:'1'}", DoctorListModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultPaymentActivity.class);
        intent.putExtra("callType", "Audio + Text");
        SecurePreferencesManager.getInstance().putString("callType", "1");
        intent.putExtra("charge", 500);
        Bundle bundle = new Bundle();
        bundle.putSerializable("docDetail", doctor);
        intent.putExtras(bundle);
        ConsultPaymentActivity pay = start(ConsultPaymentActivity.class, intent);
        waitFor("the wallet", () -> shows(pay, "Wallet Amount : \u20B9120.00"));
        idle(500); // the screen then tries the doctor's coupon on its own
        assertEquals("500.00", text(pay, R.id.txtTotalPay));
        return pay;
    }

    private static List<JsonObject> consults() {
        return backend.store.select("consults", c -> str(c, "patientId").equals(PATIENT));
    }

    @Test
    public void aCouponThatCoversTheFeeStartsTheConsult() {
        ConsultPaymentActivity pay = open();
        type(pay, R.id.edtPromoCode, "FREECONSULT");
        tap(pay, R.id.btnPromoCode);
        waitFor("the coupon", () -> "0.00".equals(text(pay, R.id.txtTotalPay)));
        tap(pay, R.id.btnProceedPayment);
        Intent next = nextOf(ConsultActivity.class);
        assertEquals("Payment", next.getStringExtra("clickFrom"));
        assertEquals(1, consults().size());
        assertEquals("1", str(consults().get(0), "status"));
        assertEquals(str(consults().get(0), "id"), prefs().getString("CONSULT_ID", ""));
        assertEquals("used", str(backend.store.first("transactions", t -> str(t, "userId").equals(PATIENT)), "status"));
    }

    @Test
    public void anUnknownCouponIsRefused() {
        ConsultPaymentActivity pay = open();
        type(pay, R.id.edtPromoCode, "NOSUCHCODE");
        tap(pay, R.id.btnPromoCode);
        waitFor("the refusal", () -> "Not a valid coupon".equals(dialogMessage()));
        assertEquals("500.00", text(pay, R.id.txtTotalPay));
    }

    @Test
    public void withoutCouponTheGatewayOpensAndNothingIsPaid() {
        ConsultPaymentActivity pay = open();
        tap(pay, R.id.btnProceedPayment);
        Intent gateway = nextOf(WebViewActivity.class);
        assertEquals("500.00", gateway.getStringExtra("amount"));
        assertEquals(BeautyBuildConfig.SERVER_URL + "GetRSA.jsp", gateway.getStringExtra("rsa_key_url"));
        assertTrue(gateway.getStringExtra("redirect_url").startsWith(BeautyBuildConfig.SERVER_URL));
        assertEquals("unpaid", str(backend.store.first("orders", o -> str(o, "orderId").equals(gateway.getStringExtra("order_id"))), "status"));
        assertTrue(consults().isEmpty());
    }
}
