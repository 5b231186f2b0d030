package com.norsato.features.measure.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.quickmeasure.QMCompareModel;
import com.norsato.utils.commons.base.views.BaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * RecyclerView adapter for a skin-type comparison list. Each row shows one entry from the main
 * list, with an icon chosen by its selected flag, its name and value, and beside it the value at
 * the same index in the compare list. Taps on the icon go to the listener set through
 * setOnItemClickListener.
 */
public class CompareSkinTypeAdapter extends RecyclerView.Adapter<CompareSkinTypeAdapter.MyViewHolder> {
    private Context context;
    private OnItemClickListner itemClickListner;
    /**
     * Drives the item count. The compare list is read at the same positions, so it must be at
     * least as long.
     */
    private ArrayList<QMCompareModel> qmmodelArrayList;
    private ArrayList<QMCompareModel> compareqmmodelArrayList;
    BaseFragment activity;

    public CompareSkinTypeAdapter(BaseFragment activity, ArrayList<QMCompareModel> qmmodelArrayList, ArrayList<QMCompareModel> compareqmmodelArrayList) {
        this.activity = activity;
        this.qmmodelArrayList = qmmodelArrayList;
        this.compareqmmodelArrayList = compareqmmodelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qm_compare_item, parent, false);
        context = parent.getContext();
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final QMCompareModel qmmodelArrayList;
        qmmodelArrayList = this.qmmodelArrayList.get(position);

        if (qmmodelArrayList.getSlected()) {
            holder.imgSkinType.setImageResource(qmmodelArrayList.getSelectedImagePath());
        } else {
            holder.imgSkinType.setImageResource(qmmodelArrayList.getUnSelectedImagePath());
        }

        holder.txtSkinType.setText(qmmodelArrayList.getSkinType());
        // The "##.#" pattern keeps at most one decimal and drops a trailing zero: 23.46 shows as
        // "23.5" and 7.0 as "7".
        holder.txtSkinValue.setText(String.valueOf(new DecimalFormat("##.#").format(qmmodelArrayList.getSkinValue())));

        holder.txtCompSkinValue.setText(String.valueOf(new DecimalFormat("##.#").format(compareqmmodelArrayList.get(position).getSkinValue())));

        // The tag carries the row's model so that the click handler can read the skin type from
        // the clicked view.
        holder.imgSkinType.setTag(this.qmmodelArrayList.get(position));

        holder.imgSkinType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final QMCompareModel contact = (QMCompareModel) view.getTag();
                // setOnItemClickListener must be called before any tap, otherwise the field is
                // null here.
                itemClickListner.onItemClick(position, contact.getSkinType());

            }
        });
    }

    @Override
    public int getItemCount() {
        return qmmodelArrayList.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSkinType;

        TextView txtSkinType, txtSkinValue, txtCompSkinValue;

        private MyViewHolder(View view) {
            super(view);
            imgSkinType = view.findViewById(R.id.imgSkinType);
            txtSkinType = view.findViewById(R.id.txtSkinType);
            txtSkinValue = view.findViewById(R.id.txtSkinValue);
            txtCompSkinValue = view.findViewById(R.id.txtCompSkinValue);

        }
    }

    public interface OnItemClickListner {
        void onItemClick(int position, String skinType);
    }

    public void setOnItemClickListener(final OnItemClickListner mItemClickListner) {
        this.itemClickListner = mItemClickListner;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }


}
