// Stand-in for AndEngine GLES1's AlphaInitializer: keeps the starting alpha of new particles.
package org.anddev.andengine.entity.particle.initializer;

public class AlphaInitializer implements IParticleInitializer {
    protected final float mAlpha;

    public AlphaInitializer(final float pAlpha) {
        this.mAlpha = pAlpha;
    }
}
