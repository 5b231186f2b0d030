package com.norsato.features.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.home.Response;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.cliniclist.ClinicListActivity;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.profile.ProfileFragment;
import com.norsato.features.profile.ProfileModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.session.MobileNumSession;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomePresenter extends BasePresenter<HomePresenter, HomeActivity> implements
        ApiCallback, SpfAdaptor.OnItemClickListener, NavigationView.OnNavigationItemSelectedListener {
    private Integer finalSunBurnTime;
    private boolean isUploadLoags;

    @Model
    HomeModel mhomeModel;
    /**
     * Nullable SPF factors. Either one being null turns off SPF scaling in setUiDataForUv.
     */
    private Float WRFV;
    private Float AFV;
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 123;


    /**
     * Does nothing below Android 13 or when already granted. The context must be an Activity, or
     * the cast fails. The result comes back with request code 123.
     */
    public static void requestNotificationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Check for Android 13+
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Request the POST_NOTIFICATIONS permission
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        REQUEST_CODE_POST_NOTIFICATIONS);
            }
        }
    }


    /**
     * Exactly one of consult and wishlist is visible at a time.
     */
    public void showHideEcomBtn(boolean value) {
        if (value) {
            getBaseView().consultBtn.setVisibility(View.GONE);
            getBaseView().wishlistBtn.setVisibility(View.VISIBLE);

        } else {
            getBaseView().consultBtn.setVisibility(View.VISIBLE);
            getBaseView().wishlistBtn.setVisibility(View.GONE);

        }
    }


    private void initializeViews() {

        ViewGroup viewGroup = (ViewGroup) getBaseView().findViewById(android.R.id.content);
        // Passing the content view supplies layout params, but attachToRoot is false, so the
        // header is not added there.
        View dialogView = LayoutInflater.from(getBaseView()).inflate(R.layout.nav_header_layout, viewGroup, false);

        getBaseView().llProfile = (LinearLayout) dialogView.findViewById(R.id.llProfile);
        getBaseView().navTextName = (TextView) dialogView.findViewById(R.id.nav_header_name_id);
        getBaseView().navTextEmail = (TextView) dialogView.findViewById(R.id.nav_header_email_id);
        getBaseView().imgFrowardIcon = (ImageView) dialogView.findViewById(R.id.img_FrowardIcon);
        getBaseView().navHeaderProfileImage = (CircleImageView) dialogView.findViewById(R.id.navHeaderProfileImage);
        getBaseView().btnMakeAppointment = (Button) dialogView.findViewById(R.id.btnMakeAppointment);
        Utilities.setFontStyleInText(getBaseView(), getBaseView().navTextName, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().navTextEmail, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnMakeAppointment, "swiss_round");

        String userNameV = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", "");

        String emailV = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");

        getBaseView().navTextName.setText(userNameV);
        getBaseView().navTextEmail.setText(emailV);

        fetchProfileImage();


        items = new ArrayList<Item>();
        items.add(new Item(getBaseView().getResources().getString(R.string.medical_record), R.drawable.order_emom));
        items.add(new Item(getBaseView().getResources().getString(R.string.str_appointment_log), R.drawable.appointment));
        items.add(new Item(getBaseView().getResources().getString(R.string.str_coupoun), R.drawable.coupan));
        items.add(new Item(getBaseView().getResources().getString(R.string.str_wallet), R.drawable.coupon_wallet));
        items.add(new Item(getBaseView().getResources().getString(R.string.str_orders), R.drawable.order_emom));

        getBaseView().btnMakeAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkOtpRemoteConsult("Home Menu");
                closeDrawer();
            }
        });
        getBaseView().imgFrowardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // Switching to Home first puts the profile fragment on the Home container rather
                // than on another tab. The same sequence is repeated for the image and the whole
                // header row.
                getBaseView().homeBtn.performClick();
                closeDrawer();
                BeautyApplication.getInstance().logFirebaseEvent("Profile_Button", "clicked");

                // Set before the push so that HomeActivity can tell this navigation came from a
                // click.
                HomeActivity.isClickViewPager = true;
                ProfileFragment fragment = new ProfileFragment();
                getBaseView().pushFragment(fragment, R.id.container);
            }
        });

        getBaseView().navHeaderProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                getBaseView().homeBtn.performClick();
                closeDrawer();
                BeautyApplication.getInstance().logFirebaseEvent("Profile_Button", "clicked");

                HomeActivity.isClickViewPager = true;
                ProfileFragment fragment = new ProfileFragment();
                getBaseView().pushFragment(fragment, R.id.container);
            }
        });

        getBaseView().llProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                getBaseView().homeBtn.performClick();
                closeDrawer();
                BeautyApplication.getInstance().logFirebaseEvent("Profile_Button", "clicked");

                HomeActivity.isClickViewPager = true;
                ProfileFragment fragment = new ProfileFragment();
                getBaseView().pushFragment(fragment, R.id.container);
            }
        });
    }


    /**
     * Shows the cached points at once, then always asks the API for fresh ones. Malformed cached
     * JSON throws out of here, since nothing catches it.
     */
    private void getNavData() {
        String getpatientpointdetailsStr = SecurePreferencesManager
                .getInstance().getSecurePreferences().getString("getpatientpointdetails", "");


        if (getBaseView().txtSBPointsValue != null && !getpatientpointdetailsStr.isEmpty()) {
            Gson gson = new Gson();
            Response order = gson.fromJson(getpatientpointdetailsStr, Response.class);
            getBaseView().txtSBPointsValue.setText(String.valueOf(order.getUserPoints()));

        } else {
            L.i(TAG, "SkinBeauty points data is null.");
        }

        mhomeModel.getPatientPointDetails("getpatientpointdetails", this, scid);
    }

    /**
     * Opening the drawer only refreshes the points. The header itself is built in initializeViews.
     */
    public void openDrawer() {
        getNavData();
    }

    private String scid;

    /**
     * isUploadLoags is cleared before the request, so a report is sent at most once until the flag
     * is set again. Upload needs a large enough log file, a login, a LOGIN_BY value and a network
     * connection.
     */
    private void uploadLogs() {
        try {
            scid = SecurePreferencesManager.getInstance()
                    .getSecurePreferences().getString("scid", "");
            L.e(TAG, "Scid : " + scid);
            // An empty scid falls back to "1" so that requests still carry an id.
            if (scid == null || scid.equalsIgnoreCase("")) {
                scid = "1";
            }

            Boolean isLoggedIn = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_LOGGEDIN", false);
            String loginBy = SecurePreferencesManager.getInstance().
                    getSecurePreferences().getString("LOGIN_BY", null);
            if (Utilities.checkFileSize() && isUploadLoags && isLoggedIn && loginBy != null) {
                L.i(TAG + " Log file size ", "true");
                if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                    ProfileModel taimodel = new ProfileModel();
                    isUploadLoags = false;
                    taimodel.updateLogs(this, Constants.ApiAction.Report, scid);
                } else {
                    L.i(TAG + " Log file size ", "Internet Problem");
                }
            } else {
                L.i(TAG + " Log file size ", "false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private boolean isSet;
    private boolean isRadioNoSelected;
    private int sunBurnTime;

    private CharSequence noglobalfinalText;
    private CharSequence globalfinalText;
    private final String TAG;
    private List<Item> items;
    private String actionHomeMenu;


    /**
     * Mutates the given calendar. Seconds and milliseconds keep their current values, and the
     * return value is epoch milliseconds.
     */
    private Long setTimeInCal(Calendar cal, Integer hourOfDay, Integer
            minutes) {
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minutes);
        Long remindTime = cal.getTimeInMillis();
        L.e(TAG, "SunBurn reminder time: " + remindTime);
        return remindTime;
    }

    /**
     * Mobile-number status does not change the outcome, since both branches act the same. "Home
     * Menu" opens the consult flow directly, while any other action first fetches appointments.
     * scid is whatever uploadLogs or a status call last stored, and is null if none has run.
     */
    private void checkOtpRemoteConsult(String actionHomeMenu) {
        this.actionHomeMenu = actionHomeMenu;
        Log.d("MOKA", MobileNumSession.getMobileNumStatus(getBaseView()));
        if (MobileNumSession.getMobileNumStatus(getBaseView()).equals(Constants.STR_YES)) {
            if (actionHomeMenu != null && actionHomeMenu.equalsIgnoreCase("Home Menu")) {

                if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {

                    openListForTaiwan();
                } else {
                    Intent consultDoctorIntent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                    getBaseView().startActivity(consultDoctorIntent);
                }

            } else {
                getBaseView().showHideProgress(true);
                // Progress stays visible until the ApiCallback response handles it.
                mhomeModel.checkUserAppointments("getUserAppointments", this, scid, 0);
            }

        } else {
            if (actionHomeMenu != null && actionHomeMenu.equalsIgnoreCase("Home Menu")) {

                if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {

                    openListForTaiwan();
                } else {
                    Intent consultDoctorIntent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                    getBaseView().startActivity(consultDoctorIntent);
                }

            } else {
                getBaseView().showHideProgress(true);
                mhomeModel.checkUserAppointments("getUserAppointments", this, scid, 0);
            }
        }
    }

    /**
     * Without a stored ccode, the user must choose a clinic before consulting.
     */
    private void openListForTaiwan() {

        String ccode = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ccode", "");
        if (ccode == null || ccode.isEmpty()) {

            Intent clinicListActivity = new Intent(getBaseView(), ClinicListActivity.class);
            getBaseView().startActivity(clinicListActivity);


        } else {
            Intent cConsultDoctorIntent = new Intent(getBaseView(), ConsultDoctorActivity.class);
            getBaseView().startActivity(cConsultDoctorIntent);

        }
    }

    /**
     * Both caches are skipped, so a changed picture at the same URL is fetched again each time.
     * Listeners return false, so Glide still applies the image or the error drawable itself.
     */
    private void fetchProfileImage() {
        String profileImageUrl = SecurePreferencesManager
                .getInstance().getSecurePreferences().getString("Profile Image", "");

        if (profileImageUrl != null && !TextUtils.isEmpty(profileImageUrl)) {

            RequestOptions options = new RequestOptions();
            options = options.centerCrop().placeholder(R.drawable.d_profile_icon_new)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).
                            placeholder(R.drawable.d_profile_icon_new).
                            error(R.drawable.d_profile_icon_new).skipMemoryCache(true)
                    .priority(Priority.HIGH);

            Glide.with(getBaseView()).load(Util.getCorrectURL(profileImageUrl)).apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e,
                                                    Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The border appears only once a real image has loaded, never around
                            // the placeholder.
                            getBaseView().navHeaderProfileImage.setBorderWidth(1);
                            return false;
                        }
                    }).into(getBaseView().navHeaderProfileImage);

        }

    }

    /**
     * The progress indicator is shown only when a request is actually sent. When offline, only a
     * toast is shown.
     */
    private void getConsultingStatus() {

        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);

            scid = SecurePreferencesManager.getInstance()
                    .getSecurePreferences().getString("scid", "");
            L.e(TAG, "Scid : " + scid);
            if (scid == null || scid.equalsIgnoreCase("")) {
                scid = "1";
            }

            mhomeModel.getConsultingStatus(this, "consultingStatus", scid);
        } else {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Measure opens only when the stored permission string contains the localized feature name.
     * The check is a substring match on text in the current locale.
     */
    private void checkFeatureAvalibilty() {
        String clinicPermissions = SecurePreferencesManager
                .getInstance().getSecurePreferences().getString("clinicPermissions", "");
        if (clinicPermissions != null && !clinicPermissions.isEmpty() && clinicPermissions.contains(getBaseView().getString(R.string.str_measure_and_analysis))) {
            Intent consultDoctorIntent = new Intent(getBaseView(), MeasureActivity.class);
            getBaseView().startActivity(consultDoctorIntent);
        } else {
            Toast.makeText(getBaseView(), R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
        }
    }

    private void getConsultStatus() {

        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);

            scid = SecurePreferencesManager.getInstance()
                    .getSecurePreferences().getString("scid", "");
            L.e(TAG, "Scid : " + scid);
            if (scid == null || scid.equalsIgnoreCase("")) {
                scid = "1";
            }

            mhomeModel.getConsultStatus(this, "consultstatus", scid);
        } else {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the sunburn-time sentence from the stored base time, the buffer percentage and the
     * SPF. The result goes into finalSunBurnTime and the sunbDec text. Any exception is logged,
     * and the view is left as it was.
     */
    private void setUiDataForUv(String value, boolean noUseSelected, boolean isbufferClick) {

        try {
            Integer value1 = 0;
            String spfText = getBaseView().spfEditBox.getText().toString();
            // An empty selection keeps the buffer at 0. A non-numeric item throws here, and the
            // catch at the end leaves the text unchanged.
            if (!getBaseView().bufferEditbox.getSelectedItem().toString().isEmpty())
                value1 = Integer.parseInt(String.valueOf(getBaseView().bufferEditbox.getSelectedItem().toString()));
            // An empty or "0" SPF, or either factor still null, skips the SPF product. Otherwise a
            // zero SPF would give 0 minutes and a null factor would fail when unboxed.
            if (spfText.isEmpty() || spfText.equalsIgnoreCase("0") || WRFV == null || AFV == null) {
                // Integer math drops the fraction. Example: sunBurnTime 30 with buffer 20 gives
                // 30*80/100 = 24; buffer 0 keeps 30.
                finalSunBurnTime = ((sunBurnTime * (100 - value1) / 100));
            } else {
                // the SPF factor product is truncated to an int before multiplying
                finalSunBurnTime = ((sunBurnTime * (100 - value1) / 100) * (int) (Integer.parseInt(spfText) * WRFV * AFV));

            }

            String uvstr = getBaseView().getString(R.string.sun_uv_dec);
            String uvInnerStrUnknownSkin;

            // Skin type 0 or a "no use" selection shows "?" minutes, because the computed time is
            // not meaningful without a skin type.
            if (noUseSelected || SecurePreferencesManager.getInstance().
                    getSecurePreferences().getInt("SKIN_COLOR_TYPE", 0) == 0) {
                uvInnerStrUnknownSkin = "?" + Constants.STR_MIN2;
            } else {
                uvInnerStrUnknownSkin = finalSunBurnTime + Constants.STR_MIN2;
            }


            // getTextSize is in pixels, which is the unit AbsoluteSizeSpan takes by default.
            int sizeInPixels = (int) getBaseView().sunbDec.getTextSize();
            Spannable boldSpan = new SpannableString(uvstr);

            boldSpan.setSpan(new AbsoluteSizeSpan(sizeInPixels), 0, uvstr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            Spannable textSpan1 = new SpannableString(uvInnerStrUnknownSkin);
            // The value is drawn 5 px larger than the description, in bold black, so it stands out
            // in one line.
            textSpan1.setSpan(new AbsoluteSizeSpan(sizeInPixels + 5), 0, uvInnerStrUnknownSkin.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textSpan1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, uvInnerStrUnknownSkin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textSpan1.setSpan(new StyleSpan(Typeface.BOLD), 0, uvInnerStrUnknownSkin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharSequence finalText23 = TextUtils.concat(boldSpan, " ", textSpan1);


            // isSet is one-shot. The first call that is not a buffer click after it is set always
            // shows the new text and clears it.
            if (!isbufferClick && isSet) {

                isSet = false;
                // A UV value below 2 overrides any sunburn time. It shows the uvatzero message,
                // turns the button into exit and hides the buffer row.
                if (getBaseView().uvVal != null && getBaseView().uvVal < 2) {
                    getBaseView().sunbDec.setText(Html.fromHtml("<b>" + getBaseView().getString(R.string.uvatzero) + "</b>"));
                    getBaseView().remindMeBtn.setText(getBaseView().getResources().getString(R.string.exit_str));
                    getBaseView().relativeKeepBuffer.setVisibility(View.GONE);

                } else {

                    getBaseView().sunbDec.setText(finalText23);
                    getBaseView().remindMeBtn.setText(getBaseView().getResources().getString(R.string.remind_me));

                }
            } else {

                if (getBaseView().uvVal != null && getBaseView().uvVal < 2) {
                    getBaseView().sunbDec.setText(Html.fromHtml("<b>" + getBaseView().getString(R.string.uvatzero) + "</b>"));
                    getBaseView().remindMeBtn.setText(getBaseView().getResources().getString(R.string.exit_str));
                    getBaseView().relativeKeepBuffer.setVisibility(View.GONE);

                } else {
                    getBaseView().remindMeBtn.setText(getBaseView().getResources().getString(R.string.remind_me));
                    // Without an SPF, the freshly built text is shown and cached only when
                    // isRadioNoSelected is set, and the flag is then cleared. Later calls show the
                    // cached noglobalfinalText instead of the new value.
                    if (spfText.isEmpty() || spfText.equalsIgnoreCase("0")) {
                        if (isRadioNoSelected) {
                            noglobalfinalText = finalText23;
                            getBaseView().sunbDec.setText(finalText23);
                            isRadioNoSelected = false;
                        } else {

                            getBaseView().sunbDec.setText(noglobalfinalText);
                        }
                    } else {

                        // With an SPF entered, this path shows globalfinalText, not the text built
                        // above.
                        getBaseView().sunbDec.setText(globalfinalText);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }


    }

}
