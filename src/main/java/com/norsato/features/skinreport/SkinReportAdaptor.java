/*
 * Shows previous skin reports in a RecyclerView, one row per report with its title and date-time
 * text. The constructor takes the response list out of a PreviousReportList once.
 * onCreateViewHolder inflates a row, ViewHolder caches its two text views, and onBindViewHolder
 * fills them by position.
 */
package com.norsato.features.skinreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.skinreport.PreviousReportList;
import com.norsato.components.model.skinreport.Response;

import java.util.List;

public class SkinReportAdaptor extends RecyclerView.Adapter<SkinReportAdaptor.ViewHolder> {
    private List<Response> reportList;
    private Context mContext;
    private PreviousReportList skinReport;

    /**
     * Caches the row's two text views so that binding does not repeat the findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView txtTitle;
        public TextView txtTime;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            txtTitle = v.findViewById(R.id.previous_list_title);
            txtTime = v.findViewById(R.id.previous_list_time);
        }
    }

    public SkinReportAdaptor(Context mContext, PreviousReportList skinreport) {
        this.mContext = mContext;
        this.skinReport = skinreport;
        // The list reference is captured once here, and the row count and binding both read from
        // it. The presenter builds a new adaptor for each load instead of updating this one.
        this.reportList = skinReport.getResponse();
    }


    @Override
    public SkinReportAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves it to RecyclerView to attach the row to the
        // parent.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.previouslist_row_layout, parent, false);
        return new SkinReportAdaptor.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SkinReportAdaptor.ViewHolder holder, int position) {
        // Position indexes straight into reportList, so it stays within getItemCount. The
        // date-time and title strings are shown as they arrive, with no formatting.
        final String time = reportList.get(position).getDatetime();
        final String title = reportList.get(position).getTitle();
        holder.txtTitle.setText(title);
        holder.txtTime.setText(time);
    }

    @Override
    public int getItemCount() {
        return reportList.size();
    }
}
