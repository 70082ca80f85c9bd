// Stand-in for AndEngine GLES1's ScaleAtModifier: sets the scale centre, then changes the scale over its duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class ScaleAtModifier extends BaseEntityModifier {
    private final float mCenterX, mCenterY;

    public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale, final float pCenterX, final float pCenterY) { this(pDuration, pFromScale, pToScale, pCenterX, pCenterY, null, null); }
    public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale, final float pCenterX, final float pCenterY, final IEaseFunction pEase) { this(pDuration, pFromScale, pToScale, pCenterX, pCenterY, null, pEase); }
    public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale, final float pCenterX, final float pCenterY, final IEntityModifierListener pListener) { this(pDuration, pFromScale, pToScale, pCenterX, pCenterY, pListener, null); }
    public ScaleAtModifier(final float pDuration, final float pFromScale, final float pToScale, final float pCenterX, final float pCenterY, final IEntityModifierListener pListener, final IEaseFunction pEase) {
        super(pDuration, pListener, pEase, pFromScale, pToScale);
        mCenterX = pCenterX; mCenterY = pCenterY;
    }

    protected void onStart(final IEntity pItem) { pItem.setScaleCenter(mCenterX, mCenterY); }

    protected void setValues(final IEntity pItem, final float[] v) { pItem.setScale(v[0]); }
}
