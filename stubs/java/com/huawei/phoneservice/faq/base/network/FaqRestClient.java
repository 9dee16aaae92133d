// Stand-in for the customer-service FAQ SDK's FaqRestClient: the base of the faqcommon web APIs, which posts a
// request's JSON body to the FAQ web API (FaqUtil.getMdAddress: this machine) through the HMS network kit stand-in
// and hands the answer to the caller's Callback.
package com.huawei.phoneservice.faq.base.network;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.hms.framework.network.restclient.hwhttp.Callback;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.MediaType;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.Submit;

public class FaqRestClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    protected final Gson gson = new Gson();

    private HttpClient httpClient;

    public FaqRestClient(Context context) {
    }

    /** The client that requests go through, built on first use. */
    public synchronized FaqRestClient initRestClientAnno(Context context) {
        if (httpClient == null) {
            httpClient = new HttpClient.Builder().build();
        }
        return this;
    }

    /** Posts the JSON body to the URL; the answer (or the failure) goes to the callback. */
    public Submit asyncRequest(Context context, String url, String body, Callback callback) {
        Request request = new Request.Builder().url(url).method("POST")
            .requestBody(RequestBody.create(JSON, body == null ? "" : body)).build();
        Submit submit = initRestClientAnno(context).httpClient.newSubmit(request);
        submit.enqueue(callback);
        return submit;
    }
}
