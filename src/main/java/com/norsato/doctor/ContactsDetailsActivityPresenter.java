/*
 * Drives a doctor-side patient screen. It fills a profile header from a PatientListPriority or
 * ChatUsers parcelable passed as the "object" extra, and wires the call, chat, medical record and
 * cancel actions. It also runs a follow-up form with two reminder dates and remarks, date of
 * birth, membership with expiry, and target categories. As the user types in a remark field,
 * diagnoseModel runs a search, and onCallback turns the "search" and "search2" replies into
 * suggestion lists. Picked dates come back through onDateSelectedWidthData and are cached as
 * millis, so onClick can reopen each picker on the same day. Submit sends a JSON body with the
 * stored scid, and a free-text note is saved per patient id in SharedPreferences on each edit.
 */
package com.norsato.doctor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.diagnoseinfo.Category;
import com.norsato.components.model.diagnoseinfo.DiagnoseInfo;
import com.norsato.components.model.diagnoseinfo.DiagnoseInfoModel;
import com.norsato.components.model.diagnoseinfo.Reminder;
import com.norsato.components.model.login.facebook.SocialIdModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.adapter.TargetCategoryAdapter;
import com.norsato.doctor.adapter.diagnose.DiagnosePreListAdapter;
import com.norsato.doctor.fragment.PatientDetailActivity;
import com.norsato.doctor.model.chatusermodel.ChatUsers;
import com.norsato.doctor.model.diagnose.DiagnoseModel;
import com.norsato.doctor.model.diagnose.DiagnoseRetroModel;
import com.norsato.doctor.model.prioritylistmodel.PatientListPriority;
import com.norsato.doctor.model.prioritylistmodel.SkinProfile;
import com.norsato.features.consult.chat.ChatActivity;
import com.norsato.features.enhancementfeature.fragment.OnClickRecyclerView;
import com.norsato.features.medical.MedicalRecord;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the four date fields and the TextWatcher for the note field. As
 * ApiCallback it receives model replies, which are told apart by the type string passed with each
 * request.
 */
public class ContactsDetailsActivityPresenter extends BasePresenter<ContactsDetailsActivityPresenter, ContactsDetailsActivity> implements View.OnClickListener, ApiCallback, TextWatcher {
    /**
     * Set only when the "object" extra is a PatientListPriority; many handlers test it against
     * null to choose between it and chatUsers.
     */
    PatientListPriority mPatientListPriority;
    /**
     * When true, the chat button saves the note and closes instead of opening ChatActivity. It is
     * set when clickFrom is "chat" or when the extra is a ChatUsers.
     */
    boolean isfromChat = false;
    /**
     * Set only when the "object" extra is a ChatUsers.
     */
    ChatUsers chatUsers;
    /**
     * Mirrors the membership radio group and is true while the checked button's text equals
     * string_yes. Submit then requires an expiry date and sends membership "1".
     */
    private boolean isMemberShip;
    /**
     * Categories from the diagnose info reply. The adapter callback toggles each item's isSelected
     * string ("1" or "0") in place, and submit reads the same list again.
     */
    private List<Category> categoryArrayList;
    /**
     * True when at least one category is selected. It is recomputed on load and on every category
     * tap, and checkfiledselected reads it.
     */
    private boolean isCatSelected;
    /**
     * Cached picker dates stored as decimal millis strings, one per date code: 10 first reminder,
     * 11 second reminder, 12 date of birth, 13 membership expiry. They start null and are filled
     * by onDateSelectedWidthData or convertStringDatetomiliSec.
     */
    private String edtOneTimeInMiliSecond, edtDobTimeInMiliSecond, edtMemberTimeInMiliSecond, edtTwoTimeInMiliSecond;
    /**
     * Never assigned in this class; used for the remark searches and the reminder update request.
     */
    @Model
    DiagnoseModel diagnoseModel;
    /**
     * Holds the most recently built suggestion adapter. setPreList and setPreList2 both overwrite
     * it, so it belongs to whichever remark list was filled last.
     */
    private DiagnosePreListAdapter diagnosePreListAdapter;
    /**
     * Text last searched from remark one. It filters the reply and becomes the fallback suggestion
     * on a non-200 reply. It is null after the field is emptied or while searching is off.
     */
    private String filterString;
    /**
     * Same role as filterString, but for remark two and the "search2" replies.
     */
    private String filterString2;
    /**
     * Becomes true on the first change of the membership radio group, including a programmatic
     * check. Until then submit sends no membership keys at all.
     */
    private boolean isRadioGroupClick;
    /**
     * Patient id sent as patientId on submit, taken from whichever parcelable was passed in.
     */
    private int userId;
    /**
     * Sent with the update request. It is read from secure preferences and replaced by "1" when
     * absent or empty.
     */
    private String scid;
    /**
     * Set around programmatic setText calls on the remark fields, so their watchers return early
     * and start no new search.
     */
    private boolean isEditing = false;
    /**
     * Gate the remark searches. Both start true, are set false when a saved remark is loaded, and
     * go back to true when the user taps the field.
     */
    private boolean isRemarkFillOne = true, isRemarkFillTwo = true;

    @Override
    protected void onCreatePresenter(Bundle args) {
        super.onCreatePresenter(args);
        try {
            Log.d("contact", "contact");


            // An empty stored value stands for no scid; the update request then sends "1" in its
            // place.
            scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
            if (scid.equalsIgnoreCase(""))
                scid = "1";

            if (getBaseView() != null) {
                if (getBaseView().getIntent() != null) {
                    // Only the presence of the DiagnoseOnly extra is tested, never its value. It
                    // hides the profile header and leaves just the diagnose form.
                    if (getBaseView().getIntent().hasExtra("DiagnoseOnly")) {
                        getBaseView().top_view_profile.setVisibility(View.GONE);
                    }
                }
            }
            // The category list sits inside a scrolling parent, so it gets a fixed size and no
            // nested scrolling. The two remark lists get dividers and default animations for their
            // suggestion rows.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseView());
            getBaseView().listTargetCatgory.setLayoutManager(layoutManager);
            getBaseView().listTargetCatgory.setHasFixedSize(true);
            getBaseView().listTargetCatgory.setNestedScrollingEnabled(false);
            getBaseView().listAddRemarkOne.setLayoutManager(new LinearLayoutManager(getBaseView()));
            getBaseView().listAddRemarkOne.setItemAnimator(new DefaultItemAnimator());
            getBaseView().listAddRemarkOne.addItemDecoration(new DividerItemDecoration(getBaseView().listAddRemarkOne.getContext(), DividerItemDecoration.VERTICAL));
            getBaseView().listAddRemarkTwo.setLayoutManager(new LinearLayoutManager(getBaseView()));
            getBaseView().listAddRemarkTwo.setItemAnimator(new DefaultItemAnimator());
            getBaseView().listAddRemarkTwo.addItemDecoration(new DividerItemDecoration(getBaseView().listAddRemarkTwo.getContext(), DividerItemDecoration.VERTICAL));

            // The four date fields share this class's onClick, which picks the picker code from
            // the view id.
            getBaseView().edtCalenderOne.setOnClickListener(this);
            getBaseView().edtCalenderTwo.setOnClickListener(this);
            getBaseView().edtCalDoB.setOnClickListener(this);
            getBaseView().edtCalMembership.setOnClickListener(this);
            // This watcher is attached before setUiForContactsList or setUiForChatList writes the
            // stored note, so that write fires afterTextChanged and saves the same text back. When
            // no note was stored, an empty string is saved under the patient id.
            getBaseView().edtNote.addTextChangedListener(this);
            // The type of the "object" parcelable picks the source: a PatientListPriority or a
            // ChatUsers. Any other type leaves both fields null and userId at 0.
            if(getBaseView().getIntent().getExtras().getParcelable("object") != null)
            {
                String value = getBaseView().getIntent().getStringExtra("clickFrom");
                if(getBaseView().getIntent().getExtras().getParcelable("object") instanceof PatientListPriority)
                {
                    mPatientListPriority = getBaseView().getIntent().getExtras().getParcelable("object");
                    userId = mPatientListPriority.getUserId();
                    // Copies name, age, gender and image into the Memo keys of secure preferences
                    // before the header is drawn.
                    setDatatoPreference(mPatientListPriority,null);
                    setUiForContactsList(mPatientListPriority);
                    // coming from the chat the button reads OK, otherwise it opens the chat
                    if (value != null && value.equalsIgnoreCase("chat")) {
                        isfromChat = true;
                        getBaseView().chat.setText(R.string.ok);
                        getBaseView().chat.setAllCaps(true);
                    } else {
                        isfromChat = false;
                    }
                    // The chat button shows only for a current consult whose service type is
                    // "paid" or "free", compared case-insensitively. A missing consult detail or
                    // type hides the button.
                    if (mPatientListPriority != null && mPatientListPriority.getConsultDetails() != null && mPatientListPriority.getConsultDetails().getCurrentConsultServiceType() != null
                            && (mPatientListPriority.getConsultDetails().getCurrentConsultServiceType().equalsIgnoreCase("paid") ||
                            mPatientListPriority.getConsultDetails().getCurrentConsultServiceType().equalsIgnoreCase("free"))) {
                        getBaseView().chat.setVisibility(View.VISIBLE);
                    } else {
                        getBaseView().chat.setVisibility(View.GONE);
                    }
                }else if(getBaseView().getIntent().getExtras().getParcelable("object") instanceof ChatUsers){
                    // With a ChatUsers source the chat button reads OK, and a tap saves the note
                    // and closes the screen rather than opening a new chat.
                    chatUsers = getBaseView().getIntent().getExtras().getParcelable("object");
                    setDatatoPreference(null,chatUsers);
                    setUiForChatList(chatUsers);
                    getBaseView().chat.setText(R.string.ok);
                    getBaseView().chat.setAllCaps(true);
                    isfromChat = true;
                    userId = chatUsers.getUserId();
                    if (mPatientListPriority != null && mPatientListPriority.getConsultDetails() != null && mPatientListPriority.getConsultDetails().getCurrentConsultServiceType() != null
                            && (mPatientListPriority.getConsultDetails().getCurrentConsultServiceType().equalsIgnoreCase("paid") ||
                            mPatientListPriority.getConsultDetails().getCurrentConsultServiceType().equalsIgnoreCase("free"))) {
                        getBaseView().chat.setVisibility(View.VISIBLE);
                    } else {
                        getBaseView().chat.setVisibility(View.GONE);
                    }
                }
            }

            getBaseView().ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strDermatologistSatatus = SecurePreferencesManager.getInstance().getSecurePreferences().getString(Constants.DERMATOLOGIST, "");
                    Intent intent = new Intent(getBaseView(), MedicalRecord.class);
                    // The extra is false only when the stored value is non-empty and differs from
                    // Constants.DERMATOLOGIST. An empty or missing value counts as true.
                    if(!strDermatologistSatatus.isEmpty() && !strDermatologistSatatus.equalsIgnoreCase(Constants.DERMATOLOGIST)){
                        intent.putExtra(Constants.DERMATOLOGIST, false);
                    }else{
                        intent.putExtra(Constants.DERMATOLOGIST, true);
                    }
                    // Chat data takes precedence: ChatUsers goes under Constants.ChatData,
                    // otherwise the PatientListPriority goes under "patientdata".
                    if (chatUsers != null)
                    {
                        intent.putExtra(Constants.ChatData, chatUsers);
                    }
                    else
                    {
                        intent.putExtra("patientdata", mPatientListPriority);
                    }
                    getBaseView().startActivity(intent);
                    // This screen finishes after starting MedicalRecord, so going back skips it.
                    getBaseView().finish();
                }
            });

            // Adds the underline flag to the existing paint flags, keeping the others, to mark the
            // number as tappable.
            getBaseView().UserMobileNo.setPaintFlags(getBaseView().UserMobileNo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            getBaseView().UserMobileNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "NA" is the text the setUi methods write when no number exists, so it is
                    // treated like an empty field. ACTION_DIAL only opens the dialer with the
                    // number filled in. The SecurityException catch turns a refused start into a
                    // toast.
                    if (!getBaseView().UserMobileNo.getText().toString().isEmpty() && getBaseView().UserMobileNo.getText().toString() != null && !"NA".equals(getBaseView().UserMobileNo.getText().toString())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getBaseView().UserMobileNo.getText().toString(), null));
                        try {
                            getBaseView().startActivity(intent);
                        } catch (SecurityException e) {
                            Toast.makeText(getBaseView(), "An error occurred", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getBaseView(), "Mobile Number Not Available", Toast.LENGTH_LONG).show();
                    }
                }
            });


            // The phone icon repeats the dial behaviour of the number text exactly, including the
            // "NA" test and the toasts.
            getBaseView().CallingImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!getBaseView().UserMobileNo.getText().toString().isEmpty() && getBaseView().UserMobileNo.getText().toString() != null && !"NA".equals(getBaseView().UserMobileNo.getText().toString())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getBaseView().UserMobileNo.getText().toString(), null));
                        try {
                            getBaseView().startActivity(intent);
                        } catch (SecurityException e) {
                            Toast.makeText(getBaseView(), "An error occurred", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getBaseView(), "Mobile Number Not Available", Toast.LENGTH_LONG).show();
                    }
                }
            });


            getBaseView().chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // To open a chat, the doctor and patient UUIDs and the patient name are stored
                    // in secure preferences and also passed as extras. A PatientListPriority also
                    // sends the whole object, the consult id (stored too) and the "chat" click
                    // marker. A ChatUsers sends only doctor id, name and user id.
                    if (!isfromChat) {
                        Intent intent = new Intent(getBaseView(), ChatActivity.class);
                        intent.putExtra("from", "doctor");
                        intent.putExtra("clickFrom","contactList");
                        if (mPatientListPriority != null) {
                            SecurePreferencesManager.getInstance().putString("USER_UUID", mPatientListPriority.getDoctorUUID());
                            SecurePreferencesManager.getInstance().putString("PATEINT_UUID", mPatientListPriority.getUuid());
                            SecurePreferencesManager.getInstance().putString("patient_name", mPatientListPriority.getUserName());
                            intent.putExtra("userName", mPatientListPriority.getUserName());
                            intent.putExtra("userId", mPatientListPriority.getUserId().toString());
                            intent.putExtra("object", mPatientListPriority);
                            intent.putExtra("doctorId", mPatientListPriority.getConsultingDoctor());
                            // The string consult id is parsed with Integer.valueOf, so
                            // ChatActivity receives it as an Integer extra.
                            intent.putExtra("consultId", Integer.valueOf(mPatientListPriority.getConsultId()));
                            intent.putExtra("isclick", "chat");
                            SecurePreferencesManager.getInstance().putString("CONSULT_ID", mPatientListPriority.getConsultId());

                        } else {
                            SecurePreferencesManager.getInstance().putString("USER_UUID", chatUsers.getDoctorUUID());
                            SecurePreferencesManager.getInstance().putString("PATEINT_UUID", chatUsers.getUuid());
                            SecurePreferencesManager.getInstance().putString("patient_name", chatUsers.getUserName());
                            intent.putExtra("doctorId", chatUsers.getConsultingDoctor());
                            intent.putExtra("userName", chatUsers.getUserName());
                            intent.putExtra("userId", chatUsers.getUserId().toString());
                        }
                        // The raw DiagnoseInfo JSON string is forwarded unchanged, so the chat
                        // screen gets the same form data this one was opened with.
                        if (getBaseView().getIntent() != null) {
                            if (getBaseView().getIntent().hasExtra("DiagnoseInfo")) {
                                intent.putExtra("DiagnoseInfo", getBaseView().getIntent().getStringExtra("DiagnoseInfo"));
                            }
                        }
                        getBaseView().startActivity(intent);
                    } else {
                        // From chat, the note is saved under the patient id string in
                        // "edittextvaluefolder", the same file and key that the setUi methods read
                        // it from.
                        SharedPreferences.Editor editor = getBaseView().getSharedPreferences("edittextvaluefolder", Context.MODE_PRIVATE).edit();
                        if (mPatientListPriority != null) {
                            editor.putString(mPatientListPriority.getUserId().toString(), getBaseView().edtNote.getText().toString());
                        } else {
                            editor.putString(chatUsers.getUserId().toString(), getBaseView().edtNote.getText().toString());
                        }
                        editor.apply();
                    }
                    // Both branches finish this screen, whether a chat was opened or the note was
                    // saved.
                    getBaseView().finish();
                }
            });

            getBaseView().btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // checkfiledselected returns true when the form has nothing to send, and then
                    // no request is made. Choosing membership yes also requires an expiry date
                    // before anything is sent.
                    if (checkfiledselected()) {
                        Toast.makeText(getBaseView(), R.string.plz_select_remind_next_diagnose, Toast.LENGTH_LONG).show();
                    } else if (isMemberShip && getBaseView().edtCalMembership.getText().toString().isEmpty()) {
                        Toast.makeText(getBaseView(), R.string.plz_select_membership_exp, Toast.LENGTH_LONG).show();
                    } else {
                        // Body keys: patientId, reminders, dob, membership with expiry, and
                        // category. Example: first reminder filled, second empty, membership
                        // untouched, categories with numIds 3 and 7 where only 7 is selected. The
                        // body is then patientId, a one-entry reminders array with date and
                        // remark, and category ["7"], with no dob or membership keys.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("patientId", userId);
                            JSONArray reminderArray = new JSONArray();
                            // A reminder is added only when its date is set; its remark may be
                            // empty text.
                            if (!getBaseView().edtCalenderOne.getText().toString().isEmpty()) {
                                JSONObject firstReminder = new JSONObject();
                                firstReminder.put("date", getBaseView().edtCalenderOne.getText().toString());
                                firstReminder.put("remark", getBaseView().edtAddRemarkOne.getText().toString());
                                reminderArray.put(firstReminder);
                            }
                            if (!getBaseView().edtCalenderTwo.getText().toString().isEmpty()) {
                                JSONObject secondReminder = new JSONObject();
                                secondReminder.put("date", getBaseView().edtCalenderTwo.getText().toString());
                                secondReminder.put("remark", getBaseView().edtAddRemarkTwo.getText().toString());
                                reminderArray.put(secondReminder);
                            }

                            // When there is no reminder date, the "reminders" key is left
                            // out rather than sent as an empty array.
                            if (reminderArray.length() > 0) {
                                jsonObject.put("reminders", reminderArray);
                            }

                            // dob is sent only when a date of birth was picked or pre-filled.
                            if (!getBaseView().edtCalDoB.getText().toString().isEmpty()) {
                                jsonObject.put("dob", getBaseView().edtCalDoB.getText().toString());
                            }
                            // Membership is sent only after the radio group has changed at least
                            // once. "1" carries the expiry text with it, while "0" carries none.
                            if (isRadioGroupClick) {
                                if (isMemberShip) {
                                    jsonObject.put("membership", "1");
                                    jsonObject.put("expiry", getBaseView().edtCalMembership.getText().toString());
                                } else
                                    jsonObject.put("membership", "0");
                            }

                            // Selected numIds are sent as strings. category is always present, as
                            // an empty array when there is no list or nothing is selected.
                            JSONArray diagnoseArray = new JSONArray();
                            if (categoryArrayList != null && categoryArrayList.size() > 0) {
                                for (int k = 0; k < categoryArrayList.size(); k++) {
                                    if (categoryArrayList.get(k).getIsSelected().equalsIgnoreCase("1")) {
                                        diagnoseArray.put(String.valueOf(categoryArrayList.get(k).getNumId()));
                                    }
                                }
                                jsonObject.put("category", diagnoseArray);
                            } else {
                                jsonObject.put("category", diagnoseArray);
                            }
                            L.e(getClass(), "Final Json:" + jsonObject.toString());
                            // Progress turns on only when a request actually goes out. The
                            // updatediagnosereminder branch of onCallback or onError turns it off
                            // again.
                            if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                                getBaseView().showHideProgress(true);
                                diagnoseModel.updateDiagnoseReminder("updatediagnosereminder", ContactsDetailsActivityPresenter.this, scid, jsonObject.toString());
                            } else {
                                L.i(getClass(), getBaseView().getString(R.string.not_connected));
                                Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A JSONException abandons the submit after logging it, with no toast.
                            L.i(getClass(), e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Closes the screen without sending the form; the note has already been saved on each
            // edit.
            getBaseView().imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBaseView().finish();
                }
            });

            // The checked button is matched by its text against string_yes, not by its id, so any
            // other checked button counts as no. Yes shows the expiry row and sets its label in
            // italics.
            getBaseView().radioGpMembership.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int selectedId = group.getCheckedRadioButtonId();
                    isRadioGroupClick = true;
                    RadioButton radioButton = getBaseView().findViewById(selectedId);
                    if (radioButton.getText().toString().equalsIgnoreCase(getBaseView().getString(R.string.string_yes))) {
                        isMemberShip = true;
                        getBaseView().llMemberShip.setVisibility(View.VISIBLE);
                        getBaseView().txtExpiry.setTypeface(null, Typeface.ITALIC);
                    } else {
                        isMemberShip = false;
                        getBaseView().llMemberShip.setVisibility(View.GONE);
                    }
                }
            });

            // If both parcelables were set, the PatientListPriority id wins because it is read
            // second; with neither set, a null userId is passed on.
            getBaseView().tableData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer userId = null;
                    if (chatUsers != null) {
                        userId = chatUsers.getUserId();
                    }
                    if (mPatientListPriority != null) {
                        userId = mPatientListPriority.getUserId();
                    }
                    Intent intent = new Intent(getBaseView(), PatientDetailActivity.class);
                    intent.putExtra("userId", userId);
                    getBaseView().startActivity(intent);
                }
            });
            // Tapping a remark turns searching back on and restores focus after a pre-fill or a
            // chosen suggestion made the field unfocusable.
            getBaseView().edtAddRemarkOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isRemarkFillOne = true;
                    showKeyBoardWithFocus(getBaseView().edtAddRemarkOne);
                }
            });

            getBaseView().edtAddRemarkOne.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // isEditing is true only while a chosen suggestion's text is written in, so
                    // picking one starts no new search.
                    if (isEditing) {
                        return;
                    } else {
                        String filter = getBaseView().edtAddRemarkOne.getText().toString();
                        // Each non-empty edit sends one search with the body {"searchText": text}
                        // tagged "search", and the reply arrives in onCallback. Example: typing
                        // "a" then "ac" sends two searches. Emptying the field, or editing while
                        // isRemarkFillOne is false, clears filterString and hides the list.
                        if (!filter.isEmpty() && isRemarkFillOne) {
                            filterString = filter;
                            JSONObject object = new JSONObject();
                            try {
                                object.put("searchText", filter);
                            } catch (JSONException e) {
                                L.d(getClass(), e.getMessage());
                            }
                            diagnoseModel.searchApiDiagnoseReminder(ContactsDetailsActivityPresenter.this, "search", object.toString());
                        } else {
                            filterString = null;
                            if (getBaseView() != null)
                                getBaseView().listAddRemarkOne.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // Remark two repeats the remark one behaviour with its own flag, list and
            // filterString2.
            getBaseView().edtAddRemarkTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isRemarkFillTwo = true;
                    showKeyBoardWithFocus(getBaseView().edtAddRemarkTwo);
                }
            });
            getBaseView().edtAddRemarkTwo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (isEditing) {
                        return;
                    } else {
                        String filter2 = getBaseView().edtAddRemarkTwo.getText().toString();
                        // Searches for remark two are tagged "search2", so onCallback fills
                        // listAddRemarkTwo through setPreList2.
                        if (!filter2.isEmpty() && isRemarkFillTwo) {
                            filterString2 = filter2;
                            JSONObject object = new JSONObject();
                            try {
                                object.put("searchText", filter2);
                            } catch (JSONException e) {
                                L.d(getClass(), e.getMessage());
                            }
                            diagnoseModel.searchApiDiagnoseReminder(ContactsDetailsActivityPresenter.this, "search2", object.toString());
                        } else {
                            filterString2 = null;
                            if (getBaseView() != null)
                                getBaseView().listAddRemarkTwo.setVisibility(View.GONE);
                        }
                    }
                }
            });


            // Pre-fill: the DiagnoseInfo extra is a JSON string that Gson parses into
            // DiagnoseInfoModel. Each level is null-checked, and the steps match the
            // getdiagnoseinfo branch of onCallback.
            if (getBaseView().getIntent() != null) {
                if (getBaseView().getIntent().hasExtra("DiagnoseInfo")) {
                    DiagnoseInfoModel diagnoseInfoModel = new Gson().fromJson(getBaseView().getIntent().getStringExtra("DiagnoseInfo"), DiagnoseInfoModel.class);
                    if (diagnoseInfoModel != null) {
                        if (diagnoseInfoModel.getResponse() != null) {
                            if (diagnoseInfoModel.getResponse().getDiagnoseInfo() != null) {
                                DiagnoseInfo diagnoseInfo = diagnoseInfoModel.getResponse().getDiagnoseInfo();
                                if (diagnoseInfo != null) {
                                    L.e(getClass(), "DiagnoseInfo data obtain ");
                                    // The text goes into the field and its millis into the cache,
                                    // so the first tap on the field reopens the picker on that
                                    // same day.
                                    if (diagnoseInfo.getDob() != null && !diagnoseInfo.getDob().isEmpty()) {
                                        getBaseView().edtCalDoB.setText(diagnoseInfo.getDob());
                                        convertStringDatetomiliSec(diagnoseInfo.getDob(),12);
                                    }
                                    // Membership "0" checks radioNo and "1" checks radioYes.
                                    // Because the group listener is already attached, either check
                                    // sets isRadioGroupClick and isMemberShip just as a tap would.
                                    // Any other value only hides the expiry row.
                                    if (diagnoseInfo.getMembership() != null && !diagnoseInfo.getMembership().isEmpty() && diagnoseInfo.getMembership().equalsIgnoreCase("0")) {
                                        ((RadioButton) getBaseView().findViewById(R.id.radioNo)).setChecked(true);
                                        getBaseView().llMemberShip.setVisibility(View.GONE);
                                    } else if (diagnoseInfo.getMembership() != null && !diagnoseInfo.getMembership().isEmpty() && diagnoseInfo.getMembership().equalsIgnoreCase("1")) {
                                        ((RadioButton) getBaseView().findViewById(R.id.radioYes)).setChecked(true);
                                        getBaseView().llMemberShip.setVisibility(View.VISIBLE);
                                        getBaseView().edtCalMembership.setText(diagnoseInfo.getExpiry());
                                        convertStringDatetomiliSec(diagnoseInfo.getExpiry(),13);
                                    } else
                                        getBaseView().llMemberShip.setVisibility(View.GONE);
                                    List<Reminder> reminders = diagnoseInfo.getReminders();
                                    if (reminders != null && reminders.size() > 0) {
                                        L.e(getClass(), "Reminders list size is grater than 0");
                                        // Only the first two reminders are used: index 0 fills
                                        // slot one and index 1 fills slot two, and later entries
                                        // are ignored.
                                        for (int i = 0; i < reminders.size(); i++) {
                                            if (i == 0) {
                                                getBaseView().edtCalenderOne.setText(reminders.get(i).getDate());
                                                convertStringDatetomiliSec(reminders.get(i).getDate(),10);
                                                getBaseView().edtAddRemarkOne.setEnabled(true);
                                                getBaseView().edtAddRemarkOne.clearFocus();
                                                getBaseView().edtAddRemarkOne.setFocusable(false);
                                                // isRemarkFillOne is cleared before setText so the
                                                // remark watcher does not search for the saved
                                                // remark. The field stays unfocusable until it is
                                                // tapped.
                                                isRemarkFillOne = false;
                                                getBaseView().edtAddRemarkOne.setText(reminders.get(i).getRemark());
                                                getBaseView().edtAddRemarkOne.setBackground(getBaseView().getDrawable(R.drawable.contacts_edit_gray_boarder));
                                                // A saved first reminder also unlocks the second
                                                // reminder date.
                                                getBaseView().edtCalenderTwo.setEnabled(true);
                                                getBaseView().edtCalenderTwo.setBackground(getBaseView().getDrawable(R.drawable.contacts_edit_gray_boarder));
                                            } else if (i == 1) {
                                                getBaseView().edtCalenderTwo.setText(reminders.get(i).getDate());
                                                convertStringDatetomiliSec(reminders.get(i).getDate(),11);
                                                getBaseView().edtCalenderTwo.setEnabled(true);
                                                getBaseView().edtCalenderTwo.setBackground(getBaseView().getDrawable(R.drawable.contacts_edit_gray_boarder));
                                                getBaseView().edtAddRemarkTwo.setEnabled(true);
                                                isRemarkFillTwo = false;
                                                getBaseView().edtAddRemarkTwo.clearFocus();
                                                getBaseView().edtAddRemarkTwo.setFocusable(false);
                                                getBaseView().edtAddRemarkTwo.setText(reminders.get(i).getRemark());
                                                getBaseView().edtAddRemarkTwo.setBackground(getBaseView().getDrawable(R.drawable.contacts_edit_gray_boarder));
                                            }
                                        }
                                    } else
                                        L.e(getClass(), "Reminders list size is less than 0");
                                } else
                                    L.e(getClass(), "DiagnoseInfo data is null ");
                                // The category list is read from the reply even when DiagnoseInfo
                                // itself was null.
                                categoryArrayList = diagnoseInfoModel.getResponse().getCategory();
                                if (categoryArrayList != null && categoryArrayList.size() > 0) {
                                    L.e(getClass(), "CategoryList size is grater than 0");
                                    isCatSelected = false;
                                    // isCatSelected starts false and becomes true at the first
                                    // item whose isSelected is "1". Calling "1".equalsIgnoreCase
                                    // also copes with a null flag.
                                    for (int k = 0; k < categoryArrayList.size(); k++) {
                                        if ("1".equalsIgnoreCase(categoryArrayList.get(k).getIsSelected())) {
                                            isCatSelected = true;
                                            break;
                                        }
                                    }
                                    // The adapter gets the same list object, so the selections it
                                    // writes are the ones submit reads.
                                    TargetCategoryAdapter adapter = new TargetCategoryAdapter(this, categoryArrayList);
                                    getBaseView().listTargetCatgory.setAdapter(adapter);
                                    adapter.setOnItemClickListener(new TargetCategoryAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(boolean isSelected, int position) {
                                            // The tapped item is flipped, then the loop rescans.
                                            // It sets false for each unselected item until it
                                            // meets a selected one, so the result is true exactly
                                            // when some item is "1". Example: flags 0, 1, 0 give
                                            // false, then true, then the loop stops.
                                            if (isSelected)
                                                categoryArrayList.get(position).setIsSelected("1");
                                            else
                                                categoryArrayList.get(position).setIsSelected("0");

                                            for (int k = 0; k < categoryArrayList.size(); k++) {
                                                if (categoryArrayList.get(k).getIsSelected().equalsIgnoreCase("1")) {
                                                    isCatSelected = true;
                                                    break;
                                                } else
                                                    isCatSelected = false;
                                            }
                                        }
                                    });

                                } else {
                                    // With no categories, the heading and its divider are hidden.
                                    L.e(getClass(), "CategoryList size is less than 0");
                                    getBaseView().txtTargetCategory.setVisibility(View.GONE);
                                    getBaseView().viewTargetCategory.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.d(getClass().getSimpleName(), e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Undoes setFocusable(false) by making the field focusable in touch mode, takes focus, then
     * asks for the soft keyboard. SHOW_IMPLICIT marks the request as not coming directly from the
     * user.
     */
    private void showKeyBoardWithFocus(EditText editText) {
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getBaseView().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns true when the form has nothing to send: no first reminder date, no date of birth,
     * membership not yes and no selected category. The second reminder and the expiry are not
     * checked here. Example: with only a date of birth filled it returns false, so submit goes
     * ahead.
     */
    private boolean checkfiledselected() {
        if (getBaseView().edtCalenderOne.getText().toString().isEmpty() &&
                getBaseView().edtCalDoB.getText().toString().isEmpty()
                && !isMemberShip && !isCatSelected) {
            return true;
        }
        return false;
    }

    /**
     * Writes the Memo name, age, gender and image keys, taking them from the PatientListPriority
     * when given and otherwise from users. Age is concatenated onto "", so a null age is stored as
     * the text "null".
     */
    private void setDatatoPreference(PatientListPriority mPatientListPriority, ChatUsers users) {
        if(mPatientListPriority != null)
        {
            SecurePreferencesManager.getInstance().putString("MemoUserName", mPatientListPriority.getUserName());
            SecurePreferencesManager.getInstance().putString("MemoUserAge", "" + mPatientListPriority.getAge());
            SecurePreferencesManager.getInstance().putString("MemoUserGender", mPatientListPriority.getGender());
            SecurePreferencesManager.getInstance().putString("MemoUserImage", mPatientListPriority.getProfileImage());
        }
        else
        {
            SecurePreferencesManager.getInstance().putString("MemoUserName", users.getUserName());
            SecurePreferencesManager.getInstance().putString("MemoUserAge", "" + users.getAge());
            SecurePreferencesManager.getInstance().putString("MemoUserGender", users.getGender());
            SecurePreferencesManager.getInstance().putString("MemoUserImage", users.getProfileImage());
        }
    }

    /**
     * Fills the header from a ChatUsers record, hides dermatologist-only rows in other builds, and
     * loads the saved note. Each text field has its own fallback, so one missing value does not
     * block the others.
     */
    private void setUiForChatList(final ChatUsers chatUsers) {
        if (chatUsers.getProfileImage() != null && !TextUtils.isEmpty(chatUsers.getProfileImage())) {
            // The image is center-cropped to 100x100 px, with the profile icon as placeholder and
            // error image, and every form of it is cached on disk. The path goes through
            // Util.getCorrectURL first.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(100, 100)
                    .placeholder(R.drawable.d_profile_icon)
                    .error(R.drawable.d_profile_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.HIGH);
            getBaseView().image.setBorderWidth(1);
            Glide.with(getBaseView()).load(Util.getCorrectURL(chatUsers.getProfileImage())).apply(options).into(getBaseView().image);
        }
        try {
            // If Utilities.getOutputString throws, the name falls back to "NA"; location and
            // living environment below work the same way.
            getBaseView().name.setText(Utilities.getOutputString(chatUsers.getUserName(), getBaseView().getBaseContext()));
        } catch (Exception e) {
            getBaseView().name.setText("NA");
        }

        if (chatUsers.getGender() != null && !chatUsers.getGender().isEmpty()) {
            getBaseView().gender.setText(Utilities.checkGender(getBaseView(), chatUsers.getGender()));
        } else {
            getBaseView().gender.setText(R.string.str_na);
        }

        // The phone number takes precedence over the contact number. The contact number is written
        // first, then overwritten by a non-empty phone number, and "NA" is written only when both
        // are missing or empty. Example: contact number set and phone number empty shows the
        // contact number.
        if (chatUsers.getContactNumber() != null && chatUsers.getContactNumber().toString() != null && !chatUsers.getContactNumber().toString().isEmpty()) {
            getBaseView().UserMobileNo.setText(chatUsers.getContactNumber().toString());
        } else {
            getBaseView().UserMobileNo.setText("NA");
        }
        if (chatUsers.getPhoneNumber() != null && chatUsers.getPhoneNumber().toString() != null && !chatUsers.getPhoneNumber().toString().isEmpty()) {
            getBaseView().UserMobileNo.setText(chatUsers.getPhoneNumber().toString());
        } else if (chatUsers.getContactNumber() == null || chatUsers.getContactNumber().toString().isEmpty()) {
            getBaseView().UserMobileNo.setText("NA");
        }

        // Age prefers the date of birth through Utilities.getAge, then the stored age, then "NA".
        if (chatUsers.getDob() != null && !chatUsers.getDob().isEmpty()) {
            getBaseView().age.setText(Utilities.getAge(chatUsers.getDob(), false) + Constants.YRS_OLD_UPPER_CASE);
        } else {
            if (chatUsers.getAge() != null) {
                getBaseView().age.setText(chatUsers.getAge() + Constants.YRS_OLD_UPPER_CASE);
            } else {
                getBaseView().age.setText("NA");
            }
        }

        // skin type
        if (getBaseView() != null) {
            // Skin type rows exist only in the dermatologist build. There the text joins
            // sensitivity and type with " and ", or shows a default string when either part is
            // missing.
            if (!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                getBaseView().txtskintype_Title.setVisibility(View.GONE);
                getBaseView().txtskintype.setVisibility(View.GONE);
            } else {
                try {

                    SkinProfile skinProfile = chatUsers.getSkinProfile();
                    if (skinProfile != null) {
                        String sensitivityType = skinProfile.getSkinSesitivityType();
                        String skinType = skinProfile.getSkinType();
                        if (sensitivityType != null && !sensitivityType.isEmpty() && skinType != null && !skinType.isEmpty()) {
                            getBaseView().txtskintype.setText(sensitivityType + " and " + skinType);
                        } else {
                            L.i(getClass(), "SkinSesitivityType and SkinType data is null");
                            getBaseView().txtskintype.setText(R.string.str_skintype_defaulttext);
                        }
                    } else {
                        L.i(getClass(), "SkinProfile data is null");
                        getBaseView().txtskintype.setText(R.string.str_skintype_defaulttext);
                    }
                } catch (Exception e) {
                    L.i(getClass(), "SkinProfile data is null");
                }
            }
        }
        try {
            getBaseView().txtlocation.setText(Utilities.getOutputString(chatUsers.getResidentCity(), getBaseView().getBaseContext()));
        } catch (Exception e) {
            getBaseView().txtlocation.setText("NA");
        }

        // Any exception while reading the allergy flag shows NA instead.
        if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            try {
                if (chatUsers.getAllergic()) {
                    getBaseView().txtisallergic.setText(R.string.string_yes);
                } else {
                    getBaseView().txtisallergic.setText(R.string.string_no);
                }
            } catch (Exception e) {
                getBaseView().txtisallergic.setText(R.string.str_na);
            }
        } else {
            getBaseView().txtallergictitle.setVisibility(View.GONE);
            getBaseView().txtisallergic.setVisibility(View.GONE);
        }
        if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            try {
                getBaseView().txtenviornment.setText(Utilities.getOutputString(chatUsers.getLivingEnvironment(), getBaseView().getBaseContext()));
            } catch (Exception e) {
                getBaseView().txtenviornment.setText("NA");
            }
        } else {
            getBaseView().txtenviornment.setVisibility(View.GONE);
            getBaseView().txtenviornmenttitle.setVisibility(View.GONE);
        }

        // The saved note is looked up by the patient id string in "edittextvaluefolder". A stored
        // value is shown in black; otherwise the field is emptied.
        String memorandum = getBaseView().getSharedPreferences("edittextvaluefolder", Context.MODE_PRIVATE)
                .getString(chatUsers.getUserId().toString(), null);
        if (memorandum != null) {
            getBaseView().edtNote.setText(memorandum);
            getBaseView().edtNote.setTextColor(Color.BLACK);
        } else
            getBaseView().edtNote.setText("");

    }

    /**
     * Same header fill as setUiForChatList, but from a PatientListPriority. Differences: skin type
     * is joined with " & ", the phone fallback checks only for null so an empty value shows as
     * empty text, and the skin rows are filled in every build and hidden afterwards.
     */
    private void setUiForContactsList(final PatientListPriority contactsPriority) {
        if (contactsPriority.getProfileImage() != null && !TextUtils.isEmpty(contactsPriority.getProfileImage())) {
            // Same image options as the chat variant, except skipMemoryCache is not set here.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(100, 100)
                    .placeholder(R.drawable.d_profile_icon)
                    .error(R.drawable.d_profile_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            getBaseView().image.setBorderWidth(1);
            Glide.with(getBaseView()).load(Util.getCorrectURL(contactsPriority.getProfileImage())).apply(options).into(getBaseView().image);
        }
        try {
            getBaseView().name.setText(Utilities.getOutputString(contactsPriority.getUserName(), getBaseView().getBaseContext()));
        } catch (Exception e) {
            getBaseView().name.setText("NA");
        }
        if (contactsPriority.getGender() != null && !contactsPriority.getGender().isEmpty()) {
            getBaseView().gender.setText(Utilities.checkGender(getBaseView(), contactsPriority.getGender()));
        } else {
            getBaseView().gender.setText(R.string.str_na);
        }
        if (contactsPriority.getDob() != null && !contactsPriority.getDob().isEmpty()) {
            getBaseView().age.setText(Utilities.getAge(contactsPriority.getDob(), false) + Constants.YRS_OLD_UPPER_CASE);
        } else {
            if (contactsPriority.getAge() != null) {
                getBaseView().age.setText(contactsPriority.getAge() + Constants.YRS_OLD_UPPER_CASE);
            } else {
                getBaseView().age.setText("NA");
            }
        }
        // A non-null phone number overwrites the contact number written first; "NA" appears only
        // when both are null.
        if (contactsPriority.getContactNumber() != null)
            getBaseView().UserMobileNo.setText(contactsPriority.getContactNumber().toString());
        else
            getBaseView().UserMobileNo.setText("NA");

        if (contactsPriority.getPhoneNumber() != null)
            getBaseView().UserMobileNo.setText(contactsPriority.getPhoneNumber().toString());
        else if (contactsPriority.getContactNumber() == null)
            getBaseView().UserMobileNo.setText("NA");
        // skin type
        try {
            // Any exception while reading the skin profile leaves txtskintype unchanged after
            // logging.
            SkinProfile skinProfile = contactsPriority.getSkinProfile();
            if (skinProfile != null) {
                String sensitivityType = skinProfile.getSkinSesitivityType();
                String skinType = skinProfile.getSkinType();
                if (sensitivityType != null && !sensitivityType.isEmpty() && skinType != null && !skinType.isEmpty()) {
                    getBaseView().txtskintype.setText(sensitivityType + " & " + skinType);
                } else {
                    L.i(getClass(), "SkinSesitivityType and SkinType data is null");
                    getBaseView().txtskintype.setText(R.string.str_skintype_defaulttext);
                }
            } else {
                L.i(getClass(), "SkinProfile data is null");
                getBaseView().txtskintype.setText(R.string.str_skintype_defaulttext);
            }
        } catch (Exception e) {
            L.i(getClass(), "SkinProfile data is null");
        }
        try {
            getBaseView().txtlocation.setText(Utilities.getOutputString(contactsPriority.getResidentCity(), getBaseView().getBaseContext()));
        } catch (Exception e) {
            getBaseView().txtlocation.setText("NA");
        }
        if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            try {
                if (contactsPriority.getAllergic()) {
                    getBaseView().txtisallergic.setText(R.string.string_yes);
                } else {
                    getBaseView().txtisallergic.setText(R.string.string_no);
                }
            } catch (Exception e) {
                getBaseView().txtisallergic.setText(R.string.str_na);
            }
        } else {
            getBaseView().txtallergictitle.setVisibility(View.GONE);
            getBaseView().txtisallergic.setVisibility(View.GONE);
        }
        if (BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
            try {
                getBaseView().txtenviornment.setText(Utilities.getOutputString(contactsPriority.getLivingEnvironment(), getBaseView().getBaseContext()));
            } catch (Exception e) {
                getBaseView().txtenviornment.setText("NA");
            }
        } else {
            getBaseView().txtenviornment.setVisibility(View.GONE);
            getBaseView().txtenviornmenttitle.setVisibility(View.GONE);
        }
        // Loads the note saved under this patient id; a stored value is shown in black, otherwise
        // the field is emptied.
        String memorandum = getBaseView().getSharedPreferences("edittextvaluefolder", Context.MODE_PRIVATE).getString(contactsPriority.getUserId().toString(), null);
        if (memorandum != null) {
            getBaseView().edtNote.setText(memorandum);
            getBaseView().edtNote.setTextColor(Color.BLACK);
        } else
            getBaseView().edtNote.setText("");

        // Non-dermatologist builds hide the skin rows that were filled above.
        if (getBaseView() != null) {
            if (!BeautyBuildConfig.APP_TYPE_DERMATOLOGIST) {
                getBaseView().txtskintype_Title.setVisibility(View.GONE);
                getBaseView().txtskintype.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDateSelectedWidthData(String date, int dateType) {
        // A picked date arrives as dd/MM/yyyy text. The text goes into the field and the parsed
        // millis into the cache that onClick compares against. On ParseException neither the field
        // nor the cache changes. Code 10 also unlocks remark one, code 11 unlocks remark two, and
        // code 12 recomputes the age shown in the header.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date d = sdf.parse(date);
            if (dateType == 10) {
                edtOneTimeInMiliSecond = String.valueOf(d.getTime());
                getBaseView().edtCalenderOne.setText(date);
                getBaseView().edtAddRemarkOne.setEnabled(true);
                getBaseView().edtAddRemarkOne.setBackground(getBaseView().getDrawable(R.drawable.contacts_edit_gray_boarder));
            } else if (dateType == 11) {
                edtTwoTimeInMiliSecond = String.valueOf(d.getTime());
                getBaseView().edtCalenderTwo.setText(date);
                getBaseView().edtAddRemarkTwo.setEnabled(true);
                getBaseView().edtAddRemarkTwo.setBackground(getBaseView().getDrawable(R.drawable.contacts_edit_gray_boarder));
            } else if (dateType == 12) {
                getBaseView().edtCalDoB.setText(date);
                edtDobTimeInMiliSecond = String.valueOf(d.getTime());
                // The header age is recomputed from the picked date, passing true as getAge's
                // second argument, while the setUi methods pass false.
                getBaseView().age.setText(Utilities.getAge(date, true) + Constants.YRS_OLD_UPPER_CASE);
            } else if (dateType == 13) {
                getBaseView().edtCalMembership.setText(date);
                edtMemberTimeInMiliSecond = String.valueOf(d.getTime());
            }
        } catch (ParseException e) {
            L.i(getClass(), e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edtCalDoB:
                // Example: a pre-filled date parses to local midnight of that day. Formatting
                // those millis gives the same dd/MM/yyyy text, so the comparison succeeds and the
                // picker offers the old day.
                if (getBaseView().edtCalDoB.getText().toString().isEmpty() ||
                        !getBaseView().edtCalDoB.getText().toString().equalsIgnoreCase(converteTimestamp(Long.valueOf(edtDobTimeInMiliSecond)))) {
                    edtDobTimeInMiliSecond = String.valueOf(System.currentTimeMillis());
                    getBaseView().openDateCalender(12, true, edtDobTimeInMiliSecond,false);
                } else {
                    getBaseView().openDateCalender(12, true, edtDobTimeInMiliSecond,false);

                }
                break;
            case R.id.edtCalMembership:
                // A null cache, as before any expiry has been picked or loaded, also resets the
                // cache to now.
                if (edtMemberTimeInMiliSecond == null || getBaseView().edtCalMembership.getText().toString().isEmpty() ||
                        !getBaseView().edtCalMembership.getText().toString().equalsIgnoreCase(converteTimestamp(Long.valueOf(edtMemberTimeInMiliSecond)))) {
                    edtMemberTimeInMiliSecond = String.valueOf(System.currentTimeMillis());
                    getBaseView().openDateCalender(13, false, edtMemberTimeInMiliSecond,false);
                } else {
                    getBaseView().openDateCalender(13, false, edtMemberTimeInMiliSecond,false);

                }
                break;
            case R.id.edtCalenderOne:
                if (getBaseView().edtCalenderOne.getText().toString().isEmpty() ||
                        !getBaseView().edtCalenderOne.getText().toString().equalsIgnoreCase(converteTimestamp(Long.valueOf(edtOneTimeInMiliSecond)))) {
                    edtOneTimeInMiliSecond = String.valueOf(System.currentTimeMillis());
                    getBaseView().openDateCalender(10, false, edtOneTimeInMiliSecond,false);
                } else {
                    getBaseView().openDateCalender(10, false, edtOneTimeInMiliSecond,false);

                }
                break;
            case R.id.edtCalenderTwo:
                // The second reminder never resets its cache. When its field is empty or stale,
                // the picker starts from the first reminder's cached millis with last argument
                // false; a matching field starts from its own millis with true.
                if (getBaseView().edtCalenderTwo.getText().toString().isEmpty() ||
                        !getBaseView().edtCalenderTwo.getText().toString().equalsIgnoreCase(converteTimestamp(Long.valueOf(edtTwoTimeInMiliSecond)))) {
                    getBaseView().openDateCalender(11, false, edtOneTimeInMiliSecond,false);
                } else {
                    getBaseView().openDateCalender(11, false, edtTwoTimeInMiliSecond,true);

                }
                break;
            default:
                break;
        }
    }
    /**
     * Formats millis as dd/MM/yyyy in the default time zone; DateFormat.format accepts the boxed
     * long as a Number. It is the inverse of the parse in convertStringDatetomiliSec.
     */
    private String converteTimestamp(long lastmodified) {

        return new SimpleDateFormat("dd/MM/yyyy").format(lastmodified);
    }

    @Override
    public void onCallback(String type, Object response) {
        if (getBaseView() != null) {
            if (type.equalsIgnoreCase("search")) {
                ResponseBody body = (ResponseBody) response;
                List<DiagnoseRetroModel> retroModelList = new ArrayList<>();
                String input = null;
                try {
                    // body.string() reads the reply once. The JSON needs a responseCode and, when
                    // that is "200", a response array of strings.
                    input = body.string();
                    JsonObject statusObject = (JsonObject) new JsonParser().parse(input.toString());
                    if (statusObject.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                        if (statusObject.get("response") instanceof JsonArray) {
                            JsonArray aryRecord = statusObject.getAsJsonArray("response");
                            // Each string becomes a type-2 row. setPreList runs after every add,
                            // so the adapter left after the loop holds the whole list, filtered by
                            // filterString. Example: three strings build three adapters, and the
                            // last one keeps all three rows.
                            for (int i = 0; i < aryRecord.size(); i++) {
                                DiagnoseRetroModel model = new DiagnoseRetroModel();
                                model.setName(aryRecord.get(i).getAsString());
                                model.setType(2);
                                retroModelList.add(model);
                                setPreList(retroModelList);
                                if (diagnosePreListAdapter != null && filterString != null) {
                                    diagnosePreListAdapter.filter(filterString);
                                }
                            }
                        }
                    } else {
                        // Any code other than 200 shows the typed text itself as the single
                        // suggestion.
                        DiagnoseRetroModel model = new DiagnoseRetroModel();
                        model.setName(filterString);
                        model.setType(2);
                        retroModelList.add(model);
                        setPreList(retroModelList);
                        if (diagnosePreListAdapter != null && filterString != null) {
                            diagnosePreListAdapter.filter(filterString);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the field was emptied while the request was in flight, the list is hidden
                // again.
                if (getBaseView() != null)
                if (getBaseView().edtAddRemarkOne.getText().toString().isEmpty()) {
                    getBaseView().listAddRemarkOne.setVisibility(View.GONE);
                }
            } else if (type.equalsIgnoreCase("search2")) {
                // Mirrors the "search" branch for remark two, using setPreList2, filterString2 and
                // listAddRemarkTwo.
                ResponseBody body = (ResponseBody) response;
                List<DiagnoseRetroModel> retroModelList = new ArrayList<>();
                String input = null;
                try {
                    input = body.string();
                    JsonObject statusObject = (JsonObject) new JsonParser().parse(input.toString());
                    if (statusObject.get("responseCode").getAsString().equalsIgnoreCase("200")) {
                        if (statusObject.get("response") instanceof JsonArray) {
                            JsonArray aryRecord = statusObject.getAsJsonArray("response");
                            for (int j = 0; j < aryRecord.size(); j++) {
                                DiagnoseRetroModel model = new DiagnoseRetroModel();
                                model.setName(aryRecord.get(j).getAsString());
                                model.setType(2);
                                retroModelList.add(model);
                                setPreList2(retroModelList);
                                if (diagnosePreListAdapter != null && filterString2 != null) {
                                    diagnosePreListAdapter.filter(filterString2);
                                }
                            }
                        }
                    } else {
                        DiagnoseRetroModel model = new DiagnoseRetroModel();
                        model.setName(filterString2);
                        model.setType(2);
                        retroModelList.add(model);
                        setPreList2(retroModelList);
                        if (diagnosePreListAdapter != null && filterString2 != null) {
                            diagnosePreListAdapter.filter(filterString2);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (getBaseView() != null) {
                    if (getBaseView().edtAddRemarkTwo.getText().toString().isEmpty()) {
                        getBaseView().listAddRemarkTwo.setVisibility(View.GONE);
                    }
                }
            } else if (type.equalsIgnoreCase("getdiagnoseinfo")) {
                // Same pre-fill as the DiagnoseInfo extra in onCreatePresenter, with progress
                // hidden first.
                getBaseView().showHideProgress(false);
                DiagnoseInfoModel diagnoseInfoModel = (DiagnoseInfoModel) response;
                DiagnoseInfo diagnoseInfo = diagnoseInfoModel.getResponse().getDiagnoseInfo();
                if (diagnoseInfo != null) {
                    L.e(getClass(), "DiagnoseInfo data obtain ");
                    if (diagnoseInfo.getDob() != null && !diagnoseInfo.getDob().isEmpty()) {
                        getBaseView().edtCalDoB.setText(diagnoseInfo.getDob());
                        convertStringDatetomiliSec(diagnoseInfo.getDob(),12);
                    }
                    if (diagnoseInfo.getMembership() != null && !diagnoseInfo.getMembership().isEmpty() && diagnoseInfo.getMembership().equalsIgnoreCase("0")) {
                        ((RadioButton) getBaseView().findViewById(R.id.radioNo)).setChecked(true);
                        getBaseView().llMemberShip.setVisibility(View.GONE);
                    } else if (diagnoseInfo.getMembership() != null && !diagnoseInfo.getMembership().isEmpty() && diagnoseInfo.getMembership().equalsIgnoreCase("1")) {
                        ((RadioButton) getBaseView().findViewById(R.id.radioYes)).setChecked(true);
                        getBaseView().llMemberShip.setVisibility(View.VISIBLE);
                        getBaseView().edtCalMembership.setText(diagnoseInfo.getExpiry());
                        convertStringDatetomiliSec(diagnoseInfo.getExpiry(),13);
                    } else
                        getBaseView().llMemberShip.setVisibility(View.GONE);
                    List<Reminder> reminders = diagnoseInfo.getReminders();
                    if (reminders != null && reminders.size() > 0) {
                        L.e(getClass(), "Reminders list size is grater than 0");
                        for (int i = 0; i < reminders.size(); i++) {
                            if (i == 0) {
                                convertStringDatetomiliSec(reminders.get(i).getDate(),10);
                                getBaseView().edtCalenderOne.setText(reminders.get(i).getDate());
                                getBaseView().edtAddRemarkOne.setEnabled(true);
                                getBaseView().edtAddRemarkOne.clearFocus();
                                getBaseView().edtAddRemarkOne.setFocusable(false);
                                isRemarkFillOne = false;
                                getBaseView().edtAddRemarkOne.setText(reminders.get(i).getRemark());
                                getBaseView().edtAddRemarkOne.setBackground(getBaseView().getDrawable(R.drawable.contacts_edit_gray_boarder));
                                getBaseView().edtCalenderTwo.setEnabled(true);
                                getBaseView().edtCalenderTwo.setBackground(getBaseView().getDrawable(R.drawable.contacts_edit_gray_boarder));
                            } else if (i == 1) {
                                convertStringDatetomiliSec(reminders.get(i).getDate(),11);
                                getBaseView().edtCalenderTwo.setText(reminders.get(i).getDate());
                                getBaseView().edtCalenderTwo.setEnabled(true);
                                getBaseView().edtCalenderTwo.setBackground(getBaseView().getDrawable(R.drawable.contacts_edit_gray_boarder));
                                getBaseView().edtAddRemarkTwo.setEnabled(true);
                                isRemarkFillTwo = false;
                                getBaseView().edtAddRemarkTwo.clearFocus();
                                getBaseView().edtAddRemarkTwo.setFocusable(false);
                                getBaseView().edtAddRemarkTwo.setText(reminders.get(i).getRemark());
                                getBaseView().edtAddRemarkTwo.setBackground(getBaseView().getDrawable(R.drawable.contacts_edit_gray_boarder));
                            }
                        }
                    } else
                        L.e(getClass(), "Reminders list size is less than 0");
                } else
                    L.e(getClass(), "DiagnoseInfo data is null ");
                // Categories are handled exactly as in the pre-fill: a selection scan, an adapter
                // over the same list, and the heading hidden when the list is empty.
                categoryArrayList = diagnoseInfoModel.getResponse().getCategory();
                if (categoryArrayList != null && categoryArrayList.size() > 0) {
                    L.e(getClass(), "CategoryList size is grater than 0");
                    isCatSelected = false;
                    for (int k = 0; k < categoryArrayList.size(); k++) {
                        if ("1".equalsIgnoreCase(categoryArrayList.get(k).getIsSelected())) {
                            isCatSelected = true;
                            break;
                        }
                    }
                    TargetCategoryAdapter adapter = new TargetCategoryAdapter(this, categoryArrayList);
                    getBaseView().listTargetCatgory.setAdapter(adapter);
                    adapter.setOnItemClickListener(new TargetCategoryAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(boolean isSelected, int position) {
                            if (isSelected)
                                categoryArrayList.get(position).setIsSelected("1");
                            else
                                categoryArrayList.get(position).setIsSelected("0");

                            for (int k = 0; k < categoryArrayList.size(); k++) {
                                if (categoryArrayList.get(k).getIsSelected().equalsIgnoreCase("1")) {
                                    isCatSelected = true;
                                    break;
                                } else
                                    isCatSelected = false;
                            }
                        }
                    });
                } else {
                    L.e(getClass(), "CategoryList size is less than 0");
                    getBaseView().txtTargetCategory.setVisibility(View.GONE);
                    getBaseView().viewTargetCategory.setVisibility(View.GONE);
                }
            } else if (type.equalsIgnoreCase("updatediagnosereminder")) {
                getBaseView().showHideProgress(false);
                SocialIdModel socialIdModel = (SocialIdModel) response;
                // Success is the string "true". Both outcomes show the server's description in a
                // toast, and a failure also logs it.
                if (socialIdModel != null && socialIdModel.getSuccess().equalsIgnoreCase("true")) {
                    Toast.makeText(getBaseView(), socialIdModel.getResponse().getDescription(), Toast.LENGTH_LONG).show();
                } else {
                    L.i(getClass(), socialIdModel.getResponse().getDescription());
                    Toast.makeText(getBaseView(), socialIdModel.getResponse().getDescription(), Toast.LENGTH_LONG).show();
                }
            } else {
                getBaseView().showHideProgress(false);
                L.i(getClass(),"Response is null");
            }
        }

    }
    /**
     * Parses dd/MM/yyyy text into the millis cache for codes 10 to 13 without touching any view,
     * and text that fails to parse leaves the cache as it was. It is used when saved dates are
     * loaded, so onClick can reopen the picker on them.
     */
    private void convertStringDatetomiliSec( String strDate, int dateType) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date d = sdf.parse(strDate);
            if (dateType == 10) {
                edtOneTimeInMiliSecond = String.valueOf(d.getTime());
            } else if (dateType == 11) {
                edtTwoTimeInMiliSecond = String.valueOf(d.getTime());
            } else if (dateType == 12) {
                edtDobTimeInMiliSecond = String.valueOf(d.getTime());
            } else if (dateType == 13) {
                edtMemberTimeInMiliSecond = String.valueOf(d.getTime());
            }
        } catch (ParseException e) {
            L.i(getClass(), e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMessage) {
        L.i(getClass(), errorMessage);
        getBaseView().showHideProgress(false);
    }

    /**
     * Shows suggestion list one with a new adapter over retroModelList. Choosing a row writes its
     * name into remark one under isEditing, so no search follows. It also unlocks the second
     * reminder date, hides the keyboard and the list, and leaves the field unfocusable until
     * tapped.
     */
    private void setPreList(final List<DiagnoseRetroModel> retroModelList) {
        getBaseView().listAddRemarkOne.setVisibility(View.VISIBLE);
        diagnosePreListAdapter = new DiagnosePreListAdapter(retroModelList);
        getBaseView().listAddRemarkOne.setAdapter(diagnosePreListAdapter);
        diagnosePreListAdapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int pos) {
                isEditing = true;
                getBaseView().edtAddRemarkOne.setText(retroModelList.get(pos).getName());
                getBaseView().edtCalenderTwo.setEnabled(true);
                getBaseView().edtCalenderTwo.setBackground(getBaseView().getDrawable(R.drawable.contacts_edit_gray_boarder));
                getBaseView().hideKeyboard();
                getBaseView().edtAddRemarkOne.clearFocus();
                getBaseView().edtAddRemarkOne.setFocusable(false);
                isEditing = false;
                getBaseView().listAddRemarkOne.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same as setPreList but for remark two; choosing a row unlocks nothing further.
     */
    private void setPreList2(final List<DiagnoseRetroModel> retroModelList) {
        getBaseView().listAddRemarkTwo.setVisibility(View.VISIBLE);
        diagnosePreListAdapter = new DiagnosePreListAdapter(retroModelList);
        getBaseView().listAddRemarkTwo.setAdapter(diagnosePreListAdapter);
        diagnosePreListAdapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int pos) {
                isEditing = true;
                getBaseView().edtAddRemarkTwo.setText(retroModelList.get(pos).getName());
                getBaseView().hideKeyboard();
                getBaseView().edtAddRemarkTwo.clearFocus();
                getBaseView().edtAddRemarkTwo.setFocusable(false);
                isEditing = false;
                getBaseView().listAddRemarkTwo.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    @Override
    public void afterTextChanged(Editable editable) {
        SharedPreferences.Editor editor = getBaseView().getSharedPreferences("edittextvaluefolder", Context.MODE_PRIVATE).edit();
        if (mPatientListPriority != null) {
            editor.putString(mPatientListPriority.getUserId().toString(), getBaseView().edtNote.getText().toString());
        }
        else
        {
            editor.putString(chatUsers.getUserId().toString(), getBaseView().edtNote.getText().toString());
        }
        editor.apply();
    }

}
