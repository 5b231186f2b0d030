package com.norsato.stepper.model.api;

import com.norsato.utils.L;

/**
 * Log calls of the step counter's network stack, written through the app's L.
 */
public final class SLog {

    private SLog() {
    }

    public static void i(String tag, String message) {
        L.i(tag, message);
    }

    public static void d(String tag, String message) {
        L.d(tag, message);
    }

    public static void e(String tag, String message) {
        L.e(tag, message);
    }
}
