/*
 * Tests the info pages opened from the quick measure's results. One test calls the React Native
 * module's methods directly and checks the tutorial intro and the mask zoom. The other test seeds
 * a finished measure into the phone's database and then taps through the data view's tutorial,
 * causes and daily-care pages. A small helper finds the started intent for a given activity, and
 * another writes plain JPEGs of chosen widths. Reading the shown bitmap's width tells which
 * picture the zoom screen displays.
 */
package com.norsato.features.measure.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.norsato.R;
import com.norsato.components.model.quickmeasure.QuickMeasureRetroModel;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.react.BeautyPackage;
import com.norsato.features.home.react.MarketModule;
import com.norsato.features.measure.MeasureTestBase;
import com.norsato.features.measure.QuickMeasureAnalysisActivity;
import com.norsato.features.measure.fragment.QuickMeasureAnalysisHomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.LocalDate;

import javax.imageio.ImageIO;

/** The quick-measure tutorials that the React view opens, and the info pages of the data view. */
public class InfoPagesTest extends MeasureTestBase {

    private static Intent started(Class<?> cls) {
        Intent intent;
        // Takes at least one intent and throws away intents for other activities; it stops at
        // null, so a null return means the activity was not started.
        do intent = nextStarted(); while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName())));
        return intent;
    }

    private static File picture(File dir, String name, int width) throws IOException {
        File file = new File(dir, name);
        // Writes a black JPEG that is width by width/2 (60 gives 60x30); only the width is checked
        // later.
        ImageIO.write(new BufferedImage(width, width / 2, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static int shownWidth(TutorialActivity zoom) {
        // The casts assume the zoom view holds a BitmapDrawable; any other drawable would throw
        // here.
        return ((BitmapDrawable) ((ImageView) zoom.findViewById(R.id.zoom_view)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void theReactViewOpensTheIntroAtMostThreeTimesAndTheMaskZoom() throws IOException {
        // Home must be up first: the module below is built from its presenter's current React
        // context.
        home();
        // the app's native module as React Native creates it from the app's package
        MarketModule js = (MarketModule) new BeautyPackage().createNativeModules(
                (ReactApplicationContext) HomeActivity.homePresenter.mReactInstanceManager.getCurrentReactContext()).get(0);
        // The first opening of the intro.
        js.openQMIntro();
        idle(100);
        TutorialActivity intro = start(TutorialActivity.class, started(TutorialActivity.class));
        assertTrue(intro.findViewById(R.id.tutorial_view).isShown());
        intro.findViewById(R.id.tutorial_view).performClick();
        assertTrue(intro.isFinishing());
        // This continues the count after the first opening: the second and third openings must
        // start the intro, the fourth must not.
        for (int shown = 2; shown <= 4; shown++) {
            js.openQMIntro();
            idle(100);
            assertEquals("shown " + shown, shown <= 3, started(TutorialActivity.class) != null);
        }

        // No measure ran in this test, so the folder is created here by hand.
        File folder = measureFolder("QuickMeasure", LocalDate.now().toString());
        folder.mkdirs();
        // The original is 40 wide and the marked picture 60, so the shown width tells which of the
        // two is on screen.
        picture(folder, "original.jpg", 40);
        js.openQMZoom(picture(folder, "pore_c.jpg", 60).getPath());
        idle(100);
        TutorialActivity zoom = start(TutorialActivity.class, started(TutorialActivity.class));
        // 60 means the marked picture at the given path is shown.
        assertEquals("the marked picture", 60, shownWidth(zoom));
        zoom.findViewById(R.id.show_mask_btn).performClick();
        // The mask button switches to the original.jpg of the same folder, which is 40 wide.
        assertEquals("the picture as taken", 40, shownWidth(zoom));
        zoom.findViewById(R.id.cross_button).performClick();
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void theDataViewOpensTheZoomTutorialTheCausesAndTheDailyCare() {
        QuickMeasureRetroModel measure = new QuickMeasureRetroModel();
        measure.setUserId(122);
        measure.setDate(LocalDate.now().toString());
        measure.setProcessDate(System.currentTimeMillis());
        measure.setFrom("Self");
        // These four scores decide which cause page opens; pore's 45 is the lowest of 80, 45, 70
        // and 60.
        measure.setWt(80);
        measure.setPt(45);
        measure.setSpt(70);
        measure.setRedness(60);
        db(d -> d.insertQuickMeasure(measure));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickMeasureAnalysisActivity.class);
        intent.putExtra("from", "cm");
        QuickMeasureAnalysisActivity data = start(QuickMeasureAnalysisActivity.class, intent);
        // Both the fragment and its details view must exist before the taps below can find their
        // targets.
        waitFor("the data view", () -> data.getSupportFragmentManager().findFragmentById(R.id.container) instanceof QuickMeasureAnalysisHomeFragment
                && data.findViewById(R.id.skinTypeDetails) != null);
        idle(300);

        data.findViewById(R.id.btnTutorial).performClick();
        Intent question = started(TutorialActivityZoom.class);
        assertEquals("QUESTION", question.getStringExtra("clickFrom"));
        TutorialActivityZoom tutorial = start(TutorialActivityZoom.class, question);
        tutorial.findViewById(R.id.tutorial_view).performClick();
        assertTrue(tutorial.isFinishing());

        data.findViewById(R.id.skinTypeDetails).performClick();
        Intent causes = started(SkinDetailActivty.class);
        // The cause with the lowest score is chosen: pt 45 is below wt 80, spt 70 and redness 60,
        // which gives "pore".
        assertEquals("the weakest of the four", "pore", causes.getStringExtra("by"));
        SkinDetailActivty page = start(SkinDetailActivty.class, causes);
        // The cause is mapped to a bundled HTML asset named after it.
        assertEquals("file:///android_asset/mhtml/enhancement_pore.html", shadowOf((WebView) page.findViewById(R.id.detail_view)).getLastLoadedUrl());

        data.findViewById(R.id.dailyroutinecare).performClick();
        DailyRoutineActivity care = start(DailyRoutineActivity.class, started(DailyRoutineActivity.class));
        // Daily care loads its page as data, not as a URL, so the loaded data is what gets
        // checked.
        assertTrue(shadowOf((WebView) care.findViewById(R.id.web_daily_care)).getLastLoadData().data.contains("Daily skin care"));
        care.findViewById(R.id.btnBack).performClick();
        assertTrue(care.isFinishing());
        // After back, nothing else was started by any of the three pages.
        assertNull(nextStarted());
    }
}
