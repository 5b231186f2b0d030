/*
 * Runs the life-advice step of the diagnose and prescription screen. The doctor can search the
 * server for suggestions, pick them into a selected list, apply or save named templates, and store
 * the final selection in the local database. onCreatePresenter wires the views, loads stored
 * type-1 rows on a background thread into the selected list through setList, and calls
 * getTemplatesData to send the "get" request. Replies come back through onCallback ("search",
 * "get") and onCallbackData ("addTemp"), chosen by the tag passed to the model. Templates are kept
 * in templateList, the template adapter and the QuickAction menu together, and a menu item's id is
 * used as an index into templateList.
 */
package com.norsato.doctor.fragment.lifeadvice;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.norsato.doctor.adapter.diagnose.DiagnoseListAdapter;
import com.norsato.doctor.adapter.diagnose.DiagnosePreListAdapter;
import com.norsato.doctor.adapter.diagnose.SuggestionListAdapter;
import com.norsato.doctor.adapter.diagnose.TemplateListAdapter;
import com.norsato.doctor.fragment.diagnose.DiagnosePrescriptionFragmentPresenter;
import com.norsato.doctor.fragment.diagnose.DiagnoseTemplateFragment;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the ApiCallback on every model request, so the string tag given at each call
 * decides which reply branch handles the response.
 */
public class LifeAdviceFragmentPresenter extends BasePresenter<LifeAdviceFragmentPresenter, LifeAdviceFragment> implements ApiCallback {

    /**
     * Sent as "type" in every request, and used to keep only the life-advice entries from the
     * mixed template list that "get" returns.
     */
    private static final String TYPE_LIFE_ADVICE = "life_advise";
    /**
     * Read at each call, so the doctor signed in now is named; empty when no user id is stored.
     */
    public static String docId() {
        return SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
    }

    /**
     * Selected items shown in diagnosisListView. It is null until setList first runs on the UI
     * thread, so the Done button and the save-template dialog check it before use.
     */
    private DiagnoseListAdapter mDiagnoseListAdapter;

    /**
     * Sends the search, get-template and add-template requests; the replies come back to this
     * presenter with the same tag.
     */
    @Model
    DiagnoseModel diagnoseModel;
    /**
     * Last non-empty search text, reset to null when the field is emptied. It filters the
     * suggestion list, and when the server does not answer 200 it becomes the one suggested item.
     */
    private String filterString = null;

    private final String TAG = getClass().getSimpleName();

    private DiagnosePreListAdapter diagnosePreListAdapter;
    private QuickAction quickAction;
    /**
     * Templates in the order their menu items were added, so a QuickAction action id is an index
     * into this list. A new list is made on each "get" reply, or on demand after "addTemp".
     */
    private List<DiagnoseRetroModel> templateList;
    private TemplateListAdapter templateListAdapter;
    /**
     * Hosting activity, cast once here for toolbar text, navigation and the keyboard; other calls
     * cast getActivity() again when showing progress.
     */
    private DiagnosePrescriptionActivity mContext;
    /**
     * alertDialog is the save-template dialog and templateDialog the template preview. Each
     * handler that closes one sets the field to null, so a later click builds a fresh dialog.
     */
    private AlertDialog alertDialog, templateDialog;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // The fragment must be hosted by DiagnosePrescriptionActivity, or this cast throws
        // ClassCastException before any view is wired.
        mContext = (DiagnosePrescriptionActivity) getBaseView().getActivity();

        mContext.toolbarText.setText(R.string.str_life_advice);
        
        getBaseView().selectTxt.setText(R.string.str_life_suggestions);

        getBaseView().bottomView.setVisibility(View.VISIBLE);
        getBaseView().saveTemplateBtn.setVisibility(View.VISIBLE);

        // Selected items get a plain vertical list, search suggestions a vertical list with
        // dividers, and templates a horizontal strip.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseView().getActivity());
        getBaseView().diagnosisListView.setLayoutManager(mLayoutManager);
        getBaseView().diagnosisListView.setItemAnimator(new DefaultItemAnimator());

        getBaseView().diagnosisPreListView.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity()));
        getBaseView().diagnosisPreListView.setItemAnimator(new DefaultItemAnimator());
        getBaseView().diagnosisPreListView.addItemDecoration(new DividerItemDecoration(getBaseView().diagnosisPreListView.getContext(), DividerItemDecoration.VERTICAL));

        getBaseView().templateRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity(), LinearLayoutManager.HORIZONTAL, false));
        getBaseView().templateRecyclerView.setItemAnimator(new DefaultItemAnimator());

        getBaseView().editTempBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // quickAction is created by getTemplatesData, which runs later in this method, so
                // it exists before the user can click.
                quickAction.show(v);
            }
        });

        getBaseView().saveTemplateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click and stored in the field, because the
                // dialog's own handlers dismiss whatever alertDialog points to.
                alertDialog = showCustomDialog(getBaseView().getContext());
                // A transparent window background lets the custom layout show its own shape;
                // outside touches and back are blocked, so only the close or done controls end the
                // dialog.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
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
            public void afterTextChanged(Editable editable) {

                // Every edit with text sends a search, so typing "walk" sends requests for "w",
                // "wa", "wal" and "walk".
                String inputStr = getBaseView().itemSearch.getText().toString();
                if (!inputStr.isEmpty()) {
                    filterString = inputStr;
                    JSONObject object = new JSONObject();
                    try {
                        object.put("type", TYPE_LIFE_ADVICE);
                        object.put("value", inputStr);
                    } catch (JSONException e) {
                        L.d(this.getClass(), e.getMessage());
                    }
                    diagnoseModel.searchApi(LifeAdviceFragmentPresenter.this, "search", object.toString());
                } else {
                    // Clearing the field sends nothing and only drops the filter; the suggestion
                    // list keeps its last contents.
                    filterString = null;
                }
            }
        });

        getBaseView().itemSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard search action is handled, and unlike the text watcher it shows
                // the progress indicator first. It returns true to consume the action and false
                // for any other action so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String inputStr = getBaseView().itemSearch.getText().toString();
                    if (!inputStr.isEmpty()) {
                        filterString = inputStr;
                        JSONObject object = new JSONObject();
                        try {
                            object.put("type", TYPE_LIFE_ADVICE);
                            object.put("value", inputStr);
                        } catch (JSONException e) {
                            L.d(this.getClass(), e.getMessage());
                        }
                        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                        diagnoseModel.searchApi(LifeAdviceFragmentPresenter.this, "search", object.toString());
                    } else {
                        filterString = null;
                    }
                    return true;
                }
                return false;
            }
        });

        // The stored selection is read off the UI thread; setList then posts the adapter work back
        // to the UI thread.
        Runnable backgroundRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the rows stored under flag 1, the same flag the Done button deletes
                    // and rewrites. Any failure is only logged, leaving the selected list without
                    // an adapter.
                    List<DiagnoseRetroModel> diagnoseList = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAllDiagnose(1);
                    setList(diagnoseList);
                } catch (Exception ex) {
                    L.d(TAG, ex.getMessage());
                    ex.printStackTrace();
                }
            }
        };
        AsyncTask.execute(backgroundRunnable);

        // The template request goes out straight away, so it runs alongside the database load and
        // their results may arrive in either order.
        getTemplatesData();

        getBaseView().doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy of the selection is taken on the UI thread before the background work
                // starts, so later edits to the adapter do not change what gets stored. With no
                // adapter yet the copy is empty.
                final List<DiagnoseRetroModel> selected = mDiagnoseListAdapter != null ? new ArrayList<DiagnoseRetroModel>(mDiagnoseListAdapter.mDiagnoseRetroModels) : new ArrayList<DiagnoseRetroModel>();

                Runnable backgroundRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The old rows are deleted before the empty check, so pressing Done
                            // with nothing selected still clears the stored selection; it then
                            // only shows a toast and stays on screen.
                            AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().deleteAllDiagnose(1);
                            if (!selected.isEmpty()) {
                                Iterator<DiagnoseRetroModel> iterator = selected.iterator();
                                while (iterator.hasNext()) {
                                    DiagnoseRetroModel diagnoseRetroModel = iterator.next();
                                    // Each selected item is inserted one by one, and the database
                                    // instance is looked up again for every row.
                                    AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().insertDiagnose(diagnoseRetroModel);
                                }
                                // Navigation must happen on the UI thread, so it is posted from
                                // the background runnable once all inserts have finished.
                                getBaseView().getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mContext.onBackPressed();
                                    }
                                });
                            } else {
                                getBaseView().getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getBaseView().getContext(), R.string.please_select_life_suggestions, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            L.d(TAG, ex.getMessage());
                            ex.printStackTrace();
                        }
                    }
                };
                AsyncTask.execute(backgroundRunnable);


            }
        });

    }

    // create dialog
    private AlertDialog showCustomDialog(Context context) {

        // The content view is passed only so the inflated layout gets proper layout params;
        // attachToRoot is false and the builder adds the view itself.
        ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(getBaseView().getContext());
        View dialogView = inflater.inflate(R.layout.dialog_add_template, viewGroup, false);

        Button doneBtn = dialogView.findViewById(R.id.pop_done_btn);
        EditText popEdit = dialogView.findViewById(R.id.pop_edit);
        ImageView closeBtn = dialogView.findViewById(R.id.close_btn);
        popEdit.setText("");
        // With the keyboard done action, the dialog closes first and then the template is sent
        // with an org.json array, so "data" goes out as a real JSON array. Empty text or no
        // selected list sends nothing.
        popEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    alertDialog.dismiss();
                    alertDialog = null;

                    String inputStr = popEdit.getText().toString();
                    if (!inputStr.isEmpty() && mDiagnoseListAdapter != null) {
                        JSONArray array = new JSONArray();
                        // The template stores only item names, one per selected row, in list
                        // order.
                        for (DiagnoseRetroModel diagnoseRetroModel : mDiagnoseListAdapter.mDiagnoseRetroModels) {
                            array.put(diagnoseRetroModel.getName());
                        }

                        JSONObject object = new JSONObject();
                        try {
                            object.put("type", TYPE_LIFE_ADVICE);
                            object.put("doctorId", docId());
                            object.put("name", inputStr);
                            object.put("data", array);
                        } catch (JSONException e) {
                            L.d(this.getClass(), e.getMessage());
                        }
                        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                        // The name and the array text go along as extra, so onCallbackData can
                        // build the local template model without parsing the reply body.
                        diagnoseModel.addTemplate(LifeAdviceFragmentPresenter.this, "addTemp", object.toString(), new String[]{inputStr, array.toString()});
                    }
                }
                // Returns false even after handling done, so the editor's default action still
                // runs.
                return false;
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        });


        // The button path builds a Gson array and puts its text into "data", so the server
        // receives a JSON string there; the extra array is the same text as in the keyboard path.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = popEdit.getText().toString();
                if (!inputStr.isEmpty() && mDiagnoseListAdapter != null) {

                    JsonArray array = new JsonArray();
                    for (DiagnoseRetroModel diagnoseRetroModel : mDiagnoseListAdapter.mDiagnoseRetroModels) {
                        array.add(diagnoseRetroModel.getName());
                    }

                    JSONObject object = new JSONObject();
                    try {
                        object.put("type", TYPE_LIFE_ADVICE);
                        object.put("doctorId", docId());
                        object.put("name", inputStr);
                        object.put("data", array.toString());
                    } catch (JSONException e) {
                        L.d(TAG, e.getMessage());
                    }
                    ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                    diagnoseModel.addTemplate(LifeAdviceFragmentPresenter.this, "addTemp", object.toString(), new String[]{inputStr, array.toString()});
                }
                // The dialog closes whether or not anything was sent, for example when the name
                // was left empty.
                alertDialog.dismiss();
                alertDialog = null;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * Shows one template's items read-only and offers to add them all to the selection. Its close
     * and add handlers use templateDialog, which the caller sets before show().
     */
    private AlertDialog showTemplateDialog(Context context, DiagnoseRetroModel retroModel) {
        ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(getBaseView().getContext());
        View dialogView = inflater.inflate(R.layout.template_dialog, viewGroup, false);

        RecyclerView recyclerView = dialogView.findViewById(R.id.edit_template_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        Button addButton = dialogView.findViewById(R.id.pop_add_btn);
        Button closeButton = dialogView.findViewById(R.id.pop_close_btn);

        TextView templateTitle = dialogView.findViewById(R.id.temp_title);
        TextView templateType = dialogView.findViewById(R.id.template_title_txt);
        TextView editTemp = dialogView.findViewById(R.id.edit_temp_txt);
        editTemp.setVisibility(View.GONE);

        templateTitle.setText(retroModel.getName());
        templateType.setText(R.string.str_life_suggestions);

        List<DiagnoseRetroModel> preListl = new ArrayList<>();
        JsonParser jsonParser = new JsonParser();
        // getData() holds JSON array text of item names, from the "get" reply or from extra[1]
        // after "addTemp". For example ["Walk daily","Less salt"] gives two type-1 models, and
        // JSON nulls are skipped. The cast needs the text to parse to an array.
        JsonArray array = (JsonArray) jsonParser.parse(retroModel.getData());
        for (int i = 0; i < array.size(); i++) {
            if (!array.get(i).isJsonNull()) {
                DiagnoseRetroModel model = new DiagnoseRetroModel();
                model.setName(array.get(i).getAsString());
                model.setType(1);
                preListl.add(model);
            }
        }
        SuggestionListAdapter suggestionListAdapter = new SuggestionListAdapter(preListl);
        recyclerView.setAdapter(suggestionListAdapter);

        editTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                Bundle bundle = new Bundle();
                bundle.putString("title", retroModel.getName());
                bundle.putString("id", String.valueOf(retroModel.getId()));
                bundle.putString("data", retroModel.getData());

                DiagnoseTemplateFragment templateFragment = new DiagnoseTemplateFragment();
                templateFragment.setArguments(bundle);

                mContext.pushFragment(templateFragment, R.id.container);
                templateDialog.dismiss();
                templateDialog = null;
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateDialog.dismiss();
                templateDialog = null;
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds every template item to the current selection. This needs
                // mDiagnoseListAdapter, which setList creates once the stored rows have loaded.
                for (DiagnoseRetroModel diagnoseRetroModel : preListl) {
                    mDiagnoseListAdapter.addItem(diagnoseRetroModel);
                }
                // Enables Done and shows the save button, because the selection now has items.
                checkDoneButton(true);
                templateDialog.dismiss();
                templateDialog = null;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * Builds a new adapter on each call and shows the "no template" text only for an empty list. A
     * tap opens the preview dialog for the template at that position.
     */
    private void setupTemplateList(List<DiagnoseRetroModel> diagnoseList) {

        if (!diagnoseList.isEmpty()) {
            getBaseView().noTemplateTxt.setVisibility(View.GONE);
        } else {
            getBaseView().noTemplateTxt.setVisibility(View.VISIBLE);
        }
        templateListAdapter = new TemplateListAdapter(diagnoseList);
        getBaseView().templateRecyclerView.setAdapter(templateListAdapter);
        // The click reads the adapter's own list, so templates added later with addItem after
        // "addTemp" can be opened too.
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
     * Enabled means a pink tint and a visible save button; disabled means a grey tint, a hidden
     * save button and Done turned off.
     */
    public void checkDoneButton(Boolean isEnable) {
        if (isEnable) {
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
     * Rebuilds the suggestion adapter for each reply and shows the list. A tap adds that item to
     * the selection and then hides the suggestions again.
     */
    private void setPreList(List<DiagnoseRetroModel> preList) {
        getBaseView().diagnosisPreListView.setVisibility(View.VISIBLE);
        diagnosePreListAdapter = new DiagnosePreListAdapter(preList);
        getBaseView().diagnosisPreListView.setAdapter(diagnosePreListAdapter);
        diagnosePreListAdapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int pos) {

                getBaseView().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDiagnoseListAdapter != null) {
                            mDiagnoseListAdapter.addItem(preList.get(pos));
                        } else {
                            // With no selected list yet, a one-item list is made and setList
                            // builds the adapter; setList posts to the UI thread, so the adapter
                            // appears on a later pass.
                            List<DiagnoseRetroModel> list = new ArrayList<>();
                            list.add(preList.get(pos));
                            setList(list);
                        }
                        checkDoneButton(true);
                        // The keyboard is closed and focus leaves the search field after a pick,
                        // so the next typing starts from a clear field state.
                        mContext.hideKeyboard();
                        getBaseView().itemSearch.clearFocus();
                    }
                });
                getBaseView().diagnosisPreListView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only shows or hides the save button; Done stays enabled. So removing the last item and
     * pressing Done clears the stored rows and shows the "please select" toast.
     */
    private void checkDoneButton2(Boolean isVisible) {
        if (isVisible) {
            getBaseView().saveTemplateBtn.setVisibility(View.VISIBLE);
        } else {
            getBaseView().saveTemplateBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the background database thread and from suggestion taps, so all view work is
     * posted to the UI thread. Each call replaces the adapter and sets Done from whether the list
     * is empty.
     */
    private void setList(List<DiagnoseRetroModel> diagnoseList) {
        getBaseView().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkDoneButton(diagnoseList.isEmpty() ? false : true);
                mDiagnoseListAdapter = new DiagnoseListAdapter(diagnoseList);
                getBaseView().diagnosisListView.setAdapter(mDiagnoseListAdapter);
                mDiagnoseListAdapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
                    @Override
                    public void onClickOfRecyclerView(int pos) {
                        // Tapping a selected row removes it; the save button is hidden once the
                        // list becomes empty.
                        mDiagnoseListAdapter.removeAt(pos);
                        checkDoneButton2(mDiagnoseListAdapter.mDiagnoseRetroModels.isEmpty() ? false : true);
                    }
                });
            }
        });
    }

    /**
     * Handles the "search" and "get" replies. responseCode is read with getAsString, so both "200"
     * and a numeric 200 match. A read error while getting the body is caught and printed, with the
     * progress indicator already hidden.
     */
    @Override
    public void onCallback(String typeReq, Object data) {

        if (typeReq.equalsIgnoreCase("search")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            // The body is read with string(), which consumes it, so it is parsed once and kept in
            // jsonObj.
            ResponseBody responseBody = (ResponseBody) data;
            List<DiagnoseRetroModel> preList = new ArrayList<>();
            try {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObj = (JsonObject) jsonParser.parse(responseBody.string());
                if (jsonObj.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    if (jsonObj.get("response") instanceof JsonArray) {
                        JsonArray array = jsonObj.getAsJsonArray("response");
                        for (int i = 0; i < array.size(); i++) {
                            // Server suggestions are marked with the new-key flag set to true,
                            // while the fallback item built from the typed text gets false.
                            DiagnoseRetroModel model = new DiagnoseRetroModel();
                            model.setName(array.get(i).getAsString());
                            model.setType(1);
                            model.setNewKey(true);
                            preList.add(model);
                            setPreList(preList);

                            // After the list is shown, it is narrowed to the current search text
                            // if any is set.
                            if (diagnosePreListAdapter != null && filterString != null) {
                                diagnosePreListAdapter.filter(filterString);
                            }
                        }
                    }
                } else {
                    // For any code other than 200, the typed text itself becomes the single
                    // suggestion. For example, a failed search for "yoga" offers one row "yoga".
                    DiagnoseRetroModel model = new DiagnoseRetroModel();
                    model.setName(filterString);
                    model.setType(1);
                    model.setNewKey(false);
                    preList.add(model);
                    setPreList(preList);

                    if (diagnosePreListAdapter != null && filterString != null) {
                        diagnosePreListAdapter.filter(filterString);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (typeReq.equalsIgnoreCase("get")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            List<DiagnoseRetroModel> list = new ArrayList<>();
            ResponseBody responseBody = (ResponseBody) data;
            try {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObj = (JsonObject) jsonParser.parse(responseBody.string());
                if (jsonObj.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    // The edit button is shown on success and hidden again below when the template
                    // array is empty; for any other response code it is hidden.
                    getBaseView().editTempBtn.setVisibility(View.VISIBLE);
                    if (jsonObj.get("response") instanceof JsonArray) {
                        // templateList is replaced on each reply. Menu items go onto the
                        // QuickAction made in the same getTemplatesData call, so ids restart from
                        // zero together with the list.
                        templateList = new ArrayList<>();
                        JsonArray array = jsonObj.getAsJsonArray("response");
                        if (array.size() == 0) {
                            getBaseView().editTempBtn.setVisibility(View.GONE);
                        }

                        for (int i = 0; i < array.size(); i++) {
                            JsonObject jsonObject = array.get(i).getAsJsonObject();
                            // Templates of other types are skipped, so they get neither a row, a
                            // templateList slot nor a menu item.
                            if (jsonObject.get("type").getAsString().equalsIgnoreCase(TYPE_LIFE_ADVICE)) {
                                DiagnoseRetroModel model = new DiagnoseRetroModel();
                                model.setName(jsonObject.get("name").getAsString());
                                // doctorTempId is read as a string and parsed, so both "12" and 12
                                // work; text that is not a number throws NumberFormatException.
                                model.setId(Integer.parseInt(jsonObject.get("doctorTempId").getAsString()));
                                // "data" may come as an array or as a string; both are kept as
                                // JSON text, which showTemplateDialog parses later.
                                if (jsonObject.get("data").isJsonArray()) {
                                    model.setData(jsonObject.get("data").getAsJsonArray().toString());
                                } else {
                                    model.setData(jsonObject.get("data").getAsString());
                                }
                                model.setType(1);
                                list.add(model);
                                templateList.add(model);

                                String editStr = getBaseView().getResources().getString(R.string.str_edit_colon);
                                // The label is the edit prefix, a space and the template name,
                                // with the prefix length passed as the section boundary.
                                SpannableStringBuilder sp = DiagnosePrescriptionFragmentPresenter.makeSectionOfTextBold(editStr + " " + jsonObject.get("name").getAsString(), editStr.length());
                                // The action id is the model's index in templateList, and it
                                // comes back as actionId in onItemClick.
                                ActionItem actionItem = new ActionItem(templateList.size() - 1, sp);
                                actionItem.setSticky(true);
                                quickAction.addActionItem(actionItem);
                            }
                        }

                    }
                } else {
                    getBaseView().editTempBtn.setVisibility(View.GONE);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after errors and non-200 replies too, so an empty list still shows the "no
            // template" text.
            setupTemplateList(list);
        }
    }

    /**
     * Sets the toolbar title, replaces quickAction and sends "get". The new menu starts empty and
     * is filled only by the next "get" or "addTemp" reply.
     */
    public void getTemplatesData() {
        mContext.toolbarText.setText(R.string.str_life_advice);
        // Create a QuickAction.
        quickAction = new QuickAction(this.getBaseView().getActivity(), 1, "Filter");
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // The menu closes before the template editor is opened.
                quickAction.dismiss();
                // actionId is the id given when the item was built: the templateList index in the "get" reply, or the
                // adapter's last index after "addTemp".
                DiagnoseRetroModel retroModel = templateList.get(actionId);

                Bundle bundle = new Bundle();
                bundle.putString("title", retroModel.getName());
                bundle.putString("id", String.valueOf(retroModel.getId()));
                // The editor gets the template's name, its id as a string and its JSON data text.
                bundle.putString("data", retroModel.getData());

                DiagnoseTemplateFragment templateFragment = new DiagnoseTemplateFragment();
                templateFragment.setArguments(bundle);

                // The editor is pushed into R.id.container, on top of this fragment.
                mContext.pushFragment(templateFragment, R.id.container);
            }
        });

        JSONObject object = new JSONObject();
        try {
            object.put("type", TYPE_LIFE_ADVICE);
            // The signed-in doctor's id is read here for each request, so templates are fetched
            // for whoever is signed in now.
            object.put("doctorId", docId());
        } catch (JSONException e) {
            L.d(this.getClass(), e.getMessage());
        }
        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
        diagnoseModel.getTemplate(LifeAdviceFragmentPresenter.this, "get", object.toString());
    }

    /**
     * Any failed request only hides the progress indicator; the user sees no message and no list
     * changes.
     */
    @Override
    public void onError(String message) {
        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
    }

    /**
     * Handles the "addTemp" reply, where extra[0] is the template name and extra[1] its JSON array
     * text, as sent from the save dialog.
     */
    @Override
    public void onCallbackData(String typeReq, Object data, String[] extra) {
        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
        if (typeReq.equalsIgnoreCase("addTemp")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            ResponseBody responseBody = (ResponseBody) data;
            try {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObj = (JsonObject) jsonParser.parse(responseBody.string());
                if (jsonObj.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                    // If no "get" reply has created the template adapter, an empty one is set up
                    // so addItem below has a target.
                    if (templateListAdapter == null) {
                        setupTemplateList(new ArrayList<>());
                    }
                    getBaseView().noTemplateTxt.setVisibility(View.GONE);
                    getBaseView().editTempBtn.setVisibility(View.VISIBLE);
                    if (templateList == null) {
                        templateList = new ArrayList<>();
                    }

                    Toast.makeText(getBaseView().getContext(), R.string.str_successful, Toast.LENGTH_SHORT).show();

                    // A success reply without a response object still shows the success toast, but
                    // nothing is added locally.
                    if (jsonObj.get("response") instanceof JsonObject) {
                        JsonObject jsonObject = jsonObj.getAsJsonObject("response");
                        String templateId = jsonObject.get("doctorTempId").getAsString();

                        DiagnoseRetroModel model = new DiagnoseRetroModel();
                        // The id from the server is parsed the same way as in the "get" branch, so
                        // the editor receives the same kind of id.
                        model.setId(Integer.parseInt(templateId));
                        model.setName(extra[0]);
                        model.setType(1);
                        model.setData(extra[1]);
                        // templateListAdapter is created in setupTemplateList, after the "get"
                        // reply or above when that reply has not created it.
                        templateListAdapter.addItem(model);
                        templateList.add(model);

                        String editStr = getBaseView().getResources().getString(R.string.str_edit_colon);
                        SpannableStringBuilder sp = DiagnosePrescriptionFragmentPresenter.makeSectionOfTextBold(editStr + " " + extra[0], editStr.length());
                        // The id is the adapter's last index. When the adapter and templateList
                        // hold the same templates in the same order, this equals the new model's
                        // index in templateList. For example, after three templates from "get",
                        // the new one gets id 3.
                        ActionItem actionItem = new ActionItem(templateListAdapter.mDiagnoseRetroModels.size() - 1, sp);
                        actionItem.setSticky(true);
                        quickAction.addActionItem(actionItem);
                    }
                } else {
                    // Any response code other than 200 only shows a failure toast; the template
                    // lists and the menu stay as they were.
                    Toast.makeText(getBaseView().getContext(), R.string.str_unsuccessful, Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
