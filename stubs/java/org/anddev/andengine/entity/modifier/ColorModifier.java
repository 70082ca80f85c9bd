// Stand-in for AndEngine GLES1's ColorModifier: changes the red, green and blue values over its duration (values are stored unclamped).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class ColorModifier extends BaseEntityModifier {
    public ColorModifier(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue) { this(pDuration, pFromRed, pToRed, pFromGreen, pToGreen, pFromBlue, pToBlue, null); }
    public ColorModifier(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue, final IEaseFunction pEase) {
        super(pDuration, null, pEase, pFromRed, pToRed, pFromGreen, pToGreen, pFromBlue, pToBlue);
    }

    protected void setValues(final IEntity pItem, final float[] v) { pItem.setColor(v[0], v[1], v[2]); }
}
