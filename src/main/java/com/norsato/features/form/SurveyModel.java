/*
 * Serves the survey screen in two ways: it fetches survey questions and earlier answers and saves
 * survey and skin-profile payloads through the app's API service, and it turns lettered answers
 * into skin type and sensitivity results. Each network method runs an RxJava Single on the io
 * scheduler, observes it on the Android main thread and reports to the presenter's onCallback or
 * onError under the caller's action name. The two calculate methods read answer letters from a
 * list and pick one of the A to D Property fields through a lookup table. The letter held in that
 * property then chooses which SkinType or SensitivitySkin getter and which string resources form a
 * pipe-separated result. The sensitivity calculation keeps its result in instance fields between
 * calls, while the skin type calculation works only on locals.
 */
package com.norsato.features.form;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.form.PreviousFormData;
import com.norsato.components.model.form.SaveForm;
import com.norsato.components.model.form.SurveyFormModel;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.profile.ProfileModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The four network methods share the one mDisposable holder, and the two calculate methods read
 * the eight Property fields below; a property whose value is not a letter A to D, compared
 * case-insensitively, produces no result string.
 */
@Singleton
public class SurveyModel extends BaseModel<ProfileModel> {


    /**
     * Holds the subscription of the most recent request started by any of the four network
     * methods; each call overwrites it with set, so only the latest request is reachable here.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    /**
     * Read by calculateSkinTypeResult only when the answers at index 0 and index 3 are both A; the
     * letter it holds, not the property's name, decides which SkinType getter is used.
     */
    public final Property<String> mSkinTypeA = new Property<>();

    /**
     * Read by calculateSkinTypeResult when the higher of the two compared answers is B, for
     * example A and B, B and A, or B and B.
     */
    public final Property<String> mSkinTypeB = new Property<>();

    /**
     * Read by calculateSkinTypeResult when the higher of the two compared answers is C, for
     * example C and A.
     */
    public final Property<String> mSkinTypeC = new Property<>();

    /**
     * Read by calculateSkinTypeResult whenever either compared answer is D.
     */
    public final Property<String> mSkinTypeD = new Property<>();


    /**
     * Read by calculateSenitivityResult only when the answers at indices 1 to 3 are all A and the
     * answer at index 0 is also A.
     */
    public final Property<String> mSkinSensitivityA = new Property<>();

    /**
     * Read when B is the highest letter among the answers at indices 1 to 3, or when all three are
     * A and the answer at index 0 is not A.
     */
    public final Property<String> mSkinSensitivityB = new Property<>();

    /**
     * Read when C is the highest letter among the answers at indices 1 to 3, for example A, C, B.
     */
    public final Property<String> mSkinSensitivityC = new Property<>();

    /**
     * Read whenever any of the answers at indices 1 to 3 is D.
     */
    public final Property<String> mSkinSensitivityD = new Property<>();

    private ArrayList<SkinType> skinTypeArrayList = new ArrayList<>();
    private ArrayList<SensitivitySkin> sensitivitySkinsList = new ArrayList<>();


    /**
     * Log tag taken from the runtime class's simple name and used in every success and failure log
     * line.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Holds the letter read from a sensitivity property. It is not reset when
     * calculateSenitivityResult starts, so if no branch matches, the letter from an earlier call
     * stays in place.
     */
    private String resultXSenstivity = "";
    /**
     * The pipe-separated sensitivity result. It lives across calls, so an unmatched letter or a
     * caught exception returns whatever an earlier call stored, or the initial value on first use.
     */
    private String resultXSenstivityValue = "";
    /**
     * Starts as A and is replaced from the answer at index 4 only when the app country is the
     * Indian one; otherwise it keeps its last value across calls.
     */
    private String strQuestionSens5 = "A";

    /**
     * Loads the survey questions for the stored language and hands the list to the presenter under
     * actionName.
     */
    public void getDataSurveyForm(SurveyFormPresnter presnter, String actionName) {
        // The language code comes from the secure preference scid; a missing or empty value falls
        // back to 1, the same rule used by getPreviousFormData and apisaveSurveyFromData.
        String lang = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        lang = (lang.equalsIgnoreCase("") ? "1" : lang);
        // If the OAuthManager or its API service is null, no request is made and the presenter
        // receives neither onCallback nor onError.
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            // The request runs on the io scheduler and its result is delivered on the main thread,
            // so the presenter callbacks run on the UI thread.
            mDisposable.set(OAuthManager.getInstance().getApiService().getSurveyFromData(lang)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<List<SurveyFormModel>>() {
                        @Override
                        public void onSuccess(List<SurveyFormModel> surveyFormModelList) {
                            // The success log line is written before the presenter is called, so
                            // it appears even if the callback throws.
                            L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionName);
                            presnter.onCallback(actionName, surveyFormModelList);

                        }

                        @Override
                        public void onError(Throwable t) {
                            // The presenter only learns which action failed; the Throwable is not
                            // passed on and its message goes to the log alone.
                            presnter.onError(actionName);
                            L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionName + t.getMessage());
                        }
                    }));

        }
    }

    /**
     * Loads the user's earlier form answers, using the same language fallback, null guard,
     * threading and callback pattern as getDataSurveyForm.
     */
    public void getPreviousFormData(SurveyFormPresnter presnter, String actionName) {
        String lang = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        lang = (lang.equalsIgnoreCase("") ? "1" : lang);
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().getPreviousFromData(lang)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<List<PreviousFormData>>() {
                        @Override
                        public void onSuccess(List<PreviousFormData> previousFormDataList) {
                            L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionName);
                            presnter.onCallback(actionName, previousFormDataList);

                        }

                        @Override
                        public void onError(Throwable t) {
                            presnter.onError(actionName);
                            L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionName + t.getMessage());
                        }
                    }));

        }
    }

    /**
     * Posts the survey answers in payload, which the caller must already have serialised to JSON,
     * and passes the SaveForm response to the presenter.
     */
    public void apisaveSurveyFromData(SurveyFormPresnter presnter, String payload, String actionName) {
        String lang = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        lang = (lang.equalsIgnoreCase("") ? "1" : lang);
        // The body is built before the null guard, so it is created even when no request is sent;
        // the text is encoded as UTF-8 as the media type states.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload);
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().saveSurveyFromData(lang,body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<SaveForm>() {
                        @Override
                        public void onSuccess(SaveForm response) {
                            L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionName);
                            presnter.onCallback(actionName, response);

                        }

                        @Override
                        public void onError(Throwable t) {
                            presnter.onError(actionName);
                            L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionName + t.getMessage());
                        }
                    }));

        }
    }

    /**
     * Saves the skin profile JSON in payload. Unlike the other three methods, it uses the language
     * code given by the caller instead of reading scid, so an empty code is sent as is.
     */
    public void apisaveProfileSkinData(SurveyFormPresnter presnter, String payload, String actionName,String langauageCode) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload);
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            mDisposable.set(OAuthManager.getInstance().getApiService().saveSkinProfile(langauageCode, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                        @Override
                        public void onSuccess(UploadImage uploadImage) {
                            L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionName);
                            presnter.onCallback(actionName, uploadImage);

                        }

                        @Override
                        public void onError(Throwable t) {
                            presnter.onError(actionName);
                            L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionName + t.getMessage());
                        }
                    }));

        }
    }


    /**
     * Calculate the Sensitivity result depending on the questions ans
     */

    public String calculateSenitivityResult(SurveyFormActivity context, ArrayList<String> answerArr, SensitivitySkin sensitivitySkins) {
        // Any exception in the lookup, such as an answer list that is too short, is caught below,
        // and the method then returns the stored resultXSenstivityValue instead of throwing.
        try {
            // Index 0 is the question compared only when all three later answers are A; indices 1
            // to 3 drive the main table. At least four entries are needed.
            String ansQ3 = answerArr.get(0);
            String ansQ5 = answerArr.get(1);
            String ansQ6 = answerArr.get(2);
            String ansQ7 = answerArr.get(3);
            // Only in this country mode must the list have a fifth entry; otherwise
            // strQuestionSens5 keeps its earlier value.
            if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                strQuestionSens5 = answerArr.get(4);
            }
            // None of the three answers is A
            if (!ansQ5.equalsIgnoreCase("A") && !ansQ6.equalsIgnoreCase("A") && !ansQ7.equalsIgnoreCase("A")) {
                // With no A among the three answers, the highest letter wins: any D gives D, else
                // any C gives C, else B. For example B, C, B reads mSkinSensitivityC. Letters
                // other than B, C or D match nothing and leave the earlier result in place.
                if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("B"))) {
                    resultXSenstivity = mSkinSensitivityB.get();
                } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("C"))) {
                    resultXSenstivity = mSkinSensitivityC.get();
                } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("D"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("B"))) {
                    resultXSenstivity = mSkinSensitivityC.get();
                } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("C"))) {
                    resultXSenstivity = mSkinSensitivityC.get();
                } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("D"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("B"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("C"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("D"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("B"))) {
                    resultXSenstivity = mSkinSensitivityC.get();
                } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("C"))) {
                    resultXSenstivity = mSkinSensitivityC.get();
                } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("D"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("B"))) {
                    resultXSenstivity = mSkinSensitivityC.get();
                } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("C"))) {
                    resultXSenstivity = mSkinSensitivityC.get();
                } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("D"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("B"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("C"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("D"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("B"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("C"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("D"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("B"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("C"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("D"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("B"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("C"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("D"))) {
                    resultXSenstivity = mSkinSensitivityD.get();
                }


            } else if (ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("A")) {
                // When all three answers are A, the answer at index 0 decides: A reads
                // mSkinSensitivityA, and anything else, including a letter in another case, reads
                // mSkinSensitivityB.
                if (ansQ3.equalsIgnoreCase("A"))
                    resultXSenstivity = mSkinSensitivityA.get();
                if (!ansQ3.equalsIgnoreCase("A"))
                    resultXSenstivity = mSkinSensitivityB.get();
            } else if ((ansQ3.equals("B") && ansQ5.equals("A") && ansQ6.equals("A") && ansQ7.equals("A") && strQuestionSens5.equals("A"))) {
                resultXSenstivity = mSkinSensitivityB.get();
            } else if ((ansQ3.equals("D") && ansQ5.equals("A") && ansQ6.equals("A") && ansQ7.equals("B") && strQuestionSens5.equals("B"))) {
                resultXSenstivity = mSkinSensitivityB.get();
            } else if ((ansQ3.equals("B") && ansQ5.equals("B") && ansQ6.equals("A") && ansQ7.equals("B") && strQuestionSens5.equals("B"))) {
                resultXSenstivity = mSkinSensitivityB.get();
            } else if ((ansQ3.equals("B") && ansQ5.equals("B") && ansQ6.equals("C") && ansQ7.equals("C") && strQuestionSens5.equals("B"))) {
                resultXSenstivity = mSkinSensitivityC.get();
            } else if ((ansQ3.equals("A") && ansQ5.equals("A") && ansQ6.equals("A") && ansQ7.equals("A") && strQuestionSens5.equals("B"))) {
                resultXSenstivity = mSkinSensitivityA.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("B"))) {
                // From here on, at least one but not all of the three answers is A. A counts as
                // the lowest letter, so the highest other letter decides: A, A, B gives B, A, D, C
                // gives D, and C, A, A gives C.
                resultXSenstivity = mSkinSensitivityB.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("C"))) {
                resultXSenstivity = mSkinSensitivityC.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("D"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityB.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("B"))) {
                resultXSenstivity = mSkinSensitivityB.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("C"))) {
                resultXSenstivity = mSkinSensitivityC.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("D"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityC.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("B"))) {
                resultXSenstivity = mSkinSensitivityC.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("C"))) {
                resultXSenstivity = mSkinSensitivityC.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("D"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("B"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("C"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("A") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("D"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityB.get();
            } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("B"))) {
                resultXSenstivity = mSkinSensitivityB.get();
            } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("C"))) {
                resultXSenstivity = mSkinSensitivityC.get();
            } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("D"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityB.get();
            } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityC.get();
            } else if ((ansQ5.equalsIgnoreCase("B") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityC.get();
            } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("B"))) {
                resultXSenstivity = mSkinSensitivityC.get();
            } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("C"))) {
                resultXSenstivity = mSkinSensitivityC.get();
            } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("D"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityC.get();
            } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityC.get();
            } else if ((ansQ5.equalsIgnoreCase("C") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("B"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("C"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("A") && ansQ7.equalsIgnoreCase("D"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("B") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("C") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            } else if ((ansQ5.equalsIgnoreCase("D") && ansQ6.equalsIgnoreCase("D") && ansQ7.equalsIgnoreCase("A"))) {
                resultXSenstivity = mSkinSensitivityD.get();
            }

            // The letter held in the chosen property selects the SensitivitySkin getter and the
            // two resources. For example, C yields getC() + "|" + skin_sensitivity_c_type + "|" +
            // level_c, three parts that callers can split on the pipe.
            if (resultXSenstivity.equalsIgnoreCase("A")) {
                resultXSenstivityValue = sensitivitySkins.getA() + "|" + context.getResources().getString(R.string.skin_sensitivity_a_type) + "|" + context.getResources().getString(R.string.level_a);
            } else if (resultXSenstivity.equalsIgnoreCase("B")) {
                resultXSenstivityValue = sensitivitySkins.getB() + "|" + context.getResources().getString(R.string.skin_sensitivity_b_type) + "|" + context.getResources().getString(R.string.level_b);
            } else if (resultXSenstivity.equalsIgnoreCase("C")) {
                resultXSenstivityValue = sensitivitySkins.getC() + "|" + context.getResources().getString(R.string.skin_sensitivity_c_type) + "|" + context.getResources().getString(R.string.level_c);
            } else if (resultXSenstivity.equalsIgnoreCase("D")) {
                resultXSenstivityValue = sensitivitySkins.getD() + "|" + context.getResources().getString(R.string.skin_sensitivity_d_type) + "|" + context.getResources().getString(R.string.level_d);
            }

            // If resultXSenstivity is not a letter A to D, no branch above runs and the value from
            // the previous call is returned.
            return resultXSenstivityValue;
        } catch (Exception exception) {
            // The stack trace is printed and the last stored value is returned, so the caller
            // cannot tell a failure from a normal result.
            exception.printStackTrace();
            return resultXSenstivityValue;
        }
    }


    /**
     * Calculate the Skin Type result depending on the questions ans
     */

    public String calculateSkinTypeResult(SurveyFormActivity context, ArrayList<String> answerArr, SkinType skinType) {
        // This method reads index 3 as its second compared answer, while indices 1 and 2 feed the
        // adjustment step below. It has no try block, so a list with fewer than four entries
        // throws IndexOutOfBoundsException to the caller.
        String ansQ3 = answerArr.get(0);
        String ansQ5 = answerArr.get(3);
        // Both values start empty on every call, so answers that match no pair below give an empty
        // result rather than an earlier one.
        String resultXValue = "";
        String resultX = "";
        // Equal answers select the property of that same letter, for example C and C reads
        // mSkinTypeC.
        if (ansQ3.equalsIgnoreCase("A") && ansQ5.equalsIgnoreCase("A")) {
            resultX = mSkinTypeA.get();
        } else if (ansQ3.equalsIgnoreCase("B") && ansQ5.equalsIgnoreCase("B")) {
            resultX = mSkinTypeB.get();
        } else if (ansQ3.equalsIgnoreCase("C") && ansQ5.equalsIgnoreCase("C")) {
            resultX = mSkinTypeC.get();
        } else if (ansQ3.equalsIgnoreCase("D") && ansQ5.equalsIgnoreCase("D")) {
            resultX = mSkinTypeD.get();
        }

        else if (ansQ3.equalsIgnoreCase("A") && ansQ5.equalsIgnoreCase("B")) {
            // Unequal answers select the property of the higher letter: A and C reads mSkinTypeC,
            // and D and B reads mSkinTypeD.
            resultX = mSkinTypeB.get();
        } else if (ansQ3.equalsIgnoreCase("A") && ansQ5.equalsIgnoreCase("C")) {
            resultX = mSkinTypeC.get();
        } else if (ansQ3.equalsIgnoreCase("A") && ansQ5.equalsIgnoreCase("D")) {
            resultX = mSkinTypeD.get();
        } else if (ansQ3.equalsIgnoreCase("B") && ansQ5.equalsIgnoreCase("A")) {
            resultX = mSkinTypeB.get();
        } else if (ansQ3.equalsIgnoreCase("B") && ansQ5.equalsIgnoreCase("C")) {
            resultX = mSkinTypeC.get();
        } else if (ansQ3.equalsIgnoreCase("B") && ansQ5.equalsIgnoreCase("D")) {
            resultX = mSkinTypeD.get();
        } else if (ansQ3.equalsIgnoreCase("C") && ansQ5.equalsIgnoreCase("A")) {
            resultX = mSkinTypeC.get();
        } else if (ansQ3.equalsIgnoreCase("C") && ansQ5.equalsIgnoreCase("B")) {
            resultX = mSkinTypeC.get();
        } else if (ansQ3.equalsIgnoreCase("C") && ansQ5.equalsIgnoreCase("D")) {
            resultX = mSkinTypeD.get();
        } else if (ansQ3.equalsIgnoreCase("D") && ansQ5.equalsIgnoreCase("A")) {
            resultX = mSkinTypeD.get();
        } else if (ansQ3.equalsIgnoreCase("D") && ansQ5.equalsIgnoreCase("B")) {
            resultX = mSkinTypeD.get();
        } else if (ansQ3.equalsIgnoreCase("D") && ansQ5.equalsIgnoreCase("C")) {
            resultX = mSkinTypeD.get();
        }

        // The letter held in the chosen property picks the SkinType getter and the matching
        // resources, giving a string such as getB() + "|" + skin_type_b_type + "|" + level_b.
        if (resultX.equalsIgnoreCase("A")) {
            resultXValue = skinType.getA() + "|" + context.getResources().getString(R.string.skin_type_a_type) + "|" + context.getResources().getString(R.string.level_a);
        } else if (resultX.equalsIgnoreCase("B")) {
            resultXValue = skinType.getB() + "|" + context.getResources().getString(R.string.skin_type_b_type) + "|" + context.getResources().getString(R.string.level_b);
        } else if (resultX.equalsIgnoreCase("C")) {
            resultXValue = skinType.getC() + "|" + context.getResources().getString(R.string.skin_type_c_type) + "|" + context.getResources().getString(R.string.level_c);
        } else if (resultX.equalsIgnoreCase("D")) {
            resultXValue = skinType.getD() + "|" + context.getResources().getString(R.string.skin_type_d_type) + "|" + context.getResources().getString(R.string.level_d);
        }

        /*Condition Applier*/
        String ansQ6 = answerArr.get(1);
        // Index 1 and index 2 are the two answers checked by the adjustment below.
        String ansQ7 = answerArr.get(2);

        // The adjustment applies only when at least one of the two answers is not A; if both are
        // A, the value built above stands.
        if (!ansQ6.equalsIgnoreCase("A") || !ansQ7.equalsIgnoreCase("A")) {
            // When neither answer is A and the chosen letter is A or B, the result is raised to
            // the C string. For example, answers A, C, B, B read mSkinTypeB; if that holds B, the
            // getB string is replaced by getC + skin_type_c_type + level_c. When exactly one
            // answer is A, nothing changes.
            if (!ansQ6.equalsIgnoreCase("A") && !ansQ7.equalsIgnoreCase("A")) {
                if (resultX.equalsIgnoreCase("A") || resultX.equalsIgnoreCase("B"))
                    resultXValue = skinType.getC() + "|" + context.getResources().getString(R.string.skin_type_c_type) + "|" + context.getResources().getString(R.string.level_c);
            } else if (!ansQ6.equalsIgnoreCase("A") && !ansQ7.equalsIgnoreCase("A")) {
                if ((resultX.equalsIgnoreCase("C"))) {
                    resultXValue = skinType.getC() + "|" + context.getResources().getString(R.string.skin_type_c_type) + "|" + context.getResources().getString(R.string.level_c);
                } else if ((resultX.equalsIgnoreCase("D"))) {
                    resultXValue = skinType.getD() + "|" + context.getResources().getString(R.string.skin_type_d_type) + "|" + context.getResources().getString(R.string.level_d);
                }
            }
        }

        // The result is empty when no answer pair matched or when the chosen property holds a
        // value other than A to D.
        return resultXValue;
    }


}
