/*
 * Binds a list of SelectDrinkModel items with the same item layout, bold label and selected or
 * unselected image switching as the drink adapter. Taps on an item's image go to the listener. Its
 * listener is typed as SelectDrinkAdapter.OnItemClickListner, so one listener object can serve
 * both adapters. The nested OnItemClickListner declared here is not the type that
 * setOnItemClickListener accepts.
 */
package com.norsato.features.home.water;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;

import java.util.ArrayList;

public class SelectQuantityAdapter extends RecyclerView.Adapter<SelectQuantityAdapter.MyViewHolder> {

    /**
     * Kept by reference, not copied, so changes made to this list elsewhere are seen on the next
     * bind.
     */
    private ArrayList<SelectDrinkModel> selectDrinkModelArrayList;
    OtherDrinksActivity activity;
    private Context context;
    /**
     * Called without a null check when an image is tapped, so it has to be set before the list is
     * shown.
     */
    private SelectDrinkAdapter.OnItemClickListner itemClickListner;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDrinkType;
        ImageView imgDrink;

        private MyViewHolder(View view) {
            super(view);

            imgDrink = view.findViewById(R.id.imgDrink);
            txtDrinkType = view.findViewById(R.id.txtDrinkType);
            txtDrinkType.setTypeface(null, Typeface.BOLD);
        }
    }


    public SelectQuantityAdapter(OtherDrinksActivity activity, ArrayList<SelectDrinkModel> selectDrinkModelArrayList) {
        this.activity = activity;
        this.selectDrinkModelArrayList = selectDrinkModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_drink_item, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        SelectDrinkModel drinkModel = selectDrinkModelArrayList.get(position);

        // Unboxes the Boolean flag, so each model must have it set. True picks the selected
        // drawable and false the unselected one.
        if (drinkModel.getSlected()) {
            holder.imgDrink.setImageResource(drinkModel.getSelectedImagePath());
        } else {
            holder.imgDrink.setImageResource(drinkModel.getUnSelectedImagePath());
        }

        holder.txtDrinkType.setText(drinkModel.getDrinkType());

        // Rebinding replaces this listener. The position it reports is the one captured at bind
        // time.
        holder.imgDrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListner.onItemClick(position, drinkModel.getDrinkType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectDrinkModelArrayList.size();
    }

    public void setOnItemClickListener(SelectDrinkAdapter.OnItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public interface OnItemClickListner {
        void onItemClick(int position, String selectDrinkType);
    }

    // Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // With one type per position, onCreateViewHolder is called separately for each position
        // rather than sharing holders across rows.
        return position;
    }
}
