package com.torbedor.iReader.exception;

/**
 * A server answer whose "code" is not the success code; mCode is that code and the message the
 * server's text.
 */
public class JSONCodeException extends Exception {
    public int mCode;

    public JSONCodeException(int code, String message) {
        super(message);
        mCode = code;
    }
}
