// Stand-in for AndEngine GLES1's particle AlphaModifier: an alpha change over a particle's lifetime; none are made, so it keeps nothing.
package org.anddev.andengine.entity.particle.modifier;

public class AlphaModifier implements IParticleModifier {
    public AlphaModifier(final float pFromAlpha, final float pToAlpha, final float pFromTime, final float pToTime) {
    }
}
