/*
 * Runs the camera screen. At creation it reads the body area and category from the fragment
 * arguments, turns them into numeric codes and a title, opens the camera and adds a preview. A
 * touch on the preview focuses and shoots. The picture callback decodes the frame into finalBitmap
 * and freezes the preview. Retake clears the bitmap and restarts the preview. Analyse hands the
 * bitmap to the model for saving, and the model's "saveImgeToInternalStorage" callback either
 * closes the progress or starts the upload part. mCamera, finalBitmap and the area and category
 * fields are shared across these callbacks.
 */
package com.norsato.features.measure.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.norsato.R;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;

public class CameraFragmentPresenter extends BasePresenter<CameraFragmentPresenter, CameraFragment> implements ApiCallback {
    /**
     * Display names passed along with the numeric codes when the upload starts.
     */
    String areaName, categoryName;
    @Model
    private CameraFragmentModel mCameraFragmentModel;
    /**
     * Result of creating the photo directory; analyse saves only when it is true.
     */
    private boolean isDirectoryExist;
    private NewCameraPreview mPreview;
    private Camera mCamera;
    private Camera.PictureCallback mPictureCallback;
    private Camera.ShutterCallback mShutterCallback;
    private Bitmap finalBitmap;
    private ApiCallback apiCallback;
    /**
     * Numeric codes set in onCreatePresenter. An area name with no match in its category keeps the
     * int default 0.
     */
    int category, area;

    @Override
    public void onResume() {
        // Shows the toolbar with a back icon, the precise-texture title and black colouring each
        // time the screen resumes.
        super.onResume();
        ((MeasureActivity) getBaseView().getActivity()).showAndHideToolbar(true);
        ((MeasureActivity) getBaseView().getActivity()).setToolbarContent(true, R.drawable.back_icon, false, getBaseView().getResources().getString(R.string.precisetexture), false, getBaseView().getResources().getColor(R.color.black));
    }

    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        // The arguments must carry both strings under the keys named by the bodypart and
        // fromcategory resources; FacePoreFragmentPresenter writes them with the same keys. A
        // missing category string fails at the first equalsIgnoreCase.
        Bundle b = getBaseView().getArguments();
        String mAreaName = b.getString(getBaseView().getResources().getString(R.string.bodypart));
        String mCategoryName = b.getString(getBaseView().getResources().getString(R.string.fromcategory));

        areaName = mAreaName;

        // Category codes: Texture 0, Pore 1, Skin 2. For example, Pore with the right-cheek name
        // gives category 1 and area 9. Any other category leaves both codes at 0 and the title
        // unchanged.
        if (mCategoryName.equalsIgnoreCase("Texture")) {
            getBaseView().title.setText(getBaseView().getResources().getString(R.string.texture));
            category = 0;
            categoryName = getBaseView().getResources().getString(R.string.texture);
            if (mAreaName.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.forehead))) {
                area = 1;
            } else if (mAreaName.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.leftcheek))) {
                area = 2;
            } else if (mAreaName.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.rightcheek))) {
                area = 3;
            } else if (mAreaName.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.belowlefteye))) {
                area = 4;
            } else if (mAreaName.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.belowrighteye))) {
                area = 5;
            }
        } else if (mCategoryName.equalsIgnoreCase("Pore")) {
            getBaseView().title.setText(getBaseView().getResources().getString(R.string.pore));
            category = 1;
            categoryName = getBaseView().getResources().getString(R.string.pore);
            if (mAreaName.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.leftcheek))) {
                area = 8;
            } else if (mAreaName.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.rightcheek))) {
                area = 9;
            } else if (mAreaName.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.nose))) {
                area = 10;
            } else if (mAreaName.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.chin))) {
                area = 11;
            }
        } else if (mCategoryName.equalsIgnoreCase("Skin")) {
            getBaseView().title.setText(getBaseView().getResources().getString(R.string.skinwhite));
            category = 2;
            categoryName = getBaseView().getResources().getString(R.string.skinwhite);
            if (mAreaName.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.forehead))) {
                area = 1;
            } else if (mAreaName.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.leftcheek))) {
                area = 6;
            } else if (mAreaName.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.rightcheek))) {
                area = 7;
            } else if (mAreaName.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.neck))) {
                area = 12;
            }
        }

        // Must come before any save, because it also sets the model's directory.
        isDirectoryExist = mCameraFragmentModel.createDirectoryInsideInternalStorage(getBaseView().getContext());
        setLayoutVisibility(true, false);
        Toast.makeText(getBaseView().getActivity(), mAreaName, Toast.LENGTH_SHORT).show();
        // Camera.open() with no argument opens the first back-facing camera. The fragment holds it
        // from here on.
        mCamera = Camera.open();
        // Rotates the preview by 90 degrees so it shows upright in portrait.
        mCamera.setDisplayOrientation(90);
        // Passed to the model so that save results come back to onCallback.
        apiCallback = this;
        mPictureCallback = getPictureCallback();
        mShutterCallback = getShutterCallback();
        mPreview = new NewCameraPreview(getBaseView().getContext(), mCamera);
        getBaseView().linearlayout.addView(mPreview);
        getBaseView().linearlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // After a shot the buttons are visible, so further touches are passed on without
                // shooting again.
                if (getBaseView().buttonlayout.getVisibility() == View.VISIBLE) {
                    return false;
                }
                // Each touch while the instructions show focuses and then shoots from the focus
                // callback, whether or not focus succeeded. The instructions hide and the
                // retake/analyse buttons show at once, before the picture arrives.
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean b, Camera camera) {

                        // Shutter and JPEG callbacks only; the raw-data slot is null.
                        mCamera.takePicture(mShutterCallback, null, mPictureCallback);

                    }
                });
                setLayoutVisibility(false, true);
                return false;
            }
        });
        // Restarts the preview that the picture callback stopped, and brings back the instructions
        // so that touches shoot again.
        getBaseView().retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalBitmap = null;
                mCamera.startPreview();
                setLayoutVisibility(true, false);
            }
        });
        getBaseView().analyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the picture callback has decoded a frame, so a quick tap
                // right after the shot is dropped.
                if (finalBitmap == null) {
                    return;
                }
                ((MeasureActivity) getBaseView().getActivity()).showHideProgress(true);
                if (isDirectoryExist) {
                    mCameraFragmentModel.storeBitmapToInternalStorage(finalBitmap, apiCallback);
                }

            }
        });
    }

    /**
     * The two flags are independent: the first drives instructionlayout and the second drives
     * buttonlayout, each between VISIBLE and GONE.
     */
    private void setLayoutVisibility(boolean isInstructionVisible, boolean isButtionVisible) {
        if (isInstructionVisible) {
            getBaseView().instructionlayout.setVisibility(View.VISIBLE);
        } else {
            getBaseView().instructionlayout.setVisibility(View.GONE);
        }

        if (isButtionVisible) {
            getBaseView().buttonlayout.setVisibility(View.VISIBLE);
        } else {
            getBaseView().buttonlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the system key-click effect at the moment of capture as audible feedback.
     */
    private Camera.ShutterCallback getShutterCallback() {
        Camera.ShutterCallback shutter = new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                AudioManager mgr = (AudioManager) getBaseView().getActivity().getSystemService(Context.AUDIO_SERVICE);
                mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);
            }
        };
        return shutter;
    }

    /**
     * Decodes the JPEG bytes into finalBitmap, which analyse then saves. Stopping the preview
     * keeps the captured frame on screen until retake restarts it.
     */
    private Camera.PictureCallback getPictureCallback() {
        Camera.PictureCallback picture = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                if (finalBitmap != null) {
                    finalBitmap = null;
                }
                finalBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                mCamera.stopPreview();
            }
        };


        return picture;
    }

    @Override
    public void onCallback(String tag, Object data) {
        // Tags are compared ignoring case. "saveImgeToInternalStorage" must match the tag the
        // model sends with "true" after writing the file, or "false" when it could not, which
        // only closes the progress. The upload uses the codes and names set in onCreatePresenter.
        if (tag.equalsIgnoreCase("saveImgeToInternalStorage") && "false".equals(data)) {
            MeasureActivity activity = (MeasureActivity) getBaseView().getActivity();
            activity.runOnUiThread(() -> activity.showHideProgress(false));
        } else if (tag.equalsIgnoreCase("saveImgeToInternalStorage")) {
            Log.d("hitapi", "hitapi");
            // Codes go out as strings, for example area 9 as "9" and category 1 as "1", together
            // with the display names.
            mCameraFragmentModel.hitApiForPreciseMeasure(this, "hitApi", String.valueOf(area), areaName, String.valueOf(category), categoryName);
        } else if (tag.equalsIgnoreCase("hitApi")) {

        }
    }

    @Override
    public void onError(String stringCannotbeNull) {

    }

}
