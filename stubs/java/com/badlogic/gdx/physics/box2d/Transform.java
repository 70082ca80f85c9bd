// Stand-in for libgdx's Box2D Transform: a snapshot of a body's position.
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class Transform {
    private final Vector2 mPosition;

    Transform(final org.jbox2d.common.Transform pTransform) { mPosition = new Vector2(pTransform.p.x, pTransform.p.y); }

    public Vector2 getPosition() { return mPosition; }
}
