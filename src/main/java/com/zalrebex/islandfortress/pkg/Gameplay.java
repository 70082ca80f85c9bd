/*
 * Runs one level's scene. The constructor builds a fixed stack of layer entities, and
 * LoadResources creates the GameplayController that fills them. GameplayBuildScene then reads the
 * controller's xml_container and hud to set camera bounds, the HUD and the gesture detectors, so
 * the calls must come in that order before GameplayLoop. Each frame the camera is updated, scroll
 * inertia decays and the three back layers are moved and scaled for parallax. A 1/30 s timer polls
 * the controller's exit flags and hands control back to the activity. Touches go to a scroll
 * detector that pans the camera or a pinch detector that zooms within 0.7 to 1.4.
 */
package com.zalrebex.islandfortress.pkg;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

/**
 * Acts as its own touch, scroll and pinch listener, so the detectors made in GameplayBuildScene
 * call straight back into onScroll and the onPinchZoom methods.
 */
public class Gameplay implements Scene.IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener {

    GlobalData global_data;
    Engine engine;

    public Scene gameplay_scene;
    public TimerHandler gameplay_handler;
    GameplayController gameplay_controller;

    GameIslandFortressMain MAIN_ACTIVITY;

    private SurfaceScrollDetector mScrollDetector;
    private PinchZoomDetector mPinchZoomDetector;
    /**
     * Camera zoom at the start of the current pinch; each pinch callback multiplies it by the
     * gesture's relative factor.
     */
    private float mPinchZoomStartedCameraZoomFactor;

    /**
     * scrollVelocity is the camera shift for the latest scroll event; lastScrollVelocity keeps the
     * previous shift and, while scrollInertia is set, keeps moving the camera each frame as it
     * decays.
     */
    Vector2 scrollVelocity = new Vector2(0, 0);
    Vector2 lastScrollVelocity = new Vector2(0, 0);
    boolean scrollInertia;
    /**
     * Set by a drag moving more than 5 units per event and cleared on the next finger-up, so a
     * finger lifted after a drag is not treated as a pointer release.
     */
    boolean is_scrolling;
    float inertia_threshold;
    float scroll_x_multiplier;
    float scroll_y_multiplier;

    public Gameplay(Engine mEngine, GameIslandFortressMain game_main) {

        engine = mEngine;
        MAIN_ACTIVITY = game_main;

        // Top-level children 0 to 2 are the parallax layers moved each frame, child 4 holds three
        // sub-layers and one more layer goes at index 5; code elsewhere addresses layers by index,
        // so this attach order must stay fixed.
        gameplay_scene = new Scene();
        gameplay_scene.attachChild(new Entity()); //PARALLAX ZERO
        gameplay_scene.attachChild(new Entity()); //PARALLAX ONE
        gameplay_scene.attachChild(new Entity()); //PARALLAX TWO
        gameplay_scene.attachChild(new Entity());
        gameplay_scene.attachChild(new Entity());

        // three sub-layers inside layer 4
        gameplay_scene.getChild(4).attachChild(new Entity());
        gameplay_scene.getChild(4).attachChild(new Entity());
        gameplay_scene.getChild(4).attachChild(new Entity());

        gameplay_scene.attachChild(new Entity());

        global_data = (GlobalData) MAIN_ACTIVITY.getApplicationContext();
    }

    /**
     * Every part is null-checked, so this also works when LoadResources never ran or the
     * controller is only partly built.
     */
    public void UnloadTextures() {
        if (gameplay_controller != null) {
            if (gameplay_controller.level_constructor != null) {
                gameplay_controller.level_constructor.UnloadTextures();
            }

            if (gameplay_controller.objects_container != null) {
                gameplay_controller.objects_container.UnloadTextures();
            }

            if (gameplay_controller.hud != null) {
                gameplay_controller.hud.UnloadTextures();
            }
        }
    }

    public void LoadResources(Engine mEngine, int island, int level, float high_score) {

        // Builds the level into gameplay_scene; GameplayBuildScene reads xml_container and hud
        // from this controller, so it must run first.
        gameplay_controller = new GameplayController(MAIN_ACTIVITY, mEngine, gameplay_scene, island, level, high_score);
    }

    public void GameplayBuildScene() {

        gameplay_scene.setTouchAreaBindingEnabled(true);

        mScrollDetector = new SurfaceScrollDetector(this);
        // The pinch detector stays null when multi-touch is missing or cannot be created.
        if (MultiTouch.isSupported(MAIN_ACTIVITY)) {
            try {
                this.mPinchZoomDetector = new PinchZoomDetector(this);
            } catch (final MultiTouchException e) {
                this.mPinchZoomDetector = null;
            }
        } else {
            this.mPinchZoomDetector = null;
        }

        // Bounds match the level size read by the controller, so scrolling and zooming cannot show
        // area outside it.
        global_data.mCamera.setBounds(0, gameplay_controller.xml_container.scene_width, 0, gameplay_controller.xml_container.scene_height);
        global_data.mCamera.setBoundsEnabled(true);
        global_data.mCamera.setMaxZoomFactorChange(0.9f);
        global_data.mCamera.setHUD(gameplay_controller.hud.hud);

        // Converts surface pixels to the 800x480 camera, e.g. on a 1600-pixel-wide surface a 100
        // px drag moves 50 units; the inertia threshold is 1/32 of the surface width, 25 on an
        // 800-pixel screen.
        scroll_x_multiplier = 800.0f / global_data.mCamera.getSurfaceWidth();
        scroll_y_multiplier = 480.0f / global_data.mCamera.getSurfaceHeight();
        inertia_threshold = (global_data.mCamera.getSurfaceWidth() / 32.0f);
        is_scrolling = false;
    }

    public void GameplayLoop(Engine mEngine) {

        // Clearing first stops a repeated GameplayLoop call from stacking duplicate handlers on
        // the same scene.
        gameplay_scene.clearUpdateHandlers();

        gameplay_scene.registerUpdateHandler(new IUpdateHandler() {
            public void reset() {
            }

            public void onUpdate(final float pSecondsElapsed) {

                global_data.mCamera.onUpdate(pSecondsElapsed);

                if (scrollInertia) {
                    global_data.mCamera.offsetCenter(-lastScrollVelocity.x, -lastScrollVelocity.y);
                    // Inertia decays by 8% per frame; a shift of length 40 falls below 1 after
                    // about 45 frames, which ends the glide.
                    lastScrollVelocity.mul(0.92f);
                    if (lastScrollVelocity.len() < 1.0f) {
                        scrollInertia = false;
                    }
                }

                // LET US PARALLAX THIS BABY TO SOME COMICS WORLD
                gameplay_scene.getChild(0).setPosition(global_data.mCamera.getCenterX() * 0.9f - 400.0f, global_data.mCamera.getCenterY() * 0.9f - 240.0f);
                gameplay_scene.getChild(0).setScaleCenter(global_data.mCamera.getCenterX() * 0.1f + 400.0f, global_data.mCamera.getCenterY() * 0.1f + 240.0f);
                gameplay_scene.getChild(0).setScale(1.0f / global_data.mCamera.getZoomFactor());

                // Layers 1 and 2 follow 0.8 and 0.6 of the centre, so they move faster than layer
                // 0 and read as nearer.
                gameplay_scene.getChild(1).setPosition(global_data.mCamera.getCenterX() * 0.8f - 400.0f, global_data.mCamera.getCenterY() * 0.8f - 240.0f);
                gameplay_scene.getChild(1).setScaleCenter(global_data.mCamera.getCenterX() * 0.2f + 400.0f, global_data.mCamera.getCenterY() * 0.2f + 240.0f);
                gameplay_scene.getChild(1).setScale(1.0f / (float) Math.sqrt(global_data.mCamera.getZoomFactor() * 1.2));
                // Layer 1's scale is 1/zoom plus sqrt(zoom/20), about 1.224 at zoom 1.
                gameplay_scene.getChild(1).setScale((1.0f / global_data.mCamera.getZoomFactor()) + (float) Math.sqrt(global_data.mCamera.getZoomFactor() / 20.0f));

                gameplay_scene.getChild(2).setPosition(global_data.mCamera.getCenterX() * 0.6f - 400.0f, global_data.mCamera.getCenterY() * 0.6f - 240.0f);
                gameplay_scene.getChild(2).setScaleCenter(global_data.mCamera.getCenterX() * 0.4f + 400.0f, global_data.mCamera.getCenterY() * 0.4f + 240.0f);
                // 1/sqrt(zoom) shrinks this nearest layer less than layer 0 when zooming in, e.g.
                // about 0.845 at zoom 1.4.
                gameplay_scene.getChild(2).setScale(1.0f / (float) Math.sqrt(global_data.mCamera.getZoomFactor()));
            }
        });

        // Repeats every 1/30 s; exit and next-level requests are acted on only once the zoom
        // factor is exactly 1.0.
        gameplay_handler = new TimerHandler(1 / 30f, true, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {

                gameplay_controller.HudConstructionManager();

                if (gameplay_controller.exit_from_gameplay && global_data.mCamera.getZoomFactor() == 1.0f) {
                    MAIN_ACTIVITY.ExitFromGameplay(gameplay_controller.high_score);
                }

                if (gameplay_controller.exit_to_next_level && global_data.mCamera.getZoomFactor() == 1.0f) {
                    MAIN_ACTIVITY.LoaderFromGameplay(gameplay_controller.high_score);
                }
            }
        });

        gameplay_scene.registerUpdateHandler(new IUpdateHandler() {
            public void reset() {
            }

            public void onUpdate(final float pSecondsElapsed) {

                // One-shot handler: on the first frame the scene is visible it starts the intro
                // and fade-in, removes itself and only then attaches the touch listener, so
                // touches before the level appears are ignored.
                if(gameplay_scene.isVisible()) {

                    gameplay_controller.ShowIntro();
                    gameplay_controller.hud.StartingFromBlack();
                    gameplay_scene.unregisterUpdateHandler(this);
                    gameplay_scene.setOnSceneTouchListener(Gameplay.this);
                }
            }
        });

        gameplay_scene.registerUpdateHandler(gameplay_handler);
        // The physics world is stepped as this scene's update handler, so it advances only while
        // this scene is being updated.
        gameplay_scene.registerUpdateHandler(global_data.mPhysicsWorld);
    }

    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {

        // Any touch during the intro ends it.
        if(gameplay_controller.intro) {gameplay_controller.FinishIntro(true);}

        // Lifting a finger of a multi-finger touch while not dragging stores its position as the
        // shared pointer position and blocks the next scroll event; any other event stops inertia.
        if ( pSceneTouchEvent.getMotionEvent().getPointerCount() > 1 && pSceneTouchEvent.isActionUp() && !is_scrolling) {
            global_data.pointer_position.set(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
            gameplay_controller.hud.allow_scroll = false;
        } else {
            scrollInertia = false;
        }
        if (pSceneTouchEvent.isActionUp() && is_scrolling) {
            is_scrolling = false;
        }

        // With zoom allowed, multi-finger touches go to the pinch detector; while it reports
        // zooming, scrolling is disabled so pan and zoom do not fight, and a new finger-down
        // re-enables it.
        if(global_data.allow_zoom && pSceneTouchEvent.getMotionEvent().getPointerCount() > 1) {
            this.mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);

            if(this.mPinchZoomDetector.isZooming()) {
                this.mScrollDetector.setEnabled(false);
            } else {
                if(pSceneTouchEvent.isActionDown()) {
                    this.mScrollDetector.setEnabled(true);
                }
                this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
            }
        } else {
            if(pSceneTouchEvent.isActionDown()) {
                this.mScrollDetector.setEnabled(true);
            }
            this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
        }
        return true;
    }

    @Override
    public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {

        // When scrolling is blocked, the event only re-arms allow_scroll, so exactly one scroll
        // event after a multi-finger release is dropped.
        if (gameplay_controller.hud.allow_scroll && !gameplay_controller.attack_cutscene && !gameplay_controller.intro) {

            // Drag distance is divided by zoom so panning tracks the finger; e.g. on an 800-pixel
            // surface at zoom 0.7 a 35 px drag gives 50, which the cap below cuts to 45.
            scrollVelocity.set(scroll_x_multiplier * (pDistanceX / global_data.mCamera.getZoomFactor()), scroll_y_multiplier * (pDistanceY / global_data.mCamera.getZoomFactor()));

            // cap the swipe speed
            if (scrollVelocity.len() > 45.0f) {
                scrollVelocity.nor().mul(45.0f);
            }

            global_data.mCamera.offsetCenter(-scrollVelocity.x, -scrollVelocity.y);

            // A zero-distance event after a fast move (length above inertia_threshold and
            // horizontal part above 25) starts the inertia glide with the kept velocity; otherwise
            // the kept velocity tracks the current one.
            if (scrollVelocity.len() == 0 && lastScrollVelocity.len() > inertia_threshold && Math.abs(lastScrollVelocity.x) > 25) {
                scrollInertia = true;
            } else {
                lastScrollVelocity.set(scrollVelocity);
            }

            if (scrollVelocity.len() > 5) {
                is_scrolling = true;
            }
        } else {
            gameplay_controller.hud.allow_scroll = true;
        }
    }

    @Override
    public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent) {
        this.mPinchZoomStartedCameraZoomFactor = global_data.mCamera.getZoomFactor();
    }

    @Override
    public void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
        // Both limits are exclusive; e.g. a pinch started at zoom 1.0 with factor 1.5 gives 1.5,
        // so the zoom stays where it was.
        final float zoomFactor = this.mPinchZoomStartedCameraZoomFactor * pZoomFactor;
        if(zoomFactor < 1.4f && zoomFactor > 0.7f) {
            global_data.mCamera.setZoomFactor(zoomFactor);
        }
    }

    @Override
    public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
        final float zoomFactor = this.mPinchZoomStartedCameraZoomFactor * pZoomFactor;
        if(zoomFactor < 1.4f && zoomFactor > 0.7f) {
            global_data.mCamera.setZoomFactor(zoomFactor);
        }
    }

    /**
     * Back-key handling for the level is left entirely to the controller.
     */
    public void BackButtonClicked() {
        gameplay_controller.BackButtonClicked();
    }
}
