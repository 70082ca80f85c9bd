// Stand-in for AndEngine GLES1's SAXUtils: typed reads of SAX attributes; a missing required one is an IllegalArgumentException.
package org.anddev.andengine.util;

import org.xml.sax.Attributes;

public class SAXUtils {
    public static String getAttributeOrThrow(final Attributes pAttributes, final String pAttributeName) {
        final String value = pAttributes.getValue(pAttributeName);
        if (value == null) {
            throw new IllegalArgumentException("No value found for attribute: '" + pAttributeName + "'");
        }
        return value;
    }

    public static int getIntAttributeOrThrow(final Attributes pAttributes, final String pAttributeName) {
        return Integer.parseInt(getAttributeOrThrow(pAttributes, pAttributeName));
    }

    public static float getFloatAttributeOrThrow(final Attributes pAttributes, final String pAttributeName) {
        return Float.parseFloat(getAttributeOrThrow(pAttributes, pAttributeName));
    }

    public static float getFloatAttribute(final Attributes pAttributes, final String pAttributeName, final float pDefaultValue) {
        final String value = pAttributes.getValue(pAttributeName);
        return value != null ? Float.parseFloat(value) : pDefaultValue;
    }
}
