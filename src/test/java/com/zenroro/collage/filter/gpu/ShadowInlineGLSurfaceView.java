package com.zenroro.collage.filter.gpu;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * GL stand-in (test side, registered in robolectric.properties). Robolectric has no EGL, so a
 * GLSurfaceView's render thread never gets a surface and anything that waits for a frame would
 * hang. This stand-in starts no thread: each requestRender runs the renderer's frame at once on
 * the calling thread (surface created and sized to the view first) and queued events run at
 * once. The GLES20 calls of the renderer are Robolectric's no-ops, so no pixel is computed:
 * pixels read back stay zero.
 */
@Implements(GLSurfaceView.class)
public class ShadowInlineGLSurfaceView extends ShadowSurfaceView {

    @RealObject
    private GLSurfaceView realView;
    private GLSurfaceView.Renderer renderer;
    private boolean surfaceReady;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
        if (renderer == null) {
            return;
        }
        if (!surfaceReady) {
            surfaceReady = true;
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, realView.getWidth(), realView.getHeight());
        }
        renderer.onDrawFrame(null);
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        event.run();
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Implementation
    protected void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        finishDrawing.run();
    }

    @Implementation
    protected void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }
}
