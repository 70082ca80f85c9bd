// Stand-in for AndEngine's Box2D extension PhysicsFactory: makes fixture defs and single-fixture or triangulated bodies centred on a shape.
package org.anddev.andengine.extension.physics.box2d;

import java.util.List;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.entity.shape.IShape;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyDef;

public class PhysicsFactory {
    private static final float PIXEL_TO_METER_RATIO = PhysicsWorld.PIXEL_TO_METER_RATIO;

    public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
        final FixtureDef def = new FixtureDef();
        def.density = pDensity;
        def.restitution = pElasticity;
        def.friction = pFriction;
        return def;
    }

    public static Body createBoxBody(final PhysicsWorld pWorld, final IShape pShape, final BodyType pType, final FixtureDef pFixtureDef) {
        final PolygonShape box = new PolygonShape();
        box.setAsBox(pShape.getWidthScaled() / 2 / PIXEL_TO_METER_RATIO, pShape.getHeightScaled() / 2 / PIXEL_TO_METER_RATIO);
        final Body body = createBody(pWorld, pShape, pType);
        // Each shape is passed to createFixture next to the def, so pFixtureDef.shape is left
        // untouched; AndEngine instead stores the new shape in pFixtureDef.shape before creating
        // the fixture.
        body.createFixture(pFixtureDef, box);
        return body;
    }

    public static Body createCircleBody(final PhysicsWorld pWorld, final IShape pShape, final BodyType pType, final FixtureDef pFixtureDef) {
        final CircleShape circle = new CircleShape();
        circle.m_radius = pShape.getWidthScaled() / 2 / PIXEL_TO_METER_RATIO;
        final Body body = createBody(pWorld, pShape, pType);
        body.createFixture(pFixtureDef, circle);
        return body;
    }

    // pVertices: one convex polygon in metres around the shape's centre.
    public static Body createPolygonBody(final PhysicsWorld pWorld, final IShape pShape, final Vector2[] pVertices, final BodyType pType, final FixtureDef pFixtureDef) {
        final Vec2[] vertices = new Vec2[pVertices.length];
        for (int i = 0; i < vertices.length; i++) vertices[i] = new Vec2(pVertices[i].x, pVertices[i].y);
        final PolygonShape polygon = new PolygonShape();
        polygon.set(vertices, vertices.length);
        final Body body = createBody(pWorld, pShape, pType);
        body.createFixture(pFixtureDef, polygon);
        return body;
    }

    // pTriangles: three vertices per triangle, in metres around the shape's centre; one fixture per non-degenerate triangle.
    public static Body createTrianglulatedBody(final PhysicsWorld pWorld, final IShape pShape, final List<Vector2> pTriangles, final BodyType pType, final FixtureDef pFixtureDef) {
        final Body body = createBody(pWorld, pShape, pType);
        for (int i = 0; i + 2 < pTriangles.size(); i += 3) {
            final Vector2 a = pTriangles.get(i), b = pTriangles.get(i + 1), c = pTriangles.get(i + 2);
            final float cross = (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
            if (Math.abs(cross) < 1e-4f) continue;
            final PolygonShape triangle = new PolygonShape();
            // JBox2D wants counter-clockwise vertices.
            triangle.set(cross > 0 ? new Vec2[] { new Vec2(a.x, a.y), new Vec2(b.x, b.y), new Vec2(c.x, c.y) }
                    : new Vec2[] { new Vec2(a.x, a.y), new Vec2(c.x, c.y), new Vec2(b.x, b.y) }, 3);
            body.createFixture(pFixtureDef, triangle);
        }
        return body;
    }

    private static Body createBody(final PhysicsWorld pWorld, final IShape pShape, final BodyType pType) {
        final BodyDef def = new BodyDef();
        def.type = org.jbox2d.dynamics.BodyType.values()[pType.ordinal()];
        final float[] center = pShape.getSceneCenterCoordinates();
        def.position.set(center[0] / PIXEL_TO_METER_RATIO, center[1] / PIXEL_TO_METER_RATIO);
        def.angle = (float) Math.toRadians(pShape.getRotation());
        return pWorld.createBody(def);
    }
}
