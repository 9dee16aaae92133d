/*
 * Carries one real-name result: an integer code plus, for a verify request, an Intent. The setters
 * return the instance, so HwidLogin can build and fill it in one expression.
 */
package com.huawei.reader.common.account.model;

import android.content.Intent;
import android.os.Bundle;

/**
 * 实名结果集
 *
 */
public final class RealNameInfo {
    /**
     * HwidLogin uses -1, 0 and 1 for info checks, and 1001, 1002 and 1003 for verify-intent
     * requests; only 1003 comes with an Intent.
     */
    public int resultCode;

    public Intent rnIntent;

    public Bundle rnBundle;

    public RealNameInfo(int code) {
        resultCode = code;
    }

    public static RealNameInfo build(int code) {
        return new RealNameInfo(code);
    }

    public Bundle getBundle() {
        return rnBundle;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getRnIntent() {
        return rnIntent;
    }

    public RealNameInfo setBundle(Bundle bundle) {
        rnBundle = bundle;
        return this;
    }

    public RealNameInfo setIntent(Intent intent) {
        rnIntent = intent;
        return this;
    }

    public void setResultCode(int code) {
        resultCode = code;
    }
}
