package com.norsato.doctor.fragment.diagnose;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The views are package-private so DiagnosePrescriptionFragmentPresenter can reach them.
 * Diagnosis, prescription and life advice each have a button, a card and a list container.
 */
@LayoutId(R.layout.diagnose_prescription_fragment)
public class DiagnosePrescriptionFragment extends BaseFragment {

    @Presenter
    DiagnosePrescriptionFragmentPresenter diagnosePrescriptionFragmentPresenter;

    @ViewId(R.ViewIds.life_advice_btn)
    LinearLayout lifeAdviceBtn;
    @ViewId(R.ViewIds.image)
    CircleImageView imagePic;
    @ViewId(R.ViewIds.tvName)
    TextView tvName;
    @ViewId(R.ViewIds.tv_age)
    TextView tvAge;
    @ViewId(R.ViewIds.prescription_btn)
    LinearLayout prescriptionBtn;
    @ViewId(R.ViewIds.photo_view)
    RelativeLayout photo_view;
    @ViewId(R.ViewIds.prescription_list)
    LinearLayout prescriptionList;
    @ViewId(R.ViewIds.life_advice_list)
    LinearLayout lifeAdviceList;
    @ViewId(R.ViewIds.diagnosis_btn)
    LinearLayout diagnosisBtn;
    @ViewId(R.ViewIds.diagnosis_list)
    LinearLayout diagnosisList;
    @ViewId(R.ViewIds.txtView)
    TextView txtView;
    @ViewId(R.ViewIds.txtRelView)
    RelativeLayout txtRelView;
    /**
     * Distinct id from done_btn in diagnose_fragment.
     */
    @ViewId(R.ViewIds.done_btn_p)
    Button doneBtn;
    /**
     * The field name differs from its view id rec_list.
     */
    @ViewId(R.ViewIds.rec_list)
    LinearLayout linearLayout;

    @ViewId(R.ViewIds.llDiagnoesOption)
    LinearLayout llDiagnoesOption;
    @ViewId(R.ViewIds.cardLifeAdvice)
    CardView cardLifeAdvice;
    @ViewId(R.ViewIds.cardPrescription)
    CardView cardPrescription;
    @ViewId(R.ViewIds.cardDiagnosis)
    CardView cardDiagnosis;


    @ViewId(R.ViewIds.imgAddPicture)
    CircleImageView imgAddPicture;

    @ViewId(R.ViewIds.btnAttachPhoto)
    TextView btnAttachPhoto;

    /**
     * Public entry point that delegates to the presenter. It throws NullPointerException if called
     * before the presenter field is set.
     */
    public void refreshView() {
        diagnosePrescriptionFragmentPresenter.refreshView();
    }
}
