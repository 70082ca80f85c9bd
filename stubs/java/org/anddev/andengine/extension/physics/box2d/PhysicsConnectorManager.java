// Stand-in for AndEngine's Box2D extension PhysicsConnectorManager: the world's list of connectors.
package org.anddev.andengine.extension.physics.box2d;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.IShape;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
    public PhysicsConnector findPhysicsConnectorByShape(final IShape pShape) {
        for (final PhysicsConnector connector : this) if (connector.mShape == pShape) return connector;
        return null;
    }
}
