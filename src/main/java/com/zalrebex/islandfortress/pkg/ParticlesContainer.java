/*
 * Loads the particle and score textures into three atlases and builds AndEngine particle systems
 * for debris, chest bursts, score bursts, smoke, fire, explosions and projectile trails, then
 * starts and stops them on demand. The constructor loads textures; each Add* method then creates
 * emitters and systems with spawning disabled and attaches them to fixed children of the gameplay
 * scene or to a given sprite. Launch* methods move an emitter, make its systems visible, turn
 * spawning on and usually register a DelayModifier whose listener turns spawning off again. The
 * trail methods are meant to be called repeatedly and step through phases keyed on the shared
 * trail_count, which ResetTrail sets back to zero. Add* methods must run before the matching
 * Launch* or Cancel* method, because those dereference the systems the Add* methods create.
 */
package com.zalrebex.islandfortress.pkg;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.ColorModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AccelerationInitializer;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.RotationInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Holds every particle texture, emitter and system for one gameplay scene, so callers only pass
 * positions and material or score types to the Launch* methods.
 */
public class ParticlesContainer {


	/**
	 * Scene whose children are looked up by fixed index (2, 3 and child 0 of child 4) in the Add*
	 * methods, so those children must already exist when the methods run.
	 */
	Scene gameplay_scene;
	public BitmapTextureAtlas particles;
	public TextureRegion smoke_texture_region;
	public TextureRegion fire_texture_region;
	public TextureRegion spark_texture_region;
	public TextureRegion coin_gold_texture_region;
	public TextureRegion explosion_texture_region;
	
	public BitmapTextureAtlas pieces;
	public TextureRegion pieces_wood_texture_region;
	public TextureRegion pieces_brick_texture_region;
	public TextureRegion pieces_stone_texture_region;
	public TextureRegion pieces_chest_texture_region;
	
	public BitmapTextureAtlas scores;
	public TextureRegion score_gold_texture_region;
	public TextureRegion score_silver_texture_region;
	public TextureRegion score_bronze_texture_region;
	
	/**
	 * Three emitters, one per debris slot; slot i's wood, brick and stone systems all draw from
	 * emitter i.
	 */
	public CircleOutlineParticleEmitter[] pieces_particle_emitter;
	public CircleOutlineParticleEmitter smoke_particle_emitter;
	public CircleOutlineParticleEmitter trail_particle_emitter;
	public RectangleParticleEmitter chest_explosion_particle_emitter;
	public CircleParticleEmitter explosion_particle_emitter;
	CircleOutlineParticleEmitter score_particle_emitter;
	
	
	CircleOutlineParticleEmitter smog_particle_emitter;
	public Sprite fire;
	public ParticleSystem smoke_particle_system;
	public ParticleSystem spark_particle_system;
	public ParticleSystem trail_particle_system;
	public ParticleSystem[] pieces_wood_particle_system;
	public ParticleSystem[] pieces_brick_particle_system;
	public ParticleSystem[] pieces_stone_particle_system;
	public ParticleSystem pieces_chest_particle_system;
	public ParticleSystem coin_gold_particle_system;
	public ParticleSystem explosion_particle_system;
	public ParticleSystem smog_particle_system;	
	
	public ParticleSystem score_gold_particle_system;
	public ParticleSystem score_silver_particle_system;
	public ParticleSystem score_bronze_particle_system;
	
	
	
	/**
	 * Current scale modifier of the trail system; the trail methods remove it and add a
	 * replacement with a new end scale, so this field must always name the instance that is
	 * attached.
	 */
	IParticleModifier trail_size;
	IParticleModifier spark_size;
	/**
	 * Set false at construction and on each chest launch, and set true about 1.95 s after
	 * LaunchChestExplosion (0.5 s of spawning plus a 1.45 s wait).
	 */
	public boolean chest_explosion_finished;
	public float chest_explosion_timer;
	
	/**
	 * Counts calls to the trail methods since the last ResetTrail; each trail method uses it to
	 * choose when spawning starts, how the particle scale changes and when spawning stops.
	 */
	int trail_count;
	
	//Iniciamos todos los sprites, emitters y systems
	
	public ParticlesContainer(GameIslandFortressMain game_main, Engine mEngine, Scene scene)
	{
		// Stored for the Add* methods, which attach systems to this scene's children, and for
		// LaunchSmoke, which registers its timer here.
		gameplay_scene = scene;
		// The 128x256 atlas takes five images at fixed pixel offsets: smoke at (0,0), fire at
		// (64,0), spark at (64,32), coin at (96,0), explosion at (0,128); the other two atlases
		// place four and three images 64 px apart along the top row.
		particles = new BitmapTextureAtlas(128,256,TextureOptions.BILINEAR);
		smoke_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(particles, game_main, "particles/smoke0.png",0,0);
		fire_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(particles, game_main, "particles/fire.png",64,0);
		spark_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(particles, game_main, "particles/spark.png",64,32);
		coin_gold_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(particles, game_main, "particles/coin_gold.png",96,0);
		explosion_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(particles, game_main, "particles/explosion.png",0,128);
		
		pieces = new BitmapTextureAtlas(256,64,TextureOptions.BILINEAR);
		pieces_wood_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pieces, game_main, "particles/pieces_wood.png",0,0);
		pieces_brick_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pieces, game_main, "particles/pieces_brick.png",64,0);
		pieces_stone_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pieces, game_main, "particles/pieces_stone.png",128,0);
		pieces_chest_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pieces, game_main, "particles/pieces_chest.png",192,0);
		
		scores = new BitmapTextureAtlas(256,64,TextureOptions.BILINEAR);
		score_gold_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(scores, game_main, "particles/score_gold.png",0,0);
		score_silver_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(scores, game_main, "particles/score_silver.png",64,0);
		score_bronze_texture_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(scores, game_main, "particles/score_bronze.png",128,0);
		
		// All three atlases are loaded in one call; the regions above are only drawable once this
		// has run, and UnloadTextures releases the same three.
		mEngine.getTextureManager().loadTextures(particles, pieces, scores);
		
		//Que no se haya abierto el cofre;
		chest_explosion_finished = false;
		
	}
	
	/**
	 * Releases the three atlases loaded by the constructor; systems built from their regions
	 * should not be drawn after this.
	 */
	public void UnloadTextures(Engine mEngine)
	{
		mEngine.getTextureManager().unloadTextures(particles,pieces,scores);
	}
	
	/**
	 * Builds three debris slots, each with a wood, a brick and a stone system sharing that slot's
	 * emitter, giving nine hidden, non-spawning systems on scene child 3 that LaunchPieces picks
	 * from.
	 */
	public void AddPieces()
	{
		// 3 emitters
		pieces_particle_emitter = new CircleOutlineParticleEmitter[3];
		
		// Radius-5 outline emitters at the origin; LaunchPieces moves a slot's emitter to the hit
		// point before spawning.
		for(int i=0;i<3;i++)
			pieces_particle_emitter[i] = new CircleOutlineParticleEmitter(0, 0, 5);
			
		//3 tipos de texturas
		// por cada tipo de textura, 3 systems
		
		pieces_wood_particle_system = new ParticleSystem[3];
		
		for(int i=0;i<3;i++)
		{
			// Each system draws 20x20 particles, holds at most 50 and shares emitter i with the
			// brick and stone systems of the same slot.
			pieces_wood_particle_system[i] = new ParticleSystem(pieces_particle_emitter[i], 20f,20f,50,pieces_wood_texture_region);
			pieces_wood_particle_system[i].setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			pieces_wood_particle_system[i].addParticleInitializer(new VelocityInitializer(-160, 160, -120, 60));
			pieces_wood_particle_system[i].addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
			pieces_wood_particle_system[i].addParticleInitializer(new AccelerationInitializer(0, 300));
			// Particles stay opaque, then fade from 1 to 0 between 0.9 s and 1 s of life, just
			// before ExpireModifier(1) removes them at 1 s.
			pieces_wood_particle_system[i].addParticleModifier(new AlphaModifier(1, 0, 0.9f, 1));
			pieces_wood_particle_system[i].addParticleModifier(new ExpireModifier(1));
			// Systems start with spawning off and hidden; LaunchPieces turns on one of them and
			// its DelayModifier turns spawning off again.
			pieces_wood_particle_system[i].setParticlesSpawnEnabled(false);
			pieces_wood_particle_system[i].setVisible(false);
			// Wood, brick and stone systems all go to scene child 3, the same layer as the trail,
			// spark, coin and chest-piece systems.
			gameplay_scene.getChild(3).attachChild(pieces_wood_particle_system[i]);
		}
		// Same setup as the wood loop with the brick texture; slot i again reuses emitter i.
		pieces_brick_particle_system = new ParticleSystem[3];
		for(int i=0;i<3;i++)
		{
			pieces_brick_particle_system[i] = new ParticleSystem(pieces_particle_emitter[i], 20f,20f,50,pieces_brick_texture_region);
			pieces_brick_particle_system[i].setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			pieces_brick_particle_system[i].addParticleInitializer(new VelocityInitializer(-160, 160, -120, 60));
			pieces_brick_particle_system[i].addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
			pieces_brick_particle_system[i].addParticleInitializer(new AccelerationInitializer(0, 300));
			pieces_brick_particle_system[i].addParticleModifier(new AlphaModifier(1, 0, 0.9f, 1));
			pieces_brick_particle_system[i].addParticleModifier(new ExpireModifier(1));
			pieces_brick_particle_system[i].setParticlesSpawnEnabled(false);
			pieces_brick_particle_system[i].setVisible(false);
			gameplay_scene.getChild(3).attachChild(pieces_brick_particle_system[i]);
		}
		pieces_stone_particle_system = new ParticleSystem[3];
		for(int i=0;i<3;i++)
		{
			pieces_stone_particle_system[i] = new ParticleSystem(pieces_particle_emitter[i], 20f,20f,50,pieces_stone_texture_region);
			pieces_stone_particle_system[i].setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			pieces_stone_particle_system[i].addParticleInitializer(new VelocityInitializer(-160, 160, -120, 60));
			pieces_stone_particle_system[i].addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
			pieces_stone_particle_system[i].addParticleInitializer(new AccelerationInitializer(0, 300));
			pieces_stone_particle_system[i].addParticleModifier(new AlphaModifier(1, 0, 0.9f, 1));
			pieces_stone_particle_system[i].addParticleModifier(new ExpireModifier(1));
			pieces_stone_particle_system[i].setParticlesSpawnEnabled(false);
			pieces_stone_particle_system[i].setVisible(false);
			gameplay_scene.getChild(3).attachChild(pieces_stone_particle_system[i]);
		}
		
	}
	
	/**
	 * Creates the smoke trail system and the spark system on one shared emitter and resets
	 * trail_count; both start with spawning off and are driven by the Launch*Trail methods.
	 */
	public void AddTrail()
	{
		//una emission para ambos
		trail_particle_emitter = new CircleOutlineParticleEmitter(0, 0, 5);
		
		// system del humo...
		trail_particle_system = new ParticleSystem(trail_particle_emitter, 20f,20f,100,smoke_texture_region);
		trail_particle_system.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Smoke particles start fully transparent and fade in from 0 to 0.9 during their first 0.1
		// s, then fade out from 0.9 to 0 between 0.5 s and 1 s.
		trail_particle_system.addParticleInitializer(new AlphaInitializer(0));
		trail_particle_system.addParticleInitializer(new VelocityInitializer(-40, 30, -30, 15));
		trail_particle_system.addParticleInitializer(new AccelerationInitializer(0, 0, -25, -25));
		trail_particle_system.addParticleModifier(new AlphaModifier(0, 0.9f, 0, 0.1f));
		trail_particle_system.addParticleModifier(new AlphaModifier(0.9f, 0, 0.5f, 1));
		// Scale grows from 0.5 toward trail_count / 10 over the first second; trail_count is read
		// before being reset below, so on a first call it is 0 and the end scale is 0 until a
		// trail method replaces this modifier.
		trail_size = new ScaleModifier(0.5f,  trail_count / 10.0f, 0, 1.0f);
		trail_particle_system.addParticleModifier(trail_size);
		trail_particle_system.addParticleModifier(new RotationModifier(0, 90, 0, 1.2f));
		trail_particle_system.addParticleModifier(new ExpireModifier(1));
		gameplay_scene.getChild(3).attachChild(trail_particle_system);
		trail_particle_system.setParticlesSpawnEnabled(false);
		
		// The trail methods count up from here; ResetTrail restores the same start state between
		// shots.
		trail_count = 0;
		//System de las chispas
		spark_particle_system = new ParticleSystem(trail_particle_emitter, 40f,40f,100,spark_texture_region);
		// The spark system was created on trail_particle_emitter, so any setCenter on that emitter
		// moves sparks and smoke together; spark particles are 40x40 with at most 100 alive.
		spark_particle_system.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		spark_particle_system.addParticleInitializer(new AlphaInitializer(1));
		spark_particle_system.addParticleInitializer(new VelocityInitializer(-40, 30, -30, 15));
		spark_particle_system.addParticleInitializer(new AccelerationInitializer(0, 0, -25, -25));
		// The spark system gets the same modifier instance as the trail system. trail_size refers to
		// the trail system's scale modifier, spark_size to the spark system's.
		spark_size = trail_size;
		spark_particle_system.addParticleModifier(spark_size);
		spark_particle_system.addParticleModifier(new RotationModifier(0, 35555, 0, 2));
		spark_particle_system.addParticleModifier(new ExpireModifier(1));
		gameplay_scene.getChild(3).attachChild(spark_particle_system);
		spark_particle_system.setParticlesSpawnEnabled(false);
	}
	
	
	/**
	 * Builds the hidden smoke system and the hidden fire sprite on scene child 2, both initially
	 * at (340, 755); LaunchSmoke repositions and shows them.
	 */
	public void AddSmoke()
	{
		//emitter
		smoke_particle_emitter = new CircleOutlineParticleEmitter(340, 755, 18);
		
		//system
		smoke_particle_system = new ParticleSystem(smoke_particle_emitter, 100f,100f,1000,smoke_texture_region);
		
		// The smoke emitter is a radius-18 circle outline; particles are 100x100 with at most 1000
		// alive.
		smoke_particle_system.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		smoke_particle_system.addParticleInitializer(new AlphaInitializer(0));
		smoke_particle_system.addParticleInitializer(new VelocityInitializer(-40, 30, -30, 15));
		smoke_particle_system.addParticleInitializer(new AccelerationInitializer(0, 0, -25, -25));
		smoke_particle_system.addParticleModifier(new AlphaModifier(0, 0.9f, 0, 0.1f));
		smoke_particle_system.addParticleModifier(new AlphaModifier(0.9f, 0, 0.5f, 1));
		// Scale runs from 0.5 to 1.3 over 1.2 s, but particles expire at 1 s, so the largest scale
		// reached is 0.5 + 0.8 * (1 / 1.2) ≈ 1.17.
		smoke_particle_system.addParticleModifier(new ScaleModifier(0.5f, 1.3f, 0, 1.2f));
		smoke_particle_system.addParticleModifier(new ExpireModifier(1));
		
		//agregamos child a la scene
		gameplay_scene.getChild(2).attachChild(smoke_particle_system);
		// Spawning is turned on by LaunchSmoke, whose timer turns it off again at its first tick.
		smoke_particle_system.setParticlesSpawnEnabled(false);
		
		//seguimos con el fuego...
		fire = new Sprite(340,755,fire_texture_region);
		gameplay_scene.getChild(2).attachChild(fire);
		fire.setVisible(false);
	}
	
	/**
	 * Builds a short flash system on a filled radius-30 circle and a longer smog system on a
	 * radius-35 outline, both on child 0 of scene child 4 with spawning off.
	 */
	public void AddExplosion()
	{
		// Emitter
		explosion_particle_emitter = new CircleParticleEmitter(340, 755, 30);
		
		//system
		explosion_particle_system = new ParticleSystem(explosion_particle_emitter, 50f,50f,1000,explosion_texture_region);
		
		explosion_particle_system.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		explosion_particle_system.addParticleInitializer(new AlphaInitializer(1));
		explosion_particle_system.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		// Each colour channel starts at a random value between 1.0 and 1.2.
		explosion_particle_system.addParticleInitializer(new ColorInitializer(1.0f,1.2f,1.0f,1.2f,1.0f,1.2f));
		explosion_particle_system.addParticleInitializer(new AccelerationInitializer(0, 0, -25, -25));
		// Flash particles live 0.1 s: scale grows from 0.75 to 1.25 over that time and alpha drops
		// from 1 to 0 in the last 0.01 s.
		explosion_particle_system.addParticleModifier(new AlphaModifier(1, 0, 0.09f, 0.1f));
		explosion_particle_system.addParticleModifier(new ScaleModifier(0.75f, 1.25f, 0, 0.1f));
		explosion_particle_system.addParticleModifier(new ExpireModifier(0.1f));
		explosion_particle_system.setParticlesSpawnEnabled(false);
		
		//humo de la explosion
		smog_particle_emitter = new CircleOutlineParticleEmitter(340, 755, 35); 
		// Smog particles are 100x100, tinted 0.7 grey, drift slowly, grow from 1.5 to 2.0 over 2 s
		// and fade from 1 to 0 between 1 s and 2 s before expiring at 2 s.
		smog_particle_system = new ParticleSystem(smog_particle_emitter, 100f,100f,1000,smoke_texture_region);
		smog_particle_system.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		smog_particle_system.addParticleInitializer(new AlphaInitializer(1));
		smog_particle_system.addParticleInitializer(new VelocityInitializer(-10, 10, -10, 10));
		smog_particle_system.addParticleInitializer(new AccelerationInitializer(0, 0, -2, -2));
		smog_particle_system.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		smog_particle_system.addParticleInitializer(new ColorInitializer(0.7f,0.7f,0.7f,0.7f,0.7f,0.7f));
		smog_particle_system.addParticleModifier(new AlphaModifier(1, 0.0f, 1, 2));
		smog_particle_system.addParticleModifier(new ScaleModifier(1.5f, 2.0f, 0, 2));
		smog_particle_system.addParticleModifier(new ExpireModifier(2));
		
		// Smog is attached before the flash, so the flash is drawn over the smog on the same
		// layer.
		gameplay_scene.getChild(4).getChild(0).attachChild(smog_particle_system);
		gameplay_scene.getChild(4).getChild(0).attachChild(explosion_particle_system);
		smog_particle_system.setParticlesSpawnEnabled(false);
	}
	
	/**
	 * Builds the coin and chest-piece systems on one shared 100x60 rectangle emitter, both hidden
	 * and not spawning, on scene child 3; LaunchChestExplosion triggers them together.
	 */
	public void AddChestExplosion()
	{
		// Both chest systems use this emitter, so one setCenter in LaunchChestExplosion places
		// coins and pieces together.
		chest_explosion_particle_emitter = new RectangleParticleEmitter(0f, 0f, 100f,60f);
		coin_gold_particle_system = new ParticleSystem(chest_explosion_particle_emitter, 60f,60f,60,coin_gold_texture_region);
		coin_gold_particle_system.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Vertical speed ranges from -260 to 60 while acceleration adds 300 px/s² downward, so
		// most coins burst upward and fall back within their 1 s life; at -260 px/s a coin stops
		// rising after about 0.87 s.
		coin_gold_particle_system.addParticleInitializer(new VelocityInitializer(-120, 120, -260, 60));
		coin_gold_particle_system.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		coin_gold_particle_system.addParticleInitializer(new AccelerationInitializer(0, 300));
		coin_gold_particle_system.addParticleModifier(new AlphaModifier(1, 0, 0.9f, 1));
		coin_gold_particle_system.addParticleModifier(new ExpireModifier(1));
		coin_gold_particle_system.setParticlesSpawnEnabled(false);
		coin_gold_particle_system.setVisible(false);
		gameplay_scene.getChild(3).attachChild(coin_gold_particle_system);
	
		
		pieces_chest_particle_system = new ParticleSystem(chest_explosion_particle_emitter, 20f,20f,50,pieces_chest_texture_region);
		pieces_chest_particle_system.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		pieces_chest_particle_system.addParticleInitializer(new VelocityInitializer(-160, 160, -170, 60));
		pieces_chest_particle_system.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		pieces_chest_particle_system.addParticleInitializer(new AccelerationInitializer(0, 300));
		pieces_chest_particle_system.addParticleModifier(new AlphaModifier(1, 0, 0.9f, 1));
		pieces_chest_particle_system.addParticleModifier(new ExpireModifier(1));
		pieces_chest_particle_system.setParticlesSpawnEnabled(false);
		pieces_chest_particle_system.setVisible(false);
		gameplay_scene.getChild(3).attachChild(pieces_chest_particle_system);
	}
	
	/**
	 * Builds gold, silver and bronze score systems on one radius-40 outline emitter and attaches
	 * them to the first child of the given sprite, so their coordinates are relative to that
	 * child.
	 */
	public void AddScore(Sprite parent)
	{
		// All three score systems share this emitter, so LaunchScore needs only one setCenter
		// whatever the score type.
		score_particle_emitter = new CircleOutlineParticleEmitter(0, 0, 40);
		score_gold_particle_system = new ParticleSystem(score_particle_emitter, 180f,180f,180,score_gold_texture_region);
		score_gold_particle_system.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		score_gold_particle_system.addParticleInitializer(new VelocityInitializer(-360, 360, -420, 120));
		score_gold_particle_system.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		score_gold_particle_system.addParticleInitializer(new AccelerationInitializer(0, 600));
		score_gold_particle_system.addParticleModifier(new ExpireModifier(2));
		score_gold_particle_system.setParticlesSpawnEnabled(false);
		score_gold_particle_system.setVisible(false);
		// Score particles are 180x180, at most 180 alive, and expire after 2 s with no fade.
		parent.getFirstChild().attachChild(score_gold_particle_system);
		
		score_silver_particle_system = new ParticleSystem(score_particle_emitter, 180f,180f,180,score_silver_texture_region);
		score_silver_particle_system.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		score_silver_particle_system.addParticleInitializer(new VelocityInitializer(-360, 360, -420, 120));
		score_silver_particle_system.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		score_silver_particle_system.addParticleInitializer(new AccelerationInitializer(0, 600));
		score_silver_particle_system.addParticleModifier(new ExpireModifier(2));
		score_silver_particle_system.setParticlesSpawnEnabled(false);
		score_silver_particle_system.setVisible(false);
		parent.getFirstChild().attachChild(score_silver_particle_system);
		
		score_bronze_particle_system = new ParticleSystem(score_particle_emitter, 180f,180f,180,score_bronze_texture_region);
		score_bronze_particle_system.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		score_bronze_particle_system.addParticleInitializer(new VelocityInitializer(-360, 360, -420, 120));
		score_bronze_particle_system.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
		score_bronze_particle_system.addParticleInitializer(new AccelerationInitializer(0, 600));
		score_bronze_particle_system.addParticleModifier(new ExpireModifier(2));
		score_bronze_particle_system.setParticlesSpawnEnabled(false);
		score_bronze_particle_system.setVisible(false);
		parent.getFirstChild().attachChild(score_bronze_particle_system);
	}
	
	/**
	 * Starts the score burst at (x, y): type 0 is gold, 1 silver, 2 bronze; any other value starts
	 * no system but still schedules the stop.
	 */
	public void LaunchScore(final float x, final float y,final int type)
	{
		// Shared by all three score systems, so this positions whichever one is started below.
		score_particle_emitter.setCenter(x, y);
		
		if(type == 0)
		{
			score_gold_particle_system.setVisible(true);
			score_gold_particle_system.setParticlesSpawnEnabled(true);
		}
		else if(type == 1)
		{
			score_silver_particle_system.setVisible(true);
			score_silver_particle_system.setParticlesSpawnEnabled(true);
		}
		else if(type == 2)
		{
			score_bronze_particle_system.setVisible(true);
			score_bronze_particle_system.setParticlesSpawnEnabled(true);
		}
		
		// The stop timer always lives on the bronze system, whatever the type; clearing it first
		// means a repeated launch restarts the 0.2 s window.
		score_bronze_particle_system.clearEntityModifiers();
		score_bronze_particle_system.registerEntityModifier(new DelayModifier(0.2f,new IEntityModifier.IEntityModifierListener(){
	           
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            	
            }
           
            // After 0.2 s all three score systems stop spawning; they stay visible so particles
            // already emitted keep falling until they expire at 2 s.
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            	score_gold_particle_system.setParticlesSpawnEnabled(false);
            	score_silver_particle_system.setParticlesSpawnEnabled(false);
            	score_bronze_particle_system.setParticlesSpawnEnabled(false);
            }
            }));
	}
	
	/**
	 * Stops all three score systems at once and hides them, removing particles already on screen
	 * from view.
	 */
	public void CancelScore()
	{
		// Removes any pending 0.2 s stop timer from LaunchScore so it does not fire after the
		// cancel.
		score_bronze_particle_system.clearEntityModifiers();
		score_gold_particle_system.setParticlesSpawnEnabled(false);
    	score_silver_particle_system.setParticlesSpawnEnabled(false);
    	score_bronze_particle_system.setParticlesSpawnEnabled(false);
    	
    	score_gold_particle_system.setVisible(false);
    	score_silver_particle_system.setVisible(false);
    	score_bronze_particle_system.setVisible(false);
    	
	}
	
	/**
	 * Bursts coins and chest pieces at (x, y), stops spawning after 0.5 s and sets
	 * chest_explosion_finished about 1.45 s after that.
	 */
	public void LaunchChestExplosion(final float x, final float y)
	{
		//posiciona el particle explosion
		//y lanza las piezas...
		
		chest_explosion_timer = 0;
		// Cleared here so callers polling the flag see the new burst as unfinished until the delay
		// chain below completes.
		chest_explosion_finished = false;
		chest_explosion_particle_emitter.setCenter(x,y);
		pieces_chest_particle_system.setVisible(true);
		pieces_chest_particle_system.setParticlesSpawnEnabled(true);
		coin_gold_particle_system.setVisible(true);
		coin_gold_particle_system.setParticlesSpawnEnabled(true);
		
		// Clearing the coin system's modifiers drops any pending delay chain from an earlier
		// launch, so only this launch's timers can set the finished flag.
		coin_gold_particle_system.clearEntityModifiers();
		coin_gold_particle_system.registerEntityModifier(new DelayModifier(0.5f,new IEntityModifier.IEntityModifierListener(){
	           
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            	
            }
           
            // At 0.5 s both systems stop spawning; pItem is the coin system, and the second delay
            // is registered on it so the wait continues on the same entity.
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            	pieces_chest_particle_system.setParticlesSpawnEnabled(false);
            	coin_gold_particle_system.setParticlesSpawnEnabled(false);
            	// 1.45 s is enough for coins and pieces emitted at the 0.5 s mark, which live 1 s,
            	// to expire before the flag is set.
            	pItem.registerEntityModifier(new DelayModifier(1.45f,new IEntityModifier.IEntityModifierListener(){
            	       
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    	
                    }
                   
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						chest_explosion_finished = true;
					}
					}));
            }
            }));

	}
	
	
	/**
	 * Spawns debris of material mat at (x, y) in the first free slot, and lets it spawn for 0.3 s.
	 */
	public void LaunchPieces(final float x, final float y, final int mat)
	{
		
		//busca un system libre
		int free_slot = 3;
		for(int i=0;i<3;i++)
		{
			if(free_slot == 3)
			{
				// A slot counts as busy while any of its three material systems is still spawning,
				// because all three share emitter i. The first slot with none spawning wins, and
				// later iterations skip it since free_slot is no longer 3.
				if(pieces_wood_particle_system[i].isParticlesSpawnEnabled() || pieces_brick_particle_system[i].isParticlesSpawnEnabled() 
						|| pieces_stone_particle_system[i].isParticlesSpawnEnabled())
				{ free_slot = 3;}
				else
				{free_slot = i;}
			}
		}
		
		// With all three slots spawning, slot 0 is reused: its emitter is moved and its delay
		// restarted, even if it is mid-burst.
		if(free_slot==3) //no hay systems disponibles
		{ free_slot = 0; }
		
		// Copied into a final local so the anonymous listeners below can capture the chosen slot.
		final int free = free_slot;
		
		// WOOD_MATERIAL and BRICK_MATERIAL choose those textures; any other value of mat falls
		// through to stone.
		if(mat == GameplayController.WOOD_MATERIAL)
		{
			
			pieces_particle_emitter[free].setCenter(x,y);
			pieces_wood_particle_system[free].setVisible(true);
			pieces_wood_particle_system[free].setParticlesSpawnEnabled(true);
			// Clearing first means a relaunch on the same slot restarts the 0.3 s spawn window
			// instead of leaving an earlier timer that would stop it sooner.
			pieces_wood_particle_system[free].clearEntityModifiers();
			pieces_wood_particle_system[free].registerEntityModifier(new DelayModifier(0.3f,new IEntityModifier.IEntityModifierListener(){
	           
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                	
                }
               
                // Only spawning is turned off; the system stays visible so its particles fade and
                // expire over their 1 s life, and the slot counts as free again for the slot
                // search.
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                	pieces_wood_particle_system[free].setParticlesSpawnEnabled(false);
                }
                }));
		}
		
		else if(mat == GameplayController.BRICK_MATERIAL)
		{
			pieces_particle_emitter[free].setCenter(x,y);
			pieces_brick_particle_system[free].setVisible(true);
			pieces_brick_particle_system[free].setParticlesSpawnEnabled(true);
			pieces_brick_particle_system[free].clearEntityModifiers();
		
			pieces_brick_particle_system[free].registerEntityModifier(new DelayModifier(0.3f,new IEntityModifier.IEntityModifierListener(){
		           
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                	
                }
               
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                	pieces_brick_particle_system[free].setParticlesSpawnEnabled(false);
                }
                }));
		
		}
		
		else
		{
			
			// Same sequence as the other two branches: move slot free's emitter, show, spawn, and
			// stop after 0.3 s.
			pieces_particle_emitter[free].setCenter(x,y);
			pieces_stone_particle_system[free].setVisible(true);
			pieces_stone_particle_system[free].setParticlesSpawnEnabled(true);
			pieces_stone_particle_system[free].clearEntityModifiers();
			
			pieces_stone_particle_system[free].registerEntityModifier(new DelayModifier(0.3f,new IEntityModifier.IEntityModifierListener(){
		           
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                	
                }
               
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                	pieces_stone_particle_system[free].setParticlesSpawnEnabled(false);
                }
                }));
			
		}
	
	}
	
	/**
	 * Starts the flash at (x, y) and the smog 32 px right and down, then stops both, and the
	 * trail, after 0.2 s.
	 */
	public void LaunchExplosion(final float x, final float y)
	{
		explosion_particle_system.setVisible(true);
		explosion_particle_emitter.setCenter(x,y);
		explosion_particle_system.setParticlesSpawnEnabled(true);
		
		smog_particle_system.setVisible(true);
		// The +32 offset on both axes puts the smog centre away from the flash centre.
		smog_particle_emitter.setCenter(x+32,y+32);
		smog_particle_system.setParticlesSpawnEnabled(true);
		
		//Timer que detiene la explosion, el humo y el trail
		explosion_particle_system.clearEntityModifiers();
		// The stop also turns off trail spawning, so AddTrail must have run before this timer
		// fires; clearing modifiers first lets a repeated explosion restart the 0.2 s window.
		explosion_particle_system.registerEntityModifier(new DelayModifier(0.2f,new IEntityModifier.IEntityModifierListener(){
	           
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            	
            }
           
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            	explosion_particle_system.setParticlesSpawnEnabled(false);
            	smog_particle_system.setParticlesSpawnEnabled(false);
            	trail_particle_system.setParticlesSpawnEnabled(false);
            }
            }));
		
		
	}
	
	/**
	 * Shows smoke and fire at fixed offsets from (x, y): smoke spawns until the first 0.1 s timer
	 * tick and the fire is hidden on the fifth tick, about 0.5 s later.
	 */
	public void LaunchSmoke(final float x, final float y)
	{
		smoke_particle_system.setVisible(true);
		smoke_particle_system.setParticlesSpawnEnabled(true);
		// Smoke is centred 125 px right and 190 px down from (x, y); the fire below is placed at
		// 137 and 208.
		smoke_particle_emitter.setCenter(125+x, 190+y);
		
		//fire
		fire.setVisible(true);
		fire.setPosition(137+x, 208+y);
		fire.clearEntityModifiers();
		// Over 0.3 s the fire's colour channels move from 1.5 to 1.0, its scale grows from 0.2 to
		// 1.6 and its alpha drops from 2.5 to 0; clearing first stops modifiers from an earlier
		// call.
		fire.registerEntityModifier(new ColorModifier(0.3f,1.5f,1.0f,1.5f,1.0f,1.5f,1));
		fire.registerEntityModifier(new org.anddev.andengine.entity.modifier.ScaleModifier(0.3f,0.2f,1.6f));
		fire.registerEntityModifier(new org.anddev.andengine.entity.modifier.AlphaModifier(0.3f,2.5f,0f));
		
		//setea un timer particular... del fire... para que dure menos...
		gameplay_scene.registerUpdateHandler(new TimerHandler(0.1f, true, new ITimerCallback() 
        {
                // Per-handler tick count: each call registers its own handler, so overlapping
                // calls count separately and the earliest one to reach five ticks hides the fire.
                int count = 0;
                  public void onTimePassed(final TimerHandler pTimerHandler) 
                  {
                          count++;
                          // Runs on every tick, but only the first matters: smoke spawns for about
                          // 0.1 s after the call.
                          smoke_particle_system.setParticlesSpawnEnabled(false);
                          
                          // On the fifth 0.1 s tick (about 0.5 s) the fire is hidden and the
                          // handler unregisters itself so it stops repeating.
                          if(count == 5)
                          {
                        	  fire.setVisible(false);
                          	  gameplay_scene.unregisterUpdateHandler(pTimerHandler);
                          }
                  }
        }));
		
		//cada cierto tiempo se deja de dibujar, para siempre, desaparece...
	}
	
	/**
	 * Must be called before each new trail so the Launch*Trail phases start again from count 0.
	 */
	public void ResetTrail()
	{
		trail_count = 0;
	}
	
	/**
	 * Called once per update while a crusher projectile flies: spawning starts on call 20, the end
	 * scale is recomputed each call and spawning stops from call 100 on.
	 */
	public void LaunchCrusherTrail(final float x, final float y)
	{
		trail_particle_system.setVisible(true);
		
		// On call 20 only spawning is enabled; the emitter is not moved in that call.
		if(trail_count == 20)
		{trail_particle_system.setParticlesSpawnEnabled(true);}
		
		else if(trail_count < 50)
		{
			// For counts below 50 the end scale is (count - 30) / 30, e.g. count 40 gives 0.33 and
			// count 49 gives 0.63; counts below 30 give negative values.
			trail_particle_emitter.setCenter(x, y);
			trail_particle_system.removeParticleModifier(trail_size);
			// The old modifier is removed before a new one is added, so exactly one scale modifier
			// stays attached and trail_size keeps naming it.
			trail_size = new ScaleModifier(0.5f,  (trail_count-30) / 30.0f, 0, 1.0f);
			trail_particle_system.addParticleModifier(trail_size);
		}
		else if(trail_count < 100)
		{
			trail_particle_emitter.setCenter(x, y);
			trail_particle_system.removeParticleModifier(trail_size);
			// From 50 to 99 the end scale shrinks as 2 - count / 50, e.g. count 50 gives 1.0, 75
			// gives 0.5 and 99 gives 0.02.
			trail_size = new ScaleModifier(0.5f,  2.0f - trail_count / 50.0f, 0, 1.0f);
			trail_particle_system.addParticleModifier(trail_size);
		}
		else{trail_particle_system.setParticlesSpawnEnabled(false);}
		
		// Incremented after the checks, so the first call uses count 0.
		trail_count++;
	
	}
	
	/**
	 * Runs the bomber trail in stages: sparks spawn from call 20 and grow then shrink until call
	 * 100, smoke joins at call 101, sparks stop at 120, and smoke shrinks until it stops at 150.
	 */
	public void LaunchBomberTrail(final float x, final float y)
	{
		spark_particle_system.setVisible(true);
		trail_particle_system.setVisible(true);
		
		// Sparks start here; both systems are made visible each call, but smoke spawning waits
		// until call 101.
		if(trail_count == 20)
		{
			spark_particle_system.setParticlesSpawnEnabled(true);
		}
		//crece
		else if(trail_count < 50)
		{
			trail_particle_emitter.setCenter(x, y);
			spark_particle_system.removeParticleModifier(spark_size);
			// Same growth formula as the crusher trail, applied to the spark system's own modifier
			// held in spark_size.
			spark_size = new ScaleModifier(0.5f,  (trail_count-30) / 30.0f, 0, 1.0f);
			spark_particle_system.addParticleModifier(spark_size);
		}
		//decrece
		else if(trail_count < 100)
		{
			trail_particle_emitter.setCenter(x, y);
			spark_particle_system.removeParticleModifier(spark_size);
			// The spark end scale falls from 1.0 at count 50 to 0.02 at count 99, then stays at
			// that last value while sparks keep spawning until count 120.
			spark_size = new ScaleModifier(0.5f,  2.0f - trail_count / 50.0f, 0, 1.0f);
			spark_particle_system.addParticleModifier(spark_size);
		}
		else if(trail_count == 101)
		{
			// Count 100 skips this branch and lands in the smoke-shrinking branch, so the trail
			// modifier is replaced once before smoke spawning starts here on 101.
			trail_particle_system.setParticlesSpawnEnabled(true);
		}
		else if(trail_count == 120) //apaga las chispas
		{
			// Count 120 only turns sparks off and does not move the emitter; every other count
			// from 100 to 149 moves it.
			spark_particle_system.setParticlesSpawnEnabled(false);
		}
		else if(trail_count < 150) //se apaga el humo
		{
			trail_particle_emitter.setCenter(x, y);
			trail_particle_system.removeParticleModifier(trail_size);
			// End scale 2 - count / 150 falls slowly, e.g. count 100 gives 1.33 and count 149
			// gives 1.01; from 150 on smoke spawning stops.
			trail_size = new ScaleModifier(0.5f,  2.0f - trail_count / 150.0f, 0, 1.0f);
			trail_particle_system.addParticleModifier(trail_size);
		}
		else
		{trail_particle_system.setParticlesSpawnEnabled(false);}
		
		// Incremented last, so branch tests see the count from before this call.
		trail_count++;
	}
	
	/**
	 * Same phases and scale formulas as the crusher trail, but spawning is also forced off on any
	 * call where x is past cluster_x.
	 */
	public void LaunchClusterTrail(final float x, final float y, final int cluster_x)
	{
		trail_particle_system.setVisible(true);
		
		if(trail_count == 20)
		{trail_particle_system.setParticlesSpawnEnabled(true);}
		
		else if(trail_count < 50)
		{
			trail_particle_emitter.setCenter(x, y);
			trail_particle_system.removeParticleModifier(trail_size);
			trail_size = new ScaleModifier(0.5f,  (trail_count-30) / 30.0f, 0, 1.0f);
			trail_particle_system.addParticleModifier(trail_size);
		}
		else if(trail_count < 100)
		{
			trail_particle_emitter.setCenter(x, y);
			trail_particle_system.removeParticleModifier(trail_size);
			trail_size = new ScaleModifier(0.5f,  2.0f - trail_count / 50.0f, 0, 1.0f);
			trail_particle_system.addParticleModifier(trail_size);
		}
		else{trail_particle_system.setParticlesSpawnEnabled(false);}
		
		// Checked after the phase branches, so it overrides the enable on call 20 too; x is
		// compared as a float against the int cluster_x.
		if(x > cluster_x) { trail_particle_system.setParticlesSpawnEnabled(false);}
		
		trail_count++;
		
		//se va desapareciendo a media caida...
	}
	
	
	
	/**
	 * Stops spawning and hides the fire, smoke, trail, spark, explosion, smog and all nine debris
	 * systems; chest and score systems are left alone, and AddSmoke, AddTrail, AddExplosion and
	 * AddPieces must all have run first.
	 */
	public void CancelParticles()
	{
		fire.setVisible(false);
		
		smoke_particle_system.setParticlesSpawnEnabled(false);
		smoke_particle_system.setVisible(false);
		
		trail_particle_system.setParticlesSpawnEnabled(false);
		trail_particle_system.setVisible(false);
		
		spark_particle_system.setParticlesSpawnEnabled(false);
		spark_particle_system.setVisible(false);
		
		explosion_particle_system.setParticlesSpawnEnabled(false);
		explosion_particle_system.setVisible(false);
		
		smog_particle_system.setParticlesSpawnEnabled(false);
		smog_particle_system.setVisible(false);
		
    	for(ParticleSystem piece : pieces_wood_particle_system)
    	{
    		piece.setParticlesSpawnEnabled(false);
    		piece.setVisible(false);
    	}
    	
    	for(ParticleSystem piece : pieces_brick_particle_system)
    	{
    		piece.setParticlesSpawnEnabled(false);
    		piece.setVisible(false);
    	}
    	
    	for(ParticleSystem piece : pieces_stone_particle_system)
    	{
    		piece.setParticlesSpawnEnabled(false);
    		piece.setVisible(false);
    	}
	}
	
}
