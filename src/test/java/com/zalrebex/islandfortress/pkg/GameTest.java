package com.zalrebex.islandfortress.pkg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Runs the game as Android starts it, on an 800x480 landscape screen, and plays it through its surface view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTest {

    ActivityController<GameIslandFortressMain> controller;
    GameIslandFortressMain game;

    /** Starts the activity and lets the splash play through until the main menu is up and its fade is over. */
    void startToMenu() {
        controller = Robolectric.buildActivity(GameIslandFortressMain.class).setup();
        game = controller.get();
        run(11);
    }

    /** Lets the engine's loop run for the given seconds of game time. */
    void run(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    Engine engine() {
        return (Engine) field(BaseGameActivity.class, game, "mEngine");
    }

    Scene shown() {
        return engine().getScene();
    }

    Menu menu() {
        return (Menu) field(GameIslandFortressMain.class, game, "main_menu");
    }

    Gameplay gameplay() {
        return (Gameplay) field(GameIslandFortressMain.class, game, "gameplay");
    }

    View surface() {
        return (View) field(BaseGameActivity.class, game, "mRenderSurfaceView");
    }

    /** A finger put down and lifted at one point of the 800x480 screen. */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(0.05);
        touch(MotionEvent.ACTION_UP, x, y);
        run(0.1);
    }

    /** A finger drawn from one point to another in the given number of moves, one frame apart. */
    void drag(float x1, float y1, float x2, float y2, int moves) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        run(0.02);
        for (int i = 1; i <= moves; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves);
            run(0.02);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        run(0.1);
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        surface().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The back key pressed and released, as the activity gets it. */
    void back() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(0.2);
    }

    static Object field(Class<?> owner, Object target, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
