// Stand-in for the HVI ability SDK class ErrorCode: the HTTP layer's error codes and their texts.
package com.huawei.hvi.ability.component.http.accessor;

import android.util.SparseArray;

public final class ErrorCode {
    public static final int INTERCEPTED = 1;

    public static final int UNKNOWN = -2;

    public static final int NETWORK_ERROR = 900000;

    public static final int TIMEOUT = 900004;

    public static final int SESSION_EXPIRED = 900008;

    public static final int PARAMETER_ERROR = 900012;

    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(INTERCEPTED, "request intercepted");
        MESSAGES.put(UNKNOWN, "unknown error");
        MESSAGES.put(NETWORK_ERROR, "network error");
        MESSAGES.put(TIMEOUT, "request timed out");
        MESSAGES.put(SESSION_EXPIRED, "session expired");
        MESSAGES.put(PARAMETER_ERROR, "parameter error");
    }

    private ErrorCode() {
    }

    public static String getErrMsg(int errorCode) {
        String msg = MESSAGES.get(errorCode);
        return msg == null ? "error " + errorCode : msg;
    }
}
