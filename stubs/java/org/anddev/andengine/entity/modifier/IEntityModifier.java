// Stand-in for AndEngine GLES1's IEntityModifier: a modifier of an entity, with start/finish listener.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
    interface IEntityModifierListener {
        void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem);
        void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem);
    }
}
