/*
 * Shows a paged history of one skin measurement for a patient as two tables: a row of dates and
 * one or more rows of scores for the chosen metric. onCreatePresenter copies the record list from
 * the hosting activity and reads the metric type, the quick/lens flag and the starting page from
 * the fragment's JSON argument. It then wires the paging, mask and compare buttons and draws the
 * first page through fetchDataByDate and setupTableData. Each cell carries a JSON tag naming its
 * row, record index and page; tapping a value cell decodes that tag to find the record and show
 * its score, progress and images. The tag of the last tapped cell, plus the screen title, is what
 * the compare button passes to the next fragment.
 */
package com.norsato.doctor.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.doctor.model.patient.AllPrecise;
import com.norsato.doctor.model.patient.AllQuick;
import com.norsato.doctor.model.patient.PatientDetailListModel;
import com.norsato.utils.RoundedCornersTransformation;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for PatientDetailInnerFragment. Its state lives in fields that onCreatePresenter fills
 * once and the click listeners read later. The view's buttons, tables and text views are
 * dereferenced directly, so they must exist when the presenter is created.
 */
public class PatientDetailInnerPresenter extends BasePresenter<PatientDetailInnerPresenter, PatientDetailInnerFragment> {

    /**
     * Background colors as hex strings for Color.parseColor. The first two alternate between
     * metric rows, and thirdColor marks the date cells.
     */
    private String firstColor = "#dae3f3";
    private String secColor = "#cfd5eb";
    private String thirdColor = "#4472c4";
    /**
     * Tag JSON of the most recently clicked cell, with a "title" property added. It stays null
     * until a cell is clicked, and the compare button forwards whatever it holds at that moment.
     */
    private String finalJsonObj;

    /**
     * Shallow copy of the activity's record list. Paging slices it in blocks of six, and a cell's
     * page and index map back into it.
     */
    private ArrayList<PatientDetailListModel> patientDetailListModel;
    /**
     * Shared by every cell. Zero width with weight 1 lets the row's weightSum split the width
     * evenly, and the small top and right margins show the row color between cells as grid lines.
     */
    private TableRow.LayoutParams viewParams;
    /**
     * Shared by every row so that each row fills the table's width and wraps its height.
     */
    private TableLayout.LayoutParams tableParams;
    /**
     * Current page number, starting at 1. It is first set from the argument's "pose" value and is
     * copied into every cell tag as "pose", so it must match the page on screen when cells are
     * built.
     */
    private int dateCounter = 0;

    /**
     * Raw string from the argument, compared case-insensitively with "true" and "false". Any other
     * value shows no title and, for the Pore type, no score row.
     */
    private String isQuick;
    /**
     * Metric name from the argument. It selects which header, value and data rows are drawn, and
     * it must match one of the row tags used in setupTableData.
     */
    private String type;

    /**
     * Runs once. It copies the data, prepares the layout params that getRowView and addRowItemView
     * depend on, and registers the listeners. It then reads the argument and draws the page; the
     * argument must be read first because fetchDataByDate needs type, isQuick and dateCounter.
     */
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        // The ArrayList clone is shallow, so the records are shared with the activity but later
        // list changes there are not seen here. The cast assumes the fragment is hosted by
        // PatientDetailActivity.
        patientDetailListModel = (ArrayList<PatientDetailListModel>) ((PatientDetailActivity)getBaseView().getActivity()).patientDetailListModel.clone() ;

        tableParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);

        viewParams = new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.WRAP_CONTENT);

        viewParams.weight = 1;
        viewParams.topMargin = 4;
        viewParams.rightMargin = 4;

        // Previous page: moves back only while dateCounter is 2 or more, so page 1 is the floor.
        getBaseView().leftImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.preventTwoClick(v);
                if ((dateCounter - 1) > 0) {
                    dateCounter--;
                    fetchDataByDate();
                }

            }
        });

        // Shows the mask image over the photo for two seconds, then hides it again.
        getBaseView().changeImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);

                getBaseView().addMaskImage.setVisibility(View.VISIBLE);

                // The check skips hiding if the view or its mask is no longer available when the
                // delayed runnable fires.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getBaseView()!=null&& getBaseView().addMaskImage != null) {
                            getBaseView().addMaskImage.setVisibility(View.GONE);
                        }
                    }
                }, 2000);

            }
        });


        // Next page: moves forward to a full page when one exists; otherwise it shows the
        // remaining records as a shorter last page.
        getBaseView().rightImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Util.preventTwoClick(v);
                // A full next page exists when its last index fits. Example: with 14 records on
                // page 1, (1+1)*6 = 12 <= 14, so it moves to page 2; on page 2, 18 > 14, so it
                // falls through to the partial case.
                if (((dateCounter + 1)*6) <= patientDetailListModel.size()) {

                    dateCounter++;
                    fetchDataByDate();

                } else {

                    if(!patientDetailListModel.isEmpty()){
                        // Number of records, counted from the end, shown on a partial last page.
                        // Example: 8 records on page 1 gives 8 - 6 = 2, so records 6 and 7 are
                        // shown and dateCounter becomes 2.
                        int fromHere = patientDetailListModel.size() - (dateCounter*6);

                        // With five or fewer records everything is already on one page, so nothing
                        // changes. fromHere of zero or less means the current page already reaches
                        // the last record, so repeated taps at the end do nothing.
                        if(patientDetailListModel.size() > 5 && fromHere > 0){
                            // setupTableData only appends rows, so both tables must be cleared
                            // here, as fetchDataByDate does.
                            getBaseView().innerDataTable.removeAllViews();
                            getBaseView().innerDateTable.removeAllViews();
                            // Incremented before the table is built so that the new cells are
                            // tagged with the new page. With 8 records the cells get pose 2 and
                            // indexes 0 and 1, which the click handler maps back to (2-1)*6 + i,
                            // that is records 6 and 7.
                            dateCounter++;
                            setupTableData(patientDetailListModel.subList(patientDetailListModel.size() - fromHere,patientDetailListModel.size()));

                        }


                    }

                }

            }
        });


        // The argument is a JSON string holding at least isQuick, type, date and pose. A missing
        // key makes get(...) return null, and the chained call then throws.
        String obj = getBaseView().getArguments().getString("mObj");
        JsonParser jsonParser = new JsonParser();
        JsonObject mObj = (JsonObject) jsonParser.parse(obj);
        isQuick = mObj.get("isQuick").getAsString();
        type = mObj.get("type").getAsString();
        mObj.get("date").getAsString();
        // pose is the page to open on; with more than five records it must be at least 1 for
        // fetchDataByDate's slice to start in range.
        dateCounter = mObj.get("pose").getAsInt();

        // Sets the screen title, which the click handler later copies into the cell tag as
        // "title".
        if(isQuick.equalsIgnoreCase("true")){
            getBaseView().skinTypeTxt.setText("Quick Measure "+type);
        }else if(isQuick.equalsIgnoreCase("false")){
            getBaseView().skinTypeTxt.setText("Measured with lens "+type);
        }

        // Opens the comparison screen with the last clicked cell's tag as its "mObj" argument,
        // pushed into R.id.container through the activity.
        getBaseView().compareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);

                Bundle mBundle = new Bundle();
                mBundle.putString("mObj",finalJsonObj);
                DoctorCompareFragment doctorCompareFragment = new DoctorCompareFragment();
                doctorCompareFragment.setArguments(mBundle);
                ((PatientDetailActivity)getBaseView().getActivity()).pushFragment(doctorCompareFragment, R.id.container);

            }
        });

            // Draws the initial page once all fields it reads have been set.
            fetchDataByDate();


    }


    /**
     * Clears both tables and redraws the current page. With six or more records, dateCounter must
     * be at least 1; the last page ends at the last record. With five or fewer records the whole
     * list is shown and dateCounter is ignored. A null or empty list leaves both tables empty.
     */
    private  void  fetchDataByDate(){

        getBaseView().innerDateTable.removeAllViews();
        getBaseView().innerDataTable.removeAllViews();

        // Local copy of the field; the checks and slicing below act on the same list.
        ArrayList<PatientDetailListModel> patientDetailListModel = this.patientDetailListModel;


        if(patientDetailListModel!=null&&!patientDetailListModel.isEmpty()) {


            if (patientDetailListModel.size() > 5) {
                // Pages are six records wide and 1-based. Example: 14 records on page 3 gives
                // subList(12, min(18, 14)) = records 12 and 13; page 1 gives records 0 to 5.
                setupTableData(patientDetailListModel.subList((dateCounter - 1) * 6, Math.min(dateCounter * 6, patientDetailListModel.size())));
            } else {
                setupTableData(patientDetailListModel);
            }


        }

    }

    /**
     * Builds one page into the two tables without clearing them, so callers must call
     * removeAllViews first. Every possible metric row is created and tagged, but only the rows for
     * the current type get a header, value cells and a place in the table; the others are
     * discarded. results should hold at most six records so the row fits its weight sum of 7.
     */
    private void setupTableData(final List<PatientDetailListModel> results){

        // The date row goes into innerDateTable and the metric rows into innerDataTable. Its null
        // isQuickTag is what makes date cells ignore taps.
        TableRow trDate = getRowView();
        trDate.setTag("date");
        addRowItemView("Date", "#ffffff", true, trDate, null, -1);

        // Row tags become the "type" in each cell tag and are what the click handler branches on,
        // so they must stay in step with its type names. Note that trSkin carries "Texture" and
        // trPoreSkinApr carries "Skin".
        TableRow trP1 = getRowView();
        TableRow trP4 = getRowView();
        trP1.setTag("P1");
        trP4.setTag("P4");

        TableRow trW1 = getRowView();
        TableRow trW2 = getRowView();
        TableRow trW3 = getRowView();
        trW1.setTag("W1");
        trW2.setTag("W2");
        trW3.setTag("W3");

        TableRow trSp1 = getRowView();
        TableRow trSp4 = getRowView();
        trSp1.setTag("SP1");
        trSp4.setTag("SP4");

        TableRow trUniformity = getRowView();
        TableRow trSmoothness = getRowView();
        TableRow trSkinAge = getRowView();
        trUniformity.setTag("Color");
        trSmoothness.setTag("Smooth");
        trSkinAge.setTag("Age");

        TableRow trPoreSkinSPr = getRowView();
        TableRow trSkin = getRowView();
        TableRow trPoreSkinApr = getRowView();
        trPoreSkinSPr.setTag("Pore");
        trSkin.setTag("Texture");
        trPoreSkinApr.setTag("Skin");





        // Header cells use index -1, so tapping them only records the tag. Quick-measure rows pass
        // true as isQuickTag and lens rows pass false; Pore is split between the two by the
        // isQuick flag.
        if(type.equalsIgnoreCase("Pore") && isQuick.equalsIgnoreCase("true")) {

            addRowItemView("P1", firstColor, true, trP1, true, -1);
            addRowItemView("P4", secColor, true, trP4, true, -1);

        }else if(type.equalsIgnoreCase("Wrinkle")){

            addRowItemView("W1", firstColor, true, trW1, true, -1);
            addRowItemView("W2", secColor, true, trW2, true, -1);
            addRowItemView("W3", firstColor, true, trW3, true, -1);

        }else if(type.equalsIgnoreCase("Spot")){

            addRowItemView("SP1", firstColor, true, trSp1, true, -1);
            addRowItemView("SP4", secColor, true, trSp4, true, -1);

        }else if(type.equalsIgnoreCase("Color")){

            addRowItemView("Color", firstColor, true, trUniformity, true, -1);

        }else if(type.equalsIgnoreCase("Smooth")){

            addRowItemView("Smooth", firstColor, true, trSmoothness, true, -1);

        }else if(type.equalsIgnoreCase("Age")){

            addRowItemView("Age", firstColor, true, trSkinAge, true, -1);

        }else if(type.equalsIgnoreCase("Pore") && isQuick.equalsIgnoreCase("false")){

            addRowItemView("Pore", firstColor, true, trPoreSkinSPr, false, -1);

        }else if(type.equalsIgnoreCase("Texture")){

            addRowItemView("Texture", firstColor, true, trSkin, false, -1);

        }else if(type.equalsIgnoreCase("Skin")){

            addRowItemView("Skin", firstColor, true, trPoreSkinApr, false, -1);

        }


        // Adds one column per record: a date cell plus one value cell in each active row. The loop
        // index i is the position within this page, not within the whole list.
        for (int i=0;i<results.size();i++){


            PatientDetailListModel mObj = results.get(i);

            // Date cells get thirdColor, index -1 and a null flag, so they are not clickable data.
            addRowItemView(mObj.getProcessDate(), thirdColor, false, trDate, null, -1);

            List<AllQuick> allQuick = mObj.getAllQuick();
            // Only the first quick measurement of a record is shown. getAllQuick is dereferenced
            // without a null check, so it must return a list.
            if(!allQuick.isEmpty()){

                AllQuick mAllQuick = allQuick.get(0);

                if(type.equalsIgnoreCase("Pore")) {

                    if(isQuick.equalsIgnoreCase("true")) {
                        // The "##.##" pattern keeps at most two decimals and drops trailing zeros,
                        // for example 3.456 gives "3.46" and 7.0 gives "7".
                        addRowItemView(String.valueOf(new DecimalFormat("##.##").format(mAllQuick.getP1())), firstColor, false, trP1, true, i);
                        addRowItemView(String.valueOf(new DecimalFormat("##.##").format(mAllQuick.getP4())), secColor, false, trP4, true, i);
                    }
                }else if(type.equalsIgnoreCase("Wrinkle")){

                    addRowItemView(String.valueOf(new DecimalFormat("##.##").format(mAllQuick.getW1())), firstColor, false, trW1, true, i);
                    addRowItemView(String.valueOf(new DecimalFormat("##.##").format(mAllQuick.getW2())), secColor, false, trW2, true, i);
                    addRowItemView(String.valueOf(new DecimalFormat("##.##").format(mAllQuick.getW3())), firstColor, false, trW3, true, i);

                }else if(type.equalsIgnoreCase("Spot")){

                    addRowItemView(String.valueOf(new DecimalFormat("##.##").format(mAllQuick.getSp1())), firstColor, false, trSp1, true, i);
                    addRowItemView(String.valueOf(new DecimalFormat("##.##").format(mAllQuick.getSp4())), secColor, false, trSp4, true, i);

                }else if(type.equalsIgnoreCase("Color")){

                    addRowItemView(String.valueOf(new DecimalFormat("##.##").format(mAllQuick.getUniformity())), firstColor, false, trUniformity, true, i);

                }else if(type.equalsIgnoreCase("Smooth")){

                    addRowItemView(String.valueOf(new DecimalFormat("##.##").format(mAllQuick.getSmoothness())), firstColor, false, trSmoothness, true, i);

                }else if(type.equalsIgnoreCase("Age")){

                    addRowItemView(String.valueOf(new DecimalFormat("##.##").format(mAllQuick.getSkinAge())), firstColor, false, trSkinAge, true, i);

                }
            }else {

                // A record with no quick measurement still gets a "-" in each active quick row, so
                // the columns stay lined up with the date row.
                if(type.equalsIgnoreCase("Pore")) {

                    if(isQuick.equalsIgnoreCase("true")) {
                        addRowItemView("-", firstColor, false, trP1, true, i);
                        addRowItemView("-", secColor, false, trP4, true, i);
                    }
                }else if(type.equalsIgnoreCase("Wrinkle")){

                    addRowItemView("-", firstColor, false, trW1, true, i);
                    addRowItemView("-", secColor, false, trW2, true, i);
                    addRowItemView("-", firstColor, false, trW3, true, i);

                }else if(type.equalsIgnoreCase("Spot")){

                    addRowItemView("-", firstColor, false, trSp1, true, i);
                    addRowItemView("-", secColor, false, trSp4, true, i);

                }else if(type.equalsIgnoreCase("Color")){

                    addRowItemView("-", firstColor, false, trUniformity, true, i);

                }else if(type.equalsIgnoreCase("Smooth")){

                    addRowItemView("-", firstColor, false, trSmoothness, true, i);

                }else if(type.equalsIgnoreCase("Age")){

                    addRowItemView("-", firstColor, false, trSkinAge, true, i);

                }
            }

            // Lens measurements are read separately. A null or empty list yields "-" in the active
            // lens row, and quick-only types add nothing here.
            List<AllPrecise> allPrecise = mObj.getAllPrecise();
            if(allPrecise!=null&&!allPrecise.isEmpty()){


                AllPrecise mAllPrecise = allPrecise.get(0);

                if(type.equalsIgnoreCase("Pore")) {
                    if(isQuick.equalsIgnoreCase("false")) {
                        addRowItemView(String.valueOf(new DecimalFormat("##.##").format(mAllPrecise.getScorePore())), firstColor, false, trPoreSkinSPr, false, i);
                    }
                }else if(type.equalsIgnoreCase("Texture")){

                    addRowItemView(String.valueOf(new DecimalFormat("##.##").format(mAllPrecise.getScoreFw())), firstColor, false, trSkin, false, i);

                }else if(type.equalsIgnoreCase("Skin")){
                    addRowItemView(String.valueOf(new DecimalFormat("##.##").format(mAllPrecise.getSkinBrightness())), firstColor, false, trPoreSkinApr, false, i);

                }

            }else {

                if(type.equalsIgnoreCase("Pore")) {
                    if(isQuick.equalsIgnoreCase("false")) {
                        addRowItemView("-", firstColor, false, trPoreSkinSPr, false, i);
                    }
                }else if(type.equalsIgnoreCase("Texture")||type.equalsIgnoreCase("Skin")){

                    // Texture and Skin share this placeholder; the ternary picks the row that was
                    // built for the current type.
                    addRowItemView("-", firstColor, false, type.equalsIgnoreCase("Texture") ? trSkin : trPoreSkinApr, false, i);

                }

            }

        }

        // Added only after the loop, so each row is complete before it joins its table.
        getBaseView().innerDateTable.addView(trDate);


        // Same type chain as the header block, so exactly the rows that received cells are
        // attached. If type or isQuick matches no branch, only the date row appears.
        if(type.equalsIgnoreCase("Pore") && isQuick.equalsIgnoreCase("true")) {
            getBaseView().innerDataTable.addView(trP1);
            getBaseView().innerDataTable.addView(trP4);
        }else if(type.equalsIgnoreCase("Wrinkle")){
            getBaseView().innerDataTable.addView(trW1);
            getBaseView().innerDataTable.addView(trW2);
            getBaseView().innerDataTable.addView(trW3);

        }else if(type.equalsIgnoreCase("Spot")){

            getBaseView().innerDataTable.addView(trSp1);
            getBaseView().innerDataTable.addView(trSp4);


        }else if(type.equalsIgnoreCase("Color")){

            getBaseView().innerDataTable.addView(trUniformity);

        }else if(type.equalsIgnoreCase("Smooth")){

            getBaseView().innerDataTable.addView(trSmoothness);

        }else if(type.equalsIgnoreCase("Age")){

            getBaseView().innerDataTable.addView(trSkinAge);

        }else if(type.equalsIgnoreCase("Pore") && isQuick.equalsIgnoreCase("false")){
            getBaseView().innerDataTable.addView(trPoreSkinSPr);
        }else if(type.equalsIgnoreCase("Texture")){
            getBaseView().innerDataTable.addView(trSkin);

        }else if(type.equalsIgnoreCase("Skin")){
            getBaseView().innerDataTable.addView(trPoreSkinApr);

        }


    }


    /**
     * Creates an empty row with the shared table params; the caller sets the tag before any cell
     * is added.
     */
    private TableRow getRowView() {
        TableRow tr = new TableRow(getBaseView().getContext());
        // A weight sum of 7 with cell weight 1 gives one header cell plus up to six record cells,
        // each taking one seventh of the width; fewer cells leave the rest empty.
        tr.setWeightSum(7f);
        tr.setLayoutParams(tableParams);

        return tr;
    }

    /**
     * Adds a cell with the given data to a table row.
     * @param value the value of the cell
     * @param color the background color of the cell
     * @param isHeader if it is the header of the table or the content
     * @param tr the table row returned by the getRowView function
     * @param isQuickTag whether the cell belongs to a quick measurement, null for date cells
     * @param dateCount index of the record the cell belongs to, -1 for headers and date cells
     */
    private void addRowItemView(final String value, final String color, final boolean isHeader, TableRow tr, final Boolean isQuickTag, int dateCount) {

        // Cells are plain TextViews that share viewParams. The row's tag must be set before this
        // call because it is copied into the cell tag.
        TextView textView = new TextView(getBaseView().getContext());
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setBackgroundColor(Color.parseColor(color));
        textView.setPadding(20, 20, 20, 20);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(8);
        textView.setLayoutParams(viewParams);

        // The tag carries everything the click handler needs. isQuick becomes "true", "false" or
        // "null" through String.valueOf on the Boolean; date is the record index, or -1; pose is
        // dateCounter at build time.
        JsonObject tag = new JsonObject();
        tag.addProperty("isQuick",String.valueOf(isQuickTag));
        tag.addProperty("type",tr.getTag().toString());
        tag.addProperty("date",String.valueOf(dateCount));
        tag.addProperty("pose",dateCounter);

        textView.setTag(tag);

        textView.setText(value);
        if (isHeader) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }

        // Dims the cell while pressed and restores it on release or cancel. Returning false leaves
        // the event unconsumed, so the click listener still fires.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.setAlpha(1f);
                        break;
                }
                return false;
            }

        });

        // Decodes the cell's tag, remembers it for the compare button, and for a value cell loads
        // the matching record's score, progress and images into the top panel. The mask is then
        // hidden after two seconds.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                Util.preventTwoClick(v);

                RequestOptions requestOptions = new RequestOptions()
                        .priority(Priority.HIGH);

                // Rounded-corner transform for both images. The signature built from the current
                // time gives each load a new cache key, so Glide fetches the images again rather
                // than reusing a cached copy.
                RequestOptions requestOption = RequestOptions
                        .bitmapTransform(new RoundedCornersTransformation(getBaseView().getContext(), 15, 2, "#CCCCCC", 3))
                        .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));

                // The top panel is shown for any tap, including header and date cells.
                getBaseView().topLayoutSrc.setVisibility(View.VISIBLE);

                JsonParser jsonParser = new JsonParser();
                JsonObject mObj = (JsonObject) jsonParser.parse(v.getTag().toString());
                // These locals shadow the fields of the same names and describe the tapped cell,
                // not the screen.
                String isQuick = mObj.get("isQuick").getAsString();
                String date = mObj.get("date").getAsString();
                String type = mObj.get("type").getAsString();
                mObj.addProperty("title",getBaseView().skinTypeTxt.getText().toString());

                // Saved before the header/date check, so tapping a header or date also becomes the
                // compare argument.
                finalJsonObj = mObj.toString();


                // Date cells have a "null" flag and header cells an index of -1; both stop here,
                // leaving only value cells.
                if (!isQuick.equalsIgnoreCase("null")&&!date.equalsIgnoreCase("-1")) {
                    Log.d("clicked data", v.getTag().toString());

                    // date is the loop index i within the page the cell was built on (pose).
                    PatientDetailListModel mPatientListModel = patientDetailListModel.get((mObj.get("pose").getAsInt() - 1) * 6 + Integer.parseInt(date));

                    // Each quick branch puts the first quick measurement's score into the text and
                    // progress bar, loads an area photo into addImage and that metric's processed
                    // overlay into addMaskImage, then shows the mask.
                    if (type.equalsIgnoreCase("W1")){

                        if (!mPatientListModel.getAllQuick().isEmpty()) {

                            getBaseView().textScore.setText(String.valueOf(mPatientListModel.getAllQuick().get(0).getW1()));
                            // The score is rounded to the nearest integer for the progress bar,
                            // for example 72.6 becomes 73.
                            getBaseView().progressBar.setProgress(Math.round((float) mPatientListModel.getAllQuick().get(0).getW1()));

                            Glide.with(getBaseView().getContext())
                                    .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getArea1ImagePath())) // uri of the picture
                                    .apply(requestOption)
                                    .into(getBaseView().addImage);

                            Glide.with(getBaseView().getContext())
                                    .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getW1ProcessedPath())) // uri of the picture
                                    .apply(requestOption)
                                    .into(getBaseView().addMaskImage);
                            getBaseView().addMaskImage.setVisibility(View.VISIBLE);


                        }


                    }else if (type.equalsIgnoreCase("W2")){

                            if (!mPatientListModel.getAllQuick().isEmpty()) {

                                getBaseView().progressBar.setProgress(Math.round((float) mPatientListModel.getAllQuick().get(0).getW2()));
                                getBaseView().textScore.setText(String.valueOf(mPatientListModel.getAllQuick().get(0).getW2()));

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getArea2ImagePath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addImage);

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getW2ProcessedPath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addMaskImage);
                                getBaseView().addMaskImage.setVisibility(View.VISIBLE);

                            }


                        }else if (type.equalsIgnoreCase("W3")){

                            if (!mPatientListModel.getAllQuick().isEmpty()) {

                                getBaseView().progressBar.setProgress(Math.round((float) mPatientListModel.getAllQuick().get(0).getW3()));
                                getBaseView().textScore.setText(String.valueOf(mPatientListModel.getAllQuick().get(0).getW3()));

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getArea3ImagePath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addImage);

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getW3ProcessedPath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addMaskImage);
                                getBaseView().addMaskImage.setVisibility(View.VISIBLE);

                            }


                        }else if (type.equalsIgnoreCase("SP1")){

                            if (!mPatientListModel.getAllQuick().isEmpty()) {
                                getBaseView().progressBar.setProgress(Math.round((float) mPatientListModel.getAllQuick().get(0).getSp1()));
                                getBaseView().textScore.setText(String.valueOf(mPatientListModel.getAllQuick().get(0).getSp1()));

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getArea1ImagePath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addImage);

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getSpColor1ProcessedPath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addMaskImage);
                                getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                            }

                        }else if (type.equalsIgnoreCase("SP4")){

                            if (!mPatientListModel.getAllQuick().isEmpty()) {

                                getBaseView().textScore.setText(String.valueOf(mPatientListModel.getAllQuick().get(0).getSp4()));
                                getBaseView().progressBar.setProgress(Math.round((float) mPatientListModel.getAllQuick().get(0).getSp4()));

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getArea4ImagePath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addImage);

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getSpColor4ProcessedPath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addMaskImage);
                                getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                            }


                        }else if (type.equalsIgnoreCase("P1")){

                            if (!mPatientListModel.getAllQuick().isEmpty()) {

                                getBaseView().progressBar.setProgress(Math.round((float) mPatientListModel.getAllQuick().get(0).getP1()));
                                getBaseView().textScore.setText(String.valueOf(mPatientListModel.getAllQuick().get(0).getP1()));

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getArea1ImagePath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addImage);

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getP1ProcessedPath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addMaskImage);
                                getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                            }


                        }else if (type.equalsIgnoreCase("P4")){

                            if (!mPatientListModel.getAllQuick().isEmpty()) {

                                getBaseView().progressBar.setProgress(Math.round((float) mPatientListModel.getAllQuick().get(0).getP4()));
                                getBaseView().textScore.setText(String.valueOf(mPatientListModel.getAllQuick().get(0).getP4()));

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getArea4ImagePath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addImage);

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getP4ProcessedPath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addMaskImage);
                                getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                            }


                        }else if (type.equalsIgnoreCase("Color")){

                            if (!mPatientListModel.getAllQuick().isEmpty()) {

                                getBaseView().progressBar.setProgress(Math.round((float) mPatientListModel.getAllQuick().get(0).getUniformity()));
                                getBaseView().textScore.setText(String.valueOf(mPatientListModel.getAllQuick().get(0).getUniformity()));

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getArea4ImagePath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addImage);

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllQuick().get(0).getOutputU4ProcessedPath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addMaskImage);
                                getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                            }


                        }else if (type.equalsIgnoreCase("Smooth")){

                            // Smooth and Age update only the score and progress; no images are
                            // loaded and the mask is not shown.
                            if (!mPatientListModel.getAllQuick().isEmpty()) {

                                getBaseView().progressBar.setProgress(Math.round((float) mPatientListModel.getAllQuick().get(0).getSmoothness()));
                                getBaseView().textScore.setText(String.valueOf(mPatientListModel.getAllQuick().get(0).getSmoothness()));

                            }


                        }else if (type.equalsIgnoreCase("Age")){

                            if (!mPatientListModel.getAllQuick().isEmpty()) {

                                getBaseView().progressBar.setProgress(Math.round((float) mPatientListModel.getAllQuick().get(0).getSkinAge()));
                                getBaseView().textScore.setText(String.valueOf(mPatientListModel.getAllQuick().get(0).getSkinAge()));

                            }


                        }else if (type.equalsIgnoreCase("Pore")){

                            // Lens types read the first precise measurement instead and load its
                            // original photo and processed overlay.
                            if (!mPatientListModel.getAllPrecise().isEmpty()) {

                                getBaseView().progressBar.setProgress(Math.round((float) mPatientListModel.getAllPrecise().get(0).getScorePore()));
                                getBaseView().textScore.setText(String.valueOf(mPatientListModel.getAllPrecise().get(0).getScorePore()));

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllPrecise().get(0).getOriginalImagePath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addImage);

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllPrecise().get(0).getProcessedImagePath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addMaskImage);
                                getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                            }


                        }else if (type.equalsIgnoreCase("Texture")){

                            if (!mPatientListModel.getAllPrecise().isEmpty()) {

                                getBaseView().progressBar.setProgress(Math.round((float) mPatientListModel.getAllPrecise().get(0).getScoreFw()));
                                getBaseView().textScore.setText(String.valueOf(mPatientListModel.getAllPrecise().get(0).getScoreFw()));

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllPrecise().get(0).getOriginalImagePath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addImage);

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllPrecise().get(0).getProcessedImagePath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addMaskImage);
                                getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                            }


                        }else if (type.equalsIgnoreCase("Skin")){

                            if (!mPatientListModel.getAllPrecise().isEmpty()) {

                                getBaseView().progressBar.setProgress(Math.round((float) mPatientListModel.getAllPrecise().get(0).getSkinBrightness()));
                                getBaseView().textScore.setText(String.valueOf(mPatientListModel.getAllPrecise().get(0).getSkinBrightness()));

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllPrecise().get(0).getOriginalImagePath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addImage);

                                Glide.with(getBaseView().getContext())
                                        .load(Util.getCorrectURL(mPatientListModel.getAllPrecise().get(0).getProcessedImagePath())) // uri of the picture
                                        .apply(requestOption)
                                        .into(getBaseView().addMaskImage);
                                getBaseView().addMaskImage.setVisibility(View.VISIBLE);
                            }


                        }



                    // Hides the mask two seconds after the tap, so each overlay is shown only
                    // briefly; the null checks cover the view being gone by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getBaseView()!=null&& getBaseView().addMaskImage != null) {
                                getBaseView().addMaskImage.setVisibility(View.GONE);
                            }
                        }
                    }, 2000);

                }


            }
        });
        // Cells are appended left to right in call order, so the header cell must be added before
        // the record cells.
        tr.addView(textView);

    }


}
