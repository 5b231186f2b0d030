/*
 * Runs a camera-based mirror screen. The camera view opens in onResume and closes in onPause. A
 * captured picture is decoded into tempMirrorImage, the camera is closed and the bottom layout is
 * shown so the user can save or retake. Saving writes that bitmap through FileUtils and reopens
 * the camera, and retake or the camera helper reopen it without saving. The plus and minus buttons
 * step exposure correction within a range that is read one second after resume, and a stored
 * tutorial flag decides whether the guide overlay appears.
 */
package com.norsato.features.mirror;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.FileUtils;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.util.Util;
import com.jakewharton.rxbinding2.view.RxView;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.PictureResult;

import io.reactivex.disposables.Disposable;

public class MirrorPresenter extends BasePresenter<MirrorPresenter, MirrorActivity> {
    @Model
    MirrorModel mMirrorModel;
    /**
     * Click subscriptions are held in Property wrappers marked AutoDispose rather than being kept
     * as bare Disposable fields.
     */
    @AutoDispose
    private Property<Disposable> mBackClicksDisposable;
    @AutoDispose
    private Property<Disposable> mGotItClicksDisposable;
    @AutoDispose
    private Property<Disposable> mGalleryBtnClicksDisposable;
    /**
     * Holds the last captured picture; it is null until the first capture, and the save button
     * does nothing while it is null.
     */
    public Bitmap tempMirrorImage = null;
    public boolean isCamReleased = false;
    public boolean needTakePicture = true;
    /**
     * Mirrors the flash button state: true pairs with Flash.ON at full opacity, false with
     * Flash.OFF at half opacity.
     */
    public boolean flashMode = false;
    /**
     * These fields hold exposure-correction values, not white balance: the current value, a step
     * of 1 and the camera's min and max, all 0 until the delayed read in onResume.
     */
    private float whiteBalance;
    private float whiteBalanceStep;
    private float whiteBalanceMin;
    private float whiteBalanceMax;

    /**
     * The reset button applies this value; no line here assigns it, so it holds 0f.
     */
    private float defaultWhiteBalance;
    @AutoDispose
    private Property<Disposable> mPlusBtnClicksDisposable;
    @AutoDispose
    private Property<Disposable> mMinusBtnClicksDisposable;
    @AutoDispose
    private Property<Disposable> mFlashClicksDisposable;
    @AutoDispose
    private Property<Disposable> mSaveBtnClicksDisposable;



    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        BeautyApplication.getInstance().logFirebaseScreen(getBaseView(),"Mirror_Page");

        // On capture, the result bytes are decoded into a bitmap, the camera is closed and the
        // save/retake layout is shown.
        getBaseView().cameraView.addCameraListener(new CameraListener(){
            public void onPictureTaken(PictureResult result) {
                tempMirrorImage = BitmapFactory.decodeByteArray(result.getData(),0,result.getData().length);
                getBaseView().cameraView.close();
                showBottomLayout();
            }
        });

        getBaseView().flash_btn.setOnClickListener(v -> {
            Util.preventTwoClick(v);
            // Each tap flips the flag, so the first tap turns flash on and the second turns it off
            // again.
            flashMode = !flashMode;
            if (flashMode){

                getBaseView().flash_btn.setAlpha(1F);
                getBaseView().cameraView.setFlash(Flash.ON);
            }else{
                getBaseView().flash_btn.setAlpha(0.5F);
                getBaseView().cameraView.setFlash(Flash.OFF);
            }
        });

        mBackClicksDisposable.set(RxView.clicks(getBaseView().back_btn)
                .subscribe(aVoid -> {
                    Util.preventTwoClick(getBaseView().back_btn);
                    getBaseView().superOnBackPressed();
                }));
        // The overlay shows when isTutorial is missing or true; the got-it handler stores false,
        // so later visits skip it.
        if (SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isTutorial",true)){
            getBaseView().mirror_into_view.setVisibility(View.VISIBLE);
        }
        // Tints the icon with translucent black (SRC_ATOP) while it is pressed and clears the tint
        // on release or cancel; returning false leaves the event unconsumed, so the click listener
        // set further down still fires.
        getBaseView().plus_btn.setOnTouchListener(new View.OnTouchListener() {

            private Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.getDrawable()
                                .setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.getDrawable().clearColorFilter();
                        view.invalidate();
                        break;
                }
                return false;
            }
        });
        // Uses the same press tint as the plus button, and also logs the saved-pictures screen on
        // every ACTION_DOWN, even when the touch is later cancelled.
        getBaseView().btnGallery.setOnTouchListener(new View.OnTouchListener() {

            private Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        BeautyApplication.getInstance().logFirebaseScreen(getBaseView(),"Mirror_Saved_Pictures_Page");
                        view.getDrawable()
                                .setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.getDrawable().clearColorFilter();
                        view.invalidate();
                        break;
                }
                return false;
            }
        });
        // Uses the same press tint as the plus button.
        getBaseView().minus_btn.setOnTouchListener(new View.OnTouchListener() {

            private Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.getDrawable()
                                .setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.getDrawable().clearColorFilter();
                        view.invalidate();
                        break;
                }
                return false;
            }
        });
        // Hides the guide and stores isTutorial as false so that the overlay check in this method
        // skips it next time.
        mGotItClicksDisposable.set(RxView.clicks(getBaseView().gotit_btn)
                .subscribe(aVoid -> {
                    Util.preventTwoClick(getBaseView().gotit_btn);
                    BeautyApplication.getInstance().logFirebaseEvent("Mirror_Guide_Got_it_Button", "clicked");
                    SecurePreferencesManager.getInstance().putBoolean("isTutorial",false);
                    getBaseView().mirror_into_view.setVisibility(View.GONE);
                }));
        // Opens the saved-pictures gallery as a separate activity.
        mGalleryBtnClicksDisposable.set(RxView.clicks(getBaseView().btnGallery)
                .subscribe(aVoid -> {
                    Util.preventTwoClick(getBaseView().btnGallery);
                    Intent mirrorActivity = new Intent(getBaseView(),MirrorGalleryActivity.class);
                    getBaseView().startActivity(mirrorActivity);
                }));
        // Acts only once a picture exists; after saving it hides the panel and helper and reopens
        // the camera. tempMirrorImage stays set, so saving again before a new capture writes the
        // same bitmap.
        getBaseView().save_btn.setOnClickListener(v -> {
            BeautyApplication.getInstance().logFirebaseEvent("Mirror_Image_Save Button", "clicked");
            Util.preventTwoClick(v);
            if (tempMirrorImage != null){
                FileUtils.saveImage(tempMirrorImage,getBaseView());
                Toast.makeText(getBaseView(),R.string.str_saved,Toast.LENGTH_LONG).show();
                (getBaseView().bottom_lay).setVisibility(View.GONE);
                (getBaseView().camHelper).setVisibility(View.GONE);
                getBaseView().cameraView.open();
                (getBaseView().bottom_lay).setVisibility(View.GONE);
                (getBaseView().camHelper).setVisibility(View.GONE);
            }
        });
        // Retake discards nothing; it just reopens the camera and hides the panel, and the next
        // capture overwrites tempMirrorImage.
        getBaseView().tv_taprestart.setOnClickListener(v -> {
            BeautyApplication.getInstance().logFirebaseScreen(getBaseView(),"Mirror_page_Blurred_Retake");
            getBaseView().cameraView.open();
            (getBaseView().bottom_lay).setVisibility(View.GONE);
            (getBaseView().camHelper).setVisibility(View.GONE);
        });
        // Raises exposure by one step only if the result stays within the max, then reads back the
        // camera's value so whiteBalance matches what was applied. Example: from 0 with max 2, two
        // taps reach 2 and a third is refused. Before the delayed read, step and max are both 0,
        // so a tap sets the same value and nothing changes.
        getBaseView().plus_btn.setOnClickListener(v -> {
            BeautyApplication.getInstance().logFirebaseEvent("Mirror_Brightness_+_Button", "clicked");
            Util.preventTwoClick(v);
            if (whiteBalance+whiteBalanceStep <= whiteBalanceMax){
                getBaseView().cameraView.setExposureCorrection(whiteBalance + (int) whiteBalanceStep);
                whiteBalance = getBaseView().cameraView.getExposureCorrection();
            }
        });
        // Lowers exposure by one step down to the min, reading the applied value back in the same
        // way as the plus button.
        getBaseView().minus_btn.setOnClickListener(v -> {
            BeautyApplication.getInstance().logFirebaseEvent("Mirror_Brightness_\u2013_Button", "clicked");
            Util.preventTwoClick(v);
            if (whiteBalance-whiteBalanceStep >= whiteBalanceMin){
                getBaseView().cameraView.setExposureCorrection(whiteBalance - (int) whiteBalanceStep);
                whiteBalance = getBaseView().cameraView.getExposureCorrection();
            }

        });
        // Resets exposure to defaultWhiteBalance and syncs the tracked value with what the camera
        // reports.
        getBaseView().whiteBalanceBtn.setOnClickListener(v -> {
            Util.preventTwoClick(v);
            getBaseView().cameraView.setExposureCorrection(defaultWhiteBalance);
            whiteBalance = getBaseView().cameraView.getExposureCorrection();
        });
        // Tapping the helper reopens the camera and hides the panel, the same steps as retake.
        getBaseView().camHelper.setOnClickListener(v -> {
            getBaseView().cameraView.open();
            (getBaseView().bottom_lay).setVisibility(View.GONE);
            (getBaseView().camHelper).setVisibility(View.GONE);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opening here pairs with the close in onPause, so the camera is held only while the
        // screen is in the foreground.
        getBaseView().cameraView.open();
        // Read the exposure range once the camera has had time to open
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards against the view being gone by the time the one-second delay ends; the
                // bounds update only when camera options exist, otherwise the earlier values
                // (initially 0) remain.
                if (getBaseView()!=null&&getBaseView().cameraView!=null){
                    whiteBalance = getBaseView().cameraView.getExposureCorrection();
                    // The step is fixed at 1, which is why the +/- handlers cast it to int without
                    // losing anything.
                    whiteBalanceStep = 1;
                    if (getBaseView().cameraView.getCameraOptions()!=null){
                        whiteBalanceMin = getBaseView().cameraView.getCameraOptions().getExposureCorrectionMinValue();
                        whiteBalanceMax = getBaseView().cameraView.getCameraOptions().getExposureCorrectionMaxValue();
                    }
                }
            }
        },1000);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the camera whenever the screen leaves the foreground, and onResume opens it
        // again.
        getBaseView().cameraView.close();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps destroy from running when the view has already been detached.
        if (getBaseView()!=null){
            getBaseView().cameraView.destroy();
        }

    }

    /**
     * Shows the save/retake panel and the helper that reopens the camera; the capture listener
     * calls this.
     */
    public void showBottomLayout(){
        getBaseView().bottom_lay.setVisibility(View.VISIBLE);
        getBaseView().camHelper.setVisibility(View.VISIBLE);
    }
    /**
     * Performs the reverse of showBottomLayout; the click handlers above set the same visibilities
     * inline.
     */
    public void hideBottomLayout(){
        getBaseView().bottom_lay.setVisibility(View.GONE);
        getBaseView().camHelper.setVisibility(View.GONE);
    }

}
