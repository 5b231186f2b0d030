/*
 * Shows the issue types as RecyclerView rows, each with a label and a circular icon. The icon
 * image is chosen by matching the issue-type text, ignoring case, against six fixed names. The
 * border is pink for the selected item and white otherwise. Tapping an icon toggles that item,
 * clears every other item, redraws all rows and reports the new state to the registered listener.
 * The adapter works on the list passed to its constructor, so its flag changes are visible to
 * whoever holds that list.
 */
package com.norsato.features.consult.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.categories.CategoriesModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CatgoriesAdapter extends RecyclerView.Adapter<CatgoriesAdapter.ViewHolder> {

    private Context context;
    /**
     * Must be set through setOnItemClickListener before the first icon tap, because the click
     * handler calls it without checking.
     */
    public OnItemClickListener mItemClickListener;

    /**
     * selected is the tapped item's flag after toggling, and position is its index in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(boolean selected, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * getItemCount reads its size directly, so the constructor needs a non-null list.
     */
    private List<CategoriesModel> categoriesModelList;

    public CatgoriesAdapter(Context context, List<CategoriesModel> categoriesModelList) {
        this.context = context;
        this.categoriesModelList = categoriesModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_item_list, null);
        RecyclerView.ViewHolder vh = new ViewHolder(v);
        return (ViewHolder) vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (categoriesModelList != null) {

            final CategoriesModel categoriesModel = categoriesModelList.get(position);

            holder.txtCatgories.setText(categoriesModel.getIssueType());

            // Names match ignoring case, so "oil & pore" takes the third branch and gets
            // ex_cl_icon. A name matching none of the six leaves the icon as the layout inflates
            // it.
            if (categoriesModel.getIssueType().equalsIgnoreCase("Whitening and Spots")) {
                // Each branch uses the same image and a border width of 4 in both states; only the
                // border colour, pink or white, shows the selection.
                if (categoriesModel.isSelected()) {
                    holder.imgCatgories.setBorderColor(ContextCompat.getColor(context, R.color.color_pink));
                    holder.imgCatgories.setBorderWidth(4);
                    holder.imgCatgories.setImageResource(R.drawable.cl_cl_icon);
                } else {
                    holder.imgCatgories.setBorderColor(ContextCompat.getColor(context, R.color.white));
                    holder.imgCatgories.setBorderWidth(4);
                    holder.imgCatgories.setImageResource(R.drawable.cl_cl_icon);
                }
            } else if (categoriesModel.getIssueType().equalsIgnoreCase("Moisturizing")) {
                if (categoriesModel.isSelected()) {
                    holder.imgCatgories.setBorderColor(ContextCompat.getColor(context, R.color.color_pink));
                    holder.imgCatgories.setBorderWidth(4);
                    holder.imgCatgories.setImageResource(R.drawable.drop_cl_icon);
                } else {
                    holder.imgCatgories.setBorderColor(ContextCompat.getColor(context, R.color.white));
                    holder.imgCatgories.setBorderWidth(4);
                    holder.imgCatgories.setImageResource(R.drawable.drop_cl_icon);
                }
            } else if (categoriesModel.getIssueType().equalsIgnoreCase("Oil & Pore")) {
                if (categoriesModel.isSelected()) {
                    holder.imgCatgories.setBorderColor(ContextCompat.getColor(context, R.color.color_pink));
                    holder.imgCatgories.setBorderWidth(4);
                    holder.imgCatgories.setImageResource(R.drawable.ex_cl_icon);
                } else {
                    holder.imgCatgories.setBorderColor(ContextCompat.getColor(context, R.color.white));
                    holder.imgCatgories.setBorderWidth(4);
                    holder.imgCatgories.setImageResource(R.drawable.ex_cl_icon);
                }
            } else if (categoriesModel.getIssueType().equalsIgnoreCase("Anti-Aging")) {
                if (categoriesModel.isSelected()) {
                    holder.imgCatgories.setBorderColor(ContextCompat.getColor(context, R.color.color_pink));
                    holder.imgCatgories.setBorderWidth(4);
                    holder.imgCatgories.setImageResource(R.drawable.boy_cl_icon);
                } else {
                    holder.imgCatgories.setBorderColor(ContextCompat.getColor(context, R.color.white));
                    holder.imgCatgories.setBorderWidth(4);
                    holder.imgCatgories.setImageResource(R.drawable.boy_cl_icon);
                }
            } else if (categoriesModel.getIssueType().equalsIgnoreCase("Sensitive Skin")) {
                if (categoriesModel.isSelected()) {
                    holder.imgCatgories.setBorderColor(ContextCompat.getColor(context, R.color.color_pink));
                    holder.imgCatgories.setBorderWidth(4);
                    holder.imgCatgories.setImageResource(R.drawable.chilli_cl_icon);
                } else {
                    holder.imgCatgories.setBorderColor(ContextCompat.getColor(context, R.color.white));
                    holder.imgCatgories.setBorderWidth(4);
                    holder.imgCatgories.setImageResource(R.drawable.chilli_cl_icon);
                }
            } else if (categoriesModel.getIssueType().equalsIgnoreCase("Others")) {
                if (categoriesModel.isSelected()) {
                    holder.imgCatgories.setBorderColor(ContextCompat.getColor(context, R.color.color_pink));
                    holder.imgCatgories.setBorderWidth(4);
                    holder.imgCatgories.setImageResource(R.drawable.unselect_other);
                } else {
                    holder.imgCatgories.setBorderColor(ContextCompat.getColor(context, R.color.white));
                    holder.imgCatgories.setBorderWidth(4);
                    holder.imgCatgories.setImageResource(R.drawable.unselect_other);
                }
            }


            // Toggle this item and clear the selection of all others (single choice)
            holder.imgCatgories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // categoriesModel is the object at this position, so tapping an already
                    // selected item deselects it and leaves nothing selected.
                    categoriesModelList.get(position).setSelected(!categoriesModel.isSelected());

                    // Enforces at most one selected item, e.g. tapping row 2 while row 0 is
                    // selected leaves only row 2 selected.
                    for (int i = 0; i < categoriesModelList.size(); i++) {
                        if (i != position) {
                            categoriesModelList.get(i).setSelected(false);
                        }
                    }
                    // Rebinds every row, so the previously selected row loses its pink border.
                    notifyDataSetChanged();
                    // Called after the redraw, with the flag as it stands after the toggle.
                    mItemClickListener.onItemClick(categoriesModel.isSelected(), position);

                }
            });

        }

    }

    @Override
    public int getItemCount() {

        return categoriesModelList.size();

    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only at its
     * own position and onCreateViewHolder runs at least once per row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtCatgories;
        private CircleImageView imgCatgories;

        /**
         * Looks up the label and icon views once per holder, so binding does not search the view
         * tree again.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            this.txtCatgories = convertView.findViewById(R.id.txtCatgories);
            this.imgCatgories = convertView.findViewById(R.id.imgCatgories);
        }
    }


}
