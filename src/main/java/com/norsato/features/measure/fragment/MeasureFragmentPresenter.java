/*
 * Drives the measure screen: onCreatePresenter wires the fragment's buttons, then each tap goes to
 * a demo screen, a measuring fragment, the friends or analysis activity, or a lens dialog. One
 * boolean, mCheckButtonStatus, mirrors the lens checkbox and, through setButtonCheck, decides
 * whether the pore, skin and texture buttons are clickable. Its starting value comes from default
 * shared preferences, and the dialog's answer is written back there. The pore, skin and texture
 * buttons share one stored demo count, so the first two taps on any of them open the demo and
 * later taps open the matching fragment. onCreatePresenter must run first because it sets the
 * preferences field that the count, lens and dialog methods read.
 */
package com.norsato.features.measure.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norsato.BeautyApplication;
import com.norsato.CustomDialogActivity;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.measure.QuickMeasureAnalysisActivity;
import com.norsato.features.measure.activity.FreindsActivty;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Bound to MeasureFragment through BasePresenter; getBaseView() returns that fragment, and its
 * public view fields (pore, skin, texture, checkBoxmask, the images) are read directly here.
 */
public class MeasureFragmentPresenter extends BasePresenter<MeasureFragmentPresenter, MeasureFragment> {

    /**
     * Default shared preferences of the fragment's context; assigned at the start of
     * onCreatePresenter and holding both the lens flag and the demo count.
     */
    SharedPreferences preferences;
    /**
     * Mirrors the lens checkbox; the checkbox click listener first resets the widget to this
     * value, so the box only changes when code below assigns it.
     */
    private Boolean mCheckButtonStatus = false;
    /**
     * Value saved the first time no demo count is stored, so the first pore, skin or texture tap
     * saves 1.
     */
    int count = 1;
    /**
     * Each Disposable property here holds one click subscription created in onCreatePresenter.
     */
    @AutoDispose
    private Property<Disposable> mPoreDisposable;
    @AutoDispose
    private Property<Disposable> mSkinDisposable;
    @AutoDispose
    private Property<Disposable> mTextureDisposable;
    @AutoDispose
    private Property<Disposable> mcheckBoxMask;
    @AutoDispose
    private Property<Disposable> mSelfMeasureDisposable;
    boolean isHavingALens = false;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseView().getContext());

        // Pore, skin and texture taps all reach onClicked with a fixed label; the isClickable test
        // means a tap does nothing while setButtonCheck(false) has disabled the button.
        mPoreDisposable.set(RxView.clicks(getBaseView().pore)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (getBaseView().pore.isClickable()) {
                            Util.preventTwoClick(getBaseView().pore);
                            onClicked("Pore");
                        }
                    }
                }));

        mSkinDisposable.set(RxView.clicks(getBaseView().skin)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (getBaseView().skin.isClickable()) {
                            Util.preventTwoClick(getBaseView().skin);
                            onClicked("Skin");
                        }
                    }
                }));

        mTextureDisposable.set(RxView.clicks(getBaseView().texture)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (getBaseView().texture.isClickable()) {
                            Util.preventTwoClick(getBaseView().texture);
                            onClicked("Texture");
                        }
                    }
                }));

        // Tints the image while a finger is down and clears the tint on up or cancel; returning
        // false leaves the event unconsumed, so normal click handling still runs.
        getBaseView().selfmeasureimage.setOnTouchListener(new View.OnTouchListener() {

            private Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        view.getDrawable().clearColorFilter();
                        view.invalidate();
                        break;
                    }
                }
                return false;
            }
        });

        // friendimage gets both this click listener and a press-tint touch listener below; because
        // that touch listener returns false, this click still opens FreindsActivty.
        getBaseView().friendimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseView().getActivity(), FreindsActivty.class);
                getBaseView().startActivity(intent);
            }
        });
        // Checks for saved records in the background before opening the analysis screen; see
        // getViewData.
        getBaseView().dataviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewData();
            }
        });

        // Same press tint as on selfmeasureimage, applied to the friends image.
        getBaseView().friendimage.setOnTouchListener(new View.OnTouchListener() {

            private Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        view.getDrawable().clearColorFilter();
                        view.invalidate();
                        break;
                    }
                }
                return false;
            }
        });

        // Taps on the self-measure layout go to openSelfMeasureFragment, which picks the screen
        // from a stored tap count.
        mSelfMeasureDisposable.set(RxView.clicks(getBaseView().selfmeasurelayout)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (getBaseView().selfmeasurelayout.isClickable()) {
                            Util.preventTwoClick(getBaseView().selfmeasurelayout);
                            openSelfMeasureFragment();
                        }
                    }
                }));

        // Decides from the back camera's camera2 hardware level whether precise measuring can be
        // turned on; only a FULL or LEVEL_3 result leads to the lens dialog.
        getBaseView().checkBoxmask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // A click toggles a CheckBox on its own; setting it back to mCheckButtonStatus
                // undoes that, so only the branches below change the visible state.
                getBaseView().checkBoxmask.setChecked(mCheckButtonStatus);

                // Utilities.checkVersion() gates the hardware query; when it returns false the
                // else branch forces the option off and shows an upgrade message.
                if (Utilities.checkVersion()) {
                    String hardwareLevel = null;
                    // Left as it was before the hardware query. If the level is null, empty or not
                    // one of the listed values, no branch below changes it and no dialog opens.
                    getBaseView().checkBoxmask.setChecked(mCheckButtonStatus);
                    Log.e("Enable", "Enable the precise measure");
                    // The level comes back as the decimal string of an integer constant, so it is
                    // compared with String.valueOf of each CameraCharacteristics level; a null
                    // result, as when no back camera exists, skips every branch.
                    hardwareLevel = checkforHardwareLevelSupportCategory();
                    if (hardwareLevel != null)
                        if (!hardwareLevel.isEmpty()) {
                            if (hardwareLevel.equalsIgnoreCase(String.valueOf(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL))
                                    || hardwareLevel.equalsIgnoreCase(String.valueOf(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3))) {
                                // Marks the option on and asks about the lens; the checkbox stays
                                // checked if the dialog is closed by the cross or by cancelling,
                                // because only yes and no call setButtonCheck.
                                getBaseView().checkBoxmask.setChecked(mCheckButtonStatus = true);
                                openDialogCheckBox(mCheckButtonStatus);
                                Log.e("Enable", "Enable the precise measure");

                            } else {
                                // Maps the three lower levels to a readable name for
                                // CustomDialogActivity; any other value leaves hardware null and
                                // nothing happens.
                                String hardware = null;
                                if (hardwareLevel.equalsIgnoreCase(String.valueOf(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL)))
                                    hardware = "INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL";
                                else if (hardwareLevel.equalsIgnoreCase(String.valueOf(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)))
                                    hardware = "INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY";
                                else if (hardwareLevel.equalsIgnoreCase(String.valueOf(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)))
                                    hardware = "INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED";

                                if (hardware != null) {
                                    getBaseView().checkBoxmask.setChecked(mCheckButtonStatus = false);
                                    Intent intent = new Intent(((MeasureActivity) getBaseView().getActivity()), CustomDialogActivity.class);
                                    // The action string picks what CustomDialogActivity shows, and
                                    // the extra under R.string.hardware carries the level name.
                                    intent.setAction(getBaseView().getActivity().getString(R.string.action_camera_hardware));
                                    intent.putExtra(getBaseView().getResources().getString(R.string.hardware), hardware);
                                    getBaseView().startActivity(intent);
                                    Log.e("Disable", "Disable the precise measure");
                                }
                            }
                        }
                } else {
                    // Same dialog activity, but with the normal action and an upgrade message in
                    // the message extra instead of a hardware name.
                    getBaseView().checkBoxmask.setChecked(mCheckButtonStatus = false);
                    Log.e("Disable", "Disable the precise measure");
                    Intent intent = new Intent(((MeasureActivity) getBaseView().getActivity()), CustomDialogActivity.class);
                    intent.setAction(getBaseView().getActivity().getString(R.string.action_normal));
                    intent.putExtra("message", getBaseView().getResources().getString(R.string.upgradeversion));
                    getBaseView().startActivity(intent);
                }

            }
        });

        // Restores the saved lens answer, default false, so the three measure buttons start
        // clickable only after a yes has been stored.
        if (preferences.getBoolean(getBaseView().getResources().getString(R.string.ishavinglens), false)) {
            getBaseView().pore.setClickable(true);
            getBaseView().skin.setClickable(true);
            getBaseView().texture.setClickable(true);
            setButtonCheck(true);
        } else {

            getBaseView().pore.setClickable(false);
            getBaseView().skin.setClickable(false);
            getBaseView().texture.setClickable(false);
            setButtonCheck(false);
        }
    }

    /**
     * Returns the hardware level of the first back-facing camera as a string, or null when no back
     * camera is found or reading its characteristics throws CameraAccessException. The index found
     * through android.hardware.Camera is turned into the camera2 id string, so index 0 becomes
     * "0".
     */
    private String checkforHardwareLevelSupportCategory() {
        CameraManager manager = (CameraManager) ((MeasureActivity) getBaseView().getActivity()).getSystemService(Context.CAMERA_SERVICE);
        String supportCategory = null;
        int backCamera = findBackFacingCamera();
        if (backCamera >= 0) {
            try {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(String.valueOf(backCamera));
                supportCategory = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).toString();

            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        return supportCategory;
    }

    /**
     * Scans camera indices in order and returns the first back-facing one, or -1 when there are no
     * cameras or none faces back; with a front camera at 0 and a back camera at 1 it returns 1.
     */
    private int findBackFacingCamera() {
        int cameraId = -1;
        //Search for the back facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MeasureActivity) getBaseView().getActivity()).showAndHideToolbar(true);
        ((MeasureActivity) getBaseView().getActivity()).setToolbarContent(true, R.drawable.home_p_icon, true, getBaseView().getResources().getString(R.string.measure), false, getBaseView().getResources().getColor(R.color.white));

        getBaseView().selfmeasureimage.getDrawable().clearColorFilter();
        getBaseView().selfmeasureimage.invalidate();

        getBaseView().friendimage.getDrawable().clearColorFilter();
        getBaseView().friendimage.invalidate();
    }

    /**
     * Counts self-measure taps in secure preferences under STR_QM_VIDEO_COUNT. With the default 0,
     * the first tap stores 1 and the second stores 2, and both open SelfMeasureFragment; from the
     * third tap the stored 2 passes the > 1 test and OpenCameraFragment opens with no further
     * write.
     */
    private void openSelfMeasureFragment() {

        int likeCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_QM_VIDEO_COUNT", 0);

        if (likeCount > 1) {

            OpenCameraFragment openCameraFragment = new OpenCameraFragment();
            ((MeasureActivity) getBaseView().getActivity()).pushFragment(openCameraFragment, R.id.container);
        } else {
            likeCount = likeCount + 1;
            SecurePreferencesManager.getInstance().putInt("STR_QM_VIDEO_COUNT", likeCount);

            SelfMeasureFragment selfMeasureFragment = new SelfMeasureFragment();
            ((MeasureActivity) getBaseView().getActivity()).pushFragment(selfMeasureFragment, R.id.container);
        }
    }

    /**
     * Opens the demo fragment and passes the tapped button's label (Pore, Skin or Texture) under
     * fromButton.
     */
    private void openPoreSkinTextureDemoMeasureFragment(String from) {
        PoreSkinTextureDemoFragment poreSkinTextureDemoFragment = new PoreSkinTextureDemoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fromButton", from);
        poreSkinTextureDemoFragment.setArguments(bundle);
        ((MeasureActivity) getBaseView().getActivity()).pushFragment(poreSkinTextureDemoFragment, R.id.container);
    }

    /**
     * Dialog asking whether a lens is attached; the answer is saved to preferences.
     */
    private void openDialogCheckBox(final Boolean check) {

        // Builds a cancelable dialog with no title from R.layout.custom; back or outside taps
        // dismiss it without saving anything, as the cross does.
        final Dialog dialog = new Dialog(getBaseView().getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(true);
        DisplayMetrics displayMetrics = getBaseView().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // Sizes the window to nine tenths of the screen in integer pixels; a 1080 by 1920 display
        // gives 972 by 1728.
        dialog.getWindow().setLayout(9 * screenWidth / 10, 9 * screenHeight / 10);

        final ImageView cross = dialog.findViewById(R.id.cross);

        final Button no = dialog.findViewById(R.id.no);
        final Button yes = dialog.findViewById(R.id.yes);

        // The button matching check starts with white text on login_round_boarder and the other
        // with purple text on save_rounded_button_purple; the yes and no handlers set the same
        // pairs before closing.
        if (check) {
            yes.setTextColor(getBaseView().getContext().getResources().getColor(R.color.white));
            yes.setBackground(getBaseView().getContext().getResources().getDrawable(R.drawable.login_round_boarder));
            no.setTextColor(getBaseView().getContext().getResources().getColor(R.color.purple));
            no.setBackground(getBaseView().getContext().getResources().getDrawable(R.drawable.save_rounded_button_purple));

        } else {
            yes.setTextColor(getBaseView().getContext().getResources().getColor(R.color.purple));
            yes.setBackground(getBaseView().getContext().getResources().getDrawable(R.drawable.save_rounded_button_purple));
            no.setTextColor(getBaseView().getContext().getResources().getColor(R.color.white));
            no.setBackground(getBaseView().getContext().getResources().getDrawable(R.drawable.login_round_boarder));
        }

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yes.setTextColor(getBaseView().getContext().getResources().getColor(R.color.white));
                yes.setBackground(getBaseView().getContext().getResources().getDrawable(R.drawable.login_round_boarder));

                no.setTextColor(getBaseView().getContext().getResources().getColor(R.color.purple));
                no.setBackground(getBaseView().getContext().getResources().getDrawable(R.drawable.save_rounded_button_purple));
                // Yes enables the three measure buttons and persists true, so the next
                // onCreatePresenter restores the enabled state.
                setButtonCheck(true);
                saveToPrefrence(true);
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yes.setTextColor(getBaseView().getContext().getResources().getColor(R.color.purple));
                yes.setBackground(getBaseView().getContext().getResources().getDrawable(R.drawable.save_rounded_button_purple));
                no.setTextColor(getBaseView().getContext().getResources().getColor(R.color.white));
                no.setBackground(getBaseView().getContext().getResources().getDrawable(R.drawable.login_round_boarder));

                // No disables the three buttons and persists false.
                setButtonCheck(false);
                saveToPrefrence(false);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Writes the lens flag under the same key onCreatePresenter reads; apply() updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    private void saveToPrefrence(boolean isEnabled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(getBaseView().getResources().getString(R.string.ishavinglens), isEnabled);
        editor.apply();
    }

    /**
     * Keeps mCheckButtonStatus, the checkbox, its image tint and the pore, skin and texture
     * buttons in step; the clickable flag set here is what the click subscribers test before
     * acting.
     */
    private void setButtonCheck(boolean isEnabled) {
        mCheckButtonStatus = isEnabled;
        getBaseView().checkBoxmask.setChecked(isEnabled);
        if (isEnabled) {
            getBaseView().checkBoximage.setColorFilter(ContextCompat.getColor(getBaseView().getContext(), R.color.purple), android.graphics.PorterDuff.Mode.SRC_ATOP);
            getBaseView().pore.setBackgroundColor(getBaseView().getContext().getResources().getColor(R.color.purple));
            getBaseView().pore.setBackground(getBaseView().getContext().getResources().getDrawable(R.drawable.login_round_boarder));
            getBaseView().pore.setClickable(true);
            getBaseView().pore.setTextColor(getBaseView().getContext().getResources().getColor(R.color.white));
            getBaseView().skin.setBackgroundColor(getBaseView().getContext().getResources().getColor(R.color.purple));
            getBaseView().skin.setBackground(getBaseView().getContext().getResources().getDrawable(R.drawable.login_round_boarder));
            getBaseView().skin.setClickable(true);
            getBaseView().skin.setTextColor(getBaseView().getContext().getResources().getColor(R.color.white));
            getBaseView().texture.setBackgroundColor(getBaseView().getContext().getResources().getColor(R.color.purple));
            getBaseView().texture.setBackground(getBaseView().getContext().getResources().getDrawable(R.drawable.login_round_boarder));
            getBaseView().texture.setClickable(true);
            getBaseView().texture.setTextColor(getBaseView().getContext().getResources().getColor(R.color.white));
        } else {
            getBaseView().checkBoximage.setColorFilter(ContextCompat.getColor(getBaseView().getContext(), R.color.grey_light), android.graphics.PorterDuff.Mode.SRC_ATOP);
            getBaseView().pore.setBackgroundColor(getBaseView().getContext().getResources().getColor(R.color.grey_light));
            getBaseView().pore.setBackground(getBaseView().getContext().getResources().getDrawable(R.drawable.save_rounded_button));
            getBaseView().pore.setClickable(false);
            getBaseView().pore.setTextColor(getBaseView().getContext().getResources().getColor(R.color.grey_light));
            getBaseView().skin.setBackgroundColor(getBaseView().getContext().getResources().getColor(R.color.grey_light));
            getBaseView().skin.setBackground(getBaseView().getContext().getResources().getDrawable(R.drawable.save_rounded_button));
            getBaseView().skin.setClickable(false);
            getBaseView().skin.setTextColor(getBaseView().getContext().getResources().getColor(R.color.grey_light));
            getBaseView().texture.setBackgroundColor(getBaseView().getContext().getResources().getColor(R.color.grey_light));
            getBaseView().texture.setBackground(getBaseView().getContext().getResources().getDrawable(R.drawable.save_rounded_button));
            getBaseView().texture.setClickable(false);
            getBaseView().texture.setTextColor(getBaseView().getContext().getResources().getColor(R.color.grey_light));
        }
    }

    /**
     * Shows a demo until the shared count reaches 2. With no stored count it saves 1 and opens the
     * demo; a stored 1 is below 2, so it saves 2 and opens the demo; a stored 2 opens the matching
     * fragment. All three buttons use one count, so two taps on any of them use up the demo.
     */
    private void onClicked(String from) {
        if (getCountValueFromSharedPrefrence() != null && !getCountValueFromSharedPrefrence().isEmpty()) {
            if (Integer.parseInt(getCountValueFromSharedPrefrence()) < 2) {
                setCountValueInSharedPrefrence(Integer.parseInt(getCountValueFromSharedPrefrence()) + 1, from);
            } else {
                // Labels are matched ignoring case; a label matching none of the three opens
                // nothing.
                if (from != null && from.equalsIgnoreCase("Pore")) {
                    FacePoreFragment facePoreFragment = new FacePoreFragment();
                    ((MeasureActivity) getBaseView().getActivity()).pushFragment(facePoreFragment, R.id.container);
                } else if (from != null && from.equalsIgnoreCase("Skin")) {
                    FaceSkinFragment faceSkinFragment = new FaceSkinFragment();
                    ((MeasureActivity) getBaseView().getActivity()).pushFragment(faceSkinFragment, R.id.container);
                } else if (from != null && from.equalsIgnoreCase("Texture")) {
                    FaceTextureFragment faceTextureFragment = new FaceTextureFragment();
                    ((MeasureActivity) getBaseView().getActivity()).pushFragment(faceTextureFragment, R.id.container);
                }
            }
        } else {
            Log.e("FirstTime", String.valueOf(count));
            setCountValueInSharedPrefrence(count, from);
        }

    }


    /**
     * Saves how often the demo has been shown and then opens the demo screen.
     *
     * @param count      number of times the demo has been shown
     * @param fromButton button that opened the demo
     */

    private void setCountValueInSharedPrefrence(int count, String fromButton) {
        // Stores the count as a string, the form getCountValueFromSharedPrefrence returns and
        // onClicked parses, then opens the demo in the same call, so every save of the count also
        // shows the demo.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getBaseView().getResources().getString(R.string.count), String.valueOf(count));
        editor.apply();

        openPoreSkinTextureDemoMeasureFragment(fromButton);
    }

    /**
     * Returns the saved demo count from shared preferences, or null if not set.
     */
    private String getCountValueFromSharedPrefrence() {
        return preferences.getString(getBaseView().getResources().getString(R.string.count), null);
    }

    /**
     * Reads all stored dates on a background thread so the database query does not block the main
     * thread, then moves back to the UI thread to open QuickMeasureAnalysisActivity with from=cm
     * or show a no-records toast.
     */
    private void getViewData() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The fragment may be gone by the time the task runs; a null view only logs.
                if (getBaseView() != null) {
                    final List datesListCompOne = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAllDates();
                    getBaseView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a non-empty list logs the View_Data event and opens the
                            // analysis screen; an empty list shows the toast.
                            if (datesListCompOne != null && datesListCompOne.size() > 0) {
                                BeautyApplication.getInstance().logFirebaseEvent("View_Data", "clicked");
                                Intent intent = new Intent(getBaseView().getActivity(), QuickMeasureAnalysisActivity.class);
                                intent.putExtra("from", "cm");
                                getBaseView().startActivity(intent);
                            } else {
                                L.d(getClass().getSimpleName(), "Check DatesListCompOne : " + datesListCompOne.size());
                                Toast.makeText(getBaseView().getActivity(), R.string.str_no_record_found, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    L.d(getClass().getSimpleName(), "getBaseView : " + getBaseView());
                }
            }
        });
    }
}
