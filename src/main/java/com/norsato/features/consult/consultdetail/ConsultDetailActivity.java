/*
 * Screen for a consultant's detail, wired through annotations rather than code. LayoutId names
 * activity_consult_detail, each ViewId field is tied to one view ID in it, and Presenter marks the
 * presenter field. No field is assigned in the code here. The class is also the host type that
 * both AppointmentSlotsAdaptor and ConsultDetailAdaptor take in their constructors.
 */
package com.norsato.features.consult.consultdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The layout named here must contain every view ID used by the ViewId fields below.
 */
@LayoutId(R.layout.activity_consult_detail)
public class ConsultDetailActivity extends BaseActivity {
    /**
     * Declared without construction; the instance comes through the Presenter annotation.
     */
    @Presenter
    ConsultDetailPresenter consultDetailPresenter;

    /**
     * Each annotated field below is linked to the view with the given ID. Its declared type has to
     * agree with that view's kind, for example RelativeLayout for relBlogDetail.
     */
    @ViewId(R.id.relBlogDetail)
    RelativeLayout relBlogDetail;
    @ViewId(R.id.container)
    LinearLayout container;
    @ViewId(R.id.sub_container)
    LinearLayout sub_container;
    @ViewId(R.id.btnBack)
    LinearLayout btnBack;
    @ViewId(R.id.imgLocation)
    ImageView imgLocation;
    @ViewId(R.id.viewLine)
    View viewLine;
    @ViewId(R.id.txtResidentialCity)
    TextView txtResidentialCity;
    @ViewId(R.id.txtFrom)
    TextView txtFrom;
    @ViewId(R.id.txtLeave)
    TextView txtLeave;
    @ViewId(R.id.txtLeavePeriod)
    TextView txtLeavePeriod;
    @ViewId(R.id.llmedical)
    LinearLayout llMedical;
    @ViewId(R.id.txtviewLocation)
    TextView txtviewLocation;
    @ViewId(R.id.view_location_btn)
    LinearLayout viewLocationBtn;
    @ViewId(R.id.txtDocExp)
    TextView txtDocExp;
    @ViewId(R.id.imgDoctor)
    CircleImageView imgDoctor;
    @ViewId(R.id.txtDoctorName)
    TextView txtDoctorName;
    @ViewId(R.id.txtSpecailization)
    TextView txtSpecailization;
    @ViewId(R.id.llExperince)
    LinearLayout llExperince;
    @ViewId(R.id.txtExpValue)
    TextView txtExpValue;
    @ViewId(R.id.txtCharges)
    TextView txtCharges;
    @ViewId(R.id.txtConsultOnline)
    TextView txtConsultOnline;
    @ViewId(R.id.btnBookAppointment)
    Button btnBookAppointment;
    @ViewId(R.id.btnBookOnlineConsult)
    Button btnBookOnlineConsult;
    @ViewId(R.id.btnTwConsult)
    Button btnTwConsult;
    @ViewId(R.id.txtAudioPriceValue)
    TextView txtAudioPriceValue;
    @ViewId(R.id.txtVideoPriceValue)
    TextView txtVideoPriceValue;
    @ViewId(R.id.txtInrValue)
    TextView txtInrValue;
    /**
     * This field, mRecyclerView and appointmentView are three separate RecyclerView IDs in the
     * same layout.
     */
    @ViewId(R.id.doctorSlots_View)
    RecyclerView doctorSlotsRecyclerView;
    @ViewId(R.id.relDoctorSlots)
    RelativeLayout relDoctorSlots;
    @ViewId(R.id.llAddSlots)
    LinearLayout llAddSlots;
    @ViewId(R.id.txtNoTimeSlot)
    TextView txtNoTimeSlot;
    @ViewId(R.id.slots_more)
    ImageView slotsMore;
    @ViewId(R.id.llDoctorSlots)
    LinearLayout llDoctorSlots;
    @ViewId(R.id.btnProceed)
    Button btnProceed;
    @ViewId(R.id.txtAboutDescription)
    TextView txtAboutDescription;
    @ViewId(R.id.txtAddressDescription)
    TextView txtAddressDescription;
    @ViewId(R.id.txtMoreDescription)
    TextView txtMoreDescription;
    @ViewId(R.id.llVideoText)
    LinearLayout llVideoText;
    @ViewId(R.id.relMainVideo)
    RelativeLayout relMainVideo;
    @ViewId(R.id.txtAudioDay)
    TextView txtAudioDay;
    @ViewId(R.id.toolbar_text)
    TextView toolbarText;
    @ViewId(R.id.llAudioText)
    LinearLayout llAudioText;
    @ViewId(R.id.relMainAudio)
    RelativeLayout relMainAudio;
    @ViewId(R.id.imageWithText)
    TextView imageWithText;
    @ViewId(R.id.btnLetMeConsult)
    Button btnLetMeConsult;
    @ViewId(R.id.txtCallTime)
    TextView txtCallTime;
    @ViewId(R.id.txtClinic)
    TextView txtClinic;
    @ViewId(R.id.txtAddress)
    TextView txtAddress;
    @ViewId(R.id.txtValidity)
    TextView txtValidity;
    @ViewId(R.id.txtAbout)
    TextView txtAbout;
    @ViewId(R.id.txtCouncil)
    TextView txtCouncil;
    @ViewId(R.id.txtCouncilId)
    TextView txtCouncilId;
    @ViewId(R.id.txtEducation)
    TextView txtEducation;
    @ViewId(R.id.testimonial_title)
    TextView testimonialTitle;
    @ViewId(R.id.testimonial_recycler_view)
    RecyclerView mRecyclerView;
    @ViewId(R.id.icon1)
    ImageView icon1;
    @ViewId(R.id.icon2)
    ImageView icon2;
    @ViewId(R.id.icon4)
    ImageView icon4;
    @ViewId(R.id.icon3)
    ImageView icon3;
    @ViewId(R.id.phtos_txt)
    TextView phtosTxt;
    @ViewId(R.id.load_more_txt)
    TextView txtLoadMore;
    @ViewId(R.id.ava_str)
    TextView avaStr;
    @ViewId(R.id.note_str)
    TextView noteStr;
    @ViewId(R.id.txtChargesNew)
    TextView txtChargesNew;
    @ViewId(R.id.appointment_view)
    RecyclerView appointmentView;
    @ViewId(R.id.appointment_btn_section)
    LinearLayout appointmentBtnSection;
    @ViewId(R.id.chargesStr)
    TextView chargesStr;
    @ViewId(R.id.twAppointmentBtn)
    LinearLayout twAppointmentBtn;

    /**
     * Unlike the fields above, it has no ViewId annotation, so it is not linked to any view ID and
     * starts as null.
     */
    private RecyclerView recyclerView;

    /**
     * On every back press the platform handling runs first and then the base class hook
     * superOnBackPressed, always in that order.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }
}
