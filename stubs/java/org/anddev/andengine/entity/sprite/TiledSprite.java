// Stand-in for AndEngine GLES1's TiledSprite: a sprite showing one tile of a tiled region; the current tile lives in the region.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TiledSprite extends Sprite {
    public TiledSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
        this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
    }

    public TiledSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
    }

    public TiledTextureRegion getTextureRegion() {
        return (TiledTextureRegion) this.mTextureRegion;
    }

    public int getCurrentTileIndex() {
        return this.getTextureRegion().getCurrentTileIndex();
    }

    public void setCurrentTileIndex(final int pTileIndex) {
        this.getTextureRegion().setCurrentTileIndex(pTileIndex);
    }

    public void setCurrentTileIndex(final int pTileColumn, final int pTileRow) {
        this.getTextureRegion().setCurrentTileIndex(pTileColumn, pTileRow);
    }

    public void nextTile() {
        this.getTextureRegion().nextTile();
    }
}
