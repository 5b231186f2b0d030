/*
 * Hosts the measure flow's fragments in R.id.container under a configurable toolbar, while
 * MeasurePresenter chooses the first fragment and handles the toolbar's clicks. Volume keys are
 * sent to an OpenCameraFragment when one is showing. The back key pops one or two fragments, or
 * opens HomeActivity, depending on the current fragment, the "from" extra and a stored video
 * counter.
 */
package com.norsato.features.measure;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.fragment.MeasureFragment;
import com.norsato.features.measure.fragment.OpenCameraFragment;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.util.Utilities;

@LayoutId(R.layout.activity_measure)
public class MeasureActivity extends BaseActivity {

    @ViewId(R.id.toolbar)
    Toolbar toolbar;
    @ViewId(R.id.btn_measure)
    Button btn_measure;
    @ViewId(R.id.toolbar_image)
    ImageView toolbarimage;
    @ViewId(R.id.toolbar_text)
    TextView toolbartext;
    @Presenter
    MeasurePresenter mMeasurePresenter;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // superOnBackPressed runs right after the normal back handling.
        superOnBackPressed();
    }

    public void hideToolBar() {
        mMeasurePresenter.hideToolBar();
    }

    public void showToolBar() {
        mMeasurePresenter.showToolBar();
    }

    /**
     * backgroundColor is a resolved color int, not a resource id; the presenter passes the result
     * of getColor. isShowSkip only toggles btn_measure, whose click the presenter maps to
     * onBackPressed.
     */
    public void setToolbarContent(boolean isSetImage, int imageRes, boolean isSetText, String title, boolean isShowSkip, int backgroundColor) {
        if (isSetImage) {
            toolbarimage.setVisibility(View.VISIBLE);
            toolbarimage.setImageResource(imageRes);
        } else {
            toolbarimage.setVisibility(View.GONE);
        }
        if (isSetText) {
            toolbartext.setVisibility(View.VISIBLE);
            toolbartext.setText(title);
        } else {
            toolbartext.setVisibility(View.GONE);
        }

        if (isShowSkip) {
            btn_measure.setVisibility(View.VISIBLE);
        } else {
            btn_measure.setVisibility(View.GONE);
        }
        toolbar.setBackgroundColor(backgroundColor);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys fall through to break and return false, so the system still handles them
        // after the camera fragment is told.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP: {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (currentFragment instanceof OpenCameraFragment) {
                    OpenCameraFragment fragment = (OpenCameraFragment) currentFragment;
                    fragment.onVolumeButtonChanged();
                }
                break;
            }
            case KeyEvent.KEYCODE_BACK: {
                // The OpenCameraFragment case chooses how far to pop; the MeasureFragment case
                // either pops once or goes home.
                if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof OpenCameraFragment) {
                    OpenCameraFragment fragment = (OpenCameraFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                    // While analyseView is visible, back does nothing but is still consumed by the
                    // return true below.
                    if (fragment.analyseView != null
                            && fragment.analyseView.getVisibility() == View.VISIBLE) {
                        // Back is ignored while the analysis view is shown
                    } else {
                        // "from" is read from the current intent, which
                        // MeasurePresenter.onNewIntent replaces, so a later launch changes this
                        // decision.
                        String strFrom = getIntent().getStringExtra("from");
                        if (strFrom != null && strFrom.equalsIgnoreCase("measure_popup_home"))
                            popFragment(1);
                        else {
                            // Reads the same STR_QM_VIDEO_COUNT counter that MeasurePresenter
                            // increments: above 1 pops once, otherwise pops twice. With the
                            // counter at 2, for example, popFragment(1) runs.
                            if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_QM_VIDEO_COUNT", 0) > 1)
                                popFragment(1);
                            else popFragment(2);
                        }
                    }
                } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof MeasureFragment) {
                    String strFrom = getIntent().getStringExtra("from");
                    if (strFrom != null && strFrom.equalsIgnoreCase("Your Beauty Plan")) {
                        popFragment();

                    } else {
                        // Unless the screen was opened from "Your Beauty Plan", back from
                        // MeasureFragment opens HomeActivity with "from" set to "Measure" instead
                        // of popping.
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.putExtra("from", "Measure");
                        startActivity(intent);
                    }

                } else {
                    popFragment();
                }
                // Every back press is consumed here, so the default back handling never runs from
                // this key.
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are also handed to Utilities.checkPermission with the request code
        // and grant results.
        Utilities.checkPermission(requestCode, grantResults);
    }

}
