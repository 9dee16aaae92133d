package com.torbedor.iReader.networkDiagnose.item;

/**
 * A failed network diagnosis step, with the time in ms the step took (getTime) and the cause.
 */
public class DiagnoseException extends Exception {
    private final long mTime;

    public DiagnoseException(String message) {
        this(message, null, 0);
    }

    public DiagnoseException(String message, long time) {
        this(message, null, time);
    }

    public DiagnoseException(String message, Throwable cause, long time) {
        super(message, cause);
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }
}
