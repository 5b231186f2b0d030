/*
 * Binds ProductObj items into tappable rows showing the title, the getCtg() text, the rating and
 * an image loaded with Glide. The caller passes the list and registers an OnItemClickListener. A
 * tap anywhere on a row's main container reports that product's getpId() instead of its position,
 * so the value stays tied to the product even if the list is reordered.
 */
package com.norsato.features.enhancementfeature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.ecommerce.ProductObj;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * <p>
 * to enable the list of product shown in RecyclerView
 */
public class EnhenceProductAdapter extends RecyclerView.Adapter<EnhenceProductAdapter.ViewHolder> {
    private List<ProductObj> productList;
    /**
     * Taken from the first inflated row and reused for every Glide load.
     */
    private Context context;
    public OnItemClickListener mItemClickListener;

    /**
     * parameterized constructor initialize all the data
     *
     * @param itemList list of products to show
     */
    public EnhenceProductAdapter(List<ProductObj> itemList) {
        productList = itemList;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.selectedproduct_new, null);
        context = view.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final ProductObj proObj = productList.get(position);
        viewHolder.prdctitle.setText(proObj.getTitle());
        viewHolder.pro_des.setText(proObj.getCtg());
        viewHolder.pro_rating.setText(proObj.getRating());
        Glide.with(context).load(proObj.getImg()).into(viewHolder.productimage);
        // proObj is captured at bind time, so the click reports the id of the product this row
        // showed when it was bound.
        viewHolder.main_lay_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(proObj.getpId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position stops holders from being shared between positions.
        return position;
    }


    public interface OnItemClickListener {
        /**
         * id is the product's getpId() value, not an adapter position.
         */
        void onItemClick(int id);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView prdctitle;
        private TextView pro_des;
        private TextView pro_rating;
        private LinearLayout main_lay_con;
        private ImageView productimage;

        public ViewHolder(View view) {
            super(view);
            prdctitle = view.findViewById(R.id.prdctitle);
            pro_des = view.findViewById(R.id.pro_des);
            pro_rating = view.findViewById(R.id.pro_rating);
            productimage = view.findViewById(R.id.productimage);
            main_lay_con = view.findViewById(R.id.main_lay_con);
            // Sizes go through Utilities.pixelsToSp: 14 for the title and rating and 11 for the
            // getCtg() text. The title and rating use the medium font and the description uses the
            // regular one.
            prdctitle.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(prdctitle, "FONT_MEDIUM");

            pro_des.setTextSize(Utilities.pixelsToSp(11));
            Utilities.setFont(pro_des, "FONT_REGULAR");

            pro_rating.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(pro_rating, "FONT_MEDIUM");


        }
    }
}
