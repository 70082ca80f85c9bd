// Stand-in for AndEngine GLES1's AccelerationInitializer: keeps the x and y ranges of the acceleration of new particles.
package org.anddev.andengine.entity.particle.initializer;

public class AccelerationInitializer implements IParticleInitializer {
    protected final float mMinAccelerationX, mMaxAccelerationX, mMinAccelerationY, mMaxAccelerationY;

    public AccelerationInitializer(final float pAccelerationX, final float pAccelerationY) {
        this(pAccelerationX, pAccelerationX, pAccelerationY, pAccelerationY);
    }

    public AccelerationInitializer(final float pMinAccelerationX, final float pMaxAccelerationX, final float pMinAccelerationY, final float pMaxAccelerationY) {
        this.mMinAccelerationX = pMinAccelerationX;
        this.mMaxAccelerationX = pMaxAccelerationX;
        this.mMinAccelerationY = pMinAccelerationY;
        this.mMaxAccelerationY = pMaxAccelerationY;
    }
}
