/*
 * Fills the navigation drawer list from a list of Item, one row per entry, each inflated from
 * list_view_item_nav_drawer. Binding sets fonts, icon and name, shows a coupon count on row 2 when
 * its size is above 0, and on row 3 shows the points area and hands that row's TextView to the
 * HomeActivity. Row clicks go to the listener given through setOnItemClickListener, which must be
 * set before any row is tapped.
 */
package com.norsato.features.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.util.Utilities;

import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.MyViewHolder> {
    List<Item> dataSet;
    private OnItemClickListner itemClickListner;
    private HomeActivity activity;

    public NavDrawerAdapter(List<Item> data, HomeActivity context) {
        this.dataSet = data;
        activity = context;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_view_item_nav_drawer, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        final Item itemModel = dataSet.get(listPosition);
        final int position = listPosition;
        Utilities.setFontStyleInText(activity, holder.text, "swiss_round");
        Utilities.setFontStyleInText(activity, holder.txtCoupanAva, "swiss_italic");
        // Row 2 shows its coupon count, so a size of 5 gives "5 " followed by the str_available
        // text, and row 3 reveals the points area. Neither view is hidden again here, which holds
        // because of the per-position view types below.
        if(position==2 && itemModel.getSize()>0){
            holder.txtCoupanAva.setVisibility(View.VISIBLE);
            holder.txtCoupanAva.setText(itemModel.getSize()+" "+activity.getResources().getString(R.string.str_available));
        }else if(position==3){
            holder.relSkinPoints.setVisibility(View.VISIBLE);
            activity.txtSBPointsValue = holder.txtSBPointsValue;
        }
        holder.icon.setImageResource(itemModel.getImage());
        holder.text.setText(itemModel.getName());
        holder.llNavMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListner.onItemClick(position, v,itemModel);
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void setOnItemClickListener(OnItemClickListner itemClickListener) {
        this.itemClickListner = itemClickListener;
    }

    /**
     * Returning the position gives every row its own view type, and RecyclerView only reuses a
     * holder for the same type, so state set for one position never shows on another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;
        TextView txtSBPointsValue;
        TextView txtCoupanAva;
        RelativeLayout llNavMain, relSkinPoints;

        private MyViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.icon);
            this.text = itemView.findViewById(R.id.text);
            this.txtSBPointsValue = itemView.findViewById(R.id.txtSBPointsValue);
            this.txtCoupanAva = itemView.findViewById(R.id.txtCoupanAva);
            this.llNavMain = itemView.findViewById(R.id.llNavMain);
            this.relSkinPoints = itemView.findViewById(R.id.relSkinPoints);
        }
    }

    public interface OnItemClickListner {
        void onItemClick(int position, View v,Item itemModel);
    }
}
