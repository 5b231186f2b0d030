/*
 * Runs a camera screen that captures one face photo, front or side depending on the activity's
 * camerafor string. openCamera opens the first back-facing camera, shows its preview in the
 * fragment's cameraPreview, and a tap on the preview focuses and shoots. onPictureTaken rotates
 * and resizes the shot, switches to the review buttons, writes a JPEG, keeps its path in
 * pathOfImage and releases the camera. Next returns that path to the caller, while Retake reopens
 * the camera for another shot. The mCamera and isDone fields are shared by the click handlers and
 * by onResume and onPause, which decide from them whether to reopen the camera.
 */
package com.norsato.features.consult.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.features.consult.PassBitmap;
import com.norsato.features.consult.fragment.MyCameraPreview;
import com.norsato.features.consult.chat.fragment.NormalPicFromCam;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.base.presenters.BasePresenter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicFromCamFragPresenter extends
    BasePresenter<PicFromCamFragPresenter, PicFromCamFragment> {

  /**
   * Tag for the storage log messages written by storeBitmapToInternalStorage.
   */
  private final String TAG = this.getClass().getSimpleName();
  private Bundle bundle;
  /**
   * True once a shot has produced a bitmap; it blocks further taps on the preview, and with
   * mCamera null it keeps onResume from reopening the camera.
   */
  private boolean isDone;
  /**
   * Null when no back-facing camera exists or after releaseCamera has run.
   */
  private Camera mCamera;
  private MyCameraPreview mPreview;
  private Camera.PictureCallback mPicture;
  private Camera.ShutterCallback mShutter;
  public Bitmap sidebitmap;
  public Bitmap frontbitmap;
  public Bitmap bitmap;
  private File mediaFile;
  private File myDir;
  String imagePath;
  private PassBitmap mPassBitmap;
  /**
   * Set by getOutPutMediaFile before the JPEG is written, and set back to null if the write fails.
   */
  String pathOfImage;

  @Override
  protected void onCreatePresenter(Bundle bundle) {
    super.onCreatePresenter(bundle);
    // Keeps the display on while the preview is showing.
    getBaseView().getActivity().getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    ((PicFromCamActivity) getBaseView().getActivity()).camerafor = getBaseView().getActivity().getResources().getString(R.string.frontface);
    // openCamera reads camerafor to choose the toolbar text and the overlay, so the front-face
    // value is assigned just before the call.
    openCamera();

    // Pushes NormalPicFromCam with "front" or "side" to match camerafor; any other camerafor value
    // makes the tap do nothing.
    getBaseView().keepfacecloselayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (((PicFromCamActivity) getBaseView().getActivity()).camerafor.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.frontface))) {
          NormalPicFromCam sampleImageFrag = new NormalPicFromCam();
          sampleImageFrag.setData("front");
          ((PicFromCamActivity) getBaseView().getActivity())
              .pushFragment(sampleImageFrag, R.id.container);
        } else if (((PicFromCamActivity) getBaseView().getActivity()).camerafor.equalsIgnoreCase(
            getBaseView().getActivity().getResources().getString(R.string.sideface))) {
          NormalPicFromCam sampleImageFrag = new NormalPicFromCam();
          sampleImageFrag.setData("side");
          ((PicFromCamActivity) getBaseView().getActivity())
              .pushFragment(sampleImageFrag, R.id.container);
        }
      }
    });

    getBaseView().next.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The preview is refreshed on every tap, before the check that decides whether to finish.
        mPreview.refreshCamera(mCamera);

        // Next finishes only after a shot produced a bitmap and a saved path. The path goes to the
        // activity and also into the "pathOfImage" extra of the RESULT_OK intent.
        if (bitmap != null && pathOfImage != null) {
          ((PicFromCamActivity) getBaseView().getActivity()).setCustomCamData(pathOfImage);

          Intent returnIntent = new Intent();
          returnIntent.putExtra("pathOfImage", pathOfImage);
          getBaseView().getActivity().setResult(Activity.RESULT_OK, returnIntent);
          getBaseView().getActivity().finish();
        }
      }
    });

    getBaseView().retake.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // onPictureTaken released the camera, so Retake opens it again and builds a fresh preview
        // in place of the old one.
        int i = findBackFacingCamera();
        if (i >= 0) {
          mCamera = Camera.open(i);
          mCamera.setDisplayOrientation(90);
          mPicture = getPictureCallback();
          mShutter = getShutterCallback();
        }
        mPreview = new MyCameraPreview((PicFromCamActivity) getBaseView().getActivity(), mCamera);
        getBaseView().cameraPreview.removeAllViews();
        getBaseView().cameraPreview.addView(mPreview);
        // Re-enables tap-to-capture on the preview.
        isDone = false;

        // The instruction state is restored only when a shot exists, with the front overlay or the
        // side overlay chosen by camerafor; bitmap and pathOfImage are left as they were.
        if (bitmap != null && ((PicFromCamActivity) getBaseView().getActivity()).camerafor
            .equalsIgnoreCase(getBaseView().getResources().getString(R.string.frontface))) {
          getBaseView().buttonlayout.setVisibility(View.GONE);
          getBaseView().instructionlayout.setVisibility(View.VISIBLE);
          getBaseView().imagebottom.setImageResource(R.drawable.face_mask);
          ((PicFromCamActivity) getBaseView().getActivity())
              .setToolbarContent(getBaseView().getResources()
                  .getString(R.string.takefullfrontface));
          ((PicFromCamActivity) getBaseView().getActivity()).camerafor = getBaseView()
              .getResources().getString(R.string.frontface);
        } else if (bitmap != null && ((PicFromCamActivity) getBaseView().getActivity()).camerafor
            .equalsIgnoreCase(getBaseView().getResources().getString(R.string.sideface))) {
          getBaseView().buttonlayout.setVisibility(View.GONE);
          getBaseView().instructionlayout.setVisibility(View.VISIBLE);
          getBaseView().imagebottom.setImageResource(R.drawable.face_side);
          ((PicFromCamActivity) getBaseView().getActivity())
              .setToolbarContent(
                  getBaseView().getResources().getString(R.string.takefullsideface));
          ((PicFromCamActivity) getBaseView().getActivity()).camerafor = getBaseView()
              .getResources().getString(R.string.sideface);
        }
      }
    });
  }

  /**
   * Opens the camera and puts the screen into its capture state: preview visible, instructions
   * shown, review buttons hidden.
   */
  private void openCamera() {
    int i = findBackFacingCamera();
    if (i >= 0) {
      mCamera = Camera.open(i);
      mCamera.setDisplayOrientation(90);
      mPicture = getPictureCallback();
      mShutter = getShutterCallback();
    }
    // The camera stays null when no back-facing camera is found, and then it is only logged and no
    // preview is added.
    if (mCamera != null) {
      mPreview = new MyCameraPreview((PicFromCamActivity) getBaseView().getActivity(), mCamera);
      getBaseView().cameraPreview.removeAllViews();
      getBaseView().cameraPreview.addView(mPreview);
    } else {
      L.d(getClass().getSimpleName(), "mCamera :-" + mCamera);
    }
    ((PicFromCamActivity) getBaseView().getActivity()).setToolbarContent(
        getBaseView().getResources().getString(R.string.takefullfrontface));
    // The call just above sets the front-face text by default; this branch sets it again and
    // switches to the side text and face_side overlay when camerafor is the side value.
    if (((PicFromCamActivity) getBaseView().getActivity()).camerafor
        .equalsIgnoreCase(getBaseView().getActivity().getResources()
            .getString(R.string.frontface))) {
      ((PicFromCamActivity) getBaseView().getActivity())
          .setToolbarContent(getBaseView().getResources().getString(R.string.takefullfrontface));
      getBaseView().imagebottom.setImageResource(R.drawable.face_mask);
    } else if (((PicFromCamActivity) getBaseView().getActivity()).camerafor
        .equalsIgnoreCase(getBaseView().getActivity().getResources()
            .getString(R.string.sideface))) {
      ((PicFromCamActivity) getBaseView().getActivity())
          .setToolbarContent(getBaseView().getResources().getString(R.string.takefullsideface));
      getBaseView().imagebottom.setImageResource(R.drawable.face_side);
    }
    // Starts in the capture state, so the Retake and Next buttons stay hidden until a shot
    // succeeds.
    getBaseView().instructionlayout.setVisibility(View.VISIBLE);
    getBaseView().buttonlayout.setVisibility(View.GONE);
    getBaseView().cameraPreview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // While a shot is showing, taps on the preview are ignored.
        if (!isDone) {
          ((PicFromCamActivity) getBaseView().getActivity()).showHideProgress(true);
          // takePicture runs inside the autofocus callback whatever its success flag is, so a shot
          // is taken even when focus fails; the progress shown here is hidden in onPictureTaken
          // only when a bitmap results.
          mCamera.autoFocus(((success, camera) -> mCamera.takePicture(mShutter, null, mPicture)));
        }
      }
    });
  }

  /**
   * Plays a system sound effect at the moment the shutter fires.
   */
  private Camera.ShutterCallback getShutterCallback() {
    return new Camera.ShutterCallback() {

      @Override
      public void onShutter() {
        AudioManager audioManager =
            (AudioManager) getBaseView().getActivity().getSystemService(Context.AUDIO_SERVICE);
        audioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_RIGHT);
      }
    };
  }

  public Camera.PictureCallback getPictureCallback() {
    Camera.PictureCallback picture = new Camera.PictureCallback() {

      @Override
      public void onPictureTaken(byte[] data, Camera camera) {

        // Rotates by 90 degrees to match the display orientation set on the camera for the
        // portrait preview.
        Matrix matrix = new Matrix();
        matrix.postRotate(90);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks for a mutable bitmap from the decoded JPEG data.
        options.inMutable = true;
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // Applies the rotation, so a 4000x3000 capture becomes 3000x4000.
        Bitmap defaultImage = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
            bm.getHeight(), matrix, true);

        // The activity scales the rotated image against the 1024 limit; the review state and
        // saving follow only when it returns a bitmap.
        bitmap = ((PicFromCamActivity) getBaseView().getActivity()).getResizedBitmap(defaultImage, 1024);

        if (bitmap != null) {
          getBaseView().instructionlayout.setVisibility(View.GONE);
          getBaseView().buttonlayout.setVisibility(View.VISIBLE);
          isDone = true;

          // The file is written only if the folder exists or could be created; otherwise
          // pathOfImage keeps its earlier value.
          if (createDirectoryInsideInternalStorage(getBaseView().getActivity())) {
            storeBitmapToInternalStorage(bitmap);
          }

          ((PicFromCamActivity) getBaseView().getActivity()).showHideProgress(false);
        }

        // The camera is released after every shot, so Retake or onResume has to open it again.
        releaseCamera();
      }
    };
    return picture;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The camera is reopened when the user left through the home key, or when onPause released it
    // before a shot was taken.
    if (getBaseView() != null && (((PicFromCamActivity) getBaseView().getActivity()).isUserLeaveHint
        || (mCamera == null && !isDone))) {
      // Clearing the home-key flag makes a later resume reopen the camera only if the user leaves
      // through home again or the camera is released before a shot.
      isDone = false;
      ((PicFromCamActivity) getBaseView().getActivity()).isUserLeaveHint = false;
      openCamera();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Frees the device camera while the screen is hidden; onResume decides whether to reopen it.
    releaseCamera();
  }

  private void releaseCamera() {
    if (mCamera != null) {
      // The preview is stopped and its callback cleared before release.
      mCamera.stopPreview();
      mCamera.setPreviewCallback(null);
      mCamera.release();
      // Null marks the camera as released; onResume checks this.
      mCamera = null;
    }
  }

  private int findBackFacingCamera() {
    // -1 means no back-facing camera was found, and callers check for i >= 0.
    int cameraId = -1;
    //Search for the back facing camera
    //get the number of cameras
    int numberOfCameras = Camera.getNumberOfCameras();
    //for every camera check
    for (int i = 0; i < numberOfCameras; i++) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(i, info);
      // The first back-facing id wins, even when there are several.
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        cameraId = i;
        break;
      }
    }
    return cameraId;
  }

  public boolean createDirectoryInsideInternalStorage(Context context) {
    // Builds the ChatImages folder under the app folder in the current storage directory.
    myDir = new File(FileUtils.getCurrentActiveStorageDirectory(),
        BeautyBuildConfig.DEFAULT_APP_FOLDER + "/" + "ChatImages");
    if (!myDir.exists()) {
      myDir.mkdirs();
    }

    // Checked a second time so that a failed mkdirs returns false.
    if (myDir.exists()) {
      return true;
    }

    return false;
  }

  /**
   * Writes the bitmap as a JPEG at quality 90. Errors are logged, not thrown, and clear
   * pathOfImage so Next does not finish with it.
   */
  public void storeBitmapToInternalStorage(Bitmap bitmap) {
    // Also sets pathOfImage to the path of the file it returns.
    File file = getOutPutMediaFile();

    if (file == null) {
      Log.d(TAG, "Error creating media file, check storage permissions: ");
      return;
    }

    try {
      FileOutputStream fileOutputStream = new FileOutputStream(file);
      // compress reports a failed encode as false, and the IOException thrown below sends that
      // case into the catch that clears pathOfImage.
      boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
      // The stream is closed before the result is checked, so a failed encode still releases it.
      fileOutputStream.close();
      if (!written) {
        throw new IOException("JPEG not written");
      }
    } catch (FileNotFoundException e) {
      Log.d(TAG, "File not found: " + e.getMessage());
      pathOfImage = null;
    } catch (IOException e) {
      Log.d(TAG, "Error accessing file: " + e.getMessage());
      pathOfImage = null;
    }
  }

  // Builds a time-stamped file in myDir and remembers its path in pathOfImage
  private File getOutPutMediaFile() {

    // Creates the folder again if it has gone missing since createDirectoryInsideInternalStorage
    // ran, and returns null if that fails.
    if (!myDir.exists()) {

      boolean makeNewStudioProfileManager = myDir.mkdirs();

      if (!makeNewStudioProfileManager) {

        return null;
      }
    }

    // Names the file from the current time in milliseconds, giving MI_<millis>.jpg.
    String random = String.valueOf(System.currentTimeMillis());

    String mImageNamne = "";

    mImageNamne = "MI_" + random + ".jpg";

    if (mediaFile != null) {

      mediaFile = null;

    }
    // The path is recorded before anything is written, so the write errors in
    // storeBitmapToInternalStorage must clear it again.
    pathOfImage = myDir.getPath() + File.separator + mImageNamne;
    mediaFile = new File(myDir.getPath() + File.separator + mImageNamne);

    return mediaFile;
  }

  /**
   * Scales the image so that its longer side equals maxSize while keeping its aspect ratio;
   * smaller images are scaled up as well. For example, 4000x3000 with a maxSize of 1024 has a
   * ratio of 1.333 and becomes 1024x768.
   */
  public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
    int width = image.getWidth();
    int height = image.getHeight();

    // Calculate the aspect ratio
    float bitmapRatio = (float) width / height;

    // A square image goes to the else branch, where both sides become maxSize.
    if (bitmapRatio > 1) {
      // If the width is greater than height, reduce the width first and recalculate height
      width = maxSize; // Set width to maxSize
      height = (int) (width / bitmapRatio);
    } else {
      // If the height is greater than or equal to the width, reduce height and recalculate width
      height = maxSize; // Set height to maxSize
      // The width is truncated: 1000x3000 has a ratio of 0.3333, and 1024 times that is 341.33,
      // which gives 1024x341.
      width = (int) (height * bitmapRatio);
    }

    return Bitmap.createScaledBitmap(image, width, height, true);
  }
}
