package com.zalrebex.islandfortress.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.audio.music.Music;
import org.junit.Test;

/** Menu music and level ambient: their settings, and the activity's pause and resume. */
public class SoundTest extends GameTest {

    /** Plays a level from the list (level 1, opened by a stored score for level 0) past its intro. */
    void toLevel() {
        openLevelList();
        tapLevel(1);
        run(2);
        assertEquals(1, gameplay().gameplay_controller.level);
    }

    /** Pauses and resumes the activity; returns whether the track played while paused and after. */
    String pauseResume(Music music) {
        controller.pause();
        run(0.5);
        String paused = "" + music.isPlaying();
        controller.resume();
        run(0.5);
        return paused + " " + music.isPlaying();
    }

    /** Job 13: the menu music, then the ambient of a level, stop with the activity and come back. */
    @Test
    public void musicAndAmbientPauseAndResumeWithActivity() {
        prefs().edit().putFloat("tropical_level0", 95).commit();
        startToMenu();
        assertEquals("false true", pauseResume(game.sound_container.menu_music));
        toLevel();
        assertFalse(game.sound_container.menu_music.isPlaying());
        assertEquals("false true", pauseResume(game.sound_container.tropical_ambient));
        assertFalse(game.sound_container.menu_music.isPlaying());
    }

    /** Music off keeps the menu silent, also after a resume; the ambient follows sfx, not music. */
    @Test
    public void menuMusicFollowsMusicAmbientFollowsSfx() {
        prefs().edit().putFloat("tropical_level0", 95).putBoolean("music", false).commit();
        startToMenu();
        assertEquals("false false", pauseResume(game.sound_container.menu_music));
        toLevel();
        assertTrue(game.sound_container.tropical_ambient.isPlaying());
        close();

        prefs().edit().putBoolean("music", true).putBoolean("sfx", false).commit();
        startToMenu();
        assertTrue(game.sound_container.menu_music.isPlaying());
        toLevel();
        assertEquals("false false", pauseResume(game.sound_container.tropical_ambient));
    }
}
