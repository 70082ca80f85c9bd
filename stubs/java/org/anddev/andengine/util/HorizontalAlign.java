// Stand-in for AndEngine GLES1's HorizontalAlign: the line alignment a text is created with.
package org.anddev.andengine.util;

public enum HorizontalAlign {
    LEFT, CENTER
}
