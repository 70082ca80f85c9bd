// Stand-in for AndEngine GLES1's RotationModifier: changes the rotation (degrees) from one value to another over its duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class RotationModifier extends BaseEntityModifier {
    public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IEaseFunction pEase) {
        super(pDuration, null, pEase, pFromRotation, pToRotation);
    }

    protected void setValues(final IEntity pItem, final float[] v) { pItem.setRotation(v[0]); }
}
