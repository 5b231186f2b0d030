/*
 * Binds a list of blog posts into home-screen cards, and each card also holds two horizontal
 * lists: a fixed zodiac list and a fixed rewards list. The view holder builds those nested lists
 * from the static activity, which each constructor overwrites, so an adapter must be constructed
 * before any holder is created. Binding fills a card's text, date and media, then wires its card
 * and like taps. A card tap passes a permission check, may launch YouTube, and ends in the
 * registered item listener. Each position has its own view type, so holders are never shared
 * between positions.
 */
package com.norsato.components.adapter.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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

/**
 * Adapter whose rows are blog cards; item and like listeners are registered through the setters at
 * the end.
 */
public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.MyViewHolder> {
    /**
     * Holds the caller's list directly, not a copy, so addItem and itemChange also change the list
     * that was passed in.
     */
    private List<BlogRetroModel> dataSet;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder exists;
     * Glide loads and the intents in clickBlogItem both use it.
     */
    private Context context;
    private OnItemClickListner itemClickListner;
    /**
     * True only when the three-argument constructor was used.
     */
    private boolean isNotification;
    private OnLikeClickListner likeClickListner;

    private String isClick;

    /**
     * Static, so one value is shared by every adapter and holder; each constructor replaces it,
     * and holders read it during construction and later on zodiac and award taps.
     */
    public static BaseActivity activity;

    /**
     * Receives blog card taps; imageOrVideo is "video" when the post has a non-empty YouTube URL
     * and "image" otherwise.
     */
    public interface OnItemClickListner {
        void onItemClick(int position, View v, BlogRetroModel data, String imageOrVideo);
    }

    /**
     * Receives like taps; clicked is true only when the post's summary reports the shortlist flag
     * as 0, telling the listener the tap should like rather than unlike.
     */
    public interface OnLikeClickListner {
        void onLikeClick(MyViewHolder holder, BlogRetroModel data, Boolean clicked);
    }

    /**
     * Holds one card's views plus two nested horizontal lists whose contents do not depend on the
     * bound post.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout blog_main_view;
        TextView blogTitle;
        TextView blogDesc;
        TextView blogAuthorName;
        TextView commentCount;
        TextView textlike;
        TextView date_view;
        CardView cartRoot;
        ImageView blogImage;
        ImageView like;
        ImageView comment;
        PlayStateBroadcastingVideoView blogVideo;
        FrameLayout videoParentView;
        RelativeLayout videoPlaceHolder;
        ImageView video_thumbnail;
        RelativeLayout astrologyView;
        RelativeLayout beautypointView;
        TextView astro_title;
        TextView skin_point;
        TextView awards_title;

        RecyclerView astrologyRecyclerView;
        RecyclerView awards_recycler_view;

        /**
         * Looks up the child views and makes both nested lists horizontal. When the static
         * activity is set, it gives each nested list a fresh adapter, then applies text sizes and
         * fonts.
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            blog_main_view = itemView.findViewById(R.id.blog_main_view);
            blogTitle      = itemView.findViewById(R.id.textheading);
            cartRoot       = itemView.findViewById(R.id.cart_root);
            blogDesc       = itemView.findViewById(R.id.textdescription);
            textlike       = itemView.findViewById(R.id.text_like);
            blogAuthorName = itemView.findViewById(R.id.author_name);
            date_view       = itemView.findViewById(R.id.date_view);
            commentCount   = itemView.findViewById(R.id.comment_count);
            blogImage      = itemView.findViewById(R.id.image);
            like           = itemView.findViewById(R.id.like);
            comment        = itemView.findViewById(R.id.comment);
            blogVideo      = itemView.findViewById(R.id.blog_video_view);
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

            astrologyRecyclerView.setLayoutManager(
                    new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            astrologyRecyclerView.setItemAnimator(new DefaultItemAnimator());

            awards_recycler_view.setLayoutManager(
                    new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            awards_recycler_view.setItemAnimator(new DefaultItemAnimator());
            // Fixed size means changes in the awards adapter's contents do not change the size of
            // the awards list itself.
            awards_recycler_view.setHasFixedSize(true);


            // Without an activity there are no strings or colours to build the models from, so
            // both nested lists stay without adapters and only an error is logged.
            if (activity != null) {
                AstrologyModel aries = new AstrologyModel(R.drawable.aries, activity.getResources().getString(R.string.str_aries), activity.getResources().getString(R.string.str_mar_apr));
                AstrologyModel taurus = new AstrologyModel(R.drawable.taurus, activity.getResources().getString(R.string.str_taurus), activity.getResources().getString(R.string.str_apr_may));
                AstrologyModel gemini = new AstrologyModel(R.drawable.gemini , activity.getResources().getString(R.string.str_gemini) ,activity.getResources().getString(R.string.str_may_jun));
                AstrologyModel cancer = new AstrologyModel(R.drawable.cancer, activity.getResources().getString(R.string.str_cancer), activity.getResources().getString(R.string.str_jun_july));
                AstrologyModel leo = new AstrologyModel(R.drawable.leo, activity.getResources().getString(R.string.str_leo), activity.getResources().getString(R.string.str_jul_aug));
                AstrologyModel vergo = new AstrologyModel(R.drawable.vergo, activity.getResources().getString(R.string.str_virgo), activity.getResources().getString(R.string.str_aug_sep));
                AstrologyModel libra = new AstrologyModel(R.drawable.libra, activity.getResources().getString(R.string.str_libra), activity.getResources().getString(R.string.str_sep_oct));
                AstrologyModel scorpio = new AstrologyModel(R.drawable.scorpio, activity.getResources().getString(R.string.str_scorpio), activity.getResources().getString(R.string.str_oct_nov));
                AstrologyModel sagittarius = new AstrologyModel(R.drawable.sagittarius, activity.getResources().getString(R.string.str_sagittarius), activity.getResources().getString(R.string.str_nov_dec));
                AstrologyModel capricorn = new AstrologyModel(R.drawable.capricorn, activity.getResources().getString(R.string.str_capricorn), activity.getResources().getString(R.string.str_dec_jan));
                AstrologyModel aquarius = new AstrologyModel(R.drawable.aquarius, activity.getResources().getString(R.string.str_aquarius), activity.getResources().getString(R.string.str_jan_feb));
                AstrologyModel pisces = new AstrologyModel(R.drawable.pisces, activity.getResources().getString(R.string.str_pisces), activity.getResources().getString(R.string.str_feb_mar));

                // The signs are added aries through pisces, and this list order is what the
                // astrology adapter receives.
                List<AstrologyModel> data = new ArrayList<>();
                data.add(aries);
                data.add(taurus);
                data.add(gemini);
                data.add(cancer);
                data.add(leo);
                data.add(vergo);
                data.add(libra);
                data.add(scorpio);
                data.add(sagittarius);
                data.add(capricorn);
                data.add(aquarius);
                data.add(pisces);


                final AstrologyAdapter astrologyAdapter = new AstrologyAdapter(data);
                astrologyRecyclerView.setAdapter(astrologyAdapter);

                // Logs the tap with the sign's title. The detail screen opens only if
                // isScidEqualOne holds or the stored clinic permissions string contains the
                // localized astrology name; otherwise a long toast reports the feature as
                // unavailable.
                astrologyAdapter.setOnItemClickListener(new AstrologyAdapter.OnItemClickListner() {
                    @Override
                    public void onItemClick(int position, View v, AstrologyModel data) {
                        BeautyApplication.getInstance().logFirebaseEvent("Astrology_button " + data.getTitle(), "clicked");
                        if (Utilities.isScidEqualOne()) {
                            Bundle bundle = new Bundle();
                            // The tapped model goes into the fragment's arguments as a Parcelable
                            // under the key "astro", and the fragment is pushed into the container
                            // view.
                            bundle.putParcelable("astro", data);
                            AstroDetailFragment astroDetailFragment = new AstroDetailFragment();
                            astroDetailFragment.setArguments(bundle);
                            activity.pushFragment(astroDetailFragment, R.id.container);
                        }else{
                            // The preference defaults to an empty string, so a missing entry fails
                            // the check below and shows the toast.
                            String permission = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicPermissions", "");
                            if (permission!=null && !permission.isEmpty() && permission.contains(activity.getString(R.string.str_astrology))) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("astro", data);
                                AstroDetailFragment astroDetailFragment = new AstroDetailFragment();
                                astroDetailFragment.setArguments(bundle);
                                activity.pushFragment(astroDetailFragment, R.id.container);
                            }else{
                                Toast.makeText(activity, R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

                // Only the first two awards carry a title and a "+10" label; the last two have
                // empty titles and labels and differ only in icon and colour.
                List<ReferralCodeModel> awards = new ArrayList<>();
                awards.add(new ReferralCodeModel(R.drawable.reffer, Constants.FRIENDS_REFER, "+10",  activity.getResources().getColor(R.color.skin_survey)));
                awards.add(new ReferralCodeModel(R.drawable.stps, Constants.EXERCISE, "+10",  activity.getResources().getColor(R.color.refer)));
                awards.add(new ReferralCodeModel(R.drawable.add_review, "", "", activity.getResources().getColor(R.color.add_review)));
                awards.add(new ReferralCodeModel(R.drawable.goal, "", "", activity.getResources().getColor(R.color.goal)));


                final AwardAdapter adapter = new AwardAdapter(awards);
                awards_recycler_view.setAdapter(adapter);
                // Only titles equal, ignoring case, to FRIENDS_REFER or EXERCISE lead anywhere:
                // the first pushes the referral fragment and tints the home icon, the second
                // starts the step counter activity.
                adapter.setOnItemClickListener(new AwardAdapter.OnItemClickListner() {
                    @Override
                    public void onItemClick(int position, View v, ReferralCodeModel data) {
                        if (data.getTitle().equalsIgnoreCase(Constants.FRIENDS_REFER)) {
                            BeautyApplication.getInstance().logFirebaseEvent("Reward_Refer_Friend_Button", "clicked");
                            // The referral branch casts the static activity to HomeActivity, so it
                            // needs the adapter to have been built with a HomeActivity; any other
                            // BaseActivity throws a ClassCastException here.
                            FriendReferralFragment referralFragment = new FriendReferralFragment();
                            ((HomeActivity)activity).pushFragment(referralFragment, R.id.container);
                            ((HomeActivity)activity).imgHome.setColorFilter(ContextCompat.getColor(activity, R.color.home_gradient));


                        } else if (data.getTitle().equalsIgnoreCase(Constants.EXERCISE)) {
                            BeautyApplication.getInstance().logFirebaseEvent("Reward_Step_Counter_Button", "clicked");
                            Intent intent = new Intent(activity, StepperActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                });
            }else{
                L.e(getClass().getSimpleName(), "Activity ---"+activity);
            }


            blogAuthorName.setTextSize(Utilities.pixelsToSp(12f));
            blogTitle.setTextSize(Utilities.pixelsToSp(14f));
            date_view.setTextSize(Utilities.pixelsToSp(11f));
            commentCount.setTextSize(Utilities.pixelsToSp(11f));

            Utilities.setFont(blogAuthorName, "FONT_REGULAR");
            Utilities.setFont(blogTitle, "FONT_MEDIUM");
            Utilities.setFont(date_view, "FONT_REGULAR");
            Utilities.setFont(commentCount, "FONT_REGULAR");
        }
    }

    /**
     * Marks the adapter as a notification list and keeps isClick; like the other constructor, it
     * also replaces the static activity shared by all instances.
     */
    public BlogAdapter(List<BlogRetroModel> data,BaseActivity activity, String isClick) {
        this.dataSet = data;
        this.isNotification = true;
        this.activity = activity;
        this.isClick = isClick;
    }

    /**
     * Used for the normal list: isNotification is false and isClick stays null.
     */
    public BlogAdapter(List<BlogRetroModel> data, BaseActivity activity) {
        this.dataSet = data;
        this.activity = activity;
        this.isNotification = false;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false so the RecyclerView attaches it itself; the
        // parent's context is saved for later Glide loads and intents.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_layout, parent, false);
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The model is also stored as the card's tag, and the card click reads it back from the
        // tag rather than from the captured data.
        final BlogRetroModel data = dataSet.get(position);
        holder.cartRoot.setTag(dataSet.get(position));
        setUiData(holder, data);
        // Every card gets a -50 pixel top margin, and only the last card also gets a 300 pixel
        // bottom margin; with 8 posts, position 7 gets (0, -50, 0, 300) and positions 0 to 6 get
        // (0, -50, 0, 0).
        if (position == dataSet.size() - 1){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,-50,0,300);
            holder.blog_main_view.setLayoutParams(params);
        }else{
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,-50,0,0);
            holder.blog_main_view.setLayoutParams(params);
        }
        holder.cartRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                BlogRetroModel blogDataTag = (BlogRetroModel) v.getTag();

                // A playing inline video is stopped, rewound to the start and hidden before the
                // item is opened, so playback ends first.
                if (holder.blogVideo.isPlaying()) {
                    holder.blogVideo.stopPlayback();
                    holder.blogVideo.seekTo(0);
                    holder.blogVideo.setVisibility(View.GONE);
                    holder.videoParentView.setVisibility(View.INVISIBLE);
                }
                // Same rule as the zodiac taps, but checked against the localized blog string.
                if (Utilities.isScidEqualOne()) {
                    clickBlogItem(position,v,blogDataTag);
                }else{
                    String permission = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicPermissions", "");
                    if (permission!=null && !permission.isEmpty() && permission.contains(activity.getString(R.string.str_blog))) {
                        clickBlogItem(position,v,blogDataTag);
                    }else{
                        Toast.makeText(activity, R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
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
                // Stays false when the summary or its shortlist flag is missing, so the listener
                // then receives an unlike.
                Boolean clicked = false;
                if (data.getSummary() != null && data.getSummary().getShortlistedByTokenUser() != null) {
                    clicked = data.getSummary().getShortlistedByTokenUser() == 0;

                }
                if (likeClickListner != null) {
                    likeClickListner.onLikeClick(holder, data, clicked);
                }

            }
        });

    }

    /**
     * Opens the post's YouTube video when it has a non-empty URL and then reports "video";
     * otherwise it only reports "image" to the item listener.
     */
    private void clickBlogItem(int position, View v,BlogRetroModel blogDataTag) {
        if ((blogDataTag.getYoutubeUrl() != null && !blogDataTag.getYoutubeUrl().isEmpty())) {
            String[] splitedUrl = blogDataTag.getYoutubeUrl().split("v=");
            // With exactly two parts, the YouTube app is tried first through the vnd.youtube
            // scheme; if no app handles it, the same id is opened as a web watch URL.
            if (splitedUrl.length == 2) {
                try {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + splitedUrl[1]));
                    appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(appIntent);

                } catch (ActivityNotFoundException ex) {
                    L.d(getClass().getSimpleName(), ex.getMessage());
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://youtube.com/watch?v=" + splitedUrl[1]));
                    context.startActivity(webIntent);
                }
            } else if (splitedUrl.length == 1) {

                try {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://youtube.com"));
                    context.startActivity(webIntent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    L.d(getClass().getSimpleName(), ex.getMessage());
                }


            } else {
                // Reached when "v=" appears more than once, which gives three or more parts;
                // nothing is launched.
                L.d(getClass().getSimpleName(), "You tube link is not correct.");
            }
            // Runs in every video case, even when nothing was launched; the listener must have
            // been set through setOnItemClickListener before any card tap.
            itemClickListner.onItemClick(position, v, blogDataTag, "video");
        } else {
            itemClickListner.onItemClick(position, v, blogDataTag, "image");
        }
    }

    /**
     * Sets each text field only when its value is non-null. Media are chosen in priority order:
     * YouTube URL, then video path, then image path, then a placeholder.
     */
    private void setUiData(MyViewHolder holder, BlogRetroModel data) {
        if (data.getBlogTitle() != null) {
            holder.blogTitle.setText(data.getBlogTitle());
        }
        if (data.getBlogTime() != null){
            // A new formatter with the year/month/day pattern and the default locale is created on
            // each bind.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            String dateString = formatter.format(new Date(data.getBlogTime()));
            holder.date_view.setText(dateString);

        }

        if (data.getYoutubeUrl() != null && !data.getYoutubeUrl().isEmpty()) {
            holder.blogVideo.setVisibility(View.GONE);
            holder.videoParentView.setVisibility(View.GONE);
            // Same split as in clickBlogItem; a URL ending in "v=abc" gives the thumbnail path
            // YOUTUBE_IMAGE_URL + "vi/abc/0.jpg".
            String[] separated = data.getYoutubeUrl().split("v=");

            if (separated.length == 2) {
                String path =BeautyBuildConfig.YOUTUBE_IMAGE_URL + "vi/" + separated[1] + "/0.jpg";
                // RoundedCorners takes a pixel radius of 30 and is applied after the center crop;
                // the placeholder shows while loading and on error.
                RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(30));
                requestOptions.placeholder(R.drawable.placeholder);
                requestOptions.error(R.drawable.placeholder);
                 Glide.with(context)
                        .load(path)
                        .apply(requestOptions)
                        .error(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(holder.blogImage);

            } else {
                L.d(getClass().getSimpleName(), "You tube link is not correct.");
                setPlaceHolderWithCornerImage(holder);
            }
        } else if (data.getBlogVideoPath() != null) {

            DisplayMetrics metrics = new DisplayMetrics();

            holder.videoParentView.setVisibility(View.VISIBLE);
            holder.blogVideo.setVisibility(View.VISIBLE);
            holder.blogImage.setVisibility(View.INVISIBLE);
            // Backslashes in the stored path become forward slashes before loading. The result
            // goes to the thumbnail view, while the image view is made INVISIBLE and so keeps its
            // space.
            Glide.with(context)
                    .load(data.getBlogVideoPath().replace("\\","/"))
                    .error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(holder.video_thumbnail);
        } else if (data.getBlogImagePath() != null) {
            holder.blogImage.setVisibility(View.VISIBLE);
            holder.blogVideo.setVisibility(View.GONE);
            holder.videoParentView.setVisibility(View.GONE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(new CenterCrop(), new RoundedCorners(30));


            // thumbnail(0.1f) first shows a copy at a tenth of the full size while the full image
            // loads.
            Glide.with(context)
                    .load(data.getBlogImagePath())
                    .apply(requestOptions)
                    .error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).thumbnail(0.1f).into(holder.blogImage);

        } else {
            holder.blogImage.setVisibility(View.VISIBLE);
            setPlaceHolderWithCornerImage(holder);
        }
        // FROM_HTML_MODE_COMPACT exists only from API 24 (N); older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (data.getBlogDesc() != null) {
                holder.blogDesc.setText(Html.fromHtml(data.getBlogDesc(), Html.FROM_HTML_MODE_COMPACT));
            }
        } else {
            if (data.getBlogDesc() != null) {
                holder.blogDesc.setText(Html.fromHtml(data.getBlogDesc()));
            }
        }
        if (data.getBlogAuthorName() != null) {
            holder.blogAuthorName.setText(data.getBlogAuthorName());
        }
        if (data.getSummary() != null && data.getSummary().getLikes() != null) {
            holder.textlike.setText(String.valueOf(data.getSummary().getLikes()));
        }
        // The comment count view is filled with the post's view count.
        if (data.getViewCount() != null) {
            holder.commentCount.setText(String.valueOf(data.getViewCount()));
        }

        // Any value other than 1, not only 0, shows the unliked icon, while the like click treats
        // only 0 as not yet liked.
        if (data.getSummary() != null && data.getSummary().getShortlistedByTokenUser() != null) {
            boolean doesUserLikeThis = data.getSummary().getShortlistedByTokenUser() == 1;
            if (doesUserLikeThis) { //if value == 1 then this logged in user had already like this article
                holder.like.setImageResource(R.drawable.ic_like);
            } else { //else logged in user have not liked this article
                holder.like.setImageResource(R.drawable.ic_unlike);
            }
        }
    }

    /**
     * Loads the placeholder drawable with the same center crop and 30 pixel rounding used for real
     * images, so cards without media keep the same shape.
     */
    private void setPlaceHolderWithCornerImage(MyViewHolder holder) {
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(30));


        Glide.with(context)
                .load(R.drawable.placeholder)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder.blogImage);
    }



    /**
     * Appends the items one at a time and notifies each new index; with 5 items, adding 2 notifies
     * index 5 and then 6. An empty list changes nothing.
     */
    public void addItem(List<BlogRetroModel> data) {
        for (int j = 0; j < data.size(); j++) {
            dataSet.add(data.get(j));
            notifyItemInserted(dataSet.size() - 1);
        }
    }

    /**
     * Replaces the model in place, so a position outside the list throws
     * IndexOutOfBoundsException; notifyDataSetChanged then rebinds every visible row.
     */
    public void itemChange(int position, BlogRetroModel data) {
        dataSet.set(position, data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void setOnItemClickListener(OnItemClickListner listner) {
        this.itemClickListner = listner;
    }

    public void setOnLikeClickListener(OnLikeClickListner listener) {
        this.likeClickListner = listener;
    }

    /**
     * Each position is its own view type, so a holder is reused only at the position it was built
     * for. Each new position creates a new holder with its own nested zodiac and awards adapters.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
