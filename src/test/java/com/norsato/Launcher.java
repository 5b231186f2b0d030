/*
 * Walks the app's launch chain screen by screen. It starts each activity named by the current
 * intent and advances main-looper time until that activity starts another one. It then prints the
 * visible texts of the window, and of any dialog still showing, and saves both as PNGs. The intent
 * an activity started becomes the next screen, so the walk follows the app's own navigation until
 * nothing new starts or the screen limit is hit.
 */
package com.norsato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does (`mvn -Plaunch test`), with the backend stand-in running: the manifest's
 * Application, then the launcher activity; lets time pass as the app waits, follows it to each next screen, prints
 * what each window shows and saves a screenshot of it under target/screens/ (drawn by Robolectric's native graphics
 * where it has them, on x86_64; elsewhere its legacy drawing).
 */
public class Launcher extends AppTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The limit comes from the system property launch.screens and defaults to 4. For example,
        // running with -Dlaunch.screens=2 stops after the second screen.
        int screens = Integer.getInteger("launch.screens", 4);
        for (int n = 1; intent != null && n <= screens; n++) {
            // The class is resolved from the intent's component name. If that class is not an
            // Activity, asSubclass throws.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            Intent next = null;
            // Time advances in one-second steps for at most ten simulated seconds, stopping at the
            // first activity started. A splash that moves on after 3 s is therefore captured after
            // 3 steps, and a screen that never moves on gets the full 10 and ends the walk with a
            // null intent.
            for (int second = 0; second < 10 && next == null; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next = shadowOf(app).getNextStartedActivity();
            }
            // The screen is shown only after the wait, so the output reflects what it displays
            // once its timers have run.
            show(n, activity, dir);
            intent = next;
        }
    }

    private static void show(int n, Activity activity, File dir) throws Exception {
        // The file name joins the step number and the simple class name, as in "2-AppIntro.png".
        String name = n + "-" + activity.getClass().getSimpleName();
        System.out.println("== screen " + name);
        View decor = activity.getWindow().getDecorView();
        print(decor);
        save(decor, new File(dir, name + ".png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog over " + name);
            View dialogView = dialog.getWindow().getDecorView();
            print(dialogView);
            save(dialogView, new File(dir, name + "-dialog.png"));
        }
    }

    private static void print(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) System.out.println("   " + text);
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views are skipped together with their whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are dropped.
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first in child order, so texts print in layout order.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    private static void save(View view, File file) throws Exception {
        // Both sizes are raised to at least 1, because a view with no size would otherwise leave a
        // zero dimension, which Bitmap.createBitmap rejects. A window never laid out still yields
        // a 1×1 image.
        int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [screenshot " + file.getPath() + "]");
    }
}
