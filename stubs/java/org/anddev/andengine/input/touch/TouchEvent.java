// Stand-in for AndEngine GLES1's TouchEvent: one pointer's action at a point, with the MotionEvent it came from.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN, ACTION_UP = MotionEvent.ACTION_UP, ACTION_MOVE = MotionEvent.ACTION_MOVE,
            ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
    private float mX, mY;
    private int mAction, mPointerID;
    private MotionEvent mMotionEvent;

    /**
     * Each call allocates a new event, whereas AndEngine takes events from a pool and reuses them
     * after recycle.
     */
    public static TouchEvent obtain(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
        final TouchEvent e = new TouchEvent();
        e.mX = pX; e.mY = pY; e.mAction = pAction; e.mPointerID = pPointerID; e.mMotionEvent = pMotionEvent;
        return e;
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public void set(final float pX, final float pY) { mX = pX; mY = pY; }
    public int getAction() { return mAction; }
    public int getPointerID() { return mPointerID; }
    public MotionEvent getMotionEvent() { return mMotionEvent; }
    public boolean isActionDown() { return mAction == ACTION_DOWN; }
    public boolean isActionUp() { return mAction == ACTION_UP; }
}
