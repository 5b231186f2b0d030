/*
 * Shows DiagnoseRetroModel names on cards and reports a tap, with the row position, to an
 * OnClickRecyclerView set through setmOnClickRecyclerView. The list given to the constructor is
 * kept by reference, so addItem and removeAt change it in place.
 */
package com.norsato.doctor.adapter.diagnose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.doctor.model.diagnose.DiagnoseRetroModel;
import com.norsato.features.enhancementfeature.fragment.OnClickRecyclerView;

import java.util.List;

public class TemplateListAdapter extends RecyclerView.Adapter<TemplateListAdapter.MyViewHolder> {

    public List<DiagnoseRetroModel> mDiagnoseRetroModels;
    private List<DiagnoseRetroModel> mGlobleList;
    private OnClickRecyclerView mOnClickRecyclerView;
    private String searchText = "";

    public TemplateListAdapter(List<DiagnoseRetroModel> diagnoseRetroModels) {
        this.mDiagnoseRetroModels = diagnoseRetroModels;
        this.mGlobleList = diagnoseRetroModels;
    }

    public void setmOnClickRecyclerView(OnClickRecyclerView mOnClickRecyclerView) {
        this.mOnClickRecyclerView = mOnClickRecyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Rebinds from position onward so the card listeners below the removed row capture their new
     * positions. For example, removing index 0 of three items makes the former index 1 row report
     * 0.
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
        this.mDiagnoseRetroModels.add(diagnoseRetroModel);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Every row uses the same layout, since getItemViewType keeps the default single type.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.template_recycler_list, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final DiagnoseRetroModel diagnoseRetroModel = mDiagnoseRetroModels.get(position);
        // A null entry binds nothing, so a recycled row keeps its previous text and listener.
        if (diagnoseRetroModel != null) {
            String jsonString = diagnoseRetroModel.getName();
            holder.heading.setText(jsonString);

            holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener must be set before the first tap; position is the index
                    // captured at bind time.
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
        private CardView cardViewMain;

        public MyViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.heading);
            cardViewMain = view.findViewById(R.id.card_view_main);
        }
    }


}
