package com.torbedor.iReader.read.Font;

/**
 * A font file that can't be read: the error code (ERR_*) and a value (e.g. the unsupported
 * version).
 */
public class FontException extends Exception {
    public static final int ERR_UNKNOWN = 0;
    public static final int ERR_IO_EXCEPTION = 1;
    public static final int ERR_TTC_TAG_EXCEPTION = 2;
    public static final int ERR_VERSION_NOT_SUPPORT = 3;

    private final int mErrCode;

    public FontException() {
        this("font error", ERR_UNKNOWN, 0);
    }

    public FontException(int errCode, int value) {
        this("font error " + errCode + " (" + value + ")", errCode, value);
    }

    public FontException(String message, int errCode, int value) {
        super(message);
        mErrCode = errCode;
    }

    public int getErrCode() {
        return mErrCode;
    }
}
