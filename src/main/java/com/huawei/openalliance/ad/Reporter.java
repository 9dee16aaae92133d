/*
 * Contract for a typed reporter with pause, resume and report hooks.
 */
package com.huawei.openalliance.ad;

public interface Reporter {
    int getType();

    void onPause();

    void onResume();

    void report();
}
