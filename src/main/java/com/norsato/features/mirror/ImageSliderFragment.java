/*
 * Full-screen slider over the mirror photos, with a ViewPager and delete and back controls wired
 * up by ImageSliderPresenter. callingFrom must be called before the fragment's presenter is
 * created, because the presenter reads files and position in onCreatePresenter.
 */
package com.norsato.features.mirror;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

import java.util.ArrayList;

@LayoutId(R.layout.activity_image_slider)
public class ImageSliderFragment extends BaseFragment {
    @Presenter
    ImageSliderPresenter imageSliderPresenter;

    @ViewId(R.id.viewPager)
    ViewPager viewPager;

    @ViewId(R.id.relDelete)
    RelativeLayout relDelete;

    @ViewId(R.id.btnBackSlider)
    ImageView btnBack;

    /**
     * Index of the page to open, kept as a decimal string and parsed with Integer.parseInt.
     */
    String position;
    ArrayList<String> files;
    MirrorGalleryPresenter mirrorGalleryPresenter;

    public void callingFrom(MirrorGalleryPresenter mirrorGalleryPresenter, ArrayList<String> filesList, String position) {
        this.mirrorGalleryPresenter=mirrorGalleryPresenter;
        // A shallow copy, so the slider's removals do not touch the gallery's list; the gallery
        // entry is removed separately through removeItem.
        this.files = (ArrayList<String>) filesList.clone();
        this.position =position;
    }
}
