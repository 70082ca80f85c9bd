package com.zalrebex.islandfortress.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

/**
 * The attack on level 1-12: one crusher, whose flight ends on the chest; a square dropped at screen (300, 200) lands just
 * left of the chest, in its way.
 */
public class AttackTest extends GameTest {

    GameplayController level;

    void building() {
        startToMenu();
        game.LoaderFromMenu(1, 11, -1);
        run(1);
        skipIntro();
        level = level();
    }

    GameplayController attack() {
        tap(READY);
        assertTrue(runUntil(() -> level.final_screen_showed, 12));
        return level;
    }

    /** Ready fires the cannonball; its hit breaks a wood block, 50 points off the score; ready again aborts and restores both. */
    @Test
    public void readyLaunchesTheCannonballWhoseHitBreaksAWoodBlockAndReadyAgainRestoresIt() {
        building();
        place(SQUARE, 300, 200);
        Square block = level.objects_container.square_list.get(0);
        Vector2 at = block.box_body.getPosition();
        int score = game.global_data.game_score;

        tap(READY);
        assertTrue(level.attack_cutscene);
        assertTrue("launched", runUntil(() -> level.objects_container.activated_cannonball == 1, 4));
        Sprite ball = level.objects_container.crusher.cannonball_sprite;
        float x = ball.getX();
        run(0.3);
        assertTrue("toward the island", ball.getX() > x + 100);
        assertTrue("hit", runUntil(() -> block.is_destroyed, 5));
        run(0.3);
        assertTrue(block.health < 1);
        assertFalse(block.is_body_set);
        assertFalse(block.box_sprite.isVisible());
        assertEquals(score - 50, game.global_data.game_score);

        tap(READY);
        run(1);
        assertFalse("aborted", level.attack_cutscene);
        assertEquals(score, game.global_data.game_score);
        assertTrue(block.is_body_set);
        assertTrue(block.box_sprite.isVisible());
        assertEquals(90, block.health, 0);
        assertEquals(at.x, block.box_body.getPosition().x, 0.1);
        assertEquals(at.y, block.box_body.getPosition().y, 0.1);
        run(8);
        assertFalse("no end screen follows", level.final_screen_showed);
    }

    /**
     * The hit that breaks wood (90 health) leaves brick (125) standing on its worst tile and stone (245) on its middle one,
     * at no cost; the chest behind still takes a blow and shows its damaged tile.
     */
    @Test
    public void brickAndStoneBlocksSurviveTheHitThatBreaksWood() {
        building();
        int[] health = {125, 245}, row = {2, 1};
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                run(2);
                tap(232, 377);
                run(1.5);
            }
            tap(MATERIAL);
            run(0.5);
            place(SQUARE, 300, 200);
            Square block = level.objects_container.square_list.get(0);
            assertEquals(i + 1, block.material);
            assertEquals(health[i], block.health, 0);
            int score = game.global_data.game_score;
            Chest chest = attack().objects_container.chest;
            assertTrue(block.is_body_set);
            assertTrue(block.health >= 1 && block.health < health[i] - 50);
            // tile (column material, row) of the 4x3 sheet
            assertEquals(row[i] * 4 + i + 1, block.box_sprite.getCurrentTileIndex());
            assertEquals(score, game.global_data.game_score);
            assertTrue(chest.health >= 1 && chest.health < 60);
            assertEquals(1, chest.chest_sprite.getCurrentTileIndex());
        }
    }
}
