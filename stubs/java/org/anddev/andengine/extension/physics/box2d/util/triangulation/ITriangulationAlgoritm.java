// Stand-in for AndEngine's Box2D extension ITriangulationAlgoritm: splits a polygon outline into triangles.
package org.anddev.andengine.extension.physics.box2d.util.triangulation;

import java.util.List;

import com.badlogic.gdx.math.Vector2;

public interface ITriangulationAlgoritm {
    // Returns three vertices per triangle.
    List<Vector2> computeTriangles(List<Vector2> pVertices);
}
