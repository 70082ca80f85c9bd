// Stand-in for AndEngine GLES1's FontManager: fonts are loaded into nothing, as no glyphs go to the GPU.
package org.anddev.andengine.opengl.font;

public class FontManager {
    public FontManager() {
    }

    public void loadFont(final Font pFont) {
    }

    public void loadFonts(final Font... pFonts) {
    }
}
