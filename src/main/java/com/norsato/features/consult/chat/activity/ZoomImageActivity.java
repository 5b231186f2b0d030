/*
 * Declares the screen that shows a single image, with a save control, a close icon, an image
 * container and a loading bar, all bound by annotations to activity_zoom_image and
 * ZoomImagePresenter. Back press runs the platform handling and then the base activity's own
 * superOnBackPressed.
 */
package com.norsato.features.consult.chat.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_zoom_image)
public class ZoomImageActivity extends BaseActivity {

    @Presenter ZoomImagePresenter zoomImagePresenter;
    @ViewId(R.id.btnSave) TextView btnSave;
    @ViewId(R.id.imgCross) ImageView imgCross;
    @ViewId(R.id.relImage) RelativeLayout relImage;
    @ViewId(R.id.loading) ProgressBar loading;
    @ViewId(R.id.imageView) ImageView imageView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }
}
