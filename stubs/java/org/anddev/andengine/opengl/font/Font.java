// Stand-in for AndEngine GLES1's Font: no glyph atlas; measures text with an android Paint of its typeface and size.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font {
    protected final Paint mPaint = new Paint();

    public Font(final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
        this.mPaint.setTypeface(pTypeface);
        this.mPaint.setTextSize(pSize);
        this.mPaint.setAntiAlias(pAntiAlias);
        this.mPaint.setColor(pColor);
    }

    public float getLineHeight() {
        final Paint.FontMetrics metrics = this.mPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /** Width of the widest line of pText. */
    public float getStringWidth(final String pText) {
        float width = 0;
        for (final String line : pText.split("\n", -1)) {
            width = Math.max(width, this.mPaint.measureText(line));
        }
        return width;
    }

    /** Line count of pText times the line height. */
    public float getStringHeight(final String pText) {
        return pText.split("\n", -1).length * this.getLineHeight();
    }
}
