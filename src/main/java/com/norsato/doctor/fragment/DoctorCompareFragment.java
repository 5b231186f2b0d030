package com.norsato.doctor.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

/**
 * Fields without a suffix use the "New" ids, and the "Comp" fields cover the second side of the
 * comparison.
 */
@LayoutId(R.layout.compare_result_fragment)
public class DoctorCompareFragment extends BaseFragment {
    @ViewId(R.ViewIds.toolbar_container)
    FrameLayout toolbarContainer;
    @ViewId(R.ViewIds.leftDateNew)
    ImageView leftDate;
    @ViewId(R.ViewIds.rightDateNew)
    ImageView rightDate;
    @ViewId(R.ViewIds.btnOptionNew)
    AppCompatImageView btnOption;
    @ViewId(R.ViewIds.txtDateNew)
    TextView txtDate;
    @ViewId(R.ViewIds.imgFaceNew)
    ImageView imgFace;
    /**
     * Bound to the btnLogout id, not to an id named after the field.
     */
    @ViewId(R.ViewIds.btnLogout)
    TextView btnCompare;
    @ViewId(R.ViewIds.leftDateComp)
    ImageView leftDateComp;
    @ViewId(R.ViewIds.rightDateComp)
    ImageView rightDateComp;
    @ViewId(R.ViewIds.txtDatComp)
    TextView txtDateComp;
    @ViewId(R.ViewIds.progress)
    ProgressBar progress;
    /**
     * progressCompare is a separate bar from progress, so each side can show loading on its own.
     */
    @ViewId(R.ViewIds.progressCompare)
    ProgressBar progressCompare;
    @ViewId(R.ViewIds.addImageNew)
    AppCompatImageView addImage;
    @ViewId(R.ViewIds.addMaskImageNew)
    AppCompatImageView addMaskImage;
    @ViewId(R.ViewIds.changeImageCompare)
    AppCompatImageView changeImageCompare;
    @ViewId(R.ViewIds.imgCompare)
    AppCompatImageView imgCompare;
    @ViewId(R.ViewIds.textScoreCompare)
    TextView textScoreCompare;
    @ViewId(R.ViewIds.txtCategory)
    TextView txtCategory;
    @ViewId(R.ViewIds.textScoreNew)
    TextView textScore;
    @ViewId(R.ViewIds.imgMaskCompare)
    AppCompatImageView imgMaskCompare;
    /**
     * No initializer, so area starts at 0 and category at null until something assigns them.
     */
    int area;
    String category;
    /**
     * Package-private access works because DoctorComparePresenter is in this package.
     */
    @Presenter
    DoctorComparePresenter doctorComparePresenter;

}
