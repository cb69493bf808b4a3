/*
 * Drives Zoomer under Robolectric with a fake camera and a display surface. start sets the sensor
 * mounting and reports a 320x480 surface. frame pushes a striped NV21 frame through the preview
 * callback and reads the shown bitmap back. The tests check the rotated and unrotated magnified
 * sampling, that drawing stops once the surface is destroyed, and that the menu's dialog opens and
 * closes.
 */
package com.vellano.camera.zoomerhd;

import static android.graphics.Color.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurface.class)
public class ZoomerTest {
    /**
     * onCreate reads camera 0's orientation, so it must be installed before the activity starts.
     */
    Zoomer start(int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(0, info);
        Zoomer zoomer = Robolectric.setupActivity(Zoomer.class);
        ((FakeSurfaceHolder) Zoomer.mPreview.getHolder()).emitSurfaceChanged(0, 320, 480);
        return zoomer;
    }

    // A 640x480 NV21 frame, dark from x = 160 to 319 and bright elsewhere, or the reverse.
    Bitmap frame(boolean darkBand) {
        // 640 * 720 is 640 * 480 * 3 / 2; chroma of 128 makes cr and cb 0, so luma 0 shows black
        // and 255 white.
        byte[] data = new byte[640 * 720];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i >= 640 * 480 ? 128 : (i % 640 / 160 == 1) == darkBand ? 0 : 255);
        Camera camera = Zoomer.mPreview.mCamera;
        shadowOf(camera).invokePreviewCallback(data);
        assertTrue(shadowOf(camera).getAddedCallbackBuffers().contains(data));
        return ((BitmapDrawable) Zoomer.imageV.getDrawable()).getBitmap();
    }

    @Test
    public void magnifiesTheTurnedCentre() {
        start(90);
        assertTrue(shadowOf(Zoomer.mPreview.mCamera).isPreviewing());
        assertEquals(426, Zoomer.prevWys);
        Bitmap image = frame(true);
        // With a box 320 wide: u = 0.25 + 319/640 ≈ 0.748 and v = 0.25, which one turn maps to u =
        // 0.25, giving cx = 160, in the dark band.
        assertEquals(BLACK, image.getPixel(319, 0));
        // v = 0.25 + 213/852 = 0.5 and u = 0.25 turn to u = 0.5, giving cx = 320, which is bright.
        assertEquals(WHITE, image.getPixel(0, 213));
    }

    @Test
    public void unturnedCameraKeepsTheAspectAndStopsWithTheSurface() {
        start(0);
        assertEquals(240, Zoomer.prevWys);
        Bitmap image = frame(true);
        assertEquals(BLACK, image.getPixel(159, 239));
        // u = 0.25 + 160/640 = 0.5 gives cx = 320, just past the band.
        assertEquals(WHITE, image.getPixel(160, 0));
        ((FakeSurfaceHolder) Zoomer.mPreview.getHolder()).getCallbacks().forEach(c -> c.surfaceDestroyed(null));
        // The reversed frame would make (0, 0) white, so black shows the image was not redrawn,
        // while frame still checks that the buffer came back.
        assertEquals(BLACK, frame(false).getPixel(0, 0));
    }

    @Test
    public void aboutMenuShowsTheCopyright() {
        Zoomer zoomer = start(0);
        MenuItem about = shadowOf(zoomer).getOptionsMenu().getItem(0);
        assertEquals("About", about.getTitle());
        shadowOf(zoomer).clickMenuItem(about.getItemId());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Zoomer", shadowOf(dialog).getTitle());
        Spanned text = (Spanned) ((TextView) shadowOf(dialog).getView()).getText();
        assertEquals(zoomer.getText(R.string.copyright).toString(), text.toString());
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is gone only after the main looper has run its queued work.
        assertFalse(dialog.isShowing());
    }
}
