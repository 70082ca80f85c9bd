// Stand-in for AndEngine GLES1's Engine: while started, a frame every 1/60 s on the main Looper runs queued runnables, queued touches, the scene and the camera.
package org.anddev.andengine.engine;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;
import org.anddev.andengine.input.touch.controller.SingleTouchController;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine implements ITouchController.ITouchEventCallback {
    private static final double FRAME_MILLIS = 1000.0 / 60;
    private final EngineOptions mEngineOptions;
    private final Camera mCamera;
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();
    private final ArrayList<MotionEvent> mMotionEvents = new ArrayList<MotionEvent>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITouchController mTouchController;
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;
    private double mNextFrame;

    private final Runnable mFrame = new Runnable() {
        public void run() {
            if (!mRunning) return;
            final long now = SystemClock.uptimeMillis();
            final float seconds = (now - mLastTick) / 1000f;
            mLastTick = now;
            onUpdate(seconds);
            if (mRunning) scheduleFrame(now);
        }
    };

    public Engine(final EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
        mCamera = pEngineOptions.getCamera();
        setTouchController(new SingleTouchController());
    }

    public EngineOptions getEngineOptions() { return mEngineOptions; }
    public Scene getScene() { return mScene; }
    public void setScene(final Scene pScene) { mScene = pScene; }
    public TextureManager getTextureManager() { return mTextureManager; }
    public FontManager getFontManager() { return mFontManager; }
    public SoundManager getSoundManager() { return mSoundManager; }
    public MusicManager getMusicManager() { return mMusicManager; }
    /**
     * Both return true without touching any sensor; AndEngine's versions unregister the listener
     * and return false when the device lacks that sensor.
     */
    public boolean disableAccelerometerSensor(final Context pContext) { return true; }
    public boolean disableOrientationSensor(final Context pContext) { return true; }

    public void setTouchController(final ITouchController pTouchController) {
        mTouchController = pTouchController;
        pTouchController.setTouchEventCallback(this);
    }

    public void runOnUpdateThread(final Runnable pRunnable) { mRunnables.add(pRunnable); }

    public void start() {
        if (mRunning) return;
        mRunning = true;
        mLastTick = SystemClock.uptimeMillis();
        mNextFrame = mLastTick;
        scheduleFrame(mLastTick);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mFrame);
    }

    private void scheduleFrame(final long pNow) {
        // Frames are paced at 60 per second on the main thread, unlike AndEngine's own update
        // thread, and a late frame is not caught up: due at 100 ms but run at 150, the next is set
        // to max(116.67, 150) = 150.
        mNextFrame = Math.max(mNextFrame + FRAME_MILLIS, pNow);
        mHandler.postAtTime(mFrame, (long) Math.ceil(mNextFrame));
    }

    // One frame: runnables queued before it, then queued touches, then the scene, then the camera (and its HUD).
    public void onUpdate(final float pSecondsElapsed) {
        // Update only: this engine has no drawing step, whereas AndEngine's also renders the scene
        // in its renderer's onDrawFrame.
        final Runnable[] runnables = mRunnables.toArray(new Runnable[0]);
        mRunnables.clear();
        for (final Runnable r : runnables) r.run();
        final MotionEvent[] events = mMotionEvents.toArray(new MotionEvent[0]);
        mMotionEvents.clear();
        for (final MotionEvent e : events) {
            mTouchController.onHandleMotionEvent(e);
            e.recycle();
        }
        if (mScene != null) mScene.onUpdate(pSecondsElapsed);
        mCamera.onUpdate(pSecondsElapsed);
    }

    public void setSurfaceSize(final int pWidth, final int pHeight) { mCamera.setSurfaceSize(pWidth, pHeight); }

    // A MotionEvent from the render view: handled at the start of the next frame or at once, per the touch options.
    public boolean onTouch(final MotionEvent pMotionEvent) {
        if (!mRunning) return false;
        if (!mEngineOptions.getTouchOptions().isRunOnUpdateThread()) return mTouchController.onHandleMotionEvent(pMotionEvent);
        mMotionEvents.add(MotionEvent.obtain(pMotionEvent));
        return true;
    }

    // A TouchEvent in surface pixels: to the HUD in camera units first, else to the scene in scene units.
    public boolean onTouchEvent(final TouchEvent pEvent) {
        final float x = pEvent.getX(), y = pEvent.getY();
        final HUD hud = mCamera.getHUD();
        if (hud != null) {
            final float[] p = mCamera.convertSurfaceToHUDCoordinates(x, y);
            pEvent.set(p[0], p[1]);
            if (hud.onSceneTouchEvent(pEvent)) return true;
        }
        if (mScene == null) return false;
        final float[] p = mCamera.convertSurfaceToSceneCoordinates(x, y);
        pEvent.set(p[0], p[1]);
        return mScene.onSceneTouchEvent(pEvent);
    }
}
