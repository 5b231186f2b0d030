/*
 * Declares a medical record screen whose widgets are fields tagged with resource ids through
 * @ViewId, with its layout named by @LayoutId and a MedicalRecordPresenter field marked
 * @Presenter. The only behavior the class defines itself is back-button handling.
 */
package com.norsato.features.medical;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

@LayoutId(R.layout.activity_medical_record)
public class MedicalRecord extends BaseActivity {

    @ViewId(R.id.age)
    TextView userage;
    @ViewId(R.id.skin_type)
    TextView userskintype;
    @ViewId(R.id.name)
    TextView username;
    @ViewId(R.id.user_working)
    TextView user_working;
    @ViewId(R.id.user_allergy)
    TextView userAllergy;
    @ViewId(R.id.txtDataRecord)
    TextView txtDataRecord;
    @ViewId(R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewId(R.id.progressBar)
    RelativeLayout progressBar;
    @ViewId(R.id.txtErrorMsg)
    TextView textErrorMessage;
    @ViewId(R.id.btn_retry)
    Button btn_retry;
    @ViewId(R.id.btnBackPre)
    ImageView imageBtnBack;
    @ViewId(R.id.profile_img_btn)
    ImageView profile_img_btn;
    @ViewId(R.id.image)
    CircleImageView circleImageView;
    @ViewId(R.id.tvopenmemo)
    ImageView txtOpenMemo;
    @Presenter
    MedicalRecordPresenter medicalRecordPresenter;


    /**
     * Runs the platform back handling first and then the base activity's superOnBackPressed hook,
     * in that order.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();

    }


}
