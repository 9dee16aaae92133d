// Stand-in for the HVI ability SDK class ParameterException: a request or response parameter is
// wrong; carries an error code (900012, the HTTP layer's parameter error, unless given).
package com.huawei.hvi.ability.component.exception;

public class ParameterException extends Exception {
    public static final int DEFAULT_CODE = 900012;

    private final int code;

    public ParameterException() {
        super();
        this.code = DEFAULT_CODE;
    }

    public ParameterException(String message) {
        super(message);
        this.code = DEFAULT_CODE;
    }

    public ParameterException(String message, int code) {
        super(message);
        this.code = code;
    }

    public ParameterException(Throwable cause) {
        super(cause);
        this.code = DEFAULT_CODE;
    }

    public int getCode() {
        return code;
    }
}
