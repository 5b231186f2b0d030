/*
 * Drives the about screen. On creation it shows the installed app version, wires the back button
 * and asks ProfileModel for the about content, passing itself as the callback. The reply arrives
 * in onCallback, which parses the raw body as JSON. When success reads true, it renders the
 * response.about HTML in the fragment's web view; otherwise it shows a no-data toast. The views it
 * changes are fields of AboutUsFragment reached through getBaseView().
 */
package com.norsato.features.profile;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.login.createaccount.CreateAccountActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.ResponseBody;

class AboutUsPresenter extends BasePresenter<AboutUsPresenter, AboutUsFragment> implements ApiCallback {

    @Model
    ProfileModel profileModel;

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        L.d(getClass(), "On Create");

        String version = "";
        try {
            // Looks up this app's own package with flags 0; for a versionName of 2.1 the label
            // reads "App Version: 2.1". On NameNotFoundException the setText call is skipped, so
            // the label keeps its layout text.
            PackageInfo pInfo = getBaseView().getContext().getPackageManager().getPackageInfo(getBaseView().getContext().getPackageName(), 0);
            version = pInfo.versionName;
            getBaseView().textView.setText("App Version: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        getBaseView().backLayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                // Inside CreateAccountActivity, back pops this fragment; in any other host the
                // activity is cast to HomeActivity and back only restores its top and bottom bars.
                if (getBaseView().getActivity() instanceof CreateAccountActivity) {
                    ((CreateAccountActivity) getBaseView().getActivity()).popFragment();
                } else {
                    ((HomeActivity) getBaseView().getActivity()).showTopAndBottomBar();
                }
            }
        });

        // The result comes back through onCallback or onError on this presenter; the "about" key
        // is passed as it stands.
        profileModel.getAboutUsByScid(AboutUsPresenter.this, "about");
    }

    @Override
    public void onCallback(String callTag, Object response) {

        try {
            //On Success
            ResponseBody responseBody = (ResponseBody) response;
            // The body is read as a string once here, so it cannot be read again later in this
            // method.
            JsonObject responseObj = (JsonObject) new JsonParser().parse(responseBody.string());
            // success is compared as text ignoring case, so a JSON boolean true and the string
            // "TRUE" both count as success.
            if (responseObj.get("success").getAsString().equalsIgnoreCase("true")) {
                JsonObject dataObj = responseObj.get("response").getAsJsonObject();
                String about = dataObj.get("about").getAsString();

                // The HTML is Base64-encoded and loaded with the base64 encoding, so characters
                // such as # or % in the markup are not taken as URL syntax by loadData.
                getBaseView().about_webview.loadData(Base64.encodeToString(about.getBytes(), Base64.DEFAULT), "text/html; charset=UTF-8", "base64");

            } else {
                Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_no_data_found), Toast.LENGTH_SHORT).show();

            }

        } catch (IOException e) {
            // Only a failure reading the body is caught; it is printed and logged, and the web
            // view is left as it was.
            e.printStackTrace();
            L.d(getClass().getSimpleName(), e.getMessage());
        }


    }

    /**
     * Failed calls end here without a toast or log, so the screen shows no about text.
     */
    @Override
    public void onError(String callTag) {
        //On Error
    }
}
