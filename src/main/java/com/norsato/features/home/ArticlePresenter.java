/*
 * Drives the articles screen: a two-column grid of blog articles, a horizontal category strip, and
 * the replies to requests sent through homeModel, which come back in onCallback or the onError
 * methods. Loading is chained: onCreatePresenter requests categories, the category reply builds
 * the strip and requests blog page 0, and each blog reply then creates the adapter, replaces the
 * list contents or appends a page. Scrolling to the last fully visible row requests the next page,
 * and the loading flag blocks further requests until a reply resets it. Likes, comments, video
 * taps and returns from the detail screen write the changed item back through refreshData.
 */
package com.norsato.features.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.adapter.home.ArticlesAdapter;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.home.BlogCategoriesRetro;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.model.home.WeatherModel;
import com.norsato.components.model.home.beautytips.BeautyResponse;
import com.norsato.components.model.home.specialcamp.SpecialCampModel;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.comment.CommentFragment;
import com.norsato.features.comment.OnCommentClick;
import com.norsato.features.home.fragment.BlogDetailFragment;
import com.norsato.features.home.fragment.CategoryQueAdapter;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticlePresenter extends BasePresenter<ArticlePresenter, ArticleFragment> implements ApiCallback, OnCommentClick {
    /**
     * Null until setData builds it; several reply branches test it to choose between refreshing
     * the existing adapter and building a new one.
     */
    private ArticlesAdapter adapter;
    private static final int MSG_CODE_REFRESH = 0;
    private static final int MSG_CODE_LOADMORE = 1;
    protected Handler handler;
    private GridLayoutManager mLayoutManager;
    /**
     * Set to false by the first global layout pass, so that pass stores viewPostion and any later
     * pass would store viewScrollPostion instead.
     */
    boolean firstTimePostion = true;
    private float viewPostion;
    private float viewScrollPostion;
    @AutoDispose
    private Property<Disposable> mPoreDisposable;
    @Model
    private HomeModel homeModel;
    private AlertDialog measure_Dialog = null;
    private ImageView likeBtn;
    private TextView likeCount;
    private int likeCountVal = 0;
    private BlogRetroModel blogRetroModel;
    /**
     * Rows shown by the adapter. setData puts a new ArrayList here before building the adapter
     * from it; other branches clear and refill it in place, then call notifyDataSetChanged.
     */
    private List<BlogRetroModel> blogList = new ArrayList<>();
    private WeatherModel weatherModel;
    /**
     * These action strings tag each request and route its reply in onCallback and onError,
     * compared with equalsIgnoreCase.
     */
    private String weatherAction = "weather";
    private String consultstatusAction = "consultstatus";
    private String blogAction = "blog";
    private String categoryAction = "categories";
    private String likeDislike = "like";
    /**
     * Page index of the last blog request: 0 means first page, above 0 means an appended page.
     * loadMoreData overwrites it and the reply handler branches on it.
     */
    private int totalItemCount = 0;
    /**
     * Read from secure preferences with a default of "1" and sent with every category, blog and
     * like request.
     */
    private String scid;
    private boolean isListScroll,isCityNameVisible, isWeather, isLiked, isFilter, isNoData, isPullToRefrsh;
    private Double airVal;
    private int selPos, heightweather;
    /**
     * While loading is true the scroll listener requests no new page; it is set after a page
     * request, after an empty reply and in onError, and cleared by retry or a non-empty reply.
     */
    private boolean loading,isBtnRetryClick;
    private boolean isBeautyTips;
    private BeautyResponse modelResponse;
    private SpecialCampAdapter specialCampAdapter;
    private boolean isEmptyLoading;
    private int totalSpeCount = 1;
    /**
     * Page size sent as noOfBlogs.
     */
    private int newblogitemsize =  10;
    private List<SpecialCampModel> specialCampModelList;
    /**
     * firCat is sent as both key and value; secCat is the category filter, starting at "all" and
     * replaced when a category chip is tapped.
     */
    private String firCat = "newBlogs", secCat = "all", from = "";
    private List<BlogCategoriesRetro> blogCategoriesRetro = null;
    private String dateOne = "", dateTwo = "", formateddate = "";
    private int[] layouts;
    private boolean isWeatherLatLong = false;
    private boolean isApiCallBg, responseOK;
    private boolean fromCagegory;
    private boolean isFirstLoader;
    private int currentDateIndexTwo, currentDateIndexOne;
    private QuickAction quickAction2;
    private QuickMeasureRetroModel quickMeasureRetroModel;
    private QuickMeasureRetroModel quickMeasureRetroModelTwo;
    private boolean hitApiOneTime = true;
    private boolean isAlter = true;
    private List<String> datesListCompOne,
            datesListCompTwo;
    private CheckBox chkDontAskAgain;
    private AlertDialog permissionsDialog;
    private HomeActivity homeInstance;
    private static final int ITEM_SIZE_OFFSET = 10;
    private static final int DEFAULT_ITEM_SIZE = 10;
    boolean isNight;
    private boolean isStopped;
    private final String API_ACTION_GET_WDS = "getWaterSettingData";

    private final String TAG = this.getClass().getSimpleName();
    private AlertDialog alert_dialog = null;

    Double lat, lng;
    private static final int TIME = 1000;
    private Handler handlerTimer = new Handler();

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        BeautyApplication.getInstance().logFirebaseScreen(getBaseView().getActivity(), "Home_Page");
        HomeActivity.toolbar.setVisibility(View.VISIBLE);
        ((HomeActivity) getBaseView().getActivity()).toolbarContainer.setVisibility(View.VISIBLE);

        try {
            // Read from the launching intent; null when the extra is absent.
            from = getBaseView().getActivity().getIntent().getStringExtra("from");
            {
                homeInstance = (HomeActivity) getBaseView().getActivity();

                // findViews installs a linear layout manager, but the grid set just below replaces
                // it, so the two-column grid is the one in effect.
                findViews();
                scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");

                mLayoutManager = new GridLayoutManager(getBaseView().getContext(), 2);
                getBaseView().mRecyclerView.setLayoutManager(mLayoutManager);

                // No adapter or child views exist yet, so this returns RecyclerView.NO_POSITION
                // (-1).
                viewScrollPostion = mLayoutManager.findFirstVisibleItemPosition();

                setTextSize();

            }

            {
                getBaseView().retryBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry marks isBtnRetryClick so the next blog reply replaces the existing
                        // list instead of building a new adapter. The category reply also calls
                        // loadMoreData(0), so page 0 is requested both here and from that reply.
                        if (getBaseView() != null) {
                            if (NetworkManager.getInstance().checkNetworkState(getBaseView().getContext())) {
                                isBtnRetryClick = true;
                                loading = false;
                                homeInstance.showHideProgress(true);
                                homeModel.fetchBlogCategories((HomeActivity) getBaseView().getActivity(), categoryAction, ArticlePresenter.this, scid);
                                loadMoreData(0);
                            } else {
                                Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            L.e(TAG, "getBaseView():--" + String.valueOf(getBaseView()));
                        }
                    }
                });

                {

                    getBaseView().mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            if (getBaseView() != null) {
                                BaseActivity.baseActivity = ((HomeActivity) getBaseView().getActivity());

                                // Paging trigger: needs more than one row and no request in
                                // flight. Example: 10 rows with index 9 fully visible moves
                                // totalItemCount from 0 to 1 and requests page 1, after which
                                // loading blocks repeats.
                                if (!loading && blogList.size() > 1) {
                                    if (mLayoutManager != null && mLayoutManager.findLastCompletelyVisibleItemPosition() == blogList.size() - 1) {
                                        totalItemCount++;
                                        loadMoreData(totalItemCount);

                                        loading = true;
                                        isListScroll = true;
                                        getBaseView().progressBar.setVisibility(View.VISIBLE);
                                    }
                                } else if (!isEmptyLoading) {
                                    if ((mLayoutManager != null && mLayoutManager.findLastCompletelyVisibleItemPosition() == blogList.size() - 1) && !loading) {
                                        getBaseView().progressBar.setVisibility(View.VISIBLE);
                                    } else {
                                        getBaseView().progressBar.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                L.d(TAG, "getBaseView :-" + String.valueOf(getBaseView()));
                            }
                        }
                    });
                }
              // The listener removes itself first, so it runs only for the first layout pass after
              // registration. It stores the view's pivot Y, not the screen location it reads.
              getBaseView().mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new
                        ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getBaseView().mRecyclerView.getViewTreeObserver().
                                removeGlobalOnLayoutListener(this);
                        int[] location = new int[2];
                        getBaseView().mRecyclerView.getLocationOnScreen(location);
                        int locationOnScreenX = location[0];
                        int locationOnScreenY = location[1];
                        if (firstTimePostion) {
                            firstTimePostion = false;
                            viewPostion = getBaseView().mRecyclerView.getPivotY();
                        } else {
                            viewScrollPostion = getBaseView().mRecyclerView.getPivotY();
                        }
                    }
                });

                // Starts the chain: the category reply requests the first blog page.
                hitApiForAction(categoryAction);

            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }

    private void setTextSize() {
    }

    // Find All Views and Methods
    private void findViews() {
        try {

            {
                // Returning true consumes every touch on the retry overlay, so touches do not
                // reach the views beneath it.
                getBaseView().retryLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });

                getBaseView().mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseView().getContext()));
                ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.header_custom, viewGroup, false);
                LinearLayoutManager horizontalLayoutManagaer
                        = new LinearLayoutManager(getBaseView().getContext(), LinearLayoutManager.HORIZONTAL, false);
                // Horizontal, non-reversed layout for the category strip; setHasFixedSize lets the
                // strip skip re-measuring itself when its contents change.
                getBaseView().category_recycler_view.setLayoutManager(horizontalLayoutManagaer);
                getBaseView().category_recycler_view.setItemAnimator(new DefaultItemAnimator());
                getBaseView().category_recycler_view.setHasFixedSize(true);

            }

        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            (((HomeActivity) getBaseView().getActivity()).txtHomeTitle).setVisibility(View.VISIBLE);
            HomeActivity.notification_btn.setVisibility(View.GONE);
            ((HomeActivity) getBaseView().getActivity()).btnMoreNew.setVisibility(View.GONE);
            ((HomeActivity) getBaseView().getActivity()).llMore.setVisibility(View.GONE);
            ((HomeActivity) getBaseView().getActivity()).llBackButton.setVisibility(View.VISIBLE);
            ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setText(getBaseView().getResources().getString(R.string.articles_str_new));
            ((HomeActivity) getBaseView().getActivity()).ic_user.setVisibility(View.GONE);

            // When HomeActivity holds an item in data3, it is written back at pos3. The item click
            // handler sets pos3 before opening the detail screen.
            if (getBaseView().getActivity() != null && ((HomeActivity) getBaseView().getActivity()).data3 != null) {
                refreshData(((HomeActivity) getBaseView().getActivity()).pos3, ((HomeActivity) getBaseView().getActivity()).data3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Load More Data
    private void loadMoreData(int pageIndex) {
        // Stores the page index first, because the reply handler needs it to tell the first page
        // apart from an appended one. Example: pageIndex 2 with no filter sends pageNo 2,
        // noOfBlogs 10, categories "all" and newBlogs=newBlogs.
        totalItemCount = pageIndex;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("scid", scid);
        params.put("vid", "0");
        params.put("categories", secCat);
        params.put(firCat, firCat);
        params.put("pageNo", pageIndex);
        params.put("noOfBlogs", newblogitemsize);
      // Stays true until a reply arrives; it is then set to whether that page was empty.
      isEmptyLoading = true;
        homeModel.fetchAllBlog(blogAction, this, params);
    }

    // Common Callback for All Blogs,Like,Category etc
    @Override
    public void onCallback(String action, Object data) {
        try {
            // Any reply, successful or not, hides the retry overlay.
            responseOK = true;
            if (getBaseView() != null) {
                if (getBaseView().retryLayout != null) {
                    getBaseView().retryLayout.setVisibility(View.GONE);
                }
            }
            if (action.equalsIgnoreCase(blogAction)) {
                //Hide Progress for Blog for List
                homeInstance.showHideProgress(false);
                // Unchecked cast; blog replies are expected to carry a list of BlogRetroModel.
                List<BlogRetroModel> sync = (List<BlogRetroModel>) data;
                // An empty page sets loading, which stops further paging.
                loading = sync.isEmpty();
                isEmptyLoading = sync.isEmpty();
                // A non-empty page after the first is appended to the adapter rather than
                // replacing the list.
                if (totalItemCount > 0 &&  sync != null &&  sync.isEmpty() == false) {
                    if (adapter != null) {
                        adapter.addItem(sync);
                    }
                    getBaseView().progressBar.setVisibility(View.GONE);
                } else  if (sync != null && (sync.size() == 0 || sync.size() == 1)) {
                    // First page is empty: the list is emptied in place, or an empty adapter is
                    // built when none exists yet, and the no-blogs toast is shown.
                    if (totalItemCount == 0 && sync.size() == 0) {
                        loading = false;
                        getBaseView().progressBar.setVisibility(View.GONE);
                        if (adapter != null) {
                            blogList.clear();
                            blogList.addAll(sync);
                            adapter.notifyDataSetChanged();
                        } else {

                            setDatawithRetryRequest(sync);
                        }
                        Toast.makeText(getBaseView().getContext(), R.string.str_no_blogs, Toast.LENGTH_LONG).show();
                    } else {
                        getBaseView().progressBar.setVisibility(View.GONE);
                        // At this point either a later page came back empty (totalItemCount above
                        // 0) or the first page held one item. loading is true only in the first
                        // case.
                        if (totalItemCount > 0)
                            loading = true;
                        else
                            loading = false;
                        // End of paging: the more-blogs toast is skipped only while measure_Dialog
                        // is showing.
                        if (loading) {
                            isNoData = true;
                            if (getBaseView() != null) {
                                getBaseView().txtNoData.setVisibility(View.GONE);
                                if (measure_Dialog != null) {
                                    if (!measure_Dialog.isShowing()) {
                                        Toast.makeText(getBaseView().getContext(), R.string.str_more_blogs, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getBaseView().getContext(), R.string.str_more_blogs, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                L.d(TAG, "getBaseView:--" + String.valueOf(getBaseView()));
                            }
                        } else {
                            // The first page held one row. loading stays true so no further page
                            // is requested for it.
                            if (sync.size() == 1) {
                                loading = true;
                                // With a category filter active, the rows are replaced in place so
                                // the adapter and its click listeners are kept.
                                if (blogList != null && isFilter) {
                                    blogList.clear();
                                    if (adapter != null) {
                                        blogList.addAll(sync);
                                        adapter.notifyDataSetChanged();
                                    }
                                    getBaseView().progressBar.setVisibility(View.GONE);
                                } else {
                                    setDatawithRetryRequest(sync);
                                }
                            }
                        }
                    }

                } else if (sync.isEmpty()) {
                    getBaseView().progressBar.setVisibility(View.GONE);
                    if (adapter != null) {
                        blogList.clear();
                        blogList.addAll(sync);
                        adapter.notifyDataSetChanged();
                    } else {
                        setListData(sync);
                    }
                    Toast.makeText(getBaseView().getContext(), R.string.str_no_blogs, Toast.LENGTH_LONG).show();
                } else {
                    // First page with two or more rows. Filtered results replace the rows in
                    // place; otherwise the rows go through the retry check or a new adapter is
                    // built.
                    if (blogList != null && isFilter) {
                        blogList.clear();
                        if (adapter != null) {
                            blogList.addAll(sync);
                            adapter.notifyDataSetChanged();
                        }
                        getBaseView().progressBar.setVisibility(View.GONE);
                    } else {
                        setDatawithRetryRequest(sync);
                    }
                }
                fromCagegory = false;
            } else if (action.equalsIgnoreCase(categoryAction)) {
                // Each category reply builds a fresh strip adapter and click listener.
                blogCategoriesRetro = (List<BlogCategoriesRetro>) data;
                final CategoryQueAdapter categoryQueAdapter;
                categoryQueAdapter = new CategoryQueAdapter(blogCategoriesRetro);
                getBaseView().category_recycler_view.setAdapter(categoryQueAdapter);
                categoryQueAdapter.setOnItemClickListener(new CategoryQueAdapter.OnItemClickListner() {
                    @Override
                    public void onItemClick(int position, int id, BlogCategoriesRetro categories) {
                        // A category tap sets isFilter so the next first-page reply replaces rows
                        // in place, and restarts paging at page 0 with the chosen category.
                        isFilter = true;

                        secCat = categories.getCategoryName();
                        fromCagegory = true;
                        homeInstance.showHideProgress(true);
                        loadMoreData(0);
                    }
                });
                // First blog page, requested once the categories have arrived.
                loadMoreData(0);
            } else if (action.equalsIgnoreCase(likeDislike)) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                // isLiked and likeCountVal were seeded from the tapped item in onLikeClick.
                // Example: 5 likes and not liked becomes liked, with 6 likes and the filled icon
                // on the row kept in likeBtn and likeCount.
                isLiked = !isLiked;
                L.d(TAG, "like " + isLiked);
                if (isLiked) {
                    likeCountVal += 1;
                    blogRetroModel.getSummary().setLikedByTokenUser(1);
                    blogRetroModel.getSummary().setLikes(likeCountVal);
                    likeBtn.setImageResource(R.drawable.ic_like);
                    likeCount.setText(String.valueOf(likeCountVal));
                } else {
                    likeCountVal -= 1;
                    blogRetroModel.getSummary().setLikedByTokenUser(0);
                    blogRetroModel.getSummary().setLikes(likeCountVal);
                    likeBtn.setImageResource(R.drawable.ic_unlike);
                    likeCount.setText(String.valueOf(likeCountVal));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }

    private void apisHandlingAfterResponse(String action) {
        if (blogCategoriesRetro == null) {
            {
                L.d(TAG, "Start Hit Api For  Action Name: " + categoryAction + " After " + weatherAction + " Api Response");
                isWeatherLatLong = false;
                hitApiOneTime = true;
                hitApiForAction(categoryAction);
            }
        } else if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN &&
                (blogList == null || blogList.size() == 0)
                && totalItemCount == 0) {
            L.d(TAG, "Start Hit Api For  Action Name: " + blogAction + " After " + categoryAction + " Api Response");
            loadMoreData(0);
        } else {
            L.e(TAG, "Error  After " + action + " Api Response BlogCategoriesRetro:- Is Data " + blogCategoriesRetro + " isWeatherLatLong:--" + isWeatherLatLong + "blogListSize:--" + String.valueOf(blogList));
        }
    }

    private void hitApiForAction(String action) {
        // When online, only the category action sends a request; any other action does nothing.
        // When offline, the spinner is hidden and a toast is shown.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getContext())) {
            if (action.equalsIgnoreCase(categoryAction)) {
                homeModel.fetchBlogCategories((HomeActivity) getBaseView().getActivity(), action, this, scid);
            }
        } else {
            getBaseView().progressBar.setVisibility(View.GONE);
            Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    private void setDatawithRetryRequest(List<BlogRetroModel> sync) {
        // After a retry, when rows already exist, their contents are replaced in place and the
        // flag is cleared. Otherwise setData builds a new list and adapter.
        if (isBtnRetryClick && blogList != null && blogList.size() > 0) {
            blogList.clear();
            if (adapter != null) {
                blogList.addAll(sync);
                adapter.notifyDataSetChanged();
            }
            isBtnRetryClick = false;
        } else {
            setData(sync);
        }
    }

    private void setListData(List<BlogRetroModel> sync) {
        adapter = new ArticlesAdapter(blogList, (BaseActivity) getBaseView().getActivity());
        getBaseView().mRecyclerView.setAdapter(adapter);
    }

    private void setData(final List<BlogRetroModel> retroModelsList) {
        // A new list instance, so the adapter built below does not share rows with any earlier
        // adapter.
        blogList = new ArrayList<BlogRetroModel>();

        blogList.addAll(retroModelsList);
        getBaseView().progressBar.setVisibility(View.GONE);

        adapter = new ArticlesAdapter(blogList, (BaseActivity) getBaseView().getActivity());

        adapter.setOnItemClickListener(new ArticlesAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int pos, View v, BlogRetroModel selectedItem, String action) {
                // The tap action string chosen by the adapter decides what opens: image opens the
                // detail screen, comment opens comments, and video counts a view.
                if (action.equalsIgnoreCase("image")) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Logs an analytics event carrying the article id and title before
                        // navigating; a JSON failure only skips the event.
                        jsonObject.put("article_id", String.valueOf(selectedItem.getBlogId()));
                        jsonObject.put("article_name", selectedItem.getBlogTitle());
                        BeautyApplication.getInstance().logFirebaseEventWithData(jsonObject, "Article_Click");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The tapped view's transition name is passed on so the detail screen can
                    // animate from it. Storing pos3 lets onResume write the returned item back to
                    // this row.
                    BlogDetailFragment fragment = BlogDetailFragment.newInstance(ViewCompat.getTransitionName(v));
                    fragment.setData(selectedItem, pos, "Article");
                if (getBaseView() != null) {
                    ((HomeActivity) getBaseView().getActivity()).pos3 = pos;
                    ((HomeActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
                }
                } else if (action.equalsIgnoreCase("comment")) {
                    CommentFragment fragment = new CommentFragment();
                    // This presenter is passed as the OnCommentClick listener, so comment changes
                    // come back through onCommentClick.
                    fragment.setData(ArticlePresenter.this, selectedItem, pos);
                    if (getBaseView() != null) {
                        ((HomeActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
                    }
                } else if (action.equalsIgnoreCase("video")) {
                    // The view count is stored as a string and incremented locally, for example
                    // "12" becomes "13", before the detail request is sent.
                    selectedItem.setViewCount(String.valueOf((Integer.parseInt(selectedItem.getViewCount()) + 1)));
                    refreshData(pos, selectedItem);
                    homeModel.getBlogDetail(scid, String.valueOf(selectedItem.getBlogId()));
                }
            }
        });

        adapter.setOnLikeClickListener(new ArticlesAdapter.OnLikeClickListner() {
            @Override
            public void onLikeClick(ArticlesAdapter.MyViewHolder viewHolder, BlogRetroModel selectedItem, Boolean isReport) {
                // The row views and item are kept in fields because the likeDislike reply updates
                // them later. When summary is null, the values left from the previous like are
                // reused.
                likeBtn = viewHolder.itemView.findViewById(R.id.like);
                likeCount = viewHolder.itemView.findViewById(R.id.text_like);
                blogRetroModel = selectedItem;

                homeInstance.showHideProgress(true);
                if (selectedItem.getSummary() != null) {
                    // The starting like state is taken from the item's shortlisted flag.
                    isLiked = (selectedItem.getSummary().getShortlistedByTokenUser() == 1 ? true : false);
                    likeCountVal = selectedItem.getSummary().getLikes();
                }
                homeModel.favouriteBlog(likeDislike, ArticlePresenter.this, selectedItem.getBlogId(), isReport, scid);
            }

        });

        getBaseView().mRecyclerView.setAdapter(adapter);


    }

    @Override
    public void onError(String action, String message) {
        // A failed blog request re-requests page 0, which also resets totalItemCount to 0.
        if (action.equalsIgnoreCase(blogAction)) {
            loadMoreData(0);
        } else if (action.equalsIgnoreCase(categoryAction)) {
            // A failed category request is retried only while no categories are held and
            // isWeatherLatLong is false.
            if (blogCategoriesRetro == null && !isWeatherLatLong) {
                L.e(TAG, "Error : Start Hit Api For  Action Name: " + categoryAction + " After " + categoryAction + " Api Response");
                hitApiForAction(categoryAction);
            } else {
                L.e(TAG, "Error  After " + categoryAction + " Api Response BlogCategoriesRetro:- Is Data " + blogCategoriesRetro + " isWeatherLatLong " + isWeatherLatLong);
            }
        }
    }

    @Override
    public void onError(String message) {

        L.e(TAG, message);
        try {
            if (getBaseView() != null) {
                responseOK = true;
                // Unauthorized, returned-null and number-format messages keep the retry overlay
                // hidden; every other message shows it. In all cases loading becomes true, so
                // paging stops until retry resets it.
                if (message != null && (message.equalsIgnoreCase("HTTP 401 Unauthorized") || message.contains(Constants.STR_RETURNED_NULL))) {
                    getBaseView().retryLayout.setVisibility(View.GONE);
                } else if (message != null && message.contains(Constants.STR_NUMBER_EXCEPTION)) {
                    getBaseView().retryLayout.setVisibility(View.GONE);
                } else {
                    getBaseView().retryLayout.setVisibility(View.VISIBLE);
                }
                homeInstance.showHideProgress(false);
                loading = true;
                getBaseView().progressBar.setVisibility(View.GONE);
            } else {
                homeInstance.showHideProgress(false);
                L.d(TAG, "getBaseView:-" + String.valueOf(getBaseView()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Refresh Data For POJO Class
    public void refreshData(int position, BlogRetroModel data) {
        // Does nothing when no rows exist. Otherwise position must be a valid index, because
        // List.set throws on an out-of-range index.
        if (blogList != null && blogList.size() > 0) {
            blogList.set(position, data);
            adapter.itemChange(position, data);
        }
    }

    @Override
    public void onCommentClick(int pos, BlogRetroModel selectedItem) {
        // Called back by CommentFragment with the updated item and its row position.
        refreshData(pos, selectedItem);
    }

}
