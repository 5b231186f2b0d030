/*
 * Shows a list of Category rows, each a label and a check box, and reports every user toggle of a
 * box to a listener set through setOnItemClickListener. onBindViewHolder puts the category name
 * and its isSelected flag into the row, then attaches a listener that passes on the new checked
 * state and the row position. The list given to the constructor is kept by reference, not copied.
 */
package com.norsato.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.diagnoseinfo.Category;
import com.norsato.doctor.ContactsDetailsActivityPresenter;

import java.util.List;

public class TargetCategoryAdapter extends RecyclerView.Adapter<TargetCategoryAdapter.ViewHolder> {

    /**
     * Read on every bind and for the count; the adapter never writes to it, so a toggle does not
     * change the Category object itself.
     */
    List<Category> filesList;
    public OnItemClickListener mItemClickListener;
    private ContactsDetailsActivityPresenter uploadDocumentFragPresenter;
    private Context context;

    public TargetCategoryAdapter(ContactsDetailsActivityPresenter uploadDocumentFragPresenter, List<Category> filesList) {
        this.uploadDocumentFragPresenter=uploadDocumentFragPresenter;
        this.filesList=filesList;
    }
    public void setOnItemClickListener(OnItemClickListener mItemClickListener){
        this.mItemClickListener=mItemClickListener;
    }

    // Each position gets its own view type so rows are never recycled into another position
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * viewType is ignored, so every per-position type inflates the same row layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.target_category_item_view, viewGroup, false);
        return new ViewHolder(v);
    }

    public interface OnItemClickListener {
        void onItemClick(boolean isChecked, int pos);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if(filesList!=null){
            Category category=filesList.get(position);
            holder.textTargetCat.setText(category.getCategory());
            // Only an isSelected of "1", in any case, checks the box. Any other value unchecks the
            // box, and a null value throws.
            holder.chkTargetCategroy.setOnCheckedChangeListener(null);
            holder.chkTargetCategroy.setChecked(category.getIsSelected().equalsIgnoreCase("1"));
        }
        // Attached only after setChecked, so restoring the stored state during binding never
        // reaches mItemClickListener. That listener must be set before the user taps a box, since
        // it is called directly.
        holder.chkTargetCategroy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // position is the index into filesList captured when this row was bound.
                mItemClickListener.onItemClick(isChecked,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return filesList.size();
    }

    /**
     * Holds the label and the check box, found by id in the inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar imgProgress;
        private TextView textTargetCat;
        private CheckBox chkTargetCategroy;

        public ViewHolder(View view) {
            super(view);
            textTargetCat = view.findViewById(R.id.textTargetCat);
            chkTargetCategroy = view.findViewById(R.id.chkTargetCategroy);

        }
    }
}
