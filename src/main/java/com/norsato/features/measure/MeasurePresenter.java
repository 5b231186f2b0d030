/*
 * Sets up MeasureActivity: it registers the activity in BaseActivity.baseActivity, fetches a
 * missing Java access token, and pushes a first fragment chosen from the "from" extra and the
 * STR_QM_VIDEO_COUNT counter. checkAge sends the user to AgeDialogActivty and finishes when no
 * USER_AGE is stored; the checkAge flag makes the token callbacks open that screen again. onResume
 * configures or hides the toolbar, and onNewIntent swaps the intent and pushes or pops fragments.
 * The token fetch reports through onCallback with the "javaAuthToken" tag or through onError, both
 * of which hide the progress.
 */
package com.norsato.features.measure;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.model.login.javaauth.JavaAuthToken;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.activity.AgeDialogActivty;
import com.norsato.features.measure.fragment.MeasureFragment;
import com.norsato.features.measure.fragment.OpenCameraFragment;
import com.norsato.features.measure.fragment.SelfMeasureFragment;
import com.norsato.features.measure.model.MeasureModelJava;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Util;

public class MeasurePresenter extends BasePresenter<MeasurePresenter, MeasureActivity>
        implements ApiCallback {
    @Model
    MeasureModelJava measureModelJava;
    /**
     * Kept from onCreatePresenter so onResume can hide the toolbar for the "healthchekup" entry.
     */
    String from;
    private String TAG = getClass().getSimpleName();
    /**
     * Set only when no stored age was found; read by both token callbacks.
     */
    private boolean checkAge;



    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        /*
         * Register the current activity as the base activity
         */
        BaseActivity.baseActivity = getBaseView();
        L.d(TAG, "On Create is call with ---" + getBaseView());
        // An empty or missing token shows progress and starts a fetch with this presenter as
        // callback.
        String javaAccessToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("java_auth_access_token", "");
        if (javaAccessToken == null || javaAccessToken.isEmpty()) {
            getBaseView().showHideProgress(true);
            BeautyApplication.getInstance().getJavaTokenIfMissed(this);
        }
        from = getBaseView().getIntent().getStringExtra("from");
        // "healthchekup", "Self" and "friends" all push OpenCameraFragment at once.
        if (from != null && from.equalsIgnoreCase("healthchekup")) {
            OpenCameraFragment fragment = new OpenCameraFragment();
            getBaseView().pushFragment(fragment, R.id.container);
            checkAge();
        } else if ((from != null && from.equalsIgnoreCase("Self")) || (from != null && from.equalsIgnoreCase("friends"))) {
            OpenCameraFragment fragment = new OpenCameraFragment();
            getBaseView().pushFragment(fragment, R.id.container);
            checkAge();
        } else if (from != null && from.equalsIgnoreCase("measure_popup_home")) {

            // The counter is raised only while at most 1: starting at 0, the first two opens store
            // 1 then 2 and show SelfMeasureFragment, and from the third open on OpenCameraFragment
            // is pushed.
            int meastureCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_QM_VIDEO_COUNT", 0);
            if (meastureCount > 1) {
                OpenCameraFragment fragment = new OpenCameraFragment();
                getBaseView().pushFragment(fragment, R.id.container);
            } else {
                SecurePreferencesManager.getInstance().putInt("STR_QM_VIDEO_COUNT", meastureCount + 1);
                SelfMeasureFragment fragment = new SelfMeasureFragment();
                getBaseView().pushFragment(fragment, R.id.container);
            }
            checkAge();
        } else {
            // Any other or absent "from" value starts with MeasureFragment.
            MeasureFragment fragment = new MeasureFragment();
            getBaseView().pushFragment(fragment, R.id.container);
            checkAge();

        }
        // The toolbar's btn_measure acts as back, and the toolbar image opens HomeActivity.
        getBaseView().btn_measure.setOnClickListener(v -> {
            Util.preventTwoClick(v);
            getBaseView().onBackPressed();
        });

        getBaseView().toolbarimage.setOnClickListener(v -> {
            Util.preventTwoClick(v);
            getBaseView().startActivity(new Intent(getBaseView(), HomeActivity.class));
        });

    }

    private void checkAge() {
        // -1 is the default when USER_AGE was never stored, and it is the only value that triggers
        // the age screen.
        int iAge = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("USER_AGE", -1);
        if (iAge == -1) {
            checkAge = true;
            getBaseView().startActivity(new Intent(getBaseView(), AgeDialogActivty.class));
            // The activity finishes right after the age screen starts, even though the fragment
            // was already pushed.
            getBaseView().finish();
        } else {
            L.e(getClass(), "Use Age :" + iAge);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (from != null && from.equalsIgnoreCase("healthchekup")) {
            ///Hide  toolbar
            hideToolBar();
        } else {
            // Every entry other than "healthchekup" gets a white toolbar with the home icon and
            // the measure title, without btn_measure.
            getBaseView().setToolbarContent(true, R.drawable.home_p_icon, true, getBaseView().getResources().getString(R.string.measure), false, getBaseView().getResources().getColor(R.color.white));
            getBaseView().showAndHideToolbar(true);
        }
    }

    /**
     * Use to hide toolbar
     */
    public void hideToolBar() {
        getBaseView().toolbar.setVisibility(View.GONE);
    }

    /**
     * use to show toolbar
     */

    public void showToolBar() {
        getBaseView().toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent makes later getIntent calls, such as the back-key logic in
            // MeasureActivity, see the new "from" value.
            getBaseView().setIntent(intent);
            String s = intent.getStringExtra("from");
            if (s != null && s.equalsIgnoreCase("friends")) {
                // Same counter rule as the "measure_popup_home" entry in onCreatePresenter.
                int iQMVideoCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_QM_VIDEO_COUNT", 0);
                if (iQMVideoCount > 1) {
                    OpenCameraFragment fragment = new OpenCameraFragment();
                    getBaseView().pushFragment(fragment, R.id.container);
                } else {
                    SecurePreferencesManager.getInstance().putInt("STR_QM_VIDEO_COUNT", iQMVideoCount + 1);
                    SelfMeasureFragment fragment = new SelfMeasureFragment();
                    getBaseView().pushFragment(fragment, R.id.container);
                }
            } else if (s != null && s.equalsIgnoreCase("Measure")) {
                FragmentManager fm = getBaseView().getSupportFragmentManager();
                // With more than one back-stack entry, two entries are popped immediately; with
                // one or none, nothing is popped.
                if (fm.getBackStackEntryCount() > 1) {
                    Log.i("MainActivity", "popping backstack");
                    for (int i = 0; i < 2; i++) {
                        fm.popBackStackImmediate();
                    }
                }
            }
        }
    }

    @Override
    public void onCallback(String flag, Object data) {
        // Only the "javaAuthToken" tag is handled; any other tag is ignored.
        if (flag.equalsIgnoreCase("javaAuthToken")) {
            try {
                // The presenter may outlive its view, so the view is checked before progress or
                // toasts are touched.
                if (getBaseView() != null && getBaseView() instanceof MeasureActivity) {
                    getBaseView().showHideProgress(false);
                    JavaAuthToken javaAuthToken = (JavaAuthToken) data;
                    // A null access token in the response shows an error toast but does not stop
                    // the flow.
                    if (javaAuthToken.getResponse().getAccessToken() != null) {
                        L.d(getClass() + "javaAuthToken", "Java Access Token received");
                    } else {
                        Toast.makeText(getBaseView(), R.string.java_access_token_error, Toast.LENGTH_LONG).show();
                        L.d(getClass() + "javaAuthToken", "Java Access Token Error");
                    }
                    // If checkAge found no stored age, the age screen is opened again and this
                    // activity finishes.
                    if (checkAge) {
                        getBaseView().startActivity(new Intent(getBaseView(), AgeDialogActivty.class));
                        getBaseView().finish();
                    }
                } else {
                    L.e(getClass().getSimpleName(), "getBaseView:--" + getBaseView());
                }
            } catch (Exception e) {
                // Any exception, including a failed cast of data to JavaAuthToken, is only logged.
                L.e(getClass(), e.getMessage());
            }
        }
    }

    @Override
    public void onError(String error) {
        if (getBaseView() != null && getBaseView() instanceof MeasureActivity) {

            getBaseView().showHideProgress(false);
            L.d(getClass() + "javaAuthToken", "Error");
            Toast.makeText(getBaseView(),R.string.java_access_token_error, Toast.LENGTH_LONG).show();
            // The age screen opens only when checkAge was set, but the activity finishes in every
            // case once the view is present.
            if (checkAge) {
                getBaseView().startActivity(new Intent(getBaseView(), AgeDialogActivty.class));
            }
            getBaseView().finish();
        } else {
            L.e(getClass().getSimpleName(), "getBaseView:--" + getBaseView() );
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any progress still shown when the activity pauses, for example during a pending
        // token fetch.
        if (getBaseView() != null && getBaseView() instanceof MeasureActivity) {
            getBaseView().showHideProgress(false);
        } else {
            L.e(getClass().getSimpleName(), "getBaseView:--" + getBaseView() );
        }
    }
}
