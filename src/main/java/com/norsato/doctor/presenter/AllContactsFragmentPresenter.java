/*
 * Backs a doctor's contact list screen: it fetches pages of patients through the fragment's model,
 * shows them in a RecyclerView, and reacts to search typing, filter menu choices, scrolling, row
 * buttons and a "Refresh" EventBus event. Every request passes this presenter as the ApiCallback
 * with a tag string, and onCallback routes the result by that tag, so a tag given to the model
 * must match a branch there. Paging state is shared across methods: page names the next page to
 * request, loading blocks repeat scroll requests, and isDataset, isDataFilter and isFilterSelected
 * decide whether a response replaces the list or is appended. A page-1 result is also kept in the
 * static DoctorActivity.patientModel, so a newly created presenter shows it before its own fresh
 * request returns.
 */
package com.norsato.doctor.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.diagnoseinfo.DiagnoseInfoModel;
import com.norsato.components.model.diagnoseinfo.Response;
import com.norsato.components.model.freeconsult.FreeConsultModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.ContactsDetailsActivity;
import com.norsato.doctor.DoctorActivity;
import com.norsato.doctor.OnItemClickInterface;
import com.norsato.doctor.OnItemClickInterfacesecond;
import com.norsato.doctor.adapter.AllContactsAdapter;
import com.norsato.doctor.fragment.AllContactsFragment;
import com.norsato.doctor.model.AllContactsFragmentModel;
import com.norsato.doctor.model.newlist.AllContactListModel;
import com.norsato.doctor.model.newlist.Patient;
import com.norsato.doctor.model.newlist.PatientProfile;
import com.norsato.doctor.model.newlist.PatientProfileModel;
import com.norsato.doctor.model.prioritylistmodel.ConsultDetails;
import com.norsato.doctor.model.prioritylistmodel.PatientListPriority;
import com.norsato.doctor.model.prioritylistmodel.Priority;
import com.norsato.doctor.model.prioritylistmodel.SkinProfile;
import com.norsato.features.consult.chat.model.ChatModel;
import com.norsato.features.medical.MedicalRecord;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllContactsFragmentPresenter extends BasePresenter<AllContactsFragmentPresenter, AllContactsFragment> implements ApiCallback {
    private AllContactsAdapter mAllContactsAdapter;
    /**
     * Rows shown by the adapter; setDataInRecyclerView replaces it with a copy of each fresh
     * response list, and positions reported by row clicks index into it.
     */
    private ArrayList<Patient> mPatientListPriority;
    /**
     * loading is true from a scroll-triggered request until setloaded; isDataset true sends the
     * next setData result down the replace path instead of the append path; isDataFilter lets a
     * filter-tag response advance page; isFilterSelected, once set, makes search and scroll use
     * the filter tag.
     */
    private boolean loading, isDataset, isDataFilter, isFilterSelected, isFirstLoader;
    @Model
    private AllContactsFragmentModel mAllContactsFragmentModel;
    /**
     * Last trimmed search text, sent with every listing request; empty means no search, and
     * showNoDataMessage quotes it when set.
     */
    private String searchKeyword = "";
    /**
     * Sent as the patientID argument of each listing request; the first-time load sets it to 4 and
     * onMenuSelect to the chosen menu value.
     */
    private int PatientID;
    /**
     * page starts at 1 and is the page number the next scroll request asks for; clickPosition is
     * the row of the last button click, read again when the startFreeConsultion response arrives.
     */
    private int page = Constants.INEGER_ONE, clickPosition;
    private boolean isEditing;
    private ChatModel mchatModel;
    private String firbaseDataBasePathNew;
    /**
     * Row of the last opened profile, re-bound in onResume; as an int field it is 0 before any row
     * is opened.
     */
    private int positionforsecond;
    /**
     * Main-thread handler and the pending runnable used to debounce search typing.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable workRunnable;
    private String filterString = null;
    /**
     * Row whose profile was requested; the patientProfile branch copies consult fields from it, so
     * it must be set before that request is sent.
     */
    private Patient selectedPatient = null;
    /**
     * Set to "Refresh" by onEvent so the next setData replaces the whole list, then reset to an
     * empty string.
     */
    private String clickFrom;
    /**
     * Consultation centre id passed to every model call that takes one.
     */
    private String scid;

    @Override
    public void onResume() {
        super.onResume();
        if (getBaseView() != null) {
            // Only the Taiwan build sets the toolbar title here.
            if (Constants.APP_COUNTRY == Constants.APP_COUNTRY_TAIWAN) {
                ((DoctorActivity) getBaseView().getActivity()).title.setText(R.string.str_contact_title);

            }
        }
        //To refresh data of user of each user profile page changes
        if (mAllContactsAdapter != null && positionforsecond >= 0) {
            // Re-binds the row the doctor last opened so changes made on its profile page show on
            // return.
            mAllContactsAdapter.notifyItemChanged(positionforsecond);
        }
    }

    @Override
    protected void onCreatePresenter(Bundle state) {
        super.onCreatePresenter(state);
        BaseActivity.baseActivity = (DoctorActivity) getBaseView().getActivity();
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first; this registration is what lets onEvent receive "Refresh".
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        //To get SCID od consulation centre from SharePreference.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // An empty value means no stored scid, so "1" is used instead.
        if (scid.equalsIgnoreCase(""))
            scid = "1";
        ((DoctorActivity) getBaseView().getActivity()).showToolBar();


        getBaseView().search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending search and schedules a new one 400 ms later, so
                // typing "abc" quickly sends one request after the last key rather than three.
                handler.removeCallbacks(workRunnable);
                workRunnable = () -> doSmth();
                handler.postDelayed(workRunnable, 400 /*delay*/);
            }
        });
        // Shows the cached first page at once; the fresh request below replaces it when it
        // returns.
        if (DoctorActivity.patientModel != null) {
            setData(DoctorActivity.patientModel);
        }
        getAllContactsListingFirstTime();
    }

    /**
     * Runs the debounced search: resets to page 1, compares the trimmed text with searchKeyword
     * case-insensitively and sends a request only when they differ or the box was cleared; with a
     * stored keyword "ann", typing "Ann " trims to "Ann", matches ignoring case, and sends
     * nothing.
     */
    private void doSmth() {
        try {
            // isDataset true makes the response replace the list; for empty text it is false, so
            // setData takes the page-1 path that clears the list before refilling it.
            isDataset = true;
            page = Constants.INEGER_ONE;
            loading = false;
            // Lets a filter-tag response advance page and mark the filter as selected.
            isDataFilter = true;

            String e = getBaseView().search.getText().toString().trim();

            if (e.isEmpty()) {
                isDataset = false;
            }

            if (!e.isEmpty() && searchKeyword.isEmpty()) {
                searchKeyword = e;
                hitApiServerforSearching();
            } else if (!e.isEmpty() && !searchKeyword.isEmpty() && !searchKeyword.equalsIgnoreCase(e)) {
                searchKeyword = e;
                hitApiServerforSearching();
            } else if (e.isEmpty()) {
                // Clearing the box reloads the list with no keyword.
                searchKeyword = "";
                hitApiServerforSearching();
            }
        } catch (Exception eo) {

            L.d(getClass().getSimpleName(), eo.getMessage());
            eo.printStackTrace();
        }


    }


    //Loads the first page of contacts when the network is available.
    private void getAllContactsListingFirstTime() {
        // With no NetworkManager or no connection, only a toast is shown and nothing is requested.
        if (NetworkManager.getInstance() != null && NetworkManager.getInstance().
                checkNetworkState(getBaseView().getActivity())) {
            // Resets the id to 4, dropping any id chosen through onMenuSelect, and requests page 1
            // with the current keyword under the "getAllContactList" tag.
            PatientID = Constants.INEGER_FOUR;
            page = 1;
            isDataset = false;
            getAllContactsListing("4", 1, true);
        } else {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }

    }

    //When to hit API in server for text change listener
    private void hitApiServerforSearching() {
        // Keeps the search inside the chosen filter by reusing the filter tag once a filter
        // response has set isFilterSelected.
        if (isFilterSelected) {
            getAllContactsListingWithFilter(String.valueOf(PatientID), page, false);
        } else {
            getAllContactsListing(String.valueOf(PatientID), page, false);
        }
    }


    //Hit api to get all contact listing.
    private void getAllContactsListing(String patientID, int page, boolean b) {
        // Both listing methods call the same model method with the current searchKeyword and
        // differ only in the tag, which selects how onCallback treats the result.
        mAllContactsFragmentModel.getAllContactList(AllContactsFragmentPresenter.this,
                "getAllContactList", patientID, page, searchKeyword);
    }

    //To Hit api to get all contact listing with filter.
    private void getAllContactsListingWithFilter(String patientID, int page, boolean b) {
        mAllContactsFragmentModel.getAllContactList(AllContactsFragmentPresenter.this,
                "getAllContactListWithFilter", patientID, page, searchKeyword);
    }


    //On results of api response.
    @Override
    public void onCallback(String from, Object object) {
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);

        // The tags are distinct, so of the two if-chains below at most one branch runs for a
        // response.
        if (from.equalsIgnoreCase("getAllContactList")) {
            setData(object);
        } else if (from.equalsIgnoreCase("patientProfile")) {
            // The profile response is joined with consult fields taken from the tapped row, since
            // those are copied from selectedPatient rather than read from the response.
            PatientProfileModel patientProfileModel = (PatientProfileModel) object;
            if (patientProfileModel.getSuccess().equalsIgnoreCase("true")) {
                Intent i = new Intent((DoctorActivity) getBaseView().getActivity(), ContactsDetailsActivity.class);
                PatientProfile mPatientProfile = patientProfileModel.getResponse();
                mPatientProfile.setCurrentConsultServiceType(selectedPatient.getCurrentConsultServiceType());
                mPatientProfile.setConsultId(selectedPatient.getConsultId());
                mPatientProfile.setConsultingDoctor(selectedPatient.getConsultingDoctor());
                mPatientProfile.setPriorityId(selectedPatient.getPriorityId());
                mPatientProfile.setCurrentConsultEndTime(selectedPatient.getConsultEndDate());

                // Builds the PatientListPriority that the medical record screen receives as
                // "patientdata".
                PatientListPriority mPatientListPriorityModelLocal = new PatientListPriority();
                mPatientListPriorityModelLocal.setUserId(mPatientProfile.getUserId());
                mPatientListPriorityModelLocal.setConsultingDoctor(mPatientProfile.getConsultingDoctor());
                mPatientListPriorityModelLocal.setUuid(mPatientProfile.getUuid());
                mPatientListPriorityModelLocal.setUserName(mPatientProfile.getUserName());
                mPatientListPriorityModelLocal.setGender(mPatientProfile.getGender());
                mPatientListPriorityModelLocal.setProfileImage(mPatientProfile.getProfileImage());
                SkinProfile mSkinProfile = new SkinProfile();
                mSkinProfile.setSkinType(mPatientProfile.getSkinType());
                mSkinProfile.setSkinSesitivityType(mPatientProfile.getSkinSesitivityType());
                mPatientListPriorityModelLocal.setSkinProfile(mSkinProfile);
                mPatientListPriorityModelLocal.setDateOfBirth(mPatientProfile.getDob());

                // Age comes from the profile as-is when there is no date of birth; otherwise
                // Utilities.getAge derives it from the date, falling back to the profile age when
                // that returns null or an empty string.
                if (mPatientProfile.getDob() == null) {
                    mPatientListPriorityModelLocal.setAge(mPatientProfile.getAge());
                    mPatientListPriorityModelLocal.setDob(mPatientProfile.getDob());
                } else {
                    mPatientListPriorityModelLocal.setDob(mPatientProfile.getDob());
                    String age = Utilities.getAge(mPatientProfile.getDob(), false);
                    if (age != null && !age.isEmpty())
                        mPatientListPriorityModelLocal.setAge(Integer.parseInt(age));
                    else
                        mPatientListPriorityModelLocal.setAge(mPatientProfile.getAge());
                }
                Log.d("AGE M", "dob-> " + mPatientProfile.getDob() + " age-> " + mPatientProfile.getAge());

                mPatientListPriorityModelLocal.setContactNumber(mPatientProfile.getPhoneNumber());
                mPatientListPriorityModelLocal.setPhoneNumber(mPatientProfile.getPhoneNumber());
                Priority mPriority = new Priority();
                mPriority.setPriorityId(mPatientProfile.getPriorityId());
                mPatientListPriorityModelLocal.setPriority(mPriority);
                mPatientListPriorityModelLocal.setLivingEnvironment(mPatientProfile.getLivingEnvironment());
                mPatientListPriorityModelLocal.setAllergicDetails(mPatientProfile.getAllergicDetails());
                mPatientListPriorityModelLocal.setResidentCity(mPatientProfile.getResidentCity());
                mPatientListPriorityModelLocal.setChatActive(mPatientProfile.getChatActive());
                ConsultDetails consultDetails = new ConsultDetails();
                consultDetails.setCurrentConsultEndTime(mPatientProfile.getCurrentConsultEndTime());
                consultDetails.setCurrentConsultServiceType(mPatientProfile.getCurrentConsultServiceType());
                mPatientListPriorityModelLocal.setConsultDetails(consultDetails);
                mPatientListPriorityModelLocal.setDoctorUUID( mPatientProfile.getDoctorUUID());
                mPatientListPriorityModelLocal.setDeviceType(mPatientProfile.getDeviceType());
                mPatientListPriorityModelLocal.setConsultId(String.valueOf(mPatientProfile.getConsultId()));

                i.putExtra("object", mPatientListPriorityModelLocal);
                // Wraps the profile's diagnose info and category in a DiagnoseInfoModel marked
                // success "true" with code "200" and stores it as a Gson JSON string extra.
                DiagnoseInfoModel diagnoseInfoModel = new DiagnoseInfoModel();
                Response mResponse = new Response();
                mResponse.setDiagnoseInfo(mPatientProfile.getDiagnoseInfo());
                mResponse.setCategory(mPatientProfile.getCategory());
                diagnoseInfoModel.setResponse(mResponse);
                diagnoseInfoModel.setSuccess("true");
                diagnoseInfoModel.setResponseCode("200");
                i.putExtra("DiagnoseInfo", new Gson().toJson(diagnoseInfoModel));


                Intent intent = new Intent(getBaseView().getContext(), MedicalRecord.class);

                // The extra is false only when a non-empty stored role differs, ignoring case,
                // from Constants.DERMATOLOGIST; a missing or empty value gives true.
                String role = SecurePreferencesManager.getInstance().getSecurePreferences().getString(Constants.DERMATOLOGIST, "");
                if (!role.isEmpty()&&!role.equalsIgnoreCase(Constants.DERMATOLOGIST))
                    intent.putExtra(Constants.DERMATOLOGIST, false);
                else
                    intent.putExtra(Constants.DERMATOLOGIST, true);

                intent.putExtra("patientdata", mPatientListPriorityModelLocal);
                getBaseView().startActivity(intent);
            } else {
                Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_no_data), Toast.LENGTH_SHORT).show();
            }
        }

        // For a search or menu filter (isDataFilter), page moves past the page just fetched and
        // later requests keep the filter tag; isDataset true then makes setData replace the list.
        if (from.equalsIgnoreCase("getAllContactListWithFilter")) {
            if (isDataFilter) {
                isDataset = true;
                page++;
                isFilterSelected = true;
            }
            setData(object);
        } else if (from.equalsIgnoreCase("startFreeConsultion")) {
            FreeConsultModel patientListPriorityModel = (FreeConsultModel) object;
            if (patientListPriorityModel != null && patientListPriorityModel.getSuccess().equalsIgnoreCase("true")) {

                // clickPosition comes from the row click listener, so the list must still hold
                // that row when the response arrives.
                Patient clickedPatient = mPatientListPriority.get(clickPosition);
                // Success marks the row with priority 2 and the returned end date, then redraws
                // the list.
                clickedPatient.setPriorityId(Constants.INEGER_TWO);
                clickedPatient.setConsultEndDate(patientListPriorityModel.getResponse().getEdate());
                mAllContactsAdapter.notifyDataSetChanged();
                ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);

                // Sender is this user's stored USER_UUID and receiver the row's uuid; both form
                // the chat path built by intializeFireBase, which must run before
                // setMessageeFirebase.
                String senderID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_UUID", "");
                String receiverID = mPatientListPriority.get(clickPosition).getUuid();
                intializeFireBase(senderID, receiverID);

                mchatModel = new ChatModel();
                mchatModel.setMessage_type(getBaseView().getResources().getString(R.string.str_text));
                mchatModel.setSender_id(senderID);
                mchatModel.setReceiver_id(receiverID);
                mchatModel.setText(getBaseView().getString(R.string.str_thanks_message_after_service));
                // Message time is stored as epoch milliseconds in string form.
                long tsLong = System.currentTimeMillis();
                mchatModel.setTime(String.valueOf(tsLong));

                setMessageeFirebase();
            } else {
                // Failure marks the row with priority 3 and shows the response's description, or a
                // default string when the description is null.
                mPatientListPriority.get(clickPosition).setPriorityId(Constants.INEGER_THREE);
                mAllContactsAdapter.notifyDataSetChanged();
                ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
                if (patientListPriorityModel.getResponse().getDescription() != null) {
                    Toast.makeText(getBaseView().getActivity(), patientListPriorityModel.getResponse().getDescription(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getBaseView().getActivity(), R.string.str_consultaion_not_avilable, Toast.LENGTH_LONG).show();
                }
            }
        } else if (from.equalsIgnoreCase("setPriority")) {
            ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
            // Priority updates and chat removals only log here; the list is not changed.
            Log.d("PrioritySet", "Success");
        } else if (from.equalsIgnoreCase("deletePateintFromChatList")) {
            ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
            Log.d("deletePateintChatList", "Success");
        }
    }

    //To set message on firebase.
    private void setMessageeFirebase() {
        // push().getKey() makes a new time-ordered unique child key, so each message is added
        // beside earlier ones instead of overwriting them.
        DatabaseReference mroot = FirebaseDatabase.getInstance().getReference(firbaseDataBasePathNew);
        String key = mroot.push().getKey();
        mroot.child(key).setValue(mchatModel);
    }

    //To initialize firebase in android app.
    private void intializeFireBase(String senderID, String receiverID) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Chat messages live under newchat/senderID/receiverID.
        firbaseDataBasePathNew = "newchat/" + senderID + "/" + receiverID;
        L.e(getClass() + "FireBasePath", firbaseDataBasePathNew);
        Log.d("Firebase Path", firbaseDataBasePathNew);
        DatabaseReference reference = database.getReference(firbaseDataBasePathNew);
    }


    /**
     * Ends a scroll-triggered load so the scroll listener may ask for the next page.
     */
    private void setloaded() {
        loading = false;
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
    }

    /**
     * Builds a new adapter over the current list each time the list is replaced, so the click
     * listeners and scroll listener are attached again for it.
     */
    private void setUpRecyclerView() {
        try {
            mAllContactsAdapter = new
                    AllContactsAdapter(((DoctorActivity) getBaseView().getActivity()), mPatientListPriority);
            RecyclerView.LayoutManager mLayout = new
                    LinearLayoutManager(getBaseView().getContext());
            getBaseView().recyclerview.setLayoutManager(mLayout);
            getBaseView().recyclerview.setItemAnimator(new DefaultItemAnimator());
            getBaseView().recyclerview.setAdapter(mAllContactsAdapter);
            getBaseView().recyclerview.setItemAnimator(new DefaultItemAnimator());

            getBaseView().recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (recyclerView.getLayoutManager().getItemCount() == 0) {
                        //list is empty, no call to webservice
                    } else {
                        // A request fires when the last visible position is beyond the third-last
                        // item: with 20 items, at position 18 or 19; page 1 means the first page
                        // is not yet set up, so no request is sent then.
                        if (!loading && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() > recyclerView.getLayoutManager().getItemCount() - 3) {
                            if (page != 1) {
                                if (isFilterSelected) {
                                    getAllContactsListingWithFilter(String.valueOf(PatientID), page, true);
                                } else {
                                    getAllContactsListing(String.valueOf(PatientID), page, true);
                                }
                                // loading blocks more requests until setloaded, and isDataset
                                // false routes the response to the append path in setData.
                                loading = true;
                                isDataset = false;
                            }
                        }
                    }
                }

            });
            ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);

            //Once the event added set on click listner of the list.
            mAllContactsAdapter.setOnItemClickInterface(new OnItemClickInterface() {
                @Override
                public void onItemClick(String selectedProirity, String patientID, String chatID, String whichImageButtonClicked, int pos) {
                    // Saved so the startFreeConsultion response knows which row to update.
                    clickPosition = pos;
                    ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
                    // A "Delete" click also asks to disconnect the patient from the chat using the
                    // stored USER_ID; the priority request below still runs.
                    if (whichImageButtonClicked != null && whichImageButtonClicked.equalsIgnoreCase("Delete")) {
                        String doctorId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
                        mAllContactsFragmentModel.hitApidisconnectUserFromChat(patientID, doctorId, chatID, AllContactsFragmentPresenter.this,
                                "deletePateintFromChatList", scid);
                    }

                    // Priority "2" starts a free consultation with the row's consulting doctor and
                    // consult id; any other value only updates the priority.
                    if (selectedProirity.equals("2")) {
                        mAllContactsFragmentModel.updatestartFreeConsultion(selectedProirity, patientID,
                                AllContactsFragmentPresenter.this,
                                "startFreeConsultion", scid, mPatientListPriority.get(clickPosition).getConsultingDoctor(), mPatientListPriority.get(clickPosition).getConsultId().toString());
                    } else {
                        mAllContactsFragmentModel.hitApiToUpdatePriority(selectedProirity,
                                patientID, AllContactsFragmentPresenter.this, "setPriority", scid);
                    }
                }
            });

            // Tapping a row body requests its profile; the "patientProfile" branch of onCallback
            // then opens the medical record screen.
            mAllContactsAdapter.setOnItemClickInterfacesecond(new OnItemClickInterfacesecond() {
                @Override
                public void onItemClicksecond(View v, Patient p, int pos, String c) {
                    Log.d("OnClick", "OnClick");
                    selectedPatient = p;
                    positionforsecond = pos;
                    ((DoctorActivity) getBaseView().getActivity()).showHideProgress(true);
                    mAllContactsFragmentModel.patientProfile(AllContactsFragmentPresenter.this, "patientProfile", scid, p.getUserId(), p.getConsultingDoctor());

                }
            });
            // After a fresh first page (isDataset false) page goes from 1 to 2, so the first
            // scroll asks for page 2; after a filter response page is already 2 with isDataset
            // true and stays 2.
            if (!isDataset || page == Constants.INEGER_ONE)
                page++;
            isDataset = true;
            // Cleared so later filter responses from scrolling do not advance page in onCallback;
            // setData advances it when appending instead.
            isDataFilter = false;
            getBaseView().no_data_view.setVisibility(View.GONE);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void setData(Object object) {
        // Only page-1 results are cached for the next presenter.
        if (page == 1)
            DoctorActivity.patientModel = object;
        // Objects of any other type are ignored.
        if (object instanceof AllContactListModel) {
            AllContactListModel mAllcontactListModel = (AllContactListModel) object;
            if (mAllcontactListModel.getSuccess().equalsIgnoreCase("true")) {

                // A refresh always replaces the whole list, whatever the paging flags say.
                if (clickFrom != null && clickFrom.equalsIgnoreCase("Refresh")) {

                    setDataInRecyclerView(mAllcontactListModel);
                    clickFrom = "";
                } else if (getBaseView().recyclerview != null &&
                        mAllContactsAdapter != null && !isDataset) {
                    // Appending needs a page beyond 1 and a non-empty list; page 1 clears and
                    // refills, and a later page with an empty list changes nothing.
                    if (page == 1 || mPatientListPriority.size() > Constants.INEGER_ZERO) {
                        if (page == 1) {
                            mPatientListPriority.clear();
                            if (mAllContactsAdapter != null) {
                                mAllContactsAdapter.notifyDataSetChanged();
                            }
                            setDataInRecyclerView(mAllcontactListModel);
                        } else {
                            // Worked case: with page 2 and loading set by scrolling, the new
                            // patients are added, page becomes 3 and loading is cleared.
                            mAllContactsAdapter.addItem(mAllcontactListModel.getPatients());
                            page++;
                            setloaded();
                            isFirstLoader = true;
                            getBaseView().no_data_view.setVisibility(View.GONE);
                            ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
                        }
                    }
                } else {
                    // Reached when isDataset is true or the view or adapter does not exist yet, so
                    // the list is replaced.
                    setDataInRecyclerView(mAllcontactListModel);
                }
            } else {
                // An unsuccessful response leaves the list as it is; loading is not cleared here,
                // so the scroll listener sends no more page requests until a search, filter or
                // refresh resets it.
                isFirstLoader = true;
                getBaseView().no_data_view.setVisibility(View.GONE);
                ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
                Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_more_records), Toast.LENGTH_SHORT).show();

            }
        }
    }


    /**
     * Replaces the list: the old rows are cleared and announced to the old adapter, then a new
     * adapter is built over a copy of the response's patients.
     */
    private void setDataInRecyclerView(AllContactListModel mAllcontactListModel) {

        if (mPatientListPriority != null && mPatientListPriority.size() > Constants.INEGER_ZERO) {
            mPatientListPriority.clear();
            if (mAllContactsAdapter != null) {
                mAllContactsAdapter.notifyDataSetChanged();
            }
        }


        if (mAllcontactListModel != null) {
            // clone gives a shallow copy of the list, so adding or removing rows later does not
            // change the response's own list; the cast needs getPatients to return an ArrayList.
            mPatientListPriority = (ArrayList<Patient>) ((ArrayList<Patient>) mAllcontactListModel.getPatients()).clone();

            if (mPatientListPriority.isEmpty())
                showNoDataMessage();
            else
                setUpRecyclerView();
        } else {
            showNoDataMessage();
        }
    }

    /**
     * Receives every String posted on the default EventBus; only "Refresh", in any case, reloads,
     * and other strings are logged.
     */
    @Subscribe
    public void onEvent(String from) {
        if (from != null && from.equalsIgnoreCase("Refresh")) {
            // clickFrom makes the reply replace the whole list, and page and loading restart for
            // paging.
            clickFrom = from;
            page = 1;
            loading = false;

            if (getBaseView() != null && getBaseView().getActivity() != null) {
                Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.reloading_contacts), Toast.LENGTH_SHORT).show();
            }
            getAllContactsListingFirstTime();
        } else {
            L.d(getClass().getSimpleName(), "From-----" + from);
        }
    }

    /**
     * Any failed request shows the no-data view with the matching message.
     */
    @Override
    public void onError(String error) {
        L.e(getClass(), error);
        showNoDataMessage();
    }


    private void showNoDataMessage() {
        getBaseView().no_data_view.setVisibility(View.VISIBLE);
        ((DoctorActivity) getBaseView().getActivity()).showHideProgress(false);
        // While a search is active the message names the keyword, otherwise the plain no-data text
        // is shown.
        if (searchKeyword != null && !searchKeyword.isEmpty()) {
            getBaseView().no_data_view.setText(getBaseView().getResources().getString(R.string.str_no_search_record_found_first) + " " + searchKeyword);
        } else {
            getBaseView().no_data_view.setText(getBaseView().getResources().getString(R.string.str_no_data));
        }
    }

    /**
     * Applies a filter menu choice: patientId must parse as an integer, page restarts at 1, and
     * isDataFilter lets the response advance page and set isFilterSelected so searches and
     * scrolling keep this filter.
     */
    public void onMenuSelect(String patientId) {
        if (NetworkManager.getInstance() != null && NetworkManager.getInstance()
                .checkNetworkState(getBaseView().getActivity())) {
            isDataFilter = true;
            page = Constants.INEGER_ONE;
            loading = false;
            PatientID = Integer.parseInt(patientId);
            getAllContactsListingWithFilter(patientId, page, true);
        } else {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
