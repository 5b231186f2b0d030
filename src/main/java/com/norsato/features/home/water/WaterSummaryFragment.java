/*
 * Declares the water summary screen as a fragment tied to the water_summary_layout resource, and
 * it holds no logic of its own. Each field is tagged with the layout id of the view it stands for,
 * and one more field is tagged as its presenter. None of them is assigned in this class, so they
 * hold values only when code outside it fills them through those annotations.
 */
package com.norsato.features.home.water;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.water_summary_layout)
public class WaterSummaryFragment extends BaseFragment {

    /**
     * The pager and the labels, buttons and images below are package-private and unassigned here,
     * so code that reads them before they are filled sees null.
     */
    @ViewId(R.id.viewWaterPager)
    ViewPager viewWaterPager;
    @ViewId(R.id.btnSettings)
    Button btnSettings;
    @ViewId(R.id.txtSumaryApprox)
    TextView txtSumaryApprox;
    @ViewId(R.id.txtNoDataWater)
    TextView txtNoData;
    @ViewId(R.id.txtMonth)
    TextView txtMonth;
    @ViewId(R.id.txtWeek)
    TextView txtWeek;
    @ViewId(R.id.txtDay)
    TextView txtDay;
    @ViewId(R.id.relDailyTarget)
    RelativeLayout relDailyTarget;
    @ViewId(R.id.txtDailyTarget)
    TextView txtDailyTarget;
    @ViewId(R.id.btnMinus)
    ImageView btnMinus;
    @ViewId(R.id.relDailyTargetValue)
    RelativeLayout relDailyTargetValue;
    @ViewId(R.id.txtWaterQuantity)
    TextView txtWaterQuantity;
    @ViewId(R.id.btnPlus)
    ImageView btnPlus;
    @ViewId(R.id.txtOneGlassMsg)
    TextView txtOneGlassMsg;
    @ViewId(R.id.txtOneGlassValue)
    TextView txtOneGlassValue;
    @ViewId(R.id.txtReminderLeft)
    TextView txtReminderLeft;
    @ViewId(R.id.txtReminderLeftValue)
    TextView txtReminderLeftValue;
    @ViewId(R.id.txtNoofGlass)
    TextView txtNoofGlass;
    @ViewId(R.id.txtOtherDrink)
    TextView txtOtherDrink;
    @ViewId(R.id.txtHistoryChart)
    TextView txtHistoryChart;
    @ViewId(R.id.imgWaterGradient)
    ImageView imgWaterGradient;
    @ViewId(R.id.imgWaterEmpty)
    ImageView imgWaterEmpty;
    @ViewId(R.id.imgWaterFill)
    ImageView imgWaterFill;
    @ViewId(R.id.txtWaterRemaining)
    TextView txtWaterRemaining;
    @ViewId(R.id.txtGlassWater)
    TextView txtGlassWater;
    @ViewId(R.id.txtTargetGlass)
    TextView txtTargetGlass;
    @ViewId(R.id.txtRemainGlasses)
    TextView txtRemainGlasses;
    @ViewId(R.id.txtNoGlass)
    TextView txtNoGlass;
    /**
     * Like the view fields, the presenter is only declared; nothing in this class creates it or
     * calls into it.
     */
    @Presenter
    WaterSummaryFragmentPresenter waterSummaryFragmentPresenter;

}
