/*
 * Shows a swipeable full-screen preview of images, one inflated page per position. Each page picks
 * its image source from the clickFrom mode and, in the memo and consult modes, from each
 * MemoImage's local flag. Local files are read from a MEMO or DIAGONES folder under the active
 * storage directory. Other images are fetched through Util.getCorrectURL while a progress bar
 * shows. Taps on the image and on the cross button both go to one listener, and getItemPosition
 * forces every page to be rebuilt whenever the data set changes.
 */
package com.norsato.features.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.norsato.R;
import com.norsato.features.medical.data.MemoImage;
import com.norsato.utils.FileUtils;
import com.norsato.utils.util.TouchImageView;
import com.norsato.utils.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private FrameLayout mtoolbar;
    private Context context;
    private List<MemoImage> arrayList;
    public ImagePreviewAdapter.OnItemClickListener mItemClickListener;
    boolean doubleBackToView = false;
    private boolean isProfileImage;
    private String clickFrom;
    private List<String> fileList;


    /**
     * Set this before any page can be tapped, because both click handlers call the listener
     * directly.
     */
    public void setOnItemClickListener(ImagePreviewAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * The first argument is the adapter's clickFrom mode for image taps and "Cross" for close
     * taps, and the three views are passed so the caller can change that page.
     */
    public interface OnItemClickListener {
        public void onItemClick(String str, int position, ImageView imgCross, TouchImageView ivBgImage, TouchImageView zoomImageAfterClick);
    }

    /**
     * With no mode, clickFrom stays null, so the page count comes from arrayList and every page
     * loads remotely with the progress bar.
     */
    public ImagePreviewAdapter(Context context, List<MemoImage> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * clickFrom is compared without case against "Memo", "MemoFragment", "ConsultDetailFragment"
     * and "Diagnose"; only "Memo" makes fileList set the page count.
     */
    public ImagePreviewAdapter(Context context, List<MemoImage> arrayList, List<String> fileList, String clickFrom) {
        this.context = context;
        this.arrayList = arrayList;
        this.clickFrom = clickFrom;
        this.fileList = fileList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The null check comes first because the short constructor leaves clickFrom unset.
        if (clickFrom != null && clickFrom.equalsIgnoreCase("Memo")) {
            return fileList.size();
        } else {
            return arrayList.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container further down.
        View mImageLayout = inflater.inflate(R.layout.layout_full_image, container, false);

        final TouchImageView ivBgImage = mImageLayout.findViewById(R.id.iv_preview);
        final TouchImageView zoomImageAfterClick = mImageLayout.findViewById(R.id.zoomImageAfterClick);
        final ImageView imgCross = mImageLayout.findViewById(R.id.imgCross);
        final ProgressBar progressBar = mImageLayout.findViewById(R.id.progressBar_pro);

        // These are the memo and consult modes, where each image's own local flag chooses between
        // file and network.
        if (clickFrom != null && (clickFrom.equalsIgnoreCase("Memo") || clickFrom.equalsIgnoreCase("MemoFragment") || clickFrom.equalsIgnoreCase("ConsultDetailFragment"))) {
            boolean isFromLocal = arrayList.get(position).isFromLocal();
            if (isFromLocal) {
                String imageFileName = arrayList.get(position).getPath();
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                // "Memo" and "MemoFragment" read from the MEMO folder, and "ConsultDetailFragment"
                // reads from DIAGONES.
                String stringPath = "";
                if (clickFrom.equalsIgnoreCase("Memo") || clickFrom.equalsIgnoreCase("MemoFragment"))
                    stringPath = "/NorsaTo/MEMO";
                else
                    stringPath = "/NorsaTo/DIAGONES";


                // For example, a storage root of /storage/emulated/0 and path a.jpg give
                // /storage/emulated/0/NorsaTo/MEMO/a.jpg.
                Glide.with(context).load(FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + stringPath + File.separator + imageFileName).apply(requestOptions).into(ivBgImage);

            } else {
                // Non-local images in these modes go through the remote path with its progress
                // bar.
                loadImageWithLoader(progressBar, ivBgImage, position);
            }

        } else if (clickFrom != null && clickFrom.equalsIgnoreCase("Diagnose")) {
            // In Diagnose mode, entries of type MemoImage take the remote path with the progress
            // bar.
            if (arrayList.get(position) instanceof MemoImage) {
                loadImageWithLoader(progressBar, ivBgImage, position);
            } else {
                String diagnoseFileName = String.valueOf(arrayList.get(position));
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                String stringPath = "";
                // Inside this branch clickFrom is "Diagnose", so this always resolves to
                // /NorsaTo/DIAGONES.
                if (clickFrom.equalsIgnoreCase("Memo") || clickFrom.equalsIgnoreCase("MemoFragment"))
                    stringPath = "/NorsaTo/MEMO";
                else
                    stringPath = "/NorsaTo/DIAGONES";

                Glide.with(context).load(FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + stringPath + File.separator + diagnoseFileName).apply(requestOptions).into(ivBgImage);
            }
        } else {
            // Any other mode, including null from the short constructor, loads every image
            // remotely.
            loadImageWithLoader(progressBar, ivBgImage, position);
        }

        // The page must be in the container before it is returned, because ViewPager matches pages
        // to views through isViewFromObject.
        container.addView(mImageLayout);
        ivBgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per page, so each page reports its own index and not the
                // current one.
                mItemClickListener.onItemClick(clickFrom, position, imgCross, ivBgImage, zoomImageAfterClick);
            }
        });

        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal "Cross" lets the listener tell close taps apart from image taps on
                // the same page.
                mItemClickListener.onItemClick("Cross", position, imgCross, ivBgImage, zoomImageAfterClick);
            }
        });

        return mImageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast relies on the root of layout_full_image being a RelativeLayout, since the
        // object is the view that instantiateItem inflated.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so a removed or changed image is never left on screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object for each page is the inflated view itself, so matching is by identity.
        return view == object;
    }

    private void loadImageWithLoader(ProgressBar progressBar, TouchImageView ivBgImage, int position) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The bar is shown before the request starts and is hidden by whichever listener callback
        // fires.
        progressBar.setVisibility(View.VISIBLE);

        // Hide the loader once loading finishes, successfully or not
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide still put the loaded image, or its error handling, on
                // the target.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

        };
        // The path of the entry at this position is passed through Util.getCorrectURL before Glide
        // loads it.
        Glide.with(context).load(Util.getCorrectURL(arrayList.get(position).getPath())).apply(requestOptions).listener(requestListener).into(ivBgImage);

    }
}
