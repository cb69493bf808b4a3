// Stand-in for the phone's display: its holder has a Surface, which Robolectric's lacks.
package com.vellano.camera.zoomerhd;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Surface getSurface() {
            // Every call gives a new, unattached Surface, unlike Android's SurfaceView holder,
            // which returns the view's own Surface.
            return new Surface();
        }
    };

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
