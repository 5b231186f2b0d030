/*
 * Holds the views of a camera measurement screen. These include an OpenCV JavaCameraView, camera
 * switch, shutter and back controls, a final image view, an analyse panel with its texts and
 * buttons, tutorial views and texts, progress and animation views, an ad card and a volume
 * SeekBar. Each view field is tagged with an id from its layout. Behaviour lives in the presenter,
 * and this class's one method passes volume button changes to it.
 */
package com.norsato.features.measure.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

import org.opencv.android.JavaCameraView;

@LayoutId(R.layout.opencamerafragment)
public class OpenCameraFragment extends BaseFragment {

    @ViewId(R.id.cPreview)
    RelativeLayout cameraPreview;
    @ViewId(R.id.final_image_view)
    ImageView finalImageView;
    @ViewId(R.id.final_view_lay)
    RelativeLayout finalViewLay;
    @ViewId(R.id.front_mask_view)
    RelativeLayout front_mask_view;
    @ViewId(R.id.cam_switcher)
    ImageView cam_switcher;
    @ViewId(R.id.cam_shutter)
    ImageView cam_shutter;
    @ViewId(R.id.back_btn_black)
    ImageView backBtn;
    @ViewId(R.id.guid_view)
    RelativeLayout guid_view;
    /**
     * The only public view field here, so it is the one view reachable from outside the package.
     */
    @ViewId(R.id.analyse_view)
    public RelativeLayout analyseView;
    @ViewId(R.id.analyse_txt)
    TextView analyseTxt;
    @ViewId(R.id.analyse_txt_two)
    TextView analyseTxtTwo;
    @ViewId(R.id.cam_lay)
    RelativeLayout cam_lay;
    @ViewId(R.id.fd_activity_surface_view)
    JavaCameraView mOpenCvCameraView;
    @ViewId(R.id.bot_lay)
    LinearLayout botLay;
    @ViewId(R.id.bot_lay2)
    RelativeLayout bot_lay2;
    @ViewId(R.id.retake)
    Button retake;
    @ViewId(R.id.analyse)
    Button analyse;
    @ViewId(R.id.aiPoweredText)
    TextView aiPoweredText;
    @ViewId(R.id.tu_vie_p)
    LinearLayout tu_vie_p;
    @ViewId(R.id.tu_first_txt)
    TextView tu_first_txt;
    @ViewId(R.id.tu_sec_txt)
    TextView tu_sec_txt;
    @ViewId(R.id.tu_thd_txt)
    TextView tu_thd_txt;
    @ViewId(R.id.tutorial_view)
    ImageView tutorialView;
    /**
     * Declared as a plain View, so only View methods can be used on it without a cast. The same
     * applies to progressViewBar.
     */
    @ViewId(R.id.progress_view)
    View progressView;
    @ViewId(R.id.anim_view)
    RelativeLayout anim_view;
    @ViewId(R.id.progress_view_bar)
    View progressViewBar;
    @ViewId(R.id.qm_ad_view)
    CardView qm_ad_view;
    @ViewId(R.id.volumeSlider)
    SeekBar volumeSlider;
    @ViewId(R.id.imgTutorial)
    ImageView imgTutorial;
    @ViewId(R.id.tutorial_txt_view)
    TextView tutorial_txt_view;

    @Presenter
    OpenCameraFragmentPresenter mOpenCameraFragmentPresenter;

    /**
     * Only forwards the event. If the presenter field is null, this call throws a
     * NullPointerException.
     */
    public void onVolumeButtonChanged() {
        mOpenCameraFragmentPresenter.onVolumeChanged();
    }

}
