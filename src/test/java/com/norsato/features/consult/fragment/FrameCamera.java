/*
 * Robolectric shadow of android.hardware.Camera, installed by ConsultCameraTest through @Config.
 * takePicture fires the shutter callback when one is given. It then encodes a blank 320x240 RGB
 * image as JPEG with ImageIO and passes those bytes, with the real Camera, to the jpeg callback.
 * The raw callback is never called.
 */
package com.norsato.features.consult.fragment;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** Test-side camera: Robolectric's camera hands an empty frame to the picture callback; this one hands a small real JPEG. */
@Implements(Camera.class)
public class FrameCamera extends ShadowCamera {
    /**
     * The real Camera this shadow stands for, handed to the jpeg callback as its camera argument.
     */
    @RealObject
    private Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) shutter.onShutter();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", frame);
        } catch (java.io.IOException e) {
            // Rethrown unchecked because the overridden method declares no checked exceptions.
            throw new IllegalStateException(e);
        }
        if (jpeg != null) jpeg.onPictureTaken(frame.toByteArray(), camera);
    }
}
