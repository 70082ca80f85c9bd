package com.zalrebex.islandfortress.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

/** The level list: pages, locks, coins and the start of a level. */
public class LevelSelectionTest extends GameTest {

    IEntity pages() {
        return menu().menu_scene.getChild(0).getChild(Menu.MENU_TROPICAL_LEVEL_VIEW).getChild(2);
    }

    TiledSprite badge(int level) {
        return menu().tropical_coins_and_padlocks[level];
    }

    /** Job 4: play and the island open the list; a swipe turns a page and back; a locked level does not
     * start; level 1 of the list, the only one open at first, opens the tutorial. */
    @Test
    public void swipeTurnsPageLockedLevelStaysFirstOpensTutorial() {
        startToMenu();
        openLevelList();
        assertEquals(Menu.MENU_TROPICAL_LEVEL_VIEW, menu().current_menu_view);
        assertFalse(badge(0).isVisible());
        assertTrue(badge(1).isVisible());
        assertEquals(0, badge(1).getCurrentTileIndex());
        drag(600, 240, 300, 240, 5);
        run(1);
        assertEquals(2, menu().level_page);
        assertEquals(-800f, pages().getX(), 0);
        drag(300, 240, 600, 240, 5);
        run(1);
        assertEquals(1, menu().level_page);
        tapLevel(1);
        run(1);
        assertSame(menu().menu_scene, shown());
        tapLevel(0);
        run(1);
        assertSame(game.tutorial.tutorial_scene, shown());
    }

    /** 50 levels make 5 pages: no page before the first or after the fifth, and a short drag turns none. */
    @Test
    public void fiftyLevelsMakeFivePages() {
        startToMenu();
        openLevelList();
        assertEquals(5, menu().level_page_bubble_sprite.length);
        drag(300, 240, 600, 240, 5);
        run(1);
        assertEquals(1, menu().level_page);
        drag(600, 240, 585, 240, 1);
        run(1);
        assertEquals(1, menu().level_page);
        for (int i = 0; i < 5; i++) {
            drag(600, 240, 300, 240, 5);
            run(1);
        }
        assertEquals(5, menu().level_page);
        assertEquals(-3200f, pages().getX(), 0);
    }

    /** Coins: under 50 one (tile 1), 50 to under 90 two (tile 2), 90 and more three (tile 3). */
    @Test
    public void coinTilesFollowScoreThresholds() {
        float[] scores = {0, 49.9f, 50, 89.9f, 90};
        int[] tiles = {1, 1, 2, 2, 3};
        for (int i = 0; i < scores.length; i++) {
            prefs().edit().putFloat("tropical_level" + i, scores[i]).commit();
        }
        startToMenu();
        openLevelList();
        for (int i = 0; i < scores.length; i++) {
            assertEquals("level " + i, tiles[i], badge(i).getCurrentTileIndex());
            assertTrue(badge(i).isVisible());
        }
    }

    /** Job 12: a score stored by an earlier run shows its coins, opens the next level (no padlock), which
     * starts through the loader, and the one after stays locked. */
    @Test
    public void storedScoreUnlocksNextLevelAfterRestart() {
        prefs().edit().putFloat("tropical_level0", 95).commit();
        startToMenu();
        openLevelList();
        assertEquals(3, badge(0).getCurrentTileIndex());
        assertFalse(badge(1).isVisible());
        assertTrue(badge(2).isVisible());
        assertEquals(0, badge(2).getCurrentTileIndex());
        touch(MotionEvent.ACTION_DOWN, 251, 125);
        run(0.05);
        touch(MotionEvent.ACTION_UP, 251, 125);
        for (int i = 0; i < 10 && shown() == menu().menu_scene; i++) {
            run(1 / 60.0);
        }
        assertSame(game.loader.loader_scene, shown());
        run(1);
        assertSame(gameplay().gameplay_scene, shown());
        assertEquals(1, gameplay().gameplay_controller.level);
    }
}
