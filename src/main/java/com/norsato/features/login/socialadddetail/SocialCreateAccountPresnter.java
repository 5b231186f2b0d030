/*
 * Runs the extra-details step of account creation after a social sign-in. onCreatePresenter reads
 * the stored scid and user id, fills the skin-tone picker, resets the model fields and wires the
 * radio groups and buttons. Next validates the form, then calls addDetailForFacebook with this
 * presenter as the ApiCallback. onCallback chains that result into getWelcomeNotification and
 * opens HomeActivity on a 200 response. The host activity must be a CreateAccountActivity, since
 * the presenter casts getActivity() to it for progress, keyboard and fragment calls.
 */
package com.norsato.features.login.socialadddetail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.form.SurveyFormActivity;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.login.createaccount.CreateAccountActivity;
import com.norsato.features.login.createaccount.CreateAccountModel;
import com.norsato.features.login.createaccount.SkinColorAdapter;
import com.norsato.features.login.createaccount.SkinColorModel;
import com.norsato.features.profile.AboutUsFragment;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.ToastUtil;
import com.norsato.utils.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SocialCreateAccountPresnter extends BasePresenter<SocialCreateAccountPresnter, SocialCreateAccount> implements ApiCallback {
    /**
     * Log tag taken from the runtime simple class name.
     */
    private final String TAG = getClass().getSimpleName();

    @Model
    CreateAccountModel mCreateAccountModel;

    /**
     * Id sent with both API calls; it comes from secure preferences and falls back to "1" when
     * empty.
     */
    private String scid;
    private LinearLayoutManager mLayoutManager;

    /**
     * Set only by the allergy radio listener. It starts false, which matches the default No answer
     * checked in onCreatePresenter.
     */
    private boolean isYes;

    @Override
    public void onCreatePresenter(Bundle bundle) {
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // A missing or empty stored value falls back to "1", so the API calls never receive an
        // empty id.
        if (scid == null || scid.equalsIgnoreCase("")) {

            scid = "1";
        }
        // The stored user id goes into the model before any API call reads it.
        String savedUserId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
        mCreateAccountModel.mUserId.set(savedUserId);


        setupPopup();

        // Horizontal, non-reversed layout so the swatches sit in one scrolling row.
        mLayoutManager = new LinearLayoutManager(getBaseView().getActivity(), LinearLayoutManager.HORIZONTAL, false);
        getBaseView().skinColorView.setLayoutManager(mLayoutManager);
        getBaseView().skinColorView.setItemAnimator(new DefaultItemAnimator());

        List<SkinColorModel> mList = new ArrayList<>();
        mList.add(new SkinColorModel("#f9e9cc", false));
        mList.add(new SkinColorModel("#f6dbab", false));
        mList.add(new SkinColorModel("#f1c27e", false));
        mList.add(new SkinColorModel("#dfac6a", false));
        mList.add(new SkinColorModel("#c68541", false));
        mList.add(new SkinColorModel("#8c5425", false));

        SkinColorAdapter mSkinColorAdapter = new SkinColorAdapter(mList);
        getBaseView().skinColorView.setAdapter(mSkinColorAdapter);

        mSkinColorAdapter.setOnItemClickListener(new SkinColorAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int position, SkinColorModel item) {
                // Stores a 1-based index, so the third swatch gives 3; 0 stays reserved for no
                // selection.
                mCreateAccountModel.mColorType.set(position + 1);
            }
        });

        // Clears earlier model values so a reused model starts fresh; colour type 0 means no
        // swatch has been tapped yet.
        mCreateAccountModel.mColorType.set(0);
        mCreateAccountModel.mGender.set("");
        mCreateAccountModel.mDob.set(null);
        mCreateAccountModel.mMedicine.set("");
        getBaseView().txtSocailMedia.setTypeface(null, Typeface.ITALIC);
        // This default is checked before the change listener is attached, so the listener does not
        // run here and isYes stays false.
        getBaseView().radioGpAllergyMed.check(R.id.radioNo);

        // The radio value is read by hand here because no listener fired for the default check.
        // mAllergey, tested next, then reflects the current choice.
        mCreateAccountModel.getValueFromCheckedRadio(
                ((CreateAccountActivity) getBaseView().getActivity()), getBaseView().getString(R.string.allergy_medicine),
                getBaseView().radioGpAllergyMed);
        if (mCreateAccountModel.mAllergey.get().equalsIgnoreCase(getBaseView().getString(R.string.string_yes))) {
            getBaseView().edtMedComment.setVisibility(View.VISIBLE);
        } else {
            getBaseView().edtMedComment.setVisibility(View.GONE);
        }


        getBaseView().btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.preventTwoClick(v);
                onnextClicked();
            }
        });
        getBaseView().radioGpLivEnv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The result is only logged; onnextClicked later checks mLiviningEnvironment for
                // the required value.
                String res = mCreateAccountModel.getValueFromCheckedRadio
                        (((CreateAccountActivity) getBaseView().getActivity()),
                                getBaseView().getString(R.string.living_environment),
                                getBaseView().radioGpLivEnv);
                L.d(TAG, res);

            }
        });
        getBaseView().radioGpAllergyMed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                String res = mCreateAccountModel.getValueFromCheckedRadio
                        (((CreateAccountActivity) getBaseView().getActivity()),
                                getBaseView().getString(R.string.allergy_medicine),
                                getBaseView().radioGpAllergyMed);
                L.d(TAG, res);
                // The answer toggles both the comment field and isYes, so the comment is required
                // only while yes is selected.
                if (mCreateAccountModel.mAllergey.get().equalsIgnoreCase(getBaseView().getString(R.string.string_yes))) {
                    isYes = true;
                    getBaseView().edtMedComment.setVisibility(View.VISIBLE);
                } else {
                    isYes = false;
                    getBaseView().edtMedComment.setVisibility(View.GONE);
                }

            }
        });

        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickBackTop(view);
            }
        });

        getBaseView().txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickBackTop(view);
            }
        });


    }

    /**
     * Leaves the form without saving. finishAffinity closes this activity and those below it in
     * the task with the same affinity, so back does not return into the signup flow.
     */
    private void clickBackTop(View view) {

        Util.preventTwoClick(view);
        Intent intent = new Intent(getBaseView().getActivity(), HomeActivity.class);
        getBaseView().startActivity(intent);
        getBaseView().getActivity().finishAffinity();

    }

    /**
     * Adds nothing to the base handling of picked dates.
     */
    @Override
    protected void onDateSelectedWidthData(String mDateString, int requestCode) {
        super.onDateSelectedWidthData(mDateString, requestCode);
    }

    /**
     * Checks run in order and stop at the first failure. A missing living environment shows a
     * toast, and a missing comment while isYes is set puts an error on the field. Only a valid
     * form hides the keyboard and reaches the network check.
     */
    private void onnextClicked() {

        if (!mCreateAccountModel.checkEmptyData(((CreateAccountActivity) getBaseView().getActivity()), getBaseView().getString(R.string.living_environment), mCreateAccountModel.mLiviningEnvironment.get())) {
            Toast.makeText(getBaseView().getActivity(), R.string.living_environment_required, Toast.LENGTH_SHORT).show();
        } else if (isYes && !mCreateAccountModel.checkEmptyData(((CreateAccountActivity) getBaseView().getActivity()), getBaseView().edtMedComment.getHint().toString(), getBaseView().edtMedComment.getText().toString())) {
            // The error sits on the field itself, so the user sees which input is missing.
            getBaseView().edtMedComment.setError(getBaseView().getResources().getString(R.string.med_comment_required));
        } else {
            ((CreateAccountActivity) getBaseView().getActivity()).hideKeyboard();
            // The progress indicator appears only when a request will be sent; onCallback or
            // onError hides it again.
            if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(true);

                // An empty city field leaves any earlier mResidentialCity value in the model
                // unchanged.
                if (!getBaseView().edtResidCity.getText().toString().isEmpty()) {
                    mCreateAccountModel.mResidentialCity.set(getBaseView().edtResidCity.getText().toString());
                }
                L.d(TAG, "Start Hit Api For  Action Name: " + Constants.ApiAction.AddDetailForFacebook);
                // Passing this routes the response to onCallback under the AddDetailForFacebook
                // action.
                mCreateAccountModel.addDetailForFacebook(this, Constants.ApiAction.AddDetailForFacebook, scid);

            } else {
                // With no network nothing is sent and no progress is shown.
                ToastUtil.showToastProd(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Builds the more menu with about and contact items and shows it on llMore taps. The about
     * label carries two trailing spaces, both when built and when matched in the click handler.
     * Changing only one side would stop the about item from opening.
     */
    private void setupPopup() {
        ActionItem aboutUsactionItem = new ActionItem(-1, getBaseView().getString(R.string.str_about_us) + "  ", AppResources.getResources().getDrawable(R.drawable.question_mark_icon));
        ActionItem contactUsactionItem = new ActionItem(-1, getBaseView().getString(R.string.str_contact_us), AppResources.getResources().getDrawable(R.drawable.contact_us_icon));
        aboutUsactionItem.setSticky(true);
        contactUsactionItem.setSticky(true);


        final QuickAction quickAction = new QuickAction(getBaseView().getActivity(), 1, "Profile");
        quickAction.addActionItem(aboutUsactionItem);
        quickAction.addActionItem(contactUsactionItem);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction action, int pos, int actionId) {

                // The item is found by its title text rather than its action id, since both items
                // use -1.
                String strTitle = action.getActionItem(pos).getTitle();
                if (strTitle.equalsIgnoreCase(getBaseView().getString(R.string.str_about_us) + "  ")) {
                    AboutUsFragment aboutUsFragment = new AboutUsFragment();
                    ((CreateAccountActivity) getBaseView().getActivity()).pushFragment(aboutUsFragment, R.id.container);
                } else if (strTitle.equalsIgnoreCase(getBaseView().getString(R.string.str_contact_us))) {
                    // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the
                    // recipient depends on Constants.APP_COUNTRY.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));

                    if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mail.example"});
                    } else {
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    }
                    // getAndroidNameVersion returns text with a leading space, or an empty string
                    // if no version constant matches.
                    String message = "Acme Health feedback for" + getAndroidNameVersion();
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, message);

                    String msgBody = "Hi Acme Care,"
                            + "\n"
                            + "\n"
                            + "I have one question for you. Please help to answer it."
                            + "\n"
                            + "My mobile phone information and questions were listed in below."
                            + "\n"
                            + "\n"
                            + "My name : _____ "
                            + "\n"
                            + "My Phone model : _____ (like Samsung M53)"
                            + "\n"
                            + "Android version : _____ (can find this information from Settings/About/Android version)"
                            + "\n"
                            + "Phone memory : _____ "
                            + "\n"
                            + "My mobile phone number (option) : _____ "
                            + "\n"
                            + "My questions (or suggestions) : _____ "
                            + "\n\n\n"
                            + "Thanks."
                            + "\n"
                            + "Sent from my Phone";

                    emailIntent.putExtra(Intent.EXTRA_TEXT, msgBody);
                    // ActivityNotFoundException gets the no-email-client toast; any other failure
                    // gets a generic error toast.
                    try {
                        getBaseView().startActivity(Intent.createChooser(emailIntent, "send mail"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getBaseView().getActivity(), R.string.str_no_emial_client_insatalled, Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        Toast.makeText(getBaseView().getActivity(), R.string.str_unexpected_error, Toast.LENGTH_SHORT).show();

                    }
                }
                // The popup closes after every item tap, including titles that match neither
                // branch.
                quickAction.dismiss();
            }
        });

        getBaseView().llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup is anchored to the tapped view.
                quickAction.show(view);
            }
        });
    }

    /**
     * Reads every public field of Build.VERSION_CODES by reflection. getInt ignores the receiver
     * for static fields, and a field that throws keeps -1 and cannot match. Each field equal to
     * Build.VERSION.SDK_INT appends " Android  ", its name, " OS version " and
     * Build.VERSION.RELEASE. For a field named R that matches, the text is " Android  R OS version
     * " plus the release string.
     */
    private String getAndroidNameVersion() {
        String codeName = "";
        StringBuilder name = new StringBuilder();
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;

            try {
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                codeName = fieldName;
                name.append(" Android  ");
                name.append(codeName);
                name.append(" OS ");
                name.append("version ");
                name.append(Build.VERSION.RELEASE);
            }
        }

        return name.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the host activity's progress indicator.
     */
    public void hideProgressBar() {
        ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(false);
    }

    /**
     * Dispatches on the action name passed with the request. AddDetailForFacebook leads to the
     * welcome-notification call, and that call's result finishes the flow.
     */
    @Override
    public void onCallback(String action, Object result) {

        if (action.equalsIgnoreCase(Constants.ApiAction.AddDetailForFacebook)) {

            UploadImage response = (UploadImage) result;
            // A null result makes no follow-up call and leaves the progress state as it is.
            if (response != null) {
                L.d(TAG, response.getResponse());
                L.d(TAG, "Start Hit Api For  Action Name: " + Constants.ApiAction.GetWelcomeNotification);
                mCreateAccountModel.getWelcomeNotification(this, Constants.ApiAction.GetWelcomeNotification, scid);
            }

        } else if (action.equalsIgnoreCase(Constants.ApiAction.GetWelcomeNotification)) {

            ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(false);
            // Progress is hidden before the response is checked, so it clears on success, failure
            // and a null result alike.
            UploadImage response = (UploadImage) result;
            // Only code 200 opens HomeActivity and clears the task. Any other non-null response
            // shows the server message as a long toast.
            if (response != null && response.getResponseCode() == 200) {
                L.e(getClass(), response.getResponse());

                try {
                    Intent mIntent = new Intent(getBaseView().getActivity(), HomeActivity.class);
                    getBaseView().getActivity().startActivity(mIntent);
                    getBaseView().getActivity().finishAffinity();


                } catch (Exception e) {
                    // A failure to start HomeActivity is only logged, and the user stays on this
                    // screen.
                    L.e(getClass(), e.getMessage());
                }


            } else if (response != null) {
                L.d(TAG, response.getResponse());
                Toast.makeText(getBaseView().getActivity(), response.getResponse(), Toast.LENGTH_LONG).show();
            }
        }


    }

    private void goToSurveyFormActivity() {
        Intent intent = new Intent(((CreateAccountActivity) getBaseView().getActivity()), SurveyFormActivity.class);
        intent.putExtra("isSkinProfile", "false");
        intent.putExtra(getBaseView().getResources().getString(R.string.str_click_from), "register");
        getBaseView().startActivity(intent);
        getBaseView().getActivity().finish();
    }

    /**
     * Network or API errors are logged and the progress indicator is hidden, leaving the form
     * editable for another try.
     */
    @Override
    public void onError(String error) {
        L.d(TAG, error);
        ((CreateAccountActivity) getBaseView().getActivity()).showHideProgress(false);
    }


}
