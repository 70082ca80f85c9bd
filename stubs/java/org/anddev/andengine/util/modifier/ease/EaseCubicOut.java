// Stand-in for AndEngine GLES1's EaseCubicOut: the standard cubic ease-out curve.
package org.anddev.andengine.util.modifier.ease;

public class EaseCubicOut implements IEaseFunction {
    private static final EaseCubicOut INSTANCE = new EaseCubicOut();

    public static EaseCubicOut getInstance() { return INSTANCE; }

    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        final float p = pSecondsElapsed / pDuration;
        final float t = p - 1;
        return t * t * t + 1;
    }
}
