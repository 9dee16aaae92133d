package com.torbedor.iReader.JNI.ui;

/**
 * Two numbers that the engine hands with a message (e.g. chapter index and page).
 */
public class JNIMessageInts {
    public int x;
    public int y;
}
