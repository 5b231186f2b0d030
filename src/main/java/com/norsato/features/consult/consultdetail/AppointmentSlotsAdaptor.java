/*
 * Shows one of two row lists in a RecyclerView, picked by the clickFrom string. When clickFrom
 * equals "appointment" (case ignored), rows come from the Response list and use the upcoming_item
 * layout; for any other value, including null, rows come from the Appointment list and use
 * appointment_slots_row. onCreateViewHolder, onBindViewHolder and getItemCount each repeat this
 * same test, so clickFrom must stay fixed while the adapter is attached. Row taps go to the single
 * OnItemClickListener with the row position and a message string. The click handlers call that
 * listener without a null check, so setOnItemClickListener must run before any row can be tapped.
 */
package com.norsato.features.consult.consultdetail;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.Response;
import com.norsato.components.model.consult.Appointment;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.BookedAppointmentActivity;
import com.norsato.utils.L;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;

import java.util.List;

public class AppointmentSlotsAdaptor extends RecyclerView.Adapter<AppointmentSlotsAdaptor.ViewHolder> {

    /**
     * Used for resources, colours and dialogs. It is also passed to the font helper when it is a
     * BookedAppointmentActivity.
     */
    private Activity mContext;
    private List<Appointment> appointments;
    private List<Response>  responseList;
    /**
     * Mode switch read on every create, bind and count: "appointment" selects Response rows, and
     * anything else selects Appointment rows.
     */
    private String clickFrom;
    /**
     * Must be non-null before the first tap, because both click handlers call it directly.
     */
    public OnItemClickListener onItemClickListener;

    /**
     * Leaves responseList and clickFrom null, so an instance built this way always runs in slot
     * mode over appointmentList.
     */
    public AppointmentSlotsAdaptor(ConsultDetailActivity consultDetailActivity, List<Appointment> appointmentList) {
        mContext = consultDetailActivity;
        appointments = appointmentList;
        this.clickFrom=clickFrom;
    }
    /**
     * Keeps the caller's list reference, so addItem also appends to the list the caller passed in.
     */
    public AppointmentSlotsAdaptor(BookedAppointmentActivity consultDetailActivity, List<Response> responseList,String clickFrom) {
        mContext = consultDetailActivity;
        this.responseList = responseList;
        this.clickFrom=clickFrom;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * msg is "consult" for Response rows; for slot rows it is the current text of change_txt.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position, String msg);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        // A null clickFrom fails this test and falls through to the slot row layout.
        if (clickFrom!=null&&clickFrom.equalsIgnoreCase("appointment")){
            v= inflater.inflate(R.layout.upcoming_item, parent, false);
        }else{
             v = inflater.inflate(R.layout.appointment_slots_row, parent, false);
        }
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (clickFrom!=null&&clickFrom.equalsIgnoreCase("appointment")){
            Response response=responseList.get(position);
            if (mContext instanceof  BookedAppointmentActivity){
                // The font helper takes a BookedAppointmentActivity, so it is applied only when
                // the host is that type.
                Utilities.setFontStyleInText((BookedAppointmentActivity)mContext, holder.txtDateSlot, "swiss_thin");

            }
                    // Every Response row gets the same yellow background, whatever its data holds.
                    holder.llBackGround.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow_color_app));
                    // For "self" the patient line is hidden. Otherwise it shows "<name>
                    // <str_has>", or Constants.NA when the name is null.
                    if (response.getFor()!=null&&response.getFor().equalsIgnoreCase("self")) {
                        holder.txtPateintName.setVisibility(View.GONE);
                    }else{
                        holder.txtPateintName.setVisibility(View.VISIBLE);
                        if (response.getPatientName() != null) {
                            holder.txtPateintName.setText(response.getPatientName() + " " + mContext.getResources().getString(R.string.str_has));
                        } else {
                            holder.txtPateintName.setText(Constants.NA);
                        }
                    }
                    // Only the exact value "0" selects the clinic texts; null or any other value,
                    // for example "1", falls to the online-consult texts.
                    if (response.getOnlineConsult()!=null && response.getOnlineConsult().equalsIgnoreCase("0")) {
                        if (response.getFor()!=null&&response.getFor().equalsIgnoreCase("self")) {
                            holder.txtOnlineConsult.setText(R.string.str_your_clinic_appointment);
                        }else{
                            holder.txtOnlineConsult.setText(R.string.str_clinic_appointment);
                        }

                    } else {
                        if (response.getFor()!=null&&response.getFor().equalsIgnoreCase("self")) {
                            holder.txtOnlineConsult.setText(R.string.str_your_consult_online);
                        }else{
                            holder.txtOnlineConsult.setText(R.string.str_consult_online);
                        }

                    }
                    if (response.getDoctorName() != null) {
                        holder.txtDoctorName.setText(response.getDoctorName().trim());
                    } else {
                        holder.txtDoctorName.setText(Constants.NA);
                    }
                    if (response.getTime() != null) {
                        // setAllCaps changes only the display, so a time such as "10:30 am"
                        // appears as "10:30 AM".
                        holder.txtTimeSot.setText(response.getTime());
                        holder.txtTimeSot.setAllCaps(true);
                    } else {
                        holder.txtTimeSot.setText(Constants.NA);
                    }
                    if (response.getDate() != null) {
                        holder.txtDateSlot.setText(Utilities.convertStringDateToDateFormate(response.getDate()));
                    } else {
                        // A missing date shows an empty string rather than Constants.NA, unlike
                        // the other fields.
                        holder.txtDateSlot.setText("");
                    }
            // Each path below, whatever ctype, status, feedbackstatus or cnstatus hold, ends with
            // btnFeedback, txtChange and txtMedicalRecord set to GONE. The null checks keep
            // getStatus() from being unboxed while null in the == 5 test.
            if (clickFrom != null && clickFrom.equalsIgnoreCase("upcoming") && response.getCtype()!=null && response.getCtype().equalsIgnoreCase("paid")){
                holder.btnFeedback.setVisibility(View.GONE);
                holder.txtChange.setVisibility(View.GONE);
                holder.txtMedicalRecord.setVisibility(View.GONE);
            }else{
                if (response.getStatus()!=null && response.getStatus()==5){
                    if (response.getFeedbackstatus()!=null && response.getFeedbackstatus().equalsIgnoreCase("0")){
                        holder.btnFeedback.setVisibility(View.GONE);
                    }else{
                        holder.btnFeedback.setVisibility(View.GONE);
                    }
                }else{
                    holder.btnFeedback.setVisibility(View.GONE);
                }
                holder.txtChange.setVisibility(View.GONE);

                if (response.getCnstatus()!=null && response.getCnstatus().equalsIgnoreCase("3")){
                    holder.txtMedicalRecord.setVisibility(View.GONE);
                }else{
                    holder.txtMedicalRecord.setVisibility(View.GONE);
                }

            }

                    // Before forwarding the tap, records in SecurePreferencesManager whether the
                    // appointment is for someone else. "self" stores isotherusername false;
                    // otherwise a non-null name stores isotherusername true plus otherusername. A
                    // null name writes nothing, so earlier stored values remain.
                    holder.relMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Util.preventTwoClick(view);
                            if(response.getFor()!=null&&response.getFor().equalsIgnoreCase("self")){
                                SecurePreferencesManager.getInstance().putBoolean("isotherusername",false);
                                L.d(getClass().getSimpleName(),"Appointment For :-"+response.getFor());
                            }else {
                                if (response.getPatientName()!=null){
                                    SecurePreferencesManager.getInstance().putBoolean("isotherusername",true);
                                    SecurePreferencesManager.getInstance().putString("otherusername",response.getPatientName());
                                }else{
                                    L.d(getClass().getSimpleName(),"Other Patient Name :-Null");
                                }

                            }
                            // Every Response row tap sends the fixed message "consult" with the
                            // position captured when the row was bound.
                            onItemClickListener.onItemClick(view, position, "consult");
                        }

                    });
        }else{
            final Appointment appointment = appointments.get(position);
            // Paid with status 1 restores the button's original label, background and enabled
            // state, which were saved in ViewHolder. A recycled holder may still carry the
            // disabled cancel look from a status 2 row.
            if (appointment.getCtype()!=null && appointment.getCtype().equalsIgnoreCase("paid") && appointment.getStatus()!=null && appointment.getStatus()==1) {

                    holder.change_txt.setVisibility(View.VISIBLE);
                    holder.change_txt.setText(holder.changeLabel);
                    holder.change_txt.setBackground(holder.changeBackground);
                    holder.change_txt.setEnabled(holder.changeEnabled);
            } else if (appointment.getCtype()!=null && appointment.getCtype().equalsIgnoreCase("paid")&& appointment.getStatus()!=null && appointment.getStatus()==2) {

                    holder.change_txt.setVisibility(View.VISIBLE);
                    holder.change_txt.setText(R.string.str_cancel);
                    holder.change_txt.setBackground(mContext.getResources().getDrawable(R.drawable.yellow_line));
                    holder.change_txt.setEnabled(false);
                } else {
                    holder.change_txt.setVisibility(View.GONE);
                }
            holder.titile_txt.setText(appointment.getTitle());

            holder.time_txt.setText(appointment.getTime());
            holder.date_txt.setText(Utilities.convertStringDateToDateFormate(appointment.getDate()));
            // The listener is attached even when the button is hidden, and it reads the button's
            // current text as the message.
            holder.change_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.preventTwoClick(v);
                    try {
                        // When Constants.isIndian is true the tap is forwarded at once. Otherwise,
                        // if checkTimeWithIn24Hours returns true, a dialog asking the user to
                        // contact the clinic admin is shown instead.
                        if (Constants.isIndian) {
                            onItemClickListener.onItemClick(v, position, holder.change_txt.getText().toString());
                        } else {
                            if (Utilities.checkTimeWithIn24Hours(appointment.getTime(), appointment.getDate())) {
                                Utilities.showDialog(mContext, "upcomingApp", mContext.getString(R.string.please_contact_clinic_admin_to_change));
                            } else {
                                onItemClickListener.onItemClick(v, position, holder.change_txt.getText().toString());
                            }
                        }
                    } catch (Exception e) {
                        // Any exception thrown inside the handler, including one from the
                        // listener, is logged and swallowed, so the tap has no further effect.
                        L.d(this.getClass().getSimpleName(), e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Uses the same mode test as binding, so the count always comes from the list that
        // onBindViewHolder indexes.
        if (clickFrom!=null&&clickFrom.equalsIgnoreCase("appointment")){
            return responseList.size();
        }else {
            return appointments.size();
        }
    }

    /**
     * Appends to responseList, so it only fits appointment mode. Each item is notified at its new
     * last index; for example, with 3 rows and 2 new items it notifies index 3 and then index 4.
     */
    public void addItem(List<Response>  responseList){
        for(int i=0;i<responseList.size();i++){
            this.responseList.add(responseList.get(i));
            notifyItemInserted(this.responseList.size() - 1);
        }
    }

    /**
     * One holder type serves both layouts. Each layout holds only some of these view IDs and the
     * other fields are left null, so each mode touches only the fields from its own layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView titile_txt, time_txt,date_txt,change_txt,txtOnlineConsult,txtPateintName,txtTimeSot,txtDateSlot,txtChange,txtDoctorName,txtWith,btnFeedback,txtMedicalRecord;
        public LinearLayout llBackGround;
        public RelativeLayout relMain;
        private CharSequence changeLabel;
        private Drawable changeBackground;
        private boolean changeEnabled;
        public ViewHolder(View v) {
            super(v);
            layout = v;
            titile_txt = v.findViewById(R.id.titile_txt);
            time_txt = v.findViewById(R.id.time_txt);
            date_txt = v.findViewById(R.id.date_txt);
            change_txt = v.findViewById(R.id.change_txt);
            // change_txt exists only in the slot layout. Its starting label, background and
            // enabled state are captured once per holder so that binding can put them back after
            // recycling.
            if (change_txt != null) {
                changeLabel = change_txt.getText();
                changeBackground = change_txt.getBackground();
                changeEnabled = change_txt.isEnabled();
            }
            relMain =  v.findViewById(R.id.relMain);
            llBackGround =  v.findViewById(R.id.llBackGround);
            txtPateintName=v.findViewById(R.id.txtPateintName);
            txtOnlineConsult=v.findViewById(R.id.txtOnlineConsult);
            txtTimeSot=v.findViewById(R.id.txtTimeSot);
            txtDateSlot=v.findViewById(R.id.txtDateSlot);
            txtChange=v.findViewById(R.id.txtChange);
            txtWith=v.findViewById(R.id.txtWith);
            txtDoctorName=v.findViewById(R.id.txtDoctorName);
            btnFeedback=v.findViewById(R.id.btnFeedback);
            txtMedicalRecord=v.findViewById(R.id.txtMedicalRecord);
        }
    }

}
