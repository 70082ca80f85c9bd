// Stand-in for AndEngine GLES1's IModifier: a timed change applied to an item on each update.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
    /** Advances by up to pSecondsElapsed and returns the seconds actually used (less once it finishes). */
    float onUpdate(float pSecondsElapsed, T pItem);
    boolean isFinished();
    void reset();
}
