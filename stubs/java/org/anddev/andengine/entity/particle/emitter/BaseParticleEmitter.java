// Stand-in for AndEngine GLES1's BaseParticleEmitter: the emitter's centre, movable with setCenter.
package org.anddev.andengine.entity.particle.emitter;

public abstract class BaseParticleEmitter {
    protected float mCenterX, mCenterY;

    public BaseParticleEmitter(final float pCenterX, final float pCenterY) {
        this.mCenterX = pCenterX;
        this.mCenterY = pCenterY;
    }

    public void setCenter(final float pCenterX, final float pCenterY) {
        this.mCenterX = pCenterX;
        this.mCenterY = pCenterY;
    }
}
