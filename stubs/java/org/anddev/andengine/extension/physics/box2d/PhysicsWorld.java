// Stand-in for AndEngine's Box2D extension PhysicsWorld: a JBox2D world plus the connectors that move shapes after each step.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactListener;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.World;

/**
 * Abstract here, unlike AndEngine's concrete PhysicsWorld, so a subclass must supply onUpdate, and
 * with it the world step.
 */
public abstract class PhysicsWorld implements IUpdateHandler {
    static final float PIXEL_TO_METER_RATIO = 32;

    protected final World mWorld;
    protected final int mVelocityIterations, mPositionIterations;
    private final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();

    protected PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
        mWorld = new World(new Vec2(pGravity.x, pGravity.y));
        mWorld.setAllowSleep(pAllowSleep);
        mVelocityIterations = pVelocityIterations;
        mPositionIterations = pPositionIterations;
    }

    // Places every registered shape after a step.
    protected void updatePhysicsConnectors() {
        for (final PhysicsConnector connector : mPhysicsConnectorManager) connector.update();
    }

    public PhysicsConnectorManager getPhysicsConnectorManager() { return mPhysicsConnectorManager; }
    public void registerPhysicsConnector(final PhysicsConnector pConnector) { mPhysicsConnectorManager.add(pConnector); }
    public void unregisterPhysicsConnector(final PhysicsConnector pConnector) { mPhysicsConnectorManager.remove(pConnector); }

    Body createBody(final BodyDef pBodyDef) { return new Body(mWorld.createBody(pBodyDef)); }
    public void destroyBody(final Body pBody) { mWorld.destroyBody(pBody.mBody); }
    public void setGravity(final Vector2 pGravity) { mWorld.setGravity(new Vec2(pGravity.x, pGravity.y)); }

    public void setContactListener(final ContactListener pListener) {
        mWorld.setContactListener(pListener == null ? null : new org.jbox2d.callbacks.ContactListener() {
            public void beginContact(final org.jbox2d.dynamics.contacts.Contact pContact) { pListener.beginContact(new Contact(pContact)); }
            public void endContact(final org.jbox2d.dynamics.contacts.Contact pContact) { pListener.endContact(new Contact(pContact)); }
            // Listeners get null for the old manifold and the impulse, whereas gdx Box2D passes
            // real objects to preSolve and postSolve.
            public void preSolve(final org.jbox2d.dynamics.contacts.Contact pContact, final Manifold pOldManifold) { pListener.preSolve(new Contact(pContact), null); }
            public void postSolve(final org.jbox2d.dynamics.contacts.Contact pContact, final ContactImpulse pImpulse) { pListener.postSolve(new Contact(pContact), null); }
        });
    }
}
