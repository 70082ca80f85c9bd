// Stand-in for AndEngine GLES1's CircleOutlineParticleEmitter: keeps the centre and radius of a circle's outline that particles would spawn on.
package org.anddev.andengine.entity.particle.emitter;

public class CircleOutlineParticleEmitter extends BaseParticleEmitter {
    protected final float mRadius;

    public CircleOutlineParticleEmitter(final float pCenterX, final float pCenterY, final float pRadius) {
        super(pCenterX, pCenterY);
        this.mRadius = pRadius;
    }
}
