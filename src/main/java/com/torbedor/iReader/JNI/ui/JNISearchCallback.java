package com.torbedor.iReader.JNI.ui;

/**
 * Told of each match of a text search: its start and end position and the text around it.
 */
public interface JNISearchCallback {
    void onFind(String posStart, String posEnd, String text);

    /** A search batch starts. */
    void onSearchStart();

    /** A search batch ends; abort is true when it stopped before the end of the book. */
    void onSearchEnd(boolean abort);
}
