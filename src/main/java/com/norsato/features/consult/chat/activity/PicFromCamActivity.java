/*
 * The custom camera screen. It holds a toolbar with a settable title and a back icon. It also
 * keeps public fields for the front and side bitmaps and for the isFrom and camerafor strings.
 * Back presses both run default handling and pop a fragment. Leaving the app by a user action is
 * recorded in isUserLeaveHint.
 */
package com.norsato.features.consult.chat.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_pic_from_cam)
public class PicFromCamActivity extends BaseActivity {

    @Presenter
    PicFromCamPresenter picFromCamPresenter;

    /*===================Views====================*/
    @ViewId(R.id.imgBack)
    ImageView imgBack;
    @ViewId(R.id.toolbar)
    Toolbar toolbar;
    @ViewId(R.id.toolbar_text)
    TextView toolbartext;

    /**
     * Set to true in onUserLeaveHint, which Android calls when the user leaves the activity
     * themselves, for example by pressing Home. Nothing shown here resets it.
     */
    public boolean isUserLeaveHint;
    public Bitmap frontBitmap, sideBitmap;
    public String isFrom, camerafor;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Default back handling runs before the fragment is popped.
        popFragment();
    }

    /**
     * Sets the text of the toolbar title view bound from R.id.toolbar_text.
     */
    public void setToolbarContent(String title) {
        toolbartext.setText(title);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        isUserLeaveHint = true;
    }
}
