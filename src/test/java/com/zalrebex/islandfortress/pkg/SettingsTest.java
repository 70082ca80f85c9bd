package com.zalrebex.islandfortress.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The setup view: its three switches, where they are stored, and what they do. */
public class SettingsTest extends GameTest {

    /** Job 3: music, sfx and aspect are toggled, the aspect switch is announced, leaving the view stops
     * the menu music, and the next start reads all three back and stretches the view. */
    @Test
    public void switchesAreStoredAndReadAtNextStart() {
        startToMenu();
        assertTrue(engine().getEngineOptions().getResolutionPolicy() instanceof RatioResolutionPolicy);
        tap(588, 400);
        run(1);
        tap(390, 273);
        tap(390, 350);
        tap(390, 427);
        run(0.5);
        assertEquals(1, menu().music_yes_no_sprite.getCurrentTileIndex());
        assertEquals(1, menu().sfx_yes_no_sprite.getCurrentTileIndex());
        assertEquals(1, menu().aspect_yes_no_sprite.getCurrentTileIndex());
        assertEquals("高宽比设置将在应用重启后生效！", ShadowToast.getTextOfLatestToast());
        assertTrue(game.sound_container.menu_music.isPlaying());
        back();
        assertFalse(game.sound_container.menu_music.isPlaying());
        back();
        close();

        startToMenu();
        SettingsAndAchievments settings = menu().settings_and_achievments;
        assertFalse(settings.music || settings.sfx || settings.aspect_ratio);
        assertEquals(1, menu().music_yes_no_sprite.getCurrentTileIndex());
        assertEquals(1, menu().sfx_yes_no_sprite.getCurrentTileIndex());
        assertEquals(1, menu().aspect_yes_no_sprite.getCurrentTileIndex());
        assertTrue(engine().getEngineOptions().getResolutionPolicy() instanceof FillResolutionPolicy);
        assertFalse(game.sound_container.menu_music.isPlaying());
    }

    /** A second tap turns a switch back; music switched on again resumes the menu music on leaving. */
    @Test
    public void musicSwitchedBackOnResumesOnLeaving() {
        startToMenu();
        tap(588, 400);
        run(1);
        tap(390, 273);
        run(0.5);
        back();
        assertFalse(game.sound_container.menu_music.isPlaying());
        tap(588, 400);
        run(1);
        tap(390, 273);
        run(0.5);
        assertEquals(0, menu().music_yes_no_sprite.getCurrentTileIndex());
        assertFalse(game.sound_container.menu_music.isPlaying());
        back();
        assertTrue(game.sound_container.menu_music.isPlaying());
    }
}
