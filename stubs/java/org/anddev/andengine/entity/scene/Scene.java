// Stand-in for AndEngine GLES1's Scene: root entity with touch areas, a touch listener and a child scene; no drawing.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
    private final HashMap<Integer, ITouchArea> mBoundAreas = new HashMap<Integer, ITouchArea>();
    private boolean mTouchAreaBindingEnabled;
    private IOnSceneTouchListener mOnSceneTouchListener;
    private Scene mChildScene;
    private boolean mChildSceneModalUpdate, mChildSceneModalTouch;

    public void registerTouchArea(final ITouchArea pArea) { mTouchAreas.add(pArea); }
    public boolean unregisterTouchArea(final ITouchArea pArea) { return mTouchAreas.remove(pArea); }
    public void clearTouchAreas() { mTouchAreas.clear(); }
    public void setTouchAreaBindingEnabled(final boolean pEnabled) { mTouchAreaBindingEnabled = pEnabled; if (!pEnabled) mBoundAreas.clear(); }
    public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }

    // Nothing is drawn: background and modal drawing are accepted and ignored.
    public void setBackground(final IBackground pBackground) { }
    public void setBackgroundEnabled(final boolean pEnabled) { }

    public void setChildScene(final Scene pScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
        mChildScene = pScene;
        mChildSceneModalUpdate = pModalUpdate; mChildSceneModalTouch = pModalTouch;
    }
    public Scene getChildScene() { return mChildScene; }
    public void clearChildScene() { mChildScene = null; }

    // With a modal-update child scene only the child scene is updated.
    protected void onManagedUpdate(final float pSecondsElapsed) {
        final Scene child = mChildScene;
        if (child == null || !mChildSceneModalUpdate) super.onManagedUpdate(pSecondsElapsed);
        if (child != null) child.onUpdate(pSecondsElapsed);
    }

    // The event is in this scene's units: child scene, bound area, areas from the last registered, then the listener.
    public boolean onSceneTouchEvent(final TouchEvent pEvent) {
        final Scene child = mChildScene;
        if (child != null) {
            if (child.onSceneTouchEvent(pEvent)) return true;
            if (mChildSceneModalTouch) return false;
        }
        final int action = pEvent.getAction(), id = pEvent.getPointerID();
        if (mTouchAreaBindingEnabled && !pEvent.isActionDown()) {
            final ITouchArea bound = (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) ? mBoundAreas.remove(id) : mBoundAreas.get(id);
            if (bound != null && onAreaTouchEvent(bound, pEvent)) return true;
        }
        final ITouchArea[] areas = mTouchAreas.toArray(new ITouchArea[0]);
        for (int i = areas.length - 1; i >= 0; i--) {
            final ITouchArea area = areas[i];
            if (mTouchAreas.contains(area) && area.contains(pEvent.getX(), pEvent.getY()) && onAreaTouchEvent(area, pEvent)) {
                if (mTouchAreaBindingEnabled && pEvent.isActionDown()) mBoundAreas.put(id, area);
                return true;
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pEvent);
    }

    /**
     * Each area's own onAreaTouched gets the touch here, since this stub has no area-touch
     * listener; AndEngine's Scene hands area touches to such a listener instead when one is set.
     */
    private static boolean onAreaTouchEvent(final ITouchArea pArea, final TouchEvent pEvent) {
        final float[] local = pArea.convertSceneToLocalCoordinates(pEvent.getX(), pEvent.getY());
        return pArea.onAreaTouched(pEvent, local[0], local[1]);
    }

    public interface ITouchArea {
        boolean contains(float pX, float pY);
        float[] convertSceneToLocalCoordinates(float pX, float pY);
        boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }

    public interface IOnSceneTouchListener {
        boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
    }
}
