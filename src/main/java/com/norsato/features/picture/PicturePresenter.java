/*
 * Runs the picture screen. On creation it empties the DIAGONES folder and reads the launch extras.
 * It then fills the grid from one of three sources: a MemoImage list passed by the caller, the
 * MEMO folder, or, in Diagnose mode, the server through diagnoseModel. After each OK activity
 * result, onActivityResult lists DIAGONES again. In Diagnose mode it puts those names after
 * serverMemoImageList in memoImageList. Send uploads every DIAGONES file as one multipart form.
 * onCallback handles both the upload reply and the server image list. Deletes come back from the
 * image viewer either as a result list or as MemoImage events on EventBus, and onDestroy removes
 * the listed DIAGONES files.
 */
package com.norsato.features.picture;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norsato.R;
import com.norsato.doctor.model.diagnose.DiagnoseModel;
import com.norsato.features.image.ImageViewActivity;
import com.norsato.features.medical.data.MemoImage;
import com.norsato.features.mirror.RemoveItem;
import com.norsato.features.picture.adapter.ImageAdapter;
import com.norsato.features.picture.model.PrescriptionImage;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered on EventBus in onCreatePresenter, and passed as the ApiCallback for both
 * diagnoseModel calls, which onCallback tells apart by apiName ("preImages" or "addImage").
 */
public class PicturePresenter extends BasePresenter<PicturePresenter, PictureActivity> implements RemoveItem, ApiCallback {

    @Model
    DiagnoseModel diagnoseModel;
    /**
     * Event posted on EventBus after a successful upload: preImg is the literal "1" and pos is
     * clickPostion, which is -1 when the clickposition extra was absent.
     */
    public static class PictureItem {
        String preImg;
        Integer pos;
        public PictureItem(String s, Integer clickPos) {
            preImg =  s;
            pos = clickPos;
        }

        public String getPreImg() {
            return preImg;
        }

        public void setPreImg(String preImg) {
            this.preImg = preImg;
        }

        public Integer getPos() {
            return pos;
        }

        public void setPos(Integer pos) {
            this.pos = pos;
        }
    }
    /**
     * Filled from File.list through raw casts, so in Memo mode its elements are folder entry
     * names. After a viewer result it holds the returned list instead.
     */
    private ArrayList<MemoImage> files;
    /**
     * Request code for ImageViewActivity; the viewer's result carries the edited list under the
     * "list" key.
     */
    private static final int REQUEST_UPDATED_IMAGE_LIST = 998;
    ImageAdapter imageAdapter;
    /**
     * Launch mode from the "clickFrom" extra, always compared case-insensitively against "Memo",
     * "MemoFragment" or "Diagnose".
     */
    String clickFrom;
    /**
     * Three states: null when the extra is absent, which hides plus and send; true opens the
     * picker at once; false keeps both buttons but opens nothing.
     */
    private Boolean addPhoto;
    private ProgressDialog progressDialog;
    /**
     * Set by uploadPreImage from the DIAGONES listing and read by imageUploader to build one form
     * part per name.
     */
    private ArrayList<String> imagesFiles;
    /**
     * Backing list of the grid in MemoFragment and Diagnose modes, and the list returned to the
     * caller under "list". Through raw casts it can mix MemoImage objects with plain file name
     * strings.
     */
    private ArrayList<MemoImage> memoImageList = new ArrayList();
    /**
     * Copy of the server images, placed first whenever the list is rebuilt after a local pick. A
     * server delete (onEvent) drops its entry here as well.
     */
    private ArrayList<MemoImage> serverMemoImageList = new ArrayList();

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // The guard stops a second register call for the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        String path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/" + "NorsaTo/DIAGONES";
        File f = new File(path);
        // Clearing the folder at start means earlier picks are neither shown, counted for the send
        // button nor uploaded in this session.
        if (f.exists()) {
            FileUtils.removeDirectory(f);
        }
        clickFrom = getBaseView().getIntent().getStringExtra("clickFrom");

        // Only Memo mode reaches the folder loader from here, and the loader fills the grid
        // asynchronously.
        if (clickFrom != null && !clickFrom.isEmpty() && clickFrom.equalsIgnoreCase("Memo")) {
            getDataFromLocalFolder();
        }


        // In effect only MemoFragment takes the caller's list, which replaces the empty default; a
        // non-empty list hides the empty-state text.
        if (clickFrom == null || clickFrom.isEmpty() || !clickFrom.equalsIgnoreCase("Diagnose")) {
            if (clickFrom != null && !clickFrom.isEmpty() && clickFrom.equalsIgnoreCase("MemoFragment")) {
                memoImageList = (ArrayList<MemoImage>) getBaseView().getIntent().getExtras().getSerializable("list");
                if (!memoImageList.isEmpty()) {
                    getBaseView().txtNoImage.setVisibility(View.GONE);
                }
            }
        }
        // The position stays -1 when absent and is echoed back in the PictureItem event after an
        // upload.
        if (getBaseView().getIntent().hasExtra("clickposition")) {
            clickPostion = getBaseView().getIntent().getIntExtra("clickposition", -1);
        }
        // Stays "" when absent. Diagnose mode needs a numeric value, since Integer.valueOf parses
        // it, and the upload sends it as a form field.
        if (getBaseView().getIntent().hasExtra("consultId")) {
            consultId = getBaseView().getIntent().getStringExtra("consultId");
        }
        if (getBaseView().getIntent().hasExtra("addPhoto")) {
            addPhoto = getBaseView().getIntent().getBooleanExtra("addPhoto", false);
        }

        if (addPhoto != null) {
            if (addPhoto) {
                getBaseView().isDiagnose = true;
                Utilities.pickImageOpts(getBaseView());
            }
        } else {
            // Without the addPhoto extra the screen is view-only: no picking and no sending.
            getBaseView().plus_img.setVisibility(View.GONE);
            getBaseView().send_btn.setVisibility(View.GONE);
        }
        // Only a non-empty list gets an adapter here; Diagnose mode gets its adapter later, from
        // the server reply or from a picker result.
        if (memoImageList != null && !memoImageList.isEmpty()) {
            imageAdapter = new ImageAdapter(getBaseView(), memoImageList, clickFrom);
            getBaseView().gridView.setAdapter(imageAdapter);
        }

        // Default handler that opens the viewer with the whole memoImageList and the tapped index,
        // tagged MemoFragment. The Memo loader, onActivityResult in Diagnose mode and the
        // "preImages" reply each replace it with their own listener.
        getBaseView().gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                Util.preventTwoClick(view);
                    Intent intent = new Intent(getBaseView(), ImageViewActivity.class);
                    intent.putExtra("clickFrom", "MemoFragment");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", memoImageList);
                    intent.putExtras(bundle);
                    intent.putExtra("pos", i);
                    // The viewer's reply is matched by REQUEST_UPDATED_IMAGE_LIST in
                    // onActivityResult.
                    getBaseView().startActivityForResult(intent, REQUEST_UPDATED_IMAGE_LIST);
            }

        });

        getBaseView().btnBackPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before the activity handles back, so the caller gets the
                // current memoImageList.
                superOnBackPressed();
                getBaseView().onBackPressed();
            }
        });
        getBaseView().plus_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getBaseView().isDiagnose = true;
                Utilities.pickImageOpts(getBaseView());

            }
        });
        getBaseView().send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPreImage();
            }
        });


        // Diagnose mode asks the server for the consult's existing images; the reply reaches
        // onCallback as "preImages".
        if (clickFrom != null && !clickFrom.isEmpty() && clickFrom.equalsIgnoreCase("Diagnose")) {
            diagnoseModel.getConsultInfoById(this,"preImages",Integer.valueOf(consultId));
        }

    }

    /**
     * Takes a fresh listing of DIAGONES. If there are entries, it shows a spinner that can't be
     * cancelled and starts the upload, and onCallback later dismisses it. If not, it greys out the
     * send button and disables it.
     */
    public void uploadPreImage(){
        String path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/" + "NorsaTo/DIAGONES";
        File directory = new File(path);
        String[] files = directory.list();
        if (files != null && files.length > 0) {
            imagesFiles = (ArrayList) new ArrayList(Arrays.asList(directory.list())).clone();
        }

        if (imagesFiles != null && !imagesFiles.isEmpty()) {
            progressDialog = new ProgressDialog(getBaseView());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getBaseView().getString(R.string.str_upload_image));
            progressDialog.setMessage(getBaseView().getString(R.string.str_starting_msg));
            progressDialog.show();
            imageUploader();
        }else if (getBaseView() != null) {
            getBaseView().send_btn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView(), R.color.light_grey)));
            getBaseView().send_btn.setEnabled(false);
        }
    }

    /**
     * Builds a single form. Each DIAGONES name becomes part "files" plus its index, with the file
     * name as filename and type image/jpeg, and a consultId text part comes last. Example: picks
     * a.jpg and b.jpg give the parts files0 for a.jpg, files1 for b.jpg, then consultId. The reply
     * arrives in onCallback as "addImage".
     */
    private void imageUploader() {
        progressDialog.setMessage("Uploading images " + imagesFiles.size());
        String path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/" + "NorsaTo/DIAGONES";
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        //Add images dynamically in loop
        for (int i = 0; i < imagesFiles.size(); i++) {
            File imageFile = new File(path + "/" + imagesFiles.get(i));
            // OkHttp reads the file when the request body is written, so each file must still
            // exist until the upload runs.
            RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), imageFile);
            builder.addFormDataPart("files" + i, imageFile.getName(), imageBody);
        }
       builder.addFormDataPart("consultId", consultId);

        MultipartBody requestBody = builder.build();
        diagnoseModel.addPreImageToServer("addImage", requestBody,this);

    }


    /**
     * Puts memoImageList under "list" with RESULT_OK as the activity's result, then runs the base
     * presenter's back handling.
     */
    public void superOnBackPressed() {

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putSerializable("list", memoImageList);
        intent.putExtras(bundle);

        getBaseView().setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }




    /**
     * Only the folder choice runs on the background executor. The folder listing and all view
     * changes run inside runOnUiThread. In Memo mode the names are sorted and bound to a new
     * adapter that gets this presenter as its RemoveItem. A missing or empty folder shows the
     * empty-state text.
     */
    private void getDataFromLocalFolder() {
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {

                String path = "";
                if (clickFrom.equalsIgnoreCase("Diagnose")) {
                    path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/" + "NorsaTo/DIAGONES";
                } else if (clickFrom.equalsIgnoreCase("Memo")) {
                    path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/" + "NorsaTo/MEMO";
                } else if (clickFrom.equalsIgnoreCase("MemoFragment")) {
                    path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/" + "NorsaTo/MEMO";
                }
                final File f = new File(path);

                getBaseView().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (f.exists()) {
                            files = (ArrayList) new ArrayList(Arrays.asList(f.list())).clone();
                            if (files != null && files.size() > 0) {

                                // Descending by name, for example b.jpg comes before a.jpg.
                                Collections.sort(files, Collections.reverseOrder());
                                // Since onCreatePresenter calls this loader only in Memo mode, the
                                // else branch is the one taken there.
                                if (clickFrom.equalsIgnoreCase("Diagnose")) {
                                    ArrayList<String> fileList = (ArrayList) new ArrayList(Arrays.asList(f.list())).clone();
                                    getBaseView().files = fileList;
                                    memoImageList.addAll(files);
                                    imageAdapter.notifyDataSetChanged();
                                } else{
                                    imageAdapter = new ImageAdapter(getBaseView(), files, clickFrom, PicturePresenter.this);
                                    getBaseView().gridView.setAdapter(imageAdapter);
                                    getBaseView().gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                                            Util.preventTwoClick(view);
                                            if (!files.isEmpty()) {
                                                // The presenter is published through the static
                                                // field on BaseActivity before the viewer opens.
                                                BaseActivity.picturePresenter = PicturePresenter.this;
                                                Intent intent = new Intent(getBaseView(), ImageViewActivity.class);
                                                Bundle bundle = new Bundle();
                                                // The viewer gets files (the folder names), not
                                                // memoImageList; its result then replaces files in
                                                // onActivityResult.
                                                bundle.putSerializable("list", files);
                                                intent.putExtras(bundle);
                                                    if (clickFrom.equalsIgnoreCase("Diagnose")) {
                                                        intent.putExtra("clickFrom", "Diagnose");
                                                    } else {
                                                        intent.putExtra("clickFrom", "Memo");
                                                    }
                                                intent.putExtra("pos", i);
                                                getBaseView().startActivityForResult(intent, REQUEST_UPDATED_IMAGE_LIST);
                                            }

                                        }

                                    });
                                }
                                getBaseView().txtNoImage.setVisibility(View.GONE);
                            } else {
                                getBaseView().txtNoImage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            getBaseView().txtNoImage.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

    }

    String consultId="";
    /**
     * Request codes that onActivityResult uses to send camera and gallery results on to the base
     * activity.
     */
    public static final int REQUEST_CODE_OPEN_GALLERY = 44;
    public static final int REQUEST_CODE_OPEN_CAMERA = 43;
    private int clickPostion = -1;

    /**
     * Acts only on RESULT_OK. Camera and gallery results go to the base activity tagged
     * "Diagnose". Viewer results replace memoImageList, and files when it has entries, with the
     * returned list. After any OK result, DIAGONES is listed again to set the send button. In
     * Diagnose mode the grid is then rebuilt as the server images followed by the picked names.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseActivity baseActivity = getBaseView();
        if (resultCode == baseActivity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_OPEN_CAMERA:
                    baseActivity.getCamData(null,"Diagnose");
                    break;
                case REQUEST_CODE_OPEN_GALLERY:
                    // A gallery result without data only shows a toast.
                    if (data == null) {
                        Toast.makeText(getBaseView(), getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED), Toast.LENGTH_SHORT).show();
                    } else {
                        baseActivity.getGallryData(data, null, "Diagnose");
                    }
                    break;
                case REQUEST_UPDATED_IMAGE_LIST:
                    if (memoImageList != null ){
                        // The list is cleared before the extras are checked, so a result without
                        // extras leaves it empty.
                        memoImageList.clear();
                        imageAdapter.notifyDataSetChanged();
                        if (data.getExtras()!=null) {
                            memoImageList.addAll((ArrayList<MemoImage>) data.getExtras().getSerializable("list"));
                        imageAdapter.notifyDataSetChanged();
                        // files is replaced only when it already has entries, as in Memo mode
                        // after the folder loader ran; both lists then get the same returned
                        // entries.
                        if (files != null && files.size() > 0) {
                            files.clear();
                            files.addAll((ArrayList<MemoImage>) data.getExtras().getSerializable("list"));
                            imageAdapter.notifyDataSetChanged();
                        }
                        }
                    }

                    break;
                default:
                    // Any other request code with RESULT_OK is only logged.
                    L.d(getBaseView().getClass().getSimpleName(), getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED));
                    break;
            }

            String path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/" + "NorsaTo/DIAGONES";
            // DIAGONES is listed twice. One copy goes to the activity for the send state and
            // cleanup; the other is appended to memoImageList. onCreate removed the folder, so it
            // is made again first (empty when nothing was picked here).
            new File(path).mkdirs();
            ArrayList<String> fileList = (ArrayList) new ArrayList(Arrays.asList(new File(path).list())).clone();
            getBaseView().files = fileList;
            ArrayList memoImages = (ArrayList) new ArrayList(Arrays.asList(new File(path).list())).clone();

            // A non-empty DIAGONES turns send on and pink; an empty one greys it out and turns it
            // off.
            if (!fileList.isEmpty())
            {
                if (clickFrom.equalsIgnoreCase("Diagnose")) {
                    if (memoImageList == null) {
                        memoImageList = new ArrayList<>();
                    }

                    // Example: two server images and picks x.jpg and y.jpg give [server0, server1,
                    // x.jpg, y.jpg], with the picks in File.list order. Clearing first stops
                    // repeated results from adding the same names twice.
                    memoImageList.clear();

                    memoImageList.addAll(serverMemoImageList);
                    memoImageList.addAll(memoImages);

                    imageAdapter = new ImageAdapter(getBaseView(), memoImageList, clickFrom);
                    getBaseView().gridView.setAdapter(imageAdapter);

                    getBaseView().gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                            Util.preventTwoClick(view);
                            if (!memoImageList.isEmpty()) {
                                BaseActivity.picturePresenter = PicturePresenter.this;
                                Intent intent = new Intent(getBaseView(), ImageViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("list", memoImageList);
                                intent.putExtras(bundle);
                                if (clickFrom.equalsIgnoreCase("Diagnose")) {
                                    intent.putExtra("clickFrom", "Diagnose");
                                } else {
                                    intent.putExtra("clickFrom", "Memo");
                                }
                                intent.putExtra("pos", i);
                                getBaseView().startActivityForResult(intent, REQUEST_UPDATED_IMAGE_LIST);
                            }
                        }
                    });

                    imageAdapter.notifyDataSetChanged();
                }
                getBaseView().send_btn.setEnabled(true);
                getBaseView().send_btn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView(), R.color.color_pink)));

            }
            else
            {
                getBaseView().send_btn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView(), R.color.light_grey)));
                getBaseView().send_btn.setEnabled(false);
            }
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Works out the send button state again from the activity's files each time the screen comes
     * back, for example after a picker closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getBaseView() != null) {
            if (getBaseView().files != null && !getBaseView().files.isEmpty()) {
                getBaseView().send_btn.setEnabled(true);
                getBaseView().send_btn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView(), R.color.color_pink)));
            } else {
                getBaseView().send_btn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getBaseView(), R.color.light_grey)));
                getBaseView().send_btn.setEnabled(false);
            }
        }
    }

    /**
     * RemoveItem callback from the Memo-mode adapter. When the mode's folder exists and files has
     * entries, it removes only the in-memory entry at position, which must be a valid index.
     * Otherwise it shows the empty-state text.
     */
    @Override
    public void removeItem(int position) {
        String path = "";
        if (clickFrom.equalsIgnoreCase("Diagnose")) {
            path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/" + "NorsaTo/DIAGONES";
        } else if (clickFrom.equalsIgnoreCase("Memo") || clickFrom.equalsIgnoreCase("MemoFragment")) {
            path = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/" + "NorsaTo/MEMO";
        }

        final File f = new File(path);
        if (f.exists()) {
            if (files != null && files.size() > 0) {
                files.remove(position);

            } else {
                getBaseView().txtNoImage.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * EventBus subscriber. It drops the entry at the event's position when that position lies
     * inside memoImageList, and logs otherwise. A position inside the server part is dropped from
     * serverMemoImageList too, so a later rebuild does not bring the deleted image back.
     */
    @Subscribe
    public void onEvent(MemoImage memoImage) {
        if (memoImage != null) {
            // Example: three entries, the first two from the server. Position 1 removes index 1
            // from both lists. Position 2 removes it only from memoImageList, because
            // serverMemoImageList has size 2.
            if (memoImageList!=null&&memoImageList.size()>memoImage.getPosition()) {
                memoImageList.remove(memoImage.getPosition());
                if (serverMemoImageList.size() > memoImage.getPosition()) {
                    serverMemoImageList.remove(memoImage.getPosition());
                }
                imageAdapter.notifyDataSetChanged();
            }else{
                L.e(getClass().getSimpleName(),"MemoImage :- null");
            }
        }else{
            L.e(getClass().getSimpleName(),"Event ImagesList size :-null");
        }
    }

    /**
     * Takes no action for either API name.
     */
    @Override
    public void onError(String errorMsg) {
    }

    /**
     * Chooses the handling by apiName. For "addImage" it reads responseCode from the JSON body.
     * "200" dismisses the dialog, posts a PictureItem, shows a toast and goes back. Any other code
     * dismisses the dialog and shows a failure toast. A read or cast error only dismisses the
     * dialog. For "preImages" with success "true" and a non-empty list, it rebinds the grid with
     * the server images followed by any picked names.
     */
    @Override
    public void onCallback(String apiName, Object response) {
        if (apiName.equalsIgnoreCase("addImage")) {
            ResponseBody responseBody = (ResponseBody) response;
            try {

                // OkHttp's string() reads the body to the end and closes it, so it can be read
                // only once.
                JsonElement jElement = new JsonParser().parse(responseBody.string());
                // A reply that is not a JSON object fails this cast and ends up in the catch.
                JsonObject jobject = (JsonObject) jElement;
                String responseCode = jobject.get("responseCode").getAsString();

                if (responseCode.equalsIgnoreCase("200")) {
                    progressDialog.setMessage(getBaseView().getResources().getString(R.string.str_uploaded_sucess));
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    EventBus.getDefault().post(new PictureItem("1",clickPostion));
                    Toast.makeText(getBaseView(),R.string.str_successfully_submit,Toast.LENGTH_SHORT).show();
                    getBaseView().onBackPressed();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getBaseView(),R.string.str_unsuccessfully_submit,Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }else if (apiName.equalsIgnoreCase("preImages")){
            PrescriptionImage prescriptionImage = (PrescriptionImage) response;
            try {
                if(prescriptionImage.getSuccess().equalsIgnoreCase("true")){
                    memoImageList = (ArrayList<MemoImage>) prescriptionImage.getResponse().getPrescriptionImage();
                    if(memoImageList!=null && memoImageList.size()>0){
                        // Cloned before the picked names are added, so it holds only server
                        // entries. For example, three server images and one pick give four entries
                        // in memoImageList and three here. ArrayList.clone copies the list, not
                        // its elements.
                        serverMemoImageList = (ArrayList<MemoImage>) memoImageList.clone();
                        if (getBaseView().files != null) {
                            memoImageList.addAll((ArrayList) getBaseView().files);
                        }
                        imageAdapter = new ImageAdapter(getBaseView(), memoImageList, clickFrom);
                        getBaseView().gridView.setAdapter(imageAdapter);

                        getBaseView().gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                                Util.preventTwoClick(view);
                                if (!memoImageList.isEmpty()) {
                                    BaseActivity.picturePresenter = PicturePresenter.this;
                                    Intent intent = new Intent(getBaseView(), ImageViewActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("list", memoImageList);
                                    intent.putExtras(bundle);
                                    if (clickFrom.equalsIgnoreCase("Diagnose")) {
                                        intent.putExtra("clickFrom", "Diagnose");
                                    } else {
                                        intent.putExtra("clickFrom", "Memo");
                                    }
                                    intent.putExtra("pos", i);
                                    getBaseView().startActivityForResult(intent, REQUEST_UPDATED_IMAGE_LIST);
                                }
                            }
                        });
                        getBaseView().txtNoImage.setVisibility(View.GONE);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes each DIAGONES file named in the activity's files list, logging its path on success
     * or failure, then clears the list. Any exception is printed, and the base teardown still runs
     * afterwards.
     */
    @Override
    public void onDestroy() {
        try {
            if (getBaseView().files != null && getBaseView().files.size() > 0) {
                for (int i = 0; i < getBaseView().files.size(); i++) {
                    String fileName = getBaseView().files.get(i);

                    File file = new File(FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/" + "NorsaTo/DIAGONES" + File.separator + fileName);

                    if (file.exists()) {
                        if (file.delete()) {
                            System.out.println("2131887436" + file.getPath());
                        } else {
                            System.out.println("2131887439" + file.getPath());
                        }
                    }
                }
                getBaseView().files.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
