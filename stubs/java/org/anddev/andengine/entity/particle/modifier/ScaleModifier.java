// Stand-in for AndEngine GLES1's particle ScaleModifier: keeps the scale change from/to over a particle's lifetime window (seconds).
package org.anddev.andengine.entity.particle.modifier;

public class ScaleModifier implements IParticleModifier {
    protected final float mFromScale, mToScale, mFromTime, mToTime;

    public ScaleModifier(final float pFromScale, final float pToScale, final float pFromTime, final float pToTime) {
        this.mFromScale = pFromScale;
        this.mToScale = pToScale;
        this.mFromTime = pFromTime;
        this.mToTime = pToTime;
    }
}
