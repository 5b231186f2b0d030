/*
 * Shows a list of toggleable alarm-type items whose selection lives in each AlarmObj, so several
 * items can be selected at once. Binding paints an item with blue text and a blue border when its
 * flag is set, and grey text with a grey border otherwise. A tap flips the flag, repaints only
 * that row and reports the position and label to the registered listener. Callers read the outcome
 * through getData or isChecked, since the adapter changes the objects in the list it was given.
 */
package com.norsato.features.measure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.util.Utilities;

import java.util.ArrayList;

public class QMAlarmTypeAdapter extends RecyclerView.Adapter<QMAlarmTypeAdapter.MyViewHolder> {

    private final ArrayList<AlarmObj> listSet;
    private OnItemClickListener itemClickListener;
    /**
     * Records the last tapped position, or the one passed to setSelected, and is passed to the
     * listener as its preSelected argument.
     */
    private Integer preSelected = 0;
    private Context context;
    public QMAlarmTypeAdapter(ArrayList<AlarmObj> pListSet) {
        listSet = pListSet;
    }

    @Override
    public QMAlarmTypeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qm_alarm_type_item_layout, parent, false);
        // Kept from the parent so binding can resolve colours and drawables; onCreateViewHolder
        // runs before a holder is first bound, so it is set by then.
        context = parent.getContext();
        return new QMAlarmTypeAdapter.MyViewHolder(mView);

    }

    @Override
    public void onBindViewHolder(QMAlarmTypeAdapter.MyViewHolder holder, final int position) {

        holder.text_view.setText(listSet.get(position).getData());

        // The initial paint here and the repaint on click use the same two looks, chosen by the
        // item's own flag.
        if (listSet.get(position).getSelected()) {
            holder.text_view.setTextColor(ContextCompat.getColor(context, R.color.new_app_blue_color));
            holder.main_lay.setBackground(ContextCompat.getDrawable(context, R.drawable.round_boarder_new_blue_5));
        } else {
            holder.text_view.setTextColor(ContextCompat.getColor(context, R.color.new_app_grey_color));
            holder.main_lay.setBackground(ContextCompat.getDrawable(context, R.drawable.round_boarder_new_blue_5_grey));
        }

        holder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is flipped in place and the row repainted directly, without notifying
                // the adapter, so other rows keep their look; a second tap returns the item to its
                // starting state.
                listSet.get(position).setSelected(!listSet.get(position).getSelected());
                if (listSet.get(position).getSelected()) {
                    holder.text_view.setTextColor(ContextCompat.getColor(context, R.color.new_app_blue_color));
                    holder.main_lay.setBackground(ContextCompat.getDrawable(context, R.drawable.round_boarder_new_blue_5));
                } else {
                    holder.text_view.setTextColor(ContextCompat.getColor(context, R.color.new_app_grey_color));
                    holder.main_lay.setBackground(ContextCompat.getDrawable(context, R.drawable.round_boarder_new_blue_5_grey));
                }

                // After this assignment, both position arguments of the callback carry the same
                // value.
                preSelected = position;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, preSelected, listSet.get(position).getData());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listSet.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int preSelected, String data);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAlarmType(Integer alarmType){

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_view;
        LinearLayout main_lay;

        private MyViewHolder(View view) {
            super(view);

            text_view = view.findViewById(R.id.text_view);
            main_lay = view.findViewById(R.id.main_lay);

            setTextSize();
        }

        private void setTextSize() {
            //set text size here
            text_view.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(text_view, "FONT_MEDIUM");
        }
    }

    /**
     * Stores pos and redraws every row; the rows still take their colours from the AlarmObj flags.
     */
    public void setSelected(int pos) {
        preSelected = pos;
        notifyDataSetChanged();
    }

    /**
     * One list entry: an id, the label that is shown, and the selection flag that binding and
     * clicks read and write.
     */
    public static class AlarmObj {
        Integer id;
        String data;
        Boolean isSelected;

        public AlarmObj(Integer id, String data, Boolean isSelected) {
            this.id = id;
            this.data = data;
            this.isSelected = isSelected;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public Boolean getSelected() {
            return isSelected;
        }

        public void setSelected(Boolean selected) {
            isSelected = selected;
        }
    }

    public ArrayList<AlarmObj> getData(){
        return listSet;
    }

    /**
     * Returns true at the first selected item; returns false for an empty list or when no item is
     * selected.
     */
    public boolean isChecked() {
        for (AlarmObj alarmObj : listSet) {
            if (alarmObj.isSelected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each position gets its own view type, so a holder built for one position is not reused for
     * another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
