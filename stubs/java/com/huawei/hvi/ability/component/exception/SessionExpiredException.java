// Stand-in for the HVI ability SDK class SessionExpiredException: the server said the session has
// expired (an IO failure of the request).
package com.huawei.hvi.ability.component.exception;

import java.io.IOException;

public class SessionExpiredException extends IOException {
    public SessionExpiredException() {
        super("session expired");
    }

    public SessionExpiredException(String message) {
        super(message);
    }
}
