/*
 * Holds the fields of one chat message, with getters, setters and a toString that depends on the
 * message type, and it also makes the chat screens' server calls. Each call method builds its
 * arguments, sometimes from secure preferences or as a JSON or multipart body, gets the API
 * service from OAuthManager and runs the request on the io scheduler. Back on the main thread it
 * logs the result and passes the response, or on failure the action name or error message, to a
 * DoctorChatFragmentPresnter or an ApiCallback. closeConsult reads the clientID field, so that
 * must be set first. Nothing is returned; results arrive only through those callbacks.
 */
package com.norsato.features.consult.chat.model;

import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.FirebaseImage;
import com.norsato.components.model.consult.consultdoctor.UpdatechatResponse;
import com.norsato.components.model.feedback.FeedBackStatus;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.fragment.DoctorChatFragmentPresnter;
import com.norsato.doctor.model.chatusermodel.ChatUserData;
import com.norsato.doctor.model.newlist.PatientProfileModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ChatModel extends BaseModel<ChatModel> {
/**
 * Message fields; toString reads message_type without a null check, so message_type must be set
 * before the object is printed or logged.
 */
private String message_type,receiver_id,sender_id,text,time,url,link;

   /**
    * The tag is the runtime class's simple name, and every success and failure log line below uses
    * it.
    */
   private String TAG = getClass().getSimpleName();
    /**
     * clientID is the only input of closeConsult(...), so assign it before calling that method.
     */
    public String closeConsult,clientID;

    public String getCloseConsult() {
        return closeConsult;
    }

    public void setCloseConsult(String closeConsult) {
        this.closeConsult = closeConsult;
    }

    /**
     * link is what toString prints under the label url for link_pdf messages; the url field is not
     * used for them.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * url is printed for every message type except text, textEndConsult and link_pdf.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    /**
     * time appears in toString only for the non-text, non-link_pdf branch.
     */
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }


    /**
     * Delegates to getChatModel, so the printed fields depend on message_type.
     */
    @Override
    public String toString() {

            return getChatModel();
    }
    private String getChatModel()
    {
        // Matching ignores case. "text" and "textEndConsult" print the two ids and the text, and
        // "link_pdf" prints link and text. Any other type, for example "image" with url "a.jpg"
        // and time "10", prints "ChatModel{message_type=image, receiver_id=..., sender_id='...',
        // url='a.jpg', time=10}".
        if(message_type.equalsIgnoreCase("text") || message_type.equalsIgnoreCase("textEndConsult")) {
            return "ChatModel{" +
                    "message_type=" + message_type +
                    ", receiver_id=" + receiver_id +
                    ", sender_id='" + sender_id + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }
        else if(message_type.equalsIgnoreCase("link_pdf"))
            return "ChatModel{" +
                    "message_type=" + message_type +
                    ", receiver_id=" + receiver_id +
                    ", sender_id='" + sender_id + '\'' +
                    ", url='" + link + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        else
            return "ChatModel{" +
                    "message_type=" + message_type +
                    ", receiver_id=" + receiver_id +
                    ", sender_id='" + sender_id + '\'' +
                    ", url='" + url + '\'' +
                    ", time=" + time +
                    '}';
    }
    /**
     * Closes the consult for the current clientID field. The presenter gets the UploadImage
     * response with the action on success, or only the action on failure.
     */
    public void closeConsult(final DoctorChatFragmentPresnter doctorChatFragmentPresnter, final String action)
    {
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // runs both callbacks on the main thread, so the presenter can update views directly.
        OAuthManager.getInstance().getApiService().closeConsult(clientID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<UploadImage>() {
                    @Override
                    public void onSuccess(UploadImage uploadImage) {
                        L.d(TAG,Constants.STR_SUCESS_RESPONSE+action);
                        // The action string lets the presenter tell this response apart from its
                        // other requests, which arrive through the same onCallback.
                        doctorChatFragmentPresnter.onCallback(action,uploadImage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(TAG,Constants.STR_FAILIURE_RESPONSE+action+e.getMessage());
                        doctorChatFragmentPresnter.onError(action);
                    }
                });
    }
    /**
     * Uploads the image at imagePath together with the Firebase document id and both user ids. The
     * FirebaseImage result or the action name goes to apiCallback.
     */
    public void uplLoadFireBaseImage(final ApiCallback apiCallback, String imagePath, final String actionName, String firebaseDocId, String sender_id_UID ,String receiver_id_UID)
    {
        // The path is not checked here; the file is only read when the request body is written.
        File file = new File(imagePath);
        RequestBody mFile= RequestBody.create(MediaType.parse("image/*"),file);
        // The part is sent under the form field name "file", with the file's own name as the
        // upload file name.
        MultipartBody.Part fileUpload = MultipartBody.Part.createFormData("file",file.getName(),mFile);
        OAuthManager.getInstance().getApiService().uplLoadFireBaseImage(firebaseDocId,sender_id_UID,receiver_id_UID,fileUpload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<FirebaseImage>() {
                    @Override
                    public void onSuccess(FirebaseImage firebaseImage) {
                        L.d(TAG,Constants.STR_SUCESS_RESPONSE+actionName);
                        apiCallback.onCallback(actionName,firebaseImage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(TAG,Constants.STR_FAILIURE_RESPONSE+actionName+e.getMessage());
                        apiCallback.onError(actionName);
                    }
                });
    }
    /**
     * Asks for the feedback status of one booking. The user id comes from secure preferences, not
     * from the caller.
     */
    public void getFeedbackStatus(final ApiCallback apiCallback, final String action, String secrete, Integer booking_id, Integer doctor_id)
    {
        // If "USER_ID" is not stored, an empty string is sent as the user id.
        String userid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID","");
        // String.valueOf turns a null doctor_id into the text "null", while booking_id is passed
        // on as an Integer.
        OAuthManager.getInstance().getApiService().getFeedbackStatus(secrete,userid,String.valueOf(doctor_id),booking_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<FeedBackStatus>() {
                    @Override
                    public void onSuccess(FeedBackStatus response) {
                        L.d(TAG,Constants.STR_SUCESS_RESPONSE+action);
                        apiCallback.onCallback(action,response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(TAG,Constants.STR_FAILIURE_RESPONSE+action+e.getMessage());
                        // This failure path passes the error message to onError instead of the
                        // action name.
                        apiCallback.onError(e.getMessage());
                    }
                });
    }

    /**
     * Loads one page of the doctor's patient list for a clinic. The doctor id (the stored
     * "email"), the "filterScid" preference and the device time zone are sent along with the
     * paging, sort and search arguments.
     */
    public void hitApiToGetAllPatientList(final DoctorChatFragmentPresnter doctorChatFragmentPresnter, final String action, String clinicID, int pgno, String sortBy, String sort, String searchString) {
        // If OAuthManager or its API service is missing, no request is made and neither callback
        // fires, so the caller gets no answer at all.
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            String doctorid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
            String isDataPermission =SecurePreferencesManager.getInstance().getSecurePreferences().getString("filterScid", "");
            // The default zone's ID, for example "Europe/Berlin", is sent as the last request
            // argument.
            TimeZone tz = TimeZone.getDefault();
            OAuthManager.getInstance().getApiService().getApiTest(clinicID, searchString,doctorid,String.valueOf(pgno),isDataPermission,sortBy,sort,tz.getID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ChatUserData>() {
                        @Override
                        public void onSuccess(ChatUserData list) {
                            L.d(TAG,Constants.STR_SUCESS_RESPONSE+action);
                            doctorChatFragmentPresnter.onCallback(action,list);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(TAG,Constants.STR_FAILIURE_RESPONSE+action+e.getMessage());
                            doctorChatFragmentPresnter.onError(action);
                        }
                    });

        }

    }
    /**
     * Sends a consult's new chat time and status. On failure the two-argument onError gets both
     * the action name and the error message.
     */
    public  void updateDateChatTime(final String actionName, final ApiCallback apiCallback, String consultId, String time, String status)
    {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {
            OAuthManager.getInstance().getApiService().updateDateChatTime(consultId,time,status)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<UpdatechatResponse>() {
                        @Override
                        public void onSuccess(UpdatechatResponse updatechatResponse) {
                            L.d(TAG,Constants.STR_SUCESS_RESPONSE+actionName);
                            apiCallback.onCallback(actionName,updatechatResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(TAG,Constants.STR_FAILIURE_RESPONSE+actionName+e.getMessage());
                            apiCallback.onError(actionName,e.getMessage());
                        }
                    });
        }
    }
    /**
     * Posts {"inid": inId} for the given user id and returns a SocialIdModel through apiCallback.
     */
    public void getUseractive(final String actionName, final ApiCallback apiCallback, String stringUserId, String inId)
    {
        if (OAuthManager.getInstance() != null && OAuthManager.getInstance().getApiService() != null) {

            JSONObject jsonObject = new JSONObject();
            try {
                // Android's JSONObject removes the key when the value is null, so a null inId
                // sends "{}".
                jsonObject.put("inid", inId);
            } catch (JSONException e) {
                // If put fails, the exception is only logged and the request still goes out with
                // whatever the object holds.
                L.i(TAG, e.getMessage());
                e.printStackTrace();
            }
            // The JSON text is sent as the raw request body with a UTF-8 JSON content type.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            OAuthManager.getInstance().getApiService().getUseractive(stringUserId,requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<SocialIdModel>() {
                        @Override
                        public void onSuccess(SocialIdModel socialIdModel) {
                            L.d(TAG,Constants.STR_SUCESS_RESPONSE+actionName);
                            apiCallback.onCallback(actionName,socialIdModel);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(TAG,Constants.STR_FAILIURE_RESPONSE+actionName+e.getMessage());
                            apiCallback.onError(actionName,e.getMessage());
                        }
                    });
        }
    }
/**get patient profile details by passing patient id and doctor id **/
    public void patientProfile(final ApiCallback apiCallback, final String actionName, String email, Integer patientId,Integer doctorId) {


        JSONObject jsonObject = new JSONObject();
        try {
            // With patientId 12 and doctorId 5 the body is {"patientId":12,"doctorId":5}; a null
            // Integer leaves its key out.
            jsonObject.put("patientId", patientId);
            jsonObject.put("doctorId", doctorId);
        } catch (JSONException e) {
            L.i(getClass(), e.getMessage());
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // The email goes as a separate argument beside the JSON body, and the PatientProfileModel
        // is passed to apiCallback with actionName.
        OAuthManager.getInstance().getApiService().getUserProfileInfo( email,requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<PatientProfileModel>() {
                    @Override
                    public void onSuccess(PatientProfileModel patientListModels) {
                        L.d(TAG, Constants.STR_SUCESS_RESPONSE + actionName);
                        apiCallback.onCallback(actionName, patientListModels);


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures here are logged at debug level, not at error level as in the
                        // other methods.
                        L.d(TAG, Constants.STR_FAILIURE_RESPONSE + actionName + e.getMessage());
                        // The callback gets actionName, so the caller can match this failure to
                        // its request.
                        apiCallback.onError(actionName);
                    }
                });

    }

}
