// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm) DefaultHttpServiceImpl: monitoring is a service that
// is not present here, so reports are dropped: nothing is sent, and every post answers 503 with no body.
package com.bytedance.apm.net;

import com.bytedance.services.apm.api.HttpResponse;
import com.bytedance.services.apm.api.IHttpService;

import java.util.Map;

public class DefaultHttpServiceImpl implements IHttpService {
    private static final int SERVICE_UNAVAILABLE = 503;

    @Override
    public HttpResponse doPost(String url, byte[] data, Map<String, String> headers) {
        return new HttpResponse(SERVICE_UNAVAILABLE, null);
    }
}
