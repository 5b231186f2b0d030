/*
 * Screen for picking an appointment time slot, started by UpcomingAdapter with the row's id,
 * dates, time and contact extras when an appointment is changed. The layout, every view field and
 * the presenter are attached through the LayoutId, ViewId and Presenter annotations, not by
 * findViewById in this class. The views form groups: a date header with left and right arrows,
 * morning, afternoon and evening sections that each pair a container, a duration label, a no-slot
 * label and a LinearLayout, a call-us row, and a second card around relMainRd with its own OK and
 * cancel buttons and a WebView. The fields are package-private, so other classes in this package
 * can reach them.
 */
package com.norsato.features.appointment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;

@LayoutId(R.layout.activity_time_slot_pop_up)
public class TimeSlotPopUpActivity extends BaseActivity {

    @ViewId(R.id.mCardView)
    CardView mCardView;

    @ViewId(R.id.mCardViewRd)
    CardView mCardViewRd;

    @ViewId(R.id.leftDateComp)
    ImageView leftDateComp;

    @ViewId(R.id.scrollTimeZone)
    StickyScrollView scrollTimeZone;

    @ViewId(R.id.txtSelectTime)
    TextView txtSelectTime;

    @ViewId(R.id.txtSelectDate)
    TextView txtSelectDate;

    @ViewId(R.id.txtWith)
    TextView txtWith;

    @ViewId(R.id.txtDoctorName)
    TextView txtDoctorName;

    @ViewId(R.id.txtDatComp)
    TextView txtDatComp;

    @ViewId(R.id.rightDateComp)
    ImageView rightDateComp;

    @ViewId(R.id.btnCancel)
    Button btnCancel;

    @ViewId(R.id.btnDone)
    Button btnDone;

    @ViewId(R.id.txtMorningDur)
    TextView txtMorningDur;

    @ViewId(R.id.llAllTimeSlot)
    LinearLayout llAllTimeSlot;

    @ViewId(R.id.relMainOtherPatient)
    RelativeLayout relMainOtherPatient;

    @ViewId(R.id.txtNoTimeSlot)
    TextView txtNoTimeSlot;

    /**
     * Morning section: relMorningShift wraps txtMorningDur, txtMorningNoSlot and the llMorningTime
     * container; the afternoon and evening sections below repeat this shape.
     */
    @ViewId(R.id.relMorningShift)
    RelativeLayout relMorningShift;

    @ViewId(R.id.txtMorningNoSlot)
    TextView txtMorningNoSlot;

    @ViewId(R.id.txtWeek)
    TextView txtWeek;

    @ViewId(R.id.txtDermatologist)
    TextView txtDermatologist;

    @Presenter
    TimeSlotPopUpPresenter timeSlotPopUpPresenter;

    @ViewId(R.id.llMorningTime)
    LinearLayout llMorningTime;

    @ViewId(R.id.relEveningShift)
    RelativeLayout relEveningShift;

    @ViewId(R.id.txtEveningDur)
    TextView txtEveningDur;

    @ViewId(R.id.txtEveningNoSlot)
    TextView txtEveningNoSlot;

    @ViewId(R.id.llEveningTime)
    LinearLayout llEveningTime;

    @ViewId(R.id.relAfterNoonShift)
    RelativeLayout relAfterNoonShift;

    @ViewId(R.id.txtAfternoonDur)
    TextView txtAfternoonDur;

    @ViewId(R.id.txtAfternoonNoSlot)
    TextView txtAfternoonNoSlot;

    @ViewId(R.id.llAfternoonTime)
    LinearLayout llAfternoonTime;

    @ViewId(R.id.txtEachTime)
    TextView txtEachTime;

    @ViewId(R.id.txtOnlineConsult)
    TextView txtOnlineConsult;

    @ViewId(R.id.view_call)
    View view_call;

    @ViewId(R.id.rll_call_us)
    RelativeLayout rll_call_us;

    @ViewId(R.id.tv_call_number)
    TextView tv_call_number;

    /**
     * relMainRd, mCardViewRd, btnOkRd, btnCancelRd and webView make up the second card, separate
     * from mCardView and its btnDone and btnCancel pair.
     */
    @ViewId(R.id.relMainRd)
    RelativeLayout relMainRd;

    @ViewId(R.id.btnOkRd)
    Button btnOkRd;

    @ViewId(R.id.btnCancelRd)
    Button btnCancelRd;

    @ViewId(R.id.webRd)
    WebView webView;
    @ViewId(R.id.btnGotIt)
    Button btnGotIt;
    /**
     * Back runs the platform handling first and BaseActivity's superOnBackPressed second, in that
     * order.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.superOnBackPressed();
    }


}
