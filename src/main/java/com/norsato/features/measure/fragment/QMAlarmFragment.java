/*
 * Holds the views of the alarm settings screen: the layout annotation names the layout, each field
 * is tied to a view id in it, and the logic lives in QMAlarmFragmentPresenter. The fields are
 * package-private, so a presenter in this package can reach them through its view reference, as
 * the demo presenter does with its pager.
 */
package com.norsato.features.measure.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.qm_alarm_fragment)
public class QMAlarmFragment extends BaseFragment {
    @Presenter
    QMAlarmFragmentPresenter qmAlarmFragmentPresenter;

    @ViewId(R.id.btnBack)
    ImageView btnBack;

    @ViewId(R.id.toolbar_txt)
    TextView toolbar_txt;

    @ViewId(R.id.onoff_switch)
    ImageView onoff_switch;

    @ViewId(R.id.timer_btn)
    RelativeLayout timer_btn;

    @ViewId(R.id.time_txt)
    TextView time_txt;

    @ViewId(R.id.arrow_btn)
    ImageView arrow_btn;

    @ViewId(R.id.on_txt)
    TextView on_txt;

    @ViewId(R.id.off_txt)
    TextView off_txt;

    @ViewId(R.id.alarm_type_recyerview)
    RecyclerView alarm_type_recyerview;

    @ViewId(R.id.day_to_remind_txt)
    TextView day_to_remind_txt;

    @ViewId(R.id.please_select_when)
    TextView please_select_when;

    @ViewId(R.id.radio_group)
    RadioGroup radio_group;

    @ViewId(R.id.one_or_week)
    RadioButton one_or_week;

    @ViewId(R.id.biweekly_radio)
    RadioButton biweekly_radio;

    @ViewId(R.id.submit_btn)
    Button submit_btn;
}
