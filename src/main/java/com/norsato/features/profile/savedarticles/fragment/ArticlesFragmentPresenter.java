/*
 * Loads the user's shortlisted articles, shows them in a two-column grid and handles like, remove,
 * open and comment actions on each card. Requests go through HomeModel with this presenter as the
 * callback. onCallback then branches on the action string ("blog", "delete" or "like") to update
 * the grid. The like flow keeps the tapped card's views and model in fields so the later response
 * can update them. onResume and the comment callback write changed articles back into the same
 * list and adapter, and the presenter works under either HomeActivity or ArticlesActivity.
 */
package com.norsato.features.profile.savedarticles.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.norsato.R;
import com.norsato.components.adapter.home.BlogArticleAdapter;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.comment.CommentFragment;
import com.norsato.features.comment.OnCommentClick;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.HomeModel;
import com.norsato.features.home.fragment.BlogDetailFragment;
import com.norsato.features.profile.savedarticles.ArticlesActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Util;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ArticlesFragmentPresenter extends BasePresenter<ArticlesFragmentPresenter, ArticlesFragment> implements ApiCallback, OnCommentClick {
    @Model
    private HomeModel homeModel;
    private List<BlogRetroModel> blogList;
    private BlogArticleAdapter adapter;
    /**
     * Section id taken from secure preferences, falling back to "1" when none is stored, and sent
     * with every request below.
     */
    private String scid;
    private HomeActivity homeInstance;
    private String blogAction = "blog";
    /**
     * Card that the last like tap came from, and together with likeBtn, likeCount, likeCountVal
     * and isLiked it carries that tap's state until the "like" response arrives. A second tap
     * before then overwrites these fields.
     */
    private BlogRetroModel blogRetroModel;
    private ImageView likeBtn;
    private int likeCountVal = 0;
    private TextView likeCount;
    private boolean isLiked;

    @AutoDispose
    private Property<Disposable> mPoreDisposable;
    /**
     * Matched against the action in onCallback; it equals the action string passed to
     * likeUnlikeBlog.
     */
    private String likeDislike="like";

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        scid = (SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", ""));
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        // homeInstance is set only when hosted by HomeActivity and stays null under
        // ArticlesActivity.
        if (getBaseView().getActivity() instanceof HomeActivity) homeInstance = (HomeActivity) getBaseView().getActivity();
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // The view and activity checks cover a tap that arrives after the fragment has
                // been detached.
                if (getBaseView() != null && getBaseView().getActivity() != null) {
                    getBaseView().getActivity().onBackPressed();
                }
            }
        });
        getBaseView().mRecyclerView.setHasFixedSize(true);
        // Two cards per row, and setHasFixedSize above tells RecyclerView that item changes do not
        // resize the list itself.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getBaseView().getContext(), 2);
        getBaseView().mRecyclerView.setLayoutManager(mLayoutManager);
        getBaseView().mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        String id = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
        // An empty stored id skips the fetch, so nothing loads and the progress indicator is never
        // shown.
        if (id == null || !id.equalsIgnoreCase("")) {
            ((BaseActivity) getBaseView().getActivity()).showHideProgress(true);
            // The stored user id may be a decimal string; the API expects an integer
            Double doubleid = Double.parseDouble(id);
            // Example: a stored "42.0" parses to 42.0, and intValue turns it into "42" for the
            // request.
            homeModel.fetchShortlistedBlog(blogAction, this, String.valueOf(doubleid.intValue()), scid);
        }
    }


    @Override
    public void onCallback(String action, Object response) {
        ((BaseActivity) getBaseView().getActivity()).showHideProgress(false);
        // Every response first ends the progress indicator, then the action string picks the
        // branch, and an unrecognised action does nothing more.
        if (action.equalsIgnoreCase(blogAction)) {
            this.blogList = (List<BlogRetroModel>) response;
            // A null or empty list leaves the grid without an adapter and shows the no-data text
            // instead. Otherwise a fresh adapter is built on each "blog" response and its three
            // listeners are set right after.
            if (this.blogList != null && this.blogList.size() > 0) {
                getBaseView().txtNoData.setVisibility(View.GONE);
                adapter = new BlogArticleAdapter(this.blogList, (BaseActivity) getBaseView().getActivity());
                getBaseView().mRecyclerView.setAdapter(adapter);
                adapter.setOnLikeClickListener(new BlogArticleAdapter.OnLikeClickListner() {
                    @Override
                    public void onLikeClick(BlogArticleAdapter.MyViewHolder view, BlogRetroModel blogcell, Boolean isLike) {
                        likeBtn = view.itemView.findViewById(R.id.like);
                        likeCount = view.itemView.findViewById(R.id.text_like);
                        if (blogcell.getSummary() != null) {
                            // Without a summary, the count and liked flag from the previous tap
                            // stay in the fields and are what the response toggles.
                            likeCountVal = blogcell.getSummary().getLikes();
                            isLiked = blogcell.getSummary().getLikedByTokenUser() == 1;
                        }
                        blogRetroModel = blogcell;

                        ((BaseActivity) getBaseView().getActivity()).showHideProgress(true);
                        // The request carries the adapter's isLike value, while the local state
                        // flips only when the "like" response comes back.
                        homeModel.likeUnlikeBlog("like", ArticlesFragmentPresenter.this, blogcell.getBlogId(), isLike, scid);
                    }
                });
                adapter.setOnDeleteClickListener(new BlogArticleAdapter.OnDeleteClickListner() {
                    @Override
                    public void onDeleteClick(View view, BlogRetroModel blogcell, int position) {
                        Boolean isFavouriteBlog = false;
                        if (blogcell.getSummary() != null) {
                            // The flag is true when the summary says the blog is not shortlisted,
                            // and without a summary it stays false.
                            isFavouriteBlog = blogcell.getSummary().getShortlistedByTokenUser() == 0;
                        }
                        if (getBaseView().getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                        } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
                            ((ArticlesActivity) getBaseView().getActivity()).showHideProgress(true);
                        }

                        homeModel.favouriteBlog("delete", ArticlesFragmentPresenter.this, blogcell.getBlogId(), isFavouriteBlog, scid);
                        // The card is disabled and removed from the adapter at once, before the
                        // server answers the delete.
                        view.setEnabled(false);
                        adapter.deleteItem(position);
                    }
                });
                adapter.setOnItemClickListener(new BlogArticleAdapter.OnItemClickListner() {
                    @Override
                    public void onItemClick(int position, View view, BlogRetroModel blogcell, String action) {

                        if (action.equalsIgnoreCase("image")) {
                            BlogDetailFragment blogDetailFragment = new BlogDetailFragment();
                            // The host's pos is set before the push so that, on return, onResume
                            // writes the host's data back into the row that was opened.
                            blogDetailFragment.setData(blogcell, position, "");
                            if (getBaseView().getActivity() != null) {
                                if (getBaseView().getActivity() instanceof HomeActivity) {
                                    ((HomeActivity) getBaseView().getActivity()).pos = position;
                                } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
                                    ((ArticlesActivity) getBaseView().getActivity()).pos = position;
                                }
                                ((BaseActivity) getBaseView().getActivity()).pushFragment(blogDetailFragment, R.id.container);
                            }

                        } else if (action.equalsIgnoreCase("comment")) {
                            CommentFragment commentFragment = new CommentFragment();
                            // This presenter is handed over as the OnCommentClick target, so the
                            // comment screen reports back through onCommentClick with the row
                            // position.
                            commentFragment.setData(ArticlesFragmentPresenter.this, blogcell, position);
                            if (getBaseView().getActivity() != null) {
                                ((BaseActivity) getBaseView().getActivity()).pushFragment(commentFragment, R.id.container);
                            }
                        } else if (action.equalsIgnoreCase("video")) {
                            // The view count is stored as a string, so "7" becomes "8", the row is
                            // redrawn and then getBlogDetail is called. A non-numeric count throws
                            // at this parse.
                            blogcell.setViewCount(String.valueOf(Integer.parseInt(blogcell.getViewCount()) + 1));
                            refreshData(position, blogcell);
                            homeModel.getBlogDetail(scid, String.valueOf(blogcell.getBlogId()));
                        }
                    }
                });
            } else {
                getBaseView().txtNoData.setVisibility(View.VISIBLE);
            }

        } else if (action.equalsIgnoreCase("delete")) {
            if (getBaseView().getActivity() instanceof BaseActivity) {
                ((BaseActivity) getBaseView().getActivity()).showHideProgress(false);
                Toast.makeText(getBaseView().getActivity(), R.string.str_article_remove, Toast.LENGTH_LONG).show();
                // The no-data text appears only if blogList is empty at this point, and this
                // branch removes nothing itself.
                if (blogList != null && blogList.size() == 0) {
                    getBaseView().txtNoData.setVisibility(View.VISIBLE);
                }
            }
        } else if (action.equalsIgnoreCase(likeDislike)) {
            // The stored flag flips on every "like" response. Example: a card with 5 likes that
            // was not liked has isLiked false, so the response makes it true and the count 6. The
            // summary, icon, tint and label are then updated to match.
            isLiked = !isLiked;
            L.d(getClass(),"like "+isLiked);
            if (isLiked) {
                likeCountVal = likeCountVal + 1;
                if (blogRetroModel.getSummary() != null) {
                    blogRetroModel.getSummary().setLikedByTokenUser(1);
                    blogRetroModel.getSummary().setLikes(likeCountVal);
                }
                likeBtn.setImageResource(R.drawable.selcted_like);
                likeBtn.setColorFilter(ContextCompat.getColor(getBaseView().getContext(), R.color.light_blue));
                likeCount.setText(String.valueOf(likeCountVal));
                Toast.makeText(getBaseView().getActivity(), R.string.str_like, Toast.LENGTH_LONG).show();
            } else {
                // Unliking the same card takes the count from 6 back to 5 and sets the liked flag
                // in the summary to 0.
                likeCountVal = likeCountVal - 1;
                if (blogRetroModel.getSummary() != null) {
                    blogRetroModel.getSummary().setLikedByTokenUser(0);
                    blogRetroModel.getSummary().setLikes(likeCountVal);
                }
                likeBtn.setImageResource(R.drawable.unselcted_like);
                likeBtn.setColorFilter(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink));
                likeCount.setText(String.valueOf(likeCountVal));
                Toast.makeText(getBaseView().getActivity(), R.string.str_dislike, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the article held on the host activity to row pos, so changes made on a pushed
        // screen show in the grid.
        if (getBaseView().getActivity() instanceof HomeActivity && ((HomeActivity) getBaseView().getActivity()).data != null) {
            HomeActivity activity = ((HomeActivity) getBaseView().getActivity());
            refreshData(activity.pos, activity.data);
            // Under HomeActivity the toolbar is also hidden after the write-back, whereas
            // ArticlesActivity keeps its bars.
            activity.hideToolBar();


        } else if (getBaseView().getActivity() instanceof ArticlesActivity && ((ArticlesActivity) getBaseView().getActivity()).data != null) {
            refreshData(((ArticlesActivity) getBaseView().getActivity()).pos, ((ArticlesActivity) getBaseView().getActivity()).data);
        }
    }

    @Override
    public void onError(String error) {
        L.e(this.getClass(), error);
        // On a failed request the no-data text is hidden rather than shown, and the grid is left
        // as it was.
        getBaseView().txtNoData.setVisibility(View.GONE);
        ((BaseActivity) getBaseView().getActivity()).showHideProgress(false);
    }

    /**
     * Replaces the row in both the list and the adapter. Any exception, such as blogList or
     * adapter still null before the first load or a position past the end, is printed and ignored.
     */
    public void refreshData(int position, BlogRetroModel blogRetroModel) {
        try {
            blogList.set(position, blogRetroModel);
            adapter.itemChange(position, blogRetroModel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommentClick(int position, BlogRetroModel data) {
        try {
            blogList.set(position, data);
            adapter.notifyItemChanged(position, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
