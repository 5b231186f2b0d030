/*
 * Screen with a TextureView, retake and analyse buttons, two instruction lines, a title, back and
 * help icons, and the layouts that group buttons and instructions. Annotations bind each field to
 * its view in camerafrag2 and attach Camera2FragmentPresenter.
 */
package com.norsato.features.measure.fragment;

import android.view.TextureView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.camerafrag2)
public class Camera2Fragment extends BaseFragment {

    @Presenter
    Camera2FragmentPresenter mCamera2FragmentPresenter;

    @ViewId(R.id.textureView)
    TextureView textureView;

    @ViewId(R.id.retake)
    Button retake;

    @ViewId(R.id.analyse)
    Button analyse;

    @ViewId(R.id.firstline)
    TextView firstline;

    @ViewId(R.id.secondline)
    TextView secondline;

    @ViewId(R.id.backpress)
    ImageView backpress;

    @ViewId(R.id.buttonlayout)
    RelativeLayout buttonlayout;

    @ViewId(R.id.instructionlayout)
    RelativeLayout instructionlayout;

    @ViewId(R.id.title)
    TextView title;

    @ViewId(R.id.help)
    ImageView help;

}
