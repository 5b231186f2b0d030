/*
 * Lists ringtones as rows, each with a title and a radio button, keeping only one row checked at a
 * time. The checked state is stored on each Ringtones object as the string "true" or "false" and
 * is reapplied on every bind. A tap on a row first reports its position to the RingtoneInterface.
 * It then moves the check from the last selected row to the tapped row and refreshes just those
 * two rows.
 */
package com.norsato.features.enhancementfeature.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.RingTone.RingtoneInterface;
import com.norsato.components.RingTone.Ringtones;

import java.util.ArrayList;

public class RingToneAdapter extends RecyclerView.Adapter<RingToneAdapter.MyViewHolder> {

    private ArrayList<Ringtones> mRingtoneList;
    /**
     * Index of the row last marked checked. It starts at 0, so the first tap clears row 0's flag
     * whichever row was checked to begin with.
     */
    int oldPos = 0;
    private RingtoneInterface mRingtoneInterface;


    public void setOnRingtoneInterface(RingtoneInterface ringtoneInterface) {
        this.mRingtoneInterface = ringtoneInterface;
    }

    public RingToneAdapter(ArrayList<Ringtones> data) {
        this.mRingtoneList = data;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView ringtonetitle;
        private RadioButton radiobutton;
        private RelativeLayout layout;

        public MyViewHolder(View view) {
            super(view);
            ringtonetitle = view.findViewById(R.id.ringtonetitle);
            radiobutton = view.findViewById(R.id.radiobutton);
            layout = view.findViewById(R.id.layout);


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ringtone_row, parent, false);
        return (new MyViewHolder(itemView));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        holder.ringtonetitle.setText(mRingtoneList.get(position).getTitle());


        // A null flag or any value other than "true" (case ignored) counts as unchecked. Both
        // branches set the button, because recycled holders keep their old state otherwise.
        if (mRingtoneList.get(position).getIsChecked() != null && mRingtoneList.get(position).getIsChecked().equalsIgnoreCase("true")) {
            holder.radiobutton.setChecked(true);
        } else {
            holder.radiobutton.setChecked(false);

        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interface must be set before any row is tapped; the position is the one
                // captured when this row was bound.
                mRingtoneInterface.passPosition(position);
                notifyItem(position);

            }
        });

    }


    public void notifyItem(int position) {
        // clear the previous selection first so that re-selecting the same row keeps it checked
        Ringtones prevRingtones = mRingtoneList.get(oldPos);
        prevRingtones.setIsChecked("false");

        Ringtones ringtones = mRingtoneList.get(position);
        ringtones.setIsChecked("true");

        // Both rows are refreshed with a payload. For example, with oldPos 2 and a tap on row 5,
        // row 2 becomes "false", row 5 becomes "true" and oldPos becomes 5.
        notifyItemChanged(oldPos, prevRingtones);
        notifyItemChanged(position, ringtones);
        oldPos = position;

    }


    @Override
    public int getItemCount() {
        return mRingtoneList.size();
    }
}
