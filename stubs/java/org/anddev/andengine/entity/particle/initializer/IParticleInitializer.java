// Stand-in for AndEngine GLES1's IParticleInitializer: the common type of what a ParticleSystem is given to set up new particles.
package org.anddev.andengine.entity.particle.initializer;

public interface IParticleInitializer {
}
