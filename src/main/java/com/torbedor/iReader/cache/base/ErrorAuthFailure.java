package com.torbedor.iReader.cache.base;

import android.content.Intent;

import unnamed.NetworkResponse;

/**
 * The server refused the request's credentials (HTTP 401 / 403). A resolution intent can be
 * attached when the user must log in again before retrying.
 */
public class ErrorAuthFailure extends ErrorVolley {

    public Intent mResolutionIntent;

    public ErrorAuthFailure() {
    }

    public ErrorAuthFailure(Intent intent) {
        mResolutionIntent = intent;
    }

    public ErrorAuthFailure(NetworkResponse response) {
        super(response);
    }

    public ErrorAuthFailure(String message) {
        super(message);
    }

    public ErrorAuthFailure(String message, Throwable reason) {
        super(message, reason);
    }

    public Intent getResolutionIntent() {
        return mResolutionIntent;
    }
}
