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

/**
 * View-only fragment. The layout, presenter and views are bound through annotations. Fields are
 * not private, so code in this package can reach them directly.
 */
@LayoutId(R.layout.qm_alarm_fragment)
public class QMAlarmFragment extends BaseFragment {
    @Presenter
    QMAlarmFragmentPresenter qmAlarmFragmentPresenter;

    @ViewId(R.ViewIds.btnBack)
    ImageView btnBack;

    @ViewId(R.ViewIds.toolbar_txt)
    TextView toolbar_txt;

    @ViewId(R.ViewIds.onoff_switch)
    ImageView onoff_switch;

    @ViewId(R.ViewIds.timer_btn)
    RelativeLayout timer_btn;

    @ViewId(R.ViewIds.time_txt)
    TextView time_txt;

    @ViewId(R.ViewIds.arrow_btn)
    ImageView arrow_btn;

    @ViewId(R.ViewIds.on_txt)
    TextView on_txt;

    @ViewId(R.ViewIds.off_txt)
    TextView off_txt;

    @ViewId(R.ViewIds.alarm_type_recyerview)
    RecyclerView alarm_type_recyerview;

    @ViewId(R.ViewIds.day_to_remind_txt)
    TextView day_to_remind_txt;

    @ViewId(R.ViewIds.please_select_when)
    TextView please_select_when;

    @ViewId(R.ViewIds.radio_group)
    RadioGroup radio_group;

    @ViewId(R.ViewIds.one_or_week)
    RadioButton one_or_week;

    @ViewId(R.ViewIds.biweekly_radio)
    RadioButton biweekly_radio;

    @ViewId(R.ViewIds.submit_btn)
    Button submit_btn;
}
