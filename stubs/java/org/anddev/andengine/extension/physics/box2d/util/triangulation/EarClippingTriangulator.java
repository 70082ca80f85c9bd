// Stand-in for AndEngine's Box2D extension EarClippingTriangulator: cuts a simple polygon (either winding) into triangles that cover it exactly.
package org.anddev.andengine.extension.physics.box2d.util.triangulation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.badlogic.gdx.math.Vector2;

public class EarClippingTriangulator implements ITriangulationAlgoritm {
    public List<Vector2> computeTriangles(final List<Vector2> pVertices) {
        final List<Vector2> triangles = new ArrayList<Vector2>();
        final List<Vector2> polygon = new ArrayList<Vector2>(pVertices);
        float area = 0;
        for (int i = 0; i < polygon.size(); i++) {
            final Vector2 a = polygon.get(i), b = polygon.get((i + 1) % polygon.size());
            area += a.x * b.y - b.x * a.y;
        }
        if (area < 0) Collections.reverse(polygon); // counter-clockwise from here on
        while (polygon.size() > 3) {
            final int n = polygon.size();
            int ear = -1, flat = -1;
            for (int i = 0; i < n && ear < 0; i++) {
                final Vector2 p = polygon.get((i + n - 1) % n), c = polygon.get(i), q = polygon.get((i + 1) % n);
                final float cross = cross(p, c, q);
                if (cross <= 0) { if (cross == 0) flat = i; continue; }
                boolean empty = true;
                for (final Vector2 v : polygon)
                    if (v != p && v != c && v != q && cross(p, c, v) >= 0 && cross(c, q, v) >= 0 && cross(q, p, v) >= 0) { empty = false; break; }
                if (empty) ear = i;
            }
            if (ear < 0 && flat >= 0) { polygon.remove(flat); continue; } // a straight-through vertex adds no area
            if (ear < 0) ear = 0;
            triangles.add(polygon.get((ear + n - 1) % n));
            triangles.add(polygon.get(ear));
            triangles.add(polygon.get((ear + 1) % n));
            polygon.remove(ear);
        }
        if (polygon.size() == 3) triangles.addAll(polygon);
        return triangles;
    }

    private static float cross(final Vector2 pA, final Vector2 pB, final Vector2 pC) {
        return (pB.x - pA.x) * (pC.y - pA.y) - (pB.y - pA.y) * (pC.x - pA.x);
    }
}
