/*
 * Runs the AndEngine activity life cycle. onLoadEngine builds the engine options from the saved
 * aspect-ratio setting. onLoadResources creates the physics world and the loader, gameplay and
 * tutorial objects, and onLoadScene returns the loader's splash scene. After that, StartMenu,
 * StartGameplay, StartTutorial and the exit and next-level methods each swap the engine scene and
 * record it in current_scene. The physics world is held in the shared GlobalData application
 * object and is replaced, together with the Gameplay instance, whenever a level ends.
 */
package com.zalrebex.islandfortress.pkg;

import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Activity that owns the menu, gameplay and tutorial objects. It switches scenes and uses
 * current_scene to route the back key and the pause/resume sound. current_scene starts at 0, which
 * matches none of the three constants, so nothing is routed until StartMenu runs.
 */
public class GameIslandFortressMain extends BaseGameActivity {

    /**
     * Scene identifiers compared against current_scene; nothing in this file assigns them after
     * initialisation.
     */
    private static int MENU_SCENE = 1;
    private static int GAMEPLAY_SCENE = 2;
    private static int TUTORIAL_SCENE = 3;
    private int current_scene;
    private Menu main_menu;
    private Gameplay gameplay;
    public Tutorial tutorial;
    public Loader loader;
    public UpdateNotifier update_notifier;
    public SoundContainer sound_container;
    GlobalData global_data;

    public Engine onLoadEngine() {
        // The application object must be a GlobalData, or this cast throws; the 800x480 camera is
        // the same virtual size that Gameplay's scroll multipliers and parallax offsets assume.
        global_data = (GlobalData) getApplicationContext();
        global_data.setCamera(800, 480);

        update_notifier = new UpdateNotifier("7");

        // Menu is built before the engine because its saved settings choose the resolution policy
        // below.
        main_menu = new Menu(this);

        final EngineOptions engine_options;

        // With aspect_ratio set, RatioResolutionPolicy keeps the 800:480 shape and letterboxes
        // other screens; otherwise FillResolutionPolicy stretches the game over the whole surface.
        if (main_menu.settings_and_achievments.aspect_ratio) {
            engine_options = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(800.0f, 480.0f), global_data.mCamera);
        } else {
            engine_options = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), global_data.mCamera);
        }

        // Touch events are delivered on the update thread, so scene touch handlers run in step
        // with scene and physics updates rather than racing them.
        engine_options.getTouchOptions().setRunOnUpdateThread(true);

        engine_options.getRenderOptions().setDisableExtensionVertexBufferObjects(true);

        engine_options.setNeedsMusic(true);
        engine_options.setNeedsSound(true);

        return new Engine(engine_options);
    }

    public void onLoadResources() {

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

        // Steps 35 times per second with gravity 35 along positive y (downwards on screen), bodies
        // allowed to sleep, 8 velocity and 1 position iteration; ExitFromGameplay and NextLevel
        // rebuild it with the same values.
        global_data.mPhysicsWorld = new FixedStepPhysicsWorld(35, new Vector2(0, 35), true, 8, 1);

        // BaseGameActivity has set mEngine from onLoadEngine's return value by now, so these
        // objects all share the live engine.
        loader = new Loader(this, mEngine);
        gameplay = new Gameplay(mEngine, this);
        tutorial = new Tutorial(mEngine, this);

        try {
            // If multi-touch is missing or the check throws, the engine keeps its default touch
            // controller.
            if (MultiTouch.isSupported(this)) {
                mEngine.setTouchController(new MultiTouchController());
            }
        } catch (final MultiTouchException e) {
            // Multi-touch not available, keep the default touch controller
        }
    }

    public Scene onLoadScene() {

        // The game reads no tilt or orientation input, so both sensors are switched off.
        this.mEngine.disableAccelerometerSensor(this);
        this.mEngine.disableOrientationSensor(this);

        loader.LoadSplashScreen(mEngine, this);

        // The loader's scene is the first scene shown; StartMenu, StartGameplay and StartTutorial
        // later replace it with setScene.
        return loader.loader_scene;
    }

    public void onLoadComplete() {
    }

    public void StartMenu() {
        // sound_container is created only here, so onPause and onResume leave sound alone until
        // the menu has started once.
        sound_container = new SoundContainer(mEngine, this, main_menu.settings_and_achievments);

        main_menu.MenuLoadResources(mEngine);
        main_menu.MenuBuildScene();
        main_menu.MenuLoop();
        this.mEngine.setScene(main_menu.menu_scene);
        // Set after setScene so back-key routing and pause handling switch to the menu only once
        // it is on screen.
        current_scene = MENU_SCENE;
        CheckForUpdates();
    }

    public void LoaderFromMenu(int island, int level, float high_score) {
        loader.LoadGameplayResources(mEngine, this, island, level, high_score);
    }

    public void StartGameplay(int island, int level, float high_score) {
        gameplay.LoadResources(mEngine, island, level, high_score);
        gameplay.GameplayBuildScene();
        gameplay.GameplayLoop(mEngine);
        this.mEngine.setScene(gameplay.gameplay_scene);
        current_scene = GAMEPLAY_SCENE;
    }

    public void ExitFromGameplay(float score) {
        sound_container.PlayGameAmbient(false);
        sound_container.PlayMenuMusic(true);
        main_menu.ReturnToMenu(mEngine, score);
        current_scene = MENU_SCENE;

        // Drops the finished level: its textures are unloaded and a fresh Gameplay with empty
        // layers replaces it, so the next StartGameplay does not inherit sprites or controller
        // state.
        gameplay.UnloadTextures();
        gameplay = null;
        System.gc();
        gameplay = new Gameplay(mEngine, this);

        // A new world discards every body of the old level; the next GameplayLoop registers this
        // world on the new scene.
        global_data.mPhysicsWorld = new FixedStepPhysicsWorld(35, new Vector2(0, 35), true, 8, 1);
    }

    public void LoaderFromGameplay(float score) {
        loader.LoadNextLevelResources(mEngine, this, score);
    }

    public void NextLevel(float score) {
        sound_container.PlayGameAmbient(false);

        main_menu.SetHighScore(score);

        // On unlock, the same reset runs and the next level on the same island starts directly
        // with its stored score as high_score; otherwise play returns to the menu with score
        // -5.0f.
        if (main_menu.UnlockNextLevel(score)) {

            gameplay.UnloadTextures();
            gameplay = null;
            System.gc();
            gameplay = new Gameplay(mEngine, this);

            global_data.mPhysicsWorld = new FixedStepPhysicsWorld(35, new Vector2(0, 35), true, 8, 1);

            // Must precede StartGameplay so both the level number and the score lookup use the new
            // level; e.g. island 1, level 3 becomes StartGameplay(1, 4, GetLevelScore(1, 4)).
            main_menu.last_clicked_level++;

            StartGameplay(main_menu.last_clicked_island, main_menu.last_clicked_level, main_menu.settings_and_achievments.GetLevelScore(main_menu.last_clicked_island, main_menu.last_clicked_level));
        } else {
            ExitFromGameplay(-5.0f);
        }
    }

    public void LoaderToTutorial(float score) {
        loader.LoadTutorialResources(mEngine, this, score);
    }

    public void StartTutorial(float score) {
        tutorial.LoadResources(score);
        tutorial.TutorialBuildScene();
        tutorial.TutorialLoop();
        this.mEngine.setScene(tutorial.tutorial_scene);
        current_scene = TUTORIAL_SCENE;
    }

    /**
     * Returning true in every case consumes the back key even before the menu starts, so the
     * activity's default back handling never runs.
     */
    public boolean onKeyUp(final int pKeyCode, final KeyEvent pEvent) {
        if (pKeyCode == KeyEvent.KEYCODE_BACK) {
            if (current_scene == GAMEPLAY_SCENE) {
                gameplay.BackButtonClicked();
            } else if (current_scene == MENU_SCENE) {
                main_menu.BackButtonClicked();
            } else if (current_scene == TUTORIAL_SCENE) {
                tutorial.BackButtonClicked();
            }
        }
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only volume keys reach the default handler so system volume still works; every other key
        // press is swallowed.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public void onPause() {

        if (sound_container != null) {
            if (current_scene == MENU_SCENE) {
                sound_container.PlayMenuMusic(false);
            }

            if (current_scene == GAMEPLAY_SCENE) {
                sound_container.PlayGameAmbient(false);
            }
        }
        // The music is stopped first, then the activity pauses through the base class.
        super.onPause();
    }

    public void onResume() {

        if (sound_container != null) {
            if (current_scene == MENU_SCENE) {
                sound_container.PlayMenuMusic(true);
            }

            if (current_scene == GAMEPLAY_SCENE) {
                sound_container.PlayGameAmbient(true);
            }
        }
        super.onResume();
    }

    /**
     * Detaching is queued on the update thread so the scene graph is not changed during an update
     * pass; scene_layer indexes the top-level children of whatever scene is current when the
     * runnable executes.
     */
    public void RemoveSprite(final TiledSprite s, final int scene_layer) {
        if (s != null) {
            runOnUpdateThread(new Runnable() {
                public void run() {
                    mEngine.getScene().getChild(scene_layer).detachChild(s);
                }
            });
        }
    }

    public void RemoveBody(final TiledSprite sprite, final Body body) {
        runOnUpdateThread(new Runnable() {
            public void run() {
                // The connector is found by its sprite and unregistered, so the sprite stops
                // following the body, and then the body is destroyed, all between physics steps.
                final PhysicsConnector physics_connector = global_data.mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(sprite);
                global_data.mPhysicsWorld.unregisterPhysicsConnector(physics_connector);
                global_data.mPhysicsWorld.destroyBody(body);
            }
        });
    }

    /**
     * Toasts must be made on the UI thread; this lets update-thread game code show messages.
     */
    public void Toast(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(GameIslandFortressMain.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Any exception from CheckUpdates is swallowed, so a failed check shows nothing; the fixed
     * message appears only when it returns true.
     */
    public void CheckForUpdates() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (update_notifier.CheckUpdates()) {
                        Toast.makeText(GameIslandFortressMain.this, "欢迎您的到来，觉得好玩就到市场给个好评，谢谢！", Toast.LENGTH_LONG).show();
                    }
                } catch (final Exception e) {
                }
            }
        });
    }

    /** Plain Layout: ADS **/
    private AdView adView;

    /**
     * Replaces the base class's content view with a FrameLayout: the render surface fills the
     * screen and the banner, added second, is drawn over it at bottom centre.
     */
    protected void onSetContentView() {
        final FrameLayout frame_layout = new FrameLayout(this);

        this.adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        this.adView.refreshDrawableState();
        final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);

        final AdRequest adRequest = new AdRequest();
        this.adView.loadAd(adRequest);
        this.mRenderSurfaceView = new RenderSurfaceView(this);
        this.mRenderSurfaceView.setRenderer(this.mEngine);

        frame_layout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
        frame_layout.addView(this.adView, adViewLayoutParams);

        // The banner starts with the same 500 top padding that HideAds sets; ShowAds sets it to 0,
        // and these padding changes are the only way this file switches the banner.
        this.adView.setPadding(0, 500, 0, 0);

        this.setContentView(frame_layout);
    }

    public void ShowAds() {
        runOnUiThread(new Runnable() {
            public void run() {
                adView.setPadding(0, 0, 0, 0);
            }
        });
    }

    public void HideAds() {
        runOnUiThread(new Runnable() {
            public void run() {
                adView.setPadding(0, 500, 0, 0);
            }
        });
    }
}
