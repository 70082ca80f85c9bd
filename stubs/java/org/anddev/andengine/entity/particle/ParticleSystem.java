// Stand-in for AndEngine GLES1's ParticleSystem: an Entity with a spawn switch; no particles are simulated or drawn, so emitter, rates, initializers and modifiers are not kept.
package org.anddev.andengine.entity.particle;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ParticleSystem extends Entity {
    private boolean mParticlesSpawnEnabled = true;

    public ParticleSystem(final BaseParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final TextureRegion pTextureRegion) {
    }

    public boolean isParticlesSpawnEnabled() {
        return this.mParticlesSpawnEnabled;
    }

    public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
        this.mParticlesSpawnEnabled = pParticlesSpawnEnabled;
    }

    /**
     * Blend factors are ignored here, unlike AndEngine's ParticleSystem, which uses them when it
     * draws its particles.
     */
    public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
    }

    public void addParticleInitializer(final IParticleInitializer pParticleInitializer) {
    }

    public void addParticleModifier(final IParticleModifier pParticleModifier) {
    }

    public void removeParticleModifier(final IParticleModifier pParticleModifier) {
    }
}
