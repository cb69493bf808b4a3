package com.vellano.camera.zoomerhd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurface.class)
public class ZoomerTest {
    static final int DARK = 0xff000000, BRIGHT = 0xffffffff;

    FakeSurfaceHolder start(int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(0, info);
        Robolectric.setupActivity(Zoomer.class);
        FakeSurfaceHolder holder = (FakeSurfaceHolder) Zoomer.mPreview.getHolder();
        holder.emitSurfaceChanged(0, 320, 480);
        return holder;
    }

    // A 640x480 NV21 frame, dark from x = 160 to 319 and bright elsewhere, or the reverse.
    Bitmap frame(boolean darkBand) {
        byte[] data = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < data.length; i++) {
            boolean band = i % 640 >= 160 && i % 640 < 320;
            data[i] = (byte) (i >= 640 * 480 ? 128 : band == darkBand ? 0 : 255);
        }
        shadowOf(Zoomer.mPreview.mCamera).invokePreviewCallback(data);
        assertTrue(shadowOf(Zoomer.mPreview.mCamera).getAddedCallbackBuffers().contains(data));
        return Zoomer.prevImage;
    }

    @Test
    public void magnifiesTheTurnedCentre() {
        start(90);
        assertTrue(shadowOf(Zoomer.mPreview.mCamera).isPreviewing());
        assertEquals(426, Zoomer.prevWys);
        Bitmap image = frame(true);
        assertSame(image, ((BitmapDrawable) Zoomer.imageV.getDrawable()).getBitmap());
        assertEquals(DARK, image.getPixel(0, 0));
        assertEquals(DARK, image.getPixel(319, 212));
        assertEquals(BRIGHT, image.getPixel(0, 213));
    }

    @Test
    public void unturnedCameraKeepsTheFrameAspect() {
        start(0);
        assertEquals(240, Zoomer.prevWys);
        Bitmap image = frame(true);
        assertEquals(DARK, image.getPixel(159, 239));
        assertEquals(BRIGHT, image.getPixel(160, 0));
    }

    @Test
    public void frameAfterSurfaceDestroyedIsNotDrawn() {
        FakeSurfaceHolder holder = start(0);
        frame(true);
        holder.getCallbacks().forEach(callback -> callback.surfaceDestroyed(holder));
        assertEquals(DARK, frame(false).getPixel(0, 0));
    }
}
