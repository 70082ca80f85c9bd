// Stand-in for AndEngine GLES1's RenderSurfaceView: a plain View (no GL, nothing drawn) sized by the resolution policy; passes touches and its size to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(final Context pContext) { super(pContext); }

    public void setRenderer(final Engine pEngine) { mEngine = pEngine; }

    protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
        final int[] size = mEngine.getEngineOptions().getResolutionPolicy().onMeasure(MeasureSpec.getSize(pWidthMeasureSpec), MeasureSpec.getSize(pHeightMeasureSpec));
        setMeasuredDimension(size[0], size[1]);
    }

    protected void onSizeChanged(final int pWidth, final int pHeight, final int pOldWidth, final int pOldHeight) {
        mEngine.setSurfaceSize(pWidth, pHeight);
    }

    public boolean onTouchEvent(final MotionEvent pEvent) { return mEngine.onTouch(pEvent); }
}
