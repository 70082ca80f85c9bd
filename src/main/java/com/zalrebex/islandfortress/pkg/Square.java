/*
 * Represents one draggable building block: a sprite that gets a Box2D body of its material the
 * first time it is picked up from the shared stock. Touch-down grabs the block and registers a 30
 * Hz timer that steers the body toward a drag target. Touch-move updates that target, and touch-up
 * unregisters the timer and restores gravity. Shared state lives in the GlobalData application
 * object: stock counts, the physics world, the grab and zoom flags, and a pointer position that
 * requests a rotation. Positions in physics units are pixels divided by 32.
 */
package com.zalrebex.islandfortress.pkg;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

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

public class Square {
    /**
     * Set once the rotation target angle has been chosen for the current request, so the target is
     * not recomputed on every tick.
     */
    boolean angle_set = false;
    GlobalData global_data;
    TimerHandler dragging_guardian;
    public TiledSprite box_sprite;

    public boolean is_destroyed = false;
    public boolean is_body_set = false;

    /**
     * Drag target for the body centre in physics units, set at grab time and on each touch move.
     */
    Vector2 pos = new Vector2();
    Vector2 target_gap = new Vector2();

    Body box_body;

    public boolean mGrabbed = false;

    /**
     * Selects the physics values and health in SetBody, and the tile used for the sprite.
     */
    int material;

    float w, h;
    float angle;
    float health;
    float initial_health;
    /**
     * Five-slot ring buffer of recent finger distances from the grab point, averaged to derive
     * finger_offset.
     */
    float[] finger_damping;
    int finger_damping_index;

    FixtureDef fixture;

    float finger_offset;
    Vector2 initial_offset;
    Vector2 initial_position;

    public Square(float pX, float pY, float _angle, Context context,
                  Engine mEngine, int mat,
                  float width, float height,
                  TiledTextureRegion texture_region,
                  final Scene scene)
    {
        global_data = (GlobalData)context.getApplicationContext();

        material = mat;
        w = width;
        h = height;
        angle = _angle;
        finger_damping = new float[5];
        finger_damping_index = 0;
        initial_offset = new Vector2();
        initial_position = new Vector2();

        // Runs every 1/30 s only while registered on the sprite, which is from a grab until
        // release.
        dragging_guardian = new TimerHandler(1.0f / 30.0f, true, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler)
            {
                if(mGrabbed)
                {
                    global_data.allow_zoom = false;

                    // target_gap is the gap from the body to the drag target, in physics units
                    // (pixels / 32).
                    target_gap.set(pos);
                    target_gap.sub(box_body.getPosition());

                    if(global_data.pointer_position.len() > 0) {
                        box_body.setLinearVelocity(0, 0);

                        // Java % keeps the sign of the dividend, giving a value in (-2π, 2π); the
                        // next step moves it into [-2π, 0). For example, 1.0 becomes 1.0 − 6.283 =
                        // −5.283.
                        float current_angle = (float) (box_body.getAngle() % (Math.PI * 2));

                        if(current_angle >= 0)
                            current_angle -= Math.PI * 2;

                        if(!angle_set)
                        {
                            // Pointer x is in pixels, so the body x is scaled by 32 to compare;
                            // the side decides whether the fixed offset is added or subtracted.
                            if(global_data.pointer_position.x > box_body.getPosition().x * 32)
                            {
                                angle = (float)(current_angle + 0.8267349192135752);
                            }
                            else
                                angle = (float)((current_angle - 0.8267349192135752) % (Math.PI * 2));

                            if(angle >= 0)
                                angle -= Math.PI * 2;

                            angle_set = true;
                        }

                        // When the two angles are more than π apart, the other way round the
                        // circle is used. For example, angle −0.1 and current −6.2 give (−0.1 −
                        // 0.083) × 6 ≈ −1.10 rad/s instead of spinning almost a full turn.
                        if(Math.abs(angle - current_angle) > Math.PI)
                        {
                            if(angle - current_angle > 0)
                                box_body.setAngularVelocity((float) ((angle - (Math.PI * 2 + current_angle)) * 6));
                            else
                                box_body.setAngularVelocity((float)(angle + Math.PI * 2 - current_angle) * 6);
                        }
                        else
                            box_body.setAngularVelocity((angle - current_angle) * 6);

                        // Within 0.05 rad the rotation request is finished: the pointer position
                        // is cleared so no new target is chosen, and the spin stops.
                        if(Math.abs(angle - current_angle) < 0.05f)
                        {
                            global_data.pointer_position.set(0, 0);
                            angle_set = false;
                            box_body.setAngularVelocity(0);
                        }
                    }

                    // Speed is 7.5 times the gap, so a 2-unit gap gives 15 units/s. mul scales
                    // target_gap in place and replaces the zero velocity set above.
                    box_body.setLinearVelocity(target_gap.mul(7.5f));

                    if(initial_offset.len() != 0)
                    {
                        // pos plus initial_offset is roughly the current finger point, so this
                        // measures how far the finger has moved since touch-down.
                        finger_damping[finger_damping_index] = MathUtils.distance(pos.x + initial_offset.x, pos.y + initial_offset.y, initial_position.x, initial_position.y);
                        finger_damping_index = (finger_damping_index + 1) % 5;

                        float avg = Math.abs(MathUtils.arrayAverage(finger_damping));

                        // A small average raises finger_offset to half of it, and lowers it only
                        // when it is below 0.3; for example, avg 2.0 gives 1.0. At 4.6 or more,
                        // the offset is capped at 2.3 and the grab offset decays by 10% per tick.
                        if(avg < 4.6f)
                        {
                            if(avg/2.0f > finger_offset)
                                finger_offset = avg/2.0f;
                            else if(finger_offset < 0.3f)
                                finger_offset = avg/2.0f;
                        }
                        else
                        {
                            finger_offset = 2.3f;
                            initial_offset.mul(0.9f);
                        }
                    }
                }

            }
        });

        // Touch handler for the block; returning true consumes every event on it.
        box_sprite = new TiledSprite(pX, pY, width, height, texture_region)
        {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                switch(pSceneTouchEvent.getAction())
                {
                    case TouchEvent.ACTION_DOWN:
                        // Only one element can be held at a time; a touch while another is held is
                        // ignored.
                        if(!global_data.element_grabbed)
                            if(!is_body_set)
                            {
                                // A block with unequal sides draws from the rectangle stock, and
                                // equal sides from the square stock; with zero stock the touch
                                // does nothing.
                                if(w != h)
                                {
                                    if(global_data.rectangles_amount[material] > 0)
                                    {
                                        SetBody();

                                        setCurrentTileIndex(3, material);
                                        mGrabbed = true;
                                        global_data.allow_zoom = false;
                                        global_data.element_grabbed = true;
                                        global_data.unregister_hud_buttons = 0;

                                        box_body.setGravitated(false);
                                        // Gravity is lowered for the whole world while dragging,
                                        // and the held body ignores it.
                                        global_data.mPhysicsWorld.setGravity(new Vector2(0, 5));
                                        global_data.rectangles_amount[material]--;

                                        // Clearing first keeps a single copy of the guardian
                                        // registered.
                                        clearUpdateHandlers();
                                        pos.set(box_body.getPosition());
                                        registerUpdateHandler(dragging_guardian);
                                        initial_position.set(pSceneTouchEvent.getX() / 32, pSceneTouchEvent.getY() / 32);

                                        // 80% of the grab offset in physics units. For example, a
                                        // touch at (320, 160) px on a body at (9, 5) gives (10, 5)
                                        // − (9, 5) = (1, 0), times 0.8 = (0.8, 0).
                                        initial_offset.set((pSceneTouchEvent.getX()/32 - box_body.getPosition().x) * 0.8f,
                                                (pSceneTouchEvent.getY()/32 - box_body.getPosition().y) * 0.8f);
                                    }
                                }

                                else if(global_data.squares_amount[material] > 0)
                                {
                                    SetBody();

                                    setCurrentTileIndex(3, material);
                                    mGrabbed = true;
                                    global_data.allow_zoom = false;
                                    global_data.element_grabbed = true;
                                    global_data.unregister_hud_buttons = 0;

                                    box_body.setGravitated(false);
                                    global_data.mPhysicsWorld.setGravity(new Vector2(0, 5));
                                    global_data.squares_amount[material]--;

                                    clearUpdateHandlers();
                                    pos.set(box_body.getPosition());
                                    registerUpdateHandler(dragging_guardian);
                                    initial_position.set(pSceneTouchEvent.getX() / 32, pSceneTouchEvent.getY() / 32);

                                    initial_offset.set((pSceneTouchEvent.getX()/32 - box_body.getPosition().x) * 0.8f,
                                            (pSceneTouchEvent.getY()/32 - box_body.getPosition().y) * 0.8f);
                                }
                            }
                            else
                            {
                                setCurrentTileIndex(3, material);
                                mGrabbed = true;
                                global_data.allow_zoom = false;
                                global_data.element_grabbed = true;
                                global_data.unregister_hud_buttons = 0;

                                clearUpdateHandlers();
                                pos.set(box_body.getPosition());
                                registerUpdateHandler(dragging_guardian);
                                initial_position.set(pSceneTouchEvent.getX() / 32, pSceneTouchEvent.getY() / 32);

                                // Zeroed so distances from an earlier drag do not affect the new
                                // average.
                                for(int i = 0; i < 5; i++)
                                    finger_damping[i] = 0.0f;

                                initial_offset.set((pSceneTouchEvent.getX()/32 - box_body.getPosition().x) * 0.8f,
                                        (pSceneTouchEvent.getY()/32 - box_body.getPosition().y) * 0.8f);

                                global_data.pointer_position.set(0, 0);

                                box_body.setGravitated(false);
                                global_data.mPhysicsWorld.setGravity(new Vector2(0, 5));
                            }

                        break;




                    case TouchEvent.ACTION_MOVE:
                        if(mGrabbed)
                        {
                            // The finger point minus the grab offset, moved by finger_offset along
                            // y.
                            pos.set(pSceneTouchEvent.getX()/32 - initial_offset.x, pSceneTouchEvent.getY()/32 + finger_offset - initial_offset.y);
                        }

                        break;



                    case TouchEvent.ACTION_UP:
                        if(mGrabbed)
                        {
                            global_data.allow_zoom = true;
                            global_data.unregister_hud_buttons = 2;
                            setCurrentTileIndex(material, 0);

                            if(is_body_set)
                                box_body.setGravitated(true);

                            // Gravity goes back to 35 for every body in the world.
                            global_data.mPhysicsWorld.setGravity(new Vector2(0, 35));

                            unregisterUpdateHandler(dragging_guardian);
                            global_data.pointer_position.set(0, 0);

                            angle_set = false;
                            mGrabbed = false;
                            finger_offset = 0;

                            global_data.element_grabbed = false;
                        }

                        break;
                }

                return true;
            }
        };

        // Added to scene layer 3 and hidden until SetBody gives it a body.
        scene.getChild(3).attachChild(box_sprite);
        scene.registerTouchArea(box_sprite);

        box_sprite.setVisible(false);
    }

    /**
     * Creates the physics body for the current material at the sprite's position and angle and
     * makes the sprite visible. Sets amount_changed in the shared data.
     */
    public void SetBody()
    {
        global_data.amount_changed = true;
        is_body_set = true;
        is_destroyed = false;

        box_sprite.setVisible(true);
        box_sprite.setScale(1);
        box_sprite.setCurrentTileIndex(material, 0);

        // createFixtureDef takes density, elasticity and friction. Any other material keeps the
        // previous fixture and health, which are null and 0 on a first call.
        if(material == GameplayController.WOOD_MATERIAL)
        {
            fixture = PhysicsFactory.createFixtureDef(2.0f, 0.1f, 0.4f);
            health = 90;
            initial_health = 90;
        }
        else if(material == GameplayController.BRICK_MATERIAL)
        {
            fixture = PhysicsFactory.createFixtureDef(3.0f, 0.05f, 0.5f);
            health = 125;
            initial_health = 125;
        }
        else if(material == GameplayController.STONE_MATERIAL)
        {
            fixture = PhysicsFactory.createFixtureDef(5.0f, 0.01f, 0.9f);
            health = 245;
            initial_health = 245;
        }

        // The body box is built 3 px smaller than the sprite, then the size is restored below.
        box_sprite.setWidth(box_sprite.getWidth() - 3);
        box_sprite.setHeight(box_sprite.getHeight() - 3);

        box_body = PhysicsFactory.createBoxBody(global_data.mPhysicsWorld, box_sprite, BodyDef.BodyType.DynamicBody, fixture);

        // The connector copies the body's position and rotation onto the sprite each physics step.
        global_data.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(box_sprite, box_body, true, true));

        if(material == GameplayController.WOOD_MATERIAL)
        {
            box_body.setAngularDamping(1);
            box_body.setLinearDamping(0.5f);
        }
        else if(material == GameplayController.BRICK_MATERIAL)
        {
            box_body.setAngularDamping(1);
            box_body.setLinearDamping(1);
        }
        else if(material == GameplayController.STONE_MATERIAL)
        {
            box_body.setAngularDamping(2);
            box_body.setLinearDamping(2);
        }

        // Centres the body on the sprite. For example, a sprite at x 96 with shrunk width 61 gives
        // (96 + 30.5) / 32 ≈ 3.95.
        box_body.setTransform((box_sprite.getX() + box_sprite.getWidth() / 2) / 32,
                (box_sprite.getY() + box_sprite.getHeight() / 2) / 32,
                angle);

        box_sprite.setWidth(box_sprite.getWidth() + 3);
        box_sprite.setHeight(box_sprite.getHeight() + 3);

        global_data.pointer_position.set(0, 0);
    }

    /**
     * Reuses a body already made by SetBody, placing it with the given pose and velocities in
     * physics units. Also restores full health and touch input.
     */
    public void ResetBody(float x, float y, float angle, float x_velocity, float y_velocity, float angle_velocity, Scene scene)
    {
        box_sprite.clearEntityModifiers();
        box_sprite.setScale(1);
        box_sprite.setCurrentTileIndex(material, 0);

        box_sprite.setVisible(true);

        box_body.setTransform(x, y, angle);
        box_body.setLinearVelocity(x_velocity, y_velocity);
        box_body.setAngularVelocity(angle_velocity);
        box_body.setActive(true);
        box_body.setAwake(true);

        scene.registerTouchArea(box_sprite);
        is_destroyed = false;
        is_body_set = true;

        health = initial_health;
    }

    /**
     * Changes only the stored index; the physics values and health follow it only on the next
     * SetBody.
     */
    public void SetMaterial(int mat)
    {
        material = mat;
    }
}
