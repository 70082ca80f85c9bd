// Stand-in for AndEngine GLES1's EaseBackInOut: the standard back ease-in-out (overshoot 1.70158 x 1.525) curve.
package org.anddev.andengine.util.modifier.ease;

public class EaseBackInOut implements IEaseFunction {
    private static final EaseBackInOut INSTANCE = new EaseBackInOut();

    public static EaseBackInOut getInstance() { return INSTANCE; }

    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        final float p = pSecondsElapsed / pDuration;
        final float s = 1.70158f * 1.525f, t = 2 * p;
        if (t < 1) return 0.5f * t * t * ((s + 1) * t - s);
        final float u = t - 2;
        return 0.5f * (u * u * ((s + 1) * u + s) + 2);
    }
}
