/*
 * Shows each saved enhancement plan as an expandable card in a RecyclerView. The adapter reads
 * PlanObj items from a list it keeps by reference, fills each card from the plan's fields, and
 * uses Gson to decode the JSON stored in it: a product list and two alarm times. A nested product
 * list gets its own adapter on every bind. The edit button hands the whole PlanObj to
 * OnClickRecyclerView, a product tap hands its index to OnProductClickRecyclerView, and the
 * read-more button opens a guide page chosen by plan id.
 */
package com.norsato.features.enhancementfeature.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.ecommerce.ProductObj;
import com.norsato.components.timerpicker.utils.DateUtils;
import com.norsato.features.enhancementfeature.EnhenceProductAdapter;
import com.norsato.features.enhancementfeature.model.PlanObj;
import com.norsato.features.measure.fragment.QMAlarmFragmentPresenter;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.github.chuross.library.ExpandableLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EnhancementListAdapter extends RecyclerView.Adapter<EnhancementListAdapter.MyViewHolder> {

    /**
     * Both listeners may stay null. Each click handler checks before calling, so clicks are
     * dropped until a setter is called.
     */
    private OnClickRecyclerView mOnClickRecyclerView;
    private ArrayList<PlanObj> mEnhancementList;
    private OnProductClickRecyclerView onProductClickRecyclerView;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show up only after the
     * caller notifies the adapter.
     */
    public EnhancementListAdapter(ArrayList<PlanObj> mEnhancementList) {
        this.mEnhancementList = mEnhancementList;
    }

    public void setMemoryOnClickRecyclerView(OnClickRecyclerView mOnClickRecyclerView) {
        this.mOnClickRecyclerView = mOnClickRecyclerView;
    }

    public void setOnProductClickListener(OnProductClickRecyclerView onProductClickRecyclerView) {
        this.onProductClickRecyclerView = onProductClickRecyclerView;
    }

    /**
     * Looks up every child view once and sets text sizes, fonts and the expand/collapse listeners
     * here, so onBindViewHolder only has to fill in per-plan data.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mainimage;
        private TextView plan_date, heading, daterange, time, time_value, edit_btn, score_value, pro_head_txt;
        private CardView cardviewMain;
        ExpandableLayout expanded_lay;
        ImageView imgDropDownSS, imgDropDownSSCUp;
        RecyclerView ecom_prodcuts_view;
        RelativeLayout relSSC;
        WebView txtSSCValue;
        EditText note_view;
        Button read_more_btnTwo;

        public MyViewHolder(View view) {
            super(view);
            mainimage = view.findViewById(R.id.plan_image);
            heading = view.findViewById(R.id.plan_name);
            daterange = view.findViewById(R.id.score_txt);
            time = view.findViewById(R.id.score_value);
            time_value = view.findViewById(R.id.time_value);
            cardviewMain = view.findViewById(R.id.cardviewMain);
            plan_date = view.findViewById(R.id.plan_date);
            edit_btn = view.findViewById(R.id.edit_btn);
            imgDropDownSS = view.findViewById(R.id.imgDropDownSS);
            imgDropDownSSCUp = view.findViewById(R.id.imgDropDownSSCUp);
            expanded_lay = view.findViewById(R.id.expanded_lay);
            txtSSCValue = view.findViewById(R.id.txtSSCValue);
            ecom_prodcuts_view = view.findViewById(R.id.ecom_prodcuts_view);
            relSSC = view.findViewById(R.id.relSSC);
            pro_head_txt = view.findViewById(R.id.pro_head_txt);
            note_view = view.findViewById(R.id.note_view);
            score_value = view.findViewById(R.id.score_txt_new);
            read_more_btnTwo = view.findViewById(R.id.read_more_btnTwo);

            pro_head_txt.setTextSize(Utilities.pixelsToSp(16));
            Utilities.setFont(pro_head_txt, "FONT_SEMI_BOLD");
            heading.setTextSize(Utilities.pixelsToSp(18));
            Utilities.setFont(heading, "FONT_SEMI_BOLD");
            daterange.setTextSize(Utilities.pixelsToSp(11));
            Utilities.setFont(daterange, "FONT_MEDIUM");
            time.setTextSize(Utilities.pixelsToSp(11));
            Utilities.setFont(time, "FONT_REGULAR");
            time_value.setTextSize(Utilities.pixelsToSp(11));
            Utilities.setFont(time_value, "FONT_REGULAR");
            plan_date.setTextSize(Utilities.pixelsToSp(11));
            Utilities.setFont(plan_date, "FONT_REGULAR");
            edit_btn.setTextSize(Utilities.pixelsToSp(12));
            Utilities.setFont(edit_btn, "FONT_MEDIUM");
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false);
            ecom_prodcuts_view.setLayoutManager(layoutManager);
            ecom_prodcuts_view.setHasFixedSize(true);

            // Checked once per holder, so a holder built while isIndian was false keeps its
            // read-more button disabled even if the flag changes later.
            if (!Constants.isIndian) {
                read_more_btnTwo.setEnabled(false);
            }

            // Expanding hides the summary row relSSC and shows and expands expanded_lay.
            // Collapsing shows relSSC again and only calls collapse, leaving expanded_lay's
            // visibility as VISIBLE.
            imgDropDownSS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.preventTwoClick(v);
                    relSSC.setVisibility(View.GONE);
                    expanded_lay.setVisibility(View.VISIBLE);
                    expanded_lay.expand();
                }
            });

            imgDropDownSSCUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.preventTwoClick(v);
                    relSSC.setVisibility(View.VISIBLE);
                    expanded_lay.collapse();
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.enhancement_recycler_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final PlanObj planObj = mEnhancementList.get(position);
        holder.heading.setText(planObj.getName());
        // Resets the card to its collapsed state, so a holder that was expanded for another row
        // starts closed.
        holder.relSSC.setVisibility(View.VISIBLE);
        holder.expanded_lay.collapse();
        // Loads the plan's HTML description with the asset folder as base URL, so relative
        // references in it resolve against the app's assets.
        holder.txtSSCValue.loadDataWithBaseURL("file:///android_asset/", planObj.getDesDetail(), "text/html", "UTF-8", null);
        holder.mainimage.setImageResource(Utilities.getPlanImage(planObj.getId()));
        holder.plan_date.setText(planObj.getDate());
        holder.daterange.setText(Utilities.getPriodString(planObj.getPeriod()));
        holder.note_view.setText(planObj.getNote());
        // A score of 0 shows NA in grey. Any other value is shown as its number, in the colour
        // Utilities.getProgressColor returns for it.
        if (planObj.getQmValue() == 0) {
            holder.score_value.setText("NA");
            holder.score_value.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.score_value.setText(String.valueOf(planObj.getQmValue()));
            holder.score_value.setTextColor(Color.parseColor(Utilities.getProgressColor(planObj.getQmValue())));
        }
        // Products are stored on the plan as a JSON array string. A null or empty string hides the
        // products heading; otherwise the string is parsed into ProductObj items and shown through
        // a fresh EnhenceProductAdapter.
        if (planObj.getProducts() != null && !planObj.getProducts().isEmpty()) {
            holder.pro_head_txt.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            Type type = new TypeToken<List<ProductObj>>() {
            }.getType();
            List<ProductObj> emp_list = gson.fromJson(planObj.getProducts(), type);

            EnhenceProductAdapter productListAdapter = new EnhenceProductAdapter(emp_list);
            holder.ecom_prodcuts_view.setAdapter(productListAdapter);
            productListAdapter.setOnItemClickListener(new EnhenceProductAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (onProductClickRecyclerView != null) {
                        // Passes the tapped product's index within this plan's product list, not
                        // the card's position, so the listener receives no indication of which
                        // plan the product came from.
                        onProductClickRecyclerView.onClick(position);
                    }
                }
            });
        } else {
            holder.pro_head_txt.setVisibility(View.GONE);
        }
        Gson gson = new Gson();
        // Both time fields must hold JSON for QMAlarmTimeModel. Gson returns null for a null or
        // empty string, and the getter calls below would then throw.
        QMAlarmFragmentPresenter.QMAlarmTimeModel qmAlarmTimeModel = gson.fromJson(planObj.getTime(), QMAlarmFragmentPresenter.QMAlarmTimeModel.class);
        QMAlarmFragmentPresenter.QMAlarmTimeModel qmAlarmTimeModel2 = gson.fromJson(planObj.getTime2(), QMAlarmFragmentPresenter.QMAlarmTimeModel.class);
        // time shows the start as hour, " : ", minute, a space and the AM/PM string from
        // DateUtils. time_value puts "  -  " before the end time in the same shape, so the two
        // views read as a range from the first time to the second.
        holder.time.setText(DateUtils.getHourString(qmAlarmTimeModel.getHourM()) + " : "
                + DateUtils.getMintString(qmAlarmTimeModel.getMinuteM()) + " "
                + DateUtils.getCurrentAmPMString(qmAlarmTimeModel.getAmpmM()));
        holder.time_value.setText("  -  " + DateUtils.getHourString(qmAlarmTimeModel2.getHourM()) + " : "
                + DateUtils.getMintString(qmAlarmTimeModel2.getMinuteM()) + " "
                + DateUtils.getCurrentAmPMString(qmAlarmTimeModel2.getAmpmM()));
        // The listener captures this bind's planObj and each bind replaces it, so a recycled
        // holder reports the plan it currently shows.
        holder.edit_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mOnClickRecyclerView != null) {
                    mOnClickRecyclerView.onClickOfRecyclerView(planObj);
                }
            }
        });
        holder.read_more_btnTwo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Util.preventTwoClick(view);
                String urlTag = "";
                // Plan ids 1 to 8 each pick a guide page, and id 5 opens the page with no tag. Any
                // other id leaves urlTag empty, so the intent is built with an empty Uri.
                switch (planObj.getId()) {
                    case 1:
                        urlTag = "https://guide-portal.example/guide/instruction?tag=dark_circle";
                        break;
                    case 2:
                        urlTag = "https://guide-portal.example/guide/instruction?tag=pore";
                        break;
                    case 3:
                        urlTag = "https://guide-portal.example/guide/instruction?tag=wrinkle";
                        break;
                    case 4:
                        urlTag = "https://guide-portal.example/guide/instruction?tag=color_unif";
                        break;
                    case 5:
                        urlTag = "https://guide-portal.example/guide/instruction";
                        break;
                    case 6:
                        urlTag = "https://guide-portal.example/guide/instruction?tag=spot";
                        break;
                    case 7:
                        urlTag = "https://guide-portal.example/guide/instruction?tag=smooth";
                        break;
                    case 8:
                        urlTag = "https://guide-portal.example/guide/instruction?tag=redness";
                        break;
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlTag));
                holder.read_more_btnTwo.getContext().startActivity(i);
            }
        });
    }

    /**
     * Turns a millisecond timestamp string into text formatted with Constants.STR_DD_MMM in the
     * default locale. A non-numeric string makes Long.parseLong throw NumberFormatException.
     */
    private String getDateInFormat(String timeStamp) {
        Long ts = Long.parseLong(timeStamp);
        Date date = new Date();
        date.setTime(ts);
        SimpleDateFormat formatter = new SimpleDateFormat(Constants.STR_DD_MMM);
        return formatter.format(date);

    }

    @Override
    public int getItemCount() {
        return mEnhancementList.size();
    }


    /**
     * Returns a new list holding only the plans whose selected flag is set, in adapter order. The
     * list is empty when none are selected, and the plans in it are the same objects the adapter
     * holds.
     */
    public ArrayList<PlanObj> getData() {
        ArrayList<PlanObj> lMemoryList = new ArrayList<>();
        for (PlanObj memoryObj : mEnhancementList) {
            if (memoryObj.getSelected()) {
                lMemoryList.add(memoryObj);
            }
        }
        return lMemoryList;
    }


    /**
     * index must be inside the list, or set throws. The PlanObj is passed as a payload, but the
     * payload overload is not overridden, so RecyclerView's default still runs the full
     * onBindViewHolder.
     */
    public void updateData(int index, PlanObj updatedMemoryObj) {
        mEnhancementList.set(index, updatedMemoryObj);
        notifyItemChanged(index, updatedMemoryObj);
    }

    //get list data
    public ArrayList<PlanObj> getAllData() {
        // Returns the adapter's own list, so changes made through it bypass notifications and need
        // a notify call afterwards.
        return mEnhancementList;
    }

    /**
     * Finds the first position whose plan has the given id, or null when none match. For example,
     * ids [3, 5, 5] with id 5 give 1. Callers that unbox the result to int must check for null
     * first.
     */
    public Integer getAllData(int id) {
        Integer mPosition = null;
        for (int i = 0; i < mEnhancementList.size(); i++)
            if (mEnhancementList.get(i).getId() == id) {
                mPosition = i;
                break;
            }
        return mPosition;
    }

    /**
     * Nested callback for the edit button. It takes the whole PlanObj, unlike the top-level
     * OnClickRecyclerView in this package, which takes an int id.
     */
    public interface OnClickRecyclerView {
        void onClickOfRecyclerView(PlanObj mplanObj);
    }

    public interface OnProductClickRecyclerView {
        void onClick(Integer position);
    }
}
