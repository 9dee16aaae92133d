package com.torbedor.iReader.voice.entity;

/**
 * The answer of an audio data request kept by the offline audio store: a result code (0 is
 * success), its message, and the raw body. No caller reads its members yet.
 */
public class MediaDataResult {
    public int code = -1;
    public String msg;
    public String body;

    public boolean isSuccess() {
        return code == 0;
    }
}
