// Stand-in for AndEngine GLES1's particle AlphaModifier: keeps the alpha change from/to over a particle's lifetime window (seconds).
package org.anddev.andengine.entity.particle.modifier;

public class AlphaModifier implements IParticleModifier {
    protected final float mFromAlpha, mToAlpha, mFromTime, mToTime;

    public AlphaModifier(final float pFromAlpha, final float pToAlpha, final float pFromTime, final float pToTime) {
        this.mFromAlpha = pFromAlpha;
        this.mToAlpha = pToAlpha;
        this.mFromTime = pFromTime;
        this.mToTime = pToTime;
    }
}
