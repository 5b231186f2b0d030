/*
 * Shows one result card for each entry of the poor list, and uses the good and average lists only
 * to choose the advice text for some rows. onCreateViewHolder stores the parent's context, which
 * onBindViewHolder and its click handlers then use. Each bind picks a message from the row's skin
 * type and survey answers. A message longer than 150 characters is collapsed by
 * makeTextViewResizable, which waits for layout and then adds a clickable expand or collapse span
 * through addClickablePartTextViewResizable. If the row's survey is not filled, that span opens
 * the survey prompt built by showCustomDialog instead. Image taps go to the registered listener,
 * and the plan button opens EnhancementActivity.
 */
package com.norsato.features.measure.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.quickmeasure.QMCompareModel;
import com.norsato.features.enhancementfeature.EnhancementActivity;
import com.norsato.features.form.SurveyFormActivity;
import com.norsato.utils.commons.base.views.BaseFragment;
import com.norsato.utils.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SkinResultBadAdapter extends RecyclerView.Adapter<SkinResultBadAdapter.MyViewHolder> {
    /**
     * Set in onCreateViewHolder, so it is null until the first holder is created; onBindViewHolder
     * and the plan click handler read it.
     */
    private Context context;
    /**
     * Drives both the item count and the row contents; the good and average lists are only
     * searched when picking the smoothness message.
     */
    private ArrayList<QMCompareModel> poorqmmodelArrayList;
    private ArrayList<QMCompareModel> goodqmmodelArrayList;
    private ArrayList<QMCompareModel> avgqmmodelArrayList;

    private OnItemClickListner itemClickListner;
    /**
     * Holds the dialog from the latest showDialog call; the dialog's button listeners dismiss it
     * through this field rather than through a local reference.
     */
    private AlertDialog alert_dialog = null;
    /**
     * A fragment, not an activity: it supplies string resources, starts activities, and its host
     * activity (getActivity) hosts the survey dialog.
     */
    BaseFragment activity;
    public SkinResultBadAdapter(BaseFragment activity, ArrayList<QMCompareModel> poorqmmodelArrayList, ArrayList<QMCompareModel> goodqmmodelArrayList, ArrayList<QMCompareModel> avgqmmodelArrayList) {
        this.activity = activity;
        this.poorqmmodelArrayList = poorqmmodelArrayList;
        this.goodqmmodelArrayList = goodqmmodelArrayList;
        this.avgqmmodelArrayList = avgqmmodelArrayList;


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.bad_qm_skintype_item,parent,false);
        context=parent.getContext();
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // set the data in items

        final QMCompareModel qmCompareModel =poorqmmodelArrayList.get(position);
        // The selected flag on the model chooses between its two image resources.
        if (qmCompareModel.getSlected())
        {
            holder.imgSkinType.setImageResource(qmCompareModel.getSelectedImagePath());

        }else
        {
            holder.imgSkinType.setImageResource(qmCompareModel.getUnSelectedImagePath());
        }
        holder.txtSkinType.setText(qmCompareModel.getSkinType());
        holder.txtSkinType.setTypeface(null, Typeface.BOLD);
        // The model is stored under a resource-id key on the message view so the ClickableSpan can
        // read it back later and check whether the survey was filled.
        holder.txtSkinResultMsg.setTag(R.drawable.home, qmCompareModel);

        if (qmCompareModel.getSkinResult().equalsIgnoreCase(Constants.STR_FAIR)) {
            holder.txtSkinResult.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            holder.txtSkinResult.setTextColor(ContextCompat.getColor(context, R.color.red));
        }
        holder.txtSkinResult.setText(qmCompareModel.getSkinResult());
        holder.txtSkinResult.setTypeface(null, Typeface.BOLD);
        // The typeface is loaded from assets again on every bind.
        final Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/swissfont/Swiss-721-BT-Font.ttf");
        holder.txtSkinResultMsg.setTypeface(myTypeface);

        // The message depends on the skin type first. For pore and wrinkle, it then depends on the
        // survey result, compared case-insensitively with string resources. For example, a pore
        // row with the c-type result gets pore_poor_mix. An unmatched result falls back to the
        // neutral text.
        if (qmCompareModel.getSkinType().equalsIgnoreCase(Constants.PORE))
        {
            if (qmCompareModel.getSkinTypeSurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_type_d_type)))
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.pore_poor_oil));
            }
            else if (qmCompareModel.getSkinTypeSurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_type_c_type)))
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.pore_poor_mix));
            }
            else if (qmCompareModel.getSkinTypeSurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_type_b_type)))
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.pore_poor_neutral));

            }
            else if (qmCompareModel.getSkinTypeSurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_type_a_type)))
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.pore_poor_dry));

            }
            else
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.pore_poor_neutral));
            }
        }
        else if (qmCompareModel.getSkinType().equalsIgnoreCase(Constants.SPOT))
        {
            holder.txtSkinResultMsg.setText(activity.getString(R.string.spot_poor_msg));
        }
        else if (qmCompareModel.getSkinType().equalsIgnoreCase(Constants.WRINKLE))
        {
            if (qmCompareModel.getSkinTypeSurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_type_d_type)))
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.wrinkle_poor_oil));
            }
            else if (qmCompareModel.getSkinTypeSurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_type_c_type)))
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.wrinkle_poor_mix));
            }
            else if (qmCompareModel.getSkinTypeSurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_type_b_type)))
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.wrinkle_poor_neutral));
            }
            else if (qmCompareModel.getSkinTypeSurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_type_a_type)))
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.wrinkle_poor_dry));
            }
            else
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.wrinkle_poor_neutral));
            }
        }
        else if (qmCompareModel.getSkinType().equalsIgnoreCase(Constants.COLOR_UNIFORMITY))
        {
            // spot or pore is among the poor results
            if (checkIfPoor(poorqmmodelArrayList))
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.uniformity_poor));

            }
            else
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.uniformity_non_poor));

            }
        }
        else if (qmCompareModel.getSkinType().equalsIgnoreCase(Constants.SMOOTHNESS))
        {
            // Order matters: pore in the good list wins even if pore also appears elsewhere, then
            // pore in the average list, then spot or pore in the poor list. If none match, no
            // message is set here.
            if(checkPoreIsGoodVGood(goodqmmodelArrayList))
            {
                //Pore is good/ Very Good
                holder.txtSkinResultMsg.setText(activity.getString(R.string.smth_poor_pore_good_vgood));

            }else if(checkPoreAvg(avgqmmodelArrayList))    //pore is avg
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.smth_poor_pore_avg));

            }
            else if (checkIfPoor(poorqmmodelArrayList))
            {
                if (qmCompareModel.getSkinTypeSurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_type_d_type)))
                {
                    holder.txtSkinResultMsg.setText(activity.getString(R.string.smth_poor_pore_poor_oil));
                }
                else if (qmCompareModel.getSkinTypeSurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_type_c_type)))
                {
                    holder.txtSkinResultMsg.setText(activity.getString(R.string.smth_poor_pore_poor_mix));

                }
                else if (qmCompareModel.getSkinTypeSurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_type_b_type)))
                {
                    holder.txtSkinResultMsg.setText(activity.getString(R.string.smth_poor_pore_poor_neutral));
                }
                else if (qmCompareModel.getSkinTypeSurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_type_a_type)))
                {
                    holder.txtSkinResultMsg.setText(activity.getString(R.string.smth_poor_pore_poor_dry));
                }
                else
                {
                    holder.txtSkinResultMsg.setText(activity.getString(R.string.smth_poor_pore_poor_neutral));
                }
            }

        }
        else if (qmCompareModel.getSkinType().equalsIgnoreCase(Constants.DARK_CIRCLE))
        {
            // Dark circle rows use the allergy survey result instead; the d and c sensitivity
            // results share one message.
            if (qmCompareModel.getAllergeySurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_sensitivity_d_type))
                    ||qmCompareModel.getAllergeySurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_sensitivity_c_type)))
            {

                holder.txtSkinResultMsg.setText(activity.getString(R.string.dark_circle_poor_very_sens_and_sens));

            }
            else if (qmCompareModel.getAllergeySurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_sensitivity_b_type)))
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.dark_circle_poor_minor_sens));

            }
            else if (qmCompareModel.getAllergeySurveyResult().equalsIgnoreCase(activity.getString(R.string.skin_sensitivity_a_type)))
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.dark_circle_poor_neutral_sens));

            }
            else
            {
                holder.txtSkinResultMsg.setText(activity.getString(R.string.dark_circle_poor_neutral_sens));

            }
        }

        // Measured on the chosen message. A 200-character message gets collapsed to three lines
        // with the VIEW_MORE link; one of 150 or fewer is shown in full with no link.
        if (holder.txtSkinResultMsg.getText().toString().length() > 150) {
            makeTextViewResizable(holder.txtSkinResultMsg, 3, Constants.VIEW_MORE, true);

        }


        holder.txtSkinValue.setTypeface(null, Typeface.BOLD);
        // The pattern keeps at most one fractional digit, so 42.36 shows as 42.4 and 7.0 as 7.
        holder.txtSkinValue.setText(String.valueOf(new DecimalFormat("##.#").format(qmCompareModel.getSkinValue())));
        // The click handler reads the model back from this tag and passes along the position
        // captured at bind time.
        holder.imgSkinType.setTag(poorqmmodelArrayList.get(position));
        holder.imgSkinType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                final QMCompareModel tappedModel = (QMCompareModel) v.getTag() ;
                if (itemClickListner != null){
                    itemClickListner.onItemClick(position, tappedModel.getSkinType());
                }


            }
        });

        holder.enhancementPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // The row's skin type travels as an extra so the enhancement screen knows which
                // measurement was tapped.
                Intent intent = new Intent(context, EnhancementActivity.class);
                intent.putExtra("clickFrom", "PlanDetail");
                intent.putExtra(Constants.SKIN_TYPE, qmCompareModel.getSkinType());
                activity.startActivity(intent);
            }
        });

    }

    /**
     * Returns true at the first pore entry in the average list; a null or empty list gives false.
     */
    private boolean checkPoreAvg(ArrayList<QMCompareModel> avgqmmodelArrayList) {
        boolean ispore = false;
        if (avgqmmodelArrayList != null && avgqmmodelArrayList.size() > 0) {
            for (int i = 0; i < avgqmmodelArrayList.size(); i++) {
                if (avgqmmodelArrayList.get(i).getSkinType().equalsIgnoreCase(Constants.PORE)) {

                    return true;
                }
            }
        }
        return ispore;
    }

    /**
     * Same search as checkPoreAvg but over the good list: true at the first pore entry, false for
     * null or empty.
     */
    private boolean checkPoreIsGoodVGood(ArrayList<QMCompareModel> goodqmmodelArrayList) {
        boolean ispore = false;
        if (goodqmmodelArrayList != null && goodqmmodelArrayList.size() > 0) {
            for (int i = 0; i < goodqmmodelArrayList.size(); i++) {
                if (goodqmmodelArrayList.get(i).getSkinType().equalsIgnoreCase(Constants.PORE)) {

                    return true;
                }
            }
        }
        return ispore;
    }

    /**
     * True as soon as any entry is spot or pore, otherwise false, including for an empty list. It
     * is called with the poor list, so for a color uniformity row it tells whether spot or pore
     * also scored poor.
     */
    private boolean checkIfPoor(ArrayList<QMCompareModel> dummyList) {
        boolean issPotPorePoor = false;
        for (int i = 0; i < dummyList.size(); i++) {
            if (dummyList.get(i).getSkinType().equalsIgnoreCase(Constants.SPOT) || dummyList.get(i).getSkinType().equalsIgnoreCase(Constants.PORE)) {
                issPotPorePoor = true;
                break;
            }
        }
        return issPotPorePoor;
    }

    @Override
    public int getItemCount() {
        // Only poor results become rows.
        return poorqmmodelArrayList.size();
    }

    /**
     * Optional; while it is null, image taps are ignored by the check in the click handler.
     */
    public void setOnItemClickListener(OnItemClickListner itemClickListener) {
        this.itemClickListner = itemClickListener;
    }

    /**
     * Looks each child view up once so binds reuse the references.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        // variables
        ImageView imgSkinType;
        TextView txtSkinType;
        TextView txtSkinValue;
        TextView txtSkinResult;
        TextView txtSkinResultMsg;
        Button enhancementPlan;

        // constructor
        private MyViewHolder(View itemView) {
            super(itemView);

            imgSkinType=itemView.findViewById(R.id.imgSkinType);
            txtSkinType=itemView.findViewById(R.id.txtSkinType);
            txtSkinValue=itemView.findViewById(R.id.txtSkinValue);
            txtSkinResult=itemView.findViewById(R.id.txtSkinResult);
            txtSkinResultMsg=itemView.findViewById(R.id.txtSkinResultMsg);
            enhancementPlan=itemView.findViewById(R.id.enhancementPlan);



        }
    }

    //OnItemClickListner Interface
    public interface OnItemClickListner {
        /**
         * pos is the position captured when the row was bound, and name is that row's skin type.
         */
        void onItemClick(int pos,String name);

    }


    /**
     * The work is deferred to a global layout listener because line counts and getLayout are only
     * usable after the view is laid out. The full text is saved under a keyed tag so a later
     * expand can restore it. The check reads the unkeyed tag, which this adapter never sets, so
     * the save happens on every call; callers put the full text in place before calling.
     */
    public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(R.drawable.mirror_new, tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                String text;
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // Removing the listener first makes each call run at most once, even though the
                // text change below triggers another layout.
                obs.removeGlobalOnLayoutListener(this);
                int lineEndIndex = 0;
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else {
                    if (tv.getLayout() != null) {
                        lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                        text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;

                    } else {
                        // An empty text marks the no-layout case so the check below skips changing
                        // the view.
                        text = "";
                    }
                }

                if (tv.getLayout() != null && !text.isEmpty()) {
                    tv.setText(text);
                    // LinkMovementMethod is required for the ClickableSpan to receive taps.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The text passes through Html.fromHtml, so any markup in the message strings
                    // is interpreted before the span is added.
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText, viewMore), TextView.BufferType.SPANNABLE);

                }
            }
        });

    }


    /**
     * Puts a clickable span over the first occurrence of spanableText; if the text does not
     * contain it, the builder is returned with no span.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {

            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    QMCompareModel qmCompareModel = (QMCompareModel) tv.getTag(R.drawable.home);
                    // When the row's survey is not filled, the tap shows the survey prompt and the
                    // text stays as it is. Otherwise the full text is restored and re-cut: from
                    // VIEW_MORE it expands with a LESS link (maxLine -1), and from LESS it
                    // collapses back to three lines.
                    if ((qmCompareModel != null && !qmCompareModel.isSurveyFill())) {
                        showDialog(activity.getActivity());
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag(R.drawable.mirror_new).toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        if (viewMore) {
                            makeTextViewResizable(tv, -1,  Constants.LESS, false);
                        } else {
                            makeTextViewResizable(tv, 3, Constants.VIEW_MORE, true);
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Underline and a fixed color make the link text stand out from the message.
                    ds.setUnderlineText(true);
                    ds.setColor(Color.parseColor("#cb92f9"));
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * Builds a new dialog on each call. Cancelable and outside-touch cancel are turned off, so
     * only its two buttons can close it.
     */
    public void showDialog(Activity activity) {
        alert_dialog = showCustomDialog(activity);
        alert_dialog.setCanceledOnTouchOutside(false);
        // A fully transparent background lets the custom layout's own shape show instead of the
        // default dialog frame.
        alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        alert_dialog.setCancelable(false);
        if (alert_dialog != null && !alert_dialog.isShowing())
            alert_dialog.show();
    }

    public AlertDialog showCustomDialog(Activity activity) {
        // The content view is passed only so the inflated layout gets proper layout params;
        // attachToRoot is false.
        final ViewGroup parent = activity.findViewById(android.R.id.content);
        // Inflate the Layout Resource file
        View layout = LayoutInflater.from(activity).inflate(
                R.layout.custom_survey_dialog, parent, false);
        Button btnDone = layout.findViewById(R.id.btnDone);
        Button btnDoLater = layout.findViewById(R.id.btnDoLater);
        btnDoLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is logged before the dialog is dismissed.
                BeautyApplication.getInstance().logFirebaseEvent("Skip_Popup_Survey_Skip_Button", "clicked");
                alert_dialog.dismiss();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeautyApplication.getInstance().logFirebaseEvent("Popup_Survey_Action_Button_Button", "clicked");
                // The flag is passed as the string "true", not as a boolean extra.
                Intent surveyIntent = new Intent(activity, SurveyFormActivity.class);
                surveyIntent.putExtra("isSkinProfile", "true");
                activity.startActivity(surveyIntent);
                alert_dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(layout);
        return builder.create();
    }


    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position. Collapsed or expanded text and listeners therefore stay with
     * their row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }





}
