// Stand-in for AndEngine GLES1's EngineOptions (with its touch and render options): settings the engine and activity read.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
    public enum ScreenOrientation { LANDSCAPE }

    private final boolean mFullscreen;
    private final ScreenOrientation mScreenOrientation;
    private final IResolutionPolicy mResolutionPolicy;
    private final Camera mCamera;
    private final TouchOptions mTouchOptions = new TouchOptions();
    private final RenderOptions mRenderOptions = new RenderOptions();

    public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final IResolutionPolicy pResolutionPolicy, final Camera pCamera) {
        mFullscreen = pFullscreen; mScreenOrientation = pScreenOrientation; mResolutionPolicy = pResolutionPolicy; mCamera = pCamera;
    }

    public boolean isFullscreen() { return mFullscreen; }
    public ScreenOrientation getScreenOrientation() { return mScreenOrientation; }
    public IResolutionPolicy getResolutionPolicy() { return mResolutionPolicy; }
    public Camera getCamera() { return mCamera; }
    public TouchOptions getTouchOptions() { return mTouchOptions; }
    public RenderOptions getRenderOptions() { return mRenderOptions; }
    public EngineOptions setNeedsMusic(final boolean pNeedsMusic) { return this; } // audio needs no setting up here
    /**
     * The flag is dropped here, unlike AndEngine's EngineOptions, which stores it and reports it
     * through needsSound().
     */
    public EngineOptions setNeedsSound(final boolean pNeedsSound) { return this; }

    public static class TouchOptions {
        private boolean mRunOnUpdateThread;
        public boolean isRunOnUpdateThread() { return mRunOnUpdateThread; }
        public TouchOptions setRunOnUpdateThread(final boolean pRunOnUpdateThread) { mRunOnUpdateThread = pRunOnUpdateThread; return this; }
    }

    public static class RenderOptions {
        public RenderOptions setDisableExtensionVertexBufferObjects(final boolean pDisable) { return this; } // no GL here
    }
}
