// Stand-in for AndEngine GLES1's Entity: no drawing, so colour and alpha are not kept; position, scale, rotation, visibility, children, handlers and modifiers are real.
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
    protected float mX, mY, mRotation, mRotationCenterX, mRotationCenterY, mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY;
    protected boolean mVisible = true;
    private IEntity mParent;
    private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

    public Entity() { }

    public Entity(final float pX, final float pY) { mX = pX; mY = pY; }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public void setPosition(final float pX, final float pY) { mX = pX; mY = pY; }
    public float getRotation() { return mRotation; }
    public void setRotation(final float pDegrees) { mRotation = pDegrees; }
    public float getRotationCenterX() { return mRotationCenterX; }
    public float getRotationCenterY() { return mRotationCenterY; }
    public void setRotationCenter(final float pX, final float pY) { mRotationCenterX = pX; mRotationCenterY = pY; }
    public float getScaleX() { return mScaleX; }
    public float getScaleY() { return mScaleY; }
    public void setScale(final float pScale) { mScaleX = mScaleY = pScale; }
    public void setScale(final float pScaleX, final float pScaleY) { mScaleX = pScaleX; mScaleY = pScaleY; }
    public void setScaleX(final float pScale) { mScaleX = pScale; }
    public float getScaleCenterX() { return mScaleCenterX; }
    public float getScaleCenterY() { return mScaleCenterY; }
    public void setScaleCenter(final float pX, final float pY) { mScaleCenterX = pX; mScaleCenterY = pY; }
    /**
     * Both setters drop their arguments, unlike AndEngine's Entity, which stores colour and alpha
     * for drawing. As a result, a ColorModifier or AlphaModifier run against this Entity changes
     * none of its state, though its listener is still called.
     */
    public void setColor(final float pRed, final float pGreen, final float pBlue) { }
    public void setAlpha(final float pAlpha) { }
    public boolean isVisible() { return mVisible; }
    public void setVisible(final boolean pVisible) { mVisible = pVisible; }
    public IEntity getParent() { return mParent; }
    public void setParent(final IEntity pParent) { mParent = pParent; }

    public IEntity getChild(final int pIndex) { return mChildren.get(pIndex); }
    public IEntity getFirstChild() { return mChildren.get(0); }
    public void attachChild(final IEntity pEntity) { mChildren.add(pEntity); pEntity.setParent(this); }
    public boolean detachChild(final IEntity pEntity) {
        final boolean removed = mChildren.remove(pEntity);
        if (removed) pEntity.setParent(null);
        return removed;
    }

    public void registerUpdateHandler(final IUpdateHandler pHandler) { mUpdateHandlers.add(pHandler); }
    public boolean unregisterUpdateHandler(final IUpdateHandler pHandler) { return mUpdateHandlers.remove(pHandler); }
    public void clearUpdateHandlers() { mUpdateHandlers.clear(); }
    public void registerEntityModifier(final IEntityModifier pModifier) { mEntityModifiers.add(pModifier); }
    public void clearEntityModifiers() { mEntityModifiers.clear(); }

    public float[] getSceneCenterCoordinates() { return convertLocalToSceneCoordinates(0, 0); }

    // local -> parent: scale about the scale centre, rotate about the rotation centre, translate by (x, y).
    public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
        final float[] p = { pX, pY };
        for (IEntity e = this; e != null; e = e.getParent()) {
            final float sx = (p[0] - e.getScaleCenterX()) * e.getScaleX() + e.getScaleCenterX() - e.getRotationCenterX();
            final float sy = (p[1] - e.getScaleCenterY()) * e.getScaleY() + e.getScaleCenterY() - e.getRotationCenterY();
            final double r = Math.toRadians(e.getRotation());
            final float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
            p[0] = sx * cos - sy * sin + e.getRotationCenterX() + e.getX();
            p[1] = sx * sin + sy * cos + e.getRotationCenterY() + e.getY();
        }
        return p;
    }

    public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
        final float[] p = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
        final float rx = p[0] - mX - mRotationCenterX, ry = p[1] - mY - mRotationCenterY;
        final double r = Math.toRadians(mRotation);
        final float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        p[0] = (rx * cos + ry * sin + mRotationCenterX - mScaleCenterX) / mScaleX + mScaleCenterX;
        p[1] = (-rx * sin + ry * cos + mRotationCenterY - mScaleCenterY) / mScaleY + mScaleCenterY;
        return p;
    }

    public void onUpdate(final float pSecondsElapsed) { onManagedUpdate(pSecondsElapsed); }

    // Runs over snapshots; a handler or modifier removed during the pass is skipped, a finished modifier is dropped.
    protected void onManagedUpdate(final float pSecondsElapsed) {
        if (!mUpdateHandlers.isEmpty()) {
            for (final IUpdateHandler h : mUpdateHandlers.toArray(new IUpdateHandler[0])) {
                if (mUpdateHandlers.contains(h)) h.onUpdate(pSecondsElapsed);
            }
        }
        if (!mEntityModifiers.isEmpty()) {
            for (final IEntityModifier m : mEntityModifiers.toArray(new IEntityModifier[0])) {
                if (!mEntityModifiers.contains(m)) continue;
                m.onUpdate(pSecondsElapsed, this);
                if (m.isFinished()) mEntityModifiers.remove(m);
            }
        }
        if (!mChildren.isEmpty()) {
            for (final IEntity child : mChildren.toArray(new IEntity[0])) {
                if (child.getParent() == this) child.onUpdate(pSecondsElapsed);
            }
        }
    }
}
