/*
 * Drives CategoriesActivity. It reads scid from secure preferences, sets up a two-column grid and,
 * when the network is up, asks CateIssueModel for the issue list. The "issuelist" callback binds
 * that list to a CatgoriesAdapter. Each selection change the adapter reports recomputes isselected
 * and enables or greys out the next button. Next, once something is selected, starts
 * ConsultActivity with the whole list. The list and the flag are shared by the adapter callback
 * and the click handlers; they stay null and false until the callback and a first item tap arrive.
 */
package com.norsato.features.consult.categories;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norsato.R;
import com.norsato.components.model.categories.CategoriesModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;

import java.util.ArrayList;

public class CategoriesPresenter extends BasePresenter<CategoriesPresenter, CategoriesActivity> implements ApiCallback {
    @Model
    CateIssueModel mcateIssueModel;

    /**
     * True when at least one item was selected at the last adapter click. It starts false, so next
     * does nothing before any selection.
     */
    private boolean isselected;

    private CatgoriesAdapter catgoriesAdapter;
    /**
     * Set only in the "issuelist" callback. The adapter keeps this same reference and changes its
     * selection flags, so the presenter reads the user's choices straight from it.
     */
    private ArrayList<CategoriesModel> categoriesModelList;

    private String scid;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        // A missing key reads as empty, and an empty scid falls back to "1".
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }


        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseView(), 2);
        this.getBaseView().recyMultiChoiceList.setLayoutManager(gridLayoutManager);
        this.getBaseView().recyMultiChoiceList.hasFixedSize();

        // When offline, only a toast is shown; no request is made, so the grid stays empty and
        // categoriesModelList stays null.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
            // Progress shown here is hidden again in onCallback for "issuelist" and in onError.
            getBaseView().showHideProgress(true);
            // Passes this presenter as the callback target with the action name "issuelist", which
            // onCallback switches on.
            mcateIssueModel.getIssueTypeListData(CategoriesPresenter.this, "issuelist", scid);
        } else {
            Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }

        this.getBaseView().btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);

                // isselected can only be true after an item tap, which requires the list to be
                // loaded, so the loop below never sees a null list.
                if (isselected) {
                    // Recomputes the flag. For flags [false, true], i=0 sets false, then i=1 sets
                    // true and breaks.
                    for (int i = 0; i < categoriesModelList.size(); i++) {
                        if (categoriesModelList.get(i).isSelected()) {
                            isselected = true;
                            break;
                        } else {
                            isselected = false;
                        }
                    }

                    Intent intent = new Intent(getBaseView(), ConsultActivity.class);
                    // Sends every item, selected or not, together with its selection flag.
                    intent.putExtra("list", categoriesModelList);
                    getBaseView().startActivity(intent);
                }
            }
        });

        // Back button
        this.getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                getBaseView().onBackPressed();
                getBaseView().superOnBackPressed();
            }
        });

        // A view keeps one click listener, so this registration replaces the one above. Back
        // clicks therefore call only onBackPressed, which in CategoriesActivity also calls
        // superOnBackPressed.
        this.getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                getBaseView().onBackPressed();
            }
        });
    }

    @Override
    // Network Call Back Response Got on Activity on onCallback Method
    public void onCallback(String actionName, Object result) {
        // Only "issuelist" is handled; any other action name is just logged with the activity's
        // tag.
        switch (actionName) {

            case "issuelist":
                getBaseView().showHideProgress(false);

                // The cast needs the delivered list to be an ArrayList, which is also the type put
                // into the Intent extra at the next button.
                categoriesModelList = (ArrayList<CategoriesModel>) result;

                // Each callback builds a new adapter over this same list object, so the flags it
                // sets show up here.
                catgoriesAdapter = new CatgoriesAdapter(getBaseView(), categoriesModelList);
                this.getBaseView().recyMultiChoiceList.setAdapter(catgoriesAdapter);

                catgoriesAdapter.setOnItemClickListener(new CatgoriesAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(boolean isSelected, int position) {

                        // Same recomputation as the next-button check. For three items with only
                        // the last selected, i=0 and i=1 set false, and i=2 sets true and breaks.
                        // With no item selected the flag ends false.
                        for (int i = 0; i < categoriesModelList.size(); i++) {
                            if (categoriesModelList.get(i).isSelected()) {
                                isselected = true;
                                break;
                            } else {
                                isselected = false;
                            }
                        }

                        // The button's drawable and its enabled and clickable state follow the
                        // flag, so next only accepts taps while an item is selected.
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

                });
                break;

            default:
                L.d(this.getBaseView().TAG, actionName);
                break;
        }
    }

    @Override
    // Network Call Back Error
    public void onError(String actionName) {
        // Only the progress indicator is cleared; no message is shown and the list stays unset.
        getBaseView().showHideProgress(false);
    }

}
