// Stand-in for the HVI ability SDK class MonitorData: what an HTTP monitor is told about one request.
package com.huawei.hvi.ability.component.http.accessor.intercept;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.http.transport.HttpContext;

import java.util.HashMap;
import java.util.Map;

public class MonitorData {
    private InnerEvent event;

    private InnerResponse rsp;

    private HttpContext context;

    private final Map<String, Object> customData = new HashMap<>();

    public InnerEvent getEvent() {
        return event;
    }

    public void setEvent(InnerEvent event) {
        this.event = event;
    }

    public InnerResponse getRsp() {
        return rsp;
    }

    public void setRsp(InnerResponse rsp) {
        this.rsp = rsp;
    }

    public HttpContext getContext() {
        return context;
    }

    public void setContext(HttpContext context) {
        this.context = context;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
