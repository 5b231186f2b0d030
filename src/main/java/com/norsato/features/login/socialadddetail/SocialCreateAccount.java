/*
 * Fragment for the social-signup details form, whose layout comes from the class annotation. It
 * only holds the presenter and view fields. SocialCreateAccountPresnter reads these fields and
 * wires them in its onCreatePresenter.
 */
package com.norsato.features.login.socialadddetail;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.social_create_account)
public class SocialCreateAccount extends BaseFragment {


    /**
     * Presenter that fills the skin-tone list, sets up the radio groups and handles the next, back
     * and more buttons.
     */
    @Presenter
    SocialCreateAccountPresnter socialCreateAccountPresnter;


    @ViewId(R.id.txtSocailMedia)
    TextView txtSocailMedia;

    @ViewId(R.id.llMore)
    LinearLayout llMore;


    /**
     * Horizontal list of skin-tone swatches; a tapped position is stored in the model as a 1-based
     * colour type.
     */
    @ViewId(R.id.skin_color_view)
    RecyclerView skinColorView;
    @ViewId(R.id.btnBack)
    ImageView btnBack;

    @ViewId(R.id.btnNext)
    Button btnNext;

    @ViewId(R.id.txtBack)
    TextView txtBack;


    @ViewId(R.id.radioGpLivEnv)
    RadioGroup radioGpLivEnv;

    /**
     * Allergy-medicine answer; a yes answer shows edtMedComment and makes it required.
     */
    @ViewId(R.id.radioGpAllergyMed)
    RadioGroup radioGpAllergyMed;

    @ViewId(R.id.edtResidCity)
    EditText edtResidCity;


    @ViewId(R.id.edtMedComment)
    EditText edtMedComment;


}
