/*
 * Drives the diagnosis screen. Search text goes to diagnoseModel.searchApi, and onCallback turns
 * the reply into a suggestion list; tapping a suggestion moves it into the selected-diagnosis
 * list, which first loads from the local database. Done replaces the stored diagnoses with the
 * adapter's items on a background thread and then navigates back. Database work runs through
 * AsyncTask.execute, and view updates return via runOnUiThread; mDiagnoseListAdapter, filterString
 * and the two dialog fields are shared across these callbacks.
 */
package com.norsato.doctor.fragment.diagnose;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;
import com.norsato.doctor.adapter.diagnose.DiagnoseListAdapter;
import com.norsato.doctor.adapter.diagnose.DiagnosePreListAdapter;
import com.norsato.doctor.adapter.diagnose.SuggestionListAdapter;
import com.norsato.doctor.adapter.diagnose.TemplateListAdapter;
import com.norsato.doctor.model.diagnose.DiagnoseModel;
import com.norsato.doctor.model.diagnose.DiagnoseRetroModel;
import com.norsato.features.enhancementfeature.fragment.OnClickRecyclerView;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseFragmentPresenter extends BasePresenter<DiagnoseFragmentPresenter, DiagnoseFragment> implements ApiCallback {

    /**
     * Host activity, used for the toolbar, the progress indicator, back navigation, fragment
     * pushes and hiding the keyboard.
     */
    private DiagnosePrescriptionActivity mContext;
    /**
     * Kept in fields so the buttons inside each dialog can dismiss it; each is set to null after
     * dismissal and rebuilt on every open.
     */
    private AlertDialog alertDialog, templateDialog;
    private TemplateListAdapter templateListAdapter;
    @Model
    DiagnoseModel diagnoseModel;
    /**
     * Adapter of the selected diagnoses. It stays null until setList has run on the UI thread, and
     * Done saves exactly its items.
     */
    private DiagnoseListAdapter mDiagnoseListAdapter;
    /**
     * Latest non-empty search text, or null once the box is cleared; it filters the suggestions
     * and names the fallback entry when the reply is not 200.
     */
    private String filterString = null;
    private DiagnosePreListAdapter diagnosePreListAdapter;


    @Override
    protected void onCreatePresenter(Bundle savedInstance) {
        super.onCreatePresenter(savedInstance);
        // The fragment must be hosted by DiagnosePrescriptionActivity, or this cast throws
        // ClassCastException.
        mContext = (DiagnosePrescriptionActivity) getBaseView().getActivity();
        mContext.toolbarText.setText(R.string.str_diagnosis);
        // layout manager for recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseView().getActivity());
        getBaseView().diagnosisListView.setLayoutManager(linearLayoutManager);
        getBaseView().diagnosisListView.setItemAnimator(new DefaultItemAnimator());


        LinearLayoutManager suggestionLayoutManager = new LinearLayoutManager(getBaseView().getActivity());
        getBaseView().diagnosisPreListView.setLayoutManager(suggestionLayoutManager);
        getBaseView().diagnosisPreListView.setItemAnimator(new DefaultItemAnimator());
        getBaseView().diagnosisPreListView.addItemDecoration(new DividerItemDecoration(getBaseView().diagnosisPreListView.getContext(), DividerItemDecoration.VERTICAL));

        // Templates scroll horizontally in a single row.
        getBaseView().templateRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity(), LinearLayoutManager.HORIZONTAL, false));
        getBaseView().templateRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //btn add new template
        getBaseView().saveTemplateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap; the transparent window lets the layout's own
                // background show. Because it cannot be cancelled, only its close or done button
                // ends it.
                alertDialog = showCustomDialog(getBaseView().getContext());
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });


        getBaseView().itemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String nameString = getBaseView().itemSearch.getText().toString();
                // Empty text clears filterString but sends no request, so any suggestion list
                // already shown stays on screen.
                if (!nameString.isEmpty()) {
                    filterString = nameString;

                    JSONObject postParam = new JSONObject();
                    try {
                        postParam.put("type", "diagnosis");
                        postParam.put("value", nameString);
                    } catch (JSONException e) {
                        L.d(getClass(), e.getMessage());
                    }
                    // Typing searches on every change without showing progress; only the keyboard
                    // search action below shows it.
                    diagnoseModel.searchApi(DiagnoseFragmentPresenter.this, "search", postParam.toString());

                } else {
                    filterString = null;
                }
            }
        });
        getBaseView().itemSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is handled and consumed (true); any other action
                // returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String nameString = getBaseView().itemSearch.getText().toString();
                    if (!nameString.isEmpty()) {
                        filterString = nameString;

                        JSONObject postParam = new JSONObject();
                        try {
                            postParam.put("type", "diagnosis");
                            postParam.put("value", nameString);
                        } catch (JSONException e) {
                            L.d(getClass(), e.getMessage());
                        }
                        DiagnosePrescriptionActivity diagnosePrescriptionActivity = (DiagnosePrescriptionActivity) getBaseView().getActivity();
                        // Progress is shown only on this path; onCallback and onError hide it again.
                        diagnosePrescriptionActivity.showHideProgress(true);
                        diagnoseModel.searchApi(DiagnoseFragmentPresenter.this, "search", postParam.toString());

                    } else {
                        filterString = null;
                    }
                    return true;
                }
                return false;
            }
        });


        //load all diagnose list from database
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The database read runs on AsyncTask's background executor; setList then
                    // posts the view updates to the UI thread.
                    List<DiagnoseRetroModel> list = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAllDiagnose(0);
                    setList(list);
                } catch (Exception e) {
                    L.d(getClass().getSimpleName(), e.getMessage());
                    e.printStackTrace();
                }
            }
        });


        // diagnoses of the activity are saved in the database
        getBaseView().doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting and inserting run off the main thread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //delete all rows
                            AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().deleteAllDiagnose(0);

                            // insert new diagnose in db
                            if (mDiagnoseListAdapter != null) {
                                for (DiagnoseRetroModel diagnoseRetroModel : mDiagnoseListAdapter.mDiagnoseRetroModels) {
                                    AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().insertDiagnose(diagnoseRetroModel);
                                }
                            }
                            // Navigation back is posted only after all writes succeed; if an
                            // exception occurs, the catch block skips it and the screen stays
                            // open.
                            getBaseView().getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mContext.onBackPressed();
                                }
                            });
                        } catch (Exception e) {
                            L.d(getClass().getSimpleName(), e.getMessage());
                            e.printStackTrace();
                        }

                    }
                });

            }
        });
    }

    // ============================================================  ==================================================
    //              dialog for adding a template
    // ============================================================  ==================================================
    private AlertDialog showCustomDialog(Context c) {
        // The view is inflated against the content view with attachToRoot false, so layout params
        // resolve but the view goes into the dialog instead.
        ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.dialog_add_template, viewGroup, false);
        Button btnDone = dialogView.findViewById(R.id.pop_done_btn);
        EditText edtName = dialogView.findViewById(R.id.pop_edit);
        ImageView closeBtn = dialogView.findViewById(R.id.close_btn);
        edtName.setText("");


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is used exactly as typed; an empty string still creates a template.
                String diagnoseName = edtName.getText().toString();
                DiagnoseRetroModel diagnoseRetroModel = new DiagnoseRetroModel();
                diagnoseRetroModel.setName(diagnoseName);
                // templateListAdapter must already exist, as built by setupTemplateList. After
                // this add it holds at least one item, so the empty-state text is hidden.
                getBaseView().noTemplateTxt.setVisibility(View.GONE);
                templateListAdapter.addItem(diagnoseRetroModel);
                alertDialog.dismiss();
                alertDialog = null;
            }
        });


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getBaseView().getContext());
        dialogBuilder.setView(dialogView);
        return dialogBuilder.create();
    }


    // ============================================================  ==================================================
    //              dialog showing the items of a template
    // ============================================================  ==================================================
    private AlertDialog showTemplateDialog(Context c, DiagnoseRetroModel diagnoseRetroModel) {
        ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.template_dialog, viewGroup, false);

        // set up the RecyclerView
        RecyclerView recyclerView = dialogView.findViewById(R.id.edit_template_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        Button addBtn = dialogView.findViewById(R.id.pop_add_btn);
        Button closeBtn = dialogView.findViewById(R.id.pop_close_btn);
        TextView titleTxt = dialogView.findViewById(R.id.temp_title);
        TextView editTxtView = dialogView.findViewById(R.id.edit_temp_txt);
        // Only the title comes from the tapped template.
        titleTxt.setText(diagnoseRetroModel.getName());
        editTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                Bundle bundle = new Bundle();
                bundle.putString("title", "test");
                DiagnoseTemplateFragment fragment = new DiagnoseTemplateFragment();
                fragment.setArguments(bundle);
                // The dialog is closed only after the template fragment has been pushed into
                // R.id.container.
                mContext.pushFragment(fragment, R.id.container);
                templateDialog.dismiss();
                templateDialog = null;
            }
        });


        // The dialog always lists these three type-0 entries, whichever template was tapped.
        DiagnoseRetroModel diagnoseRetroModelTemp = new DiagnoseRetroModel();
        diagnoseRetroModelTemp.setName("Title 01");
        diagnoseRetroModelTemp.setType(0);
        DiagnoseRetroModel diagnoseRetroModelTemp02 = new DiagnoseRetroModel();
        diagnoseRetroModelTemp02.setName("Title 02");
        diagnoseRetroModelTemp02.setType(0);
        DiagnoseRetroModel diagnoseRetroModelTemp03 = new DiagnoseRetroModel();
        diagnoseRetroModelTemp03.setName("Title 03");
        diagnoseRetroModelTemp03.setType(0);

        // Declared final so the Add button's listener can read it.
        final List<DiagnoseRetroModel> list = new ArrayList<>();
        list.add(diagnoseRetroModelTemp);
        list.add(diagnoseRetroModelTemp02);
        list.add(diagnoseRetroModelTemp03);

        recyclerView.setAdapter(new SuggestionListAdapter(list));


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateDialog.dismiss();
                templateDialog = null;
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add copies every listed entry into the selected list; mDiagnoseListAdapter must
                // already have been created by setList.
                for (DiagnoseRetroModel diagnoseRetroModel : list) {
                    mDiagnoseListAdapter.addItem(diagnoseRetroModel);
                }
                templateDialog.dismiss();
                templateDialog = null;
            }
        });


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getBaseView().getContext());
        dialogBuilder.setView(dialogView);
        return dialogBuilder.create();
    }


    /**
     * Shows the empty-state text only when the list is empty, then installs a new adapter whose
     * item clicks open that template's dialog.
     */
    private void setupTemplateList(List<DiagnoseRetroModel> list) {
        if (!list.isEmpty()) {
            getBaseView().noTemplateTxt.setVisibility(View.GONE);
        } else {
            getBaseView().noTemplateTxt.setVisibility(View.VISIBLE);
        }
        templateListAdapter = new TemplateListAdapter(list);
        getBaseView().templateRecyclerView.setAdapter(templateListAdapter);
        templateListAdapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int pos) {
                // pos indexes templateListAdapter.mDiagnoseRetroModels, the list that adapter
                // displays.
                templateDialog = showTemplateDialog(getBaseView().getContext(), templateListAdapter.mDiagnoseRetroModels.get(pos));
                templateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                templateDialog.setCanceledOnTouchOutside(false);
                templateDialog.setCancelable(false);
                templateDialog.show();
            }
        });
    }

    /**
     * Safe to call from a background thread because all work is posted to the UI thread. Each call
     * replaces the adapter, so earlier selections are not kept.
     */
    private void setList(final List<DiagnoseRetroModel> list) {
        getBaseView().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // An empty list disables Done; for example, with no stored diagnoses the button is
                // grey and disabled until a suggestion is picked.
                checkDoneButton(!list.isEmpty());
                mDiagnoseListAdapter = new DiagnoseListAdapter(list);
                getBaseView().diagnosisListView.setAdapter(mDiagnoseListAdapter);

                mDiagnoseListAdapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
                    @Override
                    public void onClickOfRecyclerView(final int pos) {
                        // Click callbacks already run on the UI thread, so runOnUiThread executes
                        // the removal immediately.
                        getBaseView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDiagnoseListAdapter.removeAt(pos);
                            }
                        });

                    }
                });

            }
        });
    }

    /**
     * Makes the suggestion list visible with a new adapter over the given list; tapping an entry
     * moves it into the selected list.
     */
    private void setPreList(final List<DiagnoseRetroModel> list) {
        getBaseView().diagnosisPreListView.setVisibility(View.VISIBLE);
        diagnosePreListAdapter = new DiagnosePreListAdapter(list);
        getBaseView().diagnosisPreListView.setAdapter(diagnosePreListAdapter);

        diagnosePreListAdapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(final int pos) {
                // The add goes through a background task and is then posted back to the UI thread,
                // so the suggestion list below is hidden before the item is added.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        getBaseView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If no selected list exists yet, setList creates one holding just
                                // this item; its own posting makes the adapter appear on a later
                                // UI pass.
                                if (mDiagnoseListAdapter != null) {
                                    mDiagnoseListAdapter.addItem(list.get(pos));
                                } else {
                                    List<DiagnoseRetroModel> diagnoseRetroModelList = new ArrayList<>();
                                    diagnoseRetroModelList.add(list.get(pos));
                                    setList(diagnoseRetroModelList);
                                }
                                // At least one diagnosis is now selected, so Done is enabled.
                                checkDoneButton(true);
                                mContext.hideKeyboard();
                                getBaseView().itemSearch.clearFocus();
                            }
                        });

                    }
                });
                getBaseView().diagnosisPreListView.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Enabled means a pink tint and clickable; disabled means a light grey tint and not clickable.
     */
    public void checkDoneButton(Boolean visible) {
        if (visible) {
            getBaseView().doneBtn.setEnabled(true);
            getBaseView().doneBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink)));
        } else {
            getBaseView().doneBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView().getContext(), R.color.light_grey)));
            getBaseView().doneBtn.setEnabled(false);
        }
    }

    /**
     * Toggles the save-template button between visible and GONE.
     */
    private void checkDoneButton2(Boolean visible) {
        if (visible) {
            getBaseView().saveTemplateBtn.setVisibility(View.VISIBLE);
        } else {
            getBaseView().saveTemplateBtn.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCallback(String tag, Object result) {
        if (tag.equalsIgnoreCase("search")) {
            // Progress is hidden before parsing, so a parse failure below does not leave it
            // spinning.
            mContext.showHideProgress(false);
            ResponseBody response = (ResponseBody) result;
            final List<DiagnoseRetroModel> list = new ArrayList<>();
            try {
                JsonObject resObj = (JsonObject) new JsonParser().parse(response.string());
                // responseCode is read with getAsString, so both "200" and a numeric 200 match.
                if (resObj.get("responseCode").getAsString().equalsIgnoreCase("200")) {

                    // A 200 reply whose "response" is not an array changes nothing on screen.
                    if (resObj.get("response") instanceof JsonArray) {
                        JsonArray jsonArray = resObj.getAsJsonArray("response");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            DiagnoseRetroModel diagnoseRetroModel = new DiagnoseRetroModel();
                            diagnoseRetroModel.setName(jsonArray.get(i).getAsString());
                            diagnoseRetroModel.setType(0);
                            diagnoseRetroModel.setNewKey(true);
                            list.add(diagnoseRetroModel);
                            // The suggestion adapter is rebuilt after each element, so the last
                            // pass holds the whole array. For example, ["Asthma","Anemia"] gives
                            // two rebuilds, the last with 2 entries filtered by filterString; an
                            // empty array leaves the suggestions untouched.
                            setPreList(list);
                            if (diagnosePreListAdapter != null) {
                                if (filterString != null)
                                    diagnosePreListAdapter.filter(filterString);
                            }
                        }
                    }
                } else {
                    // For any other code, the typed text itself is offered as a single entry with
                    // newKey false; if the box was cleared before the reply arrived, its name is
                    // null.
                    DiagnoseRetroModel diagnoseRetroModel = new DiagnoseRetroModel();
                    diagnoseRetroModel.setName(filterString);
                    diagnoseRetroModel.setType(0);
                    diagnoseRetroModel.setNewKey(false);
                    list.add(diagnoseRetroModel);
                    setPreList(list);
                    if (diagnosePreListAdapter != null) {
                        if (filterString != null)
                            diagnosePreListAdapter.filter(filterString);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                L.d(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    @Override
    public void onError(String tag) {
        DiagnosePrescriptionActivity diagnosePrescriptionActivity = (DiagnosePrescriptionActivity) getBaseView().getActivity();
        diagnosePrescriptionActivity.showHideProgress(false);
    }
}
