/*
 * Puts a chest on scene layer 3 as a static Box2D polygon body linked to a tiled sprite, with a
 * pulsing, spinning glow sprite behind it, and keeps the chest's health and destroyed flag. The
 * constructor applies the start rotation, given in degrees, and ResetChest brings back the
 * starting look and state at a given position.
 */
package com.zalrebex.islandfortress.pkg;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

public class Chest {
	Body chest_body;
	float health;
	FixtureDef fixture;
	public TiledSprite chest_sprite;
	public Sprite glow_sprite;
	boolean is_destroyed;
	float rotation;

	GlobalData global_data;
	Scene gameplay_scene;
	public Chest(Context context,Engine mEngine, Scene scene,float chest_x,float chest_y,float chest_rotation,TiledTextureRegion chest_region,TextureRegion glow_region) {
		global_data = (GlobalData)context.getApplicationContext();
		chest_sprite = new TiledSprite(chest_x, chest_y, chest_region);
		// Density 25, elasticity 0.02, friction 0.3.
		fixture = PhysicsFactory.createFixtureDef(25.0f, 0.02f, 0.3f);
		rotation = chest_rotation;
		// chest outline in pixels, converted to physics units (32 px per meter)
		final Vector2[] CHEST_VERTICES = {
				new Vector2(-42f/32f,  32f/32f),
				new Vector2(-49f/32f,   -2f/32f),
				new Vector2(-32f/32f, -29f/32f),
				new Vector2( 30f/32f, -29f/32f),
				new Vector2( 48f/32f,   -2f/32f),
				new Vector2( 40f/32f,  32f/32f)
		};
		// The body is static, so it stays put and is only moved by the setTransform calls here and
		// in ResetChest.
		chest_body = PhysicsFactory.createPolygonBody(global_data.mPhysicsWorld, chest_sprite, CHEST_VERTICES, BodyDef.BodyType.StaticBody, fixture);
		global_data.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(chest_sprite, chest_body, true, true));
		chest_body.setAngularDamping(2f);
		chest_body.setLinearDamping(2f);
		// The glow is offset up and left of the chest and sized 190 square. It is attached before
		// the chest so it is drawn behind it.
		glow_sprite = new Sprite(chest_x - 45, chest_y - 70,glow_region);
		glow_sprite.setSize(190, 190);
		scene.getChild(3).attachChild(glow_sprite);
		scene.getChild(3).attachChild(chest_sprite);
		health = 100;
		is_destroyed = false;

		// Converts degrees to radians, for example 90 becomes about 1.571.
		chest_body.setTransform(chest_body.getPosition(), (float) (rotation * Math.PI/180));

		// Alpha pulses 0.5 to 1 and back, taking 1.8 s per cycle.
		glow_sprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.9f, 0.5f, 1.0f, EaseSineInOut.getInstance()),
				new AlphaModifier(0.9f, 1.0f, 0.5f, EaseSineInOut.getInstance()))));
		// One full turn every 6 s around (95, 95), the centre of the 190-pixel glow.
		glow_sprite.registerEntityModifier(new LoopEntityModifier(new RotationAtModifier(6, 0, 360, 95, 95)));
	}
	/**
	 * Undoes the destroyed state: glow visible, full scale, tile 0, health 100. The arguments are
	 * the body centre in pixels and are divided by 32 for the body.
	 */
	public void ResetChest(float chest_x,float chest_y){
		glow_sprite.setVisible(true);
		chest_sprite.clearEntityModifiers();
		chest_sprite.setScale(1);
		chest_sprite.setCurrentTileIndex(0);
		
		chest_body.setTransform(chest_x/32f, chest_y/32f, (float) (rotation * Math.PI/180));
		chest_body.setActive(true);
		
		health = 100;
		is_destroyed = false;
	}

}
