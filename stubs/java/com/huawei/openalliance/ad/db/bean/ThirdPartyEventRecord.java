// Stand-in for the PPS ads SDK record ThirdPartyEventRecord: a third-party monitoring event (url and time).
package com.huawei.openalliance.ad.db.bean;

public class ThirdPartyEventRecord extends EventRecord {
    private String url;
    private long time;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
