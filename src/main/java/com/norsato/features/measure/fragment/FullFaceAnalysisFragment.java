/*
 * A fragment for the full-face analysis screen. It binds seven line charts, a date-option label
 * and its container, a back icon and back label, and a text view under the btnLogout id, and it
 * declares its presenter. The class holds only these references and an empty constructor, so chart
 * filling and tap handling rest with the code that uses these fields.
 */
package com.norsato.features.measure.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;
import com.github.mikephil.charting.charts.LineChart;

@LayoutId(R.layout.full_face_analysis)
public class FullFaceAnalysisFragment extends BaseFragment {

  @ViewId(R.id.lineChartAge) LineChart lineChartAge;
  @ViewId(R.id.lineChartColor) LineChart lineChartColor;
  @ViewId(R.id.lineChartPore) LineChart lineChartPore;
  @ViewId(R.id.lineTexture) LineChart lineTexture;
  @ViewId(R.id.lineChartSmoothness) LineChart lineChartSmoothness;
  @ViewId(R.id.lineWrinkle) LineChart lineWrinkle;
  @ViewId(R.id.lineDarkCircle) LineChart lineChartDarkCircle;
  @ViewId(R.id.txtDateOption) TextView txtDateOption;
  @ViewId(R.id.llDateOption) LinearLayout llDateOption;
  @ViewId(R.id.btnBack_full) ImageView btnBack;
  @ViewId(R.id.btnLogout) TextView measureBtn;
  @Presenter FullFaceAnalysisPresenter fullFaceAnalysisPresenter;
  @ViewId(R.id.txtBackFullFace) TextView txtBackFullFace;

  /**
   * A public no-argument constructor, which the platform needs in order to recreate the fragment.
   */
  public FullFaceAnalysisFragment() {
  }
}
