/*
 * Declares the views of the diagnosis-and-prescription summary screen: patient photo, name and
 * age, buttons and lists for diagnosis, prescription and life advice, their cards, attach-photo
 * controls and a Done button. Each field is tied to a layout id through @ViewId, and the layout
 * comes from @LayoutId. Behaviour lives in DiagnosePrescriptionFragmentPresenter, which the
 * fragment reaches through its @Presenter field.
 */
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

@LayoutId(R.layout.diagnose_prescription_fragment)
public class DiagnosePrescriptionFragment extends BaseFragment {

    @Presenter
    DiagnosePrescriptionFragmentPresenter diagnosePrescriptionFragmentPresenter;

    @ViewId(R.id.life_advice_btn)
    LinearLayout lifeAdviceBtn;
    @ViewId(R.id.image)
    CircleImageView imagePic;
    @ViewId(R.id.tvName)
    TextView tvName;
    @ViewId(R.id.tv_age)
    TextView tvAge;
    @ViewId(R.id.prescription_btn)
    LinearLayout prescriptionBtn;
    @ViewId(R.id.photo_view)
    RelativeLayout photo_view;
    @ViewId(R.id.prescription_list)
    LinearLayout prescriptionList;
    @ViewId(R.id.life_advice_list)
    LinearLayout lifeAdviceList;
    @ViewId(R.id.diagnosis_btn)
    LinearLayout diagnosisBtn;
    @ViewId(R.id.diagnosis_list)
    LinearLayout diagnosisList;
    @ViewId(R.id.txtView)
    TextView txtView;
    @ViewId(R.id.txtRelView)
    RelativeLayout txtRelView;
    @ViewId(R.id.done_btn_p)
    Button doneBtn;
    @ViewId(R.id.rec_list)
    LinearLayout linearLayout;

    @ViewId(R.id.llDiagnoesOption)
    LinearLayout llDiagnoesOption;
    @ViewId(R.id.cardLifeAdvice)
    CardView cardLifeAdvice;
    @ViewId(R.id.cardPrescription)
    CardView cardPrescription;
    @ViewId(R.id.cardDiagnosis)
    CardView cardDiagnosis;


    @ViewId(R.id.imgAddPicture)
    CircleImageView imgAddPicture;

    @ViewId(R.id.btnAttachPhoto)
    TextView btnAttachPhoto;

    /**
     * Lets callers outside the fragment trigger a refresh; the work is delegated entirely to the
     * presenter, so the presenter field must be set before this is called.
     */
    public void refreshView() {
        diagnosePrescriptionFragmentPresenter.refreshView();
    }
}
