/*
 * A fragment that declares only view bindings: each field marked @ViewId is matched to a view of
 * the layout named in @LayoutId, and the field marked @Presenter holds the screen's presenter. It
 * has no methods of its own. The fields are package-private, so other classes in this package can
 * reach them directly.
 */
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

    @ViewId(R.id.btnBack)
    ImageView btnBack;

    @ViewId(R.id.txtSkinMessage)
    TextView txtSkinMessage;

    @ViewId(R.id.txtSkinCatCenter)
    TextView txtSkinCatCenter;

    @ViewId(R.id.full_non_mask_lay)
    LinearLayout full_non_mask_lay;

    @ViewId(R.id.imgupper)
    ImageView imgupper;

    @ViewId(R.id.zoom_btn_icon)
    ImageView zoom_btn_icon;

    @ViewId(R.id.next_d)
    ImageView next_d;

    @ViewId(R.id.next_d_t)
    ImageView next_d_t;

    @ViewId(R.id.pve_d)
    ImageView pve_d;

    @ViewId(R.id.pve_d_t)
    ImageView pve_d_t;

    @ViewId(R.id.mask_lay)
    LinearLayout mask_lay;

    @ViewId(R.id.addMaskImage)
    ImageView addMaskImage;

    @ViewId(R.id.addMaskImageTwo)
    ImageView addMaskImageTwo;

    @ViewId(R.id.cate_txt_lay)
    LinearLayout cate_txt_lay;

    /**
     * The only non-view field; SetCompareImageTask in this package calls setCompareImage on an
     * instance of this presenter type.
     */
    @Presenter
    QMFaceAnalysisFragmentPresenter qmFaceAnalysisFragmentPresenter;

    @ViewId(R.id.mainView_relay)
    RelativeLayout mainView_relay;

    @ViewId(R.id.relative_lay)
    RelativeLayout relative_lay;

    @ViewId(R.id.toolbar_container)
    FrameLayout toolbar_container;

    @ViewId(R.id.toolbar_text)
    TextView toolbar_text;

    @ViewId(R.id.com_back)
    ImageView com_back;

    @ViewId(R.id.scroll_view_lay)
    ScrollView scroll_view_lay;

    /**
     * The three tabs (first_tab, sec_tab and third_tab) each pair a container with a text view and
     * a separate bar view, so any change to one tab's look touches all three of its fields.
     */
    @ViewId(R.id.first_tab)
    LinearLayout first_tab;

    @ViewId(R.id.sec_tab)
    LinearLayout sec_tab;

    @ViewId(R.id.first_tab_txt)
    TextView first_tab_txt;

    @ViewId(R.id.first_tab_bar)
    View first_tab_bar;

    @ViewId(R.id.sec_tab_txt)
    TextView sec_tab_txt;

    @ViewId(R.id.sec_tab_bar)
    View sec_tab_bar;

    @ViewId(R.id.card_qm_m)
    CardView card_qm_m;

    /**
     * score_txt and score_txt_two form a pair, as do date_txt and date_txt_two and the two date
     * spinners; the "two" fields are the second of each pair.
     */
    @ViewId(R.id.score_txt)
    TextView score_txt;

    @ViewId(R.id.score_txt_two)
    TextView score_txt_two;

    @ViewId(R.id.text_skin_condition)
    TextView text_skin_condition;

    @ViewId(R.id.text_facemark)
    TextView text_facemark;

    @ViewId(R.id.text_good)
    TextView text_good;

    @ViewId(R.id.text_detection)
    TextView text_detection;

    @ViewId(R.id.text_average)
    TextView text_average;

    @ViewId(R.id.text_bad)
    TextView text_bad;

    @ViewId(R.id.text_comparison)
    TextView text_comparison;

    /**
     * The plain, mask and overlay images each come as a pair, with a "Two" variant.
     */
    @ViewId(R.id.addImage)
    ImageView addImage;

    @ViewId(R.id.addImageTwo)
    ImageView addImageTwo;

    @ViewId(R.id.show_mask_btn)
    ImageView show_mask_btn;

    @ViewId(R.id.addMaskOverlayImage)
    ImageView addMaskOverlayImage;

    @ViewId(R.id.addMaskOverlayImageTwo)
    ImageView addMaskOverlayImageTwo;

    @ViewId(R.id.qm_inf)
    ImageView qm_inf;
    @ViewId(R.id.rm_inf)
    ImageView rm_inf;

    /**
     * The field name differs from its id (chart), and binding goes by the id, so renaming the
     * field does not affect the layout.
     */
    @ViewId(R.id.chart)
    LineChart lineChartAge;

    @ViewId(R.id.third_tab)
    LinearLayout third_tab;

    @ViewId(R.id.third_tab_txt)
    TextView third_tab_txt;

    @ViewId(R.id.third_tab_bar)
    View third_tab_bar;

    @ViewId(R.id.age_avg_view)
    RelativeLayout age_avg_view;

    @ViewId(R.id.age_view_txt)
    TextView age_view_txt;

    @ViewId(R.id.tab_items)
    LinearLayout tab_items;

    @ViewId(R.id.avg_view)
    RelativeLayout avg_view;

    @ViewId(R.id.age_bad)
    TextView age_bad;

    @ViewId(R.id.age_good)
    TextView age_good;

    @ViewId(R.id.skin_score_txt)
    TextView skin_score_txt;

    @ViewId(R.id.skin_type_list_view)
    RecyclerView skin_type_list_view;

    @ViewId(R.id.week_btn)
    TextView week_btn;

    @ViewId(R.id.month_btn)
    TextView month_btn;

    @ViewId(R.id.day_btn)
    TextView day_btn;

    /**
     * Two date spinners sit side by side with the two date views below.
     */
    @ViewId(R.id.spinner_date_first)
    Spinner spinner_date_first;

    @ViewId(R.id.spinner_date_second)
    Spinner spinner_date_second;


    @ViewId(R.id.date_txt)
    TextView date_txt;

    @ViewId(R.id.date_txt_two)
    TextView date_txt_two;

    @ViewId(R.id.skin_score_txt_sec)
    TextView skin_score_txt_sec;

    @ViewId(R.id.date_first_view)
    RelativeLayout date_first_view;

    @ViewId(R.id.date_second_view)
    RelativeLayout date_second_view;

}
