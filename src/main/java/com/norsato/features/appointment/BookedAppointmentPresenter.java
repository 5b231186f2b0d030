/*
 * Shows booked appointments in a paged list and, when a row is tapped, works out which consult
 * screen to open next. onCreatePresenter sets up the RecyclerView and fetches the first page. A
 * scroll listener then fetches later pages through hitApiForBookedAppointmentData, and the loading
 * flag keeps requests from overlapping. Every server reply arrives in onCallback, keyed by action
 * name: the history action fills or extends the list, and a row tap runs consulttask, whose
 * consultingStatus or consultstatus reply leads to a consult-doctor or chat screen. String events
 * from EventBus open the category or consult screen.
 */
package com.norsato.features.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.appointment.AppointHistoryModel;
import com.norsato.components.model.appointment.Response;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.consult.consultstatus.ConsultingModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.consult.categories.CategoriesActivityUpdate;
import com.norsato.features.consult.consultdetail.AppointmentSlotsAdaptor;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Is the ApiCallback for every request it sends, so all replies, whatever their action, come back
 * through onCallback or onError.
 */
public class BookedAppointmentPresenter extends BasePresenter<BookedAppointmentPresenter, BookedAppointmentActivity> implements ApiCallback {

    /**
     * Sends the network calls and keeps the tapped row's doctor, patient and consult ids; the
     * consultstatus reply reads the patient id back from here.
     */
    @Model
    BookedAppointmentModel bookedAppointmentModel;
    private String TAG = getClass().getSimpleName();
    private AppointmentSlotsAdaptor appointmentSlotsAdaptor;
    /**
     * Set only from the first non-empty page and never replaced, so each row tap looks up its row
     * here by adapter position.
     */
    private List<Response> responseList;
    private boolean loading;
    private ConsultingModel consultingModel;
    private ConsultStatus consultStatus;
    private String scid;
    /**
     * Last tapped row; the consultstatus reply uses it to copy that row's edate onto the status it
     * passes on.
     */
    private int clickPosition;
    /**
     * Tag sent with the history request and matched in onCallback to tell its replies apart from
     * the two consult calls.
     */
    private String actionName = "actionNameAppointmentHistory";
    /**
     * Offset sent with each history request: 0 for the first page, then the list size after each
     * page is shown.
     */
    private int totalItemCount = 0;
    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A missing or empty scid becomes "1" before any request is sent.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if(scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        Utilities.setFontStyleInText(getBaseView(), getBaseView().textToolbar, "swiss_round");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseView());
        getBaseView().bookedAppointmentList.setLayoutManager(linearLayoutManager);
        getBaseView().bookedAppointmentList.setItemAnimator(new DefaultItemAnimator());
        // Asks for the next page only when the list is not empty, no request is pending, the last
        // row is visible and dy is not zero, so the zero-delta onScrolled call RecyclerView makes
        // after a layout does not start a fetch.
        getBaseView().bookedAppointmentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recyclerView.getLayoutManager().getItemCount() != 0) {
                    if (!loading) {
                        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                                == recyclerView.getLayoutManager().getItemCount() - 1) {

                            if (dy != 0) {
                                // Blocks repeat requests until a non-empty page arrives. An empty
                                // page or a false success flag leaves it true, so scrolling stops
                                // asking for more; no connection or onError clears it again.
                                loading = true;
                                hitApiForBookedAppointmentData(totalItemCount);
                            }
                        }
                    }
                }
            }
        });
        // First fetch with offset 0; the listener above requests every later page.
        hitApiForBookedAppointmentData(totalItemCount);
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().superOnBackPressed();
            }
        });
    }


    /**
     * The parameter shadows the field, so the offset sent is the value the caller passed.
     */
    private void hitApiForBookedAppointmentData(int totalItemCount) {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            // The progress indicator stays up until onCallback or onError hides it.
            getBaseView().showHideProgress(true);
            bookedAppointmentModel.getUserBookedAppointments(actionName, this, scid, totalItemCount);
        } else {
            L.d(TAG, "Internet connection required.");
            loading = false;
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onCallback(String action, Object data) {
        // Actions are compared ignoring case, so each reply must carry the same name its request
        // was sent with.
        if (action.equalsIgnoreCase(actionName)) {
            getBaseView().showHideProgress(false);
            AppointHistoryModel appointHistoryModel = (AppointHistoryModel) data;
            // Only a success flag of "true", in any case, is handled; a null model, a null flag or
            // any other value is logged and the list stays as it was.
            if (appointHistoryModel != null && appointHistoryModel.getSuccess() != null && appointHistoryModel.getSuccess().equalsIgnoreCase("true")) {
                if (!(appointHistoryModel.getResponse() != null && appointHistoryModel.getResponse().size() > 0)) {
                    L.d(TAG + action, "Response is null or List is null ");
                } else {
                    // Only the first non-empty page sets responseList; later pages reach the
                    // screen through the adapter.
                    if (responseList == null) {
                        responseList = appointHistoryModel.getResponse();
                    }

                    L.i(getClass(), "List Size first time: " + responseList.size());
                    // The page is non-empty in this branch, so this always sets loading to false
                    // and lets scroll paging go on.
                    loading = appointHistoryModel.getResponse().isEmpty();

                    //Scroll change validation
                    if (!loading && (totalItemCount > 1 && appointHistoryModel.getResponse() != null && appointHistoryModel.getResponse().size() > 0)) {
                        if (appointmentSlotsAdaptor != null) {
                            appointmentSlotsAdaptor.addItem(appointHistoryModel.getResponse());
                            L.d(TAG, "List Size on scroll: " + responseList.size());
                            totalItemCount = responseList.size();
                        }
                    } else {
                        //First page of the list
                        totalItemCount = responseList.size();
                        L.d(TAG, "List Size" + responseList.size());
                        setAppointmentListData(responseList);
                    }
                }
            } else {
                L.d(TAG, "AppointHistoryModel : " + appointHistoryModel + "AppointHistoryModel Sucess Response :-" + (appointHistoryModel != null ? appointHistoryModel.getSuccess() : null));
            }
        }else if (action.equalsIgnoreCase("consultingStatus")) {
            // Only an explicit false stores false under isconsulting and opens the consult-doctor
            // screen; null or true goes on to a consultstatus request, which shows the progress
            // again.
            ConsultingModel consultingStatusModel = (ConsultingModel) data;
            if (consultingStatusModel.getConsulting() != null && !consultingStatusModel.getConsulting()) {
                getBaseView().showHideProgress(false);
                SecurePreferencesManager.getInstance().putBoolean("isconsulting", consultingStatusModel.getConsulting());
                // The clinic build passes the "consultingStatus" tag to the opened screen; other
                // builds pass an empty tag.
                if (Constants.IS_CLINIC_APP) {
                    Utilities.openConsultDoctorActivity(getBaseView(), "consultingStatus", consultingStatusModel);
                } else {
                    Utilities.openConsultDoctorActivity(getBaseView(), "", consultingStatusModel);
                }
            }else {
                getConsultStatus();
            }
        } else if (action.equalsIgnoreCase("consultstatus")) {
            getBaseView().showHideProgress(false);
            consultStatus = (ConsultStatus) data;
            // With no status, the consult-doctor screen is opened with consultingModel.
            if (consultStatus.getConsultStatus() == null) {
                //Redirect to select doctor page
                Utilities.openConsultDoctorActivity(getBaseView(), "", consultingModel);
            } else {
                // Puts the tapped row's edate and the patient id saved at tap time onto the status
                // before it goes to the chat screen; clickPosition must still be a valid index
                // into responseList here.
                consultStatus.setEdate(responseList.get(clickPosition).getEdate());
                consultStatus.setPatientId(bookedAppointmentModel.mpateintId.get());
                // CONSULT_ID and DOCTOR_ID are stored as strings; when the status has no doctor,
                // DOCTOR_ID keeps whatever value it had before.
                SecurePreferencesManager.getInstance().putString("CONSULT_ID", "" + consultStatus.getConsultId());
                if (consultStatus.getDoctor() != null) {
                    SecurePreferencesManager.getInstance().putString("DOCTOR_ID", "" + consultStatus.getDoctor().getUserId());
                }
                if (consultStatus.getConsultStatus().equalsIgnoreCase("1")) {
                    Utilities.openChatScreen(getBaseView(), consultStatus);
                } else if (consultStatus.getConsultStatus().equalsIgnoreCase("2") ||
                        consultStatus.getConsultStatus().equalsIgnoreCase("3")) {
                    //Redirect to chat screen
                    Utilities.openChatScreen(getBaseView(), consultStatus);
                } else {
                    // Any other status code opens the consult-doctor screen only when no doctor is
                    // set; with a doctor set, nothing opens, and the progress is already hidden.
                    if (consultStatus.getDoctor() == null) {
                        Utilities.openConsultDoctorActivity(getBaseView(), "consultdoctor", consultingModel);
                    }
                }
            }
        }
    }

    /**
     * Errors log, hide progress and let scroll paging retry.
     */
    @Override
    public void onError(String crror) {
        // Errors from any action land here, so a failed consult request also clears loading.
        L.d(TAG, crror);
        loading = false;
        getBaseView().showHideProgress(false);
    }

    private void setAppointmentListData(List<Response> responseList) {

        // loading is false after every non-empty page, so in practice this guard only skips empty
        // lists; each call puts a new adapter over the given list in place of the old one.
        if (!loading && responseList != null && responseList.size() > 0) {
            appointmentSlotsAdaptor = new AppointmentSlotsAdaptor(getBaseView(), responseList, "appointment");
            getBaseView().bookedAppointmentList.setAdapter(appointmentSlotsAdaptor);
            appointmentSlotsAdaptor.setOnItemClickListener(new AppointmentSlotsAdaptor.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, String fromName) {
                    // Saves the row's ids in the model and its time and date under a_time and
                    // a_date before consulttask starts the status calls.
                    clickPosition = position;
                    bookedAppointmentModel.mdoctorId.set(responseList.get(position).getDoctorId());
                    bookedAppointmentModel.mpateintId.set(responseList.get(position).getPatientId());
                    bookedAppointmentModel.mconsultId.set(responseList.get(position).getConsultId());
                    SecurePreferencesManager.getInstance().putString("a_time", responseList.get(position).getTime());
                    SecurePreferencesManager.getInstance().putString("a_date", responseList.get(position).getDate());
                    consulttask();
                }
            });
        } else {
            L.i(getClass(), "Notification list data is empty.");
        }
    }

    public void consulttask() {
        BaseActivity.baseActivity = getBaseView();
        // A missing isconsulting value counts as true, so the first tap goes straight to the
        // consultstatus request.
        boolean is_consulting = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isconsulting", true);
        if(Constants.IS_CLINIC_APP){
          // In the clinic build, an scid equal to one skips both status calls and passes the tap
          // to clickFromButton with STR_CONSULT.
          if(Utilities.isScidEqualOne()){
            Utilities.clickFromButton(getBaseView(), Constants.STR_CONSULT);
          }else {
            if (!is_consulting) {
              getConsultingStatus();
            }else {
              getConsultStatus();
            }
          }
        }else {
          if (!is_consulting) {
            getConsultingStatus();
          }else {
            getConsultStatus();
          }
        }

    }

    private void getConsultingStatus() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            // scid is read from preferences again on each call, so a change made after the screen
            // opened is used here; an empty value falls back to "1".
            scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            L.e(TAG, "Scid : " + scid);
            if (scid == null || scid.equalsIgnoreCase("")) {
                scid = "1";
            }
            bookedAppointmentModel.getConsultingStatus(this, "consultingStatus", scid);
        } else {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same flow as getConsultingStatus but asks for consultstatus; without a connection it shows a
     * toast and leaves the progress as it was.
     */
    private void getConsultStatus() {
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            L.e(TAG, "Scid : " + scid);
            if (scid == null || scid.equalsIgnoreCase("")) {
                scid = "1";
            }
            bookedAppointmentModel.getConsultStatus(this, "consultstatus", scid);
        } else {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Subscribed in onCreatePresenter. Both handled events pass the last consultStatus, which
     * stays null until a consultstatus reply arrives, and clickFrom "Payment" to the screen they
     * open.
     */
    @Subscribe
    public void onEvent(String event) {
        L.d(getClass().getSimpleName(), event);
        Bundle bundle = new Bundle();
        bundle.putParcelable("consultStatus", consultStatus);

        if (!event.isEmpty() && event.equalsIgnoreCase("appointmentok")) {
            //Go to Category
            Intent intent = new Intent(getBaseView(), CategoriesActivityUpdate.class);
            intent.putExtra("clickFrom", "Payment");
            intent.putExtras(bundle);
            getBaseView().startActivity(intent);
        } else if (!event.isEmpty() && event.equalsIgnoreCase("appointmentcancel")) {
            Intent intent = new Intent(getBaseView(), ConsultActivity.class);
            intent.putExtra("clickFrom", "Payment");
            intent.putExtras(bundle);
            getBaseView().startActivity(intent);
        }
    }
}
