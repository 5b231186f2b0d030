/*
 * Android screen that pairs a tab bar and a custom pager with a notification detail panel and a
 * fragment container, with its layout, views and presenter named through field annotations. It
 * sends top and bottom bar toggles to the presenter. Its back handling returns from a blog detail
 * fragment in the container to the main coordinator layout.
 */
package com.norsato.features.home.bell;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.norsato.R;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.features.home.fragment.BlogDetailFragment;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.google.android.material.tabs.TabLayout;

@LayoutId(R.layout.activity_bell)
public class BellActivity extends BaseActivity {

    @ViewId(R.id.relNotificationDetail)
    public RelativeLayout relNotificationDetail;
    @ViewId(R.id.container)
    public FrameLayout container;
    @ViewId(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewId(R.id.viewPager)
    CustomViewPager viewPager;
    @ViewId(R.id.btnBack)
    ImageView btnBack;
    @Presenter
    BellActivtyPresenter bellPresenter;
    @ViewId(R.id.txtBackBell)
    TextView txtBackBell;
    @ViewId(R.id.imgCross)
    public ImageView imgCross;
    @ViewId(R.id.cardNotification)
    public CardView cardNotification;
    @ViewId(R.id.txtTitleDetail)
    public TextView txtTitleDetail;
    @ViewId(R.id.txtTimeDetail)
    public TextView txtTimeDetail;
    @ViewId(R.id.txtCommentDetail)
    public TextView txtCommentDetail;
    @ViewId(R.id.cordinateLayout)
    public CoordinatorLayout coordinatorLayout;
    @ViewId(R.id.toolbar_text)
    public TextView toolbarText;
    /**
     * These three indicators carry no view annotation, so they remain null until something assigns
     * them.
     */
    public ImageView noti_dot, consult_dot, follow_dot;
    public int pos;
    public String clickFrom;
    /**
     * Starts null until a blog item is supplied.
     */
    public BlogRetroModel data = null;

    /**
     * Relies on the presenter field being set before any call, otherwise this throws a
     * NullPointerException.
     */
    public void hideTopAndBottomBar() {
        bellPresenter.hideTopAndBottomBar();
    }

    public void showTopAndBottomBar() {
        bellPresenter.showTopAndBottomBar();
    }


    @Override
    public void onBackPressed() {
        // The container check below runs only after the default back handling has finished, so it
        // sees the fragment state that handling leaves behind.
        super.onBackPressed();
        // While a blog detail fragment still fills the container, the app title and the
        // coordinator layout are restored, the container is hidden and the back stack is popped.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlogDetailFragment) {
            toolbarText.setText(getString(R.string.app_name));
            coordinatorLayout.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            getSupportFragmentManager().popBackStack();
        } else {
            superOnBackPressed();
        }
    }
}
