package com.zalrebex.islandfortress.pkg;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Drives one fight: the intro camera pan, the building phase, the attack cutscene and the end or
 * pause submenus. Most transitions are polled from HUD flags on timer handlers, not called
 * directly.
 */
public class GameplayController {
	
	// Materials to use on the building part
	static int WOOD_MATERIAL = 0;
	/**
	 * Material values double as indices into the per-material block amount arrays, so they must
	 * stay 0, 1 and 2 in the order wood, brick, stone.
	 */
	static int BRICK_MATERIAL = 1;
	static int STONE_MATERIAL = 2;
	
	// Misc flags
	boolean final_screen_showed = false;
	boolean attack_finalized = false;
	boolean attack_cutscene = false;
	/**
	 * Stays true until FinishIntro runs; BackButtonClicked ignores the back key while it is set.
	 */
	boolean intro = true;
	
	// Island and level of the current gameplay
	int island, level;
	
	/**
	 * Holds the percentage computed in SuccessScreenManager, capped at 100.
	 */
	float high_score; // Best score reached on this level
	
	// Object used to add new objects and manage the game world
	Engine engine;
	
	// External scene and activity, needed from the secondary scene to set position
	Scene gameplay_scene;
	GameIslandFortressMain MAIN_ACTIVITY;
	
	// Actual material to use in the building part
	int material_type;
	
	// Container of all the global data
	GlobalData global_data;
	
	// Simple class used to load and assign all the values coming from the gameplay xml
	XMLContainer xml_container;
	
	// Object used to manage all the objects list of the level
	ObjectsContainer objects_container;
	
	// Object used to manage all collisions of the level
	CollisionController collision_controller;
	
	// Rotation to be given to the objects on the next block creation (used when players changes angle)
	float objects_angle;
	
	// Object used to create the level at the beginning of the fight
	LevelConstructor level_constructor;
	
	// All the hud elements needed throughout the fight
	public Hud hud;
	
	// Flags used for when user triggers exit from gameplay
	boolean exit_from_gameplay; // User clicked on 'Menu'
	boolean exit_to_next_level; // User clicked on 'Next Level'
	
	// Secondary scene to show submenus
	Scene pause_scene;
	
	// Timer used to move camera at the beginning of the fight to introduce it
	public TimerHandler intro_handler;
	
	// Offset values applied to each block shown in the HUD, depending on the camera zoom
	float triangle_x, triangle_y;
	float square_x, square_y;
	float rectangle_x, rectangle_y;
	
	// Starting score, at the beginning of the fight. It's used along with game score to calculate stars to assign
	int starting_score;
	
	/**
	 * Order matters here: block amounts and score are set before the Hud reads them,
	 * objects_container exists before the collision controller and particles use it, and score
	 * particles come after the Hud because they need its sprite.
	 */
	public GameplayController (GameIslandFortressMain game_main, Engine mEngine, Scene scene, int island_, int level_, float high_score_) {
		
		// Initialize some external variables
		this.island = island_; // Current Island ID
		this.level = level_; // Current level of the island
		this.high_score = high_score_;
		this.engine = mEngine; // Main engine
		this.gameplay_scene = scene; // Object given from external class to access activity scene from secondary modules
		this.MAIN_ACTIVITY = game_main; // To access some public methods of the main activity
		this.material_type = WOOD_MATERIAL; // Wood material is the one used since the beginning of the fight
		
		// Get the global data container shared through all scenes lifecycle
		global_data = (GlobalData) game_main.getApplicationContext();
		
		// Load level parsing its xml info
		xml_container = new XMLContainer (game_main, island, level);
		
		// Set amount of blocks to be used by the user
		SetBlocksAmount();
		
		// Set the starting score of the fight
		SetStartScore ();
		// Initialize objects_container to manage texture buffer and lists
		objects_container = new ObjectsContainer (game_main, mEngine, gameplay_scene);
		
		// Initialize collision_controller to manage the collisions of the level
		collision_controller = new CollisionController(game_main, objects_container, MAIN_ACTIVITY, scene);
		
		// Initialize particles_container to manage particles systems
		objects_container.AddParticles (game_main, mEngine, gameplay_scene);
		
		// Trail particles are always on
		objects_container.particles_container.AddTrail();
		
		// Default objects angle (in radians)
		objects_angle = 0.0f;
		
		// Add the level
		level_constructor = new LevelConstructor(gameplay_scene, game_main, mEngine);
		
		// Build gameplay level
		BuildLevel ();
		
		// Add the first blocks to be shown in the HUD
		objects_container.AddSquare(square_x, square_y, objects_angle, material_type, game_main, mEngine, gameplay_scene);
		// The HUD offsets still hold their default zero here, because SetHudObjectsPosition is not
		// called in the constructor.
		objects_container.AddTriangle(triangle_x, triangle_y, objects_angle, material_type, game_main, mEngine, gameplay_scene);
		objects_container.AddRectangle(rectangle_x, rectangle_y, objects_angle, material_type, game_main, mEngine, gameplay_scene);
		
		// Initialize objects
		objects_container.AddCrusher (xml_container.ship_x * 0.9f, xml_container.ship_y*1.85f, 1, 1, game_main, scene);
		objects_container.AddBomber (xml_container.ship_x * 0.9f, xml_container.ship_y*1.85f, 1, 1, game_main, scene);
		objects_container.AddCluster (xml_container.ship_x * 0.9f, xml_container.ship_y*1.85f, 1, 1, game_main, scene);
		
		objects_container.AddShip (game_main, mEngine, scene, xml_container.ship_x, xml_container.ship_y);
		objects_container.AddChest (game_main, mEngine, scene, xml_container.chest_x, xml_container.chest_y, xml_container.chest_rotation);
		
		// Objects particles
		objects_container.particles_container.AddSmoke();
		objects_container.particles_container.AddPieces();
		objects_container.particles_container.AddExplosion();
		objects_container.particles_container.AddChestExplosion();
		
		// Add HUD graphics, sounds and buttons
		hud = new Hud (game_main, mEngine, objects_container, xml_container, gameplay_scene, this, 
					   global_data.triangles_amount[material_type], global_data.squares_amount[material_type], global_data.rectangles_amount[material_type]);
		
		// Add last of the particles (ScoreParticles) that need hud ref to work
		objects_container.particles_container.AddScore(hud.menu_glass_sprite);

		// Flags
		exit_from_gameplay = false;
		exit_to_next_level = false;
		
		// Create secondary scene to manage submenu interactions
		pause_scene = new Scene();
	    pause_scene.setBackgroundEnabled(false);

	}
	
	
	// -------------
	// -- Methods --
	// -------------
	
	// Set amount of blocks to be used by the user
	void SetBlocksAmount () {
		// Each array is indexed by material in the order wood, brick, stone, matching
		// WOOD_MATERIAL, BRICK_MATERIAL and STONE_MATERIAL.
		global_data.squares_amount = new int [] {xml_container.square_w, xml_container.square_b, xml_container.square_s};
		global_data.triangles_amount = new int [] {xml_container.triangle_w, xml_container.triangle_b, xml_container.triangle_s};
		global_data.rectangles_amount = new int [] {xml_container.rectangle_w, xml_container.rectangle_b, xml_container.rectangle_s};
	}
	
	
	// Set the starting score, used both for score display and calculate stars at the end of fight
	void SetStartScore () {
		// Reset before summing so repeated calls on reset or abort don't accumulate.
		global_data.game_score = 0;
		// Each wood block is worth 50, brick 100 and stone 150. For example, two wood squares and
		// one brick triangle start at 2*50 + 1*100 = 200.
		global_data.game_score += (xml_container.square_w + xml_container.triangle_w + xml_container.rectangle_w) * 50;
		global_data.game_score += (xml_container.square_b + xml_container.triangle_b + xml_container.rectangle_b) * 100;
		global_data.game_score += (xml_container.square_s + xml_container.triangle_s + xml_container.rectangle_s) * 150;

		// Kept separately because game_score changes during play, while this stays the denominator
		// of the final score.
		starting_score = global_data.game_score;
	}
	
	// Load level from container
	public void BuildLevel () {
		level_constructor.LoadLevel(xml_container);
	}
	
	// End the intro and start the building phase
	public void FinishIntro (boolean pressed) {
		// Hide black background
		hud.black_rectangle.clearEntityModifiers();
		hud.black_rectangle.setVisible(false);
		
		// Destroy the update handler after translation has been done
		gameplay_scene.unregisterUpdateHandler(intro_handler);
		// Clears the pending 1.2 s delay from ShowIntro, so a skipped intro can't register the pan
		// handler afterwards. It must come before the new delay below, or that delay would be
		// cleared too.
		gameplay_scene.clearEntityModifiers();
		
		// Other stuff to do after the intro is ended
		hud.ConbarSlideDown (0,0,0);
		hud.ShowMenuButton();
		hud.ShowReadyButton();
		hud.ShowZoomer();
		objects_container.RegisterTouchAreas();
		hud.HideIntroTextAndCannonballs (pressed);
		MAIN_ACTIVITY.ShowAds();
		
		// From here on, the back key and the ready button act on the building phase.
		intro = false;
		
		// Zoom is re-enabled only half a second after the intro ends.
		gameplay_scene.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
		      @Override
		      public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		      }
		      @Override
		      public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		    	  global_data.allow_zoom = true;
		      }
		}));
	}
	
	
	public void ShowIntro () {
		MAIN_ACTIVITY.sound_container.PlayGameAmbient (true);
		
		// Zoom and block touches stay off for the whole intro and come back in FinishIntro.
		global_data.allow_zoom = false;
		objects_container.UnregisterObjectsTouchAreas();
		
		// Set initial position to camera to start translation from
		global_data.mCamera.setCenter (xml_container.intro_start_x, xml_container.intro_start_y);
				
		final Vector2 difference = new Vector2(0,0);
				
		// Runs every 0.02 s once registered. It is called from inside its own callback when the
		// pan ends, and FinishIntro unregisters it.
		intro_handler = new TimerHandler(0.02f, true, new ITimerCallback()   
		{        
			@Override
		    public void onTimePassed(final TimerHandler pTimerHandler)         
		    { 
				difference.set(global_data.mCamera.getCenterX(), global_data.mCamera.getCenterY());
				difference.sub(xml_container.intro_end_x, xml_container.intro_end_y);
				
				// Each tick moves the camera 5% of the remaining distance and stops within 10
				// units on both axes. From 200 units away that takes about 59 ticks, roughly 1.2
				// s.
				if (Math.abs(difference.x) > 10 || Math.abs(difference.y) > 10)
					global_data.mCamera.offsetCenter (-difference.x*0.05f, -difference.y*0.05f);
				else
					FinishIntro(false);
			}
		});
				
		gameplay_scene.clearEntityModifiers();
		
		// The pan starts 1.2 s after the camera is placed at the intro start.
		gameplay_scene.registerEntityModifier(new DelayModifier(1.2f, new IEntityModifier.IEntityModifierListener() {
			  @Override
		      public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			  }
		      @Override
		      public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		    	// Start the update timer
		    	  gameplay_scene.registerUpdateHandler(intro_handler);
		      }
		}));
	}
	
	
	
	// Run the attack cutscene, moving the camera along the cannonballs
	public void AttackCutscene() {
		
		MAIN_ACTIVITY.HideAds();
		global_data.allow_zoom = false;
		
		ParticlesContainer particles_container = objects_container.particles_container;
		
		// Cancel pending attack if it has already been launched in a previous attack
		attack_finalized = false;
		particles_container.chest_explosion_finished = false;
				
		global_data.mCamera.setZoomFactor(1.0f);

		collision_controller.SetCollisionListener();
		
		// Start the update timer
		attack_cutscene = true;
		
		// One handler runs the whole attack at 0.02 s per tick and unregisters itself when the
		// cutscene ends or is interrupted.
		gameplay_scene.registerUpdateHandler(new TimerHandler(0.02f, true, new ITimerCallback() {
			// Counter to operate the single rewind of the camera when returning at the start position
			int attack_counter = 0;
			boolean rewind = true;
			Vector2 difference = new Vector2 (0, 0);
			int timer = 0;
			
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Setting attack_cutscene to false from outside, as the ready button does in
				// ShowSubmenu, routes the next tick into the cleanup branch. AttackManager runs
				// there only if the attack finished or the chest exploded.
				if (attack_cutscene && !objects_container.particles_container.chest_explosion_finished) {
					// Move the camera back to the start position before each launch
					if (rewind == true) {
						// If we are at the initial position, we can start the launches
						difference.set (global_data.mCamera.getCenterX(), global_data.mCamera.getCenterY());
						difference.sub (xml_container.intro_start_x, xml_container.intro_start_y);
						// The step is 5% of the distance plus about 0.95 units, so the camera
						// reaches the 2-unit threshold in finite steps instead of slowing forever.
						// At 100 units the step is about 5.95, at 3 units about 1.1. This branch
						// only runs when the distance is over 2, so len() is never zero in the
						// division.
						if (Math.abs(difference.x) > 2 || Math.abs(difference.y) > 2)
							global_data.mCamera.offsetCenter (-difference.x*0.05f*(19.0f/difference.len() + 1), -difference.y*0.05f*(19.0f/difference.len() + 1));
						else {
							// Launch the smoke and then, a few ticks later, the next cannonball
							if (timer == 35) {
								objects_container.particles_container.LaunchSmoke (objects_container.ship.ship_sprite.getX(), objects_container.ship.ship_sprite.getY());
							} else if (timer == 41) {
								// Each attack entry is read by index: 0 picks the cannonball, 3
								// the explosion, and 1 and 2 go to FIRE. The attack list needs at
								// least one entry, since entry 0 is always read.
								objects_container.ActivateCannonball(xml_container.attack.get (attack_counter)[0]);
								objects_container.SetExplosion(xml_container.attack.get (attack_counter)[3]);
								
								global_data.mCamera.setChaseEntity(objects_container.ChasingCannonball());
								objects_container.FIRE(xml_container.attack.get (attack_counter)[1], xml_container.attack.get (attack_counter)[2]);
								objects_container.particles_container.ResetTrail();
								
								rewind = false;
								
								// Reset timer to execute after camera is above the cannonball
								timer = 0;
							}
							// After a launch this leaves timer at 1. The next rewind counts on
							// from there, and after the last launch it becomes the wait counter
							// below.
							timer ++;
						}
						
					} else {
						// When no cannonball is acting anymore, go on with the next launch
						if (!objects_container.ActingCannonballs()) {
							// If it's the last attack we need to wait the end of the drop and then finalize the attack
							if (attack_counter == xml_container.attack.size() - 1) {
								// After the last launch, with no cannonball acting, this waits
								// more than 40 ticks (about 0.8 s), deactivating cannonballs each
								// tick before finalizing.
								if (timer > 40) {
									attack_finalized = true;
									attack_cutscene = false;
								}
								else
									objects_container.DeactivateCannonballs();
									
								timer ++;
							} else {
								attack_counter ++;
								rewind = true;
							}
							
							// The camera stops following as soon as no cannonball is acting, for
							// the last launch and earlier ones alike.
							global_data.mCamera.setChaseEntity(null);
							
						} else {
							// If some cannonballs are active, launch the trails and manage the block trails
							objects_container.LaunchTrails();
							// Manage explosion animation
							objects_container.LaunchExplosion();
						}
					}
				} else {
					// At attack finished or when interrupted from player launch final screen
					if (attack_finalized || objects_container.particles_container.chest_explosion_finished)
						AttackManager ();
					
					// Cancel all particles pending at the end of the attack
					objects_container.particles_container.CancelParticles();
					
					// Reset Cannonballs pool at attack ended
					objects_container.CancelCannonballs();
		    		
					// Destroy the update handler after translation has been done
					gameplay_scene.unregisterUpdateHandler(pTimerHandler);
					global_data.mCamera.setChaseEntity(null);
					
					// Reset flag for next check to be true
					rewind = false;
					
					// Enable zooming again
					global_data.allow_zoom = true;
				}
			}	
		}));
	}
	

	
	
	// Read user actions and react consequently, updating the hud items
	public void HudConstructionManager() {
		// Change selected material if user pressed on it
		ChangeMaterials ();
		
		// Change selected blocks angle if user pressed on it
		ChangeAngles ();
		
		// Show submenu if user clicked on menu
		ShowSubmenu();
		
		// Update hud with the new objects and delete removed ones, also manage exception
		HudUpdate ();
	}
	
	// Change block material when user clicks on it
	public void ChangeMaterials () {
		if (hud.material_clicked) {
	    	// Cycle to the next material
			material_type = (material_type + 1) % 3;
	    	
			// The last element of each list is the preview block shown in the HUD. The constructor
			// and RemoveObjects always add one, so the lists are never empty here.
			objects_container.square_list.get (objects_container.square_list.size() - 1).SetMaterial(material_type);
			objects_container.triangle_list.get (objects_container.triangle_list.size() - 1).SetMaterial(material_type);
			objects_container.rectangle_list.get (objects_container.rectangle_list.size() - 1).SetMaterial(material_type);
	    	
			hud.squares_amount.setText("" + global_data.squares_amount[material_type]);
	    	hud.triangles_amount.setText("" + global_data.triangles_amount[material_type]);
	    	hud.rectangles_amount.setText("" + global_data.rectangles_amount[material_type]);
	    	
	    	hud.material_clicked = false;
	    }
	}
		
	
	// Change block angle when user clicks on it
	public void ChangeAngles () {
	    if (hud.rotation_clicked) {
	    	// Each click adds a quarter turn. The angle is never wrapped, so it keeps growing.
	    	objects_angle = (float) (objects_angle + Math.PI / 2);
	    	// We can get the last blok in the list (the one shown in the Hud)
			objects_container.square_list.get (objects_container.square_list.size() - 1).angle = objects_angle;
			objects_container.triangle_list.get (objects_container.triangle_list.size() - 1).angle = objects_angle;
			objects_container.rectangle_list.get (objects_container.rectangle_list.size() - 1).angle = objects_angle;
			
	    	hud.rotation_clicked = false;
	    }
	}
	
	
	// Read user actions and react consequently, updating the hud items
	public void HudUpdate() {
		
		SetHudObjectsPosition ();
		
		float zoom_scale = global_data.mCamera.getZoomFactor();
		
		// Get current camera position
		float total_x = global_data.mCamera.getCenterX();
		// The vertical position of the camera's top edge (centre minus half the height), used as
		// the HUD anchor.
		float total_y = global_data.mCamera.getCenterY() - global_data.mCamera.getHeight() / 2;
		
		// Find the square in the list
		Square square = objects_container.square_list.get (objects_container.square_list.size() - 1);
	    
		// Check the square is not initialized yet
	    if (!square.is_body_set) {
	    	// Scales the preview to fit an 84 by 75 box and divides by zoom to keep a constant
	    	// size on screen. For example, w = 42 at zoom 2 gives 84/42/2 = 1.
	    	square.box_sprite.setScale (84 / square.w / zoom_scale, 75 / square.h / zoom_scale);
	    	square.box_sprite.setPosition(total_x - 30 * (1.0f / zoom_scale) + square_x, total_y + 3 * (1.0f / zoom_scale) + square_y);
	    } else {
			// Once the preview has a body, the player has placed it, so a fresh preview is
			// appended to become the new last element.
			objects_container.AddSquare(square_x, square_y, objects_angle, material_type, MAIN_ACTIVITY, engine, gameplay_scene);
	    }
	    
		// Find the triangle in the list
		Triangle triangle = objects_container.triangle_list.get (objects_container.triangle_list.size() - 1);
	    
		// Check the triangle is not initialized yet
	    if (!triangle.is_body_set) {
	    	triangle.triangle_sprite.setScale (84 / triangle.w / zoom_scale, 75 / triangle.h / zoom_scale);
	    	triangle.triangle_sprite.setPosition(total_x - 123 * (1.0f / zoom_scale) + triangle_x, total_y - 16 * (1.0f / zoom_scale) + triangle_y);
	    } else {
			objects_container.AddTriangle(triangle_x, triangle_y, objects_angle, material_type, MAIN_ACTIVITY, engine, gameplay_scene);
	    }
	    
		// Find the rectangle in the list
		Square rectangle = objects_container.rectangle_list.get (objects_container.rectangle_list.size() - 1);
	    
		// Check the rectangle is not initialized yet
	    if (!rectangle.is_body_set) {
	    	rectangle.box_sprite.setScale (84 / rectangle.w / zoom_scale, 75 / rectangle.h / zoom_scale);
	    	rectangle.box_sprite.setPosition(total_x + 74 * (1.0f / zoom_scale) + rectangle_x, total_y - 26 * (1.0f / zoom_scale) + rectangle_y);	    	
	    } else {
			objects_container.AddRectangle(rectangle_x, rectangle_y, objects_angle, material_type, MAIN_ACTIVITY, engine, gameplay_scene);
	    }
	    
	    // Update the texts in the counters when user releases an object
	    if (global_data.amount_changed) {
	    	global_data.amount_changed = false;
	    	
	    	MAIN_ACTIVITY.sound_container.PlayPicking();
	    	
	    	hud.squares_amount.setText("" + global_data.squares_amount[material_type]);
	    	hud.triangles_amount.setText("" + global_data.triangles_amount[material_type]);
	    	hud.rectangles_amount.setText("" + global_data.rectangles_amount[material_type]);
	    }
	 
	    
	   	// Register or unregister the touch areas on the userHud
	    if (global_data.unregister_hud_buttons == 0) {
	    	hud.UnregisterTouchAreas();
	    	global_data.unregister_hud_buttons = 1;
	    } else if (global_data.unregister_hud_buttons == 2) {
	    	hud.RegisterTouchAreas();
	    	global_data.unregister_hud_buttons = 1;
	    }
	}
	
	
	public void SetHudObjectsPosition() {
		
		// Zoom above 1.1 or below 0.8 shifts the HUD previews. Anything from 0.8 to 1.1 inclusive
		// uses no offset.
		if (global_data.mCamera.getZoomFactor() > 1.1f) {
			triangle_x = -4.0f;
			triangle_y = -12.0f;
			square_x = -6.0f;
			square_y = -8.0f;
			rectangle_x = -6.0f;
			rectangle_y = -16.0f;
		} else if (global_data.mCamera.getZoomFactor() < 0.8f) {
			triangle_x = 19.0f;
			triangle_y = 15.0f;
			square_x = 18.0f;
			square_y = 15.0f;
			rectangle_x = 10.0f;
			rectangle_y = 29.0f;
		} else {
			triangle_x = 0.0f;
			triangle_y = 0.0f;
			square_x = 0.0f;
			square_y = 0.0f;
			rectangle_x = 0.0f;
			rectangle_y = 0.0f;
		}
	}
	
	
	
	public void AttackManager () {
		

		// The fight counts as won when the chest still has health of at least 1.0.
		if (objects_container.chest.health >= 1.0f) {
			MAIN_ACTIVITY.sound_container.PlayVictory();
			SuccessScreenManager ();
		} else {
			objects_container.particles_container.chest_explosion_finished = false;
			FailScreenManager ();
		}
		
	}
	
	
	public void SuccessScreenManager () {
		
		float final_score;
		int coin_type;
		
		// Set here so that the back key and the ready button no longer interrupt the attack while
		// an end screen is up.
		final_screen_showed = true;
		
		// Slide out navigation bar
		hud.ConbarSlideDown (482, 0,0);
		hud.HideMenuButton();
		
		// Cancel pending attack if it has already been launched in a previous attack
		attack_finalized = false;
		hud.start_particles = false;
		
		// The submenu scene is set as a child with modal update and touch but no modal drawing, so
		// the level stays visible behind it.
		collision_controller.UnsetCollisionListener();
		
		// Force removing previous child scene if there's one
		gameplay_scene.clearChildScene();
		
		// Set submenu_scene as child scene to manage submenu interactions
		gameplay_scene.setChildScene (pause_scene, false, true, true);
		
		// Play submenu showing sound
		MAIN_ACTIVITY.sound_container.PlayHudSlide();
		
		// Final score given to player displayed
		final_score = ((global_data.game_score + 5.0f) / (starting_score * xml_container.handicap) * 100);
		// The final score is (game_score + 5) / (starting_score * handicap) * 100, capped at 100.
		// With game_score 95, starting 200 and handicap 1, that gives 50.
		if (final_score > 100.0f)
			final_score = 100.0f;
		
		// The coin follows the percentage: below 50 shows Hud's coin 3 (bronze), 50 up to 90 coin 2
		// (silver), and 90 or more coin 1 (gold). coin_type 2, 1, 0 picks the matching particles.
		if (final_score < 50.0f) {
			// 3 stars and under display
			coin_type = 2;
			hud.ShowFinalResults (3, final_score);
		} else if (final_score >= 50.0f && final_score < 90.0f) {
			// 2 stars and under display
			coin_type = 1;
			hud.ShowFinalResults (2, final_score);
		} else {
			// 1 star and under display
			coin_type = 0;
			hud.ShowFinalResults (1, final_score);
		}
		
		// Update highscore if needed
		if (final_score > high_score)
			high_score = final_score;
		
		// We need to get the reference to the newly created scene
		gameplay_scene.getChildScene().registerUpdateHandler(new TimerHandler(1 / 30.0f, true, new ITimerCallback() {
			// Polls the HUD flags at 30 Hz. Every exit path clears the child scene's handlers,
			// including this one, before removing the child scene.
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				
				// Check for scene update
				if (hud.start_particles) {
					MAIN_ACTIVITY.sound_container.PlayChestDestroyed();
					// Add a sparkle to the score
					objects_container.particles_container.LaunchScore (225.0f, 90, coin_type);
					
					// Reset particles flag
					hud.start_particles = false;
				}
				
				// Check for submenu update
				if (hud.next_menu_clicked) {
					// Deactivate the buttons for fade out
					hud.menu_opened = hud.menu_menu_clicked = hud.next_menu_clicked = false;
					
					// Unregister all update handlers from the scene
					gameplay_scene.getChildScene().clearUpdateHandlers();
					
					// Remove scene
					gameplay_scene.clearChildScene();
					
					// This handler only raises the flag; it starts no scene change itself.
					exit_to_next_level = true;
				
				} else if (hud.reset_menu_clicked) {
					// Reset level display and objects
					ResetLevel();
					
					// Deactivate the buttons for fade out
					hud.menu_opened = hud.reset_menu_clicked = false;
					
					// Show zoomer again
					hud.ShowZoomer();
					
					// Hide submenu and canvas
					hud.ConbarSlideUp (0,0,0);
					
					// Play submenu sliding sound
					MAIN_ACTIVITY.sound_container.PlayHudSlide();
					
					// Show menu_button again for next attack
					hud.ShowMenuButton();
					
					// Show ready_button again and refresh the HUD buttons
					hud.ShowReadyButton();
					
					// Unregister all update handlers from the scene
					gameplay_scene.getChildScene().clearUpdateHandlers();
					
					// Remove scene
					gameplay_scene.clearChildScene();
					
				} else if (hud.menu_menu_clicked) {
					// Set zoom to 1 for next level
					global_data.mCamera.setZoomFactor (1);
					
					// Deactivate the buttons for fade out
					hud.menu_opened = hud.menu_menu_clicked = false;
					
					// Unregister all update handlers from the scene
					gameplay_scene.getChildScene().clearUpdateHandlers();
					
					// Remove scene
					gameplay_scene.clearChildScene();
					
					// Fade out the scene and load level_selection scene
					exit_from_gameplay = true;
				}
			}
		}));
	}
	
	
	
	public void FailScreenManager () {
		
		final_screen_showed = true;
		
		// Slide out navigation bar
		hud.ConbarSlideDown (482, 0,0);
		hud.HideMenuButton();
		
		// Cancel pending attack if it has already been launched in a previous attack
		attack_finalized = false;
		
		collision_controller.UnsetCollisionListener();
		
		// Force removing previous child scene if there's one
		gameplay_scene.clearChildScene();
		
		// Set submenu_scene as child scene to manage submenu interactions
		gameplay_scene.setChildScene (pause_scene, false, true, true);
		
		// Play submenu showing sound
		MAIN_ACTIVITY.sound_container.PlayHudSlide();
		
		// Show the fail screen
		hud.ShowFailScreen();
		
		// We need to get the reference to the newly created scene
		gameplay_scene.getChildScene().registerUpdateHandler(new TimerHandler(1 / 30.0f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Check for submenu update
				if (hud.reset_menu_clicked) {
					// Reset level display and objects
					ResetLevel();
					
					// Deactivate the buttons for fade out
					hud.menu_opened = hud.reset_menu_clicked = false;
					
					// Show zoomer again
					hud.ShowZoomer();
					
					// Hide submenu and canvas
					hud.ConbarSlideUp (0,0,0);
					
					// Show menu_button again for next attack
					hud.ShowMenuButton();
					
					// Show ready_button again and refresh the HUD buttons
					hud.ShowReadyButton();
					
					// Unregister all update handlers from the scene
					gameplay_scene.getChildScene().clearUpdateHandlers();
					
					// Remove scene
					gameplay_scene.clearChildScene();
					
				} else if (hud.menu_menu_clicked) {
					// Set zoom to 1 for next level
					global_data.mCamera.setZoomFactor (1);
					
					// Deactivate the buttons for fade out
					hud.menu_opened = hud.menu_menu_clicked = false;
					
					// Unregister all update handlers from the scene
					gameplay_scene.getChildScene().clearUpdateHandlers();
					
					// Remove scene
					gameplay_scene.clearChildScene();
					
					// Fade out the scene and load level_selection scene
					exit_from_gameplay = true;
				}
			}
		}));
	}

	// Display submenu when menu button is clicked on the screen
	public void ShowSubmenu () {
		// Three cases: Menu opens the submenu outside an attack, ready during an attack aborts it,
		// and ready outside an attack starts one. No case fires while an end screen is showing.
		if (hud.menu_clicked && hud.menu_opened == false && !attack_cutscene) {
			
			MAIN_ACTIVITY.HideAds();
			// Display navbar elements and empty canvas
			hud.ConbarSlideDown (482, 180, 0);
			
			// Play submenu showing sound
			MAIN_ACTIVITY.sound_container.PlayHudSlide();
			
			// Hide zoomer
			hud.HideZoomer();
			
			// Hide 'ready' button
			hud.HideReadyButton();
			
			// Display level number and remaining cannonballs
			hud.ShowLevelAndCannonballs();
			
			// Force removing previous child scene if there's one
			gameplay_scene.clearChildScene();
			
			// Set submenu_scene as child scene to manage submenu interactions
			gameplay_scene.setChildScene (pause_scene, false, true, true);
			
			// Avoid reopening of the submenu until user interaction is not concluded
			hud.menu_opened = true;
			hud.menu_clicked = false; // Reset flag to check for another clik on Menu
			
			// We need to get the reference to the newly created scene
			gameplay_scene.getChildScene().registerUpdateHandler(new TimerHandler(1 / 30.0f, true, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					// Check for submenu update
					if (hud.menu_clicked) {
						
						MAIN_ACTIVITY.ShowAds();
						// Deactivate the buttons for fade out
						hud.menu_clicked = false;
						hud.menu_opened = false;
						
						// Hide submenu and canvas
						hud.ConbarSlideUp (0,0,0);
						
						// Play submenu sliding sound
						MAIN_ACTIVITY.sound_container.PlayHudSlide();
						
						// Show zoomer again
						hud.ShowZoomer();
						
						// Show ready_button again and refresh the HUD buttons
						hud.ShowReadyButton();
						
						// Hide level number and remaining cannonballs
						hud.HideLevelAndCannonballs();
						
						// Unregister all update handlers from the scene
						gameplay_scene.getChildScene().clearUpdateHandlers();
						
						// Remove scene
						gameplay_scene.clearChildScene();
					
					} else if (hud.reset_menu_clicked) {
						// Reset level display and objects
						ResetLevel();
						hud.reset_menu_clicked = false;
						hud.menu_opened = false;
						
						// Hide submenu and canvas
						hud.ConbarSlideUp (0,0,0);
						
						// Play submenu sliding sound
						MAIN_ACTIVITY.sound_container.PlayHudSlide();
						
						// Show zoomer again
						hud.ShowZoomer();
						
						// Show ready_button again and refresh the HUD buttons
						hud.ShowReadyButton();
						
						// Hide level number and remaining cannonballs
						hud.HideLevelAndCannonballs();
						
						// Unregister all update handlers from the scene and remove scene
						gameplay_scene.getChildScene().clearUpdateHandlers();
						gameplay_scene.clearChildScene();

					} else if (hud.menu_menu_clicked) {
						// Set zoom to 1 for next level
						global_data.mCamera.setZoomFactor (1);
						
						// Deactivate the buttons for fade out
						hud.menu_menu_clicked = false;
						hud.menu_opened = false;
						
						// Unregister all update handlers from the scene
						gameplay_scene.getChildScene().clearUpdateHandlers();
						
						// Remove scene
						gameplay_scene.clearChildScene();
						
						// Fade out the scene and load level_selection scene
						exit_from_gameplay = true;
					}
				}
			}));
			
		} else if ((hud.ready_clicked && attack_cutscene && !final_screen_showed)) {
			MAIN_ACTIVITY.ShowAds();
			
			// Aborting clears every phase flag at once, so the running attack handler takes its
			// cleanup branch on the next tick without calling AttackManager.
			hud.menu_clicked = hud.menu_opened = attack_cutscene = attack_finalized =
			hud.ready_clicked = final_screen_showed = hud.start_particles = false;
			
			objects_container.particles_container.coin_gold_particle_system.clearEntityModifiers();
			objects_container.particles_container.coin_gold_particle_system.setParticlesSpawnEnabled(false);
			objects_container.particles_container.pieces_chest_particle_system.setParticlesSpawnEnabled(false);
			
			collision_controller.UnsetCollisionListener();
			global_data.mCamera.setChaseEntity(null);
			
			// Restores game_score to the level's starting value, dropping anything scored during
			// the aborted attack.
			SetStartScore();
			
			hud.ConbarSlideDown (0,0,0);
			
			// Refresh the HUD buttons
			hud.ShowZoomer();
			hud.ShowMenuButton();
			
			// Restoring the objects saved before the attack is queued to run on the engine's
			// update thread rather than here.
			MAIN_ACTIVITY.runOnUpdateThread(new Runnable() {
		        public void run() {
		        	objects_container.LoadObjectsState();
		        }
		    });
			
		} else if ((hud.ready_clicked && !attack_cutscene && !final_screen_showed)) {
			// Save state of objects before the camera translates and trigger attack
			objects_container.SaveObjectsState();
			
			// Close submenu
			hud.ready_clicked = false;
			hud.menu_opened = false;
			
			// Remove touch areas from objects to avoid interactions while objects are next to the ship
			objects_container.UnregisterObjectsTouchAreas();
			
			// Register cutscene start at the timer
			AttackCutscene ();
			
			// Hide navbar and its buttons
			hud.ConbarSlideUp (-86, 0, 180);
			hud.HideMenuButton();
			hud.HideZoomer();
		}
	}
	
	
	// Reset all pieces at the first position
	public void ResetLevel () {
		
		// Set camera at the end position of the intro
		MAIN_ACTIVITY.ShowAds();
		// Places the camera at the intro end point, 8 units further left than where the intro pan
		// itself stops.
		global_data.mCamera.setCenter (xml_container.intro_end_x - 8, xml_container.intro_end_y);
		
		// Set flags to false so interrupted attack is not executed anymore
		hud.start_particles = attack_cutscene = attack_finalized = final_screen_showed =
		objects_container.particles_container.chest_explosion_finished = false;
		
		// Set again the number of cubes and counters to draw in their actual place
		SetBlocksAmount();
		hud.HideFailScreen();
		hud.HideFinalResults();
		hud.squares_amount.setText("" + global_data.squares_amount[material_type]);
    	hud.triangles_amount.setText("" + global_data.triangles_amount[material_type]);
    	hud.rectangles_amount.setText("" + global_data.rectangles_amount[material_type]);
    	
    	// Detach respective sprites and remove bodies of all dynamic objects and blocks
    	for (Square object : objects_container.square_list) {
    		// Only blocks that were placed have a physics body; unplaced HUD previews only lose
    		// their sprite and touch area.
    		if (object.box_body != null)
    			MAIN_ACTIVITY.RemoveBody(object.box_sprite, object.box_body);
			gameplay_scene.unregisterTouchArea(object.box_sprite);
			MAIN_ACTIVITY.RemoveSprite(object.box_sprite, 3);
		}
    	for (Square object : objects_container.rectangle_list) {
    		if (object.box_body != null)
    			MAIN_ACTIVITY.RemoveBody(object.box_sprite, object.box_body);
			gameplay_scene.unregisterTouchArea(object.box_sprite);
			MAIN_ACTIVITY.RemoveSprite(object.box_sprite, 3);
		}
		
		for (Triangle object : objects_container.triangle_list) {
			if (object.triangle_body != null)
				MAIN_ACTIVITY.RemoveBody(object.triangle_sprite, object.triangle_body);
			gameplay_scene.unregisterTouchArea(object.triangle_sprite);
			MAIN_ACTIVITY.RemoveSprite(object.triangle_sprite, 3);
		}
		
		// Reset chest position and remains of previous fight
		objects_container.chest.ResetChest (xml_container.chest_x + 51, xml_container.chest_y + 32);
		objects_container.particles_container.CancelScore();
		
		// Runs after every sprite and body is detached, then re-adds one HUD preview per shape so
		// the lists are never left empty.
		RemoveObjects();
		
		// Comes after SetBlocksAmount above; both read only the level XML, so the reset score
		// matches the reset amounts.
		SetStartScore();
		
		System.gc();
	}
	
	
	// When RESET is pressed, clear all the block lists and states and
	// add new blocks to be shown in the HUD
	public void RemoveObjects () {
		
		// We rebuild the square list
		objects_container.square_list.clear();
		// Saved block states are cleared together with the lists.
		global_data.squares_state.clear();
		// We rebuild the rectangle list
		objects_container.rectangle_list.clear();
		global_data.rectangles_state.clear();
		// We rebuild the triangle list
		objects_container.triangle_list.clear();
		global_data.triangles_state.clear();
		
		objects_container.AddSquare(square_x, square_y, objects_angle, material_type, MAIN_ACTIVITY, engine, gameplay_scene);
		objects_container.AddTriangle(triangle_x, triangle_y, objects_angle, material_type, MAIN_ACTIVITY, engine, gameplay_scene);
		objects_container.AddRectangle(rectangle_x, rectangle_y, objects_angle, material_type, MAIN_ACTIVITY, engine, gameplay_scene);
		
	}
	
	
	
	public void BackButtonClicked () {
		// The two conditions differ only in attack_cutscene, so at most one fires: during an
		// attack the back key acts as ready (abort), otherwise as Menu.
		if (attack_cutscene && !attack_finalized && !final_screen_showed && !intro) {
			hud.ready_clicked = true;
			
			MAIN_ACTIVITY.sound_container.PlayMenuClick();
		}
		if (!attack_cutscene && !attack_finalized && !final_screen_showed && !intro) {
			hud.menu_clicked = true;
			
			MAIN_ACTIVITY.sound_container.PlayMenuClick();
		}
	}
	
}
