/*
 * A WorkManager job that loads one enhancement plan by id from the Room database and posts a
 * notification for it. doWork reads the "id" input and starts a plain thread for the query, then
 * returns success at once without waiting for it. The query thread hands its result to onCallback.
 * onCallback calls sendNotification only for a non-null EnhancementPlans. sendNotification builds
 * a notification that opens HomeActivity with the plan id, creates the channel on Android O and
 * later, posts the notification and then plays a ringing sound.
 */
package com.norsato.features.enhancementfeature.work;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.EnhancementRoomDatabase.EnhancementPlans;
import com.norsato.features.enhancementfeature.PlanSoundPoolManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.utils.L;
import com.norsato.utils.manager.ApiCallback;

public class MyWorker extends  Worker implements ApiCallback {
    private final String TAG = getClass().getSimpleName();
    public MyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }
    @Override
    public Result doWork() {
        // Falls back to -1 when no "id" was given, and that value is still passed to the lookup.
        int id=getInputData().getInt("id",-1);
        L.e(TAG,"Notification Recevier Id: "+id);
        // The "getList" action string only travels back to onCallback, which ignores it.
        getDataFromDataBase(getApplicationContext(),this,"getList",id);
        return Result.success();
    }

    /**
     * The query runs on a new thread, so onCallback and sendNotification also run on that thread,
     * not on the worker's thread.
     */
    private void getDataFromDataBase(final Context applicationContext, final ApiCallback mApiCallback, final String getList, final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lookup can return null, and onCallback drops that case.
                EnhancementPlans data = AppDataBase.getInstance(applicationContext).getDatabaseInterface().getPlanOnBasisOfId(id);
                // Passing the plan to the callback, rather than notifying here, keeps all
                // notification work in sendNotification.
                mApiCallback.onCallback(getList,data);
            }
        }).start();
    }

    private void sendNotification(EnhancementPlans data) {
        NotificationManager notificationManager = (NotificationManager)
                getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.putExtra("id", data.getId());
        L.e(TAG,"Database Recevier Id: "+data.getId());
        intent.putExtra("from","enhancement_plan");
        // The plan id serves as the request code, so each plan gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and Android 12 and later
        // also requires a mutability flag, hence FLAG_IMMUTABLE there.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), data.getId(),
                intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE
                        | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id is the package name, the same id as the channel created below for Android
        // O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),
                getApplicationContext().getPackageName())
                .setContentTitle("BeautyApp")
                .setContentText("PlanTest")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Both branches set the same small icon. Only Lollipop and later also get a colour and a
        // large icon, and the round launcher icon is used from O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.icon_noti);
            builder.setColor(getApplicationContext().getResources().getColor(R.color.color_pink));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher_round));
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher));
            }
        } else {
            builder.setSmallIcon(R.drawable.icon_noti);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getApplicationContext().getPackageName(),
                    getApplicationContext().getPackageName(),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);

        } else {
            L.e(TAG, "Device version below O");
        }
        // The plan id is also the notification id, so a later notification for the same plan
        // replaces the earlier one.
        notificationManager.notify(data.getId(),builder.build());
        // Any exception from the sound player is caught here, so the notification stays posted
        // even if the sound fails.
        try {
            PlanSoundPoolManager.getInstance(getApplicationContext(),"Your Beauty Plan").playRinging();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCallback(String action, Object response) {
        // The action is ignored. A null or a result of any other type produces no notification.
        if (response!=null && response instanceof EnhancementPlans){
            EnhancementPlans data=(EnhancementPlans) response;
            sendNotification(data);
        }
    }

    @Override
    public void onError(String errorMessage) {

    }
}
