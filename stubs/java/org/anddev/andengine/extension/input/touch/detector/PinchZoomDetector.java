// Stand-in for AndEngine's multi-touch extension PinchZoomDetector: reports the ratio of two pointers' distance now to their distance when the pinch began.
package org.anddev.andengine.extension.input.touch.detector;

import android.view.MotionEvent;

import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;

public class PinchZoomDetector {
    public interface IPinchZoomDetectorListener {
        void onPinchZoomStarted(PinchZoomDetector pDetector, TouchEvent pTouchEvent);
        void onPinchZoom(PinchZoomDetector pDetector, TouchEvent pTouchEvent, float pZoomFactor);
        void onPinchZoomFinished(PinchZoomDetector pDetector, TouchEvent pTouchEvent, float pZoomFactor);
    }

    private final IPinchZoomDetectorListener mListener;
    private boolean mZooming;
    private float mStartDistance;

    public PinchZoomDetector(final IPinchZoomDetectorListener pListener) throws MultiTouchException { mListener = pListener; }

    public boolean isZooming() { return mZooming; }

    public boolean onTouchEvent(final TouchEvent pTouchEvent) {
        final MotionEvent event = pTouchEvent.getMotionEvent();
        if (event.getPointerCount() < 2) return false;
        final float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP: case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL:
                if (!mZooming) return false;
                mZooming = false;
                mListener.onPinchZoomFinished(this, pTouchEvent, distance / mStartDistance);
                return true;
            default:
                if (mZooming) {
                    if (event.getActionMasked() == MotionEvent.ACTION_MOVE) mListener.onPinchZoom(this, pTouchEvent, distance / mStartDistance);
                } else if (distance > 0) {
                    // A pinch starts at any distance above zero here; AndEngine's detector waits
                    // until the two pointers are a minimum distance apart.
                    mStartDistance = distance;
                    mZooming = true;
                    mListener.onPinchZoomStarted(this, pTouchEvent);
                }
                return true;
        }
    }
}
