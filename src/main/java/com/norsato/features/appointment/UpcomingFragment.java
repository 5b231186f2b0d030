/*
 * Fragment that shows upcoming appointments in recyclerViewUpcoming, with txtNoRecord for an empty
 * list; its layout, views and presenter are attached through the LayoutId, ViewId and Presenter
 * annotations.
 */
package com.norsato.features.appointment;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.upcoming_layout)
public class UpcomingFragment extends BaseFragment {

    @Presenter
    UpcomingFragmentPresenter upcomingFragmentPresenter;
    @ViewId(R.id.recyclerViewUpcoming)
    RecyclerView recyclerViewUpcoming;
    @ViewId(R.id.txtNoRecord)
    TextView txtNoRecord;
}
