// Stand-in for AndEngine GLES1's TextureManager: keeps the set of loaded atlases, as nothing goes to the GPU.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
    private final Set<BitmapTextureAtlas> mTexturesLoaded = new HashSet<BitmapTextureAtlas>();

    public TextureManager() {
    }

    /**
     * Returns nothing, whereas AndEngine's returns whether the texture was newly queued; adding an
     * atlas twice keeps one entry.
     */
    public void loadTexture(final BitmapTextureAtlas pTexture) {
        this.mTexturesLoaded.add(pTexture);
    }

    public void loadTextures(final BitmapTextureAtlas... pTextures) {
        for (final BitmapTextureAtlas texture : pTextures) {
            this.loadTexture(texture);
        }
    }

    public void unloadTexture(final BitmapTextureAtlas pTexture) {
        this.mTexturesLoaded.remove(pTexture);
    }

    public void unloadTextures(final BitmapTextureAtlas... pTextures) {
        for (final BitmapTextureAtlas texture : pTextures) {
            this.unloadTexture(texture);
        }
    }
}
