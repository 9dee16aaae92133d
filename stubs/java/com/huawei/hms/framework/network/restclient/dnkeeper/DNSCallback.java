// Stand-in for the HMS network kit callback DNSCallback: receives a DNS answer (null when the host could not be resolved).
package com.huawei.hms.framework.network.restclient.dnkeeper;

import com.huawei.hms.framework.network.restclient.hwhttp.dns.DnsResult;

public interface DNSCallback {
    void onResult(DnsResult dnsResult);
}
