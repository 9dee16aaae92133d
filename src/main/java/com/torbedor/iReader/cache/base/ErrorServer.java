package com.torbedor.iReader.cache.base;

import unnamed.NetworkResponse;

/**
 * Indicates that the server responded with an error response.
 * <p/>
 * 服务器端错误
 */
public class ErrorServer extends ErrorVolley {
    public ErrorServer(NetworkResponse response) {
        super(response);
    }

    /**
     * In this form networkResponse is null.
     */
    public ErrorServer() {
    }

}
