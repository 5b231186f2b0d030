/*
 * Shows a list of QMCompareModel rows in a RecyclerView. Each row has a skin-type image, a name, a
 * value and a result label whose view and colour depend on the result text. The adapter keeps the
 * list passed to its constructor. It captures a Context when inflating a row, uses it for colours
 * when binding, and forwards image taps to a listener set through setOnItemClickListener. Because
 * getItemViewType returns the position, every row has its own view type, so a holder is only ever
 * rebound to the position it was created for.
 */
package com.norsato.features.measure.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.quickmeasure.QMCompareModel;
import com.norsato.utils.commons.base.views.BaseFragment;
import com.norsato.utils.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SkinResultAdapter extends RecyclerView.Adapter<SkinResultAdapter.MyViewHolder> {

    private ArrayList<QMCompareModel> qmmodelArrayList;
    BaseFragment activity;
    private Context context;
    /**
     * Optional; while it is null, taps do nothing past Util.preventTwoClick.
     */
    private OnItemClickListner itemClickListner;

    public interface OnItemClickListner {
        void onItemClick(int pos, String skinType);
    }

    public SkinResultAdapter(BaseFragment activity, ArrayList<QMCompareModel> qmmodelArrayList) {
        this.activity = activity;
        this.qmmodelArrayList = qmmodelArrayList;
    }

    @Override
    public SkinResultAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qm_skintype_item, parent, false);
        // Kept for the ContextCompat colour lookups in onBindViewHolder, which RecyclerView only
        // calls after a holder has been created.
        this.context = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SkinResultAdapter.MyViewHolder holder, final int position) {
        final QMCompareModel model = qmmodelArrayList.get(position);

        // getSlected chooses between the two image resources the model carries.
        if (model.getSlected()) {
            holder.imgSkinType.setImageResource(model.getSelectedImagePath());
        } else {
            holder.imgSkinType.setImageResource(model.getUnSelectedImagePath());
        }
        holder.txtSkinType.setText(model.getSkinType());
        holder.txtSkinType.setTypeface(null, Typeface.BOLD);

        // getSkinResult() must not be null, because equalsIgnoreCase is called on it.
        // STR_EXCELLENT and STR_GOOD both use txtSkinResult in circlegreen, and STR_AVEREGE uses
        // the separate txtSkinResultAvg in circleyellow. Any other text changes neither label, so
        // both keep their layout state.
        if (model.getSkinResult().equalsIgnoreCase(Constants.STR_EXCELLENT)
                || model.getSkinResult().equalsIgnoreCase(Constants.STR_GOOD)) {
            // Hiding the other label each time leaves exactly one result view visible in the two
            // matched cases.
            holder.txtSkinResultAvg.setVisibility(View.GONE);
            holder.txtSkinResult.setVisibility(View.VISIBLE);
            if (model.getSkinResult().equalsIgnoreCase(Constants.STR_EXCELLENT)) {
                holder.txtSkinResult.setTextColor(ContextCompat.getColor(context, R.color.circlegreen));
            } else {
                holder.txtSkinResult.setTextColor(ContextCompat.getColor(context, R.color.circlegreen));
            }
            holder.txtSkinResult.setTypeface(null, Typeface.BOLD);
            holder.txtSkinResult.setText(model.getSkinResult());
        } else if (model.getSkinResult().equalsIgnoreCase(Constants.STR_AVEREGE)) {
            holder.txtSkinResult.setVisibility(View.GONE);
            holder.txtSkinResultAvg.setVisibility(View.VISIBLE);
            holder.txtSkinResultAvg.setTypeface(null, Typeface.BOLD);
            holder.txtSkinResultAvg.setText(model.getSkinResult());
            holder.txtSkinResultAvg.setTextColor(ContextCompat.getColor(context, R.color.circleyellow));

        }

        holder.txtSkinValue.setTypeface(null, Typeface.BOLD);
        // The "##.#" pattern keeps at most one fractional digit and drops a zero fraction: 12.34
        // gives "12.3", 7.0 gives "7", and 123.4 stays "123.4" because the integer part is not
        // capped.
        holder.txtSkinValue.setText(String.valueOf(new DecimalFormat("##.#").format(model.getSkinValue())));

        // The row's model is stored as the image's tag so the click handler can read it back from
        // the tapped view.
        holder.imgSkinType.setTag(qmmodelArrayList.get(position));
        holder.imgSkinType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                QMCompareModel qmCompareModel = (QMCompareModel) view.getTag();
                if (itemClickListner != null) {
                    // position is the index this row was bound with, captured by the final
                    // parameter, not a fresh lookup at click time.
                    itemClickListner.onItemClick(position, qmCompareModel.getSkinType());
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Reads the caller's list each time, so changes the caller makes to that list count once
        // the adapter is notified.
        return qmmodelArrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgSkinType;
        TextView txtSkinType, txtSkinValue, txtSkinResult, txtSkinResultAvg;

        private MyViewHolder(View v) {
            super(v);

            this.imgSkinType = v.findViewById(R.id.imgSkinType);
            this.txtSkinType = v.findViewById(R.id.txtSkinType);
            this.txtSkinValue = v.findViewById(R.id.txtSkinValue);
            this.txtSkinResult = v.findViewById(R.id.txtSkinResult);
            this.txtSkinResultAvg = v.findViewById(R.id.txtSkinResultAvg);

        }


    }

    public void setOnItemClickListener(OnItemClickListner itemClickListener) {
        this.itemClickListner = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means RecyclerView never recycles a holder across
        // rows, so every row is inflated once.
        return position;
    }
}
