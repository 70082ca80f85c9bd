package com.zalrebex.islandfortress.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.anddev.andengine.entity.Entity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

/** The splash, the update notice, the main menu's buttons and the back key through the menu views. */
public class MenuTest extends GameTest {

    /** Job 1: a touch during the splash skips it and the main menu comes up with its music. */
    @Test
    public void touchSkipsSplashToMenuWithMusic() {
        launch();
        run(1);
        assertSame(game.loader.loader_scene, shown());
        tap(400, 240);
        run(0.2);
        assertSame(menu().menu_scene, shown());
        assertTrue(game.sound_container.menu_music.isPlaying());
    }

    /** Untouched, the splash lasts about 7 s; a touch after its tick 300 (6 s) no longer skips it. */
    @Test
    public void splashRunsItsCourseWithoutEarlyTouch() {
        launch();
        run(6.2);
        tap(400, 240);
        run(0.3);
        assertSame(game.loader.loader_scene, shown());
        run(1);
        assertSame(menu().menu_scene, shown());
    }

    /** Starts the game to its menu while the update server stand-in, on a free port that the game's proxy setting
     * then points at, answers the given latest version; once it stops, nothing answers there. */
    void startToMenuAgainst(String version) throws Exception {
        HttpServer server = UpdateServer.start(0, version);
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            startToMenu();
        } finally {
            server.stop(0);
        }
    }

    /** Job 2: a server answering another version makes the menu show the update toast. */
    @Test
    public void otherVersionShowsUpdateToast() throws Exception {
        startToMenuAgainst("8");
        assertEquals("欢迎您的到来，觉得好玩就到市场给个好评，谢谢！", ShadowToast.getTextOfLatestToast());
    }

    /** The same version, or no server at all, shows no toast. */
    @Test
    public void sameVersionOrNoServerShowsNoToast() throws Exception {
        startToMenuAgainst("7");
        close();
        startToMenu();
        assertSame(menu().menu_scene, shown());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Job 11 (menu): back steps from the levels to the chest to the main view, from setup to the main
     * view, and on the main view saves the settings and ends the activity. */
    @Test
    public void backStepsBackAndEndsOnMainView() {
        startToMenu();
        openLevelList();
        back();
        assertEquals(Menu.MENU_CHEST_VIEW, menu().current_menu_view);
        back();
        assertEquals(Menu.MENU_MAIN_VIEW, menu().current_menu_view);
        tap(588, 400);
        run(1);
        assertEquals(Menu.MENU_SETUP_VIEW, menu().current_menu_view);
        back();
        assertEquals(Menu.MENU_MAIN_VIEW, menu().current_menu_view);
        assertTrue(((Entity) menu().menu_scene.getChild(0).getChild(Menu.MENU_MAIN_VIEW)).isVisible());
        assertFalse(((Entity) menu().menu_scene.getChild(0).getChild(Menu.MENU_SETUP_VIEW)).isVisible());
        assertFalse(prefs().contains("music"));
        back();
        assertTrue(game.isFinishing());
        assertTrue(prefs().getBoolean("music", false));
        assertEquals(-2f, prefs().getFloat("tropical_level49", 0), 0);
    }

    /** Hit boxes are open: a touch exactly on an edge misses (play's left edge, the border between the
     * music and sfx rows, a level block's left edge), one pixel inside hits. */
    @Test
    public void touchOnHitBoxEdgeMisses() {
        startToMenu();
        tap(139, 330);
        run(1);
        assertEquals(Menu.MENU_MAIN_VIEW, menu().current_menu_view);
        tap(588, 400);
        run(1);
        tap(390, 312);
        run(0.5);
        assertEquals(0, menu().music_yes_no_sprite.getCurrentTileIndex());
        assertEquals(0, menu().sfx_yes_no_sprite.getCurrentTileIndex());
        tap(390, 311);
        run(0.5);
        assertEquals(1, menu().music_yes_no_sprite.getCurrentTileIndex());
        back();
        openLevelList();
        tap(40, 125);
        run(1);
        assertSame(menu().menu_scene, shown());
        tap(41, 125);
        run(1);
        assertSame(game.tutorial.tutorial_scene, shown());
    }
}
