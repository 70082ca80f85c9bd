// Stand-in for AndEngine GLES1's FillResolutionPolicy: the view takes the whole offered size.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
    public int[] onMeasure(final int pWidth, final int pHeight) { return new int[] { pWidth, pHeight }; }
}
