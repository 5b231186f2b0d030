/*
 * Declares the presenter and the views of the doctor appointment list screen, each field tagged by
 * an annotation with its layout or view id. The class adds no methods of its own.
 */
package com.norsato.features.doctor.appointment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.doctor_appointment_list)
public class DoctorAppointmentFragment extends BaseFragment{
    /**
     * The presenter class is in this package, so it can reach the package-private view fields
     * below as well as the two public ones.
     */
    @Presenter
    DoctorAppointmentFragmentPresenter mAllContactsFragmentPresenter;
    @ViewId(R.id.doctor_appointment_list_view)
    public RecyclerView recyclerview;
    @ViewId(R.id.no_data_view_contact)
    public TextView no_data_view;
    @ViewId(R.id.toolbar_text_t)
    TextView toolbar_text_t;

    @ViewId(R.id.app_week_days_view)
    RecyclerView appWeekDaysView;
    @ViewId(R.id.appo_left_btn)
    ImageView appoLeftBtn;
    @ViewId(R.id.appo_right_btn)
    ImageView appoRightBtn;
    @ViewId(R.id.post_pone_lay)
    LinearLayout post_pone_lay;
    @ViewId(R.id.date_str)
    TextView dateStr;
    @ViewId(R.id.postpone_str)
    TextView postponeStr;
    @ViewId(R.id.txtRemindAlarm)
    TextView txtRemindAlarm;
    @ViewId(R.id.relDropDown)
    RelativeLayout relDropDown;
    @ViewId(R.id.imgDrop)
    ImageView imgDrop;
}
