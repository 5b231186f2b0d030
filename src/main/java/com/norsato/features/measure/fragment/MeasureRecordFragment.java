/*
 * Holds the views of the measurement record screen, each field tagged with an id from its layout,
 * plus the presenter field. The presenter in the same package reads these fields directly for the
 * list, the back, alarm and compare buttons, the toolbar title and the alarm label, so renaming a
 * field here means renaming its use there too.
 */
package com.norsato.features.measure.fragment;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.activity_measure_record)
public class MeasureRecordFragment extends BaseFragment {
    @ViewId(R.id.recyclerviewContact)
    RecyclerView mRecyclerView;
    @ViewId(R.id.backbutton)
    LinearLayout backbttn;
    @ViewId(R.id.toolbar_textt)
    TextView toolbar_text;
    @ViewId(R.id.qm_alarm_btn)
    LinearLayout qm_alarm_btn;
    @ViewId(R.id.alaramText)
    TextView alaramText;
    @ViewId(R.id.buttonCompare)
    Button buttonCompare;

    @Presenter
    MeasureRecordFragmentPresenter measureRecordFragmentPresenter;
}
