// Stand-in for AndEngine GLES1's RotationInitializer: keeps the range of starting rotations of new particles.
package org.anddev.andengine.entity.particle.initializer;

public class RotationInitializer implements IParticleInitializer {
    protected final float mMinRotation, mMaxRotation;

    public RotationInitializer(final float pMinRotation, final float pMaxRotation) {
        this.mMinRotation = pMinRotation;
        this.mMaxRotation = pMaxRotation;
    }
}
