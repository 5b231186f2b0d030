/*
 * Drives the water intake screen: it fetches any saved survey from the server, fills the gender,
 * weight, living environment and glass size inputs, and computes a daily target of weight × 30 ml
 * plus an environment bonus, split into glasses. Server and database results all come back through
 * onCallback and onError, keyed by action strings. Those callbacks share fields with the UI
 * handlers: alarm start and end millis, am/pm markers, the selected reminder option and the
 * totals. Pressing Done cancels and deletes stored reminders on a worker thread, then inserts
 * evenly spaced reminders and schedules each one with AlarmManager. In parallel, the profile
 * update call chains into submitting the survey JSON, and a successful submit either pops back or
 * rebuilds the back stack around the summary page.
 */
package com.norsato.features.home.water;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.model.water.QuestionAnswer;
import com.norsato.components.model.water.ReminderInfo;
import com.norsato.components.model.water.RequiredWater;
import com.norsato.components.model.water.Response;
import com.norsato.components.model.water.WaterDrinkSurveyModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.fragment.HomeFragment;
import com.norsato.stepper.controller.StepperDialog;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class WaterSettingFragmentPresenter extends BasePresenter<WaterSettingFragmentPresenter, WaterSettingFragment> implements View.OnClickListener, QuickAction.OnActionItemClickListener, ApiCallback {

    /**
     * Holds the observable gender, environment, weight and glass size values and makes the survey
     * and profile calls; each call made here passes this presenter as the callback, so replies
     * land in onCallback or onError.
     */
    @Model
     WaterSettingFragmentModel waterSettingFragmentModel;
    /**
     * Reminder frequency options shown in the popup. At most one should carry the selected flag.
     * The first space-separated word of each text must parse as an integer count, because
     * checkTimeInterval and the GETLIST branch of onCallback read it that way.
     */
    private ArrayList<SpinerModel> spinerModelArrayList;
    /**
     * Popup listing the frequency options. It is discarded and rebuilt by setPopUpData after every
     * pick or dismiss, so it is briefly null between those steps, which is why callers null-check
     * it.
     */
    private QuickAction quickAction;
    /**
     * Index in spinerModelArrayList of the option last flagged as selected. It is updated only by
     * setPopUpData and read when reminders are scheduled; it stays 0 until then.
     */
    private int lastSelectPos;
    /**
     * Reminder window start as epoch milliseconds. It comes from the time picker (id 11), the
     * server reply or the 09:00 default, and stays 0 until one of those sets it.
     */
    private long alarmStartTimeInMiliSecond;
    private long alarmEndTimeInMiliSecond;
    /**
     * 1 while the reminder switch is on and 0 while it is off. It chooses the Done branch in
     * onClick and is sent to the server as the "reminder" field.
     */
    private int isDefultReminder=1;
    long alarmRepeatTime = 24 * 60 * 60 * 1000;
    long endAlarmBufferTime = 10 * 60 * 1000;
    /**
     * Ringtone name and URI copied into every reminder row inserted by insertAlarmDb;
     * onCreatePresenter sets them to the bundled raw sound.
     */
    private String alarmToneName;
    private String alarmToneUriString;
    /**
     * Lower-cased am/pm markers produced by the last time formatting or server parse;
     * submitWaterSurveyData appends them to the displayed times.
     */
    private String resultFromAmPm,resultToAmPm;
    /**
     * Daily target in millilitres and in glasses. It is filled by calculateData or by the server's
     * requiredWater block, and sent back inside submitWaterSurveyData.
     */
    private int totalMl;
    private int totalGlass;
    /**
     * True once the result panel is shown. While true, edits to the inputs recompute immediately;
     * the text watchers reset it to false when a field is cleared or edited while results are
     * hidden.
     */
    private boolean isshowCalculateView;
    /**
     * User id passed to the survey and profile calls; it falls back to "1" when the stored
     * preference is empty.
     */
    private String scid;
    /**
     * True when the server already held survey answers. After a successful submit, this makes the
     * screen post an update event and pop back instead of opening the summary page.
     */
    private boolean isWaterSurveyFill;
    /**
     * Internal callback keys: GETLIST fires once stored reminders are cancelled and deleted, and
     * DATABASE_ACTION fires after each new reminder row is inserted.
     */
    final private String GETLIST="getList";
    final private String DATABASE_ACTION="isinserted";
    private ArrayList<PendingIntent> pendingIntentArrayList;
    /**
     * Action keys that route server replies to the right branch of onCallback and onError.
     */
    private final String API_ACTION_ADD_WDS="addWaterDrinkSurvey";
    private final String API_ACTION_GET_WDS="getWaterDrinkSurvey";
    private final String API_ACTION_UPDATE_PROFILE="updateProfile";
    private final String TAG=getClass().getSimpleName();

    /**
     * Prepares the toolbar, fonts, listeners and default ringtone, starts the survey fetch that
     * will fill the form, and launches the stepper tutorial if its counter shows it has not been
     * seen.
     */
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        BeautyApplication.getInstance().logFirebaseScreen(getBaseView().getActivity(), "Water_Intake_Calculation_Page");
            ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setVisibility(View.VISIBLE);
            ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setText(getBaseView().getResources().getString(R.string.str_water_drinking));
            HomeActivity.notification_btn.setVisibility( View.GONE);
            ((HomeActivity) getBaseView().getActivity()).btnMoreNew.setVisibility(View.GONE);
            ((HomeActivity) getBaseView().getActivity()).llMore.setVisibility(View.GONE);
            ((HomeActivity) getBaseView().getActivity()).ic_user.setVisibility(View.GONE);
            ((HomeActivity) getBaseView().getActivity()).llBackButton.setVisibility(View.VISIBLE);
            // An empty stored id is replaced with "1" so the API calls always receive a value.
            scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            if (scid.equalsIgnoreCase(""))
                scid = "1";

            Typeface txtFont = Typeface.createFromAsset(getBaseView().getActivity().getAssets(), "fonts/swissfont/SWZ721BR.TTF");
            getBaseView().txtDetails.setTypeface(txtFont);
            getBaseView().txtRequireWater.setTypeface(txtFont);
            getBaseView().txtApprox.setTypeface(txtFont);
            getBaseView().txtNote.setTypeface(null, Typeface.BOLD_ITALIC);
            getBaseView().txtNoteContent.setTypeface(null, Typeface.ITALIC);

            Typeface circumstancesFont = Typeface.createFromAsset(getBaseView().getActivity().getAssets(), "fonts/swissfont/Swiss-721-BT-Font.ttf");
            getBaseView().txtWaterCircumtances.setTypeface(circumstancesFont);

            alarmToneName = "wakeup";
            // The URI is built from the package name and the raw resource id. It is stored with
            // each reminder row together with the name "wakeup".
            alarmToneUriString = "android.resource://" + getBaseView().getActivity().getPackageName() + "/" + R.raw.wakeup;

            getBaseView().txtFromTime.setOnClickListener(this);
            getBaseView().txtToTime.setOnClickListener(this);
            getBaseView().imgDrop.setOnClickListener(this);
            getBaseView().btnCalculate.setOnClickListener(this);
            getBaseView().btnDone.setOnClickListener(this);

            //hit Api for get water drinking survey
            hitApiWaterDrinkSurvey();

            // set radio button listener to get value. When user select any radio button
            getBaseView().radioGpLivEnv.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                // The radio groups share the model through getValueFromCheckedRadio. A
                // recalculation only happens once results are visible, so the first selection does
                // not show a result before Calculate is pressed.
                L.d(TAG, waterSettingFragmentModel.getValueFromCheckedRadio(getBaseView(), getBaseView().getString(R.string.select_your_environment), getBaseView().radioGpLivEnv));
                if (isshowCalculateView)
                    calculateData();
            });
            getBaseView().radioGpGender.setOnCheckedChangeListener((radioGroup, id) -> {
                L.d(TAG, waterSettingFragmentModel.getValueFromCheckedRadio(getBaseView(), getBaseView().getString(R.string.select_gender), getBaseView().radioGpGender));
            });

            // When the GET reply fills this field, the watcher fires while isshowCalculateView is
            // still false and hides the result panel. The reply branch therefore sets the flag and
            // shows the panel again only after all fields are filled.
            getBaseView().edtWeight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int i1) {
                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An edited, non-empty weight recomputes only while results are visible. Any
                    // other case, including a cleared field, hides the panel and disables Done
                    // until Calculate succeeds again.
                    if (!getBaseView().edtWeight.getText().toString().isEmpty() && isshowCalculateView) {
                        calculateData();
                    } else {
                        isshowCalculateView = false;
                        getBaseView().imgDown.setVisibility(View.GONE);
                        getBaseView().relCalculateWeight.setVisibility(View.GONE);
                        disableDoneBtn();
                    }
                }
            });

            // Mirrors the weight watcher for the glass size field, with the same hide-and-disable
            // rule for an empty value or hidden results.
            getBaseView().edtGlassSize.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int i1) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!getBaseView().edtGlassSize.getText().toString().isEmpty() && isshowCalculateView)
                        calculateData();
                    else {
                        isshowCalculateView = false;
                        getBaseView().imgDown.setVisibility(View.GONE);
                        getBaseView().relCalculateWeight.setVisibility(View.GONE);
                        disableDoneBtn();
                    }
                }
            });

            //check reminder is on/off
            getBaseView().switchReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
                    // Only records the state and swaps the switch drawables; no alarm is touched
                    // until Done is pressed.
                    if (value) {
                        //on
                        isDefultReminder = 1;
                        getBaseView().switchReminder.setThumbDrawable(getBaseView().getResources().getDrawable(R.drawable.switch_button_color_shape));
                        getBaseView().switchReminder.setTrackDrawable(getBaseView().getResources().getDrawable(R.drawable.switch_track_color));
                    } else {
                        //off
                        isDefultReminder = 0;
                        getBaseView().switchReminder.setThumbDrawable(getBaseView().getResources().getDrawable(R.drawable.switch_button_unselect_shape));
                        getBaseView().switchReminder.setTrackDrawable(getBaseView().getResources().getDrawable(R.drawable.switch_track_unselect));
                    }
                }
            });

            // Show the stepper tutorial while it has not been seen yet
            int count = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_STEP_TUT_COUNT", 0);
            // A stored counter of 0 or less launches the tutorial with request code 8756, the same
            // code checked in onActivityResult.
            if (count <= 0) {
                Intent intent = new Intent(getBaseView().getContext(), StepperDialog.class);
                intent.putExtra("from", "water");
                getBaseView().startActivityForResult(intent, 8756);
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the tutorial result with request code 8756 and a non-null intent is looked at.
        if (requestCode==8756 && data != null) {
            if (data.hasExtra("isDone")) {
                boolean isDone = data.getBooleanExtra("isDone", false);
            }
        }
    }

    /**
     * The progress indicator shown here is hidden again by the API_ACTION_GET_WDS branch of
     * onCallback or onError. Without a connection, only a toast is shown and the form keeps its
     * initial state.
     */
    private void hitApiWaterDrinkSurvey() {
        if(NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())){
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
            // hit Api for get water drinking survey
            waterSettingFragmentModel.getWaterDrinkingSurvey(this,API_ACTION_GET_WDS,scid);
        }else{
            L.d(TAG,"Internet Connection Required");
            Toast.makeText(getBaseView().getActivity(),R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Grey styling plus setEnabled(false); enableDoneButton reverses all three steps, and the two
     * must stay in step.
     */
    private void disableDoneBtn() {
        getBaseView().btnDone.setBackground(getBaseView().getResources().getDrawable(R.drawable.gray_rounder_boarder));
        getBaseView().btnDone.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.grey));
        getBaseView().btnDone.setEnabled(false);
    }

    /**
     * When not called from the server path, both locals are read from the stored "USER_GENDER"
     * preference. A value matching neither label still goes into the model but checks no radio. An
     * empty value clears the model to null, so calculateData will ask for a gender.
     */
    private void checkAndSetGenderData(boolean isFromServer,String saveGender) {
        String gender = "";
        if (!isFromServer)
            gender = saveGender = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_GENDER", "");
        else
            gender = saveGender;
        if (!TextUtils.isEmpty(gender)) {
            waterSettingFragmentModel.mGender.set(saveGender);
            if (gender.equalsIgnoreCase(getBaseView().getString(R.string.str_male))) {
                getBaseView().radioGpGender.check(R.id.radioMale);
            } else if (gender.equalsIgnoreCase(getBaseView().getString(R.string.str_female))) {
                getBaseView().radioGpGender.check(R.id.radioFemale);
            }
        } else {
            waterSettingFragmentModel.mGender.set(null);
            L.d(TAG, gender);
        }
    }

    /**
     * Same pattern as the gender setter for "USER_LIVING_ENVIRONMENT". Each of the four label
     * strings maps to one radio id, and any other non-empty value is kept in the model with no
     * radio checked.
     */
    private void checkAndSetLivEnvData(boolean isFromServer,String saveLiv) {
        String livEnv = "";
        if (!isFromServer)
            livEnv = saveLiv = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_LIVING_ENVIRONMENT", "");
        else
            livEnv = saveLiv;
        if (!TextUtils.isEmpty(livEnv)) {
            waterSettingFragmentModel.mLiviningEnvironment.set(livEnv);
            if (livEnv.equalsIgnoreCase(getBaseView().getString(R.string.stay_room))) {
                getBaseView().radioGpLivEnv.check(R.id.radioWithAir);
            } else if (livEnv.equalsIgnoreCase(getBaseView().getString(R.string.radio_frequently))) {
                getBaseView().radioGpLivEnv.check(R.id.radioFrequently);
            } else if (livEnv.equalsIgnoreCase(getBaseView().getString(R.string.radio_without_air))) {
                getBaseView().radioGpLivEnv.check(R.id.radioWithOutAir);
            } else if (livEnv.equalsIgnoreCase(getBaseView().getString(R.string.radio_sun_frequently))) {
                getBaseView().radioGpLivEnv.check(R.id.radioOut);
            }
        } else {
            waterSettingFragmentModel.mLiviningEnvironment.set(null);
            L.d(TAG, livEnv);
        }
    }

    /**
     * Rebuilds the six frequency options from the one-, four-, five-, six-, seven- and eight-times
     * resources. It flags the option whose text equals text, ignoring case. If nothing matches, no
     * option is flagged and setPopUpData leaves lastSelectPos at its previous value.
     */
    private void setDefaultRemindDataValue(String text) {
        spinerModelArrayList = new ArrayList<>();
        SpinerModel oneTimeOption = new SpinerModel();
        oneTimeOption.setText(getBaseView().getString(R.string.str_one_times));
        if (oneTimeOption.getText().equalsIgnoreCase(text))
            oneTimeOption.setSelcted(true);
        else
            oneTimeOption.setSelcted(false);
        spinerModelArrayList.add(oneTimeOption);
        SpinerModel fourTimesOption = new SpinerModel();
        fourTimesOption.setText(getBaseView().getString(R.string.str_four_times));
        if (fourTimesOption.getText().equalsIgnoreCase(text))
            fourTimesOption.setSelcted(true);
        else
            fourTimesOption.setSelcted(false);
        spinerModelArrayList.add(fourTimesOption);
        SpinerModel fiveTimesOption = new SpinerModel();
        fiveTimesOption.setText(getBaseView().getString(R.string.str_five_times));
        if (fiveTimesOption.getText().equalsIgnoreCase(text))
            fiveTimesOption.setSelcted(true);
        else
            fiveTimesOption.setSelcted(false);
        spinerModelArrayList.add(fiveTimesOption);
        SpinerModel sixTimesOption = new SpinerModel();
        sixTimesOption.setText(getBaseView().getString(R.string.str_six_times));
        if (sixTimesOption.getText().equalsIgnoreCase(text))
            sixTimesOption.setSelcted(true);
        else
            sixTimesOption.setSelcted(false);
        spinerModelArrayList.add(sixTimesOption);
        SpinerModel sevenTimesOption = new SpinerModel();
        sevenTimesOption.setText(getBaseView().getString(R.string.str_seven_times));
        if (sevenTimesOption.getText().equalsIgnoreCase(text))
            sevenTimesOption.setSelcted(true);
        else
            sevenTimesOption.setSelcted(false);
        spinerModelArrayList.add(sevenTimesOption);
        SpinerModel eightTimesOption = new SpinerModel();
        eightTimesOption.setText(getBaseView().getString(R.string.str_eight_times));
        if (eightTimesOption.getText().equalsIgnoreCase(text))
            eightTimesOption.setSelcted(true);
        else
            eightTimesOption.setSelcted(false);
        spinerModelArrayList.add(eightTimesOption);
    }

    @Override
    protected void onTimeSelectedWidthData(String date, int pickerId) {
        super.onTimeSelectedWidthData(date, pickerId);
        // Picker id 11 is the start and 12 the end, matching the openTimeCalender calls in
        // onClick; date is an epoch-millisecond string. For example, a value at 14:30 formats as
        // "02:30 PM" and is split into "02:30" for the time view and "pm" for the marker.
        if (pickerId == 11) {
            alarmStartTimeInMiliSecond = Long.valueOf(date);
            String fromTime = getTime(date);
            StringTokenizer st = new StringTokenizer(fromTime, " ");
            String time = st.nextToken();
            resultFromAmPm = st.nextToken().toLowerCase();
            getBaseView().txtFromTime.setText(time);
            getBaseView().txtFrmAmPm.setText(" " + resultFromAmPm + Constants.To + " ");
            getBaseView().txtFrmAmPm.setAllCaps(false);
            L.d(TAG, "Time Picker Start Time: " + Utilities.convertmilliToDateTime(alarmStartTimeInMiliSecond));
        } else if (pickerId == 12) {
            alarmEndTimeInMiliSecond = Long.valueOf(date);
            String toTime = getTime(date);
            StringTokenizer st = new StringTokenizer(toTime, " ");
            String time = st.nextToken();
            resultToAmPm = st.nextToken().toLowerCase();
            getBaseView().txtToTime.setText(time);
            getBaseView().txtToAmPm.setText(" " + resultToAmPm + " ");
            getBaseView().txtToAmPm.setAllCaps(false);
            L.d(TAG, "Time Picker End Time: " + Utilities.convertmilliToDateTime(alarmEndTimeInMiliSecond));
        }
    }

    /**
     * Formats in the default locale with pattern "hh:mm aa". Callers split the result on a single
     * space and need exactly two tokens: the time and the locale's am/pm marker.
     */
    public String getTime(String timeStamp) {
        Long time = Long.parseLong(timeStamp);
        Date d = new Date();
        d.setTime(time);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
        return sdf.format(d);
    }

    public String getTime24hour(long mint) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(mint);
    }

    /**
     * Routes every registered click; the picker ids 11 and 12 used here are the ones handled in
     * onTimeSelectedWidthData.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgDrop:
                if (quickAction != null)
                    quickAction.show(getBaseView().relDropDown);
                break;
            case R.id.btnCalculate:
                calculateData();
                break;
            case R.id.txtFromTime:
                // The start picker opens at the stored start; before any time has been set, that
                // value is 0.
                getBaseView().openTimeCalender(11, String.valueOf(alarmStartTimeInMiliSecond), true);
                break;
            case R.id.txtToTime:
                // Until an end time has been chosen, the end picker opens at the current time
                // instead of 0.
                if (alarmEndTimeInMiliSecond == 0) {
                    long mintTime = System.currentTimeMillis();
                    getBaseView().openTimeCalender(12, String.valueOf(mintTime), true);
                } else
                    getBaseView().openTimeCalender(12, String.valueOf(alarmEndTimeInMiliSecond), true);
                break;
            case R.id.btnDone:
                BeautyApplication.getInstance().logFirebaseEvent("Water_Intake_Calculation_Done_Button","clicked");
                // Nothing below runs unless Util.AlarmPermissionTask returns true for the launcher
                // held by the view.
                if (Util.AlarmPermissionTask(getBaseView(), getBaseView().alarmPermissionResultLauncher)) {
                    // With reminders on, the start and end must pass Utilities.compareTwoTime and
                    // the gap check. Two chains then start independently: cancel, delete and
                    // reinsert reminders (GETLIST), and the profile update that leads to the
                    // survey submit.
                    if (isDefultReminder == 1 && Utilities.compareTwoTime(alarmStartTimeInMiliSecond, alarmEndTimeInMiliSecond)) {
                        if (checkTimeInterval()) {
                            Toast.makeText(getBaseView().getActivity(), R.string.str_time_gap_msg, Toast.LENGTH_LONG).show();
                            return;
                        }
                        SecurePreferencesManager.getInstance().putBoolean("isalarmring", false);
                        //delete alarm
                        getDataFromDataBase(getBaseView().getActivity(), this, GETLIST);
                        //Update profile data
                        hitApiForUpdateProfileData();
                    } else if (isDefultReminder == 0) {
                        // With reminders off, the stored reminders are deleted on a background
                        // executor and no new alarms are created, but the survey is still
                        // submitted through the profile update.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    SecurePreferencesManager.getInstance().putBoolean("isalarmring", false);
                                    //delete alarm
                                    Utilities.deleteReminderFromDatabase(((HomeActivity) getBaseView().getActivity()));
                                } catch (Exception e) {
                                    L.e(TAG, " Error In Delete Exception: " + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        });
                        //Update profile data
                        hitApiForUpdateProfileData();
                    } else {
                        // Reached when reminders are on but the start and end fail
                        // Utilities.compareTwoTime; no data is saved.
                        Toast.makeText(getBaseView().getActivity(), R.string.str_end_time_msg, Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Divides the window by the full count and returns true when the result is below 15 minutes.
     * For example, 09:00–10:00 with "6 times" gives 3,600,000 / 6 = 600,000 ms (10 minutes), which
     * is too short. It returns false when the option list is null or empty.
     */
    private boolean checkTimeInterval() {
        boolean isTrue = false;
        L.d(TAG, "CheckTimeInterval of Alarm");
        long timeInterval = 15 * 60 * 1000;
        if (spinerModelArrayList != null && spinerModelArrayList.size() > 0) {
            String text = spinerModelArrayList.get(lastSelectPos).getText();
            StringTokenizer st = new StringTokenizer(text, " ");
            int textNum = Integer.valueOf(st.nextToken());

            long timeDuration = alarmEndTimeInMiliSecond - alarmStartTimeInMiliSecond;
            L.d(TAG, "CheckTimeInterval Time Duration: " + timeDuration);
            long reminderInterval = (timeDuration / textNum);
            L.d(TAG, "CheckTimeInterval Time Interval: " + reminderInterval);

            if (reminderInterval < timeInterval) {
                isTrue = true;
            }

        } else {
            L.e(getClass().getSimpleName(), "SpinerModelArrayList--" + spinerModelArrayList);
        }
        return isTrue;
    }

    /**
     * Runs on a new thread. For each stored reminder, it recreates the PendingIntent with the same
     * receiver class and the row id as request code; Intent matching ignores extras, so this finds
     * the alarm scheduled in setAlarmInAlarmManager. The callback runs on this worker thread, so
     * setAlarm, the row inserts and the scheduling that follow also run off the main thread.
     */
    private void getDataFromDataBase(Context context, ApiCallback callback, String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WaterReminder> myList = AppDataBase.getInstance(context).getDatabaseInterface().getAllReminder();
                if (myList != null && myList.size() > 0) {
                    L.d(TAG, "Water Reminders: " + myList.size());
                    for (int i = 0; i < myList.size(); i++) {
                        Intent alarmIntent = new Intent(getBaseView().getContext().getApplicationContext(), WaterNotificationReceiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseView().getContext().getApplicationContext(), myList.get(i).getId(), alarmIntent,Build.VERSION.SDK_INT >= Build.VERSION_CODES.S?PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE:PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) getBaseView().getActivity().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                        // Cancelling both the AlarmManager entry and the PendingIntent removes the
                        // pending alarm and the intent token itself.
                        alarmManager.cancel(pendingIntent);
                        pendingIntent.cancel();
                        L.d(TAG, "Cancel Alarm Id: " + myList.get(i).getId());
                    }
                    //Delete Data from database
                    int count = AppDataBase.getInstance(context).getDatabaseInterface().deleteByReminderDate();
                    L.d(TAG, "Water Reminders Delete: " + count);
                    callback.onCallback(key, null);
                } else {
                    L.d(TAG, "Water Reminders: " + myList.size());
                    callback.onCallback(key, null);
                }
            }
        }).start();
    }

    /**
     * The loop's id is used only for logging; the real reminder id is the row id returned by the
     * insert in insertAlarmDb.
     */
    private void setAlarm(int textInt, long reminderInterval) {
        // set alarm

        long startTime = alarmStartTimeInMiliSecond;
        int id = 0;
        // Creates textInt reminders: the first at the start time, each next one reminderInterval
        // later. For example, a 09:00 start with "4 times" and a 4 h step gives 09:00, 13:00,
        // 17:00, 21:00.
        for (int i = 0; i < textInt; i++) {
            if (i == 0) {
                id = 0;
                L.d(TAG, "Set Alarm For Id : " + id + " AlarmTime " + Utilities.convertmilliToDateTime(alarmStartTimeInMiliSecond));
                insertAlarmDb(this, alarmStartTimeInMiliSecond);
            } else {
                id = i;
                startTime = startTime + reminderInterval;
                L.d(TAG, "Set Alarm For Id : " + id + " AlarmTime " + Utilities.convertmilliToDateTime(startTime));
                insertAlarmDb(this, startTime);
            }
        }

        L.d(TAG, "Set Alarm:  Final AlarmTime " + Utilities.convertmilliToDateTime(startTime));
    }

    /**
     * Start and end date are both the alarm's own day, and alarmring is set from
     * Utilities.compareTwoTime(alarmTime, now). The id returned by the insert becomes the row id
     * and later the PendingIntent request code. The DATABASE_ACTION callback runs synchronously,
     * so each alarm is scheduled before the next row is inserted.
     */
    private void insertAlarmDb(ApiCallback callback, long alarmTime) {
        final WaterReminder waterReminderList = new WaterReminder();
        waterReminderList.setPlanname(getBaseView().getString(R.string.str_water_drinking));
        waterReminderList.setStartdate(Utilities.converteTimestamp(alarmTime));
        waterReminderList.setEnddate(Utilities.converteTimestamp(alarmTime));
        waterReminderList.setAlarmtime(String.valueOf(alarmTime));
        waterReminderList.setAlarmringtone(alarmToneName);
        waterReminderList.setAlarmringtoneuri(alarmToneUriString);
        // VALIDATION FOR THIS TIME IS VALID FOR RING ALARM OR NOT
        if (Utilities.compareTwoTime(alarmTime, System.currentTimeMillis())) {
            waterReminderList.setAlarmring(true);
            L.d(TAG, "Alarm Ring For This Time Not Valid : True " + Utilities.convertmilliToDateTime(alarmTime));
        } else {
            waterReminderList.setAlarmring(false);
                L.d(TAG, "Alarm Ring For This Time Not Valid: False " + Utilities.convertmilliToDateTime(alarmTime));
        }
        int id = (int) AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().insertReminder(waterReminderList);
        waterReminderList.setId(id);
           callback.onCallback(DATABASE_ACTION, waterReminderList);
    }

    private String converteTimestamp(long timestamp) {
        SimpleDateFormat formatteur = new SimpleDateFormat(Constants.DDMMMCOMMAYYYY_FORMATE);
        Date date = new Date(timestamp);
        return formatteur.format(date);
    }

    /**
     * Checks gender, weight, environment and glass size in that order. The first missing value
     * shows its toast and stops, leaving the previous result untouched.
     */
    private void calculateData() {
        if (!waterSettingFragmentModel.checkEmptyData((HomeActivity) getBaseView().getActivity(),
                getBaseView().getString(R.string.select_gender), waterSettingFragmentModel.mGender.get()))
            Toast.makeText(getBaseView().getActivity(), R.string.str_enter_gender, Toast.LENGTH_SHORT).show();
        else if (!waterSettingFragmentModel.checkEmptyData((HomeActivity) getBaseView().getActivity(),
                getBaseView().getString(R.string.str_body_weight), getBaseView().edtWeight.getText().toString()))
            Toast.makeText(getBaseView().getActivity(), R.string.your_body_weight, Toast.LENGTH_SHORT).show();
        else if (!waterSettingFragmentModel.checkEmptyData((HomeActivity) getBaseView().getActivity(),
                getBaseView().getString(R.string.select_your_environment), waterSettingFragmentModel.mLiviningEnvironment.get()))
            Toast.makeText(getBaseView().getActivity(), R.string.living_environment_required, Toast.LENGTH_SHORT).show();
        else if (!waterSettingFragmentModel.checkEmptyData((HomeActivity) getBaseView().getActivity(),
                getBaseView().getString(R.string.str_glass_size), getBaseView().edtGlassSize.getText().toString()))
            Toast.makeText(getBaseView().getActivity(), R.string.your_drinking_glass_size, Toast.LENGTH_SHORT).show();
        else {
            // Set before parsing so that later input edits recompute; a parse failure below hides
            // the panel and disables Done but leaves the flag true.
            isshowCalculateView = true;
            try {
                // Weight and glass size are read from the model's observable fields rather than
                // from the edit texts checked above. A non-numeric value throws
                // NumberFormatException, which is caught below.
                int weight = Integer.valueOf(waterSettingFragmentModel.mBodyWeight.get());
                int glass = Integer.valueOf(waterSettingFragmentModel.mGlssSize.get());
                // Example: 70 kg with the frequently-outdoors option gives 70 × 30 + 500 = 2600
                // ml, and a 250 ml glass then gives 2600 / 250 = 10.4, which rounds to 10 glasses.
                totalMl = (weight * 30) + getFactorValueFromLivingEnvironment();
                // totalMl / glass is divided as a double and then rounded. For example, 2300 / 300
                // gives 8.
                totalGlass = (int) Math.round((double) totalMl / glass);
                enableDoneButton();
                // set calculate ml and text
                getBaseView().imgDown.setVisibility(View.VISIBLE);
                getBaseView().relCalculateWeight.setVisibility(View.VISIBLE);
                getBaseView().txtTargetWaterGlass.setText(" " + totalGlass + " " + Constants.GLASS);
                getBaseView().txtTargetWaterMl.setText(totalMl + " " + Constants.ML);
            } catch (Exception e) {
                e.printStackTrace();
                L.d(TAG,e.getMessage());
                getBaseView().imgDown.setVisibility(View.GONE);
                getBaseView().relCalculateWeight.setVisibility(View.GONE);
                disableDoneBtn();
            }
        }
    }

    /**
     * A successful reply reaches onCallback with API_ACTION_UPDATE_PROFILE and a failure reaches
     * onError with the same key; both then call submitWaterSurveyData.
     */
    private void hitApiForUpdateProfileData() {
        if(NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())){
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
            // hit Api for update user
        waterSettingFragmentModel.updateProfileDataWaterSetting(this,API_ACTION_UPDATE_PROFILE,scid);
        }else{
            L.d(TAG,"Internet Connection Required");
            Toast.makeText(getBaseView().getActivity(),R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    private void enableDoneButton() {
        getBaseView().btnDone.setBackground(getBaseView().getResources().getDrawable(R.drawable.login_round_boarder));
        getBaseView().btnDone.setTextColor(ContextCompat.getColor(getBaseView().getActivity(), R.color.white));
        getBaseView().btnDone.setEnabled(true);
    }

    /**
     * Adds 250, 500 or 800 ml for three of the environment labels; the stay-in-room label and
     * anything else add 0. It is called only after calculateData has confirmed the environment
     * value is present.
     */
    private int getFactorValueFromLivingEnvironment() {
        int result = 0;
        if (waterSettingFragmentModel.mLiviningEnvironment.get().equalsIgnoreCase(getBaseView().getString(R.string.radio_without_air)))
            result = 250;
        else if (waterSettingFragmentModel.mLiviningEnvironment.get().equalsIgnoreCase(getBaseView().getString(R.string.radio_frequently)))
            result = 500;
        else if (waterSettingFragmentModel.mLiviningEnvironment.get().equalsIgnoreCase(getBaseView().getString(R.string.radio_sun_frequently)))
            result = 800;
        return result;
    }

    /**
     * Moves the selected flag from the previous option to the tapped one and shows its title. It
     * then throws the popup away, and setPopUpData rebuilds it, which also sets lastSelectPos to
     * pos.
     */
    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        spinerModelArrayList.get(lastSelectPos).setSelcted(false);
        spinerModelArrayList.get(pos).setSelcted(true);
        String title = source.getActionItem(pos).getTitle();
        getBaseView().txtRemindAlarm.setText(title);
        if (quickAction != null)
            quickAction.dismiss();
        if (quickAction != null)
            quickAction = null;
        setPopUpData();
    }

    /**
     * Creates a new popup in which the flagged option gets the checked icon and sets
     * lastSelectPos. Every other option gets the plain circle and has its flag cleared, so at most
     * the last flagged option stays selected.
     */
    private void setPopUpData() {
        quickAction = new QuickAction(getBaseView().getActivity(), 1, "Settings");
        for (int i = 0; i < spinerModelArrayList.size(); i++) {
            if (spinerModelArrayList.get(i).isSelcted) {
                lastSelectPos = i;
                ActionItem item = new ActionItem(i, spinerModelArrayList.get(i).getText(), AppResources.getResources().getDrawable(R.drawable.checked));
                item.setSticky(true);
                quickAction.addActionItem(item, i);
            } else {
                ActionItem item = new ActionItem(i, spinerModelArrayList.get(i).getText(), AppResources.getResources().getDrawable(R.drawable.smallcirclewithoutborder));
                item.setSticky(true);
                quickAction.addActionItem(item);
                spinerModelArrayList.get(i).setSelcted(false);
            }
        }
        quickAction.setOnActionItemClickListener(this);
    }

    /**
     * Single entry point for database and server results; the key decides the branch, and unknown
     * keys are ignored.
     */
    @Override
    public void onCallback(String key,Object data) {
        if(key.equalsIgnoreCase(DATABASE_ACTION)) {
            setAlarmInAlarmManager(data);
        }else if(key.equalsIgnoreCase(GETLIST)) {
            // The count is the first word of the selected option. A count of 1 schedules one alarm
            // at the start. Otherwise the window is divided by count − 1 so the first alarm falls
            // on the start and the last on the end; for example, 09:00–21:00 with "6 times" gives
            // 43,200,000 / 5 = 8,640,000 ms, which is 2 h 24 min.
            String text = spinerModelArrayList.get(lastSelectPos).getText();
            StringTokenizer st = new StringTokenizer(text, " ");
            int textNum = Integer.valueOf(st.nextToken());
            if (textNum == 1) {
                long timeInterval = 0;
                // setalarm
                setAlarm(textNum, timeInterval);
            } else {

                long timeDuration = alarmEndTimeInMiliSecond - alarmStartTimeInMiliSecond;
                L.d(TAG, "Time Duration: " + timeDuration);
                long reminderInterval = (timeDuration / (textNum - 1));
                L.d(TAG, "Time Interval: " + reminderInterval);
                // The 15-minute check from onClick is repeated here with checkTimeInterval's own
                // division by the full count; if it fails, no reminder is created after the old
                // ones were deleted.
                boolean isTrue = checkTimeInterval();
                if (isTrue) {
                    L.d(TAG, "Gap between reminders must be greater than 15 mins.");
                } else
                    setAlarm(textNum, reminderInterval);
            }
        }else if(key.equalsIgnoreCase(API_ACTION_ADD_WDS)){
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
            // Only a non-null reply whose success field is "true" shows the server description and
            // navigates; otherwise only the progress indicator is hidden.
            SocialIdModel socialIdModel=(SocialIdModel)data;
            if(socialIdModel!=null && socialIdModel.getSuccess().equalsIgnoreCase("true")) {
                Toast.makeText(getBaseView().getActivity(), socialIdModel.getResponse().getDescription(), Toast.LENGTH_LONG).show();
                // An existing survey, or a summary page already on the stack, means posting an
                // update event and popping back. Otherwise the water screens are cleared and a new
                // summary page is pushed.
                if (isWaterSurveyFill) {
                    EventBus.getDefault().post(new WaterDrinkSurveyModel());
                    ((HomeActivity) getBaseView().getActivity()).popFragment();
                } else {
                    if (Utilities.checkWaterSummaryFragment(((HomeActivity) getBaseView().getActivity())))
                    {
                        EventBus.getDefault().post(new WaterDrinkSurveyModel());
                        ((HomeActivity) getBaseView().getActivity()).popFragment();
                    }
                    else {
                        removeAllWaterFragment();
                        openWaterSummaryPage();
                    }
                }
            }
        }else if(key.equalsIgnoreCase(API_ACTION_GET_WDS)){
            try {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                // Any exception in this branch, such as fewer than four answers or non-numeric
                // totals, falls through to the catch and fills the form with defaults.
                WaterDrinkSurveyModel waterDrinkSurveyModel = (WaterDrinkSurveyModel) data;
                if (waterDrinkSurveyModel != null && waterDrinkSurveyModel.getSuccess().equalsIgnoreCase("true")) {
                    Response response = waterDrinkSurveyModel.getResponse();
                    // Answers are read by position in the same order submitWaterSurveyData writes
                    // them: gender, weight, environment and glass size.
                    if (data != null && response.getQuestionAnswers() != null && response.getQuestionAnswers().size() > 0) {
                        isWaterSurveyFill = true;
                        ArrayList<QuestionAnswer> questionAnswerList = (ArrayList<QuestionAnswer>) response.getQuestionAnswers();
                        if (questionAnswerList != null && questionAnswerList.size() > 0) {
                            // Set Gender Data
                            checkAndSetGenderData(true, questionAnswerList.get(0).getAnswer().trim());
                            // Set Body Weight Data
                            QuestionAnswer questionAnswer = questionAnswerList.get(1);
                            // Setting the edit texts fires their watchers, which hide the result
                            // panel until the flag and views are set at the end of this branch.
                            getBaseView().edtWeight.setText(questionAnswer.getAnswer().trim());
                            // Set Living Data
                            checkAndSetLivEnvData(true, questionAnswerList.get(2).getAnswer().trim());
                            // Set Glass Size Data
                            QuestionAnswer questionAnswer1 = questionAnswerList.get(3);
                            getBaseView().edtGlassSize.setText(questionAnswer1.getAnswer().trim());
                        }

                        // Server totals replace any locally computed values, so a submit without
                        // recalculating sends the server's own numbers back.
                        RequiredWater requiredWater = response.getRequiredWater();
                        if (requiredWater != null) {
                            totalMl = Integer.parseInt(requiredWater.getMl().trim());
                            totalGlass = Integer.parseInt(requiredWater.getGlass().trim());
                            // set calculate ml and text
                            getBaseView().txtTargetWaterGlass.setText(" " + requiredWater.getGlass().trim() + " " + Constants.GLASS);
                            getBaseView().txtTargetWaterMl.setText(requiredWater.getMl().trim() + " " + Constants.ML);
                        }
                        // set reminder
                        ReminderInfo reminderInfo = response.getReminderInfo();
                        // "1" turns the switch on and "0" turns it off, both using the server
                        // times. Any other value turns it off and uses the 09:00–21:00 default
                        // without rebuilding the option list.
                        if (reminderInfo != null) {
                            if (reminderInfo.getReminder() != null && reminderInfo.getReminder().equalsIgnoreCase("1")) {
                                setReminderDataFromServer(reminderInfo);
                                getBaseView().switchReminder.setChecked(true);
                            } else if (reminderInfo.getReminder() != null && reminderInfo.getReminder().equalsIgnoreCase("0")) {
                                setReminderDataFromServer(reminderInfo);
                                getBaseView().switchReminder.setChecked(false);
                            } else {
                                getBaseView().switchReminder.setChecked(false);
                                setDefaultReminderTime();
                            }
                            // Each dismissal discards the popup and builds a new one, so the next
                            // open reflects the current selection.
                            setPopUpData();
                            quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    if (quickAction != null)
                                        quickAction = null;
                                    setPopUpData();
                                }
                            });
                        }else {
                            // With no reminder block, reminders default to on, 09:00–21:00 and the
                            // four-times option.
                            getBaseView().switchReminder.setChecked(true);
                            setDefaultReminderTime();
                            getBaseView().txtRemindAlarm.setText(getBaseView().getResources().getString(R.string.str_four_times));
                            setDefaultRemindDataValue(getBaseView().getResources().getString(R.string.str_four_times));
                            setPopUpData();
                        }
                        // Shown only after all fields are filled, so the watcher-triggered hiding
                        // above is undone.
                        isshowCalculateView = true;
                        getBaseView().imgDown.setVisibility(View.VISIBLE);
                        getBaseView().relCalculateWeight.setVisibility(View.VISIBLE);
                        // enable Btn
                        enableDoneButton();
                    } else {
                        // A successful reply with no answers means no survey exists yet; the form
                        // falls back to stored preferences and default reminder settings.
                        isWaterSurveyFill = false;
                        L.d(TAG, "Response is null or Response is false");
                        setDefaultUiData();
                    }
                } else {
                    L.d(TAG, "WaterDrinkSurveyModel is null or Response is false");
                    isWaterSurveyFill = false;
                    setDefaultUiData();
                }
            }catch (Exception e){
                e.printStackTrace();
                L.d(TAG,e.getMessage());
                setDefaultUiData();
            }
        }else if(key.equalsIgnoreCase(API_ACTION_UPDATE_PROFILE)){
            // The survey is submitted only after the profile update has answered.
            submitWaterSurveyData();
        }
    }

    /**
     * Does nothing when HomeFragment is in the container. Otherwise, because popBackStack is
     * asynchronous, the count stays fixed while the loop runs: with 4 entries, 3 pops are queued
     * and only the bottom entry remains.
     */
    private void removeAllWaterFragment() {
        FragmentManager fm = getBaseView().getActivity().getSupportFragmentManager();
        Fragment frag = fm.findFragmentById(R.id.container);
        if (!(frag instanceof HomeFragment)) {
            if (fm.getBackStackEntryCount() > 1) {
                for (int i = 0; i < fm.getBackStackEntryCount() - 1; i++) {
                    fm.popBackStack();
                }
            }
        }
    }

    /**
     * Missing, empty or "null"-containing from/to values fall back to the defaults. Otherwise each
     * time must be "hh:mm marker" with one space, and it is parsed as today's time to rebuild the
     * start and end millis.
     */
    private void setReminderDataFromServer(ReminderInfo reminderInfo) {
        try {
            if (reminderInfo.getFrom() == null || reminderInfo.getFrom().isEmpty() || reminderInfo.getFrom().contains("null")
                    || reminderInfo.getTo() == null || reminderInfo.getTo().isEmpty() || reminderInfo.getTo().contains("null")) {
                L.d(TAG, "From Time: " + reminderInfo.getFrom() + "To Time: " + reminderInfo.getTo());
                setDefaultUiData();
            } else {
                // The time is parsed with the English or the Chinese locale, whose am/pm markers it
                // must carry. For English, the first escaped marker becomes AM and the second
                // becomes PM; for other languages AM/PM are turned into those escaped markers.
                String lainCode = Locale.getDefault().getLanguage();
                String fromTime = reminderInfo.getFrom().trim();
                String toTime = reminderInfo.getTo().trim();
                if (lainCode.equalsIgnoreCase("en")) {
                    if (fromTime.contains("\u4e0a\u5348") || fromTime.contains("\u4e0b\u5348")) {
                        fromTime = fromTime.replace("\u4e0a\u5348", "AM").replace("\u4e0b\u5348", "PM");
                    }
                    if (toTime.contains("\u4e0a\u5348") || toTime.contains("\u4e0b\u5348")) {
                        toTime = toTime.replace("\u4e0a\u5348", "AM").replace("\u4e0b\u5348", "PM");
                    }
                } else {
                    if (fromTime.contains("am") || fromTime.contains("AM") ||
                            fromTime.contains("pm") || fromTime.contains("PM")) {
                        fromTime = fromTime.replace("am", "\u4e0a\u5348").replace("AM", "\u4e0a\u5348").replace("pm", "\u4e0b\u5348").replace("PM", "\u4e0b\u5348");
                    }
                    if (toTime.contains("am") || toTime.contains("AM") ||
                            toTime.contains("pm") || toTime.contains("PM")) {
                        toTime = toTime.replace("am", "\u4e0a\u5348").replace("AM", "\u4e0a\u5348").replace("pm", "\u4e0b\u5348").replace("PM", "\u4e0b\u5348");
                    }
                }
                // The displayed from-time and marker come from the converted string, so the view
                // matches the locale used for parsing below.
                StringTokenizer stFrom = new StringTokenizer(fromTime, " ");
                String time = stFrom.nextToken();
                resultFromAmPm = stFrom.nextToken().toLowerCase();
                getBaseView().txtFromTime.setText(time);
                getBaseView().txtFrmAmPm.setText(" " + resultFromAmPm + Constants.To + " ");
                // Utilities.converteTimestamp must return the "dd/MM/yyyy" part of this pattern
                // for the parse to succeed. A ParseException is caught below and falls back to the
                // default settings.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", lainCode.equalsIgnoreCase("en") ? Locale.ENGLISH : Locale.CHINESE);
                String finalFrom = Utilities.converteTimestamp(System.currentTimeMillis()) + " " + fromTime;
                Date mDate = sdf.parse(finalFrom);
                alarmStartTimeInMiliSecond = mDate.getTime();
                L.d(TAG, "Alarm Start Time Server: " + Utilities.convertmilliToDateTime(alarmStartTimeInMiliSecond));

                // Set end Time data
                StringTokenizer stTo = new StringTokenizer(toTime, " ");
                String toHourMinute = stTo.nextToken();
                resultToAmPm = stTo.nextToken().toLowerCase();
                getBaseView().txtToTime.setText(toHourMinute);
                getBaseView().txtToAmPm.setText(" " + resultToAmPm + " ");


                SimpleDateFormat endFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa", lainCode.equalsIgnoreCase("en") ? Locale.ENGLISH : Locale.CHINESE);
                String finalEnd = Utilities.converteTimestamp(System.currentTimeMillis()) + " " + toTime;
                Date endDate = endFormat.parse(finalEnd);
                alarmEndTimeInMiliSecond = endDate.getTime();

                L.d(TAG, "Alarm End Time Server: " + Utilities.convertmilliToDateTime(alarmEndTimeInMiliSecond));

                // The server's remind-me text is shown and becomes the selected option when it
                // matches one of the six option texts.
                getBaseView().txtRemindAlarm.setText(reminderInfo.getRemindMe());
                setDefaultRemindDataValue(reminderInfo.getRemindMe());
            }
        } catch (Exception e) {
            L.d(TAG,e.getMessage());
            e.printStackTrace();
            setDefaultUiData();
        }
    }

    /**
     * Errors without a key are only logged; the progress indicator is not touched here.
     */
    @Override
    public void onError(String message) {
        L.d(TAG, message);
    }

    /**
     * Builds the survey body in the shape the GET reply is read back from: four question/answer
     * pairs in a fixed order, the required water totals, the reminder settings and the device time
     * zone.
     */
    private void submitWaterSurveyData() {
        try {
            JSONObject jsonObject=new JSONObject();
            JSONArray questionAnswerArray=new JSONArray();

            // Question One Gender
            JSONObject genderAnswer =new JSONObject();
            // Question texts are taken from the on-screen labels, so the stored question wording
            // follows the current app language.
            genderAnswer.put("question", getBaseView().txtQuestOne.getText().toString());
            genderAnswer.put("answer", waterSettingFragmentModel.mGender.get());
            questionAnswerArray.put(genderAnswer);

            // Question two Body weight
            JSONObject weightAnswer =new JSONObject();
            weightAnswer.put("question", getBaseView().txtQuestTwo.getText().toString());
            // The weight is sent as typed in the field, not as the parsed number used in
            // calculateData.
            weightAnswer.put("answer", getBaseView().edtWeight.getText().toString());        // Body Weight
            questionAnswerArray.put(weightAnswer);

            // Question three Environment Type
            JSONObject environmentAnswer =new JSONObject();
            environmentAnswer.put("question", getBaseView().txtQuestThree.getText().toString());
            environmentAnswer.put("answer", waterSettingFragmentModel.mLiviningEnvironment.get());        // Environment Type
            questionAnswerArray.put(environmentAnswer);

            // Question four Glass size
            JSONObject glassSizeAnswer =new JSONObject();
            glassSizeAnswer.put("question", getBaseView().txtQuestFour.getText().toString());
            glassSizeAnswer.put("answer", getBaseView().edtGlassSize.getText().toString());        // Glass Size
            questionAnswerArray.put(glassSizeAnswer);

            jsonObject.put("questionAnswers",questionAnswerArray);

            // set add requiredWater
            JSONObject requiredWater=new JSONObject();
            requiredWater.put("ml",String.valueOf(totalMl));
            requiredWater.put("glass",String.valueOf(totalGlass));
            jsonObject.put("requiredWater",requiredWater);

            // Set add Reminder
            JSONObject reminderInfo=new JSONObject();
            // Reminder times are sent as displayed text plus marker, the same "hh:mm marker" form
            // that setReminderDataFromServer expects to parse.
            reminderInfo.put("reminder",String.valueOf(isDefultReminder));
            reminderInfo.put("from",getBaseView().txtFromTime.getText().toString()+" "+resultFromAmPm);
            reminderInfo.put(Constants.KEY_To,getBaseView().txtToTime.getText().toString()+" "+resultToAmPm);
           L.d(TAG,"Server Time Picker Start Time: " +Utilities.convertmilliToDateTime(alarmStartTimeInMiliSecond));
           L.d(TAG,"Server Time Picker End Time: " +Utilities.convertmilliToDateTime(alarmEndTimeInMiliSecond));
            reminderInfo.put("remindMe",getBaseView().txtRemindAlarm.getText().toString());
            jsonObject.put("reminderInfo",reminderInfo);
            // add time zone
            jsonObject.put("tZ", TimeZone.getDefault().getID());

            // Without a connection nothing is sent and only a toast is shown; the progress
            // indicator shown earlier is not hidden on this path.
            if(NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                waterSettingFragmentModel.addWaterDrinkingSurvey(this, API_ACTION_ADD_WDS, scid, jsonObject.toString());
            }else
            {
                L.d(TAG,"Internet Connection Required");
                Toast.makeText(getBaseView().getActivity(),R.string.not_connected, Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            // A JSON error is only printed; nothing is sent and no callback follows.
            e.printStackTrace();
        }
    }

    /**
     * Done stays enabled only if results are already visible. The other fields come from stored
     * preferences, with the four-times option and the 09:00–21:00 window, and the popup is rebuilt
     * after every dismiss.
     */
    private void setDefaultUiData() {
        if (!isshowCalculateView) {
            disableDoneBtn();
        }
        //Set Gender & Living Environment data
        checkAndSetGenderData(false,"");
        checkAndSetLivEnvData(false,"");

        // set reminder default data
        getBaseView().txtRemindAlarm.setText(getBaseView().getResources().getString(R.string.str_four_times));
        setDefaultRemindDataValue(getBaseView().getResources().getString(R.string.str_four_times));
        setDefaultReminderTime();
        setPopUpData();
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (quickAction != null)
                    quickAction = null;
                setPopUpData();
            }
        });

    }

    /**
     * Sets the start to 09:00 and the end to 21:00 of the current day and fills the time and
     * marker views the same way the picker handler does.
     */
    private void setDefaultReminderTime() {
        // set Default Start Time
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, 9);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        alarmStartTimeInMiliSecond = mCalendar.getTimeInMillis();

        String mTimeStamp = String.valueOf(alarmStartTimeInMiliSecond);
        String fromTime = getTime(mTimeStamp);

        StringTokenizer st = new StringTokenizer(fromTime, " ");
        String time = st.nextToken();
        resultFromAmPm = st.nextToken().toLowerCase();
        getBaseView().txtFromTime.setText(time);
        getBaseView().txtFrmAmPm.setText(" " + resultFromAmPm + Constants.To + " ");

        // set Default End Time
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.HOUR_OF_DAY, 21);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        alarmEndTimeInMiliSecond = endCalendar.getTimeInMillis();
        String endTime = String.valueOf(alarmEndTimeInMiliSecond);
        String toTime = getTime(endTime);

        StringTokenizer stTo = new StringTokenizer(toTime, " ");
        String toHourMinute = stTo.nextToken();
        resultToAmPm = stTo.nextToken().toLowerCase();
        getBaseView().txtToTime.setText(toHourMinute);
        getBaseView().txtToAmPm.setText(" " + resultToAmPm + " ");
    }

    /**
     * A failed profile update still submits the survey and keeps the progress indicator visible. A
     * failed survey fetch hides it and loads the defaults, and any other failure just hides it.
     */
    @Override
    public void onError(String key, String message) {
        L.d(TAG,message);
        if(key.equalsIgnoreCase(API_ACTION_UPDATE_PROFILE)) {
            //Show Progress bar
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
            submitWaterSurveyData();
        }else if(key.equalsIgnoreCase(API_ACTION_GET_WDS)){
            //Hide Progress bar
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
            setDefaultUiData();
        }else{
            //Hide Progress bar
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        }
    }

    /**
     * A reminder whose time has already passed today is moved forward by 86,400,000 ms. For
     * example, a 09:00 reminder inserted at 10:00 fires at 09:00 the next day. The id and final
     * time go into the intent extras for the receiver.
     */
    private void setAlarmInAlarmManager(Object data) {
        final WaterReminder mReminder = (WaterReminder) data;
        int reminderId = mReminder.getId();
        String alarmTime = mReminder.getAlarmtime();
        L.d(TAG, "Alarm Set Id: " + String.valueOf(reminderId));
        L.d(TAG, "Alarm Set Time: " + Utilities.convertmilliToDateTime(Long.valueOf(alarmTime)));
        // COMPARE TIME IS OLD THEN ADD 24 HRS
        long mTime = Long.valueOf(alarmTime);
        if (mTime < System.currentTimeMillis()) {
            L.d(TAG, "Alarm is old : true");
            Date mDate = new Date(mTime + (1000 * 60 * 60 * 24));
            alarmTime = String.valueOf(Long.valueOf(mDate.getTime()));
            L.d(TAG, "Alarm Set Time new: " + Utilities.convertmilliToDateTime(Long.valueOf(alarmTime)));

        }

        Intent intent = new Intent(getBaseView().getContext().getApplicationContext(), WaterNotificationReceiver.class);
        intent.putExtra("id", reminderId);
        intent.putExtra("time", alarmTime);

        // The row id is the request code, so each reminder has its own PendingIntent.
        // FLAG_IMMUTABLE is added on API 31 and above, where a mutability flag is mandatory.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseView().getContext().getApplicationContext(), reminderId, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S?PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE:PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getBaseView().getActivity().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        L.d(TAG, "System Time :-" + Utilities.convertmilliToDateTime(System.currentTimeMillis()));

        // Without the exact-alarm permission, the row stays in the database but no alarm is
        // scheduled. On API 23 and above, setExactAndAllowWhileIdle lets the alarm fire even in
        // Doze.
        if (Util.isAlarmPermissionGranted(getBaseView().getContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, Long.valueOf(alarmTime), pendingIntent);
            } else
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, Long.valueOf(alarmTime), pendingIntent);

            L.d(TAG, "Set Alarm in alarm manager for this time: " + Utilities.convertmilliToDateTime(Long.valueOf(alarmTime)));
        } else {
            Toast.makeText(getBaseView().getContext(), "Please enable alarm permission to set Alarm",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pushes a new summary page into the same container that removeAllWaterFragment has just
     * cleared.
     */
    private void openWaterSummaryPage() {
        WaterSummaryFragment waterSummaryFragment = new WaterSummaryFragment();
         ((HomeActivity) getBaseView().getActivity()).pushFragment(waterSummaryFragment, R.id.container);
    }
}
