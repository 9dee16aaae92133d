// Stand-in for the HMS network kit interface Callback: the result of an enqueued call.
package com.huawei.hms.framework.network.restclient.hwhttp;

public interface Callback {
    void onResponse(Submit submit, Response response);

    void onFailure(Submit submit, Throwable throwable);
}
