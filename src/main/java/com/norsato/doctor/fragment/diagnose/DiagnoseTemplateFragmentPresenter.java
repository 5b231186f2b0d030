/*
 * Drives the screen for editing or deleting one saved template of life-advice items. On creation
 * it reads the template's title, id and JSON item array from the fragment arguments, fills the
 * main list, and wires the search box and the done, cancel and toolbar delete buttons. Typing
 * queries the server, and picking from the returned suggestions stores the item locally and
 * appends it to the main list. Done sends every main-list name as an edit request, and the delete
 * dialog sends a delete request. Replies arrive through onCallback and onCallbackData, which hide
 * the progress indicator and go back on a 200 code.
 */
package com.norsato.doctor.fragment.diagnose;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;
import com.norsato.doctor.adapter.diagnose.DiagnoseListAdapter;
import com.norsato.doctor.adapter.diagnose.DiagnosePreListAdapter;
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
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseTemplateFragmentPresenter extends BasePresenter<DiagnoseTemplateFragmentPresenter,
        DiagnoseTemplateFragment> implements ApiCallback {

    @Model
    DiagnoseModel diagnoseModel;
    /**
     * The hosting activity, cast on creation; the cast throws ClassCastException if the fragment
     * sits in any other activity.
     */
    private DiagnosePrescriptionActivity mContext;
    /**
     * Backs the main list; it stays null until setList first runs and is replaced by a new adapter
     * on every setList call, so read the field at use time rather than keeping a reference.
     */
    private DiagnoseListAdapter mDiagnoseListAdapter;
    private TemplateListAdapter templateListAdapter;
    /**
     * alertDialog holds the delete confirmation only while it is open; both of its buttons reset
     * it to null.
     */
    private AlertDialog alertDialog,templateDialog;
    private DiagnosePreListAdapter diagnosePreListAdapter;
    /**
     * Last non-empty search text, or null after the box is cleared; it filters the suggestions and
     * becomes the fallback suggestion when the server answers with a non-200 code.
     */
    private String filterString = null;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        mContext = (DiagnosePrescriptionActivity) getBaseView().getActivity();
        // Requires "title" and "id" arguments: Bundle.get returns null for a missing key, and
        // calling toString on that throws NullPointerException.
        String title = getBaseView().getArguments().get("title").toString();
        String id = getBaseView().getArguments().get("id").toString();
        getBaseView().itemSearchTemp.setText(title);
        mContext.toolbarText.setText("Edit Template");
        mContext.temp_delete_btn.setVisibility(View.VISIBLE);

        mContext.temp_delete_btn.setOnClickListener(v -> {
            // The dialog's buttons read alertDialog when clicked, so assigning the field here
            // before show() is what lets them dismiss it.
            alertDialog = showCustomDialog(getBaseView().getContext(),id);

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();

        });

        getBaseView().cancelBtn.setOnClickListener(v -> {
            mContext.onBackPressed();
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseView().getActivity());
        getBaseView().diagnosisListView.setLayoutManager(linearLayoutManager);
        getBaseView().diagnosisListView.setItemAnimator(new DefaultItemAnimator());
        getBaseView().diagnosisPreListView.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity()));
        getBaseView().diagnosisPreListView.setItemAnimator(new DefaultItemAnimator());
        getBaseView().diagnosisPreListView.addItemDecoration(new DividerItemDecoration(getBaseView().diagnosisPreListView.getContext(), DividerItemDecoration.VERTICAL));

        getBaseView().doneBtn.setOnClickListener(v -> {
            JSONArray jsonArray = new JSONArray();
            // Sends the names in the main list's current order; mDiagnoseListAdapter is created by
            // the setList call at the end of this method.
            for (DiagnoseRetroModel diagnoseRetroModel : mDiagnoseListAdapter.mDiagnoseRetroModels) {
                jsonArray.put(diagnoseRetroModel.getName());
            }
            // An empty list sends nothing and shows a toast instead, so a template can't be saved
            // with zero items.
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "life_advise");
                    // Read through LifeAdviceFragmentPresenter at tap time.
                    jsonObject.put("doctorId", LifeAdviceFragmentPresenter.docId());
                    jsonObject.put("name", getBaseView().itemSearchTemp.getText().toString());
                    jsonObject.put("data", jsonArray);
                    jsonObject.put("doctorTempId", id);
                } catch (JSONException e) {
                    L.d(getClass(), e.getMessage());
                }

                ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                // The "edit" tag is matched in onCallbackData, which reports the result and goes
                // back on success.
                diagnoseModel.editTemplate(this, "edit", jsonObject.toString(), null);
            } else {
                Toast.makeText(mContext, getBaseView().getString(R.string.select_life_suggestions_str), Toast.LENGTH_SHORT).show();
            }
        });


        getBaseView().itemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires one request per edit with no progress indicator: typing "ab" sends a
                // search for "a" and then one for "ab", and each reply rebuilds the suggestions.
                String text = getBaseView().itemSearch.getText().toString();
                if (!text.isEmpty()) {
                    filterString = text;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "life_advise");
                        jsonObject.put("value", text);
                    } catch (JSONException e) {
                        L.d(getClass(), e.getMessage());
                    }
                    diagnoseModel.searchApi(DiagnoseTemplateFragmentPresenter.this, "search", jsonObject.toString());
                } else {
                    // Clearing the box sends nothing; it only drops the filter and leaves the last
                    // suggestions on screen.
                    filterString = null;
                }
            }
        });

        getBaseView().itemSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed; other actions return false so
                // default handling continues. Unlike the text watcher, this path shows the
                // progress indicator before searching.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = getBaseView().itemSearch.getText().toString();
                    if (!text.isEmpty()) {
                        filterString = text;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", "life_advise");
                            jsonObject.put("value", text);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }

                        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                        diagnoseModel.searchApi(DiagnoseTemplateFragmentPresenter.this, "search", jsonObject.toString());
                    } else {
                        filterString = null;
                    }
                    return true;
                }
                return false;
            }
        });

        List<DiagnoseRetroModel> modelList = new ArrayList<>();
        JsonParser parser = new JsonParser();
        // Requires a "data" argument holding a JSON array of strings: for ["Walk daily","Drink
        // water"] the loop builds two items, each named from its string and given type 1, while a
        // non-array value fails the JsonArray cast.
        String str_lifeData = getBaseView().getArguments().get("data").toString();
        JsonArray lifeData = (JsonArray) parser.parse(str_lifeData);

        for (int j = 0; j < lifeData.size(); j++) {
            DiagnoseRetroModel diagnoseRetroModel = new DiagnoseRetroModel();
            diagnoseRetroModel.setName(lifeData.get(j).getAsString());
            diagnoseRetroModel.setType(1);
            modelList.add(diagnoseRetroModel);
        }
        setList(modelList);
    }

    /**
     * Builds the delete confirmation but doesn't show it; the caller sets the window background
     * and shows it. Both buttons dismiss the dialog through the alertDialog field.
     */
    private AlertDialog showCustomDialog(Context context, String id) {
            // Create custom dialog object
            final ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.dialog_delete_template, viewGroup, false);
            Button No = dialogView.findViewById(R.id.no_btn);
            Button Yes = dialogView.findViewById(R.id.yes_btn);

            No.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            });

            Yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    alertDialog = null;

                    // Delete needs only the doctor and template ids; the "delete" tag is handled
                    // in onCallback.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "life_advise");
                        jsonObject.put("doctorId", LifeAdviceFragmentPresenter.docId());
                        jsonObject.put("doctorTempId", id);

                    } catch (JSONException e) {
                        L.d(getClass(), e.getMessage());
                    }
                    ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);

                    diagnoseModel.deleteTemplate(DiagnoseTemplateFragmentPresenter.this, "delete", jsonObject.toString());
                }
            });

        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
        builder.setView(dialogView);
            return builder.create();
    }
    /**
     * Replaces the suggestion adapter with one over preList and shows the list. Choosing a
     * suggestion stores it through AppDataBase off the main thread, then appends it to the main
     * list on the UI thread, or creates that list if none exists yet.
     */
    private void setPreList(List<DiagnoseRetroModel> preList) {
        getBaseView().diagnosisPreListView.setVisibility(View.VISIBLE);
        diagnosePreListAdapter = new DiagnosePreListAdapter(preList);
        getBaseView().diagnosisPreListView.setAdapter(diagnosePreListAdapter);
        diagnosePreListAdapter.setmOnClickRecyclerView(pos -> {
            AsyncTask.execute(() -> {
                AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().insertDiagnose(preList.get(pos));

                getBaseView().getActivity().runOnUiThread(() -> {
                    if (mDiagnoseListAdapter != null) {
                        mDiagnoseListAdapter.addItem(preList.get(pos));
                    } else {
                        List<DiagnoseRetroModel> list = new ArrayList<>();
                        list.add(preList.get(pos));
                        setList(list);
                    }
                    getBaseView().itemSearch.clearFocus();
                });
            });
            // Runs right after the background task is queued, so the suggestions hide before the
            // insert and the append finish.
            getBaseView().diagnosisPreListView.setVisibility(View.GONE);
        });
    }

    private void setList(List<DiagnoseRetroModel> list) {
        // Each call swaps in a new adapter over list and discards what the previous adapter held;
        // tapping an item removes it at that position back on the UI thread.
        getBaseView().getActivity().runOnUiThread(() -> {
            mDiagnoseListAdapter = new DiagnoseListAdapter(list);
            getBaseView().diagnosisListView.setAdapter(mDiagnoseListAdapter);
            mDiagnoseListAdapter.setmOnClickRecyclerView(pos -> {
                AsyncTask.execute(() -> {
                    getBaseView().getActivity().runOnUiThread(() -> mDiagnoseListAdapter.removeAt(pos));
                });
            });
        });
    }

    @Override
    public void onCallback(String type, Object body) {
        // Tags are compared ignoring case, so "Search" and "search" take the same branch; any tag
        // other than search or delete is ignored here.
        if (type.equalsIgnoreCase("search")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            ResponseBody response = (ResponseBody) body;
            List<DiagnoseRetroModel> preList = new ArrayList<>();
            try {
                // Reading the body can throw IOException, which is caught below. The code is
                // compared as text, so 200 sent as a number or as a string both match.
                JsonObject json = (JsonObject) new JsonParser().parse(response.string());
                if (json.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    // A 200 reply whose "response" isn't an array leaves the suggestions
                    // unchanged.
                    if (json.get("response") instanceof JsonArray) {

                        JsonArray dataArray = json.getAsJsonArray("response");
                        for (int i = 0; i < dataArray.size(); i++) {
                            DiagnoseRetroModel diagnoseRetroModel = new DiagnoseRetroModel();
                            diagnoseRetroModel.setName(dataArray.get(i).getAsString());
                            diagnoseRetroModel.setType(1);
                            preList.add(diagnoseRetroModel);
                            setPreList(preList);
                            // Reapplies the latest typed text, which may be newer than the query
                            // this reply answers, so the shown suggestions match the box.
                            if (diagnosePreListAdapter != null && filterString != null) diagnosePreListAdapter.filter(filterString);
                        }
                    }
                } else {

                    // Any non-200 code offers the typed text itself as the only suggestion, so an
                    // item the server didn't return can still be picked: with "ab" typed, the list
                    // holds one item named "ab".
                    DiagnoseRetroModel diagnoseRetroModel = new DiagnoseRetroModel();
                    diagnoseRetroModel.setName(filterString);
                    diagnoseRetroModel.setType(1);
                    preList.add(diagnoseRetroModel);
                    setPreList(preList);
                    if (diagnosePreListAdapter != null && filterString != null) diagnosePreListAdapter.filter(filterString);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if (type.equalsIgnoreCase("delete")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            ResponseBody response = (ResponseBody) body;
            try {
                JsonObject json = (JsonObject) new JsonParser().parse(response.string());
                // Only a 200 reply shows the toast and goes back; other codes leave the screen
                // open with no message, and any parse failure is caught by the broad catch.
                if (json.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    Toast.makeText(getBaseView().getContext(), "Template deleted", Toast.LENGTH_SHORT).show();
                    ((DiagnosePrescriptionActivity) getBaseView().getActivity()).onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed request only hides the progress indicator; no message is shown and the screen stays
     * as it was.
     */
    @Override
    public void onError(String error) {
        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
    }

    /**
     * Handles only the "edit" tag and doesn't read inputString; the progress indicator is hidden
     * for every tag before the check.
     */
    @Override
    public void onCallbackData(String type, Object body ,String[] inputString) {
        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);

        if (type.equalsIgnoreCase("edit")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            ResponseBody response = (ResponseBody) body;
            try {
                JsonObject json = (JsonObject) new JsonParser().parse(response.string());
                // A 200 code confirms the update and goes back; any other code shows a generic
                // toast and keeps the screen open for another try.
                if (json.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_successfully_updated), Toast.LENGTH_SHORT).show();
                    ((DiagnosePrescriptionActivity) getBaseView().getActivity()).onBackPressed();
                } else  Toast.makeText(getBaseView().getContext(),"Unsuccessful", Toast.LENGTH_SHORT).show();


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
