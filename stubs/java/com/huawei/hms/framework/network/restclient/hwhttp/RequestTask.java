// Stand-in for the HMS network kit interface RequestTask: runs one request over a transport (the
// factory makes one task per call).
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.IOException;

public interface RequestTask {
    Response execute(Request request) throws IOException;

    void cancel();

    boolean isCanceled();

    interface Factory {
        RequestTask newTask();
    }
}
