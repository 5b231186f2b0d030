/*
 * Renders a list of product entries in a RecyclerView. For each entry it shows title, selling
 * price, discount with the original price, rating, a wishlist heart and a remote image loaded with
 * Glide. onCreateViewHolder inflates the row and captures the Context that onBindViewHolder later
 * uses for strings and image loading. Taps on the heart or the whole row are reported to the
 * registered listener with the bound position and the tag "Heart" or "Main". getItemViewType
 * returns the position, so every row gets its own view type. Any exception during binding is
 * logged and the row is left as it stands.
 */
package com.norsato.features.ecommerce;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.ecommerce.Response;
import com.norsato.features.enhancementfeature.EnhancementActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

    /**
     * Kept as the reference passed in; the adapter reads size and items from it directly.
     */
    private List<Response> responseList;
    /**
     * Assigned in onCreateViewHolder, so it is only available once at least one holder has been
     * created.
     */
    private Context context;
    private BaseActivity baseView;
    /**
     * Must be set through setOnItemClickListener before a row is tapped, because the click
     * handlers call it without a check.
     */
    private OnItemClickListener itemClickListner;

    public ProductAdapter(BaseActivity baseView, List<Response> responsesList) {
        this.baseView = baseView;
        this.responseList = responsesList;
    }

    /**
     * Same body as the BaseActivity constructor; the assignment compiles because
     * EnhancementActivity is a BaseActivity.
     */
    public ProductAdapter(EnhancementActivity baseView, List<Response> responsesList) {
        this.baseView = baseView;
        this.responseList = responsesList;
    }

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {

        this.itemClickListner = itemClickListener;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.prouct_list_item, parent, false);
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // Fonts are applied again on every bind by name; txtPriceSymbol gets the thin style
            // and the rest the round style.
            Utilities.setFontStyleInText(baseView, holder.txtProductName, "swiss_round");
            Utilities.setFontStyleInText(baseView, holder.txtPriceSymbol, "swiss_thin");
            Utilities.setFontStyleInText(baseView, holder.txtPriceValue, "swiss_round");

            Utilities.setFontStyleInText(baseView, holder.txtDisValue, "swiss_round");
            Utilities.setFontStyleInText(baseView, holder.txtDisStr, "swiss_round");
            Response response = responseList.get(position);
            if (response != null) {

                if (response.getTitle() != null && !response.getTitle().isEmpty()) {
                    holder.txtProductName.setText(response.getTitle());
                } else {
                    holder.txtProductName.setText(Constants.NA);
                }

                if (response.getSelpr() != null && !response.getSelpr().isEmpty()) {
                    // This text is always replaced by one of the two branches below. When isIndian
                    // is set, the currency string goes first and the delimiter after the price;
                    // otherwise the currency string follows the price with no delimiter.
                    holder.txtPriceValue.setText(response.getSelpr() + Constants.DELIMETER_PRICE_END);
                    if (Constants.isIndian)
                        holder.txtPriceValue.setText((context.getString(R.string.str_rs)) +
                                response.getSelpr() + Constants.DELIMETER_PRICE_END);
                    else
                        holder.txtPriceValue.setText((response.getSelpr() +
                                (context.getString(R.string.str_rs))));

                } else {
                    holder.txtPriceValue.setText(Constants.NA);
                }

                // The discount block is shown only for a non-empty value other than "0"; a value
                // of "15" displays as "15%".
                if (response.getDis() != null && !response.getDis().isEmpty() && !response.getDis().equalsIgnoreCase("0")) {
                    // With no MRP the strike price keeps its earlier text but is still made
                    // visible below.
                    if (response.getMrp() != null && !response.getMrp().isEmpty()) {
                        if (Constants.isIndian)
                            holder.txtPriceActual.setText((baseView.getResources().getString(R.string.str_rs)) +
                                    response.getMrp() + Constants.DELIMETER_PRICE_END);
                        else
                            holder.txtPriceActual.setText((response.getMrp() +
                                    (baseView.getResources().getString(R.string.str_rs))));

                    }
                    holder.txtPriceActual.setVisibility(View.VISIBLE);
                    holder.txtDisValue.setVisibility(View.VISIBLE);
                    holder.txtDisStr.setVisibility(View.VISIBLE);
                    holder.txtDisValue.setText(response.getDis() + "%");
                } else {
                    // INVISIBLE keeps the original-price slot's space in the row, while the
                    // discount views use GONE and take no space.
                    holder.txtPriceActual.setVisibility(View.INVISIBLE);
                    holder.txtDisValue.setVisibility(View.GONE);
                    holder.txtDisStr.setVisibility(View.GONE);
                }

                // An empty rating or exactly "0.0" is displayed as "0"; any other string is shown
                // as given.
                if (response.getRating() != null && !response.getRating().isEmpty() &&
                        !response.getRating().equalsIgnoreCase("0.0")) {
                    holder.rating.setText(response.getRating());
                } else {
                    holder.rating.setText("0");
                }

                // The null check comes first because getWlst returns a boxed value that is unboxed
                // for the comparison with 1.
                if (response.getWlst() != null && response.getWlst() == 1) {
                    holder.imgHeart.setImageResource(R.drawable.heart);
                } else {
                    holder.imgHeart.setImageResource(R.drawable.heart_outline);
                }

                // When there is no image URL, nothing is loaded, so imgProduct keeps whatever it
                // showed before.
                if (response.getImg() != null && !TextUtils.isEmpty(response.getImg())) {
                    L.e("SpecialCampAdapter", "Image Path :-" + response.getImg());
                    // The profile icon serves as both the placeholder and the error image; the
                    // result is cached on disk and in memory and requested at high priority.
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.d_profile_icon)
                            .error(R.drawable.d_profile_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .priority(Priority.HIGH);

                    Glide.with(context).load(response.getImg()).
                            apply(options).into(holder.imgProduct);
                }

                // The listener receives the position captured at bind time, not the holder's
                // current adapter position.
                holder.imgHeart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductAdapter.this.itemClickListner.onItemClick(view, position, "Heart");

                    }
                });
                holder.relMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductAdapter.this.itemClickListner.onItemClick(view, position, "Main");

                    }
                });
            } else {
                L.d(getClass().getSimpleName(), "Response :-" + response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.d(getClass().getSimpleName(), e.getMessage());
        }
    }


    @Override
    public int getItemCount() {
        // The row count is read from the shared list on each call, so it reflects the list's
        // current size.
        return responseList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String view_type);
    }


    /**
     * Returning the position gives every row a distinct view type, so a holder made for one
     * position is never rebound to another.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    /**
     * The constructor is private, so holders are created only by this adapter; each one looks up
     * its views once from the inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtProductName;
        TextView txtPriceSymbol;
        TextView txtPriceValue;
        TextView txtDisValue;
        TextView txtPriceActual;
        TextView rating;
        TextView txtDisStr;
        ImageView imgProduct;
        ImageView imgHeart;

        RelativeLayout relMain;


        private MyViewHolder(View itemView) {
            super(itemView);

            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtPriceSymbol = itemView.findViewById(R.id.txtPriceSymbol);
            txtPriceValue = itemView.findViewById(R.id.txtPriceValue);

            txtDisValue = itemView.findViewById(R.id.txtDisValue);
            txtPriceActual = itemView.findViewById(R.id.txtPriceActual);
            rating = itemView.findViewById(R.id.rating);
            txtDisStr = itemView.findViewById(R.id.txtDisStr);

            imgProduct = itemView.findViewById(R.id.imgProduct);
            imgHeart = itemView.findViewById(R.id.imgHeart);
            relMain = itemView.findViewById(R.id.relMain);

        }
    }
}
