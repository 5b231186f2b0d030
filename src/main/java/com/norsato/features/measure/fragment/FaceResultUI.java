/*
 * A fragment screen whose layout comes from @LayoutId, with view fields bound by @ViewId ids and a
 * presenter field marked @Presenter. Data reaches it through two setData overloads. One passes a
 * PreciseResult straight to the presenter. The other keeps a quick-measure model, a category
 * string and an area number in package-visible fields.
 */
package com.norsato.features.measure.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.norsato.R;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.features.measure.model.PreciseResult;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;
import com.github.mikephil.charting.charts.LineChart;

@LayoutId(R.layout.face_result_frag)
public class FaceResultUI extends BaseFragment {

  @ViewId(R.id.textCategory) TextView textCategory;
  @ViewId(R.id.textScore) TextView textScore;
  @ViewId(R.id.btnLogout) TextView measureBtn;
  @ViewId(R.id.btnBack) ImageView btnBack;
  @ViewId(R.id.chart) LineChart lineChart;
  @ViewId(R.id.textDate) TextView textDate;
  @ViewId(R.id.llDateOption) LinearLayout llDateOption;
  @ViewId(R.id.btnDateOption) ImageView btnDateOption;
  @ViewId(R.id.txtDateOption) TextView txtDateOption;
  @ViewId(R.id.btnCompare) Button btnCompare;
  @ViewId(R.id.firstProgress) ProgressBar firstProgress;
  @ViewId(R.id.btnOption) AppCompatImageView btnOption;

  QuickMeasureRetroModel quickMeasureRetroModel;
  String category;
  int area;

  @Presenter FaceResultUIPresenter mFacePoreFragmentPresenter;

  public FaceResultUI() {
  }

  /**
   * Forwards to the presenter and stores nothing on the fragment, so the presenter field must be
   * set before this is called.
   */
  public void setData(PreciseResult preciseResult) {
    mFacePoreFragmentPresenter.setData(preciseResult);
  }

  @ViewId(R.id.addImage) AppCompatImageView addImage;
  @ViewId(R.id.addMaskImage) AppCompatImageView addMaskImage;
  @ViewId(R.id.faceBack) AppCompatImageView faceBack;
  @ViewId(R.id.result_tutorial) RelativeLayout resultTutorial;
  @ViewId(R.id.result_tut_img) ImageView resultTutImg;
  @ViewId(R.id.changeImageFace) AppCompatImageView changeImage;
  @ViewId(R.id.txtBackFace) TextView txtBackFace;


  /**
   * Overwrites all three fields on every call without checks, so a null model or category is kept
   * as given. Unlike the other overload, this one does not reach the presenter.
   */
  public void setData(QuickMeasureRetroModel quickMeasureRetroModel, String category, int area) {
    this.quickMeasureRetroModel = quickMeasureRetroModel;
    this.category = category;
    this.area = area;
  }
}
