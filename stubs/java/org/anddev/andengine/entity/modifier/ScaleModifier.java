// Stand-in for AndEngine GLES1's ScaleModifier: changes the scale from one value to another over its duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class ScaleModifier extends BaseEntityModifier {
    public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) { this(pDuration, pFromScale, pToScale, null, null); }
    public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final IEaseFunction pEase) { this(pDuration, pFromScale, pToScale, null, pEase); }
    public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final IEntityModifierListener pListener) { this(pDuration, pFromScale, pToScale, pListener, null); }
    public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final IEntityModifierListener pListener, final IEaseFunction pEase) {
        super(pDuration, pListener, pEase, pFromScale, pToScale);
    }

    protected void setValues(final IEntity pItem, final float[] v) { pItem.setScale(v[0]); }
}
