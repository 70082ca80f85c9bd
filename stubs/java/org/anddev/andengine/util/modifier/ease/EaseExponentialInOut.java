// Stand-in for AndEngine GLES1's EaseExponentialInOut: the standard exponential ease-in-out curve.
package org.anddev.andengine.util.modifier.ease;

public class EaseExponentialInOut implements IEaseFunction {
    private static final EaseExponentialInOut INSTANCE = new EaseExponentialInOut();

    public static EaseExponentialInOut getInstance() { return INSTANCE; }

    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        final float p = pSecondsElapsed / pDuration;
        if (p <= 0 || p >= 1) return p <= 0 ? 0 : 1;
        final float t = 2 * p;
        return t < 1 ? 0.5f * (float) Math.pow(2, 10 * (t - 1)) : 0.5f * (float) (2 - Math.pow(2, -10 * (t - 1)));
    }
}
