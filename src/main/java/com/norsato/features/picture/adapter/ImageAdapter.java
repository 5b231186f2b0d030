/*
 * Fills each grid cell with a thumbnail and a formatted date for one MemoImage, loading the
 * picture with Glide either from a folder under the active storage directory or from a remote
 * path. The clickFrom string chosen at construction decides both how many cells exist and which
 * loading branch getView takes. Remote loads show a progress bar that the hideWhenDone listener
 * hides when Glide finishes or fails, while local loads hide it at once. Every load in getView
 * applies the one RequestOptions object built by the constructor.
 */
package com.norsato.features.picture.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.features.medical.data.MemoImage;
import com.norsato.features.picture.PicturePresenter;
import com.norsato.utils.FileUtils;
import com.norsato.utils.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept as the caller passed it, not copied, so later changes to that list show up in the next
     * getCount and getView calls.
     */
    ArrayList<MemoImage> files;
    /**
     * Shared by every Glide load in getView; the two constructors differ only in whether it
     * resizes to 200x200.
     */
    private RequestOptions options;
    /**
     * Compared case-insensitively with Diagnose, Memo, MemoFragment and MedicalAdapter; null or
     * any other value makes getCount return 0, so no cells are shown.
     */
    String clickFrom;
    public OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public ImageAdapter(Context c, ArrayList<MemoImage> files, String clickFrom) {
        mContext = c;
        this.files = files;
        this.clickFrom = clickFrom;

        // Thumbnails are center-cropped and decoded at 200x200 pixels, with both the source and
        // the transformed image kept in Glide's disk cache, and the placeholder drawable shown
        // until the load ends.
        options = new RequestOptions()
                .centerCrop()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder);
    }
    /**
     * Same as the other constructor except that no override size is set, so Glide sizes each image
     * to its ImageView instead of 200x200.
     */
    public ImageAdapter(Context c, ArrayList<MemoImage> files, String clickFrom, PicturePresenter presenter) {
        mContext = c;
        this.files = files;
        this.clickFrom = clickFrom;

        options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder);
    }

    @Override
    public int getCount() {
        // Only the four known sources expose the list; for example clickFrom "memo" gives
        // files.size(), while null or "Other" gives 0.
        if (clickFrom != null && (clickFrom.equalsIgnoreCase("Diagnose") || clickFrom.equalsIgnoreCase("Memo") || clickFrom.equalsIgnoreCase("MemoFragment") || clickFrom.equalsIgnoreCase("MedicalAdapter")))
            return files.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int i) {
        // Mirrors getCount's source check; for an unknown or null source it returns the boxed
        // Integer 0 rather than a MemoImage, so callers cannot cast the result without checking.
        if (clickFrom != null && (clickFrom.equalsIgnoreCase("Diagnose") || clickFrom.equalsIgnoreCase("Memo") || clickFrom.equalsIgnoreCase("MemoFragment") || clickFrom.equalsIgnoreCase("MedicalAdapter")))
            return files.get(i);
        else
            return 0;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        View grid = view;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Reuses the recycled cell when the list hands one in; otherwise inflates a new one
        // without a parent, so the layout root's own layout_ attributes are not applied.
        if (view == null) {

            grid = inflater.inflate(R.layout.item_image_view, null);
        }
        if (grid != null) {

            final ImageView imgPhoto = grid.findViewById(R.id.image_view);
            TextView textDate = grid.findViewById(R.id.textDate);
            final ProgressBar progressBar = grid.findViewById(R.id.imgprogress);

                    if (clickFrom != null) {
                        // Memo-type sources can mix local and remote images, so isFromLocal picks
                        // the branch per item.
                        if (clickFrom.equalsIgnoreCase("Memo") || clickFrom.equalsIgnoreCase("MemoFragment") || clickFrom.equalsIgnoreCase("MedicalAdapter")) {
                                String path = files.get(i).getPath();

                            // Local images need no network wait, so the progress bar is hidden
                            // before the load starts.
                            if (files.get(i).isFromLocal()) {
                                progressBar.setVisibility(View.GONE);
                                // Local file names are capture timestamps in milliseconds
                                String localTimestamp = path.substring(path.lastIndexOf("/") + 1).replaceAll(".jpg", "");
                                // For path "123456.jpg", the substring after the last slash is
                                // "123456.jpg", removing ".jpg" leaves "123456", and that long is
                                // formatted as epoch milliseconds; a name that is not a plain
                                // number makes Long.valueOf throw NumberFormatException.
                                // replaceAll treats ".jpg" as a regex, so its dot matches any
                                // character.
                                String dateString = new SimpleDateFormat(Constants.DATE_FORMAT_WITH_TIME, Locale.getDefault()).format(Long.valueOf(localTimestamp));
                                textDate.setText(dateString);
                                // Local files resolve to <active storage
                                // dir>/NorsaTo/DIAGONES/<name>, or to the MEMO folder for the
                                // two memo sources. path holds only the file name.
                                String subPath = "/NorsaTo/DIAGONES";
                                if (clickFrom.equalsIgnoreCase("Memo") || clickFrom.equalsIgnoreCase("MemoFragment")) {
                                    subPath = "/NorsaTo/MEMO";
                                }
                                // No listener here because the progress bar is already hidden.
                                Glide.with(mContext)
                                        .load(FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + subPath + File.separator + path)
                                        .apply(options)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(imgPhoto);

                            } else {
                                // Shown until hideWhenDone hides it on success or failure.
                                progressBar.setVisibility(View.VISIBLE);

                                // Backslashes in the stored path are turned into forward slashes
                                // before Util.getCorrectURL builds the string Glide loads.
                                Glide.with(mContext)
                                        .load(Util.getCorrectURL(files.get(i).getPath().replace("\\", "/")))
                                        .apply(options)
                                        .listener(hideWhenDone(progressBar))
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(imgPhoto);
                                // getDate's value becomes a Long, and SimpleDateFormat.format
                                // treats a Number argument as milliseconds since the epoch.
                                String dateString = new SimpleDateFormat(Constants.DATE_FORMAT_WITH_TIME).format(Long.valueOf(files.get(i).getDate()));
                                textDate.setText(dateString);
                            }
                        }

                        else if (clickFrom.equalsIgnoreCase("Diagnose")) {
                            // files is typed MemoImage, so this test holds for every non-null
                            // element.
                            if (files.get(i) instanceof MemoImage) {
                            progressBar.setVisibility(View.VISIBLE);

                                Glide.with(mContext)
                                        .load(Util.getCorrectURL(files.get(i).getPath().replace("\\", "/")))
                                        .apply(options)
                                        .listener(hideWhenDone(progressBar))
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(imgPhoto);
                                String dateString = new SimpleDateFormat(Constants.DATE_FORMAT_WITH_TIME).format(Long.valueOf(files.get(i).getDate()));
                                textDate.setText(dateString);

                            }
                            else {
                                // This branch takes the element's string form as a local file
                                // name, with the same slash-and-.jpg timestamp parsing as the
                                // local memo branch.
                                String path = String.valueOf(files.get(i));
                                progressBar.setVisibility(View.GONE);
                                String timestamp = path.substring(path.lastIndexOf("/") + 1).replaceAll(".jpg", "");
                                String dateString = new SimpleDateFormat(Constants.DATE_FORMAT_WITH_TIME).format(Long.valueOf(timestamp));
                                textDate.setText(dateString);
                                String subPath = "/NorsaTo/DIAGONES";
                                if (clickFrom.equalsIgnoreCase("Memo") || clickFrom.equalsIgnoreCase("MemoFragment")) {
                                    subPath = "/NorsaTo/MEMO";
                                }
                                Glide.with(mContext)
                                        .load(FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + subPath + File.separator + path)
                                        .apply(options)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(imgPhoto);
                            }
                        } else {
                            // Any other non-null source loads remotely, with progress bar and date
                            // handled as in the remote memo branch.
                            progressBar.setVisibility(View.VISIBLE);

                            Glide.with(mContext)
                                    .load(Util.getCorrectURL(files.get(i).getPath().replace("\\", "/")))
                                    .apply(options)
                                    .listener(hideWhenDone(progressBar))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(imgPhoto);
                            String dateString = new SimpleDateFormat(Constants.DATE_FORMAT_WITH_TIME).format(Long.valueOf(files.get(i).getDate()));
                            textDate.setText(dateString);
                        }

                    } else {
                        // A null source also loads remotely, building the URL the same way.
                        progressBar.setVisibility(View.VISIBLE);

                        String url = Util.getCorrectURL(files.get(i).getPath().replace("\\", "/"));

                        Glide.with(mContext)
                                .load(url)
                                .apply(options)
                                .listener(hideWhenDone(progressBar))
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(imgPhoto);
                        String dateString = new SimpleDateFormat(Constants.DATE_FORMAT_WITH_TIME).format(Long.valueOf(files.get(i).getDate()));
                        textDate.setText(dateString);
                    }

        } else {
            // grid is null here only when no view was passed in and inflation gave none, so this
            // returns that null.
            grid = view;
        }

        return grid;
    }

    /**
     * Both callbacks only hide the given progress bar and return false, so Glide still carries on
     * with its default handling: the target receives the image on success, or is told of the
     * failure as usual.
     */
    private RequestListener<Drawable> hideWhenDone(final ProgressBar progressBar) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        };
    }

    /**
     * Callback carrying the source string, the cell position and its ImageView;
     * setOnItemClickListener stores it in mItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(String clickFrom, int position, ImageView imgPhoto);
    }
}
