// Stand-in for the HVI ability SDK class COMException: a failure inside the SDK's common
// components (encoding, crypto, IO), wrapping its cause.
package com.huawei.hvi.ability.component.exception;

public class COMException extends Exception {
    public COMException(String message) {
        super(message);
    }

    public COMException(Throwable cause) {
        super(cause);
    }

    public COMException(String message, Throwable cause) {
        super(message, cause);
    }
}
