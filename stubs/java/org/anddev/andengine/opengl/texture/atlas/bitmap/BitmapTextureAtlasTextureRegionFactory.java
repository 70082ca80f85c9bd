// Stand-in for AndEngine GLES1's BitmapTextureAtlasTextureRegionFactory: places a PNG asset in an atlas, sized from the PNG's IHDR header.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pX, final int pY) {
        final int[] size = readSize(pAtlas, pContext, pAssetPath, pX, pY);
        return new TextureRegion(pAtlas, pX, pY, size[0], size[1]);
    }

    public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pX, final int pY, final int pTileColumns, final int pTileRows) {
        final int[] size = readSize(pAtlas, pContext, pAssetPath, pX, pY);
        return new TiledTextureRegion(pAtlas, pX, pY, size[0], size[1], pTileColumns, pTileRows);
    }

    /** Width and height from the PNG's IHDR chunk (big-endian ints at bytes 16 and 20); the image must fit the atlas at (pX, pY). */
    private static int[] readSize(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pX, final int pY) {
        final int width, height;
        try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
            final DataInputStream data = new DataInputStream(in);
            // Only a PNG header gives the size here, so other image formats yield a wrong size,
            // whereas AndEngine decodes the bounds of any format Android's BitmapFactory reads.
            data.readFully(new byte[16]);
            width = data.readInt();
            height = data.readInt();
        } catch (final IOException e) {
            throw new IllegalArgumentException("Cannot read asset: " + sAssetBasePath + pAssetPath, e);
        }
        if (pX < 0 || pY < 0 || pX + width > pAtlas.getWidth() || pY + height > pAtlas.getHeight()) {
            throw new IllegalArgumentException("Image " + pAssetPath + " (" + width + "x" + height + ") at (" + pX + ", " + pY
                    + ") does not fit the " + pAtlas.getWidth() + "x" + pAtlas.getHeight() + " atlas.");
        }
        return new int[] {width, height};
    }
}
