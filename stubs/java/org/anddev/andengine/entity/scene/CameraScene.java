// Stand-in for AndEngine GLES1's CameraScene: a scene laid out in camera (screen) units; touches in scene units are converted.
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
    protected Camera mCamera;

    public CameraScene() { }

    public CameraScene(final Camera pCamera) { mCamera = pCamera; }

    public boolean onSceneTouchEvent(final TouchEvent pEvent) {
        if (mCamera == null) return super.onSceneTouchEvent(pEvent);
        final float x = pEvent.getX(), y = pEvent.getY(), zoom = mCamera.getZoomFactor();
        pEvent.set((x - mCamera.getMinX()) * zoom, (y - mCamera.getMinY()) * zoom);
        final boolean handled = super.onSceneTouchEvent(pEvent);
        pEvent.set(x, y);
        return handled;
    }
}
