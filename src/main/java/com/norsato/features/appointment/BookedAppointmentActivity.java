/*
 * Declares a BaseActivity whose layout comes from @LayoutId and whose back button, toolbar text
 * and RecyclerView come from @ViewId fields. @Presenter marks the presenter field, and the class
 * adds only back handling.
 */
package com.norsato.features.appointment;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_booked_appointment)
public class BookedAppointmentActivity extends BaseActivity {

    @Presenter
    BookedAppointmentPresenter bookedAppointmentPresenter;

    @ViewId(R.id.btnBack)
    LinearLayout btnBack;

    @ViewId(R.id.toolbar_text)
    TextView textToolbar;

    @ViewId(R.id.bookedAppointmentList)
    RecyclerView bookedAppointmentList;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This uses the same order as BookClinicAppointment: framework back handling first, then
        // the BaseActivity hook.
        superOnBackPressed();
    }
}
