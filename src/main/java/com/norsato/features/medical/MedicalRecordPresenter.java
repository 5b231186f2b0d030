/*
 * Drives a medical record screen that shows a header for one person and a paged list of consults,
 * fetched through MedicalRecordModel. At start the intent extras pick one of two modes. In
 * "consultdoctor" mode a patient views a doctor. Otherwise a doctor views a patient, given either
 * as a PatientListPriority or as a ChatUsers object. Every request is keyed by a callback id
 * string, and its result comes back through onCallback or onError. EventBus events and the result
 * of MemoActivity (request 997) patch single rows in consultsList or trigger a reload from page 1.
 * Paging is coordinated by the page, loading and nextPagePending fields.
 */
package com.norsato.features.medical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.categoryupdate.CategoryUpdateModel;
import com.norsato.components.model.consult.DoctorListModel;
import com.norsato.components.model.diagnoseinfo.DiagnoseInfoModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.ContactsDetailsActivity;
import com.norsato.doctor.model.chatusermodel.ChatUsers;
import com.norsato.doctor.model.prioritylistmodel.PatientListPriority;
import com.norsato.features.consult.consultdetail.pojo.StartConsultPojo;
import com.norsato.features.medical.adapter.MedicalAdapter;
import com.norsato.features.medical.data.Consult;
import com.norsato.features.medical.data.Medical;
import com.norsato.features.medical.data.MemoImage;
import com.norsato.features.medical.medicalpdf.MedicalPdfPresenter;
import com.norsato.features.memo.MemoActivity;
import com.norsato.features.picture.PicturePresenter;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Bound to the MedicalRecord view through BasePresenter. It implements ApiCallback so the model
 * can report each request back with the same callback id string it was given.
 */
public class MedicalRecordPresenter extends BasePresenter<MedicalRecordPresenter, MedicalRecord>
        implements ApiCallback {

    /**
     * Static, so its value is shared by all instances and outlives this screen. This class only
     * ever sets it to true, right before opening a memo from a list row.
     */
    public static boolean showIcon = false;
    private final String TAG = getClass().getSimpleName();
    @Model
    MedicalRecordModel medicalRecordModel;
    private LinearLayoutManager mLayoutManager;
    /**
     * userID is the other party: the doctor id in consultdoctor mode, otherwise the patient id.
     * consultDocId is only set in patient-viewing mode. scid is sent with every request.
     */
    String userID = "", consultDocId, scid;
    private Bundle bundle;
    /**
     * loading blocks scroll-triggered fetches while set. nextPagePending marks the request in
     * flight as a scroll page request, so failure paths know to clear loading. isFirstLoader turns
     * true after the first successful list response.
     */
    private boolean loading, isEmptyLoading, isFirstLoader, nextPagePending;
    private AlertDialog alert_dialog = null;
    private ChatUsers chatUsers;
    private Medical medicalRecordModelList = null;
    private ArrayList<Consult> consultsList = new ArrayList<>();
    private MedicalAdapter medicalAdapter;
    /**
     * page is the next page number to request and starts at 1. clickPosition is the row index of
     * the last row click; the category dialog result and MemoImage events both write to that row.
     */
    private int page = 1, clickPosition;
    private Boolean dermatologist = false;

    PatientListPriority mPatientListPriority;
    private DoctorListModel doctorListModel;
    String clickFrom;

    /**
     * State captured for the category edit dialog: the clicked consult, its id sent to the server,
     * and the title written into the row when the update succeeds.
     */
    private Consult consultModel;
    private String strTiltle;
    private String consultId;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bundle = getBaseView().getIntent().getExtras();
        doctorListModel = (DoctorListModel) bundle.getSerializable("docDetail");
        clickFrom = getBaseView().getIntent().getStringExtra("clickFrom");
        // The underline marks the phone line as tappable; its click listener below opens the
        // dialer.
        getBaseView().user_working.setPaintFlags(getBaseView().user_working.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        L.d(TAG, "Click From: " + clickFrom);
        // The default is true, so a missing extra counts as dermatologist.
        if (getBaseView().getIntent().getBooleanExtra(Constants.DERMATOLOGIST, true)) {
            dermatologist = true;
        } else {
            dermatologist = false;
        }

        // A null or empty stored scid falls back to "1".
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid == null || scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        String roleId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ROLE_ID", "");
        // Any role id other than "4" shows the memo button. Tapping it starts a doctor memo, and
        // the startDoctorMemo callback then reloads the list.
        if (!roleId.equalsIgnoreCase("4")) {
            getBaseView().txtOpenMemo.setVisibility(View.VISIBLE);
            getBaseView().txtOpenMemo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View currentClick) {
                    // Guards against a double tap firing two memo-start requests.
                    Util.preventTwoClick(currentClick);
                    String scid = MedicalRecordPresenter.this.scid;
                    HashMap<String, Object> memo = new HashMap<>();
                    memo.put("doctorId", consultDocId);
                    memo.put("patientId", userID);
                    memo.put("apptId", -1);
                    memo.put("tZ", TimeZone.getDefault().getID());
                    getBaseView().showHideProgress(true);
                    medicalRecordModel.startDoctorMemo("startDoctorMemo", MedicalRecordPresenter.this,
                            scid, memo);
                }
            });
        }

        // In this branch the viewed person is a doctor, so userID takes the doctor id and
        // consultDocId stays null.
        if (clickFrom != null && !clickFrom.isEmpty() && clickFrom.equalsIgnoreCase("consultdoctor")) {
            setConsultDoctorData(doctorListModel);
            userID = doctorListModel.getDoctorId() + "";
        } else {
            // The patient comes from the "patientdata" extra when present, otherwise from the chat
            // extra. The doctor id falls back to the previous consulting doctor when no current
            // one is set.
            if (bundle.getParcelable("patientdata") != null) {
                mPatientListPriority = (PatientListPriority) getBaseView().getIntent().getExtras().getParcelable("patientdata");
                setUiData(mPatientListPriority);
                userID = mPatientListPriority.getUserId() + "";
                if (mPatientListPriority.getConsultingDoctor() != null) {
                    consultDocId = mPatientListPriority.getConsultingDoctor() + "";
                } else {
                    consultDocId = mPatientListPriority.getPreviousConsultingDoctor() + "";
                }
            } else if (bundle.getParcelable(Constants.ChatData) != null) {
                chatUsers = (ChatUsers) getBaseView().getIntent().getExtras().getParcelable(Constants.ChatData);
                setUiUserData(chatUsers);
                userID = chatUsers.getUserId() + "";
                consultDocId = chatUsers.getConsultingDoctor() + "";
            }
            // Stores the patient's name, age, gender and image under the MemoUser* secure
            // preference keys. The priority-list patient is used when present, otherwise the chat
            // user.
            if (mPatientListPriority != null) {
                SecurePreferencesManager.getInstance().putString("MemoUserName", mPatientListPriority.getUserName());
                SecurePreferencesManager.getInstance().putString("MemoUserAge", mPatientListPriority.getAge() + "");
                SecurePreferencesManager.getInstance().putString("MemoUserGender", mPatientListPriority.getGender());
                SecurePreferencesManager.getInstance().putString("MemoUserImage", mPatientListPriority.getProfileImage());
            } else {
                SecurePreferencesManager.getInstance().putString("MemoUserName", chatUsers.getUserName());
                SecurePreferencesManager.getInstance().putString("MemoUserAge", chatUsers.getAge() + "");
                SecurePreferencesManager.getInstance().putString("MemoUserGender", chatUsers.getGender());
                SecurePreferencesManager.getInstance().putString("MemoUserImage", chatUsers.getProfileImage());
            }
        }
        // Runs only after mode selection, because the adapter needs mPatientListPriority or
        // chatUsers.
        setUpRecyclerView();

        getBaseView().profile_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The diagnose info result is handled in onCallback under "getdiagnoseinfo", which
                // opens ContactsDetailsActivity. userID must parse as an integer here.
                if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                    getBaseView().showHideProgress(true);
                    medicalRecordModel.getDiagnoseReminder("getdiagnoseinfo", MedicalRecordPresenter.this,
                            scid, Integer.parseInt(userID));
                } else {
                    L.i(getClass(), getBaseView().getString(R.string.not_connected));
                    Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        });
        getBaseView().imageBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().superOnBackPressed();
            }
        });
        // Retries the current page number, which is whatever page onCallback last advanced to.
        getBaseView().btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (medicalRecordModel != null) {
                    getMedicalDatalist(page);
                }
            }
        });

        getBaseView().user_working.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                if (!getBaseView().user_working.getText().toString().isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getBaseView().user_working.getText().toString(), null));
                    getBaseView().startActivity(intent);
                }
            }
        });
        // Initial load; page is 1 here.
        getMedicalDatalist(page);
    }

    /**
     * Fills the header for a doctor by reusing the patient fields. userage shows years of
     * experience, user_working the contact number, userAllergy the qualification, and userskintype
     * the specialization text.
     */
    private void setConsultDoctorData(DoctorListModel model) {
        StringBuilder sb = new StringBuilder();
        // isFirstLoader is only set after a list response, so during onCreatePresenter this leaves
        // the progress bar as it is.
        if (isFirstLoader) {
            getBaseView().progressBar.setVisibility(View.GONE);
        }
        if (model.getUserImage() != null) {
            // The image is center-cropped to 100x100 and cached on disk. The profile icon is shown
            // while loading and on error.
            RequestOptions myOptions = new RequestOptions().centerCrop().override(100, 100)
                    .placeholder(R.drawable.d_profile_icon)
                    .error(R.drawable.d_profile_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.HIGH);
            getBaseView().circleImageView.setBorderWidth(1);
            Glide.with(getBaseView())
                    .load(Util.getCorrectURL(model.getUserImage()))
                    .apply(myOptions)
                    .into(getBaseView().circleImageView);
        }
        if (model.getUserName() != null) {
            getBaseView().username.setText(model.getUserName().trim());
        } else {
            getBaseView().username.setText(R.string.str_na);
        }

        if (model.getExperience() != null) {
            // For example, an experience of 12 gives "12 " followed by the str_medical_yrs string.
            sb.append(model.getExperience() + " "
                    + getBaseView().getResources().getString(R.string.str_medical_yrs));
        }

        // sb is empty only when experience is null, and then NA is shown.
        if (!sb.toString().isEmpty()) {
            getBaseView().userage.setText(sb.toString());
        } else {
            getBaseView().userage.setText(Constants.NA);
        }

        if (model.getContactNumber() != null) {
            getBaseView().user_working.setText(model.getContactNumber());
        } else {
            getBaseView().user_working.setText(Constants.NA);
        }

        if (model.getQualification() != null) {
            getBaseView().userAllergy.setText(model.getQualification());
        } else {
            getBaseView().userAllergy.setText(Constants.NA);
        }
        if (getBaseView() != null) {
            getBaseView().userskintype.setText(Utilities.getDoctorSpecializationText(model.getSpecialization(), getBaseView().getBaseContext()));
        }
    }

    /**
     * Builds a new adapter over the shared consultsList. It also adds infinite scroll and row
     * click handling.
     */
    private void setUpRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseView());
        getBaseView().recyclerView.setLayoutManager(layoutManager);

        // Exactly one of the two patient arguments is passed; the other is null.
        if (mPatientListPriority != null) {
            medicalAdapter = new MedicalAdapter(consultsList, getBaseView(), mPatientListPriority, null, clickFrom, dermatologist);
        } else {
            medicalAdapter = new MedicalAdapter(consultsList, getBaseView(), null, chatUsers, clickFrom, dermatologist);
        }

        getBaseView().recyclerView.setAdapter(medicalAdapter);
        getBaseView().recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Loads the next page once the last item is visible
        getBaseView().recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager().getItemCount() == 0)
                    return;

                // Fetches the next page only when four conditions all hold. No request may be
                // loading, the last adapter item must be visible, dy must be non-zero (the layout
                // pass reports 0), and page must have left 1. Example: totalCount 12, first page
                // of 5 rows, page now 2; scrolling to row index 4 requests page 2. Once the final
                // page arrives, onCallback no longer clears loading, which stops further fetches.
                if (!loading && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                        == (recyclerView.getLayoutManager().getItemCount() - 1) && dy != 0 && page != 1) {
                    nextPagePending = true;
                    loading = true;
                    getMedicalDatalist(page);
                }
            }
        });

        medicalAdapter.setOnItemClickListener(new MedicalAdapter.OnItemClickListner() {

            @Override
            public void onItemClick(int position, View v, Consult consult, String clickFrom) {
                // The position is stored for both branches. "EditView" opens the category title
                // dialog; any other click opens the memo screen.
                clickPosition = position;
                if (clickFrom.equalsIgnoreCase("EditView")) {
                    consultId = consult.getConsultId();
                    consultModel = consult;
                    showDialog(getBaseView());
                } else {
                    Intent intent = new Intent(getBaseView(), MemoActivity.class);
                    intent.putExtra("symptoms", consult.getSymptoms());
                    intent.putExtra("memoDesc", consult.getMemo_desc());
                    showIcon = true;
                    intent.putExtra("from", "MedicalAdapter");
                    intent.putExtra("pos", position);
                    // The memo screen gets the consult id through secure preferences, not through
                    // the intent.
                    SecurePreferencesManager.getInstance().putString("ConsultMemoId", consult.getConsultId());
                    if (consult.getMemoImages() != null && consult.getMemoImages().size() > 0){
                        Bundle bundle = new Bundle();
                        // Images are only attached when the consult has at least one. The result
                        // comes back in onActivityResult under request code 997.
                        bundle.putSerializable("list", (Serializable) consult.getMemoImages());
                        intent.putExtras(bundle);
                    }
                    getBaseView().startActivityForResult(intent, 997);

                }
            }
        });
    }

    /**
     * Builds the category title dialog without showing it. The view is inflated against the
     * content root for layout params but not attached. Both button listeners use the alert_dialog
     * field, so they depend on showDialog storing the returned dialog there.
     */
    public AlertDialog showCustomDialog(Activity activity) {
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.custom_mr_title_dialog, viewGroup, false);
        EditText edtTitle = dialogView.findViewById(R.id.edtTitle);
        Button btnOk = dialogView.findViewById(R.id.btnOk);
        Button btnCancel = dialogView.findViewById(R.id.callReject);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strTiltle = edtTitle.getText().toString();
                // A non-empty title is sent to the server, and the dialog stays open until the
                // "updateMedicalRecordCategory" callback dismisses it. An empty title closes the
                // dialog and shows a prompt instead.
                if (!strTiltle.isEmpty()) {
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                        getBaseView().showHideProgress(true);
                        medicalRecordModel.updateMedicalRecordCategory("updateMedicalRecordCategory",
                                MedicalRecordPresenter.this, strTiltle, consultId);
                    } else {
                        Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    alert_dialog.dismiss();
                    Toast.makeText(getBaseView(),R.string.please_enter_title, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch. Only Cancel, an empty title,
     * or the update callback closes it. The transparent window background lets the custom layout's
     * own background show.
     */
    public void showDialog(Activity activity) {
        alert_dialog = showCustomDialog(activity);
        alert_dialog.setCanceledOnTouchOutside(false);
        alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert_dialog.setCancelable(false);
        if (alert_dialog != null && !alert_dialog.isShowing()) {
            alert_dialog.show();
        }
    }


    /**
     * The only place that clears loading. onCallback calls it only when more pages remain, and a
     * next-page request that fails calls it too.
     */
    private void setloaded() {
        loading = false;
    }


    /**
     * Fills the header from a chat user. For example, age 34 with a gender gives "34 " +
     * str_medical_yrs + ", " + the text from Utilities.checkGender. A null age puts Constants.NA
     * before the gender part.
     */
    private void setUiUserData(ChatUsers mPatientListPriority) {
        StringBuilder sb = new StringBuilder();
        if (isFirstLoader) {
            getBaseView().progressBar.setVisibility(View.GONE);
        }

        if (mPatientListPriority.getProfileImage() != null) {
            RequestOptions myOptions = new RequestOptions().centerCrop().override(100, 100)
                    .placeholder(R.drawable.d_profile_icon)
                    .error(R.drawable.d_profile_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.HIGH);
            getBaseView().circleImageView.setBorderWidth(1);
            Glide.with(getBaseView())
                    .load(Util.getCorrectURL(mPatientListPriority.getProfileImage()))
                    .apply(myOptions)
                    .into(getBaseView().circleImageView);
        }
        if (mPatientListPriority.getUserName() != null) {
            getBaseView().username.setText(mPatientListPriority.getUserName());
        } else {
            getBaseView().username.setVisibility(View.GONE);
        }
        if (mPatientListPriority.getAge() == null) {
            sb.append(Constants.NA);
        }
        if (mPatientListPriority.getAge() != null) {
            sb.append(mPatientListPriority.getAge() + " "
                    + getBaseView().getResources().getString(R.string.str_medical_yrs));
        }

        if (mPatientListPriority.getGender() != null) {
            sb.append(", " + Utilities.checkGender(getBaseView(), mPatientListPriority.getGender()));
        }
        if (!sb.toString().isEmpty()) {
            getBaseView().userage.setText(sb.toString());
        } else {
            getBaseView().userage.setText(Constants.NA);
        }
        // Skin info is shown as "type | sensitivity" only when both values are non-null and
        // non-empty; otherwise NA is shown.
        if (mPatientListPriority.getSkinProfile() != null && mPatientListPriority.getSkinProfile().getSkinType() != null
                && !mPatientListPriority.getSkinProfile().getSkinType().isEmpty()
                && mPatientListPriority.getSkinProfile().getSkinSesitivityType() != null
                && !mPatientListPriority.getSkinProfile().getSkinSesitivityType().isEmpty()) {
            getBaseView().userskintype.setText(mPatientListPriority.getSkinProfile().getSkinType() + " | "
                    + mPatientListPriority.getSkinProfile().getSkinSesitivityType());
        } else {
            getBaseView().userskintype.setText(Constants.NA);
        }
        if (mPatientListPriority.getAllergicDetails() != null) {
            getBaseView().userAllergy.setText(mPatientListPriority.getAllergicDetails().toString());
        } else {
            getBaseView().userAllergy.setText(R.string.no_allergy);
        }
        // Here an empty phone number also falls back to NA.
        if (mPatientListPriority.getPhoneNumber() != null && !mPatientListPriority.getPhoneNumber().isEmpty()) {
            getBaseView().user_working.setText(mPatientListPriority.getPhoneNumber());
        } else {
            getBaseView().user_working.setText(Constants.NA);
        }

    }

    /**
     * Same header logic for a priority-list patient, with two differences. The phone number only
     * falls back to NA when it is null. When the build is not the dermatologist app type, the
     * skin, phone and allergy rows are hidden.
     */
    private void setUiData(PatientListPriority mPatientListPriority) {
        StringBuilder sb = new StringBuilder();
        if (isFirstLoader) {
            getBaseView().progressBar.setVisibility(View.GONE);
        }

        if (mPatientListPriority.getProfileImage() != null) {
            RequestOptions myOptions = new RequestOptions().centerCrop().override(100, 100)
                    .placeholder(R.drawable.d_profile_icon)
                    .error(R.drawable.d_profile_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.HIGH);
            getBaseView().circleImageView.setBorderWidth(1);
            Glide.with(getBaseView())
                    .load(Util.getCorrectURL(mPatientListPriority.getProfileImage()))
                    .apply(myOptions)
                    .into(getBaseView().circleImageView);
        }
        if (mPatientListPriority.getUserName() != null) {
            getBaseView().username.setText(mPatientListPriority.getUserName());
        } else {
            getBaseView().username.setVisibility(View.GONE);
        }
        if (mPatientListPriority.getAge() == null) {
            sb.append(Constants.NA);
        }
        if (mPatientListPriority.getAge() != null) {
            sb.append(mPatientListPriority.getAge() + " "
                    + getBaseView().getResources().getString(R.string.str_medical_yrs));
        }

        if (mPatientListPriority.getGender() != null) {
            sb.append(", " + Utilities.checkGender(getBaseView(), mPatientListPriority.getGender()));
        }
        if (!sb.toString().isEmpty()) {
            getBaseView().userage.setText(sb.toString());
        } else {
            getBaseView().userage.setText(Constants.NA);
        }
        if (mPatientListPriority.getSkinProfile() != null && mPatientListPriority.getSkinProfile().getSkinType() != null && !mPatientListPriority.getSkinProfile().getSkinType().isEmpty()
                && mPatientListPriority.getSkinProfile().getSkinSesitivityType() != null && !mPatientListPriority.getSkinProfile().getSkinSesitivityType().isEmpty())
            getBaseView().userskintype.setText(mPatientListPriority.getSkinProfile().getSkinType() + " | "
                    + mPatientListPriority.getSkinProfile().getSkinSesitivityType());
        else
            getBaseView().userskintype.setText(Constants.NA);

        if (mPatientListPriority.getAllergicDetails() != null) {
            getBaseView().userAllergy.setText(mPatientListPriority.getAllergicDetails().toString());
        } else {
            getBaseView().userAllergy.setText(R.string.no_allergy);
        }
        if (mPatientListPriority.getPhoneNumber() != null)
            getBaseView().user_working.setText(mPatientListPriority.getPhoneNumber());
        else
            getBaseView().user_working.setText(Constants.NA);

        if (getBaseView() != null && !BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            getBaseView().userskintype.setVisibility(View.GONE);
            getBaseView().user_working.setVisibility(View.GONE);
            getBaseView().userAllergy.setVisibility(View.GONE);
        }
    }


    /* GET MEDICAL RECORD LIST*/
    private void getMedicalDatalist(int pageNo) {
        String userId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            Map<String, Object> map = new HashMap<>();
            if (clickFrom != null && !clickFrom.isEmpty() && clickFrom.equalsIgnoreCase("consultdoctor")) {
                map.put("patientId", userId);
                map.put("doctorId", userID);
                map.put("type", "patient");
            } else {
                map.put("patientId", userID);
                map.put("doctorId", consultDocId);
                map.put("type", "doctor");
            }

            map.put("pageNo", pageNo);
            map.put("tZ", TimeZone.getDefault().getID());
            medicalRecordModel.getMedicalRecord("medicalrecord", MedicalRecordPresenter.this, scid, map);
        } else {
            L.d(TAG, "Internet connection required");
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            getBaseView().showHideProgress(false);
            // When offline, a scroll-triggered request clears its flags so that a later scroll can
            // try again.
            if (nextPagePending) {
                nextPagePending = false;
                setloaded();
            }
        }
    }

    // Called back from MedicalRecordModel
    @Override
    public void onCallback(String callbackId, Object clientResponse) {
        // The response is appended, not replaced, so pages build up in consultsList. Callers that
        // reload clear the list and reset page to 1 before calling.
        if (callbackId.equalsIgnoreCase("medicalrecord")) {
            nextPagePending = false;
            medicalRecordModelList = (Medical) clientResponse;
            // The response code and success flag are compared as strings, "200" and "true".
            if (medicalRecordModelList.getResponseCode().equals("200")) {
                try {
                    if (medicalRecordModelList.getSuccess().equals("true") && medicalRecordModelList.getResponseCode().equals("200")) {
                        if (medicalRecordModelList != null && medicalRecordModelList.getResponse() != null && medicalRecordModelList.getResponse().getTotalCount() != null) {
                            consultsList.addAll(medicalRecordModelList.getResponse().getConsults());
                            medicalAdapter.notifyDataSetChanged();
                            getBaseView().showHideProgress(false);
                            getBaseView().progressBar.setVisibility(View.GONE);
                            getBaseView().recyclerView.setVisibility(View.VISIBLE);
                            getBaseView().txtDataRecord.setVisibility(View.GONE);
                            int pageSizeTotal = Integer.parseInt(medicalRecordModelList.getResponse().getTotalCount().toString());
                            // The page advances only when the total is above 5 and fewer rows are
                            // loaded than the total. Example: total 12 with 10 rows loaded moves
                            // page from 3 to 4 and clears loading. With 12 of 12 loaded, page and
                            // loading are left unchanged.
                            if (pageSizeTotal > 5 && medicalAdapter.getItemCount() < pageSizeTotal) {
                                page = page + 1;
                                setloaded();
                            }
                        }
                        // Set after any successful response, even when the payload has no total
                        // count.
                        isFirstLoader = true;
                    } else {
                        // A success flag other than "true" shows the no-data message but leaves
                        // the list visible, unlike the non-200 branch below.
                        getBaseView().showHideProgress(false);
                        getBaseView().progressBar.setVisibility(View.GONE);
                        getBaseView().txtDataRecord.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    getBaseView().showHideProgress(false);
                    getBaseView().progressBar.setVisibility(View.GONE);
                    getBaseView().txtDataRecord.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            } else {
                Integer.parseInt(medicalRecordModelList.getResponseCode());
                getBaseView().showHideProgress(false);
                getBaseView().progressBar.setVisibility(View.GONE);
                getBaseView().recyclerView.setVisibility(View.GONE);
                getBaseView().txtDataRecord.setVisibility(View.VISIBLE);
            }
        } else if (callbackId.equalsIgnoreCase("getdiagnoseinfo")) {
            // Passes whichever patient object is present as the Parcelable "object", along with
            // the diagnose info as a Gson JSON string.
            getBaseView().showHideProgress(false);
            DiagnoseInfoModel diagnoseInfo = (DiagnoseInfoModel) clientResponse;
            Intent intent = new Intent(getBaseView(), ContactsDetailsActivity.class);
            intent.putExtra("object", mPatientListPriority == null ? (Parcelable) chatUsers : (Parcelable) mPatientListPriority);
            intent.putExtra("DiagnoseInfo", new Gson().toJson(diagnoseInfo));
            intent.putExtra("DiagnoseOnly", true);
            getBaseView().startActivity(intent);
        } else if (callbackId.equalsIgnoreCase("startDoctorMemo")) {
            // On success the new consult id is stored under ConsultMemoId, and the list and
            // adapter are rebuilt and reloaded from page 1. The progress indicator shown when the
            // memo started stays up until the list response hides it. On failure only the progress
            // indicator is hidden.
            StartConsultPojo startConsultModel = (StartConsultPojo) clientResponse;
            if (startConsultModel.getResponseCode().equals("200") && startConsultModel.getSuccess().equals("true")) {
                String memoConsultId = startConsultModel.getResponse().getConsultId();
                SecurePreferencesManager.getInstance().putString("ConsultMemoId", memoConsultId);
                consultsList.clear();
                setUpRecyclerView();
                page = 1;
                getMedicalDatalist(page);
            } else {
                getBaseView().showHideProgress(false);
            }
        } else if (callbackId.equalsIgnoreCase("updateMedicalRecordCategory")) {
            // The dialog is dismissed whatever the result. On "200" only the clicked row's
            // category is updated locally with the entered title, and no reload happens.
            getBaseView().showHideProgress(false);
            alert_dialog.dismiss();
            CategoryUpdateModel categoryModel = (CategoryUpdateModel) clientResponse;
            if (categoryModel.getResponseCode().equals("200")) {
                consultsList.get(clickPosition).setCategory(strTiltle);
                medicalAdapter.notifyItemChanged(clickPosition);
            } else {
                Toast.makeText(getBaseView(), R.string.str_server_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    // Called back from MedicalRecordModel
    @Override
    public void onError(String clientResponse) {
        // The no-data message is shown only for error strings containing
        // Constants.JAVA_LANG_EXCEPTION. The progress indicators are always hidden.
        if (clientResponse.contains(Constants.JAVA_LANG_EXCEPTION)) {
            getBaseView().txtDataRecord.setVisibility(View.VISIBLE);
        }
        getBaseView().showHideProgress(false);
        getBaseView().progressBar.setVisibility(View.GONE);
        // Clears loading only for a failed scroll request, so later scrolling can retry the same
        // page.
        if (nextPagePending) {
            nextPagePending = false;
            setloaded();
        }
    }

    @Subscribe
    public void onEvent(String refresh) {
        if (!refresh.isEmpty() && refresh.equalsIgnoreCase("Memo")) {
            String reciever_uuid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("PATEINT_UUID", "");
            String sender_uuid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "");
            String scid = this.scid;
            HashMap<String, Object> memo = new HashMap<>();
            memo.put("doctorId", consultDocId);
            memo.put("patientId", userID);
            memo.put("apptId", -1);
            memo.put("tZ", TimeZone.getDefault().getID());
            getBaseView().showHideProgress(true);
            medicalRecordModel.startDoctorMemo("startDoctorMemo", MedicalRecordPresenter.this,
                    scid, memo);

        }
    }

    @Subscribe
    public void onEvent(Integer refresh) {
        if (refresh != null && refresh != -1) {
            consultsList.get(refresh).setDiagnoseStatus("1");
            consultsList.get(refresh).setDiagnoseDate(Long.toString(System.currentTimeMillis()));
            medicalAdapter.notifyItemChanged(refresh);
        }
    }

    @Subscribe
    public void onEvent(final PicturePresenter.PictureItem pictureItem) {
        if (pictureItem.getPos() != null && pictureItem.getPos() != -1) {
            consultsList.get(pictureItem.getPos()).setPres_img("1");
            consultsList.get(pictureItem.getPos()).setDiagnoseStatus("1");
            consultsList.get(pictureItem.getPos()).setDiagnoseDate(Long.toString(System.currentTimeMillis()));
            medicalAdapter.notifyItemChanged(pictureItem.getPos());
        }
    }

    @Subscribe
    public void onEvent(MedicalPdfPresenter.PDFItem pdfItem) {
        if (pdfItem.getPos() != -1) {
            consultsList.get(pdfItem.getPos()).setcPdf(pdfItem.getUrl());
            medicalAdapter.notifyItemChanged(pdfItem.getPos());
        }
    }

    @Subscribe
    public void onEvent(MemoImage updateMemoImage) {
        if (updateMemoImage != null) {
            String from = updateMemoImage.getFrom();
            Consult model = consultsList.get(clickPosition);
            List<MemoImage> images = model.getMemoImages();
            if (from != null && from.equalsIgnoreCase("Delete")) {
                if (images != null && images.size()>updateMemoImage.getPosition()) {
                    images.remove(updateMemoImage.getPosition());
                    model.setMemoImages(images);
                } else {
                    L.e(getClass().getSimpleName(), "Memo Images Size is null ");
                }
            } else {
                if (images != null) {
                    images.add(updateMemoImage);
                    model.setMemoImages(images);
                }
            }
            medicalAdapter.notifyItemChanged(clickPosition);
        } else {
            L.e(getClass().getSimpleName(), "Memo Images Model is null ");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MedicalRecord baseview = getBaseView();
        if (resultCode == Activity.RESULT_OK && requestCode == 997) {
            if (data.getExtras() != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    int pos = extras.getInt("pos");
                    String memoDesc = extras.getString("memoDesc");
                    String memoDate = extras.getString("memoDate");
                    List<MemoImage> images = new ArrayList<>();
                    if (data.getExtras().getSerializable("clist") != null){
                        new TypeToken<List<Consult>>() {
                        }.getType();
                        consultsList.clear();
                        medicalAdapter.notifyDataSetChanged();
                        page=1;
                        getMedicalDatalist(page);
                    } else if (consultsList != null && consultsList.get(pos) != null) {
                        // Images are replaced only when the row already has a list and "list" came
                        // back. The row's list is cleared, and a new list filled from the result
                        // is then set.
                        if (consultsList.get(pos).getMemoImages() != null && data.getExtras().getSerializable("list") != null) {
                            consultsList.get(pos).getMemoImages().clear();
                            images.addAll((List<MemoImage>) data.getExtras().getSerializable("list"));
                            consultsList.get(pos).setMemoImages(images);
                            medicalAdapter.notifyItemInserted(pos);
                        }
                        // The memo text is always overwritten, even with null. The date is only
                        // overwritten when one was returned.
                        consultsList.get(pos).setMemo_desc(memoDesc);
                        if (memoDate != null ){
                            consultsList.get(pos).setMemoDate(memoDate);
                        }
                        medicalAdapter.notifyDataSetChanged();
                    }

                }
            }
        }
    }

}
