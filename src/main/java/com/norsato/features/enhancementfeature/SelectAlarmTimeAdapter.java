/*
 * Shows alarm time options as a single-choice grid of labels. preSelected holds the highlighted
 * position and starts at 0. A tap stores the tapped position, reports it to the
 * OnItemClickListener and redraws all rows so that only that row is highlighted. setSelected
 * changes the highlight from code. TimeObj carries an id, a display label and a selected flag, and
 * isChecked reads those flags, which are kept apart from preSelected.
 */
package com.norsato.features.enhancementfeature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.util.Utilities;

import java.util.ArrayList;

public class SelectAlarmTimeAdapter extends RecyclerView.Adapter<SelectAlarmTimeAdapter.MyViewHolder> {
    private final ArrayList<TimeObj> listSet;
    /**
     * Starts at 0, so the first time is highlighted before any tap; with an empty list, no row
     * matches it.
     */
    private Integer preSelected = 0;
    private Context context;


    /**
     * parameterlised constructor initialize all the data
     *
     * @param listdata list of alarm times to show
     */
    public SelectAlarmTimeAdapter(ArrayList<TimeObj> listdata) {
        this.listSet = listdata;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.selectalaramtime, viewGroup, false);
        // Kept for the color and drawable lookups in onBindViewHolder.
        context = viewGroup.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        final TimeObj myListData = listSet.get(position);
        myViewHolder.text_view.setText(myListData.getData());

        myViewHolder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before calling the listener, so the redraw below highlights the tapped
                // row.
                preSelected = position;
                if (SelectAlarmTimeAdapter.this.itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
                // A full redraw is needed because the previously highlighted row also has to
                // switch back to the grey style.
                notifyDataSetChanged();
            }
        });

        // Every bind sets both the text color and the background, so a row always reflects
        // preSelected. For example, after tapping row 2, rows 0 and 1 turn grey and row 2 turns
        // blue.
        if (preSelected == position) {
            myViewHolder.text_view.setTextColor(ContextCompat.getColor(context, R.color.new_app_blue_color));
            myViewHolder.main_lay.setBackground(ContextCompat.getDrawable(context, R.drawable.round_boarder_new_blue_5));
        } else {
            myViewHolder.text_view.setTextColor(ContextCompat.getColor(context, R.color.new_app_grey_color));
            myViewHolder.main_lay.setBackground(ContextCompat.getDrawable(context, R.drawable.round_boarder_new_blue_5_grey));
        }

        // Only the last cell drops its end margin, and the cast needs the RecyclerView to use a
        // GridLayoutManager. Because each position has its own view type, this holder is not
        // reused for other positions, so the zero margin stays on the last cell.
        if(position==listSet.size()-1){
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) myViewHolder.main_lay.getLayoutParams();
            params.setMarginEnd(0);
            myViewHolder.main_lay.setLayoutParams(params);
        }

    }

    @Override
    public int getItemCount() {
        return listSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }



    /**
     * Holds one option: an id, the label text the adapter shows, and a Boolean selected flag.
     */
    public static class TimeObj {
        Integer id;
        String data;
        Boolean isSelected;

        public TimeObj(Integer id, String data, Boolean isSelected) {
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

    static public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_view;
        LinearLayout main_lay;

        private MyViewHolder(View itemView) {
            super(itemView);
            this.text_view = itemView.findViewById(R.id.text_view);
            this.main_lay = itemView.findViewById(R.id.main_lay);
            setTextSize();
        }


        private void setTextSize() {
            text_view.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(text_view, "FONT_MEDIUM");
        }
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Moves the highlight without a tap; the listener is not called.
     */
    public void setSelected(int position) {
        preSelected = position;
        notifyDataSetChanged();
    }

    public void setAlarmType(Integer alarmType) {
     }

    /**
     * Returns the same list the adapter displays.
     */
    public ArrayList<TimeObj> getData() {
        return listSet;
    }


    /**
     * Returns true when any TimeObj has isSelected set to true, and a null isSelected throws on
     * unboxing. Taps change only preSelected, so they do not affect the result.
     */
    public boolean isChecked() {
        for (TimeObj model : listSet) {
            if (model.isSelected) {
                return true;
            }
        }
        return false;
    }
}
