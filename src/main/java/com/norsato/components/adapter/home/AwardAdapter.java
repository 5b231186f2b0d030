/*
 * Binds ReferralCodeModel items into colored cards inflated from home_award_item, and uses each
 * item's title to decide how its image and reward value are shown. The card background color comes
 * from the model and the value text is always bold. The image is shown only when the title matches
 * Constants.FRIENDS_REFER or Constants.EXERCISE, ignoring case. Taps on the colored layout go to
 * the listener given to setOnItemClickListener, which must be set before any card can be tapped.
 */
package com.norsato.components.adapter.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.home.ReferralCodeModel;

import java.util.ArrayList;
import java.util.List;

public class AwardAdapter extends RecyclerView.Adapter<AwardAdapter.MyViewHolder> {

    private List<ReferralCodeModel> dataSet;

    private Context context;

    public interface OnItemClickListner{
        void onItemClick(int position, View view, ReferralCodeModel winnerModel);
    }
    /**
     * Called directly from the click handler in onBindViewHolder, so it has to be set before any
     * card is tapped.
     */
    private AwardAdapter.OnItemClickListner itemClickListner;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView award_img;
        TextView awards_title, awards_value;
        CardView reward_root;
        LinearLayout llCardColor;

        private MyViewHolder(View itemView) {
            super(itemView);

            award_img = itemView.findViewById(R.id.award_img);
            awards_title = itemView.findViewById(R.id.awards_title);
            awards_value = itemView.findViewById(R.id.awards_value);
            reward_root = itemView.findViewById(R.id.reward_root);
            llCardColor = itemView.findViewById(R.id.llCardColor);

        }
    }

    public AwardAdapter(List<ReferralCodeModel> data) {
        this.dataSet = data;
    }

    @Override
    public AwardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_award_item, parent, false);

        context = parent.getContext();

        return new AwardAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AwardAdapter.MyViewHolder holder, final int position) {

        final ReferralCodeModel referralCodeModel = dataSet.get(position);

        // The model's color code is used as a packed color int and set directly on the colored
        // layout.
        holder.llCardColor.setBackgroundColor(referralCodeModel.getColorCode());
        holder.awards_value.setTypeface(null, Typeface.BOLD);

        // Titles are compared with the constants without regard to case, so "exercise" and
        // "EXERCISE" both take the second branch.
        if (referralCodeModel.getTitle().equalsIgnoreCase(Constants.FRIENDS_REFER)){
            holder.award_img.setVisibility(View.VISIBLE);
            holder.award_img.setImageResource(referralCodeModel.image);
        }else if (referralCodeModel.getTitle().equalsIgnoreCase(Constants.EXERCISE)){
            // An exercise card replaces the image's layout params with a fixed 80 by 80 size,
            // centered vertically, and hides the reward value. LayoutParams sizes are in raw
            // pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.height = 80;
            params.width = 80;
            params.gravity = Gravity.CENTER_VERTICAL;
            holder.award_img.setLayoutParams(params);
            holder.awards_value.setVisibility(View.INVISIBLE);
            holder.award_img.setVisibility(View.VISIBLE);
            holder.award_img.setImageResource(referralCodeModel.image);
        }else {
            // INVISIBLE keeps the image's space in the layout, so the title and value stay where
            // they would be if the image were shown.
            holder.award_img.setVisibility(View.INVISIBLE);
        }
        holder.awards_title.setText(referralCodeModel.getTitle());
        // An empty reward string hides the value view rather than showing blank text.
        // getRewaordPoint must return a non-null string here.
        if (!referralCodeModel.getRewaordPoint().isEmpty()) {
            holder.awards_value.setText(referralCodeModel.getRewaordPoint());
        }else {
            holder.awards_value.setVisibility(View.INVISIBLE);
        }

        // The click is attached to the colored layout, not the whole item. The view passed on is
        // that layout, and the position is the one captured at bind time.
        holder.llCardColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListner.onItemClick(position,view, referralCodeModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void setOnItemClickListener(AwardAdapter.OnItemClickListner onItemClickListener){
        itemClickListner = onItemClickListener;
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same row.
     * This keeps the layout params and visibility set during binding from carrying over to other
     * cards.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
