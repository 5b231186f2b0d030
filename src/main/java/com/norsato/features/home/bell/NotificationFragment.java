/*
 * Binds the notification screen's layout, its presenter and three views through annotations: a
 * pull-to-refresh wrapper, an empty-list message and the list. The presenter reads these fields
 * directly and holds all behavior.
 */
package com.norsato.features.home.bell;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.notification_fragment)
public class NotificationFragment extends BaseFragment {

  @Presenter NotificationFragmentPresenter notificationFragmentPresenter;

  @ViewId(R.id.swipe2RefreshList) SwipeRefreshLayout swipe2RefreshList;
  @ViewId(R.id.noti_notifyer) TextView notiNotifyer;
  @ViewId(R.id.recyclerView) RecyclerView recyclerView;
}
