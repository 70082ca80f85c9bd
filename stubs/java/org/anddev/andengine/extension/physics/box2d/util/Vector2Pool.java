// Stand-in for AndEngine's Box2D extension Vector2Pool: hands out reusable Vector2s.
package org.anddev.andengine.extension.physics.box2d.util;

import java.util.ArrayDeque;

import com.badlogic.gdx.math.Vector2;

public class Vector2Pool {
    private static final ArrayDeque<Vector2> POOL = new ArrayDeque<Vector2>();

    public static synchronized Vector2 obtain(final Vector2 pCopyFrom) {
        final Vector2 v = POOL.poll();
        return (v == null ? new Vector2() : v).set(pCopyFrom);
    }

    public static synchronized void recycle(final Vector2 pVector) { POOL.push(pVector); }
}
