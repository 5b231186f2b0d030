/*
 * Runs one consultation chat screen. It reads the consult, user and doctor details from the
 * launching intent, the fragment arguments and secure preferences, binds the message list to the
 * Firebase Realtime Database path newchat/<receiver uuid>/<sender uuid>, and writes each outgoing
 * text or image by pushing the shared mchatModel under a new key. setUiData runs from
 * onCreatePresenter and again from onNewIntent; it resolves the uuids and consultStatus, then
 * initializeFirebaseBase attaches childEventListener to the database root. That listener and the
 * @Subscribe handlers use the flags isNewConsult, isSendFireBase, isScrolltrue and isonChildAdded
 * to decide whether to post a new consult's opening messages, show the message input and call
 * button, or show the new-consult box instead. Most sends are followed by a push notification
 * built as nested JSON, and server replies come back through onCallback and onError keyed by a tag
 * string.
 */
package com.norsato.features.consult.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.FirebaseImage;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.feedback.FeedBackStatus;
import com.norsato.components.model.prequestion.PreQuestionModel;
import com.norsato.components.model.prequestion.RdquestionOption;
import com.norsato.components.model.prequestion.RdquestionSubOption;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.fragment.MyComparator;
import com.norsato.features.consult.chat.ChatActivity;
import com.norsato.features.consult.chat.activity.PhotoPicActivity;
import com.norsato.features.consult.chat.adapter.ChatFirebaseAdapter;
import com.norsato.features.consult.chat.adapter.ClickListenerChatFirebase;
import com.norsato.features.consult.chat.model.ChatModel;
import com.norsato.features.consult.consultdetail.ConsultDetailActivity;
import com.norsato.features.feedback.FeedBackActivity;
import com.norsato.features.remoteconsult.RemoteConsultActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter for ChatFragment. As ClickListenerChatFirebase it receives image clicks from the chat
 * adapter, which it ignores. As ApiCallback it receives API replies in onCallback and onError,
 * where the first argument is the tag given when the call was made ("FeedBackStatus",
 * "pushnewconsult", or an image upload tag).
 */
public class ChatFragmentPresnter extends BasePresenter<ChatFragmentPresnter, ChatFragment> implements ClickListenerChatFirebase, ApiCallback {

    /**
     * The single ChatModel instance behind every outgoing message, and also the object that issues
     * the feedback-status request. It is reused rather than recreated, so each sender sets type,
     * sender, receiver, text or url, and time before writing. Any field a sender does not set
     * keeps the value from the previous message.
     */
    @Model
    ChatModel mchatModel;
    FirebaseStorage storage;
    private String formateddate;
    private FirebaseDatabase database;
    private FirebaseDatabase databaseDoc;
    /**
     * True after onNewIntent delivers a fresh consult. The send button and the image event set it
     * back to false. It steers whether opening messages are posted and which of the input row or
     * the new-consult box is shown.
     */
    public boolean isNewConsult;
    /**
     * Set once the opening messages for a "LastStep" consult have been started, or once an
     * existing receiver node is found, so that initializeFirebaseBase does not post them a second
     * time.
     */
    private boolean isonChildAdded;
    private String fromPage;
    /**
     * Reference time for dayBetween, in epoch milliseconds.
     */
    private long startTimeMiliSec;
    Bundle bundle;
    /**
     * Sub-category id sent with every push request.
     */
    private String scid;
    private DatabaseReference mFirebaseDatabaseReference;
    private DatabaseReference mFirebaseDatabaseReferenceDoc;
    private LinearLayoutManager mLinearLayoutManager;
    String CHAT_REFERENCE;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseAuth mFirebaseAuthDoc;
    private boolean isCloseConsult;
    private FirebaseUser mFirebaseUser;
    private String sender_uuid;
    private String recevier_uuid;
    /**
     * Each push is sent only while this is false. The shown code only ever assigns it false, in
     * onCreatePresenter.
     */
    private boolean isPushSend;
    private Intent intent;
    /**
     * When true, the pre-question answers are not posted as a chat message in afterSendMessage.
     */
    private boolean isSkipPrequestion;
    /**
     * Running question number used by sendPreQuestionAsMessage. It is reset to 0 on each call.
     */
    private int count = 0;
    private String clickType;
    private String clickFrom;
    /**
     * Image path read from the intent in afterSendMessage and sent as an image message when
     * non-empty.
     */
    private String sideImagePath;
    /**
     * Paths of uploaded documents. They are loaded only when clickType matches str_done, and each
     * one is sent as an image message in afterSendMessage.
     */
    private ArrayList<String> finalimagesFiles;
    private ConsultStatus consultStatus;
    /**
     * When true, the message input and call button are hidden and the new-consult box is shown.
     * onEvent(ChatModel) and childEventListener set it according to the last message seen, and the
     * adapter observer reads it.
     */
    public boolean isScrolltrue;
    /**
     * Index of the newest message in the time-sorted snapshot. It is passed to ChatFirebaseAdapter
     * when the adapter is rebuilt.
     */
    private int lastItem;
    /**
     * Counts onChildAdded calls. It is incremented before the status "2" check reads it.
     */
    private int methodCall;
    /**
     * Chat path written by sendMessageFirebase, plus the mirror path with the two uuids swapped,
     * which is used by sendMessageFirebaseDoc.
     */
    String firbaseDataBasePath, firbaseDataBasePathDoc;


    private ArrayList<PreQuestionModel> preQuestionModelArrayList;
    private final String TAG = this.getClass().getSimpleName();


    /**
     * True until an opening message has been written or existing messages have been found.
     * onChildAdded posts opening messages only while it is true, and every automatic send clears
     * it so the next callback does not repeat them.
     */
    boolean isSendFireBase = true;
    /**
     * Lets the root listener start the new-doctor opening flow once per consult. onNewIntent sets
     * it back to true.
     */
    private boolean isClickChangeDoctor = true;

    /**
     * Reads intent flags and preferences, loads the optional upload and pre-question lists, runs
     * setUiData to resolve the uuids and consult and to attach the Firebase listener, and then
     * wires the send, camera, know-more, call, change-doctor and new-consult buttons. setUiData
     * must run before any click can happen, because the handlers read sender_uuid and
     * recevier_uuid.
     */
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        Intent intent = getBaseView().getActivity().getIntent();
        isSkipPrequestion = intent.getBooleanExtra("skipprequestion", false);
        clickType = intent.getStringExtra("clickType");
        clickFrom = intent.getStringExtra("clickFrom");

        // The upload list exists only when the user finished the document step. getExtras() is
        // assumed non-null on this path.
        if (clickType != null && clickType.equalsIgnoreCase(getBaseView().getString(R.string.str_done))) {
            finalimagesFiles = (ArrayList<String>) getBaseView().getActivity().getIntent().getExtras().getSerializable("uploadDocList");

        }
        isPushSend = false;

        // Sub category id from secure preferences, "1" when not set
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // A missing preference gives "", which is replaced with "1" so every push carries a
        // sub-category id.
        if (scid.equalsIgnoreCase("")) {

            scid = "1";

        }
        // Hide the change doctor button
        if (Constants.IS_CLINIC_APP) {
            // In either app mode the change-doctor text starts hidden.
            getBaseView().txtChangeDoctor.setVisibility(View.GONE);
        } else {
            getBaseView().txtChangeDoctor.setVisibility(View.GONE);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().isRegistered(this);
        }
        // get PreQuestion Model list from intent
        try {
            // A missing extra or a failed cast is caught and only printed, leaving the list unset.
            // afterSendMessage reads "prequestionlist" from the stored intent on its own.
            preQuestionModelArrayList = (ArrayList<PreQuestionModel>) getBaseView().getActivity().getIntent().getExtras().getSerializable("prequestionlist");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Get the fragment arguments

        bundle = getBaseView().getArguments();
        // set Ui data
        setUiData(bundle, getBaseView().getActivity().getIntent());
        // Sends the typed text as a chat message and then notifies the receiver by push. Nothing
        // is sent when the device is offline or the box is empty; a toast is shown in both cases.
        getBaseView().btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNewConsult = false;
                Util.preventTwoClick(v);
                if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                    if (!getBaseView().edtSendMessage.getText().toString().isEmpty()) {

                        // update TextMessage to firebase and Bean class
                        String textMsg = getBaseView().edtSendMessage.getText().toString();
                        mchatModel.setMessage_type("text");
                        mchatModel.setSender_id(sender_uuid);
                        mchatModel.setReceiver_id(recevier_uuid);
                        mchatModel.setText(textMsg);
                        mchatModel.setTime(String.valueOf(System.currentTimeMillis()));

                        sendMessageFirebase();
                        // build the push notification json
                        JsonObject innerJson = new JsonObject();
                        innerJson.addProperty("aType", "chat");
                        innerJson.addProperty("action", "msg");
                        innerJson.addProperty("msg", textMsg);
                        // get user name from security preferences
                        String userName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", "");
                        String otherusername = SecurePreferencesManager.getInstance().getSecurePreferences().getString("otherusername", "");
                        boolean isOtherUserName = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isotherusername", false);
                        // The push shows the alternate user name when the "isotherusername"
                        // preference is set, and the logged-in user's name otherwise.
                        if (isOtherUserName) {
                            innerJson.addProperty("uName", otherusername);
                        } else
                            innerJson.addProperty("uName", userName);
                        // Without a consultStatus, all three ids go out as 0. With one,
                        // getConsultId() must be non-null, or intValue() throws.
                        Integer userId = 0;
                        Integer doctorId = 0;
                        Integer consultId = 0;
                        if (consultStatus != null) {
                            userId = consultStatus.getUserId();
                            consultId = consultStatus.getConsultId().intValue();
                            doctorId = consultStatus.getConsultingDoctor();
                        }

                        innerJson.addProperty("doctorId", doctorId);
                        innerJson.addProperty("patientId", userId);
                        innerJson.addProperty("consultId", consultId);
                        innerJson.addProperty("uuid", sender_uuid);
                        innerJson.addProperty("uId", sender_uuid);

                        // The resulting body has the shape
                        // {"type":"normal","data":{"aType":"chat","action":"msg","msg":<text>,"uName":...,"doctorId":...,"patientId":...,"consultId":...,"uuid":<sender>,"uId":<sender>}}.
                        JsonObject viaBody = new JsonObject();
                        viaBody.addProperty("type", "normal");
                        viaBody.add("data", innerJson);

                        if (!isPushSend) {
                            Utilities.sendPushByUid("push", recevier_uuid, viaBody.toString(),scid);
                        }
                    } else {
                        Toast.makeText(getBaseView().getContext(), R.string.str_plz_enter_msg, Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
                }
            }
        });
        // open the photo picker to send an image
        getBaseView().btnCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // Opens PhotoPicActivity to pick an image for the chat.
                Intent intent = new Intent(getBaseView().getActivity(), PhotoPicActivity.class);
                getBaseView().startActivity(intent);
            }
        });
        // open new activity on click listnere of know more button
        getBaseView().txtKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // Opens the consult detail screen with the fragment arguments, marked as coming
                // from "blogDetail".
                Intent intent = new Intent(getBaseView().getActivity(), ConsultDetailActivity.class);
                intent.putExtra("clickFrom", "blogDetail");
                intent.putExtras(bundle);
                getBaseView().startActivity(intent);
            }
        });

        // Calling doctor from here
        ((ChatActivity) getBaseView().getActivity()).btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                    // This local consultStatus, taken from the fragment arguments, shadows the
                    // field inside this handler. It can therefore differ from the one setUiData
                    // loaded from the intent.
                    ConsultStatus consultStatus = bundle.getParcelable("consultStatus");
                    mchatModel.setMessage_type("text");
                    mchatModel.setSender_id(sender_uuid);
                    mchatModel.setReceiver_id(recevier_uuid);
                    mchatModel.setText(getBaseView().getResources().getString(R.string.str_call_doctor_new));
                    mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
                    sendMessageFirebase();
                    // build the push notification json
                    JsonObject innerJson = new JsonObject();
                    innerJson.addProperty("aType", "chat");
                    innerJson.addProperty("action", "msg");
                    innerJson.addProperty("msg", getBaseView().getResources().getString(R.string.str_call_doctor_new));
                    // get user name from security preferences
                    String userName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", "");
                    String otherusername = SecurePreferencesManager.getInstance().getSecurePreferences().getString("otherusername", "");
                    boolean isOtherUserName = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isotherusername", false);
                    if (isOtherUserName) {
                        innerJson.addProperty("uName", otherusername);
                    } else
                        innerJson.addProperty("uName", userName);


                    Integer userId = 0;
                    Integer doctorId = 0;
                    Integer consultId = 0;

                    if (consultStatus != null) {
                        userId = consultStatus.getUserId();
                        consultId = consultStatus.getConsultId().intValue();
                        doctorId = consultStatus.getConsultingDoctor();
                    }

                    innerJson.addProperty("doctorId", doctorId);
                    innerJson.addProperty("patientId", userId);
                    innerJson.addProperty("consultId", consultId);

                    innerJson.addProperty("uuid", sender_uuid);
                    innerJson.addProperty("uId", sender_uuid);


                    JsonObject viaBody = new JsonObject();
                    viaBody.addProperty("type", "normal");
                    viaBody.add("data", innerJson);

                    if (!isPushSend) {
                        Utilities.sendPushByUid("push", recevier_uuid, viaBody.toString(),scid);

                    }
                } else {

                    // show toast is not connected to internet
                    Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();

                }
            }

        });

        // Click listener for change doctor text view
        getBaseView().txtChangeDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFeedbackStatus();

            }
        });
        getBaseView().newConsultbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFeedbackStatus();

            }
        });
    }

    /**
     * this mehtod check status if feedback is already submited or not
     */
    private void checkFeedbackStatus() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((ChatActivity) getBaseView().getActivity()).showHideProgress(true);
            if (consultStatus != null && consultStatus.getConsultId() != null && consultStatus.getConsultingDoctor() != null) {
                mchatModel.getFeedbackStatus(this, "FeedBackStatus", scid, consultStatus.getConsultId(), consultStatus.getConsultingDoctor());
            } else {
                L.e(TAG, "ConsultStatus is null or ConsultId is null or ConsultingDoctor is null");
                ((ChatActivity) getBaseView().getActivity()).showHideProgress(false);
            }
        } else {

            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Turns the answered pre-questions into one text block. Each question becomes "Q.<n> :
     * <English question>", followed by zero or more "Ans : ..." lines and a blank line. For
     * example, two questions where the first has its second radio option selected with value "Yes"
     * start with "Q.1 : <q1>", then "Ans : Yes", then an empty line, then "Q.2 : ...". An empty
     * list returns "".
     */
    private String sendPreQuestionAsMessage(ArrayList<PreQuestionModel> preQuestionModelArrayList) {
        count = 0;
        StringBuilder questionBuilder = new StringBuilder("");
        for (int i = 0; i < preQuestionModelArrayList.size(); i++) {
            count++;

            PreQuestionModel questionModel = preQuestionModelArrayList.get(i);
            questionBuilder.append("Q." + String.valueOf(count) + " : " + preQuestionModelArrayList.get(i).getQuestionEn());
            questionBuilder.append(System.getProperty("line.separator"));
            List<RdquestionOption> rdquestionOptions = preQuestionModelArrayList.get(i).getRdquestionOptions();
            if (rdquestionOptions != null && rdquestionOptions.size() > 0) {
                // option types: "0" radio button, "1" text field, "2" check box
                optionLoop:
                for (int j = 0; j < rdquestionOptions.size(); j++) {
                    // Option types are compared as strings, and any other type adds nothing. A
                    // null option type throws here.
                    switch (rdquestionOptions.get(j).getOptionType().toString()) {
                        // Radio: the first selected option is the answer, and the labelled break
                        // skips the remaining options of this question.
                        case "0":
                            if (preQuestionModelArrayList.get(i).getRdquestionOptions().get(j).isOptionSelect()) {
                                questionBuilder.append("Ans : " + preQuestionModelArrayList.get(i).getRdquestionOptions().get(j).getOptionValue());
                                questionBuilder.append(System.getProperty("line.separator"));
                                break optionLoop;
                            }
                            break;
                        // Text field: the first sub-option's entered value is used when non-empty,
                        // otherwise the option's own value. Each type "1" option adds its own
                        // answer line.
                        case "1":
                            ArrayList<RdquestionSubOption> rdquestionSubOptions = (ArrayList<RdquestionSubOption>) rdquestionOptions.get(j).getRdquestionSubOptions();
                            if (rdquestionSubOptions != null && rdquestionSubOptions.size() > 0) {
                                if (rdquestionSubOptions.get(0).getSubOptionValue() != null && !rdquestionSubOptions.get(0).getSubOptionValue().isEmpty()) {
                                    questionBuilder.append("Ans : " + rdquestionSubOptions.get(0).getSubOptionValue().toString());
                                } else {
                                    questionBuilder.append("Ans : " + rdquestionOptions.get(j).getOptionValue().toString());
                                }
                                questionBuilder.append(System.getProperty("line.separator"));
                            }
                            break;
                        // Check box: only the first selected sub-option is written. When none is
                        // selected, the option's own value is written instead.
                        case "2":
                            ArrayList<RdquestionSubOption> rdquestionSubOptionsCheckBox = (ArrayList<RdquestionSubOption>) rdquestionOptions.get(j).getRdquestionSubOptions();
                            if (rdquestionSubOptionsCheckBox != null && rdquestionSubOptionsCheckBox.size() > 0) {
                                boolean isCheckBoxSelectView = false;
                                for (int k = 0; k < rdquestionSubOptionsCheckBox.size(); k++) {
                                    if (rdquestionSubOptionsCheckBox.get(k).isSubOptionSelect()) {
                                        isCheckBoxSelectView = true;
                                        questionBuilder.append("Ans : " + rdquestionSubOptionsCheckBox.get(k).getSubOptionValue());
                                        questionBuilder.append(System.getProperty("line.separator"));
                                        break;
                                    }
                                }
                                if (!isCheckBoxSelectView) {
                                    questionBuilder.append("Ans : " + rdquestionOptions.get(j).getOptionValue());
                                    questionBuilder.append(System.getProperty("line.separator"));
                                }
                            }
                            break;

                    }

                }
            }
            // A blank line separates one question block from the next.
            questionBuilder.append(System.getProperty("line.separator"));

        }

        return questionBuilder.toString();

    }

    /**
     * Writes the current mchatModel as a new child under the chat path and clears the input box.
     * push() generates a unique key, so repeated sends never overwrite each other.
     * firbaseDataBasePath must already be set by initializeFirebaseBase.
     */
    private void sendMessageFirebase() {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        database = firebaseDatabase;
        DatabaseReference reference = firebaseDatabase.getReference(this.firbaseDataBasePath);
        String newKey = reference.push().getKey();
        reference.child(newKey).setValue(mchatModel);
        getBaseView().edtSendMessage.setText("");

    }

    /**
     * Builds the chat path from the two uuids and attaches childEventListener to the database
     * root, showing progress until setMessageeFirebase hides it. For a consult arriving from
     * "LastStep" that has not been handled yet, it also starts the opening-message flow right away
     * instead of waiting for the listener.
     */
    private void initializeFirebaseBase() {

        mFirebaseAuth = FirebaseAuth.getInstance();

        // For example, receiver "d1" and sender "u1" give "newchat/d1/u1". Empty preference values
        // give "newchat//".
        firbaseDataBasePath = "newchat/" + recevier_uuid + "/" + sender_uuid;

        L.e(getClass() + "FireBasePath", firbaseDataBasePath);

        // The old listener is detached first, because setUiData can call this again through
        // onNewIntent and two listeners would each react to every change.
        if (mFirebaseDatabaseReference != null) {
            mFirebaseDatabaseReference.removeEventListener(childEventListener);
        }
        // The listener sits on the root, so each onChildAdded snapshot is a top-level node. The
        // listener then looks inside it by receiver uuid and then sender uuid.
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        L.e(getClass() + "FirebaseDatabaseReference :  ", mFirebaseDatabaseReference.toString());
        ((ChatActivity) getBaseView().getActivity()).showHideProgress(true);
        mFirebaseDatabaseReference
                .addChildEventListener(childEventListener);

        if (!isonChildAdded) {
            if (fromPage != null && fromPage.equalsIgnoreCase("LastStep")) {

                isonChildAdded = true;
                isClickChangeDoctor = false;
                sendMessageNewCreatedDoctor();
                L.e(getClass() + "New Created Doctor", "isonChildAdded");

            }

        }


    }

    /**
     * Posts the opening messages when the consult is in chatting state, or hides the input row
     * when it is not, then shows the consult end date and builds the message list. The end date is
     * formatted again after the branch whenever a doctor is present.
     */
    private void sendMessageNewCreatedDoctor() {

        if (consultStatus != null && consultStatus.getChatting() && isNewConsult) {

            SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE);
            if (consultStatus.getDoctor() != null) {

                // Appending "000" turns an epoch value in seconds into milliseconds, so "1700"
                // becomes 1700000.
                CovertDateTomilliSecond(dateFormat, consultStatus.getDoctor().getConsultEndDate() + "000");
            }
            L.e(getClass() + "isNewConsult", firbaseDataBasePath);

            afterSendMessage();
        } else {

            if (consultStatus != null && consultStatus.getChatting()) {
                afterSendMessage();
            } else {
                hideView();
            }

        }


        // Date Parsing using Milliseconds
        if (consultStatus != null && consultStatus.getDoctor() != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE);
            CovertDateTomilliSecond(dateFormat, consultStatus.getDoctor().getConsultEndDate() + "000");
        }

        // The adapter is built here in every case, so the list appears even when no opening
        // message is sent.
        setMessageeFirebase();
    }

    /**
     * Posts the opening sequence of a consult in this order: category, pre-question answers,
     * comment, then either the uploaded documents or a reminder, then front and side images. For a
     * "LastStep" consult it also schedules the doctor greeting and sends the new-consult push.
     * Every write clears isSendFireBase and isScrolltrue so the listener does not repeat the
     * sequence. When opened from "appointment", nothing is posted.
     */
    private void afterSendMessage() {
        if (clickFrom != null && clickFrom.equalsIgnoreCase("appointment")) {
            L.d(getClass().getSimpleName(), "Click From :" + clickFrom);
        } else {

            // setUiData must have stored the intent before this runs, and its extras must be
            // non-null. The consult from the intent replaces the field, and the doctor name is
            // refreshed from it.
            consultStatus = (ConsultStatus) intent.getExtras().get("consultStatus");
            if (consultStatus != null && consultStatus.getDoctor() != null && consultStatus.getDoctor().getUserName() != null) {
                getBaseView().txtDoctorName.setText(consultStatus.getDoctor().getUserName());
            } else {
                getBaseView().txtDoctorName.setText(Constants.NA);
            }
            String comment = intent.getStringExtra(getBaseView().getString(R.string.str_chat_comment));
            String category = intent.getStringExtra(getBaseView().getString(R.string.str_category));

            // Each optional part is sent only when the intent supplies a non-empty value, so a
            // consult with only a comment posts a single text.
            if (category != null && !category.isEmpty()) {

                mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
                mchatModel.setSender_id(sender_uuid);
                mchatModel.setReceiver_id(recevier_uuid);
                mchatModel.setText(category);
                mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
                isSendFireBase = false;
                isScrolltrue = false;
                sendMessageFirebase();
            }
            if (!isSkipPrequestion) {
                // The pre-question answers are read from the stored intent again, rather than from
                // the list loaded in onCreatePresenter.
                ArrayList<PreQuestionModel> answerArrayList = (ArrayList<PreQuestionModel>) intent.getExtras().get("prequestionlist");
                if (answerArrayList != null && answerArrayList.size() > 0) {
                    String msg = sendPreQuestionAsMessage(answerArrayList);
                    if (msg != null && !msg.isEmpty()) {

                        mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
                        mchatModel.setSender_id(sender_uuid);
                        mchatModel.setReceiver_id(recevier_uuid);
                        mchatModel.setText(msg);
                        mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
                        isSendFireBase = false;
                        isScrolltrue = false;
                        sendMessageFirebase();
                    }
                }
            }
            if (comment != null && !comment.isEmpty()) {

                mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
                mchatModel.setSender_id(sender_uuid);
                mchatModel.setReceiver_id(recevier_uuid);
                mchatModel.setText(comment);
                mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
                isSendFireBase = false;
                isScrolltrue = false;
                sendMessageFirebase();
                L.e(getClass() + "isNewConsult", "true");
                // Documents or the reminder follow only when a comment was sent and the build is
                // not the dermatologist variant.
                if (!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                    if (clickType != null && clickType.equalsIgnoreCase(getBaseView().getString(R.string.str_done))) {

                        // finalimagesFiles is non-null here only because clickType matched
                        // str_done, which is the same check that loaded it.
                        for (int i = 0; i < finalimagesFiles.size(); i++) {

                            mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_image));
                            mchatModel.setSender_id(sender_uuid);
                            mchatModel.setReceiver_id(recevier_uuid);
                            mchatModel.setUrl(finalimagesFiles.get(i));
                            mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
                            isSendFireBase = false;
                            isScrolltrue = false;
                            sendMessageFirebase();

                        }

                    } else {

                        mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
                        // Sender and receiver are swapped so that the reminder shows as a message
                        // from the doctor's side.
                        mchatModel.setSender_id(recevier_uuid);
                        mchatModel.setReceiver_id(sender_uuid);
                        mchatModel.setText("Do you have previous medical reports? Please use the Picture Attachment Function to share with the Doctor. It will help Doctor better answer your question.");
                        mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
                        isSendFireBase = false;
                        isScrolltrue = false;
                        sendMessageFirebase();

                    }
                }

            }

            String firontImagePath = intent.getStringExtra(getBaseView().getResources().getString(R.string.str_fornt_image_path));
            if (firontImagePath != null && !firontImagePath.isEmpty()) {

                mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_image));
                mchatModel.setSender_id(sender_uuid);
                mchatModel.setReceiver_id(recevier_uuid);
                mchatModel.setUrl(firontImagePath);
                mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
                isSendFireBase = false;
                isScrolltrue = false;
                sendMessageFirebase();
            }
            sideImagePath = intent.getStringExtra(getBaseView().getResources().getString(R.string.str_side_image_path));
            if (sideImagePath != null && !sideImagePath.isEmpty()) {

                mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_image));
                mchatModel.setSender_id(sender_uuid);
                mchatModel.setReceiver_id(recevier_uuid);
                mchatModel.setUrl(sideImagePath);
                mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
                isSendFireBase = false;
                isScrolltrue = false;
                sendMessageFirebase();
            }

            // Send Message to Firebase when New Consult then send Message done to Firebase
            if (fromPage != null && fromPage.equalsIgnoreCase("LastStep")) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After onDestroy the reference is null, so a greeting that fires after
                        // the screen is gone is skipped.
                        if (mFirebaseDatabaseReference != null) {
                            sendDoctorConnectMessage();
                        }
                    }
                }, 2000);

                // Push notification for the new consult
                JsonObject innerJson = new JsonObject();
                innerJson.addProperty("aType", "chat");
                innerJson.addProperty("action", "msg");
                innerJson.addProperty("msg", "");
                // get user name from security preferences
                String userName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", "");
                String otherusername = SecurePreferencesManager.getInstance().getSecurePreferences().getString("otherusername", "");
                boolean isOtherUserName = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isotherusername", false);
                if (isOtherUserName) {
                    innerJson.addProperty("uName", otherusername);
                } else
                    innerJson.addProperty("uName", userName);

                Integer userId = 0;
                Integer doctorId = 0;
                Integer consultId = 0;
                if (consultStatus != null) {
                    userId = consultStatus.getUserId();
                    consultId = consultStatus.getConsultId().intValue();
                    doctorId = consultStatus.getConsultingDoctor();
                }
                innerJson.addProperty("doctorId", doctorId);
                innerJson.addProperty("patientId", userId);
                innerJson.addProperty("consultId", consultId);

                innerJson.addProperty("uuid", sender_uuid);
                innerJson.addProperty("uId", sender_uuid);


                JsonObject viaBody = new JsonObject();
                viaBody.addProperty("type", "normal");
                viaBody.add("data", innerJson);

                // This push passes the presenter as callback. Its reply comes back to onCallback
                // or onError under the tag "pushnewconsult", where only the result is logged.
                // Offline, the push is skipped and only logged.
                if (!isPushSend) {
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {

                        L.e(TAG, "Start push to server for new consult: True");
                        Utilities.sendPushByUidNewConsult(this, "pushnewconsult", recevier_uuid, viaBody.toString(),scid);

                    } else {

                        L.e(TAG, "Internet connection required.");
                    }
                }

            }
        }
    }

    /**
     * Writes a greeting addressed to the user by name as if sent by the doctor, with sender and
     * receiver swapped, and marks it as an automatic send.
     */
    private void sendDoctorConnectMessage() {
        mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
        mchatModel.setSender_id(recevier_uuid);
        mchatModel.setReceiver_id(sender_uuid);
        String userName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", "");

        mchatModel.setText("Hi " + userName + ",\n" + getBaseView().getResources().getString(R.string.str_message_thnk_first_consult));
        mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
        isSendFireBase = false;
        isScrolltrue = false;
        sendMessageFirebase();
    }

    /**
     * Same as sendMessageFirebase but writes to the mirrored path and leaves the input box
     * untouched. firbaseDataBasePathDoc is set only by initializeFirebaseBaseForDoctor, which must
     * run first.
     */
    private void sendMessageFirebaseDoc() {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        databaseDoc = firebaseDatabase;
        DatabaseReference reference = firebaseDatabase.getReference(this.firbaseDataBasePathDoc);
        String newKey = reference.push().getKey();
        reference.child(newKey).setValue(mchatModel);


    }

    /**
     * Rebuilds the message list adapter on the chat path and decides whether the input row or the
     * new-consult box is visible. It runs after every root add or change, so the adapter is
     * replaced each time. consultStatus and its doctor must be non-null, because the doctor name
     * is read for the adapter.
     */
    private void setMessageeFirebase() {
        if (mFirebaseDatabaseReference != null) {

            // lastItem and the activity's isChiladded flag are passed as they stand at this
            // moment. Later changes reach the adapter only when it is rebuilt.
            final ChatFirebaseAdapter firebaseAdapter = new ChatFirebaseAdapter(mFirebaseDatabaseReference.child(firbaseDataBasePath), sender_uuid, consultStatus.getDoctor().getUserName(), this, lastItem, ((ChatActivity) getBaseView().getActivity()).isChiladded);
            firebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                // Reacts only when a new message lands at the end while the user is at the bottom.
                // For example, with 10 items, positionStart 9 and last fully visible item 8, the
                // list scrolls to 9. If the user has scrolled up so that item 5 is the last
                // visible one, nothing changes. An empty visible range (-1) always counts as at
                // the bottom.
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);

                    int friendlyMessageCount = firebaseAdapter.getItemCount();
                    try {
                        int lastVisiblePosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastVisiblePosition == -1 || (positionStart >= (friendlyMessageCount - 1) && lastVisiblePosition == (positionStart - 1))) {
                            // Whichever status branch is taken, isScrolltrue alone chooses between
                            // the new-consult box and the input row. A status equal to the literal
                            // "consultStatus" additionally hides and retitles the change-doctor
                            // text in clinic mode.
                            if (consultStatus.getConsultStatus().equalsIgnoreCase("consultStatus")) {
                                if (Constants.IS_CLINIC_APP) {
                                    getBaseView().txtChangeDoctor.setVisibility(View.GONE);
                                    getBaseView().txtChangeDoctor.setText(R.string.start_consult);
                                }

                                if (isScrolltrue) {
                                    hideView();
                                    showViewNewConsult();


                                } else {
                                    hideViewNewConsult();
                                    showView();
                                }

                            } else {
                                if (isScrolltrue) {
                                    hideView();
                                    showViewNewConsult();
                                } else {
                                    hideViewNewConsult();
                                    showView();
                                }

                            }
                            getBaseView().messageRecyclerView.scrollToPosition(positionStart);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            getBaseView().messageRecyclerView.setLayoutManager(mLinearLayoutManager);
            getBaseView().messageRecyclerView.setAdapter(firebaseAdapter);
            // Clears the "CONSULT_DOT" preference once the chat is shown.
            SecurePreferencesManager.getInstance().putBoolean("CONSULT_DOT", false);
            ((ChatActivity) getBaseView().getActivity()).showHideProgress(false);
            // For status "3", a new consult keeps the input row and any other chat shows the
            // new-consult box. For any other status, only a new consult forces the input row, and
            // otherwise the current visibility is left as is.
            if (consultStatus != null && consultStatus.getConsultStatus().equalsIgnoreCase("3")) {
                if (Constants.IS_CLINIC_APP) {
                    getBaseView().txtChangeDoctor.setVisibility(View.GONE);
                    getBaseView().txtChangeDoctor.setText(R.string.start_consult);
                }
                if (isNewConsult) {
                    hideViewNewConsult();
                    showView();

                } else {
                    hideView();
                    showViewNewConsult();
                }
            } else if (isNewConsult) {
                hideViewNewConsult();
                showView();
            }

        }

    }

    /**
     * The input row and the call button are always shown or hidden together. The new-consult box
     * is toggled separately, and callers pair the two calls.
     */
    private void showView() {
        getBaseView().relSendCam.setVisibility(View.VISIBLE);
        ((ChatActivity) getBaseView().getActivity()).btnCall.setVisibility(View.VISIBLE);
    }

    private void hideView() {
        getBaseView().relSendCam.setVisibility(View.GONE);
        ((ChatActivity) getBaseView().getActivity()).btnCall.setVisibility(View.GONE);
    }

    private void hideViewNewConsult() {
        getBaseView().newConusltbox.setVisibility(View.GONE);
    }

    private void showViewNewConsult() {
        getBaseView().newConusltbox.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches the root listener and nulls the reference. The delayed greeting, image sends and
     * upload replies all check this reference and skip writing once it is null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (childEventListener != null && mFirebaseDatabaseReference != null) {
            mFirebaseDatabaseReference.removeEventListener(childEventListener);
        }
        mFirebaseDatabaseReference = null;

    }

    /**
     * Receives an image path from the event bus, writes it as an image message and pushes "image"
     * to the receiver. An empty path shows the enter-message toast instead.
     */
    @Subscribe
    public void onEvent(String msg) {
        String imagePath = msg;
        if (imagePath != null && !imagePath.isEmpty()) {

            isNewConsult = false;
            mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_image));
            mchatModel.setSender_id(sender_uuid);
            mchatModel.setReceiver_id(recevier_uuid);
            mchatModel.setUrl(imagePath);
            mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
            // The push below is still sent even when the write is skipped because the screen was
            // destroyed.
            if (mFirebaseDatabaseReference != null) {
                sendMessageFirebase();
            }

            JsonObject innerJson = new JsonObject();
            innerJson.addProperty("aType", "chat");
            innerJson.addProperty("action", "msg");
            innerJson.addProperty("msg", "image");

            String userName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", "");
            String otherusername = SecurePreferencesManager.getInstance().getSecurePreferences().getString("otherusername", "");
            boolean isOtherUserName = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isotherusername", false);
            if (isOtherUserName) {
                innerJson.addProperty("uName", otherusername);
            } else
                innerJson.addProperty("uName", userName);

            Integer userId = 0;
            Integer doctorId = 0;
            Integer consultId = 0;
            if (consultStatus != null) {
                userId = consultStatus.getUserId();
                consultId = consultStatus.getConsultId().intValue();
                doctorId = consultStatus.getConsultingDoctor();
            }

            innerJson.addProperty("doctorId", doctorId);
            innerJson.addProperty("patientId", userId);
            innerJson.addProperty("consultId", consultId);
            innerJson.addProperty("uuid", sender_uuid);
            innerJson.addProperty("uId", sender_uuid);

            JsonObject viaBody = new JsonObject();
            viaBody.addProperty("type", "normal");
            viaBody.add("data", innerJson);

            if (!isPushSend) {
                Utilities.sendPushByUid("push", recevier_uuid, viaBody.toString(), scid);
            }

        } else {
            Toast.makeText(getBaseView().getContext(), R.string.str_plz_enter_msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Root listener that drives the chat state. On each added top-level node it finds this
     * conversation's messages, posts the opening messages for a new or status "2" consult, or,
     * when messages exist, sorts them by time to find the newest one and set the visibility flags.
     * It then rebuilds the adapter. Any exception falls back to showing or hiding the input row by
     * consult status.
     */
    ChildEventListener childEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
            L.e(getClass() + "onChildAdded", "True");
            try {

                ++methodCall;

                // A snapshot whose value is not a map throws ClassCastException, which the catch
                // block below handles.
                Map<String, Object> messages = (Map<String, Object>) snapshot.getValue();

                Map<String, Object> receiverId = (Map<String, Object>) messages.get(recevier_uuid);
                if (receiverId != null && receiverId.size() > 0) {
                    isonChildAdded = true;
                    isClickChangeDoctor = false;
                    Map<String, Object> sender_SenderId = (Map<String, Object>) receiverId.get(sender_uuid);

                    // Without any messages from this sender yet, and with no opening message sent
                    // so far, this branch decides what to post first.
                    if (sender_SenderId == null && isSendFireBase) {
                        if (consultStatus != null && consultStatus.getChatting() && isNewConsult) {

                            SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE);
                            if (consultStatus.getDoctor() != null) {
                                CovertDateTomilliSecond(dateFormat, consultStatus.getDoctor().getConsultEndDate() + "000");
                            }
                            L.e(getClass() + "isNewConsult", firbaseDataBasePath);

                            afterSendMessage();
                        } else {

                            // For a chatting consult with status "2", only the doctor greeting is
                            // posted and the input row is shown.
                            if (consultStatus != null && consultStatus.getChatting() && consultStatus.getConsultStatus().equalsIgnoreCase("2")) {
                                if (methodCall >= 1) {
                                    sendDoctorConnectMessage();
                                    showView();
                                }
                            } else {
                                if (consultStatus != null && consultStatus.getChatting()) {
                                    afterSendMessage();
                                } else {
                                    hideView();
                                }
                            }

                        }

                        if (consultStatus != null && consultStatus.getDoctor() != null) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE);
                            CovertDateTomilliSecond(dateFormat, consultStatus.getDoctor().getConsultEndDate() + "000");
                        }


                    } else {

                        // Once existing messages are found, no opening messages are posted from
                        // later callbacks.
                        isSendFireBase = false;
                        // Messages are keyed by their time, in the order MyComparator defines.
                        // Entries whose keys the comparator treats as equal keep only the last one
                        // put.
                        TreeMap<Long, Map<String, Object>> treeMap = new TreeMap<Long, Map<String, Object>>(new MyComparator());
                        ArrayList<Map<String, Object>> timeStorage = new ArrayList<Map<String, Object>>();

                        for (Map.Entry<String, Object> entry : sender_SenderId.entrySet()) {

                            // A message without the time field is keyed under 0.
                            Long time = 0L;
                            Map<String, Object> singleObject = (Map<String, Object>) entry.getValue();
                            for (Map.Entry<String, Object> timeObject : singleObject.entrySet()) {
                                if (timeObject.getKey().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_time))) {

                                    // drop the fraction and pad seconds to milliseconds
                                    if (((String) timeObject.getValue()).contains(".")) {
                                        time = Long.valueOf(new StringTokenizer((String) timeObject.getValue(), ".").nextToken() + "000");
                                    } else {
                                        time = Long.valueOf((String) timeObject.getValue());
                                    }

                                }
                            }
                            // add time and value in the tree map
                            treeMap.put(time, singleObject);
                        }

                        // collect the messages in time order
                        for (Map.Entry<Long, Map<String, Object>> entry : treeMap.entrySet()) {
                            timeStorage.add(entry.getValue());
                        }

                        // Finds the last message whose text contains str_chat_category. When none
                        // does, index 0 is used.
                        int i = 0;
                        int toStoreIndex = 0;
                        for (i = 0; i < timeStorage.size(); i++) {
                            Map<String, Object> msg = timeStorage.get(i);
                            String textValue = (String) msg.get(getBaseView().getResources().getString(R.string.str_text));
                            if (textValue != null && textValue.contains(getBaseView().getString(R.string.str_chat_category))) {
                                toStoreIndex = i;
                            }
                        }
                        Map<String, Object> checkValueMap = timeStorage.get(toStoreIndex);
                        getValidateDate(checkValueMap);

                        // The newest message, by the comparator's order, decides the
                        // end-of-consult state below.
                        lastItem = timeStorage.size() - 1;

                        Map<String, Object> msg = timeStorage.get(lastItem);

                        String messgeType = (String) msg.get("message_type");

                        // If the newest message ends the consult, the opening messages are posted
                        // only for a new consult that has not sent any yet. Otherwise,
                        // isScrolltrue is set so the new-consult box is shown.
                        if (messgeType != null && messgeType.equalsIgnoreCase("textEndConsult")) {
                            if (isNewConsult && isSendFireBase) {
                                afterSendMessage();
                                showView();
                            } else {
                                isScrolltrue = true;

                            }

                        } else {
                            String text = null;
                            text = (String) msg.get(getBaseView().getResources().getString(R.string.str_text));

                            // While the box is showing and the consult is not closed, it stays
                            // only if the newest text is the thank-you-for-next-consult message.
                            if (isScrolltrue) {
                                if (!isCloseConsult) {
                                    if (text != null && text.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_tnx_msg_next_consult))) {
                                        isScrolltrue = true;
                                    } else {
                                        isScrolltrue = false;
                                    }
                                }


                            }
                        }

                    }
                } else {

                    // No node for this receiver exists yet. For a "LastStep" consult, the opening
                    // flow starts once per intent, guarded by isClickChangeDoctor.
                    isonChildAdded = false;
                    if (!isonChildAdded) {
                        if (fromPage != null && fromPage.equalsIgnoreCase("LastStep")) {

                            if (isClickChangeDoctor) {
                                isClickChangeDoctor = false;
                                isonChildAdded = true;
                                sendMessageNewCreatedDoctor();
                                L.e(getClass() + "New Created Doctor", "isClickChangeDoctor");
                            }
                        }

                    }
                }

                setMessageeFirebase();

           } catch (Exception e) {
                if (consultStatus != null) {
                    if (consultStatus.getConsultStatus().equalsIgnoreCase("3")) {
                        if (Constants.IS_CLINIC_APP) {
                            getBaseView().txtChangeDoctor.setVisibility(View.GONE);
                            getBaseView().txtChangeDoctor.setText(R.string.start_consult);

                        }
                        hideView();
                    } else {
                        showView();
                    }


                    SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE);
                    if (consultStatus.getDoctor() != null) {
                        CovertDateTomilliSecond(dateFormat, consultStatus.getDoctor().getConsultEndDate() + "000");
                    }
                    ((ChatActivity) getBaseView().getActivity()).showHideProgress(false);
                }
                e.printStackTrace();
            }

        }

        // Marks on the activity whether children were added, false for a new consult and true
        // otherwise, and rebuilds the adapter so it reads the new flag. Removals, moves and
        // cancellations are only logged.
        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            L.e(getClass() + "onChildChanged", "True");
            if (isNewConsult && getBaseView() != null && ((ChatActivity) getBaseView().getActivity()) != null) {
                ((ChatActivity) getBaseView().getActivity()).isChiladded = false;
            } else {
                if (getBaseView() != null && ((ChatActivity) getBaseView().getActivity()) != null) {
                    ((ChatActivity) getBaseView().getActivity()).isChiladded = true;
                }

            }
            setMessageeFirebase();


        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
            L.e(getClass() + "onChildRemoved", "True");
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            L.e(getClass() + "onChildMoved", "True");

        }

        @Override
        public void onCancelled(DatabaseError error) {
            L.e(getClass() + "onCancelled", "True");
        }


    };

    /**
     * Reads the message time the same way as the listener, so "1600.25" becomes 1600000 ms. The
     * date shown, however, is always the consult end date from consultStatus, which requires
     * consultStatus and its doctor to be non-null.
     */
    private void getValidateDate(Map<String, Object> value) {


        long milliSecond = 0;
        if (value.get(getBaseView().getResources().getString(R.string.str_time)).toString().contains(".")) {
            // drop the fraction and pad seconds to milliseconds
            String tempTime = value.get(getBaseView().getResources().getString(R.string.str_time)).toString();
            try {
                // A missing time field makes the toString call above throw before this point.
                milliSecond = Long.valueOf(tempTime.split("\\.")[0] + "000");
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            milliSecond = Long.valueOf((String) value.get(getBaseView().getResources().getString(R.string.str_time)));
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE);


        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(milliSecond);
        cal.add(Calendar.DATE, 4);

        CovertDateTomilliSecond(dateFormat, consultStatus.getDoctor().getConsultEndDate() + "000");
    }

    /**
     * Parses the epoch-millisecond string, formats it with the chat date pattern, saves it under
     * "FORMATEDATE" and shows it. A non-numeric string throws NumberFormatException to the caller.
     */
    private void CovertDateTomilliSecond(SimpleDateFormat dateFormat, String CihatTimeInEpoch) {

        long milliSeconds = Long.parseLong(CihatTimeInEpoch);
        System.out.println(milliSeconds);

        //creating Calendar instance
        Calendar calendar = Calendar.getInstance();

        //Setting the Calendar date and time to the given date and time
        calendar.setTimeInMillis(milliSeconds);
        formateddate = dateFormat.format(Long.valueOf(CihatTimeInEpoch));
        SecurePreferencesManager.getInstance().putString("FORMATEDATE", formateddate);
        getBaseView().txtDateValue.setText(formateddate);
    }

    /**
     * Whole days between now and startTimeMiliSec in either direction, rounded down. For example,
     * 36 hours gives 1.
     */
    public long dayBetween() {
        long todayMillis = System.currentTimeMillis();
        long dateMillis = startTimeMiliSec;

        long difference = Math.abs(todayMillis - dateMillis);
        return TimeUnit.MILLISECONDS.toDays(difference);

    }

    /**
     * The same calculation against a given time. For example, 3 days and 5 hours ago gives 3.
     */
    public long dayBetweenConsultTime(long consultTime) {
        long todayMillis = System.currentTimeMillis();
        long dateMillis = consultTime;

        long difference = Math.abs(todayMillis - dateMillis);
        return TimeUnit.MILLISECONDS.toDays(difference);

    }

    @Override
    public void clickImageChat(View view, int position, String nameUser, String urlPhotoUser, String urlPhotoClick) {

    }

    @Override
    public void clickImageMapChat(View view, int position, String latitude, String longitude) {

    }

    /**
     * Routes replies by tag. "FeedBackStatus" chooses the next screen, "pushnewconsult" only logs
     * the result, and any other tag is treated as an image upload whose path is then posted as an
     * image message.
     */
    @Override
    public void onCallback(String TAG, Object response) {
        if (TAG.equalsIgnoreCase("FeedBackStatus")) {
            ((ChatActivity) getBaseView().getActivity()).showHideProgress(false);
            FeedBackStatus feedBackStatus = (FeedBackStatus) response;
            // When feedback was already given, the next consult starts. Clinic builds open the
            // consult-doctor screen with "consultingStatus". Status "3" opens remote consult with
            // the fragment arguments. Any other status opens the consult-doctor screen with an
            // empty tag.
            if (feedBackStatus != null && feedBackStatus.getStatus() != null && feedBackStatus.getStatus()) {
                if (Constants.IS_CLINIC_APP) {
                    Utilities.openConsultDoctorActivity((ChatActivity) getBaseView().getActivity(), "consultingStatus", null);
                } else {
                    if (consultStatus.getConsultStatus() != null && consultStatus.getConsultStatus().equalsIgnoreCase("3")) {
                        Intent intent = new Intent(getBaseView().getActivity(), RemoteConsultActivity.class);
                        intent.putExtra("clickFrom", "Remote Consult");
                        intent.putExtras(bundle);
                        getBaseView().startActivity(intent);
                    } else {
                        Utilities.openConsultDoctorActivity((ChatActivity) getBaseView().getActivity(), "", null);
                    }
                }
            } else {
                //Feedback
                Intent intent = new Intent(getBaseView().getContext(), FeedBackActivity.class);
                intent.putExtra("doctorName", consultStatus.getDoctor().getUserName());
                intent.putExtra("consultId", consultStatus.getConsultId());
                intent.putExtra("status", consultStatus.getConsultStatus());
                if (consultStatus.getDoctor().getProfileImage() != null) {
                    intent.putExtra("doctorImage", consultStatus.getDoctor().getProfileImage().toString());
                } else {
                    intent.putExtra("doctorImage", (String) null);
                }

                intent.putExtras(bundle);
                getBaseView().startActivity(intent);


            }
        } else if (TAG.equalsIgnoreCase("pushnewconsult")) {
            try {
                UploadImage uploadImage = (UploadImage) response;
                // Only a response code of 200 counts as a delivered push. A reply of another type
                // lands in the catch and is logged as failed.
                if (uploadImage != null && uploadImage.getResponseCode() != null && uploadImage.getResponseCode().intValue() == 200) {
                    L.e(this.TAG, "Response push notification for new consult: True");
                } else {
                    L.e(this.TAG, "Response push notification for new consult: False");

                }

            } catch (Exception e) {
                L.e(this.TAG, "Response push notification for new consult: False");
                e.printStackTrace();
            }

        } else {


            // The reply must be a FirebaseImage, or the cast throws. Both upload tags post the
            // image the same way, and only while the chat reference exists.
            FirebaseImage frontImage = (FirebaseImage) response;
            mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_image));
            mchatModel.setSender_id(sender_uuid);
            mchatModel.setReceiver_id(recevier_uuid);
            mchatModel.setUrl(frontImage.getImagePath());
            mchatModel.setTime(String.valueOf(System.currentTimeMillis()));

            if (TAG.equalsIgnoreCase("frontimageupload")) {
                if (mFirebaseDatabaseReference != null) {
                    sendMessageFirebase();
                }
            } else {
                if (mFirebaseDatabaseReference != null) {
                    sendMessageFirebase();
                }

            }
        }
    }

    /**
     * A new consult delivered to the running activity resets the per-consult flags, clears the
     * activity's children-added flag and shows progress. It then runs setUiData with the new
     * intent, which re-attaches the listener so that the opening messages can be posted for this
     * consult.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (Constants.IS_CLINIC_APP) {
                getBaseView().txtChangeDoctor.setVisibility(View.GONE);

            } else {
                getBaseView().txtChangeDoctor.setVisibility(View.GONE);
            }
            isNewConsult = true;
            isSendFireBase = true;
            isClickChangeDoctor = true;
            ((ChatActivity) getBaseView().getActivity()).showHideProgress(true);
            ((ChatActivity) getBaseView().getActivity()).isChiladded = false;
            // Get the data from chatActivity and pass to the setUIData
            Bundle bundle = intent.getExtras();
            // set Ui data
            setUiData(bundle, intent);

        }
    }

    /**
     * Stores the intent, reads fromPage and the option flags, loads the consult and doctor name,
     * and then initializes Firebase. The consult comes from the intent extras for "LastStep" and
     * from the fragment arguments otherwise. The uuids are read from preferences on every call, so
     * they reflect the current login.
     */
    private void setUiData(Bundle bundle, Intent intent) {
        // Layout manager for the message list
        mLinearLayoutManager = new LinearLayoutManager(getBaseView().getContext());
        // The list fills from the top, and scrolling to new messages is done by the adapter
        // observer.
        mLinearLayoutManager.setStackFromEnd(false);
        // Security Preffence for senderUUID and RecevierUUID
        sender_uuid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", "");
        recevier_uuid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("DOCTOR_UUID", "");

        this.intent = intent;
        fromPage = intent.getStringExtra("fromPage");
        isSkipPrequestion = intent.getBooleanExtra("skipprequestion", false);
        clickType = intent.getStringExtra("clickType");
        if (clickType != null && clickType.equalsIgnoreCase(getBaseView().getString(R.string.str_done))) {
            // The list is read from the activity's own intent, not from the intent passed in.
            finalimagesFiles = (ArrayList<String>) getBaseView().getActivity().getIntent().getExtras().getSerializable("uploadDocList");

        }
        Log.d("Success", "Success");

        // Coming from the last step
        if (fromPage != null && fromPage.equalsIgnoreCase("LastStep")) {
            // Get the arguments from intent passed by ChatActivity
            this.bundle = bundle;
            // For "LastStep", the intent extras become the bundle forwarded to later screens, and
            // the consult is read from them.
            consultStatus = (ConsultStatus) intent.getExtras().get("consultStatus");
            if (consultStatus != null && consultStatus.getDoctor() != null && consultStatus.getDoctor().getUserName() != null) {
                getBaseView().txtDoctorName.setText(consultStatus.getDoctor().getUserName());
            } else {
                getBaseView().txtDoctorName.setText(Constants.NA);

            }

        } else {
            // GetBundle from ChatActivity
            Bundle bundleFromActivity = getBaseView().getArguments();
            // Null arguments make this throw, and the exception is printed and swallowed, so
            // consultStatus keeps its previous value.
            try {
                if (bundleFromActivity.get("consultStatus") != null) {
                    consultStatus = bundleFromActivity.getParcelable("consultStatus");
                    if (consultStatus != null && consultStatus.getDoctor() != null && consultStatus.getDoctor().getUserName() != null) {
                        getBaseView().txtDoctorName.setText(consultStatus.getDoctor().getUserName());
                    } else {
                        getBaseView().txtDoctorName.setText(Constants.NA);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Initializing the firebase Database for messaging
        initializeFirebaseBase();
        Log.d("initializeFirebaseBase", "Success");
    }

    /**
     * A failed new-consult push is logged, and every error message is logged at info level.
     */
    @Override
    public void onError(String TAG, String error) {
        if (TAG.equalsIgnoreCase("pushnewconsult")) {
            L.e(this.TAG, "Response push notification for new consult: False");
        }
        L.i(this.TAG, error);
    }

    /**
     * Hides the progress indicator. Only an unauthorized error, matched against
     * str_http_unauthorized, shows the server-problem toast.
     */
    @Override
    public void onError(String msg) {
        ((ChatActivity) getBaseView().getActivity()).showHideProgress(false);
        if (msg != null && msg.equalsIgnoreCase(getBaseView().getString(R.string.str_http_unauthorized))) {
            Toast.makeText(getBaseView().getActivity(), R.string.str_server_problem, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Updates the visibility state from a message the event bus delivers. A null time makes
     * isEmpty() throw, and an empty time is ignored.
     */
    @Subscribe
    public void onEvent(ChatModel chatModel) {
        if (!chatModel.getTime().isEmpty()) {
            if (chatModel.getText() != null && chatModel.getText().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_tnx_msg_next_consult))) {

                // For the thank-you-for-next-consult text, a closed consult, or a not-new consult
                // whose close flag is "false", shows the new-consult box. A new consult with close
                // flag "false" shows the input row again. A missing close flag changes nothing.
                if (!isNewConsult && chatModel.getCloseConsult() != null && chatModel.getCloseConsult().equalsIgnoreCase("false")) {
                    isScrolltrue = true;
                    hideView();
                    showViewNewConsult();

                } else {
                    if (chatModel.getCloseConsult() != null && chatModel.getCloseConsult().equalsIgnoreCase("true")) {
                        isScrolltrue = true;
                        hideView();
                        showViewNewConsult();

                    } else {
                        if (chatModel.getCloseConsult() != null && chatModel.getCloseConsult().equalsIgnoreCase("false")) {
                            isScrolltrue = false;
                            hideViewNewConsult();
                            showView();

                        }
                    }
                }

            } else if (chatModel.getText() != null && chatModel.getText().equalsIgnoreCase("Thanks for using our treatment. For appreciating you, we will provide you a 5-days free After-Service. Wish you all the best. Thanks.")) {
                // This after-service message keeps the input row available. It changes only the
                // flag, not the visibility.
                isScrolltrue = false;

            } else if (chatModel.getMessage_type() != null && chatModel.getMessage_type().equalsIgnoreCase("textEndConsult")) {
                // An end-consult message sets the flag for the next adapter insert to act on.
                isScrolltrue = true;
            }

        }
    }


    @Override
    public void onPause() {
        // Hides the keyboard whenever the screen pauses, as long as it is still attached to an
        // activity.
        super.onPause();
        if (getBaseView().getActivity() != null) {
            ((BaseActivity) getBaseView().getActivity()).hideKeyboard();
        }


    }

    /**
     * Sets the mirror path with sender first, for example "newchat/u1/d1" for sender "u1" and
     * receiver "d1". sendMessageFirebaseDoc writes there.
     */
    private void initializeFirebaseBaseForDoctor() {
        mFirebaseAuthDoc = FirebaseAuth.getInstance();

        firbaseDataBasePathDoc = "newchat/" + sender_uuid + "/" + recevier_uuid;

        mFirebaseDatabaseReferenceDoc = FirebaseDatabase.getInstance().getReference();

    }


}
