/*
 * Drives a screen where the user enters an age and picks a gender before a measurement is launched
 * with "from" set to "friends". On creation it deletes the friend-measurement folder in active
 * storage, and if that succeeds, a background thread deletes the "friends" database rows unless
 * the secure preference "isTakeQm" is set. If no access token is stored, it shows progress and
 * requests one, passing this presenter as the ApiCallback; onCallback and onError hide that
 * progress again. The gender field is written by the two gender tile listeners and read by the
 * continue listener.
 */
package com.norsato.features.measure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.model.login.javaauth.JavaAuthToken;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;

import java.io.File;

public class FriendsPresenter extends BasePresenter<FriendsPresenter, FreindsActivty> implements ApiCallback {
    /**
     * Holds "Female" until the male tile is tapped; the value is sent as-is in the "gender" extra.
     */
    private String gender = "Female";

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);


        String csvDirectoryPath = FileUtils.getCurrentActiveStorageDirectory().getPath()+"/NorsaTo/FriendMeasure/";
        // The path is built with a trailing slash, and the substring drops it so the File names
        // the directory itself. For example, ".../NorsaTo/FriendMeasure/" becomes
        // ".../NorsaTo/FriendMeasure".
        File csvDirectory = new File(csvDirectoryPath.substring(0,csvDirectoryPath.length()-1));
        if (csvDirectory.exists()) {
            // Database rows are cleared only after the folder delete reports success, so a missing
            // or undeletable folder leaves the rows in place.
            if(FileUtils.removeDirectory(csvDirectory)) {
                System.out.println("Deletion of directory success!");
                // The database delete runs on a separate thread so it does not block the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing key reads as false; when it is true the friend rows are kept
                        // and only a log line is written.
                        boolean HasQm= SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isTakeQm",false);
                        if(!HasQm){
                            // Only a positive result is printed; zero rows deleted passes
                            // silently.
                            final int result = AppDataBase.getInstance(getBaseView()).getDatabaseInterface().deleteByUserFrom("friends");
                            if (result>0) System.out.println("Deletion of directory success!");
                        }
                        else L.e(getClass(),"Qm is true");
                    }
                }).start();

            }
            else System.out.println("Deletion of directory failed!");
        }
        else System.out.println("Path of directory doesn't exist!");
        // A missing key reads as the empty-string default, so both null and empty values start the
        // fetch below.
        String accessToken = SecurePreferencesManager.getInstance().getSecurePreferences().getString("java_auth_access_token", "");
        if (accessToken == null || accessToken.isEmpty()) {
            // Progress stays visible until onCallback or onError hides it.
            getBaseView().showHideProgress(true);
            BeautyApplication.getInstance().getJavaTokenIfMissed(this);
        }
        getBaseView().btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().finish();
            }
        });


        getBaseView().btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The age is neither trimmed nor parsed, so any non-empty text, including spaces,
                // is passed on as a string extra; an empty field only shows a toast and stays
                // here.
                if(!getBaseView().edtAge.getText().toString().isEmpty()) {
                    Intent intent = new Intent(getBaseView(), MeasureActivity.class);
                    intent.putExtra("from", "friends");
                    intent.putExtra("age", getBaseView().edtAge.getText().toString());
                    intent.putExtra("gender", gender);
                    getBaseView().startActivity(intent);
                    // Finishing after the launch means going back from the measurement screen does
                    // not return here.
                    getBaseView().finish();
                }else{
                    Toast.makeText(getBaseView(),R.string.str_age_reqiure,Toast.LENGTH_LONG).show();
                }
            }
        });


        getBaseView().relFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two tiles act as a pair of radio buttons: each click stores its value and
                // swaps the pink and white backgrounds between them.
                gender = "Female";
                getBaseView().relFemale.setBackground(getBaseView().getResources().getDrawable(R.drawable.gender_pink_color));
                getBaseView().relMale.setBackground(getBaseView().getResources().getDrawable(R.drawable.gender_white_color));
            }
        });

        getBaseView().relMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = "Male";
                getBaseView().relFemale.setBackground(getBaseView().getResources().getDrawable(R.drawable.gender_white_color));
                getBaseView()  .relMale.setBackground(getBaseView().getResources().getDrawable(R.drawable.gender_pink_color));
            }
        });


    }

    @Override
    public void onCallback(String response, Object object) {
        // Only the "javaAuthToken" key is handled; any other key is ignored.
        if (response.equalsIgnoreCase("javaAuthToken")) {
            try {
                // When the view is gone, nothing is shown and only the view's value is logged.
                if (getBaseView() != null && getBaseView() instanceof FreindsActivty) {
                    getBaseView().showHideProgress(false);
                    // A failed cast or a null response is caught below and reported as a token
                    // error, after progress has been hidden.
                    JavaAuthToken tokenResponse = (JavaAuthToken) object;
                    // A present token is only logged here; a null token shows the error toast but
                    // keeps the screen open, unlike onError.
                    if (tokenResponse.getResponse().getAccessToken() != null) {
                        L.d(getClass() + "javaAuthToken", "Java Access Token received");

                    } else {
                        Toast.makeText(getBaseView(), R.string.java_access_token_error, Toast.LENGTH_LONG).show();
                        L.d(getClass() + "javaAuthToken", "Java Access Token Error");
                    }
                } else {
                    L.e(getClass().getSimpleName(), "getBaseView:--" + getBaseView());

                }
            } catch (Exception e) {
                L.e(getClass(), e.getMessage());
                if (getBaseView() != null) {
                    Toast.makeText(getBaseView(), R.string.java_access_token_error, Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    @Override
    public void onError(String errorResponse) {
        // A request error shows a toast and then closes the screen.
        if (getBaseView() != null && getBaseView() instanceof FreindsActivty) {
            getBaseView().showHideProgress(false);
            L.d(getClass() + "javaAuthToken", "Error");

            Toast.makeText(getBaseView(), R.string.java_access_token_error, Toast.LENGTH_LONG).show();
            getBaseView().finish();
        } else {
            L.e(getClass().getSimpleName(), "getBaseView:--" + getBaseView());

        }

    }
}
