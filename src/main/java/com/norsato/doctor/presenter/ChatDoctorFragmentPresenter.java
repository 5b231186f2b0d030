/*
 * Drives the chat list through shared paging state. loadFirstPage resets page and isLastPage.
 * loadPage sends one request tagged with its page number and remembers that tag. onCallback passes
 * only the reply whose tag matches to setData, which fills or extends mPatientList and advances
 * page. The scroll listener calls loadPage again until a reply comes back empty, and the loading
 * flag keeps a second request from starting while one is in flight. Swipe actions use
 * clickPosition to find their row when the reply returns, and EventBus events from the chat screen
 * update rows in place or start again from page 1.
 */
package com.norsato.doctor.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.consult.consultdoctor.UpdatechatResponse;
import com.norsato.components.model.freeconsult.FreeConsultModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.DoctorActivity;
import com.norsato.doctor.adapter.ChatDoctorAdapter;
import com.norsato.doctor.fragment.ChatDoctorFragment;
import com.norsato.doctor.model.ChatDoctorFragmentModel;
import com.norsato.doctor.model.Position;
import com.norsato.doctor.model.UpdateChatList;
import com.norsato.doctor.model.newlist.AllContactListModel;
import com.norsato.doctor.model.newlist.Patient;
import com.norsato.features.consult.chat.ChatActivity;
import com.norsato.features.consult.chat.model.ChatModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter of the doctor's Chats tab: pages through the patients the doctor chats with (all, or
 * one priority chosen in the toolbar menu), searches after 400 ms without typing, sets a row's
 * priority by swipe, and opens the chat of a tapped row. Events from the chat screen mark rows
 * read or reload the list.
 */
public class ChatDoctorFragmentPresenter extends BasePresenter<ChatDoctorFragmentPresenter, ChatDoctorFragment> implements ApiCallback {
    @Model
    private ChatDoctorFragmentModel mChatDoctorFragmentModel;
    private ChatDoctorAdapter mChatDoctorAdapter;
    /**
     * This is the same list handed to the adapter; setData and the event handlers change it in
     * place and then notify the adapter.
     */
    private final ArrayList<Patient> mPatientList = new ArrayList<>();
    /**
     * Sent with every request; it falls back to "1" when the preference is empty.
     */
    private String scid;
    // null lists every chat; "1".."4" after a filter was picked in the toolbar menu.
    private String priorityId;
    private String searchKeyword = "";
    // Tag of the newest list request; replies with any other tag are dropped.
    private String pendingTag;
    /**
     * page is the next page to request. clickPosition is the row of the last swipe action and is
     * read again when the free-consultation reply arrives.
     */
    private int page = 1, clickPosition;
    /**
     * loading blocks scroll-triggered requests while one is pending; isLastPage stops paging once
     * a reply brings no rows.
     */
    private boolean loading, isLastPage;
    /**
     * Posting on the main looper lets the delayed search touch the views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable workRunnable;

    @Override
    protected void onCreatePresenter(Bundle state) {
        super.onCreatePresenter(state);
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase(""))
            scid = "1";
        ((DoctorActivity) getBaseView().getActivity()).showToolBar();
        getBaseView().search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke cancels the pending search and schedules a new one. If "a" and
                // then "b" are typed 100 ms apart, only the run 400 ms after "b" happens, and it
                // reads "ab".
                handler.removeCallbacks(workRunnable);
                workRunnable = () -> {
                    // The text is read when the search runs, not when it was scheduled. It is
                    // trimmed and compared ignoring case, so adding trailing spaces or changing
                    // only the case does not reload.
                    String text = getBaseView().search.getText().toString().trim();
                    if (!text.equalsIgnoreCase(searchKeyword)) {
                        searchKeyword = text;
                        // A new keyword restarts from page 1, so rows from the old search are
                        // replaced.
                        loadFirstPage();
                    }
                };
                handler.postDelayed(workRunnable, 400);
            }
        });
        setUpRecyclerView();
        // The list prefetched by DoctorPresenter shows at once; the request below replaces it.
        if (DoctorActivity.chatModel != null)
            setData(DoctorActivity.chatModel, 1);
        loadFirstPage();
    }

    private void loadFirstPage() {
        page = 1;
        isLastPage = false;
        loadPage();
    }

    private void loadPage() {
        // With no network the request is skipped and loading is left unchanged, so a later scroll
        // can try again.
        if (NetworkManager.getInstance() == null || !NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            return;
        }
        // loading stays true until setData or onError clears it.
        loading = true;
        if (priorityId == null) {
            // The page number is built into the tag, for example "parentlist3", and onCallback
            // gets it back by stripping the non-digits. Both tags start with "parentlist", so one
            // branch in onCallback handles both kinds of list.
            pendingTag = "parentlist" + page;
            mChatDoctorFragmentModel.hitApiToGetAllPatientList(this, pendingTag, scid, page, searchKeyword);
        } else {
            pendingTag = "parentlistwithpriority" + page;
            mChatDoctorFragmentModel.hitApiToGetAllPatientAccordingtoPriority(this, pendingTag, priorityId, scid, page, searchKeyword);
        }
    }

    private void setUpRecyclerView() {
        mChatDoctorAdapter = new ChatDoctorAdapter(getBaseView().getActivity(), mPatientList);
        getBaseView().recyclerview.setLayoutManager(new LinearLayoutManager(getBaseView().getContext()));
        getBaseView().recyclerview.setAdapter(mChatDoctorAdapter);
        getBaseView().recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 rows, a last visible position of 18 or 19 is above 17 and loads
                // the next page, while 17 does not.
                int count = recyclerView.getLayoutManager().getItemCount();
                // The next page is asked for when one of the last two rows is visible.
                if (count > 0 && !loading && !isLastPage
                        && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() > count - 3) {
                    loadPage();
                }
            }
        });
        // Progress shows before each swipe request, and onCallback hides it whatever the reply is.
        mChatDoctorAdapter.setOnItemClickInterface((selectedPriority, patientId, consultId, action, pos) -> {
            clickPosition = pos;
            ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
            if (action != null && action.equalsIgnoreCase("Delete")) {
                // The disconnect request sends the doctor id saved under USER_ID together with the
                // row's patient and consult ids.
                String doctorId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
                mChatDoctorFragmentModel.hitApidisconnectUserFromChat(patientId, doctorId, consultId, this, "deletePateintFromChatList", scid);
            } else if (selectedPriority.equals("2")) {
                // Orange starts a free consultation with the row's consulting doctor.
                mChatDoctorFragmentModel.updatestartFreeConsultion(consultId, patientId, this, "startFreeConsultion",
                        scid, mPatientList.get(pos).getConsultingDoctor());
            } else {
                // Every other priority goes to the priority update request. Its reply only reaches
                // the logging branch of onCallback, so the row is not changed locally.
                mChatDoctorFragmentModel.hitApiToUpdatePriority(selectedPriority, patientId, this, "setPriority", scid);
            }
        });
        mChatDoctorAdapter.setOnItemClickInterfacesecond((view, patient, pos, fromWhere) -> openChat(patient, pos));
    }

    /**
     * Opens the doctor side of the patient's chat. The row position travels along so the chat
     * screen's events can find the row again.
     */
    private void openChat(Patient patient, int position) {
        // The chat ids and patient name are saved in secure preferences as well as passed as
        // extras. USER_UUID is set to the row's doctor UUID.
        SecurePreferencesManager.getInstance().putString("USER_UUID", patient.getDoctorUUID());
        SecurePreferencesManager.getInstance().putString("PATEINT_UUID", patient.getUuid());
        SecurePreferencesManager.getInstance().putString("patient_name", patient.getName());
        SecurePreferencesManager.getInstance().putString("CONSULT_ID", String.valueOf(patient.getConsultId()));
        Intent intent = new Intent(getBaseView().getActivity(), ChatActivity.class);
        intent.putExtra("from", "doctor");
        intent.putExtra("clickFrom", "chatList");
        intent.putExtra("userName", patient.getName());
        intent.putExtra("userId", String.valueOf(patient.getUserId()));
        intent.putExtra("uuid", patient.getUuid());
        // The position is sent as text; the chat screen's Position and UpdatechatResponse events
        // carry it back, and rowAt parses it.
        intent.putExtra("position", String.valueOf(position));
        intent.putExtra("consultId", patient.getConsultId());
        intent.putExtra("doctorId", patient.getConsultingDoctor());
        // A missing service type is sent as an empty string rather than null.
        intent.putExtra("serviceType", patient.getCurrentConsultServiceType() != null ? patient.getCurrentConsultServiceType() : "");
        // The end time is only added when the row has one.
        if (patient.getConsultEndDate() != null)
            intent.putExtra("endTime", patient.getConsultEndDate());
        getBaseView().startActivity(intent);
    }

    @Override
    public void onCallback(String from, Object object) {
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
        if (from.startsWith("parentlist")) {
            // A reply whose tag is not the latest one is ignored. For example, if "parentlist2"
            // arrives after a new search has sent "parentlist1", it is dropped. The matching tag's
            // digits give the page that setData receives.
            if (from.equals(pendingTag))
                setData(object, Integer.parseInt(from.replaceAll("\\D", "")));
        } else if (from.equalsIgnoreCase("startFreeConsultion")) {
            FreeConsultModel freeConsultModel = (FreeConsultModel) object;
            // The row is taken at clickPosition, which the swipe callback set before sending the
            // request.
            Patient patient = mPatientList.get(clickPosition);
            if (freeConsultModel != null && "true".equalsIgnoreCase(freeConsultModel.getSuccess())) {
                // On success the row becomes priority 2 and takes the new end date, and the
                // thank-you message is written. On failure it is set to 3, and the server's
                // description is shown if there is one, otherwise a default message.
                patient.setPriorityId(2);
                patient.setConsultEndDate(freeConsultModel.getResponse().getEdate());
                mChatDoctorAdapter.notifyItemChanged(clickPosition);
                sendThanksMessage(patient.getUuid());
            } else {
                patient.setPriorityId(3);
                mChatDoctorAdapter.notifyItemChanged(clickPosition);
                if (freeConsultModel != null && freeConsultModel.getResponse() != null && freeConsultModel.getResponse().getDescription() != null) {
                    Toast.makeText(getBaseView().getActivity(), freeConsultModel.getResponse().getDescription(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getBaseView().getActivity(), R.string.str_consultaion_not_avilable, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Replies to the priority and delete requests end here: they are only logged.
            L.d(getClass().getSimpleName(), from + ": " + object);
        }
    }

    /**
     * Writes the thank-you message of a started free consultation into the pair's Firebase chat.
     */
    private void sendThanksMessage(String receiverID) {
        // The sender is whatever USER_UUID holds; openChat writes the row's doctor UUID there.
        String senderID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", "");
        ChatModel chatModel = new ChatModel();
        chatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
        chatModel.setSender_id(senderID);
        chatModel.setReceiver_id(receiverID);
        chatModel.setText(getBaseView().getString(R.string.str_thanks_message_after_service));
        chatModel.setTime(String.valueOf(System.currentTimeMillis()));
        // Messages go under newchat/sender/receiver, and push() adds a child with a new generated
        // key, so each message is a new entry and never overwrites an older one.
        FirebaseDatabase.getInstance().getReference("newchat/" + senderID + "/" + receiverID).push().setValue(chatModel);
    }

    /**
     * Page 1 replaces the rows (and, unfiltered, is kept as DoctorActivity.chatModel); later pages
     * are appended. A reply that is not a success ends the paging.
     */
    private void setData(Object object, int replyPage) {
        // loading is cleared before the type check, so a reply of an unexpected type does not
        // block paging.
        loading = false;
        if (!(object instanceof AllContactListModel))
            return;
        AllContactListModel model = (AllContactListModel) object;
        // Page 1 clears the rows, replacing the prefetched list or the rows of the previous filter
        // or search.
        if (replyPage == 1) {
            mPatientList.clear();
            // Only the unfiltered first page with no search is kept as DoctorActivity.chatModel,
            // so the next opening of the tab starts from the full list.
            if (priorityId == null && searchKeyword.isEmpty())
                DoctorActivity.chatModel = object;
        }
        // A successful page with rows moves page to the next one; for example, a reply for page 2
        // sets page to 3.
        if ("true".equalsIgnoreCase(model.getSuccess()) && model.getPatients() != null && !model.getPatients().isEmpty()) {
            mPatientList.addAll(model.getPatients());
            page = replyPage + 1;
        } else {
            // An empty or failed reply ends paging, and on page 1 it leaves the list empty, so the
            // no-data message appears.
            isLastPage = true;
        }
        mChatDoctorAdapter.notifyDataSetChanged();
        if (mPatientList.isEmpty())
            showNoDataMessage();
        else
            getBaseView().noDataView.setVisibility(View.GONE);
    }

    private void showNoDataMessage() {
        getBaseView().noDataView.setVisibility(View.VISIBLE);
        // During a search the message includes the keyword.
        if (!searchKeyword.isEmpty()) {
            getBaseView().noDataView.setText(getBaseView().getString(R.string.str_no_search_record_found_first) + " " + searchKeyword);
        } else {
            getBaseView().noDataView.setText(getBaseView().getString(R.string.str_no_data));
        }
    }

    /**
     * Turns the position text from an event into a row. It returns null for text that is not a
     * number or for an index outside the list, for example "5" after a reload left 3 rows.
     */
    private Patient rowAt(String position) {
        try {
            int pos = Integer.parseInt(position);
            return pos >= 0 && pos < mPatientList.size() ? mPatientList.get(pos) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Subscribe
    public void onEvent(String event) {
        // Only the text "Refresh" reloads the list; any other string event is ignored.
        if (event != null && event.equalsIgnoreCase("Refresh")) {
            loadFirstPage();
        }
    }

    /**
     * The chat of this row was read up to its last message.
     */
    @Subscribe
    public void onEvent(Position event) {
        Patient patient = rowAt(event.getPosition());
        if (patient != null) {
            // Copying the last message time into the chat time marks the row as read up to that
            // message.
            patient.setChtime(patient.getLasttime());
            mChatDoctorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The server stored a new read time for this row's chat.
     */
    @Subscribe
    public void onEvent(UpdatechatResponse event) {
        Patient patient = rowAt(event.getPos());
        if (patient != null) {
            patient.setChtime(event.getTime());
            mChatDoctorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A consult was closed from the chat: its row changes, so the list is loaded again.
     */
    @Subscribe
    public void onEvent(UpdateChatList event) {
        loadFirstPage();
    }

    @Override
    public void onError(String error) {
        // Clearing loading lets a later scroll retry. The rows already loaded stay, and the
        // no-data message only appears when the list is empty.
        L.e(getClass(), error);
        loading = false;
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
        if (mPatientList.isEmpty())
            showNoDataMessage();
    }

    /**
     * The chosen tag becomes priorityId and the list reloads from page 1; the current search
     * keyword is kept.
     */
    public void onMenuSelect(String tag) {
        priorityId = tag;
        loadFirstPage();
    }
}
