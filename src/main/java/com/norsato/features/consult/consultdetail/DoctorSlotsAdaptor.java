/*
 * Shows a list of strings, one row each, by putting each string into the time_slot_txt view of an
 * inflated doctor_slots_row layout and applying a bold font. The adapter keeps the caller's list
 * reference, so the item count and rows follow that list. After the list changes, the adapter must
 * be notified.
 */
package com.norsato.features.consult.consultdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.util.Utilities;

import java.util.ArrayList;

public class DoctorSlotsAdaptor extends RecyclerView.Adapter<DoctorSlotsAdaptor.ViewHolder> {
    /**
     * The caller's list itself, not a copy; each entry is the exact text of one row.
     */
    private ArrayList<String> testimonialList;
    private ConsultDetailActivity mContext;

    public DoctorSlotsAdaptor(ConsultDetailActivity mContext,
                              ArrayList<String> testimonialList) {
        super();
        this.mContext = mContext;
        this.testimonialList = testimonialList;
    }

    @Override
    public DoctorSlotsAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.doctor_slots_row, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(
            DoctorSlotsAdaptor.ViewHolder holder, int position) {
        String doctorSlots = testimonialList.get(position);
        holder.time_slot_txt.setText(doctorSlots);
        // The font is set on every bind, including rows that are being reused.
        Utilities.setFontStyleInText(mContext, holder.time_slot_txt, "swiss_bold_thin");
    }


    //ViewHolder Class
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView time_slot_txt;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            this.time_slot_txt = v.findViewById(R.id.time_slot_txt);
        }
    }

    @Override
    public int getItemCount() {
        // Must match the list size at the time the adapter was last notified, or positions in
        // onBindViewHolder can fall out of range.
        return testimonialList.size();
    }
}
