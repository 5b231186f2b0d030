/*
 * Runs a face-photo measurement screen. The camera preview looks for a face, and sound cues steer
 * the user's distance until a well-placed face is photographed, either automatically or with the
 * shutter. The photo goes to dlib landmark detection, GetAreas crops face areas to disk, and
 * uploadImagesToServer posts one crop together with the rectangle and landmark numbers. onCallback
 * takes the reply: DownloadTask fetches ten result images, stores the model in the local database
 * and saves it to the server, and cropAndSaveData ends in the result screen or the survey form.
 * Shared fields such as sound, finalBitmap, faceLandmarks and isNextClicked link the frame
 * callback, the UI handlers and the background tasks.
 */
package com.norsato.features.measure.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.quickmeasure.AreaRect;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.components.model.register.UploadImageRes;
import com.norsato.components.model.survey.CheckUserSurvey;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.form.SurveyFormActivity;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.measure.model.QuickMeasureModel;
import com.norsato.features.survey.activity.SurveyQuestionActivity;
import com.norsato.features.survey.activity.TransparentDialogActivity;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.manager.OAuthManager;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.google.gson.JsonObject;
import com.tzutalin.dlib.FaceDet;
import com.tzutalin.dlib.VisionDetRet;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

public class OpenCameraFragmentPresenter extends BasePresenter<OpenCameraFragmentPresenter, OpenCameraFragment>
        implements CameraBridgeViewBase.CvCameraViewListener2, ApiCallback {

    public static final String TAG = OpenCameraFragmentPresenter.class.getSimpleName();

    /**
     * Last upload body, kept so the javaAuthToken branch of onCallback can send it again;
     * retryQMCount counts those resends, is reset to 0 for each new upload and allows two of them.
     */
    private MultipartBody requestBodyQM = null;
    private int retryQMCount = 0;

    /**
     * Set in onPause when the device is locked, after the music stream has been muted; onResume
     * uses it to restore currentStreemVol once the device is unlocked.
     */
    private boolean isScreenLOcked = false;
    /**
     * Toggled only by changeCamera. It picks the flip in rotateMat and the 270 or 90 degree turn
     * of a captured photo, and it switches off cascade detection and the distance cues, so
     * front-camera photos are taken with the shutter button.
     */
    private boolean isFrontCam = false;
    private String activeFolderPath = "";
    /**
     * Keys into mSoundMap. The sound field holds 0 to 3 and selects one of the first four, while
     * SOUND_4 is the hold beep played once a distance counts as perfect.
     */
    private int SOUND_0 = 0;
    private final int SOUND_1 = 1;
    private int SOUND_2 = 2;
    private int SOUND_3 = 3;
    private int SOUND_4 = 4;
    private Context context;
    /**
     * Music stream volume read in setupUI; onResume puts it back after a locked screen muted the
     * stream.
     */
    private float currentStreemVol;
    private int screen_width;
    private File mCascadeFile;
    private CascadeClassifier mJavaDetector;
    /**
     * face_min and face_max are recomputed by checkDistance for every frame with a face; volume is
     * the stream level as a 0 to 1 ratio passed to SoundPool.play for both channels.
     */
    private float face_min, face_max, volume;
    /**
     * Set in onPause and cleared in onResume; only the idle prompt for sound 0 checks it.
     */
    private boolean isPaused;
    private Scalar FACE_RECT_COLOR = new Scalar(0, 255, 0, 255);
    private Mat mRgba;
    private Mat mGray;
    /**
     * Minimum face size for the cascade, computed once from the first frame as 20 percent of the
     * rotated gray height, e.g. 1280 rows give 256 pixels.
     */
    private int mAbsoluteFaceSize = 0;
    private float mRelativeFaceSize = 0.2f;
    AudioManager audioManager;
    Handler h = new Handler();
    Runnable runnable;
    private String saveQuickMeasure = "savequickmeasure";
    @Model
    QuickMeasureModel quickMeasureModel;
    private float finalvalue;
    private String age, gender, from;
    /**
     * isFinalResult is set by cropAndSaveData and stops the progress timer from raising its
     * timeout dialog.
     */
    private boolean isFinalProgress;
    private boolean isFinalResult;
    /**
     * 68 dlib points in the coordinates of the quarter-size bitmap; null until DetectLandmarkFace
     * finishes and cleared again by retake.
     */
    private ArrayList<Point> faceLandmarks;
    /**
     * Height of the camera picture size, used by checkDistance when fMP is above 8.
     */
    private int aPictureWidth;
    private int prv;
    /**
     * The rotated captured photo, shared by the capture callbacks, DetectLandmarkFace and
     * getCroppedArea, and recycled in onDestroy.
     */
    private Bitmap finalBitmap;
    /**
     * Distance cue chosen by checkDistance: 0 no face, 1 move forward, 2 move backward, 3 perfect;
     * playDeleyeSound reads it once a second.
     */
    private Integer sound = 0;
    private ObjectAnimator translateY, translateY2;
    /**
     * Keeps the playDeleyeSound loop rescheduling itself; it is false while an automatic capture
     * is pending or after one was taken.
     */
    private boolean isRun = true;
    /**
     * Model parsed from the upload reply; quickMeasureRetroModelSave is a clone taken before the
     * downloads and is what saveQmToServer sends.
     */
    private QuickMeasureRetroModel quickMeasureRetroModel = null;
    private QuickMeasureRetroModel quickMeasureRetroModelSave = null;
    /**
     * progressCount grows by one per second of the progress timer; the timeout fires at 40 times
     * hitCount, and hitCount grows when the user chooses to keep waiting.
     */
    private int progressCount = 0;
    private int hitCount = 1;
    /**
     * Id from the save reply, or 0 for a friend measurement, passed on to the result screen.
     */
    private Integer quickMId = null;
    private FaceDet mFaceDet;
    /**
     * Starts true and is changed only by the survey status reply; when false the result waits for
     * TransparentDialogActivity.
     */
    private boolean isSurveyFilled = true;
    private String scid;
    private String checkSurveyStatusApi = "checkSurveyStatusApi";
    private MediaPlayer shootMP;
    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> mSoundMap;
    /**
     * GetAreas result kept until the upload reply copies its rectangles into the model; set to
     * null after the database insert.
     */
    private int[] areaRectArray;
    private DetectLandmarkFace detectLandmarkFace;
    private int fMP;
    private AlertDialog alertDialog;
    private ProgressDialog mDialog;
    /**
     * Set when analyse is tapped; if landmarks are not ready yet, DetectLandmarkFace starts the
     * crop itself as soon as they arrive.
     */
    private boolean isNextClicked;

    /**
     * Reads scid, age and gender for the person being measured and styles the texts. From the
     * fourth visit on it shows the tutorial texts and starts the sound loop at once; on the first
     * three visits it shows QmPopupFragment first and starts the loop when the popup is dismissed.
     * setupUI runs 500 ms later, once the camera view exists, and the survey status request is
     * sent right away.
     */
    @Override
    protected void onCreatePresenter(Bundle savedState) {
        super.onCreatePresenter(savedState);
        retryQMCount = 0;
        ((MeasureActivity) getBaseView().getActivity()).showHideProgress(true);
        // An empty stored scid falls back to "1", and that value is sent with the survey check and
        // the save request.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) scid = "1";
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().isRegistered(this);
        getBaseView().tutorial_txt_view.setTextSize(Utilities.pixelsToSp(12));
        Utilities.setFont(getBaseView().tutorial_txt_view, "FONT_MEDIUM");

        getBaseView().tu_first_txt.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().tu_first_txt, "FONT_MEDIUM");

        getBaseView().tu_sec_txt.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().tu_sec_txt, "FONT_MEDIUM");

        getBaseView().tu_thd_txt.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().tu_thd_txt, "FONT_MEDIUM");


        getBaseView().analyseTxt.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().analyseTxt, "FONT_MEDIUM");

        getBaseView().analyseTxtTwo.setTextSize(Utilities.pixelsToSp(24));
        Utilities.setFont(getBaseView().analyseTxtTwo, "FONT_SEMI_BOLD");

        getBaseView().analyse.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().analyse, "FONT_MEDIUM");

        getBaseView().retake.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(getBaseView().retake, "FONT_MEDIUM");

        context = getBaseView().getContext();
        gender = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_GENDER", "");
        from = getBaseView().getActivity().getIntent().getStringExtra("from");

        // A friend measurement takes age and gender from the intent extras and sets isFriend,
        // which later skips the server save; the health check-up path reads the stored age, which
        // becomes "-1" when none was saved.
        if (getBaseView().getActivity().getIntent().getStringExtra("from") != null && getBaseView().getActivity().getIntent().getStringExtra("from").equalsIgnoreCase("friends")) {
            age = getBaseView().getActivity().getIntent().getStringExtra("age");
            gender = getBaseView().getActivity().getIntent().getStringExtra("gender");
            isFriend = true;
        } else if (from != null && from.equalsIgnoreCase("healthchekup")) {
            ((MeasureActivity) getBaseView().getActivity()).hideToolBar();
            age = String.valueOf(SecurePreferencesManager.getInstance().getSecurePreferences().getInt("USER_AGE", -1));
        }

        // The counter grows only when the popup is shown, so counts 0, 1 and 2 show it and from 3
        // on the tutorial appears directly.
        int qmVideoCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_QM_VIDEO_COUNT", 0);
        if (qmVideoCount > 2) {
            getBaseView().tu_first_txt.setVisibility(View.VISIBLE);
            getBaseView().tu_sec_txt.setVisibility(View.VISIBLE);
            getBaseView().tu_thd_txt.setVisibility(View.VISIBLE);
            if (!Utilities.isTabDevice(getBaseView().getContext()))
                getBaseView().tu_vie_p.setVisibility(View.VISIBLE);
            getBaseView().backBtn.setVisibility(View.VISIBLE);
            playDeleyeSound();
        } else {
            QmPopupFragment dialogFragment = new QmPopupFragment();
            dialogFragment.setOnItemClickListener(new QmPopupFragment.OnItemClickListner() {
                @Override
                public void onItemClick(int clickCount) {
                    dialogFragment.dismiss();
                }
            });
            dialogFragment.setOnDismissClickListener(new QmPopupFragment.OnDismissClickListner() {
                @Override
                public void onDismissClick() {
                    if (getBaseView() != null && getBaseView().tu_first_txt != null) {
                        getBaseView().tu_first_txt.setVisibility(View.VISIBLE);
                        getBaseView().tu_sec_txt.setVisibility(View.VISIBLE);
                        getBaseView().tu_thd_txt.setVisibility(View.VISIBLE);
                        getBaseView().backBtn.setVisibility(View.VISIBLE);
                        if (!Utilities.isTabDevice(getBaseView().getContext()))
                            getBaseView().tu_vie_p.setVisibility(View.VISIBLE);
                        // The sound loop starts only after the popup closes, so cues do not play
                        // over it.
                        playDeleyeSound();
                    }
                }
            });
            dialogFragment.show(getBaseView().getActivity().getSupportFragmentManager(), "Qm  Fragment");
            SecurePreferencesManager.getInstance().putInt("STR_QM_VIDEO_COUNT", qmVideoCount + 1);
        }

        // The 500 ms delay lets the camera view open its camera before setupUI reads the preview
        // and picture sizes from it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupUI();
                ((MeasureActivity) getBaseView().getActivity()).showHideProgress(false);
            }
        }, 500);
        checkSurveyStatusApi();
    }

    private boolean isFriend = false;

    /**
     * onResume calls this directly with SUCCESS on every resume. It loads the face cascade and the
     * dlib detector on a new thread while the camera view is enabled on the calling thread; if
     * enabling fails the screen goes back to MeasureActivity. Other statuses go to the base class.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(BeautyApplication.getContext()) {


        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                    Log.i("opencvLoaded", "OpenCV loaded successfully");

                    // Load the face cascade classifier and the dlib detector off the UI thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // On the first run the cascade is copied from the raw resource into
                            // the app's private cascade directory and the modelLoaded flag is
                            // saved; later runs load the copied file directly.
                            Boolean modelLoaded = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("modelLoaded", false);
                            if (!modelLoaded) {
                                try {
                                    InputStream is = getBaseView().getResources().openRawResource(R.raw.lbpcascade_frontalface);
                                    File cascadeDir = getBaseView().getContext().getDir("cascade", Context.MODE_PRIVATE);
                                    mCascadeFile = new File(cascadeDir, "lbpcascade_frontalface.xml");
                                    FileOutputStream os = new FileOutputStream(mCascadeFile);

                                    byte[] buffer = new byte[4096];
                                    int bytesRead;
                                    // Copies in 4 KB chunks until read returns -1 at the end of
                                    // the resource.
                                    while ((bytesRead = is.read(buffer)) != -1) {
                                        os.write(buffer, 0, bytesRead);
                                    }
                                    is.close();
                                    os.close();

                                    mJavaDetector = new CascadeClassifier(mCascadeFile.getAbsolutePath());
                                    // An empty classifier is set to null, so onCameraFrame skips
                                    // detection instead of using it.
                                    if (mJavaDetector.empty()) {
                                        Log.e(TAG, "Failed to load cascade classifier");
                                        mJavaDetector = null;
                                    } else {
                                        Log.i(TAG, "Loaded cascade classifier from " + mCascadeFile.getAbsolutePath());
                                        SecurePreferencesManager.getInstance().putBoolean("modelLoaded", true);
                                    }

                                } catch (IOException e) {
                                    Log.e(TAG, "Failed to load cascade. Exception thrown: " + e);
                                }
                            } else {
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
                            // Runs after the cascade step on the same thread; createFaceDet is
                            // synchronized because setupUI may start it on another thread.
                            createFaceDet();
                        }
                    }).start();

                    try {

                        getBaseView().mOpenCvCameraView.enableView();
                    } catch (IllegalArgumentException ex) {
                        L.d(TAG, "IllegalArgumentException: " + ex.getMessage());
                        backToMeasureFragment();
                    } catch (RuntimeException ex) {
                        L.d(TAG, "RuntimeException: " + ex.getMessage());
                        backToMeasureFragment();
                    } catch (Exception ex) {
                        L.d(TAG, "Exception: " + ex.getMessage());
                        backToMeasureFragment();
                    }
                    break;
                default:
                    super.onManagerConnected(status);
            }
        }

    };

    private void setupUI() {
        try {
            getBaseView().cameraPreview.setVisibility(View.VISIBLE);
            // Heights are taken because rotateMat turns each frame by 90 degrees, so the preview
            // height becomes the shown width.
            screen_width = getBaseView().mOpenCvCameraView.mCamera.getParameters().getPreviewSize().height;
            aPictureWidth = getBaseView().mOpenCvCameraView.mCamera.getParameters().getPictureSize().height;
            // Picture width times height over 1024000, rounded: 4000 by 3000 gives 12000000 /
            // 1024000 = 11.72, so 12, which sends checkDistance to its picture-height branch; 3264
            // by 2448 gives 7.8, so 8, which uses the fixed ratios.
            fMP = Math.round(getBaseView().mOpenCvCameraView.mCamera.getParameters().getPictureSize().width * getBaseView().mOpenCvCameraView.mCamera.getParameters().getPictureSize().height / 1024000f);
        } catch (Exception ex) {
            L.d(TAG, "Exception: " + ex.getMessage());
            backToMeasureFragment();
        }

        audioManager = (AudioManager) getBaseView().getActivity().getSystemService(Context.AUDIO_SERVICE);
        float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentStreemVol = streamVolume;
        // Ratio used as the SoundPool play volume, e.g. 7 of a maximum 15 gives 0.467.
        volume = streamVolume / max;
        if (Utilities.getDisplayDirectory(getBaseView().getActivity()))
            getBaseView().volumeSlider.setProgressDrawable(getBaseView().getResources().getDrawable(R.drawable.progress));
        else
            getBaseView().volumeSlider.setProgressDrawable(getBaseView().getResources().getDrawable(R.drawable.high_density_progress));
        getBaseView().volumeSlider.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        getBaseView().volumeSlider.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        getBaseView().volumeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Moving the slider sets the music stream directly and recomputes the ratio, so the
            // next cue plays at the new level.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volume = streamVolume / max;
            }
        });

        // If landmarks are ready the crop and upload start now; otherwise a progress dialog is
        // shown and isNextClicked lets DetectLandmarkFace start the crop when it finishes.
        getBaseView().analyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().cam_lay.setVisibility(View.GONE);
                if (faceLandmarks != null)
                    getCroppedArea(finalBitmap, faceLandmarks);
                else {
                    showDialog(getBaseView().getActivity().getResources().getString(R.string.str_sending_info));
                }
                isNextClicked = true;
            }
        });

        // Returns to the live preview: re-enables analyse, cancels a running landmark task, clears
        // the landmarks, restarts the camera and restores the controls for the current camera. The
        // sound loop is restarted only when isRun was false, so a loop that is still running is
        // not doubled.
        getBaseView().retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().analyse.setEnabled(true);
                if (detectLandmarkFace != null && !detectLandmarkFace.isCancelled())
                    detectLandmarkFace.cancel(true);
                if (getBaseView() != null && getBaseView().mOpenCvCameraView != null) {
                    isNextClicked = false;
                    faceLandmarks = null;
                    getBaseView().mOpenCvCameraView.enableView();
                    getBaseView().mOpenCvCameraView.mCamera.startPreview();
                    if (getBaseView().mOpenCvCameraView != null) {
                        getBaseView().mOpenCvCameraView.enableView();
                    }
                    getBaseView().finalViewLay.setVisibility(View.GONE);
                    getBaseView().botLay.setVisibility(View.INVISIBLE);
                    getBaseView().bot_lay2.setVisibility(View.VISIBLE);
                    if (isFrontCam) {
                        getBaseView().cam_shutter.setVisibility(View.VISIBLE);
                        getBaseView().front_mask_view.setVisibility(View.VISIBLE);
                        getBaseView().guid_view.setVisibility(View.GONE);
                        getBaseView().tu_first_txt.setVisibility(View.GONE);
                    } else {
                        getBaseView().guid_view.setVisibility(View.VISIBLE);
                        getBaseView().cam_shutter.setVisibility(View.GONE);
                        getBaseView().front_mask_view.setVisibility(View.GONE);
                        getBaseView().tu_first_txt.setVisibility(View.VISIBLE);
                    }
                    if (!isRun) {
                        isRun = true;
                        playDeleyeSound();
                    }
                }
            }
        });


        // Opened from the home popup it pops one fragment; otherwise it pops one once the video
        // counter is above 1, and two before that.
        getBaseView().backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String from = getBaseView().getActivity().getIntent().getStringExtra("from");
                if (from != null && from.equalsIgnoreCase("measure_popup_home")) {
                    (((MeasureActivity) getBaseView().getActivity())).popFragment(1);
                } else {
                    int qmVideoCount = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_QM_VIDEO_COUNT", 0);
                    if (qmVideoCount > 1)
                        (((MeasureActivity) getBaseView().getActivity())).popFragment(1);
                    else
                        (((MeasureActivity) getBaseView().getActivity())).popFragment(2);
                }
            }
        });

        // Sounds are loaded here, before playDeleyeSound can play them on its first tick one
        // second after it starts.
        creteSoundPoolManager();
        // On first use the 68-point shape model is copied from a raw resource to the active
        // storage directory and the detector is built on a new thread; when the file already
        // exists the loader callback builds it.
        String faceShapeModelName = getFaceShapeModelPath();
        File file = new File(faceShapeModelName);
        if(!file.exists()){
            FileUtils.copyFileFromRawToOthers(getBaseView().getContext(), R.raw.shape_predictor_68_face_landmarks, faceShapeModelName);
            new Thread(this::createFaceDet).start();
        }

        if (getBaseView() != null && getBaseView().mOpenCvCameraView != null) {
            getBaseView().mOpenCvCameraView.setVisibility(View.VISIBLE);
            // From here the camera view delivers each frame to onCameraFrame.
            getBaseView().mOpenCvCameraView.setCvCameraViewListener(this);
        } else {
            L.d(TAG, "GetBaseView is null or mOpenCvCameraView is null");
        }
        getBaseView().tutorial_txt_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().imgTutorial.performClick();
            }
        });

        getBaseView().imgTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelfMeasureFragment selfMeasureFragment = new SelfMeasureFragment();
                ((MeasureActivity) getBaseView().getActivity()).pushFragment(selfMeasureFragment, R.id.container);
            }
        });


        // Two one-second linear moves of the scan line, from -400 to 400 and back; each one starts
        // the other when it ends and flips the view with rotationX, so the line keeps bouncing
        // until translateY is paused.
        translateY = ObjectAnimator.ofFloat(getBaseView().anim_view, "translationY", -400f, 400f);
        translateY.setDuration(1000);
        translateY.setInterpolator(new LinearInterpolator());

        translateY2 = ObjectAnimator.ofFloat(getBaseView().anim_view, "translationY", 400f, -400f);
        translateY2.setDuration(1000);
        translateY2.setInterpolator(new LinearInterpolator());

        translateY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getBaseView() != null && getBaseView().anim_view != null) {
                    getBaseView().anim_view.setRotationX(180);
                    translateY2.start();
                }
            }
        });

        translateY2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getBaseView() != null && getBaseView().anim_view != null) {
                    getBaseView().anim_view.setRotationX(0);
                    translateY.start();
                }
            }
        });

        // Switching from back to front first asks for confirmation in the warning dialog;
        // switching from front to back happens at once.
        getBaseView().cam_switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrontCam)
                    changeCamera();
                else
                    showWarningDialog();
            }
        });

        // Manual capture, shown only for the front camera: decodes the JPEG, turns it 270 degrees
        // for the front camera or 90 for the back, stops the preview, shows the photo with retake
        // and analyse, and starts landmark detection.
        getBaseView().cam_shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBaseView() != null && getBaseView().mOpenCvCameraView != null && getBaseView().mOpenCvCameraView.mCamera != null) {
                    getBaseView().mOpenCvCameraView.mCamera.takePicture(null, null,
                            new Camera.PictureCallback() {

                                @Override
                                public void onPictureTaken(byte[] data, Camera camera) {
                                    L.d("QMProfiler", "Face detected");
                                    shootSound();
                                    finalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                                    Matrix matrix = new Matrix();
                                    matrix.postRotate((isFrontCam == true) ? 270 : 90);
                                    finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix, true);
                                    getBaseView().mOpenCvCameraView.disableView();
                                    getBaseView().finalImageView.setImageBitmap(finalBitmap);
                                    getBaseView().finalViewLay.setVisibility(View.VISIBLE);
                                    getBaseView().botLay.setVisibility(View.VISIBLE);
                                    getBaseView().bot_lay2.setVisibility(View.GONE);
                                    getBaseView().guid_view.setVisibility(View.GONE);
                                    getBaseView().tu_first_txt.setVisibility(View.GONE);
                                    L.d("QMProfiler", "Face Dlib landmarks detection.");
                                    detectLandmarkFace = new DetectLandmarkFace();
                                    detectLandmarkFace.execute();
                                }
                            });
                } else {
                    L.d(TAG, "getBaseView is null or mOpenCvCameraView is null or mCamera is null ");
                }
            }
        });
        if(Constants.isIndian)
            getBaseView().aiPoweredText.setVisibility(View.VISIBLE);
        else
            getBaseView().aiPoweredText.setVisibility(View.GONE);

    }

    /**
     * SoundPool with up to 3 simultaneous streams; load returns sample ids, stored under the SOUND
     * keys that playDeleyeSound looks up. The shutter player is created only once.
     */
    private void creteSoundPoolManager() {
        mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);
        mSoundMap = new HashMap<>();
        mSoundMap.put(SOUND_0, mSoundPool.load(getBaseView().getContext(), R.raw.ph_msg_soung, 1));
        mSoundMap.put(SOUND_1, mSoundPool.load(getBaseView().getContext(), R.raw.move_forward, 1));
        mSoundMap.put(SOUND_2, mSoundPool.load(getBaseView().getContext(), R.raw.move_backward, 1));
        mSoundMap.put(SOUND_3, mSoundPool.load(getBaseView().getContext(), R.raw.perfect, 1));
        mSoundMap.put(SOUND_4, mSoundPool.load(getBaseView().getContext(), R.raw.mergedholdbeep, 1));
        if(shootMP==null)
            shootMP = MediaPlayer.create(context, R.raw.camera_shutter_click);
    }

    /**
     * Fresh Mats for each camera start; onCameraViewStopped releases them.
     */
    @Override
    public void onCameraViewStarted(int width, int height) {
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

    /**
     * Turns each frame to portrait, looks for faces in the gray frame with the back camera only,
     * and passes the first face width with the rotated frame width to checkDistance, or sets sound
     * to 0 when none is found. Found faces get a one-pixel rectangle, and the rotated image is
     * stretched back into the frame's size before it is returned for display.
     */
    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        mRgba = inputFrame.rgba();
        mGray = rotateMat(inputFrame.gray());
        if (mAbsoluteFaceSize == 0) {
            int height = mGray.rows();
            if (Math.round(height * mRelativeFaceSize) > 0) {
                mAbsoluteFaceSize = Math.round(height * mRelativeFaceSize);
            }
        }
        MatOfRect faces = new MatOfRect();
        // Faces are only detected with the back camera
        if (mJavaDetector != null && !isFrontCam) {
            // Scale step 1.1 and 3 neighbours, with the minimum size from mAbsoluteFaceSize and no
            // maximum size.
            mJavaDetector.detectMultiScale(mGray, faces, 1.1, 3, 2, new Size(mAbsoluteFaceSize, mAbsoluteFaceSize), new Size());
        }
        // The rotated gray Mat is a new Mat from rotateMat, so it is released here once detection
        // is done.
        mGray.release();

        Mat ret = rotateMat(mRgba);
        if (faces.toArray().length > 0)
            checkDistance(faces.toArray()[0].width, ret.width());
        else
            sound = 0;
        Rect[] facesArray = faces.toArray();
        for (int i = 0; i < facesArray.length; i++)
            Imgproc.rectangle(ret, facesArray[i].tl(), facesArray[i].br(), FACE_RECT_COLOR, 1);

        faces.release();
        // The rotated image has width and height swapped, e.g. a 1280 by 720 frame becomes 720 by
        // 1280; it is resized back into 1280 by 720 so the returned Mat keeps the frame's size.
        Imgproc.resize(ret, mRgba, new Size(mRgba.width(), mRgba.height()));
        ret.release();

        return mRgba;
    }

    /**
     * Transpose followed by a flip turns the image by 90 degrees: flip code 1 (around the vertical
     * axis) for the back camera turns it clockwise, flip code 0 (around the horizontal axis) for
     * the front camera turns it counter-clockwise.
     */
    private Mat rotateMat(Mat src) {
        Mat dst = src.t();
        Core.flip(dst, dst, isFrontCam ? 0 : 1);
        return dst;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while paused; the loader callback enables it again in onResume.
        if (getBaseView().mOpenCvCameraView != null)
            getBaseView().mOpenCvCameraView.disableView();
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // When the pause comes from locking the screen, the music stream is muted so cues do not
        // play while locked.
        if (isDeviceLocked(getBaseView().getActivity())) {
            isScreenLOcked = true;
            if (audioManager != null)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            isScreenLOcked = false;
        }
        isPaused = true;
    }

    /**
     * Check if device is locked.
     * @return <b>true</b> Device is locked</br>
     * <b>false</b> Device is unlocked
     */
    public static boolean isDeviceLocked(Context context) {
        // Locked means either the keyguard restricts input or the screen is not interactive.
        boolean isLocked = false;

        // First we check the locked state
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean inKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();

        if (inKeyguardRestrictedInputMode) {
            isLocked = true;
        } else {
            // Otherwise a screen that is not on counts as locked
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // isInteractive exists from API 20; older versions use isScreenOn.
            isLocked = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                    ? !powerManager.isInteractive() :
                    !powerManager.isScreenOn();
        }
        L.i("Now device isString.", String.format("Now device is %s.", (isLocked ? "locked" : "unlocked")));
        return isLocked;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling the callback with SUCCESS reloads the cascade and re-enables the camera view on
        // every resume.
        mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        ((MeasureActivity) getBaseView().getActivity()).showAndHideToolbar(false);
        isPaused = false;
        if (isDeviceLocked(getBaseView().getActivity()))
            isScreenLOcked = false;
        else {
            // Returning from a lock restores the volume saved in setupUI, undoing the mute from
            // onPause.
            if (isScreenLOcked) {
                if (audioManager != null)
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentStreemVol, 0);
            }
            isScreenLOcked = false;
        }
        audioManager = (AudioManager) getBaseView().getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Then the music stream is set to half of its maximum, e.g. 15 gives 7; this local int is
        // not the field volume, so the SoundPool ratio keeps its earlier value until the slider
        // moves.
        int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    @Override
    public void onDestroy() {
        // The pending progress tick is removed first so it cannot run against the destroyed view.
        h.removeCallbacks(runnable);
        super.onDestroy();
        if (getBaseView() != null && getBaseView().mOpenCvCameraView != null)
            getBaseView().mOpenCvCameraView.disableView();
        if (audioManager != null)
            audioManager = null;
        // Native players, the dlib detector and the photo bitmap are released here; no other shown
        // method releases them.
        if(shootMP != null){
            shootMP.release();
            shootMP = null;
        }
        if(mSoundPool != null){
            mSoundPool.release();
            mSoundPool = null;
            mSoundMap = null;
        }
        if(mFaceDet != null){
            mFaceDet.release();
            mFaceDet = null;
        }
        if(finalBitmap!=null){
            finalBitmap.recycle();
            finalBitmap = null;
        }
    }

    /**
     * Copies the photo's pixels, scales the landmarks back to photo size and asks GetAreas to crop
     * the face areas into today's folder. An int[] result starts the upload; a String result stops
     * the progress timer and is shown as a toast. A null bitmap only logs.
     */
    private void getCroppedArea(Bitmap finalBitmap, ArrayList<Point> landmarks) {
        L.d("QMProfiler", "Face cropping started..");
        try {
            if (finalBitmap != null) {
                // Cleared so DetectLandmarkFace does not start the crop a second time.
                isNextClicked = false;
                Bitmap bitmapFinal = finalBitmap;
                int width = bitmapFinal.getWidth();
                int height = bitmapFinal.getHeight();
                Bitmap bmpMonochrome = bitmapFinal.copy(Bitmap.Config.ARGB_8888, true);
                int[] pixels = new int[width * height];
                bmpMonochrome.getPixels(pixels, 0, width, 0, 0, width, height);

                int landmarks_x[] = new int[landmarks.size()];
                int landmarks_y[] = new int[landmarks.size()];

                // Landmarks were detected on a bitmap scaled down by 4
                for (int i = 0; i < landmarks.size(); i++) {
                    Point point = landmarks.get(i);
                    landmarks_x[i] = point.x * 4;
                    landmarks_y[i] = point.y * 4;
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = new Date();
                String dateString = dateFormat.format(date);
                String folderPath = "";
                // Friend measurements go to a FriendMeasure folder and the others to QuickMeasure,
                // each with a yyyy-MM-dd subfolder that cropAndSaveData later rebuilds from the
                // model date.
                if (from != null && from.equalsIgnoreCase("friends"))
                    folderPath = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/FriendMeasure/" + dateString;
                else
                    folderPath = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/QuickMeasure/" + dateString;

                File dir = new File(folderPath);
                if (!dir.exists())
                    dir.mkdirs();

                // With fName "area" GetAreas writes area1.jpg to area5.jpg next to original.jpg.
                Object obj = GetAreas(pixels, landmarks_x, landmarks_y, height, width, folderPath, "area", Constants.isIndian);
                L.d("QMProfiler", "Face cropping end.");
                if (obj instanceof int[]) {
                    L.d("QMProfiler", "Face image uploading to java server.");
                    // Passing folderPath plus "/area" lets uploadImagesToServer append "5.jpg" and
                    // pick area5.jpg, the whole-face crop.
                    uploadImagesToServer(folderPath + "/area", (int[]) obj);
                } else if (obj instanceof String) {
                    h.removeCallbacks(runnable);
                    String errorMsg = (String) obj;
                    Toast.makeText(getBaseView().getContext(), errorMsg, Toast.LENGTH_LONG).show();
                }
            } else {
                L.e(TAG, "Bitmap---" + finalBitmap);
            }
        } catch (Exception ex) {
            L.e(this.getClass().getSimpleName(), ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Switches the screen to the analysing state, starts the scan animation and the progress
     * timer, and posts a multipart form with the whole-face crop, the values from GetAreas and
     * user data. The body is kept in requestBodyQM so an invalid-token reply can resend it.
     */
    private void uploadImagesToServer(String folderPath, int[] resultArray) {
        getBaseView().backBtn.setVisibility(View.INVISIBLE);
        getBaseView().tu_vie_p.setVisibility(View.INVISIBLE);
        translateY.start();
        getBaseView().botLay.setVisibility(View.GONE);
        getBaseView().analyseView.setVisibility(View.VISIBLE);
        getBaseView().progressViewBar.getLayoutParams().width = 0;
        getBaseView().progressViewBar.requestLayout();
        progressCount = 0;
        isFinalProgress = false;
        isFinalResult = false;
        startProgressTimer();
        L.e(String.valueOf(this.getClass()) + "StartCreatingRequest", "StartTime:" + String.valueOf(System.currentTimeMillis()));
        areaRectArray = resultArray;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        File faceFile = new File(folderPath + "5.jpg");
        L.e(String.valueOf(this.getClass()) + "Files", "Name:" + faceFile.getName() + "|Size: " + faceFile.length());
        builder.addFormDataPart("files", faceFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), faceFile));
        TimeZone tz = TimeZone.getDefault();
        // Offset of the current time zone in seconds, e.g. UTC+5:30 gives 19800.
        int offset = tz.getOffset(new Date().getTime()) / 1000;
        // loc is the whole-face corner index, h the photo height and w its width, i.e. result
        // slots 0, 1 and 2.
        builder.addFormDataPart("loc", String.valueOf(resultArray[0]));
        builder.addFormDataPart("h", String.valueOf(resultArray[1]));
        builder.addFormDataPart("w", String.valueOf(resultArray[2]));
        StringBuilder pixels = new StringBuilder();
        // Slots 4 to 91 inclusive give 88 numbers, the 20 rectangle values followed by the 68
        // landmark indices, joined by commas with none after the last.
        for (int i = 4; i <= 91; i++) {
            if (i == 91) {
                pixels.append(resultArray[i]);
            } else {
                pixels.append(resultArray[i]);
                pixels.append(",");
            }
        }
        builder.addFormDataPart("height", pixels.toString());
        if(Constants.isIndian)
            builder.addFormDataPart("screenWidth", "91");
        else
            builder.addFormDataPart("screenWidth", "886");
        builder.addFormDataPart("current_time_zone_off_set", String.valueOf(offset));
        builder.addFormDataPart("pupilDist", "0");
        builder.addFormDataPart("email", SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", ""));
        builder.addFormDataPart("uid", SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_ID", ""));
        if (getBaseView().getActivity().getIntent().getStringExtra("from") != null && getBaseView().getActivity().getIntent().getStringExtra("from").equalsIgnoreCase("friends")) {
            age = getBaseView().getActivity().getIntent().getStringExtra("age");
            builder.addFormDataPart("age", String.valueOf(age));
            builder.addFormDataPart("isFriendMeasure", "1");
        } else {
            // A missing stored age is sent as "30", while the age field keeps "-1", so the later
            // skin-age sum uses -1.
            int mAge = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("USER_AGE", -1);
            age = String.valueOf(mAge);
            builder.addFormDataPart("isFriendMeasure", "0");
            if (mAge == -1)
                builder.addFormDataPart("age", "30");
            else
                builder.addFormDataPart("age", String.valueOf(mAge));
        }
        MultipartBody requestBody = builder.build();
        retryQMCount = 0;
        requestBodyQM = requestBody;
        L.e(String.valueOf(this.getClass()) + "SendingRequest", "StartTime:" + String.valueOf(System.currentTimeMillis()));
        quickMeasureModel.hitApiToUploadImagesToServer(requestBody, this);
    }

    /**
     * Any dialog still open is dismissed first, so only one progress dialog exists.
     */
    private void showDialog(String message) {
        dismissDialog();
        mDialog = ProgressDialog.show(getBaseView().getContext(), message, getBaseView().getActivity().getResources().getString(R.string.str_process), true);/*If a dialog has already been shown, the previous dialog will be dismissed.*/
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Maps a cue name to the sound code read by playDeleyeSound; any other name leaves sound
     * unchanged.
     */
    private void playMusicUpdated(String soundName) {
        if (soundName.equalsIgnoreCase("moveforward")) {
            sound = 1;
        } else if (soundName.equalsIgnoreCase("movebackward")) {
            sound = 2;
        } else if (soundName.equalsIgnoreCase("perfect")) {
            sound = 3;
        }
    }

    /**
     * One tick of the distance loop, posted one second ahead and rescheduling itself while isRun
     * is true. Back camera only: codes 1 and 2 play their cue; code 0 plays the idle prompt unless
     * paused; code 3 stops the loop, plays the hold beep and checks again 1.5 s later. If the face
     * is still in place it takes the photo about one second after that, roughly 2.5 s after the
     * tick; if not, the loop resumes.
     */
    private void playDeleyeSound() {
        try {
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    if (!isFrontCam) {
                        if (sound != null && sound != 0) {
                            if (mSoundPool != null && sound != 3) {
                                // Codes 1 and 2 map to the forward and backward samples; code 3 is
                                // handled below with the hold beep instead.
                                mSoundPool.play(mSoundMap.get(sound), volume, volume, 1, 0, 1f);
                            }
                            if (sound != null && sound == 3) {
                                // Stops the rescheduling at the end of this tick, so no further
                                // cues play while the capture is pending.
                                isRun = false;
                                if (mSoundPool != null)
                                    mSoundPool.play(mSoundMap.get(SOUND_4), volume, volume, 1, 0, 1f);
                                (new Handler()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (sound != null && sound == 3) {
                                            // For one device name the capture is wrapped in flash
                                            // toggles: off now, on after one second if the face is
                                            // still in place, off again after half a second just
                                            // before takePicture, and on again in the picture
                                            // callback.
                                            if (getDeviceName().equalsIgnoreCase("Motorola moto x4")) {
                                                getBaseView().mOpenCvCameraView.openFlash(false);
                                                (new Handler()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (sound != null && sound == 3) {
                                                            getBaseView().mOpenCvCameraView.openFlash(true);
                                                            (new Handler()).postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    getBaseView().mOpenCvCameraView.openFlash(false);
                                                                    getBaseView().mOpenCvCameraView.mCamera.takePicture(null, null,
                                                                            new Camera.PictureCallback() {
                                                                                @Override
                                                                                public void onPictureTaken(byte[] data, Camera camera) {
                                                                                    getBaseView().mOpenCvCameraView.openFlash(true);
                                                                                    shootSound();
                                                                                    finalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                                                                                    Matrix matrix = new Matrix();
                                                                                    matrix.postRotate((isFrontCam == true) ? 270 : 90);
                                                                                    finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix, true);
                                                                                    getBaseView().mOpenCvCameraView.disableView();
                                                                                    getBaseView().finalImageView.setImageBitmap(finalBitmap);
                                                                                    getBaseView().finalViewLay.setVisibility(View.VISIBLE);
                                                                                    getBaseView().botLay.setVisibility(View.VISIBLE);
                                                                                    getBaseView().bot_lay2.setVisibility(View.GONE);
                                                                                    getBaseView().guid_view.setVisibility(View.GONE);
                                                                                    getBaseView().tu_first_txt.setVisibility(View.GONE);
                                                                                    detectLandmarkFace = new DetectLandmarkFace();
                                                                                    detectLandmarkFace.execute();
                                                                                }
                                                                            });
                                                                }
                                                            }, 500);
                                                        } else {
                                                            // The face moved during the wait, so the flash is
                                                            // turned back on and the loop resumes.
                                                            getBaseView().mOpenCvCameraView.openFlash(true);
                                                            isRun = true;
                                                            playDeleyeSound();
                                                        }
                                                    }
                                                }, 1000);
                                            } else {
                                                (new Handler()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (getBaseView() != null && getBaseView().mOpenCvCameraView != null && getBaseView().mOpenCvCameraView.mCamera != null) {
                                                            getBaseView().mOpenCvCameraView.mCamera.takePicture(null, null,
                                                                    new Camera.PictureCallback() {

                                                                        @Override
                                                                        public void onPictureTaken(byte[] data, Camera camera) {
                                                                            L.d("QMProfiler", "Face detected");
                                                                            shootSound();
                                                                            finalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                                                                            Matrix matrix = new Matrix();
                                                                            matrix.postRotate((isFrontCam == true) ? 270 : 90);
                                                                            finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix, true);
                                                                            getBaseView().mOpenCvCameraView.disableView();
                                                                            getBaseView().finalImageView.setImageBitmap(finalBitmap);
                                                                            getBaseView().finalViewLay.setVisibility(View.VISIBLE);
                                                                            getBaseView().botLay.setVisibility(View.VISIBLE);
                                                                            getBaseView().bot_lay2.setVisibility(View.GONE);
                                                                            getBaseView().guid_view.setVisibility(View.GONE);
                                                                            getBaseView().tu_first_txt.setVisibility(View.GONE);
                                                                            L.d("QMProfiler", "Face Dlib landmarks detection.");
                                                                            detectLandmarkFace = new DetectLandmarkFace();
                                                                            detectLandmarkFace.execute();
                                                                        }
                                                                    });
                                                        } else {
                                                            L.d(TAG, "getBaseView is null or mOpenCvCameraView is null or mCamera is null ");
                                                        }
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
                        } else if (sound != null && sound == 0 && mSoundPool != null && !isPaused)
                            mSoundPool.play(mSoundMap.get(sound), volume, volume, 1, 0, 1f);
                    }
                    // Reschedules the next tick; this check runs for the front camera as well, so
                    // the loop keeps ticking silently there.
                    if (isRun)
                        playDeleyeSound();
                }
            }, 1000);
        } catch (IllegalArgumentException ex) {
            L.d(TAG, "IllegalArgumentException: " + ex.getMessage());
            backToMeasureFragment();
        } catch (RuntimeException ex) {
            L.d(TAG, "RuntimeException: " + ex.getMessage());
            backToMeasureFragment();
        } catch (Exception ex) {
            L.d(TAG, "Exception: " + ex.getMessage());
            backToMeasureFragment();
        }
    }

    /**
     * Integer division by s, e.g. 3000 by 4000 with s = 4 gives 750 by 1000.
     */
    private Bitmap getResizedBitmap(Bitmap image, int s) {
        return Bitmap.createScaledBitmap(image, image.getWidth() / s, image.getHeight() / s, true);
    }

    /**
     * Downloads the ten result images one after another and, only when all ten are saved, stores
     * their local paths in the model, inserts it into the local database and continues with
     * saveQmToServer.
     */
    private class DownloadTask extends AsyncTask<URL, Integer, List<Bitmap>> {
        protected void onPreExecute() {
        }

        protected List<Bitmap> doInBackground(URL... urls) {
            List<Bitmap> result = new ArrayList<>();

            int count = urls.length;
            HttpURLConnection connection = null;
            for (int i = 0; i < count; i++) {
                try {
                    // An IOException skips the image, so the list comes back shorter; decodeStream
                    // can also add null for data that is not an image.
                    connection = (HttpURLConnection) urls[i].openConnection();
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    BufferedInputStream bufferedInput = new BufferedInputStream(input);
                    result.add(BitmapFactory.decodeStream(connection.getInputStream()));
                    // Cancellation is checked after each image, so images already fetched are
                    // still returned.
                    if (isCancelled()) break;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    connection.disconnect();
                }
            }
            return result;
        }

        protected void onProgressUpdate(Integer... progress) {

        }

        /**
         * Unless all ten images downloaded and decoded, only a toast is shown.
         */
        protected void onPostExecute(List<Bitmap> result) {
            try {
                List<String> pathList = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    Bitmap bitmap = result.get(i);
                    // Saving stops at the first null bitmap, e.g. if the fourth image fails to
                    // decode only three paths are saved and the size check fails.
                    if (bitmap == null) break;
                    pathList.add(saveImageToInternalStorage(bitmap, i));
                }
                L.d("QMProfiler", "Download java server result images. completed.");
                // The order of the paths follows the order of the URLs in onCallback, so index 0
                // is the first of the ten and index 9 the acne output.
                if (pathList.size() == 10) {
                    quickMeasureRetroModel.setW1ProcessedPath(pathList.get(0));
                    quickMeasureRetroModel.setW2ProcessedPath(pathList.get(1));
                    quickMeasureRetroModel.setW3ProcessedPath(pathList.get(2));
                    quickMeasureRetroModel.setP1ProcessedPath(pathList.get(3));
                    quickMeasureRetroModel.setP4ProcessedPath(pathList.get(4));
                    quickMeasureRetroModel.setSpColor1ProcessedPath(pathList.get(5));
                    quickMeasureRetroModel.setSpColor4ProcessedPath(pathList.get(6));
                    quickMeasureRetroModel.setOutputU4ProcessedPath(pathList.get(7));
                    quickMeasureRetroModel.setOutputRedProcessedPath(pathList.get(8));
                    quickMeasureRetroModel.setOutputAcneProcessedPath(pathList.get(9));
                    // The database insert and the save request run off the UI thread.
                    new Thread(() -> {
                        if (getBaseView().getActivity() != null) {
                            // The clone takes the "F" date suffix for friends, so
                            // quickMeasureRetroModel keeps the plain date that cropAndSaveData
                            // turns into the folder name.
                            QuickMeasureRetroModel storedModel = quickMeasureRetroModel.clone();
                            if("friends".equalsIgnoreCase(quickMeasureRetroModel.getFrom()))
                                storedModel.setDate(quickMeasureRetroModel.getDate() + "F");

                            AppDataBase.getInstance(getBaseView().getActivity()).getDatabaseInterface().insertQuickMeasure(storedModel);
                            areaRectArray = null;
                            saveQmToServer();
                        }
                    }).start();
                } else {
                    Toast.makeText(getBaseView().getContext(), R.string.str_server_pls_try_again, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                L.e(TAG, ex.getMessage());
                ex.printStackTrace();
            }
        }

        protected void onCancelled() {

        }
    }

    /**
     * Turns a server path into a URL: backslashes become slashes and spaces become %20 before
     * Util.getCorrectURL; a malformed result gives null.
     */
    private URL stringToURL(String strURL) {
        try {
            strURL = strURL.replace("\\", "/");
            strURL = strURL.replace(" ", "%20");
            strURL = Util.getCorrectURL(strURL);
            return new URL(strURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the image as mask_<num>.png into today's folder, with the folder chosen from from as
     * in getCroppedArea; PNG is lossless, so the quality 100 has no effect. The path is returned
     * even when writing failed.
     */
    private String saveImageToInternalStorage(Bitmap finalBitmap, int num) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        String dateString = dateFormat.format(date);
        String folderPath = "";
        if (from != null && from.equalsIgnoreCase("friends"))
            folderPath = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/FriendMeasure/" + dateString;
        else
            folderPath = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/QuickMeasure/" + dateString;

        File maskFile = new File(folderPath + "/mask_" + num + ".png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(maskFile);
            // Use the compress method on the BitMap object to write image to the OutputStream
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return maskFile.getAbsolutePath();
    }

    /**
     * Handles replies by flag: the save reply stores the id and finishes with cropAndSaveData; the
     * survey reply sets isSurveyFilled and stores the skin types; an invalid token resends the
     * upload; any other flag is treated as the upload reply. Nothing is done once the view or its
     * activity is gone.
     */
    @Override
    public void onCallback(String flag, Object response) {
        if (getBaseView() != null && getBaseView().getActivity() != null) {
            if (flag.equalsIgnoreCase(saveQuickMeasure)) {
                if (response instanceof UploadImageRes)
                    quickMId = ((UploadImageRes) response).getId();
                L.d("QMProfiler", "got response from php server after save.");
                cropAndSaveData();
            } else if (flag.equalsIgnoreCase(checkSurveyStatusApi)) {
                ((MeasureActivity) getBaseView().getActivity()).showHideProgress(false);
                CheckUserSurvey checkUserSurvey = (CheckUserSurvey) response;
                if (checkUserSurvey != null && checkUserSurvey.getSuccess() != null && checkUserSurvey.getSuccess().equalsIgnoreCase("true")) {
                    isSurveyFilled = true;
                    SecurePreferencesManager.getInstance().putString("newSkinType", checkUserSurvey.getResponse().getSkinType());
                    SecurePreferencesManager.getInstance().putString("newSkinSesitivityType", checkUserSurvey.getResponse().getSkinSesitivityType());
                } else {
                    L.d(TAG + flag, "Response is null or List is null ");
                    isSurveyFilled = false;
                }
            } else if(flag.equalsIgnoreCase("javaAuthToken")){
                Toast.makeText(getBaseView().getContext(), "Invalid access token. Retrying...", Toast.LENGTH_SHORT).show();
                // retryQMCount goes 0, 1, 2, so the upload is resent twice; the third
                // invalid-token reply shows the expired message and leaves the screen.
                if(requestBodyQM!=null && retryQMCount<2){
                    retryQMCount = retryQMCount+1;
                    quickMeasureModel.hitApiToUploadImagesToServer(requestBodyQM, this);
                }
                else{
                    Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.token_expire), Toast.LENGTH_SHORT).show();
                    getBaseView().onBackPressed();
                }
            }
            else {
                L.d("QMProfiler", "Face image uploaded to java server. and got response");
                L.d("QMProfiler", "Download java server result images. to local");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = new Date();
                String dateString = dateFormat.format(date);
                // Any other flag carrying a QuickMeasureRetroModel is the upload reply.
                if (response != null && response instanceof QuickMeasureRetroModel) {
                    quickMeasureRetroModel = (QuickMeasureRetroModel) response;
                    if (areaRectArray != null && areaRectArray.length > 0) {
                        // Slots 4 to 23 of the GetAreas result hold the five rectangles as x, y,
                        // width, height in crop order: forehead, right under-eye, left under-eye,
                        // cheeks and nose, whole face.
                        quickMeasureRetroModel.setRect1(new AreaRect(areaRectArray[4], areaRectArray[5], areaRectArray[6], areaRectArray[7]));
                        quickMeasureRetroModel.setRect2(new AreaRect(areaRectArray[8], areaRectArray[9], areaRectArray[10], areaRectArray[11]));
                        quickMeasureRetroModel.setRect3(new AreaRect(areaRectArray[12], areaRectArray[13], areaRectArray[14], areaRectArray[15]));
                        quickMeasureRetroModel.setRect4(new AreaRect(areaRectArray[16], areaRectArray[17], areaRectArray[18], areaRectArray[19]));
                        quickMeasureRetroModel.setRect5(new AreaRect(areaRectArray[20], areaRectArray[21], areaRectArray[22], areaRectArray[23]));
                        // Today's yyyy-MM-dd date becomes the model date and later the folder name
                        // in cropAndSaveData.
                        quickMeasureRetroModel.setDate(dateString);
                        from = getBaseView().getActivity().getIntent().getStringExtra("from");
                        quickMeasureRetroModel.setFrom(from);
                        // Cloned before the download paths replace the server paths, so the copy
                        // sent by saveQmToServer keeps the server paths.
                        quickMeasureRetroModelSave = quickMeasureRetroModel.clone();
                        URL w1Url = stringToURL(quickMeasureRetroModel.getW1ProcessedPath());
                        URL w2Url = stringToURL(quickMeasureRetroModel.getW2ProcessedPath());
                        URL w3Url = stringToURL(quickMeasureRetroModel.getW3ProcessedPath());
                        URL p1Url = stringToURL(quickMeasureRetroModel.getP1ProcessedPath());
                        URL p4Url = stringToURL(quickMeasureRetroModel.getP4ProcessedPath());
                        URL spColor1Url = stringToURL(quickMeasureRetroModel.getSpColor1ProcessedPath());
                        URL spColor4Url = stringToURL(quickMeasureRetroModel.getSpColor4ProcessedPath());
                        URL uniformityUrl = stringToURL(quickMeasureRetroModel.getOutputU4ProcessedPath());
                        URL rednessUrl = stringToURL(quickMeasureRetroModel.getOutputRedProcessedPath());
                        URL acneUrl = stringToURL(quickMeasureRetroModel.getOutputAcneProcessedPath());
                        new DownloadTask().execute(w1Url, w2Url, w3Url, p1Url, p4Url, spColor1Url, spColor4Url, uniformityUrl, rednessUrl, acneUrl);
                    }
                    else{
                        Toast.makeText(getBaseView().getActivity(), getBaseView().getResources().getString(R.string.str_picture_take_again),Toast.LENGTH_LONG).show();
                    }
                } else {
                    L.e(this.getClass().getSimpleName(), "Response :--" + response);
                }
            }
        }
    }

    /**
     * A failed request stops the scan animation and hides the analysing view; the progress timer
     * is left running.
     */
    @Override
    public void onError(String errorMsg) {
        Toast.makeText(getBaseView().getContext(), "Server Timeout", Toast.LENGTH_SHORT).show();
        translateY.pause();
        getBaseView().analyseView.setVisibility(View.GONE);
    }

    /**
     * Posts one tick one second ahead; each tick that continues calls this method again, which
     * replaces runnable, so the field always holds the single pending tick and
     * removeCallbacks(runnable) ends the chain. Ticks 1 to 3 show 20%, 4 to 6 40%, 7 to 9 60%, 10
     * to 12 80% and 13 to 18 90%; after that the text stays at 90%.
     */
    public void startProgressTimer() {
        runnable = new Runnable() {
            @Override
            public void run() {
                progressCount = progressCount + 1;
                boolean showDialog = false;
                // The timeout tick is 40 times hitCount: with hitCount 1 the upload call is
                // cancelled and the internet dialog shown after about 40 s; after the user
                // continues, hitCount is 2 and progressCount keeps counting from 40, so the next
                // timeout comes at tick 80.
                if (!isFinalResult && progressCount == (40 * hitCount)) {
                    OAuthManager.getInstance().cancelCurrentCall();
                    L.e(String.valueOf(this.getClass()) + "ShowDialog", "Count:" + String.valueOf(hitCount));
                    if (getBaseView() != null && getBaseView().getActivity() != null) {
                        Utilities.showDialog(getBaseView().getActivity(), "Internet Error!", getBaseView().getString(R.string.str_internet_measure));
                        getBaseView().analyseView.setVisibility(View.GONE);
                        translateY.pause();
                    }
                    showDialog = true;
                }
                // The ad view appears from the third tick on.
                if (getBaseView() != null && progressCount > 2 && getBaseView().qm_ad_view.getVisibility() == View.GONE) {
                    getBaseView().qm_ad_view.setVisibility(View.VISIBLE);
                }
                if (getBaseView() != null && getBaseView().analyseTxt != null) {
                    if (progressCount <= 3) {
                        getBaseView().analyseTxtTwo.setText("20%");
                        startProgressTimer();
                    } else if (progressCount <= 6) {
                        getBaseView().analyseTxtTwo.setText("40%");
                        startProgressTimer();
                    } else if (progressCount <= 9) {
                        getBaseView().analyseTxtTwo.setText("60%");
                        startProgressTimer();
                    } else if (progressCount <= 12) {
                        getBaseView().analyseTxtTwo.setText("80%");
                        startProgressTimer();
                    } else if (progressCount <= 15) {
                        getBaseView().analyseTxtTwo.setText("90%");
                        startProgressTimer();
                    } else if (progressCount <= 18) {
                        getBaseView().analyseTxtTwo.setText("90%");
                        startProgressTimer();
                    } else {
                        isFinalProgress = true;
                        // At the timeout tick no new tick is posted, so the chain stops until
                        // onEvent restarts it.
                        if (!showDialog)
                            startProgressTimer();
                    }
                }
            }
        };
        h.postDelayed(runnable, 1000);
    }

    /**
     * A success stops the timer on the UI thread, since the save reply may arrive on another
     * thread, and opens the survey form for the health check-up or the result screen otherwise; a
     * failure restarts the timer.
     */
    private void showFinalResult(boolean isSuccess) {
        if (isSuccess) {
            if (getBaseView() != null && getBaseView().getActivity() != null) {
                getBaseView().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        h.removeCallbacks(runnable);
                        if (from != null && from.equalsIgnoreCase("healthchekup")) {
                            moveToSurveyForm();
                        } else {
                            showFinalResultScreen();
                        }
                    }
                });
            }
        } else {
            startProgressTimer();
        }
    }

    /**
     * Opens the survey form with the origin as clickFrom.
     */
    private void moveToSurveyForm() {
        Intent intent = new Intent((MeasureActivity) getBaseView().getActivity(), SurveyFormActivity.class);
        intent.putExtra("isSkinProfile", "false");
        intent.putExtra("clickFrom", from);
        getBaseView().startActivity(intent);
    }

    /**
     * Restores the back button, stops the animation and the timer, then opens the result for
     * friends or when the survey is filled, and otherwise opens TransparentDialogActivity, whose
     * answer comes back through onEvent(Boolean).
     */
    private void showFinalResultScreen() {
        if (getBaseView() != null) {
            getBaseView().backBtn.setVisibility(View.VISIBLE);
            if (!Utilities.isTabDevice(getBaseView().getContext()))
                getBaseView().tu_vie_p.setVisibility(View.VISIBLE);
            translateY.pause();
            getBaseView().analyseView.setVisibility(View.GONE);
            h.removeCallbacks(runnable);
            if (from != null && from.equalsIgnoreCase("friends")) {
                openFinalScreen();
            } else if (isSurveyFilled) {
                openFinalScreen();
            } else {
                Intent intent = new Intent(getBaseView().getActivity(), TransparentDialogActivity.class);
                getBaseView().startActivity(intent);
            }
        }
    }

    /**
     * Builds the result for the next screen from a copy of the model and posts it with EventBus
     * before finishing the activity.
     */
    private void openFinalScreen() {
        String skinType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("newSkinType", "");
        String skinSensitivityType = SecurePreferencesManager.getInstance().getSecurePreferences().getString("newSkinSesitivityType", "");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("skinType", skinType);
        jsonObject.addProperty("skinSensitivityType", skinSensitivityType);
        QuickMeasureRetroModel tempModel = quickMeasureRetroModel.clone();/*Work on a copy so the skin age of the kept model is not changed.*/
        String skinAst;
        try {
            // The server value is rounded to one decimal and added to the age, then cut to an int:
            // -2.36 becomes -2.4, with age 30 that gives 27.6, stored as 27. A non-numeric age
            // leaves the copy's value unchanged.
            skinAst = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US)).format(tempModel.getSkinAge());
            double skinAge = Double.parseDouble(skinAst);
            skinAge = skinAge +Integer.parseInt(age);
            int iAge = (int) skinAge;
            tempModel.setSkinAge(iAge);
        } catch (Exception ex) {}

        // The area image path setters carry the result folder, the gender, the origin and the skin
        // types as JSON to the receiver.
        tempModel.setArea1ImagePath(activeFolderPath);
        tempModel.setId(quickMId);
        tempModel.setArea2ImagePath(gender);
        tempModel.setArea3ImagePath(from);
        tempModel.setArea4ImagePath(jsonObject.toString());
        EventBus.getDefault().post(tempModel);
        getBaseView().getActivity().finish();
    }

    /**
     * true opens the result; false opens TransparentDialogActivity.
     */
    @Subscribe
    public void onEvent(Boolean show) {
        if (show) {
            openFinalScreen();
        } else {
            Intent intent = new Intent(getBaseView().getActivity(), TransparentDialogActivity.class);
            getBaseView().startActivity(intent);
        }
    }

    /**
     * With a network the progress view stays up until the survey reply hides it; without one only
     * a toast is shown and isSurveyFilled stays true.
     */
    private void checkSurveyStatusApi() {
        if (NetworkManager.getInstance().checkNetworkState((MeasureActivity) getBaseView().getActivity())) {
            ((MeasureActivity) getBaseView().getActivity()).showHideProgress(true);
            quickMeasureModel.checkUserSurvey(SurveyQuestionActivity.baseActivity, checkSurveyStatusApi, this, scid);
        } else {
            L.d(TAG, "Internet connection required.");
            Toast.makeText((MeasureActivity) getBaseView().getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Keeps the slider in step with the music stream level, e.g. after the hardware volume keys
     * change it.
     */
    public void onVolumeChanged() {
        try {
            if (getBaseView() != null && getBaseView().volumeSlider != null && audioManager != null) {
                getBaseView().volumeSlider.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Friend measurements are not saved to the server: the id is set to 0 and the flow goes
     * straight to cropAndSaveData. Otherwise the skin age is adjusted on
     * quickMeasureRetroModelSave itself, in the same way as in openFinalScreen, and sent with
     * scid; the save reply then runs cropAndSaveData.
     */
    private void saveQmToServer() {
        L.d("QMProfiler", "send qm java server result data to php server.");
        if (isFriend) {
            quickMId = 0;
            cropAndSaveData();
        } else {
            QuickMeasureRetroModel tempModel = quickMeasureRetroModelSave;
            String skinAst;
            try {
                skinAst = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US)).format(tempModel.getSkinAge());
                double skinAge = Double.parseDouble(skinAst);
                skinAge = skinAge + Integer.parseInt(age);
                int iAge = (int) skinAge;
                tempModel.setSkinAge(iAge);
            } catch (Exception ex) {}
            quickMeasureModel.saveQuickMeasure(this, saveQuickMeasure, tempModel, scid);
        }
    }

    /**
     * The "do it later" text closes the screen; the "continue" text raises hitCount, which moves
     * the next timeout 40 ticks further, and restarts the progress timer.
     */
    @Subscribe
    public void onEvent(String type) {
        if (type != null && type.equalsIgnoreCase(getBaseView().getString(R.string.string_do_it_later))) {
            getBaseView().getActivity().finish();
        } else if (type != null && type.equalsIgnoreCase(getBaseView().getString(R.string.str_work_continue))) {
            hitCount = hitCount + 1;
            ((MeasureActivity) getBaseView().getActivity()).showHideProgress(true);
            startProgressTimer();
        }
    }

    /**
     * Synchronized so the loader thread and the setupUI thread cannot both build a detector; it
     * does nothing while the model file is missing.
     */
    private synchronized void createFaceDet() {
        if (mFaceDet == null && new File(getFaceShapeModelPath()).exists())
            mFaceDet = new FaceDet(getFaceShapeModelPath());
    }

    private String getFaceShapeModelPath() {
        return FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + File.separator + "shape_predictor_68_face_landmarks.dat";
    }

    /**
     * Marks the result as final, which ends the timeout check, rebuilds the folder from the model
     * date, opens the result and hands the model and folder to BeautyApplication for background
     * cropping.
     */
    private void cropAndSaveData() {
        isFinalResult = true;
        String folderPath = "";
        if (quickMeasureRetroModel != null && quickMeasureRetroModel.getDate() != null) {
            if (from != null && from.equalsIgnoreCase("friends"))
                folderPath = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/FriendMeasure/" + quickMeasureRetroModel.getDate();
            else
                folderPath = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/QuickMeasure/" + quickMeasureRetroModel.getDate();
        } else {
            L.e(TAG, "QuickMeasureRetroModel:-->" + quickMeasureRetroModel + " getDate-->" + quickMeasureRetroModel.getDate());
        }
        activeFolderPath = folderPath;
        L.d("QMProfiler", "final result. show final result page");
        showFinalResult(true);
        BeautyApplication.getInstance().cropAndSaveDataInBackground(quickMeasureRetroModel, folderPath);
    }

    /**
     * Switches between the two cameras by camera index, restarts the preview and swaps the
     * controls: the front camera gets the shutter and mask, the back camera the guide and tutorial
     * text.
     */
    private void changeCamera() {
        isFrontCam = !isFrontCam;
        getBaseView().mOpenCvCameraView.setCameraIndex(isFrontCam ? 98 : 99);
        if (getBaseView().mOpenCvCameraView != null) {
            getBaseView().mOpenCvCameraView.disableView();
            getBaseView().mOpenCvCameraView.enableView();
            getBaseView().mOpenCvCameraView.mCamera.startPreview();
            getBaseView().mOpenCvCameraView.enableView();
        }
        if (isFrontCam) {
            getBaseView().cam_shutter.setVisibility(View.VISIBLE);
            getBaseView().front_mask_view.setVisibility(View.VISIBLE);
            getBaseView().guid_view.setVisibility(View.GONE);
            getBaseView().tu_first_txt.setVisibility(View.GONE);
        } else {
            getBaseView().guid_view.setVisibility(View.VISIBLE);
            getBaseView().cam_shutter.setVisibility(View.GONE);
            getBaseView().front_mask_view.setVisibility(View.GONE);
            getBaseView().tu_first_txt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is built once and kept; later calls only show it again when it is not showing.
     */
    public void showWarningDialog() {
        if (alertDialog == null) {
            try {
                alertDialog = createIncomingCallDialog(getBaseView().getContext());
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (alertDialog != null && !alertDialog.isShowing()) {
                    alertDialog.show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                L.e(this.getClass(), ex.getMessage());
            }
        } else if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Continue switches to the front camera and closes the dialog; back only closes it.
     */
    public AlertDialog createIncomingCallDialog(Context context) {
        ViewGroup decorView = getBaseView().getView().findViewById(android.R.id.content);
        View alertLayout = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.my_warning_dialog, decorView, false);
        TextView content = alertLayout.findViewById(R.id.textContent);
        TextView title = alertLayout.findViewById(R.id.textTitle);
        Button ok = alertLayout.findViewById(R.id.btnOk);
        Button cancel = alertLayout.findViewById(R.id.callReject);
        ok.setText(getBaseView().getString(R.string.str_continue));
        cancel.setText(getBaseView().getString(R.string.str_back));
        title.setText(getBaseView().getString(R.string.warning));
        content.setText(getBaseView().getString(R.string.suggest_using));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCamera();
                alertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getBaseView().getContext());
        alert.setView(alertLayout);
        return alert.create();
    }

    /**
     * Returns the model alone when it already starts with the manufacturer, e.g. manufacturer
     * "abc" and model "abc phone" give "Abc Phone", or manufacturer plus model otherwise, e.g.
     * "abc" and "X1" give "Abc X1".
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
     * Uppercases each letter that starts the string or follows whitespace. Non-letters do not use
     * up the capital: "4g" gives "4G", and "abc phone" gives "Abc Phone". Null and empty input
     * come back as they are.
     */
    private String capitalizePhrase(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        StringBuilder phrase = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : s.toCharArray()) {
            if (capitalizeNext && Character.isLetter(c) || Character.isWhitespace(c)) {
                c = Character.toUpperCase(c);
                capitalizeNext = Character.isWhitespace(c);
            }
            phrase.append(c);
        }
        return phrase.toString();
    }

    /**
     * Leaves this screen by popping the fragment back stack and starting MeasureActivity again.
     */
    private void backToMeasureFragment() {
        if (getBaseView() != null && getBaseView() instanceof OpenCameraFragment) {
            OpenCameraFragment openCameraFragment = getBaseView();
            openCameraFragment.getActivity().getSupportFragmentManager().popBackStack();
            Intent intent = new Intent(getBaseView().getActivity(), MeasureActivity.class);
            getBaseView().startActivity(intent);
        } else {
            L.e(TAG, "getBaseView:--" + getBaseView());
        }
    }

    /**
     * Runs dlib on a quarter-size copy of the photo off the UI thread; returns null when the
     * detector or the photo is not ready yet.
     */
    private class DetectLandmarkFace extends AsyncTask<Void, Void, List<VisionDetRet>> {
        @Override
        protected List<VisionDetRet> doInBackground(Void... voids) {
            if (mFaceDet != null && finalBitmap != null) {
                // Detection runs on the smaller copy, and getCroppedArea multiplies the points by
                // 4 to match the photo.
                Bitmap bitmap = getResizedBitmap(finalBitmap, 4);
                List<VisionDetRet> faceList = mFaceDet.detect(bitmap);
                bitmap.recycle();
                return faceList;
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<VisionDetRet> vision_results) {
            super.onPostExecute(vision_results);
            if (getBaseView() != null && getBaseView() instanceof OpenCameraFragment) {
                // No face found: stops the animation and the timer, disables analyse until retake,
                // and shows a toast.
                if (vision_results == null || vision_results.isEmpty()) {
                    translateY.pause();
                    getBaseView().analyseView.setVisibility(View.GONE);
                    h.removeCallbacks(runnable);
                    getBaseView().analyse.setEnabled(false);
                    Toast.makeText(getBaseView().getContext(), R.string.str_face_not_detect, Toast.LENGTH_LONG).show();
                } else {
                    // Only the first detected face is used.
                    faceLandmarks = vision_results.get(0).getFaceLandmarks();
                    L.d("QMProfiler", "Face Dlib landmarks result received.");
                    if (isNextClicked)
                        getCroppedArea(finalBitmap, faceLandmarks);
                }
                dismissDialog();
            } else {
                L.e(TAG, "getBaseView() is null :--" + getBaseView());
            }
        }
    }

    /**
     * Takes height before width. The result is an int[] or an error String; see getCroppedArea.
     * Crops the analysed face areas out of the photo (ARGB pixels, row by row) with the 68 dlib
     * landmarks in photo pixels (0-16 jaw, 17-26 brows, 27-35 nose, 36-41 and 42-47 the right and
     * left eye as the person sees them, 48-67 mouth). It writes path/original.jpg (the photo) and
     * path/fName1..5.jpg: 1 the forehead, 2 under the right eye, 3 under the left eye, 4 the cheeks
     * and nose, 5 the whole face. The int[92] holds [0] the whole-face crop's top-left corner as
     * y * width + x, [1] the photo height, [2] its width, [3] the landmark count, [4..23] the five
     * rectangles as x, y, width, height, and [24..91] each landmark as y * width + x. Both app
     * variants (isIndian) crop the same areas. Fewer than 68 landmarks, or an area that is not
     * inside the photo, gives an error message instead.
     */
    public static Object GetAreas(int[] pixels, int[] landmarks_x, int[] landmarks_y, int height, int width, String path, String fName, boolean isIndian) {
        if (landmarks_x.length < 68 || landmarks_y.length < 68) {
            return "Face not detected properly. Please take the picture again.";
        }
        // browTop is the smallest y of the brow points 17 to 26, i.e. the highest brow point;
        // faceLeft and faceRight span the jaw points 0 to 16.
        int browTop = Integer.MAX_VALUE, faceLeft = Integer.MAX_VALUE, faceRight = 0;
        for (int i = 17; i <= 26; i++) browTop = Math.min(browTop, landmarks_y[i]);
        for (int i = 0; i <= 16; i++) {
            faceLeft = Math.min(faceLeft, landmarks_x[i]);
            faceRight = Math.max(faceRight, landmarks_x[i]);
        }
        // The forehead is taken as high as the brow-to-nose-tip third of the face.
        int third = landmarks_y[33] - browTop;
        // Each eye area starts a tenth of the eye width below the lower lid and is half the eye
        // width tall, e.g. eye width 200 gives a 200 by 100 area 20 pixels under the lid. The
        // cheek area starts at the lower of the two eye-area bottoms.
        int rightEyeW = landmarks_x[39] - landmarks_x[36], leftEyeW = landmarks_x[45] - landmarks_x[42];
        int rightEyeY = Math.max(landmarks_y[40], landmarks_y[41]) + rightEyeW / 10;
        int leftEyeY = Math.max(landmarks_y[46], landmarks_y[47]) + leftEyeW / 10;
        int cheekTop = Math.max(rightEyeY + rightEyeW / 2, leftEyeY + leftEyeW / 2);
        // With browTop 800 and nose tip y 1100, third is 300: the forehead spans y 560 to 800
        // between brow points 18 and 25, and the whole face spans y 500 down to the chin point 8
        // across the jaw. The cheek area runs from jaw point 1 to 15 and ends at the lower mouth
        // corner, 48 or 54.
        int[][] rects = {
                {landmarks_x[18], browTop - third * 4 / 5, landmarks_x[25] - landmarks_x[18], third * 4 / 5},
                {landmarks_x[36], rightEyeY, rightEyeW, rightEyeW / 2},
                {landmarks_x[42], leftEyeY, leftEyeW, leftEyeW / 2},
                {landmarks_x[1], cheekTop, landmarks_x[15] - landmarks_x[1], Math.max(landmarks_y[48], landmarks_y[54]) - cheekTop},
                {faceLeft, browTop - third, faceRight - faceLeft, landmarks_y[8] - (browTop - third)}};
        for (int[] r : rects) {
            // Any area that starts outside the photo, is empty or runs past its edge gives the
            // error, e.g. browTop 200 with third 300 puts the whole-face top at -100.
            if (r[0] < 0 || r[1] < 0 || r[2] <= 0 || r[3] <= 0 || r[0] + r[2] > width || r[1] + r[3] > height) {
                return "The whole face must be inside the picture. Please take the picture again.";
            }
        }
        // The pixels are in ARGB order, row by row, as getPixels produced them in getCroppedArea.
        Bitmap photo = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try {
            writeJpeg(photo, path + "/original.jpg");
            for (int i = 0; i < rects.length; i++) {
                int[] r = rects[i];
                Bitmap crop = Bitmap.createBitmap(photo, r[0], r[1], r[2], r[3]);
                writeJpeg(crop, path + "/" + fName + (i + 1) + ".jpg");
                crop.recycle();
            }
        } catch (IOException e) {
            // A write failure returns a message, and the finally block still recycles the full
            // photo.
            return "The face areas could not be saved: " + e.getMessage();
        } finally {
            photo.recycle();
        }
        int[] result = new int[92];
        // Index form y * width + x, e.g. the corner (300, 500) in a 3000-wide photo gives 1500300.
        result[0] = rects[4][1] * width + rects[4][0];
        result[1] = height;
        result[2] = width;
        result[3] = 68;
        for (int i = 0; i < rects.length; i++) {
            System.arraycopy(rects[i], 0, result, 4 + i * 4, 4);
        }
        for (int i = 0; i < 68; i++) {
            result[24 + i] = landmarks_y[i] * width + landmarks_x[i];
        }
        return result;
    }

    /**
     * try-with-resources closes the stream even when writing throws; quality 100 is the highest
     * JPEG quality.
     */
    private static void writeJpeg(Bitmap bitmap, String file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /**
     * Chooses the cue from the face width against bounds scaled to the rotated frame width. For
     * fMP up to 8, phones use 0.572 to 0.735 of it: 720 gives 411.84 to 529.2, so widths 380, 450
     * and 560 mean forward, perfect and backward. Tablets use 0.68 to 0.874, 489.6 to 629.28.
     * Above 8 the bounds are 1400 and 1800 over the picture-size height, times the frame width:
     * 3000 and 720 give 336 to 432.
     */
    private void checkDistance(int faceWidth, int frameWidth) {
        int screenWidth = frameWidth;
        if (fMP <= 8) {
            if (Utilities.isTabDevice(getBaseView().getContext())) {
                face_min = (float) (0.68 * frameWidth);
                face_max = (float) (0.8740000000000001 * frameWidth);
                Log.d("facemin", face_min + "");
                Log.d("facemax", face_max + "");
            } else {
                face_min = (float) (0.5720000000000001 * frameWidth);
                face_max = (float) (0.735 * frameWidth);
            }
        } else {
            face_min = 1400f / aPictureWidth * screenWidth;
            face_max = 1800f / aPictureWidth * screenWidth;
        }
        finalvalue = faceWidth;
        Log.d("faceVal", finalvalue + "");
        if (finalvalue < face_min) {
            playMusicUpdated("moveforward");
        } else if (finalvalue > face_max) {
            playMusicUpdated("movebackward");
        } else {
            playMusicUpdated("perfect");
        }
    }

    /**
     * Restarts the shutter click if the player was created.
     */
    private void shootSound() {
        if (shootMP != null)
            shootMP.start();

    }
}
