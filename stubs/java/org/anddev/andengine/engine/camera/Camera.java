// Stand-in for AndEngine GLES1's Camera (with bounds and zoom): the visible part of the scene, its HUD and the surface it maps to.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.IEntity;

public class Camera {
    protected final float mWidth, mHeight;
    protected float mCenterX, mCenterY, mZoomFactor = 1;
    private float mBoundsMinX, mBoundsMaxX, mBoundsMinY, mBoundsMaxY;
    private boolean mBoundsEnabled;
    private IEntity mChaseEntity;
    private HUD mHUD;
    private int mSurfaceWidth, mSurfaceHeight;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        mWidth = pWidth; mHeight = pHeight;
        mCenterX = pX + pWidth / 2; mCenterY = pY + pHeight / 2;
        mSurfaceWidth = (int) pWidth; mSurfaceHeight = (int) pHeight;
    }

    public float getCenterX() { return mCenterX; }
    public float getCenterY() { return mCenterY; }
    public void setCenter(final float pX, final float pY) { mCenterX = pX; mCenterY = pY; applyBounds(); }
    public void offsetCenter(final float pX, final float pY) { setCenter(getCenterX() + pX, getCenterY() + pY); }
    public float getZoomFactor() { return mZoomFactor; }

    // Visible size in scene units.
    public float getWidth() { return mWidth / mZoomFactor; }
    public float getHeight() { return mHeight / mZoomFactor; }
    public float getMinX() { return mCenterX - getWidth() / 2; }
    public float getMinY() { return mCenterY - getHeight() / 2; }

    public void setBounds(final float pMinX, final float pMaxX, final float pMinY, final float pMaxY) {
        mBoundsMinX = pMinX; mBoundsMaxX = pMaxX; mBoundsMinY = pMinY; mBoundsMaxY = pMaxY;
        applyBounds();
    }
    public void setBoundsEnabled(final boolean pEnabled) { mBoundsEnabled = pEnabled; applyBounds(); }

    // Keeps the visible area inside the bounds, or centred on them when they are smaller.
    protected void applyBounds() {
        if (!mBoundsEnabled) return;
        mCenterX = clamp(mCenterX, mBoundsMinX, mBoundsMaxX, getWidth() / 2);
        mCenterY = clamp(mCenterY, mBoundsMinY, mBoundsMaxY, getHeight() / 2);
    }

    private static float clamp(final float pValue, final float pMin, final float pMax, final float pHalf) {
        if (pMax - pMin < 2 * pHalf) return (pMin + pMax) / 2;
        return Math.max(pMin + pHalf, Math.min(pMax - pHalf, pValue));
    }

    public void setChaseEntity(final IEntity pEntity) { mChaseEntity = pEntity; }
    public HUD getHUD() { return mHUD; }
    public void setHUD(final HUD pHUD) { mHUD = pHUD; }

    public int getSurfaceWidth() { return mSurfaceWidth; }
    public int getSurfaceHeight() { return mSurfaceHeight; }
    public void setSurfaceSize(final int pWidth, final int pHeight) { mSurfaceWidth = pWidth; mSurfaceHeight = pHeight; }

    // Surface pixels -> scene units (centre and zoom applied) and -> HUD (camera) units.
    public float[] convertSurfaceToSceneCoordinates(final float pX, final float pY) {
        return new float[] { getMinX() + pX * getWidth() / mSurfaceWidth, getMinY() + pY * getHeight() / mSurfaceHeight };
    }
    public float[] convertSurfaceToHUDCoordinates(final float pX, final float pY) {
        return new float[] { pX * mWidth / mSurfaceWidth, pY * mHeight / mSurfaceHeight };
    }

    public void onUpdate(final float pSecondsElapsed) {
        if (mHUD != null) mHUD.onUpdate(pSecondsElapsed);
        if (mChaseEntity != null) {
            final float[] c = mChaseEntity.getSceneCenterCoordinates();
            setCenter(c[0], c[1]);
        }
    }
}
