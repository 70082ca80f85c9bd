// Stand-in for AndEngine GLES1's IEaseFunction: maps elapsed time within a duration to a progress fraction.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
    IEaseFunction DEFAULT = (pSecondsElapsed, pDuration) -> pSecondsElapsed / pDuration;

    float getPercentage(float pSecondsElapsed, float pDuration);
}
