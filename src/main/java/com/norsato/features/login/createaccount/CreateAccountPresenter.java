/*
 * Drives the create-account screen: on creation it reads the email passed in the launching intent
 * and shows CreateAccountFragment in the container, then forwards activity results to the fragment
 * sitting there. Two @Subscribe handlers react to posted events: string commands move the user on
 * to another screen, and a Response event is kept in loginDataModel. As an ApiCallback it handles
 * only the welcome-notification reply and logs errors.
 */
package com.norsato.features.login.createaccount;

import android.content.Intent;
import android.os.Bundle;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.login.Response;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.login.LoginActivity;
import com.norsato.utils.L;
import com.norsato.utils.clinic.ClinicIdDocListActivity;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Utilities;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CreateAccountPresenter extends BasePresenter<CreateAccountPresenter, CreateAccountActivity> implements ApiCallback {
    @Model CreateAccountModel mCreateAccountModel;
    private final String TAG = getClass().getSimpleName();
    private Response loginDataModel;
    /**
     * Email taken from the launching intent's "email" extra; null when the extra is absent, and
     * passed on unchanged when signup succeeds.
     */
    private String preEmail;

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().isRegistered(this);
        }
        preEmail = getBaseView().getIntent().getStringExtra("email");
        CreateAccountFragment createAccountFragment = new CreateAccountFragment();
        getBaseView().pushFragment(createAccountFragment, R.id.container);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results arrive at the host activity, so they are handed to the fragment in
        // R.id.container, which is the fragment pushed in onCreatePresenter unless something
        // replaced it.
        getBaseView().getSupportFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode,resultCode,data);

    }

    @Subscribe
    public void onEvent(String msg) {
        // Matching ignores case, so "signup ok" and "SIGNUP OK" take the same branch; any other
        // text does nothing.
        if (!msg.isEmpty() && msg.equalsIgnoreCase("SIGNUP OK")) {
            Intent intent = new Intent(getBaseView(), ClinicIdDocListActivity.class);
            intent.putExtra("clickFrom","Signup Alert");
            intent.putExtra("email",preEmail);
            getBaseView().startActivity(intent);
        }else if (!msg.isEmpty() && msg.equalsIgnoreCase("CANCEL")) {
            String scId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid","");
            if(scId!=null &&!scId.equalsIgnoreCase(""))
                Utilities.goToHomePage(getBaseView(), false);
            else
                Utilities.goToHomePage(getBaseView(), false);
        }else if (!msg.isEmpty() && msg.equalsIgnoreCase("SIGN OK")) {
            gotoMainPage();
        }
    }
    public void gotoMainPage(){
        Intent intent = new Intent(getBaseView(), LoginActivity.class);
        // LoginActivity starts with FLAG_ACTIVITY_NEW_TASK and this activity finishes, so back
        // from login does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseView().startActivity(intent);
        getBaseView().finish();
    }

    @Subscribe
    public void onEvent(Response loginModel) {

        // A null event is ignored, so loginDataModel keeps the last non-null Response.
        if (loginModel != null) {
            loginDataModel = loginModel;
        }
    }

    @Override
    public void onCallback(String action, Object object) {
        // Only the GetWelcomeNotification action is handled; its payload is cast to UploadImage
        // and its response logged, while other actions are dropped.
        if (action.equalsIgnoreCase(Constants.ApiAction.GetWelcomeNotification)) {
            UploadImage model = (UploadImage) object;
            if (model != null) {
                L.e(getClass(),model.getResponse());
            }
        }
    }
    @Override
    public void onError(String message) {
        L.e(getClass(),message);
    }
}
