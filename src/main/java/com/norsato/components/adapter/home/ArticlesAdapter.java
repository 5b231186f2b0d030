/*
 * Shows a list of blog articles as RecyclerView rows, each with a title, a date, an HTML
 * description, an author, like and view counts, and one media area that is a YouTube thumbnail, an
 * auto-playing muted video or a still image. onCreateViewHolder records the parent's context,
 * which the binding and click code later use for Glide and for starting activities.
 * onBindViewHolder fills a row through setUiData and attaches click handlers that gate blog access
 * on a clinic-permission string. Each view holder also builds a horizontal zodiac list and an
 * awards list that push fragments or start activities through the adapter's activity field.
 * Outside code receives row and like clicks through the two listener interfaces.
 */
package com.norsato.components.adapter.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.BeautyApplication;
import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.home.AstrologyModel;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.model.home.ReferralCodeModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.fragment.AstroDetailFragment;
import com.norsato.features.home.fragment.FriendReferralFragment;
import com.norsato.stepper.controller.StepperActivity;
import com.norsato.utils.L;
import com.norsato.utils.PlayStateBroadcastingVideoView;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vincan.medialoader.MediaLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ArticlesAdapter extends RecyclerView.Adapter<ArticlesAdapter.MyViewHolder> {
    /**
     * Both constructors assign it.
     * View holders and click handlers read it, so the activity passed to this adapter is the one
     * used by its holders.
     */
    public BaseActivity activity;
    /**
     * Backing list, kept by reference rather than copied, so addItem and itemChange change the
     * caller's list too.
     */
    private List<BlogRetroModel> dataSet;
    /**
     * May stay null; clickBlogItem calls it without a null check, so it must be set before a row
     * can be tapped.
     */
    private OnItemClickListner itemClickListner;
    /**
     * Optional; the like handler checks it for null before calling it.
     */
    private OnLikeClickListner likeClickListner;
    private String isClick;
    /**
     * Set only in onCreateViewHolder, which always runs before any bind, so binding and click code
     * can rely on it.
     */
    private Context context;

    private boolean isNotification = false;

    /**
     * This constructor also sets the activity. If activity is null, view holders skip
     * building the astrology and awards lists.
     */
    public ArticlesAdapter(List<BlogRetroModel> dataSet, BaseActivity activity, String isClick) {
        this.dataSet = dataSet;
        this.activity = activity;
        this.isNotification = true;
        this.isClick = isClick;
    }

    public ArticlesAdapter(List<BlogRetroModel> dataSet, BaseActivity activity) {
        this.dataSet = dataSet;
        this.activity = activity;
        this.isNotification = false;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_article_item_layout, parent, false);
        // Stored for later use by Glide loads and by the YouTube intents in clickBlogItem.
        this.context = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {
        // Only setUiData uses this local; the tag set next is what the row click reads back, so
        // both refer to the same model at bind time.
        final BlogRetroModel blog = dataSet.get(pos);
        holder.cartRoot.setTag(dataSet.get(pos));
        // These two sections are hidden on every bind, so blog rows never show the zodiac or
        // awards lists even though each holder builds them.
        holder.astrologyView.setVisibility(View.GONE);
        holder.beautypointView.setVisibility(View.GONE);
        // An exception while filling the views is printed and swallowed, so the click listeners
        // below are still attached to a partly filled row.
        try {
            setUiData(holder, blog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // pos is the position at bind time. Because getItemViewType gives each position its own
        // type, a holder is only reused for that same position.
        holder.cartRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                BlogRetroModel model = (BlogRetroModel) view.getTag();

                // A playing inline video is stopped, rewound and hidden before the row click is
                // handled.
                if (holder.blogVideo.isPlaying()) {
                    holder.blogVideo.stopPlayback();
                    holder.blogVideo.seekTo(0);
                    holder.blogVideo.setVisibility(View.GONE);
                    holder.videoParentView.setVisibility(View.INVISIBLE);
                }

                // When Utilities.isScidEqualOne() is true, the permission check is skipped and the
                // article always opens.
                if (Utilities.isScidEqualOne()){
                    clickBlogItem(pos, view, model);
                }else {
                    String permission = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicPermissions", "");
                    // The test is a substring match of the str_blog string against the stored
                    // clinicPermissions value. A missing or empty value shows the "feature
                    // availability" toast instead of opening the article.
                    if (permission != null && !permission.isEmpty() && permission.contains(activity.getString(R.string.str_blog))){
                        clickBlogItem(pos, view, model);
                    }else {
                        Toast.makeText(activity, R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
                    }
                }
            }

        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the double-tap guard runs here; a comment tap triggers nothing else.
                Util.preventTwoClick(view);
            }
        });

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                // isLiked is true only when getShortlistedByTokenUser() equals 0. A value of 1, a
                // null value or a null summary all give false. Example: 0 gives true, 1 gives
                // false.
                Boolean isLiked = false;
                if (blog.getSummary() != null) {
                    isLiked = Integer.valueOf(0).equals(blog.getSummary().getShortlistedByTokenUser());
                }
                if (likeClickListner != null) {
                    likeClickListner.onLikeClick(holder, blog, isLiked);
                }
            }
        });

    }

    /**
     * Opens the YouTube link when there is one, then reports the tap with type "video". Otherwise
     * it reports "image". The type depends only on the YouTube URL, so rows backed by a video file
     * also report "image".
     */
    private void clickBlogItem(int pos, View view, BlogRetroModel model) {
        if (model.getYoutubeUrl() != null && !model.getYoutubeUrl().isEmpty()) {
            // Splitting on "v=" isolates the video id. For example "…/watch?v=abc123" gives two
            // parts, and the id is "abc123".
            String[] strings = model.getYoutubeUrl().split("v=");
            Intent iYoutube;
            if (strings.length == 2) {
                try {
                    // First tries the YouTube app scheme with FLAG_ACTIVITY_NEW_TASK, which is
                    // needed because context may not be an activity.
                    iYoutube = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + strings[1]));
                    iYoutube.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(iYoutube);
                } catch (ActivityNotFoundException ex) {
                    L.d(getClass().getSimpleName(), ex.getMessage());
                    // If no app handles the vnd.youtube scheme, the same id is opened as a web
                    // watch page instead. A failure of this second start is not caught.
                    iYoutube = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://youtube.com/watch?v=" + strings[1]));
                    context.startActivity(iYoutube);
                }
            } else if (strings.length == 1) {
                try {
                    iYoutube = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com"));
                    context.startActivity(iYoutube);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    L.d(getClass().getSimpleName(), e.getMessage());
                }

            } else {
                // Three or more parts, meaning "v=" appears more than once, only log; nothing is
                // opened, but the listener is still told "video".
                L.d(getClass().getSimpleName(), "You tube link is not correct.");
            }
            itemClickListner.onItemClick(pos, view, model, "video");
        } else {
            itemClickListner.onItemClick(pos, view, model, "image");
        }
    }

    /**
     * Fills every field that is non-null and leaves the rest untouched. It chooses the media area
     * in priority order: YouTube URL, then video path, then image path, then a placeholder.
     */
    private void setUiData(MyViewHolder holder, BlogRetroModel blog) {

        if (blog.getBlogTitle() != null) {
            holder.blogTitle.setText(blog.getBlogTitle());
        }
        if (blog.getBlogTime() != null) {
            // getBlogTime() is taken as epoch milliseconds and formatted as year/month/day in the
            // default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            Date date = new Date(blog.getBlogTime());
            String formattedDate = sdf.format(date);
            holder.date_view.setText(formattedDate);
        }

        // A non-empty YouTube URL wins over any video or image path. Only a thumbnail is shown,
        // and the inline video views are hidden.
        if (blog.getYoutubeUrl() != null && !blog.getYoutubeUrl().isEmpty()) {
            holder.blogVideo.setVisibility(View.GONE);
            holder.videoParentView.setVisibility(View.GONE);
            String[] youtubeIdString = blog.getYoutubeUrl().split("v=");
            if (youtubeIdString.length == 2) {
                // The thumbnail URL is the configured YouTube image base plus "vi/", the id, and
                // "/0.jpg". Example: id abc123 gives base + "vi/abc123/0.jpg".
                String imgUrl = BeautyBuildConfig.YOUTUBE_IMAGE_URL + "vi/" + youtubeIdString[1] + "/0.jpg";
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(50));
                requestOptions.placeholder(R.drawable.placeholder);
                requestOptions.error(R.drawable.placeholder);
                Glide.with(context)
                        .load(imgUrl)
                        .apply(requestOptions)
                        .error(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(holder.blogImage);
            } else {
                // An id that cannot be extracted falls back to the rounded placeholder image.
                L.d(getClass().getSimpleName(), "You tube link is not correct.");
                this.setPlaceHolderWithCornerImage(holder);
            }

        } else if (blog.getBlogVideoPath() != null) {
            // The screen size is copied into layout params, but those params are never applied to
            // any view.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            displaymetrics.setTo(context.getResources().getDisplayMetrics());
            int screenWidth = displaymetrics.widthPixels;
            int screenHeight = displaymetrics.heightPixels;
            holder.videoParentView.setVisibility(View.VISIBLE);
            holder.blogVideo.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = screenWidth;
            params.height = screenHeight;
            holder.blogImage.setVisibility(View.INVISIBLE);
            String videoPath = blog.getBlogVideoPath();
            // MediaLoader returns a local proxy URL for the remote path, and the video view
            // streams through that proxy rather than from the path directly.
            MediaLoader mediaLoader = MediaLoader.getInstance(holder.itemView.getContext().getApplicationContext());
            String proxyUrl = mediaLoader.getProxyUrl(videoPath);
            holder.blogVideo.setVideoPath(proxyUrl);
            // The video path, with backslashes turned into forward slashes, is also loaded through
            // Glide as a still into the thumbnail view behind the video.
            Glide.with(context)
                    .load(blog.getBlogVideoPath().replace("\\", "/"))
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(holder.video_thumbnail);
        } else if (blog.getBlogImagePath() != null) {
            // The video views are hidden again here because a recycled holder may have shown them.
            holder.blogImage.setVisibility(View.VISIBLE);
            holder.blogVideo.setVisibility(View.GONE);
            holder.videoParentView.setVisibility(View.GONE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(new CenterCrop(), new RoundedCorners(30));
            // thumbnail(0.1f) first shows a tenth-size version of the same image while the full
            // one loads. Corners here use radius 30, against 50 for YouTube thumbnails.
            Glide.with(context)
                    .load(blog.getBlogImagePath())
                    .apply(requestOptions)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .thumbnail(0.1f)
                    .into(holder.blogImage);
        } else {
            // With no media at all, the image view is shown with the rounded placeholder.
            holder.blogImage.setVisibility(View.VISIBLE);
            this.setPlaceHolderWithCornerImage(holder);
        }


        // Both branches parse the description as HTML. A null description leaves the view's
        // previous text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // for 24 api and more
            if (blog.getBlogDesc() != null) {
                holder.blogDesc.setText(Html.fromHtml(blog.getBlogDesc(), Html.FROM_HTML_MODE_COMPACT));
            }
        } else if (blog.getBlogDesc() != null) {
            holder.blogDesc.setText(Html.fromHtml(blog.getBlogDesc()));
        }
        if (blog.getBlogAuthorName() != null) {
            holder.blogAuthorName.setText(blog.getBlogAuthorName());
        }
        // The like count and view count are shown as plain integers. Note that commentCount
        // displays getViewCount().
        if (blog.getSummary() != null) {
            if (blog.getSummary().getLikes() != null) {
                holder.textlike.setText(String.valueOf(blog.getSummary().getLikes()));
            }
        }
        if (blog.getViewCount() != null) {
            holder.commentCount.setText(String.valueOf(blog.getViewCount()));
        }
        if (blog.getSummary() != null) {
            if (blog.getSummary().getShortlistedByTokenUser() != null) {
                // A value of exactly 1 shows the filled like icon, and any other non-null value
                // shows the unlike icon. null leaves the icon unchanged.
                boolean isNotlike = blog.getSummary().getShortlistedByTokenUser() == 1;
                if (isNotlike) {
                    holder.like.setImageResource(R.drawable.ic_like);
                } else {
                    holder.like.setImageResource(R.drawable.ic_unlike);

                }
            }
        }
    }

    /**
     * Loads the placeholder drawable through Glide so it gets the same center-crop and 30px
     * rounded corners as real images.
     */
    private void setPlaceHolderWithCornerImage(MyViewHolder holder) {
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(30));
        Glide.with(context).load(R.drawable.placeholder)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.blogImage);


    }

    /**
     * Appends in order and notifies one insertion per item. Example: adding 3 items to a list of 5
     * notifies positions 5, 6 and 7. An empty list does nothing.
     */
    public void addItem(List<BlogRetroModel> list) {
        for (int i = 0; i < list.size(); i++) {
            dataSet.add(list.get(i));
            notifyItemInserted(dataSet.size() - 1);
        }
    }

    /**
     * Replaces the entry at position, which must already exist, and then redraws the whole list
     * rather than only that row.
     */
    public void itemChange(int position, BlogRetroModel blog) {
        dataSet.set(position, blog);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Returning the position makes every row its own view type. RecyclerView therefore never
     * reuses a holder across positions, and each position inflates its own row and builds its own
     * nested lists.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public void setOnItemClickListener(OnItemClickListner listner) {
        itemClickListner = listner;
    }

    public void setOnLikeClickListener(OnLikeClickListner listner) {
        likeClickListner = listner;
    }

    /**
     * A non-static inner class, so its constructor and click handlers read the enclosing adapter's
     * activity field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView blogTitle, blogDesc, textlike, blogAuthorName, date_view, commentCount;
        ImageView blogImage, like, comment;
        CardView cartRoot;
        PlayStateBroadcastingVideoView blogVideo;
        FrameLayout videoParentView;
        RelativeLayout videoPlaceHolder;
        ImageView video_thumbnail;
        RelativeLayout astrologyView, beautypointView;
        TextView astro_title, skin_point, awards_title, suite_you_txt, match_txt;
        RecyclerView astrologyRecyclerView, awards_recycler_view;


        /**
         * Besides finding views, this builds the astrology and awards lists once per holder. Those
         * lists depend on the adapter's activity being non-null at creation time.
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            this.blogTitle = itemView.findViewById(R.id.textheading);
            this.cartRoot = itemView.findViewById(R.id.cart_root);
            this.blogDesc = itemView.findViewById(R.id.textdescription);
            this.textlike = itemView.findViewById(R.id.text_like);
            this.blogAuthorName = itemView.findViewById(R.id.author_name);
            this.date_view = itemView.findViewById(R.id.date_view);
            this.commentCount = itemView.findViewById(R.id.comment_count);
            this.blogImage = itemView.findViewById(R.id.image);
            this.like = itemView.findViewById(R.id.like);
            this.comment = itemView.findViewById(R.id.comment);
            this.blogVideo = itemView.findViewById(R.id.blog_video_view);
            this.videoParentView = itemView.findViewById(R.id.video_parent_view);
            this.videoPlaceHolder = itemView.findViewById(R.id.videoPlaceHolder);
            this.video_thumbnail = itemView.findViewById(R.id.video_thumbnail);
            this.astrologyView = itemView.findViewById(R.id.astrology_view);
            this.beautypointView = itemView.findViewById(R.id.beautypoint_view);
            this.astro_title = itemView.findViewById(R.id.astro_title);
            this.skin_point = itemView.findViewById(R.id.skin_point);
            this.awards_title = itemView.findViewById(R.id.awards_title);
            this.astrologyRecyclerView = itemView.findViewById(R.id.astrology_recycler_view);
            this.awards_recycler_view = itemView.findViewById(R.id.awards_recycler_view);
            this.suite_you_txt = itemView.findViewById(R.id.suite_you_txt);
            this.match_txt = itemView.findViewById(R.id.match_txt);

            // Both nested lists scroll horizontally. setHasFixedSize is set only on the awards
            // list.
            astrologyRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            astrologyRecyclerView.setItemAnimator(new DefaultItemAnimator());
            awards_recycler_view.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            awards_recycler_view.setItemAnimator(new DefaultItemAnimator());
            awards_recycler_view.setHasFixedSize(true);

            if (activity != null) {
                List<AstrologyModel> astroDrawableDetailList;
                astroDrawableDetailList = new ArrayList<>();
                // Twelve zodiac entries are added in a fixed order, each pairing a drawable with a
                // sign name and its date-range string from resources.
                astroDrawableDetailList.add(new AstrologyModel(R.drawable.aries, activity.getResources().getString(R.string.str_aries), activity.getResources().getString(R.string.str_mar_apr)));
                astroDrawableDetailList.add(new AstrologyModel(R.drawable.taurus, activity.getResources().getString(R.string.str_taurus), activity.getResources().getString(R.string.str_apr_may)));
                astroDrawableDetailList.add(new AstrologyModel(R.drawable.gemini, activity.getResources().getString(R.string.str_gemini), activity.getResources().getString(R.string.str_may_jun)));
                astroDrawableDetailList.add(new AstrologyModel(R.drawable.cancer, activity.getResources().getString(R.string.str_cancer), activity.getResources().getString(R.string.str_jun_july)));
                astroDrawableDetailList.add(new AstrologyModel(R.drawable.leo, activity.getResources().getString(R.string.str_leo), activity.getResources().getString(R.string.str_jul_aug)));
                astroDrawableDetailList.add(new AstrologyModel(R.drawable.vergo, activity.getResources().getString(R.string.str_virgo), activity.getResources().getString(R.string.str_aug_sep)));
                astroDrawableDetailList.add(new AstrologyModel(R.drawable.libra, activity.getResources().getString(R.string.str_libra), activity.getResources().getString(R.string.str_sep_oct)));
                astroDrawableDetailList.add(new AstrologyModel(R.drawable.scorpio, activity.getResources().getString(R.string.str_scorpio), activity.getResources().getString(R.string.str_oct_nov)));
                astroDrawableDetailList.add(new AstrologyModel(R.drawable.sagittarius, activity.getResources().getString(R.string.str_sagittarius), activity.getResources().getString(R.string.str_nov_dec)));
                astroDrawableDetailList.add(new AstrologyModel(R.drawable.capricorn, activity.getResources().getString(R.string.str_capricorn), activity.getResources().getString(R.string.str_dec_jan)));
                astroDrawableDetailList.add(new AstrologyModel(R.drawable.aquarius, activity.getResources().getString(R.string.str_aquarius), activity.getResources().getString(R.string.str_jan_feb)));
                astroDrawableDetailList.add(new AstrologyModel(R.drawable.pisces, activity.getResources().getString(R.string.str_pisces), activity.getResources().getString(R.string.str_feb_mar)));
                final AstrologyAdapter astrologyAdapter = new AstrologyAdapter(astroDrawableDetailList);
                astrologyRecyclerView.setAdapter(astrologyAdapter);
                astrologyAdapter
                        .setOnItemClickListener(new AstrologyAdapter.OnItemClickListner() {
                            @Override
                            public void onItemClick(int position, View view, AstrologyModel astro) {
                                // Every zodiac tap is logged with the sign title before the
                                // permission check.
                                BeautyApplication.getInstance().logFirebaseEvent("Astrology_button " + astro.getTitle(), "clicked");
                                // The same gate as the blog row: the bypass flag, or a
                                // clinicPermissions value containing the str_astrology string,
                                // opens AstroDetailFragment with the model as the "astro"
                                // parcelable.
                                if (Utilities.isScidEqualOne()){
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("astro", astro);
                                    AstroDetailFragment fragment = new AstroDetailFragment();
                                    fragment.setArguments(bundle);
                                    activity.pushFragment(fragment, R.id.container);
                                }else {
                                    // When denied, the toast is shown and no fragment is pushed.
                                    String permission = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicPermissions", "");
                                    if (permission != null && !permission.isEmpty() && permission.contains(activity.getString(R.string.str_astrology))) {
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("astro", astro);
                                        AstroDetailFragment fragment = new AstroDetailFragment();
                                        fragment.setArguments(bundle);
                                        activity.pushFragment(fragment, R.id.container);
                                    } else {
                                        Toast.makeText(activity, R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });

                List<ReferralCodeModel> referralCodeModelList;
                referralCodeModelList = new ArrayList<>();
                // Four award tiles are added. Only the first two carry titles that the click
                // handler recognizes.
                referralCodeModelList.add(new ReferralCodeModel(R.drawable.reffer, Constants.FRIENDS_REFER, "+10", activity.getResources().getColor(R.color.skin_survey)));
                referralCodeModelList.add(new ReferralCodeModel(R.drawable.stps, Constants.EXERCISE, "+10", activity.getResources().getColor(R.color.refer)));
                referralCodeModelList.add(new ReferralCodeModel(R.drawable.add_review, "", "", activity.getResources().getColor(R.color.add_review)));
                referralCodeModelList.add(new ReferralCodeModel(R.drawable.goal, "", "", activity.getResources().getColor(R.color.goal)));
                final AwardAdapter awardAdapter = new AwardAdapter(referralCodeModelList);
                awards_recycler_view.setAdapter(awardAdapter);
                awardAdapter
                        .setOnItemClickListener(new AwardAdapter.OnItemClickListner() {
                            @Override
                            public void onItemClick(int position, View view, ReferralCodeModel referralCodeModel) {
                                // Matching is case-insensitive on the title. The two tiles with an
                                // empty title match neither branch, so tapping them does nothing.
                                if (referralCodeModel.getTitle().equalsIgnoreCase(Constants.FRIENDS_REFER)) {
                                    BeautyApplication.getInstance().logFirebaseEvent("Reward_Refer_Friend_Button", "clicked");
                                    FriendReferralFragment friendreferralFragment = new FriendReferralFragment();
                                    ((HomeActivity) activity).pushFragment(friendreferralFragment, R.id.container);
                                    ((HomeActivity) activity).imgHome.setColorFilter(ContextCompat.getColor(activity,
                                            R.color.home_gradient));
                                } else if (referralCodeModel.getTitle().equalsIgnoreCase(Constants.EXERCISE)) {
                                    BeautyApplication.getInstance().logFirebaseEvent("Reward_Step_Counter_Button", "clicked");
                                    // The step-counter tile starts StepperActivity from the
                                    // adapter's activity.
                                    Intent intent = new Intent(activity, StepperActivity.class);
                                    activity.startActivity(intent);
                                }
                            }
                        });
            } else {
                // With no activity, both nested lists are left without adapters, and only this log
                // records it.
                L.e(getClass().getSimpleName(), "Activity ---" + activity);
            }

            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            blogVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    L.e("blog video", "setOnErrorListener ");
                    return true;
                }
            });
            // The placeholder overlay follows playback state: it is hidden while playing and shown
            // on pause.
            blogVideo.setPlayPauseListener(new PlayStateBroadcastingVideoView.PlayPauseListener() {
                @Override
                public void onPlay() {
                    videoPlaceHolder.setVisibility(View.GONE);
                }

                @Override
                public void onPause() {
                    videoPlaceHolder.setVisibility(View.VISIBLE);
                }
            });
            blogVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The video is muted, rewound to the start and played as soon as it is
                    // prepared, with no user action.
                    mp.setVolume(0.0f, 0.0f);
                    videoParentView.setVisibility(View.VISIBLE);
                    blogVideo.seekTo(0);
                    // Looping is set only if the player already reports playing at this point.
                    // Repeat playback comes from the completion listener below.
                    if (mp.isPlaying()) {
                        mp.setLooping(true);
                    }
                    blogVideo.start();
                    videoPlaceHolder.setVisibility(View.GONE);
                }
            });
            // Restarting on completion makes the video play again each time it ends.
            blogVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.start();
                    }
                }
            });

            // Text sizes are given as pixel values converted by Utilities.pixelsToSp before being
            // applied.
            blogAuthorName.setTextSize(Utilities.pixelsToSp(13f));
            blogTitle.setTextSize(Utilities.pixelsToSp(15f));
            date_view.setTextSize(Utilities.pixelsToSp(12f));
            commentCount.setTextSize(Utilities.pixelsToSp(12f));
            suite_you_txt.setTextSize(Utilities.pixelsToSp(13f));
            match_txt.setTextSize(Utilities.pixelsToSp(13f));

            // Fonts are applied by key name through Utilities.setFont, using regular or medium
            // weight per view.
            Utilities.setFont(blogAuthorName, "FONT_REGULAR");
            Utilities.setFont(blogTitle, "FONT_MEDIUM");
            Utilities.setFont(date_view, "FONT_REGULAR");
            Utilities.setFont(commentCount, "FONT_REGULAR");
            Utilities.setFont(suite_you_txt, "FONT_MEDIUM");
            Utilities.setFont(match_txt, "FONT_MEDIUM");

        }
    }

    /**
     * ty is "video" or "image", as chosen in clickBlogItem.
     */
    public interface OnItemClickListner {
        void onItemClick(int position, View view, BlogRetroModel blog, String ty);
    }

    /**
     * isLiked follows the rule in the like handler: true only when the shortlisted value is 0.
     */
    public interface OnLikeClickListner {
        void onLikeClick(MyViewHolder holder, BlogRetroModel blog, Boolean isLiked);
    }
}
