package com.norsato.features.profile.editprofile;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

@LayoutId(R.layout.activity_edit_profile)
public class EditProfileFragment extends BaseFragment {
    @ViewId(R.ViewIds.btnBackEdit)
    ImageView btnBackEdit;

    @ViewId(R.ViewIds.txtChangePro)
    TextView txtChangePro;
    @ViewId(R.ViewIds.imgAddPicture)
    CircleImageView imgAddPicture;
    @ViewId(R.ViewIds.btnTakePhoto)
    ImageView btnTakePhoto;

    @ViewId(R.ViewIds.edtResidCity)
    EditText edtResidCity;

    @ViewId(R.ViewIds.edtDob)
    TextView edtDob;
    @ViewId(R.ViewIds.edtGender)
    TextView edtGender;
    @ViewId(R.ViewIds.radioGpLivEnv)
    RadioGroup radioGpLivEnv;
    @ViewId(R.ViewIds.btnMale)
    EditText btnMale;
    @ViewId(R.ViewIds.btnFemale)
    EditText btnFemale;

    @Presenter
    EditProfilePresenter editProfilePresenter;
    @ViewId(R.ViewIds.skin_color_view)
    RecyclerView skinColorView;
    @ViewId(R.ViewIds.edtFirstName)
    EditText edtFirstName;
    @ViewId(R.ViewIds.edtLastName)
    EditText edtLastName;
    @ViewId(R.ViewIds.llSkinType)
    LinearLayout llSkinType;
    @ViewId(R.ViewIds.imgDrop)
    ImageView imgDrop;

    @ViewId(R.ViewIds.relDropDown)
    RelativeLayout relDropDown;
    @ViewId(R.ViewIds.btnSave)
    Button btnSave;
    @ViewId(R.ViewIds.btnDontSave)
    Button btnDontSave;
    @ViewId(R.ViewIds.radioGpAllergyMed)
    RadioGroup radioGpAllergyMed;
    @ViewId(R.ViewIds.relLogoutEdit)
    RelativeLayout relLogout;
    @ViewId(R.ViewIds.edtMedComment)

    EditText edtMedComment;
    @ViewId(R.ViewIds.txtLivEnvironment)
    TextView txtLivEnvironment;
    @ViewId(R.ViewIds.txtAllery)
    TextView txtAllery;
    @ViewId(R.ViewIds.txtBackEdit)
    TextView txtBackEdit;
    @ViewId(R.ViewIds.edtEmail)
    EditText edtEmail;
    @ViewId(R.ViewIds.progressBar_edit)
    ProgressBar proImgLoader;
    @ViewId(R.ViewIds.txtLoggedIn)
    TextView txtLoggedIn;
    @ViewId(R.ViewIds.txtPrivacyPolicyNew)
    TextView txtPrivacyPolicyNew;
    @ViewId(R.ViewIds.edtCrePassword)
    EditText edtCrePassword;
    @ViewId(R.ViewIds.edtConfPassword)
    EditText edtConfPassword;
    @ViewId(R.ViewIds.txtSocialLogin)
    TextView txtSocialLogin;
    @ViewId(R.ViewIds.editllMore)
    LinearLayout editllMore;

    @ViewId(R.ViewIds.edt_refer_friend)
    EditText edt_refer_friend;
    @ViewId(R.ViewIds.con_lay)
    RelativeLayout contact_btn;
    @ViewId(R.ViewIds.txtSelectResidenceCity)
    TextView txtSelectResidenceCity;
    @ViewId(R.ViewIds.dob_btn)
    RelativeLayout dob_btn;
    @ViewId(R.ViewIds.gender_btn)
    RelativeLayout gender_btn;
    @ViewId(R.ViewIds.change_pass_btn)
    TextView change_pass_btn;
    @ViewId(R.ViewIds.accont_txt)
    TextView accont_txt;
    /**
     * Public flag with no behaviour in this class. Any screen logic tied to it lives with whoever
     * sets it.
     */
    public boolean isProfileChange;
    @ViewId(R.ViewIds.refer_now_btn)
    Button refer_now_btn;
    boolean isSkinProfile;


    /**
     * Only records whether the screen is used for the skin profile. Nothing is re-bound when the
     * flag changes.
     */
    public void setData(boolean isSkinProfile) {
        this.isSkinProfile = isSkinProfile;
    }
}
