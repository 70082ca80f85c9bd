// Stand-in for AndEngine GLES1's MoveModifier: moves the entity from one position to another over its duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class MoveModifier extends BaseEntityModifier {
    public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) { this(pDuration, pFromX, pToX, pFromY, pToY, null, null); }
    public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final IEaseFunction pEase) { this(pDuration, pFromX, pToX, pFromY, pToY, null, pEase); }
    public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final IEntityModifierListener pListener, final IEaseFunction pEase) {
        super(pDuration, pListener, pEase, pFromX, pToX, pFromY, pToY);
    }

    protected void setValues(final IEntity pItem, final float[] v) { pItem.setPosition(v[0], v[1]); }
}
