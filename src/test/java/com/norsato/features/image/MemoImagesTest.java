/*
 * Tests the pictures of a consult's memo, from the memo screen through the picture grid to the
 * single-picture viewer. memoWith creates a uniquely named patient and consult, optionally with
 * one server picture, and opens MemoActivity from the record row. view opens the grid and then the
 * viewer at one position, keeping the PictureActivity and the viewer's intent in fields so a test
 * can hand the viewer's result back. confirmDelete taps delete and accepts the dialog.
 */
package com.norsato.features.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norsato.R;
import com.norsato.features.medical.DoctorRecordTestBase;
import com.norsato.features.medical.MedicalRecord;
import com.norsato.features.memo.MemoActivity;
import com.norsato.features.picture.PictureActivity;
import com.norsato.utils.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/** The pictures of a consult's memo, opened from the memo screen, shown one by one and deleted. */
public class MemoImagesTest extends DoctorRecordTestBase {

    /** The memo of a consult with the memo picture of this id (if any) on the server, as the record's row opens it. */
    private static MemoActivity memoWith(String pictureId, String category) {
        // A unique name lets record(name) find this patient's row and not one left by another
        // test.
        String name = unique("Tara");
        JsonObject consult = consult(patient(name), "1", category);
        if (pictureId != null) {
            JsonObject picture = new JsonObject();
            picture.addProperty("id", pictureId);
            // The picture's path points at the local media server with the picture id.
            picture.addProperty("path", "http://127.0.0.1:8089/media?id=" + pictureId);
            picture.addProperty("date", String.valueOf(System.currentTimeMillis()));
            consult.getAsJsonArray("memoImages").add(picture);
        }
        MedicalRecord record = record(name);
        // The edit view on the record's row fires the memo intent that nextOf picks up.
        record.findViewById(R.id.viewedit).performClick();
        return start(MemoActivity.class, nextOf(MemoActivity.class));
    }

    private PictureActivity pictures;
    private Intent toViewer;

    /** The memo's pictures as its view link opens them, and the picture at this place in the viewer. */
    private ImageViewActivity view(MemoActivity memo, int position) {
        memo.findViewById(R.id.txtView).performClick();
        pictures = start(PictureActivity.class, nextOf(PictureActivity.class));
        GridView grid = pictures.findViewById(R.id.grid_picture);
        // Waits until the grid has a child at this position, so getChildAt below does not return
        // null.
        waitFor("the pictures", () -> grid.getAdapter() != null && grid.getChildCount() > position);
        // The position is passed as both position and id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        toViewer = nextOf(ImageViewActivity.class);
        return start(ImageViewActivity.class, toViewer);
    }

    private static void confirmDelete(ImageViewActivity viewer) {
        viewer.findViewById(R.id.relDelete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void aMemoPictureIsShownAndDeletedOnTheServer() {
        MemoActivity memo = memoWith("9001", "Scar care");
        // Each test uses its own category, so this lookup finds this test's consult and its
        // memoImages array.
        JsonArray onServer = backend.store.first("consults", c -> c.get("category").getAsString().equals("Scar care")).getAsJsonArray("memoImages");
        ImageViewActivity viewer = view(memo, 0);
        assertTrue(viewer.findViewById(R.id.relDelete).isShown());

        confirmDelete(viewer);
        // The delete must empty the server array and finish the viewer.
        waitFor("the deletion on the server", () -> onServer.size() == 0 && viewer.isFinishing());
        GridView grid = pictures.findViewById(R.id.grid_picture);
        // The grid drops the picture once the viewer is done.
        waitFor("the grid without it", () -> grid.getAdapter().getCount() == 0);
    }

    @Test
    public void theMemosPicturesComeBackFromThePictureScreen() {
        MemoActivity memo = memoWith("9002", "Wart care");
        memo.findViewById(R.id.txtView).performClick();
        Intent toPictures = nextOf(PictureActivity.class);
        PictureActivity pictures = start(PictureActivity.class, toPictures);
        pictures.findViewById(R.id.btnBackPre).performClick();
        // the result as Android hands it over, a copy of the picture screen's list
        Parcel parcel = Parcel.obtain();
        shadowOf(pictures).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        shadowOf(memo).receiveResult(toPictures, shadowOf(pictures).getResultCode(), Intent.CREATOR.createFromParcel(parcel));
        memo.findViewById(R.id.txtView).performClick();
        // The memo reopens the picture screen with its one picture.
        assertEquals(1, ((List<?>) nextOf(PictureActivity.class).getSerializableExtra("list")).size());
    }

    @Test
    public void aPictureNotYetSentIsDeletedFromThePhone() throws Exception {
        MemoActivity memo = memoWith(null, "Nail care");
        memo.findViewById(R.id.btnAttachPhoto).performClick();
        // Picking from the gallery saves one file into the NorsaTo/MEMO folder.
        pickFromGallery(memo, true);
        File folder = new File(FileUtils.getCurrentActiveStorageDirectory(), "NorsaTo/MEMO");
        assertEquals(1, folder.list().length);
        ImageViewActivity viewer = view(memo, 0);

        confirmDelete(viewer);
        assertTrue(viewer.isFinishing());
        // A picture not yet sent is removed from the folder, and the viewer returns RESULT_OK.
        assertEquals(0, folder.list().length);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        shadowOf(pictures).receiveResult(toViewer, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        GridView grid = pictures.findViewById(R.id.grid_picture);
        assertEquals(0, grid.getAdapter().getCount());
        // The grid empties, but the picture screen stays open.
        assertFalse(pictures.isFinishing());
    }
}
