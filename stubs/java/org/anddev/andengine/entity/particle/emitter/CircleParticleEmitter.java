// Stand-in for AndEngine GLES1's CircleParticleEmitter: a filled circle that particles would spawn on; nothing spawns, so it keeps nothing.
package org.anddev.andengine.entity.particle.emitter;

public class CircleParticleEmitter extends BaseParticleEmitter {
    public CircleParticleEmitter(final float pCenterX, final float pCenterY, final float pRadius) {
        super(pCenterX, pCenterY);
    }
}
