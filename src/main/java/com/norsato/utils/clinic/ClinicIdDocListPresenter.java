/*
 * Drives a screen where a user enters or searches for a clinic code, loads that clinic's data,
 * optionally picks a doctor from a list, and then creates an account, logs in or links the patient
 * to a doctor before moving on. onCreatePresenter reads intent extras and secure preferences into
 * fields and the model, prefills the clinic field, and wires the buttons and the search overlay.
 * The Go button runs checkClinicIdAndHitApiGetCompanyData, whose "getcompanydata" reply reaches
 * onCallback and then setDataFromModel, which may call sumbmitData and one of the create-account,
 * login or linkDoctor requests. Every model request is passed this presenter as its ApiCallback,
 * so replies come back through onCallback or onError keyed by an action string, and follow-up
 * steps chain from there. The fields scid, docId, campaignId and lastLogin are rewritten along
 * this chain and several are mirrored into secure preferences, so the order of calls decides what
 * each request sends.
 */
package com.norsato.utils.clinic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.clinic.ClinicModel;
import com.norsato.components.model.clinic.ClinicPermission;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.consult.consultdoctor.ConsultDoctorModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.login.Allclinic;
import com.norsato.components.model.login.LastClinicInfo;
import com.norsato.components.model.login.LinkDoctorModel;
import com.norsato.components.model.login.Response;
import com.norsato.components.model.login.javaauth.JavaAuthToken;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.ConsultAdapter;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.consult.chat.ChatActivity;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.login.createaccount.CreateAccountActivity;
import com.norsato.features.login.createaccount.SignUpQueActivity;
import com.norsato.features.login.createaccount.model.Option;
import com.norsato.features.login.createaccount.model.ProfileQuestionsModel;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.measure.QuickMeasureAnalysisActivity;
import com.norsato.features.mirror.MirrorActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiCallback so each model request can report back through onCallback or onError with
 * the action name it was started with. Implements View.OnClickListener for the Go, Cancel and
 * Submit buttons registered in onCreatePresenter.
 */
public class ClinicIdDocListPresenter extends BasePresenter<ClinicIdDocListPresenter, ClinicIdDocListActivity> implements ApiCallback, View.OnClickListener {
    @Model
    ClinicIdDocListModel clinicIdDocListModel;
    private Intent intent;
    private String clickFrom;
    /**
     * role together with userroleId selects the flow: "END_USER" with "4" is handled as a patient
     * and "DOCTOR" with "5" as a doctor. scid starts from the "scid" preference, falls back to "1"
     * when that is empty, and is replaced by the clinic's value once company data arrives.
     */
    private String role, userroleId, clinicCode, scid, campaignId;
    /**
     * Doctor id sent with linkDoctor and stored as DOCTOR_ID; it is set from the last clinic info,
     * from the "doctorId" extra, or from the doctor picked in the list, whichever ran last.
     */
    int docId;
    /**
     * "0" marks a new user who still needs an account and "1" an existing one; many branches
     * compare against exactly these strings and treat null as the existing-user case.
     */
    private String userExist;
    private String userEmail;
    private String password;
    private String userName, socialId;
    int mPosition;
    /**
     * When true, hitApisForWelcomeAndPateintLink stores the clinic state and finishes instead of
     * linking a doctor; checkClinicIdAndHitApiGetCompanyData and setDataForEndUser decide its
     * value.
     */
    boolean lastLogin = false;
    /**
     * Doctors sorted so that the ones in the user's city come first; setListInAdaptor binds this
     * list and its item click reads the selection back from it.
     */
    private List<DoctorListModel> sortDoctorList = new ArrayList<>();
    /**
     * Whether any doctor in sortDoctorList is currently selected; recomputed on every item click.
     */
    private boolean isselected = false;
    private String TAG = getClass().getSimpleName();
    /**
     * Holds the latest non-empty search text and is reset to null when the search box empties.
     */
    private String filterString = null;
    private ConsultStatus consultStatus;
    private ClinicIdDocListPresenter mActivitylistener;
    private String resiterEmail;
    /**
     * Login response passed in the "LOGIN DATA" extra; checkClinicIdAndHitApiGetCompanyData reads
     * its last and all-clinic lists to decide lastLogin.
     */
    private Response loginRetroModel;
    private String filePath;
    private ConsultAdapter.ViewHolder mHolder;
    /**
     * Integer clinic id from the "scid" extra, read only on the "signupfb" path.
     */
    private int clinicId;
    private String doctorName;
    private boolean isfbLogin;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        L.d(TAG, "On Create");
        // Reads every extra once up front; the credentials and file path go into the model so
        // later account and login requests can be started without the intent.
        intent = getBaseView().getIntent();
        clickFrom = intent.getStringExtra("clickFrom");
        userExist = intent.getStringExtra("userExist");
        Bundle bundle = getBaseView().getIntent().getExtras();
        userEmail = getBaseView().getIntent().getStringExtra("email");
        password = getBaseView().getIntent().getStringExtra("password");
        filePath = getBaseView().getIntent().getStringExtra("filePath");
        userName = getBaseView().getIntent().getStringExtra("USER_NAME");
        socialId = getBaseView().getIntent().getStringExtra("socialId");
        isfbLogin = getBaseView().getIntent().getBooleanExtra("IS_FACEBOOK_LOGIN", false);
        clinicIdDocListModel.mEmail.set(userEmail);
        clinicIdDocListModel.mPassword.set(password);
        clinicIdDocListModel.mfilePath.set(filePath);
        clinicIdDocListModel.mName.set(userName);
        clinicIdDocListModel.socialId.set(socialId);
        // Role values are read from secure preferences rather than the intent, so a stale value
        // from an earlier session drives the branch choices below until it is overwritten.
        role = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
        userroleId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // An empty stored scid is replaced with "1", so scid is never empty when later requests
        // send it from this field.
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        // An existing user ("1") has no referral step, so the referral field, its label and its
        // optional hint are hidden.
        if (userExist != null && !userExist.isEmpty() && userExist.equalsIgnoreCase("1")) {
            getBaseView().edtRefralCode.setVisibility(View.GONE);
            getBaseView().txtReferalCode.setVisibility(View.GONE);
            getBaseView().txtRefOptional.setVisibility(View.GONE);
        }
        // The typeface is loaded from the app's asset folder and used only to set the two optional
        // labels in italics below.
        Typeface t = Typeface.createFromAsset(getBaseView().getAssets(), "fonts/swissfont/SWZ721L.TTF");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().textContent, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtClinicId, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtDocRegular, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().edtClinicId, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().edtRefralCode, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtReferalCode, "swiss_round");
        getBaseView().txtClinicOptional.setTypeface(t, Typeface.ITALIC);
        getBaseView().txtRefOptional.setTypeface(t, Typeface.ITALIC);

        // The dermatologist build always prefills from the last clinic, whatever clickFrom holds;
        // other builds branch on clickFrom.
        if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            if (userroleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                getBaseView().textContent.setText(getBaseView().getResources().getString(R.string.str_welcome_skin_beauty_app));
            } else if (userroleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                getBaseView().textContent.setText(getBaseView().getResources().getString(R.string.str_doctor_alert));
            }
            setDataLastClinicFromBundle(bundle);
            // A "clinicCode" extra is applied after setDataLastClinicFromBundle, so it overrides a
            // prefill taken from the last clinic.
            if (getBaseView().getIntent().hasExtra("clinicCode")) {
                String str_ClinicCode = getBaseView().getIntent().getStringExtra("clinicCode");
                getBaseView().edtClinicId.setText(str_ClinicCode);
                if (getBaseView() != null)
                    getBaseView().edtClinicId.requestFocus();
            }

        } else {
            if (clickFrom != null) {
                // The "register" entry with a ready clinic skips the code entry: it hides the
                // clinic layout, shows the doctor list area with 40 px top and bottom margins, and
                // processes the clinic at once through setDataFromModel, which can already start
                // network requests.
                if (clickFrom.equalsIgnoreCase("register")) {
                    if (bundle.getSerializable("doctorClinicListing") != null) {
                        ClinicModel clinicModel = (ClinicModel) bundle.getSerializable("doctorClinicListing");
                        getBaseView().llClinicLayout.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 40, 0, 40);
                        getBaseView().relDocList.setLayoutParams(params);
                        getBaseView().relDocList.setVisibility(View.VISIBLE);
                        setDataFromModel(clinicModel);
                    }
                } else if ((clickFrom.equalsIgnoreCase("Login Alert") || clickFrom.equalsIgnoreCase("register"))) {

                    if (userroleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                        getBaseView().textContent.setText(getBaseView().getResources().getString(R.string.str_non_dermo_content));
                    } else if (userroleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                        getBaseView().textContent.setText(getBaseView().getResources().getString(R.string.str_doctor_alert));
                    }
                    setDataLastClinicFromBundle(bundle);
                    if (getBaseView().getIntent().hasExtra("clinicCode")) {
                        String str_ClinicCode = getBaseView().getIntent().getStringExtra("clinicCode");
                        getBaseView().edtClinicId.setText(str_ClinicCode);
                        if (getBaseView() != null)
                            getBaseView().edtClinicId.requestFocus();
                    }
                } else if (clickFrom.equalsIgnoreCase("signupfb")) {
                    getBaseView().textContent.setText(getBaseView().getResources().getString(R.string.str_non_dermo_content));
                    docId = intent.getIntExtra("doctorId", 0);
                    clinicId = intent.getIntExtra("scid", 0);
                    clinicCode = intent.getStringExtra("clinicCode");
                    String userName = intent.getStringExtra("USER_NAME");
                    String socialId = intent.getStringExtra("socialId");
                    String filePath = intent.getStringExtra("filePath");
                    clinicIdDocListModel.mName.set(userName);
                    clinicIdDocListModel.socialId.set(socialId);
                    clinicIdDocListModel.mfilePath.set(filePath);
                    // The clinic is prefilled only for a real clinic id: an extra of 7 makes scid
                    // "7" and shows the clinic code, while 0 (extra missing) or 1 leaves scid as
                    // read from preferences.
                    if (clinicId > 0 && clinicId != 1) {
                        scid = String.valueOf(clinicId);
                        getBaseView().edtClinicId.setText(clinicCode);
                        if (getBaseView() != null)
                            getBaseView().edtClinicId.requestFocus();
                    }
                }
            }
        }
        // Tablets hide Cancel and give Go a 20 margin instead; onClick also makes tablets refuse
        // an empty clinic field.
        if (Utilities.isTabDevice(getBaseView())) {
            getBaseView().btnCancel.setVisibility(View.GONE);
            Utilities.setButtonMargin(getBaseView(), getBaseView().btnGo, 20);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseView());
        getBaseView().recyConsultList.setLayoutManager(mLayoutManager);
        getBaseView().btnGo.setOnClickListener(this);
        getBaseView().btnCancel.setOnClickListener(this);
        getBaseView().btnSubmit.setOnClickListener(this);
        setTextSize();

        // The visible clinic field only opens the search overlay; its current text is copied into
        // the real search box unless it is still the placeholder string, so the placeholder is
        // never searched for.
        getBaseView().dummy_input_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = getBaseView().edtClinicId.getText().toString();
                if (!text.equalsIgnoreCase(getBaseView().getString(R.string.clinic_code_or_clinic_name))) {
                    getBaseView().edtClinicId_new.setText(text);
                }
                getBaseView().overlay_view.setVisibility(View.VISIBLE);
                getBaseView().edtClinicId_new.requestFocus();
                InputMethodManager imm = (InputMethodManager) getBaseView().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(getBaseView().edtClinicId_new, InputMethodManager.SHOW_IMPLICIT);
                getBaseView().input_msg.setText(getBaseView().getString(R.string.type_search_here));
            }
        });
        // Closing the overlay hides the keyboard and copies the search text back; empty text
        // restores the placeholder and hides the result list, non-empty text keeps the list.
        getBaseView().overlay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getBaseView().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getBaseView().edtClinicId_new.getWindowToken(), 0);
                String text = getBaseView().edtClinicId_new.getText().toString();
                getBaseView().edtClinicId.setText(text.isEmpty() ? getBaseView().getString(R.string.clinic_code_or_clinic_name) : text);
                if (text.trim().isEmpty()) {
                    getBaseView().clinic_list_new.setVisibility(View.GONE);
                }
                getBaseView().overlay_view.setVisibility(View.GONE);
            }
        });

        // Each edit that leaves text sends a "search" request with a JSON body such as
        // {"search_key":"der"}; replies arrive in onCallback or onError under "search". Clearing
        // the box sends nothing, so the last results stay until the overlay closes.
        getBaseView().edtClinicId_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = getBaseView().edtClinicId_new.getText().toString();
                if (!text.isEmpty()) {
                    filterString = text;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // A failing put is only logged and the request is still sent, with an
                        // empty JSON object in that case.
                        jsonObject.put("search_key", text);
                    } catch (JSONException e) {
                        L.d(getClass(), e.getMessage());
                    }
                    clinicIdDocListModel.getClinicInfoByNameAndCode(ClinicIdDocListPresenter.this, "search", jsonObject.toString());
                } else {
                    filterString = null;
                }
            }
        });
        // The search result list needs its own layout manager, separate from the doctor list's.
        LinearLayoutManager mLayoutManager_new = new LinearLayoutManager(getBaseView());
        getBaseView().clinic_list_new.setLayoutManager(mLayoutManager_new);
    }

    /**
     * Converts fixed pixel sizes to sp through Utilities.pixelsToSp and then sets fonts; it runs
     * after the Swiss fonts applied in onCreatePresenter, so these fonts take precedence where
     * both touch the same view.
     */
    private void setTextSize() {
        getBaseView().textContent.setTextSize(Utilities.pixelsToSp(18));
        getBaseView().txtClinicId.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().txtClinicOptional.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().edtClinicId.setTextSize(Utilities.pixelsToSp(16));
        getBaseView().edtClinicId_new.setTextSize(Utilities.pixelsToSp(16));
        getBaseView().btnGo.setTextSize(Utilities.pixelsToSp(16));
        getBaseView().btnCancel.setTextSize(Utilities.pixelsToSp(16));

        Utilities.setFont(getBaseView().textContent, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().txtClinicId, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().txtClinicOptional, "FONT_REGULAR");
        Utilities.setFont(getBaseView().edtClinicId, "FONT_REGULAR");
        Utilities.setFont(getBaseView().edtClinicId_new, "FONT_REGULAR");
        Utilities.setFont(getBaseView().btnGo, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().btnCancel, "FONT_MEDIUM");

    }


    /**
     * Prefills the clinic field from the login response's last clinic, and sets docId and
     * clinicCode from it. Nothing happens without the "LOGIN DATA" extra or when the last clinic
     * id is null or 1.
     */
    private void setDataLastClinicFromBundle(Bundle bundle) {
        if (bundle.getSerializable("LOGIN DATA") != null) {
            loginRetroModel = (Response) bundle.getSerializable("LOGIN DATA");
            LastClinicInfo lastClinicInfo = loginRetroModel.getUser().getLastClinicInfo();
            if (lastClinicInfo.getClinicId() != null && lastClinicInfo.getClinicId() != 1) {
                docId = lastClinicInfo.getConsulting_doctor();
                clinicCode = lastClinicInfo.getClinicCode();
                getBaseView().edtClinicId.setText(lastClinicInfo.getClinicCode());
                if (getBaseView() != null)
                    getBaseView().edtClinicId.requestFocus();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The presenter is the listener for btnGo, btnCancel and btnSubmit only, so the id decides
        // which of the three was pressed.
        int id = view.getId();
        if (id == R.id.btnGo) {
            L.d(TAG, userExist);
            // Tablets reject an empty clinic field with a toast and stop here; phones fall through
            // even when it is empty.
            if (Utilities.isTabDevice(getBaseView())) {
                if (getBaseView().edtClinicId.getText().toString().isEmpty()) {
                    Toast.makeText(getBaseView(), R.string.str_enter_valid_clinic_id, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // For a new user the referral text is saved in the model first; the path then depends
            // only on the clinic field: with text the clinic is checked, when empty account
            // creation starts directly, whether or not a referral was entered.
            if (userExist != null && userExist.equalsIgnoreCase("0")) {
                clinicIdDocListModel.mreferralCode.set(getBaseView().edtRefralCode.getText().toString());
                if (!getBaseView().edtClinicId.getText().toString().isEmpty() && !getBaseView().edtRefralCode.getText().toString().isEmpty()) {
                    checkClinicIdAndHitApiGetCompanyData();
                } else if (!getBaseView().edtClinicId.getText().toString().isEmpty() && getBaseView().edtRefralCode.getText().toString().isEmpty()) {
                    checkClinicIdAndHitApiGetCompanyData();
                } else if (getBaseView().edtClinicId.getText().toString().isEmpty() && !getBaseView().edtRefralCode.getText().toString().isEmpty()) {
                    hitApiForCreateAccount();
                } else if (getBaseView().edtClinicId.getText().toString().isEmpty() && getBaseView().edtRefralCode.getText().toString().isEmpty()) {
                    hitApiForCreateAccount();
                }
            } else {
                // Existing users always go through the clinic check; hitApiForGetCompanyData deals
                // with an empty field.
                checkClinicIdAndHitApiGetCompanyData();
            }
        } else if (id == R.id.btnCancel) {
            // Cancel behaves differently for each screen that opened this one; an unknown or
            // missing clickFrom only logs.
            if (clickFrom == null) {
                L.d(TAG, "No clickFrom extra");
            } else if (clickFrom.equalsIgnoreCase("Mirror")) {
                Intent mirrorIntent = new Intent(getBaseView(), MirrorActivity.class);
                getBaseView().startActivity(mirrorIntent);
                getBaseView().finish();
            } else if (clickFrom.equalsIgnoreCase("View Data")) {
                // The dates query runs off the main thread and UI work is posted back with
                // runOnUiThread. finish() below runs right away, so the analysis screen or toast
                // appears after this screen has started finishing.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the query when no view is attached any more.
                        if (getBaseView() != null) {
                            final List dates = AppDataBase.getInstance(getBaseView()).getDatabaseInterface().getAllDates();
                            if (!dates.isEmpty()) {
                                getBaseView().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dates.size() > 0) {
                                            Intent i = new Intent(getBaseView(), QuickMeasureAnalysisActivity.class);
                                            i.putExtra("from", "cm");
                                            getBaseView().startActivity(i);
                                        }
                                    }
                                });
                            } else {
                                getBaseView().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_no_data_found), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }
                });
                getBaseView().finish();
            } else if (clickFrom.equalsIgnoreCase(Constants.STR_CONSULT)) {
                // Hides the main content before showing the consult dialog.
                getBaseView().mainView.setVisibility(View.GONE);
                Utilities.showDialog(getBaseView(), Constants.STR_CONSULT, "");
            } else if (clickFrom.equalsIgnoreCase("Profile")) {
                // A scid of one opens measuring directly; otherwise the stored clinicPermissions
                // text must contain the measure-and-analysis string. That text is the JSON array
                // written by setDataFromModel, so this is a substring test on the whole JSON
                // string.
                if (Utilities.isScidEqualOne()) {
                    Intent mirrorIntent = new Intent(getBaseView(), MeasureActivity.class);
                    getBaseView().startActivity(mirrorIntent);
                } else {
                    String permission = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicPermissions", "");
                    if (permission == null || permission.isEmpty()) {
                        Toast.makeText(getBaseView(), R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
                    } else {
                        if (permission.contains(getBaseView().getString(R.string.str_measure_and_analysis))) {
                            Intent mirrorIntent = new Intent(getBaseView(), MeasureActivity.class);
                            getBaseView().startActivity(mirrorIntent);
                        } else {
                            Toast.makeText(getBaseView(), R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                getBaseView().finish();
            } else if (clickFrom.equalsIgnoreCase("chatList") || clickFrom.equalsIgnoreCase("contactList")) {
                // The posted string is the localized "cancel" text, so receivers must compare
                // against the same resource.
                EventBus.getDefault().post(getBaseView().getString(R.string.cancel));
                getBaseView().finish();
            } else if (clickFrom.equalsIgnoreCase("Login Alert") || clickFrom.equalsIgnoreCase("register")) {
                // The dermatologist build continues the sign-up or login flow on cancel; other
                // builds log out of Facebook, clear all secure preferences and close.
                if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {


                    // New user: if the button reads "skip", scid is forced to "1" and the referral
                    // is cleared; otherwise a clinic scid other than "1" found earlier is stored.
                    // In both cases an account is then created.
                    if (userExist != null && userExist.equalsIgnoreCase("0")) {
                        BeautyApplication.getInstance().logFirebaseEvent("Referral_Clinic_id_Skip_Button", "clicked");
                        if (getBaseView().btnCancel.getText().toString().equalsIgnoreCase(getBaseView().getResources().getString(R.string.skip))) {
                            SecurePreferencesManager.getInstance().putString("scid", "1");
                            clinicIdDocListModel.mSCID.set("1");
                            clinicIdDocListModel.mreferralCode.set("");
                            scid = "1";
                        } else {
                            if (scid != null && !scid.isEmpty() && !scid.equalsIgnoreCase("1")) {
                                SecurePreferencesManager.getInstance().putString("scid", scid);
                                clinicIdDocListModel.mSCID.set(scid);
                            }
                        }
                        hitApiForCreateAccount();
                    } else {
                        // Existing users go to the second questionnaire check, whose result comes
                        // back under "PreQue2".
                        getQue2();
                    }
                } else {
                    LoginManager.getInstance().logOut();
                    SecurePreferencesManager securePreferencesManager = SecurePreferencesManager.getInstance();
                    L.d(TAG, "DATA Clear");
                    securePreferencesManager.clearPref();
                    getBaseView().finish();
                }
            } else if (clickFrom.equalsIgnoreCase("Signup Alert")) {
                // Posts the literal "CANCEL", unlike the localized text posted for chat and
                // contact lists.
                EventBus.getDefault().post("CANCEL");
                getBaseView().finish();
            } else if (clickFrom.equalsIgnoreCase("signupfb")) {
                LoginManager.getInstance().logOut();
                SecurePreferencesManager securePreferencesManager = SecurePreferencesManager.getInstance();
                L.d(TAG, "DATA Clear");
                securePreferencesManager.clearPref();
                getBaseView().finish();
            }
        } else if (id == R.id.btnSubmit) {
            sumbmitData();
        }
    }

    /**
     * Decides lastLogin (and sometimes scid) before requesting company data; with no network it
     * only shows a toast.
     */
    private void checkClinicIdAndHitApiGetCompanyData() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            // Facebook sign-up forces the patient role and LOGIN_TYPE "facebook"; lastLogin is
            // true only when the field matches the clinic code from the intent, ignoring case.
            if (clickFrom != null && clickFrom.equalsIgnoreCase("signupfb")) {
                role = "END_USER";
                userroleId = "4";
                SecurePreferencesManager.getInstance().putString("LOGIN_TYPE", "facebook");
                if (clinicCode != null && !clinicCode.isEmpty() && clinicCode.equalsIgnoreCase(getBaseView().edtClinicId.getText().toString())) {
                    lastLogin = true;
                } else {
                    lastLogin = false;
                }
                hitApiForGetCompanyData();
            } else {
                if (loginRetroModel != null && loginRetroModel.getUser() != null) {
                    LastClinicInfo lastClinicInfo = loginRetroModel.getUser().getLastClinicInfo();
                    ArrayList<Allclinic> allClinicList = (ArrayList<Allclinic>) loginRetroModel.getUser().getAllclinic();
                    if (!allClinicList.isEmpty() && allClinicList.size() > 0) {
                        if (lastClinicInfo.getClinicId() != null && lastClinicInfo.getClinicId() != 1) {
                            // Finds the clinic entry (other than id 1) whose code equals the last
                            // clinic's code and sets lastLogin from whether it has a consulting
                            // doctor (0 means none).
                            for (int i = 0; i < allClinicList.size(); i++) {
                                if (allClinicList.get(i).getClinicId() != 1) {
                                    if (allClinicList.get(i).getClinicCode().equalsIgnoreCase(lastClinicInfo.getClinicCode())) {
                                        if (allClinicList.get(i).getConsulting_doctor() == 0) {
                                            lastLogin = false;
                                        } else {
                                            lastLogin = true;
                                        }
                                        break;

                                    }
                                }
                            }
                        }
                        // The final lastLogin on this path comes from this comparison: with last
                        // code "ABC" and field text "abc" it becomes true and scid takes the last
                        // clinic's id; any other text gives false and leaves scid unchanged.
                        if (lastClinicInfo.getClinicCode() != null && !lastClinicInfo.getClinicCode().isEmpty() && lastClinicInfo.getClinicCode().equalsIgnoreCase(getBaseView().edtClinicId.getText().toString())) {
                            lastLogin = true;
                            scid = String.valueOf(lastClinicInfo.getClinicId());
                        } else {
                            lastLogin = false;
                        }
                        hitApiForGetCompanyData();
                    } else {
                        if (lastClinicInfo.getClinicCode() != null && !lastClinicInfo.getClinicCode().isEmpty() && lastClinicInfo.getClinicCode().equalsIgnoreCase(getBaseView().edtClinicId.getText().toString())) {
                            lastLogin = true;
                            scid = String.valueOf(lastClinicInfo.getClinicId());
                            hitApiForGetCompanyData();
                        } else {
                            lastLogin = false;
                            hitApiForGetCompanyData();
                        }
                    }
                } else {
                    // Without a login response there is no last clinic to match, so the clinic is
                    // always treated as new.
                    lastLogin = false;
                    hitApiForGetCompanyData();
                }
            }
        } else {
            L.d(TAG, "Internet connection required.");
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shows progress first, because both reply paths hide it later. When no device token is
     * stored, getDeviceTokenNew fetches one and then starts the same request itself.
     */
    private void hitApiForCreateAccount() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            L.d(TAG, "Check login from facebook : " + isfbLogin);
            getBaseView().showHideProgress(true);
            if (SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "").equalsIgnoreCase("")) {
                getDeviceTokenNew(getBaseView());
            } else {
                if (isfbLogin) {
                    L.d(TAG, "Start Hit Api For  Action Name: loginApiFacebook");
                    clinicIdDocListModel.loginApiFacebook(this);
                } else {
                    L.d(TAG, "Start Hit Api For  Action Name: HitApiForCreateAccount");
                    clinicIdDocListModel.communicationCreateAccount(this);
                }
            }
        } else {
            L.d(TAG, getBaseView().getResources().getString(R.string.not_connected));
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * An empty field after "Login Alert" or "register" posts "No" and closes; for other callers
     * nothing happens beyond the log. Otherwise the field text is sent as the clinic code under
     * "getcompanydata".
     */
    private void hitApiForGetCompanyData() {
        if (getBaseView().edtClinicId.getText().toString().isEmpty()) {
            if (clickFrom != null && clickFrom.equalsIgnoreCase("Login Alert")) {
                EventBus.getDefault().post("No");
                getBaseView().finish();
            } else if (clickFrom != null && clickFrom.equalsIgnoreCase("register")) {
                EventBus.getDefault().post("No");
                getBaseView().finish();
            }
            L.d(TAG, clickFrom);
        } else {
            L.d(TAG, "StartHitApiForGetCompanyData Api Action: getcompanydata");
            getBaseView().showHideProgress(true);
            clinicIdDocListModel.getCompanyData(this, getBaseView().edtClinicId.getText().toString(), "getcompanydata");
        }


    }

    /**
     * Final step after a clinic is known. The dermatologist build creates an account for new
     * users, storing scid and campaignId first, and logs existing users in. Other builds link the
     * doctor when opened from "register" and log in otherwise.
     */
    private void sumbmitData() {
        if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            if (userExist != null && userExist.equalsIgnoreCase("0")) {
                clinicIdDocListModel.mreferralCode.set(getBaseView().edtRefralCode.getText().toString());
                SecurePreferencesManager.getInstance().putString("scid", scid);
                SecurePreferencesManager.getInstance().putString("campaignId", campaignId);
                clinicIdDocListModel.mSCID.set(scid);
                clinicIdDocListModel.mcampaignId.set(campaignId);
                hitApiForCreateAccount();
            } else {
                hitApiForLogin();
            }
        } else {
            if (clickFrom != null && clickFrom.equalsIgnoreCase("register")) {
                if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                    getBaseView().showHideProgress(true);
                    L.d(TAG, "Start Hit Api For  Action Name: linkDoctor");
                    // docId is the doctor picked in the list or the one taken from the extras;
                    // scid comes from the latest company data.
                    clinicIdDocListModel.postpatientLinkDoctor(this, "linkDoctor", scid, docId);
                } else {
                    Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
                }
            } else {
                hitApiForLogin();
            }
        }
    }

    /**
     * Stores scid and campaignId in preferences and the model before logging in, so the login
     * request and later screens see the chosen clinic. LOGIN_TYPE defaults to "normal"; only
     * "facebook" selects a Facebook login, whose call depends on the build.
     */
    private void hitApiForLogin() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            SecurePreferencesManager.getInstance().putString("scid", scid);
            SecurePreferencesManager.getInstance().putString("campaignId", campaignId);
            clinicIdDocListModel.mSCID.set(scid);
            clinicIdDocListModel.mcampaignId.set(campaignId);
            getBaseView().showHideProgress(true);
            String loginType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("LOGIN_TYPE", "normal");
            if (loginType != null && loginType.equalsIgnoreCase("facebook")) {
                if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                    L.d(TAG, "Start Hit Api For  Action Name: loginApiFacebook");
                    clinicIdDocListModel.loginApiFacebook(this);
                } else {

                    L.d(TAG, "Start Hit Api For  Action Name: nonDermologinApiFacebook");
                    clinicIdDocListModel.nonDermologinApiFacebook(this);
                }
            } else {
                // A normal login needs a device token; without one getDeviceToken fetches it and
                // then calls communicationLogin itself.
                if (SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "").equalsIgnoreCase("")) {
                    getDeviceToken(getBaseView());
                } else {
                    L.d(TAG, "Start Hit Api For  Action Name: CommunicationLogin");
                    clinicIdDocListModel.communicationLogin(this, true);
                }
            }
        } else {
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dispatches on the action name, ignoring case. Any exception in a branch, including a failed
     * cast of the response, ends in a "no record" toast with the progress hidden, so one reply
     * type mishandled never leaves the spinner running.
     */
    @Override
    public void onCallback(String action, Object response) {
        try {
            // Only sorts the list into sortDoctorList; the adapter is bound in the fallback branch
            // at the end.
            if (action.equalsIgnoreCase("consultdoctor")) {
                ConsultDoctorModel consultDoctorModel = (ConsultDoctorModel) response;
                if (consultDoctorModel.getResponse() instanceof List) {
                    getBaseView().txtDataRecord.setVisibility(View.GONE);
                    sortDoctorList = sortDoctorList(consultDoctorModel.getResponse());
                } else {
                    getBaseView().showHideProgress(false);
                    Toast.makeText(getBaseView(), R.string.str_no_record_found, Toast.LENGTH_LONG).show();
                }
            } else if (action.equalsIgnoreCase("search")) {
                ClinicListModelNew clinicList = (ClinicListModelNew) response;
                // success is compared as the string "true"; any other value hides the result list.
                if (clinicList.getSuccess().equalsIgnoreCase("true")) {
                    getBaseView().clinic_list_new.setVisibility(View.VISIBLE);
                    ClinicListAdapter clinicListAdapter = new ClinicListAdapter(getBaseView(), clinicList.getResponse());
                    getBaseView().clinic_list_new.setAdapter(clinicListAdapter);
                    // Picking a clinic puts its code in both fields, hides the keyboard and closes
                    // the overlay; an empty code shows the placeholder in the visible field.
                    clinicListAdapter.setOnItemClickInterface(new ClinicListAdapter.OnItemClickInterface() {
                        @Override
                        public void onItemClick(String clinicCode) {
                            getBaseView().edtClinicId_new.setText(clinicCode);
                            InputMethodManager imm = (InputMethodManager) getBaseView().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getBaseView().edtClinicId_new.getWindowToken(), 0);
                            getBaseView().edtClinicId.setText(clinicCode.isEmpty() ? getBaseView().getString(R.string.clinic_code_or_clinic_name) : clinicCode);
                            getBaseView().overlay_view.setVisibility(View.GONE);

                        }
                    });
                } else {
                    getBaseView().clinic_list_new.setVisibility(View.GONE);
                }
            } else if (action.equalsIgnoreCase("getcompanydata")) {
                // Non-dermatologist builds swap the clinic entry for the doctor list area, visible
                // for patients and hidden for doctors; every build then processes the clinic in
                // setDataFromModel.
                ClinicModel clinicModel = (ClinicModel) response;
                if (!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                    getBaseView().llClinicLayout.setVisibility(View.GONE);
                    if (userroleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 40, 0, 40);
                        getBaseView().relDocList.setLayoutParams(params);
                        getBaseView().relDocList.setVisibility(View.VISIBLE);
                    } else if (userroleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                        getBaseView().relDocList.setVisibility(View.GONE);
                    }
                }
                setDataFromModel(clinicModel);

            } else if (action.equalsIgnoreCase("javaAuthToken")) {
                // A missing response leaves the stored token as it was, but the flow continues
                // either way.
                com.norsato.components.model.login.javaauth.Response javAuthResponse = ((JavaAuthToken) response).getResponse();
                if (javAuthResponse != null) {
                    String token = javAuthResponse.getAccessToken();
                    L.d(TAG, "Access token received");
                    SecurePreferencesManager.getInstance().putString("java_auth_access_token", token);
                }
                hitApisForWelcomeAndPateintLink();
            } else if (action.equalsIgnoreCase("consultstatus")) {
                getBaseView().showHideProgress(false);
                // Keeps the status in the field and opens either the chat or the doctor choice
                // screen.
                consultStatus = (ConsultStatus) response;
                openChatScreen(consultStatus);


            } else if (action.equalsIgnoreCase("linkDoctor")) {
                getBaseView().showHideProgress(false);
                // The clinic id user property is logged before the result is checked, so it is set
                // even when linking fails.
                BeautyApplication.getInstance().logFirebasesetUserProperty("clinic_id", getBaseView().edtClinicId.getText().toString());
                // Only response code "200" counts as success; the clinic code, doctor name and
                // doctor id are stored only then.
                if (((LinkDoctorModel) response).getResponseCode().equalsIgnoreCase("200")) {

                    SecurePreferencesManager.getInstance().putString("ccode", getBaseView().edtClinicId.getText().toString());
                    SecurePreferencesManager.getInstance().putString("clinic_doctor_name", doctorName);
                    SecurePreferencesManager.getInstance().putBoolean("IS_CLINIC_APP", true);

                    Toast.makeText(getBaseView(), R.string.str_doc_exist, Toast.LENGTH_LONG).show();
                    SecurePreferencesManager.getInstance().putString("DOCTOR_ID", docId + "");
                    // New users go on to fill in profile details, while existing users broadcast
                    // "update_scid" and clear this task with finishAffinity.
                    if (userExist != null && userExist.equalsIgnoreCase("0")) {

                        if (isfbLogin) {
                            goToAddDetailsScreen();
                        } else {
                            goToAddDetailsScreen();
                        }
                    } else {
                        L.d(TAG, "User Exist :" + userExist);
                        EventBus.getDefault().post("update_scid");
                        getBaseView().finishAffinity();
                    }
                } else {
                    Toast.makeText(getBaseView(), R.string.str_doc_not_exist, Toast.LENGTH_LONG).show();
                }
            } else if (action.equalsIgnoreCase(Constants.ApiAction.GetWelcomeNotification)) {
                UploadImage uploadImage = (UploadImage) response;
                // A null reply or a code other than 200 reaches the else branch, where the message
                // is logged and shown.
                if (uploadImage != null && uploadImage.getResponseCode() == 200) {
                    L.e(getClass(), uploadImage.getResponse());
                    Intent intent = new Intent(getBaseView(), HomeActivity.class);
                    getBaseView().startActivity(intent);
                    getBaseView().finishAffinity();
                } else {
                    L.d(TAG, uploadImage.getResponse());
                    Toast.makeText(getBaseView(), uploadImage.getResponse(), Toast.LENGTH_LONG).show();
                }
            } else if (action.equalsIgnoreCase("PreQue")) {

                getBaseView().showHideProgress(false);
                ProfileQuestionsModel profileQuestionsModel = (ProfileQuestionsModel) response;

                if (profileQuestionsModel != null && profileQuestionsModel.getSuccess().equalsIgnoreCase("true") && profileQuestionsModel.getResponse() != null && !profileQuestionsModel.getResponse().getData().isEmpty()) {
                    boolean isActivityNeed = false;
                    for (Option option : profileQuestionsModel.getResponse().getData().get(1).getOptions()) {
                        if (option.getSelected().equalsIgnoreCase("1")) {
                            isActivityNeed = true;
                            break;
                        }
                    }
                    if (!isActivityNeed) {
                        Intent intent = new Intent(getBaseView(), SignUpQueActivity.class);
                        intent.putExtra("isSkinProfile", "false");
                        intent.putExtra("from", (clickFrom.equalsIgnoreCase("register") ? "register" : "FROMLOGIN"));
                        getBaseView().startActivityForResult(intent, 566);
                    } else
                        finalHome();
                } else {
                    Intent intent = new Intent(getBaseView(), SignUpQueActivity.class);
                    intent.putExtra("isSkinProfile", "false");
                    intent.putExtra("from", (clickFrom.equalsIgnoreCase("register") ? "register" : "FROMLOGIN"));
                    getBaseView().startActivityForResult(intent, 566);
                }

            } else if (action.equalsIgnoreCase("PreQue2")) {

                getBaseView().showHideProgress(false);
                ProfileQuestionsModel profileQuestionsModel = (ProfileQuestionsModel) response;

                if (profileQuestionsModel != null && profileQuestionsModel.getSuccess().equalsIgnoreCase("true") && profileQuestionsModel.getResponse() != null && !profileQuestionsModel.getResponse().getData().isEmpty()) {
                    boolean isActivityNeed = false;
                    for (Option option : profileQuestionsModel.getResponse().getData().get(1).getOptions()) {
                        if (option.getSelected().equalsIgnoreCase("1")) {
                            isActivityNeed = true;
                            break;
                        }
                    }
                    if (!isActivityNeed) {
                        Intent intent = new Intent(getBaseView(), SignUpQueActivity.class);
                        intent.putExtra("isSkinProfile", "false");
                        intent.putExtra("from", (clickFrom.equalsIgnoreCase("register") ? "register" : "FROMLOGIN"));
                        getBaseView().startActivityForResult(intent, 568);
                    } else {
                        EventBus.getDefault().post("No");
                        getBaseView().finish();
                    }
                } else {
                    Intent intent = new Intent(getBaseView(), SignUpQueActivity.class);
                    intent.putExtra("isSkinProfile", "false");
                    intent.putExtra("from", (clickFrom.equalsIgnoreCase("register") ? "register" : "FROMLOGIN"));
                    getBaseView().startActivityForResult(intent, 568);
                }

            } else {
                // Any other action is treated as a doctor list: it is sorted by city and bound to
                // the list view.
                getBaseView().txtDataRecord.setVisibility(View.GONE);
                sortDoctorList = sortDoctorList((List<DoctorListModel>) response);
                setListInAdaptor();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseView(), R.string.str_no_record_found, Toast.LENGTH_LONG).show();
            getBaseView().showHideProgress(false);
        }
    }

    /**
     * Next step once the clinic and login are settled. New users go to the details screen. For
     * existing users, lastLogin stores IS_CLINIC_APP and DOCTOR_ID and closes; otherwise patients
     * link the selected doctor, and anyone else posts the chat or contact list event and closes.
     */
    private void hitApisForWelcomeAndPateintLink() {
        // The referral event is logged whenever the referral field has text, whatever path
        // follows.
        if (!getBaseView().edtRefralCode.getText().toString().isEmpty()) {
            BeautyApplication.getInstance().logFirebaseEvent("Referral_Clinic_Id_Button", "clicked");
        }
        if (userExist != null && userExist.equalsIgnoreCase("0")) {
            String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            if (isfbLogin) {
                goToAddDetailsScreen();
            } else {
                goToAddDetailsScreen();
            }
        } else {
            // Doctors and returning clinics hide the doctor list; other users see it.
            if (userroleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                getBaseView().llDocList.setVisibility(View.GONE);
            } else if (lastLogin) {
                getBaseView().llDocList.setVisibility(View.GONE);
            } else {
                getBaseView().llDocList.setVisibility(View.VISIBLE);
            }
            getBaseView().txtDataRecord.setVisibility(View.GONE);
            if (lastLogin) {
                SecurePreferencesManager.getInstance().putBoolean("IS_CLINIC_APP", true);
                SecurePreferencesManager.getInstance().putString("DOCTOR_ID", docId + "");
                EventBus.getDefault().post("update_scid");
                getBaseView().finish();
            } else if (userroleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                L.d(TAG, "Start Hit Api For  Action Name: linkDoctor");
                clinicIdDocListModel.postpatientLinkDoctor(this, "linkDoctor", scid, docId);
            } else {
                getBaseView().showHideProgress(false);
                if (clickFrom.equalsIgnoreCase("chatList")) {
                    EventBus.getDefault().post("chatList");
                } else if (clickFrom.equalsIgnoreCase("contactList")) {
                    EventBus.getDefault().post("contactList");
                }
                getBaseView().finish();
            }
        }
    }

    /**
     * Facebook users are marked "social" and need no email; others are marked "register" and carry
     * the email. finishAffinity removes this screen and those below it in the task.
     */
    private void goToAddDetailsScreen() {
        L.d(TAG, "GoToAddDetailsScreen");
        Intent intent = new Intent(getBaseView(), CreateAccountActivity.class);
        if (isfbLogin) {
            intent.putExtra("clickFrom", "social");
        } else {
            intent.putExtra("clickFrom", "register");
            intent.putExtra("email", userEmail);
        }
        getBaseView().startActivity(intent);
        getBaseView().finishAffinity();
    }

    /**
     * Saves the clinic's scid, campaign, image, name, entered code and permissions, then continues
     * by user type. Permissions become a JSON array such as [{"optionId":3,"optionValue":"1"}],
     * one object per permission; an item that fails to serialize is skipped.
     */
    private void setDataFromModel(ClinicModel clinicModel) {
        scid = String.valueOf(clinicModel.getScid());
        campaignId = clinicModel.getCampaignId();
        SecurePreferencesManager.getInstance().putString("clinicimage", clinicModel.getImage());
        SecurePreferencesManager.getInstance().putString("clinicname", clinicModel.getName());
        SecurePreferencesManager.getInstance().putString("ccode", getBaseView().edtClinicId.getText().toString());
        List<ClinicPermission> clinicPermissions = clinicModel.getClinicPermissions();
        JSONArray jsonArray = new JSONArray();
        for (ClinicPermission clinicPermission : clinicPermissions) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("optionId", clinicPermission.getOptionId());
                jsonObject.put("optionValue", clinicPermission.getOptionValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SecurePreferencesManager.getInstance().putString("clinicPermissions", jsonArray.toString());

        // New users and patients continue through setDataForEndUser. Doctors log in only on
        // phones, storing scid first and fetching a device token when none is stored; on tablets
        // they get a toast.
        if (userExist != null && userExist.equalsIgnoreCase("0")) {
            setDataForEndUser(clinicModel);
        } else {
            if (userroleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                setDataForEndUser(clinicModel);
            } else if (userroleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                if (!Utilities.isTabDevice(getBaseView())) {
                    SecurePreferencesManager.getInstance().putString("scid", String.valueOf(clinicModel.getScid()));
                    if (SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "").equalsIgnoreCase("")) {
                        getDeviceToken(getBaseView());
                    } else {
                        L.d(TAG, "Start Hit Api For  Action Name: CommunicationLogin");
                        clinicIdDocListModel.communicationLogin(this, true);
                    }
                } else {
                    Toast.makeText(getBaseView(), "Doctor login not allowed.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Marks the clinic as chosen (lastLogin true), so the later hitApisForWelcomeAndPateintLink
     * closes the screen instead of linking a doctor; the doctor list is hidden and sumbmitData
     * runs at once.
     */
    private void setDataForEndUser(ClinicModel clinicModel) {
        lastLogin = true;
        getBaseView().llDocList.setVisibility(View.GONE);
        scid = String.valueOf(clinicModel.getScid());

        sumbmitData();
    }

    private void setListInAdaptor() {
        // The adapter receives the model and the "linkDoctor" action along with the list, which it
        // owns from here on.
        ClinicIdDoctorListAdapter adapter = new ClinicIdDoctorListAdapter(getBaseView(), getBaseView(), sortDoctorList, clinicIdDocListModel, "linkDoctor");
        getBaseView().recyConsultList.setAdapter(adapter);
        getBaseView().showHideProgress(false);
        getBaseView().llDocList.setVisibility(View.VISIBLE);
        getBaseView().btnSubmit.setVisibility(View.VISIBLE);

        adapter.setOnItemClickListener(new ClinicIdDoctorListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ClinicIdDoctorListAdapter.ViewHolder holder) {
                // Scans for the first doctor flagged selected; its id and name become docId and
                // doctorName. With none selected, isselected ends false.
                for (int i = 0; i < sortDoctorList.size(); i++) {
                    if (sortDoctorList.get(i).isSelected()) {
                        isselected = true;
                        docId = sortDoctorList.get(i).getDoctorId();
                        doctorName = sortDoctorList.get(i).getUserName();
                        break;
                    } else {
                        isselected = false;
                    }
                }

                // A selection locks the clinic field and Go and enables Submit; clearing the
                // selection reverses both, so the clinic cannot be changed while a doctor is
                // chosen.
                if (isselected) {
                    getBaseView().edtClinicId.setEnabled(false);
                    getBaseView().btnGo.setEnabled(false);
                    getBaseView().btnGo.setBackground(getBaseView().getResources().getDrawable(R.drawable.gray_rounder_boarder));
                    getBaseView().btnSubmit.setBackground(getBaseView().getResources().getDrawable(R.drawable.login_round_boarder));
                    getBaseView().btnSubmit.setClickable(true);
                    getBaseView().btnSubmit.setEnabled(true);


                } else {
                    getBaseView().btnGo.setEnabled(true);
                    getBaseView().edtClinicId.setEnabled(true);
                    getBaseView().btnGo.setBackground(getBaseView().getResources().getDrawable(R.drawable.login_round_boarder));
                    getBaseView().btnSubmit.setBackground(getBaseView().getResources().getDrawable(R.drawable.gray_rounder_boarder));
                    getBaseView().btnSubmit.setClickable(false);
                    getBaseView().btnSubmit.setEnabled(false);

                }
            }
        });

    }

    /**
     * Splits the list into doctors whose office address contains the user's stored city and the
     * rest, keeping the original order within each group. With city "Pune" and [A (Mumbai), B
     * (Pune), C (Pune Camp)] the result is [B, C, A].
     */
    private List<DoctorListModel> sortDoctorList(List<DoctorListModel> doctorList) {
        List<DoctorListModel> newList = new ArrayList<>();
        List<DoctorListModel> otherList = new ArrayList<>();

        for (DoctorListModel model : doctorList) {
            if (matchCityByAddress(model.getOfficeAddress(), getBaseView(), false))
                newList.add(model);
            else
                otherList.add(model);
        }

        newList.addAll(otherList);
        return newList;
    }

    private void openChatScreen(ConsultStatus consultStatus) {
        // A consulting doctor id above 0 opens chat with the doctor's uuid and id stored; a null
        // or zero id opens the doctor choice screen instead.
        if (consultStatus.getConsultingDoctor() != null && consultStatus.getConsultingDoctor() > 0) {
            SecurePreferencesManager.getInstance().putString("DOCTOR_UUID", consultStatus.getDoctor().getUuid());
            SecurePreferencesManager.getInstance().putString("DOCTOR_ID", consultStatus.getDoctor().getUserId().toString());

            Intent chatActivity = new Intent(getBaseView(), ChatActivity.class);
            chatActivity.putExtra("fromPage", "Home");
            Bundle bundle = new Bundle();
            bundle.putParcelable("consultStatus", consultStatus);
            chatActivity.putExtras(bundle);
            getBaseView().startActivity(chatActivity);
        } else {
            Intent chatActivity = new Intent(getBaseView(), ConsultDoctorActivity.class);
            getBaseView().startActivity(chatActivity);
        }
    }

    @Override
    public void onError(String action, String error) {
        if (action.equalsIgnoreCase("search")) {
            getBaseView().input_msg.setText(getBaseView().getString(R.string.str_no_data_found));
            getBaseView().clinic_list_new.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String response) {
        L.d(TAG, "ErrorResponse" + response);
        getBaseView().showHideProgress(false);
        SecurePreferencesManager.getInstance().putBoolean("isclinicupdated", false);
        if (response.contains(getBaseView().getString(R.string.str_http_unauthorized))) {
            Toast.makeText(getBaseView(), R.string.str_enter_valid_clinic_id, Toast.LENGTH_LONG).show();
        } else if (response.contains(Constants.JAVA_LANG_EXCEPTION)) {
            Toast.makeText(getBaseView(), R.string.str_no_record_found, Toast.LENGTH_LONG).show();
        } else if (response != null && response.contains("204")) {
            Utilities.showDialog(getBaseView(), "clinic", "");
        } else if (response.contains("Expected BEGIN_ARRAY")) {
            getBaseView().btnGo.setEnabled(true);
            getBaseView().edtClinicId.setEnabled(true);
            getBaseView().btnGo.setBackground(getBaseView().getResources().getDrawable(R.drawable.login_round_boarder));
            Toast.makeText(getBaseView(), R.string.str_no_record_found, Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(getBaseView(), response, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Strict mode geocodes the address (up to 5 results) and compares the first result's locality
     * with U_CITY, ignoring case, returning false on any exception. Non-strict mode is a
     * case-sensitive substring test, and a missing city always gives false; this class calls only
     * the non-strict form.
     */
    private boolean matchCityByAddress(String address, Context context, boolean strictCheck) {
        String cityName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("U_CITY", null);

        if (strictCheck) {
            Geocoder coder = new Geocoder(context);
            List<Address> addressList;
            try {
                addressList = coder.getFromLocationName(address, 5);
                if (addressList != null && !addressList.isEmpty())
                    return cityName.equalsIgnoreCase(addressList.get(0).getLocality());
            } catch (Exception e) {
                L.d(TAG, e.getMessage());
            }
            return false;
        } else {
            if (cityName != null)
                return address.contains(cityName);
            else return false;
        }
    }

    /**
     * Public entry that starts the first questionnaire check.
     */
    public void homeActivity() {
        getQue();
    }


    /**
     * Sets isclinicupdated to true only when both emails are present and differ, ignoring case.
     * LOGIN_BY is written only when a role is stored: "doctor" for DOCTOR/5 and "patient" for
     * everything else. role, userroleId and scid here are read fresh from preferences and hide the
     * fields of the same names.
     */
    private void finalHome() {
        String email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", null);
        if (email != null && userEmail != null && !email.equalsIgnoreCase(userEmail)) {
            SecurePreferencesManager.getInstance().putBoolean("isclinicupdated", true);
        } else {
            SecurePreferencesManager.getInstance().putBoolean("isclinicupdated", false);
        }
        String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
        String userroleId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (!role.isEmpty()) {
            if (userroleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                SecurePreferencesManager.getInstance().putString("LOGIN_BY", "patient");
            } else if (userroleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                SecurePreferencesManager.getInstance().putString("LOGIN_BY", "doctor");
            } else {
                SecurePreferencesManager.getInstance().putString("LOGIN_BY", "patient");
            }
        }
        String javaAuthToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("java_auth_access_token", "");
        if ((!javaAuthToken.isEmpty() && !scid.isEmpty()) || (javaAuthToken.isEmpty() && !scid.isEmpty())) {
            hitApisForWelcomeAndPateintLink();
        } else if (!javaAuthToken.isEmpty() && !scid.isEmpty()) {
            getBaseView().showHideProgress(false);
            if (userroleId.equalsIgnoreCase("4") && role.equalsIgnoreCase("END_USER")) {
                L.d(TAG, "Start Hit Api For  Action Name: linkDoctor");
                clinicIdDocListModel.postpatientLinkDoctor(this, "linkDoctor", scid, docId);
            } else if (userroleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR")) {
                SecurePreferencesManager.getInstance().putBoolean("IS_CLINIC_APP", true);
                SecurePreferencesManager.getInstance().putString("DOCTOR_ID", docId + "");
                EventBus.getDefault().post("update_scid");
                getBaseView().finish();
            } else {
                if (clickFrom.equalsIgnoreCase("chatList")) {
                    EventBus.getDefault().post("chatList");
                } else if (clickFrom.equalsIgnoreCase("contactList")) {
                    EventBus.getDefault().post("contactList");
                }
                getBaseView().finish();
            }
        } else {
            hitApisForWelcomeAndPateintLink();
        }
    }

    /**
     * Tablets skip the profile questions and go straight to finalHome; phones ask for them with
     * the current scid and handle the reply under "PreQue".
     */
    private void getQue() {
        if (Utilities.isTabDevice(getBaseView())) {
            finalHome();
        } else {
            getBaseView().showHideProgress(true);
            clinicIdDocListModel.getProfileQuestions(this, "PreQue", scid);
        }
    }

    /**
     * Same as getQue but replies under "PreQue2", which closes the screen instead of running
     * finalHome.
     */
    private void getQue2() {
        if (Utilities.isTabDevice(getBaseView())) {
            finalHome();
        } else {
            getBaseView().showHideProgress(true);
            clinicIdDocListModel.getProfileQuestions(this, "PreQue2", scid);
        }
    }

    /**
     * Stores the listener in mActivitylistener; this class does not read that field.
     */
    public void setOnItemClickListener(ClinicIdDocListPresenter listener) {
        mActivitylistener = listener;
    }

    /**
     * Public entry that goes straight to the final routing step, with no questionnaire check.
     */
    public void homeActivityNonDermoFB() {
        hitApisForWelcomeAndPateintLink();

    }

    public void hideProgressBar() {
        getBaseView().showHideProgress(false);
    }

    /**
     * Public entry that goes straight to the final routing step as well.
     */
    public void addDetailActivity() {
        hitApisForWelcomeAndPateintLink();

    }

    /**
     * Shows a "facebook" dialog on the given presenter's view rather than a toast.
     */
    public void showToast(ClinicIdDocListPresenter clinicIdDocListPresenter, String Msg) {
        Utilities.showDialog(clinicIdDocListPresenter.getBaseView(), "facebook", Msg);
    }

    public void dissmisspopup() {
        getBaseView().showHideProgress(false);

    }

    /**
     * Fetches the current FCM registration token. On failure the progress is hidden on the UI
     * thread and no login is sent; on success the token is stored and communicationLogin runs.
     */
    public void getDeviceToken(final Activity activity) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    L.d(getClass().getSimpleName(), "Fetching FCM registration token failed" + task.getException());
                    getBaseView().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getBaseView().showHideProgress(false);
                        }
                    });
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();
                L.e(getClass().getSimpleName(), "Device Token received");
                SecurePreferencesManager.getInstance().putString("devicetoken", token);
                clinicIdDocListModel.communicationLogin(ClinicIdDocListPresenter.this, true);
            }


        });
    }

    /**
     * Fetches the token through the instance-id API and then always starts account creation or the
     * Facebook login. On failure an empty token is stored, so the next hitApiForCreateAccount
     * fetches again.
     */
    public void getDeviceTokenNew(final Activity activity) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    String token = task.getException().getMessage();
                    SecurePreferencesManager.getInstance().putString("devicetoken", "");

                    Log.w("FCM TOKEN Failed", task.getException());
                } else {
                    String token = task.getResult().getToken();
                    Log.i("FCM TOKEN", "received");
                    SecurePreferencesManager.getInstance().putString("devicetoken", token);
                }

                if (isfbLogin) {

                    L.d(TAG, "Start Hit Api For  Action Name: loginApiFacebook");
                    clinicIdDocListModel.loginApiFacebook(ClinicIdDocListPresenter.this);

                } else {

                    L.d(TAG, "Start Hit Api For  Action Name: HitApiForCreateAccount");
                    clinicIdDocListModel.communicationCreateAccount(ClinicIdDocListPresenter.this);
                }

            }
        });
    }


    public interface ActivityListener {
        void ChangeActivity();
    }

    /**
     * Hides progress whenever the screen pauses, for example when the questionnaire screen opens
     * on top of it.
     */
    @Override
    public void onPause() {
        super.onPause();
        getBaseView().showHideProgress(false);
    }

    /**
     * Request codes 566 and 568 match the questionnaire launches in the "PreQue" and "PreQue2"
     * replies. Only RESULT_OK continues the flow; any other result leaves this screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 566) {
            if (resultCode == Activity.RESULT_OK) {
                finalHome();
            }
        } else if (requestCode == 568) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post("No");
                getBaseView().finish();
            }
        }
    }
}
