/*
 * Presenter for the photo picker. On creation it reads the scid, registers itself on the default
 * EventBus, tints the close icon and wires the buttons. The gallery and normal buttons either
 * request a permission or launch a picker. Returned images arrive in onActivityResult, which
 * starts an upload through PhotoPicModel with this presenter as the callback. A successful upload
 * posts the server image path on EventBus and closes the screen. A failed upload hides the
 * progress indicator. Any PhotoPicModel object posted on the bus also closes the screen.
 */
package com.norsato.features.consult.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.FirebaseImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhotoPicPresnter extends BasePresenter<PhotoPicPresnter, PhotoPicActivity> implements ApiCallback {
    @Model
    PhotoPicModel photoPicModel;
    /**
     * Sent with every upload.
     */
    private String scid;

    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // A stored value that is missing or empty falls back to "1".
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        //Register with EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Set Cross image Color
        getBaseView().imgCross.setColorFilter(ContextCompat.getColor(getBaseView(), R.color.color_pink), PorterDuff.Mode.SRC_ATOP);

        // Set On Click Listener
        getBaseView().btnGalleryPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check Sdk Version
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and above, a missing storage permission only triggers a request
                    // with code 2. The gallery is not opened from this click.
                    if ((ContextCompat.checkSelfPermission(getBaseView(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            getBaseView().requestPermissions(permissions, 2);
                        }
                    } else {
                        getBaseView().openGallery();
                    }
                } else {
                    getBaseView().openGallery();
                }
            }
        });

        getBaseView().btnNormalPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check Sdk Version
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((ContextCompat.checkSelfPermission(getBaseView(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] permissions = {Manifest.permission.CAMERA};
                            // Camera permission is requested with code 1. As with the gallery, the
                            // custom camera opens only once the permission is already granted.
                            getBaseView().requestPermissions(permissions, 1);
                        }
                    } else {
                        openCustomCam();
                    }
                } else {
                    openCustomCam();
                }
            }
        });

        getBaseView().btnMagnifiedPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        getBaseView().imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().finish();
            }
        });
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getBaseView());
        // The magnified button is shown only when this default-preferences flag is true. Otherwise
        // it keeps its layout visibility.
        boolean isHavingglens = pref.getBoolean(getBaseView().getResources().getString(R.string.ishavinglens), false);
        if (isHavingglens) {
            getBaseView().btnMagnifiedPic.setVisibility(View.VISIBLE);
        }
    }

    private void openCustomCam() {
        Intent intent = new Intent(getBaseView(), PicFromCamActivity.class);
        // The result for this request comes back in onActivityResult under the custom camera case.
        getBaseView().startActivityForResult(intent, BaseActivity.REQUEST_CODE_ACTIVITY_PICK_CUSTOM_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoPicActivity activity = getBaseView();
        // Results other than RESULT_OK are ignored entirely, including cancelled picks.
        if (resultCode == Activity.RESULT_OK) {
            // The consult id is read when the result arrives. If nothing is stored, it is an empty
            // string.
            String consultId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("CONSULT_ID", "");
            switch (requestCode) {
                case BaseActivity.REQUEST_CODE_ACTIVITY_PICK_CAMERA:
                    // The system camera case shows progress, hands off to getCamData and closes
                    // the screen. It starts no upload here.
                    getBaseView().showHideProgress(true);
                    getBaseView().getCamData();
                    getBaseView().finish();
                    break;
                case BaseActivity.REQUEST_CODE_ACTIVITY_PICK_GALLERY:
                    if (data != null) {
                        getBaseView().getGallryData(data);
                        // The image path is read from the base view after getGallryData has
                        // handled the returned intent. The utime argument is the current epoch
                        // milliseconds as a string.
                        photoPicModel.uplLoadFireBaseImage(this, getBaseView().getImageFilePath(), Constants.ApiAction.UploadFireBaseImage, scid, consultId, "" + System.currentTimeMillis());
                        // The screen is closed while the upload is still running. For that reason
                        // onCallback and onError check getBaseView for null.
                        getBaseView().finish();
                    } else
                        Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED), Toast.LENGTH_SHORT).show();
                    break;
                case BaseActivity.REQUEST_CODE_ACTIVITY_PICK_CUSTOM_CAMERA:
                    // The custom camera returns its file path in the "pathOfImage" extra. A null
                    // or empty path is only logged, and the screen stays open.
                    String imagePath = data.getStringExtra("pathOfImage");
                    if (imagePath != null && !imagePath.isEmpty()) {
                        // The camera action tag differs from the gallery one, but onCallback
                        // handles both the same way.
                        photoPicModel.uplLoadFireBaseImage(this, imagePath, Constants.ApiAction.UploadFireBaseImage_Cam, scid, consultId, System.currentTimeMillis() + "");
                        getBaseView().finish();
                    } else {
                        L.e(this.getClass().getSimpleName(), "BitmapImageUri---->" + imagePath);
                    }
                    break;
                default:
                    L.d(activity.getClass().getSimpleName(),
                            getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED));
            }
        }
    }

    @Override
    public void onCallback(String action, Object response) {
        try {
            // The cast sits inside the try block, so a response of any other type is logged, not
            // thrown.
            FirebaseImage firebaseImage = (FirebaseImage) response;
            if (firebaseImage != null && firebaseImage.getResponse() != null &&
                    firebaseImage.getResponse().getPath() != null && !firebaseImage.getResponse().getPath().isEmpty()) {
                // The path is posted as a plain String, so any EventBus subscriber taking a String
                // receives it.
                EventBus.getDefault().post(firebaseImage.getResponse().getPath());
                if (getBaseView() != null) {
                    getBaseView().showHideProgress(true);
                    getBaseView().finish();
                }
            } else {
                L.e(getClass().getSimpleName(), "Response is null or Image path is null");
            }
        } catch (Exception ex) {
            L.e(getClass(), ex.getMessage());
        }
    }

    @Override
    public void onError(String action) {
        try {
            if (getBaseView() != null) {
                // An upload failure only hides the progress indicator. It does not close the
                // screen.
                getBaseView().showHideProgress(false);
            }
        } catch (Exception ex) {
            L.e(getClass(), ex.getMessage());
        }
    }

    @Subscribe
    public void onEvent(PhotoPicModel model) {
        if (model != null) {
            if (getBaseView() != null) {
                getBaseView().finish();
            }
        } else {
            L.e(getClass().getSimpleName(), "PhotoPicModel:--" + model);
        }
    }
}
