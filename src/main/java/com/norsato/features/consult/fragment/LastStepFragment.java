/*
 * Declares, through annotations, the layout and the views of the final consult screen, plus a
 * field for its presenter. It holds no logic of its own, so the annotated fields are left for
 * BaseFragment and the presenter to fill and use.
 */
package com.norsato.features.consult.fragment;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.EmojiExcludeEditText;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;
import com.makeramen.roundedimageview.RoundedImageView;

@LayoutId(R.layout.laststepfragment)
public class LastStepFragment extends BaseFragment {
    /**
     * The fields are package-private rather than private, so the presenter in the same package can
     * reach these views directly.
     */
    @Presenter
    LastStepFragmentPresenter mLastStepFragmentPresenter;
    @ViewId(R.id.sidefaceimage)
    RoundedImageView sidefaceimage;
    @ViewId(R.id.frontfaceimage)
    RoundedImageView frontfaceimage;
    @ViewId(R.id.done)
    Button done;
    @ViewId(R.id.previous)
    Button previous;
    @ViewId(R.id.frontfaceretaketext)
    TextView frontfaceretaketext;
    @ViewId(R.id.sidefaceretaketext)
    TextView sidefaceretaketext;
    @ViewId(R.id.writeissue)
    TextView writeissue;
    @ViewId(R.id.edt)
    EmojiExcludeEditText edt;
    @ViewId(R.id.llFortAndSide)
    LinearLayout llFortAndSide;
    @ViewId(R.id.frontfacelayout)
    RelativeLayout frontFaceLayout;
    @ViewId(R.id.sidefacelayout)
    RelativeLayout sidefacelayout;
    @ViewId(R.id.btnLayout)
    RelativeLayout btnLayout;
    @ViewId(R.id.btnDone)
    Button btnDone;
}
