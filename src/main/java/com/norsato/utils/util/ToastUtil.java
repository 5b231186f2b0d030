/*
 * Shows a toast only when both the context and the message are non-null; otherwise nothing
 * happens.
 */
package com.norsato.utils.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts shown to the user.
 */
public class ToastUtil {

    public static void showToastProd(Context context, String message, int duration) {
        if (context != null && message != null) {
            Toast.makeText(context, message, duration).show();
        }
    }
}
