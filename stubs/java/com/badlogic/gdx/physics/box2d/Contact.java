// Stand-in for libgdx's Box2D Contact: a JBox2D contact seen through the fixtures' wrappers.
package com.badlogic.gdx.physics.box2d;

public class Contact {
    private final org.jbox2d.dynamics.contacts.Contact mContact;

    public Contact(final org.jbox2d.dynamics.contacts.Contact pContact) { mContact = pContact; }

    public Fixture getFixtureA() { return (Fixture) mContact.getFixtureA().getUserData(); }
    public Fixture getFixtureB() { return (Fixture) mContact.getFixtureB().getUserData(); }
}
