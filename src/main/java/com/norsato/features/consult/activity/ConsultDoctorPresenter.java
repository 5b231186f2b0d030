/*
 * Drives the consult screen that lists doctors, choosing the data source from the "clickFrom"
 * intent extra and the stored company id: a list passed in the intent, a company's doctors fetched
 * through consultModel, or a paged general list fetched after a one-shot location fix. Each server
 * reply comes back through onCallback keyed by action name, where doctors are reordered so those
 * whose office address contains the user's stored city come first, then bound to a ConsultAdapter.
 * The page field and loading flag are shared between onCallback and the scroll listener installed
 * in setAdaptor to drive further page requests. The location path runs initGoogleAPIClient, then
 * permission and settings checks, then the first fix that sends the request.
 */
package com.norsato.features.consult.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.clinic.ClinicModel;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.consult.GetAllDoctorListData;
import com.norsato.components.model.consult.consultdoctor.ConsultDoctorModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.appointment.AllAppointmentActivity;
import com.norsato.features.consult.ConsultAdapter;
import com.norsato.features.consult.ConsultModel;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.QuickMeasureAnalysisActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both presenter and ApiCallback, so requests pass this object to consultModel and their
 * results arrive in onCallback or onError.
 */
public class ConsultDoctorPresenter extends BasePresenter<ConsultDoctorPresenter, ConsultDoctorActivity> implements ApiCallback {

    /**
     * Issues the network requests of this screen; each request is given this presenter as its
     * callback.
     */
    @Model
    ConsultModel consultModel;
    /**
     * Null until setAdaptor first runs; onCallback uses its presence to tell a first page (build
     * the adapter) from a later page (append to it).
     */
    ConsultAdapter consultAdapter;

    /**
     * Page number sent with the next doctor-list request. setAdaptor adds one when the list is
     * built, and onCallback adds one after each appended page that still leaves items to fetch.
     * Example: the first reply builds the adapter and page goes from 1 to 2; the next reply
     * appends up to 20 of 25 items and page becomes 3.
     */
    private int page=1;
    /**
     * Stored company id, replaced by "1" when none is stored; any other value routes loading to
     * the company-data request and turns off paging in the scroll listener.
     */
    String scid;
    private final String TAG = getClass().getSimpleName();
    /**
     * Static, so one client is shared across presenter instances; releaseClientOnDestroy clears it
     * only if it still holds the client made for the destroyed activity.
     */
    private static GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Live updates arrive every 10,000 ms, and FASTEST_INTERVAL caps them at one per 5,000 ms.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;
    ActivityListener mActivitylistener;
    private String clickFrom;

    /**
     * Set true when a location fix arrives and false on suspension or setup failure;
     * initGoogleAPIClient returns it before its connection completes, so the returned value
     * reflects earlier attempts.
     */
    boolean isGetLatLong = false;

    /**
     * Latest city-sorted list; it is replaced on every reply, so after paging it holds only the
     * newest page, and the exception handler in onCallback uses its size to decide whether to show
     * the no-record text.
     */
    List<DoctorListModel> sortDoctorList = new ArrayList<>();
    ConsultAdapter.ViewHolder mHolder;
    int mPosition;
    /**
     * Request code for the location-settings resolution dialog, matched in onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 0x1;
    private AlertDialog alert_dialog;

    /**
     * Request code sent with the fine-location permission request.
     */
    private static final int ACCESS_FINE_LOCATION_INTENT_ID = 3;

    /**
     * Passed to the Redmi permission dialog helper; becomes true once a result with request code 4
     * arrives.
     */
    private boolean isCancelWithOutCheck;
    /**
     * While true the scroll listener starts no page request. It is set true while a request is
     * pending, when the last page is reached, when an empty page arrives and for lists passed in
     * the intent; only setloaded clears it.
     */
    private boolean loading;

    private boolean isFirstLoader;

    /**
     * scid and clickFrom must be read before the branching below, since together they decide which
     * request runs. The back, all-appointments and medical-record listeners are attached in every
     * branch.
     */
    @Override
    protected void onCreatePresenter(Bundle bundle) {

        BeautyApplication.getInstance().logFirebaseScreen(getBaseView(), "Consult_Page");
        L.d(getClass(), "On Create");
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        BeautyApplication.getInstance().logFirebaseEvent("Consult_Doctor","doctor_selection");

        // An empty stored id becomes "1", which selects the general list with location and paging.
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        //set font style for text
        Utilities.setFontStyleInText(getBaseView(), getBaseView().toolbarText, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtWorkingTime, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtResponseHour, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtSelectDoctor, "swiss_round");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtWorkingDay, "swiss_light");
        Utilities.setFontStyleInText(getBaseView(), getBaseView().txtResponseTiming, "swiss_light");

        LinearLayoutManager manager = new LinearLayoutManager(getBaseView());
        getBaseView().recyConsultList.setLayoutManager(manager);
        clickFrom = getBaseView().getIntent().getStringExtra("clickFrom");

        // Intent-list path: the list comes from the "BUNDLE" extra with no network call, and
        // loading is forced true so scrolling never fetches more. An empty list shows the
        // no-record text instead.
        if (clickFrom != null && !clickFrom.isEmpty() && clickFrom.equalsIgnoreCase("consultdoctor")) {
            loading=true;

            Bundle doctorListBundle = getBaseView().getIntent().getBundleExtra("BUNDLE");
            List<DoctorListModel> doctorListModels = (List<DoctorListModel>) doctorListBundle.getSerializable("consultDoctorList");

            if (doctorListModels.size() > 0) {
                sortDoctorList = sortDoctorList(doctorListModels);
                setAdaptor(false);
            } else {
                L.e(getClass(), "No doctor found");
                getBaseView().recyclerViewContainer.setVisibility(View.GONE);
                getBaseView().txtDataRecord.setVisibility(View.VISIBLE);
            }
        }
        else if (clickFrom!=null && !clickFrom.isEmpty() && clickFrom.equalsIgnoreCase("consultingStatus")){
            // Routes the same way as the default branch below, except that no progress indicator
            // is shown before the company-data request.
            if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                if (scid != null && !scid.isEmpty() && !scid.equalsIgnoreCase("1")) {
                    String ccode = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ccode", "");

                        L.d(getClass().getSimpleName(), "StartHitApiForGetCompanyData Api Action: getcompanydata");
                        consultModel.getCompanyData(this, ccode, "getcompanydata");

                } else {
                getBaseView().showHideProgress(true);
                String email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", null);

                // Taiwan builds go through hitApiForGetClinicList, which may swap in the stored
                // "ascid"; both routes end in getDoctorList.
                if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {
                    hitApiForGetClinicList(email);
                } else {
                    getDoctorList(scid,email);
                }
            }
            }else {
                Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
            }
        }
        else {
            if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                getBaseView().showHideProgress(true);
                String email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", null);
                if (scid != null && !scid.isEmpty() && !scid.equalsIgnoreCase("1")) {
                    String ccode = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ccode", "");
                    L.d(getClass().getSimpleName(), "StartHitApiForGetCompanyData Api Action: getcompanydata");
                    consultModel.getCompanyData(this, ccode, "getcompanydata");
                } else {
                    if (Constants.APP_COUNTRY==Constants.APP_COUNTRY_TAIWAN){
                        hitApiForGetClinicList(email);
                    }else {
                        getDoctorList(scid, email);
                    }
                }
            } else {
                Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
            }
        }


        // clickFrom is re-read from the intent on each tap. "Home" opens HomeActivity, the
        // quick-measure constant or "COMPARE" opens QuickMeasureAnalysisActivity, and any other
        // value or a missing extra falls back to the activity's own back handling.
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getClickFrom = getBaseView().getIntent().getStringExtra("clickFrom");
                if (getClickFrom != null && getClickFrom.equalsIgnoreCase("Home")) {
                    Intent homeIntent = new Intent(getBaseView(), HomeActivity.class);
                    getBaseView().startActivity(homeIntent);
                } else if (getClickFrom!=null && getClickFrom.equalsIgnoreCase(Constants.STR_QUICK_MEASRUE)){
                    Intent intent = new Intent(getBaseView(), QuickMeasureAnalysisActivity.class);
                    getBaseView().startActivity(intent);
                }
                else if (getClickFrom!=null && getClickFrom.equalsIgnoreCase("COMPARE")){
                    Intent intent = new Intent(getBaseView(), QuickMeasureAnalysisActivity.class);
                    getBaseView().startActivity(intent);
                }
                else {
                    getBaseView().onBackPressed();
                    getBaseView().superOnBackPressed();
                }
            }
        });


        // The all-appointments and medical-record taps both open AllAppointmentActivity.
        getBaseView().txtAllAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseView(), AllAppointmentActivity.class);
                getBaseView().startActivity(intent);
            }
        });

        //medical record click
        getBaseView().txtMedicalRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseView(), AllAppointmentActivity.class);
                getBaseView().startActivity(intent);
            }
        });
    }

    /**
     * Fetches nothing itself: it records the id on the view as isASCID, shows the inline progress
     * bar and starts the location flow, whose first fix sends the doctorlist request.
     */
    private void getDoctorList(String scid, String email) {
        getBaseView().isASCID=scid;
        getBaseView().progress_bar_new.setVisibility(View.VISIBLE);
        //get longitude and latitude
        initGoogleAPIClient(scid, email);
    }

    /**
     * The stored "ascid" is used only when it is non-empty and the screen was opened with
     * clickFrom "OfflineAppointment"; otherwise the scid field is sent. Example: with ascid "7"
     * and clickFrom "Home", scid is still used.
     */
    private void hitApiForGetClinicList(String email) {
        String ascid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ascid", "");
        if (ascid!=null && !ascid.isEmpty() && clickFrom!=null  && clickFrom.equalsIgnoreCase("OfflineAppointment")){
            getDoctorList(ascid,email);
        }else {
            getDoctorList(scid,email);
        }
    }

    /**
     * Sends the doctorlist request without coordinates. It hides both progress indicators and
     * sends the stored scid (default "1"), the passed id and the current page, then shows a
     * Permission Denied toast.
     */
    public void initiWithout(String scid, String email) {
        getBaseView().progress_bar_new.setVisibility(View.GONE);
        getBaseView().showHideProgress(false);
        String storedScid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");
        consultModel.getDoctorListData(this,"doctorlist", storedScid,email,page,scid);
        Toast.makeText(getBaseView(), "Permission Denied", Toast.LENGTH_SHORT).show();
    }


    /**
     * Each call builds a new client that replaces the static one, connects it, ties its release to
     * the activity's destruction and starts the permission and settings checks. The request is
     * sent from onLocationChanged, at most once per client, because the first fix disconnects it.
     */
    public boolean initGoogleAPIClient(String isASCID, String email) {

        try{
            createLocationRequest();

            // Builder lets us add callbacks for connection
            mGoogleApiClient = new GoogleApiClient.Builder(getBaseView())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            // Now we are connected. This means we should be able to get the location.
                            if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && getBaseView()!=null && Utilities.checkLocationPermission(getBaseView())) {

                                // Runs only once the client is connected, the view still exists
                                // and fine-location permission is held; otherwise this client
                                // sends no doctorlist request.
                                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, new LocationListener() {
                                    @Override
                                    public void onLocationChanged(Location loc) {

                                        // The view check covers a fix that arrives after the
                                        // activity is gone; the client is disconnected either way,
                                        // so only the first fix is used.
                                        if(getBaseView()!=null) {
                                            isGetLatLong = true;
                                            getBaseView().progress_bar_new.setVisibility(View.GONE);
                                            getBaseView().showHideProgress(false);
                                            String storedScid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");
                                            // Coordinates are sent as decimal strings, together
                                            // with the stored scid and the caller's isASCID.
                                            consultModel.getDoctorListDataLocation(ConsultDoctorPresenter.this, "doctorlist", storedScid, email, String.valueOf(loc.getLatitude()), String.valueOf(loc.getLongitude()), page,isASCID);
                                        }
                                        stopLocationUpdates();
                                    }
                                });
                            }


                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            isGetLatLong = false;
                        }
                    }).build();
            mGoogleApiClient.connect();
            // Registered on every call, so each client is disconnected when this activity is
            // destroyed.
            releaseClientOnDestroy(mGoogleApiClient);
            checkPermissions();

        } catch (Exception e) {
            isGetLatLong = false;
            e.printStackTrace();
        }

        return isGetLatLong;
    }

    /**
     * Settings for the live updates: high accuracy, every 10 s, no faster than every 5 s, and only
     * after a move of at least 10 m.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setSmallestDisplacement(10.0f);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Disconnecting the whole client ends the updates; a later page request builds a new client
     * through initGoogleAPIClient.
     */
    protected void stopLocationUpdates() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Captures the current activity and compares by identity, so the destruction of other
     * activities is ignored; the callback unregisters itself and runs only once.
     */
    private void releaseClientOnDestroy(final GoogleApiClient client) {
        final Activity activity = getBaseView();
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != activity) return;
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                client.disconnect();
                // The shared field is cleared only if no newer client has replaced it, so a client
                // made later stays in place.
                if (mGoogleApiClient == client) mGoogleApiClient = null;
            }
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
    }

    /**
     * On Android 6.0 and above without the permission, it requests it and shows the Redmi dialog
     * but skips the settings check. In the other cases it shows the Redmi dialog and then the
     * settings check.
     */
    private void checkPermissions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getBaseView(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
                Utilities.showRedmiPermissionDialog(getBaseView(),isCancelWithOutCheck);
            } else {
                Utilities.showRedmiPermissionDialog(getBaseView(),isCancelWithOutCheck);
                showSettingDialog();
            }
        } else {
            Utilities.showRedmiPermissionDialog(getBaseView(),isCancelWithOutCheck);
            showSettingDialog();
        }
    }

    /**
     * The user's answer goes to the activity's permission-result callback under
     * ACCESS_FINE_LOCATION_INTENT_ID.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getBaseView(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(getBaseView(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION_INTENT_ID);
        } else {
            ActivityCompat.requestPermissions(getBaseView(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION_INTENT_ID);
        }
    }

    /**
     * Asks Play services whether the device settings satisfy a high-accuracy request with a 30 s
     * interval and 5 s fastest interval; the check uses the static client, so it expects
     * initGoogleAPIClient to have built it.
     */
    private void showSettingDialog() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Only RESOLUTION_REQUIRED is acted on; other status codes lead to no action here.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(getBaseView(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        });
    }

    /**
     * If the settings dialog is cancelled, it is shown again at once, so the user is asked until
     * the result is OK or the activity is left.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.e("Settings", "Result OK");
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.e("Settings", "Result Cancel");
                        showSettingDialog();
                        break;
                }
                break;

            // Request code 4 sets isCancelWithOutCheck, which later calls to
            // showRedmiPermissionDialog receive; code 10 stores the manufacturer flag as true in
            // secure preferences.
            case 4:
                isCancelWithOutCheck=true;
                break;
            case 10:
                SecurePreferencesManager.getInstance().putBoolean(Constants.DEVICE_MANUFACTURE_XIOMI,true);
                break;
        }
    }


    /**
     * "consultdoctor" and "consultingStatus" rebuild the list, "getcompanydata" goes through
     * setDataFromModel, and any other action, including "doctorlist" from both fetch paths, is
     * cast to GetAllDoctorListData. Any exception, such as a reply of the wrong type, ends in the
     * catch block below.
     */
    @Override
    public void onCallback(String action, Object responseObj) {

        try {

            if (action.equalsIgnoreCase("consultdoctor")) {
                ConsultDoctorModel response = (ConsultDoctorModel) responseObj;

                // A response that is not a list is treated as no doctors.
                if (response.getResponse() instanceof List) {
                    getBaseView().txtDataRecord.setVisibility(View.GONE);
                    sortDoctorList=sortDoctorList(response.getResponse());
                    setAdaptor(false);
                }else {
                    getBaseView().showHideProgress(false);
                    getBaseView().txtDataRecord.setVisibility(View.VISIBLE);
                }

            }
            else if (action.equalsIgnoreCase("consultingStatus")) {
                // A single doctor is wrapped in a one-item list so that the same sort and adapter
                // path applies.
                DoctorListModel response = (DoctorListModel) responseObj;
               List<DoctorListModel> doctorListModels = new ArrayList<>();
               doctorListModels.add(response);

               sortDoctorList=sortDoctorList(doctorListModels);
               setAdaptor(true);
            }
            else if (action.equalsIgnoreCase("getcompanydata")) {
                ClinicModel response = (ClinicModel) responseObj;
                setDataFromModel(response);

            } else {
                GetAllDoctorListData getDoctorListData = (GetAllDoctorListData) responseObj;
                // Success must be the string "true", compared ignoring case; null data or any
                // other value shows the no-record text.
                if (getDoctorListData != null && getDoctorListData.getSuccess()!=null && getDoctorListData.getSuccess().equalsIgnoreCase("true")) {
                List<DoctorListModel> doctorListModels = getDoctorListData.getResponse().getDoctors();
                if (doctorListModels != null && doctorListModels.size() > 0) {
                    getBaseView().txtDataRecord.setVisibility(View.GONE);
                        sortDoctorList = sortDoctorList(doctorListModels);
                        // An existing adapter means this is a later page: the page is appended to
                        // the adapter in server order, while the sorted copy is kept only in
                        // sortDoctorList.
                        if (getBaseView().recyConsultList != null && consultAdapter != null) {
                            if (sortDoctorList.size() > 0 ) {
                                // Nothing is appended when totalCount is null.
                                if (getDoctorListData.getResponse().getTotalCount()!=null) {
                                    consultAdapter.addItem((ArrayList<DoctorListModel>) getDoctorListData.getResponse().getDoctors());
                                    // totalCount is parsed from its string form, and a non-numeric
                                    // value throws into the catch block. Paging goes on only while
                                    // the adapter holds fewer items than the total: with a count
                                    // of 25 and 20 loaded, page advances and loading is cleared;
                                    // at 25, loading stays true and scrolling fetches nothing
                                    // more.
                                    int count = Integer.parseInt(getDoctorListData.getResponse().getTotalCount().toString());
                                    if (count > 1 && consultAdapter.getItemCount() < count) {
                                        page++;
                                        setloaded();
                                    } else {
                                        loading = true;

                                    }
                                    isFirstLoader=true;
                                    getBaseView().showHideProgress(false);
                                }
                            }

                        } else {
                            // First page: building the adapter also moves page from 1 to 2 and
                            // installs the scroll listener.
                            setAdaptor(true);
                            getBaseView().showHideProgress(false);
                        }
                    } else {

                        // An empty page after the first keeps the current list and only stops
                        // paging.
                        if (page==1) {
                            getBaseView().showHideProgress(false);
                            getBaseView().txtDataRecord.setVisibility(View.VISIBLE);
                        }
                        loading=true;
                        L.e(getClass().getSimpleName(), "DoctorListModels is null or DoctorListModels size less than zero ");
                    }
                } else {
                    getBaseView().txtDataRecord.setVisibility(View.VISIBLE);
                    getBaseView().showHideProgress(false);
                    L.e(getClass().getSimpleName(), "GetAllDoctorListData is null or Success response is false ");
                }
            }


        } catch (Exception e) {

            // On any failure the list stays visible if earlier data was sorted; otherwise the
            // no-record text is shown.
            if (getBaseView()!=null && getBaseView().txtDataRecord!=null) {
                getBaseView().showHideProgress(false);
                if (sortDoctorList != null && sortDoctorList.size() > 0) {
                    getBaseView().txtDataRecord.setVisibility(View.GONE);
                } else {
                    getBaseView().txtDataRecord.setVisibility(View.VISIBLE);
                }
            }else {
                L.d(getClass().getSimpleName(),"getBaseView is null or txtDataRecord view is null");
            }
            e.printStackTrace();
        }

    }

    /**
     * Company-data path: the doctors are sorted and bound; a null or empty list shows the
     * no-record text.
     */
    private void setDataFromModel(ClinicModel response) {

        List<DoctorListModel> doctorListModels = response.getDoctorList();
        if (doctorListModels != null && doctorListModels.size() > 0) {

            sortDoctorList=sortDoctorList(doctorListModels);
            setAdaptor(true);

        }
        else {
            getBaseView().showHideProgress(false);
            getBaseView().txtDataRecord.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Replaces any adapter with a new one over sortDoctorList and adds a scroll listener; each
     * call adds one more listener to the same RecyclerView.
     */
    private void setAdaptor(boolean isAddScroller) {


        // Increased when the list is built, so the next scroll-triggered request asks for the page
        // after the one just shown.
        page+=1;
        consultAdapter = new ConsultAdapter( this,getBaseView(),getBaseView(), sortDoctorList, consultModel, clickFrom);

        getBaseView().recyConsultList.setItemAnimator(new DefaultItemAnimator());
        getBaseView().recyConsultList.setAdapter(consultAdapter);
        getBaseView().showHideProgress(false);

        getBaseView().recyConsultList.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Paging runs only for the general list (scid "1"); for company lists the
                    // listener just logs the id.
                    if (scid != null && !scid.isEmpty() && scid.equalsIgnoreCase("1")) {
                        if (recyclerView.getLayoutManager().getItemCount() != 0) {
                            int lastVisibleItemposition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                            // A fetch starts only when no request is loading, the last item is
                            // visible, the scroll actually moved and page is past 1. loading is
                            // then set so that repeated scroll events send no duplicate request
                            // until onCallback clears it.
                            if (!loading) {
                                if (lastVisibleItemposition == recyclerView.getLayoutManager().getItemCount() - 1) {
                                    if (dy != 0 && page != 1) {
                                        String email = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", null);
                                        getBaseView().showHideProgress(true);
                                        if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {
                                            hitApiForGetClinicList(email);
                                        } else {
                                            getDoctorList(scid, email);
                                        }
                                        loading = true;
                                    }
                                }
                            }
                        }
                    } else {
                        L.d(getClass().getSimpleName(), "Scid : " + scid);
                    }
                }
            });
    }


    private void setloaded() {
        loading = false;
    }

    /**
     * Stable partition: doctors whose office address contains the user's stored city keep their
     * order and come first, then the rest. Example: with stored city "Lyon" and addresses A
     * "Paris", B "Lyon 3e", C "Lyon 7e", the result is B, C, A.
     */
    private List<DoctorListModel> sortDoctorList(List<DoctorListModel> doctorListModels) {
        List<DoctorListModel> nearByDoctorList = new ArrayList<>();
        List<DoctorListModel> notNearByDoctorList = new ArrayList<>();

        for(DoctorListModel doctor : doctorListModels) {
            if(matchCityByAddress(doctor.getOfficeAddress(), getBaseView(), false)) {
                nearByDoctorList.add(doctor);
            } else {
                notNearByDoctorList.add(doctor);
            }
        }

        nearByDoctorList.addAll(notNearByDoctorList);
        return nearByDoctorList;
    }

    /**
     * After the first list build, page is at least 2, so a failed later page keeps the list and
     * only hides progress, unless the message contains the JAVA_LANG_EXCEPTION constant.
     */
    @Override
    public void onError(String error) {
        L.e(getClass().getSimpleName(), error);
        if (getBaseView()!=null) {
            if (error.contains(Constants.JAVA_LANG_EXCEPTION)||page==1)
                getBaseView().txtDataRecord.setVisibility(View.VISIBLE);

            getBaseView().showHideProgress(false);
        }else {
            L.e(getClass().getSimpleName(),"getBaseView()-->"+getBaseView());
        }

    }

    /**
     * With usePlacesApi, the first of up to five geocoder results is compared by locality ignoring
     * case, and a null stored city or a geocoder failure yields false through the catch. Otherwise
     * a case-sensitive substring test is used, and a null city or address yields false.
     * sortDoctorList passes false.
     */
    private boolean matchCityByAddress(String officeAddress, Context context, boolean usePlacesApi) {
        String userLocality = SecurePreferencesManager.getInstance().getSecurePreferences().getString("U_CITY", null);
        boolean isSameCity = false;

        if(usePlacesApi) {
            Geocoder gcd = new Geocoder(context);
            try {
                List<Address> addresses = gcd.getFromLocationName(officeAddress, 5);
                if (!(addresses == null || addresses.isEmpty())) {
                    isSameCity = userLocality.equalsIgnoreCase(addresses.get(0).getLocality());
                }

            } catch (Exception e) {
                L.e(getBaseView().getClass(), e.getMessage());
            }

            return isSameCity;
        } else {
            if(userLocality!=null && officeAddress!=null)
                return officeAddress.contains(userLocality);
            else
                return false;
        }
    }

    /**
     * Keeps one listener, replacing any earlier one.
     */
    public void setOnItemClickListener(ActivityListener mActivitylistener) {
        this.mActivitylistener = mActivitylistener;
    }

    /**
     * Callback for switching screens, supplied through setOnItemClickListener.
     */
    public interface ActivityListener {
        public void ChangeActivity();
    }


    /**
     * Builds the dialog without showing it; the layout is inflated against the content root for
     * its layout parameters but not attached. The OK handler dismisses whatever dialog the
     * alert_dialog field holds at click time, and showConsultDialog sets that field.
     */
    public AlertDialog showConsultCustomDialog(Activity activity) {
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogs = LayoutInflater.from(activity).inflate(R.layout.custom_consult_dialog, viewGroup, false);
        Button buttonOk = dialogs.findViewById(R.id.btnOk);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeautyApplication.getInstance().logFirebaseEvent("RD_Discount_notification_OK_Button","clicked");
                alert_dialog.dismiss();
            }
        });

        AlertDialog.Builder builder_dialog = new AlertDialog.Builder(activity);
        builder_dialog.setView(dialogs);
        AlertDialog alert_dialog = builder_dialog.create();

        return alert_dialog;
    }

    /**
     * Back presses and outside touches do not cancel the dialog, so the user closes it only with
     * OK; the transparent window background lets the custom layout's own shape show.
     */
    public void showConsultDialog(Activity activity) {
        alert_dialog = showConsultCustomDialog(activity);
        alert_dialog.setCanceledOnTouchOutside(false);
        alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert_dialog.setCancelable(false);
        if (alert_dialog != null && !alert_dialog.isShowing())
            alert_dialog.show();
    }

}
