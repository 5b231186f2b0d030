/*
 * Lists Option answers as tappable chips inflated from purpose_second_item_layout, with each
 * Option's selected flag held as the string "1" or "0". A tap flips that flag in the shared list,
 * repaints the row in place and passes the position and Option to an optional listener. getData
 * reports the full list plus whether any option is on, reusing PurposeQueAdapter.QueObj for the
 * result.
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

public class PurposeQueSecAdapter extends RecyclerView.Adapter<PurposeQueSecAdapter.MyViewHolder> {

    private List<Option> dataSet;
    private OnItemClickListner itemClickListner;
    private Context context;
    /**
     * Records the last tapped position; starts at 0.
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

    public PurposeQueSecAdapter(List<Option> data) {
        this.dataSet = data;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.purpose_second_item_layout, parent, false);

        // Kept for the color and drawable lookups in onBindViewHolder, which runs only after a
        // holder has been created.
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.text_view.setText(dataSet.get(position).getOptionValue());


        // A flag of "1" in any case draws white text on rect_round_new; everything else draws blue
        // text on rect_round_new_white.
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
                // Repaints the tapped row straight away with the binding styles instead of
                // notifying the adapter; a "0" option, once tapped, becomes "1" and turns white on
                // the filled background.
                if (dataSet.get(position).getSelected().equalsIgnoreCase("1")) {
                    holder.text_view.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.main_lay.setBackground(ContextCompat.getDrawable(context, R.drawable.rect_round_new));

                } else {
                    holder.text_view.setTextColor(ContextCompat.getColor(context, R.color.new_app_blue_color));
                    holder.main_lay.setBackground(ContextCompat.getDrawable(context, R.drawable.rect_round_new_white));
                }
                preSelectedPos = position;
                if (itemClickListner != null) {

                    // Called after the toggle, so the Option passed already carries its new state.
                    itemClickListner.onItemClick(position, dataSet.get(position));
                }

            }
        });

    }


    public void updateData(int pos, Option model) {
        dataSet.set(pos, model);
        // Replaces the item at pos and rebinds all rows; pos outside the list makes List.set
        // throw.
        notifyDataSetChanged();
    }

    public PurposeQueAdapter.QueObj getData() {
        List<Option> selectedDataList = new ArrayList<>();
        for(int i=0;i<dataSet.size();i++){
            if(dataSet.get(i).getSelected().equalsIgnoreCase("1"))
                selectedDataList.add(dataSet.get(i));
        }

        // Yields true when at least one option is "1", e.g. two of four picked gives true and none
        // picked gives false; the list handed back is the adapter's live list.
        return new PurposeQueAdapter.QueObj(dataSet,selectedDataList.size()>0?true :false);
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
        // A distinct view type per position keeps holders from being reused at other positions, so
        // the position each click listener captured still matches its row.
        return position;
    }
}
