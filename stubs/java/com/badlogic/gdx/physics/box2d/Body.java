// Stand-in for libgdx's Box2D Body: the one wrapper of a JBox2D body (kept in its user data); getters return fresh vectors.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;

public class Body {
    public final org.jbox2d.dynamics.Body mBody;

    public Body(final org.jbox2d.dynamics.Body pBody) { mBody = pBody; pBody.setUserData(this); }

    public Fixture createFixture(final FixtureDef pFixtureDef, final Shape pShape) {
        // Only density, friction and restitution reach JBox2D here; libgdx's FixtureDef also
        // carries the shape, the sensor flag and a collision filter, which this stub neither has
        // nor copies.
        final org.jbox2d.dynamics.FixtureDef def = new org.jbox2d.dynamics.FixtureDef();
        def.shape = pShape;
        def.density = pFixtureDef.density;
        def.friction = pFixtureDef.friction;
        def.restitution = pFixtureDef.restitution;
        return new Fixture(mBody.createFixture(def));
    }

    /**
     * Each getter gives a new Vector2 in this stub, whereas libgdx's Body returns one vector it
     * keeps and overwrites on every call.
     */
    public Vector2 getPosition() { final Vec2 p = mBody.getPosition(); return new Vector2(p.x, p.y); }
    public Transform getTransform() { return new Transform(mBody.getTransform()); }
    public float getAngle() { return mBody.getAngle(); }
    public void setTransform(final Vector2 pPosition, final float pAngle) { setTransform(pPosition.x, pPosition.y, pAngle); }
    public void setTransform(final float pX, final float pY, final float pAngle) { mBody.setTransform(new Vec2(pX, pY), pAngle); }

    public Vector2 getLinearVelocity() { final Vec2 v = mBody.getLinearVelocity(); return new Vector2(v.x, v.y); }
    public void setLinearVelocity(final Vector2 pVelocity) { setLinearVelocity(pVelocity.x, pVelocity.y); }
    public void setLinearVelocity(final float pX, final float pY) { mBody.setLinearVelocity(new Vec2(pX, pY)); }
    public float getAngularVelocity() { return mBody.getAngularVelocity(); }
    public void setAngularVelocity(final float pOmega) { mBody.setAngularVelocity(pOmega); }

    public boolean isActive() { return mBody.isActive(); }
    public void setActive(final boolean pActive) { mBody.setActive(pActive); }
    public void setAwake(final boolean pAwake) { mBody.setAwake(pAwake); }
    public void setBullet(final boolean pBullet) { mBody.setBullet(pBullet); }
    public void setLinearDamping(final float pDamping) { mBody.setLinearDamping(pDamping); }
    public void setAngularDamping(final float pDamping) { mBody.setAngularDamping(pDamping); }
    public float getMass() { return mBody.getMass(); }
    public BodyDef.BodyType getType() { return BodyDef.BodyType.values()[mBody.getType().ordinal()]; }
    // false: the world's gravity no longer acts on this body; true: it does again (and the body wakes, so a resting one falls).
    public void setGravitated(final boolean pGravitated) { mBody.setGravityScale(pGravitated ? 1 : 0); mBody.setAwake(true); }
}
