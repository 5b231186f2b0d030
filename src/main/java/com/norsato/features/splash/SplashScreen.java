/*
 * Shows a splash layout, starts a Branch session that saves any referral payload, and once runtime
 * permissions are granted, routes the user after a delay to the screen that matches the stored
 * login state. onCreate sets up the session and the window. Each onResume then either runs the
 * permission check (API 23 and above) or schedules navigation directly (below it). The
 * mPermissionAllowed flag is a one-shot guard: it is cleared the first time navigation is
 * scheduled, so later resumes do not queue it again. Navigation runs as posts on mHandler, and
 * onDestroy removes every pending post, so a splash destroyed early starts no next screen.
 */
package com.norsato.features.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.DoctorActivity;
import com.norsato.features.clinic.ClinicSplash;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.intro.AppIntro;
import com.norsato.features.login.LoginActivity;
import com.norsato.utils.L;
import com.norsato.utils.marshmallow.RetailMarshmallowPermissionsRequester;
import com.norsato.utils.util.Utilities;

import io.branch.referral.Branch;
import io.branch.referral.validators.IntegrationValidator;

import org.greenrobot.eventbus.EventBus;

/**
 * This activity will basically for wrap up the application like Splash Screen
 *
 */

public class SplashScreen extends Activity {

    /**
     * Built lazily by showPermissionsDialog on first need and kept afterwards, so repeated
     * permission checks reuse one dialog instance.
     */
    private AlertDialog permissionsDialog;
    /**
     * Starts true and is set false exactly where navigation gets scheduled. Both onResume and
     * checkPermissions test it, which keeps navigatePage from being queued more than once.
     */
    private boolean mPermissionAllowed = true;
    private final String TAG = getClass().getSimpleName();
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the activity, the main thread; both delay stages run there.
     */
    private final Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        // Any exception from analytics, Branch setup or the window flag is only logged, so the
        // splash still shows and onResume still drives navigation.
        try {
            BeautyApplication.getInstance().logFirebaseScreen(this,"Splash_Screen");
            IntegrationValidator.validate(SplashScreen.this);

            // Branch object initialization
            Branch.sessionBuilder(this).withCallback((referringParams, error) -> {
                if (error == null) {
                    // params are the deep linked params associated with the link that the user clicked before showing up
                    if (!referringParams.optString("ref").isEmpty()) {
                        SecurePreferencesManager.getInstance().putString("ADD_FRIEND", referringParams.toString());
                    }
                    Log.i("BRANCH SDK", referringParams.toString());
                } else {
                    Log.i("BRANCH SDK", error.getMessage());

                }
            }).withData(this.getIntent().getData()).init();

            L.d(TAG, "Presenter Created.");
            // Keeps the display awake while the splash waits through the permission check and the
            // navigation delay.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().isRegistered(this);
            }
        } catch (Exception ex) {
            L.d(TAG, ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * Runs navigatePage 2000 ms after the call. When reached through checkPermissions, the extra
     * 500 ms outer post makes 2500 ms in total.
     */
    private void delayedNavigation() {
        mHandler.postDelayed(this::navigatePage, 2000);
    }

    /**
     * It will navigate to respective screen base on login session
     */
    private void navigatePage() {
        Utilities.checkAppUpdated(this);
        BeautyApplication.getInstance().logFirebaseEvent("App_Launch","trigger");
        // Copies the stored clinic flag into the global Constants.IS_CLINIC_APP before branching,
        // so later screens read the same value. Missing keys default to false, null and an empty
        // scid.
        Constants.IS_CLINIC_APP = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_CLINIC_APP", false);
        boolean isLoggedIn = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_LOGGEDIN", false);
        String loginBy = SecurePreferencesManager.getInstance().getSecurePreferences().getString("LOGIN_BY", null);
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid","");
        // Routing needs both a true IS_LOGGEDIN and a non-null LOGIN_BY; otherwise the else branch
        // sends the user to AppIntro. Roles compare ignoring case, so "Doctor" and "DOCTOR" both
        // match.
        if (isLoggedIn && loginBy != null) {
            L.d(TAG, "Is Login: " + isLoggedIn + " and Is Login By: " + loginBy);

            // In the clinic variant, an empty scid with role DOCTOR or patient goes straight to
            // DoctorActivity or HomeActivity. Any other case goes to HomeActivity on a tablet and
            // to ClinicSplash otherwise; for example, scid "c1" with either role, or an unknown
            // role.
            if (Constants.IS_CLINIC_APP) {

                if (loginBy.equalsIgnoreCase("DOCTOR")
                        && scid.isEmpty()) {
                    startActivity(new Intent(this, DoctorActivity.class));
                    finish();
                    L.d(TAG, "Clinic Login From: DOCTOR");
                }
                else if (loginBy.equalsIgnoreCase("patient")
                        && scid.isEmpty()) {
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                    L.d(TAG, "Clinic Login From: patient");

                } else {
                    if (Utilities.isTabDevice(this))
                        startActivity(new Intent(this, HomeActivity.class));
                    else
                        startActivity(new Intent(this, ClinicSplash.class));

                    finish();
                    L.d(TAG, "Go to clinic splash screen");
                }
            }
            else if (loginBy.equalsIgnoreCase("DOCTOR")) {
                startActivity(new Intent(this, DoctorActivity.class));
                finish();
                L.d(TAG, "Login From: DOCTOR");
            } else if (loginBy.equalsIgnoreCase("patient")) {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                L.d(TAG, "Login From: patient");
            }

        } else {
            L.d(TAG, "Is Login: " + isLoggedIn + " and Is Login By: " + loginBy);
            startActivity(new Intent(this, AppIntro.class));
            finish();

            L.d(TAG, "Go to AppIntro Page and APP_TYPE_DERMATOLOGIST: " + BeautyBuildConfig.APP_TYPE_DERMATOLOGIST);
        }

    }

    /**
     * @see #navigatePage();
     * This method is used for Plain App Login page navigation
     *
     */
    private void navigatePageLogin() {
        // Same stored-login check as navigatePage but without the clinic flag or scid. A
        // logged-out user, or a null LOGIN_BY, goes to LoginActivity instead of AppIntro, and an
        // unknown role again starts nothing.
        boolean isLoggedIn = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_LOGGEDIN", false);
        String loginBy = SecurePreferencesManager.getInstance().getSecurePreferences().getString("LOGIN_BY", null);
        if (isLoggedIn && loginBy != null) {
            L.e(TAG, "Is Login: " + isLoggedIn + "and Is Login By: " + loginBy);
            if (loginBy.equalsIgnoreCase("DOCTOR")) {
                startActivity(new Intent(this, DoctorActivity.class));
                finish();
                L.e(TAG, "Login From: DOCTOR");
            } else if (loginBy.equalsIgnoreCase("patient")) {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                L.e(TAG, "Login From: patient");
            }
        } else {
            L.e(TAG, "Is Login: " + isLoggedIn + "and Is Login By: " + loginBy);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            L.e(TAG, "Go to LoginActivity");

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // From API 23 dangerous permissions are granted at runtime, so navigation waits on
            // checkPermissions. Older versions grant them at install, so the flag alone gates a
            // direct delayed navigation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermissions(true);
            } else if (mPermissionAllowed) {
                mPermissionAllowed = false;
                delayedNavigation();
            }
        } catch (Exception ex) {
            L.d(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }


    // Android M runtime permission popup
    public void checkPermissions(boolean showPopup) {
        // Does nothing once navigation has been scheduled. While permissions are missing, it
        // either shows the explanation dialog or asks the system directly, and leaves the flag set
        // so a later onResume checks again.
        if (mPermissionAllowed) {
            if (!RetailMarshmallowPermissionsRequester.isAllRequiredPermissionsGranted(this)) {
                if (RetailMarshmallowPermissionsRequester.shouldShowPermissionDialog(this)) {
                    showPermissionsDialog();
                } else {
                    RetailMarshmallowPermissionsRequester.grantPermission(this, RetailMarshmallowPermissionsRequester.PERMISSIONS_REQUEST_CODE);
                }

            } else {
                // Clears the flag before posting so a resume within the 500 ms wait cannot queue a
                // second navigation. Also records the grant in secure preferences under
                // "isPermissionAlllowed".
                mPermissionAllowed = false;
                SecurePreferencesManager.getInstance().putBoolean("isPermissionAlllowed", true);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delayedNavigation();
                    }
                }, 500);

            }
        }
    }

    private void showPermissionsDialog() {

        // The isShowing check means a resume while the dialog is already up does not call show() a
        // second time.
        if (permissionsDialog == null) {
            permissionsDialog = RetailMarshmallowPermissionsRequester.createPermissionsDialog(this);
        }

        if (!permissionsDialog.isShowing()) {
            permissionsDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message on this handler, cancelling both
        // the 500 ms and 2000 ms posts so a destroyed splash cannot start another activity.
        mHandler.removeCallbacksAndMessages(null);
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (permissionsDialog != null && permissionsDialog.isShowing()) {
            permissionsDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the request code and per-permission results to Utilities.checkPermission.
        // Navigation is not scheduled here; this class schedules it only from onResume and
        // checkPermissions.
        Utilities.checkPermission(requestCode, grantResults);

    }


}
