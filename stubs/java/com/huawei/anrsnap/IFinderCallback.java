// Stand-in for the ANR snapshot SDK interface IFinderCallback: told when an ANR trace was found.
package com.huawei.anrsnap;

public interface IFinderCallback {
    void onFind();
}
