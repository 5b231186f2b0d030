/*
 * Holds the data for the last consult step and does its storage and network work for a fragment
 * presenter. A captured bitmap is written as a JPEG into an app-private directory, and its path
 * reaches the presenter through onCallback; image files go to the server as multipart uploads.
 * Each network call runs on the io scheduler and reports back on the main thread through
 * onCallback or onError with an action key. The front-image upload, chat-status, consult-status
 * and file-upload calls keep their subscription in mDisposable.
 * createDirectoryInsideInternalStorage must run before storeBitmapToInternalStorage, because it is
 * the only place myDir is set, and the id properties must be filled before the status calls read
 * them.
 */
package com.norsato.features.consult.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.model.consult.FirebaseImage;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.register.UploadImage;
import com.norsato.doctor.model.UpdatePriority;
import com.norsato.features.consult.consultdetail.pojo.StartConsultPojo;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LastStepFragmentModel extends BaseModel<LastStepFragmentModel> {
    /**
     * Message fields with plain getters and setters; no other method in this class reads them.
     */
    private String message_type;
    private String receiver_id;
    private String sender_id;
    private String text;
    private String url;
    private String time;
    /**
     * One slot for the current subscription: each call that sets it replaces whatever it held
     * before.
     */
    @AutoDispose
    Property<Disposable> mDisposable;
    /**
     * Set by getOutPutMediaFile to the full path of the newest image file, and handed to the
     * presenter after a successful write.
     */
    private String pathOfImage;
    private String TAG = "LastStepFragmentModel";
    /**
     * Assigned only in createDirectoryInsideInternalStorage and dereferenced without a check in
     * getOutPutMediaFile, so that method must have run first.
     */
    private File mediaFile;
    private File myDir;

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    /**
     * Context.getDir opens or makes an app-private directory named by the string resource (Android
     * adds an app_ prefix), so mkdirs is only a fallback. Returns true only if the directory
     * exists afterwards.
     */
    public boolean createDirectoryInsideInternalStorage(Context activity) {
        myDir = activity.getDir(activity.getResources().getString(R.string.laststepphotosdirectory), Context.MODE_PRIVATE);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        if (myDir.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes bmp as a JPEG at quality 90 to a newly named file. The presenter is called back with
     * the file path only when the write succeeds. If the directory can't be made, the failure is
     * only logged and the presenter gets no callback. An I/O error is logged and reported through
     * the presenter's onError under actionName.
     */
    public void storeBitmapToInternalStorage(Bitmap bmp, LastStepFragmentPresenter lastStepFragmentPresenter, String actionName) {
        FileOutputStream fos = null;
        File file = getOutPutMediaFile();
        if (file == null) {
            Log.d(TAG, "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            // The callback runs after close, so the file is fully written when the presenter gets
            // the path.
            lastStepFragmentPresenter.onCallback(actionName, pathOfImage);
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
            lastStepFragmentPresenter.onError(actionName);
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
            lastStepFragmentPresenter.onError(actionName);
        }
    }

    /**
     * Builds a fresh name from the current time in milliseconds, for example 12345 gives
     * MI_12345.jpg inside myDir, and stores the full path in pathOfImage as a side effect. Returns
     * null only when myDir is missing and cannot be made. Two calls in the same millisecond get
     * the same name.
     */
    private File getOutPutMediaFile() {
        if (!myDir.exists()) {
            if (!myDir.mkdirs()) {
                return null;
            }
        }
        String timeStamp = System.currentTimeMillis() + "";

        String mImageName = "MI_" + timeStamp + ".jpg";
        if (mediaFile != null) {
            mediaFile = null;
        }

        pathOfImage = myDir.getPath() + File.separator + mImageName;
        mediaFile = new File(myDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

    /**
     * Success is reported under the fixed key "hitApi", not actionName. On failure the error is
     * logged and the presenter's onError is called with the same key.
     */
    public void hitApiToUploadImagesToServer(LastStepFragmentPresenter lastStepFragmentPresenter, String str_consult_id, String str_doctor_id,
                                             String str_patient_id, String img_facefront, String patient_amount, String doctor_duration,
                                             String str_user_account_id, String expire_time, String price, String duration, MultipartBody.Part[] profile_pic, String actionName) {

        // str_consult_id is not sent with this request
        mDisposable.set(OAuthManager.getInstance().getApiService().uploadFrontSideImages(actionName, str_doctor_id, str_patient_id
                , img_facefront, patient_amount, doctor_duration, str_user_account_id, expire_time, price, duration, profile_pic).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<UploadImage>() {
            // The request runs on the io scheduler and both callbacks run on the main thread. On
            // success the whole UploadImage object is passed on, not a string.
            @Override
            public void onSuccess(UploadImage value) {
                Log.d(TAG + "Success", value.toString());
                lastStepFragmentPresenter.onCallback("hitApi", value);
            }

            @Override
            public void onError(Throwable e) {
                lastStepFragmentPresenter.onError("hitApi");
                L.e(getClass() + "Failure", e.getMessage());
            }
        }));
    }

    /**
     * Integer ids put into the JSON body by getConsultStatus; they must be set before that call.
     */
    public final Property<Integer> mdoctorId = new Property<>();

    public final Property<Integer> mpateintId = new Property<>();

    public final Property<Integer> mconsultId = new Property<>();

    /**
     * String ids appended to the chat-status URL by updateDoctorPatientChatStatus.
     */
    public final Property<String> patientId = new Property<>();
    public final Property<String> doctorId = new Property<>();

    /**
     * Builds the full URL from SERVER_URL and joins scid, patientId and doctorId with slashes
     * inside the scid value. For example, scid 7, patient 12 and doctor 34 give
     * apilanding.php?api=updateDoctorPatientChatStatus&scid=7/12/34. The values are not
     * URL-encoded here, and a null id appears as the text null. On success the presenter gets the
     * UpdatePriority's toString, not the object.
     */
    public void updateDoctorPatientChatStatus(LastStepFragmentPresenter lastStepFragmentPresenter, String actionName, String scid) {
        mDisposable.set(OAuthManager.getInstance().getApiService().updateDoctorPatientChatStatus(BeautyBuildConfig.SERVER_URL + "apilanding.php?api=updateDoctorPatientChatStatus&scid=" + scid + "/" + patientId.get() + "/" + doctorId.get()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<UpdatePriority>() {
            @Override
            public void onSuccess(UpdatePriority value) {
                lastStepFragmentPresenter.onCallback(actionName, value.toString());
                Log.d("Success", value.toString());
            }

            @Override
            public void onError(Throwable e) {
                lastStepFragmentPresenter.onError(actionName);
                L.e(getClass() + "Failure", e.getMessage());
            }
        }));
    }


    /**
     * Sends utoken with a JSON body such as
     * {"doctorId":34,"patientId":12,"consultId":5,"tZ":"Europe/Paris"}, where tZ is the device's
     * default time zone ID. org.json drops a key whose value is null, so an id whose get returns
     * null is left out rather than sent as null.
     */
    public void getConsultStatus(LastStepFragmentPresenter lastStepFragmentPresenter, String actionName, String utoken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("doctorId", mdoctorId.get());
            jsonObject.put("patientId", mpateintId.get());
            jsonObject.put("consultId", mconsultId.get());
            jsonObject.put("tZ", TimeZone.getDefault().getID());
        } catch (JSONException e) {
            // A JSONException is only logged, and the request still goes out with the keys added
            // before it.
            L.d(getClass(), e.getMessage());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                (jsonObject.toString()));

        mDisposable.set(OAuthManager.getInstance().getApiService().getConsultStatus(utoken,body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<ConsultStatus>() {
            @Override
            public void onSuccess(ConsultStatus value) {
                lastStepFragmentPresenter.onCallback(actionName, value);
                L.e(getClass(), value.toString());
            }

            @Override
            public void onError(Throwable e) {
                lastStepFragmentPresenter.onError(actionName);
                L.e(getClass(), e.getMessage());
            }
        }));
    }


    public void uplLoadFireBaseImage(ApiCallback apiCallback, String filePath, String actionName, String uToken, String consultID, String members) {

        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("image/*"),
                        file);

        MultipartBody.Part body =
                MultipartBody.Part.createFormData(
                        "file",
                        file.getName(),
                        requestFile);

        mDisposable.set(OAuthManager.getInstance().getApiService().uplLoadFireBaseImage(uToken, consultID, members, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<FirebaseImage>() {
            @Override
            public void onSuccess(FirebaseImage value) {
                apiCallback.onCallback(actionName, value);
                L.e(getClass(), value.toString());
            }

            @Override
            public void onError(Throwable e) {
                apiCallback.onError(actionName);
                L.e(getClass(), e.getMessage());

            }
        }));
    }

    /**
     * Sends map as the consult update. Unlike the image upload, the subscription is not stored in
     * mDisposable.
     */
    public void updateconsultion(ApiCallback apiCallback, String actionName, String consultID, HashMap<String, Object> map) {
        OAuthManager.getInstance().getApiService().updateConsultion(consultID, map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableSingleObserver<StartConsultPojo>() {
            @Override
            public void onSuccess(StartConsultPojo value) {
                // The StartConsultPojo is passed on unchanged under actionName.
                apiCallback.onCallback(actionName, value);
                L.e(getClass(), value.toString());
            }

            @Override
            public void onError(Throwable e) {
                apiCallback.onError(actionName);
                L.e(getClass(), e.getMessage());

            }
        });
    }
}
