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

/**
 * Image ids carry an _inner suffix, kept apart from the "New" ids used by DoctorCompareFragment.
 */
@LayoutId(R.layout.patient_detail_inner_fragment)
public class PatientDetailInnerFragment extends BaseFragment {
    @Presenter
    PatientDetailInnerPresenter patientDetailInnerPresenter;
    /**
     * Field name and id differ (Src against scr). The id is what binds, so keep
     * R.ViewIds.top_layout_scr.
     */
    @ViewId(R.ViewIds.top_layout_scr)
    RelativeLayout topLayoutSrc;
    @ViewId(R.ViewIds.textScore)
    TextView textScore;
    @ViewId(R.ViewIds.skin_type_txt)
    TextView skinTypeTxt;
    @ViewId(R.ViewIds.addImage_inner)
    ImageView addImage;
    @ViewId(R.ViewIds.addMaskImage_inner)
    ImageView addMaskImage;
    @ViewId(R.ViewIds.inner_date_table)
    TableLayout innerDateTable;
    @ViewId(R.ViewIds.inner_data_table)
    TableLayout innerDataTable;
    @ViewId(R.ViewIds.left_img_btn)
    ImageView leftImgBtn;
    @ViewId(R.ViewIds.right_img_btn)
    ImageView rightImgBtn;
    @ViewId(R.ViewIds.changeImage)
    ImageView changeImageBtn;
    /**
     * Two separate bars: progressBar uses firstProgress and progressBarView uses
     * progress_bar_view. Do not merge the fields.
     */
    @ViewId(R.ViewIds.firstProgress)
    ProgressBar progressBar;
    @ViewId(R.ViewIds.btnCompareTwo)
    Button compareBtn;
    @ViewId(R.ViewIds.progress_bar_view)
    ProgressBar progressBarView;
}
