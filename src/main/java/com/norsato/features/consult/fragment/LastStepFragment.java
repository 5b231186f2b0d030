package com.norsato.features.consult.fragment;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.ViewIds;
import com.norsato.R;
import com.norsato.utils.EmojiExcludeEditText;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Last step of the consult flow. It shows the captured front and side images with retake options
 * and an issue text field.
 */
@LayoutId(R.layout.laststepfragment)
public class LastStepFragment extends BaseFragment {
    /**
     * The presenter and the views below are bound through the annotations, by layout id and view
     * id.
     */
    @Presenter
    LastStepFragmentPresenter mLastStepFragmentPresenter;
    @ViewId(ViewIds.sidefaceimage)
    RoundedImageView sidefaceimage;
    @ViewId(ViewIds.frontfaceimage)
    RoundedImageView frontfaceimage;
    @ViewId(ViewIds.done)
    Button done;
    @ViewId(ViewIds.previous)
    Button previous;
    @ViewId(ViewIds.frontfaceretaketext)
    TextView frontfaceretaketext;
    @ViewId(ViewIds.sidefaceretaketext)
    TextView sidefaceretaketext;
    @ViewId(ViewIds.writeissue)
    TextView writeissue;
    @ViewId(ViewIds.edt)
    EmojiExcludeEditText edt;
    @ViewId(ViewIds.llFortAndSide)
    LinearLayout llFortAndSide;
    @ViewId(ViewIds.frontfacelayout)
    RelativeLayout frontFaceLayout;
    @ViewId(ViewIds.sidefacelayout)
    RelativeLayout sidefacelayout;
    @ViewId(ViewIds.btnLayout)
    RelativeLayout btnLayout;
    @ViewId(ViewIds.btnDone)
    Button btnDone;
}
