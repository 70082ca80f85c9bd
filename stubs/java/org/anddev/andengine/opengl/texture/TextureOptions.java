// Stand-in for AndEngine GLES1's TextureOptions: only the named filtering presets; nothing is uploaded, so they carry no settings.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR = new TextureOptions();
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

    private TextureOptions() {
    }
}
