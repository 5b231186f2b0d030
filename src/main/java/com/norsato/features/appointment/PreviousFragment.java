/*
 * Hosts the previous-appointments list: the layout, the RecyclerView, the empty-record text and
 * the presenter are wired through annotations, and the presenter does all loading and binding.
 * Menu visibility changes are forwarded to the presenter, which uses the first one to load the
 * first page.
 */
package com.norsato.features.appointment;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.previous_layout)
public class PreviousFragment extends BaseFragment {

    @Presenter
    PreviousFragmentPresenter previousFragmentPresenter;
    @ViewId(R.id.recyclerViewPrevious)
    RecyclerView recyclerViewPrevious;
    @ViewId(R.id.txtNoRecordPrevious)
    TextView txtNoRecord;

    public PreviousFragment() {
        // Required empty public constructor
    }


    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);
        // The presenter may not exist yet on early calls; those calls are skipped, and the first
        // load waits for a later call.
        if (previousFragmentPresenter != null) {
            previousFragmentPresenter.setVisibileFolowTab(isVisible);
        }
    }
}
