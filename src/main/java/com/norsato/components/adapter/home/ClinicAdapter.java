/*
 * Lists clinics in a RecyclerView, showing each name followed by " : " and an underlined phone
 * number that opens the dialer when tapped. onBindViewHolder fills both fields from the CInfo at
 * that position and puts Constants.NA in place of a null or empty value. The dial intent is
 * started through the activity given to the constructor.
 */
package com.norsato.components.adapter.home;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.cliniclist.Response;
import com.norsato.features.home.CInfo;
import com.norsato.utils.commons.base.views.BaseActivity;

import java.util.List;

public class ClinicAdapter extends RecyclerView.Adapter<ClinicAdapter.ViewHolder> {

    private BaseActivity activity;
    private List<CInfo> responseList;
    public OnItemClickListener mItemClickListener;

    public ClinicAdapter(BaseActivity clinicListActivity, List<CInfo> responseList) {
        this.activity=clinicListActivity;
        this.responseList = responseList;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent applies the layout root's XML layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clinic_list_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,int position) {
        final CInfo response = responseList.get(position);
        if(response.getName()!=null && ! response.getName().isEmpty()){
            // A non-empty name gets a " : " suffix, so "North" shows as "North : ".
            holder.clinic_name_view.setText(response.getName()+" : ");
        }else {
            holder.clinic_name_view.setText(Constants.NA);
        }

        if(response.getPhoneNumber()!=null && ! response.getPhoneNumber().isEmpty()){
            holder.phone_num_txt.setText(response.getPhoneNumber());
        }else {
            holder.phone_num_txt.setText(Constants.NA);
        }

        // OR-ing keeps the existing paint flags and adds the underline, even when the text is
        // Constants.NA.
        holder.phone_num_txt.setPaintFlags(holder.phone_num_txt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.phone_num_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the shown number; a missing number does nothing.
                if (response.getPhoneNumber() == null || response.getPhoneNumber().isEmpty()) {
                    return;
                }
                // ACTION_DIAL only opens the dialer and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", holder.phone_num_txt.getText().toString(), null));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return responseList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the row it was made
        // for.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView clinic_name_view;
        private TextView phone_num_txt;

        public ViewHolder(View itemView) {
            super(itemView);
            clinic_name_view = itemView.findViewById(R.id.clinic_name_view);
            phone_num_txt = itemView.findViewById(R.id.phone_num_txt);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives a clinic Response, which is a different type from the CInfo items this adapter
         * binds.
         */
        public void onItemClick(int position, Response model);
    }
}
