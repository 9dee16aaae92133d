// Stand-in for the HVI ability SDK class UnHandleException: an unchecked failure that the SDK does
// not handle (not initialised, bad state), wrapping its cause.
package com.huawei.hvi.ability.component.exception;

public class UnHandleException extends RuntimeException {
    public UnHandleException(String message) {
        super(message);
    }

    public UnHandleException(Throwable cause) {
        super(cause);
    }

    public UnHandleException(String message, Throwable cause) {
        super(message, cause);
    }
}
