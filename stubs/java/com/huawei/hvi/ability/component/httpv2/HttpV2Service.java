// Stand-in for the HVI ability SDK interface HttpV2Service: the REST interface of its HTTP/2 path
// (a raw body POST, optionally with per-call timeouts).
package com.huawei.hvi.ability.component.httpv2;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.ClientConfig;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.RecordMap;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.util.Map;

public interface HttpV2Service {
    @POST
    Submit<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @Body String body,
        @RecordMap Map<String, String> records);

    @POST
    Submit<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @Body String body,
        @ClientConfig ClientConfiguration clientConfiguration, @RecordMap Map<String, String> records);
}
