/*
 * Binds the call views, registers for call-state broadcasts, then either accepts an incoming
 * invite or dials out, storing the call in BeautyApplication.activeCall, where the mute and
 * hang-up buttons find it. Broadcasts drive everything after that: status text, the chronometer,
 * the ongoing notification and closing the screen.
 */
package com.norsato.features.voicecall;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.twilio.voice.CallInvite;
import com.twilio.voice.ConnectOptions;
import com.twilio.voice.Voice;

import java.util.HashMap;
import java.util.Map;

/**
 * Voice call screen. Started with "dname"/"uuid" (and "pic"), it calls uuid through Twilio Voice with
 * the token stored as ACCESS_TOKEN_VOICE; started with ACTION_INCOMING_CALL, it answers the
 * CallInvite. BeautyApplication.callListener reports the call on "appvoice" broadcasts; while the
 * call is up an ongoing notification (id 233) is shown through mNotificationManager.
 */
public class VoiceActivity extends AppCompatActivity {

    /**
     * Static and reassigned on each onCreate; the receiver and showOngoingNotification both use
     * it, so they rely on onCreate having run.
     */
    public static NotificationManager mNotificationManager;
    /**
     * A fixed id, so a repeated connection replaces the notification instead of adding one, and
     * hang-up cancels it by the same id.
     */
    private static final int notiId = 233;
    private static final String OUT_CHANNEL = "outgoing";
    private String userName;
    private TextView statusText;
    private Chronometer chronometer;

    private final BroadcastReceiver voiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            if ("ringing".equalsIgnoreCase(action)) {
                statusText.setText(R.string.str_ringing);
            } else if ("onconnected".equalsIgnoreCase(action)) {
                statusText.setText(R.string.str_call_started);
                // The base is set at connection, so the timer counts talk time only, not ringing.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                showOngoingNotification();
            } else if ("hangup".equalsIgnoreCase(action) || "onconnectionfail".equalsIgnoreCase(action)) {
                statusText.setText(R.string.call_ended);
                chronometer.stop();
                // Ending and a failed connection share one path: the notification goes and the
                // screen closes, which leads to the receiver being unregistered in onDestroy.
                mNotificationManager.cancel(notiId);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        statusText = findViewById(R.id.video_status_textview);
        chronometer = findViewById(R.id.chronometer);
        TextView nameView = findViewById(R.id.user_name_view);
        Button disconnectBtn = findViewById(R.id.disconnect_btn);
        ImageView muteFab = findViewById(R.id.mute_action_fab);

        // Registered before any call starts, so the first state broadcast cannot be missed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(voiceReceiver, new IntentFilter("appvoice"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(voiceReceiver, new IntentFilter("appvoice"));
        }
        disconnectBtn.setOnClickListener(v -> {
            // callHangUp broadcasts "hangup", which closes this screen.
            BeautyApplication.getInstance().callHangUp();
            finish();
        });
        muteFab.setOnClickListener(v -> {
            // Mute acts only on a live call; the icon shows the new state, mute_color while muted.
            if (BeautyApplication.getInstance().activeCall != null) {
                boolean mute = !BeautyApplication.getInstance().activeCall.isMuted();
                BeautyApplication.getInstance().activeCall.mute(mute);
                muteFab.setImageResource(mute ? R.drawable.mute_color : R.drawable.mute_white);
            }
        });

        statusText.setText(R.string.connecting);
        // Only the intent action picks the branch; any other action, or none, dials out.
        if ("ACTION_INCOMING_CALL".equals(getIntent().getAction())) {
            CallInvite callInvite = getIntent().getParcelableExtra("INCOMING_CALL_INVITE");
            // The incoming-call notification is cleared by the id passed with the intent (0 when
            // absent), and the ring stops before answering.
            mNotificationManager.cancel(getIntent().getIntExtra("INCOMING_CALL_NOTIFICATION_ID", 0));
            SoundPoolManager.getInstance(this).stopRinging();
            if (callInvite == null) {
                finish();
                return;
            }
            userName = callInvite.getFrom();
            BeautyApplication.getInstance().activeCallInvite = callInvite;
            BeautyApplication.getInstance().activeCall = callInvite.accept(this, BeautyApplication.getInstance().callListener);
        } else {
            userName = getIntent().getStringExtra("dname");
            String accessToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ACCESS_TOKEN_VOICE", null);
            // With no stored voice token no call is placed: a new token is requested and the
            // screen closes.
            if (accessToken == null) {
                Toast.makeText(this, R.string.str_token_expired, Toast.LENGTH_LONG).show();
                BeautyApplication.getInstance().retrieveAccessToken();
                finish();
                return;
            }
            Map<String, String> params = new HashMap<>();
            // The callee goes as the "to" parameter, taken from the "uuid" extra as given.
            params.put("to", getIntent().getStringExtra("uuid"));
            ConnectOptions connectOptions = new ConnectOptions.Builder(accessToken).params(params).build();
            BeautyApplication.getInstance().activeCall = Voice.connect(this, connectOptions, BeautyApplication.getInstance().callListener);
        }
        nameView.setText(userName);
        if (getIntent().hasExtra("pic")) {
            Glide.with(this).load(getIntent().getStringExtra("pic")).into((ImageView) findViewById(R.id.img_view));
        }
    }

    private void showOngoingNotification() {
        // Channels exist from API 26; creating the same channel id again keeps the existing
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(OUT_CHANNEL, "Outgoing Call", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, OUT_CHANNEL)
                .setSmallIcon(R.drawable.ic_call_end_white_24dp)
                .setContentTitle(userName)
                .setContentText(getString(R.string.str_call_started))
                .setOngoing(true)
                .build();
        mNotificationManager.notify(notiId, notification);
    }

    @Override
    protected void onDestroy() {
        // Registration happens before every early finish in onCreate, so a receiver is always
        // there to unregister.
        unregisterReceiver(voiceReceiver);
        super.onDestroy();
    }
}
