// Stand-in for AndEngine GLES1's particle RotationModifier: keeps the rotation change from/to over a particle's lifetime window (seconds).
package org.anddev.andengine.entity.particle.modifier;

public class RotationModifier implements IParticleModifier {
    protected final float mFromRotation, mToRotation, mFromTime, mToTime;

    public RotationModifier(final float pFromRotation, final float pToRotation, final float pFromTime, final float pToTime) {
        this.mFromRotation = pFromRotation;
        this.mToRotation = pToRotation;
        this.mFromTime = pFromTime;
        this.mToTime = pToTime;
    }
}
