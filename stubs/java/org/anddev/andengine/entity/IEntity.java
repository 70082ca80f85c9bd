// Stand-in for AndEngine GLES1's IEntity: a node of the scene graph.
package org.anddev.andengine.entity;

import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
    float getX(); float getY(); void setPosition(float pX, float pY);
    float getRotation(); void setRotation(float pDegrees);
    float getRotationCenterX(); float getRotationCenterY(); void setRotationCenter(float pX, float pY);
    float getScaleX(); float getScaleY(); void setScale(float pScale);
    float getScaleCenterX(); float getScaleCenterY(); void setScaleCenter(float pX, float pY);
    void setColor(float pRed, float pGreen, float pBlue);
    void setAlpha(float pAlpha);
    void setVisible(boolean pVisible);
    IEntity getParent(); void setParent(IEntity pParent);
    IEntity getChild(int pIndex);
    void attachChild(IEntity pEntity); boolean detachChild(IEntity pEntity);
    void registerEntityModifier(IEntityModifier pModifier); void clearEntityModifiers();
    float[] getSceneCenterCoordinates();
    float[] convertSceneToLocalCoordinates(float pX, float pY);
    void onUpdate(float pSecondsElapsed);
}
