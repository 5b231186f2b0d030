/*
 * Loads skin report product categories from the network into a list, lets the user attach a photo
 * from camera or gallery to any row, and shows a confirmation popup when done is pressed.
 * onCreatePresenter sets up the list and requests the categories; onCallback builds the adapter
 * and, on a row tap, stores the row index in imagePos before opening the picker. onActivityResult
 * later reads the image, saves a rotated PNG copy through saveImageFolder and writes that path
 * into the stored row. The adapter and imagePos are shared across these callbacks, so a picked
 * image only lands in the list once the categories have arrived.
 */
package com.norsato.doctor.fragment.skinReport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.R;
import com.norsato.components.model.skinreport.ProductCatModel;
import com.norsato.components.model.skinreport.Response;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;
import com.norsato.doctor.adapter.skinreport.ProductListAdapter;
import com.norsato.doctor.model.diagnose.DiagnoseModel;
import com.norsato.features.enhancementfeature.fragment.OnClickRecyclerView;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Objects;

public class SkinReportFragmentPresenter extends BasePresenter<SkinReportFragmentPresenter, SkinReportFragment> implements ApiCallback {
    private ProductListAdapter productListAdapter;
    private String consultId = SecurePreferencesManager.getInstance().getSecurePreferences().getString("CONSULT_ID", "64");
    /**
     * Sent with the category request; an empty stored value is replaced by "1" before use.
     */
    private String scid;
    /**
     * Host activity, cast once; the presenter only works inside DiagnosePrescriptionActivity, and
     * the cast throws a ClassCastException under any other host.
     */
    private DiagnosePrescriptionActivity mContext;
    /**
     * Kept in a field so the popup's own button can dismiss it; it is set back to null after
     * dismissal, and each done press builds a new dialog.
     */
    private AlertDialog alertDialog;
    /**
     * Row that receives the next picked image. It is set on a row tap and read in
     * onActivityResult, and it stays 0 until a row is tapped.
     */
    private int imagePos = 0;

    @Model
    DiagnoseModel diagnoseModel;

    @Override
    protected void onCreatePresenter(Bundle bundle) {
        super.onCreatePresenter(bundle);
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

        // A missing preference comes back as the "" default, so both missing and empty values fall
        // back to "1".
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        mContext = ((DiagnosePrescriptionActivity) getBaseView().getActivity());

        mContext.toolbarText.setText(mContext.getString(R.string.your_skincare_pro));
        getBaseView().proList.setLayoutManager(new LinearLayoutManager(getBaseView().getActivity()));
        getBaseView().proList.setItemAnimator(new DefaultItemAnimator());
        getBaseView().proList.addItemDecoration(new DividerItemDecoration(getBaseView().proList.getContext(), DividerItemDecoration.VERTICAL));

        // Only when online is the progress shown and the request sent; offline, a toast appears,
        // the adapter stays null and the done button does nothing.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(true);
            // The answer arrives in onCallback under the same "skinreportcategory" name, which is
            // how that method tells this request apart.
            diagnoseModel.getCategorySkinReport("skinreportcategory", this, scid);
        } else {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }

        getBaseView().doneBtnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // log the final data
                if (productListAdapter != null) {
                    for (Response diagnoseRetroModel : productListAdapter.mDiagnoseRetroModels) {
                        Log.d("final Data", "" + diagnoseRetroModel.getData());
                    }

                    //show a popup here
                    alertDialog = showCustomDialog(getBaseView().getContext());
                    Window window = alertDialog.getWindow();
                    // A transparent window background lets only the inflated layout's own drawing
                    // show; requireNonNull throws if the dialog has no window.
                    Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // Touching outside and pressing back are both disabled, so the popup's own
                    // done button is the only way to close it.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.show();


                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DiagnosePrescriptionActivity homeActivity = (DiagnosePrescriptionActivity) getBaseView().getActivity();

        // Cancelled or failed picker results are dropped without any message.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // camera capture
                case BaseActivity.REQUEST_CODE_ACTIVITY_PICK_CAMERA:
                    // The camera result carries no data; the capture target is the uri kept on
                    // BaseActivity.baseActivity, and its getPath is treated as a file path.
                    if (BaseActivity.baseActivity.uri != null) {
                        String path = BaseActivity.baseActivity.uri.getPath();
                        path = saveImageFolder(path);
                        if (productListAdapter != null && path != null) {
                            // The row at imagePos becomes an image row holding the saved copy's
                            // path, and notifyItemChanged redraws just that row.
                            productListAdapter.mDiagnoseRetroModels.get(imagePos).setData(path);
                            productListAdapter.mDiagnoseRetroModels.get(imagePos).setType("image");
                            productListAdapter.notifyItemChanged(imagePos);
                        }
                    }
                    break;
                // photo picked from gallery
                case BaseActivity.REQUEST_CODE_ACTIVITY_PICK_GALLERY:
                    // A gallery result without an intent means nothing was chosen, so only a toast
                    // is shown.
                    if (data == null) {
                        final Toast toast = Toast.makeText(getBaseView().getActivity(), getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED),
                                Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        final Uri photoUri = data.getData();

                        // The DATA column holds the file path of the chosen media item, which
                        // ExifInterface and BitmapFactory need in place of a content uri.
                        final String[] filePath = {MediaStore.Images.Media.DATA};
                        final Cursor cursor = getBaseView().getActivity().getContentResolver()
                                .query(photoUri, filePath, null, null, null);
                        String picPath = null;
                        if (cursor != null) {
                            try {
                                int columnIndex = cursor.getColumnIndex(filePath[0]);
                                // An empty cursor or a missing DATA column leaves picPath null, so
                                // no row is updated.
                                if (cursor.moveToFirst() && columnIndex >= 0) {
                                    picPath = cursor.getString(columnIndex);
                                }
                            } finally {
                                // The finally block closes the cursor even when reading the column
                                // throws.
                                cursor.close();
                            }
                        }
                        String path = picPath != null ? saveImageFolder(picPath) : null;
                        if (productListAdapter != null && path != null) {
                            productListAdapter.mDiagnoseRetroModels.get(imagePos).setData(path);
                            productListAdapter.mDiagnoseRetroModels.get(imagePos).setType("image");
                            productListAdapter.notifyItemChanged(imagePos);
                        }
                    }
                    break;
                default:
                    L.d(getBaseView().getClass().getSimpleName(),
                            getBaseView().getResources().getString(R.string.ID_NO_PHOTO_PICKED));
            }
        }
    }

    /**
     * Rotates the image according to its EXIF orientation and saves it as a PNG in the skin report folder.
     *
     * @return the path of the saved file, or null on failure
     */
    private String saveImageFolder(String path) {

        File file;
        String state = Environment.getExternalStorageState();
        // Either branch names SKIN_REPORT_FOLDER under FileUtils' active storage directory; the
        // exists check further down creates it in both cases.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            file = new File(FileUtils.getCurrentActiveStorageDirectory() + "/NorsaTo/SKIN_REPORT_FOLDER");
        } else {
            file = new File(FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/SKIN_REPORT_FOLDER");
            file.mkdirs();
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            // Images without an orientation tag read as ORIENTATION_UNDEFINED, so they skip
            // rotation.
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // decodeFile returns null for an unreadable file; with no rotation, bitmap.getHeight
            // then throws, and the catch makes the method return null.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // Only the three plain rotations are handled; mirrored or transposed orientations are
            // saved as decoded.
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = BaseActivity.rotateImage(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = BaseActivity.rotateImage(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = BaseActivity.rotateImage(bitmap, 270);
                    break;
            }

            // The bitmap's own size is passed, so both scale factors are 1.0: a 3000x4000 image
            // gives 3000/3000 and 4000/4000, and the copy keeps its dimensions.
            Bitmap scaledBitmap = getResizedBitmap(bitmap, bitmap.getHeight(), bitmap.getWidth());
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file is named after the current milliseconds, for example <millis>.png; a name
            // clash within the same millisecond deletes the earlier file first.
            File saveFile = new File(file, System.currentTimeMillis() + ".png");
            if (saveFile.exists()) {
                saveFile.delete();
            }
            FileOutputStream out = new FileOutputStream(saveFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // This path, not the original image's, is stored as the row's data.
            return (saveFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any I/O, EXIF or decoding failure ends here, and both callers then leave the row
        // unchanged.
        return null;
    }

    /**
     * This method scales the bitmap to the given height and width.
     */
    private Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Each factor is the target size over the current size, for example a 1080 width resized
        // to 540 gives 0.5; note that height comes before width in the parameters.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCallback(String apiName, Object object) {
        ((DiagnosePrescriptionActivity) getBaseView().getActivity()).showHideProgress(false);
        if (apiName.equalsIgnoreCase("skinreportcategory")) {
            // The cast assumes this API always answers with a ProductCatModel.
            ProductCatModel productCatModel = (ProductCatModel) object;
            List<Response> response = productCatModel.getResponse();
            // A null or empty list creates no adapter, which disables both the done button and
            // image results.
            if (response != null && response.size() > 0) {
                // Each successful callback replaces the adapter and its click listener.
                productListAdapter = new ProductListAdapter(response, mContext);
                getBaseView().proList.setAdapter(productListAdapter);

                productListAdapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
                    @Override
                    public void onClickOfRecyclerView(int i) {
                        // The index is stored before the picker opens because the image comes back
                        // later in onActivityResult, which has no other way to know the row.
                        imagePos = i;
                        Utilities.pickImageOpts((DiagnosePrescriptionActivity) getBaseView().getActivity());
                    }
                });
            }
        }

    }

    private AlertDialog showCustomDialog(Context context) {
        //before inflating the custom alert dialog layout, we will get the current activity viewgroup
        ViewGroup viewGroup = getBaseView().getActivity().findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getBaseView().getContext()).inflate(R.layout.skin_report_dialog_lay, viewGroup, false);

        Button doneBtnPop = dialogView.findViewById(R.id.pop_done_btn);

        doneBtnPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses through the field, which always holds the dialog being shown at this
                // point, then clears it.
                alertDialog.dismiss();
                alertDialog = null;
            }
        });

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseView().getContext());

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        //finally creating the alert dialog
        return builder.create();
    }

    /**
     * Failures are ignored here, so the progress shown before the request is hidden only by
     * onCallback.
     */
    @Override
    public void onError(String message) {

    }
}
