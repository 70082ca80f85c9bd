// Stand-in for AndEngine GLES1's TiledTextureRegion: a region cut into columns x rows tiles that keeps the current tile index.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TiledTextureRegion extends TextureRegion {
    private final int mTileColumns;
    private final int mTileRows;
    private int mCurrentTileIndex;

    public TiledTextureRegion(final BitmapTextureAtlas pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
        super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
        this.mTileColumns = pTileColumns;
        this.mTileRows = pTileRows;
    }

    public int getTileWidth() {
        return this.mWidth / this.mTileColumns;
    }

    public int getTileHeight() {
        return this.mHeight / this.mTileRows;
    }

    public int getTileCount() {
        return this.mTileColumns * this.mTileRows;
    }

    public int getCurrentTileIndex() {
        return this.mCurrentTileIndex;
    }

    /**
     * Only stores the index, with no range check; AndEngine also rebuilds the texture coordinate
     * buffer so the new tile is drawn.
     */
    public void setCurrentTileIndex(final int pTileIndex) {
        this.mCurrentTileIndex = pTileIndex;
    }

    public void setCurrentTileIndex(final int pTileColumn, final int pTileRow) {
        this.mCurrentTileIndex = pTileRow * this.mTileColumns + pTileColumn;
    }

    public void nextTile() {
        this.mCurrentTileIndex = (this.mCurrentTileIndex + 1) % this.getTileCount();
    }

    @Override
    public TiledTextureRegion deepCopy() {
        final TiledTextureRegion copy = new TiledTextureRegion(this.mTexture, this.mTexturePositionX, this.mTexturePositionY, this.mWidth, this.mHeight, this.mTileColumns, this.mTileRows);
        copy.mFlippedHorizontal = this.mFlippedHorizontal;
        copy.mCurrentTileIndex = this.mCurrentTileIndex;
        return copy;
    }
}
