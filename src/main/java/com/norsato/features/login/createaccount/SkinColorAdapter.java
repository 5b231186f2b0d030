/*
 * Shows a numbered list of colored circles, one for each SkinColorModel, and lets the user pick
 * one. Each circle is filled from the model's color string, and the row's background shape gets a
 * pink stroke when the model is flagged selected. A click on a circle clears the previously
 * clicked item, toggles the clicked one and reports it to an optional listener. The Context saved
 * when a holder is created is later used during binding. Because every position is its own view
 * type, holders are never reused between positions.
 */
package com.norsato.features.login.createaccount;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;

import java.util.List;

public class SkinColorAdapter extends RecyclerView.Adapter<SkinColorAdapter.MyViewHolder> {

    private Context context;
    private List<SkinColorModel> dataSet;
    private OnItemClickListner itemClickListner;
    /**
     * Index of the last clicked item. It starts at 0, so the first click on any other row clears
     * item 0's flag.
     */
    private int preSelectedPos = 0;

    public SkinColorAdapter(List<SkinColorModel> dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.skincolor_item_layout, parent, false);

        // Saved for onBindViewHolder, which needs it to resolve the pink color resource.
        context = parent.getContext();

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Both backgrounds must be GradientDrawable shapes, or these casts throw
        // ClassCastException.
        GradientDrawable skin_color_lay_shape = (GradientDrawable) holder.skin_color_lay.getBackground();

        GradientDrawable circle_shape = (GradientDrawable) holder.circleView.getBackground();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // model color must be a valid color string.
        circle_shape.setColor(Color.parseColor(dataSet.get(position).getColor()));


        // Numbering is 1-based, so position 0 shows "1".
        holder.numId.setText(String.valueOf((position + 1)));

        if (dataSet.get(position).isSelected()) {
            skin_color_lay_shape.setStroke(4, context.getResources().getColor(R.color.color_pink));
        } else {
            // Color 0 is fully transparent, so the stroke keeps its width but is not visible.
            skin_color_lay_shape.setStroke(4, 0);

        }

        holder.circleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with preSelectedPos 2 and a click on 5, item 2 is cleared, item 5
                // becomes selected and preSelectedPos becomes 5. Clicking 5 again skips the clear
                // and toggles it off. The rebind that notifyDataSetChanged requests runs after
                // this handler, so it shows the updated flags.
                if (preSelectedPos != position) {
                    dataSet.get(preSelectedPos).setSelected(false);
                }
                SkinColorAdapter.this.notifyDataSetChanged();

                dataSet.get(position).setSelected(!dataSet.get(position).isSelected());


                preSelectedPos = position;

                if (itemClickListner != null) {
                    itemClickListner.onItemClick(position, dataSet.get(position));
                }

            }
        });
    }

    /**
     * Replaces one model and rebinds every row. The position must be within the list or List.set
     * throws. preSelectedPos is not touched.
     */
    public void updateData(int position, SkinColorModel dataModel) {
        dataSet.set(position, dataModel);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void setOnItemClickListener(OnItemClickListner listener) {
        this.itemClickListner = listener;
    }

    @Override
    public int getItemViewType(final int position) {
        // Returning the position makes each row a distinct view type.
        return position;
    }


    /**
     * Called after each circle click with the clicked position and its updated model.
     */
    public interface OnItemClickListner {
        void onItemClick(int position, SkinColorModel skinColorModel);
    }


    /**
     * Looks up the circle, the number label and the stroked row layout once, at creation.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView circleView;
        TextView numId;
        RelativeLayout skin_color_lay;

        private MyViewHolder(View v) {
            super(v);
            circleView = v.findViewById(R.id.skinCircle);
            numId = v.findViewById(R.id.num_id);
            skin_color_lay = v.findViewById(R.id.skin_color_lay);
        }
    }

}
