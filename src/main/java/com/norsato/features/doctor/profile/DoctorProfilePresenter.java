/*
 * Runs the doctor profile screen. On creation it sets up the toolbar and labels, locks the fields
 * that may not be edited, wires the click handlers and, when a network is available, asks the
 * model for the profile under the tag "doctorprofile". Each request passes a presenter as its
 * callback, and onCallback branches on the same tag strings ("doctorprofile", "logout",
 * "cancelLeave", "saveprofile") to refill the form, reset the leave dates or wipe stored data. The
 * last profile response is cached so the discard button can repaint the form from it. Leave dates
 * appear on screen as day/month/year text and are rewritten as year-month-day before saving, while
 * the start and end millisecond fields, filled by the date picker and by updateUi, check the range
 * at save time.
 */
package com.norsato.features.doctor.profile;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.profile.DocProfileModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.DoctorActivity;
import com.norsato.features.doctor.changepassword.ChangePassActivity;
import com.norsato.features.login.LoginActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the fragment's presenter and as the ApiCallback for its own profile and cancel-leave
 * requests, so every reply comes back through onCallback or onError.
 */
public class DoctorProfilePresenter extends BasePresenter<DoctorProfilePresenter, DoctorProfileFragment> implements ApiCallback {

    /**
     * Observable profile fields that the save, logout and cancel-leave requests read; updateUi
     * fills them from a response and the save handler overwrites them from the form just before
     * sending.
     */
    @Model
    ProfileModel mProfileModel;

    /**
     * Read from secure preferences at creation, with an empty value replaced by "1", and then sent
     * unchanged with the profile, save, logout and cancel-leave requests.
     */
    String scid;


    /**
     * Last object delivered under "doctorprofile". The don't-save button repaints the form from
     * it, so that button does nothing until the first fetch has succeeded.
     */
    Object tempResponse;
    private String docdetail = "docdetail";
    /**
     * Epoch milliseconds of the chosen leave start and end, parsed as dd/MM/yyyy in the device's
     * default time zone. Both start at 0, and a failed parse keeps the previous value; they are
     * compared only in the save handler.
     */
    long startTimeInMilliseconds;
    long endTimeInMilliseconds;

    /**
     * Sets up the view, starts the first profile fetch and registers the click handlers. Each
     * handler reads the view and the model when it is clicked, not when it is registered.
     */
    @Override
    public void onCreatePresenter(Bundle savedInstance) {
        // Stores the host activity in the static BaseActivity field before any other setup step
        // runs.
        BaseActivity.baseActivity = (DoctorActivity) getBaseView().getActivity();
        if (getBaseView() != null) {
            Utilities.setFontStyleInText(((DoctorActivity) getBaseView().getActivity()), getBaseView().toolbar_text, "swiss_round");
            // Indian builds show the app title in the fragment's toolbar text; other builds put
            // the profile title on the activity's own title view.
            if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                getBaseView().toolbar_text.setText(Utilities.getAppTitle(getBaseView().getContext()));
            } else {
                ((DoctorActivity) getBaseView().getActivity()).title.setText(R.string.str_doc_profile_title);
            }
        }
        // Only one of the two symbol views is made visible. The choice depends on
        // Constants.isIndian, which is a separate flag from the APP_COUNTRY comparison used above.
        if (Constants.isIndian)
            getBaseView().txtsymbolindin.setVisibility(View.VISIBLE);
        else
            getBaseView().txtsymboltaiwan.setVisibility(View.VISIBLE);
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // An empty stored value falls back to "1", so requests never go out with an empty scid.
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        // The guard is needed because EventBus throws when the same subscriber registers twice;
        // once registered, String events reach onEvent below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ((DoctorActivity) getBaseView().getActivity()).hideToolBar();
        // A missing NetworkManager is treated like having no connection. The toast is shown and no
        // fetch starts, so the form stays empty and tempResponse stays null.
        if (NetworkManager.getInstance() == null || !NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        } else {
            ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
            // The reply reaches onCallback under "doctorprofile", which caches it and fills the
            // form.
            mProfileModel.fetchProfileData(this, "doctorprofile", scid);
        }

        Utilities.setFontStyleInText(((DoctorActivity) getBaseView().getActivity()), getBaseView().txtDigitalDoctor, "swiss_italic");
        Utilities.setFontStyleInText(((DoctorActivity) getBaseView().getActivity()), getBaseView().txtRecordInfo, "swiss_italic");
        Utilities.setFontStyleInText(((DoctorActivity) getBaseView().getActivity()), getBaseView().txtChangePro, "swiss_italic");

        // Label wording follows the same country check that is used for the toolbar title.
        if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
            getBaseView().txtDrName.setText(R.string.str_name);
            getBaseView().txtDocEmail.setText(R.string.email);
        } else {
            getBaseView().txtDrName.setText(R.string.str_doctor_name);
            getBaseView().txtDocEmail.setText(R.string.str_doctor_email);
        }
        // Specialization, education, council and email are disabled outright. Name, office and fee
        // are only made non-focusable and keep their enabled state.
        getBaseView().edtSpecail.setEnabled(false);
        getBaseView().edtEducation.setEnabled(false);
        getBaseView().edtCouncil.setEnabled(false);
        getBaseView().edtEmail.setEnabled(false);
        getBaseView().edtName.setFocusable(false);
        getBaseView().edtOfficeLoc.setFocusable(false);
        getBaseView().edtCounsultFee.setFocusable(false);
        getBaseView().txtChangePassword.setOnClickListener((View view) -> {
            Util.preventTwoClick(view);
            Intent intent = new Intent(getBaseView().getActivity(), ChangePassActivity.class);
            getBaseView().getActivity().startActivity(intent);
        });

        // Discards any edits by repainting every field from the cached response, which also resets
        // the leave dates and the start and end milliseconds to the loaded values.
        getBaseView().btnDontSave.setOnClickListener(v -> {
            if (tempResponse != null) {
                updateUi(tempResponse);
            }
        });


        // The picked image comes back through onActivityResult below, which handles request codes
        // 44 for gallery and 43 for camera.
        getBaseView().btnTakePhoto.setOnClickListener((View v) -> {
            Util.preventTwoClick(getBaseView().btnTakePhoto);
            Utilities.pickImageOpts((DoctorActivity) getBaseView().getActivity());
        });

        // Code 11 marks the start date and code 12 the end date; onDateSelectedWidthData uses this
        // code to decide which field receives the picked date.
        getBaseView().edtFromDate.setOnClickListener(v -> {
            Util.preventTwoClick(v);
            getBaseView().openDateCalender(11, false);
        });

        getBaseView().edtToDate.setOnClickListener(v -> {
            Util.preventTwoClick(v);
            getBaseView().openDateCalender(12, false);
        });

        // The logout reply arrives under "logout", where onCallback hides the progress and calls
        // clearAppData.
        getBaseView().btnLogout.setOnClickListener(view -> {
            Util.preventTwoClick(view);
            if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
                mProfileModel.logout(getBaseView().mProfilePresenter, "logout", scid);
            } else {
                Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            }
        });


        // Sends the doctor id that updateUi last stored, together with "false". The "cancelLeave"
        // reply resets both date fields to the placeholder and hides this button.
        getBaseView().cancelLeave.setOnClickListener(view -> {
            if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
                mProfileModel.cancelLeave(DoctorProfilePresenter.this, "cancelLeave", mProfileModel.mdoctorId.get(), scid, "false");

            } else {
                Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            }

        });

        // Copies the editable fields into the model and then checks the leave dates. If either
        // date field differs from the placeholder, the other must be filled and the start must not
        // come after the end; otherwise a toast is shown and nothing is sent.
        getBaseView().btnSave.setOnClickListener((View v) -> {
            Util.preventTwoClick(v);
            if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                mProfileModel.mconsultationFee.set(getBaseView().edtCounsultFee.getText().toString());
                mProfileModel.mcontactNumber.set(getBaseView().edtMobileNo.getText().toString());
                mProfileModel.mdetails.set(getBaseView().edtAbout.getText().toString());
                mProfileModel.muserName.set(getBaseView().edtName.getText().toString());
                mProfileModel.mconsultationFee.set(getBaseView().edtCounsultFee.getText().toString());
                mProfileModel.mofficeAddress.set(getBaseView().edtOfficeLoc.getText().toString());

                // The placeholder text from str_date_format means no date was picked; this branch
                // runs when the start field holds a real date.
                if (!getBaseView().edtFromDate.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.str_date_format))) {

                    String[] startDate = getBaseView().edtFromDate.getText().toString().split("/");
                    // Splitting DD/MM/YYYY on "/" gives [DD, MM, YYYY], which is rejoined as
                    // YYYY-MM-DD for the request.
                    mProfileModel.monVacationStartDate.set(startDate[2] + "-" + startDate[1] + "-" + startDate[0]);

                    if (getBaseView().edtToDate.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.str_date_format))) {
                        Toast.makeText(((DoctorActivity) getBaseView().getActivity()), R.string.str_end_date, Toast.LENGTH_LONG).show();
                        return;
                    } else if (startTimeInMilliseconds > endTimeInMilliseconds) {

                        Toast.makeText(((DoctorActivity) getBaseView().getActivity()), R.string.str_date_range, Toast.LENGTH_LONG).show();
                        return;
                    } else {

                        // Only a range that passes sets the vacation flag. The early returns above
                        // leave the start date already written into the model but send nothing.
                        mProfileModel.monVacation.set(true);
                    }
                    String[] enddate = getBaseView().edtToDate.getText().toString().split("/");
                    mProfileModel.monVacationEndDate.set(enddate[2] + "-" + enddate[1] + "-" + enddate[0]);

                    ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
                    // The reply arrives under "saveprofile", where the cancel-leave button is
                    // shown if a start date is present.
                    mProfileModel.updateProfileDataWithImage(getBaseView().mProfilePresenter, "saveprofile", scid);
                } else if (!getBaseView().edtToDate.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.str_date_format))) {

                    // This branch is reached only when the start field shows the placeholder and
                    // the end field holds a date.
                    String[] enddate = getBaseView().edtToDate.getText().toString().split("/");
                    mProfileModel.monVacationEndDate.set(enddate[2] + "-" + enddate[1] + "-" + enddate[0]);

                    // In this branch the start field always equals the placeholder, so the
                    // start-date toast is shown and the handler returns.
                    if (getBaseView().edtFromDate.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.str_date_format))) {
                        Toast.makeText(((DoctorActivity) getBaseView().getActivity()), R.string.str_start_date, Toast.LENGTH_LONG).show();
                        return;
                    } else if (startTimeInMilliseconds > endTimeInMilliseconds) {

                        Toast.makeText(((DoctorActivity) getBaseView().getActivity()), R.string.str_date_range, Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        mProfileModel.monVacation.set(true);
                    }

                    String[] startDate = getBaseView().edtFromDate.getText().toString().split("/");
                    mProfileModel.monVacationStartDate.set(startDate[2] + "-" + startDate[1] + "-" + startDate[0]);
                    ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
                    mProfileModel.updateProfileDataWithImage(getBaseView().mProfilePresenter, "saveprofile", scid);
                } else {
                    ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
                    // With neither date picked, the save goes out without touching the vacation
                    // fields, so the model keeps whatever updateUi or the cancel-leave reply last
                    // set.
                    mProfileModel.updateProfileDataWithImage(getBaseView().mProfilePresenter, "saveprofile", scid);
                }

            } else {
                // Without a connection the model fields are still left unchanged, because the copy
                // step runs only inside the connected branch.
                Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reapplies the toolbar title each time the screen resumes. Unlike creation, builds other than
     * Indian write the profile title to the fragment toolbar instead of the activity title.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getBaseView() != null) {
            if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                getBaseView().toolbar_text.setText(Utilities.getAppTitle(getBaseView().getContext()));
            } else {
                getBaseView().toolbar_text.setText(R.string.str_doc_profile_title);
            }
        }
    }

    /**
     * Receives a picked date as text together with the code passed to openDateCalender. Code 11
     * updates the start date, and any other code is treated as the end date. The model keeps the
     * slash form until save rewrites it.
     */
    @Override
    protected void onDateSelectedWidthData(String date, int whichOne) {
        super.onDateSelectedWidthData(date, whichOne);
        // A new formatter is made on each call. Its default lenient parsing rolls over
        // out-of-range fields, so "32/01/yyyy" is read as the first of February rather than
        // failing.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        if (whichOne == 11) {
            mProfileModel.monVacationStartDate.set(date);
            getBaseView().edtFromDate.setText(date);
            try {
                startTimeInMilliseconds = dateFormat.parse(date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            mProfileModel.monVacationEndDate.set(date);
            getBaseView().edtToDate.setText(date);
            try {
                endTimeInMilliseconds = dateFormat.parse(date).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Called at the end of clearAppData. It starts LoginActivity with FLAG_ACTIVITY_NEW_TASK and
     * then finishes the host activity.
     */
    public void gotoMainPage() {
        Intent gotoMain = new Intent(getBaseView().getActivity(), LoginActivity.class);
        gotoMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseView().startActivity(gotoMain);
        getBaseView().getActivity().finish();
    }


    /**
     * Closes the host activity without clearing any stored data.
     */
    public void onProcessComplete() {
        getBaseView().getActivity().finish();
    }

    /**
     * Branches on the request tag, compared without regard to case. Any tag not listed falls to
     * the final branch, which acts like a save reply but leaves the cancel-leave button alone.
     */
    @Override
    public void onCallback(String tag, Object model) {

        if (tag.equalsIgnoreCase("doctorprofile")) {
            // The response is cached before the view check, so a later discard can still repaint
            // the form from it.
            tempResponse = model;

            if (getBaseView() != null) {
                // The form is filled only while the fragment's view is attached; otherwise only
                // the cache is updated.
                updateUi(model);
            }
        } else if (tag.equalsIgnoreCase("logout")) {

            ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
            // Logout wipes local state and sends the user to the login screen.
            clearAppData();
        } else if (tag.equalsIgnoreCase("cancelLeave")) {
            ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
            // Resetting both fields to the placeholder makes the next save take the no-dates path,
            // and the model's vacation data is cleared to match.
            getBaseView().edtFromDate.setText(getBaseView().getString(R.string.str_date_format));
            getBaseView().edtToDate.setText(getBaseView().getString(R.string.str_date_format));
            getBaseView().cancelLeave.setVisibility(View.INVISIBLE);
            mProfileModel.monVacationStartDate.set("");
            mProfileModel.monVacationEndDate.set("");
            mProfileModel.monVacation.set(false);
        } else if (tag.equalsIgnoreCase("saveprofile")) {
            // The cancel-leave button becomes visible only when the start field holds a real date;
            // it is never hidden here.
            if (!getBaseView().edtFromDate.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.str_date_format))) {
                getBaseView().cancelLeave.setVisibility(View.VISIBLE);
            }
            // The focused view is cast to EditText and made non-focusable, so the field being
            // edited stops taking input after a successful save.
            View view = getBaseView().getActivity().getCurrentFocus();
            if (view != null) {
                EditText currentEditText = (EditText) view;
                currentEditText.setFocusable(false);
            }
            ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
            Toast.makeText(((DoctorActivity) getBaseView().getActivity()), R.string.str_update_success, Toast.LENGTH_LONG).show();
        } else {
            // Does the same focus clearing and success toast as the save branch, for any other
            // tag.
            View view = getBaseView().getActivity().getCurrentFocus();
            if (view != null) {
                EditText currentEditText = (EditText) view;
                currentEditText.setFocusable(false);
            }

            ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
            Toast.makeText(((DoctorActivity) getBaseView().getActivity()), R.string.str_update_success, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wipes the local session after a logout or an HTTP 401. It cancels notifications, calls the
     * application's hang-up methods, clears the secure and the default preferences, resets the
     * clinic flag and returns to login.
     */
    private void clearAppData() {
        // Failing to cancel notifications is only printed, so the rest of the cleanup still runs.
        try {
            ((NotificationManager) getBaseView().getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //**Remove HangUp push notification...
        BeautyApplication.getInstance().sendHangupPush(false);
        BeautyApplication.getInstance().vCallHangUp(0);

        // The RED_ORANGE value is read before clearPref and written back afterwards, so it
        // survives the clear.
        String splash = SecurePreferencesManager.getInstance().getSecurePreferences().getString("RED_ORANGE", "");
        SecurePreferencesManager preferencesManager = SecurePreferencesManager.getInstance();
        L.d(getClass().getName(), "DATA Clear");
        preferencesManager.clearPref();
        SecurePreferencesManager.getInstance().putString("RED_ORANGE", splash);

        // Clear
        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseView().getContext());
        // apply() clears the in-memory preferences at once and writes them to disk in the
        // background.
        appPreferences.edit().clear().apply();
        Constants.IS_CLINIC_APP = false;


        gotoMainPage();
    }

    /**
     * Only an error text equal to "HTTP 401", ignoring case and surrounding spaces, triggers
     * clearAppData. Any other error just hides the progress and leaves the form as it was.
     */
    @Override
    public void onError(String error) {


        if (getBaseView() != null) {
            L.d(getClass().getSimpleName(), error);
            ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
            if (error.trim().equalsIgnoreCase("HTTP 401")) {

                clearAppData();
            }
        } else {

            L.d(getClass().getSimpleName(), "getBaseView is null");
        }
    }


    /**
     * Copies a profile response into the model fields and the form views, and expects a
     * DocProfileModel. The leave dates are stored as received and later rewritten as
     * day/month/year, so after this call the model holds the slash form.
     */
    private void updateUi(Object model) {
        DocProfileModel docProfileModel = ((DocProfileModel) model);
        // When the specialization text for the clinic type comes back as "0", the specialization,
        // education and council labels and fields are all hidden.
        if (Utilities.getDoctorSpecializationText(docProfileModel.getClinicType(), getBaseView().getActivity()).equalsIgnoreCase("0")) {
            getBaseView().txtSpecailization.setVisibility(View.GONE);
            getBaseView().txtEduGy.setVisibility(View.GONE);
            getBaseView().edtSpecail.setVisibility(View.GONE);
            getBaseView().edtCouncil.setVisibility(View.GONE);
            getBaseView().edtEducation.setVisibility(View.GONE);
            getBaseView().txtCouncilId.setVisibility(View.GONE);


        }

        // Whether the cancel-leave button shows depends only on the end date.
        if (docProfileModel.getOnVacationEndDate() != null && !TextUtils.isEmpty(docProfileModel.getOnVacationEndDate().toString())) {
            mProfileModel.monVacationEndDate.set(docProfileModel.getOnVacationEndDate().toString());
            getBaseView().cancelLeave.setVisibility(View.VISIBLE);
        } else {
            mProfileModel.monVacationEndDate.set("");
            getBaseView().cancelLeave.setVisibility(View.INVISIBLE);
        }
        if (docProfileModel.getOnVacationStartDate() != null && !TextUtils.isEmpty(docProfileModel.getOnVacationStartDate().toString())) {
            mProfileModel.monVacationStartDate.set(docProfileModel.getOnVacationStartDate().toString());
        } else {
            mProfileModel.monVacationStartDate.set("");
        }

        // DOCTOR_ID is written to secure preferences only when an id is present, while the model
        // field below is set even when the id is null.
        if (docProfileModel.getDoctorId() != null) {
            SecurePreferencesManager.getInstance().putString("DOCTOR_ID", docProfileModel.getDoctorId().toString());
        }

        mProfileModel.mdoctorId.set(docProfileModel.getDoctorId());
        mProfileModel.mofficeAddress.set(docProfileModel.getOfficeAddress());
        mProfileModel.mcontactNumber.set(docProfileModel.getContactNumber());
        mProfileModel.mdetails.set(docProfileModel.getDetails());
        mProfileModel.mconsultationFee.set(docProfileModel.getConsultationFee());
        mProfileModel.memail.set(docProfileModel.getEmail());

        if (docProfileModel.getMedicalCouncilId() != null && !TextUtils.isEmpty(docProfileModel.getMedicalCouncilId().toString())) {
            mProfileModel.mmedicalCouncilId.set(docProfileModel.getMedicalCouncilId());
        } else {
            mProfileModel.mmedicalCouncilId.set("");
        }
        mProfileModel.monVacation.set(docProfileModel.getOnVacation());
        mProfileModel.muserName.set(docProfileModel.getUserName());
        mProfileModel.mqualification.set(docProfileModel.getQualification());
        // An empty password is stored as null rather than as an empty string.
        if (docProfileModel.getPassword() != null && !TextUtils.isEmpty(docProfileModel.getPassword().toString())) {
            mProfileModel.mpassword.set(docProfileModel.getPassword().toString());
        } else {
            mProfileModel.mpassword.set(null);
        }

        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);


        // Type "1", or a missing or empty type, stores the DERMATOLOGIST constant; any other type
        // stores "non_dermatologist".
        if (docProfileModel.getSpecializationType() != null && !docProfileModel.getSpecializationType().isEmpty()) {
            if (docProfileModel.getSpecializationType().equalsIgnoreCase("1")) {
                SecurePreferencesManager.getInstance().putString(Constants.DERMATOLOGIST, Constants.DERMATOLOGIST);
            } else {
                SecurePreferencesManager.getInstance().putString(Constants.DERMATOLOGIST, "non_dermatologist");
            }
        } else {
            SecurePreferencesManager.getInstance().putString(Constants.DERMATOLOGIST, Constants.DERMATOLOGIST);
        }

        String spec = Utilities.getDoctorSpecializationText(docProfileModel.getSpecialization(), getBaseView().getContext());
        getBaseView().edtSpecail.setText(spec)
        ;
        // If stripping the prefix fails, the exception is printed and the name field keeps its
        // previous text, so the rest of updateUi still runs.
        try {
            if (docProfileModel.getUserName() != null && !TextUtils.isEmpty(docProfileModel.getUserName())) {
                if (docProfileModel.getUserName().toString().contains("Dr.") || docProfileModel.getUserName().toString().contains("dr.")) {
                    // The pattern is a regex: "(?i)" makes it case-insensitive and the dot is
                    // matched literally. "Dr. X" gives " X" with its leading space kept. A bare "Dr."
                    // splits to a single element, because trailing empty strings are dropped, and
                    // [1] throws into the catch below.
                    String name = docProfileModel.getUserName().toString().split("(?i)Dr\\.")[1];
                    getBaseView().edtName.setText(name);
                } else if (docProfileModel.getUserName().toString().contains("dr.")) {
                    String name = docProfileModel.getUserName().toString().split("dr.")[1];
                    getBaseView().edtName.setText(name.trim());
                } else {
                    getBaseView().edtName.setText(docProfileModel.getUserName());
                }
            } else {
                getBaseView().edtName.setText(R.string.str_na);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (docProfileModel.getEmail() != null && !TextUtils.isEmpty(docProfileModel.getEmail())) {
            getBaseView().edtEmail.setText(docProfileModel.getEmail());
        } else {
            getBaseView().edtEmail.setText("");
        }

        if (docProfileModel.getQualification() != null && !TextUtils.isEmpty(docProfileModel.getQualification())) {
            getBaseView().edtEducation.setText(docProfileModel.getQualification());
        } else {
            getBaseView().edtEducation.setText("");
        }

        if (docProfileModel.getMedicalCouncilId() != null && !TextUtils.isEmpty(docProfileModel.getMedicalCouncilId())) {
            getBaseView().edtCouncil.setText(docProfileModel.getMedicalCouncilId());
        } else {
            getBaseView().edtCouncil.setText(R.string.str_na);
        }
        if (docProfileModel.getConsultationFee() != null && !TextUtils.isEmpty(docProfileModel.getConsultationFee())) {
            getBaseView().edtCounsultFee.setText(docProfileModel.getConsultationFee());
        } else {
            getBaseView().edtCounsultFee.setText(R.string.str_na);
        }
        if (docProfileModel.getOfficeAddress() != null && !TextUtils.isEmpty(docProfileModel.getOfficeAddress())) {
            getBaseView().edtOfficeLoc.setText(docProfileModel.getOfficeAddress());
        } else {
            getBaseView().edtOfficeLoc.setText(R.string.str_na);
        }
        // Loads the avatar at up to 200x200 with both disk and memory caching off, so each call
        // fetches it again. An empty image value leaves the view and the progress bar untouched.
        if (docProfileModel.getUserImage() != null && !TextUtils.isEmpty(docProfileModel.getUserImage())) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.d_profile_icon)
                    .error(R.drawable.d_profile_icon)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(200, 200)
                    .skipMemoryCache(true)
                    .priority(Priority.HIGH);

            getBaseView().imgAddPicture.setBorderWidth(1);

            Glide.with(getBaseView()).load(Util.getCorrectURL(docProfileModel.getUserImage())).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    getBaseView().progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide go on and set the error drawable.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    getBaseView().progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide go on and place the image in the view.
                    return false;
                }
            }).into(getBaseView().imgAddPicture);

        }
        if (docProfileModel.getDetails() != null && !TextUtils.isEmpty(docProfileModel.getDetails())) {
            // A non-greedy match removes each angle-bracket tag, so "<b>Hi</b>" is shown as "Hi".
            getBaseView().edtAbout.setText(docProfileModel.getDetails().replaceAll("\\<.*?\\>", ""));
        } else {
            getBaseView().edtAbout.setText("");
        }
        if (docProfileModel.getContactNumber() != null && !TextUtils.isEmpty(docProfileModel.getContactNumber())) {
            getBaseView().edtMobileNo.setText(docProfileModel.getContactNumber());
        } else {
            getBaseView().edtMobileNo.setText("");
        }
        // Server dates are split on "-" and reversed, so YYYY-MM-DD becomes DD/MM/YYYY. The start
        // milliseconds are also refreshed, so checks at save time use the loaded range.
        if (docProfileModel.getOnVacationStartDate() != null && !TextUtils.isEmpty(docProfileModel.getOnVacationStartDate().toString())) {
            String[] startDate = docProfileModel.getOnVacationStartDate().toString().split("-");
            mProfileModel.monVacationStartDate.set(startDate[2] + "/" + startDate[1] + "/" + startDate[0]);
            getBaseView().edtFromDate.setText(mProfileModel.monVacationStartDate.get());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                startTimeInMilliseconds = dateFormat.parse(mProfileModel.monVacationStartDate.get()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }


        } else {
            getBaseView().edtFromDate.setText(getBaseView().getString(R.string.str_date_format));
        }
        // The end date follows the same path as the start date, and the end milliseconds are
        // refreshed the same way.
        if (docProfileModel.getOnVacationEndDate() != null && !TextUtils.isEmpty(docProfileModel.getOnVacationEndDate().toString())) {
            String[] enddate = docProfileModel.getOnVacationEndDate().toString().split("-");
            mProfileModel.monVacationEndDate.set(enddate[2] + "/" + enddate[1] + "/" + enddate[0]);
            getBaseView().edtToDate.setText(mProfileModel.monVacationEndDate.get());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                endTimeInMilliseconds = dateFormat.parse(mProfileModel.monVacationEndDate.get()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            getBaseView().edtToDate.setText(getBaseView().getString(R.string.str_date_format));
        }
        if (docProfileModel.getContactNumber() != null && !TextUtils.isEmpty(docProfileModel.getContactNumber())) {
            getBaseView().edtMobileNo.setText(docProfileModel.getContactNumber());
        } else {
            getBaseView().edtMobileNo.setText("");
        }
    }


    /**
     * Only RESULT_OK results are handled, so a cancelled pick changes nothing. Both image cases
     * store the activity's image file path in mfilePath, which the model holds until the next
     * save.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DoctorActivity activity = (DoctorActivity) getBaseView().getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {


                // gallery pick
                case 44:
                    // A gallery result without data shows a toast and leaves the current picture
                    // and file path unchanged.
                    if (data == null) {
                        Toast.makeText(((DoctorActivity) getBaseView().getActivity()), getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ((DoctorActivity) getBaseView().getActivity()).getGallryData(data, getBaseView().imgAddPicture);
                    getBaseView().imgAddPicture.setBorderWidth(1);
                    mProfileModel.mfilePath.set(((DoctorActivity) getBaseView().getActivity()).getImageFilePath());
                    // After the activity processes the result, Glide loads the same file into the
                    // view with caching off.
                    Glide.with(getBaseView()).load(((DoctorActivity) getBaseView().getActivity()).getImageFilePath()).apply(getRequestOptionObject()).into(getBaseView().imgAddPicture);

                    break;
                // camera capture
                case 43:
                    ((DoctorActivity) getBaseView().getActivity()).getCamData(getBaseView().imgAddPicture);
                    getBaseView().imgAddPicture.setBorderWidth(1);
                    mProfileModel.mfilePath.set(((DoctorActivity) getBaseView().getActivity()).getImageFilePath());
                    Glide.with(getBaseView()).load(((DoctorActivity) getBaseView().getActivity()).getImageFilePath()).apply(getRequestOptionObject()).into(getBaseView().imgAddPicture);

                    break;

                default:

                    // Any other request code with RESULT_OK is only logged.
                    L.d(getBaseView().getClass().getSimpleName(), getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED));
                    break;
            }
        }


    }

    /**
     * Uses the same options as the avatar load in updateUi, minus the 200x200 size override.
     */
    private RequestOptions getRequestOptionObject() {
        return new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.d_profile_icon)
                .error(R.drawable.d_profile_icon)
                .priority(Priority.HIGH);
    }


    /**
     * Receives any String posted on the default EventBus while this presenter is registered. A
     * non-empty string replaces the model's password, and an empty one is ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        if (!event.isEmpty()) {
            mProfileModel.mpassword.set(event);
        }
    }
}
