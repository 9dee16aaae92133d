package com.torbedor.iReader.JNI.engine;

/**
 * Told while the engine counts the pages of the whole book: start, progress (percent) and end.
 */
public interface JNIDividePageCallback {
    void onStart();

    void onChange(int progress);

    void onEnd();
}
