/*
 * Binds a list of blog entries into cards sized to 56% of the screen width. Each card shows a
 * YouTube thumbnail, a frame from a video path, an image or a placeholder, plus title, date, HTML
 * description, author, counts, score and a like icon. A card tap passes a permission gate, may
 * open YouTube in an app or browser, and then goes to the item listener. A like tap goes to the
 * like listener with a flag derived from the summary. Each holder also builds fixed astrology and
 * awards lists from the shared activity field and wires muted, repeating video playback.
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
import android.widget.LinearLayout;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecArticlesAdapter extends RecyclerView.Adapter<RecArticlesAdapter.MyViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so addItem and itemChange also change the list
     * the caller passed in.
     */
    private List<BlogRetroModel> dataSet;
    private String isClick;
    /**
     * Taken from the parent in onCreateViewHolder and used by the Glide loads and by the intents
     * in clickBlogItem, so it stays null until at least one holder has been created.
     */
    private Context context;
    /**
     * Set through setOnItemClickListener; clickBlogItem calls it without a null check, so it must
     * be set before any permitted card tap.
     */
    private OnItemClickListner itemClickListner;
    /**
     * Optional: the like handler skips the call when this is null.
     */
    private OnLikeClickListner likeClickListner;
    private boolean isNotification;
    /**
     * Shared by this adapter and its view holders. Both constructors assign it, so it
     * must be set before holders are created.
     */
    public BaseActivity activity;

    /**
     * Also sets the activity.
     */
    public RecArticlesAdapter(List<BlogRetroModel> arrayList, BaseActivity activity, String isClick) {
        this.dataSet = arrayList;
        this.activity = activity;
        // Only this constructor marks the adapter as notification-driven and stores isClick.
        this.isNotification = true;
        this.isClick = isClick;
    }

    /**
     * Leaves isClick null and isNotification false; otherwise the same as the three-argument
     * constructor.
     */
    public RecArticlesAdapter(List<BlogRetroModel> arrayList, BaseActivity activity) {
        this.dataSet = arrayList;
        this.activity = activity;
        this.isNotification = false;
    }

    /**
     * Inflates the card without attaching it, because RecyclerView attaches it itself, and records
     * the parent's context in the shared context field that later bindings and clicks use.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_rec_item_layout, parent, false);
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Read once for binding and for the like handler; the card handler instead reads the tag
        // set next, which holds the same object.
        final BlogRetroModel blog = dataSet.get(position);
        holder.cartRoot.setTag(dataSet.get(position));
        // Hides the astrology and beauty-point sections on every bind, so these cards show only
        // blog content even though each holder builds those lists.
        holder.astrologyView.setVisibility(View.GONE);
        holder.beautypointView.setVisibility(View.GONE);
        setUiData(holder, blog);
        // Card tap: stops any playing inline video and rewinds it to 0 before navigating. The
        // action is then allowed only when isScidEqualOne is true or the stored clinicPermissions
        // string contains the localized str_blog text; otherwise a long toast is shown.
        holder.cartRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                BlogRetroModel blog = (BlogRetroModel) v.getTag();
                if (holder.blogVideo.isPlaying()) {
                    holder.blogVideo.stopPlayback();
                    holder.blogVideo.seekTo(0);
                    holder.blogVideo.setVisibility(View.GONE);
                    holder.videoParentView.setVisibility(View.INVISIBLE);
                }

                if (Utilities.isScidEqualOne()) {
                    clickBlogItem(position, v, blog);
                } else {
                    // The stored value defaults to empty, which fails the check below and leads to
                    // the toast.
                    String clinicPermission = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicPermissions", "");
                    if (clinicPermission != null && !clinicPermission.isEmpty() && clinicPermission.contains(activity.getString(R.string.str_blog))) {
                        clickBlogItem(position, v, blog);
                    } else {
                        Toast.makeText(activity, R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // The comment icon only applies the double-tap guard and triggers no further action.
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
            }
        });
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // The flag starts false and becomes true only when the summary reports 0 for
                // shortlistedByTokenUser: 0 gives true, 1 gives false, and a missing summary or
                // value gives false.
                Boolean likeStatus = false;
                if (blog.getSummary() != null && blog.getSummary().getShortlistedByTokenUser() != null)
                    likeStatus = blog.getSummary().getShortlistedByTokenUser() == 0 ? true : false;
                // The holder is passed along so the listener can update this card's views.
                if (likeClickListner != null) {
                    likeClickListner.onLikeClick(holder, blog, likeStatus);
                }
            }
        });

        // Only the first item gets a 60-pixel left and 7-pixel right margin; because
        // getItemViewType returns the position, a holder made for position 0 is only reused at
        // position 0.
        if (position == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(60, 0, 7, 0);
            holder.cartRoot.setLayoutParams(params);
        }

        // The cast needs the card's layout params to be LinearLayout.LayoutParams. The width is
        // then 56% of the holder's measured screen width, so 1080 px gives (int) 604.8 = 604 px.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.cartRoot.getLayoutParams();
        lp.width = (int) (holder.screenWidth * .56);
        holder.cartRoot.setLayoutParams(lp);
    }

    /**
     * Handles a permitted tap: a non-empty YouTube URL opens YouTube and reports "video", anything
     * else reports "image". An entry with only a video path therefore reports "image".
     */
    private void clickBlogItem(int position, View v, BlogRetroModel blog) {
        if (blog.getYoutubeUrl() != null && !blog.getYoutubeUrl().isEmpty()) {
            final String[] parts = blog.getYoutubeUrl().split("v=");
            if (parts.length == 2) {
                try {
                    // Tries the YouTube app's URI scheme first; NEW_TASK lets startActivity run
                    // from a context that is not an activity.
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + parts[1]));
                    appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(appIntent);
                } catch (ActivityNotFoundException ex) {
                    L.d(getClass().getSimpleName(), ex.getMessage());
                    // When no app handles that scheme, the web watch page with the same id is
                    // opened instead.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com/watch?v=" + parts[1]));
                    context.startActivity(webIntent);
                }
            } else if (parts.length == 1) {
                try {
                    // Without an id, only the YouTube home page is opened; a failure here is just
                    // logged.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com"));
                    context.startActivity(webIntent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    L.d(getClass().getSimpleName(), ex.getMessage());
                }

            } else {
                L.d(getClass().getSimpleName(), "You tube link is not correct.");
            }
            // Reported after the launch attempt, whichever split branch ran and whether or not the
            // launch succeeded.
            itemClickListner.onItemClick(position, v, blog, "video");
        } else {
            itemClickListner.onItemClick(position, v, blog, "image");
        }
    }

    /**
     * Each text field is set only when its value is non-null, so a null leaves the text the view
     * already had. The media branch is chosen in order: YouTube URL, video path, image path, then
     * placeholder.
     */
    private void setUiData(MyViewHolder holder, BlogRetroModel blogModel) {

        if (blogModel.getBlogTitle() != null) {
            holder.blogTitle.setText(blogModel.getBlogTitle());
        }
        if (blogModel.getBlogTime() != null) {
            // Treats blogTime as epoch milliseconds and formats it as year/month/day in the
            // device's default locale and time zone.
            String formattedtimestamp = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(blogModel.getBlogTime()));
            holder.date_view.setText((formattedtimestamp));
        }
        if (blogModel.getYoutubeUrl() != null && !blogModel.getYoutubeUrl().isEmpty()) {
            // The inline video views are hidden in this branch, while blogImage keeps its current
            // visibility.
            holder.blogVideo.setVisibility(View.GONE);
            holder.videoParentView.setVisibility(View.GONE);
            // Same "v=" split as clickBlogItem; with exactly two parts the id builds
            // YOUTUBE_IMAGE_URL + "vi/" + id + "/0.jpg", so id abc123 ends in "vi/abc123/0.jpg".
            String[] parts = blogModel.getYoutubeUrl().split("v=");
            if (parts.length == 2) {
                String imageUrl = BeautyBuildConfig.YOUTUBE_IMAGE_URL + "vi/" + parts[1] + "/0.jpg";
                // The thumbnail is center-cropped, then rounded with a 50-pixel radius, with the
                // placeholder shown while loading and on error.
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(50));

                requestOptions.placeholder(R.drawable.placeholder);
                requestOptions.error(R.drawable.placeholder);
                Glide.with(context).load(imageUrl).apply(requestOptions).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.blogImage);
            } else {
                // Any other split length gets the rounded placeholder instead.
                L.d(getClass().getSimpleName(), "You tube link is not correct.");
                setPlaceHolderWithCornerImage(holder);
            }
        } else if (blogModel.getBlogVideoPath() != null) {
            // Video-path entries show the video container and load a frame from the path into
            // video_thumbnail. The main image is hidden but keeps its space because it is
            // INVISIBLE rather than GONE.
            holder.videoParentView.setVisibility(View.VISIBLE);
            holder.blogVideo.setVisibility(View.VISIBLE);
            holder.blogImage.setVisibility(View.INVISIBLE);
            // Backslashes become forward slashes before loading, so media\a.mp4 becomes
            // media/a.mp4.
            Glide.with(context).load(blogModel.getBlogVideoPath().replace("\\", "/")).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.video_thumbnail);
        } else if (blogModel.getBlogImagePath() != null) {
            holder.blogImage.setVisibility(View.VISIBLE);
            holder.blogVideo.setVisibility(View.GONE);
            holder.videoParentView.setVisibility(View.GONE);
            // Images use a smaller 30-pixel corner radius and a 10%-size thumbnail request that
            // shows first while the full image loads.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(new CenterCrop(), new RoundedCorners(30));
            Glide.with(context).load(blogModel.getBlogImagePath()).apply(requestOptions).error(R.drawable.placeholder).thumbnail(0.1f).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.blogImage);
        } else {
            // Entries with no media at all show the rounded placeholder.
            holder.blogImage.setVisibility(View.VISIBLE);
            setPlaceHolderWithCornerImage(holder);
        }

        // From API 24 the compact HTML mode is used; older versions fall back to the
        // single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (blogModel.getBlogDesc() != null) {
                holder.blogDesc.setText(Html.fromHtml(blogModel.getBlogDesc(), Html.FROM_HTML_MODE_COMPACT));
            }
        } else {
            if (blogModel.getBlogDesc() != null) {
                holder.blogDesc.setText(Html.fromHtml(blogModel.getBlogDesc()));
            }
        }
        if (blogModel.getBlogAuthorName() != null) {
            holder.blogAuthorName.setText(blogModel.getBlogAuthorName());
        }
        if (blogModel.getSummary() != null && blogModel.getSummary().getLikes() != null) {
            // The like count is turned into text by string concatenation.
            holder.textlike.setText(blogModel.getSummary().getLikes() + "");
        }
        // viewCount fills the view named commentCount.
        if (blogModel.getViewCount() != null) {
            holder.commentCount.setText((blogModel.getViewCount()).toString());
        }
        if (blogModel.getScore() != null) {
            // The score is shown as a percentage, so 85 becomes "85%".
            holder.match_txt.setText(blogModel.getScore() + "%");
        }
        // Only the value 1 shows the liked icon; any other non-null value shows the unliked one,
        // and null leaves the icon as it was.
        if (blogModel.getSummary() != null && blogModel.getSummary().getShortlistedByTokenUser() != null) {
            boolean isliked = blogModel.getSummary().getShortlistedByTokenUser() == 1 ? true : false;
            if (isliked) {
                holder.like.setImageResource(R.drawable.ic_like);
            } else {
                holder.like.setImageResource(R.drawable.ic_unlike);
            }
        }
    }

    /**
     * Loads the placeholder drawable through Glide so it gets the same center crop and 30-pixel
     * rounding as loaded images.
     */
    private void setPlaceHolderWithCornerImage(final MyViewHolder holder) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(new CenterCrop(), new RoundedCorners(30));
        Glide.with(context).load(R.drawable.placeholder).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.blogImage);
    }

    /**
     * Appends each entry and notifies one insertion per entry at the new last index. With 5
     * entries and a list of 2, it notifies 5 then 6; an empty list changes nothing.
     */
    public void addItem(List<BlogRetroModel> list) {
        for (int i = 0; i < list.size(); i++) {
            dataSet.add(list.get(i));
            notifyItemInserted(dataSet.size() - 1);
        }
    }

    /**
     * Replaces the entry in place and rebinds every item rather than only this position; the
     * position must already exist in the list.
     */
    public void itemChange(int position, BlogRetroModel blog) {
        dataSet.set(position, blog);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void setOnItemClickListener(OnItemClickListner listner) {
        this.itemClickListner = listner;
    }

    public void setOnLikeClickListener(OnLikeClickListner listner) {
        this.likeClickListner = listner;
    }

    /**
     * Every position is its own view type, so RecyclerView reuses a holder only for the same
     * position. Each new position therefore gets a freshly created holder, with its nested lists
     * and listeners.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * As an inner class it reads the adapter's activity and context; all setup that does not
     * depend on the entry happens once, in the constructor.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView blogTitle, blogDesc, textlike, blogAuthorName, date_view, commentCount;
        TextView astro_title, skin_point, awards_title, suite_you_txt, match_txt;
        ImageView blogImage, like, comment, video_thumbnail;
        PlayStateBroadcastingVideoView blogVideo;
        CardView cartRoot;
        RecyclerView astrologyRecyclerView, awards_recycler_view;
        RelativeLayout videoPlaceHolder, astrologyView, beautypointView;
        FrameLayout videoParentView;
        /**
         * Display width in pixels, measured once per holder and read by onBindViewHolder.
         */
        int screenWidth;

        /**
         * Builds the astrology and awards lists for each holder from the adapter's activity. When
         * that field is null, the nested lists get no adapter and only an error is logged.
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            blogTitle = itemView.findViewById(R.id.textheading);
            cartRoot = itemView.findViewById(R.id.cart_root);
            blogDesc = itemView.findViewById(R.id.textdescription);
            textlike = itemView.findViewById(R.id.text_like);
            blogAuthorName = itemView.findViewById(R.id.author_name);
            date_view = itemView.findViewById(R.id.date_view);
            commentCount = itemView.findViewById(R.id.comment_count);
            blogImage = itemView.findViewById(R.id.image);
            like = itemView.findViewById(R.id.like);
            comment = itemView.findViewById(R.id.comment);
            blogVideo = itemView.findViewById(R.id.blog_video_view);
            videoParentView = itemView.findViewById(R.id.video_parent_view);
            videoPlaceHolder = itemView.findViewById(R.id.videoPlaceHolder);
            video_thumbnail = itemView.findViewById(R.id.video_thumbnail);

            astrologyView = itemView.findViewById(R.id.astrology_view);
            beautypointView = itemView.findViewById(R.id.beautypoint_view);

            astro_title = itemView.findViewById(R.id.astro_title);
            skin_point = itemView.findViewById(R.id.skin_point);
            awards_title = itemView.findViewById(R.id.awards_title);

            astrologyRecyclerView = itemView.findViewById(R.id.astrology_recycler_view);
            awards_recycler_view = itemView.findViewById(R.id.awards_recycler_view);

            suite_you_txt = itemView.findViewById(R.id.suite_you_txt);
            match_txt = itemView.findViewById(R.id.match_txt);
            // Both nested lists scroll horizontally; only the awards list is marked fixed-size.
            astrologyRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            astrologyRecyclerView.setItemAnimator(new DefaultItemAnimator());

            awards_recycler_view.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            awards_recycler_view.setItemAnimator(new DefaultItemAnimator());
            awards_recycler_view.setHasFixedSize(true);
            if (activity != null) {


                // Twelve zodiac entries in fixed order, each pairing a drawable with a localized
                // name and a date-range string.
                ArrayList<AstrologyModel> horoscopeArray = new ArrayList<>();
                horoscopeArray.add(new AstrologyModel(R.drawable.aries, activity.getResources().getString(R.string.str_aries), (activity.getResources().getString(R.string.str_mar_apr))));
                horoscopeArray.add(new AstrologyModel(R.drawable.taurus, activity.getResources().getString(R.string.str_taurus), (activity.getResources().getString(R.string.str_apr_may))));
                horoscopeArray.add(new AstrologyModel(R.drawable.gemini, activity.getResources().getString(R.string.str_gemini), (activity.getResources().getString(R.string.str_may_jun))));
                horoscopeArray.add(new AstrologyModel(R.drawable.cancer, activity.getResources().getString(R.string.str_cancer), (activity.getResources().getString(R.string.str_jun_july))));
                horoscopeArray.add(new AstrologyModel(R.drawable.leo, activity.getResources().getString(R.string.str_leo), (activity.getResources().getString(R.string.str_jul_aug))));
                horoscopeArray.add(new AstrologyModel(R.drawable.vergo, activity.getResources().getString(R.string.str_virgo), (activity.getResources().getString(R.string.str_aug_sep))));
                horoscopeArray.add(new AstrologyModel(R.drawable.libra, activity.getResources().getString(R.string.str_libra), (activity.getResources().getString(R.string.str_sep_oct))));
                horoscopeArray.add(new AstrologyModel(R.drawable.scorpio, activity.getResources().getString(R.string.str_scorpio), (activity.getResources().getString(R.string.str_oct_nov))));
                horoscopeArray.add(new AstrologyModel(R.drawable.sagittarius, activity.getResources().getString(R.string.str_sagittarius), (activity.getResources().getString(R.string.str_nov_dec))));
                horoscopeArray.add(new AstrologyModel(R.drawable.capricorn, activity.getResources().getString(R.string.str_capricorn), (activity.getResources().getString(R.string.str_dec_jan))));
                horoscopeArray.add(new AstrologyModel(R.drawable.aquarius, activity.getResources().getString(R.string.str_aquarius), (activity.getResources().getString(R.string.str_jan_feb))));
                horoscopeArray.add(new AstrologyModel(R.drawable.pisces, activity.getResources().getString(R.string.str_pisces), (activity.getResources().getString(R.string.str_feb_mar))));
                AstrologyAdapter adapter = new AstrologyAdapter(horoscopeArray);
                astrologyRecyclerView.setAdapter(adapter);
                // Astrology tap: logs an event named with the entry title, then applies the same
                // gate as a card tap but checks str_astrology. On success it pushes
                // AstroDetailFragment into R.id.container with the entry stored under the key
                // "astro".
                adapter.setOnItemClickListener(new AstrologyAdapter.OnItemClickListner() {
                    @Override
                    public void onItemClick(int pos, View v, AstrologyModel astrologyModel) {
                        BeautyApplication.getInstance().logFirebaseEvent("Astrology_button "+astrologyModel.getTitle(), "clicked");
                        if (Utilities.isScidEqualOne()) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("astro", astrologyModel);
                            AstroDetailFragment fragment = new AstroDetailFragment();
                            fragment.setArguments(bundle);
                            activity.pushFragment(fragment, R.id.container);
                        } else {
                            String clinicPermission = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicPermissions", "");
                            if (clinicPermission != null && !clinicPermission.isEmpty() && clinicPermission.contains(activity.getString(R.string.str_astrology))) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("astro", astrologyModel);
                                AstroDetailFragment fragment = new AstroDetailFragment();
                                fragment.setArguments(bundle);
                                activity.pushFragment(fragment, R.id.container);
                            } else {
                                Toast.makeText(activity, R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                // Four award entries: the first two carry the FRIENDS_REFER and EXERCISE titles
                // with "+10", and the last two have blank title and points and differ only by
                // drawable and color.
                ArrayList<ReferralCodeModel> awardsArray = new ArrayList<>();
                awardsArray.add(new ReferralCodeModel(R.drawable.reffer, Constants.FRIENDS_REFER, "+10", activity.getResources().getColor(R.color.skin_survey)));
                awardsArray.add(new ReferralCodeModel(R.drawable.stps, Constants.EXERCISE, "+10", activity.getResources().getColor(R.color.refer)));
                awardsArray.add(new ReferralCodeModel(R.drawable.add_review, "", "", activity.getResources().getColor(R.color.add_review)));
                awardsArray.add(new ReferralCodeModel(R.drawable.goal, "", "", activity.getResources().getColor(R.color.goal)));
                AwardAdapter awardsAdapter = new AwardAdapter(awardsArray);
                awards_recycler_view.setAdapter(awardsAdapter);

                awardsAdapter.setOnItemClickListener(new AwardAdapter.OnItemClickListner() {
                    @Override
                    public void onItemClick(int pos, View v, ReferralCodeModel model) {
                        // Titles are compared ignoring case; a title matching neither constant
                        // does nothing.
                        if (model.getTitle().equalsIgnoreCase(Constants.FRIENDS_REFER)) {
                            BeautyApplication.getInstance().logFirebaseEvent("Reward_Refer_Friend_Button", "clicked");
                            // Casts the adapter's activity to HomeActivity, so this action requires
                            // the adapter to have been created from that activity.
                            FriendReferralFragment fragment = new FriendReferralFragment();
                            ((HomeActivity) activity).pushFragment(fragment, R.id.container);
                            ((HomeActivity) activity).imgHome.setColorFilter((ContextCompat.getColor(activity, R.color.home_gradient)));
                        } else if (model.getTitle().equalsIgnoreCase(Constants.EXERCISE)) {
                            // The exercise entry logs an event and starts StepperActivity from the
                            // adapter's activity.
                            BeautyApplication.getInstance().logFirebaseEvent("Reward_Step_Counter_Button", "clicked");
                            Intent intent = new Intent(activity, StepperActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                });
            } else {
                // Logs the null activity; both nested lists are then left without adapters.
                L.e(getClass().getSimpleName(), "Activity ---" + activity);
            }


            // Returning true marks each playback error as handled, so MediaPlayer does not go on
            // to call the completion listener for it.
            blogVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    L.e("blog video", "setOnErrorListener ");
                    return true;
                }
            });
            // The video placeholder overlay is hidden while the video plays and shown again when
            // it pauses.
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
                    // Muted autoplay from the start
                    mp.setVolume(0f, 0f);
                    // After muting, the container is shown and playback restarts from 0. Looping
                    // is enabled only if the player already reports playing at this point.
                    videoParentView.setVisibility(View.VISIBLE);
                    blogVideo.seekTo(0);
                    if (mp.isPlaying()) mp.setLooping(true);
                    blogVideo.start();
                    videoPlaceHolder.setVisibility(View.GONE);
                }
            });
            // Restarts the same player each time playback ends, so the video repeats even when
            // looping was not enabled.
            blogVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (mp != null) {
                        mp.start();
                    }
                }
            });

            // Each size is passed through pixelsToSp and then applied in setTextSize's default sp
            // unit.
            blogAuthorName.setTextSize(Utilities.pixelsToSp(11));
            blogTitle.setTextSize(Utilities.pixelsToSp(14));
            date_view.setTextSize(Utilities.pixelsToSp(11));
            commentCount.setTextSize(Utilities.pixelsToSp(11));
            suite_you_txt.setTextSize(Utilities.pixelsToSp(12));
            match_txt.setTextSize(Utilities.pixelsToSp(12));

            // Fonts are chosen by the key strings passed to Utilities.setFont.
            Utilities.setFont(blogAuthorName, "FONT_REGULAR");
            Utilities.setFont(blogTitle, "FONT_MEDIUM");
            Utilities.setFont(date_view, "FONT_REGULAR");
            Utilities.setFont(commentCount, "FONT_REGULAR");
            Utilities.setFont(suite_you_txt, "FONT_MEDIUM");
            Utilities.setFont(match_txt, "FONT_MEDIUM");

            // The screen width comes from the adapter's activity's display, or from the item view's
            // resources when that field is null, and is used in onBindViewHolder to size the card.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            if (activity != null) {
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            } else {
                displaymetrics = itemView.getResources().getDisplayMetrics();
            }
            // A display 1080 pixels wide stores 1080 here.
            screenWidth = displaymetrics.widthPixels;
        }
    }

    /**
     * type is "video" when the entry has a non-empty YouTube URL and "image" otherwise.
     */
    public interface OnItemClickListner {
        void onItemClick(int pos, View v, BlogRetroModel blogModel, String type);
    }

    /**
     * isLiked is true only when the summary's shortlisted value is 0; any other value or a missing
     * summary gives false.
     */
    public interface OnLikeClickListner {
        void onLikeClick(MyViewHolder holder, BlogRetroModel blogModel, Boolean isLiked);
    }
}
