package com.norsato.utils.commons.base.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norsato.utils.commons.annotations.LayoutId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A screen's layout is the one its own class names; a subclass without @LayoutId gets none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutIdScannerTest {

    @LayoutId(42)
    static class Screen {
    }

    static class SubScreen extends Screen {
    }

    @Test
    public void readsOnlyTheClassOwnLayout() {
        LayoutIdScanner scanner = new LayoutIdScanner();
        assertEquals(Integer.valueOf(42), scanner.apply(new Screen()));
        assertEquals(Integer.valueOf(LayoutIdScanner.NO_RESOURCE), scanner.apply(new SubScreen()));
    }
}
