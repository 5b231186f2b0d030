/*
 * Hosts the payment web view and its result and skin-option views, bound by @ViewId, with
 * WebViewPresenter holding the logic. The activity handles only two events itself. One is the back
 * press. The other is the result of permission request code 1, which it logs as a camera event and
 * forwards to the presenter.
 */
package com.norsato.features.consult.consultdetail.payment;

import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_payment_webview)
public class WebViewActivity extends BaseActivity {

    @ViewId(R.id.webview)
    WebView webviewb;
    @Presenter
    WebViewPresenter webViewPresenter;
    @ViewId(R.id.btnOk)
    TextView btnOk;
    @ViewId(R.id.relTransactionSucess)
    RelativeLayout relTransactionSucess;
    @ViewId(R.id.txtTrasMesage)
    TextView txtTrasMesage;
    @ViewId(R.id.imgTrans)
    ImageView imgTrans;
    @ViewId(R.id.radioGpFaceSkin)
    RadioGroup radioGpFaceSkin;
    @ViewId(R.id.relMainSkinOption)
    RelativeLayout relMainSkinOption;
    @ViewId(R.id.imgCancel)
    ImageView imgCancel;
    @ViewId(R.id.btnDone)
    Button btnDone;

    /**
     * The superclass is never called, so back does not close this screen. When relMainSkinOption
     * is showing it only writes a log line; otherwise nothing happens.
     */
    @Override
    public void onBackPressed() {

        if(relMainSkinOption.getVisibility() == View.VISIBLE)
        {
            L.d(getClass().getSimpleName(),"View Visible");

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Android passes an empty grantResults array when the request is interrupted, so that
            // case takes the deny branch along with an explicit refusal.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button", "allow");
                webViewPresenter.setPaymentVariableDenyPermission(true);
                webViewPresenter.openPageAccordingOptionSelect();

            } else {

                webViewPresenter.setPaymentVariableDenyPermission(false);
                BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button", "deny");
                webViewPresenter.showConcernPopUp();
            }


        }
    }
}
