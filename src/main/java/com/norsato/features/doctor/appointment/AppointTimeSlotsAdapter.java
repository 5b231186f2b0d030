/*
 * Lays out one row per time slot from a list of Datum records, each holding a start time in epoch
 * seconds, an availability flag and the appointments booked in it. A row takes one of three
 * states: not available, available and empty, or filled with one card per appointment. Two
 * listeners carry taps out: one gets the Appoint behind a tapped card, the other gets the Datum
 * behind a tapped open row. Both listeners are optional and are checked for null when the tap
 * happens.
 */
package com.norsato.features.doctor.appointment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.features.doctor.appointment.model.Appoint;
import com.norsato.features.doctor.appointment.model.Datum;
import com.norsato.utils.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AppointTimeSlotsAdapter extends
        RecyclerView.Adapter<AppointTimeSlotsAdapter.MyViewHolder> {

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtDate,avaiblityTxt;
        LinearLayout slots_view,topView;
        private MyViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.time_slot_txt);
            avaiblityTxt = itemView.findViewById(R.id.avaiblity_txt);
            slots_view = itemView.findViewById(R.id.slots_view);
            topView = itemView.findViewById(R.id.topView);
        }
    }

    /**
     * The list is kept by reference, so the caller has to call a notify method after changing it.
     */
    private List<Datum> allSlots;
    private OnItemClickListenerAppointment itemClickListner;
    private OnAvailableSlotClickListener onAvailableSlotClickListener;

    public AppointTimeSlotsAdapter(List<Datum> allDays) {
        this.allSlots = allDays;
    }

    /**
     * Both listener interfaces are package-private, so only classes in this package can implement
     * them.
     */
    interface OnItemClickListenerAppointment {
        void onItemClick(View view, Appoint appoint);
    }

    interface OnAvailableSlotClickListener{
        void onItemClick(Datum datum);
    }

    public void setOnItemClickListener(final OnItemClickListenerAppointment itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public void setOnAvailableSlotClickListener(final OnAvailableSlotClickListener onAvailableSlotClickListener) {
        this.onAvailableSlotClickListener = onAvailableSlotClickListener;
    }

    @Override
    public AppointTimeSlotsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item Layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.day_time_slot_item, parent, false);
        return new AppointTimeSlotsAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AppointTimeSlotsAdapter.MyViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        final Datum datum = allSlots.get(position);
        Integer time = datum.getTime();

        // The time is in seconds. Multiplying by the long 1000L keeps a value such as
        // 1,800,000,000 s from overflowing int when it is turned into milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000L);

        // Formatted as 12-hour time in the default zone and locale, so "09:30 AM" becomes "09:30
        // am". In a locale whose marker is not AM or PM, the text stays as formatted.
        String newFormat = new SimpleDateFormat("hh:mm a",
                Locale.getDefault()).format(calendar.getTime());
        holder.txtDate
                .setText(newFormat.replace("AM","am").replace("PM","pm"));
        // An Avbl of "0" marks the slot closed: the cards are hidden, the background is grey and
        // the row click is cleared, so a rebound holder can't keep a listener from an earlier
        // bind.
        if(datum.getAvbl().equalsIgnoreCase("0")) {
            holder.slots_view.setVisibility(View.GONE);
            holder.avaiblityTxt.setVisibility(View.VISIBLE);
            holder.avaiblityTxt.setText(R.string.not_available_str);
            holder.topView.setBackgroundColor(Color.parseColor("#ededed"));
            holder.itemView.setOnClickListener(null);
        } else {
            // Every open slot gets the lighter background, whether or not it has appointments.
            holder.topView.setBackgroundColor(Color.parseColor("#f7f7f7"));
            if(datum.getAppoint().size()>0){
                holder.avaiblityTxt.setVisibility(View.GONE);
                holder.slots_view.setVisibility(View.VISIBLE);
                // Cards from an earlier bind of this holder are removed first, otherwise a rebind
                // would append a second set.
                holder.slots_view.removeAllViews();
                // inflater service
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);

                // One card is inflated per appointment and filled in place.
                for (int i = 0; i < datum.getAppoint().size(); i++) {

                    // inflate resource
                    View v = inflater.inflate(
                            R.layout.appointment_slot_item, null);

                    final Appoint appoint  = datum.getAppoint().get(i);

                    TextView title_txt = v.findViewById(R.id.title_txt);
                    TextView purpose_txt = v.findViewById(R.id.purpose_txt);
                    TextView add_notes_txt = v.findViewById(R.id.add_notes_txt);
                    TextView sName_txt = v.findViewById(R.id.sName_txt);
                    ImageView newImg = v.findViewById(R.id.new_icon);
                    ImageView onlineImg = v.findViewById(R.id.online_icon);

                    Utilities.setFontStyleInTextTwo(context,title_txt,"swiss_round");

                    // An empty title, purpose, notes or name each shows "NA" instead of a blank
                    // field.
                    String title = appoint.getTitle().toString();
                    if(title.isEmpty()) title = "NA";
                    title_txt.setText(title);

                    String purpose = appoint.getPurpose();
                    if(purpose.isEmpty()) purpose = "NA";
                    purpose_txt.setText(purpose);

                    String addNotes = appoint.getAddNotes().toString();
                    if(addNotes.isEmpty()) addNotes = "NA";
                    add_notes_txt.setText(addNotes);

                    String sName = appoint.getsName();
                    if(sName.isEmpty()) sName = "NA";
                    sName_txt.setText(sName);

                    // The new and online icons show only when the matching field is "1", ignoring
                    // case, and are hidden otherwise, so a reused card never keeps a stale icon.
                    if(appoint.getIsNew().equalsIgnoreCase("1"))
                        newImg.setVisibility(View.VISIBLE);
                    else
                        newImg.setVisibility(View.GONE);

                    if(appoint.getOnline().equalsIgnoreCase("1"))
                        onlineImg.setVisibility(View.VISIBLE);
                    else
                        onlineImg.setVisibility(View.GONE);

                    // A card tap sends that card's own Appoint. The card consumes the tap, so the
                    // row listener does not also fire.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(itemClickListner!=null)
                            itemClickListner.onItemClick(v,appoint);
                        }
                    });

                    // different params per iteration .i.e child views
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

                    // Every card but the last gets a 10 px end margin, which forms the gap between
                    // cards.
                    if(i < datum.getAppoint().size() - 1)
                        params.setMarginEnd(10);
                    // Width 0 with weight 1 splits the leftover width evenly. In a 320 px row with
                    // three cards, the two 10 px gaps leave 300 px, so each card is 100 px wide.
                    holder.slots_view.addView(v, params);
                }
                // A tap on the row outside any card reports the whole Datum.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onAvailableSlotClickListener!=null)
                            onAvailableSlotClickListener.onItemClick(datum);
                    }
                });
            } else {
                // An open slot with no appointments shows the available text and still reports row
                // taps with its Datum.
                holder.slots_view.setVisibility(View.GONE);
                holder.avaiblityTxt.setVisibility(View.VISIBLE);
                holder.avaiblityTxt.setText(R.string.available_str_new);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onAvailableSlotClickListener!=null)
                            onAvailableSlotClickListener.onItemClick(datum);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return allSlots.size();
    }

    /**
     * Each position is its own view type, so a holder is reused only at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
