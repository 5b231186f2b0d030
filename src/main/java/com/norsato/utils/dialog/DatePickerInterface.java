package com.norsato.utils.dialog;

/**
 * Callback for a date picker dialog that reports only cancellation.
 */
public interface DatePickerInterface {
    /**
     * event when date picker is cancelled
     */
    void onCancelledBtn();
}
