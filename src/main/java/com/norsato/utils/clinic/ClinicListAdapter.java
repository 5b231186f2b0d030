/*
 * Lists clinics from ResponseModelC, showing each clinic's code in parentheses alongside its name,
 * and reports a tapped clinic's code through OnItemClickInterface. mGlobleList keeps the full list
 * while mList holds the rows on display. filter rebuilds mList from the full list on each call, so
 * a query can both narrow and widen the results.
 */
package com.norsato.utils.clinic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ClinicListAdapter extends RecyclerView.Adapter<ClinicListAdapter.SimpleViewHolder> {
    private BaseActivity mContext;
    private List<ResponseModelC> mList;
    /**
     * Starts as the same list object as mList; filter only ever replaces mList, so this stays the
     * source for every new query.
     */
    private List<ResponseModelC> mGlobleList;
    private String searchText = "";
    private ClinicListAdapter.OnItemClickInterface mOnItemClickInterface;

    public interface OnItemClickInterface {
        public void onItemClick(String clinicCode);
    }

    public ClinicListAdapter(BaseActivity context, List<ResponseModelC> clinics) {
        this.mContext = context;
        this.mList = clinics;
        this.mGlobleList = clinics;

    }
    public void setOnItemClickInterface(ClinicListAdapter.OnItemClickInterface onItemClickInterface) {
        mOnItemClickInterface = onItemClickInterface;
    }
    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clinic_list_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int pos) {
        final ResponseModelC clinic = mList.get(pos);
        // The view held in tvName gets the code, e.g. code "K12" shows as "(K12)", and the view
        // held in clinic_code gets the name.
        holder.tvName.setText("" + "(" + clinic.getCcode() + ")");
        holder.clinic_code.setText(clinic.getName());
        holder.main_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing.
                if (mOnItemClickInterface != null) {
                    mOnItemClickInterface.onItemClick(clinic.getCcode());
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }


 /**
  * Matches ignore case on either name or code. "CL" becomes "cl" and keeps a clinic named "Main
  * Clinic"; an empty query keeps every clinic, since any string contains "".
  */
 public void filter(String charText) {

     charText = charText.toLowerCase();
     List<ResponseModelC> tempList = new ArrayList<ResponseModelC>();

     for (ResponseModelC item : mGlobleList) {
         if (item.getName().toLowerCase()
                 .contains(charText) || item.getCcode().toLowerCase().contains(charText)) {
             tempList.add(item);
         }
     }
     mList = tempList;
     notifyDataSetChanged();
 }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView clinic_code;
        LinearLayout main_view;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.clinic_name);
            clinic_code = itemView.findViewById(R.id.clinic_code);
            main_view = itemView.findViewById(R.id.main_view);

            // Text size and font are set once when the holder is created, not on each bind.
            tvName.setTextSize(Utilities.pixelsToSp(16.0F));
            Utilities.setFont(tvName, "FONT_REGULAR");
            clinic_code.setTextSize(Utilities.pixelsToSp(16.0F));
            Utilities.setFont(clinic_code, "FONT_REGULAR");
        }
    }

}
