/*
 * Binds a list of AstrologyModel items into cards inflated from home_astrology_item, filling an
 * image, a title and a date for each row. The adapter keeps the caller's list and reads it on
 * every bind, and it stores the parent's Context in onCreateViewHolder so that onBindViewHolder
 * can convert a dp margin for the first card. A tap on a row is passed to an optional listener set
 * through setOnItemClickListener, with the row's image view as the view argument.
 */
package com.norsato.components.adapter.home;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.home.AstrologyModel;

import java.util.List;

public class AstrologyAdapter extends RecyclerView.Adapter<AstrologyAdapter.MyViewHolder> {

    /**
     * The caller's list is stored as given, not copied, and both onBindViewHolder and getItemCount
     * read it directly, so it must not be null.
     */
    private List<AstrologyModel> dataSet;

    /**
     * Assigned in onCreateViewHolder, which RecyclerView always runs for a holder before binding
     * it, so the display metrics lookup in onBindViewHolder has a Context.
     */
    private Context context;

    public interface OnItemClickListner{
        /**
         * Receives the bound position, the row's image view and the model shown in that row.
         */
        void onItemClick(int position, View view, AstrologyModel astrologyModel);
    }
    private OnItemClickListner itemClickListner;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title, date;
        CardView astroRoot;

        private MyViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.astro_img);
            title = itemView.findViewById(R.id.astro_title);
            date = itemView.findViewById(R.id.astro_date);
            astroRoot = itemView.findViewById(R.id.astro_root);
        }
    }

    public AstrologyAdapter(List<AstrologyModel> data) {
        this.dataSet = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_astrology_item, parent, false);

        context = parent.getContext();

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final AstrologyModel astrologyModel = dataSet.get(position);

        // Only the first card gets a left margin of 5dp and no other margins; at a density of 2.0
        // this works out to 10 pixels.
        if (position == 0){
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.astroRoot.getLayoutParams();
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
            params.setMargins(pixels,0,0,0);
            holder.astroRoot.setLayoutParams(params);
        }

        holder.image.setImageResource(astrologyModel.image);
        holder.title.setText(astrologyModel.getTitle());
        holder.date.setText(astrologyModel.getDate());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps on a row are ignored.
                if (itemClickListner != null){
                    itemClickListner.onItemClick(position, holder.image, astrologyModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void setOnItemClickListener(OnItemClickListner onItemClickListener){
        itemClickListner = onItemClickListener;
    }

    /**
     * Giving each position its own view type means a holder is only reused for the same position,
     * so the first card's margin stays on the first card.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
