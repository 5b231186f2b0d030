/*
 * Receives Firebase Cloud Messaging pushes for a logged-in user and turns them into in-app actions
 * and system notifications. onMessageReceived wakes the screen if it is off, copies the push's
 * data map into a JSON object wrapped as {type, data}, and passes it to handleDataMessage, which
 * branches on type and aType. Video call ring, hangup and busy signals drive VideoActivity, the
 * shared call state in BeautyApplication and reply pushes; normal pushes raise chat, consult,
 * notice, reminder and appointment notifications; silent pushes update stored permissions or log
 * out. Parsed ids and names are kept in instance fields between parsing and showNotification, and
 * preference flags mark unread dots. onNewToken stores a refreshed token and reports it to the
 * server, with the result arriving in onCallback.
 */
package com.norsato.features.notification;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.login.UpdateToken;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.DoctorActivity;
import com.norsato.features.enhancementfeature.PlanSoundPoolManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.bell.NotificationModel;
import com.norsato.features.login.LoginModel;
import com.norsato.features.voicecall.SoundPoolManager;
import com.norsato.features.voicecall.VideoActivity;
import com.norsato.features.voicecall.VoiceActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.twilio.voice.CallInvite;
import com.twilio.voice.CancelledCallInvite;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements ApiCallback {

    private static final String TAG = "MyFirebaseMessagingService";
    /**
     * Keys under which call notifications store their call or room sid and their notification id
     * in the notification extras, so cancelNotification can find the matching notification later
     * and cancel it by id.
     */
    public static final String CALL_SID_KEY = "CALL_SID";
    public static final String NOTIFICATION_ID_KEY = "NOTIFICATION_ID";
    /**
     * Channel id shared by incoming voice call notifications and the chat and consult
     * notifications built in the four-argument showNotification, so on Android O and later both
     * kinds share one channel and its importance setting.
     */
    private static final String VOICE_CHANNEL = "default";
    /**
     * Process-wide counter behind getID; it starts at 0, so the first missed-call notification
     * gets id 1, and AtomicInteger keeps ids distinct even when pushes are handled on different
     * threads.
     */
    private static final AtomicInteger notificationIdCounter = new AtomicInteger(0);
    /**
     * Assigned in onCreate and used by the call and chat notification builders; the missed-call
     * showNotification posts through BeautyApplication's manager instead.
     */
    private NotificationManager notificationManager;
    /**
     * Static flag set to true by every incoming-call path here, so other components can see that a
     * call is ringing or starting.
     */
    public static boolean isCallActive = false;
    /**
     * Channel id for incoming video call notifications on Android O and later.
     */
    private static final String VIDEO_CHANNEL = "vdefault";
    /**
     * Injected login model used in onNewToken when it is set; a fresh LoginModel is created there
     * as well.
     */
    @Model
    LoginModel loginModel;

    /**
     * Ids from the latest push that carried them, read later by showNotification and the video
     * call intents. A push lacking a key keeps the previous value, and zero means none has been
     * received, which showNotification uses to skip storing it.
     */
    Integer patientId = 0, doctorId = 0, consultId = 0;
    /**
     * Caller name and uuid from the most recent push carrying uName or uuid; showNotification
     * copies them into its intent and into preferences.
     */
    private String userName, uuid;
    private NotificationUtils notificationUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        // Cached once per service instance so every notification helper posts through the same
        // manager.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            L.d(TAG, "Notification Received");


            // Guards the dereferences below; a null message is dropped before any wake lock is
            // taken or notification posted.
            if (remoteMessage == null) {
                return;
            }

            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = false;

            // isInteractive exists from API 20 (KITKAT_WATCH); older devices fall back to
            // isScreenOn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                if (powerManager.isInteractive()) {
                    isScreenOn = true;
                }
            } else {
                if (powerManager.isScreenOn()) {
                    isScreenOn = true;
                }
            }

            // When the screen is off, two wake locks are taken with a 10000 ms timeout: the full
            // one turns the screen on through ACQUIRE_CAUSES_WAKEUP and keeps it on briefly after
            // release, and the partial one keeps the CPU running. Both end when the timeout runs
            // out, since no explicit release follows.
            if (!isScreenOn) {

                PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MH24_SCREENLOCK");
                wl.acquire(10000);
                PowerManager.WakeLock wl_cpu = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MH24_SCREENLOCK");
                wl_cpu.acquire(10000);
            }

            // Pushes are only processed for a logged-in user; otherwise the message is logged and
            // discarded.
            Boolean isLoggedin = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_LOGGEDIN", false);
            if (isLoggedin) {

                // HomeActivity.isChatActivity is refreshed on every push from the top activity of
                // the front task, and addNotification relies on it to decide whether a chat
                // message needs a system notification.
                if (isAppForegroundCheckTopActivity(getApplicationContext())) {
                    HomeActivity.isChatActivity = true;
                } else {
                    HomeActivity.isChatActivity = false;
                }
                // Only data messages are handled; a push without a data payload reaches no branch
                // below.
                if (remoteMessage.getData().size() > 0) {
                    L.d(TAG, "FCM response " + remoteMessage.getData());
                    // Map Data Append into JSONObject
                    Map<String, String> stringStringMap = remoteMessage.getData();
                    // Each data entry is copied as a string value, so numbers arrive as strings
                    // and are converted later by getInt or Long.parseLong.
                    JSONObject jsonObject = new JSONObject();
                    for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
                        try {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The wrapper gives the {type, data} shape handleDataMessage expects;
                    // getString throws JSONException when the push has no type key, which jumps to
                    // the outer catch and skips everything below.
                    JSONObject pushJsonObject = new JSONObject();
                    pushJsonObject.put("data", jsonObject);
                    pushJsonObject.put("type", jsonObject.getString("type"));
                    // handleDataMessage runs first; if it throws, the point, lottery and order
                    // notifications below are not shown for that push.
                    handleDataMessage(pushJsonObject);
                    JSONObject data = pushJsonObject.getJSONObject("data");
                    // Point and lottery notices and order pushes are shown here, after
                    // handleDataMessage, using the notification builders from Utilities.
                    if (data.optString("notice_type").equalsIgnoreCase("point") || data.optString("notice_type").equalsIgnoreCase("lottery")) {
                        // The id is the current time in seconds reduced modulo Integer.MAX_VALUE
                        // to fit an int; for example 1700000000123 ms becomes 1700000000, which
                        // already fits and is kept. Two such pushes within the same second share
                        // an id, so the later one replaces the earlier notification.
                        int uniqueID = (int) (new Date().getTime() / 1000L % Integer.MAX_VALUE);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(uniqueID, Utilities.buildNotification(getApplicationContext(), data));
                    } else if (data.optString("aType").equalsIgnoreCase("order")) {
                        int uniqueID = (int) (new Date().getTime() / 1000L % Integer.MAX_VALUE);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(uniqueID, Utilities.buildNormalNotification(getApplicationContext(), data));
                    }
                }
            } else {
                L.d(TAG, "Is Login:=false");
            }
        } catch (Exception e) {
            L.d(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Raises an incoming voice call notification that opens VoiceActivity with the call invite,
     * after starting the ringing sound and marking a call active. notificationId doubles as the
     * PendingIntent request code, so different calls get separate PendingIntents, while
     * FLAG_CANCEL_CURRENT replaces an earlier one with the same code.
     */
    private void notify(CallInvite callInvite, int notificationId) {

        SoundPoolManager.getInstance(this).playRinging();
        isCallActive = true;
        Intent intent = new Intent(this, VoiceActivity.class);
        intent.setAction("ACTION_INCOMING_CALL");
        intent.putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId);
        intent.putExtra("INCOMING_CALL_INVITE", callInvite);
        // CLEAR_TOP removes activities above an existing VoiceActivity when the notification is
        // tapped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flagImmutable = PendingIntent.FLAG_CANCEL_CURRENT;
        // Android 12 (S) requires every PendingIntent to declare its mutability, so FLAG_IMMUTABLE
        // is added from that version on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flagImmutable |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, flagImmutable);
        // These extras travel inside the notification so cancelNotification can match it by call
        // sid and cancel it by its stored id.
        Bundle extras = new Bundle();
        extras.putInt(NOTIFICATION_ID_KEY, notificationId);
        extras.putString(CALL_SID_KEY, callInvite.getCallSid());


        // Android O and later need a channel; creating a channel that already exists keeps its
        // importance, so the first creation defines it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel callInviteChannel = new NotificationChannel(VOICE_CHANNEL,
                    "Primary Voice Channel", NotificationManager.IMPORTANCE_HIGH);
            callInviteChannel.setLightColor(Color.GREEN);
            callInviteChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(callInviteChannel);

            Notification notification = buildNotification(callInvite.getFrom() + " is calling.", pendingIntent, extras);
            notificationManager.notify(notificationId, notification);
        } else {
            // Before O the sound is set per notification, here the default notification tone.
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_call_end_white_24dp)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(callInvite.getFrom() + " is calling.")
                    .setAutoCancel(true)
                    .setExtras(extras)
                    .setSound(uri)
                    .setContentIntent(pendingIntent)
                    .setGroup("test_app_notification")
                    .setColor(Color.rgb(214,10,37));

            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * Shows an incoming video call notification whose tap opens VideoActivity with the caller's
     * details and consult ids. Posting and the PendingIntent both use the fixed
     * VIDEO_DOCTOR_NOTIFICATION_ID, so each new video call notification replaces the previous one
     * and the hangup branch can cancel it by that id.
     */
    private void notifyVideoCall(String displayName, String uuid, String roomId, String action, int notificationId, Integer patientId, Integer doctorId, Integer consultId) {

        isCallActive = true;
        SoundPoolManager.getInstance(this).playRinging();
        Intent videoIntent = new Intent(getApplicationContext(), VideoActivity.class);
        videoIntent.putExtra("dname", displayName);
        videoIntent.putExtra("uuid", uuid);
        videoIntent.putExtra("roomId", roomId);
        videoIntent.putExtra("action", action);
        videoIntent.putExtra("notiId", BeautyApplication.VIDEO_DOCTOR_NOTIFICATION_ID);
        videoIntent.putExtra("doctorId", doctorId);
        videoIntent.putExtra("patientId", patientId);
        videoIntent.putExtra("consultId", consultId);
        videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int flagImmutable = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            flagImmutable |= PendingIntent.FLAG_IMMUTABLE;

        // The request code is the same fixed id, so FLAG_CANCEL_CURRENT discards the previous
        // video call's PendingIntent together with its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, BeautyApplication.VIDEO_DOCTOR_NOTIFICATION_ID, videoIntent, flagImmutable);


        Bundle extrasVideo = new Bundle();
        extrasVideo.putInt(NOTIFICATION_ID_KEY, BeautyApplication.VIDEO_DOCTOR_NOTIFICATION_ID);
        // The room id is stored under CALL_SID_KEY so a video call notification can be matched the
        // same way as a voice call.
        extrasVideo.putString(CALL_SID_KEY, roomId);

        Uri RINGTONE_URI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // On O and later the sound comes from the channel, so the ringtone and its audio
            // attributes are attached to the channel rather than to the notification.
            AudioAttributes att = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
            NotificationChannel callInviteChannel = new NotificationChannel(VIDEO_CHANNEL, "Primary Video Channel", NotificationManager.IMPORTANCE_HIGH);
            callInviteChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            callInviteChannel.setSound(RINGTONE_URI, att);
            notificationManager.createNotificationChannel(callInviteChannel);
            Notification notification = buildNotification(displayName + " is calling.", pendingIntent, extrasVideo, VIDEO_CHANNEL);
            notificationManager.notify(BeautyApplication.VIDEO_DOCTOR_NOTIFICATION_ID, notification);

        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_call_end_white_24dp)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(displayName + " is calling.")
                    .setAutoCancel(true)
                    .setExtras(extrasVideo)
                    .setSound(RINGTONE_URI)
                    .setContentIntent(pendingIntent)
                    .setGroup("vtest_app_notification")
                    .setColor(Color.rgb(214,10,37));

            notificationManager.notify(BeautyApplication.VIDEO_DOCTOR_NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * Stops and releases the ringing sound, then removes the notification of the cancelled call.
     * From Android M, active notifications are scanned and the one whose extras carry the same
     * call sid is cancelled by the id stored beside it; a notification without that extra gives a
     * null sid, which never equals the invite's sid. Before M the active list is not available, so
     * all of the app's notifications are cleared.
     */
    private void cancelNotification(CancelledCallInvite cancelledCallInvite) {



        SoundPoolManager.getInstance(this).stopRinging();
        SoundPoolManager.getInstance(this).release();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] activeNotifications =
                    notificationManager.getActiveNotifications();
            for (StatusBarNotification statusBarNotification : activeNotifications) {
                Notification notification = statusBarNotification.getNotification();
                Bundle extras = notification.extras;
                String notificationCallSid = extras.getString(CALL_SID_KEY);
                if (cancelledCallInvite.getCallSid().equals(notificationCallSid)) {
                    notificationManager.cancel(extras.getInt(NOTIFICATION_ID_KEY));
                }
            }
        } else {

            notificationManager.cancelAll();
        }
    }

    /**
     * Opens VoiceActivity directly with the invite. FLAG_ACTIVITY_NEW_TASK is required to start an
     * activity from a service context, and SINGLE_TOP lets a VoiceActivity already on top receive
     * the invite through onNewIntent instead of a new instance.
     */
    private void sendCallInviteToActivity(CallInvite callInvite, int notificationId) {
        isCallActive = true;
        Intent intent = new Intent(this, VoiceActivity.class);
        intent.setAction("ACTION_INCOMING_CALL");
        intent.putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId);
        intent.putExtra("INCOMING_CALL_INVITE", callInvite);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Tells in-process receivers registered for ACTION_CANCEL_CALL that the caller cancelled;
     * LocalBroadcastManager keeps the broadcast inside the app.
     */
    private void sendCancelledCallInviteToActivity(CancelledCallInvite cancelledCallInvite) {
        Intent intent = new Intent("ACTION_CANCEL_CALL");
        intent.putExtra("CANCELLED_CALL_INVITE", cancelledCallInvite);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Call notification on the voice channel; other channels go through the four-argument
     * overload.
     */
    public Notification buildNotification(String text, PendingIntent pendingIntent, Bundle extras) {
        return buildNotification(text, pendingIntent, extras, VOICE_CHANNEL);
    }

    /**
     * Builds an ongoing, full-screen call notification with the default ringtone and vibration, so
     * the call screen can come up over the lock screen. Notification.Builder with a channel id
     * needs Android O, and both callers reach this only on their O-and-later branch.
     */
    private Notification buildNotification(String text, PendingIntent pendingIntent, Bundle extras, String channelId) {

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        return new Notification.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.drawable.ic_call_end_white_24dp)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setExtras(extras)
                .setOngoing(true)
                .setAutoCancel(true)
                .setFullScreenIntent(pendingIntent, true)
                .setSound(uri)
                .setCategory("call")
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .build();
    }

    /**
     * Forwards a message to in-app receivers of pushNotification and plays a sound, but only while
     * the app is in the foreground; in the background it does nothing.
     */
    private void handleNotification(String message) {

        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {

            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }

    /**
     * Handling Type messages
     */
    private void handleDataMessage(JSONObject json) throws JSONException {
        L.d(TAG, "push json: " + json.toString());
        // The type key selects one of four families: custom for video call signalling, normal for
        // user-visible notifications, silentPush for state changes and ecom; an unknown type or
        // JSON without type has no effect.
        if (json.has("type")) {
            String type = json.getString("type");
            String message = "";
            if (type.equalsIgnoreCase("custom")) {
                // For custom pushes data must contain aType; getString throws JSONException when
                // it is missing, which propagates to onMessageReceived.
                JSONObject data = json.getJSONObject("data");

                if (data.getString("aType").equalsIgnoreCase("video")) {

                    boolean isExpired = false;

                    // Video pushes carry their send time in milliseconds and are ignored, whatever
                    // their action, when older than 90 seconds. For example a time 95000 ms ago
                    // gives 95 seconds, over 90, so isExpired is true; a time in the future gives
                    // a negative age and passes, and pushes without time always count as fresh.
                    if (data.has("time")) {
                        String timeStamp = data.getString("time");
                        Date pushGenerateTime = new Date(Long.parseLong(timeStamp));
                        long diff = System.currentTimeMillis() - pushGenerateTime.getTime();
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                        if (seconds > 90) {
                            isExpired = true;
                            L.d(TAG, "Push has been expired");
                        } else {
                            isExpired = false;
                            L.d(TAG, "Push is valid");
                        }
                    }

                    if (!isExpired) {

                        // action, uName, uId and rId are required and a missing one throws. uId is
                        // the sender's id and is where replies go, while the uuid field is filled
                        // from the separate uuid key.
                        String action = data.getString("action");
                        String displayName = data.getString("uName");
                        String uuid = data.getString("uId");
                        String roomId = data.getString("rId");
                        if (data.has("consultId"))
                            consultId = data.getInt("consultId");
                        if (data.has("doctorId"))
                            doctorId = data.getInt("doctorId");
                        if (data.has("patientId"))
                            patientId = data.getInt("patientId");
                        if (data.has("uName"))
                            userName = data.getString("uName");
                        if (data.has("uuid"))
                            this.uuid = data.getString("uuid");

                        // The audio mode tells whether the device is in a phone call; ROLE decides
                        // which party the busy reply names in pUID.
                        AudioManager audioManager = (AudioManager) BeautyApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
                        String userType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ROLE", "");

                        // A ring is answered in one of three ways: a busy reply when a phone call
                        // is in progress, opening the call screen when no video call is active, or
                        // a busy reply when another video call is ringing or connected.
                        if (action.equalsIgnoreCase("ring")) {
                            if (audioManager.getMode() == AudioManager.MODE_IN_CALL) {
                                L.i(TAG, "User is in native call.");
                                //user in call or device call is off
                                String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
                                if (scid == null || scid.equalsIgnoreCase("")) {
                                    scid = "1";
                                }

                                String USER_NAME = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", "");
                                String USER_UUID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", "");
                                // The busy reply uses the same {type: custom, data} shape this
                                // method parses, so the caller's app handles it in its busy
                                // branch, where the room id is matched against its own call.
                                JsonObject param = new JsonObject();
                                param.addProperty("aType", "video");
                                param.addProperty("action", "busy");
                                param.addProperty("uName", USER_NAME);
                                param.addProperty("uId", USER_UUID);//myId
                                param.addProperty("uuid", uuid);
                                param.addProperty("rId", roomId);

                                // pUID names the patient side: the caller's uuid when this user is
                                // a doctor, otherwise this user's own uuid.
                                if (userType.equalsIgnoreCase("DOCTOR")) {
                                    param.addProperty("pUID", uuid);
                                } else {
                                    param.addProperty("pUID", USER_UUID);
                                }

                                param.addProperty("time", String.valueOf(System.currentTimeMillis()));

                                JsonObject postParam = new JsonObject();
                                postParam.addProperty("type", "custom");
                                postParam.add("data", param);
                                Utilities.sendPushByUid("push", uuid, postParam.toString(), scid);

                                // The callee also gets a missed-call notification naming the
                                // caller from the last uName received.
                                localNotification(userName);
                            } else if (BeautyApplication.CurrentVideoCallStatus == BeautyApplication.VIDEO_CALL_STATE.DISCONNECTED) {

                                try {

                                    // Reached only when no video call is active (DISCONNECTED).
                                    isCallActive = true;
                                    // When VideoActivity is already in front this returns from
                                    // handleDataMessage altogether, so no second call screen is
                                    // started.
                                    if (BeautyApplication.getInstance().getCurrentActivity() instanceof VideoActivity) {
                                        L.d(TAG, "VideoActivity Already Open");
                                        return;
                                    } else {
                                        // When another app is in front, the call notification with
                                        // its full-screen intent is posted as well; the activity
                                        // below is started in either case.
                                        if (!isAppForeground(getApplicationContext())) {
                                            notifyVideoCall(displayName, uuid, roomId, action, BeautyApplication.VIDEO_DOCTOR_NOTIFICATION_ID, patientId, doctorId, consultId);
                                        }

                                        // The call status flag and callROOMDATA record the
                                        // incoming call for other parts of the app before
                                        // VideoActivity starts.
                                        SecurePreferencesManager.getInstance().putBoolean("call status", true);
                                        Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
                                        intent.putExtra("dname", displayName);
                                        intent.putExtra("uuid", uuid);
                                        intent.putExtra("roomId", roomId);
                                        intent.putExtra("action", action);
                                        intent.putExtra("notiId", BeautyApplication.VIDEO_DOCTOR_NOTIFICATION_ID);
                                        intent.putExtra("doctorId", doctorId);
                                        intent.putExtra("patientId", patientId);
                                        intent.putExtra("consultId", consultId);
                                        JSONObject object = new JSONObject();
                                        object.put("doctorId", doctorId);
                                        object.put("patientId", patientId);
                                        object.put("consultId", consultId);
                                        object.put("roomId", roomId);
                                        BeautyApplication.callROOMDATA = object;
                                        // NEW_TASK is required when starting an activity from a
                                        // service; CLEAR_TOP drops activities above an existing
                                        // VideoActivity in that task.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                //user in call or device call is off
                                String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
                                if (scid == null || scid.equalsIgnoreCase("")) {
                                    scid = "1";
                                }
                                // Same busy reply as in the phone-call case, sent here because a
                                // video call is already ringing or connected.
                                String USER_NAME = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", "");
                                String USER_UUID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", "");
                                JsonObject param = new JsonObject();
                                param.addProperty("aType", "video");
                                param.addProperty("action", "busy");
                                param.addProperty("uName", USER_NAME);
                                param.addProperty("uId", USER_UUID);//myId
                                param.addProperty("uuid", uuid);
                                param.addProperty("rId", roomId);

                                if (userType.equalsIgnoreCase("DOCTOR")) {
                                    param.addProperty("pUID", uuid);
                                } else {
                                    param.addProperty("pUID", USER_UUID);
                                }

                                param.addProperty("time", String.valueOf(System.currentTimeMillis()));

                                JsonObject postParam = new JsonObject();
                                postParam.addProperty("type", "custom");
                                postParam.add("data", param);
                                Utilities.sendPushByUid("push", uuid, postParam.toString(), scid);

                                // The caller of the refused second call is also shown as a missed
                                // call.
                                localNotification(userName);
                            }

                        } else if (action.equalsIgnoreCase("hangup")) {

                            // While a call is ringing or active, a hangup for another room is ignored
                            boolean vCall = true;
                            // vCall stays true when no call is ringing or connected, so in that
                            // state a hangup for any room is processed.
                            if (BeautyApplication.CurrentVideoCallStatus == BeautyApplication.VIDEO_CALL_STATE.IN_CALL
                                    || BeautyApplication.CurrentVideoCallStatus == BeautyApplication.VIDEO_CALL_STATE.RINGING) {

                                if (!BeautyApplication.VIDEO_ROOM_ID.equalsIgnoreCase(roomId)) {
                                    vCall = false;
                                }

                            }

                            if (vCall) {

                                // The null check guards the cancel when BeautyApplication has no
                                // manager set.
                                if (BeautyApplication.getInstance().mNotificationManager != null) {
                                    BeautyApplication.getInstance().mNotificationManager.cancel(BeautyApplication.VIDEO_DOCTOR_NOTIFICATION_ID);
                                }

                                // Missed call :- on android
                                if (!userType.equalsIgnoreCase("DOCTOR") && BeautyApplication.CurrentVideoCallStatus == BeautyApplication.VIDEO_CALL_STATE.RINGING) {
                                    localNotification(userName);
                                }

                                // Ringing is stopped and its sound pool released before the call
                                // screen is told to close.
                                SoundPoolManager.getInstance(this).stopRinging();
                                SoundPoolManager.getInstance(this).release();

                                try {

                                    // The callhangup broadcast goes to the app's registered
                                    // receivers and carries auto=true only when the push marks the
                                    // hangup as automatic.
                                    Intent intent = new Intent("callhangup");
                                    if ((data.has("auto")) && ((data.getString("auto")) != null) && (data.getString("auto").equalsIgnoreCase("true"))) {
                                        intent.putExtra("auto", "true");
                                    }

                                    // The stored call status is cleared here only when the app is
                                    // in the background.
                                    if (!isAppForeground(getApplicationContext())) {
                                        SecurePreferencesManager.getInstance().putBoolean("call status", false);
                                    }
                                    sendBroadcast(intent);


                                    // When no phone call is in progress, a message naming who
                                    // rejected the call is logged from the main thread, chosen by
                                    // ROLE.
                                    if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            if (BeautyApplication.CurrentVideoCallStatus != BeautyApplication.VIDEO_CALL_STATE.DISCONNECTED) {
                                                if (!userType.equalsIgnoreCase("DOCTOR")) {
                                                    L.d(TAG, getString(R.string.call_reject_by_doctor));
                                                } else {
                                                    L.d(TAG, getString(R.string.call_reject_by_patient));
                                                }
                                            }
                                        });
                                    }
                                    try {
                                        // callActivity is finished together with its task, so the
                                        // call screen leaves the recent apps list as well.
                                        if (BeautyApplication.getInstance().callActivity != null) {
                                            L.d(TAG, "VideoActivity Killed");
                                            BeautyApplication.getInstance().callActivity.finishAndRemoveTask();
                                        }
                                    } catch (Exception e) {
                                        L.e(TAG, e.getMessage());
                                    }
                                } catch (Exception e) {

                                    L.d(TAG, e.getMessage());
                                    e.printStackTrace();
                                }

                                // The status is set to DISCONNECTED after every processed hangup,
                                // which lets the next ring open the call screen.
                                BeautyApplication.CurrentVideoCallStatus = BeautyApplication.VIDEO_CALL_STATE.DISCONNECTED;

                            }
                        } else if (action.equalsIgnoreCase("busy")) {
                            // A busy reply is acted on only when it is for the room of this
                            // device's current call.
                            boolean vCall = false;
                            if (BeautyApplication.VIDEO_ROOM_ID.equalsIgnoreCase(roomId)) {
                                vCall = true;
                            }
                            if (vCall) {
                                try {
                                    // The stored call activity and the front VideoActivity are
                                    // both finished, each in its own try so a failure in one does
                                    // not skip the other.
                                    if (BeautyApplication.getInstance().callActivity != null) {
                                        L.d(TAG, "VideoActivity Killed");
                                        BeautyApplication.getInstance().callActivity.finish();
                                    }
                                } catch (Exception e) {
                                    L.e(TAG, e.getMessage());
                                }
                                try {
                                    //Finish Videocall
                                    Activity activity = BeautyApplication.getInstance().getCurrentActivity();
                                    if (activity instanceof VideoActivity) {
                                        L.d(TAG, "VideoActivity Already Open hangup");
                                        activity.finish();
                                    }
                                } catch (Exception e) {
                                    L.e(TAG, e.getMessage());
                                }
                                // BeautyApplication is asked to hang up the call; the toast is
                                // posted to the main looper because Toast needs a looper thread
                                // and this handler runs on a Firebase worker thread.
                                BeautyApplication.getInstance().vCallHangUp(2);
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    // ROLE chooses between the two busy strings shown to the user.
                                    if (userType.equalsIgnoreCase("DOCTOR")) {
                                        Toast.makeText(getApplicationContext(), getString(R.string.busy_call), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), getString(R.string.busy_doctor), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }
                }
            } else if (type.equalsIgnoreCase("normal")) {
                // Every normal push first broadcasts sunburn_action with sunburn=notify to
                // registered receivers, whatever its aType.
                final Intent broadcastIntent = new Intent("sunburn_action");
                broadcastIntent.putExtra("sunburn", "notify");
                sendBroadcast(broadcastIntent);

                // LOGIN_BY decides both whether a notification is shown at all, none when it is
                // null, and whether a tap opens DoctorActivity or HomeActivity.
                String LoginBy = SecurePreferencesManager.getInstance().getSecurePreferences().getString("LOGIN_BY", null);
                JSONObject data = json.getJSONObject("data");

                String aType = "";
                String title = "";
                String subtitle = "";

                // Optional text keys default to empty strings; the id and name fields are only
                // overwritten when present, so older values carry over.
                if (data.has("aType"))
                    aType = data.getString("aType");

                if (data.has("title"))
                    title = data.getString("title");

                if (data.has("subtitle"))
                    subtitle = data.getString("subtitle");

                if (data.has("msg"))
                    message = data.getString("msg");

                if (data.has("uName"))
                    userName = data.getString("uName");

                if (data.has("uuid"))
                    uuid = data.getString("uuid");

                if (data.has("patientId"))
                    patientId = data.getInt("patientId");

                if (data.has("doctorId"))
                    doctorId = data.getInt("doctorId");

                if (data.has("consultId"))
                    consultId = data.getInt("consultId");


                // consult sets the consult dot and notifies only on a close action; action is
                // required here and its absence throws.
                if (aType.equalsIgnoreCase("consult")) {
                    SecurePreferencesManager.getInstance().putBoolean("CONSULT_DOT", true);
                    if (data.getString("action").equalsIgnoreCase("close")) {
                        String closerName = data.getString("uName");
                        if (LoginBy != null) {
                            if (LoginBy.equalsIgnoreCase("doctor")) {
                                addNotification("Close consult", "By " + closerName, DoctorActivity.class, "consult");
                            } else {
                                addNotification("Close consult", "By " + closerName, HomeActivity.class, "consult");
                            }
                        }
                    }
                } else if (aType.equalsIgnoreCase("chat")) {
                    // chat stores the sender as chatuseruuid before addNotification, which
                    // compares it with the open conversation's currentchatuseruuid.
                    SecurePreferencesManager.getInstance().putBoolean("CONSULT_DOT", true);
                    SecurePreferencesManager.getInstance().putString("chatuseruuid", uuid);

                    if (LoginBy != null) {
                        if (LoginBy.equalsIgnoreCase("doctor")) {
                            addNotification(Constants.CHAT_NOTIFICATION, message, DoctorActivity.class, "chat");
                        } else {
                            addNotification(Constants.CHAT_NOTIFICATION, message, HomeActivity.class, "chat");
                        }
                    }
                } else if (aType.equalsIgnoreCase("notice")) {

                    // notice prefers the subtitle as body and uses the message when the subtitle
                    // is empty; both are trimmed.
                    SecurePreferencesManager.getInstance().putBoolean("NOTIFICATION_DOT", true);
                    if (LoginBy != null) {
                        if (!subtitle.isEmpty()) {
                            addNotification(title, subtitle.trim(), HomeActivity.class, "notice");
                        } else {
                            addNotification(title, message.trim(), HomeActivity.class, "notice");
                        }
                    }
                } else if (aType.equalsIgnoreCase("consultReminder")) {

                    SecurePreferencesManager.getInstance().putBoolean("NOTIFICATION_DOT", true);
                    if (LoginBy != null) {
                        addNotification(title, message, HomeActivity.class, "consultReminder");
                    }
                } else if (aType.equalsIgnoreCase("appointment")) {

                    SecurePreferencesManager.getInstance().putBoolean("NOTIFICATION_DOT", true);
                    if (LoginBy != null) {
                        // appointment also stores a count of 1 before notifying.
                        SecurePreferencesManager.getInstance().putInt("count", 1);
                        addNotification(title, message, HomeActivity.class, "appointment");
                    }
                }

                // An empty NotificationModel event is posted for every normal push, even when no
                // aType matched, so subscribers can refresh.
                EventBus.getDefault().post(new NotificationModel());
            } else if (type.equalsIgnoreCase("silentPush")) {
                // silentPush messages change stored state without showing anything to the user.
                JSONObject data = json.getJSONObject("data");
                String aType = data.getString("aType");
                if (aType.equalsIgnoreCase("silentPush")) {
                    // clinicPermissions arrives as a JSON array in string form; parsing it first
                    // means malformed input throws instead of being stored.
                    JSONArray clinicPermissions = new JSONArray(data.getString("clinicPermissions"));
                    SecurePreferencesManager.getInstance().putString("clinicPermissions", clinicPermissions.toString());
                    // Subscribers to the silentPush string event are notified only after the
                    // permissions are stored.
                    EventBus.getDefault().post("silentPush");
                } else if (aType.equalsIgnoreCase("silentPushLog")) {
                    EventBus.getDefault().post("silentPushLog");
                } else if (aType.equalsIgnoreCase("logout")) {
                    // logout ends any video call, posts the logout event to subscribers, then
                    // clears all app data, in that order.
                    BeautyApplication.getInstance().vCallHangUp(0);
                    EventBus.getDefault().post("logout");
                    Utilities.clearAllAppData(BeautyApplication.getContext());
                }

            } else if (type.equalsIgnoreCase("ecom")) {
                JSONObject data = json.getJSONObject("data");
                String aType = data.getString("aType");
                if (aType.equalsIgnoreCase("order")) {
                    // order pushes are notified from onMessageReceived
                }
            }
        }
    }

    /**
     * Returns 1, 2, 3 and so on across the process; ids stay distinct until the int wraps.
     */
    public static int getID() {
        return notificationIdCounter.incrementAndGet();
    }

    /**
     * Builds the missed-call text around the caller's name; for a name X both strings read "Missed
     * call from X Doctor".
     */
    private void localNotification(String tickerText) {

        String titleText = "Missed call from " + tickerText + " Doctor";
        String contentText = "Missed call from " + tickerText + " Doctor";
        showNotification(titleText, contentText);
    }


    /**
     * Posts the missed-call notification on the video msg channel through BeautyApplication's
     * manager, with titleText as its visible text. Each call takes a fresh getID id, so missed
     * calls stack rather than replace one another.
     */
    private void showNotification(String titleText, String contentText) {

        Notification notification;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel callInviteChannel = new NotificationChannel("video msg", "Video Channel", NotificationManager.IMPORTANCE_HIGH);
            callInviteChannel.setLightColor(Color.GREEN);
            callInviteChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            BeautyApplication.getInstance().mNotificationManager.createNotificationChannel(callInviteChannel);

            notification = new Notification.Builder(getApplicationContext(), "video msg")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .setContentText(titleText)
                    .build();
            BeautyApplication.getInstance().mNotificationManager.notify(getID(), notification);
        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .setContentText(titleText);
            BeautyApplication.getInstance().mNotificationManager.notify(getID(), notificationBuilder.build());
        }
    }


    /**
     * Firebase calls this when the device token changes. The token is always stored as
     * devicetoken, but sent to the server only when a non-empty acc_token is stored; the outcome
     * arrives in onCallback.
     */
    @Override
    public void onNewToken(String SimpleToken) {
        super.onNewToken(SimpleToken);
        try {
            L.d(TAG, "Token :-" + SimpleToken);
            SecurePreferencesManager.getInstance().putString("devicetoken", SimpleToken);
            String acc_token = SecurePreferencesManager.getInstance().getSecurePreferences().getString("acc_token", "");
            if (acc_token != null && !acc_token.isEmpty()) {
                String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
                if (scid == null || scid.equalsIgnoreCase("")) {
                    scid = "1";
                }
                // The injected model, when set, and a new LoginModel each send the update, so with
                // an injected model the request is made twice; both report to this service's
                // onCallback.
                if (loginModel != null)
                    loginModel.updateDeviceToken("updatedevicetoken", this, scid);

                LoginModel updateToken = new LoginModel();
                updateToken.updateDeviceToken("updatedevicetoken", this, scid);
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage());

            e.printStackTrace();
        }
    }

    /**
     * Chat messages are shown, with the chat sound, when no chat screen is in front, or when one
     * is but shows a different user: currentchatuseruuid A and chatuseruuid B shows it, while A
     * and A, or either value empty, only logs. Every other type is always shown.
     */
    private void addNotification(String title, String message, Class targetClass, String type) {

        if (type.equalsIgnoreCase("chat")) {
            String useruuid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("chatuseruuid", "");
            String currentUserUuid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("currentchatuseruuid", "");

            if (!HomeActivity.isChatActivity) {
                try {

                    showNotification(title, message, targetClass, type);
                    PlanSoundPoolManager.getInstance(BeautyApplication.getContext(), "chat").playRinging();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (useruuid != null && !useruuid.isEmpty() && currentUserUuid != null && !currentUserUuid.isEmpty()
                        && !useruuid.equalsIgnoreCase(currentUserUuid)) {
                    try {

                        showNotification(title, message, targetClass, type);
                        PlanSoundPoolManager.getInstance(BeautyApplication.getContext(), "chat").playRinging();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    L.e(TAG, "ChatActivity is open :--" + HomeActivity.isChatActivity + "  ChatUserUuid :--" + useruuid + " CurrentChatUserUuid:--" + currentUserUuid);
                }
            }
        } else {
            showNotification(title, message, targetClass, type);
        }


    }

    /**
     * Builds a notification that opens targetClass with the parsed ids, name and uuid, and records
     * them in preferences for the chat screens.
     */
    private void showNotification(String title, String message, Class targetClass, String type) {

        // The id is the low 32 bits of the current time in milliseconds, so it can be negative; it
        // also serves as the request code, giving each notification its own PendingIntent.
        Integer nid = (int) System.currentTimeMillis();
        Intent intent = new Intent(getApplicationContext(), targetClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("consultId", consultId);
        intent.putExtra("uName", userName);
        intent.putExtra("uuid", uuid);
        // Ids are stored only when non-zero and texts only when non-empty, so a push without them
        // leaves earlier stored values in place.
        if (doctorId != 0)
            SecurePreferencesManager.getInstance().putInt("chatdoctorid", doctorId);
        if (patientId != 0)
            SecurePreferencesManager.getInstance().putInt("chatpateintid", patientId);
        if (consultId != 0)
            SecurePreferencesManager.getInstance().putInt("chatconsultid", consultId);

        if (uuid != null && !uuid.isEmpty())
            SecurePreferencesManager.getInstance().putString("chatuseruuid", uuid);

        if (userName != null && !userName.isEmpty())
            SecurePreferencesManager.getInstance().putString("chatusername", userName);

        // Only the two home screens receive from, telling them which push type opened them.
        if (targetClass.getName().equalsIgnoreCase(HomeActivity.class.getName()) || targetClass.getName().equalsIgnoreCase(DoctorActivity.class.getName()))
            intent.putExtra("from", type);
        int flagImmutable = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flagImmutable |= PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingIntent = PendingIntent.getActivity(this, nid, intent, flagImmutable);


        Notification notification;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Shares the default channel id with voice call notifications, so both use one
            // importance setting.
            NotificationChannel callInviteChannel = new NotificationChannel(VOICE_CHANNEL, "Primary Video Channel", NotificationManager.IMPORTANCE_HIGH);
            callInviteChannel.setLightColor(Color.GREEN);
            callInviteChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(callInviteChannel);

            notification = new Notification.Builder(getApplicationContext(), VOICE_CHANNEL)
                    .setSmallIcon(R.drawable.icon_noti)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(nid, notification);

        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.icon_noti)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setContentIntent(pendingIntent)
                    .setColor(Color.rgb(214,10,37));
            notificationManager.notify(nid, notificationBuilder.build());
        }
    }

    /**
     * Returns true only when the top activity of the first running task is the chat screen class;
     * an empty list or any exception gives false. getRunningTasks lists the most recent task
     * first.
     */
    private boolean isAppForegroundCheckTopActivity(final Context context) {
        try {
            ActivityManager.RunningTaskInfo foregroundTaskInfo;
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(10);
            if (!runningTaskInfo.isEmpty()) {
                Log.d("No of Activities", String.valueOf(runningTaskInfo.get(0).numActivities));
                ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
                foregroundTaskInfo = runningTaskInfo.get(0);
                if (foregroundTaskInfo.topActivity.getClassName().equalsIgnoreCase("com.norsato.features.consult.chat.ChatActivity")) {

                    return true;
                } else {
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true when the top activity of the most recent task belongs to this app's package. It
     * has no try/catch, so an exception reaches the caller; both callers invoke it inside try
     * blocks.
     */
    private boolean isAppForeground(Context context) {
        ActivityManager.RunningTaskInfo foregroundTaskInfo;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(10);
        if (!runningTaskInfo.isEmpty()) {
            Log.d("No of Activities", String.valueOf(runningTaskInfo.get(0).numActivities));
            foregroundTaskInfo = runningTaskInfo.get(0);
            if (foregroundTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {

                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * Only the updatedevicetoken result is handled: a success value of "true" is logged as such,
     * and anything else, including a null response, is logged as a failure.
     */
    @Override
    public void onCallback(String callback, Object response) {
        if (callback.equalsIgnoreCase("updatedevicetoken")) {
            UpdateToken updateTokenModel = (UpdateToken) response;
            if (updateTokenModel != null && updateTokenModel.getSuccess() != null
                    && updateTokenModel.getSuccess().equalsIgnoreCase("true")) {
                L.d(TAG, updateTokenModel.getSuccess());
            } else {
                L.d(TAG, "UpdateToken model is null or Success response is false");
            }
        }
    }

    @Override
    public void onError(String message) {
    }
}
