// Stand-in for AndEngine GLES1's ColorInitializer: the colour ranges of new particles; none are made, so it keeps nothing.
package org.anddev.andengine.entity.particle.initializer;

public class ColorInitializer implements IParticleInitializer {
    public ColorInitializer(final float pMinRed, final float pMaxRed, final float pMinGreen, final float pMaxGreen, final float pMinBlue, final float pMaxBlue) {
    }
}
