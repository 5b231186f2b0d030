/*
 * Drives a screen for booking a clinic or online appointment with the doctor id held in secure
 * preferences, either for the signed-in user or for a relative from a server-side list. Setup
 * fills the name and mobile fields from stored profile values, builds the Monday-to-Sunday week
 * shown by the date strip and requests that week's availability, whose result chains a
 * relatives-list request on the first load. Every server call goes through
 * hitApiForDoctorAvalibilty with an action name, and onCallback or onError branches on that same
 * name, so flags, lists and tapped positions are state shared between a request and its result. A
 * date can be picked only after checkOtherPatient accepts the patient details; Proceed then
 * updates the profile name, registers a patient or opens TimeSlotPopUpActivity, and a chosen slot
 * arrives as a CustomTimeSlotModel event.
 */
package com.norsato.features.appointment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.Availibilty;
import com.norsato.components.model.appointment.DoctorAvailibiltyModel;
import com.norsato.components.model.appointment.other.OtherListModel;
import com.norsato.components.model.appointment.other.Response;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.water.SpinerModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter bound to the BookClinicAppointment view through BasePresenter; it receives the view's
 * clicks, QuickAction purpose picks and ApiCallback results, and EventBus events once
 * onCreatePresenter has registered it.
 */
public class BookClinicAppointmentPresenter extends BasePresenter<BookClinicAppointmentPresenter, BookClinicAppointment> implements View.OnClickListener, QuickAction.OnActionItemClickListener, ApiCallback {

    /**
     * Log tag taken from the runtime class's simple name.
     */
    private String TAG = this.getClass().getSimpleName();
    /**
     * Holds the request values (doctor id, mobile number, week bounds, last name, relative id)
     * that the presenter sets before a call, and runs each server request with this presenter
     * passed as the callback.
     */
    @Model
    BookClinicAppointmentModel bookClinicAppointmentModel;
    /**
     * Date strings use yyyy-MM-dd unless the name says otherwise: fromDate and toDate bound the
     * shown week, currentDate is today and lastDate is today plus 30 days. currentWeekDate is the
     * first week's label, and selectedDate comes from the tapped availability day and is sent as
     * the "date" extra. fromDateddMMM and toDateddMmmYyy are the two halves of the week label.
     */
    private String fromDate, toDate, currentDate, lastDate, currentWeekDate, selectedDate, fromDateddMMM, toDateddMmmYyy, scid, contactNumber, fName, lName, userName;
    private QuickAction quickAction;
    private ArrayList<SpinerModel> spinerModelArrayList;
    private DateSelectionAdapter dateSelectionAdapter;
    private List<Availibilty> availibilty;
    /**
     * Epoch milliseconds of the shown week's Monday and Sunday; the arrows step from these values,
     * not from the strings.
     */
    private long fromDateInMili, toDateInMili;
    /**
     * Each action name both selects the model request in hitApiForDoctorAvalibilty and picks the
     * branch in onCallback and onError; matching ignores case, so the names must stay distinct.
     */
    private String actionNameDocAvailability = "getDoctorAvailability";
    private String actionNameManagePatient = "managePatient";
    private String actionNameGetOtherUser = "getRelativeUsers";
    private String actionNameDeleteUser = "deleteRelativeUser";
    private String actionNameUpdateUser = "updateUser";
    /**
     * isArrowClick is only ever set to true, by either week arrow, after which availability
     * results end the progress instead of loading relatives. isSelfAppointment follows the
     * self/other radio and starts true. isOtherPateintList is true while the server has returned a
     * non-empty relatives list. isUpdateUser marks a profile-name update sent from Proceed rather
     * than from the confirm event.
     */
    private boolean isArrowClick, isSelfAppointment = true, isOtherPateintList, isUpdateUser;
    /**
     * lastSelectPos is the index of the checked purpose in spinerModelArrayList;
     * selectedPurposePos is that index plus one and is sent as "pId", so 0 means no purpose has
     * been picked. keyboardHeight keeps the last height difference measured by the layout
     * listener.
     */
    private int lastSelectPos, selectedPurposePos = 0, keyboardHeight;
    private OtherPatientAdapter otherPatientAdapter;
    /**
     * Relatives returned by getRelativeUsers; row order matches the adapter positions used for
     * select and delete, and adding is refused once it holds four.
     */
    private List<Response> listModelResponse;
    /**
     * Copied into every TimeSlotPopUpActivity launch; "OnlineAppointment" switches the screen
     * titles.
     */
    private String clickFrom;
    /**
     * clickPosition is the relatives row last touched, used to remove the row after a delete and
     * to pick the uId after a name update; currentSelectedPosition is the date last tapped,
     * selected again after a confirmed name update.
     */
    private int clickPosition, currentSelectedPosition;
    /**
     * Becomes true once a date is selected in setTimeSelection or the name update is confirmed;
     * while false, checkOtherPatient only validates and reports readiness instead of submitting.
     */
    private boolean isProceedButtonEnable = false;
    private boolean iskeyboardActive;
    /**
     * Once true, date taps select the date without validating the patient details again.
     */
    private boolean isFillAllData = false;

    @Override
    protected void onCreatePresenter(Bundle savedState) {
        super.onCreatePresenter(savedState);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Clinic id sent with every request; a missing or empty stored value falls back to "1".
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid","");
        if(scid == null || scid.equalsIgnoreCase("")){
            scid = "1";
        }
        // contactNumber is kept only when the extra exists and is non-empty; otherwise it stays
        // null and is passed on as a null extra.
        if (getBaseView().getIntent() != null) {
            if (getBaseView().getIntent().hasExtra("ContactNumber") && getBaseView().getIntent().getStringExtra("ContactNumber") != null && !getBaseView().getIntent().getStringExtra("ContactNumber").isEmpty()) {
                contactNumber = getBaseView().getIntent().getStringExtra("ContactNumber");
            }
        }
        // A null or unmatched clickFrom selects the clinic-appointment titles below.
        clickFrom = getBaseView().getIntent().getStringExtra("clickFrom");

        String docId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("DOCTOR_ID", "");
        String mobileNo = SecurePreferencesManager.getInstance().getSecurePreferences().getString("phoneNumber", "");
        userName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", "");
        fName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("fname", "");
        lName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("lname", "");
        // The stored doctor id and phone number go into the model for the requests; mobileNo is
        // also what choosing self restores into the mobile field.
        bookClinicAppointmentModel.mdoctorId.set(docId);
        bookClinicAppointmentModel.mMobileNo.set(mobileNo);
        Utilities.setFontStyleInText(getBaseView(), getBaseView().toolbarText, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().bookClinic, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnAdd, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().btnCancel, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtAddPatient, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtFirstName, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtLastName, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtMobileNo, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtFirstNamePop, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtLastNamePop, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtMobileNoPop, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtPurpose, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtOtherPurpose, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().radioSelf, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().radioOthers, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtDrName, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtAddPatientPrevious, "swiss_italic");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtMaxPatientPop, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtSelectAppointment, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtDrName, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtToday, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtDate, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtDatComp, "swiss_light");

        // Titles depend on whether clickFrom equals "OnlineAppointment", ignoring case, or
        // anything else.
        if(clickFrom!=null && (clickFrom.equalsIgnoreCase("OnlineAppointment"))) {
            getBaseView().txtSelectAppointment.setText(R.string.select_online_appointment_time_slot);
            getBaseView().bookClinic.setText(R.string.str_book_online_appointment);
        }else{
            getBaseView().txtSelectAppointment.setText(R.string.select_appointment_time_slot);
            getBaseView().bookClinic.setText(R.string.str_book_clinic_appointment);
        }

        // Today and today plus 30 days bound the bookable range: lastDate stops the right arrow
        // and, together with currentDate, is handed to DateSelectionAdapter.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        Calendar currentDateCal = Calendar.getInstance();
        // get current date
        currentDate = formatDate.format(currentDateCal.getTimeInMillis());
        // get the date 30 days ahead
        currentDateCal.add(Calendar.DATE, 30);
        lastDate = formatDate.format(currentDateCal.getTimeInMillis());

        // Must run before the header text and the first availability request, since it sets
        // fromDate, toDate and the model's week bounds.
        setandGetDataForDates();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.DDMMMCOMMAYYYY_FORMATE);
        Calendar calmain = Calendar.getInstance();
        String currentDay = simpleDateFormat.format(calmain.getTimeInMillis());
        // Puts the same Monday value that setandGetDataForDates already stored back into the
        // model.
        bookClinicAppointmentModel.mfromDate.set(fromDate);
        // Day of week for the short weekday shown in the header.
        int day = calmain.get(Calendar.DAY_OF_WEEK);

        // For APP_COUNTRY_TAIWAN a single name is used: an empty userName is filled from fName, an
        // empty fName from userName, and when both fName and lName exist fName is replaced by
        // userName. Example: fName "F", lName "L", userName "F L" leaves fName "F L", so the
        // first-name field shows the full stored name. The last-name rows are hidden and the
        // model's last name is cleared.
        if(Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {
            if (fName != null && !fName.isEmpty()) {
                if (userName == null || userName.isEmpty()) {
                    userName = fName;
                }
            }
            if (userName != null && !userName.isEmpty()) {
                if (fName == null || fName.isEmpty()) {
                    fName = userName;
                }
            }
            if (fName != null && !fName.isEmpty()) {
                if (lName != null && !lName.isEmpty()) {
                    fName = userName;
                }
            }
            String currDay = Utilities.shortcurrentDay(day);
            // Taiwan puts the short weekday before the date; the other branch puts it after.
            getBaseView().txtDate.setText(" (" + currDay + ") " + currentDay);
            getBaseView().llLastName.setVisibility(View.GONE);
            getBaseView().llLastNamePop.setVisibility(View.GONE);
            getBaseView().txtWeek.setVisibility(View.GONE);
            bookClinicAppointmentModel.mLastName.set("");
        } else {
            // Elsewhere an empty userName is built as fName, a space and lName.
            if (fName != null && !fName.isEmpty()) {
                if (userName == null || userName.isEmpty()) {
                    userName =  fName +" "+lName ;
                }
            }
            String currDay = Utilities.shortcurrentDay(day);
            getBaseView().txtDate.setText(currentDay + " (" + currDay + ")");
            getBaseView().llLastName.setVisibility(View.VISIBLE);
            getBaseView().llLastNamePop.setVisibility(View.VISIBLE);
        }

        // The first-name field prefers fName, then userName; the same fallback is repeated when
        // self is chosen and when a name change is cancelled.
        if (fName != null && !fName.isEmpty()) {
            getBaseView().edtFirstName.setText(fName);
        } else if (userName != null && !userName.isEmpty()) {
            getBaseView().edtFirstName.setText(userName);
        } else {
            getBaseView().edtFirstName.setText("");
        }

        if (lName != null && !lName.isEmpty()) {
            getBaseView().edtLastName.setText(lName);
        } else {
            getBaseView().edtLastName.setText("");
        }

        // Shows Constants.NA when no doctor name is stored.
        getBaseView().txtDrName.setText(SecurePreferencesManager.getInstance().getSecurePreferences().getString("doctorName", Constants.NA));
        getBaseView().edtMobileNo.setText(mobileNo);

        // Relatives list: vertical, with the divider decoration defined at the end of this class.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseView());
        getBaseView().recyclerViewOther.setLayoutManager(linearLayoutManager);
        getBaseView().recyclerViewOther.setItemAnimator(new DefaultItemAnimator());
        getBaseView().recyclerViewOther.addItemDecoration(new SimpleDividerItemDecoration(getBaseView()));

        // Date strip laid out in six columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseView(), 6);
        getBaseView().recyclerViewDaySelection.setLayoutManager(gridLayoutManager);
        getBaseView().recyclerViewDaySelection.setItemAnimator(new DefaultItemAnimator());
        getBaseView().recyclerViewDaySelection.setHasFixedSize(true);
        getBaseView().relDropDown.setOnClickListener(this);
        getBaseView().imgDrop.setOnClickListener(this);
        getBaseView().imgOtherDrop.setOnClickListener(this);
        getBaseView().txtAddNew.setOnClickListener(this);
        getBaseView().relMainOtherPatient.setOnClickListener(this);
        getBaseView().btnCancel.setOnClickListener(this);
        getBaseView().btnAdd.setOnClickListener(this);
        getBaseView().btnProceed.setOnClickListener(this);
        getBaseView().leftDateComp.setOnClickListener(this);
        getBaseView().rightDateComp.setOnClickListener(this);
        getBaseView().btnBack.setOnClickListener(this);
        getBaseView().txtSelectPurpoase.setOnClickListener(this);
        getBaseView().txtOtherSelectPurpoase.setOnClickListener(this);
        // Builds the purpose list with str_pigment as the default mark, then the popup from it;
        // quickAction must exist before the dismiss listener below is attached.
        setDefaultRemindDataValue(getBaseView().getResources().getString(R.string.str_pigment));
        setPopUpData();
        // Detects the soft keyboard from how much of the add-patient view the visible window frame
        // leaves uncovered, and scrolls the form to y 150 so its fields stay in view.
        getBaseView().relMainOtherPatient.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getBaseView().relMainOtherPatient.getWindowVisibleDisplayFrame(r);
                // Example: a view 1800 px tall with a visible frame of 1000 px gives 800, above
                // 1800/3 = 600, so the keyboard counts as active; a 100 px difference from system
                // bars does not.
                int heightDiff = getBaseView().relMainOtherPatient.getHeight() - (r.bottom - r.top);
                keyboardHeight = heightDiff;
                // more than a third of the view hidden means the keyboard is up
                if (heightDiff > getBaseView().relMainOtherPatient.getHeight()/3) {
                    iskeyboardActive = true;
                    getBaseView().otherPatientScroll.smoothScrollTo(0, 150);
                    Log.d("Keyboard" , "Active");
                }else{
                    iskeyboardActive = false;
                    Log.d("Keyboard" , "Not Active");
                }

            }
        });

        // When the popup closes without a pick, it is dropped and rebuilt from
        // spinerModelArrayList so the next show reflects the current mark. setPopUpData attaches
        // only the item-click listener, so this dismiss listener stays with the popup built during
        // setup.
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (quickAction != null) {
                    quickAction = null;
                }
                setPopUpData();
            }
        });

        // Switching between self and other resets the purpose text and its mark to the default
        // before the mode-specific fields change.
        getBaseView().radSelfOther.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                L.d(TAG, bookClinicAppointmentModel.getValueFromCheckedRadio(getBaseView(), getBaseView().radSelfOther));
                getBaseView().txtSelectPurpoase.setText("");
                getBaseView().txtSelectPurpoase.setHint(R.string.str_type_select);
                setDefaultRemindDataValue(getBaseView().getResources().getString(R.string.str_pigment));
                setPopUpData();
                String selectedRadioText = bookClinicAppointmentModel.getValueFromCheckedRadio(getBaseView(), getBaseView().radSelfOther);
                // Other: the mobile field becomes editable and is cleared; with a relatives list,
                // the list and its purpose card replace manual entry, otherwise the manual name
                // fields are emptied for a new person.
                if (selectedRadioText.equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_other))) {
                    isSelfAppointment = false;
                    getBaseView().llPurpose.setVisibility(View.VISIBLE);
                    getBaseView().edtMobileNo.setText("");
                    getBaseView().edtMobileNo.setEnabled(true);
                    getBaseView().edtMobileNo.setClickable(true);
                    getBaseView().edtMobileNo.setBackground(getBaseView().getDrawable(R.drawable.edit_gray_boarder));
                    if (isOtherPateintList) {
                        getBaseView().llOtherList.setVisibility(View.VISIBLE);
                        getBaseView().cardOtherPurpose.setVisibility(View.VISIBLE);
                        getBaseView().llDataEntry.setVisibility(View.GONE);
                    } else {
                        getBaseView().edtMobileNo.setText("");
                        getBaseView().edtFirstName.setText("");
                        getBaseView().edtLastName.setText("");
                    }
                } else {
                    // Self: the mobile field is locked to the stored number and the names are
                    // restored from the stored profile values.
                    isSelfAppointment = true;
                    getBaseView().llPurpose.setVisibility(View.VISIBLE);
                    getBaseView().edtMobileNo.setEnabled(false);
                    getBaseView().edtMobileNo.setClickable(false);
                    getBaseView().edtMobileNo.setBackground(getBaseView().getDrawable(R.drawable.edit_gray_boarder_fill));
                    getBaseView().llOtherList.setVisibility(View.GONE);
                    getBaseView().cardOtherPurpose.setVisibility(View.GONE);
                    getBaseView().llDataEntry.setVisibility(View.VISIBLE);
                    getBaseView().edtMobileNo.setText(mobileNo);
                    if (fName != null && !fName.isEmpty()) {
                        getBaseView().edtFirstName.setText(fName);
                    } else if (userName != null && !userName.isEmpty()) {
                        getBaseView().edtFirstName.setText(userName);
                    } else {
                        getBaseView().edtFirstName.setText("");
                    }

                    if (lName != null && !lName.isEmpty()) {
                        getBaseView().edtLastName.setText(lName);
                    } else {
                        getBaseView().edtLastName.setText("");
                    }
                }
            }
        });
        // First availability request; isArrowClick is still false here, so its result also
        // triggers the relatives request.
        hitApiForDoctorAvalibilty(actionNameDocAvailability, true, true);

    }

    /**
     * Sets the starting week. The calendar is moved to the Monday of the current week (weeks run
     * Monday to Sunday whatever the locale), and the end is that Monday plus 6 days. currentWeekDate
     * keeps this label so a left step can tell when it is back at the start, which is why the left
     * arrow begins disabled.
     */
    private void setandGetDataForDates() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.DD_MMM_FORMATE);
        SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        fromDate = yearMonthDayFormat.format(cal.getTimeInMillis());
        fromDateInMili = cal.getTimeInMillis();
        fromDateddMMM = simpleDateFormat.format(fromDateInMili);
        bookClinicAppointmentModel.mfromDate.set(fromDate);

        SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat(Constants.DDMMMCOMMAYYYY_FORMATE);
        cal.add(Calendar.DAY_OF_MONTH, 6);
        toDate = yearMonthDayFormat.format(cal.getTimeInMillis());
        toDateInMili = cal.getTimeInMillis();
        toDateddMmmYyy = dayMonthYearFormat.format(toDateInMili);
        bookClinicAppointmentModel.mtoDate.set(toDate);

        getBaseView().txtDatComp.setText(fromDateddMMM + " - " + toDateddMmmYyy);
        currentWeekDate = getBaseView().txtDatComp.getText().toString();
        getBaseView().leftDateComp.setColorFilter(ContextCompat.getColor(getBaseView(), R.color.day_month_week_bg_color_new));
        getBaseView().leftDateComp.setEnabled(false);
    }


    /**
     * Sends the request named by actionName through the model with this presenter as callback, so
     * the reply returns in onCallback or onError under the same name. showProgress is the state
     * given to the progress view, and hideShowNot decides whether to touch it at all; the
     * relatives fetch after the first availability load passes false to keep the spinner already
     * showing. Offline, only a toast is shown and no callback follows.
     */
    private void hitApiForDoctorAvalibilty(String actionName, boolean showProgress, boolean hideShowNot) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            if (hideShowNot) getBaseView().showHideProgress(showProgress);
            L.d(TAG, "Start Hit Api For  Action Name: " + actionName);
            // A name matching none of these five branches sends nothing.
            if (actionName.equalsIgnoreCase(actionNameDocAvailability)) {
                bookClinicAppointmentModel.getDoctorAvailability(actionName, this, scid);
            } else if (actionName.equalsIgnoreCase(actionNameManagePatient)) {
                bookClinicAppointmentModel.managePatient(actionName, this, scid);
            } else if (actionName.equalsIgnoreCase(actionNameGetOtherUser)) {
                bookClinicAppointmentModel.getRelativeUsers(actionName, this, scid);
            } else if (actionName.equalsIgnoreCase(actionNameDeleteUser)) {
                bookClinicAppointmentModel.deleteRelativeUser(actionName, this, scid);
            }else if (actionName.equalsIgnoreCase(actionNameUpdateUser)) {
                bookClinicAppointmentModel.updateProfileDataAppointment(actionName, this, scid);
            }
        } else {
            L.i(this.getClass(), "Network connection problem");
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The three purpose triggers share one popup; those on the self form anchor it at imgDrop,
        // the one on the relatives card at imgOtherDrop. Each hides the keyboard first and skips
        // the show while quickAction is null.
        switch (v.getId()) {
            case R.id.relDropDown:
                if (quickAction != null){
                    getBaseView().hideKeyboard(getBaseView().relDropDown,getBaseView());
                    quickAction.show(getBaseView().imgDrop);
                }
                break;
            case R.id.imgDrop:
                if (quickAction != null){
                    getBaseView().hideKeyboard(getBaseView().imgDrop,getBaseView());
                    quickAction.show(getBaseView().imgDrop);
                }
                break;
            case R.id.imgOtherDrop:
                if (quickAction != null) {
                    getBaseView().hideKeyboard(getBaseView().imgOtherDrop,getBaseView());
                    quickAction.show(getBaseView().imgOtherDrop);
                }
                break;
            // The arrows step from the shown week's bounds: left from the Monday, right from the
            // Sunday. Setting isArrowClick keeps the reload from fetching relatives again.
            case R.id.leftDateComp:
                isArrowClick = true;
                setandGetDataForDatesInClicks(fromDateInMili, "Left");
                break;
            case R.id.rightDateComp:
                isArrowClick = true;
                setandGetDataForDatesInClicks(toDateInMili, "Right");
                break;
            case R.id.txtSelectPurpoase:
                if (quickAction != null){
                    getBaseView().hideKeyboard(getBaseView().txtSelectPurpoase,getBaseView());
                    quickAction.show(getBaseView().imgDrop);
                }
                break;
            case R.id.txtOtherSelectPurpoase:
                if (quickAction != null) {
                    getBaseView().hideKeyboard(getBaseView().txtOtherSelectPurpoase,getBaseView());
                    quickAction.show(getBaseView().imgOtherDrop);
                }
                break;
            case R.id.txtAddNew:
                // Adding is refused at exactly four relatives; otherwise the add-patient overlay
                // fades in while tilting from 10 degrees to flat.
                if (listModelResponse != null && !listModelResponse.isEmpty() && listModelResponse.size() == 4) {
                    Toast.makeText(getBaseView(), R.string.str_max_4_patients_allow, Toast.LENGTH_LONG).show();
                } else {
                    getBaseView().relMainOtherPatient.setVisibility(View.VISIBLE);
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getBaseView().mCardView, "alpha", 0f, 1f);
                    alphaAnimator.setDuration(300); // 300ms
                    alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    alphaAnimator.start();
                    ObjectAnimator rotationXAnimator = ObjectAnimator.ofFloat(getBaseView().mCardView, "rotationX", 10f, 0f);
                    rotationXAnimator.setDuration(300); // 300ms
                    rotationXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    rotationXAnimator.start();
                }
                break;
            // btnAdd validates the overlay fields and registers the new patient; Proceed runs the
            // same path that guards the first date pick.
            case R.id.btnAdd:
                submitAddPatientOther(isOtherPateintList);
                break;
            case R.id.btnCancel:
                getBaseView().relMainOtherPatient.setVisibility(View.GONE);
                getBaseView().hideKeyboard(getBaseView().btnCancel,getBaseView());
                break;
            case R.id.btnProceed:
                submitFinalPatientData(isSelfAppointment);
                break;
            case R.id.btnBack:
                getBaseView().superOnBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Moves the shown week. Left takes the Monday minus 7 days, which is the previous Monday;
     * right takes the Sunday plus 1, which is the next Monday; both then add 6 for the new Sunday.
     * The model's week bounds are updated before the availability request at the end.
     */
    private void setandGetDataForDatesInClicks(long millisecond, String action) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Constants.DD_MMM_FORMATE);
        SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millisecond);
        if (action.equalsIgnoreCase("Left")) {
            cal.add(Calendar.DAY_OF_MONTH, -7);
        } else {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        fromDate = yearMonthDayFormat.format(cal.getTimeInMillis());
        fromDateInMili = cal.getTimeInMillis();
        fromDateddMMM = simpleDateFormat.format(fromDateInMili);
        bookClinicAppointmentModel.mfromDate.set(fromDate);

        SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat(Constants.DDMMMCOMMAYYYY_FORMATE);
        cal.add(Calendar.DAY_OF_MONTH, 6);
        toDate = yearMonthDayFormat.format(cal.getTimeInMillis());
        toDateInMili = cal.getTimeInMillis();
        toDateddMmmYyy = dayMonthYearFormat.format(toDateInMili);
        bookClinicAppointmentModel.mtoDate.set(toDate);

        getBaseView().txtDatComp.setText(fromDateddMMM + " - " + toDateddMmmYyy);
        // The left arrow is disabled again only when the new label equals the first week's label,
        // so paging cannot go before the current week.
        if (action.equalsIgnoreCase("Left") && currentWeekDate.equalsIgnoreCase(getBaseView().txtDatComp.getText().toString())) {
            getBaseView().leftDateComp.setColorFilter(ContextCompat.getColor(getBaseView(), R.color.day_month_week_bg_color_new));
            getBaseView().leftDateComp.setEnabled(false);
        } else {
            getBaseView().leftDateComp.setColorFilter(ContextCompat.getColor(getBaseView(), R.color.color_pink));
            getBaseView().leftDateComp.setEnabled(true);
            // The right arrow is disabled once the week's Sunday reaches or passes lastDate.
            // Example: if today is a Wednesday, lastDate is today plus 30 and the week ends fall
            // at today plus 4, 11, 18, 25 and 32, so the arrow greys out on the fifth week shown.
            // Parsed yyyy-MM-dd values compare whole days; a parse failure only logs and leaves
            // the arrow unchanged.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                if (dateFormat.parse(toDate).equals(dateFormat.parse(lastDate)) || dateFormat.parse(toDate).after(dateFormat.parse(lastDate))) {
                    getBaseView().rightDateComp.setColorFilter(ContextCompat.getColor(getBaseView(), R.color.day_month_week_bg_color_new));
                    getBaseView().rightDateComp.setEnabled(false);
                } else {
                    getBaseView().rightDateComp.setColorFilter(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                    getBaseView().rightDateComp.setEnabled(true);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        hitApiForDoctorAvalibilty(actionNameDocAvailability, true, true);
    }

    /**
     * Proceed action; the readiness value returned by checkOtherPatient is not needed here.
     */
    private void submitFinalPatientData(boolean selectedSelf) {
        checkOtherPatient(selectedSelf, isProceedButtonEnable);

    }

    /**
     * Validates the patient and, once a date has made isProceedButtonEnable true, submits. Returns
     * true only when the details pass but nothing was submitted because that flag is still false;
     * the date-strip click relies on this to allow the first selection. Every other outcome
     * returns false: a failed check with its toast or dialog, a started activity, or a dispatched
     * request.
     */
    private boolean checkOtherPatient(boolean selectedSelf, boolean isProceedButtonEnable) {
        // Relatives mode with other chosen: the first row marked selected is the patient, and the
        // manual name fields are not checked.
        if (isOtherPateintList && !selectedSelf) {
            boolean isSelected = false;
            int selectedIndex = 0;
            if (listModelResponse != null && !listModelResponse.isEmpty()) {
                for (int i = 0; i < listModelResponse.size(); i++) {
                    if (listModelResponse.get(i).isSelected()) {
                        isSelected = true;
                        selectedIndex = i;
                        break;
                    }
                }
            }
            if (isSelected) {
                if (!isProceedButtonEnable) {
                    L.d(getClass().getSimpleName(),"isProceedButtonEnable :-"+isProceedButtonEnable);
                    return true;
                }
                final Intent intent = new Intent(getBaseView(), TimeSlotPopUpActivity.class);
                intent.putExtra("clickFrom", clickFrom);
                intent.putExtra("date", selectedDate);
                intent.putExtra("endDate", lastDate);
                intent.putExtra("pId", selectedPurposePos);
                intent.putExtra("ContactNumber", contactNumber);
                if (listModelResponse != null && !listModelResponse.isEmpty() && !selectedSelf) {
                    // The row found selected in the loop above is the one booked.
                    intent.putExtra("uId", listModelResponse.get(selectedIndex).getUserId());
                    SecurePreferencesManager.getInstance().putString("otherusername", listModelResponse.get(selectedIndex).getName());
                    SecurePreferencesManager.getInstance().putBoolean("isotherusername",true);
                } else {
                    SecurePreferencesManager.getInstance().putBoolean("isotherusername",false);
                    intent.putExtra("uId", 0);
                }
                getBaseView().startActivity(intent);
            } else {
                Toast.makeText(getBaseView(), R.string.str_plz_select_patient, Toast.LENGTH_LONG).show();
            }
        } else {
            // Manual-entry path, for self or for other without a relatives list: first name, then
            // last name for APP_COUNTRY_INDIAN only, then an empty mobile number, then an invalid
            // one, each stopping at its own toast.
            if (!bookClinicAppointmentModel.checkEmptyData(getBaseView(), getBaseView().getString(R.string.str_enter_first_name), getBaseView().edtFirstName.getText().toString().trim())) {
                Toast.makeText(getBaseView(), R.string.str_enter_first_name, Toast.LENGTH_SHORT).show();
            }else if(Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN && !bookClinicAppointmentModel.checkEmptyData(getBaseView(), getBaseView().getString(R.string.str_enter_last_name), getBaseView().edtLastName.getText().toString().trim())){
                Toast.makeText(getBaseView(), R.string.str_enter_last_name, Toast.LENGTH_SHORT).show();
            } else if (!bookClinicAppointmentModel.checkEmptyData(getBaseView(), getBaseView().getString(R.string.str_enter_mobile_no), getBaseView().edtMobileNo.getText().toString().trim())){

                Toast.makeText(getBaseView(), R.string.str_ten_digit_mobile_no, Toast.LENGTH_SHORT).show();
            } else if (bookClinicAppointmentModel.checkEmptyData(getBaseView(), getBaseView().getString(R.string.str_enter_mobile_no), getBaseView().edtMobileNo.getText().toString().trim()) && !Utilities.isValidMobile(getBaseView().edtMobileNo.getText().toString().trim())) {
                Toast.makeText(getBaseView(), R.string.str_ten_digit_mob_req, Toast.LENGTH_SHORT).show();
            } else {
                // For APP_COUNTRY_INDIAN with self, the typed names must match the stored profile
                // for the flow to continue, and two userName forms are accepted: the first name
                // alone, or first and last joined by a space. Example: stored fName "F", lName
                // "L", userName "F L", typed "F" and "L" fails the first test and passes the
                // second. Any difference opens the "Name Updated" dialog and returns false.
                if(Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN) {
                    if (selectedSelf) {
                        if (fName != null && !fName.isEmpty() && fName.equalsIgnoreCase(getBaseView().edtFirstName.getText().toString().trim()) &&
                                userName != null && !userName.isEmpty() && userName.equalsIgnoreCase(getBaseView().edtFirstName.getText().toString().trim()) &&
                                lName != null && !lName.isEmpty() && lName.equalsIgnoreCase(getBaseView().edtLastName.getText().toString().trim())) {
                            return hitApiForUpdateUserName(isProceedButtonEnable, false);
                        }else if (fName != null && !fName.isEmpty() && fName.equalsIgnoreCase(getBaseView().edtFirstName.getText().toString().trim()) &&
                                userName != null && !userName.isEmpty() && userName.equalsIgnoreCase(getBaseView().edtFirstName.getText().toString().trim()+" " +getBaseView().edtLastName.getText().toString().trim()) &&
                                lName != null && !lName.isEmpty() && lName.equalsIgnoreCase(getBaseView().edtLastName.getText().toString().trim())) {
                            return hitApiForUpdateUserName(isProceedButtonEnable, false);
                        }else {
                            Utilities.showDialog(getBaseView(), "Name Updated", getBaseView().getResources().getString(R.string.str_profile_name_update));
                        }
                    } else {
                        // Other with manual entry: submitting registers the typed person through
                        // managePatient, whose result opens the time-slot screen.
                        if (!isProceedButtonEnable) {
                            L.d(getClass().getSimpleName(), "isProceedButtonEnable :-" + isProceedButtonEnable);
                            return true;
                        }
                        hitApiForDoctorAvalibilty(actionNameManagePatient, true, true);
                    }
                }else{
                    // Other countries compare only the first name, trimmed on both sides, against
                    // fName and userName; on a match with a date already selected, the stored
                    // profile is updated with isUpdateUser set, so the update result goes on to
                    // the relatives list or the time-slot screen.
                    if (selectedSelf) {

                        if (fName != null && !fName.isEmpty() && fName.trim().equalsIgnoreCase(getBaseView().edtFirstName.getText().toString().trim()) &&
                                (userName != null && !userName.isEmpty() && userName.trim().equalsIgnoreCase(getBaseView().edtFirstName.getText().toString().trim()))) {
                                if(isProceedButtonEnable){
                                    isUpdateUser = true;
                                    hitApiForDoctorAvalibilty(actionNameUpdateUser, true, true);
                                }else{
                                    L.d(getClass().getSimpleName(), "isProceedButtonEnable :-" + isProceedButtonEnable);
                                    return true;
                                }
                        }else{
                                Utilities.showDialog(getBaseView(), "Name Updated", getBaseView().getResources().getString(R.string.str_profile_name_update));
                        }
                    } else {
                        if (!isProceedButtonEnable) {
                            L.d(getClass().getSimpleName(), "isProceedButtonEnable :-" + isProceedButtonEnable);
                            return true;
                        }
                        hitApiForDoctorAvalibilty(actionNameManagePatient, true, true);
                    }
                }
            }

        }
        return false;
    }

    /**
     * Decides by the field this.isProceedButtonEnable; the parameter of the same name is not read.
     * With the field false it returns true to report readiness. With it true, isCheckPatientData
     * chooses between a managePatient request and a profile-name update flagged by isUpdateUser,
     * and that same value is returned, so the callers shown here, which pass false, get false.
     */
    private boolean hitApiForUpdateUserName(boolean isProceedButtonEnable, boolean isCheckPatientData) {
        if(this.isProceedButtonEnable) {
            if(isCheckPatientData) {
                hitApiForDoctorAvalibilty(actionNameManagePatient, true, true);
            }else{
                isUpdateUser = true;
                hitApiForDoctorAvalibilty(actionNameUpdateUser, true, true);
            }
        }else{
            L.d(getClass().getSimpleName(), "isProceedButtonEnable :-" + this.isProceedButtonEnable);
            return true;
        }
        return isCheckPatientData;
    }

    /**
     * Validates the add-patient overlay in the same order as the main form but against the
     * overlay's own fields, then registers the patient with managePatient; the result refreshes
     * the relatives list when one is shown for other, otherwise it opens the time-slot screen.
     */
    private void submitAddPatientOther(boolean otherPateintList) {
        if (!bookClinicAppointmentModel.checkEmptyData(getBaseView(), getBaseView().getString(R.string.str_enter_first_name),
                getBaseView().edtFirstNamePop.getText().toString().trim())) {
            Toast.makeText(getBaseView(), R.string.str_enter_first_name, Toast.LENGTH_SHORT).show();
        }else if(Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN && !bookClinicAppointmentModel.checkEmptyData(getBaseView(), getBaseView().getString(R.string.str_enter_last_name),
                getBaseView().edtLastNamePop.getText().toString().trim())){
            Toast.makeText(getBaseView(), R.string.str_enter_last_name, Toast.LENGTH_SHORT).show();
        } else if (!bookClinicAppointmentModel.checkEmptyData(getBaseView(), getBaseView().getString(R.string.str_enter_mobile_no),
                getBaseView().edtMobileNoPop.getText().toString().trim())) {
            Toast.makeText(getBaseView(), R.string.str_ten_digit_mobile_no, Toast.LENGTH_SHORT).show();
        }else if (bookClinicAppointmentModel.checkEmptyData(getBaseView(), getBaseView().getString(R.string.str_enter_mobile_no),
                getBaseView().edtMobileNoPop.getText().toString().trim()) && !Utilities.isValidMobile(getBaseView().edtMobileNoPop.getText().toString().trim())){
            Toast.makeText(getBaseView(), R.string.str_ten_digit_mob_req, Toast.LENGTH_SHORT).show();
        } else {
            hitApiForDoctorAvalibilty(actionNameManagePatient, true, true);
        }
    }

    /**
     * Rebuilds the seven purpose entries in a fixed order; positions matter because onItemClick
     * and setPopUpData index this list by popup position, and the sent pId is position plus one,
     * so the third entry gives 3. An entry is marked only when its text equals defaultValue
     * ignoring case; if none matches, none is marked.
     */
    private void setDefaultRemindDataValue(String defaultValue) {
        spinerModelArrayList = new ArrayList<>();
        SpinerModel spinerModel = new SpinerModel();
        spinerModel.setText(getBaseView().getString(R.string.str_wsp));
        if (spinerModel.getText().equalsIgnoreCase(defaultValue)) {
            spinerModel.setSelcted(true);
        } else {
            spinerModel.setSelcted(false);
        }
        spinerModelArrayList.add(spinerModel);

        spinerModel = new SpinerModel();
        spinerModel.setText(getBaseView().getString(R.string.str_moisturizing));
        if (spinerModel.getText().equalsIgnoreCase(defaultValue)) {
            spinerModel.setSelcted(true);
        } else {
            spinerModel.setSelcted(false);
        }
        spinerModelArrayList.add(spinerModel);

        spinerModel = new SpinerModel();
        spinerModel.setText(getBaseView().getString(R.string.str_oil_pore_acne));
        if (spinerModel.getText().equalsIgnoreCase(defaultValue)) {
            spinerModel.setSelcted(true);
        } else {
            spinerModel.setSelcted(false);
        }
        spinerModelArrayList.add(spinerModel);

        spinerModel = new SpinerModel();
        spinerModel.setText(getBaseView().getString(R.string.str_hair_fall));
        if (spinerModel.getText().equalsIgnoreCase(defaultValue)) {
            spinerModel.setSelcted(true);
        } else {
            spinerModel.setSelcted(false);
        }
        spinerModelArrayList.add(spinerModel);

        spinerModel = new SpinerModel();
        spinerModel.setText(getBaseView().getString(R.string.str_antiaging));
        if (spinerModel.getText().equalsIgnoreCase(defaultValue)) {
            spinerModel.setSelcted(true);
        } else {
            spinerModel.setSelcted(false);
        }
        spinerModelArrayList.add(spinerModel);

        spinerModel = new SpinerModel();
        spinerModel.setText(getBaseView().getString(R.string.str_sensitivity_skin));
        if (spinerModel.getText().equalsIgnoreCase(defaultValue)) {
            spinerModel.setSelcted(true);
        } else {
            spinerModel.setSelcted(false);
        }
        spinerModelArrayList.add(spinerModel);

        spinerModel = new SpinerModel();
        spinerModel.setText(getBaseView().getString(R.string.str_others));
        if (spinerModel.getText().equalsIgnoreCase(defaultValue)) {
            spinerModel.setSelcted(true);
        } else {
            spinerModel.setSelcted(false);
        }
        spinerModelArrayList.add(spinerModel);
    }

    /**
     * Moves the mark from lastSelectPos to the picked position, writes the title into the purpose
     * field of the active form, then closes and rebuilds the popup so its icons show the new mark.
     * The relatives-card field is used only for other with a relatives list; self and manual other
     * share txtSelectPurpoase.
     */
    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        spinerModelArrayList.get(lastSelectPos).setSelcted(false);
        spinerModelArrayList.get(pos).setSelcted(true);
        selectedPurposePos = pos + 1;
        String title = source.getActionItem(pos).getTitle();
        if (isSelfAppointment) {
            getBaseView().txtSelectPurpoase.setText(title);
        } else {
            if (isOtherPateintList) {
                getBaseView().txtOtherSelectPurpoase.setText(title);
            } else {
                getBaseView().txtSelectPurpoase.setText(title);
            }
        }
        if (quickAction != null) quickAction.dismiss();
        if (quickAction != null) quickAction = null;
        setPopUpData();
    }

    /**
     * Builds a fresh popup from spinerModelArrayList: the marked entry gets the checked icon, is
     * added at its own position and becomes lastSelectPos, the rest get the empty-circle icon. If
     * nothing is marked, lastSelectPos keeps its earlier value.
     */
    private void setPopUpData() {
        quickAction = new QuickAction(getBaseView(), 1, "Settings");
        for (int j = 0; j < spinerModelArrayList.size(); j++) {
            if (spinerModelArrayList.get(j).isSelcted) {
                lastSelectPos = j;
                ActionItem addItem = new ActionItem(j, spinerModelArrayList.get(j).getText(), AppResources.getResources().getDrawable(R.drawable.checked));
                addItem.setSticky(true);
                quickAction.addActionItem(addItem, j);
            } else {
                ActionItem addItem = new ActionItem(j, spinerModelArrayList.get(j).getText(), AppResources.getResources().getDrawable(R.drawable.smallcirclewithoutborder));
                addItem.setSticky(true);
                quickAction.addActionItem(addItem);
                spinerModelArrayList.get(j).setSelcted(false);
            }
        }
        quickAction.setOnActionItemClickListener(this);
    }

    /**
     * Handles each reply by its action name; every branch casts dataReceived to the type its
     * request returns and catches any exception, so a failed cast or missing field only logs.
     */
    @Override
    public void onCallback(String actionName, Object dataReceived) {
        // Availability: a successful non-empty list replaces the date-strip adapter, bounded by
        // today and lastDate; an empty list clears the strip and a failed reply shows the
        // not-available text.
        if (actionName.equalsIgnoreCase(actionNameDocAvailability)) {
            try {
                getBaseView().txtDocAvailable.setVisibility(View.GONE);
                DoctorAvailibiltyModel doctorAvailibiltyModel = (DoctorAvailibiltyModel) dataReceived;
                if (doctorAvailibiltyModel != null && doctorAvailibiltyModel.getSuccess() != null && doctorAvailibiltyModel.getSuccess().equalsIgnoreCase("true")) {
                    availibilty = doctorAvailibiltyModel.getResponse().getAvailibilty();
                    if (availibilty != null && !availibilty.isEmpty()) {
                        dateSelectionAdapter = new DateSelectionAdapter(getBaseView(), availibilty, currentDate, lastDate);
                        getBaseView().recyclerViewDaySelection.setAdapter(dateSelectionAdapter);
                        // A date tap first needs valid patient details: unless isFillAllData is
                        // already true, checkOtherPatient runs, and a true result both allows this
                        // selection and lets later taps skip the check.
                        dateSelectionAdapter.setOnItemClickListener(new DateSelectionAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                currentSelectedPosition = position;
                                if(isFillAllData){
                                    setTimeSelection(availibilty, position, dateSelectionAdapter);
                                }else {
                                    isFillAllData = checkOtherPatient(isSelfAppointment, isProceedButtonEnable);
                                    if (!isFillAllData) {
                                        L.d(getClass().getSimpleName(), "IsFillAllData :-" + isFillAllData);
                                    } else {
                                        setTimeSelection(availibilty, position, dateSelectionAdapter);
                                    }
                                }
                            }
                        });
                    } else {
                        getBaseView().recyclerViewDaySelection.setAdapter(null);
                        L.d(TAG, "Availibilty :- " + availibilty);
                    }
                } else {
                    getBaseView().txtDocAvailable.setVisibility(View.VISIBLE);
                    L.d(TAG, "DoctorAvailibiltyModel :- " + doctorAvailibiltyModel + "Server Response :- " + doctorAvailibiltyModel.getSuccess());

                }
            } catch (Exception e) {
                e.printStackTrace();
                L.d(TAG, e.getMessage());
            }
            // Runs whether or not the block above threw: the first load continues with the
            // relatives request and leaves the progress view as it is, while loads after an arrow
            // press end the progress here.
            if (!isArrowClick)
                hitApiForDoctorAvalibilty(actionNameGetOtherUser, true, false);
            else getBaseView().showHideProgress(false);
        } else if (actionName.equalsIgnoreCase(actionNameManagePatient)) {
            try {
                getBaseView().showHideProgress(false);
                SocialIdModel socialIdModel = (SocialIdModel) dataReceived;
                if (socialIdModel != null && socialIdModel.getSuccess() != null && socialIdModel.getSuccess().equalsIgnoreCase("true")) {
                    com.norsato.components.model.login.facebook.Response response = socialIdModel.getResponse();
                    if (response.getDescription() != null && !response.getDescription().isEmpty()) {
                        getBaseView().relMainOtherPatient.setVisibility(View.GONE);
                        // With a relatives list and other chosen, the list is fetched again to
                        // include the new person; otherwise the time-slot screen opens.
                        if (isOtherPateintList && !isSelfAppointment) {
                            hitApiForDoctorAvalibilty(actionNameGetOtherUser, true, true);
                        } else {
                            final Intent intent = new Intent(getBaseView(), TimeSlotPopUpActivity.class);
                            intent.putExtra("clickFrom", clickFrom);
                            intent.putExtra("date", selectedDate);
                            intent.putExtra("endDate", lastDate);
                            intent.putExtra("ContactNumber", contactNumber);
                            intent.putExtra("pId", selectedPurposePos);
                            // The newly registered person is booked only when the relatives list
                            // was fetched empty; the description is then parsed as the new user
                            // id, and a non-numeric one throws, is caught, and no screen opens.
                            // Otherwise uId 0 is sent and the other-user flag is cleared.
                            if (listModelResponse != null && listModelResponse.size() == 0 && !isSelfAppointment) {
                                intent.putExtra("uId", Integer.parseInt(response.getDescription()));
                                SecurePreferencesManager.getInstance().putString("otherusername", getBaseView().edtFirstName.getText().toString().trim() + " " + getBaseView().edtLastName.getText().toString().trim());
                                SecurePreferencesManager.getInstance().putBoolean("isotherusername",true);
                            } else {
                                SecurePreferencesManager.getInstance().putBoolean("isotherusername",false);
                                intent.putExtra("uId", 0);
                            }
                            getBaseView().startActivity(intent);
                        }
                    } else {
                        L.d(TAG, "Description :- " + response.getDescription());
                    }
                } else {
                    L.d(TAG, "SocialIdModel :- " + socialIdModel + "Server Response :- " + socialIdModel.getSuccess());
                    Toast.makeText(getBaseView(),socialIdModel.getResponse().getDescription(),Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.d(TAG, e.getMessage());
            }
        } else if (actionName.equalsIgnoreCase(actionNameGetOtherUser)) {
            // Relatives list: the overlay fields are cleared whatever the outcome, and
            // isOtherPateintList follows whether a non-empty list came back.
            try {
                getBaseView().showHideProgress(false);
                OtherListModel otherListModel = (OtherListModel) dataReceived;
                getBaseView().edtFirstNamePop.setText("");
                getBaseView().edtLastNamePop.setText("");
                getBaseView().edtMobileNoPop.setText("");
                if (otherListModel != null && otherListModel.getSuccess() != null && otherListModel.getSuccess().equalsIgnoreCase("true")) {
                    listModelResponse = otherListModel.getResponse();
                    if (listModelResponse != null && !listModelResponse.isEmpty()) {
                        isOtherPateintList = true;
                        if (!isSelfAppointment) {
                            getBaseView().llOtherList.setVisibility(View.VISIBLE);
                            getBaseView().cardOtherPurpose.setVisibility(View.VISIBLE);
                            getBaseView().llDataEntry.setVisibility(View.GONE);

                            // The add action is greyed and disabled at exactly four relatives and
                            // enabled below that.
                            if (listModelResponse.size() == 4) {
                                getBaseView().txtAddNew.setTextColor(ContextCompat.getColor(getBaseView(), R.color.day_month_week_bg_color_new));
                                getBaseView().txtAddNew.setEnabled(false);
                            } else {
                                getBaseView().txtAddNew.setTextColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                                getBaseView().txtAddNew.setEnabled(true);
                            }
                        }
                        otherPatientAdapter = new OtherPatientAdapter(getBaseView(), listModelResponse);
                        getBaseView().recyclerViewOther.setAdapter(otherPatientAdapter);
                        // Row callbacks: "Delete" sends the row's user id through mId for
                        // deleteRelativeUser; any other action sets that row's checkbox state and
                        // clears every other row, so at most one row stays selected.
                        otherPatientAdapter.setOnItemClickListener(new OtherPatientAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, String actionName, boolean checkboxSelectWithSelfOrAnyOther) {
                                clickPosition = position;
                                if (actionName.equalsIgnoreCase("Delete")) {
                                    bookClinicAppointmentModel.mId.set(String.valueOf(listModelResponse.get(position).getUserId()));
                                    hitApiForDoctorAvalibilty(actionNameDeleteUser, true, true);
                                } else {
                                    listModelResponse.get(position).setSelected(checkboxSelectWithSelfOrAnyOther);
                                    for (int i = 0; i < listModelResponse.size(); i++) {
                                        if (i != position) {
                                            listModelResponse.get(i).setSelected(false);
                                        }
                                    }
                                    // Redraws all rows so the cleared checkboxes update together.
                                    getBaseView().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            otherPatientAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        isOtherPateintList = false;
                        L.d(TAG, "ListModelResponse :- " + listModelResponse);
                    }
                } else {
                    isOtherPateintList = false;
                    getBaseView().llOtherList.setVisibility(View.GONE);
                    L.d(TAG, "OtherListModel :- " + otherListModel + "Server Response :- " + otherListModel.getSuccess());
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.d(TAG, e.getMessage());
            }
        } else if (actionName.equalsIgnoreCase(actionNameDeleteUser)) {
            try {
                getBaseView().showHideProgress(false);
                SocialIdModel socialIdModel = (SocialIdModel) dataReceived;
                if (socialIdModel != null && socialIdModel.getSuccess() != null && socialIdModel.getSuccess().equalsIgnoreCase("true")) {
                    com.norsato.components.model.login.facebook.Response response = socialIdModel.getResponse();
                    if (response.getDescription() != null && !response.getDescription().isEmpty()) {
                        if (listModelResponse != null && listModelResponse.size() > 0) {
                            listModelResponse.remove(clickPosition);
                            otherPatientAdapter.notifyItemRemoved(clickPosition);
                            // Rebinds the rows after the removed one, since their positions
                            // shifted by one.
                            otherPatientAdapter.notifyItemRangeChanged(clickPosition, listModelResponse.size());

                            // After a removal from four the size is three, so this branch
                            // re-enables the add action.
                            if (listModelResponse.size() == 4) {
                                getBaseView().txtAddNew.setTextColor(ContextCompat.getColor(getBaseView(), R.color.day_month_week_bg_color_new));
                                getBaseView().txtAddNew.setEnabled(false);
                            } else {
                                getBaseView().txtAddNew.setTextColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                                getBaseView().txtAddNew.setEnabled(true);
                            }
                        }
                        // Deleting the last relative returns the screen to manual entry with empty
                        // fields.
                        if (listModelResponse != null && listModelResponse.size() == 0) {
                            isOtherPateintList = false;
                            getBaseView().llDataEntry.setVisibility(View.VISIBLE);
                            getBaseView().llOtherList.setVisibility(View.GONE);
                            getBaseView().cardOtherPurpose.setVisibility(View.GONE);
                            getBaseView().edtMobileNo.setText("");
                            getBaseView().edtFirstName.setText("");
                            getBaseView().edtLastName.setText("");
                        }
                        Toast.makeText(getBaseView(), response.getDescription(), Toast.LENGTH_LONG).show();
                    } else {
                        L.d(TAG, "Description :- " + response.getDescription());
                    }
                } else {
                    L.d(TAG, "SocialIdModel :- " + socialIdModel + "Server Response :- " + socialIdModel.getSuccess());
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.d(TAG, e.getMessage());
            }
        }
        else if (actionName.equalsIgnoreCase(actionNameUpdateUser)) {
        try {
            getBaseView().showHideProgress(false);
            UploadImage uploadImage = (UploadImage) dataReceived;
            if (uploadImage != null && uploadImage.getResponse() != null) {
                SecurePreferencesManager.getInstance().putString("fname", getBaseView().edtFirstName.getText().toString().trim());
                SecurePreferencesManager.getInstance().putString("lname", getBaseView().edtLastName.getText().toString().trim());
                SecurePreferencesManager.getInstance().putString("USER_NAME", getBaseView().edtFirstName.getText().toString().trim() + " " + getBaseView().edtLastName.getText().toString().trim());
                userName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME","");
                fName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("fname","");
                lName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("lname","");
                // The confirm event clears isUpdateUser, so that path toasts the reply and selects
                // the date tapped before the dialog; an update sent from Proceed keeps
                // isUpdateUser true and goes on to the relatives list or the time-slot screen.
                if(isProceedButtonEnable && !isUpdateUser) {
                    Toast.makeText(getBaseView(), uploadImage.getResponse(), Toast.LENGTH_LONG).show();
                    setTimeSelection(availibilty, currentSelectedPosition, dateSelectionAdapter);
                }else {
                    if (isOtherPateintList && !isSelfAppointment) {
                        hitApiForDoctorAvalibilty(actionNameGetOtherUser, true, true);
                    }else {
                        final Intent intent = new Intent(getBaseView(), TimeSlotPopUpActivity.class);
                        intent.putExtra("clickFrom", clickFrom);
                        intent.putExtra("date", selectedDate);
                        intent.putExtra("endDate", lastDate);
                        intent.putExtra("ContactNumber", contactNumber);
                        intent.putExtra("pId", selectedPurposePos);
                        // With other chosen and a list held, uId comes from the relatives row last
                        // touched, clickPosition.
                        if (listModelResponse != null && !listModelResponse.isEmpty() && !isSelfAppointment) {
                            intent.putExtra("uId", listModelResponse.get(clickPosition).getUserId());
                            SecurePreferencesManager.getInstance().putString("otherusername", listModelResponse.get(clickPosition).getName());
                            SecurePreferencesManager.getInstance().putBoolean("isotherusername",true);
                        } else {
                            SecurePreferencesManager.getInstance().putBoolean("isotherusername",false);
                            intent.putExtra("uId", 0);
                        }
                        getBaseView().startActivity(intent);
                    }
                }
            } else {
                L.d(TAG, "SocialIdModel :- " + uploadImage + "Server Response :- " + uploadImage.getResponse());
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG, e.getMessage());
        }
    }
    }

    /**
     * Plain error callback; only logged, and the progress view is left as it is.
     */
    @Override
    public void onError(String errorString) {
        L.d(this.getClass().getSimpleName(),errorString);
    }
    /**
     * Marks the tapped availability day as the only selected one, stores its date for the
     * time-slot screen and enables Proceed, which switches checkOtherPatient from validating to
     * submitting. position must lie within availibilty.
     */
    private void setTimeSelection(List<Availibilty> availibilty, int position, DateSelectionAdapter dateSelectionAdapter){

        availibilty.get(position).setSelected(true);
        selectedDate = availibilty.get(position).getDate();
        for (int i = 0; i < availibilty.size(); i++) {
            if (i != position) {
                availibilty.get(i).setSelected(false);
            }
        }
        dateSelectionAdapter.notifyDataSetChanged();
        getBaseView().btnProceed.setBackgroundColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
        getBaseView().btnProceed.setEnabled(true);
        isProceedButtonEnable = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Named error: a failed availability request continues exactly like a successful one, so
     * relatives still load on the first pass; any other failure ends the progress.
     */
    @Override
    public void onError(String actionName, String error) {
        L.d(TAG, "Action Name :-" + actionName + "Error :--" + error);
        if (actionName != null && actionName.equalsIgnoreCase(actionNameDocAvailability)) {
            if (!isArrowClick)
                hitApiForDoctorAvalibilty(actionNameGetOtherUser, true, false);
            else getBaseView().showHideProgress(false);
        } else {
            getBaseView().showHideProgress(false);
        }

    }

    /**
     * Draws a divider under every visible row of the relatives list, from the left padding to the
     * width minus the right padding.
     */
    public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public SimpleDividerItemDecoration(Context context) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts below the row's bottom margin and is as tall as the
                // drawable's intrinsic height; example: bottom 200 px and margin 8 px give a
                // divider from 208 to 210 px for a 2 px drawable. onDrawOver paints it on top of
                // the row content.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }


    /**
     * A CustomTimeSlotModel event shows the chosen slot, in capitals, with its date and enables
     * the Proceed button; the isProceedButtonEnable field is left unchanged.
     */
    @Subscribe
    public void onEvent(CustomTimeSlotModel customTimeSlotModel) {
        if (customTimeSlotModel != null) {
            getBaseView().relSelectedSlot.setVisibility(View.VISIBLE);
            getBaseView().txtTimeSelect.setText(customTimeSlotModel.getTimeSlot());
            getBaseView().txtTimeSelect.setAllCaps(true);
            getBaseView().txtDateSelect.setText(customTimeSlotModel.getStrDate());
            getBaseView().btnProceed.setBackgroundColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
            getBaseView().btnProceed.setEnabled(true);
        }
    }

    /**
     * These string events share the "Name Updated" prefix with the dialog title used in
     * checkOtherPatient. Cancel with self restores the stored names; Ok marks the form as ready
     * and sends the profile-name update with isUpdateUser false, so its result selects the date
     * tapped earlier.
     */
    @Subscribe
    public void onEvent(String s) {
        if (s!=null){
            if(s.equalsIgnoreCase("Name Updated Cancel") && isSelfAppointment){
                if (fName != null && !fName.isEmpty()) {
                    getBaseView().edtFirstName.setText(fName);
                } else if (userName != null && !userName.isEmpty()) {
                    getBaseView().edtFirstName.setText(userName);
                } else {
                    getBaseView().edtFirstName.setText("");
                }

                if (lName != null && !lName.isEmpty()) {
                    getBaseView().edtLastName.setText(lName);
                } else {
                    getBaseView().edtLastName.setText("");
                }
            }else if(s.equalsIgnoreCase("Name Updated Ok")){
                isProceedButtonEnable = true;
                isFillAllData = true;
                isUpdateUser = false;
                hitApiForDoctorAvalibilty(actionNameUpdateUser, true, true);
            }
        }
    }
    /**
     * A true Boolean event loads the relatives list when other is chosen and no list is held yet.
     */
    @Subscribe
    public void onEvent(Boolean isTrue){
        if(isTrue){
            if(!isSelfAppointment && !isOtherPateintList){
                hitApiForDoctorAvalibilty(actionNameGetOtherUser, true, true);
            }
        }
    }
}
