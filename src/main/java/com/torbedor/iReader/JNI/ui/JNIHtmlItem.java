package com.torbedor.iReader.JNI.ui;

/**
 * An HTML page for the engine: its bytes and the path its resources resolve against.
 */
public class JNIHtmlItem {
    public byte[] htmlData;
    public String htmlPath;
}
