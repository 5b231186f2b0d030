/*
 * Shows a swipeable full-screen preview of memo or diagnosis images and lets the user delete the
 * one on screen. onCreatePresenter reads the "clickFrom" origin, the start index "pos" and the
 * serialized "list" from the launching intent, sets the toolbar date and time, and builds the
 * pager through setFullScreenViewPager. A "Delete" String event routes to onEvent. Local images
 * are deleted from a storage folder and the updated list is returned with openActivity. Server
 * images are deleted through the model, and the reply comes back in onCallback under the
 * "delMemoImage" tag.
 */
package com.norsato.features.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.medical.data.Medical;
import com.norsato.features.medical.data.MemoImage;
import com.norsato.features.mirror.RemoveItem;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.TouchImageView;
import com.norsato.utils.util.Utilities;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImageViewPresenter extends BasePresenter<ImageViewPresenter, ImageViewActivity> implements ApiCallback, RemoveItem {


    /**
     * Only read in removeItem, which shrinks it when it is non-null and non-empty.
     */
    private ArrayList<MemoImage> files;
    /**
     * Performs the server delete request and reports back to this presenter through ApiCallback.
     */
    @Model
    ImageViewModel imageViewModel;
    /**
     * Images shown by the pager, taken from the "list" intent extra; pager pages, deletions and
     * the returned result all index into it.
     */
    private ArrayList<MemoImage> imagesList;
    /**
     * Fallback source for deletion and for the result bundle; it is used only when imagesList is
     * null or empty.
     */
    private ArrayList<String> fileList;

    /**
     * Origin tag from the intent; it selects the toolbar date parsing, the pager setup, the
     * storage folder and which click messages matter.
     */
    private String clickFrom;
    ImagePreviewAdapter imagePreviewAdapter;
    Medical medical;
    int position;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().isRegistered(this);
        }

        // getInt returns 0 when the "pos" extra is absent.
        clickFrom = getBaseView().getIntent().getStringExtra("clickFrom");
        position = getBaseView().getIntent().getExtras().getInt("pos");

        // Coming from MemoFragment only shows the delete button; the toolbar is filled by the else
        // branch below, from the image's date field.
        if (clickFrom != null && clickFrom.equalsIgnoreCase("MemoFragment")) {
            if (getBaseView().relDelete != null) {
                getBaseView().relDelete.setVisibility(View.VISIBLE);
            }
        }
        // For "Memo" the capture time is parsed from the file name, not from getDate, and the
        // index is not clamped here.
        if (clickFrom != null && !clickFrom.isEmpty() && clickFrom.equalsIgnoreCase("Memo")) {

            if (getBaseView().relDelete != null) {
                getBaseView().relDelete.setVisibility(View.VISIBLE);
            }
            Bundle bundle = getBaseView().getIntent().getExtras();
            imagesList = (ArrayList<MemoImage>) bundle.getSerializable("list");

            setFullScreenViewPager(position);

            // The file name (without ".jpg") holds the capture time in milliseconds
            String strUrl = imagesList.get(position).getPath();
            strUrl = strUrl.substring(strUrl.lastIndexOf("/") + 1);
            strUrl = strUrl.replaceAll(".jpg", "");

            SimpleDateFormat formatter = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE);
            String dateString = formatter.format(new Date(Long.valueOf(strUrl)));

            SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm a");
            String timeFormate = formatterTime.format(new Date(Long.valueOf(strUrl)));


            getBaseView().toolbarText.setText(dateString);
            getBaseView().toolbarTexttime.setText(timeFormate);
        } else {
            try {
                Bundle bundle = getBaseView().getIntent().getExtras();
                imagesList = (ArrayList<MemoImage>) bundle.getSerializable("list");
                // Clamps an index past the end to the last image, e.g. pos 5 with 3 images becomes
                // 2; with an empty list it becomes -1, get throws, the catch below swallows it and
                // the toolbar stays unset.
                if (position > imagesList.size() - 1) {
                    position = imagesList.size() - 1;
                }
                String strDate = imagesList.get(position).getDate();

                if (strDate != null) {
                    // The "dd-MMM-yyyy HH:mm" pattern has exactly one space, so splitting on " "
                    // gives the date in element 0 and the HH:mm time in element 1.
                    String strDateTime = convertmilliToDateTime(strDate);

                    String[] strArr = strDateTime.split(" ");
                    getBaseView().toolbarText.setText(strArr[0]);
                    getBaseView().toolbarTexttime.setText(strArr[1]);
                }
            } catch (Exception ex) {
            }
            // Runs even when the block above threw, so the pager is still built with whatever
            // position and list were set.
            setFullScreenViewPager(position);
        }

        getBaseView().btnBackPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseView().onBackPressed();
            }
        });

        // Only opens the confirmation dialog; the actual deletion happens in onEvent when the
        // "Delete" message arrives.
        getBaseView().relDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String from = "Delete";
                Utilities.showDialog(getBaseView(), from, "");
            }
        });


    }

    /**
     * Does nothing unless clickFrom is one of the four listed origins, so other origins get no
     * adapter, listener or page transformer. Any exception during setup is printed and otherwise
     * ignored.
     */
    private void setFullScreenViewPager(int position) {
        try {
            if (clickFrom != null && (clickFrom.equalsIgnoreCase("Diagnose") || clickFrom.equalsIgnoreCase("Memo")
                    || clickFrom.equalsIgnoreCase("MemoFragment") || clickFrom.equalsIgnoreCase("ConsultDetailFragment"))) {

                getBaseView().vpImagePreview.setPageTransformer(true, new ZoomoutPageTransformer());

                imagePreviewAdapter = new ImagePreviewAdapter(getBaseView(), imagesList,
                        null, clickFrom);
                getBaseView().vpImagePreview.setAdapter(imagePreviewAdapter);
                // Jumps to the starting image before the page listener is attached, so this first
                // jump does not go through onPageSelected; onCreatePresenter sets the toolbar for
                // the starting page.
                getBaseView().vpImagePreview.setCurrentItem(position);

                getBaseView().vpImagePreview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {

                        getBaseView().vpImagePreview.setCurrentItem(position);
                        String strDate;
                        String dateString = null, timeFormate = null;
                        if (clickFrom.equalsIgnoreCase("ConsultLayout")) {
                            strDate = imagesList.get(position).getDate();
                            if (strDate != null) {
                                SimpleDateFormat formatter = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE);
                                dateString = formatter.format(new Date(Long.valueOf(strDate)));
                                SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm a");
                                timeFormate = formatterTime.format(new Date(Long.valueOf(strDate)));
                            }
                        } else if (clickFrom.equalsIgnoreCase("Diagnose")) {
                            if (imagesList.get(position) instanceof MemoImage) {
                                String strDiag = imagesList.get(position).getPath();
                                strDiag = strDiag.substring(strDiag.lastIndexOf("/") + 1);
                                strDiag = strDiag.replaceAll(".jpg", "");

                                // Diagnose file names may carry a prefix before "_". Example:
                                // "x_1234567890123" splits to ["x", "1234567890123"], and element
                                // 1 is used as the milliseconds.
                                if (strDiag.contains("_")) {

                                    String[] strArr = strDiag.split("_");
                                    strDiag = strArr[1];
                                }

                                SimpleDateFormat formatter = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE);
                                dateString = formatter.format(new Date(Long.valueOf(strDiag)));
                                SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm a");
                                timeFormate = formatterTime.format(new Date(Long.valueOf(strDiag)));
                            } else {
                                String strDiag = String.valueOf((Object) imagesList.get(position));
                                strDiag = strDiag.replaceAll(".jpg", "");

                                SimpleDateFormat formatter = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE);
                                dateString = formatter.format(new Date(Long.valueOf(strDiag)));
                                SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm a");
                                timeFormate = formatterTime.format(new Date(Long.valueOf(strDiag)));
                            }

                        } else {
                            // Local images encode their time in the file name, as in
                            // onCreatePresenter; server images carry milliseconds in getDate.
                            if (imagesList.get(position).isFromLocal()) {
                                String strUrl = imagesList.get(position).getPath();
                                strUrl = strUrl.substring(strUrl.lastIndexOf("/") + 1);
                                strUrl = strUrl.replaceAll(".jpg", "");

                                SimpleDateFormat formatter = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE);
                                dateString = formatter.format(new Date(Long.valueOf(strUrl)));
                                SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm a");
                                timeFormate = formatterTime.format(new Date(Long.valueOf(strUrl)));
                            } else {
                                strDate = imagesList.get(position).getDate();

                                // When getDate is null, dateString and timeFormate stay null and
                                // both toolbar texts are set to null.
                                if (strDate != null) {
                                    SimpleDateFormat formatter = new SimpleDateFormat(Constants.CHAT_DATE_FORMATE);
                                    dateString = formatter.format(new Date(Long.valueOf(strDate)));

                                    SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm a");
                                    timeFormate = formatterTime.format(new Date(Long.valueOf(strDate)));
                                }
                            }
                        }
                        getBaseView().toolbarText.setText(dateString);
                        getBaseView().toolbarTexttime.setText(timeFormate);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                imagePreviewAdapter.setOnItemClickListener(new ImagePreviewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String message, int position, ImageView ivRotate, TouchImageView iv,
                                            TouchImageView ivTouch) {
                        // A "Diagnose" or "Memo" click switches to the zoomable view with the
                        // rotate control, hides frameLayout and clears isBack.
                        if (message.equalsIgnoreCase("Diagnose") || message.equalsIgnoreCase("Memo")) {
                            getBaseView().isBack = false;
                            ivRotate.setVisibility(View.VISIBLE);
                            getBaseView().frameLayout.setVisibility(View.GONE);
                            iv.setVisibility(View.GONE);
                            ivTouch.setVisibility(View.VISIBLE);
                        } else if (message.equalsIgnoreCase("Cross")) {
                            getBaseView().isBack = true;
                            ivRotate.setVisibility(View.GONE);
                            getBaseView().frameLayout.setVisibility(View.VISIBLE);
                            ivTouch.setVisibility(View.GONE);
                            ivTouch.resetZoom();
                            iv.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the string as epoch milliseconds, so a non-numeric value throws
     * NumberFormatException; in onCreatePresenter that exception is caught and ignored.
     */
    private String convertmilliToDateTime(String dateStr) {
        DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(dateStr));
        Date date = calendar.getTime();
        return formatter.format(date);
    }

    /**
     * EventBus subscriber for String events; only the exact text "Delete", in any letter case, is
     * acted on.
     */
    @Subscribe
    public void onEvent(String message) {
        if (!message.isEmpty() && message.equalsIgnoreCase("Delete")) {
            if (imagesList != null && imagesList.size() > 0) {
                int currentItemPosition = getBaseView().vpImagePreview.getCurrentItem();
                // The index is saved before the list shrinks, so removeItem receives the position
                // of the deleted image.
                int deleteItemPosition = currentItemPosition;
                if (imagesList.get(currentItemPosition).isFromLocal()) {
                    String strFileName = imagesList.get(currentItemPosition).getPath();
                    // Local files are resolved by name under the DIAGONES folder, or under MEMO
                    // when the viewer was opened from a memo screen.
                    String filepath = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() +
                            "/NorsaTo/DIAGONES";
                    if (clickFrom.equalsIgnoreCase("Memo") || clickFrom.equalsIgnoreCase("MemoFragment")) {
                        filepath = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() +
                                "/NorsaTo/MEMO";
                    }
                    File f = new File(filepath, strFileName);
                    // A missing file is skipped silently; the entry is still removed from the list
                    // below.
                    if (f.exists()) {
                        boolean success = f.delete();
                        if (success) {
                            System.out.println(getBaseView().getResources().getString(R.string.file_delete) + f.getPath());
                        } else {
                            System.out.println(getBaseView().getResources().getString(R.string.file_not_delete) + f.getPath());
                        }
                    }
                    // The list is changed before the adapter is notified, so the pager sees the
                    // new size.
                    imagesList.remove(getBaseView().vpImagePreview.getCurrentItem());
                    removeItem(deleteItemPosition);
                    imagePreviewAdapter.notifyDataSetChanged();
                    // Ends the screen, returning the updated list to the caller.
                    openActivity();
                } else {
                    // Both stored IDs default to "" when absent, and that value is sent unchanged.
                    String strConsultId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ConsultMemoId", "");
                    String imageId = imagesList.get(currentItemPosition).getId();
                    String strUserId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

                    HashMap<String, String> params = new HashMap<>();
                    params.put("consultId", strConsultId);
                    params.put("imageId", imageId);
                    if (NetworkManager.getInstance().checkNetworkState(getBaseView())) {
                        // The list is not changed here; the image is removed only in onCallback,
                        // after the server confirms.
                        imageViewModel.delMemoImages("delMemoImage", ImageViewPresenter.this, strUserId, params);
                    } else {
                        L.d(getClass().getSimpleName(), getBaseView().getResources().getString(R.string.not_connected));
                        // When offline, nothing is deleted and the user only sees a toast.
                        Toast.makeText(getBaseView(), R.string.not_connected, Toast.LENGTH_LONG).show();
                    }
                }
                if (imagesList.size() > 0) {
                    BaseActivity.isDiagnose = true;
                } else {
                    BaseActivity.isDiagnose = true;
                }
            } else if (fileList != null && fileList.size() > 0) {

                int currentItemPosition = getBaseView().vpImagePreview.getCurrentItem();
                int deleteItemPosition = currentItemPosition;
                String strFileName = fileList.get(currentItemPosition);
                String filepath = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() +
                        "/NorsaTo/DIAGONES";
                if (clickFrom.equalsIgnoreCase("Memo") || clickFrom.equalsIgnoreCase("MemoFragment")) {
                    filepath = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() +
                            "/NorsaTo/MEMO";
                }
                File f = new File(filepath, strFileName);
                if (f.exists()) {
                    boolean success = f.delete();
                    if (success) {
                        System.out.println(getBaseView().getResources().getString(R.string.file_delete) + f.getPath());
                    } else {
                        System.out.println(getBaseView().getResources().getString(R.string.file_not_delete) + f.getPath());
                    }
                }
                fileList.remove(getBaseView().vpImagePreview.getCurrentItem());
                removeItem(deleteItemPosition);
                imagePreviewAdapter.notifyDataSetChanged();
                openActivity();
                if (fileList.size() > 0) {
                    BaseActivity.isDiagnose = true;
                    getBaseView().finish();
                } else {
                    BaseActivity.isDiagnose = true;
                    getBaseView().finish();
                }
            }
        }
    }


    @Override
    public void onCallback(String tag, Object object) {

        // Only the delete reply is handled; any other tag is ignored.
        if (tag.equalsIgnoreCase("delMemoImage")) {
            getBaseView().showHideProgress(false);
            this.medical = (Medical) object;
            // A successful delete needs a non-null Medical whose success field equals "true" and
            // whose responseCode equals "200".
            if (this.medical != null && medical.getSuccess().equals("true")
                    && medical.getResponseCode().equals("200")) {
                if (medical.getResponse() != null &&
                        medical.getResponse().getDescription() != null
                        && medical.getResponse().getDescription() != null) {
                    // The current page's image is dropped locally only after the server confirms
                    // the delete.
                    imagesList.remove(getBaseView().vpImagePreview.getCurrentItem());
                    MemoImage memoImage = new MemoImage();
                    memoImage.setPosition(getBaseView().vpImagePreview.getCurrentItem());
                    memoImage.setFrom("Delete");
                    // Posts a MemoImage marked "Delete" with the pager's current index, so other
                    // EventBus subscribers can remove the same image. The screen then closes
                    // without setting a result.
                    EventBus.getDefault().post(memoImage);
                    getBaseView().finish();
                }
            } else {
                L.d(getClass().getSimpleName(), "Medical Model is null or Success response is false");
            }

        }
    }

    /**
     * Returns the image list to the caller under "list" with RESULT_OK, then finishes. imagesList
     * is preferred, and fileList is sent only when imagesList is null.
     */
    private void openActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (imagesList != null) {
            bundle.putSerializable("list", imagesList);
        } else {
            bundle.putSerializable("list", fileList);
        }
        intent.putExtras(bundle);
        getBaseView().setResult(Activity.RESULT_OK, intent);
        getBaseView().finish();
    }

    @Override
    public void onError(String object) {
        // Logs the error and hides the progress indicator; the image list is left unchanged.
        L.e(getClass().getSimpleName(), object);
        getBaseView().showHideProgress(false);
    }

    @Override
    public void removeItem(int position) {

        // The folder path stays "" for origins other than Diagnose, Memo and MemoFragment.
        String strFilePath = "";
        if (clickFrom.equalsIgnoreCase("Diagnose")) {
            strFilePath = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() +
                    "/NorsaTo/DIAGONES";
        }
        if (clickFrom.equalsIgnoreCase("Memo") || clickFrom.equalsIgnoreCase("MemoFragment")) {
            strFilePath = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() +
                    "/NorsaTo/MEMO";
        }

        File folder = new File(strFilePath);
        if (folder.exists()) {
            // An entry is removed from files only when the origin's folder exists on disk and
            // files already has entries.
            if (files != null && files.size() > 0) {
                files.remove(position);
            }
        }
    }
}
