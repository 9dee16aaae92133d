package com.torbedor.iReader.cache.base;

import unnamed.NetworkResponse;

/**
 * Indicates that there was a network error when performing a Volley request.
 */
public class ErrorNetwork extends ErrorVolley {

    public ErrorNetwork() {
    }

    /**
     * Keeps the response so handlers can read networkResponse.
     */
    public ErrorNetwork(NetworkResponse response) {
        super(response);
    }

    public ErrorNetwork(Throwable cause) {
        super(cause);
    }

}
