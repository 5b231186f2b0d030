/*
 * Binds a list of blog posts into RecyclerView cards and routes taps to listeners the caller
 * supplies. Each card shows a title, an HTML description, the author, like and comment counts, an
 * image and an optional muted, looping video. Each holder wires its video callbacks once when it
 * is created, while onBindViewHolder fills the views and attaches click handlers for each
 * position. A card tap passes a permission check before clickBlogItem reports the post as "video"
 * or "image" and, for YouTube links, opens the video outside the app. The context used for Glide,
 * colours and intents is captured in onCreateViewHolder, so binding relies on a holder having been
 * created first.
 */
package com.norsato.components.adapter.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class BlogArticleAdapter extends RecyclerView.Adapter<BlogArticleAdapter.MyViewHolder> {
    /**
     * Captured from the parent in onCreateViewHolder and used by binding and clickBlogItem for
     * colours, Glide and startActivity.
     */
    private Context context;
    /**
     * Held by reference, so deleteItem, addItem and itemChange also change the caller's list.
     */
    private List<BlogRetroModel> dataSet;
    private OnItemClickListner itemClickListner;
    private OnLikeClickListner likeClickListner;
    private OnDeleteClickListner deleteClickListner;
    /**
     * Static, so every adapter instance shares the activity passed to the most recent constructor;
     * card taps use it for the permission string and the toast.
     */
    public static BaseActivity activity;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView blogTitle;
        LinearLayout cartRoot;
        TextView blogDesc;
        TextView textlike;
        TextView blogAuthorName;
        TextView commentCount;
        ImageView blogImage;
        ImageView like;
        ImageView comment;
        VideoView blogVideo;
        FrameLayout videoParentView;
        ImageView delete;

        /**
         * Looks up the card views and attaches the video callbacks once per holder, so rebinding
         * only has to change the video path.
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            this.blogTitle = itemView.findViewById(R.id.textheading);
            this.cartRoot = itemView.findViewById(R.id.cart_root);
            this.blogDesc = itemView.findViewById(R.id.textdescription);
            this.textlike = itemView.findViewById(R.id.text_like);
            this.blogAuthorName = itemView.findViewById(R.id.author_name);
            this.commentCount = itemView.findViewById(R.id.comment_count);
            this.blogImage = itemView.findViewById(R.id.image);
            this.like = itemView.findViewById(R.id.like);
            this.comment = itemView.findViewById(R.id.comment);
            this.blogVideo = itemView.findViewById(R.id.blog_video_view);
            this.videoParentView = itemView.findViewById(R.id.video_parent_view);
            this.delete = itemView.findViewById(R.id.delete);


            // Play the video muted and looping once it is prepared.

            this.blogVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Volume 0,0 mutes both channels; the parent frame is shown only once playback
                    // is ready, then the clip restarts from zero and loops.
                    mp.setVolume(0, 0);
                    videoParentView.setVisibility(View.VISIBLE);
                    blogVideo.seekTo(0);
                    mp.setLooping(true);
                    blogVideo.start();
                }
            });

            this.blogVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own.
                    return true;
                }
            });

            this.blogVideo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Runs on any focus change, gained or lost, stopping playback and hiding the
                    // frame.
                    blogVideo.stopPlayback();
                    videoParentView.setVisibility(View.INVISIBLE);
                }
            });


        }
    }

    public BlogArticleAdapter(List<BlogRetroModel> set, BaseActivity currentActivity) {
        this.activity = currentActivity;
        this.dataSet = set;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every position has its own view type (see getItemViewType), but all of them inflate the
        // same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_layout_two, parent, false);
        context = parent.getContext();

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        final BlogRetroModel blog = dataSet.get(listPosition);

        holder.blogTitle.setText(blog.getBlogTitle());
        // FROM_HTML_MODE_COMPACT needs API 24 (N), so older devices use the one-argument form; a
        // null description leaves the text as it was.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if (blog.getBlogDesc() != null) {
                holder.blogDesc.setText(Html.fromHtml(blog.getBlogDesc(), Html.FROM_HTML_MODE_COMPACT));
            }

        } else if (blog.getBlogDesc() != null) {
            holder.blogDesc.setText(Html.fromHtml(blog.getBlogDesc()));
        }

        holder.blogAuthorName.setText(blog.getBlogAuthorName());
        if (blog.getSummary() != null)
            holder.textlike.setText(String.valueOf(blog.getSummary().getLikes()));
        if (blog.getCommentCount() != null)
            holder.commentCount.setText(String.valueOf(blog.getCommentCount()));

        if (blog.getSummary() != null) {
            boolean isLiked;

            // A likedByTokenUser of 1 means the user liked the post and gets the blue selected
            // icon; any other value gets the pink unselected icon. The block is skipped when
            // summary is null.
            if (blog.getSummary().getLikedByTokenUser().intValue() == 1)
                isLiked = true;
            else
                isLiked = false;

            if (isLiked) {
                holder.like.setImageResource(R.drawable.selcted_like);
                holder.like.setColorFilter(ContextCompat.getColor(context, R.color.light_blue));
            } else {
                holder.like.setImageResource(R.drawable.unselcted_like);
                holder.like.setColorFilter(ContextCompat.getColor(context, R.color.color_pink));
            }
        }
        if (blog.getBlogImagePath() != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.placeholder);
            options.error(R.drawable.placeholder);
            // Backslashes become forward slashes before Util.getCorrectURL, so uploads\a.jpg
            // becomes uploads/a.jpg; the placeholder shows while loading and on failure.
            Glide.with(context).load(Util.getCorrectURL(blog.getBlogImagePath().replace("\\", "/"))).apply(options).into(holder.blogImage);
        } else {
            // A post without an image keeps the view's space but hides it.
            holder.blogImage.setVisibility(View.INVISIBLE);
        }
        if (blog.getBlogVideoPath() != null) {
            holder.blogVideo.setVisibility(View.VISIBLE);
            // Setting the path starts preparation, and the holder's prepared listener then begins
            // muted, looping playback.
            holder.blogVideo.setVideoPath(Util.getCorrectURL(blog.getBlogVideoPath().replace("\\", "/")));
            holder.videoParentView.setVisibility(View.VISIBLE);
        }

        holder.cartRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);

                // A playing video is stopped, rewound and hidden before the item opens.
                if (holder.blogVideo.isPlaying()) {
                    holder.blogVideo.stopPlayback();
                    holder.blogVideo.seekTo(0);
                    holder.blogVideo.setVisibility(View.GONE);
                    holder.videoParentView.setVisibility(View.INVISIBLE);
                }

                // When Utilities.isScidEqualOne() is true the item opens directly. Otherwise the
                // stored clinicPermissions string must contain the blog permission string as a
                // substring, and an empty value shows the unavailable-feature toast.
                if (Utilities.isScidEqualOne()) {
                    clickBlogItem(listPosition, view, blog);
                } else {
                    String permissions = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicPermissions", "");
                    if (permissions != null && !permissions.isEmpty() && permissions.contains(activity.getString(R.string.str_blog))) {
                        clickBlogItem(listPosition, view, blog);
                    } else {
                        Toast.makeText(activity, R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                // deleteClickListner must be set through setOnDeleteClickListener before a delete
                // tap; the position passed is the one captured at bind time.
                deleteClickListner.onDeleteClick(view, blog, listPosition);
            }
        });

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                // isLiked carries the requested new state: true when the post is not yet liked
                // (value 0), and false when it is liked or summary is null.
                Boolean isLiked = blog.getSummary() != null && (blog.getSummary().getLikedByTokenUser().intValue() == 0);
                likeClickListner.onLikeClick(holder, blog, isLiked);
            }
        });
    }

    /**
     * Reports the tap as "video" when a YouTube URL is present and as "image" otherwise; any
     * exception, including one from the listener, is printed and swallowed.
     */
    private void clickBlogItem(int listPosition, View view, BlogRetroModel blog) {
        try {
            if (blog.getYoutubeUrl() != null && !blog.getYoutubeUrl().isEmpty()) {
                itemClickListner.onItemClick(listPosition, view, blog, "video");
                String keyword = "v=";
                // Splitting on "v=" extracts the video id, so watch?v=abc gives [watch?, abc] with
                // length 2. A URL without "v=", or one ending in it (trailing empty parts are
                // dropped), gives length 1, and more than one "v=" gives length 3 or more, which
                // is only logged.
                String[] result = blog.getYoutubeUrl().split(keyword);
                if (result.length == 2) {
                    try {
                        // Tries the YouTube app scheme first, and if no activity handles it the
                        // catch opens the same id as a web URL. The new-task flag lets the start
                        // work from a non-Activity context.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + result[1]));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        L.d(getClass().getSimpleName(), ex.getMessage());
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com/watch?v=" + result[1]));
                        context.startActivity(intent);
                    }

                } else if (result.length == 1) {
                    try {
                        // With no video id, the YouTube home page opens instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com"));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                        L.d(getClass().getSimpleName(), ex.getMessage());
                    }
                } else {
                    L.d(getClass().getSimpleName(), "You tube link is not correct.");
                }
            } else {
                itemClickListner.onItemClick(listPosition, view, blog, "image");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteItem(int index) {
        // index must be within the list; the row is removed first and then announced, so the rows
        // after it shift up.
        dataSet.remove(index);
        notifyItemRemoved(index);
    }

    public void addItem(List<BlogRetroModel> blogs) {
        // Each appended post is announced at its new last index, so adding 2 posts to a list of 5
        // notifies 5 and then 6.
        for (int i = 0; i < blogs.size(); i++) {
            dataSet.add(blogs.get(i));
            notifyItemInserted(dataSet.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void itemChange(int position, BlogRetroModel blog) {
        dataSet.set(position, blog);
        // Replaces the post and redraws every row, not only the one at that position.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(final OnItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public void setOnLikeClickListener(final OnLikeClickListner likeClickListner) {
        this.likeClickListner = likeClickListner;
    }

    public void setOnDeleteClickListener(final OnDeleteClickListner deleteClickListner){
        this.deleteClickListner = deleteClickListner;
    }
    public interface OnItemClickListner {
        public void onItemClick(int position, View v, BlogRetroModel blog, String type);
    }

    public interface OnLikeClickListner {
        /**
         * isLike is the new state computed in the like tap handler, and the holder is passed along
         * with the post.
         */
        public void onLikeClick(BlogArticleAdapter.MyViewHolder holder, BlogRetroModel blog, Boolean isLike);
    }

    public interface OnDeleteClickListner {
        public void onDeleteClick(View v, BlogRetroModel blog, int listPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only for the same position's type.
        return position;
    }
}
