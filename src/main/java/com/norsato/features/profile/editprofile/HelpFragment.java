/*
 * Declares the help screen's view: a vertical FAQ list, a mail button and a back control.
 * HelpPresenter reads these fields directly to wire listeners and load data.
 */
package com.norsato.features.profile.editprofile;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

@LayoutId(R.layout.help_fragment_layout)
public class HelpFragment extends BaseFragment {
    @Presenter
    HelpPresenter helpPresenter;

    /**
     * Gets its layout manager and adapter from HelpPresenter, not here.
     */
    @ViewId(R.id.help_listview)
    RecyclerView help_listview;

    @ViewId(R.id.mail_btn)
    FloatingActionButton mail_btn;

    @ViewId(R.id.back_lay_btn3)
    LinearLayout back_lay_btn;

}
