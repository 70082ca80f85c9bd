/*
 * Runs a five-page tutorial laid out as sprites on one large scene, moving the camera from page to
 * page. Callers set it up in this order: the constructor, then LoadResources with the score to
 * return with, then TutorialBuildScene, then TutorialLoop. TutorialLoop waits for the scene to
 * become visible, then fades out a black HUD cover, enables touch and starts a repeating
 * 0.02-second timer. The timer eases the camera toward the current stage's target and sets
 * stage_reached when it arrives; a touch-up or BackButtonClicked changes tutorial_stage only while
 * stage_reached is true. A touch on the last page stops the timer, resets state, unloads the
 * textures and hands control back through MAIN_ACTIVITY.LoaderFromMenu.
 */
package com.zalrebex.islandfortress.pkg;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Tutorial implements Scene.IOnSceneTouchListener
{
	Engine engine;
	GameIslandFortressMain MAIN_ACTIVITY;
	GlobalData global_data;

	/**
	 * Camera-fixed layer that holds the black cover; TutorialBuildScene installs it as the camera
	 * HUD.
	 */
	public HUD hud;
	public Scene tutorial_scene;
	/**
	 * Repeating timer created by TutorialLoop, kept in a field so the final touch can unregister
	 * it.
	 */
	public TimerHandler tutorial_handler;
	
	Sprite tutorial0_sprite;
    BitmapTextureAtlas tutorial0_texture_atlas;
    TextureRegion tutorial0_texture_region;
	
	Sprite tutorial1_sprite;
    BitmapTextureAtlas tutorial1_texture_atlas;
    TextureRegion tutorial1_texture_region;

	Sprite tutorial2_sprite;
    BitmapTextureAtlas tutorial2_texture_atlas;
    TextureRegion tutorial2_texture_region;

	Sprite tutorial3_sprite;
    BitmapTextureAtlas tutorial3_texture_atlas;
    TextureRegion tutorial3_texture_region;
    
	Sprite tutorial4_sprite;
    BitmapTextureAtlas tutorial4_texture_atlas;
    TextureRegion tutorial4_texture_region;
    
	private Rectangle black_rectangle;
	
	/**
	 * Index of the current page, 0 to 4; the timer picks its camera target from it, touches step
	 * it forward and the back button steps it backward.
	 */
	public int tutorial_stage;
	/**
	 * True once the camera is within 7 units of the current target on both axes; every stage
	 * change clears it, so input waits for the next arrival.
	 */
	public boolean stage_reached;
	/**
	 * Score given to LoadResources and passed back to LoaderFromMenu when the tutorial ends.
	 */
	float level1_score;

	//-----------------------------------------------------
	public Tutorial(Engine mEngine, GameIslandFortressMain game_main)
	{
		engine = mEngine;
		MAIN_ACTIVITY = game_main;		
	    hud = new HUD();
	    tutorial_scene = new Scene();
	    tutorial_scene.setBackground(new ColorBackground(1f, 1f, 1f));
	    // The application object is the shared GlobalData that owns the camera used throughout.
	    global_data = (GlobalData) MAIN_ACTIVITY.getApplicationContext();
	    tutorial_stage = 0;
	    stage_reached = false;
	}
	//-----------------------------------------------------
	public void UnloadTextures()
	{
        // Unloads the same five atlases that LoadResources loads, so it must run only after
        // LoadResources.
        engine.getTextureManager().unloadTextures(tutorial1_texture_atlas, tutorial2_texture_atlas);
        engine.getTextureManager().unloadTextures(tutorial3_texture_atlas, tutorial4_texture_atlas, tutorial0_texture_atlas);
	}
	//-----------------------------------------------------
	public void LoadResources(float score)
	{
		// Each page image gets its own 1024x512 atlas and sits at the atlas origin.
		tutorial0_texture_atlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		tutorial0_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorial0_texture_atlas, MAIN_ACTIVITY, "tutorial/tutorial0.png", 0, 0);

	    tutorial1_texture_atlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    tutorial1_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorial1_texture_atlas, MAIN_ACTIVITY, "tutorial/tutorial1.png", 0, 0);
	    
	    tutorial2_texture_atlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    tutorial2_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorial2_texture_atlas, MAIN_ACTIVITY, "tutorial/tutorial2.png", 0, 0);

	    tutorial3_texture_atlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    tutorial3_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorial3_texture_atlas, MAIN_ACTIVITY, "tutorial/tutorial3.png", 0, 0);
	    
	    tutorial4_texture_atlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    tutorial4_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tutorial4_texture_atlas, MAIN_ACTIVITY, "tutorial/tutorial4.png", 0, 0);
	    
		// The regions become usable for drawing only once their atlases are loaded here.
		engine.getTextureManager().loadTextures(tutorial1_texture_atlas,tutorial2_texture_atlas);
		engine.getTextureManager().loadTextures(tutorial3_texture_atlas, tutorial4_texture_atlas, tutorial0_texture_atlas);
	    
	    level1_score = score;
	}
	//-----------------------------------------------------
	public void TutorialBuildScene()
	{		
	    global_data.mCamera.setHUD(hud);
		// These bounds enclose the page layout, so every stage target, up to (1084, 1160), lies
		// inside them.
		global_data.mCamera.setBounds(0, 1590, 0, 1474);
		global_data.mCamera.setBoundsEnabled(true);
	    
		// 800x480 black cover on the HUD that hides the scene until StartingFromBlack fades it.
		black_rectangle = new Rectangle(0, 0, 800, 480);
		black_rectangle.setColor(0, 0, 0);
		
		// Pages are spread over the scene; the camera targets in TutorialLoop are coordinates
		// within this layout.
		tutorial0_sprite = new Sprite(21, 21, tutorial0_texture_region);
		tutorial1_sprite = new Sprite(21, 505, tutorial1_texture_region);
		tutorial2_sprite = new Sprite(767, 553, tutorial2_texture_region);
		tutorial3_sprite = new Sprite(21, 1029, tutorial3_texture_region);
		tutorial4_sprite = new Sprite(842, 1029, tutorial4_texture_region);
		
		tutorial_scene.attachChild(tutorial0_sprite);
		tutorial_scene.attachChild(tutorial1_sprite);
		tutorial_scene.attachChild(tutorial2_sprite);
		tutorial_scene.attachChild(tutorial3_sprite);
		tutorial_scene.attachChild(tutorial4_sprite);
		
		hud.attachChild(black_rectangle);
	}
	//-----------------------------------------------------
	public void TutorialLoop()
	{
		// Drops handlers left by an earlier run, so a repeated call does not start a second timer
		// or watcher.
		tutorial_scene.clearUpdateHandlers();
		
    	// One vector is allocated per run and reused on every tick to hold camera centre minus
    	// target.
    	final Vector2 difference = new Vector2();
		
		// Starts 4 units from the stage 0 target (421, 257); that gap is under the 7-unit
		// threshold, so stage 0 counts as reached on the first tick.
		global_data.mCamera.setCenter(421, 261);
		
		tutorial_handler = new TimerHandler(0.02f, true, new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler)
			{
				// Each case moves the camera by 5% of the remaining gap per tick, so the gap
				// shrinks by a factor of 0.95 every 0.02 seconds. For example, stage 1 starting
				// from (421, 257) toward (403, 869) has a difference of (18, -612), so the first
				// step is (-0.9, +30.6).
				switch(tutorial_stage)
				{
				case 0:
			        difference.set(global_data.mCamera.getCenterX(), global_data.mCamera.getCenterY());
				   	difference.sub(421, 257);

				   	// The 7-unit dead zone ends the easing, since proportional steps only approach
				   	// the target and never land on it exactly.
				   	if((Math.abs(difference.x) > 7) || (Math.abs(difference.y) > 7))
				   	{
				   		global_data.mCamera.offsetCenter(-difference.x * 0.05f, -difference.y * 0.05f);
				   	}
				   	else
				   	{
				   		stage_reached = true;
				   	}
					break;
				case 1:
			        difference.set(global_data.mCamera.getCenterX(), global_data.mCamera.getCenterY());
				   	difference.sub(403, 869);

				   	if((Math.abs(difference.x) > 7) || (Math.abs(difference.y) > 7))
				   	{
				   		global_data.mCamera.offsetCenter(-difference.x * 0.05f, -difference.y * 0.05f);
				   	}
				   	else
				   	{
				   		stage_reached = true;
				   	}
					break;
				case 2:
			        difference.set(global_data.mCamera.getCenterX(), global_data.mCamera.getCenterY());
				   	difference.sub(1174, 782);

				   	if((Math.abs(difference.x) > 7) || (Math.abs(difference.y) > 7))
				   	{
				   		global_data.mCamera.offsetCenter(-difference.x * 0.05f, -difference.y * 0.05f);
				   	}
				   	else
				   	{
				   		stage_reached = true;
				   	}
					break;
				case 3:
			        difference.set(global_data.mCamera.getCenterX(), global_data.mCamera.getCenterY());
				   	difference.sub(536, 1142);

				   	if((Math.abs(difference.x) > 7) || (Math.abs(difference.y) > 7))
				   	{
				   		global_data.mCamera.offsetCenter(-difference.x * 0.05f, -difference.y * 0.05f);
				   	}
				   	else
				   	{
				   		stage_reached = true;
				   	}
					break;
				case 4:
			        difference.set(global_data.mCamera.getCenterX(), global_data.mCamera.getCenterY());
				   	difference.sub(1084, 1160);

				   	if((Math.abs(difference.x) > 7) || (Math.abs(difference.y) > 7))
				   	{
				   		global_data.mCamera.offsetCenter(-difference.x * 0.05f, -difference.y * 0.05f);
				   	}
				   	else
				   	{
				   		stage_reached = true;
				   	}
					break;
				}
			}
		});

		// One-shot watcher: on the first frame the scene is visible it starts the fade, touch
		// input and the timer, then unregisters itself.
		tutorial_scene.registerUpdateHandler(new IUpdateHandler() 
		{
			@Override
			public void reset() {}
			@Override
			public void onUpdate(float pSecondsElapsed)
			{
				if(tutorial_scene.isVisible())
				{
					StartingFromBlack();
					tutorial_scene.unregisterUpdateHandler(this);
					// The touch listener is attached only now, so touches before the scene shows
					// have no effect.
					tutorial_scene.setOnSceneTouchListener(Tutorial.this);
					tutorial_scene.registerUpdateHandler(tutorial_handler);
					stage_reached = true; //odblokowanie 1 ekranu, czekajacego na reakcje uzytkownika, nie nakierowywanie
				}
			}
		});
	}
	//-----------------------------------------------------
	public void StartingFromBlack()
	{
		// Clearing first stops a repeated call from stacking two fades on the cover.
		black_rectangle.clearEntityModifiers();
		// Fades alpha from 1 to 0 over 2 seconds.
		black_rectangle.registerEntityModifier(new AlphaModifier(2, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				// Hides the finished cover so it is no longer drawn, and leaves its alpha at 0.
				pItem.setVisible(false);
				pItem.setAlpha(0.0f);
			}
		}));
	}
	//-----------------------------------------------------
	public void ResetValues()
	{
		// Returns to the first page with input locked; the next TutorialLoop unlocks it.
		tutorial_stage = 0;
	    stage_reached = false;
	}
	//-----------------------------------------------------
	public void BackButtonClicked()
	{
		// Ignored on the first page and while the camera is still moving.
		if(tutorial_stage > 0)
			if(stage_reached == true)
			{
				MAIN_ACTIVITY.sound_container.PlayMenuClick();
				stage_reached = false;
				// Undoes the zoom that was set when the stage was entered going forward: entering
				// 4 set 1, so going back from 4 restores stage 3's 0.75; entering 3 set 0.75, so
				// going back from 3 restores 1.
				if(tutorial_stage == 4)
					global_data.mCamera.setZoomFactor(0.75f);
				else if(tutorial_stage == 3)
					global_data.mCamera.setZoomFactor(1f);
				tutorial_stage--;
			}
	}
	//-----------------------------------------------------
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
	    // Acts only on finger release and only after the camera has arrived, so one tap advances
	    // one page.
	    if(pSceneTouchEvent.isActionUp())
	    	if(stage_reached == true)
	    	{
	        	MAIN_ACTIVITY.sound_container.PlayMenuClick();
	    		switch(tutorial_stage)
	    		{
	    		case 0:
	    			stage_reached = false;
	    			tutorial_stage++;
	    			break;
	    		case 1:
	    			stage_reached = false;
	    			tutorial_stage++;
	    			break;
	    		case 2:
	    			stage_reached = false;
	    			// Stage 3 is viewed at zoom 0.75, and stage 4 returns to 1.
	    			global_data.mCamera.setZoomFactor(0.75f);
	    			tutorial_stage++;
	    			break;
	    		case 3:
	    			stage_reached = false;
	    			global_data.mCamera.setZoomFactor(1f);
	    			tutorial_stage++;
	    			break;
	    		case 4:
	   				// Stops the camera easing before the tutorial is left.
	   				tutorial_scene.unregisterUpdateHandler(tutorial_handler);
					ResetValues();
					UnloadTextures();
		        	MAIN_ACTIVITY.LoaderFromMenu(1, 0, level1_score);	//powrot do gry
	    			break;
	    		}	
	    	}
	    // Reports every touch as handled, including the ignored ones.
	    return true;
	}
    
}
