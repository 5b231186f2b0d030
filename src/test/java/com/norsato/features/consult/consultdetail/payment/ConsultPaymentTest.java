/*
 * Robolectric tests of the consult payment screen and its gateway WebView. open() starts the
 * screen for an audio-and-text consult, waits for the wallet balance, lets the screen's own coupon
 * attempt settle and checks that the total is still 500.00. One test adds a full-cover coupon and
 * expects a zero total to start the consult and mark the coupon transaction used; another expects
 * an unknown code to be refused. The last swaps in a WebView shadow that records the posted form,
 * replays the gateway pages over HTTP through browse() and feeds the final page back to the app,
 * expecting an unpaid order and no consult.
 */
package com.norsato.features.consult.consultdetail.payment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static backend.Store.str;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Paying for an online consult (with a coupon that covers it all, which the test puts in the store) and the gateway checkout, which stays unpaid. */
public class ConsultPaymentTest extends ConsultTestBase {

    @Before
    public void patientWithChosenDoctor() {
        signIn("patient@example.com", "patient123");
        // The screen reads DOCTOR_ID from secure preferences, so it is set before any test opens
        // it.
        SecurePreferencesManager.getInstance().putString("DOCTOR_ID", DOCTOR);
    }

    /** As the doctor's profile opens it for a text and audio consult ("Proceed"). */
    private static ConsultPaymentActivity open() {
        DoctorListModel doctor = new Gson().fromJson("{doctorId:121,userName:'Dr. Asha Rao',consultationFee:'500',experience:'15',"
                + "specialization:'Dermatologist',clinicType:'1',specializationType:'1'}", DoctorListModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultPaymentActivity.class);
        intent.putExtra("callType", "Audio + Text");
        // The call type is given both as the display label in the intent and as the code "1" in
        // secure preferences.
        SecurePreferencesManager.getInstance().putString("callType", "1");
        intent.putExtra("charge", 500);
        Bundle bundle = new Bundle();
        bundle.putSerializable("docDetail", doctor);
        intent.putExtras(bundle);
        ConsultPaymentActivity pay = start(ConsultPaymentActivity.class, intent);
        waitFor("the wallet", () -> shows(pay, "Wallet Amount : \u20B9120.00"));
        idle(500); // the screen then tries the doctor's coupon on its own
        // The screen's own coupon attempt must leave the full fee in place, so the totals checked
        // later start from a known 500.00.
        assertEquals("500.00", text(pay, R.id.txtTotalPay));
        return pay;
    }

    private static List<JsonObject> consults() {
        // Only consults of the signed-in patient are counted, so other users' rows in the store do
        // not affect the counts.
        return backend.store.select("consults", c -> str(c, "patientId").equals(PATIENT));
    }

    @Test
    public void aCouponThatCoversTheFeeStartsTheConsult() {
        ConsultPaymentActivity pay = open();
        // The coupon is inserted only after open(), so the screen's automatic attempt cannot use
        // it. The test expects these values (amount 100, a maxDiscount far above the fee, one use,
        // expiry tomorrow) to bring the total down to 0.00.
        backend.store.insert("coupons", obj("couponCode", "FREECONSULT", "amount", "100", "maxDiscount", "100000", "noUses", "1",
                "applyon", "remote_diagnosis", "status", "1", "edate", LocalDate.now().plusDays(1).toString(), "created", System.currentTimeMillis()));
        type(pay, R.id.edtPromoCode, "FREECONSULT");
        tap(pay, R.id.btnPromoCode);
        waitFor("the coupon", () -> "0.00".equals(text(pay, R.id.txtTotalPay)));
        // With nothing left to pay, proceeding skips the gateway and opens ConsultActivity with
        // "Payment" as the source.
        tap(pay, R.id.btnProceedPayment);
        Intent next = nextOf(ConsultActivity.class);
        assertEquals("Payment", next.getStringExtra("clickFrom"));
        assertEquals(1, consults().size());
        // The new consult is stored with status "1", and its id is what the app keeps under
        // CONSULT_ID.
        assertEquals("1", str(consults().get(0), "status"));
        assertEquals(str(consults().get(0), "id"), prefs().getString("CONSULT_ID", ""));
        // The coupon's use shows up as a transaction of the patient with status "used".
        assertEquals("used", str(backend.store.first("transactions", t -> str(t, "userId").equals(PATIENT)), "status"));
    }

    @Test
    public void anUnknownCouponIsRefused() {
        ConsultPaymentActivity pay = open();
        type(pay, R.id.edtPromoCode, "NOSUCHCODE");
        tap(pay, R.id.btnPromoCode);
        // The refusal comes as a dialog message, and the total must stay at the full fee.
        waitFor("the refusal", () -> "Not a valid coupon".equals(dialogMessage()));
        assertEquals("500.00", text(pay, R.id.txtTotalPay));
    }

    /** Robolectric's WebView loads no page: this one keeps what the app posts, so that the test can be its browser. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * These fields hold the recorded call instead of a page load; the test polls posted for a
         * non-null value to know that the app has sent its form.
         */
        String postedUrl;
        byte[] posted;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            posted = data;
        }
    }

    /** What a browser does with a form post: it shows the page, or posts the page's own form when the page submits it on load. */
    private static String browse(String url, String form) throws Exception {
        // Each call posts form to url and reads the reply as UTF-8. The pattern has no DOTALL
        // flag, so onload and action must sit on one line, and the greedy .* takes the last action
        // on that line. When no auto-submit is found, the page itself is returned.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(UTF_8));
        String page = new String(http.getInputStream().readAllBytes(), UTF_8);
        Matcher next = Pattern.compile("onload=\"document.forms\\[0\\].submit\\(\\)\".*action=\"([^\"]+)\"").matcher(page);
        if (!next.find()) return page;
        // Every name/value pair anywhere in the page is URL-encoded into the next body, with a
        // trailing '&'. For example, fields a=1 and b=2 become "a=1&b=2&", which is posted to the
        // action URL, and the recursion goes on until a page without auto-submit comes back.
        StringBuilder fields = new StringBuilder();
        for (Matcher f = Pattern.compile("name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page); f.find(); )
            fields.append(f.group(1)).append('=').append(URLEncoder.encode(f.group(2), "UTF-8")).append('&');
        return browse(next.group(1), fields.toString());
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void withoutCouponTheGatewayStaysUnpaidAndTheCheckoutGoesBack() throws Exception {
        ConsultPaymentActivity pay = open();
        tap(pay, R.id.btnProceedPayment);
        // Without a coupon the total is above zero, so proceeding opens WebViewActivity with the
        // amount and the server's RSA-key and redirect addresses as extras.
        Intent gateway = nextOf(WebViewActivity.class);
        assertEquals("500.00", gateway.getStringExtra("amount"));
        assertEquals(BeautyBuildConfig.SERVER_URL + "GetRSA.jsp", gateway.getStringExtra("rsa_key_url"));
        assertTrue(gateway.getStringExtra("redirect_url").startsWith(BeautyBuildConfig.SERVER_URL));
        WebViewActivity web = start(WebViewActivity.class, gateway);
        // Because of @Config, the shadow of the activity's webviewb is a PostingWebView, so its
        // recorded post can be read.
        PostingWebView page = Shadow.extract(web.webviewb);
        waitFor("the payment form", () -> page.posted != null);
        assertEquals(BeautyBuildConfig.SERVER_URL + "transaction/initTrans", page.postedUrl);
        // The gateway's page sends the browser on to the cancel address; there the app's client and script read the page.
        String last = browse(page.postedUrl, new String(page.posted, UTF_8));
        // Finishing a page at the cancel address makes the app's client load a script that hands
        // the page to HTMLOUT. The test then calls processHTML itself with the last browsed page,
        // in place of the WebView running that script.
        page.getWebViewClient().onPageFinished(web.webviewb, gateway.getStringExtra("cancel_url"));
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
        ((WebViewPresenter) page.getJavascriptInterface("HTMLOUT")).processHTML("<head></head><body>" + last + "</body>");
        // The page read as cancelled shows the status, and OK closes only the gateway screen while
        // the payment screen stays open.
        waitFor("the status", () -> shows(web, "Transaction Cancelled!"));
        tap(web, R.id.btnOk);
        assertTrue(web.isFinishing());
        assertFalse(pay.isFinishing());
        // The order is looked up by the id the app put in the gateway intent; the store kept the
        // request the gateway received and left the order unpaid.
        JsonObject order = backend.store.first("orders", o -> str(o, "orderId").equals(gateway.getStringExtra("order_id")));
        assertEquals("unpaid", str(order, "status"));
        assertEquals("amount=500.00&currency=INR", str(order, "gatewayRequest"));
        // A cancelled checkout must leave no consult, no stored CONSULT_ID and no used
        // transaction.
        assertTrue(consults().isEmpty());
        assertEquals("", prefs().getString("CONSULT_ID", ""));
        assertTrue(backend.store.select("transactions", t -> str(t, "status").equals("used")).isEmpty());
    }
}
