// Stand-in for AndEngine GLES1's TextureManager: keeps the set of loaded atlases, nothing goes to the GPU.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
    private final Set<BitmapTextureAtlas> mTexturesLoaded = new HashSet<BitmapTextureAtlas>();

    public TextureManager() {
    }

    public boolean loadTexture(final BitmapTextureAtlas pTexture) {
        return this.mTexturesLoaded.add(pTexture);
    }

    public void loadTextures(final BitmapTextureAtlas... pTextures) {
        for (final BitmapTextureAtlas texture : pTextures) {
            this.loadTexture(texture);
        }
    }

    public boolean unloadTexture(final BitmapTextureAtlas pTexture) {
        return this.mTexturesLoaded.remove(pTexture);
    }

    public void unloadTextures(final BitmapTextureAtlas... pTextures) {
        for (final BitmapTextureAtlas texture : pTextures) {
            this.unloadTexture(texture);
        }
    }
}
