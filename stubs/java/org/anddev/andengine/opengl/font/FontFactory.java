// Stand-in for AndEngine GLES1's FontFactory: only the asset base path the game sets.
package org.anddev.andengine.opengl.font;

public class FontFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }
}
