// Stand-in for AndEngine GLES1's RatioResolutionPolicy: the largest size of the given ratio that fits the offered size.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
    private final float mRatio;

    public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) { mRatio = pWidthRatio / pHeightRatio; }

    public int[] onMeasure(final int pWidth, final int pHeight) {
        if ((float) pWidth / pHeight > mRatio) return new int[] { Math.round(pHeight * mRatio), pHeight };
        return new int[] { pWidth, Math.round(pWidth / mRatio) };
    }
}
