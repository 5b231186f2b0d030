/*
 * Shows a list of DiagnoseRetroModel names, each with a remove icon whose tap is reported with the
 * row position to an OnClickRecyclerView set through setmOnClickRecyclerView. A tap only reports
 * the position; a row goes away only when removeAt is called. The list is held by reference, so
 * addItem and removeAt change the caller's list too.
 */
package com.norsato.doctor.adapter.diagnose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.doctor.model.diagnose.DiagnoseRetroModel;
import com.norsato.features.enhancementfeature.fragment.OnClickRecyclerView;

import java.util.List;

public class DiagnoseListAdapter extends RecyclerView.Adapter<DiagnoseListAdapter.MyViewHolder> {

    public List<DiagnoseRetroModel> mDiagnoseRetroModels;
    private OnClickRecyclerView mOnClickRecyclerView;

    public DiagnoseListAdapter(List<DiagnoseRetroModel> diagnoseRetroModels) {
        this.mDiagnoseRetroModels = diagnoseRetroModels;
    }

    public void setmOnClickRecyclerView(OnClickRecyclerView mOnClickRecyclerView) {
        this.mOnClickRecyclerView = mOnClickRecyclerView;
    }

    /**
     * Delegates to the default, so all rows share one view type and recycle into any position.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * notifyItemRangeChanged rebinds the rows from position onward, so their remove icons capture
     * the shifted positions. For example, removing index 1 of four items rebinds the former index
     * 2 row at 1, and its tap then reports 1.
     */
    public void removeAt(int position) {
        mDiagnoseRetroModels.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDiagnoseRetroModels.size());
    }

    /**
     * Appends at the end and rebinds every row.
     */
    public void addItem(DiagnoseRetroModel diagnoseRetroModel) {
        mDiagnoseRetroModels.add(diagnoseRetroModel);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.diagnose_recycler_list, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final DiagnoseRetroModel diagnoseRetroModel = mDiagnoseRetroModels.get(position);

        // A null entry binds nothing, so a recycled row keeps its previous text and click handler.
        if(diagnoseRetroModel !=null){
            holder.heading.setText(diagnoseRetroModel.getName());

            holder.removIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the bind-time position; the listener must be set before the first
                    // tap.
                    mOnClickRecyclerView.onClickOfRecyclerView(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mDiagnoseRetroModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView heading;
        private ImageView removIcon;

        public MyViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.heading);
            removIcon = view.findViewById(R.id.remove_icon);
        }
    }

}
