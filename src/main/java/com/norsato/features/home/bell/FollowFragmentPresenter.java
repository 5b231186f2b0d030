/*
 * Drives the followed-blogs list inside BellActivity. It requests pages of followed blogs through
 * HomeModel, receives each reply in onCallback under the callback name it sent, and feeds the rows
 * to a BlogAdapter on the fragment's RecyclerView. totalItemCount serves as the page number:
 * pull-to-refresh resets it to 1, and the scroll listener increments it when the last row is
 * visible. The loading flag blocks a further page request until a non-empty page arrives. Like
 * clicks store the tapped row's views and model so the "like" reply can update them, and network
 * or server failures show the retry layout, whose button re-requests the current page.
 */
package com.norsato.features.home.bell;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsato.R;
import com.norsato.components.adapter.home.BlogAdapter;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.comment.CommentFragment;
import com.norsato.features.home.HomeModel;
import com.norsato.features.home.fragment.BlogDetailFragment;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowFragmentPresenter extends BasePresenter<FollowFragmentPresenter, FollowFragment> implements
        ApiCallback {
    @Model
    private HomeModel homeModel;
    private LinearLayoutManager mLayoutManager;
    private BlogAdapter adapter;
    /**
     * Sent with every request; it falls back to "1" when the stored preference is missing or
     * empty.
     */
    private String scid;

    /**
     * Holds the first non-empty page, or the latest refresh result, as the list given to the
     * adapter; pages after the first are passed to adapter.addItem instead of being stored here.
     */
    private List<BlogRetroModel> followModelList;
    /**
     * True while a next-page request is outstanding. The scroll listener sets it and a non-empty
     * page clears it, so scrolling at the bottom sends one request at a time.
     */
    private boolean loading;
    /**
     * This is the current page number, not a row count. It starts at 1, goes back to 1 on refresh
     * and rises by one on each load-more, and the value 1 also decides whether an empty reply
     * shows the not-found layout.
     */
    private int totalItemCount = 1;
    private final String TAG = getClass().getSimpleName();
    /**
     * Set once the first adapter is built. From then on setVisibileFolowTab no longer fetches, and
     * the follow-status request is not sent again.
     */
    private boolean isGetBlogs;
    private BellActivity homeInstance;
    /**
     * The callback name for like replies; it matches the "like" name passed to likeUnlikeBlog.
     */
    private String likeDislike = "like";
    /**
     * Together with the next four fields, this holds the state of the row whose like button was
     * tapped last. onLikeClick captures it and the like reply updates that row's model and views.
     */
    private int likeCountVal = 0;
    private TextView likeCount;
    private ImageView likeBtn;
    private BlogRetroModel blogRetroModel;
    private boolean isLiked;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        // Requires the hosting activity to be a BellActivity, or the cast throws.
        homeInstance = (BellActivity) getBaseView().getActivity();

        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // An absent key returns the empty default, so a missing value and an empty value both fall
        // back to "1".
        if (scid == null || scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        mLayoutManager = new LinearLayoutManager(getBaseView().getContext());
        getBaseView().mRecyclerView.setLayoutManager(mLayoutManager);
        getBaseView().mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        getBaseView().swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 under a separate callback name, so onCallback
                // replaces the list instead of appending to it.
                totalItemCount = 1;

                getAllFollowedBlogs("getfolowblogsp2r", true, totalItemCount);
            }
        });

        /**
         * Add scroll listener while user reach in bottom load more will call
         */
        getBaseView().mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // There is nothing to page through until the first page is loaded.
                if (recyclerView.getLayoutManager().getItemCount() == 0) {
                    return;
                }
                // Load more only when no request is pending, the last row is visible and the event
                // came from a vertical move; dy != 0 skips the onScrolled(0, 0) that RecyclerView
                // reports after a layout pass.
                if (!loading && ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1
                        && dy != 0) {
                    // Example: with page 1 shown, reaching the bottom sets totalItemCount to 2 and
                    // requests page 2.
                    totalItemCount++;
                    getAllFollowedBlogs("getfolowblogs", true, totalItemCount);
                    // From here on, scroll events are ignored until a non-empty reply clears the
                    // flag.
                    loading = true;
                }
            }
        });

        getBaseView().btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label shows which failure put up the retry layout: "ok" after a lost
                // network and "Retry" after a server connect failure. Both labels re-request the
                // current page, but only once the network is back.
                if (getBaseView().btnOk.getText().toString().equalsIgnoreCase(getBaseView().getResources()
                        .getString(R.string.ok)) && NetworkManager.getInstance()
                        .checkNetworkState(getBaseView().getActivity())) {
                    getAllFollowedBlogs("getfolowblogs", true, totalItemCount);
                } else if (getBaseView().btnOk.getText().toString().equalsIgnoreCase("Retry") && NetworkManager
                        .getInstance().checkNetworkState(getBaseView().getActivity())) {
                    getAllFollowedBlogs("getfolowblogs", true, totalItemCount);
                } else {
                    // Still offline, or the label matches neither case: keep the error layout up
                    // and stop the refresh spinner.
                    L.i(TAG, "Internet connection problem");
                    getBaseView().retryLayout.setVisibility(View.VISIBLE);
                    getBaseView().txtErrorMsg.setText(R.string.str_something_wrong);
                    getBaseView().btnOk.setText(R.string.ok);
                    getBaseView().swipeToRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onCallback(String callbackName, Object response) {

        // A reply can arrive after the fragment's view is gone, so views are touched only when a
        // base view exists.
        if (getBaseView() != null) {
            if (homeInstance != null)
                homeInstance.showHideProgress(false);
            if (callbackName.equalsIgnoreCase("getfolowblogs")) {
                // Any page reply clears the stored FOLLOW_DOT flag and hides the activity's follow
                // dot.
                SecurePreferencesManager.getInstance().putBoolean("FOLLOW_DOT", false);
                ((BellActivity) getBaseView().getActivity()).follow_dot.setVisibility(View.INVISIBLE);

                getBaseView().retryLayout.setVisibility(View.GONE);
                getBaseView().swipeToRefresh.setRefreshing(false);
                if (response != null) {
                    List<BlogRetroModel> list = (List) response;
                    if (list != null && list.size() > 0) {
                        // Only the first non-empty page becomes followModelList; later pages leave
                        // the field unchanged.
                        if (followModelList == null) {
                            followModelList = (List) response;
                        }
                        L.i(TAG, "List Size first time: " + followModelList.size());
                        // This branch only sees a non-empty list, so the value is false here,
                        // which turns load-more back on.
                        loading = ((List<BlogRetroModel>) response).isEmpty();

                        // Pages after the first are appended to the existing adapter and return
                        // before any rebuild. Example: page 2 with 10 rows adds those 10 rows
                        // below page 1.
                        if (!loading && totalItemCount > 1) {
                            if (list != null && list.size() > 0) {
                                if (adapter != null) {
                                    adapter.addItem((List<BlogRetroModel>) response);
                                    L.i(TAG, "List Size on scroll: " + followModelList.size());
                                }
                            }
                            return;
                        }

                        L.i(TAG, "List Size" + followModelList.size());

                        // First page: build the adapter around followModelList.
                        setFollowBlogListData(followModelList);
                        return;
                    }
                }
                // Null or empty reply: the not-found layout appears only for page 1. An empty
                // later page leaves loading true, so paging stops until the next refresh.
                L.i(TAG + callbackName, "Response is null or List is null ");
                if (totalItemCount == 1)
                    getBaseView().notFoundLay.setVisibility(View.VISIBLE);
            } else if (callbackName.equalsIgnoreCase("getfolowblogsp2r")) {
                getBaseView().swipeToRefresh.setRefreshing(false);
                // Empty the current adapter's rows before the list is swapped for the refresh
                // result.
                if (followModelList != null && followModelList.size() > 0) {
                    followModelList.clear();
                    adapter.notifyDataSetChanged();
                }
                followModelList = (List) response;

                // An empty refresh leaves loading true, so setFollowBlogListData shows the
                // not-found layout instead of building an adapter.
                loading = followModelList.isEmpty();
                setFollowBlogListData(followModelList);

            } else if (callbackName.equalsIgnoreCase(likeDislike)) {
                // The reply object is not read; the reply just flips the state captured in
                // onLikeClick. Example: 5 likes and not liked become 6 and liked, and 6 and liked
                // become 5 and not liked.
                isLiked = !isLiked;

                L.d(TAG, "like " + isLiked);

                if (isLiked) {
                    likeCountVal++;

                    // Writes the new state into the row's model so that a rebind shows the same
                    // thing as the views updated below.
                    blogRetroModel.getSummary().setShortlistedByTokenUser(1);
                    blogRetroModel.getSummary().setLikes(likeCountVal);

                    likeBtn.setImageResource(R.drawable.ic_like);
                    likeCount.setText(String.valueOf(likeCountVal));

                } else {
                    likeCountVal--;

                    blogRetroModel.getSummary().setShortlistedByTokenUser(0);
                    blogRetroModel.getSummary().setLikes(likeCountVal);

                    likeBtn.setImageResource(R.drawable.ic_unlike);
                    likeCount.setText(String.valueOf(likeCountVal));
                }

            }
        } else {
            L.d(TAG, "getBaseView :-->" + getBaseView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onError(String error) {
        L.i(TAG, error);
        if (homeInstance != null)
            homeInstance.showHideProgress(false);

        // Only a connect failure shows the retry layout. Other errors just hide the progress
        // indicator.
        if (getBaseView() != null
                && error.contains(getBaseView().getResources().getString(R.string.str_Failed_to_connect))) {
            getBaseView().retryLayout.setVisibility(View.VISIBLE);
            getBaseView().txtErrorMsg.setText(R.string.str_server_problem);
            // The retry button handler compares against this exact literal.
            getBaseView().btnOk.setText("Retry");
        }
    }

    /**
     * Fetches the current page, but only until the first adapter has been built; the visibile
     * argument is not read.
     */
    public void setVisibileFolowTab(boolean visibile) {
        if (getBaseView() != null) {
            if (!isGetBlogs)
                getAllFollowedBlogs("getfolowblogs", true, totalItemCount);
        }
    }

    /**
     * This method is used to set the Retrofit response data to recycler view
     */
    private void setFollowBlogListData(List<BlogRetroModel> modelList) {

        // A non-empty list with loading false means a first page or a refresh; each time, a new
        // adapter replaces the one on the RecyclerView.
        if (!loading && modelList != null && modelList.size() > 0) {
            adapter = new BlogAdapter(modelList, (BellActivity) getBaseView().getActivity(), "bell");

            adapter.setOnItemClickListener(new BlogAdapter.OnItemClickListner() {
                @Override
                public void onItemClick(int pos, View v, BlogRetroModel model, String viewType) {

                    // The adapter reports which part was tapped. "image" opens the blog detail in
                    // the activity's container, "comment" opens comments, and "video" asks
                    // HomeModel for the blog detail.
                    if (viewType.equalsIgnoreCase("image")) {
                        model.setViewCount(String.valueOf(Integer.parseInt(model.getViewCount())));
                        // Writes the model back into followModelList and into the adapter row at
                        // pos.
                        refreshData(pos, model);

                        ((BellActivity) getBaseView().getActivity()).coordinatorLayout.setVisibility(View.GONE);
                        ((BellActivity) getBaseView().getActivity()).container.setVisibility(View.VISIBLE);

                        BlogDetailFragment fragment = new BlogDetailFragment();
                        fragment.setData(model, pos, "");
                        // Stores the row position and the follow source on the activity before
                        // pushing the detail fragment.
                        if (getBaseView().getActivity() != null) {
                            ((BellActivity) getBaseView().getActivity()).pos = pos;
                            ((BellActivity) getBaseView().getActivity()).clickFrom = Constants.STR_FOLLOW;
                            ((BellActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
                        }
                    } else if (viewType.equalsIgnoreCase("comment")) {

                        CommentFragment fragment = new CommentFragment();
                        // Hands this presenter, the model and the row position to the comment
                        // screen.
                        fragment.setData(FollowFragmentPresenter.this, model, pos);
                        if (getBaseView().getActivity() != null) {
                            ((BellActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
                        }
                    } else if (viewType.equalsIgnoreCase("video")) {
                        model.setViewCount(String.valueOf(Integer.parseInt(model.getViewCount())));
                        refreshData(pos, model);
                        homeModel.getBlogDetail(scid, String.valueOf(model.getBlogId()));
                    }
                }
            });

            adapter.setOnLikeClickListener(new BlogAdapter.OnLikeClickListner() {
                @Override
                public void onLikeClick(BlogAdapter.MyViewHolder holder, BlogRetroModel model, Boolean isLike) {
                    // The like reply updates these fields, so it acts on whichever row was tapped
                    // most recently.
                    likeBtn = holder.itemView.findViewById(R.id.like);
                    likeCount = holder.itemView.findViewById(R.id.text_like);
                    blogRetroModel = model;

                    homeInstance.showHideProgress(true);

                    if (model.getSummary() != null) {
                        // The current state comes from the model's summary; if the summary is
                        // null, the values from the previous tap stay.
                        isLiked = Integer.valueOf(1).equals(model.getSummary().getShortlistedByTokenUser());
                        likeCountVal = model.getSummary().getLikes();
                    }
                    // Sent under callback name "like", which equals likeDislike, so onCallback
                    // routes the reply to the toggle branch.
                    homeModel.likeUnlikeBlog("like", FollowFragmentPresenter.this, model.getBlogId(), isLike,
                            scid);
                }
            });

            getBaseView().mRecyclerView.setAdapter(adapter);

            // Sent only with the first adapter. Its callback name matches no branch in onCallback,
            // so the reply is ignored there.
            if (!isGetBlogs) {
                Map<String, Object> map = new HashMap<>();
                map.put("scid", scid);
                map.put("userId", SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID",
                        ""));
                map.put("status", "0");
                homeModel.getBlogFollowStatus("getblogfolloestatus", FollowFragmentPresenter.this, map);

                L.i(TAG, "Hit Api: " + "getblogfolloestatus");
            }
            isGetBlogs = true;
        } else {
            L.i(TAG, "Notification list data is empty.");
            if (totalItemCount == 1)
                getBaseView().notFoundLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs a built adapter and a followModelList that contains pos; it is reached only from the
     * adapter's item clicks.
     */
    public void refreshData(int pos, BlogRetroModel model) {
        followModelList.set(pos, model);
        adapter.itemChange(pos, model);
    }

    /**
     * Get all the follow blogs data
     */
    private void getAllFollowedBlogs(String apiName, boolean isShowProgress, int totalItemCount) {
        // When offline, nothing is sent. Instead the retry layout appears with the "ok" label,
        // which the retry button later uses to try again.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((BellActivity) getBaseView().getActivity()).showHideProgress(isShowProgress);

            // Stores the requested page so the reply handler and the retry button see the same
            // page number.
            this.totalItemCount = totalItemCount;

            Map<String, Object> map = new HashMap<>();
            map.put("scid", scid);
            map.put("vid", "0");
            map.put("pageNo", totalItemCount);
            // The reply returns through onCallback under apiName, which decides whether the rows
            // start, replace or extend the list.
            homeModel.getAllFollowedBlogs(apiName, FollowFragmentPresenter.this, map);

            L.i(TAG, "Hit Api: " + apiName);
        } else {
            L.i(TAG, "Internet connection required");
            getBaseView().retryLayout.setVisibility(View.VISIBLE);
            getBaseView().txtErrorMsg.setText(R.string.str_something_wrong);
            getBaseView().btnOk.setText(R.string.ok);
            getBaseView().swipeToRefresh.setRefreshing(false);
        }
    }
}
