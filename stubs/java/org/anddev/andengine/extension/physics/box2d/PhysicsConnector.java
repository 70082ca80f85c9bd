// Stand-in for AndEngine's Box2D extension PhysicsConnector: centres a shape on its body (32 px per metre) and turns it to the body's angle.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.entity.shape.IShape;

public class PhysicsConnector {
    final IShape mShape;
    private final Body mBody;
    private final boolean mUpdatePosition, mUpdateRotation;

    public PhysicsConnector(final IShape pShape, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation) {
        mShape = pShape;
        mBody = pBody;
        mUpdatePosition = pUpdatePosition;
        mUpdateRotation = pUpdateRotation;
    }

    void update() {
        if (mUpdatePosition) {
            final Vector2 p = mBody.getPosition();
            mShape.setPosition(p.x * PhysicsWorld.PIXEL_TO_METER_RATIO - mShape.getWidth() / 2, p.y * PhysicsWorld.PIXEL_TO_METER_RATIO - mShape.getHeight() / 2);
        }
        if (mUpdateRotation) mShape.setRotation((float) Math.toDegrees(mBody.getAngle()));
    }
}
