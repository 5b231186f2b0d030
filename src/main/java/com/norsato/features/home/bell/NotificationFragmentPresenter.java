/*
 * Drives the notification list: on creation it loads page 1, then fetches the next page when the
 * user scrolls to the last row, and reloads page 1 on pull-to-refresh. Requests go through
 * NotificationListModel, whose results return to onCallback, routed by the action string they were
 * sent with. Page 1 binds a new NotificationAdaptor and later pages are appended to it; delete and
 * open clicks from its rows are handled by the listener set in setNotificationListData. The shared
 * fields loading and totalItemCount, which holds the last requested page, gate the scroll-driven
 * paging.
 */
package com.norsato.features.home.bell;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.fragment.BlogDetailFragment;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationFragmentPresenter extends BasePresenter<NotificationFragmentPresenter, NotificationFragment> implements ApiCallback {

  @Model NotificationListModel mnotificationModel;
  /**
   * True while a scroll-triggered page is pending, or after an empty page has ended paging; the
   * scroll listener requests nothing while it is set.
   */
  private boolean loading;
  /**
   * Page number of the most recent request, not an item count; it starts at 1 and is set in
   * getNotificationList, so callbacks treat 1 as the first page and anything higher as an append.
   */
  private int totalItemCount = 1;
  /**
   * Id sent with every list and delete request; read from secure preferences and set to "1" when
   * the stored value is empty.
   */
  private String scid;
  /**
   * The list the current adaptor was built with; null until the first non-empty page arrives, and
   * replaced on pull-to-refresh.
   */
  private List<BlogRetroModel> notiModelList;
  private int newblogitemsize = 10;
  /**
   * Row position of the pending delete, recorded before the request so the "Delete" callback knows
   * which row to remove.
   */
  private int clickPos;
  private NotificationAdaptor notificationAdaptor;

  @Override protected void onCreatePresenter(Bundle bundle) {
    super.onCreatePresenter(bundle);
    SecurePreferencesManager.getInstance().putBoolean("NOTIFICATION_DOT", false);

    // The check keeps a repeated creation from registering this presenter twice, which EventBus
    // rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
    if(scid.equalsIgnoreCase("")){
      scid= "1";
    }

    // Swipe to refresh
    (getBaseView()).swipe2RefreshList.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            // Refresh always asks for page 1 under the P2R action and passes false for progress;
            // the swipe spinner is stopped in onCallback, in onError or when there is no network.
            getNotificationList(Constants.ApiAction.Get_Notification_List_P2R, false, 1);
          }
        }
    );

    LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseView().getContext());
    (getBaseView()).recyclerView.setLayoutManager(layoutManager);
    (getBaseView()).recyclerView.setItemAnimator(new DefaultItemAnimator());
    (getBaseView()).recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This holds the adapter's total item count; 0 means nothing is bound yet, so paging is
        // skipped.
        int visibleItemCount = recyclerView.getLayoutManager().getItemCount();
        if (visibleItemCount != 0) {
          // Paging fires only when no page is pending and the last row is visible, e.g. with 10
          // rows when findLastVisibleItemPosition returns 9.
          if (!loading
              && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
              == recyclerView.getLayoutManager().getItemCount() - 1) {
            // RecyclerView also calls onScrolled with dy 0 after layout changes, such as when an
            // adapter is set; requiring movement keeps those passes from loading a page.
            if (dy != 0) {
              // Example: once page 1 has loaded, totalItemCount is 1, so this asks for page 2.
              int nextPage = totalItemCount + 1;
              getNotificationList(Constants.ApiAction.Get_Notification_List, true, nextPage);
              // Blocks further page requests until onCallback resets the flag for a non-empty
              // page. When offline no request is sent, so nothing is blocked.
              loading = totalItemCount == nextPage;
            }
          }
        }
      }
    });

    // Initial load of page 1, with the progress indicator requested.
    getNotificationList(Constants.ApiAction.Get_Notification_List, true, 1);
  }

  /* ----- Get notification list ----- */
  private void getNotificationList(final String action, boolean showProgress, int pageNo) {
    // Offline, neither the page counter nor loading changes and no request is sent.
    boolean state = NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity());
    if (state) {
      ((BellActivity)getBaseView().getActivity()).showHideProgress(showProgress);
      // Stored before the request so onCallback can tell page 1 from an appended page by reading
      // totalItemCount.
      totalItemCount = pageNo;
      Map<String, Object> optionOne = new HashMap<>();
      optionOne.put("scid", scid);
      optionOne.put("pageNo", pageNo);

      // The result arrives later on the main thread, in onCallback or onError, with the same
      // action.
      mnotificationModel.getNoticeList(action, this, optionOne);

    } else {
      L.i(getClass(), "Internet connection required");
      Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
      (getBaseView()).swipe2RefreshList.setRefreshing(false);
    }
  }
  @Override
  public void onCallback(String action, Object response) {
    // The view can be gone when a response arrives after the fragment is torn down; then the
    // result is only logged.
    if (getBaseView() != null) {
      (((BellActivity)getBaseView().getActivity())).showHideProgress(false);

      if (action.equalsIgnoreCase(Constants.ApiAction.Get_Notification_List)) {
        if (response != null) {
          // Cast without a check; the list request in NotificationListModel delivers a List of
          // BlogRetroModel.
          List<BlogRetroModel> mTempNotiModelList = (List<BlogRetroModel>) response;
          if (mTempNotiModelList != null && mTempNotiModelList.size() > 0) {

            // Only the first non-empty response becomes the backing list; later pages are handed
            // to the adaptor instead.
            if (notiModelList == null) {
              notiModelList = (List<BlogRetroModel>) response;
            }

            L.i(getClass(), "List Size first time: " + notiModelList.size());

            // Always false here because the list is non-empty, which clears the block set by the
            // scroll listener.
            loading = mTempNotiModelList.isEmpty();
            // Page 2 or later appends to the existing adaptor; page 1 builds a new one through
            // setNotificationListData.
            if (!loading && totalItemCount > 1) {
              if (mTempNotiModelList != null && mTempNotiModelList.size() > 0) {
                if(notificationAdaptor != null){
                  notificationAdaptor.addItem(mTempNotiModelList);
                  L.i(getClass(), "List Size on scroll: " + notiModelList.size());
                }
              }

            } else {
              L.i(getClass(), "List Size" + notiModelList.size());
              setNotificationListData(notiModelList);
            }
            return;
          }
        }
        // Reached for a null or empty response. An empty later page leaves loading true from the
        // scroll listener, which ends paging; only an empty page 1 shows the empty-list message.
        L.i(getClass() + action, "Response is null or List is null ");
        if(totalItemCount == 1){
          (getBaseView()).notiNotifyer.setVisibility(View.VISIBLE);
        }

      } else if (action.equalsIgnoreCase(Constants.ApiAction.Get_Notification_List_P2R)) {
        (getBaseView()).swipe2RefreshList.setRefreshing(false);
        // On pull-to-refresh, totalItemCount is already 1 from getNotificationList. The old list
        // is emptied and the adaptor notified before the reference is replaced.
        if (notiModelList != null && notiModelList.size() > 0) {
          notiModelList.clear();
          notificationAdaptor.notifyDataSetChanged();
        }
        notiModelList = (List<BlogRetroModel>) response;
        // An empty refresh sets loading, so setNotificationListData binds nothing, shows the
        // empty-list message, and scrolling will not request pages.
        loading = notiModelList.isEmpty();
        setNotificationListData(notiModelList);
      } else if(action.equalsIgnoreCase("Delete")){
        SocialIdModel socialIdModel = (SocialIdModel) response;
        // Success means the string "true", compared ignoring case; anything else takes the failure
        // branch.
        if(socialIdModel != null && socialIdModel.getSuccess().equalsIgnoreCase("true")){
          L.i(getClass(), socialIdModel.getResponse().getDescription());

          if (notiModelList != null && notiModelList.size() > 0) {
            // Removes the row recorded in clickPos, then notifies the removal and rebinds the rows
            // from there down so their positions stay correct; any swiped-open rows are closed.
            notiModelList.remove(clickPos);
            notificationAdaptor.notifyItemRemoved(clickPos);
            notificationAdaptor.notifyItemRangeChanged(clickPos, notiModelList.size());
            notificationAdaptor.mItemManger.closeAllItems();
          }

          // Deleting the last remaining row shows the empty-list message.
          if(notiModelList != null && notiModelList.size() == 0){
            (getBaseView()).notiNotifyer.setVisibility(View.VISIBLE);
          }
          Toast.makeText(getBaseView().getActivity(), socialIdModel.getResponse().getDescription(), Toast.LENGTH_SHORT).show();

        } else {
          L.i(getClass(), "Notification delete failed");
          Toast.makeText(getBaseView().getActivity(), socialIdModel.getResponse().getDescription(), Toast.LENGTH_SHORT).show();
        }
      } else {
        // Any other action string shows the empty-list message.
        L.i(getClass(), "Notification list data is empty.");
        (getBaseView()).notiNotifyer.setVisibility(View.VISIBLE);
      }

    } else {
      L.d(getClass().getSimpleName(), "getBaseView :-" + getBaseView());
    }
  }

  private void setNotificationListData(List<BlogRetroModel> notiModelList) {

    // Binds only a non-empty list while no block is set; otherwise it falls through to the
    // empty-list message for page 1.
    if(!loading && notiModelList != null && notiModelList.size() > 0) {

      // Each call replaces the adaptor and its click listener, which is why later pages go through
      // addItem instead of here.
      notificationAdaptor = new NotificationAdaptor((BellActivity) getBaseView().getActivity(), notiModelList);
      (getBaseView()).recyclerView.setAdapter(notificationAdaptor);
      (getBaseView()).notiNotifyer.setVisibility(View.GONE);

      // Inside the listener, notiModelList is this method's parameter, the list the adaptor was
      // built with.
      notificationAdaptor.setOnItemClickListener(new NotificationAdaptor.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos, String action, int campaignId) {
                if (action.equalsIgnoreCase("Delete")) {
                  boolean isInternetPresent = NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity());
                  if (isInternetPresent) {
                    // Saved before the request; the "Delete" branch of onCallback removes this
                    // position.
                    clickPos = pos;
                    ((BellActivity)getBaseView().getActivity()).showHideProgress(true);
                    // Sends the row's campaignId with scid; the reply comes back to onCallback
                    // under the "Delete" action.
                    mnotificationModel.deleteNoticeListItem("Delete", NotificationFragmentPresenter.this, scid, campaignId);
                  } else {
                    L.i(getClass(), "Internet connection required");
                    Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
                  }
                } else if (action.equalsIgnoreCase("blogDetail")){
                   // Opening a notification hides the coordinator layout, shows the container and
                   // pushes a BlogDetailFragment for that row; pos and clickFrom are stored on
                   // BellActivity so the "Blog Click" event can later rebind the same row.
                   if (notiModelList!= null && notiModelList.size() > 0) {

                            ((BellActivity) getBaseView().getActivity()).coordinatorLayout.setVisibility(View.GONE);
                            ((BellActivity) getBaseView().getActivity()).container.setVisibility(View.VISIBLE);

                            BlogDetailFragment blogDetailFragment = new BlogDetailFragment();
                            blogDetailFragment.setData(notiModelList.get(pos), pos, "Bell Activity");
                            ((BellActivity)getBaseView().getActivity()).pos = pos;
                            ((BellActivity)getBaseView().getActivity()).clickFrom = "notification";
                            ((BellActivity)getBaseView().getActivity()).pushFragment(blogDetailFragment, R.id.container);
                  } else {
                     L.i(getClass(), "Notification list data is empty.");
                  }
                }
              }
            });
    } else {
     L.i(getClass(), "Notification list data is empty.");
    // The empty-list message is shown only for page 1.
    if(totalItemCount == 1){
      (getBaseView()).notiNotifyer.setVisibility(View.VISIBLE);
    }
    }
    }

  /* ----- Api Callback (onError) ----- */
  @Override
  public void onError(String str) {
    // Logs the message and stops both the refresh spinner and the progress indicator; loading and
    // totalItemCount are left as they are.
    L.i(getClass(), str);
    (getBaseView()).swipe2RefreshList.setRefreshing(false);
    (((BellActivity)getBaseView().getActivity())).showHideProgress(false);
  }

  public void refreshData(int position) {
    // Rebinds one row so its changed data is drawn again.
    notificationAdaptor.notifyItemChanged(position);
  }

  /**
   * Receives String events posted on the default EventBus; "Blog Click" rebinds the row whose
   * position BellActivity stored when the detail opened, and the null checks cover events arriving
   * after the fragment has detached.
   */
  @Subscribe
  public void onEvent(String event) {
    if (event != null && event.equalsIgnoreCase("Blog Click")) {
      if (getBaseView()!=null && getBaseView().getActivity()!=null){
        refreshData(((BellActivity)getBaseView().getActivity()).pos);
      }
    } else {
      L.d(getClass(), event);
    }
  }
}
