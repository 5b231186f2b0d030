/*
 * Presenter for the profile editing screen. It fetches a profile for the stored scid through
 * EditProfileModel, fills the fragment's fields in sendProfileData, tracks edits to enable a
 * "don't save" reset button, validates and submits changes, and handles photo picking, logout and
 * help links. Build flags reshape the form: BeautyBuildConfig.APP_TYPE_DERMATOLOGIST adds skin
 * colour, allergy and living environment inputs, and Constants.isIndian picks a free-text city
 * field over a popup city picker. The text watcher, the radio listeners and the button handlers
 * all write to totalCount, COUNT_MAX, isDontsave, isRadioClick and the view's isProfileChange, so
 * a change to one path affects the others. On the ApiCallback methods, success and an HTTP 401
 * error both wipe local session data and return to LoginActivity.
 */
package com.norsato.features.profile.editprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.profile.ProfileData;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.water.SpinerModel;
import com.norsato.features.login.LoginActivity;
import com.norsato.features.login.createaccount.SkinColorAdapter;
import com.norsato.features.login.createaccount.SkinColorModel;
import com.norsato.features.profile.AboutUsFragment;
import com.norsato.features.profile.IsUpdate;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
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
import com.facebook.login.LoginManager;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements four listener roles itself. ApiCallback takes model results, TextWatcher serves the
 * text fields registered in onCreatePresenter, View.OnClickListener handles the three city picker
 * triggers, and QuickAction.OnActionItemClickListener handles a city choice in the picker built by
 * setPopUpData.
 */
class EditProfilePresenter extends BasePresenter<EditProfilePresenter, EditProfileFragment> implements ApiCallback, TextWatcher, View.OnClickListener, QuickAction.OnActionItemClickListener {

    /**
     * Last profile passed to sendProfileData. The don't-save handler hands it back to
     * sendProfileData, which reads it without a null check, so a profile must have arrived before
     * that button is used.
     */
    private ProfileData profileData;
    @Model
    EditProfileModel mEditProfileModel;
    /**
     * Logout confirmation dialog. The dialog's own buttons dismiss this field, so showDialog must
     * store the new dialog here before it is shown.
     */
    private AlertDialog alertDialog;
    /**
     * Account id read from secure preferences in onCreatePresenter and passed to both
     * fetchProfileData and updateProfileData; an empty stored value is replaced by "1".
     */
    private String scid;
    /**
     * City picker popup. It stays null until setPopUpData runs in the non-Indian path of
     * sendProfileData and is rebuilt after each selection or dismissal; onClick ignores taps while
     * it is null.
     */
    private QuickAction quickAction;
    /**
     * City entries with their selection flags. setPopUpData draws the picker from this list and
     * onItemClick moves the flag.
     */
    private ArrayList<SpinerModel> spinerModelArrayList;
    /**
     * Index of the city that was marked when the picker was last built; onItemClick clears this
     * entry before it marks the new one.
     */
    private int lastSelectPos;

    /**
     * Set by the don't-save handler so that the next sendProfileData rebuilds the skin colour list
     * from scratch and then clears isRadioClick.
     */
    private boolean setDefaultColor;
    /**
     * The skin colour adapter and its layout manager exist only in the dermatologist build,
     * created in onCreatePresenter; each use of them further down sits behind the same build flag.
     */
    private SkinColorAdapter skinColorAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Zero-based index of the highlighted skin colour, or -1 for none. sendProfileData sets it
     * from the profile's one-based colour type.
     */
    private int selectedPos = -1;


    @AutoDispose private Property<Disposable> mSaveClicksDisposable;
    @AutoDispose private Property<Disposable> mDontSaveClicksDisposable;
    @AutoDispose private Property<Disposable> mbtnTakePhotoClicksDisposable;
    @AutoDispose private Property<Disposable> mbtnMaleClicksDisposable;
    @AutoDispose private Property<Disposable> mbtnFemaleClicksDisposable;
    @AutoDispose private Property<Disposable> mClickLogoutDisposable;
    @AutoDispose private Property<Disposable> mDateClicksDisposable;
    /**
     * The six skin colour entries shown by skinColorAdapter; the click listener and
     * sendProfileData flip their selected flags.
     */
    List<SkinColorModel> colorStr;

    /**
     * Counts text and radio change events since the screen opened or since the last don't-save.
     * Once it passes COUNT_MAX, the next change enables the don't-save button.
     */
    private int totalCount;
    /**
     * True from a don't-save click until the first text change of the refill that follows; that
     * change disables the button and clears this flag again.
     */
    private boolean isDontsave;
    private boolean isMedicine;
    /**
     * One-based position of the city last picked in the popup.
     */
    private int selectedResidencePos;
    /**
     * Set once the loaded profile carries a picture URL.
     */
    private boolean isPic;
    /**
     * While true, both radio group listeners return at once, so check calls made during a refill
     * do not count as edits. dontSaveButtonEnable clears it, and so does the setDefaultColor path
     * of sendProfileData.
     */
    private boolean isRadioClick;


    /**
     * Threshold for totalCount: 6 in the dermatologist build, and lowered to 3 in
     * onCreatePresenter for other builds. Filling the form with setText also fires the text
     * watcher, so counted events up to this value enable the don't-save button only when
     * isProfileChange is already set. With 6, for example, the seventh counted event is the first
     * that enables it on its own.
     */
    private int COUNT_MAX = 6;

    /**
     * Runs once when the screen is created. It reads scid, adapts the form to the build flags,
     * starts the profile fetch with this presenter as callback, and wires every button, radio
     * group and text listener.
     */
    @Override
    public void onCreatePresenter(Bundle savedState) {
        L.d(getClass(), "On Create");
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            this.scid = "1";
        }

        // Hides the home bars while this screen is open; both back controls below show them again.
        if (getBaseView().getActivity() instanceof HomeActivity)
            ((HomeActivity) getBaseView().getActivity()).hideTopAndBottomBarEditProfile();

        // The dermatologist build gets a horizontal skin colour list. Other builds hide the skin,
        // allergy, living environment and medicine comment inputs and lower COUNT_MAX to 3.
        if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            mLayoutManager = new LinearLayoutManager(getBaseView().getContext(), LinearLayoutManager.HORIZONTAL, false);
            getBaseView().skinColorView.setLayoutManager(mLayoutManager);
            getBaseView().skinColorView.setItemAnimator(new DefaultItemAnimator());
            setSkinColorType();
        } else {
            isMedicine = true;
            COUNT_MAX = 3;
            getBaseView().llSkinType.setVisibility(View.GONE);
            getBaseView().txtAllery.setVisibility(View.GONE);
            getBaseView().radioGpAllergyMed.setVisibility(View.GONE);
            getBaseView().txtLivEnvironment.setVisibility(View.GONE);
            getBaseView().radioGpLivEnv.setVisibility(View.GONE);
            getBaseView().edtMedComment.setVisibility(View.GONE);
            // These setText calls run before addTextChangedListener is called further down, so
            // they do not add to totalCount.
            getBaseView().edtCrePassword.setText("");
            getBaseView().edtConfPassword.setText("");
            getBaseView().edtMedComment.setText("");
        }
        // Builds the overflow menu behind editllMore (about us, contact, logout); it is separate
        // from the city picker held in the quickAction field.
        setupPopup();
        // Indian layouts use the free-text city field and hide the dropdown; other layouts hide
        // the text field and use the popup picker.
        if (Constants.isIndian) {
            getBaseView().relDropDown.setVisibility(View.GONE);
        } else {
            getBaseView().edtResidCity.setVisibility(View.GONE);
        }

        getBaseView().txtLoggedIn.setTypeface(null, Typeface.ITALIC);
        getBaseView().txtChangePro.setTypeface(null, Typeface.ITALIC);

        // Fetches only when online. The progress shown here is hidden again in sendProfileData or
        // the ApiCallback methods; offline, only a toast appears and the form stays unfilled.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
            mEditProfileModel.fetchProfileData(this, scid);
        } else {
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }

        // Both back controls only hide the keyboard and restore the home bars; they save nothing.
        getBaseView().btnBackEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getBaseView().getActivity()).hideKeyboard();
                 ((HomeActivity) getBaseView().getActivity()).showTopAndBottomBar();
            }
        });
        getBaseView().txtBackEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getBaseView().getActivity()).hideKeyboard();
                ((HomeActivity) getBaseView().getActivity()).showTopAndBottomBar();

            }
        });

        // Util.preventTwoClick is given the save button before onSaveClicked runs its validation
        // and submission.
        mSaveClicksDisposable.set(RxView.clicks(getBaseView().btnSave).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Util.preventTwoClick(getBaseView().btnSave);
                onSaveClicked();
            }
        }));

        // Don't save resets the form. It zeroes totalCount, sets isDontsave and setDefaultColor,
        // then replays the stored profileData through sendProfileData. The first text change
        // during that replay sees isDontsave and disables the button again.
        mDontSaveClicksDisposable.set(RxView.clicks(getBaseView().btnDontSave).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Util.preventTwoClick(getBaseView().btnTakePhoto);
                totalCount = 0;
                isDontsave = true;
                setDefaultColor = true;
                EditProfilePresenter.this.sendProfileData(EditProfilePresenter.this.profileData);
            }
        }));

        // A living environment change counts as an edit unless isRadioClick is set. The checked
        // value is only logged here; it is not written to the model.
        getBaseView().radioGpLivEnv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (isRadioClick) return;
                totalCount++;
                // Enables the button once totalCount exceeds COUNT_MAX or the view already flags a
                // change, but never while a don't-save refill is running.
                if (!isDontsave && (totalCount > COUNT_MAX || getBaseView().isProfileChange)) {
                    dontSaveButtonEnable();
                }
                L.d(getBaseView().getClass().getSimpleName(), mEditProfileModel.getValueFromCheckedRadio(EditProfilePresenter.this.getBaseView(), getBaseView().getString(R.string.living_environment), getBaseView().radioGpLivEnv));
            }
        });

        // An allergy change is counted the same way as the living environment radios, and the
        // label of the chosen button is then copied into the model.
        getBaseView().radioGpAllergyMed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (isRadioClick) return;
                totalCount++;
                if (!isDontsave && (totalCount > COUNT_MAX || getBaseView().isProfileChange)) {
                    dontSaveButtonEnable();
                }
                int select = group.getCheckedRadioButtonId();
                RadioButton rbSelected = getBaseView().getActivity().findViewById(select);
                // mAllergey receives the displayed label text, whereas sendProfileData stores the
                // string form of a Boolean.
                mEditProfileModel.mAllergey.set(rbSelected.getText().toString());
                L.d(getBaseView().getClass().getSimpleName(), mEditProfileModel.getValueFromCheckedRadio(EditProfilePresenter.this.getBaseView(), getBaseView().getString(R.string.allergy_medicine), getBaseView().radioGpAllergyMed));
                if (rbSelected.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.string_yes))) {
                    isMedicine = false;
                    getBaseView().edtMedComment.setVisibility(View.GONE);
                } else {
                    isMedicine = true;
                    getBaseView().edtMedComment.setVisibility(View.GONE);
                }
            }
        });

        // Choosing a photo counts as a change at once. Utilities.pickImageOpts starts the picker
        // on HomeActivity, and onActivityResult handles the camera and gallery results.
        mbtnTakePhotoClicksDisposable.set(RxView.clicks(getBaseView().btnTakePhoto).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Util.preventTwoClick(getBaseView().btnTakePhoto);
                dontSaveButtonEnable();
                Utilities.pickImageOpts(((HomeActivity) getBaseView().getActivity()));
            }
        }));

        // The male and female handlers write the localized gender string into mGender and swap the
        // highlight colours and borders, so only the tapped button looks selected.
        mbtnMaleClicksDisposable.set(RxView.clicks(getBaseView().btnMale).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Util.preventTwoClick(getBaseView().btnMale);
                dontSaveButtonEnable();
                mEditProfileModel.mGender.set(EditProfilePresenter.this.getBaseView().getResources().getString(R.string.str_male));
                getBaseView().btnMale.setHintTextColor(ContextCompat.getColor(((HomeActivity) EditProfilePresenter.this.getBaseView().getActivity()), R.color.color_pink));
                getBaseView().btnFemale.setHintTextColor(ContextCompat.getColor(((HomeActivity) EditProfilePresenter.this.getBaseView().getActivity()), R.color.grey));
                getBaseView().btnMale.setBackgroundResource(R.drawable.gender_edit_boarder_color);
                getBaseView().btnFemale.setBackgroundResource(R.drawable.gender_edit_boarder);
            }
        }));

        mbtnFemaleClicksDisposable.set(RxView.clicks(getBaseView().btnFemale).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Util.preventTwoClick(getBaseView().btnFemale);
                dontSaveButtonEnable();
                mEditProfileModel.mGender.set(EditProfilePresenter.this.getBaseView().getResources().getString(R.string.str_female));
                getBaseView().btnFemale.setBackgroundResource(R.drawable.gender_edit_boarder_color);
                getBaseView().btnMale.setBackgroundResource(R.drawable.gender_edit_boarder);
                getBaseView().btnMale.setHintTextColor(ContextCompat.getColor(((HomeActivity) EditProfilePresenter.this.getBaseView().getActivity()), R.color.grey));
                getBaseView().btnFemale.setHintTextColor(ContextCompat.getColor(((HomeActivity) EditProfilePresenter.this.getBaseView().getActivity()), R.color.color_pink));
            }
        }));


        // Logout first asks for confirmation through showDialog.
        mClickLogoutDisposable.set(RxView.clicks(getBaseView().relLogout).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Util.preventTwoClick(getBaseView().relLogout);
                EditProfilePresenter.this.showDialog();
            }
        }));

        // ACTION_SENDTO with a bare mailto: URI lists only email apps. The recipient depends on
        // APP_COUNTRY, and a missing mail app produces a toast instead of a crash.
        getBaseView().contact_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@medora.example"});
                } else {
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@medora.example"});
                }

                // The string from getAndroidNameVersion begins with a space, so the subject reads
                // "for Android ..."; when no version code matches, the subject ends at "for".
                intent.putExtra(Intent.EXTRA_SUBJECT, "Medora feedback for" + getAndroidNameVersion());
                intent.putExtra(Intent.EXTRA_TEXT, "Hi Glowly,\n\nI have one question for you. Please help to answer it.\nMy mobile phone information and questions were listed in below.\n\nMy name : _____ \nMy Phone model : _____ (like Samsung M53)\nAndroid version : _____ (can find this information from Settings/About/Android version)\nPhone memory : _____ \nMy mobile phone number (option) : _____ \nMy questions (or suggestions) : _____ \n\n\n\nThanks.\nSent from my Phone");
                try {
                    getBaseView().startActivity(Intent.createChooser(intent, "send mail"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getBaseView().getActivity(), "No mail app found!!!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getBaseView().getActivity(), "Unexpected Error!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens Constants.PRIVACY_URL with ACTION_VIEW in whatever app handles the link.
        getBaseView().txtPrivacyPolicyNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = Constants.PRIVACY_URL;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getBaseView().startActivity(i);
            }
        });

        // Email cannot be edited here. Each field registered next adds to totalCount through
        // beforeTextChanged and updates the button state through onTextChanged.
        getBaseView().edtEmail.setEnabled(false);
        getBaseView().edtCrePassword.addTextChangedListener(this);
        getBaseView().edtConfPassword.addTextChangedListener(this);
        getBaseView().edtFirstName.addTextChangedListener(this);
        getBaseView().edtLastName.addTextChangedListener(this);
        getBaseView().edtResidCity.addTextChangedListener(this);
        getBaseView().edtMedComment.addTextChangedListener(this);
        // imgDrop, the city label and the dropdown row all route to onClick, which opens the city
        // picker.
        getBaseView().imgDrop.setOnClickListener(this);
        getBaseView().txtSelectResidenceCity.setOnClickListener(this);
        getBaseView().relDropDown.setOnClickListener(this);
        // The screen starts with don't save disabled and isProfileChange false; passing false
        // leaves isRadioClick unchanged.
        dontSaveButtonDisable(false);

        // edtDob holds a birth year, so the value put under "year" is really an age. A birth year
        // of the current year minus 25 sends 25, and an empty field sends the current year itself.
        // Integer.parseInt expects the field to hold a plain number.
        getBaseView().dob_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DobBottomSheetDialog dobBottomSheetFragment = new DobBottomSheetDialog();
                Bundle bundle = new Bundle();
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                if (!getBaseView().edtDob.getText().toString().equalsIgnoreCase("")) {
                    year = year - Integer.parseInt(getBaseView().edtDob.getText().toString());
                }

                bundle.putInt("year", year);
                dobBottomSheetFragment.setArguments(bundle);
                dobBottomSheetFragment.setTimeSelectListener(new DobBottomSheetDialog.setTimeSelectListener() {
                    @Override
                    public void onTimeSelected(final int age) {
                        // Turns the picked age back into a birth year. Age 25 shows the current
                        // year minus 25.
                        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                        int finalYear = currentYear - age;
                        getBaseView().edtDob.setText("" + finalYear);

                    }
                });
                dobBottomSheetFragment.show(getBaseView().getActivity().getSupportFragmentManager(), dobBottomSheetFragment.getTag());
            }
        });

        // The gender sheet receives the current text, and a choice writes both mGender and
        // edtGender; this path does not change the don't-save state.
        getBaseView().gender_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GenderBottomSheetDialog genderBottomSheetFragment = new GenderBottomSheetDialog();
                Bundle bundle = new Bundle();
                bundle.putString("gender", getBaseView().edtGender.getText().toString());

                genderBottomSheetFragment.setArguments(bundle);
                genderBottomSheetFragment.setTimeSelectListener(new GenderBottomSheetDialog.setGenderSelectListener() {
                    @Override
                    public void onGenderSelected(final String gender) {
                        mEditProfileModel.mGender.set(gender);
                        getBaseView().edtGender.setText(gender);

                    }
                });
                genderBottomSheetFragment.show(getBaseView().getActivity().getSupportFragmentManager(), genderBottomSheetFragment.getTag());
            }
        });
        // Password changes happen in a separate fragment pushed into the container.
        getBaseView().change_pass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordChangeFragment passwordChangeFragment = new PasswordChangeFragment();
                ((HomeActivity) getBaseView().getActivity()).pushFragment(passwordChangeFragment, R.id.container);
            }
        });
        // Logs a Firebase event first, then shares the referral code through
        // Utilities.shareRefCode.
        getBaseView().refer_now_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeautyApplication.getInstance().logFirebaseEvent("Refer_Now_Button", "clicked");
                Utilities.shareRefCode((HomeActivity) getBaseView().getActivity(), "friends");
            }
        });
    }

    /**
     * Builds the six colour entries, all unselected, with a fresh adapter. sendProfileData calls
     * it again to drop any highlight before it marks the stored colour.
     */
    private void setSkinColorType() {
        colorStr = new ArrayList<>();
        colorStr.add(new SkinColorModel("#f9e9cc", false));
        colorStr.add(new SkinColorModel("#f6dbab", false));
        colorStr.add(new SkinColorModel("#f1c27e", false));
        colorStr.add(new SkinColorModel("#dfac6a", false));
        colorStr.add(new SkinColorModel("#c68541", false));
        colorStr.add(new SkinColorModel("#8c5425", false));
        skinColorAdapter = new SkinColorAdapter(colorStr);
        getBaseView().skinColorView.setAdapter(skinColorAdapter);
        skinColorAdapter.setOnItemClickListener(new SkinColorAdapter.OnItemClickListner() {

            @Override
            public void onItemClick(int item, SkinColorModel skinColorModel) {
                // Choosing a colour counts as a change. The listener stores a one-based colour
                // type, so tapping the third swatch (item 2) sets mColorType to 3. The adapter
                // entry is then replaced by a selected model built from
                // Constants.SKIN_COLOR_TYPE_ARRAY at the same index, so that array needs an entry
                // for each of the six positions.
                dontSaveButtonEnable();

                // Clears the flag on the swatch that sendProfileData marked; selectedPos is
                // written only there.
                if (selectedPos > -1)
                    colorStr.get(selectedPos).setSelected(false);

                mEditProfileModel.mColorType.set(item + 1);
                skinColorAdapter.updateData(item, new SkinColorModel(Constants.SKIN_COLOR_TYPE_ARRAY[item], true));

            }

        });
    }


    /**
     * Builds a new dialog on each call and stores it in the field that the dialog's buttons
     * dismiss. Back and outside touches cannot close it, so one of its two buttons must be used.
     * Any exception is printed and nothing is shown.
     */
    private void showDialog() {
        try {
            alertDialog = createIncomingCallDialog();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Inflates logout_dialog against the activity's content view without attaching it. The button
     * listeners refer to the alertDialog field, not to the local variable of the same name
     * declared below, so they dismiss the dialog only after showDialog has stored it.
     */
    public AlertDialog createIncomingCallDialog() {
        ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.logout_dialog, viewGroup, false);

        Button callAccept = dialogView.findViewById(R.id.callAccept);
        Button callReject = dialogView.findViewById(R.id.callReject);

        callAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logging out needs an attached view and a network connection. Offline, it only
                // shows a toast, and the dialog is dismissed in either case.
                if (getBaseView() != null) {
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        final String DeviceToken;
                        // The device token is read before clearPref and written back after it, so
                        // it survives logout. ROLE_ID is then reset, app data is cleared, and
                        // LoginActivity opens.
                        DeviceToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");

                        LoginManager.getInstance().logOut();
                        L.d(getClass().getName(), "DATA Clear");
                        SecurePreferencesManager.getInstance().clearPref();
                        SecurePreferencesManager.getInstance().putString("devicetoken", DeviceToken);
                        SecurePreferencesManager.getInstance().putString("ROLE_ID", "4");
                        Utilities.clearAllAppData(getBaseView().getContext());
                        gotoMainPage();
                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                }
                alertDialog.dismiss();
            }
        });
        callReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();

        return alertDialog;

    }

    /**
     * Greys and disables don't save, ends refill mode by clearing isDontsave, and resets
     * isProfileChange. With true it also sets isRadioClick, so the radio check calls that follow
     * during a refill are ignored.
     */
    private void dontSaveButtonDisable(boolean isRadioChanged) {
        getBaseView().btnDontSave.setTextColor(ContextCompat.getColor(((HomeActivity) getBaseView().getActivity()), R.color.white));
        getBaseView().btnDontSave.setBackgroundResource(R.drawable.dont_save_rounded_button_gray);
        getBaseView().btnDontSave.setEnabled(false);
        isDontsave = false;
        if (isRadioChanged) {
            isRadioClick = true;
        }
        getBaseView().isProfileChange = false;

    }

    /**
     * Scans the public static fields of Build.VERSION_CODES by reflection. getInt ignores its
     * object argument for static fields, and a field that is not an int throws, is logged, and
     * keeps -1, which never equals SDK_INT. Each field equal to SDK_INT appends a segment, so two
     * constant names for one API level produce two segments, and no match produces an empty
     * string.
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

    /**
     * Starts LoginActivity in a new task and finishes HomeActivity, leaving the profile screen
     * behind.
     */
    public void gotoMainPage() {
        Intent intent = new Intent((HomeActivity) getBaseView().getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseView().startActivity(intent);
        ((HomeActivity) getBaseView().getActivity()).finish();
    }

    /**
     * Checks first name, then last name (Indian country only), then the birth year, then gender;
     * the first failure shows its toast and stops. Gender is checked through mGender rather than a
     * text field, because the buttons and the gender sheet both write it there.
     */
    private void onSaveClicked() {

        if (!mEditProfileModel.checkEmptyData(EditProfilePresenter.this.getBaseView(), getBaseView().edtFirstName.getHint().toString(), getBaseView().edtFirstName.getText().toString())) {
            Toast.makeText(((HomeActivity) getBaseView().getActivity()), R.string.str_plz_enter_fname, Toast.LENGTH_SHORT).show();
        } else if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN && !mEditProfileModel.checkEmptyData(EditProfilePresenter.this.getBaseView(), getBaseView().edtLastName.getHint().toString(), getBaseView().edtLastName.getText().toString())) {
            Toast.makeText(((HomeActivity) getBaseView().getActivity()), R.string.str_plz_enter_lname, Toast.LENGTH_SHORT).show();
        } else if (!mEditProfileModel.checkEmptyData(EditProfilePresenter.this.getBaseView(), getBaseView().getString(R.string.str_enter_dob), getBaseView().edtDob.getText().toString())) {
            Toast.makeText(((HomeActivity) getBaseView().getActivity()), R.string.str_enter_age, Toast.LENGTH_SHORT).show();
        } else if (!mEditProfileModel.checkEmptyData(EditProfilePresenter.this.getBaseView(), getBaseView().getString(R.string.str_enter_gender), mEditProfileModel.mGender.get())) {
            Toast.makeText(((HomeActivity) getBaseView().getActivity()), R.string.str_enter_gender, Toast.LENGTH_SHORT).show();
        } else {
            ((HomeActivity) getBaseView().getActivity()).hideKeyboard();
            if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                // When both password fields are empty, the profile is submitted without a password
                // change. Otherwise both fields must pass checkPasswordValidation, be non-empty
                // and match before updateProfileData runs. For example, two valid but different
                // entries give the mismatch toast, and no progress is shown.
                if (getBaseView().edtCrePassword.getText().toString().isEmpty() && getBaseView().edtConfPassword.getText().toString().isEmpty()) {

                    ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                    if (Constants.isIndian) {
                        mEditProfileModel.checkEmptyData(EditProfilePresenter.this.getBaseView(), getBaseView().edtResidCity.getHint().toString(), getBaseView().edtResidCity.getText().toString());
                    } else {
                        mEditProfileModel.checkEmptyData(EditProfilePresenter.this.getBaseView(), getBaseView().txtSelectResidenceCity.getHint().toString(), getBaseView().txtSelectResidenceCity.getText().toString());
                    }
                    // The progress shown just above is hidden again in onCallback, onError or
                    // profileUpdateSuccess.
                    mEditProfileModel.updateProfileData(EditProfilePresenter.this, scid);
                } else if (mEditProfileModel.checkPasswordValidation(getBaseView().edtCrePassword.getText().toString()) && !getBaseView().edtCrePassword.getText().toString().isEmpty()) {
                    if (mEditProfileModel.checkPasswordValidation(getBaseView().edtConfPassword.getText().toString()) && !getBaseView().edtConfPassword.getText().toString().isEmpty()) {
                        if (!getBaseView().edtCrePassword.getText().toString().equals(getBaseView().edtConfPassword.getText().toString())) {
                            Toast.makeText(getBaseView().getActivity(), R.string.str_password_match, Toast.LENGTH_SHORT).show();
                        } else {
                            ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                            if (Constants.isIndian) {
                                mEditProfileModel.checkEmptyData(EditProfilePresenter.this.getBaseView(), getBaseView().edtResidCity.getHint().toString(), getBaseView().edtResidCity.getText().toString());
                            } else {
                                mEditProfileModel.checkEmptyData(EditProfilePresenter.this.getBaseView(), getBaseView().txtSelectResidenceCity.getHint().toString(), getBaseView().txtSelectResidenceCity.getText().toString());
                            }
                            mEditProfileModel.updateProfileData(EditProfilePresenter.this, scid);
                        }
                    } else {
                        // An invalid confirmation gets the "enter" message when empty and the
                        // requirements message otherwise; the error and focus move to the
                        // confirmation field, and the new password field's error is cleared.
                        if (getBaseView().edtConfPassword.getText().toString().isEmpty()) {
                            getBaseView().edtConfPassword.setError(getBaseView().getResources().getString(R.string.new_enter_confpass));
                            Toast.makeText(getBaseView().getActivity(), R.string.new_enter_confpass, Toast.LENGTH_SHORT).show();
                        } else {
                            getBaseView().edtConfPassword.setError(getBaseView().getResources().getString(R.string.conf_pass_required));
                            Toast.makeText(getBaseView().getActivity(), R.string.conf_pass_required, Toast.LENGTH_SHORT).show();
                        }
                        getBaseView().edtCrePassword.setError(null);
                        getBaseView().edtConfPassword.requestFocus();
                    }
                } else {
                    // The same handling applies to the new password field, whose error and focus
                    // take priority because it is checked first.
                    if (getBaseView().edtCrePassword.getText().toString().isEmpty()) {
                        getBaseView().edtCrePassword.setError(getBaseView().getResources().getString(R.string.new_enter_pass));
                        Toast.makeText(getBaseView().getActivity(), R.string.new_enter_pass, Toast.LENGTH_SHORT).show();
                    } else {
                        getBaseView().edtCrePassword.setError(getBaseView().getResources().getString(R.string.new_pass_required));
                        Toast.makeText(getBaseView().getActivity(), R.string.new_pass_required, Toast.LENGTH_SHORT).show();
                    }
                    getBaseView().edtConfPassword.setError(null);
                    getBaseView().edtCrePassword.requestFocus();
                }
            } else {
                Toast.makeText(((HomeActivity) getBaseView().getActivity()), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores a date picked through the base presenter unchanged in mDob and edtDob.
     */
    @Override
    protected void onDateSelectedWidthData(String date, int dateOptionType) {
        super.onDateSelectedWidthData(date, dateOptionType);
        mEditProfileModel.mDob.set(date);
        getBaseView().edtDob.setText(date);
        L.d(getClass(), "onDateSelectedWidthData");
    }

    /**
     * Finishes the hosting activity.
     */
    public void onProcessComplete() {
        ((HomeActivity) getBaseView().getActivity()).finish();
    }

    /**
     * Copies a profile into the model and the form, and also serves as the reset path for don't
     * save. Each setText on a watched field fires the text watcher, which adds to totalCount and
     * may change the don't-save button (see COUNT_MAX).
     */
    public void sendProfileData(ProfileData profileData) {
        this.profileData = profileData;
        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        mEditProfileModel.mDob.set(profileData.getDateOfBirth());
        mEditProfileModel.mPassword.set(profileData.getPassword());
        mEditProfileModel.mName.set(profileData.getUserName());

        // First name falls back to the user name; when both are empty, only the hint is set and
        // any existing text stays.
        if (profileData.getfName() != null && !TextUtils.isEmpty(profileData.getfName())) {
            getBaseView().edtFirstName.setText(profileData.getfName());
        } else if (profileData.getUserName() != null && !TextUtils.isEmpty(profileData.getUserName())) {
            getBaseView().edtFirstName.setText(profileData.getUserName());
        } else {
            getBaseView().edtFirstName.setHint(R.string.str_profile_fname);
        }

        if (profileData.getlName() != null && !TextUtils.isEmpty(profileData.getlName())) {
            getBaseView().edtLastName.setText(profileData.getlName());
        } else {
            getBaseView().edtLastName.setHint(R.string.str_profile_lname);
        }

        // Age becomes a birth year, so age 30 shows the current year minus 30; an age of 0 or null
        // leaves the field empty.
        if (profileData.getAge() != null && !TextUtils.isEmpty(profileData.getAge().toString())) {
            if (profileData.getAge() == 0) {
                getBaseView().edtDob.setText("");
            } else {
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                int finalYear = currentYear - profileData.getAge();
                getBaseView().edtDob.setText("" + finalYear);
            }
        } else {
            getBaseView().edtDob.setText("");
        }

        // A non-empty dob overrides the age through Utilities.getYear. The age-derived year stays
        // only when dob is empty, and a null age with no dob clears the field.
        if (profileData.getDob() != null && !profileData.getDob().isEmpty()) {
            getBaseView().edtDob.setText("" + Utilities.getYear(profileData.getDob(), false));
        } else if (profileData.getAge() == null) {
            getBaseView().edtDob.setText("");
        }


        // Indian country shows the city in the text field. Other countries clear the last name in
        // the model, hide last name and the city text field, load the city list marked with the
        // stored city (or none), and build the picker.
        if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
            mEditProfileModel.mResidentialCity.set(profileData.getResidentCity());
            if (profileData.getResidentCity() != null && !TextUtils.isEmpty(profileData.getResidentCity())) {
                getBaseView().edtResidCity.setText(profileData.getResidentCity());
            } else {
                getBaseView().edtResidCity.setText("");
            }
        } else {
            mEditProfileModel.mLname.set("");
            getBaseView().edtLastName.setVisibility(View.GONE);
            getBaseView().edtResidCity.setVisibility(View.GONE);
            if (profileData.getResidentCity() != null && !TextUtils.isEmpty(profileData.getResidentCity())) {
                spinerModelArrayList = Utilities.setDefaultCityValue(((HomeActivity) getBaseView().getActivity()), profileData.getResidentCity());
                setPopUpData();
                getBaseView().txtSelectResidenceCity.setText(profileData.getResidentCity());
                mEditProfileModel.mResidentialCity.set(profileData.getResidentCity());
            } else {
                spinerModelArrayList = Utilities.setDefaultCityValue(((HomeActivity) getBaseView().getActivity()), "");
                setPopUpData();
                getBaseView().txtSelectResidenceCity.setText("");
            }

            // Rebuilds the picker after a dismissal so its check marks match the list. This
            // listener is attached only to the picker built just above.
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

        // The model takes the gender even when it is null or empty, but the text is set only for a
        // non-empty value, so any earlier text stays.
        mEditProfileModel.mGender.set(profileData.getGender());
        if (profileData.getGender() != null && !TextUtils.isEmpty(profileData.getGender())) {
            getBaseView().edtGender.setText(profileData.getGender());

        }

        // An address containing the domain tested here hides the email field and its label and
        // shows the stored SOCIAL_LOGIN_TYPE instead. Any other address fills both fields, and no
        // address shows the N/A string.
        if (profileData.getEmail() != null && !TextUtils.isEmpty(profileData.getEmail())) {
            if (profileData.getEmail().trim().contains("@glowly.example")) {
                getBaseView().edtEmail.setVisibility(View.GONE);
                getBaseView().accont_txt.setVisibility(View.GONE);
                String SOCIAL_LOGIN = SecurePreferencesManager.getInstance().getSecurePreferences().getString("SOCIAL_LOGIN_TYPE", null);
                if (SOCIAL_LOGIN != null) {
                    getBaseView().txtSocialLogin.setText(SOCIAL_LOGIN);
                }
            } else {
                getBaseView().edtEmail.setText(profileData.getEmail());
                getBaseView().txtSocialLogin.setText(profileData.getEmail());
            }
        } else {
            getBaseView().edtEmail.setText(R.string.str_na);
            getBaseView().txtSocialLogin.setText(R.string.str_na);
        }


        // The referral code is shown only when the profile has one.
        if (profileData.getUniqueCode() != null) {
            getBaseView().edt_refer_friend.setText(profileData.getUniqueCode());
        }

        // Glide caching is off in both memory and disk, so a new picture stored at the same URL is
        // fetched again. Both listener methods hide the loader and return false, so Glide still
        // places the loaded or error drawable into imgAddPicture.
        if (profileData.getProfileImage() != null && !TextUtils.isEmpty(profileData.getProfileImage())) {
            isPic = true;
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.profile_holder)
                    .error(R.drawable.profile_holder)
                    .priority(Priority.HIGH);

            Glide.with(getBaseView())
                    .load(Util.getCorrectURL(profileData.getProfileImage()))
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            getBaseView().proImgLoader.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The border is drawn only after a successful load.
                            getBaseView().imgAddPicture.setBorderWidth(1);
                            getBaseView().proImgLoader.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(getBaseView().imgAddPicture);
        } else {
            getBaseView().proImgLoader.setVisibility(View.GONE);
        }

            // The dermatologist-only part restores living environment, allergy and skin colour.
            // RadioGroup.check fires the listeners above, which count the change unless
            // isRadioClick is set.
            if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {


                mEditProfileModel.mLiviningEnvironment.set(profileData.getLivingEnvironment());
                if (profileData.getLivingEnvironment() != null) {
                    if (!TextUtils.isEmpty(profileData.getLivingEnvironment())) {
                        // Compares the stored value case-insensitively with four localized labels;
                        // an unknown value leaves the group as it was.
                        if (profileData.getLivingEnvironment().equalsIgnoreCase(getBaseView().getString(R.string.stay_room))) {
                            getBaseView().radioGpLivEnv.check(R.id.radioWithAir);
                        } else if (profileData.getLivingEnvironment().equalsIgnoreCase(getBaseView().getString(R.string.radio_frequently))) {
                            getBaseView().radioGpLivEnv.check(R.id.radioFrequently);
                        } else if (profileData.getLivingEnvironment().equalsIgnoreCase(getBaseView().getString(R.string.radio_without_air))) {
                            getBaseView().radioGpLivEnv.check(R.id.radioWithOutAir);
                        } else if (profileData.getLivingEnvironment().equalsIgnoreCase(getBaseView().getString(R.string.radio_sun_frequently))) {
                            getBaseView().radioGpLivEnv.check(R.id.radioOut);
                        }
                    }
                }

                // String.valueOf on the Boolean gives "true", "false" or "null", unlike the label
                // text the allergy listener stores.
                mEditProfileModel.mAllergey.set(String.valueOf(profileData.getAllergic()));
                mEditProfileModel.mMedicine.set(profileData.getAllergicDetails());

                // Allergic with details checks Yes and shows the details; allergic without details
                // checks Yes only. False or null checks No and hides and clears the comment.
                if (profileData.getAllergic() != null && profileData.getAllergic() && profileData.getAllergicDetails() != null
                        && !profileData.getAllergicDetails().isEmpty()) {
                    getBaseView().radioGpAllergyMed.check(R.id.radioYes);
                    if (profileData.getAllergicDetails() == null || TextUtils.isEmpty(profileData.getAllergicDetails())) {
                        getBaseView().edtMedComment.setText(R.string.str_na);
                    } else {
                        getBaseView().edtMedComment.setText(profileData.getAllergicDetails());
                    }

                } else if (Boolean.TRUE.equals(profileData.getAllergic())) {
                    getBaseView().radioGpAllergyMed.check(R.id.radioYes);
                    if (profileData.getAllergicDetails() != null && !TextUtils.isEmpty(profileData.getAllergicDetails()))
                        getBaseView().edtMedComment.setText(profileData.getAllergicDetails());

                } else {
                    isMedicine = true;
                    getBaseView().radioGpAllergyMed.check(R.id.radioNo);
                    getBaseView().edtMedComment.setVisibility(View.GONE);
                    getBaseView().edtMedComment.setText("");
                }


                // After a don't save, the list is rebuilt so no earlier highlight remains, the
                // stored type is marked, and both flags are reset so later radio changes count
                // again. Otherwise only the stored type is marked. The one-based type maps to an
                // index, so 4 gives selectedPos 3; the type is unboxed and must not be null.
                if (setDefaultColor) {

                    colorStr.clear();
                    skinColorAdapter.notifyDataSetChanged();
                    setSkinColorType();

                    Integer colorTypePos = profileData.getColorType();
                    if (colorTypePos > 0) {
                        selectedPos = colorTypePos - 1;
                        skinColorAdapter.updateData(colorTypePos - 1, new SkinColorModel(Constants.SKIN_COLOR_TYPE_ARRAY[colorTypePos - 1], true));
                    }
                    setDefaultColor = false;
                    isRadioClick = false;
                } else {
                    Integer colorTypePos = profileData.getColorType();
                    if (colorTypePos > 0) {
                        selectedPos = colorTypePos - 1;
                        skinColorAdapter.updateData(colorTypePos - 1, new SkinColorModel(Constants.SKIN_COLOR_TYPE_ARRAY[colorTypePos - 1], true));
                    }
                }

                getBaseView().edtCrePassword.setText("");
                getBaseView().edtConfPassword.setText("");
            }

        // The new password field is emptied in every build, after all other fields are filled.
        getBaseView().edtCrePassword.setText("");
    }

    /**
     * Acts only on RESULT_OK. HomeActivity reads the image into imgAddPicture and exposes its file
     * path, which is saved to mfilePath and loaded again with the no-cache options.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        HomeActivity mHomeActivity = ((HomeActivity) getBaseView().getActivity());
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result of the capture image from Camera Intent
                case 43:
                    mHomeActivity.getCamData(getBaseView().imgAddPicture);
                    getBaseView().imgAddPicture.setBorderWidth(1);

                    mEditProfileModel.mfilePath.set(mHomeActivity.getImageFilePath());
                    Glide.with(getBaseView()).load(((HomeActivity) getBaseView().getActivity()).getImageFilePath())
                            .apply(getRequestOptionObject()).into(getBaseView().imgAddPicture);
                    break;
                // Result of the capture image from Gallery Intent
                case 44:
                    // A gallery result without an intent has no image, so only a toast appears.
                    if (resultIntent == null) {
                        Toast.makeText(((HomeActivity) getBaseView().getActivity()), getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED), Toast.LENGTH_SHORT).show();
                    } else {
                        mHomeActivity.getGallryData(resultIntent, getBaseView().imgAddPicture);
                        getBaseView().imgAddPicture.setBorderWidth(1);

                        mEditProfileModel.mfilePath.set(mHomeActivity.getImageFilePath());
                        Glide.with(getBaseView()).load(((HomeActivity) getBaseView().getActivity()).getImageFilePath())
                                .apply(getRequestOptionObject()).into(getBaseView().imgAddPicture);
                    }
                    break;
                // Other request codes are only logged.
                default:
                    L.d(getBaseView().getClass().getSimpleName(), getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED));
                    break;
            }
        }

    }

    /**
     * Uses the same no-cache options as sendProfileData, so an image saved at a reused file path
     * is not served from cache.
     */
    private RequestOptions getRequestOptionObject() {
        return new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.profile_holder)
                .error(R.drawable.profile_holder)
                .priority(Priority.HIGH);
    }

    /**
     * Both builds take the same steps: a toast, hiding the progress, posting IsUpdate(true), and
     * showing the home bars.
     */
    public void updateSuccessFully() {
        if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            profileUpdateSuccess();
            ((HomeActivity) getBaseView().getActivity()).showTopAndBottomBar();

        } else {
            profileUpdateSuccess();
            ((HomeActivity) getBaseView().getActivity()).showTopAndBottomBar();
        }
    }

    private void profileUpdateSuccess() {
        Toast.makeText(((HomeActivity) getBaseView().getActivity()), R.string.str_update_success, Toast.LENGTH_LONG).show();
        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        IsUpdate isUpdate = new IsUpdate(true);
        // Posts to the default EventBus, so any subscriber registered for IsUpdate is notified.
        EventBus.getDefault().post(isUpdate);
    }

    /**
     * The local quickAction here shadows the field, so this menu is separate from the city picker
     * and onClick never sees it. All items share id -1 and are told apart by title. The about-us
     * title carries two trailing spaces, which the click check appends as well.
     */
    private void setupPopup() {
        final ActionItem aboutUsAction = new ActionItem(-1, getBaseView().getString(R.string.str_about_us) + "  ", AppResources.getResources().getDrawable(R.drawable.question_mark_icon));
        final ActionItem contactUsAction = new ActionItem(-1, getBaseView().getString(R.string.str_contact_us), AppResources.getResources().getDrawable(R.drawable.contact_us_icon));
        final ActionItem logoutAction = new ActionItem(-1, getBaseView().getString(R.string.str_log_out), AppResources.getResources().getDrawable(R.drawable.log_out_icon));

        aboutUsAction.setSticky(true);
        contactUsAction.setSticky(true);
        logoutAction.setSticky(true);

        final QuickAction quickAction = new QuickAction(getBaseView().getActivity(), 1, "Profile");
        quickAction.addActionItem(aboutUsAction);
        quickAction.addActionItem(contactUsAction);
        quickAction.addActionItem(logoutAction);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // The tapped item is found by position and matched by title against the same
                // localized strings used to build it.
                ActionItem actionItem = source.getActionItem(pos);
                String title = actionItem.getTitle();
                if (title.equalsIgnoreCase(getBaseView().getString(R.string.str_about_us) + "  ")) {
                    AboutUsFragment aboutUsFragment = new AboutUsFragment();
                    ((HomeActivity) getBaseView().getActivity()).pushFragment(aboutUsFragment, R.id.container);
                } else if (title.equalsIgnoreCase(getBaseView().getString(R.string.str_log_out))) {
                    EditProfilePresenter.this.showDialog();
                } else if (title.equalsIgnoreCase(getBaseView().getString(R.string.str_contact_us))) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));

                    if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@medora.example"});
                    } else {
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@medora.example"});
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Medora feedback for" + getAndroidNameVersion());
                    intent.putExtra(Intent.EXTRA_TEXT, "Hi Glowly,\n\nI have one question for you. Please help to answer it.\nMy mobile phone information and questions were listed in below.\n\nMy name : _____ \nMy Phone model : _____ (like Samsung M53)\nAndroid version : _____ (can find this information from Settings/About/Android version)\nPhone memory : _____ \nMy mobile phone number (option) : _____ \nMy questions (or suggestions) : _____ \n\n\n\nThanks.\nSent from my Phone");
                    try {
                        getBaseView().startActivity(Intent.createChooser(intent, "send mail"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getBaseView().getActivity(), "No mail app found!!!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(getBaseView().getActivity(), "Unexpected Error!!!", Toast.LENGTH_SHORT).show();
                    }
                }
                // Every click dismisses the menu, including one whose title matches none of the
                // three.
                quickAction.dismiss();
            }
        });

        // Dismissal needs no follow-up for this menu.
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Shows the menu anchored at the tapped view.
        getBaseView().editllMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quickAction.show(view);
            }
        });
    }

    /**
     * Every success callback from the model ends the session. It signs out of Facebook, clears the
     * secure and default preferences, recreates the NorsaTo folder, deletes the table and opens
     * login.
     */
    @Override
    public void onCallback(String type, Object data) {
        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        // Only the device token and the survey response are read before clearPref and written
        // back, so they are the only secure values kept; the default shared preferences are
        // cleared completely.
        LoginManager.getInstance().logOut();
        String DeviceToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");
        String surveyRes = SecurePreferencesManager.getInstance().getSecurePreferences().getString("surveyRes", null);
        L.d(getClass().getName(), "DATA Clear");
        SecurePreferencesManager.getInstance().clearPref();
        SecurePreferencesManager.getInstance().putString("devicetoken", DeviceToken);
        SecurePreferencesManager.getInstance().putString("surveyRes", surveyRes);
        PreferenceManager.getDefaultSharedPreferences(getBaseView().getContext()).edit().clear().apply();
        // The app folder is deleted recursively and created again empty.
        File beutyplusDirFile = new File(FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo");
        FileUtils.removeDirectory(beutyplusDirFile);
        beutyplusDirFile.mkdir();
        // The table is deleted on a separate thread. gotoMainPage does not wait for it, and the
        // result is reported only when rows were removed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //Calling the delete method.
                if (AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().deleteTable() > 0) {
                    System.err.println("Deletion of table success!");
                }
            }
        }).start();
        gotoMainPage();
    }

    /**
     * Only a message that equals "HTTP 401" after trimming, ignoring case, triggers the same
     * cleanup as onCallback. " http 401 " matches, while "HTTP 500" only hides the progress. The
     * message is trimmed without a null check.
     */
    @Override
    public void onError(String msg) {
        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        String msgUserError = msg.trim();
        if (msgUserError.equalsIgnoreCase("HTTP " + 401)) {
            LoginManager.getInstance().logOut();
            String DeviceToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");
            String surveyRes = SecurePreferencesManager.getInstance().getSecurePreferences().getString("surveyRes", null);
            L.d(getClass().getName(), "DATA Clear");
            SecurePreferencesManager.getInstance().clearPref();
            SecurePreferencesManager.getInstance().putString("devicetoken", DeviceToken);
            SecurePreferencesManager.getInstance().putString("surveyRes", surveyRes);
            PreferenceManager.getDefaultSharedPreferences(getBaseView().getContext()).edit().clear().apply();
            File beutyplusDirFile = new File(FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo");
            FileUtils.removeDirectory(beutyplusDirFile);
            beutyplusDirFile.mkdir();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //Calling the delete method.
                    if (AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().deleteTable() > 0) {
                        System.err.println("Deletion of table success!");
                    }
                }
            }).start();
            gotoMainPage();
        }
    }

    /**
     * Counts every change on the watched fields, including setText calls made while the form is
     * filled.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        totalCount++;
        Log.d("beforeTextChanged", "Done");
    }

    /**
     * Marks the profile as changed, lets radio changes count again, and shows don't save in pink
     * and enabled.
     */
    private void dontSaveButtonEnable() {
        // enable don't save button here
        getBaseView().isProfileChange = true;
        isRadioClick = false;
        getBaseView().btnDontSave.setTextColor(ContextCompat.getColor(((HomeActivity) getBaseView().getActivity()), R.color.color_pink));
        getBaseView().btnDontSave.setBackgroundResource(R.drawable.create_account_boarder);
        getBaseView().btnDontSave.setEnabled(true);

    }

    /**
     * Outside a refill, the button enables once totalCount exceeds COUNT_MAX or a change is
     * already flagged. During a refill, the first change disables it and ends refill mode. After a
     * don't save, for example, the first setText brings totalCount to 1 and disables the button,
     * and later fills stay below the threshold.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("onTextChanged", "Done");
        if (!isDontsave) {
            if (totalCount > COUNT_MAX || getBaseView().isProfileChange) {
                dontSaveButtonEnable();
            }
        } else {
            dontSaveButtonDisable(true);
        }

    }

    /**
     * Only logs.
     */
    @Override
    public void afterTextChanged(Editable s) {
        Log.d("afterTextChanged", "Done");
    }

    /**
     * All three ids open the same picker anchored at imgDrop. While quickAction is null, as in the
     * Indian build, a tap does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgDrop:
                if (quickAction != null) {
                    ((HomeActivity) getBaseView().getActivity()).hideKeyboard(getBaseView().imgDrop, getBaseView().getActivity());
                    quickAction.show(getBaseView().imgDrop);
                }
                break;
            case R.id.txtSelectResidenceCity:
                if (quickAction != null) {
                    ((HomeActivity) getBaseView().getActivity()).hideKeyboard(getBaseView().imgDrop, getBaseView().getActivity());
                    quickAction.show(getBaseView().imgDrop);
                }
                break;
            case R.id.relDropDown:
                if (quickAction != null) {
                    ((HomeActivity) getBaseView().getActivity()).hideKeyboard(getBaseView().imgDrop, getBaseView().getActivity());
                    quickAction.show(getBaseView().imgDrop);
                }
                break;
        }
    }

    /**
     * Moves the selection mark and shows the chosen title in the label and the model. With
     * lastSelectPos 0 and a tap on position 2, entry 0 is unmarked, entry 2 is marked, and
     * selectedResidencePos becomes 3. The picker is then dismissed and rebuilt so the check icon
     * follows.
     */
    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        spinerModelArrayList.get(lastSelectPos).setSelcted(false);
        spinerModelArrayList.get(pos).setSelcted(true);
        selectedResidencePos = (pos + 1);
        String title = source.getActionItem(pos).getTitle();
        getBaseView().txtSelectResidenceCity.setText(title);
        mEditProfileModel.mResidentialCity.set(title);
        if (quickAction != null) {
            quickAction.dismiss();
        }
        if (quickAction != null) {
            quickAction = null;
        }
        setPopUpData();
    }

    /**
     * Builds a fresh picker from spinerModelArrayList, with a checked icon for a selected entry
     * and a plain circle for the others. lastSelectPos ends at the last selected index, and each
     * other entry's flag is forced false. Clicks route back to onItemClick on this presenter.
     */
    private void setPopUpData() {
        quickAction = new QuickAction(getBaseView().getActivity(), 1, "city");
        for (int i = 0; i < spinerModelArrayList.size(); i++) {
            if (spinerModelArrayList.get(i).isSelcted) {
                lastSelectPos = i;
                ActionItem residenceCity = new ActionItem(i, spinerModelArrayList.get(i).getText(), AppResources.getResources().getDrawable(R.drawable.checked));
                residenceCity.setSticky(true);
                // The selected entry is added with its list index passed explicitly, while the
                // others use the plain addActionItem.
                quickAction.addActionItem(residenceCity, i);

            } else {
                ActionItem residenceCity = new ActionItem(i, spinerModelArrayList.get(i).getText(), AppResources.getResources().getDrawable(R.drawable.smallcirclewithoutborder));
                residenceCity.setSticky(true);
                quickAction.addActionItem(residenceCity);
                spinerModelArrayList.get(i).setSelcted(false);
            }
        }
        quickAction.setOnActionItemClickListener(EditProfilePresenter.this);

    }
}
