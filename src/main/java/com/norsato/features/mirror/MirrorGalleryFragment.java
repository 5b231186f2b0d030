/*
 * Grid screen listing the mirror photos, with an empty-state text and a back button.
 * MirrorGalleryPresenter, injected through @Presenter, fills the grid and wires the back button.
 */
package com.norsato.features.mirror;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.activity_mirror_gallery)
public class MirrorGalleryFragment extends BaseFragment {

    @ViewId(R.id.recyMirrorGallery)
    RecyclerView recyMirrorGallery;

    @ViewId(R.id.txtNoImage)
    TextView txtNoImage;
    @Presenter
    MirrorGalleryPresenter mirrorGalleryPresenter;

    @ViewId(R.id.btnBackMirror)
    ImageView btnBack;
}
