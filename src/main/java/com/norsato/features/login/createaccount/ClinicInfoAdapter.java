/*
 * Shows each ClinicInfo as a card with its name and, when its URL is non-empty, an image loaded by
 * Glide. A tap on a card passes its position and scid to the listener set by
 * setOnItemClickListener; with no listener set, taps do nothing.
 */
package com.norsato.features.login.createaccount;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.login.emailverify.ClinicInfo;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;

import java.util.List;

public class ClinicInfoAdapter extends RecyclerView.Adapter<ClinicInfoAdapter.MyViewHolder> {

    private OnItemClickListner itemClickListner;
    /**
     * Held by reference, not copied; getItemCount reads its size, so it must not be null.
     */
    private List<ClinicInfo> dataSet;


    public ClinicInfoAdapter(List<ClinicInfo> data) {
        this.dataSet = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clinic_info_item_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.text_view.setText(dataSet.get(position).getName());
        // An image is loaded only for a non-empty URL; otherwise the image view keeps whatever the
        // layout gives it.
        if(!dataSet.get(position).getImageUrl().isEmpty()) {
            Glide.with(holder.text_view.getContext()).load(dataSet.get(position).getImageUrl()).into(holder.img_view);
        }

        // The click handler keeps the position from this bind, and it reads the listener field at
        // click time, so a listener set after binding still gets clicks.
        holder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListner != null) {
                    itemClickListner.onItemClick(position, dataSet.get(position).getScid());
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void setOnItemClickListener(OnItemClickListner onItemClickListener) {
        this.itemClickListner = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView text_view;
        ImageView img_view;
        CardView main_lay;

        private MyViewHolder(View itemView) {
            super(itemView);
            this.text_view = itemView.findViewById(R.id.text_view);
            this.img_view = itemView.findViewById(R.id.img_view);
            this.main_lay = itemView.findViewById(R.id.main_lay);
            setTextSize();

        }


        private void setTextSize() {
            text_view.setTextSize(Utilities.pixelsToSp(16f));
            Utilities.setFont(text_view, "FONT_BOLD");

        }
    }


    public interface OnItemClickListner {
        void onItemClick(int position, Integer id);

    }

}
