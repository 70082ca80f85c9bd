// Stand-in for libgdx's Box2D BodyDef: only its body type enum is used (same order as JBox2D's BodyType).
package com.badlogic.gdx.physics.box2d;

public class BodyDef {
    public enum BodyType { StaticBody, KinematicBody, DynamicBody }
}
