/*
 * Shows a list of question-and-answer Response items in a RecyclerView using the help_center_item
 * layout. Each holder styles its two text views once when it is created. It also wires both the
 * question text and the menu icon to flip the answer between visible and gone. Binding only fills
 * in the question and the HTML-rendered answer. Every position reports its own view type, so a
 * holder is reused only for the same row, and an expanded answer keeps its state while scrolling.
 */
package com.norsato.features.profile.editprofile;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.profile.Response;
import com.norsato.utils.util.Utilities;

import java.util.List;

public class QueDataAdapter extends RecyclerView.Adapter<QueDataAdapter.ViewHolder> {

    /**
     * Held by reference from the constructor, and getItemCount and onBindViewHolder read it
     * directly, so later changes to this list show only after the adapter is notified.
     */
    private List<Response> productList;
    private Context context;

    public QueDataAdapter(List<Response> product_list) {
        this.productList = product_list;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(android.view.View itemView) {
            super(itemView);

            prdctitle = itemView.findViewById(R.id.prdctitle2);

            answer_txt = itemView.findViewById(R.id.answer_txt);
            que_menu=itemView.findViewById(R.id.que_menu);
            // Sizes are set once per holder at creation, 18 for the question and 16 for the
            // answer, both passed through pixelsToSp.
            prdctitle.setTextSize(Utilities.pixelsToSp(18.0F));

            Utilities.setFont(prdctitle, "FONT_BOLD");

            answer_txt.setTextSize(Utilities.pixelsToSp(16.0F));
            Utilities.setFont(answer_txt, "FONT_REGULAR");
            // Tapping the question or its menu icon toggles the answer
            prdctitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer_txt.setVisibility(answer_txt.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                }
            });
            que_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer_txt.setVisibility(answer_txt.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                }
            });

        }


        private TextView prdctitle, answer_txt;
        private ImageView que_menu;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.help_center_item,
                        parent, false);
        context = itemView.getContext();
        // Return a new holder instance
        return new QueDataAdapter.ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Response model = productList.get(position);
        holder.prdctitle.setText(model.getQuestion());
        // Html.fromHtml turns the answer's markup into styled text, and visibility is not touched
        // here, so whatever state the toggle left stays as it is.
        holder.answer_txt.setText(Html.fromHtml(model.getAns()));
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so ten rows mean ten types and
        // no holder is ever shared between two rows.
        return position;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }



    public OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Integer position, boolean liked);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
