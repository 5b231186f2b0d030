/*
 * Shows time slots as a list of bordered cells, each holding its slot text, and reports taps
 * through OnItemClickListener together with the tapped CustomTimeSlotModel. Selection is drawn
 * from isSelect at bind time: a yellow border when selected, gray otherwise. The adapter never
 * changes that flag, so the listener must update the models and notify the adapter for a border to
 * change. The listener must be set before any cell is tapped.
 */
package com.norsato.features.appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;

import java.util.List;

public class TimeSelectionAdapter extends RecyclerView.Adapter<TimeSelectionAdapter.MyViewHolder> {

    private List<CustomTimeSlotModel> slotsList;
    private TimeSlotPopUpActivity baseView;
    /**
     * Taken from the parent in onCreateViewHolder and used to load the border drawables; it is set
     * before any bind because a holder is always created before it is bound.
     */
    private Context context;
    private OnItemClickListener itemClickListner;

    public TimeSelectionAdapter(TimeSlotPopUpActivity baseView, List<CustomTimeSlotModel> slotsList){
        this.baseView = baseView;
        this.slotsList = slotsList;
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListner){
        this.itemClickListner = itemClickListner;
    }

    @Override
    public TimeSelectionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_selection_item, parent, false);
        context = parent.getContext();
        return new TimeSelectionAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TimeSelectionAdapter.MyViewHolder holder, final int position) {
        {
            CustomTimeSlotModel modelSlot = slotsList.get(position);

            holder.txtTime.setText(modelSlot.getTimeSlot());

            if (modelSlot.isSelect()){
                holder.llTimeSelection.setBackground(context.getResources().getDrawable(R.drawable.time_yellow_boarder));

            } else {
                holder.llTimeSelection.setBackground(context.getResources().getDrawable(R.drawable.time_gray_boarder));
            }

            // The cell carries its own slot model as a tag, so the click handler reads the model
            // from the tapped view rather than from the list.
            holder.llTimeSelection.setTag(slotsList.get(position));
            holder.llTimeSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomTimeSlotModel tag = (CustomTimeSlotModel) v.getTag();
                    // position is the value captured at bind time, and it is passed along with the
                    // tagged model.
                    itemClickListner.onItemClick(v, position, tag);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return slotsList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTime;
        LinearLayout llTimeSelection;

        private MyViewHolder(View view) {
            super(view);
            txtTime = view.findViewById(R.id.txtTime);
            llTimeSelection = view.findViewById(R.id.llTimeSelection);
        }

    }

    /**
     * tag is the slot model stored on the tapped cell.
     */
    interface OnItemClickListener{
        void onItemClick(View v, int position, CustomTimeSlotModel tag);
    }
}
