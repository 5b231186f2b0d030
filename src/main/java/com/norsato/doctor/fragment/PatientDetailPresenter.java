/*
 * Shows a patient's dated records as a paged comparison table, six dates per page.
 * onCreatePresenter sets up the paging buttons and starts the request through the model. The reply
 * comes back through onCallback or onError. onCallback stores the list, which the paging handlers
 * and fetchDataByDate then share with the dateCounter page index. setupTableData fills three
 * tables: a row of dates, six numeric rows and three mark rows. Each cell carries a JSON tag, and
 * clicking a data cell pushes an inner fragment built from that tag.
 */
package com.norsato.doctor.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.doctor.model.patient.AllPrecise;
import com.norsato.doctor.model.patient.AllQuick;
import com.norsato.doctor.model.patient.PatientDetailBaseModel;
import com.norsato.doctor.model.patient.PatientDetailListModel;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PatientDetailPresenter extends BasePresenter<PatientDetailPresenter, PatientDetailFragment> implements ApiCallback {
@Model
PatientDetailBaseModel patientDetailBaseModel;
/**
 * Stays null until onCallback assigns the response, so fetchDataByDate checks for null before
 * paging through it.
 */
private ArrayList<PatientDetailListModel> patientDetailListModel;
private TableLayout.LayoutParams tParams;
private TableRow.LayoutParams viewParams;
/**
 * The first two colours alternate down the rows to stripe the table; thirdColor fills the date
 * cells.
 */
private String firstColor="#dae3f3";
private String secColor="#cfd5eb";
private String thirdColor="#4472c4";

/**
 * One-based page index: page n covers list indices 6(n-1) to 6n-1. It is also copied into every
 * cell's JSON as "pose".
 */
private int dateCounter=1;

@Override
protected void onCreatePresenter(Bundle savedInstanceState) {
    super.onCreatePresenter(savedInstanceState);
    tParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
    // Zero width with weight 1 makes cells share the row equally. With the row's weightSum of 7, a
    // label plus six dates fill the row exactly.
    viewParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
    viewParams.weight = 1;
    viewParams.topMargin = 4;
    viewParams.rightMargin = 4;



    getBaseView().leftDateBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Util.preventTwoClick(v);
            // Only moves back while the current page is 2 or higher.
            if(dateCounter-1>0){
                dateCounter--;
                fetchDataByDate();
            }

        }
    });
    getBaseView().rightDateBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Util.preventTwoClick(v);
            // Moves to the next page only if it is full. With 14 entries on page 1, 12 <= 14, so
            // page 2 shows indices 6-11.
            if(((dateCounter+1)*6)<=patientDetailListModel.size()){
                dateCounter++;
                fetchDataByDate();

            }else{
                if(!patientDetailListModel.isEmpty()){
                    // Last page is not full: show the trailing entries instead
                    int sub = patientDetailListModel.size()-(dateCounter*6);
                    // The size check means paging mode is active, and sub > 0 means entries remain
                    // past the current page. With 14 entries on page 2, sub = 14 - 12 = 2, so
                    // indices 12-13 show and dateCounter becomes 3. Another click gives sub = -4
                    // and does nothing.
                    if(patientDetailListModel.size()>5 && sub>0){
                        getBaseView().dateTableLay.removeAllViews();
                        getBaseView().quickTableLayout.removeAllViews();
                        getBaseView().preciseTableLayout.removeAllViews();
                        dateCounter++;
                        // The trailing entries are rendered directly, because fetchDataByDate's
                        // subList(12, 18) would run past the end of the list.
                        setupTableData(patientDetailListModel.subList(patientDetailListModel.size()-sub,patientDetailListModel.size()));
                    }
                }

            }
        }
    });
    ((PatientDetailActivity) getBaseView().getActivity()).showHideProgress(true);
    // Falls back to 0 when the launching intent has no userId extra.
    Integer userId = getBaseView().getActivity().getIntent().getIntExtra("userId", 0);
    patientDetailBaseModel.hitApiToUpdatePriority("patientdetail", String.valueOf(userId), this);
}

@Override
public void onCallback(String apiName, Object response) {
    ((PatientDetailActivity) getBaseView().getActivity()).showHideProgress(false);
    // The response is cast directly, so the model must deliver an ArrayList of records here.
    patientDetailListModel = (ArrayList<PatientDetailListModel>) response;
    // On an empty list the activity finishes, but execution continues; fetchDataByDate then
    // renders nothing because of its own empty check.
    if(patientDetailListModel.isEmpty()){
        Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_no_data), Toast.LENGTH_SHORT).show();
        ((PatientDetailActivity) getBaseView().getActivity()).finish();
    }
    ((PatientDetailActivity) getBaseView().getActivity()).patientDetailListModel = (ArrayList<PatientDetailListModel>) patientDetailListModel.clone();
    fetchDataByDate();

}

private void fetchDataByDate() {

    getBaseView().dateTableLay.removeAllViews();
    getBaseView().quickTableLayout.removeAllViews();
    getBaseView().preciseTableLayout.removeAllViews();
    if (patientDetailListModel != null && !patientDetailListModel.isEmpty()) {
        // Lists of five or fewer are shown whole. Longer lists are sliced into pages of six, so 8
        // entries on page 1 give subList(0, 6).
        if(patientDetailListModel.size()>5) {
            // Pages of six dates each
            setupTableData(patientDetailListModel.subList((6 * (dateCounter - 1)), 6 * (dateCounter)));
        }else{
            setupTableData(patientDetailListModel);
        }
    }
}

/**
 * Builds ten rows, each starting with a label cell and gaining one cell per record. Because of
 * this, every row has the same number of columns. The parameter shadows the field, so only the
 * given slice is drawn.
 */
private void setupTableData(List<PatientDetailListModel> patientDetailListModel){

    TableRow dateRowView = getRowView();
    TableRow poreRowView = getRowView();
    TableRow wrinkleRowView = getRowView();
    TableRow spotRowView = getRowView();
    TableRow colorRowView = getRowView();
    TableRow smoothRowView = getRowView();
    TableRow ageRowView = getRowView();
    TableRow shankRowView = getRowView();
    TableRow textureRowView = getRowView();
    TableRow skinRowView = getRowView();

    // Each tag becomes the "type" value in its cells' JSON. The last three rows are told apart
    // from the first six by isQuick being false, which is why shankRowView can share the "Pore"
    // tag.
    dateRowView.setTag("Date");
    poreRowView.setTag("Pore");
    wrinkleRowView.setTag("Wrinkle");
    spotRowView.setTag("Spot");
    colorRowView.setTag("Color");
    smoothRowView.setTag("Smooth");
    ageRowView.setTag("Age");
    shankRowView.setTag("Pore");
    textureRowView.setTag("Texture");
    skinRowView.setTag("Skin");

    // Label cells are bold and get the literal date "null". Clicks on them are therefore ignored.
    addRowItemView("Date", "#00ffffff", true, dateRowView,null,"null");
    // isQuick is true for the six numeric rows, false for the three mark rows and null for the
    // date row. It ends up as a string in the JSON.
    addRowItemView("Pore", firstColor, true, poreRowView,true,"null");
    addRowItemView("Wrinkle", secColor, true, wrinkleRowView,true,"null");
    addRowItemView("Spot", firstColor, true, spotRowView,true,"null");
    addRowItemView("Color", secColor, true, colorRowView,true,"null");
    addRowItemView("Smooth", firstColor, true, smoothRowView,true,"null");
    addRowItemView("Age", secColor, true, ageRowView,true,"null");
    addRowItemView("Pore", firstColor, true, shankRowView,false,"null");
    addRowItemView("Texture", secColor, true, textureRowView,false,"null");
    addRowItemView("Skin", firstColor, true, skinRowView,false,"null");

    for (int i = 0; i < patientDetailListModel.size(); i++) {
        PatientDetailListModel bean = patientDetailListModel.get(i);
        addRowItemView(bean.getProcessDate(), thirdColor, false, dateRowView,null,bean.getProcessDate());
        List<AllQuick> allQuickList = bean.getAllQuick();
        // Placeholder dashes keep the columns aligned when a record has no quick data. Otherwise
        // only the first AllQuick entry is shown.
        if(allQuickList.isEmpty()){
            addRowItemView("-",firstColor,false,poreRowView,true,bean.getProcessDate());
            addRowItemView("-",secColor,false,wrinkleRowView,true,bean.getProcessDate());
            addRowItemView("-",firstColor,false,spotRowView,true,bean.getProcessDate());
            addRowItemView("-",secColor,false,colorRowView,true,bean.getProcessDate());
            addRowItemView("-",firstColor,false,smoothRowView,true,bean.getProcessDate());
            addRowItemView("-",secColor,false,ageRowView,true,bean.getProcessDate());
        }else{
            AllQuick allQuick = allQuickList.get(0);
            // The "##.##" pattern keeps at most two decimals and drops trailing zeros, so 3.5
            // shows as "3.5" and 7.0 as "7".
            addRowItemView(String.valueOf(new DecimalFormat("##.##").format(allQuick.getPt())), firstColor, false, poreRowView, true, bean.getProcessDate());
            addRowItemView(String.valueOf(new DecimalFormat("##.##").format(allQuick.getWt())), secColor, false, wrinkleRowView, true, bean.getProcessDate());
            addRowItemView(String.valueOf(new DecimalFormat("##.##").format(allQuick.getSpt())), firstColor, false, spotRowView, true, bean.getProcessDate());
            addRowItemView(String.valueOf(new DecimalFormat("##.##").format(allQuick.getUniformity())), secColor, false, colorRowView, true, bean.getProcessDate());
            addRowItemView(String.valueOf(new DecimalFormat("##.##").format(allQuick.getSmoothness())), firstColor, false, smoothRowView, true, bean.getProcessDate());
            addRowItemView(String.valueOf(new DecimalFormat("##.##").format(allQuick.getSkinAge())), secColor, false, ageRowView, true, bean.getProcessDate());
        }
        List<AllPrecise> allPrecise = bean.getAllPrecise();
        // Unlike the quick list, this list is also checked for null before use.
        if(allPrecise == null || allPrecise.isEmpty()){
            addRowItemView("-",firstColor,false,shankRowView,false,bean.getProcessDate());
            addRowItemView("-",secColor,false,textureRowView,false,bean.getProcessDate());
            addRowItemView("-",firstColor,false,skinRowView,false,bean.getProcessDate());

        }else{
            AllPrecise firstPrecise = allPrecise.get(0);
           // A check mark appears whenever the record has any precise entry. addRowItemView
           // colours that mark pink.
           addRowItemView("✓",firstColor,false,shankRowView,false,bean.getProcessDate());
           addRowItemView("✓",secColor,false,textureRowView,false,bean.getProcessDate());
           addRowItemView("✓",firstColor,false,skinRowView,false,bean.getProcessDate());
        }

    }

    // Rows are attached only after every column has been added. The tables were emptied by the
    // caller first.
    getBaseView().dateTableLay.addView(dateRowView);
    getBaseView().quickTableLayout.addView(poreRowView);
    getBaseView().quickTableLayout.addView(wrinkleRowView);
    getBaseView().quickTableLayout.addView(spotRowView);
    getBaseView().quickTableLayout.addView(colorRowView);
    getBaseView().quickTableLayout.addView(smoothRowView);
    getBaseView().quickTableLayout.addView(ageRowView);
    getBaseView().preciseTableLayout.addView(shankRowView);
    getBaseView().preciseTableLayout.addView(textureRowView);
    getBaseView().preciseTableLayout.addView(skinRowView);

}



private TableRow getRowView() {
    TableRow row = new TableRow(getBaseView().getContext());
    float weight = 7;
    row.setWeightSum(weight);
    row.setLayoutParams(tParams);
    return row;
}

private void addRowItemView(String name, String color, boolean isNeedBack, TableRow row,Boolean isQuick,String date) {

    TextView colSmall = new TextView(getBaseView().getContext());
    colSmall.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    colSmall.setBackgroundColor(Color.parseColor(color));
    colSmall.setPadding(20, 20, 20, 20);
    // Only the check-mark cells get the pink resource colour; every other cell uses black text.
    if (name.equalsIgnoreCase("✓")) {
        colSmall.setTextColor(getBaseView().getResources().getColor(R.color.color_pink));
    } else {
        colSmall.setTextColor(Color.BLACK);
    }
    colSmall.setEllipsize(TextUtils.TruncateAt.END);
    colSmall.setTextSize(8);
    colSmall.setLayoutParams(viewParams);
    // Cell data handed to the detail screen on click
    JsonObject rowData = new JsonObject();
    // String.valueOf on a null Boolean yields "null". The click handler treats that value as a
    // header cell.
    rowData.addProperty("isQuick",String.valueOf(isQuick));
    rowData.addProperty("type",row.getTag().toString());
    rowData.addProperty("date",date);
    rowData.addProperty("pose",dateCounter);
    // The tag holds the JSON object, and the click handler re-parses its toString() output.
    colSmall.setTag(rowData);
    colSmall.setText(name);

    if(isNeedBack){
        colSmall.setTypeface(colSmall.getTypeface(),Typeface.BOLD);
    }
    // Dims the cell while it is pressed as visual feedback.
    colSmall.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    v.setAlpha(0.6f);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    v.setAlpha(1f);
                    break;
                }
            }

            // Returning false leaves the event unconsumed, so the click listener below still
            // fires.
            return false;
        }
    });
    colSmall.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Util.preventTwoClick(v);
            JsonParser jsonParser = new JsonParser();
            JsonObject obj = (JsonObject) jsonParser.parse(v.getTag().toString());
        // Header cells carry "null" and open nothing
        if(!obj.get("isQuick").getAsString().equalsIgnoreCase("null") && !obj.get("date").getAsString().equalsIgnoreCase("null")) {
            Log.d("clicked data", v.getTag().toString());
            Bundle bundle = new Bundle();
            // The inner fragment receives the cell's JSON text under the key "mObj".
            bundle.putString("mObj", obj.toString());
            PatientDetailInnerFragment patientDetailInnerFragment = new PatientDetailInnerFragment();
            patientDetailInnerFragment.setArguments(bundle);
            ((PatientDetailActivity) getBaseView().getActivity()).pushFragment(patientDetailInnerFragment, R.id.container);
        }
        }
    });

    row.addView(colSmall);

}

/**
 * Any request failure hides the progress indicator, shows the no-data message and closes the
 * activity.
 */
@Override
public void onError(String errorMessage) {
    ((PatientDetailActivity) getBaseView().getActivity()).showHideProgress(false);
    Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_no_data), Toast.LENGTH_SHORT).show();
    ((PatientDetailActivity) getBaseView().getActivity()).finish();

}
}
