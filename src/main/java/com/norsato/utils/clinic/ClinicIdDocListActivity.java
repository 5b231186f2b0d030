/*
 * Declares a screen whose layout is given by @LayoutId and whose widgets and presenter sit in
 * fields marked @ViewId and @Presenter; the class has no methods of its own. Some fields are
 * public because ClinicIdDoctorListAdapter reaches into them directly: it shows relDocVacation,
 * animates cardNotification and wires btnDone when a tapped doctor is on vacation, and it calls
 * showHideProgress and finish on this activity.
 */
package com.norsato.utils.clinic;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_clinic_id_doc_list)
public class ClinicIdDocListActivity extends BaseActivity {

    @ViewId(R.id.txtClinicId)
    TextView txtClinicId;



    @ViewId(R.id.edtRefralCode)
    EditText edtRefralCode;

    @ViewId(R.id.txtReferalCode)
    TextView txtReferalCode;

    @ViewId(R.id.txtClinicOptional)
    TextView txtClinicOptional;

    @ViewId(R.id.txtRefOptional)
    TextView txtRefOptional;

    @ViewId(R.id.btnCancel)
    Button btnCancel;

    @ViewId(R.id.btnSubmit)
    Button btnSubmit;

    @ViewId(R.id.mainView)
    LinearLayout mainView;

    @ViewId(R.id.llDocList)
    LinearLayout llDocList;

    @ViewId(R.id.recyConsultList)
    RecyclerView recyConsultList;

    @ViewId(R.id.edtClinicId)
    TextView edtClinicId;

    @ViewId(R.id.btnGo)
    Button btnGo;

    @ViewId(R.id.txtDocRegular)
    TextView txtDocRegular;

    @ViewId(R.id.llClinicLayout)
    LinearLayout llClinicLayout;

    @Presenter
    ClinicIdDocListPresenter clinicIdDocListPresenter;

    @ViewId(R.id.txtDataRecord)
    public TextView txtDataRecord;

    /**
     * Made visible by the adapter's opendetails when the current time falls between the tapped
     * doctor's vacation dates; tapping it or btnDone sets it back to GONE.
     */
    @ViewId(R.id.relDocVacation)
    public RelativeLayout relDocVacation;

    @ViewId(R.id.btnDone)
    public TextView btnDone;

    @ViewId(R.id.relDocList)
    RelativeLayout relDocList;


    /**
     * Target of the adapter's rotationX animation from 10 to 0 degrees over 500 ms, started each
     * time the vacation overlay is shown.
     */
    @ViewId(R.id.cardNotification)
    public CardView cardNotification;

    @ViewId(R.id.textContent)
    TextView textContent;

    @ViewId(R.id.clinic_list_new)
    RecyclerView clinic_list_new;

    @ViewId(R.id.overlay_view)
    RelativeLayout overlay_view;

    @ViewId(R.id.dummy_input_view)
    RelativeLayout dummy_input_view;

    @ViewId(R.id.input_msg)
    TextView input_msg;

    @ViewId(R.id.edtClinicId_new)
    EditText edtClinicId_new;

}
