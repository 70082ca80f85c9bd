// Stand-in for AndEngine GLES1's VelocityInitializer: the starting velocity ranges of new particles; none are made, so it keeps nothing.
package org.anddev.andengine.entity.particle.initializer;

public class VelocityInitializer implements IParticleInitializer {
    public VelocityInitializer(final float pMinVelocityX, final float pMaxVelocityX, final float pMinVelocityY, final float pMaxVelocityY) {
    }
}
