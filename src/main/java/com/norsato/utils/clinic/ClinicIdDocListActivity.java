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

    @ViewId(R.ViewIds.txtClinicId)
    TextView txtClinicId;



    @ViewId(R.ViewIds.edtRefralCode)
    EditText edtRefralCode;

    @ViewId(R.ViewIds.txtReferalCode)
    TextView txtReferalCode;

    @ViewId(R.ViewIds.txtClinicOptional)
    TextView txtClinicOptional;

    @ViewId(R.ViewIds.txtRefOptional)
    TextView txtRefOptional;

    @ViewId(R.ViewIds.btnCancel)
    Button btnCancel;

    @ViewId(R.ViewIds.btnSubmit)
    Button btnSubmit;

    @ViewId(R.ViewIds.mainView)
    LinearLayout mainView;

    @ViewId(R.ViewIds.llDocList)
    LinearLayout llDocList;

    @ViewId(R.ViewIds.recyConsultList)
    RecyclerView recyConsultList;

    @ViewId(R.ViewIds.edtClinicId)
    TextView edtClinicId;

    @ViewId(R.ViewIds.btnGo)
    Button btnGo;

    @ViewId(R.ViewIds.txtDocRegular)
    TextView txtDocRegular;

    @ViewId(R.ViewIds.llClinicLayout)
    LinearLayout llClinicLayout;

    @Presenter
    ClinicIdDocListPresenter clinicIdDocListPresenter;

    @ViewId(R.ViewIds.txtDataRecord)
    public TextView txtDataRecord;

    /**
     * Public because ClinicIdDoctorListAdapter shows this overlay when a doctor is on vacation and
     * hides it on tap. Keep its name and type in step with that adapter.
     */
    @ViewId(R.ViewIds.relDocVacation)
    public RelativeLayout relDocVacation;

    /**
     * Public so the adapter can attach the handler that closes the vacation overlay.
     */
    @ViewId(R.ViewIds.btnDone)
    public TextView btnDone;

    @ViewId(R.ViewIds.relDocList)
    RelativeLayout relDocList;


    /**
     * Public so the adapter can animate it on rotationX when the vacation overlay opens.
     */
    @ViewId(R.ViewIds.cardNotification)
    public CardView cardNotification;

    @ViewId(R.ViewIds.textContent)
    TextView textContent;

    @ViewId(R.ViewIds.clinic_list_new)
    RecyclerView clinic_list_new;

    @ViewId(R.ViewIds.overlay_view)
    RelativeLayout overlay_view;

    @ViewId(R.ViewIds.dummy_input_view)
    RelativeLayout dummy_input_view;

    @ViewId(R.ViewIds.input_msg)
    TextView input_msg;

    @ViewId(R.ViewIds.edtClinicId_new)
    EditText edtClinicId_new;

}
