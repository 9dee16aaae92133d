package com.torbedor.iReader.JNI.ui;

/**
 * Two strings that the engine hands with a message (a link, a key, a position...).
 */
public class JNIMessageStrs {
    public String str1;
    public String str2;
}
