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

    @Presenter
    QuickMeasureAnalysisHomeFragmentPresenter mQuickMeasureAnalysisHomeFragmentPresenter;

    /**
     * The field name differs from its id, zoom_btn.
     */
    @ViewId(R.ViewIds.zoom_btn)
    ImageView zoomBtn;

    @ViewId(R.ViewIds.textClickArea)
    TextView textClickArea;

    /**
     * The left and right date arrows are bound to leftDate and rightDate. Their field names add a
     * Btn suffix.
     */
    @ViewId(R.ViewIds.leftDate)
    ImageView leftDateBtn;

    @ViewId(R.ViewIds.rightDate)
    ImageView rightDateBtn;

    @ViewId(R.ViewIds.scroll_down)
    LinearLayout scrollDown;

    /**
     * QMFaceAnalysisFragment also uses the id imgupper, bound in its own layout.
     */
    @ViewId(R.ViewIds.imgupper)
    ImageView imgupper;

    /**
     * Uses the custom QucikTouchImageView class, so the layout must declare that same class for
     * this id.
     */
    @ViewId(R.ViewIds.imgupper_static)
    QucikTouchImageView imgupperStatic;

    @ViewId(R.ViewIds.imgleftDateQmOne)
    ImageView imgleftDateQmOne;

    @ViewId(R.ViewIds.imgleftDateQmTwo)
    ImageView imgleftDateQmTwo;

    @ViewId(R.ViewIds.txtDateQmOne)
    TextView txtDateQmOne;

    @ViewId(R.ViewIds.txtDateQmTwo)
    TextView txtDateQmTwo;

    @ViewId(R.ViewIds.txtSkinCatCenter)
    TextView txtSkinCatCenter;

    @ViewId(R.ViewIds.imgrightDateQmOne)
    ImageView imgrightDateQmOne;

    @ViewId(R.ViewIds.imgrightDateQmTwo)
    ImageView imgrightDateQmTwo;

    @ViewId(R.ViewIds.relCompareDate)
    RelativeLayout relCompareDate;

    /**
     * The field name drops the m from its id, qm_mLay.
     */
    @ViewId(R.ViewIds.qm_mLay)
    RelativeLayout qmLay;

    @ViewId(R.ViewIds.header_tip)
    RelativeLayout header_tip;

    @ViewId(R.ViewIds.higher_is_better)
    TextView higherBetter;

    /**
     * The four numbered progress bars are declared alternately with the sensitivity, spot, pore
     * and wrinkle text fields. Only the digit in each id tells the bars apart.
     */
    @ViewId(R.ViewIds.circularProgress1)
    CircularProgressBar circularProgressBar1;

    @ViewId(R.ViewIds.sensitivy_txt_str)
    TextView sensitivy_txt_str;

    @ViewId(R.ViewIds.circularProgress2)
    CircularProgressBar circularProgressBar2;

    @ViewId(R.ViewIds.spot_txt_str)
    TextView spot_txt_str;

    @ViewId(R.ViewIds.circularProgress3)
    CircularProgressBar circularProgressBar3;

    @ViewId(R.ViewIds.pore_txt_str)
    TextView pore_txt_str;

    @ViewId(R.ViewIds.circularProgress4)
    CircularProgressBar circularProgressBar4;

    @ViewId(R.ViewIds.wrinkle_txt_str)
    TextView wrinkle_txt_str;

    @ViewId(R.ViewIds.txtSkinMessage)
    TextView txtSkinMessage;


    @ViewId(R.ViewIds.relSkinTypeList)
    RelativeLayout relSkinTypeList;

    @ViewId(R.ViewIds.txtSkinTypeContent)
    TextView txtSkinTypeContent;

    /**
     * The good, average and poor lists each have a matching card below. The compare list has no
     * card field.
     */
    @ViewId(R.ViewIds.listGoodSkinType)
    RecyclerView listGoodSkinType;

    @ViewId(R.ViewIds.listAvgSkinType)
    RecyclerView listAvgSkinType;

    @ViewId(R.ViewIds.listPoorSkinType)
    RecyclerView listPoorSkinType;

    @ViewId(R.ViewIds.listCompareSkinType)
    RecyclerView listCompareSkinType;

    @ViewId(R.ViewIds.cardGoodLayout)
    CardView cardGoodLayout;

    @ViewId(R.ViewIds.cardAvgLayout)
    CardView cardAvgLayout;

    @ViewId(R.ViewIds.cardPoorLayout)
    CardView cardPoorLayout;

    // For Quick Measure
    @ViewId(R.ViewIds.sticky_scroll)
    StickyScrollView stickyScrollView;

    @ViewId(R.ViewIds.txtCatSkinTypeTop)
    TextView txtCatSkinTypeTop;

    /**
     * The id is spelled skin_tppe_suggestion_txt. The layout must keep that spelling or this
     * binding breaks.
     */
    @ViewId(R.ViewIds.skin_tppe_suggestion_txt)
    TextView skinSuggestionTxt;

    @ViewId(R.ViewIds.txtContentMsg)
    TextView txtContentMsg;

    @ViewId(R.ViewIds.servey_detail_lay)
    LinearLayout servey_detail_lay;

    @ViewId(R.ViewIds.txtCatPore)
    TextView txtCatPore;

    @ViewId(R.ViewIds.txtCatWrinkle)
    TextView txtCatWrinkle;

    @ViewId(R.ViewIds.imgSurveyForm)
    ImageView imgSurveyForm;

    @ViewId(R.ViewIds.imgSurveyEdit)
    ImageView imgSurveyEdit;

    @ViewId(R.ViewIds.txtSkinTypeSurvey)
    TextView txtSkinTypeSurvey;

    @ViewId(R.ViewIds.txtSkinTypeResult)
    TextView txtSkinTypeResult;

    @ViewId(R.ViewIds.txtAllergySurvey)
    TextView txtAllergySurvey;

    @ViewId(R.ViewIds.txtAllergyResult)
    TextView txtAllergyResult;

    @ViewId(R.ViewIds.llSurvryResult)
    LinearLayout llSurvryResult;

    @ViewId(R.ViewIds.llSkinCategory)
    LinearLayout llSkinCategory;

    @ViewId(R.ViewIds.llSkinCatMsg)
    LinearLayout llSkinCatMsg;

    @ViewId(R.ViewIds.txtDarkC)
    TextView txtDarkC;

    @ViewId(R.ViewIds.txtUnfrmty)
    TextView txtUnfrmty;

    @ViewId(R.ViewIds.txtSmthnss)
    TextView txtSmthnss;

    @ViewId(R.ViewIds.txtScoreResult)
    TextView txtScoreResult;

    @ViewId(R.ViewIds.txtSensitivityType)
    TextView txtSensitivityType;

    @ViewId(R.ViewIds.txtSensitivityTypeResult)
    TextView txtSensitivityTypeResult;

    @ViewId(R.ViewIds.txtSpots)
    TextView txtSpots;

    @ViewId(R.ViewIds.txtSkinCareSensitivityTips)
    TextView txtSkinCareSensitivityTips;

    @ViewId(R.ViewIds.txtSkinCareSkinTypeTips)
    TextView txtSkinCareSkinTypeTips;

    @ViewId(R.ViewIds.txtCongContentMsg)
    TextView txtCongContentMsg;

    @ViewId(R.ViewIds.txtAlergyDetails)
    TextView txtAlergyDetails;

    /**
     * The three action buttons use all-lowercase ids that differ from their camel-case field
     * names.
     */
    @ViewId(R.ViewIds.enhancementplan)
    Button enhancementPlanBtn;

    @ViewId(R.ViewIds.dailyroutinecare)
    Button dailyRoutineCareBtn;

    @ViewId(R.ViewIds.consultdoctor)
    Button consultDoctorBtn;

    @ViewId(R.ViewIds.btnTutorial)
    ImageView btnTutorial;

    @ViewId(R.ViewIds.relDateStrip)
    RelativeLayout relDateStrip;

    @ViewId(R.ViewIds.relCircles)
    RelativeLayout relCircles;

    @ViewId(R.ViewIds.skinTypeDetails)
    TextView skinTypeDetails;

    @ViewId(R.ViewIds.tutorial_view)
    ImageView tutorial_view;

    @ViewId(R.ViewIds.txtCongratesMsg)
    TextView txtCongratesMsg;

    @ViewId(R.ViewIds.relativelayout)
    RelativeLayout relativelayout;

    @ViewId(R.ViewIds.summary_res_txt)
    TextView summaryResTxt;

    /**
     * The id is spelled summary_xt, not summary_txt.
     */
    @ViewId(R.ViewIds.summary_xt)
    TextView summaryTxt;

    @ViewId(R.ViewIds.tvdate)
    TextView tvdate;

    @ViewId(R.ViewIds.skinTypeResult)
    TextView skinTypeResult;

    @ViewId(R.ViewIds.relQuickMain)
    RelativeLayout relQuickMain;

    @ViewId(R.ViewIds.txtMajorCategory)
    TextView txtMajorCategory;

    @ViewId(R.ViewIds.txtIssuesCategory)
    TextView txtIssuesCategory;

    @ViewId(R.ViewIds.color_txt_str)
    TextView color_txt_str;

    @ViewId(R.ViewIds.llCompare)
    LinearLayout llCompare;
}
