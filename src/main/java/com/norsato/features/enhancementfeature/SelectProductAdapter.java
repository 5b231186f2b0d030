/*
 * Shows a list of products, one row per ProductObj, with the product's title and an image loaded
 * by Glide. Tapping a row's layout reports that product's pId to the registered listener. The list
 * is stored by reference, not copied, so getProductList and getItemCount reflect any changes the
 * caller makes to it. The Context Glide uses is captured in onCreateViewHolder, which RecyclerView
 * runs before the first bind.
 */
package com.norsato.features.enhancementfeature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.ecommerce.ProductObj;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;

import java.util.List;

public class SelectProductAdapter extends RecyclerView.Adapter<SelectProductAdapter.ViewHolder> {
    private List<ProductObj> productList;
    private Context context;
    /**
     * Public and null by default; taps are ignored until setOnItemClickListener supplies a
     * listener.
     */
    public OnItemClickListener mItemClickListener;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView prdctitle;
        private ImageView productimage;
        private LinearLayout main_lay_m;

        public ViewHolder(View itemView) {
            super(itemView);
            prdctitle = itemView.findViewById(R.id.prdctitle);
            productimage = itemView.findViewById(R.id.productimage);
            main_lay_m = itemView.findViewById(R.id.main_lay_m);
            // Text size and font are applied once, when the holder is created, rather than on
            // every bind.
            prdctitle.setTextSize(Utilities.pixelsToSp(11));
            Utilities.setFont(prdctitle, "FONT_REGULAR");
        }
    }

    public static interface OnItemClickListener {
        public void onItemClick(Integer productId);
    }

    public SelectProductAdapter(List<ProductObj> library) {
        this.productList = library;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public SelectProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectedproduct, null);
        context = view.getContext();
        return new SelectProductAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SelectProductAdapter.ViewHolder holder, final int position) {
        // The product is captured as final, so the click handler reports the product bound here
        // and not whichever product the row shows later.
        final ProductObj productobj = productList.get(position);
        holder.prdctitle.setText(productobj.getTitle());
        Glide.with(context).load(productobj.getImg()).into(holder.productimage);

        holder.main_lay_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(productobj.getpId());
                }
            }
        });
    }

    public List<ProductObj> getProductList() {
        return productList;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Each position becomes its own view type, so RecyclerView creates a separate holder per
     * position and rebinds a holder only to the same position index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
