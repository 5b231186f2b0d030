package com.norsato.features.login.createaccount;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Account-creation form. It holds only views injected from create_acccount_frag, so every id below
 * must exist in that layout with a matching view type. All behaviour lives in the presenter.
 */
@LayoutId(R.layout.create_acccount_frag)
public class CreateAccountFragment extends BaseFragment {


    /**
     * Injected by the base fragment once the views are bound.
     */
    @Presenter
    CreateAccountFragmentPresenter createAccountFragmentPresenter;

    @ViewId(R.ViewIds.llSkinType)
    LinearLayout llSkinType;

    @ViewId(R.ViewIds.btnBack)
    LinearLayout btnBack;
    @ViewId(R.ViewIds.drop_down_pos_view)
    View drop_down_pos_view;
    @ViewId(R.ViewIds.btnTakePhoto)
    ImageView btnTakePhoto;
    @ViewId(R.ViewIds.btnNext)
    Button btnNext;
    /**
     * Uses CircleImageView so the chosen picture is drawn clipped to a circle.
     */
    @ViewId(R.ViewIds.imgAddPicture)
    CircleImageView imgAddPicture;
    @ViewId(R.ViewIds.edtDob)
    EditText edtDob;
    @ViewId(R.ViewIds.promod_code_edit)
    EditText promod_code_edit;
    @ViewId(R.ViewIds.edtEmail)
    EditText edtEmail;
    @ViewId(R.ViewIds.gender_lay)
    LinearLayout gender_lay;
    @ViewId(R.ViewIds.btnMale)
    ImageView btnMale;
    @ViewId(R.ViewIds.btnFemale)
    ImageView btnFemale;
    @ViewId(R.ViewIds.edtCrePassword)
    EditText edtCrePassword;
    @ViewId(R.ViewIds.edtConfPassword)
    EditText edtConfPassword;
    @ViewId(R.ViewIds.txtAllery)
    TextView txtAllery;
    /**
     * The selected radio button ids are read as answers, so the two groups must keep distinct
     * child ids.
     */
    @ViewId(R.ViewIds.radioGpAllergyMed)
    RadioGroup radioGpAllergyMed;
    @ViewId(R.ViewIds.edtMedComment)
    EditText edtMedComment;
    @ViewId(R.ViewIds.txtSocailMedia)
    TextView txtSocailMedia;
    @ViewId(R.ViewIds.radioGpLivEnv)
    RadioGroup radioGpLivEnv;
    /**
     * Holds skin colour choices. It needs a layout manager and an adapter set before it can show
     * anything.
     */
    @ViewId(R.ViewIds.skin_color_view)
    RecyclerView skinColorView;
    @ViewId(R.ViewIds.txtLivEnvironment)
    TextView txtLivEnvironment;

    @ViewId(R.ViewIds.txtSelectResidenceCity)
    TextView txtSelectResidenceCity;

    @ViewId(R.ViewIds.edtResidCity)
    EditText edtResidCity;
    @ViewId(R.ViewIds.relDropDown)
    RelativeLayout relDropDown;
    @ViewId(R.ViewIds.edtFirstName)
    EditText edtFirstName;
    @ViewId(R.ViewIds.edtLastName)
    EditText edtLastName;
    @ViewId(R.ViewIds.edtClinicId)
    EditText edtClinicId;
    @ViewId(R.ViewIds.imgDrop)
    ImageView imgDrop;

    @ViewId(R.ViewIds.txt_promo)
    TextView txt_promo;
    @ViewId(R.ViewIds.txt_promo2)
    TextView txt_promo2;
    @ViewId(R.ViewIds.txt_dob)
    TextView txt_dob;
    @ViewId(R.ViewIds.txt_age)
    TextView txt_age;
    @ViewId(R.ViewIds.age_year_btn)
    ImageView age_year_btn;
    /**
     * The dob, first-name and last-name error views are separate from their inputs, so their
     * visibility must be toggled on its own.
     */
    @ViewId(R.ViewIds.dob_error_view)
    TextView dob_error_view;
    @ViewId(R.ViewIds.fname_error_view)
    TextView fname_error_view;
    @ViewId(R.ViewIds.lname_error_view)
    TextView lname_error_view;
    @ViewId(R.ViewIds.txtBack)
    TextView txtBack;
    @ViewId(R.ViewIds.txt_lastname)
    TextView txt_lastname;
    @ViewId(R.ViewIds.txt_clinic)
    TextView txt_clinic;
    @ViewId(R.ViewIds.txt_clinic_option)
    TextView txt_clinic_option;

    @ViewId(R.ViewIds.edtLastName_lay)
    LinearLayout edtLastName_lay;

    @ViewId(R.ViewIds.dob_btn)
    RelativeLayout dob_btn;
    @ViewId(R.ViewIds.name_txt)
    TextView name_txt;
    @ViewId(R.ViewIds.first_txt)
    TextView first_txt;
    @ViewId(R.ViewIds.sec_txt)
    TextView sec_txt;
    @ViewId(R.ViewIds.third_txt)
    TextView third_txt;
}
