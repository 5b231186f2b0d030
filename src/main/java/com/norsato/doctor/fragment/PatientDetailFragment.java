/*
 * Declares a patient detail screen with precise and quick result tables, a date table and left and
 * right date buttons; it has no methods of its own, so filling the tables and reacting to the
 * buttons happen outside it.
 */
package com.norsato.doctor.fragment;

import android.widget.ImageView;
import android.widget.TableLayout;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.patient_detail_fragment)
public class PatientDetailFragment extends BaseFragment {
    @Presenter
    PatientDetailPresenter patientDetailPresenter;
    @ViewId(R.id.precise_table_layout)
    TableLayout preciseTableLayout;
    @ViewId(R.id.quick_table_layout)
    TableLayout quickTableLayout;
    /**
     * Holds the date row, kept apart from the two result tables above.
     */
    @ViewId(R.id.date_lay)
    TableLayout dateTableLay;
    @ViewId(R.id.left_date_btn)
    ImageView leftDateBtn;
    @ViewId(R.id.right_date_btn)
    ImageView rightDateBtn;
}
