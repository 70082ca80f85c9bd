// Stand-in for AndEngine GLES1's Shape: hit test of its local (width x height) box; no drawing.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements IShape {
    public Shape(final float pX, final float pY) { super(pX, pY); }

    public float getWidthScaled() { return getWidth() * mScaleX; }
    public float getHeightScaled() { return getHeight() * mScaleY; }
    /**
     * Blend factors are ignored here, unlike AndEngine's Shape, which keeps them for drawing.
     */
    public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) { }

    public boolean contains(final float pX, final float pY) {
        final float[] p = convertSceneToLocalCoordinates(pX, pY);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }

    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) { return false; }
}
