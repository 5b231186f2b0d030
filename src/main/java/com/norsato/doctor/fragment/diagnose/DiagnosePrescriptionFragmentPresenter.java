/*
 * Drives a screen where a doctor records diagnosis, life advice and prescription entries for one
 * consultation, or attaches prescription photos instead. On creation it reads intent extras, fills
 * the patient header, clears local rows of types 0, 1 and 2 and the photo folder on a background
 * thread, wires the buttons, and calls refreshView to load and render the three lists. The done
 * button either packs the lists into one JSON body for addMedicalRecord or, when the options block
 * is hidden, uploads the folder's photos one per request, each success starting the next. Replies
 * come back through the ApiCallback methods, dispatched by string key.
 */
package com.norsato.doctor.fragment.diagnose;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;
import com.norsato.doctor.fragment.lifeadvice.LifeAdviceFragment;
import com.norsato.doctor.fragment.prescription.PrescriptionFragment;
import com.norsato.doctor.model.chatusermodel.ChatUsers;
import com.norsato.doctor.model.diagnose.DiagnoseModel;
import com.norsato.doctor.model.diagnose.DiagnoseRetroModel;
import com.norsato.doctor.model.prioritylistmodel.PatientListPriority;
import com.norsato.features.picture.PictureActivity;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Issues requests through diagnoseModel and also receives their replies, because every request
 * made here passes this presenter as the callback.
 */
public class DiagnosePrescriptionFragmentPresenter extends BasePresenter<DiagnosePrescriptionFragmentPresenter, DiagnosePrescriptionFragment> implements ApiCallback {
    /**
     * Never assigned in this class, yet edit mode reads it inside onCreatePresenter, so it must
     * already be set when that method runs.
     */
    @Model
    DiagnoseModel diagnoseModel;
    /**
     * Index into imagesFiles of the photo being uploaded. It is reset to 0 when a chain starts and
     * after the last file succeeds, and it advances only on a "200" reply, so a failed chain
     * leaves it at the failed file.
     */
    private int uploadCount = 0;
    /**
     * Bare file names from the photo folder, not paths; imageUploader prefixes each name with the
     * folder path. Only onResume and uploadPreImage assign it, and only when the folder lists at
     * least one name.
     */
    private ArrayList<String> imagesFiles;
    /**
     * Spinner shown during a photo upload chain. It is created in uploadPreImage and dismissed on
     * the last success, on a non-200 reply, on a parse failure or in onError.
     */
    private ProgressDialog progressDialog;
    /**
     * Read from the intent and sent with every submit and upload. It can be null when the extra is
     * missing: the done handler then shows an error toast, and edit mode gets a
     * NumberFormatException from Integer.parseInt.
     */
    private String consultId = "";
    /**
     * Host activity, cast once in onCreatePresenter; the cast throws ClassCastException if the
     * fragment sits in any other activity.
     */
    private DiagnosePrescriptionActivity mContext;
    private String TAG = getClass().getSimpleName();
    /**
     * Three states: null when the intent has no fromPhoto extra, otherwise the extra's value. Only
     * an explicit false hides the photo view.
     */
    private Boolean fromPhoto = null;
    /**
     * List position passed in by the caller, -1 when absent. After each successful structured or
     * photo submit it is posted as an Integer EventBus event.
     */
    private int clickPostion;
    /**
     * Rows of type 0 (diagnosis), 1 (life advice) and 2 (prescription), loaded by refreshView on a
     * background thread. They stay null until the first load finishes, and the done handler reads
     * all three.
     */
    private List<DiagnoseRetroModel> list, list2, list3;
    /**
     * Clinic type from secure preferences, reread on every refreshView. The value "0" hides the
     * diagnosis and prescription cards and leaves those two sections out of the submit payload.
     */
    private String clincType;

    public DiagnosePrescriptionFragmentPresenter() {
    }

    /**
     * Because from is fixed at 0, to equals span. A negative span returns the text unstyled, and
     * any other span bolds characters 0 up to span. For example, text "Fever" with span 3 bolds
     * "Fev", while a span longer than the text makes setSpan throw IndexOutOfBoundsException.
     */
    public static SpannableStringBuilder makeSectionOfTextBold(String text, int span) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        int from = 0;
        int to = from + span;
        if (from < 0 || to < 0) {
            return builder.append(text);
        } else if (from >= 0 && to <= span) {
            builder.append(text);
            builder.setSpan(new StyleSpan(Typeface.BOLD), from, to, 0);

        }
        return builder;
    }

    /**
     * Set only when the intent carries isEdit=true. In that case onCreatePresenter fetches the
     * saved record and loads it into the local tables.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this presenter is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mContext = (DiagnosePrescriptionActivity) getBaseView().getActivity();
        mContext.toolbarText.setText(R.string.str_dianose_presciption);
        // Without the extra, the field keeps its false default.
        if (getBaseView().getActivity().getIntent().hasExtra("isEdit")) {
            isEdit = getBaseView().getActivity().getIntent().getBooleanExtra("isEdit", false);
        }
        consultId = getBaseView().getActivity().getIntent().getStringExtra("consultId");
        clickPostion = getBaseView().getActivity().getIntent().getIntExtra("clickposition", -1);
        if(getBaseView().getActivity().getIntent().hasExtra("fromPhoto"))
        fromPhoto= getBaseView().getActivity().getIntent().getBooleanExtra("fromPhoto", false);
        if (fromPhoto!=null && !fromPhoto) getBaseView().photo_view.setVisibility(View.GONE);

        clincType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicType", "");
        L.d(TAG, "Click From: " + clincType);
        // Clinic type "0" shows only the life advice card. Any other value, including the ""
        // default when the key is missing, shows both cards.
        if (clincType != null && clincType.equalsIgnoreCase("0")) {
            getBaseView().cardPrescription.setVisibility(View.GONE);
            getBaseView().cardDiagnosis.setVisibility(View.GONE);
        } else {
            getBaseView().cardPrescription.setVisibility(View.VISIBLE);
            getBaseView().cardDiagnosis.setVisibility(View.VISIBLE);
        }

        // The patient extra may be a PatientListPriority or a ChatUsers. Any other Parcelable
        // leaves every field null, so no avatar or age is set and the name line reads "NA".
        if (getBaseView() != null && getBaseView().getActivity().getIntent().getParcelableExtra("mdata") != null) {
            String profileImg = null, age = null, gender = null, name = null;
            if (getBaseView().getActivity().getIntent().getParcelableExtra("mdata") instanceof PatientListPriority) {
                PatientListPriority model = getBaseView().getActivity().getIntent().getParcelableExtra("mdata");
                profileImg = model.getProfileImage();
                // String.valueOf prints a null object as the text "null", which the age check
                // below treats as an unknown age.
                age = String.valueOf(model.getAge());
                gender = model.getGender();
                name = model.getUserName();
            } else if (getBaseView().getActivity().getIntent().getParcelableExtra("mdata") instanceof ChatUsers) {
                ChatUsers model = getBaseView().getActivity().getIntent().getParcelableExtra("mdata");
                profileImg = model.getProfileImage();
                age = String.valueOf(model.getAge());
                gender = model.getGender();
                name = model.getUserName();
            }
            if (profileImg != null) {
                // Loads a 100x100 center-cropped avatar. The default profile icon shows while
                // loading and on failure, and the image is cached on disk and in memory.
                RequestOptions requestOptions = new RequestOptions().centerCrop().override(100, 100).placeholder(R.drawable.d_profile_icon).error(R.drawable.d_profile_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).priority(Priority.HIGH);
                getBaseView().imagePic.setBorderWidth(1);
                Glide.with(getBaseView()).load(Util.getCorrectURL(profileImg)).apply(requestOptions).into(getBaseView().imagePic);
            }
            if (age != null && gender != null) {
                // An unknown age shows Constants.NA with the gender as given. A known age shows,
                // for example, "34" plus the years suffix, then the gender passed through
                // Utilities.checkGender.
                if (age.equalsIgnoreCase("null")) {
                    getBaseView().tvAge.setText(Constants.NA + " | " + gender);
                } else {
                    getBaseView().tvAge.setText(age + getBaseView().getResources().getString(R.string.str_medical_yrs) + " | " + Utilities.checkGender(mContext, gender));

                }
            }
            if (name != null) {
                getBaseView().tvName.setText(name);
            } else {
                getBaseView().tvName.setText("NA");
            }
        }

        // AsyncTask.execute(Runnable) uses the serial default executor. These deletes therefore
        // finish before refreshView's reads and before any edit-mode inserts queued later, so the
        // first load sees an emptied draft.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().deleteAllDiagnose(0);
                AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().deleteAllDiagnose(1);
                AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().deleteAllDiagnose(2);
                // The same folder path is rebuilt in uploadPreImage, onResume, imageUploader and
                // onActivityResult. All copies must stay identical, or the clear, scan and upload
                // steps would not see the same files.
                String mediaStorageDir = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/DIAGONES";
                File file = new File(mediaStorageDir);
                deleteRecursive(file);
            }
        });
        getBaseView().diagnosisBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);

                DiagnoseFragment adsFragment = new DiagnoseFragment();
                // Opens the diagnosis editor in the activity's container. This screen's lists are
                // reread only when refreshView runs again.
                mContext.pushFragment(adsFragment, R.id.container);
            }
        });

        getBaseView().doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onActivityResult hides the options block once a photo is picked. A visible block
                // therefore means a structured submit, and a hidden one means a photo upload.
                if (getBaseView().llDiagnoesOption.getVisibility() == View.VISIBLE) {
                    // Payload shape: consultId, then for each section a "keys" object mapping "0",
                    // "1", ... to the entry text, plus an optional "new" text.
                    JsonObject param = new JsonObject();
                    param.addProperty("consultId", consultId);
                    JsonObject paramDiagnosis = new JsonObject();
                    JsonObject paramDiagnosisItems = new JsonObject();
                    int size;
                    StringBuilder strKeys = new StringBuilder();

                    size = list.size();
                    for (int i = 0; i < size; i++) {
                        // setResultForNewKey collects the indices whose isNewKey() is false. For
                        // example, with three entries where only entry 1 is new, keys is
                        // {"0","1","2"} and "new" becomes "0,2".
                        paramDiagnosisItems.addProperty(String.valueOf(i), list.get(i).getName());
                        setResultForNewKey(list, i, strKeys);
                    }
                    paramDiagnosis.add("keys", paramDiagnosisItems);
                    if (strKeys.length() > 0) {
                        paramDiagnosis.addProperty("new", strKeys.toString());
                    }

                    //=====LifeAdvise=====
                    JsonObject paramLifeAdvise = new JsonObject();
                    JsonObject paramLifeAdviseItems = new JsonObject();
                    StringBuilder strKeysLifeAdvise = new StringBuilder();

                    // Life advice follows the same index and "new" rules as diagnosis.
                    size = list2.size();
                    for (int i = 0; i < size; i++) {
                        paramLifeAdviseItems.addProperty(String.valueOf(i), list2.get(i).getName());
                        setResultForNewKey(list2, i, strKeysLifeAdvise);
                    }
                    paramLifeAdvise.add("keys", paramLifeAdviseItems);
                    if (strKeysLifeAdvise.length() > 0) {
                        paramLifeAdvise.addProperty("new", strKeysLifeAdvise.toString());
                    }

                    //=====Presciption======
                    JsonObject paramPresription = new JsonObject();
                    JsonObject paramPresriptionItems = new JsonObject();
                    JsonObject paramMedicineItems = new JsonObject();
                    JsonObject paramTimePeriodItems = new JsonObject();
                    JsonObject paramApplyMethodItems = new JsonObject();
                    JsonObject paramQuantityItems = new JsonObject();
                    JsonObject paramUnitItems = new JsonObject();
                    JsonObject paramNoteItems = new JsonObject();

                    StringBuilder strKeysPrescription = new StringBuilder();

                    size = list3.size();
                    for (int i = 0; i < size; i++) {
                        // Each prescription entry is one "|"-separated text in which position
                        // decides meaning: the medicine name first, then el2, quantity, apply
                        // method, time period, unit and note.
                        String data = list3.get(i).getName();
                        // StringTokenizer treats consecutive "|" as one separator and drops empty
                        // fields, so every later value moves one slot left. For example,
                        // "Cream||2" yields keyPreption "Cream" and el2 "2", not quantity.
                        StringTokenizer tokenizer = new StringTokenizer(data, "|");
                        String keyPreption, el2, quantity, applyMethod, timePeriod, unit, note;
                        // Every field starts empty, so the rebuilt text below always has seven
                        // slots however few tokens there were.
                        keyPreption = el2 = quantity = applyMethod = timePeriod = unit = note = "";
                        // n tokens fill the first n fields in order. An empty text (0 tokens) or
                        // more than 7 tokens leaves every field empty.
                        if (tokenizer.countTokens() == 1) {
                            keyPreption = tokenizer.nextToken();
                        } else if (tokenizer.countTokens() == 2) {
                            keyPreption = tokenizer.nextToken();
                            el2 = tokenizer.nextToken();
                        } else if (tokenizer.countTokens() == 3) {
                            keyPreption = tokenizer.nextToken();
                            el2 = tokenizer.nextToken();
                            quantity = tokenizer.nextToken();
                        } else if (tokenizer.countTokens() == 4) {
                            keyPreption = tokenizer.nextToken();
                            el2 = tokenizer.nextToken();
                            quantity = tokenizer.nextToken();
                            applyMethod = tokenizer.nextToken();
                        } else if (tokenizer.countTokens() == 5) {
                            keyPreption = tokenizer.nextToken();
                            el2 = tokenizer.nextToken();
                            quantity = tokenizer.nextToken();
                            applyMethod = tokenizer.nextToken();
                            timePeriod = tokenizer.nextToken();
                        } else if (tokenizer.countTokens() == 6) {
                            keyPreption = tokenizer.nextToken();
                            el2 = tokenizer.nextToken();
                            quantity = tokenizer.nextToken();
                            applyMethod = tokenizer.nextToken();
                            timePeriod = tokenizer.nextToken();
                            unit = tokenizer.nextToken();
                        } else if (tokenizer.countTokens() == 7) {
                            keyPreption = tokenizer.nextToken();
                            el2 = tokenizer.nextToken();
                            quantity = tokenizer.nextToken();
                            applyMethod = tokenizer.nextToken();
                            timePeriod = tokenizer.nextToken();
                            unit = tokenizer.nextToken();
                            note = tokenizer.nextToken();
                        }
                        StringBuilder sb = new StringBuilder();
                        // Rebuilds a fixed seven-slot text: the first three fields are joined by a
                        // bare "|" and the later ones by " | ". For example, "Paracetamol|1|2"
                        // becomes "Paracetamol|1|2 |  |  |  | ".
                        sb.append(keyPreption).append("|").append(el2).append("|").append(quantity).append(" | ").append(applyMethod).append(" | ").append(timePeriod).append(" | ").append(unit).append(" | ").append(note);
                        String resPrescription = new String(sb.toString());
                        paramPresriptionItems.addProperty(String.valueOf(i), resPrescription);

                        // These per-field objects use the same index keys as "keys", so entry i
                        // lines up across all of them.
                        paramMedicineItems.addProperty(String.valueOf(i), keyPreption);
                        paramTimePeriodItems.addProperty(String.valueOf(i), timePeriod);
                        paramApplyMethodItems.addProperty(String.valueOf(i), applyMethod);
                        paramQuantityItems.addProperty(String.valueOf(i), quantity);
                        paramUnitItems.addProperty(String.valueOf(i), unit);
                        paramNoteItems.addProperty(String.valueOf(i), note);
                        String newKeyFlags;

                        // The flags text holds up to three "|"-separated values for medicine,
                        // dosage and quantity, and each "false" asks to record index i. For
                        // example, "false|true|false" records i once, because the helper skips i
                        // when its digits already appear in the text.
                        newKeyFlags = list3.get(i).getIsNewKeysData();

                        if (newKeyFlags != null) {
                            // Flags are trimmed, so " false " counts as "false". More than three
                            // flags leave all three values empty and mark nothing.
                            StringTokenizer flagTokenizer = new StringTokenizer(newKeyFlags, "|");
                            String medicineVal, dosageVal, qtyVal;
                            medicineVal = dosageVal = qtyVal = "";
                            if (flagTokenizer.countTokens() == 1) {
                                medicineVal = flagTokenizer.nextToken().trim();
                            } else if (flagTokenizer.countTokens() == 2) {
                                medicineVal = flagTokenizer.nextToken().trim();
                                dosageVal = flagTokenizer.nextToken().trim();
                            } else if (flagTokenizer.countTokens() == 3) {
                                medicineVal = flagTokenizer.nextToken().trim();
                                dosageVal = flagTokenizer.nextToken().trim();
                                qtyVal = flagTokenizer.nextToken().trim();
                            }

                            if (medicineVal.equalsIgnoreCase("false")) {
                                setResultForNewKeyPrescription(list3, i, strKeysPrescription);
                            }
                            if (dosageVal.equalsIgnoreCase("false")) {
                                setResultForNewKeyPrescription(list3, i, strKeysPrescription);
                            }
                            if (qtyVal.equalsIgnoreCase("false")) {
                                setResultForNewKeyPrescription(list3, i, strKeysPrescription);
                            }

                        } else {
                            // Entries without flags are only logged and never marked as new.
                            L.d(getClass().getSimpleName(), (new StringBuilder()).append("strKeys : ").append(newKeyFlags).toString());
                        }
                    }
                    paramPresription.add("keys", paramPresriptionItems);
                    paramPresription.add("medicine", paramMedicineItems);
                    paramPresription.add("time_period", paramTimePeriodItems);
                    paramPresription.add("apply_method", paramApplyMethodItems);
                    // Unlike the other two sections, the prescription's "new" value is the fixed
                    // text "0" whenever any entry was flagged.
                    if (strKeysPrescription.length() > 0) {
                        paramPresription.addProperty("new", "0");
                    }
                    // With clinic type "0", only consultId and life advice are sent.
                    if (clincType != null && !clincType.equalsIgnoreCase("0")) {
                        param.add("diagnosis", paramDiagnosis);
                        param.add("prescription", paramPresription);
                    }
                    param.add("life_advise", paramLifeAdvise);
                    Log.d("json", param.toString());
                    // The id check runs after the payload is built. A null or empty id shows an
                    // error toast and sends nothing.
                    if(consultId==null || consultId.isEmpty()){
                      Toast.makeText(getBaseView().getContext(), R.string.str_oops,Toast.LENGTH_LONG).show();
                      return;
                    }
                    // When offline, only a toast appears and the activity progress is not shown.
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
                        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
                        // The reply arrives in onCallback under the key "addMed".
                        diagnoseModel.addMedicalRecord(DiagnosePrescriptionFragmentPresenter.this, "addMed", param.toString());
                    } else {
                        L.d(TAG, "Internet connection required");
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Photo mode uploads every file in the photo folder instead of sending the
                    // lists.
                    uploadPreImage();
                }
            }
        });

        getBaseView().lifeAdviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);

                LifeAdviceFragment adsFragment = new LifeAdviceFragment();
                mContext.pushFragment(adsFragment, R.id.container);
            }
        });

        getBaseView().prescriptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);

                PrescriptionFragment adsFragment = new PrescriptionFragment();
                mContext.pushFragment(adsFragment, R.id.container);
            }
        });

        getBaseView().btnAttachPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(getBaseView().btnAttachPhoto);
                if (BaseActivity.isDiagnose) {
                    Utilities.pickImageOpts(((DiagnosePrescriptionActivity) getBaseView().getActivity()));
                } else {
                    DiagnosePrescriptionActivity.isDiagnose = true;

                    Utilities.pickImageOpts(((DiagnosePrescriptionActivity) getBaseView().getActivity()));
                }
            }
        });

        getBaseView().txtRelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(getBaseView().txtRelView);

                // Opens the photo screen for this consultation, tagged with clickFrom "Diagnose".
                Intent intent = new Intent(getBaseView().getActivity(), PictureActivity.class);
                intent.putExtra("clickFrom", "Diagnose");
                intent.putExtra("consultId", consultId);
                getBaseView().startActivity(intent);
            }
        });
        // This load is queued after the clearing task on the same serial executor, so its first
        // read sees the emptied tables.
        refreshView();

        if (isEdit) {
            // The scid preference defaults to "1". consultId must be numeric here, because
            // Integer.parseInt throws NumberFormatException on null or non-digit text.
            String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");
            Map<String, Object> param = new HashMap<>();
            param.put("consultId", Integer.parseInt(consultId));
            // The saved record comes back in onCallback under "medicalrecord" and is written into
            // the local tables.
            diagnoseModel.getMedicalRecord("medicalrecord", this, scid, param);
        }
    }

    /**
     * Adds index i to a comma-separated text: as "i," before the last list position, and as "i" or
     * ",i" at the last one. For example, a single-entry list can only give index 0, and the text
     * becomes "0". The method can run up to three times for one i, once per false flag, so it
     * checks the text before appending.
     */
    private void setResultForNewKeyPrescription(List<DiagnoseRetroModel> list, int i, StringBuilder strKeys) {
        if (i != list.size() - 1) {
            if (!strKeys.toString().contains(String.valueOf(i)))
                strKeys.append(String.valueOf(i) + ",");
            else
                L.d(getClass().getSimpleName(), "Already value exist : " + i);
        } else {
            if (strKeys.length() > 0)
                if (!strKeys.toString().contains(String.valueOf(i)))
                    strKeys.append("," + String.valueOf(i));
                else
                    L.d(getClass().getSimpleName(), "Already value exist : " + i);
            else
                strKeys.append(String.valueOf(i));
        }
    }

    /**
     * Appends i only when the entry is not a new key, with a trailing comma except at the last
     * list position.
     */
    private void setResultForNewKey(List<DiagnoseRetroModel> list, int i, StringBuilder strKeys) {
        if (!list.get(i).isNewKey()) {
            if (i != list.size() - 1)
                strKeys.append(String.valueOf(i) + ",");
            else
                strKeys.append(String.valueOf(i));
        }
    }

    /**
     * Starts a photo upload chain: it resets the counter and rescans the folder. With no files, it
     * greys out and disables the done button instead of uploading.
     */
    public void uploadPreImage() {
        uploadCount = 0;
        String mediaStorageDir = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/DIAGONES";
        final File photoDir = new File(mediaStorageDir);
        if (photoDir.list() != null && photoDir.list().length > 0) {
            imagesFiles = (ArrayList<String>) new ArrayList<>(Arrays.asList(photoDir.list())).clone();
        }
        if (imagesFiles == null || imagesFiles.isEmpty()) {
            if (getBaseView() != null) {
                getBaseView().doneBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView().getContext(), R.color.light_grey)));
                getBaseView().doneBtn.setEnabled(false);
            }
            return;
        }
        // The dialog cannot be cancelled, so it stays until the chain ends through onCallbackData
        // or onError.
        progressDialog = new ProgressDialog(getBaseView().getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getBaseView().getString(R.string.str_upload_image));
        progressDialog.setMessage(getBaseView().getString(R.string.str_starting_msg));
        progressDialog.show();
        // This sends the first request; each later one is started from onCallbackData.
        imageUploader();
    }

    /**
     * Rescans the photo folder. With no files, the structured options block is shown; with files,
     * the toolbar is retitled when Constants.isIndian is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        String mediaStorageDir = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/DIAGONES";
        final File photoDir = new File(mediaStorageDir);
        if (photoDir.list() != null && photoDir.list().length > 0) {
            imagesFiles = (ArrayList<String>) new ArrayList<>(Arrays.asList(photoDir.list())).clone();
        }
        if (imagesFiles == null || imagesFiles.isEmpty()) {
            getBaseView().llDiagnoesOption.setVisibility(View.VISIBLE);
        } else {
            if(Constants.isIndian)
            mContext.toolbarText.setText("Photo Prescription");
        }
    }

    /**
     * Deletes children before their directory, because File.delete fails on a non-empty directory.
     * A missing path is not a directory, so its delete simply returns false.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }
        fileOrDirectory.delete();
    }

    /**
     * Uploads the file at imagesFiles[uploadCount]; both callers keep uploadCount below the list
     * size. The dialog counts from 1, so uploadCount 0 of 3 files shows "Uploading images 1 / 3".
     */
    private void imageUploader() {
        progressDialog.setMessage("Uploading images " + (uploadCount + 1) + " / " + imagesFiles.size());
        final String mediaStorageDir = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/DIAGONES";
        File file = new File(mediaStorageDir + "/" + imagesFiles.get(uploadCount));

        // Build a multipart form with the image file and the consult id
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        multipartBuilder.addFormDataPart("consultId", consultId);

        MultipartBody body = multipartBuilder.build();

        // The reply arrives in onCallbackData under "addImage", with the current index and the
        // total passed along as values.
        diagnoseModel.addPreImageToServer("addImage", body, this, new String[]{String.valueOf(uploadCount), String.valueOf(imagesFiles.size())});
    }

    private void getPreImage() {
        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
        diagnoseModel.getPreImages(this, "getImage", "");
    }

    /**
     * Clears the three containers at once, then reads the local rows off the main thread and
     * rebuilds the views on it. An exception thrown while reading is printed, and the containers
     * stay empty.
     */
    public void refreshView() {
        getBaseView().diagnosisList.removeAllViews();
        getBaseView().lifeAdviceList.removeAllViews();
        getBaseView().prescriptionList.removeAllViews();
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    list = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAllDiagnose(0);
                    list2 = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAllDiagnose(1);
                    list3 = AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().getAllDiagnose(2);
                    getBaseView().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clincType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("clinicType", "");
                            // Done-button rule: clinic type "0" with any life advice enables the
                            // button. Otherwise, all three lists empty disables it and anything
                            // else enables it; for example, clinic "1" with only a prescription
                            // row enables it.
                            if (clincType != null && clincType.equalsIgnoreCase("0") && !list2.isEmpty()) {
                                getBaseView().doneBtn.setEnabled(true);
                                getBaseView().doneBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink)));
                            } else if (list.isEmpty() && list2.isEmpty() && list3.isEmpty()) {
                                getBaseView().doneBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView().getContext(), R.color.light_grey)));
                                getBaseView().doneBtn.setEnabled(false);
                            } else {
                                getBaseView().doneBtn.setEnabled(true);
                                getBaseView().doneBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink)));
                            }
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // setMargins takes pixels, so each row gets a 15 px top gap regardless
                            // of screen density.
                            params.setMargins(0, 15, 0, 0);
                            for (DiagnoseRetroModel model : list) {
                                TextView codeText = new TextView(getBaseView().getContext());
                                codeText.setLayoutParams(params);
                                codeText.setText(model.getName());
                                // getDimension already returns pixels, hence the COMPLEX_UNIT_PX
                                // unit, which avoids scaling the size a second time.
                                codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getBaseView().getResources().getDimension(R.dimen.text_size_14));
                                // Each row view takes its database id as its view id.
                                codeText.setId(model.getId());
                                codeText.setTextColor(getBaseView().getResources().getColor(R.color.mid_black));
                                getBaseView().diagnosisList.addView(codeText);
                            }
                            for (DiagnoseRetroModel model : list2) {
                                TextView lifeAdviceText = new TextView(getBaseView().getContext());
                                lifeAdviceText.setLayoutParams(params);
                                lifeAdviceText.setText(model.getName());
                                lifeAdviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getBaseView().getResources().getDimension(R.dimen.text_size_14));
                                lifeAdviceText.setId(model.getId());
                                lifeAdviceText.setTextColor(getBaseView().getResources().getColor(R.color.mid_black));
                                getBaseView().lifeAdviceList.addView(lifeAdviceText);
                            }
                            for (DiagnoseRetroModel model : list3) {
                                TextView prescriptionText = new TextView(getBaseView().getContext());
                                prescriptionText.setLayoutParams(params);
                                // Display parsing names the fields differently from the submit
                                // path: the second token is quantity, the third duration, the
                                // fourth dosage, then time period, unit and note. The token-count
                                // rules are the same.
                                StringTokenizer tokenizer = new StringTokenizer(model.getName(), "|");
                                String name, quantity, duration, dosage, timePeriod, unit, note;
                                name = quantity = duration = dosage = timePeriod = unit = note = "";
                                if (tokenizer.countTokens() == 1) {
                                    name = tokenizer.nextToken();
                                } else if (tokenizer.countTokens() == 2) {
                                    name = tokenizer.nextToken();
                                    quantity = tokenizer.nextToken();
                                } else if (tokenizer.countTokens() == 3) {
                                    name = tokenizer.nextToken();
                                    quantity = tokenizer.nextToken();
                                    duration = tokenizer.nextToken();
                                } else if (tokenizer.countTokens() == 4) {
                                    name = tokenizer.nextToken();
                                    quantity = tokenizer.nextToken();
                                    duration = tokenizer.nextToken();
                                    dosage = tokenizer.nextToken();
                                } else if (tokenizer.countTokens() == 5) {
                                    name = tokenizer.nextToken();
                                    quantity = tokenizer.nextToken();
                                    duration = tokenizer.nextToken();
                                    dosage = tokenizer.nextToken();
                                    timePeriod = tokenizer.nextToken();
                                } else if (tokenizer.countTokens() == 6) {
                                    name = tokenizer.nextToken();
                                    quantity = tokenizer.nextToken();
                                    duration = tokenizer.nextToken();
                                    dosage = tokenizer.nextToken();
                                    timePeriod = tokenizer.nextToken();
                                    unit = tokenizer.nextToken();
                                } else if (tokenizer.countTokens() == 7) {
                                    name = tokenizer.nextToken();
                                    quantity = tokenizer.nextToken();
                                    duration = tokenizer.nextToken();
                                    dosage = tokenizer.nextToken();
                                    timePeriod = tokenizer.nextToken();
                                    unit = tokenizer.nextToken();
                                    note = tokenizer.nextToken();
                                }

                                Map<String, String> MedHashMapData = Utilities.getMedArrayData(getBaseView().getContext());
                                StringBuilder sb = new StringBuilder();
                                // The second, fifth, sixth and seventh fields are codes shown
                                // through the Utilities medicine map. For example,
                                // "Paracetamol|1|5 days|twice" renders as "Paracetamol (L) , 5
                                // days | twice", where L is the map entry for "1"; a code missing
                                // from the map prints as "null".
                                sb.append(name)
                                        .append(quantity.trim().isEmpty() ? "" : " (" + MedHashMapData.get(quantity.trim()) + ") ")
                                        .append(duration.trim().isEmpty() ? "" : ", " + duration.trim())
                                        .append(dosage.trim().isEmpty() ? "" : " | " + dosage.trim())
                                        .append(timePeriod.trim().isEmpty() ? "" : ", " + MedHashMapData.get(timePeriod.trim()))
                                        .append(unit.trim().isEmpty() ? "" : ", " + MedHashMapData.get(unit.trim()))
                                        .append(note.trim().isEmpty() ? "" : ", " + MedHashMapData.get(note.trim()));

                                prescriptionText.setText(sb.toString());

                                prescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getBaseView().getResources().getDimension(R.dimen.text_size_14));
                                prescriptionText.setId(model.getId());

                                prescriptionText.setTextColor(getBaseView().getResources().getColor(R.color.mid_black));
                                getBaseView().prescriptionList.addView(prescriptionText);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replies are dispatched by key, compared case-insensitively.
     */
    @Override
    public void onCallback(String key, Object Data) {
        if (key.equalsIgnoreCase("addMed")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            ResponseBody body = (ResponseBody) Data;
            try {
                JsonParser gsonParser = new JsonParser();
                // A parse failure or a missing responseCode lands in the catch and is only logged;
                // the progress was already hidden above.
                JsonObject jsonObject = (JsonObject) gsonParser.parse(body.string());
                String responseCode = jsonObject.get("responseCode").getAsString();
                if (responseCode.equalsIgnoreCase("200")) {
                    // Posts clickPostion as an Integer event, which this class's own String
                    // subscriber does not receive.
                    EventBus.getDefault().post(clickPostion);
                    Toast.makeText(getBaseView().getContext(), R.string.str_success_submit, Toast.LENGTH_SHORT).show();
                    mContext.onBackPressed();
                } else {
                    Toast.makeText(getBaseView().getContext(), R.string.str_unsuccessfully_submit, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                L.d(TAG, e.getMessage());
                e.printStackTrace();

            }
        } else if (key.equalsIgnoreCase("medicalrecord")) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
            ResponseBody body = (ResponseBody) Data;
            try {
                JsonParser gsonParser = new JsonParser();
                JsonObject jsonObject = (JsonObject) gsonParser.parse(body.string());
                // This reply reports success through a "success" field rather than responseCode.
                String success = jsonObject.get("success").getAsString();
                if (success.equalsIgnoreCase("true")) {
                    // The response must hold the arrays diagnose, lifeAdvice and prescription; a
                    // missing one throws and is only logged. Each string becomes a row of type 0,
                    // 1 or 2 respectively.
                    JsonObject prop = (JsonObject) jsonObject.get("response");
                    JsonArray diagnoseArray = prop.getAsJsonArray("diagnose");
                    JsonArray lifeAdviceArray = prop.getAsJsonArray("lifeAdvice");
                    JsonArray prescriptionArray = prop.getAsJsonArray("prescription");
                    final List<DiagnoseRetroModel> preListl = new ArrayList<>();
                    for (int i = 0; i < diagnoseArray.size(); i++) {
                        DiagnoseRetroModel model = new DiagnoseRetroModel();
                        model.setName(diagnoseArray.get(i).getAsString());
                        model.setType(0);
                        preListl.add(model);
                    }
                    for (int i = 0; i < lifeAdviceArray.size(); i++) {
                        DiagnoseRetroModel model = new DiagnoseRetroModel();
                        model.setName(lifeAdviceArray.get(i).getAsString());
                        model.setType(1);
                        preListl.add(model);
                    }
                    for (int i = 0; i < prescriptionArray.size(); i++) {
                        DiagnoseRetroModel model = new DiagnoseRetroModel();
                        model.setName(prescriptionArray.get(i).getAsString());
                        model.setType(2);
                        preListl.add(model);
                    }
                    // The inserts run on the serial executor after the initial clear, and
                    // refreshView then redraws from the tables on the main thread.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (DiagnoseRetroModel model : preListl) {
                                AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().insertDiagnose(model);
                            }
                            getBaseView().getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView();
                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
                L.d(TAG, e.getMessage());
                e.printStackTrace();

            }
        } else if (key.equalsIgnoreCase("getImage")) {
            ResponseBody body = (ResponseBody) Data;

            try {
                String result = body.string();
                JsonParser gsonParser = new JsonParser();
                JsonObject jsonObject = (JsonObject) gsonParser.parse(result);
                String responseCode = jsonObject.get("responseCode").getAsString();
                responseCode.equalsIgnoreCase("200");
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Every key is handled alike: the activity progress and any upload dialog are hidden. A failed
     * upload leaves uploadCount where it stopped, but the next uploadPreImage resets it and
     * resends from the first file.
     */
    @Override
    public void onError(String key) {
        mContext.showHideProgress(false);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCallbackData(String key, Object Data, String[] values) {
        // Each "200" reply advances to the next file. After the last one, the chain resets the
        // counter, closes the dialog, posts clickPostion, shows a toast and leaves the screen. A
        // non-200 reply stops the chain and closes the dialog.
        if (key.equalsIgnoreCase("addImage")) {
            ResponseBody body = (ResponseBody) Data;
            try {
                JsonParser gsonParser = new JsonParser();
                JsonObject jsonObject = (JsonObject) gsonParser.parse(body.string());
                String responseCode = jsonObject.get("responseCode").getAsString();
                if (responseCode.equalsIgnoreCase("200")) {
                    ++uploadCount;
                    if (uploadCount < imagesFiles.size()) {
                        imageUploader();
                    } else {
                        uploadCount = 0;
                        progressDialog.setMessage(mContext.getResources().getString(R.string.str_uploaded_sucess));
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        EventBus.getDefault().post(clickPostion);
                        Toast.makeText(getBaseView().getContext(), R.string.str_successfully_submit, Toast.LENGTH_SHORT).show();
                        mContext.onBackPressed();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getBaseView().getContext(), R.string.str_unsuccessfully_submit, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                L.d(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DiagnosePrescriptionActivity activity = (DiagnosePrescriptionActivity) getBaseView().getActivity();
        // Any successful picker result hides the options block, which switches the done button to
        // photo upload. Cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            getBaseView().llDiagnoesOption.setVisibility(View.GONE);
            switch (requestCode) {
                case BaseActivity.REQUEST_CODE_ACTIVITY_PICK_CAMERA:
                    ((DiagnosePrescriptionActivity) getBaseView().getActivity()).getCamData(getBaseView().imgAddPicture, "Diagnose");
                    break;
                case BaseActivity.REQUEST_CODE_ACTIVITY_PICK_GALLERY:

                    // A gallery result without data shows a toast and stores nothing.
                    if (data == null) {
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED), Toast.LENGTH_SHORT).show();
                    } else {
                        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).getGallryData(data, getBaseView().imgAddPicture, "Diagnose");
                    }
                    break;
                default:
                    L.d(getBaseView().getClass().getSimpleName(), getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED));
                    break;
            }
            String mediaStorageDir = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/DIAGONES";
            final File photoDir = new File(mediaStorageDir);
            // This local list shadows the imagesFiles field, which keeps its value until onResume
            // or uploadPreImage rescans. A missing folder lists as null and counts as no files,
            // and the result only decides whether the done button is enabled.
            ArrayList<String> imagesFiles = null;
            String[] names = photoDir.list();
            imagesFiles = (ArrayList<String>) new ArrayList<>(Arrays.asList(names != null ? names : new String[0])).clone();

            if (!imagesFiles.isEmpty()) {
                getBaseView().doneBtn.setEnabled(true);
                getBaseView().doneBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView().getContext(), R.color.color_pink)));
            } else {
                getBaseView().doneBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView().getContext(), R.color.light_grey)));
                getBaseView().doneBtn.setEnabled(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Receives String events. With EventBus's default posting thread mode it runs on the poster's
     * thread, so the picker call needs the post to come from the main thread. Only "Diagnose", in
     * any letter case, sets isDiagnose and opens the picker.
     */
    @Subscribe
    public void onEvent(String msg) {
        if (!msg.isEmpty() && msg.equalsIgnoreCase("Diagnose")) {
            DiagnosePrescriptionActivity activity = (DiagnosePrescriptionActivity) getBaseView().getActivity();
            activity.isDiagnose = true;

            Utilities.pickImageOpts(((DiagnosePrescriptionActivity) getBaseView().getActivity()));
        }
    }
}
