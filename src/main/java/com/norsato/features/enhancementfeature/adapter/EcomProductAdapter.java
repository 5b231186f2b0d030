/*
 * Shows a list of products with a checkbox on each row and passes every check change to a
 * registered listener. Each row shows the product's title and an image loaded by Glide. Glide uses
 * the Context captured in onCreateViewHolder, which runs before any bind. Because getItemViewType
 * returns the position, each position gets its own holder, so a checkbox is only ever rebound to
 * the same index.
 */
package com.norsato.features.enhancementfeature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.ecommerce.ProductObj;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;

import java.util.List;

public class EcomProductAdapter extends RecyclerView.Adapter<EcomProductAdapter.ViewHolder> {
    private List<ProductObj> productList;
    private Context context;
    /**
     * Public and null by default; check changes made before a listener is registered are not
     * reported.
     */
    public OnItemClickListener mItemClickListener;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView prdctitle;
        private ImageView productimage;
        private CheckBox radio_btn_check;

        public ViewHolder(View itemView) {
            super(itemView);
            prdctitle = itemView.findViewById(R.id.prdctitle);
            productimage = itemView.findViewById(R.id.productimage);
            radio_btn_check = itemView.findViewById(R.id.radio_btn_check);
            prdctitle.setTextSize(Utilities.pixelsToSp(11));
            // Font and size are set once per holder, not on each bind.
            Utilities.setFont(prdctitle, "FONT_REGULAR");
        }
    }

    public static interface OnItemClickListener {
        public void onItemClick(Integer productId, boolean isSelect);
    }

    public EcomProductAdapter(List<ProductObj> library) {
        this.productList = library;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public EcomProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecom_selectedproduct, null);
        context = view.getContext();
        return new EcomProductAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(EcomProductAdapter.ViewHolder holder, final int position) {
        final ProductObj productobj = productList.get(position);
        holder.prdctitle.setText(productobj.getTitle());
        Glide.with(context).load(productobj.getImg()).into(holder.productimage);
        // setOnCheckedChangeListener replaces any earlier listener on this checkbox, so rebinding
        // a holder does not stack callbacks.
        holder.radio_btn_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mItemClickListener != null) {
                    // The first argument is the position captured at bind time, not the product's
                    // pId, followed by the new checked state b.
                    mItemClickListener.onItemClick(position, b);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Returning the position as the view type gives each row its own type and holder pool.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
