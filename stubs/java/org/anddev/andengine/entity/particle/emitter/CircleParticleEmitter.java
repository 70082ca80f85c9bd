// Stand-in for AndEngine GLES1's CircleParticleEmitter: keeps the centre and radius of a filled circle that particles would spawn on.
package org.anddev.andengine.entity.particle.emitter;

public class CircleParticleEmitter extends BaseParticleEmitter {
    protected final float mRadius;

    public CircleParticleEmitter(final float pCenterX, final float pCenterY, final float pRadius) {
        super(pCenterX, pCenterY);
        this.mRadius = pRadius;
    }
}
