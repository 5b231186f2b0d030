/*
 * Declares a result comparison screen with two panes: one bound to the ids ending in New, with
 * date arrows, a date, a face image, a score and a mask, and one bound to the ids ending in Comp,
 * with its own date arrows, image, mask and score. Each pane has its own progress bar, and the
 * fragment has no methods, so both panes are driven from outside it.
 */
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

@LayoutId(R.layout.compare_result_fragment)
public class DoctorCompareFragment extends BaseFragment {
    @ViewId(R.id.toolbar_container)
    FrameLayout toolbarContainer;
    @ViewId(R.id.leftDateNew)
    ImageView leftDate;
    @ViewId(R.id.rightDateNew)
    ImageView rightDate;
    @ViewId(R.id.btnOptionNew)
    AppCompatImageView btnOption;
    @ViewId(R.id.txtDateNew)
    TextView txtDate;
    @ViewId(R.id.imgFaceNew)
    ImageView imgFace;
    /**
     * The field btnCompare is bound to the id btnLogout; the id, not the field name, decides which
     * view it gets.
     */
    @ViewId(R.id.btnLogout)
    TextView btnCompare;
    @ViewId(R.id.leftDateComp)
    ImageView leftDateComp;
    @ViewId(R.id.rightDateComp)
    ImageView rightDateComp;
    @ViewId(R.id.txtDatComp)
    TextView txtDateComp;
    @ViewId(R.id.progress)
    ProgressBar progress;
    @ViewId(R.id.progressCompare)
    ProgressBar progressCompare;
    @ViewId(R.id.addImageNew)
    AppCompatImageView addImage;
    @ViewId(R.id.addMaskImageNew)
    AppCompatImageView addMaskImage;
    @ViewId(R.id.changeImageCompare)
    AppCompatImageView changeImageCompare;
    @ViewId(R.id.imgCompare)
    AppCompatImageView imgCompare;
    @ViewId(R.id.textScoreCompare)
    TextView textScoreCompare;
    @ViewId(R.id.txtCategory)
    TextView txtCategory;
    @ViewId(R.id.textScoreNew)
    TextView textScore;
    @ViewId(R.id.imgMaskCompare)
    AppCompatImageView imgMaskCompare;
    /**
     * area and category carry no annotation, so they are plain fields rather than bound views;
     * they start as 0 and null.
     */
    int area;
    String category;
    @Presenter
    DoctorComparePresenter doctorComparePresenter;

}
