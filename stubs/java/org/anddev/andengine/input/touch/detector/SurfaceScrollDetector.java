// Stand-in for AndEngine GLES1's SurfaceScrollDetector: a ScrollDetector that measures on the surface (the MotionEvent's pixels).
package org.anddev.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.anddev.andengine.input.touch.TouchEvent;

public class SurfaceScrollDetector extends ScrollDetector {
    public SurfaceScrollDetector(final IScrollDetectorListener pListener) { super(pListener); }

    protected float getX(final TouchEvent pEvent) { final MotionEvent e = pEvent.getMotionEvent(); return e.getX(index(pEvent, e)); }
    protected float getY(final TouchEvent pEvent) { final MotionEvent e = pEvent.getMotionEvent(); return e.getY(index(pEvent, e)); }

    private static int index(final TouchEvent pEvent, final MotionEvent pMotionEvent) { return Math.max(0, pMotionEvent.findPointerIndex(pEvent.getPointerID())); }
}
