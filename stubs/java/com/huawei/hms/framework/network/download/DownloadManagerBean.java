// Stand-in for the HMS network kit bean DownloadManagerBean: the settings of a download manager (timeouts in seconds, requests per host).
package com.huawei.hms.framework.network.download;

public class DownloadManagerBean {
    private int connectTimeOut = 10;
    private int readTimeOut = 10;
    private int writeTimeOut = 10;
    private int maxHttp1RequestsPerHost = 6;

    public int getConnectTimeOut() { return connectTimeOut; }
    public void setConnectTimeOut(int connectTimeOut) { this.connectTimeOut = connectTimeOut; }
    public int getReadTimeOut() { return readTimeOut; }
    public void setReadTimeOut(int readTimeOut) { this.readTimeOut = readTimeOut; }
    public int getWriteTimeOut() { return writeTimeOut; }
    public void setWriteTimeOut(int writeTimeOut) { this.writeTimeOut = writeTimeOut; }
    public int getMaxHttp1RequestsPerHost() { return maxHttp1RequestsPerHost; }
    public void setMaxHttp1RequestsPerHost(int maxHttp1RequestsPerHost) { this.maxHttp1RequestsPerHost = maxHttp1RequestsPerHost; }
}
