/*
 * Drives the final screen of a consultation: it collects the face photos and typed symptoms,
 * uploads them, updates the consultation record on the server, writes the opening chat messages to
 * a Firebase Realtime Database path, and then opens the chat or shows a confirmation dialog. Most
 * work is a chain of asynchronous steps through the model, each reporting back to onCallback with
 * a responseOf key that selects the next step. In the dermatologist flavour the chain is store
 * front bitmap, store side bitmap, upload front, upload side, update consultation, then write chat
 * messages. Other flavours, and the payment route, skip the images and send only the symptoms. The
 * fields carry state between these callbacks, so each step depends on the fields set by the step
 * before it.
 */
package com.norsato.features.consult.fragment;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.categories.CategoriesModel;
import com.norsato.components.model.consult.FirebaseImage;
import com.norsato.components.model.consult.ImageResponse;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.Doctor;
import com.norsato.components.model.form.SaveForm;
import com.norsato.components.model.prequestion.PreQuestionModel;
import com.norsato.components.model.prequestion.RdquestionOption;
import com.norsato.components.model.prequestion.RdquestionSubOption;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.AllAppointmentActivity;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.consult.chat.ChatActivity;
import com.norsato.features.consult.chat.model.ChatModel;
import com.norsato.features.consult.consultdetail.pojo.StartConsultPojo;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class LastStepFragmentPresenter extends BasePresenter<LastStepFragmentPresenter, LastStepFragment> implements ApiCallback {
    @Model
    private LastStepFragmentModel mLastStepFragmentModel;
    /**
     * frontImagePath and sideImagePath first hold the local file paths returned by the model after
     * saving the bitmaps; after each upload they are overwritten with the path from the upload
     * response, and those remote paths are what afterSendMessage and the chat screen receive.
     */
    private String frontImagePath, sideImagePath, descip ;
    ArrayList<SaveForm> saveFormArrayList = new ArrayList<>();
    String firbaseDataBasePath;
    private String sender_uuid, recevier_uuid;
    private ConsultStatus consultStatus;
    private String strCategory;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private DatabaseReference mFirebaseDatabaseReference;
    private FirebaseDatabase database;
    private ChatModel mchatModel;
    /**
     * Selectable categories taken from the launching intent; sendImageToServer builds strCategory
     * from the entries whose isSelected flag is set.
     */
    ArrayList<CategoriesModel> mList;
    String prequestionArrayList;
    String CHAT_REFERENCE;
    /**
     * Question counter for sendPreQuestionAsMessage; it is reset to 0 at the start of each call,
     * so numbering always restarts at 1.
     */
    private int count;
    /**
     * Collects one upload response per image; its size tells onCallback when every expected upload
     * has finished (2 with the front face option, 1 without).
     */
    ArrayList<ImageResponse> imageResponseArrayList = new ArrayList<>();
    private boolean isDirectoryExist = false;
    private Intent mainIntent;
    private boolean isOptionFace;
    private String clickType, scid,docterId;
    /**
     * Document URLs passed in as "uploadDocList"; only read when clickType matches the done
     * string, and then each one is posted as an image message.
     */
    ArrayList<String> finalimagesFiles;
    private boolean isSkipPrequestion;
    private String strObect, clickFrom;
    private AlertDialog alertDialog;
    /**
     * Set only when the done button is pressed on the payment route; it makes the delayed step in
     * afterSendMessage take the appointment branch even when clickFrom is not "appointment".
     */
    private boolean isOnlyIssueArea = false;
    private boolean isSendChat = true ;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // All launch options are read from the hosting activity's intent, so this presenter only
        // works inside ConsultActivity, which the casts below also require.
        mainIntent = getBaseView().getActivity().getIntent();
        // Defaults: prequestions are not skipped and the front face option is on unless the intent
        // says otherwise.
        isSkipPrequestion = mainIntent.getBooleanExtra("skipprequestion", false);
        isOptionFace = mainIntent.getBooleanExtra("isoptionface", true);
        clickFrom = mainIntent.getStringExtra("clickFrom");
        if (mainIntent != null && mainIntent.hasExtra("object")) {
            strObect = mainIntent.getStringExtra("object");
        }
        // An empty stored scid falls back to "1", so every model call below always receives a
        // non-empty value.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid","");
        if(scid.equalsIgnoreCase("")){
            scid="1";
        }
        ((ConsultActivity) getBaseView().getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((ConsultActivity) getBaseView().getActivity()).setToolbarContent(Constants.STR_FRAG_NAME);

        // Dermatologist flavour: shows the front and side previews and wires the image chain; the
        // else branch hides them and only submits the typed symptoms via btnDone.
        if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            // On the payment route both photo panels and the back button are hidden, because the
            // done handler then skips the image chain and sends only the symptoms.
            if (clickFrom != null && clickFrom.equalsIgnoreCase("Payment")) {
                getBaseView().frontFaceLayout.setVisibility(View.GONE);
                getBaseView().sidefacelayout.setVisibility(View.GONE);
                getBaseView().previous.setVisibility(View.GONE);
            } else if (!isOptionFace) {
                getBaseView().frontFaceLayout.setVisibility(View.GONE);
            }
            getBaseView().btnDone.setVisibility(View.GONE);
            getBaseView().llFortAndSide.setVisibility(View.VISIBLE);
            getBaseView().btnLayout.setVisibility(View.VISIBLE);
            Glide.with(getBaseView()).load(((ConsultActivity) getBaseView().getActivity()).frontBitmap).into(getBaseView().frontfaceimage);
            Glide.with(getBaseView()).load(((ConsultActivity) getBaseView().getActivity()).sideBitmap).into(getBaseView().sidefaceimage);
            sender_uuid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", "");
            recevier_uuid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("DOCTOR_UUID", "");
            mLastStepFragmentModel.patientId.set(SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", ""));
            mLastStepFragmentModel.doctorId.set(SecurePreferencesManager.getInstance().getSecurePreferences().getString("DOCTOR_ID", ""));
            // Must run before any message is written, because sendMessageFirebase reads the
            // database field and the chat path built here from the two UUIDs just loaded.
            initializeFirebaseBase();
            // ArrayList.clone makes a shallow copy: later changes to the list itself do not reach
            // the intent's copy, but the CategoriesModel objects and their isSelected flags are
            // shared.
            ArrayList<CategoriesModel> list = (ArrayList<CategoriesModel>) getBaseView().getActivity().getIntent().getExtras().getSerializable("list");
            if (list != null && list.size() > 0) {
                mList = (ArrayList<CategoriesModel>) list.clone();
            }
            prequestionArrayList = getBaseView().getActivity().getIntent().getExtras().getString("prequestJsonlist");
            if (getBaseView().getActivity().getIntent().getExtras() != null) {
                if (getBaseView().getActivity().getIntent().getExtras().containsKey("consultStatus")) {
                    consultStatus = (ConsultStatus) getBaseView().getActivity().getIntent().getExtras().get("consultStatus");
                }
            }
            isDirectoryExist = mLastStepFragmentModel.createDirectoryInsideInternalStorage(getBaseView().getContext());
            docterId=SecurePreferencesManager.getInstance().getSecurePreferences().getString("DOCTOR_ID","");
        } else {
            getBaseView().btnDone.setVisibility(View.VISIBLE);
            getBaseView().llFortAndSide.setVisibility(View.GONE);
            getBaseView().btnLayout.setVisibility(View.GONE);
            sender_uuid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", "");
            recevier_uuid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("DOCTOR_UUID", "");
            initializeFirebaseBase();
            clickType = mainIntent.getStringExtra("clickType");
            // Uploaded document URLs are only expected when the screen was opened with the done
            // click type; otherwise finalimagesFiles stays null.
            if (clickType != null && clickType.equalsIgnoreCase(getBaseView().getString(R.string.str_done))) {
                finalimagesFiles = (ArrayList<String>) getBaseView().getActivity().getIntent().getExtras().getSerializable("uploadDocList");
            }
            getBaseView().btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no connection the progress indicator is hidden and a toast is shown
                    // instead of calling the server.
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        hitApiWithIssueDetail();
                    } else {
                        ((ConsultActivity) getBaseView().getActivity()).showHideProgress(false);
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        // Retake buttons clear the sample flag, tell the activity which face to capture and pop
        // back to the camera step; the front retake pops two fragments and also records isFrom,
        // the side retake pops one.
        getBaseView().frontfaceretaketext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ConsultActivity) getBaseView().getActivity()).isSampleImage = false;
                ((ConsultActivity) getBaseView().getActivity()).camerafor = getBaseView().getString(R.string.frontface);
                ((ConsultActivity) getBaseView().getActivity()).isFrom = getBaseView().getString(R.string.laststepretakefrontface);
                ((ConsultActivity) getBaseView().getActivity()).popFragment(2);
            }
        });
        getBaseView().sidefaceretaketext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ConsultActivity) getBaseView().getActivity()).isSampleImage = false;
                ((ConsultActivity) getBaseView().getActivity()).camerafor = getBaseView().getString(R.string.sideface);
                ((ConsultActivity) getBaseView().getActivity()).popFragment(1);
            }
        });
        getBaseView().done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeautyApplication.getInstance().logFirebaseEvent("Remote_Diagnose", "clicked");
                // Payment route: no images are saved; only the symptoms are sent, and
                // isOnlyIssueArea steers the later flow in afterSendMessage.
                if (clickFrom != null && clickFrom.equalsIgnoreCase("Payment")) {
                    isOnlyIssueArea = true;
                    hitApiWithIssueDetail();
                } else {
                    // With the front option the chain starts at the front bitmap ("firstImage"),
                    // whose callback then saves the side bitmap; without it the side bitmap is
                    // saved straight away under "sideImage".
                    if (isOptionFace) {
                        Bitmap frontBitmap = ((ConsultActivity) getBaseView().getActivity()).frontBitmap;
                        mLastStepFragmentModel.storeBitmapToInternalStorage(frontBitmap, LastStepFragmentPresenter.this, "firstImage");
                    } else {
                        Bitmap sideBitmap = ((ConsultActivity) getBaseView().getActivity()).sideBitmap;
                        mLastStepFragmentModel.storeBitmapToInternalStorage(sideBitmap, LastStepFragmentPresenter.this, "sideImage");
                    }
                }
            }
        });
        getBaseView().previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the dermatologist flavour returns to the side-face camera step; other
                // flavours simply pop this fragment.
                if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                    ((ConsultActivity) getBaseView().getActivity()).camerafor = getBaseView().getString(R.string.sideface);
                    ((ConsultActivity) getBaseView().getActivity()).popFragment(1);
                } else {
                    ((ConsultActivity) getBaseView().getActivity()).popFragment();
                }
            }
        });
    }

    /**
     * Sends the consultation update without images or category: consultId, symptoms, the device
     * time zone ID and the stored concern, which is -1 when none was saved. The reply arrives in
     * onCallback under "updateconsultion".
     */
    private void hitApiWithIssueDetail() {
        descip = getBaseView().edt.getText().toString();
        ((ConsultActivity) getBaseView().getActivity()).showHideProgress(true);
        String consultId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("CONSULT_ID", null);
        HashMap<String, Object> updateconsultationBody = new HashMap<>();
        updateconsultationBody.put("consultId", consultId);
        updateconsultationBody.put("symptoms", descip);
        updateconsultationBody.put("tZ", TimeZone.getDefault().getID());
        updateconsultationBody.put("concern", SecurePreferencesManager.getInstance().getSecurePreferences().getInt("concern", -1));
        mLastStepFragmentModel.updateconsultion(this, "updateconsultion",scid ,updateconsultationBody);
    }

    /**
     * Starts the upload stage after both local files are saved. It clears the response list so the
     * completion count in onCallback starts from zero, builds strCategory from the selected
     * categories and uploads only the first image; the front upload's callback starts the side
     * upload, so the two uploads run one after the other.
     */
    private void sendImageToServer() {
        imageResponseArrayList.clear();
        File outputFile = null;
        MultipartBody.Part body[] = new MultipartBody.Part[2];
        if (isOptionFace) {
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    outputFile = new File(frontImagePath);
                } else if (i == 1) {
                    outputFile = new File(sideImagePath);
                }
                RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), outputFile);
                body[i] = MultipartBody.Part.createFormData("files", outputFile.getName(), reqFile);
            }
        } else {
            outputFile = new File(sideImagePath);
            RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), outputFile);
            body[0] = MultipartBody.Part.createFormData("files", outputFile.getName(), reqFile);
        }
        // Nothing is uploaded when no doctor ID was stored; only a debug log is written and the
        // progress indicator stays as it was.
        if (!docterId.isEmpty()){
            if (isOptionFace) {
                StringBuilder buffer = new StringBuilder();
                // The seven fixed lookups need mList to hold at least seven entries whenever it is
                // non-empty; indexes 0 to 6 are checked in order, so strCategory keeps the list
                // order.
                if (mList != null && mList.size() > 0) {
                if (mList.get(0).isSelected) {
                    buffer.append(mList.get(0).getIssueType() + ",");
                }
                if (mList.get(1).isSelected) {
                    buffer.append(mList.get(1).getIssueType() + ",");
                }
                if (mList.get(2).isSelected) {
                    buffer.append(mList.get(2).getIssueType() + ",");
                }
                if (mList.get(3).isSelected) {
                    buffer.append(mList.get(3).getIssueType() + ",");
                }
                if (mList.get(4).isSelected) {
                    buffer.append(mList.get(4).getIssueType() + ",");
                }
                if (mList.get(5).isSelected) {
                    buffer.append(mList.get(5).getIssueType() + ",");
                }
                if (mList.get(6).isSelected) {
                    buffer.append(mList.get(6).getIssueType() + ",");
                }
                }
                Log.d("buffer", buffer.toString());
                String newString = buffer.toString();
                // Drops the trailing comma: selections at indexes 1 and 4 with issue types X and Y
                // give "X,Y," and then "X,Y". If nothing is selected the buffer is empty and
                // strCategory keeps its earlier value, null on first use.
                if(newString != null && newString.length() > 1){
                    strCategory = newString.substring(0, newString.length() - 1);
                }
                if (frontImagePath != null && !frontImagePath.isEmpty()) {
                    sendImageToServer(frontImagePath, "frontimageupload");
                } else {
                    L.e(getClass(), "FrontImagePath is null or empty");
                }
            } else {
                // Reached in side-only mode.
                if (sideImagePath != null && !sideImagePath.isEmpty()) {
                    sendImageToServer(sideImagePath, "sideimageupload");
                } else {
                    L.e(getClass(), "SideImagePath is null or empty");
                }
            }
        }else {
            Log.d("DoctorId Issue","DoctorId Issue");
        }
    }

    /**
     * Uploads one local file through the model, tagged with responseOf so onCallback knows which
     * image answered; the consult ID and the booked appointment time in milliseconds (0 when
     * unknown) go with it.
     */
    private void sendImageToServer(String bmpPath, String responseOf) {
        String consultId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("CONSULT_ID", "");
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            mLastStepFragmentModel.uplLoadFireBaseImage(this, bmpPath, responseOf,scid, consultId, String.valueOf(getTimeBookedAppointment()));
        } else {
            ((ConsultActivity) getBaseView().getActivity()).showHideProgress(false);
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ConsultActivity) getBaseView().getActivity()).toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Central dispatcher for every model reply. The responseOf key chooses the step, and any key
     * not matched explicitly is treated as an image upload reply. Any exception thrown in a step
     * is caught here and only hides the progress indicator, so a failed cast or null leaves the
     * user on this screen.
     */
    @Override
    public void onCallback(String responseOf, Object resultObject) {
        try {
            // Front bitmap saved: keep its local path, then save the side bitmap, whose callback
            // continues the chain.
            if (responseOf.equalsIgnoreCase("firstImage")) {
                frontImagePath = (String) resultObject;
                Bitmap sideBitmap = ((ConsultActivity) getBaseView().getActivity()).sideBitmap;
                mLastStepFragmentModel.storeBitmapToInternalStorage(sideBitmap, this, "sideImage");
            } else if (responseOf.equalsIgnoreCase("sideImage")) {
                sideImagePath = (String) resultObject;
                ((ConsultActivity) getBaseView().getActivity()).showHideProgress(true);
                // descip falls back to an empty string when the text box is empty, so later trim
                // and isEmpty checks have a value to work on.
                if(getBaseView().edt.getText().toString() != null && !getBaseView().edt.getText().toString().isEmpty()){
                    descip = getBaseView().edt.getText().toString();
                }else{
                    descip = "";
                }
                sendImageToServer();
            } else if (responseOf.equalsIgnoreCase("hitApi")) {
                UploadImage uploadImage = (UploadImage) resultObject;
                // Moves the value stored as NEW_DOCTOR_UUID into DOCTOR_UUID and into
                // recevier_uuid, so later chat messages go to that doctor.
                recevier_uuid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("NEW_DOCTOR_UUID", "");
                SecurePreferencesManager.getInstance().putString("DOCTOR_UUID", recevier_uuid);
            } else if (responseOf.equalsIgnoreCase("updateDoctorPatientChatStatus")) {
                // Rebuilds the Firebase path before asking for the consult status, because the
                // receiver UUID it is built from may have changed.
                initializeFirebaseBase();
                mLastStepFragmentModel.getConsultStatus(this, "consultstatus",scid);
            } else if(responseOf.equalsIgnoreCase("consultstatus")){
                ((ConsultActivity) getBaseView().getActivity()).showHideProgress(false);
                ConsultStatus consultStatus = (ConsultStatus) resultObject;
                String consultStatusStr;
                Integer consultingDoctor;
                Boolean isConsult;
                String docDetailStr = "";
                // The prequestion list is forwarded unchanged to the chat screen.
                ArrayList<PreQuestionModel> list = (ArrayList<PreQuestionModel>) getBaseView().getActivity().getIntent().getExtras().getSerializable("prequestionlist");
                // The app navigates only when a consulting doctor ID greater than zero is
                // returned; otherwise the progress indicator is hidden and the user stays on this
                // screen.
                if (consultStatus.getConsultingDoctor() != null && consultStatus.getConsultingDoctor() > 0) {
                    consultStatusStr = consultStatus.getConsultStatus();
                    consultingDoctor = consultStatus.getConsultingDoctor();
                    isConsult = consultStatus.getConsulting();
                    if (consultStatus.getConsulting()) {
                        SecurePreferencesManager.getInstance().putBoolean("isfirsttimeConsult", true);
                    }
                    if (consultStatus.getDoctor() != null) {
                        Doctor doctor = consultStatus.getDoctor();
                        docDetailStr = new Gson().toJson(doctor);
                    } else {
                        docDetailStr = "";
                    }
                    try {
                        // Saves a JSON summary (status, doctor ID, consulting flag and the doctor
                        // object as a Gson string) in secure preferences under "ConsultingDetail";
                        // a null status is stored as an empty string.
                        JSONObject jsonObj = new JSONObject();
                        if (consultStatusStr != null) {
                            jsonObj.put("consultStatus", consultStatusStr);
                        } else {
                            jsonObj.put("consultStatus", "");
                        }
                        jsonObj.put("consultdoctor", consultingDoctor);
                        jsonObj.put(Constants.STR_CONSULT, isConsult);
                        jsonObj.put("docDetail", docDetailStr);
                        SecurePreferencesManager.getInstance().putString("ConsultingDetail", jsonObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(getBaseView().getActivity(), ChatActivity.class);
                    intent.putExtra("fromPage", "LastStep");
                    intent.putExtra(getBaseView().getString(R.string.str_fornt_image_path), frontImagePath);
                    intent.putExtra(getBaseView().getString(R.string.str_side_image_path), sideImagePath);
                    intent.putExtra(getBaseView().getString(R.string.str_chat_comment), descip.trim());
                    intent.putExtra(getBaseView().getString(R.string.str_category), strCategory);
                    intent.putExtra("prequestionlist", list);
                    intent.putExtra("skipprequestion", isSkipPrequestion);
                    intent.putExtra("clickType", clickType);
                    intent.putExtra("uploadDocList", finalimagesFiles);
                    intent.putExtra("clickFrom", clickFrom);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("consultStatus", consultStatus);
                    intent.putExtras(bundle);
                    // The new-task and clear-top flags are added only when isAppForeground reports
                    // the login activity as the base of the top task.
                    if (isAppForeground(getBaseView().getActivity())) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    getBaseView().startActivity(intent);
                    BaseActivity.isFirstNewConsult = true ;
                    // This activity is finished after the chat starts, so back from the chat does
                    // not return here.
                    getBaseView().getActivity().finish();
                }
            }else if(responseOf.equals("updateconsultion")){
                // Runs the chat setup only when success is the string "true", the response code is
                // "200" and the returned status is "2". A success value other than "true" hides
                // the progress indicator and shows the server's description.
                StartConsultPojo pojo = (StartConsultPojo) resultObject;
                if (pojo.getSuccess().equals("true")){
                    if (pojo.getResponseCode().equals("200")){
                        String status = pojo.getResponse().getStatus();
                        String consultId = pojo.getResponse().getConsultId();
                        if (status.equals("2")){
                            SecurePreferencesManager.getInstance().putBoolean("isfirsttimeConsult", true);
                            afterSendMessage();
                        }
                    }
                }else {
                    ((ConsultActivity) getBaseView().getActivity()).showHideProgress(false);
                    Toast.makeText(getBaseView().getActivity(), pojo.getResponse().getDescription(), Toast.LENGTH_LONG).show();
                }
            } else {
                // Reached for "frontimageupload", "sideimageupload" and any other unmatched key;
                // each reply is added to imageResponseArrayList before the completion check below.
                FirebaseImage firebaseImage = (FirebaseImage) resultObject;
                ChatModel chatModel = new ChatModel();
                chatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_image));
                chatModel.setSender_id(sender_uuid);
                chatModel.setReceiver_id(recevier_uuid);
                if (firebaseImage.getResponse().getPath() != null) {
                    chatModel.setUrl(firebaseImage.getResponse().getPath());
                } else {
                    chatModel.setUrl("");
                }
                chatModel.setTime(String.valueOf(System.currentTimeMillis()));
                imageResponseArrayList.add(firebaseImage.getResponse());
                if (responseOf.equalsIgnoreCase("frontimageupload")) {
                    // The front path is replaced by the uploaded path only when the database
                    // reference exists; a missing path in the reply becomes an empty string, which
                    // afterSendMessage then skips.
                    if (mFirebaseDatabaseReference != null) {
                        if (firebaseImage.getResponse().getPath() != null) {
                            frontImagePath = firebaseImage.getResponse().getPath();
                        } else {
                            frontImagePath = "";
                        }
                        Log.d("Firebase SendForntMsg", "forntImage");
                    }
                    // sideImagePath still holds the local file here, so the side upload starts
                    // only after the front reply has arrived; an empty side path ends the chain at
                    // one response.
                    if (!sideImagePath.isEmpty()) {
                        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                            String consultId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("CONSULT_ID", "");
                            mLastStepFragmentModel.uplLoadFireBaseImage(this, sideImagePath, "sideimageupload", scid,consultId, String.valueOf(getTimeBookedAppointment()));
                        } else {
                            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (mFirebaseDatabaseReference != null) {
                        Log.d("Firebase SendSideMsg", "sideImage");
                    }
                    if (firebaseImage.getResponse().getPath() != null) {
                        sideImagePath = firebaseImage.getResponse().getPath();
                    } else {
                        sideImagePath = "";
                    }
                }
                // The consultation update is sent once per batch: after the second reply with the
                // front option, or the first without it. Other sizes only log the count.
                if (isOptionFace) {
                    if (imageResponseArrayList.size() == 2) {
                        hitupdateConsultApi();
                    } else {
                        L.e(getClass(), "ImageResponseArrayList Size :" + imageResponseArrayList.size());
                    }
                } else {
                    if (imageResponseArrayList.size() == 1) {
                        hitupdateConsultApi();
                    } else {
                        L.e(getClass(), "ImageResponseArrayList Size :" + imageResponseArrayList.size());
                    }
                }
            }
        } catch (Exception e) {
            ((ConsultActivity) getBaseView().getActivity()).showHideProgress(false);
            e.printStackTrace();
        }
    }

    /**
     * Sends the full consultation update after the uploads: consult ID, category, prequestion
     * answers, the image responses stamped with the booked time, symptoms, time zone and concern.
     * The reply comes back under "updateconsultion" and, on success, leads to afterSendMessage.
     */
    private void hitupdateConsultApi() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            String consultId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("CONSULT_ID", null);
            HashMap<String, Object> updateconsultationBody = new HashMap<>();
            updateconsultationBody.put("consultId", consultId);
            updateconsultationBody.put(getBaseView().getString(R.string.str_category), strCategory);
            // Skipped prequestions are sent as an empty JSON array; otherwise the JSON string from
            // the intent is parsed with json-simple and sent as an array.
            if (isSkipPrequestion) {
                JSONArray array = new JSONArray();
                updateconsultationBody.put(getBaseView().getString(R.string.str_prequestion), array);
            } else {
                JSONParser parser = new JSONParser();
                Object parse = null;
                try {
                    // A ParseException is only printed; parse then stays null and the following
                    // array.toString() throws, which stops the update.
                    parse = parser.parse(prequestionArrayList);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                JSONArray array = (JSONArray) parse;
                Log.d("Chat MainData", array.toString());
                updateconsultationBody.put(getBaseView().getString(R.string.str_prequestion), array);
            }
            long timeBookedAppointment = getTimeBookedAppointment();
            // Every image response gets the same date, the booked time in milliseconds as a
            // string, or "0" when no booking time is found.
            if (imageResponseArrayList.size() == 1) {
                imageResponseArrayList.get(0).setDate(String.valueOf(timeBookedAppointment));
            } else if (imageResponseArrayList.size() == 2) {
                imageResponseArrayList.get(0).setDate(String.valueOf(timeBookedAppointment));
                imageResponseArrayList.get(1).setDate(String.valueOf(timeBookedAppointment));
            }
            updateconsultationBody.put(getBaseView().getString(R.string.str_images), imageResponseArrayList);
            updateconsultationBody.put(getBaseView().getString(R.string.str_symptoms), descip);
            updateconsultationBody.put("tZ", TimeZone.getDefault().getID());
            updateconsultationBody.put("concern", SecurePreferencesManager.getInstance().getSecurePreferences().getInt("concern", -1));
            mLastStepFragmentModel.updateconsultion(this, "updateconsultion",scid , updateconsultationBody);
        } else {
            L.d(getClass(), "Internet connection required.");
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the booked appointment time as epoch milliseconds parsed in the device's default
     * time zone. An "object" extra with "date" and "time" uses the 24-hour pattern; otherwise,
     * only when clickFrom is "appointment", the stored a_date and a_time use a 12-hour pattern
     * with an AM/PM marker, so a stored time of 02:30 PM gives the same instant as 14:30 in the
     * first form. Missing data or any parse failure returns 0.
     */
    private long getTimeBookedAppointment() {
        long _milliSeconds = 0;
        try {
            if (strObect != null && !strObect.isEmpty()) {
                JSONObject jo = new JSONObject(strObect);
                String date = jo.get("date").toString();
                String time = jo.get("time").toString();
                String dt = date + " " + time;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date mDate = sdf.parse(dt);
                _milliSeconds = mDate.getTime();
            } else {
                if (clickFrom != null && clickFrom.equalsIgnoreCase("appointment")) {
                    String _appointTime = SecurePreferencesManager.getInstance().getSecurePreferences().getString("a_time", "");
                    String _appointDate = SecurePreferencesManager.getInstance().getSecurePreferences().getString("a_date", "");
                    String dt = _appointDate + " " + _appointTime;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
                    Date mDate = sdf.parse(dt);
                    _milliSeconds = mDate.getTime();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _milliSeconds;
    }

    private void deleteAlreadyChatedUser() {
        mFirebaseDatabaseReference.removeValue();
    }

    /**
     * True only when the first task returned by getRunningTasks (at most 10 are asked for) has the
     * login activity as its base activity; an empty task list gives false.
     */
    private boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(10);
        if (!taskInfo.isEmpty()) {
            Log.d("No of Activities", String.valueOf(taskInfo.get(0).numActivities));
            ComponentName componentInfo = taskInfo.get(0).baseActivity;
            if (taskInfo.get(0).baseActivity.getClassName().equalsIgnoreCase("com.norsato.features.login.LoginActivity")) {
                return true;
            }
        }
        return false;
    }

    private void sendCategoryFireBase() {
        mchatModel = new ChatModel();
        mchatModel.setMessage_type("text");
        mchatModel.setSender_id(sender_uuid);
        mchatModel.setReceiver_id(recevier_uuid);
        mchatModel.setText(strCategory);
        mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
        Log.d("Firebase SendCatMsg", "SendCatMsg");
        sendMessageFirebase(mchatModel);
    }

    /**
     * Appends one message under the chat path: push() generates a new unique key, and the message
     * is stored as that key's child, so messages never overwrite each other. Requires
     * initializeFirebaseBase to have set database and firbaseDataBasePath.
     */
    private void sendMessageFirebase(ChatModel chatMode) {
        DatabaseReference chatReference = database.getReference(firbaseDataBasePath);
        chatReference.child(chatReference.push().getKey()).setValue(chatMode);
        Log.d("Firebase SendMsg", "SendMsg");
    }

    private void initializeFirebaseBase() {
        database = FirebaseDatabase.getInstance();
        // The chat path is keyed by receiver first, then sender: "newchat/" + receiver UUID + "/"
        // + sender UUID. An empty UUID leaves an empty segment in the path.
        firbaseDataBasePath = "newchat/" + recevier_uuid + "/" + sender_uuid;
        L.e(getClass() + "FireBasePath", firbaseDataBasePath);
        mFirebaseDatabaseReference = database.getReference(firbaseDataBasePath);
    }

    @Override
    public void onError(String responseOf) {
        ((ConsultActivity) getBaseView().getActivity()).showHideProgress(false);
        // A failed chat status update still fetches the consult status, exactly as the success
        // branch in onCallback does, so the flow continues either way. Every error first hides the
        // progress indicator.
        if (responseOf.equalsIgnoreCase("updateDoctorPatientChatStatus")) {
            initializeFirebaseBase();
            mLastStepFragmentModel.getConsultStatus(this, "consultstatus",scid);
        }

    }

    /**
     * Builds, but does not show, the confirmation dialog with a custom font. Its button opens the
     * appointments screen and dismisses the dialog through the alertDialog field, so the caller
     * must store the result there before it can be clicked.
     */
    public AlertDialog paymentSuccessDailog() {
        ViewGroup viewGroup = (ViewGroup) ((getBaseView().getActivity()).findViewById(android.R.id.content));
        View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.payment_dialog,
                viewGroup, false);
        TextView textContent = dialogView.findViewById(R.id.textContent);
        Typeface font = Typeface.createFromAsset(getBaseView().getActivity().getAssets(), "fonts/swissfont/SWZ721BR.TTF");
        textContent.setTypeface(font, Typeface.NORMAL);
        Button btnDone = dialogView.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseView().getActivity(), AllAppointmentActivity.class);
                intent.putExtra("from", "Laststep");
                getBaseView().startActivity(intent);
                alertDialog.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * Writes the opening chat messages in a fixed order: category, prequestion answers, the
     * comment (plus, outside the dermatologist flavour, document images or a prompt to share
     * reports), front image, side image. Two seconds later it writes the doctor's greeting and
     * either fetches the consult status or shows the confirmation dialog. Each message gets the
     * current time in milliseconds.
     */
    private void afterSendMessage(){
        //First Send Category of image;
        if (strCategory != null && !strCategory.isEmpty()) {
            ChatModel sendCategory = new ChatModel();
            sendCategory.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
            sendCategory.setSender_id(sender_uuid);
            sendCategory.setReceiver_id(recevier_uuid);
            sendCategory.setText(strCategory);
            sendCategory.setTime(String.valueOf(System.currentTimeMillis()));
            sendMessageFirebase(sendCategory);
        }
        // The prequestion list is read again from the intent extras and turned into a single text
        // message.
        if (!isSkipPrequestion) {
            ArrayList<PreQuestionModel> list = (ArrayList<PreQuestionModel>) getBaseView().getActivity().
                    getIntent().getExtras().getSerializable("prequestionlist");
            if (list != null && list.size() > 0) {
                String preQuestionaries = sendPreQuestionAsMessage(list);
                if (preQuestionaries != null && !preQuestionaries.isEmpty()) {
                    ChatModel chatModel = new ChatModel();
                    chatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
                    chatModel.setSender_id(sender_uuid);
                    chatModel.setReceiver_id(recevier_uuid);
                    chatModel.setText(preQuestionaries);
                    chatModel.setTime(String.valueOf(System.currentTimeMillis()));
                    sendMessageFirebase(chatModel);
                }
            }
        }
        if (descip.trim() != null && !descip.trim().isEmpty()) {
            ChatModel mchatModel = new ChatModel();
            mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
            mchatModel.setSender_id(sender_uuid);
            mchatModel.setReceiver_id(recevier_uuid);
            mchatModel.setText(descip.trim());
            mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
            //Send Comment Issue
            sendMessageFirebase(mchatModel);
            L.e(getClass() + "isNewConsult", "true");
            // These extra messages are sent only outside the dermatologist flavour and only when a
            // comment was written.
            if (!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                if (clickType != null && clickType.equalsIgnoreCase(getBaseView().getString(R.string.str_done))) {
                    for (int i = 0; i < finalimagesFiles.size(); i++) {
                        ChatModel mImageModel = new ChatModel();
                        mImageModel.setMessage_type(getBaseView().getResources().getString(R.string.str_image));
                        mImageModel.setSender_id(sender_uuid);
                        mImageModel.setReceiver_id(recevier_uuid);
                        mImageModel.setUrl(finalimagesFiles.get(i));
                        mImageModel.setTime(String.valueOf(System.currentTimeMillis()));
                        sendMessageFirebase(mImageModel);
                    }
                } else {
                    // Sender and receiver are swapped here, so this prompt appears to come from
                    // the doctor.
                    String preQuestionReportMessage = "Do you have previous medical reports? Please use the Picture Attachment Function to share with the Doctor. It will help Doctor better answer your question.";
                    ChatModel chatModel = new ChatModel();
                    chatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
                    chatModel.setSender_id(recevier_uuid);
                    chatModel.setReceiver_id(sender_uuid);
                    chatModel.setText(preQuestionReportMessage);
                    chatModel.setTime(String.valueOf(System.currentTimeMillis()));
                    sendMessageFirebase(chatModel);
                }
            }
        }
        if (frontImagePath != null && !frontImagePath.isEmpty()) {
            ChatModel forntImageModel = new ChatModel();
            forntImageModel.setMessage_type(getBaseView().getResources().getString(R.string.str_image));
            forntImageModel.setSender_id(sender_uuid);
            forntImageModel.setReceiver_id(recevier_uuid);
            forntImageModel.setUrl(frontImagePath);
            forntImageModel.setTime(String.valueOf(System.currentTimeMillis()));
            //Send Front Side Image
            sendMessageFirebase(forntImageModel);
        }
        if (sideImagePath != null && !sideImagePath.isEmpty()) {
            ChatModel sideImageModel = new ChatModel();
            sideImageModel.setMessage_type(getBaseView().getResources().getString(R.string.str_image));
            sideImageModel.setSender_id(sender_uuid);
            sideImageModel.setReceiver_id(recevier_uuid);
            sideImageModel.setUrl(sideImagePath);
            sideImageModel.setTime(String.valueOf(System.currentTimeMillis()));
            //Send Side Image
            sendMessageFirebase(sideImageModel);
        }
        // The Handler is bound to the looper of the thread that calls this method, and the step
        // below runs 2000 ms after the messages above were written.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                sendDoctorConnectMessage();
                // && binds tighter than ||, so this reads as (clickFrom is "appointment") or
                // isOnlyIssueArea.
                if(clickFrom != null && clickFrom.equalsIgnoreCase("appointment") ||  isOnlyIssueArea){
                    // consultStatus is the field read from the intent extras, and that happens
                    // only in the dermatologist flavour. When it is present its IDs are copied
                    // into the model before the status fetch, whose reply opens the chat screen.
                    if(consultStatus != null){
                        mLastStepFragmentModel.mdoctorId.set(consultStatus.getConsultingDoctor());
                        mLastStepFragmentModel.mpateintId.set(consultStatus.getPatientId());
                        mLastStepFragmentModel.mconsultId.set(consultStatus.getConsultId());
                        mLastStepFragmentModel.getConsultStatus(LastStepFragmentPresenter.this,
                                "consultstatus",scid);
                    }else{
                        ((ConsultActivity) getBaseView().getActivity()).showHideProgress(false);
                        L.d(getClass().getSimpleName(), "ConsultStatus :-" + consultStatus);
                        if (isOnlyIssueArea) {
                            // The null check builds the dialog at most once per presenter, so a
                            // repeated call cannot stack a second dialog.
                            if (alertDialog == null) {
                                try {
                                    alertDialog = paymentSuccessDailog();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    if (alertDialog != null && !alertDialog.isShowing()) {
                                        alertDialog.show();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    L.e(getClass(),e.getMessage());
                                }
                            }
                        }
                    }
                }else{
                    if (alertDialog == null) {
                        try {
                            alertDialog = paymentSuccessDailog();
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            if (alertDialog != null && !alertDialog.isShowing()) {
                                alertDialog.show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            L.e(getClass(),e.getMessage());
                        }
                    }
                }
            }
        }, 2000);
    }

    /**
     * Writes the doctor's greeting as a message from the receiver to the sender. The name is the
     * stored otherusername when the isotherusername flag is set, otherwise USER_NAME; either may
     * be an empty string.
     */
    private void sendDoctorConnectMessage() {
        ChatModel mDoctorModel = new ChatModel();
        mDoctorModel.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
        mDoctorModel.setSender_id(recevier_uuid);
        mDoctorModel.setReceiver_id(sender_uuid);
        String userName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", "");
        String otherusername = SecurePreferencesManager.getInstance().getSecurePreferences().getString("otherusername", "");
        if (SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isotherusername",false)){
            mDoctorModel.setText("Hi " + otherusername + ",\n" + getBaseView().getResources().getString(R.string.str_message_thnk_first_consult));
        }else {
            mDoctorModel.setText("Hi " + userName + ",\n" + getBaseView().getResources().getString(R.string.str_message_thnk_first_consult));
        }
        mDoctorModel.setTime(String.valueOf(System.currentTimeMillis()));
        sendMessageFirebase(mDoctorModel);
    }

    /**
     * Formats the answered prequestions as one text block. Each question gives a "Q.n : question"
     * line, one or more "Ans : value" lines and a blank line, so two questions give "Q.1 : ...,
     * Ans : ..., blank, Q.2 : ...". Type "0" options add only the first selected option. Each type
     * "1" option adds the first sub-option's value, or the option's own value when that is empty.
     * Each type "2" option adds the first selected sub-option, or the option value when none is
     * selected. Other types add nothing.
     */
    private String sendPreQuestionAsMessage(ArrayList<PreQuestionModel> list) {
        count = 0;
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < list.size(); i++) {
            count++;
            PreQuestionModel model = list.get(i);
            builder.append("Q." + String.valueOf(count) + " : " + list.get(i).getQuestionEn());
            builder.append(System.getProperty("line.separator"));
            List<RdquestionOption> optionList = list.get(i).getRdquestionOptions();
            if (optionList != null && optionList.size() > 0) {
                for (int j = 0; j < optionList.size(); j++) {
                    if (optionList.get(j).getOptionType().toString().equalsIgnoreCase("0")) {
                        if (list.get(i).getRdquestionOptions().get(j).isOptionSelect()) {
                            builder.append("Ans : " + list.get(i).getRdquestionOptions().get(j).getOptionValue());
                            builder.append(System.getProperty("line.separator"));
                            break;
                        }
                    } else if (optionList.get(j).getOptionType().toString().equalsIgnoreCase("1")) {
                        ArrayList<RdquestionSubOption> rdquestionSubOptions = (ArrayList<RdquestionSubOption>) optionList.get(j).getRdquestionSubOptions();
                        if (rdquestionSubOptions != null && rdquestionSubOptions.size() > 0) {
                            if (rdquestionSubOptions.get(0).getSubOptionValue() != null && !rdquestionSubOptions.get(0).getSubOptionValue().isEmpty()) {
                                builder.append("Ans : " + rdquestionSubOptions.get(0).getSubOptionValue().toString());
                            } else {
                                builder.append("Ans : " + optionList.get(j).getOptionValue().toString());
                            }
                            builder.append(System.getProperty("line.separator"));
                        }
                    } else if (optionList.get(j).getOptionType().toString().equalsIgnoreCase("2")) {
                        ArrayList<RdquestionSubOption> rdquestionSubOptions = (ArrayList<RdquestionSubOption>) optionList.get(j).getRdquestionSubOptions();
                        boolean isSub = false;
                        // A type "2" option with no sub-options adds no answer line at all, not
                        // even the option value.
                        if (rdquestionSubOptions != null && rdquestionSubOptions.size() > 0) {
                            for (int k = 0; k < rdquestionSubOptions.size(); k++) {
                                if (rdquestionSubOptions.get(k).isSubOptionSelect()) {
                                    builder.append("Ans : " + rdquestionSubOptions.get(k).getSubOptionValue());
                                    builder.append(System.getProperty("line.separator"));
                                    isSub = true;
                                    break;
                                }
                            }
                            if (!isSub) {
                                builder.append("Ans : " + optionList.get(j).getOptionValue());
                                builder.append(System.getProperty("line.separator"));
                            }
                        }
                    }
                }
            }
            builder.append(System.getProperty("line.separator"));
        }
        return builder.toString();
    }
}
