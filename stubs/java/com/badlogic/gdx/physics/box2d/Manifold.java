// Stand-in for libgdx's Box2D Manifold: only a parameter type of ContactListener.preSolve (passed as null).
package com.badlogic.gdx.physics.box2d;

public class Manifold { }
