/*
 * Binds a list of appointment Response items to upcoming_item rows for AllAppointmentActivity and
 * routes taps on each row. onBindViewHolder fills the text fields, then chooses which action views
 * (change, cancel, feedback, medical record) to show from clickFrom, ctype, status, feedbackstatus
 * and cnstatus. A change tap is handled here: doctor details are saved to SecurePreferencesManager
 * and TimeSlotPopUpActivity is started. Cancel, medical-record and feedback taps go to the
 * OnItemClickListener with the row position and the tapped view's text. Unless Constants.isIndian
 * is set, change and cancel show a dialog instead whenever Utilities.checkTimeWithIn24Hours
 * returns true for the row's time and date.
 */
package com.norsato.features.appointment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.Response;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Adapter class for displaying the appointment list
 *
 */
public class UpcomingAdapter extends RecyclerView.Adapter<UpcomingAdapter.MyViewHolder> {

    /**
     * The caller's list object itself; addItem appends to it, so the caller sees the new rows too.
     */
    private List<Response> notificationModelsList;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder for the patient-name suffix, so
     * binding relies on a holder having been created first.
     */
    private Context context;
    private AllAppointmentActivity activity;
    /**
     * Holder most recently bound; onBindViewHolder writes every view update through it.
     */
    private MyViewHolder viewHolder;
    /**
     * Must be set through setOnItemClickListener before any cancel, medical-record or feedback
     * tap, because those handlers call it directly.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Only the value "upcoming", compared case-insensitively, opens the branch that offers change
     * and cancel.
     */
    private String clickFrom;

    /**
     * UpcomingAdapter constructor
     *
     * @param activity                activity
     * @param notificationModelsList appointment list
     */
    public UpcomingAdapter(final AllAppointmentActivity activity, final List<Response> notificationModelsList, String clickFrom) {
        this.activity = activity;
        this.notificationModelsList = notificationModelsList;
        this.clickFrom = clickFrom;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the inflate call
        // still uses parent for layout params.
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.upcoming_item, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    // this method is binding the data on the views
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        viewHolder = holder;
        final Response rsModel = notificationModelsList.get(position);
        Utilities.setFontStyleInText(activity, viewHolder.txtDateSlot, "swiss_thin");


        // The patient line hides only when "for" is "self"; a null "for" counts as not self and
        // shows the name followed by str_has, or an empty string when the name is null.
        if (rsModel.getFor() != null && rsModel.getFor().equalsIgnoreCase("self")) {
            viewHolder.txtPateintName.setVisibility(View.GONE);
        }else{
            viewHolder.txtPateintName.setVisibility(View.VISIBLE);
            if(rsModel.getPatientName()!=null){
                viewHolder.txtPateintName.setText(rsModel.getPatientName()+" "+context.getResources().getString(R.string.str_has));
            }else{
                viewHolder.txtPateintName.setText("");
            }
        }
        // Only onlineConsult "0" selects the clinic labels; any other value, null included,
        // selects the online labels, and "self" picks the "your" wording in each case.
        if (rsModel.getOnlineConsult() != null && rsModel.getOnlineConsult().equalsIgnoreCase("0")) {
            if (rsModel.getFor() != null && rsModel.getFor().equalsIgnoreCase("self")) {
                viewHolder.txtOnlineConsult.setText(R.string.str_your_clinic_appointment);
            } else {
                viewHolder.txtOnlineConsult.setText(R.string.str_clinic_appointment);
            }
        } else {
            if (rsModel.getFor() != null && rsModel.getFor().equalsIgnoreCase("self")) {
                viewHolder.txtOnlineConsult.setText(R.string.str_your_consult_online);
            } else {
                viewHolder.txtOnlineConsult.setText(R.string.str_consult_online);
            }
        }
        if (rsModel.getDoctorName() != null) {
            viewHolder.txtDoctorName.setText(rsModel.getDoctorName().trim());
        } else {
            viewHolder.txtDoctorName.setText("");
        }
        if (rsModel.getTime() != null) {
            viewHolder.txtTimeSot.setText(rsModel.getTime());
            viewHolder.txtTimeSot.setAllCaps(true);
        } else {
            viewHolder.txtTimeSot.setText("");
        }
        if (rsModel.getDate() != null) {
            viewHolder.txtDateSlot.setText(Utilities.convertStringDateToDateFormate(rsModel.getDate()));
        } else {
            viewHolder.txtDateSlot.setText("");
        }

        // Change and cancel show only when all three hold: opened from "upcoming", ctype "paid"
        // and status 1. A status 1 row with ctype "free" falls to the else branch and gets no
        // change or cancel.
        if (clickFrom != null && clickFrom.equalsIgnoreCase("upcoming")
                && (rsModel.getCtype()!=null && rsModel.getCtype().equalsIgnoreCase("paid")) && (rsModel.getStatus() != null && rsModel.getStatus() == 1)) {
            viewHolder.btnFeedback.setVisibility(View.GONE);
            viewHolder.txtChange.setVisibility(View.VISIBLE);
            viewHolder.relTextChange.setVisibility(View.VISIBLE);
            viewHolder.relTextCancel.setVisibility(View.VISIBLE);
            viewHolder.txtMedicalRecord.setVisibility(View.GONE);
        } else {
            // Status 5 with feedbackstatus "0" shows only the feedback button.
            if (rsModel.getStatus() != null && rsModel.getStatus() == 5
                    && (rsModel.getFeedbackstatus() != null && rsModel.getFeedbackstatus().equalsIgnoreCase("0"))) {
                viewHolder.btnFeedback.setVisibility(View.VISIBLE);
                viewHolder.txtChange.setVisibility(View.GONE);
                viewHolder.relTextChange.setVisibility(View.GONE);
                viewHolder.relTextCancel.setVisibility(View.GONE);
            } else if(rsModel.getStatus() != null && rsModel.getStatus() == 2 && (rsModel.getFeedbackstatus() != null && rsModel.getFeedbackstatus().equalsIgnoreCase("0"))) {
                viewHolder.relTextChange.setVisibility(View.VISIBLE);
                viewHolder.relTextCancel.setVisibility(View.GONE);
                viewHolder.txtChange.setVisibility(View.VISIBLE);
                viewHolder.txtChange.setText(R.string.str_cancel);
                viewHolder.txtChange.setBackground(activity.getResources().getDrawable(R.drawable.white_line));
                viewHolder.txtChange.setEnabled(false);
                viewHolder.relTextChange.setEnabled(false);
                viewHolder.btnFeedback.setVisibility(View.GONE);
            } else if(rsModel.getStatus() != null && rsModel.getStatus() == 10
                    && (rsModel.getFeedbackstatus() != null && rsModel.getFeedbackstatus().equalsIgnoreCase("0"))){
                viewHolder.btnFeedback.setVisibility(View.VISIBLE);
                viewHolder.viewLine.setVisibility(View.GONE);
                viewHolder.txtTimeSot.setVisibility(View.GONE);
            } else if(rsModel.getStatus() != null && rsModel.getStatus() == 10
                    && (rsModel.getFeedbackstatus() != null && rsModel.getFeedbackstatus().equalsIgnoreCase("1"))){
                viewHolder.btnFeedback.setVisibility(View.GONE);
                viewHolder.viewLine.setVisibility(View.GONE);
                viewHolder.txtTimeSot.setVisibility(View.GONE);
            } else {
                viewHolder.btnFeedback.setVisibility(View.GONE);
                viewHolder.txtChange.setVisibility(View.GONE);
                viewHolder.relTextChange.setVisibility(View.GONE);
                viewHolder.relTextCancel.setVisibility(View.GONE);
            }

            // For cnstatus "3", Constants.isIndian shows the medical record. Otherwise the stored
            // "scid" value decides: "1", which is also the default when nothing is stored, hides
            // it, and any other value shows it, hides the time and divider, and adds feedback when
            // feedbackstatus is "0".
            if (rsModel.getCnstatus() != null && rsModel.getCnstatus().equalsIgnoreCase("3")) { // show Full Medical record
                if (Constants.isIndian) {
                    viewHolder.txtMedicalRecord.setVisibility(View.VISIBLE);
                } else  if (SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1").equalsIgnoreCase("1")) {
                    viewHolder.txtMedicalRecord.setVisibility(View.GONE);
                } else {
                    viewHolder.txtMedicalRecord.setVisibility(View.VISIBLE);
                    if (rsModel.getFeedbackstatus() != null && rsModel.getFeedbackstatus().equalsIgnoreCase("0")){
                        viewHolder.btnFeedback.setVisibility(View.VISIBLE);
                    }
                    viewHolder.viewLine.setVisibility(View.GONE);
                    viewHolder.txtTimeSot.setVisibility(View.GONE);
                }
            } else {
                viewHolder.txtMedicalRecord.setVisibility(View.GONE);
            }
        }
        // Any exception in the change path, including one from the 24-hour check, is logged and
        // the tap does nothing.
        viewHolder.relTextChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(getClass(), rsModel.getDate());
                // Util.preventTwoClick runs before the action, so a fast double tap does not start
                // the screen twice.
                Util.preventTwoClick(v);
                try {
                    if (Constants.isIndian) {
                        changeAppointment(rsModel, position);
                    } else {
                        if (Utilities.checkTimeWithIn24Hours(rsModel.getTime(), rsModel.getDate())) {
                            Utilities.showDialog(activity, "upcomingApp", activity.getString(R.string.please_contact_clinic_admin_to_change));
                        } else {
                            changeAppointment(rsModel, position);
                        }
                    }
                } catch (Exception e) {
                    L.e(getClass().getSimpleName(), e.getMessage());
                }
            }
        });
        // The label of txtCancel is passed as the name so the listener can tell a cancel from the
        // other actions sent through the same callback.
        viewHolder.relTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(getClass(), rsModel.getDate());
                Util.preventTwoClick(v);
                try {
                    if (Constants.isIndian) {
                        onItemClickListener.onItemClick(v, position
                                , holder.txtCancel.getText().toString());
                    } else {
                        if (Utilities.checkTimeWithIn24Hours(rsModel.getTime(), rsModel.getDate())) {
                            Utilities.showDialog(activity, "upcomingApp", activity.getString(R.string.please_contact_clinic_admin_to_cancel_appoitnment));
                        } else {
                            onItemClickListener.onItemClick(v, position, holder.txtCancel.getText().toString());
                        }
                    }
                } catch (Exception e) {
                    L.e(getClass().getSimpleName(), e.getMessage());
                }
            }
        });
        // Unlike change and cancel, medical-record and feedback taps skip the 24-hour check and
        // are sent straight to the listener with the view's own text.
        viewHolder.txtMedicalRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position, holder.txtMedicalRecord.getText().toString());
            }
        });
        viewHolder.btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position, holder.btnFeedback.getText().toString());
            }
        });
    }

    /**
     * Saves the doctor id, trimmed name and specialization to SecurePreferencesManager for
     * TimeSlotPopUpActivity, skipping any that are null. It then starts that screen with the row's
     * details and an end date thirty days after the current day, formatted yyyy-MM-dd.
     */
    private void changeAppointment(Response rsModel, int position) {
        String date = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (rsModel.getDoctorId() != null) {
            SecurePreferencesManager.getInstance().putString("DOCTOR_ID", String.valueOf(rsModel.getDoctorId()));
        }
        if (rsModel.getDoctorName() != null) {
            SecurePreferencesManager.getInstance().putString("doctorName", rsModel.getDoctorName().trim());
        }
        if (rsModel.getSpecialization() != null) {
            SecurePreferencesManager.getInstance().putString("specialization", rsModel.getSpecialization().trim());
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 30);  // number of days to add
        date = sdf.format(c.getTimeInMillis());
        Intent intent = new Intent(activity, TimeSlotPopUpActivity.class);
        intent.putExtra("clickFrom", activity.getResources().getString(R.string.str_all_appointments));
        intent.putExtra("clickposition", position);
        intent.putExtra("id", rsModel.getId());
        intent.putExtra("date", rsModel.getDate());
        intent.putExtra("endDate", date);
        intent.putExtra("time", rsModel.getTime());
        intent.putExtra("pId", rsModel.getpId());
        intent.putExtra("ContactNumber", rsModel.getClinicNumber());
        intent.putExtra("onlineConsult", rsModel.getOnlineConsult());
        // A null patient id is sent as 0, so the started screen always finds a uId extra.
        if(rsModel.getPatientId()!=null){
            intent.putExtra("uId", rsModel.getPatientId());
        }else{
            intent.putExtra("uId", 0);
        }
        activity.startActivity(intent);
    }

    /**
     * OnItemClickListener interface for click event
     */
    interface OnItemClickListener {
        public void onItemClick(View view, int position, String Name);
    }

    /**
     * Getting response list size
     *
     * @return list size
     */
    @Override
    public int getItemCount() {
        return notificationModelsList.size();
    }


    /**
     * Appends each item and notifies one insert per item at the new last index; for example,
     * adding two rows to a list of three notifies inserts at 3 and then 4.
     */
    public void addItem(final List<Response> listResponses) {
        for (int i = 0; i < listResponses.size(); i++) {
            notificationModelsList.add(listResponses.get(i));
            notifyItemInserted(notificationModelsList.size() - 1);
        }
    }

    /**
     * @param position
     * @return This method returns the position of the view.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * View Holders Class
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtPateintName;
        ImageView imgCross, imgCircle;
        TextView txtOnlineConsult, txtTimeSot, txtDateSlot, txtChange, txtCancel;
        RelativeLayout relTextChange, relTextCancel;
        TextView txtWith, txtDoctorName, btnFeedback, txtMedicalRecord;
        View viewLine;

        /**
         * Looks up the row's views once, when the holder is created, so binding does not repeat
         * findViewById.
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            txtPateintName = itemView.findViewById(R.id.txtPateintName);
            txtOnlineConsult = itemView.findViewById(R.id.txtOnlineConsult);
            txtTimeSot = itemView.findViewById(R.id.txtTimeSot);
            txtDateSlot = itemView.findViewById(R.id.txtDateSlot);
            txtChange = itemView.findViewById(R.id.txtChange);
            txtCancel = itemView.findViewById(R.id.txtCancel);
            relTextChange = itemView.findViewById(R.id.relTextChange);
            relTextCancel = itemView.findViewById(R.id.relTextCancel);
            txtWith = itemView.findViewById(R.id.txtWith);
            txtDoctorName = itemView.findViewById(R.id.txtDoctorName);
            btnFeedback = itemView.findViewById(R.id.btnFeedback);
            txtMedicalRecord = itemView.findViewById(R.id.txtMedicalRecord);
            viewLine = itemView.findViewById(R.id.viewLine);
        }
    }
}
