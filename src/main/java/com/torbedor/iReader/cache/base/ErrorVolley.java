/*
 * Exception that carries an optional network response and a cache key that starts empty. The
 * response is null unless a constructor receives a NetworkResponse. Any message and cause are
 * passed on to Exception.
 */
package com.torbedor.iReader.cache.base;

import unnamed.NetworkResponse;

/**
 * Base class for all network exceptions.
 */
public class ErrorVolley extends Exception {

    public String mCacheKey = "";

    public final NetworkResponse networkResponse;

    public ErrorVolley() {
        networkResponse = null;
    }

    public ErrorVolley(NetworkResponse response) {
        this.networkResponse = response;
    }

    public ErrorVolley(String exceptionMessage) {
        super(exceptionMessage);
        this.networkResponse = null;
    }

    public ErrorVolley(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        this.networkResponse = null;
    }

    public ErrorVolley(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
