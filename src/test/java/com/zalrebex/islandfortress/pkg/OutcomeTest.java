package com.zalrebex.islandfortress.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

/**
 * How an attack ends, on level 1-12 opened from the level list: its crusher wrecks a bare chest, while a brick square
 * dropped at screen (300, 200) lands left of the chest, takes the hit and holds.
 */
public class OutcomeTest extends GameTest {

    // Buttons on the menu glass: the fail screen's reset, and the results screen's reset, menu and next.
    static final int[] FAIL_RESET = {278, 357}, RESULTS_RESET = {232, 377}, RESULTS_MENU = {392, 377}, NEXT = {553, 377};

    void cover() {
        tap(MATERIAL);
        run(0.5);
        place(SQUARE, 300, 200);
    }

    GameplayController attack() {
        tap(READY);
        assertTrue(runUntil(() -> level().final_screen_showed, 12));
        run(2.5);
        return level();
    }

    /** A wrecked chest shows the fail screen; reset rebuilds; a covered chest wins 100% and gold; next stores it and opens 1-13. */
    @Test
    public void wreckedChestFailsResetRebuildsCoveredChestWinsAndNextOpensTheNextLevel() {
        startUnlockedLevel(11);
        GameplayController level = attack();
        Hud hud = level.hud;
        Chest chest = level.objects_container.chest;
        assertTrue(chest.health < 1);
        assertTrue(chest.is_destroyed);
        assertFalse(chest.glow_sprite.isVisible());
        assertTrue("fail screen", hud.fail_coin_sprite.isVisible());
        assertFalse(hud.final_score_text.isVisible());
        assertEquals(482, hud.conbar_sprite.getY(), 0.5);

        tap(FAIL_RESET);
        run(1.5);
        assertFalse(level.final_screen_showed);
        assertFalse(hud.fail_coin_sprite.isVisible());
        assertEquals(0, hud.conbar_sprite.getY(), 0.5);
        assertEquals(100, chest.health, 0);
        assertFalse(chest.is_destroyed);

        cover();
        attack();
        assertTrue(chest.health >= 1);
        assertFalse(hud.fail_coin_sprite.isVisible());
        assertTrue(hud.final_score_text.isVisible());
        assertEquals("100%", hud.final_score_text.getText());
        assertTrue(hud.gold_coin_sprite.isVisible());

        tap(NEXT);
        run(2);
        assertSame(gameplay().gameplay_scene, shown());
        assertEquals(12, level().level);
        assertTrue(level().intro);
        assertEquals(100, prefs().getFloat("tropical_level11", 0), 0);
        assertEquals("unlocked", -1, menu().settings_and_achievments.tropical_results[12], 0);
    }

    /**
     * Final score = (points left + 5) / (starting points x handicap) x 100, at most 100; 90 and up earns gold, 50 up to 90
     * silver, less bronze. The points left are set before each attack, as losses in harder ones would leave them (the
     * brick cover loses none). Menu then stores the best score, shows its coin in the level list and unlocks the next level.
     */
    @Test
    public void theCoinFollowsTheFinalScoreAndMenuStoresTheBest() {
        startUnlockedLevel(11);
        GameplayController level = level();
        Hud hud = level.hud;
        tap(MATERIAL);
        run(0.5);
        float full = level.starting_score * level.xml_container.handicap;
        float[] percent = {78.4f, 26.8f};
        Sprite[] coins = {hud.silver_coin_sprite, hud.bronze_coin_sprite, hud.gold_coin_sprite};
        for (int i = 0; i < percent.length; i++) {
            if (i > 0) {
                tap(RESULTS_RESET);
                run(1.5);
            }
            place(SQUARE, 300, 200);
            game.global_data.game_score = Math.round(percent[i] * full / 100) - 5;
            attack();
            String shown = Math.round(percent[i]) + "%";
            assertEquals(shown, hud.final_score_text.getText());
            for (Sprite coin : coins) {
                assertEquals(shown, coin == coins[i], coin.isVisible());
            }
        }

        tap(RESULTS_MENU);
        run(2);
        assertSame(menu().menu_scene, shown());
        assertEquals(Menu.MENU_TROPICAL_LEVEL_VIEW, menu().current_menu_view);
        assertEquals("the best", percent[0], prefs().getFloat("tropical_level11", 0), 0.3);
        assertEquals("silver coin in the list", 2, menu().tropical_coins_and_padlocks[11].getCurrentTileIndex());
        assertEquals("unlocked", -1, menu().settings_and_achievments.tropical_results[12], 0);
        assertFalse(menu().tropical_coins_and_padlocks[12].isVisible());
    }
}
