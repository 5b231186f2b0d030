/*
 * Shows a row of skin-type tab labels with a single selection held in preSelected, which starts at
 * the first item. A tap stores the new position, tells the listener and redraws the whole list.
 * The previously selected tab then loses its blue text and bar, and the new one gains them.
 * setSelected moves the selection the same way without a tap.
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

import java.util.List;

public class QMSkinTypeAdapter extends RecyclerView.Adapter<QMSkinTypeAdapter.MyViewHolder>{

    private List<String> listSet;
    private OnItemClickListener itemClickListener;
    /**
     * Index of the one selected tab; it stays 0 until a tap or setSelected changes it.
     */
    private Integer preSelected = 0;
    private Context context;

    public QMSkinTypeAdapter(List<String> pListSet) {
        listSet = pListSet;
    }

    @Override
    public QMSkinTypeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qm_skintype_item_layout, parent, false);
        context = parent.getContext();
        return new QMSkinTypeAdapter.MyViewHolder(mView);

    }

    @Override
    public void onBindViewHolder(QMSkinTypeAdapter.MyViewHolder holder, final int position) {

        holder.text_view.setText(listSet.get(position));
        holder.main_lay.setOnClickListener(v -> {
            preSelected = position;
            if (itemClickListener != null)
                itemClickListener.onItemClick(position, preSelected, listSet.get(position));
            // Every row is redrawn because the previously selected tab must also be repainted grey
            // with its bar hidden.
            notifyDataSetChanged();
        });

        if (preSelected == position) {
            holder.text_view.setTextColor(ContextCompat.getColor(context, R.color.new_app_blue_color));
            holder.tab_bar.setVisibility(View.VISIBLE);
        } else {
            holder.text_view.setTextColor(ContextCompat.getColor(context, R.color.new_app_grey_color));
            // INVISIBLE rather than GONE keeps the bar's space, so a tab's size does not change
            // when the selection moves.
            holder.tab_bar.setVisibility(View.INVISIBLE);
        }

        // The first item gets a 40 px left margin and the last a 40 px right margin, each with 7
        // px on the inner side. With a one-item list only the first rule applies, and middle items
        // keep the layout params from inflation.
        if (position == 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(40, 0, 7, 0);
            holder.main_lay.setLayoutParams(layoutParams);
        }else if (position == listSet.size()-1){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(7, 0, 40, 0);
            holder.main_lay.setLayoutParams(layoutParams);

        }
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

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_view;
        View tab_bar;
        LinearLayout main_lay;

        private MyViewHolder(View view) {
            super(view);

            text_view = view.findViewById(R.id.text_view);
            main_lay = view.findViewById(R.id.main_lay);
            tab_bar = view.findViewById(R.id.tab_bar);

            setTextSize();
        }

        private void setTextSize() {
            //set text size here
            text_view.setTextSize(Utilities.pixelsToSp(16));
            Utilities.setFont(text_view, "FONT_MEDIUM");
        }
    }

    public void setSelected(int pos) {
        preSelected = pos;
        notifyDataSetChanged();
    }

   /**
    * One view type per position keeps each holder with its own position, so the first and last
    * items' margins never reach a middle item.
    */
   @Override
    public int getItemViewType(int position) {
        return position;
    }
}
