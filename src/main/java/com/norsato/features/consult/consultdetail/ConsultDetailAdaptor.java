/*
 * Lists testimonials in a RecyclerView. The constructor reads the list from the TestimonialModel's
 * response, and onBindViewHolder fills one testimonial_row_layout row per entry, setting fonts and
 * texts and hiding empty parts. addItem appends more entries to the end of the same list and
 * notifies each insertion. getItemCount reads that list, so the model's response and its
 * testimonial list must be non-null when the adapter is built.
 */
package com.norsato.features.consult.consultdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.features.consult.consultdetail.pojo.Testimonial;
import com.norsato.features.consult.consultdetail.pojo.TestimonialModel;
import com.norsato.utils.util.Utilities;

import java.util.List;

public class ConsultDetailAdaptor extends RecyclerView.Adapter<ConsultDetailAdaptor.ViewHolder> {

    private ConsultDetailActivity mContext;
    private List<Testimonial> testimonialList;
    /**
     * Overwritten on every bind, so it only ever holds the row bound most recently.
     */
    private Testimonial testimonial;

    public ConsultDetailAdaptor(ConsultDetailActivity consultDetailActivity, TestimonialModel testimonialModel) {
        mContext = consultDetailActivity;
        testimonialList = testimonialModel.getResponse().getTestimonials();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        v = inflater.inflate(R.layout.testimonial_row_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        testimonial = testimonialList.get(position);
        holder.txtTitle.setText(testimonial.getCommentBy());
        Utilities.setFontStyleInText(mContext, holder.txtTitle, "swiss_round");
        Utilities.setFontStyleInText(mContext, holder.txtPlace, "swiss_bold_thin");
        // A null or empty location hides the separator and clears the place text. A recycled row
        // therefore never shows a previous row's location.
        if ((testimonial.getLocation() != null && !testimonial.getLocation().isEmpty())) {
            holder.separatorView.setVisibility(View.VISIBLE);
            holder.txtPlace.setText(testimonial.getLocation());
        } else {
            holder.separatorView.setVisibility(View.GONE);
            holder.txtPlace.setText("");
        }
        Utilities.setFontStyleInText(mContext, holder.txtRating, "swiss_round");
        Utilities.setFontStyleInText(mContext, holder.txtOutOfRating, "swiss_round");
        holder.txtRating.setText(testimonial.getRating());
        holder.txtOutOfRating.setText(testimonial.getOutOfRating());
        Utilities.setFontStyleInText(mContext, holder.txtDate, "swiss_bold_thin");
        Utilities.setFontStyleInText(mContext, holder.txtDescp, "swiss_bold_thin");
        holder.txtDate.setText(testimonial.getCommentDate());
        // An empty comment hides the description without clearing it; the next non-empty comment
        // sets the text and makes the view visible again.
        if (testimonial.getComment() != null && !testimonial.getComment().isEmpty()) {
            holder.txtDescp.setVisibility(View.VISIBLE);
            holder.txtDescp.setText(testimonial.getComment());
        } else {
            holder.txtDescp.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return testimonialList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView txtTitle, txtPlace, txtRating, txtOutOfRating, txtDate, txtDescp, separatorView;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            txtTitle = v.findViewById(R.id.title_name);
            separatorView = v.findViewById(R.id.separator_View);
            txtPlace = v.findViewById(R.id.test_place);
            txtRating = v.findViewById(R.id.rating);
            txtOutOfRating = v.findViewById(R.id.outOf_Txt);
            txtDate = v.findViewById(R.id.date_text);
            txtDescp = v.findViewById(R.id.testimonial_description);
            // A TextView must be selected for marquee ellipsizing to scroll, so this is set once
            // per holder.
            txtTitle.setSelected(true);
        }
    }

    /**
     * Notifies one insertion per item at the new last index; for example, with 5 rows and 2 new
     * items it notifies index 5 and then index 6.
     */
    public void addItem(List<Testimonial> testimonialList) {
        for(int i=0;i< testimonialList.size();i++){
            this.testimonialList.add(testimonialList.get(i));
            notifyItemInserted(this.testimonialList.size() - 1);
        }
    }

}
