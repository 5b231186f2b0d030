/*
 * Holds the views of a camera capture screen: an OpenCV JavaCameraView inside a preview layout,
 * instruction, button and bottom layouts, retake and next buttons, overlay and render images, and
 * a volume SeekBar. Each view field is tagged with an id from its layout. The fragment has no
 * logic of its own: its one method passes volume button changes to its presenter.
 */
package com.norsato.features.measure.fragment;

import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

import org.opencv.android.JavaCameraView;

@LayoutId(R.layout.opencamera_fr_fragment)
public class OpenCameraFRFragment extends BaseFragment {

    /**
     * A static field, so a single bitmap is shared by every instance and stays referenced after
     * the fragment is gone.
     */
    public static Bitmap finalBitmap;
    @ViewId(R.id.cPreviewTwo)
    LinearLayout cameraPreview;
    @ViewId(R.id.surface_view_fr)
    JavaCameraView mOpenCvCameraView;
    /**
     * This and the other public view fields can be reached from outside the package. The rest are
     * visible only within it.
     */
    @ViewId(R.id.instructionlayout2)
    public RelativeLayout instructionlayout;
    @ViewId(R.id.buttonlayout2)
    public RelativeLayout buttonlayout;
    @ViewId(R.id.keepfacecloselayout2)
    RelativeLayout keepfacecloselayout;
    @ViewId(R.id.bot_lay2)
    public RelativeLayout bot_lay2;
    @ViewId(R.id.tapscreenlayout)
    RelativeLayout tapscreenlayout;
    @ViewId(R.id.text1)
    TextView text1;
    @ViewId(R.id.retake2)
    Button retake;
    @ViewId(R.id.next2)
    Button next;
    @ViewId(R.id.imagebottom)
    public ImageView imagebottom;
    @ViewId(R.id.tapscreentotakepicture)
    TextView tapscreentotakepicture;
    @ViewId(R.id.overlayimage)
    ImageView overlayimage;
    @ViewId(R.id.render_view)
    ImageView renderView;
    @ViewId(R.id.sampleimagetext)
    TextView sampleimagetext;
    @ViewId(R.id.volumeSlider)
    SeekBar volumeSlider;

    @Presenter
    OpenCameraFRFragmentPresenter mOpenCameraFragmentPresenter;

    /**
     * Only forwards the event. If the presenter field is null, this call throws a
     * NullPointerException.
     */
    public void onVolumeButtonChanged() {
        mOpenCameraFragmentPresenter.onVolumeChanged();
    }

}
