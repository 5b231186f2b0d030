/*
 * RecyclerView adapter for the mirror photo grid, showing each file's image and a date parsed from
 * its name. It shares its list with MirrorGalleryPresenter, so the presenter's removals appear
 * after notifyDataSetChanged. Taps are reported through OnItemClickListener, which the presenter
 * sets right after attaching the adapter.
 */
package com.norsato.features.mirror;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.utils.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MirrorGalleryAdapter extends RecyclerView.Adapter<MirrorGalleryAdapter.ViewHolder> {
	/**
	 * The same list object the presenter holds, not a copy.
	 */
	ArrayList<String> filesList;
  private Context context;
  private MirrorGalleryPresenter mirrorGalleryPresenter;

  public OnItemClickListener mItemClickListener;
  public interface OnItemClickListener {
    /**
     * onClick is always true and postion is the adapter position bound to the tapped cell.
     */
    public void onItemClick(boolean onClick, int postion);
  }

  public MirrorGalleryAdapter(MirrorGalleryPresenter mirrorGalleryPresenter, ArrayList<String> filesList) {
    this.mirrorGalleryPresenter=mirrorGalleryPresenter;
    this.filesList =filesList;
  }


  public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
    this.mItemClickListener = mItemClickListener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item_list, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    if(filesList!=null) {
      String imagePath = filesList.get(position);
      // The file name has the same millisecond-timestamp rule as in ImageSlideadapter; a name that
      // is not numeric throws NumberFormatException.
      String timestap=imagePath.substring(imagePath.lastIndexOf("/")+1).replaceAll(".jpg","");
      String date = new SimpleDateFormat(Constants.MMM_DD_YYYY_FORMATE).format(Long.valueOf(timestap));
      holder.txtImageName.setText(date);
      holder.imgMirror.setImageURI(Uri.parse(FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/Mirror" + File.separator + imagePath));

      // Skipping both Glide's disk and memory caches makes every bind decode the file again from
      // storage. The Glide load also supersedes the setImageURI call made just before it.
      RequestOptions options = new RequestOptions()
              .centerCrop()
              .diskCacheStrategy(DiskCacheStrategy.NONE)
              .skipMemoryCache(true)
              .priority(Priority.HIGH);
      Glide.with(mirrorGalleryPresenter.getBaseView().getActivity())
              .load((FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/Mirror"+File.separator +imagePath))
              .apply(options)
              .into(holder.imgMirror);

    }

    holder.imgMirror.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // position is captured at bind time, and mItemClickListener must already be set before a
        // tap arrives.
        mItemClickListener.onItemClick(true, position);
      }
    });
  }

  @Override
  public int getItemCount() {
    return filesList.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Returning the position gives every row its own view type, so RecyclerView reuses a holder
    // only for the same position.
    return position;
  }

    public static class ViewHolder extends RecyclerView.ViewHolder {
    private ImageView imgMirror;
    private TextView txtImageName;

    public ViewHolder(View view) {
      super(view);

      this.txtImageName=view.findViewById(R.id.txtImageName);
      this.imgMirror = view.findViewById(R.id.imgMirror);
    }
  }


}
