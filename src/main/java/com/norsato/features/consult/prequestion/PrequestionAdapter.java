/*
 * Renders a list of questions as RecyclerView rows and reports the user's answers through two
 * listener callbacks. Each row shows a question number, the question text and a group of options
 * that onBindViewHolder builds in code: one radio per option, with a text box under type 1 options
 * and a nested radio group of sub-options under type 2 options, and saved choices restored from
 * the model. When the row's group changes, checkClickEvent sets flags from the chosen button's
 * text, then showEditTextView shows or hides the matching text box or nested group and calls the
 * item or sub-item listener. Typed text reaches the sub-item listener through onFocusChange, which
 * records the focused box, and then onTextChanged, which reads it. Selection state such as
 * mainCheckedId, clickPosition and the yes/no flags lives in adapter fields shared by all rows, so
 * each value reflects the row bound or clicked last.
 */
package com.norsato.features.consult.prequestion;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.prequestion.PreQuestionModel;
import com.norsato.components.model.prequestion.RdquestionOption;
import com.norsato.components.model.prequestion.RdquestionSubOption;
import com.norsato.utils.EmojiExcludeEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

public class PrequestionAdapter extends RecyclerView.Adapter<PrequestionAdapter.ViewHolder> implements RadioGroup.OnCheckedChangeListener, TextWatcher, View.OnFocusChangeListener {
    /**
     * Rows in display order. onBindViewHolder and onTextChanged both index it by adapter position,
     * so its order must match the positions handed out.
     */
    private List<PreQuestionModel> preQuestionModelList;
    private int lastSelectedId;
    /**
     * Captured in onCreateViewHolder and used in bind to build views and read string resources, so
     * a holder must be created before any bind.
     */
    private Context context;
    /**
     * Position of the row last reported to a listener or last bound with a visible text box.
     */
    private int clickPosition;
    /**
     * Holder of the row bound last. It is overwritten on every bind, so it does not identify a
     * particular row.
     */
    private ViewHolder holder;
    /**
     * Question number of the row bound last (position + 1). The nested group id in bind is also
     * derived from it.
     */
    private int count;
    /**
     * The view that last received or lost focus, recorded by onFocusChange. onTextChanged casts it
     * to the text box whose text changed.
     */
    private View focusedView;
    /**
     * Main option id most recently reported to a listener. onTextChanged falls back to it when no
     * option in the row is flagged as selected.
     */
    private int mainCheckedId;
    /**
     * True when the row bound last has a saved option whose text equals string_yes. Both the radio
     * listener and checkClickEvent read it later, when any row is clicked.
     */
    private boolean isOptionRadioSelected;
    private boolean isOptionEditSelected;
    /**
     * Id of the option treated as the "Yes" parent. Bind sets it for a type 2 option whose nested
     * group is shown, and checkClickEvent sets it when "Yes" is chosen. showEditTextView passes it
     * as the main option id to the sub-item listener.
     */
    private int selectedIdYes;
    String selectedQuestion;
    boolean isCheck;
    boolean isNoOptionSelected;
    boolean isSubOption;
    boolean isColorset;
    /**
     * Screen tag from the caller. Any value other than "prequestionActivity" (compared ignoring
     * case) makes radios unclickable and text boxes disabled or unclickable, so rows become
     * read-only.
     */
    private String from;
    /**
     * Set for each option during bind when the option's id equals the saved one. It is read after
     * that option's views are added, so the radio gets checked.
     */
    private boolean issaveOption;
    RadioButton lastselectRadioButton;
    boolean isSubClick;
    /**
     * Alternates the radio listener between its two branches while isOptionRadioSelected is true.
     * See the listener in onBindViewHolder.
     */
    int countRadioClick;

    /**
     * Stores the given list reference as it is. getItemCount reads its size without a null check,
     * while bind tolerates null.
     */
    public PrequestionAdapter(List<PreQuestionModel> preQuestionModelList, String from) {
        this.preQuestionModelList = preQuestionModelList;
        this.from = from;
    }

    /**
     * Interface for implementation when an item is clicked.
     */
    public interface OnItemClickListener {
        /**
         * showEditTextView calls this with the checked button id as j and the row position as
         * status.
         */
        void onItemClick(int j, int status);
    }

    public interface OnSubItemClickListener {
        /**
         * Called with the "Yes" option id, the checked sub-option id and an empty value when a
         * nested sub-option is picked. Called with the text box id and its current text when
         * typing.
         */
        void onSubItemClick(int mainOptionId, int subOptionId, int editTextPosition, String subOptionValue);
    }

    /**
     * Sets isSubClick, which onBindViewHolder checks before it attaches the row's RadioGroupPlus
     * listener.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        isSubClick = true;
        Toast.makeText(context, "Sub Click", Toast.LENGTH_LONG).show();
    }

    public OnItemClickListener mItemClickListener;
    public OnSubItemClickListener mSubItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setSubOnItemClickListener(OnSubItemClickListener mSubItemClickListener) {
        this.mSubItemClickListener = mSubItemClickListener;
    }

    @Override
    public PrequestionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent, so layout params declared on the row's root in XML are not
        // applied.
        View view = inflater.inflate(R.layout.pre_question_raw, null);
        // Stored here because bind builds radios, text boxes and groups from this context and has
        // no parent to read it from.
        context = parent.getContext();
        return new PrequestionAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(PrequestionAdapter.ViewHolder holder, final int position) {
        if (preQuestionModelList != null) {

            // Remembered in a field, so only the most recent bind is available to later code.
            this.holder = holder;
            final PreQuestionModel preQuestionModel = preQuestionModelList.get(position);


            try {
                holder.txtSkinType.setText(preQuestionModelList.get(position).getQuestionEn());
                // Question numbers come from the position, so the first three rows label Q.1,
                // Q.2 and Q.3, and a rebind keeps the same number.
                count = position + 1;
                holder.txtQuestionNo.setText("Q." + count + " : ");
                // Cleared per row so that the flag reflects only this row's saved option.
                isOptionRadioSelected = false;
                // Removes the option views from a previous bind, since the holder may be rebound
                // and every option view is rebuilt below.
                holder.radioGroupOily.removeAllViews();


                final List<RdquestionOption> rdquestionOptions = preQuestionModelList.get(position).getRdquestionOptions();
                // Builds one option at a time. A plain radio, or a vertical wrapper holding the
                // radio plus a text box or nested group, is appended to the row's group in list
                // order, so child i of the group matches option i only when every earlier option
                // added a child.
                for (int i = 0; i < rdquestionOptions.size(); i++) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    final LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    final RadioButton radioButton = new RadioButton(context);
                    radioButton.setText(rdquestionOptions.get(i).getOptionValue());
                    radioButton.setTextSize(12);
                    radioButton.setPadding(10, 0, 10, 10);
                    radioButton.setButtonDrawable(R.drawable.custom_radio_button);

                    // Outside the "prequestionActivity" screen the radio is shown but cannot be
                    // toggled by touch.
                    if(!from.equalsIgnoreCase("prequestionActivity")){
                        radioButton.setClickable(false);
                    }


                    // A saved option is found by comparing ids as strings, and issaveOption then
                    // restores its check further down. isOptionRadioSelected is set only when that
                    // option's text also equals string_yes. It is cleared at the start of each
                    // row's bind, so it reflects the row bound last.
                    if (preQuestionModel.getSelectedOptionId().toString().equalsIgnoreCase(rdquestionOptions.get(i).getOptionId().toString()) && rdquestionOptions.get(i).getOptionValue().toString().equalsIgnoreCase(context.getString(R.string.string_yes))) {
                        isOptionRadioSelected = true;
                        issaveOption = true;
                    }
                    else if (preQuestionModel.getSelectedOptionId().toString().equalsIgnoreCase(rdquestionOptions.get(i).getOptionId().toString())) {
                        issaveOption = true;
                    }

                    else if(preQuestionModel.getSelectedOptionId().toString().equalsIgnoreCase(rdquestionOptions.get(i).getOptionId().toString()) && preQuestionModel.isIsselected() && rdquestionOptions.get(i).getOptionValue().toString().equalsIgnoreCase(context.getString(R.string.string_yes))) {
                        isOptionRadioSelected = true;
                        issaveOption = false;
                    }else{
                        issaveOption = false;
                    }

                    // The radio's view id is the option id, which checkClickEvent and
                    // showEditTextView later compare against the checked id as strings.
                    radioButton.setId(rdquestionOptions.get(i).getOptionId());
                    radioButton.setTextSize(12);


                    // Type "1": the option gets a free-text box under its radio. Only the first
                    // sub-option is used, and its id becomes the box's view id.
                    if (rdquestionOptions.get(i).getOptionType().toString().equalsIgnoreCase("1")) {
                        if (preQuestionModel.getSelectedOptionId().toString().equalsIgnoreCase(rdquestionOptions.get(i).getOptionId().toString())  && preQuestionModel.isIsselected() && rdquestionOptions.get(i).getOptionValue().toString().equalsIgnoreCase(context.getString(R.string.string_yes))) {
                            // Set when the saved option is this one, the model is flagged
                            // selected, and the text equals string_yes. The field keeps its value
                            // across rows.
                            isOptionEditSelected = true;
                        }
                        final ArrayList<RdquestionSubOption> rdquestionSubOptions = (ArrayList<RdquestionSubOption>) rdquestionOptions.get(i).getRdquestionSubOptions();
                        // A type 1 option with no sub-options adds no view at all, which shifts
                        // child indexes for the options after it.
                        if (rdquestionSubOptions != null && rdquestionSubOptions.size() > 0) {
                            final EmojiExcludeEditText editText = new EmojiExcludeEditText(context);
                            editText.setId(rdquestionSubOptions.get(0).getSubOptionId());


                            // The box starts visible when the saved sub-option is this box's
                            // sub-option or the edit flag is set. Only then does it get its
                            // listeners, saved text and row tag here; otherwise showEditTextView
                            // wires it on a later click.
                            if (Objects.equals(preQuestionModel.getSelectedSubOptionId(), rdquestionSubOptions.get(0).getSubOptionId()) || isOptionEditSelected) {
                                editText.setVisibility(View.VISIBLE);
                                if(!from.equalsIgnoreCase("prequestionActivity")){
                                    editText.setEnabled(false);
                                }
                                editText.setText(rdquestionSubOptions.get(0).getViewValue());
                                editText.addTextChangedListener(this);
                                editText.setOnFocusChangeListener(this);
                                // The row position is stored as the tag because onTextChanged
                                // reads it back to find the model for the typed text.
                                editText.setTag(position);
                                mainCheckedId=preQuestionModel.getSelectedOptionId();
                                clickPosition = position;

                            } else {
                                editText.setVisibility(View.GONE);
                            }

                            editText.setPadding(20, 10, 10, 10);
                            editText.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_gray_boarder));

                            // setTextCursorDrawable(int) exists from API 29 (Q), so older versions
                            // take the reflection path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                editText.setTextCursorDrawable(R.drawable.color_cursor_dynamic);
                            } else {
                                // Older platforms only expose the cursor drawable through a private field
                                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                                f.setAccessible(true);
                                f.set(editText, R.drawable.color_cursor_dynamic);
                            }

                            // The 50px left margin indents the box under its radio.
                            LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            editParam.setMargins(50, 10, 0, 0);
                            editText.setLayoutParams(editParam);

                            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            linearLayout.addView(radioButton);
                            linearLayout.addView(editText);
                            // The model is stored on the group so that checkClickEvent can recover
                            // it from the group passed to the listener.
                            holder.radioGroupOily.setTag(preQuestionModel);
                            holder.radioGroupOily.addView(linearLayout);

                        }

                    } else if (rdquestionOptions.get(i).getOptionType().toString().equalsIgnoreCase("2")) {
                        // Type "2": a nested radio group lists every sub-option under the option's
                        // radio. Each sub-radio's view id is its sub-option id.
                        ArrayList<RdquestionSubOption> rdquestionSubOptions = (ArrayList<RdquestionSubOption>) rdquestionOptions.get(i).getRdquestionSubOptions();
                        RadioGroup childadioGroup = new RadioGroup(context);
                        LinearLayout.LayoutParams editParamRadioGroup = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        editParamRadioGroup.setMargins(50, 0, 0, 0);
                        // The nested group's id is derived from the counter. On the third row it
                        // gets 103.
                        childadioGroup.setId(count + 100);
                        childadioGroup.setLayoutParams(editParamRadioGroup);

                        // As with type 1, an option of this type with no sub-options adds nothing
                        // to the group.
                        if (rdquestionSubOptions != null && rdquestionSubOptions.size() > 0) {
                            boolean isSubOptionSelect = false;
                            for (int j = 0; j < rdquestionSubOptions.size(); j++) {

                                LinearLayout childLayout = new LinearLayout(context);
                                childLayout.setOrientation(LinearLayout.VERTICAL);
                                RadioButton childsubradioButton = new RadioButton(context);
                                if(!from.equalsIgnoreCase("prequestionActivity")){
                                    childsubradioButton.setClickable(false);
                                }
                                childsubradioButton.setText(rdquestionSubOptions.get(j).getSubOptionValue());
                                childsubradioButton.setId(rdquestionSubOptions.get(j).getSubOptionId());
                                childsubradioButton.setTextSize(12);
                                childsubradioButton.setPadding(10, 0, 10, 10);
                                childsubradioButton.setButtonDrawable(R.drawable.custom_radio_button);

                                // Restores the saved sub-option by comparing ids as strings, and
                                // records that one matched.
                                if (preQuestionModel.getSelectedSubOptionId().toString().equalsIgnoreCase(rdquestionSubOptions.get(j).getSubOptionId().toString())) {
                                    childsubradioButton.setChecked(true);
                                    isSubOptionSelect = true;
                                }

                                childadioGroup.addView(childsubradioButton);
                            }
                            // The nested group is shown when a saved sub-option matched or the
                            // row's saved option is "Yes". In that case this option's id becomes
                            // selectedIdYes.
                            if (isSubOptionSelect || isOptionRadioSelected) {
                                selectedIdYes = rdquestionOptions.get(i).getOptionId();
                                childadioGroup.setVisibility(View.VISIBLE);


                            } else {
                                childadioGroup.setVisibility(View.GONE);
                            }
                            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            linearLayout.addView(radioButton);
                            linearLayout.addView(childadioGroup);
                            holder.radioGroupOily.setTag(preQuestionModel);
                            holder.radioGroupOily.addView(linearLayout);
                        }

                    } else {
                        // Any other type adds the bare radio directly to the row's group, with no
                        // wrapper.
                        holder.radioGroupOily.setTag(preQuestionModel);
                        holder.radioGroupOily.addView(radioButton);

                    }
                    // Checked only after the radio is attached to a parent, so that the containing
                    // group can account for the check.
                    if(issaveOption){
                        radioButton.setChecked(true);

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The listener is attached only while isSubClick is false, and it is attached after
            // the options are built.
            if (!isSubClick) {
                holder.radioGroupOily.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                        // While the row bound last had a saved "Yes", every second change resets
                        // the counter. The others increment it and clear isSubClick. Either way
                        // checkClickEvent runs for the change.
                        if(isOptionRadioSelected && countRadioClick>0){
                            countRadioClick = 0;
                            checkClickEvent(group, position, checkedId, holder);
                        }else {
                            countRadioClick++;
                            isSubClick = false;

                            checkClickEvent(group, position, checkedId, holder);
                        }

                    }
                });


            }

        }

    }


    /**
     * Derives the yes/no flags from the checked button's text, then delegates to showEditTextView.
     * The model comes from the group's tag set in bind, and the checked button is found within
     * this row's item view.
     */
    private void checkClickEvent(RadioGroupPlus group, int position, int checkedId, ViewHolder holder) {
        PreQuestionModel preQuestionModel = (PreQuestionModel) group.getTag();
        int selectedId = group.getCheckedRadioButtonId();
        RadioButton lastRadioButton = holder.itemView.findViewById(selectedId);
        // The text is compared with the literals "Yes" and "No", unlike bind, which compares with
        // the string_yes resource.
        String selectedtext = lastRadioButton.getText().toString();

        List<RdquestionOption> rdquestionOptions = preQuestionModel.getRdquestionOptions();
        // Stops at the first option that has sub-options. Options before it that have none set
        // isCheck to false. Example: options [Yes with sub-options, No], user picks "No": i = 0
        // gives isCheck true, isSubOption true, isNoOptionSelected false, then breaks.
        for (int i = 0; i < rdquestionOptions.size(); i++) {
            List<RdquestionSubOption> rdquestionSubOptions = rdquestionOptions.get(i).getRdquestionSubOptions();
            if (rdquestionSubOptions != null && rdquestionSubOptions.size() > 0) {
                isCheck = true;
                // Picking "Yes" records the group's checked id as selectedIdYes.
                // isNoOptionSelected becomes true, and showEditTextView treats that as the
                // sub-option path.
                if (selectedtext.equalsIgnoreCase("Yes")) {
                    selectedIdYes = group.getCheckedRadioButtonId();
                    isNoOptionSelected = true;
                    isSubOption = true;
                } else {
                    isSubOption = true;

                    if (selectedtext.equalsIgnoreCase("No")) {
                        isNoOptionSelected = false;
                    }
                }
                break;
            } else {
                // For an option without sub-options, isNoOptionSelected becomes false for "No" and
                // true for any other text. isSubOption follows the bind-time isOptionRadioSelected
                // flag.
                if (selectedtext.equalsIgnoreCase("No")) {
                    isCheck = false;
                    isNoOptionSelected = false;
                } else {
                    isCheck = false;
                    isNoOptionSelected = true;
                }
                if(isOptionRadioSelected){
                    isSubOption = true;
                }else{
                    isSubOption = false;
                }

            }
        }
        showEditTextView(preQuestionModel, group, selectedId, position, checkedId);
    }


    /**
     * Walks the row's options and acts on the first one of type "1" or "2", or on a type "0"
     * option when isCheck or isSubOption is false. It toggles the matching text box or nested
     * group and notifies a listener, and each handled branch breaks out of the loop.
     */
    private void showEditTextView(PreQuestionModel preQuestionModel, RadioGroupPlus group, int selectedId, int pos, int checkedId) {
        List<RdquestionOption> rdquestionOptions = preQuestionModel.getRdquestionOptions();
        if (rdquestionOptions != null && rdquestionOptions.size() > 0) {
            for (int i = 0; i < rdquestionOptions.size(); i++) {

                if (rdquestionOptions.get(i).getOptionType().toString().equalsIgnoreCase("1")) {
                    if (rdquestionOptions.get(i).getOptionId().toString().equalsIgnoreCase(String.valueOf(selectedId))) {
                        // Child i of the group is taken to be the wrapper built for option i in
                        // bind. Child 1 of that wrapper is the text box, shown only when this
                        // option is the one checked.
                        LinearLayout linearLayout = (LinearLayout) group.getChildAt(i);
                        EmojiExcludeEditText emojiExcludeEditText = (EmojiExcludeEditText) linearLayout.getChildAt(1);
                        // The box is wired here for rows whose box started hidden at bind, so
                        // typing in it later reaches onTextChanged with the row position tag.
                        emojiExcludeEditText.addTextChangedListener(this);
                        emojiExcludeEditText.setOnFocusChangeListener(this);
                        if(!from.equalsIgnoreCase("prequestionActivity")){
                            emojiExcludeEditText.setClickable(false);
                        }
                        emojiExcludeEditText.setVisibility(View.VISIBLE);
                        emojiExcludeEditText.setTag(pos);
                    } else {
                        LinearLayout linearLayout = (LinearLayout) group.getChildAt(i);
                        EmojiExcludeEditText emojiExcludeEditText = (EmojiExcludeEditText) linearLayout.getChildAt(1);
                        emojiExcludeEditText.setVisibility(View.GONE);
                    }
                    mainCheckedId = checkedId;
                    clickPosition = pos;
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(checkedId, pos);
                    }

                    break;
                } else if (rdquestionOptions.get(i).getOptionType().toString().equalsIgnoreCase("2")) {
                    // Selected ids of 40 or more skip the nested-group toggling and are reported
                    // directly to the item listener.
                    if (selectedId >= 40) {
                        mainCheckedId = checkedId;
                        clickPosition = pos;
                        mItemClickListener.onItemClick(checkedId, pos);
                    } else {
                        // True after "Yes" was chosen in checkClickEvent. The nested sub-option
                        // group is shown and the pick is reported to the sub-item listener as a
                        // sub-option of selectedIdYes, with an empty value.
                        if (isNoOptionSelected) {
                            final ArrayList<RdquestionSubOption> rdquestionSubOptions = (ArrayList<RdquestionSubOption>) rdquestionOptions.get(i).getRdquestionSubOptions();
                            boolean yesOptionAvailble = false;
                            if (rdquestionSubOptions != null && rdquestionSubOptions.size() > 0) {
                                for (int k = 0; k < rdquestionSubOptions.size(); k++) {
                                    if (rdquestionSubOptions.get(k).getSubOptionId().toString().equalsIgnoreCase(String.valueOf(selectedId))) {
                                        yesOptionAvailble = true;
                                        break;
                                    }
                                }
                            }
                            if (yesOptionAvailble || isNoOptionSelected) {
                                LinearLayout linearLayout = (LinearLayout) group.getChildAt(i);
                                RadioGroup radioGroupOth = (RadioGroup) linearLayout.getChildAt(1);
                                radioGroupOth.setVisibility(View.VISIBLE);
                            } else {
                                LinearLayout linearLayout = (LinearLayout) group.getChildAt(i);
                                RadioGroup radioGroupOth = (RadioGroup) linearLayout.getChildAt(1);
                                radioGroupOth.setVisibility(View.GONE);
                            }
                            mainCheckedId = selectedIdYes;
                            clickPosition = pos;
                            mSubItemClickListener.onSubItemClick(selectedIdYes, checkedId, pos, "");

                        } else {
                            // Otherwise the nested group is shown only when this option itself is
                            // the checked one, and the choice is reported to the item listener.
                            if (rdquestionOptions.get(i).getOptionId().toString().equalsIgnoreCase(String.valueOf(selectedId))) {
                                LinearLayout linearLayout = (LinearLayout) group.getChildAt(i);
                                RadioGroup radioGroupOth = (RadioGroup) linearLayout.getChildAt(1);
                                radioGroupOth.setVisibility(View.VISIBLE);
                            } else {
                                LinearLayout linearLayout = (LinearLayout) group.getChildAt(i);
                                RadioGroup radioGroupOth = (RadioGroup) linearLayout.getChildAt(1);
                                radioGroupOth.setVisibility(View.GONE);
                            }

                            mainCheckedId = checkedId;
                            clickPosition = pos;
                            mItemClickListener.onItemClick(checkedId, pos);

                        }

                    }

                    break;
                } else if ((!isCheck || !isSubOption) && rdquestionOptions.get(i).getOptionType().toString().equalsIgnoreCase("0")) {
                    mainCheckedId = checkedId;
                    clickPosition = pos;
                    mItemClickListener.onItemClick(checkedId, pos);
                    break;
                }

            }
        } else {

            // Same handling as the branch above, except that a type "1" match does not break the
            // loop and does not wire the text box.
            List<RdquestionOption> rdquestionOptionss = preQuestionModel.getRdquestionOptions();
            for (int i = 0; i < rdquestionOptionss.size(); i++) {

                if (rdquestionOptionss.get(i).getOptionType().toString().equalsIgnoreCase("1")) {
                    if (rdquestionOptionss.get(i).getOptionId().toString().equalsIgnoreCase(String.valueOf(selectedId))) {
                        LinearLayout linearLayout = (LinearLayout) group.getChildAt(i);
                        EmojiExcludeEditText emojiExcludeEditText = (EmojiExcludeEditText) linearLayout.getChildAt(1);
                        emojiExcludeEditText.setVisibility(View.VISIBLE);


                    } else {
                        LinearLayout linearLayout = (LinearLayout) group.getChildAt(i);
                        EmojiExcludeEditText emojiExcludeEditText = (EmojiExcludeEditText) linearLayout.getChildAt(1);
                        emojiExcludeEditText.setVisibility(View.GONE);
                    }
                    mainCheckedId = checkedId;
                    clickPosition = pos;
                    mItemClickListener.onItemClick(checkedId, pos);

                } else if (rdquestionOptionss.get(i).getOptionType().toString().equalsIgnoreCase("2")) {
                    if (selectedId >= 40) {
                        mainCheckedId = checkedId;
                        clickPosition = pos;
                        mItemClickListener.onItemClick(checkedId, pos);
                    } else {
                        if (isNoOptionSelected) {
                            final ArrayList<RdquestionSubOption> rdquestionSubOptions = (ArrayList<RdquestionSubOption>) rdquestionOptions.get(i).getRdquestionSubOptions();
                            boolean yesOptionAvailble = false;
                            if (rdquestionSubOptions != null && rdquestionSubOptions.size() > 0) {
                                for (int k = 0; k < rdquestionSubOptions.size(); k++) {
                                    if (rdquestionSubOptions.get(k).getSubOptionId().toString().equalsIgnoreCase(String.valueOf(selectedId))) {
                                        yesOptionAvailble = true;
                                        break;
                                    }
                                }
                            }
                            if (yesOptionAvailble || isNoOptionSelected) {
                                LinearLayout linearLayout = (LinearLayout) group.getChildAt(i);
                                RadioGroup radioGroupOth = (RadioGroup) linearLayout.getChildAt(1);
                                radioGroupOth.setVisibility(View.VISIBLE);
                            } else {
                                LinearLayout linearLayout = (LinearLayout) group.getChildAt(i);
                                RadioGroup radioGroupOth = (RadioGroup) linearLayout.getChildAt(1);
                                radioGroupOth.setVisibility(View.GONE);
                            }
                            mainCheckedId = selectedIdYes;
                            clickPosition = pos;
                            mSubItemClickListener.onSubItemClick(selectedIdYes, checkedId, pos, "");


                        } else {
                            if (rdquestionOptionss.get(i).getOptionId().toString().equalsIgnoreCase(String.valueOf(selectedId))) {
                                LinearLayout linearLayout = (LinearLayout) group.getChildAt(i);
                                RadioGroup radioGroupOth = (RadioGroup) linearLayout.getChildAt(1);
                                radioGroupOth.setVisibility(View.VISIBLE);
                            } else {
                                LinearLayout linearLayout = (LinearLayout) group.getChildAt(i);
                                RadioGroup radioGroupOth = (RadioGroup) linearLayout.getChildAt(1);
                                radioGroupOth.setVisibility(View.GONE);
                            }

                            mainCheckedId = checkedId;
                            clickPosition = pos;
                            mItemClickListener.onItemClick(checkedId, pos);

                        }

                    }


                }
            }

        }
    }




    @Override
    public int getItemCount() {
        return preQuestionModelList.size();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
        EmojiExcludeEditText emojiExcludeEditText = (EmojiExcludeEditText) focusedView;
        Integer position = (Integer) emojiExcludeEditText.getTag();
        PreQuestionModel preQuestionModel = preQuestionModelList.get(position);
        List<RdquestionOption> rdquestionOptions = preQuestionModelList.get(position).getRdquestionOptions();
        // Takes the first option flagged as selected in the model as the main option id. If none
        // is flagged, the last mainCheckedId is kept.
        for (int i = 0; i < rdquestionOptions.size(); i++) {
            if (rdquestionOptions.get(i).isOptionSelect()) {
                mainCheckedId = rdquestionOptions.get(i).getOptionId();
                break;
            }
        }
        // Reports every keystroke with the box's full current text, not just the change.
        mSubItemClickListener.onSubItemClick(mainCheckedId, emojiExcludeEditText.getId(), position, emojiExcludeEditText.getText().toString());
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Records the view on both gaining and losing focus, so the view that last gained focus is
        // the one onTextChanged reads.
        focusedView = view;

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Returning the position gives every row its own view type, so a recycled holder is only
     * reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row's question text, number label and option group. Their ids come from the
     * pre_question_raw layout inflated in onCreateViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtSkinType;
        public TextView txtQuestionNo;
        /**
         * Each holder keeps the group from its own row view.
         */
        public RadioGroupPlus radioGroupOily;

        public ViewHolder(View view) {
            super(view);
            txtSkinType = view.findViewById(R.id.txtSkinTypeOily);
            txtQuestionNo = view.findViewById(R.id.txtQuestionNo);
            radioGroupOily = view.findViewById(R.id.radioGroupOily);
        }
    }


}
