package com.torbedor.iReader.JNI.graphics;

import android.graphics.Typeface;

/**
 * Gives the engine typefaces by font name.
 */
public interface ITypefaceManager {
    Typeface getTypeFace(String fontName, int style);

    String getHyFontPath(String fName);

    boolean isHyFontSupport(String fName);

    boolean isSystemFontSupport(String fontName);
}
