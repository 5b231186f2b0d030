package com.norsato.stepper.helper;

import android.app.Notification;
import android.content.Context;

/**
 * Callers must be on API 26 or later, where notification channels first exist.
 */
public class API26Wrapper {
    public static Notification.Builder getNotificationBuilder(String channelId, Context context) {
        return new Notification.Builder(context, channelId);
    }
}
