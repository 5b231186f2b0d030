/*
 * Drives the upcoming-appointments list inside AllAppointmentActivity. On creation it registers
 * for EventBus events, reads the scid (falling back to "1"), and wires a RecyclerView whose scroll
 * listener asks the model for the next page. Replies from the model come back through onCallback,
 * keyed by action name. The first page creates the adapter, and later pages are appended to it.
 * Row clicks open the medical record screen, the feedback screen, or a cancel confirmation. A
 * cancel is sent only when an "appointmentcancel" String event arrives. The fields responseList,
 * clickPosition, loading and totalItemCount are shared by the scroll listener, the callbacks and
 * the EventBus handlers.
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
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.appointment.Response;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.feedback.FeedBackActivity;
import com.norsato.features.feedback.FeedBackPost;
import com.norsato.features.medical.medicalpdf.MedicalPdfActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpcomingFragmentPresenter extends BasePresenter<UpcomingFragmentPresenter, UpcomingFragment> implements ApiCallback {
    /**
     * This field is never assigned in this class, but hitApiForUpcomingData calls it from
     * onCreatePresenter, so it must be set before then.
     */
    @Model
    UpcomingFragmentModel mupcomingFragmentModel;
    private String TAG = getClass().getSimpleName();
    private String scid;
    /**
     * Set to true while a page request is outstanding, so the scroll listener does not send a
     * second request at the same time.
     */
    private boolean loading;
    /**
     * Counts the rows loaded so far and is also the start index of the next page request. Zero
     * means nothing has loaded yet, and the empty-list message depends on that.
     */
    private int totalItemCount = 0;
    private UpcomingAdapter notificationAdaptor;
    /**
     * Must equal the action string that onCallback compares against; the model passes it back
     * unchanged.
     */
    private String actionNameAppointmentHistory = "getUserAppointments";
    /**
     * Holds the list from the first non-empty reply. The click handler and the EventBus handlers
     * index into it by adapter position.
     */
    private List<Response> responseList;
    /**
     * Holds the last clicked row. It is read later, when the cancel event and the cancel reply
     * arrive, so it must still point at that row.
     */
    private int clickPosition;
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // EventBus treats registering the same subscriber twice as an error, so registration is
        // skipped if the presenter is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            // An empty stored scid becomes "1", so every request carries a non-empty value.
            scid = "1";
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseView().getContext());
        getBaseView().recyclerViewUpcoming.setLayoutManager(linearLayoutManager);
        getBaseView().recyclerViewUpcoming.setItemAnimator(new DefaultItemAnimator());
        getBaseView().recyclerViewUpcoming.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last item is visible during a vertical scroll
                if ((recyclerView.getLayoutManager().getItemCount() != 0) && (!loading) &&
                        ((((LinearLayoutManager) recyclerView.getLayoutManager()).
                                findLastVisibleItemPosition() == recyclerView.
                                getLayoutManager().getItemCount() - 1)) && (dy != 0)) {
                    // totalItemCount is used as the start index of the next page. For example,
                    // after 10 items are shown, the next request asks from index 10.
                    // This blocks repeat scroll triggers until a response clears it. It is set
                    // before the call so that a missing connection can clear it again.
                    loading = true;
                    hitApiForUpcomingData(totalItemCount);
                }
            }
        });
        // The first request uses totalItemCount, which is still 0 here, so it starts from index 0.
        hitApiForUpcomingData(totalItemCount);
    }

    /**
     * The progress indicator shown here is hidden again in onCallback or onError. When offline,
     * loading is cleared so the next scroll can try again.
     */
    private void hitApiForUpcomingData(int index) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((AllAppointmentActivity) getBaseView().getActivity()).showHideProgress(true);
            mupcomingFragmentModel.getUserAppointments(actionNameAppointmentHistory, this, scid, index);
        } else {
            L.d(TAG, "Internet connection required.");
            loading = false;
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCallback(String actionName, Object object) {
        // The action name is compared without regard to case to choose between the page reply and
        // the cancel reply.
        if (actionName.equalsIgnoreCase(actionNameAppointmentHistory)) {
            ((AllAppointmentActivity) getBaseView().getActivity()).showHideProgress(false);
            AppointHistoryModel appointHistoryModel = (AppointHistoryModel) object;
            if (appointHistoryModel != null && appointHistoryModel.getSuccess() != null && appointHistoryModel.getSuccess().equalsIgnoreCase
                    ("true")) {
                if (appointHistoryModel.getResponse() != null && appointHistoryModel.getResponse().size() > 0) {
                    // Only the first non-empty reply is stored. Later pages do not replace this
                    // list.
                    if (responseList == null) {
                        responseList = appointHistoryModel.getResponse();
                    }
                    L.i(getClass(), "List Size first time: " + responseList.size());
                    // The reply list is non-empty at this point, so loading becomes false and
                    // scroll paging is allowed again.
                    loading = appointHistoryModel.getResponse().isEmpty();
                    // The branch depends on how many rows were loaded before. For example, if the
                    // first reply has 10 rows, totalItemCount is 0, so the else branch sets it to
                    // 10 and builds the adapter. Scrolling to row 9 then requests index 10, and
                    // that reply is appended here.
                    if (!loading && totalItemCount > 1 && appointHistoryModel.getResponse() != null && appointHistoryModel.getResponse().size() > 0) {
                        if (notificationAdaptor != null) {
                            notificationAdaptor.addItem(appointHistoryModel.getResponse());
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
                    // The empty-list message appears only if nothing has loaded yet. loading is
                    // left true here, so after a later page comes back empty the scroll listener
                    // stops asking for more.
                    if (totalItemCount == 0)
                        getBaseView().txtNoRecord.setVisibility(View.VISIBLE);
                }
            } else {
                L.d(TAG, "AppointHistoryModel : " + appointHistoryModel + "AppointHistoryModel Sucess Response :-" + (appointHistoryModel != null ? appointHistoryModel.getSuccess() : null));
            }
        } else if (actionName.equalsIgnoreCase("cancelappointment")) {
            ((AllAppointmentActivity)getBaseView().getActivity()).showHideProgress(false);
            SocialIdModel loginModel=(SocialIdModel)object;
            if (loginModel != null && loginModel.getSuccess() != null && loginModel.getSuccess().equalsIgnoreCase("true")) {
                com.norsato.components.model.login.facebook.Response response = loginModel.getResponse();
                // A non-empty description in a successful reply is what leads to updating the row
                // and showing the message.
                if (response.getDescription() != null && !response.getDescription().isEmpty()) {
                    // The message uses the date and doctor name of the row at clickPosition, so it
                    // describes the row whose cancel button was last clicked.
                    String message = getBaseView().getResources().getString(R.string.str_your_appointment) + " " +
                            Utilities.convertStringDateToDateFormate(responseList.get(clickPosition).getDate())
                            + " " + getBaseView().getResources().getString(R.string.str_your_appointment_on) + " " +
                            responseList.get(clickPosition).getDoctorName() + " " + getBaseView().getResources().getString(R.string.str_your_appointment_cancelled);
                    // Status is set to 2 on that row, and the row is redrawn so the adapter shows
                    // the new value.
                    responseList.get(clickPosition).setStatus(2);
                    notificationAdaptor.notifyItemChanged(clickPosition);
                    Utilities.showDialog(getBaseView().getActivity(), "Promo Alert", message);
                } else {
                    L.d(TAG, "Description :- " + response.getDescription());
                }
            } else {
                L.d(TAG, "SocialIdModel :- " + loginModel + "Server Response :- " + (loginModel != null ? loginModel.getSuccess() : null));
                if (loginModel != null) {
                    // On failure, the server's description is shown if a reply was parsed. If no
                    // reply was parsed, the failure is only logged.
                    Utilities.showDialog(getBaseView().getActivity(), "Promo Alert", loginModel.getResponse().getDescription());
                }
            }
        }
    }

    /**
     * Creates a new adapter over the given list, replacing any earlier one. The click listener
     * picks an action by comparing clickFrom, ignoring case, with string resources.
     */
    private void setAppointmentListData(List<Response> responseList) {
        if (!loading && responseList != null && responseList.size() > 0) {
            notificationAdaptor = new UpcomingAdapter((AllAppointmentActivity)getBaseView().getActivity(), responseList, "upcoming");
            getBaseView().recyclerViewUpcoming.setAdapter(notificationAdaptor);
            notificationAdaptor.setOnItemClickListener(new UpcomingAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, String clickFrom) {
                    // The position is stored before branching, because the cancel event and the
                    // cancel reply later read the row from clickPosition.
                    clickPosition=position;
                    if (clickFrom.equalsIgnoreCase(getBaseView().getString(R.string.medical_record))) {
                        BeautyApplication.getInstance().logFirebaseEvent("Medical_Record_Button", "clicked");
                        Intent intent = new Intent(getBaseView().getActivity(), MedicalPdfActivity.class);
                        intent.putExtra("consultId", String.valueOf(responseList.get(position).getConsultId()));
                        getBaseView().startActivity(intent);
                    } else if(clickFrom.equalsIgnoreCase(getBaseView().getString(R.string.str_cancel_appointment))){
                        // This only shows the confirmation dialog. The cancel request itself is
                        // sent from onEvent(String) when an "appointmentcancel" event arrives.
                        Utilities.showDialog(getBaseView().getActivity(),"upcoming appointment",getBaseView().getResources().getString(R.string.str_appointment_cancel_confirmation));
                    } else {
                        // DOCTOR_ID is written only when the row has a doctor ID; otherwise any
                        // earlier stored value stays.
                        if (responseList.get(position).getDoctorId()!= null) {
                            SecurePreferencesManager.getInstance().putString("DOCTOR_ID", String.valueOf
                                    (responseList.get(position).getDoctorId()));
                        }
                        Intent intent = new Intent(getBaseView().getContext(), FeedBackActivity.class);
                        intent.putExtra("clickFrom", getBaseView().getResources().getString(R.string.str_upcoming));
                        intent.putExtra("doctorName", responseList.get(position).getDoctorName());
                        intent.putExtra("consultId", responseList.get(position).getConsultId());
                        intent.putExtra("status", responseList.get(position).getFeedbackstatus());
                        // The row position travels with the feedback screen's intent.
                        // onEvent(FeedBackPost) later updates the row at the position carried by
                        // its event.
                        intent.putExtra("clickposition", position);
                        if (responseList.get(position).getDoctorImage() != null) {
                            intent.putExtra("doctorImage", responseList.get(position).getDoctorImage());
                        } else {
                            // The cast selects the putExtra(String, String) overload, because a
                            // bare null would match more than one overload.
                            intent.putExtra("doctorImage", (String) null);
                        }
                        getBaseView().startActivity(intent);
                    }
                }
            });
        } else {
            L.i(getClass(), "Notification list data is empty.");
            if (totalItemCount == 0)
                getBaseView().txtNoRecord.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Unlike paging, this does not touch loading. The progress indicator shown here is hidden by
     * onCallback or onError.
     */
    private void handleCancelAppointmentClick(Integer apId){
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((AllAppointmentActivity) getBaseView().getActivity()).showHideProgress(true);
            mupcomingFragmentModel.cancelAppointment("cancelappointment", this, scid, apId);
        } else {
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(String errorMsg) {
        // This handles failures of both the page and cancel requests; it logs, hides the
        // progress and lets scroll paging retry.
        L.d(TAG, errorMsg);
        loading = false;
        ((AllAppointmentActivity) getBaseView().getActivity()).showHideProgress(false);
    }

    /**
     * Writes the new date and time into the row at the event's position and redraws it. This needs
     * responseList and the adapter to exist already.
     */
    @Subscribe
    public void onEvent(AllApointModel allCancelledModels) {
        if (allCancelledModels != null) {
            Integer position = allCancelledModels.getPosition();
            String date = allCancelledModels.getDate();
            String time = allCancelledModels.getTime();
            responseList.get(position).setDate(date);
            responseList.get(position).setTime(time);
            notificationAdaptor.notifyItemChanged(position);
        } else {
            L.d(TAG, "AllApointmentModel :-" + allCancelledModels);
        }
    }
    /**
     * This handler receives every String posted on the default bus. Anything other than
     * "appointmentcancel" (compared ignoring case) is only logged.
     */
    @Subscribe
    public void onEvent(String clickFrom) {
        L.d(getClass().getSimpleName(),clickFrom);
        if (!clickFrom.isEmpty() && clickFrom.equalsIgnoreCase("appointmentcancel")) {
            // Cancels the appointment whose ID belongs to the last clicked row.
            handleCancelAppointmentClick(responseList.get(clickPosition).getId());
        } else {
            L.d(TAG, "ClickFrom :-" + clickFrom);
        }
    }
    /**
     * Only feedback events whose clickFrom matches the upcoming string resource are applied, so
     * events tagged for other lists leave this one unchanged.
     */
    @Subscribe
    public void onEvent(FeedBackPost feedBackPostModel) {
        if (feedBackPostModel != null && feedBackPostModel.getClickFrom().equalsIgnoreCase(getBaseView().getResources().getString(R.string.str_upcoming))) {
            Integer position = feedBackPostModel.getPosition();
            String feedbackstatus = feedBackPostModel.getFeedbackstatus();
            responseList.get(position).setFeedbackstatus(feedbackstatus);
            notificationAdaptor.notifyItemChanged(position);
        } else {
            L.d(TAG, "FeedBackPostModel :-" + feedBackPostModel);
        }
    }
}
