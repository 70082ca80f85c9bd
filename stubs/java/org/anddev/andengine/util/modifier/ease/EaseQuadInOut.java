// Stand-in for AndEngine GLES1's EaseQuadInOut: the standard quadratic ease-in-out curve.
package org.anddev.andengine.util.modifier.ease;

public class EaseQuadInOut implements IEaseFunction {
    private static final EaseQuadInOut INSTANCE = new EaseQuadInOut();

    public static EaseQuadInOut getInstance() { return INSTANCE; }

    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        final float p = pSecondsElapsed / pDuration;
        final float t = 2 * p;
        if (t < 1) return 0.5f * t * t;
        final float u = t - 1;
        return -0.5f * (u * (u - 2) - 1);
    }
}
