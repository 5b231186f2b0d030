/*
 * Drives the PDF screen. On creation it reads intent extras to choose a file in the public
 * Download folder, then either opens that file or asks the API through MedicalPdfModel for the PDF
 * link and queues a DownloadManager download. Replies come back to onCallback, keyed by action
 * string, and may queue a download. The onComplete receiver waits for that download's id, then
 * opens the file at pathExist1 and optionally shares it. These steps share state in url,
 * consultId, pathExist1, lDownloadID and shareAfterDownload.
 */
package com.norsato.features.medical.medicalpdf;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.medical.data.Medical;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MedicalPdfPresenter extends BasePresenter<MedicalPdfPresenter, MedicalPdfActivity> implements ApiCallback {
    Medical medical;
    /**
     * Starts as an intent extra and is replaced by the description in a successful API reply; the
     * download and share paths read it.
     */
    String url = null;
    @Model
    MedicalPdfModel mMedicalPdfModel;
    String consultId;
    PDFView pdfView;
    /**
     * Id returned by the latest enqueue; each new download overwrites it, so onComplete reacts
     * only to the most recent one.
     */
    private long lDownloadID;
    /**
     * Path that onComplete opens after a successful download. The download and share buttons do
     * not set it, so they reuse whatever an earlier step stored; while it is null the receiver
     * shows a completion toast instead.
     */
    String pathExist1;
    private boolean isAlreadyShow;
    private int type = 0;
    /**
     * Stays -1 unless the intent carries "position"; it is only forwarded in the PDFItem event.
     */
    private int position = -1;
    /**
     * Set by the share button when the file is missing; onComplete consumes it after a success and
     * clears it on failure.
     */
    private boolean shareAfterDownload;

    @Override
    protected void onCreatePresenter(Bundle savedState) {
        super.onCreatePresenter(savedState);
        // The overload with receiver flags exists from API 33 (TIRAMISU); older releases use the
        // two-argument form. DOWNLOAD_COMPLETE is sent by the system DownloadManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getBaseView().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            getBaseView().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        if (getBaseView().getIntent().hasExtra("position")) {
            position = getBaseView().getIntent().getIntExtra("position", -1);
        }
        // For the "link_pdf" case the local name is consultId + ".pdf". If the file is there it
        // opens at once; otherwise the given link is downloaded directly, with no API call.
        if (getBaseView().getIntent().hasExtra("link_pdf")) {
            url = getBaseView().getIntent().getStringExtra("link_pdf");
            consultId = getBaseView().getIntent().getStringExtra("consultId");
            // With consultId "123" this gives <external storage>/Download/123.pdf, the same folder
            // that setDestinationInExternalPublicDir(DIRECTORY_DOWNLOADS, ...) writes to.
            String pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + "Download"
                    + File.separator
                    + consultId
                    + ".pdf";
            File pdfFile = new File(pdfPath);
            if (pdfFile.exists()) {
                openFile(pdfFile);
            } else {
                pathExist1 = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + "Download"
                        + File.separator
                        + consultId
                        + ".pdf";
                isAlreadyShow = true;
                beingDownload(consultId, url);
            }

        } else if (getBaseView().getIntent().hasExtra("PDF_DOCTOR")) {
            url = getBaseView().getIntent().getStringExtra("PDF_DOCTOR");
            consultId = getBaseView().getIntent().getStringExtra("consultId");
            if (url != null && !url.isEmpty()) {
                // The last "/" segment of the link is the file name; ".../docs/rx_55.pdf" gives
                // "rx_55.pdf". split drops trailing empty strings, so a link ending in "/" yields
                // the segment before the slash.
                String filename = url.split("/")[url.split("/").length - 1];
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + "Download"
                        + File.separator
                        + filename;
                File file = new File(path);
                // The file is shown right away, and "getPDF" is still queried with progress
                // hidden; the reply downloads only if its link's file name is not already on disk.
                if (file.exists()) {
                    openFile(file);
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("consultId", consultId);
                    hitApiForGetPdfUrlTwo(stringStringHashMap, false);
                } else {
                    pathExist1 = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator
                            + "Download"
                            + File.separator
                            + filename;
                    isAlreadyShow = true;
                    // This inline progress bar is hidden only by onComplete.
                    getBaseView().pbar.setVisibility(View.VISIBLE);
                    beingDownloadTwo(filename, url);
                }

            } else {
                consultId = getBaseView().getIntent().getStringExtra("consultId");
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("consultId", consultId);
                String pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + "Download"
                        + File.separator
                        + consultId
                        + ".pdf";
                File pdfFile = new File(pdfPath);
                if (pdfFile.exists()) {
                    openFile(pdfFile);
                    // false keeps the progress hidden because the file is already on screen; the
                    // reply then finds the file and only logs.
                    hitApiForGetPdfUrl(stringStringHashMap, false);
                } else {
                    // true shows progress until the reply, which then queues the download.
                    hitApiForGetPdfUrl(stringStringHashMap, true);
                }

                // Disables download only if url already holds a value at this point.
                if (this.url != null) {
                    getBaseView().btndownload.setEnabled(false);
                }
            }
        } else {
            consultId = getBaseView().getIntent().getStringExtra("consultId");
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("consultId", consultId);
            String pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + "Download"
                    + File.separator
                    + consultId
                    + ".pdf";
            File pdfFile = new File(pdfPath);
            if (pdfFile.exists()) {
                openFile(pdfFile);
                hitApiForGetPdfUrl(stringStringHashMap, false);
            } else {
                hitApiForGetPdfUrl(stringStringHashMap, true);
            }

            if (this.url != null) {
                getBaseView().btndownload.setEnabled(false);
            }
        }

        // Unregistering here and nulling onComplete makes onDestroy skip a second unregister,
        // which would throw IllegalArgumentException.
        getBaseView().btnBackPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().superOnBackPressed();
                getBaseView().unregisterReceiver(onComplete);
                onComplete = null;

            }
        });
        // Always downloads to consultId.pdf, whichever extra opened the screen, and only when a
        // network is available.
        getBaseView().btndownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {

                    getBaseView().showHideProgress(true);
                    beingDownload(consultId, url);
                } else {
                    Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
                }
            }
        });

        // The share path always looks for consultId.pdf.
        getBaseView().btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + "Download"
                        + File.separator
                        + consultId
                        + ".pdf";
                File pdfFile = new File(pdfPath);

                if (pdfFile.exists()) {
                    shareFile(pdfFile);
                } else if (!pdfFile.exists()) {
                    shareAfterDownload = true;
                    beingDownload(consultId, url);
                    shareFile(pdfFile);
                }
            }
        });
    }

    /**
     * Routes through the doctorconsultpdf branch of onCallback. The stored "scid" preference is
     * used, or "1" when it is null or empty. The flag sets both the field and progress visibility.
     */
    private void hitApiForGetPdfUrl(HashMap<String, String> stringStringHashMap, boolean isAlreadyShow) {
        MedicalPdfPresenter.this.isAlreadyShow = isAlreadyShow;
        getBaseView().showHideProgress(isAlreadyShow);
        String scIdS = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scIdS == null || scIdS.isEmpty()) {
            scIdS = "1";
        }
        mMedicalPdfModel.getPdf(getBaseView().getString(R.string.doctorconsultpdf), this, scIdS, stringStringHashMap);
    }

    /**
     * Same as hitApiForGetPdfUrl, but tagged with the literal "getPDF" so the reply takes the
     * second branch of onCallback.
     */
    private void hitApiForGetPdfUrlTwo(HashMap<String, String> stringStringHashMap, boolean isAlreadyShow) {
        MedicalPdfPresenter.this.isAlreadyShow = isAlreadyShow;
        getBaseView().showHideProgress(isAlreadyShow);
        String scIdS = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scIdS == null || scIdS.isEmpty()) {
            scIdS = "1";
        }
        mMedicalPdfModel.getPdf("getPDF", this, scIdS, stringStringHashMap);
    }

    /**
     * Skipped when the back button has already unregistered the receiver and nulled the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onComplete != null) {
            getBaseView().unregisterReceiver(onComplete);
        }

    }

    /**
     * Does nothing if the file is absent. Otherwise it wraps the file in a FileProvider content
     * URI and opens a chooser for an ACTION_SEND of type application/pdf.
     */
    private void shareFile(File file) {
        if (file.exists()) {
            Uri uri = FileProvider.getUriForFile(getBaseView().getApplicationContext(), "com.norsato.fileprovider", file);
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("application/pdf");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getBaseView().startActivity(Intent.createChooser(sharingIntent, "share"));
        }
    }

    /**
     * Swaps the web view out for the PDF view, then renders the file with annotations, a scroll
     * handle and a spacing of 8 between pages.
     */
    private void openFile(File file) {
        getBaseView().webView.setVisibility(View.GONE);
        getBaseView().pdfView.setVisibility(View.VISIBLE);
        getBaseView().pdfView.fromFile(file)
                .enableAnnotationRendering(true)
                .scrollHandle(new DefaultScrollHandle(getBaseView()))
                .spacing(8)
                .load();
    }

    /**
     * Hides the progress and falls back to the local consultId.pdf if one exists; otherwise the
     * screen stays as it is.
     */
    @Override
    public void onError(String action, String message) {
        L.d(getClass().getSimpleName(), message);
        getBaseView().showHideProgress(false);
        String pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + "Download"
                + File.separator
                + consultId
                + ".pdf";
        File pdfFile = new File(pdfPath);
        if (pdfFile.exists()) {
            openFile(pdfFile);
        }
    }


    @Override
    public void onCallback(String action, Object response) {
        // Reply to hitApiForGetPdfUrl. It needs success "true" and response code "200"; any other
        // reply only hides the progress.
        if (action.equals(getBaseView().getString(R.string.doctorconsultpdf))) {
            getBaseView().showHideProgress(false);
            medical = (Medical) response;
            if (medical.getSuccess().equals("true") && medical.getResponseCode().equals("200")) {
                if (medical.getResponse() != null) {
                    if (medical.getResponse().getDescription() != null) {
                        // url changes only when the reply has a description; otherwise the earlier
                        // value stays in use.
                        url = medical.getResponse().getDescription();
                    }
                }
                pathExist1 = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + "Download"
                        + File.separator
                        + consultId
                        + ".pdf";

                File file = new File(pathExist1);

                // The download is queued only if the file is missing; when it already exists,
                // onCreatePresenter has opened it.
                if (!file.exists()) {

                    if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                        getBaseView().showHideProgress(true);
                        beingDownload(consultId, url);
                    } else {
                        Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
                    }
                } else {
                    L.d(getClass().getSimpleName(), "File is exist:--" + file.exists());
                }
            }
        } else if (action.equals("getPDF")) {
            getBaseView().showHideProgress(false);
            medical = (Medical) response;
            if (medical.getSuccess().equals("true") && medical.getResponseCode().equals("200")) {
                if (medical.getResponse() != null) {
                    if (medical.getResponse().getDescription() != null) {
                        url = medical.getResponse().getDescription();
                    }
                }
                String filename = url.split("/")[url.split("/").length - 1];
                pathExist1 = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + "Download"
                        + File.separator
                        + filename;

                File file = new File(pathExist1);

                if (!file.exists()) {

                    if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                        getBaseView().showHideProgress(true);
                        // Posts the new link and list position on the default EventBus before
                        // queuing the download, so subscribers learn the link even if the download
                        // later fails.
                        EventBus.getDefault().post(new PDFItem(url, position));
                        beingDownloadTwo(filename, url);
                    } else {
                        Toast.makeText(getBaseView(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_LONG).show();
                    }
                } else {
                    L.d(getClass().getSimpleName(), "File is exist:--" + file.exists());
                }

            }
        }
    }

    /**
     * MedicalPdfModel calls this one-argument form on failure. It hides the progress and shows the
     * local consultId.pdf if there is one.
     */
    @Override
    public void onError(String message) {
        L.d(getClass().getSimpleName(), message);
        getBaseView().showHideProgress(false);
        String pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + "Download"
                + File.separator
                + consultId
                + ".pdf";
        File pdfFile = new File(pdfPath);
        if (pdfFile.exists()) {
            openFile(pdfFile);
        }
    }

    /**
     * The file name is consultId + ".pdf" and must pass isPlainFileName first. A failure to build
     * or enqueue the request clears the share flag, hides the progress and shows a toast.
     */
    private void beingDownload(String consultId, String url) {
        if (!isPlainFileName(consultId + ".pdf")) {
            L.d(getClass().getSimpleName(), "Invalid file name");
            return;
        }
        try {
            // The request shows a notification until completion and may use Wi-Fi or mobile data,
            // including metered and roaming networks.
            DownloadManager.Request dmr = new DownloadManager.Request(Uri.parse(url)).
                    setMimeType("application/pdf").
                    setTitle(Utilities.getAppTitle(getBaseView().getBaseContext())).
                    setDescription("Downloading").
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).
                    setAllowedOverMetered(true)
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(true);
            dmr.allowScanningByMediaScanner();
            dmr.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, consultId + ".pdf");
            dmr.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager dm = (DownloadManager) getBaseView().getSystemService(Context.DOWNLOAD_SERVICE);

            // The returned id is kept so that onComplete can match the completion broadcast to
            // this request.
            lDownloadID = dm.enqueue(dmr);
        } catch (Exception e) {
            e.printStackTrace();
            shareAfterDownload = false;
            getBaseView().showHideProgress(false);
            Toast.makeText(getBaseView(), "Download failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Here the consultId parameter is already a complete file name, such as "rx_55.pdf", and is
     * used as given. Null is rejected before the name check. Failures are only printed.
     */
    private void beingDownloadTwo(String consultId, String url) {
        if (consultId == null || !isPlainFileName(consultId)) {
            L.d(getClass().getSimpleName(), "Invalid file name");
            return;
        }
        try {
            DownloadManager.Request dmr = new DownloadManager.Request(Uri.parse(url)).
                    setMimeType("application/pdf").
                    setTitle(Utilities.getAppTitle(getBaseView().getBaseContext())).
                    setDescription("Downloading").
                    setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).
                    setAllowedOverMetered(true)
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(true);
            dmr.allowScanningByMediaScanner();
            dmr.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, consultId);
            dmr.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager dm = (DownloadManager) getBaseView().getSystemService(Context.DOWNLOAD_SERVICE);

            lDownloadID = dm.enqueue(dmr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Accepts only a bare name: "123.pdf" gives getName() "123.pdf" and passes. "../x.pdf" or
     * "a/x.pdf" give "x.pdf", which differs, so they fail, and "." and ".." are rejected
     * explicitly.
     */
    private static boolean isPlainFileName(String name) {
        return !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.equals(new File(name).getName());
    }

    /**
     * True only when DownloadManager has a row for the id and its status is STATUS_SUCCESSFUL. A
     * null cursor or no row gives false, and the cursor is closed in finally.
     */
    private static boolean isDownloadSuccessful(Context context, long downloadId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // Broadcasts for other downloads, or with no id (default -1), are ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != lDownloadID) {
                    return;
                }
                // The status is queried before posting to the UI thread, and that result decides
                // the rest.
                final boolean success = isDownloadSuccessful(ctxt, lDownloadID);
                if (getBaseView() != null) {
                    getBaseView().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getBaseView().showHideProgress(false);
                            getBaseView().pbar.setVisibility(View.GONE);

                            // On failure the pending share is dropped and the current view is left
                            // as is.
                            if (!success) {
                                shareAfterDownload = false;
                                return;
                            }
                            if (pathExist1 != null && !pathExist1.isEmpty()) {
                                File file = new File(pathExist1);
                                openFile(file);
                            } else {
                                Toast.makeText(getBaseView(), R.string.downloadCompleted, Toast.LENGTH_LONG).show();
                                L.d(getClass().getSimpleName(), "PathExist1 :-" + pathExist1);

                            }
                            // Shares consultId.pdf, the file that the share button queued through
                            // beingDownload.
                            if (shareAfterDownload) {
                                shareAfterDownload = false;
                                shareFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + File.separator
                                        + "Download"
                                        + File.separator
                                        + consultId
                                        + ".pdf"));
                            }
                        }
                    });
                } else {
                    L.d(getClass().getSimpleName(), "getBaseView is null");
                }
            }
        }
    };

    /**
     * EventBus payload carrying the new PDF link and the list position from the intent, -1 when
     * absent.
     */
    public static class PDFItem {
        String url;
        int pos;

        public PDFItem(String url, int pos) {
            this.url = url;
            this.pos = pos;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }

}
