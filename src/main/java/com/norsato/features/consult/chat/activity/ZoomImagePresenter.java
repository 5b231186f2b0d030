/*
 * Shows one chat image full screen and lets the user save it to device storage. The image path
 * comes from the intent extra "imagePath". Once the container has been measured, Glide loads that
 * path into imageView at the container's size. On save, MyTask downloads the same path as a URL on
 * a worker thread and scales it so its longer side is 1024. Back on the main thread, it ensures
 * the ChatImages directory, writes a JPEG and asks the media scanner to index it. The shared
 * imagePath drives both loading and the saved file name. myDir is set only by
 * createDirectoryInsideInternalStorage, so that must run before getOutPutMediaFile, which
 * dereferences it.
 */
package com.norsato.features.consult.chat.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.utils.FileUtils;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ZoomImagePresenter extends BasePresenter<ZoomImagePresenter, ZoomImageActivity> {
    /**
     * Built from the runtime class's simple name and used as the log tag for save failures.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Assigned only in createDirectoryInsideInternalStorage; onPostExecute calls that before
     * storeBitmapToInternalStorage, which reaches getOutPutMediaFile.
     */
    private File myDir;
    String imagePath;
    private File mediaFile;
    String pathOfImage;
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // When the extra is absent or empty, the image-loading block below is skipped entirely.
        imagePath = getBaseView().getIntent().getStringExtra("imagePath");


        if (imagePath != null && !imagePath.isEmpty()) {
            // Measured sizes are zero until the first layout pass, so loading waits for a global
            // layout callback to get the real width and height.
            getBaseView().relImage.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first makes the load run once; later layout
                            // passes would otherwise start a new Glide request each time.
                            getBaseView().relImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            int width = getBaseView().relImage.getMeasuredWidth();
                            int height = getBaseView().relImage.getMeasuredHeight();

                            // The image view takes the container's measured size, inset by a
                            // 2-pixel margin on every side.
                            RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(width, height);
                            layParam.setMargins(2, 2, 2, 2);
                            getBaseView().imageView.setLayoutParams(layParam);

                            // override makes Glide decode at the container size; the placeholder
                            // doubles as the error image, and DiskCacheStrategy.ALL caches both
                            // the source and the resized result.
                            RequestOptions option = new RequestOptions()
                                    .override(width, height)
                                    .placeholder(com.norsato.R.drawable.placeholder)
                                    .error(com.norsato.R.drawable.placeholder)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .priority(Priority.HIGH);

                            Glide.with(getBaseView())
                                    .load(imagePath)
                                    .apply(option)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                            // Starting the postponed enter transition here keeps
                                            // the activity from waiting indefinitely when the
                                            // image cannot load. Returning false lets Glide still
                                            // show the error drawable.
                                            getBaseView().supportStartPostponedEnterTransition();
                                            getBaseView().loading.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                            getBaseView().loading.setVisibility(View.GONE);
                                            // Returning false lets Glide set the drawable into
                                            // imageView itself.
                                            return false;
                                        }
                                    })
                                    .into(getBaseView().imageView);
                        }
                    });
        }


        getBaseView().imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                getBaseView().superOnBackPressed();
            }
        });
        getBaseView().btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                getBaseView().showHideProgress(true);
                // Marks the button as busy. The pink background is restored on the already-saved
                // path below, or in MyTask.onPostExecute.
                getBaseView().btnSave.setBackground(getBaseView().getDrawable(R.drawable.hover_effect));
                // Builds the same directory and name that getOutPutMediaFile uses, so an existing
                // file means this image was saved before. For example, "x/y/photo.jpg" maps to
                // <storage>/<app folder>/ChatImages/photo.jpg.
                String filePath = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() +
                        File.separator + BeautyBuildConfig.DEFAULT_APP_FOLDER +
                        "/ChatImages" + File.separator + getImageFileName();

                File file = new File(filePath);

                if (file.exists()) {
                    getBaseView().showHideProgress(false);
                    getBaseView().btnSave.setBackground(getBaseView().getDrawable(R.drawable.btn_color_pink));
                    Toast.makeText(getBaseView(), R.string.str_image_already_save, Toast.LENGTH_LONG).show();
                } else {
                    // A new task is created on each click; the URL goes through the constructor,
                    // so execute takes no parameters.
                    new MyTask(imagePath).execute();
                }
            }
        });
    }

    /**
     * Returns whether the directory exists after trying mkdirs; the mkdirs result is not used,
     * because existence is checked again instead.
     */
    public boolean createDirectoryInsideInternalStorage(Context mContext) {

        myDir = new File(FileUtils.getCurrentActiveStorageDirectory(), BeautyBuildConfig.DEFAULT_APP_FOLDER  + "/ChatImages");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        if (myDir.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compresses the bitmap as a JPEG at quality 90. The "saved" toast and the media scan happen
     * only if the write did not throw; exceptions are only logged.
     */
    public void storeBitmapToInternalStorage(Bitmap bmpImage) {
        File pictureFile = getOutPutMediaFile();
        if (pictureFile == null) {
            Log.d(TAG,
                    "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            bmpImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            Toast.makeText(getBaseView(), R.string.str_saved, Toast.LENGTH_LONG).show();
            // Passing null MIME types lets the scanner infer the type from the file extension.
            MediaScannerConnection.scanFile(getBaseView(), new String[]{pictureFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Returns null only when the directory is missing and cannot be created; otherwise it replaces
     * mediaFile and pathOfImage with the path for the current image name.
     */
    private File getOutPutMediaFile() {
        if (!myDir.exists()) {
            if (!myDir.mkdirs()) {
                return null;
            }
        }
        String filename = getImageFileName();
        if (mediaFile != null)
            mediaFile = null;

        pathOfImage = myDir.getPath() + File.separator + filename;

        mediaFile = new File(myDir.getPath() + File.separator + filename);

        return mediaFile;
    }

    private String getImageFileName() {
        // Taking the larger index handles either slash style. With no separator the index is -1,
        // and substring(0) returns the whole path.
        int index = Math.max(imagePath.lastIndexOf('\\'), imagePath.lastIndexOf('/'));
        return imagePath.substring(index + 1);
    }


    /**
     * doInBackground runs on a worker thread and ignores its params in favour of processedUrl;
     * onPostExecute runs on the main thread, where the views are updated.
     */
    private class MyTask extends AsyncTask<String, Void, Bitmap> {
        private String processedUrl;

        public MyTask(String url) {
            this.processedUrl = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... params) {


            InputStream input = null;
            try {
                // A path that is not a valid URL throws MalformedURLException, an IOException, so
                // it ends in the catch and yields null.
                URL url = new URL(processedUrl);
                input = url.openConnection().getInputStream();
                // decodeStream returns null for data it cannot decode, which is passed on as a
                // failed download.
                Bitmap rawBitmap = BitmapFactory.decodeStream(input);
                if (rawBitmap == null) {
                    return null;
                }
                return getResizedBitmap(rawBitmap, 1024);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // The finally block closes the stream on the success, null-bitmap and exception
                // paths.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The directory is ensured on the main thread just before writing, which also sets
            // myDir for getOutPutMediaFile.
            if (createDirectoryInsideInternalStorage(getBaseView())) {
                getBaseView().btnSave.setBackground(getBaseView().getDrawable(R.drawable.btn_color_pink));
                // bitmap is null when the download failed
                if (bitmap != null) {
                    storeBitmapToInternalStorage(bitmap);
                }
                getBaseView().showHideProgress(false);
            }
        }
    }

    // Scales so that the longer side equals maxSize, keeping the aspect ratio.
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // For 3000x2000 the ratio is 1.5, giving 1024x682 (682.67 truncated). For 2000x3000 the
        // ratio is about 0.667, giving 682x1024. A square has ratio 1 and takes the else branch,
        // giving 1024x1024. Images smaller than maxSize are scaled up.
        float ratio = (float) width / height;
        if (ratio > 1) {
            width = maxSize;
            height = (int) (width / ratio);
        } else {
            height = maxSize;
            width = (int) (height * ratio);
        }
        // Passing true enables filtering for smoother scaling.
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }
}
