package com.zalrebex.islandfortress.pkg;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric, the game's host here, launches GameIslandFortressMain from the manifest as
 * Android does, lets the engine run for start.seconds of game time and says what is on show.
 */
public class StartGame extends GameTest {

    @Test
    public void start() {
        controller = Robolectric.buildActivity(GameIslandFortressMain.class).setup();
        game = controller.get();
        float seconds = Float.parseFloat(System.getProperty("start.seconds", "10"));
        run(seconds);

        Scene scene = shown();
        String name = scene == game.loader.loader_scene ? "the splash" : scene == menu().menu_scene ? "the main menu"
                : scene == game.tutorial.tutorial_scene ? "the tutorial" : "a level";
        System.out.println("After " + seconds + " s of game time the game shows " + name + ".");
        System.out.println("Toast: " + (ShadowToast.getLatestToast() == null ? "none" : ShadowToast.getTextOfLatestToast()));
    }
}
