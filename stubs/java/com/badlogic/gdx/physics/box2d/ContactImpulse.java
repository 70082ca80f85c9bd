// Stand-in for libgdx's Box2D ContactImpulse: only a parameter type of ContactListener.postSolve (passed as null).
package com.badlogic.gdx.physics.box2d;

public class ContactImpulse { }
