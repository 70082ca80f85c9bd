// Stand-in for AndEngine GLES1's BaseEntityModifier: a timed, eased span of values (from/to pairs) applied to an entity.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseEntityModifier implements IEntityModifier {
    private final float mDuration;
    private final float[] mFromTo, mValues;
    private final IEntityModifierListener mListener;
    private final IEaseFunction mEase;
    private float mSecondsElapsed;
    private boolean mStarted, mFinished;

    /** pFromTo holds from/to pairs in constructor order: from0, to0, from1, to1, ... */
    protected BaseEntityModifier(final float pDuration, final IEntityModifierListener pListener, final IEaseFunction pEase, final float... pFromTo) {
        mDuration = pDuration; mListener = pListener; mEase = pEase == null ? IEaseFunction.DEFAULT : pEase;
        mFromTo = pFromTo; mValues = new float[pFromTo.length / 2];
    }

    protected void onStart(final IEntity pItem) { }

    protected abstract void setValues(IEntity pItem, float[] pValues);

    public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        if (mFinished) return 0;
        if (!mStarted) {
            mStarted = true;
            onStart(pItem);
            if (mListener != null) mListener.onModifierStarted(this, pItem);
        }
        float used = pSecondsElapsed;
        if (pSecondsElapsed >= mDuration - mSecondsElapsed) {
            used = mDuration - mSecondsElapsed;
            mSecondsElapsed = mDuration;
            mFinished = true;
        } else {
            mSecondsElapsed += pSecondsElapsed;
        }
        final float p = mFinished ? 1 : mEase.getPercentage(mSecondsElapsed, mDuration);
        for (int i = 0; i < mValues.length; i++) {
            final float from = mFromTo[2 * i], to = mFromTo[2 * i + 1];
            mValues[i] = mFinished ? to : from + (to - from) * p;
        }
        setValues(pItem, mValues);
        if (mFinished && mListener != null) mListener.onModifierFinished(this, pItem);
        return used;
    }

    public boolean isFinished() { return mFinished; }
    public void reset() { mSecondsElapsed = 0; mStarted = mFinished = false; }
}
