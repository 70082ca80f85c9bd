// Stand-in for AndEngine GLES1's Music: no audio output; tracks playing state and position on SystemClock.uptimeMillis().
package org.anddev.andengine.audio.music;

import android.os.SystemClock;

public class Music {
    private final long mDurationMillis;
    private boolean mLooping;
    private boolean mPlaying;
    private long mPositionMillis;
    private long mLastUpdateMillis;

    Music(final long pDurationMillis) {
        this.mDurationMillis = pDurationMillis;
    }

    /** Advances the position to now; a clip that does not loop stops (and rewinds) once it reaches its end. */
    private void update() {
        if (!this.mPlaying) {
            return;
        }
        final long now = SystemClock.uptimeMillis();
        this.mPositionMillis += now - this.mLastUpdateMillis;
        this.mLastUpdateMillis = now;
        if (this.mPositionMillis >= this.mDurationMillis) {
            if (this.mLooping && this.mDurationMillis > 0) {
                this.mPositionMillis %= this.mDurationMillis;
            } else if (!this.mLooping) {
                this.mPlaying = false;
                this.mPositionMillis = 0;
            }
        }
    }

    public boolean isPlaying() {
        this.update();
        return this.mPlaying;
    }

    public void play() {
        if (!this.isPlaying()) {
            this.mPlaying = true;
            this.mLastUpdateMillis = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        this.update();
        this.mPlaying = false;
    }

    public void setLooping(final boolean pLooping) {
        this.update();
        this.mLooping = pLooping;
    }
}
