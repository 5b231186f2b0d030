/*
 * Drives a doctor's weekly appointment screen. It builds a seven-day strip for the week around a
 * chosen date, requests the time slots of the selected day for the selected clinic and doctor, and
 * renders them. Dialogs let the doctor book a free slot, open a patient's record, cancel an
 * appointment or postpone the day's appointments. Every request issued here goes through
 * mAllContactsFragmentModel with this presenter as callback and a string tag, and onCallback
 * dispatches on that tag to update the view, chain the next request or refresh the slots. The
 * selected date, clinic position, list scroll offset and whether the clinic list was loaded live
 * in static DoctorActivity fields, so they outlive a recreated presenter.
 */
package com.norsato.features.doctor.appointment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.diagnoseinfo.DiagnoseInfoModel;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.ContactsDetailsActivity;
import com.norsato.doctor.DoctorActivity;
import com.norsato.doctor.model.AllContactsFragmentModel;
import com.norsato.doctor.model.cliniclisting.ClinicListing;
import com.norsato.doctor.model.cliniclisting.ClinicListingResponse;
import com.norsato.doctor.model.newlist.PatientProfile;
import com.norsato.doctor.model.newlist.PatientProfileModel;
import com.norsato.doctor.model.prioritylistmodel.PatientListPriority;
import com.norsato.features.doctor.appointment.model.Appoint;
import com.norsato.features.doctor.appointment.model.AppointmentConstultModel;
import com.norsato.features.doctor.appointment.model.AppointmentModel;
import com.norsato.features.doctor.appointment.model.Datum;
import com.norsato.features.doctor.appointment.model.DoctorAppointTimeModel;
import com.norsato.features.doctor.appointment.model.PurposeResModel;
import com.norsato.features.doctor.appointment.model.Response;
import com.norsato.features.doctor.appointment.model.UsersNameModel;
import com.norsato.features.medical.MedicalRecord;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiCallback so the model reports each response to onCallback, and failures to the
 * onError overloads, tagged with the string given when the request was made.
 */
public class DoctorAppointmentFragmentPresenter extends BasePresenter<DoctorAppointmentFragmentPresenter, DoctorAppointmentFragment> implements ApiCallback {
  /**
   * Issues every server request made here. It is never assigned in this class, so it must already
   * be set when onCreatePresenter makes the first request.
   */
  @Model
  private AllContactsFragmentModel mAllContactsFragmentModel;
  /**
   * currentDateOfMonth is the date the screen opened on, either today or the date restored from
   * DoctorActivity. firstDateOfWeek and lastDateOfWeek are the Monday and the seventh day of the
   * strip now shown, and they anchor the arrow buttons. selectedDateOfMonth is the highlighted day
   * whose slots are fetched.
   */
  private Date currentDateOfMonth, firstDateOfWeek, lastDateOfWeek, selectedDateOfMonth;
  /**
   * Adapter position of the highlighted day in the strip. It is reset on every rebuild and stays
   * null when the shown week does not contain selectedDateOfMonth.
   */
  private Integer selectedDayPos = null;
  /**
   * True until the first strip is built. That build adopts currentDateOfMonth as the selection, so
   * the first slot request has a date to format.
   */
  private Boolean isFirstOpen = true;
  private AppointDateSelectionAdapter dateSelectionAdapter;
  /**
   * Epoch milliseconds chosen as the postpone window's start and end. While a value is zero, the
   * time picker opens at the current time instead.
   */
  private long alarmStartTimeInMiliSecond, alarmEndTimeInMiliSecond;
  private AlertDialog alertDialog, confrimAlertDialog, createAppointmentDialog, cancelProfileDialog;
  private QuickAction quickAction;
  private TextView timer_edit, timer_edit_end;
  private String selectedClinicID = null, selectedDoctorID = null;
  /**
   * Postpone length in hours as picked in the spinner, such as "1.5". "0.0" is both the reset
   * value and the unselected hint, and the postpone dialog refuses to continue while it holds that
   * value.
   */
  private String scid, email, posponeInHoursTime = "0.0";
  private AppointmentConstultModel appointmentConstultModel;
  /**
   * Text fields of the booking dialog, replaced each time that dialog is built. Search callbacks
   * fill their drop-downs only while the dialog is showing.
   */
  private AutoCompleteTextView name_spinner, phone_edittext;
  /**
   * Set for one second after a search suggestion is picked, so the text changes made by filling
   * the fields neither start a new search nor clear searchUser.
   */
  private boolean isEditing = false;
  /**
   * User picked from a search drop-down. Its numeric id becomes uId in the booking request, and it
   * is reset to null whenever the user types or the booking dialog closes.
   */
  private Response searchUser = null;
  /**
   * Appointment last submitted in the cancel-or-profile dialog. The cancel event handler and the
   * cancel result message both read it.
   */
  private Appoint appoint;

  /**
   * Single handler shared by both booking search fields, so a keystroke in either field cancels a
   * search still pending from the other.
   */
  private Handler textSearchHandler = new Handler();

  @Override
  protected void onCreatePresenter(Bundle savedState) {
    super.onCreatePresenter(savedState);

    BaseActivity.baseActivity = (DoctorActivity) getBaseView().getActivity();

    if (getBaseView() != null) {
      Utilities.setFontStyleInText((DoctorActivity) getBaseView().getActivity(), getBaseView().toolbar_text_t, "swiss_round");
      Utilities.setFontStyleInText((DoctorActivity) getBaseView().getActivity(), getBaseView().dateStr, "swiss_round");
      Utilities.setFontStyleInText((DoctorActivity) getBaseView().getActivity(), getBaseView().postponeStr, "swiss_round");
      getBaseView().toolbar_text_t.setText(R.string.your_appo_table);
    }

    ((DoctorActivity) getBaseView().getActivity()).hideToolBar();
    scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
    // An empty stored scid falls back to "1". The clinic and doctor ids below fall back to scid
    // and USER_ID when nothing is stored under their own keys.
    if (scid.equalsIgnoreCase("")) scid = "1";
    String userID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
    selectedClinicID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("Doctor_clinic_id", scid);
    selectedDoctorID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("Doctor_clinic_docid", userID);
    email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", "");
    quickAction = new QuickAction(getBaseView().getContext(), 1, "Filter");

    // Seven columns, one for each day that getWeekDays produces.
    GridLayoutManager layoutManager = new GridLayoutManager(getBaseView().getContext(), 7);
    getBaseView().appWeekDaysView.setLayoutManager(layoutManager);
    getBaseView().appWeekDaysView.setItemAnimator(new DefaultItemAnimator());
    getBaseView().appWeekDaysView.setHasFixedSize(true);

    LinearLayoutManager timeSlotsLayoutManager = new LinearLayoutManager(getBaseView().getContext(), LinearLayoutManager.VERTICAL, false);
    getBaseView().recyclerview.setLayoutManager(timeSlotsLayoutManager);
    getBaseView().recyclerview.setItemAnimator(new DefaultItemAnimator());
    getBaseView().recyclerview.setHasFixedSize(true);

    // Saves the list's scroll offset each time scrolling stops, so a later refresh in onCallback
    // can scroll back to the same place.
    getBaseView().recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          DoctorActivity.recyclerTimePosActivity = getBaseView().recyclerview.computeVerticalScrollOffset();
        }
      }
    });


    getBaseView().post_pone_lay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showDialog();
      }
    });

    // Starts from the date saved in DoctorActivity if one exists, so returning to the screen keeps
    // the last chosen day. Otherwise it starts from now, including the current time of day.
    Calendar calendar = Calendar.getInstance();
    if (DoctorActivity.selectedDateOfMonthActivity != null) calendar.setTime(DoctorActivity.selectedDateOfMonthActivity);
    currentDateOfMonth = calendar.getTime();

    // lastDateOfWeek is the seventh day of the strip, so adding one day reaches the next week's
    // Monday. Changing weeks neither moves the selection nor fetches slots; the highlight just
    // disappears while the selected day is outside the shown week.
    getBaseView().appoRightBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(lastDateOfWeek);
        cl.add(Calendar.DATE, 1);
        getWeekDays(cl.getTime());
      }
    });

    // Two days before the strip's Monday is the previous Saturday, which getWeekDays maps to the
    // Monday of that week. The strip therefore moves back exactly seven days, whether the locale's
    // week starts on Sunday or on Monday.
    getBaseView().appoLeftBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(firstDateOfWeek);
        cl.add(Calendar.DATE, -2);
        getWeekDays(cl.getTime());
      }
    });

    getBaseView().dateStr.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openDatePicker();
      }
    });

    getBaseView().relDropDown.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (quickAction != null) {
          quickAction.show(getBaseView().relDropDown);
        }
      }
    });

    // Built before the first request because this first build is where selectedDateOfMonth gets
    // its value, and fetchTimeSlotData formats that date.
    getWeekDays(currentDateOfMonth);

    // The progress indicator is shown here and hidden by the TimeSlotsAction branch of onCallback,
    // or by fetchTimeSlotData itself when the network check fails there.
    if (NetworkManager.getInstance() != null && NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
      if (getBaseView() != null && getBaseView().getActivity() != null)
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
      fetchTimeSlotData(selectedDateOfMonth);
    } else {
      Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * Opens a date picker on the selected day. A pick becomes the new selection, is saved in
   * DoctorActivity, rebuilds the strip around it and requests its slots.
   */
  private void openDatePicker() {
    Calendar currentCalendar = Calendar.getInstance();
    currentCalendar.setTime(selectedDateOfMonth);

    int mYear = currentCalendar.get(Calendar.YEAR);
    int mMonth = currentCalendar.get(Calendar.MONTH);
    int mDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

    DatePickerDialog dpd = new DatePickerDialog(getBaseView().getContext(), (view, year, monthOfYear, dayOfMonth) -> {
      // Only year, month and day are replaced, so the previous selection's time of day carries
      // over. The Date.equals matching in getWeekDays depends on days sharing that time.
      currentCalendar.set(year, monthOfYear, dayOfMonth);
      selectedDateOfMonth = currentCalendar.getTime();
      DoctorActivity.selectedDateOfMonthActivity = selectedDateOfMonth;
      getWeekDays(currentCalendar.getTime());
      fetchTimeSlotData(selectedDateOfMonth);
    }, mYear, mMonth, mDay);
    dpd.show();
  }

  private void showMonthYearPicker() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
    builder.setTitle("Select Month & Year");

    LayoutInflater inflater = getBaseView().getLayoutInflater();
    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_month_year_picker, null);

    NumberPicker monthPicker = layout.findViewById(R.id.monthPicker);
    NumberPicker yearPicker = layout.findViewById(R.id.yearPicker);

    setNumberPickerTextColor(monthPicker, getBaseView().getResources().getColor(R.color.new_app_blue_color));
    setNumberPickerTextColor(yearPicker, getBaseView().getResources().getColor(R.color.new_app_blue_color));

    String[] months = {
        "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"
    };

    monthPicker.setMinValue(0);
    monthPicker.setMaxValue(11);
    monthPicker.setDisplayedValues(months);
    monthPicker.setValue(Calendar.getInstance().get(Calendar.MONTH));

    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    yearPicker.setMinValue(currentYear - 50); // Allow 50 years back
    yearPicker.setMaxValue(currentYear + 50);
    yearPicker.setValue(currentYear);

    builder.setView(layout);

    builder.setPositiveButton("OK", (dialog, which) -> {
      int selectedMonth = monthPicker.getValue();
      int selectedYear = yearPicker.getValue();
      String selectedMonthName = months[selectedMonth];
      getWeekDays(currentDateOfMonth);

    });

    builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

    AlertDialog dialog = builder.create();
    dialog.show();
  }

  private void setNumberPickerTextColor(NumberPicker np, int color) {
    try {
      Field selectorWheelPaintField = np.getClass().getDeclaredField("mTextColor");
      selectorWheelPaintField.setAccessible(true);
      selectorWheelPaintField.set(np, color);
      np.invalidate();
    } catch (NoSuchFieldException | IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  /**
   * Compares two dates by year, month and day in the default time zone, ignoring the time of day;
   * 08:00 and 23:59 of the same day give true.
   */
  private boolean isSameDay(Date date1, Date date2) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    String date1Str = sdf.format(date1);
    String date2Str = sdf.format(date2);
    return date1Str.equals(date2Str);
  }

  /**
   * Offers postponing only when the date is today; on any other day the button is disabled and
   * dimmed to 40% opacity. It then requests that day's slots for the selected clinic and doctor
   * under the tag TimeSlotsAction.
   */
  private void fetchTimeSlotData(Date date) {
    Date today = Calendar.getInstance().getTime();
    if (isSameDay(today, date)) {
      getBaseView().post_pone_lay.setEnabled(true);
      getBaseView().post_pone_lay.setAlpha(1);
    } else {
      getBaseView().post_pone_lay.setEnabled(false);
      getBaseView().post_pone_lay.setAlpha(0.4f);
    }

    if (NetworkManager.getInstance() != null && NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
      SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      String formattedDate = s.format(date.getTime());
      // The date goes out as yyyy-MM-dd. selectedDoctorID must be a decimal integer, or
      // Integer.valueOf throws NumberFormatException before the request is made.
      mAllContactsFragmentModel.getDoctorAppointmentByDate("TimeSlotsAction", this, scid, email, selectedClinicID, formattedDate, Integer.valueOf(selectedDoctorID));
    } else {
      Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
      // Hides any progress the caller showed before calling, since no callback will arrive to hide
      // it.
      if (getBaseView().getActivity() != null)
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
    }
  }

  /**
   * Opens the shared time picker with request code 11, which onTimeSelectedWidthData treats as the
   * start time. The picker is seeded with the chosen start, or with the current time when none is
   * set.
   */
  private void startTimer() {
    if (alarmStartTimeInMiliSecond == 0) {
      long millis = System.currentTimeMillis();
      getBaseView().openTimeCalender(11, String.valueOf(millis), false);
    } else {
      getBaseView().openTimeCalender(11, String.valueOf(alarmStartTimeInMiliSecond), false);
    }

  }

  /**
   * Same as startTimer, but uses request code 12 and seeds the picker with the end time.
   */
  private void endTimer() {
    if (alarmEndTimeInMiliSecond == 0) {
      long millis = System.currentTimeMillis();
      getBaseView().openTimeCalender(12, String.valueOf(millis), false);
    } else {
      getBaseView().openTimeCalender(12, String.valueOf(alarmEndTimeInMiliSecond), false);
    }
  }

  @Override
  protected void onTimeSelectedWidthData(String time, int requestCode) {
    super.onTimeSelectedWidthData(time, requestCode);
    if (requestCode == 11) {
      alarmStartTimeInMiliSecond = Long.valueOf(time);
      // getTime returns "hh:mm aa", so splitting on the space gives the clock part and the marker;
      // a time formatted as "09:05 PM" is shown as "09:05 pm".
      String[] timeParts = getTime(time).split(" ");
      if (timer_edit != null)
        timer_edit.setText(timeParts[0] + " " + timeParts[1].toLowerCase());
    } else if (requestCode == 12) {
      alarmEndTimeInMiliSecond = Long.valueOf(time);
      String[] timeParts = getTime(time).split(" ");
      if (timer_edit_end != null)
        timer_edit_end.setText(timeParts[0] + " " + timeParts[1].toLowerCase());
    }
  }

  /**
   * Formats an epoch-millisecond string with the default locale and time zone. A non-numeric
   * string makes Long.parseLong throw NumberFormatException.
   */
  public String getTime(String timeInSec) {
    Long timeStamp = Long.parseLong(timeInSec);
    Date date = new Date();
    date.setTime(timeStamp);
    SimpleDateFormat s = new SimpleDateFormat("hh:mm aa");
    return s.format(date);
  }

  /**
   * Produces the 24-hour form with seconds, such as "21:05:00", which is the form the postpone
   * request sends as stime and etime.
   */
  public String get24Time(Long millisTime) {
    Date date = new Date();
    date.setTime(millisTime);
    SimpleDateFormat s = new SimpleDateFormat("HH:mm:ss");
    return s.format(date);
  }

  /**
   * Rebuilds the strip for the week containing dt, starting on Monday. It finds which of the days
   * is selected, updates the month label, and installs a new adapter whose clicks change the
   * selection and fetch that day's slots.
   */
  private void getWeekDays(Date dt) {
    Calendar myCalendar = Calendar.getInstance();
    myCalendar.setTime(dt);
    // Calendar.set(DAY_OF_WEEK, MONDAY) stays inside the calendar's own week, which begins on
    // Sunday in many locales, so a Sunday would jump forward to the following Monday. Stepping
    // back to Saturday first keeps a Sunday in the week that ends with it.
    if (Calendar.SUNDAY == myCalendar.get(Calendar.DAY_OF_WEEK))
      myCalendar.add(Calendar.DATE, -1);

    myCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
    // For the Gregorian calendar this is 7, so the strip runs from Monday through Sunday.
    int maxDays = myCalendar.getActualMaximum(Calendar.DAY_OF_WEEK);
    ArrayList<Date> weekDays = new ArrayList<>();
    // Cleared before the loop so that a week not containing the selection leaves no stale
    // highlight position.
    selectedDayPos = null;
    Date tempDate = null;
    for (int i = 0; i < maxDays; i++) {
      Date date = myCalendar.getTime();
      tempDate = date;
      weekDays.add(date);
      myCalendar.add(Calendar.DATE, 1);

      // Date.equals compares exact milliseconds, and every day built here keeps dt's time of day.
      // A day therefore matches only a stored date with that same time, which holds for dates
      // derived from currentDateOfMonth in whole-day steps. Only the first build adopts
      // currentDateOfMonth as the selection; later builds just locate selectedDateOfMonth.
      if (isFirstOpen && currentDateOfMonth.equals(tempDate)) {
        selectedDayPos = i;
        selectedDateOfMonth = currentDateOfMonth;
        DoctorActivity.selectedDateOfMonthActivity = selectedDateOfMonth;
        isFirstOpen = false;
      } else if (selectedDateOfMonth != null && selectedDateOfMonth.equals(tempDate)) {
        selectedDayPos = i;
      }
    }
    // Both anchors are taken after the loop, so the arrow buttons always step from the week now on
    // screen.
    firstDateOfWeek = weekDays.get(0);
    lastDateOfWeek = weekDays.get(weekDays.size() - 1);

    String date = "";
    // The label comes from the strip's last day, so a week spanning two months shows the later
    // month. yyyy-MMM yields year then short month name and MM-yyyy yields month then year; the
    // two parts are then swapped, giving "month name - year" in the first case and "year - month
    // number" in the second.
    if (Constants.isIndian) {
      date = "yyyy-MMM";
    } else date = "MM-yyyy";
    SimpleDateFormat timeStampFormat = new SimpleDateFormat(date, Locale.getDefault());
    String result[] = timeStampFormat.format(lastDateOfWeek.getTime()).split("-");
    getBaseView().dateStr.setText(result[1] + " - " + result[0]);

    L.d(getClass(), weekDays.toString());
    // A fresh adapter is created on every rebuild. Its click listener captures this weekDays list,
    // so a clicked position maps straight to its date.
    dateSelectionAdapter = new AppointDateSelectionAdapter(weekDays);
    getBaseView().appWeekDaysView.setAdapter(dateSelectionAdapter);
    dateSelectionAdapter.setOnItemClickListener(new AppointDateSelectionAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Clears the old highlight first. The position and selection then move to the clicked day,
        // which is saved in DoctorActivity before its slots are requested.
        if (selectedDayPos != null) {
          View seletedLayout = getBaseView().appWeekDaysView.findViewHolderForAdapterPosition(selectedDayPos).itemView.findViewById(R.id.llDateSelection);
          seletedLayout.setBackground(null);
        }
        View layout = getBaseView().appWeekDaysView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llDateSelection);
        layout.setBackground(ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.app_date_draw));
        selectedDayPos = position;
        selectedDateOfMonth = weekDays.get(position);
        DoctorActivity.selectedDateOfMonthActivity = selectedDateOfMonth;
        fetchTimeSlotData(selectedDateOfMonth);

      }
    });

    // findViewHolderForAdapterPosition returns null until the grid has laid out its items, so the
    // highlight is applied after an 800 ms delay. A failure to find the holder is caught and
    // printed rather than thrown.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        try {
          if (selectedDayPos != null) {
            View layout = getBaseView().appWeekDaysView.findViewHolderForAdapterPosition(selectedDayPos).itemView.findViewById(R.id.llDateSelection);
            layout.setBackground(ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.app_date_draw));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, 800);

  }

  /**
   * Builds a new postpone dialog on every call, which also resets the postpone start, end and
   * hours. The dialog is non-cancellable, so it closes only through its own buttons.
   */
  private void showDialog() {
    try {
      alertDialog = createIncomingCallDialog();
      alertDialog.setCancelable(false);
      alertDialog.setCanceledOnTouchOutside(false);
      if ((alertDialog != null) && !alertDialog.isShowing()) {
        alertDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      L.e(this.getClass(), e.getMessage());
    }
  }

  /**
   * Builds the confirmation dialog for the chosen postpone window. a is the first dialog, passed
   * through so the confirmation's buttons can either dismiss it or show it again.
   */
  private void showConfirmDialog(String pospone, String currentDay, String hour, AlertDialog a) {
    try {
      confrimAlertDialog = createConfirmDialog(pospone, currentDay, hour, a);
      confrimAlertDialog.setCancelable(false);
      confrimAlertDialog.setCanceledOnTouchOutside(false);
      if ((confrimAlertDialog != null) && !alertDialog.isShowing()) {
        confrimAlertDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      L.e(this.getClass(), e.getMessage());
    }
  }

  /**
   * Shows the choice between opening the patient's record and cancelling the appointment. Unlike
   * the postpone dialogs, this one can be dismissed with back or an outside tap. The transparent
   * window background leaves only the inflated layout visible.
   */
  private void showCancelAndProfileDialog(Appoint appoint) {
    try {
      cancelProfileDialog = createCancelAndProfileDialog(appoint);
      cancelProfileDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      cancelProfileDialog.setCancelable(true);
      cancelProfileDialog.setCanceledOnTouchOutside(true);
      if ((cancelProfileDialog != null) && !cancelProfileDialog.isShowing()) {
        cancelProfileDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      L.e(this.getClass(), e.getMessage());
    }
  }

  /**
   * Shows the booking dialog for a free slot. It is not cancellable, so it closes only through its
   * cross, cancel or submit buttons, and each of those also clears searchUser.
   */
  private void showCreateAppointmentDialog(Datum item) {
    try {
      createAppointmentDialog = createAddAppointmentDialog(item);
      createAppointmentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      createAppointmentDialog.setCancelable(false);
      createAppointmentDialog.setCanceledOnTouchOutside(false);
      if ((createAppointmentDialog != null) && !createAppointmentDialog.isShowing()) {
        createAppointmentDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      L.e(this.getClass(), e.getMessage());
    }
  }

  @Override
  public void onCallback(String apiType, Object dataModel) {
    // Responses that arrive after the view is gone, or that carry no tag, are dropped.
    if (getBaseView() == null || apiType == null) return;

    if (apiType.equalsIgnoreCase("TimeSlotsAction")) {
      if (getBaseView().getActivity() != null) {
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
      }
      // Success is the string "true". On success the slots replace the list; otherwise the list is
      // hidden and the empty-state view is shown.
      DoctorAppointTimeModel model = (DoctorAppointTimeModel) dataModel;
      if (model.getSuccess().equals("true")) {
        getBaseView().no_data_view.setVisibility(View.GONE);
        getBaseView().recyclerview.setVisibility(View.VISIBLE);
        AppointTimeSlotsAdapter timeSlotsAdapter = new AppointTimeSlotsAdapter(model.getData());
        getBaseView().recyclerview.setAdapter(timeSlotsAdapter);
        timeSlotsAdapter.setOnItemClickListener(new AppointTimeSlotsAdapter.OnItemClickListenerAppointment() {
          @Override
          public void onItemClick(View view, Appoint appoint) {
            showCancelAndProfileDialog(appoint);
          }
        });

        timeSlotsAdapter.setOnAvailableSlotClickListener(new AppointTimeSlotsAdapter.OnAvailableSlotClickListener() {
          @Override
          public void onItemClick(Datum item) {
            // A slot opens the booking dialog only while it holds fewer than two appointments, and
            // only if no booking dialog is already showing, so repeated taps cannot stack dialogs.
            if (item.getAppoint().size()< 2)
            {
            if (createAppointmentDialog != null && createAppointmentDialog.isShowing()) return;
            showCreateAppointmentDialog(item);
            }
          }
        });
        // Restores the offset saved by the scroll listener or by opening a slot dialog. The offset
        // is null after a clinic switch or after opening a profile, which leaves the list at the
        // top.
        if (DoctorActivity.recyclerTimePosActivity != null) {
          getBaseView().recyclerview.scrollBy(0, DoctorActivity.recyclerTimePosActivity);
        }
      } else {
        getBaseView().recyclerview.setVisibility(View.GONE);
        getBaseView().no_data_view.setVisibility(View.VISIBLE);
      }

      // The clinic list is requested once, after the first slot load. The doctorClinicListing
      // branch sets the flag and onDestroy clears it.
      if (DoctorActivity.isClinicListSet == null || !DoctorActivity.isClinicListSet) {
        mAllContactsFragmentModel.getDoctorDetail(this, "doctorClinicListing", email);
      }

    } else if (apiType.equalsIgnoreCase("getConsultInfo")) {
      if (getBaseView().getActivity() != null) {
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
      }
      // Kept in a field because the patientProfile branch later reads its patient data to fill the
      // record screen's extras.
      appointmentConstultModel = (AppointmentConstultModel) dataModel;
      if (appointmentConstultModel.getSuccess().equals("true")) {
        if (getBaseView().getActivity() != null) {
          ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
        }
        // Chains the profile request with the consultation's user and consulting doctor. The
        // progress indicator is shown again because it was hidden just above.
        mAllContactsFragmentModel.patientProfile(this, "patientProfile", scid, appointmentConstultModel.getData().getUserId(), appointmentConstultModel.getData().getConsultingDoctor());

      } else
        Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_no_data), Toast.LENGTH_SHORT).show();


    } else if (apiType.equalsIgnoreCase("patientProfile")) {
      if (getBaseView().getActivity() != null) {
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
      }
      PatientProfileModel model = (PatientProfileModel) dataModel;
      // Without a date of birth, the age from the server is used. With a date of birth, the age is
      // computed by Utilities.getAge, and the server's age is used only when that result is null
      // or empty. A non-numeric computed age makes Integer.parseInt throw.
      if (model.getSuccess().equalsIgnoreCase("true")) {
        Intent i = new Intent(getBaseView().getContext(), ContactsDetailsActivity.class);
        PatientListPriority patientListPriority = appointmentConstultModel.getData();
        PatientProfile data = model.getResponse();

        if (data.getDob() == null) {
          patientListPriority.setAge(data.getAge());
          patientListPriority.setDob(data.getDob());
        } else {
          patientListPriority.setDob(data.getDob());
          String age = Utilities.getAge(data.getDob(), false);
          if (age == null || age.isEmpty()) {
            patientListPriority.setAge(data.getAge());
          } else {
            patientListPriority.setAge(Integer.parseInt(age));
          }
        }
        i.putExtra("object", patientListPriority);
        DiagnoseInfoModel diagnoseInfoModel = new DiagnoseInfoModel();
        com.norsato.components.model.diagnoseinfo.Response response = new com.norsato.components.model.diagnoseinfo.Response();
        response.setDiagnoseInfo(model.getResponse().getDiagnoseInfo());
        response.setCategory(model.getResponse().getCategory());
        diagnoseInfoModel.setResponse(response);
        diagnoseInfoModel.setSuccess("true");
        diagnoseInfoModel.setResponseCode("200");
        i.putExtra("DiagnoseInfo", new Gson().toJson(diagnoseInfoModel));
        Intent intent = new Intent(getBaseView().getContext(), MedicalRecord.class);
        // The flag passed to MedicalRecord is false only when a non-empty stored role differs from
        // Constants.DERMATOLOGIST; an empty role counts as true.
        String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString(Constants.DERMATOLOGIST, "");
        if (!role.isEmpty() && !role.equalsIgnoreCase(Constants.DERMATOLOGIST)) {
          intent.putExtra(Constants.DERMATOLOGIST, false);
        } else intent.putExtra(Constants.DERMATOLOGIST, true);
        intent.putExtra("patientdata", patientListPriority);
        getBaseView().startActivity(intent);
      } else
        Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_no_data), Toast.LENGTH_SHORT).show();


    } else if (apiType.equalsIgnoreCase("search")) {
      if (getBaseView().getActivity() != null) {
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
      }
      // Suggestions are attached only while the booking dialog is showing, so results that arrive
      // after it closes are ignored. Empty or unsuccessful results leave the previous suggestions
      // in place.
      UsersNameModel model = (UsersNameModel) dataModel;
      if (model.getSuccess().equals("true")) {
        List<Response> userList = model.getResponse();
        if (userList != null && !userList.isEmpty()) {

          if (createAppointmentDialog != null && createAppointmentDialog.isShowing()) {
            NameSpinnerAdapter spinnerAdapter = new NameSpinnerAdapter(getBaseView().getContext(), userList);
            if (name_spinner != null) {
              name_spinner.setAdapter(spinnerAdapter);
              name_spinner.showDropDown();
              name_spinner.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                  Log.d("TestChange", "BBBB");

                  // Filling both fields with setText fires their text watchers, which post
                  // debounced searches. Those searches run after 200 ms, find isEditing still set
                  // and return, so neither a new search nor the reset of searchUser happens. The
                  // flag clears after 1000 ms.
                  isEditing = true;
                  searchUser = userList.get(i);
                  if (searchUser != null) {
                    if (searchUser.getName() == null || searchUser.getName().isEmpty()) {
                      name_spinner.setText("");
                    } else {
                      name_spinner.setText(userList.get(i).getName());
                    }
                    if (searchUser.getPhoneNumber() == null || searchUser.getPhoneNumber().isEmpty()) {
                      phone_edittext.setText("");
                    } else {
                      phone_edittext.setText(searchUser.getPhoneNumber());
                    }
                  }
                  new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      isEditing = false;
                    }
                  }, 1000);
                }
              });
            }
          }
        }
      }
    } else if (apiType.equalsIgnoreCase("searchMobile")) {
      if (getBaseView().getActivity() != null) {
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
      }
      // Handled like the name search, but for results of the phone search, which is scoped by scid
      // rather than by the selected clinic id. Picking a row fills both fields the same way.
      UsersNameModel model = (UsersNameModel) dataModel;
      if (model.getSuccess().equals("true")) {
        List<Response> userList = model.getResponse();
        if (userList != null && !userList.isEmpty()) {
          if (createAppointmentDialog != null && createAppointmentDialog.isShowing()) {
            NameSpinnerAdapter spinnerAdapter = new NameSpinnerAdapter(getBaseView().getContext(), userList);
            spinnerAdapter.setDropDownViewResource(com.norsato.R.layout.spinner_row);
            if (phone_edittext != null) {
              phone_edittext.setAdapter(spinnerAdapter);
              phone_edittext.showDropDown();
              phone_edittext.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                  isEditing = true;
                  searchUser = userList.get(i);
                  if (searchUser != null) {
                    if (searchUser.getName() == null || searchUser.getName().isEmpty()) {
                      name_spinner.setText("");
                    } else {
                      name_spinner.setText(searchUser.getName());
                    }
                    if (searchUser.getPhoneNumber() == null || searchUser.getPhoneNumber().isEmpty()) {
                      phone_edittext.setText("");
                    } else {
                      phone_edittext.setText(searchUser.getPhoneNumber());
                    }
                  }
                  new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      isEditing = false;
                    }
                  }, 1000);
                }
              });
            }
          }
        }
      }
    } else if (apiType.equalsIgnoreCase("Pospone")) {
      if (getBaseView().getActivity() != null) {
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
      }
      // A successful postpone refreshes the selected day's slots. On failure, the server's data
      // text is shown as the message.
      PurposeResModel patientListModel = (PurposeResModel) dataModel;
      if (patientListModel.getSuccess().equalsIgnoreCase("true")) {
        fetchTimeSlotData(selectedDateOfMonth);
        Toast.makeText(getBaseView().getContext(), AppResources.getResources().getString(R.string.postpone_successfully), Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(getBaseView().getContext(), patientListModel.getData(), Toast.LENGTH_SHORT).show();
      }
    } else if (apiType.equalsIgnoreCase("appointment")) {
      if ((getBaseView() != null) && getBaseView().getActivity() != null) {
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
      }
      // After a successful booking the slots are refreshed, and the offset saved when the dialog
      // opened scrolls the list back to where it was. On failure, the server's description message
      // is shown.
      AppointmentModel patientListModel = (AppointmentModel) dataModel;
      if (patientListModel.getSuccess().equalsIgnoreCase("true")) {
        fetchTimeSlotData(selectedDateOfMonth);
        Toast.makeText(getBaseView().getContext(), AppResources.getResources().getString(R.string.str_successfully_updated), Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(getBaseView().getContext(), patientListModel.getResponse().getDescription().getMsg(), Toast.LENGTH_SHORT).show();
      }
    } else if (apiType.equalsIgnoreCase("doctorClinicListing")) {
      // Requires both response code "200" and success "true". A non-empty list is applied here and
      // also handed to the activity's presenter.
      ClinicListing clinicListing = (ClinicListing) dataModel;
      if (clinicListing.getResponseCode().equals("200") && clinicListing.getSuccess().equals("true")) {
        if (clinicListing.getResponse() != null && clinicListing.getResponse().size() > 0) {
          showClinicListing(clinicListing.getResponse());
          if (getBaseView().getActivity() != null) {
            ((DoctorActivity) getBaseView().getActivity()).mDoctorPresenter.showClinicListing(clinicListing.getResponse());
          }
        } else {
          if (getBaseView().getActivity() != null)
            ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
        }
      } else {
        if (getBaseView().getActivity() != null)
          ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
      }
      // Set whatever the outcome, so a failed listing is not requested again until onDestroy
      // clears the flag.
      DoctorActivity.isClinicListSet = true;

    } else if (apiType.equalsIgnoreCase("cancelappointment")) {
      if (getBaseView().getActivity() != null) {
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
      }

      // On success with a non-empty description, shows a message built from the cancelled
      // appointment's date and refreshes the slots. That date comes from the appoint field, which
      // was set when the cancel dialog was submitted.
      SocialIdModel cancelResponse = (SocialIdModel) dataModel;
      if (cancelResponse != null && cancelResponse.getSuccess() != null && cancelResponse.getSuccess().equalsIgnoreCase("true")) {
        com.norsato.components.model.login.facebook.Response res = cancelResponse.getResponse();
        if (res.getDescription() != null && !res.getDescription().isEmpty()) {
          String des = getBaseView().getResources().getString(R.string.str_your_appointment) + " " + Utilities.convertStringDateToDateFormate(appoint.getDate()) + " " + getBaseView().getResources().getString(R.string.str_your_appointment_cancelled);
          Utilities.showDialog(getBaseView().getActivity(), "Promo Alert", des);
          fetchTimeSlotData(selectedDateOfMonth);
        } else {
          L.d("TAG", "Description :- " + res.getDescription());
        }
      } else {
        L.d("TAG", "SocialIdModel :- " + cancelResponse + "Server Response :- " + cancelResponse.getSuccess());
        Utilities.showDialog(getBaseView().getActivity(), "Promo Alert", cancelResponse.getResponse().getDescription());
      }
    }
  }

  @Override
  public void onError(String apiType) {
    // The model's requests pass the exception message here, not an apiType.
    if (getBaseView() != null && getBaseView().getActivity() != null) {
      ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
      Toast.makeText(getBaseView().getActivity(), apiType, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onError(String apiType, String errorMessage) {
    if (apiType != null && apiType.equalsIgnoreCase("TimeSlotsAction")) {
      if (getBaseView().getActivity() != null)
        ((DoctorActivity) getBaseView().getActivity()).mDoctorPresenter.fetchAllContacts();
    } else if (apiType != null && apiType.equalsIgnoreCase("doctorClinicListing")) {
      if (getBaseView().getActivity() != null)
        ((DoctorActivity) getBaseView().getActivity()).mDoctorPresenter.fetchAllContacts();
    }

  }

  /**
   * Picks the clinic at the position saved in DoctorActivity, or else the first clinic (saving
   * position 0), and shows its name. It fetches slots again only when the clinic or doctor id
   * changed, since the first slot load already used the stored ids. It then fills the clinic menu,
   * whose picks switch the clinic and reload the slots.
   */
  private void showClinicListing(List<ClinicListingResponse> clinicList) {
    try {

      String previousClinicID = selectedClinicID, previousDoctorID = selectedDoctorID;
      if (DoctorActivity.selectedClinicPOSActivity != null) {
        ClinicListingResponse clinicModel = clinicList.get(DoctorActivity.selectedClinicPOSActivity);
        selectedClinicID = clinicModel.getClinicId();
        selectedDoctorID = clinicModel.getDoctorId();
        String title = clinicModel.getClinicName();
        getBaseView().txtRemindAlarm.setText(title);
      } else {
        selectedClinicID = clinicList.get(0).getClinicId();
        selectedDoctorID = clinicList.get(0).getDoctorId();
        DoctorActivity.selectedClinicPOSActivity = 0;
        String title = clinicList.get(0).getClinicName();
        getBaseView().txtRemindAlarm.setText(title);

      }
      // Objects.equals tolerates null ids. When neither id changed, no second slot request is
      // sent.
      if (!java.util.Objects.equals(previousClinicID, selectedClinicID) || !java.util.Objects.equals(previousDoctorID, selectedDoctorID))
        fetchTimeSlotData(selectedDateOfMonth);

      if (getBaseView().getActivity() != null)
        ((DoctorActivity) getBaseView().getActivity()).mDoctorPresenter.fetchAllContacts();
      // Adds one sticky menu item per clinic, with the clinic's index as action id. The listener
      // is set again on each pass, but every instance behaves the same.
      for (int i = 0; i < clinicList.size(); i++) {
        ClinicListingResponse clinicModel = clinicList.get(i);
        ActionItem item = new ActionItem(i, clinicModel.getClinicName());
        item.setSticky(true);
        quickAction.addActionItem(item);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
          @Override
          public void onItemClick(QuickAction source, int pos, int actionId) {
            // Clears the saved scroll offset so the new clinic's slots show from the top.
            DoctorActivity.recyclerTimePosActivity = null;
            ActionItem item = source.getActionItem(pos);
            String title = item.getTitle();
            getBaseView().txtRemindAlarm.setText(title);
            // pos indexes clinicList directly; the items were added in list order.
            selectedClinicID = clinicList.get(pos).getClinicId();
            selectedDoctorID = clinicList.get(pos).getDoctorId();
            DoctorActivity.selectedClinicPOSActivity = pos;
            fetchTimeSlotData(selectedDateOfMonth);
            quickAction.dismiss();
          }
        });
      }

    } catch (Exception e) {
      // Any exception, such as a saved position beyond the end of a shorter list, is printed and
      // hides the progress indicator.
      e.printStackTrace();
      if (getBaseView().getActivity() != null)
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
    }

  }

  /**
   * Builds the postpone dialog. It resets start and end to now and the hours to "0.0", then wires
   * an hours spinner, two time fields that open the time picker, and accept and reject buttons.
   * Accept checks, in order, that both times are filled, that start is not after end and that
   * hours were picked.
   */
  public AlertDialog createIncomingCallDialog() {
    alarmStartTimeInMiliSecond = System.currentTimeMillis();
    alarmEndTimeInMiliSecond = System.currentTimeMillis();
    posponeInHoursTime = "0.0";
    ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
    View view = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.postpone_dialog, viewGroup, false);

    Spinner hourSpinner = view.findViewById(R.id.hour_selection);
    // Half-hour steps from 0.0 to 5.0. The first entry acts as a hint and cannot be picked from
    // the drop-down.
    String[] items = new String[]{"0.0", "0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0"};
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseView().getContext(), R.layout.spinner_row_two, items) {
      @Override
      public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored so each row is freshly inflated; a recycled gray hint row
        // therefore cannot pass its color to a real entry.
        View view = super.getDropDownView(position, null, parent);
        // show the hint item in gray
        if (position == 0) {
          TextView tv = ((TextView) view.findViewById(R.id.text1));
          CharSequence hint = tv.getText();
          tv.setText(hint);
          // set the hint text color gray
          tv.setTextColor(Color.GRAY);
        } else {
          view.setBackgroundColor(Color.WHITE);
        }
        return view;
      }

      @Override
      public boolean isEnabled(int position) {
        // Disables the hint row in the drop-down, although the spinner still starts on it.
        return position != 0;
      }
    };
    dataAdapter.setDropDownViewResource(R.layout.spinner_row_two);
    hourSpinner.setAdapter(dataAdapter);
    hourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view,
                                 int pos, long id) {
        // Stores the text of the chosen entry, which the accept button checks and the confirmation
        // passes on as the hours.
        posponeInHoursTime = parent.getItemAtPosition(pos).toString();

        // To Set the GRAY color to first Hint Item of the Spinner no matter its name
        if (pos == 0) {
          ((TextView) parent.getChildAt(0)).setTextColor(Color.GRAY);
        } else {
          ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    timer_edit = view.findViewById(R.id.timer_edit);
    timer_edit_end = view.findViewById(R.id.timer_edit_end);

    timer_edit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startTimer();
      }
    });

    timer_edit_end.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        endTimer();
      }
    });

    Button callAccept = view.findViewById(R.id.callAccept);
    Button callReject = view.findViewById(R.id.callReject);

    callAccept.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (timer_edit.getText().toString().isEmpty()) {
          Toast.makeText(getBaseView().getContext(), AppResources.getResources().getString(R.string.pls_select_start_time), Toast.LENGTH_SHORT).show();
        } else if (timer_edit_end.getText().toString().isEmpty()) {
          Toast.makeText(getBaseView().getContext(), AppResources.getResources().getString(R.string.pls_select_end_time), Toast.LENGTH_SHORT).show();
        } else if (alarmStartTimeInMiliSecond > alarmEndTimeInMiliSecond) {
          Toast.makeText(getBaseView().getContext(), AppResources.getResources().getString(R.string.strt_time_greater_end_time), Toast.LENGTH_SHORT).show();
        } else if (posponeInHoursTime.equalsIgnoreCase("0.0")) {
          Toast.makeText(getBaseView().getContext(), AppResources.getResources().getString(R.string.pls_select_hours), Toast.LENGTH_SHORT).show();
        } else {
          // hide rather than dismiss keeps the dialog and its entered values, so the
          // confirmation's reject button can show it again.
          alertDialog.hide();
          String pospone = posponeInHoursTime;
          String currentVal = timer_edit.getText().toString();
          String HourVal = timer_edit_end.getText().toString();
          showConfirmDialog(pospone, currentVal, HourVal, alertDialog);
        }
      }
    });

    callReject.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        alertDialog.dismiss();
      }
    });

    AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
    builder.setView(view);
    return builder.create();
  }

  /**
   * Shows the chosen window and hours for confirmation. Accept builds and sends the postpone
   * request and closes both dialogs; reject closes only the confirmation and shows the hidden
   * postpone dialog again.
   */
  public AlertDialog createConfirmDialog(String pospone, String currentDay, String hour, AlertDialog al) {
    ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
    View view = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.postpone_confirm_dialog, viewGroup, false);
    TextView startTime = view.findViewById(R.id.textContent);
    TextView date = view.findViewById(R.id.textContent2);
    TextView hours = view.findViewById(R.id.textContent3);
    TextView hoursLabel = view.findViewById(R.id.textContent4);
    LinearLayout linearLayout = view.findViewById(R.id.confirm_lay_ori);
    startTime.setText(currentDay + " - " + hour);
    date.setText(R.string.today_for);
    hours.setText(pospone);
    hoursLabel.setText(R.string.hours_q);

    if (Constants.isIndian) {
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    } else linearLayout.setOrientation(LinearLayout.VERTICAL);

    Button callAccept = view.findViewById(R.id.callAccept);
    Button callReject = view.findViewById(R.id.callReject);

    callAccept.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // The request date is the selected day, and the postpone button that leads here is enabled
        // only when that day is today.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String formattedDate = s.format(selectedDateOfMonth.getTime());


        String bId = selectedClinicID;

        // Hours become whole minutes: "1.5" gives 90.0 and imin "90", while "2.5" gives "150".
        float min = Float.parseFloat(pospone) * 60;
        int minInt = (int) min;
        String imin = String.valueOf(minInt);
        String stime = get24Time(alarmStartTimeInMiliSecond);
        String etime = get24Time(alarmEndTimeInMiliSecond);

        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("email", email);
          jsonObject.put("cid", bId);
          jsonObject.put("date", formattedDate);
          jsonObject.put("stime", stime);
          jsonObject.put("etime", etime);
          jsonObject.put("imin", imin);
          // Sends the device's time zone id together with the local start and end times.
          jsonObject.put("tZ", java.util.TimeZone.getDefault().getID());
        } catch (JSONException e) {
          L.i(getClass(), e.getMessage());
          e.printStackTrace();
        }

        if (NetworkManager.getInstance() != null && NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
          if (getBaseView() != null && getBaseView().getActivity() != null)
            ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
          mAllContactsFragmentModel.getDoctorAppointmentByDatetime("Pospone", DoctorAppointmentFragmentPresenter.this, scid, jsonObject);
        } else {
          Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
        // Both dialogs close even when offline, so the entered window is discarded after the
        // not-connected message.
        al.dismiss();
        confrimAlertDialog.dismiss();
      }
    });

    callReject.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        confrimAlertDialog.dismiss();
        // al was only hidden, so showing it again restores the entered times and hours.
        al.show();
      }
    });

    AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
    builder.setView(view);
    return builder.create();
  }

  /**
   * Builds the booking dialog for a free slot, with name and phone fields that search existing
   * users as the user types, clear buttons, and a submit button that validates and sends the
   * booking. It first saves the list's scroll offset so the refresh after booking can scroll back.
   * name_spinner and phone_edittext are replaced here, so search results go to the fields of the
   * latest dialog.
   */
  public AlertDialog createAddAppointmentDialog(Datum datum) {
    DoctorActivity.recyclerTimePosActivity = getBaseView().recyclerview.computeVerticalScrollOffset();
    ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
    View view = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.cancel_appointment_dialog, viewGroup, false);
    TextView slot_time_txt = view.findViewById(R.id.slot_time_txt);

    Button cancel_btn = view.findViewById(R.id.cancel_btn);
    Button sm_btn = view.findViewById(R.id.sm_btn);
    ImageView cross_btn = view.findViewById(R.id.cross_btn);
    ImageView name_remove_btn = view.findViewById(R.id.name_remove_btn);
    ImageView phone_remove_btn = view.findViewById(R.id.phone_remove_btn);
    name_spinner = view.findViewById(R.id.name_spinner);
    phone_edittext = view.findViewById(R.id.phone_edittext);
    name_remove_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        name_spinner.setText("");
      }
    });

    phone_remove_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        phone_edittext.setText("");
      }
    });

    name_spinner.setDropDownBackgroundDrawable(ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.round_boarder_spinner));
    phone_edittext.setDropDownBackgroundDrawable(ContextCompat.getDrawable(getBaseView().getContext(), R.drawable.round_boarder_spinner));
    // starttime is shown as-is and later split into date and time by setJsonObjectForApi.
    slot_time_txt.setText(datum.getStarttime());
    // Debounce: each change cancels whatever is pending on the shared handler, and
    // afterTextChanged posts a new search 200 ms later, so a request goes out only after a 200 ms
    // pause in typing.
    name_spinner.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancel the pending search
        textSearchHandler.removeCallbacksAndMessages(null);
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Handle debouncing here
        textSearchHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (isEditing) return;
            if (name_spinner != null) {
              if (name_spinner.getText().toString().isEmpty()) {
                AutoCompleteTextView otherField = phone_edittext;
              }
              // Any typed change outside a suggestion pick forgets the picked user, so the booking
              // goes out with uId 0 unless a suggestion is chosen again.
              searchUser = null;
              String name = name_spinner.getText().toString();
              // Searches need at least three characters: "ab" sends nothing, while "abc" searches
              // the selected clinic's users by name.
              if (!name.isEmpty() && name.length() > 2) {
                mAllContactsFragmentModel.searchUsers(DoctorAppointmentFragmentPresenter.this, "search", selectedClinicID, name);
              }
            }
          }
        }, 200);
      }
    });

    phone_edittext.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancel the pending search
        textSearchHandler.removeCallbacksAndMessages(null);
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Handle debouncing here
        textSearchHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (isEditing) return;
            if (phone_edittext != null) {
              if (phone_edittext.getText().toString().isEmpty()) {
                AutoCompleteTextView otherField = name_spinner;
              }
              searchUser = null;
              String phone = phone_edittext.getText().toString();
              if (!phone.isEmpty() && phone.length() > 2) {
                // Phone searches are scoped by scid rather than by the selected clinic id, and are
                // tagged searchMobile.
                mAllContactsFragmentModel.searchUsersMobile(DoctorAppointmentFragmentPresenter.this, "searchMobile", scid, phone);
              }
            }
          }
        }, 200);
      }
    });

    cross_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Closing without booking also forgets the picked user, so the next booking dialog starts
        // with uId 0.
        createAppointmentDialog.dismiss();
        searchUser = null;
      }
    });

    cancel_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        createAppointmentDialog.dismiss();
        searchUser = null;
      }
    });

    // Requires a non-blank name and a phone that is non-blank and passes
    // Utilities.checkEmailMobileValid with its flag set to true. When online, it sends the booking
    // tagged appointment and closes the dialog at once; the result is reported later by the
    // appointment branch of onCallback.
    sm_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (name_spinner == null || phone_edittext == null) return;

        if (name_spinner.getText().toString().trim().isEmpty()) {
          Toast.makeText(getBaseView().getContext(), AppResources.getResources().getString(R.string.username_required), Toast.LENGTH_SHORT).show();
        } else if (phone_edittext == null || phone_edittext.getText().toString().trim().isEmpty() ||
            !Utilities.checkEmailMobileValid(phone_edittext.getText().toString(), true)) {
          Toast.makeText(getBaseView().getContext(), AppResources.getResources().getString(R.string.please_enter_the_mobile_number), Toast.LENGTH_SHORT).show();
        } else {
          if (NetworkManager.getInstance() != null && NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            if (getBaseView() != null && getBaseView().getActivity() != null)
              ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
            JSONObject jsonObject = setJsonObjectForApi(datum, name_spinner.getText().toString(), phone_edittext.getText().toString());
            mAllContactsFragmentModel.submitAppointment(DoctorAppointmentFragmentPresenter.this, "appointment", scid, jsonObject);
            createAppointmentDialog.dismiss();
            searchUser = null;
          } else {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
          }
        }

      }
    });

    AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
    builder.setView(view);
    return builder.create();
  }

  /**
   * Builds the dialog offering two radio choices for a booked appointment, saving the list offset
   * as the booking dialog does. Submit stores the appointment in appoint and then either requests
   * the consultation details, starting the getConsultInfo and patientProfile chain that opens the
   * medical record, or shows the cancel confirmation. With neither choice checked, it asks the
   * user to pick one.
   */
  public AlertDialog createCancelAndProfileDialog(Appoint appointment) {
    DoctorActivity.recyclerTimePosActivity = getBaseView().recyclerview.computeVerticalScrollOffset();
    ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
    View view = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.cancel_profile_dialog, viewGroup, false);

    Button sm_btn = view.findViewById(R.id.sm_btn);
    RadioButton d_profile_btn = view.findViewById(R.id.d_profile_btn);
    RadioButton cancel_app_btn = view.findViewById(R.id.cancel_app_btn);

    sm_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        appoint = appointment;
        if (d_profile_btn.isChecked()) {
          // The profile path leads to another screen, so the saved offset is dropped and the list
          // starts from the top when the slots are shown again.
          DoctorActivity.recyclerTimePosActivity = null;
          String consultId = appoint.getId();
          String patientid = appoint.getPatientId();
          String doctorId = appoint.getDoctorId().toString();
          if (NetworkManager.getInstance() != null && NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            if (getBaseView() != null && getBaseView().getActivity() != null)
              ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
            mAllContactsFragmentModel.getConsultationate("getConsultInfo", DoctorAppointmentFragmentPresenter.this, scid, email, patientid, doctorId, consultId);
          } else {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
          }
          cancelProfileDialog.dismiss();
        } else if (cancel_app_btn.isChecked()) {
          // Only shows the confirmation. The cancel request itself is sent from onEvent when the
          // "appointmentcancel" event arrives.
          Utilities.showDialog(getBaseView().getActivity(), "upcoming appointment", getBaseView().getResources().getString(R.string.str_appointment_cancel_confirmation));
          cancelProfileDialog.dismiss();
        } else {
          Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.pls_sel_least), Toast.LENGTH_SHORT).show();
        }

      }
    });

    AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());
    builder.setView(view);
    return builder.create();
  }

  /**
   * Receives string events from EventBus. "appointmentcancel", matched without regard to case,
   * cancels the appointment stored in appoint, so the cancel dialog must have been submitted first
   * and its id must parse as an integer. Other strings are only logged.
   */
  @Subscribe
  public void onEvent(String s) {
    L.d(getClass().getSimpleName(),  s);
    if (s.equalsIgnoreCase("appointmentcancel")) {
      Integer appointmentId = Integer.valueOf(appoint.getId());
      handleCancelAppointmentClick(appointmentId);
    } else {
      L.d("TAG", "ClickFrom :-" + s);
    }

  }

  /**
   * Builds the booking body: the slot's start time is split on spaces, with the first two parts
   * used as date and time, and the duration is fixed at 15. bId is the selected clinic or scid,
   * uId is the picked user's numeric id or 0, and eId is the selected doctor or the stored
   * USER_ID.
   */
  private JSONObject setJsonObjectForApi(Datum currentTimeslot, String userName, String phone_number) {
    JSONObject jsonObject = new JSONObject();
    try {
      String[] splitStr = currentTimeslot.getStarttime().split(" ");
      jsonObject.put("pId", "");
      jsonObject.put("desc", "");
      jsonObject.put("type", "S");
      jsonObject.put("date", splitStr[0]);
      jsonObject.put("time", splitStr[1]);
      jsonObject.put("fName", userName);
      jsonObject.put("phone_number", phone_number);
      jsonObject.put("duration", 15);
      if (selectedClinicID != null && !selectedClinicID.isEmpty()) {
        jsonObject.put("bId", Integer.parseInt(selectedClinicID));
      } else jsonObject.put("bId", Integer.parseInt(scid));

      // Falls back to 0 when no user was picked or the picked user has no numeric id, so a typed
      // name and phone are sent without a user id.
      jsonObject.put("uId", (searchUser == null || searchUser.getNumId() == null || searchUser.getNumId().isEmpty()) ? 0 : Integer.valueOf(searchUser.getNumId()));
      jsonObject.put("id", 0);
      jsonObject.put("onlineConsult", "0");
      jsonObject.put("dT", "Android");
      jsonObject.put("bType", "A");
      jsonObject.put("tZ", java.util.TimeZone.getDefault().getID());

      if (selectedDoctorID != null && !selectedDoctorID.isEmpty()) {
        jsonObject.put("eId", Integer.parseInt(selectedDoctorID));
      } else {
        String userID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
        jsonObject.put("eId", Integer.parseInt(userID));
      }

    } catch (Exception e) {
      L.i(getClass(), e.getMessage());
      e.printStackTrace();
    }
    return jsonObject;
  }

  /**
   * Shows the progress indicator and sends the cancel request tagged cancelappointment, whose
   * result onCallback handles. When offline, it shows a long not-connected toast instead.
   */
  private void handleCancelAppointmentClick(Integer appointmentId) {
    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
      ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
      mAllContactsFragmentModel.cancelAppointment("cancelappointment", DoctorAppointmentFragmentPresenter.this, scid, appointmentId);
    } else {
      Toast.makeText(getBaseView().getActivity(), com.norsato.R.string.not_connected, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Clears the clinic-list flag so the next presenter requests the clinic list again after its
   * first slot load.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    DoctorActivity.isClinicListSet = false;
  }
}
