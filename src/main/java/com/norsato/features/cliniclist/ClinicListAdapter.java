/*
 * Shows a list of clinics as rows, each with a name, an address and a round image. The rows are
 * built from the list handed to the constructor. That list is held by reference, so addItem grows
 * the caller's list too. Each row gets a font, text with a Constants.NA fallback, and an image
 * loaded by Glide or a default icon. Tapping a row reports its position and item to the listener
 * set through setOnItemClickListener.
 */
package com.norsato.features.cliniclist;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.cliniclist.Response;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ClinicListAdapter extends RecyclerView.Adapter<ClinicListAdapter.ViewHolder> {

    /**
     * Null until setOnItemClickListener is called, and the row click handler calls it without a
     * check, so it must be set before any row can be tapped.
     */
    public OnItemClickListener mItemClickListener;
    private List<Response> dataList;
    /**
     * Typed as the activity itself. It is used both for applying fonts and as the Glide lifecycle
     * owner.
     */
    ClinicListActivity context;

    public ClinicListAdapter(ClinicListActivity context, List<Response> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener aItemClickListener) {
        mItemClickListener = aItemClickListener;
    }

    /**
     * method used to add new data
     *
     * @param aItem : list of items to append
     */
    public void addItem(List<Response> aItem) {
        // Adds the items one by one and signals each new last index. For example, a list of 3
        // given 2 items gets inserts signalled at positions 3 and then 4. An empty list changes
        // nothing.
        for (int i = 0; i < aItem.size(); i++) {
            dataList.add(aItem.get(i));
            notifyItemInserted(dataList.size() - 1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        // Inflated with no parent, so the row root's layout params are not resolved against the
        // RecyclerView.
        @SuppressLint("InflateParams") final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.clinic_item_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        // Final so the click listener below can capture this item together with the bound position
        // i.
        final Response aItem = dataList.get(i);

        // Fonts are set again on every bind, because a holder is never set up anywhere else.
        Utilities.setFontStyleInText(context, viewHolder.txtDoctorName, "swiss_round");
        Utilities.setFontStyleInText(context, viewHolder.txtSpecailization, "swiss_light");

        // A null or empty name shows Constants.NA; any other name is trimmed, so a name of only
        // spaces shows as blank.
        if (aItem.getName() != null && !aItem.getName().isEmpty()) {
            viewHolder.txtDoctorName.setText(aItem.getName().trim());
        } else {
            viewHolder.txtDoctorName.setText(Constants.NA);
        }
        if (aItem.getAddress() != null && !aItem.getAddress().isEmpty()) {
            viewHolder.txtSpecailization.setText(aItem.getAddress().trim());
        } else {
            viewHolder.txtSpecailization.setText(Constants.NA);
        }

        // With an image URL, Glide loads it center-cropped at high priority and shows the profile
        // icon while loading and on failure. Both disk and memory caching are off, so every bind
        // fetches the image again.
        if (aItem.getCimage() != null && !TextUtils.isEmpty(aItem.getCimage())) {
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.d_profile_icon)
                    .error(R.drawable.d_profile_icon)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            requestOptions = requestOptions.priority(Priority.HIGH);
            viewHolder.imgDoctor.setBorderWidth(2);
            Glide.with(context).load(aItem.getCimage()).apply(requestOptions).into(viewHolder.imgDoctor);
        } else {
            viewHolder.imgDoctor.setBorderWidth(2);
            viewHolder.imgDoctor.setImageResource(R.drawable.d_profile_icon);
        }

        // The click reports the position and item as they were at bind time.
        viewHolder.relMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(i, aItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Every position is its own view type, so a holder made for one position is never recycled for
     * another.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Response currentModel);
    }

    /**
     * Looks up every row view once when the holder is created, so binding only has to set content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtDoctorName, txtSpecailization, txtFrom, txtDistrict, txtPriceValue, txtAvailableValue, txtYears, txtOnwords, txtDocExp;
        public CircleImageView imgDoctor;
        private RelativeLayout relMain;
        private LinearLayout llSpeExp;

        public ViewHolder(View view) {
            super(view);
            txtDoctorName = view.findViewById(R.id.txtDoctorName);
            txtSpecailization = view.findViewById(R.id.txtSpecailization);
            txtFrom = view.findViewById(R.id.txtFrom);
            txtDistrict = view.findViewById(R.id.txtDistrict);
            txtPriceValue = view.findViewById(R.id.txtPriceValue);
            txtAvailableValue = view.findViewById(R.id.txtAvailable);
            imgDoctor = view.findViewById(R.id.imgDoctor);
            txtYears = view.findViewById(R.id.txtYears);
            relMain = view.findViewById(R.id.relMain);
            txtOnwords = view.findViewById(R.id.txtOnwords);
            txtDocExp = view.findViewById(R.id.txtDocExp);
            llSpeExp = view.findViewById(R.id.llSpeExp);
        }
    }

}
