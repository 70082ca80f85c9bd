// Stand-in for AndEngine GLES1's TextureManager: atlases are loaded into nothing, as nothing goes to the GPU.
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
    public TextureManager() {
    }

    public void loadTexture(final BitmapTextureAtlas pTexture) {
    }

    public void loadTextures(final BitmapTextureAtlas... pTextures) {
    }

    public void unloadTexture(final BitmapTextureAtlas pTexture) {
    }

    public void unloadTextures(final BitmapTextureAtlas... pTextures) {
    }
}
