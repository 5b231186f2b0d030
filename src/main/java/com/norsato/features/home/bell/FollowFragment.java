/*
 * Fragment for the follow tab that binds a notification list, a retry layout with an OK button, a
 * not-found layout with an error message and a swipe-to-refresh container for
 * FollowFragmentPresenter to drive. Its one behavior is passing tab visibility changes to that
 * presenter.
 */
package com.norsato.features.home.bell;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.follow_fragment)
public class FollowFragment extends BaseFragment {
    @ViewId(R.id.noti_recycler_view)
    RecyclerView mRecyclerView;
    @ViewId(R.id.btnOk)
    Button btnOk;
    @ViewId(R.id.retryLayout)
    LinearLayout retryLayout;
    @ViewId(R.id.not_found_lay)
    RelativeLayout notFoundLay;
    @ViewId(R.id.txtErrorMsg)
    TextView txtErrorMsg;
    @ViewId(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @Presenter
    FollowFragmentPresenter followFragmentPresenter;

    /**
     * Forwards each visibility change so the presenter knows whether the follow tab is showing;
     * the forward is skipped while the presenter field is still null.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (followFragmentPresenter != null) {
            followFragmentPresenter.setVisibileFolowTab(menuVisible);
        }
    }
}
