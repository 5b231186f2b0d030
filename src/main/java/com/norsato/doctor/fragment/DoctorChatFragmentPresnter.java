/*
 * Runs the doctor-side chat screen hosted by ChatActivity. It reads the patient, consult and
 * doctor ids from the launching intent, the bundle and preferences, builds the Firebase path
 * "newchat/<sender uuid>/<receiver uuid>", and binds a ChatFirebaseAdapter to the message list.
 * Text and image messages are written through the shared mchatModel into that path. Each send is
 * followed by a push to the receiver and a server update of the chat time, whose success is
 * re-posted on EventBus. A ChildEventListener on the database root inspects the conversation to
 * decide whether to send the first connect message, reveal the composer controls and enable the
 * call button. Server results all return through onCallback keyed by tag strings, while EventBus
 * delivers picked image paths, chat models and callee flags.
 */
package com.norsato.doctor.fragment;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.consultdoctor.UpdatechatResponse;
import com.norsato.components.model.diagnoseinfo.DiagnoseInfoModel;
import com.norsato.components.model.doctorresponstimeupdate.GetDoctorResponseTimeUpdateCall;
import com.norsato.components.model.getdoctorresponsetime.GetDoctorResponseTimeRes;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.ContactsDetailsActivity;
import com.norsato.doctor.model.ChatDoctorFragmentModel;
import com.norsato.doctor.model.Position;
import com.norsato.doctor.model.UpdateChatList;
import com.norsato.doctor.model.chatusermodel.ChatUserData;
import com.norsato.doctor.model.chatusermodel.ChatUsers;
import com.norsato.doctor.model.newlist.PatientProfile;
import com.norsato.doctor.model.newlist.PatientProfileModel;
import com.norsato.doctor.model.prioritylistmodel.ConsultDetails;
import com.norsato.doctor.model.prioritylistmodel.PatientListPriority;
import com.norsato.doctor.model.prioritylistmodel.Priority;
import com.norsato.doctor.model.prioritylistmodel.SkinProfile;
import com.norsato.features.consult.chat.ChatActivity;
import com.norsato.features.consult.chat.activity.PhotoPicActivity;
import com.norsato.features.consult.chat.adapter.ChatFirebaseAdapter;
import com.norsato.features.consult.chat.adapter.ClickListenerChatFirebase;
import com.norsato.features.consult.chat.model.ChatModel;
import com.norsato.features.notification.MyFirebaseMessagingService;
import com.norsato.features.voicecall.VideoActivity;
import com.norsato.features.voicecall.VoiceActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.FloatingVideoService;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.twilio.video.Room;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter is bound to DoctorChatFragment through BasePresenter. It is also the ApiCallback
 * for every request it starts, so each server result arrives in onCallback and is told apart only
 * by the tag string passed with the request.
 */
public class DoctorChatFragmentPresnter extends BasePresenter<DoctorChatFragmentPresnter, DoctorChatFragment> implements ClickListenerChatFirebase, ApiCallback {


    /**
     * Firebase uid of the other party, read from the "PATEINT_UUID" preference in setUiData. It is
     * the second segment of the chat path, the receiver_id of every message written, and the
     * target of every push.
     */
    private String recevier_uuid;
    /**
     * Uid of the signed-in doctor, read from the "USER_UUID" preference. It is the first segment
     * of the chat path and the sender_id and "uuid"/"uId" push fields of each outgoing message.
     */
    private String sender_uuid;
    /**
     * Created once in setUiData and handed to every adapter that setMessageeFirebase installs. The
     * insert observer reads its last completely visible position to decide whether to auto-scroll.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private FirebaseDatabase database;
    private FirebaseUser mFirebaseUser;
    /**
     * Taken from the "uuid" extra, or from the PatientListPriority passed as "object" when that
     * extra is absent. It is forwarded to the voice and video activities.
     */
    String uuid;
    /**
     * Passed to requestPermissions; onRequestPermissionsResult acts only on results that carry
     * this code.
     */
    private static final int CAMERA_MIC_PERMISSION_REQUEST_CODE = 1;
    /**
     * Set only when the "isclick" extra equals "chat"; otherwise chatUsers may be set instead.
     * Most lookups try chatUsers first and fall back to this object.
     */
    private PatientListPriority patientListPriority;
    private String isclick;
    /**
     * Row position string from the extras. It is carried unchanged in the Position, UpdateChatList
     * and UpdatechatResponse events this presenter posts.
     */
    String position;
    private Intent intent;
    /**
     * Becomes true on the first onChildChanged and stays true; its current value is passed into
     * every adapter built afterwards.
     */
    private boolean isChiladded;
    /**
     * Index of the newest message in the time-sorted list from the latest onChildAdded, handed to
     * the next adapter.
     */
    private int lastItem;
    /**
     * Counts onChildAdded calls. The automatic connect message is sent only from the second call
     * onward.
     */
    private int methodCall;
    private ChatUsers chatUsers;
    String userName;
    String userId;
    /**
     * Sent with every server request and push; it falls back to "1" when the stored preference is
     * empty.
     */
    private String scid;
    private String serviceType;
    int scrollPosition;
    /**
     * Consult end date formatted with CHAT_DATE_FORMATE. Each time it is computed it is also
     * stored under "FORMATEDATE" and shown in txtDateValue.
     */
    private String formateddate;
    /**
     * Set when close consult is tapped. An incoming ChatModel carrying the thanks-for-next-consult
     * text reveals the composer controls only while this is true.
     */
    boolean isCloseClick;
    /**
     * Holds the current consult end time from the "endTime" extra or the consult details. The
     * value may be in seconds until it is scaled to milliseconds by the under-11-digits rule.
     */
    private long startConusltTimeMs = 0;
    String firbaseDataBasePath;
    /**
     * Set when the thanks-for-next-consult text is found in the conversation, and cleared again
     * unless that text is the newest message or a callee event arrives.
     */
    boolean isScrolltrue;
    /**
     * Reset to false on create; every push send checks it first.
     */
    private boolean isPushSend;
    public String clickFrom;
    public String from;
    private String TAG = getClass().getSimpleName();
    /**
     * Timestamp sent with the latest updateDateChatTime request. The "updateTime" callback posts
     * whatever this holds when the response arrives, so it must be assigned before each request.
     */
    private String updatedTime = String.valueOf(System.currentTimeMillis());

    /**
     * Shared message object. Each send path sets its type, sender, receiver, content and time and
     * then writes the whole object to Firebase. It also issues the closeconsult, patientProfile,
     * getUseractive and updateTime server calls.
     */
    @Model
    ChatModel mchatModel;
    String CHAT_REFERENCE;
    FirebaseStorage storage;
    private FirebaseAuth mFirebaseAuth;
    /**
     * Root database reference. The child listener is attached here, and each adapter reads the
     * chat path as a child of it.
     */
    private DatabaseReference mFirebaseDatabaseReference;
    private int MAX_CALL_TIME = 15 * 60 * 1000;
    private String isEndPaidConsult = "";
    private String isEndFreeConsult = "";
    /**
     * Issues the getdoctorResponsetime request on create and the getdoctorresponsetimeupdate
     * requests from the message and call buttons.
     */
    private ChatDoctorFragmentModel chatDoctorFragmentModel = new ChatDoctorFragmentModel();
    /**
     * "responseUpdated" value from the getdoctorResponsetime response. While it equals "0", the
     * message, voice and video buttons each send a response-time update stamped with
     * gettimestamp().
     */
    public String doctorResponseUpdate = "";
    /**
     * Stays true until onChildAdded finds an existing conversation. While true, a missing
     * conversation lets the connect message be sent.
     */
    private boolean isSendFireBase = true;
    /**
     * Filled from the intent on create. They are overwritten from chatUsers or patientListPriority
     * before most pushes, so they end up holding the values of the last send.
     */
    private int patientId = 0, doctorId = 0, consultId = 0;

    /**
     * Order matters. First come the preferences and EventBus registration, then parsing the ids
     * from the intent, then setUiData, which reads the rest of the bundle, the uuids and the
     * Firebase path. The response-time request, title, click listeners, initial chat-time update
     * and database listener follow. setUiData fills consultId from the bundle only when it is
     * still 0, so the parsing must come first.
     */
    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        isPushSend = false;
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        // greenrobot EventBus throws when the same subscriber registers twice, so registration is
        // guarded for a presenter that is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        intent = getBaseView().getActivity().getIntent();
        if (intent.hasExtra("clickFrom"))
            clickFrom = intent.getStringExtra("clickFrom");

        // The three ids are read only when a "from" extra exists. userId may arrive as a String or
        // an int. For example, a String extra "42" parses to 42. An int extra 42 makes
        // getStringExtra return null, parseInt throws, and getIntExtra then yields 42.
        if (intent.hasExtra("from")) {
            from = intent.getStringExtra("from");
            if (intent.hasExtra("userId")) {
                try {
                    patientId = Integer.parseInt(intent.getStringExtra("userId"));
                } catch (Exception oe) {
                    patientId = intent.getIntExtra("userId", 0);
                }
                Log.d("patientId", patientId + "-->");
            }
            consultId = intent.getIntExtra("consultId", 0);
            // An int extra of 0 means the id was absent or sent as a String, so the String form is
            // parsed when present.
            if (consultId == 0 && intent.getStringExtra("consultId") != null)
                consultId = Integer.parseInt(intent.getStringExtra("consultId"));
            // Same two-step read as consultId: an int extra first, then a numeric String extra
            // when the int read gives 0.
            doctorId = intent.getIntExtra("doctorId", 0);
            if (doctorId == 0 && intent.getStringExtra("doctorId") != null)
                doctorId = Integer.parseInt(intent.getStringExtra("doctorId"));
        }

        // Runs before the response-time request so that consultId may also be filled from the
        // bundle.
        setUiData();
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            // With no consult id there is nothing to look up, so doctorResponseUpdate keeps its ""
            // default and the response-time updates are never triggered.
            if (consultId != 0) {
                chatDoctorFragmentModel.getDoctorResponseTime(this, "getdoctorResponsetime", scid, String.valueOf(consultId));
            }
        } else {
            Log.d("TAG", "Internet connection is not available");

        }

        // Opening an unread conversation from the chat list posts a Position event for that row. A
        // chat-list open that is already read only logs. Any other entry point overrides the title
        // set in setUiData with the stored "patient_name", or the NA string when that is empty.
        if (intent != null && clickFrom != null && clickFrom.equalsIgnoreCase("chatList") && chatUsers != null && chatUsers.getReadStatus() != null && !chatUsers.getReadStatus()) {
            Position positionEvent = new Position(position);
            EventBus.getDefault().post(positionEvent);
        } else if (intent != null && clickFrom != null && clickFrom.equalsIgnoreCase("chatList")) {
            L.d(TAG, "Intent :-" + intent + "ClickFrom :-" + clickFrom);
        } else {
            String name = SecurePreferencesManager.getInstance().getSecurePreferences().getString("patient_name", "");
            if (name != null && !name.isEmpty())
                getBaseView().txtToolbarTitle.setText(name);
            else
                getBaseView().txtToolbarTitle.setText(R.string.str_na);
        }

        // Clears the "chat" preference flag before the activity finishes.
        getBaseView().btnBack.setOnClickListener(view -> {
            Util.preventTwoClick(view);
            SecurePreferencesManager.getInstance().putBoolean("chat", false);
            ((ChatActivity) getBaseView().getActivity()).finish();

        });
        // Close consult hides the composer controls at once, even when offline. When online it
        // sets clientID and requests "closeconsult"; that tag is matched by the final else branch
        // of onCallback, which sends the thanks message and shows the controls again.
        getBaseView().txtCloseClonsult.setOnClickListener(v -> {
            Util.preventTwoClick(v);
            ((ChatActivity) getBaseView().getActivity()).showHideProgress(false);
            hideView();

            if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                mchatModel.clientID = userId;
                isCloseClick = true;
                ((ChatActivity) getBaseView().getActivity()).showHideProgress(true);
                mchatModel.closeConsult(getBaseView().doctorChatFragmentPresnter, "closeconsult");

                // A close push is sent only when either patient object reports its chat as
                // "active".
                if ((patientListPriority != null && patientListPriority.getChatActive() != null && patientListPriority.getChatActive().equalsIgnoreCase("active")) || (chatUsers != null && chatUsers.getChatActive() != null && chatUsers.getChatActive().equalsIgnoreCase("active"))) {
                    JsonObject pushData = new JsonObject();
                    pushData.addProperty("aType", "consult");
                    pushData.addProperty("action", "close");
                    pushData.addProperty("uName", SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", ""));
                    // For the close push, the ids are refreshed from patientListPriority only.
                    // With just chatUsers set, the values parsed from the intent are used.
                    if (patientListPriority != null) {
                        patientId = patientListPriority.getUserId();
                        consultId = Integer.valueOf(patientListPriority.getConsultId());
                        doctorId = patientListPriority.getConsultingDoctor();
                    }

                    pushData.addProperty("doctorId", doctorId);
                    pushData.addProperty("patientId", patientId);
                    pushData.addProperty("consultId", consultId);
                    pushData.addProperty("uuid", sender_uuid);
                    pushData.addProperty("uId", sender_uuid);

                    JsonObject pushBody = new JsonObject();
                    pushBody.addProperty("type", "normal");
                    pushBody.add("data", pushData);
                    Utilities.sendPushByUid("push", recevier_uuid, pushBody.toString(), scid);
                }
            } else {
                Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            }
        });

        // The response-time update fires before the empty-text check, so tapping send with an
        // empty box still updates it once responseUpdated is "0".
        getBaseView().btnMessage.setOnClickListener(v -> {
            if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                if (doctorResponseUpdate.equalsIgnoreCase("0")) {
                    chatDoctorFragmentModel.getDoctorResponseTimeUpdate(this, "getdoctorresponsetimeupdate", scid, String.valueOf(consultId), gettimestamp());
                }
            } else {
                Log.d("TAG", "Internet connection is not available");
            }
            Util.preventTwoClick(v);
            if (!getBaseView().edtSendMessage.getText().toString().isEmpty()) {

                // The text is captured here because sendMessageFirebase clears the edit box before
                // the push payload is built.
                String text = getBaseView().edtSendMessage.getText().toString();
                mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
                mchatModel.setSender_id(sender_uuid);
                mchatModel.setReceiver_id(recevier_uuid);
                mchatModel.setText(text);
                mchatModel.setTime(String.valueOf(System.currentTimeMillis()));

                // Stores the send time under the patient's user id, taken from whichever source
                // this chat was opened with. The "chat" entry point reads patientListPriority, the
                // doctor entry point reads the raw "userId" extra, and any other entry point reads
                // chatUsers.
                if (isclick != null && isclick.equalsIgnoreCase("chat")) {
                    SecurePreferencesManager.getInstance().putString(String.valueOf(patientListPriority.getUserId()), mchatModel.getTime());
                } else {
                    if (from != null && from.equalsIgnoreCase("doctor")) {
                        SecurePreferencesManager.getInstance().putString(intent.getStringExtra("userId"), mchatModel.getTime());
                    } else {
                        SecurePreferencesManager.getInstance().putString(String.valueOf(chatUsers.getUserId()), mchatModel.getTime());
                    }
                }

                // The message is written before the Position event and the push, so listeners see
                // the new row first.
                sendMessageFirebase();
                Position positionEvent = new Position(position);
                EventBus.getDefault().post(positionEvent);
                // The push payload depends on how the chat was opened. An active chat takes its
                // ids from chatUsers, then patientListPriority. A chat opened with from "doctor"
                // keeps the intent ids. Any other chat sends no push.
                if ((patientListPriority != null && patientListPriority.getChatActive() != null && patientListPriority.getChatActive().equalsIgnoreCase("active")) || (chatUsers != null && chatUsers.getChatActive() != null && chatUsers.getChatActive().equalsIgnoreCase("active"))) {
                    JsonObject pushData = new JsonObject();
                    pushData.addProperty("aType", "chat");
                    pushData.addProperty("action", "msg");
                    pushData.addProperty("msg", text);
                    pushData.addProperty("uName", SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", ""));
                    if (chatUsers != null) {
                        patientId = chatUsers.getUserId();
                        consultId = Integer.valueOf(chatUsers.getConsultId());
                        doctorId = chatUsers.getConsultingDoctor();
                    } else if (patientListPriority != null) {
                        patientId = patientListPriority.getUserId();
                        consultId = Integer.valueOf(patientListPriority.getConsultId());
                        doctorId = patientListPriority.getConsultingDoctor();
                    }
                    pushData.addProperty("doctorId", doctorId);
                    pushData.addProperty("patientId", patientId);
                    pushData.addProperty("consultId", consultId);
                    pushData.addProperty("uuid", sender_uuid);
                    pushData.addProperty("uId", sender_uuid);

                    JsonObject pushBody = new JsonObject();
                    pushBody.addProperty("type", "normal");
                    pushBody.add("data", pushData);
                    if (!isPushSend) {
                        Utilities.sendPushByUid("push", recevier_uuid, pushBody.toString(), scid);
                    }
                } else if (from != null && from.equalsIgnoreCase("doctor")) {
                    JsonObject pushData = new JsonObject();
                    pushData.addProperty("aType", "chat");
                    pushData.addProperty("action", "msg");
                    pushData.addProperty("msg", text);
                    pushData.addProperty("uName", SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", ""));
                    int cid = 0, did = 0;
                    // For example, a chat opened from a doctor notification without consultId and
                    // doctorId extras has both at 0. The ids are then taken from chatUsers or
                    // patientListPriority, while patientId still comes from the intent.
                    if (doctorId == 0 && consultId == 0) {
                        if (chatUsers != null) {
                            cid = Integer.valueOf(chatUsers.getConsultId());
                            did = chatUsers.getConsultingDoctor();
                        } else if (patientListPriority != null) {
                            cid = Integer.valueOf(patientListPriority.getConsultId());
                            did = patientListPriority.getConsultingDoctor();
                        }
                        pushData.addProperty("doctorId", did);
                        pushData.addProperty("patientId", patientId);
                        pushData.addProperty("consultId", cid);
                    } else {
                        pushData.addProperty("doctorId", doctorId);
                        pushData.addProperty("patientId", patientId);
                        pushData.addProperty("consultId", consultId);
                    }

                    pushData.addProperty("uuid", sender_uuid);
                    pushData.addProperty("uId", sender_uuid);

                    JsonObject pushBody = new JsonObject();
                    pushBody.addProperty("type", "normal");
                    pushBody.add("data", pushData);
                    if (!isPushSend) {
                        Utilities.sendPushByUid("push", recevier_uuid, pushBody.toString(), scid);
                    }
                } else {
                    L.d(TAG, "Click From:-" + from);
                }
                // The timestamp is stored before the request because the "updateTime" callback
                // posts this field back as the row's new time.
                updatedTime = String.valueOf(System.currentTimeMillis());
                mchatModel.updateDateChatTime("updateTime", this, scid, String.valueOf(consultId), updatedTime);
            } else {
                Toast.makeText(getBaseView().getContext(), R.string.str_plz_enter_msg, Toast.LENGTH_LONG).show();
            }
        });
        // Opens PhotoPicActivity to pick an image. Image messages themselves are sent from
        // onEvent(String), and only while ChatActivity is the top activity.
        getBaseView().btnCam.setOnClickListener(v -> {
            Util.preventTwoClick(v);
            Intent intent = new Intent(getBaseView().getActivity(), PhotoPicActivity.class);
            getBaseView().startActivity(intent);
        });

        // Opens the patient details screen. A doctor-entry chat needs a network connection. When
        // it has no patient object, it first fetches the profile, and the "patientProfile"
        // callback builds the object and starts the same screen.
        getBaseView().txtToolbarTitle.setOnClickListener(v -> {
            Util.preventTwoClick(v);
            Intent intent = new Intent(getBaseView().getActivity(), ContactsDetailsActivity.class);

            if (from != null && from.equalsIgnoreCase("doctor")) {
                if (NetworkManager.getInstance() != null && NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                    if (patientListPriority != null || chatUsers != null) {
                        if (isclick != null && isclick.equalsIgnoreCase("chat")) {
                            intent.putExtra("object", patientListPriority);
                            intent.putExtra("clickFrom", "chat");
                        } else {
                            intent.putExtra("object", chatUsers);
                        }
                        // Forwards the DiagnoseInfo JSON string from ChatActivity's intent when
                        // one was supplied.
                        if (getBaseView() != null && getBaseView().getActivity() != null &&
                                ((ChatActivity) getBaseView().getActivity()).getIntent() != null &&
                                ((ChatActivity) getBaseView().getActivity()).getIntent().hasExtra("DiagnoseInfo")) {
                            intent.putExtra("DiagnoseInfo", ((ChatActivity) getBaseView().getActivity()).getIntent().getStringExtra("DiagnoseInfo"));
                        }
                        getBaseView().startActivity(intent);
                    } else {
                        ((ChatActivity) getBaseView().getActivity()).showHideProgress(true);
                        // Integer.valueOf requires userId to be a numeric string.
                        mchatModel.patientProfile(this, "patientProfile", scid, Integer.valueOf(userId), doctorId);
                    }
                } else {
                    Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                }

            } else {

                if (isclick != null && isclick.equalsIgnoreCase("chat")) {
                    intent.putExtra("object", patientListPriority);
                    intent.putExtra("clickFrom", "chat");
                } else {
                    intent.putExtra("object", chatUsers);
                }
                getBaseView().startActivity(intent);
            }

        });

        // One chat-time update is sent on every screen open, so the chat list row receives a fresh
        // time through the "updateTime" callback.
        updatedTime = String.valueOf(System.currentTimeMillis());
        mchatModel.updateDateChatTime("updateTime", this, scid, String.valueOf(consultId), updatedTime);

        // Attaching to the root reference makes Firebase call onChildAdded for each existing
        // top-level child and then for each new one.
        if (childEventListener != null && mFirebaseDatabaseReference != null) {
            mFirebaseDatabaseReference.addChildEventListener(childEventListener);
        }


    }

    /**
     * Fills the fields from the activity extras, shows the consult end date and the priority
     * marker, and may enable the call button. It then reads both uuids, builds the Firebase path
     * and installs the call-related listeners. Everything that uses sender_uuid or
     * firbaseDataBasePath depends on this running first.
     */
    private void setUiData() {
        Bundle bundle = ((ChatActivity) getBaseView().getActivity()).getIntent().getExtras();
        userName = bundle.getString("userName", null);
        userId = bundle.getString("userId", null);
        position = bundle.getString("position", null);
        isclick = bundle.getString("isclick", null);
        try {
            if (bundle.containsKey("consultId") && consultId == 0)
                consultId = bundle.getInt("consultId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        uuid = bundle.getString("uuid", null);
        serviceType = bundle.getString("serviceType", null);
        // The "endTime" extra is only a fallback; consult details from either patient object
        // replace it below.
        startConusltTimeMs = bundle.getLong("endTime", 0);

        // When no "uuid" extra was given, the uuid is taken from a PatientListPriority passed as
        // "object".
        if (uuid == null && bundle.get("object") instanceof PatientListPriority) {
            L.d(TAG, "Check uuid: " + uuid);
            uuid = ((PatientListPriority) bundle.get("object")).getUuid();
            L.d(TAG, "Get uuid from PatientListPriority Object: " + uuid + "Object of PatientListPriority is true");
        } else {
            L.d(TAG, "Check uuid: " + uuid + "Object of PatientListPriority is false");
        }

        // Only one patient object is filled. The "chat" entry point expects a PatientListPriority,
        // and any other entry point accepts a ChatUsers parcelable.
        if (isclick != null && isclick.equalsIgnoreCase("chat")) {
            patientListPriority = ((ChatActivity) getBaseView().getActivity()).getIntent().getExtras().getParcelable("object");

        } else {
            if (bundle.get("object") instanceof ChatUsers) {
                chatUsers = ((ChatActivity) getBaseView().getActivity()).getIntent().getExtras().getParcelable("object");

            }
        }
        if (chatUsers != null && chatUsers.getConsultDetails() != null && chatUsers.getConsultDetails().getCurrentConsultEndTime() != null) {
            startConusltTimeMs = chatUsers.getConsultDetails().getCurrentConsultEndTime();
        } else if (patientListPriority != null && patientListPriority.getConsultDetails() != null && patientListPriority.getConsultDetails().getCurrentConsultEndTime() != null) {
            startConusltTimeMs = patientListPriority.getConsultDetails().getCurrentConsultEndTime();
        }

        // Values shorter than 11 digits are in seconds
        if (String.valueOf(startConusltTimeMs).length() < 11) {
            // Example: 1234567890 has 10 digits and becomes 1234567890000 ms. A 13-digit
            // millisecond value is left alone, and 0 stays 0, which the NA check below handles.
            startConusltTimeMs = startConusltTimeMs * 1000;
        }

        // The formatted text is shown first and then replaced by "NA" when no end time was found,
        // so a 0 value never displays the epoch date.
        SimpleDateFormat sdf = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startConusltTimeMs);
        formateddate = sdf.format(cal.getTimeInMillis());
        SecurePreferencesManager.getInstance().putString("FORMATEDATE", formateddate);
        getBaseView().txtDateValue.setText(formateddate);
        if (startConusltTimeMs == 0) {
            getBaseView().txtDateValue.setText("NA");
        }

        String currentDateandTime = getNowDateAsString(Constants.CHAT_DATE_FORMATE);
        // The call button is enabled and tinted pink when the current time, compared at the
        // format's precision, is later than the consult end date. Nothing in this method disables
        // it.
        if (isValidDate(formateddate, currentDateandTime)) {

            getBaseView().btnCallDoc.setEnabled(true);
            getBaseView().btnCallDoc.setColorFilter(ContextCompat.getColor(getBaseView().getActivity(), R.color.color_pink));
        }

        if (userName != null && !userName.isEmpty()) {
            getBaseView().txtToolbarTitle.setText(userName);
        } else {
            getBaseView().txtToolbarTitle.setText(R.string.str_na);
        }
        // Priority 1 shows a red dot and 2 an orange dot. Priority 3 shows a white dot and, only
        // when BYE_PASS is 0, makes the dot visible and enables the call button; otherwise the
        // dot's visibility is left unchanged. Priority 4 hides the dot, and any other id changes
        // nothing.
        if (chatUsers != null && chatUsers.getPriority() != null) {
            if (chatUsers.getPriority().getPriorityId() == 1) {
                getBaseView().imgCircle.setVisibility(View.VISIBLE);
                getBaseView().imgCircle.setBackgroundResource(R.drawable.smallcirclered);
            } else if (chatUsers.getPriority().getPriorityId() == 2) {
                getBaseView().imgCircle.setVisibility(View.VISIBLE);
                getBaseView().imgCircle.setBackgroundResource(R.drawable.smallcircleorange);
            } else if (chatUsers.getPriority().getPriorityId() == 3) {
                if (BeautyBuildConfig.BYE_PASS == 0) {
                    getBaseView().imgCircle.setVisibility(View.VISIBLE);

                    getBaseView().btnCallDoc.setEnabled(true);
                    getBaseView().btnCallDoc.setColorFilter(ContextCompat.getColor(getBaseView().getActivity(), R.color.color_pink));
                }
                getBaseView().imgCircle.setBackgroundResource(R.drawable.smallcirclewhite);

            } else if (chatUsers.getPriority().getPriorityId() == 4) {
                getBaseView().imgCircle.setVisibility(View.GONE);
            }
        } else if (patientListPriority != null && patientListPriority.getPriority() != null) {
            if (patientListPriority.getPriority().getPriorityId() == 1) {
                getBaseView().imgCircle.setVisibility(View.VISIBLE);
                getBaseView().imgCircle.setBackgroundResource(R.drawable.smallcirclered);
            } else if (patientListPriority.getPriority().getPriorityId() == 2) {
                getBaseView().imgCircle.setVisibility(View.VISIBLE);
                getBaseView().imgCircle.setBackgroundResource(R.drawable.smallcircleorange);
            } else if (patientListPriority.getPriority().getPriorityId() == 3) {
                if (BeautyBuildConfig.BYE_PASS == 0) {
                    getBaseView().imgCircle.setVisibility(View.VISIBLE);

                    getBaseView().btnCallDoc.setEnabled(true);
                    getBaseView().btnCallDoc.setColorFilter(ContextCompat.getColor(getBaseView().getActivity(), R.color.color_pink));
                }
                getBaseView().imgCircle.setBackgroundResource(R.drawable.smallcirclewhite);

            } else if (patientListPriority.getPriority().getPriorityId() == 4) {
                getBaseView().imgCircle.setVisibility(View.GONE);
            }
        } else if (SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("clickNotification", false)) {
            getBaseView().imgCircle.setVisibility(View.VISIBLE);

            if (serviceType != null && serviceType.equalsIgnoreCase("paid")) {
                getBaseView().imgCircle.setBackgroundResource(R.drawable.smallcirclered);
            } else if (serviceType != null && serviceType.equalsIgnoreCase("free")) {
                getBaseView().imgCircle.setBackgroundResource(R.drawable.smallcircleorange);
            } else {
                getBaseView().imgCircle.setBackgroundResource(R.drawable.smallcirclewhite);
            }
            SecurePreferencesManager.getInstance().putBoolean("clickNotification", false);
        } else {
            L.d(TAG, from);
        }
        ((ChatActivity) getBaseView().getActivity()).hideToolBar();

        // Both uids come from preferences rather than the intent. The receiver is also saved as
        // "currentchatuseruuid".
        sender_uuid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", "");
        recevier_uuid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("PATEINT_UUID", "");
        SecurePreferencesManager.getInstance().putString("currentchatuseruuid", recevier_uuid);
        Log.d("Success", "Success");
        // Must follow the uuid reads, since the chat path is built from them.
        initializeFirebaseBase();
        mLinearLayoutManager = new LinearLayoutManager(getBaseView().getContext());
        mLinearLayoutManager.setStackFromEnd(false);
        // Blocks a new call only while the app's call status is not DISCONNECTED, a room exists
        // and is not disconnected, and FloatingVideoService is running. Otherwise it drops any
        // leftover room and asks the server whether the patient is active. The "getUseractive"
        // callback then reveals the voice and video choices.
        getBaseView().btnCallDoc.setOnClickListener(v -> {
            L.d("Callbtn-connect", " VideoCallStatus-> " + BeautyApplication.CurrentVideoCallStatus + " room-> " + BeautyApplication.getInstance().room + " call state-> " + ((BeautyApplication.getInstance().room != null) ? BeautyApplication.getInstance().room.getState() : " (room is null) ") + " service runing status -> " + Utilities.isMyServiceRunning(FloatingVideoService.class, getBaseView().getContext()));
            if ((BeautyApplication.CurrentVideoCallStatus != BeautyApplication.VIDEO_CALL_STATE.DISCONNECTED) && (BeautyApplication.getInstance().room != null && (BeautyApplication.getInstance().room == null || BeautyApplication.getInstance().room.getState() != Room.State.DISCONNECTED)) && Utilities.isMyServiceRunning(FloatingVideoService.class, getBaseView().getContext())) {
                Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.already_on_call), Toast.LENGTH_LONG).show();
            } else {
                // Disconnect any room that is still held before a new call
                try {
                    if (BeautyApplication.getInstance().room != null) {
                        BeautyApplication.getInstance().room.disconnect();
                        BeautyApplication.getInstance().room = null;
                    }
                } catch (Exception ex) {
                    L.e("Room Exception", ex.getMessage());
                }
                if (NetworkManager.getInstance() != null && NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {


                    ((ChatActivity) getBaseView().getActivity()).showHideProgress(true);
                    // patientId here is the value parsed from the intent or last set by a send,
                    // and it is 0 when neither has happened.
                    mchatModel.getUseractive("getUseractive", this, scid, String.valueOf(patientId));
                } else {
                    Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Tapping cancel or the overlay itself hides the call choice layout.
        getBaseView().cancelCallBtn.setOnClickListener(v -> {
            getBaseView().call_lay_view.setVisibility(View.GONE);
        });
        getBaseView().call_lay_view.setOnClickListener(v -> {
            getBaseView().call_lay_view.setVisibility(View.GONE);

        });
        // Snapshots uuid as it is at this point, so the voice button uses this value even if the
        // field changes later.
        final String finalUuid = uuid;
        // The voice button first does the same conditional response-time update as sending a
        // message. With microphone permission it marks a call as active and starts VoiceActivity
        // with the name, uuid and picture; otherwise it requests the permission and starts
        // nothing.
        getBaseView().voiceCallBtn.setOnClickListener(v -> {
            if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                if (doctorResponseUpdate.equalsIgnoreCase("0")) {
                    chatDoctorFragmentModel.getDoctorResponseTimeUpdate(this, "getdoctorresponsetimeupdate", scid, String.valueOf(consultId), gettimestamp());
                }
            } else {
                Log.d("TAG", "Internet connection is not available");
            }

            if (Utilities.isMicrophonePermission(getBaseView().getContext())) {
                MyFirebaseMessagingService.isCallActive = true;
                String profileImage = null;
                if (chatUsers != null) {
                    profileImage = chatUsers.getProfileImage();
                } else if (patientListPriority != null) {
                    profileImage = patientListPriority.getProfileImage();
                }
                Intent intent = new Intent(getBaseView().getContext(), VoiceActivity.class);

                intent.putExtra("dname", userName);
                intent.putExtra("uuid", finalUuid);
                if (profileImage != null)
                    intent.putExtra("pic", profileImage);

                getBaseView().startActivity(intent);
                getBaseView().call_lay_view.setVisibility(View.GONE);
            } else {
                Utilities.askMicrophonePermission(getBaseView().getActivity());
            }
        });

        // The video call waits for both camera and microphone permission. When they are missing,
        // it requests them, and onRequestPermissionsResult opens the call after both are granted.
        getBaseView().videoCallBtn.setOnClickListener(v -> {
            if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                if (doctorResponseUpdate.equalsIgnoreCase("0")) {
                    chatDoctorFragmentModel.getDoctorResponseTimeUpdate(this, "getdoctorresponsetimeupdate", scid, String.valueOf(consultId), gettimestamp());
                }
            } else {
                Log.d("TAG", "Internet connection is not available");
            }

            if (checkPermissionForCameraAndMicrophone()) {
                openVideoActivity();
            } else {
                requestPermissionForCameraAndMicrophone();
            }
        });
    }
    /**
     * The local ids shadow the fields. They come from chatUsers, then patientListPriority, then
     * the intent for doctor entry; if none applies they stay 0 and deviceType stays null. The
     * temporary chat bundle, patient uuid and user id held by BeautyApplication are copied into
     * its doctor fields before the call starts.
     */
    private void openVideoActivity() {
       int patientId = 0;
        int consultId = 0;
        int doctorId = 0;
        MyFirebaseMessagingService.isCallActive = true;
        String profileImage = null;
        String deviceType=null;
        if (chatUsers != null) {
            profileImage = chatUsers.getProfileImage();
            deviceType=chatUsers.getDeviceType();
            patientId = chatUsers.getUserId();
            consultId = Integer.valueOf(chatUsers.getConsultId());
            doctorId = chatUsers.getConsultingDoctor();
        } else if (patientListPriority != null) {
            profileImage = patientListPriority.getProfileImage();
            deviceType=patientListPriority.getDeviceType();
            patientId = patientListPriority.getUserId();
            consultId = Integer.valueOf(patientListPriority.getConsultId());
            doctorId = patientListPriority.getConsultingDoctor();
        } else if (from != null && from.equalsIgnoreCase("doctor")) {
            deviceType="android";
            // Unlike onCreatePresenter, userId is read here only as a numeric String.
            patientId = Integer.valueOf(intent.getStringExtra("userId"));
            consultId = intent.getIntExtra("consultId", 0);
            doctorId = intent.getIntExtra("doctorId", 0);
        }
        SecurePreferencesManager.getInstance().putBoolean("call status", true);
        SecurePreferencesManager.getInstance().putBoolean("is_chat_click", true);
        SecurePreferencesManager.getInstance().putBoolean("chat", true);
        BeautyApplication.getInstance().doctorChatBundle = BeautyApplication.getInstance().tempDoctorChatBundle;
        BeautyApplication.getInstance().DpateintUUID = BeautyApplication.getInstance().tempPateintUUID;
        BeautyApplication.getInstance().DUserId = BeautyApplication.getInstance().tempUserID;
        getBaseView().call_lay_view.setVisibility(View.GONE);
        // The int cast keeps only the low 32 bits of the millisecond clock, so this notification
        // id can be negative.
        int noti = (int) System.currentTimeMillis();
        // Room ids are the two uids followed by the current milliseconds. For example, "a" + "b" +
        // "1234" gives "ab1234", so each call from the same pair gets a distinct room.
        String roomId = sender_uuid + recevier_uuid + String.valueOf(System.currentTimeMillis());
        BeautyApplication.VIDEO_ROOM_ID = roomId;
        Intent intent = new Intent(getBaseView().getContext(), VideoActivity.class);

        intent.putExtra("dname", userName);
        intent.putExtra("uuid", uuid);
        intent.putExtra("roomId", roomId);
        intent.putExtra("action", "call");
        intent.putExtra("notiId", noti);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("consultId", consultId);
        if (profileImage != null)
            intent.putExtra("pic", profileImage);
        intent.putExtra("devicetype", deviceType);
        // The same ids and room are also kept in BeautyApplication.callROOMDATA; if JSON building
        // fails, that field keeps its earlier value.
        JSONObject callData = new JSONObject();
        try {
            callData.put("doctorId", doctorId);
            callData.put("patientId", patientId);
            callData.put("consultId", consultId);
            callData.put("roomId", roomId);
            BeautyApplication.callROOMDATA=callData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getBaseView().startActivity(intent);

    }


    /**
     * Returns true only when the second date is strictly after the first, after both are reparsed
     * with CHAT_DATE_FORMATE. Times that format to the same string compare equal and give false,
     * as does any parse failure.
     */
    private boolean isValidDate(String fromdate, String todate) {
        boolean isNotValidDate = false;
        try {
            Date enddate = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE).parse(fromdate);
            Date startdate = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE).parse(todate);

            isNotValidDate = startdate.after(enddate);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (isNotValidDate) {
            return true;
        }
        return false;
    }

    /**
     * Formats the current time in the device zone, as the dates it is compared with are.
     */
    private String getNowDateAsString(String dateFormatString) {
        Locale locale = Locale.getDefault();
        final SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatString, locale);
        return dateFormat.format(System.currentTimeMillis());
    }

    /**
     * Local time in "yyyy-MM-dd HH:mm:ss" with a 24-hour clock. It is the timestamp sent with each
     * doctor response-time update.
     */
    private String gettimestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date());
    }

    /**
     * True only when both CAMERA and RECORD_AUDIO are granted; either one missing sends the video
     * button to the permission request.
     */
    private boolean checkPermissionForCameraAndMicrophone() {
        int cameraPermission = ContextCompat.checkSelfPermission(getBaseView().getActivity(), Manifest.permission.CAMERA);
        int microphonePermission = ContextCompat.checkSelfPermission(getBaseView().getActivity(), Manifest.permission.RECORD_AUDIO);
        return cameraPermission == PackageManager.PERMISSION_GRANTED && microphonePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The result is expected back in onRequestPermissionsResult carrying
     * CAMERA_MIC_PERMISSION_REQUEST_CODE.
     */
    private void requestPermissionForCameraAndMicrophone() {
        ActivityCompat.requestPermissions(getBaseView().getActivity(),
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                CAMERA_MIC_PERMISSION_REQUEST_CODE);
    }

    /**
     * A new intent rebinds the message adapter without rereading any extras, so ids and uuids from
     * the first launch stay in use.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setMessageeFirebase();
        }
    }

    /**
     * Writes the current mchatModel as a new child of the chat path and clears the input box. The
     * write is asynchronous and its result is not checked, so the box is cleared even if the write
     * later fails.
     */
    private void sendMessageFirebase() {
        database = FirebaseDatabase.getInstance();
        DatabaseReference dref = database.getReference(firbaseDataBasePath);

        // push() produces a unique, time-ordered key, so messages are stored in the order they are
        // sent.
        DatabaseReference usersRef = dref.child(dref.push().getKey());

        usersRef.setValue(mchatModel);
        getBaseView().edtSendMessage.setText("");
    }


    /**
     * Builds the chat path from the two uids and shows the progress indicator. That indicator is
     * hidden again when setMessageeFirebase binds an adapter, when onChildAdded fails, or when
     * onError runs.
     */
    private void initializeFirebaseBase() {
        mFirebaseAuth = FirebaseAuth.getInstance();
        firbaseDataBasePath = "newchat/" + sender_uuid + "/" + recevier_uuid;
        L.e(String.valueOf(getClass()) + "FireBasePath", firbaseDataBasePath);
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        ((ChatActivity) getBaseView().getActivity()).showHideProgress(true);

    }

    /**
     * Recomputes the consult end date in the same way as setUiData and may enable the call button.
     * A value already in milliseconds has 13 digits and is not multiplied again.
     */
    private void getValidateDate(Map map, boolean isAdded) {


        if (chatUsers != null && chatUsers.getConsultDetails() != null && chatUsers.getConsultDetails().getCurrentConsultEndTime() != null) {
            startConusltTimeMs = chatUsers.getConsultDetails().getCurrentConsultEndTime();
        } else if (patientListPriority != null && patientListPriority.getConsultDetails() != null && patientListPriority.getConsultDetails().getCurrentConsultEndTime() != null) {
            startConusltTimeMs = patientListPriority.getConsultDetails().getCurrentConsultEndTime();
        }

        SimpleDateFormat sdf = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        if (String.valueOf(startConusltTimeMs).length() < 11) {
            startConusltTimeMs = startConusltTimeMs * 1000;
        }
        cal.setTimeInMillis(startConusltTimeMs);
        formateddate = sdf.format(cal.getTimeInMillis());
        SecurePreferencesManager.getInstance().putString("FORMATEDATE", formateddate);
        getBaseView().txtDateValue.setText(formateddate);
        if (startConusltTimeMs == 0) {
            getBaseView().txtDateValue.setText("NA");
        }
        String currentDateandTime = getNowDateAsString(Constants.CHAT_DATE_FORMATE);
        if (isValidDate(formateddate, currentDateandTime)) {

            getBaseView().btnCallDoc.setEnabled(true);
            getBaseView().btnCallDoc.setColorFilter(ContextCompat.getColor(getBaseView().getActivity(), R.color.color_pink));
        }
    }

    private void setMessageeFirebase() {

        // Nothing is bound until the receiver uid is known. Each call builds a fresh adapter on
        // the chat path and replaces the previous one, passing the current lastItem and
        // isChiladded.
        if (mFirebaseDatabaseReference != null && recevier_uuid != null && !recevier_uuid.isEmpty()) {
            // Create the chat adapter
            ChatFirebaseAdapter firebaseAdapter = new ChatFirebaseAdapter(mFirebaseDatabaseReference.child(firbaseDataBasePath), sender_uuid
                    , "", this, lastItem, isChiladded);
            firebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);

                    int friendlyMessageCount = firebaseAdapter.getItemCount();
                    int lastVisiblePosition = 0;
                    try {
                        lastVisiblePosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                        // If the recycler view is initially being loaded or the
                        // user is at the bottom of the list, scroll to the bottom
                        // of the list to show the newly added message.
                        if (lastVisiblePosition == -1 || (positionStart >= (friendlyMessageCount - 1))
                                && lastVisiblePosition == (positionStart - 1)) {
                            scrollPosition = positionStart;
                            // A message arriving at the bottom also reveals the composer and close
                            // controls.
                            showView();
                            getBaseView().messageRecyclerView.scrollToPosition(positionStart);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            getBaseView().messageRecyclerView.setLayoutManager(mLinearLayoutManager);
            getBaseView().messageRecyclerView.setAdapter(firebaseAdapter);
            ((ChatActivity) getBaseView().getActivity()).showHideProgress(false);
            // Marks the chat as read now by storing the current time under the patient's user id.
            if (chatUsers != null)
                SecurePreferencesManager.getInstance().putString(String.valueOf(chatUsers.getUserId()), String.valueOf(System.currentTimeMillis()));
        }

    }

    /**
     * Shows the close-consult bar, the message and camera rows, and their buttons; hideView undoes
     * exactly this set.
     */
    private void showView() {
        getBaseView().relCloseConsult.setVisibility(View.VISIBLE);
        getBaseView().relSendMessage.setVisibility(View.VISIBLE);
        getBaseView().relSendCam.setVisibility(View.VISIBLE);
        getBaseView().btnCam.setVisibility(View.VISIBLE);
        getBaseView().btnView.setVisibility(View.VISIBLE);
    }

    /**
     * Treats each top-level snapshot as a map from sender uid to a map from receiver uid to
     * messages. From that it decides whether to greet the patient, refreshes the end date and call
     * button from the newest message, and rebinds the adapter.
     */
    ChildEventListener childEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {

            try {
                // The first call is only counted, so the connect message can go out only from the
                // second onChildAdded onward.
                methodCall++;
                Map mainHashMap = (Map) dataSnapshot.getValue();
                Map messagesmapsender = (Map) mainHashMap.get(sender_uuid);
                if (messagesmapsender != null && messagesmapsender.size() > 0) {
                    Map<String, Object> childHashMapmessagesmap = (Map) messagesmapsender.get(recevier_uuid);
                    // A chat opened from the chat list with no messages to this receiver sends the
                    // doctor connect greeting and reveals the controls, as long as no conversation
                    // has been seen yet.
                    if (childHashMapmessagesmap == null && (clickFrom != null && clickFrom.equalsIgnoreCase("chatList")) && isSendFireBase) {
                        if (methodCall > 1) {
                            sendDoctorConnectMessage();
                            showView();
                        }
                    } else {
                        // Finding the conversation turns off the connect greeting for the rest of
                        // this presenter's life.
                        isSendFireBase = false;
                        // Messages are keyed by their time and ordered by MyComparator. The values
                        // are then copied out in that order to give an indexable list.
                        TreeMap<Long, Map<String, Object>> timeMsg = new TreeMap<>(new MyComparator());
                        ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
                        for (Map.Entry<String, Object> entry : childHashMapmessagesmap.entrySet()) {

                            Map senderMap = (Map) entry.getValue();
                            Long time = 0L;
                            for (Map.Entry<String, Object> messageField : ((Map<String, Object>) senderMap).entrySet()) {

                                if (messageField.getKey().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_time))) {

                                    // A time with a fraction is cut at the first dot and padded
                                    // with "000". For example, "1234.56" becomes 1234000. A plain
                                    // string is parsed as it is, and a message with no time field
                                    // is keyed 0.
                                    String timeText = (String) messageField.getValue();
                                    if (timeText.contains(".")) {
                                        time = Long.valueOf(new StringTokenizer(timeText, ".").nextToken() + "000");
                                    } else {
                                        time = Long.valueOf(timeText);
                                    }
                                }
                            }
                            timeMsg.put(time, senderMap);
                        }
                        for (Map.Entry<Long, Map<String, Object>> entry : timeMsg.entrySet()) {
                            //adding only value of hashmap
                            arrayList.add(entry.getValue());
                        }
                        // pos ends on the last message whose text contains the chat category
                        // string; it is 0 when there is none.
                        int pos = 0;
                        for (int i = 0; i < arrayList.size(); i++) {
                            Map map = arrayList.get(i);
                            if (map.containsKey(getBaseView().getString(R.string.str_text))) {
                                Object object = null;
                                object = map.get(getBaseView().getResources().getString(R.string.str_text));
                                String mesage = object.toString();
                                if (mesage.contains(getBaseView().getString(R.string.str_chat_category))) {
                                    pos = i;
                                }

                                String text = (String) map.get(getBaseView().getResources().getString(R.string.str_text));
                                // Any message with the thanks-for-next-consult text sets
                                // isScrolltrue; the check on the newest message below can clear it
                                // again.
                                if (text != null && text.equalsIgnoreCase(getBaseView().getActivity().getString(R.string.str_tnx_msg_next_consult))) {
                                    isScrolltrue = true;
                                }
                            }
                        }

                        Map map = arrayList.get(pos);

                        getValidateDate(map, true);
                        // The newest message is the last entry of the sorted list.
                        lastItem = (arrayList.size() - 1);
                        Map currentMap = arrayList.get(lastItem);
                        String messageTypeEndConsult = (String) currentMap.get("message_type");
                        // An end-consult message as the newest entry skips the call-button check
                        // entirely.
                        if (messageTypeEndConsult == null || !messageTypeEndConsult.equalsIgnoreCase("textEndConsult")) {

                            String text = (String) currentMap.get(getBaseView().getResources().getString(R.string.str_text));
                            String time = (String) currentMap.get(getBaseView().getResources().getString(R.string.str_time));
                            if (isScrolltrue) {
                                if (text != null && text.equalsIgnoreCase(getBaseView().getActivity().getString(R.string.str_tnx_msg_next_consult))) {
                                    isScrolltrue = true;
                                } else {
                                    isScrolltrue = false;
                                }
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE);
                            Calendar cal = Calendar.getInstance();
                            // This is the inverse of the end-date rule. The call button is enabled
                            // when the current time is not after the newest message's time at the
                            // format's precision; otherwise it only logs.
                            cal.setTimeInMillis(Long.valueOf(time));
                            String dateFormatConvertedFromServer = sdf.format(cal.getTimeInMillis());

                            String currentDate = getNowDateAsString(Constants.CHAT_DATE_FORMATE);
                            if (isValidDate(dateFormatConvertedFromServer, currentDate)) {
                                L.d(TAG, "SendEndConsultMessageFirebase");
                            } else {
                                getBaseView().btnCallDoc.setEnabled(true);
                                getBaseView().btnCallDoc.setColorFilter(ContextCompat.getColor(getBaseView().getActivity(), R.color.color_pink));
                            }


                        }
                    }
                }

                // With no conversations at all for this sender, the chat-list greeting is
                // attempted under the same conditions. The controls are revealed either way.
                if (messagesmapsender == null) {
                    if (clickFrom != null && clickFrom.equalsIgnoreCase("chatList") && isSendFireBase) {
                        if (methodCall > 1) {
                            sendDoctorConnectMessage();
                        }

                    }
                    showView();
                }
                // The adapter is rebound on every onChildAdded, whether or not a conversation was
                // found.
                setMessageeFirebase();

            } catch (Exception e) {
                ((ChatActivity) getBaseView().getActivity()).showHideProgress(false);
                showView();
                e.printStackTrace();
            }
        }

        // A changed child marks isChiladded and rebinds the adapter so it picks up the change.
        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            isChiladded = true;
            setMessageeFirebase();
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * The database listener is removed before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (childEventListener != null && mFirebaseDatabaseReference != null) {
            mFirebaseDatabaseReference.removeEventListener(childEventListener);
        } else {
            L.d(TAG, "childEventListener :-" + childEventListener + "mFirebaseDatabaseReference :-" + mFirebaseDatabaseReference);
        }
        super.onDestroy();
    }

    /**
     * Receives image paths posted as plain String events. They are sent only while ChatActivity is
     * the top activity and the path is non-empty; otherwise they are logged and dropped.
     */
    @Subscribe
    public void onEvent(String imagePath) {

        if (isAppForeground(getBaseView().getActivity())) {

            if (!imagePath.isEmpty()) {
                sendNotificationForImage(imagePath);
            } else {
                L.d(TAG, "ImagPath : " + imagePath);
            }
        } else {
            L.d(TAG, "App is background :-True");
        }
    }

    /**
     * Builds an image message from the path. It is written to Firebase only when the root
     * reference exists, but the push and chat-time update are attempted regardless. Unlike text,
     * the push does not depend on the chat being active.
     */
    private void sendNotificationForImage(String imagePath) {
        mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_image));
        mchatModel.setSender_id(sender_uuid);
        mchatModel.setReceiver_id(recevier_uuid);
        mchatModel.setUrl(imagePath);
        mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
        if (mFirebaseDatabaseReference != null) {
            sendMessageFirebase();
            Position positionEvent = new Position(position);
            EventBus.getDefault().post(positionEvent);
        }

        JsonObject pushData = new JsonObject();
        pushData.addProperty("aType", "chat");
        pushData.addProperty("action", "msg");
        pushData.addProperty("msg", "image");
        pushData.addProperty("uName", SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", ""));
        if (chatUsers != null) {
            patientId = chatUsers.getUserId();
            consultId = Integer.valueOf(chatUsers.getConsultId());
            doctorId = chatUsers.getConsultingDoctor();
        } else if (patientListPriority != null) {
            patientId = patientListPriority.getUserId();
            consultId = Integer.valueOf(patientListPriority.getConsultId());
            doctorId = patientListPriority.getConsultingDoctor();
        }
        pushData.addProperty("doctorId", doctorId);
        pushData.addProperty("patientId", patientId);
        pushData.addProperty("consultId", consultId);
        pushData.addProperty("uuid", sender_uuid);
        pushData.addProperty("uId", sender_uuid);

        JsonObject pushBody = new JsonObject();
        pushBody.addProperty("type", "normal");
        pushBody.add("data", pushData);
        if (!isPushSend) {
            Utilities.sendPushByUid("push", recevier_uuid, pushBody.toString(), scid);
        }
        updatedTime = String.valueOf(System.currentTimeMillis());
        mchatModel.updateDateChatTime("updateTime", this, scid, String.valueOf(consultId), updatedTime);
    }

    /**
     * Looks only at the first task returned by getRunningTasks and compares its top activity class
     * name with ChatActivity, ignoring case. An empty list gives false.
     */
    private boolean isAppForeground(Context context) {

        ActivityManager mngr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(10);

        if (!taskList.isEmpty()) {
            Log.d("No of Activities", String.valueOf(taskList.get(0).numActivities));
            ComponentName componentInfo = taskList.get(0).topActivity;
            if (taskList.get(0).topActivity.getClassName().equalsIgnoreCase("com.norsato.features.consult.chat.ChatActivity")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A ChatModel with the thanks-for-next-consult text reveals the controls only after close
     * consult was tapped here. Any other model moves the displayed end date to five days after its
     * time and may enable the call button.
     */
    @Subscribe
    public void onEvent(ChatModel model) {
        if (!model.getTime().isEmpty()
        ) {
            if(model.getText()!= null && model.getText().equalsIgnoreCase(getBaseView().getActivity().getString(R.string.str_tnx_msg_next_consult))) {
                if(isCloseClick) {
                    isScrolltrue = true;
                    showView();
                }
            } else {
                String time = model.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE, Locale.getDefault());
                Calendar cal = Calendar.getInstance();
                long longTime = 0;
                if (time != null) {
                    // Example: "1234567890" has 10 characters, so it is read as seconds and
                    // becomes 1234567890000 ms before the five days are added.
                    if (time.length() < 11) {
                        longTime = Long.parseLong(time) * 1000;
                    } else {
                        longTime = Long.parseLong(time);
                    }
                }
                cal.setTimeInMillis(longTime);
                cal.add(Calendar.DATE, 5);
                formateddate = sdf.format(cal.getTimeInMillis());
                SecurePreferencesManager.getInstance().putString("FORMATEDATE", formateddate);
                getBaseView().txtDateValue.setText(formateddate);
                String currentDateandTime = getNowDateAsString(Constants.CHAT_DATE_FORMATE);
                if (isValidDate(formateddate, currentDateandTime)) {

                    getBaseView().btnCallDoc.setEnabled(true);
                    getBaseView().btnCallDoc.setColorFilter(ContextCompat.getColor(getBaseView().getActivity(), R.color.color_pink));
                }
                // A zero time replaces the date just shown with "NA".
                if (model.getTime() == null ||
                        model.getTime().isEmpty() ||
                        Long.valueOf(model.getTime()) == 0) {
                    getBaseView().txtDateValue.setText("NA");
                }
            }
        }
    }

    /**
     * A callee event carrying true clears isScrolltrue; false is ignored.
     */
    @Subscribe
    public void onEvent(Boolean isCallee) {
        if (isCallee) {
            isScrolltrue = false;
        }
    }

    /**
     * Routes each server result by its tag. The tags handled are response time, response-time
     * update, patient profile, "parentlist", patient activity and chat-time update. Any other tag,
     * which includes "closeconsult", falls to the final branch that sends the thanks message.
     */
    @Override
    public void onCallback(final String callbackTag, Object result) {
        if (callbackTag != null && callbackTag.equalsIgnoreCase("getdoctorResponsetime")) {
            GetDoctorResponseTimeRes getDoctorResponseTimeRes = (GetDoctorResponseTimeRes) result;
            // doctorResponseUpdate is stored only for a "200" response code, so otherwise it keeps
            // its "" default and no response-time updates are sent.
            if (getDoctorResponseTimeRes.getResponseCode().equalsIgnoreCase("200")) {
                doctorResponseUpdate = getDoctorResponseTimeRes.getResponse().getResponseUpdated();
                Log.d("TAG", getDoctorResponseTimeRes.getResponse().getResponseUpdated());
            } else {
                Log.d("TAG", getDoctorResponseTimeRes.getResponse().getResponseUpdated());
            }
        } else if (callbackTag != null && callbackTag.equalsIgnoreCase("getdoctorresponsetimeupdate")) {
            GetDoctorResponseTimeUpdateCall call = (GetDoctorResponseTimeUpdateCall) result;

            if (call.getResponseCode().equalsIgnoreCase("200")) {
                Log.d("TAG", call.getResponse().getDescription());
            } else {
                Log.d("TAG", call.getResponse().getDescription());
            }
        } else if (callbackTag.equalsIgnoreCase("patientProfile")) {
            if (getBaseView().getActivity() != null)
                ((ChatActivity) getBaseView().getActivity()).showHideProgress(false);
            PatientProfileModel patientProfileModel = (PatientProfileModel) result;
            // Copies the fetched profile into a PatientListPriority with nested SkinProfile,
            // Priority and ConsultDetails, so the details screen receives the same object type as
            // the "chat" entry point.
            if (patientProfileModel.getSuccess().equalsIgnoreCase("true")) {
                Intent intent = new Intent(((ChatActivity) getBaseView().getActivity()), ContactsDetailsActivity.class);
                PatientProfile patientProfiles = patientProfileModel.getResponse();
                PatientListPriority profilePatient = new PatientListPriority();
                // The presenter's consultId and doctorId overwrite the profile's values before it
                // is copied into profilePatient.
                patientProfiles.setConsultId(consultId);
                patientProfiles.setConsultingDoctor(doctorId);
                profilePatient.setUserId(patientProfiles.getUserId());
                profilePatient.setConsultingDoctor(patientProfiles.getConsultingDoctor());
                profilePatient.setUuid(patientProfiles.getUuid());
                profilePatient.setUserName(patientProfiles.getUserName());
                profilePatient.setGender(patientProfiles.getGender());
                profilePatient.setProfileImage(patientProfiles.getProfileImage());
                SkinProfile skinProfile = new SkinProfile();
                skinProfile.setSkinType(patientProfiles.getSkinType());
                skinProfile.setSkinSesitivityType(patientProfiles.getSkinSesitivityType());
                profilePatient.setSkinProfile(skinProfile);
                profilePatient.setDateOfBirth(patientProfiles.getDob());
                // A missing dob uses the server's age. Otherwise the age is computed from the dob
                // by Utilities.getAge, and the server age is used when that gives an empty result.
                if (patientProfiles.getDob() == null) {
                    profilePatient.setAge(patientProfiles.getAge());
                    profilePatient.setDob(patientProfiles.getDob());
                } else {
                    profilePatient.setDob(patientProfiles.getDob());
                    String ageFormChat = Utilities.getAge(patientProfiles.getDob(), false);
                    if (ageFormChat != null && !ageFormChat.isEmpty())
                        profilePatient.setAge(Integer.parseInt(ageFormChat));
                    else
                        profilePatient.setAge(patientProfiles.getAge());
                }
                Log.d("AGE M", "dob-> " + patientProfiles.getDob() + " age-> " + patientProfiles.getAge());
                profilePatient.setContactNumber(patientProfiles.getPhoneNumber());
                profilePatient.setPhoneNumber(patientProfiles.getPhoneNumber());
                Priority priority = new Priority();
                priority.setPriorityId(patientProfiles.getPriorityId());
                profilePatient.setPriority(priority);
                profilePatient.setLivingEnvironment(patientProfiles.getLivingEnvironment());
                profilePatient.setAllergicDetails(patientProfiles.getAllergicDetails());
                profilePatient.setResidentCity(patientProfiles.getResidentCity());
                profilePatient.setChatActive(patientProfiles.getChatActive());
                ConsultDetails consultDetails = new ConsultDetails();
                consultDetails.setCurrentConsultEndTime(patientProfiles.getCurrentConsultEndTime());
                consultDetails.setCurrentConsultServiceType(patientProfiles.getCurrentConsultServiceType());
                profilePatient.setConsultDetails(consultDetails);
                profilePatient.setDoctorUUID(patientProfiles.getDoctorUUID());
                profilePatient.setDeviceType(patientProfiles.getDeviceType());
                // The consult id is stored as a String, matching how the other paths read it
                // through Integer.valueOf.
                profilePatient.setConsultId(String.valueOf(patientProfiles.getConsultId()));

                intent.putExtra("object", profilePatient);
                //DiagnoseInfo
                DiagnoseInfoModel diagnoseInfoModel = new DiagnoseInfoModel();
                com.norsato.components.model.diagnoseinfo.Response diagnoseInfoModelResponse = new com.norsato.components.model.diagnoseinfo.Response();
                diagnoseInfoModelResponse.setDiagnoseInfo(patientProfiles.getDiagnoseInfo());
                diagnoseInfoModelResponse.setCategory(patientProfiles.getCategory());
                diagnoseInfoModel.setResponse(diagnoseInfoModelResponse);
                diagnoseInfoModel.setSuccess("true");
                diagnoseInfoModel.setResponseCode("200");

                // The diagnose info and category are wrapped as a successful DiagnoseInfoModel and
                // passed as JSON, the same "DiagnoseInfo" string extra the title click forwards.
                String beanAsString = new Gson().toJson(diagnoseInfoModel);
                intent.putExtra("DiagnoseInfo", beanAsString);
                getBaseView().startActivity(intent);
            } else {
                Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_no_data), Toast.LENGTH_SHORT).show();
            }
        } else if (callbackTag.equalsIgnoreCase("parentlist")) {
            ((ChatActivity) getBaseView().getActivity()).showHideProgress(false);
            ChatUserData chatUserData = (ChatUserData) result;
            // From doctor entry only the first patient is passed. The "chat" entry point passes
            // patientListPriority, and any other entry point passes the whole list.
            if (chatUserData != null && chatUserData.getPatients() != null && chatUserData.getPatients().size() > 0) {
                ArrayList<ChatUsers> patientArrayList = (ArrayList<ChatUsers>) chatUserData.getPatients();
                Intent intent = new Intent(getBaseView().getActivity(), ContactsDetailsActivity.class);
                if (from != null && from.equalsIgnoreCase("doctor")) {
                    intent.putExtra("object", patientArrayList.get(0));
                } else if (isclick != null && isclick.equalsIgnoreCase("chat")) {
                    intent.putExtra("object", patientListPriority);
                    intent.putExtra("clickFrom", "chat");
                } else {
                    intent.putExtra("object", patientArrayList);
                }
                getBaseView().startActivity(intent);
            } else {
                L.d(TAG, "ChatUserData: -" + chatUserData + "Get all patient list:-" + chatUserData.getPatients());
            }
        } else if (callbackTag.equalsIgnoreCase("getUseractive")) {
            try {
                ((ChatActivity) getBaseView().getActivity()).showHideProgress(false);
                SocialIdModel socialIdModel = (SocialIdModel) result;
                // Only a response with success "true" and the description "active" shows the voice
                // and video choices. An inactive patient gets a toast, and other outcomes are only
                // logged.
                if (socialIdModel == null ||
                        socialIdModel.getSuccess() == null ||
                        !socialIdModel.getSuccess().equalsIgnoreCase("true")) {
                    L.e(TAG, "SocialIdModel :- " + socialIdModel + "Server Response :- False");
                } else {
                    com.norsato.components.model.login.facebook.Response response = socialIdModel.getResponse();
                    if (response.getDescription() == null ||
                            response.getDescription().isEmpty()) {
                        L.e(TAG, "Description :- is null or empty ");
                    } else {
                        if (response.getDescription().equalsIgnoreCase("active")) {
                            getBaseView().call_lay_view.setVisibility(View.VISIBLE);
                        } else {

                            Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.patient_is_inactive_str), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, e.getMessage());
            }
        } else if (callbackTag.equalsIgnoreCase("updateTime")) {
            UpdatechatResponse updatechatResponse = (UpdatechatResponse) result;
            // updatedTime is read when the response arrives. If another message was sent in
            // between, the newer time is the one posted.
            if (updatechatResponse != null &&
                    updatechatResponse.getSuccess() != null &&
                    updatechatResponse.getSuccess().equalsIgnoreCase("true")) {
                UpdatechatResponse chatResponse = new UpdatechatResponse();
                chatResponse.setTime(updatedTime);
                chatResponse.setPos(position);
                EventBus.getDefault().post(chatResponse);
            }
        } else {
            ((ChatActivity) getBaseView().getActivity()).showHideProgress(false);


            showView();
            mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
            mchatModel.setSender_id(sender_uuid);
            mchatModel.setReceiver_id(recevier_uuid);
            mchatModel.setText(getBaseView().getString(R.string.str_thanks_message));
            mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
            sendMessageFirebase();
            UpdateChatList updateChatList = new UpdateChatList(position);
            EventBus.getDefault().post(updateChatList);
        }

    }

    /**
     * Hides the same five views that showView shows.
     */
    private void hideView() {
        getBaseView().relCloseConsult.setVisibility(View.GONE);
        getBaseView().relSendMessage.setVisibility(View.GONE);
        getBaseView().relSendCam.setVisibility(View.GONE);
        getBaseView().btnCam.setVisibility(View.GONE);
        getBaseView().btnView.setVisibility(View.GONE);
    }

    /**
     * Failures only hide the progress indicator; no message is shown and nothing is retried.
     */
    @Override
    public void onError(String message) {
        ((ChatActivity) getBaseView().getActivity()).showHideProgress(false);
    }

    /**
     * Image and map taps in the chat list are accepted but do nothing here.
     */
    @Override
    public void clickImageChat(View view, int position, String nameUser, String urlPhotoUser, String urlPhotoClick) {
    }

    @Override
    public void clickImageMapChat(View view, int position, String latitude, String longitude) {
    }

    /**
     * Every grant result must be PERMISSION_GRANTED for the call to open. An empty results array
     * leaves the flag true, so the loop alone then opens the video call.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case CAMERA_MIC_PERMISSION_REQUEST_CODE: {

                boolean cameraAndMicPermissionGranted = true;

                for (int grantResult : grantResults) {
                    cameraAndMicPermissionGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
                }

                if (cameraAndMicPermissionGranted) {
                    openVideoActivity();
                } else {
                    Toast.makeText(getBaseView().getActivity(),
                            R.string.permissions_needed,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Greets the patient as "Hi <name>," followed by the first-consult thanks text. The name falls
     * back to "User" when chatUsers has none, for example "Hi User,\n" plus the text. With a named
     * chatUsers, the end date and call button are refreshed first.
     */
    private void sendDoctorConnectMessage() {

        mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
        mchatModel.setSender_id(sender_uuid);
        mchatModel.setReceiver_id(recevier_uuid);
        String name = "User";
        if (chatUsers != null && chatUsers.getUserName() != null) {
            name = chatUsers.getUserName();
            Map map = new HashMap<>();
            map.put(getBaseView().getResources().getString(R.string.str_time), String.valueOf(chatUsers.getConsultDetails().getCurrentConsultEndTime()));
            getValidateDate(map,false);
        }

        String textMessage = getBaseView().getResources().getString(R.string.str_message_thnk_first_consult);
        String currentMsg = "Hi " + name + ",\n" + textMessage;
        mchatModel.setText(currentMsg);
        mchatModel.setTime(String.valueOf(System.currentTimeMillis()));
        sendMessageFirebase();

    }
}
