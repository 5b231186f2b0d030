/*
 * Hosts the consultation screens in the R.id.container area and steers hardware keys and back
 * navigation between them. Volume keys are passed to the camera fragment. Back is routed to
 * onBackPressed, which picks its action from BeautyBuildConfig.APP_TYPE_DERMATOLOGIST and from the
 * fragment currently in the container. On the dermatologist path it also rewrites the public
 * fields camerafor, isFrom, isLastStep and isSampleImage before popping, then posts the string
 * "Camera" on EventBus's default bus.
 */
package com.norsato.features.consult;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.features.consult.consultdetail.payment.ConsultPaymentActivity;
import com.norsato.features.consult.consultdetail.payment.WebViewActivity;
import com.norsato.features.consult.fragment.ConsultCameraFrag;
import com.norsato.features.consult.fragment.LastStepFragment;
import com.norsato.features.consult.fragment.SampleImageFrag;
import com.norsato.features.measure.fragment.OpenCameraFRFragment;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.opencv.android.JavaCameraView;

@LayoutId(R.layout.activity_consult)
public class ConsultActivity extends BaseActivity {

    /**
     * Flow state kept public on the activity. onBackPressed sets isSampleImage only when
     * isPicClick is true, and it switches isLastStep on or off.
     */
    public boolean isPicClick, isSampleImage,isLastStep;
    public RelativeLayout buttonlayout, instructionlayout, bot_lay2;
    public ImageView imagebottom;
    /**
     * In onBackPressed, camerafor takes the frontface or sideface string resource, and isFrom
     * takes the laststepretakefrontface resource.
     */
    public String isFrom, camerafor;

    public Bitmap frontBitmap, sideBitmap;
    public JavaCameraView mOpenCvCameraView;

    @ViewId(R.id.toolbar)
    public Toolbar toolbar;

    @Presenter
    ConsultPresenter mConsultPresenter;


    /*
     * Sets the toolbar text
     */
    public void setToolbarContent(String title) {
        toolbartext.setText(title);
    }

    @ViewId(R.id.toolbar_text)
    TextView toolbartext;

    @ViewId(R.id.toolbar_image)
    ImageView toolbarimage;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Either volume key reaches OpenCameraFRFragment only when that fragment is in the
                // container. False is returned in both cases, so the key is reported as not
                // handled.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

                if (fragment instanceof OpenCameraFRFragment)
                    ((OpenCameraFRFragment) fragment).onVolumeButtonChanged();
                return false;
            // Back is consumed (true) after onBackPressed runs. Every other key goes to the
            // default handling.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {

        if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            // In the dermatologist build, backing out of the face camera runs superOnBackPressed
            // before popFragment.
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof OpenCameraFRFragment) {
                superOnBackPressed();
                popFragment();
            } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof LastStepFragment) {

                // Leaving the last step marks the side-face retake state before either route below
                // is taken.
                camerafor = getString(R.string.sideface);
                isLastStep = true;
                isFrom = getString(R.string.laststepretakefrontface);
                String clickFrom = getIntent().getStringExtra("clickFrom");
                // A launch from the payment screen (clickFrom "Payment", in any case) opens a
                // payment screen and finishes this activity instead of popping; otherwise
                // popFragment(1) is called.
                if (clickFrom != null && clickFrom.equalsIgnoreCase("Payment")) {
                    Intent intent;
                    // A BYE_PASS of 0 selects ConsultPaymentActivity and any other value selects
                    // WebViewActivity; both receive clickFrom "concernpopup".
                    if (BeautyBuildConfig.BYE_PASS == 0) {
                        intent = new Intent(this, ConsultPaymentActivity.class);
                    } else {
                        intent = new Intent(this, WebViewActivity.class);
                    }
                    intent.putExtra("clickFrom", "concernpopup");
                    startActivity(intent);
                    finish();
                } else {
                    popFragment(1);
                }


            } else {
                // While isLastStep is set and the top fragment is not SampleImageFrag, last-step
                // mode stays on with the front-face retake. In all other cases the camera or
                // sample-image flags are updated and isLastStep is cleared.
                if (isLastStep && !(getSupportFragmentManager().findFragmentById(R.id.container) instanceof SampleImageFrag)) {
                    camerafor = getString(R.string.frontface);
                    isFrom = getString(R.string.laststepretakefrontface);
                } else {
                    if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ConsultCameraFrag)
                        camerafor = getString(R.string.frontface);
                    else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof SampleImageFrag) {
                        // Backing out of the sample image sets isSampleImage only if a picture was
                        // clicked; this method never clears it.
                        if (isPicClick)
                            isSampleImage = true;
                    }
                    isLastStep = false;
                }
                popFragment();
            }
            // Posted after every dermatologist back press, including the payment route where
            // finish() has already been called.
            EventBus.getDefault().post("Camera");

        } else {
            // Other builds pop only from LastStepFragment and hand every other case to
            // superOnBackPressed.
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof LastStepFragment) {
                popFragment();
            } else
                superOnBackPressed();
        }
    }


}
