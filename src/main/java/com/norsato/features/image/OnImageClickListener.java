/*
 * Declares one no-argument callback method, onImage, for implementers.
 */
package com.norsato.features.image;

public interface OnImageClickListener {
    void onImage();
}
