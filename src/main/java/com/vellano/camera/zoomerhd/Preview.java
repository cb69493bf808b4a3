package com.vellano.camera.zoomerhd;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class Preview extends SurfaceView implements SurfaceHolder.Callback {
    SurfaceHolder mHolder;
    Camera mCamera;
    Context parentContext;
    static boolean utworzonoPowierzchnie;

    public Preview(Context context, Camera camera) {
        super(context);
        parentContext = context;
// Install a SurfaceHolder.Callback so we get notified when the
// underlying surface is created and destroyed.
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Before API 11 the holder must be set to push buffers for the camera to draw into it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
// deprecated setting, but required on Android versions prior to 3.0
    }

    public void surfaceCreated(SurfaceHolder holder) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        utworzonoPowierzchnie = false;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        FrameLayout.LayoutParams parms;

// If your preview can change or rotate, take care of those events here.
// Make sure to stop the preview before resizing or reformatting it.
        if (mHolder.getSurface() == null) {
// preview surface does not exist
            return;
        }
        // The flag is static, so it holds for the whole app, not for this view, and is cleared
        // again when the surface goes away.
        utworzonoPowierzchnie = true;
// stop preview before making changes
        parms = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mCamera != null) {
            try {
                // The camera must be stopped before a new display and callback are set; a failure
                // here only means no preview was running.
                mCamera.stopPreview();
            } catch (Exception e) {
                // ignore: tried to stop a non-existent preview

            }
            try {
                // The context must implement Camera.PreviewCallback, or this cast throws and is
                // logged below, leaving the preview unstarted.
                mCamera.setPreviewCallbackWithBuffer((Camera.PreviewCallback) parentContext);
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();
            } catch (Exception e) {
                Log.d("Zoomer", "Error starting camera preview: " + e.getMessage());
            }

            if (Zoomer.resultRotation == 90 || Zoomer.resultRotation == 270) {
                // The preview box always spans the canvas width, and its height keeps the camera
                // aspect. At 90 or 270 degrees the camera frame is turned, so its height lies
                // across the canvas; with canvasSzer 720 and a 1280x720 size, height becomes 1280.
                float scale = (float) Zoomer.canvasSzer / Zoomer.csize.height;

                parms.height = (int) (scale * Zoomer.csize.width);
                parms.width = ViewGroup.LayoutParams.MATCH_PARENT;
                Zoomer.prevSzer = Zoomer.canvasSzer;
                Zoomer.prevWys = parms.height;
            } else {
                float scale = (float) Zoomer.canvasSzer / Zoomer.csize.width;

                parms.height = (int) (scale * Zoomer.csize.height);
                parms.width = ViewGroup.LayoutParams.MATCH_PARENT;
                Zoomer.prevSzer = Zoomer.canvasSzer;
                Zoomer.prevWys = parms.height;
            }
            parms.gravity = Gravity.CENTER;
            Zoomer.mPreview.setLayoutParams(parms);
            // The bitmap matches the preview box, so it shares the same width and scaled height.
            Zoomer.prevImage = Bitmap.createBitmap(Zoomer.canvasSzer, parms.height, Bitmap.Config.RGB_565);
            Zoomer.imageV.setLayoutParams(parms);
        }

        Log.i("Zoomer", "surface changed " + w + " x " + h);
    }
}
