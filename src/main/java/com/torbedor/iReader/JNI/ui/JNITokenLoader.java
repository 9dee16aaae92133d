package com.torbedor.iReader.JNI.ui;

/**
 * Hands the engine the DRM token of a book's chapter (bytes of the token file, or null).
 */
public interface JNITokenLoader {
    byte[] loadToken(int bookId, int chapterId);
}
