/*
 * RecyclerView adapter that shows brand or product names in clickable cards and colours every
 * case-insensitive occurrence of the current search text. The shown list and the search text are
 * shared state: filter replaces both, and onBindViewHolder reads both each time a row is bound.
 * Taps pass the row position to the registered OnClickRecyclerView.
 */
package com.norsato.doctor.adapter.skinreport;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.skinreport.BrandProdModel;
import com.norsato.features.enhancementfeature.fragment.OnClickRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrandProdSearchAdapter extends RecyclerView.Adapter<BrandProdSearchAdapter.MyViewHolder> {


    /**
     * The constructor keeps the caller's list itself, so removeAt and addItem change that list
     * until filter swaps in a new one.
     */
    private List<BrandProdModel> brandProdModels;
    private List<BrandProdModel> mGlobleList;
    /**
     * Empty means no highlighting.
     */
    private String searchText = "";

    private OnClickRecyclerView mOnClickRecyclerView;

    public BrandProdSearchAdapter(List<BrandProdModel> brandProdModels) {
        this.brandProdModels = brandProdModels;
        mGlobleList = brandProdModels;
    }

    public void setmOnClickRecyclerView(OnClickRecyclerView mOnClickRecyclerView) {
        this.mOnClickRecyclerView = mOnClickRecyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView heading;
        private CardView cardViewMain;

        public MyViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.heading);
            cardViewMain = view.findViewById(R.id.card_view_main);
        }
    }

    public void removeAt(int position) {
        brandProdModels.remove(position);
        notifyItemRemoved(position);
        // Rebinding the rows from position onward refreshes the position each later click listener
        // captured; without it those rows would report one index too high.
        notifyItemRangeChanged(position, brandProdModels.size());
    }

    public void addItem(BrandProdModel brandProdModel) {
        brandProdModels.add(brandProdModel);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diagnose_pre_recycler_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final BrandProdModel brandProd = brandProdModels.get(position);
        if (brandProd != null) {
            String heading = brandProd.getName();
            // Highlighting runs only for a non-empty search and a non-empty name.
            if (searchText.length() > 0 && heading != null && !heading.isEmpty()) {
                SpannableStringBuilder builder = new SpannableStringBuilder(heading);
                // Pattern.quote makes the search literal, so characters such as "." or "+" match
                // themselves. The offsets found in the lowercased copy colour the original text:
                // heading "Aloe Gel" with search "gel" matches 5 to 8, colouring "Gel".
                Pattern pattern = Pattern.compile(Pattern.quote(searchText.toLowerCase()));
                Matcher matcher = pattern.matcher(heading.toLowerCase());
                while (matcher.find()) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorPrimary));//set color
                    builder.setSpan(fcs, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                holder.heading.setText(builder);
            } else if (heading != null && !heading.isEmpty())
                holder.heading.setText(heading);

            holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, and the listener must be set
                    // through setmOnClickRecyclerView before a card is tapped.
                    mOnClickRecyclerView.onClickOfRecyclerView(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return brandProdModels.size();
    }


    // Keeps the items whose name contains the search text
    public void filter(List<BrandProdModel> brandProdModels,String searchTxt) {

        // Stored before notifyDataSetChanged so the rebound rows highlight the new text.
        searchText = searchTxt;
        List<BrandProdModel> filteredArrayNames = new ArrayList<>();
        // Scans the list passed in rather than the shown one, so narrowing then widening a search
        // works only if callers pass the full list. Search "ALOE" keeps "aloe gel"; an empty
        // search keeps every item, since contains("") is always true.
        for (BrandProdModel brandProdModel : brandProdModels) {
            // A null name counts as empty, so it survives only an empty search.
            String name = brandProdModel.getName() == null ? "" : brandProdModel.getName();
            if (name.toLowerCase().contains(searchTxt.toLowerCase())) {
                filteredArrayNames.add(brandProdModel);
            }
        }

        this.brandProdModels = filteredArrayNames;
        notifyDataSetChanged();
    }
}
