// Stand-in for AndEngine GLES1's particle ExpireModifier: the lifetime of particles; none are made, so it keeps nothing.
package org.anddev.andengine.entity.particle.modifier;

public class ExpireModifier implements IParticleModifier {
    public ExpireModifier(final float pLifeTime) {
    }
}
