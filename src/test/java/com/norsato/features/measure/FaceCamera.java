package com.norsato.features.measure;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

/**
 * The device camera for the tests: the back camera sees a face (the test photo face.jpg, upright 480x640), its
 * preview frames are that face in NV21 as the sensor delivers them (turned a quarter left, 640x480), and a still
 * picture is the same face at twice the size as a JPEG in sensor orientation. Robolectric's own camera hands an
 * empty picture, and its legacy bitmaps turn a rotated copy blank: both do here what a device does.
 */
public final class FaceCamera {
    private FaceCamera() {
    }

    static BufferedImage face() {
        try (InputStream in = FaceCamera.class.getResourceAsStream("face.jpg")) {
            return ImageIO.read(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The upright image at the given scale, turned a quarter to the left (as a back sensor sees it). */
    static BufferedImage sensor(BufferedImage upright, double scale) {
        int w = (int) (upright.getWidth() * scale), h = (int) (upright.getHeight() * scale);
        BufferedImage out = new BufferedImage(h, w, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        AffineTransform t = new AffineTransform();
        t.translate(0, w);
        t.rotate(-Math.PI / 2);
        t.scale(scale, scale);
        g.drawImage(upright, t, null);
        g.dispose();
        return out;
    }

    /** One preview frame (NV21) of the face. */
    public static byte[] previewFrame() {
        BufferedImage img = sensor(face(), 1);
        int w = img.getWidth(), h = img.getHeight();
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = img.getRGB(x, y), r = c >> 16 & 255, gr = c >> 8 & 255, b = c & 255;
                nv21[y * w + x] = (byte) clamp((66 * r + 129 * gr + 25 * b + 128 >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    int o = w * h + (y / 2) * w + x;
                    nv21[o] = (byte) clamp((112 * r - 94 * gr - 18 * b + 128 >> 8) + 128);
                    nv21[o + 1] = (byte) clamp((-38 * r - 74 * gr + 112 * b + 128 >> 8) + 128);
                }
            }
        }
        return nv21;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    /** The still picture: the face at twice the size, JPEG, sensor orientation. */
    public static byte[] picture() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(sensor(face(), 2), "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** takePicture hands the JPEG of the face. */
    @Implements(Camera.class)
    public static class Device extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) shutter.onShutter();
            if (jpeg != null) jpeg.onPictureTaken(picture(), null);
        }
    }

    /** A copy through a matrix (e.g. a turn) keeps its pixels, moved as the matrix says. */
    @Implements(Bitmap.class)
    public static class Pixels extends ShadowLegacyBitmap {
        @Implementation
        protected static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix m, boolean filter) {
            if (m == null || m.isIdentity()) return ShadowLegacyBitmap.createBitmap(src, x, y, width, height, m, filter);
            RectF bounds = new RectF(0, 0, width, height);
            m.mapRect(bounds);
            int w = Math.round(bounds.width()), h = Math.round(bounds.height());
            Matrix inverse = new Matrix();
            m.invert(inverse);
            int[] source = new int[width * height], pixels = new int[w * h];
            src.getPixels(source, 0, width, x, y, width, height);
            float[] p = new float[2];
            for (int j = 0; j < h; j++) {
                for (int i = 0; i < w; i++) {
                    p[0] = i + bounds.left + 0.5f;
                    p[1] = j + bounds.top + 0.5f;
                    inverse.mapPoints(p);
                    int sx = (int) Math.floor(p[0]), sy = (int) Math.floor(p[1]);
                    if (sx >= 0 && sy >= 0 && sx < width && sy < height) pixels[j * w + i] = source[sy * width + sx];
                }
            }
            return Bitmap.createBitmap(pixels, w, h, src.getConfig());
        }
    }

    /** The phone has a back camera, listed by both camera APIs (index 0, id "0"), at this camera2 hardware level. */
    public static void backCamera(int hardwareLevel) {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, hardwareLevel);
        ((ShadowCameraManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class))).addCamera("0", characteristics);
    }

    /** A camera2 still capture puts the picture into each target (an ImageReader's surface), as the sensor does. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    public static class Lens extends ShadowCameraCaptureSessionImpl {
        @Implementation
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            for (Surface target : request.getTargets()) {
                Canvas frame = target.lockCanvas(null);
                target.unlockCanvasAndPost(frame);
            }
            return 1;
        }
    }

    /** An image read from the reader holds the JPEG of the face in its one plane. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class Still extends ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            ByteBuffer jpeg = ByteBuffer.wrap(picture());
            return new Image.Plane[]{new Image.Plane() {
                public int getRowStride() {
                    return 0;
                }

                public int getPixelStride() {
                    return 0;
                }

                public ByteBuffer getBuffer() {
                    return jpeg;
                }
            }};
        }
    }
}
