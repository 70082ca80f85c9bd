// Stand-in for libgdx's Vector2 as used by AndEngine's Box2D extension: a mutable 2D vector whose operations change it in place.
package com.badlogic.gdx.math;

public class Vector2 {
    public float x, y;

    public Vector2() { }
    public Vector2(final float pX, final float pY) { x = pX; y = pY; }

    public Vector2 set(final float pX, final float pY) { x = pX; y = pY; return this; }
    public Vector2 set(final Vector2 pOther) { return set(pOther.x, pOther.y); }
    public Vector2 sub(final float pX, final float pY) { x -= pX; y -= pY; return this; }
    public Vector2 sub(final Vector2 pOther) { return sub(pOther.x, pOther.y); }
    public Vector2 mul(final float pScalar) { x *= pScalar; y *= pScalar; return this; }
    public float len() { return (float) Math.sqrt(x * x + y * y); }
    public Vector2 nor() { final float len = len(); if (len != 0) { x /= len; y /= len; } return this; }
}
