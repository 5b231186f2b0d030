/*
 * Drives the memo screen in the activity. The "from" extra picks one of two entry paths, which
 * seed the description and images or a consult list with a new entry at its head. New photos
 * arrive as files in the local MEMO folder, and each activity result merges them into the shown
 * image list. Done uploads those files one at a time, each server reply starting the next, then
 * may send the description. Every success path ends in superOnBackPressed, which packs position,
 * text, date and lists into the result. The shared fields hold progress across these callbacks.
 */
package com.norsato.features.memo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.medical.MedicalRecord;
import com.norsato.features.medical.data.Consult;
import com.norsato.features.medical.data.Medical;
import com.norsato.features.medical.data.MemoImage;
import com.norsato.features.picture.PictureActivity;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MemoFragmentPresenter extends BasePresenter<MemoFragmentPresenter, MemoActivity> implements ApiCallback {

    Medical medical;
    @Model
    MemoModel memoModel;
    /**
     * Images passed in by the caller; empty when none were given.
     */
    ArrayList<MemoImage> memoImageList = new ArrayList<>();
    /**
     * Follows the text box through the watcher and is returned to the caller as "memoDesc".
     */
    String descMessage = null;
    /**
     * Stays empty until a save succeeds, then holds that moment in milliseconds.
     */
    String updatedMemoDate = "";
    /**
     * Index of the edited entry in the caller's list, or 0 for the consult prepended in
     * onCreatePresenter.
     */
    private int position;
    /**
     * Created again on each Done click and shared by the upload callbacks that dismiss it.
     */
    private ProgressDialog progressDialog;
    private ArrayList<MemoImage> tempImageList = new ArrayList<>();
    /**
     * File names in the MEMO folder, indexed by uploadCount during an upload.
     */
    private ArrayList<String> imagesFiles = new ArrayList<>();
    /**
     * Index of the next file to upload; it becomes the count of finished uploads after each
     * success.
     */
    private int uploadCount = 0;
    /**
     * Request code that marks the result coming back from the picture list screen.
     */
    private static final int IMAGE_LIST_UPDATE = 999;
    /**
     * Set only when opened from the medical record screen; superOnBackPressed fills and returns
     * it.
     */
    private List<Consult> consultsList;
    private String symptoms = null;


    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().isRegistered(this);
        }
        // Symptoms are used only as fallback text for the box when no description is given.
        if (getBaseView().getIntent().hasExtra("symptoms")) {
            symptoms = getBaseView().getIntent().getStringExtra("symptoms");
        }
        // Callers must pass a "from" extra; without it this is null and the comparison below
        // cannot run.
        String fromClass = getBaseView().getIntent().getStringExtra("from");
        if (fromClass.equalsIgnoreCase("MedicalAdapter")) {
            position = getBaseView().getIntent().getIntExtra("pos", 0);
            descMessage = getBaseView().getIntent().getStringExtra("memoDesc");
            if (getBaseView().getIntent().getExtras().getSerializable("list") != null) {
                memoImageList = (ArrayList<MemoImage>) getBaseView().getIntent().getExtras().getSerializable("list");
            }
        } else if (fromClass.equalsIgnoreCase("MedicalRecordPresenter")) {
            if (getBaseView().getIntent().getStringExtra("clist") != null) {
                // The anonymous TypeToken subclass keeps the generic element type so Gson can
                // build Consult objects.
                Type listType = new TypeToken<List<Consult>>() {
                }.getType();
                consultsList = new Gson().fromJson(getBaseView().getIntent().getStringExtra("clist"), listType);
                Consult consult = new Consult();
                // The new consult takes its id from stored preferences and is placed at index 0
                // with position set to match, so superOnBackPressed fills this entry.
                consult.setConsultId(SecurePreferencesManager.getInstance().getSecurePreferences().getString("ConsultMemoId", ""));
                consult.setMemoDate(String.valueOf(System.currentTimeMillis()));
                consultsList.add(0, consult);
                position = 0;
            }
        }

        tempImageList = memoImageList;
        // Read for every caller, so a description passed by either entry path ends up in
        // descMessage.
        if (getBaseView().getIntent().hasExtra("memoDesc")) {
            descMessage = getBaseView().getIntent().getStringExtra("memoDesc");

        }
        // Must follow the extra reading above, because it picks between descMessage and symptoms
        // for the box.
        setMemoData();
        // Clears leftover files in the background, because upload and result handling treat every
        // file in the MEMO folder as new. The folder itself is removed too, so list() returns null
        // until a new photo recreates it.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/MEMO";
                deleteRecursive(new File(path));
            }
        });

        getBaseView().doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPreImage();
            }
        });

        getBaseView().skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip behaves like the back arrow: it returns the current data without uploading
                // anything.
                getBaseView().btnBackPre.performClick();
            }
        });

        getBaseView().btnBackPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().onBackPressed();
            }
        });
        getBaseView().btnAttachPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(getBaseView().btnAttachPhoto);
                MemoActivity.isDiagnose = true;
                Utilities.pickImageOpts(getBaseView());
            }
        });

        // This is registered after setMemoData fills the box, so prefilled symptoms leave
        // descMessage null until the user types.
        getBaseView().editText_dec.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                descMessage = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getBaseView().txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // The picture screen gets tempImageList and returns the edited list under
                // IMAGE_LIST_UPDATE.
                Intent intent = new Intent(getBaseView(), PictureActivity.class);
                intent.putExtra("clickFrom", "MemoFragment");
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", tempImageList);
                intent.putExtras(bundle);
                getBaseView().startActivityForResult(intent, IMAGE_LIST_UPDATE);
            }
        });

    }

    /**
     * Builds the caller's result. The memo date is empty unless a save succeeded, and the image
     * list is sent only when present. With a consult list, the entry at position gets
     * tempImageList, current times, status "0" and type "memo", and the whole list goes back as
     * JSON under "clist".
     */
    public void superOnBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("pos", position);
        intent.putExtra("memoDesc", descMessage);
        intent.putExtra("memoDate", updatedMemoDate);
        Bundle bundle = new Bundle();
        if (memoImageList != null) {
            bundle.putSerializable("list", memoImageList);
        }
        if (consultsList != null) {
            consultsList.get(position).setImages(tempImageList);
            consultsList.get(position).setDiagnoseDate(String.valueOf(System.currentTimeMillis()));
            consultsList.get(position).setDate(String.valueOf(System.currentTimeMillis()));
            consultsList.get(position).setDiagnoseDate(String.valueOf(System.currentTimeMillis()));
            consultsList.get(position).setDiagnoseStatus("0");
            consultsList.get(position).setRecord_type("memo");
            // A null description leaves the consult's existing memo text as it was.
            if (descMessage != null) {
                consultsList.get(position).setMemo_desc(descMessage);
            }

            intent.putExtra("clist", new Gson().toJson(consultsList));
        }
        // The result must be set before the activity closes, or the caller would not receive it.
        getBaseView().setResult(Activity.RESULT_OK, intent);
        getBaseView().superOnBackPressed();
    }

    /**
     * Function is used to set user data in MeMo module
     */
    private void setMemoData() {
        // Missing preferences show Constants.NA, except the image, which defaults to empty.
        String userName = SecurePreferencesManager.getInstance().getSecurePreferences().getString("MemoUserName", Constants.NA);
        String userAge = SecurePreferencesManager.getInstance().getSecurePreferences().getString("MemoUserAge", Constants.NA);
        String userGender = SecurePreferencesManager.getInstance().getSecurePreferences().getString("MemoUserGender", Constants.NA);
        String userImage = SecurePreferencesManager.getInstance().getSecurePreferences().getString("MemoUserImage", "");
        getBaseView().memoUserName.setText(userName);
        // An age stored as the text "null" shows gender only; otherwise the line reads as age,
        // years label, then gender.
        if (userAge.equalsIgnoreCase("null") && !userGender.equalsIgnoreCase("null")){
            getBaseView().memoUserAge.setText(Utilities.checkGender(getBaseView(),userGender));
        }else{
            getBaseView().memoUserAge.setText(userAge + getBaseView().getResources().getString(R.string.str_medical_yrs) + " | " + Utilities.checkGender(getBaseView(),userGender));
        }
        if (descMessage != null && !descMessage.isEmpty()) {
            getBaseView().editText_dec.setText(descMessage);
        } else {
            if(symptoms!=null){
                getBaseView().editText_dec.setText(symptoms);
            }
        }
        // The avatar loads only when a URL is stored; it is cropped to 100 by 100, with the
        // profile icon as placeholder and on error.
        if (!userImage.equalsIgnoreCase("")) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .override(100, 100)
                    .placeholder(R.drawable.d_profile_icon)
                    .error(R.drawable.d_profile_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            getBaseView().circleImageView.setBorderWidth(1);
            Glide.with(getBaseView()).load(Util.getCorrectURL(userImage)).apply(options).into(getBaseView().circleImageView);
        }

        if (memoImageList != null && memoImageList.size() > 0) {
            for (int index = 0; index < memoImageList.size(); index++) {
                imagesFiles = new ArrayList<>(Arrays.asList(memoImageList.get(index).getPath()));
            }
        }

    }

    /**
     * Function is used to upload image to server
     */
    public void uploadPreImage() {
        // Resets the index so each Done click uploads from the first file.
        uploadCount = 0;
        progressDialog = new ProgressDialog(getBaseView());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        String path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/MEMO";
        File memoFolder = new File(path);

        // list() is null when the folder is absent, for example after the startup clear with no
        // new photo. That case takes the description-only path; an existing but empty folder does
        // nothing.
        if (memoFolder.list() != null) {
            ArrayList fileNames = new ArrayList<String>(Arrays.asList(memoFolder.list()));
            imagesFiles = (ArrayList<String>) fileNames.clone();
            if (!imagesFiles.isEmpty()) {
                progressDialog.setTitle(Constants.UPLOADINGIMAGES);
                progressDialog.setMessage("STARTING...");
                progressDialog.show();
                imageUploader();
            }
        } else {
            // With only symptoms prefilled, descMessage is null, so no request is sent and the
            // screen stays open.
            if (descMessage != null && !descMessage.isEmpty()) {
                progressDialog.setMessage(getBaseView().getString(R.string.str_uploading_text));
                progressDialog.show();
                String consultId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ConsultMemoId", "");
                // The box text is sent, and the reply arrives as "updateMemoDesc" in either
                // callback method.
                String memoDesc = getBaseView().editText_dec.getText().toString();
                String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
                HashMap<String, String> headerMap = new HashMap<>();
                headerMap.put("consultId", consultId);
                headerMap.put("memo_desc", memoDesc);
                memoModel.updateMemoDesc("updateMemoDesc", this, scid, headerMap);
            }
        }
    }

    /**
     * Delete files recursively
     *
     * @param fileOrDirectory
     */
    private void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete does not remove a non-empty directory. A
        // missing path is neither a directory nor deletable, so nothing happens.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

    /**
     * Function is used to upload image to server
     */
    private void imageUploader() {
        String consultId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ConsultMemoId", "");
        String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // The progress counts from one: with 3 files and uploadCount 1 the message ends in "2/3".
        progressDialog.setMessage(Constants.UPLOADINGIMAGES +( (uploadCount + 1)+"/"+imagesFiles.size()));

        String path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/MEMO";
        File imagefile = new File(path + "/" + imagesFiles.get(uploadCount));


        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The multipart form carries the image under "file" plus the consult id, and the id is
        // read from preferences on every call.
        MultipartBody requestBody = builder.addFormDataPart("file", imagefile.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), imagefile))
                .addFormDataPart("consultId",consultId ).build();
        // The current index and total travel with the request as data; the reply comes back to
        // onCallbackData as "addImage".
        memoModel.addPreImageToServer("addImage", requestBody, this, new String[]{String.valueOf(uploadCount), String.valueOf(imagesFiles.size())}, scid);
    }

    @Override
    public void onCallback(String callbackType, Object object) {
        if (callbackType.equalsIgnoreCase("addMed")) {
            getBaseView().showHideProgress(false);
            ResponseBody responseBody = (ResponseBody) object;
            try {
                JsonParser jsonParse = new JsonParser();
                // Success is a responseCode of "200" in the JSON body; any other code only shows a
                // failure toast.
                JsonObject jsonResult = (JsonObject) jsonParse.parse(responseBody.string());
                String code = jsonResult.get("responseCode").getAsString();
                if (code.equalsIgnoreCase("200")) {
                    Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_success_submit), Toast.LENGTH_SHORT).show();
                    // The date is stamped before superOnBackPressed so the caller receives the
                    // save time.
                    updatedMemoDate = String.valueOf(System.currentTimeMillis());
                    superOnBackPressed();
                    getBaseView().onBackPressed();
                } else {
                    Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_unsuccessfully_submit), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A body that is not the expected JSON is only logged; the progress was already
                // hidden at the top of this branch.
                e.printStackTrace();
            }

        } else if (callbackType.equalsIgnoreCase("updateMemoDesc")) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            descMessage = getBaseView().editText_dec.getText().toString();
            Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_success_submit), Toast.LENGTH_SHORT).show();
            updatedMemoDate = String.valueOf(System.currentTimeMillis());
            superOnBackPressed();
            getBaseView().onBackPressed();
        }
    }

    @Override
    public void onError(String error) {
        // Errors only hide the dialog. uploadCount keeps its value until the next Done click
        // resets it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCallbackData(String callbackType, Object object, String[] data) {
        if (callbackType.equalsIgnoreCase("addImage")) {
            ResponseBody responseBody = (ResponseBody) object;
            try {
                JsonParser jsonParse = new JsonParser();
                JsonObject jsonResult = (JsonObject) jsonParse.parse(responseBody.string());
                String code = jsonResult.get("responseCode").getAsString();
                if (code.equalsIgnoreCase("200")) {
                    // Counting happens before the comparison below, so it now equals the number of
                    // files already on the server.
                    uploadCount++;
                    JsonObject imageRes = (JsonObject) jsonResult.get("response");
                    String id = imageRes.get("id").getAsString();
                    String path = imageRes.get("path").getAsString();
                    String date = imageRes.get("date").getAsString();
                    MemoImage MemoImage = new MemoImage();
                    MemoImage.setDate(date);
                    MemoImage.setId(id);
                    MemoImage.setPath(path);
                    // Each stored image is posted on the EventBus with the server's id, path and
                    // date.
                    EventBus.getDefault().post(MemoImage);
                    // Uploads stay sequential because the next one starts only from this reply.
                    // With 2 files, reply one gives count 1, so index 1 is sent; reply two gives
                    // count 2, so the upload finishes.
                    if (uploadCount < imagesFiles.size()) {
                        imageUploader();
                    } else {
                        uploadCount = 0;
                        progressDialog.setMessage(getBaseView().getString(R.string.str_uploaded_sucess));
                        // The description is sent when the box text differs from the memo's
                        // description as the screen was opened; its reply then closes the screen.
                        if (descMessage != null && !getBaseView().editText_dec.getText().toString().equals(getBaseView().getIntent().getStringExtra("memoDesc"))) {
                            String consultId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("ConsultMemoId", "");
                            String memoDesc = getBaseView().editText_dec.getText().toString();
                            String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
                            HashMap<String, String> headerMap = new HashMap<>();
                            headerMap.put("consultId", consultId);
                            headerMap.put("memo_desc", memoDesc);
                            memoModel.updateMemoDesc("updateMemoDesc", this, scid, headerMap);
                            return;
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_success_submit), Toast.LENGTH_SHORT).show();
                        updatedMemoDate = String.valueOf(System.currentTimeMillis());
                        superOnBackPressed();
                        getBaseView().onBackPressed();
                    }
                } else {
                    // A failed reply stops the chain and leaves the remaining files in the folder
                    // for the next Done click.
                    progressDialog.dismiss();
                    Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_unsuccessfully_submit), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        } else if (callbackType.equalsIgnoreCase("updateMemoDesc")) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            descMessage = getBaseView().editText_dec.getText().toString();
            Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.str_success_submit), Toast.LENGTH_SHORT).show();
            updatedMemoDate = String.valueOf(System.currentTimeMillis());
            superOnBackPressed();
            getBaseView().onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing, including the folder scan below.
        if (resultCode == Activity.RESULT_OK) {
            getBaseView().llDiagnoesOption.setVisibility(View.GONE);
            switch (requestCode) {
                // Code 43 is treated as a camera capture and 44 as a gallery pick; both write into
                // imgAddPicture with the tag "Memo".
                case 43:
                    getBaseView().getCamData(getBaseView().imgAddPicture, "Memo");
                    break;
                case 44:
                    if (data == null) {
                        Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED), Toast.LENGTH_SHORT).show();
                    } else {
                        getBaseView().getGallryData(data, getBaseView().imgAddPicture, "Memo");
                    }
                    break;
                case IMAGE_LIST_UPDATE:
                    // The list is refilled in place so that anything sharing this object sees the
                    // picture screen's edits.
                    if (memoImageList != null) {
                        memoImageList.clear();
                        if (data.getExtras() != null) {
                            memoImageList.addAll((Collection<? extends MemoImage>) data.getExtras().getSerializable("list"));
                        }
                    }
                    // A separate tempImageList is emptied and then made the same object as
                    // memoImageList.
                    if (tempImageList != null && tempImageList != memoImageList) {
                        tempImageList.clear();
                        tempImageList = memoImageList;
                    }
                    break;
                default:
                    L.d(getBaseView().getClass().getSimpleName(), getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED));
            }
            // After any successful result, every file in the MEMO folder becomes a local image
            // unless an existing path already contains its name. For example, with paths
            // ["uploads/a.jpg"] and files a.jpg and b.jpg, only b.jpg is added.
            String path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/MEMO";
            File memoFolder = new File(path);
            if (memoFolder.list() != null) {
                ArrayList fileNames = new ArrayList<String>(Arrays.asList(memoFolder.list()));
                ArrayList<String> tempImgs = (ArrayList<String>) fileNames.clone();
                for (int i = 0; i < tempImgs.size(); i++) {
                    MemoImage MemoImage = new MemoImage();
                    MemoImage.setPath(tempImgs.get(i));
                    MemoImage.setFromLocal(true);
                    MemoImage.setDate("" + System.currentTimeMillis());
                    boolean isContain = false;
                    if (tempImageList != null && tempImageList.size() > 0) {
                        for (int j = 0; j < tempImageList.size(); j++) {
                            if (tempImageList.get(j).getPath().contains(tempImgs.get(i))) {
                                isContain = true;
                                break;
                            }
                        }
                        if (!isContain) {
                            tempImageList.add(MemoImage);
                        }
                    } else {
                        tempImageList = new ArrayList<>();
                        tempImageList.add(MemoImage);
                    }
                }
                // Done is enabled and tinted pink only while the folder holds files, and is greyed
                // out when it is empty.
                if (!tempImgs.isEmpty()) {
                    getBaseView().doneBtn.setEnabled(true);
                    getBaseView().doneBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView(), R.color.color_pink)));
                } else {
                    getBaseView().doneBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView(), R.color.light_grey)));
                    getBaseView().doneBtn.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(String memoUpdate) {
        if (!memoUpdate.isEmpty() && memoUpdate.equalsIgnoreCase("Memo")) {

        } else if (!memoUpdate.isEmpty() && memoUpdate.equalsIgnoreCase("Switch_OK") && descMessage.contains("update successfully")) {
            Intent intent = new Intent(getBaseView(), MedicalRecord.class);
            getBaseView().startActivity(intent);
            getBaseView().finish();
        }
    }
}
