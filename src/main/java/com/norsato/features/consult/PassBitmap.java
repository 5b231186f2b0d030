/*
 * Callback for handing two bitmaps, together with the calling fragment, to an implementer.
 */
package com.norsato.features.consult;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

public interface PassBitmap {
    void doSomething(Bitmap yourBitmap, Bitmap frontBitmap, Fragment fragment);
}
