/*
 * Turns Box2D contacts into game damage: a contact listener set on the physics world held in
 * GlobalData finds which blocks or the chest took part in a contact. It lowers their health by a
 * mass-and-speed rule, swaps damaged tiles and plays sounds. When health falls below 1, it
 * launches particles, shrinks the sprite away and deactivates the body. Blocks and the chest come
 * from ObjectsContainer, and body changes are queued with runOnUpdateThread rather than made
 * inside the callback. Nothing happens until SetCollisionListener is called, and
 * UnsetCollisionListener stops it.
 */
package com.zalrebex.islandfortress.pkg;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.util.modifier.IModifier;

public class CollisionController {

	/**
	 * Application-wide state: the physics world whose listener is set here and the score that
	 * destroyed blocks reduce.
	 */
	GlobalData global_data;
	/**
	 * Source of the square, rectangle and triangle lists, the chest, particle effects and damage
	 * labels.
	 */
	ObjectsContainer objects_container;
	/**
	 * Used for sounds and to queue body changes on the update thread.
	 */
	GameIslandFortressMain MAIN_ACTIVITY;
	Scene gameplay_scene;

	public CollisionController(Context context, ObjectsContainer objects, GameIslandFortressMain game_main, Scene scene) {

		// The cast requires the application object to be a GlobalData; any other application class
		// throws ClassCastException here.
		global_data = (GlobalData)context.getApplicationContext();
		objects_container = objects;
		MAIN_ACTIVITY = game_main;
		gameplay_scene = scene;
	}

	public void SetCollisionListener() {

		// Replaces any listener already on the world. Only beginContact does work; the other three
		// callbacks are empty.
		global_data.mPhysicsWorld.setContactListener(new ContactListener() {

			public void beginContact(Contact pContact) {

				// Contacts where neither body's speed is above 7 are ignored entirely, so slow or
				// resting bodies take no damage and make no sound.
				if (pContact.getFixtureA().getBody().getLinearVelocity().len() > 7 || pContact.getFixtureB().getBody().getLinearVelocity().len() > 7) {

					boolean body_a_found = false;
					boolean body_b_found = false;

					// Surface sounds are played for both fixtures before the static-body filter
					// below, so they still play for contacts that then return early.
					PlayStaticBodySoundEffects(pContact.getFixtureA().getDensity());
					PlayStaticBodySoundEffects(pContact.getFixtureB().getDensity());

					// ignore contacts with static bodies other than the chest
					if ((pContact.getFixtureA().getBody().getType() == BodyDef.BodyType.StaticBody && pContact.getFixtureA().getBody() != objects_container.chest.chest_body)
							|| (pContact.getFixtureB().getBody().getType() == BodyDef.BodyType.StaticBody && pContact.getFixtureB().getBody() != objects_container.chest.chest_body)) {

						return;
					}

					// body_a_found and body_b_found carry over from this loop into the rectangle
					// and triangle loops. Once both bodies have been matched, each later loop
					// stops after the first live element it checks.
					for (Square object : objects_container.square_list) {

						if (!object.is_body_set || object.is_destroyed) {

							continue;
						}

						if (pContact.getFixtureA().getBody() == object.box_body) {

							body_a_found = true;
							// Damage is the other body's mass times (its speed / 3 + 1). For
							// example, a body of mass 2 moving at 9 takes 2 * (3 + 1) = 8 health
							// off. Only the other body's motion counts, not this block's.
							object.health -= (pContact.getFixtureB().getBody().getMass() * ((pContact.getFixtureB().getBody().getLinearVelocity().len() / 3) + 1));
							PlayCollisionBlocksEffect(object.material, pContact.getFixtureB().getBody().getLinearVelocity().len(), object.health);
							ChangeObjectTile(object.box_sprite, object.health, object.initial_health, object.material);

						} else if (pContact.getFixtureB().getBody() == object.box_body) {

							body_b_found = true;
							object.health -= (pContact.getFixtureA().getBody().getMass() * ((pContact.getFixtureA().getBody().getLinearVelocity().len() / 3) + 1));
							PlayCollisionBlocksEffect(object.material, pContact.getFixtureA().getBody().getLinearVelocity().len(), object.health);
							ChangeObjectTile(object.box_sprite, object.health, object.initial_health, object.material);
						}

						if (object.health < 1 && object.is_destroyed == false) {

							// Both bodies keep 89% of their velocity when a block breaks, so the
							// striking body carries on through it but slower.
							pContact.getFixtureA().getBody().setLinearVelocity(pContact.getFixtureA().getBody().getLinearVelocity().mul(0.89f));
							pContact.getFixtureB().getBody().setLinearVelocity(pContact.getFixtureB().getBody().getLinearVelocity().mul(0.89f));
							// is_destroyed is set here, before the deferred body removal runs, so
							// later contacts skip this object and the destruction effects fire
							// once.
							object.is_destroyed = true;
							objects_container.particles_container.LaunchPieces(object.box_sprite.getX(), object.box_sprite.getY(), object.material);
							DeactivateSquare(object);

							// Earlier modifiers are cleared so nothing else alters the scale. The
							// sprite then shrinks from 1 to 0 over 0.2 seconds and is hidden when
							// the shrink ends.
							object.box_sprite.clearEntityModifiers();
							object.box_sprite.registerEntityModifier(new ScaleModifier(0.2f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener() {
								public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {  (pItem).setVisible(false); }
							}));
						}

						if (body_a_found && body_b_found) {

							break;
						}
					}

					// Rectangles are stored as Square objects and take damage by the same rule as
					// squares.
					for (Square object : objects_container.rectangle_list) {

						if (!object.is_body_set || object.is_destroyed) {

							continue;
						}

						if (pContact.getFixtureA().getBody() == object.box_body) {

							body_a_found = true;
							object.health -= (pContact.getFixtureB().getBody().getMass() * ((pContact.getFixtureB().getBody().getLinearVelocity().len() / 3) + 1));
							PlayCollisionBlocksEffect(object.material, pContact.getFixtureB().getBody().getLinearVelocity().len(), object.health);
							ChangeObjectTile(object.box_sprite, object.health, object.initial_health, object.material);

						} else if (pContact.getFixtureB().getBody() == object.box_body) {

							body_b_found = true;
							object.health -= (pContact.getFixtureA().getBody().getMass() * ((pContact.getFixtureA().getBody().getLinearVelocity().len() / 3) + 1));
							PlayCollisionBlocksEffect(object.material, pContact.getFixtureA().getBody().getLinearVelocity().len(), object.health);
							ChangeObjectTile(object.box_sprite, object.health, object.initial_health, object.material);
						}

						if (object.health < 1 && object.is_destroyed == false) {

							pContact.getFixtureA().getBody().setLinearVelocity(pContact.getFixtureA().getBody().getLinearVelocity().mul(0.89f));
							pContact.getFixtureB().getBody().setLinearVelocity(pContact.getFixtureB().getBody().getLinearVelocity().mul(0.89f));
							object.is_destroyed = true;
							objects_container.particles_container.LaunchPieces(object.box_sprite.getX(), object.box_sprite.getY(), object.material);
							DeactivateSquare(object);

							object.box_sprite.clearEntityModifiers();
							object.box_sprite.registerEntityModifier(new ScaleModifier(0.2f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener() {
								public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {  (pItem).setVisible(false); }
							}));
						}

						if (body_a_found && body_b_found) {

							break;
						}
					}

					// Triangles use the same damage and destruction rules, through their own body
					// and sprite fields and DeactivateTriangle.
					for (Triangle object : objects_container.triangle_list) {

						if (!object.is_body_set || object.is_destroyed) {

							continue;
						}

						if (pContact.getFixtureA().getBody() == object.triangle_body) {

							body_a_found = true;
							object.health -= (pContact.getFixtureB().getBody().getMass() * ((pContact.getFixtureB().getBody().getLinearVelocity().len() / 3) + 1));
							PlayCollisionBlocksEffect(object.material, pContact.getFixtureB().getBody().getLinearVelocity().len(), object.health);
							ChangeObjectTile(object.triangle_sprite, object.health, object.initial_health, object.material);

						} else if (pContact.getFixtureB().getBody() == object.triangle_body) {

							body_b_found = true;
							object.health -= (pContact.getFixtureA().getBody().getMass() * ((pContact.getFixtureA().getBody().getLinearVelocity().len() / 3) + 1));
							PlayCollisionBlocksEffect(object.material, pContact.getFixtureA().getBody().getLinearVelocity().len(), object.health);
							ChangeObjectTile(object.triangle_sprite, object.health, object.initial_health, object.material);
						}

						if (object.health < 1 && object.is_destroyed == false) {

							pContact.getFixtureA().getBody().setLinearVelocity(pContact.getFixtureA().getBody().getLinearVelocity().mul(0.89f));
							pContact.getFixtureB().getBody().setLinearVelocity(pContact.getFixtureB().getBody().getLinearVelocity().mul(0.89f));
							object.is_destroyed = true;
							objects_container.particles_container.LaunchPieces(object.triangle_sprite.getX(), object.triangle_sprite.getY(), object.material);
							DeactivateTriangle(object);

							object.triangle_sprite.clearEntityModifiers();
							object.triangle_sprite.registerEntityModifier(new ScaleModifier(0.2f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener() {
								public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {  (pItem).setVisible(false); }
							}));
						}

						if (body_a_found && body_b_found) {

							break;
						}
					}

					if (pContact.getFixtureA().getBody() == objects_container.chest.chest_body) {

						// The chest takes 1.4 times the other body's mass times (its speed / 2 +
						// 1), a harsher rule than for blocks. For example, mass 2 at speed 10
						// gives 1.4 * 2 * 6 = 16.8.
						objects_container.chest.health -= (1.4f * pContact.getFixtureB().getBody().getMass() * ((pContact.getFixtureB().getBody().getLinearVelocity().len() / 2) + 1));
						ChangeChestTile(objects_container.chest.chest_sprite, objects_container.chest.health);
						PlayCollisionChestEffect(objects_container.chest.health);

					} else if (pContact.getFixtureB().getBody() == objects_container.chest.chest_body) {

						objects_container.chest.health -= (1.4f * pContact.getFixtureA().getBody().getMass() * ((pContact.getFixtureA().getBody().getLinearVelocity().len() / 2) + 1));
						ChangeChestTile(objects_container.chest.chest_sprite, objects_container.chest.health);
						PlayCollisionChestEffect(objects_container.chest.health);
					}

					// The chest body stays active until its shrink finishes, so later hits can
					// still lower health and play the destroyed sound. The is_destroyed check
					// makes the explosion and the cannonball removal run only once.
					if (objects_container.chest.health < 1 && objects_container.chest.is_destroyed == false) {

						objects_container.chest.is_destroyed = true;
						objects_container.chest.glow_sprite.setVisible(false);
						objects_container.VanishCannonballs();

						objects_container.particles_container.LaunchChestExplosion(objects_container.chest.chest_sprite.getX() + 50, objects_container.chest.chest_sprite.getY());

						objects_container.chest.chest_sprite.clearEntityModifiers();
						objects_container.chest.chest_sprite.registerEntityModifier(new ScaleModifier(0.2f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener() {
							public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) { }
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// The body is moved to (-10, 10) and deactivated only after the
								// 0.2-second shrink, and through the update thread rather than
								// directly from the modifier callback.
								MAIN_ACTIVITY.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										objects_container.chest.chest_body.setTransform(-10, 10, 0);
										objects_container.chest.chest_body.setActive(false);
									}
								});
							}
						}));
					}
				}
			}

			public void endContact(Contact contact) { }

			public void preSolve(Contact contact, Manifold oldManifold) { }

			public void postSolve(Contact contact, ContactImpulse impulse) { }
		});
	}

	/**
	 * Passing null removes the listener, after which contacts no longer change health or score or
	 * play sounds.
	 */
	public void UnsetCollisionListener() {

		global_data.mPhysicsWorld.setContactListener(null);
	}

	/**
	 * Charges the player (material + 1) * 50 points for losing the block, for example 50 for
	 * material 0 and 150 for material 2. It shows that loss at the sprite's x and vertical middle,
	 * then queues the body removal.
	 */
	public void DeactivateSquare(final Square square) {

		global_data.game_score -= ((square.material + 1) * 50);
		objects_container.ShowDamage(-(((square.material + 1) * 50)), square.box_sprite.getX(), square.box_sprite.getY() + square.box_sprite.getHeight() / 2);

		// The body changes are deferred because the world is locked while beginContact runs. Until
		// this runnable executes, is_body_set stays true; the is_destroyed flag makes later contacts
		// skip this body.
		MAIN_ACTIVITY.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				square.box_body.setTransform(-10, 0, 0);
				square.box_body.setActive(false);
				square.is_body_set = false;
			}
		});
	}

	/**
	 * Works like DeactivateSquare for a triangle, with is_body_set cleared only once the queued
	 * runnable runs.
	 */
	public void DeactivateTriangle(final Triangle triangle) {

		global_data.game_score -= ((triangle.material + 1) * 50);
		objects_container.ShowDamage(-(((triangle.material + 1) * 50)), triangle.triangle_sprite.getX(), triangle.triangle_sprite.getY() + triangle.triangle_sprite.getHeight() / 2);

		MAIN_ACTIVITY.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				triangle.triangle_body.setTransform(-10, 0, 0);
				triangle.triangle_body.setActive(false);
				triangle.is_body_set = false;
			}
		});
	}


	/**
	 * Switches the sprite to a more damaged tile as its health drops.
	 *
	 * @param material the block material, used as the tile column
	 */
	public void ChangeObjectTile(TiledSprite sprite, float health, float initial_health, int material) {

		// The ratio health / initial_health picks the row: 0.7 and above leaves the tile
		// unchanged, 0.4 up to 0.7 gives row 1, and below 0.4 (negative included) gives row 2.
		// With an initial health of 100, health 55 gives row 1 and health 30 gives row 2.
		if (health/initial_health >= 0.4f && health/initial_health < 0.7f) {

			sprite.setCurrentTileIndex(material, 1);

		} else if (health/initial_health < 0.4f) {

			sprite.setCurrentTileIndex(material, 2);
		}
	}

	public void ChangeChestTile(TiledSprite sprite, float health) {

		// Below 60 health the chest switches to tile 1; nothing here sets it back.
		if (health < 60.0f) {

			sprite.setCurrentTileIndex(1);
		}
	}

	/**
	 * velocity is the speed of the body that hit the block. A breaking block always plays its
	 * material's destroyed sound, while a surviving one plays a hit sound only when that speed
	 * exceeds 15. Materials other than wood, brick and stone play nothing.
	 */
	public void PlayCollisionBlocksEffect(int block_material, float velocity, float health) {

		if (health < 1) {

			if (block_material == GameplayController.WOOD_MATERIAL) {

				MAIN_ACTIVITY.sound_container.PlayWoodDestroyed();

			} else if (block_material == GameplayController.BRICK_MATERIAL){

				MAIN_ACTIVITY.sound_container.PlayBrickDestroyed();

			} else if (block_material == GameplayController.STONE_MATERIAL) {

				MAIN_ACTIVITY.sound_container.PlayStoneDestroyed();
			}

		} else {

			if (block_material == GameplayController.WOOD_MATERIAL) {

				if (velocity > 15.0f) { MAIN_ACTIVITY.sound_container.PlayWoodHit(); }

			} else if (block_material == GameplayController.BRICK_MATERIAL){

				if (velocity > 15.0f) { MAIN_ACTIVITY.sound_container.PlayBrickHit(); }

			} else if (block_material == GameplayController.STONE_MATERIAL) {

				if (velocity > 15.0f) { MAIN_ACTIVITY.sound_container.PlayStoneHit(); }
			}
		}
	}

	public void PlayStaticBodySoundEffects(float density) {

		// Surfaces are told apart by fixture density: 1.1 plays the metal hit and 1.2 the grass
		// hit, and any other density plays nothing.
		if (density == 1.1f) {

			MAIN_ACTIVITY.sound_container.PlayMetalHit();
		}

		if (density == 1.2f) {//grass body

			MAIN_ACTIVITY.sound_container.PlayGrassHit();
		}
	}

	public void PlayCollisionChestEffect(float health) {

		// The threshold of 1 matches the chest destruction check in beginContact. So the destroyed
		// sound plays on the hit that breaks the chest and on any later hit before the body is
		// removed.
		if (health >= 1) {

			MAIN_ACTIVITY.sound_container.PlayChestHit();

		} else {

			MAIN_ACTIVITY.sound_container.PlayChestDestroyed();
		}
	}
}
