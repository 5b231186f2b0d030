package com.norsato.features.measure.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;
import com.github.mikephil.charting.charts.LineChart;

@LayoutId(R.layout.qm_face_analysis_fragment)
public class QMFaceAnalysisFragment extends BaseFragment {

    @ViewId(R.ViewIds.btnBack)
    ImageView btnBack;

    /**
     * This id and txtSkinCatCenter are also used by QuickMeasureAnalysisHomeFragment. Each
     * fragment binds them against its own layout, so renaming an id means changing both layouts.
     */
    @ViewId(R.ViewIds.txtSkinMessage)
    TextView txtSkinMessage;

    @ViewId(R.ViewIds.txtSkinCatCenter)
    TextView txtSkinCatCenter;

    @ViewId(R.ViewIds.full_non_mask_lay)
    LinearLayout full_non_mask_lay;

    /**
     * QuickMeasureAnalysisHomeFragment also uses the id imgupper, bound in its own layout.
     */
    @ViewId(R.ViewIds.imgupper)
    ImageView imgupper;

    @ViewId(R.ViewIds.zoom_btn_icon)
    ImageView zoom_btn_icon;

    @ViewId(R.ViewIds.next_d)
    ImageView next_d;

    @ViewId(R.ViewIds.next_d_t)
    ImageView next_d_t;

    @ViewId(R.ViewIds.pve_d)
    ImageView pve_d;

    @ViewId(R.ViewIds.pve_d_t)
    ImageView pve_d_t;

    @ViewId(R.ViewIds.mask_lay)
    LinearLayout mask_lay;

    @ViewId(R.ViewIds.addMaskImage)
    ImageView addMaskImage;

    @ViewId(R.ViewIds.addMaskImageTwo)
    ImageView addMaskImageTwo;

    @ViewId(R.ViewIds.cate_txt_lay)
    LinearLayout cate_txt_lay;

    @Presenter
    QMFaceAnalysisFragmentPresenter qmFaceAnalysisFragmentPresenter;

    @ViewId(R.ViewIds.mainView_relay)
    RelativeLayout mainView_relay;

    @ViewId(R.ViewIds.relative_lay)
    RelativeLayout relative_lay;

    @ViewId(R.ViewIds.toolbar_container)
    FrameLayout toolbar_container;

    @ViewId(R.ViewIds.toolbar_text)
    TextView toolbar_text;

    @ViewId(R.ViewIds.com_back)
    ImageView com_back;

    @ViewId(R.ViewIds.scroll_view_lay)
    ScrollView scroll_view_lay;

    @ViewId(R.ViewIds.first_tab)
    LinearLayout first_tab;

    @ViewId(R.ViewIds.sec_tab)
    LinearLayout sec_tab;

    @ViewId(R.ViewIds.first_tab_txt)
    TextView first_tab_txt;

    @ViewId(R.ViewIds.first_tab_bar)
    View first_tab_bar;

    @ViewId(R.ViewIds.sec_tab_txt)
    TextView sec_tab_txt;

    @ViewId(R.ViewIds.sec_tab_bar)
    View sec_tab_bar;

    @ViewId(R.ViewIds.card_qm_m)
    CardView card_qm_m;

    @ViewId(R.ViewIds.score_txt)
    TextView score_txt;

    @ViewId(R.ViewIds.score_txt_two)
    TextView score_txt_two;

    @ViewId(R.ViewIds.text_skin_condition)
    TextView text_skin_condition;

    @ViewId(R.ViewIds.text_facemark)
    TextView text_facemark;

    @ViewId(R.ViewIds.text_good)
    TextView text_good;

    @ViewId(R.ViewIds.text_detection)
    TextView text_detection;

    @ViewId(R.ViewIds.text_average)
    TextView text_average;

    @ViewId(R.ViewIds.text_bad)
    TextView text_bad;

    @ViewId(R.ViewIds.text_comparison)
    TextView text_comparison;

    @ViewId(R.ViewIds.addImage)
    ImageView addImage;

    @ViewId(R.ViewIds.addImageTwo)
    ImageView addImageTwo;

    @ViewId(R.ViewIds.show_mask_btn)
    ImageView show_mask_btn;

    @ViewId(R.ViewIds.addMaskOverlayImage)
    ImageView addMaskOverlayImage;

    @ViewId(R.ViewIds.addMaskOverlayImageTwo)
    ImageView addMaskOverlayImageTwo;

    @ViewId(R.ViewIds.qm_inf)
    ImageView qm_inf;
    @ViewId(R.ViewIds.rm_inf)
    ImageView rm_inf;

    /**
     * The field name does not match its id, chart. Search the layout by the id to find this view.
     */
    @ViewId(R.ViewIds.chart)
    LineChart lineChartAge;

    @ViewId(R.ViewIds.third_tab)
    LinearLayout third_tab;

    @ViewId(R.ViewIds.third_tab_txt)
    TextView third_tab_txt;

    @ViewId(R.ViewIds.third_tab_bar)
    View third_tab_bar;

    @ViewId(R.ViewIds.age_avg_view)
    RelativeLayout age_avg_view;

    @ViewId(R.ViewIds.age_view_txt)
    TextView age_view_txt;

    @ViewId(R.ViewIds.tab_items)
    LinearLayout tab_items;

    @ViewId(R.ViewIds.avg_view)
    RelativeLayout avg_view;

    @ViewId(R.ViewIds.age_bad)
    TextView age_bad;

    @ViewId(R.ViewIds.age_good)
    TextView age_good;

    @ViewId(R.ViewIds.skin_score_txt)
    TextView skin_score_txt;

    @ViewId(R.ViewIds.skin_type_list_view)
    RecyclerView skin_type_list_view;

    @ViewId(R.ViewIds.week_btn)
    TextView week_btn;

    @ViewId(R.ViewIds.month_btn)
    TextView month_btn;

    @ViewId(R.ViewIds.day_btn)
    TextView day_btn;

    /**
     * The first and second spinners follow the same first and second naming as date_txt and
     * date_txt_two, and as date_first_view and date_second_view.
     */
    @ViewId(R.ViewIds.spinner_date_first)
    Spinner spinner_date_first;

    @ViewId(R.ViewIds.spinner_date_second)
    Spinner spinner_date_second;


    @ViewId(R.ViewIds.date_txt)
    TextView date_txt;

    @ViewId(R.ViewIds.date_txt_two)
    TextView date_txt_two;

    @ViewId(R.ViewIds.skin_score_txt_sec)
    TextView skin_score_txt_sec;

    @ViewId(R.ViewIds.date_first_view)
    RelativeLayout date_first_view;

    @ViewId(R.ViewIds.date_second_view)
    RelativeLayout date_second_view;

}
