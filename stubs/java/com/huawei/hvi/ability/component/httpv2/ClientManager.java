// Stand-in for the HVI ability SDK class ClientManager: a RestClient with the timeouts of an
// HttpConfig and the process-wide TLS overrides.
package com.huawei.hvi.ability.component.httpv2;

import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hvi.ability.component.http.transport.beans.HttpConfig;
import com.huawei.hvi.ability.component.http.transport.beans.HttpGlobalConfig;

public class ClientManager {
    private final RestClient restClient;

    public ClientManager(HttpConfig config) {
        HttpClient.Builder builder = new HttpClient.Builder();
        if (config != null) {
            builder.connectTimeout(config.getConnectTimeout()).readTimeout(config.getReadTimeout())
                .retryTimeOnConnectionFailure(config.getRetryTimes());
        }
        if (HttpGlobalConfig.getInstance().getCusSSLSocketFactory() != null) {
            builder.sslSocketFactory(HttpGlobalConfig.getInstance().getCusSSLSocketFactory(), null);
        }
        if (HttpGlobalConfig.getInstance().getCusHostNameVerifier() != null) {
            builder.hostnameVerifier(HttpGlobalConfig.getInstance().getCusHostNameVerifier());
        }
        restClient = new RestClient(builder.build());
    }

    public RestClient getRestClient() {
        return restClient;
    }
}
