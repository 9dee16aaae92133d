package com.torbedor.iReader.JNI.ui;

/**
 * Told of each match of a text search: its start and end position and the text around it.
 */
public interface JNISearchCallback {
    void onFind(String posStart, String posEnd, String text);
}
