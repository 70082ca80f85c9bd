// Stand-in for AndEngine GLES1's AnimatedSprite: steps the tile index over the update time it is given.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {
    private boolean mAnimationRunning;
    private long[] mFrameDurations;
    private long mAnimationDuration;
    private int mFirstTileIndex;
    private boolean mLoop;
    private double mAnimationProgress; // milliseconds since the animation started

    public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
        super(pX, pY, pTiledTextureRegion);
    }

    /** Cycles through all tiles forever, each shown for pFrameDurationEach milliseconds. */
    public void animate(final long pFrameDurationEach) {
        final long[] durations = new long[this.getTextureRegion().getTileCount()];
        Arrays.fill(durations, pFrameDurationEach);
        this.animate(durations, 0, durations.length - 1, true);
    }

    /** Shows tiles pFirstTileIndex..pLastTileIndex for pFrameDurations[i] milliseconds each, once or in a loop. */
    public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
        if (pFrameDurations.length != pLastTileIndex - pFirstTileIndex + 1) {
            throw new IllegalArgumentException("pFrameDurations must have one entry per tile from " + pFirstTileIndex + " to " + pLastTileIndex);
        }
        this.mFrameDurations = pFrameDurations.clone();
        this.mAnimationDuration = 0;
        for (final long duration : pFrameDurations) {
            this.mAnimationDuration += duration;
        }
        this.mFirstTileIndex = pFirstTileIndex;
        this.mLoop = pLoop;
        this.mAnimationProgress = 0;
        this.mAnimationRunning = true;
        this.setCurrentTileIndex(pFirstTileIndex);
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (!this.mAnimationRunning || this.mAnimationDuration <= 0) {
            return;
        }
        this.mAnimationProgress += pSecondsElapsed * 1000.0;
        if (!this.mLoop && this.mAnimationProgress >= this.mAnimationDuration) {
            this.mAnimationRunning = false;
            this.setCurrentTileIndex(this.mFirstTileIndex + this.mFrameDurations.length - 1);
            return;
        }
        double time = this.mAnimationProgress % this.mAnimationDuration;
        int frame = 0;
        while (time >= this.mFrameDurations[frame]) {
            time -= this.mFrameDurations[frame++];
        }
        this.setCurrentTileIndex(this.mFirstTileIndex + frame);
    }
}
