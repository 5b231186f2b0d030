/*
 * Screen that shows one doctor's profile before a remote consult is confirmed. It declares its
 * layout, a presenter field and view fields, each tied to a resource id by annotation.
 * RemoteConsultPresenter reads and fills those fields and wires their clicks, so the activity
 * holds no display logic of its own.
 */
package com.norsato.features.remoteconsult;

import android.widget.Button;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

@LayoutId(R.layout.activity_remote_consult)
public class RemoteConsultActivity extends BaseActivity {

    @Presenter
    RemoteConsultPresenter remoteConsultPresenter;

    @ViewId(R.id.txtNewDoc)
    TextView txtNewDoc;

    @ViewId(R.id.btnConfirm)
    Button btnConfirm;

    @ViewId(R.id.txtDoctorName)
    TextView txtDoctorName;

    @ViewId(R.id.txtSpecailization)
    TextView txtSpecailization;

    @ViewId(R.id.txtResidentialCity)
    TextView txtResidentialCity;

    @ViewId(R.id.txtFrom)
    TextView txtFrom;

    @ViewId(R.id.txtCouncilId)
    TextView txtCouncilId;

    @ViewId(R.id.txtExpValue)
    TextView txtExpValue;

    @ViewId(R.id.txtInrValue)
    TextView txtInrValue;

    @ViewId(R.id.imgDoctor)
    CircleImageView imgDoctor;


    @ViewId(R.id.txtDocExp)
    TextView txtDocExp;

    @ViewId(R.id.txtCharges)
    TextView txtCharges;

    @ViewId(R.id.txtCouncil)
    TextView txtCouncil;

    @ViewId(R.id.txtEducation)
    TextView txtEducation;

    @Override
    public void onBackPressed() {
        // Runs the framework's back handling first and then the base activity's superOnBackPressed
        // hook, in that order.
        super.onBackPressed();
        superOnBackPressed();
    }
}
