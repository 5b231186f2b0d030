/*
 * Declares the refer-a-friend screen's layout and three views bound by id, with no logic of its
 * own; FriendReferralFragmentPresenter wires the share button, the back button and the header
 * text.
 */
package com.norsato.features.home.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.layout_freind_referral)
public class FriendReferralFragment extends BaseFragment {

    @Presenter
    FriendReferralFragmentPresenter freindReferralFragmentPresenter;


    @ViewId(R.id.btnReferNow)
    Button btnReferNow;

    @ViewId(R.id.btnReferBack)
    ImageView btnReferBack;

    @ViewId(R.id.toolbar_text1)
    TextView toolbar_text1;



}
