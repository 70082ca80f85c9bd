/*
 * Builds one projectile as a Box2D circle body tied to a sprite on scene layer 3, and for type 3
 * adds two hidden split-off pieces while type 2 adds four burst pieces run by a repeating timer.
 * SetExplosion sets the split x (type 3) or burst tick count (type 2), FIRE puts the main body
 * back at its spawn point and launches it, and the caller then calls Acting once per tick. Acting
 * keeps a 50-sample speed history, ends the shot when it stalls or passes y 40, and triggers the
 * split or burst. Vanish, Cancel and Deactivate halt or hide the shot.
 */
package com.zalrebex.islandfortress.pkg;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseCubicOut;

public class CannonBall {
	Body cannonball_body, cluster_1_body, cluster_2_body, bomber_1_body, bomber_2_body;
	public Sprite cannonball_sprite, cluster_1_sprite, cluster_2_sprite, bomber_1_sprite, bomber_2_sprite;
	int cluster_x;
	float sprite_scale;
	TimerHandler bomber_handler;

	FixtureDef fixture;

	Scene gameplay_scene;

	GlobalData global_data;

	/**
	 * Ring buffer of the main body's speed, one sample per Acting call; it is only averaged on the
	 * call where velocity_index is 49.
	 */
	float[] velocity = new float[50];
	int velocity_index = 0;
	boolean explode = false, not_vanished = true, splitted;

	/**
	 * Spawn point in physics units, read from the body in the constructor and reused by every
	 * FIRE.
	 */
	float start_x,start_y;

	boolean stop_acting;

	/**
	 * bomber_timer counts Acting calls since FIRE, and the type 2 burst fires on the call where it
	 * equals bomber_timeout. Vanish sets the counter to 1000, so after that the burst can only
	 * fire if bomber_timeout is 1000 or more.
	 */
	int bomber_timeout,bomber_timer;

	private int CANNONBALL_TYPE;

	public CannonBall(float x,float y,float scale,int type,TextureRegion texture_region,Context context,Scene scene) {
		this.gameplay_scene = scene;
		this.global_data = (GlobalData)context.getApplicationContext();
		CANNONBALL_TYPE = type;
		sprite_scale = scale;
		if(CANNONBALL_TYPE == 1){
			fixture = PhysicsFactory.createFixtureDef(6f, 0.3f, 0.5f);
		}
		else if (CANNONBALL_TYPE == 3) {
			// Type 3 uses density 16 for both split pieces and the main ball, because the main
			// body below is built with this same fixture.
			fixture = PhysicsFactory.createFixtureDef(16f, 0.3f, 0.5f);
			cluster_1_sprite = new Sprite(x, y, texture_region.deepCopy());
			cluster_2_sprite = new Sprite(x, y, texture_region.deepCopy());
			cluster_1_sprite.setScale(sprite_scale*.75f);
			cluster_2_sprite.setScale(sprite_scale*.75f);

			cluster_1_body = PhysicsFactory.createCircleBody(global_data.mPhysicsWorld, cluster_1_sprite, BodyDef.BodyType.DynamicBody, fixture);
			cluster_2_body = PhysicsFactory.createCircleBody(global_data.mPhysicsWorld, cluster_2_sprite, BodyDef.BodyType.DynamicBody, fixture);
			cluster_1_body.setAngularDamping(0.3f);
			cluster_2_body.setAngularDamping(0.3f);
			cluster_1_body.setLinearDamping(0.3f);
			cluster_2_body.setLinearDamping(0.3f);

			cluster_1_body.setBullet(true);
			cluster_2_body.setBullet(true);

			global_data.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(cluster_1_sprite, cluster_1_body, true, true));
			global_data.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(cluster_2_sprite, cluster_2_body, true, true));

			scene.getChild(3).attachChild(cluster_1_sprite);
			scene.getChild(3).attachChild(cluster_2_sprite);           
			cluster_1_body.setBullet(true);
			cluster_2_body.setBullet(true);
			cluster_1_body.setActive(false);
			cluster_2_body.setActive(false);
			// The pieces shrink to near zero and stay inactive until the split in Acting restores
			// their 0.75 scale.
			cluster_1_sprite.setScale(0.01f);
			cluster_2_sprite.setScale(0.01f);
		}
		if(CANNONBALL_TYPE == 2) {
			// Type 2 pieces use density 4, and the fixture is swapped again below before the main
			// body is built.
			fixture = PhysicsFactory.createFixtureDef(4f, 0.3f, 0.5f);
			cluster_1_sprite = new Sprite(x, y, texture_region.deepCopy());
			cluster_2_sprite = new Sprite(x, y, texture_region.deepCopy());
			cluster_1_sprite.setScale(sprite_scale*1.5f);
			cluster_2_sprite.setScale(sprite_scale*1.5f);

			cluster_1_body = PhysicsFactory.createCircleBody(global_data.mPhysicsWorld, cluster_1_sprite, BodyDef.BodyType.DynamicBody, fixture);
			cluster_2_body = PhysicsFactory.createCircleBody(global_data.mPhysicsWorld, cluster_2_sprite, BodyDef.BodyType.DynamicBody, fixture);
			cluster_1_body.setAngularDamping(0.3f);
			cluster_2_body.setAngularDamping(0.3f);
			cluster_1_body.setLinearDamping(0.3f);
			cluster_2_body.setLinearDamping(0.3f);

			cluster_1_body.setBullet(true);
			cluster_2_body.setBullet(true);

			global_data.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(cluster_1_sprite, cluster_1_body, true, true));
			global_data.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(cluster_2_sprite, cluster_2_body, true, true));

			scene.getChild(3).attachChild(cluster_1_sprite);
			scene.getChild(3).attachChild(cluster_2_sprite);         
			cluster_1_body.setBullet(true);
			cluster_2_body.setBullet(true);
			cluster_1_body.setActive(false);
			cluster_2_body.setActive(false);		

			bomber_1_sprite = new Sprite(x, y, texture_region.deepCopy());
			bomber_2_sprite = new Sprite(x, y, texture_region.deepCopy());
			bomber_1_sprite.setScale(sprite_scale*1.5f);
			bomber_2_sprite.setScale(sprite_scale*1.5f);

			bomber_1_body = PhysicsFactory.createCircleBody(global_data.mPhysicsWorld, bomber_1_sprite, BodyDef.BodyType.DynamicBody, fixture);
			bomber_2_body = PhysicsFactory.createCircleBody(global_data.mPhysicsWorld, bomber_2_sprite, BodyDef.BodyType.DynamicBody, fixture);
			bomber_1_body.setAngularDamping(0.3f);
			bomber_2_body.setAngularDamping(0.3f);
			bomber_1_body.setLinearDamping(0.3f);
			bomber_2_body.setLinearDamping(0.3f);

			bomber_1_body.setBullet(true);
			bomber_2_body.setBullet(true);

			global_data.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bomber_1_sprite, bomber_1_body, true, true));
			global_data.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bomber_2_sprite, bomber_2_body, true, true));

			scene.getChild(3).attachChild(bomber_1_sprite);
			scene.getChild(3).attachChild(bomber_2_sprite);           
			bomber_1_body.setBullet(true);
			bomber_2_body.setBullet(true);
			bomber_1_body.setActive(false);
			bomber_2_body.setActive(false);	
			bomber_1_sprite.setVisible(false);
			bomber_2_sprite.setVisible(false);
			cluster_1_sprite.setVisible(false);
			cluster_2_sprite.setVisible(false);
			// Repeats every 0.1 s once Acting registers it at the burst.
			bomber_handler = new TimerHandler(0.1f, true, new ITimerCallback() {

				float timeElapsed = 0;
				@Override
				public void onTimePassed(TimerHandler timerHandler) {
					timeElapsed += 0.1f;

					// The first tick leaves timeElapsed at 0.1, so the pieces are switched off
					// from the second tick, about 0.2 s after the burst.
					if(timeElapsed > 0.1f){
						cluster_1_body.setActive(false);
						cluster_2_body.setActive(false);
						bomber_1_body.setActive(false);
						bomber_2_body.setActive(false);
					}					
					// After about 20 ticks the handler removes itself and zeroes its counter so it
					// can be registered again. Setting stop_acting makes Acting return false.
					if(timeElapsed > 2f){
						gameplay_scene.unregisterUpdateHandler(timerHandler);
						timeElapsed = 0;
						stop_acting = true;
					}
				}
			});
			// The type 2 main ball gets density 2, elasticity 0.03 and friction 0.7.
			fixture = PhysicsFactory.createFixtureDef(2f, 0.03f, 0.7f);
		}
		cannonball_sprite = new Sprite(x, y, texture_region.deepCopy());
		if(type == 3)
			cannonball_sprite.setScale(sprite_scale*.75f);
		else
			cannonball_sprite.setScale(sprite_scale);

		// The body is sized from the sprite before the 0.01 shrink further down, so its radius
		// follows the full scale.
		cannonball_body = PhysicsFactory.createCircleBody(global_data.mPhysicsWorld, cannonball_sprite, BodyDef.BodyType.DynamicBody, fixture);
		cannonball_body.setAngularDamping(0.3f);
		cannonball_body.setLinearDamping(0.3f);
		cannonball_body.setBullet(true);

		global_data.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(cannonball_sprite, cannonball_body, true, true));
		scene.getChild(3).attachChild(cannonball_sprite);
		start_x = cannonball_body.getPosition().x;
		start_y = cannonball_body.getPosition().y;
		cannonball_body.setActive(false);
		stop_acting = false;
		splitted = false;
		// Hidden by scale until FIRE's ScaleModifier grows it.
		cannonball_sprite.setScale(0.01f);
	}
	public void Vanish(){
		not_vanished = false;
		cannonball_body.setLinearVelocity(0, 0);
		bomber_timer = 1000;
		if(CANNONBALL_TYPE == 3){
			cluster_1_body.setLinearVelocity(0, 0);
			cluster_2_body.setLinearVelocity(0, 0);
		}
	}
	/**
	 * One value serves both types: for type 3 it is a pixel x that Acting divides by 32, and for
	 * type 2 it is a number of Acting calls.
	 */
	public void SetExplosion(int cluster_x) {
		this.cluster_x = cluster_x;
		this.bomber_timeout = cluster_x;
	}
	public void Activate(){
		cannonball_body.setActive(true);
	}
	public void Cancel(){
		splitted = false;
		cannonball_sprite.setVisible(false);
		if(CANNONBALL_TYPE == 3){
			cluster_1_sprite.setVisible(false);
			cluster_2_sprite.setVisible(false);
		}
		Deactivate();
	}
	/**
	 * Only the type 3 pieces are switched off here, while the type 2 pieces are handled by
	 * bomber_handler.
	 */
	public void Deactivate(){
		cannonball_body.setActive(false);
		if(CANNONBALL_TYPE == 3){
			cluster_1_body.setActive(false);
			cluster_2_body.setActive(false);
		}
	}

	/**
	 * Called each tick, it returns false only when stop_acting is set and Vanish has not been
	 * called since the last FIRE.
	 */
	public boolean Acting(){
		velocity[velocity_index] = cannonball_body.getLinearVelocity().len();
		if(velocity_index == 49) {
			float avg_vel = 0;
			for(float i:velocity)
				avg_vel += i;
			if(cannonball_body.isActive())
				if((avg_vel/50 ) < 0.75f || cannonball_body.getPosition().y > 40){
					if(CANNONBALL_TYPE == 3){
						cannonball_sprite.clearEntityModifiers();
						cluster_1_sprite.clearEntityModifiers();
						cluster_2_sprite.clearEntityModifiers();
						cannonball_sprite.registerEntityModifier(new ScaleModifier(0.25f, cannonball_sprite.getScaleX(), 0));
						cluster_1_sprite.registerEntityModifier(new ScaleModifier(0.25f, cluster_1_sprite.getScaleX(), 0));
						cluster_2_sprite.registerEntityModifier(new ScaleModifier(0.25f, cluster_2_sprite.getScaleX(), 0));
						stop_acting = true;
					}
					else if (CANNONBALL_TYPE == 1){
						cannonball_sprite.clearEntityModifiers();
						cannonball_sprite.registerEntityModifier(new ScaleModifier(0.25f, cannonball_sprite.getScaleX(),0));
						stop_acting = true;
					}
				}
			// The sum is divided by 30, not 50, so the test passes when the sum is under 150. For
			// example a sum of 120 gives 4, and the velocity is halved. This runs whether or not
			// the body is active.
			if((avg_vel/30 ) < 5f){
				cannonball_body.setLinearVelocity(cannonball_body.getLinearVelocity().mul(0.5f));
			}
		}
		if(CANNONBALL_TYPE == 2){
			// The counter rises by one on every call, so this equality holds on at most one call
			// per shot.
			if(bomber_timer == bomber_timeout)
			{
				cannonball_sprite.clearEntityModifiers();
				cannonball_sprite.registerEntityModifier(new ScaleModifier(0.25f, cannonball_sprite.getScaleX(), 0));
				explode = true;
				cluster_1_body.setActive(true);
				cluster_2_body.setActive(true);
				bomber_1_body.setActive(true);
				bomber_2_body.setActive(true);	
				cannonball_body.setActive(false);
				cannonball_body.setLinearVelocity(0,0);

				// The four pieces start 0.5 units above, below, right and left of the ball, each
				// moving outward at speed 20, since each unit axis vector is scaled by 20.
				cluster_2_body.setTransform(cannonball_body.getPosition().x, cannonball_body.getPosition().y + 0.5f, 0);
				cluster_2_body.setLinearVelocity(new Vector2(0,10f).nor().mul(20f));
				bomber_2_body.setTransform(cannonball_body.getPosition().x + 0.5f, cannonball_body.getPosition().y, 0);
				bomber_2_body.setLinearVelocity(new Vector2(10f,0).nor().mul(20f));
				cluster_1_body.setTransform(cannonball_body.getPosition().x, cannonball_body.getPosition().y - 0.5f, 0);
				cluster_1_body.setLinearVelocity(new Vector2(0,-10f).nor().mul(20f));
				bomber_1_body.setTransform(cannonball_body.getPosition().x - 0.5f, cannonball_body.getPosition().y, 0);
				bomber_1_body.setLinearVelocity(new Vector2(-10f,0).nor().mul(20f));
				gameplay_scene.registerUpdateHandler(bomber_handler);

			}
		}
		if (CANNONBALL_TYPE == 3){
			// The pixel split x is turned into physics units, for example 640 becomes 20. The
			// splitted flag keeps the split to one per shot.
			if(cannonball_body.getPosition().x > cluster_x/32f && !splitted) {
				explode = true;
				cluster_1_body.setActive(true);
				cluster_2_body.setActive(true);		
				cluster_1_sprite.setVisible(true);
				cluster_2_sprite.setVisible(true);
				cluster_1_sprite.clearEntityModifiers();
				cluster_1_sprite.setScale(sprite_scale*.75f);
				cluster_2_sprite.clearEntityModifiers();
				cluster_2_sprite.setScale(sprite_scale*.75f);
				cannonball_sprite.clearEntityModifiers();
				cannonball_sprite.setScale(sprite_scale*.75f);

				cluster_1_body.setTransform(cannonball_body.getPosition().x - 2f,cannonball_body.getPosition().y,20f);
				cluster_2_body.setTransform(cannonball_body.getPosition().x + 2f,cannonball_body.getPosition().y,20f);

				// The arguments are swapped, so the angle is measured from +y, which is why sin
				// gives x and cos gives y below.
				double current_angle = Math.atan2(cannonball_body.getLinearVelocity().x, cannonball_body.getLinearVelocity().y);
				cannonball_body.setLinearVelocity(cannonball_body.getLinearVelocity().mul(0.5f));
				// The pieces branch 0.05 rad to either side and use the already halved speed. For
				// example a speed of 10 leaves the main ball at 5 and sends the pieces off at 4
				// and 6.5.
				cluster_1_body.setLinearVelocity(new Vector2((float)(Math.sin(current_angle - 0.05)), (float) (Math.cos(current_angle - 0.05))).nor().mul(cannonball_body.getLinearVelocity().len() * 0.8f));
				cluster_2_body.setLinearVelocity(new Vector2((float)(Math.sin(current_angle + 0.05)), (float) (Math.cos(current_angle + 0.05))).nor().mul(cannonball_body.getLinearVelocity().len() * 1.3f));
				cluster_1_body.setAngularVelocity(this.cannonball_body.getAngularVelocity());
				cluster_2_body.setAngularVelocity(this.cannonball_body.getAngularVelocity());
				splitted = true;
			}

		}
		// Wraps after slot 49, so the average above happens every 50 calls.
		velocity_index = (velocity_index + 1) % 50;
		bomber_timer += 1;
		if(stop_acting && not_vanished)
			return false;
		else return true;
	}
	/**
	 * Resets all per-shot state so one instance can be fired again.
	 */
	public void FIRE(int xvel,int yvel){			
		bomber_timer = 0;
		not_vanished = true;
		cannonball_body.setTransform(start_x ,start_y ,0);
		cannonball_body.setActive(true);
		stop_acting = false;
		splitted = false;
		explode = false;
		cannonball_sprite.setVisible(true);
		cannonball_sprite.clearEntityModifiers();
		// The ball grows from 0.2x to full scale over (xvel + |yvel|) / 20 seconds, for example
		// xvel 30 and yvel -10 give 2 s.
		cannonball_sprite.registerEntityModifier(new ScaleModifier((xvel+Math.abs(yvel))/20f, sprite_scale*0.2f, sprite_scale,EaseCubicOut.getInstance()));
		cannonball_body.setLinearVelocity(xvel,yvel);
		cannonball_body.setAngularVelocity(20f);
		// Every slot is rewritten before the index next reaches 49, so samples from an earlier
		// shot never enter the average.
		velocity_index = 0;
	}
}
