/*
 * Shows one survey question per row: the English question text, then a RadioGroup filled at bind
 * time with one RadioButton per QuestionnaireOption. Each bind starts the group from scratch, and
 * the options marked isOptionSelect come back checked. A change of selection goes to the
 * registered OnItemClickListener as the option id and the row position. The adapter never writes
 * the choice back into the model, so a row only shows a new selection after the model is changed
 * and the row is bound again.
 */
package com.norsato.features.form;

import android.content.Context;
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

public class SensitivityAdapter extends RecyclerView.Adapter<SensitivityAdapter.ViewHolder> {

    /**
     * Called on every check change with no null check, so it must be set before the user can pick
     * an option.
     */
    public OnItemClickListener mItemClickListener;
    public SensitivityAdapter(List<SurveyFormModel> surveyFormModel) {
        this.surveyFormModel = surveyFormModel;
    }

    private List<SurveyFormModel> surveyFormModel;
    /**
     * Taken from the parent in onCreateViewHolder and used in onBindViewHolder to build
     * RadioButtons, so it is only valid once a holder has been created.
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
        public RadioGroup radioGroup;
        public  View viewLine;

        public ViewHolder(View itemView) {
            super(itemView);
            txtSkinType=itemView.findViewById(R.id.txtSkinType);
            radioGroup=itemView.findViewById(R.id.radioGroup);
            viewLine=itemView.findViewById(R.id.viewLine);

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null root, so the layout's own root layout_ attributes get no parent to
        // apply to.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.form_adapter,null);
         context=parent.getContext();
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (surveyFormModel!=null){
            holder.txtSkinType.setText(surveyFormModel.get(position).getQuestionEn());
            final List<QuestionnaireOption> questionnaireOptions=  surveyFormModel.get(position).getQuestionnaireOptions();
            // Detached first so that clearCheck and the setChecked calls below do not report the
            // recycled row's old selection, or the new defaults, to the listener.
            holder.radioGroup.setOnCheckedChangeListener(null);
            holder.radioGroup.clearCheck();
            // Rebuilding the buttons on each bind stops a recycled holder from keeping the options
            // of the question it showed before.
            holder.radioGroup.removeAllViews();

            for (int i=0;i<questionnaireOptions.size();i++){
                RadioButton rdbtn = new RadioButton(context);
                rdbtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                rdbtn.setText(questionnaireOptions.get(i).getOptionValue());
                rdbtn.setTextSize(12);
                rdbtn.setPadding(10, 0, 10, 10);
                rdbtn.setButtonDrawable(R.drawable.custom_radio_button);
                // The option id becomes the view id, which RadioGroup uses to track the checked
                // button and which reaches the listener as checkedId, so the ids within one
                // question should differ.
                rdbtn.setId(questionnaireOptions.get(i).getOptionId());
                if (questionnaireOptions.get(i).isOptionSelect()){
                    rdbtn.setChecked(true);
                }
                holder.radioGroup.addView(rdbtn);
            }
            // Hides the divider only under the last row: with 3 questions, position 2 hides it and
            // positions 0 and 1 show it.
            if (surveyFormModel.size()-1==position){
                holder.viewLine.setVisibility(View.GONE);
            } else {
                holder.viewLine.setVisibility(View.VISIBLE);
            }
            holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
}
