/*
 * Drives the upload-document screen. The attach button asks ConsultActivity to pick an image, and
 * a successful camera or gallery result is sent to the model for upload. The model's callback adds
 * each uploaded path to two parallel lists: imagesFiles holds "path|date" entries for the adapter,
 * and finalimagesFiles holds paths only. After the first upload, the skip button reads as done;
 * done hands the path list to the activity's intent, skip does not, and either way
 * LastStepFragment is pushed. Each cast assumes the screen is hosted by ConsultActivity, which is
 * required for these calls to work.
 */
package com.norsato.features.uploaddoc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.consult.FirebaseImage;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.features.consult.fragment.LastStepFragment;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;

import java.util.ArrayList;

public class UploadDocumentFragPresenter extends BasePresenter<UploadDocumentFragPresenter,
        UploadDocumentFrag> implements ApiCallback {

    /**
     * Read once when the presenter is created and sent with every upload.
     */
    private String scid;
    @Model
    UploadDocumentModel uploadDocumentModel;
    private UplaodDocAdaptor uplaodDocAdaptor;
    /**
     * Both lists stay null until the first upload callback and are then kept at the same length
     * and order, so index i names the same image in each.
     */
    private ArrayList<String> imagesFiles, finalimagesFiles;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // An empty or absent "scid" preference falls back to "1".
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        // Two images per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseView().getActivity(),
                2);
        getBaseView().recyMirrorGallery.setLayoutManager(gridLayoutManager);
        // Declares that adapter changes do not alter the RecyclerView's own size, so inserts skip
        // a layout pass for it.
        getBaseView().recyMirrorGallery.setHasFixedSize(true);
        getBaseView().recyMirrorGallery.setNestedScrollingEnabled(false);


        getBaseView().btnAttachPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(getBaseView().btnAttachPhoto);
                Utilities.pickImageOpts((ConsultActivity) getBaseView()
                        .getActivity());
            }
        });
        // The button's own text is the state flag: it only reads as done after an upload has
        // succeeded.
        getBaseView().btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getBaseView().getActivity().getIntent();
                // Done branch: finalimagesFiles is non-null here, because the text only changes
                // after both lists are created in onCallback.
                if (getBaseView().btnSkip.getText().toString().equalsIgnoreCase(getBaseView()
                        .getString(R.string
                                .str_done))) {

                    intent.putExtra("clickType", getBaseView().getString(R.string.str_done));
                    // putExtra above has just created the extras. getExtras returns a copy, so the
                    // changed bundle must be put back for the list to reach the intent.
                    if (intent.getExtras() != null) {
                        Bundle bundle = intent.getExtras();
                        bundle.putSerializable("uploadDocList", finalimagesFiles);
                        intent.putExtras(bundle);
                    }
                    // Replacing the field with a clone keeps later uploads from changing the list
                    // object already stored in the bundle.
                    finalimagesFiles = (ArrayList<String>) finalimagesFiles.clone();
                } else {
                    intent.putExtra("clickType", getBaseView().getString(R.string.skip));
                }
                // Reached from both branches; the activity's intent is updated first, so the next
                // step can read clickType.
                LastStepFragment lastStepFragment = new LastStepFragment();
                ((ConsultActivity) getBaseView().getActivity()).pushFragment(lastStepFragment, R.id.container);

            }
        });
        getBaseView().btnBackUD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ConsultActivity) getBaseView().getActivity()).onBackPressed();

            }
        });
    }

    @Override
    public void onResume() {
        // Hides the activity toolbar every time this screen comes back into view.
        super.onResume();
        ((ConsultActivity) getBaseView().getActivity()).toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getBaseView().getActivity();

        if (resultCode == Activity.RESULT_OK) {
            // An empty string is passed on unchanged when no consult id is stored.
            String consultId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("CONSULT_ID", "");

            // Results other than RESULT_OK never reach here, so a cancelled pick does nothing.
            switch (requestCode) {

                // camera capture
                case 43: {
                    ((ConsultActivity) getBaseView().getActivity()).showHideProgress(true);
                    ((ConsultActivity) getBaseView().getActivity()).getCamData();
                    // getCamData runs first, so the upload sends whatever image path the activity
                    // holds after it. The current millisecond time is sent as the time argument.
                    uploadDocumentModel.uplLoadFireBaseImage(this, ((ConsultActivity) getBaseView()
                                    .getActivity())
                                    .getImageFilePath(),
                            Constants.ApiAction.UploadFireBaseImage, scid, consultId, String.valueOf(System.currentTimeMillis()));
                    break;
                }
                // gallery pick
                case 44: {
                    // A gallery result with no data only shows a toast; the progress indicator was
                    // never shown, so nothing needs hiding.
                    if (data == null) {
                        Toast.makeText(getBaseView().getActivity(),
                                getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED),
                                Toast.LENGTH_SHORT).show();

                    } else {
                        ((ConsultActivity) getBaseView().getActivity()).getGallryData(data);
                        ((ConsultActivity) getBaseView().getActivity()).showHideProgress(true);
                        uploadDocumentModel.uplLoadFireBaseImage(this, ((ConsultActivity) getBaseView()
                                        .getActivity())
                                        .getImageFilePath(),
                                Constants.ApiAction.UploadFireBaseImage, scid, consultId, String.valueOf(System.currentTimeMillis()));
                    }
                    break;
                }

                default: {
                    // Any other request code is only logged.
                    L.d(getBaseView().getClass().getSimpleName(),
                            getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED));
                    break;
                }
            }
        }
    }

    @Override
    public void onCallback(String action, Object data) {
        // Only the upload action is handled; any other action is ignored.
        if (action.equalsIgnoreCase(Constants.ApiAction.UploadFireBaseImage)) {
            FirebaseImage object = ((FirebaseImage) data);
            // The upload finishes asynchronously, so the screen may already be gone; then the
            // result is dropped.
            if (getBaseView() != null) {
                ((ConsultActivity) getBaseView().getActivity()).showHideProgress(false);
                if (imagesFiles == null) {
                    imagesFiles = new ArrayList<>();
                    finalimagesFiles = new ArrayList<>();
                }
                // If the first response has no payload, the adapter is still created over an empty
                // list, and the next callback takes this branch again and builds a fresh adapter.
                if (imagesFiles != null && imagesFiles.size() == 0) {
                    if (object.getResponse() != null) {
                        getBaseView().btnSkip.setText(getBaseView().getString(R.string.str_done));
                        // The first image is appended, e.g. path "a.jpg" and date "12" give
                        // "a.jpg" here and "a.jpg|12" in imagesFiles.
                        finalimagesFiles.add(object.getResponse().getPath());
                        imagesFiles.add(object.getResponse().getPath() + "|" + object.getResponse().getDate());
                    }
                    uplaodDocAdaptor = new UplaodDocAdaptor(this, imagesFiles);
                    getBaseView().recyMirrorGallery.setAdapter(uplaodDocAdaptor);
                } else {
                    // Later images go to the front of both lists, so the newest image always
                    // appears first.
                    if (object.getResponse() != null) {
                        finalimagesFiles.add(0, object.getResponse().getPath());
                        imagesFiles.add(0, object.getResponse().getPath() + "|" + object
                                .getResponse().getDate());
                        // The adapter holds this same list object, so notifying position 0 is
                        // enough for it to show the new entry.
                        uplaodDocAdaptor.notifyItemInserted(0);
                    }

                }
            }
        }
    }

    @Override
    public void onError(String message) {
        // Only hides the progress indicator; the lists, adapter and button text are left
        // unchanged.
        if (getBaseView() != null) {
            ((ConsultActivity) getBaseView().getActivity()).showHideProgress(false);
        }
    }
}
