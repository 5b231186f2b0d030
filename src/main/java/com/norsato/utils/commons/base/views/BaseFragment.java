/*
 * Base fragment that hands every lifecycle, message, date/time and result callback to a
 * LifeCycleDelegate created in onCreate. It inflates its layout from the class's LayoutId
 * annotation and binds views against the host activity before the delegate sees onCreate. The
 * open*Calender methods show the utility date and time dialogs through the host activity, which
 * must be a BaseActivity. They share the mcurrentTime calendar with the inner listeners, which
 * turn the picked value into a string and pass it to onDateSelected or onTimeSelected. Most
 * lifecycle methods are final, so subclasses react through the delegate instead of overriding
 * them.
 */
package com.norsato.utils.commons.base.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.norsato.utils.L;
import com.norsato.utils.commons.actors.Message;
import com.norsato.utils.commons.actors.schedulers.ActorScheduler;
import com.norsato.utils.commons.base.LifeCycle;
import com.norsato.utils.commons.base.views.exceptions.OnCreateAnimationOverrideException;
import com.norsato.utils.commons.base.views.params.OnCreateAnimationParams;
import com.norsato.utils.commons.reflections.FieldsCleaner;
import com.norsato.utils.dialog.DatePickerInterface;
import com.norsato.utils.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BaseFragment extends Fragment implements LifeCycle, BaseView, DatePickerInterface {

    public String formateddate;
    /**
     * Built from the runtime class, so each subclass gets its own simple name in the tag.
     */
    private String TAG = "EngineFragment:-" + this.getClass().getSimpleName();
    private LifeCycleDelegate lifeCycleDelegate;
    /**
     * Shared by the date and time listeners: each one overwrites only some of its fields and keeps
     * the rest, such as seconds and milliseconds.
     */
    private Calendar mcurrentTime;
    /**
     * The date listener only acts while this public field is 0; it is not the listener's own id.
     */
    public int buttonClickedIdFrag = 0;
    public int buttonTimeClickedFrag = 0;
    /**
     * Registered during field initialisation, which comes before the fragment is created, as the
     * AndroidX result API requires.
     */
    public ActivityResultLauncher<Intent> alarmPermissionResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only a cancelled result shows the toast; any other result code is ignored.
                    if (result.getResultCode() == Activity.RESULT_CANCELED) {
                        // Handle the case when the user didn't grant permission
                        Toast.makeText(getContext(), "Please enable alarm permission to set Alarm.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
    );

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(getClass(), "onCreate(" + savedInstanceState + ")");
        L.d("EngineClass"+TAG, "On Create is call with ---"+this);
        // Must be created here because every later callback dereferences it.
        lifeCycleDelegate = new LifeCycleDelegate();
        lifeCycleDelegate.initialize(this);
        mcurrentTime = Calendar.getInstance();
        L.d("EngineClass"+TAG, "Intialize view in on create--"+this);
    }

    @Override
    @CallSuper
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        L.d(TAG, "onCreateView(" + savedInstanceState + ")");
        // LayoutIdScanner reads only annotations declared on the concrete class, so a subclass
        // needs its own LayoutId; without one it returns 0.
        return inflater.inflate(new LayoutIdScanner().apply(this), container, false);
    }

    @Override
    @CallSuper
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.d(getClass(), "onActivityCreated(" + savedInstanceState + ")");
        // Views are looked up and bound against the activity's hierarchy, not this fragment's
        // inflated view, and before the delegate's onCreate so its handlers find them bound.
        new ViewsFinder().accept(this, getActivity());
        ButterKnife.bind(this, getActivity());
        lifeCycleDelegate.onCreate(savedInstanceState);

    }

    @Override
    public void onDateSelected(String date, final int buttonClickedIdFrag) {
        lifeCycleDelegate.onDateSelected(date, buttonClickedIdFrag);
    }

    @Override
    public void onTimeSelected(String time, final int buttonClickedIdFrag) {
        lifeCycleDelegate.onTimeSelected(time, buttonClickedIdFrag);
    }

    @Override
    public void onCancelledBtn() {

    }

    /**
     * Opens the date dialog on today's date, and the listener is tagged with the given id so
     * onDateSelected reports which button asked.
     */
    public void openDateCalender(int buttonClickedIdFrag, boolean nextEnable) {
        Calendar newCalendar = Calendar.getInstance();
        mDateSetListener mDateSetListener = new mDateSetListener(buttonClickedIdFrag);
        Utilities.getCalender((BaseActivity) getActivity(), newCalendar, mDateSetListener, nextEnable);
    }

    public void openDateCalenderForPlanDetail(int buttonClickedIdFragment, String date, boolean nextEnable) {
        Calendar newCalendar = Calendar.getInstance();
        // The date string must hold epoch milliseconds; Long.valueOf throws NumberFormatException
        // on any other text or null.
        newCalendar.setTimeInMillis(Long.valueOf(date));
        mDateSetListener mDateSetListener = new mDateSetListener(buttonClickedIdFragment);
        Utilities.getCalender((BaseActivity) getActivity(), newCalendar, mDateSetListener, nextEnable);
    }

    public void openTimeCalender(int buttonClickedIdFrag, String date, boolean nextEnable) {
        mcurrentTime = Calendar.getInstance();
        // Replaces the shared calendar, so the listener later keeps this day and changes only the
        // hour and minute.
        mcurrentTime.setTimeInMillis(Long.valueOf(date));
        mTimeSetListener mTimeSetListener = new mTimeSetListener(buttonClickedIdFrag);
        Utilities.getCalenderTime((BaseActivity) getActivity(), mcurrentTime, mTimeSetListener, nextEnable);
    }

    @CallSuper
    @Override
    public final void onStart() {
        L.d(TAG, "onStart()");
        // Framework first, then the delegate; the teardown callbacks below run in the opposite
        // order.
        super.onStart();
        lifeCycleDelegate.onStart();
    }

    @CallSuper
    @Override
    public final void onResume() {
        L.d(TAG, "onResume()");
        super.onResume();
        lifeCycleDelegate.onResume();
    }

    @CallSuper
    @Override
    public void onMessageReceived(final Message message) {
        L.d(TAG, "onMessageReceived(+" + message + ")");
        lifeCycleDelegate.onMessageReceived(message);
    }

    @CallSuper
    @Override
    public final void onPause() {
        L.d(TAG, "onPause()");
        // The delegate runs before the framework pauses the fragment.
        lifeCycleDelegate.onPause();
        super.onPause();
    }

    @CallSuper
    @Override
    public final void onStop() {
        L.d(TAG, "onStop()");
        lifeCycleDelegate.onStop();
        super.onStop();
    }

    @CallSuper
    @Override
    public final void onBackPressed() {
        L.d(TAG, "onBackPressed()");
        lifeCycleDelegate.onBackPressed();
    }

    @CallSuper
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode,
                                       final Intent data) {
        L.d(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
        super.onActivityResult(requestCode, resultCode, data);
        lifeCycleDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @CallSuper
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        L.d(TAG, "onSaveInstanceState(" + outState + ")");
        // The delegate writes its state into outState before the framework saves it.
        lifeCycleDelegate.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @CallSuper
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        L.d(TAG, "onRestoreInstanceState(" + savedInstanceState + ")");
        lifeCycleDelegate.onRestoreInstanceState(savedInstanceState);
    }

    @CallSuper
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        L.d(TAG, "startActivityForResult(" + intent + ", " + requestCode + ", " + options + ")");
        if (intent != null) {
            intent.getAction();
        }
        lifeCycleDelegate.startActivityForResult(intent, requestCode, options);
        super.startActivityForResult(intent, requestCode, options);
    }

    @CallSuper
    @Override
    public final void onDestroy() {
        L.d(getClass(), "onDestroy()");
        // The actor schedule for this class is cancelled only when the host activity is really
        // finishing, not on a plain fragment destroy.
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                ActorScheduler.cancel(this.getClass());
            }
        }
        lifeCycleDelegate.onDestroy();
        // Runs after the delegate's onDestroy, so the delegate can still use this fragment's
        // fields while it tears down.
        new FieldsCleaner().accept(this);
        super.onDestroy();
    }

    @Override
    @CallSuper
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        try {
            // Handlers reached through the delegate may throw OnCreateAnimationOverrideException
            // to supply their own animation.
            lifeCycleDelegate.onMessageReceived(new Message(2131363120L,
                    new OnCreateAnimationParams(transit, enter, nextAnim)));
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        } catch (OnCreateAnimationOverrideException oneCreateAnimationEx) {
            // The exception carries the replacement animation, so it is returned in place of the
            // framework's default.
            animation = oneCreateAnimationEx.animation;
        }
        return animation;
    }

    @CallSuper
    @Override
    public void onNewIntent(Intent intent) {
        L.d(TAG, "onNewIntent(" + intent + ")");
        lifeCycleDelegate.onNewIntent(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.d(TAG, "onDestroyVie");
    }

    @CallSuper
    @Override
    public final void initialize(final Object objectInitializer) {
    }

    @Override
    public boolean isFinishing() {
        // With no host activity, only isRemoving decides the result.
        return isRemoving() || (getActivity() != null && getActivity().isFinishing());
    }

    @Override
    public Bundle getExtrasBundle() {
        // May be null when the fragment was created without arguments.
        return getArguments();
    }

    /**
     * Inner class so it can reach the shared calendar and the fragment's onTimeSelected.
     */
    public class mTimeSetListener implements TimePickerDialog.OnTimeSetListener {

        int dateType;

        public mTimeSetListener(int buttonClicked) {
            dateType = buttonClicked;
        }

        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay,
                              int minute) {
            // Guards against a listener firing before the calendar was set up.
            if (mcurrentTime == null)
                mcurrentTime = Calendar.getInstance();

            L.e(TAG, "Calender mcurrentTime:--->" + mcurrentTime);
            Integer updatedYears = mcurrentTime.get(Calendar.YEAR);
            Integer updatedMonths = mcurrentTime.get(Calendar.MONTH);
            Integer updatedDate = mcurrentTime.get(Calendar.DATE);
            // Keeps the year, month and day the calendar already holds and sets only the picked
            // time; for example a calendar on some day at midnight with 14:30 picked becomes that
            // day at 14:30 and is sent as a millisecond string.
            mcurrentTime.set(updatedYears, updatedMonths, updatedDate, hourOfDay, minute);
            long time = mcurrentTime.getTimeInMillis();
            BaseFragment.this.onTimeSelected(String.valueOf(time), dateType);
        }

    }

    /**
     * Reports the picked day either as dd/MM/yyyy text or as epoch milliseconds, depending on its
     * type.
     */
    public class mDateSetListener implements DatePickerDialog.OnDateSetListener {

        int dateType;

        public mDateSetListener(int type) {
            dateType = type;
        }

        @Override
        public void onDateSet(DatePicker view, int years, int months, int dayOfMonth) {
            if (buttonClickedIdFrag == 0) {
                // The picker's month is zero-based, so month 4 becomes 5 and is padded to "05".
                int updatedMonths = months + 1;
                SimpleDateFormat sdf;
                String mdate, mMonth;
                if (updatedMonths < 10) {
                    mMonth = "0" + updatedMonths;
                } else {
                    mMonth = updatedMonths + "";
                }
                if (dayOfMonth < 10) {
                    mdate = "0" + dayOfMonth;
                } else {
                    mdate = dayOfMonth + "";
                }
                // Parsing "05" back gives 5 and the minus one restores index 4; hour and minute
                // become 00:00.
                mcurrentTime.set(years, Integer.valueOf(mMonth) - 1, Integer.valueOf(mdate), 0, 0);

                // Types 11 and 12 expect a formatted date instead of milliseconds
                if (dateType == 11
                        || dateType == 12) {
                    // For example day 7 of month index 2 formats as 07/03 followed by the
                    // four-digit year, and that text is also kept in formateddate.
                    sdf = new SimpleDateFormat("dd/MM/yyyy");
                    formateddate = sdf.format(mcurrentTime.getTime());
                    BaseFragment.this.onDateSelected(formateddate, dateType);
                } else {
                    // Every other type gets the midnight instant as a millisecond string.
                    long time = mcurrentTime.getTimeInMillis();
                    BaseFragment.this.onDateSelected(String.valueOf(time), dateType);
                }
            }

        }
    }

}
