// Stand-in for AndEngine GLES1's SequenceEntityModifier: runs its modifiers one after another, carrying leftover time into the next.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class SequenceEntityModifier implements IEntityModifier {
    private final IEntityModifier[] mModifiers;
    private int mIndex;

    public SequenceEntityModifier(final IEntityModifier... pModifiers) { mModifiers = pModifiers; }

    public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        float used = 0;
        while (mIndex < mModifiers.length) {
            final IEntityModifier m = mModifiers[mIndex];
            used += m.onUpdate(pSecondsElapsed - used, pItem);
            if (!m.isFinished()) break;
            mIndex++;
        }
        return used;
    }

    public boolean isFinished() { return mIndex >= mModifiers.length; }

    public void reset() {
        mIndex = 0;
        for (final IEntityModifier m : mModifiers) m.reset();
    }
}
