/*
 * Drives the pop-up screen. On creation it reads the "from" and "id" intent extras, asks the model
 * to load the plan with that id, and attaches both button handlers. Each handler stops the plan
 * sound, plays the disconnect sound and releases the sound manager before leaving. gotoapp then
 * opens EnhancementActivity and closes the pop-up, while gotit clears
 * NotificationReceiver.isFirstTime and closes it. onNewIntent repeats the extra reading and the
 * lookup for a screen already open.
 */
package com.norsato.components.popupscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.features.enhancementfeature.EnhancementActivity;
import com.norsato.features.enhancementfeature.PlanSoundPoolManager;
import com.norsato.features.enhancementfeature.receiver.NotificationReceiver;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;

public class DialogPopUpActivityPresenter extends BasePresenter<DialogPopUpActivityPresenter, DialogPopUpActivity> implements ApiCallback {

    private final String TAG = this.getClass().getSimpleName();
    @Model
    DialogPopUpActivityModel mDialogPopUpActivityModel;
    private String from;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        from = getBaseView().getIntent().getStringExtra("from");

        // A missing extra gives -1, and the id > 0 check below skips the lookup for it. For
        // example, id 5 starts a lookup, while a missing id (-1) or id 0 starts none.
        int id = getBaseView().getIntent().getIntExtra("id", -1);
        L.e(TAG, "Notification Click Id: " + id);

        if (id > 0) {
            mDialogPopUpActivityModel.getDataFromDataBase(getBaseView(), this, "getList", id);
        }

        getBaseView().gotoapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is stopRinging, then playDisconnect, then release, so release comes
                // last, after the final sound call on this manager.
                PlanSoundPoolManager mPlanSoundPoolManager = PlanSoundPoolManager.getInstance(getBaseView(), "Your Beauty Plan");
                mPlanSoundPoolManager.stopRinging();
                mPlanSoundPoolManager.playDisconnect();
                mPlanSoundPoolManager.release();

                // The "clickFrom" extra tells EnhancementActivity that this launch counts as
                // "Home".
                Intent mIntent = new Intent(getBaseView(), EnhancementActivity.class);
                mIntent.putExtra("clickFrom", "Home");
                getBaseView().startActivity(mIntent);
                // Finishing after startActivity takes the pop-up off the back stack, so Back from
                // EnhancementActivity does not return here.
                getBaseView().finish();
            }
        });

        getBaseView().gotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlanSoundPoolManager mPlanSoundPoolManager = PlanSoundPoolManager.getInstance(getBaseView(), "Your Beauty Plan");
                mPlanSoundPoolManager.stopRinging();
                mPlanSoundPoolManager.playDisconnect();
                mPlanSoundPoolManager.release();

                // isFirstTime is static, so setting it to false changes it for all
                // NotificationReceiver code in the process, not just this screen.
                NotificationReceiver.isFirstTime = false;
                getBaseView().finish();
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs on the model's background thread. The cast throws ClassCastException if any other type
     * arrives, while a null result casts without error.
     */
    @Override
    public void onCallback(String key, Object result) {
        EnhancementPlans mEnhancementPlans = (EnhancementPlans) result;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        from = getBaseView().getIntent().getStringExtra("from");

        int id = getBaseView().getIntent().getIntExtra("id", -1);
        L.e(TAG, "Notification Click Id: " + id);

        // The same id > 0 guard as in onCreatePresenter, so a missing or non-positive id triggers
        // no lookup.
        if (id > 0) {
            mDialogPopUpActivityModel.getDataFromDataBase(getBaseView(), this, "getList", id);
        }
    }
}
