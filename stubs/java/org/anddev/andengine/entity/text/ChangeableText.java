// Stand-in for AndEngine GLES1's ChangeableText: a Text whose string (at most pCharactersMaximum characters) can change; the size follows it.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class ChangeableText extends Text {
    private final int mCharactersMaximum;

    public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
        this(pX, pY, pFont, pText, HorizontalAlign.LEFT, pCharactersMaximum);
    }

    /**
     * The alignment is ignored here; AndEngine's Text uses it to place each line of multi-line
     * text.
     */
    public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign, final int pCharactersMaximum) {
        super(pX, pY, pFont, truncate(pText, pCharactersMaximum));
        this.mCharactersMaximum = pCharactersMaximum;
    }

    public void setText(final String pText) {
        this.mText = truncate(pText, this.mCharactersMaximum);
        this.setSize(this.mFont.getStringWidth(this.mText), this.mFont.getStringHeight(this.mText));
    }

    private static String truncate(final String pText, final int pCharactersMaximum) {
        return pText.length() > pCharactersMaximum ? pText.substring(0, pCharactersMaximum) : pText;
    }
}
