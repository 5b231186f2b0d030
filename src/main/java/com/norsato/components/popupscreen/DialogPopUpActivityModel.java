/*
 * Looks up one enhancement plan by id away from the UI thread and hands the result to the caller
 * through ApiCallback, together with the caller's key.
 */
package com.norsato.components.popupscreen;

import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.manager.ApiCallback;

public class DialogPopUpActivityModel extends BaseModel<DialogPopUpActivityModel> {

    public void getDataFromDataBase(DialogPopUpActivity baseView, ApiCallback mApiCallback, String getList, int id) {
        // The lookup runs on a new Thread, so onCallback fires on that background thread. A
        // callback that touches views must post back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EnhancementPlans enhancementPlans = AppDataBase.getInstance(baseView).getDatabaseInterface()
                        .getPlanOnBasisOfId(id);
                // The getList key is passed through unchanged so one callback can tell its
                // requests apart.
                mApiCallback.onCallback(getList, enhancementPlans);
            }
        }).start();
    }
}
