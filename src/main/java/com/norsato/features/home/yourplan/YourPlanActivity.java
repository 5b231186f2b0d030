/*
 * Hosts the plan screens in a single container under a toolbar; its presenter pushes the first
 * fragment and owns toolbar visibility. A back press with a PlanDetailFragment on top goes through
 * showToolBar, which restores the toolbar and pops. Any other top fragment is popped directly.
 */
package com.norsato.features.home.yourplan;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.norsato.R;
import com.norsato.features.enhancementfeature.fragment.PlanDetailFragment;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.your_plan_activity)
public class YourPlanActivity extends BaseActivity {
    @Presenter
    YourPlanActivityPresenter yourPlanActivityPresenter;

    @ViewId(R.id.toolbar_text)
    TextView toolbartext;

    @ViewId(R.id.toolbar)
    Toolbar toolbar;

    @ViewId(R.id.backbutton)
    LinearLayout backbutton;

    @ViewId(R.id.container)
    FrameLayout container;

    @Override
    public void onBackPressed() {
        // Only the fragment currently in the container decides the path; the rest of the back
        // stack is not inspected.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        if (fragment instanceof PlanDetailFragment) {
            yourPlanActivityPresenter.showToolBar();
        } else {
            popFragment();
        }
    }

    public void hideToolBar() {
        yourPlanActivityPresenter.hideToolBar();
    }

    public void showToolBar() {
        yourPlanActivityPresenter.showToolBar();
    }
}
