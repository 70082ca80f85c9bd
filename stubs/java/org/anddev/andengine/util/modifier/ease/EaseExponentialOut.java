// Stand-in for AndEngine GLES1's EaseExponentialOut: the standard exponential ease-out curve.
package org.anddev.andengine.util.modifier.ease;

public class EaseExponentialOut implements IEaseFunction {
    private static final EaseExponentialOut INSTANCE = new EaseExponentialOut();

    public static EaseExponentialOut getInstance() { return INSTANCE; }

    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        final float p = pSecondsElapsed / pDuration;
        return p >= 1 ? 1 : (float) (1 - Math.pow(2, -10 * p));
    }
}
