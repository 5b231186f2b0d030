/*
 * Saves bitmaps as JPEG files in a private app directory and runs the precise-measure upload.
 * hitApiForPreciseMeasure saves the captured bitmap and uploads that file as a multipart part with
 * the id, hardware name, image id and category. On success it downloads the processed image,
 * resizes it, saves it locally and passes the result to the presenter as onCallback("hitApi",
 * ...). createDirectoryInsideInternalStorage must run first, because every save places its file in
 * myDir. mediaFile and pathOfImage describe the most recently created file, so callers copy what
 * they need before the next save.
 */
package com.norsato.features.measure.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.norsato.R;
import com.norsato.features.measure.model.PreciseApiResult;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;
import com.norsato.utils.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Camera2FragmentModel extends BaseModel<Camera2FragmentModel> {

    /**
     * Latest output file; it and pathOfImage are replaced together by each getOutPutMediaFile
     * call.
     */
    private File mediaFile;
    private File myDir;
    private String pathOfImage;
    private String TAG = "Camera2FragmentModel";
    private String actionName;

    public Camera2FragmentModel() {
    }

    /**
     * Holds the subscription of the current upload.
     */
    @AutoDispose
    Property<Disposable> mDisposable;

    /**
     * Context.getDir already creates the directory when needed, so mkdirs is a fallback; the
     * result reports whether the directory exists afterwards.
     */
    public boolean createDirectoryInsideInternalStorage(Context pContext) {
        myDir = pContext.getDir(pContext.getResources().getString(R.string.poreskintexturephotosdirectory), Context.MODE_PRIVATE);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        if (myDir.exists()) {
            return true;
        } else
            return false;
    }



    /**
     * Performs the same save as the one-argument overload, then reports success under the key
     * "saveImgeToInternalStorage". On any failure it only logs, and the callback is not called.
     */
    public void storeBitmapToInternalStorage(Bitmap pBitmap, ApiCallback pApiCallback) {
        File PoreAndSkinTextureimgFile = getOutPutMediaFile();
        if (PoreAndSkinTextureimgFile == null) {
            Log.d(TAG, "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(PoreAndSkinTextureimgFile);
            // JPEG is encoded at quality 90 of 100.
            pBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            pApiCallback.onCallback("saveImgeToInternalStorage","true");
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    public void storeBitmapToInternalStorage(Bitmap pBitmap) {
        File PoreAndSkinTextureimgFile = getOutPutMediaFile();
        if (PoreAndSkinTextureimgFile == null) {
            Log.d(TAG, "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(PoreAndSkinTextureimgFile);
            pBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    private File getOutPutMediaFile() {
        if (!myDir.exists()) {
            if (!myDir.mkdirs()) {
                return null;
            }
        }
        // The name is the current time in milliseconds with an MI_ prefix and a .jpg extension.
        String mImageName = "MI_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        if (mediaFile != null) {
            mediaFile = null;
        }
        // Setting both here keeps pathOfImage equal to the path of mediaFile.
        pathOfImage = myDir.getPath() + File.separator + mImageName;
        mediaFile = new File(myDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

    public void hitApiForPreciseMeasure(Camera2FragmentPresenter pCamera2FragmentPresenter, String action, int pPid, String pHardwareName, int pImageId, String pCategoryName, Bitmap pBitmap) {
        actionName = action;
        storeBitmapToInternalStorage(pBitmap);
        // The path is copied now because the later save of the processed image overwrites
        // pathOfImage.
        final String pathofOriginalImage = pathOfImage;
        // The upload reads the file just written through mediaFile, not the bitmap held in memory.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), mediaFile);
        String categoryName = pCategoryName;
        MultipartBody.Part mediaPart = MultipartBody.Part.createFormData("files", mediaFile.getName(), requestFile);
        // Network work runs on the io scheduler and results arrive on the main thread, where the
        // presenter is called and the AsyncTask is started.
        mDisposable.set(OAuthManager.getInstance().getApiService().uploadMediaForPreciseMeasure(pPid, pHardwareName, pImageId, pCategoryName, mediaPart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<PreciseApiResult>() {

                    @Override
                    public void onSuccess(PreciseApiResult status) {
                        Log.d(TAG + "Success", status.toString());
                        final PreciseApiResult mPreciseApiResult = status;
                        mPreciseApiResult.setLocalImagePath(pathofOriginalImage);
                        mPreciseApiResult.setCategoryName(categoryName);

                        // The server's processed-image path goes through Util.getCorrectURL before
                        // it is downloaded.
                        String url = Util.getCorrectURL(mPreciseApiResult.getProcessedImagePath());
                        Log.d(TAG, mPreciseApiResult.toString());
                        new  MyTask(url, pCamera2FragmentPresenter,mPreciseApiResult).execute();
                    }

                    // Errors are logged and handed to the presenter, which hides the progress and
                    // shows the message.
                    @Override
                    public void onError(Throwable e) {
                        L.e(getClass() + "Failure", e.getMessage());
                        pCamera2FragmentPresenter.onError(e.getMessage());
                    }
                }));
    }

    /**
     * Downloads the processed image in the background, then on the main thread saves it and
     * reports to the presenter. A failed download or undecodable data gives a null bitmap and an
     * error message instead.
     */
    private class MyTask extends AsyncTask<String, Void, Bitmap> {

        private String processedUrl;
        private Camera2FragmentPresenter mCamera2FragmentPresenter;
        private PreciseApiResult mPreciseApiResult;

        public  MyTask(String url, Camera2FragmentPresenter pCamera2FragmentPresenter,PreciseApiResult pPreciseApiResult) {
            this.processedUrl = url;
            this.mCamera2FragmentPresenter = pCamera2FragmentPresenter;
            this.mPreciseApiResult = pPreciseApiResult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(processedUrl);
                try (InputStream inputStream = url.openConnection().getInputStream()) {
                    Bitmap dummyBitmap = BitmapFactory.decodeStream(inputStream);
                    if (dummyBitmap != null) {
                        // Whatever its size, the downloaded image is scaled so its longer side is
                        // 1024 px.
                        bitmap = getResizedBitmap(dummyBitmap, 1024);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result == null) {
                mCamera2FragmentPresenter.onError("Processed image not received");
                return;
            }
            // This save replaces pathOfImage, so the local path is read right after and replaces
            // the server path in the result.
            storeBitmapToInternalStorage(result);
            String localImagePath = pathOfImage;
            mPreciseApiResult.setProcessedImagePath(localImagePath);
            mCamera2FragmentPresenter.onCallback("hitApi", mPreciseApiResult);
        }
    }

    /**
     * Scales so the longer side becomes maxSize and keeps the aspect ratio. For example, 2000x1500
     * has ratio 1.33 and becomes 1024x768, while 1500x2000 has ratio 0.75 and becomes 768x1024. A
     * square image takes the else branch and becomes maxSize on both sides, and images smaller
     * than maxSize are scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

}
