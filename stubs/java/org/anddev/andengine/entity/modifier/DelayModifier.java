// Stand-in for AndEngine GLES1's DelayModifier: changes nothing; its listener is told when the delay starts and ends.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class DelayModifier extends BaseEntityModifier {
    public DelayModifier(final float pDuration, final IEntityModifierListener pListener) { super(pDuration, pListener, null); }

    protected void setValues(final IEntity pItem, final float[] v) { }
}
