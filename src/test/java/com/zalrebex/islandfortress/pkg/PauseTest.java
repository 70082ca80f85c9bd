package com.zalrebex.islandfortress.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.anddev.andengine.opengl.texture.TextureManager;
import org.junit.Test;

/** The pause submenu of the building phase, and the back key in a level. */
public class PauseTest extends GameTest {

    // The submenu's reset and menu buttons on the menu glass, once the bar has slid down to 482.
    static final int[] RESET = {278, 348}, LEAVE = {512, 348};

    /**
     * Level 1-2 from the level list: the menu button shows the level and its cannonballs; close, reset and menu do their
     * part, and menu releases the HUD's textures.
     */
    @Test
    public void menuButtonShowsTheLevelAndCannonballsAndCloseResetAndMenuWork() {
        startUnlockedLevel(1);
        GameplayController level = level();
        Hud hud = level.hud;
        int squares = level.xml_container.square_w;
        place(SQUARE, 300, 200);
        assertEquals("" + (squares - 1), hud.squares_amount.getText());

        tap(MENU);
        run(1.5);
        assertTrue(hud.menu_opened);
        assertEquals(482, hud.conbar_sprite.getY(), 0.5);
        assertTrue(hud.intro_text.isVisible());
        assertEquals("关卡 1-2", hud.intro_text.getText());
        assertEquals(level.xml_container.attack.size(), hud.cannonballs.length);
        assertTrue(hud.cannonballs[0].isVisible());

        tap(MENU);
        run(1.5);
        assertFalse("closed", hud.menu_opened);
        assertEquals(0, hud.conbar_sprite.getY(), 0.5);
        assertFalse(hud.intro_text.isVisible());
        assertEquals("the placed block stays", 2, level.objects_container.square_list.size());

        tap(MENU);
        run(1.5);
        tap(RESET);
        run(1.5);
        assertFalse(hud.menu_opened);
        assertEquals(0, hud.conbar_sprite.getY(), 0.5);
        assertEquals("reset takes the block back", 1, level.objects_container.square_list.size());
        assertEquals("" + squares, hud.squares_amount.getText());

        tap(MENU);
        run(1.5);
        tap(LEAVE);
        run(2);
        assertSame(menu().menu_scene, shown());
        assertEquals(Menu.MENU_TROPICAL_LEVEL_VIEW, menu().current_menu_view);
        assertEquals("nothing stored", -1, prefs().getFloat("tropical_level1", 0), 0);
        Set<?> loaded = (Set<?>) field(TextureManager.class, engine().getTextureManager(), "mTexturesLoaded");
        assertFalse("the menu glass is released", loaded.contains(hud.menu_glass_texture));
    }

    /** Back is ignored in the intro, opens and closes the submenu while building, and aborts an attack. */
    @Test
    public void backKeyOpensTheSubmenuAndAbortsTheAttack() {
        startToMenu();
        game.LoaderFromMenu(1, 1, -1);
        run(1);
        GameplayController level = level();
        Hud hud = level.hud;
        back();
        run(0.3);
        assertFalse(hud.menu_opened);
        assertTrue(level.intro);

        skipIntro();
        back();
        run(1.5);
        assertTrue(hud.menu_opened);
        assertEquals(482, hud.conbar_sprite.getY(), 0.5);
        back();
        run(1.5);
        assertFalse(hud.menu_opened);
        assertEquals(0, hud.conbar_sprite.getY(), 0.5);

        tap(READY);
        run(2);
        assertTrue(level.attack_cutscene);
        back();
        run(1.5);
        assertFalse("aborted", level.attack_cutscene);
        assertEquals(0, hud.conbar_sprite.getY(), 0.5);
        assertEquals(level.starting_score, game.global_data.game_score);
        run(6);
        assertFalse("no end screen follows", level.final_screen_showed);
    }
}
