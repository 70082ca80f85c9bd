// Stand-in for AndEngine GLES1's LoopEntityModifier: repeats its modifier forever, carrying leftover time into the next round.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class LoopEntityModifier implements IEntityModifier {
    private final IEntityModifier mModifier;

    public LoopEntityModifier(final IEntityModifier pModifier) { mModifier = pModifier; }

    public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        float used = 0;
        while (true) {
            final float round = mModifier.onUpdate(pSecondsElapsed - used, pItem);
            used += round;
            if (!mModifier.isFinished()) break;
            mModifier.reset();
            if (used >= pSecondsElapsed || round <= 0) break; // a zero-length round would never use up the time
        }
        return used;
    }

    public boolean isFinished() { return false; }
    public void reset() { mModifier.reset(); }
}
