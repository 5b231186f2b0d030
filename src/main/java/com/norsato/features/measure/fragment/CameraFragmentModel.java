/*
 * Keeps a private app directory for captured photos, writes a bitmap there as JPEG on a worker
 * thread, and builds an upload part from the latest file. createDirectoryInsideInternalStorage
 * must run first, because it sets myDir, which getOutPutMediaFile reads. The file saved by
 * storeBitmapToInternalStorage is kept in mediaFile and read later by hitApiForPreciseMeasure.
 * Results go back through ApiCallback under the tag "saveImgeToInternalStorage".
 */
package com.norsato.features.measure.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.norsato.R;
import com.norsato.utils.commons.annotations.AutoDispose;
import com.norsato.utils.commons.base.models.BaseModel;
import com.norsato.utils.commons.properties.Property;
import com.norsato.utils.manager.ApiCallback;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CameraFragmentModel extends BaseModel<CameraFragmentModel> {
    @AutoDispose
    Property<Disposable> mDisposable;
    private String TAG = "CameraFragmentModel";
    /**
     * Null until createDirectoryInsideInternalStorage runs; the save path dereferences it.
     */
    private File myDir;
    /**
     * Last file name handed out by getOutPutMediaFile, which is the source of the upload body.
     */
    private File mediaFile;

    /**
     * Returns whether the directory exists after the attempt. The presenter stores the result and
     * saves only when it is true.
     */
    public boolean createDirectoryInsideInternalStorage(Context context) {
        String root = context.getResources().getString(R.string.poreskintexturephotosdirectory);
        // Context.getDir gives a directory private to the app; the mkdirs below covers the case
        // where it is missing.
        myDir = context.getDir(root, Context.MODE_PRIVATE);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        if (myDir.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public void hitApiForPreciseMeasure(CameraFragmentPresenter cameraFragmentPresenter, String hitApi, String area, String mAreaName, String category, String mCategoryName) {
        // Needs a prior save, because mediaFile is null until getOutPutMediaFile runs. The form
        // field is "file" and the file keeps its generated name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), mediaFile);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", mediaFile.getName(), requestFile);
    }

    /**
     * The thread returns at once, so onCallback runs on the worker thread and not the UI thread.
     * The presenter moves its UI work with runOnUiThread.
     */
    public void storeBitmapToInternalStorage(Bitmap bitmap, ApiCallback apiCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File pictureFile = getOutPutMediaFile();
                if (pictureFile == null) {
                    Log.d(TAG, "Error creating media file, check storage permissions: ");
                    apiCallback.onCallback("saveImgeToInternalStorage", "false");
                    return;
                }
                try {
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    // JPEG at quality 90, streamed straight into the file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.close();
                    // The callback reports "true" after a successful write, and "false" on a null
                    // file or an I/O error.
                    apiCallback.onCallback("saveImgeToInternalStorage", "true");
                } catch (FileNotFoundException e) {
                    Log.d(TAG, "File not found: " + e.getMessage());
                    apiCallback.onCallback("saveImgeToInternalStorage", "false");
                } catch (IOException e) {
                    Log.d(TAG, "Error accessing file: " + e.getMessage());
                    apiCallback.onCallback("saveImgeToInternalStorage", "false");
                }
            }
        }).start();
    }

    private File getOutPutMediaFile() {
        // Checks the directory again, since it may have been removed after it was created. If it
        // cannot be recreated the caller gets null and reports "false".
        if (!myDir.exists()) {
            if (!myDir.mkdirs()) {
                return null;
            }
        }
        // The name has minute resolution, so two saves within the same minute get the same path
        // and the second overwrites the first.
        String mImageName = "MI_" + new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date()) + ".jpg";
        if (mediaFile != null) {
            mediaFile = null;
        }
        mediaFile = new File(myDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }
}
