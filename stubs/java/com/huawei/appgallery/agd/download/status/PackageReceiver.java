// Stand-in for the AGD class PackageReceiver: would watch app installs for the store's download buttons. The store is never connected here, so no download turns into an install; a() and b() only mark the receiver started or stopped.
package com.huawei.appgallery.agd.download.status;

import unnamed.StatusChangeListener;

public class PackageReceiver {
    private final StatusChangeListener listener;
    private volatile boolean started;

    public PackageReceiver(StatusChangeListener listener) {
        this.listener = listener;
    }

    /** Starts watching. */
    public void a() {
        started = true;
    }

    /** Stops watching. */
    public void b() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
