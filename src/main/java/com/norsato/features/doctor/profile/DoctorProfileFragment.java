/*
 * Declares the doctor profile screen as a fragment that carries widget references and a presenter,
 * each field annotated with the resource id it stands for in the doctor_profile layout. The class
 * has no behaviour of its own except forwarding runtime permission results to a shared utility.
 */
package com.norsato.features.doctor.profile;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;
import com.norsato.utils.util.Utilities;

import de.hdodenhof.circleimageview.CircleImageView;

@LayoutId(R.layout.doctor_profile)
public class DoctorProfileFragment  extends BaseFragment {

    @ViewId(R.id.toolbar_text)
    TextView toolbar_text;
    @ViewId(R.id.txtCouncilId)
    TextView txtCouncilId;
    @ViewId(R.id.txtEduGy)
    TextView txtEduGy;
    @ViewId(R.id.txtSpecailization)
    TextView txtSpecailization;
    @ViewId(R.id.txtChangePro)
    TextView txtChangePro;
    @ViewId(R.id.edtName)
    EditText edtName;
    @ViewId(R.id.imgAddPicture)
    CircleImageView imgAddPicture;
    @ViewId(R.id.txtDoctor)
    TextView txtDoctor;
    @ViewId(R.id.txtRecordInfo)
    TextView txtRecordInfo;
    @ViewId(R.id.cancel_leave)
    TextView cancelLeave;
    @ViewId(R.id.txtDigitalDoctor)
    TextView txtDigitalDoctor;
    @ViewId(R.id.edtEmail)
    EditText edtEmail;
    @ViewId(R.id.txtDrName)
    TextView txtDrName;
    @ViewId(R.id.txtDocEmail)
    TextView txtDocEmail;
    @ViewId(R.id.edtCouncil)
    EditText edtCouncil;
    @ViewId(R.id.edtEducation)
    EditText edtEducation;
    @ViewId(R.id.edtSpecail)
    EditText edtSpecail;
    @ViewId(R.id.edtOfficeLoc)
    EditText edtOfficeLoc;
    @ViewId(R.id.edtMobileNo)
    EditText edtMobileNo;
    @ViewId(R.id.edtAbout)
    EditText edtAbout;
    /**
     * The field name does not follow the id: txtYuwan is held as txtsymboltaiwan, so code must use
     * the field name.
     */
    @ViewId(R.id.txtYuwan)
    TextView txtsymboltaiwan;
    /**
     * Likewise txtINR is held as txtsymbolindin.
     */
    @ViewId(R.id.txtINR)
    TextView txtsymbolindin;
    @ViewId(R.id.edtCounsultFee)
    EditText edtCounsultFee;
    @ViewId(R.id.txtChangePassword)
    TextView txtChangePassword;
    @ViewId(R.id.btnTakePhoto)
    ImageView btnTakePhoto;
    @ViewId(R.id.btnSave)
    Button btnSave;
    @ViewId(R.id.btnDontSave)
    Button btnDontSave;
    @ViewId(R.id.btnLogout)
    TextView btnLogout;
    @ViewId(R.id.edtFromDate)
    EditText edtFromDate;
    @ViewId(R.id.edtToDate)
    EditText edtToDate;
    @ViewId(R.id.progressBar)
    ProgressBar progressBar;
    @Presenter
    DoctorProfilePresenter mProfilePresenter;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass runs first so the fragment's normal permission handling is kept before
        // the shared check.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results are forwarded; the permission names are not
        // passed on.
        Utilities.checkPermission(requestCode, grantResults);
    }
}
