/*
 * Runs a single-choice concern picker in the consult flow. On creation it reads a service id from
 * secure preferences and several incoming extras, wires click handling for seven category icons
 * plus Back and Next, and requests the category list when the network is up. The list arrives in
 * onCallback, which labels and tags each icon with its category id and paints entries that arrive
 * selected in pink. Icon taps go through checkSelectedValue, which toggles one entry in the shared
 * list and clears the rest; the icons are then repainted and Next is enabled or disabled through
 * the isselected flag. Icon taps only change the list after the tags from onCallback are in place,
 * and Next forwards the list and the incoming extras to PrequestionActivity.
 */
package com.norsato.features.consult.categories;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.model.categories.CategoriesModel;
import com.norsato.components.model.consult.consultstatus.ConsultStatus;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.consultdetail.payment.ConsultPaymentActivity;
import com.norsato.features.consult.consultdetail.payment.WebViewActivity;
import com.norsato.features.consult.prequestion.PrequestionActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Presenter for CategoriesActivityUpdate that receives the network result through ApiCallback and
 * every tap on the nine wired views through one shared onClick.
 */
public class CategoriesPresenterUpdated extends BasePresenter<CategoriesPresenterUpdated, CategoriesActivityUpdate> implements ApiCallback, View.OnClickListener {

    /**
     * Issues the list request in onCreatePresenter with this presenter as callback, so its result
     * comes back through onCallback or onError under the tag "issuelist".
     */
    @Model
    CateIssueUpdatedModel cateIssueUpdatedModel;

    /**
     * Stays null until the "issuelist" callback delivers data. checkSelectedValue treats a null
     * list as nothing selected.
     */
    private ArrayList<CategoriesModel> categoriesModelList;

    /**
     * True while some category is selected, as far as this presenter has seen;
     * isNextButtonClickable reads it to enable or disable Next, and the Next handler only
     * navigates when it is true.
     */
    private boolean isselected;
    /**
     * scid is sent with the list request; clickFrom and strObect are only carried from the
     * incoming intent to PrequestionActivity unchanged, and either may be null.
     */
    private String scid, clickFrom, strObect;
    /**
     * Optional status from the incoming extras, forwarded as a parcelable only when present.
     */
    private ConsultStatus consultStatus;

    /**
     * Runs once when the presenter is created, before any callback or tap can occur, so all
     * listeners and the request start from here.
     */
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        // An empty stored value, including a missing key, falls back to "1", so the request always
        // carries a non-empty id.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        // Taken from the extras only when the key exists; otherwise consultStatus stays null and
        // the Next handler leaves it out.
        if (getBaseView().getIntent().getExtras() != null && getBaseView().getIntent().getExtras().containsKey("consultStatus")) {
            consultStatus = (ConsultStatus) getBaseView().getIntent().getExtras().get("consultStatus");
        }

        if (getBaseView().getIntent() != null && getBaseView().getIntent().hasExtra("object")) {
            strObect = getBaseView().getIntent().getStringExtra("object");
        }

        // getStringExtra yields null when the extra is absent, and that null is passed on as-is.
        clickFrom = getBaseView().getIntent().getStringExtra("clickFrom");

        // All seven icons share this presenter as listener; onClick tells them apart by view id,
        // while the category they stand for is read later from each icon's tag.
        getBaseView().imgWs.setOnClickListener(this);
        getBaseView().imgMoistur.setOnClickListener(this);
        getBaseView().imgOp.setOnClickListener(this);
        getBaseView().imgHf.setOnClickListener(this);
        getBaseView().imgAa.setOnClickListener(this);
        getBaseView().imgSs.setOnClickListener(this);
        getBaseView().imgOthers.setOnClickListener(this);

        // Next and Back use the same listener and are handled in the first two cases of onClick.
        getBaseView().btnNext.setOnClickListener(this);
        getBaseView().btnBack.setOnClickListener(this);

        // The spinner is shown before the request so that onCallback or onError can hide it;
        // without a network no request is sent, the list stays null and every icon tap just resets
        // the icons.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            getBaseView().showHideProgress(true);
            cateIssueUpdatedModel.getIssueTypeListData(this, "issuelist", scid);
        } else {
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCallback(String query, Object data) {
        // Only the "issuelist" tag is handled; any other tag is written to the debug log and
        // ignored.
        switch (query) {
            case "issuelist":
                getBaseView().showHideProgress(false);
                // The delivered list replaces any earlier one and becomes the shared state that
                // checkSelectedValue mutates and the Next handler forwards, so later taps change
                // these same objects.
                categoriesModelList = (ArrayList<CategoriesModel>) data;

                if (categoriesModelList != null) {
                    for (int i = 0; i < categoriesModelList.size(); i++) {
                        CategoriesModel categoriesModel = categoriesModelList.get(i);
                        // Any entry that arrives selected sets the flag and enables Next; when
                        // none arrives selected the flag keeps its value and isNextButtonClickable
                        // is not called here.
                        if (categoriesModel.isSelected()) {
                            isselected = true;
                            isNextButtonClickable();
                        }
                        // Ids map to icons as 1 Ws, 2 Moistur, 3 Op, 4 Aa, 5 Ss, 6 Others, 7 Hf;
                        // an entry with any other id changes nothing, and an icon whose id is
                        // absent keeps no tag.
                        if (categoriesModel.getId() == 1) {
                            getBaseView().txtWs.setText(categoriesModel.getIssueType());
                            // The tag holds the category id as an Integer; checkSelectedValue
                            // reads it back to find the matching list entry when this icon is
                            // tapped.
                            getBaseView().imgWs.setTag(categoriesModel.getId());
                            // Selection is shown only by the border colour, pink for selected and
                            // white otherwise; the image resource and width of 4 are the same in
                            // both branches.
                            if (categoriesModel.isSelected()) {
                                getBaseView().imgWs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                                getBaseView().imgWs.setBorderWidth(4);
                                getBaseView().imgWs.setImageResource(R.drawable.cl_cl_icon);
                            } else {
                                getBaseView().imgWs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                                getBaseView().imgWs.setBorderWidth(4);
                                getBaseView().imgWs.setImageResource(R.drawable.cl_cl_icon);
                            }
                        } else if (categoriesModel.getId() == 2) {
                            // Same labelling, tagging and border choice as id 1, applied to the
                            // Moistur icon.
                            getBaseView().txtMoistur.setText(categoriesModel.getIssueType());
                            getBaseView().imgMoistur.setTag(categoriesModel.getId());
                            if (categoriesModel.isSelected()) {
                                getBaseView().imgMoistur.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                                getBaseView().imgMoistur.setBorderWidth(4);
                                getBaseView().imgMoistur.setImageResource(R.drawable.drop_cl_icon);
                            } else {
                                getBaseView().imgMoistur.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                                getBaseView().imgMoistur.setBorderWidth(4);
                                getBaseView().imgMoistur.setImageResource(R.drawable.drop_cl_icon);
                            }
                        } else if (categoriesModel.getId() == 3) {
                            // Same pattern for id 3 on the Op icon.
                            getBaseView().txtOp.setText(categoriesModel.getIssueType());
                            getBaseView().imgOp.setTag(categoriesModel.getId());
                            if (categoriesModel.isSelected()) {
                                getBaseView().imgOp.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                                getBaseView().imgOp.setBorderWidth(4);
                                getBaseView().imgOp.setImageResource(R.drawable.ex_cl_icon);
                            } else {
                                getBaseView().imgOp.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                                getBaseView().imgOp.setBorderWidth(4);
                                getBaseView().imgOp.setImageResource(R.drawable.ex_cl_icon);
                            }
                        } else if (categoriesModel.getId() == 7) {
                            // Same pattern for id 7 on the Hf icon; the branches exclude each
                            // other, so testing 7 before 4 has no effect on the outcome.
                            getBaseView().txtHf.setText(categoriesModel.getIssueType());
                            getBaseView().imgHf.setTag(categoriesModel.getId());
                            if (categoriesModel.isSelected()) {
                                getBaseView().imgHf.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                                getBaseView().imgHf.setBorderWidth(4);
                                getBaseView().imgHf.setImageResource(R.drawable.hairfall_icon);
                            } else {
                                getBaseView().imgHf.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                                getBaseView().imgHf.setBorderWidth(4);
                                getBaseView().imgHf.setImageResource(R.drawable.hairfall_icon);
                            }
                        } else if (categoriesModel.getId() == 4) {
                            // Same pattern for id 4 on the Aa icon.
                            getBaseView().txtAa.setText(categoriesModel.getIssueType());
                            getBaseView().imgAa.setTag(categoriesModel.getId());
                            if (categoriesModel.isSelected()) {
                                getBaseView().imgAa.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                                getBaseView().imgAa.setBorderWidth(4);
                                getBaseView().imgAa.setImageResource(R.drawable.boy_cl_icon);
                            } else {
                                getBaseView().imgAa.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                                getBaseView().imgAa.setBorderWidth(4);
                                getBaseView().imgAa.setImageResource(R.drawable.boy_cl_icon);
                            }
                        } else if (categoriesModel.getId() == 5) {
                            // Same pattern for id 5 on the Ss icon.
                            getBaseView().txtSs.setText(categoriesModel.getIssueType());
                            getBaseView().imgSs.setTag(categoriesModel.getId());
                            if (categoriesModel.isSelected()) {
                                getBaseView().imgSs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                                getBaseView().imgSs.setBorderWidth(4);
                                getBaseView().imgSs.setImageResource(R.drawable.chilli_cl_icon);
                            } else {
                                getBaseView().imgSs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                                getBaseView().imgSs.setBorderWidth(4);
                                getBaseView().imgSs.setImageResource(R.drawable.chilli_cl_icon);
                            }
                        } else if (categoriesModel.getId() == 6) {
                            // Same pattern for id 6 on the Others icon, whose image is the same
                            // drawable whether selected or not.
                            getBaseView().txtOthers.setText(categoriesModel.getIssueType());
                            getBaseView().imgOthers.setTag(categoriesModel.getId());
                            if (categoriesModel.isSelected()) {
                                getBaseView().imgOthers.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                                getBaseView().imgOthers.setBorderWidth(4);
                                getBaseView().imgOthers.setImageResource(R.drawable.unselect_other);
                            } else {
                                getBaseView().imgOthers.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                                getBaseView().imgOthers.setBorderWidth(4);
                                getBaseView().imgOthers.setImageResource(R.drawable.unselect_other);
                            }
                        }
                    }
                }
                break;
            default:
                // Unknown tags are only logged under the activity's TAG, with no change to views
                // or state.
                L.d(getBaseView().TAG, query);
        }
    }

    /**
     * Hiding the spinner started in onCreatePresenter keeps the screen from staying in its loading
     * state; the list remains null, so later icon taps find nothing to toggle and only reset the
     * icons.
     */
    @Override
    public void onError(String message) {
        // message is only the request's tag ("issuelist"), so a general error is shown.
        getBaseView().showHideProgress(false);
        Toast.makeText(getBaseView(), R.string.str_something_wrong, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id: the two buttons navigate, and each icon case toggles
        // its category and repaints all seven icons.
        switch (v.getId()) {
            case R.id.btnBack:
                Intent intent;
                // A BYE_PASS of 0 opens ConsultPaymentActivity; any other value opens
                // WebViewActivity, and both receive clickFrom set to "concernpopup".
                if (BeautyBuildConfig.BYE_PASS == 0) {
                    intent = new Intent(getBaseView(), ConsultPaymentActivity.class);
                } else {
                    intent = new Intent(getBaseView(), WebViewActivity.class);
                }
                intent.putExtra("clickFrom", "concernpopup");
                getBaseView().startActivity(intent);
                // Finishing removes this screen from the back stack, so returning from the opened
                // screen does not land here again.
                getBaseView().finish();
                break;
            case R.id.btnNext:
                // Called with the tapped Next view before the flag is checked, so it runs whether
                // or not navigation follows.
                Util.preventTwoClick(v);
                // isselected only becomes true after a list has arrived, either in onCallback or
                // through a successful checkSelectedValue, which returns false on a null list, so
                // the list is non-null inside this block.
                if (isselected) {
                    // Recomputes the flag from the list: it breaks at the first selected entry
                    // leaving true, and ends false when none is selected; for flags [false, true,
                    // false], i=0 sets false, i=1 sets true and breaks.
                    for (int i = 0; i < categoriesModelList.size(); i++) {
                        if (categoriesModelList.get(i).isSelected()) {
                            isselected = true;
                            break;
                        } else {
                            isselected = false;
                        }
                    }

                    // The intent is built and started after the loop whatever value the loop
                    // leaves in isselected.
                    Intent intentweight = new Intent(getBaseView(), PrequestionActivity.class);
                    intentweight.putExtra("From", "Categories");
                    // The list goes in as a Serializable extra; the bundle below writes the same
                    // list object under the same key "list", and putExtras merges it over this
                    // entry.
                    intentweight.putExtra("list", categoriesModelList);
                    intentweight.putExtra("clickFrom", clickFrom);
                    intentweight.putExtra("object", strObect);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", categoriesModelList);

                    // ConsultStatus is added only when it came in with this screen's own extras,
                    // so the next screen sees the key only in that case.
                    if (consultStatus != null)
                        bundle.putParcelable("consultStatus", consultStatus);

                    intentweight.putExtras(bundle);
                    getBaseView().startActivity(intentweight);
                }
                break;
            // Each icon case follows one pattern; for example, with Ws selected, tapping Moistur
            // toggles id 2 on and clears id 1, so checkSelectedValue returns true and Moistur
            // turns pink while the other six turn white.
            case R.id.imgWs:

                // The tag on imgWs must have been set by onCallback for the tap to match a list
                // entry.
                if (checkSelectedValue(getBaseView().imgWs)) {
                    isselected = true;
                    isNextButtonClickable();
                    // The tapped icon turns pink first; the remaining six are then set to white,
                    // so exactly one border is pink after a successful toggle.
                    getBaseView().imgWs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                    getBaseView().imgWs.setBorderWidth(4);
                    getBaseView().imgWs.setImageResource(R.drawable.cl_cl_icon);

                    getBaseView().imgMoistur.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgMoistur.setBorderWidth(4);
                    getBaseView().imgMoistur.setImageResource(R.drawable.drop_cl_icon);

                    getBaseView().imgOp.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgOp.setBorderWidth(4);
                    getBaseView().imgOp.setImageResource(R.drawable.ex_cl_icon);

                    getBaseView().imgHf.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgHf.setBorderWidth(4);
                    getBaseView().imgHf.setImageResource(R.drawable.hairfall_icon);

                    getBaseView().imgAa.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgAa.setBorderWidth(4);
                    getBaseView().imgAa.setImageResource(R.drawable.boy_cl_icon);

                    getBaseView().imgSs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgSs.setBorderWidth(4);
                    getBaseView().imgSs.setImageResource(R.drawable.chilli_cl_icon);

                    getBaseView().imgOthers.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgOthers.setBorderWidth(4);
                    getBaseView().imgOthers.setImageResource(R.drawable.unselect_other);
                } else {
                    isselected = false;
                    isNextButtonClickable();
                    refreshCatgories();
                }
                break;
            case R.id.imgMoistur:
                // Same toggle pattern for the Moistur icon, category id 2.
                if (checkSelectedValue(getBaseView().imgMoistur)) {
                    isselected = true;
                    isNextButtonClickable();
                    getBaseView().imgMoistur.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                    getBaseView().imgMoistur.setBorderWidth(4);
                    getBaseView().imgMoistur.setImageResource(R.drawable.drop_cl_icon);

                    getBaseView().imgWs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgWs.setBorderWidth(4);
                    getBaseView().imgWs.setImageResource(R.drawable.cl_cl_icon);

                    getBaseView().imgOp.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgOp.setBorderWidth(4);
                    getBaseView().imgOp.setImageResource(R.drawable.ex_cl_icon);

                    getBaseView().imgHf.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgHf.setBorderWidth(4);
                    getBaseView().imgHf.setImageResource(R.drawable.hairfall_icon);

                    getBaseView().imgAa.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgAa.setBorderWidth(4);
                    getBaseView().imgAa.setImageResource(R.drawable.boy_cl_icon);

                    getBaseView().imgSs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgSs.setBorderWidth(4);
                    getBaseView().imgSs.setImageResource(R.drawable.chilli_cl_icon);

                    getBaseView().imgOthers.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgOthers.setBorderWidth(4);
                    getBaseView().imgOthers.setImageResource(R.drawable.unselect_other);
                } else {
                    isselected = false;
                    isNextButtonClickable();
                    refreshCatgories();
                }
                break;
            case R.id.imgOp:
                // Same toggle pattern for the Op icon, category id 3.
                if (checkSelectedValue(getBaseView().imgOp)) {
                    isselected = true;
                    isNextButtonClickable();
                    getBaseView().imgOp.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                    getBaseView().imgOp.setBorderWidth(4);
                    getBaseView().imgOp.setImageResource(R.drawable.ex_cl_icon);

                    getBaseView().imgWs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgWs.setBorderWidth(4);
                    getBaseView().imgWs.setImageResource(R.drawable.cl_cl_icon);

                    getBaseView().imgMoistur.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgMoistur.setBorderWidth(4);
                    getBaseView().imgMoistur.setImageResource(R.drawable.drop_cl_icon);

                    getBaseView().imgHf.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgHf.setBorderWidth(4);
                    getBaseView().imgHf.setImageResource(R.drawable.hairfall_icon);

                    getBaseView().imgAa.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgAa.setBorderWidth(4);
                    getBaseView().imgAa.setImageResource(R.drawable.boy_cl_icon);

                    getBaseView().imgSs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgSs.setBorderWidth(4);
                    getBaseView().imgSs.setImageResource(R.drawable.chilli_cl_icon);

                    getBaseView().imgOthers.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgOthers.setBorderWidth(4);
                    getBaseView().imgOthers.setImageResource(R.drawable.unselect_other);
                } else {
                    isselected = false;
                    isNextButtonClickable();
                    refreshCatgories();
                }
                break;
            case R.id.imgHf:
                // Same toggle pattern for the Hf icon, category id 7.
                if (checkSelectedValue(getBaseView().imgHf)) {
                    isselected = true;
                    isNextButtonClickable();
                    getBaseView().imgHf.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                    getBaseView().imgHf.setBorderWidth(4);
                    getBaseView().imgHf.setImageResource(R.drawable.hairfall_icon);

                    getBaseView().imgWs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgWs.setBorderWidth(4);
                    getBaseView().imgWs.setImageResource(R.drawable.cl_cl_icon);

                    getBaseView().imgMoistur.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgMoistur.setBorderWidth(4);
                    getBaseView().imgMoistur.setImageResource(R.drawable.drop_cl_icon);

                    getBaseView().imgOp.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgOp.setBorderWidth(4);
                    getBaseView().imgOp.setImageResource(R.drawable.ex_cl_icon);

                    getBaseView().imgAa.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgAa.setBorderWidth(4);
                    getBaseView().imgAa.setImageResource(R.drawable.boy_cl_icon);

                    getBaseView().imgSs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgSs.setBorderWidth(4);
                    getBaseView().imgSs.setImageResource(R.drawable.chilli_cl_icon);

                    getBaseView().imgOthers.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgOthers.setBorderWidth(4);
                    getBaseView().imgOthers.setImageResource(R.drawable.unselect_other);
                } else {
                    isselected = false;
                    isNextButtonClickable();
                    refreshCatgories();
                }
                break;
            case R.id.imgAa:
                // Same toggle pattern for the Aa icon, category id 4.
                if (checkSelectedValue(getBaseView().imgAa)) {
                    isselected = true;
                    isNextButtonClickable();
                    getBaseView().imgAa.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                    getBaseView().imgAa.setBorderWidth(4);
                    getBaseView().imgAa.setImageResource(R.drawable.boy_cl_icon);

                    getBaseView().imgWs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgWs.setBorderWidth(4);
                    getBaseView().imgWs.setImageResource(R.drawable.cl_cl_icon);

                    getBaseView().imgMoistur.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgMoistur.setBorderWidth(4);
                    getBaseView().imgMoistur.setImageResource(R.drawable.drop_cl_icon);

                    getBaseView().imgOp.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgOp.setBorderWidth(4);
                    getBaseView().imgOp.setImageResource(R.drawable.ex_cl_icon);

                    getBaseView().imgHf.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgHf.setBorderWidth(4);
                    getBaseView().imgHf.setImageResource(R.drawable.hairfall_icon);

                    getBaseView().imgSs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgSs.setBorderWidth(4);
                    getBaseView().imgSs.setImageResource(R.drawable.chilli_cl_icon);

                    getBaseView().imgOthers.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgOthers.setBorderWidth(4);
                    getBaseView().imgOthers.setImageResource(R.drawable.unselect_other);
                } else {
                    isselected = false;
                    isNextButtonClickable();
                    refreshCatgories();
                }
                break;
            case R.id.imgSs:
                // Same toggle pattern for the Ss icon, category id 5.
                if (checkSelectedValue(getBaseView().imgSs)) {
                    isselected = true;
                    isNextButtonClickable();
                    getBaseView().imgSs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                    getBaseView().imgSs.setBorderWidth(4);
                    getBaseView().imgSs.setImageResource(R.drawable.chilli_cl_icon);

                    getBaseView().imgWs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgWs.setBorderWidth(4);
                    getBaseView().imgWs.setImageResource(R.drawable.cl_cl_icon);

                    getBaseView().imgMoistur.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgMoistur.setBorderWidth(4);
                    getBaseView().imgMoistur.setImageResource(R.drawable.drop_cl_icon);

                    getBaseView().imgOp.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgOp.setBorderWidth(4);
                    getBaseView().imgOp.setImageResource(R.drawable.ex_cl_icon);

                    getBaseView().imgHf.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgHf.setBorderWidth(4);
                    getBaseView().imgHf.setImageResource(R.drawable.hairfall_icon);

                    getBaseView().imgAa.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgAa.setBorderWidth(4);
                    getBaseView().imgAa.setImageResource(R.drawable.boy_cl_icon);

                    getBaseView().imgOthers.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgOthers.setBorderWidth(4);
                    getBaseView().imgOthers.setImageResource(R.drawable.unselect_other);
                } else {
                    isselected = false;
                    isNextButtonClickable();
                    refreshCatgories();
                }
                break;
            case R.id.imgOthers:
                // Same toggle pattern for the Others icon, category id 6; it keeps the same
                // drawable whether selected or not, so only its border colour changes.
                if (checkSelectedValue(getBaseView().imgOthers)) {
                    isselected = true;
                    isNextButtonClickable();
                    getBaseView().imgOthers.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
                    getBaseView().imgOthers.setBorderWidth(4);
                    getBaseView().imgOthers.setImageResource(R.drawable.unselect_other);

                    getBaseView().imgWs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgWs.setBorderWidth(4);
                    getBaseView().imgWs.setImageResource(R.drawable.cl_cl_icon);

                    getBaseView().imgMoistur.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgMoistur.setBorderWidth(4);
                    getBaseView().imgMoistur.setImageResource(R.drawable.drop_cl_icon);

                    getBaseView().imgOp.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgOp.setBorderWidth(4);
                    getBaseView().imgOp.setImageResource(R.drawable.ex_cl_icon);

                    getBaseView().imgHf.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgHf.setBorderWidth(4);
                    getBaseView().imgHf.setImageResource(R.drawable.hairfall_icon);

                    getBaseView().imgAa.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgAa.setBorderWidth(4);
                    getBaseView().imgAa.setImageResource(R.drawable.boy_cl_icon);

                    getBaseView().imgSs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
                    getBaseView().imgSs.setBorderWidth(4);
                    getBaseView().imgSs.setImageResource(R.drawable.chilli_cl_icon);
                } else {
                    isselected = false;
                    isNextButtonClickable();
                    refreshCatgories();
                }
                break;
        }
    }

    /* Change the status of id selected or unselected */
    private boolean checkSelectedValue(CircleImageView imageView) {
        // Flips the tapped icon's entry and clears every other entry in one pass, which keeps at
        // most one category selected in the shared list; the return value is that entry's new
        // state, and callers repaint the icons from it.
        boolean isSelected = false;
        // The tag was stored as the category id by onCallback.
        Integer img_id = (Integer) imageView.getTag();
        // With no list loaded there is nothing to toggle, so the method reports unselected and the
        // caller resets all icons.
        if (categoriesModelList == null) {
            return false;
        }
        for (int i = 0; i < categoriesModelList.size(); i++) {
            // A match flips the entry; for example, entry 3 selected and icon 3 tapped gives
            // false, so the caller clears everything, while an unselected entry 3 gives true.
            if (categoriesModelList.get(i).getId() == img_id) {
                categoriesModelList.get(i).setSelected(!categoriesModelList.get(i).isSelected());
                isSelected = categoriesModelList.get(i).isSelected();
            } else {
                // Clearing every non-matching entry is what makes the choice single, because the
                // model flags, not the icons, are forwarded on Next.
                categoriesModelList.get(i).setSelected(false);
            }
        }
        // Stays false when no entry matches the tag.
        return isSelected;
    }

    /**
     * Copies the isselected flag onto Next: a background drawable swap marks the state visually,
     * and clickable and enabled both follow the flag, so a disabled Next receives no taps.
     */
    private void isNextButtonClickable() {
        if (isselected) {
            getBaseView().btnNext.setBackground(getBaseView().getResources().getDrawable(R.drawable.login_round_boarder));
            getBaseView().btnNext.setClickable(true);
            getBaseView().btnNext.setEnabled(true);
        } else {
            getBaseView().btnNext.setBackground(getBaseView().getResources().getDrawable(R.drawable.gray_rounder_boarder));
            getBaseView().btnNext.setClickable(false);
            getBaseView().btnNext.setEnabled(false);
        }
    }

    /**
     * Sets all seven icons to a white border of width 4 with their default images; it changes only
     * views and leaves the flags in the list as they are.
     */
    private void refreshCatgories() {
        getBaseView().imgWs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
        getBaseView().imgWs.setBorderWidth(4);
        getBaseView().imgWs.setImageResource(R.drawable.cl_cl_icon);

        getBaseView().imgMoistur.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
        getBaseView().imgMoistur.setBorderWidth(4);
        getBaseView().imgMoistur.setImageResource(R.drawable.drop_cl_icon);

        getBaseView().imgOp.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
        getBaseView().imgOp.setBorderWidth(4);
        getBaseView().imgOp.setImageResource(R.drawable.ex_cl_icon);

        getBaseView().imgHf.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
        getBaseView().imgHf.setBorderWidth(4);
        getBaseView().imgHf.setImageResource(R.drawable.hairfall_icon);

        getBaseView().imgAa.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
        getBaseView().imgAa.setBorderWidth(4);
        getBaseView().imgAa.setImageResource(R.drawable.boy_cl_icon);

        getBaseView().imgSs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
        getBaseView().imgSs.setBorderWidth(4);
        getBaseView().imgSs.setImageResource(R.drawable.chilli_cl_icon);

        getBaseView().imgOthers.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
        getBaseView().imgOthers.setBorderWidth(4);
        getBaseView().imgOthers.setImageResource(R.drawable.unselect_other);
    }

    /**
     * Applies the same white-border reset to all seven icons as refreshCatgories, without touching
     * the list or the isselected flag.
     */
    private void unselectCatgories() {
        getBaseView().imgWs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
        getBaseView().imgWs.setBorderWidth(4);
        getBaseView().imgWs.setImageResource(R.drawable.cl_cl_icon);

        getBaseView().imgMoistur.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
        getBaseView().imgMoistur.setBorderWidth(4);
        getBaseView().imgMoistur.setImageResource(R.drawable.drop_cl_icon);

        getBaseView().imgOp.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
        getBaseView().imgOp.setBorderWidth(4);
        getBaseView().imgOp.setImageResource(R.drawable.ex_cl_icon);

        getBaseView().imgHf.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
        getBaseView().imgHf.setBorderWidth(4);
        getBaseView().imgHf.setImageResource(R.drawable.hairfall_icon);

        getBaseView().imgAa.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
        getBaseView().imgAa.setBorderWidth(4);
        getBaseView().imgAa.setImageResource(R.drawable.boy_cl_icon);

        getBaseView().imgSs.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
        getBaseView().imgSs.setBorderWidth(4);
        getBaseView().imgSs.setImageResource(R.drawable.chilli_cl_icon);

        getBaseView().imgOthers.setBorderColor(ContextCompat.getColor(getBaseView(), R.color.white));
        getBaseView().imgOthers.setBorderWidth(4);
        getBaseView().imgOthers.setImageResource(R.drawable.unselect_other);
    }
}
