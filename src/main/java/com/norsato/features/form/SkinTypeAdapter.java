/*
 * Shows one survey question per row in the oily layout: the question text, then one left-aligned
 * RadioButton per QuestionnaireOption, with no divider. Each bind clears the group and rebuilds
 * it, and the options marked isOptionSelect come back checked. A change of selection goes to the
 * registered OnItemClickListener as the option id and the row position. Building a row is wrapped
 * so that a failure there still leaves the row bound and listening.
 */
package com.norsato.features.form;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.form.QuestionnaireOption;
import com.norsato.components.model.form.SurveyFormModel;

import java.util.List;

public class SkinTypeAdapter extends RecyclerView.Adapter<SkinTypeAdapter.ViewHolder> {

    /**
     * Called on every check change with no null check, so it must be set before the user can pick
     * an option.
     */
    public OnItemClickListener mItemClickListener;
    public SkinTypeAdapter(List<SurveyFormModel> surveyFormModel) {
        this.surveyFormModel = surveyFormModel;
    }

    private List<SurveyFormModel> surveyFormModel;
    /**
     * Taken from the parent in onCreateViewHolder and used in onBindViewHolder to build the
     * RadioButtons.
     */
    private Context context;


    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    // Single-click event (provide interface for other classes to call)
    public interface OnItemClickListener {
        void onItemClick(int checkedId, int pos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView txtSkinType;
        public RadioGroup radioGroupOily;


        public ViewHolder(View itemView) {
            super(itemView);
            txtSkinType=itemView.findViewById(R.id.txtSkinTypeOily);
            radioGroupOily=itemView.findViewById(R.id.radioGroupOily);

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.form_adapter_oily,null);
        context=parent.getContext();
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (surveyFormModel!=null){
            // The listener is detached before removeAllViews and clearCheck, so neither the reset
            // nor the setChecked calls below reach the caller as a user choice.
            holder.radioGroupOily.setOnCheckedChangeListener(null);
            holder.radioGroupOily.removeAllViews();
            holder.radioGroupOily.clearCheck();
            try {
                holder.txtSkinType.setText(surveyFormModel.get(position).getQuestionEn());
                final List<QuestionnaireOption> questionnaireOptions=  surveyFormModel.get(position).getQuestionnaireOptions();

                for (int i=0;i<questionnaireOptions.size();i++){
                    RadioButton rdbtn = new RadioButton(context);
                    rdbtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    rdbtn.setGravity(Gravity.LEFT);
                    rdbtn.setText(questionnaireOptions.get(i).getOptionValue());
                    // The option id becomes the view id, which RadioGroup uses to track the
                    // checked button and which reaches the listener as checkedId.
                    rdbtn.setId(questionnaireOptions.get(i).getOptionId());
                    rdbtn.setTextSize(12);
                    rdbtn.setPadding(10, 0, 10, 10);
                    rdbtn.setButtonDrawable(R.drawable.custom_radio_button);

                    if (questionnaireOptions.get(i).isOptionSelect()){
                        rdbtn.setChecked(true);
                    }
                    holder.radioGroupOily.addView(rdbtn);
                }
            }catch (Exception e){
                // A failure while building, for example a null option list, is only printed: the
                // row keeps the buttons added before it, and the listener below is still attached.
                e.printStackTrace();
            }
            holder.radioGroupOily.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int radioButtonID = group.getCheckedRadioButtonId();
                    RadioButton radioButton = holder.itemView.findViewById(radioButtonID);

                    // position is the value captured at bind time, not the holder's position at
                    // the moment of the click.
                    mItemClickListener.onItemClick(checkedId, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return surveyFormModel.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the same position; with 4 questions, RecyclerView keeps 4 separate types.
        return position;
    }
}
