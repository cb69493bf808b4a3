/*
 * Shows the camera preview with a twice-magnified copy of each frame's centre drawn over it.
 * onCreate opens the camera, turns its picture to suit the screen and queues one frame buffer.
 * Each frame then reaches onPreviewFrame, which, while Preview.utworzonoPowierzchnie is true,
 * samples the NV21 data into prevImage and shows it in imageV. That path needs prevSzer, prevWys
 * and prevImage set beforehand.
 */
package com.vellano.camera.zoomerhd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Zoomer extends Activity implements Camera.PreviewCallback {
    static int resultRotation, canvasSzer, prevSzer, prevWys;
    static Camera.Size csize;
    static Preview mPreview;
    static Bitmap prevImage;
    static ImageView imageV;
    Camera mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCamera = Camera.open();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // Display rotations 0..3 are quarter turns.
        resultRotation = (info.orientation - getWindowManager().getDefaultDisplay().getRotation() * 90 + 360) % 360;
        mCamera.setDisplayOrientation(resultRotation);
        csize = mCamera.getParameters().getPreviewSize();
        // One NV21 frame: a Y plane and a VU plane half its size.
        mCamera.addCallbackBuffer(new byte[csize.width * csize.height * 3 / 2]);
        canvasSzer = getResources().getDisplayMetrics().widthPixels;
        FrameLayout layout = new FrameLayout(this);
        mPreview = new Preview(this, mCamera);
        imageV = new ImageView(this);
        layout.addView(mPreview);
        layout.addView(imageV);
        setContentView(layout);
    }

    public void onPreviewFrame(byte[] data, Camera camera) {
        if (Preview.utworzonoPowierzchnie) {
            int w = csize.width, h = csize.height;
            int[] pixels = new int[prevSzer * prevWys];
            for (int i = 0; i < pixels.length; i++) {
                // The centre half of the box, magnified twice, turned back by resultRotation into the frame.
                float u = .25f + i % prevSzer / (2f * prevSzer), v = .25f + i / prevSzer / (2f * prevWys);
                // Each pass turns (u, v) a quarter: with resultRotation 90, the box's top-left
                // (0.25, 0.25) becomes (0.25, 0.75) of the frame.
                for (int turn = resultRotation; turn > 0; turn -= 90) {
                    float t = u;
                    u = v;
                    v = 1 - t;
                }
                // NV21 keeps one V,U pair per 2x2 block after the Y plane; for 640x480 with cx 160
                // and cy 360, uv = 307200 + 115200 + 160.
                int cx = (int) (u * w), cy = (int) (v * h), uv = w * h + cy / 2 * w + (cx & ~1);
                int lum = data[cy * w + cx] & 0xff, cr = (data[uv] & 0xff) - 128, cb = (data[uv + 1] & 0xff) - 128;
                // Fixed-point YCbCr to RGB; clamp cuts overflow, so lum 250 with cr 100 gives 390,
                // stored as 255.
                pixels[i] = Color.rgb(clamp(lum + cr * 359 / 256), clamp(lum - (cb * 88 + cr * 183) / 256),
                        clamp(lum + cb * 454 / 256));
            }
            prevImage.setPixels(pixels, 0, prevSzer, 0, 0, prevSzer, prevWys);
            imageV.setImageBitmap(prevImage);
        }
        // This sits outside the if, so the buffer also returns while no surface is ready.
        camera.addCallbackBuffer(data);
    }

    static int clamp(int c) {
        return Math.min(Math.max(c, 0), 255);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.about);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MyPolicy.showCoolLinks(this);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCamera.release();
    }
}
