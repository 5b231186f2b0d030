/*
 * Reads the list of PreQuestionModel objects sent in the "list" intent extra, marks each
 * question's saved option and sub-option as selected, and shows the list through
 * PrequestionAdapter in prequestionView mode. The adapter's click callbacks then change the
 * selection flags on those same model objects. preQuestionFinalModelList starts as a shallow clone
 * of the input list and each update writes the same object back into it, so both lists refer to
 * identical models. onCreatePresenter sets the layout manager before setDataOnRecylerView attaches
 * the adapter.
 */
package com.norsato.features.prequesview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.components.model.prequestion.PreQuestionModel;
import com.norsato.components.model.prequestion.RdquestionOption;
import com.norsato.components.model.prequestion.RdquestionSubOption;
import com.norsato.features.consult.prequestion.PrequestionAdapter;
import com.norsato.utils.commons.base.presenters.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class PrequestionViewPresenter extends BasePresenter<PrequestionViewPresenter, PrequestionViewActivity> {

    private PrequestionAdapter prequestionAdapter;


    /**
     * Input list from the intent; the adapter displays it and the click handlers mutate its models
     * in place.
     */
    ArrayList<PreQuestionModel> preQuestionModelList;
    /**
     * Null until setDataOnRecylerView receives a non-empty list; afterwards it holds the same
     * model objects as preQuestionModelList, not copies.
     */
    private ArrayList<PreQuestionModel> preQuestionFinalModelList;
    boolean touch = false;


    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        // Requires the launching intent to carry extras, with "list" holding a serializable
        // ArrayList of PreQuestionModel; a missing key yields null.
        preQuestionModelList = (ArrayList<PreQuestionModel>) getBaseView().getIntent().getExtras().getSerializable("list");
        // An empty or missing list only shows the no-data text; the remaining setup still runs,
        // and setDataOnRecylerView does nothing for it.
        if (preQuestionModelList == null || preQuestionModelList.isEmpty())
            getBaseView().no_data_txt.setVisibility(View.VISIBLE);
        setListUi();
        getBaseView().btnBackPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().onBackPressed();
            }
        });
        // Runs after setListUi so the RecyclerView already has its layout manager when the adapter
        // is set.
        setDataOnRecylerView(preQuestionModelList);
        getBaseView().txtSelectedCat.setVisibility(View.GONE);
    }


    private void setDataOnRecylerView(ArrayList<PreQuestionModel> preQuestionModelList) {

        if (preQuestionModelList != null && preQuestionModelList.size() > 0) {

            // ArrayList.clone copies only the references, so edits to a model are visible through
            // both lists.
            preQuestionFinalModelList = (ArrayList<PreQuestionModel>) preQuestionModelList.clone();

            // Only the first question is checked: if its selectedOptionId reads "0" as a string,
            // no saved answers are restored for any question, though the list is still shown.
            if (!preQuestionModelList.get(0).getSelectedOptionId().toString().equalsIgnoreCase("0")) {

                for (int mainPostion = 0; mainPostion < preQuestionModelList.size(); mainPostion++) {

                    List<RdquestionOption> optionList = preQuestionModelList.get(mainPostion).getRdquestionOptions();
                    for (int i = 0; i < optionList.size(); i++) {
                        // Compares intValue() results because == on two boxed numbers would
                        // compare object identity. The matching option is selected and every other
                        // option of the question is cleared.
                        if (preQuestionModelList.get(mainPostion).getSelectedOptionId().intValue() == optionList.get(i).getOptionId().intValue()) {
                            RdquestionOption rdquestionOption = optionList.get(i);
                            rdquestionOption.setOptionSelect(true);
                            optionList.set(i, rdquestionOption);

                            List<RdquestionSubOption> subOptionList = optionList.get(i).getRdquestionSubOptions();
                            if (subOptionList != null && subOptionList.size() > 0) {
                                for (int j = 0; j < subOptionList.size(); j++) {
                                    // Only the selected option's sub-options are examined: the one
                                    // matching selectedSubOptionId is selected and gets
                                    // selectedText as its view value, or "" when that text is
                                    // null; all others are cleared.
                                    if (subOptionList.get(j).getSubOptionId().intValue() == preQuestionModelList.get(mainPostion).getSelectedSubOptionId().intValue()) {
                                        RdquestionSubOption rdquestionSubOption = subOptionList.get(j);
                                        rdquestionSubOption.setSubOptionSelect(true);
                                        if (preQuestionModelList.get(mainPostion).getSelectedText() != null)
                                            rdquestionSubOption.setViewValue(preQuestionModelList.get(mainPostion).getSelectedText().toString());
                                        else rdquestionSubOption.setViewValue("");
                                        subOptionList.set(j, rdquestionSubOption);
                                    } else {
                                        RdquestionSubOption rdquestionSubOption = subOptionList.get(j);
                                        rdquestionSubOption.setSubOptionSelect(false);
                                        subOptionList.set(j, rdquestionSubOption);
                                    }
                                }
                            }

                        } else {
                            RdquestionOption rdquestionOption = optionList.get(i);
                            rdquestionOption.setOptionSelect(false);
                            optionList.set(i, rdquestionOption);
                        }
                    }

                    // Each question is flagged selected, even when no option id matched its saved
                    // selectedOptionId.
                    PreQuestionModel preQuestionModel = preQuestionModelList.get(mainPostion);
                    preQuestionModel.setIsselected(true);
                    preQuestionFinalModelList.set(mainPostion, preQuestionModel);
                }

            }

            if (preQuestionModelList != null && preQuestionModelList.size() > 0) {
                // The adapter receives preQuestionModelList itself, so it holds the same model
                // objects the handlers below change.
                prequestionAdapter = new PrequestionAdapter(preQuestionModelList, "prequestionView");
                getBaseView().recyListPreQuestion.setAdapter(prequestionAdapter);
                prequestionAdapter.setOnItemClickListener(new PrequestionAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int optionId, int position) {
                        // The loop only locates index position; a position outside 0..size-1
                        // leaves everything unchanged.
                        for (int mainPosition = 0; mainPosition < preQuestionModelList.size(); mainPosition++) {
                            if (mainPosition == position) {

                                List<RdquestionOption> optionList = preQuestionModelList.get(mainPosition).getRdquestionOptions();

                                for (int i = 0; i < optionList.size(); i++) {
                                    // The clicked option is selected and the rest of that
                                    // question's options are cleared; sub-option flags are left as
                                    // they were.
                                    if (optionList.get(i).getOptionId() == optionId) {
                                        RdquestionOption rdquestionOption = optionList.get(i);
                                        rdquestionOption.setOptionSelect(true);
                                        optionList.set(i, rdquestionOption);
                                    } else {
                                        RdquestionOption rdquestionOption = optionList.get(i);
                                        rdquestionOption.setOptionSelect(false);
                                        optionList.set(i, rdquestionOption);
                                    }
                                }
                                PreQuestionModel preQuestionModel = preQuestionModelList.get(mainPosition);
                                preQuestionModel.setIsselected(true);
                                preQuestionFinalModelList.set(mainPosition, preQuestionModel);
                                break;
                            }
                        }
                    }
                });
                // Selects the option and sub-option named by the click and clears their siblings
                // within the clicked question.
                prequestionAdapter.setSubOnItemClickListener(new PrequestionAdapter.OnSubItemClickListener() {
                    @Override
                    public void onSubItemClick(int optionId, int subOptionId, int position, String value) {
                        for (int mainPosition = 0; mainPosition < preQuestionModelList.size(); mainPosition++) {
                            if (mainPosition == position) {

                                List<RdquestionOption> optionList = preQuestionModelList.get(mainPosition).getRdquestionOptions();
                                for (int i = 0; i < optionList.size(); i++) {
                                    if (optionList.get(i).getOptionId() == optionId) {
                                        RdquestionOption rdquestionOption = optionList.get(i);
                                        rdquestionOption.setOptionSelect(true);
                                        optionList.set(i, rdquestionOption);

                                        List<RdquestionSubOption> subOptionList = optionList.get(i).getRdquestionSubOptions();
                                        if (subOptionList != null && subOptionList.size() > 0) {
                                            for (int j = 0; j < subOptionList.size(); j++) {
                                                if (subOptionList.get(j).getSubOptionId() == subOptionId) {
                                                    RdquestionSubOption rdquestionSubOption = subOptionList.get(j);
                                                    rdquestionSubOption.setSubOptionSelect(true);
                                                    // The typed value is stored only when the option's
                                                    // type reads "1"; for example optionType 1 with
                                                    // value "5" sets both subOptionValue and viewValue
                                                    // to "5", while any other type keeps the earlier
                                                    // values.
                                                    if (optionList.get(i).getOptionType().toString().equalsIgnoreCase("1")) {
                                                        rdquestionSubOption.setSubOptionValue(value);
                                                        rdquestionSubOption.setViewValue(value);
                                                    }
                                                    subOptionList.set(j, rdquestionSubOption);
                                                } else {
                                                    RdquestionSubOption rdquestionSubOption = subOptionList.get(j);
                                                    rdquestionSubOption.setSubOptionSelect(false);
                                                    subOptionList.set(j, rdquestionSubOption);
                                                }
                                            }
                                        }

                                    } else {
                                        RdquestionOption rdquestionOption = optionList.get(i);
                                        rdquestionOption.setOptionSelect(false);
                                        optionList.set(i, rdquestionOption);
                                    }
                                }

                                // Marks the question answered and writes the same object into the
                                // final list at that index.
                                PreQuestionModel preQuestionModel = preQuestionModelList.get(mainPosition);
                                preQuestionModel.setIsselected(true);
                                preQuestionFinalModelList.set(mainPosition, preQuestionModel);
                                break;
                            }
                        }
                    }

                });
            }
        }
    }


    /**
     * Vertical linear layout; setHasFixedSize says item changes do not alter the RecyclerView's
     * own size, and turning off nested scrolling stops it from taking part in a scrolling parent's
     * nested scroll.
     */
    private void setListUi() {
        final CustomGridLayoutManager lm = new CustomGridLayoutManager(getBaseView());
        getBaseView().recyListPreQuestion.setLayoutManager(lm);
        getBaseView().recyListPreQuestion.setHasFixedSize(true);
        getBaseView().recyListPreQuestion.setNestedScrollingEnabled(false);
    }

    /**
     * Linear layout manager whose vertical scrolling can be switched off with setScrollEnabled; it
     * starts enabled.
     */
    public class CustomGridLayoutManager extends LinearLayoutManager {
        private boolean isScrollEnabled = true;

        public CustomGridLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        /**
         * Scrolls only when both the flag and the base manager allow it.
         */
        @Override
        public boolean canScrollVertically() {
            //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
            return isScrollEnabled && super.canScrollVertically();
        }
    }

}
