// Stand-in for AndEngine GLES1's CircleOutlineParticleEmitter: a circle's outline that particles would spawn on; nothing spawns, so it keeps nothing.
package org.anddev.andengine.entity.particle.emitter;

public class CircleOutlineParticleEmitter extends BaseParticleEmitter {
    public CircleOutlineParticleEmitter(final float pCenterX, final float pCenterY, final float pRadius) {
        super(pCenterX, pCenterY);
    }
}
