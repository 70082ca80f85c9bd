// Stand-in for AndEngine GLES1's IParticleModifier: the common type of the value holders a ParticleSystem keeps.
package org.anddev.andengine.entity.particle.modifier;

public interface IParticleModifier {
}
