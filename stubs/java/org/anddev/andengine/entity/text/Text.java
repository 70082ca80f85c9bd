// Stand-in for AndEngine GLES1's Text: no glyphs drawn; its size is the font's measure of the current text.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends RectangularShape {
    protected final Font mFont;
    protected String mText;

    public Text(final float pX, final float pY, final Font pFont, final String pText) {
        super(pX, pY, pFont.getStringWidth(pText), pFont.getStringHeight(pText));
        this.mFont = pFont;
        this.mText = pText;
    }

    public String getText() {
        return this.mText;
    }
}
