/*
 * Exercises BaseActivity through screens built on it: HomeActivity, AppIntro and
 * DialogPopUpActivity as a plain screen. The tests cover the version check and update dialog,
 * touch and back on the intro, the daily water reset, camera and gallery photos kept at most 1 MB,
 * stopping the sunburn timer from its alert, and the picked date's format. Helpers build the
 * splash's home intent, find a shown dialog by its text and write large JPEGs. The static flags
 * checkAppVersion and isDiagnose are shared by the whole process, so tests set them before use,
 * and the photo test puts isDiagnose back in finally.
 */
package com.norsato.utils.commons.base.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.norsato.AppTestBase;
import com.norsato.R;
import com.norsato.components.popupscreen.DialogPopUpActivity;
import com.norsato.doctor.DoctorTestBase;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.ArticleFragment;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.SunburnService;
import com.norsato.features.home.fragment.HomeFragment;
import com.norsato.features.intro.AppIntro;
import com.norsato.features.login.LoginActivity;
import com.norsato.features.splash.SplashScreen;
import com.norsato.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** The screens' framework (BaseActivity) and the app-wide jobs it does for every screen. */
public class BaseActivityTest extends AppTestBase {

    /** The intent by which the splash opens the home screen of a signed-in patient. */
    private static Intent homeOfSignedInPatient() {
        // The splash picks the next screen from the signed-in state; the assertion makes sure the
        // intent targets home before tests reuse it.
        signIn("patient@example.com", "patient123", "patient");
        start(SplashScreen.class);
        Intent next = nextScreen();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The shown dialog with this text, or null. */
    private static Dialog shownDialog(String text) {
        // Scans the dialogs shown since the last reset, skips any no longer showing, and matches
        // on a view with the text anywhere in the dialog's window.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) return dialog;
        return null;
    }

    private static DialogPopUpActivity anyScreen() {
        // Each start runs BaseActivity's creation work, which the water and photo tests rely on.
        return start(DialogPopUpActivity.class);
    }

    @Test
    public void homeRunsThroughTheFrameworkAndFindsNoNewerVersion() {
        // A new process: the version has not been checked yet.
        BaseActivity.checkAppVersion = false;
        Intent intent = homeOfSignedInPatient();
        // An earlier home screen of the same process, closed again.
        Robolectric.buildActivity(HomeActivity.class, intent).setup().pause().stop().destroy();
        // Only this second home screen is checked, after a first one of the same process was fully
        // destroyed.
        HomeActivity home = start(HomeActivity.class, intent);
        // LOG_FILE_SIZE appearing marks the end of the check; it holds the file size the backend
        // answers with, 5, and no newer version means no update dialog.
        waitFor("the version check", () -> prefs().contains("LOG_FILE_SIZE"));
        idle(200);
        assertTrue(String.valueOf(home.getSupportFragmentManager().getFragments()),
                home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertNotNull(HomeActivity.homePresenter);
        assertEquals(5, prefs().getInt("LOG_FILE_SIZE", 0));
        assertTrue(BaseActivity.checkAppVersion);
        assertNull(shownDialog(home.getString(R.string.str_update_alert)));

        // A tab click pushes its fragment once, over the home fragment, and hides the bottom bar.
        int entries = home.getSupportFragmentManager().getBackStackEntryCount();
        // Clicking the same tab twice must add a single back stack entry.
        HomeActivity.mirrorBtn.performClick();
        idle(100);
        HomeActivity.mirrorBtn.performClick();
        idle(100);
        Fragment top = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(top instanceof ArticleFragment);
        assertEquals(entries + 1, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.GONE, HomeActivity.bottomBar.getVisibility());
    }

    @Test
    public void aNewerVersionAsksForTheUpdateAndOnlyAnOptionalOneCanBeIgnored() {
        // "1" forces the update and "0" makes it optional; each pass inserts a version 99.0 row
        // and deletes it in finally so the next pass and later tests see none.
        for (String force : new String[]{"1", "0"}) {
            JsonObject row = new JsonObject();
            row.addProperty("version", "99.0");
            row.addProperty("forceUpdate", force);
            row.addProperty("message", "");
            row.addProperty("fileSize", "5");
            row.addProperty("isLinux", 0);
            backend.store.insert("appVersions", row);
            try {
                DialogPopUpActivity screen = anyScreen();
                screen.new CheckAppVersion().execute();
                waitFor("the update dialog", () -> shownDialog(screen.getString(R.string.str_update_alert)) != null);
                AlertDialog dialog = (AlertDialog) shownDialog(screen.getString(R.string.str_update_alert));
                // Neither dialog can be cancelled; only the optional one shows a visible negative
                // button and sets checkAppVersion to true.
                assertFalse(shadowOf(dialog).isCancelable());
                Button ignore = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                assertEquals(force.equals("0"), ignore != null && ignore.getVisibility() == View.VISIBLE);
                assertEquals(force.equals("0"), BaseActivity.checkAppVersion);
                dialog.dismiss();
                // Clears the shown-dialog list before the next pass.
                ShadowDialog.reset();
            } finally {
                backend.store.delete("appVersions", r -> r == row);
            }
        }
    }

    @Test
    public void backAndTouchReachTheScreensPresenter() {
        AppIntro intro = start(AppIntro.class);
        // Touches are dispatched through the activity at the centre of the "Log in" view, so they
        // pass through its dispatchTouchEvent as a real tap would.
        View login = find(intro.getWindow().getDecorView(), "Log in");
        int[] at = new int[2];
        login.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Window position plus half the size gives the centre: a view 100 wide at x 40 is touched
        // at x 90.
        float x = at[0] + login.getWidth() / 2f, y = at[1] + login.getHeight() / 2f;
        intro.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        intro.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The 600 ms idle lets any delayed reaction to the tap run before the started intent is
        // read.
        idle(600);
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        intro.onBackPressed();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void theFirstScreenOfANewDayResetsTodaysWater() {
        // A stored date from the past marks a new day: both water counters become -1, not 0, the
        // approximate flag becomes false, and the date is replaced.
        SecurePreferencesManager.getInstance().putString("CURRENT_DATE", "01/01/2020");
        SecurePreferencesManager.getInstance().putInt("DRINKING_WATER", 750);
        SecurePreferencesManager.getInstance().putInt("OtherDrinkMl", 200);
        SecurePreferencesManager.getInstance().putBoolean("OTHER_DRINK_APPROX", true);
        anyScreen();
        assertEquals(-1, prefs().getInt("DRINKING_WATER", 0));
        assertEquals(-1, prefs().getInt("OtherDrinkMl", 0));
        assertFalse(prefs().getBoolean("OTHER_DRINK_APPROX", true));
        assertFalse("01/01/2020".equals(prefs().getString("CURRENT_DATE", "")));

        // Later screens of the same day keep the counters.
        SecurePreferencesManager.getInstance().putInt("DRINKING_WATER", 500);
        // The date stored by the first screen is today's now, so the counters survive this start.
        anyScreen();
        assertEquals(500, prefs().getInt("DRINKING_WATER", 0));
    }

    /**
     * Random pixels hardly compress, so an 1100 by 1100 JPEG at quality 1 comes out above 1048576
     * bytes and must be shrunk; seed 1 makes the same file on every run.
     */
    private static void writeLargePhoto(File file) throws Exception {
        BufferedImage image = new BufferedImage(1100, 1100, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < 1100; y++)
            for (int x = 0; x < 1100; x++)
                image.setRGB(x, y, random.nextInt());
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
        ImageWriteParam best = writer.getDefaultWriteParam();
        best.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        best.setCompressionQuality(1f);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), best);
        }
        assertTrue(file.length() > 1048576);
    }

    @Test
    public void aTakenOrPickedPhotoIsKeptAsACopyOfAtMostOneMegabyte() throws Exception {
        // With isDiagnose false the camera copy goes to the profile file name; it is turned on
        // only for the memo pick below.
        BaseActivity.isDiagnose = false;
        DialogPopUpActivity screen = anyScreen();
        screen.cameraOpen();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(BaseActivity.REQUEST_CODE_ACTIVITY_PICK_CAMERA, camera.requestCode);
        // The camera is given a FileProvider content URI under the app's authority, while the test
        // writes straight to photoFile.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.norsato.fileprovider", output.getAuthority());
        writeLargePhoto(screen.photoFile);
        screen.getCamData();
        File kept = new File(screen.getImageFilePath());
        assertEquals(new File(FileUtils.getCurrentActiveStorageDirectory(), "NorsaTo/beauty_plus_profile.jpg"), kept);
        assertTrue(kept.length() > 0 && kept.length() <= 1048576);

        // A picked picture of a memo goes to the memo folder under its own name.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writeLargePhoto(picked);
        // Gallery is registered under MediaStore.AUTHORITY with this path, so the picked content
        // URI resolves to the large file.
        DoctorTestBase.Gallery.path = picked.getPath();
        Robolectric.setupContentProvider(DoctorTestBase.Gallery.class, MediaStore.AUTHORITY);
        screen.openGallery();
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        BaseActivity.isDiagnose = true;
        try {
            // With isDiagnose true and the "Memo" type, the copy goes to the MEMO folder under its
            // own name, not the profile name.
            screen.getGallryData(new Intent().setData(Uri.parse("content://media/external/images/media/7")), null, "Memo");
        } finally {
            BaseActivity.isDiagnose = false;
        }
        // Only .jpg files are counted, and exactly one is expected after a single pick.
        File[] memos = new File(FileUtils.getCurrentActiveStorageDirectory(), "NorsaTo/MEMO").listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, memos.length);
        assertTrue(memos[0].length() > 0 && memos[0].length() <= 1048576);
    }

    @Test
    public void theSunburnAlertStopsTheTimer() {
        HomeActivity home = start(HomeActivity.class, homeOfSignedInPatient());
        idle(500);
        // Clears dialogs shown during start-up so only the sunburn alert can match below.
        ShadowDialog.reset();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("sunburn_action").putExtra("sunburn", "end"));
        String text = home.getString(R.string.str_sun_burn_alert);
        waitFor("the alert", () -> shownDialog(text) != null);
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) shownDialog(text);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Other services may start as well, so started services are skipped until the
        // SunburnService one, whose action must be the stop action.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (service != null && !SunburnService.class.getName().equals(service.getComponent().getClassName()))
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SunburnService.SUNBURN_STOP, service.getAction());
        assertFalse(alert.isShowing());
    }

    @Test
    public void thePickedDateComesBackInTheFormOfItsType() {
        DialogPopUpActivity screen = anyScreen();
        long today = System.currentTimeMillis();
        // Type 11 gives slashes and type 5 dashes, both day first; updateDate takes a zero-based
        // month, so month 0 of 2031, day 5, reads 05/01/2031 or 05-01-2031.
        for (int type : new int[]{11, 5}) {
            screen.openDateCalender(type, false, String.valueOf(today), false);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2031, 0, 5);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(100);
            assertEquals(type == 11 ? "05/01/2031" : "05-01-2031", screen.formateddate);
        }
    }
}
