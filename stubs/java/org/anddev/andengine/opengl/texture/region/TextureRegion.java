// Stand-in for AndEngine GLES1's TextureRegion: a rectangle of an atlas (no texture coordinates) with its flip state.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion {
    protected final BitmapTextureAtlas mTexture;
    protected final int mTexturePositionX;
    protected final int mTexturePositionY;
    protected final int mWidth;
    protected final int mHeight;
    protected boolean mFlippedHorizontal;

    public TextureRegion(final BitmapTextureAtlas pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
        this.mTexture = pTexture;
        this.mTexturePositionX = pTexturePositionX;
        this.mTexturePositionY = pTexturePositionY;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public int getHeight() {
        return this.mHeight;
    }

    /**
     * Only stores the flag; AndEngine also rebuilds the region's texture coordinate buffer so the
     * flip shows.
     */
    public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
        this.mFlippedHorizontal = pFlippedHorizontal;
    }

    public TextureRegion deepCopy() {
        final TextureRegion copy = new TextureRegion(this.mTexture, this.mTexturePositionX, this.mTexturePositionY, this.mWidth, this.mHeight);
        copy.mFlippedHorizontal = this.mFlippedHorizontal;
        return copy;
    }
}
