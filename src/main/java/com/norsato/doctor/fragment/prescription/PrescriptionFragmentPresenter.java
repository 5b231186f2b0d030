/*
 * Drives a prescription-entry screen for its fragment. Three text boxes send search requests as
 * they change, and the tagged replies that reach onCallback fill matching suggestion lists.
 * Picking a medicine suggestion starts a type lookup or a master lookup. Spinners then supply
 * keys, and the select button joins them with the medicine into one pipe-separated line added to
 * the working list; the done button writes that list to the local database. Templates are fetched
 * from the server, shown, applied, edited through a popup menu, or saved from the current list,
 * with isEditing, the spinner fields and templateList shared between listeners and callbacks.
 */
package com.norsato.doctor.fragment.prescription;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;
import com.norsato.doctor.adapter.diagnose.DiagnosePreListAdapter;
import com.norsato.doctor.adapter.diagnose.SuggestionListAdapter;
import com.norsato.doctor.adapter.diagnose.TemplateListAdapter;
import com.norsato.doctor.fragment.diagnose.DiagnosePrescriptionFragmentPresenter;
import com.norsato.doctor.fragment.lifeadvice.LifeAdviceFragmentPresenter;
import com.norsato.doctor.model.diagnose.DiagnoseModel;
import com.norsato.doctor.model.diagnose.DiagnoseRetroModel;
import com.norsato.features.enhancementfeature.fragment.OnClickRecyclerView;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request made through diagnoseModel carries a tag string ("search", "search2", "search3",
 * "getPre", "get", "PrescriptionType", "addTemp"), and the reply comes back to this presenter
 * through onCallback, onCallbackData or onError with that same tag. That tag is the only thing
 * that routes a reply to its handling branch.
 */
public class PrescriptionFragmentPresenter extends BasePresenter<PrescriptionFragmentPresenter, PrescriptionFragment> implements ApiCallback {
    /**
     * Popup menu shown by the edit-template button. getTemplatesData creates it with no entries,
     * and one action item is added per prescription template in the "get" and "addTemp" replies.
     */
    private QuickAction quickAction;
    /**
     * Display labels of the current spinner choices, written by the item-selected listeners.
     * selectBtn compares spindrug, spindose, spin_When and frequencytimming against their
     * placeholder labels to decide whether a field is left blank. spinType holds the presType from
     * a "PrescriptionType" reply.
     */
    private String spin_Duration, spin_When, spindose, frequencytimming, spindrug, spinType, spinDragType;
    /**
     * Map keys that belong to the chosen spinner positions. The composed prescription line stores
     * these keys, such as "dose3" or "whenO2", rather than the localized labels.
     */
    private String spin_DurationKey, spin_WhenKey, spindDoseKey, frequencytimmingKey, spindDrugKey, spin_DragTypeKey;
    /**
     * Request layer: searchApi, getTemplate, addTemplate, getPrescriptionType and
     * getPrescriptionMaster are each called with this presenter as the callback and a JSON string
     * built here.
     */
    @Model
    DiagnoseModel diagnoseModel;
    /**
     * filterString2 keeps the last non-empty apply-method query. The "search2" branch uses it to
     * filter the results and, on a non-200 reply, as the one fallback suggestion. filterString
     * plays the same guard role for the medicine list in the "search" branch.
     */
    private String filterString, filterString2;
    /**
     * Last non-empty time-period query, or null while that box is empty. The "search3" branch uses
     * it for filtering and as the fallback suggestion.
     */
    private String filterString3 = null;
    /**
     * Adapters for the medicine, apply-method and time-period suggestion lists. setPreList,
     * setPreList2 and setPreList3 build a new one for every reply.
     */
    private DiagnosePreListAdapter diagnosePreListAdapter, diagnosePreListAdapter2, diagnosePreListAdapter3;
    /**
     * Adapter of the horizontal template strip. setupTemplateList creates it, and the "addTemp"
     * reply appends to it.
     */
    private TemplateListAdapter templateListAdapter;
    /**
     * Templates in the order their quick-action items were added. The quick-action click handler
     * indexes this list with the position it receives, so entries and action items must stay in
     * step.
     */
    private List<DiagnoseRetroModel> templateList;
    private DiagnosePreListAdapter mDiagnoseListAdapter;
    /**
     * The working list of prescription lines on screen. setList creates it; selectBtn and the
     * template dialogs add to it; tapping a row removes one; doneBtn saves its
     * mDiagnoseRetroModels.
     */
    private DiagnoseListAdapterNew mDiagnoseListAdapterNew;
    /**
     * Set to true while code writes a picked suggestion into a box. The three afterTextChanged
     * watchers skip their search while it is true, which stops the pick from starting a new
     * request.
     */
    private boolean isEditing = false;
    /**
     * Host activity, cast from the fragment's activity. The cast throws ClassCastException if the
     * fragment is placed in any other activity. Its toolbar, keyboard, progress indicator and
     * fragment stack are used throughout.
     */
    private DiagnosePrescriptionActivity mContext;
    /**
     * Each dialog field is assigned before show() and set back to null by the handler that
     * dismisses it. Those handlers read the field itself, so it must hold the open dialog when
     * they run.
     */
    private AlertDialog alertDialog, templateDialog, medTemplateDialog;
    /**
     * Template category sent in both the "get" and "addTemp" requests.
     */
    private static final String TYPE_PRESCRIPTION = "prescription";
    /**
     * Suggestion lists from the latest "search", "search2" and "search3" replies. selectBtn reads
     * them to fill the new line's isNewKeysData.
     */
    List<DiagnoseRetroModel> preList1;
    List<DiagnoseRetroModel> preList2;
    List<DiagnoseRetroModel> preList3;

    /**
     * Runs once when the presenter is created. It sets up the lists, spinners, text watchers and
     * buttons, then starts loading the stored items and the templates; the fragment's views must
     * already exist because every step reads them.
     */
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        mContext = (DiagnosePrescriptionActivity) getBaseView().getActivity();
        mContext.toolbarText.setText(R.string.str_prescription);

        // The main prescription list scrolls vertically; the three suggestion lists below also get
        // row dividers.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseView().getActivity());
        getBaseView().diagnosisListView.setLayoutManager(layoutManager);
        getBaseView().diagnosisListView.setItemAnimator(new DefaultItemAnimator());
        getBaseView().diagnosisPreListView.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity()));
        getBaseView().diagnosisPreListView.setItemAnimator(new DefaultItemAnimator());
        getBaseView().diagnosisPreListView.addItemDecoration(new DividerItemDecoration(getBaseView().diagnosisPreListView.getContext(), DividerItemDecoration.VERTICAL));

        getBaseView().diagnosisPreListView2.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity()));
        getBaseView().diagnosisPreListView2.setItemAnimator(new DefaultItemAnimator());
        getBaseView().diagnosisPreListView2.addItemDecoration(new DividerItemDecoration(getBaseView().diagnosisPreListView2.getContext(), DividerItemDecoration.VERTICAL));

        getBaseView().diagnosisPreListView3.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity()));
        getBaseView().diagnosisPreListView3.setItemAnimator(new DefaultItemAnimator());
        getBaseView().diagnosisPreListView3.addItemDecoration(new DividerItemDecoration(getBaseView().diagnosisPreListView3.getContext(), DividerItemDecoration.VERTICAL));

        // tv_done becomes visible only after a non-200 medicine search. Tapping it reveals the
        // duration, drug-type, frequency and comment inputs for a name the server did not return,
        // and hides the error text.
        getBaseView().tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getBaseView().drug_duration_spin.setVisibility(View.VISIBLE);
                getBaseView().drug_new_spin.setVisibility(View.VISIBLE);
                getBaseView().freq_spin.setVisibility(View.VISIBLE);
                getBaseView().et_comment.setVisibility(View.VISIBLE);
                getBaseView().layout_done.setVisibility(View.VISIBLE);
                getBaseView().layout_Res.setVisibility(View.GONE);
                getBaseView().tv_error_massage.setVisibility(View.GONE);
                mContext.hideKeyboard();
            }
        });

        // LinkedHashMap keeps insertion order, so a spinner position maps back to its key through
        // keySet().toArray()[position]. Position 0 of each map except durationArray is a
        // placeholder; for example, choosing "1 - 0 - 1" at position 3 of spinDoseArray yields key
        // "dose3".
        Map<String, String> spinDrugDoneArray = new LinkedHashMap<>();
        spinDrugDoneArray.put("select", getBaseView().getResources().getString(R.string.select));
        spinDrugDoneArray.put("drug", getBaseView().getResources().getString(R.string.drug));
        spinDrugDoneArray.put("external", getBaseView().getResources().getString(R.string.external));
        spinDrugDoneArray.put("labtest", getBaseView().getResources().getString(R.string.labtest));
        spinDrugDoneArray.put("other", getBaseView().getResources().getString(R.string.other));

        // The first entry uses the str_dose label as a placeholder. selectBtn treats a choice
        // equal to that label as "no dose" and leaves the field blank.
        Map<String, String> spinDoseArray = new LinkedHashMap<>();
        spinDoseArray.put("dose", getBaseView().getResources().getString(R.string.str_dose));
        spinDoseArray.put("dose1", "1 - 0 - 0");
        spinDoseArray.put("dose2", "0 - 0 - 1");
        spinDoseArray.put("dose3", "1 - 0 - 1");
        spinDoseArray.put("dose4", "1 - 1 - 1");
        spinDoseArray.put("dose5", "1 - 1 - 0");
        spinDoseArray.put("dose6", "0 - 1 - 0");
        spinDoseArray.put("dose7", "0 - 1 - 1");
        spinDoseArray.put("dose8", "0 - 0 - 0 - 1");

        // No placeholder here. Every label starts at a count of 1, and the duration text watcher
        // rebuilds the labels with whatever number the user types.
        Map<String, String> durationArray = new LinkedHashMap<>();
        durationArray.put("days", "1 " + getBaseView().getResources().getString(R.string.str_duration_day));
        durationArray.put("week", "1 " + getBaseView().getResources().getString(R.string.str_duration_week));
        durationArray.put("month", "1 " + getBaseView().getResources().getString(R.string.str_duration_month));
        durationArray.put("year", "1 " + getBaseView().getResources().getString(R.string.str_duration_year));

        // The when placeholder uses the str_When label, which selectBtn compares against.
        Map<String, String> spinWhenArray = new LinkedHashMap<>();
        spinWhenArray.put("when", getBaseView().getResources().getString(R.string.str_When));
        spinWhenArray.put("whenO1", getBaseView().getResources().getString(R.string.str_before_food));
        spinWhenArray.put("whenO2", getBaseView().getResources().getString(R.string.str_after_food));
        spinWhenArray.put("whenO3", getBaseView().getResources().getString(R.string.str_empty_stomach));
        spinWhenArray.put("whenO4", getBaseView().getResources().getString(R.string.str_bed_time));
        spinWhenArray.put("whenO5", getBaseView().getResources().getString(R.string.str_right_after_diagnosis));
        spinWhenArray.put("whenO6", getBaseView().getResources().getString(R.string.str_sos));

        // The frequency placeholder uses the str_frequencey label, which selectBtn compares
        // against.
        Map<String, String> frequency_timming_array = new LinkedHashMap<>();
        frequency_timming_array.put("frequency", getBaseView().getResources().getString(R.string.str_frequencey));
        frequency_timming_array.put("freO1", getBaseView().getResources().getString(R.string.str_daily));
        frequency_timming_array.put("freO2", getBaseView().getResources().getString(R.string.str_alternate_day));
        frequency_timming_array.put("freO3", getBaseView().getResources().getString(R.string.str_weekly));
        frequency_timming_array.put("freO4", getBaseView().getResources().getString(R.string.str_fort_night));
        frequency_timming_array.put("freO5", getBaseView().getResources().getString(R.string.str_monthly));
        frequency_timming_array.put("freO6", getBaseView().getResources().getString(R.string.str_weekly_twice));
        frequency_timming_array.put("freO7", getBaseView().getResources().getString(R.string.str_weekly_thrice));


        // Same pattern as the other spinners with a placeholder: row 0 cannot be picked from the
        // drop-down and is drawn gray with a "Select..." text, while other rows get a white
        // background.
        ArrayAdapter<Object> drugAdapter = new ArrayAdapter<Object>(getBaseView().getContext(), R.layout.spinner_row, spinDrugDoneArray.values().toArray()) {
            @Override
            public boolean isEnabled(int position) {
                // Returning false for position 0 stops the placeholder being picked from the open
                // drop-down; setSelection(0) can still show it.
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // null is passed instead of convertView, so every drop-down row is inflated fresh.
                // A recycled view could otherwise carry the gray placeholder text or the white
                // background over to another position.
                View mView = super.getDropDownView(position, null, parent);
                if (position == 0) {
                    TextView mTextView = mView.findViewById(R.id.text1);
                    mTextView.setText(getBaseView().getString(R.string.select).trim() + "...");
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mView.setBackgroundColor(Color.WHITE);
                }
                return mView;
            }
        };
        drugAdapter.setDropDownViewResource(R.layout.spinner_row);
        getBaseView().spin_drugDone.setAdapter(drugAdapter);

        ArrayAdapter<Object> doseAdapter = new ArrayAdapter<Object>(getBaseView().getContext(), R.layout.spinner_row, spinDoseArray.values().toArray()) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, null, parent);
                if (position == 0) {
                    TextView mTextView = mView.findViewById(R.id.text1);
                    mTextView.setText(getBaseView().getString(R.string.select).trim() + "...");
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mView.setBackgroundColor(Color.WHITE);
                }
                return mView;
            }
        };
        doseAdapter.setDropDownViewResource(R.layout.spinner_row);
        getBaseView().spin_dose_new.setAdapter(doseAdapter);

        // Plain adapter with no disabled row. The text watcher below replaces it, but selectBtn
        // still calls notifyDataSetChanged on this first instance.
        ArrayAdapter<Object> durationAdapter = new ArrayAdapter<Object>(getBaseView().getContext(), R.layout.spinner_row, durationArray.values().toArray());
        durationAdapter.setDropDownViewResource(R.layout.spinner_row);
        getBaseView().spin_duration.setAdapter(durationAdapter);

        // spin_duration is an editable text box with a drop-down. Each text change rebuilds the
        // choices around the number typed so far and opens the list again.
        getBaseView().spin_duration.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-digits are stripped, so "5 days" gives "5" and "12" stays "12". Blank text
                // falls back to "1", while non-blank text with no digits gives an empty count, so
                // the labels start with a space.
                String row = "1";
                if (!s.toString().trim().isEmpty()) {
                    row = s.toString().trim().replaceAll("\\D+", "");
                }
                Map<String, String> durationArray = new LinkedHashMap<>();
                durationArray.put("days", row + " " + getBaseView().getResources().getString(R.string.str_duration_day));
                durationArray.put("week", row + " " + getBaseView().getResources().getString(R.string.str_duration_week));
                durationArray.put("month", row + " " + getBaseView().getResources().getString(R.string.str_duration_month));
                durationArray.put("year", row + " " + getBaseView().getResources().getString(R.string.str_duration_year));
                // A new adapter is needed because every label changes. Picking a row also sets the
                // box text, which fires this watcher again with the same number.
                ArrayAdapter<Object> durationAdapter = new ArrayAdapter<Object>(getBaseView().getContext(), R.layout.spinner_row, durationArray.values().toArray());
                durationAdapter.setDropDownViewResource(R.layout.spinner_row);
                getBaseView().spin_duration.setAdapter(durationAdapter);
                getBaseView().spin_duration.showDropDown();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Opens the choices on any touch. Returning false lets the box's normal touch handling,
        // such as focus and cursor placement, still happen.
        getBaseView().spin_duration.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getBaseView().spin_duration.showDropDown();
                return false;
            }
        });

        ArrayAdapter<Object> whenAdapter = new ArrayAdapter<Object>(getBaseView().getContext(), R.layout.spinner_row, spinWhenArray.values().toArray()) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, null, parent);
                if (position == 0) {
                    TextView mTextView = mView.findViewById(R.id.text1);
                    mTextView.setText(getBaseView().getString(R.string.select).trim() + "...");
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mView.setBackgroundColor(Color.WHITE);
                }
                return mView;
            }
        };
        whenAdapter.setDropDownViewResource(R.layout.spinner_row);
        getBaseView().spin_when.setAdapter(whenAdapter);

        ArrayAdapter<Object> frequencyAdapter = new ArrayAdapter<Object>(getBaseView().getContext(), R.layout.spinner_row, frequency_timming_array.values().toArray()) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }


            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, null, parent);
                if (position == 0) {
                    TextView mTextView = mView.findViewById(R.id.text1);
                    mTextView.setText(getBaseView().getString(R.string.select).trim() + "...");
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mView.setBackgroundColor(Color.WHITE);
                }
                return mView;
            }
        };
        frequencyAdapter.setDropDownViewResource(R.layout.spinner_row);
        getBaseView().spin_frequency.setAdapter(frequencyAdapter);

        // The drug-type spinner listener. Its label and key feed the second field of the line that
        // selectBtn composes.
        getBaseView().spin_drugDone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label is kept for selectBtn's placeholder check, and the key at the same
                // position goes into the saved line.
                spindrug = parent.getItemAtPosition(position).toString();
                spindDrugKey = spinDrugDoneArray.keySet().toArray()[position].toString().trim();
                // getChildAt(0) is the view showing the current choice. It is grayed while the
                // placeholder is selected and black otherwise.
                if (position == 0) {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                } else {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        getBaseView().spin_dose_new.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spindose = parent.getItemAtPosition(position).toString();
                spindDoseKey = spinDoseArray.keySet().toArray()[position].toString().trim();
                if (position == 0) {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                } else {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Picking a duration row only drops focus; the chosen text stays in the box and selectBtn
        // reads it as typed.
        getBaseView().spin_duration.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getBaseView().spin_duration.clearFocus();
            }
        });

        getBaseView().spin_when.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spin_When = parent.getItemAtPosition(position).toString();
                spin_WhenKey = spinWhenArray.keySet().toArray()[position].toString().trim();
                if (position == 0) {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                } else {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        getBaseView().spin_frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                frequencytimming = parent.getItemAtPosition(position).toString();
                frequencytimmingKey = frequency_timming_array.keySet().toArray()[position].toString().trim();
                if (position == 0) {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                } else {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Templates scroll horizontally in their own strip.
        getBaseView().templateRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity(), RecyclerView.HORIZONTAL, false));
        getBaseView().templateRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Builds a new save-template dialog on each tap. Outside taps and back are disabled, so
        // only its close and add controls dismiss it, and both set alertDialog back to null.
        getBaseView().saveTemplateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog = showCustomDialog(getBaseView().getContext());
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });

        // quickAction exists by the time this can be tapped, because getTemplatesData runs later
        // in this same setup method; its items arrive with the "get" reply.
        getBaseView().editTempBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getBaseView().edtComment.setText("");
                quickAction.show(v);
            }
        });

        // Adds one prescription line built from the medicine box and the current detail choices,
        // then resets the inputs for the next line.
        getBaseView().selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty medicine name only shows a toast, and nothing else changes.
                String medicine = getBaseView().medicineEditBox.getText().toString().trim();
                if (medicine.isEmpty()) {
                    Toast.makeText(getBaseView().getContext(), "Please enter prescription name", Toast.LENGTH_SHORT).show();
                } else {
                    String comment = getBaseView().edtComment.getText().toString();
                    // Seven fields joined by " | ": medicine, drug key, comment, duration text,
                    // dose key, when key and frequency key; a placeholder choice or empty text
                    // leaves its field blank. Example: Ibuprofen, drug, no comment, "5 days", 1 -
                    // 0 - 1, after food, daily gives "Ibuprofen | drug |  | 5 days | dose3 |
                    // whenO2 | freO1".
                    medicine =
                            medicine + (spindrug.equalsIgnoreCase(getBaseView().getResources().getString(R.string.select)) ? " | " :
                                    " | " + spindDrugKey) +
                                    (comment.isEmpty() ? " | " : " | " + comment) +
                                    (getBaseView().spin_duration.getText().toString().isEmpty() ? " | " :
                                            " | " + getBaseView().spin_duration.getText().toString()) +
                                    (spindose.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_dose)) ? " | " :
                                            " | " + spindDoseKey) +
                                    (spin_When.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_When)) ? " | " :
                                            " | " + spin_WhenKey) +
                                    (frequencytimming.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_frequencey)) ? " | " :
                                            " | " + frequencytimmingKey);

                    durationAdapter.notifyDataSetChanged();
                    frequencyAdapter.notifyDataSetChanged();
                    drugAdapter.notifyDataSetChanged();


                    // The spinners return to position 0, their placeholder, and the comment is
                    // cleared so the next line starts blank.
                    getBaseView().spin_duration.setSelection(0);
                    getBaseView().spin_drugDone.setSelection(0);
                    getBaseView().spin_dose_new.setSelection(0);
                    getBaseView().spin_frequency.setSelection(0);
                    getBaseView().spin_when.setSelection(0);
                    getBaseView().edtComment.setText("");

                    mContext.hideKeyboard();

                    // Type 2 is the same value the stored-list load and the done button's delete
                    // use, so this line is saved and reloaded with this screen's items.
                    DiagnoseRetroModel modal = new DiagnoseRetroModel();
                    modal.setName(medicine);
                    modal.setType(2);
                    // isNewKeysData copies the first medicine suggestion's flag only when all
                    // three suggestion lists are non-empty, and is "true" otherwise. Every entry
                    // placed in preList1 is created with setNewKey(true), so both branches give
                    // "true" with the replies handled here.
                    if (preList1 != null && preList1.size() > 0 && preList2 != null && preList2.size() > 0 && preList3 != null && preList3.size() > 0) {
                        modal.setIsNewKeysData(String.valueOf(preList1.get(0).isNewKey()));
                    } else {
                        modal.setIsNewKeysData("true");
                    }
                    // The runnable immediately hops back to the UI thread, where the adapter and
                    // the views are changed.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            getBaseView().getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the stored-list load has not created the list adapter
                                    // yet, a one-item list is installed through setList instead. A
                                    // later setList call from that load then replaces it.
                                    if (mDiagnoseListAdapterNew != null) {
                                        mDiagnoseListAdapterNew.addItem(modal);
                                    } else {
                                        List<DiagnoseRetroModel> list = new ArrayList<>();
                                        list.add(modal);
                                        setList(list);
                                    }
                                    // Enables the done button and shows the save-template button
                                    // now that the list has at least one line.
                                    checkDoneButton(true);
                                    // Clearing the boxes fires their watchers with empty text.
                                    // Since isEditing is false here, they hide the suggestion
                                    // lists and reset the filters instead of searching.
                                    getBaseView().medicineEditBox.setText("");
                                    getBaseView().applyMethodEditBox.setText("");
                                    getBaseView().timePeriodEditBox.setText("");
                                }
                            });
                        }
                    });
                }

            }
        });

        // One "search" request is sent per text change while not editing. Replies are handled in
        // whatever order they arrive, and the last one handled decides the visible list.
        getBaseView().medicineEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isEditing) {
                    // This local filterString2 shadows the field of the same name; the medicine
                    // box never writes to either field.
                    String filterString2 = getBaseView().medicineEditBox.getText().toString();

                    // Any edit hides the done link, the error text and the detail inputs, so
                    // details are entered again after a new pick.
                    getBaseView().tv_done.setVisibility(View.GONE);
                    getBaseView().tv_error_massage.setVisibility(View.GONE);
                    getBaseView().drug_duration_spin.setVisibility(View.GONE);
                    getBaseView().drug_new_spin.setVisibility(View.GONE);
                    getBaseView().freq_spin.setVisibility(View.GONE);
                    getBaseView().et_comment.setVisibility(View.GONE);
                    if (!filterString2.isEmpty()) {
                        JSONObject jsonobject = new JSONObject();
                        try {
                            jsonobject.put("type", "medicine");
                            jsonobject.put("value", filterString2);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }
                        diagnoseModel.searchApi(PrescriptionFragmentPresenter.this, "search", jsonobject.toString());
                    } else {
                        // An empty box hides the medicine suggestions immediately, without a
                        // request.
                        filterString = null;
                        if (getBaseView() != null) {
                            getBaseView().diagnosisPreListView.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });

        // Same flow as the medicine box with type "apply_method" and tag "search2". The query is
        // kept in the filterString2 field so the reply handler can filter by it or echo it.
        getBaseView().applyMethodEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isEditing) {
                    String filterString2 = getBaseView().applyMethodEditBox.getText().toString();
                    if (!filterString2.isEmpty()) {
                        PrescriptionFragmentPresenter.this.filterString2 = filterString2;
                        JSONObject jsonobject = new JSONObject();
                        try {
                            jsonobject.put("type", "apply_method");
                            jsonobject.put("value", filterString2);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }
                        diagnoseModel.searchApi(PrescriptionFragmentPresenter.this, "search2", jsonobject.toString());
                    } else {
                        PrescriptionFragmentPresenter.this.filterString2 = null;
                        if (getBaseView() != null) {
                            getBaseView().diagnosisPreListView2.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });

        // Same flow with type "time_period" and tag "search3", keeping the query in filterString3.
        getBaseView().timePeriodEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isEditing) {
                    String filterString2 = getBaseView().timePeriodEditBox.getText().toString();
                    if (!filterString2.isEmpty()) {
                        filterString3 = filterString2;
                        JSONObject jsonobject = new JSONObject();
                        try {
                            jsonobject.put("type", "time_period");
                            jsonobject.put("value", filterString2);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }
                        diagnoseModel.searchApi(PrescriptionFragmentPresenter.this, "search3", jsonobject.toString());
                    } else {
                        filterString3 = null;
                        if (getBaseView() != null) {
                            getBaseView().diagnosisPreListView3.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });


        // The keyboard's search key sends the same medicine request but also shows the progress
        // indicator, which the reply hides. It returns true for the search action even when the
        // box is empty, so the key is consumed either way.
        getBaseView().medicineEditBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String filterString2 = getBaseView().medicineEditBox.getText().toString();
                    if (!filterString2.isEmpty()) {
                        JSONObject jsonobject = new JSONObject();
                        try {
                            jsonobject.put("type", "medicine");
                            jsonobject.put("value", filterString2);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }
                        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                        diagnoseModel.searchApi(PrescriptionFragmentPresenter.this, "search", jsonobject.toString());
                    }
                    return true;
                }
                return false;
            }
        });

        // Search key for the apply-method box. An empty box clears filterString2 but leaves any
        // shown list as it is.
        getBaseView().applyMethodEditBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String filterString2 = getBaseView().applyMethodEditBox.getText().toString();
                    if (!filterString2.isEmpty()) {
                        PrescriptionFragmentPresenter.this.filterString2 = filterString2;
                        JSONObject jsonobject = new JSONObject();
                        try {
                            jsonobject.put("type", "apply_method");
                            jsonobject.put("value", filterString2);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }
                        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                        diagnoseModel.searchApi(PrescriptionFragmentPresenter.this, "search2", jsonobject.toString());
                    } else {
                        PrescriptionFragmentPresenter.this.filterString2 = null;
                    }

                    return true;
                }
                return false;
            }
        });


        // Search key for the time-period box. An empty box clears filterString3 and sends nothing.
        getBaseView().timePeriodEditBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String filterString2 = getBaseView().timePeriodEditBox.getText().toString();
                    if (!filterString2.isEmpty()) {
                        filterString3 = filterString2;
                        JSONObject jsonobject = new JSONObject();
                        try {
                            jsonobject.put("type", "time_period");
                            jsonobject.put("value", filterString2);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }
                        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                        diagnoseModel.searchApi(PrescriptionFragmentPresenter.this, "search3", jsonobject.toString());
                    } else {
                        filterString3 = null;
                    }
                    return true;
                }
                return false;
            }
        });

        // Room queries are run off the main thread here; setList then posts the adapter setup back
        // to the UI thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                List<DiagnoseRetroModel> list = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAllDiagnose(2);
                setList(list);
            }
        });

        // Creates quickAction and requests the templates. The "get" reply adds items to
        // quickAction, so it must exist before that reply arrives.
        getTemplatesData();

        getBaseView().doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replace the stored prescription items with the current list
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The delete runs even when the list is empty, so finishing with no lines
                        // clears the stored items before the validation toast appears. Each
                        // database call runs on this background thread.
                        AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().deleteAllDiagnose(2);
                        if (mDiagnoseListAdapterNew != null) {
                            for (DiagnoseRetroModel item : mDiagnoseListAdapterNew.mDiagnoseRetroModels
                            ) {
                                AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().insertDiagnose(item);
                            }
                        }

                        // An empty list keeps the screen open with a validation message. A
                        // non-empty one shows success and leaves through onBackPressed on the UI
                        // thread.
                        if (mDiagnoseListAdapterNew.mDiagnoseRetroModels.size() == 0) {
                            getBaseView().getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, getBaseView().getString(R.string.prescription_validation_str), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            getBaseView().getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, getBaseView().getString(R.string.prescription_success_str), Toast.LENGTH_SHORT).show();
                                    mContext.onBackPressed();
                                }
                            });
                        }
                    }
                });
            }
        });


    }

    /**
     * Rebuilds quickAction with no items, which discards any earlier action items, then sends a
     * "get" request for this doctor's prescription templates with the progress indicator shown.
     * Calling it again before the reply arrives leaves the new popup empty until that reply fills
     * it.
     */
    public void getTemplatesData() {
        mContext.toolbarText.setText(R.string.str_prescription);
        quickAction = new QuickAction(getBaseView().getActivity(), 1, "Filter");
        // The selected template's title, id and stored JSON data travel in a Bundle to
        // PreEditTemplateFragment, which is pushed into R.id.container.
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction quickActionView, int actionId, int position) {
                quickAction.dismiss();
                DiagnoseRetroModel item = templateList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getName());
                bundle.putString("id", String.valueOf(item.getId()));
                bundle.putString("data", item.getData());
                PreEditTemplateFragment fragment = new PreEditTemplateFragment();
                fragment.setArguments(bundle);
                mContext.pushFragment(fragment, R.id.container);
            }
        });
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", TYPE_PRESCRIPTION);
            jsonObject.put("doctorId", LifeAdviceFragmentPresenter.docId());
        } catch (JSONException e) {
            L.d(getClass(), e.getMessage());
        }
        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
        diagnoseModel.getTemplate(this, "get", jsonObject.toString());
    }

    /**
     * selectBtn is enabled with the purple background and pink text only when the medicine,
     * apply-method and time-period boxes are all non-empty; otherwise it is disabled and drawn
     * gray with white text.
     */
    private void checkEmpty() {
        if (!getBaseView().medicineEditBox.getText().toString().isEmpty() && !getBaseView().applyMethodEditBox.getText().toString().isEmpty() && !getBaseView().timePeriodEditBox.getText().toString().isEmpty()) {
            getBaseView().selectBtn.setEnabled(true);
            getBaseView().selectBtn.setBackgroundResource(R.drawable.save_rounded_button_purple);
            getBaseView().selectBtn.setTextColor(getBaseView().getResources().getColor(R.color.color_pink));
        } else {
            getBaseView().selectBtn.setEnabled(false);
            getBaseView().selectBtn.setBackgroundResource(R.drawable.save_rounded_button_gray);
            getBaseView().selectBtn.setTextColor(getBaseView().getResources().getColor(R.color.white));
        }
    }

    /**
     * Builds the save-template dialog but does not show it; the caller shows it. The keyboard's
     * done action and the add button run the same steps, so changes to one belong in the other.
     */
    private AlertDialog showCustomDialog(final Context context) {
        ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.dialog_add_template, viewGroup, false);
        final Button pop_addBtn = dialogView.findViewById(R.id.pop_done_btn);
        final EditText popedit = dialogView.findViewById(R.id.pop_edit);
        ImageView close_btn = dialogView.findViewById(R.id.close_btn);
        popedit.setText("");
        popedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The dialog closes before the name is checked, so an empty name just closes
                    // it with nothing sent.
                    alertDialog.dismiss();
                    alertDialog = null;
                    String name = popedit.getText().toString();
                    // The template data is the list of names from the current lines, in list
                    // order. Example payload:
                    // {"type":"prescription","doctorId":…,"name":"Morning","data":["A | drug |
                    // …","B | …"]}.
                    if (!name.isEmpty()) {
                        JSONArray array = new JSONArray();
                        for (DiagnoseRetroModel item : mDiagnoseListAdapterNew.mDiagnoseRetroModels
                        ) {
                            array.put(item.getName());
                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", TYPE_PRESCRIPTION);
                            jsonObject.put("doctorId", LifeAdviceFragmentPresenter.docId());
                            jsonObject.put("name", name);
                            jsonObject.put("data", array);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }
                        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                        // The name and the JSON array text ride along as extra data, and
                        // onCallbackData reads them back as data[0] and data[1] to build the new
                        // template entry.
                        diagnoseModel.addTemplate(PrescriptionFragmentPresenter.this, "addTemp", jsonObject.toString(), new String[]{name, array.toString()});
                    }
                }
                // Returning false lets the editor action keep its default handling after the
                // request is sent.
                return false;
            }
        });

        // Close discards the typed name without sending anything.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        });


        pop_addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                alertDialog = null;
                String name = popedit.getText().toString();
                if (!name.isEmpty()) {
                    JSONArray array = new JSONArray();
                    for (DiagnoseRetroModel item : mDiagnoseListAdapterNew.mDiagnoseRetroModels
                    ) {
                        array.put(item.getName());
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", TYPE_PRESCRIPTION);
                        jsonObject.put("doctorId", LifeAdviceFragmentPresenter.docId());
                        jsonObject.put("name", name);
                        jsonObject.put("data", array);
                    } catch (JSONException e) {
                        L.d(getClass(), e.getMessage());
                    }
                    ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                    diagnoseModel.addTemplate(PrescriptionFragmentPresenter.this, "addTemp", jsonObject.toString(), new String[]{name, array.toString()});
                }
            }
        });


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getBaseView().getContext());
        alertDialogBuilder.setView(dialogView);

        return alertDialogBuilder.create();
    }

    /**
     * Dialog listing the lines stored in one template. modal.getData() must be JSON array text,
     * because the parsed element is cast to JsonArray, and a non-array value throws
     * ClassCastException.
     */
    private AlertDialog showTemplateDialog(Context context, DiagnoseRetroModel modal) {
        ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.prescrip_template_dialog, viewGroup, false);
        RecyclerView mTemplateListView = dialogView.findViewById(R.id.edit_template_list_view);
        mTemplateListView.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity()));
        mTemplateListView.setItemAnimator(new DefaultItemAnimator());
        TextView editTempTxt = dialogView.findViewById(R.id.edit_temp_txt);
        TextView templateTxt = dialogView.findViewById(R.id.template_title_txt);
        templateTxt.setText(modal.getName());
        editTempTxt.setVisibility(View.GONE);
        Button popCloseBtn = dialogView.findViewById(R.id.pop_close_btn);
        Button popAddBtn = dialogView.findViewById(R.id.pop_add_btn);

        List<DiagnoseRetroModel> suggestions = new ArrayList<>();
        JsonElement element = new JsonParser().parse(modal.getData());
        JsonArray jsonSuggestions = (JsonArray) element;
        for (int i = 0; i < jsonSuggestions.size(); i++) {
            // JSON null entries are skipped; every other entry becomes a type-2 line named by its
            // string value.
            if (!jsonSuggestions.get(i).isJsonNull()) {
                DiagnoseRetroModel model = new DiagnoseRetroModel();
                model.setName(jsonSuggestions.get(i).getAsString());
                model.setType(2);
                suggestions.add(model);
            }
        }

        SuggestionListAdapter adapter = new SuggestionListAdapter(suggestions);
        mTemplateListView.setAdapter(adapter);
        // The edit link is hidden above. If it is shown, it closes this dialog and opens
        // PreEditTemplateFragment with the same title, id and data bundle the quick action uses.
        editTempTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                templateDialog.dismiss();
                templateDialog = null;
                Bundle bundle = new Bundle();
                bundle.putString("title", modal.getName());
                bundle.putString("id", String.valueOf(modal.getId()));
                bundle.putString("data", modal.getData());
                PreEditTemplateFragment fragment = new PreEditTemplateFragment();
                fragment.setArguments(bundle);
                mContext.pushFragment(fragment, R.id.container);
            }
        });
        // Adds every template line to the working list in template order; lines already in the
        // list are not checked, so duplicates can appear. It then enables the done and save
        // buttons.
        popAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (DiagnoseRetroModel model : suggestions) {
                    mDiagnoseListAdapterNew.addItem(model);
                }
                templateDialog.dismiss();
                templateDialog = null;
                checkDoneButton(true);
            }
        });

        popCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateDialog.dismiss();
                templateDialog = null;
            }
        });
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getBaseView().getContext());
        alertDialogBuilder.setView(dialogView);
        return alertDialogBuilder.create();
    }

    /**
     * Dialog built from a non-empty "getPre" reply. Its title comes from the "desc" entry in
     * secure preferences, and each array entry is read with getAsString, so entries are expected
     * to be plain strings.
     */
    private AlertDialog showMedicneTemplateDialog(Context context, JsonArray jsonSuggestions) {
        ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.prescrip_med_template_dialog, viewGroup, false);
        RecyclerView mTemplateListView = dialogView.findViewById(R.id.edit_template_list_view);
        mTemplateListView.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity()));
        mTemplateListView.setItemAnimator(new DefaultItemAnimator());
        TextView editTempTxt = dialogView.findViewById(R.id.edit_temp_txt);
        TextView templateTxt = dialogView.findViewById(R.id.template_title);
        editTempTxt.setVisibility(View.GONE);
        Button popAddBtn = dialogView.findViewById(R.id.pop_add_btn);
        templateTxt.setText(SecurePreferencesManager.getInstance().getSecurePreferences().getString("desc", ""));

        List<DiagnoseRetroModel> suggestions = new ArrayList<>();
        for (int i = 0; i < jsonSuggestions.size(); i++) {
            DiagnoseRetroModel model = new DiagnoseRetroModel();
            model.setName(jsonSuggestions.get(i).getAsString());
            model.setType(2);
            suggestions.add(model);
        }

        SuggestionListAdapter adapter = new SuggestionListAdapter(suggestions);
        mTemplateListView.setAdapter(adapter);
        // Tapping one suggestion adds just that line, hides the detail inputs, closes the dialog
        // and enables done.
        adapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int pos) {
                mDiagnoseListAdapterNew.addItem(suggestions.get(pos));
                getBaseView().tv_done.setVisibility(View.GONE);
                getBaseView().tv_error_massage.setVisibility(View.GONE);
                getBaseView().drug_duration_spin.setVisibility(View.GONE);
                getBaseView().drug_new_spin.setVisibility(View.GONE);
                getBaseView().freq_spin.setVisibility(View.GONE);
                getBaseView().et_comment.setVisibility(View.GONE);
                mDiagnoseListAdapterNew.notifyDataSetChanged();
                medTemplateDialog.dismiss();
                medTemplateDialog = null;
                checkDoneButton(true);
            }
        });
        // The add button skips the suggestions and asks for the prescription type of the text in
        // the medicine box; that reply opens the drug-type layout.
        popAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medTemplateDialog.dismiss();
                medTemplateDialog = null;
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("value", getBaseView().medicineEditBox.getText().toString());
                diagnoseModel.getPrescriptionType(PrescriptionFragmentPresenter.this, "PrescriptionType", jsonObject.toString());
            }
        });
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getBaseView().getContext());
        alertDialogBuilder.setView(dialogView);
        return alertDialogBuilder.create();
    }

    /**
     * The "no template" text shows only for an empty list. A new adapter replaces the strip's
     * content, and tapping an entry opens showTemplateDialog for the entry at that adapter
     * position.
     */
    private void setupTemplateList(List<DiagnoseRetroModel> templateList) {
        if (!templateList.isEmpty()) {
            getBaseView().noTemplateTxt.setVisibility(View.GONE);
        } else {
            getBaseView().noTemplateTxt.setVisibility(View.VISIBLE);
        }

        templateListAdapter = new TemplateListAdapter(templateList);
        getBaseView().templateRecyclerView.setAdapter(templateListAdapter);
        templateListAdapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int pos) {
                templateDialog = showTemplateDialog(getBaseView().getContext(), templateListAdapter.mDiagnoseRetroModels.get(pos));
                templateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                templateDialog.setCanceledOnTouchOutside(false);
                templateDialog.setCancelable(false);
                templateDialog.show();
            }
        });
    }

    /**
     * Shows the medicine suggestions. A pick writes the name into the box, reveals the detail
     * inputs and asks the server about that medicine.
     */
    private void setPreList(List<DiagnoseRetroModel> preList) {
        getBaseView().diagnosisPreListView.setVisibility(View.VISIBLE);
        diagnosePreListAdapter = new DiagnosePreListAdapter(preList);
        getBaseView().diagnosisPreListView.setAdapter(diagnosePreListAdapter);
        diagnosePreListAdapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int pos) {
                // isEditing stays true across setText, so the watcher that fires synchronously
                // from it does not start another search.
                isEditing = true;
                getBaseView().medicineEditBox.setText(preList.get(pos).getName());
                getBaseView().drug_duration_spin.setVisibility(View.VISIBLE);
                getBaseView().drug_new_spin.setVisibility(View.VISIBLE);
                getBaseView().freq_spin.setVisibility(View.VISIBLE);
                getBaseView().et_comment.setVisibility(View.VISIBLE);
                mContext.hideKeyboard();
                getBaseView().medicineEditBox.clearFocus();
                // Two payload shapes are built: {"medicine": name} for the master lookup and
                // {"value": name} for the type lookup, and only one is sent.
                JSONObject medicineParams = new JSONObject();
                try {
                    medicineParams.put("medicine", getBaseView().medicineEditBox.getText().toString());
                } catch (JSONException e) {
                    L.d(getClass(), e.getMessage());
                }

                JSONObject jsonobject = new JSONObject();
                try {
                    jsonobject.put("value", getBaseView().medicineEditBox.getText().toString());
                } catch (JSONException e) {
                    L.d(getClass(), e.getMessage());
                }
                isEditing = false;
                ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                DiagnoseRetroModel diagnoseRetroModel = preList.get(pos);
                // Suggestions flagged newKey go to the master lookup ("getPre"), which may offer a
                // template dialog; others go straight to the type lookup.
                if (!diagnoseRetroModel.isNewKey()) {
                    diagnoseModel.getPrescriptionType(PrescriptionFragmentPresenter.this, "PrescriptionType", jsonobject.toString());
                } else {
                    diagnoseModel.getPrescriptionMaster(PrescriptionFragmentPresenter.this, "getPre", medicineParams.toString());
                }
                getBaseView().diagnosisPreListView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Apply-method suggestions: a pick only fills the box, with isEditing set around setText so no
     * new search starts, and hides the list.
     */
    private void setPreList2(List<DiagnoseRetroModel> preList) {
        getBaseView().diagnosisPreListView2.setVisibility(View.VISIBLE);
        diagnosePreListAdapter2 = new DiagnosePreListAdapter(preList);
        getBaseView().diagnosisPreListView2.setAdapter(diagnosePreListAdapter2);
        diagnosePreListAdapter2.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int pos) {
                isEditing = true;
                getBaseView().applyMethodEditBox.setText(preList.get(pos).getName());
                mContext.hideKeyboard();
                getBaseView().applyMethodEditBox.clearFocus();
                isEditing = false;
                getBaseView().diagnosisPreListView2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Time-period suggestions behave the same as the apply-method ones and fill the time-period
     * box.
     */
    private void setPreList3(List<DiagnoseRetroModel> preList) {
        getBaseView().diagnosisPreListView3.setVisibility(View.VISIBLE);
        diagnosePreListAdapter3 = new DiagnosePreListAdapter(preList);
        getBaseView().diagnosisPreListView3.setAdapter(diagnosePreListAdapter3);
        diagnosePreListAdapter3.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int pos) {
                isEditing = true;
                getBaseView().timePeriodEditBox.setText(preList.get(pos).getName());
                mContext.hideKeyboard();
                getBaseView().timePeriodEditBox.clearFocus();
                isEditing = false;
                getBaseView().diagnosisPreListView3.setVisibility(View.GONE);
            }
        });
    }

    /**
     * true shows the save-template button and enables the pink done button; false hides it and
     * disables a light-grey done button.
     */
    public void checkDoneButton(Boolean isTrue) {
        if (isTrue) {
            getBaseView().saveTemplateBtn.setVisibility(View.VISIBLE);
            getBaseView().doneBtn.setEnabled(true);
            getBaseView().doneBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink)));
        } else {
            getBaseView().saveTemplateBtn.setVisibility(View.GONE);
            getBaseView().doneBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView().getContext(), R.color.light_grey)));
            getBaseView().doneBtn.setEnabled(false);
        }

    }

    /**
     * Toggles only the save-template button, leaving the done button's state alone. After the last
     * row is removed, done stays enabled, and pressing it shows the validation toast.
     */
    private void checkDoneButton2(Boolean isTrue) {
        if (isTrue) {
            getBaseView().saveTemplateBtn.setVisibility(View.VISIBLE);
        } else {
            getBaseView().saveTemplateBtn.setVisibility(View.GONE);
        }
    }

    /**
     * May be called from a background thread, so all view work is posted to the UI thread. Each
     * call replaces the list adapter and the items it held.
     */
    private void setList(List<DiagnoseRetroModel> list) {
        getBaseView().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty stored list starts with done disabled and the save button hidden.
                checkDoneButton(!list.isEmpty());
                mDiagnoseListAdapterNew = new DiagnoseListAdapterNew(list);
                getBaseView().diagnosisListView.setAdapter(mDiagnoseListAdapterNew);
                mDiagnoseListAdapterNew.setmOnClickRecyclerView(new OnClickRecyclerView() {
                    @Override
                    public void onClickOfRecyclerView(final int pos) {
                        // The tapped position is captured at click time, and removal runs on the
                        // UI thread after a background hop.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                getBaseView().getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDiagnoseListAdapterNew.removeAt(pos);
                                        checkDoneButton2(!mDiagnoseListAdapterNew.mDiagnoseRetroModels.isEmpty());
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Routes each reply by its tag. length is reused as the loop index in several branches. The
     * response object is expected to be an okhttp ResponseBody whose text is a JSON object with
     * "responseCode" and "response".
     */
    @Override
    public void onCallback(String type, Object response) {
        int length = 0;
        // A medicine search reply. preList1 is replaced on every reply, so earlier suggestions
        // never carry over.
        if (type.equalsIgnoreCase("search")) {
            ResponseBody responseBody = (ResponseBody) response;
            preList1 = new ArrayList<>();
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            try {
                JsonParser parser = new JsonParser();
                JsonElement mJson = parser.parse(responseBody.string());
                JsonObject object = (JsonObject) mJson;
                if (object.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    // setPreList runs once per element, so the adapter is rebuilt with a growing
                    // list and the last pass shows every result. An empty array never calls it,
                    // and the previously shown list stays.
                    if (object.get("response") instanceof JsonArray) {
                        JsonArray arr = object.getAsJsonArray("response");
                        for (length = 0; length < arr.size(); length++) {
                            DiagnoseRetroModel model = new DiagnoseRetroModel();
                            model.setName(arr.get(length).getAsString());
                            model.setType(2);
                            model.setNewKey(true);
                            preList1.add(model);
                            setPreList(preList1);
                            if (diagnosePreListAdapter != null && filterString != null) {
                                diagnosePreListAdapter.filter(filterString);
                            }
                        }
                    }
                } else {
                    // A non-200 reply shows the done link and the error text and installs the
                    // empty list, letting the user enter details for a name the server did not
                    // return.
                    getBaseView().tv_done.setVisibility(View.VISIBLE);
                    getBaseView().tv_error_massage.setVisibility(View.VISIBLE);
                    setPreList(preList1);
                    if (diagnosePreListAdapter != null && filterString != null) {
                        diagnosePreListAdapter.filter(filterString);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the box was emptied while the request was in flight, the list is hidden so stale
            // results do not show under an empty box.
            if (getBaseView() != null) {
                if (getBaseView().medicineEditBox.getText().toString().isEmpty()) {
                    getBaseView().diagnosisPreListView.setVisibility(View.GONE);
                }
            }
        } else if (type.equalsIgnoreCase("search2")) {
            // Apply-method reply, handled like the medicine one. A 200 reply fills preList2 with
            // newKey true.
            ResponseBody responseBody = (ResponseBody) response;
            preList2 = new ArrayList<>();
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            try {
                JsonParser parser = new JsonParser();
                JsonElement mJson = parser.parse(responseBody.string());
                JsonObject object = (JsonObject) mJson;
                if (object.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    if (object.get("response") instanceof JsonArray) {
                        JsonArray arr = object.getAsJsonArray("response");
                        for (length = 0; length < arr.size(); length++) {
                            DiagnoseRetroModel model = new DiagnoseRetroModel();
                            model.setName(arr.get(length).getAsString());
                            model.setType(2);
                            model.setNewKey(true);
                            preList2.add(model);
                            setPreList2(preList2);
                            if (diagnosePreListAdapter2 != null && filterString2 != null) {
                                diagnosePreListAdapter2.filter(filterString2);
                            }
                        }
                    }
                } else {
                    // On a non-200 reply the typed query itself becomes the only suggestion, with
                    // newKey false. For example, an unknown "apply twice" is offered back as
                    // "apply twice".
                    DiagnoseRetroModel model = new DiagnoseRetroModel();
                    model.setName(filterString2);
                    model.setType(2);
                    model.setNewKey(false);
                    preList2.add(model);
                    setPreList2(preList2);
                    if (diagnosePreListAdapter2 != null && filterString2 != null) {
                        diagnosePreListAdapter2.filter(filterString2);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (getBaseView() != null) {
                if (getBaseView().applyMethodEditBox.getText().toString().isEmpty()) {
                    getBaseView().diagnosisPreListView2.setVisibility(View.GONE);
                }
            }
        } else if (type.equalsIgnoreCase("search3")) {
            // Time-period reply, handled like the apply-method one, using filterString3 as the
            // filter and the fallback.
            ResponseBody responseBody = (ResponseBody) response;
            preList3 = new ArrayList<>();
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            try {
                JsonParser parser = new JsonParser();
                JsonElement mJson = parser.parse(responseBody.string());
                JsonObject object = (JsonObject) mJson;
                if (object.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    if (object.get("response") instanceof JsonArray) {
                        JsonArray arr = object.getAsJsonArray("response");
                        for (length = 0; length < arr.size(); length++) {
                            DiagnoseRetroModel model = new DiagnoseRetroModel();
                            model.setName(arr.get(length).getAsString());
                            model.setType(2);
                            model.setNewKey(true);
                            preList3.add(model);
                            setPreList3(preList3);
                            if (diagnosePreListAdapter3 != null && filterString3 != null) {
                                diagnosePreListAdapter3.filter(filterString3);
                            }
                        }
                    }
                } else {
                    DiagnoseRetroModel model = new DiagnoseRetroModel();
                    model.setName(filterString3);
                    model.setType(2);
                    model.setNewKey(false);
                    preList3.add(model);
                    setPreList3(preList3);
                    if (diagnosePreListAdapter3 != null && filterString3 != null) {
                        diagnosePreListAdapter3.filter(filterString3);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (getBaseView() != null) {
                if (getBaseView().timePeriodEditBox.getText().toString().isEmpty()) {
                    getBaseView().diagnosisPreListView3.setVisibility(View.GONE);
                }
            }
        } else if (type.equalsIgnoreCase("getPre")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            // The master-lookup reply for a picked medicine.
            ResponseBody responseBody = (ResponseBody) response;
            ArrayList<String> data = new ArrayList<>();
            try {
                JsonParser parser = new JsonParser();
                JsonElement mJson = parser.parse(responseBody.string());
                JsonObject object = (JsonObject) mJson;
                if (object.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    if (object.get("response") instanceof JsonArray) {
                        JsonArray arr = object.getAsJsonArray("response");
                        // A 200 reply with a non-empty array opens the suggestion dialog. The
                        // field is assigned before show() so the dialog's handlers can dismiss it,
                        // and a 200 reply with an empty array does nothing.
                        if (arr.size() > 0) {
                            medTemplateDialog = showMedicneTemplateDialog(getBaseView().getContext(), arr);
                            medTemplateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            medTemplateDialog.setCanceledOnTouchOutside(false);
                            medTemplateDialog.setCancelable(false);
                            medTemplateDialog.show();
                        }
                    }
                } else {
                    // Any other response code falls back to the type lookup for the text now in
                    // the medicine box.
                    JSONObject jsonobject = new JSONObject();
                    try {
                        jsonobject.put("value", getBaseView().medicineEditBox.getText().toString());
                    } catch (JSONException e) {
                        L.d(getClass(), e.getMessage());
                    }
                    diagnoseModel.getPrescriptionType(PrescriptionFragmentPresenter.this, "PrescriptionType", jsonobject.toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (type.equalsIgnoreCase("get")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            // This local list is passed to setupTemplateList, while the field this.templateList
            // backs the quick-action indexes. Both receive the same models in the same order.
            List<DiagnoseRetroModel> templateList = new ArrayList<>();
            try {
                ResponseBody responseBody = (ResponseBody) response;
                JsonParser parser = new JsonParser();
                JsonElement mJson = parser.parse(responseBody.string());
                JsonObject object = (JsonObject) mJson;
                if (object.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    getBaseView().editTempBtn.setVisibility(View.VISIBLE);
                    // The field is rebuilt on every 200 reply, while quickAction keeps any items
                    // added earlier unless getTemplatesData recreated it first.
                    this.templateList = new ArrayList<>();
                    if (object.get("response") instanceof JsonArray) {
                        JsonArray arr = object.getAsJsonArray("response");
                        // An empty array hides the edit button. A non-empty array with no
                        // prescription entries leaves it visible.
                        if (arr.size() == 0) {
                            getBaseView().editTempBtn.setVisibility(View.GONE);
                        }
                        for (length = 0; length < arr.size(); length++) {
                            JsonObject dataobj = arr.get(length).getAsJsonObject();
                            // Only entries whose type equals "prescription", ignoring case, are
                            // kept.
                            if (dataobj.get("type").getAsString().equalsIgnoreCase("prescription")) {
                                DiagnoseRetroModel model = new DiagnoseRetroModel();
                                model.setName(dataobj.get("name").getAsString());
                                // doctorTempId arrives as text and is parsed to an int, so a
                                // non-numeric id throws NumberFormatException.
                                model.setId(Integer.parseInt(dataobj.get("doctorTempId").getAsString()));

                                // Array data is stored as its JSON text, so showTemplateDialog can
                                // parse it back. Non-array data is stored as its string value.
                                if (dataobj.get("data").isJsonArray()) {
                                    JsonArray jsonSuggestions = dataobj.get("data").getAsJsonArray();
                                    model.setData(jsonSuggestions.toString());
                                } else {
                                    model.setData(dataobj.get("data").getAsString());
                                }

                                model.setType(2);
                                templateList.add(model);
                                this.templateList.add(model);
                                // The popup label is the edit label followed by the template name,
                                // passed with the label's length to the static helper on
                                // DiagnosePrescriptionFragmentPresenter.
                                String editString = getBaseView().getResources().getString(R.string.str_edit_colon);
                                SpannableStringBuilder edit = DiagnosePrescriptionFragmentPresenter.makeSectionOfTextBold(editString + " " + dataobj.get("name").getAsString(), editString.length());
                                // The action id is the model's index in templateList, which the
                                // click reads back.
                                ActionItem action = new ActionItem(this.templateList.size() - 1, edit);
                                action.setSticky(true);
                                quickAction.addActionItem(action);
                            }
                        }
                    }
                } else {
                    // Any response code other than "200" hides the edit button, and no templates
                    // are added.
                    getBaseView().editTempBtn.setVisibility(View.GONE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after success, other codes and read failures alike, so the strip and the "no
            // template" text always reflect what was collected.
            setupTemplateList(templateList);
        } else if (type.equalsIgnoreCase("PrescriptionType")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            // The type-lookup reply. Only a responseCode of "2460" with an object response changes
            // the screen; any other reply just hides the progress indicator.
            ResponseBody responseBody = (ResponseBody) response;
            try {
                JsonParser parser = new JsonParser();
                JsonElement mJson = parser.parse(responseBody.string());
                JsonObject object = (JsonObject) mJson;
                if (object.get("responseCode").getAsString().equalsIgnoreCase("2460")) {
                    if (object.get("response") instanceof JsonObject) {
                        JsonObject obj = object.getAsJsonObject("response");
                        Log.d("res________", String.valueOf(obj));
                        spinType = obj.get("presType").getAsString();
                        // The detail layout gives way to the result layout, which holds spin_drug
                        // preselected to the returned type.
                        getBaseView().layout_done.setVisibility(View.GONE);
                        getBaseView().layout_Res.setVisibility(View.VISIBLE);
                        // Same keys and labels as spinDrugDoneArray, rebuilt for every reply.
                        Map<String, String> spinDrugArray = new LinkedHashMap<>();
                        spinDrugArray.put("select", getBaseView().getResources().getString(R.string.select));
                        spinDrugArray.put("drug", getBaseView().getResources().getString(R.string.drug));
                        spinDrugArray.put("external", getBaseView().getResources().getString(R.string.external));
                        spinDrugArray.put("labtest", getBaseView().getResources().getString(R.string.labtest));
                        spinDrugArray.put("other", getBaseView().getResources().getString(R.string.other));

                        // Preselect the last entry whose label contains the returned type
                        int cont = 0;
                        // Matching uses the localized labels, not the keys. If the labels read
                        // Select, Drug, External, Lab test, Other and presType is "DRUG", only i =
                        // 1 matches, so cont = 1; with no match, cont stays 0, the placeholder.
                        for (int i = 0; i < spinDrugArray.values().toArray().length; i++) {
                            if (spinDrugArray.values().toArray()[i].toString().toLowerCase().contains(spinType.toLowerCase())) {
                                cont = i;
                            }
                        }
                        ArrayAdapter<Object> drugAdapter = new ArrayAdapter<Object>(getBaseView().getContext(), R.layout.spinner_row, spinDrugArray.values().toArray()) {
                            @Override
                            public boolean isEnabled(int position) {
                                return position != 0;
                            }


                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View mView = super.getDropDownView(position, null, parent);
                                if (position == 0) {
                                    TextView mTextView = mView.findViewById(R.id.text1);
                                    // This placeholder row appends "..." to its own label rather
                                    // than using the select string; rows are inflated fresh, so
                                    // the suffix is added once per build.
                                    mTextView.setText(mTextView.getText() + "...");
                                    mTextView.setTextColor(Color.GRAY);
                                } else {
                                    mView.setBackgroundColor(Color.WHITE);
                                }
                                return mView;
                            }
                        };
                        drugAdapter.setDropDownViewResource(R.layout.spinner_row);
                        getBaseView().spin_drug.setAdapter(drugAdapter);
                        getBaseView().spin_drug.setSelection(cont);
                        // Writes to the same spindrug and spindDrugKey fields as spin_drugDone, so
                        // whichever drug spinner changed last supplies the drug field in
                        // selectBtn's line.
                        getBaseView().spin_drug.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                spindrug = parent.getItemAtPosition(position).toString();
                                spindDrugKey = spinDrugArray.keySet().toArray()[position].toString().trim();
                                if (position == 0) {
                                    ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
                                } else {
                                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any failed request only hides the progress indicator. Lists, dialogs and buttons stay as
     * they were, with no retry or message.
     */
    @Override
    public void onError(String type) {
        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
    }

    /**
     * Handles replies that carry extra request data. For "addTemp", data holds the template name
     * and its JSON array text, set in showCustomDialog.
     */
    @Override
    public void onCallbackData(String type, Object response, String[] data) {
        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
        if (type.equalsIgnoreCase("addTemp")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            ResponseBody responseBody = (ResponseBody) response;
            try {
                JsonParser parser = new JsonParser();
                JsonElement mJson = parser.parse(responseBody.string());
                JsonObject object = (JsonObject) mJson;
                // On "200" a success toast shows and the edit button appears. The new template
                // entry is added only when "response" is an object that holds doctorTempId.
                if (object.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    // templateList may still be null if no "get" reply has been handled yet.
                    if (templateList == null) {
                        templateList = new ArrayList<>();
                    }
                    getBaseView().editTempBtn.setVisibility(View.VISIBLE);
                    Toast.makeText(getBaseView().getContext(), "Successful", Toast.LENGTH_SHORT).show();
                    if (object.get("response") instanceof JsonObject) {
                        JsonObject respObj = object.getAsJsonObject("response");
                        String id = respObj.get("doctorTempId").getAsString();
                        DiagnoseRetroModel model = new DiagnoseRetroModel();
                        model.setId(Integer.parseInt(id));
                        model.setName(data[0]);
                        model.setType(2);
                        model.setData(data[1]);
                        // templateListAdapter is created only by setupTemplateList, so this relies
                        // on the "get" reply having been handled first.
                        templateListAdapter.addItem(model);
                        templateList.add(model);
                        String editString = getBaseView().getResources().getString(R.string.str_edit_colon);
                        SpannableStringBuilder edit = DiagnosePrescriptionFragmentPresenter.makeSectionOfTextBold(editString + " " + data[0], editString.length());
                        // The action id is the new template's index in the adapter's list, read
                        // after the add.
                        ActionItem action = new ActionItem(templateListAdapter.mDiagnoseRetroModels.size() - 1, edit);
                        action.setSticky(true);
                        quickAction.addActionItem(action);
                    }
                } else {
                    // Any other response code shows the unsuccessful toast, and no template is
                    // added.
                    Toast.makeText(getBaseView().getContext(), R.string.str_unsuccessful, Toast.LENGTH_SHORT).show();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs whatever the response code, hiding the "no template" text after every "addTemp"
            // reply that reaches this point.
            getBaseView().noTemplateTxt.setVisibility(View.GONE);
        }
    }
}
