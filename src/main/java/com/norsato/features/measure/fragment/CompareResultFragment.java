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

/**
 * Some fields are named differently from their view ids: imgFace is bound to imgFaceNew, textScore
 * to textScoreNew, txtDate to txtDateNew and compareBtn to compare_btn. Search the layout by id,
 * not by field name.
 */
@LayoutId(R.layout.compare_result_fragment)
public class CompareResultFragment extends BaseFragment {

    @Presenter
    CompareResultPresenter compareResultPresenter;

    @ViewId(R.ViewIds.imgFaceNew)
    ImageView imgFace;

    @ViewId(R.ViewIds.imgCompare)
    AppCompatImageView imgCompare;

    @ViewId(R.ViewIds.imgMaskCompare)
    AppCompatImageView imgMaskCompare;

    @ViewId(R.ViewIds.leftDateComp)
    ImageView leftDateComp;
    @ViewId(R.ViewIds.leftDateNew)
    ImageView leftDate;
    @ViewId(R.ViewIds.rightDateNew)
    ImageView rightDate;
    @ViewId(R.ViewIds.rightDateComp)
    ImageView rightDateComp;

    @ViewId(R.ViewIds.textScoreNew)
    TextView textScore;
    @ViewId(R.ViewIds.textScoreRes)
    TextView textScoreRes;
    @ViewId(R.ViewIds.textScoreCompare)
    TextView textScoreCompare;
    @ViewId(R.ViewIds.textScoreResTwo)
    TextView textScoreResTwo;

    @ViewId(R.ViewIds.txtCategory)
    TextView txtCategory;
    @ViewId(R.ViewIds.txtDateNew)
    TextView txtDate;
    @ViewId(R.ViewIds.txtDatComp)
    TextView txtDateComp;

    @ViewId(R.ViewIds.progress)
    ProgressBar progress;
    @ViewId(R.ViewIds.progressCompare)
    ProgressBar progressCompare;

    @ViewId(R.ViewIds.txtBackCompare)
    TextView txtBackCompare;
    @ViewId(R.ViewIds.compare_btn)
    TextView compareBtn;

    @ViewId(R.ViewIds.changeImageCompare)
    AppCompatImageView changeImageCompare;

    @ViewId(R.ViewIds.addImageNew)
    AppCompatImageView addImage;

    @ViewId(R.ViewIds.addMaskImageNew)
    AppCompatImageView addMaskImage;

    @ViewId(R.ViewIds.btnOptionNew)
    AppCompatImageView btnOption;

    @ViewId(R.ViewIds.btnBackNew)
    ImageView btnBack;


    @ViewId(R.ViewIds.trend_chart_btn)
    Button trendChartBtn;

    String category;
    int area;
    QuickMeasureRetroModel quickMeasureRetroModel;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. Data
     * therefore arrives through setData rather than constructor parameters.
     */
    public CompareResultFragment() {
    }

    /**
     * This overload leaves quickMeasureRetroModel untouched, so a model passed by an earlier
     * three-argument call is kept.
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
