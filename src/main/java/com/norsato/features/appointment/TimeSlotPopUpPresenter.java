/*
 * Drives the appointment time-slot pop-up: onCreatePresenter reads stored clinic and doctor
 * preferences plus intent extras, sets up labels and the previous/next-day arrows, then requests
 * the free slots for the chosen date. The slot reply arrives in onCallback, where checkSlots
 * groups each shift's slots by their hour and setDynamicUiForAccordingData adds one labelled
 * three-column grid per hour group to the morning, afternoon or evening container. slotsList,
 * slotsListTemp, availibiltyList and selectedTimeSlot are shared between these steps, so a slot
 * tap clears all grids and rebuilds them from availibiltyList with the pick marked. The arrows
 * shift the date one day and fetch again. Done either posts the booking through manageAppointment
 * or, for online bookings, passes the JSON payload from setJsonObjectForApi to
 * ConsultDetailActivity.
 */
package com.norsato.features.appointment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AvailableSlotModel;
import com.norsato.components.model.appointment.Availibilty;
import com.norsato.components.model.appointment.Response;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.consultdetail.ConsultDetailActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the network callback for its own model calls and as the click listener for the
 * pop-up's buttons and date arrows. onCallback and onError are told apart by the action name
 * passed with each request.
 */
public class TimeSlotPopUpPresenter extends BasePresenter<TimeSlotPopUpPresenter,TimeSlotPopUpActivity> implements ApiCallback, View.OnClickListener {
    /**
     * Used only as the log tag for this presenter's debug output.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * The model is injected through the annotation; it holds the observable doctor id and
     * from-date and performs both network calls.
     */
    @Model
    TimeSlotPopUpModel timeSlotPopUpModel;
    /**
     * Clinic id read from secure preferences in onCreatePresenter; it falls back to "1" when
     * missing or empty and is sent with both requests.
     */
    private String scid;
    /**
     * Action names double as request keys: hitApiForSlotAvailabilty picks the request by them and
     * onCallback uses them to tell the replies apart, so both places must use the same strings.
     */
    private String actionNameSlotAvailability = "getAvailableSlot";
    private String actionNameManageAppointment = "manageAppointment";
    private String toDate;
    private String fromDate;
    private long toDateInMili;
    private long fromDateInMili;
    private String toDateddMmmYyy;
    private String fromDateddMMM;
    /**
     * Working buffer for checkSlots: it collects the slots of the current hour group and is
     * cleared after each group is handed to a grid.
     */
    private List<CustomTimeSlotModel> slotsList = new ArrayList<>();
    /**
     * Shallow copy of slotsList that becomes a grid adapter's data, so clearing slotsList
     * afterwards does not empty the grid that was just built.
     */
    private List<CustomTimeSlotModel> slotsListTemp = new ArrayList<>();
    /**
     * Shift list from the last successful slot reply; kept so a slot tap can rebuild every grid
     * without another request.
     */
    private List<Availibilty> availibiltyList;
    private Availibilty availibiltyModel;
    /**
     * Slot length from the last slot reply; shown in the header text and sent as "duration" in the
     * booking payload.
     */
    private int duration;
    /**
     * Slot text exactly as the server sends it; compared case-insensitively in checkSlots to mark
     * the selected cell. The arrows reset it to empty, which Done treats as no choice.
     */
    private String selectedTimeSlot;
    /**
     * Source screen from the intent; it decides the confirmation text, the payload's id and
     * onlineConsult values, and where Done and Got It lead.
     */
    private String clickFrom;
    private String contactNumber;
    private int uID;
    private int pId;
    private int id;
    private String onlineConsult;
    /**
     * Today's date in the display format; compared as text with txtDatComp to decide whether the
     * previous-day arrow is disabled.
     */
    private String currentDate;
    /**
     * Last bookable date in yyyy-MM-dd from the intent; the next-day arrow is disabled once the
     * shown date reaches it.
     */
    private String endDate;
    /**
     * Adapter of the most recently built grid; refreshData notifies only this one.
     */
    private TimeSelectionAdapter timeSelectionAdapter;

    /**
     * Runs once when the pop-up opens; all the view setup and listener wiring must finish before
     * the slot request at its end, because the reply fills views prepared here.
     */
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);


            // Missing or empty clinic id falls back to "1" so the requests always carry a value.
            scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            if (scid == null || scid.equalsIgnoreCase("") ) {
                scid = "1";
            }
            //for termcondition html tag design
            String textStyle = getBaseView().getString(R.string.str_rd_agreement);

            // The agreement HTML goes in base64 form so WebView.loadData takes it as-is instead of
            // reading characters such as '%' or '#' as URL escapes.
            String base64bookText =   Base64.encodeToString(textStyle.getBytes(),
                    Base64.DEFAULT);
            getBaseView().webView.loadData(base64bookText, "text/html; charset=UTF-8", "base64");


            String doctorName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("DOCTOR_ID", "");
            timeSlotPopUpModel.mdoctorId.set(doctorName);
            // The call row is shown only when the intent carries a non-empty contact number;
            // otherwise it and its divider are hidden.
            if (getBaseView().getIntent() != null && getBaseView().getIntent().hasExtra("ContactNumber") && getBaseView().getIntent().getStringExtra("ContactNumber") != null && !getBaseView().getIntent().getStringExtra("ContactNumber").isEmpty()) {
                contactNumber = getBaseView().getIntent().getStringExtra("ContactNumber");
            } else {
                getBaseView().rll_call_us.setVisibility(View.GONE);
                getBaseView().view_call.setVisibility(View.GONE);
            }
            //set time-slot parameter here
            String date = getBaseView().getIntent().getStringExtra("date");
            // The date and endDate extras are read as yyyy-MM-dd, the pattern used to compare them
            // with each other below.
            endDate = getBaseView().getIntent().getStringExtra("endDate");
            String time = getBaseView().getIntent().getStringExtra("time");
            clickFrom = getBaseView().getIntent().getStringExtra("clickFrom");
            onlineConsult = getBaseView().getIntent().getStringExtra("onlineConsult");
            // A time passed in the intent preselects that slot, so it is marked when the grid is
            // built and shown on the confirmation card.
            if (time != null && !time.isEmpty()) {
                selectedTimeSlot = time;
            }
            // Ids default to 0 when absent; in the payload a uId of 0 is sent as an empty string
            // and id is used only for all-appointments and change-appointments bookings.
            uID = getBaseView().getIntent().getIntExtra("uId", 0);
            pId = getBaseView().getIntent().getIntExtra("pId", 0);
            id = getBaseView().getIntent().getIntExtra("id", 0);
            //Convert the given date into milli seconds
            toDateInMili = Utilities.convertStringToTimestamp(date);
            //Get day of week of the given date
            Calendar calendar = Calendar.getInstance();
            // toDateInMili is the base for the arrow clicks; each arrow click moves it one day
            // forward or back from here.
            calendar.setTimeInMillis(toDateInMili);
            String day = Utilities.shortcurrentDay(calendar.get(Calendar.DAY_OF_WEEK));
            // Indian builds show the weekday name alone, other builds wrap it in parentheses
            // followed by a space.
            if (Constants.isIndian) {
                getBaseView().txtWeek.setText(day);
            } else {
                getBaseView().txtWeek.setText("(" + day + ") ");
            }
            // The model's from-date keeps the yyyy-MM-dd form, while txtDatComp shows the date in
            // the display format.
            timeSlotPopUpModel.mfromDate.set(date);
            //Get current date
            SimpleDateFormat formatter = new SimpleDateFormat(Constants.DDMMMCOMMAYYYY_FORMATE);
            // Today's date is formatted with the same pattern used for the arrow dates, so the
            // text comparisons below and on arrow clicks line up.
            currentDate = formatter.format(System.currentTimeMillis());
            Utilities.setFontStyleInText(getBaseView(), getBaseView().txtEachTime, "swiss_italic");
            Utilities.setFontStyleInText(getBaseView(), getBaseView().txtMorningDur, "swiss_italic");
            Utilities.setFontStyleInText(getBaseView(), getBaseView().txtAfternoonDur, "swiss_italic");
            Utilities.setFontStyleInText(getBaseView(), getBaseView().txtEveningDur, "swiss_italic");
            Utilities.setFontStyleInText(getBaseView(), getBaseView().txtWith, "swiss_italic");
            Utilities.setFontStyleInText(getBaseView(), getBaseView().txtDermatologist, "swiss_thin");
            Utilities.setFontStyleInText(getBaseView(), getBaseView().btnCancel, "swiss_round");
            Utilities.setFontStyleInText(getBaseView(), getBaseView().btnDone, "swiss_round");
            Utilities.setFontStyleInText(getBaseView(), getBaseView().txtDoctorName, "swiss_round");
            Utilities.setFontStyleInText(getBaseView(), getBaseView().btnGotIt, "swiss_round");
            Utilities.setFontStyleInText(getBaseView(), getBaseView().txtWeek, "swiss_round");
            // txtDatComp is the shown date; later it feeds the booking payload, the Got It event
            // and the confirmation card, so it must stay in sync with toDateInMili.
            getBaseView().txtDatComp.setText(Utilities.convertStringDateToDateFormate(date));
            getBaseView().txtDoctorName.setText(SecurePreferencesManager.getInstance().getSecurePreferences().getString("doctorName", Constants.NA).trim());
            getBaseView().txtDermatologist.setText(SecurePreferencesManager.getInstance().getSecurePreferences().getString("specialization", Constants.NA));
            // With no preselected time, txtSelectTime keeps its layout text until a booking is
            // confirmed.
            if (selectedTimeSlot != null && !selectedTimeSlot.isEmpty()) {
                getBaseView().txtSelectTime.setText(selectedTimeSlot);
            }
            getBaseView().txtSelectDate.setText(getBaseView().txtDatComp.getText().toString());
            // Only the exact value "OnlineAppointment" picks the online confirmation message; any
            // other or missing source gets the appointment one.
            if (clickFrom != null && clickFrom.equalsIgnoreCase("OnlineAppointment")) {
                getBaseView().txtOnlineConsult.setText(R.string.str_online_consult_confirmed);
            } else {
                getBaseView().txtOnlineConsult.setText(R.string.str_appointment_consult_confirmed);
            }
            // Booking before today is blocked by greying out and disabling the previous-day arrow
            // when the shown date is today.
            if (currentDate.equalsIgnoreCase(getBaseView().txtDatComp.getText().toString())) {
                getBaseView().leftDateComp.setColorFilter(ContextCompat.getColor(getBaseView(), R.color.day_month_week_bg_color_new));
                getBaseView().leftDateComp.setEnabled(false);
            } else {
                getBaseView().leftDateComp.setColorFilter(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                getBaseView().leftDateComp.setEnabled(true);
            }

            // Greys out and disables the next-day arrow when the start date is on or after
            // endDate. For example, a start date equal to endDate disables the arrow immediately.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                if (sdf.parse(date).equals(sdf.parse(endDate)) || sdf.parse(date).after(sdf.parse(endDate))) {

                    getBaseView().rightDateComp.setColorFilter(ContextCompat.getColor(getBaseView(), R.color.day_month_week_bg_color_new));
                    getBaseView().rightDateComp.setEnabled(false);
                } else {
                    getBaseView().rightDateComp.setColorFilter(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                    getBaseView().rightDateComp.setEnabled(true);
                }

            } catch (ParseException e) {
                // On a parse failure the arrow keeps its layout state, and setup continues to the
                // listener wiring and the request.
                e.printStackTrace();
            }
            getBaseView().leftDateComp.setOnClickListener(this);
            getBaseView().rightDateComp.setOnClickListener(this);
            getBaseView().btnDone.setOnClickListener(this);
            getBaseView().btnCancel.setOnClickListener(this);
            getBaseView().btnGotIt.setOnClickListener(this);
            getBaseView().btnCancelRd.setOnClickListener(this);
            getBaseView().btnOkRd.setOnClickListener(this);
            //Show contact number with country code
            if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                // The displayed number gets the country code of the build; the dial intent below
                // uses the bare number without it.
                getBaseView().tv_call_number.setText("+91 " + contactNumber);
            } else {
                getBaseView().tv_call_number.setText("+886 " + contactNumber);
            }
            // Opens the dialer prefilled with the number through ACTION_DIAL, so the user still
            // has to place the call.
            getBaseView().tv_call_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contactNumber, null));
                    getBaseView().startActivity(callIntent);
                }
            });
            //hit api
            hitApiForSlotAvailabilty(actionNameSlotAvailability);

    }

    /**
     * Single entry for both requests. Progress is shown first and hidden again in onCallback or
     * onError; with no network a toast is shown and nothing is sent.
     */
    private void hitApiForSlotAvailabilty(String action) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            L.d(TAG, "Start Hit Api For  Action Name: " + action);
            // Action names are compared case-insensitively; a name matching neither leaves the
            // progress indicator shown.
            if (action.equalsIgnoreCase(actionNameSlotAvailability)) {
                timeSlotPopUpModel.getAvailableSlot(action, this, scid);
            } else if (action.equalsIgnoreCase(actionNameManageAppointment)) {
                // The booking payload is built from the current screen state before sending; a
                // null result means it could not be built, so progress is hidden and nothing is
                // sent.
                JSONObject jsonObject = setJsonObjectForApi();
                if (jsonObject == null) {
                    getBaseView().showHideProgress(false);
                    return;
                }
                timeSlotPopUpModel.manageAppointment(this, action, scid, jsonObject);
            }
        } else {
            // Offline requests never show progress, so nothing needs hiding here.
            L.i(getClass(), "Network connection problem");
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the booking payload from the current screen state: the shown date, selectedTimeSlot,
     * duration from the last slot response and the ids from the intent. A JSONException or
     * ParseException is logged and null is returned. Runtime exceptions
     * from splitting the slot text are not caught here.
     */
    private JSONObject setJsonObjectForApi() {
        // Keys and value types here make up the booking request; openConsultPaymentPage forwards
        // the same object, so changes affect both paths.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pId", pId);
            jsonObject.put("desc", "");
            jsonObject.put("type", "S");
            jsonObject.put("date", Utilities.convertStringDateToDateFormateTwo(getBaseView().txtDatComp.getText().toString()));
            // Indian builds expect slots such as "02:30 PM", parsed in English and reformatted as
            // "14:30".
            if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                //Convert this time into 24 hour format
                java.text.DateFormat dateFormat = new java.text.SimpleDateFormat("HH:mm");
                Date d = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(selectedTimeSlot);
                String display = dateFormat.format(d);
                jsonObject.put("time", display);
            } else {
                // Other builds split the slot text on a space into the time and a marker, e.g.
                // "09:15" and the marker; the two markers checked are mapped to "am" or "pm" for
                // get24HourTimeZone.
                StringTokenizer str = new StringTokenizer(selectedTimeSlot, " ");
                String ksTime = str.nextToken();
                String ksHHAMPM = str.nextToken();
                L.d(TAG, "Time Formate : 12" + ksTime);
                L.d(TAG, "Time Formate : AmPm" + ksHHAMPM);
                if (ksHHAMPM.contains("早上")) {
                    ksHHAMPM = "am";
                } else if (ksHHAMPM.contains("下午")) {
                    ksHHAMPM = "pm";
                }
                // The shown date and the 12-hour time are joined and parsed with the display
                // pattern plus hh:mm; reformatting with the same pattern pads the hour to two
                // digits, e.g. "9:15" becomes "09:15", matching the keys get24HourTimeZone
                // expects.
                String str_date = getBaseView().txtDatComp.getText().toString() + " " + ksTime;
                String dataFormate = "MM月 dd日, yyyy hh:mm";
                DateFormat inputFormat = new SimpleDateFormat(dataFormate);
                Date date = inputFormat.parse(str_date);
                String outputDateStr = inputFormat.format(date);
                System.out.println(outputDateStr); // Prints the date in the output format
                // The reformatted text has the month, day, year and time as space-separated
                // tokens, so the fourth token is the padded time.
                StringTokenizer strDate = new StringTokenizer(outputDateStr, " ");
                // skip month, day and year
                strDate.nextToken();
                strDate.nextToken();
                strDate.nextToken();
                String strtime = strDate.nextToken();
                StringTokenizer strHours = new StringTokenizer(strtime, ":");
                String strhour = strHours.nextToken();
                String strminte = strHours.nextToken();

                // Produces an unpadded 24-hour time such as "21:15", or "0" when the hour and
                // marker match no case.
                String formate24Hour = get24HourTimeZone(ksHHAMPM, strhour, strminte);
                L.d(TAG, "Time Formate : 24" + formate24Hour);
                jsonObject.put("time", formate24Hour);
            }
            // duration is 0 until a slot reply has been received.
            jsonObject.put("duration", duration);
            // A stored "ascid" takes precedence over the clinic id as bId.
            String ascid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ascid", "");
            if (ascid != null && !ascid.isEmpty()) {
                jsonObject.put("bId", ascid);
            } else {
                jsonObject.put("bId", scid);
            }

            if (uID == 0) {
                jsonObject.put("uId", "");
            } else {
                jsonObject.put("uId", uID);
            }
            // Integer.parseInt throws NumberFormatException for a stored doctor id that is not a
            // number; that exception is not caught here.
            jsonObject.put("eId", Integer.parseInt(timeSlotPopUpModel.mdoctorId.get()));
            // Rescheduling from the appointment lists keeps the existing id and the intent's
            // onlineConsult value; new bookings send id 0 with onlineConsult "0" for offline and
            // "1" otherwise.
            if (clickFrom != null && (clickFrom.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_all_appointments))
                    || clickFrom.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_change_appointments)))) {
                jsonObject.put("id", id);
                jsonObject.put("onlineConsult", onlineConsult);
            } else {
                jsonObject.put("id", 0);
                if (clickFrom != null && clickFrom.equalsIgnoreCase("OfflineAppointment")) {
                    jsonObject.put("onlineConsult", "0");
                } else {
                    jsonObject.put("onlineConsult", "1");
                }
            }
            jsonObject.put("dT", "Android");
            jsonObject.put("bType", "A");
            // Sends the device's time-zone ID, such as a region/city name, so the time is read in
            // the user's zone.
            jsonObject.put("tZ", TimeZone.getDefault().getID());
        } catch (JSONException | ParseException e) {
            L.i(getClass(), e.getMessage());
            e.printStackTrace();
            // Returning null lets both callers stop instead of sending a partial payload.
            return null;
        }
        return jsonObject;
    }

    /**
     * Maps a two-digit 12-hour hour plus an "am"/"pm" marker (case-insensitive) to a 24-hour time.
     * For example "12","am","30" gives "0:30", "01","pm","05" gives "13:05" and "12","pm","00"
     * gives "12:00". Hours below ten come back without a leading zero.
     */
    private String get24HourTimeZone(String ksHHAMPM, String strhour, String strminte) {
        String time;

        if (strhour.equals("12") && ksHHAMPM.equalsIgnoreCase("am")) {
            time = "0" + ":" + strminte;

        } else if (strhour.equals("01") && ksHHAMPM.equalsIgnoreCase("am")) {
            time = "1" + ":" + strminte;

        } else if (strhour.equals("02") && ksHHAMPM.equalsIgnoreCase("am")) {
            time = "2" + ":" + strminte;

        } else if (strhour.equals("03") && ksHHAMPM.equalsIgnoreCase("am")) {
            time = "3" + ":" + strminte;

        } else if (strhour.equals("04") && ksHHAMPM.equalsIgnoreCase("am")) {
            time = "4" + ":" + strminte;
        } else if (strhour.equals("05") && ksHHAMPM.equalsIgnoreCase("am")) {
            time = "5" + ":" + strminte;

        } else if (strhour.equals("06") && ksHHAMPM.equalsIgnoreCase("am")) {
            time = "6" + ":" + strminte;

        } else if (strhour.equals("07") && ksHHAMPM.equalsIgnoreCase("am")) {
            time = "7" + ":" + strminte;

        } else if (strhour.equals("08") && ksHHAMPM.equalsIgnoreCase("am")) {
            time = "8" + ":" + strminte;

        } else if (strhour.equals("09") && ksHHAMPM.equalsIgnoreCase("am")) {
            time = "9" + ":" + strminte;

        } else if (strhour.equals("10") && ksHHAMPM.equalsIgnoreCase("am")) {
            time = "10" + ":" + strminte;

        } else if (strhour.equals("11") && ksHHAMPM.equalsIgnoreCase("am")) {
            time = "11" + ":" + strminte;

        } else if (strhour.equals("12") && ksHHAMPM.equalsIgnoreCase("pm")) {
            time = "12" + ":" + strminte;

        } else if (strhour.equals("01") && ksHHAMPM.equalsIgnoreCase("pm")) {
            time = "13" + ":" + strminte;

        } else if (strhour.equals("02") && ksHHAMPM.equalsIgnoreCase("pm")) {
            time = "14" + ":" + strminte;

        } else if (strhour.equals("03") && ksHHAMPM.equalsIgnoreCase("pm")) {
            time = "15" + ":" + strminte;

        } else if (strhour.equals("04") && ksHHAMPM.equalsIgnoreCase("pm")) {
            time = "16" + ":" + strminte;

        } else if (strhour.equals("05") && ksHHAMPM.equalsIgnoreCase("pm")) {
            time = "17" + ":" + strminte;

        } else if (strhour.equals("06") && ksHHAMPM.equalsIgnoreCase("pm")) {
            time = "18" + ":" + strminte;

        } else if (strhour.equals("07") && ksHHAMPM.equalsIgnoreCase("pm")) {
            time = "19" + ":" + strminte;

        } else if (strhour.equals("08") && ksHHAMPM.equalsIgnoreCase("pm")) {
            time = "20" + ":" + strminte;

        } else if (strhour.equals("09") && ksHHAMPM.equalsIgnoreCase("pm")) {
            time = "21" + ":" + strminte;

        } else if (strhour.equals("10") && ksHHAMPM.equalsIgnoreCase("pm")) {
            time = "22" + ":" + strminte;

        } else if (strhour.equals("11") && ksHHAMPM.equalsIgnoreCase("pm")) {
            time = "23" + ":" + strminte;

        } else {
            // An unpadded hour such as "9" or an unknown marker falls through to plain "0",
            // without minutes.
            time = "0";
        }
        return time;
    }

    /**
     * Builds one hour group as a vertical block: a header like "9 AM" taken from the first slot,
     * then a three-column grid of the group's slots. The block is appended to the container
     * matching the shift name, so repeated calls stack groups in slot order.
     */
    private void setDynamicUiForAccordingData(List<CustomTimeSlotModel> slots, Availibilty availibilty) {
        //time and duration textview
        LinearLayout linearLayoutMain = new LinearLayout(getBaseView());
        linearLayoutMain.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, and setTextSize takes scaled pixels, so the header size follows
        // the user's font scale.
        layoutParams.setMargins(20, 20, 20, 20);
        linearLayoutMain.setLayoutParams(layoutParams);
        TextView txtTime = new TextView(getBaseView());
        txtTime.setTextSize(9);
        txtTime.setTextColor(Color.parseColor("#404040"));
        Utilities.setFontStyleInText(getBaseView(), txtTime, "swiss_round");
        RecyclerView recyclerView = new RecyclerView(getBaseView());
        // Nested scrolling is off so the grid lays out at full height inside the pop-up's scroll
        // view instead of scrolling on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(getBaseView(), 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // An empty group gets no adapter or header text; checkSlots only passes non-empty groups.
        if (slots != null && !slots.isEmpty()) {
            txtTime.setText(getTimeCorrectFormate(slots.get(0).getTimeSlot()));
            timeSelectionAdapter = new TimeSelectionAdapter(getBaseView(), slots);
            recyclerView.setAdapter(timeSelectionAdapter);
        } else {
            L.d(TAG, "Slots :-" + slots);
        }
        linearLayoutMain.addView(txtTime);
        linearLayoutMain.addView(recyclerView);
        // Shift names are matched against localized strings; a shift matching none of the three is
        // not attached and its block never appears.
        if (availibilty.getShift().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_morning))) {
            getBaseView().txtMorningDur.setText(availibilty.getDurationFrom() + " - " + availibilty.getDurationTo());
            getBaseView().llMorningTime.addView(linearLayoutMain);
        } else if (availibilty.getShift().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_afternoon))) {
            getBaseView().txtAfternoonDur.setText(availibilty.getDurationFrom() + " - " + availibilty.getDurationTo());
            getBaseView().llAfternoonTime.addView(linearLayoutMain);
        } else if (availibilty.getShift().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_Evening))) {
            getBaseView().txtEveningDur.setText(availibilty.getDurationFrom() + " - " + availibilty.getDurationTo());
            getBaseView().llEveningTime.addView(linearLayoutMain);
        }
        //item recyclerview click
        timeSelectionAdapter.setOnItemClickListener(new TimeSelectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, CustomTimeSlotModel item) {
                // pos indexes this group's own list, not the whole day. The tap stores the slot
                // text, clears every grid, then rebuilds all of them from the kept availibiltyList
                // so only the new pick is marked.
                selectedTimeSlot = slots.get(pos).getTimeSlot();
                refreshData();
                checkSlots(availibiltyList);
            }
        });
    }

    /**
     * Turns a slot such as "09:00 AM" into the header "9 AM": text before the colon loses its
     * leading zeros, then the minutes are skipped and the marker kept. A slot without a colon or
     * space throws NoSuchElementException.
     */
    private String getTimeCorrectFormate(String time) {
        StringTokenizer stringTokenizer = new StringTokenizer(time, ":");
        String firstToken = stringTokenizer.nextToken();
        // The lookahead keeps one zero when the hour is all zeros, so "00" becomes "0" rather than
        // empty.
        firstToken = firstToken.replaceAll("^0+(?!$)", "");
        String afterSecondTokeniser = stringTokenizer.nextToken();
        StringTokenizer stringTokenizerThree = new StringTokenizer(afterSecondTokeniser, " ");
        // skip the minutes
        stringTokenizerThree.nextToken();
        String fourthToken = stringTokenizerThree.nextToken();
        return firstToken + " " + fourthToken;
    }

    /**
     * Dispatches replies by action name. Each branch hides progress first and catches any
     * exception, including a wrong object type, logging it so the pop-up stays open.
     */
    @Override
    public void onCallback(String action, Object object) {
        if (action.equalsIgnoreCase(actionNameSlotAvailability)) {
            try {
                getBaseView().showHideProgress(false);
                AvailableSlotModel availableSlotModel = (AvailableSlotModel) object;
                // success is compared as the text "true"; anything else, including a missing
                // value, takes the no-slot branch.
                if (availableSlotModel != null && availableSlotModel.getSuccess() != null && availableSlotModel.getSuccess().equalsIgnoreCase("true")) {
                    getBaseView().scrollTimeZone.setVisibility(View.VISIBLE);
                    getBaseView().llAllTimeSlot.setVisibility(View.VISIBLE);
                    getBaseView().txtEachTime.setVisibility(View.VISIBLE);
                    getBaseView().txtNoTimeSlot.setVisibility(View.GONE);
                    // availibiltyList and duration are replaced on each successful reply so later
                    // taps and the booking payload use the latest date's data.
                    Response response = availableSlotModel.getResponse();
                    availibiltyList = response.getAvailibilty();
                    duration = response.getDuration();
                    if (Constants.isIndian) {
                        getBaseView().txtEachTime.setText(duration + " " +getBaseView().getResources().getString(R.string.str_15_mins_each_time_slot));
                    } else {
                        getBaseView().txtEachTime.setText(getBaseView().getResources().getString(R.string.str_15_mins_each_time_slot_one) + duration  + getBaseView().getResources().getString(R.string.str_15_mins_each_time_slot_two));
                    }
                    // A successful reply with no shifts leaves the grid area visible but empty.
                    if (availibiltyList != null && !availibiltyList.isEmpty()) {
                        //for prepare the slots properly
                        checkSlots(availibiltyList);
                    } else {
                        L.d(TAG, "Availibilty :- " + availibiltyList);
                    }
                } else {
                    // The server's description replaces the grid area only when present; otherwise
                    // the screen stays as it was.
                    if (availableSlotModel != null && availableSlotModel.getResponse() != null) {
                        if (availableSlotModel.getResponse().getDescription() != null) {
                            getBaseView().scrollTimeZone.setVisibility(View.GONE);
                            getBaseView().llAllTimeSlot.setVisibility(View.GONE);
                            getBaseView().txtNoTimeSlot.setVisibility(View.VISIBLE);
                            getBaseView().txtEachTime.setVisibility(View.GONE);
                            getBaseView().txtNoTimeSlot.setText(availableSlotModel.getResponse().getDescription());
                        }
                    }
                    L.d(TAG, "DoctorAvailibiltyModel :- " + availableSlotModel + "Server Response :- " + availableSlotModel.getSuccess());
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.d(TAG, e.getMessage());
            }
        } else if (action.equalsIgnoreCase(actionNameManageAppointment)) {
            try {
                getBaseView().showHideProgress(false);
                SocialIdModel socialIdModel = (SocialIdModel) object;
                // The confirmation card appears only when the success reply carries a non-empty
                // description; it fades in and tilts flat over 300 ms, and its date and time are
                // filled from the screen.
                if (socialIdModel != null && socialIdModel.getSuccess() != null && socialIdModel.getSuccess().equalsIgnoreCase("true")) {
                    com.norsato.components.model.login.facebook.Response response = socialIdModel.getResponse();
                    if (response.getDescription() != null && !response.getDescription().isEmpty()) {
                        getBaseView().relMainOtherPatient.setVisibility(View.VISIBLE);
                        //set ui for card
                        ObjectAnimator mAnimatorDown = ObjectAnimator.ofFloat(getBaseView().mCardView, "alpha", 0f, 1f);
                        mAnimatorDown.setDuration(300);
                        mAnimatorDown.setInterpolator(new AccelerateDecelerateInterpolator());
                        mAnimatorDown.start();
                        ObjectAnimator mAnimatorrotationdown = ObjectAnimator.ofFloat(getBaseView().mCardView, "rotationX", 10.0f, 0.0f);
                        mAnimatorrotationdown.setDuration(300);
                        mAnimatorrotationdown.setInterpolator(new AccelerateDecelerateInterpolator());
                        mAnimatorrotationdown.start();
                        getBaseView().txtSelectDate.setText(getBaseView().txtDatComp.getText().toString());
                        getBaseView().txtSelectTime.setText(selectedTimeSlot);
                        getBaseView().txtSelectTime.setAllCaps(true);
                    } else {
                        L.d(TAG, "Description :- " + response.getDescription());
                    }
                } else {
                    // A failed booking shows the server's description in a dialog; the pop-up
                    // stays open so another slot can be tried.
                    Utilities.showDialog(getBaseView(), "Success", socialIdModel.getResponse().getDescription());
                    L.d(TAG, "SocialIdModel :- " + socialIdModel + "Server Response :- " + socialIdModel.getSuccess());
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.d(TAG, e.getMessage());
            }
        }
    }

    //Here we prepared the dynamic layout according to time slot
    private void checkSlots(List<Availibilty> availibiltyList) {
        // Groups each shift's slots by the hour before the colon and hands each group to
        // setDynamicUiForAccordingData. For example "09:00 AM", "09:15 AM", "10:00 AM" give two
        // grids, [09:00, 09:15] and [10:00]. Slots must arrive sorted by time, since only
        // neighbouring slots are compared, and each shift ends with slotsList empty.
        for (int i = 0; i < availibiltyList.size(); i++) {
            //get time slot from API
            availibiltyModel = availibiltyList.get(i);
            // Each shift starts with an empty slotsList, because the previous shift always flushed
            // on its last slot.
            List<String> slotsNew = availibiltyModel.getSlots();
            if (slotsNew != null && !slotsNew.isEmpty()) {
                for (int j = 0; j < slotsNew.size(); j++) {
                    //if list is empty
                    if (slotsList.size() == 0) {
                        // The first slot of a shift starts a group; each new cell is marked
                        // selected when it equals selectedTimeSlot, ignoring case.
                        CustomTimeSlotModel customTimeSlotModel = new CustomTimeSlotModel();
                        customTimeSlotModel.setTimeSlot(slotsNew.get(j));
                        customTimeSlotModel.setShift(availibiltyModel.getShift());
                        if (selectedTimeSlot != null && !selectedTimeSlot.isEmpty() && selectedTimeSlot.equalsIgnoreCase(slotsNew.get(j))) {
                            customTimeSlotModel.setSelect(true);
                        } else {
                            customTimeSlotModel.setSelect(false);
                        }
                        slotsList.add(customTimeSlotModel);
                        // A shift with a single slot is flushed at once, because no later
                        // iteration reaches the last-slot check.
                        if (slotsNew.size() == 1) {
                            // ArrayList.clone makes a shallow copy, so the grid keeps its cells
                            // when slotsList is cleared next.
                            slotsListTemp = (ArrayList<CustomTimeSlotModel>) ((ArrayList) slotsList).clone();
                            setDynamicUiForAccordingData(slotsListTemp, availibiltyModel);
                            slotsList.clear();
                        }
                    } else if (checkValueAlreadyContain(slotsNew.get(j), slotsList.get(0).getTimeSlot())) {
                        // Same hour as the group's first slot: the slot joins the group, and the
                        // group is flushed if this is the shift's last slot.
                        CustomTimeSlotModel customTimeSlotModel = new CustomTimeSlotModel();
                        customTimeSlotModel.setTimeSlot(slotsNew.get(j));
                        customTimeSlotModel.setShift(availibiltyModel.getShift());
                        if (selectedTimeSlot != null && !selectedTimeSlot.isEmpty() && selectedTimeSlot.equalsIgnoreCase(slotsNew.get(j))) {
                            customTimeSlotModel.setSelect(true);
                        } else {
                            customTimeSlotModel.setSelect(false);
                        }
                        slotsList.add(customTimeSlotModel);
                        if (j == slotsNew.size() - 1) {
                            slotsListTemp = (ArrayList<CustomTimeSlotModel>) ((ArrayList) slotsList).clone();
                            setDynamicUiForAccordingData(slotsListTemp, availibiltyModel);
                            slotsList.clear();
                        }
                    } else {
                        // Hour changed: the finished group is flushed first, then this slot starts
                        // the next group, and is flushed alone if it is the shift's last.
                        slotsListTemp = (ArrayList<CustomTimeSlotModel>) ((ArrayList) slotsList).clone();
                        setDynamicUiForAccordingData(slotsListTemp, availibiltyModel);
                        slotsList.clear();
                        CustomTimeSlotModel customTimeSlotModel = new CustomTimeSlotModel();
                        customTimeSlotModel.setTimeSlot(slotsNew.get(j));
                        customTimeSlotModel.setShift(availibiltyModel.getShift());
                        if (selectedTimeSlot != null && !selectedTimeSlot.isEmpty() && selectedTimeSlot.equalsIgnoreCase(slotsNew.get(j))) {
                            customTimeSlotModel.setSelect(true);
                        } else {
                            customTimeSlotModel.setSelect(false);
                        }
                        slotsList.add(customTimeSlotModel);
                        if (j == slotsNew.size() - 1) {
                            slotsListTemp = (ArrayList<CustomTimeSlotModel>) ((ArrayList) slotsList).clone();
                            setDynamicUiForAccordingData(slotsListTemp, availibiltyModel);
                            slotsList.clear();
                        }
                    }
                }
            } else {
                // A shift with no slots shows its "no slot" text in place of grids.
                showHideView(availibiltyModel);
            }
        }
    }

    /**
     * Writes the shift's time range and moves the matching "no slot" text view into that shift's
     * container. Shifts matching no localized name are ignored.
     */
    private void showHideView(Availibilty availibilty) {
        if (availibilty.getShift().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_morning))) {
            getBaseView().txtMorningDur.setText(availibilty.getDurationFrom() + " - " + availibilty.getDurationTo());
            getBaseView().txtMorningNoSlot.setVisibility(View.VISIBLE);
            // A view can have only one parent, and addView throws if it already has one, so it is
            // detached first; refreshData may already have removed it.
            if (getBaseView().txtMorningNoSlot.getParent() != null) {
                ((ViewGroup) getBaseView().txtMorningNoSlot.getParent()).removeView(getBaseView().txtMorningNoSlot);
            }
            getBaseView().llMorningTime.addView(getBaseView().txtMorningNoSlot);
        } else if (availibilty.getShift().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_afternoon))) {
            getBaseView().txtAfternoonDur.setText(availibilty.getDurationFrom() + " - " + availibilty.getDurationTo());
            getBaseView().txtAfternoonNoSlot.setVisibility(View.VISIBLE);
            if (getBaseView().txtAfternoonNoSlot.getParent() != null) {
                ((ViewGroup) getBaseView().txtAfternoonNoSlot.getParent()).removeView(getBaseView().txtAfternoonNoSlot);
            }
            getBaseView().llAfternoonTime.addView(getBaseView().txtAfternoonNoSlot);
        } else if (availibilty.getShift().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_Evening))) {
            getBaseView().txtEveningDur.setText(availibilty.getDurationFrom() + " - " + availibilty.getDurationTo());
            getBaseView().txtEveningNoSlot.setVisibility(View.VISIBLE);
            if (getBaseView().txtEveningNoSlot.getParent() != null) {
                ((ViewGroup) getBaseView().txtEveningNoSlot.getParent()).removeView(getBaseView().txtEveningNoSlot);
            }
            getBaseView().llEveningTime.addView(getBaseView().txtEveningNoSlot);
        }
    }

    //checks whether both times have the same hour part
    private boolean checkValueAlreadyContain(String timeValOne, String timeValTwo) {
        // Compares the text before the first colon, ignoring case: "09:00 AM" and "09:45 AM"
        // match, "09:45 AM" and "10:00 AM" do not.
        boolean status;
        StringTokenizer tokenizerOne = new StringTokenizer(timeValOne, ":");
        String firstToken = tokenizerOne.nextToken();

        StringTokenizer tokenizerSecond = new StringTokenizer(timeValTwo, ":");
        String secondToken = tokenizerSecond.nextToken();

        if (firstToken.equalsIgnoreCase(secondToken)) {
            status = true;
        } else {
            status = false;
        }
        return status;
    }

    /**
     * Network failure for either request: the error is logged and only the progress indicator is
     * hidden; no message is shown to the user.
     */
    @Override
    public void onError(String error) {

        L.d(TAG, error);
        // The view may be gone if the pop-up closed before the reply arrived.
        if (getBaseView() != null) {
            getBaseView().showHideProgress(false);
        } else {
            L.d(TAG, "getBaseView:--->" + String.valueOf(getBaseView()));
        }
    }

    /**
     * Handles the pop-up buttons and date arrows by view id; the call number has its own listener
     * in onCreatePresenter.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                // Posts a bare true on the event bus for subscribers before closing.
                EventBus.getDefault().post(true);
                getBaseView().finish();
                break;
            case R.id.leftDateComp:
                // Changing the day drops the pick, because the previous selection belongs to
                // another date's slots.
                selectedTimeSlot = "";
                // refreshData is skipped until a grid exists, since it notifies the adapter; then
                // the shift containers keep their old content.
                if (slotsList != null && slotsListTemp != null) {
                    if (timeSelectionAdapter != null) {
                        refreshData();
                    }
                }
                setandGetDataForDatesInClicks(toDateInMili, "Left");
                break;

            case R.id.rightDateComp:
                selectedTimeSlot = "";
                if (slotsList != null && slotsListTemp != null) {
                    if (timeSelectionAdapter != null) {
                        refreshData();
                    }
                }
                setandGetDataForDatesInClicks(toDateInMili, "Right");
                break;
            case R.id.btnDone:
                // Done requires a pick; an empty or null selection only shows a toast.
                if (selectedTimeSlot != null && !selectedTimeSlot.isEmpty()) {
                    if (clickFrom != null && clickFrom.equalsIgnoreCase("OnlineAppointment")) {
                        String clinicType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicType", "");
                        // Indian online bookings go straight to the payment page; other builds go
                        // there directly only for clinic type "0" and otherwise show the agreement
                        // card first.
                        if (Constants.isIndian){
                            openConsultPaymentPage();
                            return;
                        }
                        if (clinicType != null && clinicType.equalsIgnoreCase("0")) {
                            openConsultPaymentPage();
                        } else {
                            // Shows the agreement card (the HTML loaded in onCreatePresenter) with
                            // the same 300 ms fade and tilt as the confirmation card; its two
                            // buttons decide the next screen.
                            getBaseView().relMainRd.setVisibility(View.VISIBLE);
                            //set ui for card
                            ObjectAnimator mAnimatorDown = ObjectAnimator.ofFloat(getBaseView().mCardViewRd, "alpha", 0f, 1f);
                            mAnimatorDown.setDuration(300);
                            mAnimatorDown.setInterpolator(new AccelerateDecelerateInterpolator());
                            mAnimatorDown.start();
                            ObjectAnimator mAnimatorrotationdown = ObjectAnimator.ofFloat(getBaseView().mCardViewRd, "rotationX", 10.0f, 0.0f);
                            mAnimatorrotationdown.setDuration(300);
                            mAnimatorrotationdown.setInterpolator(new AccelerateDecelerateInterpolator());
                            mAnimatorrotationdown.start();
                        }
                    } else {
                        // Offline and list-based bookings are sent to the server here; the reply
                        // shows the confirmation card whose Got It button closes the pop-up.
                        hitApiForSlotAvailabilty(actionNameManageAppointment);
                    }
                } else {
                    Toast.makeText(getBaseView(), R.string.str_plz_select_time_slot, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnGotIt:
                // Both appointment-list sources post an AllApointModel with the new date, time and
                // the intent's click position, so the list can update that row; online and offline
                // sources open ConsultDetailActivity instead.
                if (clickFrom != null && clickFrom.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_all_appointments))) {
                    AllApointModel allApointModel = new AllApointModel();
                    allApointModel.setDate(Utilities.convertStringDateToDateFormateTwo(getBaseView().txtDatComp.getText().toString()));
                    allApointModel.setTime(selectedTimeSlot);
                    allApointModel.setPosition(getBaseView().getIntent().getIntExtra("clickposition", 0));
                    EventBus.getDefault().post(allApointModel);
                } else if (clickFrom != null && clickFrom.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_change_appointments))) {
                    AllApointModel allApointModel = new AllApointModel();
                    allApointModel.setDate(Utilities.convertStringDateToDateFormateTwo(getBaseView().txtDatComp.getText().toString()));
                    allApointModel.setTime(selectedTimeSlot);
                    allApointModel.setPosition(getBaseView().getIntent().getIntExtra("clickposition", 0));
                    EventBus.getDefault().post(allApointModel);
                } else if (clickFrom != null && clickFrom.equalsIgnoreCase("OfflineAppointment")) {
                    Intent intent = new Intent(getBaseView(), ConsultDetailActivity.class);
                    intent.putExtra("clickFrom", "OfflineAppointment");
                    getBaseView().startActivity(intent);
                } else if (clickFrom != null && clickFrom.equalsIgnoreCase("OnlineAppointment")) {
                    Intent intent = new Intent(getBaseView(), ConsultDetailActivity.class);
                    intent.putExtra("clickFrom", "OnlineAppointment");
                    getBaseView().startActivity(intent);
                }
                // Got It always closes the pop-up, whatever clickFrom holds.
                getBaseView().finish();
                break;
            case R.id.btnCancelRd:
                getBaseView().relMainRd.setVisibility(View.GONE);
                // Declining the agreement continues as an offline consultation; the pop-up is not
                // closed here.
                Intent intent = new Intent(getBaseView(), ConsultDetailActivity.class);
                intent.putExtra("clickFrom", "OfflineAppointment");
                getBaseView().startActivity(intent);
                break;

            case R.id.btnOkRd:
                getBaseView().relMainRd.setVisibility(View.GONE);
                // Accepting the agreement continues to the online payment page with the booking
                // payload.
                openConsultPaymentPage();
                break;
        }
    }

    /**
     * Sends no request; the payload goes to ConsultDetailActivity as a JSON string extra, and if
     * it cannot be built nothing opens.
     */
    private void openConsultPaymentPage() {
        JSONObject jsonObject = setJsonObjectForApi();
        if (jsonObject == null) {
            return;
        }
        Intent intent = new Intent(getBaseView(), ConsultDetailActivity.class);
        intent.putExtra("clickFrom", "OnlineAppointment");
        // Extra keys "clickFrom" and "object" are what the receiving screen reads to tell online
        // from offline flows.
        intent.putExtra("object", jsonObject.toString());
        getBaseView().startActivity(intent);
    }

    /**
     * Clears the buffers and removes every block from the three shift containers, including any
     * no-slot text, before a rebuild. Only the latest grid's adapter is notified, since the older
     * grids are removed anyway.
     */
    private void refreshData() {
        slotsList.clear();
        slotsListTemp.clear();
        timeSelectionAdapter.notifyDataSetChanged();
        getBaseView().llMorningTime.removeAllViews();
        getBaseView().llAfternoonTime.removeAllViews();
        getBaseView().llEveningTime.removeAllViews();
        getBaseView().llMorningTime.invalidate();
        getBaseView().llAfternoonTime.invalidate();
        getBaseView().llEveningTime.invalidate();
    }

    /**
     * Moves the shown date one day from dateInMillis ("Left" goes back, any other value forward),
     * updates the labels and arrow states, then fetches slots for the new date. Pick state must be
     * cleared by the caller beforehand.
     */
    private void setandGetDataForDatesInClicks(long dateInMillis, String direction) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.DDMMMCOMMAYYYY_FORMATE);
        SimpleDateFormat formatYyyyMmDd = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillis);
        if (direction.equalsIgnoreCase("Left")) {
            calendar.add(Calendar.DATE, -1);
        } else {
            calendar.add(Calendar.DATE, +1);
        }
        //first date ready
        toDateInMili = calendar.getTimeInMillis();
        // toDateInMili keeps the new day, so repeated clicks step from the last shown date rather
        // than from the intent's date.
        fromDate = formatYyyyMmDd.format(toDateInMili);
        fromDateddMMM = simpleDateFormat.format(toDateInMili);
        // The model gets yyyy-MM-dd while the label gets the display format; the label is then
        // compared with currentDate.
        timeSlotPopUpModel.mfromDate.set(fromDate);
        getBaseView().txtDatComp.setText(fromDateddMMM);
        String forDay = Utilities.shortcurrentDay(calendar.get(Calendar.DAY_OF_WEEK));
        if (Constants.isIndian) {
            getBaseView().txtWeek.setText(forDay);
        } else {
            getBaseView().txtWeek.setText("(" + forDay + ") ");
        }
        // The previous-day arrow is disabled only when stepping left lands on today; stepping
        // right always enables it again.
        if (direction.equalsIgnoreCase("Left") && currentDate.equalsIgnoreCase(getBaseView().txtDatComp.getText().toString())) {
            getBaseView().leftDateComp.setColorFilter(ContextCompat.getColor(getBaseView(), R.color.day_month_week_bg_color_new));
            getBaseView().leftDateComp.setEnabled(false);
        } else {
            getBaseView().leftDateComp.setColorFilter(ContextCompat.getColor(getBaseView(), R.color.color_pink));
            getBaseView().leftDateComp.setEnabled(true);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The next-day arrow is disabled once the new date reaches or passes endDate; a parse
            // failure is logged and leaves the arrow as it was.
            if (sdf.parse(fromDate).equals(sdf.parse(endDate)) || sdf.parse(fromDate).after(sdf.parse(endDate))) {
                getBaseView().rightDateComp.setColorFilter(ContextCompat.getColor(getBaseView(), R.color.day_month_week_bg_color_new));
                getBaseView().rightDateComp.setEnabled(false);
            } else {
                getBaseView().rightDateComp.setColorFilter(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                getBaseView().rightDateComp.setEnabled(true);
            }

        } catch (ParseException e) {
            e.printStackTrace();

        }
        // The new date's reply rebuilds the grids through onCallback and checkSlots.
        hitApiForSlotAvailabilty(actionNameSlotAvailability);
    }
}
