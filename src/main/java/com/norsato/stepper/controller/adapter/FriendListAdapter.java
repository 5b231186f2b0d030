/*
 * Feeds a RecyclerView with one row per friend entry held in the list passed to the constructor.
 * Each row shows a tree count, today's steps and the name with its first letter.
 * onCreateViewHolder inflates the row layout and the ViewHolder looks up its four text views once.
 * onBindViewHolder then fills those views from the entry at that position. A click listener can be
 * stored through setOnItemClickListener, but binding does not attach it to any view.
 */
package com.norsato.stepper.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.stepper.controller.data.StepperFriendList;

import java.util.ArrayList;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.ViewHolder> {
    ArrayList<StepperFriendList> filesList;
    /**
     * Holds the callback set by setOnItemClickListener; it stays null until that method is called.
     */
    public OnItemClickListener mItemClickListener;
    private Activity activity;
    private Context context;

    public FriendListAdapter(Activity activity, ArrayList<StepperFriendList> filesList) {
        this.activity = activity;
        this.filesList = filesList;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item Layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_friend_list, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null list binds nothing, so the row keeps whatever the inflated layout shows.
        if (filesList != null) {
            try {
                final StepperFriendList recentThemes = filesList.get(position);
                holder.txtPlantNumber.setText(recentThemes.getTotalTree());
                // A JSON null in the step total arrives as the text "null", so it is shown as "0"
                // instead.
                holder.txtStepsToday.setText(recentThemes.getTotalSteps().equalsIgnoreCase("null") ? "0" : recentThemes.getTotalSteps());
                if (recentThemes.getName() != null && !recentThemes.getName().isEmpty()) {
                    holder.txtFriendName.setText(recentThemes.getName());
                    // The badge letter is the first character of the name, for example "A" for
                    // "Anna"; the empty check above keeps substring from failing on "".
                    holder.txtFriendFirstLetter.setText(recentThemes.getName().substring(0, 1));
                } else holder.txtFriendFirstLetter.setText(Constants.NA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return filesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPlantNumber;
        TextView txtStepsToday, txtFriendName, txtFriendFirstLetter;

        public ViewHolder(View itemView) {
            super(itemView);

            txtPlantNumber = itemView.findViewById(R.id.txtPlantNumber);
            txtStepsToday = itemView.findViewById(R.id.txtStepsToday);
            txtFriendName = itemView.findViewById(R.id.txtFriendName);
            txtFriendFirstLetter = itemView.findViewById(R.id.txtFriendFirstLetter);
        }
    }

    /**
     * Reports a flag and the row position to the listener.
     */
    public interface OnItemClickListener {
        void onItemClick(boolean flag, int position);
    }
}
