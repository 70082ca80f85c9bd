/*
 * Drives level 1-1's building phase through touches on the surface view and checks the HUD
 * counters and object lists against the numbers read from the level's XML container. Each test
 * calls building() first: it loads the level, skips the intro and caches the objects, HUD and file
 * that every later step reads. counters() joins the three HUD texts so that one comparison checks
 * them all.
 */
package com.zalrebex.islandfortress.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

/** Building on level 1-1, whose counters (squares, triangles, rectangles per material) come from its level file. */
public class BuildingTest extends GameTest {

    /**
     * These three fields stay null until building() fills them.
     */
    ObjectsContainer objects;
    Hud hud;
    XMLContainer file;

    void building() {
        startToMenu();
        game.LoaderFromMenu(1, 0, -1);
        run(1);
        skipIntro();
        objects = level().objects_container;
        hud = level().hud;
        file = level().xml_container;
    }

    /**
     * The texts come in the order square, triangle, rectangle, separated by single spaces.
     */
    String counters() {
        return hud.squares_amount.getText() + " " + hud.triangles_amount.getText() + " " + hud.rectangles_amount.getText();
    }

    /**
     * A square dragged from the HUD lands on the island and its counter drops; rotate turns the next block, material switches;
     * a new triangle drawn from the HUD stays close under the finger, held by the point it was taken at.
     */
    @Test
    public void aBlockDraggedFromTheHudLandsOnTheIslandAndRotateAndMaterialChangeTheNextOne() {
        building();
        place(SQUARE, 300, 200);
        Square block = objects.square_list.get(0);
        assertTrue(block.is_body_set);
        assertTrue(block.box_sprite.isVisible());
        // Only the wood square count is one lower than the file's; the other two counters are
        // unchanged.
        assertEquals((file.square_w - 1) + " " + file.triangle_w + " " + file.rectangle_w, counters());
        // The list holds the dropped block and the fresh HUD preview, which makes two.
        assertEquals("a new square waits in the HUD", 2, objects.square_list.size());
        float y = block.box_body.getPosition().y;
        run(1);
        assertEquals("it rests on the island", y, block.box_body.getPosition().y, 0.01);
        // Body positions are in metres, and 32 pixels make a metre, so the resting height must lie
        // at least 100 px above the scene's bottom.
        assertTrue(y * 32 < file.scene_height - 100);

        tap(ROTATE);
        run(0.5);
        // The angle is read while the finger still holds the rectangle, before any drag moves it.
        touch(MotionEvent.ACTION_DOWN, RECTANGLE[0], RECTANGLE[1]);
        run(0.1);
        assertEquals("a quarter turn", Math.PI / 2, objects.rectangle_list.get(0).box_body.getAngle(), 0.01);
        touch(MotionEvent.ACTION_UP, RECTANGLE[0], RECTANGLE[1]);
        run(1);
        // Even though it was released where it was taken, the rectangle still used up a wood
        // rectangle.
        assertEquals((file.square_w - 1) + " " + file.triangle_w + " " + (file.rectangle_w - 1), counters());

        tap(MATERIAL);
        run(0.5);
        assertEquals("brick", file.square_b + " " + file.triangle_b + " " + file.rectangle_b, counters());
        assertTrue(hud.brick_shapes_sprite.isVisible());
        assertFalse(hud.wood_shapes_sprite.isVisible());
        assertEquals(1, objects.square_list.get(objects.square_list.size() - 1).material);
        tap(MATERIAL);
        run(0.5);
        assertEquals("stone", file.square_s + " " + file.triangle_s + " " + file.rectangle_s, counters());
        tap(MATERIAL);
        run(0.5);
        // The wood counters come back as the earlier placements left them, so each material keeps
        // its own counts.
        assertEquals("wood again", (file.square_w - 1) + " " + file.triangle_w + " " + (file.rectangle_w - 1), counters());

        Triangle triangle = objects.triangle_list.get(0);
        touch(MotionEvent.ACTION_DOWN, TRIANGLE[0], TRIANGLE[1]);
        run(0.05);
        float start = triangle.triangle_body.getPosition().y, grab = triangle.initial_offset.len();
        for (int i = 1; i <= 5; i++) {
            touch(MotionEvent.ACTION_MOVE, TRIANGLE[0], TRIANGLE[1] + 10 * i);
            run(0.05);
        }
        run(1);
        assertEquals("held by the same point", grab, triangle.initial_offset.len(), 1e-6);
        // The bound is 50 px of finger travel plus 32 px, one metre, of slack.
        assertTrue("the finger went 50 px down, the triangle less than a metre more", (triangle.triangle_body.getPosition().y - start) * 32 < 50 + 32);
        touch(MotionEvent.ACTION_UP, TRIANGLE[0], TRIANGLE[1] + 50);
    }

    /** Once a counter is down to 0, its preview can no longer be taken. */
    @Test
    public void noBlockIsTakenFromAnEmptyCounter() {
        building();
        // Placing rectangle_w rectangles uses up the whole wood rectangle counter.
        for (int left = file.rectangle_w; left > 0; left--) {
            place(RECTANGLE, 400, 150);
        }
        assertEquals("0", hud.rectangles_amount.getText());
        int size = objects.rectangle_list.size();
        place(RECTANGLE, 400, 150);
        assertEquals(size, objects.rectangle_list.size());
        // The last entry is the untaken preview, so it has no physics body.
        assertNull(objects.rectangle_list.get(size - 1).box_body);
        assertEquals("0", hud.rectangles_amount.getText());
        assertEquals(0, game.global_data.rectangles_amount[0]);
    }
}
