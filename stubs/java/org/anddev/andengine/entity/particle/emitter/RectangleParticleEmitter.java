// Stand-in for AndEngine GLES1's RectangleParticleEmitter: keeps the centre and size of the area particles would spawn in.
package org.anddev.andengine.entity.particle.emitter;

public class RectangleParticleEmitter extends BaseParticleEmitter {
    protected final float mWidth, mHeight;

    public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
        super(pCenterX, pCenterY);
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }
}
