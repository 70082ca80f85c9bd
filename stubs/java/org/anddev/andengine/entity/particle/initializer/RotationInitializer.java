// Stand-in for AndEngine GLES1's RotationInitializer: the starting rotations of new particles; none are made, so it keeps nothing.
package org.anddev.andengine.entity.particle.initializer;

public class RotationInitializer implements IParticleInitializer {
    public RotationInitializer(final float pMinRotation, final float pMaxRotation) {
    }
}
