// Stand-in for AndEngine GLES1's RectangularShape: a shape with a width and height, centred scale and rotation.
package org.anddev.andengine.entity.shape;

public abstract class RectangularShape extends Shape {
    protected float mWidth, mHeight;

    public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY);
        mWidth = pWidth;
        mHeight = pHeight;
        setScaleCenter(pWidth / 2, pHeight / 2);
        setRotationCenter(pWidth / 2, pHeight / 2);
    }

    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }
    public void setWidth(final float pWidth) { mWidth = pWidth; }
    public void setHeight(final float pHeight) { mHeight = pHeight; }
    public void setSize(final float pWidth, final float pHeight) { mWidth = pWidth; mHeight = pHeight; }

    public float[] getSceneCenterCoordinates() { return convertLocalToSceneCoordinates(mWidth / 2, mHeight / 2); }
}
