// Stand-in for AndEngine GLES1's particle RotationModifier: a rotation change over a particle's lifetime; none are made, so it keeps nothing.
package org.anddev.andengine.entity.particle.modifier;

public class RotationModifier implements IParticleModifier {
    public RotationModifier(final float pFromRotation, final float pToRotation, final float pFromTime, final float pToTime) {
    }
}
