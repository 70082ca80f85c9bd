// Stand-in for AndEngine GLES1's EaseElasticIn: the standard elastic ease-in (period 0.3) curve.
package org.anddev.andengine.util.modifier.ease;

public class EaseElasticIn implements IEaseFunction {
    private static final EaseElasticIn INSTANCE = new EaseElasticIn();

    public static EaseElasticIn getInstance() { return INSTANCE; }

    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        final float p = pSecondsElapsed / pDuration;
        if (p <= 0 || p >= 1) return p <= 0 ? 0 : 1;
        final float t = p - 1;
        return (float) (-Math.pow(2, 10 * t) * Math.sin((t - 0.075) * 2 * Math.PI / 0.3));
    }
}
