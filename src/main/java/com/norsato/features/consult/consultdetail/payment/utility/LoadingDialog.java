package com.norsato.features.consult.consultdetail.payment.utility;

import android.app.Dialog;
import android.content.Context;

import com.norsato.R;

public class LoadingDialog {

    /**
     * One dialog is shared by all callers. It keeps a reference to the Context it was built with
     * until it is cancelled or replaced.
     */
    static Dialog progressDialog;

    public static void showLoadingDialog(Context context, String message) {
        try {
            // A new dialog is built only when none is showing, so a second call while one is
            // visible does nothing.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new Dialog(context);

                progressDialog.setContentView(R.layout.progress_dailog_view);

                progressDialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);

                // The user cannot dismiss it, so only cancelLoading closes it.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelLoading() {
        try {
            // Cancels only a showing dialog; the reference is always dropped.
            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.cancel();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
