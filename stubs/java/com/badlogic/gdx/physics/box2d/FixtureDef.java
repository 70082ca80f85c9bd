// Stand-in for libgdx's Box2D FixtureDef: the material of a fixture, handed on to JBox2D when the fixture is made.
package com.badlogic.gdx.physics.box2d;

public class FixtureDef {
    public float density, friction, restitution;
}
