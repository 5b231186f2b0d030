/*
 * Hosts the compare screen: a toolbar with a measure button, a home button and a title, plus a
 * container that ComparePresenter fills with fragments. Toolbar visibility calls are passed on to
 * the presenter, and back presses are routed by which fragment sits in the container.
 */
package com.norsato.features.compare;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.norsato.R;
import com.norsato.features.measure.fragment.FaceResultUI;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_compare)
public class CompareActivity extends BaseActivity {

    /**
     * Public so CompareFragmentPresenter can reach changeToolbar through this activity.
     */
    @Presenter
    public ComparePresenter comparePresenter;
    @ViewId(R.id.btn_measure)
    Button measureBtn;
    @ViewId(R.id.toolbar_image)
    ImageView homeBtn;
    @ViewId(R.id.toolbar_text)
    TextView toolbarText;
    @ViewId(R.id.toolbar_v)
    Toolbar toolbar_container;



    public void hideToolBar() {
        comparePresenter.hideToolBar();
    }

    public void showToolBar() {
        comparePresenter.showToolBar();
    }

    /**
     * After the default back handling, a FaceResultUI still in the container goes through
     * showToolBar, which shows the toolbar and pops. Any other fragment is popped directly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof FaceResultUI) {
            comparePresenter.showToolBar();
        } else
            popFragment();
    }

}
