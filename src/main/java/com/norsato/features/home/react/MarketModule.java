/*
 * React Native bridge module that lets JavaScript drive the native home screen and read or write
 * local preferences. Most methods run a Runnable on the current activity's UI thread. That
 * Runnable either changes the visibility of static views held by HomeActivity or calls
 * HomeActivity.homePresenter to open a screen. Native fragments live in container and the React
 * screen lives in reactContainer. showReactView, showNativeView and exitReactApp switch between
 * the two, and the bottom bar is shown only when HomeFragment is in the container. Every static
 * HomeActivity field used here must be assigned before JavaScript calls in. sendEvent carries
 * events the other way, from native code to JavaScript.
 */
package com.norsato.features.home.react;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.FindDoctorActivity;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.consult.consultdetail.payment.WebViewActivity;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.bell.BellActivity;
import com.norsato.features.home.fragment.BlogDetailFragment;
import com.norsato.features.home.fragment.HomeFragment;
import com.norsato.features.measure.activity.TutorialActivity;
import com.norsato.utils.L;
import com.norsato.utils.util.Utilities;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Every bridge method is declared blocking-synchronous, so JavaScript gets its return value
 * directly. For void methods, runOnUiThread queues the work when called off the main thread, so
 * the call may return before the views change.
 */
public class MarketModule extends ReactContextBaseJavaModule {

    /**
     * Package-private, so only code in this package can create the module, and it receives the
     * React application context it stores.
     */
    MarketModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this key among the native modules, so renaming it
        // breaks every JS caller.
        return "MarketModule";
    }


    ////////Search/Profile/Notification/Cart Events
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void hideCartEvent(Boolean isHide) {
        L.d("MarketModule", "IsHide: " + isHide);
        // INVISIBLE keeps the cart button's layout space, so the toolbar icons do not shift when
        // JavaScript hides the cart.
        this.getCurrentActivity().runOnUiThread(
                () -> HomeActivity.cartBtn.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE));
    }

    ///// Cart Events
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void setCartValueEvent(String value) {
        L.d("setCartValueEvent", "Value: " + value);
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // cartCount may not exist yet if the home layout has not been set up, so
                        // the badge update is skipped rather than failing.
                        if (HomeActivity.cartCount != null) {
                            HomeActivity.cartCount.setText(value);
                            // The text is set before the check, so "0" is stored but hidden; for
                            // example "3" shows a badge reading 3, and a later "0" hides it.
                            if (value.equalsIgnoreCase("0")) {
                                HomeActivity.cartCount.setVisibility(View.INVISIBLE);
                            } else {
                                HomeActivity.cartCount.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    ///// Active Tab Events
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void setActiveTab(String position) {
        L.d("setActiveTab", "Pos:=> " + position);
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                    }
                });
    }

    ////Notification Icon Event
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void bellIconClicked() {
        L.d("bellIconClicked", "Value: ");
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Clicking the existing button reuses whatever handler HomeActivity
                        // attached, so JavaScript gets the same result as a user tap.
                        HomeActivity.notification_btn.performClick();
                    }
                });
    }

    ////Deep Links
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void deepLink() {
        L.d("bellIconClicked", "Value: ");
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The deep link from JavaScript is handled by replaying a click on the
                        // mirror button.
                        HomeActivity.mirrorBtn.performClick();
                    }
                });
    }

    ////profile Icon Event
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void menuIconClicked() {
        L.d("menuIconClicked", "Value: ");
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The profile page is always opened with isHome set to true here, unlike
                        // openProfilePage, which forwards the flag from JavaScript.
                        HomeActivity.homePresenter.openProfilePage(true);
                    }
                });
    }

    ////Bottom Bar Icon Event
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void hideReactView() {
        L.d("bellIconClicked", "Value: ");
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Returning to the native home screen is done by replaying a home button
                        // click, so its handler decides which views to restore.
                        HomeActivity.homeBtn.performClick();
                    }
                });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void showNativeView(String nav) {
        L.d("showNativeView", nav);
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {

                        // The bottom bar is forced visible only when HomeFragment occupies the
                        // container; with any other fragment its current visibility is left as is.
                        if (HomeActivity.homePresenter.getBaseView().getSupportFragmentManager().findFragmentById(R.id.container
                        ) instanceof HomeFragment) {
                            HomeActivity.bottomBar.setVisibility(View.VISIBLE);
                        }
                        HomeActivity.container.setVisibility(View.VISIBLE);
                        HomeActivity.reactContainer.setVisibility(View.GONE);
                        HomeActivity.toolbar.setVisibility(View.VISIBLE);
                        // Only nav "10" navigates further, to BellActivity; any other value just
                        // restores the native views. REORDER_TO_FRONT brings an existing
                        // BellActivity forward instead of stacking a new one.
                        if (nav.equalsIgnoreCase("10")) {

                            Intent intent = new Intent(getCurrentActivity(), BellActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            getCurrentActivity().startActivity(intent);
                        }


                    }
                });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void logFirebaseEvent(String eventName, String eventJson) {
        L.d("logFirebaseEvent", eventName);
        // The JSON string is passed through unparsed; the application object decides how to read
        // it.
        BeautyApplication.getInstance().logFirebaseWithJson(eventName, eventJson);

    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void showReactView() {
        // The try covers only the call that queues the Runnable; the code inside run() executes
        // later on the UI thread, outside this block.
        try {
            this.getCurrentActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Log.d("reactVisible", "31");
                            HomeActivity.toolbar.setVisibility(View.GONE);
                            HomeActivity.container.setVisibility(View.GONE);
                            HomeActivity.reactContainer.setVisibility(View.VISIBLE);
                            // Both progress indicators are cleared once the React view is shown,
                            // the view's own and the presenter's dialog, so neither stays over the
                            // React screen.
                            HomeActivity.homePresenter.getBaseView().showHideProgress(false);
                            HomeActivity.homePresenter.progressDialog.dismiss();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openRecommendedSkincareProducts(String pId) {
        try {
            this.getCurrentActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The product id from JavaScript is forwarded unchanged to the
                            // presenter.
                            HomeActivity.homePresenter.openProducts(pId);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openProfilePage(Boolean isHome) {
        L.d("bellIconClicked", "Value: ");
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Unlike menuIconClicked, the isHome flag comes from the caller.
                        HomeActivity.homePresenter.openProfilePage(isHome);

                    }
                });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void showMeasureData(String type, String from) {
        L.d("showMeasureData", from);
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // type and from are passed to the presenter as given; from is also what
                        // gets logged.
                        HomeActivity.homePresenter.getViewData(type, from);
                    }
                });
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public void showMeasureChartData(String type, String date) {
        L.d("showMeasureData", type);
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The chart is always requested for "Self", with the type and date chosen
                        // by JavaScript.
                        HomeActivity.homePresenter.startChartQm(type, "Self", date);
                    }
                });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void contactus() {

        this.getCurrentActivity().runOnUiThread(
                () -> {
                    Intent i = new Intent(Intent.ACTION_SENDTO);
                    // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle
                    // email.
                    i.setData(Uri.parse("mailto:"));

                    // The recipient address is chosen by comparing the app country constant; any
                    // country other than the Indian one gets the default address.
                    if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mail.example"});
                    } else {
                        // Default support address for other countries
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    }
                    // The device's Android name and version are added to the subject so the
                    // support message says which system it came from.
                    i.putExtra(Intent.EXTRA_SUBJECT, "Example Care feedback for" + Utilities.getAndroidNameVersion());
                    i.putExtra(Intent.EXTRA_TEXT, "Hi Example Skin,\n\nI have one question for you. Please help to answer it.\n" +
                            "My mobile phone information and questions were listed in below.\n\n" +
                            "My name : _____ \n" +
                            "My Phone model : _____ (like Samsung M53)\n" +
                            "Android version : _____ (can find this information from Settings/About/Android version)\n" +
                            "Phone memory : _____ \n" +
                            "My mobile phone number (option) : _____ \n" +
                            "My questions (or suggestions) : _____ \n\n\n\n" +
                            "Thanks.\n" +
                            "Sent from my Phone");
                    try {
                        // A chooser is shown even when one mail app exists; if none can handle the
                        // intent, ActivityNotFoundException leads to the "no mail app" toast, and
                        // any other failure shows a generic error toast.
                        HomeActivity.homePresenter.getBaseView().startActivity(Intent.createChooser(i, "send mail"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(HomeActivity.homePresenter.getBaseView(), "No mail app found!!!", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Toast.makeText(HomeActivity.homePresenter.getBaseView(), "Unexpected Error!!!", Toast.LENGTH_SHORT).show();

                    }
                });

    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void getQMDataFromDate(String date) {
        L.d("showMeasureData", date);
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Measurement data for the given date is always fetched for "Self".
                        HomeActivity.homePresenter.getQmData(date, "Self");
                    }
                });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void onAlarmScreen() {
        L.d("onAlarmScreen", "true");
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity.homePresenter.onAlarmScreen();
                    }
                });

    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void showEcomBtn(Boolean isShow) {
        L.d("showEcomBtn", "true");
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The show/hide decision is left to the presenter, which receives the flag
                        // unchanged.
                        HomeActivity.homePresenter.showHideEcomBtn(isShow);
                    }
                });

    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void showBottomBar(Boolean isShow) {
        L.d("showEcomBtn", "true");
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // GONE, not INVISIBLE, so a hidden bottom bar frees its space for the
                        // content above it.
                        HomeActivity.bottomBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                });

    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openBeautyPlan() {
        L.d("bellIconClicked", "Value: ");
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity.homePresenter.openBeautyPlan();
                    }
                });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean getNotificationStatus() {
        L.d("getNotificationStatus", "Value: ");
        // Missing keys default to false. The result is true if any of the three dots is set; for
        // example, only FOLLOW_DOT true gives true.
        Boolean consultDot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("CONSULT_DOT", false);
        Boolean notificationDot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("NOTIFICATION_DOT", false);
        Boolean followDot = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("FOLLOW_DOT", false);
        return consultDot || notificationDot || followDot;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openConsultScreen() {
        L.d("bellIconClicked", "Value: ");
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Status 6 opens ConsultDoctorActivity; any other value, including an
                        // unset one, opens FindDoctorActivity.
                        if (BeautyApplication.clinicAppointmentSettingStatus == 6) {
                            // Both activities are started from the home button's context, so
                            // HomeActivity must be present.
                            Intent intent = new Intent(HomeActivity.homeBtn.getContext(), ConsultDoctorActivity.class);
                            HomeActivity.homeBtn.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(HomeActivity.homeBtn.getContext(), FindDoctorActivity.class);
                            HomeActivity.homeBtn.getContext().startActivity(intent);
                        }
                    }
                });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openQMIntro() {
        L.d("bellIconClicked", "Value: ");
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The face guide tutorial is shown at most three times
                        int guidCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("qm_face_guid", 0);
                        // The counter is increased before the tutorial starts. Reading 2 writes 3
                        // and shows the tutorial; the next call reads 3 and does nothing.
                        if (guidCount < 3) {
                            SecurePreferencesManager.getInstance().putInt("qm_face_guid", guidCount + 1);
                            Intent intent = new Intent(HomeActivity.homeBtn.getContext(), TutorialActivity.class);
                            intent.putExtra("from", "qm_analysis");
                            HomeActivity.homeBtn.getContext().startActivity(intent);
                        }
                    }
                });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openQMZoom(String mPath) {
        L.d("bellIconClicked", "Value: ");
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The tutorial screen receives the image path from JavaScript along with a
                        // from marker that selects its zoom mode.
                        Intent intent = new Intent(HomeActivity.homePresenter.getBaseView(), TutorialActivity.class);
                        intent.putExtra("from", "qm_analysis_zoom");
                        intent.putExtra("mPath", mPath);
                        HomeActivity.homePresenter.getBaseView().startActivity(intent);
                    }
                });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void exitReactApp() {
        L.d("exitReactApp", "Value: ");
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // This applies the same bottom bar rule as showNativeView before deciding
                        // where to go back to.
                        if (HomeActivity.homePresenter.getBaseView().getSupportFragmentManager().findFragmentById(R.id.container
                        ) instanceof HomeFragment) {
                            HomeActivity.bottomBar.setVisibility(View.VISIBLE);
                        }
                        // When a blog detail is visible, only the containers are swapped so the
                        // user returns to that article. reactContainer becomes INVISIBLE rather
                        // than GONE. Otherwise the home button click takes over.
                        if (HomeActivity.homePresenter.getBaseView().getVisibleFragment() instanceof BlogDetailFragment) {
                            HomeActivity.container.setVisibility(View.VISIBLE);
                            HomeActivity.reactContainer.setVisibility(View.INVISIBLE);
                        } else
                            HomeActivity.homeBtn.performClick();
                    }
                });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getStoreData(String key) {
        // Returns null when the key is absent, which JavaScript receives as null.
        return SecurePreferencesManager.getInstance().getSecurePreferences().getString(key, null);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void setStoreData(String key, String value) {
        // The value is written through SecurePreferencesManager; getStoreData reads the same key
        // back.
        SecurePreferencesManager.getInstance().putString(key, value);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void paymentGetWay(String data) {
        L.d("paymentGetWay--", "payment request received");
        this.getCurrentActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        JsonParser parser = new JsonParser();
                        // The cast requires the payload to be a JSON object at its top level; an
                        // array or a primitive fails here on the UI thread.
                        JsonObject jsonObject = (JsonObject) parser.parse(data);
                        Intent mIntent = new Intent(getReactApplicationContext(), WebViewActivity.class);
                        // Every key read here must be present, since JsonObject.get returns null
                        // for a missing member and the chained getAs call then fails.
                        mIntent.putExtra("clickFrom", jsonObject.get("clickFrom").getAsString());
                        mIntent.putExtra("object", jsonObject.get("object").getAsString());
                        mIntent.putExtra("access_code", jsonObject.get("access_code").getAsString());
                        // Constants.isIndian selects which key set is read: merchant_id, amount
                        // and order_id, or MerchantID, Amt and MerchantOrderNo. Either way mAmt
                        // carries the amount.
                        if (Constants.isIndian) {
                            mIntent.putExtra("merchant_id", jsonObject.get("merchant_id").getAsString());
                            mIntent.putExtra("amount", jsonObject.get("amount").getAsString());
                            mIntent.putExtra("order_id", jsonObject.get("order_id").getAsString());
                            mIntent.putExtra("mAmt", jsonObject.get("amount").getAsString());
                        } else {
                            mIntent.putExtra("MerchantID", jsonObject.get("MerchantID").getAsString());
                            mIntent.putExtra("Amt", jsonObject.get("Amt").getAsString());
                            mIntent.putExtra("MerchantOrderNo", jsonObject.get("MerchantOrderNo").getAsString());
                            mIntent.putExtra("MerchantOrderNo", jsonObject.get("MerchantOrderNo").getAsString());
                            mIntent.putExtra("mAmt", jsonObject.get("Amt").getAsString());
                        }
                        mIntent.putExtra("mOrderID", jsonObject.get("mOrderID").getAsString());
                        mIntent.putExtra("currency", jsonObject.get("currency").getAsString());
                        mIntent.putExtra("redirect_url", jsonObject.get("redirect_url").getAsString());
                        mIntent.putExtra("cancel_url", jsonObject.get("cancel_url").getAsString());
                        // The assignment also stores the URL in the static
                        // Constants.Payment.RSA_URL, so it can be read there outside this intent.
                        mIntent.putExtra("rsa_key_url", Constants.Payment.RSA_URL = jsonObject.get("rsa_key_url").getAsString());
                        // walletTranId is read as an int and homed as a boolean, so these values
                        // must have those JSON types.
                        mIntent.putExtra("walletTranId", jsonObject.get("walletTranId").getAsInt());
                        mIntent.putExtra("billing_country", "billing_country");
                        mIntent.putExtra("billing_email", jsonObject.get("billing_email").getAsString());
                        mIntent.putExtra("billing_tel", jsonObject.get("billing_tel").getAsString());
                        mIntent.putExtra("homed", jsonObject.get("homed").getAsBoolean());
                        // The intent was built with the application context but is started from
                        // the current activity, so it joins that activity's task.
                        getCurrentActivity().startActivity(mIntent);
                    }
                });
    }

    /**
     * Native code calls this statically to push an event to JavaScript, where listeners subscribe
     * by eventName. Any failure, such as the JS module not being reachable, is printed and not
     * thrown.
     */
    public static void sendEvent(ReactContext context, String eventName, WritableMap params) {
        try {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
