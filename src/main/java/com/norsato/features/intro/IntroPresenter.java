/*
 * Drives the intro screen. On creation it starts the permission check, fills the pager with three
 * intro images and wires the login and sign-up layouts to LoginActivity. On API 23 and later the
 * check repeats on every resume and after each permission result that AppIntro reports. Until all
 * required permissions are granted, it either shows a reusable explanation dialog or requests the
 * permissions directly. Once they are granted, or at once on older versions, it runs the
 * application's permission process and stores a flag.
 */
package com.norsato.features.intro;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.adapter.IntroPagerAdapter;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.DoctorActivity;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.login.LoginActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Key;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.marshmallow.RetailMarshmallowPermissionsRequester;

import java.util.ArrayList;

public class IntroPresenter extends BasePresenter <IntroPresenter, AppIntro>{

    private final String TAG = getClass().getSimpleName();

    /**
     * Created lazily and then reused, so the repeated checks from onResume never stack several
     * dialogs; onDestroy dismisses it.
     */
    private AlertDialog permissionsDialog;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        // Below API 23 permissions come with installation, so the granted path runs straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions(true);
        }else {
            BeautyApplication.getInstance().permissionProcess();
            SecurePreferencesManager.getInstance().putBoolean("isPermissionAlllowed" , true);
        }

        // List order is page order; with three entries introLength is 3 and the last page index is
        // 2.
        final ArrayList<Integer> images = new ArrayList<>();
        images.add(R.drawable.intro_one);
        images.add(R.drawable.intro_two);
        images.add(R.drawable.intro_three);


        final int introLength = images.size();

        // A limit equal to the page count keeps every page attached, so swiping never rebuilds an
        // image page.
        getBaseView().viewPager.setOffscreenPageLimit(images.size());
        final IntroPagerAdapter adapter = new IntroPagerAdapter(getBaseView(), images);
        getBaseView().viewPager.setAdapter(adapter);

        getBaseView().login_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseView(), LoginActivity.class);
                // The two listeners differ only in this extra: "login" here and "signup" below.
                intent.putExtra("from", "login");
                getBaseView().startActivity(intent);
                getBaseView().finish();
            }
        });

        getBaseView().signup_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseView(), LoginActivity.class);
                intent.putExtra("from", "signup");
                getBaseView().startActivity(intent);
                getBaseView().finish();
            }
        });

        getBaseView().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three images this matches position 2; earlier pages make the indicator
                // visible instead.
                if(position == introLength - 1){
                    BeautyApplication.getInstance().logFirebaseScreen(getBaseView(), "App_intro_5th_Page");
                }else{
                    getBaseView().circleIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Bound after the adapter is set, because the indicator takes its dot count from the
        // pager's adapter.
        getBaseView().circleIndicator.setViewPager(getBaseView().viewPager);


    }



    /**
     * navigate page
     */
    private void navigatePage() {
        // Both the logged-in flag (default false) and the login source (default null) must be
        // present. A source of "DOCTOR" in any letter case opens DoctorActivity and "patient"
        // opens HomeActivity; any other value is only logged and the intro stays open.
        boolean isLoggedIn = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_LOGGEDIN",false);
        String loginBy= SecurePreferencesManager.getInstance().getSecurePreferences().getString("LOGIN_BY", null);
        if(isLoggedIn && loginBy != null) {
            L.e(TAG,"Is Login: "+isLoggedIn +"and Is Login By: "+loginBy);
            if(loginBy.equalsIgnoreCase("DOCTOR")){
                Intent intent = new Intent(getBaseView(), DoctorActivity.class);
                getBaseView().startActivity(intent);
                getBaseView().finish();
                L.e(TAG,"Login From: DOCTOR");
            }else if(loginBy.equalsIgnoreCase("patient")){
                Intent intent = new Intent(getBaseView(), HomeActivity.class);
                getBaseView().startActivity(intent);
                getBaseView().finish();
                L.e(TAG,"Login From: patient");
            }
        }else{
            L.e(TAG,"Is Login: "+isLoggedIn +"and Is Login By: "+loginBy);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking again on resume picks up a change the user made in system settings while the
        // app was in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions(true);
        }
    }

    public void checkPermissions(boolean showSettingsIfRejected){
        // When any required permission is missing, the screen is logged and the requester chooses
        // between the explanation dialog and a direct request. The request's result returns
        // through AppIntro and calls this method again.
        if (!RetailMarshmallowPermissionsRequester.isAllRequiredPermissionsGranted(getBaseView())){
            BeautyApplication.getInstance().logFirebaseScreen(getBaseView(), "Display_over_other_Apps_Page");
            if (RetailMarshmallowPermissionsRequester.shouldShowPermissionDialog(getBaseView())){
                showPermissionsDialog();
            }else {
                RetailMarshmallowPermissionsRequester.grantPermission(getBaseView(), RetailMarshmallowPermissionsRequester.PERMISSIONS_REQUEST_CODE);
            }
        }else {
            BeautyApplication.getInstance().permissionProcess();
            SecurePreferencesManager.getInstance().putBoolean("isPermissionAlllowed" , true);
        }

    }



    private void showPermissionsDialog() {
        if(permissionsDialog == null)
            permissionsDialog =RetailMarshmallowPermissionsRequester.createPermissionsDialog(getBaseView());

        // Checked so that a dialog which is already open is not shown a second time.
        if(!permissionsDialog.isShowing())
            permissionsDialog.show();
    }




    @Override
    public void onDestroy(){
        // Dismissed before the activity is torn down so the dialog does not outlive its window.
        if(permissionsDialog != null && permissionsDialog.isShowing()){
            permissionsDialog.dismiss();
        }
        super.onDestroy();
    }

    @Key(2131363117L)
    public void onBackButtonPressed() {
        super.onBackPressed();
    }

}
