// Stand-in for AndEngine GLES1's EaseSineInOut: the standard sine ease-in-out curve.
package org.anddev.andengine.util.modifier.ease;

public class EaseSineInOut implements IEaseFunction {
    private static final EaseSineInOut INSTANCE = new EaseSineInOut();

    public static EaseSineInOut getInstance() { return INSTANCE; }

    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        final float p = pSecondsElapsed / pDuration;
        return (float) (-0.5 * (Math.cos(Math.PI * p) - 1));
    }
}
