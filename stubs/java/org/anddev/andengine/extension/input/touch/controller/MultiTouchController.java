// Stand-in for AndEngine's multi-touch extension MultiTouchController: passes every pointer's down, move, up and cancel on as TouchEvents.
package org.anddev.andengine.extension.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;

public class MultiTouchController implements ITouchController {
    private ITouchEventCallback mCallback;

    /**
     * This never throws here, unlike AndEngine's controller, which throws MultiTouchException when
     * the Android version lacks multi-touch.
     */
    public MultiTouchController() throws MultiTouchException { }

    public void setTouchEventCallback(final ITouchEventCallback pCallback) { mCallback = pCallback; }

    public boolean onHandleMotionEvent(final MotionEvent pMotionEvent) {
        switch (pMotionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: case MotionEvent.ACTION_POINTER_DOWN:
                return onPointer(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN);
            case MotionEvent.ACTION_UP: case MotionEvent.ACTION_POINTER_UP:
                return onPointer(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP);
            case MotionEvent.ACTION_MOVE: case MotionEvent.ACTION_CANCEL:
                boolean handled = false;
                for (int i = 0; i < pMotionEvent.getPointerCount(); i++) handled |= onPointer(pMotionEvent, i, pMotionEvent.getActionMasked());
                return handled;
            default:
                return false;
        }
    }

    private boolean onPointer(final MotionEvent pMotionEvent, final int pIndex, final int pAction) {
        return mCallback.onTouchEvent(TouchEvent.obtain(pMotionEvent.getX(pIndex), pMotionEvent.getY(pIndex), pAction, pMotionEvent.getPointerId(pIndex), pMotionEvent));
    }
}
