/*
 * Gathers static helpers that the app's screens call directly. Typefaces are loaded from assets
 * once per path into a shared map. Dialog buttons report the user's choice by posting plain
 * strings on the default EventBus. The photo picker keeps its activity in a weak reference so that
 * checkPermission can open the chosen camera or gallery after the permission answer. Alarm helpers
 * run on background threads against the Room database and rebuild each alarm's PendingIntent from
 * its request code and intent in order to cancel or set it.
 */
package com.norsato.utils.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.DoctorActivity;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.consult.categories.CategoriesActivityUpdate;
import com.norsato.features.consult.chat.ChatActivity;
import com.norsato.features.enhancementfeature.receiver.PlanAlarmReceiver;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.water.SpinerModel;
import com.norsato.features.home.water.WaterNotificationReceiver;
import com.norsato.features.home.water.WaterReminder;
import com.norsato.features.home.water.WaterSummaryFragment;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.clinic.ClinicIdDocListActivity;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.system.BaseApplication;
import com.norsato.utils.dialog.DatePickerInterface;
import com.norsato.utils.dialog.MyDatePickerDialog;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;
import com.norsato.utils.manager.StorageManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * App-wide static helpers: fonts and sizes, dialogs, dates, permissions, navigation shortcuts,
 * pushes, notifications and alarm bookkeeping.
 */
public class Utilities {

    private static final String TAG = "Utilities";
    /**
     * Permission request codes; checkPermission acts only on REQUEST_CAMERA and REQUEST_GALLERY
     * and ignores answers under any other code.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_STORAGE = 3;
    private static final int REQUEST_MICROPHONE = 4;
    private static final int REQUEST_PHYSICAL_ACTIVITY = 100;
    /**
     * Result code for the Xiaomi auto-start screen, or its fallback, started from
     * showRedmiPermissionDialog.
     */
    private static final int REQUEST_AUTO_START = 10;
    /**
     * The screen width in dp that pixelsToSp treats as the design width.
     */
    private static final float DESIGN_WIDTH_DP = 360f;
    /**
     * Channel id for notice notifications; on Android 8 and later the channel is created before
     * each notice is built.
     */
    private static final String NOTIFICATION_CHANNEL = "NOTICE";
    /**
     * Typefaces by asset path, filled by typeface(). A failed load is not stored, so it is retried
     * on the next call.
     */
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();
    /** The screen that opened the photo picker; it gets the camera/gallery after a grant. */
    private static WeakReference<BaseActivity> pickerActivity = new WeakReference<>(null);

    /**
     * The application instance, used by the helpers that take no context of their own.
     */
    private static Context app() {
        return BaseApplication.getInstance();
    }

    // ---- Fonts and sizes ----

    private static Typeface typeface(Context context, String asset) {
        Typeface typeface = TYPEFACES.get(asset);
        if (typeface == null) {
            try {
                // createFromAsset throws when the file is missing. The error is logged and null is
                // returned, and callers then leave the view's typeface unchanged.
                typeface = Typeface.createFromAsset(context.getAssets(), asset);
                TYPEFACES.put(asset, typeface);
            } catch (Exception e) {
                L.e(TAG, "Font missing: " + asset);
            }
        }
        return typeface;
    }

    /** Font keys FONT_REGULAR, FONT_LIGHT, FONT_MEDIUM, FONT_SEMI_BOLD, FONT_BOLD. */
    public static void setFont(TextView view, String fontKey) {
        String asset;
        // Any key not listed, null included, falls to Roboto Regular; MEDIUM and SEMI_BOLD share
        // the Medium file.
        if ("FONT_LIGHT".equals(fontKey)) {
            asset = "fonts/Roboto-Light.ttf";
        } else if ("FONT_MEDIUM".equals(fontKey) || "FONT_SEMI_BOLD".equals(fontKey)) {
            asset = "fonts/Roboto-Medium.ttf";
        } else if ("FONT_BOLD".equals(fontKey)) {
            asset = "fonts/Roboto-Bold.ttf";
        } else {
            asset = "fonts/Roboto-Regular.ttf";
        }
        // Reads the context from the view, so a null view throws here, unlike in
        // setFontStyleInText.
        Typeface typeface = typeface(view.getContext(), asset);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    /** Style keys swiss_round, swiss_light, swiss_italic, swiss_thin, swiss_bold_thin. */
    public static void setFontStyleInText(Context context, TextView view, String style) {
        String asset;
        // An unknown or null style uses the base Swiss 721 file.
        if ("swiss_light".equals(style)) {
            asset = "fonts/swissfont/SWZ721L.TTF";
        } else if ("swiss_italic".equals(style)) {
            asset = "fonts/swissfont/SWZ721I.TTF";
        } else if ("swiss_thin".equals(style)) {
            asset = "fonts/swissfont/SWZ721T.TTF";
        } else if ("swiss_bold_thin".equals(style)) {
            asset = "fonts/swissfont/SWZ721H.TTF";
        } else if ("swiss_round".equals(style)) {
            asset = "fonts/swissfont/SWZ721BR.TTF";
        } else {
            asset = "fonts/swissfont/Swiss-721-BT-Font.ttf";
        }
        Typeface typeface = typeface(context, asset);
        // A null view is tolerated; the typeface is still loaded and cached.
        if (view != null && typeface != null) {
            view.setTypeface(typeface);
        }
    }

    public static void setFontStyleInTextTwo(Context context, TextView view, String style) {
        // Gives the same result as setFontStyleInText.
        setFontStyleInText(context, view, style);
    }

    /** A text size given for a 360 dp wide design, scaled to this screen's width (in sp). */
    public static float pixelsToSp(float px) {
        DisplayMetrics metrics = app().getResources().getDisplayMetrics();
        // The shorter side is used, so the result is the same in portrait and landscape. For
        // example, 1080 px at density 2.625 is about 411 dp, so 14 becomes 14 × 411 / 360 ≈ 16; at
        // exactly 360 dp the value is unchanged.
        float widthDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        return px * widthDp / DESIGN_WIDTH_DP;
    }

    public static String capitalizeString(String text) {
        // Null or empty text is returned as it is.
        if (text == null || text.isEmpty()) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        boolean start = true;
        for (char c : text.toCharArray()) {
            // Uppercases the first character and every character after whitespace, and lowercases
            // the rest: "hELLO wORLD" becomes "Hello World".
            sb.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
            start = Character.isWhitespace(c);
        }
        return sb.toString();
    }

    // ---- Dialogs ----

    /**
     * A message dialog. key tells what it is about; its buttons post the EventBus string that the
     * screen waiting on that key listens for. An empty message takes the key's default text.
     */
    public static void showDialog(final Activity activity, final String key, String message) {
        // No dialog is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text = message;
        if (text == null || text.isEmpty()) {
            // An empty or null message takes the key's default text; a key without a default shows
            // the key itself as the message.
            text = defaultDialogMessage(activity, key);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(text)
                .setCancelable(false);
        // Each key gets its own buttons, and each listener posts its string to EventBus
        // subscribers. For Login Alert and Internet Error! the posted strings are the localized
        // button texts, so a subscriber has to compare against the same string resources.
        if ("Login Alert".equals(key)) {
            builder.setPositiveButton(R.string.yes, post(activity.getString(R.string.yes)));
            builder.setNegativeButton(R.string.no, post(activity.getString(R.string.no)));
        } else if ("Doc Login Alert".equals(key)) {
            builder.setPositiveButton(R.string.ok, post(activity.getString(R.string.ok)));
        } else if ("upcoming appointment".equals(key)) {
            builder.setPositiveButton(R.string.yes, post("appointmentcancel"));
            // A null listener just closes the dialog without posting anything.
            builder.setNegativeButton(R.string.no, null);
        } else if ("Name Updated".equals(key)) {
            builder.setPositiveButton(R.string.ok, post("Name Updated Ok"));
            builder.setNegativeButton(R.string.cancel, post("Name Updated Cancel"));
        } else if ("Internet Error!".equals(key)) {
            builder.setPositiveButton(R.string.str_work_continue, post(activity.getString(R.string.str_work_continue)));
            builder.setNegativeButton(R.string.string_do_it_later, post(activity.getString(R.string.string_do_it_later)));
        } else if ("Delete".equals(key)) {
            builder.setPositiveButton(R.string.yes, post("Delete"));
            builder.setNegativeButton(R.string.no, null);
        } else if ("skinType".equals(key)) {
            builder.setPositiveButton(R.string.ok, post("skinType"));
            builder.setNegativeButton(R.string.cancel, null);
        } else if ("uv".equals(key) || Constants.BLOGS.equals(key) || "referralCode".equals(key)) {
            // These three keys post the key itself when OK is pressed.
            builder.setPositiveButton(R.string.ok, post(key));
        } else if (Constants.STR_CONSULT.equals(key)) {
            // The consult dialog posts nothing; OK finishes the whole activity.
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
        } else {
            // For any other key, OK just closes the dialog.
            builder.setPositiveButton(R.string.ok, null);
        }
        // Not cancelable, so back or an outside touch cannot close it; only a button can.
        builder.show();
    }

    /**
     * Posts the given string on the default EventBus when the button is pressed; the dialog still
     * closes as it does for any button.
     */
    private static DialogInterface.OnClickListener post(final String event) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(event);
            }
        };
    }

    /**
     * Default texts for keys shown with an empty message; any other key is returned as its own
     * message.
     */
    private static String defaultDialogMessage(Context context, String key) {
        if ("skinType".equals(key)) {
            return context.getString(R.string.str_dialog_skin_type);
        } else if ("uv".equals(key)) {
            return context.getString(R.string.str_dialog_uv_low);
        } else if (Constants.BLOGS.equals(key)) {
            return context.getString(R.string.str_dialog_no_more_blogs);
        } else if (Constants.STR_CONSULT.equals(key)) {
            return context.getString(R.string.str_dialog_consult_clinic);
        } else if ("clinic".equals(key)) {
            return context.getString(R.string.str_dialog_clinic_not_found);
        } else if (Constants.STR_LOGIN.equals(key)) {
            return context.getString(R.string.str_dialog_login_not_found);
        } else if ("Delete".equals(key)) {
            return context.getString(R.string.str_dialog_delete_image);
        }
        return key;
    }

    /** Shows a number with a button that opens the dialer on it. */
    public static void openDialog(final Activity activity, String title, final String number) {
        // The title is also the positive button's text. ACTION_DIAL only opens the dialer with the
        // number filled in, so no call permission is needed.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(number)
                .setPositiveButton(title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** On Xiaomi phones, asks once for the auto-start permission the reminders need. */
    public static void showRedmiPermissionDialog(final Activity activity, boolean isCancelWithOutCheck) {
        // Returns without a dialog unless the maker is Xiaomi, the caller does not skip the check,
        // and the secure flag stored under the maker constant is false; this method never sets
        // that flag.
        if (!Build.MANUFACTURER.equalsIgnoreCase(Constants.DEVICE_MANUFACTURE_XIOMI) || isCancelWithOutCheck
                || SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean(Constants.DEVICE_MANUFACTURE_XIOMI, false)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.str_redmi_autostart)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // The explicit MIUI security-centre auto-start screen.
                        intent.setComponent(new android.content.ComponentName("com.miui.securitycenter",
                                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                        // If that screen is not present, the start throws and the app's system
                        // details page opens instead; both report their result under
                        // REQUEST_AUTO_START.
                        try {
                            activity.startActivityForResult(intent, REQUEST_AUTO_START);
                        } catch (Exception e) {
                            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + activity.getPackageName())), REQUEST_AUTO_START);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Camera or gallery; a missing permission is asked first and the choice resumes after it. */
    public static void pickImageOpts(final BaseActivity activity) {
        // Held weakly, so checkPermission can reach this activity after the permission dialog
        // without keeping a closed activity alive.
        pickerActivity = new WeakReference<>(activity);
        String[] options = {activity.getString(R.string.str_pick_camera), activity.getString(R.string.str_pick_gallery)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.str_pick_image_title)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which follows the options order: 0 is camera, 1 is gallery.
                        if (which == 0) {
                            if (isCameraGranted(activity)) {
                                activity.cameraOpen();
                            } else {
                                // Asked under REQUEST_CAMERA, whose answer checkPermission turns
                                // into cameraOpen.
                                askCameraPermission(activity);
                            }
                        } else {
                            if (isGalleryGranted(activity)) {
                                activity.openGallery();
                            } else {
                                // Asked under REQUEST_GALLERY, whose answer checkPermission turns
                                // into openGallery.
                                askGalleryPermission(activity);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Permission answers for the photo picker: camera (1) or gallery (2). */
    public static void checkPermission(int requestCode, int[] grantResults) {
        BaseActivity activity = pickerActivity.get();
        // Does nothing when the picker activity was collected or never set, or when the request
        // code is any other code.
        if (activity == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        // An empty result array, as after an interrupted request, counts as a denial and shows the
        // toast; only the first result is read.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_CAMERA) {
                activity.cameraOpen();
            } else {
                activity.openGallery();
            }
        } else {
            Toast.makeText(activity, R.string.permissions_needed, Toast.LENGTH_SHORT).show();
        }
    }

    // ---- Date and time pickers ----

    /**
     * Date picker for the activity's date fields. fromLogin (birth date) allows no future date;
     * otherwise the given date is the earliest one.
     */
    public static void getCalender(BaseActivity activity, Calendar calendar, DatePickerDialog.OnDateSetListener listener,
                                   final DatePickerInterface cancelListener, boolean fromLogin, int dateType) {
        // Preselects the calendar's year, its month (Calendar's 0-based value, passed unchanged)
        // and its day.
        MyDatePickerDialog dialog = new MyDatePickerDialog(activity, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (fromLogin) {
            // For birth dates, no day after today can be picked.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } else {
            // For other dates, the preselected date is also the earliest one that can be picked.
            dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // cancelListener must not be null; it is called when the dialog is cancelled, for
                // example with back.
                cancelListener.onCancelledBtn();
            }
        });
        dialog.show();
    }

    /** Date picker for fragments (e.g. vacation dates); unless nextEnable, days before today are closed. */
    public static void getCalender(BaseActivity activity, Calendar calendar, DatePickerDialog.OnDateSetListener listener, boolean nextEnable) {
        MyDatePickerDialog dialog = new MyDatePickerDialog(activity, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (!nextEnable) {
            // Days before today are closed, while today stays open.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        dialog.show();
    }

    public static void getCalenderTime(BaseActivity activity, Calendar calendar, TimePickerDialog.OnTimeSetListener listener, boolean nextEnable) {
        // Opens a 12-hour picker (the last argument is false) at the calendar's hour and minute.
        new TimePickerDialog(activity, listener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }

    // ---- Dates ----

    private static String format(String pattern, long millis) {
        // A new formatter is made per call, because SimpleDateFormat is not thread-safe; the
        // default locale decides the month names and the AM/PM marker.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** dd/MM/yyyy, the day form the water reminders store. */
    public static String converteTimestamp(long millis) {
        return format("dd/MM/yyyy", millis);
    }

    public static String convertmilliToDateTime(long millis) {
        // hh is the 12-hour field, so the a marker tells morning from afternoon.
        return format("dd/MM/yyyy hh:mm:ss a", millis);
    }

    public static String getYYYY_MM_DD_Formate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** yyyy-MM-dd to the shown form "dd MMM, yyyy"; text that does not parse stays as it is. */
    public static String convertStringDateToDateFormate(String date) {
        try {
            // Any failure, including a null date, returns the input unchanged.
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
            return new SimpleDateFormat(Constants.DDMMMCOMMAYYYY_FORMATE, Locale.getDefault()).format(d);
        } catch (Exception e) {
            return date;
        }
    }

    /** The shown form "dd MMM, yyyy" back to yyyy-MM-dd. */
    public static String convertStringDateToDateFormateTwo(String date) {
        try {
            // Reverse of convertStringDateToDateFormate; unreadable text is returned as it is.
            Date d = new SimpleDateFormat(Constants.DDMMMCOMMAYYYY_FORMATE, Locale.getDefault()).parse(date);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(d);
        } catch (Exception e) {
            return date;
        }
    }

    /** yyyy-MM-dd to epoch milliseconds (now when it does not parse). */
    public static long convertStringToTimestamp(String date) {
        try {
            // Gives midnight at the start of that day in the device time zone; unreadable or null
            // text gives the current time instead.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /** Calendar.DAY_OF_WEEK to its short name. */
    public static String shortcurrentDay(int dayOfWeek) {
        int[] days = {R.string.str_sun, R.string.str_mon, R.string.str_tue, R.string.str_wed, R.string.str_thu, R.string.str_fri, R.string.str_sat};
        // Calendar.SUNDAY is 1 and SATURDAY is 7, so (1 + 6) % 7 = 0 picks Sunday and (7 + 6) % 7
        // = 6 picks Saturday; only 1 to 7 are meaningful.
        return app().getString(days[(dayOfWeek + 6) % 7]);
    }

    /** True when the first time is earlier than the second. */
    public static boolean compareTwoTime(long first, long second) {
        return first < second;
    }

    /** True when the appointment (date yyyy-MM-dd, time like "10:30 AM" or "10:30") starts within 24 hours. */
    public static boolean checkTimeWithIn24Hours(String time, String date) {
        Date start;
        try {
            // Tries the 12-hour form with an English AM/PM marker first, then the 24-hour form.
            start = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).parse(date + " " + time);
        } catch (ParseException e) {
            try {
                start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(date + " " + time);
            } catch (ParseException e1) {
                // When neither form parses, the method throws instead of guessing, so callers must
                // pass a readable date and time.
                throw new IllegalArgumentException("Appointment time not readable: " + date + " " + time, e1);
            }
        }
        // The difference is negative for an appointment that has already started, which also gives
        // true. For example, a start 23 hours away gives about 82,800,000 ms, which is below
        // 86,400,000, so the result is true.
        return start.getTime() - System.currentTimeMillis() < 24L * 60 * 60 * 1000;
    }

    /** True while today lies in the vacation (yyyy-MM-dd, both days from their start). */
    public static boolean onVacationOrNot(String startDate, String endDate) throws org.json.simple.parser.ParseException, ParseException {
        // A bad date throws java.text.ParseException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // now is read once, so both bounds compare against the same instant; a start and end on
        // the same day make that whole day count.
        long now = System.currentTimeMillis();
        // The end date parses to its first midnight; the whole end day still counts.
        return now >= sdf.parse(startDate).getTime() && now < sdf.parse(endDate).getTime() + 24L * 60 * 60 * 1000;
    }

    private static Calendar parseBirthDate(String dob, boolean pickerFormat) {
        // The picker form accepts only dd/MM/yyyy. Otherwise the server forms are tried in order,
        // ending with a bare year, which gives 1 January of that year.
        String[] patterns = pickerFormat ? new String[]{"dd/MM/yyyy"} : new String[]{"yyyy-MM-dd", "dd/MM/yyyy", "dd-MM-yyyy", "yyyy"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                // Non-lenient, so an impossible date such as 31/02 fails instead of rolling into
                // March, and the next pattern is tried.
                sdf.setLenient(false);
                Date date = sdf.parse(dob.trim());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            } catch (Exception ignored) {
                // next pattern
            }
        }
        // Returns null when no pattern parses.
        return null;
    }

    /** Age in whole years from a birth date (picker form dd/MM/yyyy when pickerFormat), "" when unreadable. */
    public static String getAge(String dob, boolean pickerFormat) {
        Calendar birth = dob == null ? null : parseBirthDate(dob, pickerFormat);
        if (birth == null) {
            return "";
        }
        Calendar today = Calendar.getInstance();
        // Takes the year difference, then subtracts one if this year's birthday has not come yet.
        // Someone born on the 15th of a month gets 23, not 24, on the 14th of that month 24 years
        // later.
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birth date in the future gives 0 rather than a negative age.
        return String.valueOf(Math.max(age, 0));
    }

    /** Birth year from a birth date, 0 when unreadable. */
    public static int getYear(String dob, boolean pickerFormat) {
        Calendar birth = dob == null ? null : parseBirthDate(dob, pickerFormat);
        // Returns 0 for null or unreadable text.
        return birth == null ? 0 : birth.get(Calendar.YEAR);
    }

    /** Birth years to choose from, this year back 100 years. */
    public static ArrayList<SpinerModel> getYearsList(Activity activity) {
        ArrayList<SpinerModel> years = new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Produces 101 entries, starting with this year and going down to the year 100 years back.
        for (int year = thisYear; year >= thisYear - 100; year--) {
            SpinerModel model = new SpinerModel();
            model.setText(String.valueOf(year));
            years.add(model);
        }
        return years;
    }

    /** The cities to choose from, with the given one selected. */
    public static ArrayList<SpinerModel> setDefaultCityValue(Activity activity, String city) {
        ArrayList<SpinerModel> cities = new ArrayList<>();
        for (String name : activity.getResources().getStringArray(R.array.residence_cities)) {
            SpinerModel model = new SpinerModel();
            model.setText(name);
            // Marks every entry whose name equals the trimmed city, ignoring case; a null city
            // selects none.
            model.setSelcted(city != null && name.equalsIgnoreCase(city.trim()));
            cities.add(model);
        }
        return cities;
    }

    // ---- Texts ----

    public static String checkGender(Context context, String gender) {
        if (gender == null) {
            return context.getString(R.string.str_na);
        }
        // Accepts the full words and the one-letter codes in any case; any other value is shown as
        // given, and null as NA.
        if (gender.equalsIgnoreCase("male") || gender.equalsIgnoreCase("m")) {
            return context.getString(R.string.str_male);
        }
        if (gender.equalsIgnoreCase("female") || gender.equalsIgnoreCase("f")) {
            return context.getString(R.string.str_female);
        }
        return gender;
    }

    /** A value to show: the trimmed text, or NA when there is none. */
    public static String getOutputString(String value, Context context) {
        // Whitespace-only text counts as empty.
        return value == null || value.trim().isEmpty() ? context.getString(R.string.str_na) : value.trim();
    }

    /** The specialization (or clinic type) as text; "" when missing. */
    public static String getDoctorSpecializationText(String specialization, Context context) {
        return specialization == null ? "" : specialization.trim();
    }

    public static String getAppTitle(Context context) {
        return context.getString(R.string.app_name);
    }

    public static String getAndroidNameVersion() {
        // Puts the release, API level, maker and model on one line.
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + "), " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Score colour: red below 40, orange below 60, yellow below 80, else green. */
    public static String getProgressColor(int score) {
        // Each bound is lower-inclusive: 40 and 59 are orange, 60 is yellow, and 80 is green.
        if (score < 40) {
            return "#e52e2d";
        } else if (score < 60) {
            return "#e86928";
        } else if (score < 80) {
            return "#f5b400";
        }
        return "#3cb371";
    }

    /** Picture of a beauty plan by its id (1 to 8). */
    public static int getPlanImage(int planId) {
        switch (planId) {
            case 1:
                return R.drawable.plan_dark_circle;
            case 2:
                return R.drawable.plan_pore;
            case 3:
                return R.drawable.plan_wrinkle;
            case 4:
                return R.drawable.plan_uniformity;
            case 5:
                return R.drawable.plan_acne;
            case 6:
                return R.drawable.plan_spot;
            case 7:
                return R.drawable.plan_smoothness;
            default:
                // Ids outside 1 to 7, including 8, give the redness picture.
                return R.drawable.plan_redness;
        }
    }

    /** Name of a plan period (Constants.EnhenceAlarm). */
    public static String getPriodString(Integer period) {
        Context context = app();
        // null counts as continuous; a value that matches none of continue, week or month gives
        // the two-month text.
        if (period == null || period == Constants.EnhenceAlarm.Peroid_Continue) {
            return capitalizeString(context.getString(R.string.continue_enhancemnt));
        } else if (period == Constants.EnhenceAlarm.Peroid_Week) {
            return capitalizeString(context.getString(R.string.one_week_new));
        } else if (period == Constants.EnhenceAlarm.Peroid_Month) {
            return capitalizeString(context.getString(R.string.one_month_new));
        }
        return capitalizeString(context.getString(R.string.two_month_new));
    }

    /** Labels of the prescription codes the doctor screens store (drug type, dose, duration, when, frequency). */
    public static Map<String, String> getMedArrayData(Context context) {
        // LinkedHashMap keeps insertion order, so iteration lists each group's header key before
        // its options. The dose patterns are fixed strings, while the other labels come from
        // string resources.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("select", context.getString(R.string.select));
        map.put("drug", context.getString(R.string.drug));
        map.put("external", context.getString(R.string.external));
        map.put("labtest", context.getString(R.string.labtest));
        map.put("other", context.getString(R.string.other));
        map.put("dose", context.getString(R.string.str_dose));
        map.put("dose1", "1 - 0 - 0");
        map.put("dose2", "0 - 0 - 1");
        map.put("dose3", "1 - 0 - 1");
        map.put("dose4", "1 - 1 - 1");
        map.put("dose5", "1 - 1 - 0");
        map.put("dose6", "0 - 1 - 0");
        map.put("dose7", "0 - 1 - 1");
        map.put("dose8", "0 - 0 - 0 - 1");
        map.put("days", context.getString(R.string.str_duration_day));
        map.put("week", context.getString(R.string.str_duration_week));
        map.put("month", context.getString(R.string.str_duration_month));
        map.put("year", context.getString(R.string.str_duration_year));
        map.put("when", context.getString(R.string.str_When));
        map.put("whenO1", context.getString(R.string.str_before_food));
        map.put("whenO2", context.getString(R.string.str_after_food));
        map.put("whenO3", context.getString(R.string.str_empty_stomach));
        map.put("whenO4", context.getString(R.string.str_bed_time));
        map.put("whenO5", context.getString(R.string.str_right_after_diagnosis));
        map.put("whenO6", context.getString(R.string.str_sos));
        map.put("frequency", context.getString(R.string.str_frequencey));
        map.put("freO1", context.getString(R.string.str_daily));
        map.put("freO2", context.getString(R.string.str_alternate_day));
        map.put("freO3", context.getString(R.string.str_weekly));
        map.put("freO4", context.getString(R.string.str_fort_night));
        map.put("freO5", context.getString(R.string.str_monthly));
        map.put("freO6", context.getString(R.string.str_weekly_twice));
        map.put("freO7", context.getString(R.string.str_weekly_thrice));
        return map;
    }

    // ---- Checks ----

    /** Mobile: 10 digits. Otherwise an e-mail address or a 10-digit mobile number. */
    public static boolean checkEmailMobileValid(String value, boolean mobileOnly) {
        if (value == null) {
            return false;
        }
        String text = value.trim();
        // With mobileOnly, an e-mail address never passes.
        if (mobileOnly) {
            return isValidMobile(text);
        }
        // Otherwise Android's e-mail pattern is tried before the mobile check.
        return Patterns.EMAIL_ADDRESS.matcher(text).matches() || isValidMobile(text);
    }

    public static boolean isValidMobile(String value) {
        // Requires exactly ten digits after trimming; a leading +, spaces or dashes make it fail.
        return value != null && value.trim().matches("\\d{10}");
    }

    /** True for the global (no clinic) account: stored scid "1" or none. */
    public static boolean isScidEqualOne() {
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // A missing or empty scid counts as the global account, as does "1".
        return scid == null || scid.isEmpty() || scid.equals("1");
    }

    /** The Taiwan build on the global account. */
    public static boolean isTaiwanGlobal() {
        // Only on builds where Constants.isIndian is false.
        return !Constants.isIndian && isScidEqualOne();
    }

    public static boolean isTabDevice(Context context) {
        // Large and extra-large screen layouts count as tablets.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Camera2 (precise measure) needs Android 5 or later. */
    public static boolean checkVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** True on screens below xx-high density (they use the plain progress drawable). */
    public static boolean getDisplayDirectory(Activity activity) {
        // True below 480 dpi (DENSITY_XXHIGH).
        return activity.getResources().getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_XXHIGH;
    }

    /** Boot and app-update broadcasts that should restore the alarms. */
    public static boolean checkAction(String action) {
        // Besides the platform's boot and package-replaced actions, also matches the
        // QUICKBOOT_POWERON action string.
        return Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action) || "android.intent.action.QUICKBOOT_POWERON".equals(action);
    }

    /** True when the log file has reached the size the server asks for (LOG_FILE_SIZE, in KB). */
    public static boolean checkFileSize() {
        // With no stored limit (0) or no StorageManager, the result is false.
        int limitKb = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("LOG_FILE_SIZE", 0);
        StorageManager storage = StorageManager.getInstance();
        if (limitKb <= 0 || storage == null) {
            return false;
        }
        // Converts bytes to KB: a 600,000-byte log is about 586 KB, which reaches a limit of 512.
        return storage.getLogsFile().length() / 1024f >= limitKb;
    }

    public static boolean checkWaterSummaryFragment(Activity activity) {
        // Looks only at the fragment in R.id.container of a FragmentActivity.
        return activity instanceof FragmentActivity
                && ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container) instanceof WaterSummaryFragment;
    }

    public static String getAvalableMemPath() {
        return FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath();
    }

    // ---- Permissions ----

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static String galleryPermission() {
        // Android 13 and later ask for READ_MEDIA_IMAGES; earlier versions ask for
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static boolean isCameraGranted(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static void askCameraPermission(Activity activity) {
        // Uses the default code REQUEST_CAMERA, so checkPermission opens the camera after a grant.
        askCameraPermission(activity, REQUEST_CAMERA);
    }

    public static void askCameraPermission(Activity activity, int requestCode) {
        // With a caller's own code, checkPermission ignores the answer unless the code is 1 or 2.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    public static boolean isGalleryGranted(Context context) {
        return granted(context, galleryPermission());
    }

    public static void askGalleryPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{galleryPermission()}, REQUEST_GALLERY);
    }

    public static void checkCameraGalleryPermission(Activity activity) {
        // Both permissions go in one request under REQUEST_CAMERA. checkPermission reads only the
        // first result, the camera's, and then opens the camera.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, galleryPermission()}, REQUEST_CAMERA);
    }

    public static boolean isStoreFilePermission(Context context) {
        // From Android 10 this reports true without any grant, because of scoped storage.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void askStoreFilePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    public static boolean isPhysicalActivityGranted(Context context) {
        // Below Android 10, activity recognition is not a runtime permission, so the result is
        // true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || granted(context, Manifest.permission.ACTIVITY_RECOGNITION);
    }

    public static void askPhysicalPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, REQUEST_PHYSICAL_ACTIVITY);
    }

    public static boolean isMicrophonePermission(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static void askMicrophonePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_MICROPHONE);
    }

    public static boolean checkLocationPermission(Context context) {
        // Either fine or coarse location is enough.
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION) || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // ---- Services ----

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // From Android 8, getRunningServices returns only this app's own services, which is all
        // this check compares. Matching is by fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Stops the service; true when it was running. */
    public static boolean isMyServiceStop(Class<?> serviceClass, Context context) {
        // stopService returns true when a matching running service was stopped, and false when
        // none was running.
        return context.stopService(new Intent(context, serviceClass));
    }

    // ---- Navigation ----

    /** After login: records who is logged in and opens the patient or the doctor home. */
    public static void goToHomePage(Activity activity, boolean isFacebookLogin) {
        SecurePreferencesManager prefs = SecurePreferencesManager.getInstance();
        String role = prefs.getSecurePreferences().getString("ROLE", "");
        String roleId = prefs.getSecurePreferences().getString("USER_ROLE_ID", "");
        // Counts as a doctor only when both the role id "5" and the role DOCTOR (in any case) are
        // stored; anything else is a patient.
        boolean doctor = roleId.equalsIgnoreCase("5") && role.equalsIgnoreCase("DOCTOR");
        // Written before the home activity starts, so it finds the login state already saved.
        prefs.putString("LOGIN_BY", doctor ? "doctor" : "patient");
        prefs.putBoolean("IS_LOGGEDIN", true);
        prefs.putBoolean("IS_FACEBOOK_LOGIN", isFacebookLogin);
        Intent intent = new Intent(activity, doctor ? DoctorActivity.class : HomeActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task; finishAffinity also closes the calling
        // activity and the ones below it in its affinity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    /** Opens the doctor list of a consultation (clickFrom "consultdoctor" starts with no doctors). */
    public static void openConsultDoctorActivity(Activity activity, String clickFrom, ConsultingModel consultingModel) {
        if (activity instanceof BaseActivity) {
            // The opener is stored in the static BaseActivity.baseActivity before the start.
            BaseActivity.baseActivity = (BaseActivity) activity;
        }
        Intent intent = new Intent(activity, ConsultDoctorActivity.class);
        intent.putExtra("clickFrom", clickFrom);
        // The comparison ignores case; only this entry point gets an empty doctor list under
        // BUNDLE.
        if ("consultdoctor".equalsIgnoreCase(clickFrom)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("consultDoctorList", new ArrayList<>());
            intent.putExtra("BUNDLE", bundle);
        }
        activity.startActivity(intent);
    }

    /** Opens the chat of a running consultation. */
    public static void openChatScreen(Activity activity, ConsultStatus consultStatus) {
        if (consultStatus.getDoctor() != null) {
            // Without a doctor, the stored DOCTOR_UUID keeps its previous value.
            SecurePreferencesManager.getInstance().putString("DOCTOR_UUID", consultStatus.getDoctor().getUuid());
        }
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("fromPage", "Home");
        Bundle bundle = new Bundle();
        // ConsultStatus travels as a Parcelable under consultStatus.
        bundle.putParcelable("consultStatus", consultStatus);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /** A started consultation goes on with its pre-questions, which begin with the category choice. */
    public static void openPrequestionActivity(Activity activity, ConsultStatus consultStatus, String clickFrom) {
        Intent intent = new Intent(activity, CategoriesActivityUpdate.class);
        intent.putExtra("clickFrom", clickFrom);
        Bundle bundle = new Bundle();
        bundle.putParcelable("consultStatus", consultStatus);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /** On the global account a feature first needs a clinic: opens the clinic code screen for it. */
    public static void clickFromButton(Activity activity, String clickFrom) {
        Intent intent = new Intent(activity, ClinicIdDocListActivity.class);
        intent.putExtra("clickFrom", clickFrom);
        // The stored email, or "" when there is none.
        intent.putExtra("email", SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", ""));
        activity.startActivity(intent);
    }

    private static void openPage(Activity activity, String url) {
        // An ACTION_VIEW with no app to handle it throws ActivityNotFoundException, which is not
        // caught here.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void getPrivacyPolicy(Activity activity) {
        openPage(activity, Constants.PRIVACY_URL);
    }

    public static void getServiceCondition(Activity activity) {
        openPage(activity, Constants.TERMS_URL);
    }

    public static void getClinic(Activity activity) {
        // The page path is joined straight onto SERVER_URL.
        openPage(activity, BeautyBuildConfig.SERVER_URL + "clinic-terms.html");
    }

    public static void getGlobal(Activity activity) {
        openPage(activity, BeautyBuildConfig.SERVER_URL + "global-terms.html");
    }

    /** The patient's sign-up line with links to the privacy policy and the terms. */
    public static void setPatientPrivacyPolicy(final Activity activity, TextView textView) {
        String privacy = activity.getString(R.string.str_privacy_policy_link);
        String terms = activity.getString(R.string.str_terms_link);
        // The link texts are formatted into the sentence and then found with indexOf, taking the
        // first occurrence of each.
        String text = activity.getString(R.string.str_patient_privacy_text, privacy, terms);
        android.text.SpannableString span = new android.text.SpannableString(text);
        int p = text.indexOf(privacy);
        int t = text.indexOf(terms);
        // If a link text does not occur in the sentence, indexOf gives -1 and setSpan throws, so
        // translations must keep both link texts exactly as they are.
        span.setSpan(new android.text.style.ClickableSpan() {
            @Override
            public void onClick(android.view.View widget) {
                getPrivacyPolicy(activity);
            }
        }, p, p + privacy.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new android.text.style.ClickableSpan() {
            @Override
            public void onClick(android.view.View widget) {
                getServiceCondition(activity);
            }
        }, t, t + terms.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        textView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
    }

    /** Shares the user's referral code (type "friends" or "blog"). */
    public static void shareRefCode(Activity activity, String type) {
        String code = SecurePreferencesManager.getInstance().getSecurePreferences().getString("referralCode", "");
        // The code is "" when none is stored; the link carries type and ref as query parameters.
        String text = activity.getString(R.string.str_share_ref_text, activity.getString(R.string.app_name), code,
                BeautyBuildConfig.SHARE_URL + "?type=" + type + "&ref=" + code);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is shown every time, even when one app is set as the default.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.str_share_via)));
    }

    /** Invites a friend to the step challenge of this user. */
    public static void inViteFriend(Activity activity, String userId) {
        String text = activity.getString(R.string.str_invite_friend_text, activity.getString(R.string.app_name),
                BeautyBuildConfig.SHARE_URL + "?type=stepper&friend=" + userId);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.str_share_via)));
    }

    /** Left and right margins of a button, in dp. */
    public static void setButtonMargin(Activity activity, Button button, int marginDp) {
        ViewGroup.LayoutParams params = button.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            // Only layouts with margin params are changed, and the top and bottom margins stay as
            // they are; 16 dp at density 3 gives 48 px.
            int px = Math.round(marginDp * activity.getResources().getDisplayMetrics().density);
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.setMargins(px, margins.topMargin, px, margins.bottomMargin);
            button.setLayoutParams(margins);
        }
    }

    // ---- Push and notifications ----

    /** Sends a push to the user with this uuid through the server. */
    public static void sendPushByUid(final String action, String uuid, String messageBody, String scid) {
        OAuthManager manager = OAuthManager.getInstance();
        // With no API client, the push is only logged as failed.
        if (manager == null || manager.getApiService() == null) {
            L.e(TAG, action + ": no API client");
            return;
        }
        // The request runs on an IO thread and its outcome is logged on the main thread; failures
        // are only logged.
        manager.getApiService().sendPushNotification(scid, uuid, messageBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> L.d(TAG, action + " sent"), error -> L.e(TAG, action + " failed: " + error.getMessage()));
    }

    /** Sends a push about a new consultation; the answer goes to the callback under action. */
    public static void sendPushByUidNewConsult(final ApiCallback callback, final String action, String uuid, String messageBody, String scid) {
        OAuthManager manager = OAuthManager.getInstance();
        if (manager == null || manager.getApiService() == null) {
            // Here onError gets the action name, while a failed request passes the error's
            // message, so the callback has to accept both.
            callback.onError(action);
            return;
        }
        // On success, the response is handed to onCallback with the action as its tag.
        manager.getApiService().sendPushNotificationNewConsult(scid, uuid, messageBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> callback.onCallback(action, response), error -> callback.onError(error.getMessage()));
    }

    private static Notification noticeNotification(Context context, JSONObject data, String from) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            // Creating a channel that already exists changes nothing, so doing it for every notice
            // has no further effect.
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "Notices", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TOP reuses an existing HomeActivity and closes the screens above it; the from
        // extra tells it which notice opened it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", from);
        // The request code comes from the clock, so each notice gets its own PendingIntent.
        // FLAG_CANCEL_CURRENT replaces any match, and FLAG_IMMUTABLE meets Android 12's mutability
        // requirement.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = data.optString("title", context.getString(R.string.app_name));
        // The message is taken from msg, then message, then body, and is "" when none of them is
        // present.
        String message = data.optString("msg", data.optString("message", data.optString("body", "")));
        // Builders on Android 8 and later need the channel id.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, NOTIFICATION_CHANNEL) : new Notification.Builder(context);
        return builder.setSmallIcon(R.drawable.icon_noti)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
    }

    /** Point and lottery notices. */
    public static Notification buildNotification(Context context, JSONObject data) {
        // from is the notice_type, or "notice" when it is absent.
        return noticeNotification(context, data, data.optString("notice_type", "notice"));
    }

    /** Order notices. */
    public static Notification buildNormalNotification(Context context, JSONObject data) {
        // from is the aType, or "order" when it is absent.
        return noticeNotification(context, data, data.optString("aType", "order"));
    }

    // ---- Local data and alarms ----

    private static int pendingFlags() {
        // Android 12 and later require an explicit mutability flag. UPDATE_CURRENT keeps one
        // PendingIntent per request code and updates its extras.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /** Cancels every water reminder alarm and deletes the reminders. */
    public static void deleteReminderFromDatabase(Activity activity) {
        // Uses the application context so the thread does not hold the activity; the work runs off
        // the main thread, where Room disallows queries by default.
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                for (WaterReminder reminder : AppDataBase.getInstance(context).getDatabaseInterface().getAllReminder()) {
                    // PendingIntents match on request code and intent but not on extras, so this
                    // extras-free intent with the reminder id finds the alarm that
                    // setWaterAlarmAfterRestartDevice set with extras.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminder.getId(),
                            new Intent(context, WaterNotificationReceiver.class), pendingFlags());
                    alarmManager.cancel(pendingIntent);
                    // Cancels the PendingIntent itself as well as the alarm.
                    pendingIntent.cancel();
                }
                // The alarms are cancelled before the rows are deleted, while their ids can still
                // be read.
                AppDataBase.getInstance(context).getDatabaseInterface().deleteByReminderDate();
            }
        }).start();
    }

    /** Cancels both alarms of every beauty plan and deletes the plans. */
    public static void deleteEnhanceReminderFromDatabase(Activity activity) {
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                for (EnhancementPlans plan : AppDataBase.getInstance(context).getDatabaseInterface().getAll()) {
                    // Each plan has two alarms: request code id, and id + 1 with the category
                    // Plan_ALARM_2. Categories take part in intent matching, so plan 5's second
                    // alarm (code 6) stays apart from plan 6's first alarm (code 6, no category).
                    for (int requestCode : new int[]{plan.getId(), plan.getId() + 1}) {
                        Intent intent = new Intent(context, PlanAlarmReceiver.class).setAction("Plan_ALARM_RECIVER");
                        if (requestCode != plan.getId()) intent.addCategory("Plan_ALARM_2");
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, pendingFlags());
                        alarmManager.cancel(pendingIntent);
                        pendingIntent.cancel();
                    }
                }
                // The plans are deleted only after every alarm has been cancelled.
                AppDataBase.getInstance(context).getDatabaseInterface().deleteEnhancementplans();
            }
        }).start();
    }

    /** Sets the alarms of the stored beauty plans again (the plan receiver schedules each one). */
    public static void setAlarmInAlarmManager(List<EnhancementPlans> plans, Intent launchIntent, Context context) {
        // Only the count is logged; the restore itself is the PlanAlarmReceiver broadcast, which
        // does not carry the list.
        L.d(TAG, "Restoring alarms of " + (plans == null ? 0 : plans.size()) + " plans");
        context.sendBroadcast(new Intent(context, PlanAlarmReceiver.class).setAction("Plan_ALARM_RESTORE"));
    }

    public static void setEnhancementPlansAfterRestartDevice() {
        Context context = app();
        // Sends the same restore broadcast, using the application context.
        context.sendBroadcast(new Intent(context, PlanAlarmReceiver.class).setAction("Plan_ALARM_RESTORE"));
    }

    /** Sets the alarm of every stored water reminder again, at its time of day on the next day it falls. */
    public static void setWaterAlarmAfterRestartDevice() {
        final Context context = app();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                for (WaterReminder reminder : AppDataBase.getInstance(context).getDatabaseInterface().getAllReminder()) {
                    // alarmtime holds epoch milliseconds as a string; a non-numeric value throws
                    // and ends the thread.
                    long time = Long.parseLong(reminder.getAlarmtime());
                    // Moves a past time forward in whole days to the first one after now. A time
                    // 36 hours ago is still 12 hours ago after one day is added, and 12 hours
                    // ahead after two.
                    while (time < System.currentTimeMillis()) {
                        time += 24L * 60 * 60 * 1000;
                    }
                    Intent intent = new Intent(context, WaterNotificationReceiver.class);
                    intent.putExtra("id", reminder.getId());
                    intent.putExtra("time", String.valueOf(time));
                    // The request code is the reminder id, as in deleteReminderFromDatabase;
                    // UPDATE_CURRENT replaces the extras of an earlier PendingIntent.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminder.getId(), intent, pendingFlags());
                    // Without the exact-alarm grant on Android 12 and later, the reminder is
                    // skipped silently.
                    if (Util.isAlarmPermissionGranted(context)) {
                        // Wakes the device and fires even while it is idle in Doze.
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
                    }
                }
            }
        }).start();
    }

    /** After an app update the alarms are restored once (they do not survive a reinstall). */
    public static void checkAppUpdated(Activity activity) {
        SecurePreferencesManager prefs = SecurePreferencesManager.getInstance();
        String last = prefs.getSecurePreferences().getString("APP_VERSION_NAME", null);
        // A first run with no stored version restores nothing; only a change from a stored version
        // triggers the restore.
        if (last != null && !last.equals(BeautyBuildConfig.VERSION_NAME)) {
            setEnhancementPlansAfterRestartDevice();
            setWaterAlarmAfterRestartDevice();
        }
        // The version is stored on every call, so the restore happens once per version change.
        prefs.putString("APP_VERSION_NAME", BeautyBuildConfig.VERSION_NAME);
    }

    /**
     * Deletes the user's local data: the preferences (the device token kept and the patient role set, as the
     * edit-profile logout does), the local database, the app's files and its notifications.
     */
    public static void clearAllAppData(final Context context) {
        // The device token is read before the clear and written back in the same edit.
        String deviceToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("devicetoken", "");
        // The session's token is kept, in the same edit as the clear, so that a logout that Home
        // sends in answer still carries it.
        String accessToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("acc_token", "");
        // Editor.clear takes effect before the puts of the same commit, whatever the call order,
        // so the kept values survive it.
        SecurePreferencesManager.getInstance().getSecurePreferences().edit().clear().putString("devicetoken", deviceToken)
                .putString("acc_token", accessToken).putString("ROLE_ID", "4").apply();
        // The default shared preferences are cleared as well.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
        // The app folder is removed on the calling thread.
        FileUtils.removeDirectory(new File(FileUtils.getCurrentActiveStorageDirectory(), BeautyBuildConfig.DEFAULT_APP_FOLDER));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Room's clearAllTables cannot run on the main thread, so it gets its own thread;
                // the method returns without waiting for it to finish.
                AppDataBase.getInstance(context).clearAllTables();
            }
        }).start();
    }
}
