/*
 * Loads the game's sound effects and music tracks from the sfx/ asset folder once, at
 * construction, and plays them on request. Each Play method checks the shared
 * SettingsAndAchievments flags at the moment it is called, so a settings change applies at once.
 * Short effects are Sound objects and play on every call. Block hit and destroy noises and the two
 * looping tracks are Music objects, which are skipped while already playing so that rapid repeat
 * requests do not restart them.
 */
package com.zalrebex.islandfortress.pkg;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;

public class SoundContainer {
    public Sound bomber_explosion;
    public Sound bomber_burning;
    public Sound fire;
    public Sound menu_click;
    public Sound material_rotation_click;
    public Sound hud_slide;
    public Sound picking;
    public Sound victory;
    public Sound cluster_explosion;
    /**
     * Each Music wraps its own media player, so the isPlaying checks in the Play methods below can
     * hold each of these to one running copy.
     */
    public Music brick_destroyed;
    public Music brick_hit;
    public Music stone_destroyed;
    public Music stone_hit;
    public Music wood_destroyed;
    public Music wood_hit;
    public Music chest_destroyed;
    public Music chest_hit;
    public Music grass_hit;
    public Music metal_hit;
    public Music tropical_ambient;
    public Music menu_music;

    /**
     * Kept as a reference and read on every Play call rather than copied, so toggling sfx or music
     * takes effect on the next request.
     */
    SettingsAndAchievments settings;

    public SoundContainer(Engine mEngine, Context context, SettingsAndAchievments _settings) {
        settings = _settings;

        // Both factories hold this base path statically, and it must be set before the create
        // calls because the file names below are relative to it.
        SoundFactory.setAssetBasePath("sfx/");
        MusicFactory.setAssetBasePath("sfx/");

        // An IOException from any load ends this block and is only printed; fields assigned after
        // the failing line stay null.
        try {
            bomber_explosion = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "bomber_explosion.ogg");
            bomber_burning = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "bomber_burning.ogg");
            brick_destroyed = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), context, "brick_destroyed.ogg");
            brick_hit = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), context, "brick_hit.ogg");
            chest_destroyed = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), context, "chest_destroyed.ogg");
            chest_hit = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), context, "chest_hit.ogg");
            menu_click = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "menu_click.ogg");
            fire = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "fire.ogg");
            stone_destroyed = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), context, "stone_destroyed.ogg");
            stone_hit = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), context, "stone_hit.ogg");
            victory = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "victory.ogg");
            wood_destroyed = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), context, "wood_destroyed.ogg");
            wood_hit = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), context, "wood_hit.ogg");
            cluster_explosion = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "cluster_explosion.ogg");
            hud_slide = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "hud_slide.ogg");
            material_rotation_click = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "material_rotation_click.ogg");
            grass_hit = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), context, "grass_hit.ogg");
            metal_hit = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), context, "metal_hit.ogg");
            picking = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), context, "picking.ogg");
            tropical_ambient = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), context, "tropical_ambient.ogg");
            // Only the two background tracks loop; every other Music plays once and then stops.
            tropical_ambient.setLooping(true);
            menu_music = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), context, "menu_music.ogg");
            menu_music.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starting is gated by the sfx flag, and a request to start while the track is already playing
     * does nothing. Pause keeps the playback position, so the next start resumes where it left
     * off; pausing ignores the flags.
     */
    public void PlayGameAmbient(boolean play) {
        if(play) {
            if(settings.sfx) {
                if (!tropical_ambient.isPlaying()) {
                    tropical_ambient.play();
                }
            }
        } else {
            if(tropical_ambient.isPlaying()) {
                tropical_ambient.pause();
            }
        }
    }

    /**
     * Same pattern as the ambient track, but starting is gated by the music flag instead of sfx.
     */
    public void PlayMenuMusic(boolean play) {
        if(play) {
            if(settings.music) {
                if (!menu_music.isPlaying()) {
                    menu_music.play();
                }
            }
        } else {
            if(menu_music.isPlaying()) {
                menu_music.pause();
            }
        }
    }

    /**
     * No isPlaying check here, so explosions requested in quick succession each play.
     */
    public void PlayBomberExplosion() {
        if(settings.sfx) bomber_explosion.play();
    }

    public void PlayClusterExplosion() {
        if(settings.sfx) cluster_explosion.play();
    }

    public void PlayBomberBurning() {
        if(settings.sfx) bomber_burning.play();
    }

    /**
     * A request that arrives while this clip is still playing is dropped rather than queued or
     * restarted.
     */
    public void PlayBrickDestroyed() {
        if(settings.sfx) {
            if (!brick_destroyed.isPlaying()) {
                brick_destroyed.play();
            }
        }
    }

    public void PlayBrickHit() {
        if(settings.sfx) {
            if (!brick_hit.isPlaying()) {
                brick_hit.play();
            }
        }
    }

    public void PlayGrassHit() {
        if(settings.sfx) {
            if (!grass_hit.isPlaying()) {
                grass_hit.play();
            }
        }
    }

    public void PlayMetalHit() {
        if(settings.sfx) {
            if (!metal_hit.isPlaying()) {
                metal_hit.play();
            }
        }
    }

    /**
     * Plays on every call with no isPlaying check, like the other Sound effects.
     */
    public void PlayPicking() {
        if(settings.sfx) {
            picking.play();
        }
    }

    public void PlayChestDestroyed() {
        if(settings.sfx) {
            if (!chest_destroyed.isPlaying()) {
                chest_destroyed.play();
            }
        }
    }

    public void PlayChestHit() {
        if(settings.sfx) {
            if (!chest_hit.isPlaying()) {
                chest_hit.play();
            }
        }
    }

    /**
     * Interface clicks use a Sound, so fast taps each produce a click.
     */
    public void PlayMenuClick() {
        if(settings.sfx) menu_click.play();
    }

    public void PlayMaterialRotationClick() {
        if(settings.sfx) material_rotation_click.play();
    }

    public void PlayHudSlide() {
        if(settings.sfx) hud_slide.play();
    }

    public void PlayFire() {
        if(settings.sfx) fire.play();
    }

    public void PlayStoneDestroyed() {
        if(settings.sfx) {
            if (!stone_destroyed.isPlaying()) {
                stone_destroyed.play();
            }
        }
    }

    public void PlayStoneHit() {
        if(settings.sfx) {
            if (!stone_hit.isPlaying()) {
                stone_hit.play();
            }
        }
    }

    /**
     * Played once per call; nothing here prevents repeats if it is called again.
     */
    public void PlayVictory() {
        if(settings.sfx) victory.play();
    }

    public void PlayWoodDestroyed() {
        if(settings.sfx) {
            if (!wood_destroyed.isPlaying()) {
                wood_destroyed.play();
            }
        }
    }

    /**
     * Like the other hit clips, repeat hits are ignored until the current playback finishes.
     */
    public void PlayWoodHit() {
        if(settings.sfx) {
            if (!wood_hit.isPlaying()) {
                wood_hit.play();
            }
        }
    }
}
