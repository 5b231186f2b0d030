/*
 * Shows skin measurement records in a RecyclerView, with one card per record and a loading row for
 * each null entry. getItemViewType picks the row kind from the list entry, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder sends item rows to populateItemRows.
 * populateItemRows fills in the date, a health score averaged from eight measured values, the skin
 * age and text built from the record's questionnaire answers. The score also picks the score
 * card's background color through getProgressColor. A tap on a card goes to the listener set with
 * setOnItemClickListener, if one is set.
 */
package com.norsato.features.measure;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.features.measure.record.Response;
import com.norsato.utils.util.Utilities;

import java.util.List;

public class MeasureRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any value
     * other than VIEW_TYPE_ITEM gets the loading layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private Context context;
    /**
     * Receives the tapped record; while it is null, taps do nothing.
     */
    public OnItemClickListener mItemClickListener;
    /**
     * The caller's list is stored by reference, so later changes to it show once the adapter is
     * notified; null entries become loading rows, and a null list counts as empty.
     */
    private List<Response> MeasureRecordModel;

    public interface OnItemClickListener {
        void onItemClick(Response quesData);
    }

    /**
     * The context is kept for reading the label strings in populateItemRows.
     */
    public MeasureRecordAdapter(Context context, List<Response> records) {
        this.context = context;
        this.MeasureRecordModel = records;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.measure_record_data, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            populateItemRows((ViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    /**
     * Fills one item card from the record at position. Every text view is set on every bind, with
     * empty strings where data is missing, because RecyclerView reuses holders and would otherwise
     * keep text from an earlier record.
     */
    private void populateItemRows(ViewHolder holder, int position) {

        Response data = MeasureRecordModel.get(position);

        // Each segment stays empty unless its answer exists; sleep, diet and exercise end in " | "
        // so they can be joined in a fixed order, with menstrual last.
        String Sleep = "", diet = "", exercise = "", menstural = "";

        holder.dateValue.setText(data.getProcessDate());

        if (data.getQuesData() != null && data.getQuesData().getQm2() != null) {
            Sleep = context.getString(R.string.measure_record_sleep) + data.getQuesData().getQm2().getOptionValue() + " | ";
        }

        if (data.getQuesData() != null && data.getQuesData().getQm3() != null) {
            diet = context.getString(R.string.measure_record_diet) + data.getQuesData().getQm3().getOptionValue() + " | ";
        }

        if (data.getQuesData() != null && data.getQuesData().getQm4() != null) {
            exercise = context.getString(R.string.measure_record_exercise) + data.getQuesData().getQm4().getOptionValue() + " | ";
        }

        if (data.getQuesData() != null && data.getQuesData().getQm5() != null) {
            menstural = context.getString(R.string.measure_record_menstural) + data.getQuesData().getQm5().getOptionValue();
        }

        // Skin age and all eight scores are unboxed here, so each of these values has to be
        // present in the record.
        Integer skinage = data.getSkinAge().intValue();
        double scoreSum = data.getSmoothness().doubleValue()
                + data.getDarkcircle().doubleValue()
                + data.getUniformity().doubleValue()
                + data.getSpt().doubleValue()
                + data.getWt().doubleValue()
                + data.getPt().doubleValue()
                + data.getredness().doubleValue()
                + data.getacne().doubleValue();

        // Eight parameters, each out of 100, averaged into a score out of 100
        Integer HealthScore = (int) (scoreSum / 80.0 * 10.0);

        // For example, a sum of 572 gives 572 / 80 * 10 = 71.5, which the int cast truncates to
        // 71, the top band in getProgressColor.
        holder.total_score_value.setText(String.valueOf(HealthScore));


        // The color comes from the truncated score, so a sum of 439 (score 54) falls in the lowest
        // non-zero band, while 440 (score 55) moves up one band.
        String textColor = getProgressColor(HealthScore);
        holder.skin_age_value.setText(String.valueOf(skinage));


        // The default and the regional text views get the same text; only the visibility chosen in
        // ViewHolder decides which set the user sees.
        if (data.getQuesData() != null && data.getQuesData().getQm1() != null) {
            holder.txtFirstline.setText(data.getQuesData().getQm1().getOptionValue());
            holder.firstline_taiwan.setText(data.getQuesData().getQm1().getOptionValue());

        } else {
            holder.txtFirstline.setText("");
            holder.firstline_taiwan.setText("");
        }

        if (data.getQuesData() != null && data.getQuesData().getQmnote() != null) {
            holder.secondline.setText(data.getQuesData().getQmnote().getValue());
            holder.secondline_taiwan.setText(data.getQuesData().getQmnote().getValue());


        } else {
            holder.secondline.setText("");
            holder.secondline_taiwan.setText("");
        }

        // For example, with sleep and diet answered and the other two not, the line is the sleep
        // label and value, " | ", then the diet label and value, still followed by " | ".
        holder.third_txt.setText(Sleep + diet + exercise + menstural);
        holder.third_txt_taiwan.setText(Sleep + diet + exercise + menstural);

        // parseColor always gets one of the four hex strings, because every branch of
        // getProgressColor assigns one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            holder.score_color.setCardBackgroundColor(Color.parseColor(textColor));

        // Each bind attaches a new listener that captures this record, replacing the one from the
        // holder's previous record; mItemClickListener is read at tap time, so a listener set
        // after binding still gets taps.
        holder.cart_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(data);
                }
            }
        });

    }


    /**
     * Maps a score to a hex color string in four bands: 70 and above, 55 to 69, 1 to 54, and
     * everything else, which includes 0 and negative scores.
     */
    private String getProgressColor(Integer score) {
        String color = "";
        if (score >= 70)
            color = "#0CC66D";

        else if (score <= 69 && score >= 55)
            color = "#FEC600";

        else if (score <= 54 && score > 0)
            color = "#EC4237";
        else
            color = "#ffffff";

        return color;
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry placed in the list is shown as a loading row.
        return MeasureRecordModel.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        return MeasureRecordModel == null ? 0 : MeasureRecordModel.size();
    }
    

    /**
     * Holds the views of one record card, with a set of text views for each of two regional
     * layouts. Font sizes and faces are applied once here, when the holder is created, not on each
     * bind.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtFirstline, secondline, total_score_value, skin_age_value,
                dateValue, third_txt, skinage, note, totalscore, note_taiwan, firstline_taiwan,
                secondline_taiwan, third_txt_taiwan;

        private CardView cart_root;
        private CardView score_color;

        private LinearLayout indian, taiwan;

        public ViewHolder(View view) {
            super(view);

            txtFirstline = view.findViewById(R.id.firstline);
            cart_root = view.findViewById(R.id.cart_root);
            secondline = view.findViewById(R.id.secondline);

            dateValue = view.findViewById(R.id.dateValue);
            total_score_value = view.findViewById(R.id.total_score_value);
            skin_age_value = view.findViewById(R.id.skin_age_value);
            score_color = view.findViewById(R.id.score_color);
            third_txt = view.findViewById(R.id.third_txt);
            skinage = view.findViewById(R.id.skinage);
            note = view.findViewById(R.id.note);
            totalscore = view.findViewById(R.id.totalscore);

            indian = view.findViewById(R.id.indian_data);
            taiwan = view.findViewById(R.id.taiwan_data);

            note_taiwan = view.findViewById(R.id.note_taiwan);
            firstline_taiwan = view.findViewById(R.id.firstline_taiwan);
            secondline_taiwan = view.findViewById(R.id.secondline_taiwan);
            third_txt_taiwan = view.findViewById(R.id.third_txt_taiwan);



            // Only the container matching Constants.isIndian is made visible here; the other keeps
            // the visibility set in the layout file, while populateItemRows still fills both.
            if(Constants.isIndian) {
                indian.setVisibility(View.VISIBLE);
            } else {
                taiwan.setVisibility(View.VISIBLE);
            }


            //Indian
            total_score_value.setTextSize(Utilities.pixelsToSp(36));
            Utilities.setFont(total_score_value, "FONT_MEDIUM");

            totalscore.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(totalscore, "FONT_REGULAR");

            note.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(note, "FONT_REGULAR");

            skinage.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(skinage, "FONT_REGULAR");

            txtFirstline.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(txtFirstline, "FONT_MEDIUM");

            secondline.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(secondline, "FONT_REGULAR");

            dateValue.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(dateValue, "FONT_REGULAR");

            skin_age_value.setTextSize(Utilities.pixelsToSp(36));
            Utilities.setFont(skin_age_value, "FONT_MEDIUM");

            third_txt.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(third_txt, "FONT_REGULAR");

            // Taiwan
            third_txt_taiwan.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(third_txt_taiwan, "FONT_REGULAR");

            firstline_taiwan.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(firstline_taiwan, "FONT_MEDIUM");

            secondline_taiwan.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(secondline_taiwan, "FONT_REGULAR");

            note_taiwan.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(note_taiwan, "FONT_REGULAR");



        }

    }

    /**
     * Holder for the loading rows created for null list entries; showLoadingView does nothing to
     * it, so the progress bar appears as the layout defines it.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        // ProgressBar would be displayed
    }
}
