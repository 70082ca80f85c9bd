// Stand-in for AndEngine GLES1's RotationAtModifier: sets the rotation centre, then changes the rotation over its duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class RotationAtModifier extends BaseEntityModifier {
    private final float mCenterX, mCenterY;

    public RotationAtModifier(final float pDuration, final float pFromRotation, final float pToRotation, final float pCenterX, final float pCenterY) { this(pDuration, pFromRotation, pToRotation, pCenterX, pCenterY, null); }
    public RotationAtModifier(final float pDuration, final float pFromRotation, final float pToRotation, final float pCenterX, final float pCenterY, final IEaseFunction pEase) {
        super(pDuration, null, pEase, pFromRotation, pToRotation);
        mCenterX = pCenterX; mCenterY = pCenterY;
    }

    protected void onStart(final IEntity pItem) { pItem.setRotationCenter(mCenterX, mCenterY); }

    protected void setValues(final IEntity pItem, final float[] v) { pItem.setRotation(v[0]); }
}
