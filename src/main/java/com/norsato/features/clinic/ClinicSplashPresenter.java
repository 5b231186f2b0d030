/*
 * Shows the saved clinic image and name, waits, then routes the user onward. onCreatePresenter
 * reads clinicimage and clinicname from secure preferences. If an image is saved, Glide loads it;
 * whether the load succeeds or fails, the loading bar is hidden and navigatePage is posted two
 * seconds later. Without an image the same delay starts at once. navigatePage logs a launch event
 * and then uses the saved login flag and login source to open the doctor screen, the home screen
 * or the intro, finishing the splash in every case.
 */
package com.norsato.features.clinic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.DoctorActivity;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.intro.AppIntro;
import com.norsato.utils.L;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ClinicSplashPresenter extends BasePresenter<ClinicSplashPresenter, ClinicSplash> {

    private final String TAG = getClass().getSimpleName();
    private boolean isImageUplaod;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        // Both keys are written by ClinicPresenter.onCallback just before it starts this screen;
        // an empty default means nothing was saved.
        String clinicImage = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicimage", "");
        String clinicName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicname", "");
        if (!(clinicImage == null || clinicImage.isEmpty())) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            Glide.with(getBaseView())
                    .load(Util.getCorrectURL(clinicImage.replace("\\","/")))
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            getBaseView().loading.setVisibility(View.GONE);
                            // The two-second wait starts only once the load has settled, so on
                            // this path the splash lasts the load time plus two seconds.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    navigatePage();
                                }
                            }, 2000L);
                            // Returning false lets Glide go on and show the error placeholder in
                            // imgClinic.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            getBaseView().loading.setVisibility(View.GONE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    navigatePage();
                                }
                            }, 2000L);
                            // Returning false lets Glide put the loaded drawable into imgClinic as
                            // usual.
                            return false;
                        }
                    })
                    .into(getBaseView().imgClinic);

        } else {
            // With no saved image, the wait starts immediately, so the splash lasts about two
            // seconds.
            getBaseView().loading.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigatePage();
                }
            }, 2000L);

        }

        // The name is set independently of the image, before either delay ends.
        if (!(clinicName == null || clinicName.isEmpty())) {
            getBaseView().txtName.setText(clinicName);
        }
    }

    private void navigatePage() {
        // The splash may have been left before the delay elapsed; then there is nothing to open.
        if (getBaseView() == null || getBaseView().isFinishing()) {
            return;
        }
        BeautyApplication.getInstance().logFirebaseEvent("App_Launch", "trigger");
        // With the defaults, a fresh install with neither key saved goes to the intro.
        boolean isLogin = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_LOGGEDIN", false);
        String loginBy = SecurePreferencesManager.getInstance().getSecurePreferences().getString("LOGIN_BY", null);
        foreardHomePage(isLogin, loginBy);
    }

    private void foreardHomePage(boolean isLogin, String loginBy) {
        L.d(TAG, "Is Login: " + isLogin + "and Is Login By: " + loginBy);
        // A missing login source sends even a logged-in user to AppIntro. Any source other than
        // DOCTOR, compared ignoring case, goes to HomeActivity.
        if (isLogin && loginBy != null) {
            if (loginBy.equalsIgnoreCase("DOCTOR")) {
                Intent intent = new Intent(getBaseView(), DoctorActivity.class);
                getBaseView().startActivity(intent);
                getBaseView().finish();
            } else {
                Intent intent = new Intent(getBaseView(), HomeActivity.class);
                getBaseView().startActivity(intent);
                getBaseView().finish();
            }
        } else {
            Intent intent = new Intent(getBaseView(), AppIntro.class);
            getBaseView().startActivity(intent);
            getBaseView().finish();
        }
    }
}
