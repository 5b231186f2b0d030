/*
 * Runs the create-account form. It copies values passed in the hosting activity's intent into the
 * view and a CreateAccountModel, wires the form's listeners, and checks the fields in a fixed
 * order when Next is tapped. Dermatologist builds then call signUpUser once a Firebase device
 * token is stored. Other builds first fetch clinic data for the typed clinic id and then call
 * communicationCreateAccount. Model requests report back through onCallback and onError by action
 * name, and a Response posted on EventBus leads to the next screen; the birth-year popup in the
 * quickAction field is rebuilt by setPopUpData after each pick or dismissal.
 */
package com.norsato.features.login.createaccount;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.clinic.ClinicModel;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.login.Response;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.water.SpinerModel;
import com.norsato.features.profile.AboutUsFragment;
import com.norsato.features.profile.editprofile.DobBottomSheetDialog;
import com.norsato.utils.L;
import com.norsato.utils.clinic.ClinicIdDocListActivity;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.ToastUtil;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter for CreateAccountFragment. It is the ApiCallback handed to every model request made
 * here, the click listener for the residence-city views and the item listener for the birth-year
 * popup, so all three interfaces share the same fields.
 */
public class  CreateAccountFragmentPresenter extends BasePresenter<CreateAccountFragmentPresenter, CreateAccountFragment> implements ApiCallback, View.OnClickListener, QuickAction.OnActionItemClickListener {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Holds the form values in observable fields that are set here before each request. Its
     * request methods are called with this presenter as the callback, so their results land in
     * onCallback or onError.
     */
    @Model
    CreateAccountModel mCreateAccountModel;
    /**
     * Birth-year popup. It stays null until the delayed setup at the end of onCreatePresenter
     * builds it, and after a pick it is set to null before being rebuilt, which is why every show
     * call checks it first.
     */
    private QuickAction quickAction;
    /**
     * Clinic id read from secure preferences, with "1" used when the stored value is missing or
     * empty. A successful getcompanydata result replaces it, and the "updateuser" step passes it
     * to getWelcomeNotification.
     */
    private String scid;
    /**
     * Stays null unless the intent carries "socialId"; only a non-null value is copied into the
     * model.
     */
    private String socialId = null;
    private LinearLayoutManager mLayoutManager;
    /**
     * Taken from the "IS_FACEBOOK_LOGIN" extra (false when absent) and passed to each signUpUser
     * call.
     */
    private Boolean isSocialLogin = false;
    private String phoneNumber;
    /**
     * Last clinic returned by "getcompanydata"; forwardClinicDocListPage reads its doctor list, so
     * it must have been set before that method runs.
     */
    private ClinicModel clinicModel;

    /**
     * Sets up the form once: fonts and sizes, intent prefill, build-specific sections, all
     * listeners, country-specific name and city fields, and finally a delayed build of the year
     * popup.
     */
    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        if (EventBus.getDefault().isRegistered(getBaseView())) {
            EventBus.getDefault().register(getBaseView());
        }
        setTextSize();
        String scidpref = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        scid = scidpref;
        // An empty or missing stored value becomes "1", so scid is never empty when it reaches the
        // welcome-notification request.
        if (scid == null || scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        // Each extra is copied only when its key is present, so a missing key leaves the matching
        // field null; the later null checks then skip prefilling that input.
        if (getBaseView().getActivity().getIntent().hasExtra("name")) {
            preName = getBaseView().getActivity().getIntent().getStringExtra("name");
        }
        if (getBaseView().getActivity().getIntent().hasExtra("lName")) {
            lName = getBaseView().getActivity().getIntent().getStringExtra("lName");
        }
        if (getBaseView().getActivity().getIntent().hasExtra("email")) {
            preEmail = getBaseView().getActivity().getIntent().getStringExtra("email");
        }
        if (getBaseView().getActivity().getIntent().hasExtra("phoneNumber")) {
            phoneNumber = getBaseView().getActivity().getIntent().getStringExtra("phoneNumber");
        }
        if (getBaseView().getActivity().getIntent().hasExtra("referralCode")) {
            referralCode = getBaseView().getActivity().getIntent().getStringExtra("referralCode");
        }
        if (getBaseView().getActivity().getIntent().hasExtra("IS_FACEBOOK_LOGIN")) {
            isSocialLogin = getBaseView().getActivity().getIntent().getBooleanExtra("IS_FACEBOOK_LOGIN", false);
        }

        if (getBaseView().getActivity().getIntent().hasExtra("socialId")) {
            socialId = getBaseView().getActivity().getIntent().getStringExtra("socialId");
        }

        if (socialId != null) {
            mCreateAccountModel.mSocialId.set(socialId);
        }

        if (getBaseView().getActivity().getIntent().hasExtra("password")) {
            String pass = getBaseView().getActivity().getIntent().getStringExtra("password");
            // Only the password extra is trimmed, so leading or trailing spaces passed in never
            // reach the model.
            mCreateAccountModel.mPassword.set(pass.trim());
        }

        // These two are set even when their extras were absent, so the model can receive null
        // here; onnextClicked later replaces the referral code with "" when none exists.
        mCreateAccountModel.mphoneNumber.set(phoneNumber);
        mCreateAccountModel.mreferralCode.set(referralCode);

        // A prefilled email is shown but locked against editing, and the model receives the same
        // value.
        if (preEmail != null) {
            getBaseView().edtEmail.setText(preEmail);
            getBaseView().edtEmail.setEnabled(false);
            mCreateAccountModel.mEmail.set(preEmail);
        }
        if (preName != null) {
            getBaseView().edtFirstName.setText(preName);
            mCreateAccountModel.mFname.set(preName);
        }
        if (lName != null) {
            getBaseView().edtLastName.setText(lName);
            mCreateAccountModel.mLname.set(lName);
        }
        // Non-dermatologist builds ask for a clinic id and hide the skin-colour, allergy,
        // living-environment and medicine-comment inputs, so none of those values are collected on
        // those builds.
        if (!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            getBaseView().edtClinicId.setVisibility(View.VISIBLE);
            getBaseView().llSkinType.setVisibility(View.GONE);

            getBaseView().txtAllery.setVisibility(View.GONE);
            getBaseView().radioGpAllergyMed.setVisibility(View.GONE);
            getBaseView().txtLivEnvironment.setVisibility(View.GONE);
            getBaseView().radioGpLivEnv.setVisibility(View.GONE);
            getBaseView().edtMedComment.setVisibility(View.GONE);
        } else {
            // Dermatologist builds show a horizontal list of six colour swatches whose tap handler
            // stores the chosen index.
            mLayoutManager = new LinearLayoutManager(getBaseView().getActivity(), LinearLayoutManager.HORIZONTAL, false);
            getBaseView().skinColorView.setLayoutManager(mLayoutManager);
            getBaseView().skinColorView.setItemAnimator(new DefaultItemAnimator());
            List<SkinColorModel> skinColorModelList = new ArrayList<>();
            SkinColorModel skinColorModel1 = new SkinColorModel("#f9e9cc", false);
            SkinColorModel skinColorModel2 = new SkinColorModel("#f6dbab", false);
            SkinColorModel skinColorModel3 = new SkinColorModel("#f1c27e", false);
            SkinColorModel skinColorModel4 = new SkinColorModel("#dfac6a", false);
            SkinColorModel skinColorModel5 = new SkinColorModel("#c68541", false);
            SkinColorModel skinColorModel6 = new SkinColorModel("#8c5425", false);
            skinColorModelList.add(skinColorModel1);
            skinColorModelList.add(skinColorModel2);
            skinColorModelList.add(skinColorModel3);
            skinColorModelList.add(skinColorModel4);
            skinColorModelList.add(skinColorModel5);
            skinColorModelList.add(skinColorModel6);
            SkinColorAdapter skinColorAdapter = new SkinColorAdapter(skinColorModelList);
            getBaseView().skinColorView.setAdapter(skinColorAdapter);
            skinColorAdapter.setOnItemClickListener(new SkinColorAdapter.OnItemClickListner() {
                @Override
                public void onItemClick(int position, SkinColorModel model) {
                    // Positions are stored one-based. Tapping the first swatch stores 1 and the
                    // sixth stores 6, while the 0 set just below remains until a swatch is tapped.
                    mCreateAccountModel.mColorType.set(position + 1);
                }
            });
            mCreateAccountModel.mColorType.set(0);
        }

        // Gender starts as "", so the gender check in onnextClicked fails until one of the two
        // gender buttons is pressed.
        mCreateAccountModel.mGender.set("");
        mCreateAccountModel.mDob.set(null);
        mCreateAccountModel.mMedicine.set("");
        getBaseView().txtSocailMedia.setTypeface(null, Typeface.ITALIC);
        // "No" is checked before the change listener below is attached, so this call does not fire
        // it; the explicit getValueFromCheckedRadio call fills mAllergey, which the next lines
        // read to hide the medicine comment field.
        getBaseView().radioGpAllergyMed.check(R.id.radioNo);
        mCreateAccountModel.getValueFromCheckedRadio((CreateAccountActivity) getBaseView().getActivity(), getBaseView().getString(R.string.allergy_medicine), getBaseView().radioGpAllergyMed);
        String valueEtxt = mCreateAccountModel.mAllergey.get();
        if (valueEtxt.equalsIgnoreCase(getBaseView().getString(R.string.string_yes))) {
            getBaseView().edtMedComment.setVisibility(View.VISIBLE);
        } else {
            getBaseView().edtMedComment.setVisibility(View.GONE);
        }

        // Opens the age picker. The "year" argument is the current year when edtDob is empty;
        // otherwise it is the current year minus the stored birth year, which is an age. A field
        // thirty years back from now gives 30. The field must hold digits here, because
        // Integer.parseInt throws on anything else.
        getBaseView().dob_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DobBottomSheetDialog dobBottomSheetDialog = new DobBottomSheetDialog();
                Bundle bundle = new Bundle();
                Calendar now = Calendar.getInstance();

                int  currentYear = now.get(Calendar.YEAR);
                String  birthYearText  = getBaseView().edtDob.getText().toString();
                if(!birthYearText.equalsIgnoreCase("")){
                    currentYear =  currentYear- Integer.parseInt(birthYearText);
                }

                bundle.putInt("year", currentYear);
                dobBottomSheetDialog.setArguments(bundle);
                dobBottomSheetDialog.setTimeSelectListener(new DobBottomSheetDialog.setTimeSelectListener() {
                    @Override
                    public void onTimeSelected(int age) {

                        // Converts the picked age back into a birth year, so picking 30 writes the
                        // current year minus 30 into edtDob. This is the inverse of the
                        // calculation made before the dialog opened.
                        int curentyear = Calendar.getInstance().get(Calendar.YEAR)-age;
                        getBaseView().edtDob.setText(""+curentyear);
                    }
                });
                dobBottomSheetDialog.show(getBaseView().getActivity().getSupportFragmentManager(), dobBottomSheetDialog.getTag());

            }
        });
        // Logs the analytics screen and a click event, blocks a quick second tap, then runs the
        // validation and submit chain.
        getBaseView().btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BeautyApplication.getInstance().logFirebaseScreen(getBaseView().getActivity(), "Skin_color_livingenvironment_medicine_allergy_page");
                BeautyApplication.getInstance().logFirebaseEvent("Medicine_Allergy_Completed_Button", "clicked");
                Util.preventTwoClick(v);
                onnextClicked();
            }
        });

        // Hides the soft keyboard for the focused view, then opens the year popup anchored to
        // age_year_btn. Nothing opens until the delayed setup has built quickAction.
        getBaseView().edtDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                View view = getBaseView().getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getBaseView().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (getBaseView() != null) {
                    if ((getBaseView().age_year_btn != null) && (quickAction != null)) {
                        quickAction.show(getBaseView().age_year_btn);
                    }
                }
            }
        });

        // Stores the localized "male" string as the gender and swaps the two border drawables so
        // only the chosen button looks selected; the female handler below mirrors it.
        getBaseView().btnMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCreateAccountModel.mGender.set(getBaseView().getResources().getString(R.string.str_male));
                getBaseView().btnMale.setBackgroundResource(R.drawable.gender_edit_boarder_color);
                getBaseView().btnFemale.setBackgroundResource(R.drawable.gender_edit_boarder);
            }
        });

        getBaseView().btnFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCreateAccountModel.mGender.set(getBaseView().getResources().getString(R.string.str_female));
                getBaseView().btnFemale.setBackgroundResource(R.drawable.gender_edit_boarder_color);
                getBaseView().btnMale.setBackgroundResource(R.drawable.gender_edit_boarder);
            }
        });

        // Only logs the value returned for the chosen living-environment answer.
        getBaseView().radioGpLivEnv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                L.d(TAG, mCreateAccountModel.getValueFromCheckedRadio((CreateAccountActivity) getBaseView().getActivity(), getBaseView().getString(R.string.living_environment), getBaseView().radioGpLivEnv));
            }
        });

        // Shows the medicine comment field only when the allergy answer equals the localized "yes"
        // string, ignoring case, and hides it for any other answer.
        getBaseView().radioGpAllergyMed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                L.d(TAG, mCreateAccountModel.getValueFromCheckedRadio((CreateAccountActivity) getBaseView().getActivity(), getBaseView().getString(R.string.allergy_medicine), getBaseView().radioGpAllergyMed));
                String valueEtxt = mCreateAccountModel.mAllergey.get();
                if (valueEtxt.equalsIgnoreCase(getBaseView().getString(R.string.string_yes))) {
                    getBaseView().edtMedComment.setVisibility(View.VISIBLE);
                } else {
                    getBaseView().edtMedComment.setVisibility(View.GONE);
                }
            }
        });

        // Blocks a double tap and opens the image source chooser; the picked image comes back
        // through onActivityResult.
        getBaseView().btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(getBaseView().btnTakePhoto);
                Utilities.pickImageOpts((CreateAccountActivity) getBaseView().getActivity());
            }
        });

        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBackTop(v);
            }
        });

        getBaseView().txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Same popup as the edtDob tap, but it hides the keyboard through the activity's own
        // helper.
        getBaseView().age_year_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreateAccountActivity) getBaseView().getActivity()).hideKeyboard();
                if (quickAction != null) {
                    quickAction.show(getBaseView().age_year_btn);
                }
            }
        });

        // The Indian-country build shows the last-name input and hides the city dropdown. Other
        // builds clear the last name, hide its input and the free-text city field, and route the
        // three dropdown views to this presenter's onClick.
        if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
            getBaseView().edtLastName_lay.setVisibility(View.VISIBLE);
            getBaseView().relDropDown.setVisibility(View.GONE);
            getBaseView().name_txt.setText(R.string.str_profile_fname);
            getBaseView().txtLivEnvironment.setText(R.string.living_environment);

        } else {
            mCreateAccountModel.mLname.set("");
            getBaseView().edtResidCity.setVisibility(View.GONE);
            getBaseView().edtLastName_lay.setVisibility(View.GONE);
            getBaseView().txtLivEnvironment.setText(R.string.str_create_acc_living_environment);
            getBaseView().imgDrop.setOnClickListener(this);
            getBaseView().txtSelectResidenceCity.setOnClickListener(this);
            getBaseView().relDropDown.setOnClickListener(this);
        }

        // These watchers clear and hide the matching error label on any edit, so an error shown by
        // onnextClicked disappears as soon as the user types.
        getBaseView().edtFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getBaseView().fname_error_view.setText("");
                getBaseView().fname_error_view.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getBaseView().edtLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getBaseView().lname_error_view.setText("");
                getBaseView().lname_error_view.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getBaseView().edtDob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getBaseView().dob_error_view.setText("");
                getBaseView().dob_error_view.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // On tablets the optional-clinic hint is hidden because onnextClicked requires a clinic id
        // on tablets.
        if (Utilities.isTabDevice(getBaseView().getContext())) {
            getBaseView().txt_clinic_option.setVisibility(View.GONE);
        }

        // Code to set data in spinner
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs about one second after setup on the main thread. It builds the year list
                // and the popup only if the view and activity still exist, so a screen closed
                // within that second does not crash here.
                if (getBaseView() != null) {
                    if ((CreateAccountActivity) getBaseView().getActivity() != null) {
                        spinerModelArrayList = Utilities.getYearsList((CreateAccountActivity) getBaseView().getActivity());
                        setPopUpData();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Sizes every label and input through Utilities.pixelsToSp and assigns a font by key: semibold
     * for the header, medium for labels and error text, regular for inputs.
     */
    private void setTextSize() {

        getBaseView().txtBack.setTextSize(Utilities.pixelsToSp(24));
        getBaseView().name_txt.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().edtFirstName.setTextSize(Utilities.pixelsToSp(16));
        getBaseView().fname_error_view.setTextSize(Utilities.pixelsToSp(14));

        getBaseView().txt_lastname.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().edtLastName.setTextSize(Utilities.pixelsToSp(16));
        getBaseView().lname_error_view.setTextSize(Utilities.pixelsToSp(14));

        getBaseView().txt_dob.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().txt_age.setTextSize(Utilities.pixelsToSp(14));

        getBaseView().edtDob.setTextSize(Utilities.pixelsToSp(16));
        getBaseView().dob_error_view.setTextSize(Utilities.pixelsToSp(14));

        getBaseView().txt_clinic.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().edtClinicId.setTextSize(Utilities.pixelsToSp(16));

        getBaseView().txt_promo.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().txt_promo2.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().txt_clinic_option.setTextSize(Utilities.pixelsToSp(14));
        getBaseView().promod_code_edit.setTextSize(Utilities.pixelsToSp(16));

        getBaseView().txtSocailMedia.setTextSize(Utilities.pixelsToSp(12));

        Utilities.setFont(getBaseView().txtBack, "FONT_SEMI_BOLD");

        Utilities.setFont(getBaseView().name_txt, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().edtFirstName, "FONT_REGULAR");

        Utilities.setFont(getBaseView().txt_lastname, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().fname_error_view, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().lname_error_view, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().dob_error_view, "FONT_MEDIUM");

        Utilities.setFont(getBaseView().edtLastName, "FONT_REGULAR");

        Utilities.setFont(getBaseView().txt_dob, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().txt_age, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().edtDob, "FONT_REGULAR");

        Utilities.setFont(getBaseView().txt_clinic, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().edtClinicId, "FONT_REGULAR");

        Utilities.setFont(getBaseView().txt_promo, "FONT_MEDIUM");
        Utilities.setFont(getBaseView().txt_promo2, "FONT_REGULAR");
        Utilities.setFont(getBaseView().txt_clinic_option, "FONT_REGULAR");
        Utilities.setFont(getBaseView().promod_code_edit, "FONT_REGULAR");
        Utilities.setFont(getBaseView().txtSocailMedia, "FONT_REGULAR");
    }

    /**
     * Guards against a double tap and hands Back to the activity's onBackPressed.
     */
    private void clickBackTop(View v) {
        Util.preventTwoClick(v);
        getBaseView().getActivity().onBackPressed();

    }

    /**
     * Prefill values from the intent; each stays null when its extra is absent.
     */
    private String preName;
    private String lName;
    private String preEmail;
    private String referralCode;

    /**
     * Puts the date text chosen in the base presenter's date picker into the birth-year field.
     */
    @Override
    protected void onDateSelectedWidthData(String selectedDate, int actionCode) {
        super.onDateSelectedWidthData(selectedDate, actionCode);
        getBaseView().edtDob.setText(selectedDate);
    }


    /**
     * Checks the form in a fixed order: first name, last name (Indian build only), gender, birth
     * year, then clinic id on tablets. The first failure shows its message and stops. Each failing
     * branch first clears the error on all seven inputs, so only one error shows at a time. When
     * every check passes, the form values are copied into the model and the request chain for the
     * build type starts.
     */
    private void onnextClicked() {
        if (!mCreateAccountModel.checkEmptyData((CreateAccountActivity) getBaseView().getActivity(), "test", getBaseView().edtFirstName.getText().toString())) {
            getBaseView().edtEmail.setError(null);
            getBaseView().edtCrePassword.setError(null);
            getBaseView().edtConfPassword.setError(null);
            getBaseView().edtFirstName.setError(null);
            getBaseView().edtLastName.setError(null);
            getBaseView().edtDob.setError(null);
            getBaseView().edtResidCity.setError(null);
            getBaseView().edtFirstName.setError(getBaseView().getResources().getString(R.string.str_plz_enter_fname));
            getBaseView().fname_error_view.setText(getBaseView().getResources().getString(R.string.str_plz_enter_fname));
            getBaseView().fname_error_view.setVisibility(View.VISIBLE);
            getBaseView().edtFirstName.requestFocus();


        } else if ((Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) && (!mCreateAccountModel.checkEmptyData((CreateAccountActivity) getBaseView().getActivity(), "test", getBaseView().edtLastName.getText().toString()))) {
            getBaseView().edtEmail.setError(null);
            getBaseView().edtCrePassword.setError(null);
            getBaseView().edtConfPassword.setError(null);
            getBaseView().edtFirstName.setError(null);
            getBaseView().edtLastName.setError(null);
            getBaseView().edtDob.setError(null);
            getBaseView().edtResidCity.setError(null);
            getBaseView().edtLastName.setError(getBaseView().getResources().getString(R.string.str_plz_enter_lname));
            getBaseView().lname_error_view.setText(getBaseView().getResources().getString(R.string.str_plz_enter_lname));
            getBaseView().lname_error_view.setVisibility(View.VISIBLE);
            getBaseView().edtLastName.requestFocus();


        } else if (!mCreateAccountModel.checkEmptyData((CreateAccountActivity) getBaseView().getActivity(), getBaseView().getString(R.string.str_gender), mCreateAccountModel.mGender.get())) {
            getBaseView().edtEmail.setError(null);
            getBaseView().edtCrePassword.setError(null);
            getBaseView().edtConfPassword.setError(null);
            getBaseView().edtFirstName.setError(null);
            getBaseView().edtLastName.setError(null);
            getBaseView().edtDob.setError(null);
            getBaseView().edtResidCity.setError(null);
            // Shakes the gender row sideways by 50 px: out, back, the other way and back, over 200
            // ms. Repeating twice more gives three passes, about 600 ms in all.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(getBaseView().gender_lay, "translationX", 0, 50, 0, -50, 0);
            objectAnimator.setRepeatCount(2);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setDuration(200);
            objectAnimator.start();
            Toast.makeText(getBaseView().getContext(), R.string.str_enter_gender, Toast.LENGTH_SHORT).show();



        } else if (!mCreateAccountModel.checkEmptyData((CreateAccountActivity) getBaseView().getActivity(), getBaseView().getString(R.string.choose_your_birth_year), getBaseView().edtDob.getText().toString())) {
            getBaseView().edtEmail.setError(null);
            getBaseView().edtCrePassword.setError(null);
            getBaseView().edtConfPassword.setError(null);
            getBaseView().edtFirstName.setError(null);
            getBaseView().edtLastName.setError(null);
            getBaseView().edtDob.setError(null);
            getBaseView().edtResidCity.setError(null);
            getBaseView().edtDob.setError(getBaseView().getResources().getString(R.string.str_enter_age));
            getBaseView().dob_error_view.setText(getBaseView().getResources().getString(R.string.choose_your_birth_year));
            getBaseView().dob_error_view.setVisibility(View.VISIBLE);
            getBaseView().edtDob.requestFocus();


        } else if (Utilities.isTabDevice(getBaseView().getContext()) && getBaseView().edtClinicId.getText().toString().isEmpty()) {
            // Tablets cannot continue without a clinic id; phones may leave it empty.
            Toast.makeText(getBaseView().getContext(), R.string.str_enter_valid_clinic_id, Toast.LENGTH_LONG).show();
            getBaseView().edtClinicId.requestFocus();
            return;
        } else {

            ((CreateAccountActivity) getBaseView().getActivity()).hideKeyboard();
            // Both city sources are checked, and the dropdown text is written second, so it wins
            // when both are filled.
            if (!getBaseView().edtResidCity.getText().toString().isEmpty()) {
                mCreateAccountModel.mResidentialCity.set(getBaseView().edtResidCity.getText().toString());
            }
            if (!getBaseView().txtSelectResidenceCity.getText().toString().isEmpty()) {
                mCreateAccountModel.mResidentialCity.set(getBaseView().txtSelectResidenceCity.getText().toString());
            }

            // An empty clinic id is stored as "" rather than left unset, so the getcompanydata
            // request always receives a string.
            if (!getBaseView().edtClinicId.getText().toString().isEmpty()) {
                mCreateAccountModel.mClinicId.set(getBaseView().edtClinicId.getText().toString());
            } else {
                mCreateAccountModel.mClinicId.set("");
            }
            if (!getBaseView().promod_code_edit.getText().toString().isEmpty()) {
                // The promo field replaces any referral code that came in the intent; an empty
                // field keeps the intent's code, or "" when none came.
                mCreateAccountModel.mreferralCode.set(getBaseView().promod_code_edit.getText().toString());
            } else {
                // A referral code from the intent survives only when the promo field is empty;
                // text typed into the promo field always takes precedence.
                mCreateAccountModel.mreferralCode.set(referralCode != null ? referralCode : "");
            }
            // Names are taken from the inputs at submit time, replacing any intent prefill and
            // clearing to "" when a field is empty.
            if (!getBaseView().edtFirstName.getText().toString().isEmpty()) {
                mCreateAccountModel.mFname.set(getBaseView().edtFirstName.getText().toString());
            } else {
                mCreateAccountModel.mFname.set("");
            }
            if (!getBaseView().edtLastName.getText().toString().isEmpty()) {
                mCreateAccountModel.mLname.set(getBaseView().edtLastName.getText().toString());
            } else {
                mCreateAccountModel.mLname.set("");
            }

            // Dermatologist path: with a network connection, show the progress view and sign up at
            // once if a device token is already stored; otherwise getDeviceToken fetches one and
            // then calls signUpUser itself.
            if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                    ((BaseActivity) getBaseView().getActivity()).showHideProgress(true);
                    String token = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");
                    if (token.equalsIgnoreCase("")) {
                        getDeviceToken(getBaseView().getActivity());
                    } else {
                        mCreateAccountModel.signUpUser(this, isSocialLogin);
                    }
                } else {
                    ToastUtil.showToastProd(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT);
                }
            } else {
                // Other builds look up the clinic first; the "getcompanydata" result decides in
                // onCallback whether account creation goes ahead.
                if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                    ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(true);
                    L.d(TAG, "Start Hit Api For " + " Action Name: getcompanydata");
                    mCreateAccountModel.getCompanyData(this, mCreateAccountModel.mClinicId.get(), "getcompanydata");
                } else {
                    Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Finishes only the hosting activity; any screens below it stay on the back stack.
     */
    public void onProcessComplete() {
        getBaseView().getActivity().finish();
    }

    /**
     * Handles picked images only when the result is RESULT_OK. Request 43 reads the image through
     * getCamData and request 44 through getGallryData with the returned intent; both set a thin
     * border, load the file path into imgAddPicture with Glide and store that path in mfilePath
     * for upload. Other request codes are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getBaseView().getActivity();
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 43:
                        ((CreateAccountActivity) getBaseView().getActivity()).getCamData(getBaseView().imgAddPicture);
                        getBaseView().imgAddPicture.setBorderWidth(1);
                        Glide.with(getBaseView()).load(((CreateAccountActivity) getBaseView().getActivity()).getImageFilePath()).into(getBaseView().imgAddPicture);
                        mCreateAccountModel.mfilePath.set(((CreateAccountActivity) getBaseView().getActivity()).getImageFilePath());

                        break;
                    case 44:
                        // A gallery result without data has no image, so the user sees a toast and
                        // the image path stays unchanged.
                        if (data == null) {
                            Toast.makeText(getBaseView().getActivity(), getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ((CreateAccountActivity) getBaseView().getActivity()).getGallryData(data, getBaseView().imgAddPicture);
                        getBaseView().imgAddPicture.setBorderWidth(1);
                        mCreateAccountModel.mfilePath.set(((CreateAccountActivity) getBaseView().getActivity()).getImageFilePath());
                        // Caching is turned off and the placeholder doubles as the error image.
                        // Glide therefore reads the file again each time, so a new picture saved
                        // under a reused path is not hidden by a cached copy.
                        RequestOptions requestOptions = new RequestOptions()
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .placeholder(R.drawable.d_profile_icon_new)
                                .error(R.drawable.d_profile_icon_new)
                                .priority(Priority.HIGH);
                        Glide.with(getBaseView()).load(((CreateAccountActivity) getBaseView().getActivity()).getImageFilePath()).apply(requestOptions).into(getBaseView().imgAddPicture);

                        break;
                    default:
                        L.d(TAG, getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED));
                        break;
                }
                break;
        }
    }

    /**
     * Only hides the progress view.
     */
    public void loginPage() {
        ((BaseActivity) getBaseView().getActivity()).showHideProgress(false);

    }

    /**
     * EventBus handler for the sign-up response. It clears the pending image path, saves the
     * names, logs a "sign_up" analytics event and then chooses the next screen.
     */
    @Subscribe
    public void onEvent(Response loginResponse) {
        mCreateAccountModel.mfilePath.set(null);
        SecurePreferencesManager.getInstance().putString("fname", getBaseView().edtFirstName.getText().toString());
        SecurePreferencesManager.getInstance().putString("lname", getBaseView().edtLastName.getText().toString());
        String userId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
        // The stored login type is lowercased, with "facebook" as the default. Any value other
        // than facebook or google is reported as "E-mail" when the model accepts it as an email
        // address, and as "Mobile" otherwise. A stored phone number such as "98765" becomes
        // "Mobile", while "facebook" is reported unchanged in lowercase.
        String loginType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("SOCIAL_LOGIN_TYPE", "facebook").toLowerCase();
        if (!loginType.equalsIgnoreCase("Facebook") && !loginType.equalsIgnoreCase("Google")) {
            if (mCreateAccountModel.isValidEmail(loginType)) {
                loginType = "E-mail";
            } else {
                loginType = "Mobile";
            }
        }

        Bundle params = new Bundle();
        // USER_ID must hold a decimal integer at this point; Integer.parseInt throws
        // NumberFormatException on anything else, including the empty default.
        params.putInt("user_id", Integer.parseInt(userId));
        params.putString("method", loginType);
        BeautyApplication.getInstance().logFirebaseEvent("sign_up", params);


        // When no clinic id was typed but the response lists clinics, those clinics open in
        // ClinicInfoActivity and the whole task is cleared. Otherwise tablets go straight to
        // HomeActivity and phones open ClinicIdDocListActivity carrying the full response.
        if (getBaseView().edtClinicId.getText().toString().isEmpty() && !loginResponse.getClinicInfo().isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) loginResponse.getClinicInfo());
            Intent intent = new Intent(getBaseView().getContext(), ClinicInfoActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("from", "createaccount");
            getBaseView().startActivity(intent);
            getBaseView().getActivity().finishAffinity();
        }else{
            if (Utilities.isTabDevice(getBaseView().getContext())){
                Intent intent = new Intent(getBaseView().getActivity(), HomeActivity.class);
                getBaseView().startActivity(intent);
                ((Activity) getBaseView().getActivity()).finishAffinity();
            }else{
                Intent intent = new Intent(getBaseView().getActivity(), ClinicIdDocListActivity.class);
                intent.putExtra("clickFrom", "register");
                intent.putExtra("email", loginResponse.getUser().getEmail());
                Bundle bundle = new Bundle();
                bundle.putSerializable("LOGIN DATA", loginResponse);
                intent.putExtras(bundle);
                getBaseView().startActivity(intent);
            }

        }


    }

    /**
     * Hides the progress view and shows the message, using the general error text when the message
     * is null. It only logs when the view is already gone.
     */
    public void showToast(String msg) {
        if (getBaseView() != null) {
            ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(false);
            // A toast without text fails, so an error without a message gets the general text.
            Toast.makeText(getBaseView().getActivity(), msg != null ? msg : getBaseView().getString(R.string.str_something_wrong), Toast.LENGTH_LONG).show();
        } else {
            L.d(TAG, "getBaseView : " + String.valueOf(getBaseView()));
        }
    }
    /**
     * Builds an About us and Contact us popup held in a local final variable, separate from the
     * quickAction field used for the year list.
     */
    private void setupPopup() {
        ActionItem aboutUsItem = new ActionItem(-1, getBaseView().getResources().getString(R.string.str_about_us), AppResources.getResources().getDrawable(R.drawable.question_mark_icon));
        ActionItem contactUsItem = new ActionItem(-1, getBaseView().getResources().getString(R.string.str_contact_us), AppResources.getResources().getDrawable(R.drawable.contact_us_icon));
        aboutUsItem.setSticky(true);
        contactUsItem.setSticky(true);
        final QuickAction quickAction = new QuickAction(getBaseView().getActivity(), 1, "Profile");
        quickAction.addActionItem(aboutUsItem);
        quickAction.addActionItem(contactUsItem);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Both items were created with id -1, so the click is told apart by comparing the
                // item title with the localized strings.
                String title = source.getActionItem(pos).getTitle();
                if (title.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_about_us))) {
                    AboutUsFragment fragment = new AboutUsFragment();
                    ((CreateAccountActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
                } else if (title.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_contact_us))) {
                    // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to apps that
                    // handle email; the recipient depends on the country build.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));
                    if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mail.example"});
                    } else {
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    }
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Clinic App" + " feedback for" + getAndroidNameVersion());
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi " + "SkinBeauty" + ",\n\nI have one question for you. Please help to answer it.\n" +
                            "My mobile phone information and questions were listed in below.\n" +
                            "\nMy name : _____ " +
                            "\nMy Phone model : _____ (like Samsung M53)" +
                            "\nAndroid version : _____ (can find this information from Settings/About/Android version)" +
                            "\nPhone memory : _____ " +
                            "\nMy mobile phone number (option) : _____ " +
                            "\nMy questions (or suggestions) : _____ " +
                            "\n\n\n\nThanks.\nSent from my Phone");
                    // Without any app able to take the intent, the chooser start throws
                    // ActivityNotFoundException and the user sees a "No mail app found" toast
                    // instead.
                    try {
                        getBaseView().startActivity(Intent.createChooser(emailIntent, "send mail"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getBaseView().getActivity(), "No mail app found!!!", Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        Toast.makeText(getBaseView().getActivity(), "Unexpected Error!!!", Toast.LENGTH_SHORT);
                    }
                }
                // Both items are sticky, so the popup is dismissed here explicitly after either
                // action.
                quickAction.dismiss();

            }
        });
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Finds the release name by reflection. It reads every public int constant of
     * Build.VERSION_CODES; the object passed in is ignored because the fields are static. It
     * appends " Android  <constant name> OS version <release>" for each constant equal to SDK_INT.
     * A field that cannot be read keeps -1 and never matches.
     */
    private String getAndroidNameVersion() {
        StringBuilder builder = new StringBuilder();
        for (Field fields : Build.VERSION_CODES.class.getFields()) {
            String fieldName = fields.getName();
            int fieldValue = -1;
            try {
                fieldValue = fields.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (fieldValue == Build.VERSION.SDK_INT) {

                builder.append(" Android  ").append(fieldName).append(" OS ").append("version ").append(Build.VERSION.RELEASE);
            }
        }
        return builder.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only hides the activity's progress view.
     */
    public void hideProgressBar() {
        ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(false);
    }

    /**
     * Routes each model result by action name, ignoring case. "javaAuthToken" finishes sign-up and
     * opens SignUpQueActivity. "updateuser" chains the welcome-notification request on a 200 code.
     * The welcome-notification result opens HomeActivity on a 200 code. "getcompanydata" validates
     * the clinic and continues to account creation.
     */
    @Override
    public void onCallback(String actionName, Object object) {
        if (actionName.equalsIgnoreCase("javaAuthToken")) {
            Toast.makeText(getBaseView().getActivity(), R.string.str_account_success, Toast.LENGTH_LONG).show();
            ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(false);
            mCreateAccountModel.mfilePath.set(null);
            SecurePreferencesManager.getInstance().putString("fname", getBaseView().edtFirstName.getText().toString());
            SecurePreferencesManager.getInstance().putString("lname", getBaseView().edtLastName.getText().toString());
            // Sign-up questions open with "isSkinProfile" as the string "false" and the click
            // source "register"; finishAffinity clears the whole task, so Back cannot return to
            // this form.
            Intent intent = new Intent(getBaseView().getContext(), SignUpQueActivity.class);
            intent.putExtra("isSkinProfile", "false");
            intent.putExtra(getBaseView().getResources().getString(R.string.str_click_from), "register");
            getBaseView().startActivity(intent);
            getBaseView().getActivity().finishAffinity();

        } else if (actionName.equalsIgnoreCase("updateuser")) {
            mCreateAccountModel.mfilePath.set(null);
            SecurePreferencesManager.getInstance().putString("fname", getBaseView().edtFirstName.getText().toString());
            SecurePreferencesManager.getInstance().putString("lname", getBaseView().edtLastName.getText().toString());
            UploadImage loginResponse = (UploadImage) object;
            // Only a non-null result with response code 200 continues, reusing the scid chosen
            // earlier. Any other result hides the progress view, and a non-null one also shows its
            // message.
            if ((loginResponse != null) && (loginResponse.getResponseCode() == 200)) {
                L.e(TAG, "Start Hit Api For " + " Action Name: " + Constants.ApiAction.GetWelcomeNotification);
                mCreateAccountModel.getWelcomeNotification(this, Constants.ApiAction.GetWelcomeNotification, scid);
            } else {
                ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(false);
                if (loginResponse != null) {
                    L.d(TAG, loginResponse.getResponse());
                    Toast.makeText(getBaseView().getActivity(), loginResponse.getResponse(), Toast.LENGTH_LONG).show();
                }
            }
        } else if (actionName.equalsIgnoreCase(Constants.ApiAction.GetWelcomeNotification)) {
            ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(false);
            UploadImage loginResponse = (UploadImage) object;
            if ((loginResponse != null) && (loginResponse.getResponseCode() == 200)) {
                L.e(this.getClass(), loginResponse.getResponse());
                Intent intent = new Intent(getBaseView().getActivity(), HomeActivity.class);
                getBaseView().getActivity().startActivity(intent);
                getBaseView().getActivity().finishAffinity();
            } else if (loginResponse != null) {
                L.d(TAG, loginResponse.getResponse());
                Toast.makeText(getBaseView().getActivity(), loginResponse.getResponse(), Toast.LENGTH_LONG).show();
            }
        } else if (actionName.equalsIgnoreCase("getcompanydata")) {
            // A missing clinic model is treated as an invalid clinic id. A clinic with no doctors
            // stops with its own message, and only a non-empty doctor list goes on to account
            // creation.
            clinicModel = (ClinicModel) object;
            if (clinicModel != null) {
                // The clinic's scid and campaign id are saved before the doctor-list check, so
                // they stay stored even when that check stops the flow.
                scid = String.valueOf(clinicModel.getScid());
                SecurePreferencesManager.getInstance().putString("scid", scid);
                SecurePreferencesManager.getInstance().putString("campaignId", clinicModel.getCampaignId());
                List<DoctorListModel> list = clinicModel.getDoctorList();
                if (list != null && list.size() > 0) {
                    L.d(TAG, "List Found");
                    // As in the dermatologist path, a missing device token is fetched first, and
                    // getDeviceToken then calls communicationCreateAccount once it arrives.
                    String token = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");
                    if (token.equalsIgnoreCase("")) {
                        getDeviceToken(getBaseView().getActivity());
                    } else {
                        L.d(TAG, "Start Hit Api For " + " Action Name: CommunicationCreateAccount");
                        mCreateAccountModel.communicationCreateAccount(this);
                    }
                } else {
                    L.d(TAG, "List Empty!");
                    ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(false);
                    Toast.makeText(getBaseView().getActivity(), R.string.str_no_doctors_in_clinic, Toast.LENGTH_LONG).show();
                }
            } else {
                L.d(TAG, "ClinicModel is null");
                ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(false);
                Toast.makeText(getBaseView().getActivity(), R.string.str_enter_valid_clinic_id, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the doctor list for the clinic held in clinicModel with the prefilled email. Nothing
     * happens when the list is null or empty, and a failed start is only logged.
     */
    private void forwardClinicDocListPage() {
        List<DoctorListModel> list = clinicModel.getDoctorList();
        if (list != null && list.size() > 0) {
            L.d(TAG, "List Found");
            try {
                Intent intent = new Intent(getBaseView().getActivity(), ClinicIdDocListActivity.class);
                intent.putExtra("clickFrom", "register");
                intent.putExtra("email", preEmail);
                Bundle bundle = new Bundle();
                bundle.putSerializable("doctorClinicListing", clinicModel);

                intent.putExtras(bundle);
                getBaseView().startActivity(intent);
            } catch (Exception e) {
                L.d(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens HomeActivity and clears the task so Back cannot return to sign-up.
     */
    private void gotoHomePage() {
        Intent intent = new Intent(getBaseView().getActivity(), HomeActivity.class);
        getBaseView().startActivity(intent);
        getBaseView().getActivity().finishAffinity();
    }

    /**
     * An error without an action name resets "isclinicupdated" and shows the login alert, which
     * clears every secure preference.
     */
    @Override
    public void onError(String throwable) {
        L.d(TAG, throwable);
        SecurePreferencesManager.getInstance().putBoolean("isclinicupdated",false);
        showLoginAlert();
    }

    /**
     * Clinic lookup errors whose text contains the localized unauthorized string are shown as an
     * invalid clinic id, and other lookup errors show the raw text. "updateuser" errors show the
     * raw text. Any other action falls through to the login alert.
     */
    @Override
    public void onError(String actionName, String throwable) {
        L.d(TAG, throwable);
        SecurePreferencesManager.getInstance().putBoolean("isclinicupdated", false);
        if (actionName.equalsIgnoreCase("getcompanydata")) {
            ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(false);
            if (throwable.contains(getBaseView().getString(R.string.str_http_unauthorized))) {
                Toast.makeText(getBaseView().getActivity(), R.string.str_enter_valid_clinic_id, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getBaseView().getActivity(), throwable, Toast.LENGTH_LONG).show();
            }
        } else if (actionName.equalsIgnoreCase("updateuser")) {
            ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(false);
            Toast.makeText(getBaseView().getActivity(), throwable, Toast.LENGTH_LONG).show();
        } else {
            showLoginAlert();
        }

    }

    /**
     * Clears the whole secure preference store, including the stored device token and scid, so the
     * next attempt fetches a new token and scid falls back to "1".
     */
    private void showLoginAlert() {
        ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(false);
        SecurePreferencesManager manager = SecurePreferencesManager.getInstance();
        L.d(TAG, "DATA Clear");
        manager.clearPref();
        Utilities.showDialog(getBaseView().getActivity(), "Login Alert!", getBaseView().getResources().getString(R.string.str_login_fail));
    }

    /**
     * A successful fetch continues with signUpUser on dermatologist builds and with
     * communicationCreateAccount on other builds.
     */
    public void getDeviceToken(Activity context) {
        // On failure the progress view is hidden on the UI thread and nothing else runs, so the
        // user can tap Next again. On success the token is saved first, so later submits skip this
        // fetch.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    L.d(this.getClass().getSimpleName(), "Fetching FCM registration token failed" + task.getException());
                    getBaseView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(false);
                        }
                    });
                    return;
                }
                String token = task.getResult();
                L.e(this.getClass().getSimpleName(), "Device Token received");
                SecurePreferencesManager.getInstance().putString("devicetoken", token);
                if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                    mCreateAccountModel.signUpUser(CreateAccountFragmentPresenter.this, isSocialLogin);
                } else {
                    mCreateAccountModel.communicationCreateAccount(CreateAccountFragmentPresenter.this);
                }
            }
        });
    }

    /**
     * All three city dropdown views show the quickAction field anchored to imgDrop after hiding
     * the keyboard, and do nothing while it is null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDrop:
                if (quickAction != null) {
                    ((CreateAccountActivity) getBaseView().getActivity()).hideKeyboard(getBaseView().imgDrop, getBaseView().getActivity());
                    quickAction.show(getBaseView().imgDrop);
                }
                break;
            case R.id.relDropDown:
                if (quickAction != null) {
                    ((CreateAccountActivity) getBaseView().getActivity()).hideKeyboard(getBaseView().imgDrop, getBaseView().getActivity());
                    quickAction.show(getBaseView().imgDrop);
                }
                break;
            case R.id.txtSelectResidenceCity:
                if (quickAction != null) {
                    ((CreateAccountActivity) getBaseView().getActivity()).hideKeyboard(getBaseView().imgDrop, getBaseView().getActivity());
                    quickAction.show(getBaseView().imgDrop);
                }
                break;
        }
    }

    /**
     * Clears the flag on the previously chosen year, marks the new one, writes its title into
     * edtDob and clears that field's error. It then drops the popup and builds a new one, so the
     * next open shows the new checkmark.
     */
    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        // lastSelectPos starts at 0, so the first pick clears the flag on index 0, which is
        // harmless when that flag was already false.
        spinerModelArrayList.get(lastSelectPos).setSelcted(false);
        spinerModelArrayList.get(pos).setSelcted(true);
        String title = source.getActionItem(pos).getTitle();
        getBaseView().edtDob.setText(title);
        getBaseView().edtDob.setError(null);
        if (quickAction != null) {
            quickAction.dismiss();
        }
        if (quickAction != null) {
            quickAction = null;
        }
        setPopUpData();
    }

    /**
     * Year entries with their selected flags; setPopUpData reads the flags and onItemClick changes
     * them.
     */
    private ArrayList<SpinerModel> spinerModelArrayList;
    /**
     * Index of the entry that carried the selected flag during the last popup build.
     */
    private int lastSelectPos;

    /**
     * Creates a new popup from spinerModelArrayList. The selected entry gets the checked icon, is
     * added through the two-argument addActionItem with its index and becomes lastSelectPos. Every
     * other entry gets the plain circle and has its flag cleared. For three entries with index 1
     * selected, entries 0 and 2 show circles, entry 1 shows the check and lastSelectPos becomes 1;
     * with no selected entry, lastSelectPos keeps its earlier value.
     */
    private void setPopUpData() {
        quickAction = new QuickAction(getBaseView().getActivity(), 1, "city_new");
        for (int i = 0; i < spinerModelArrayList.size(); i++) {
            if (spinerModelArrayList.get(i).isSelcted) {
                lastSelectPos = i;
                ActionItem cityItem = new ActionItem(i, spinerModelArrayList.get(i).getText(), AppResources.getResources().getDrawable(R.drawable.checked));
                cityItem.setSticky(true);
                quickAction.addActionItem(cityItem, i);
            } else {
                ActionItem cityItem = new ActionItem(i, spinerModelArrayList.get(i).getText(), AppResources.getResources().getDrawable(R.drawable.smallcirclewithoutborder));
                cityItem.setSticky(true);
                quickAction.addActionItem(cityItem);
                spinerModelArrayList.get(i).setSelcted(false);
            }
        }
        quickAction.setOnActionItemClickListener(this);
        // Dismissing the popup also drops and rebuilds it, so every open starts from a freshly
        // built popup that matches the current flags.
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (quickAction != null) {
                    quickAction = null;
                }
                setPopUpData();
            }
        });

    }
}
