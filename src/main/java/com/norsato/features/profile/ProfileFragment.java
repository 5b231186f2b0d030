/*
 * Declares the profile screen's view fields, each bound by @ViewId to an id in the
 * activity_profile layout, plus the ProfilePresenter marked by @Presenter. It has no logic of its
 * own. Because the view fields are package-private, ProfilePresenter, in the same package, can
 * read and set them directly. Renaming an id in the layout needs the matching R.id reference here
 * changed too.
 */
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
     * The field name differs from its id, btnBackFive, so search the layout by the id.
     */
    @ViewId(R.id.btnBackFive)
    ImageView btnBack;

    @ViewId(R.id.txtBack)
    TextView txtBack;

    @ViewId(R.id.btnMore)
    ImageView btnMore;

    @ViewId(R.id.toolbar_text)
    TextView toolbar_text;

    /**
     * This is the only public field, so code outside this package can reach the presenter through
     * the fragment.
     */
    @Presenter
    public ProfilePresenter mProfilePresenter;

    @ViewId(R.id.txtProfileName)
    TextView txtProfileName;

    @ViewId(R.id.txtEmailValue)
    TextView txtEmailValue;

    @ViewId(R.id.txtMobileNo)
    TextView txtMobileNo;

    @ViewId(R.id.txtGender)
    TextView txtGender;

    @ViewId(R.id.txtEmail)
    TextView txtEmail;

    @ViewId(R.id.txtDob)
    TextView txtDob;

    @ViewId(R.id.txtSkinOily)
    TextView txtSkinOily;

    /**
     * It is typed as CircleImageView from the hdodenhof library, so the imgProfile view in the
     * layout has to be that widget for this field to hold it.
     */
    @ViewId(R.id.imgProfile)
    CircleImageView imgProfile;

    @ViewId(R.id.imgProfileEdit)
    ImageView imgProfileEdit;

    @ViewId(R.id.imgGender)
    ImageView imgGender;

    @ViewId(R.id.rel_AboutUs)
    RelativeLayout relAboutUs;

    @ViewId(R.id.imgAboutUs)
    ImageView imgAboutUs;

    @ViewId(R.id.rel_ContactUs)
    RelativeLayout relContactUs;

    /**
     * This is a LinearLayout despite the rel prefix shared with the RelativeLayout fields around
     * it, so code handling it must treat it as a LinearLayout.
     */
    @ViewId(R.id.rel_SaveArticles)
    LinearLayout relSaveArticles;

    @ViewId(R.id.llMore)
    LinearLayout llMore;

    @ViewId(R.id.relLogout)
    RelativeLayout relLogout;

    /**
     * The field is named textPrivacyPolicy while its id is txtPrivacyPolicy.
     */
    @ViewId(R.id.txtPrivacyPolicy)
    TextView textPrivacyPolicy;

    @ViewId(R.id.txtServiceCond)
    TextView txtServiceCond;
    /**
     * These ND-suffixed text views parallel the two above, each bound to its own id.
     * llDermoPrivacy and llNonDermoPrivacy below are separate container fields.
     */
    @ViewId(R.id.txtPrivacyPolicyND)
    TextView txtPrivacyPolicyND;
    @ViewId(R.id.txtServiceCondND)
    TextView txtServiceCondND;

    @ViewId(R.id.available_txt)
    TextView available_txt;

    @ViewId(R.id.available_value)
    TextView available_value;

    @ViewId(R.id.help_center)
    LinearLayout help_center;

    @ViewId(R.id.help_center_text)
    TextView help_center_text;

    @ViewId(R.id.llDermoPrivacy)
    LinearLayout llDermoPrivacy;

    @ViewId(R.id.llNonDermoPrivacy)
    LinearLayout llNonDermoPrivacy;

    @ViewId(R.id.llNonDermaUniqueCode)
    LinearLayout llNonDermaUniqueCode;


    @ViewId(R.id.my_concern)
    TextView my_concern;

    @ViewId(R.id.concern_value)
    TextView concern_value;

    @ViewId(R.id.membership)
    TextView membership;


    @ViewId(R.id.notifi_btn)
    ImageView notifi_btn;

    @ViewId(R.id.sb_points)
    TextView sb_points;

    @ViewId(R.id.txtNDUniCode)
    TextView txtNDUniCode;

    @ViewId(R.id.txtValueNdUniCode)
    TextView txtValueNdUniCode;


    @ViewId(R.id.txtValueUniCode)
    TextView txtValueUniCode;

    @ViewId(R.id.skin_type_text)
    TextView skin_type_text;

    @ViewId(R.id.skin_type_value)
    TextView skin_type_value;

    @ViewId(R.id.my_orders)
    TextView my_orders;

    @ViewId(R.id.my_saved_articles)
    TextView my_saved_articles;

    /**
     * This is the only ProgressBar field, and nothing in this class shows or hides it.
     */
    @ViewId(R.id.progressBar_pro)
    ProgressBar progressBarPro;

    @ViewId(R.id.txtPhoneValue)
    TextView txtPhoneValue;

    @ViewId(R.id.survey_img)
    ImageView survey_img;


    @ViewId(R.id.skin_que_btn)
    ImageView skin_que_btn;

    @ViewId(R.id.my_skin_beauty_points)
    TextView my_skin_beauty_points;

    @ViewId(R.id.my_coupons)
    TextView my_coupons;

    @ViewId(R.id.my_consulting_records)
    TextView my_consulting_records;

    @ViewId(R.id.my_coupon_lay)
    LinearLayout my_coupon_lay;

    @ViewId(R.id.orders_lay)
    LinearLayout orders_lay;

    @ViewId(R.id.my_referral_code)
    TextView my_referral_code;

    @ViewId(R.id.my_login)
    TextView my_login;

    /**
     * This is the only Button among the fields.
     */
    @ViewId(R.id.refer_friend_button)
    Button refer_friend_button;

    /**
     * It is separate from txtEmail and txtEmailValue above. Each has its own id, so setting one
     * leaves the others unchanged.
     */
    @ViewId(R.id.mail_id_user)
    TextView mail_id_user;


}
