/*
 * Pages through mirror photos one per page, where each entry is a file name relative to the
 * NorsaTo/Mirror folder under the active storage directory. Each page shows the image and a
 * caption date parsed from the file name. ImageSliderPresenter builds a new instance with its list
 * whenever the list changes.
 */
package com.norsato.features.mirror;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ImageSlideadapter extends PagerAdapter {
    private Context context;
    private Activity baseView;
    ArrayList<String> files;
    LayoutInflater layoutInflater;

    public ImageSlideadapter(Activity baseView, ArrayList<String> files, int position) {
        this.context = baseView;
        this.baseView = baseView;
        this.files = files;
        layoutInflater = (LayoutInflater) baseView.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Casting to LinearLayout means the root of slide_item must be a LinearLayout; destroyItem
        // relies on the same cast.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.slide_item, container, false);
        TextView txtImageName = itemView.findViewById(R.id.txtImageName);
        ImageView imgMirror =  itemView.findViewById(R.id.imgMirror);
        String imagePath=files.get(position);
        // The bare file name minus ".jpg" must be a millisecond timestamp, e.g.
        // "1700000000000.jpg" gives "1700000000000"; any other name makes Long.valueOf throw
        // NumberFormatException.
        String timestap=imagePath.substring(imagePath.lastIndexOf("/")+1).replaceAll(".jpg","");
        String date = new SimpleDateFormat(Constants.MMM_DD_YYYY_FORMATE).format(Long.valueOf(timestap));
        txtImageName.setText(date);
        // This path is built the same way as in MirrorGalleryAdapter and in the delete handler, so
        // all three refer to the same file.
        imgMirror.setImageURI(Uri.parse(FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/Mirror"+File.separator +imagePath));
        // The page has to be added to the container here, and the returned view is the key later
        // passed to isViewFromObject and destroyItem.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
