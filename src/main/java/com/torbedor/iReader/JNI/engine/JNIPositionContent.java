package com.torbedor.iReader.JNI.engine;

/**
 * A piece of the book's text with the positions of its first and last character (for read aloud).
 */
public class JNIPositionContent {
    public String content;
    public String posStart;
    public String posEnd;
}
