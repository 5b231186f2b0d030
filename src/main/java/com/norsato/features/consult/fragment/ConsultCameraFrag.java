/*
 * Declares a camera screen fragment through annotations alone: @LayoutId names its layout,
 * @Presenter marks its presenter field and each @ViewId ties a field to a view id. The class has
 * no methods, and none of its fields has an initializer. The fields are package-private, so
 * ConsultCameraFragPresenter, declared in this same package, can reach them directly.
 */
package com.norsato.features.consult.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.consultcamera_frag)
public class ConsultCameraFrag extends BaseFragment {


    @Presenter
    ConsultCameraFragPresenter mConsultCameraFragPresenter;
    @ViewId(R.id.cPreview)
    LinearLayout cameraPreview;
    @ViewId(R.id.text1)
    TextView text1;

    @ViewId(R.id.sampleimagetext)
    TextView sampleimagetext;
    @ViewId(R.id.overlayimage)
    ImageView overlayimage;
    @ViewId(R.id.overlayimageSide)
    ImageView overlayimageSide;
    @ViewId(R.id.buttonlayout)
    RelativeLayout buttonlayout;
    @ViewId(R.id.tapscreenlayout)
    RelativeLayout tapscreenlayout;
    @ViewId(R.id.instructionlayout)
    RelativeLayout instructionlayout;
    @ViewId(R.id.imagebottom)
    ImageView imagebottom;
    @ViewId(R.id.tapscreentotakepicture)
    TextView tapscreentotakepicture;
    @ViewId(R.id.next)
    Button next;
    @ViewId(R.id.retake)
    Button retake;
    @ViewId(R.id.txtKeepFace)
    TextView txtKeepFace;
    @ViewId(R.id.keepfacecloselayout)
    RelativeLayout keepfacecloselayout;
}
