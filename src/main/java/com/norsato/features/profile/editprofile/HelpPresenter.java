/*
 * Drives the help screen: on creation it sets up the FAQ list, wires the back control and a mail
 * button that opens a prefilled support email, and, when the network is up, requests FAQ data from
 * the profile model. The model answers through onCallback or onError, and both hide the progress
 * indicator shown before the request. Only the "FaqData" tag fills the list. The email subject
 * ends with the device's Android version name, found by reflection over Build.VERSION_CODES.
 */
package com.norsato.features.profile.editprofile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.profile.QueData;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.profile.ProfileModel;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;

import java.lang.reflect.Field;

class HelpPresenter extends BasePresenter<HelpPresenter, HelpFragment> implements ApiCallback {

    @Model
    ProfileModel mProfileModel;

    @Override
    public void onCreatePresenter(@Nullable Bundle savedInstanceState) {
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip a relayout.
        getBaseView().help_listview.setLayoutManager(new LinearLayoutManager(getBaseView().getContext(), RecyclerView.VERTICAL, false));
        getBaseView().help_listview.setHasFixedSize(true);
        getBaseView().back_lay_btn.setOnClickListener(v -> {
            ((HomeActivity) getBaseView().getActivity()).superOnBackPressed();
        });
        getBaseView().mail_btn.setOnClickListener(v -> {
            // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps; recipient,
            // subject and body come from the extras.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));

            // The recipient address depends on the app's country constant.
            if(Constants.APP_COUNTRY == Constants.APP_COUNTRY_INDIAN)
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mail.example"});
            else
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});

            // If no VERSION_CODES name matches, getAndroidNameVersion returns an empty string and
            // the subject ends in "for".
            intent.putExtra(Intent.EXTRA_SUBJECT, "Sample Care feedback for" +getAndroidNameVersion());
            intent.putExtra(Intent.EXTRA_TEXT, "Hi Support Team,\n\n" +
                    "I have one question for you. Please help to answer it.\n"+
                    "My mobile phone information and questions were listed in below.\n\n"+
                    "My name : _____ \n" +
                    "My Phone model : _____ (like Samsung M53)\n" +
                    "Android version : _____ (can find this information from Settings/About/Android version)\n" +
                    "Phone memory : _____ \n" +
                    "My mobile phone number (option) : _____ \n" +
                    "My questions (or suggestions) : _____ \n\n\n\n"+
                            "Thanks.\nSent from my Phone");


            // ActivityNotFoundException means no app can handle the intent; any other Exception
            // gets a generic toast instead of propagating out of the click.
            try {
                getBaseView().startActivity(Intent.createChooser(intent, "send mail"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getBaseView().getActivity(), "No mail app found!!!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(getBaseView().getActivity(), "Unexpected Error!!!", Toast.LENGTH_SHORT).show();
            }
        });
        // The tag "FaqData" must match the check in onCallback. Without a connection no request is
        // made and the progress indicator is never shown.
        if(NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())){
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
            mProfileModel.getFaqData(this, "FaqData");
        } else {
            Toast.makeText(getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCallback(String objectTag, @Nullable Object data) {
        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        // Progress is hidden for every tag, but only "FaqData" results are handled.
        if (objectTag.equalsIgnoreCase("FaqData")) {
            QueData mQueData = (QueData) data;
            // success arrives as a string and is compared case-insensitively to "true"; otherwise
            // a generic error toast is shown and the list is left unchanged.
            if (mQueData.getSuccess().equalsIgnoreCase("true")) {
                QueDataAdapter adapter = new QueDataAdapter(mQueData.getResponse());
                getBaseView().help_listview.setAdapter(adapter);
            } else {
                Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(String errorMessage) {
        ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        // errorMessage is not shown; the user sees only the generic string.
        Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show();
    }

    /**
     * Scans each public field of Build.VERSION_CODES and appends " Android  <name> OS version
     * <release>" for every constant equal to the running SDK_INT. A level shared by two names
     * yields two segments, and an unmatched level yields an empty string.
     */
    private String getAndroidNameVersion() {
        StringBuilder builder = new StringBuilder();
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            String fieldName = field.getName();
            int fieldValue = -1;
            try {
                // These are static fields, so the instance argument is ignored. If the read fails,
                // fieldValue stays -1, which matches no API level.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (fieldValue == Build.VERSION.SDK_INT) {
                builder.append(" Android  ").append(fieldName).append(" OS ").append("version ").append(Build.VERSION.RELEASE);
            }
        }

        return builder.toString();
    }
}
