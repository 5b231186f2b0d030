/*
 * Runs the screen for one video call: for a non-doctor it rings and shows an incoming-call dialog,
 * for a doctor it joins the room at once, then it renders the local camera and the remote
 * participant's video and sends ring and hangup pushes to the other user. Room events reach this
 * screen as "roomlistnerReciver" broadcasts whose "action" extra the room receiver dispatches on,
 * while "callhangup" and "callTimer" broadcasts end the call or update the name line. The room,
 * local participant, audio and video tracks, codecs, speaker flag and call state live on the
 * BeautyApplication singleton, so they outlive this activity and are shared with the floating
 * video service that onPause starts. The three receivers are registered in onResume and
 * unregistered in onPause, so the UI only reacts to events while the screen is in front. The local
 * video track is released in onPause and rebuilt in onResume, and the consult status used by the
 * message button is fetched once in onCreate.
 */
package com.norsato.features.voicecall;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.consult.chat.ChatActivity;
import com.norsato.features.splash.SplashScreen;
import com.norsato.utils.L;
import com.norsato.utils.manager.OAuthManager;
import com.norsato.utils.util.FloatingVideoService;
import com.norsato.utils.util.Utilities;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.twilio.video.AudioCodec;
import com.twilio.video.CameraCapturer;
import com.twilio.video.EncodingParameters;
import com.twilio.video.G722Codec;
import com.twilio.video.H264Codec;
import com.twilio.video.IsacCodec;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.NetworkQualityLevel;
import com.twilio.video.OpusCodec;
import com.twilio.video.PcmaCodec;
import com.twilio.video.PcmuCodec;
import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteAudioTrackPublication;
import com.twilio.video.RemoteDataTrack;
import com.twilio.video.RemoteDataTrackPublication;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.VideoCodec;
import com.twilio.video.VideoRenderer;
import com.twilio.video.VideoTrack;
import com.twilio.video.VideoView;
import com.twilio.video.Vp8Codec;
import com.twilio.video.Vp9Codec;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends AppCompatActivity {
    /**
     * Saved under "Video Noti Id" in secure preferences by doctorNotification; the ongoing
     * notification itself is posted under BeautyApplication.VIDEO_DOCTOR_NOTIFICATION_ID, not
     * under this value.
     */
    private int notiId = 232;
    /**
     * Channel id for the ongoing call notification on Android O and later; doctorNotification
     * creates this channel each time it runs, and a repeat creation with the same id does not add
     * a second channel.
     */
    private String OUT_CHANNEL = "outgoing";
    /**
     * Back presses are swallowed while this is false; onBackPressed clears it before handing a
     * press to the default behaviour.
     */
    private boolean minimed = false;
    /**
     * Whichever VideoView currently renders the local camera: primaryVideoView before remote video
     * arrives, thumbnailVideoView after; onResume attaches the rebuilt local track to this view.
     */
    private VideoRenderer localVideoView;
    /**
     * Started from zero when a remote video track is subscribed, stopped on connect failure and
     * when a participant leaves.
     */
    private Chronometer chronometer;
    private static final String TAG = "VideoActivity";


    /**
     * Request code matched in onRequestPermissionsResult; results that carry any other code are
     * ignored there.
     */
    private static final int CAMERA_MIC_PERMISSION_REQUEST_CODE = 1;
    /**
     * Names passed to LocalAudioTrack.create and LocalVideoTrack.create for the microphone and
     * camera tracks.
     */
    private static final String LOCAL_AUDIO_TRACK_NAME = "mic";
    private static final String LOCAL_VIDEO_TRACK_NAME = "camera";

    private boolean isParticipantConnected;

    /**
     * Copy of the intent's "action" extra. For a non-doctor with no room, onResume shows the
     * incoming dialog only when it is "ring" and calls equalsIgnoreCase on it, so it must be
     * non-null on that path; checkCurrentActivity also reads it.
     */
    private String action;
    /**
     * Room id from the "roomId" extra; passed to connectToRoom, sent as "rId" in every push and
     * copied into BeautyApplication.VIDEO_ROOM_ID.
     */
    private String roomId;
    /**
     * Identity of the remote participant whose video is shown; removeRemoteParticipant only ends
     * the call when the departing participant has this identity.
     */
    private String remoteParticipantIdentity;
    /**
     * The primary view shows the local camera until remote video arrives and then the remote
     * video; from then on the thumbnail is visible and shows the local camera, and its visibility
     * is what the move methods test.
     */
    private VideoView primaryVideoView;
    private VideoView thumbnailVideoView;

    /*
     * Streams video frames from the current device camera to the Room
     */
    private CameraCapturerCompat cameraCapturerCompat;

    /*
     * Android shared preferences used for settings
     */
    private SharedPreferences preferences;

    /**
     * Set in onPause only while BeautyApplication.room is non-null and cleared at the end of
     * onResume; while true, an onResume that finds no room cancels the auto-reject timer and skips
     * posting the ongoing notification.
     */
    private boolean isPause = false;
    /**
     * Optional "pic" extra, forwarded to the floating video service in onPause.
     */
    String mProfilePic = null;
    /**
     * Incoming-call dialog, built once in onResume while it is still null, so a later resume
     * neither rings again nor builds a second dialog.
     */
    private AlertDialog alertDialog;

    private TextView videoStatusTextView;

    private ProgressBar reconnectingProgressBar;

    private ImageView connectActionFab;
    private ImageView localVideoActionFab;
    private ImageView muteActionFab;
    private Button disconnect_btn;
    private TextView user_name_view;
    private ImageView msg_action_fab;
    /**
     * Set from int extras by getAndSetData, where a missing extra gives 0; they stay null when
     * that method is not called, and are sent as they are in the consult status request and in
     * every push.
     */
    Integer consultId, patientId, doctorId;
    /**
     * Secure-preference value, replaced by "1" when missing or empty; passed to the consult status
     * API and to every sendPushByUid call.
     */
    private String scid;
    /**
     * Filled asynchronously by the request at the end of onCreate; for a non-doctor the message
     * button does nothing until this arrives.
     */
    private ConsultStatus consultStatus;

    private String deviceType;
    private CountDownTimer cntr_aCounter;

    /**
     * Ends the call on a "callhangup" broadcast: appCallHangUp marks DISCONNECTED, stops timers
     * and finishes the task, then the application's vCallHangUp(0) runs.
     */
    private BroadcastReceiver hangupReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("callhangup")) {
                appCallHangUp();
                BeautyApplication.getInstance().vCallHangUp(0);
            }
        }
    };

    /**
     * Puts each "callTimer" broadcast's "time" extra into the name line, so once the timer runs
     * the caller's name there is replaced by that text; a missing extra sets it to null, which a
     * TextView shows as empty.
     */
    private BroadcastReceiver callTimerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && user_name_view != null) {
                String value = intent.getStringExtra("time");
                user_name_view.setText(value);

            }
        }
    };
    /**
     * Dispatches on the broadcast's "action" extra, one branch per room or call event; a missing
     * extra would throw on equalsIgnoreCase. Joining and leaving participants are read from the
     * application's addRemoteParticipant and removeRemoteParticipant fields rather than from the
     * intent.
     */
    private BroadcastReceiver roomListnerReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("action");
            // The doctor side sends the ring push only after its own room join succeeds, so the
            // other user is called into an existing room; other roles stop their ringtone here
            // instead.
            if (status.equalsIgnoreCase("onConnected")) {
                msg_action_fab.setEnabled(true);
                L.e(TAG, "onConnected");
                String name = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", "");
                String uid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", "");
                String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
                if (role.equalsIgnoreCase("DOCTOR")) {
                    sendPushForRing(name, uid);
                } else {
                    soundPoolManager.stopRinging();
                }
                // Caching the local participant lets onResume publish a rebuilt video track and
                // onPause unpublish it before release.
                BeautyApplication.getInstance().localParticipant = BeautyApplication.getInstance().localRoom.getLocalParticipant();
                videoStatusTextView.setText(getResources().getString(R.string.str_ringing));
                setTitle(BeautyApplication.getInstance().localRoom.getName());
                // When someone is already in the room only the first participant from the iterator
                // is shown; the auto-reject timer is cancelled and, because update is true, the
                // call timer is started.
                if (BeautyApplication.getInstance().localRoom.getRemoteParticipants() != null && BeautyApplication.getInstance().localRoom.getRemoteParticipants().size() > 0) {
                    L.e(TAG, "remoteParticipant:List" + BeautyApplication.getInstance().localRoom.getRemoteParticipants().toString());
                    Iterator<RemoteParticipant> iterator = BeautyApplication.getInstance().localRoom.getRemoteParticipants().iterator();
                    if (iterator.hasNext()) {
                        RemoteParticipant remoteParticipant = iterator.next();
                        L.e(TAG, "remoteParticipant:True");
                        BeautyApplication.getInstance().cancelAutoRejectTimer();
                        addRemoteParticipant(remoteParticipant, true);
                    }
                } else {
                    L.e(TAG, "remoteParticipant:List" + BeautyApplication.getInstance().localRoom.getRemoteParticipants().toString());
                }
            } else if (status.equalsIgnoreCase("onReconnecting")) {
                L.e(TAG, "onReconnecting");
                // Reconnecting only changes the status text and spinner; tracks and views stay as
                // they are until onReconnected or onDisconnected.
                videoStatusTextView.setText(getResources().getString(R.string.reconnecting));
                reconnectingProgressBar.setVisibility(View.VISIBLE);
            } else if (status.equalsIgnoreCase("onReconnected")) {
                L.e(TAG, "onReconnected");
                videoStatusTextView.setText(getResources().getString(R.string.call_started));
                reconnectingProgressBar.setVisibility(View.GONE);
            } else if (status.equalsIgnoreCase("onConnectFailure")) {
                // sendHangupPush tells the other user the call is over and finishes this task, so
                // the remaining steps run while the screen is already closing.
                L.e(TAG, "onConnectFailure");
                sendHangupPush(false);
                chronometer.stop();
                BeautyApplication.getInstance().vCallHangUp(0);
                chronometer.stop();
            } else if (status.equalsIgnoreCase("onDisconnected")) {
                L.e(TAG, "onDisconnected");
                // DISCONNECTED is set before sendHangupPush finishes the task, so the onPause that
                // follows does not start the floating video service.
                BeautyApplication.CurrentVideoCallStatus = BeautyApplication.VIDEO_CALL_STATE.DISCONNECTED;
                sendHangupPush(false);
                BeautyApplication.getInstance().localParticipant = null;
                videoStatusTextView.setText(getResources().getString(R.string.str_disconnected));
                reconnectingProgressBar.setVisibility(View.GONE);
                // Returns the local camera to the full-size view, but only if the thumbnail was
                // visible.
                moveLocalVideoToPrimaryView();
            } else if (status.equalsIgnoreCase("onParticipantConnected")) {
                L.e(TAG, "onParticipantConnected");
                // The joining participant is taken from the application's addRemoteParticipant
                // field; its first subscribed video is attached and the call timer started.
                isParticipantConnected = true;
                BeautyApplication.getInstance().cancelAutoRejectTimer();
                addRemoteParticipant(BeautyApplication.getInstance().addRemoteParticipant, true);
            } else if (status.equalsIgnoreCase("onParticipantDisconnected")) {
                L.e(TAG, "onParticipantDisconnected");
                // When the shown participant leaves, removeRemoteParticipant ends the whole call
                // and closes the screen.
                removeRemoteParticipant(BeautyApplication.getInstance().removeRemoteParticipant);
            } else if (status.equalsIgnoreCase("vHangup")) {
                L.e(TAG, "vHangup");
                // Hangup from the other side closes the screen at once, while busy shows the busy
                // text and closes it two seconds later.
                appCallHangUp();
            } else if (status.equalsIgnoreCase("vBusy")) {
                L.e(TAG, "vBusy");
                appCallBusy();
            } else if (status.equalsIgnoreCase("autoRejectBro")) {
                L.e(TAG, "auto_rejected UI");
                // When auto-reject fires, a non-doctor whose call is still RINGING gets a
                // missed-call notification named after the caller; a doctor gets nothing here.
                boolean isDoctor = intent.getBooleanExtra("isDoctor", false);
                if (!isDoctor && BeautyApplication.CurrentVideoCallStatus == BeautyApplication.VIDEO_CALL_STATE.RINGING)
                    localNotification(userName);
            }
        }
    };

    private SoundPoolManager soundPoolManager;
    private String userName;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up views and handlers, creates tracks when permission is already held, loads call
        // data from the intent and requests the consult status; ringing, joining the room and
        // notifications are left to onResume.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);
        // Stores this instance on the application singleton, replacing any earlier call screen
        // held there.
        BeautyApplication.getInstance().callActivity = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        action = getIntent().getStringExtra("action");

        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // A null or empty scid falls back to "1", and that value is used by the consult status
        // request and by every push below.
        if (scid == null || scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        // From API 27 the activity methods wake the screen and show the call above the lock
        // screen; the older path uses window flags for the same and also dismisses the keyguard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);

        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }

        // The notification manager is kept on the application and used by localNotification,
        // doctorNotification and cancelCallNotification.
        BeautyApplication.getInstance().mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        soundPoolManager = SoundPoolManager.getInstance(this);
        chronometer = findViewById(R.id.chronometer);
        msg_action_fab = findViewById(R.id.msg_action_fab);

        primaryVideoView = findViewById(R.id.primary_video_view);
        thumbnailVideoView = findViewById(R.id.thumbnail_video_view);
        videoStatusTextView = findViewById(R.id.video_status_textview);

        reconnectingProgressBar = findViewById(R.id.reconnecting_progress_bar);
        user_name_view = findViewById(R.id.user_name_view);
        disconnect_btn = findViewById(R.id.disconnect_btn);
        connectActionFab = findViewById(R.id.connect_action_fab);
        localVideoActionFab = findViewById(R.id.local_video_action_fab);
        muteActionFab = findViewById(R.id.mute_action_fab);
        // The on-screen speaker button starts hidden; the options menu item toggles the same
        // speakerphone state.
        localVideoActionFab.setVisibility(View.GONE);
        muteActionFab.setVisibility(View.VISIBLE);

        // Toggles the speakerphone on the application's audio manager and records the choice in
        // isSpeakerPhoneEnabled, which onResume reapplies each time the screen returns.
        localVideoActionFab.setOnClickListener(view -> {
            if (BeautyApplication.getInstance().vAudioManager.isSpeakerphoneOn()) {
                BeautyApplication.getInstance().vAudioManager.setSpeakerphoneOn(false);
                localVideoActionFab.setImageResource(R.drawable.speeker_white);
                BeautyApplication.getInstance().isSpeakerPhoneEnabled = false;
            } else {
                BeautyApplication.getInstance().vAudioManager.setSpeakerphoneOn(true);
                localVideoActionFab.setImageResource(R.drawable.speeker_color);
                BeautyApplication.getInstance().isSpeakerPhoneEnabled = true;
            }

        });
        muteActionFab.setOnClickListener(muteClickListener());
        // Doctors start with messaging disabled; it is enabled when the room reports onConnected
        // or when onResume finds a room and a local audio track.
        String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
        if (role.equalsIgnoreCase("DOCTOR")) {
            msg_action_fab.setEnabled(false);
        }
        // Doctors: when the "chat" flag (default true) is set the call task is closed; otherwise
        // ChatActivity starts in a new task from the saved doctorChatBundle, and nothing happens
        // if that bundle is null. Other roles open chat for the assigned doctor or the doctor
        // list.
        msg_action_fab.setOnClickListener(v -> {
            String currentRole = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
            if (currentRole.equalsIgnoreCase("DOCTOR")) {

                // checkCurrentActivity writes false here when the call screen is the only activity
                // in its task, which sends the doctor to ChatActivity instead of closing the task.
                boolean isChatOpened = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("chat", true);
                if (isChatOpened) {
                    finishAndRemoveTask();
                } else {
                    // DUserId and DpateintUUID are copied into secure preferences under USER_UUID
                    // and PATEINT_UUID, each only when set, before ChatActivity starts with the
                    // bundle extras.
                    if (BeautyApplication.getInstance().doctorChatBundle != null) {
                        if (BeautyApplication.getInstance().DUserId != null)
                            SecurePreferencesManager.getInstance().putString("USER_UUID", BeautyApplication.getInstance().DUserId);
                        if (BeautyApplication.getInstance().DpateintUUID != null)
                            SecurePreferencesManager.getInstance().putString("PATEINT_UUID", BeautyApplication.getInstance().DpateintUUID);
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtras(BeautyApplication.getInstance().doctorChatBundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }

                }

            } else {

                // Runs only after the consult status request has succeeded; before that a tap does
                // nothing for non-doctors.
                if (consultStatus != null) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    if (!currentRole.equalsIgnoreCase("DOCTOR")) {
                        // A consulting doctor id greater than zero counts as assigned: the
                        // doctor's uuid and user id are stored and ChatActivity opens with the
                        // consult status parcel and "fromPage" set to "Home"; with no doctor the
                        // doctor list opens instead.
                        if (consultStatus.getConsultingDoctor() != null && consultStatus.getConsultingDoctor() > 0) {
                            SecurePreferencesManager.getInstance().putString("DOCTOR_UUID", consultStatus.getDoctor().getUuid());
                            SecurePreferencesManager.getInstance().putString("DOCTOR_ID", consultStatus.getDoctor().getUserId().toString());
                            intent.putExtra("fromPage", "Home");
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("consultStatus", consultStatus);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Intent consultDoctorIntent = new Intent(getApplicationContext(), ConsultDoctorActivity.class);
                            startActivity(consultDoctorIntent);
                        }
                    }
                }

            }
        });

        // Tapping the thumbnail switches between front and back camera and updates its mirroring.
        thumbnailVideoView.setOnClickListener(rotateCamClickListener());
        disconnect_btn.setOnClickListener(disconnectClickListener());

        /*
         * Check camera and microphone permissions. Needed in Android M.
         */
        if (!checkPermissionForCameraAndMicrophone()) {
            // Without permission the tracks are made later in onRequestPermissionsResult after a
            // grant; a denial sends a hangup push and closes the screen.
            requestPermissionForCameraAndMicrophone();
        } else {
            createAudioAndVideoTracks();
        }
        // Both branches first ask checkCurrentActivity; when it returns true the splash screen
        // starts and this task is removed. Call data is loaded only from intents that carry
        // "dname", so for any other intent userName, roomId and the ids stay null.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("dname") != null) {
                if (checkCurrentActivity()) {
                    Intent splashIntent = new Intent(this, SplashScreen.class);
                    startActivity(splashIntent);
                    finishAndRemoveTask();
                } else {
                    getAndSetData();
                }
            } else {
                if (checkCurrentActivity()) {
                    Intent splashIntent = new Intent(this, SplashScreen.class);
                    startActivity(splashIntent);
                    finishAndRemoveTask();
                } else {
                    L.d(TAG, "checkCurrentActivity:---->" + checkCurrentActivity());
                }
            }
        }

        // userName is only set by getAndSetData, so the name shows only for intents carrying
        // "dname"; otherwise the layout's text stays until a "callTimer" broadcast.
        if (userName != null && !userName.equalsIgnoreCase("")) {
            user_name_view.setText(userName);
        }

        // Posts the doctor, patient and consult ids with the device time zone id, on an IO thread
        // with the result delivered on the main thread; success with a non-null body stores the
        // consult status, and errors are only logged.
        try {
            JSONObject json = new JSONObject();
            json.put("doctorId", doctorId);
            json.put("patientId", patientId);
            json.put("consultId", consultId);
            json.put("tZ", TimeZone.getDefault().getID());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

            OAuthManager.getInstance().getApiService().getConsultStatus(scid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<ConsultStatus>() {
                    @Override
                    public void onSuccess(ConsultStatus _consultStatus) {
                        if (_consultStatus != null) {
                            consultStatus = _consultStatus;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(getClass(), e.getMessage());
                    }
                });
        } catch (JSONException e) {
            L.d(getClass(), e.getMessage());
        }


    }

    /**
     * Inspects the first running task. Returns true only when this class is that task's top and
     * only activity, the call state is DISCONNECTED and action is not "ring"; for example a
     * relaunch with action "hangup" after the call ended gives true, while the same with "ring"
     * gives false so a new incoming call proceeds. Whenever this class is the task's only activity
     * it also writes "chat" as false.
     */
    private boolean checkCurrentActivity() {

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        //get the info from the currently running task
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        boolean isActivities = false;
        if (!taskInfo.isEmpty()) {
            boolean isContain = false;
            Log.d("No of Activities", String.valueOf(taskInfo.get(0).numActivities));
            ComponentName componentInfo = taskInfo.get(0).topActivity;

            // Matches by class-name substring, so any class whose name contains this one would
            // also match.
            if (taskInfo.get(0).topActivity.getClassName().contains("com.norsato.features.voicecall.VideoActivity") && taskInfo.get(0).numActivities == 1 && BeautyApplication.CurrentVideoCallStatus == BeautyApplication.VIDEO_CALL_STATE.DISCONNECTED) {
                SecurePreferencesManager.getInstance().putBoolean("chat", false);
                // isContain is never changed after its declaration, so a ringing intent gets false
                // and the call continues.
                if (action != null && action.equalsIgnoreCase("ring")) {
                    return isContain;
                } else {
                    return true;
                }
            } else if (taskInfo.get(0).topActivity.getClassName().contains("com.norsato.features.voicecall.VideoActivity") && taskInfo.get(0).numActivities == 1) {
                SecurePreferencesManager.getInstance().putBoolean("chat", false);
            }


        }

        // Every case not returned above, including an empty task list, gives false and onCreate
        // carries on.
        return isActivities;
    }

    /**
     * Copies call data from the launch intent; missing int extras become 0, so CONSULT_ID is then
     * stored as the text "0".
     */
    private void getAndSetData() {
        userName = getIntent().getStringExtra("dname");
        userId = getIntent().getStringExtra("uuid");
        roomId = getIntent().getStringExtra("roomId");
        BeautyApplication.VIDEO_ROOM_ID = roomId;
        deviceType = getIntent().getStringExtra("devicetype");
        doctorId = getIntent().getIntExtra("doctorId", 0);
        patientId = getIntent().getIntExtra("patientId", 0);
        consultId = getIntent().getIntExtra("consultId", 0);
        // CONSULT_ID is overwritten on every call setup, whichever consult the intent names.
        SecurePreferencesManager.getInstance().putString("CONSULT_ID", String.valueOf(consultId));
        if (getIntent().hasExtra("pic"))
            mProfilePic = getIntent().getStringExtra("pic");
    }

    /**
     * The new intent replaces the one the screen was started with. With "dname" present,
     * "hangup" plays the disconnect tone and ends the call; "ring" is only logged; no action (the
     * floating window's return to the call) does neither.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent() calls, including the PendingIntent in
        // doctorNotification and the floating service start in onPause, use this new intent.
        super.onNewIntent(intent);
        setIntent(intent);
        if (getIntent() != null) {
            if (getIntent().getStringExtra("dname") != null) {
                // Only the names, room id and action are refreshed; doctorId, patientId, consultId
                // and deviceType keep the values read by getAndSetData from the first intent, and
                // pushes keep sending those.
                userName = getIntent().getStringExtra("dname");
                userId = getIntent().getStringExtra("uuid");
                roomId = getIntent().getStringExtra("roomId");
                BeautyApplication.VIDEO_ROOM_ID = roomId;
                action = getIntent().getStringExtra("action");

                if (getIntent().hasExtra("pic"))
                    mProfilePic = getIntent().getStringExtra("pic");
                // A hangup arriving by intent plays the disconnect tone before the application's
                // vCallHangUp(0); "ring" changes nothing except the stored action.
                if ("hangup".equalsIgnoreCase(action)) {
                    L.e(TAG, "hangup");
                    soundPoolManager.playDisconnect();
                    BeautyApplication.getInstance().vCallHangUp(0);
                } else if ("ring".equalsIgnoreCase(action)) {
                    L.e(TAG, "ring");
                }
            }
        }
        // Each new intent disables messaging again for doctors, even while a call is in progress.
        String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
        if (role.equalsIgnoreCase("DOCTOR")) {
            msg_action_fab.setEnabled(false);
        }
    }

    /**
     * Accepting moves the state from RINGING to CONNECTING and asks the application to join the
     * room; with a null roomId the dialog still closes but no room is joined, and the outcome
     * returns as an "onConnected" or "onConnectFailure" broadcast.
     */
    private DialogInterface.OnClickListener answerCallClickListener() {
        return (dialog, which) -> {
            BeautyApplication.getInstance().cancelAutoRejectTimer();
            soundPoolManager.stopRinging();
            videoStatusTextView.setText(getResources().getString(R.string.connecting));
            BeautyApplication.CurrentVideoCallStatus = BeautyApplication.VIDEO_CALL_STATE.CONNECTING;
            if (roomId != null) {
                BeautyApplication.getInstance().connectToRoom(roomId);
            }
            alertDialog.dismiss();
        };
    }

    /**
     * Declining sends a busy push, which also calls vCallHangUp(0) and finishes the task, before
     * the dialog is dismissed and vCallHangUp(0) runs again.
     */
    private DialogInterface.OnClickListener cancelCallClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BeautyApplication.getInstance().cancelAutoRejectTimer();
                sendHangupPush(true);
                alertDialog.dismiss();
                BeautyApplication.getInstance().vCallHangUp(0);
            }
        };
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_video_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without doing anything; the speaker item flips the
        // speakerphone and records it in isSpeakerPhoneEnabled, the same state the on-screen
        // speaker button uses; any other item returns false so the framework handles it.
        switch (item.getItemId()) {
            case R.id.menu_settings: {
                break;
            }
            case R.id.speaker_menu_item: {
                if (BeautyApplication.getInstance().vAudioManager.isSpeakerphoneOn()) {
                    BeautyApplication.getInstance().vAudioManager.setSpeakerphoneOn(false);
                    item.setIcon(R.drawable.ic_phonelink_ring_white_24dp);
                    BeautyApplication.getInstance().isSpeakerPhoneEnabled = false;
                } else {
                    BeautyApplication.getInstance().vAudioManager.setSpeakerphoneOn(true);
                    item.setIcon(R.drawable.ic_volume_up_white_24dp);
                    BeautyApplication.getInstance().isSpeakerPhoneEnabled = true;
                }
                break;
            }
            default:
                return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only the camera and microphone request is handled here; results for any other request
        // code pass through untouched.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_MIC_PERMISSION_REQUEST_CODE) {
            boolean cameraAndMicPermissionGranted = true;

            // All results are ANDed, so both camera and microphone must be granted; an empty
            // results array leaves the flag true and the tracks are created.
            for (int grantResult : grantResults) {
                cameraAndMicPermissionGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }

            if (cameraAndMicPermissionGranted) {
                createAudioAndVideoTracks();
            } else {
                // On denial a non-doctor who was still ringing gets a missed-call notice, the
                // other user gets a hangup push (which finishes the task), and the auto-reject
                // timer is cancelled before finishing.
                boolean isDoctor = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "").equalsIgnoreCase("DOCTOR");
                if (!isDoctor && BeautyApplication.CurrentVideoCallStatus == BeautyApplication.VIDEO_CALL_STATE.RINGING)
                    localNotification(userName);

                sendHangupPush(false);
                Toast.makeText(this,
                    R.string.permissions_needed,
                    Toast.LENGTH_LONG).show();
                BeautyApplication.getInstance().cancelAutoRejectTimer();
                finishAndRemoveTask();
            }
        }
    }

    /**
     * Matching is case-sensitive: "opus", "PCMA", "PCMU", "G722" and "isac" pick their codecs, and
     * anything else, e.g. "OPUS", falls back to Opus.
     */
    private AudioCodec getAudioCodecPreference(String key, String defaultValue) {
        final String audioCodecName = preferences.getString(key, defaultValue);

        switch (audioCodecName) {
            case "opus":
                return new OpusCodec();
            case "PCMA":
                return new PcmaCodec();
            case "PCMU":
                return new PcmuCodec();
            case "G722":
                return new G722Codec();
            case "isac":
                return new IsacCodec();
            default:
                return new OpusCodec();
        }
    }

    /**
     * Only an exact "VP8" reads the vp8_simulcast flag; the default branch builds VP8 without it,
     * so e.g. "vp8" in lower case always gives non-simulcast VP8.
     */
    private VideoCodec getVideoCodecPreference(String key, String defaultValue) {
        final String videoCodecName = preferences.getString(key, defaultValue);

        switch (videoCodecName) {
            case "VP8":
                // The simulcast default here matches PREF_VP8_SIMULCAST_DEFAULT.
                boolean simulcast = preferences.getBoolean("vp8_simulcast",
                    false);
                return new Vp8Codec(simulcast);
            case "H264":
                return new H264Codec();
            case "VP9":
                return new Vp9Codec();
            default:
                return new Vp8Codec();
        }
    }

    private boolean getAutomaticSubscriptionPreference(String key, boolean defaultValue) {
        final boolean enableAutomaticSubscription = preferences.getBoolean(key, defaultValue);
        return enableAutomaticSubscription;
    }

    @SuppressWarnings("SameParameterValue")
    private EncodingParameters getEncodingParameters() {
        // Bitrates are stored as strings and parsed, "0" when unset; a stored value that is not an
        // integer throws NumberFormatException out of onResume.
        final int maxAudioBitrate = Integer.parseInt(preferences.getString("sender_max_audio_bitrate",
            "0"));
        final int maxVideoBitrate = Integer.parseInt(preferences.getString("sender_max_video_bitrate",
            "0"));

        return new EncodingParameters(maxAudioBitrate, maxVideoBitrate);
    }

    /*
     * Add remote participant to thumbnail or primary video view
     */
    private void addRemoteParticipant(RemoteParticipant remoteParticipant, boolean update) {
        // Any exception in attaching the participant is logged and swallowed, so the call carries
        // on without the remote video.
        try {
            // A visible thumbnail means a remote video is already shown in the primary view, so a
            // second participant is ignored and only the first one's video is displayed.
            if (thumbnailVideoView.getVisibility() == View.VISIBLE) {
                return;
            }
            remoteParticipantIdentity = remoteParticipant.getIdentity();

            /*
             * Add remote participant renderer
             */
            if (remoteParticipant.getRemoteVideoTracks().size() > 0) {
                // Only the first published video track is considered; an unsubscribed one is
                // rendered later from onVideoTrackSubscribed in the listener below.
                RemoteVideoTrackPublication remoteVideoTrackPublication =
                    remoteParticipant.getRemoteVideoTracks().get(0);

                /*
                 * Only render video tracks that are subscribed to
                 */
                if (remoteVideoTrackPublication.isTrackSubscribed()) {
                    addRemoteParticipantVideo(remoteVideoTrackPublication.getRemoteVideoTrack());
                } else {
                    videoStatusTextView.setText(getResources().getString(R.string.connecting));
                }
            } else if (remoteParticipant.getAudioTracks().size() > 0) {
                // An audio-only participant gets the started text but no view change and no
                // IN_CALL state.
                videoStatusTextView.setText(R.string.str_call_started);
            }
            /*
             * Start listening for participant events
             */
            remoteParticipant.setListener(remoteParticipantListener());
            // update is false only for the reattach in onResume, so returning to the screen does
            // not restart the call timer.
            if (update)
                startTimer();
        } catch (Exception e) {
            e.printStackTrace();
            L.e(getClass(), e.getMessage());
        }

    }

    /*
     * Set primary view as renderer for participant video track
     */
    private void addRemoteParticipantVideo(VideoTrack videoTrack) {
        // IN_CALL is set and auto-reject cancelled here, so any subscribed remote video counts as
        // an answered call.
        videoStatusTextView.setText(R.string.str_call_started);
        BeautyApplication.CurrentVideoCallStatus = BeautyApplication.VIDEO_CALL_STATE.IN_CALL;
        BeautyApplication.getInstance().cancelAutoRejectTimer();
        moveLocalVideoToThumbnailView();
        // The remote video is shown unmirrored; only the local camera is mirrored, and only for
        // the front camera.
        primaryVideoView.setMirror(false);
        videoTrack.addRenderer(primaryVideoView);
    }

    private void moveLocalVideoToThumbnailView() {
        // Acts only while the thumbnail is GONE, so calling this again once remote video is shown
        // does nothing; the thumbnail becomes visible even when no local track exists.
        if (thumbnailVideoView.getVisibility() == View.GONE) {
            thumbnailVideoView.setVisibility(View.VISIBLE);
            if (BeautyApplication.getInstance().localVideoTrack != null && primaryVideoView != null) {
                BeautyApplication.getInstance().localVideoTrack.removeRenderer(primaryVideoView);
                BeautyApplication.getInstance().localVideoTrack.addRenderer(thumbnailVideoView);
                localVideoView = thumbnailVideoView;
                thumbnailVideoView.setMirror(cameraCapturerCompat.getCameraSource() ==
                    CameraCapturer.CameraSource.FRONT_CAMERA);
            }
        }
    }

    /*
     * Remove remote participant from thumbnail or primary view
     */
    private void removeRemoteParticipant(RemoteParticipant remoteParticipant) {
        // Status text and clock change for any departing participant, before the identity check.
        videoStatusTextView.setText(getResources().getString(R.string.call_ended));
        chronometer.stop();
        // A participant other than the one shown leaving only updates the text and stops the
        // clock; the call goes on.
        if (!remoteParticipant.getIdentity().equals(remoteParticipantIdentity)) {
            return;
        }

        /*
         * Remove remote participant renderer
         */
        if (!remoteParticipant.getRemoteVideoTracks().isEmpty()) {
            RemoteVideoTrackPublication remoteVideoTrackPublication =
                remoteParticipant.getRemoteVideoTracks().get(0);

            /*
             * Remove video only if subscribed to participant track
             */
            if (remoteVideoTrackPublication.isTrackSubscribed()) {
                removeParticipantVideo(remoteVideoTrackPublication.getRemoteVideoTrack());
            }
        }

        // Ending order: local camera back to the full view, the application's vCallHangUp(0), then
        // appCallHangUp which marks DISCONNECTED and finishes the task.
        moveLocalVideoToPrimaryView();
        BeautyApplication.getInstance().vCallHangUp(0);
        appCallHangUp();
    }

    private void removeParticipantVideo(VideoTrack videoTrack) {
        // Detaches only the primary view from the track; the track itself is left to the room.
        videoTrack.removeRenderer(primaryVideoView);
    }

    private void moveLocalVideoToPrimaryView() {
        // Acts only while the thumbnail is visible; localVideoView switches to primary even
        // without a local track, so the track onResume rebuilds renders full-size.
        if (thumbnailVideoView.getVisibility() == View.VISIBLE) {
            thumbnailVideoView.setVisibility(View.GONE);
            if (BeautyApplication.getInstance().localVideoTrack != null) {
                BeautyApplication.getInstance().localVideoTrack.removeRenderer(thumbnailVideoView);
                BeautyApplication.getInstance().localVideoTrack.addRenderer(primaryVideoView);
            }
            localVideoView = primaryVideoView;
            primaryVideoView.setMirror(cameraCapturerCompat.getCameraSource() ==
                CameraCapturer.CameraSource.FRONT_CAMERA);
        }
    }

    /*
     * RemoteParticipant events listener
     */
    private RemoteParticipant.Listener remoteParticipantListener() {
        // Most callbacks only log; a video subscription attaches the video and restarts the clock,
        // an unsubscription detaches it, and a failed video subscription shows a snackbar.
        return new RemoteParticipant.Listener() {
            @Override
            public void onAudioTrackPublished(RemoteParticipant remoteParticipant,
                                              RemoteAudioTrackPublication remoteAudioTrackPublication) {
                Log.i(TAG, String.format("onAudioTrackPublished: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteAudioTrackPublication: sid=%s, enabled=%b, "
                        + "subscribed=%b, name=%s]",
                    remoteParticipant.getIdentity(),
                    remoteAudioTrackPublication.getTrackSid(),
                    remoteAudioTrackPublication.isTrackEnabled(),
                    remoteAudioTrackPublication.isTrackSubscribed(),
                    remoteAudioTrackPublication.getTrackName()));
            }

            @Override
            public void onAudioTrackUnpublished(RemoteParticipant remoteParticipant,
                                                RemoteAudioTrackPublication remoteAudioTrackPublication) {
                Log.i(TAG, String.format("onAudioTrackUnpublished: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteAudioTrackPublication: sid=%s, enabled=%b, "
                        + "subscribed=%b, name=%s]",
                    remoteParticipant.getIdentity(),
                    remoteAudioTrackPublication.getTrackSid(),
                    remoteAudioTrackPublication.isTrackEnabled(),
                    remoteAudioTrackPublication.isTrackSubscribed(),
                    remoteAudioTrackPublication.getTrackName()));
            }

            @Override
            public void onDataTrackPublished(RemoteParticipant remoteParticipant,
                                             RemoteDataTrackPublication remoteDataTrackPublication) {
                Log.i(TAG, String.format("onDataTrackPublished: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteDataTrackPublication: sid=%s, enabled=%b, "
                        + "subscribed=%b, name=%s]",
                    remoteParticipant.getIdentity(),
                    remoteDataTrackPublication.getTrackSid(),
                    remoteDataTrackPublication.isTrackEnabled(),
                    remoteDataTrackPublication.isTrackSubscribed(),
                    remoteDataTrackPublication.getTrackName()));
            }

            @Override
            public void onDataTrackUnpublished(RemoteParticipant remoteParticipant,
                                               RemoteDataTrackPublication remoteDataTrackPublication) {
                Log.i(TAG, String.format("onDataTrackUnpublished: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteDataTrackPublication: sid=%s, enabled=%b, "
                        + "subscribed=%b, name=%s]",
                    remoteParticipant.getIdentity(),
                    remoteDataTrackPublication.getTrackSid(),
                    remoteDataTrackPublication.isTrackEnabled(),
                    remoteDataTrackPublication.isTrackSubscribed(),
                    remoteDataTrackPublication.getTrackName()));
            }

            @Override
            public void onVideoTrackPublished(RemoteParticipant remoteParticipant,
                                              RemoteVideoTrackPublication remoteVideoTrackPublication) {
                Log.i(TAG, String.format("onVideoTrackPublished: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteVideoTrackPublication: sid=%s, enabled=%b, "
                        + "subscribed=%b, name=%s]",
                    remoteParticipant.getIdentity(),
                    remoteVideoTrackPublication.getTrackSid(),
                    remoteVideoTrackPublication.isTrackEnabled(),
                    remoteVideoTrackPublication.isTrackSubscribed(),
                    remoteVideoTrackPublication.getTrackName()));
            }

            @Override
            public void onVideoTrackUnpublished(RemoteParticipant remoteParticipant,
                                                RemoteVideoTrackPublication remoteVideoTrackPublication) {
                Log.i(TAG, String.format("onVideoTrackUnpublished: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteVideoTrackPublication: sid=%s, enabled=%b, "
                        + "subscribed=%b, name=%s]",
                    remoteParticipant.getIdentity(),
                    remoteVideoTrackPublication.getTrackSid(),
                    remoteVideoTrackPublication.isTrackEnabled(),
                    remoteVideoTrackPublication.isTrackSubscribed(),
                    remoteVideoTrackPublication.getTrackName()));
            }

            @Override
            public void onAudioTrackSubscribed(RemoteParticipant remoteParticipant,
                                               RemoteAudioTrackPublication remoteAudioTrackPublication,
                                               RemoteAudioTrack remoteAudioTrack) {
                Log.i(TAG, String.format("onAudioTrackSubscribed: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteAudioTrack: enabled=%b, playbackEnabled=%b, name=%s]",
                    remoteParticipant.getIdentity(),
                    remoteAudioTrack.isEnabled(),
                    remoteAudioTrack.isPlaybackEnabled(),
                    remoteAudioTrack.getName()));
            }

            @Override
            public void onAudioTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                                       RemoteAudioTrackPublication remoteAudioTrackPublication,
                                                       TwilioException twilioException) {
                Log.i(TAG, String.format("onAudioTrackSubscriptionFailed: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteAudioTrackPublication: sid=%b, name=%s]"
                        + "[TwilioException: code=%d, message=%s]",
                    remoteParticipant.getIdentity(),
                    remoteAudioTrackPublication.getTrackSid(),
                    remoteAudioTrackPublication.getTrackName(),
                    twilioException.getCode(),
                    twilioException.getMessage()));
            }

            @Override
            public void onAudioTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                                 RemoteAudioTrackPublication remoteAudioTrackPublication,
                                                 RemoteAudioTrack remoteAudioTrack) {
                Log.i(TAG, String.format("onAudioTrackUnsubscribed: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteAudioTrack: enabled=%b, playbackEnabled=%b, name=%s]",
                    remoteParticipant.getIdentity(),
                    remoteAudioTrack.isEnabled(),
                    remoteAudioTrack.isPlaybackEnabled(),
                    remoteAudioTrack.getName()));
            }

            @Override
            public void onDataTrackSubscribed(RemoteParticipant remoteParticipant,
                                              RemoteDataTrackPublication remoteDataTrackPublication,
                                              RemoteDataTrack remoteDataTrack) {
                Log.i(TAG, String.format("onDataTrackSubscribed: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteDataTrack: enabled=%b, name=%s]",
                    remoteParticipant.getIdentity(),
                    remoteDataTrack.isEnabled(),
                    remoteDataTrack.getName()));
            }

            @Override
            public void onDataTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                                      RemoteDataTrackPublication remoteDataTrackPublication,
                                                      TwilioException twilioException) {
                Log.i(TAG, String.format("onDataTrackSubscriptionFailed: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteDataTrackPublication: sid=%b, name=%s]"
                        + "[TwilioException: code=%d, message=%s]",
                    remoteParticipant.getIdentity(),
                    remoteDataTrackPublication.getTrackSid(),
                    remoteDataTrackPublication.getTrackName(),
                    twilioException.getCode(),
                    twilioException.getMessage()));
            }

            @Override
            public void onDataTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                                RemoteDataTrackPublication remoteDataTrackPublication,
                                                RemoteDataTrack remoteDataTrack) {
                Log.i(TAG, String.format("onDataTrackUnsubscribed: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteDataTrack: enabled=%b, name=%s]",
                    remoteParticipant.getIdentity(),
                    remoteDataTrack.isEnabled(),
                    remoteDataTrack.getName()));
            }

            @Override
            public void onVideoTrackSubscribed(RemoteParticipant remoteParticipant,
                                               RemoteVideoTrackPublication remoteVideoTrackPublication,
                                               RemoteVideoTrack remoteVideoTrack) {
                Log.i(TAG, String.format("onVideoTrackSubscribed: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteVideoTrack: enabled=%b, name=%s]",
                    remoteParticipant.getIdentity(),
                    remoteVideoTrack.isEnabled(),
                    remoteVideoTrack.getName()));
                // This is the path for a video that was not yet subscribed when
                // addRemoteParticipant ran; addRemoteParticipantVideo moves the local camera to
                // the thumbnail first.
                addRemoteParticipantVideo(remoteVideoTrack);
                // The clock's base is reset to now on every video subscription, so a later
                // re-subscription restarts the shown time from zero.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
            }

            @Override
            public void onVideoTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                                       RemoteVideoTrackPublication remoteVideoTrackPublication,
                                                       TwilioException twilioException) {
                Log.i(TAG, String.format("onVideoTrackSubscriptionFailed: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteVideoTrackPublication: sid=%b, name=%s]"
                        + "[TwilioException: code=%d, message=%s]",
                    remoteParticipant.getIdentity(),
                    remoteVideoTrackPublication.getTrackSid(),
                    remoteVideoTrackPublication.getTrackName(),
                    twilioException.getCode(),
                    twilioException.getMessage()));
                // The snackbar is anchored to connectActionFab, which must stay in the layout for
                // this to show.
                Snackbar.make(connectActionFab,
                    String.format("Failed to subscribe to %s video track",
                        remoteParticipant.getIdentity()),
                    Snackbar.LENGTH_LONG)
                    .show();
            }

            @Override
            public void onVideoTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                                 RemoteVideoTrackPublication remoteVideoTrackPublication,
                                                 RemoteVideoTrack remoteVideoTrack) {
                Log.i(TAG, String.format("onVideoTrackUnsubscribed: "
                        + "[RemoteParticipant: identity=%s], "
                        + "[RemoteVideoTrack: enabled=%b, name=%s]",
                    remoteParticipant.getIdentity(),
                    remoteVideoTrack.isEnabled(),
                    remoteVideoTrack.getName()));
                // Only the primary view is detached; the local camera stays in the thumbnail.
                removeParticipantVideo(remoteVideoTrack);
            }

            @Override
            public void onAudioTrackEnabled(RemoteParticipant remoteParticipant,
                                            RemoteAudioTrackPublication remoteAudioTrackPublication) {
                L.e(TAG, "onAudioTrackEnabled");
            }

            @Override
            public void onAudioTrackDisabled(RemoteParticipant remoteParticipant,
                                             RemoteAudioTrackPublication remoteAudioTrackPublication) {
                L.e(TAG, "onAudioTrackDisabled");
            }

            @Override
            public void onVideoTrackEnabled(RemoteParticipant remoteParticipant,
                                            RemoteVideoTrackPublication remoteVideoTrackPublication) {
                L.e(TAG, "onVideoTrackEnabled");
            }

            @Override
            public void onVideoTrackDisabled(RemoteParticipant remoteParticipant,
                                             RemoteVideoTrackPublication remoteVideoTrackPublication) {
                L.e(TAG, "onVideoTrackDisabled");

            }

            @Override
            public void onNetworkQualityLevelChanged(RemoteParticipant remoteParticipant, NetworkQualityLevel networkQualityLevel) {
                L.e(TAG, "onNetworkQualityLevelChanged" + networkQualityLevel);
            }

        };
    }

    /**
     * The camera source is read before switching, so mirroring is set for the new camera: from
     * BACK the new camera is FRONT and mirroring turns on, from FRONT it turns off. Does nothing
     * before the capturer exists.
     */
    private OnClickListener rotateCamClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraCapturerCompat != null) {
                    CameraCapturer.CameraSource cameraSource = cameraCapturerCompat.getCameraSource();
                    cameraCapturerCompat.switchCamera();
                    if (thumbnailVideoView.getVisibility() == View.VISIBLE) {
                        thumbnailVideoView.setMirror(cameraSource == CameraCapturer.CameraSource.BACK_CAMERA);
                    } else {
                        primaryVideoView.setMirror(cameraSource == CameraCapturer.CameraSource.BACK_CAMERA);
                    }
                }
            }
        };
    }

    private OnClickListener disconnectClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // DISCONNECTED is set before sendHangupPush finishes the task, so onPause does not
                // start the floating video service for a call the user ended.
                BeautyApplication.CurrentVideoCallStatus = BeautyApplication.VIDEO_CALL_STATE.DISCONNECTED;
                sendHangupPush(false);
                isParticipantConnected = false;

            }
        };
    }

    private OnClickListener muteClickListener() {

        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * Enable/disable the local audio track. The results of this operation are
                 * signaled to other Participants in the same Room. When an audio track is
                 * disabled, the audio is muted.
                 */
                if (BeautyApplication.getInstance().localAudioTrack != null) {
                    // Flips the local audio track; with no track yet the tap does nothing.
                    boolean enable = !BeautyApplication.getInstance().localAudioTrack.isEnabled();
                    BeautyApplication.getInstance().localAudioTrack.enable(enable);
                    int icon = enable ?
                        R.drawable.mute_white : R.drawable.mute_color;
                    // VIDEO_IS_MUTED receives the new enabled flag, so it holds true after
                    // unmuting and false after muting, and the icon follows the same flag (enabled
                    // shows mute_white).
                    BeautyApplication.VIDEO_IS_MUTED = enable;
                    muteActionFab.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, icon));
                }
            }
        };
    }

    //----code to handle busy-----//

    private void appCallBusy() {
        // Errors while ending are logged and the delayed finish is then not scheduled.
        try {
            videoStatusTextView.setText(getResources().getString(R.string.busy_call));
            BeautyApplication.getInstance().cancelAutoRejectTimer();
            stopTimer();
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            // Finishing is delayed two seconds so the busy text stays visible; the Handler posts
            // to the looper of the current thread, the main thread for broadcast receivers.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishAndRemoveTask();
                }
            }, 2000);


        } catch (Exception e) {
            L.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Marks DISCONNECTED first so the onPause caused by finishing does not start the floating
     * video service. Public, and callable again when already ending: each step only cancels or
     * dismisses what is still active.
     */
    public void appCallHangUp() {
        BeautyApplication.CurrentVideoCallStatus = BeautyApplication.VIDEO_CALL_STATE.DISCONNECTED;
        try {
            cancelCallNotification();
            BeautyApplication.getInstance().cancelAutoRejectTimer();
            stopTimer();
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            // onPause reads "call status" with a default of true; false here keeps the floating
            // service from being started until something writes true again.
            SecurePreferencesManager.getInstance().putBoolean("call status", false);
            // The intent's action extra is set to "hangup" before the task is removed.
            getIntent().putExtra("action", "hangup");
            finishAndRemoveTask();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Cancels the ongoing call notification posted by doctorNotification under the same shared id.
     */
    private void cancelCallNotification() {
        BeautyApplication.getInstance().mNotificationManager.cancel(BeautyApplication.VIDEO_DOCTOR_NOTIFICATION_ID);
    }

    /**
     * The call timer is held by the application singleton, so it keeps running while this screen
     * is paused.
     */
    public void startTimer() {
        BeautyApplication.getInstance().startCallTimer();
    }

    public void stopTimer() {
        BeautyApplication.getInstance().stopCallTimer();
    }

    @Override
    public void onBackPressed() {
        // While minimed is false back is ignored and the call screen stays; when true it is
        // cleared and the default back runs.
        if (minimed) {
            minimed = false;
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a pause that happened during a room, with that room now gone, cancels the
        // auto-reject timer.
        if (isPause && BeautyApplication.getInstance().room == null) {
            BeautyApplication.getInstance().cancelAutoRejectTimer();
        }
        // The floating window is stopped as soon as the full call screen is back in front.
        BeautyApplication.getInstance().stopFloatingWindow();
        // Receivers are not exported, so only broadcasts sent within this app reach them; each is
        // unregistered in onPause, which runs before the next onResume.
        ContextCompat.registerReceiver(this, hangupReciver, new IntentFilter("callhangup"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, roomListnerReciver, new IntentFilter("roomlistnerReciver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, callTimerReceiver, new IntentFilter("callTimer"), ContextCompat.RECEIVER_NOT_EXPORTED);

        /*
         * Update preferred audio and video codec in case changed in settings
         */
        BeautyApplication.getInstance().audioCodec = getAudioCodecPreference(PREF_AUDIO_CODEC,
            PREF_AUDIO_CODEC_DEFAULT);
        BeautyApplication.getInstance().videoCodec = getVideoCodecPreference(PREF_VIDEO_CODEC,
            PREF_VIDEO_CODEC_DEFAULT);
        BeautyApplication.getInstance().enableAutomaticSubscription = getAutomaticSubscriptionPreference(PREF_ENABLE_AUTOMATIC_SUBSCRIPTION,
            PREF_ENABLE_AUTOMATIC_SUBSCRIPTION_DEFAULT);
        // New encoding parameters are computed on every resume but applied to the participant only
        // when they differ from the last stored ones.
        EncodingParameters newEncodingParameters = getEncodingParameters();

        // The video track is rebuilt when onPause released it (null) or when a room exists, and
        // only with camera and microphone permission; it uses cameraCapturerCompat, which
        // createAudioAndVideoTracks sets before this whenever permission is held.
        if ((BeautyApplication.getInstance().localVideoTrack == null ||
            BeautyApplication.getInstance().room != null)
            && checkPermissionForCameraAndMicrophone()) {
            // A track that is still held (made by createAudioAndVideoTracks() while a room already
            // exists) is released before it is replaced.
            if (BeautyApplication.getInstance().localVideoTrack != null) {
                // A track still held, such as one made by createAudioAndVideoTracks while a room
                // already existed, is released before being replaced.
                BeautyApplication.getInstance().localVideoTrack.release();
            }
            // The new track uses the same capturer, so a camera switched before the pause stays
            // selected.
            BeautyApplication.getInstance().localVideoTrack = LocalVideoTrack.create(this,
                true,
                cameraCapturerCompat.getVideoCapturer(),
                LOCAL_VIDEO_TRACK_NAME);

            // The track renders into localVideoView, primary or thumbnail as left by the last
            // move, so the layout survives a pause.
            BeautyApplication.getInstance().localVideoTrack.addRenderer(localVideoView);

            /*
             * If connected to a Room then share the local video track.
             */
            if (BeautyApplication.getInstance().localParticipant != null) {
                // Inside a room the rebuilt track is published again, since onPause unpublished
                // the old one before releasing it.
                BeautyApplication.getInstance().localParticipant.publishTrack(BeautyApplication.getInstance().localVideoTrack);

                /*
                 * Update encoding parameters to match the Preferred Video codec encoding parameters.
                 */
                if (!newEncodingParameters.equals(BeautyApplication.getInstance().encodingParameters)) {
                    BeautyApplication.getInstance().localParticipant
                        .setEncodingParameters(newEncodingParameters);
                }
            }
        }
        // Stored unconditionally, so a change made while not in a room is never applied later by
        // this comparison.
        BeautyApplication.getInstance().encodingParameters = newEncodingParameters;


        // Reapplies the stored speaker choice, which the audio manager may not have kept while the
        // screen was away.
        BeautyApplication.getInstance().vAudioManager.setSpeakerphoneOn(BeautyApplication.getInstance().isSpeakerPhoneEnabled);
        /*
         * Update reconnecting UI
         */
        if (BeautyApplication.getInstance().room != null) {
            // The spinner is shown only while the room is RECONNECTING, since reconnect broadcasts
            // sent during a pause were not received.
            reconnectingProgressBar.setVisibility((BeautyApplication.getInstance().room.getState() != Room.State.RECONNECTING) ?
                View.GONE :
                View.VISIBLE);
        }
        // No room yet: a non-doctor with action "ring" is the callee and rings with the dialog; a
        // doctor is the caller and joins the room directly; both start the auto-reject timer.
        if (BeautyApplication.getInstance().room == null) {
            boolean isDoctor = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "").equalsIgnoreCase("DOCTOR");
            if (!isDoctor) {
                // action must be non-null here; a non-doctor without a room and without an
                // "action" extra would throw.
                if (action.equalsIgnoreCase("ring")) {
                    BeautyApplication.CurrentVideoCallStatus = BeautyApplication.VIDEO_CALL_STATE.RINGING;
                    // The null check makes ringing, the dialog and the auto-reject timer happen
                    // once per activity instance, not on every resume.
                    if (alertDialog == null) {
                        soundPoolManager.playRinging();
                        try {
                            alertDialog = createIncomingCallDialog(this, userName,
                                answerCallClickListener(),
                                cancelCallClickListener());
                            alertDialog.setCancelable(false);
                            alertDialog.setCanceledOnTouchOutside(false);
                            if (alertDialog != null && !alertDialog.isShowing()) {
                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            L.e(getClass(), e.getMessage());
                        }
                        // false marks the callee side; the doctor path below passes true.
                        startAutoRejectTimer(false);
                    }
                }
            } else {
                // The doctor joins only when a room id is known and the state is not CONNECTED;
                // roomId is null when the intent had no "dname".
                if (roomId != null && BeautyApplication.CurrentVideoCallStatus != BeautyApplication.VIDEO_CALL_STATE.CONNECTED) {
                    videoStatusTextView.setText(getResources().getString(R.string.connecting));
                    BeautyApplication.CurrentVideoCallStatus = BeautyApplication.VIDEO_CALL_STATE.CONNECTING;

                    BeautyApplication.getInstance().connectToRoom(roomId);
                    // Starts auto-reject for the doctor side right after asking to join.
                    startAutoRejectTimer(true);
                }

            }
            // The ongoing call notification is posted for both roles, except when returning from a
            // pause taken during a room.
            if (!isPause)
                doctorNotification(userName);
        } else {
            // Room exists: restore the mute icon from the audio track's current state and enable
            // messaging for every role.
            if (BeautyApplication.getInstance().localAudioTrack != null) {
                msg_action_fab.setEnabled(true);
                int icon = BeautyApplication.getInstance().localAudioTrack.isEnabled() ?
                    R.drawable.mute_white : R.drawable.mute_color;
                muteActionFab.setImageDrawable(ContextCompat.getDrawable(this, icon));
            }
            // Reattaches the first remote participant without restarting the call timer; with
            // nobody in the room nothing is attached.
            if (BeautyApplication.getInstance().localRoom != null) {
                setTitle(BeautyApplication.getInstance().localRoom.getName());
                Iterator<RemoteParticipant> iterator = BeautyApplication.getInstance().localRoom.getRemoteParticipants().iterator();
                if (iterator.hasNext()) {
                    RemoteParticipant remoteParticipant = iterator.next();
                    L.e(TAG, "remoteParticipant:false");
                    addRemoteParticipant(remoteParticipant, false);
                }
            }

        }
        // Cleared only after both branches have read it.
        isPause = false;
    }

    /**
     * Each missed-call notification gets a new id (1, 2, 3 and so on) so notices stack instead of
     * replacing each other; the counter is static, shared by all instances and starts again at 0
     * in a new process.
     */
    public static int getID() {
        return notificationIdCounter.incrementAndGet();
    }

    private final static AtomicInteger notificationIdCounter = new AtomicInteger(0);

    /**
     * Missed-call notice with no content intent and auto-cancel; the text becomes e.g. "Missed
     * call from A Doctor" for callerName "A", and "null" is printed when callerName is null.
     */
    private void localNotification(String callerName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "video msg";
            String name = "Video Channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // A high-importance channel "video msg" is created on each call; creating an existing
            // channel id again does not duplicate it.
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // Configure the notification channel.
            int color = Color.GREEN;
            mChannel.setLightColor(color);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            BeautyApplication.getInstance().mNotificationManager.createNotificationChannel(mChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), id)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentText("Missed call from " + callerName + " Doctor").build();
            BeautyApplication.getInstance().mNotificationManager.notify(getID(), notification);
        } else {
            // Below Android O the builder is used without a channel id, which those versions do
            // not need.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentText("Missed call from " + callerName + " Doctor");
            BeautyApplication.getInstance().mNotificationManager.notify(getID(), mBuilder.build());
        }
    }

    /**
     * Starts the application's auto-reject timer; true is passed by the doctor side in onResume,
     * false by the ringing callee.
     */
    private void startAutoRejectTimer(boolean fromOneToOneCall) {
        BeautyApplication.getInstance().startAutoRejectTimer(fromOneToOneCall);
    }

    /**
     * Builds {"type":"custom","data":{...}} with aType "video", action "busy" or "hangup", caller
     * and call ids, and sends it to userId; it then calls vCallHangUp(0) and finishes the task, so
     * every caller of this method leaves the screen.
     */
    private void sendHangupPush(boolean isbusy) {
        cancelCallNotification();
        // USER_NAME defaults to null here but to "" in the onConnected branch, so a missing name
        // is sent as JSON null in hangup pushes.
        String name = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", null);
        String uid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", "");
        String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");

        JsonObject data = new JsonObject();
        data.addProperty("aType", "video");
        if (isbusy)
            data.addProperty("action", "busy");
        else
            data.addProperty("action", "hangup");
        data.addProperty("uName", name);
        data.addProperty("uId", uid);
        data.addProperty("time", String.valueOf(System.currentTimeMillis()));
        data.addProperty("doctorId", doctorId);
        data.addProperty("patientId", patientId);
        data.addProperty("consultId", consultId);
        data.addProperty("uuid", userId);
        data.addProperty("rId", roomId);
        // pUID is userId, the other user, when the sender is a doctor, and the sender's own
        // USER_UUID otherwise.
        if (role.equalsIgnoreCase("DOCTOR")) {
            data.addProperty("pUID", userId);
        } else {
            data.addProperty("pUID", uid);
        }
        JsonObject mainData = new JsonObject();
        mainData.addProperty("type", "custom");
        mainData.add("data", data);
        // The intent's action is changed to "hangup" before the push goes out and the task is
        // removed.
        getIntent().putExtra("action", "hangup");
        // The push goes to userId, the other user from the intent's "uuid" extra, and carries the
        // scid fallback chosen in onCreate.
        Utilities.sendPushByUid("push", userId, mainData.toString(), scid);
        BeautyApplication.getInstance().vCallHangUp(0);
        finishAndRemoveTask();

    }

    /*
     * Shows the ongoing call notification that reopens this screen
     */
    private void doctorNotification(String callerName) {
        // Reuses this activity's own intent with MAIN and LAUNCHER added, so tapping the
        // notification reopens the call with the same extras; this changes getIntent() itself as
        // well.
        Intent intent = getIntent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        SecurePreferencesManager.getInstance().putInt("Video Noti Id", notiId);
        // FLAG_UPDATE_CURRENT with request code 0 refreshes the extras of an existing
        // PendingIntent; from Android S an immutability flag is required and FLAG_IMMUTABLE is
        // supplied.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT);
        // Constants.CALLING_TO is used for doctors and Constants.CALL_FROM otherwise, joined
        // directly to callerName with no separator added.
        String prefix;
        if (SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "").equalsIgnoreCase("DOCTOR")) {
            prefix = Constants.CALLING_TO;
        } else {
            prefix = Constants.CALL_FROM;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The "outgoing" channel uses default importance, and the notification itself is
            // ongoing and silent.
            NotificationChannel mChannel = new NotificationChannel(OUT_CHANNEL, "Primary Video Channel",
                NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            BeautyApplication.getInstance().mNotificationManager.createNotificationChannel(mChannel);
            // Ongoing so the user cannot swipe it away; cancelCallNotification removes it when the
            // call ends.
            Notification notification = new Notification.Builder(getApplicationContext(), OUT_CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .setSound(null, null)
                .setContentText(prefix + callerName)
                .setContentIntent(contentIntent).build();
            BeautyApplication.getInstance().mNotificationManager.notify(BeautyApplication.VIDEO_DOCTOR_NOTIFICATION_ID, notification);
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .setSound(null)
                .setContentText(prefix + callerName)
                .setContentIntent(contentIntent);
            BeautyApplication.getInstance().mNotificationManager.notify(BeautyApplication.VIDEO_DOCTOR_NOTIFICATION_ID, mBuilder.build());
        }
    }

    /**
     * Same payload layout as sendHangupPush with action "ring", but it does not end anything
     * locally; sent by the doctor from onConnected with name and uid read there using empty-string
     * defaults.
     */
    private void sendPushForRing(String name, String uid) {
        String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
        JsonObject data = new JsonObject();
        data.addProperty("aType", "video");
        data.addProperty("action", "ring");
        data.addProperty("uName", name);
        data.addProperty("uId", uid);
        data.addProperty("uuid", userId);
        data.addProperty("rId", roomId);
        data.addProperty("time", String.valueOf(System.currentTimeMillis()));
        data.addProperty("doctorId", doctorId);
        data.addProperty("patientId", patientId);
        data.addProperty("consultId", consultId);

        if (role.equalsIgnoreCase("DOCTOR")) {
            data.addProperty("pUID", userId);
        } else {
            data.addProperty("pUID", uid);
        }
        JsonObject mainData = new JsonObject();
        mainData.addProperty("type", "custom");
        mainData.add("data", data);
        Utilities.sendPushByUid("push", userId, mainData.toString(), scid);

    }

    /*
     * Creates an incoming call alert dialog
     */
    public AlertDialog createIncomingCallDialog(Context context, String dialogTitle,
                                                DialogInterface.OnClickListener acceptClickListener,
                                                DialogInterface.OnClickListener cancelClickListener) {

        // The content view is passed only as layout parent for the inflate parameters;
        // attachToRoot is false, so the dialog view is not added to the screen.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        // The text is the caller name followed by the str_is_calling resource with no separator
        // added; a null name is shown as "null".
        TextView text = dialogView.findViewById(R.id.textContent);
        text.setText(dialogTitle + getResources().getString(R.string.str_is_calling));

        Button callAcceptBtn = dialogView.findViewById(R.id.callAccept);
        Button callRejectBtn = dialogView.findViewById(R.id.callReject);

        // Accepting runs acceptClickListener (answerCallClickListener(): it cancels the auto-reject
        // timer, stops ringing, sets CONNECTING and joins the room). The connection result comes
        // back as "onConnected" on the room receiver.
        callAcceptBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alertDialog field is passed in; it is assigned after this method returns,
                // which is before any click can happen.
                acceptClickListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        callRejectBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // DISCONNECTED is set before sendHangupPush finishes the task, so rejecting does
                // not start the floating service, and the busy action tells the caller the call
                // was declined.
                BeautyApplication.CurrentVideoCallStatus = BeautyApplication.VIDEO_CALL_STATE.DISCONNECTED;
                BeautyApplication.getInstance().cancelAutoRejectTimer();
                sendHangupPush(true);
                alertDialog.dismiss();
            }
        });
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);


        // Cancelable and outside-touch behaviour are set by the caller in onResume, not here.
        return alertDialogBuilder.create();
    }

    @Override
    protected void onPause() {
        // Any exception, e.g. from unregistering, is printed and the remaining steps are skipped,
        // but super.onPause still runs.
        try {
            // These undo the registrations made in onResume, so events sent while paused are not
            // delivered to this screen.
            unregisterReceiver(hangupReciver);
            unregisterReceiver(roomListnerReciver);
            unregisterReceiver(callTimerReceiver);
            /*
             * Release the local video track ensuring any memory allocated to video is freed.
             */
            if (BeautyApplication.getInstance().localVideoTrack != null) {
                // The track is unpublished before release so the room drops it first; onResume
                // creates and publishes a new one.
                if (BeautyApplication.getInstance().localParticipant != null) {
                    BeautyApplication.getInstance().localParticipant.unpublishTrack(BeautyApplication.getInstance().localVideoTrack);
                }
                BeautyApplication.getInstance().localVideoTrack.release();
                BeautyApplication.getInstance().localVideoTrack = null;
            }

            // Records that a room existed when pausing; onResume uses this to skip reposting the
            // notification and to cancel auto-reject if the room has since gone.
            if (BeautyApplication.getInstance().room != null) {
                isPause = true;
            }

            // Starts the floating window only when its service is not already running and, from
            // Android M, when drawing over other apps is allowed; otherwise a toast asks for that
            // permission.
            if (!Utilities.isMyServiceRunning(FloatingVideoService.class, this)) {
                // Checking permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(VideoActivity.this)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.display_over_app_str), Toast.LENGTH_SHORT).show();
                } else {
                    // DISCONNECTED and a false "call status" both stop the floating window, which
                    // is why every ending path sets one of them before finishing.
                    if (BeautyApplication.CurrentVideoCallStatus != BeautyApplication.VIDEO_CALL_STATE.DISCONNECTED) {
                        boolean isCallStatus = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("call status", true);
                        if (isCallStatus) {
                            // The activity's own intent is retargeted at the service so every call
                            // extra travels with it; this also changes getIntent() for the
                            // activity, and the name falls back to "N/A" when empty.
                            Intent i = getIntent();
                            i.setClass(getApplicationContext(), FloatingVideoService.class);
                            i.putExtra("action", "start");
                            i.putExtra("type", "video");
                            if (mProfilePic != null)
                                i.putExtra("pic", mProfilePic);
                            if (userName != null && !userName.isEmpty())
                                i.putExtra("name", userName);
                            else
                                i.putExtra("name", "N/A");
                            // Started with startService, so the call keeps a visible window while
                            // this activity is in the background.
                            startService(i);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // The disconnect tone plays whenever the activity is destroyed, for any reason; sound
            // errors are logged so super.onDestroy still runs.
            soundPoolManager.playDisconnect();
            soundPoolManager.release();
        } catch (Exception e) {
            L.e(getClass(), e.getMessage());
        }

        super.onDestroy();
    }

    /*
     * Check for permission to capture audio from the device's microphone
     */
    private boolean checkPermissionForCameraAndMicrophone() {
        // Both camera and microphone must be granted; either one missing gives false.
        int resultCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int resultMic = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        return resultCamera == PackageManager.PERMISSION_GRANTED &&
            resultMic == PackageManager.PERMISSION_GRANTED;
    }

    /*
     * Request permission to capture audio from the device's microphone
     */
    private void requestPermissionForCameraAndMicrophone() {
        // When a rationale is due after an earlier denial only a toast is shown and no request is
        // made, so onRequestPermissionsResult is not called and no tracks are created.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.CAMERA) ||
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.RECORD_AUDIO)) {
            // No further step follows the toast, so the call screen stays without local tracks.
            Toast.makeText(this,
                R.string.permissions_needed,
                Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO},
                CAMERA_MIC_PERMISSION_REQUEST_CODE);
        }
    }

    /*
     * Creates an audio track
     */
    private void createAudioAndVideoTracks() {
        /*
         * Share your microphone
         */
        if (BeautyApplication.getInstance().localAudioTrack == null) {
            // An audio track that already exists on the application is kept, so mute state
            // survives a new call screen.
            BeautyApplication.getInstance().localAudioTrack = LocalAudioTrack.create(this, true, LOCAL_AUDIO_TRACK_NAME);
        }

        /*
         * Create a video track
         */
        cameraCapturerCompat = new CameraCapturerCompat(this, getAvailableCameraSource());
        // A new capturer and video track are made on every call and assigned over the
        // application's localVideoTrack; onResume releases such a track when a room exists.
        BeautyApplication.getInstance().localVideoTrack = LocalVideoTrack.create(this, true,
            cameraCapturerCompat.getVideoCapturer(),
            LOCAL_VIDEO_TRACK_NAME);
        // Mirroring is set to true at first without checking which camera was chosen; the move
        // methods later set it from the actual source.
        primaryVideoView.setMirror(true);
        BeautyApplication.getInstance().localVideoTrack.addRenderer(primaryVideoView);
        localVideoView = primaryVideoView;

    }

    /*
     * Get the camera source to use when choosing a capturer
     */
    private CameraCapturer.CameraSource getAvailableCameraSource() {
        // Front camera is preferred and back is the fallback; the result seeds the capturer and
        // later mirroring.
        return (CameraCapturer.isSourceAvailable(CameraCapturer.CameraSource.FRONT_CAMERA)) ?
            (CameraCapturer.CameraSource.FRONT_CAMERA) :
            (CameraCapturer.CameraSource.BACK_CAMERA);
    }

    /**
     * Preference keys and defaults for the codec and bitrate helpers; getEncodingParameters and
     * getVideoCodecPreference spell some of these keys and defaults out literally, so both places
     * must change together.
     */
    public static final String PREF_SENDER_MAX_AUDIO_BITRATE = "sender_max_audio_bitrate";
    public static final String PREF_SENDER_MAX_AUDIO_BITRATE_DEFAULT = "0";

    public static final String PREF_SENDER_MAX_VIDEO_BITRATE = "sender_max_video_bitrate";
    public static final String PREF_SENDER_MAX_VIDEO_BITRATE_DEFAULT = "0";

    /**
     * Read in onResume through getAudioCodecPreference and getVideoCodecPreference, whose results
     * replace the codecs stored on the application.
     */
    public static final String PREF_AUDIO_CODEC = "audio_codec";
    public static final String PREF_AUDIO_CODEC_DEFAULT = "opus";

    public static final String PREF_VIDEO_CODEC = "video_codec";
    public static final String PREF_VIDEO_CODEC_DEFAULT = "VP8";

    public static final String PREF_VP8_SIMULCAST = "vp8_simulcast";
    public static final boolean PREF_VP8_SIMULCAST_DEFAULT = false;

    /**
     * Read in onResume and stored on the application as enableAutomaticSubscription; true when
     * unset.
     */
    public static final String PREF_ENABLE_AUTOMATIC_SUBSCRIPTION = "enable_automatic_subscription";
    public static final boolean PREF_ENABLE_AUTOMATIC_SUBSCRIPTION_DEFAULT = true;
}
