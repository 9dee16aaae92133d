// Stand-in for the HMS network kit class Submit<T>: one REST client call, giving the response body
// as a hwhttp ResponseBody.
package com.huawei.hms.framework.network.restclient;

import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.io.IOException;

public class Submit<T> {
    private final com.huawei.hms.framework.network.restclient.hwhttp.Submit submit;

    public Submit(com.huawei.hms.framework.network.restclient.hwhttp.Submit submit) {
        this.submit = submit;
    }

    public Request request() {
        return submit.request();
    }

    @SuppressWarnings("unchecked")
    public Response<T> execute() throws IOException {
        com.huawei.hms.framework.network.restclient.hwhttp.Response r = submit.execute();
        ResponseBody body = r.getBody();
        return new Response<T>(r.getCode(), r.getMessage(), r.getHeaders(), (T) body, r.getErrorBody());
    }

    public void cancel() {
        submit.cancel();
    }

    public boolean isCanceled() {
        return submit.isCanceled();
    }
}
