/*
 * Renders campaign cards in a RecyclerView from a list of SpecialCampModel entries. Each bind
 * fills in the title, list price, selling price, discount, and the doctor's name, rating and city,
 * showing Constants.NA wherever a value is missing, and loads the doctor's photo with Glide.
 * Tapping a card logs an analytics event with the campaign id and title, then forwards the
 * position, view and model to the registered listener. addItem appends to the same list that is
 * bound, notifying once per inserted row. Because getItemViewType returns the position, every row
 * has its own view type, so a holder is reused only for the same position.
 */
package com.norsato.features.home;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.home.specialcamp.SpecialCampModel;
import com.norsato.utils.L;
import com.norsato.utils.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home campaigns adapter
 */

public class SpecialCampAdapter extends RecyclerView.Adapter<SpecialCampAdapter.MyViewHolder> {

    /**
     * Replaced with the parent's context in every onCreateViewHolder; asset fonts and Glide use it
     * during binding.
     */
    private Context context;
    private  OnItemClickListner itemClickListner;
    /**
     * Stored as passed, so addItem's appends go into the caller's list object as well.
     */
    private List<SpecialCampModel> specialCampModelList;

    public SpecialCampAdapter(Context context, List<SpecialCampModel>specialCampModelList) {
        this.context = context;
        this.specialCampModelList = specialCampModelList;

    }

    @Override
    public SpecialCampAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_campaign_item, parent, false);
        // Overwrites the constructor's context with the RecyclerView's context.
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpecialCampAdapter.MyViewHolder holder, final int position) {
        final SpecialCampModel specialCampModel = specialCampModelList.get(position);
        // All three typefaces are created from assets on every bind, not cached.
        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/swissfont/SWZ721BR.TTF");
        holder.txtPriceValue.setTypeface(type);
        holder.txtPriceSymbol.setTypeface(type);
        Typeface typePrt = Typeface.createFromAsset(context.getAssets(), "fonts/swissfont/Swiss-721-BT-Font.ttf");
        Typeface typePrtMed = Typeface.createFromAsset(context.getAssets(), "fonts/swissfont/Swiss-721-Medium-BT.ttf");
        holder.txtCityName.setTypeface(typePrt);

        // The city falls back to NA when the doctor is null or the city is null or empty; the
        // title below is only checked for null, so an empty title shows blank.
        if (specialCampModel.getDoctor() != null && specialCampModel.getDoctor().getCity() != null && !specialCampModel.getDoctor().getCity().isEmpty()) {

            holder.txtCityName.setText(specialCampModel.getDoctor().getCity());
        } else {
            holder.txtCityName.setText(Constants.NA);
        }

        if (specialCampModel.getTitle() != null) {
            holder.txtTitleSplCamp.setText(specialCampModel.getTitle());
        } else {
            holder.txtTitleSplCamp.setText(Constants.NA);
        }
        holder.txtTitleSplCamp.setTypeface(typePrtMed);

        if (specialCampModel.getListPrice() != null) {
            // For example, a list price of 500 shows as " ₹500/ ".
            holder.txtPriceActual.setText(" \u20B9" + specialCampModel.getListPrice() + "/ ");
        } else {
            holder.txtPriceActual.setText(Constants.NA);
        }
        holder.txtPriceActual.setTypeface(typePrtMed);
        holder.txtPriceNow.setTypeface(typePrtMed);
        holder.txtDisValue.setTypeface(typePrtMed);
        holder.txtDoctorName.setTypeface(typePrtMed);
        holder.txtDisStr.setTypeface(typePrtMed);

        if (specialCampModel.getSellingPrice() != null) {
            // For example, a selling price of 400 shows as "400/-", and a discount of 20 below
            // shows as "20%".
            holder.txtPriceValue.setText(specialCampModel.getSellingPrice() + "/-");
        } else {
            holder.txtPriceValue.setText(Constants.NA);
        }

        if (specialCampModel.getDiscountPercent() != null) {
            holder.txtDisValue.setText(specialCampModel.getDiscountPercent() + "%");
        } else {
            holder.txtDisValue.setText(Constants.NA);
        }

        if (specialCampModel.getDoctor() != null && specialCampModel.getDoctor().getName() != null) {
            holder.txtDoctorName.setText(specialCampModel.getDoctor().getName().trim());
        } else {
            holder.txtDoctorName.setText(Constants.NA);
        }

        if (specialCampModel.getDoctor() != null && specialCampModel.getDoctor().getRating() != null) {
            // The rating is turned into text with String.valueOf, so it appears exactly as its
            // toString form.
            holder.txtCurrentRat.setText(String.valueOf(specialCampModel.getDoctor().getRating()));
        } else {
            holder.txtCurrentRat.setText(Constants.NA);
        }

        // With no image URL no Glide request is made, and imgDoctor keeps whatever it already
        // displays.
        if(specialCampModel.getDoctor() != null && specialCampModel.getDoctor().getImage()!=null && !TextUtils.isEmpty(specialCampModel.getDoctor().getImage())) {
            L.e("SpecialCampAdapter",Util.getCorrectURL(specialCampModel.getDoctor().getImage()));
            // Both disk and memory caches are skipped, so every bind fetches the image again; the
            // profile drawable is shown while loading and when loading fails.
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.d_profile_icon).error(R.drawable.d_profile_icon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .priority(Priority.HIGH);
            Glide.with(context).load(Util.getCorrectURL(specialCampModel.getDoctor().getImage()))
                    .apply(options)
                    .into(holder.imgDoctor);
        }
        holder.cardCampaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Building the JSON can throw JSONException; it is caught here so the listener
                    // below is still called.
                    JSONObject bundle = new JSONObject();
                    bundle.put("special_package_id", String.valueOf(specialCampModel.getBlogId()));
                    bundle.put("special_package_name", specialCampModel.getTitle());
                    BeautyApplication.getInstance().logFirebaseEventWithData(bundle, "Special_Package_Button_");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Called without a null check, so setOnItemClickListener must run before any card
                // can be tapped; position is the one captured at bind time.
                itemClickListner.onItemClick(position, view, specialCampModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        return specialCampModelList.size();
    }

    public void setOnItemClickListener(OnItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    /**
     * Each appended item is notified at its own index; for example, with 3 existing items, adding
     * 2 notifies index 3 and then index 4.
     */
    public void addItem(List<SpecialCampModel> list) {
        for (int i = 0; i < list.size(); i++) {
            specialCampModelList.add(list.get(i));
            notifyItemInserted(specialCampModelList.size() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Gives every position a distinct view type, which stops holders from being shared between
        // rows.
        return position;
    }

    /**
     * Looks up each card's child views once, when the holder is created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitleSplCamp;
        TextView txtPriceActual;
        CircleImageView imgDoctor;
        TextView txtPriceValue;
        TextView txtPriceSymbol;
        TextView txtDoctorName;
        TextView txtCurrentRat;
        TextView txtCityName;
        TextView txtPriceNow;
        TextView txtDisValue;
        TextView txtDisStr;
        CardView cardCampaign;

        private MyViewHolder(View view) {
            super(view);
            txtTitleSplCamp = view.findViewById(R.id.txtTitleSplCamp);
            txtPriceActual = view.findViewById(R.id.txtPriceActual);
            imgDoctor = view.findViewById(R.id.imgDoctor);
            txtPriceValue = view.findViewById(R.id.txtPriceValue);
            txtPriceSymbol = view.findViewById(R.id.txtPriceSymbol);
            txtDoctorName = view.findViewById(R.id.txtDoctorName);
            txtCurrentRat = view.findViewById(R.id.txtCurrentRat);
            txtCityName = view.findViewById(R.id.txtCityName);
            txtPriceNow = view.findViewById(R.id.txtPriceNow);
            txtDisValue = view.findViewById(R.id.txtDisValue);
            txtDisStr = view.findViewById(R.id.txtDisStr);
            cardCampaign = view.findViewById(R.id.cardCampaign);
        }
    }

    public interface OnItemClickListner {
        void onItemClick(int position, View v, SpecialCampModel specialCampModel);
    }
}
