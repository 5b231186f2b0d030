/*
 * Shows a removable list of PlanObj rows, each with the plan name and an image that
 * Utilities.getPlanImage picks from the plan id. Tapping a row's cross button sends the row's
 * current position to the registered OnItemClickListener. A caller can answer by calling
 * deleteItem, which removes the entry from the shared list and animates the removal. getData
 * exposes that same list, so it reflects every deletion.
 */
package com.norsato.features.enhancementfeature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.features.enhancementfeature.model.PlanObj;
import com.norsato.utils.util.Utilities;

import java.util.ArrayList;

/**
 * <p>
 * to enable the list of product shown in RecyclerView
 */
public class EnhacnemetProductAadpter extends RecyclerView.Adapter<EnhacnemetProductAadpter.ViewHolder> {
    /**
     * Shared with the caller by reference; deleteItem changes it directly.
     */
    ArrayList<PlanObj> planObjArrayList;
    public OnItemClickListener mItemClickListener;

    private Context context;

    /**
     * parameterlised constructor initialize all the data
     *
     * @param itemList list of plans to show
     */
    public EnhacnemetProductAadpter(ArrayList<PlanObj> itemList) {
        planObjArrayList = itemList;
    }

    /**
     * Removes first and then notifies, so the adapter's count already matches when RecyclerView
     * lays out the removal. An out-of-range position throws from remove, the exception is caught
     * and printed, and nothing is notified.
     */
    public void deleteItem(int position) {
        try {
            planObjArrayList.remove(position);
            notifyItemRemoved(position);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public ArrayList<PlanObj> getData() {
        return planObjArrayList;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.enhancemntroducts, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int positionadd) {
        PlanObj planObj = planObjArrayList.get(positionadd);
        viewHolder.product_text.setText(planObj.getName());
        viewHolder.productimage.setImageResource(Utilities.getPlanImage(planObj.getId()));
        viewHolder.cross_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind goes stale once earlier rows are deleted, so the
                // position is read at click time instead. NO_POSITION means the row is being
                // removed or is not yet laid out.
                int currentPosition = viewHolder.getAdapterPosition();
                if (mItemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    // Passes the row's current adapter position.
                    mItemClickListener.onItemClick(currentPosition);
                }

            }
        });
    }

    @Override
    public int getItemCount() {

        return planObjArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so holders are reused only for the same position.
        return position;
    }


    public interface OnItemClickListener {
        /**
         * item is the row's adapter position at the moment of the tap.
         */
        void onItemClick(int item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView product_text;
        private ImageView productimage;
        private ImageView cross_btn;

        public ViewHolder(View view) {
            super(view);
            product_text = view.findViewById(R.id.product_text);
            productimage = view.findViewById(R.id.product_image);
            cross_btn = view.findViewById(R.id.cross_btn);
            product_text.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(product_text, "FONT_REGULAR");
        }
    }
}
