/*
 * Drives the previous-appointments tab: it reads the stored scid, pages appointment history from
 * PreviousFragmentModel into an UpcomingAdapter, and opens the medical PDF or feedback screen from
 * row actions. Doctor-list replies lead to either a medical record screen or a doctor picker. The
 * first page loads on the first menu-visibility call. Later pages load when scrolling reaches the
 * last row, gated by the loading flag and the totalItemCount offset that onCallback and onError
 * maintain. An EventBus subscription receives posted feedback so the matching row's status is
 * updated in place.
 */
package com.norsato.features.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.appointment.Response;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.consult.consultdoctor.ConsultDoctorModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.feedback.FeedBackActivity;
import com.norsato.features.feedback.FeedBackPost;
import com.norsato.features.medical.MedicalRecord;
import com.norsato.features.medical.medicalpdf.MedicalPdfActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PreviousFragmentPresenter extends BasePresenter<PreviousFragmentPresenter, PreviousFragment> implements ApiCallback {

    private String TAG = getClass().getSimpleName();
    @Model
    PreviousFragmentModel previousFragmentModel;

    /**
     * This action name is used both to send the history request and to recognize its reply in
     * onCallback.
     */
    private String actionNameAppointmentHistory = "getUserAppointments";
    /**
     * Set after the first load request so that later visibility changes do not reload the list.
     */
    private boolean isGetPreviousHistory;
    private UpcomingAdapter notificationAdaptor;
    /**
     * True while a page request is outstanding or after an empty page; while it is set, scrolling
     * requests no more pages.
     */
    private boolean loading;
    /**
     * Offset of the next page to request. While it is zero, nothing has been shown yet, and that
     * decides when the no-record text appears.
     */
    private int totalItemCount = 0;
    private String scid;
    /**
     * Holds the first non-empty page. It is assigned only once, and it is the list that the row
     * click handlers and feedback updates index into.
     */
    private List<Response> responseList;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        // The check avoids a second registration, which EventBus rejects with an exception, if the
        // presenter is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A missing or empty stored scid falls back to "1", so every request has a value to send.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseView().getContext());
        getBaseView().recyclerViewPrevious.setLayoutManager(linearLayoutManager);
        getBaseView().recyclerViewPrevious.setItemAnimator(new DefaultItemAnimator());

        ///////////PAGINATION//////
        getBaseView().recyclerViewPrevious.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An empty list has no last row, so paging is skipped until something is shown.
                if (recyclerView.getLayoutManager().getItemCount() != 0) {
                    // Paging triggers only when the last adapter position is visible; for ten rows
                    // that means position 9.
                    if (!loading && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //bottom of list!
                        if (dy != 0) {
                            // This blocks repeated requests from further scroll events until a
                            // non-empty page arrives and clears it. It is set before the call so
                            // that a missing connection or a failed request can clear it again.
                            loading = true;
                            hitApiForUpcomingData(totalItemCount);
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the page that starts at offset totalItem. Without a network it shows a toast,
     * sends nothing and lets scroll paging ask again.
     */
    private void hitApiForUpcomingData(int totalItem) {
        // The progress indicator is shown only when a request is actually sent; the hosting
        // activity must be an AllAppointmentActivity.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((AllAppointmentActivity) getBaseView().getActivity()).showHideProgress(true);
            previousFragmentModel.getUserAppointments(actionNameAppointmentHistory, this, scid, totalItem);
        } else {
            L.d(TAG, "Internet connection required.");
            loading = false;
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCallback(String actionName, Object data) {

        // Each reply is matched by action name, since the model calls the same onCallback for
        // history and doctor-list results.
        if (actionName.equalsIgnoreCase(actionNameAppointmentHistory)) {
            ((AllAppointmentActivity) getBaseView().getActivity()).showHideProgress(false);
            AppointHistoryModel notificationModel = (AppointHistoryModel) data;
            // Only a success field equal to "true", in any case, is treated as a page; otherwise
            // the reply is only logged and loading is left as it was.
            if (notificationModel != null && notificationModel.getSuccess() != null && notificationModel.getSuccess().equalsIgnoreCase("true")) {
                if (notificationModel.getResponse() != null && notificationModel.getResponse().size() > 0) {
                    // The first non-empty page becomes responseList; later pages do not replace
                    // it.
                    if (responseList == null) {
                        responseList = notificationModel.getResponse();
                    }

                    L.i(this.getClass(), "List Size first time: " + responseList.size());

                    // The page is non-empty here, so this always clears loading and turns scroll
                    // paging back on.
                    loading = notificationModel.getResponse().isEmpty();
                    // With totalItemCount above 1 and an adapter present, the page is appended.
                    // Otherwise, as on the first page where totalItemCount is 0, the count is
                    // taken from responseList and the adapter is built. Example: a first page of
                    // 10 rows sets totalItemCount to 10, and the next scroll asks for index 10.
                    if (!loading && totalItemCount > 1 && notificationModel.getResponse() != null && notificationModel.getResponse().size() > 0) {
                        if (notificationAdaptor != null) {
                            notificationAdaptor.addItem(notificationModel.getResponse());
                            L.d(TAG, "List Size on scroll: " + responseList.size());
                            totalItemCount = responseList.size();
                        }
                    } else {
                        totalItemCount = responseList.size();
                        L.d(TAG, "List Size" + responseList.size());
                        setAppointmentListData(responseList);
                    }
                } else {
                    L.d(TAG + actionName, "Response is null or List is null ");

                    // An empty or missing page shows the no-record text only when nothing has been
                    // loaded. Loading is left as it was, so an empty page that came from a scroll
                    // stops further paging.
                    if (totalItemCount == 0) {
                        getBaseView().txtNoRecord.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                L.d(TAG, "AppointHistoryModel : " + notificationModel + "AppointHistoryModel Sucess Response :-" + (notificationModel != null ? notificationModel.getSuccess() : null));
            }
        } else if (actionName.equalsIgnoreCase("consultdoctor")) {
            ((AllAppointmentActivity) getBaseView().getActivity()).showHideProgress(false);
            ConsultDoctorModel consultDoctorModel = (ConsultDoctorModel) data;
            // Only a list response is handled; any other shape leaves the screen as it is after
            // the progress is hidden.
            if (consultDoctorModel.getResponse() instanceof List) {
                List<DoctorListModel> doctorListModels = consultDoctorModel.getResponse();

                // Exactly one doctor skips the picker and opens the medical record directly; zero
                // or several doctors open ConsultDoctorActivity with the list.
                if (doctorListModels.size() == 1) {
                    this.moveToMedicalRecordFor(doctorListModels.get(0));
                } else {
                    // The static BaseActivity.baseActivity is pointed at the hosting activity
                    // before the picker starts.
                    BaseActivity.baseActivity = ((AllAppointmentActivity) getBaseView().getActivity());
                    Intent i = new Intent(getBaseView().getActivity(), ConsultDoctorActivity.class);
                    i.putExtra("clickFrom", "consultdoctor");
                    Bundle args = new Bundle();
                    // The list is put in a Bundle under "consultDoctorList", and that Bundle goes
                    // in under "BUNDLE", so the picker must read both keys in that nesting.
                    args.putSerializable("consultDoctorList", (Serializable) doctorListModels);
                    i.putExtra("BUNDLE", args);
                    getBaseView().startActivity(i);
                }
            }

        }
    }


    public void moveToMedicalRecordFor(DoctorListModel doctorListModel) {
        Intent medicalRecord = new Intent(getBaseView().getActivity(), MedicalRecord.class);
        medicalRecord.putExtra("clickFrom", "consultdoctor");

        // The record is marked dermatologist when specializationType is "1" or the specialization
        // is empty; any other specialization marks it false.
        if (doctorListModel.getSpecializationType().equalsIgnoreCase("1") || doctorListModel.getSpecialization().isEmpty()) {
            medicalRecord.putExtra(Constants.DERMATOLOGIST, true);
        } else {
            medicalRecord.putExtra(Constants.DERMATOLOGIST, false);
        }
        if (doctorListModel != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("docDetail", doctorListModel);
            medicalRecord.putExtras(bundle);
        }
        getBaseView().startActivity(medicalRecord);
    }


    /**
     * Handles errors from the doctor-list request only.
     */
    public void onMedicalRecordError(String error) {
        ((AllAppointmentActivity) getBaseView().getActivity()).showHideProgress(false);

        // An error text containing Constants.JAVA_LANG_EXCEPTION is treated as "no doctor found"
        // and opens the picker with an empty list; any other error shows a server-error toast.
        if (error.contains(Constants.JAVA_LANG_EXCEPTION)) {
            L.e(TAG, "No doctor found");
            BaseActivity.baseActivity = ((AllAppointmentActivity) getBaseView().getActivity());
            Intent i = new Intent(getBaseView().getActivity(), ConsultDoctorActivity.class);
            i.putExtra("clickFrom", "consultdoctor");
            Bundle args = new Bundle();
            List<DoctorListModel> doctorListModels = new ArrayList<>();
            args.putSerializable("consultDoctorList",  (Serializable) doctorListModels);
            i.putExtra("BUNDLE", args);
            getBaseView().startActivity(i);
        } else {
            L.e(TAG, error);
            Toast.makeText(getBaseView().getActivity(), R.string.str_server_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new adapter and click handler over the given list. With loading set or an empty
     * list, it only shows the no-record text, and only when nothing has been loaded.
     */
    private void setAppointmentListData(final List<Response> responseList) {
        if (!loading && responseList != null && responseList.size() > 0) {
            notificationAdaptor = new UpcomingAdapter(((AllAppointmentActivity) getBaseView().getActivity()), responseList, "previous");
            getBaseView().recyclerViewPrevious.setAdapter(notificationAdaptor);
            notificationAdaptor.setOnItemClickListener(new UpcomingAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, String hit_action) {
                    // The row reports its action as text: a match with the medical_record string
                    // opens the PDF screen, and any other action opens feedback.
                    if (hit_action.equalsIgnoreCase(getBaseView().getString(R.string.medical_record))) {
                        BeautyApplication.getInstance().logFirebaseEvent("Medical_Record_Button", "clicked");
                        Intent i = new Intent(getBaseView().getActivity(), MedicalPdfActivity.class);
                        i.putExtra("consultId", String.valueOf(responseList.get(position).getConsultId()));
                        getBaseView().startActivity(i);
                    } else {

                        // The doctor id is stored in secure preferences before feedback opens;
                        // when the row has none, any id stored earlier is left in place.
                        if (responseList.get(position).getDoctorId() != null) {
                            SecurePreferencesManager.getInstance().putString("DOCTOR_ID",
                                    String.valueOf(responseList.get(position).getDoctorId()));
                        }
                        Intent intent = new Intent(getBaseView().getContext(), FeedBackActivity.class);
                        intent.putExtra("clickFrom", getBaseView().getResources().getString(R.string.str_previous));
                        intent.putExtra("doctorName", responseList.get(position).getDoctorName());
                        intent.putExtra("consultId", responseList.get(position).getConsultId());
                        intent.putExtra("status", responseList.get(position).getFeedbackstatus());
                        // The row position is sent so that the FeedBackPost event can come back
                        // with it and onEvent can update the same row.
                        intent.putExtra("clickposition", position);
                        if (responseList.get(position).getDoctorImage() != null) {
                            intent.putExtra("doctorImage", responseList.get(position).getDoctorImage());
                        } else {
                            intent.putExtra("doctorImage", (String) null);
                        }
                        getBaseView().startActivity(intent);
                    }
                }
            });
        } else {
            L.i(this.getClass(), "Notification list data is empty.");
            if (totalItemCount == 0) {
                getBaseView().txtNoRecord.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the consult doctor list for scid; replies go to onCallback with "consultdoctor", or to
     * onMedicalRecordError.
     */
    private void handleMedicalRecordClick() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((AllAppointmentActivity) getBaseView().getActivity()).showHideProgress(true);
            previousFragmentModel.getConsultDoctorListData(PreviousFragmentPresenter.this, "consultdoctor", scid);
        } else {
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the progress and lets scroll paging ask again. totalItemCount stays unchanged.
     */
    @Override
    public void onError(String error) {
        L.d(TAG, error);
        loading = false;
        ((AllAppointmentActivity) getBaseView().getActivity()).showHideProgress(false);
    }

    /**
     * The visibility value is not consulted. The first call made while the fragment exists
     * requests the page at offset totalItemCount, which is still 0 then, and isGetPreviousHistory
     * blocks every later call.
     */
    public void setVisibileFolowTab(boolean visibility) {
        if (getBaseView() != null && !isGetPreviousHistory) {
            hitApiForUpcomingData(totalItemCount);
            isGetPreviousHistory = true;
        }
    }

    /*
     * Called when feedback has been posted. If it came from the previous tab,
     * stores the new feedback status on the item at the posted position and
     * refreshes that item.
     */
    @Subscribe
    public void onEvent(FeedBackPost feedBackPostModel) {
        // The click source is compared with the str_previous string, the same value sent as
        // "clickFrom" when feedback was opened from this tab, so events from other tabs are
        // ignored.
        if (feedBackPostModel != null && feedBackPostModel.getClickFrom().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_previous))) {
            Integer position = feedBackPostModel.getPosition();
            String status = feedBackPostModel.getFeedbackstatus();
            // The status is written into responseList, and only that row is redrawn.
            responseList.get(position).setFeedbackstatus(status);
            notificationAdaptor.notifyItemChanged(position);
        } else {
            L.d(TAG, "FeedBackPostModel :-" + feedBackPostModel);
        }
    }
}
