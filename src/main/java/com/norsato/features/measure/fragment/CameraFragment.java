/*
 * Camera screen for a close-up skin photo. The annotations name its layout and the widget id for
 * each field, and the @Presenter field links CameraFragmentPresenter, which puts the live preview
 * into linearlayout and switches between the instruction panel and the retake/analyse buttons.
 */
package com.norsato.features.measure.fragment;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.camerafrag)
public class CameraFragment extends BaseFragment {
    /**
     * While this panel is visible a picture has been taken, and the presenter ignores touches on
     * the preview.
     */
    @ViewId(R.id.buttonlayout)
    RelativeLayout buttonlayout;
    @ViewId(R.id.instructionlayout)
    RelativeLayout instructionlayout;
    @ViewId(R.id.retake)
    Button retake;
    @ViewId(R.id.analyse)
    Button analyse;
    @ViewId(R.id.linearlayout)
    LinearLayout linearlayout;
    @ViewId(R.id.firstline)
    TextView firstline;
    @ViewId(R.id.secondline)
    TextView secondline;
    @ViewId(R.id.title)
    TextView title;
    @Presenter
    CameraFragmentPresenter mCameraFragmentPresenter;
}
