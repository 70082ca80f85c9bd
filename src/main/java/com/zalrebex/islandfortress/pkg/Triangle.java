/*
 * Manages one draggable triangular building piece: a tiled sprite that stays hidden until the
 * player first grabs it, when SetBody spends one piece of that material's stock and builds a Box2D
 * body linked to the sprite. Touch events set a grab flag and a target point, and a repeating
 * timer moves the body toward that point and turns it toward a chosen angle. State is shared
 * through GlobalData: only one element can be held at a time, and world gravity is lowered while
 * one is held. ResetBody later reuses the same body to restore position, speed and health.
 */
package com.zalrebex.islandfortress.pkg;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public class Triangle {

	public TiledSprite triangle_sprite;
	GlobalData global_data;
	TimerHandler dragging_guardian;
	boolean angle_set = false, is_destroyed = false, is_body_set = false, mGrabbed;
	Body triangle_body;
	FixtureDef fixture;
	int material;
	/**
	 * pos is the drag target in body coordinates, which are scene pixels divided by 32; target_gap
	 * is reused on each tick to hold the vector from the body to pos.
	 */
	Vector2 pos = new Vector2(), target_gap = new Vector2(), initial_offset, initial_position;
	/**
	 * finger_damping is a five-slot ring buffer of recent finger distances, and finger_offset is
	 * the extra y shift that ACTION_MOVE adds to the target.
	 */
	float health, initial_health, w, h, angle, finger_offset, finger_damping[];
	int finger_damping_index;
	
	public Triangle(float pX, float pY, float _angle, final Context context, Engine mEngine, int mat, float width, float height, TiledTextureRegion texture_region, Scene scene) {
		mGrabbed = false;
		global_data = (GlobalData)context.getApplicationContext();
		material = mat;
		w = width;
		h = height;
		angle = _angle;
		finger_damping = new float[5];
		finger_damping_index = 0;
		initial_offset = new Vector2();
		initial_position = new Vector2();
		
		// Pulls the grabbed body toward the finger and rotates it toward the target angle
		dragging_guardian = new TimerHandler(1.0f /30.0f, true, new ITimerCallback(){
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (mGrabbed) {
					global_data.allow_zoom = false;
					target_gap.set(pos);
					target_gap.sub(triangle_body.getPosition());
					if (global_data.pointer_position.len() > 0) {
						triangle_body.setLinearVelocity(0.0f, 0.0f);
						// Java's % keeps the sign of the angle, so the result is in (-2π, 2π); the
						// next line moves it into (-2π, 0), e.g. 1.0 becomes about -5.28.
						float current_angle = (float) (triangle_body.getAngle() % (2*Math.PI));
						if (current_angle >= 0.0f) { current_angle -= 2*Math.PI;}
						// The target angle is chosen only once per turn, as a fixed step to one
						// side depending on whether the pointer is right of the body.
						if (angle_set == false) {
							if (global_data.pointer_position.x > triangle_body.getPosition().x*32) {
								angle = (float) (current_angle + 0.8267349192135752);
							} else {
								angle = (float) ((current_angle - 0.8267349192135752) % (2*Math.PI));
							}
							if (angle >= 0.0f) { angle -= 2*Math.PI;}
							angle_set = true;
						}
						// When the two angles are more than π apart, the other way round is
						// shorter: angle -0.2 and current -6.0 give a rate of 6*(-0.2 - 0.283) ≈
						// -2.9.
						if (Math.abs(angle - current_angle) > Math.PI) {
							if (angle - current_angle > 0.0f) {
								triangle_body.setAngularVelocity((float) ( 6.0f*((angle - (current_angle + 2*Math.PI)))) );
							} else {
								triangle_body.setAngularVelocity((float) (angle + 2*Math.PI - current_angle) * 6.0f );
							}
						} else {
							triangle_body.setAngularVelocity(6.0f*(angle - current_angle));
						}
						// Within 0.05 rad the turn ends, and clearing pointer_position skips this
						// branch on later ticks until it is non-zero again.
						if ((Math.abs(angle - current_angle) < 0.05f )) {
							global_data.pointer_position.set(0.0f, 0.0f);
							angle_set = false;
							triangle_body.setAngularVelocity(0.0f);
						}
					}
					// Velocity is 7.5 times the gap to the target. mul changes target_gap in place.
					triangle_body.setLinearVelocity(target_gap.mul(7.5f));
					if (initial_offset.len() != 0) {
						// pos plus initial_offset gives back the finger point, so each slot holds
						// how far the finger has moved from where the grab began.
						finger_damping[finger_damping_index] = MathUtils.distance(pos.x + initial_offset.x, pos.y + initial_offset.y, initial_position.x, initial_position.y);
						finger_damping_index = (finger_damping_index + 1) % 5;
						float avg = Math.abs(MathUtils.arrayAverage(finger_damping));
						// Below 4.6 the offset only rises to half the average, or follows it while
						// under 0.3; at 4.6 half is 2.3, the same value as the cap set above that.
						if (avg < 4.6f) { 
							if (avg/2.0f > finger_offset) {
								finger_offset = avg/2.0f;
							}
							else if (finger_offset < 0.3f) {
								finger_offset = avg/2.0f;
							}
						} else { 
							finger_offset = 2.3f;
							// Shrinks the grab offset by 10% per tick once the finger has moved
							// far, so the body closes in on the finger.
							initial_offset.mul(0.9f);
						}
					}
				}
			}
		});
		
		triangle_sprite = new TiledSprite(pX, pY, width, height, texture_region) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// Only one element may be held at a time across the game.
					if (global_data.element_grabbed == false) {
						if (is_body_set == false) {
							// A piece with no body yet can only be placed while its material stock
							// is positive, and placing one spends one piece.
							if (global_data.triangles_amount[material] > 0) {
								SetBody();
								setCurrentTileIndex(material, 3);
								mGrabbed = true;
								global_data.allow_zoom = false;
								global_data.element_grabbed = true;
								
								global_data.unregister_hud_buttons=0;
								
								triangle_body.setGravitated(false);
								global_data.mPhysicsWorld.setGravity(new Vector2(0.0f, 5.0f));
								global_data.triangles_amount[material]--;
								// Clearing handlers first keeps a single guardian registered, so
								// grabbing again does not stack timers.
								this.clearUpdateHandlers();
								pos.set(triangle_body.getPosition());
								this.registerUpdateHandler(dragging_guardian);
								initial_position.set(pSceneTouchEvent.getX()/32.0f, pSceneTouchEvent.getY()/32.0f);
								// Keeps 0.9 of the touch-to-body offset: touching at x 320 with
								// the body at x 9 gives (10 - 9) * 0.9 = 0.9.
								initial_offset.set( (pSceneTouchEvent.getX()/32.0f - triangle_body.getPosition().x)*0.9f, (pSceneTouchEvent.getY()/32.0f - triangle_body.getPosition().y)*0.9f);
							}
						} else {
							setCurrentTileIndex(material, 3);
							mGrabbed = true;
							global_data.allow_zoom = false;
							global_data.element_grabbed = true;
							
							global_data.unregister_hud_buttons=0;

							this.clearUpdateHandlers();
							pos.set(triangle_body.getPosition());
							this.registerUpdateHandler(dragging_guardian);
							initial_position.set(pSceneTouchEvent.getX()/32.0f, pSceneTouchEvent.getY()/32.0f);
							// Clears old distances so the average starts again for this grab.
							for (int i = 0; i < 5; i++) { finger_damping[i] = 0.0f;}
							initial_offset.set( (pSceneTouchEvent.getX()/32.0f - triangle_body.getPosition().x)*0.9f, (pSceneTouchEvent.getY()/32.0f - triangle_body.getPosition().y)*0.9f);
							global_data.pointer_position.set(0.0f, 0.0f);
							triangle_body.setGravitated(false);
							global_data.mPhysicsWorld.setGravity(new Vector2(0.0f, 5.0f));
						}
					}
					
					break;
				case TouchEvent.ACTION_UP:
					if (mGrabbed) {
						global_data.allow_zoom = true;
						
						global_data.unregister_hud_buttons=2;
						
						setCurrentTileIndex(material, 0);
						if (is_body_set) {
							triangle_body.setGravitated(true);
						}
						// Gravity goes back from the drag value of 5 to 35 when the piece is
						// released.
						global_data.mPhysicsWorld.setGravity(new Vector2(0.0f, 35.0f));
						this.unregisterUpdateHandler(dragging_guardian);
						global_data.pointer_position.set(0.0f, 0.0f);
						angle_set = false;
						mGrabbed = false;	
						finger_offset = 0.0f;
						global_data.element_grabbed = false;
					}
					break;
				case TouchEvent.ACTION_MOVE:
					if (mGrabbed) {
						// Target is the finger point minus the grab offset, with y shifted by
						// finger_offset.
						pos.set(pSceneTouchEvent.getX()/32.0f - initial_offset.x, pSceneTouchEvent.getY()/32.0f + finger_offset - initial_offset.y);
					}
					break;
				}
				// Returning true marks every touch on this sprite as handled.
				return true;
			}
		};
		
		// The sprite starts hidden and is only shown once SetBody or ResetBody runs.
		scene.getChild(3).attachChild(triangle_sprite);
		scene.registerTouchArea(triangle_sprite);
		this.triangle_sprite.setVisible(false);
	}
	/**
	 * Builds a new body each time it is called; the material must be one of the three constants,
	 * otherwise fixture and health keep their earlier values.
	 */
	public void SetBody() {
		global_data.amount_changed = true;
		is_body_set = true;
		is_destroyed = false;
		triangle_sprite.setVisible(true);
		triangle_sprite.setScale(1.0f);
		triangle_sprite.setCurrentTileIndex(material, 0);

		
		if (material == GameplayController.WOOD_MATERIAL) {
			// createFixtureDef takes density, elasticity and friction; heavier materials are
			// denser, bounce less and grip more.
			fixture = PhysicsFactory.createFixtureDef(2.0f, 0.1f, 0.4f);
			health = 90.0f;
			initial_health = 90.0f;
		}
		else if (material == GameplayController.BRICK_MATERIAL) {
			fixture = PhysicsFactory.createFixtureDef(3.0f, 0.05f, 0.5f);
			health = 125.0f;
			initial_health = 125.0f;
		}
		else if (material == GameplayController.STONE_MATERIAL) {
			fixture = PhysicsFactory.createFixtureDef(5.0f, 0.01f, 0.9f);
			health = 245.0f;
			initial_health = 245.0f;
		}
		
		List<Vector2> vertices = new ArrayList<Vector2>();
		vertices.add(new Vector2(1.09375f, -1.90625f));
		vertices.add(new Vector2(-1.1875f, 1.75f));
		vertices.add(new Vector2(1.09375f, 1.75f));
		
		triangle_sprite.setScaleCenter(0, 0);
		// Vertices are in body units, with the right angle at (1.09375, 1.75).
		triangle_body = PhysicsFactory.createTrianglulatedBody(global_data.mPhysicsWorld, triangle_sprite, vertices, BodyDef.BodyType.DynamicBody, fixture);
		
		// The connector copies the body's position and rotation back onto the sprite.
		global_data.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(triangle_sprite, triangle_body, true, true));
		
		if (material == GameplayController.WOOD_MATERIAL) {
			triangle_body.setAngularDamping(1.0f);
			triangle_body.setLinearDamping(0.5f);
		} else if (material == GameplayController.BRICK_MATERIAL) {
			triangle_body.setAngularDamping(1.0f);
			triangle_body.setLinearDamping(1.0f);
		} else if (material == GameplayController.STONE_MATERIAL) {
			triangle_body.setAngularDamping(2.0f);
			triangle_body.setLinearDamping(2.0f);
		}
		// Puts the body's center on the sprite's center, in body units, at the current angle.
		triangle_body.setTransform((triangle_sprite.getX() + triangle_sprite.getWidth()/2.0f)/32.0f, (triangle_sprite.getY() + triangle_sprite.getHeight()/2.0f)/32.0f, angle);
		
		global_data.pointer_position.set(0.0f, 0.0f);
	}
	/**
	 * Reuses the body made by SetBody, so SetBody must have run before; it restores full health
	 * and makes the sprite touchable again.
	 */
	public void ResetBody(float x, float y, float angle, float x_velocity, float y_velocity, float angle_velocity, Scene scene) {
		triangle_sprite.clearEntityModifiers();
		triangle_sprite.setScale(1.0f);
		triangle_sprite.setCurrentTileIndex(material, 0);
		triangle_sprite.setVisible(true);
		triangle_body.setTransform(x, y, angle);
		triangle_body.setLinearVelocity(x_velocity, y_velocity);
		triangle_body.setAngularVelocity(angle_velocity);
		triangle_body.setActive(true);
		triangle_body.setAwake(true);
		scene.registerTouchArea(triangle_sprite);
		is_destroyed = false;
		is_body_set = true;
		health = initial_health;
	}
	/**
	 * Only the field changes; the fixture and damping follow the new material on the next SetBody.
	 */
	public void SetMaterial(int mat) { this.material = mat; }

}
