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

/**
 * Camera capture screen with a TextureView preview, retake and analyse buttons, instruction lines,
 * title, help and back. The annotations bind these views, and Camera2FragmentPresenter drives
 * them.
 */
@LayoutId(R.layout.camerafrag2)
public class Camera2Fragment extends BaseFragment {

    @Presenter
    Camera2FragmentPresenter mCamera2FragmentPresenter;

    @ViewId(R.ViewIds.textureView)
    TextureView textureView;

    @ViewId(R.ViewIds.retake)
    Button retake;

    @ViewId(R.ViewIds.analyse)
    Button analyse;

    @ViewId(R.ViewIds.firstline)
    TextView firstline;

    @ViewId(R.ViewIds.secondline)
    TextView secondline;

    @ViewId(R.ViewIds.backpress)
    ImageView backpress;

    @ViewId(R.ViewIds.buttonlayout)
    RelativeLayout buttonlayout;

    @ViewId(R.ViewIds.instructionlayout)
    RelativeLayout instructionlayout;

    @ViewId(R.ViewIds.title)
    TextView title;

    @ViewId(R.ViewIds.help)
    ImageView help;

}
