/*
 * Camera mirror screen whose layout views are bound to the fields below through @ViewId.
 * MirrorPresenter, attached through @Presenter, holds the screen's behaviour. The activity itself
 * only handles back presses and forwards runtime permission results.
 */
package com.norsato.features.mirror;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.util.Utilities;
import com.otaliastudios.cameraview.CameraView;

@LayoutId(R.layout.activity_mirror)
public class MirrorActivity extends BaseActivity {

    @Presenter
    MirrorPresenter mirrorPresenter;

    @ViewId(R.id.action_bar_lay)
    FrameLayout action_bar_lay;

    /**
     * The field name mirror_into_view is bound to the mirror_intro_screen view.
     */
    @ViewId(R.id.mirror_intro_screen)
    LinearLayout mirror_into_view;
    @ViewId(R.id.bottom_lay)
    RelativeLayout bottom_lay;

    @ViewId(R.id.cam_helper)
    RelativeLayout camHelper;

    @ViewId(R.id.cam_view)
    LinearLayout mCamView;
    /**
     * The otaliastudios CameraView that renders the live camera preview.
     */
    @ViewId(R.id.camera)
    CameraView cameraView;

    @ViewId(R.id.flash_btn)
    ImageView flash_btn;

    @ViewId(R.id.minus_btn)
    ImageView minus_btn;

    @ViewId(R.id.plus_btn)
    ImageView plus_btn;

    @ViewId(R.id.whiteBalanceBtn)
    TextView whiteBalanceBtn;

    @ViewId(R.id.tv_taprestart)
    TextView tv_taprestart;

    @ViewId(R.id.save_btn)
    Button save_btn;

    @ViewId(R.id.back_btn)
    ImageView back_btn;


    @ViewId(R.id.btnGallery)
    ImageView btnGallery;

    @ViewId(R.id.gotit_btn)
    Button gotit_btn;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the framework's own back handling, calling the base class's
        // superOnBackPressed as well.
        this.superOnBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes only the request code and grant results on to Utilities.checkPermission; the
        // permission names are not forwarded.
        Utilities.checkPermission(requestCode, grantResults);
    }
}
