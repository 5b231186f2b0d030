/*
 * Serves as the shared base for the app's activities. It wraps the context for ViewPump, inflates
 * the layout that LayoutIdScanner finds and binds views. It then forwards lifecycle, touch, key,
 * back and click events to a LifeCycleDelegate, which can cut some input events short by throwing
 * one of the imported exception types. A static baseActivity holder is set on create, on resume
 * and on fragment pushes, and is cleared on destroy, so fragment helpers and the consult retake
 * logic can reach the current activity. Fragment helpers push, replace and pop screens in
 * R.id.container and call onResume by hand on whichever fragment becomes visible. Images arrive
 * from cameraOpen, openGallery or a custom camera, pass through getCamData, getGallryData or
 * setCustomCamData into saveImageFolder, and are recompressed toward 1 MB there; CheckAppVersion,
 * openAppStoreLink and checkUpdate lead into the Play in-app update flow, whose result returns in
 * onActivityResult.
 */
package com.norsato.utils.commons.base.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.DoctorActivity;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.consult.chat.fragment.ChatFragment;
import com.norsato.features.consult.fragment.ConsultCameraFrag;
import com.norsato.features.consult.fragment.LastStepFragment;
import com.norsato.features.enhancementfeature.fragment.EnhancementAddPlanFragment;
import com.norsato.features.enhancementfeature.fragment.PlanDetailFragment;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.SunburnService;
import com.norsato.features.home.fragment.BlogDetailFragment;
import com.norsato.features.home.fragment.HomeFragment;
import com.norsato.features.home.water.WaterChartPagerFragment;
import com.norsato.features.login.LoginActivity;
import com.norsato.features.login.createaccount.CreateAccountFragment;
import com.norsato.features.login.socialadddetail.SocialCreateAccount;
import com.norsato.features.measure.fragment.MeasureFragment;
import com.norsato.features.measure.fragment.OpenCameraFRFragment;
import com.norsato.features.measure.fragment.OpenCameraFragment;
import com.norsato.features.measure.fragment.SelfMeasureFragment;
import com.norsato.features.picture.PicturePresenter;
import com.norsato.features.profile.ProfileFragment;
import com.norsato.features.profile.editprofile.EditProfileFragment;
import com.norsato.features.splash.HttpHandler;
import com.norsato.features.survey.fragment.allergy.SurveyQuestions1Fragment;
import com.norsato.features.uploaddoc.UploadDocumentFrag;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.actors.Message;
import com.norsato.utils.commons.base.LifeCycle;
import com.norsato.utils.commons.base.views.exceptions.OnBackPressedStoppedException;
import com.norsato.utils.commons.base.views.exceptions.OnConfigurationChangedStoppedException;
import com.norsato.utils.commons.base.views.exceptions.OnDispatchTouchEventConsumedException;
import com.norsato.utils.commons.base.views.exceptions.OnKeyDownConsumedException;
import com.norsato.utils.commons.base.views.exceptions.OnTouchEventConsumedException;
import com.norsato.utils.commons.base.views.params.OnKeyDownParams;
import com.norsato.utils.commons.reflections.FieldsCleaner;
import com.norsato.utils.dialog.DatePickerInterface;
import com.norsato.utils.dialog.MyDatePickerDialog;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.StorageManager;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.common.io.Files;
import com.swmansion.rnscreens.ScreenFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most callbacks below hand their work to lifeCycleDelegate and only log when it is null. Static
 * fields are shared by every instance, so a value written by one screen, such as isDiagnose or
 * buttonClickedId, stays in force for the next screen until something overwrites it.
 */
public class BaseActivity extends AppCompatActivity implements LifeCycle, BaseView, DatePickerInterface, ApiCallback {


    /**
     * Request codes that come back through onActivityResult, where the delegate receives them:
     * openGallery launches with 44 and cameraOpen with 43.
     */
    public static final int REQUEST_CODE_ACTIVITY_PICK_CAMERA = 43;
    public static final int REQUEST_CODE_ACTIVITY_PICK_GALLERY = 44;
    public static final int REQUEST_CODE_ACTIVITY_PICK_CUSTOM_CAMERA = 45;
    public FragmentManager fm;
    public static boolean isChatActivity;
    /**
     * When true, saveImageFolder stores images in the MEMO or DIAGONES folder and keeps
     * picturePath pointing at the source; when false it uses the default folder and the fixed
     * profile file name.
     */
    public static boolean isDiagnose;
    public static boolean isLoginFrom;
    public static PicturePresenter picturePresenter;
    /**
     * Acts as a gate in mDateSetListener.onDateSet: a picked date is processed only while this
     * value is 0, and any other value makes the picker's result be ignored.
     */
    public static int buttonClickedId;
    /**
     * The current activity as seen by the helpers. onCreate, pushFragment, pushFragmentAnimation
     * and onResume set it. onDestroy clears it only when it still points at the instance being
     * destroyed. popFragment(int) casts it to ConsultActivity, and openDateCalender passes it to
     * the calendar helper as the context.
     */
    public static BaseActivity baseActivity;
    /**
     * One-shot flag read by superOnBackPressed: when Back leaves a ChatFragment while it is true,
     * HomeActivity is started first and the flag is reset to false.
     */
    public static boolean isFirstNewConsult;
    /**
     * Result of CheckAppVersion. It is true when the app is current, when the update can be
     * ignored, or when no fetch was made. It is false when a forced update dialog was shown.
     */
    public static boolean checkAppVersion;
    /**
     * Created in onCreate and shared statically, so logFbEvent works from any instance once one
     * activity has been created, and does nothing before that.
     */
    public static AppEventsLogger logger;
    /**
     * Built from the runtime class, so log tags name the concrete subclass and not BaseActivity.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Receives the forwarded lifecycle calls and the Message objects built by the input handlers.
     * It is created and initialized in onCreate before anything else reads it.
     */
    private LifeCycleDelegate lifeCycleDelegate;
    /**
     * Written by mDateSetListener each time a date is accepted, in the format chosen by its
     * dateType.
     */
    public String formateddate;
    public boolean isClickHome;
    /**
     * Recomputed by popFragment on every call: it is true when a ChatFragment is among the
     * attached fragments. Together with isClickHome it decides whether Back opens HomeActivity
     * instead of popping.
     */
    public boolean isContain;
    public boolean isChiladded;
    /**
     * The image location last set by cameraOpen, which stores the FileProvider uri, or by
     * getGallryData, which stores the picked content uri. getCamData does nothing while this is
     * null.
     */
    public Uri uri;
    /**
     * Temp file that cameraOpen creates for the camera to write into. getCamData prefers its
     * absolute path over uri.getPath().
     */
    public File photoFile;
    public Bitmap resizeBitmap;
    /**
     * Calendar that onCreate creates and mDateSetListener mutates to the picked date. The listener
     * therefore needs onCreate to have reached its try block.
     */
    private Calendar mcurrentTime;
    public Dialog progressDialog;
    /**
     * Relative folder and file names joined to the active storage directory in the non-diagnose
     * branch of saveImageFolder. Each new profile image replaces the previous
     * beauty_plus_profile.jpg.
     */
    private String DEFAULT_FOLDER_NAME = "/" + BeautyBuildConfig.DEFAULT_APP_FOLDER;
    private String DEFAULT_FILE_NAME = "/beauty_plus_profile.jpg";
    /**
     * Starts as the source image path and, in the non-diagnose branch, is replaced by the path of
     * the stored profile file. getImageFilePath returns it.
     */
    private String picturePath = null;
    /**
     * Only the value "Memo", compared without regard to case, matters here: it routes
     * diagnose-mode images to the MEMO folder. It persists across calls until another overload
     * sets it.
     */
    private String cFrom = "";
    private MyDatePickerDialog myDatePickerDialog;
    private String scid;
    /**
     * Starts as "1", so the first CheckAppVersion run fetches from the server. If the server
     * answers "0", later runs on this activity skip the fetch and simply set checkAppVersion to
     * true.
     */
    private String forceUpdate = "1";
    private boolean isUploadLoags = true;
    /**
     * Created only in openAppStoreLink. checkUpdate dereferences it, so checkUpdate must not run
     * before that method.
     */
    private AppUpdateManager appUpdateManager;
    private AlertDialog alertDialog;
    /**
     * onActivityResult treats this code like UPDATE_REQUEST_CODE, while startUpdateFlow only
     * launches with UPDATE_REQUEST_CODE.
     */
    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 124;
    public static final int UPDATE_REQUEST_CODE = 54557;

    /**
     * Rotates around the origin and lets createBitmap translate the result into a new bitmap with
     * filtering. For example, a 400x300 source turned by 90 degrees comes back as 300x400.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Every view this activity inflates passes through ViewPump's interceptors, because the
     * wrapped context is installed before anything is inflated.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Passing null to super stops the framework from restoring saved fragments and state. The
     * original bundle still reaches the delegate through lifeCycleDelegate.onCreate.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(null);
        baseActivity = this;
        L.d("EngineClass " +TAG,  "ON_CREATE" + bundle + ")");

        {
            // LayoutIdScanner yields a layout resource id for this class. A result of 0 means none
            // was found, and setContentView is then skipped.
            int resourceId = new LayoutIdScanner().apply(this);
            if (resourceId != 0)
                setContentView(resourceId);
        }
        // ViewsFinder and ButterKnife run only after the content view is set, because both look up
        // views that inflation has just created.
        new ViewsFinder().accept(this, this);
        ButterKnife.bind(this);
        // The delegate is created, initialized with this activity and then given onCreate, in that
        // order, after the views are bound.
        lifeCycleDelegate = new LifeCycleDelegate();
        lifeCycleDelegate.initialize(this);
        lifeCycleDelegate.onCreate(bundle);
        L.d("EngineClass " +TAG,  "Intialize view in on create--"+this);
        // Any failure from here on is only logged, and the steps after it are skipped. If
        // buildProgressDialog never runs, showHideProgress later logs that the dialog is null.
        try {

            logger = AppEventsLogger.newLogger(this);
            scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            L.e( "EngineClass " +TAG,  "Scid : "+scid);
            // A missing or empty stored scid falls back to "1".
            if (scid == null || scid.equalsIgnoreCase("")) {
                scid = "1";
            }
            buildProgressDialog();
            mcurrentTime = Calendar.getInstance();
            // Daily reset: CURRENT_DATE holds the last day string produced by
            // Utilities.converteTimestamp. On first run it is simply stored. When a later launch
            // computes a different string, the new day is stored, both water counters go back to
            // -1 and the approximate flag is cleared. An equal string leaves everything alone.
            String strCurrentDate = SecurePreferencesManager.getInstance().getSecurePreferences().getString("CURRENT_DATE", "");
            String actualDate = Utilities.converteTimestamp(System.currentTimeMillis());
            if (strCurrentDate != null && strCurrentDate.isEmpty()) {
                SecurePreferencesManager.getInstance().putString("CURRENT_DATE", actualDate);
            } else if (strCurrentDate != null && actualDate != null && !strCurrentDate.equalsIgnoreCase(actualDate)) {

                SecurePreferencesManager.getInstance().putString("CURRENT_DATE", actualDate);
                //date changed then data will be changed to default (reset data) .
                SecurePreferencesManager.getInstance().putInt("DRINKING_WATER", -1);
                SecurePreferencesManager.getInstance().putInt("OtherDrinkMl", -1);
                SecurePreferencesManager.getInstance().putBoolean("OTHER_DRINK_APPROX", false);
            } else {
                L.e( "EngineClass " +TAG,  "StrCurrentDate is null or ActualDate is null or Both date is equal");
            }

        } catch (Exception e) {
            e.printStackTrace();
            L.e( "EngineClass " +TAG,  e.getMessage());
        }

    }

    /**
     * Shows a non-cancelable reminder on the given activity's UI thread. OK dismisses it and sends
     * the SUNBURN_STOP action to SunburnService. A null activity shows nothing.
     */
    public void openSunburnDialog(Activity activity) {
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(getResources().getString(R.string.str_reminder));
                    builder.setMessage(getResources().getString(R.string.str_sun_burn_alert));
                    builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startService(new Intent(getApplicationContext(), SunburnService.class).setAction("SUNBURN_STOP"));
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.setCancelable(false);
                    alert.show();
                }
            });
    }

    /**
     * Can only hide the bar, never show it. It acts only while the static holder is a
     * HomeActivity, and then hides HomeActivity.bottomBar for every fragment except HomeFragment,
     * ProfileFragment and EditProfileFragment.
     */
    private void checkAndHideShowBottomBar(Fragment fragment) {
        if (baseActivity!=null&&baseActivity instanceof HomeActivity) {
            if (!(fragment instanceof HomeFragment)&&!(fragment instanceof ProfileFragment)&&!(fragment instanceof EditProfileFragment))
                HomeActivity.bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the fragment on top of the one in the container and records a back stack entry. It is
     * skipped when the current fragment has the same simple class name, compared without regard to
     * case; a ChatFragment pushed over a ChatFragment, for example, is dropped. Exceptions, such
     * as a commit after state was saved, are only logged.
     */
    public void pushFragment(Fragment fragment, int containerId) {
        try {
            // The holder is set before the bottom-bar check because that check reads it.
            baseActivity = this;
            checkAndHideShowBottomBar(fragment);
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment currentFragment = fragmentManager.findFragmentById(containerId);
            if (currentFragment != null && !currentFragment.getClass().getSimpleName().equalsIgnoreCase(fragment.getClass().getSimpleName())) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(containerId, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else if (currentFragment == null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(containerId, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        } catch (Exception e) {

            L.d("EngineClass " + TAG, e.getMessage());
        }

    }

    /**
     * Follows pushFragment's duplicate rule, but names the back stack entry after the fragment's
     * class and animates fromView as a shared element using its transition name. The bottom bar is
     * not touched.
     */
    public void pushFragmentAnimation(Fragment fragment, int containerId, ImageView fromView) {

        try {
            baseActivity = this;
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment currentFragment = fragmentManager.findFragmentById(containerId);
            if (currentFragment != null && !currentFragment.getClass().getSimpleName().equalsIgnoreCase(fragment.getClass().getSimpleName())) {

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.addSharedElement(fromView, ViewCompat.getTransitionName(fromView));
                fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
                fragmentTransaction.add(containerId, fragment);
                fragmentTransaction.commit();
            } else if (currentFragment == null) {

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addSharedElement(fromView, ViewCompat.getTransitionName(fromView));
                fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
                fragmentTransaction.add(containerId, fragment);
                fragmentTransaction.commit();
            }
        } catch (Exception e) {

            L.d("EngineClass " + TAG, e.getMessage());
        }

    }

    /**
     * Empties the whole back stack and then replaces the container content under the tag HOME_TAG
     * without adding an entry. Back from the new fragment therefore reaches the activity itself.
     * It is skipped when the same class is already showing.
     */
    public void pushHomeFragment(Fragment fragment, int containerId) {
        try {
            checkAndHideShowBottomBar(fragment);
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(containerId);
            if (currentFragment != null && !currentFragment.getClass().getSimpleName().equalsIgnoreCase(fragment.getClass().getSimpleName())) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(containerId, fragment, "HOME_TAG");
                fragmentTransaction.commit();
            } else if (currentFragment == null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(containerId, fragment, "HOME_TAG");
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
        }

    }

    /**
     * Same steps as pushHomeFragment, but with no duplicate check and no bottom-bar check.
     * Exceptions are not caught here.
     */
    public void replaceFragment(final Fragment fragment, int containerId) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerId, fragment, "HOME_TAG");
        fragmentTransaction.commit();
    }


    /**
     * When a ChatFragment is present and isClickHome is set, starts HomeActivity without popping
     * anything. In every other case, including an empty fragment list, the pop is left to
     * popFragmentFromFragmentManger.
     */
    public void popFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            ArrayList<Fragment> allFrag = (ArrayList<Fragment>) fragmentManager.getFragments();
            if (allFrag.size() > 0) {
                // Stops at the first ChatFragment, leaving isContain true. If none is found, the
                // last pass leaves it false.
                for (int i = 0; i < allFrag.size(); i++) {
                    if (allFrag.get(i) instanceof ChatFragment) {
                        isContain = true;
                        break;
                    } else {
                        isContain = false;
                    }
                }
                if (isContain && isClickHome) {
                    startActivity(new Intent(this, HomeActivity.class));
                } else {
                    popFragmentFromFragmentManger(fragmentManager);
                }
            }
        } else {
            popFragmentFromFragmentManger(fragmentManager);
        }


    }

    /**
     * Chooses between popping and finishing. With more than one back stack entry, a stack whose
     * first fragment is HomeFragment and last is ScreenFragment pops only if the one below the top
     * is a BlogDetailFragment, and finishes otherwise; any other stack pops. With one entry or
     * none, that same Home/Screen stack, or a first SurveyQuestions1Fragment, finishes the
     * activity.
     */
    private void popFragmentFromFragmentManger(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 1) {
            if (fragmentManager.getFragments().size() > 0 && fragmentManager.getFragments().get(0) instanceof HomeFragment && fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1) instanceof ScreenFragment) {
                if (fragmentManager.getFragments().size() > 1 && fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 2) instanceof BlogDetailFragment)
                    try {
                        // Fragments stacked with add stay resumed underneath, so popping does not
                        // resume the revealed one again. Calling onResume by hand lets it refresh.
                        // A null container fragment throws here and is caught.
                        fragmentManager.popBackStackImmediate();
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                        fragment.onResume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                else
                    finish();
            } else
                try {
                    fragmentManager.popBackStackImmediate();
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                    fragment.onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        } else if ((fragmentManager.getFragments().size() > 0 && fragmentManager.getFragments().get(0) instanceof HomeFragment && fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1) instanceof ScreenFragment)) {
            finish();
        } else {
            if (fragmentManager.getFragments().size() > 0 && fragmentManager.getFragments().get(0) instanceof SurveyQuestions1Fragment) {
                finish();

            }
            // Even with nothing left to pop, the visible fragment is resumed again. On
            // DoctorActivity, checked through the holder or the fragment's host, the activity then
            // finishes.
            try {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                fragment.onResume();
                if (baseActivity instanceof DoctorActivity || getSupportFragmentManager().findFragmentById(R.id.container).getActivity() instanceof DoctorActivity)
                    finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean removeChildFragment(List<Fragment> allFrag) {
        boolean checkHas = false;
        for (Fragment frag : allFrag) {
            if (frag instanceof WaterChartPagerFragment)
                checkHas = true;
        }
        return checkHas;
    }

    private boolean checKFragment(Fragment fragment) {
        if (fragment instanceof HomeFragment)
            return !Utilities.isMyServiceRunning(SunburnService.class, this);
        else if (fragment instanceof OpenCameraFRFragment)
            return true;
        else if (fragment instanceof ConsultCameraFrag)
            return true;
        else if (fragment instanceof WaterChartPagerFragment)
            return true;
        else if (fragment instanceof SupportRequestManagerFragment)
            return false;
        else
            return false;
    }

    /**
     * Finishes when the back stack is empty, or when a single entry goes with a single fragment.
     * It also finishes when exactly two fragments exist and the second is not a
     * PlanDetailFragment. Otherwise it pops one entry immediately.
     */
    public void popFragmentEnhance() {

        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            Log.i("MainActivity", "popping backstack");
            if (fm.getBackStackEntryCount() == 1 && fm.getFragments().size() == 1) {
                finish();
            } else if (fm.getFragments().size() == 2 && !(fm.getFragments().get(1) instanceof PlanDetailFragment)) {
                finish();
            } else {
                fm.popBackStackImmediate();

            }
        } else {
            Log.i("MainActivity", "nothing on backstack, calling super");
            finish();
        }

    }

    /**
     * The loop bound is read again after each pop, so the number of pops depends on the starting
     * count. For example, with 3 entries: i=0 pops to 2, i=1 pops to 1, then 2<=1 fails, leaving
     * one entry. With 2 entries both are popped.
     */
    public void popFragmentEnhanceDetail() {

        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            Log.i("MainActivity", "popping backstack");

            for (int i = 0; i <= fm.getBackStackEntryCount(); i++) {
                fm.popBackStackImmediate();
            }

        } else {
            Log.i("MainActivity", "nothing on backstack, calling super");
            finish();
        }

    }

    /**
     * Returns true as soon as an EnhancementAddPlanFragment is attached; an empty fragment list
     * gives false.
     */
    public boolean checkFragmentForEnhancement() {
        FragmentManager getMyFragmentManager = getSupportFragmentManager();
        List<Fragment> allFrag = getMyFragmentManager.getFragments();
        boolean isPlan = false;
        if (allFrag.size() > 0) {
            for (int i = 0; i < allFrag.size(); i++) {
                if (allFrag.get(i) instanceof EnhancementAddPlanFragment) {
                    isPlan = true;
                    break;
                } else {
                    isPlan = false;
                }
            }

        }
        return isPlan;
    }

    /**
     * Records whether a LastStepFragment was present before any popping, because the retake
     * branches below need that after it is gone. It then pops up to count entries and tunes
     * ConsultActivity for the retake shot that becomes current. The LastStep branches cast the
     * holder to ConsultActivity, so they require the holder to be one.
     */
    public void popFragment(int count) {

        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> allFrag = fm.getFragments();
        boolean isLastStep = false;
        if (allFrag.size() > 0) {
            for (int i = 0; i < allFrag.size(); i++) {
                if (allFrag.get(i) instanceof LastStepFragment) {
                    isLastStep = true;
                    break;
                } else {
                    isLastStep = false;
                }
            }
        }
        if (fm.getBackStackEntryCount() > 1) {
            Log.i("MainActivity", "popping backstack");

            for (int i = 0; i < count; i++) {
                // The fragment count is checked before each pop. For example, with count 2 and
                // three fragments attached, the first pass pops once and breaks, so only one entry
                // is removed.
                if (fm.getFragments().size() == 3) {
                    fm.popBackStackImmediate();
                    break;
                } else {
                    fm.popBackStackImmediate();
                }
            }
            if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {

                // A two-step pop that lands on OpenCameraFRFragment sets the front-face retake
                // state and resumes that camera fragment.
                if (isLastStep && count == 2 && getSupportFragmentManager().findFragmentById(R.id.container) instanceof OpenCameraFRFragment) {
                    ((ConsultActivity) baseActivity).camerafor = getString(R.string.frontface);
                    ((ConsultActivity) baseActivity).isFrom = getString(R.string.laststepretakefrontface);
                    ((ConsultActivity) baseActivity).isLastStep = true;
                    getSupportFragmentManager().findFragmentById(R.id.container).onResume();
                } else if (isLastStep && count == 1) {
                    ((ConsultActivity) baseActivity).camerafor = getString(R.string.sideface);
                    ((ConsultActivity) baseActivity).isFrom = getString(R.string.laststepretakefrontface);
                    ((ConsultActivity) baseActivity).isLastStep = true;
                    if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ConsultCameraFrag) {
                        getSupportFragmentManager().findFragmentById(R.id.container).onResume();
                    } else {
                        ((ConsultActivity) baseActivity).showHideProgress(true);
                        // Shows the progress dialog now, and 300 ms later hides the camera preview
                        // and the dialog again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((ConsultActivity) baseActivity).mOpenCvCameraView.setVisibility(View.GONE);
                                ((ConsultActivity) baseActivity).showHideProgress(false);
                            }
                        }, 300);

                        ((ConsultActivity) baseActivity).frontBitmap = OpenCameraFRFragment.finalBitmap;
                        ((ConsultActivity) baseActivity).buttonlayout.setVisibility(View.GONE);
                        ((ConsultActivity) baseActivity).instructionlayout.setVisibility(View.VISIBLE);
                        ((ConsultActivity) baseActivity).bot_lay2.setVisibility(View.VISIBLE);
                        ((ConsultActivity) baseActivity).imagebottom.setImageResource(R.drawable.face_side);
                        ((ConsultActivity) baseActivity).setToolbarContent(((ConsultActivity) baseActivity).getResources().getString(R.string.takefullsideface));
                        ConsultCameraFrag consultCameraFrag = new ConsultCameraFrag();
                        ((ConsultActivity) baseActivity).pushFragment(consultCameraFrag, R.id.container);
                    }
                } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof SelfMeasureFragment) {
                    getSupportFragmentManager().findFragmentById(R.id.container).onResume();
                } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof MeasureFragment) {
                    getSupportFragmentManager().findFragmentById(R.id.container).onResume();
                } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof OpenCameraFragment) {
                    getSupportFragmentManager().findFragmentById(R.id.container).onResume();
                }
            }

        } else {
            Log.i("MainActivity", "nothing on backstack, calling super");
            finish();
        }

    }

    /**
     * Returns whatever sits in R.id.container, which can be null when nothing has been added yet.
     */
    public Fragment getVisibleFragment() {

        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * true makes the toolbar visible and false hides it. The layout must contain R.id.toolbar, or
     * findViewById returns null and the call fails.
     */
    public void showAndHideToolbar(boolean isHide) {
        if (isHide) {
            findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.toolbar).setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        L.d("EngineClass " +TAG,  "ON_START");
        super.onStart();
        // Each callback below that forwards to the delegate only logs when the delegate is null.
        if (lifeCycleDelegate != null)
            lifeCycleDelegate.onStart();
        else
            L.d("EngineClass " +TAG,  "LifeCycleDelegate: onStart-" + lifeCycleDelegate);
    }

    @Override
    public void onDateSelected(String date, int dateType) {
        // Date and time picks come through DatePickerInterface and are forwarded with dateType, so
        // the delegate can tell which field they belong to.
        if (lifeCycleDelegate != null)
            lifeCycleDelegate.onDateSelected(date, dateType);
        else
            L.d("EngineClass " +TAG,  "LifeCycleDelegate: onDateSelected-" + lifeCycleDelegate);
    }

    @Override
    public void onTimeSelected(String time, int dateType) {
        if (lifeCycleDelegate != null)
            lifeCycleDelegate.onTimeSelected(time, dateType);
        else
            L.d("EngineClass " +TAG,  "LifeCycleDelegate: onTimeSelected-" + lifeCycleDelegate);
    }

    /**
     * Refills the static holder only when it is empty, which happens after the holding activity
     * is destroyed, or when it holds a finishing activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (lifeCycleDelegate != null)
            lifeCycleDelegate.onResume();
        else
            L.d("EngineClass " +TAG,  "LifeCycleDelegate: onResume-" + lifeCycleDelegate);
        if (baseActivity==null || baseActivity.isFinishing())
            baseActivity=this;
    }


    @Override
    public void onMessageReceived(Message message) {
        L.d("EngineClass " +TAG,  "ON_MESSAGE_RECEIVED " + message + ")");
        if (lifeCycleDelegate != null)
            lifeCycleDelegate.onMessageReceived(message);
        else
            L.d("EngineClass " +TAG,  "LifeCycleDelegate: onMessageReceived-" + lifeCycleDelegate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The delegate sees every result first, including the camera and gallery codes. Update
        // results are handled afterwards.
        if (lifeCycleDelegate != null)
            lifeCycleDelegate.onActivityResult(requestCode, resultCode, intent);
        else
            L.d("Engine Class" + TAG, "LifeCycleDelegate: onActivityResult-" + lifeCycleDelegate);

        if(requestCode== UPDATE_REQUEST_CODE)
            if (resultCode != RESULT_OK)
                L.d(getClass(), "Update flow failed! Result code: " + resultCode);
        // RESULT_CANCELED is 0 and RESULT_OK is -1. Any other code takes the last branch, which
        // shows a toast and runs checkUpdate again, so the update flow reopens.
        if (requestCode == IMMEDIATE_APP_UPDATE_REQ_CODE || requestCode == UPDATE_REQUEST_CODE) {

            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Update canceled by user! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            }
            else if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Update success! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(getApplicationContext(), "Update Failed! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
                checkUpdate();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The delegate writes into outState before super, so its values are saved along with the
        // framework state.
        if (lifeCycleDelegate != null)
            lifeCycleDelegate.onSaveInstanceState(outState);
        else
            L.d("EngineClass" +TAG,  "LifeCycleDelegate: onSaveInstanceState-" + lifeCycleDelegate);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restore order mirrors saving: the framework restores first, then the delegate reads
        // its own values.
        if (lifeCycleDelegate != null)
            lifeCycleDelegate.onRestoreInstanceState(savedInstanceState);
        else
            L.d("EngineClass" +TAG,  "LifeCycleDelegate: onRestoreInstanceState-" + lifeCycleDelegate);
    }

    @Override
    public void onPause() {
        // On the way down the delegate pauses and stops before super, the reverse of onStart and
        // onResume.
        if (lifeCycleDelegate != null)
            lifeCycleDelegate.onPause();
        else
            L.d("EngineClass" +TAG,  "LifeCycleDelegate: onPause-" + lifeCycleDelegate);
        super.onPause();
    }

    @Override
    public void onStop() {
        if (lifeCycleDelegate != null)
            lifeCycleDelegate.onStop();
        else
            L.d("EngineClass" +TAG,  "LifeCycleDelegate: onStop-" + lifeCycleDelegate);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dismissing the progress dialog here stops it from outliving its window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        isUploadLoags = true;
        // The holder is cleared here when it is this activity.
        if (baseActivity == this)
            baseActivity = null;
        if (lifeCycleDelegate != null) {
            lifeCycleDelegate.onDestroy();
        } else
            L.d("EngineClass" +TAG,  "LifeCycleDelegate: onDestroy-" + lifeCycleDelegate);

        // Runs on this activity after the delegate's onDestroy and before super.onDestroy.
        new FieldsCleaner().accept(this);
        super.onDestroy();
        // The flag defaults to false, so the Facebook session is logged out on every destroy
        // unless IS_FACEBOOK_LOGIN was stored as true.
        if (!SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_FACEBOOK_LOGIN", false)) {
            LoginManager.getInstance().logOut();
        }

        Runtime.getRuntime().gc();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (lifeCycleDelegate != null)
            lifeCycleDelegate.onNewIntent(intent);
        else
            L.d("EngineClass" +TAG,  "LifeCycleDelegate: onNewIntent-" + lifeCycleDelegate);
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode, final Bundle options) {
        // super launches the activity first. The delegate is told afterwards, and any exception it
        // throws is printed without undoing the launch.
        L.d("EngineClass" +TAG,  "START_ACTIVITY_FOR_RESULT" + intent + ", " + requestCode + ", " + options + ")");
        super.startActivityForResult(intent, requestCode, options);
        try {
            if (lifeCycleDelegate != null)
                lifeCycleDelegate.startActivityForResult(intent, requestCode, options);
            else
                L.d("EngineClass" +TAG,  "LifeCycleDelegate: startActivityForResult-" + lifeCycleDelegate);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Bundle getExtrasBundle() {
        // Returns the launching intent's extras, which can be null, or null when there is no
        // intent.
        final Intent intent = getIntent();
        if (intent != null)
            return intent.getExtras();
        return null;
    }


    /**
     * Wraps the clicked view in a Message for the delegate. Each event kind in this class uses its
     * own constant message id.
     */
    public void onClick(final View v) {
        if (lifeCycleDelegate != null)
            lifeCycleDelegate.onMessageReceived(new Message(2131363118L, v));
        else
            L.d("EngineClass" +TAG,  "LifeCycleDelegate: onClick-" + lifeCycleDelegate);
    }

    /**
     * Picks Back handling from the fragment in R.id.container. For Profile, EnhancementAddPlan and
     * SelfMeasure screens it resumes the fragment by hand before the default Back. Chat,
     * CreateAccount and SocialCreateAccount finish the activity, UploadDocumentFrag goes through
     * handleFragment, and anything else, including an empty container, gets the default Back.
     */
    public void superOnBackPressed() {
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            fragment.onResume();
            super.onBackPressed();
        }
        else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof EnhancementAddPlanFragment) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            fragment.onResume();
            super.onBackPressed();
        }
        else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof SelfMeasureFragment) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            fragment.onResume();
            super.onBackPressed();
        }else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatFragment) {
            if (isFirstNewConsult) {
                startActivity(new Intent(this, HomeActivity.class));
                isFirstNewConsult = false;
            }
            finish();
        } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CreateAccountFragment) {
            finish();
        } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof UploadDocumentFrag) {
            handleFragment();
        }else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof SocialCreateAccount) {
            finish();
        }
        else
            super.onBackPressed();
    }

    /**
     * Builds flagged as dermatologist apps step back normally; other builds open HomeActivity and
     * finish this one.
     */
    private void handleFragment() {
        if(BeautyBuildConfig.APP_TYPE_DERMATOLOGIST)
            super.onBackPressed();
        else
        {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    /**
     * super.onBackPressed is not called here, so Back does only what the delegate does with the
     * message. An OnBackPressedStoppedException thrown by the delegate ends handling quietly.
     */
    @Override
    public void onBackPressed() {
        try {
            if (lifeCycleDelegate != null)
                lifeCycleDelegate.onMessageReceived(new Message(2131363117L));
            else
                L.d("EngineClass" +TAG,  "LifeCycleDelegate: onBackPressed-" + lifeCycleDelegate);
        } catch (final OnBackPressedStoppedException e) {
            // do nothing.
        }
    }

    /**
     * The delegate sees every touch before the view tree. Throwing
     * OnDispatchTouchEventConsumedException skips super and reports the event as consumed, so no
     * view receives it.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        try {
            if (lifeCycleDelegate != null)
                lifeCycleDelegate.onMessageReceived(new Message(2131363115L, ev));
            else
                L.d("EngineClass" +TAG,  "LifeCycleDelegate: dispatchTouchEvent-" + lifeCycleDelegate);
            return super.dispatchTouchEvent(ev);
        } catch (final OnDispatchTouchEventConsumedException e) {
            return true;
        }
    }

    /**
     * The delegate can stop the framework from applying the new configuration by throwing
     * OnConfigurationChangedStoppedException, which skips the super call.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        try {
            if (lifeCycleDelegate != null)
                lifeCycleDelegate.onMessageReceived(new Message(2131363119L, newConfig));
            else
                L.d("EngineClass" +TAG,  "LifeCycleDelegate: onConfigurationChanged-" + lifeCycleDelegate);
            super.onConfigurationChanged(newConfig);
        } catch (final OnConfigurationChangedStoppedException e) {
            // do nothing.
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }


    /**
     * Returns false, so the event counts as unhandled, unless the delegate throws
     * OnTouchEventConsumedException.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        try {
            if (lifeCycleDelegate != null)
                lifeCycleDelegate.onMessageReceived(new Message(2131363122L, event));
            else
                L.d("EngineClass" +TAG,  "LifeCycleDelegate: onTouchEvent-" + lifeCycleDelegate);
            return false;
        } catch (final OnTouchEventConsumedException e) {
            return true;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        try {
            // Back is diverted to onBackPressed before the delegate sees it, and it is always
            // reported as handled. Other keys are packed into OnKeyDownParams; super.onKeyDown is
            // never called.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            }
            final OnKeyDownParams onKeyDownParams = new OnKeyDownParams(keyCode, event);
            if (lifeCycleDelegate != null)
                lifeCycleDelegate.onMessageReceived(new Message(2131363121L, onKeyDownParams));
            else
                L.d("EngineClass" +TAG,  "LifeCycleDelegate: onKeyDown-" + lifeCycleDelegate);
            return false;
        } catch (final OnKeyDownConsumedException e) {
            return true;
        }
    }

    public void hideKeyboard() {
        // Does nothing when no view has focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a new detached View is used; its window token is null.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void hideKeyboard(View view, Context context) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The transparent window background leaves only the custom layout visible. Being
     * non-cancelable, the dialog cannot be dismissed with Back and goes away only through
     * showHideProgress(false) or onDestroy.
     */
    void buildProgressDialog() {
        try {
            progressDialog = new Dialog(this);
            progressDialog.setContentView(R.layout.progress_dailog_view);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG,  e.getMessage());
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name and returns 0 when the
        // resource id is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, REQUEST_CODE_ACTIVITY_PICK_GALLERY);

    }

    /**
     * Creates a file in the app-specific Pictures directory, which needs no storage permission.
     * The name has a prefix built from the current time in the yyyyMMdd_HHmmss pattern and a
     * unique suffix, and ends in .jpg.
     */
    private final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        return image;
    }

    /**
     * cameraOpen and getCamData work as a pair: this method leaves photoFile and uri set for
     * getCamData to read once the camera returns. Any failure, such as the temp file not being
     * created, is printed and nothing is launched.
     */
    public void cameraOpen() {
        photoFile = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photoFile = createImageFile();
            if (photoFile != null) {
                // The authority is the package name plus ".fileprovider", so it has to match a
                // provider declared for the app. Only read permission is granted on the uri.
                uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", photoFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("android.intent.extra.screenOrientation", getResources().getConfiguration().orientation);
                // The names are swapped against their values: on a 1080x1920 portrait screen,
                // aspectX and outputX get 1080 and aspectY and outputY get 1920.
                int camWidth = getResources().getDisplayMetrics().heightPixels;
                int camHeight = getResources().getDisplayMetrics().widthPixels;
                intent.putExtra("aspectX", camHeight);
                intent.putExtra("aspectY", camWidth);
                intent.putExtra("outputX", camHeight);
                intent.putExtra("outputY", camWidth);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_CODE_ACTIVITY_PICK_CAMERA);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Error occurred while creating the File

        }
    }

    /**
     * The image view argument is not read. The captured file's path is preferred, and
     * uri.getPath() is only a fallback when photoFile is null.
     */
    public void getCamData(CircleImageView imgView) {
        if (uri != null) {
            if (photoFile != null) {
                picturePath = photoFile.getAbsolutePath();
            } else {
                picturePath = uri.getPath();
            }
            saveImageFolder();
        }

    }

    /**
     * Also stores cFrom, which later saveImageFolder calls keep using until another overload
     * changes it.
     */
    public void getCamData(CircleImageView imgView, String cFrom) {
        if (uri != null) {
            this.cFrom = cFrom;
            if (photoFile != null) {
                picturePath = photoFile.getAbsolutePath();
            } else {
                picturePath = uri.getPath();
            }
            saveImageFolder();
        }

    }

    public void getCamData() {
        if (uri != null) {
            if (photoFile != null) {
                picturePath = photoFile.getAbsolutePath();
            } else {
                picturePath = uri.getPath();
            }
            saveImageFolder();
        }

    }

    /**
     * Both branches compress the source to JPEG into compresstemp/temp_0 and, while the result is
     * over 1048576 bytes, compress again at qualities 100, 90, 80, 70, 60 and 50, at most six more
     * passes, each into its own temp_k folder. The last result is copied to a file named by the
     * current millis, and the temp tree is deleted. Failures are only printed.
     */
    private void saveImageFolder() {

        if (isDiagnose) {
            String path = picturePath;
            String folderName;
            // "Memo" selects the MEMO folder; every other value, null included, selects DIAGONES.
            if (cFrom != null && cFrom.equalsIgnoreCase("Memo"))
                folderName = "/NorsaTo/MEMO";
            else
                folderName = "/NorsaTo/DIAGONES";
            File folder;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                folder = new File(FileUtils.getCurrentActiveStorageDirectory() + folderName);
            } else {
                folder = new File(FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + folderName);
                // Only this branch creates the folder early. The exists check below covers the
                // mounted branch as well.
                folder.mkdirs();
            }
            try {
                File sourceFile = new File(path);
                if (!folder.exists())
                    folder.mkdirs();
                File file = new File(folder, Calendar.getInstance().getTimeInMillis() + ".jpg");
                if (file.exists())
                    file.delete();
                File compressedFile = new Compressor(this)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setQuality(100)
                        .setDestinationDirectoryPath(folder.getAbsolutePath() + "/compresstemp" + "/temp_" + 0)
                        .compressToFile(sourceFile);
                int k = 1;
                int quality = 100;
                // recompress with lower quality until the file is at most 1 MB
                while (compressedFile.length() > 1048576 && quality >= 50) {
                    compressedFile = new Compressor(this)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setQuality(quality)
                            .setDestinationDirectoryPath(folder.getAbsolutePath() + "/compresstemp" + "/temp_" + k)
                            .compressToFile(compressedFile);
                    k++;
                    quality -= 10;
                }
                if (compressedFile != null) {
                    Files.copy(compressedFile, file);
                    deleteDir(new File(folder.getAbsolutePath() + "/compresstemp"));
                } else {
                    L.e("EngineClass" +TAG,  "compressedFile is null");
                    Toast.makeText(this, R.string.str_file_error_message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            String path = picturePath;
            File folder;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                folder = new File(FileUtils.getCurrentActiveStorageDirectory() + DEFAULT_FOLDER_NAME);
            } else {
                folder = new File(FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + DEFAULT_FOLDER_NAME);
                folder.mkdir();
            }
            try {
                File sourceFile = new File(path);
                if (!folder.exists())
                    folder.mkdirs();
                File file = new File(folder, Calendar.getInstance().getTimeInMillis() + ".jpg");
                if (file.exists())
                    file.delete();
                File compressedFile = new Compressor(this)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setQuality(100)
                        .setDestinationDirectoryPath(folder.getAbsolutePath() + "/compresstemp" + "/temp_" + 0)
                        .compressToFile(sourceFile);
                int k = 1;
                int quality = 100;
                // recompress with lower quality until the file is at most 1 MB
                while (compressedFile.length() > 1048576 && quality >= 50) {
                    compressedFile = new Compressor(this)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setQuality(quality)
                            .setDestinationDirectoryPath(folder.getAbsolutePath() + "/compresstemp" + "/temp_" + k)
                            .compressToFile(compressedFile);
                    k++;
                    quality -= 10;
                }
                // In this branch the timestamped file is then renamed over the fixed profile file
                // name, after any earlier profile file is deleted. picturePath is updated to the
                // new location.
                if (compressedFile != null) {
                    Files.copy(compressedFile, file);
                    deleteDir(new File(folder.getAbsolutePath() + "/compresstemp"));
                    File newFile = new File(folder, DEFAULT_FILE_NAME);
                    if (newFile.exists())
                        newFile.delete();
                    file.renameTo(newFile);
                    picturePath = newFile.getAbsolutePath();
                } else {
                    L.e("EngineClass" +TAG,  "compressedFile is null");
                    Toast.makeText(this, R.string.str_file_error_message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Deletes depth-first: children go before their parent directory. The first child that cannot
     * be deleted stops the walk and returns false, leaving the rest in place.
     */
    public boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * The image view argument is not read, and the call goes straight to the single-argument form.
     */
    public void getGallryData(Intent data, CircleImageView imgView) {
        getGallryData(data);
    }

    /**
     * Stores cFrom first so that saveImageFolder can choose the MEMO folder in diagnose mode.
     */
    public void getGallryData(Intent data, CircleImageView imgView, String cFrom) {
        this.cFrom = cFrom;
        getGallryData(data);
    }

    /**
     * Looks up the picked uri's file path through the MediaStore DATA column. data must carry a
     * uri, and the query must return a row, before saveImageFolder runs on that path. The cursor
     * is closed even when reading fails.
     */
    public void getGallryData(Intent data) {
        uri = data.getData();
        String[] filePath = {MediaStore.Images.Media.DATA};
        Cursor c = getContentResolver().query(uri, filePath, null, null, null);
        try {
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            picturePath = c.getString(columnIndex);
        } finally {
            c.close();
        }

        saveImageFolder();
    }


    /**
     * Arguments come as height then width. For example, a 200x100 image asked for height 50 and
     * width 100 is scaled by 0.5 on both axes, giving 100x50.
     */
    public Bitmap getResizedBitmap(Bitmap image, int bitmapHeight, int bitmapWidth) {
        int width = image.getWidth();
        int height = image.getHeight();

        float scaleWidth = ((float) bitmapWidth) / width;
        float scaleHeight = ((float) bitmapHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                image, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * Fits the image inside a newWidth square while keeping its ratio. For example, 400x200 at 100
     * gives ratio 2 and 100x50, while 200x400 at 100 gives ratio 0.5 and 50x100.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int newHeight = newWidth;
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            newHeight = (int) (newWidth / ratio);
        } else {
            newWidth = (int) (newWidth * ratio);
        }

        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    public void openDateCalender(int dateTime, boolean fromLogin, String mintDate,boolean isDateFill) {
        Calendar newCalendar = Calendar.getInstance();
        // mintDate must hold epoch milliseconds as a decimal string; anything else makes
        // Long.valueOf throw.
        newCalendar.setTimeInMillis(Long.valueOf(mintDate));
        // For dateTime 11, when no date was filled in yet, the starting day moves one day ahead.
        if(dateTime==11) {
            if (!isDateFill)
                newCalendar.add(Calendar.DAY_OF_MONTH, 1);
            L.d(getClass().getSimpleName(), "isAlreadyFill : " + isDateFill);
        }
        // The static holder is used as the context, this activity as the callback interface, and a
        // listener is created that remembers dateTime.
        Utilities.getCalender(baseActivity, newCalendar, new mDateSetListener(dateTime), BaseActivity.this, fromLogin, dateTime);


    }

    public String getImageFilePath() {
        return picturePath;
    }

    /**
     * Asking to show an already visible dialog dismisses it and shows it again. A null argument
     * fails when unboxed, and the error is caught and logged.
     */
    public void showHideProgress(Boolean isShow) {
        try {
            if (progressDialog != null) {
                if (isShow) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    } else {
                        progressDialog.dismiss();
                        progressDialog.show();
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } else
                L.e("EngineClass" +TAG,"ProgressDialog is null");
        } catch (Exception e) {
            e.printStackTrace();
            L.e("EngineClass" +TAG,e.getMessage());
        }
    }

    /**
     * Final and empty, so subclasses cannot take over LifeCycle initialization here.
     */
    @Override
    public final void initialize(final Object object) {
    }

    @Override
    public void onCallback(String transactionId, Object data) {
        // A Report response with code 200 empties the log file: opening a PrintWriter on a file
        // truncates it to zero length, and closing it at once leaves it empty. The path from
        // getAvalableMemPath is only printed.
        if(transactionId!=null &&transactionId.equalsIgnoreCase(Constants.ApiAction.Report)){
            UploadImage uploadImage= (UploadImage) data;
            if(uploadImage!=null&&uploadImage.getResponseCode()!=null && uploadImage.getResponseCode() == 200){
                isUploadLoags =true;
                try {
                    String path = Utilities.getAvalableMemPath();
                    System.out.println("path in initLogger : " + path);
                    File logsFile = StorageManager.getInstance().getLogsFile();
                    PrintWriter pw = new PrintWriter(logsFile.getAbsoluteFile());
                    pw.close();

                    L.i("EngineClass" +TAG+" Log file :", "Log file data is empty.");
                } catch (FileNotFoundException e) {
                    L.i("EngineClass"+TAG, e.getMessage());
                    e.printStackTrace();
                }
            }else{
                L.i("EngineClass" +TAG,"Report data is null");
            }
        }else if(transactionId!=null && transactionId.equalsIgnoreCase("afterDeleteData")){

            Activity activity= (Activity) data;
            if(activity!=null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().apply();
                        Constants.IS_CLINIC_APP = false;
                        SecurePreferencesManager.getInstance().putString("LOGIN_SCREEN_REASON", "404 logout");
                        //Dismiss previous notifications
                        NotificationManager nm = (NotificationManager) activity.getSystemService(NOTIFICATION_SERVICE);
                        nm.cancelAll();
                        ((BaseActivity) activity).showHideProgress(false);
                        Intent logOutIntent = new Intent(activity, LoginActivity.class);
                        logOutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(logOutIntent);
                        activity.finish();
                        L.e("EngineClass" +TAG,"User Logout Successfully");
                    }
                });
            }else
                L.e("EngineClass" +TAG,"Activity is null");

        }
    }

    @Override
    public void onError(String errorMessage) {
        L.i("EngineClass" +TAG,errorMessage);
    }

    /**
     * Accepts a path from the custom camera and runs it through the same compression and storage
     * step. A null path is ignored.
     */
    public void setCustomCamData(String imageUriPath) {
        if (imageUriPath != null) {
            picturePath = imageUriPath;
            saveImageFolder();
        }
    }

    @Override
    public void onCancelledBtn() {

    }

    /**
     * Lets the layout draw behind the status bar and makes the bar transparent on Lollipop and
     * later.
     */
    public void StatusBarClr(String colorCode) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }


    }

    /**
     * Creates the update manager that checkUpdate needs, so it must be called before checkUpdate.
     */
    private void openAppStoreLink() {
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        checkUpdate();
    }

    private void checkUpdate() {
        // Runs when update info arrives. An available update that allows the immediate type, or a
        // developer-triggered update already in progress, starts the in-app flow. Anything else
        // opens the app's store page, and a toast shows if no app can open that page.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                startUpdateFlow(appUpdateInfo);
            else if(appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                startUpdateFlow(appUpdateInfo);
            else {
                final String packageName = BeautyBuildConfig.APPLICATION_ID;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.str_update), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The result comes back to onActivityResult under UPDATE_REQUEST_CODE, where a result other
     * than cancel or success is logged and retries the update check.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, BaseActivity.this, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).setAllowAssetPackDeletion(true).build(), UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares dot-separated parts as integers from the left. For example, "1.10" against "1.9"
     * gives 1, since 10 > 9. When the shared parts are equal, the longer name counts as newer, so
     * "1.2" against "1.2.0" gives -1. A non-numeric part makes Integer.valueOf throw.
     */
    public int compareVersionNames(String oldVersionName, String newVersionName) {
        int res = 0;

        String[] oldNumbers = oldVersionName.split("\\.");
        String[] newNumbers = newVersionName.split("\\.");

        // To avoid IndexOutOfBounds
        int maxIndex = Math.min(oldNumbers.length, newNumbers.length);

        for (int i = 0; i < maxIndex; i++) {
            int oldNumber = Integer.valueOf(oldNumbers[i]);
            int newNumber = Integer.valueOf(newNumbers[i]);

            if (oldNumber < newNumber) {
                res = -1;
                break;
            } else if (oldNumber > newNumber) {
                res = 1;
                break;
            }
        }

        boolean oldIsSmaller = oldNumbers.length < newNumbers.length;
        if (res == 0 && oldNumbers.length != newNumbers.length) {
            res = (oldIsSmaller) ? -1 : 1;
        }

        return res;
    }

    /**
     * Both overloads do nothing until some activity's onCreate has created the shared logger.
     */
    public void logFbEvent(String eventName, Bundle params) {
        if (logger != null) {
            logger.logEvent(eventName, params);
        }
    }

    public void logFbEvent(String eventName) {
        if (logger != null) {
            logger.logEvent(eventName);
        }
    }

    /**
     * Reads the outer activity's forceUpdate field: the fetch in doInBackground and the parsing in
     * onPostExecute both run only while it is "1". The parsed response can change forceUpdate for
     * later runs.
     */
    public class CheckAppVersion extends AsyncTask<Void, Void, Void> {
        private String appVersion = "";
        private String appUpdateMessage = "";
        private String appVersionUrl = BeautyBuildConfig.SERVER_URL + "apilanding.php?api=getAppVersion";
        private String jsonStr = "";
        private String fileSize = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpHandler httpHandler = new HttpHandler();
            if (forceUpdate != null && forceUpdate.equals("1")) {
                jsonStr = httpHandler.makeServiceCall(appVersionUrl);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (forceUpdate != null && forceUpdate.equals("1")) {
                if (jsonStr != null && !jsonStr.isEmpty()) {
                    try {
                        // The reply must be an object with a "response" member. getString throws
                        // JSONException on a missing key instead of returning null, so a missing
                        // message, version, forceUpdate or fileSize ends parsing in the catch and
                        // leaves checkAppVersion unchanged.
                        JSONObject response = new JSONObject(jsonStr).getJSONObject("response");
                        if (response.getString("message") != null)
                            appUpdateMessage = response.getString("message");
                        if (response.getString("version") != null)
                            appVersion = response.getString("version");
                        if (response.getString("forceUpdate") != null)
                            forceUpdate = response.getString("forceUpdate");
                        // isLinux is optional and is stored only when present.
                        if (response.has("isLinux")) {
                            int isLinux = response.getInt("isLinux");
                            SecurePreferencesManager.getInstance().putInt("isLinux", isLinux);
                        }
                        if (response.getString("fileSize") != null) {
                            fileSize = response.getString("fileSize");
                            if (fileSize != null && !fileSize.isEmpty()) {
                                int logFileSize = Integer.valueOf(fileSize);
                                SecurePreferencesManager.getInstance().putInt("LOG_FILE_SIZE", logFileSize);
                                L.e("EngineClass" + TAG, "Log File Size :" + logFileSize);
                            } else {
                                L.e("EngineClass" + TAG, "Log File Size is null or Empty");
                            }
                        }
                        // -1 means the server's version is newer than the installed one. The
                        // dialog cannot be cancelled, its update button starts openAppStoreLink,
                        // and an ignore button is added only when forceUpdate is "0".
                        if (compareVersionNames(BeautyBuildConfig.VERSION_NAME, appVersion) == -1) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(BaseActivity.this);
                            builder.setTitle(R.string.str_update_alert);
                            builder.setMessage(appUpdateMessage == null || appUpdateMessage.isEmpty()
                                    ? getResources().getString(R.string.str_update_app_new_version)
                                    : appUpdateMessage);
                            builder.setCancelable(false);
                            builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openAppStoreLink();
                                }
                            });
                            if (forceUpdate != null && forceUpdate.equals("0")) {
                                builder.setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                checkAppVersion = true;
                            } else {
                                checkAppVersion = false;
                            }
                            builder.create().show();
                        } else {
                            checkAppVersion = true;
                        }
                    } catch (JSONException e) {
                        Log.e("Splashscreen", "Json parsing error: " + e.getMessage());
                    }
                } else {
                    Log.e("Splashscreen", "null json retrive from server");
                }
            } else {
                checkAppVersion = true;
            }
        }
    }

    /**
     * Formats a picked date and passes it to onDateSelected together with the dateType it was
     * created with. Results are dropped unless buttonClickedId is 0.
     */
    public class mDateSetListener implements DatePickerDialog.OnDateSetListener {

        int dateType;

        public mDateSetListener(int dateType) {
            this.dateType = dateType;
        }




        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            if (buttonClickedId == 0) {
                // The picker's month is zero-based, so 1 is added. Month and day are zero-padded
                // and then parsed back. For example, day 5 with month index 2 sets day 5 of month
                // index 2 on mcurrentTime.
                int selectedmonth = (monthOfYear + 1);
                String mm = null;
                if (selectedmonth < 10) {
                    mm = "0" + selectedmonth;
                } else {
                    mm = "" + selectedmonth;
                }
                String dd = null;
                if (dayOfMonth < 10) {
                    dd = "0" + dayOfMonth;
                } else {
                    dd = "" + dayOfMonth;
                }
                mcurrentTime.set(year, Integer.valueOf(mm) - 1,
                        Integer.valueOf(dd));

                SimpleDateFormat sdf ;
                // Types 10 to 13 use slashes and all others use dashes, so the same pick becomes
                // 05/03/yyyy or 05-03-yyyy.
                if (dateType!=10&&dateType!=11&&dateType!=12&&dateType!=13)
                    sdf = new SimpleDateFormat("dd-MM-yyyy");
                else
                    sdf = new SimpleDateFormat("dd/MM/yyyy");
                formateddate = sdf.format(mcurrentTime.getTime());

                SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
                String timeText = timeFormat.format(mcurrentTime.getTime());
                // Goes to the outer onDateSelected, which forwards the string to the delegate.
                onDateSelected(formateddate, dateType);

            }
        }
    }
}
