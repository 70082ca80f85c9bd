package com.zalrebex.islandfortress.pkg;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.google.ads.AdView;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /** Builds and starts the activity without letting the engine run: the splash is on show. */
    void launch() {
        controller = Robolectric.buildActivity(GameIslandFortressMain.class).setup();
        game = controller.get();
    }

    /** Pauses, stops and destroys the activity, as Android does when it ends. */
    void close() {
        controller.pause().stop().destroy();
    }

    /** The preferences the game keeps (its getPreferences(0)), reachable before it starts. */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GameIslandFortressMain", 0);
    }

    /** From the main menu: play, then the island, to the first page of the level list. */
    void openLevelList() {
        tap(270, 330);
        run(1);
        tap(451, 240);
        run(1);
    }

    /** Taps the middle of level block i (0-based) of the page on show. */
    void tapLevel(int i) {
        tap(101 + i % 5 * 150, 125 + i % 10 / 5 * 160);
    }

    // Where a level's HUD draws its buttons and block previews, in screen pixels (Hud, GameplayController.HudUpdate).
    static final int[] READY = {50, 48}, MENU = {750, 48}, ROTATE = {200, 35}, MATERIAL = {590, 35},
            SQUARE = {406, 39}, RECTANGLE = {497, 40}, TRIANGLE = {320, 40};

    void tap(int[] at) {
        tap(at[0], at[1]);
    }

    /** The running level's controller. */
    GameplayController level() {
        return gameplay().gameplay_controller;
    }

    /** From the main menu into level n (1-49) as a player goes: the level list, a swipe per page, the level's block; returns in its intro. */
    void openLevel(int n) {
        openLevelList();
        for (int page = 0; page < n / 10; page++) {
            drag(600, 240, 300, 240, 3);
            run(1);
        }
        tapLevel(n);
        run(1);
    }

    /** Level n stored as unlocked and not yet finished, then from a fresh start into it through the level list; returns in its intro. */
    void openUnlockedLevel(int n) {
        prefs().edit().putFloat("tropical_level" + n, -1).commit();
        startToMenu();
        openLevel(n);
    }

    /** The same, on to its building phase. */
    void startUnlockedLevel(int n) {
        openUnlockedLevel(n);
        skipIntro();
    }

    /** A touch that skips the level's intro, then time for the building phase's HUD to slide in. */
    void skipIntro() {
        tap(400, 300);
        run(2);
    }

    /** Drags a block from its HUD preview to a point of the screen, holds it there a moment, lets go and lets it settle. */
    void place(int[] from, float x, float y) {
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        for (int i = 1; i <= 10; i++) {
            run(0.05);
            touch(MotionEvent.ACTION_MOVE, from[0] + (x - from[0]) * i / 10, from[1] + (y - from[1]) * i / 10);
        }
        run(0.5);
        touch(MotionEvent.ACTION_UP, x, y);
        run(2);
    }

    /** Runs the game a tenth of a second at a time until the condition holds, for at most the given seconds; says whether it came. */
    boolean runUntil(BooleanSupplier condition, double seconds) {
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            run(0.1);
        }
        return condition.getAsBoolean();
    }

    /** The ad banner's top padding: 0 while shown, 500 while pushed out of sight. */
    int bannerPadding() {
        ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return ((AdView) frame.getChildAt(1)).getPaddingTop();
    }
}
