package com.norsato.utils.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The app's date picker dialog (the platform one, with the app's date range set by the caller).
 */
public class MyDatePickerDialog extends DatePickerDialog {

    public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
