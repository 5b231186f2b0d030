/*
 * Declares the create-account form fragment: its layout, its presenter and the views the form is
 * built from, each tied to a layout id. The class has no behavior of its own, and its fields are
 * package-private, so classes in this package such as the presenter can use them directly.
 */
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

@LayoutId(R.layout.create_acccount_frag)
public class CreateAccountFragment extends BaseFragment {


    @Presenter
    CreateAccountFragmentPresenter createAccountFragmentPresenter;

    @ViewId(R.id.llSkinType)
    LinearLayout llSkinType;

    @ViewId(R.id.btnBack)
    LinearLayout btnBack;
    @ViewId(R.id.drop_down_pos_view)
    View drop_down_pos_view;
    @ViewId(R.id.btnTakePhoto)
    ImageView btnTakePhoto;
    /**
     * btnNext is the only Button here; other tappable-looking fields such as btnTakePhoto, btnMale
     * and btnFemale are ImageViews.
     */
    @ViewId(R.id.btnNext)
    Button btnNext;
    @ViewId(R.id.imgAddPicture)
    CircleImageView imgAddPicture;
    @ViewId(R.id.edtDob)
    EditText edtDob;
    @ViewId(R.id.promod_code_edit)
    EditText promod_code_edit;
    @ViewId(R.id.edtEmail)
    EditText edtEmail;
    @ViewId(R.id.gender_lay)
    LinearLayout gender_lay;
    @ViewId(R.id.btnMale)
    ImageView btnMale;
    @ViewId(R.id.btnFemale)
    ImageView btnFemale;
    @ViewId(R.id.edtCrePassword)
    EditText edtCrePassword;
    @ViewId(R.id.edtConfPassword)
    EditText edtConfPassword;
    @ViewId(R.id.txtAllery)
    TextView txtAllery;
    /**
     * RadioGroups allow only one checked button at a time, so each of the two groups holds a
     * single-choice answer.
     */
    @ViewId(R.id.radioGpAllergyMed)
    RadioGroup radioGpAllergyMed;
    @ViewId(R.id.edtMedComment)
    EditText edtMedComment;
    @ViewId(R.id.txtSocailMedia)
    TextView txtSocailMedia;
    @ViewId(R.id.radioGpLivEnv)
    RadioGroup radioGpLivEnv;
    /**
     * The field name differs from its id skin_color_view, so code refers to it as skinColorView.
     */
    @ViewId(R.id.skin_color_view)
    RecyclerView skinColorView;
    @ViewId(R.id.txtLivEnvironment)
    TextView txtLivEnvironment;

    @ViewId(R.id.txtSelectResidenceCity)
    TextView txtSelectResidenceCity;

    @ViewId(R.id.edtResidCity)
    EditText edtResidCity;
    @ViewId(R.id.relDropDown)
    RelativeLayout relDropDown;
    @ViewId(R.id.edtFirstName)
    EditText edtFirstName;
    @ViewId(R.id.edtLastName)
    EditText edtLastName;
    @ViewId(R.id.edtClinicId)
    EditText edtClinicId;
    @ViewId(R.id.imgDrop)
    ImageView imgDrop;

    @ViewId(R.id.txt_promo)
    TextView txt_promo;
    @ViewId(R.id.txt_promo2)
    TextView txt_promo2;
    @ViewId(R.id.txt_dob)
    TextView txt_dob;
    @ViewId(R.id.txt_age)
    TextView txt_age;
    @ViewId(R.id.age_year_btn)
    ImageView age_year_btn;
    /**
     * Error messages have TextViews of their own, which by name go with edtDob, edtFirstName and
     * edtLastName.
     */
    @ViewId(R.id.dob_error_view)
    TextView dob_error_view;
    @ViewId(R.id.fname_error_view)
    TextView fname_error_view;
    @ViewId(R.id.lname_error_view)
    TextView lname_error_view;
    @ViewId(R.id.txtBack)
    TextView txtBack;
    @ViewId(R.id.txt_lastname)
    TextView txt_lastname;
    @ViewId(R.id.txt_clinic)
    TextView txt_clinic;
    @ViewId(R.id.txt_clinic_option)
    TextView txt_clinic_option;

    /**
     * This LinearLayout field is separate from the edtLastName EditText, so code can act on the
     * layout and on the input independently.
     */
    @ViewId(R.id.edtLastName_lay)
    LinearLayout edtLastName_lay;

    /**
     * dob_btn is a RelativeLayout rather than a Button, declared apart from the edtDob input and
     * the txt_dob label.
     */
    @ViewId(R.id.dob_btn)
    RelativeLayout dob_btn;
    @ViewId(R.id.name_txt)
    TextView name_txt;
    @ViewId(R.id.first_txt)
    TextView first_txt;
    @ViewId(R.id.sec_txt)
    TextView sec_txt;
    @ViewId(R.id.third_txt)
    TextView third_txt;
}
