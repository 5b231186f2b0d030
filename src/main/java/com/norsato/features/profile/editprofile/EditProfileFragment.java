/*
 * Declares the edit-profile screen as a BaseFragment. @LayoutId names its layout, and each @ViewId
 * field names the layout view it holds, while @Presenter marks the presenter field. The fragment
 * carries no logic of its own beyond a skin-profile flag set through setData. EditProfileModel
 * receives this fragment to resolve string resources for hint matching and to look up checked
 * radio buttons through its activity.
 */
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

/**
 * The layout resource named here is an activity layout, even though it is used by a fragment.
 */
@LayoutId(R.layout.activity_edit_profile)
public class EditProfileFragment extends BaseFragment {
    @ViewId(R.id.btnBackEdit)
    ImageView btnBackEdit;

    @ViewId(R.id.txtChangePro)
    TextView txtChangePro;
    @ViewId(R.id.imgAddPicture)
    CircleImageView imgAddPicture;
    @ViewId(R.id.btnTakePhoto)
    ImageView btnTakePhoto;

    @ViewId(R.id.edtResidCity)
    EditText edtResidCity;

    @ViewId(R.id.edtDob)
    TextView edtDob;
    @ViewId(R.id.edtGender)
    TextView edtGender;
    @ViewId(R.id.radioGpLivEnv)
    RadioGroup radioGpLivEnv;
    @ViewId(R.id.btnMale)
    EditText btnMale;
    @ViewId(R.id.btnFemale)
    EditText btnFemale;

    @Presenter
    EditProfilePresenter editProfilePresenter;
    @ViewId(R.id.skin_color_view)
    RecyclerView skinColorView;
    @ViewId(R.id.edtFirstName)
    EditText edtFirstName;
    @ViewId(R.id.edtLastName)
    EditText edtLastName;
    @ViewId(R.id.llSkinType)
    LinearLayout llSkinType;
    @ViewId(R.id.imgDrop)
    ImageView imgDrop;

    @ViewId(R.id.relDropDown)
    RelativeLayout relDropDown;
    @ViewId(R.id.btnSave)
    Button btnSave;
    @ViewId(R.id.btnDontSave)
    Button btnDontSave;
    @ViewId(R.id.radioGpAllergyMed)
    RadioGroup radioGpAllergyMed;
    @ViewId(R.id.relLogoutEdit)
    RelativeLayout relLogout;
    @ViewId(R.id.edtMedComment)

    EditText edtMedComment;
    @ViewId(R.id.txtLivEnvironment)
    TextView txtLivEnvironment;
    @ViewId(R.id.txtAllery)
    TextView txtAllery;
    @ViewId(R.id.txtBackEdit)
    TextView txtBackEdit;
    @ViewId(R.id.edtEmail)
    EditText edtEmail;
    @ViewId(R.id.progressBar_edit)
    ProgressBar proImgLoader;
    @ViewId(R.id.txtLoggedIn)
    TextView txtLoggedIn;
    @ViewId(R.id.txtPrivacyPolicyNew)
    TextView txtPrivacyPolicyNew;
    @ViewId(R.id.edtCrePassword)
    EditText edtCrePassword;
    @ViewId(R.id.edtConfPassword)
    EditText edtConfPassword;
    @ViewId(R.id.txtSocialLogin)
    TextView txtSocialLogin;
    @ViewId(R.id.editllMore)
    LinearLayout editllMore;

    @ViewId(R.id.edt_refer_friend)
    EditText edt_refer_friend;
    @ViewId(R.id.con_lay)
    RelativeLayout contact_btn;
    @ViewId(R.id.txtSelectResidenceCity)
    TextView txtSelectResidenceCity;
    @ViewId(R.id.dob_btn)
    RelativeLayout dob_btn;
    @ViewId(R.id.gender_btn)
    RelativeLayout gender_btn;
    @ViewId(R.id.change_pass_btn)
    TextView change_pass_btn;
    @ViewId(R.id.accont_txt)
    TextView accont_txt;
    /**
     * Public and never assigned in this class, so any change tracking is left to its readers; it
     * defaults to false.
     */
    public boolean isProfileChange;
    @ViewId(R.id.refer_now_btn)
    Button refer_now_btn;
    /**
     * Package-private, so classes in this package can read it directly; it defaults to false until
     * setData is called.
     */
    boolean isSkinProfile;


    /**
     * Callers set this flag before the fragment's code reads it; this method only stores the
     * value.
     */
    public void setData(boolean isSkinProfile) {
        this.isSkinProfile = isSkinProfile;
    }
}
