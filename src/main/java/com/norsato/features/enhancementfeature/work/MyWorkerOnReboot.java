package com.norsato.features.enhancementfeature.work;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.features.splash.SplashScreen;
import com.norsato.utils.L;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;

import java.util.List;

/**
 * Rebuilds alarms for every stored enhancement plan, for use as a job after a reboot. doWork first
 * creates the SplashScreen intent in myIntent, then starts a thread that reads every plan. When
 * the list is non-empty, the thread passes it to onCallback, which hands the plans and that intent
 * to Utilities.setAlarmInAlarmManager. Success is returned once the thread has started. Failure is
 * returned only if the intent creation or the thread start throws.
 */
public class MyWorkerOnReboot extends  Worker implements ApiCallback {
/**
 * Set in doWork before the query thread starts, and read later by onCallback on that thread, so
 * the order in doWork must be kept.
 */
Intent myIntent;
    public MyWorkerOnReboot(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            L.d("MyWorkerOnReboot","DoWork");
            myIntent = new Intent(getApplicationContext(), SplashScreen.class);
            // NEW_TASK is required to start an activity from a non-activity context such as this
            // worker's application context.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getDataFromDataBase(getApplicationContext(),this,"getList");
            return Result.success();
        }catch (Throwable throwable) {
            Log.d("Work Failure", "Error applying blur", throwable);
            return Result.failure();
        }
        }

    private void getDataFromDataBase(Context applicationContext, ApiCallback mApiCallback, String getList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                L.d("MyWorkerOnReboot","getDataFromDataBase");
                List<EnhancementPlans> data = AppDataBase.getInstance(applicationContext)
                        .getDatabaseInterface().getAll();
                // A null or empty list never reaches onCallback, so no alarms are touched when
                // there are no plans.
                if (data!=null&&data.size()>0){
                    mApiCallback.onCallback(getList,data);
                }
            }
        }).start();
    }

    @Override
    public void onCallback(String action, Object response) {
        L.d("MyWorkerOnReboot","Callback : "+action);
        // The unchecked cast relies on getDataFromDataBase being the only caller and always
        // passing a List.
        List<EnhancementPlans> data=(List<EnhancementPlans>) response;
        Utilities.setAlarmInAlarmManager(data,myIntent,getApplicationContext());
    }

    @Override
    public void onError(String errorMessage) {

    }
}
