// Stand-in for AndEngine GLES1's AlphaModifier: changes the alpha from one value to another over its duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class AlphaModifier extends BaseEntityModifier {
    public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) { this(pDuration, pFromAlpha, pToAlpha, null, null); }
    public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEaseFunction pEase) { this(pDuration, pFromAlpha, pToAlpha, null, pEase); }
    public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEntityModifierListener pListener) { this(pDuration, pFromAlpha, pToAlpha, pListener, null); }
    public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEntityModifierListener pListener, final IEaseFunction pEase) {
        super(pDuration, pListener, pEase, pFromAlpha, pToAlpha);
    }

    protected void setValues(final IEntity pItem, final float[] v) { pItem.setAlpha(v[0]); }
}
