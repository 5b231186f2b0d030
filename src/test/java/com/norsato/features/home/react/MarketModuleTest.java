/*
 * Checks the bridge between the home screen and its embedded React Native view without running any
 * JS. Events sent to JS are found in the ReactNative log lines that end in emit[...]. JS calls are
 * simulated by building a MarketModule on the home presenter's current React context and calling
 * its methods directly. HomeActivity holds reactContainer and container as static views, and the
 * tests read which of the two is visible.
 */
package com.norsato.features.home.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.norsato.R;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.features.measure.fragment.QMFaceAnalysisFragment;
import com.norsato.features.consult.consultdetail.payment.WebViewActivity;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.HomeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.shadows.ShadowLog;

/**
 * The store of the embedded React view. No JS runs here: the test checks what the app sends to JS, and calls
 * the app's native module as the store's JS calls it.
 */
public class MarketModuleTest extends HomeTestBase {

    private static boolean sentToJs(String event) {
        // Matches only the end of each log message, so the event has to include its payload
        // exactly as logged, for example "Menuclick, {name=home, nav=1}".
        return ShadowLog.getLogsForTag("ReactNative").stream().anyMatch(l -> l.msg.endsWith("emit[" + event + "]"));
    }

    @Test
    public void theStoreOpensInTheReactViewAndCallsBackIntoTheApp() {
        HomeActivity home = openHome();
        tap(home, "Store");
        assertTrue(sentToJs("Menuclick, {name=home, nav=1}"));
        // Opening the store shows the React container and hides the native fragment container.
        assertEquals(View.VISIBLE, HomeActivity.reactContainer.getVisibility());
        assertEquals(View.GONE, HomeActivity.container.getVisibility());

        MarketModule js = new MarketModule((ReactApplicationContext) HomeActivity.homePresenter.mReactInstanceManager.getCurrentReactContext());
        // The module answers the store's data request for "email" with the signed-in user's
        // address.
        assertEquals("patient@example.com", js.getStoreData("email"));

        // A payment request in the shape the store sends; its URLs point at the local test server
        // on port 8089.
        js.paymentGetWay("{\"clickFrom\":\"ecom\",\"object\":\"{}\",\"access_code\":\"AC1\",\"merchant_id\":\"M1\",\"amount\":\"399\","
                + "\"order_id\":\"ORD7\",\"mOrderID\":\"7\",\"currency\":\"INR\",\"redirect_url\":\"http://127.0.0.1:8089/pay/done\","
                + "\"cancel_url\":\"http://127.0.0.1:8089/pay/cancel\",\"rsa_key_url\":\"http://127.0.0.1:8089/pay/rsa\",\"walletTranId\":0,"
                + "\"billing_email\":\"patient@example.com\",\"billing_tel\":\"9876543210\",\"homed\":true}");
        idle(100);
        Intent pay = nextOf(WebViewActivity.class);
        // The amount and order_id from the JSON reach WebViewActivity unchanged as string extras.
        assertEquals("399", pay.getStringExtra("amount"));
        assertEquals("ORD7", pay.getStringExtra("order_id"));

        // Leaving the React app brings the native container and the feed back.
        js.exitReactApp();
        idle(300);
        assertEquals(View.VISIBLE, HomeActivity.container.getVisibility());
        assertTrue(shows(home, "Recommended articles"));

        // the store shows its cart in the home's top bar
        js.hideCartEvent(false);
        // Unhiding the cart and then setting its value shows "2" in the home's cart_count.
        js.setCartValueEvent("2");
        idle(100);
        assertEquals("2", ((TextView) home.findViewById(R.id.cart_count)).getText().toString());
        tap(home.findViewById(R.id.cart_btn));
        // Tapping the cart sends a cart Menuclick and switches back to the React view.
        assertTrue(sentToJs("Menuclick, {name=cart, nav=1}"));
        assertEquals(View.VISIBLE, HomeActivity.reactContainer.getVisibility());
    }

    @Test
    public void theReactViewOpensTheMeasureHistory() throws Exception {
        HomeActivity home = openHome();
        MarketModule js = new MarketModule((ReactApplicationContext) HomeActivity.homePresenter.mReactInstanceManager.getCurrentReactContext());
        // With no quick measures stored for "Self", the call only shows a "No record found" toast.
        js.showMeasureData("0", "Self");
        waitFor("no history yet", () -> "No record found".equals(ShadowToast.getTextOfLatestToast()));

        // a quick measure as the measure screen stores it
        QuickMeasureRetroModel measure = new QuickMeasureRetroModel();
        measure.setUserId(122);
        measure.setDate("2026-12-01");
        measure.setProcessDate(System.currentTimeMillis());
        measure.setFlashStatus(false);
        measure.setFrom("Self");
        measure.setSkinAge(2.0);
        // Stores the measure for user 122, dated on the day that getQMDataFromDate queries below.
        db(d -> d.insertQuickMeasure(measure));
        js.showMeasureData("0", "Self");
        // With a record present, the same call opens QMFaceAnalysisFragment in the native
        // container.
        waitFor("the history", () -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof QMFaceAnalysisFragment);
        // The measures of that date are sent to JS as a qmDataByDate event whose data holds the
        // date.
        js.getQMDataFromDate("2026-12-01");
        waitFor("the measure sent to the view", () -> ShadowLog.getLogsForTag("ReactNative").stream()
                .anyMatch(l -> l.msg.contains("emit[qmDataByDate, {data=") && l.msg.contains("\"date\":\"2026-12-01\"")));
    }
}
