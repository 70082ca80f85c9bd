// Stand-in for AndEngine GLES1's ScrollDetector: once a pointer has moved past a trigger distance, reports the distance of each move (and of the release).
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector {
    private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 10;
    private final IScrollDetectorListener mListener;
    private boolean mEnabled = true, mTracking, mTriggered;
    private int mPointerID;
    private float mLastX, mLastY, mDownX, mDownY;

    public ScrollDetector(final IScrollDetectorListener pListener) { mListener = pListener; }

    public void setEnabled(final boolean pEnabled) { mEnabled = pEnabled; }

    protected float getX(final TouchEvent pEvent) { return pEvent.getX(); }
    protected float getY(final TouchEvent pEvent) { return pEvent.getY(); }

    public boolean onTouchEvent(final TouchEvent pEvent) {
        if (!mEnabled) return false;
        final float x = getX(pEvent), y = getY(pEvent);
        if (pEvent.isActionDown()) {
            mTracking = true; mTriggered = false; mPointerID = pEvent.getPointerID();
            mDownX = mLastX = x; mDownY = mLastY = y;
            return true;
        }
        if (!mTracking || pEvent.getPointerID() != mPointerID) return false;
        final int action = pEvent.getAction();
        if (action == TouchEvent.ACTION_MOVE) {
            if (!mTriggered) mTriggered = Math.abs(x - mDownX) > TRIGGER_SCROLL_MINIMUM_DISTANCE || Math.abs(y - mDownY) > TRIGGER_SCROLL_MINIMUM_DISTANCE;
            if (mTriggered) scroll(pEvent, x, y);
        } else if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
            if (mTriggered) scroll(pEvent, x, y);
            mTracking = mTriggered = false;
        }
        return true;
    }

    private void scroll(final TouchEvent pEvent, final float pX, final float pY) {
        final float dx = pX - mLastX, dy = pY - mLastY;
        mLastX = pX; mLastY = pY;
        mListener.onScroll(this, pEvent, dx, dy);
    }

    public interface IScrollDetectorListener {
        void onScroll(ScrollDetector pScrollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
    }
}
