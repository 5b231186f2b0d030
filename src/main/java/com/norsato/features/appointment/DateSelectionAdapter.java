/*
 * Shows availability days, each row with a weekday and a day of month styled by its status. Each
 * bind first marks days outside the currentDate to lastDate window with status INEGER_FIVE,
 * writing into the shared Availibilty objects, and then picks colours and a border from the status
 * and the selection. A tap on a day with status INEGER_TWO, INEGER_THREE or INEGER_ZERO only shows
 * a toast; any other tap goes with its position to the listener given to setOnItemClickListener.
 */
package com.norsato.features.appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.Availibilty;
import com.norsato.utils.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.StringTokenizer;

public class DateSelectionAdapter extends RecyclerView.Adapter<DateSelectionAdapter.MyViewHolder> {

    private BookClinicAppointment baseView;
    private List<Availibilty> availibiltyList;
    private OnItemClickListener itemClickListner;
    private String currentDate;
    private String lastDate;
    private Context context;
    /**
     * currentDate and lastDate must be in the yyyy-MM-dd form that onBindViewHolder parses;
     * baseView supplies the colours.
     */
    public DateSelectionAdapter(BookClinicAppointment baseview, List<Availibilty> availibilty, String currentDate, String lastDate) {
        this.baseView = baseview;
        availibiltyList = availibilty;
        this.currentDate = currentDate;
        this.lastDate = lastDate;
    }

    /**
     * Must be set before a selectable row is tapped, or that tap throws NullPointerException.
     */
    public void setOnItemClickListener (OnItemClickListener listner){
        this.itemClickListner = listner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_date_selection_item, parent, false);
        // Kept for toasts and drawables in onBindViewHolder, which RecyclerView calls only after
        // it has created a holder.
        context = parent.getContext();
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The pattern has no time part, so the before and after tests compare whole days.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if(availibiltyList.get(position).getDate() == null){
                L.d(getClass().getSimpleName(), "Availibilty date is null");
            }else if(dateFormat.parse(availibiltyList.get(position).getDate()).before(dateFormat.parse(currentDate))){
                availibiltyList.get(position).setStatus(Constants.INEGER_FIVE);
            }else if(dateFormat.parse(availibiltyList.get(position).getDate()).after(dateFormat.parse(lastDate))){
                availibiltyList.get(position).setStatus(Constants.INEGER_FIVE);
            }else{
                L.d(getClass().getSimpleName(), "Current date is less than Last date");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final Availibilty availibilty = availibiltyList.get(position);

        if(availibilty.getDay() != null && !availibilty.getDay().isEmpty()){
            holder.txtDay.setText(availibilty.getDay());
        }else{
            holder.txtDay.setText(Constants.NA);
        }

        if(availibilty.getDate() != null && !availibilty.getDate().isEmpty()){
            // Shows only the third token split on "-", the day in yyyy-MM-dd; a value with fewer
            // than three tokens makes nextToken throw NoSuchElementException, which the catch
            // above does not cover.
            StringTokenizer stringTokenizer = new StringTokenizer(availibilty.getDate(), "-");
            stringTokenizer.nextToken();
            stringTokenizer.nextToken();
            String date = stringTokenizer.nextToken();
            holder.txtDate.setText(date);
        }else{
            holder.txtDate.setText(Constants.NA);
        }

        // INEGER_ONE and INEGER_ZERO set only the background; INEGER_FIVE also disables the row
        // and turns its text white; any other status gets a white background and unselect text. A
        // null status leaves the row as it was inflated.
        if( availibilty.getStatus() != null){
            if(availibilty.getStatus().intValue() == Constants.INEGER_ONE){
                holder.llDateSelection.setBackgroundColor(ContextCompat.getColor(baseView, R.color.light_green_new));
            }else if(availibilty.getStatus().intValue() == Constants.INEGER_ZERO){
                holder.llDateSelection.setBackgroundColor(ContextCompat.getColor(baseView, R.color.light_pink));
            }else if(availibilty.getStatus() == Constants.INEGER_FIVE){
                // A disabled view does not run its click listener, so days marked INEGER_FIVE
                // never reach the listener below.
                holder.llDateSelection.setEnabled(false);
                holder.llDateSelection.setBackgroundColor(ContextCompat.getColor(baseView, R.color.day_month_week_bg_color_new));
                holder.txtDate.setTextColor(ContextCompat.getColor(baseView, R.color.white));
                holder.txtDay.setTextColor(ContextCompat.getColor(baseView, R.color.white));
            }
            else{
                holder.llDateSelection.setBackgroundColor(ContextCompat.getColor(baseView, R.color.white));
                holder.txtDate.setTextColor(ContextCompat.getColor(baseView, R.color.unselect));
                holder.txtDay.setTextColor(ContextCompat.getColor(baseView, R.color.unselect));
            }
        }else{
            L.d(getClass().getSimpleName(), "Availibilty Status:-" + availibilty.getStatus());
        }

        // A selected day gets the grey border, every other day the white one.
        if(availibilty.isSelected()){
            holder.relBoarder.setBackground(context.getResources().getDrawable(R.drawable.time_gray_boarder));
        }else{
            holder.relBoarder.setBackground(context.getResources().getDrawable(R.drawable.time_white_boarder));
        }

        holder.llDateSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at tap time, so a change to it after binding still counts.
                if(availibilty.getStatus() != null && availibilty.getStatus()==Constants.INEGER_TWO){
                    Toast.makeText(context, R.string.str_doctor_not_available, Toast.LENGTH_LONG).show();
                }else if(availibilty.getStatus() != null && availibilty.getStatus()==Constants.INEGER_THREE){
                    Toast.makeText(context, R.string.str_doctor_on_leave, Toast.LENGTH_LONG).show();
                }else if(availibilty.getStatus() != null && availibilty.getStatus().intValue() == Constants.INEGER_ZERO){
                    Toast.makeText(context, R.string.str_no_slots_available, Toast.LENGTH_LONG).show();
                }else{
                    itemClickListner.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return availibiltyList.size();
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the same position; the disabled state and text colours, which no branch resets,
     * therefore never carry over to another day.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDay,txtDate;
        LinearLayout llDateSelection;
        RelativeLayout relBoarder;

        private MyViewHolder(View v) {
            super(v);

            txtDate = v.findViewById(R.id.txtDate);
            txtDay = v.findViewById(R.id.txtDay);
            llDateSelection = v.findViewById(R.id.llDateSelection);
            relBoarder = v.findViewById(R.id.relBoarder);
        }
    }

    /**
     * Receives the adapter position of a tapped day that passed the status checks.
     */
    interface OnItemClickListener {

        void onItemClick(View view, int position);

    }
}
