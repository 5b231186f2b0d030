/*
 * Declares one inner page of patient details: a score and skin type, an image with its mask, a
 * date table and a data table, left and right image buttons, a change-image button and a compare
 * button. Two progress bars are bound, firstProgress and progress_bar_view, and the fragment has
 * no methods, so every view is driven from outside it.
 */
package com.norsato.doctor.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.patient_detail_inner_fragment)
public class PatientDetailInnerFragment extends BaseFragment {
    @Presenter
    PatientDetailInnerPresenter patientDetailInnerPresenter;
    /**
     * Field name and id differ (Src against scr). The id is what binds, so keep
     * R.id.top_layout_scr.
     */
    @ViewId(R.id.top_layout_scr)
    RelativeLayout topLayoutSrc;
    @ViewId(R.id.textScore)
    TextView textScore;
    @ViewId(R.id.skin_type_txt)
    TextView skinTypeTxt;
    @ViewId(R.id.addImage_inner)
    ImageView addImage;
    @ViewId(R.id.addMaskImage_inner)
    ImageView addMaskImage;
    @ViewId(R.id.inner_date_table)
    TableLayout innerDateTable;
    @ViewId(R.id.inner_data_table)
    TableLayout innerDataTable;
    @ViewId(R.id.left_img_btn)
    ImageView leftImgBtn;
    @ViewId(R.id.right_img_btn)
    ImageView rightImgBtn;
    @ViewId(R.id.changeImage)
    ImageView changeImageBtn;
    /**
     * Bound to firstProgress; progressBarView below is a separate bar bound to progress_bar_view.
     */
    @ViewId(R.id.firstProgress)
    ProgressBar progressBar;
    @ViewId(R.id.btnCompareTwo)
    Button compareBtn;
    @ViewId(R.id.progress_bar_view)
    ProgressBar progressBarView;
}
