/*
 * Shows a list of SelectDrinkModel items in a RecyclerView, each as an image above a bold label,
 * and passes taps on the image to the listener given through setOnItemClickListener. The image is
 * chosen per bind from the model's selected flag: the selected drawable when it is true, the
 * unselected one otherwise. The list is kept by reference, so getItemCount and onBindViewHolder
 * always read its current contents.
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

public class SelectDrinkAdapter extends RecyclerView.Adapter<SelectDrinkAdapter.MyViewHolder> {

    private ArrayList<SelectDrinkModel> selectDrinkModelArrayList;
    OtherDrinksActivity activity;
    private Context context;
    /**
     * Must be set before the first tap, because the click handler calls it directly.
     */
    private OnItemClickListner itemClickListner;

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


    public SelectDrinkAdapter(OtherDrinksActivity activity, ArrayList<SelectDrinkModel> selectDrinkModelArrayList) {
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

        // The flag is a Boolean that is unboxed here, so every model in the list needs it set
        // before it is bound.
        if (drinkModel.getSlected()) {
            holder.imgDrink.setImageResource(drinkModel.getSelectedImagePath());
        } else {
            holder.imgDrink.setImageResource(drinkModel.getUnSelectedImagePath());
        }

        holder.txtDrinkType.setText(drinkModel.getDrinkType());

        // A fresh listener is attached on each bind and replaces the previous one on this view. It
        // captures the position and drink type as they were at bind time.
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

    public void setOnItemClickListener(OnItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public interface OnItemClickListner {
        void onItemClick(int position, String selectDrinkType);
    }

    // Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Because the type equals the position, a holder is only reused for the same position.
        // onCreateViewHolder therefore runs at least once for each distinct position shown.
        return position;
    }
}
