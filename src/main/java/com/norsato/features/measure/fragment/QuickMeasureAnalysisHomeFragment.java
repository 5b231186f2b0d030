/*
 * A results fragment made only of view bindings: the layout named in @LayoutId supplies the views,
 * each @ViewId field is bound to one of them, and the @Presenter field holds the presenter type
 * named there. It has no methods. All fields are package-private, so classes in this package can
 * read and change these views directly. Several field names differ from their ids, and binding
 * always goes by the id.
 */
package com.norsato.features.measure.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.CircularProgressBar;
import com.norsato.utils.QucikTouchImageView;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;
import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;

@LayoutId(R.layout.quickmeasureanalysishomefrag)
public class QuickMeasureAnalysisHomeFragment extends BaseFragment {

    /**
     * The only non-view field.
     */
    @Presenter
    QuickMeasureAnalysisHomeFragmentPresenter mQuickMeasureAnalysisHomeFragmentPresenter;

    /**
     * An example of a field name that differs from its id, as do higherBetter, qmLay,
     * skinSuggestionTxt, summaryTxt, summaryResTxt and imgSurveyForm-style camelCase fields. Code
     * uses the field name and the layout uses the id.
     */
    @ViewId(R.id.zoom_btn)
    ImageView zoomBtn;

    @ViewId(R.id.textClickArea)
    TextView textClickArea;

    @ViewId(R.id.leftDate)
    ImageView leftDateBtn;

    @ViewId(R.id.rightDate)
    ImageView rightDateBtn;

    @ViewId(R.id.scroll_down)
    LinearLayout scrollDown;

    /**
     * imgupper is a plain ImageView, while imgupperStatic below is typed as the custom
     * QucikTouchImageView. The two are separate views.
     */
    @ViewId(R.id.imgupper)
    ImageView imgupper;

    @ViewId(R.id.imgupper_static)
    QucikTouchImageView imgupperStatic;

    /**
     * Left and right arrow images come in a One/Two pair for each of the two date text views.
     */
    @ViewId(R.id.imgleftDateQmOne)
    ImageView imgleftDateQmOne;

    @ViewId(R.id.imgleftDateQmTwo)
    ImageView imgleftDateQmTwo;

    @ViewId(R.id.txtDateQmOne)
    TextView txtDateQmOne;

    @ViewId(R.id.txtDateQmTwo)
    TextView txtDateQmTwo;

    @ViewId(R.id.txtSkinCatCenter)
    TextView txtSkinCatCenter;

    @ViewId(R.id.imgrightDateQmOne)
    ImageView imgrightDateQmOne;

    @ViewId(R.id.imgrightDateQmTwo)
    ImageView imgrightDateQmTwo;

    /**
     * The layout fields are typed to match the view classes in the layout (RelativeLayout,
     * LinearLayout, CardView). Changing a view's class in the layout needs the same change here.
     */
    @ViewId(R.id.relCompareDate)
    RelativeLayout relCompareDate;

    @ViewId(R.id.qm_mLay)
    RelativeLayout qmLay;

    @ViewId(R.id.header_tip)
    RelativeLayout header_tip;

    @ViewId(R.id.higher_is_better)
    TextView higherBetter;

    /**
     * The four CircularProgressBar fields, numbered 1 to 4, each sit next to a text field:
     * sensitivy, spot, pore and wrinkle in that order.
     */
    @ViewId(R.id.circularProgress1)
    CircularProgressBar circularProgressBar1;

    @ViewId(R.id.sensitivy_txt_str)
    TextView sensitivy_txt_str;

    @ViewId(R.id.circularProgress2)
    CircularProgressBar circularProgressBar2;

    @ViewId(R.id.spot_txt_str)
    TextView spot_txt_str;

    @ViewId(R.id.circularProgress3)
    CircularProgressBar circularProgressBar3;

    @ViewId(R.id.pore_txt_str)
    TextView pore_txt_str;

    @ViewId(R.id.circularProgress4)
    CircularProgressBar circularProgressBar4;

    @ViewId(R.id.wrinkle_txt_str)
    TextView wrinkle_txt_str;

    @ViewId(R.id.txtSkinMessage)
    TextView txtSkinMessage;


    @ViewId(R.id.relSkinTypeList)
    RelativeLayout relSkinTypeList;

    @ViewId(R.id.txtSkinTypeContent)
    TextView txtSkinTypeContent;

    /**
     * The four RecyclerViews are the good, average, poor and compare lists.
     */
    @ViewId(R.id.listGoodSkinType)
    RecyclerView listGoodSkinType;

    @ViewId(R.id.listAvgSkinType)
    RecyclerView listAvgSkinType;

    @ViewId(R.id.listPoorSkinType)
    RecyclerView listPoorSkinType;

    @ViewId(R.id.listCompareSkinType)
    RecyclerView listCompareSkinType;

    /**
     * There are three cards, one each for good, average and poor.
     */
    @ViewId(R.id.cardGoodLayout)
    CardView cardGoodLayout;

    @ViewId(R.id.cardAvgLayout)
    CardView cardAvgLayout;

    @ViewId(R.id.cardPoorLayout)
    CardView cardPoorLayout;

    // For Quick Measure
    @ViewId(R.id.sticky_scroll)
    StickyScrollView stickyScrollView;

    /**
     * Texts for the category, suggestion and content messages.
     */
    @ViewId(R.id.txtCatSkinTypeTop)
    TextView txtCatSkinTypeTop;

    @ViewId(R.id.skin_tppe_suggestion_txt)
    TextView skinSuggestionTxt;

    @ViewId(R.id.txtContentMsg)
    TextView txtContentMsg;

    @ViewId(R.id.servey_detail_lay)
    LinearLayout servey_detail_lay;

    @ViewId(R.id.txtCatPore)
    TextView txtCatPore;

    @ViewId(R.id.txtCatWrinkle)
    TextView txtCatWrinkle;

    /**
     * Survey views: the form and edit images, and a label/result pair of text views each for skin
     * type and allergy.
     */
    @ViewId(R.id.imgSurveyForm)
    ImageView imgSurveyForm;

    @ViewId(R.id.imgSurveyEdit)
    ImageView imgSurveyEdit;

    @ViewId(R.id.txtSkinTypeSurvey)
    TextView txtSkinTypeSurvey;

    @ViewId(R.id.txtSkinTypeResult)
    TextView txtSkinTypeResult;

    @ViewId(R.id.txtAllergySurvey)
    TextView txtAllergySurvey;

    @ViewId(R.id.txtAllergyResult)
    TextView txtAllergyResult;

    @ViewId(R.id.llSurvryResult)
    LinearLayout llSurvryResult;

    @ViewId(R.id.llSkinCategory)
    LinearLayout llSkinCategory;

    @ViewId(R.id.llSkinCatMsg)
    LinearLayout llSkinCatMsg;

    @ViewId(R.id.txtDarkC)
    TextView txtDarkC;

    @ViewId(R.id.txtUnfrmty)
    TextView txtUnfrmty;

    @ViewId(R.id.txtSmthnss)
    TextView txtSmthnss;

    /**
     * Texts for the score result and the sensitivity type label/result pair.
     */
    @ViewId(R.id.txtScoreResult)
    TextView txtScoreResult;

    @ViewId(R.id.txtSensitivityType)
    TextView txtSensitivityType;

    @ViewId(R.id.txtSensitivityTypeResult)
    TextView txtSensitivityTypeResult;

    @ViewId(R.id.txtSpots)
    TextView txtSpots;

    @ViewId(R.id.txtSkinCareSensitivityTips)
    TextView txtSkinCareSensitivityTips;

    @ViewId(R.id.txtSkinCareSkinTypeTips)
    TextView txtSkinCareSkinTypeTips;

    @ViewId(R.id.txtCongContentMsg)
    TextView txtCongContentMsg;

    @ViewId(R.id.txtAlergyDetails)
    TextView txtAlergyDetails;

    /**
     * These three Button fields are the only Button views bound in this fragment.
     */
    @ViewId(R.id.enhancementplan)
    Button enhancementPlanBtn;

    @ViewId(R.id.dailyroutinecare)
    Button dailyRoutineCareBtn;

    @ViewId(R.id.consultdoctor)
    Button consultDoctorBtn;

    /**
     * btnTutorial and tutorial_view are separate fields bound to different ids.
     */
    @ViewId(R.id.btnTutorial)
    ImageView btnTutorial;

    @ViewId(R.id.relDateStrip)
    RelativeLayout relDateStrip;

    @ViewId(R.id.relCircles)
    RelativeLayout relCircles;

    @ViewId(R.id.skinTypeDetails)
    TextView skinTypeDetails;

    @ViewId(R.id.tutorial_view)
    ImageView tutorial_view;

    @ViewId(R.id.txtCongratesMsg)
    TextView txtCongratesMsg;

    @ViewId(R.id.relativelayout)
    RelativeLayout relativelayout;

    /**
     * summaryResTxt and summaryTxt are bound to summary_res_txt and summary_xt respectively.
     */
    @ViewId(R.id.summary_res_txt)
    TextView summaryResTxt;

    @ViewId(R.id.summary_xt)
    TextView summaryTxt;

    @ViewId(R.id.tvdate)
    TextView tvdate;

    @ViewId(R.id.skinTypeResult)
    TextView skinTypeResult;

    @ViewId(R.id.relQuickMain)
    RelativeLayout relQuickMain;

    @ViewId(R.id.txtMajorCategory)
    TextView txtMajorCategory;

    @ViewId(R.id.txtIssuesCategory)
    TextView txtIssuesCategory;

    @ViewId(R.id.color_txt_str)
    TextView color_txt_str;

    /**
     * The last binding; no fields follow.
     */
    @ViewId(R.id.llCompare)
    LinearLayout llCompare;
}
