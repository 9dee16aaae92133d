package com.torbedor.iReader.JNI.engine;

/**
 * An error that the typesetting engine reports: its code (0 = none) and a message.
 */
public class ZLError {
    public int code;
    public String msg;

    @Override
    public String toString() {
        return "ZLError{code=" + code + ", msg=" + msg + "}";
    }
}
