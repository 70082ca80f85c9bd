// Stand-in for libgdx's Box2D ContactListener: told by the world's step about contacts between fixtures.
package com.badlogic.gdx.physics.box2d;

public interface ContactListener {
    void beginContact(Contact pContact);
    void endContact(Contact pContact);
    void preSolve(Contact pContact, Manifold pOldManifold);
    void postSolve(Contact pContact, ContactImpulse pImpulse);
}
