// Stand-in for AndEngine GLES1's IParticleInitializer: the common type of the value holders a ParticleSystem keeps.
package org.anddev.andengine.entity.particle.initializer;

public interface IParticleInitializer {
}
