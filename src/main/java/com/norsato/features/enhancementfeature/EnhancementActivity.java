/*
 * Hosts the enhancement screen: a toolbar with title text and a back button, and a container into
 * which the presenter pushes plan fragments. The layout and views are bound through the LayoutId
 * and ViewId annotations, and the presenter does the setup. The public toolbar methods delegate to
 * EnhancementPresenter, so code holding the activity can show or hide the toolbar through it.
 */
package com.norsato.features.enhancementfeature;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norsato.R;
import com.norsato.features.enhancementfeature.fragment.PlanDetailFragment;
import com.norsato.features.home.HomeActivity;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_enhancement)
public class EnhancementActivity extends BaseActivity {

    /**
     * Injected through the Presenter annotation; onBackPressed and the toolbar methods need it
     * set.
     */
    @Presenter
    EnhancementPresenter mEnhancementPresenter;



    @ViewId(R.id.toolbar)
    Toolbar toolbar;

    @ViewId(R.id.toolbar_text)
    TextView toolbartext;


    @ViewId(R.id.container)
    FrameLayout container;


    @ViewId(R.id.backbutton)
    LinearLayout backbutton;



    /**
     * Runs the default back handling first, then decides by the clickFrom extra. "PlanDetail"
     * finishes the activity. "Home" restores the toolbar, which also pops, when a
     * PlanDetailFragment fills the container, and otherwise opens HomeActivity and finishes. With
     * no matching extra, a PlanDetailFragment restores the toolbar and anything else calls
     * popFragmentEnhance.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("clickFrom") != null && intent.getStringExtra("clickFrom").equalsIgnoreCase("PlanDetail")) {
            finish();
        } else if (intent != null && intent.getStringExtra("clickFrom") != null
                && intent.getStringExtra("clickFrom").equalsIgnoreCase("Home")) {
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlanDetailFragment) {
                mEnhancementPresenter.showToolBar();
            } else {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlanDetailFragment) {
            mEnhancementPresenter.showToolBar();
        } else {
            popFragmentEnhance();
        }

    }

    public void hideToolBar() {
        mEnhancementPresenter.hideToolBar();
    }

    public void showToolBar() {
        mEnhancementPresenter.showToolBar();
    }

    public void showToolBarInsertPlan() {
        mEnhancementPresenter.showToolBarInsert();
    }

    public void showToolBarWithOutPop() {
        mEnhancementPresenter.showToolBarWithOutPop();
    }
}
