// Stand-in for libgdx's Box2D Fixture: the one wrapper of a JBox2D fixture (kept in its user data).
package com.badlogic.gdx.physics.box2d;

public class Fixture {
    private final org.jbox2d.dynamics.Fixture mFixture;

    Fixture(final org.jbox2d.dynamics.Fixture pFixture) { mFixture = pFixture; pFixture.setUserData(this); }

    public Body getBody() { return (Body) mFixture.getBody().getUserData(); }
    public float getDensity() { return mFixture.getDensity(); }
}
