package com.torbedor.iReader.cache.base;

import unnamed.NetworkResponse;

/**
 * Indicates that the server's response could not be parsed.
 * <p/>
 * 无法解析服务器端的响应
 */
public class ErrorParse extends ErrorVolley {
    public ErrorParse() {
    }

    public ErrorParse(NetworkResponse response) {
        super(response);
    }

    /**
     * Only the cause is kept here, so networkResponse is null.
     */
    public ErrorParse(Throwable cause) {
        super(cause);
    }

}
