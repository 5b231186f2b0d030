/*
 * Drives the feedback screen. onCreatePresenter reads the launch extras: doctor name and image,
 * scid, status, consult id, and the doctor id only when spackage is "1". It then shows the doctor
 * and wires the click listeners. On submit it checks for a non-zero rating and a network
 * connection, shows progress and calls FeedBackModel.addFeedBack. The model calls back here, and
 * on a 200 response onCallback decides where to go next from clickFrom, consultStatus and
 * spackage.
 */
package com.norsato.features.feedback;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.components.model.register.UploadImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.activity.ConsultDoctorActivity;
import com.norsato.features.remoteconsult.RemoteConsultActivity;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import org.greenrobot.eventbus.EventBus;

public class FeedBackPresenter extends BasePresenter<FeedBackPresenter, FeedBackActivity> implements View.OnClickListener,ApiCallback {
    @Model
    FeedBackModel feedBackModel;
    private int rating;
    private String scid;
    private String spackage;
    private String consultStatus;
    /**
     * Stays null unless spackage is "1", in which case FeedBackModel falls back to the stored
     * DOCTOR_ID.
     */
    private Integer doctorid;
    private Integer consultId;
    private String clickFrom;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // An empty or missing scid preference is replaced with "1" before it is sent.
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        String doctorName = getBaseView().getIntent().getStringExtra("doctorName");
        String doctorImage = getBaseView().getIntent().getStringExtra("doctorImage");
        clickFrom = getBaseView().getIntent().getStringExtra("clickFrom");

        if (getBaseView().getIntent().getStringExtra("spackage") != null
                && getBaseView().getIntent().getStringExtra("spackage").equalsIgnoreCase("1")) {
            spackage = getBaseView().getIntent().getStringExtra("spackage");
            consultStatus = getBaseView().getIntent().getStringExtra("status");
            // Both branches need the launch intent to carry extras. Any consultId or doctorId
            // stored there must be an Integer, or the cast throws.
            doctorid = (Integer) getBaseView().getIntent().getExtras().get("doctorId");
            consultId = (Integer) getBaseView().getIntent().getExtras().get("consultId");
        } else {
            consultStatus = getBaseView().getIntent().getStringExtra("status");
            consultId = (Integer) getBaseView().getIntent().getExtras().get("consultId");
        }

        if (doctorName != null && !doctorName.isEmpty()) {
            getBaseView().docName.setText(doctorName);
        }
        if (doctorImage != null) {
            RequestOptions requestOptions = new RequestOptions();
            // Caching is turned off on disk and in memory, so the image is fetched again on every
            // open.
            requestOptions = requestOptions.centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.d_profile_icon)
                    .priority(Priority.HIGH);
            getBaseView().imgProfile.setBorderWidth(1);
            getBaseView().progressBar.setVisibility(View.VISIBLE);
            Glide.with(getBaseView()).load(Util.getCorrectURL(doctorImage)).
                    apply(requestOptions).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            getBaseView().progressBar.setVisibility(View.GONE);
                            // Returning false in both callbacks leaves Glide to apply the result
                            // or fallback itself. The callbacks only hide the spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            getBaseView().progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(getBaseView().imgProfile);
        } else {
            getBaseView().progressBar.setVisibility(View.GONE);
        }


        getBaseView().relFeedback.setOnClickListener(this);
        getBaseView().btnCancel.setOnClickListener(this);
        getBaseView().btnSubmit.setOnClickListener(this);
        getBaseView().myRatingBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relFeedback:
                getBaseView().finish();
                break;

            case R.id.btnSubmit:

                // The float rating is truncated, so half a star becomes 0 and is rejected like no
                // rating.
                rating = (int) getBaseView().myRatingBar.getRating();
                if (rating == 0) {
                    Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.not_rated), Toast.LENGTH_LONG).show();
                } else {
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView()) && rating != 0) {
                        getBaseView().showHideProgress(true);
                        // The action "FeedBackStatus" comes back in onCallback, which does not
                        // look at it.
                        feedBackModel.addFeedBack(this, String.valueOf(rating), getBaseView().edtFeedback.getText().toString(), "FeedBackStatus", scid, consultId, doctorid);
                    } else {
                        Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.btnCancel:
                getBaseView().finish();
                break;
        }
    }

    @Override
    public void onCallback(String action, Object response) {
        getBaseView().showHideProgress(false);
        // The cast matches FeedBackModel, which only delivers UploadImage responses.
        UploadImage uploadImage = (UploadImage) response;
        // Any code other than 200 closes the screen with no message.
        if (uploadImage.getResponseCode() == 200) {
            Toast.makeText(getBaseView(), getBaseView().getString(R.string.str_feedback), Toast.LENGTH_LONG).show();
            // The checks run in order, and the first match wins: a clickFrom equal to the upcoming
            // or previous label, then status "3", then spackage "1", else the consult doctor
            // screen. For example, with clickFrom null, status "3" and spackage "1",
            // RemoteConsultActivity opens and no spackage event is posted.
            if (clickFrom != null && (clickFrom.equalsIgnoreCase(getBaseView().getResources().
                    getString(R.string.str_upcoming)) || clickFrom.equalsIgnoreCase(getBaseView().getResources().
                    getString(R.string.str_previous)))){
                FeedBackPost feedBackPost=new FeedBackPost();
                feedBackPost.setFeedbackstatus("1");
                feedBackPost.setClickFrom(clickFrom);
                // Without a "clickposition" extra the event reports position 0.
                feedBackPost.setPosition(getBaseView().getIntent().getIntExtra("clickposition",0));
                EventBus.getDefault().post(feedBackPost);
                getBaseView().finish();
            } else if (consultStatus != null && consultStatus.equalsIgnoreCase("3")) {
                Intent i = new Intent(getBaseView(), RemoteConsultActivity.class);
                i.putExtra("clickFrom", "Remote Consult");
                // The original extras are copied after clickFrom is set, so a clickFrom key among
                // them replaces "Remote Consult".
                i.putExtras(getBaseView().getIntent().getExtras());
                getBaseView().startActivity(i);
                getBaseView().finish();
            } else if (spackage != null && spackage.equalsIgnoreCase("1")) {
                // Posts the plain String "1" as the event, not a FeedBackPost.
                EventBus.getDefault().post(spackage);
                getBaseView().finish();
            } else {
                Intent i = new Intent(getBaseView(), ConsultDoctorActivity.class);
                getBaseView().startActivity(i);
                getBaseView().finish();
            }
        } else {
            getBaseView().finish();
        }
    }

    @Override
    public void onError(String errorMessage) {
        // Only the progress is hidden, so the screen stays open and the user can submit again.
        getBaseView().showHideProgress(false);
    }
}
