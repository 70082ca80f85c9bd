// Stand-in for AndEngine GLES1's IResolutionPolicy: picks the render view's size from the size offered to it.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
    /** Returns {width, height} for the offered size in pixels. */
    int[] onMeasure(int pWidth, int pHeight);
}
