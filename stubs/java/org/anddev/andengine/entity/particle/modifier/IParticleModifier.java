// Stand-in for AndEngine GLES1's IParticleModifier: the common type of what a ParticleSystem is given to change its particles.
package org.anddev.andengine.entity.particle.modifier;

public interface IParticleModifier {
}
