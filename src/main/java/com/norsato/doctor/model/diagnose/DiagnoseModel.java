/*
 * Sends the diagnosis and prescription screens' server requests as RxJava Single calls and hands
 * each result back to the presenter that asked for it. Most methods read an authorization key from
 * secure preferences (using "1" when none is stored), wrap a JSON string or multipart body, run
 * the call on the io scheduler and deliver the outcome on the Android main thread. Every
 * subscription is passed to the one mCreateAccountDisposable property. Callers pass a tag string
 * that is logged and echoed back, so one presenter can tell its responses apart. Presenters typed
 * as Object are matched by instanceof chains or cast directly. One helper also installs a
 * letters-and-spaces input filter on an EditText.
 */
package com.norsato.doctor.model.diagnose;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.norsato.components.constants.Constants;
import com.norsato.components.model.diagnoseinfo.DiagnoseInfoModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.skinreport.ProductCatModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.ContactsDetailsActivityPresenter;
import com.norsato.doctor.fragment.diagnose.DiagnoseFragmentPresenter;
import com.norsato.doctor.fragment.diagnose.DiagnosePrescriptionFragmentPresenter;
import com.norsato.doctor.fragment.diagnose.DiagnoseTemplateFragmentPresenter;
import com.norsato.doctor.fragment.lifeadvice.LifeAdviceFragmentPresenter;
import com.norsato.doctor.fragment.prescription.PreEditTemplateFragmentPresenter;
import com.norsato.doctor.fragment.prescription.PrescriptionFragmentPresenter;
import com.norsato.features.picture.model.PrescriptionImage;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no request data of its own besides the shared disposable property and the log tag; each
 * method builds its request only from its arguments and, where it reads one, the stored key.
 */
@Singleton
public class DiagnoseModel extends BaseModel<DiagnoseModel> {

    /**
     * Every request passes its subscription to set on this one Property,
     * so they all share this field.
     */
    @AutoDispose Property<Disposable> mCreateAccountDisposable;
    /**
     * Prefix for every success and failure log line, taken from the runtime class's simple name,
     * so for this class it reads "DiagnoseModel".
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Limits the given EditText to ASCII letters and spaces by installing a single InputFilter on
     * it; it sends no request and does not touch the shared disposable.
     */
    public void setNameFilter(EditText usernameEditText) {
        InputFilter filter = new InputFilter() {
            // Android calls this for every edit with the new text source[start, end) about to
            // replace dest[dstart, dend); returning source keeps the edit, returning an empty
            // string drops the inserted text.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A deletion arrives as an empty source, so it is let through at once; otherwise
                // the pattern below would reject it, since "+" needs at least one character.
                if (source.equals("")) { // for backspace
                    return source;
                }
                // The whole inserted chunk must match, not each character: typing "a" or pasting
                // "Ann Lee" is kept, while pasting "Ann2" is dropped entirely rather than trimmed
                // to "Ann".
                if (source.toString().matches("[a-zA-Z ]+")) {
                    return source;
                }
                // Replacing the chunk with nothing leaves the field as it was before the keystroke
                // or paste.
                return "";
            }
        };
        // setFilters replaces the view's whole filter array, so any filter set on this EditText
        // earlier, such as a length limit, is no longer applied after this call.
        usernameEditText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Uploads a prescription image as the given multipart body and reports the raw response to the
     * callback under the tag DIAGNOSE_ADD_IMAGE; the overload below differs only in passing extra
     * strings back on success.
     */
    public void addPreImageToServer(String DIAGNOSE_ADD_IMAGE, MultipartBody requestBody, ApiCallback verificationPresenter) {
        // The key is read fresh on each call, so a value stored after login is picked up by the
        // next request without rebuilding this model.
        String authorizationKey = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // An empty stored key is replaced by "1" before sending, so the request always carries a
        // non-empty authorization value; equalsIgnoreCase against "" acts here as a plain
        // emptiness test.
        if(authorizationKey.equalsIgnoreCase("")){
            authorizationKey = "1";
        }
        // The multipart body is forwarded unchanged; building its parts is left to the caller.
        Single<ResponseBody> requestObservable = OAuthManager.getInstance().getApiService().updatePrescriptionImage(authorizationKey, requestBody);
        // subscribeOn(Schedulers.io()) keeps the network call off the UI thread, and
        // observeOn(AndroidSchedulers.mainThread()) makes both callbacks below run on the main
        // thread, so the presenter may update views directly.
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseModel) {
                        // The log line is the shared success prefix followed by the caller's tag,
                        // which lets log output be matched to the request that produced it.
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + DIAGNOSE_ADD_IMAGE);
                        // The tag is echoed back with the response so a presenter that fires
                        // several requests through one ApiCallback can switch on it.
                        verificationPresenter.onCallback(DIAGNOSE_ADD_IMAGE, responseModel);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The failure line appends the throwable's message straight after the tag
                        // with no separator.
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + DIAGNOSE_ADD_IMAGE+e.getMessage());
                        // Only the message text reaches the presenter; getMessage() can be null
                        // for some throwables, and that null is passed on as is.
                        verificationPresenter.onError(e.getMessage());
                    }
                }
                ));
    }

    /**
     * Same upload as the overload above, but the obj array is held by the observer and handed to
     * onCallbackData on success; on failure only the message is reported and obj is not passed.
     */
    public void addPreImageToServer(String DIAGNOSE_ADD_IMAGE, MultipartBody requestBody, ApiCallback verificationPresenter, String[] obj) {
        // Same stored-key lookup and "1" fallback as every request that does not receive its key
        // from the caller.
        String authorizationKey = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(authorizationKey.equalsIgnoreCase("")){
            authorizationKey = "1";
        }
        // Uses the same updatePrescriptionImage endpoint as the first overload; only the success
        // callback differs.
        Single<ResponseBody> requestObservable = OAuthManager.getInstance().getApiService().updatePrescriptionImage(authorizationKey, requestBody);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                                   @Override
                                   public void onSuccess(ResponseBody responseModel) {
                                       // Success is logged under the caller's tag before the
                                       // presenter is notified.
                                       L.d(TAG, Constants.STR_SUCESS_RESPONSE + DIAGNOSE_ADD_IMAGE);
                                       // obj is the same array reference the caller passed in, so
                                       // changes the caller makes to it before the response
                                       // arrives are visible here.
                                       verificationPresenter.onCallbackData(DIAGNOSE_ADD_IMAGE, responseModel, obj);
                                   }
                                   @Override
                                   public void onError(Throwable e) {
                                       // Failures of both overloads log the same way, so the log
                                       // line does not show which overload was used.
                                       L.d(TAG, Constants.STR_FAILIURE_RESPONSE + DIAGNOSE_ADD_IMAGE+e.getMessage());
                                       verificationPresenter.onError(e.getMessage());
                                   }
                               }
                ));
    }

    /**
     * Posts a medical record given as a JSON string; only a DiagnosePrescriptionFragmentPresenter
     * is notified, so calling this with any other presenter sends the request but its outcome is
     * only logged.
     */
    public void addMedicalRecord(Object verificationPresenter, String DIAGNOSE_ADD_RECORD, String params) {
        // The presenter is typed as Object, so unlike the ApiCallback methods the compiler does
        // not check which presenter is passed; the instanceof tests below decide delivery.
        String authorizationKey = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(authorizationKey.equalsIgnoreCase("")){
            authorizationKey = "1";
        }
        // params goes into the body exactly as given under a JSON UTF-8 content type; it is not
        // parsed or checked here, so malformed JSON only shows up as a server error.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // The request is built here but does not run until subscribeWith below subscribes to it.
        Single<ResponseBody> requestObservable = OAuthManager.getInstance().getApiService().addMedicalRecord(authorizationKey, body);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseModel) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + DIAGNOSE_ADD_RECORD);
                        // The instanceof test guards the cast, so a presenter of another type is
                        // skipped silently instead of causing a ClassCastException.
                        if(verificationPresenter instanceof DiagnosePrescriptionFragmentPresenter) {
                            ((DiagnosePrescriptionFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_ADD_RECORD, responseModel);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + DIAGNOSE_ADD_RECORD+e.getMessage());
                        // The error path uses the same single-type test as the success path, so
                        // both outcomes go to the same presenter or to none.
                        if(verificationPresenter instanceof DiagnosePrescriptionFragmentPresenter) {
                            ((DiagnosePrescriptionFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        }
                    }
                }
                ));
    }

    /**
     * Fetches the product categories for the skin report as a ProductCatModel; the key comes from
     * the caller, so the stored-key lookup and its "1" fallback do not apply here.
     */
    public void getCategorySkinReport(String TRACEABILITY_LIST, ApiCallback verificationPresenter, String authorizationKey) {
        // Unlike most methods here, the endpoint's response is already parsed into a model instead
        // of being returned as a raw ResponseBody.
        Single<ProductCatModel> requestObservable = OAuthManager.getInstance().getApiService().getCategorySkinReport(authorizationKey);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ProductCatModel>() {
                    @Override
                    public void onSuccess(ProductCatModel responseModel) {
                        // Logged under the caller's tag, which here is named TRACEABILITY_LIST
                        // whatever the request is.
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + TRACEABILITY_LIST);
                        // The parsed model is passed on as is; checking its contents is left to
                        // the presenter.
                        verificationPresenter.onCallback(TRACEABILITY_LIST, responseModel);
                    }
                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + TRACEABILITY_LIST+e.getMessage());
                        // Network and parse failures both arrive here, and only their message is
                        // forwarded.
                        verificationPresenter.onError(e.getMessage());
                    }
                }
                ));
    }

    /**
     * Requests the prescription images described by params; the presenter must be a
     * DiagnosePrescriptionFragmentPresenter, because both callbacks cast it without an instanceof
     * test.
     */
    public void getPreImages(Object verificationPresenter, String PRESCRIPTION_IMAGES, String params) {
        String authorizationKey = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(authorizationKey.equalsIgnoreCase("")){
            authorizationKey = "1";
        }
        // The JSON string is sent unchanged, as in the other body-carrying requests.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // The raw ResponseBody is returned, so the presenter parses the image list itself.
        Single<ResponseBody> requestObservable = OAuthManager.getInstance().getApiService().getPrescriptionImages(authorizationKey, body);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseModel) {
                        // With any other presenter type the cast on the next line throws
                        // ClassCastException inside this main-thread callback.
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + PRESCRIPTION_IMAGES);
                        ((DiagnosePrescriptionFragmentPresenter) verificationPresenter).onCallback(PRESCRIPTION_IMAGES, responseModel);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The error path makes the same unchecked cast, so the type rule holds for
                        // failures too.
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + PRESCRIPTION_IMAGES+e.getMessage());
                        ((DiagnosePrescriptionFragmentPresenter) verificationPresenter).onError(e.getMessage());
                    }
                }
                ));
    }

    /**
     * Runs a search with the given JSON params and routes the raw response to whichever of six
     * presenter types was passed; the same endpoint therefore serves the diagnosis, life advice,
     * prescription, template, template editing and contact detail screens.
     */
    public void searchApi(Object verificationPresenter, String DIAGNOSE_SEARCH_API, String params) {
        // Stored key with the "1" fallback, read at call time.
        String authorizationKey = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(authorizationKey.equalsIgnoreCase("")){
            authorizationKey = "1";
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // The endpoint is the same for every screen; only params and the presenter differ between
        // callers.
        Single<ResponseBody> requestObservable = OAuthManager.getInstance().getApiService().searchApi(authorizationKey, body);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseModel) {
                        // Success is logged before the type checks, so a response is logged even
                        // when no branch below matches.
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + DIAGNOSE_SEARCH_API);
                        // The branches are tested in this order and at most one runs; a presenter
                        // matching none of the six types is never notified.
                        if(verificationPresenter instanceof DiagnoseFragmentPresenter) {
                            ((DiagnoseFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_SEARCH_API, responseModel);
                        } else if(verificationPresenter instanceof LifeAdviceFragmentPresenter) {
                            ((LifeAdviceFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_SEARCH_API, responseModel);
                        } else if(verificationPresenter instanceof PrescriptionFragmentPresenter) {
                            ((PrescriptionFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_SEARCH_API, responseModel);
                        } else if(verificationPresenter instanceof DiagnoseTemplateFragmentPresenter) {
                            ((DiagnoseTemplateFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_SEARCH_API, responseModel);
                        } else if(verificationPresenter instanceof PreEditTemplateFragmentPresenter) {
                            ((PreEditTemplateFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_SEARCH_API, responseModel);
                        } else if(verificationPresenter instanceof ContactsDetailsActivityPresenter) {
                            ((ContactsDetailsActivityPresenter) verificationPresenter).onCallback(DIAGNOSE_SEARCH_API, responseModel);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failure uses the same six types in the same order as success, so the
                        // presenter that would get the result also gets the error.
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + DIAGNOSE_SEARCH_API+e.getMessage());
                        // As on success, a presenter outside these types receives nothing and the
                        // failure appears only in the log.
                        if(verificationPresenter instanceof DiagnoseFragmentPresenter) {
                            ((DiagnoseFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else if(verificationPresenter instanceof LifeAdviceFragmentPresenter) {
                            ((LifeAdviceFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else if(verificationPresenter instanceof PrescriptionFragmentPresenter) {
                            ((PrescriptionFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else if(verificationPresenter instanceof DiagnoseTemplateFragmentPresenter) {
                            ((DiagnoseTemplateFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else if(verificationPresenter instanceof PreEditTemplateFragmentPresenter) {
                            ((PreEditTemplateFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else if(verificationPresenter instanceof ContactsDetailsActivityPresenter) {
                            ((ContactsDetailsActivityPresenter) verificationPresenter).onError(e.getMessage());
                        }
                    }
                }
                ));
    }

    /**
     * Searches diagnose reminders with the given JSON params; the presenter must be a
     * ContactsDetailsActivityPresenter, since both callbacks cast it without a check.
     */
    public void searchApiDiagnoseReminder(Object verificationPresenter, String DIAGNOSE_REMINDER, String params) {
        String authorizationKey = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(authorizationKey.equalsIgnoreCase("")){
            authorizationKey = "1";
        }
        // params is sent unchanged under a JSON UTF-8 content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // This uses the searchDiagnoseReminder endpoint, not the general searchApi one, though the
        // body handling is the same.
        Single<ResponseBody> requestObservable = OAuthManager.getInstance().getApiService().searchDiagnoseReminder(authorizationKey, body);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                                   @Override
                                   public void onSuccess(ResponseBody responseModel) {
                                       // Any presenter of another type makes the cast on the next
                                       // line throw on the main thread.
                                       L.d(TAG, Constants.STR_SUCESS_RESPONSE + DIAGNOSE_REMINDER);
                                       ((ContactsDetailsActivityPresenter) verificationPresenter).onCallback(DIAGNOSE_REMINDER, responseModel);
                                   }
                                   @Override
                                   public void onError(Throwable e) {
                                       // The error path casts the same way, so the same type rule
                                       // applies on failure.
                                       L.d(TAG, Constants.STR_FAILIURE_RESPONSE + DIAGNOSE_REMINDER+e.getMessage());
                                       ((ContactsDetailsActivityPresenter) verificationPresenter).onError(e.getMessage());
                                   }
                               }
                ));
    }

    /**
     * Creates a template from the JSON params and returns the raw response plus the caller's obj
     * array through onCallbackData; only diagnosis, life advice and prescription presenters are
     * recognised here.
     */
    public void addTemplate(Object verificationPresenter, String DIAGNOSE_ADD_TEMPLATE, String params, String[] obj) {
        // Stored key with the "1" fallback, as in the other Object-presenter methods.
        String authorizationKey = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(authorizationKey.equalsIgnoreCase("")){
            authorizationKey = "1";
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // The request is only built here; it runs once subscribeWith subscribes below.
        Single<ResponseBody> requestObservable = OAuthManager.getInstance().getApiService().addTemplate(authorizationKey, body);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseModel) {
                        // Logged before dispatch, so the line appears even when no presenter type
                        // matches.
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + DIAGNOSE_ADD_TEMPLATE);
                        // obj travels only with the success callback, so the presenter can tie the
                        // response to the entry it asked to add.
                        if(verificationPresenter instanceof DiagnoseFragmentPresenter) {
                            ((DiagnoseFragmentPresenter) verificationPresenter).onCallbackData(DIAGNOSE_ADD_TEMPLATE, responseModel, obj);
                        } else if(verificationPresenter instanceof LifeAdviceFragmentPresenter) {
                            ((LifeAdviceFragmentPresenter) verificationPresenter).onCallbackData(DIAGNOSE_ADD_TEMPLATE, responseModel, obj);
                        }  else if(verificationPresenter instanceof PrescriptionFragmentPresenter) {
                            ((PrescriptionFragmentPresenter) verificationPresenter).onCallbackData(DIAGNOSE_ADD_TEMPLATE, responseModel, obj);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On failure obj is not passed; presenters get only the message text.
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + DIAGNOSE_ADD_TEMPLATE+e.getMessage());
                        // The same three types are checked on failure, so other presenter types
                        // get neither outcome.
                        if(verificationPresenter instanceof DiagnoseFragmentPresenter) {
                            ((DiagnoseFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else if(verificationPresenter instanceof LifeAdviceFragmentPresenter) {
                            ((LifeAdviceFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        }  else if(verificationPresenter instanceof PrescriptionFragmentPresenter) {
                            ((PrescriptionFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        }
                    }
                }
                ));
    }

    /**
     * Edits a template and returns the raw response with the caller's obj array; five presenter
     * types are recognised, including the template list and template editing presenters.
     */
    public void editTemplate(Object verificationPresenter, String DIAGNOSE_EDIT_TEMPLATE, String params, String[] obj) {
        // Stored key with the "1" fallback.
        String authorizationKey = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(authorizationKey.equalsIgnoreCase("")){
            authorizationKey = "1";
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // Uses the editTemplate endpoint; body handling matches addTemplate.
        Single<ResponseBody> requestObservable = OAuthManager.getInstance().getApiService().editTemplate(authorizationKey, body);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseModel) {
                        // Logged before dispatch, whichever presenter type is passed.
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + DIAGNOSE_EDIT_TEMPLATE);
                        // The first four types form one else-if chain, so at most one of them is
                        // notified.
                        if(verificationPresenter instanceof DiagnoseFragmentPresenter) {
                            ((DiagnoseFragmentPresenter) verificationPresenter).onCallbackData(DIAGNOSE_EDIT_TEMPLATE, responseModel, obj);
                        } else if(verificationPresenter instanceof LifeAdviceFragmentPresenter) {
                            ((LifeAdviceFragmentPresenter) verificationPresenter).onCallbackData(DIAGNOSE_EDIT_TEMPLATE, responseModel, obj);
                        } else  if(verificationPresenter instanceof PrescriptionFragmentPresenter) {
                            ((PrescriptionFragmentPresenter) verificationPresenter).onCallbackData(DIAGNOSE_EDIT_TEMPLATE, responseModel, obj);
                        } else  if(verificationPresenter instanceof DiagnoseTemplateFragmentPresenter) {
                            ((DiagnoseTemplateFragmentPresenter) verificationPresenter).onCallbackData(DIAGNOSE_EDIT_TEMPLATE, responseModel, obj);
                        }
                        // The PreEditTemplateFragmentPresenter test stands outside the chain above
                        // and is evaluated after it on every success; on the error path the same
                        // test is the last link of the chain.
                        if(verificationPresenter instanceof PreEditTemplateFragmentPresenter) {
                            ((PreEditTemplateFragmentPresenter) verificationPresenter).onCallbackData(DIAGNOSE_EDIT_TEMPLATE, responseModel, obj);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The failure line has the same shape as in every other request: prefix,
                        // tag, then message.
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + DIAGNOSE_EDIT_TEMPLATE+e.getMessage());
                        // All five types sit in one chain here, so exactly one matching presenter,
                        // or none, gets the error.
                        if(verificationPresenter instanceof DiagnoseFragmentPresenter) {
                            ((DiagnoseFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else if(verificationPresenter instanceof LifeAdviceFragmentPresenter) {
                            ((LifeAdviceFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else  if(verificationPresenter instanceof PrescriptionFragmentPresenter) {
                            ((PrescriptionFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else  if(verificationPresenter instanceof DiagnoseTemplateFragmentPresenter) {
                            ((DiagnoseTemplateFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else  if(verificationPresenter instanceof PreEditTemplateFragmentPresenter) {
                            ((PreEditTemplateFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        }
                    }
                }
                ));
    }

    /**
     * Loads templates with the given JSON params and returns the raw response to a diagnosis, life
     * advice or prescription presenter; template list and template editing presenters are not
     * notified by this method.
     */
    public void getTemplate(Object verificationPresenter, String DIAGNOSE_GET_TEMPLATE, String params) {
        // Stored key with the "1" fallback.
        String authorizationKey = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(authorizationKey.equalsIgnoreCase("")){
            authorizationKey = "1";
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // The response stays an unparsed ResponseBody; the presenter decodes it.
        Single<ResponseBody> requestObservable = OAuthManager.getInstance().getApiService().getTemplate(authorizationKey, body);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseModel) {
                        // Logged under the caller's tag before the type checks.
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + DIAGNOSE_GET_TEMPLATE);
                        // Checked in the order diagnosis, life advice, prescription; other types
                        // get nothing.
                        if(verificationPresenter instanceof DiagnoseFragmentPresenter) {
                            ((DiagnoseFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_GET_TEMPLATE, responseModel);
                        } else if(verificationPresenter instanceof LifeAdviceFragmentPresenter) {
                            ((LifeAdviceFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_GET_TEMPLATE, responseModel);
                        } else if(verificationPresenter instanceof PrescriptionFragmentPresenter) {
                            ((PrescriptionFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_GET_TEMPLATE, responseModel);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failure goes to the same three presenter types in the same order.
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + DIAGNOSE_GET_TEMPLATE+e.getMessage());
                        if(verificationPresenter instanceof DiagnoseFragmentPresenter) {
                            ((DiagnoseFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else if(verificationPresenter instanceof LifeAdviceFragmentPresenter) {
                            ((LifeAdviceFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else if(verificationPresenter instanceof PrescriptionFragmentPresenter) {
                            ((PrescriptionFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        }
                    }
                }
                ));
    }

    /**
     * Loads the prescription master data with the given JSON params for a diagnosis, template
     * editing or prescription presenter; life advice presenters are not among the recognised
     * types.
     */
    public void getPrescriptionMaster(Object verificationPresenter, String DIAGNOSE_PRESCRIPTION_MASTER, String params) {
        // Stored key with the "1" fallback.
        String authorizationKey = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(authorizationKey.equalsIgnoreCase("")){
            authorizationKey = "1";
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // Sent to the getPrescriptionMaster endpoint with the body unchanged.
        Single<ResponseBody> requestObservable = OAuthManager.getInstance().getApiService().getPrescriptionMaster(authorizationKey, body);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseModel) {
                        // Logged before dispatch.
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + DIAGNOSE_PRESCRIPTION_MASTER);
                        // The template editing test comes before the prescription test here,
                        // unlike the order used by the template methods.
                        if(verificationPresenter instanceof DiagnoseFragmentPresenter) {
                            ((DiagnoseFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_PRESCRIPTION_MASTER, responseModel);
                        }  else if(verificationPresenter instanceof PreEditTemplateFragmentPresenter) {
                            ((PreEditTemplateFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_PRESCRIPTION_MASTER, responseModel);
                        } else if(verificationPresenter instanceof PrescriptionFragmentPresenter) {
                            ((PrescriptionFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_PRESCRIPTION_MASTER, responseModel);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged with the tag and message, then routed by the same
                        // three tests.
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + DIAGNOSE_PRESCRIPTION_MASTER+e.getMessage());
                        // Same three types and order as on success.
                        if(verificationPresenter instanceof DiagnoseFragmentPresenter) {
                            ((DiagnoseFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else  if(verificationPresenter instanceof PreEditTemplateFragmentPresenter) {
                            ((PreEditTemplateFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else if(verificationPresenter instanceof PrescriptionFragmentPresenter) {
                            ((PrescriptionFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        }
                    }
                }
                ));
    }

    /**
     * Deletes a template described by params and notifies any of five presenter types with the raw
     * response.
     */
    public void deleteTemplate(Object verificationPresenter, String DIAGNOSE_DELETE_TEMPLATE, String params) {
        // Stored key with the "1" fallback.
        String authorizationKey = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(authorizationKey.equalsIgnoreCase("")){
            authorizationKey = "1";
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // The params string, including whatever identifies the template, is sent unchanged.
        Single<ResponseBody> requestObservable = OAuthManager.getInstance().getApiService().deleteTemplate(authorizationKey, body);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseModel) {
                        // Logged before dispatch.
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + DIAGNOSE_DELETE_TEMPLATE);
                        // One else-if chain over five types, so at most one presenter is told
                        // about the deletion.
                        if(verificationPresenter instanceof DiagnoseFragmentPresenter) {
                            ((DiagnoseFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_DELETE_TEMPLATE, responseModel);
                        } else if(verificationPresenter instanceof LifeAdviceFragmentPresenter) {
                            ((LifeAdviceFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_DELETE_TEMPLATE, responseModel);
                        }  else if(verificationPresenter instanceof PrescriptionFragmentPresenter) {
                            ((PrescriptionFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_DELETE_TEMPLATE, responseModel);
                        } else  if(verificationPresenter instanceof DiagnoseTemplateFragmentPresenter) {
                            ((DiagnoseTemplateFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_DELETE_TEMPLATE, responseModel);
                        } else  if(verificationPresenter instanceof PreEditTemplateFragmentPresenter) {
                            ((PreEditTemplateFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_DELETE_TEMPLATE, responseModel);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failure is logged with its message before routing.
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + DIAGNOSE_DELETE_TEMPLATE+e.getMessage());
                        // The error chain covers the same five types in the same order as success.
                        if(verificationPresenter instanceof DiagnoseFragmentPresenter) {
                            ((DiagnoseFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else if(verificationPresenter instanceof LifeAdviceFragmentPresenter) {
                            ((LifeAdviceFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        }  else if(verificationPresenter instanceof PrescriptionFragmentPresenter) {
                            ((PrescriptionFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else  if(verificationPresenter instanceof DiagnoseTemplateFragmentPresenter) {
                            ((DiagnoseTemplateFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else  if(verificationPresenter instanceof PreEditTemplateFragmentPresenter) {
                            ((PreEditTemplateFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        }
                    }
                }
                ));
    }

    /**
     * Fetches the reminder settings for one patient as a DiagnoseInfoModel; the body is built here
     * from userId, and the key comes from the caller without the "1" fallback.
     */
    public void getDiagnoseReminder(String GET_DIAGNOSE_REMINDER, ApiCallback verificationPresenter, String authorizationKey, Integer userId) {
        // With userId 42 the body sent is {"patientId":42}.
        JSONObject jsonObject = new JSONObject();
        try {
            // On Android's JSONObject, putting a null value removes the name, so a null userId
            // sends {} instead of failing.
            jsonObject.put("patientId", userId);
        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with whatever the object
            // holds.
            e.printStackTrace();
        }
        // toString() serialises the object compactly, which is what goes over the wire.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The endpoint's response is parsed into DiagnoseInfoModel before it reaches the
        // presenter.
        Single<DiagnoseInfoModel> requestObservable = OAuthManager.getInstance().getApiService().getDiagnoseReminder(authorizationKey, body);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<DiagnoseInfoModel>() {
                    @Override
                    public void onSuccess(DiagnoseInfoModel responseModel) {
                        // Logged under the caller's tag before the callback.
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + GET_DIAGNOSE_REMINDER);
                        // The parsed model goes to the ApiCallback under the same tag.
                        verificationPresenter.onCallback(GET_DIAGNOSE_REMINDER, responseModel);
                    }
                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + GET_DIAGNOSE_REMINDER+e.getMessage());
                        // Only the throwable's message is forwarded.
                        verificationPresenter.onError(e.getMessage());
                    }
                }
                ));
    }


    /**
     * Saves reminder settings from a caller-built JSON string; the key is supplied by the caller,
     * and the response is parsed as a SocialIdModel.
     */
    public void updateDiagnoseReminder(String UPDATE_DIAGNOSE_REMINDER, ApiCallback verificationPresenter, String authorizationKey, String params) {
        // params is sent unchanged under a JSON UTF-8 content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // The request is cold until subscribeWith subscribes to it below.
        Single<SocialIdModel> requestObservable = OAuthManager.getInstance().getApiService().updateDiagnoseReminder(authorizationKey, body);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
                    @Override
                    public void onSuccess(SocialIdModel responseModel) {
                        // Logged with the tag before the presenter is notified.
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + UPDATE_DIAGNOSE_REMINDER);
                        // The parsed SocialIdModel is passed on under the same tag.
                        verificationPresenter.onCallback(UPDATE_DIAGNOSE_REMINDER, responseModel);
                    }
                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + UPDATE_DIAGNOSE_REMINDER+e.getMessage());
                        // Failures reach the presenter as their message only.
                        verificationPresenter.onError(e.getMessage());
                    }
                }
                ));
    }

    /**
     * Loads prescription types with the given JSON params for a diagnosis, template editing or
     * prescription presenter, in the same three-way routing as getPrescriptionMaster.
     */
    public void getPrescriptionType(Object verificationPresenter, String DIAGNOSE_GET_PRESCRIPTION_TYPE, String params) {
        // Stored key with the "1" fallback.
        String authorizationKey = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(authorizationKey.equalsIgnoreCase("")){
            authorizationKey = "1";
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // The response is a raw ResponseBody for the presenter to parse.
        Single<ResponseBody> requestObservable = OAuthManager.getInstance().getApiService().getPrescriptionType(authorizationKey, body);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseModel) {
                        // Logged before dispatch.
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + DIAGNOSE_GET_PRESCRIPTION_TYPE);
                        // Order is diagnosis, template editing, prescription; other types get
                        // nothing.
                        if(verificationPresenter instanceof DiagnoseFragmentPresenter) {
                            ((DiagnoseFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_GET_PRESCRIPTION_TYPE, responseModel);
                        }  else if(verificationPresenter instanceof PreEditTemplateFragmentPresenter) {
                            ((PreEditTemplateFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_GET_PRESCRIPTION_TYPE, responseModel);
                        } else if(verificationPresenter instanceof PrescriptionFragmentPresenter) {
                            ((PrescriptionFragmentPresenter) verificationPresenter).onCallback(DIAGNOSE_GET_PRESCRIPTION_TYPE, responseModel);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failure is logged with tag and message before routing.
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + DIAGNOSE_GET_PRESCRIPTION_TYPE+e.getMessage());
                        // Same three types and order as success.
                        if(verificationPresenter instanceof DiagnoseFragmentPresenter) {
                            ((DiagnoseFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else  if(verificationPresenter instanceof PreEditTemplateFragmentPresenter) {
                            ((PreEditTemplateFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        } else if(verificationPresenter instanceof PrescriptionFragmentPresenter) {
                            ((PrescriptionFragmentPresenter) verificationPresenter).onError(e.getMessage());
                        }
                    }
                }
                ));
    }

    /**
     * Asks for one consultation's prescription image field; with id 7 the body is
     * {"consultId":7,"fields":"prescriptionImage"}, and the response is parsed as a
     * PrescriptionImage.
     */
    public void getConsultInfoById(ApiCallback verificationPresenter, String GET_USER_DETAILS, Integer id) {
        // Stored key with the "1" fallback, unlike the other ApiCallback methods, which take the
        // key from the caller.
        String authorizationKey = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(authorizationKey.equalsIgnoreCase("")){
            authorizationKey = "1";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A null id removes the consultId name, leaving only the fields entry in the body.
            jsonObject.put("consultId", id);
            // The fields value limits what the server is asked to return to the prescription
            // image.
            jsonObject.put("fields", "prescriptionImage");
        } catch (JSONException e) {
            // A JSONException is only printed and the request is still sent.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The response arrives already parsed into PrescriptionImage.
        Single<PrescriptionImage> requestObservable = OAuthManager.getInstance().getApiService().getConsultInfoById(authorizationKey, body);
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<PrescriptionImage>() {
                    @Override
                    public void onSuccess(PrescriptionImage responseModel) {
                        // The success tag here is named GET_USER_DETAILS, whatever string the
                        // caller passes.
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + GET_USER_DETAILS);
                        verificationPresenter.onCallback(GET_USER_DETAILS, responseModel);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The failure is forwarded without a log line, unlike every other request
                        // here.
                        verificationPresenter.onError(e.getMessage());
                    }
                }
                ));
    }

    /**
     * Loads medical records with the options map passed to the endpoint as given, with the key
     * from the caller; the raw response goes back through the ApiCallback under the caller's tag.
     */
    public void getMedicalRecord(String GET_MEDICAL_RECORD, ApiCallback apiCallback, String authorizationKey, Map<String, Object> options) {
        // No JSON body is built here; the options entries are handed to getMedicalRecordNew
        // unchanged.
        Single<ResponseBody> requestObservable = OAuthManager.getInstance().getApiService().getMedicalRecordNew(authorizationKey, options);

        // Like the other requests, the subscription is passed to mCreateAccountDisposable.
        mCreateAccountDisposable.set(requestObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseModel) {
                        // Logged under the caller's tag before the callback.
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + GET_MEDICAL_RECORD);
                        // The raw ResponseBody is passed on; parsing it is left to the callback.
                        apiCallback.onCallback(GET_MEDICAL_RECORD, responseModel);
                    }
                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + GET_MEDICAL_RECORD+e.getMessage());
                        // Only the message text of the failure reaches the callback.
                        apiCallback.onError(e.getMessage());
                    }
                }
                ));
    }
}
