/*
 * Result screen that shows a new measurement next to an earlier one: face and mask images, score
 * texts, dates, progress bars and navigation buttons, with the work done by
 * CompareResultPresenter. Callers use setData before showing it to pass the category, the area
 * code and optionally the quick-measure result. Several fields have names that differ from their
 * view ids; for example imgFace is bound to imgFaceNew and txtDate to txtDateNew.
 */
package com.norsato.features.measure.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.norsato.R;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.compare_result_fragment)
public class CompareResultFragment extends BaseFragment {

    @Presenter
    CompareResultPresenter compareResultPresenter;

    @ViewId(R.id.imgFaceNew)
    ImageView imgFace;

    @ViewId(R.id.imgCompare)
    AppCompatImageView imgCompare;

    @ViewId(R.id.imgMaskCompare)
    AppCompatImageView imgMaskCompare;

    /**
     * The ...Comp views belong to the compared result and the ...New views to the current one, as
     * their ids show.
     */
    @ViewId(R.id.leftDateComp)
    ImageView leftDateComp;
    @ViewId(R.id.leftDateNew)
    ImageView leftDate;
    @ViewId(R.id.rightDateNew)
    ImageView rightDate;
    @ViewId(R.id.rightDateComp)
    ImageView rightDateComp;

    @ViewId(R.id.textScoreNew)
    TextView textScore;
    @ViewId(R.id.textScoreRes)
    TextView textScoreRes;
    @ViewId(R.id.textScoreCompare)
    TextView textScoreCompare;
    @ViewId(R.id.textScoreResTwo)
    TextView textScoreResTwo;

    @ViewId(R.id.txtCategory)
    TextView txtCategory;
    @ViewId(R.id.txtDateNew)
    TextView txtDate;
    @ViewId(R.id.txtDatComp)
    TextView txtDateComp;

    @ViewId(R.id.progress)
    ProgressBar progress;
    @ViewId(R.id.progressCompare)
    ProgressBar progressCompare;

    @ViewId(R.id.txtBackCompare)
    TextView txtBackCompare;
    @ViewId(R.id.compare_btn)
    TextView compareBtn;

    @ViewId(R.id.changeImageCompare)
    AppCompatImageView changeImageCompare;

    @ViewId(R.id.addImageNew)
    AppCompatImageView addImage;

    @ViewId(R.id.addMaskImageNew)
    AppCompatImageView addMaskImage;

    @ViewId(R.id.btnOptionNew)
    AppCompatImageView btnOption;

    @ViewId(R.id.btnBackNew)
    ImageView btnBack;


    @ViewId(R.id.trend_chart_btn)
    Button trendChartBtn;

    String category;
    int area;
    QuickMeasureRetroModel quickMeasureRetroModel;

    /**
     * Fragments need a public no-argument constructor so that Android can recreate them; data
     * therefore comes in through setData and not through constructor arguments.
     */
    public CompareResultFragment() {
    }

    /**
     * Leaves any quickMeasureRetroModel from an earlier call in place.
     */
    public void setData(String category, int area) {
        this.category = category;
        this.area = area;
    }

    public void setData(String category, int area, QuickMeasureRetroModel quickMeasureRetroModel) {
        this.category = category;
        this.area = area;
        this.quickMeasureRetroModel = quickMeasureRetroModel;
    }
}
