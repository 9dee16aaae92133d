// Stand-in for the HVI ability SDK class AbortRuntimeException: thrown when a running HTTP request
// has been aborted.
package com.huawei.hvi.ability.component.exception;

public class AbortRuntimeException extends RuntimeException {
    public AbortRuntimeException() {
        super("request aborted");
    }

    public AbortRuntimeException(String message) {
        super(message);
    }
}
