/*
 * Shows one survey question per row, with that question's options rebuilt as RadioButtons inside
 * the row's RadioGroup on every bind. An option is pre-checked when its isOptionSelect flag is
 * true, and each button's view id is the option id. When the checked button changes, the listener
 * receives that option id and the row position; the adapter itself never updates the models. Like
 * the campaign adapter, getItemViewType returns the position, so each row gets its own view type.
 */
package com.norsato.features.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.form.QuestionnaireOption;
import com.norsato.components.model.form.SurveyFormModel;

import java.util.List;

/**
 *  adapter for spf survey questions
 */

public class SpfAdaptor extends RecyclerView.Adapter<SpfAdaptor.ViewHolder> {
    /**
     * May be null; the check-change handler tests for null before calling it.
     */
    public OnItemClickListener mItemClickListener;
    private Context context;
    private List<SurveyFormModel> surveyFormModel;

    public SpfAdaptor(List<SurveyFormModel> surveyFormModel, OnItemClickListener mItemClickListener) {
        this.surveyFormModel = surveyFormModel;
        this.mItemClickListener = mItemClickListener;
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * The row is inflated with a null parent, so layout attributes on the row's root view in the
     * XML are not applied; the parent's context is kept for building the buttons.
     */
    @Override
    public SpfAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spf_adaptor_raw, null);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SpfAdaptor.ViewHolder holder, final int position) {

        if (surveyFormModel != null) {
            // The listener is removed first so that clearing and rebuilding the group does not
            // send callbacks through the handler from an earlier bind.
            holder.radioGroupOily.setOnCheckedChangeListener(null);
            holder.radioGroupOily.clearCheck();
            holder.radioGroupOily.removeAllViews();
            // If the options list is null, the exception is caught and printed, which leaves the
            // group with whatever buttons were added so far; the new listener is still attached.
            try {

                holder.txtSkinType.setText(surveyFormModel.get(position).getQuestionEn());
                final List<QuestionnaireOption> questionnaireOptions = surveyFormModel.get(position).getQuestionnaireOptions();

                for (int i = 0; i < questionnaireOptions.size(); i++) {
                    RadioButton radioButton = new RadioButton(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    radioButton.setLayoutParams(layoutParams);

                    radioButton.setText(questionnaireOptions.get(i).getOptionValue());
                    // Using the option id as the view id is what makes checkedId in the callback
                    // equal to the option id, so option ids need to be unique within a question.
                    radioButton.setId(questionnaireOptions.get(i).getOptionId());
                    radioButton.setTextColor(ContextCompat.getColor(context, R.color.qm_color));
                    radioButton.setTextSize(12f);
                    radioButton.setPadding(10, 0, 10, 10);
                    radioButton.setButtonDrawable(R.drawable.custom_radio_button);
                    // The button is checked before it is added; the group's listener is null at
                    // this point, so pre-selection triggers no callback.
                    if (questionnaireOptions.get(i).isOptionSelect()) {
                        radioButton.setChecked(true);
                    }
                    holder.radioGroupOily.addView(radioButton);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Attached only after the buttons are built, so only later check changes reach the
            // listener.
            holder.radioGroupOily.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    int radioButtonID = radioGroup.getCheckedRadioButtonId();
                    RadioButton checkedRadioButton = holder.itemView.findViewById(radioButtonID);

                    if (mItemClickListener != null) {
                        // Sends the checked option id together with the row position captured at
                        // bind time.
                        mItemClickListener.onItemClick(checkedId, position);
                    }
                }
            });
        }
    }

    // Return the total count of items
    @Override
    public int getItemCount() {
        return surveyFormModel.size();

    }

    @Override
    public int getItemViewType(int position) {
        // Gives every position a distinct view type, so holders are never reused across rows.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView txtSkinType;
        public RadioGroup radioGroupOily;
        public ImageView txtSpfQuestion;


        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {

            super(itemView);

            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.

            txtSkinType = itemView.findViewById(R.id.txtSkinTypeOily);
            radioGroupOily = itemView.findViewById(R.id.radioGroupOily);
            txtSpfQuestion = itemView.findViewById(R.id.txtSpfQuestion);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int checkedId, int position);
    }
}
