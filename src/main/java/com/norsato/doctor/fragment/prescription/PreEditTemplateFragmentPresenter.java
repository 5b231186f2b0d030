/*
 * Drives a screen for editing a saved prescription template. It fills the line list from the
 * "data" argument and lets the user build new lines from a medicine name plus type, dose,
 * duration, timing, frequency and comment pickers. It then sends either the edited list or a
 * delete request to the server. Typing into the medicine, apply-method and time-period boxes sends
 * searches whose replies come back through onCallback tagged "search", "search2" or "search3" and
 * fill three suggestion lists. Picking a medicine suggestion chains the "getPre" and
 * "PrescriptionType" requests, which can open a choice dialog or preset the type picker. The
 * picker listeners keep labels and keys in fields that the add button reads later.
 */
package com.norsato.doctor.fragment.prescription;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;
import com.norsato.doctor.adapter.diagnose.DiagnosePreListAdapter;
import com.norsato.doctor.adapter.diagnose.SuggestionListAdapter;
import com.norsato.doctor.adapter.diagnose.TemplateListAdapter;
import com.norsato.doctor.fragment.lifeadvice.LifeAdviceFragmentPresenter;
import com.norsato.doctor.model.diagnose.DiagnoseModel;
import com.norsato.doctor.model.diagnose.DiagnoseRetroModel;
import com.norsato.features.enhancementfeature.fragment.OnClickRecyclerView;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.google.gson.JsonArray;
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
 * Receives every reply of diagnoseModel's requests through the ApiCallback methods; the action
 * string passed with each request decides which branch of onCallback or onCallbackData handles the
 * reply.
 */
public class PreEditTemplateFragmentPresenter extends BasePresenter<PreEditTemplateFragmentPresenter, PreEditTemplateFragment> implements ApiCallback {

    private TemplateListAdapter templateListAdapter;
    /**
     * Dialogs are kept in fields because their own button listeners dismiss them through the field
     * and then null it; alertDialog holds the delete confirmation and medTemplateDialog the
     * medicine choice list.
     */
    private AlertDialog templateDialog, alertDialog, medTemplateDialog;
    /**
     * Adapter over the template's lines: setList replaces it, selectBtn and the medicine choice
     * dialog append to it, and doneBtn reads its mDiagnoseRetroModels to build the saved payload.
     * It stays null until setList has run.
     */
    private DiagnoseListAdapterNew mDiagnoseListAdapterNew;
    /**
     * One suggestion adapter per search box, in order medicine, apply method, time period;
     * setPreList, setPreList2 and setPreList3 replace them with a new adapter on each search
     * reply.
     */
    private DiagnosePreListAdapter diagnosePreListAdapter, diagnosePreListAdapter2, diagnosePreListAdapter3;
    /**
     * Last non-empty query typed into the medicine and apply-method boxes; a reply filters its
     * suggestion list by it, and null skips the filtering. filterString2 also becomes the only
     * suggestion when the apply-method search does not answer "200".
     */
    private String filterString, filterString2;
    /**
     * Same role as filterString2 for the time-period box and its "search3" replies.
     */
    private String filterString3 = null;
    /**
     * Set to true around each programmatic setText of a chosen suggestion, because the
     * afterTextChanged watchers run synchronously inside setText and would otherwise send a new
     * search for text the user did not type.
     */
    private boolean isEditing = false;
    /**
     * Issues every network request of this screen (searches, master and type lookups, template
     * edit and delete); each call passes this presenter and an action tag that selects the
     * handling branch later.
     */
    @Model
    DiagnoseModel diagnoseModel;
    /**
     * Host activity, cast once at creation; its toolbar text, delete button, hideKeyboard,
     * onBackPressed and progress indicator are used throughout, so the fragment must sit in a
     * DiagnosePrescriptionActivity or the cast throws ClassCastException.
     */
    private DiagnosePrescriptionActivity mContext;
    /**
     * Displayed label of the current selection in each picker, written by the item-selected
     * listeners; selectBtn compares each to the picker's placeholder label to decide whether a
     * slot gets a key or stays empty. spinType holds the presType of the last "PrescriptionType"
     * reply.
     */
    private String prespindrug, prespin_When, spindose, prespin_Duration, prefrequencytimming, spinType;
    /**
     * Map key of the current selection in each picker, found by position in the same LinkedHashMap
     * that fed the adapter; these keys, not the labels, are what selectBtn writes into a new line.
     */
    private String spindDrugKey,spin_WhenKey,spindDoseKey,spin_DurationKey,frequencytimmingKey = null;
    /**
     * Wires every control and then loads the template's existing lines. Three fragment arguments
     * are read: "title" goes into editBox, "id" is the template id sent with edit and delete, and
     * "data" is a JSON array of line strings. All listeners set up here share the picker fields
     * and adapters declared above.
     */
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        mContext = (DiagnosePrescriptionActivity) getBaseView().getActivity();
        mContext.toolbarText.setText(R.string.str_edit_template);
        // get(...).toString() throws NullPointerException when an argument is absent, so whoever
        // opens this screen must supply "title", "id" and "data".
        String title = getBaseView().getArguments().get("title").toString();
        final String id = getBaseView().getArguments().get("id").toString();
        getBaseView().editBox.setText(title);
        // The delete button belongs to the activity toolbar and is made visible for this edit
        // screen; each click builds a fresh confirmation dialog and stores it in alertDialog,
        // where that dialog's own buttons look it up.
        mContext.temp_delete_btn.setVisibility(View.VISIBLE);
        mContext.temp_delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog = showCustomDialog(getBaseView().getContext(),id);
                // A transparent window background lets the inflated layout's own shape show;
                // outside-touch and back cancellation are turned off so only the yes or no button
                // closes the dialog.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });
        getBaseView().cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves without saving by delegating to the activity's back handling.
                mContext.onBackPressed();
            }
        });
        // The template list gets a plain vertical layout, while the three suggestion lists below
        // also get row dividers.
        getBaseView().diagnosisListView.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity()));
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

        // The done link appears when a medicine search finds nothing; tapping it keeps the typed
        // name and opens the detail pickers with the manual type picker (layout_drugDone) instead
        // of the server-typed one (layout_drugRes).
        getBaseView().pretv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().predrug_duration_spin.setVisibility(View.VISIBLE);
                getBaseView().predrug_new_spin.setVisibility(View.VISIBLE);
                getBaseView().prefreq_spin.setVisibility(View.VISIBLE);
                getBaseView().pre_lay_et_comment.setVisibility(View.VISIBLE);
                getBaseView().layout_drugDone.setVisibility(View.VISIBLE);
                getBaseView().layout_drugRes.setVisibility(View.GONE);
                getBaseView().pretv_error_massage.setVisibility(View.GONE);
                mContext.hideKeyboard();
            }
        });

        // Picker contents are LinkedHashMaps so iteration follows insertion order: values() feeds
        // the adapter and the listeners index keySet() by the same position, pairing the n-th
        // label with the n-th key. The first entry of most maps is a placeholder label; reordering
        // or inserting entries changes which key gets written into lines.
        Map<String, String> spinDrugDoneArray = new LinkedHashMap<String, String>();
        spinDrugDoneArray.put("select", getBaseView().getResources().getString(R.string.select));
        spinDrugDoneArray.put("drug", getBaseView().getResources().getString(R.string.drug));
        spinDrugDoneArray.put("external", getBaseView().getResources().getString(R.string.external));
        spinDrugDoneArray.put("labtest", getBaseView().getResources().getString(R.string.labtest));
        spinDrugDoneArray.put("other", getBaseView().getResources().getString(R.string.other));

        Map<String, String> spinDoseArray = new LinkedHashMap<String, String>();
        spinDoseArray.put("dose", getBaseView().getResources().getString(R.string.str_dose));
        // The keys dose1 to dose8, not these pattern strings, are what selectBtn stores in a line.
        spinDoseArray.put("dose1", "1 - 0 - 0");
        spinDoseArray.put("dose2", "0 - 0 - 1");
        spinDoseArray.put("dose3", "1 - 0 - 1");
        spinDoseArray.put("dose4", "1 - 1 - 1");
        spinDoseArray.put("dose5", "1 - 1 - 0");
        spinDoseArray.put("dose6", "0 - 1 - 0");
        spinDoseArray.put("dose7", "0 - 1 - 1");
        spinDoseArray.put("dose8", "0 - 0 - 0 - 1");

        Map<String, String> spinDurationArray = new LinkedHashMap<String, String>();
        // Duration labels start with a count of 1 and have no placeholder entry; the text watcher
        // below rebuilds the labels with the typed number but keeps the same keys, so
        // position-based key lookup keeps working.
        spinDurationArray.put("days", "1 " +getBaseView().getResources().getString(R.string.str_duration_day));
        spinDurationArray.put("week", "1 " +getBaseView().getResources().getString(R.string.str_duration_week));
        spinDurationArray.put("month", "1 " +getBaseView().getResources().getString(R.string.str_duration_month));
        spinDurationArray.put("year", "1 " +getBaseView().getResources().getString(R.string.str_duration_year));

        Map<String, String> spinWhenArray = new LinkedHashMap<String, String>();
        spinWhenArray.put("when", getBaseView().getResources().getString(R.string.str_When));
        spinWhenArray.put("whenO1", getBaseView().getResources().getString(R.string.str_before_food));
        spinWhenArray.put("whenO2", getBaseView().getResources().getString(R.string.str_after_food));
        spinWhenArray.put("whenO3", getBaseView().getResources().getString(R.string.str_empty_stomach));
        spinWhenArray.put("whenO4", getBaseView().getResources().getString(R.string.str_bed_time));
        spinWhenArray.put("whenO5", getBaseView().getResources().getString(R.string.str_right_after_diagnosis));
        spinWhenArray.put("whenO6", getBaseView().getResources().getString(R.string.str_sos));

        Map<String, String> frequency_timming_array = new LinkedHashMap<String, String>();
        frequency_timming_array.put("frequency", getBaseView().getResources().getString(R.string.str_frequencey));
        frequency_timming_array.put("freO1", getBaseView().getResources().getString(R.string.str_daily));
        frequency_timming_array.put("freO2", getBaseView().getResources().getString(R.string.str_alternate_day));
        frequency_timming_array.put("freO3", getBaseView().getResources().getString(R.string.str_weekly));
        frequency_timming_array.put("freO4", getBaseView().getResources().getString(R.string.str_fort_night));
        frequency_timming_array.put("freO5", getBaseView().getResources().getString(R.string.str_monthly));
        frequency_timming_array.put("freO6", getBaseView().getResources().getString(R.string.str_weekly_twice));
        frequency_timming_array.put("freO7", getBaseView().getResources().getString(R.string.str_weekly_thrice));

        // create an object of ArrayAdapter and specifying parameters (context, layout and arraylist)
        final ArrayAdapter drugAdapter = new ArrayAdapter(getBaseView().getContext(), R.layout.spinner_row, spinDrugDoneArray.values().toArray()) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, null, parent);
                if (position == 0) {
                    TextView tv = view.findViewById(R.id.text1);
                    tv.setText(getBaseView().getString(R.string.select).trim() + "...");
                    tv.setTextColor(Color.GRAY);
                } else {
                    view.setBackgroundColor(Color.WHITE);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        drugAdapter.setDropDownViewResource(R.layout.spinner_row);
        getBaseView().prespin_drugDone.setAdapter(drugAdapter);

        // Same placeholder handling as the type picker; row 0 shows the select text in place of
        // the dose label.
        ArrayAdapter doseAda = new ArrayAdapter(getBaseView().getContext(), R.layout.spinner_row, spinDoseArray.values().toArray()) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, null, parent);
                if (position == 0) {
                    TextView tv = view.findViewById(R.id.text1);
                    tv.setText(getBaseView().getString(R.string.select).trim() + "...");
                    tv.setTextColor(Color.GRAY);
                } else {
                    view.setBackgroundColor(Color.WHITE);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        doseAda.setDropDownViewResource(R.layout.spinner_row);
        getBaseView().prespin_dose.setAdapter(doseAda);

        // Duration is a text field with a suggestion drop-down rather than a spinner, so the user
        // can type a number and then pick a unit.
        final ArrayAdapter durationAda = new ArrayAdapter<>(getBaseView().getContext(), R.layout.spinner_row, spinDurationArray.values().toArray());
        durationAda.setDropDownViewResource(R.layout.spinner_row);
        getBaseView().prespin_duration.setAdapter(durationAda);
        // On every change the digits of the field are kept and prefixed to each unit label, a new
        // adapter replaces the old one and the drop-down opens. Examples: typing "5" turns the
        // labels into "5 " plus day, week, month and year; an empty field falls back to "1 "; text
        // without digits such as "abc" leaves just a space before each unit.
        getBaseView().prespin_duration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String duraVAl = "1 ";
                if (!getBaseView().prespin_duration.getText().toString().trim().isEmpty()) {
                    duraVAl = getBaseView().prespin_duration.getText().toString().trim().replaceAll("[^0-9]", "");
                    duraVAl = duraVAl + " ";
                }
                // This local map shadows the outer one with the same keys, so the item-selected
                // listener, which reads the outer map's keys, still resolves the right unit key.
                Map<String, String> spinDurationArray = new LinkedHashMap<String, String>();
                spinDurationArray.put("days",duraVAl+ getBaseView().getResources().getString(R.string.str_duration_day));
                spinDurationArray.put("week",duraVAl+ getBaseView().getResources().getString(R.string.str_duration_week));
                spinDurationArray.put("month",duraVAl+ getBaseView().getResources().getString(R.string.str_duration_month));
                spinDurationArray.put("year",duraVAl+ getBaseView().getResources().getString(R.string.str_duration_year));
                ArrayAdapter durationAda = new ArrayAdapter<>(getBaseView().getContext(), R.layout.spinner_row, spinDurationArray.values().toArray());
                durationAda.setDropDownViewResource(R.layout.spinner_row);
                getBaseView().prespin_duration.setAdapter(durationAda);
                getBaseView().prespin_duration.showDropDown();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Opens the unit list on any touch; returning false lets normal touch handling such as
        // focus and cursor placement continue.
        getBaseView().prespin_duration.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getBaseView().prespin_duration.showDropDown();
                return false;
            }
        });

        // Placeholder handling as in the type picker, for the timing picker.
        final ArrayAdapter whenAda = new ArrayAdapter(getBaseView().getContext(), R.layout.spinner_row, spinWhenArray.values().toArray()) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, null, parent);
                if (position == 0) {
                    TextView tv = view.findViewById(R.id.text1);
                    tv.setText(getBaseView().getString(R.string.select).trim() + "...");
                    tv.setTextColor(Color.GRAY);
                } else {
                    view.setBackgroundColor(Color.WHITE);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        whenAda.setDropDownViewResource(R.layout.spinner_row);
        getBaseView().prespin_when.setAdapter(whenAda);

        // Placeholder handling as in the type picker, for the frequency picker.
        final ArrayAdapter frequencyAda = new ArrayAdapter(getBaseView().getContext(), R.layout.spinner_row, frequency_timming_array.values().toArray()) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, null, parent);
                if (position == 0) {
                    TextView tv = view.findViewById(R.id.text1);
                    tv.setText(getBaseView().getString(R.string.select).trim() + "...");
                    tv.setTextColor(Color.GRAY);
                } else {
                    view.setBackgroundColor(Color.WHITE);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        frequencyAda.setDropDownViewResource(R.layout.spinner_row);
        getBaseView().prespin_frequency.setAdapter(frequencyAda);

        // Stores both the label and the key at the selected position, then colors the closed view
        // gray for the placeholder and black otherwise; getChildAt(0) is the view showing the
        // current selection.
        getBaseView().prespin_dose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                spindose = adapterView.getItemAtPosition(position).toString();
                spindDoseKey = spinDoseArray.keySet().toArray()[position].toString().trim();
                if (position == 0) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.GRAY);
                } else {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Writes the same prespindrug and spindDrugKey fields as the server-typed prespin_drug
        // listener set in onCallback, so whichever picker reported last decides the type key of
        // the next line. Any exception from coloring, such as a null child view, is printed and
        // ignored, and the fields stay set.
        getBaseView().prespin_drugDone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                prespindrug = adapterView.getItemAtPosition(position).toString();
                spindDrugKey = spinDrugDoneArray.keySet().toArray()[position].toString().trim();
                try {
                    if (position == 0) {
                        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.GRAY);
                    } else {
                        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Picking a unit clears focus so the field stops offering suggestions.
        getBaseView().prespin_duration.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                getBaseView().prespin_duration.clearFocus();
            }
        });
        // Keys come from the outer map, whose order matches every adapter the text watcher
        // rebuilds.
        getBaseView().prespin_duration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                prespin_Duration = adapterView.getItemAtPosition(position).toString();
                spin_DurationKey = spinDurationArray.keySet().toArray()[position].toString().trim();
                if (position == 0) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.GRAY);
                } else {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Timing picker: label and key kept the same way as for dose; selectBtn writes
        // spin_WhenKey.
        getBaseView().prespin_when.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                prespin_When = adapterView.getItemAtPosition(position).toString();
                spin_WhenKey = spinWhenArray.keySet().toArray()[position].toString().trim();
                if (position == 0) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.GRAY);
                } else {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Frequency picker: label and key kept the same way; selectBtn writes frequencytimmingKey.
        getBaseView().prespin_frequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                prefrequencytimming = adapterView.getItemAtPosition(position).toString();
                frequencytimmingKey = frequency_timming_array.keySet().toArray()[position].toString().trim();
                if (position == 0) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.GRAY);
                } else {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Builds one template line as the medicine name followed by six " | " slots in fixed
        // order: type key, comment, duration text, dose key, when key, frequency key. Placeholders
        // and empty fields become empty slots so positions never shift. Example: name
        // "Paracetamol", type drug, no comment, duration "5 Days", dose1, whenO2, freO1 gives
        // "Paracetamol | drug |  | 5 Days | dose1 | whenO2 | freO1".
        getBaseView().selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String preDrug = getBaseView().medicineEditBox.getText().toString();
                // An empty medicine name only shows a toast; nothing is read or reset.
                if (preDrug.isEmpty()) {
                    Toast.makeText(getBaseView().getContext(), "Please enter prescription name", Toast.LENGTH_SHORT).show();
                } else {
                    String precomment = getBaseView().preet_comment.getText().toString();
                    // Labels are compared case-insensitively with each picker's placeholder text;
                    // they come from the item-selected listeners, so each picker must have
                    // reported a selection before this button is pressed.
                    String drgdone = prespindrug.equalsIgnoreCase(getBaseView().getResources().getString(R.string.select)) ? " | " : " | " +spindDrugKey;
                    String comment = precomment.isEmpty() ? " | " : " | " +precomment;
                    // Duration is taken as raw field text, not a key, so whatever the user typed
                    // or picked is stored as shown.
                    String duration = getBaseView().prespin_duration.getText().toString().isEmpty() ? " | " : " | " +getBaseView().prespin_duration.getText().toString();
                    String dose = spindose.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_dose)) ? " | " : " | " +spindDoseKey;
                    String when = prespin_When.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_When)) ? " | " : " | " +spin_WhenKey;
                    String frequency = prefrequencytimming.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_frequencey)) ? " | " : " | " +frequencytimmingKey;
                    preDrug += drgdone+comment+duration+dose+when+frequency;
                    drugAdapter.notifyDataSetChanged();
                    durationAda.notifyDataSetChanged();
                    frequencyAda.notifyDataSetChanged();
                    // Pickers return to their placeholder rows. Clearing the duration text fires
                    // its watcher, which rebuilds labels with "1 " and opens the drop-down, so
                    // dismissDropDown right after closes it again.
                    getBaseView().prespin_drug.setSelection(0);
                    getBaseView().prespin_dose.setSelection(0);
                    getBaseView().prespin_duration.setText("");
                    getBaseView().prespin_duration.dismissDropDown();
                    getBaseView().prespin_when.setSelection(0);
                    getBaseView().prespin_frequency.setSelection(0);
                    getBaseView().preet_comment.setText("");
                    mContext.hideKeyboard();
                    // The new line carries only a name; with no list adapter yet, setList creates
                    // one holding just this line, otherwise the line is appended.
                    DiagnoseRetroModel suggestionModel = new DiagnoseRetroModel();
                    suggestionModel.setName(preDrug);
                    if(mDiagnoseListAdapterNew != null){
                        mDiagnoseListAdapterNew.addItem(suggestionModel);
                    }else {
                        List<DiagnoseRetroModel> list = new ArrayList<>();
                        list.add(suggestionModel);
                        setList(list);
                    }
                    // Clearing the three boxes fires their watchers with empty text, which null
                    // the filter strings and hide the suggestion lists; the medicine watcher also
                    // hides the detail pickers.
                    getBaseView().medicineEditBox.setText("");
                    getBaseView().applyMethodEditBox.setText("");
                    getBaseView().timePeriodEditBox.setText("");
                }
            }
        });

        // Saves the template. Every line name is collected in list order into a JSON array, then
        // sent as type "prescription", doctorId, the title from editBox as name, data and
        // doctorTempId, tagged "edit"; the reply arrives in onCallbackData, not onCallback. An
        // empty list only shows the validation toast. A JSONException while filling the object is
        // logged and the partly filled object is still sent.
        getBaseView().doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray namesArray = new JSONArray();
                for (DiagnoseRetroModel item : mDiagnoseListAdapterNew.mDiagnoseRetroModels) {
                    namesArray.put(item.getName());
                }
                if (namesArray.length() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "prescription");
                        jsonObject.put("doctorId", LifeAdviceFragmentPresenter.docId());
                        jsonObject.put("name", getBaseView().editBox.getText().toString());
                        jsonObject.put("data", namesArray);
                        jsonObject.put("doctorTempId",id);
                    } catch (JSONException e) {
                        L.d(getClass(), e.getMessage());
                    }
                    ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                    diagnoseModel.editTemplate(PreEditTemplateFragmentPresenter.this, "edit", jsonObject.toString(), null);
                } else {
                    Toast.makeText(mContext, getBaseView().getString(R.string.prescription_validation_str), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Any user edit hides the done link, the error text and the detail pickers, which return
        // only after a suggestion is tapped or done is pressed. Non-empty text becomes
        // filterString and goes out as a "medicine" search tagged "search"; empty text nulls
        // filterString and hides the suggestion list. The whole body is skipped while isEditing is
        // true.
        getBaseView().medicineEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEditing == false) {
                    String str = getBaseView().medicineEditBox.getText().toString();
                    getBaseView().pretv_done.setVisibility(View.GONE);
                    getBaseView().pretv_error_massage.setVisibility(View.GONE);
                    getBaseView().predrug_duration_spin.setVisibility(View.GONE);
                    getBaseView().predrug_new_spin.setVisibility(View.GONE);
                    getBaseView().prefreq_spin.setVisibility(View.GONE);
                    getBaseView().pre_lay_et_comment.setVisibility(View.GONE);
                    if (!str.isEmpty()) {
                        filterString = str;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", "medicine");
                            jsonObject.put("value", str);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }
                       diagnoseModel.searchApi(PreEditTemplateFragmentPresenter.this, "search", jsonObject.toString());
                    } else {
                        filterString = null;
                        if (getBaseView() != null)
                            getBaseView().diagnosisPreListView.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Same pattern for the apply-method box with type "apply_method" and tag "search2", except
        // that the detail pickers are left as they are.
        getBaseView().applyMethodEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEditing == false) {
                    String str = getBaseView().applyMethodEditBox.getText().toString();
                    if (!str.isEmpty()) {
                        filterString2 = str;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", "apply_method");
                            jsonObject.put("value", str);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }
                        diagnoseModel.searchApi(PreEditTemplateFragmentPresenter.this, "search2", jsonObject.toString());
                    } else {
                        filterString2 = null;
                        if (getBaseView() != null)
                            getBaseView().diagnosisPreListView2.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Same pattern for the time-period box with type "time_period" and tag "search3".
        getBaseView().timePeriodEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEditing == false) {
                    String str = getBaseView().timePeriodEditBox.getText().toString();
                    if (!str.isEmpty()) {
                        filterString3 = str;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", "time_period");
                            jsonObject.put("value", str);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }
                        diagnoseModel.searchApi(PreEditTemplateFragmentPresenter.this, "search3", jsonObject.toString());
                    } else {
                        filterString3 = null;
                        if (getBaseView() != null)
                            getBaseView().diagnosisPreListView3.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The keyboard's search key sends the same request as the watcher but also shows the
        // progress indicator, which onCallback hides. Returning true consumes the search action;
        // other actions return false so default handling goes on. Unlike the watcher, this path
        // ignores isEditing and leaves the list visibility alone when the text is empty.
        getBaseView().medicineEditBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str = getBaseView().medicineEditBox.getText().toString();
                    if (!str.isEmpty()) {
                        filterString = str;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", "medicine");
                            jsonObject.put("value", str);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }
                        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                        diagnoseModel.searchApi(PreEditTemplateFragmentPresenter.this, "search", jsonObject.toString());
                    } else {
                        filterString = null;
                    }
                    return true;
                }
                return false;
            }
        });

        // Search-key handling for the apply-method box, mirroring the medicine box with type
        // "apply_method" and tag "search2".
        getBaseView().applyMethodEditBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str = getBaseView().applyMethodEditBox.getText().toString();
                    if (!str.isEmpty()) {
                        filterString2 = str;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", "apply_method");
                            jsonObject.put("value", str);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }
                        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                        diagnoseModel.searchApi(PreEditTemplateFragmentPresenter.this, "search2", jsonObject.toString());
                    } else {
                        filterString2 = null;
                    }
                    return true;
                }
                return false;
            }
        });

        // Search-key handling for the time-period box, mirroring the medicine box with type
        // "time_period" and tag "search3".
        getBaseView().timePeriodEditBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str = getBaseView().timePeriodEditBox.getText().toString();
                    if (!str.isEmpty()) {
                        filterString3 = str;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", "time_period");
                            jsonObject.put("value", str);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }
                        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                        diagnoseModel.searchApi(PreEditTemplateFragmentPresenter.this, "search3", jsonObject.toString());
                    } else {
                        filterString3 = null;
                    }
                    return true;
                }
                return false;
            }
        });

        // The "data" argument must be JSON array text, or parsing or getAsJsonArray throws, and
        // each element must be a JSON string for getAsString. Lines loaded here get type 1, server
        // suggestions type 2, and lines built by selectBtn keep the model's default type.
        List<DiagnoseRetroModel> modelList = new ArrayList<>();
        JsonArray array = new JsonParser().parse(getBaseView().getArguments().get("data").toString()).getAsJsonArray();
        for (int i = 0; i < array.size(); i++) {
            DiagnoseRetroModel suggestionModel = new DiagnoseRetroModel();
            suggestionModel.setName(array.get(i).getAsString());
            suggestionModel.setType(1);
            modelList.add(suggestionModel);
        }
        // setList replaces any existing list adapter with one over these loaded lines.
        setList(modelList);
    }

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
     * Builds the delete confirmation without showing it. "No" only closes it; "yes" closes it and
     * sends type "prescription", the doctor id and the template id tagged "delete". Both buttons
     * go through alertDialog, so the caller stores the returned dialog there before the user can
     * tap.
     */
    private AlertDialog showCustomDialog(Context context, String id) {
        ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
        // Inflating against the content view gives correct layout params, and attachToRoot false
        // leaves the view for the dialog to own.
        View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.dialog_delete_template, viewGroup, false);
        Button noBtn = dialogView.findViewById(R.id.no_btn);
        Button yesBtn = dialogView.findViewById(R.id.yes_btn);

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                alertDialog = null;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "prescription");
                    jsonObject.put("doctorId", LifeAdviceFragmentPresenter.docId());
                    jsonObject.put("doctorTempId",id);
                } catch (JSONException e) {
                    L.d(getClass(), e.getMessage());
                }
                ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                diagnoseModel.deleteTemplate(PreEditTemplateFragmentPresenter.this, "delete", jsonObject.toString());
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
        builder.setView(dialogView);
        return builder.create();
    }

    private AlertDialog showTemplateDialog(Context context, DiagnoseRetroModel diagnoseRetroModel) {
        ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.prescrip_template_dialog, viewGroup, false);
        RecyclerView suggestionlistview = dialogView.findViewById(R.id.edit_template_list_view);
        suggestionlistview.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity()));
        suggestionlistview.setItemAnimator(new DefaultItemAnimator());
        Button closebtn = dialogView.findViewById(R.id.pop_close_btn);
        TextView templateTitle = dialogView.findViewById(R.id.template_title_txt);
        templateTitle.setText(diagnoseRetroModel.getName());

        DiagnoseRetroModel suggestionModel1 = new DiagnoseRetroModel();
        suggestionModel1.setName("Loreal Cold Cream | 2 tables | 2days");
        DiagnoseRetroModel suggestionModel2 = new DiagnoseRetroModel();
        suggestionModel2.setName("Loreal Cold Cream Vitamin | 3 tables | 4days");
        DiagnoseRetroModel suggestionModel3 = new DiagnoseRetroModel();
        suggestionModel3.setName("Loreal Cold Cream Vitamin 2 | 1 tables | 3days");
        List<DiagnoseRetroModel> list = new ArrayList<>();
        list.add(suggestionModel1);
        list.add(suggestionModel2);
        list.add(suggestionModel3);

        SuggestionListAdapter suggestionListAdapter = new SuggestionListAdapter(list);
        suggestionlistview.setAdapter(suggestionListAdapter);
        suggestionListAdapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int pos) {
                mDiagnoseListAdapterNew.addItem(list.get(pos));
                templateDialog.dismiss();
                templateDialog = null;
            }
        });
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateDialog.dismiss();
                templateDialog = null;
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * Shows medicine suggestions with a new adapter over list. A tap writes the name into the box
     * with isEditing set, reveals the detail pickers, hides the keyboard and requests more detail.
     * Rows with isNewKey true ask the prescription master ("getPre", body {"medicine": name});
     * others go straight to the type lookup ("PrescriptionType", body {"value": name}). The list
     * then hides.
     */
    private void setPreList(List<DiagnoseRetroModel> list) {
        getBaseView().diagnosisPreListView.setVisibility(View.VISIBLE);
        diagnosePreListAdapter = new DiagnosePreListAdapter(list);
        getBaseView().diagnosisPreListView.setAdapter(diagnosePreListAdapter);
        diagnosePreListAdapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int pos) {
                // isEditing has to be set before setText because the watcher runs inside setText;
                // it is cleared once the name is written.
                isEditing = true;
                getBaseView().medicineEditBox.setText(list.get(pos).getName());
                getBaseView().predrug_duration_spin.setVisibility(View.VISIBLE);
                getBaseView().predrug_new_spin.setVisibility(View.VISIBLE);
                getBaseView().prefreq_spin.setVisibility(View.VISIBLE);
                getBaseView().pre_lay_et_comment.setVisibility(View.VISIBLE);
                mContext.hideKeyboard();
                getBaseView().medicineEditBox.clearFocus();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("value", getBaseView().medicineEditBox.getText().toString());
                JSONObject medicineParams = new JSONObject();
                try {
                    medicineParams.put("medicine", getBaseView().medicineEditBox.getText().toString());
                } catch (JSONException e) {
                    L.d(getClass(), e.getMessage());
                }

                JSONObject ans = new JSONObject();
                try {
                    ans.put("value", getBaseView().medicineEditBox.getText().toString());
                } catch (JSONException e) {
                    L.d(getClass(), e.getMessage());
                }
                isEditing = false;
                ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                DiagnoseRetroModel diagnoseRetroModel = list.get(pos);
                if (diagnoseRetroModel.isNewKey()) {
                    diagnoseModel.getPrescriptionMaster(PreEditTemplateFragmentPresenter.this, "getPre", medicineParams.toString());
                } else {
                    diagnoseModel.getPrescriptionType(PreEditTemplateFragmentPresenter.this, "PrescriptionType", ans.toString());
                }
                getBaseView().diagnosisPreListView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Apply-method suggestions: a tap only copies the name into the box with the watcher muted and
     * hides the list; no further request follows.
     */
    private void setPreList2(List<DiagnoseRetroModel> list) {
        getBaseView().diagnosisPreListView2.setVisibility(View.VISIBLE);
        diagnosePreListAdapter2 = new DiagnosePreListAdapter(list);
        getBaseView().diagnosisPreListView2.setAdapter(diagnosePreListAdapter2);
        diagnosePreListAdapter2.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int pos) {
                isEditing = true;
                getBaseView().applyMethodEditBox.setText(list.get(pos).getName());
                mContext.hideKeyboard();
                getBaseView().applyMethodEditBox.clearFocus();
                isEditing = false;
                getBaseView().diagnosisPreListView2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Time-period suggestions behave exactly like the apply-method ones.
     */
    private void setPreList3(List<DiagnoseRetroModel> list) {
        getBaseView().diagnosisPreListView3.setVisibility(View.VISIBLE);
        diagnosePreListAdapter3 = new DiagnosePreListAdapter(list);
        getBaseView().diagnosisPreListView3.setAdapter(diagnosePreListAdapter3);
        diagnosePreListAdapter3.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int pos) {
                isEditing = true;
                getBaseView().timePeriodEditBox.setText(list.get(pos).getName());
                mContext.hideKeyboard();
                getBaseView().timePeriodEditBox.clearFocus();
                isEditing = false;
                getBaseView().diagnosisPreListView3.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces the template line adapter on the UI thread, so callers on any thread may use it.
     * Tapping a line deletes the record with that line's id from the local database on a
     * background thread, then removes the line from the list on the UI thread.
     */
    private void setList(final List<DiagnoseRetroModel> list) {
        getBaseView().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDiagnoseListAdapterNew = new DiagnoseListAdapterNew(list);
                getBaseView().diagnosisListView.setAdapter(mDiagnoseListAdapterNew);
                mDiagnoseListAdapterNew.setmOnClickRecyclerView(new OnClickRecyclerView() {
                    @Override
                    public void onClickOfRecyclerView(final int pos) {
                        // The item itself is captured rather than the position, because the
                        // database call finishes later and lines may have been added or removed in
                        // between.
                        final DiagnoseRetroModel item = mDiagnoseListAdapterNew.mDiagnoseRetroModels.get(pos);
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface()
                                        .deleteDiagnose(item.getId());
                                // The line was captured at click time; its current position is
                                // looked up again before the removal.
                                getBaseView().getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // indexOf yields -1 when the line is no longer in the
                                        // list, for example after an earlier tap already removed
                                        // it, and then nothing is removed.
                                        int index = mDiagnoseListAdapterNew.mDiagnoseRetroModels.indexOf(item);
                                        if (index >= 0) {
                                            mDiagnoseListAdapterNew.removeAt(index);
                                        }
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
     * One entry point for replies to searches, master and type lookups and template delete. The
     * progress indicator is hidden first for every action, whether or not it was shown. Each
     * branch reads the ResponseBody once as a string, parses it with Gson and compares
     * responseCode as a string.
     */
    @Override
    public void onCallback(String action, Object data) {
        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);

        // Medicine search reply. On "200" with an array, each string becomes a type-2 suggestion;
        // setPreList runs after every element, so the adapter left in place holds the whole array,
        // filtered by the last query. An empty array leaves the previous suggestions. Any other
        // code shows the done link and the not-found text and installs an empty list.
        if (action.equalsIgnoreCase("search")) {
            ResponseBody body = (ResponseBody) data;
            List<DiagnoseRetroModel> list = new ArrayList<>();
            try {
                String jsonData = body.string();
                JsonObject Jobject = new JsonParser().parse(jsonData).getAsJsonObject();
                if (Jobject.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    if (Jobject.get("response") instanceof JsonArray) {
                        JsonArray arr = Jobject.getAsJsonArray("response");
                        for (int i = 0; i < arr.size(); i++) {
                            DiagnoseRetroModel suggestionModel = new DiagnoseRetroModel();
                            suggestionModel.setName(arr.get(i).getAsString());
                            suggestionModel.setType(2);
                            list.add(suggestionModel);
                            setPreList(list);
                            if (diagnosePreListAdapter != null && filterString != null)
                                diagnosePreListAdapter.filter(filterString);
                        }
                    }
                } else {
                    getBaseView().pretv_done.setVisibility(View.VISIBLE);
                    getBaseView().pretv_error_massage.setVisibility(View.VISIBLE);
                    setPreList(list);
                    if (diagnosePreListAdapter != null && filterString != null)
                        diagnosePreListAdapter.filter(filterString);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the box was cleared while the request was in flight, the list is hidden again
            // whatever the reply said.
            if (getBaseView() != null && getBaseView().medicineEditBox.getText().toString().isEmpty())
                getBaseView().diagnosisPreListView.setVisibility(View.GONE);
        } else if (action.equalsIgnoreCase("search2")) {
            // Apply-method reply: handled like the medicine reply, except that a non-"200" code
            // offers the typed query itself as the only suggestion so free text can still be
            // picked.
            ResponseBody body = (ResponseBody) data;
            List<DiagnoseRetroModel> list = new ArrayList<>();
            try {
                String jsonData = body.string();
                JsonObject Jobject = new JsonParser().parse(jsonData).getAsJsonObject();
                if (Jobject.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    if (Jobject.get("response") instanceof JsonArray) {
                        JsonArray arr = Jobject.getAsJsonArray("response");
                        for (int i = 0; i < arr.size(); i++) {
                            DiagnoseRetroModel suggestionModel = new DiagnoseRetroModel();
                            suggestionModel.setName(arr.get(i).getAsString());
                            suggestionModel.setType(2);
                            list.add(suggestionModel);
                            setPreList2(list);
                            if (diagnosePreListAdapter2 != null && filterString2 != null)
                                diagnosePreListAdapter2.filter(filterString2);
                        }
                    }
                } else {
                    DiagnoseRetroModel suggestionModel = new DiagnoseRetroModel();
                    suggestionModel.setName(filterString2);
                    suggestionModel.setType(2);
                    list.add(suggestionModel);
                    setPreList2(list);
                    if (diagnosePreListAdapter2 != null && filterString2 != null)
                        diagnosePreListAdapter2.filter(filterString2);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (getBaseView() != null && getBaseView().applyMethodEditBox.getText().toString().isEmpty())
                getBaseView().diagnosisPreListView2.setVisibility(View.GONE);
        } else if (action.equalsIgnoreCase("search3")) {
            // Time-period reply: handled like the apply-method reply, using filterString3 and the
            // third list.
            ResponseBody body = (ResponseBody) data;
            List<DiagnoseRetroModel> list = new ArrayList<>();
            try {
                String jsonData = body.string();
                JsonObject Jobject = new JsonParser().parse(jsonData).getAsJsonObject();
                if (Jobject.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    if (Jobject.get("response") instanceof JsonArray) {
                        JsonArray arr = Jobject.getAsJsonArray("response");
                        for (int i = 0; i < arr.size(); i++) {
                            DiagnoseRetroModel suggestionModel = new DiagnoseRetroModel();
                            suggestionModel.setName(arr.get(i).getAsString());
                            suggestionModel.setType(2);
                            list.add(suggestionModel);
                            setPreList3(list);
                            if (diagnosePreListAdapter3 != null && filterString3 != null)
                                diagnosePreListAdapter3.filter(filterString3);
                        }
                    }
                } else {
                    DiagnoseRetroModel suggestionModel = new DiagnoseRetroModel();
                    suggestionModel.setName(filterString3);
                    suggestionModel.setType(2);
                    list.add(suggestionModel);
                    setPreList3(list);
                    if (diagnosePreListAdapter3 != null && filterString3 != null)
                        diagnosePreListAdapter3.filter(filterString3);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (getBaseView() != null && getBaseView().timePeriodEditBox.getText().toString().isEmpty())
                getBaseView().diagnosisPreListView3.setVisibility(View.GONE);
        } else if (action.equalsIgnoreCase("getPre")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            // Prescription master reply. On "200" with a non-empty array the choices open in a
            // dialog that outside touch and back cannot close; an empty array does nothing
            // further. Any other code falls back to the type lookup for the medicine box text, so
            // the type picker can still be preset.
            ResponseBody body = (ResponseBody) data;
            List<DiagnoseRetroModel> list = new ArrayList<>();
            try {
                String jsonData = body.string();
                JsonObject Jobject = new JsonParser().parse(jsonData).getAsJsonObject();
                if (Jobject.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    if (Jobject.get("response") instanceof JsonArray) {
                        JsonArray arr = Jobject.getAsJsonArray("response");
                        if (arr.size() > 0) {
                            medTemplateDialog = showMedicneTemplateDialog(getBaseView().getContext(), arr);
                            medTemplateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            medTemplateDialog.setCanceledOnTouchOutside(false);
                            medTemplateDialog.setCancelable(false);
                            medTemplateDialog.show();
                        }
                    }
                } else {
                    JSONObject typeParams = new JSONObject();
                    try {
                        typeParams.put("value", getBaseView().medicineEditBox.getText().toString());
                    } catch (JSONException e) {
                        L.d(getClass(), e.getMessage());
                    }
                    diagnoseModel.getPrescriptionType(PreEditTemplateFragmentPresenter.this, "PrescriptionType", typeParams.toString());
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase("delete")) {
            // On "200" a toast confirms and the screen is left; other codes are silent. Any
            // exception, including a malformed body, is printed and swallowed.
            ResponseBody body = (ResponseBody) data;
            try {
                String jsonData = body.string();
                JsonObject jsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
                if (jsonObject.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    Toast.makeText(getBaseView().getContext(), R.string.str_template_deleted, Toast.LENGTH_SHORT).show();
                    ((DiagnosePrescriptionActivity) getBaseView().getActivity()).onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase("PrescriptionType")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            // Acts only when responseCode is "2460" and response is an object. Its presType picks
            // the row of the server-typed picker prespin_drug, which replaces the manual picker by
            // swapping layout_drugDone for layout_drugRes. Any other reply leaves the pickers
            // untouched.
            ResponseBody body = (ResponseBody) data;
            try {
                String jsonData = body.string();
                JsonObject Jobject = new JsonParser().parse(jsonData).getAsJsonObject();
                if (Jobject.get("responseCode").getAsString().equalsIgnoreCase("2460")) {
                    if (Jobject.get("response") instanceof JsonObject) {
                        JsonObject obj = Jobject.getAsJsonObject("response");
                        Log.d("res________", String.valueOf(obj));
                        spinType = obj.get("presType").getAsString();

                        getBaseView().layout_drugDone.setVisibility(View.GONE);
                        getBaseView().layout_drugRes.setVisibility(View.VISIBLE);


                        Map<String, String> spinDrugDoneArray = new LinkedHashMap<String, String>();
                        spinDrugDoneArray.put("select", getBaseView().getResources().getString(R.string.select));
                        spinDrugDoneArray.put("drug", getBaseView().getResources().getString(R.string.drug));
                        spinDrugDoneArray.put("external", getBaseView().getResources().getString(R.string.external));
                        spinDrugDoneArray.put("labtest", getBaseView().getResources().getString(R.string.labtest));
                        spinDrugDoneArray.put("other", getBaseView().getResources().getString(R.string.other));
                        // Each label is tested case-insensitively for containing presType; the
                        // last matching index wins, and 0, the placeholder, stays when nothing
                        // matches. Example: with labels Select, Drug, External, Lab Test, Other,
                        // presType "lab" gives 3 and "drug" gives 1.
                        int Posi =0;
                        for(int i=0;i < spinDrugDoneArray.values().toArray().length;i++)
                        {
                            if (spinDrugDoneArray.values().toArray()[i].toString().toLowerCase().contains(spinType.toLowerCase())){
                                Posi=i;
                            }
                        }

                        // This adapter has no placeholder styling; its listener stores the label
                        // and key just like the manual picker's listener, overwriting the same
                        // fields.
                        final ArrayAdapter drugdone = new ArrayAdapter(getBaseView().getContext(), R.layout.spinner_row, spinDrugDoneArray.values().toArray());
                        drugdone.setDropDownViewResource(R.layout.spinner_row);
                        getBaseView().prespin_drug.setAdapter(drugdone);
                        getBaseView().prespin_drug.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                prespindrug = adapterView.getItemAtPosition(position).toString();
                                spindDrugKey = spinDrugDoneArray.keySet().toArray()[position].toString().trim();
                                if(position == 0){
                                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.GRAY);
                                }else {
                                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                                }
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                        // The preset position is applied after the listener is attached, so the
                        // listener is the one that records the preset type for selectBtn.
                        getBaseView().prespin_drug.setSelection(Posi);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed request only hides the progress indicator; no message appears and no state is
     * reset, so the screen stays as it was.
     */
    @Override
    public void onError(String action) {
        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
    }

    /**
     * Receives the save reply tagged "edit". A "200" code shows the success toast and goes back;
     * any other code shows the failure toast and stays, keeping the edits. An IOException while
     * reading the body is printed and no toast appears.
     */
    @Override
    public void onCallbackData(String action, Object data, String[] headers) {
        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
        if (action.equalsIgnoreCase("edit")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            ResponseBody body = (ResponseBody) data;
            try {
                String jsonData = body.string();
                JsonObject jsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
                if (jsonObject.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    Toast.makeText(getBaseView().getContext(), R.string.str_successfully_updated, Toast.LENGTH_SHORT).show();
                    ((DiagnosePrescriptionActivity) getBaseView().getActivity()).onBackPressed();
                }else{
                    Toast.makeText(getBaseView().getContext(), R.string.str_unsuccessful, Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the master choice dialog without showing it, turning each string of jsonArray into a
     * type-2 line. Tapping a row appends that line to the template list unchanged and closes the
     * dialog. The add button closes it and requests the type lookup for the medicine box text,
     * which leads to the "PrescriptionType" branch. Both go through medTemplateDialog, so the
     * caller stores the dialog there first.
     */
    private AlertDialog showMedicneTemplateDialog(Context context, JsonArray jsonArray) {
        ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.prescrip_med_template_dialog, viewGroup, false);
        RecyclerView suggestionlistview = dialogView.findViewById(R.id.edit_template_list_view);
        suggestionlistview.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity()));
        suggestionlistview.setItemAnimator(new DefaultItemAnimator());
        TextView templateTitle = dialogView.findViewById(R.id.edit_temp_txt);
        templateTitle.setVisibility(View.GONE);
        Button addbtn = dialogView.findViewById(R.id.pop_add_btn);

        List<DiagnoseRetroModel> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            DiagnoseRetroModel diagnoseRetroModel = new DiagnoseRetroModel();
            diagnoseRetroModel.setName(jsonArray.get(i).getAsString());
            diagnoseRetroModel.setType(2);
            list.add(diagnoseRetroModel);
        }

        SuggestionListAdapter suggestionListAdapter = new SuggestionListAdapter(list);
        suggestionlistview.setAdapter(suggestionListAdapter);
        suggestionListAdapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int pos) {
                mDiagnoseListAdapterNew.addItem(list.get(pos));
                medTemplateDialog.dismiss();
                medTemplateDialog = null;
            }
        });
        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medTemplateDialog.dismiss();
                medTemplateDialog = null;
                // This type lookup body is built with Gson's JsonObject instead of org.json, but
                // its toString gives the same {"value": ...} shape as the other lookups.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("value", getBaseView().medicineEditBox.getText().toString());
                diagnoseModel.getPrescriptionType(PreEditTemplateFragmentPresenter.this, "PrescriptionType", jsonObject.toString());
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
        builder.setView(dialogView);
        return builder.create();
    }

}
