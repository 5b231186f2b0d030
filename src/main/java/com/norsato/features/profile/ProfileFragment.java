package com.norsato.features.profile;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

@LayoutId(R.layout.activity_profile)
public class ProfileFragment extends BaseFragment {

    /**
     * The field name and the id differ; code in this package refers to btnBack.
     */
    @ViewId(R.ViewIds.btnBackFive)
    ImageView btnBack;

    @ViewId(R.ViewIds.txtBack)
    TextView txtBack;

    @ViewId(R.ViewIds.btnMore)
    ImageView btnMore;

    @ViewId(R.ViewIds.toolbar_text)
    TextView toolbar_text;

    /**
     * Public, unlike the view fields.
     */
    @Presenter
    public ProfilePresenter mProfilePresenter;

    @ViewId(R.ViewIds.txtProfileName)
    TextView txtProfileName;

    @ViewId(R.ViewIds.txtEmailValue)
    TextView txtEmailValue;

    @ViewId(R.ViewIds.txtMobileNo)
    TextView txtMobileNo;

    @ViewId(R.ViewIds.txtGender)
    TextView txtGender;

    @ViewId(R.ViewIds.txtEmail)
    TextView txtEmail;

    @ViewId(R.ViewIds.txtDob)
    TextView txtDob;

    @ViewId(R.ViewIds.txtSkinOily)
    TextView txtSkinOily;

    /**
     * The layout must declare a CircleImageView at imgProfile, not a plain ImageView.
     */
    @ViewId(R.ViewIds.imgProfile)
    CircleImageView imgProfile;

    @ViewId(R.ViewIds.imgProfileEdit)
    ImageView imgProfileEdit;

    @ViewId(R.ViewIds.imgGender)
    ImageView imgGender;

    /**
     * Field name relAboutUs differs from the id rel_AboutUs.
     */
    @ViewId(R.ViewIds.rel_AboutUs)
    RelativeLayout relAboutUs;

    @ViewId(R.ViewIds.imgAboutUs)
    ImageView imgAboutUs;

    @ViewId(R.ViewIds.rel_ContactUs)
    RelativeLayout relContactUs;

    /**
     * Declared as LinearLayout despite the rel prefix; the type follows the layout, not the name.
     */
    @ViewId(R.ViewIds.rel_SaveArticles)
    LinearLayout relSaveArticles;

    @ViewId(R.ViewIds.llMore)
    LinearLayout llMore;

    @ViewId(R.ViewIds.relLogout)
    RelativeLayout relLogout;

    /**
     * Field name textPrivacyPolicy differs from the id txtPrivacyPolicy.
     */
    @ViewId(R.ViewIds.txtPrivacyPolicy)
    TextView textPrivacyPolicy;

    @ViewId(R.ViewIds.txtServiceCond)
    TextView txtServiceCond;
    /**
     * txtPrivacyPolicyND and txtServiceCondND are separate views from txtPrivacyPolicy and
     * txtServiceCond, each with its own id.
     */
    @ViewId(R.ViewIds.txtPrivacyPolicyND)
    TextView txtPrivacyPolicyND;
    @ViewId(R.ViewIds.txtServiceCondND)
    TextView txtServiceCondND;

    @ViewId(R.ViewIds.available_txt)
    TextView available_txt;

    @ViewId(R.ViewIds.available_value)
    TextView available_value;

    @ViewId(R.ViewIds.help_center)
    LinearLayout help_center;

    @ViewId(R.ViewIds.help_center_text)
    TextView help_center_text;

    /**
     * llDermoPrivacy and llNonDermoPrivacy are separate containers with their own ids.
     */
    @ViewId(R.ViewIds.llDermoPrivacy)
    LinearLayout llDermoPrivacy;

    @ViewId(R.ViewIds.llNonDermoPrivacy)
    LinearLayout llNonDermoPrivacy;

    @ViewId(R.ViewIds.llNonDermaUniqueCode)
    LinearLayout llNonDermaUniqueCode;


    @ViewId(R.ViewIds.my_concern)
    TextView my_concern;

    @ViewId(R.ViewIds.concern_value)
    TextView concern_value;

    @ViewId(R.ViewIds.membership)
    TextView membership;


    @ViewId(R.ViewIds.notifi_btn)
    ImageView notifi_btn;

    @ViewId(R.ViewIds.sb_points)
    TextView sb_points;

    @ViewId(R.ViewIds.txtNDUniCode)
    TextView txtNDUniCode;

    @ViewId(R.ViewIds.txtValueNdUniCode)
    TextView txtValueNdUniCode;


    @ViewId(R.ViewIds.txtValueUniCode)
    TextView txtValueUniCode;

    @ViewId(R.ViewIds.skin_type_text)
    TextView skin_type_text;

    @ViewId(R.ViewIds.skin_type_value)
    TextView skin_type_value;

    @ViewId(R.ViewIds.my_orders)
    TextView my_orders;

    @ViewId(R.ViewIds.my_saved_articles)
    TextView my_saved_articles;

    @ViewId(R.ViewIds.progressBar_pro)
    ProgressBar progressBarPro;

    @ViewId(R.ViewIds.txtPhoneValue)
    TextView txtPhoneValue;

    @ViewId(R.ViewIds.survey_img)
    ImageView survey_img;


    @ViewId(R.ViewIds.skin_que_btn)
    ImageView skin_que_btn;

    @ViewId(R.ViewIds.my_skin_beauty_points)
    TextView my_skin_beauty_points;

    @ViewId(R.ViewIds.my_coupons)
    TextView my_coupons;

    @ViewId(R.ViewIds.my_consulting_records)
    TextView my_consulting_records;

    @ViewId(R.ViewIds.my_coupon_lay)
    LinearLayout my_coupon_lay;

    @ViewId(R.ViewIds.orders_lay)
    LinearLayout orders_lay;

    @ViewId(R.ViewIds.my_referral_code)
    TextView my_referral_code;

    @ViewId(R.ViewIds.my_login)
    TextView my_login;

    @ViewId(R.ViewIds.refer_friend_button)
    Button refer_friend_button;

    @ViewId(R.ViewIds.mail_id_user)
    TextView mail_id_user;


}
