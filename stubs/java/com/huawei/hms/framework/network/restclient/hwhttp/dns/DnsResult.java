// Stand-in for the HMS network kit class DnsResult: the IP addresses found for a host.
package com.huawei.hms.framework.network.restclient.hwhttp.dns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DnsResult {
    private final List<String> ipList = new ArrayList<String>();
    private long createTime = System.currentTimeMillis();

    public List<String> getIPList() {
        return Collections.unmodifiableList(ipList);
    }

    public void addIP(String ip) {
        if (ip != null && !ipList.contains(ip)) {
            ipList.add(ip);
        }
    }

    public boolean isEmpty() {
        return ipList.isEmpty();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "DnsResult" + ipList;
    }
}
