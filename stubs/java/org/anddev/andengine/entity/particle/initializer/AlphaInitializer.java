// Stand-in for AndEngine GLES1's AlphaInitializer: the starting alpha of new particles; none are made, so it keeps nothing.
package org.anddev.andengine.entity.particle.initializer;

public class AlphaInitializer implements IParticleInitializer {
    public AlphaInitializer(final float pAlpha) {
    }
}
