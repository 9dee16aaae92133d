package com.torbedor.iReader.JNI.reflect;

import android.graphics.Typeface;

import java.io.File;

/**
 * A loaded font: its file and typeface.
 */
public class TypefaceItem {
    public File file;
    public Typeface tf;
}
