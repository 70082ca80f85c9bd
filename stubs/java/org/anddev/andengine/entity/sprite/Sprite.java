// Stand-in for AndEngine GLES1's Sprite: a rectangle sized from its texture region; flipping is kept on the region; no drawing.
package org.anddev.andengine.entity.sprite;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends RectangularShape {
    protected final TextureRegion mTextureRegion;

    public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
    }

    protected Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion) {
        super(pX, pY, pWidth, pHeight);
        this.mTextureRegion = pTextureRegion;
    }

    public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
        this.mTextureRegion.setFlippedHorizontal(pFlippedHorizontal);
    }

    /** Drawing hook; nothing draws, so nothing calls it. */
    protected void onInitDraw(final GL10 pGL) {
    }
}
