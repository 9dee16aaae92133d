/*
 * Wraps a helper so that its start call can be passed on and run later as a Runnable.
 */
package com.huawei.search.popular;

class StartFlipRunnable implements Runnable {
    final PopWordHelper helper;

    StartFlipRunnable(PopWordHelper helper) {
        this.helper = helper;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.helper.start();
    }
}
