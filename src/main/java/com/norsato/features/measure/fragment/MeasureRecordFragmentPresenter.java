/*
 * Shows the user's measurement records in a paged list fetched from a server, and sends taps to a
 * React screen or to other fragments. On creation it reads scid, sets up the list and buttons,
 * then getInternalData reads stored dates on a background thread and requests offset 0 for the
 * first date. onCallback with "MeasureData" builds the adapter from the first page, attaches the
 * scroll listener and asks for survey status; later pages are appended. The scroll listener,
 * loadMore and isLoading work together to keep a new page request from starting while one is
 * pending. Survey answers saved in secure preferences are read back when a record is opened.
 */
package com.norsato.features.measure.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.survey.CheckUserSurvey;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.react.MarketModule;
import com.norsato.features.measure.MeasureRecordAdapter;
import com.norsato.features.measure.model.PriciseMeasure;
import com.norsato.features.measure.record.MeasureRecordModel;
import com.norsato.features.measure.record.Response;
import com.norsato.utils.FileUtils;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MeasureRecordFragmentPresenter extends BasePresenter<MeasureRecordFragmentPresenter, MeasureRecordFragment> implements ApiCallback {
    /**
     * Every server request goes through this model with this presenter as the ApiCallback, so each
     * result comes back through onCallback under the tag given with the request.
     */
    @Model
    PriciseMeasure priciseMeasureModel;
    /**
     * Read once from secure preferences, with "1" as the fallback, and sent with both the measure
     * data and the survey status requests.
     */
    private String scid;
    /**
     * Used both as the tag sent with the survey request and as the tag matched in onCallback, so
     * the two always agree.
     */
    private String checkSurveyStatusApi = "checkSurveyStatusApi";
    private MeasureRecordAdapter adapter;
    /**
     * Backing list shared with the adapter. The first successful page replaces this list object
     * with the response list, and the adapter is built on that same object, so later appends and
     * the loadMore placeholder are seen by the adapter. While it is empty, any successful response
     * is treated as the first page.
     */
    private List<Response> responseList = new ArrayList<>();
    /**
     * The first stored date, set in getInternalData and reused unchanged for every later page
     * request.
     */
    private String lastDate;
    /**
     * True from the moment the bottom of the list is reached until a later page is appended, a
     * request fails or there is no network.
     */
    boolean isLoading = false;

    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        // Must be read before getInternalData starts, because every request built from it sends
        // scid.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");

        // The bars are hidden only when the fragment is attached to an activity, which is cast to
        // HomeActivity.
        if (getBaseView().getActivity() != null) {
            ((HomeActivity) getBaseView().getActivity()).hideTopAndBottomBar();
        }
        getBaseView().mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseView().getContext());
        getBaseView().mRecyclerView.setLayoutManager(mLayoutManager);
        getBaseView().mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Opens the face analysis screen through getViewData, which first checks that stored dates
        // exist.
        getBaseView().buttonCompare.setOnClickListener(view -> {
            getViewData();
        });

        // Pushes the alarm fragment into the container with isNative set to true in its arguments.
        getBaseView().qm_alarm_btn.setOnClickListener(view -> {
            QMAlarmFragment mQMAlarmFragment = new QMAlarmFragment();
            Bundle b = new Bundle();
            b.putBoolean("isNative", true);
            mQMAlarmFragment.setArguments(b);
            ((HomeActivity) getBaseView().getActivity()).pushFragment(mQMAlarmFragment, R.id.container);
        });

        setFont();

        getBaseView().backbttn.setOnClickListener(view -> {
            ((HomeActivity) getBaseView().getActivity()).onBackPressed();
        });
        // Runs last, after the list has a layout manager, because the first response sets the
        // adapter on it.
        getInternalData();
    }


    /**
     * i is the offset of the first record wanted and date is the stored date to query. Without a
     * network, isLoading is cleared so that a later scroll to the bottom can try again. With a
     * network the progress indicator is shown and stays up until onCallback or onError hides it.
     */
    private void getDataFromServer(int i, String date) {
        Log.d("qm data date", date);
        if (NetworkManager.getInstance() != null && NetworkManager.getInstance().checkNetworkState(getBaseView().getContext())) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
            // Asks for up to 10 records starting at offset i, passing the offset and page size as
            // strings, with the result tagged "MeasureData".
            priciseMeasureModel.getMeasureData(this, "MeasureData", scid, String.valueOf(i), "10", date);
        } else {
            isLoading = false;
            Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    private void initScrollListener() {
        // Attached once, from the first successful page, because loadMore needs the adapter that
        // page creates.
        getBaseView().mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // isLoading stops repeated loadMore calls while the list stays scrolled to the
                // bottom. It is cleared once a further page has been appended or a request fails.
                if (!isLoading) {
                    // The bottom is reached when the last fully visible row is the last index. For
                    // example, with 10 records loaded, position 9 equals size minus 1, so loadMore
                    // runs.
                    if (responseList != null && linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == responseList.size() - 1) {
                        //bottom of list!
                        loadMore();
                        // Set right after loadMore, which only posts a delayed task, so the flag
                        // is already true before the request is made.
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Appends a null entry as a placeholder row at the end, then after 2000 ms removes it and
     * requests the next page. The Handler is created on the scroll callback's thread, so the
     * delayed task runs on that thread's looper.
     */
    private void loadMore() {
        try {
            if (responseList != null) {
                responseList.add(null);
                adapter.notifyItemInserted(responseList.size() - 1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // These checks matter because the fragment may be gone or the list
                        // replaced during the two-second wait.
                        if (responseList != null && adapter != null && getBaseView() != null) {
                            // Removes the last entry, which is the null placeholder added above,
                            // because isLoading blocks any append in between.
                            responseList.remove(responseList.size() - 1);
                            int scrollPosition = responseList.size();
                            adapter.notifyItemRemoved(scrollPosition);
                            // The index is the offset of the first record wanted, the record
                            // count. For example, with 10 records loaded, index 10 is requested.
                            int currentPage = scrollPosition;
                            getDataFromServer(currentPage, lastDate);
                        }
                    }
                }, 2000);
            }
        }catch (Exception e){
            // Any failure while adding the placeholder is only printed, and isLoading stays as it
            // was.
            e.printStackTrace();
        }
    }

    /**
     * Converts fixed pixel sizes to sp with Utilities.pixelsToSp and applies named fonts to the
     * compare button, the toolbar title and the alarm label.
     */
    public void setFont() {
        getBaseView().buttonCompare.setTextSize(Utilities.pixelsToSp(16));
        Utilities.setFont(getBaseView().buttonCompare, "FONT_MEDIUM");

        getBaseView().toolbar_text.setTextSize(Utilities.pixelsToSp(20));
        Utilities.setFont(getBaseView().toolbar_text, "FONT_SEMI_BOLD");

        getBaseView().alaramText.setTextSize(Utilities.pixelsToSp(12));
        Utilities.setFont(getBaseView().alaramText, "FONT_REGULAR");

        // INVISIBLE hides the alarm label but keeps its space in the layout, so the rows around it
        // do not shift.
        if (Constants.isIndian) {
            getBaseView().alaramText.setVisibility(View.INVISIBLE);
        } else {
            getBaseView().alaramText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads all stored dates on a new thread, then switches to the UI thread. With at least one
     * date it shows progress, logs the event and pushes the face analysis fragment. With none it
     * shows a no-records toast. Exceptions on the background thread are only printed, so the user
     * sees nothing in that case.
     */
    private void getViewData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The database read runs on the background thread, and only the UI work is
                    // posted back with runOnUiThread.
                    final List<String> datesListCompOne = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAllQMDates();
                    getBaseView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (datesListCompOne != null && datesListCompOne.size() > 0) {
                                ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                                BeautyApplication.getInstance().logFirebaseEvent("View_Data", "clicked");
                                Bundle b = new Bundle();
                                // The cast requires the list returned by getAllQMDates to be an
                                // ArrayList, otherwise a ClassCastException is thrown here.
                                b.putStringArrayList("qmDates", (ArrayList<String>) datesListCompOne);
                                b.putString("from", "Self");
                                QMFaceAnalysisFragment mQMFaceAnalysisFragment = new QMFaceAnalysisFragment();
                                mQMFaceAnalysisFragment.setArguments(b);
                                ((HomeActivity) getBaseView().getActivity()).pushFragment(mQMFaceAnalysisFragment, R.id.container);
                            } else {
                                Toast.makeText(getBaseView().getActivity(), R.string.str_no_record_found, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * Follows the same thread pattern as getViewData. The first stored date becomes lastDate and
     * page offset 0 is requested. With no dates no request is made, and the list stays without an
     * adapter.
     */
    private void getInternalData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<String> datesListCompOne = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAllQMDates();
                    getBaseView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (datesListCompOne != null && datesListCompOne.size() > 0) {
                              // Which date comes first depends on the order getAllQMDates returns.
                              // Every later page reuses this date.
                              lastDate = datesListCompOne.get(0);
                                getDataFromServer(0,lastDate);
                            } else {
                                Toast.makeText(getBaseView().getActivity(), R.string.str_no_record_found, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void onCallback(String tag, Object object) {
        // The tag is matched ignoring case. A response with any other tag is ignored.
        if (tag.equalsIgnoreCase("MeasureData")) {

            // A response that arrives after the view is gone is dropped. Otherwise the progress
            // indicator is hidden before the body is checked.
            if (getBaseView() != null) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
                MeasureRecordModel body = (MeasureRecordModel) object;
                // success is a string compared to "true" ignoring case. Any other value, or a null
                // body, leaves the list unchanged.
                if (body != null && body.getSuccess() != null && body.getSuccess().equalsIgnoreCase("true")) {
                    // An empty list marks the first page. That page builds the adapter, the click
                    // listener, the scroll listener and the survey request. Every later page only
                    // appends.
                    if (responseList.isEmpty()) {
                        responseList = body.getResponse();
                        adapter = new MeasureRecordAdapter(getBaseView().getContext(), responseList);
                        getBaseView().mRecyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new MeasureRecordAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(Response response) {
                                // A record opens only if its folder exists under the active
                                // storage directory at NorsaTo/QuickMeasure/ followed by the
                                // record date. Otherwise a no-data toast is shown.
                                String path = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/QuickMeasure/" + response.getDate();
                                File file = new File(path);
                                if (file.exists()) {
                                    // The skin values come from the survey callback below and
                                    // default to empty strings until it has succeeded.
                                    String skinType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("newSkinType", "");
                                    String skinSensitivityType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("newSkinSesitivityType", "");
                                    String gender = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_GENDER", "");

                                    String folderPath = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/QuickMeasure/" + response.getDate();

                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("skinType", skinType);
                                    jsonObject.addProperty("skinSensitivityType", skinSensitivityType);

                                    // The record's four area image path fields carry, in order,
                                    // the folder path, the gender, the fixed text "friends" and
                                    // the skin survey JSON. They travel inside the record JSON
                                    // that startReactQM builds.
                                    response.setArea1ImagePath(folderPath);
                                    response.setId(String.valueOf(response.getNumId()));
                                    response.setArea2ImagePath(gender);
                                    response.setArea3ImagePath("friends");
                                    response.setArea4ImagePath(jsonObject.toString());
                                    startReactQM(response);
                                } else {
                                    Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_no_data_found), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        // Called only here, once the adapter exists, so that loadMore never sees a
                        // null adapter.
                        initScrollListener();
                        checkSurveyStatusApi();
                    } else {
                        // Later pages go on the end of the shared list. Clearing isLoading lets
                        // the next scroll to the bottom fetch again.
                        responseList.addAll(body.getResponse());
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                    }

                }
            }
        } else if (tag.equalsIgnoreCase(checkSurveyStatusApi)) {
            // On success the skin type and sensitivity are saved under the same keys that record
            // taps and startReactQM read.
            CheckUserSurvey res = (CheckUserSurvey) object;
            if (res != null && res.getSuccess() != null && res.getSuccess().equalsIgnoreCase("true")) {
                SecurePreferencesManager.getInstance().putString("newSkinType", res.getResponse().getSkinType());
                SecurePreferencesManager.getInstance().putString("newSkinSesitivityType", res.getResponse().getSkinSesitivityType());
            }
        }
    }

    @Override
    public void onError(String error) {
        // The progress indicator and isLoading are cleared. The list stays as it was.
        isLoading = false;
        if (getBaseView() != null && getBaseView().getActivity() != null)
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
    }


    /**
     * Sent once, after the first page loads. Its result is handled by the checkSurveyStatusApi
     * branch of onCallback.
     */
    private void checkSurveyStatusApi() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            priciseMeasureModel.checkUserSurvey(checkSurveyStatusApi, this, scid);
        } else {
            Toast.makeText(getBaseView().getContext(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Marks the record as "self", turns it into JSON and shows progress. It then hides the React
     * container, reads every stored date as a timestamp on a background thread and, on the UI
     * thread, sends two "Menuclick" events to React. The first event names "home" and the second
     * carries the record and dates. Progress is not hidden here.
     */
    public void startReactQM(Response response) {
        HomeActivity mainActivity = ((HomeActivity) getBaseView().getActivity());
        response.setQmD("self");
        String json = new Gson().toJson(response);
        Log.d("QMRecord", json);

        mainActivity.showHideProgress(true);
        HomeActivity.reactContainer.setVisibility(View.INVISIBLE);

        new Thread(() -> {
            // Each stored date string is turned into a long with
            // Utilities.convertStringToTimestamp, so qmDateArray below is sent as a JSON array of
            // numbers.
            final List<Long> datesListOne = AppDataBase.getInstance(mainActivity).getDatabaseInterface().getAllQMDatesMillis().stream().map(Utilities::convertStringToTimestamp).collect(Collectors.toList());
            mainActivity.runOnUiThread(() -> {
                WritableMap params = Arguments.createMap();
                params.putString("name", "home");
                // The "home" event is sent before the "qm" event, through the React context held
                // by HomeActivity's presenter.
                MarketModule.sendEvent(HomeActivity.homePresenter.mReactInstanceManager.getCurrentReactContext(), "Menuclick", params);
                String skinType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("newSkinType", "");
                String skinSensitivityType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("newSkinSesitivityType", "");
                // The same skin values are sent under the keys typeSkinType and typeSensitivity.
                // These differ from the keys used in the record's own survey JSON.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("typeSkinType", skinType);
                jsonObject.addProperty("typeSensitivity", skinSensitivityType);

                WritableMap qmParams = Arguments.createMap();
                qmParams.putString("name", "qm");
                qmParams.putString("nav", "4");
                qmParams.putString("qtype", "Self");
                qmParams.putString("survey", jsonObject.toString());
                // Sent as the string "true" or "false", like every other value in this map.
                qmParams.putString("isTab", String.valueOf(Utilities.isTabDevice(getBaseView().getContext())));
                qmParams.putString("qmObj", json);
                qmParams.putString("qmDateArray", new Gson().toJson(datesListOne));
                qmParams.putString("from", "false");
                MarketModule.sendEvent(HomeActivity.homePresenter.mReactInstanceManager.getCurrentReactContext(), "Menuclick", qmParams);
            });
        }).start();
    }
}
