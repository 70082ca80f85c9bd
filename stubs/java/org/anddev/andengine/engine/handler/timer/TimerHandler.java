// Stand-in for AndEngine GLES1's TimerHandler: fires its callback once per period of accumulated update time (once only unless auto-reset).
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final boolean mAutoReset;
    private final ITimerCallback mCallback;
    private float mSecondsPassed;
    private boolean mFired;

    public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pCallback) {
        mTimerSeconds = pTimerSeconds; mAutoReset = pAutoReset; mCallback = pCallback;
    }

    public void onUpdate(final float pSecondsElapsed) {
        if (mAutoReset) {
            mSecondsPassed += pSecondsElapsed;
            while (mSecondsPassed >= mTimerSeconds) {
                mSecondsPassed -= mTimerSeconds;
                mCallback.onTimePassed(this);
            }
        } else if (!mFired) {
            mSecondsPassed += pSecondsElapsed;
            if (mSecondsPassed >= mTimerSeconds) {
                mFired = true;
                mCallback.onTimePassed(this);
            }
        }
    }

    public void reset() { mSecondsPassed = 0; mFired = false; }
}
