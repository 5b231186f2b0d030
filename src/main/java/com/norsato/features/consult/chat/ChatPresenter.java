/*
 * Builds the consult chat screen for ChatActivity. It picks the doctor or patient chat fragment
 * from the launch intent, logs the screen to Firebase and makes the home button pop the current
 * fragment. It also owns a broadcast receiver for "appvoice". On a "hangup" action the receiver
 * cancels the call notification and sets a result carrying the bundle saved at creation. The
 * isReceiverRegistered flag lets creation, resume and pause call register and unregister in any
 * order without adding or removing the receiver twice.
 */
package com.norsato.features.consult.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.doctor.fragment.DoctorChatFragment;
import com.norsato.features.consult.chat.fragment.ChatFragment;
import com.norsato.features.voicecall.VoiceActivity;
import com.norsato.utils.commons.base.presenters.BasePresenter;

/**
 * Picks the chat fragment from the launch intent and listens for "appvoice" broadcasts. The
 * receiver is registered from onCreatePresenter and again on resume, and removed on pause.
 */
public class ChatPresenter extends BasePresenter<ChatPresenter, ChatActivity> {

    public static final String ACTION_FCM_TOKEN = "ACTION_FCM_TOKEN";
    public static final String ACTION_INCOMING_CALL = "ACTION_INCOMING_CALL";
    public static final String ACTION_CANCEL_CALL = "ACTION_CANCEL_CALL";

    /**
     * This notification id is cancelled on hangup on API 23 and above. Older versions cancel every
     * notification of VoiceActivity's manager instead.
     */
    private int notiId = 233;
    private Bundle bundle;
    /**
     * Both onCreatePresenter and onResume register the receiver. The flag keeps the second call
     * from adding it again. It also keeps unregisterReceiver from removing a receiver that is not
     * registered, which Android rejects with an exception.
     */
    private boolean isReceiverRegistered = false;
    private BroadcastReceiver voiceCallAppReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The command is read from the "action" extra, not from the intent's action. Only
            // "hangup", in any case, does anything.
            String action = intent.getStringExtra("action");
            if ("hangup".equalsIgnoreCase(action)) {
                if (VoiceActivity.mNotificationManager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        VoiceActivity.mNotificationManager.cancel(notiId);
                    } else {
                        VoiceActivity.mNotificationManager.cancelAll();
                    }
                }
                // Sets result code 1 with the bundle captured in onCreatePresenter.
                setResult(1, "fdee", bundle);
            }
        }
    };

    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        // The creation bundle is kept so that the receiver can return it later through setResult.
        this.bundle = bundle;
        BeautyApplication.getInstance().logFirebaseScreen(getBaseView(), "Consult_Doctor");

        // check Intent object is null or not
        Intent intent = getBaseView().getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from");
            // "from" equal to doctor, in any case, selects DoctorChatFragment. A missing or
            // different value selects ChatFragment and also logs a Consult click event. Unlike
            // ChatActivity.onNewIntent, this check does not look at "clickFrom".
            if (from != null && from.equalsIgnoreCase("doctor")) {
                DoctorChatFragment fragment = new DoctorChatFragment();
                fragment.setArguments(intent.getExtras());
                getBaseView().pushFragment(fragment, R.id.container);
            } else {
                BeautyApplication.getInstance().logFirebaseEvent("Consult", "click");
                ChatFragment fragment = new ChatFragment();
                fragment.setArguments(intent.getExtras());
                getBaseView().pushFragment(fragment, R.id.container);
            }
            // The receiver is registered only when the activity has an intent, the same condition
            // onResume uses.
            registerReceiver();
        }
        getBaseView().btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The base view's isClickHome flag is set before the current fragment is popped.
                getBaseView().isClickHome = true;
                getBaseView().popFragment();
            }
        });
    }

    private void registerReceiver() {
        if (!isReceiverRegistered) {
            // From API 33, receivers registered at runtime must declare whether they are exported.
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getBaseView().registerReceiver(voiceCallAppReciver, new IntentFilter("appvoice"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                getBaseView().registerReceiver(voiceCallAppReciver, new IntentFilter("appvoice"));
            }
            isReceiverRegistered = true;
        }
    }

    private void unregisterReceiver() {
        if (isReceiverRegistered) {
            // The flag is cleared before unregistering, so a second pause call skips the
            // unregister.
            isReceiverRegistered = false;
            getBaseView().unregisterReceiver(voiceCallAppReciver);
        }
    }

    public void hideToolBar() {
        getBaseView().toolbar.setVisibility(View.GONE);
    }

    public void showToolBar() {
        getBaseView().toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getBaseView().getIntent() != null) {
            // Re-adds the receiver that onPause removed.
            registerReceiver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver();
    }
}
