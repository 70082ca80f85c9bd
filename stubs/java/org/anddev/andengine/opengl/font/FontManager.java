// Stand-in for AndEngine GLES1's FontManager: keeps the set of loaded fonts.
package org.anddev.andengine.opengl.font;

import java.util.HashSet;
import java.util.Set;

public class FontManager {
    private final Set<Font> mFontsLoaded = new HashSet<Font>();

    public FontManager() {
    }

    public void loadFont(final Font pFont) {
        this.mFontsLoaded.add(pFont);
    }

    public void loadFonts(final Font... pFonts) {
        for (final Font font : pFonts) {
            this.loadFont(font);
        }
    }
}
