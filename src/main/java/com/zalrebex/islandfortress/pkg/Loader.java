/*
 * Runs the black loading scene that plays the startup splash and sits between game phases. The
 * constructor loads the textures, builds hidden sprites and a CameraScene on the shared camera.
 * LoadSplashScreen waits until that scene is visible, then a 0.02 s timer steps a tick counter
 * that shows and animates sprites at fixed ticks before handing off to LoadMenuResources. A touch
 * before tick 300 cuts the splash short the same way. Each Load*Resources method swaps handlers on
 * loader_scene and runs its next game step from an update, so the loader scene is shown first.
 */
package com.zalrebex.islandfortress.pkg;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseElasticIn;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;
import org.anddev.andengine.util.modifier.ease.EaseExponentialIn;
import org.anddev.andengine.util.modifier.ease.EaseQuadInOut;

public class Loader implements Scene.IOnSceneTouchListener{
	float time_passed;
	GameIslandFortressMain MAIN_ACTIVITY;
	GlobalData global_data;
	
	// Splash screen vars
	private BitmapTextureAtlas logo_texture;
	private TextureRegion logo_texture_region;
	private Sprite logo_sprite;
	
	private BitmapTextureAtlas splash_texture;
	private TextureRegion splash_caption_texture_region;
	private TextureRegion splash_ring_texture_region;
	private TextureRegion splash_x_texture_region;
	private Sprite splash_caption;
	private Sprite splash_ring;
	private Sprite splash_x;
	
	private BitmapTextureAtlas glow_texture;
	private TextureRegion glow_texture_region;
	private Sprite glow_sprite;
	
	private TimerHandler splash_handler;
	
	public CameraScene loader_scene;
	public HUD hud;
	
	/**
	 * Counts 0.02 s timer ticks, so tick N falls about N*0.02 s after the splash starts: tick 15
	 * is 0.3 s and tick 340 is 6.8 s.
	 */
	int splash_timer=0;
	/**
	 * visible is the extra-frame flag for LoadGameplayResources; splash_started gates touch
	 * aborts; abort_splash asks the timer to skip to the menu.
	 */
	boolean visible,splash_started,abort_splash;
	TextureRegion mLoadingScreenTextureRegion;
	
	/**
	 * Attach order sets draw order: glow at the back, then logo, ring, caption, and the x on top.
	 */
	public void BuildLoadingScene(){
	    loader_scene.setBackground(new ColorBackground(0, 0, 0));
	    loader_scene.attachChild(glow_sprite);
	    loader_scene.attachChild(logo_sprite);
	    loader_scene.attachChild(splash_ring);
	    loader_scene.attachChild(splash_caption);
	    loader_scene.attachChild(splash_x);
	}	
	
	public void LoadSplashScreen(final Engine mEngine,final GameIslandFortressMain game_main){ 
		// Repeats every 0.02 s; each branch below fires once because it matches a single tick
		// value.
		splash_handler = new TimerHandler(0.02f,true, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				splash_timer++;
				//Logo glow
				if(splash_timer==15) {
					glow_sprite.setVisible(true);
					glow_sprite.clearEntityModifiers();
					// Fades the glow from alpha 0 to 1 over 0.6 s.
					glow_sprite.registerEntityModifier( new AlphaModifier(0.6f, 0.0f, 1.0f, EaseExponentialIn.getInstance()) );
				}
				else if(splash_timer==41) splash_ring.setVisible(true);
				else if(splash_timer==42) {
					splash_ring.clearEntityModifiers();
					splash_ring.setRotation(360); 
					// The ring was scaled to 0 in the constructor, so it grows from nothing to
					// full size over 1 s with an elastic overshoot.
					splash_ring.registerEntityModifier( new ScaleModifier(1.0f,0.0f,1.0f, EaseElasticOut.getInstance()) );
				}
				else if(splash_timer==48) splash_caption.setVisible(true);
				else if(splash_timer==52) {
					splash_x.setVisible(true); 
					splash_x.registerEntityModifier( new ScaleModifier(1.0f,0.5f,1.0f, EaseElasticOut.getInstance()) );
				}
				else if(splash_timer==202) {
					// Shrinks the x back to half size, and the listener hides it once that
					// finishes.
					splash_x.registerEntityModifier( new ScaleModifier(1.0f,1.0f,0.5f, 
						new IEntityModifier.IEntityModifierListener() {
		            		public void onModifierStarted(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
		            		}
		            		public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pEntity) {
		            			pEntity.setVisible(false);
		            		}
		            	}, 
					EaseElasticIn.getInstance()) );
				}
				else if(splash_timer==212) splash_ring.registerEntityModifier( new ScaleModifier(1.0f,1.0f,0f, EaseElasticIn.getInstance()) );
				else if(splash_timer==256) splash_caption.setVisible(false);
				//Logo show
				else if(splash_timer==285) {
					logo_sprite.setVisible(true);
					logo_sprite.clearEntityModifiers();
					logo_sprite.registerEntityModifier( new AlphaModifier(0.5f, 0.0f, 1.0f,EaseQuadInOut.getInstance()) );
				}
				else if(splash_timer>340) {
					// Past tick 340 (6.8 s) the timer removes itself and moves on to the menu.
					loader_scene.unregisterUpdateHandler(splash_handler);
					LoadMenuResources(mEngine,game_main);
				}
				
				// Checked after the tick branches on every tick. Stopping the timer, hiding the
				// splash parts and forcing glow and logo to full alpha leaves the same picture a
				// finished splash would.
				if(abort_splash) {
					loader_scene.unregisterUpdateHandler(splash_handler);
					splash_ring.setVisible(false);
					splash_caption.setVisible(false);
					splash_x.setVisible(false);
					
					glow_sprite.clearEntityModifiers();
					glow_sprite.setAlpha(1.0f);
					logo_sprite.clearEntityModifiers();
					logo_sprite.setAlpha(1.0f);
					LoadMenuResources(mEngine,game_main);
				}
			}
		});
		// Drops any earlier handlers, then waits for the scene to be visible before starting the
		// timer. The splash timing therefore counts from when it shows, and touches before then
		// are ignored.
		loader_scene.clearUpdateHandlers();
		loader_scene.registerUpdateHandler(new IUpdateHandler(){
			public void onUpdate(float pSecondsElapsed) {
				if (loader_scene.isVisible()){
					loader_scene.unregisterUpdateHandler(this);
					loader_scene.registerUpdateHandler(splash_handler);
					splash_started=true;
				}
			}
			public void reset() {
			}
		});
	}
	/**
	 * Needs the application context to be GlobalData and its mCamera already set by setCamera.
	 */
	public Loader(GameIslandFortressMain game_main, Engine mEngine){
		MAIN_ACTIVITY=game_main;
		global_data = (GlobalData)MAIN_ACTIVITY.getApplicationContext(); 

		//init textures
		// Loader Images
		glow_texture = new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR);
		glow_texture_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(glow_texture, MAIN_ACTIVITY, "loader_glow.png", 0, 0);
		glow_sprite = new Sprite(0,0,glow_texture_region){
			protected void onInitDraw(GL10 pGL) {
				super.onInitDraw(pGL);
				GLHelper.enableDither(pGL);
			}
		};
		// Starts fully transparent so the tick-15 fade begins from 0.
		glow_sprite.setAlpha(0);
		glow_sprite.setVisible(false);

		logo_texture = new BitmapTextureAtlas(512,256,TextureOptions.BILINEAR);
		logo_texture_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(logo_texture, MAIN_ACTIVITY, "logo.png", 0, 0);
		logo_sprite = new Sprite(218,150,logo_texture_region);
		logo_sprite.setVisible(false);
		logo_sprite.setAlpha(0);
		
		mEngine.getTextureManager().loadTextures(logo_texture, glow_texture);
		
		//Splash screen images 
		splash_texture = new BitmapTextureAtlas(512,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		splash_caption_texture_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(splash_texture, game_main, "splash_caption.png", 14, 260);
		splash_ring_texture_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(splash_texture, game_main, "splash_ring.png", 14, 9);
		splash_x_texture_region=BitmapTextureAtlasTextureRegionFactory.createFromAsset(splash_texture, game_main, "splash_x.png", 295, 65);
		splash_caption = new Sprite(246,277,splash_caption_texture_region);
		splash_ring = new Sprite(283,52,splash_ring_texture_region);
		splash_x = new Sprite(339,108,splash_x_texture_region);
		
		mEngine.getTextureManager().loadTextures(splash_texture);
		
		splash_caption.setVisible(false);
		splash_ring.setVisible(false);
		splash_x.setVisible(false);
		
		// Zero scale lets the ring and x grow in through their ScaleModifiers.
		splash_ring.setScale(0.00f);
		splash_x.setScale(0.00f);
		
		loader_scene=new CameraScene(global_data.mCamera); 
		hud = new HUD();
		BuildLoadingScene();
		
		splash_started=false;
		abort_splash=false;
		loader_scene.setOnSceneTouchListener(this);
	}
	
	/**
	 * Showing glow and logo covers an abort before ticks 15 or 285. Clearing handlers also drops
	 * the splash timer, and the menu starts on the first update where the scene is visible.
	 */
	public void LoadMenuResources(final Engine mEngine, final GameIslandFortressMain game_main) {
		glow_sprite.setVisible(true);
		logo_sprite.setVisible(true);
		
		loader_scene.clearUpdateHandlers();
		loader_scene.registerUpdateHandler(new IUpdateHandler(){
			public void onUpdate(float pSecondsElapsed) {
				if(loader_scene.isVisible()){
					loader_scene.unregisterUpdateHandler(this);
					game_main.StartMenu();
				}
			}
			public void reset() {
			}
		});
	}
	
	/**
	 * Resets the camera to 400,240 without a chase target and attaches the loader HUD before
	 * showing the loader scene.
	 */
	public void LoadGameplayResources(final Engine mEngine, final GameIslandFortressMain game_main, final int island, final int level, final float high_score) {
		visible=false;
		global_data.mCamera.setCenter(400f, 240f);
		global_data.mCamera.setChaseEntity(null);
		global_data.mCamera.setHUD(hud);

		mEngine.setScene(loader_scene);
		
		loader_scene.clearUpdateHandlers();
		loader_scene.registerUpdateHandler(new IUpdateHandler(){
			public void onUpdate(float pSecondsElapsed) {
				// visible is set only after this check, so StartGameplay runs one update after the
				// scene first reports visible, giving the loader at least one extra frame.
				if(visible){
					
					loader_scene.unregisterUpdateHandler(this);
					game_main.StartGameplay(island,level,high_score);
				}
				if (loader_scene.isVisible())
					visible=true;
			}
			public void reset() {
			}
		});
	}
	
	/**
	 * Same steps as gameplay loading but with no extra frame: NextLevel runs on the first visible
	 * update.
	 */
	public void LoadNextLevelResources(final Engine mEngine, final GameIslandFortressMain game_main, final float score) {
		global_data.mCamera.setCenter(400f, 240f);
		global_data.mCamera.setChaseEntity(null);
		global_data.mCamera.setHUD(hud);
		
		mEngine.setScene(loader_scene);
		
		loader_scene.clearUpdateHandlers();
		loader_scene.registerUpdateHandler(new IUpdateHandler(){
			public void onUpdate(float pSecondsElapsed) {
				if (loader_scene.isVisible()){
					loader_scene.unregisterUpdateHandler(this);
					game_main.NextLevel(score);
				}
			}
			public void reset() {
			}
		});
	}
	
	/**
	 * Starts the tutorial on the first update where the loader scene is visible.
	 */
	public void LoadTutorialResources(final Engine mEngine, final GameIslandFortressMain game_main, final float score) {
		global_data.mCamera.setCenter(400f, 240f);
		global_data.mCamera.setChaseEntity(null);
		global_data.mCamera.setHUD(hud);
		
		mEngine.setScene(loader_scene);
		
		loader_scene.clearUpdateHandlers();
		loader_scene.registerUpdateHandler(new IUpdateHandler(){
			public void onUpdate(float pSecondsElapsed) {
				if (loader_scene.isVisible()){
					loader_scene.unregisterUpdateHandler(this);
					game_main.StartTutorial(score);
				}
			}
			public void reset() {
			}
		});
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// The inner check applies only while the splash runs; before tick 300 (6 s) a touch
		// requests the abort once, since splash_started is cleared. Returning false leaves the
		// touch unconsumed.
		if(splash_started)
		if(splash_timer<300) {
			abort_splash=true;
			splash_started=false;
		}
		return false;
	}
}
