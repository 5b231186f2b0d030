/*
 * The photo source picker screen, with normal camera, magnified, gallery and close controls. Views
 * are bound through ViewId annotations, and PhotoPicPresnter attaches all click behaviour,
 * permission requests and result handling. Permission results go to a shared utility.
 */
package com.norsato.features.consult.chat.activity;

import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.util.Utilities;

@LayoutId(R.layout.activity_photo_pic)
public class PhotoPicActivity extends BaseActivity {
    @Presenter
    PhotoPicPresnter photoPicPresnter;

    /*===================Views====================*/
    @ViewId(R.id.btnNormalPic)
    Button btnNormalPic;
    @ViewId(R.id.btnMagnifiedPic)
    Button btnMagnifiedPic;
    @ViewId(R.id.btnGalleryPic)
    Button btnGalleryPic;
    @ViewId(R.id.imgCross)
    ImageView imgCross;

    @Override
    public void onBackPressed() {
        // Default back handling runs first, followed by the base class's own back step.
        super.onBackPressed();
        superOnBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The presenter asks for camera permission with request code 1 and storage permission with
        // code 2. Both results end up here with the grant array.
        Utilities.checkPermission(requestCode, grantResults);
    }
}
