/*
 * Binds a list of Date values to day cards, each showing a short weekday name and the day of the
 * month, and reports a tap on a card through a listener together with that card's position. The
 * caller passes the list in the constructor and registers the listener with
 * setOnItemClickListener. The adapter keeps no selection state of its own.
 */
package com.norsato.features.doctor.appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.util.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AppointDateSelectionAdapter extends
        RecyclerView.Adapter<AppointDateSelectionAdapter.MyViewHolder> {

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtDate,txtDay;
        LinearLayout llDateSelection;
        RelativeLayout relBoarder;
        /**
         * The holder looks up its four views and applies the font once, so binding only has to set
         * text and the click listener.
         */
        private MyViewHolder(View itemView) {
            super(itemView);

            txtDate = itemView.findViewById(R.id.txtDate);
            txtDay = itemView.findViewById(R.id.txtDay);
            llDateSelection = itemView.findViewById(R.id.llDateSelection);
            relBoarder = itemView.findViewById(R.id.relBoarder);
            Utilities.setFontStyleInTextTwo(itemView.getContext(),txtDate,"swiss_round");
            Utilities.setFontStyleInTextTwo(itemView.getContext(),txtDay,"swiss_round");
        }
    }

    private OnItemClickListener itemClickListner;
    /**
     * The list is held by reference and not copied, so changes the caller makes show up only after
     * a notify call.
     */
    private ArrayList<Date> allDays;

    public AppointDateSelectionAdapter(ArrayList<Date> allDays) {
        this.allDays = allDays;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    @Override
    public AppointDateSelectionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_date_selection_item_appo, parent, false);
        return new AppointDateSelectionAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AppointDateSelectionAdapter.MyViewHolder holder, final int position) {
           final Context context = holder.itemView.getContext();
           Date dateResponse = allDays.get(position);
           // Calendar uses the default time zone. A Wednesday the 5th gives a DAY_OF_WEEK of 4,
           // which goes to shortcurrentDay, and a DATE of 5, which becomes the text "5" in txtDay.
           Calendar cal = Calendar.getInstance();
           cal.setTime(dateResponse);
           String day = Utilities.shortcurrentDay(cal.get(Calendar.DAY_OF_WEEK));
           holder.txtDate.setText(day);
           holder.txtDay.setText(String.valueOf(cal.get(Calendar.DATE)));
           // The listener is set again on every bind so that it captures the position this holder
           // now shows.
           holder.llDateSelection.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   itemClickListner.onItemClick(view, position);
               }
           });


    }

    @Override
    public int getItemCount() {
        return allDays.size();
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
