/*
 * Binds a list of blog categories into rows where one row at a time is highlighted.
 * onCreateViewHolder inflates each row and stores the Context, which onBindViewHolder then uses
 * for colors and drawables. A tap on a row stores its index in preSelected. It then passes the new
 * index, the old index and the tapped item to the registered listener. Last, it rebinds every row
 * so that the colors follow the new selection.
 */
package com.norsato.features.home.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.home.BlogCategoriesRetro;
import com.norsato.utils.util.Utilities;

import java.util.List;

public class CategoryQueAdapter extends RecyclerView.Adapter<CategoryQueAdapter.MyViewHolder> {
    private List<BlogCategoriesRetro> dataSet;
    private Context context;
    /**
     * Index of the highlighted row; starting at 0 means the first category shows as selected
     * before any tap.
     */
    private Integer preSelected = 0;
    private OnItemClickListner itemClickListner;




    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_view;
        LinearLayout main_lay;

        private MyViewHolder(View itemView) {
            super(itemView);
            this.text_view = itemView.findViewById(R.id.text_view_cat);
            this.main_lay = itemView.findViewById(R.id.main_lay);
            setTextSize();
        }

        /**
         * Applies the text size and medium font once, when the holder is created, not on each
         * bind.
         */
        private void setTextSize() {
            text_view.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(text_view,"FONT_MEDIUM");
        }

    }

    public CategoryQueAdapter(List<BlogCategoriesRetro> data) {
        this.dataSet = data;
    }

    @Override
    public CategoryQueAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_layout, parent, false);
        // Kept for onBindViewHolder, which RecyclerView always calls after a holder has been
        // created.
        context = parent.getContext();

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.text_view.setText(dataSet.get(position).getCategoryName());

        holder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the callback; the prior selection is kept and passed as prePos.
                int prePos = preSelected;
                preSelected = position;
                if (itemClickListner != null) {
                    itemClickListner.onItemClick(position, prePos, dataSet.get(position));
                }
                // Rebinds every row so the old row loses its highlight; going from row 0 to row 3
                // turns row 3 white on the enabled background and row 0 back to dark grey.
                notifyDataSetChanged();
            }
        });

        if (preSelected.intValue() == position) {
            holder.text_view.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.main_lay.setBackground(ContextCompat.getDrawable(context, R.drawable.aja_button_enabled));
        } else {
            holder.text_view.setTextColor(ContextCompat.getColor(context, R.color.new_app_grey_dark));
            holder.main_lay.setBackground(ContextCompat.getDrawable(context, R.drawable.cat_button_disabled));
        }

        // Extra start margin for the first category
        if (position==0){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.main_lay.getLayoutParams();
            // The 40 is in pixels; no other position resets this margin, because each position has
            // its own view type and so its own holder.
            params.setMarginStart(40);
            holder.main_lay.setLayoutParams(params);
        }

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void setOnItemClickListener(OnItemClickListner onItemClickListener) {
        this.itemClickListner = onItemClickListener;
    }


    public interface OnItemClickListner {
        void onItemClick(int pos, int prePos, BlogCategoriesRetro tempCatData);
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position and row 0's extra margin never appears on another row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
