/*
 * Shows a paged list of clinics for the saved scid and opens the doctor consultation screen when
 * one is tapped. onCreatePresenter sets up the list and its scroll listener and asks
 * AllClinicListModel for the first page. Each reply comes back through onCallback or onError. The
 * first page creates the adapter and later pages are appended to it. totalItemCount also serves as
 * the index of the next request, while loading keeps scroll events from firing overlapping
 * requests.
 */
package com.norsato.features.cliniclist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.cliniclist.ClinicListModel;
import com.norsato.components.model.cliniclist.Response;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClinicListActivityPresenter extends BasePresenter<ClinicListActivityPresenter, ClinicListActivity>
        implements ApiCallback {

    private String TAG = ClinicListActivityPresenter.this.getClass().getSimpleName();

    //Parameters
    private String actionName = "clininlist";

    // Adapter
    private ClinicListAdapter clinicListAdapter;
    /**
     * Holds the first page's list; later pages are handed to the adapter instead of being assigned
     * here.
     */
    private List<Response> responseList;

    /**
     * Also the index sent with the next request: 0 for the first page and 10 after one full page
     * of ten.
     */
    private int totalItemCount = 0;
    /**
     * Set for a scroll-triggered request and cleared when a non-empty page arrives or the request fails. It stops the
     * scroll listener from requesting again meanwhile.
     */
    private boolean loading;

    private String scid;
    private String clickFrom;
    private int clickPosition;

    @Model
    AllClinicListModel mallClinicListModel;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The scid saved by ClinicPresenter selects whose clinics are listed; if none is saved,
        // "1" is used.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        // Passed on unchanged to ConsultDoctorActivity when a clinic is tapped.
        clickFrom =  getBaseView().getIntent().getStringExtra("clickFrom");

        //Set Font Style on Toolbar Text
        Utilities.setFontStyleInText(getBaseView(), getBaseView().textToolbar, "swiss_round");
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().superOnBackPressed();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseView());
        getBaseView().allClinicList.setLayoutManager(mLayoutManager);
        getBaseView().allClinicList.setItemAnimator(new DefaultItemAnimator());
        getBaseView().allClinicList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // An empty list never triggers paging.
                if (recyclerView.getLayoutManager().getItemCount() != 0) {
                    // A request fires only when no request is pending, the last item is visible
                    // and the list actually moved vertically. onScrolled is also called with a dy
                    // of zero after layout, and that case must not trigger a request.
                    if (!loading && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() ==
                            recyclerView.getLayoutManager().getItemCount() - 1 && dy != 0) {
                        loading = true;
                        hitApiForBookedAppointmentData(totalItemCount);
                    }
                }
            }
        });
        // The first page is requested with index 0.
        hitApiForBookedAppointmentData(totalItemCount);
    }

    /**
     * The parameter shadows the field, and its value becomes the start index of the page
     * requested.
     */
    private void hitApiForBookedAppointmentData(int totalItemCount) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            mallClinicListModel.getClinicList(actionName, this, scid, totalItemCount);
        } else {
            L.d(TAG, "Internet connection required.");
            // Clearing loading when offline lets a later scroll try again.
            loading = false;
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCallback(String action, Object object) {
        if (action.equalsIgnoreCase(actionName)) {
            getBaseView().showHideProgress(false);
            ClinicListModel mClinicListModel = (ClinicListModel) object;
            // When the response is missing or success is not "true", loading is left as it was.
            if (mClinicListModel != null && mClinicListModel.getSuccess() != null &&
                    mClinicListModel.getSuccess().equalsIgnoreCase("true")) {
                if (mClinicListModel.getResponse() != null && mClinicListModel.getResponse().size() > 0) {
                    // Only the first non-empty page is kept here; later pages do not replace it.
                    if (responseList == null) {
                        responseList = mClinicListModel.getResponse();
                    }

                    L.i(getClass(), "List Size first time: " + responseList.size());

                    // The page is already known to be non-empty, so this always clears loading. An
                    // empty page takes the else branch below instead and leaves loading set, so
                    // the scroll listener stops asking for more.
                    loading = mClinicListModel.getResponse().isEmpty();
                    // With at most one item so far, a later page also takes this branch, which
                    // rebuilds the adapter from responseList instead of appending.
                    if (loading || totalItemCount <= 1) {
                        totalItemCount = responseList.size();
                        L.d(TAG, "List Size" + responseList.size());
                        setAppointmentListData(responseList);
                    } else {

                        if (mClinicListModel.getResponse() != null && mClinicListModel.getResponse().size() > 0) {
                            if (clinicListAdapter != null) {
                                // totalItemCount is then re-read from responseList's size and
                                // becomes the next request's index.
                                clinicListAdapter.addItem(mClinicListModel.getResponse());
                                L.d(TAG, "List Size on scroll: " + responseList.size());
                                totalItemCount = responseList.size();
                            }

                        }
                    }
                } else {
                    L.d(TAG + action, "Response is null or List is null ");
                }

            } else {
                L.d(TAG, "AppointHistoryModel : " + mClinicListModel + "AppointHistoryModel Sucess Response :-" + mClinicListModel.getSuccess());
            }
        }
    }

    @Override
    public void onError(String message) {
        // Errors are logged, the progress indicator hidden and loading cleared; nothing is shown to the user.
        L.d(TAG, message);
        getBaseView().showHideProgress(false);
        loading = false;
    }


    private void setAppointmentListData(final List<Response> responseList) {
        // This runs right after loading was cleared in onCallback, so the adapter is built
        // whenever the list is non-empty.
        if (!loading && responseList != null && responseList.size() > 0) {
            clinicListAdapter = new ClinicListAdapter(getBaseView(), responseList);
            getBaseView().allClinicList.setAdapter(clinicListAdapter);
            //Click event of clinics
            clinicListAdapter.setOnItemClickListener(new ClinicListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Response clinicListModel) {
                    // The tapped clinic's scid is stored under ascid, separate from the scid used
                    // to fetch this list.
                    SecurePreferencesManager.getInstance().putString("ascid", String.valueOf(clinicListModel.getScid()));
                    Intent intent = new Intent(getBaseView(), ConsultDoctorActivity.class);
                    intent.putExtra("clickFrom", clickFrom);
                    getBaseView().startActivity(intent);
                }
            });
        } else {
            L.i(getClass(), "Notification list data is empty.");
        }
    }

    /**
     * The presenter registers itself with EventBus in onCreatePresenter, and any String posted
     * there is only logged.
     */
    @Subscribe
    public void onEvent(String mString){
        L.d(getClass().getSimpleName(), mString);
    }
}
