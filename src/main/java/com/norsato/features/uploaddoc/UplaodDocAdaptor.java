/*
 * Shows uploaded document images in a RecyclerView, one cell per string of the form
 * "path|timestamp". Each cell shows the formatted timestamp and loads the image with Glide. The
 * list object is the one the presenter passes in and keeps changing: the presenter inserts new
 * entries at index 0 and calls notifyItemInserted. Only position 0 shows a progress spinner, which
 * hides once Glide finishes or fails.
 */
package com.norsato.features.uploaddoc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.utils.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Adapter for uploading document screen.
 */
public class UplaodDocAdaptor extends RecyclerView.Adapter<UplaodDocAdaptor.ViewHolder> {
    /**
     * The same list object the presenter keeps adding to, not a copy. Every entry needs a path, a
     * '|' and a number of milliseconds.
     */
    ArrayList<String> filesList;
    /**
     * Set through setOnItemClickListener; the callback takes a flag and a position.
     */
    public OnItemClickListener mItemClickListener;
    private Context context;
    /**
     * Used only to reach the hosting activity, which Glide binds each image request to.
     */
    private UploadDocumentFragPresenter uploadDocumentFragPresenter;

    public UplaodDocAdaptor(UploadDocumentFragPresenter uploadDocumentFragPresenter,
                            ArrayList<String> filesList) {
        this.uploadDocumentFragPresenter = uploadDocumentFragPresenter;
        this.filesList = filesList;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_doc_item_view, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // With a null list, the text and image are left unbound and only the click handler is
        // attached.
        if (filesList != null) {
            String data = filesList.get(position);

            // Entries are stored as "path|timestamp"
            StringTokenizer stringTokenizer = new StringTokenizer(data, "|");
            // StringTokenizer skips empty tokens, so "a.jpg|12" gives "a.jpg" and "12". An entry
            // with no number, such as "a.jpg|", makes the second nextToken throw. A path that
            // itself contains '|' shifts the number into the wrong token.
            String path = stringTokenizer.nextToken();
            String date = stringTokenizer.nextToken();
            // Long.valueOf throws NumberFormatException on a non-numeric token. The Long is
            // formatted as epoch milliseconds using the device's default locale and time zone.
            String datetime = new SimpleDateFormat(Constants.DATE_FORMAT_WITH_TIME).format(Long.valueOf(date));
            holder.textDate.setText(datetime);
            // The image is center-cropped first and then rounded with a 10-pixel radius, so the
            // corners follow the cropped bounds. DiskCacheStrategy.ALL caches both the source and
            // the transformed image.
            RequestOptions requestOptions = new RequestOptions()
                    .transforms(
                            new CenterCrop(),
                            new RoundedCorners(10)
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            // The same drawable serves while loading and on failure, so a broken path still fills
            // the cell.
            requestOptions.placeholder(R.drawable.placeholder);
            requestOptions.error(R.drawable.placeholder);

            // The newest upload sits at position 0, so only it shows the spinner while loading.
            if (position == 0) {
                holder.imgProgress.setVisibility(View.VISIBLE);
            }
            // Both listener methods return false, so Glide still sets the image or error drawable
            // itself after the spinner is hidden.
            Glide.with(uploadDocumentFragPresenter.getBaseView().getActivity()).load(Util.getCorrectURL(path)).
                    apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder.imgProgress.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.imgProgress.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.imgMirror);
        }
        holder.imgMirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads filesList without a null check, unlike onBindViewHolder.
        return filesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position and
        // never carries another row's state.
        return position;
    }

    /**
     * Looks up the three child views once per inflated item, so binding skips the findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgMirror;
        private TextView textDate;
        private ProgressBar imgProgress;

        public ViewHolder(View itemView) {
            super(itemView);
            imgMirror = itemView.findViewById(R.id.image_view);
            textDate = itemView.findViewById(R.id.textDate);
            imgProgress = itemView.findViewById(R.id.imgprogress);
        }
    }

    /**
     * Gives the listener a boolean flag together with the item position.
     */
    public interface OnItemClickListener {
        void onItemClick(boolean value, int position);
    }
}
