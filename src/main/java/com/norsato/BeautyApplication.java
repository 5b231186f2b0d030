/*
 * Keeps the process-wide state for voice calls, video rooms, analytics and quick-measure image
 * post-processing, and exposes it through a static instance and public fields. onCreate stores the
 * instance and context, sets up the SDKs and audio managers, and only starts networking, Firebase
 * and the hang-up receiver when a stored permission flag is set. Voice and video tokens are
 * fetched over HTTP and stored in secure preferences; the video path goes connectToRoom →
 * roomListener → vCallHangUp, and both call paths report each event to the rest of the app as
 * broadcasts carrying an "action" extra. The static CurrentVideoCallStatus ties these together:
 * the room listener writes it, and the auto-reject timer and the hang-up push read it.
 * cropAndSaveDataInBackground composites result masks onto the photo with Canvas on a worker
 * thread and calls beautify, which shares blur-parameter fields with genWeight and refineImage, so
 * those fields must be set just before each beautify_category call.
 */
package com.norsato;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.norsato.components.model.login.javaauth.JavaAuthToken;
import com.norsato.components.model.quickmeasure.AreaRect;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.commons.system.BaseApplication;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.CommunicationManager;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.manager.OAuthManager;
import com.norsato.utils.util.FloatingVideoService;
import com.norsato.utils.util.Utilities;
import com.facebook.appevents.AppEventsLogger;
import com.getkeepsafe.relinker.ReLinker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.twilio.video.AudioCodec;
import com.twilio.video.ConnectOptions;
import com.twilio.video.EncodingParameters;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalParticipant;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.NetworkQualityConfiguration;
import com.twilio.video.NetworkQualityVerbosity;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.twilio.video.VideoCodec;
import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import com.twilio.voice.CallInvite;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;
import com.twilio.voice.Voice;

import io.branch.referral.Branch;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class BeautyApplication extends BaseApplication {

    private static final String TAG = "BeautyApplication";
    /**
     * Assigned in onCreate. Until then getInstance builds a fresh object that the platform never
     * attached, so static callers should only rely on it after the application has started.
     */
    private static BeautyApplication sInstance;
    /**
     * The application context captured in onCreate; getContext returns null before that point.
     */
    private static Context context;
    /**
     * Room details read by sendPushForRing and sendHangupPush through the keys "uuid", "doctorId",
     * "patientId" and "consultId". A missing key makes getString throw inside their try blocks, so
     * the push is skipped and only an error is logged.
     */
    public static JSONObject callROOMDATA;
    public static int clinicAppointmentSettingStatus = 1;
    /**
     * The video call state shared across the app. Room listener callbacks and vCallHangUp write
     * it; startAutoRejectTimer and sendHangupPush read it to tell whether a call is still live.
     */
    public static VIDEO_CALL_STATE CurrentVideoCallStatus = VIDEO_CALL_STATE.DISCONNECTED;
    public NotificationManager mNotificationManager;
    public static boolean VIDEO_IS_MUTED = true;
    /**
     * vCallHangUp cancels the notification with this id, so it must match the id under which the
     * call notification is posted.
     */
    public static int VIDEO_DOCTOR_NOTIFICATION_ID = 4867786;
    /**
     * Sent as "rId" in the ring and hang-up pushes, and cleared when the room reports a
     * disconnect.
     */
    public static String VIDEO_ROOM_ID = "";
    public Bundle doctorChatBundle = null;
    public Bundle tempDoctorChatBundle = null;
    public String tempPateintUUID = null;
    public String tempUserID = null;
    public FirebaseAnalytics mFirebaseAnalytics;
    public String accessToken;
    public String DpateintUUID;
    public String DUserId;
    /*
     * Audio management
     */
    public AudioManager audioManager;
    /**
     * previousAudioMode and previousMicrophoneMute are captured by configureAudio(true) and put
     * back by configureAudio(false). Before any capture they hold their defaults: 0, which is
     * AudioManager.MODE_NORMAL, and false.
     */
    public int previousAudioMode;
    /**
     * Holds the mode saved by setAudioFocus for the voice path. It is kept apart from
     * previousAudioMode so that voice and video each restore their own saved mode.
     */
    public int savedAudioMode = AudioManager.MODE_NORMAL;
    public boolean previousMicrophoneMute;
    /**
     * Makes configureAudio(true) capture the prior audio state only once per call. The token-retry
     * path calls it a second time while the mode is already MODE_IN_COMMUNICATION, and capturing
     * then would make hang-up restore that mode.
     */
    private boolean videoAudioConfigured = false;
    /**
     * Passed straight to ConnectOptions; it is false unless a caller sets it before connectToRoom.
     */
    public boolean enableAutomaticSubscription;
    /**
     * The handle returned by Video.connect, which vCallHangUp disconnects. localRoom is the Room
     * that onConnected later receives.
     */
    public Room room;
    /**
     * Gets the same system audio service as audioManager, but only the video path (configureAudio,
     * requestAudioFocus) uses it.
     */
    public AudioManager vAudioManager;
    public Room localRoom;
    /**
     * Built once when the field is initialised, so every voice call shares this one listener.
     */
    public Call.Listener callListener = callListener();
    public LocalParticipant localParticipant;
    /**
     * The call screen, which the auto-reject timer finishes once it has hung up.
     */
    public Activity callActivity;
    /**
     * Applied to vAudioManager in onCreate. That call runs after audioManager turns the
     * speakerphone off, so the speakerphone ends in this state (on by default).
     */
    public boolean isSpeakerPhoneEnabled = true;
    public LocalVideoTrack localVideoTrack;
    /**
     * Set by connectToRoom before anything else, so that generateVideoToken can reconnect to the
     * same room after it fetches a token.
     */
    public String CurrentVideoRoom = "";
    // Video encode parameters
    public EncodingParameters encodingParameters;
    /**
     * Added to the connect options only when non-null. vCallHangUp sets it to null after
     * disconnecting the room.
     */
    public LocalAudioTrack localAudioTrack;
    /**
     * videoCodec and audioCodec are each wrapped as a one-element preference list in
     * connectToRoom.
     */
    public VideoCodec videoCodec;
    public AudioCodec audioCodec;
    /**
     * The last remote participants seen leaving and joining, stored before the matching broadcast
     * so that receivers can read them from the instance.
     */
    public RemoteParticipant removeRemoteParticipant;
    public RemoteParticipant addRemoteParticipant;
    // Video Duration
    private long startTime = 0;
    /**
     * The call timer state. timeInMilliseconds is the time elapsed since startTime, timeSwapBuff
     * adds up the elapsed time at each stop, and updatedTime is their sum.
     */
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    /**
     * Created when the application object is constructed, so each timer tick runs on that thread's
     * looper.
     */
    private Handler customHandler = new Handler();
    /**
     * Set when a voice call connects and cleared by disconnect; the voice path's only handle for
     * hanging up.
     */
    public Call activeCall;
    public CallInvite activeCallInvite;
    /**
     * Parameters for genWeight and refineImage. beautify and beautificationAll set them
     * immediately before each beautify_category call, because the helpers read these fields rather
     * than taking arguments.
     */
    private int weight_blur_size, gaussian_sigma_x, gaussian_sigma_y, refine_blur_size;
    private float amplify_value, max_value;
    /**
     * Holds the pending auto-reject task so that cancelAutoRejectTimer or a new start can remove
     * it.
     */
    private Handler autoCallHander;

    /**
     * The video call states. The room listener moves between CONNECTED, RE_CONNECTING, IN_CALL and
     * DISCONNECTED; this class never assigns CONNECTING or RINGING.
     */
    public enum VIDEO_CALL_STATE {
        CONNECTED, DISCONNECTED, CONNECTING, RE_CONNECTING, IN_CALL, RINGING;

    }

    /**
     * Returns the stored instance. If onCreate has not run yet, each call returns a new,
     * unregistered object instead.
     */
    public static BeautyApplication getInstance() {
        return sInstance != null ? sInstance : new BeautyApplication();
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set right after super.onCreate, so the later steps and any static
        // caller can already reach the instance and context.
        sInstance = this;
        context = getApplicationContext();
        try {

            // The cropAreas library is not shipped (its face-area logic is in Java), so a failed
            // load is logged and the start goes on.
            try { ReLinker.loadLibrary(this, "cropAreas"); } catch (Throwable t) { L.d(TAG, "cropAreas: " + t); }
            // Sets up the Branch SDK with logging and test mode switched on.
            Branch.getAutoInstance(this);
            Branch.enableLogging();
            Branch.enableTestMode();
            Environment.intializeEnvironment(4, null, getApplicationContext());
            AppEventsLogger.activateApp(this);
            // A VmPolicy built with no detect calls has no checks, so this replaces any current VM
            // policy with an empty one.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            // Runs before the audio managers are fetched. If it throws, the catch below skips the
            // rest, and audioManager and vAudioManager stay null.
            initApp();
            // BeautyApplication-wide speakerphone audio routing management.
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(false);
            vAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            vAudioManager.setSpeakerphoneOn(isSpeakerPhoneEnabled);
            // Only onActivityCreated and onActivityDestroyed do anything; together they keep
            // mActivity pointing at the most recently created activity.
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Clears the reference when any activity is destroyed, so getCurrentActivity
                    // returns null until another activity is created, even if an older one is
                    // still open.
                    mActivity.clear();
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Each new activity replaces the one held before.
                    mActivity = new WeakReference<Activity>(activity);

                }

            });
        } catch (Exception e) {
            // Any failure during start-up is logged here and the remaining steps are skipped.
            L.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /*
     * NetworkManager Initialization
     */
    public void initApp() {
        // Without the stored "isPermissionAlllowed" flag, no managers are created,
        // mFirebaseAnalytics stays null (so every logFirebase* method only writes to the local
        // log) and the hang-up receiver is never registered.
        if (SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isPermissionAlllowed", false)) {
            permissionProcess();
        }

    }

    /**
     * Creates the network, OAuth and communication managers, initialises Firebase and Analytics,
     * and registers hangupReciver. onTerminate's unregister relies on this having run.
     */
    public void permissionProcess() {
        NetworkManager.createInstance(this);
        OAuthManager.createInstance(this);
        FirebaseApp.initializeApp(this);
        OAuthManager.getInstance().initClient();
        CommunicationManager.createInstance(this);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // For Voice call hang up broadcast
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the receiver is registered as not exported, so "callhangup" is
            // accepted only from broadcasts the platform lets reach an unexported receiver, such
            // as this app's own.
            registerReceiver(hangupReciver, new IntentFilter("callhangup"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(hangupReciver, new IntentFilter("callhangup"));
        }

    }

    /**
     * Fetches a voice access token for the stored USER_UUID, stores it under "ACCESS_TOKEN_VOICE"
     * and registers for incoming calls with it. Without a stored identity nothing is requested,
     * and a failed request is only logged.
     */
    public void retrieveAccessToken() {
        // Get an access token from your server
        String identity = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", null);
        if (identity != null) {
            // The identity is appended to the query string as it is, without encoding.
            Ion.with(this).load(BeautyBuildConfig.TWILIO_ACCESS_TOKEN_SERVER_URL_AUDIO + "?identity=" + identity).asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String accessToken) {
                    if (e == null) {
                        L.d("VoiceCall", "Access token retrieved");
                        SecurePreferencesManager.getInstance().putString("ACCESS_TOKEN_VOICE", accessToken);
                        registerForCallInvites(accessToken);
                    } else {
                        L.d("VoiceCall", "Error retrieving access token. Unable to make calls");
                    }
                }
            });
        }
    }

    /**
     * Does the same as retrieveAccessToken but first shows the token-expired toast. The voice
     * listener calls it after a failed connect.
     */
    public void getVoiceCallAccessToken() {
        // Get an access token from your server
        Toast.makeText(getContext(), getString(R.string.token_expire), Toast.LENGTH_LONG).show();
        String identity = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", null);
        if (identity != null) {
            Ion.with(this).load(BeautyBuildConfig.TWILIO_ACCESS_TOKEN_SERVER_URL_AUDIO + "?identity=" + identity).asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String accessToken) {
                    if (e == null) {
                        L.d("VoiceCall", "Access token retrieved");
                        SecurePreferencesManager.getInstance().putString("ACCESS_TOKEN_VOICE", accessToken);
                        registerForCallInvites(accessToken);
                    } else {
                        L.d("VoiceCall", "Error retrieving access token. Unable to make calls");

                    }
                }
            });
        }
    }

    /*
     * Get an access token from your server by passing the username (identity) you wish to assign to the client
     */
    private void generateVideoToken(String identity) {
        // On success it stores the video token and connects to CurrentVideoRoom; on failure it
        // shows the expiry toast and hangs up the video call.
        Ion.with(this).load(String.format("%s?identity=%s", BeautyBuildConfig.TWILIO_ACCESS_TOKEN_SERVER, identity)).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String accessToken) {
                if (e == null) {
                    if (BeautyBuildConfig.BYE_PASS == 0) {
                        // When BYE_PASS is 0 the first character of the response body is dropped
                        // before storing, so a body "Xabc" is stored as "abc"; otherwise the body
                        // is stored unchanged.
                        SecurePreferencesManager.getInstance().putString("ACCESS_TOKEN_VIDEO", accessToken.substring(1));
                    } else {
                        SecurePreferencesManager.getInstance().putString("ACCESS_TOKEN_VIDEO", accessToken);
                    }
                    L.d("CallVideo", "Access token generated.");
                    // connectToRoom reads the token back from preferences, so the store above must
                    // happen first or it would fetch a token again.
                    connectToRoom(CurrentVideoRoom);

                } else {
                    Toast.makeText(getContext(), getString(R.string.token_expire), Toast.LENGTH_LONG).show();
                    L.d("CallVideo", getString(R.string.error_retrieving_access_token));
                    vCallHangUp(0);
                }
            }
        });
    }

    /*
     * Get an access token from your server by passing the username (identity) you wish to assign to the client
     */
    private void foreVideoTokkenGenarate(String identity) {
        // Prefetches a video token only when none is stored (null or empty). Unlike
        // generateVideoToken it never connects, and a failure is only logged.
        String Token = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ACCESS_TOKEN_VIDEO", null);
        if (Token == null || Token.isEmpty()) {
            Ion.with(this).load(String.format("%s?identity=%s", BeautyBuildConfig.TWILIO_ACCESS_TOKEN_SERVER, identity)).asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String accessToken) {
                    if (e == null) {
                        if (BeautyBuildConfig.BYE_PASS == 0) {
                            SecurePreferencesManager.getInstance().putString("ACCESS_TOKEN_VIDEO", accessToken.substring(1));
                        } else {
                            SecurePreferencesManager.getInstance().putString("ACCESS_TOKEN_VIDEO", accessToken);
                        }
                        L.d("CallVideo", "Access token generated.");
                    } else {
                        L.d("CallVideo", getString(R.string.error_retrieving_access_token));
                    }
                }
            });
        }
    }

    private void registerForCallInvites(final String accessToken) {
        // Registration needs both tokens: the voice access token passed in and the device's FCM
        // token, which is obtained asynchronously here.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    L.d(getClass().getSimpleName(), "Fetching FCM registration token failed" + task.getException());
                    return;
                }
                // Get new FCM registration token
                String deviceToken = task.getResult();
                L.e(getClass().getSimpleName(), "Device Token: " + deviceToken);
                if (deviceToken != null) {
                    L.d("VoiceCall", "Registering with FCM");
                    L.d("FCM Token :", deviceToken);
                    // The outcome arrives in registrationListener, which only logs success or the
                    // error code and message.
                    Voice.register(accessToken, Voice.RegistrationChannel.FCM, deviceToken, registrationListener());
                }
            }
        });
    }

    private RegistrationListener registrationListener() {
        return new RegistrationListener() {
            @Override
            public void onRegistered(String accessToken, String fcmToken) {
                L.d("VoiceCall", "Successfully registered FCM " + fcmToken);
            }

            @Override
            public void onError(RegistrationException error, String accessToken, String fcmToken) {
                String message = String.format("Registration Error: %d, %s", error.getErrorCode(), error.getMessage());
                L.d("VoiceCall", message);
            }
        };
    }

    /**
     * Reports voice call events as "appvoice" broadcasts whose "action" extra is "ringing",
     * "onconnectionfail", "onconnected" or, through callHangUp, "hangup".
     */
    private Call.Listener callListener() {
        return new Call.Listener() {
            @Override
            public void onRinging(Call call) {
                L.d(TAG, "Ringing");
                Intent vintent = new Intent("appvoice");
                vintent.putExtra("action", "ringing");
                sendBroadcast(vintent);
            }

            @Override
            public void onConnectFailure(Call call, CallException error) {
                // Releases voice audio focus, reports the failure, fetches a new voice token
                // (showing the expiry toast) and tears the call down through callHangUp.
                setAudioFocus(false);
                L.d(TAG, "Connect failure");
                String message = String.format("Call Error: %d, %s", error.getErrorCode(), error.getMessage());
                L.d(TAG, message);
                Intent vintent = new Intent("appvoice");
                vintent.putExtra("action", "onconnectionfail");
                sendBroadcast(vintent);
                getVoiceCallAccessToken();
                callHangUp();
            }

            @Override
            public void onConnected(Call call) {
                // Takes audio focus and switches to communication mode before storing the call and
                // announcing that it is connected.
                setAudioFocus(true);
                activeCall = call;
                Intent vintent = new Intent("appvoice");
                vintent.putExtra("action", "onconnected");
                sendBroadcast(vintent);
            }

            // The reconnect callbacks are empty, so no broadcast is sent and activeCall keeps the
            // same call.
            @Override
            public void onReconnecting(Call call, CallException twilioException) {
            }

            @Override
            public void onReconnected(Call call) {
            }

            @Override
            public void onDisconnected(Call call, CallException error) {
                setAudioFocus(false);
                L.d(TAG, "Disconnected");
                if (error != null) {
                    String message = String.format("Call Error: %d, %s", error.getErrorCode(), error.getMessage());
                    L.d(TAG, message);
                }
                // callHangUp disconnects activeCall if one is set, then broadcasts "hangup" and
                // restores the video-path audio state.
                callHangUp();

            }
        };
    }

    /**
     * The shared voice teardown. It also calls configureAudio(false); if no video call captured
     * audio state, that sets MODE_NORMAL and unmutes the microphone using the field defaults.
     */
    public void callHangUp() {
        disconnect();
        Intent vintent = new Intent("appvoice");
        vintent.putExtra("action", "hangup");
        sendBroadcast(vintent);
        configureAudio(false);
        stopFloatingWindow();
    }

    /**
     * Disconnects and forgets the active voice call; with none active it does nothing, so repeated
     * calls are harmless.
     */
    public void disconnect() {
        if (activeCall != null) {
            activeCall.disconnect();
            activeCall = null;
        }
    }

    /**
     * With true it saves the current mode, requests transient voice-communication focus and enters
     * MODE_IN_COMMUNICATION; with false it restores the saved mode and abandons focus. It does
     * nothing while audioManager is null.
     */
    private void setAudioFocus(boolean setFocus) {
        if (audioManager == null) {
            return;
        }
        if (setFocus) {
            savedAudioMode = audioManager.getMode();
            // Request audio focus before making any device switch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes playbackAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();

                // Delayed focus gain is accepted and the focus-change listener is empty, so losing
                // focus later changes nothing in this class.
                AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(playbackAttributes).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int i) {
                    }
                }).build();
                audioManager.requestAudioFocus(focusRequest);
            } else {
                audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int i) {
                    }
                }, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            /*
             * Use MODE_IN_COMMUNICATION as the default audio mode. It is required to be in this mode when playout and/or recording starts for optimal
             * performance and to ensure that the correct echo cancellation is used.
             */
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            // Restores the mode captured by the last setAudioFocus(true); if that never ran,
            // savedAudioMode still holds MODE_NORMAL.
            audioManager.setMode(savedAudioMode);
            audioManager.abandonAudioFocus(null);
        }
    }

    /*
     * Start connected to Room and capture and publish video
     */
    public void connectToRoom(String roomName) {
        // Stored first so that the token path below can come back here with the same room name.
        CurrentVideoRoom = roomName;
        try {
            accessToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ACCESS_TOKEN_VIDEO", null);
            // With a stored video token it configures audio and connects. Otherwise it fetches a
            // token, whose callback calls this method again; with no USER_UUID nothing happens.
            if (accessToken != null) {
                // Minimal network-quality reporting for both the local and the remote
                // participants.
                NetworkQualityConfiguration configuration = new NetworkQualityConfiguration(NetworkQualityVerbosity.NETWORK_QUALITY_VERBOSITY_MINIMAL, NetworkQualityVerbosity.NETWORK_QUALITY_VERBOSITY_MINIMAL);
                configureAudio(true);
                ConnectOptions.Builder connectOptionsBuilder = new ConnectOptions.Builder(accessToken).roomName(roomName).enableNetworkQuality(true).networkQualityConfiguration(configuration);
                if (localAudioTrack != null) {
                    connectOptionsBuilder.audioTracks(Collections.singletonList(localAudioTrack));
                }
                if (localVideoTrack != null) {
                    connectOptionsBuilder.videoTracks(Collections.singletonList(localVideoTrack));
                }
                // The codecs, encoding parameters and subscription flag come from public fields
                // that callers set beforehand.
                connectOptionsBuilder.preferAudioCodecs(Collections.singletonList(audioCodec)).preferVideoCodecs(Collections.singletonList(videoCodec)).encodingParameters(encodingParameters).enableAutomaticSubscription(enableAutomaticSubscription);
                // Video.connect returns before the room is joined, so the log line below runs
                // first; the outcome arrives later through roomListener.
                room = Video.connect(this, connectOptionsBuilder.build(), roomListener());
                L.d(TAG, "Room Connected");
            } else {
                String identity = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", null);
                if (identity != null) {
                    generateVideoToken(identity);
                }
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A callType of 2 broadcasts "vBusy", any other value "vHangup". The state is set to
     * DISCONNECTED before anything else, so a sendHangupPush made after this point sends nothing.
     */
    public void vCallHangUp(int callType) {
        VIDEO_IS_MUTED = false;
        CurrentVideoCallStatus = VIDEO_CALL_STATE.DISCONNECTED;
        try {
            if (mNotificationManager != null) {
                mNotificationManager.cancel(VIDEO_DOCTOR_NOTIFICATION_ID);
            }
            Intent intent = new Intent("roomlistnerReciver");
            if (callType == 2) {
                intent.putExtra("action", "vBusy");
            } else {
                intent.putExtra("action", "vHangup");
            }
            sendBroadcast(intent);
            stopFloatingWindow();
            configureAudio(false);
            // When the room reports the disconnect, onDisconnected calls this method again. room
            // is null by then, so that pass repeats the broadcast and audio restore but skips this
            // block.
            if (room != null) {
                room.disconnect();
                room = null;
            }
            if (localAudioTrack != null) {
                localAudioTrack = null;
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /*
     * Manage the BeautyApplication audio as you would during an audio/video chat. Before video conferencing starts ensure that the BeautyApplication volume
     * can be controlled by the volume buttons.
     */
    public void configureAudio(boolean enable) {
        if (enable) {
            if (!videoAudioConfigured) {
                // Capturing only on the first enable means a second enable in the same call (for
                // example after a token retry) cannot overwrite the saved state.
                previousAudioMode = vAudioManager.getMode();
                previousMicrophoneMute = vAudioManager.isMicrophoneMute();
                videoAudioConfigured = true;
            }
            // Request audio focus before making any device switch.
            requestAudioFocus();
            vAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);  // Enable and disable the microphone while a room connection is active.
            vAudioManager.setMicrophoneMute(false);
        } else {
            // Reset here so that the next call captures the state as it is then.
            videoAudioConfigured = false;
            vAudioManager.setMode(previousAudioMode);
            vAudioManager.abandonAudioFocus(null);
            vAudioManager.setMicrophoneMute(previousMicrophoneMute);
        }
    }

    /**
     * Requests transient focus for voice communication on vAudioManager. Before API 26 it uses the
     * older call with a null listener and the voice-call stream.
     */
    public void requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(playbackAttributes).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int i) {
                }
            }).build();
            vAudioManager.requestAudioFocus(focusRequest);
        } else {
            vAudioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /*
     * Room events listener
     */
    private Room.Listener roomListener() {
        // Maps each room event to CurrentVideoCallStatus and to a "roomlistnerReciver" broadcast
        // whose "action" extra names the event. Failure and disconnect paths also tear the call
        // down.
        return new Room.Listener() {
            @Override
            public void onConnected(Room room) {
                L.d(TAG, "onConnected");
                CurrentVideoCallStatus = VIDEO_CALL_STATE.CONNECTED;
                try {
                    // Kept separately from room, the handle that Video.connect returned.
                    localRoom = room;
                    Intent intent = new Intent("roomlistnerReciver");
                    intent.putExtra("action", "onConnected");
                    sendBroadcast(intent);
                } catch (Exception e) {
                    L.d(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onReconnecting(Room room, TwilioException e) {
                L.d(TAG, "onReconnecting");
                CurrentVideoCallStatus = VIDEO_CALL_STATE.RE_CONNECTING;
                Intent intent = new Intent("roomlistnerReciver");
                intent.putExtra("action", "onReconnecting");
                sendBroadcast(intent);
            }

            @Override
            public void onReconnected(Room room) {
                L.d(TAG, "onReconnected");
                // A reconnect goes back to IN_CALL, not CONNECTED.
                CurrentVideoCallStatus = VIDEO_CALL_STATE.IN_CALL;
                Intent intent = new Intent("roomlistnerReciver");
                intent.putExtra("action", "onReconnected");
                sendBroadcast(intent);
            }

            @Override
            public void onConnectFailure(Room room, TwilioException e) {
                L.d(TAG, "onConnectFailure");
                CurrentVideoCallStatus = VIDEO_CALL_STATE.DISCONNECTED;
                Intent intent = new Intent("roomlistnerReciver");
                intent.putExtra("action", "onConnectFailure");
                // The "data" extra carries the numeric error code.
                intent.putExtra("data", e.getCode());
                sendBroadcast(intent);
                String identity = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", null);
                if (identity != null) {
                    // For codes 20101 or 20104, or a message that equals "token" ignoring case, it
                    // fetches a new token and reconnects to CurrentVideoRoom. Any other error, or
                    // no stored identity, ends the call. The failure broadcast above is sent in
                    // both cases.
                    if (e.getCode() == 20101 || e.getCode() == 20104 || e.getMessage().equalsIgnoreCase("token")) {
                        generateVideoToken(identity);
                    } else {
                        vCallHangUp(0);
                    }
                } else {
                    vCallHangUp(0);
                }
            }

            @Override
            public void onDisconnected(Room room, TwilioException e) {
                L.d(TAG, "onDisconnected");
                // The room id is cleared, so a hang-up push sent later carries an empty "rId".
                VIDEO_ROOM_ID = "";
                CurrentVideoCallStatus = VIDEO_CALL_STATE.DISCONNECTED;
                Intent intent = new Intent("roomlistnerReciver");
                intent.putExtra("action", "onDisconnected");
                if (e != null) {
                    // The "msg" extra holds the exception message, or "Unknown Error." when there
                    // is no exception.
                    intent.putExtra("msg", "" + e.getMessage());
                } else {
                    intent.putExtra("msg", "Unknown Error.");
                }

                sendBroadcast(intent);
                vCallHangUp(0);
            }

            @Override
            public void onParticipantConnected(Room room, RemoteParticipant remoteParticipant) {
                L.d(TAG, "onParticipantConnected");
                // A joining participant moves the state to IN_CALL, the same as after a reconnect.
                addRemoteParticipant = remoteParticipant;
                CurrentVideoCallStatus = VIDEO_CALL_STATE.IN_CALL;
                Intent intent = new Intent("roomlistnerReciver");
                intent.putExtra("action", "onParticipantConnected");
                sendBroadcast(intent);
            }

            @Override
            public void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant) {
                L.d(TAG, "onParticipantDisconnected");
                // A participant leaving only records and broadcasts it; the state and the room
                // stay as they are.
                removeRemoteParticipant = remoteParticipant;
                Intent intent = new Intent("roomlistnerReciver");
                intent.putExtra("action", "onParticipantDisconnected");
                sendBroadcast(intent);
            }

            @Override
            public void onRecordingStarted(Room room) {
                /*
                 * Indicates when media shared to a Room is being recorded.
                 */
                L.d(TAG, "onRecordingStarted");
            }

            @Override
            public void onRecordingStopped(Room room) {
                /*
                 * Indicates when media shared to a Room is no longer being recorded.
                 */
                L.d(TAG, "onRecordingStopped");
            }

        };
    }

    /**
     * The platform calls onTerminate only in emulated processes, not on devices, so this
     * unregister cannot be relied on. The receiver is registered only once permissionProcess has
     * run.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and this catch covers that case.
            unregisterReceiver(hangupReciver);
        } catch (IllegalArgumentException e) {
            L.d(TAG, e.getMessage());
        }
    }

    /*
     * Receiver class
     */
    private BroadcastReceiver hangupReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on "callhangup", the action it was registered for, and ends the video call
            // through the static instance.
            String actionString = intent.getAction();
            if (actionString.equalsIgnoreCase("callhangup")) {
                BeautyApplication.getInstance().vCallHangUp(0);
            }

        }

    };

    /**
     * Restarts the count from now and clears the accumulated total. Removing a pending tick first
     * keeps two starts from running two tick chains; the first tick comes after one second.
     */
    public void startCallTimer() {
        startTime = SystemClock.uptimeMillis();
        timeSwapBuff = 0;
        if (updateTimerThread != null) {
            customHandler.removeCallbacks(updateTimerThread);
        }
        customHandler.postDelayed(updateTimerThread, 1000);

    }

    private Runnable updateTimerThread = new Runnable() {

        @Override
        public void run() {

            // The display uses only the time since the last start. For example 3,725,000 ms gives
            // 3725 s, then 62 min and 5 s, then 1 h and 2 min, shown as "01:02:05". Hours do not
            // wrap, so 100 h shows as "100:…".
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            // updatedTime is computed here, but the broadcast text is built from
            // timeInMilliseconds.
            updatedTime = timeSwapBuff + timeInMilliseconds;

            int secs = (int) (timeInMilliseconds / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            int hours = mins / 60;
            mins = mins % 60;

            String timerTxt = "" + String.format("%02d", hours) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", secs);
            Intent intent = new Intent("callTimer");
            intent.putExtra("time", timerTxt);

            sendBroadcast(intent);
            // Each tick reschedules itself one second later until stopCallTimer removes it.
            customHandler.postDelayed(this, 1000);
        }

    };

    /**
     * Adds the current elapsed time to timeSwapBuff, stops the ticks and also stops the floating
     * video service.
     */
    public void stopCallTimer() {
        if (updateTimerThread != null) {
            timeSwapBuff += timeInMilliseconds;
            customHandler.removeCallbacks(updateTimerThread);
        }
        stopFloatingWindow();
    }

    /**
     * Returns true only when the service was running and a stop was requested with an "action" of
     * "stop".
     */
    public boolean stopFloatingWindow() {

        if (Utilities.isMyServiceRunning(FloatingVideoService.class, this)) {
            Intent serviceStopIntent = new Intent(this, FloatingVideoService.class);
            serviceStopIntent.putExtra("action", "stop");
            stopService(serviceStopIntent);
            return true;
        }
        return false;
    }

    /**
     * "allow" and "deny" (ignoring case) are stored under the key "permisssion", spelled as given;
     * any other value goes under "data". A null data throws inside the try and is only logged.
     */
    public void logFirebaseEvent(String eventKey, String data) {
        try {
            Bundle bundle = new Bundle();
            if (data.equalsIgnoreCase("allow") || data.equalsIgnoreCase("deny")) {
                bundle.putString("permisssion", data);
            } else {
                bundle.putString("data", data);
            }
            L.d("Firebase Custom Event", eventKey);
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(eventKey, bundle);
            }

        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public void logFirebaseEvent(String eventKey, Bundle bundle) {
        try {
            L.d("Firebase Custom Event", eventKey);
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(eventKey, bundle);
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets the Analytics user id to value; userEventKey is only written to the local log.
     */
    public void logFirebaseUserIdEvent(String userEventKey, String value) {
        try {
            L.d("Firebase Custom Event", userEventKey);
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.setUserId(value);
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * eventKey is used as the user property name.
     */
    public void logFirebasesetUserProperty(String eventKey, String value) {
        try {
            L.d("Firebase Custom Event", eventKey);
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.setUserProperty(eventKey, value);
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Every value is cast to String. One non-string value throws before logEvent, so the whole
     * event is dropped; for {"a":"x","n":1} nothing is logged.
     */
    public void logFirebaseEventWithData(JSONObject jsonObject, String eventKey) {
        try {
            Bundle bundle = new Bundle();
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = (String) jsonObject.get(key);
                Log.i("Info", "Key: " + key + ", value: " + value);
                bundle.putString(key, value);
            }

            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(eventKey, bundle);
            }

        } catch (Exception e) {
            L.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Maps String, Integer, Double and Boolean values to typed Bundle entries, and arrays of
     * objects to an array of Bundles. Any other value type is skipped without an error.
     */
    public void logFirebaseWithJson(String eventKey, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Bundle bundle = new Bundle();
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // For example {"price":9.5,"qty":2,"id":12345678901} stores price as a double and
                // qty as an int, and leaves out id, because org.json parses that number as a Long.
                if (jsonObject.get(key) instanceof JSONArray) {
                    JSONArray jsonArr = (JSONArray) jsonObject.get(key);
                    Parcelable[] parcelables = new Parcelable[jsonArr.length()];
                    for (int i = 0; i < jsonArr.length(); i++) {
                        // Array elements must be JSON objects. Any other element makes
                        // getJSONObject throw a JSONException, the only exception caught, so the
                        // whole event is dropped.
                        JSONObject arrayItem = jsonArr.getJSONObject(i);
                        Bundle itemBundle = new Bundle();
                        Iterator itemKeys = arrayItem.keys();
                        while (itemKeys.hasNext()) {
                            String itemKey = (String) itemKeys.next();
                            if (arrayItem.get(itemKey) instanceof String) {
                                itemBundle.putString(itemKey, (String) arrayItem.get(itemKey));
                            } else if (arrayItem.get(itemKey) instanceof Integer) {
                                itemBundle.putInt(itemKey, (int) arrayItem.get(itemKey));
                            } else if (arrayItem.get(itemKey) instanceof Double) {
                                itemBundle.putDouble(itemKey, (double) arrayItem.get(itemKey));
                            } else if (arrayItem.get(itemKey) instanceof Boolean) {
                                itemBundle.putBoolean(itemKey, (boolean) arrayItem.get(itemKey));
                            }
                        }
                        parcelables[i] = itemBundle;
                    }
                    bundle.putParcelableArray(key, parcelables);
                } else if (jsonObject.get(key) instanceof String) {
                    bundle.putString(key, (String) jsonObject.get(key));
                } else if (jsonObject.get(key) instanceof Integer) {
                    bundle.putInt(key, (int) jsonObject.get(key));
                } else if (jsonObject.get(key) instanceof Double) {
                    bundle.putDouble(key, (double) jsonObject.get(key));
                } else if (jsonObject.get(key) instanceof Boolean) {
                    bundle.putBoolean(key, (boolean) jsonObject.get(key));
                }
            }

            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(eventKey, bundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs a screen_view event with the given name and the activity's canonical class name; a null
     * activity is only logged locally.
     */
    public void logFirebaseScreen(Activity activity, String screenName) {
        try {
            if (activity != null) {
                // Sets screen name.
                Bundle bundle = new Bundle();
                bundle.putString("screen_name", screenName);
                bundle.putString("screen_class", activity.getClass().getCanonicalName());
                L.d("Firebase Custom Screen", screenName);
                if (mFirebaseAnalytics != null) {
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
                }
            } else {
                L.d(TAG, "LogFirebaseScreen : " + activity);
            }

        } catch (Exception E) {
            L.d(TAG, E.getMessage());
            E.printStackTrace();
        }

    }

    /**
     * A weak reference, so the application never keeps a destroyed activity in memory.
     */
    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);

    public Activity getCurrentActivity() {
        return mActivity.get();
    }

    // Refresh the global token data
    public void refreshTokens(String type) {
        if (type.equalsIgnoreCase("TYPE_GLOBLE")) {
            SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", null);

        } else if (type.equalsIgnoreCase("TYPE_AUDIO")) {
            retrieveAccessToken();
        }

    }

    /**
     * Requests a new token on every call without checking for a stored one, and reports the result
     * through baseView when it is not null.
     */
    public void getJavaTokenIfMissed(final ApiCallback baseView) {
        // Let's set the java authentication token
        String sessionCID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // A missing or empty session id falls back to "1"; both push methods below use the same
        // rule.
        if (sessionCID == null || sessionCID.equalsIgnoreCase("")) {

            sessionCID = "1";
        }
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // baseView callbacks run on the UI thread.
        OAuthManager.getInstance().getApiService().getJavaAuthToken(sessionCID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<JavaAuthToken>() {
                    @Override
                    public void onSuccess(JavaAuthToken javaAuthToken) {

                        // Only a non-empty access token counts as success. Any other response
                        // reports the same error text as a network failure, so a caller cannot
                        // tell the two apart.
                        if (javaAuthToken != null && javaAuthToken.getResponse() != null && javaAuthToken.getResponse().getAccessToken() != null && !javaAuthToken.getResponse().getAccessToken().isEmpty()) {
                            SecurePreferencesManager.getInstance().putString("java_auth_access_token", javaAuthToken.getResponse().getAccessToken());
                            L.d("BeautyApplicationjavaAuthToken", "Java Access Token received");
                            if (baseView != null) {
                                baseView.onCallback("javaAuthToken", javaAuthToken);
                            }
                        } else {
                            L.d("BeautyApplicationjavaAuthToken", "Java Access Token Error");
                            if (baseView != null) {
                                baseView.onError("Java Access Token Error");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d("BeautyApplicationjavaAuthToken", "Java Access Token Error");
                        if (baseView != null) {
                            baseView.onError("Java Access Token Error");
                        }
                    }
                });
    }

    /**
     * Replaces any pending timer with one that ends the call after 90,000 ms (90 s). The Handler
     * is bound to the calling thread, which must have a Looper.
     */
    public void startAutoRejectTimer(final boolean isDoctor) {
        cancelAutoRejectTimer();
        autoCallHander = new Handler();
        autoCallHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The toast is shown only when the call is not already DISCONNECTED; the broadcast
                // and teardown below run either way.
                if (CurrentVideoCallStatus != VIDEO_CALL_STATE.DISCONNECTED) {
                    Toast.makeText(getApplicationContext(), getString(R.string.auto_rejected), Toast.LENGTH_LONG).show();
                }
                Intent intent = new Intent("roomlistnerReciver");
                intent.putExtra("action", "autoRejectBro");
                intent.putExtra("isDoctor", isDoctor);
                sendBroadcast(intent);
                // Must run before vCallHangUp, because sendHangupPush sends only while the state
                // is not DISCONNECTED, and vCallHangUp sets DISCONNECTED.
                sendHangupPush(false);
                vCallHangUp(0);
                try {
                    if (BeautyApplication.getInstance().callActivity != null) {
                        L.d(TAG, "VideoActivity Killed");
                        BeautyApplication.getInstance().callActivity.finish();
                    }
                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                }
                L.e(TAG, "auto_rejected");
                // Clears anything still queued on this handler once the timeout has run.
                if (autoCallHander != null) {
                    autoCallHander.removeCallbacksAndMessages(null);
                }
            }
        }, 90000L);
    }

    public void cancelAutoRejectTimer() {
        if (autoCallHander != null) {
            autoCallHander.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sends a "ring" push to the callee's uuid wrapped as {"type":"custom","data":{…}}. A null
     * callROOMDATA or a missing key throws, which is caught and only logged.
     */
    private void sendPushForRing() {
        try {
            String puid = callROOMDATA.getString("uuid");
            String roomName = VIDEO_ROOM_ID;
            String userName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", null);
            String userId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", "");
            String userRole = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
            String sessionCID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            if (sessionCID == null || sessionCID.equalsIgnoreCase("")) {
                sessionCID = "1";
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("aType", "video");
            jsonObject.addProperty("action", "ring");
            jsonObject.addProperty("uName", userName);
            jsonObject.addProperty("uId", userId);
            jsonObject.addProperty("uuid", puid);
            jsonObject.addProperty("rId", roomName);
            // The "time" field is the current epoch time in milliseconds, sent as a string.
            jsonObject.addProperty("time", String.valueOf(System.currentTimeMillis()));
            jsonObject.addProperty("doctorId", callROOMDATA.getString("doctorId"));
            jsonObject.addProperty("patientId", callROOMDATA.getString("patientId"));
            jsonObject.addProperty("consultId", callROOMDATA.getString("consultId"));
            // For a "DOCTOR" role, pUID is the other party's uuid; for any other role it is the
            // user's own id.
            if (userRole.equalsIgnoreCase("DOCTOR")) {
                jsonObject.addProperty("pUID",puid);
            }
            else
            {
                jsonObject.addProperty("pUID", userId);
            }
            JsonObject pushObject = new JsonObject();
            pushObject.addProperty("type", "custom");
            pushObject.add("data", jsonObject);
            Utilities.sendPushByUid("push", puid, pushObject.toString(), sessionCID);
        } catch (Exception e) {
            L.e(this.getClass(), e.getMessage());
        }
    }

    /**
     * Sends "busy" or "hangup" with the same payload shape as the ring push, but only while a call
     * is not DISCONNECTED and room data is present.
     */
    public void sendHangupPush(boolean isBusy) {
        try {
            if (CurrentVideoCallStatus != VIDEO_CALL_STATE.DISCONNECTED && callROOMDATA != null) {
                String puid = callROOMDATA.getString("uuid");
                String roomName = VIDEO_ROOM_ID;
                String userName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", null);
                String userId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", "");
                String userRole = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");
                String sessionCID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
                if (sessionCID == null || sessionCID.equalsIgnoreCase("")) {

                    sessionCID = "1";
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("aType", "video");
                if (isBusy) {
                    jsonObject.addProperty("action", "busy");
                } else {
                    jsonObject.addProperty("action", "hangup");
                }
                jsonObject.addProperty("uName", userName);
                jsonObject.addProperty("uId", userId);
                jsonObject.addProperty("time", String.valueOf(System.currentTimeMillis()));
                jsonObject.addProperty("doctorId", callROOMDATA.getString("doctorId"));
                jsonObject.addProperty("patientId", callROOMDATA.getString("patientId"));
                jsonObject.addProperty("consultId", callROOMDATA.getString("consultId"));
                jsonObject.addProperty("uuid", puid);
                jsonObject.addProperty("rId", roomName);
                if (userRole.equalsIgnoreCase("DOCTOR")) {
                    jsonObject.addProperty("pUID",puid);
                }
                else
                {
                    jsonObject.addProperty("pUID", userId);
                }
                JsonObject pushObject = new JsonObject();
                pushObject.addProperty("type", "custom");
                pushObject.add("data", jsonObject);
                Utilities.sendPushByUid("push", puid, pushObject.toString(), sessionCID);
            }
        } catch (Exception e) {
            L.e(this.getClass(), e.getMessage());
        }
    }

    private int notiId = 232;

    /**
     * Runs one task on a new four-thread pool, so the method returns at once and gives no
     * completion signal. The task reads original.jpg from mPath, composites the downloaded masks
     * into plain and dimmed "_c" JPEGs, and then writes beautified crops built from the
     * area1–area4 JPEGs, which must already be in mPath.
     */
    public void cropAndSaveDataInBackground(final QuickMeasureRetroModel quickMeasureRetroModel, final String mPath) {
        ExecutorService cropPool = Executors.newFixedThreadPool(4);
        cropPool.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    L.d("QMProfiler", "Crop, mask, Beautyfy downloaded java sever result images. and save in local. started...");
                    // RGB_565 uses 2 bytes per pixel instead of 4, halving decode memory for the
                    // photo, the masks and the overlays.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inDither = false;


                    File originalImagefile = new File(mPath + "/original.jpg");
                    String w1Mask = quickMeasureRetroModel.getW1ProcessedPath();
                    String w2Mask = quickMeasureRetroModel.getW2ProcessedPath();
                    String w3Mask = quickMeasureRetroModel.getW3ProcessedPath();
                    String p1Mask = quickMeasureRetroModel.getP1ProcessedPath();
                    String p4Mask = quickMeasureRetroModel.getP4ProcessedPath();
                    String spColor1Mask = quickMeasureRetroModel.getSpColor1ProcessedPath();
                    String spColor4Mask = quickMeasureRetroModel.getSpColor4ProcessedPath();
                    String outputU4Mask = quickMeasureRetroModel.getOutputU4ProcessedPath();
                    String outputRedMask = quickMeasureRetroModel.getOutputRedProcessedPath();
                    String outputAcneMask = quickMeasureRetroModel.getOutputAcneProcessedPath();
                    AreaRect rect1 = quickMeasureRetroModel.getRect1();
                    AreaRect rect2 = quickMeasureRetroModel.getRect2();
                    AreaRect rect3 = quickMeasureRetroModel.getRect3();
                    AreaRect rect4 = quickMeasureRetroModel.getRect4();
                    AreaRect rect5 = quickMeasureRetroModel.getRect5();

                    Bitmap orginalImageBitmap = BitmapFactory.decodeFile(originalImagefile.getPath(), options);
                    // Thirteen mutable ARGB_8888 copies are made because Canvas needs a mutable
                    // bitmap. At 1000×1000 pixels each copy takes 4 MB, so these alone take about
                    // 52 MB.
                    Bitmap wri = orginalImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap pore = orginalImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap spc = orginalImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap unc = orginalImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap wric = orginalImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap porec = orginalImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap spcc = orginalImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap uncc = orginalImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap red = orginalImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap redc = orginalImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap ac = orginalImageBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap acc = orginalImageBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    Bitmap origanlc = orginalImageBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    // The decoded photo is recycled once all copies exist and is not used again.
                    orginalImageBitmap.recycle();

                    File w1MaskFile = new File(w1Mask);
                    Bitmap w1MaskBitmap = BitmapFactory.decodeFile(w1MaskFile.getPath(), options);

                    File w2MaskFile = new File(w2Mask);
                    Bitmap w2MaskBitmap = BitmapFactory.decodeFile(w2MaskFile.getPath(), options);

                    File w3MaskFile = new File(w3Mask);
                    Bitmap w3MaskBitmap = BitmapFactory.decodeFile(w3MaskFile.getPath(), options);

                    File p1MaskFile = new File(p1Mask);
                    Bitmap p1MaskBitmap = BitmapFactory.decodeFile(p1MaskFile.getPath(), options);

                    File p4MaskFile = new File(p4Mask);
                    Bitmap p4MaskBitmap = BitmapFactory.decodeFile(p4MaskFile.getPath(), options);

                    File spColor1MaskFile = new File(spColor1Mask);
                    Bitmap spColor1MaskBitmap = BitmapFactory.decodeFile(spColor1MaskFile.getPath(), options);

                    File spColor4MaskFile = new File(spColor4Mask);
                    Bitmap spColor4MaskBitmap = BitmapFactory.decodeFile(spColor4MaskFile.getPath(), options);

                    File outputU4MaskFile = new File(outputU4Mask);
                    Bitmap outputU4MaskBitmap = BitmapFactory.decodeFile(outputU4MaskFile.getPath(), options);

                    File outputRedMaskFile = new File(outputRedMask);
                    Bitmap outputRedMaskBitmap = BitmapFactory.decodeFile(outputRedMaskFile.getPath(), options);

                    File outputAcneMaskFile = new File(outputAcneMask);
                    Bitmap outputAcneMaskBitmap = BitmapFactory.decodeFile(outputAcneMaskFile.getPath(), options);

                    Paint paint = new Paint();
                    // setAlpha(170) overrides the colour's own alpha, making the wash about 67%
                    // opaque (170/255) in the dimmed "_c" images.
                    paint.setColor(getResources().getColor(R.color.transparent_dark_qm));
                    paint.setAlpha(170);


                    Bitmap foreheadOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.forehead_transparent, options);
                    Bitmap spColorOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.output_sp_color, options);
                    Bitmap u4Overlay = BitmapFactory.decodeResource(getResources(), R.drawable.output_u_four, options);
                    Bitmap poreOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.pore_transparent, options);
                    Bitmap rightEyeOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.righteye_transparent, options);

                    Bitmap foreheadDarkOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.forehead_transparent_c, options);
                    Bitmap spColorDarkOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.output_sp_color_c, options);
                    Bitmap u4DarkOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.output_u_four_c, options);
                    Bitmap poreDarkOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.pore_transparent_c, options);
                    Bitmap rightEyeDarkOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.righteye_transparent_c, options);


                    // Crop wirinkal -------------------------

                    Canvas canvas = new Canvas(wri);
                    // Each whole mask is stretched into its area rectangle (x, y, x+width,
                    // y+height); for x=100, y=50, width=200, height=80 the target is (100, 50,
                    // 300, 130). The masks are decoded without alpha, so they fully cover their
                    // areas.
                    canvas.drawBitmap(w1MaskBitmap, null, new Rect(rect1.getX(), rect1.getY(), rect1.getX() + rect1.getWidth(), rect1.getY() + rect1.getHeight()), null);
                    canvas.drawBitmap(w2MaskBitmap, null, new Rect(rect2.getX(), rect2.getY(), rect2.getX() + rect2.getWidth(), rect2.getY() + rect2.getHeight()), null);
                    canvas.drawBitmap(w3MaskBitmap, null, new Rect(rect3.getX(), rect3.getY(), rect3.getX() + rect3.getWidth(), rect3.getY() + rect3.getHeight()), null);
                    // The overlays are drawn after the masks so they sit on top; the darkened
                    // "_c" images use the dark overlays instead.
                    canvas.drawBitmap(foreheadOverlay, null, new Rect(rect1.getX(), rect1.getY(), rect1.getX() + rect1.getWidth(), rect1.getY() + rect1.getHeight()), null);
                    canvas.drawBitmap(rightEyeOverlay, null, new Rect(rect2.getX(), rect2.getY(), rect2.getX() + rect2.getWidth(), rect2.getY() + rect2.getHeight()), null);
                    canvas.drawBitmap(rightEyeOverlay, null, new Rect(rect3.getX(), rect3.getY(), rect3.getX() + rect3.getWidth(), rect3.getY() + rect3.getHeight()), null);


                    saveBitmap(wri, mPath + "/wrinkal.jpg");


                    canvas = new Canvas(wric);
                    // The wash is drawn over the whole image first, so in the "_c" version only
                    // the mask areas drawn on top stay at full brightness.
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
                    canvas.drawBitmap(w1MaskBitmap, null, new Rect(rect1.getX(), rect1.getY(), rect1.getX() + rect1.getWidth(), rect1.getY() + rect1.getHeight()), null);
                    canvas.drawBitmap(w2MaskBitmap, null, new Rect(rect2.getX(), rect2.getY(), rect2.getX() + rect2.getWidth(), rect2.getY() + rect2.getHeight()), null);
                    canvas.drawBitmap(w3MaskBitmap, null, new Rect(rect3.getX(), rect3.getY(), rect3.getX() + rect3.getWidth(), rect3.getY() + rect3.getHeight()), null);
                    canvas.drawBitmap(foreheadDarkOverlay, null, new Rect(rect1.getX(), rect1.getY(), rect1.getX() + rect1.getWidth(), rect1.getY() + rect1.getHeight()), null);
                    canvas.drawBitmap(rightEyeDarkOverlay, null, new Rect(rect2.getX(), rect2.getY(), rect2.getX() + rect2.getWidth(), rect2.getY() + rect2.getHeight()), null);
                    canvas.drawBitmap(rightEyeDarkOverlay, null, new Rect(rect3.getX(), rect3.getY(), rect3.getX() + rect3.getWidth(), rect3.getY() + rect3.getHeight()), null);
                    saveBitmap(wric, mPath + "/wrinkal_c.jpg");
                    // Crop pore ------------------------------
                    Canvas canvasPore = new Canvas(pore);
                    canvasPore.drawBitmap(p1MaskBitmap, null, new Rect(rect1.getX(), rect1.getY(), rect1.getX() + rect1.getWidth(), rect1.getY() + rect1.getHeight()), null);
                    canvasPore.drawBitmap(p4MaskBitmap, null, new Rect(rect4.getX(), rect4.getY(), rect4.getX() + rect4.getWidth(), rect4.getY() + rect4.getHeight()), null);
                    canvasPore.drawBitmap(foreheadOverlay, null, new Rect(rect1.getX(), rect1.getY(), rect1.getX() + rect1.getWidth(), rect1.getY() + rect1.getHeight()), null);
                    canvasPore.drawBitmap(poreOverlay, null, new Rect(rect4.getX(), rect4.getY(), rect4.getX() + rect4.getWidth(), rect4.getY() + rect4.getHeight()), null);
                    saveBitmap(pore, mPath + "/pore.jpg");

                    Canvas canvasPorec = new Canvas(porec);

                    canvasPorec.drawRect(0, 0, canvasPorec.getWidth(), canvasPorec.getHeight(), paint);
                    canvasPorec.drawBitmap(p1MaskBitmap, null, new Rect(rect1.getX(), rect1.getY(), rect1.getX() + rect1.getWidth(), rect1.getY() + rect1.getHeight()), null);
                    canvasPorec.drawBitmap(p4MaskBitmap, null, new Rect(rect4.getX(), rect4.getY(), rect4.getX() + rect4.getWidth(), rect4.getY() + rect4.getHeight()), null);
                    canvasPorec.drawBitmap(foreheadDarkOverlay, null, new Rect(rect1.getX(), rect1.getY(), rect1.getX() + rect1.getWidth(), rect1.getY() + rect1.getHeight()), null);
                    canvasPorec.drawBitmap(poreDarkOverlay, null, new Rect(rect4.getX(), rect4.getY(), rect4.getX() + rect4.getWidth(), rect4.getY() + rect4.getHeight()), null);
                    saveBitmap(porec, mPath + "/pore_c.jpg");

                    Canvas canvasSPc = new Canvas(spc);
                    // The spot images use only the first spot mask in area five, with no overlay.
                    canvasSPc.drawBitmap(spColor1MaskBitmap, null, new Rect(rect5.getX(), rect5.getY(), rect5.getX() + rect5.getWidth(), rect5.getY() + rect5.getHeight()), null);
                    saveBitmap(spc, mPath + "/spot.jpg");

                    Canvas canvasSPcc = new Canvas(spcc);
                    canvasSPcc.drawRect(0, 0, canvasSPcc.getWidth(), canvasSPcc.getHeight(), paint);
                    canvasSPcc.drawBitmap(spColor1MaskBitmap, null, new Rect(rect5.getX(), rect5.getY(), rect5.getX() + rect5.getWidth(), rect5.getY() + rect5.getHeight()), null);
                    saveBitmap(spcc, mPath + "/spot_c.jpg");

                    Canvas canvasUC = new Canvas(unc);
                    canvasUC.drawBitmap(outputU4MaskBitmap, null, new Rect(rect4.getX(), rect4.getY(), rect4.getX() + rect4.getWidth(), rect4.getY() + rect4.getHeight()), null);
                    canvasUC.drawBitmap(u4Overlay, null, new Rect(rect4.getX(), rect4.getY(), rect4.getX() + rect4.getWidth(), rect4.getY() + rect4.getHeight()), null);
                    saveBitmap(unc, mPath + "/unite.jpg");

                    Canvas canvasUCC = new Canvas(uncc);
                    canvasUCC.drawRect(0, 0, canvasUCC.getWidth(), canvasUCC.getHeight(), paint);
                    canvasUCC.drawBitmap(outputU4MaskBitmap, null, new Rect(rect4.getX(), rect4.getY(), rect4.getX() + rect4.getWidth(), rect4.getY() + rect4.getHeight()), null);
                    canvasUCC.drawBitmap(u4DarkOverlay, null, new Rect(rect4.getX(), rect4.getY(), rect4.getX() + rect4.getWidth(), rect4.getY() + rect4.getHeight()), null);
                    saveBitmap(uncc, mPath + "/unite_c.jpg");

                    Canvas canvasRedc = new Canvas(red);
                    // The photo copy is erased to white, so the redness image shows only the mask
                    // on a white background.
                    red.eraseColor(Color.WHITE);
                    canvasRedc.drawBitmap(outputRedMaskBitmap, null, new Rect(rect5.getX(), rect5.getY(), rect5.getX() + rect5.getWidth(), rect5.getY() + rect5.getHeight()), null);
                    saveBitmap(red, mPath + "/redness.jpg");

                    // For the dimmed redness image, the wash goes over white, giving a grey
                    // background around the mask.
                    redc.eraseColor(Color.WHITE);
                    Canvas canvasRedcc = new Canvas(redc);
                    canvasRedcc.drawRect(0, 0, canvasRedcc.getWidth(), canvasRedcc.getHeight(), paint);
                    canvasRedcc.drawBitmap(outputRedMaskBitmap, null, new Rect(rect5.getX(), rect5.getY(), rect5.getX() + rect5.getWidth(), rect5.getY() + rect5.getHeight()), null);
                    saveBitmap(redc, mPath + "/redness_c.jpg");

                    Canvas canvasAcc = new Canvas(ac);
                    canvasAcc.drawBitmap(outputAcneMaskBitmap, null, new Rect(rect5.getX(), rect5.getY(), rect5.getX() + rect5.getWidth(), rect5.getY() + rect5.getHeight()), null);
                    saveBitmap(ac, mPath + "/acne.jpg");

                    Canvas canvasACCc = new Canvas(acc);
                    canvasACCc.drawRect(0, 0, canvasACCc.getWidth(), canvasACCc.getHeight(), paint);
                    canvasACCc.drawBitmap(outputAcneMaskBitmap, null, new Rect(rect5.getX(), rect5.getY(), rect5.getX() + rect5.getWidth(), rect5.getY() + rect5.getHeight()), null);
                    saveBitmap(acc, mPath + "/acne_c.jpg");

                    Canvas origanlcC = new Canvas(origanlc);
                    // This copy only gets the wash, giving a dimmed version of the plain photo.
                    origanlcC.drawRect(0, 0, origanlcC.getWidth(), origanlcC.getHeight(), paint);
                    saveBitmap(origanlc, mPath + "/orignial_c.jpg");


                    // area1.jpg is read twice (for W1 and P1) and area4.jpg twice (for P4 and U4),
                    // so each beautify call starts from an unmodified crop. A missing file decodes
                    // to null, beautify then throws, and none of the "_b" files are written.
                    File w1AreaFile = new File(mPath + "/area1.jpg");
                    Bitmap w1Area = BitmapFactory.decodeFile(w1AreaFile.getPath());
                    // The type selects the beautify parameters: 5, 6 and 7 are W1–W3, 3 is P1, 4
                    // is P4 and 2 is U4. The W and P crops must match their mask's size for the
                    // weighted blend.
                    Bitmap w1Beautified = beautify(w1Area,w1MaskBitmap,5);


                    File w2AreaFile = new File(mPath + "/area2.jpg");
                    Bitmap w2Area = BitmapFactory.decodeFile(w2AreaFile.getPath());
                    Bitmap w2Beautified = beautify(w2Area,w2MaskBitmap,6);


                    File w3AreaFile = new File(mPath + "/area3.jpg");
                    Bitmap w3Area = BitmapFactory.decodeFile(w3AreaFile.getPath());
                    Bitmap w3Beautified = beautify(w3Area,w3MaskBitmap,7);


                    File p1AreaFile = new File(mPath + "/area1.jpg");
                    Bitmap p1Area = BitmapFactory.decodeFile(p1AreaFile.getPath());
                    Bitmap p1Beautified = beautify(p1Area,p1MaskBitmap,3);


                    File p4AreaFile = new File(mPath + "/area4.jpg");
                    Bitmap p4Area = BitmapFactory.decodeFile(p4AreaFile.getPath());
                    Bitmap p4Beautified = beautify(p4Area,p4MaskBitmap,4);

                    File u4AreaFile = new File(mPath + "/area4.jpg");
                    Bitmap u4Area = BitmapFactory.decodeFile(u4AreaFile.getPath());
                    Bitmap u4Beautified = beautify(u4Area,outputU4MaskBitmap,2);

                    // All beautify calls run before any of these saves.
                    saveBitmap(w1Beautified, mPath + "/wrinkal_b1.jpg");
                    saveBitmap(w2Beautified, mPath + "/wrinkal_b2.jpg");
                    saveBitmap(w3Beautified, mPath + "/wrinkal_b3.jpg");
                    saveBitmap(p1Beautified, mPath + "/pore_b1.jpg");
                    saveBitmap(p4Beautified, mPath + "/pore_b4.jpg");
                    saveBitmap(u4Beautified, mPath + "/unite_b4.jpg");

                    // The recycles run only on success; if an exception occurs earlier, the catch
                    // skips them.
                    w1Area.recycle();
                    w2Area.recycle();
                    w3Area.recycle();
                    p1Area.recycle();
                    p4Area.recycle();
                    u4Area.recycle();

                    w1Beautified.recycle();
                    w2Beautified.recycle();
                    w3Beautified.recycle();
                    p1Beautified.recycle();
                    p4Beautified.recycle();
                    u4Beautified.recycle();

                    w1MaskBitmap.recycle();
                    w2MaskBitmap.recycle();
                    w3MaskBitmap.recycle();
                    p1MaskBitmap.recycle();
                    p4MaskBitmap.recycle();
                    spColor1MaskBitmap.recycle();
                    spColor4MaskBitmap.recycle();
                    outputU4MaskBitmap.recycle();
                    outputRedMaskBitmap.recycle();
                    outputAcneMaskBitmap.recycle();


                    foreheadOverlay.recycle();
                    spColorOverlay.recycle();
                    u4Overlay.recycle();
                    poreOverlay.recycle();
                    rightEyeOverlay.recycle();

                    foreheadDarkOverlay.recycle();
                    spColorDarkOverlay.recycle();
                    u4DarkOverlay.recycle();
                    poreDarkOverlay.recycle();
                    rightEyeDarkOverlay.recycle();
                    L.d("QMProfiler", "Crop, mask, Beautyfy downloaded java sever result images. and save in local. finished.");

                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, e.getMessage());
                }

            }
        });
        // No further tasks are accepted, the queued task still runs, and the pool's threads end
        // once it finishes.
        cropPool.shutdown();

    }

    /**
     * Compresses to JPEG at quality 100 in memory and then writes the file; an existing file is
     * overwritten. IO errors are only logged.
     */
    private void saveBitmap(Bitmap finalBitmap, String image_name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File file = new File(image_name);
        try {
            file.createNewFile();
            Log.e("createNewFile", "True");
            FileOutputStream fo = new FileOutputStream(file);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Image", e.getMessage());
        }
    }

    /**
     * Copies both inputs to ARGB_8888 so bitmapToMat gives four-channel RGBA Mats. The mask's
     * green channel is turned into a binary mask and combined with the photo in BGR order. A type
     * outside 0–7 leaves image empty, so the final conversion fails.
     */
    private Bitmap beautify(Bitmap cRefrenceImagebitmap, Bitmap mask, int type) {

        cRefrenceImagebitmap = cRefrenceImagebitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap maskBitmap = mask.copy(Bitmap.Config.ARGB_8888, true);


        Mat imageMat = new Mat();
        Mat maskMat = new Mat();
        Utils.bitmapToMat(cRefrenceImagebitmap, imageMat);
        Utils.bitmapToMat(maskBitmap, maskMat);

        List<Mat> maskRGB= new ArrayList<Mat>();
        Core.split(maskMat, maskRGB);


        Mat imageBGRMat = new Mat();
        Imgproc.cvtColor(imageMat, imageBGRMat, Imgproc.COLOR_RGBA2BGR);


        Mat binaryMask= new  Mat();
        Mat image = new  Mat();

        if(type ==5){
            weight_blur_size = 51;
            gaussian_sigma_x = 7;
            gaussian_sigma_y = 7;
            amplify_value = 4f;
            max_value = 1f;
            refine_blur_size = 51;
            // A threshold of 0 with THRESH_BINARY sets every green value above 0 to 255 and leaves
            // 0 at 0.
            Imgproc.threshold(maskRGB.get(1), binaryMask, 0, 255, Imgproc.THRESH_BINARY);
            image = beautify_category(imageBGRMat, binaryMask, "W1");
        }

        if(type ==6){
            weight_blur_size = 51;
            gaussian_sigma_x = 7;
            gaussian_sigma_y = 7;
            amplify_value = 4f;
            max_value = 1f;
            refine_blur_size = 51;
            Imgproc.threshold(maskRGB.get(1), binaryMask, 0, 255, Imgproc.THRESH_BINARY);
            image = beautify_category(imageBGRMat, binaryMask, "W2");
        }


        if(type ==7){
            weight_blur_size = 51;
            gaussian_sigma_x = 7;
            gaussian_sigma_y = 7;
            amplify_value = 4f;
            max_value = 1f;
            refine_blur_size = 51;
            Imgproc.threshold(maskRGB.get(1), binaryMask, 0, 255, Imgproc.THRESH_BINARY);
            image = beautify_category(imageBGRMat, binaryMask, "W3");
        }

        if(type ==3){
            weight_blur_size = 153;
            gaussian_sigma_x = 51;
            gaussian_sigma_y = 51;
            amplify_value = 5f;
            max_value = 1f;
            refine_blur_size = 51;
            Imgproc.threshold(maskRGB.get(1), binaryMask, 0, 255, Imgproc.THRESH_BINARY);
            image = beautify_category(imageBGRMat, binaryMask, "P1");
        }

        if(type ==4){
            weight_blur_size = 153;
            gaussian_sigma_x = 51;
            gaussian_sigma_y = 51;
            amplify_value = 5f;
            max_value = 1f;
            refine_blur_size = 51;
            Imgproc.threshold(maskRGB.get(1), binaryMask, 0, 255, Imgproc.THRESH_BINARY);
            image = beautify_category(imageBGRMat, binaryMask, "P4");
        }

        if(type ==0){
            weight_blur_size = 51;
            gaussian_sigma_x = 11;
            gaussian_sigma_y = 11;
            amplify_value = 10f;
            max_value = 1f;
            refine_blur_size = 51;
            Imgproc.threshold(maskRGB.get(1), binaryMask, 0, 255, Imgproc.THRESH_BINARY);
            image = beautify_category(imageBGRMat, binaryMask, "SP1");
        }

        if(type ==1){
            weight_blur_size = 51;
            gaussian_sigma_x = 11;
            gaussian_sigma_y = 11;
            amplify_value = 10f;
            max_value = 1f;
            refine_blur_size = 51;
            Imgproc.threshold(maskRGB.get(1), binaryMask, 0, 255, Imgproc.THRESH_BINARY);
            image = beautify_category(imageBGRMat, binaryMask, "SP4");
        }

        if(type ==2){
            weight_blur_size = 153;
            gaussian_sigma_x = 51;
            gaussian_sigma_y = 51;
            amplify_value = 100f;
            max_value = 1f;
            refine_blur_size = 51;
            Imgproc.threshold(maskRGB.get(1), binaryMask, 0, 255, Imgproc.THRESH_BINARY);
            image = beautify_category(imageBGRMat, binaryMask, "U4");
        }

        Mat temp = new Mat();
        // Converts back from BGR to RGBA, the layout matToBitmap writes into an ARGB_8888 bitmap.
        Imgproc.cvtColor(image, temp, Imgproc.COLOR_BGR2RGBA);
        Bitmap mBm = Bitmap.createBitmap(temp.cols(), temp.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(temp, mBm);
        return mBm;
    }

    /**
     * Turns a binary mask into a three-channel float weight in 0–1. The mask is blurred,
     * multiplied by amplify_value and capped at max_value. For example, a blurred edge value of
     * 0.1 times 4 gives 0.4, while 0.5 times 4 is capped at 1, so amplifying widens the
     * full-weight zone.
     */
    private Mat genWeight(Mat mat) {

        List<Mat> maskRGB= new ArrayList<Mat>();
        maskRGB.add(mat);
        maskRGB.add(mat);
        maskRGB.add(mat);

        Mat maskRGBM = new  Mat();
        Mat maskN = new  Mat();
        Core.merge(maskRGB,maskRGBM);
        maskRGBM.convertTo(maskN, CvType.CV_32FC3, 1/255.0);

        // GaussianBlur needs an odd positive kernel size; 51 and 153 both are.
        Imgproc.GaussianBlur(maskN,maskN,new Size(weight_blur_size, weight_blur_size), gaussian_sigma_x, gaussian_sigma_y);

        Mat amplified = new  Mat();

        Core.multiply(maskN,new Scalar(amplify_value,amplify_value,amplify_value), amplified);

        // Clamp the amplified weight to max_value
        Imgproc.threshold(amplified, maskN, max_value, max_value, Imgproc.THRESH_TRUNC);


        return maskN;

    }

    /**
     * Works in 8-bit HSV, where hue runs from 0 to 179. It averages the hue of pixels whose hue is
     * in 0–35 and sets the whole channel to that mean, so saturation and value are kept while the
     * hue becomes one value.
     */
    private Mat refineImageU(Mat mat) {
        Mat matHSV = new Mat();
        Imgproc.cvtColor(mat, matHSV, Imgproc.COLOR_BGR2HSV);

        List<Mat> hsvChannels= new ArrayList<Mat>();
        Core.split(matHSV, hsvChannels);


        Mat mask = new Mat(matHSV.size(), CvType.CV_8UC1);
        Core.inRange(hsvChannels.get(0), new Scalar(0), new Scalar(35), mask);


        Scalar meanHue = Core.mean(hsvChannels.get(0), mask);
        Scalar  unitScale = new Scalar(1.0f);

        Mat hueChannel = hsvChannels.get(0);
        // Overwrites the hue channel in place. hueChannel is the same Mat as hsvChannels.get(0), so
        // the list already holds the flat hue.
        hueChannel.setTo(meanHue);
        Mat flatHue = new Mat();
        // Multiplying by 1.0 gives a separate Mat holding the flat hue, which replaces the first
        // channel before merging.
        Core.multiply(hsvChannels.get(0), unitScale, flatHue);
        hsvChannels.set(0,flatHue);

        Mat mergedHsv = new Mat();

        List<Mat> channelsToMerge= new ArrayList<Mat>();
        channelsToMerge.add(hsvChannels.get(0));
        channelsToMerge.add(hsvChannels.get(1));
        channelsToMerge.add(hsvChannels.get(2));

        Core.merge(channelsToMerge,mergedHsv);


        Mat resultBgr = new Mat();

        Imgproc.cvtColor(mergedHsv, resultBgr, Imgproc.COLOR_HSV2BGR);

        return  resultBgr;

    }

    /**
     * Median-blurs with an aperture of refine_blur_size and blends per pixel as blur·w +
     * original·(1−w). For w=0.4, blur 100 and original 200 this gives 40+120 = 160. maskN must
     * match the image's size.
     */
    private Mat refineImage(Mat referenceImage, Mat maskN) {
        Mat medianBlur = new Mat();
        Mat medianBlurFloat = new Mat();
        Imgproc.medianBlur(referenceImage, medianBlur, refine_blur_size);
        medianBlur.convertTo(medianBlurFloat, CvType.CV_32FC3, 1/255.0);
        Mat referenceFloat = new  Mat();
        referenceImage.convertTo(referenceFloat, CvType.CV_32FC3, 1/255.0);
        Mat blended = new  Mat();
        Mat inverseWeight = new  Mat();

        List<Mat> onesChannels= new ArrayList<Mat>();
        // A three-channel Mat of ones the size of the mask, from which the weight is subtracted.
        Mat ones = Mat.ones(maskN.size(),CvType.CV_32FC1);
        onesChannels.add(ones);
        onesChannels.add(ones);
        onesChannels.add(ones);

        Core.merge(onesChannels, inverseWeight);

        // Inverse weight: 1 - mask
        Core.subtract(inverseWeight, maskN, inverseWeight);

        // Blend the blurred image by the weight and the original by the inverse weight
        Core.add(medianBlurFloat.mul(maskN), referenceFloat.mul(inverseWeight), blended);

        Mat result = new Mat();
        // Scales the 0–1 floats back to 0–255; values outside the 8-bit range are clamped.
        blended.convertTo(result, CvType.CV_8UC3,255);


        return result;

    }

    /**
     * The weight is always computed. The "U4" label, passed as the same literal by every caller
     * here, selects the hue flattening and ignores the weight; every other label uses the weighted
     * median blend.
     */
    private Mat beautify_category(Mat referenceImage, Mat maskN, String label) {

        Mat weight = genWeight(maskN);
        Mat image;
        if(label =="U4"){
            image = refineImageU(referenceImage);
        }else{
            image = refineImage(referenceImage,weight);

        }
        return image;
    }



    /**
     * Applies all the categories to one full photo, each inside its area rectangle: U4, P1, P4,
     * W1, W2, W3, SP1, SP4. Later steps work on earlier results, so area one gets P1, then W1,
     * then SP1, and the combined bitmap is returned without saving.
     */
    private Bitmap beautificationAll(String mPath,Bitmap p1MaskBitmap,Bitmap w1MaskBitmap, Bitmap spColor1MaskBitmap, Bitmap w2MaskBitmap, Bitmap w3MaskBitmap, Bitmap outputU4MaskBitmap, Bitmap p4MaskBitmap, Bitmap spColor4MaskBitmap, final QuickMeasureRetroModel quickMeasureRetroModel) {


        File originalImagefile = new File(mPath+"/original.jpg");
        Bitmap cRefrenceImagebitmap = BitmapFactory.decodeFile(originalImagefile.getPath());
        cRefrenceImagebitmap = cRefrenceImagebitmap.copy(Bitmap.Config.ARGB_8888, true);


        Bitmap p1MaskCopy = p1MaskBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap w1MaskCopy = w1MaskBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap spColor1MaskCopy = spColor1MaskBitmap.copy(Bitmap.Config.ARGB_8888, true);


        Bitmap w2MaskCopy = w2MaskBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap w3MaskCopy = w3MaskBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap outputU4MaskCopy = outputU4MaskBitmap.copy(Bitmap.Config.ARGB_8888, true);

        Bitmap p4MaskCopy = p4MaskBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap spColor4MaskCopy = spColor4MaskBitmap.copy(Bitmap.Config.ARGB_8888, true);


        Mat im = new Mat();
        Utils.bitmapToMat(cRefrenceImagebitmap, im);
        Mat maskP1 = new Mat();
        Utils.bitmapToMat(p1MaskCopy, maskP1);
        Mat maskW1 = new Mat();
        Utils.bitmapToMat(w1MaskCopy, maskW1);
        Mat maskSpColor1 = new Mat();
        Utils.bitmapToMat(spColor1MaskCopy, maskSpColor1);
        Mat maskW2 = new Mat();
        Utils.bitmapToMat(w2MaskCopy, maskW2);
        Mat maskW3 = new Mat();
        Utils.bitmapToMat(w3MaskCopy, maskW3);
        Mat maskU4 = new Mat();
        Utils.bitmapToMat(outputU4MaskCopy, maskU4);

        Mat maskP4 = new Mat();
        Utils.bitmapToMat(p4MaskCopy, maskP4);
        Mat maskSpColor4 = new Mat();
        Utils.bitmapToMat(spColor4MaskCopy, maskSpColor4);


        Mat im_bgr = new Mat();
        Imgproc.cvtColor(im, im_bgr, Imgproc.COLOR_RGBA2BGR);

        org.opencv.core.Rect rect1C = new org.opencv.core.Rect(quickMeasureRetroModel.getRect1().getX(),quickMeasureRetroModel.getRect1().getY(),quickMeasureRetroModel.getRect1().getWidth(),quickMeasureRetroModel.getRect1().getHeight());
        org.opencv.core.Rect rect2C = new org.opencv.core.Rect(quickMeasureRetroModel.getRect2().getX(),quickMeasureRetroModel.getRect2().getY(),quickMeasureRetroModel.getRect2().getWidth(),quickMeasureRetroModel.getRect2().getHeight());
        org.opencv.core.Rect rect3C = new org.opencv.core.Rect(quickMeasureRetroModel.getRect3().getX(),quickMeasureRetroModel.getRect3().getY(),quickMeasureRetroModel.getRect3().getWidth(),quickMeasureRetroModel.getRect3().getHeight());
        org.opencv.core.Rect rect4C = new org.opencv.core.Rect(quickMeasureRetroModel.getRect4().getX(),quickMeasureRetroModel.getRect4().getY(),quickMeasureRetroModel.getRect4().getWidth(),quickMeasureRetroModel.getRect4().getHeight());

        List<Mat> maskRGB= new ArrayList<Mat>();
        Mat result = new  Mat();
        Mat mask = new  Mat();
        Mat roi = new  Mat();


        // The ROI is a view that shares pixels with im_bgr, so each rectangle must lie inside the
        // image.
        roi = new Mat(im_bgr,rect4C);

        weight_blur_size = 153;
        gaussian_sigma_x = 51;
        gaussian_sigma_y = 51;
        amplify_value = 100f;
        max_value = 1f;
        refine_blur_size = 51;

        Core.split(maskU4,maskRGB);

        // The masks have to match their rectangle's size for the blend in refineImage, except for
        // U4, whose weight is never used.
        Imgproc.threshold(maskRGB.get(1),mask, 0, 255, Imgproc.THRESH_BINARY);

        result = beautify_category(roi, mask, "U4");
        // Copying into a submat writes back into im_bgr, so the next ROI on the same rectangle
        // sees this result.
        result.copyTo(im_bgr.submat(rect4C));


        roi = new Mat(im_bgr,rect1C);
        weight_blur_size = 153;
        gaussian_sigma_x = 51;
        gaussian_sigma_y = 51;
        amplify_value = 5f;
        max_value = 1f;
        refine_blur_size = 51;

        Core.split(maskP1,maskRGB);

        Imgproc.threshold(maskRGB.get(1),mask, 0, 255, Imgproc.THRESH_BINARY);

        result = beautify_category(roi, mask, "P1");
        result.copyTo(im_bgr.submat(rect1C));


        roi = new Mat(im_bgr,rect4C);
        weight_blur_size = 153;
        gaussian_sigma_x = 51;
        gaussian_sigma_y = 51;
        amplify_value = 5f;
        max_value = 1f;
        refine_blur_size = 51;

        Core.split(maskP4,maskRGB);

        Imgproc.threshold(maskRGB.get(1),mask, 0, 255, Imgproc.THRESH_BINARY);

        result = beautify_category(roi, mask, "P4");
        result.copyTo(im_bgr.submat(rect4C));


        roi = new Mat(im_bgr,rect1C);
        weight_blur_size = 51;
        gaussian_sigma_x = 7;
        gaussian_sigma_y = 7;
        amplify_value = 4f;
        max_value = 1f;
        refine_blur_size = 51;

        Core.split(maskW1,maskRGB);

        Imgproc.threshold(maskRGB.get(1),mask, 0, 255, Imgproc.THRESH_BINARY);

        result = beautify_category(roi, mask, "W1");
        result.copyTo(im_bgr.submat(rect1C));


        roi = new Mat(im_bgr,rect2C);
        weight_blur_size = 51;
        gaussian_sigma_x = 7;
        gaussian_sigma_y = 7;
        amplify_value = 4f;
        max_value = 1f;
        refine_blur_size = 51;

        Core.split(maskW2,maskRGB);

        Imgproc.threshold(maskRGB.get(1),mask, 0, 255, Imgproc.THRESH_BINARY);

        result = beautify_category(roi, mask, "W2");
        result.copyTo(im_bgr.submat(rect2C));

        roi = new Mat(im_bgr,rect3C);
        weight_blur_size = 51;
        gaussian_sigma_x = 7;
        gaussian_sigma_y = 7;
        amplify_value = 4f;
        max_value = 1f;
        refine_blur_size = 51;

        Core.split(maskW3,maskRGB);

        Imgproc.threshold(maskRGB.get(1),mask, 0, 255, Imgproc.THRESH_BINARY);

        result = beautify_category(roi, mask, "W3");
        result.copyTo(im_bgr.submat(rect3C));

        roi = new Mat(im_bgr,rect1C);
        weight_blur_size = 51;
        gaussian_sigma_x = 11;
        gaussian_sigma_y = 11;
        amplify_value = 10f;
        max_value = 1f;
        refine_blur_size = 51;

        Core.split(maskSpColor1,maskRGB);

        Imgproc.threshold(maskRGB.get(1),mask, 0, 255, Imgproc.THRESH_BINARY);

        result = beautify_category(roi, mask, "SP1");
        result.copyTo(im_bgr.submat(rect1C));


        roi = new Mat(im_bgr,rect4C);
        weight_blur_size = 51;
        gaussian_sigma_x = 11;
        gaussian_sigma_y = 11;
        amplify_value = 10f;
        max_value = 1f;
        refine_blur_size = 51;

        Core.split(maskSpColor4,maskRGB);

        Imgproc.threshold(maskRGB.get(1),mask, 0, 255, Imgproc.THRESH_BINARY);

        result = beautify_category(roi, mask, "SP4");
        result.copyTo(im_bgr.submat(rect4C));


        Mat temp = new Mat();
        Imgproc.cvtColor(im_bgr, temp, Imgproc.COLOR_BGR2RGBA);


        Bitmap mBm = Bitmap.createBitmap(temp.cols(), temp.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(temp, mBm);

        return mBm;

    }

}
