/*
 * Binds a list of ProductObj items into checkbox rows. Each row shows the title, the getCtg()
 * text, the getDis() text rendered from HTML, a price prefixed by the rs_str string, and an image
 * loaded with Glide. The caller passes the list to the constructor and registers an
 * OnItemClickListener. When a row's checkbox toggles, the adapter sends that row's position and
 * its new checked state to the listener. The list is held by reference, so the caller must notify
 * the adapter after changing it.
 */
package com.norsato.features.enhancementfeature;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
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
public class BottomSelectProductAdapter extends RecyclerView.Adapter<BottomSelectProductAdapter.ViewHolder> {
    private List<ProductObj> productList;
    private Context context;
    /**
     * Public and may stay null; the checkbox handler skips the callback in that case.
     */
    public OnItemClickListener mItemClickListener;

    /**
     * parameterized constructor initialize all the data
     *
     * @param itemListData list of products to show
     */
    public BottomSelectProductAdapter(List<ProductObj> itemListData) {
        productList = itemListData;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.bottom_selectedproduct, viewGroup, false);
        // Kept from the inflated view so onBindViewHolder can pass it to Glide; it is set when the
        // first holder is created, before any bind.
        context = view.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final ProductObj proObj = productList.get(position);
        viewHolder.prdctitle.setText(proObj.getTitle());
        viewHolder.type2.setText(proObj.getCtg());

        // getDis() is parsed as HTML, so tags in it are rendered as formatting instead of being
        // shown as text.
        viewHolder.desc2.setText(Html.fromHtml(proObj.getDis()));

        String temp =viewHolder.prdc_price.getContext().getResources().getString(R.string.rs_str);
        // The price text is the rs_str resource followed directly by getSelpr(), with no separator
        // between them.
        viewHolder.prdc_price.setText(temp+proObj.getSelpr());
        Glide.with(context).load(proObj.getImg()).into(viewHolder.productimage);
        // The listener reports the position captured at this bind together with the checkbox's new
        // state.
        viewHolder.radio_btn_check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position,b);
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
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position, and a row's checkbox state stays with that row.
        return position;
    }


    public interface OnItemClickListener {
        /**
         * item is the adapter position of the toggled row; ischecked is the checkbox state after
         * the change.
         */
        void onItemClick(Integer item,boolean ischecked);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView prdctitle;
        private TextView desc2;
        private TextView prdc_price;
        private ImageView productimage;
        private TextView type2;
        private CheckBox radio_btn_check;

        public ViewHolder(View view) {
            super(view);
            prdctitle = view.findViewById(R.id.prdctitle2);
            desc2 = view.findViewById(R.id.desc2);
            prdc_price = view.findViewById(R.id.prdc_price);
            productimage = view.findViewById(R.id.productimage2);
            type2 = view.findViewById(R.id.type2);
            radio_btn_check = view.findViewById(R.id.radio_btn_check2);

            // Only the title gets an explicit size and font; the other views keep their layout
            // styling.
            prdctitle.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(prdctitle, "FONT_REGULAR");
        }
    }
}
