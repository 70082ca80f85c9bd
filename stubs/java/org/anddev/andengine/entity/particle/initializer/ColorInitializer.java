// Stand-in for AndEngine GLES1's ColorInitializer: keeps the red, green and blue ranges of new particles.
package org.anddev.andengine.entity.particle.initializer;

public class ColorInitializer implements IParticleInitializer {
    protected final float mMinRed, mMaxRed, mMinGreen, mMaxGreen, mMinBlue, mMaxBlue;

    public ColorInitializer(final float pMinRed, final float pMaxRed, final float pMinGreen, final float pMaxGreen, final float pMinBlue, final float pMaxBlue) {
        this.mMinRed = pMinRed;
        this.mMaxRed = pMaxRed;
        this.mMinGreen = pMinGreen;
        this.mMaxGreen = pMaxGreen;
        this.mMinBlue = pMinBlue;
        this.mMaxBlue = pMaxBlue;
    }
}
