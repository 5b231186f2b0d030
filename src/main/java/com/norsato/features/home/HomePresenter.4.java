package com.norsato.features.home;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.fragment.HomeFragment;
import com.norsato.utils.L;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;
import com.facebook.react.ReactDelegate;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.navigation.NavigationView;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for the home screen. It drives the sunburn countdown bar and timer, checks the SPF
 * form, and fetches a single location fix through the Play services client.
 */
public class HomePresenter extends BasePresenter<HomePresenter, HomeActivity> implements ApiCallback, SpfAdaptor.OnItemClickListener, NavigationView.OnNavigationItemSelectedListener {


    LocationRequest mLocationRequest;
    /**
     * Static, so every presenter instance shares one client. Each call to initGoogleAPIClient
     * replaces it.
     */
    private static GoogleApiClient mGoogleApiClient;
    boolean isGetLatLong;
    private boolean isCancelWithOutCheck;
    private final String TAG;
    private int sunBurnTime;
    private Integer finalSunBurnTime;
    private long milliLeft;
    private ValueAnimator anim;
    private CountDownTimer timer;
    private ReactDelegate mReactDelegate;
    private Float WRFV;
    private Float AFV;

    /**
     * Animates the bar width from 0 to its measured width over the burn time. It uses
     * finalSunBurnTime when set, otherwise sunBurnTime, both in minutes. If the bar has not been
     * measured yet, the target width is 0 and the bar never grows.
     */
    private void startSunBurnAnimation(long millis, boolean isPause) {
        anim = ValueAnimator.ofInt(0, getBaseView().sunBurnBar.getMeasuredWidth());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = getBaseView().sunBurnBar.getLayoutParams();
                layoutParams.width = val;
                getBaseView().sunBurnBar.setLayoutParams(layoutParams);
            }
        });
        if (finalSunBurnTime == null) {
            anim.setDuration(TimeUnit.MINUTES.toMillis(sunBurnTime));
            timerStart(TimeUnit.MINUTES.toMillis(sunBurnTime));
        } else {
            anim.setDuration(TimeUnit.MINUTES.toMillis(finalSunBurnTime));
            timerStart(TimeUnit.MINUTES.toMillis(finalSunBurnTime));
        }
        // Restore path: rebuild the screen in a paused state with millis remaining, rather than
        // starting fresh.
        if (isPause) {
            milliLeft = millis;
            getBaseView().remindMeBtn.setVisibility(View.GONE);
            getBaseView().burnCtr.setVisibility(View.VISIBLE);
            getBaseView().sun_brn_start_lay.setVisibility(View.VISIBLE);
            getBaseView().sunBurnBar.getLayoutParams().height = 10;
            getBaseView().playPauseCtr.setText(R.string.str_remume);
            // Splits the remaining time. For example, 125000 ms gives 2 minutes, and 125 - 120 = 5
            // seconds.
            long minutes = milliLeft / 60000;
            long seconds = (milliLeft / 1000) - (minutes * 60);
            if (minutes != 0) {
                if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                    getBaseView().timeLeft.setText(Long.toString(minutes) + getBaseView().getResources().getString(R.string.str_min_left_first));
                } else {
                    getBaseView().timeLeft.setText(getBaseView().getResources().getString(R.string.str_min_left_first) + Long.toString(minutes) + getBaseView().getResources().getString(R.string.str_total_min_second));
                }

            } else {
                if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                    getBaseView().timeLeft.setText(Long.toString(seconds) + getBaseView().getResources().getString(R.string.str_min_left_second));
                } else {
                    getBaseView().timeLeft.setText(getBaseView().getResources().getString(R.string.str_min_left_first) + Long.toString(seconds) + getBaseView().getResources().getString(R.string.str_min_left_second));
                }
                getBaseView().sunBurnBar.setBackgroundColor(Color.RED);
            }
            // Seeks to the elapsed time, which is the total minus what is left. For example, 30
            // minutes with 600000 ms left seeks to 1800000 - 600000 = 1200000 ms, so the bar is
            // two-thirds full.
            if (finalSunBurnTime == null) {
                anim.setCurrentPlayTime(TimeUnit.MINUTES.toMillis(sunBurnTime) - millis);
            } else {
                anim.setCurrentPlayTime(TimeUnit.MINUTES.toMillis(finalSunBurnTime) - millis);
            }
            // Starting and then pausing straight away leaves the animator frozen at the seek
            // position, ready to resume.
            anim.start();
            anim.pause();
            // This replaces the full-length timer built above with one sized to milliLeft, then
            // cancels it. The result is a stopped timer holding the remaining time. milliLeft must
            // be set before this line.
            this.timerResume();
            this.timerPause();
        } else {
            anim.start();
            timer.start();
        }
    }

    /**
     * The SPF fields are checked only when spsChecked is ticked. Unticked, this always passes.
     * Checks run in order and stop at the first failure, each with its own toast.
     */
    private boolean validated() {
        if (getBaseView().spsChecked.isChecked()) {
            if (getBaseView().spfEditBox.getText().toString().isEmpty()) {
                Toast.makeText(getBaseView(), R.string.str_enter_spf_value, Toast.LENGTH_LONG).show();
                return false;
            }
            if (WRFV == null) {
                Toast.makeText(getBaseView(), R.string.str_enter_spf_value_water_resistance, Toast.LENGTH_LONG).show();
                return false;
            }
            if (AFV == null) {
                Toast.makeText(getBaseView(), R.string.str_please_activity_you, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }


    /**
     * Builds the timer without starting it. It ticks once per second.
     */
    private void timerStart(long duration) {
        timer = new CountDownTimer(duration, 1000) {
            public void onTick(long millis) {
                milliLeft = millis;
                // Saved on every tick so the remaining time outlives this presenter and can feed
                // the restore path.
                saveMilli();
                long minutes = millis / 60000;
                long seconds = (millis / 1000) - (minutes * 60);
                // Under one minute the display switches to seconds and the bar turns red.
                if (minutes != 0)
                    getBaseView().timeLeft.setText(Long.toString(minutes) + " min left");
                else {
                    getBaseView().timeLeft.setText(Long.toString(seconds) + " sec left");
                    getBaseView().sunBurnBar.setBackgroundColor(Color.RED);
                }
            }

            public void onFinish() {
                milliLeft = 0;
                saveMilli();
                getBaseView().faceBurnImg.setImageResource(R.drawable.sunburn_one);
            }
        };
    }

    private void timerPause() {
        timer.cancel();
    }

    private void timerResume() {
        timerStart(milliLeft);
        timer.start();
    }

    /**
     * Connection is asynchronous. The returned flag only reflects a fix from an earlier call,
     * never one from this call.
     */
    public boolean initGoogleAPIClient() {
        try {
            createLocationRequest();
            mGoogleApiClient = new GoogleApiClient.Builder(getBaseView())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            // The view may be gone by the time the connection arrives.
                            if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && getBaseView() != null) {
                                // Without location permission no updates are requested, and
                                // isGetLatLong stays unchanged.
                                if (Utilities.checkLocationPermission(getBaseView())) {
                                    LocationServices.FusedLocationApi.requestLocationUpdates(
                                            mGoogleApiClient, mLocationRequest, new LocationListener() {
                                                @Override
                                                public void onLocationChanged(Location location) {
                                                    if (getBaseView() != null) {
                                                        // Both broadcasts carry the same coordinates as
                                                        // strings. setPackage keeps delivery inside this
                                                        // app.
                                                        final Intent intent = new Intent("test");
                                                        intent.setPackage(getBaseView().getPackageName());
                                                        intent.putExtra("lat", String.valueOf(location.getLatitude()));
                                                        intent.putExtra("lng", String.valueOf(location.getLongitude()));
                                                        getBaseView().sendBroadcast(intent);
                                                        final Intent intent2 = new Intent("test2");
                                                        intent2.setPackage(getBaseView().getPackageName());
                                                        intent2.putExtra("lat", String.valueOf(location.getLatitude()));
                                                        intent2.putExtra("lng", String.valueOf(location.getLongitude()));
                                                        getBaseView().sendBroadcast(intent2);
                                                        isGetLatLong = true;
                                                    }
                                                    // Disconnecting after the first fix makes this a
                                                    // one-shot lookup.
                                                    stopLocationUpdates();
                                                }


                                            });
                                }
                            } else
                                L.e(TAG, "mGoogleApiClient--" + String.valueOf(mGoogleApiClient) + "getBaseView---" + String.valueOf(getBaseView()));
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            isGetLatLong = false;
                        }
                    }).build();

            mGoogleApiClient.connect();
            checkPermissions();


        } catch (Exception e) {
            isGetLatLong = false;
            e.printStackTrace();
        }
        return isGetLatLong;
    }


    public void showHomeTutorial() {
        if (getBaseView().getVisibleFragment() instanceof HomeFragment) {
            getBaseView().homeTutorial.setVisibility(View.VISIBLE);
            getBaseView().home_tu_img.setVisibility(View.VISIBLE);
        }
    }


    private void hideHomeTutorial() {
        getBaseView().homeTutorial.setVisibility(View.GONE);
    }


    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Updates every 10 s, at most every 5 s, and only after 10 m of movement.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setSmallestDisplacement(10);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void stopLocationUpdates() {
        // Disconnecting the client also ends any location updates requested through it.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    private void checkPermissions() {
        // Runtime permissions exist only from API 23. Below that the permission is granted at
        // install, so the code goes straight to the settings check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getBaseView(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Without permission the in-app location prompt is shown with a 300 ms fade and
                // tilt. The settings dialog is skipped.
                getBaseView().relMainLocation.setVisibility(View.VISIBLE);
                ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(getBaseView().relMainLocation, "alpha", 0f, 1f);
                fadeInOut.setDuration(300);
                fadeInOut.setInterpolator(new AccelerateDecelerateInterpolator());
                fadeInOut.start();
                ObjectAnimator anim = ObjectAnimator.ofFloat(getBaseView().relMainLocation, "rotationX", 10, 0f);
                anim.setDuration(300);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();
                Utilities.showRedmiPermissionDialog(getBaseView(), isCancelWithOutCheck);
            } else {
                Utilities.showRedmiPermissionDialog(getBaseView(), isCancelWithOutCheck);
                showSettingDialog();
            }
        } else {
            Utilities.showRedmiPermissionDialog(getBaseView(), isCancelWithOutCheck);
            showSettingDialog();


        }
    }

    private void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getBaseView(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Both branches issue the same request, using code 3.
            ActivityCompat.requestPermissions(getBaseView(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    3);
        } else {
            ActivityCompat.requestPermissions(getBaseView(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    3);
        }
    }

    private void showSettingDialog() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Always shows the system dialog when location settings need changing.
        builder.setAlwaysShow(true);

        //noinspection deprecation
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Only RESOLUTION_REQUIRED is acted on. Success and other codes are ignored.
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    try {
                        // Request code 1 routes the user's answer to case 1 in onActivityResult.
                        status.startResolutionForResult(getBaseView(), 1);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // React content gets the result first, for every request code.
        mReactDelegate.onActivityResult(requestCode, resultCode, data, false);

        switch (requestCode) {
            case 1:

                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.e("Settings", "Result OK");
                        break;

                    case Activity.RESULT_CANCELED:
                        // Dialog cancelled by user
                        Log.e("Settings", "Result Cancel");
                        // Cancelling re-opens the settings dialog, so it keeps returning until the
                        // user accepts.
                        showSettingDialog();
                        break;
                }
                break;
            case 4:
                // This flag is passed to showRedmiPermissionDialog on the next permission check.
                isCancelWithOutCheck = true;

                break;
            case 10:
                // Stored so the flag under this key persists across launches.
                SecurePreferencesManager.getInstance().putBoolean(Constants.DEVICE_MANUFACTURE_XIOMI, true);
        }

    }
}
