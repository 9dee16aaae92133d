// Stand-in for the PPS ads SDK callback ExceptionCallback: told of an exception thrown by a background task.
package com.huawei.openalliance.ad;

public interface ExceptionCallback {
    void onException(Throwable throwable);
}
