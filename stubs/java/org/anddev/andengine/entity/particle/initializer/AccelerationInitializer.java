// Stand-in for AndEngine GLES1's AccelerationInitializer: the acceleration ranges of new particles; none are made, so it keeps nothing.
package org.anddev.andengine.entity.particle.initializer;

public class AccelerationInitializer implements IParticleInitializer {
    public AccelerationInitializer(final float pAccelerationX, final float pAccelerationY) {
        this(pAccelerationX, pAccelerationX, pAccelerationY, pAccelerationY);
    }

    public AccelerationInitializer(final float pMinAccelerationX, final float pMaxAccelerationX, final float pMinAccelerationY, final float pMaxAccelerationY) {
    }
}
