/*
 * Shows a list of other patients in a RecyclerView, each row with a name, a phone number, a radio
 * button and a delete icon. Rows are filled from the Response list passed to the constructor, and
 * clicks are passed out through OnItemClickListener. The adapter never changes a selection itself,
 * so the radio state shown always comes from isSelected at the last bind. The owner must set the
 * listener before any row is clicked, and must notify the adapter after changing the list or a
 * selection.
 */
package com.norsato.features.appointment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.other.Response;

import java.util.List;

public class OtherPatientAdapter  extends RecyclerView.Adapter<OtherPatientAdapter.MyViewHolder> {

    /**
     * The list is held by reference, so changes the owner makes show after a notify call.
     */
    private List<Response> listModelResponse;
    private BookClinicAppointment baseView;
    private OnItemClickListener itemClickListner;

    public void setOnItemClickListener(final OnItemClickListener itemClickListner){
        this.itemClickListner = itemClickListner;
    }

    public OtherPatientAdapter(BookClinicAppointment baseView, List<Response> listModelResponse) {
        this.baseView = baseView;
        this.listModelResponse = listModelResponse;
    }

    @Override
    public OtherPatientAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_patient_item, parent, false);
        return new OtherPatientAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OtherPatientAdapter.MyViewHolder holder, final int position) {
        Response response = listModelResponse.get(position);

        // A null or empty name falls back to Constants.NA so the row never shows blank text; the
        // phone number below follows the same rule.
        if (response.getName() != null && !response.getName().isEmpty()) {
            holder.txtPatientName.setText(response.getName());
        } else {
            holder.txtPatientName.setText(Constants.NA);
        }

        if (response.getPhoneNumber() != null && !response.getPhoneNumber().isEmpty()) {
            holder.txtMobileNo.setText(response.getPhoneNumber());
        } else {
            holder.txtMobileNo.setText(Constants.NA);
        }

        // This is set on every bind because a recycled holder keeps the previous row's checked
        // state.
        holder.radioOtherPatient.setChecked(response.isSelected());

        holder.radioOtherPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time. A radio click reports "clicked"
                // with true, while the delete icon reports "Delete" with false, which lets one
                // listener tell the two apart.
                itemClickListner.onItemClick(view, position, "clicked", true);
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListner.onItemClick(view, position, "Delete", false);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listModelResponse.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtPatientName, txtMobileNo;
        RadioButton radioOtherPatient;
        ImageView imgDelete;

        private MyViewHolder(View view) {
            super(view);
            txtPatientName = view.findViewById(R.id.txtPatientName);
            txtMobileNo = view.findViewById(R.id.txtMobileNo);
            radioOtherPatient = view.findViewById(R.id.radioOtherPatient);
            imgDelete = view.findViewById(R.id.imgDelete);
        }

    }

    /**
     * rawScore carries the action text, "clicked" or "Delete", and isSelect is true only for the
     * radio click.
     */
    interface OnItemClickListener{
        void onItemClick(View view, int position, String rawScore, boolean isSelect);
    }
}
