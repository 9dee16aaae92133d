// Stand-in for the HMS ads consent SDK class ConsentException: an unchecked error for bad consent values.
package com.huawei.hms.ads.consent;

public class ConsentException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ConsentException(String message) {
        super(message);
    }

    public ConsentException(String message, Throwable cause) {
        super(message, cause);
    }
}
