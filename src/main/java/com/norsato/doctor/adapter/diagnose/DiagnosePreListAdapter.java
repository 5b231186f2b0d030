/*
 * Shows a searchable list of DiagnoseRetroModel names and reports each tap on a card by position
 * to an OnClickRecyclerView. filter keeps the names that contain the search text, ignoring case,
 * and onBindViewHolder colors every match of that text in the shown name. Two list fields start as
 * the same list: mGlobleList stays the source for filter, and mDiagnoseRetroModels holds what is
 * shown and is replaced by a new list on each filter call. Each bind also writes the bound name to
 * secure preferences under "desc".
 */
package com.norsato.doctor.adapter.diagnose;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.model.diagnose.DiagnoseRetroModel;
import com.norsato.features.enhancementfeature.fragment.OnClickRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiagnosePreListAdapter extends RecyclerView.Adapter<DiagnosePreListAdapter.MyViewHolder> {

    /**
     * Rows on screen. Until the first filter call it is the same list object as mGlobleList, so
     * removeAt and addItem change the full list too; after filtering they change only the filtered
     * copy.
     */
    private List<DiagnoseRetroModel> mDiagnoseRetroModels;
    /**
     * Full list that filter searches; filter never modifies it.
     */
    private List<DiagnoseRetroModel> mGlobleList;
    private OnClickRecyclerView mOnClickRecyclerView;
    /**
     * Text of the last filter call; empty means no highlighting.
     */
    private String searchText = "";

    public DiagnosePreListAdapter(List<DiagnoseRetroModel> diagnoseRetroModels) {
        this.mDiagnoseRetroModels = diagnoseRetroModels;
        this.mGlobleList = diagnoseRetroModels;
    }

    public void setmOnClickRecyclerView(OnClickRecyclerView mOnClickRecyclerView) {
        this.mOnClickRecyclerView = mOnClickRecyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Rebinding from position onward refreshes the positions captured by the card listeners below
     * the removed row.
     */
    public void removeAt(int position) {
        mDiagnoseRetroModels.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDiagnoseRetroModels.size());
    }

    public void addItem(DiagnoseRetroModel diagnoseRetroModel) {
        mDiagnoseRetroModels.add(diagnoseRetroModel);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diagnose_pre_recycler_list, parent, false);
        return new MyViewHolder(v);
    }



    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final DiagnoseRetroModel diagnoseRetroModel = mDiagnoseRetroModels.get(position);
        if (diagnoseRetroModel != null) {

            String jsonString = diagnoseRetroModel.getName();
            // Each bind overwrites the same key, so it ends up holding the name of whichever row
            // was bound last. String.valueOf turns a null name into "null".
            SecurePreferencesManager.getInstance().putString("desc", String.valueOf(jsonString));

            // For example, a search for "ab" on "Abcab" matches the lowercased "abcab" at 0 to 2
            // and 3 to 5, and both of those spans are colored in the original text.
            if (searchText.length() > 0) {
                SpannableStringBuilder WordtoSpan = new SpannableStringBuilder(jsonString);

                // Highlight every occurrence of the search text, matched literally
                Pattern spanText = Pattern.compile(Pattern.quote(searchText.toLowerCase()));
                Matcher matcher_recipe = spanText.matcher(jsonString.toLowerCase());
                while (matcher_recipe.find()) {
                    WordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorPrimary)), matcher_recipe.start(), matcher_recipe.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

                holder.heading.setText(WordtoSpan);
            } else {
                holder.heading.setText(jsonString);
            }
            holder.cardViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position indexes the list shown at bind time; filter rebinds every row, so
                    // after filtering it indexes the filtered list.
                    mOnClickRecyclerView.onClickOfRecyclerView(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mDiagnoseRetroModels.size();
    }

    /**
     * An empty charText keeps every item and turns highlighting off. Null names count as empty, so
     * they match only an empty search. For example, "par" keeps "Paracetamol" and "PARA" but not
     * "Ibuprofen".
     */
    public void filter(String charText) {
        searchText = charText;
        ArrayList<DiagnoseRetroModel> newList = new ArrayList<>();

        for (DiagnoseRetroModel diagnoseRetroModel : mGlobleList) {
            if ((diagnoseRetroModel.getName() == null ? "" : diagnoseRetroModel.getName()).toLowerCase().contains(charText.toLowerCase())) {
                newList.add(diagnoseRetroModel);
            }
        }
        this.mDiagnoseRetroModels = newList;
        notifyDataSetChanged();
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
}
