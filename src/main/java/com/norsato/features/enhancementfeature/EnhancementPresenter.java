/*
 * Sets up the enhancement screen and picks its first fragment from the enhancement list. On
 * creation it styles the toolbar title, logs an analytics event, wires the back button to the
 * activity's back handling, shows progress and asks the model for the list, passing itself as the
 * ApiCallback. The callback pushes EnhancementAddPlanFragment when the list has entries, and
 * SelectPlanFragment when the list is empty or the request fails. The toolbar methods toggle the
 * toolbar for the activity, and some of them also pop fragments.
 */
package com.norsato.features.enhancementfeature;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.features.enhancementfeature.fragment.EnhancementAddPlanFragment;
import com.norsato.features.enhancementfeature.fragment.EnhancementAddPlanFragmentModel;
import com.norsato.features.enhancementfeature.fragment.SelectPlanFragment;
import com.norsato.features.enhancementfeature.model.PlanObj;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;

import java.util.List;

public class EnhancementPresenter extends BasePresenter<EnhancementPresenter, EnhancementActivity>
        implements ApiCallback {

    /**
     * Injected through the Model annotation; used at creation and again on each new intent.
     */
    @Model
    EnhancementAddPlanFragmentModel mEnhancementAddPlanFragmentModel;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        getBaseView().toolbartext.setTextSize(Utilities.pixelsToSp(20));
        Utilities.setFont(getBaseView().toolbartext, "FONT_SEMI_BOLD");


        BeautyApplication.getInstance().logFirebaseEvent("Enhancement_Plan", "clicked");


        getBaseView().backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the toolbar back button through the same clickFrom logic as the system
                // back key.
                getBaseView().onBackPressed();
            }
        });

         getBaseView().showHideProgress(true);
        // The "getList" tag comes back as the from argument of onCallback, which does not read it.
        mEnhancementAddPlanFragmentModel.checkDatafromDataBaseForEnhancementList(getBaseView(), this,"getList");



    }

    @Override
    public void onCallback(String from,Object data) {
        List<PlanObj>list= (List<PlanObj>)data;

        // Any non-empty list, for example one plan, leads to EnhancementAddPlanFragment; size 0
        // leads to SelectPlanFragment.
        if (list.size() > 0) {
            // Fragment pushes are posted with runOnUiThread, so they run on the main thread
            // whichever thread delivers the callback.
            getBaseView().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EnhancementAddPlanFragment enhancementAddPlanFragment = new EnhancementAddPlanFragment();
                    getBaseView().pushFragment(enhancementAddPlanFragment, R.id.container);
                }
            });

        } else {
            getBaseView().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SelectPlanFragment selectPlanFragment = new SelectPlanFragment();
                    getBaseView().pushFragment(selectPlanFragment, R.id.container);
                }
            });

        }
    }

    @Override
    public void onError(String error) {
        // Returns quietly when the activity is already gone, since there is no view to push into.
        if (getBaseView() == null) {
            return;
        }
        getBaseView().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike onCallback, the error path hides the progress indicator before falling
                // back to SelectPlanFragment.
                getBaseView().showHideProgress(false);
                SelectPlanFragment selectPlanFragment = new SelectPlanFragment();
                getBaseView().pushFragment(selectPlanFragment, R.id.container);
            }
        });
    }


    public void hideToolBar() {
        getBaseView().toolbar.setVisibility(View.GONE);
    }

    public void showToolBar() {
        // Besides showing the toolbar, this pops the current fragment through the activity;
        // showToolBarWithOutPop only shows the toolbar.
        getBaseView().toolbar.setVisibility(View.VISIBLE);
        getBaseView().popFragmentEnhance();
    }

    public void showToolBarWithOutPop() {
        getBaseView().toolbar.setVisibility(View.VISIBLE);
     }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Replacing the stored intent lets onBackPressed read the new clickFrom extra. The
            // list is then requested again, and its callback pushes a fresh first fragment.
            getBaseView().setIntent(intent);
        }
        mEnhancementAddPlanFragmentModel.checkDatafromDataBaseForEnhancementList(getBaseView(), this,"getList");
    }

    public void showToolBarInsert() {
        getBaseView().toolbar.setVisibility(View.VISIBLE);
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every back-stack entry; the
        // count check skips the call when the stack is already empty.
        if(getBaseView().getSupportFragmentManager().getBackStackEntryCount()>0) {
            getBaseView().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
