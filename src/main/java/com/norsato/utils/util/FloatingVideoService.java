/*
 * Runs as a started service that adds one overlay TextView through WindowManager and removes it in
 * onDestroy. onStartCommand either stops the service on a stop request, or stores the latest
 * intent and shows the window once. A tap copies the stored intent's extras into a VideoActivity
 * launch and stops the service, which removes the window. If the overlay cannot be added, the
 * service stops itself.
 */
package com.norsato.utils.util;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.features.voicecall.VideoActivity;

/**
 * While a video call runs in the background, keeps a small floating window over other apps with
 * the caller's name; tapping it returns to the call. Extra "action" "stop" closes it.
 */
public class FloatingVideoService extends Service {

    private WindowManager windowManager;
    private View floatingView;
    /**
     * The latest start intent; its extras are forwarded to VideoActivity on a tap.
     */
    private Intent callIntent;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A stop request returns before callIntent is replaced, so the stored call data is never a
        // stop command.
        if (intent != null && "stop".equals(intent.getStringExtra("action"))) {
            stopSelf();
            return START_NOT_STICKY;
        }
        callIntent = intent;
        // Repeated starts update callIntent but never add a second window.
        if (floatingView == null) {
            showWindow(intent == null ? null : intent.getStringExtra("name"));
        }
        return START_NOT_STICKY;
    }

    private void showWindow(String name) {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        TextView view = new TextView(this);
        // 12 dp converted to pixels, for example 36 px at density 3.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.parseColor("#CC000000"));
        view.setTextColor(Color.WHITE);
        view.setText(getString(R.string.str_floating_call, name == null ? "" : name));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open = new Intent(FloatingVideoService.this, VideoActivity.class);
                // Carries the call's extras over to the activity, then removes the service's own
                // action key from them.
                if (callIntent != null && callIntent.getExtras() != null) {
                    open.putExtras(callIntent.getExtras());
                }
                open.removeExtra("action");
                // REORDER_TO_FRONT brings a VideoActivity that is already in the task forward
                // instead of stacking a new one; NEW_TASK is needed to start an activity from a
                // service.
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(open);
                stopSelf();
            }
        });
        // Android 8 and later accept only TYPE_APPLICATION_OVERLAY for app overlays; older
        // versions use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key input and focus stay with the app underneath while the bubble
        // still receives taps.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        try {
            windowManager.addView(view, params);
            // Set only after a successful add, so onDestroy removes only a view that was actually
            // attached.
            floatingView = view;
        } catch (RuntimeException e) {
            // No overlay permission: nothing to show.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        if (floatingView != null && windowManager != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        super.onDestroy();
    }
}
