/*
 * Guides the user into position for a front-face photo, then takes it automatically. A cascade
 * face detector, loaded by a background thread from a raw resource, runs on each rotated camera
 * frame. The width of the first detected face is compared with bounds derived from the frame and
 * picture size, and the result is stored in the shared `sound` key. A 1000 ms handler chain reads
 * that key to play forward, backward or no-face cues. Once the face is in range, after a recheck
 * delay, it takes a picture and shows a downsized, rotated bitmap with retake and next buttons.
 * Setup runs from onCreatePresenter through a delayed setupUI; setData then loads the detector and
 * enables the camera view on resume.
 */
package com.norsato.features.measure.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.consult.fragment.ConsultCameraFrag;
import com.norsato.features.consult.fragment.LastStepFragment;
import com.norsato.features.consult.fragment.SampleImageFrag;
import com.norsato.features.measure.model.QuickMeasureModel;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

/**
 * Acts as the camera view's frame listener once setupUI registers it, so onCameraViewStarted,
 * onCameraFrame and onCameraViewStopped drive detection; the view and its host ConsultActivity are
 * reached through getBaseView().
 */
public class OpenCameraFRFragmentPresenter extends BasePresenter<OpenCameraFRFragmentPresenter, OpenCameraFRFragment> implements CameraBridgeViewBase.CvCameraViewListener2 {

    public static final String TAG = "OpenCameraFRFragmentPresenter";

    /**
     * Stays null until the loader thread builds a non-empty classifier; while null, onCameraFrame
     * finds no faces and the cue falls back to SOUND_0.
     */
    private CascadeClassifier mJavaDetector;
    private Context context;
    private MediaPlayer shootMP;
    /**
     * Opaque green in RGBA order, drawn as 1-pixel rectangles around detected faces.
     */
    private static final Scalar FACE_RECT_COLOR = new Scalar(0, 255, 0, 255);

    /**
     * Points at lbpcascade_frontalface.xml in the app-private "cascade" directory, written from a
     * raw resource on first load and reused afterwards.
     */
    private File mCascadeFile;
    private Mat mRgba, mGray;
    private int[] areaRectArray;
    private boolean isFinalProgress;
    private ArrayList<Point> faceLandmarks;
    /**
     * Starting values only; checkDistance overwrites both on every frame with a face before
     * comparing.
     */
    private float face_min = 1500, face_max = 1900;
    private boolean isPaused;

    /**
     * Fraction of the rotated gray frame's height used as the detector's minimum face size.
     */
    private float mRelativeFaceSize = 0.2f;
    /**
     * Zero means not yet computed; onCameraFrame fills it once from the first frame, e.g. 640 rows
     * × 0.2 = 128 px.
     */
    private int mAbsoluteFaceSize = 0;

    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> mSoundMap;
    /**
     * Current cue key shared between onCameraFrame, which writes it, and the tick chain, which
     * reads it: SOUND_0 no face, SOUND_1 move forward, SOUND_2 move backward, SOUND_3 in range,
     * SOUND_4 hold beep.
     */
    private Integer sound = 0;
    /**
     * Picture pixel count divided by 1024000 and rounded, e.g. 4000×3000 gives 11.72, which rounds
     * to 12; checkDistance uses the ratio bounds when the result is 8 or less.
     */
    private int fMP;
    private int screen_width;
    private static final int SOUND_0 = 0;
    private static final int SOUND_1 = 1;
    private static final int SOUND_2 = 2;
    private static final int SOUND_3 = 3;
    private static final int SOUND_4 = 4;

    /**
     * Height of the camera picture size; checkDistance divides by it when fMP is above 8.
     */
    private int aPictureWidth;
    private float finalvalue;
    /**
     * While true, each tick of playDeleyeSound posts the next one; set false to stop the chain,
     * and set true again before restarting it.
     */
    private boolean isRun = true;
    private boolean isNextClicked;

    @Model
    QuickMeasureModel quickMeasureModel;
    private QuickMeasureRetroModel quickMeasureRetroModel = null;

    private int tutorial_cont = 0;
    private int progressCount = 0;

    /**
     * Music-stream volume as a 0..1 ratio passed to SoundPool.play for both channels.
     */
    private float volume;
    private boolean isFinalResult;
    private ProgressDialog mDialog;
    private String age;
    private String gender;
    private String from;
    AudioManager audioManager;
    private int prv;
    /**
     * Music-stream level snapshot, refreshed in onPause and written back in onDestroy.
     */
    private float currentStreemVol;
    /**
     * Set once the sample image is opened; the loader callback then does not restart guidance.
     */
    private boolean isSampleClick;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        // Hands this fragment's views to fields on ConsultActivity and marks the activity as being
        // in front-face mode.
        super.onCreatePresenter(savedInstanceState);
        ((ConsultActivity) (getBaseView().getActivity())).camerafor = getBaseView().getActivity().getResources().getString(R.string.frontface);
        ((ConsultActivity) (getBaseView().getActivity())).mOpenCvCameraView = getBaseView().mOpenCvCameraView;
        ((ConsultActivity) (getBaseView().getActivity())).buttonlayout = getBaseView().buttonlayout;
        ((ConsultActivity) (getBaseView().getActivity())).instructionlayout = getBaseView().instructionlayout;
        ((ConsultActivity) (getBaseView().getActivity())).bot_lay2 = getBaseView().bot_lay2;
        ((ConsultActivity) (getBaseView().getActivity())).imagebottom = getBaseView().imagebottom;
        context = getBaseView().getContext();
        // Only a "friends" value of the "from" extra causes from, age and gender to be stored; any
        // other value leaves all three null.
        if (getBaseView().getActivity().getIntent().getStringExtra("from") != null) {
            if (getBaseView().getActivity().getIntent().getStringExtra("from").equalsIgnoreCase("friends")) {
                from = getBaseView().getActivity().getIntent().getStringExtra("from");
                age = getBaseView().getActivity().getIntent().getStringExtra("age");
                gender = getBaseView().getActivity().getIntent().getStringExtra("gender");
            }
        }
        // In front-face mode, a tap opens the sample image and sets isPaused, so pending ticks
        // stay silent and the capture stages that check isPaused return early.
        getBaseView().keepfacecloselayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (((ConsultActivity) (getBaseView().getActivity())).camerafor.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.frontface))) {

                    SampleImageFrag fragment = new SampleImageFrag();
                    fragment.setData("front");
                    ((ConsultActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
                    isSampleClick = true;
                    isPaused = true;
                }
            }
        });

        // setupUI runs 500 ms later on the looper of the thread that created this Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                setupUI();
            }
        }, 500);

    }

    /**
     * this method is used to handle all UI
     */
    private void setupUI() {
        getBaseView().cameraPreview.setVisibility(View.VISIBLE);
        // Camera parameters are needed for sizes, so setup only proceeds when the view and its
        // opened camera exist; otherwise it returns to the previous page.
        if (getBaseView() != null && getBaseView().mOpenCvCameraView != null && getBaseView().mOpenCvCameraView.mCamera != null && getBaseView().mOpenCvCameraView.mCamera.getParameters() != null) {
            try {
                screen_width = getBaseView().mOpenCvCameraView.mCamera.getParameters().getPreviewSize().height;
                aPictureWidth = getBaseView().mOpenCvCameraView.mCamera.getParameters().getPictureSize().height;
                // The integer product is taken before the float division, so very large sizes
                // could overflow int before scaling.
                fMP = Math.round((getBaseView().mOpenCvCameraView.mCamera.getParameters().getPictureSize().width * getBaseView().mOpenCvCameraView.mCamera.getParameters().getPictureSize().height) / 1024000f);
            } catch (IllegalArgumentException e) {
                L.d(TAG, "IllegalArgumentException: " + e.getMessage());
                backToPrequestionPage();
            } catch (RuntimeException e) {
                L.d(TAG, "RuntimeException: " + e.getMessage());
                backToPrequestionPage();
            } catch (Exception e) {
                L.d(TAG, "Exception: " + e.getMessage());
                backToPrequestionPage();
            }
            audioManager
                    = (AudioManager) getBaseView().getContext().getSystemService(Context.AUDIO_SERVICE);
            float currentVolume
                    = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maximumVolume
                    = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


            currentStreemVol = currentVolume;
            // For example, level 9 of a 15-step stream gives a volume of 0.6.
            volume = currentVolume / maximumVolume;

            if (Utilities.getDisplayDirectory(getBaseView().getActivity())) {
                Drawable progressDrawable = getBaseView().getResources().getDrawable(R.drawable.progress);
                getBaseView().volumeSlider.setProgressDrawable(progressDrawable);
            } else {
                Drawable hdeProgressDrawable = getBaseView().getResources().getDrawable(R.drawable.high_density_progress);
                getBaseView().volumeSlider.setProgressDrawable(hdeProgressDrawable);
            }

            // The slider works in raw stream steps rather than the 0..1 ratio, so its max is the
            // stream's max level.
            getBaseView().volumeSlider.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            getBaseView().volumeSlider.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

            getBaseView().volumeSlider.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar arg0, int progress,
                                                      boolean arg2) {
                            // Flag 0 changes the level without showing system volume UI; the ratio
                            // is then recomputed so the next cue plays at the new level.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                    progress, 0);

                            float currentVolume
                                    = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            float maximumVolume
                                    = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                            volume = currentVolume / maximumVolume;
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar arg0) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar arg0) {

                        }
                    });

            // Retake clears the activity's captured-photo flags, hides the captured image,
            // re-enables the camera and its preview, restores the guidance layout, and restarts
            // the tick chain.
            getBaseView().retake.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    BeautyApplication.getInstance().logFirebaseScreen(getBaseView().getActivity(), "Measure_page_Blurred_Retake");
                    BeautyApplication.getInstance().logFirebaseEvent("Measure_Retake_Button", "clicked");
                    ((ConsultActivity) getBaseView().getActivity()).isSampleImage = false;
                    ((ConsultActivity) getBaseView().getActivity()).isPicClick = false;
                    if (getBaseView() != null && getBaseView().mOpenCvCameraView != null) {
                        isNextClicked = false;
                        getBaseView().renderView.setVisibility(View.GONE);
                        getBaseView().mOpenCvCameraView.enableView();
                        getBaseView().mOpenCvCameraView.mCamera.startPreview();
                        if (getBaseView().mOpenCvCameraView != null) {
                            getBaseView().mOpenCvCameraView.enableView();
                        }

                        getBaseView().buttonlayout.setVisibility(View.GONE);
                        getBaseView().bot_lay2.setVisibility(View.VISIBLE);
                        getBaseView().instructionlayout.setVisibility(View.VISIBLE);
                        isRun = true;
                        playDeleyeSound();
                    }
                }
            });

            // Next only acts when a captured bitmap exists and the activity is still in front-face
            // mode.
            getBaseView().next.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    BeautyApplication.getInstance().logFirebaseEvent("Measure_Next_Button", "clicked");
                    ((ConsultActivity) getBaseView().getActivity()).isSampleImage = false;
                    ((ConsultActivity) getBaseView().getActivity()).isPicClick = false;

                    if (getBaseView().finalBitmap != null && ((ConsultActivity) getBaseView().getActivity()).camerafor.equalsIgnoreCase(getBaseView().getResources().getString(R.string.frontface))) {

                        // When the activity came from the last step's front-face retake, the new
                        // bitmap replaces the old front photo and the flow returns straight to the
                        // last step.
                        if (((ConsultActivity) getBaseView().getActivity()).isFrom != null && ((ConsultActivity) getBaseView().getActivity()).isFrom.equalsIgnoreCase(getBaseView().getActivity().getResources().getString(R.string.laststepretakefrontface))) {
                            ((ConsultActivity) getBaseView().getActivity()).frontBitmap = getBaseView().finalBitmap;
                            LastStepFragment lastStepFragment = new LastStepFragment();
                            ((ConsultActivity) getBaseView().getActivity()).pushFragment(lastStepFragment, R.id.container);
                        } else {
                            ((ConsultActivity) getBaseView().getActivity()).showHideProgress(true);
                            // The preview is hidden 300 ms later, while the activity's progress
                            // indicator is shown.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // This method will be executed once the timer is over

                                    getBaseView().cameraPreview.setVisibility(View.GONE);
                                    getBaseView().mOpenCvCameraView.setVisibility(View.GONE);
                                    ((ConsultActivity) getBaseView().getActivity()).showHideProgress(false);
                                }
                            }, 300);

                            ((ConsultActivity) getBaseView().getActivity()).frontBitmap = getBaseView().finalBitmap;
                            getBaseView().buttonlayout.setVisibility(View.GONE);
                            getBaseView().instructionlayout.setVisibility(View.VISIBLE);
                            getBaseView().bot_lay2.setVisibility(View.VISIBLE);
                            getBaseView().imagebottom.setImageResource(R.drawable.face_side);
                            ((ConsultActivity) getBaseView().getActivity()).setToolbarContent(getBaseView().getResources().getString(R.string.takefullsideface));
                            ((ConsultActivity) getBaseView().getActivity()).camerafor = getBaseView().getResources().getString(R.string.sideface);
                            ConsultCameraFrag fragment = new ConsultCameraFrag();

                            ((ConsultActivity) getBaseView().getActivity()).pushFragment(fragment, R.id.container);
                        }

                    }
                }
            });

            // Up to 3 simultaneous streams on the music stream; mSoundMap maps each cue key to the
            // load id that SoundPool.play needs.
            mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);
            mSoundMap = new HashMap<>();
            mSoundMap.put(SOUND_0, mSoundPool.load(getBaseView().getContext(), R.raw.ph_msg_soung, 1));
            mSoundMap.put(SOUND_1, mSoundPool.load(getBaseView().getContext(), R.raw.move_forward, 1));
            mSoundMap.put(SOUND_2, mSoundPool.load(getBaseView().getContext(), R.raw.move_backward, 1));
            mSoundMap.put(SOUND_3, mSoundPool.load(getBaseView().getContext(), R.raw.perfect, 1));
            mSoundMap.put(SOUND_4, mSoundPool.load(getBaseView().getContext(), R.raw.mergedholdbeep, 1));

            // The shutter player is created only once; if creation yields null, shootSound skips
            // playback and does not set the capture flags.
            if (shootMP == null) {
                shootMP = MediaPlayer.create(context, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            }
            if (getBaseView() != null && getBaseView().mOpenCvCameraView != null) {
                getBaseView().mOpenCvCameraView.setVisibility(View.VISIBLE);
                // Registering this listener is what routes camera frames into onCameraFrame.
                getBaseView().mOpenCvCameraView.setCvCameraViewListener(this);
            } else {
                L.d(TAG, "GetBaseView is null or mOpenCvCameraView is null");
            }
            // Starts the first guidance tick 1000 ms from now.
            playDeleyeSound();
        } else {
            L.e(TAG, "Getbase is null or mOpenCvCameraView is null or mCamera is null");
            backToPrequestionPage();
        }

    }

    /**
     * This method is used to back to prequestion page
     */
    private void backToPrequestionPage() {
        ((ConsultActivity) getBaseView().getActivity()).onBackPressed();
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
        // Placeholders only; onCameraFrame replaces both with new Mats on every frame.
        mGray = new Mat();
        mRgba = new Mat();
    }

    @Override
    public void onCameraViewStopped() {
        if (mGray != null && mRgba != null) {
            mGray.release();
            mRgba.release();
        }

    }

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {

        // The gray frame is rotated a quarter turn before detection, so face rectangles are in
        // rotated coordinates and are drawn on a rotated copy of the color frame.
        mRgba = inputFrame.rgba();
        mGray = rotateMat(inputFrame.gray());

        if (mAbsoluteFaceSize == 0) {
            int height = mGray.rows();
            // The guard keeps the size at zero for an empty frame, so the computation is retried
            // on the next frame.
            if (Math.round(height * mRelativeFaceSize) > 0) {
                mAbsoluteFaceSize = Math.round(height * mRelativeFaceSize);
            }
        }

        MatOfRect faces = new MatOfRect();

        // Max size Size() is empty, so only the minimum square of mAbsoluteFaceSize limits
        // detection.
        if (mJavaDetector != null)
            mJavaDetector.detectMultiScale(mGray, faces, 1.1, 3, 2, new Size(mAbsoluteFaceSize, mAbsoluteFaceSize), new Size());


        mGray.release();
        Mat m = rotateMat(mRgba);
        // Only the first detected face is measured, against the rotated frame's width.
        if (faces.toArray().length > 0) {
            checkDistance(faces.toArray()[0].width, m.width());
        } else {
            sound = SOUND_0;
        }


        Rect[] facesArray = faces.toArray();
        for (int i = 0; i < facesArray.length; i++)
            Imgproc.rectangle(m, facesArray[i].tl(), facesArray[i].br(), FACE_RECT_COLOR, 1);


        faces.release();
        // Resizes the rotated image back to the delivered frame's dimensions, e.g. a 640×480 frame
        // rotates to 480×640 and is stretched back to 640×480 for display.
        Imgproc.resize(m, mRgba, new Size(mRgba.width(), mRgba.height()));

        m.release();
        return mRgba;
    }

    /**
     * Uppercases the first letter of each whitespace-separated word and leaves the other
     * characters unchanged, e.g. "hello 4k world" becomes "Hello 4K World". Null or empty input is
     * returned as is.
     */
    private String capitalizePhrase(String phrase) {
        if (phrase == null || phrase.length() == 0) {
            return phrase;
        }

        StringBuilder capitalizedPhrase = new StringBuilder();

        boolean doCapitalizeNextCharacter = true;
        for (char character : phrase.toCharArray()) {
            // Non-letters that are not whitespace leave the flag set, so the first letter after
            // leading digits is uppercased.
            if ((doCapitalizeNextCharacter && Character.isLetter(character)) || Character.isWhitespace(character)) {
                character = Character.toUpperCase(character);
                doCapitalizeNextCharacter = Character.isWhitespace(character);
            }

            capitalizedPhrase.append(character);
        }

        return capitalizedPhrase.toString();
    }

    /**
     * A transpose followed by a flip around the vertical axis rotates the image 90° clockwise; the
     * result is a new Mat that the caller must release.
     */
    private Mat rotateMat(Mat matImage) {
        Mat rotMat = matImage.t();
        Core.flip(rotMat, rotMat, 1);
        return rotMat;
    }


    /**
     * setData invokes this callback directly with SUCCESS; other statuses go to the base class
     * handler.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(BeautyApplication.getContext()) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    Log.i("opencvLoaded", "OpenCV loaded successfully");
                    // The classifier loads on a separate thread while the camera view is enabled
                    // below without waiting, so early frames run without detection.
                    new Thread(new Runnable() {
                        public void run() {
                            // On the first run, the cascade resource is copied to private storage;
                            // once the "modelLoaded" preference is set, later runs build the
                            // classifier from the existing file.
                            if (!Boolean.valueOf(SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("modelLoaded", false))) {
                                // load cascade file from application resources
                                InputStream is = null;
                                FileOutputStream os = null;

                                try {
                                    is = getBaseView().getResources().openRawResource(R.raw.lbpcascade_frontalface);
                                    File cascadeDir = getBaseView().getContext().getDir("cascade", Context.MODE_PRIVATE);
                                    mCascadeFile = new File(cascadeDir, "lbpcascade_frontalface.xml");
                                    os = new FileOutputStream(mCascadeFile);

                                    // Streams the resource in 4096-byte chunks until read returns
                                    // -1.
                                    byte[] buffer = new byte[4096];
                                    int bytesRead;
                                    while ((bytesRead = is.read(buffer)) != -1) {
                                        os.write(buffer, 0, bytesRead);
                                    }
                                    is.close();
                                    os.close();

                                    mJavaDetector = new CascadeClassifier(mCascadeFile.getAbsolutePath());
                                    // An empty classifier means the file did not load; returning
                                    // here skips setting the preference, so the copy is repeated
                                    // next time.
                                    if (mJavaDetector.empty()) {
                                        Log.e(TAG, "Failed to load cascade classifier");
                                        mJavaDetector = null;
                                        return;
                                    } else
                                        Log.i(TAG, "Loaded cascade classifier from " + mCascadeFile.getAbsolutePath());
                                    SecurePreferencesManager.getInstance().putBoolean("modelLoaded", true);
                                } catch (IOException e) {
                                    Log.e(TAG, "Failed to load cascade. Exception thrown: " + e);
                                }
                            } else {

                                // Reuses the file copied on an earlier run without reading the
                                // resource again.
                                try {
                                    File cascadeDir = getBaseView().getContext().getDir("cascade", Context.MODE_PRIVATE);
                                    mCascadeFile = new File(cascadeDir, "lbpcascade_frontalface.xml");
                                    mJavaDetector = new CascadeClassifier(mCascadeFile.getAbsolutePath());
                                    if (mJavaDetector.empty()) {
                                        Log.e(TAG, "Failed to load cascade classifier");
                                        mJavaDetector = null;
                                    } else
                                        Log.i(TAG, "Loaded cascade classifier from " + mCascadeFile.getAbsolutePath());

                                } catch (Exception e) {
                                    Log.e(TAG, "Failed to load cascade. Exception thrown: " + e);
                                }
                            }


                        }
                    }).start();
                    // Enabling the view starts frame delivery; any exception sends the user back
                    // to the previous page.
                    if (getBaseView() != null && getBaseView().mOpenCvCameraView != null) {

                        try {
                            ((ConsultActivity) getBaseView().getActivity()).showHideProgress(false);
                            getBaseView().renderView.setVisibility(View.GONE);
                            getBaseView().mOpenCvCameraView.enableView();
                        } catch (IllegalArgumentException e) {
                            L.d(TAG, "IllegalArgumentException: " + e.getMessage());
                            backToPrequestionPage();
                        } catch (RuntimeException e) {
                            L.d(TAG, "RuntimeException: " + e.getMessage());
                            backToPrequestionPage();
                        } catch (Exception e) {
                            L.d(TAG, "Exception: " + e.getMessage());
                            backToPrequestionPage();
                        }
                    } else {
                        L.d(TAG, "GetBaseView is null or mOpenCvCameraView is null");
                    }
                    if (((ConsultActivity) getBaseView().getActivity()).isFrom != null) {
                        // For the last-step retake or the "onback" entry, Next reads "Done", and
                        // guidance restarts unless the screen is paused or the sample image was
                        // opened.
                        if (((ConsultActivity) getBaseView().getActivity()).isFrom.equalsIgnoreCase(getBaseView().getString(R.string.laststepretakefrontface)) || ((ConsultActivity) getBaseView().getActivity()).isFrom.equalsIgnoreCase("onback")) {
                            getBaseView().next.setText("Done");

                            if (!isPaused && !isSampleClick) {
                                isRun = true;
                                playDeleyeSound();
                            }

                        }
                    }


                }
                break;
                default: {
                    super.onManagerConnected(status);
                }
                break;
            }
        }
    };

    @Override
    public void onPause() {
        // Disables the camera, saves the current volume, and stops the chain: isPaused silences
        // ticks, isRun stops reposting, and pending ticks on h are removed. Capture stages posted
        // on their own Handler instances are not removed here.
        super.onPause();

        if (getBaseView().mOpenCvCameraView != null) {
            getBaseView().mOpenCvCameraView.disableView();
        }

        if (audioManager != null) {
            currentStreemVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        isPaused = true;
        isRun = false;
        h.removeCallbacksAndMessages(null);

    }

    @Override
    public void onResume() {
        // The branch depends on how many fragments the activity's manager holds; in the paused
        // two-fragment case, isRun is cleared first so setData restarts the tick chain.
        super.onResume();

        if (getBaseView().getActivity().getSupportFragmentManager().getFragments().size() == 1) {
            setData();
        } else if (((ConsultActivity) getBaseView().getActivity()).isLastStep && getBaseView().getActivity().getSupportFragmentManager().getFragments().size() == 2) {
            setData();
        } else if (isPaused && getBaseView().getActivity().getSupportFragmentManager().getFragments().size() == 2) {
            isRun = false;
            setData();
        }
    }

    /**
     * This method is used to set data for Front open Camera page
     */
    private void setData() {
        ((ConsultActivity) getBaseView().getActivity()).setToolbarContent(getBaseView().getResources().getString(R.string.takefullfrontface));
        getBaseView().imagebottom.setImageResource(R.drawable.face_mask);
        isPaused = false;
        if (((ConsultActivity) getBaseView().getActivity()).isSampleImage) {
            getBaseView().buttonlayout.setVisibility(View.VISIBLE);
            getBaseView().bot_lay2.setVisibility(View.GONE);
        } else {
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
            if (getBaseView().mOpenCvCameraView != null) {
                getBaseView().cameraPreview.setVisibility(View.VISIBLE);
                getBaseView().mOpenCvCameraView.setVisibility(View.VISIBLE);
            } else {
                L.d(TAG, "mOpenCvCameraView is null");
            }
            if (!isRun) {
                isRun = true;
                playDeleyeSound();
            } else {
                getBaseView().buttonlayout.setVisibility(View.GONE);
                getBaseView().bot_lay2.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending ticks are removed before teardown so no tick touches released players.
        h.removeCallbacksAndMessages(null);
        super.onDestroy();

        if (getBaseView() != null && getBaseView().mOpenCvCameraView != null) {
            getBaseView().mOpenCvCameraView.disableView();
        }

        if (audioManager != null) {
            // Restores the level saved in onPause or setupUI, truncated to whole steps, e.g. 9.0
            // becomes 9.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentStreemVol, 0);

        }
        if (audioManager != null) audioManager = null;
        if (shootMP != null) {
            shootMP.release();
            shootMP = null;
        }
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundMap = null;
        }
       // Frees the captured bitmap's pixels; anything still holding the same Bitmap object sees it
       // recycled.
       if (getBaseView().finalBitmap != null) {
            getBaseView().finalBitmap.recycle();
            getBaseView().finalBitmap = null;
        }


    }

    /**
     * This method is used to show progressbar
     *
     * @param message
     */
    private void showDialog(String message) {
        // Dismisses any open dialog first, so mDialog holds at most one indeterminate progress
        // dialog.
        dismissDialog();
        mDialog = ProgressDialog.show(getBaseView().getContext(), message, "process..", true);
    }

    /**
     * This method is used to hide process bar
     */
    private void dismissDialog() {
         if (mDialog != null){
            mDialog.dismiss();
            mDialog = null;
         }
    }

    /**
     * This method is used to play sound.
     *
     * @param music_name
     */
    private void playMusicUpdated(String music_name) {
         // Maps a cue name to its key, ignoring case; an unrecognized name leaves sound unchanged.
         if (music_name.equalsIgnoreCase("moveforward")) {
            sound = SOUND_1;
        } else if (music_name.equalsIgnoreCase("movebackward")) {
            sound = SOUND_2;
        } else if (music_name.equalsIgnoreCase("perfect")) {
            sound = SOUND_3;
        }
    }

    /**
     * Single handler for the tick chain, so removeCallbacksAndMessages(null) on it cancels all
     * pending ticks.
     */
    Handler h = new Handler();
    Runnable runnable;

    /**
     * This method is used to play deley sound
     */
    private void playDeleyeSound() {
        // Drives voice guidance as a chain of 1000 ms ticks on the main looper. Each tick reads
        // `sound`, which onCameraFrame keeps updating, plays the matching cue unless paused, and
        // posts the next tick while isRun is true. Each call first drops any pending tick, so only
        // one chain runs at a time. The catch blocks only cover posting;
        // the runnables run later, outside them.
        try {
            h.removeCallbacksAndMessages(null);
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The forward and backward cues replay on every tick while they remain
                    // current; the in-range key leads to capture instead.
                    if (sound != null && sound != SOUND_0 && !isPaused) {
                        if (mSoundPool != null && sound != SOUND_3) {
                            mSoundPool.play(
                                    mSoundMap.get(sound),
                                    volume, volume, 1, 0, 1f);
                        }

                        // In range: the chain stops, the hold beep plays, and after 1500 ms the
                        // key is checked again so the photo is taken only if the face is still in
                        // range; otherwise the chain restarts.
                        if (sound == SOUND_3) {
                            isRun = false;
                            if (mSoundPool != null) {
                                mSoundPool.play(mSoundMap.get(SOUND_4), volume, volume, 1, 0, 1f);
                            }
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // This method will be executed once the timer is over
                                    if (isPaused) {
                                        return;
                                    }
                                    if (sound == SOUND_3) {
                                        // Compared case-insensitively with getDeviceName's result.
                                        // This one device gets a flash sequence: openFlash(false),
                                        // wait 1000 ms, recheck range, openFlash(true), wait 500
                                        // ms, openFlash(false), capture, then openFlash(true) in
                                        // the callback.
                                        if (getDeviceName().equalsIgnoreCase("Motorola moto x4")) {
                                            getBaseView().mOpenCvCameraView.openFlash(false);
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    // This method will be executed once the timer is over
                                                    if (sound == SOUND_3) {
                                                        getBaseView().mOpenCvCameraView.openFlash(true);
                                                        new Handler().postDelayed(new Runnable() {
                                                            public void run() {
                                                                getBaseView().mOpenCvCameraView.openFlash(false);
                                                                getBaseView().mOpenCvCameraView.mCamera.takePicture(null, null,
                                                                        new Camera.PictureCallback() {

                                                                            @Override
                                                                            public void onPictureTaken(byte[] data, Camera camera) {
                                                                                getBaseView().mOpenCvCameraView.openFlash(true);
                                                                                shootSound();

                                                                                /*decode tha byte[] as BitmapFactory.Options object to decrease the bitmap*/
                                                                                Matrix matrix = new Matrix();
                                                                                matrix.postRotate(90);
                                                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                                                // down sizing image
                                                                                options.inMutable = true;
                                                                                // Decodes at 1/8 of each dimension, e.g. 4000×3000
                                                                                // becomes 500×375, which the 90° rotation turns into
                                                                                // 375×500.
                                                                                options.inSampleSize = 8;
                                                                                Bitmap bm;
                                                                                Bitmap bitmapPicture = BitmapFactory.decodeByteArray(data,
                                                                                        0, data.length, options);
                                                                                    bm = Bitmap.createBitmap(bitmapPicture, 0, 0,
                                                                                            bitmapPicture.getWidth(), bitmapPicture.getHeight(), matrix, true);

                                                                                getBaseView().finalBitmap = bm;
                                                                                getBaseView().renderView.setVisibility(View.VISIBLE);
                                                                                getBaseView().renderView.setImageBitmap(getBaseView().finalBitmap);

                                                                                getBaseView().instructionlayout.setVisibility(View.GONE);
                                                                                getBaseView().bot_lay2.setVisibility(View.GONE);
                                                                                getBaseView().buttonlayout.setVisibility(View.VISIBLE);
                                                                                // Disabling the view freezes on the captured image;
                                                                                // Retake re-enables it.
                                                                                getBaseView().mOpenCvCameraView.disableView();

                                                                            }
                                                                        });
                                                            }
                                                        }, 500);
                                                    } else {
                                                        getBaseView().mOpenCvCameraView.openFlash(true);
                                                        isRun = true;
                                                        playDeleyeSound();
                                                    }

                                                }
                                            }, 1000);
                                        } else {
                                            // Other devices wait 1000 ms, check that the screen is
                                            // not paused, then capture with no range recheck.
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    // This method will be executed once the timer is over
                                                    if (isPaused) {
                                                        return;
                                                    }
                                                    getBaseView().mOpenCvCameraView.mCamera.takePicture(null, null,
                                                            new Camera.PictureCallback() {

                                                                @Override
                                                                public void onPictureTaken(byte[] data, Camera camera) {

                                                                    shootSound();
                                                                    /*decode tha byte[] as BitmapFactory.Options object to decrease the bitmap*/
                                                                    Matrix matrix = new Matrix();
                                                                    matrix.postRotate(90);
                                                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                                                    // down sizing image
                                                                    options.inMutable = true;
                                                                    options.inSampleSize = 8;
                                                                    Bitmap bm;
                                                                    Bitmap bitmapPicture = BitmapFactory.decodeByteArray(data,
                                                                            0, data.length, options);
                                                                    bm = Bitmap.createBitmap(bitmapPicture, 0, 0,
                                                                            bitmapPicture.getWidth(), bitmapPicture.getHeight(), matrix, true);

                                                                    getBaseView().finalBitmap = bm;
                                                                    getBaseView().renderView.setVisibility(View.VISIBLE);
                                                                    getBaseView().renderView.setImageBitmap(getBaseView().finalBitmap);
                                                                    getBaseView().mOpenCvCameraView.disableView();
                                                                    getBaseView().instructionlayout.setVisibility(View.GONE);
                                                                    getBaseView().bot_lay2.setVisibility(View.GONE);
                                                                    getBaseView().buttonlayout.setVisibility(View.VISIBLE);
                                                                }
                                                            });
                                                }
                                            }, 1000);

                                        }
                                    } else {
                                        isRun = true;
                                        playDeleyeSound();
                                    }

                                }
                            }, 1500);
                        }

                    } else if (sound != null && sound == SOUND_0) {
                        if (mSoundPool != null && !isPaused) {
                            mSoundPool.play(
                                    mSoundMap.get(sound),
                                    volume, volume, 1, 0, 1f);
                        }
                    }
                    // Reposting only while isRun is true keeps a single chain, which the in-range
                    // branch and onPause stop.
                    if (isRun) {
                        playDeleyeSound();
                    }
                }

            }, 1000);
        } catch (IllegalArgumentException e) {
            L.d(TAG, "IllegalArgumentException: " + e.getMessage());
            backToPrequestionPage();
        } catch (RuntimeException e) {
            L.d(TAG, "RuntimeException: " + e.getMessage());
            backToPrequestionPage();
        } catch (Exception e) {
            L.d(TAG, "Exception: " + e.getMessage());
            backToPrequestionPage();
        }

    }

    /**
     * Uses the model alone when it already begins with the manufacturer (a case-sensitive check);
     * otherwise it joins the capitalized manufacturer, a space and the unchanged model.
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizePhrase(model);
        } else {
            return capitalizePhrase(manufacturer) + " " + model;
        }
    }

    /**
     * Marks the activity as holding a captured photo, which setData checks, before playing the
     * shutter.
     */
    private void shootSound() {
        if (shootMP != null) {
            ((ConsultActivity) getBaseView().getActivity()).isSampleImage = true;
            ((ConsultActivity) getBaseView().getActivity()).isPicClick = true;
            shootMP.start();
        }

    }

    /**
     * This method is used to check face distance
     *
     * @param facewidth
     * @param width
     */
    private void checkDistance(int facewidth, int width) {

        // For example, with 8 MP or less and a rotated width of 480, the bounds are 274.56 and
        // 352.8. With a picture height of 3000, the bounds are 1400/3000×480 = 224 and 288, so a
        // face 200 px wide gets "move forward".
        if (fMP <= 8) {
            face_min = (float) (0.5720000000000001 * width);
            face_max = (float) (0.735 * width);
        } else {
            face_min = (1400f / aPictureWidth) * width;
            face_max = (1800f / aPictureWidth) * width;
        }

        finalvalue = facewidth;
        Log.d("faceVal", String.valueOf(finalvalue));
        // A face narrower than the lower bound is treated as too far away; one wider than the
        // upper bound as too close.
        if (finalvalue < face_min) {
            playMusicUpdated("moveforward");

        } else if (finalvalue > face_max) {
            playMusicUpdated("movebackward");

        } else {
            playMusicUpdated("perfect");

        }
    }

    /**
     * Moves the slider to the current music-stream level; it does nothing before setupUI has
     * created audioManager, and any exception is logged.
     */
    public void onVolumeChanged() {
        try {
            if (getBaseView() != null && getBaseView().volumeSlider != null && audioManager != null) {
                getBaseView().volumeSlider.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}
