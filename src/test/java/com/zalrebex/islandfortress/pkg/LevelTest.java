package com.zalrebex.islandfortress.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A level opening: its intro, the building phase's HUD, scrolling and zoom; and the banner that goes with the phases. */
public class LevelTest extends GameTest {

    Camera camera() {
        return game.global_data.mCamera;
    }

    /** Level 1-2 from the level list: the camera pans until a touch skips the intro; a drag scrolls the island and glides on. */
    @Test
    public void introPansUntilATouchThenTheBuildingHudIsUpAndADragScrollsAndGlides() {
        openUnlockedLevel(1);
        GameplayController level = level();
        Hud hud = level.hud;
        assertSame(gameplay().gameplay_scene, shown());
        assertTrue(level.intro);
        float x = camera().getCenterX();
        run(0.5);
        assertTrue("the intro pans", camera().getCenterX() > x + 100);
        assertEquals(-86, hud.conbar_sprite.getY(), 0.5);

        tap(400, 300);
        assertFalse("a touch skips the intro", level.intro);
        run(2);
        assertEquals(level.xml_container.intro_end_x - 8, camera().getCenterX(), 0.5);
        assertEquals(0, hud.conbar_sprite.getY(), 0.5);
        assertEquals(15, hud.ready_button_sprite.getX(), 0.5);
        assertEquals(715, hud.menu_button_sprite.getX(), 0.5);
        assertEquals(715, hud.zoom_in_button_sprite.getX(), 0.5);
        assertEquals("" + level.xml_container.square_w, hud.squares_amount.getText());
        assertEquals("" + level.xml_container.triangle_w, hud.triangles_amount.getText());
        assertEquals("" + level.xml_container.rectangle_w, hud.rectangles_amount.getText());

        x = camera().getCenterX();
        drag(200, 300, 600, 300, 4);
        float released = camera().getCenterX();
        assertTrue("the view follows the finger", released < x - 100);
        run(0.3);
        float gliding = camera().getCenterX();
        assertTrue("and glides on", gliding < released - 20);
        run(2);
        x = camera().getCenterX();
        run(0.5);
        assertEquals("then stops", x, camera().getCenterX(), 0.01);
    }

    /** Job 15: level 3 (block 4 of the list) shows its info panel before the intro; the panel takes a tap only after
     * its 2.7 s delay, and that tap hides it and lets the intro pan run. */
    @Test
    public void infoPanelTakesATapOnlyAfterItsDelayThenTheIntroRuns() {
        openUnlockedLevel(3);
        GameplayController level = level();
        Sprite panel = level.hud.info_crusher_brick_sprite;
        assertTrue(panel.isVisible());
        float x = camera().getCenterX();
        tap(400, 240);
        run(2);
        assertTrue("a tap before 2.7 s leaves the panel", panel.isVisible());
        assertTrue(level.intro);
        assertEquals("the intro waits behind the panel", x, camera().getCenterX(), 0);

        tap(400, 240);
        assertFalse(panel.isVisible());
        run(1.5);
        assertTrue(level.intro);
        assertTrue("the intro pans", camera().getCenterX() > x + 100);
    }

    /** Zoom in adds 0.3 while below 1.2, zoom out takes 0.3 while above 0.8: the zoom stops at 1.3 and 0.7. */
    @Test
    public void zoomButtonsStopAtTheirLimits() {
        startToMenu();
        game.LoaderFromMenu(1, 1, -1);
        run(1);
        skipIntro();
        float[] in = {1.3f, 1.3f}, out = {1.0f, 0.7f, 0.7f};
        for (float zoom : in) {
            tap(747, 187);
            run(1);
            assertEquals(zoom, camera().getZoomFactor(), 0.01);
        }
        for (float zoom : out) {
            tap(747, 117);
            run(1);
            assertEquals(zoom, camera().getZoomFactor(), 0.01);
        }
    }

    /** On a multi-touch screen the zoom buttons stay away and a pinch zooms, but only strictly between 0.7 and 1.4. */
    @Test
    public void pinchZoomsWithinItsLimitsOnAMultiTouchScreen() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
        startToMenu();
        game.LoaderFromMenu(1, 1, -1);
        run(1);
        skipIntro();
        assertFalse(level().hud.zoom_in_button_sprite.isVisible());
        tap(747, 187);
        run(1);
        assertEquals("no zoom button", 1, camera().getZoomFactor(), 0);

        pinch(200, 260, 320, 400);
        assertEquals("x1.3 taken, x1.6 and x2 refused", 1.3f, camera().getZoomFactor(), 0.01);
        pinch(400, 250, 100);
        assertEquals("1.3 x 0.625 taken, 1.3 x 0.25 refused", 0.8125f, camera().getZoomFactor(), 0.01);
    }

    /** Two fingers on a level line through (400, 300), put down the first distance apart, moved through the others, lifted. */
    void pinch(float... distances) {
        long down = SystemClock.uptimeMillis();
        fingers(down, MotionEvent.ACTION_DOWN, 1, distances[0]);
        fingers(down, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, distances[0]);
        for (float distance : distances) {
            fingers(down, MotionEvent.ACTION_MOVE, 2, distance);
        }
        float last = distances[distances.length - 1];
        fingers(down, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, last);
        fingers(down, MotionEvent.ACTION_UP, 1, last);
        run(1);
    }

    void fingers(long down, int action, int count, float distance) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 400 + (i == 0 ? -distance : distance) / 2;
            coords[i].y = 300;
        }
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        surface().dispatchTouchEvent(event);
        event.recycle();
        run(0.05);
    }

    /** The banner is pushed out of sight in the intro, the submenu, the attack and its end screen, and shown while building. */
    @Test
    public void bannerShowsOnlyInTheBuildingPhase() {
        startToMenu();
        game.LoaderFromMenu(1, 1, -1);
        run(1);
        assertEquals("intro", 500, bannerPadding());
        skipIntro();
        assertEquals("building", 0, bannerPadding());
        tap(MENU);
        run(1.5);
        assertEquals("submenu", 500, bannerPadding());
        tap(MENU);
        run(1.5);
        assertEquals("submenu closed", 0, bannerPadding());
        tap(READY);
        run(1);
        assertEquals("attack", 500, bannerPadding());
        assertTrue(runUntil(() -> level().final_screen_showed, 12));
        assertEquals("end screen", 500, bannerPadding());
    }
}
