// Stand-in for AndEngine GLES1's GLHelper: there is no GL, so enabling dither does nothing.
package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

public class GLHelper {
    public static void enableDither(final GL10 pGL) {
    }
}
