// Stand-in for AndEngine GLES1's SingleTouchController: passes on pointer 0's down, move, up and cancel.
package org.anddev.andengine.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.input.touch.TouchEvent;

public class SingleTouchController implements ITouchController {
    private ITouchEventCallback mCallback;

    public void setTouchEventCallback(final ITouchEventCallback pCallback) { mCallback = pCallback; }

    public boolean onHandleMotionEvent(final MotionEvent pMotionEvent) {
        final int action = pMotionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) return false;
        return mCallback.onTouchEvent(TouchEvent.obtain(pMotionEvent.getX(), pMotionEvent.getY(), action, pMotionEvent.getPointerId(0), pMotionEvent));
    }
}
