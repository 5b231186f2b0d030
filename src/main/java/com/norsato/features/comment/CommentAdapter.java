/*
 * Shows blog comments as rows that hold the commenter's name, the comment text, how long ago it
 * was posted, and an avatar. Each avatar URL is passed through Util.getCorrectURL and then loaded
 * by Glide, with disk caching on. As in the clinic list, the view type equals the position, so
 * holders are not shared between positions.
 */
package com.norsato.features.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.home.CommentRetroModel;
import com.norsato.utils.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {

    private Context context;
    private List<CommentRetroModel> commentModelsList;

    public CommentAdapter(Context context, List<CommentRetroModel> commentModelsList) {
        this.context = context;
        this.commentModelsList = commentModelsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params of comment_raw are not applied
        // against the list.
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_raw, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        CommentRetroModel commentRetroModel = commentModelsList.get(position);
        holder.txtName.setText(commentRetroModel.getUserName());
        holder.txtComment.setText(commentRetroModel.getComment());

        // The comment time is turned into a string and parsed back as epoch milliseconds. A value
        // that does not parse as a long throws NumberFormatException while the row is being bound.
        holder.textTime.setText(converteTimestamp(String.valueOf(commentRetroModel.getCommentTime())));

        // Unlike the clinic images, avatars use every disk cache strategy, so a user's picture
        // shown in several rows is usually fetched only once.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.d_profile_icon)
                .error(R.drawable.d_profile_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        Glide.with(this.context).load(Util.getCorrectURL(commentRetroModel.getUserImagePath())).apply(requestOptions).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return commentModelsList.size();
    }

    /**
     * Gives the time relative to now with a finest unit of a second. For example, a timestamp
     * 90000 ms in the past gives "1 minute ago", because the minute count is 90000 / 60000 = 1.
     */
    private CharSequence converteTimestamp(String mileSegundos) {
        return DateUtils.getRelativeTimeSpanString(Long.parseLong(mileSegundos), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        /**
         * The comment text goes into an EditText rather than a TextView.
         */
        EditText txtComment;
        TextView textTime;
        CircleImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtComment = itemView.findViewById(R.id.txtComment);
            textTime = itemView.findViewById(R.id.textTime);
            image = itemView.findViewById(R.id.image);
        }
    }

    /**
     * One view type per position, so each row gets its own holder.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }
}
