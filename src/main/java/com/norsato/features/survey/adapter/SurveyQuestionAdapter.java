/*
 * Binds survey questions from a list of Data items to RecyclerView rows. The layout is chosen for
 * the whole list by the constructor's size value, not per row. A size of 4 gives four-option
 * skin-type rows and 8 gives two-option allergy rows. Any other size gets view type 0 and an
 * allergy layout, which onBindViewHolder leaves unfilled. Binding and user selection write the
 * answer ("1" to "4") into the Data item and add that item to the static list
 * Constants.globalListPostReq, which other code can read.
 */
package com.norsato.features.survey.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.survey.getsurveyQues.Data;
import com.norsato.components.model.survey.getsurveyQues.Option;
import com.norsato.features.enhancementfeature.fragment.OnClickRecyclerView;
import com.norsato.utils.util.Utilities;

import java.util.List;

public class SurveyQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Data> mDiagnoseRetroModels;
    /**
     * Not the item count. It only selects the row layout in getItemViewType.
     */
    private int size = 0;
    private OnClickRecyclerView mOnClickRecyclerView;

    public static final int ALLERGY_SURVEY = 1;
    public static final int TYPE_SURVEY = 2;

    public void setmOnClickRecyclerView(OnClickRecyclerView onClick) {
        this.mOnClickRecyclerView = onClick;
    }

    public SurveyQuestionAdapter(List<Data> recentOrderList, int size) {
        this.mDiagnoseRetroModels = recentOrderList;
        this.size = size;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // For example, size 4 returns TYPE_SURVEY (2) for every position, and size 8 returns
            // ALLERGY_SURVEY (1).
            if (size == 4) {
                return TYPE_SURVEY;
            } else if (size == 8) {
                return ALLERGY_SURVEY;
            } else {
                // RecyclerView.Adapter's default returns 0, which onCreateViewHolder maps to the
                // allergy layout.
                return super.getItemViewType(position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return super.getItemViewType(position);
    }

    public List<Data> getRecentModel() {
        return mDiagnoseRetroModels;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ALLERGY_SURVEY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_ques_recycler_list, parent, false);
            return new AllergyViewHolder(view);
        } else if (viewType == TYPE_SURVEY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_ques_skin_type_recycler_list, parent, false);
            return new SkinTypeViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_ques_recycler_list, parent, false);
            return new AllergyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A null item keeps whatever text and checks the recycled holder last showed.
        final Data item = mDiagnoseRetroModels.get(position);
        if (item != null) {
            if (getItemViewType(position) == ALLERGY_SURVEY) {
                ((AllergyViewHolder) holder).updateViews(holder, item, position);
            } else if (getItemViewType(position) == TYPE_SURVEY) {
                ((SkinTypeViewHolder) holder).updateViews(holder, item, position);
            }
        }

    }

    @Override
    public int getItemCount() {
        // The row count comes from the list, independent of the size field.
        return mDiagnoseRetroModels.size();
    }

    public class SkinTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView heading, question_tv;
        private RadioButton optiononeRB, optiontwoRB, optionthreeRB, optionfourRB;
        private RadioGroup radio_group;

        public SkinTypeViewHolder(View itemView) {
            super(itemView);
            heading = itemView.findViewById(R.id.heading_tv);
            question_tv = itemView.findViewById(R.id.question_tv);
            radio_group = itemView.findViewById(R.id.radio_group);
            optiononeRB = itemView.findViewById(R.id.optiononeRB);
            optiontwoRB = itemView.findViewById(R.id.optiontwoRB);
            optionthreeRB = itemView.findViewById(R.id.optionthreeRB);
            optionfourRB = itemView.findViewById(R.id.optionfourRB);
        }

        /**
         * The item needs at least four options, or get throws IndexOutOfBoundsException.
         */
        public void updateViews(final RecyclerView.ViewHolder holder, final Data item, int position) {
            heading.setText("Q" + item.getQuestionId() + ".");
            question_tv.setText(item.getQuestion());
            optiononeRB.setText(item.getOptions().get(0).getOptionValue());
            optiontwoRB.setText(item.getOptions().get(1).getOptionValue());
            optionthreeRB.setText(item.getOptions().get(2).getOptionValue());
            optionfourRB.setText(item.getOptions().get(3).getOptionValue());
            radio_group.setTag(position);

            heading.setTextSize(Utilities.pixelsToSp(20f));
            Utilities.setFont(heading, "FONT_MEDIUM");

            question_tv.setTextSize(Utilities.pixelsToSp(18f));
            Utilities.setFont(question_tv, "FONT_MEDIUM");

            optiononeRB.setTextSize(Utilities.pixelsToSp(16f));
            Utilities.setFont(optiononeRB, "FONT_REGULAR");

            optiontwoRB.setTextSize(Utilities.pixelsToSp(16f));
            Utilities.setFont(optiontwoRB, "FONT_REGULAR");

            optionthreeRB.setTextSize(Utilities.pixelsToSp(16f));
            Utilities.setFont(optionthreeRB, "FONT_REGULAR");

            optionfourRB.setTextSize(Utilities.pixelsToSp(16f));
            Utilities.setFont(optionfourRB, "FONT_REGULAR");


            // The listener is detached before clearing and restoring the check. Otherwise a
            // recycled holder's old listener, tied to another item, would fire and write into that
            // item.
            radio_group.setOnCheckedChangeListener(null);
            radio_group.clearCheck();
            // Only answers "1" to "4" check a button. Null or any other value leaves the group
            // cleared.
            if (item.getAnswer() != null && item.getAnswer().equalsIgnoreCase("1")) {
                optiononeRB.setChecked(true);
                item.setAnswer("1");
                // Each bind of an answered item adds it to the shared list again.
                Constants.globalListPostReq.add(item);
            } else if (item.getAnswer() != null && item.getAnswer().equalsIgnoreCase("2")) {
                optiontwoRB.setChecked(true);
                item.setAnswer("2");
                Constants.globalListPostReq.add(item);
            } else if (item.getAnswer() != null && item.getAnswer().equalsIgnoreCase("3")) {
                optionthreeRB.setChecked(true);
                item.setAnswer("3");
                Constants.globalListPostReq.add(item);
            } else if (item.getAnswer() != null && item.getAnswer().equalsIgnoreCase("4")) {
                optionfourRB.setChecked(true);
                item.setAnswer("4");
                Constants.globalListPostReq.add(item);
            }


            // Attached after the restore, so the programmatic setChecked above does not trigger
            // it. It reads group.getCheckedRadioButtonId() rather than checkedId.
            radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (group.getCheckedRadioButtonId()) {

                        // Maps each button's layout id to the answer string 1 to 4. Any other id,
                        // including none checked, changes nothing.
                        case R.id.optiononeRB:
                            item.setAnswer("1");
                            Constants.globalListPostReq.add(item);
                            break;
                        case R.id.optiontwoRB:
                            item.setAnswer("2");
                            Constants.globalListPostReq.add(item);
                            break;
                        case R.id.optionthreeRB:
                            item.setAnswer("3");
                            Constants.globalListPostReq.add(item);
                            break;
                        case R.id.optionfourRB:
                            item.setAnswer("4");
                            Constants.globalListPostReq.add(item);
                            break;


                    }
                }
            });
        }
    }

    public class AllergyViewHolder extends RecyclerView.ViewHolder {
        private TextView heading, question_tv;
        private RadioButton optiononeRB, optiontwoRB, optionthreeRB, optionfourRB;
        private RadioGroup radio_group;

        /**
         * Only two option buttons are looked up, so this holder supports two-answer questions.
         */
        public AllergyViewHolder(View itemView) {
            super(itemView);

            heading = itemView.findViewById(R.id.heading_tv);
            question_tv = itemView.findViewById(R.id.question_tv);
            radio_group = itemView.findViewById(R.id.radio_group);
            optiononeRB = itemView.findViewById(R.id.optiononeRB);
            optiontwoRB = itemView.findViewById(R.id.optiontwoRB);

        }

        /**
         * The item needs at least two options, or get throws IndexOutOfBoundsException.
         */
        public void updateViews(final RecyclerView.ViewHolder holder, final Data item, int position) {
            heading.setText("Q" + item.getQuestionId() + ".");
            question_tv.setText(item.getQuestion());
            optiononeRB.setText(item.getOptions().get(0).getOptionValue());
            optiontwoRB.setText(item.getOptions().get(1).getOptionValue());
            radio_group.setTag(position);

            heading.setTextSize(Utilities.pixelsToSp(20f));
            Utilities.setFont(heading, "FONT_MEDIUM");

            question_tv.setTextSize(Utilities.pixelsToSp(18f));
            Utilities.setFont(question_tv, "FONT_MEDIUM");

            optiononeRB.setTextSize(Utilities.pixelsToSp(16f));
            Utilities.setFont(optiononeRB, "FONT_REGULAR");

            optiontwoRB.setTextSize(Utilities.pixelsToSp(16f));
            Utilities.setFont(optiontwoRB, "FONT_REGULAR");

            // The same detach, clear and restore order as the skin-type holder, for the same
            // reason.
            radio_group.setOnCheckedChangeListener(null);
            radio_group.clearCheck();
            // Only "1" and "2" are restored. Any other stored answer leaves both buttons
            // unchecked.
            if (item.getAnswer() != null && item.getAnswer().equalsIgnoreCase("1")) {
                optiononeRB.setChecked(true);
                item.setAnswer("1");
                Constants.globalListPostReq.add(item);
            } else if (item.getAnswer() != null && item.getAnswer().equalsIgnoreCase("2")) {
                optiontwoRB.setChecked(true);
                item.setAnswer("2");
                Constants.globalListPostReq.add(item);
            }

            radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // any selection other than the first option counts as "2"
                    item.setAnswer(group.getCheckedRadioButtonId() == R.id.optiononeRB ? "1" : "2");
                    // The item is added on every check change as well as at bind time.
                    Constants.globalListPostReq.add(item);
                }
            });
        }
    }

}
