/*
 * Sends skin-survey requests to the backend API and hands each parsed response, or the error
 * message, back through an ApiCallback tagged with the caller's action string. Every method first
 * returns silently when the OAuthManager or its API service is null. It then builds a JSON body,
 * posts it with the given header, runs the call on the RxJava io scheduler and delivers results on
 * the Android main thread. Question lists are fetched by a type filter, the two calculate methods
 * send a whole answer set, and the two save methods send one option with a fixed question id.
 */
package com.norsato.features.survey;

import com.norsato.components.constants.Constants;
import com.norsato.components.model.survey.calculateSkinSentivity.CalculateSkinSensitivity;
import com.norsato.components.model.survey.calculateSkinType.CalculateSkinType;
import com.norsato.components.model.survey.getsurveyQues.Data;
import com.norsato.components.model.survey.getsurveyQues.GetSurveyQuestions;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class SurveyApiModel extends BaseModel<SurveyApiModel> {
    /**
     * Every request method passes its new subscription to set on this one shared property,
     * whichever call came before.
     */
    @AutoDispose
    Property<Disposable> mCateDisposable;



    /**
     * Posts {"type": type} and delivers a GetSurveyQuestions result; e.g. type "skin" sends
     * {"type":"skin"}. With a null type, org.json removes the key, so the body becomes {}.
     */
    public void getSurveyQuestions(final BaseActivity activity, final String action, final ApiCallback apiCallback, String header, String type) {

        // When either the manager or its API service is null, the method returns before any
        // request. apiCallback then receives neither onCallback nor onError, so the caller must
        // not wait for one.
        if (OAuthManager.getInstance(activity) == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }
        JSONObject jsonCategoryNode = new JSONObject();
        try {
            jsonCategoryNode.put("type", type);
        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out with whatever the object
            // held.
            L.i(getClass(),e.getMessage());
            e.printStackTrace();
        }


        // The body is sent as JSON with a UTF-8 charset in its content type; the header argument
        // goes to the service call separately.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonCategoryNode.toString());

        // subscribeOn moves the network call to the io scheduler and observeOn brings both
        // callbacks back to the main thread, so apiCallback may touch views. The action string is
        // echoed to both callbacks so one ApiCallback can tell several requests apart.
        mCateDisposable.set(OAuthManager.getInstance().getApiService().getSurveyQuestions(header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<GetSurveyQuestions>() {

                    @Override
                    public void onSuccess(GetSurveyQuestions getSurveyQuestionsPojo) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                        apiCallback.onCallback(action, getSurveyQuestionsPojo);

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        // e.getMessage() is null for exceptions created without a message, so
                        // onError receivers should allow a null text.
                        apiCallback.onError(action, e.getMessage());
                    }
                }));
    }

    /**
     * Turns each answer into {"optionId": answer, "questionId": id} in the set's iteration order;
     * e.g. two answers give a two-element array, and an empty set sends []. The reply arrives as a
     * CalculateSkinSensitivity.
     */
    public void calculateSkinSensitivity(final BaseActivity activity, final String action, final ApiCallback apiCallback, String header, Set<Data> answers) {

        if (OAuthManager.getInstance(activity) == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }
        JSONArray jsonCategoriesArrayReq=new JSONArray();
        try {
            // A null answers set throws NullPointerException here. The JSONException handler does
            // not catch it, so it reaches the caller before any request is made.
            for (Data questionsAnswer:answers)
            {
                JSONObject jsonCategoryNode = new JSONObject();

                jsonCategoryNode.put("optionId", questionsAnswer.getAnswer());
                jsonCategoryNode.put("questionId", questionsAnswer.getQuestionId());

                jsonCategoriesArrayReq.put(jsonCategoryNode);
            }
        } catch (JSONException e) {
            L.i(getClass(),e.getMessage());
            e.printStackTrace();
        }


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonCategoriesArrayReq.toString());

        // Same threading and callback routing as getSurveyQuestions; only the endpoint and the
        // result type differ.
        mCateDisposable.set(OAuthManager.getInstance().getApiService().calculateSkinSensitivity(header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CalculateSkinSensitivity>() {

                    @Override
                    public void onSuccess(CalculateSkinSensitivity skinSensitivity) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                        apiCallback.onCallback(action, skinSensitivity);

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        apiCallback.onError(action, e.getMessage());
                    }
                }));
    }

    /**
     * Builds the same answer array as calculateSkinSensitivity but posts it to the skin-type
     * endpoint and delivers a CalculateSkinType result.
     */
    public void calculateSkinType(final BaseActivity activity, final String action, final ApiCallback apiCallback, String header, Set<Data> answers) {

        if (OAuthManager.getInstance(activity) == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }
        JSONArray jsonCategoriesArrayReq=new JSONArray();
        try {
            for (Data questionsAnswer:answers)
            {
                JSONObject jsonCategoryNode = new JSONObject();

                jsonCategoryNode.put("optionId", questionsAnswer.getAnswer());
                jsonCategoryNode.put("questionId", questionsAnswer.getQuestionId());

                jsonCategoriesArrayReq.put(jsonCategoryNode);
            }
        } catch (JSONException e) {
            L.i(getClass(),e.getMessage());
            e.printStackTrace();
        }


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonCategoriesArrayReq.toString());

        mCateDisposable.set(OAuthManager.getInstance().getApiService().calculateSkinType(header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CalculateSkinType>() {

                    @Override
                    public void onSuccess(CalculateSkinType skinType) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                        apiCallback.onCallback(action, skinType);

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        apiCallback.onError(action, e.getMessage());
                    }
                }));
    }

    /**
     * Saves a single answer with questionId fixed to the string "2" while optionId goes as a
     * number; e.g. optionId 4 gives [{"optionId":4,"questionId":"2"}].
     */
    public void saveSurveyAnswersSkinType(final BaseActivity activity, final String action, final ApiCallback apiCallback, String header, int optionId) {

        if (OAuthManager.getInstance(activity) == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }
        // Wraps the single answer in a one-element array, matching the array shape the calculate
        // methods send.
        JSONArray jsonCategoriesArrayReq=new JSONArray();
        try {
                JSONObject jsonCategoryNode = new JSONObject();

                jsonCategoryNode.put("optionId", optionId);
                jsonCategoryNode.put("questionId", "2");

                jsonCategoriesArrayReq.put(jsonCategoryNode);

        } catch (JSONException e) {
            L.i(getClass(),e.getMessage());
            e.printStackTrace();
        }


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonCategoriesArrayReq.toString());

        // The reply is parsed as CalculateSkinType, so a successful save reaches apiCallback as
        // the same type that calculateSkinType delivers.
        mCateDisposable.set(OAuthManager.getInstance().getApiService().saveSurveyAnswersSkinType(header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CalculateSkinType>() {

                    @Override
                    public void onSuccess(CalculateSkinType skinType) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                        apiCallback.onCallback(action, skinType);

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        apiCallback.onError(action, e.getMessage());
                    }
                }));
    }

    /**
     * Sensitivity counterpart of saveSurveyAnswersSkinType: questionId is fixed to the string "1",
     * e.g. optionId 3 sends [{"optionId":3,"questionId":"1"}], and the reply is a
     * CalculateSkinSensitivity.
     */
    public void saveSurveyAnswersSkinSensitivity(final BaseActivity activity, final String action, final ApiCallback apiCallback, String header, int optionId) {

        if (OAuthManager.getInstance(activity) == null || OAuthManager.getInstance().getApiService() == null) {
            return;
        }
        JSONArray jsonCategoriesArrayReq=new JSONArray();
        try {
            JSONObject jsonCategoryNode = new JSONObject();

            jsonCategoryNode.put("optionId", optionId);
            jsonCategoryNode.put("questionId", "1");

            jsonCategoriesArrayReq.put(jsonCategoryNode);

        } catch (JSONException e) {
            L.i(getClass(),e.getMessage());
            e.printStackTrace();
        }


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonCategoriesArrayReq.toString());

        mCateDisposable.set(OAuthManager.getInstance().getApiService().saveSurveyAnswersSkinSensitivity(header, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CalculateSkinSensitivity>() {

                    @Override
                    public void onSuccess(CalculateSkinSensitivity skinSensitivity) {
                        L.d(getClass().getSimpleName(), Constants.STR_SUCESS_RESPONSE + action);
                        apiCallback.onCallback(action, skinSensitivity);

                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(getClass().getSimpleName(), Constants.STR_FAILIURE_RESPONSE + action + e.getMessage());
                        // Failures reach the caller only through apiCallback.onError with the
                        // action tag; nothing is retried.
                        apiCallback.onError(action, e.getMessage());
                    }
                }));
    }


}
