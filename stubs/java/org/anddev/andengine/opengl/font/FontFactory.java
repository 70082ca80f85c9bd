// Stand-in for AndEngine GLES1's FontFactory: only the asset base path the game sets; the game makes its fonts itself, so the path is not kept.
package org.anddev.andengine.opengl.font;

public class FontFactory {
    public static void setAssetBasePath(final String pAssetBasePath) {
    }
}
