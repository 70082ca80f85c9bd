// Stand-in for AndEngine GLES1's SmoothCamera: centre and zoom move toward their targets at a limited speed per second.
package org.anddev.andengine.engine.camera;

public class SmoothCamera extends Camera {
    private final float mMaxVelocityX, mMaxVelocityY;
    private float mMaxZoomFactorChange, mTargetCenterX, mTargetCenterY, mTargetZoomFactor = 1;

    public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
        super(pX, pY, pWidth, pHeight);
        mMaxVelocityX = pMaxVelocityX; mMaxVelocityY = pMaxVelocityY; mMaxZoomFactorChange = pMaxZoomFactorChange;
        mTargetCenterX = mCenterX; mTargetCenterY = mCenterY;
    }

    public void setCenter(final float pX, final float pY) { mTargetCenterX = pX; mTargetCenterY = pY; }
    public void setZoomFactor(final float pZoomFactor) { mTargetZoomFactor = pZoomFactor; }
    public void setMaxZoomFactorChange(final float pMaxZoomFactorChange) { mMaxZoomFactorChange = pMaxZoomFactorChange; }

    public void onUpdate(final float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        mZoomFactor = approach(mZoomFactor, mTargetZoomFactor, mMaxZoomFactorChange * pSecondsElapsed);
        mCenterX = approach(mCenterX, mTargetCenterX, mMaxVelocityX * pSecondsElapsed);
        mCenterY = approach(mCenterY, mTargetCenterY, mMaxVelocityY * pSecondsElapsed);
        applyBounds();
    }

    private static float approach(final float pValue, final float pTarget, final float pMaxStep) {
        return Math.abs(pTarget - pValue) <= pMaxStep ? pTarget : pValue + Math.signum(pTarget - pValue) * pMaxStep;
    }
}
