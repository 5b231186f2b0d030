/*
 * Screen that holds the picture grid, the back, add and send buttons and the empty-state text.
 * Views and the PicturePresenter are bound through the annotations, and the presenter sets up all
 * the behaviour.
 */
package com.norsato.features.picture;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.util.Utilities;

import java.util.ArrayList;

@LayoutId(R.layout.activity_picture)
public class PictureActivity extends BaseActivity {

    @Presenter
    PicturePresenter mPicturePresenter;

    @ViewId(R.id.grid_picture)
    GridView gridView;

    @ViewId(R.id.btnBackPre)
    ImageView btnBackPress;

    @ViewId(R.id.plus_img)
    ImageView plus_img;

    @ViewId(R.id.send_btn)
    Button send_btn;

    /**
     * DIAGONES file names that PicturePresenter fills in, reads to set the send button state and
     * deletes on destroy.
     */
    public ArrayList<String> files;
    @ViewId(R.id.txtNoImage)
    TextView txtNoImage;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for any request code and any grant result: the flag is set first, then the picker
        // opens again, in the same order as the presenter's plus button.
        isDiagnose = true;
        Utilities.pickImageOpts(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }
}
