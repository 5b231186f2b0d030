/*
 * Drives the mirror feature end to end under Robolectric. It starts at the home screen's mirror
 * button and moves to the mirror screen, where the first-run guide is dismissed. A simulated
 * picture is then saved into a storage folder, and the gallery screen opens that picture and
 * deletes it. The folder on disk is the shared state the assertions read: it holds one file after
 * saving and none after deleting. The steps must run in this order, because the gallery row and
 * the deletion depend on the file the save step wrote.
 */
package com.norsato.features.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.FaceCamera;
import com.norsato.features.measure.MeasureTestBase;
import com.norsato.utils.FileUtils;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.List;

/** The mirror keeps a picture, and its gallery shows and deletes it. */
public class MirrorTest extends MeasureTestBase {

    /** What the camera hands the view's listeners when the picture is taken (a tap, as the layout sets). */
    private static void pictureTaken(CameraView camera) throws Exception {
        // PictureResult and its Stub have non-public constructors, so reflection builds a result
        // whose data is the bytes FaceCamera.picture() returns.
        Constructor<PictureResult.Stub> stub = PictureResult.Stub.class.getDeclaredConstructor();
        stub.setAccessible(true);
        PictureResult.Stub data = stub.newInstance();
        data.data = FaceCamera.picture();
        Constructor<PictureResult> result = PictureResult.class.getDeclaredConstructor(PictureResult.Stub.class);
        result.setAccessible(true);
        PictureResult picture = result.newInstance(data);
        // The listener list is a private field of CameraView. Reading it lets the test call
        // onPictureTaken on every registered listener, as the camera would, without a real
        // capture.
        java.lang.reflect.Field field = CameraView.class.getDeclaredField("mListeners");
        field.setAccessible(true);
        for (CameraListener listener : (List<CameraListener>) field.get(camera)) listener.onPictureTaken(picture);
    }

    @Test
    public void mirrorPictureIsKeptShownAndDeleted() throws Exception {
        // The folder is listed directly after saving and after deleting, so the test checks files
        // on disk rather than only what the screens show.
        File folder = new File(FileUtils.getCurrentActiveStorageDirectory(), "NorsaTo/Mirror");
        HomeActivity home = home();
        home.findViewById(R.id.mirror_view_btn).performClick();
        Intent intent = nextStarted();
        assertEquals(MirrorActivity.class.getName(), intent.getComponent().getClassName());
        MirrorActivity mirror = start(MirrorActivity.class, intent);
        assertTrue("the guide shows the first time", mirror.findViewById(R.id.mirror_intro_screen).isShown());
        mirror.findViewById(R.id.gotit_btn).performClick();
        assertFalse(mirror.findViewById(R.id.mirror_intro_screen).isShown());
        // The default passed here is true, so the check fails if isTutorial was never written;
        // only a stored false passes.
        assertFalse(SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isTutorial", true));

        pictureTaken(mirror.cameraView);
        assertTrue("the picture waits to be kept", mirror.findViewById(R.id.save_btn).isShown());
        mirror.findViewById(R.id.save_btn).performClick();
        // idle(200) gives the save time to reach the disk before the folder is listed. If the
        // folder was never created, folder.list() returns null and the length check throws.
        idle(200);
        String[] kept = folder.list();
        assertEquals(1, kept.length);

        mirror.findViewById(R.id.btnGallery).performClick();
        Intent galleryIntent = nextStarted();
        assertEquals(MirrorGalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());
        MirrorGalleryActivity gallery = start(MirrorGalleryActivity.class, galleryIntent);
        RecyclerView grid = gallery.findViewById(R.id.recyMirrorGallery);
        // The grid fills after the activity starts, so its child count is checked in a lambda that
        // is evaluated again, not read once; one row matches the one kept file.
        waitFor("the gallery", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.imgMirror).performClick();
        idle(200);
        View delete = gallery.findViewById(R.id.relDelete);
        delete.performClick();
        idle(200);
        assertEquals("deleted", 0, folder.list().length);
    }
}
