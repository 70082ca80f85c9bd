// Stand-in for AndEngine GLES1's BaseParticleEmitter: the place particles would spawn at; nothing spawns, so its centre is not kept.
package org.anddev.andengine.entity.particle.emitter;

public abstract class BaseParticleEmitter {
    public BaseParticleEmitter(final float pCenterX, final float pCenterY) {
    }

    public void setCenter(final float pCenterX, final float pCenterY) {
    }
}
