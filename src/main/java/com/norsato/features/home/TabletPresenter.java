/*
 * Drives a home screen fragment. On creation it reads a stored identifier and clinic details from
 * secure preferences, shows the clinic image and name, wires the measure button and a profile
 * popup menu, and requests the clinic's permissions. Every request goes through the profile model
 * with this presenter as callback, and onCallback branches on the api name given.
 * "clinicpermission" saves the permission list back to secure preferences, where the measure
 * button later searches it, while "delete" and any other name wipe local data and return to login.
 * Logout and account deletion each pass through a confirmation dialog, and each network action
 * first checks connectivity and shows a toast when offline.
 */
package com.norsato.features.home;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.clinic.ClinicPermission;
import com.norsato.components.model.clinicpermission.ClinicPermissionModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.login.LoginActivity;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.profile.ProfileModel;
import com.norsato.stepper.helper.SkinSensorListener;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.commons.system.AppResources;
import com.norsato.utils.dialog.tooltip.ActionItem;
import com.norsato.utils.dialog.tooltip.QuickAction;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.session.MobileNumSession;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.login.LoginManager;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the ApiCallback for each profile-model request here, so the permission, logout and
 * delete responses all arrive in onCallback or onError.
 */
public class TabletPresenter extends BasePresenter<TabletPresenter, TabletFragment> implements ApiCallback {

    /**
     * Field marked with the Model annotation; it must be set before onCreatePresenter ends, since
     * the permission request is sent through it there.
     */
    @Model
    ProfileModel mProfileModel;
    /**
     * Kept in fields because the button listeners are created before their dialog exists and
     * dismiss it through these references.
     */
    private AlertDialog alertDialog, deleteAlertDailog;

    /**
     * Read once in onCreatePresenter and sent unchanged with the permission, logout and delete
     * requests; it is an empty string when nothing is stored.
     */
    private String scid;
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        // Must be read before hitApiForAction at the end of this method, which sends it.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        //Self Measure Action
        getBaseView().mesure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String clinicPermission = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicPermissions", "");
                // The check is a substring search on the JSON text saved by onCallback, matching
                // either the localized label or the English literal. Before the first permission
                // response has been stored, the user gets the unavailability toast.
                if (clinicPermission != null && !clinicPermission.isEmpty() && (clinicPermission.contains(getBaseView().getString(R.string.str_measure_and_analysis)) ||
                        clinicPermission.contains("Measure & Analysis"))) {
                    // Without camera permission the tap only asks for it, so the user must tap
                    // again after granting to open the measure screen.
                    if (!Utilities.isCameraGranted((BaseActivity) getBaseView().getActivity())) {
                        Utilities.askCameraPermission((BaseActivity) getBaseView().getActivity(), 773);
                    } else {
                        Intent intent = new Intent(getBaseView().getContext(), MeasureActivity.class);
                        intent.putExtra("from", "Self");
                        getBaseView().startActivity(intent);
                    }
                } else {
                    Toast.makeText(getBaseView().getContext(), R.string.str_feature_avalibilty, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Empty values skip the image load and leave the name text as the layout set it.
        String imgUrl = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicimage", "");
        String name = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicname", "");
        if (imgUrl != null && !imgUrl.isEmpty()) {
            // The placeholder shows both while loading and on failure, and caching every variant
            // on disk avoids refetching the logo each time the screen opens.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            // Backslashes become forward slashes before Util.getCorrectURL sees the path, e.g.
            // "logos\a.png" becomes "logos/a.png".
            Glide.with(getBaseView())
                    .load(Util.getCorrectURL(imgUrl.replace("\\", "/")))
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        // Both listener methods hide the spinner and return false, so Glide still
                        // puts the error placeholder or the loaded image into the target itself.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            getBaseView().loading.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            getBaseView().loading.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(getBaseView().imgClinic);
        } else {
            // With no image to load, the spinner is hidden right away.
            getBaseView().loading.setVisibility(View.GONE);
        }

        if (name != null && !name.isEmpty()) {
            getBaseView().txtName.setText(name);
        }
        // The menu is wired before the request so it works while the permission call is still
        // pending.
        setupPopup();
        // The reply comes back in onCallback under this same name.
        hitApiForAction("clinicpermission");
    }

    /**
     * Shows the activity's progress indicator and sends the request, and onCallback or onError
     * hides it again; offline, only a toast appears and nothing is sent. Whatever name is given,
     * getClinicPermissionByScid is called; the name only labels the response.
     */
    private void hitApiForAction(String apiName) {

        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
            mProfileModel.getClinicPermissionByScid(this, apiName, scid);
        } else {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the profile menu behind btnMore with two entries; the click listener decides by their
     * ids, 0 for delete account and 1 for log out, not by the variable names.
     */
    private void setupPopup() {

        ActionItem cancelAction = new ActionItem(0, getBaseView().getResources().getString(R.string.str_Delete_account), AppResources.getResources().getDrawable(R.drawable.delete));
        cancelAction.setSticky(true);
        ActionItem markAsReadAction = new ActionItem(1, getBaseView().getResources().getString(R.string.str_log_out), AppResources.getResources().getDrawable(R.drawable.log_out_icon));
        markAsReadAction.setSticky(true);
        final QuickAction quickAction = new QuickAction(getBaseView().getActivity(), 1, "Profile");

        quickAction.addActionItem(cancelAction);
        quickAction.addActionItem(markAsReadAction);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // here we can filter which action item was clicked with pos or actionId parameter
                ActionItem actionItem = source.getActionItem(pos);
                String title = actionItem.getTitle();

                // Id 1 opens the logout confirmation and id 0 the delete confirmation; offline, a
                // toast replaces the dialog, and the menu is dismissed in every case.
                if (actionId == 1) {
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        showDialog();
                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }

                } else if (actionId == 0) {
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        showDeleteDialog();
                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                }

                quickAction.dismiss();
            }
        });
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // One popup instance is reused for every tap, anchored to the tapped view.
        getBaseView().btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickAction.show(v);
            }
        });
    }

    /**
     * A new dialog is built on each call and replaces the field, so the buttons dismiss the latest
     * one; any exception while building or showing is only printed.
     */
    private void showDialog() {

        try {
            alertDialog = createIncomingCallDialog();
            // Dialog cannot be cancelled with Back key
            alertDialog.setCancelable(false);
            // Touches outside do not close it either, so the user must pick one of the two
            // buttons.
            alertDialog.setCanceledOnTouchOutside(false);
            if (alertDialog != null && !alertDialog.isShowing())
                alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the logout layout against the content view without attaching to it; callAccept
     * confirms logout and callReject only closes the dialog.
     */
    public AlertDialog createIncomingCallDialog() {
        final ViewGroup root = getBaseView().getActivity().findViewById(android.R.id.content);
        final View dialog = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.logout_dialog, root, false);

        final Button btn_noThanks = dialog.findViewById(R.id.callAccept);
        final Button btn_change_number = dialog.findViewById(R.id.callReject);
        btn_noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment may have been detached since the dialog opened; then no request is
                // sent, but the dialog still closes.
                if (getBaseView() != null) {
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                        // A reply arrives in onCallback under "logout", which reaches the final
                        // branch and clears all local data.
                        mProfileModel.logout(TabletPresenter.this, "logout", scid);
                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                }
                alertDialog.dismiss();
            }
        });

        btn_change_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        AlertDialog.Builder adb = new AlertDialog.Builder(getBaseView().getContext());
        adb.setView(dialog);
        return adb.create();
    }

    /**
     * Same pattern as showDialog, for the delete-account dialog.
     */
    private void showDeleteDialog() {

        try {
            deleteAlertDailog = createDeleteDialog();
            // Dialog cannot be cancelled with Back key
            deleteAlertDailog.setCancelable(false);
            deleteAlertDailog.setCanceledOnTouchOutside(false);
            if (deleteAlertDailog != null && !deleteAlertDailog.isShowing())
                deleteAlertDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the logout dialog, but the confirm button calls deleteUser under "delete", which
     * onCallback also ends by clearing all local data.
     */
    public AlertDialog createDeleteDialog() {
        final ViewGroup root = getBaseView().getActivity().findViewById(android.R.id.content);
        final View dialog = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.delete_user_dialog, root, false);

        final Button btn_delete = dialog.findViewById(R.id.callAccept);
        final Button btn_change_number = dialog.findViewById(R.id.callReject);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getBaseView() != null) {
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                        mProfileModel.deleteUser(TabletPresenter.this, "delete", scid);
                    } else {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                }
                deleteAlertDailog.dismiss();
            }
        });

        btn_change_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAlertDailog.dismiss();
            }
        });
        AlertDialog.Builder adb = new AlertDialog.Builder(getBaseView().getContext());
        adb.setView(dialog);
        return adb.create();
    }

    @Override
    public void onCallback(String apiName, Object responseObject) {
        // A response can arrive after the fragment is gone; then nothing happens, not even hiding
        // the progress indicator.
        if (getBaseView() == null)
            return;

        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        if (apiName.equalsIgnoreCase("clinicpermission")) {

            // The cast relies on the model returning a ClinicPermissionModel for this name.
            ClinicPermissionModel clinicPermissionModel = (ClinicPermissionModel) responseObject;

            // Success is a string compared case-insensitively, so "TRUE" passes as well as "true".
            if (clinicPermissionModel.getSuccess().equalsIgnoreCase("true")) {
                if (clinicPermissionModel.getResponse() != null) {
                    List<ClinicPermission> clinicPermissionsList = clinicPermissionModel.getResponse().getClinicPermissions();
                    // Each permission becomes an object such as
                    // {"optionId":…,"optionValue":"Measure & Analysis"}, and the array's text is
                    // what the measure button searches.
                    JSONArray array = new JSONArray();
                    if (clinicPermissionsList != null && clinicPermissionsList.size() > 0) {
                        for (ClinicPermission clinicPermission : clinicPermissionsList) {

                            try {
                                JSONObject jsonobj = new JSONObject();
                                jsonobj.put("optionId", clinicPermission.getOptionId());
                                jsonobj.put("optionValue", clinicPermission.getOptionValue());
                                array.put(jsonobj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Saved only for a non-empty list; a missing or empty list leaves earlier
                        // stored permissions in place.
                        SecurePreferencesManager.getInstance().putString("clinicPermissions", array.toString());
                    }
                }
            }
        } else if (apiName.equalsIgnoreCase("delete")) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
            // Account deletion ends the same way as logout.
            clearAllAppData();
        } else {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);

            // Any other name, which in this presenter is "logout", also clears local data; the
            // response object is not examined.
            clearAllAppData();
        }
    }

    /**
     * Only hides the progress indicator; no message is shown and local data is kept.
     */
    @Override
    public void onError(String apiName) {
        if (getBaseView() == null)
            return;
        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
    }

    /**
     * Tears down session state in order: call hang-up, Facebook logout, both preference stores,
     * the app folder, notifications and services, then background table deletes and the login
     * screen. An exception at any step skips the rest, including the move to login, and is only
     * printed.
     */
    private void clearAllAppData() {

        try {
            BeautyApplication.getInstance().vCallHangUp(0);

            LoginManager.getInstance().logOut();

            SecurePreferencesManager manager = SecurePreferencesManager.getInstance();
            L.d(getClass().getName(), "DATA Clear");
            manager.clearPref();

            MobileNumSession.cleardata(getBaseView().getContext());
            // A static flag, so without this reset it would keep its value until the process ends.
            Constants.IS_CLINIC_APP = false;

            PreferenceManager.getDefaultSharedPreferences(getBaseView().getContext()).edit().clear().apply();

            // The folder and its contents are removed, then an empty folder is recreated at the
            // same path under the active storage directory.
            File appDir = new File(FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo");
            FileUtils.removeDirectory(appDir);
            appDir.mkdir();

            NotificationManager notificationManager =
                    (NotificationManager) getBaseView().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();

            // SkinSensorListener is stopped unconditionally, while SunburnService gets the
            // SUNBURN_STOP action only when it is running.
            Utilities.isMyServiceStop(SkinSensorListener.class, getBaseView().getContext());
            if (Utilities.isMyServiceRunning(SunburnService.class, getBaseView().getContext())) {
                Intent stopIntent = new Intent(getBaseView().getContext(), SunburnService.class);
                stopIntent.setAction("SUNBURN_STOP");
                getBaseView().getContext().startService(stopIntent);
            }

            // Written after clearPref, so the flag reads false rather than missing after the
            // clear.
            SecurePreferencesManager.getInstance().putBoolean("isServiceStarted", false);


            // Database deletes run off the main thread; gotoMainPage does not wait for them, so
            // they may finish after the activity has finished.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        int count = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().deleteTable();
                        // count is the number of rows removed; zero only skips the log line.
                        if (count > 0) {
                            System.err.println("Deletion of quick measure table success!");
                        }
                        Utilities.deleteEnhanceReminderFromDatabase((HomeActivity) getBaseView().getActivity());
                        Utilities.deleteReminderFromDatabase((HomeActivity) getBaseView().getActivity());
                    } catch (Exception e) {
                        L.e("ProfileFragment", " Error In Delete Exception: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });

            gotoMainPage();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishing the hosting activity after starting login means back from the login screen does
     * not return to this home activity.
     */
    public void gotoMainPage() {
        Intent mainIntent = new Intent(getBaseView().getActivity(), LoginActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseView().startActivity(mainIntent);
        getBaseView().getActivity().finish();
    }
}
