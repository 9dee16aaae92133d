// Stand-in for the walle payload reader (com.meituan.android.walle) SignatureNotFoundException: thrown when
// an APK has no APK Signing Block.
package com.meituan.android.walle;

public class SignatureNotFoundException extends Exception {
    private static final long serialVersionUID = 1L;

    public SignatureNotFoundException(String message) {
        super(message);
    }

    public SignatureNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
