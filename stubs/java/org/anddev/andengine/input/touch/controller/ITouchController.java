// Stand-in for AndEngine GLES1's ITouchController: turns MotionEvents into TouchEvents for a callback.
package org.anddev.andengine.input.touch.controller;

import android.view.MotionEvent;

import org.anddev.andengine.input.touch.TouchEvent;

public interface ITouchController {
    void setTouchEventCallback(ITouchEventCallback pCallback);
    boolean onHandleMotionEvent(MotionEvent pMotionEvent);

    interface ITouchEventCallback {
        boolean onTouchEvent(TouchEvent pTouchEvent);
    }
}
