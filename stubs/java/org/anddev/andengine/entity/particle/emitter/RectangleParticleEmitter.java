// Stand-in for AndEngine GLES1's RectangleParticleEmitter: the area particles would spawn in; nothing spawns, so it keeps nothing.
package org.anddev.andengine.entity.particle.emitter;

public class RectangleParticleEmitter extends BaseParticleEmitter {
    public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
        super(pCenterX, pCenterY);
    }
}
