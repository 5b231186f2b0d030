/*
 * Full-screen image viewer screen whose layout, presenter and views (toolbar, back button, image
 * pager, title and time texts, delete area) are bound through the @LayoutId, @Presenter and
 * @ViewId annotations. On back press it runs the default handling and then, while isBack is true,
 * the base class's superOnBackPressed.
 */
package com.norsato.features.image;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_image_view)
public class ImageViewActivity extends BaseActivity {
    @Presenter
    ImageViewPresenter imageViewPresenter;
    @ViewId(R.id.toolbar_container)
    FrameLayout frameLayout;
    @ViewId(R.id.btnBackPre)
    ImageView btnBackPress;
    @ViewId(R.id.vp_preview_images)
    ViewPager vpImagePreview;
    @ViewId(R.id.toolbar_text_time)
    TextView toolbarTexttime;
    @ViewId(R.id.relDelete)
    RelativeLayout relDelete;
    @ViewId(R.id.toolbar_text)
    TextView toolbarText;
    boolean isBack = true;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // isBack starts true, so the base handler runs after the default one unless the flag has
        // been cleared.
        if (isBack) {
            superOnBackPressed();
        }
    }
}
