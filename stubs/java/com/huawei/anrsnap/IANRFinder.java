// Stand-in for the ANR snapshot SDK interface IANRFinder: watches for ANR traces.
package com.huawei.anrsnap;

public interface IANRFinder {
    void startMonitor(IFinderCallback callback);

    void stopMonitor();
}
