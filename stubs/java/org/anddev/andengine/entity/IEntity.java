// Stand-in for AndEngine GLES1's IEntity: a node of the scene graph.
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
    float getX(); float getY(); void setPosition(float pX, float pY);
    float getRotation(); void setRotation(float pDegrees);
    float getRotationCenterX(); float getRotationCenterY(); void setRotationCenter(float pX, float pY);
    float getScaleX(); float getScaleY(); void setScale(float pScale); void setScale(float pScaleX, float pScaleY);
    void setScaleX(float pScale); void setScaleY(float pScale);
    float getScaleCenterX(); float getScaleCenterY(); void setScaleCenter(float pX, float pY);
    float getRed(); float getGreen(); float getBlue(); float getAlpha();
    void setColor(float pRed, float pGreen, float pBlue); void setColor(float pRed, float pGreen, float pBlue, float pAlpha);
    void setAlpha(float pAlpha);
    boolean isVisible(); void setVisible(boolean pVisible);
    IEntity getParent(); void setParent(IEntity pParent);
    int getChildCount(); IEntity getChild(int pIndex); IEntity getFirstChild(); IEntity getLastChild();
    void attachChild(IEntity pEntity); boolean detachChild(IEntity pEntity); void detachChildren();
    void registerUpdateHandler(IUpdateHandler pHandler); boolean unregisterUpdateHandler(IUpdateHandler pHandler); void clearUpdateHandlers();
    void registerEntityModifier(IEntityModifier pModifier); boolean unregisterEntityModifier(IEntityModifier pModifier); void clearEntityModifiers();
    float[] getSceneCenterCoordinates();
    float[] convertLocalToSceneCoordinates(float pX, float pY);
    float[] convertSceneToLocalCoordinates(float pX, float pY);
    void onUpdate(float pSecondsElapsed);
}
