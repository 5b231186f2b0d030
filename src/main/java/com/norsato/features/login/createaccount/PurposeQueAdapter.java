/*
 * Shows a list of Option answers as tappable chips whose selected state is stored on each Option
 * as the string "1" or "0". Binding paints a row white-on-filled when selected and blue-on-white
 * otherwise; a tap flips the flag in the shared list, repaints that row directly and reports the
 * position and Option to an optional listener. getData then wraps the whole list with a flag
 * telling whether at least one option is on.
 */
package com.norsato.features.login.createaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.features.login.createaccount.model.Option;
import com.norsato.utils.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class PurposeQueAdapter extends RecyclerView.Adapter<PurposeQueAdapter.MyViewHolder> {

    private List<Option> dataSet;
    private OnItemClickListner itemClickListner;
    private Context context;
    /**
     * Position of the most recently tapped row; starts at 0 and is only written on taps.
     */
    private int preSelectedPos =0;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_view;
        LinearLayout main_lay;

        private MyViewHolder(View v) {
            super(v);

            text_view = v.findViewById(R.id.text_view);
            main_lay = v.findViewById(R.id.main_lay);

            setTextSize();
        }

        private void setTextSize() {
            text_view.setTextSize(Utilities.pixelsToSp(12));
            Utilities.setFont(text_view, "FONT_MEDIUM");
        }


    }

    public PurposeQueAdapter(List<Option> data) {
        this.dataSet = data;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.purpose_item_layout, parent, false);

        // Context is captured here because onBindViewHolder needs it for colors and drawables;
        // RecyclerView creates a holder before binding it, so it is set by then.
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.text_view.setText(dataSet.get(position).getOptionValue());


        // Any value other than "1" (case-insensitively), including "0", is drawn as unselected.
        if (dataSet.get(position).getSelected().equalsIgnoreCase("1")) {
            holder.text_view.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.main_lay.setBackground(ContextCompat.getDrawable(context, R.drawable.rect_round_new));

        } else {
            holder.text_view.setTextColor(ContextCompat.getColor(context, R.color.new_app_blue_color));
            holder.main_lay.setBackground(ContextCompat.getDrawable(context, R.drawable.rect_round_new_white));
        }
        holder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Toggle the selection state of the tapped option
                    dataSet.get(position).setSelected(dataSet.get(position).getSelected().equalsIgnoreCase("1")?"0":"1");
                    // The row is repainted with the same two styles as binding, so the tap shows
                    // at once without a notify call; e.g. a "1" option becomes "0" and turns blue
                    // on white.
                    if (dataSet.get(position).getSelected().equalsIgnoreCase("1")) {
                        holder.text_view.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.main_lay.setBackground(ContextCompat.getDrawable(context, R.drawable.rect_round_new));

                    } else {
                        holder.text_view.setTextColor(ContextCompat.getColor(context, R.color.new_app_blue_color));
                        holder.main_lay.setBackground(ContextCompat.getDrawable(context, R.drawable.rect_round_new_white));
                    }
                    preSelectedPos = position;
                if (itemClickListner != null) {

                    // The listener receives the Option after the toggle, so its getSelected()
                    // already holds the new value.
                    itemClickListner.onItemClick(position, dataSet.get(position));
                }

            }
        });

    }


    public void updateData(int pos, Option model) {
        dataSet.set(pos, model);
        // notifyDataSetChanged rebinds every row, not only pos; pos must lie inside the list or
        // List.set throws IndexOutOfBoundsException.
        notifyDataSetChanged();
    }

    public QueObj getData() {
        List<Option> selectedDataList = new ArrayList<>();
        for(int i=0;i<dataSet.size();i++){
            if(dataSet.get(i).getSelected().equalsIgnoreCase("1"))
                selectedDataList.add(dataSet.get(i));
        }

        // For options marked "0","1","0" this returns the full three-item list with true; with
        // none marked it returns false. The list inside is the adapter's own list, not just the
        // selected items.
        return new QueObj(dataSet,selectedDataList.size()>0?true :false);
    }

    /**
     * Pairs an option list with whether any of it is selected, as built by getData in both
     * adapters.
     */
    public static class QueObj {
        List<Option> data;
        Boolean isSelected;

        public QueObj(List<Option> data,Boolean isSelected) {
            this.data = data;
            this.isSelected = isSelected;
        }

        public List<Option> getData() {
            return data;
        }

        public void setData(List<Option> data) {
            this.data = data;
        }

        public Boolean getSelected() {
            return isSelected;
        }

        public void setSelected(Boolean selected) {
            isSelected = selected;
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void setOnItemClickListener(OnItemClickListner listner) {
        this.itemClickListner = listner;
    }

    public interface OnItemClickListner {
        void onItemClick(int pos, Option data);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for the same position and the position captured in the click listener stays
        // correct.
        return position;
    }
}
