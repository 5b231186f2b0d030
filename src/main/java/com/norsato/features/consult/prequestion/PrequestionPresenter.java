/*
 * Drives the pre-question screen of a consult: it loads the questions for the category chosen in
 * the incoming list, lets the user pick options and sub-options, and then opens either the consult
 * screen or the survey form. Questions arrive in onCallback under the tag "getformdata".
 * preQuestionModelList, which the adapter shows, and preQuestionFinalModelList, which Done checks
 * and serializes, hold the same question objects, so the adapter listeners' selection changes show
 * up in both. Done or Skip first needs camera permission, then requests profile data, and that
 * response decides the next screen. EventBus string events from later screens set flags or forward
 * to the consult screen, and those flags change what getPreQuestionList returns.
 */
package com.norsato.features.consult.prequestion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.R;
import com.norsato.components.model.categories.CategoriesModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.model.form.PreviousFormData;
import com.norsato.components.model.prequestion.PreQuestionModel;
import com.norsato.components.model.prequestion.RdquestionOption;
import com.norsato.components.model.prequestion.RdquestionSubOption;
import com.norsato.components.model.prequestion.SavePreQuesModel;
import com.norsato.components.model.profile.ProfileData;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.form.SensitivityAdapter;
import com.norsato.features.form.SensitivitySkin;
import com.norsato.features.form.SkinType;
import com.norsato.features.form.SurveyFormActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ApiCallback for every request it makes through prequestionModel, so onCallback and
 * onError receive all responses and tell them apart only by the tag string.
 */
public class PrequestionPresenter extends BasePresenter<PrequestionPresenter, PrequestionActivity> implements ApiCallback {
    /**
     * Issues the form-data and profile requests; each call here passes this presenter as the
     * callback.
     */
    @Model
    PrequestionModel prequestionModel;
    /**
     * Category list taken from the intent extras; the first selected entry decides the category
     * sent to the form-data request, and the whole list is passed on to the next screen.
     */
    ArrayList<CategoriesModel> mList;

    private String clickFrom;
    private ConsultStatus consultStatus;
    String strCategory;
    /**
     * Passed through unchanged as the "object" extra to whichever screen comes next.
     */
    private String strObect;
    private AlertDialog alertDialog;
    private PrequestionAdapter prequestionAdapter;
    private SensitivityAdapter sensitivityAdapter;
    private ArrayList<PreQuestionModel> preQuestionModelList;
    /**
     * Returned by getPreQuestionList and sent as "prequestionlist"; it is cleared and refilled on
     * each call unless a Camera or fromsurveyresult event has arrived, after which its existing
     * contents are reused.
     */
    ArrayList<PreQuestionModel> preQuestionModelArrayList = new ArrayList<>();

    ArrayList<SavePreQuesModel> saveFormArrayList =new ArrayList<>();
    private List<PreviousFormData> previousFormDataList;
    private String scid;

    String hasOilIssue, hasOtherIssue, hasMoisturingIssue, hasSensitiveSkinIssue, hasWhiteningIssue, hasAntiAgingIssue;
    private SkinType skinType;
    private SensitivitySkin sensitivitySkin;
    private boolean isPreQuesFill;
    private boolean isFromCamera;
    /**
     * Answers serialized on Done; it is set only when at least one option was selected, and it is
     * sent as "prequestJsonlist" whenever Skip was not pressed.
     */
    private JSONArray finalJsonArray;
    /**
     * Shallow clone of preQuestionModelList made once form data arrives, so both lists share the
     * same question objects; Done reads isIsselected() from it to check that every question has an
     * answer.
     */
    private ArrayList<PreQuestionModel> preQuestionFinalModelList = new ArrayList<>();
    /**
     * True only after the last scan on Done found every question answered, or after a Camera
     * event; an empty question list leaves it unchanged.
     */
    boolean isDataFill;
    private boolean isFromSurveyForm;
    private ArrayList<PreQuestionModel> tempListSensitivitySkin = null;
    private ArrayList<PreQuestionModel> tempListSkinType = null;
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        // Reads the stored scid used for the profile request; an empty value falls back to "1".
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        clickFrom = getBaseView().getIntent().getStringExtra("clickFrom");
        mList = (ArrayList<CategoriesModel>) getBaseView().getIntent().getExtras().getSerializable("list");

        // consultStatus is optional; when present it is passed on to ConsultActivity as a
        // parcelable.
        if (getBaseView().getIntent().getExtras() != null && getBaseView().getIntent().getExtras().containsKey("consultStatus")) {
            consultStatus = (ConsultStatus) getBaseView().getIntent().getExtras().get("consultStatus");
        }
        if (getBaseView().getIntent() != null && getBaseView().getIntent().hasExtra("object")) {
            strObect = getBaseView().getIntent().getStringExtra("object");
        }

        // Registration lets onEvent receive the string events posted by later screens; the
        // isRegistered check keeps it to one registration per instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The category shown at the top and sent with the form-data request; it is "" when no
        // category is selected.
        strCategory = getSelectedCat();
        (getBaseView()).txtSelectedCat.setText(strCategory);
        // Sets up the list's layout before the request, so the adapter attached in onCallback has
        // a layout manager to lay out with.
        setListUi();

        // With no network the progress indicator is never shown and no questions load; only the
        // toast appears.
        if (NetworkManager.getInstance() != null && NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            // The "getformdata" tag is how onCallback recognises this response.
            prequestionModel.getDataForPrequestion(this, strCategory, "getformdata");
        } else {
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }

        getBaseView().btnBackPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().superOnBackPressed();
            }
        });
        (getBaseView()).btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (getBaseView()).isSkip = true;
                // Skip needs camera permission; without it, only the permission request is made
                // here.
                if (!Utilities.isCameraGranted(getBaseView())) {
                    Utilities.askCameraPermission(getBaseView());
                } else {
                    // With isSkip true, no answers are built and the next screen gets an empty
                    // prequestJsonlist.
                    moveToNext();
                }


            }
        });
        (getBaseView()).btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                (getBaseView()).isSkip = false;
                // Done needs the same camera permission as Skip before any answer is checked.
                if (!Utilities.isCameraGranted(getBaseView())) {
                    Utilities.askCameraPermission(getBaseView());
                } else {

                    // Scans the questions in order; the first unanswered one sets isDataFill
                    // false, shows a toast and stops the scan. Example: answered, answered,
                    // unanswered gives true, true, then false and the toast.
                    if (preQuestionFinalModelList != null && preQuestionFinalModelList.size() > 0) {
                        for (int i = 0; i < preQuestionFinalModelList.size(); i++) {

                            boolean isSelected = preQuestionFinalModelList.get(i).isIsselected();
                            if (isSelected == false) {
                                isDataFill = false;
                                Toast.makeText(getBaseView(), R.string.str_select_question_option, Toast.LENGTH_LONG).show();
                                break;
                            } else {
                                isDataFill = true;
                            }
                        }

                    }
                    // Uses the flag left by the scan or by a Camera event; when the list is empty
                    // the scan is skipped and the earlier value decides.
                    if (isDataFill == true) {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject job = null;
                        for (int i = 0; i < preQuestionFinalModelList.size(); i++) {
                            PreQuestionModel preQuestionModel = preQuestionFinalModelList.get(i);
                            List<RdquestionOption> rdquestionOptionList = preQuestionModel.getRdquestionOptions();
                            // Each selected option yields one JSON object, so a question with no
                            // selected option adds nothing to the array.
                            for (int pos = 0; pos < rdquestionOptionList.size(); pos++) {
                                if (rdquestionOptionList.get(pos).isOptionSelect() == true) {
                                    job = new JSONObject();
                                    try {
                                        job.put("masterQuestionId", preQuestionFinalModelList.get(i).getMasterQuestionId());
                                        job.put("optionId", rdquestionOptionList.get(pos).getOptionId());
                                        job.put("optionType", rdquestionOptionList.get(pos).getOptionType());
                                        job.put("questionId", preQuestionFinalModelList.get(i).getQuestionId());
                                        List<RdquestionSubOption> rdquestionSubOptionList = rdquestionOptionList.get(pos).getRdquestionSubOptions();
                                        // When several sub-options are selected, the last one in
                                        // list order overwrites subOptionId and answer; when
                                        // sub-options exist but none is selected, neither key is
                                        // written.
                                        if (rdquestionSubOptionList != null && rdquestionSubOptionList.size() > 0) {
                                            for (int subpos = 0; subpos < rdquestionSubOptionList.size(); subpos++) {
                                                if (rdquestionSubOptionList.get(subpos).isSubOptionSelect() == true) {
                                                    job.put("subOptionId", rdquestionSubOptionList.get(subpos).getSubOptionId());
                                                    job.put("answer", rdquestionSubOptionList.get(subpos).getViewValue());
                                                }
                                            }
                                        } else {
                                            // Options without sub-options carry subOptionId 0 and
                                            // an empty answer.
                                            job.put("subOptionId", 0);
                                            job.put("answer", "");
                                        }
                                        job.put("userId", Integer.valueOf(SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", "")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    jsonArray.put(job);
                                }
                            }

                        }
                        // If no option was selected anywhere, nothing is stored and the screen
                        // stays where it is.
                        if (jsonArray.length() > 0) {
                            L.d("JsonArray", String.valueOf(jsonArray.length()));
                            finalJsonArray = jsonArray;
                            moveToNext();
                        }
                    }
                }
            }
        });

    }

    private void moveToNext() {

        // The next screen is chosen only after the profile response reaches onCallback.
        getProfileData();
    }

    @Override
    public void onCallback(String from, Object object) {
        //from is used to check the response of which api is called, object is used to get the value or data of response
        if (from.equalsIgnoreCase("getformdata")) {
            (getBaseView()).showHideProgress(false);
            // The model's result is cast without a check; a null or empty list falls to the
            // no-data branch.
            preQuestionModelList = (ArrayList<PreQuestionModel>) object;
            if (preQuestionModelList != null && preQuestionModelList.size() > 0) {
                (getBaseView()).relBtnLayout.setVisibility(View.VISIBLE);
                // ArrayList.clone copies only the list, so edits made to a question object through
                // either list show up in both; replacing an entry with set changes only the list
                // it is called on.
                preQuestionFinalModelList = (ArrayList<PreQuestionModel>) preQuestionModelList.clone();
                // Only the first question's saved option id decides whether answers are restored
                // for all questions; "0" there means nothing is restored.
                if (!(preQuestionModelList.get(0).getSelectedOptionId().toString()).equalsIgnoreCase("0")) {
                    //restore previously saved answers as the current selection
                    for (int pos = 0; pos < preQuestionModelList.size(); pos++) {

                        List<RdquestionOption> rdquestionOptionList = preQuestionModelList.get(pos).getRdquestionOptions();
                        for (int i = 0; i < rdquestionOptionList.size(); i++) {
                            // Saved ids are compared by intValue; the matching option is selected
                            // and every other option of that question is deselected.
                            if (preQuestionModelList.get(pos).getSelectedOptionId().intValue() == rdquestionOptionList.get(i).getOptionId().intValue()) {
                                RdquestionOption rdquestionOption = rdquestionOptionList.get(i);
                                rdquestionOption.setOptionSelect(true);
                                rdquestionOptionList.set(i, rdquestionOption);

                                List<RdquestionSubOption> rdquestionSubOptionList = rdquestionOptionList.get(i).getRdquestionSubOptions();
                                if (rdquestionSubOptionList != null && rdquestionSubOptionList.size() > 0) {
                                    for (int subpos = 0; subpos < rdquestionSubOptionList.size(); subpos++) {
                                        // Within the matched option, the sub-option whose id
                                        // equals the saved sub-option id is selected and gets the
                                        // saved text as its shown value, or "" when no text was
                                        // saved; the rest are deselected.
                                        if (rdquestionSubOptionList.get(subpos).getSubOptionId().intValue() == preQuestionModelList.get(pos).getSelectedSubOptionId().intValue()) {
                                            RdquestionSubOption rdquestionSubOption = rdquestionSubOptionList.get(subpos);
                                            rdquestionSubOption.setSubOptionSelect(true);
                                            if (preQuestionModelList.get(pos).getSelectedText() != null) {
                                                rdquestionSubOption.setViewValue(preQuestionModelList.get(pos).getSelectedText().toString());
                                            } else {
                                                rdquestionSubOption.setViewValue("");
                                            }
                                            rdquestionSubOptionList.set(subpos, rdquestionSubOption);
                                        } else {
                                            RdquestionSubOption rdquestionSubOption = rdquestionSubOptionList.get(subpos);
                                            rdquestionSubOption.setSubOptionSelect(false);
                                            rdquestionSubOptionList.set(subpos, rdquestionSubOption);
                                        }
                                    }
                                }
                            } else {
                                RdquestionOption rdquestionOption = rdquestionOptionList.get(i);
                                rdquestionOption.setOptionSelect(false);
                                rdquestionOptionList.set(i, rdquestionOption);
                            }
                        }

                        // Every restored question is marked answered, even when none of its
                        // options matched the saved option id; Done then sends no answer for it.
                        PreQuestionModel preQuestionModel = preQuestionModelList.get(pos);
                        preQuestionModel.setIsselected(true);
                        preQuestionFinalModelList.set(pos, preQuestionModel);
                    }
                }

                if (preQuestionModelList != null && preQuestionModelList.size() > 0) {
                    // The adapter gets preQuestionModelList, so it renders the same objects the
                    // listeners below change.
                    prequestionAdapter = new PrequestionAdapter(preQuestionModelList, "prequestionActivity");
                    (getBaseView()).recyListPreQuestion.setAdapter(prequestionAdapter);

                    prequestionAdapter.setOnItemClickListener(new PrequestionAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int id, int pos) {
                            for (int i = 0; i < preQuestionModelList.size(); i++) {
                                if (i == pos) {
                                    List<RdquestionOption> rdquestionOptionList = preQuestionModelList.get(i).getRdquestionOptions();
                                    for (int j = 0; j < rdquestionOptionList.size(); j++) {
                                        if (rdquestionOptionList.get(j).getOptionId() == id) {
                                            RdquestionOption rdquestionOption = rdquestionOptionList.get(j);
                                            rdquestionOption.setOptionSelect(true);
                                            rdquestionOptionList.set(j, rdquestionOption);
                                        } else {
                                            RdquestionOption rdquestionOption = rdquestionOptionList.get(j);
                                            rdquestionOption.setOptionSelect(false);
                                            rdquestionOptionList.set(j, rdquestionOption);
                                        }
                                    }
                                    PreQuestionModel preQuestionModel = preQuestionModelList.get(i);
                                    preQuestionModel.setIsselected(true);
                                    // Writing the object back keeps position pos of the final list
                                    // pointing at the answered question, which Done's scan then
                                    // sees as answered.
                                    preQuestionFinalModelList.set(i, preQuestionModel);
                                    break;
                                }
                            }
                        }
                    });
                    prequestionAdapter.setSubOnItemClickListener(new PrequestionAdapter.OnSubItemClickListener() {
                        @Override
                        public void onSubItemClick(int optionId, int subOptionId, int pos, String strVale) {

                            for (int i = 0; i < preQuestionModelList.size(); i++) {
                                if (i == pos) {
                                    List<RdquestionOption> rdquestionOptionList = preQuestionModelList.get(i).getRdquestionOptions();
                                    for (int j = 0; j < rdquestionOptionList.size(); j++) {

                                        if (rdquestionOptionList.get(j).getOptionId() == optionId) {
                                            RdquestionOption rdquestionOption = rdquestionOptionList.get(j);
                                            rdquestionOption.setOptionSelect(true);
                                            rdquestionOptionList.set(j, rdquestionOption);
                                            List<RdquestionSubOption> rdquestionSubOptionList = rdquestionOptionList.get(j).getRdquestionSubOptions();

                                            if (rdquestionSubOptionList != null && rdquestionSubOptionList.size() > 0) {

                                                for (int subpos = 0; subpos < rdquestionSubOptionList.size(); subpos++) {

                                                    if (rdquestionSubOptionList.get(subpos).getSubOptionId() == subOptionId) {
                                                        RdquestionSubOption rdquestionSubOption = rdquestionSubOptionList.get(subpos);
                                                        rdquestionSubOption.setSubOptionSelect(true);
                                                        if (rdquestionOptionList.get(j).getOptionType().toString().equalsIgnoreCase("1")) {
                                                            rdquestionSubOption.setSubOptionValue(strVale);
                                                            rdquestionSubOption.setViewValue(strVale);

                                                        }
                                                        rdquestionSubOptionList.set(subpos, rdquestionSubOption);
                                                    } else {
                                                        RdquestionSubOption rdquestionSubOption = rdquestionSubOptionList.get(subpos);
                                                        rdquestionSubOption.setSubOptionSelect(false);
                                                        rdquestionSubOptionList.set(subpos, rdquestionSubOption);
                                                    }
                                                }

                                            }
                                        } else {
                                            RdquestionOption rdquestionOption = rdquestionOptionList.get(j);
                                            rdquestionOption.setOptionSelect(false);
                                            rdquestionOptionList.set(j, rdquestionOption);
                                        }
                                    }
                                    PreQuestionModel preQuestionModel = preQuestionModelList.get(i);
                                    preQuestionModel.setIsselected(true);
                                    preQuestionFinalModelList.set(i, preQuestionModel);
                                    break;
                                }
                            }


                        }
                    });

                }
            } else {
                (getBaseView()).txtNoDatFound.setVisibility(View.VISIBLE);
                (getBaseView()).relBtnLayout.setVisibility(View.GONE);
            }
        } else if (from.equalsIgnoreCase("saveform")) {

        } else {
            (getBaseView()).showHideProgress(false);
            // Every tag other than getformdata and saveform is treated as the profile response.
            ProfileData profileData = (ProfileData) object;

            // A non-empty skin sensitivity description on the profile sends the user straight to
            // the consult screen with isoptionface true; otherwise the survey form opens first.
            if (profileData != null && profileData.getSkinProfile()!=null&&profileData.getSkinProfile().getSkinSesitivityDescription()!=null &&
                    !profileData.getSkinProfile().getSkinSesitivityDescription().isEmpty()) {
                forwardControlConsultActivty(getBaseView().isSkip,true);
            } else {
                // The survey form gets the same list, object and answer extras as the consult
                // screen, plus isskinprofile "false" and click-from "Prequestion".
                ArrayList<PreQuestionModel> preQuestionModel =  getPreQuestionList(preQuestionFinalModelList);
                Intent intent = new Intent(getBaseView(), SurveyFormActivity.class);
                intent.putExtra(getBaseView().getResources().getString(R.string.str_isskinprofile),"false");
                intent.putExtra(getBaseView().getResources().getString(R.string.str_click_from),"Prequestion");
                intent.putExtra("object", strObect);
                intent.putExtra(getBaseView().getResources().getString(R.string.str_list), mList);
                // finalJsonArray is read only when Skip was not pressed, because only a successful
                // Done sets it.
                if (getBaseView().isSkip){
                    intent.putExtra("prequestJsonlist","");
                }else {
                    intent.putExtra("prequestJsonlist", finalJsonArray.toString());
                }

                // The category list also goes into the bundle; putExtras merges the bundle into
                // the intent, replacing any extra with the same key.
                Bundle bundle = new Bundle();
                bundle.putSerializable(getBaseView().getResources().getString(R.string.str_list), mList);
                bundle.putSerializable("prequestionlist", preQuestionModel);
                intent.putExtras(bundle);
                (getBaseView()).startActivity(intent);
            }
        }
    }
    /**
     * Builds the ConsultActivity intent from the shared fields; it is called after the profile
     * response and from onEvent. isSkip chooses between an empty prequestJsonlist and the Done
     * answers, and both flags are also passed as extras.
     */
    public void forwardControlConsultActivty(boolean isSkip,boolean isOptionFace) {
        ArrayList<PreQuestionModel> preQuestionModel =  getPreQuestionList(preQuestionFinalModelList);
        Intent intent = new Intent(getBaseView(), ConsultActivity.class);
        intent.putExtra(getBaseView().getResources().getString(R.string.str_list), mList);
        intent.putExtra("object", strObect);
        // A Payment origin is forwarded as "appointment" and an appointment origin is forwarded
        // unchanged; any other origin sends no clickFrom extra.
        if(clickFrom != null && clickFrom.equalsIgnoreCase("Payment")){
            intent.putExtra("clickFrom", "appointment");
        }else if(clickFrom != null && clickFrom.equalsIgnoreCase("appointment")){
            intent.putExtra("clickFrom", clickFrom);
        }
        if (isSkip){
            intent.putExtra("prequestJsonlist","");
        }else {
            intent.putExtra("prequestJsonlist",finalJsonArray.toString());
        }
        intent.putExtra("skipprequestion",isSkip);
        intent.putExtra("isoptionface",isOptionFace);
        Bundle bundle = new Bundle();
        bundle.putSerializable(getBaseView().getResources().getString(R.string.str_list), mList);
        bundle.putSerializable("prequestionlist", preQuestionModel);
        if (consultStatus != null) {
            bundle.putParcelable("consultStatus", consultStatus);
        }
        intent.putExtras(bundle);
        (getBaseView()).startActivity(intent);
    }

    private void getProfileData() {
        // With no network no request is made, so neither next screen opens.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            prequestionModel.fetchProfileData(this, scid);

        } else {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    private ArrayList<PreQuestionModel> getPreQuestionList(List<PreQuestionModel> preQuestionList) {
        // After a "Camera" or "fromsurveyresult" event, the list already built is returned
        // unchanged. Otherwise the preQuestionModelArrayList field is filled anew with each
        // question of the final list, and that field is returned.
        if(isFromCamera == true || isFromSurveyForm==true) {
            return preQuestionModelArrayList;
        }else {
            preQuestionModelArrayList.clear();
            for (int i = 0; i < preQuestionList.size(); i++) {
                PreQuestionModel preQuestionModel = preQuestionFinalModelList.get(i);
               preQuestionModelArrayList.add(preQuestionModel);
            }
            return preQuestionModelArrayList;

        }
    }

    @Override
    public void onError(String str) {
        (getBaseView()).showHideProgress(false);
        // Only the exact message "HTTP 500 ", trailing space included and compared ignoring case,
        // shows the no-data text and hides the buttons; any other error hides the no-data text and
        // keeps the buttons visible.
        if (str.equalsIgnoreCase("HTTP 500 ")) {
            (getBaseView()).txtNoDatFound.setVisibility(View.VISIBLE);
            (getBaseView()).relBtnLayout.setVisibility(View.GONE);
        } else {
            (getBaseView()).txtNoDatFound.setVisibility(View.GONE);
            (getBaseView()).relBtnLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Uses the custom layout manager, whose scrolling starts enabled; fixed size tells
     * RecyclerView that item changes do not resize the list itself, and nested scrolling is turned
     * off.
     */
    private void setListUi() {
        CustomGridLayoutManager customGridLayoutManager = new CustomGridLayoutManager(getBaseView());
        (getBaseView()).recyListPreQuestion.setLayoutManager(customGridLayoutManager);
        (getBaseView()).recyListPreQuestion.setHasFixedSize(true);
        (getBaseView()).recyListPreQuestion.setNestedScrollingEnabled(false);
    }


    /**
     * Receives string events from EventBus; unknown tags and empty strings change nothing.
     */
    @Subscribe
    public void onEvent(String from) {
        if (!from.isEmpty() && from.equalsIgnoreCase("Camera")) {
            // A Camera event freezes the list that getPreQuestionList returns, and sets
            // isDataFill, which a later Done uses as is when the question list is empty.
            isFromCamera=true;
            isDataFill =true;
        }else  if (!from.isEmpty() && from.equalsIgnoreCase("optionfaceyes")) {
            forwardControlConsultActivty(getBaseView().isSkip,true);
        }else if (!from.isEmpty() && from.equalsIgnoreCase("optionfaceno")) {
            forwardControlConsultActivty(getBaseView().isSkip,false);
        }else if (!from.isEmpty() && from.equalsIgnoreCase("fromsurveyresult")) {
            // Setting the flag before forwarding makes getPreQuestionList return the list already
            // built instead of rebuilding it.
            isFromSurveyForm=true;
            forwardControlConsultActivty(getBaseView().isSkip,true);
        }
    }

    /**
     * Vertical list layout whose vertical scrolling can be switched off with setScrollEnabled;
     * horizontal scrolling keeps the default behaviour.
     */
    public class CustomGridLayoutManager extends LinearLayoutManager {
        private boolean isScrollEnabled = true;

        public CustomGridLayoutManager(Context context) {
            super(context);

        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
            return isScrollEnabled && super.canScrollVertically();
        }
    }

    /**
     * @return Selected Category Sting
     */
    private String getSelectedCat() {
        // Returns the issue type of the first selected category in list order, or "" when none is
        // selected or the list is empty.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelected()) {
                return mList.get(i).getIssueType();
            }
        }
        return "";
    }
}
